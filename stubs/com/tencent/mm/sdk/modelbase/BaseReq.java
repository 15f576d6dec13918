/* Stand-in for the share SDK's request. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
