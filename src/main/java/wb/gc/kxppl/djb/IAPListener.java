/*
 * Base class for the billing listeners, owning an IAPHandler bound to the game activity.
 */
package wb.gc.kxppl.djb;

import android.content.Context;
import android.os.Message;

public class IAPListener {

    bubbleDragon mContext;
    IAPHandler mHandler;

    public IAPListener(Context activity) {
        mHandler = new IAPHandler((bubbleDragon) activity);
        mContext = (bubbleDragon) activity;
    }
    public void initFinish(String msg) {
        Message message = mHandler.obtainMessage(IAPHandler.INIT_FINISH);
        String result = "初始化结果：" + msg + "联网后开启支付功能";
        System.out.println(result);

    }
    /**
     * Logs the order using the statics set before paying (pay type, code, price), then posts
     * BILL_FINISH so the handler toasts the result text.
     */
    public void billFinish(int boolCode, String msg, String result, String paycode) {
        Message message = mHandler.obtainMessage(IAPHandler.BILL_FINISH);
        System.out.println("gl_paytype"+bubbleDragon.mPayType+" "+bubbleDragon.gl_price);
        bubbleDragon.commitOrderLog(bubbleDragon.mPayType, bubbleDragon.gl_payCode, bubbleDragon.gl_price, 2, paycode);
        message.obj = result;
        message.sendToTarget();
    }
}
