/*
 * Overlay shown over the player with a full-size black panel holding a centred retry button and a
 * back image pinned to the top left. Both clicks are forwarded to an
 * AdCoverContract.AdCoverListener when one is set. The back image's pressed and focused looks come
 * from a StateListDrawable whose icon size depends on screen orientation. The listener and
 * VideoPlayerConfig fields are read only inside the click handlers, so each can be null.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.wegame.res.R;
import com.tencent.wegame.videoplayer.common.VideoPlayerConfig;
import com.tencent.wegame.videoplayer.common.VideoUtils;
import com.tencent.wegame.videoplayer.common.ui.AdCoverContract;

public class VideoAdCoverView extends FrameLayout implements AdCoverContract {
    private Context context;

    ImageView coverImage;

    Button retryButton;

    AdCoverContract.AdCoverListener listener;
    VideoPlayerConfig config;

    public VideoAdCoverView(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    /**
     * Notifies the listener first, then, when the orientation code is not 1 and a config is
     * present, shows or hides the back image per showLandscapeCover.
     */
    View.OnClickListener coverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onBackClick();
            }
            if (VideoUtils.getScreenOrientation(context) != 1) {
                if (config != null) {
                    if (config.showLandscapeCover) {
                        coverImage.setVisibility(View.VISIBLE);
                    } else {
                        coverImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    };
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onRetryClick();
            }
        }
    };

    /**
     * Built once from the constructor; no XML layout is used.
     */
    private void initView() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams linparam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linparam.gravity = Gravity.CENTER;

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.BLACK);

        retryButton = new Button(context);
        retryButton.setTextColor(Color.WHITE);
        retryButton.setText(context.getString(R.string.video_retry));



        coverImage = new ImageView(context);
        // Left padding is 16 density units and top padding 65% of that, e.g. density 3 gives 48
        // and (int) 31.2 = 31.
        int defaultMargin = (int) (VideoUtils.density * 16);
        coverImage.setPadding(defaultMargin, (int)((float)defaultMargin * 0.65), 0, 0);
        StateListDrawable drawable = createStateDrawable("ic_back_bg_player.png", "ic_back_bg_player_s.png", VideoUtils.DIRECTORY.COMMON);
        coverImage.setImageDrawable(drawable);
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParam.gravity = Gravity.TOP | Gravity.LEFT;
        coverImage.setScaleType(ImageView.ScaleType.CENTER);
        addView(coverImage, buttonParam);
        coverImage.setOnClickListener(coverClickListener);


        linearLayout.addView(retryButton, linparam);
        retryButton.setOnClickListener(buttonClickListener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        linearLayout.setVisibility(View.VISIBLE);
        addView(linearLayout, layoutParams);
        // The full-size panel is added after the image and would cover it, so the image is raised
        // to stay visible and clickable.
        coverImage.bringToFront();
    }

    /**
     * Icon size factor is 2/5 of density for orientation code 1, else 9/20, e.g. density 3 gives
     * 1.2 or 1.35. StateListDrawable uses the first matching state set, so pressed-and-enabled
     * must precede focused-and-enabled, and the empty set last is the fallback for every other
     * state.
     */
    public StateListDrawable createStateDrawable(String noFocus, String focus, VideoUtils.DIRECTORY dir) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable normalDrawable, focusDrawable, pressDrawable;
        float width, height;
        if (VideoUtils.getScreenOrientation(context) == 1) {
            width = 2 * VideoUtils.density / 5;
            height = width;
        } else {
            width = 9 * VideoUtils.density / 20;
            height = width;
        }
        normalDrawable = VideoUtils.loadDrawable(noFocus, dir, context, width);
        focusDrawable = VideoUtils.loadDrawable(focus, dir, context, height);
        pressDrawable = VideoUtils.loadDrawable(focus, dir, context, width);
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focusDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        drawable.addState(new int[]{android.R.attr.state_focused}, focusDrawable);
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }


}
