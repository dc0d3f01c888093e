package com.jalroza.doomiptv;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

/**
 * Player 0: plays the channel named by CHANNEL_ID and CATEGORY_ID with ExoPlayer while the screen
 * is visible.
 */
public class ExoVideoActivity extends Activity {
    private SurfaceView surface;
    private Channel channel;
    ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surface = new SurfaceView(this);
        setContentView(surface);
        channel = VlcVideoActivity.findChannel(getIntent());
        MyApplication.db.addHistory(channel.id);
    }

    @Override
    protected void onStart() {
        super.onStart();
        player = new ExoPlayer.Builder(this).build();
        player.setVideoSurfaceView(surface);
        player.setMediaItem(MediaItem.fromUri(channel.streamUrl));
        player.prepare();
        player.play();
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.release();
        player = null;
    }
}
