/*
 * Builds a black full-screen frame around one VideoView and plays the address passed under
 * KEY_VIDEO_URL. It opens LandingPageActivity with the action "action.skins" when playback ends,
 * fails or is tapped, or when no address was given. All of these exits go through goToLandingPage,
 * which guards against running twice.
 */
package hr.lanreren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays the intro video of "key_video_url" full screen; its end, an error or a tap goes on to the
 * landing page's skins page.
 */
public class VideoActivity extends AppCompatActivity {

    public static final String KEY_VIDEO_URL = "key_video_url";

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(this);
        root.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);

        // A tap on the black frame skips the rest of the video.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLandingPage();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                goToLandingPage();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                goToLandingPage();
                // Returning true marks the error as handled, so VideoView does not also call the
                // completion listener for this error.
                return true;
            }
        });

        String videoUrl = getIntent().getStringExtra(KEY_VIDEO_URL);
        // Without an address there is nothing to play, so the activity leaves before setVideoURI
        // is reached.
        if (videoUrl == null) {
            goToLandingPage();
            return;
        }
        mVideoView.setVideoURI(Uri.parse(videoUrl));
        mVideoView.start();
    }

    private void goToLandingPage() {
        // A tap during completion, or an error after a tap, could call this twice. Once finish has
        // run, the second call starts no second landing page.
        if (isFinishing()) {
            return;
        }
        mVideoView.stopPlayback();
        Intent intent = new Intent(this, LandingPageActivity.class);
        intent.setAction("action.skins");
        startActivity(intent);
        finish();
    }
}
