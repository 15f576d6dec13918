/*
 * Stand-in for the MM SMS purchase SDK. No SMS is sent: init answers 100 (ready) and every order
 * answers unpaid (1202, failure) unless a test sets the next code.
 */
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SMSPurchase {
    private static final SMSPurchase instance = new SMSPurchase();
    private int nextCode = 1202;

    public static SMSPurchase getInstance() {
        return instance;
    }

    public static String getReason(int code) {
        switch (code) {
        case 100:
            return "初始化成功";
        case 1001:
        case 1214:
            return "订购成功";
        case 1201:
            return "用户取消";
        default:
            return "订购失败(" + code + ")";
        }
    }

    /** For tests only: the code of the next order (1001 or 1214 paid, 1201 cancelled, other failed). */
    public void setNextCode(int code) {
        nextCode = code;
    }

    public void smsInit(Context context, final OnSMSPurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinish(100));
    }

    public void smsOrder(Context context, String paycode, final OnSMSPurchaseListener listener) {
        final int code = nextCode;
        nextCode = 1202;
        final HashMap<String, String> result = new HashMap<String, String>();
        result.put("Paycode", paycode);
        result.put("TradeID", paycode + "-" + System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).post(() -> listener.onBillingFinish(code, result));
    }
}
