/*
 * Plays a single tutorial video with the YouTube Android Player API. onCreate inflates the player
 * view, starts its initialization with the API key and takes the video id from the VID extra; the
 * listener callbacks then cue that video or report the failure. A user-recoverable failure shows
 * the library's error dialog under request code 1, and onActivityResult retries initialization
 * when that request returns.
 */
package ecs.com.ideacaf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeTutorialActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private YouTubePlayerView playerView;
    private String videoId;
    /**
     * Passed to both initialize calls, the first in onCreate and the retry in onActivityResult.
     */
    private final String apiKey = "YOUR_YOUTUBE_API_KEY";

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider playerViewProvider, YouTubeInitializationResult initializationResult) {
        // Recoverable errors get the library's own dialog under request code 1, which
        // onActivityResult matches; other errors show only a long Toast built from the
        // player_error string.
        if (initializationResult.isUserRecoverableError()) {
            initializationResult.getErrorDialog(this, 1).show();

        } else {
            Toast.makeText(this, String.format(getString(R.string.player_error), initializationResult.toString()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider playerViewProvider, YouTubePlayer player, boolean wasRestored) {
        // A restored player is left as it was; otherwise the video is cued, which loads it without
        // starting playback.
        if (!wasRestored) {

            player.cueVideo(videoId);

        }
    }

    protected YouTubePlayer.Provider getPlayer() {
        return playerView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 1 triggers a new initialization, whatever resultCode says.
        if (requestCode == 1) {
            getPlayer().initialize(apiKey, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_youtube_tutorial);
        playerView = findViewById(R.id.youtube_view);
        playerView.initialize(apiKey, this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without a VID extra videoId stays null.
        if(extras != null && extras.containsKey("VID")) {
            this.videoId = extras.getString("VID");
        }

    }
}
