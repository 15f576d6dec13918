/*
 * Checks that a normal launch through GameCase brings up the engine view, wires every billing
 * channel and tells the game the operator type, and that only the first China Mobile init reports
 * the sound setting.
 */
package wb.gc.kxppl.djb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends GameCase {

    @Test
    public void startUpMainActivityWithItsChannelsAndTellsTheGame() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
        assertSame(activity, bubbleDragon.bd);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertSame(activity, bubbleDragon.iapHandler.context);
        // The same price, 400, maps to a different code in each channel's fee table, which shows
        // that all three tables were loaded.
        assertEquals("002", CnGameListener.mFeeInfo.getFeeCodeByPrice(400));
        assertEquals("TOOL2", TelEgameListener.mFeeInfo.getFeeCodeByPrice(400));
        assertEquals("902", WoStoreListener.mFeeInfo.getFeeCodeByPrice(400));
        assertEquals(Collections.emptyList(), bubbleDragon.list);
        // MM SMS and Qpay inits, then the operator type
        assertEquals(Arrays.asList("getGiftTag(0)", "getGiftTag(0)", "getAuditTag(0)", "setOperatorType(1)",
                "runNativeCallback(3, 0, 1)"), startCalls.subList(startCalls.size() - 5, startCalls.size()));
    }

    @Test
    public void operatorTypeFollowsTheSim() {
        setSimOperator("46006");
        // A fresh activity is needed for each SIM, since the operator is read only in onCreate.
        Robolectric.setupActivity(bubbleDragon.class);
        idle();
        assertTrue(told().contains("setOperatorType(2)"));
        setSimOperator("46011");
        Robolectric.setupActivity(bubbleDragon.class);
        idle();
        assertTrue(told().contains("setOperatorType(3)"));
    }

    @Test
    public void firstChinaMobileInitTellsTheGameTheSoundSetting() throws Exception {
        // Clearing the private mInstance by reflection makes the next initCmgame behave as the
        // first one; the second call then tells the game nothing.
        Field instance = CnGameListener.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        CnGameListener.initCmgame(activity);
        assertEquals(Arrays.asList("nativeSetSound(true)"), told());
        CnGameListener.initCmgame(activity);
        assertEquals(Collections.emptyList(), told());
    }
}
