/*
 * Video view that inflates a layout holding a PlayerView. It places a full-size, center-cropped
 * placeholder image inside the player. When the view leaves the window it shows that image again
 * and stops and releases the player.
 */
package com.tencent.gamehelper.ui.moment2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.common.resource.R;
import com.tencent.gamehelper.video.PlayerView;

public class LobbySuggestVideo extends FrameLayout {


    private PlayerView player;
    private ImageView cover;

    public LobbySuggestVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lobby_suggest_video_view, this, true);
        player = (PlayerView) findViewById(R.id.player);
        cover = new ImageView(context);
        // -1 is MATCH_PARENT, so the cover fills the player in both directions.
        cover.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setImageResource(R.drawable.moment_background);
        player.addView(cover);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null) {
            // The cover is shown first, so the placeholder image covers the released player rather
            // than its last frame.
            showCover();
            player.stop();
            player.release();
        }
    }

    private void showCover() {
        cover.setVisibility(View.VISIBLE);
    }
}
