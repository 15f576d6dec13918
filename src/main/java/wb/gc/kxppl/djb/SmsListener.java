/*
 * Receives callbacks from the SMS purchase SDK on behalf of the bubbleDragon activity.
 * onInitFinish passes the static giftTag to bubbleDragon.getGiftTag and logs the init reason.
 * onBillingFinish reports the outcome twice: as a what-code on the static bubbleDragon.iapHandler,
 * and as reason text in a BILL_FINISH message on the handler given to the constructor. On success
 * it also calls billFinish, and for every code it closes the activity's progress dialog.
 */
package wb.gc.kxppl.djb;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

/**
 * Sends the SMS purchase result to the static bubbleDragon handler (ORDERS = success, ORDERC =
 * code 1201, ORDERF = other) and the result text to iapHandler as BILL_FINISH.
 */
public class SmsListener extends IAPListener implements OnSMSPurchaseListener{

	private bubbleDragon context;
	private IAPHandler iapHandler;
	private final String TAG = "IAPListener";

	public SmsListener(Context context, IAPHandler iapHandler){
		super(context);
		// The cast throws ClassCastException unless the context is a bubbleDragon.
		this.context = (bubbleDragon) context;
		this.iapHandler = iapHandler;
	}

	@Override
	public void onInitFinish(int code){
		System.out.println("giftTag" + bubbleDragon.giftTag);
		bubbleDragon.getGiftTag(bubbleDragon.giftTag);
		
		
		Log.d(TAG, "Init finish, status code = " + code);
		iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		String result = "初始化结果：" + SMSPurchase.getReason(code);
		System.out.println("MM初始化成功");
		System.out.println(result);
	}
	@Override
	public void onBillingFinish(int code, HashMap orderInfo) {
		System.out.println("onBillingFinish");
		Log.d(TAG, "billing finish, status code = " + code);
		// This text is kept only on the success path. The 1201 branch and the other-code branch
		// replace it before it is sent.
		String result = "订购结果：订购成功" + SMSPurchase.getReason(code);
		// The message is bound to iapHandler here and sent by sendToTarget at the end, whichever
		// branch runs.
		Message message = iapHandler.obtainMessage(IAPHandler.BILL_FINISH);

		System.out.println("onBillingFinish");
		// Codes 1001 and 1214 both count as success. ORDERS is sent only when orderInfo is non-null.
		if (code == 1001|| code == 1214) {//判定是否成功
			System.out.println("ENTER");
			// Always 0 here; it is passed as billFinish's status argument.
			int statusCode = 0;
			if (orderInfo != null) {
				final String paycode = (String) orderInfo.get("Paycode");
		    	if(paycode!=null&&paycode.trim().length()!=0){
		    		System.out.println("11111111111");
		    	}
				// May be null. The checks on it and on paycode only print, and the value goes to
				// billFinish unchanged.
				final String transactionId = (String) orderInfo.get("TradeID");
		    	if(transactionId!=null&&transactionId.trim().length()!=0){
		    		System.out.println("ENTER22222222222");
		    	}
			    Message msg =new Message(); 
			    msg.what=IAPHandler.ORDERS; 
			    bubbleDragon.iapHandler.sendMessage(msg);         
				billFinish(statusCode, transactionId, SMSPurchase.getReason(code) + "MM" + code, code + "");
			}
		}else if(code == 1201){
			Message msg =new Message(); 
		    msg.what=IAPHandler.ORDERC; 
		    bubbleDragon.iapHandler.sendMessage(msg);
			result = "订购结果" + SMSPurchase.getReason(code);
		} else {
			Message msg =new Message(); 
		    msg.what=IAPHandler.ORDERF; 
		    bubbleDragon.iapHandler.sendMessage(msg);
			result = "订购结果" + SMSPurchase.getReason(code);
		}
		// Runs for every code, so the dialog closes on failure and cancellation as well as on
		// success.
		context.dismissProgressDialog();
		System.out.println(result);
		message.obj = result;
		message.sendToTarget();
	}
}
