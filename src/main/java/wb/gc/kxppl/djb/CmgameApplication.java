/*
 * Stores the application instance in a static field when the process starts, then loads three
 * native libraries in order, reading the SIM operator between the second and third load.
 */
package wb.gc.kxppl.djb;

import android.app.Application;

import com.google.purchase.mmsms.SmsPay;

public class CmgameApplication extends Application {
    public static CmgameApplication mMyApplication = null;
    @Override
    public void onCreate() {
        super.onCreate();

        mMyApplication = this;

        System.loadLibrary("ypiap");

        System.loadLibrary("egamepay_dr2");

        // 运营商sim卡判断
        String simOperator = SmsPay.getSimOperator(this);
        boolean isSZX = "SZX".equals(simOperator);

        System.loadLibrary("cocos2dcpp");
    }
}
