package com.tencent.wegame.common.animation;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows an animated image resource (GIF) in a view, playing it. */
public class AnimatedImageLoader {
    public void load(int resId, ImageView view) {
        Glide.with(view.getContext()).load(resId).into(view);
    }
}
