/*
 * Controls the loading and empty-state overlay of a page in one of two modes fixed at
 * construction. In delegate mode every call goes to a CFPageDelegate. Otherwise the helper toggles
 * its own container and the four views bound from it. hide, showLoading and showEmptyState switch
 * between content, loading text with animation, and a message with a button. The background set
 * through setBackground is reapplied to the delegate after each state change, while direct mode
 * applies it once to the container.
 */
package com.tencent.gamehelper.cfip;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.R;

/**
 * 适用于CF_IP页面的hide和空页面展示逻辑
 */

public class CFPageHelper {

    private Context context;
    protected final View view;
    protected ViewGroup emptyContainerView;

    @BindView(R.id.empty_state_view)
    protected EmptyStateView emptyStateView;

    @BindView(R.id.loading_state_container_view)
    protected ViewGroup loadingStateContainerView;

    @BindView(R.id.loading_text_view)
    protected TextView loadingStateTextView;

    @BindView(R.id.loading_anim_view)
    protected ImageView loadingAnimView;

    /**
     * In delegate mode emptyContainerView and the bound views stay null; in direct mode delegate
     * stays null. Every public method branches on this flag, so only the matching set is touched.
     */
    private boolean useDelegate = false;
    private CFPageDelegate delegate;
    /**
     * A value of -1 means none. It is stored so the delegate can be given it again after each
     * showLoading or showEmptyState.
     */
    public int backgroundResId = -1;

    public CFPageHelper(View view) {
        this(view, false);
    }

    public CFPageHelper(View view, boolean useDelegate) {
        // The top margin defaults to 0.
        this(view, useDelegate, 0);
    }

    public CFPageHelper(View view, boolean useDelegate, int topMargin) {
        this.view = view;
        this.context = view.getContext();
        this.useDelegate = useDelegate;
        if (this.useDelegate) {
            delegate = new CFPageDelegate(view);
        } else {
            // topMargin is used only here, and only when the default layout has to be inflated.
            initEmptyView(view, topMargin);
        }
    }

    private void initEmptyView(View view, int topMargin) {
        emptyContainerView = view.findViewWithTag("tag:empty_container_view");
        // No tagged container exists, so the default layout is inflated into the view. That
        // requires the view to be a ViewGroup, and the tag is searched again to find the new
        // container.
        if (emptyContainerView == null) {
            LayoutInflater.from(view.getContext()).inflate(R.layout.layout_cf_default_empty_view, (ViewGroup) view, true);
            emptyContainerView = view.findViewWithTag("tag:empty_container_view");
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) emptyContainerView.getLayoutParams();
            layoutParams.topMargin = topMargin;
            emptyContainerView.setLayoutParams(layoutParams);
            // Binding searches the container rather than the whole page, so the four bound ids
            // must live inside it. The container then starts hidden.
            ButterKnife.bind(this, emptyContainerView);
            emptyContainerView.setVisibility(View.GONE);
        } else {
            // If the layout already holds a container, only binding is done: the margin is ignored
            // and its visibility stays as laid out.
            ButterKnife.bind(this, emptyContainerView);
        }
    }

    public void hide() {
        if (useDelegate) {
            delegate.hide();
        } else {
            emptyContainerView.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
            loadingStateContainerView.setVisibility(View.GONE);
        }
    }

    public void showLoadingFromNet() {
        showLoading(context.getString(R.string.loading_from_net));
    }

    public void showLoading(String msg) {
        if (useDelegate) {
            delegate.showLoading(msg);
            // The background is reapplied after the panel switches state; with -1 the delegate
            // skips it.
            delegate.setBackground(backgroundResId);
        } else {
            emptyContainerView.setVisibility(View.VISIBLE);
            emptyStateView.setVisibility(View.GONE);
            loadingStateContainerView.setVisibility(View.VISIBLE);
            loadingStateTextView.setText(msg);
            // The animation is started only if the image holds an AnimationDrawable; any other
            // drawable is shown as a still image.
            Drawable drawable = loadingAnimView.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    public void showEmptyState(int code, String errMsg) {
        EmptyStateView.EmptyStateInfo info = buildEmptyInfo(code, errMsg);
        // Passing the info through the builder copies its title, button text and listener into a
        // new info that is then shown.
        EmptyStateView.EmptyStateInfo.EmptyStateInfoBuilder builder = new EmptyStateView.EmptyStateInfo.EmptyStateInfoBuilder(info);
        info = builder.build();
        if (useDelegate) {
            delegate.showEmptyInfo(info);
            delegate.setBackground(backgroundResId);
        } else {
            showEmptyInfo(info);
        }
    }

    protected EmptyStateView.EmptyStateInfo buildEmptyInfo(int code, String errMsg) {
        EmptyStateView.EmptyStateInfo emptyInfo;
        // For example, code 0 with errMsg null gives the no-data title, code -5 the network title,
        // and any other code such as 404 the load-failure title. A non-empty errMsg becomes the
        // title whatever the code. No listener is set in any branch, so hasButton() is false
        // unless an override supplies a listener.
        if (TextUtils.isEmpty(errMsg)) {
            switch (code) {
                case 0:
                    emptyInfo = new EmptyStateView.EmptyStateInfo.EmptyStateInfoBuilder()
                            .setTitle("暂无数据，敬请期待")
                            .setButtonText("刷新").build();
                    break;
                case -5:
                    emptyInfo = new EmptyStateView.EmptyStateInfo.EmptyStateInfoBuilder()
                            .setTitle("您的网络不太给力")
                            .setButtonText("重试").build();
                    break;
                default:
                    emptyInfo = new EmptyStateView.EmptyStateInfo.EmptyStateInfoBuilder()
                            .setTitle("内容加载失败")
                            .setButtonText("重试").build();
                    break;
            }
        } else {
            emptyInfo = new EmptyStateView.EmptyStateInfo.EmptyStateInfoBuilder()
                    .setTitle(errMsg)
                    .setButtonText("重试").build();
        }
        return emptyInfo;
    }

    protected void showEmptyInfo(EmptyStateView.EmptyStateInfo info) {
        emptyContainerView.setVisibility(View.VISIBLE);
        loadingStateContainerView.setVisibility(View.GONE);
        emptyStateView.setVisibility(View.VISIBLE);
        emptyStateView.setInfo(info);
        // The animation is stopped and rewound to frame 0, so the next showLoading starts from the
        // first frame.
        Drawable drawable = loadingAnimView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
            ((AnimationDrawable) drawable).selectDrawable(0);
        }
    }

    public void setBackground(int bgResId) {
        // The value is kept even in delegate mode, because showLoading and showEmptyState pass it
        // to the delegate again later.
        backgroundResId = bgResId;
        if (useDelegate) {
            if (delegate != null) {
                delegate.setBackground(bgResId);
            }
        } else {
            if (emptyContainerView != null && -1 != backgroundResId) {
                emptyContainerView.setBackgroundResource(bgResId);
            }
        }
    }
}
