package com.tencent.gamehelper.ui.moment.section;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The like button of a moment or comment: shows the "on" icon while liked and the "off" icon
 * otherwise. Without icons it only changes its selected state, for a state-list drawable.
 */
public class PraiseImageView extends AppCompatImageView {
    private int offIcon;
    private int onIcon;
    private boolean liked;

    public PraiseImageView(Context context) {
        super(context);
    }

    public PraiseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcons(int offIcon, int onIcon) {
        this.offIcon = offIcon;
        this.onIcon = onIcon;
        setLiked(liked);
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setSelected(liked);
        int icon = liked ? onIcon : offIcon;
        if (icon != 0) {
            setImageResource(icon);
        }
    }
}
