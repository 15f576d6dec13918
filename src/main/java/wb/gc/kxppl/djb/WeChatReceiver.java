/*
 * Shows the result of a WeChat SDK response to the user as a long toast, with one message each for
 * success, user cancel and auth denied and one for anything else. Broadcasts and incoming requests
 * are ignored.
 */
package wb.gc.kxppl.djb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WeChatReceiver extends BroadcastReceiver implements IWXAPIEventHandler {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
	}
	
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "" ;
        
        // Every other error code falls to the default message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "发送成功" ;
                break;
                
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消发送" ;
                break;
                
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "发送被拒绝" ;
                break;
                
            default:
                result = "发送返回" ;
                break;
        }
        
        System.out.println(result);
        // The toast needs the static bubbleDragon.bd as its context.
        Toast.makeText(bubbleDragon.bd, result , Toast.LENGTH_LONG).show();
		
	}

}
