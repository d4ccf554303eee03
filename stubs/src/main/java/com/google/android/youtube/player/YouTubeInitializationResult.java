// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served by any
// Maven registry). The stand-in player never fails, so no result here is recoverable.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR;

    public boolean isUserRecoverableError() {
        return false;
    }

    /**
     * Shows only the constant's name, where the real API offers a dialog for fixing the YouTube
     * app.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
