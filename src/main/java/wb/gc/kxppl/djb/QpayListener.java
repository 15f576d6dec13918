/*
 * Receives Purchase SDK callbacks and forwards them to bubbleDragon. On billing finish it sorts
 * the status code into success, cancel or failure, notifies bubbleDragon, then logs and toasts the
 * outcome through the inherited billFinish. On init finish it asks the handler to relay the
 * more-games switch, reads the gift and audit switches, and fetches the order queue. The apply,
 * download and query hooks do nothing.
 */
package wb.gc.kxppl.djb;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.google.daemonservice.MMPayUtils;
import com.google.purchase.OnPurchaseListener;
import com.google.purchase.Purchase;

import java.util.HashMap;

public class QpayListener extends IAPListener implements OnPurchaseListener {
    private static final String TAG = "QpayListener";
    bubbleDragon mContext;

    public QpayListener(Context activity) {
        super(activity);
        mContext = (bubbleDragon) activity;
    }

    @Override
    public void onBeforeApply() {

    }

    @Override
    public void onAfterApply() {

    }

    @Override
    public void onAfterDownload() {

    }

    @Override
    public void onBeforeDownload() {

    }

    @Override
    public void onBillingFinish(int code, HashMap arg1) {
        Log.d(TAG, "billing finish, status code = " + code);
        String result = "";

        // Success gives 0; cancel and failure both give 2, and only the argument passed to
        // orderFailedOrCancel tells them apart, 3 for cancel and 2 for failure.
        int boolCode = 0;
        // 支付成功
        if (code == 102 || code == 104 || code == 1001) {
            boolCode = 0;
            bubbleDragon.orderSuccess();
            // 支付取消
        } else if (code == 401) {
            boolCode = 2;
            bubbleDragon.orderFailedOrCancel(3);
            // 支付失败
        } else {
            boolCode = 2;
            bubbleDragon.orderFailedOrCancel(2);
        }
        System.out.println("进入billfinish");
        // The SDK's reason text for the code becomes the toast text.
        billFinish(boolCode, result, Purchase.getReason(code),String.valueOf(code));
    }

    @Override
    public void onInitFinish(int code) {
        System.out.println("Qpay初始化完成!");
        Log.v("zsh", "initQpayFinish");
        // 判断qpay控制开关
        Message msg = new Message();
        msg.what = IAPHandler.moreGamesOnOff;
        bubbleDragon.iapHandler.sendMessage(msg);

        Log.d(TAG, "Init finish, status code = " + code);
        initFinish(Purchase.getReason(code));
        System.out.println("qpay giftOnOff is " + MMPayUtils.Switcher.giftOnOff);
        System.out.println("qpay auditOnOff is " + MMPayUtils.Switcher.auditOnOff);
        bubbleDragon.getGiftTag(MMPayUtils.Switcher.giftOnOff);
        bubbleDragon.getAuditTag(MMPayUtils.Switcher.auditOnOff);
        Log.v("zsh", "getQpayListBefore");
        // If fetching the queue throws, the error is only printed and bubbleDragon.list keeps its
        // previous value.
        try {
            bubbleDragon.list = bubbleDragon.qpayPurchase.getOrderQueue(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("zsh", "getQpayListAfter");
    }

    @Override
    public void onQueryFinish(int code, HashMap arg1) {

    }
}
