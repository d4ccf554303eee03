/*
 * Checks the splash screen's version check against the server's minimumVersion and latestVersion
 * settings. With the app's version inside that range, cancelling the update dialog leads on to
 * registration and then the main menu. A version below the minimum opens the store page, and a
 * refusal from the server shows its message and closes the splash. Each test that changes a
 * setting relies on restoreVersions to put back 1 and 100 after it runs.
 */
package ecs.com.ideacaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ecs.com.ideacaf.utils.UpdateDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends AppTestSupport {

    @After
    public void restoreVersions() {
        // This runs after every test and restores the values the normal path needs, so a changed
        // version doesn't carry into later tests.
        server.config.setProperty("minimumVersion", "1");
        server.config.setProperty("latestVersion", "100");
    }

    @Test
    public void continuePathReachesMainMenuWithTheServersVideos() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        UpdateDialog dialog = (UpdateDialog) waitForDialog(UpdateDialog.class);

        // Cancel skips the update and lets the splash go on to registration.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertTrue(splash.isFinishing());
        RegistrationActivity registration = follow(splash, RegistrationActivity.class);
        // The five videos sent by the server arrive as the Y_LIST extra, one per pager page.
        assertEquals(5, registration.getIntent().getParcelableArrayListExtra("Y_LIST").size());

        ViewPager pager = registration.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        TextView link = registration.findViewById(R.id.tvUrlOne);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        YoutubeTutorialActivity video = follow(registration, YoutubeTutorialActivity.class);
        assertEquals("stAct00001", video.getIntent().getStringExtra("VID"));

        // recreated by the system, as after a rotation, the pages keep their device's videos
        RegistrationActivity restored = Robolectric.buildActivity(RegistrationActivity.class, registration.getIntent())
                .setup().recreate().get();
        TextView restoredLink = restored.findViewById(R.id.tvUrlOne);
        ((Spanned) restoredLink.getText()).getSpans(0, restoredLink.length(), ClickableSpan.class)[0].onClick(restoredLink);
        assertEquals("stAct00001", follow(restored, YoutubeTutorialActivity.class).getIntent().getStringExtra("VID"));

        registration.gotoMainMenu(null);
        follow(registration, MainActivity.class);
    }

    @Test
    public void versionBelowTheMinimumOpensTheStore() throws Exception {
        // A minimum of 2 is above the app's version, 1, which is the number the refusal test's
        // message reports.
        server.config.setProperty("minimumVersion", "2");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        waitFor("the splash to finish", splash::isFinishing);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is an ACTION_VIEW of the store's details page for the app's package
        // name.
        assertTrue(store.getDataString().endsWith("details?id=ecs.com.ideacaf"));
    }

    @Test
    public void serverRefusalShowsItsMessageAndCloses() throws Exception {
        // A latest version of 0 is below the app's own version, which the server refuses as
        // unknown.
        server.config.setProperty("latestVersion", "0");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        MaterialDialog oops = waitForMaterialDialog();
        assertEquals("Unknown application version 1", ((TextView) oops.getContentView()).getText().toString());
        press(oops, DialogAction.NEGATIVE);
        assertTrue(splash.isFinishing());
    }
}
