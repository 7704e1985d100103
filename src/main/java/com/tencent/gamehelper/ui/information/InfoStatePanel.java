/*
 * Swaps a container between a page's real content views and a full-size placeholder: loading,
 * error, empty, refresh-error, or the empty variant used with the ignore flag. Each show method
 * records the new state, hides the content views, clears the container and adds one freshly
 * inflated placeholder. showContent does the reverse: it empties and hides the container and shows
 * the content views. Most show methods return at once when the panel is already in that state; the
 * three-argument showEmpty does not check. setTopPadding must be called before a show method,
 * since padding and placeholder height are read only when a placeholder is added.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.List;

import org.json.JSONObject;

public class InfoStatePanel {
    private Context context;
    private ViewGroup container;
    private View contentView;
    private List<View> contentViews;
    /**
     * Starts at -1, which matches no constant, so the first show call of any kind always builds
     * its view.
     */
    private int state;

    private static final int STATE_LOADING = 0;
    private static final int STATE_CONTENT = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_EMPTY = 3;
    private static final int STATE_REFRESH_ERROR = 4;
    /**
     * Set when showEmptyWithAction runs with ignore true. This keeps it apart from STATE_EMPTY, so
     * switching between the two empty variants rebuilds the page.
     */
    private static final int STATE_RECOMMENDED = 5;

    /**
     * When true, placeholders are added with WRAP_CONTENT height below a top padding of topPadding
     * pixels; otherwise they fill the container and the padding is zero.
     */
    private boolean hasTopPadding;
    private int topPadding;
    /**
     * Assigned by showRefreshError and used by the pull-to-refresh listener it installs.
     */
    SwipeRefreshLayout refreshLayout;

    /**
     * Either constructor leaves the other content field null, and setChildrenVisibility skips a
     * null field.
     */
    public InfoStatePanel(Context context, ViewGroup container, View contentView) {
        this.context = context;
        this.container = container;
        this.contentView = contentView;
        state = -1;
    }

    public InfoStatePanel(Context context, ViewGroup container, List<View> contentViews) {
        this.context = context;
        this.container = container;
        this.contentViews = contentViews;
        state = -1;
    }

    /**
     * Applies to the single view, the list, or both, whichever were given; with neither it does
     * nothing.
     */
    private void setChildrenVisibility(int visibility) {
        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
        if (contentViews != null) {
            for (View view : contentViews) {
                view.setVisibility(visibility);
            }
        }
    }

    @SuppressLint("InflateParams")
    public void showLoading() {
        // The cast selects the String overload; null makes it use the default loading text.
        showLoading((String) null);
    }

    /**
     * A second call while already loading is ignored, even with different text.
     */
    public void showLoading(String text) {
        if (state == STATE_LOADING)
            return;
        state = STATE_LOADING;
        container.setVisibility(View.VISIBLE);
        setChildrenVisibility(View.GONE);

        View loading = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If the layout cannot be inflated or set up, a plain centred 15sp TextView with the same
        // text takes its place.
        try {
            loading = inflater.inflate(BaseUiResources.LayoutRes.loading_for_bgpageview, null);
            TextView textview = (TextView) loading.findViewById(BaseUiResources.IdRes.footer_search_text);
            if (text == null) {
                textview.setText(context.getString(BaseUiResources.BaseStrings.loading));
            } else {
                textview.setText(text);
            }
            ProgressBar progress = (ProgressBar) loading.findViewById(BaseUiResources.IdRes.footer_search_progress);
            // A failure loading the skin drawable only leaves the default spinner drawable; it
            // does not drop the inflated layout.
            try {
                Drawable skin = context.getResources().getDrawable(BaseUiResources.DrawableRes2.skin_web_loading);
                if (skin != null) {
                    progress.setIndeterminateDrawable(skin);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            TextView textview = new TextView(context);
            if (text == null) {
                textview.setText(context.getString(BaseUiResources.BaseStrings.loading));
            } else {
                textview.setText(text);
            }
            textview.setGravity(Gravity.CENTER);
            textview.setTextColor(context.getResources().getColor(BaseUiResources.ColorRes.information_refresh_textview));
            textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            loading = textview;
        }

        // Clearing first keeps exactly one placeholder in the container.
        container.removeAllViews();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, (hasTopPadding ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams
                .MATCH_PARENT));
        container.setPadding(0, hasTopPadding ? topPadding : 0, 0, 0);
        container.addView(loading, params);
        // Loading and error pages force a white background; refresh-error and empty pages leave
        // the background as it already is.
        container.setBackgroundColor(Color.WHITE);
    }

    public void showContent() {
        if (state == STATE_CONTENT)
            return;
        state = STATE_CONTENT;
        // Removing the placeholder here means the next show call inflates a new one.
        container.removeAllViews();
        container.setVisibility(View.GONE);
        setChildrenVisibility(View.VISIBLE);
    }

    @SuppressLint("InflateParams")
    public void showError(View.OnClickListener clickListener) {
        showError(null, null, clickListener);
    }

    @SuppressLint("InflateParams")
    public void showError(String tip, String snackbar, View.OnClickListener clickListener) {
        // A repeat call while an error is already showing is ignored, so a new tip, button text or
        // listener is not applied.
        if (state == STATE_ERROR)
            return;
        state = STATE_ERROR;
        setChildrenVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(context).inflate(BaseUiResources.LayoutRes.load_exception, null);
        // The button text changes only when snackbar is non-empty; the listener is set even when
        // it is null.
        TextView backIndex = (Button) view.findViewById(BaseUiResources.IdRes.back_index);
        backIndex.setOnClickListener(clickListener);
        if (!TextUtils.isEmpty(snackbar)) {
            backIndex.setText(snackbar);
        }

        TextView errorTip = (TextView) view.findViewById(BaseUiResources.IdRes.tv_err_tip);
        if (!TextUtils.isEmpty(tip)) {
            errorTip.setText(tip);
        }

        container.removeAllViews();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, (hasTopPadding ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams
                .MATCH_PARENT));
        container.setPadding(0, hasTopPadding ? topPadding : 0, 0, 0);
        container.addView(view, params);
        container.setBackgroundColor(Color.WHITE);
    }

    @SuppressLint("InflateParams")
    public void showEmpty() {
        // showEmptyWithAction sets the tip unconditionally, so the empty string here shows no tip
        // text.
        showEmpty("", false);
    }

    @SuppressLint("InflateParams")
    public void showEmpty(String tip) {
        showEmpty(tip, false);
    }

    public boolean isShowingContent() {
        return state == STATE_CONTENT;
    }

    @SuppressLint("InflateParams")
    public void showRefreshError(final Runnable refreshRunnable) {
        showRefreshError(null, refreshRunnable);
    }

    @SuppressLint("InflateParams")
    public void showRefreshError(String tip, final Runnable refreshRunnable) {
        showRefreshError(tip, null, refreshRunnable);
    }

    @SuppressLint("InflateParams")
    public void showRefreshError(String tip, String buttonText, final Runnable refreshRunnable) {
        // This guard covers all three showRefreshError overloads, since the shorter ones delegate
        // here.
        if (state == STATE_REFRESH_ERROR)
            return;
        state = STATE_REFRESH_ERROR;
        container.setVisibility(View.VISIBLE);
        setChildrenVisibility(View.GONE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(BaseUiResources.LayoutRes.swipe_refresh_tips, null);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(BaseUiResources.IdRes.empty_swipe_refresh_view);
        refreshLayout.setColorSchemeColors(SkinResources.getColor(view.getContext(), BaseUiResources.ColorRes
                .skin_comm_text_color));
        // Pulling down shows the spinner and runs the runnable if one was given; nothing in this
        // class turns the spinner off again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                if (refreshRunnable != null) {
                    refreshRunnable.run();
                }
            }
        });

        if (!TextUtils.isEmpty(tip)) {
            TextView errorTip = (TextView) view.findViewById(BaseUiResources.IdRes.tv_empty_tip);
            errorTip.setText(tip);
        }

        // The button appears only with non-empty text. It runs the same runnable but does not
        // start the spinner.
        if (!TextUtils.isEmpty(buttonText)) {
            TextView button = (TextView) view.findViewById(BaseUiResources.IdRes.back_index);
            button.setVisibility(View.VISIBLE);
            button.setText(buttonText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshRunnable != null) {
                        refreshRunnable.run();
                    }
                }
            });
        }

        container.removeAllViews();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, (hasTopPadding ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams
                .MATCH_PARENT));
        container.setPadding(0, hasTopPadding ? topPadding : 0, 0, 0);
        container.addView(view, params);
    }

    /**
     * This overload has no state check, so every call rebuilds the page. It inflates with the app
     * context from GameEnv, not the panel's context.
     */
    public void showEmpty(String tip, String buttonText, View.OnClickListener clickListener) {
        state = STATE_EMPTY;
        container.setVisibility(View.VISIBLE);
        setChildrenVisibility(View.GONE);

        View view = LayoutInflater.from(GameEnv.getInstance().getContext())
                .inflate(BaseUiResources.LayoutRes.nothing_page, null);

        if (!TextUtils.isEmpty(tip)) {
            TextView emptyTip = (TextView) view.findViewById(BaseUiResources.IdRes.tv_empty_tip);
            emptyTip.setText(tip);
        }

        TextView button = (Button) view.findViewById(BaseUiResources.IdRes.back_index);
        if (!TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
        }
        // Without a listener the button is INVISIBLE, so it keeps its layout space rather than
        // collapsing.
        button.setVisibility(clickListener != null ? View.VISIBLE : View.INVISIBLE);
        if (clickListener != null) {
            button.setOnClickListener(clickListener);
        }

        container.removeAllViews();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, (hasTopPadding ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams
                .MATCH_PARENT));
        container.setPadding(0, hasTopPadding ? topPadding : 0, 0, 0);
        container.addView(view, params);
    }

    public void showEmpty(String tip, boolean ignore) {
        showEmptyWithAction(tip, null, null, ignore);
    }

    public void showEmptyWithAction(String tip, String picUrl, final HomePageFunction button, boolean ignore) {
        // The ignore flag decides which state applies. A repeat call in that same state returns
        // early, even with a different tip, picture or button.
        if (ignore) {
            if (state == STATE_RECOMMENDED) return;
            else state = STATE_RECOMMENDED;
        } else {
            if (state == STATE_EMPTY) return;
            else state = STATE_EMPTY;
        }
        container.setVisibility(View.VISIBLE);
        setChildrenVisibility(View.GONE);

        View view = LayoutInflater.from(GameEnv.getInstance().getContext())
                .inflate(BaseUiResources.LayoutRes.nothing_page, null);

        if (button != null) {
            TextView backButton = (Button) view.findViewById(BaseUiResources.IdRes.back_index);
            backButton.setVisibility(View.VISIBLE);
            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            backButton.setText("" + button.name);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriRouter.openJson(v.getContext(), button.getJson());
                }
            });
        }

        // The image view's background is cleared before the picture at picUrl is loaded into it;
        // with an empty or null URL the layout's image is left as is.
        if (!TextUtils.isEmpty(picUrl)) {
            ImageView img = (ImageView) view.findViewById(BaseUiResources.IdRes.iv_empty_img);
            img.setBackground(null);
            ImageRequests.loadIntoView(picUrl, (View) img);
        }

        TextView emptyTip = (TextView) view.findViewById(BaseUiResources.IdRes.tv_empty_tip);
        emptyTip.setText(tip);
        ViewGroup.LayoutParams lp = emptyTip.getLayoutParams();
        // For the ignore variant, a zero anchor removes the tip's BELOW rule and the tip is
        // centred in its parent instead.
        if (ignore && lp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.BELOW, 0);
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        emptyTip.setLayoutParams(lp);

        container.removeAllViews();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, (hasTopPadding ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams
                .MATCH_PARENT));
        container.setPadding(0, hasTopPadding ? topPadding : 0, 0, 0);
        container.addView(view, params);
    }

    /**
     * Reads the tip from "t", the picture URL from "p" and an optional "button" object; missing
     * strings come back as "". With null data nothing happens and the state is unchanged.
     */
    public void showEmptyFromJson(JSONObject data, boolean ignore) {
        if (data != null) {
            JSONObject button = data.optJSONObject("button");
            showEmptyWithAction(data.optString("t"), data.optString("p"),
                    button == null ? null : new HomePageFunction(button), ignore);
        }
    }

    /**
     * Sets the background only when a container exists; loading and error pages later override it
     * with white.
     */
    public void setContainerBackground(int res) {
        if (container != null) {
            container.setBackgroundResource(res);
        }
    }

    /**
     * Zero switches the padding off. For example, setTopPadding(120) makes later placeholders
     * WRAP_CONTENT under 120 pixels of top padding.
     */
    public void setTopPadding(int topPadding) {
        if (topPadding != 0) {
            this.hasTopPadding = true;
            this.topPadding = topPadding;
        } else {
            this.hasTopPadding = false;
        }
    }
}
