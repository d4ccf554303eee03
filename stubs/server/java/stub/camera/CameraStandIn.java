/*
 * Answers an activity's pending image capture with RESULT_OK. Unlike a real camera's photo
 * thumbnail, the bitmap is a solid 160x120 fill whose red level steps 40, 80, 120, 160, 200, 0 per
 * shot.
 */
package stub.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

/**
 * Stand-in for the device camera, for runs and tests on this machine only. Under Robolectric it
 * answers the capture intent an activity just started (MediaStore.ACTION_IMAGE_CAPTURE) with a
 * picture, as a camera app does when the intent names no EXTRA_OUTPUT (the app's never does): a
 * small Bitmap in the "data" extra, with RESULT_OK.
 */
public final class CameraStandIn {
    private static int shots;

    private CameraStandIn() {
    }

    /** Takes a picture for the pending capture of the activity and returns the picture. */
    public static Bitmap takePicture(Activity activity) {
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no capture was asked for", capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        Bitmap picture = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40 * (++shots % 6), 120, 200));
        assertFalse("the stand-in writes no EXTRA_OUTPUT file", capture.hasExtra(MediaStore.EXTRA_OUTPUT));
        Intent result = new Intent();
        result.putExtra("data", picture);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, result);
        return picture;
    }
}
