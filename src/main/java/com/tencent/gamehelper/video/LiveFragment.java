/*
 * Gives the same live-player behavior as LiveActivity3, but as a fragment. onViewCreated hides the
 * host's action bar, configures the PlayerView from the inflated layout as live, ties the chat
 * view's visibility to fullscreen state, and starts playback. onStop pauses the player and
 * onDestroy releases it.
 */
package com.tencent.gamehelper.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.AppResources;

public class LiveFragment extends BaseFragment {
    private PlayerView playerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's layout parameters are not resolved against any
        // container.
        return inflater.inflate(AppResources.LayoutIds.chat_live_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity)getActivity()).getSupportActionBar().hide();
        playerView = (PlayerView) getView().findViewById(AppResources.ViewIds.live_video);
        playerView.setLive(true);
        playerView.setActivity(this.getActivity());
        bindChatVisibility();
        playerView.play();
    }

    private void bindChatVisibility() {
        playerView.setPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onFullscreen() {
                // live_chat must sit in this fragment's layout, next to live_video.
                LiveFragment.this.getView().findViewById(AppResources.ViewIds.live_chat).setVisibility(View.GONE);
            }

            @Override
            public void onExitFullscreen() {
                LiveFragment.this.getView().findViewById(AppResources.ViewIds.live_chat).setVisibility(View.VISIBLE);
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
        playerView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerView.release();
    }

}
