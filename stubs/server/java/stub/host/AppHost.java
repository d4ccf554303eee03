/*
 * Stand-in host for the app on this machine: there is no device here, so this starts the launcher
 * (SplashScreenActivity) under Robolectric against the stand-in service (stub.server.StubServer)
 * and prints what each screen shows until the start has settled. Run it as the README says.
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ecs.com.ideacaf.SplashScreenActivity;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void run() throws Exception {
        StubServer.start();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        print("SplashScreenActivity", splash.getWindow().getDecorView());

        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && ShadowDialog.getLatestDialog() == null && !splash.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            print(dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
        } else {
            // Robolectric only records the activity the splash starts and does not launch it,
            // unlike a device, so the run stops at that intent and no later screen is shown.
            System.out.println("next: " + shadowOf(splash).getNextStartedActivity());
        }
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
