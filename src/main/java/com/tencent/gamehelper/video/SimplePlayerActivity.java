/*
 * Plays a list of videos in a PlayerView with fullscreen turned off. It is started through start()
 * with a video type, a size and a play-info string. onCreate reads those extras, configures and
 * initializes the player, then passes the play info to a VideoPlaylist, and each completed video
 * makes the playlist play the next one. Player actions and the final position on destroy go out
 * through VideoEventDispatcher, and the screen is kept on until onDestroy.
 */
package com.tencent.gamehelper.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.tencent.gamehelper.BaseActivity;

public class SimplePlayerActivity extends BaseActivity {
    protected PlayerView playerView;
    private VideoPlaylist playbackController;

    /**
     * start() puts no "start" extra, so the start value read in onCreate is 0 when the activity is
     * launched this way.
     */
    public static void start(Context context, int videoType, int width, int height, String playInfo) {
        Intent intent = new Intent(context, SimplePlayerActivity.class);
        intent.putExtra("videotype", videoType);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("playInfo", playInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Resources2.LayoutRes.activity_simple_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().hide();
        Intent intent = getIntent();
        int start = intent.getIntExtra("start", 0);
        int width = intent.getIntExtra("width", 0);
        int height = intent.getIntExtra("height", 0);
        // A missing videotype falls back to VC_VIDEO_TYPE_REP.
        int videoType = intent.getIntExtra("videotype", ConfigVideo.VC_VIDEO_TYPE_REP);
        String playInfo = intent.getStringExtra("playInfo");

        playerView = (PlayerView) findViewById(Resources2.IdRes.player_view);
        playerView.setActivity(this);
        playerView.setVideoType(videoType).setFullScreenEnabled(false);
        // Listeners are set before initPlayer, and the size before loadPlayList, so both are in
        // place when the list is loaded.
        setupListeners();
        playerView.initPlayer();
        playbackController = new VideoPlaylist(playerView);
        playerView.setSize(width, height);
        playbackController.loadPlayList(playInfo, start);
    }

    protected void setupListeners() {
        playerView.setPlayerStateListener(new PlayerStateListener() {


            @Override
            public void onFullscreen() {

            }

            @Override
            public void onExitFullscreen() {

            }

            @Override
            public void onPlayComplete() {
                // setupListeners runs before playbackController is created, so a completion that
                // arrives earlier finds null and is ignored.
                if(playbackController != null) {
                    playbackController.playNext();
                }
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
        playerView.setActionListener(new PlayerActionListener() {
            @Override
            public void onAction() {
                // Every player action is reported as EVENT_PLAY_ERROR, with success 0 and no
                // bundle.
                VideoEventDispatcher.getInstance().dispatchEvent(VideoEventDispatcher.EVENT_PLAY_ERROR, 0, null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        playerView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        playerView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = new Bundle();
        // The position is read before pause and release, so the dispatched state carries the point
        // where playback stopped.
        bundle.putLong("position", playerView.getCurrentPosition());
        VideoEventDispatcher.getInstance().dispatchEvent(VideoEventDispatcher.EVENT_PLAY_STATE, 0, bundle);
        playerView.pause();
        playerView.release();
    }
}
