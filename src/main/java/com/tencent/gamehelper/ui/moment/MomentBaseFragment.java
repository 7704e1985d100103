/*
 * Base fragment for moment list screens. Callers configure it before it starts by setting a
 * ContextWrapper, the header visibility and the toggle texts; onStart then applies these to the
 * root view. The essence/latest toggle frame writes params.essence and calls onEssenceSwitched so
 * a subclass can reload its list. createHeaderView builds params from the fragment arguments when
 * none were set. refresh scrolls whichever list the subclass returns from getScrollableView back
 * to the top.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.res.ResourceIds;
import com.tencent.gamehelper.ui.main.BaseContentFragment;

import org.json.JSONObject;

public class MomentBaseFragment extends BaseContentFragment implements MomentMainFragment.TabRefreshable {
    private TextView       switchStateView;
    private TextView       currentStateView;
    private View           stateFrame;
    protected ContextWrapper params;
    protected boolean      hideHeader;
    protected String       sourceTag;
    /**
     * listType and selectedType are only stored here; selectedType stays -1 until setSelectedType
     * is called.
     */
    protected int listType = 0;
    protected int selectedType = -1;
    protected boolean stateFrameEnabled;
    /**
     * Default tab texts, replaced in setTabTitles only by non-empty values.
     */
    protected String essenceTitle = "精品动态";
    protected String latestTitle = "最新动态";
    protected String viewEssenceText = "查看精品";
    protected String viewAllText = "查看全部";

    @Override
    public void onStart() {
        super.onStart();

        // hideHeader and stateFrameEnabled are read on every start, so their setters must run
        // before onStart to affect that start.
        if (hideHeader) {
            hideTitleBar();
        }
        if (stateFrameEnabled) {
            showStateFrame();
        }
    }

    @Override
    public void refreshData() {
    }

    /**
     * A null params here is not an error; createHeaderView later builds one from the arguments.
     */
    public void setParamsWithKey(ContextWrapper params, String sourceTag) {
        this.params = params;
        this.sourceTag = sourceTag;
    }

    public void setListType(int state) {
        listType = state;
    }

    public void setSelectedType(int type) {
        this.selectedType = type;
    }

    public void setParams(ContextWrapper params) {
        this.params = params;
    }

    /**
     * The base returns null; subclasses can override it to supply extra data.
     */
    public JSONObject getExtraData() {
        return null;
    }

    /**
     * 设置是否隐藏header；默认显示
     */
    public void setHideHeader(boolean hide) {
        hideHeader = hide;
    }

    /**
     * 隐藏标题栏，在需要隐藏标题的地方调用或者重写
     */
    protected void hideTitleBar() {
        View rootView = getView();
        if (rootView == null) {
            return;
        }

        // The root layout must contain both title ids, because the lookups are used without a null
        // check.
        View titleBg = rootView.findViewById(ResourceIds.AppResources.IdRes.moment_title_bg);
        titleBg.setVisibility(View.GONE);

        View titleBar = rootView.findViewById(ResourceIds.AppResources.IdRes.moment_title_bar);
        titleBar.setVisibility(View.GONE);
    }

    @Nullable
    protected MomentHeaderController createHeaderView(boolean bindBackgroundClick, String sourceTag) {
        Log.i("mHideHeaderView", "mHideHeaderView " + hideHeader);
        // The built params object is kept in the field, so later calls and both toggle listeners
        // work on the same instance.
        if (params == null) {
            params = buildParams();
        }
        MomentHeaderController controller = null;
        // When the header is hidden this returns null and bindBackgroundClick is ignored.
        if (!hideHeader) {
            controller = new MomentHeaderController(this, params, sourceTag);
            if (bindBackgroundClick) {
                controller.bindBackgroundClick();
            }
        }
        return controller;
    }

    public void setTabTitles(boolean enabled, String essenceTitle, String latestTitle, String viewEssenceText, String viewAllText) {
        // The enabled flag is applied even when every text is empty; for example,
        // setTabTitles(true, "", null, "", "") shows the frame with all four default texts.
        this.stateFrameEnabled = enabled;
        if (!TextUtils.isEmpty(essenceTitle)) {
            this.essenceTitle = essenceTitle;
        }
        if (!TextUtils.isEmpty(latestTitle)) {
            this.latestTitle = latestTitle;
        }
        if (!TextUtils.isEmpty(viewEssenceText)) {
            this.viewEssenceText = viewEssenceText;
        }
        if (!TextUtils.isEmpty(viewAllText)) {
            this.viewAllText = viewAllText;
        }
    }

    private void showStateFrame() {
        if (getView() == null) {
            return;
        }
        // A layout without state_frame makes this a no-op, leaving both TextView fields unset.
        stateFrame = getView().findViewById(ResourceIds.AppResources.IdRes.state_frame);
        if (stateFrame != null) {
            stateFrame.setVisibility(View.VISIBLE);
            currentStateView = (TextView) stateFrame.findViewById(ResourceIds.AppResources.IdRes.current_state);
            switchStateView = (TextView) stateFrame.findViewById(ResourceIds.AppResources.IdRes.switch_state);
            // Every call shows the state held in params.essence, with the button offering the
            // other view.
            if (params != null && params.essence == 1) {
                currentStateView.setText(essenceTitle);
                switchStateView.setText(viewAllText);
                switchStateView.setOnClickListener(showLatestListener);
            } else {
                currentStateView.setText(latestTitle);
                switchStateView.setText(viewEssenceText);
                switchStateView.setOnClickListener(showEssenceListener);
            }
        }
    }

    /**
     * 精品/全部切换后调用，由子类重写以重新加载列表
     */
    public void onEssenceSwitched() {
    }

    /**
     * Each listener installs the other on the switch button, so one button alternates between the
     * views. Each click writes essence into params, which must already be set.
     */
    private View.OnClickListener showEssenceListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            params.essence = 1;
            currentStateView.setText(essenceTitle + "");
            switchStateView.setText(viewAllText + "");
            switchStateView.setOnClickListener(showLatestListener);
            onEssenceSwitched();
        }
    };

    private View.OnClickListener showLatestListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Writing 0 puts params back in the latest state that showStateFrame uses when essence
            // is not 1.
            params.essence = 0;
            currentStateView.setText(latestTitle+ "");
            switchStateView.setText(viewEssenceText + "");
            switchStateView.setOnClickListener(showEssenceListener);
            onEssenceSwitched();
        }
    };

    protected void applyListDivider(ListView lv) {
        if (lv != null) {
            int height;
            Context appContext = GameEnv.getInstance().getContext();
            int color;
            // UI type 1 gives a thick 8dp separator in the page background color. Any other value
            // gives a 0.5dp hairline in c7, raised to at least 1 px so a zero conversion cannot
            // hide the divider.
            if (PrefsHelper.getDefault().getInt2("MOMENT_UI_TYPE") == 1) {
                height = DisplayUtil.dpToPx(appContext, 8.0f);
                color = appContext.getResources().getColor(ResourceIds.AppResources.ColorIds.page_background_color);
            }else{
                height = DisplayUtil.dpToPx(appContext, 0.5f);
                height = height > 0 ? height : 1;
                color = appContext.getResources().getColor(ResourceIds.AppResources.ColorIds.c7);
            }
            lv.setDivider(new ColorDrawable(color));
            lv.setDividerHeight(height);
        }
    }

    private ContextWrapper buildParams() {
        ContextWrapper mParams = new ContextWrapper();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Missing keys read as 0 (Bundle defaults) and are passed to init in the order _fid,
            // _sc, _st. With no arguments at all, the wrapper is returned without init.
            long aid = bundle.getLong("_fid");
            int tp = bundle.getInt("_sc");
            int rf = bundle.getInt("_st");
            mParams.init(aid, tp, rf);
        }
        return mParams;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The hide-header flag is kept across recreation under the ARG_KEY_HIDE_HEAD key.
        outState.putBoolean("ARG_KEY_HIDE_HEAD", hideHeader);
    }

    /**
     * Subclasses return their RecyclerView or ListView; the base null makes refresh do nothing.
     */
    protected View getScrollableView() {
        return null;
    }

    @Override
    public void refresh() {
        View scrollableView = getScrollableView();
        if (scrollableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                int pos = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                // A far-down list first jumps to item 1 without animation, so the smooth scroll
                // covers only one item. For example, from item 40 it snaps to 1 and then glides to
                // 0. Only LinearLayoutManager gets this jump; other layout managers smooth-scroll
                // the whole distance.
                if (pos > 1) {
                    recyclerView.scrollToPosition(1);
                }
            }
            recyclerView.smoothScrollToPosition(0);
        } else if (scrollableView instanceof ListView) {
            ListView listView = (ListView) scrollableView;
            int pos = listView.getFirstVisiblePosition();
            // The ListView path uses the same jump-then-glide steps, using setSelection for the
            // instant move.
            if (pos > 1) {
                listView.setSelection(1);
            }
            listView.smoothScrollToPosition(0);
        }
    }

}
