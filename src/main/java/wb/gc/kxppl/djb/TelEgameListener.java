/*
 * Starts in-app payments through EgamePay and reports each outcome to the game as a handler
 * message. initTelEGamePay must run before any payment: it stores the bubbleDragon context, loads
 * the fee table from feedata_egame.xml into the shared mFeeInfo, and initializes EgamePay.
 * payByTelEGamePay then resolves a fee code, records it in bubbleDragon.gl_payCode and passes it
 * to EgamePay.pay with a new listener instance.
 */
package wb.gc.kxppl.djb;

import android.content.Context;
import android.os.Message;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

public class TelEgameListener extends IAPListener implements EgamePayListener {

	public static IAPHandler iapHandler;
	private static bubbleDragon mContext = null;	
	public static FeeInfo mFeeInfo = null;	

	/**
	 * The context must be a bubbleDragon, or the cast throws ClassCastException.
	 */
	public static void initTelEGamePay(Context context) {
		mContext = (bubbleDragon) context;
		mFeeInfo = new FeeInfo();
		mFeeInfo.loadXmlFile(mContext, "feedata_egame.xml");

        System.out.println("initEgameBefore");
		
        EgamePay.init(mContext);
        
        System.out.println("initEgameBeforeAfter");
	}
	
	/**
	 * Overwrites the shared static context and handler, so later payByTelEGamePay calls use the
	 * values of the most recently built instance.
	 */
	public TelEgameListener(Context context, IAPHandler iapHandler) {
		super(context);
		mContext = (bubbleDragon) context;
		TelEgameListener.iapHandler = iapHandler;
	}

	/**
	 * Returns 0 once the request reaches EgamePay and -1 on an empty fee code; the actual result
	 * comes later through the callbacks. For example, mOrderId 3 looks up by price, while mOrderId
	 * 12 takes item 12's code and price.
	 */
	public static int payByTelEGamePay(int payType, int price) {
		int ret = -1;
		String feeCode;
		// order ids up to 10 are looked up by price, larger ones by id
		if (bubbleDragon.mOrderId <= 10) {
			feeCode = mFeeInfo.getFeeCodeByPrice(price);
		} else {
			FeeInfo.FeeItem feeItem = mFeeInfo.getFeeItemByID(bubbleDragon.mOrderId);
			price = feeItem.getPrice();
			feeCode = feeItem.getCode();
		}
		
		if (feeCode.equals(""))
			return ret;
		
		bubbleDragon.gl_payCode = feeCode;
        if(feeCode.length() > 0) {
            HashMap<String, String> payParams = new HashMap<String, String>();
            // EgamePay receives the fee code under the toolsAlias key.
            payParams.put("toolsAlias", feeCode);
            
            TelEgameListener listener = new TelEgameListener(mContext, iapHandler);
	        EgamePay.pay(mContext, payParams, listener);
	        ret = 0;
        }
		
        return ret;
	}


	/**
	 * Results reach bubbleDragon.iapHandler as ORDERC on cancel, ORDERF on failure, ORDERS on success.
	 */
	@Override
	public void payCancel(Map<String, String> params) {
		Message msg = new Message();
		msg.what = IAPHandler.ORDERC;
		bubbleDragon.iapHandler.sendMessage(msg);
	}

	@Override
	public void payFailed(Map<String, String> params, int errorCode) {
		
		Message msg = new Message();
		msg.what = IAPHandler.ORDERF;
		bubbleDragon.iapHandler.sendMessage(msg);
		
		// The cpParams value is only logged; the failure message has already been posted.
		String ret = params.get("cpParams");
		System.out.println("returnCode " + ret);
	}

	@Override
	public void paySuccess(Map<String,String> params) {
		
		Message msg = new Message();
		msg.what = IAPHandler.ORDERS;
		bubbleDragon.iapHandler.sendMessage(msg);
	}
}
