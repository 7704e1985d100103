/*
 * List footer that inflates the loading_foot layout into this FrameLayout. It has setters for the
 * tip text, for the visibility of the footer container, spinner and text together, and for the
 * spinner alone.
 */
package com.tencent.gamehelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gamehelper.base.ui.BaseUiResources;

/**
 * 加载更多视图
 */
@SuppressLint("InflateParams")
public class LoadingFooterView extends FrameLayout {

    private TextView footerText;
    private View footerView;

    public LoadingFooterView(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root ignores the layout root's XML layout params, and FrameLayout
        // supplies default ones when adding it.
        addView(inflater.inflate(BaseUiResources.LayoutRes.loading_foot, null));

        initViews();
    }

    private void initViews(){
        footerText = (TextView) findViewById(BaseUiResources.IdRes.footer_search_text);
        footerView = findViewById(BaseUiResources.IdRes.listview_footer_view);
    }

    /**
     * 设置footer的文本,不设置使用默认值
     */
    public void setFooterText(String text){
        // Null keeps the current text.
        if (text != null){
            footerText.setText(text);
        }
    }

    /**
     * Applies one value to the container, spinner and text together; setLoadingVisibility changes
     * only the spinner, so after hiding the footer this is the call that shows all three again.
     */
    public void setFooterVisibility(int visibility){
        footerView.setVisibility(visibility);
        View child = findViewById(BaseUiResources.IdRes.footer_search_progress);
        child.setVisibility(visibility);
        child = findViewById(BaseUiResources.IdRes.footer_search_text);
        child.setVisibility(visibility);
    }

    /** Shows or hides the spinner, keeping the text. */
    public void setLoadingVisibility(int visibility) {
        findViewById(BaseUiResources.IdRes.footer_search_progress).setVisibility(visibility);
    }
}
