/*
 * Drives IAPHandler with the messages the game and the billing listeners send, and checks what
 * reaches the game, the toasts and the dialogs. Each test starts from GameCase's fresh activity
 * and reads native calls with told(), so an earlier told() call drops everything before it. Dialog
 * tests click buttons on the latest AlertDialog and drain the main looper after each click.
 */
package wb.gc.kxppl.djb;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;

import com.google.daemonservice.MMPayUtils;

import java.security.Permission;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game's requests and the billing results as IAPHandler messages. */
public class IAPHandlerTest extends GameCase {

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** Clicks the confirm button, where the process would end; the exit is refused here. */
    private static void confirmExit() {
        // A SecurityManager that allows everything except exit turns System.exit into a
        // SecurityException. The test survives the confirmed exit and can then see the activity
        // finishing, and removing the manager in finally lets later code exit normally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(DialogInterface.BUTTON_POSITIVE);
            fail("the process did not end");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void orderResultsReachTheGameAndFailureFallsThroughToCancel() {
        send(IAPHandler.ORDERS);
        assertEquals(asList("runNativeCallback(1, 0, 1)"), told());
        send(IAPHandler.ORDERF);
        // ORDERF tells the game a failure (state 2) followed by a cancel (state 3), while ORDERC
        // tells only the cancel.
        assertEquals(asList("runNativeCallback(2, 0, 2)", "runNativeCallback(2, 0, 3)"), told());
        send(IAPHandler.ORDERC);
        assertEquals(asList("runNativeCallback(2, 0, 3)"), told());
    }

    @Test
    public void initResultIsShownAndEndsTheProgressDialog() {
        // Pay type 1 is the only payIAP path that shows a progress dialog.
        bubbleDragon.mPayType = 1;
        activity.payIAP(400);
        assertTrue(dialog().isShowing());
        // Calling handleMessage directly rather than posting runs it at once, so the dialog is
        // already hidden at the next check.
        bubbleDragon.iapHandler.handleMessage(Message.obtain(null, IAPHandler.INIT_FINISH, "init done"));
        assertFalse(dialog().isShowing());
        assertEquals("init done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billResultIsShownAndQpayBillsReinitQpay() {
        bubbleDragon.mPayType = 5;
        send(IAPHandler.BILL_FINISH, "bill done");
        assertEquals("bill done", ShadowToast.getTextOfLatestToast());
        // Pay type 5 gets only the toast; pay type 0 re-runs the Qpay init, whose gift, audit and
        // more-games answers then reach the game.
        assertEquals(Collections.emptyList(), told());
        bubbleDragon.mPayType = 0;
        send(IAPHandler.BILL_FINISH, "bill done");
        assertEquals(asList("getGiftTag(0)", "getAuditTag(0)", "runNativeCallback(3, 0, 1)"), told());
    }

    @Test
    public void telecomExitEndsTheGameOnlyWhenConfirmed() {
        send(IAPHandler.EXITCODE);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        send(IAPHandler.EXITCODE);
        confirmExit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chinaMobileExitEndsTheGameOnlyWhenConfirmed() {
        CnGameListener.exitGame();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
        CnGameListener.exitGame();
        confirmExit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreGamesSwitchAndPages() {
        // The static switch is 1 only while the message is handled and is set back before
        // asserting, so it cannot leak into later tests; the game gets type 3 with value 1.
        MMPayUtils.Switcher.moreOnOff = 1;
        send(IAPHandler.moreGamesOnOff);
        MMPayUtils.Switcher.moreOnOff = 0;
        assertEquals(asList("runNativeCallback(3, 1, 1)"), told());
        send(IAPHandler.OPENMOREGAMES);
        // Each more-games entry point opens its own dialog: the Telecom one, the China Mobile one
        // and the offers wall, told apart by their message text.
        assertEquals("爱游戏", shadowOf(dialog()).getMessage());
        CnGameListener.viewMoreGames();
        assertEquals("移动游戏", shadowOf(dialog()).getMessage());
        bubbleDragon.iapHandler.getMoreGames();
        assertEquals("推荐应用", shadowOf(dialog()).getMessage());
    }

    @Test
    public void whileGettingMoreGamesEveryMessageOpensTheOffers() {
        // With isGetMoreGames set, even an ORDERS message opens the offers wall, and the game
        // hears nothing.
        bubbleDragon.isGetMoreGames = true;
        send(IAPHandler.ORDERS);
        assertEquals(Collections.emptyList(), told());
        assertEquals("推荐应用", shadowOf(dialog()).getMessage());
    }

    @Test
    public void qpayIsConfirmedUnlessTheSimIsSzx() {
        // SZX turns Qpay off, while 46000 confirms it.
        setSimOperator("SZX");
        send(IAPHandler.CONFIRMQPAY);
        assertEquals(asList("confirmIsQpay(false)"), told());
        setSimOperator("46000");
        send(IAPHandler.CONFIRMQPAY);
        assertEquals(asList("confirmIsQpay(true)"), told());
    }

    @Test
    public void operatorTypesReachTheGame() {
        send(IAPHandler.OP_TYPE1);
        send(IAPHandler.OP_TYPE2);
        send(IAPHandler.OP_TYPE3);
        assertEquals(asList("setOperatorType(1)", "setOperatorType(2)", "setOperatorType(3)"), told());
    }

    @Test
    public void netTimeReachesTheGameFromTheGlQueue() throws InterruptedException {
        bubbleDragon.realtime = 1700000000000L;
        bubbleDragon.stdtime = 1700000000500L;
        send(IAPHandler.SET_NETLONGTIME);
        // Nothing arrives after the main looper is drained, so the call is made elsewhere; the
        // loop polls for up to five seconds, 50 tries of 100 ms, until it shows up.
        assertEquals(Collections.emptyList(), told());
        List<String> calls = told();
        for (int i = 0; i < 50 && calls.isEmpty(); i++) {
            Thread.sleep(100);
            idle();
            calls = told();
        }
        assertEquals(asList("setNetLongTime(1700000000000, 1700000000500)"), calls);
    }

    @Test
    public void otherGameRequests() {
        send(IAPHandler.LAYERONENTER);
        assertEquals(asList("enterLayer()"), told());
        send(IAPHandler.HXKF);
        assertEquals("后续开放，敬请期待", ShadowToast.getTextOfLatestToast());
        send(IAPHandler.NONEORDER);
        assertEquals("抱歉,礼包已卖完", ShadowToast.getTextOfLatestToast());
        send(IAPHandler.SEND_EVENT);
        // SEND_EVENT only logs through bubbleDragon.sendEvent, and the share request tells the
        // game type 4 with value 1.
        assertEquals("sendEvent", ShadowLog.getLogsForTag("bubbleDragon").get(0).msg);
        send(IAPHandler.SEND_WECHATSHARE);
        assertEquals(asList("runNativeCallback(4, 1, 1)"), told());
    }

    @Test
    public void errorDialogShowsItsTextAndOkDismissesIt() {
        bubbleDragon.iapHandler.showDialog("Error", null);
        assertEquals("Error", shadowOf(dialog()).getTitle());
        // A null message is shown as Undefined error.
        assertEquals("Undefined error", shadowOf(dialog()).getMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
    }
}
