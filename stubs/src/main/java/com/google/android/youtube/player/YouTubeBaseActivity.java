// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (not served by any Maven
// registry): the base activity of screens that hold a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
