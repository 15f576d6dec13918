/*
 * Drives purchases through the GameInterface billing SDK, using static state shared with
 * bubbleDragon. initCmgame must run before paying: it loads fee data from an XML asset and, once
 * per process, creates the singleton listener and initialises the SDK. payByCmgame picks a fee
 * code, records price, pay type and code in bubbleDragon's statics, then starts billing. The SDK
 * callback posts ORDERS, ORDERF or ORDERC to bubbleDragon's handler and reports through billFinish
 * on the singleton. The other methods hand the more-games and exit flows to the SDK.
 */
package wb.gc.kxppl.djb;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

public class CnGameListener extends IAPListener {
    private final String TAG = "IAPListener";
    public static bubbleDragon mContext;
    public static FeeInfo mFeeInfo = null;
    private static CnGameListener mInstance = null;
    public static IAPHandler iapHandler;

    public CnGameListener(Context context, IAPHandler iapHandler) {
        super(context);
        mContext = (bubbleDragon) context;
        CnGameListener.iapHandler = iapHandler;
    }

    public static void initCmgame(Context context) {
        CnGameListener.mContext = (bubbleDragon) context;
        mFeeInfo = new FeeInfo();
        mFeeInfo.loadXmlFile(context, "feedata_cmgame.xml");

        // Only the first call creates the listener and initialises the SDK; later calls still
        // replace mContext and reload mFeeInfo.
        if (null == mInstance) {
            mInstance = new CnGameListener(CnGameListener.mContext, iapHandler);
            GameInterface.initializeApp(CnGameListener.mContext);
            nativeSetSound(GameInterface.isMusicEnabled());
        }
    }

    /**
     * Returns 0 once billing has been requested and -1 when the chosen fee code is empty.
     */
    public static int payByCmgame(int payPoint,int price){
        int result = -1;
        String code = null;
        // Order ids up to 10 look the code up by the passed price; larger ids take both price and
        // code from the fee item with that id, so with mOrderId 12 the price argument is replaced
        // by item 12's price.
        if (bubbleDragon.mOrderId <= 10){
            code = mFeeInfo.getFeeCodeByPrice(price);
        }else {
            FeeInfo.FeeItem feeItem = mFeeInfo.getFeeItemByID(bubbleDragon.mOrderId);
            price = feeItem.getPrice();
            code = feeItem.getCode();
        }

        // billFinish later reads these statics to log the order through commitOrderLog.
        bubbleDragon.gl_price = price;
        bubbleDragon.mPayType = 5;
        bubbleDragon.gl_payCode = code;

        // code must not be null here; an empty code skips billing and leaves the result at -1.
        if (code.length() > 0) {
            GameInterface.IPayCallback callback = new GameInterface.IPayCallback() {
                @Override
                public void onResult(int resultCode, String billingIndex,
                        Object obj) {
                    Message msg = new Message();
                    String payResult = null;
                    // Result 1 is success and sends ORDERS. Result 2 is failure and sends ORDERF.
                    // Any other code counts as a cancel and sends ORDERC.
                    switch (resultCode) {
                    case 1:
                        payResult = "购买道具：[" + billingIndex + "] 成功！";
                        msg.what = IAPHandler.ORDERS;
                        bubbleDragon.iapHandler.sendMessage(msg);
                        // billFinish status is 0 for success, 1 for failure and 2 for cancel; it
                        // also posts BILL_FINISH so payResult is shown as a toast.
                        mInstance.billFinish(0,"",payResult,String.valueOf(resultCode));
                        break;
                    case 2:
                        payResult = "购买道具：[" + billingIndex + "] 失败！";
                        System.out.println("失败");
                        msg.what = IAPHandler.ORDERF;
                        bubbleDragon.iapHandler.sendMessage(msg);
                        mInstance.billFinish(1,"",payResult,String.valueOf(resultCode));
                        break;
                    default:
                        payResult = "购买道具：[" + billingIndex + "] 取消！";
                        System.out.println("取消");
                        msg.what = IAPHandler.ORDERC;
                        bubbleDragon.iapHandler.sendMessage(msg);
                        System.out.println(mContext == null);
						mInstance.billFinish(2,"",payResult,String.valueOf(resultCode));
                        break;
                    }
                }
            };
            // The callback arrives later, so the 0 result means only that billing was started, not
            // that it succeeded.
            GameInterface.doBilling(mContext, true, true, code, mFeeInfo.getmAppId(), callback);

            result = 0;
        }
        return result;
    }

    public static final void viewMoreGames() {
        GameInterface.viewMoreGames(mContext);
    }

    /**
     * Confirming finishes the activity and ends the process; cancelling only shows a toast.
     */
    public static final void exitGame() {
        GameInterface.exit(mContext, new GameInterface.GameExitCallback() {

            @Override
            public void onConfirmExit() {
                mContext.finish();
                System.exit(0);
            }

            @Override
            public void onCancelExit() {
                Toast.makeText(mContext, "取消退出", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Native method; initCmgame calls it once with the SDK's music-enabled flag.
     */
    public static native void nativeSetSound(boolean val);
}
