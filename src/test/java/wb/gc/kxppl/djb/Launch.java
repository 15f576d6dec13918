/*
 * Smoke run that starts the app under Robolectric and prints what came up instead of asserting:
 * the application and activity classes, the engine view in the content frame, the handler, and how
 * many fees each channel's table holds.
 */
package wb.gc.kxppl.djb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here: Robolectric creates CmgameApplication and
 * bubbleDragon as Android does, and this prints what came up. Run: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        bubbleDragon activity = Robolectric.setupActivity(bubbleDragon.class);
        // Draining the main looper lets the messages queued in onCreate, such as the operator
        // type, run before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("activity: " + activity.getClass().getName() + ", finishing: " + activity.isFinishing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("engine view: " + content.getChildAt(0).getClass().getName());
        System.out.println("iapHandler: " + bubbleDragon.iapHandler);
        System.out.println("channels: China Mobile " + CnGameListener.mFeeInfo.getFeeNumber() + " fees, Telecom "
                + TelEgameListener.mFeeInfo.getFeeNumber() + " fees, Unicom " + WoStoreListener.mFeeInfo.getFeeNumber()
                + " fees, MM SMS and Qpay set up (order queue " + bubbleDragon.list + ")");
    }
}
