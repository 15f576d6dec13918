/*
 * Handles in-app payment through the com.unicom.dcLoader SDK. initUniWoPay must run first: it
 * stores the activity, loads the fee table from feedata_uni_wo.xml into the static mFeeInfo, and
 * initialises the SDK. payByUniWoPay then finds the pay code for a price and starts a payment with
 * a new listener. PayResult turns the result flag into a handler message and a billFinish status.
 * The context and handler fields are static, so every instance shares them.
 */
package wb.gc.kxppl.djb;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.unicom.dcLoader.Utils;

public class WoStoreListener extends IAPListener implements Utils.UnipayPayResultListener{
	
	public static bubbleDragon mContext;
	public static IAPHandler iapHandler;

	/**
	 * Returns -1 when the price has no code, because getFeeCodeByPrice gives "". gl_payCode is set
	 * even in that case. Calling this before initUniWoPay dereferences a null mFeeInfo.
	 */
	public static int payByUniWoPay(int payType,int price){
    	int ret = -1;
    	String payCode = mFeeInfo.getFeeCodeByPrice(price);
		bubbleDragon.gl_payCode = payCode;
    	if(payCode.length()>0){
    		WoStoreListener listener = new WoStoreListener(mContext,iapHandler);
			Utils.getInstances().pay(mContext, payCode, listener);
			ret = 0;
    	}
    	return ret;
    }

	@Override
	public void PayResult(String paycode,int flag,String desc) {
		String tradeId = "";
		Message msg =new Message(); 
		// Flags 9 and 15 give status 0, flag 2 gives 1, and flag 3 gives 2. Any other flag sends
		// no message and does not call billFinish. tradeId is always "".
		if (flag == 9 ||flag == 15) {
			msg.what=IAPHandler.ORDERS; 
			bubbleDragon.iapHandler.sendMessage(msg);
			
			billFinish(0, tradeId, desc, flag + "");
		} else if (flag == 2) {
			msg.what=IAPHandler.ORDERF; 
			bubbleDragon.iapHandler.sendMessage(msg);
			
			billFinish(1, tradeId, desc, flag + "");
		} else if (flag == 3) {
			msg.what=IAPHandler.ORDERC; 
			bubbleDragon.iapHandler.sendMessage(msg);
			
			billFinish(2, tradeId, "支付取消：" + desc, flag + "");
		}
	}
	
	public WoStoreListener(Context context, IAPHandler iapHandler){
		super(context);
		mContext = (bubbleDragon) context;
		// iapHandler is static, so each new instance replaces the handler used by payByUniWoPay.
		this.iapHandler = iapHandler;
	}
	
	/***************************************************************
	 * 
	 * 以下是联通沃商店功能
	 */
	
	public static FeeInfo mFeeInfo = null;
    
	
    public static void  initUniWoPay(Context context){
    	mContext = (bubbleDragon) context;
    	mFeeInfo = new FeeInfo();
    	mFeeInfo.loadXmlFile(context, "feedata_uni_wo.xml");
    	Log.v("zsh", "initUniWoPayBefore");
    	Utils.getInstances().initSDK(mContext, 1);
    	Log.v("zsh", "initUniWoPayAftet");
	}

    
}
