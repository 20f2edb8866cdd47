package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.WindowManager;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Plays a YouTube video (extra_video_id) full screen, from the second a feed card had reached
 * (video_seek_seconds, e.g. "42.0"; the drawer's Tribute hands none, so it starts at 0).
 */
public class VideoYouTubePlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_youtube_player);
        final String videoId = getIntent().getStringExtra("extra_video_id");
        String seekSeconds = getIntent().getStringExtra("video_seek_seconds");
        final float startSeconds = seekSeconds == null ? 0f : Float.parseFloat(seekSeconds);
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtubePlayerView);
        // The player follows the screen: paused when it stops, released when it is destroyed.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                youTubePlayer.loadVideo(videoId, startSeconds);
            }
        });
    }
}
