/*
 * Sets up one VideoView with on-screen playback controls and starts it on the address handed in; a
 * launch without that address leaves the view with no source and nothing plays.
 */
package com.norvirex.norvirex;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a video from its URL (extra extra_video_url).
 */
public class VideoStreamingActivity extends BaseActivity {
    public VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_streaming);
        videoView = findViewById(R.id.videoView);
        // The controller adds the standard play, pause and seek buttons over the view.
        videoView.setMediaController(new MediaController(this));
        String url = getIntent().getStringExtra("extra_video_url");
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }
}
