/*
 * Base for Robolectric tests that drive the app against the StubServer. The server is started once
 * per test class. Because the app's service calls run on background threads, waitFor mixes idling
 * the main looper with real sleeps until a condition holds or 20 seconds pass. The dialog helpers
 * and follow build on waitFor and on the shadow records of shown dialogs and started activities.
 */
package ecs.com.ideacaf;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stub.server.StubServer;

/** Runs the app's screens under Robolectric against the stand-in service in stubs/server. */
public abstract class AppTestSupport {
    /**
     * The server is static, so every test in a class shares one instance and its outbox.
     * AgentFlows reads that outbox for OTPs.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /** Lets the main looper and the app's background tasks run until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // idle runs everything posted to the main looper, including results that background
            // tasks posted back. The 50 ms sleep lets those tasks progress in real time, so the
            // loop polls about 400 times before the deadline.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    protected static MaterialDialog waitForMaterialDialog() throws Exception {
        // The latest dialog must be a MaterialDialog and be showing. This keeps an earlier dialog
        // that was dismissed from being taken as the new one.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected static Dialog waitForDialog(Class<? extends Dialog> type) throws Exception {
        waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    protected static void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        // Idling after the click runs any work the button's handler posted, such as dismissing the
        // dialog or starting a screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that the given activity asked for, with that intent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // This consumes the started intent, so each intent can be followed only once. A null
        // intent or one for a different class fails the test instead of building the wrong
        // activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        // setup takes the activity through create, start and resume, so its views and onResume
        // logic are ready.
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        return controller.get();
    }
}
