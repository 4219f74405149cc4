/*
 * The start: a short example host game, run under Robolectric (see README). It starts the
 * game-server stand-in on 127.0.0.1, writes the server's address into its APK's config, listens on
 * XinyouManagerListener, opens the SDK's login screen with "pid", "gid" and "sid", logs in as a
 * player would and prints what the game receives.
 */
package example;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.xykjsdk.MResource;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.ui.XinyouLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.ApkConfig;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    private static final String PID = "1001", KEY = "example-key";

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameServer server = new GameServer(PID, KEY);
        server.register("player01", "secret12");
        // The config is written before the login screen is built, so the server address, pid and
        // key are already in place when the SDK reads them.
        ApkConfig.write(app, null, "META-INF/adress.properties", ApkConfig.address(server.url(), PID, KEY));
        ShadowSettings.setCanDrawOverlays(true);   // the player allows the float ball
        System.out.println("game server stand-in at " + server.url());

        // This list must be thread-safe because runUntil polls it on the test thread while
        // callbacks may add to it from another thread.
        List<String> received = new CopyOnWriteArrayList<>();
        // The listener is set before the activity starts, so no early callback is lost.
        XinyouManagerListener.getInstance().setListener((code, data, msg) -> {
            String line = "game received " + callbackName(code) + " uid=" + data + " uname=" + msg;
            System.out.println(line);
            received.add(line);
        });

        XinyouLoginActivity login = Robolectric.buildActivity(XinyouLoginActivity.class, new Intent(app, XinyouLoginActivity.class)
                .putExtra("pid", PID).putExtra("gid", "7").putExtra("sid", "1")).setup().get();
        runUntil(() -> server.types().size() >= 4);   // the login screen's start-up requests
        ((EditText) login.findViewById(MResource.getIdByName(app, "id", "xykjsdk_login_account"))).setText("player01");
        ((EditText) login.findViewById(MResource.getIdByName(app, "id", "xykjsdk_login_password"))).setText("secret12");
        // The login reply arrives asynchronously, so the result is awaited below and not checked
        // at once.
        login.findViewById(MResource.getIdByName(app, "id", "xykjsdk_login_btn")).performClick();
        // The wait ends at the first callback the game receives, or after 15 s.
        runUntil(() -> !received.isEmpty());
        // The server is stopped before the assertion, so a failed assertion still shuts it down.
        server.stop();
        assertFalse("the game heard nothing", received.isEmpty());
    }

    /** Runs the main looper, as the device would, until the condition holds or 15 s pass. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each pass, so this returns at once if it already holds.
        // A timeout is silent and the caller asserts the outcome.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets background threads make progress between idle passes of the
            // main looper.
            Thread.sleep(10);
        }
    }

    /**
     * Returns the name of the first public constant in XinyouCallBackNumber equal to code. If no
     * constant matches, it returns the number itself, e.g. "42".
     */
    private static String callbackName(int code) {
        for (Field field : XinyouCallBackNumber.class.getFields()) {
            try {
                if (field.getInt(null) == code) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // getFields lists only public fields, so this is not expected here. The exception
                // is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
        return String.valueOf(code);
    }
}
