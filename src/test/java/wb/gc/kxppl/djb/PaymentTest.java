/*
 * Places orders as the game does, by setting mPayType and mOrderId and sending ENTERORDER, then
 * checks the game callbacks, the order log and the toast for each channel. Each billing SDK class
 * takes the next result from a setter, uses it for one payment only, and otherwise answers with a
 * failure, which is why a plain order ends in FAILED and then CANCELLED. Results are posted to the
 * main looper, so the idle step in send lets them arrive before the asserts.
 */
package wb.gc.kxppl.djb;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.google.daemonservice.MMPayUtils;
import com.unicom.dcLoader.Utils;

import java.util.Collections;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders as the game sends them (ENTERORDER with mPayType and mOrderId), one channel each. */
public class PaymentTest extends GameCase {
    /**
     * Both failure and cancel use type 2, with state 2 for a failure and 3 for a cancel; every
     * failure here is followed by a cancel.
     */
    private static final String PAID = "runNativeCallback(1, 0, 1)";
    private static final String FAILED = "runNativeCallback(2, 0, 2)";
    private static final String CANCELLED = "runNativeCallback(2, 0, 3)";

    private static void order(int payType, int orderId) {
        bubbleDragon.mPayType = payType;
        bubbleDragon.mOrderId = orderId;
        send(IAPHandler.ENTERORDER);
    }

    @Test
    public void chinaMobileGameSdkPaysAndLogsTheOrder() {
        GameInterface.setNextResult(1);
        order(5, 1);
        assertEquals(asList(PAID), told());
        // Order id 1 in the China Mobile table is price 400 with code 002, and the log shows state
        // 2 even for this paid order.
        assertEquals("order payType=5 payCode=002 price=400 state=2 result=1", orderLog());
        assertEquals("购买道具：[002] 成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chinaMobileFailureAndCancelReachTheGame() {
        order(5, 1);
        assertEquals(asList(FAILED, CANCELLED), told());
        GameInterface.setNextResult(3);
        order(5, 1);
        assertEquals(asList(CANCELLED), told());
        assertEquals("购买道具：[002] 取消！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chinaMobileTakesIdsAbove10ByIdAndRefusesAnUnknownPrice() {
        order(5, 11);
        assertEquals("order payType=5 payCode=005 price=1500 state=2 result=2", orderLog());
        told();
        bubbleDragon.mOrderId = 0;
        // An unknown price is refused with -1, and nothing reaches the game.
        assertEquals(-1, CnGameListener.payByCmgame(0, 999));
        idle();
        assertEquals(Collections.emptyList(), told());
    }

    @Test
    public void telecomPays() {
        EgamePay.setNextResult(EgamePay.PAID);
        order(3, 2);
        // Id 2 in the Telecom table carries code TOOL3, which the test reads back from gl_payCode
        // after the order.
        assertEquals("TOOL3", bubbleDragon.gl_payCode);
        assertEquals(asList(PAID), told());
    }

    @Test
    public void telecomFailureAndCancelReachTheGame() {
        order(3, 2);
        assertEquals(asList(FAILED, CANCELLED), told());
        EgamePay.setNextResult(EgamePay.CANCELLED);
        order(3, 2);
        assertEquals(asList(CANCELLED), told());
    }

    @Test
    public void telecomTakesIdsAbove10ByIdAndRefusesAnUnknownPrice() {
        order(3, 11);
        assertEquals("TOOL5", bubbleDragon.gl_payCode);
        bubbleDragon.mOrderId = 0;
        assertEquals(-1, TelEgameListener.payByTelEGamePay(3, 999));
    }

    @Test
    public void unicomPaysAndLogsTheOrder() {
        // Unicom treats flag 9 as paid, and the log records the flag as the result, or 2 for the
        // default failure.
        Utils.getInstances().setNextFlag(9);
        order(2, 0);
        assertEquals(asList(PAID), told());
        assertEquals("order payType=2 payCode=901 price=200 state=2 result=9", orderLog());
    }

    @Test
    public void unicomFailureAndCancelReachTheGame() {
        order(2, 0);
        assertEquals(asList(FAILED, CANCELLED), told());
        assertEquals("order payType=2 payCode=901 price=200 state=2 result=2", orderLog());
        Utils.getInstances().setNextFlag(3);
        order(2, 0);
        assertEquals(asList(CANCELLED), told());
        assertEquals("支付取消：支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, WoStoreListener.payByUniWoPay(2, 999));
    }

    @Test
    public void mmSmsInitPassesTheGiftTagAndAnOrderPays() {
        bubbleDragon.giftTag = 1;
        // Re-running the SMS init with giftTag 1 shows the init passing the static on to the game;
        // resetting it to 0 right after keeps it from leaking.
        SMSPurchase.getInstance().smsInit(activity, new SmsListener(activity, bubbleDragon.iapHandler));
        idle();
        bubbleDragon.giftTag = 0;
        assertEquals(asList("getGiftTag(1)"), told());
        // Code 1001 pays, and the progress dialog that payIAP opened for pay type 1 is closed once
        // the result arrives.
        SMSPurchase.getInstance().setNextCode(1001);
        order(1, 1);
        assertEquals(asList(PAID), told());
        assertEquals("order payType=1 payCode=002 price=400 state=2 result=1001", orderLog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("订购结果：订购成功订购成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mmSmsCancelAndFailureReachTheGame() {
        // 1201 is answered as a user cancel; the next order gets the default failure.
        SMSPurchase.getInstance().setNextCode(1201);
        order(1, 1);
        assertEquals(asList(CANCELLED), told());
        assertEquals("订购结果用户取消", ShadowToast.getTextOfLatestToast());
        order(1, 1);
        assertEquals(asList(FAILED, CANCELLED), told());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void qpayInitTellsTheGameItsSwitchesAndAnOrderPays() {
        // The static switches are set only around the init and restored in finally, since later
        // tests read them.
        MMPayUtils.Switcher.moreOnOff = 1;
        MMPayUtils.Switcher.giftOnOff = 1;
        try {
            activity.initQPay();
            idle();
        } finally {
            MMPayUtils.Switcher.moreOnOff = 0;
            MMPayUtils.Switcher.giftOnOff = 0;
        }
        assertEquals(asList("getGiftTag(1)", "getAuditTag(0)", "runNativeCallback(3, 1, 1)"), told());
        // Code 102 pays, and the bill re-inits Qpay, so the paid callback is followed by the
        // init's three calls and code 002 joins bubbleDragon.list.
        bubbleDragon.qpayPurchase.setNextCode(102);
        order(0, 1);
        // the bill re-inits Qpay, which reads the order queue again
        assertEquals(asList(PAID, "getGiftTag(0)", "getAuditTag(0)", "runNativeCallback(3, 0, 1)"), told());
        assertEquals("order payType=0 payCode=002 price=400 state=2 result=102", orderLog());
        assertTrue(bubbleDragon.list.contains("002"));
    }

    @Test
    public void qpayCancelAndFailureReachTheGame() {
        // 401 ends as a cancel, and the next order's default failure is logged as result 402.
        bubbleDragon.qpayPurchase.setNextCode(401);
        order(0, 1);
        assertEquals(CANCELLED, told().get(0));
        order(0, 1);
        assertEquals(asList(FAILED, CANCELLED), told().subList(0, 2));
        assertEquals("order payType=0 payCode=002 price=400 state=2 result=402", orderLog());
    }
}
