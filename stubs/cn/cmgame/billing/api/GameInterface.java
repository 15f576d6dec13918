/*
 * Stand-in for the China Mobile game billing SDK. No billing service is reached: every payment
 * answers unpaid (result 2, failure) unless a test sets the next result.
 */
package cn.cmgame.billing.api;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GameInterface {
    private static int nextResult = 2;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    /**
     * Empty in this stub, whereas the real SDK's initializeApp sets up its billing service.
     */
    public static void initializeApp(Context context) {
    }

    public static boolean isMusicEnabled() {
        return true;
    }

    /** For tests only: the result of the next payment (1 paid, 2 failed, other cancelled). */
    public static void setNextResult(int resultCode) {
        nextResult = resultCode;
    }

    /**
     * Ignores context, useSms, isRepeated and cpParam, which the real SDK uses to run its billing
     * flow.
     */
    public static void doBilling(Context context, boolean useSms, boolean isRepeated, final String billingIndex,
            String cpParam, final IPayCallback callback) {
        final int result = nextResult;
        nextResult = 2;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result, billingIndex, null));
    }

    public static void viewMoreGames(Context context) {
        new AlertDialog.Builder(context).setTitle("更多游戏").setMessage("移动游戏").show();
    }

    public static void exit(Context context, final GameExitCallback callback) {
        new AlertDialog.Builder(context).setMessage("确定退出游戏？")
                .setPositiveButton("退出", (dialog, which) -> callback.onConfirmExit())
                .setNegativeButton("取消", (dialog, which) -> callback.onCancelExit()).show();
    }
}
