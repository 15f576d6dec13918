/*
 * Hosts the Cocos2d-x game as the main Android activity and sends its in-app purchases to one of
 * five billing channels. onCreate publishes the instance and an IAPHandler in static fields,
 * starts every channel, and then queues the SIM's operator type. After that, order gives the price
 * of mOrderId for a pay type, payIAP starts a payment for a price on the channel in mPayType, and
 * results come back as handler messages through orderSuccess and orderFailedOrCancel. All state is
 * static, so onCreate must run before any static entry point is called.
 */
package wb.gc.kxppl.djb;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import com.google.purchase.Purchase;
import com.google.purchase.mmsms.SmsPay;
import com.offers.OffersWall;

import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Main activity and hub of the Java side. The game sets mOrderId, mPayType, realtime and stdtime
 * before its requests. Pay types: 0 Qpay, 1 MM SMS, 2 Unicom, 3 Telecom, 5 China Mobile game SDK.
 */
public class bubbleDragon extends Cocos2dxActivity {
    private static final String TAG = "bubbleDragon";

    public static bubbleDragon bd;
    /**
     * Created before any channel starts, so the listeners built in onCreate can already post to
     * it; orderSuccess and orderFailedOrCancel throw if they are called before onCreate has set
     * it.
     */
    public static IAPHandler iapHandler;
    public static int mOrderId;
    public static int gl_price;
    public static int mPayType;
    public static String gl_payCode;
    public static boolean isGetMoreGames;
    public static boolean isQpay;
    public static long realtime;
    public static long stdtime;
    public static int giftTag;
    public static Purchase qpayPurchase;
    public static List<String> list;
    public static OffersWall gcOffers;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bd = this;
        iapHandler = new IAPHandler(this);
        gcOffers = new OffersWall(this);

        CnGameListener.initCmgame(this);
        TelEgameListener.initTelEGamePay(this);
        WoStoreListener.initUniWoPay(this);
        SMSPurchase.getInstance().smsInit(this, new SmsListener(this, iapHandler));
        initQPay();

        // 运营商类型: 1 移动, 2 联通, 3 电信
        switch (String.valueOf(SmsPay.getSimOperator(this))) {
        // The message is only queued, so the game learns the type after onCreate returns; for
        // example, 46006 ends in setOperatorType(2), and any code not listed here falls to
        // operator type 1.
        case "46001":
        case "46006":
        case "46009":
            iapHandler.sendEmptyMessage(IAPHandler.OP_TYPE2);
            break;
        case "46003":
        case "46005":
        case "46011":
            iapHandler.sendEmptyMessage(IAPHandler.OP_TYPE3);
            break;
        default:
            iapHandler.sendEmptyMessage(IAPHandler.OP_TYPE1);
            break;
        }
    }

    public void initQPay() {
        qpayPurchase = Purchase.getInstance();
        qpayPurchase.init(this, new QpayListener(this));
    }

    /**
     * The price of order mOrderId in the fee table of the pay type: ids up to 10 by index, larger
     * ids by their fee item.
     */
    public int order(int payType) {
        FeeInfo feeInfo = CnGameListener.mFeeInfo;
        if (payType == 2) {
            feeInfo = WoStoreListener.mFeeInfo;
        } else if (payType == 3) {
            feeInfo = TelEgameListener.mFeeInfo;
        }
        // With the China Mobile table, id 1 is the 400 entry found by position and id 11 is the
        // item priced 1500 found by id, as the payment tests check; negative ids also go to the
        // position lookup.
        if (mOrderId > 10) {
            return feeInfo.getFeeItemByID(mOrderId).getPrice();
        }
        return feeInfo.getPriceByIndex(mOrderId);
    }

    /**
     * Starts the payment on the channel of mPayType. MM SMS and Qpay order with the China Mobile
     * fee table's codes.
     */
    public void payIAP(int price) {
        // Stored before the dispatch; pay type 4 and unknown types store it and start nothing.
        gl_price = price;
        switch (mPayType) {
        case 0:
            gl_payCode = CnGameListener.mFeeInfo.getFeeCodeByPrice(price);
            qpayPurchase.order(this, gl_payCode, new QpayListener(this));
            break;
        case 1:
            gl_payCode = CnGameListener.mFeeInfo.getFeeCodeByPrice(price);
            // Stays up until dismissProgressDialog runs; the tests show an SMS result or
            // INIT_FINISH closing it.
            mProgressDialog = ProgressDialog.show(this, null, "正在订购，请稍候...");
            SMSPurchase.getInstance().smsOrder(this, gl_payCode, new SmsListener(this, iapHandler));
            break;
        case 2:
            WoStoreListener.payByUniWoPay(mPayType, price);
            break;
        case 3:
            TelEgameListener.payByTelEGamePay(mPayType, price);
            break;
        case 5:
            CnGameListener.payByCmgame(mOrderId, price);
            break;
        default:
            break;
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void sendEvent() {
        Log.i(TAG, "sendEvent");
    }

    public static void orderSuccess() {
        iapHandler.sendEmptyMessage(IAPHandler.ORDERS);
    }

    /**
     * 3 is a cancel, 2 a failure.
     */
    public static void orderFailedOrCancel(int type) {
        // Any type other than 3 counts as a failure, and IAPHandlerTest shows ORDERF telling the
        // game both a failure and a cancel.
        iapHandler.sendEmptyMessage(type == 3 ? IAPHandler.ORDERC : IAPHandler.ORDERF);
    }

    public static void commitOrderLog(int payType, String payCode, int price, int state, String resultCode) {
        Log.i(TAG, "order payType=" + payType + " payCode=" + payCode + " price=" + price + " state=" + state
                + " result=" + resultCode);
    }

    /**
     * In the tests each native call shows as a line such as runNativeCallback(1, 0, 1) for a paid
     * order or runNativeCallback(2, 0, 3) for a cancel.
     */
    public static native void runNativeCallback(int type, int value, int state);

    public static native void enterLayer();

    public static native void confirmIsQpay(boolean isQpay);

    public static native void setOperatorType(int type);

    public static native void setNetLongTime(long realtime, long stdtime);

    public static native void getGiftTag(int tag);

    public static native void getAuditTag(int tag);
}
