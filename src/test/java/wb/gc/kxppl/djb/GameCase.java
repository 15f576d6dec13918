/*
 * Base class for the app tests. Before each test it captures System.out, resets the order statics
 * on bubbleDragon and starts the activity under Robolectric, saving what the game heard during
 * start-up. Native calls appear as lines on the captured output; told() picks them out and clears
 * the buffer, so each call returns only what arrived since the previous one. send() posts a
 * handler message and drains the main looper, so replies posted there arrive before the test
 * asserts.
 */
package wb.gc.kxppl.djb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does and records what the game (the native stand-in) is told on
 * System.out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    protected bubbleDragon activity;
    /** What the game was told while the app started. */
    protected List<String> startCalls;

    @Before
    public void startApp() {
        System.setOut(new PrintStream(output, true));
        // These statics survive from one test to the next, so each test starts from pay type 0,
        // order 0 and no more-games mode.
        bubbleDragon.isGetMoreGames = false;
        bubbleDragon.mOrderId = 0;
        bubbleDragon.mPayType = 0;
        activity = Robolectric.setupActivity(bubbleDragon.class);
        idle();
        startCalls = told();
    }

    @After
    public void restoreOutput() {
        System.setOut(stdout);
        // Echoes whatever is still captured to the real output, so it stays visible in the run
        // log.
        stdout.print(output);
    }

    protected static void setSimOperator(String operator) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator(operator);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a request to bubbleDragon.iapHandler as the game does, and lets it run. */
    protected static void send(int what) {
        bubbleDragon.iapHandler.sendEmptyMessage(what);
        idle();
    }

    protected static void send(int what, Object obj) {
        Message.obtain(bubbleDragon.iapHandler, what, obj).sendToTarget();
        idle();
    }

    /** The last order written to the log by bubbleDragon.commitOrderLog. */
    protected static String orderLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("bubbleDragon");
        return logs.get(logs.size() - 1).msg;
    }

    /** The native calls that reached the game since the last look, in order. */
    protected List<String> told() {
        List<String> calls = new ArrayList<String>();
        for (String line : output.toString().split("\n")) {
            // Only lines shaped like name(args) count as calls; other printed text is echoed but
            // not returned.
            if (line.matches("[A-Za-z]+\\(.*\\)")) {
                calls.add(line);
            }
        }
        stdout.print(output);
        output.reset();
        return calls;
    }
}
