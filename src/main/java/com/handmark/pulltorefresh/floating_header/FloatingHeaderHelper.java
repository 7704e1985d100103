/*
 * Drives a floating pull-to-refresh header by reading a drawable and a header layout resource id
 * from the owning view's XML attributes and tracking how far the header has scrolled away.
 * updateOffset turns the header's position inside the refreshable view into an offset clamped to
 * [0, header height], then passes it first to the height target and then to each listener. The
 * show and hide methods are driven by the owner's refresh state changes and switch the header's
 * visibility, label text and progress animation. updateOffset needs heightSource set and
 * headerView non-null, and the show and hide methods need the three header child views non-null.
 */
package com.handmark.pulltorefresh.floating_header;

import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.wegame.pulltorefresh.R;

import java.util.List;

public class FloatingHeaderHelper {
    private int headerLayoutRes;
    private List<HeaderOffsetCallbacks.OffsetListener> listeners;
    private int drawableStartRes;
    private View headerView;
    private ImageView progressImage;
    private TextView labelText;
    private ImageView arrowImage;
    private PullToRefreshBase pullView;
    private HeaderOffsetTarget heightSource;
    private View cachedChild;
    private boolean notifyEnabled = true;

    /**
     * Without attributes both resource ids stay 0; recycle must come after the reads because it
     * returns the TypedArray for reuse.
     */
    public FloatingHeaderHelper(PullToRefreshBase pullView, AttributeSet attrs) {
        this.pullView = pullView;
        if(attrs != null) {
            TypedArray a = pullView.getContext().obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            this.drawableStartRes = a.getResourceId(R.styleable.PullToRefresh_ptrDrawableStart, 0);
            this.headerLayoutRes = a.getResourceId(R.styleable.PullToRefresh_ptrHeaderLayout, 0);
            a.recycle();
        }

    }

    /**
     * Does nothing while the pull view's own scroll is negative or while no height target is set.
     */
    public void updateOffset() {
        if(this.pullView.getScrollY() >= 0 && this.heightSource != null) {
            this.dispatchOffset(this.computeOffset());
        }

    }

    /**
     * With a header height of 120, a header child whose top is -50 gives 50, and a top of +20
     * gives -20, which is clamped to 0; a detached child gives 120 when the content has children
     * and 0 when it does not.
     */
    private int computeOffset() {
        int range = this.heightSource.getHeaderHeight();
        View child = this.findHeaderChild();
        // A header child without a parent counts as scrolled fully out of view.
        boolean headerVisible = child.getParent() != null;
        int offset;
        View content = this.pullView.H();
        if(headerVisible) {
            // A ScrollView scrolls its content, so its own scrollY gives the offset; other
            // containers move the child, so its negated top is used.
            if(content instanceof ScrollView) {
                offset = content.getScrollY();
            } else {
                offset = -child.getTop();
            }
        } else {
            if(content instanceof ViewGroup && ((ViewGroup)content).getChildCount() > 0) {
                offset = range;
            } else {
                offset = 0;
            }
        }

        // Keep the offset within [0, header height]
        if(offset < 0) {
            offset = 0;
        } else if(offset > range) {
            offset = range;
        }

        return offset;
    }

    /**
     * When notifyEnabled is false, neither the target nor any listener hears about the offset.
     */
    private void dispatchOffset(int offset) {
        if(this.notifyEnabled) {
            this.heightSource.setPullOffset(offset);
            if(this.listeners != null) {
                for(HeaderOffsetCallbacks.OffsetListener listener : this.listeners) {
                    listener.onOffsetChanged(this.heightSource, offset);
                }
            }
        }

    }

    // Walks up from the header view to the ancestor that sits directly inside the refreshable view
    private View findHeaderChild() {
        // The result is cached on first use, so a later change in the header's ancestors is not
        // picked up. The walk stops at the content view or at the top of a detached chain.
        if(this.cachedChild == null) {
            View content = this.pullView.H();
            View child = this.headerView;

            while(child.getParent() != null && child.getParent() != content) {
                child = (View)child.getParent();
            }

            this.cachedChild = child;
        }

        return this.cachedChild;
    }

    public void saveState(Bundle bundle) {
    }

    public void restoreState(Bundle savedInstanceState) {
    }

    public void hideHeader() {
        if(this.headerView != null) {
            // The header is hidden but keeps its layout space.
            this.headerView.setVisibility(View.INVISIBLE);
            Drawable d = this.progressImage.getDrawable();
            if(d != null && d instanceof AnimationDrawable) {
                ((AnimationDrawable)d).stop();
            }

            // Resetting the label means the next pull starts from the pull text.
            this.labelText.setText(R.string.pull_to_refresh_pull_label);
        }

    }

    public void showPullLabel() {
        if(this.headerView != null) {
            this.headerView.setVisibility(View.VISIBLE);
            if(this.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                Drawable arrow;
                // The arrow drawable moves into the progress image only once; mutate keeps later
                // state changes from reaching other users of the same drawable.
                if(this.progressImage.getDrawable() == null) {
                    arrow = this.arrowImage.getDrawable();
                    this.progressImage.setImageDrawable(arrow == null?null:arrow.mutate());
                    this.arrowImage.setImageDrawable(null);
                }

                this.labelText.setText(R.string.pull_to_refresh_pull_label);
            }
        }

    }

    public void showReleaseLabel() {
        if(this.headerView != null) {
            this.headerView.setVisibility(View.VISIBLE);
            if(this.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                this.labelText.setText(R.string.pull_to_refresh_release_label);
            }
        }

    }

    public void showRefreshing() {
        if(this.headerView != null) {
            this.headerView.setVisibility(View.VISIBLE);
            // The label depends on the current mode, but the progress animation starts either way.
            if(this.getCurrentMode().showHeaderLoadingLayout()) {
                this.labelText.setText(R.string.pull_to_refresh_refreshing_label);
            }

            Drawable d = this.progressImage.getDrawable();
            if(d != null && d instanceof AnimationDrawable) {
                ((AnimationDrawable)d).start();
            }
        }

    }

    private PullToRefreshBase.Mode getMode() {
        return this.pullView.getMode();
    }

    private PullToRefreshBase.Mode getCurrentMode() {
        return this.pullView.getCurrentMode();
    }
}
