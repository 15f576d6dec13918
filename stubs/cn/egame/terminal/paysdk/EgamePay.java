/*
 * Stand-in for the China Telecom game payment SDK. No billing service is reached: every payment
 * answers unpaid (failed) unless a test sets the next result.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class EgamePay {
    public static final int PAID = 0;
    public static final int FAILED = 1;
    public static final int CANCELLED = 2;
    private static int nextResult = FAILED;

    /**
     * Empty in this stub, whereas the real SDK's init prepares its payment service.
     */
    public static void init(Context context) {
    }

    /** For tests only: the outcome of the next payment. */
    public static void setNextResult(int result) {
        nextResult = result;
    }

    /**
     * Ignores the activity and only hands params back to the listener, whereas the real SDK starts
     * a payment with them.
     */
    public static void pay(Activity activity, final Map<String, String> params, final EgamePayListener listener) {
        final int result = nextResult;
        nextResult = FAILED;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == PAID) {
                listener.paySuccess(params);
            } else if (result == CANCELLED) {
                listener.payCancel(params);
            } else {
                listener.payFailed(params, result);
            }
        });
    }

    public static void exit(Activity activity, final EgameExitListener listener) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏？")
                .setPositiveButton("退出", (dialog, which) -> listener.exit())
                .setNegativeButton("取消", (dialog, which) -> listener.cancel()).show();
    }

    public static void moreGame(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("更多游戏").setMessage("爱游戏").show();
    }
}
