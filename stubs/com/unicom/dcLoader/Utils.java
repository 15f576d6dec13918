/*
 * Stand-in for the China Unicom Wo store payment SDK. No billing service is reached: every payment
 * answers unpaid (flag 2, failure) unless a test sets the next flag.
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Utils {
    private static final Utils instance = new Utils();
    private int nextFlag = 2;

    public interface UnipayPayResultListener {
        void PayResult(String paycode, int flag, String desc);
    }

    public static Utils getInstances() {
        return instance;
    }

    public void initSDK(Context context, int mode) {
    }

    /** For tests only: the flag of the next payment (9 or 15 paid, 2 failed, 3 cancelled). */
    public void setNextFlag(int flag) {
        nextFlag = flag;
    }

    public void pay(Context context, final String paycode, final UnipayPayResultListener listener) {
        final int flag = nextFlag;
        nextFlag = 2;
        final String desc = flag == 9 || flag == 15 ? "支付成功" : flag == 3 ? "支付取消" : "支付失败";
        new Handler(Looper.getMainLooper()).post(() -> listener.PayResult(paycode, flag, desc));
    }
}
