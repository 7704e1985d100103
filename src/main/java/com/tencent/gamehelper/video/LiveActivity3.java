/*
 * Shows a live video screen. It finds the PlayerView in its layout, marks it live, links it to
 * this activity, installs a listener that hides the chat view in fullscreen and shows it again on
 * exit, then starts playback. onStop pauses the player and onDestroy releases it.
 */
package com.tencent.gamehelper.video;

import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.AppResources;

public class LiveActivity3 extends BaseActivity {

    private PlayerView playerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_live_video);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        playerView = (PlayerView) findViewById(AppResources.ViewIds.live_video);
        playerView.setLive(true);
        playerView.setActivity(this);
        bindChatVisibility();
        playerView.play();
    }

    private void bindChatVisibility() {
        // Only the two fullscreen callbacks act; the play-state callbacks are empty.
        playerView.setPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onFullscreen() {
                findViewById(AppResources.ViewIds.live_chat).setVisibility(View.GONE);
            }

            @Override
            public void onExitFullscreen() {
                findViewById(AppResources.ViewIds.live_chat).setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlayComplete() {

            }

            @Override
            public void onPlayStart() {

            }

            @Override
            public void onPlayPause() {

            }

            @Override
            public void onPlayStop() {

            }
        });
    }
    @Override
    public void onStop() {
        super.onStop();
        // Pausing in onStop rather than onPause keeps the video running while the activity is
        // still partly visible.
        playerView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerView.release();
    }
}
