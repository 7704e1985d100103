/*
 * End-of-playback screen on a black background, with a back image at the top left and a centred
 * replay row of icon and text. Clicks on the back image and on the text are forwarded to a
 * CompleteListener. setConfig picks the back image's visibility from the cover flags by
 * orientation and adds the status-bar inset to its top padding. dispatchTouchEvent consumes every
 * touch so nothing beneath the screen receives it.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.wegame.res.R;
import com.tencent.wegame.videoplayer.common.VideoPlayerConfig;
import com.tencent.wegame.videoplayer.common.VideoUtils;
import com.tencent.wegame.videoplayer.common.ui.CompleteViewContract;

public class VideoCompleteView extends FrameLayout implements CompleteViewContract {
    private Context context;

    ImageView coverImage;
    private LinearLayout replayLayout;

    CompleteListener listener;
    VideoPlayerConfig config;

    public VideoCompleteView(Context context) {
        super(context);
        this.context = context;
        initCover();
    }

    /**
     * The constructor builds both child views here; setConfig later adjusts coverImage, so it must
     * exist first.
     */
    private void initCover() {
        this.setBackgroundColor(Color.BLACK);


        coverImage = new ImageView(context);
        // Initial padding without the top inset: density 3 gives 48 left and 31 top.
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

        initReplayView();
    }

    /**
     * Icon size factor is 9/20 of density for orientation code 1, else half of density; the text
     * is 15 dip for code 1 and 16 dip otherwise.
     */
    private void initReplayView() {
        replayLayout = new LinearLayout(this.context);
        replayLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView = new ImageView(this.context);
        float width;
        if (VideoUtils.getScreenOrientation(this.context) == 1) {
            width = 9 * VideoUtils.density / 20;
        } else {
            width = VideoUtils.density / 2;
        }
        imageView.setImageDrawable(VideoUtils.loadDrawable("icon_replay.png", VideoUtils.DIRECTORY.RECOMMOND, this.context, width));
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        LinearLayout.LayoutParams linparam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linparam.gravity = Gravity.CENTER;
        replayLayout.addView(imageView, linparam);

        TextView textView = new TextView(this.context);
        textView.setText(this.context.getString(R.string.video_retry_play));
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        if (VideoUtils.getScreenOrientation(this.context) == 1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        // View.setAlpha is missing on older platform versions, so the call is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            textView.setAlpha(1.0f);
        }
        textView.setBackgroundColor(Color.TRANSPARENT);
        linparam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        replayLayout.addView(textView, linparam);
        // Only the text carries the replay click listener; the icon next to it does not respond.
        textView.setOnClickListener(this.replayClickListener);

        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        frameParam.gravity = Gravity.CENTER;
        addView(replayLayout, frameParam);
    }

    /**
     * Forwards back clicks with no visibility change, unlike the ad cover's handler.
     */
    View.OnClickListener coverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onBackClick();
            }
        }
    };

    /**
     * Fires onReplayClick only when a listener has been set.
     */
    View.OnClickListener replayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onReplayClick();
            }
        }
    };

    /**
     * Same sizing as the ad cover: 2/5 of density for orientation code 1, else 9/20. The pressed
     * and focused sets come before the plain enabled set so they win the first-match lookup, and
     * the empty set is the fallback.
     */
    public StateListDrawable createStateDrawable(String noFocus, String focus, VideoUtils.DIRECTORY dir) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable normalDrawable, focusDrawable, pressDrawable;
        float width, height;
        if (VideoUtils.getScreenOrientation(this.context) == 1) {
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

    /**
     * Children still get the event through super, but returning true claims the whole gesture so
     * views behind this screen never see it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void setListener(CompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Expects a non-null config, since it reads the flags right away. Orientation code 1 uses
     * showLandscapeCover, otherwise showPortraitCover. The top padding then adds getTopInset, e.g.
     * density 3 with a 72 px status bar gives 31 + 72 = 103.
     */
    @Override
    public void setConfig(VideoPlayerConfig config) {
        this.config = config;
        if (VideoUtils.getScreenOrientation(context) == 1) {
            if (this.config.showLandscapeCover) {
                coverImage.setVisibility(View.VISIBLE);
            } else {
                coverImage.setVisibility(View.GONE);
            }
        } else {
            if (this.config.showPortraitCover) {
                coverImage.setVisibility(View.VISIBLE);
            } else {
                coverImage.setVisibility(View.GONE);
            }
        }
        int defaultMargin = (int) (VideoUtils.density * 16);
        coverImage.setPadding(defaultMargin, (int)((float)defaultMargin * 0.65) + config.getTopInset(context), 0, 0);
    }
}
