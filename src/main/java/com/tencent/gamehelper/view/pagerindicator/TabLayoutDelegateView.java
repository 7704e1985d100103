/*
 * Wraps a TabLayout inside a FrameLayout and fills it with one TabView per ViewPager page, keeping
 * the selected tab and the current page in step in both directions. setupWithViewPager builds the
 * tabs, swaps the page listener onto the new pager and calls refreshTabs. refreshTabs pulls
 * optional left icons and right marks from the adapter when it implements IconPagerAdapter or
 * PageWidthProvider, then restyles every tab. The style setters only store values. TabView reads
 * the text fields whenever its selection changes, but reads the background fields only while
 * setupWithViewPager builds the tabs, so those must be set before that call.
 */
package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.utils.DeviceUtils;
import com.tencent.gamehelper.base.ui.BaseUiResources;

public class TabLayoutDelegateView extends FrameLayout {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Sizes are applied in pixels. The -1 defaults are used as they are if no setter runs; as a
     * color int, -1 is opaque white.
     */
    private float      selectTextSize = -1f;
    private float      normalTextSize = -1f;
    private int        selectTextColor = -1;
    private int     normalTextColor = -1;
    private boolean selectTextBold = false;
    private int textBackgroundRes;
    private int tabBackgroundRes;
    /**
     * Used to derive the default tab width: 288 / 4.5 gives 64 dp per tab, so about four and a
     * half tabs fit in 288 dp.
     */
    private float visibleTabCount = 4.5f;
    /**
     * Zero means the width is not yet computed. It is computed on the first setup and reused by
     * later setups.
     */
    private int tabWidth = 0;
    /**
     * Kept so the next setupWithViewPager call can detach it from the previous pager before
     * attaching a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public TabLayoutDelegateView( @NonNull Context context) {
        this(context, null);
    }

    public TabLayoutDelegateView( @NonNull Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TabLayoutDelegateView( @NonNull Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(BaseUiResources.LayoutRes._tab_layout_, this, true);
        tabLayout = findViewById(BaseUiResources.IdRes.__tab_layout__);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // An indicator height of zero hides the underline, so selection shows only through TabView
        // text styling.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The cast assumes every tab's custom view is a TabView, which holds for tabs
                // built in setupWithViewPager.
                TabView tabView = (TabView)tab.getCustomView();
                if(tabView != null){
                    tabView.setSelected(true);
                }
                // The position check skips setCurrentItem when the pager is already on this page,
                // for example when the selection came from the pager side.
                if(viewPager != null && viewPager.getCurrentItem() != tab.getPosition()){
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TabView tabView = (TabView)tab.getCustomView();
                if(tabView != null){
                    tabView.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                TabView tabView = (TabView)tab.getCustomView();
                if(tabView != null){
                    tabView.setSelected(true);
                }
                if(viewPager != null && viewPager.getCurrentItem() != tab.getPosition()){
                    viewPager.setCurrentItem(tab.getPosition());
                }
                // Reselecting reloads icons and marks from the adapter and reapplies
                // selected/normal styling to all tabs.
                refreshTabs();
            }
        });
    }

    public void setupWithViewPager(ViewPager viewPager){
        // For example, with the default 4.5 this is dpToPx(64). The width is cached, so changing
        // visibleTabCount later has no effect.
        if(tabWidth == 0){
            tabWidth = DensityUtils.dpToPx(getContext(), 288f/ visibleTabCount);
        }
        // Old tabs are cleared so repeated setups do not append duplicates.
        tabLayout.removeAllTabs();
        if(this.viewPager != null && pageChangeListener != null){
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        // The pager must already have an adapter; getCount is called on it directly.
        final int pageCount = pagerAdapter.getCount();
        // Fixed mode for four or fewer pages, scrollable otherwise.
        if(pageCount <= 4){
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }else{
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        for(int i=0; i<pageCount; i++){
            CharSequence pageTitle = pagerAdapter.getPageTitle(i);
            TabView tabView = new TabView(getContext());
            // LayoutParams here resolves to FrameLayout.LayoutParams: fixed tabWidth pixels, full
            // height.
            tabView.setLayoutParams(new LayoutParams(tabWidth, LayoutParams.MATCH_PARENT));
            tabView.setTitle(pageTitle);
            // Backgrounds are read only here, so setTabBackgroundRes or setTextBackgroundRes
            // called after setup does not change existing tabs.
            tabView.setBackgroundResource(tabBackgroundRes);
            tabView.setTextBackgroundRes(textBackgroundRes);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(tabView);
            tabLayout.addTab(tab);
        }
        // The assignment stores the listener for removal on the next setup.
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page changes made by swiping move the tab strip to the new position.
                tabLayout.setScrollPosition(i, 0, true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Aligns the strip with whatever page the pager already shows before any swipe happens.
        tabLayout.setScrollPosition(this.viewPager.getCurrentItem(), 0, true);
        refreshTabs();

        //对于tab少于等于4个的时候，降低tab宽度,是均分宽度
        if(pageCount <= 4){
            // Posted so it runs after a layout pass, when getMeasuredWidth is usually known. If it
            // is still zero, the screen width minus this view's padding is used.
            this.post(new Runnable() {
                @Override
                public void run() {
                    int width = getMeasuredWidth();
                    if(width == 0){
                         width = DeviceUtils.getScreenWidth(getContext()) - getPaddingLeft() - getPaddingRight();
                    }
                    // Divides by 4 regardless of page count. For example, 1080 px gives 270 px per
                    // tab, so three pages fill 810 px.
                    width = width/4;
                    for(int i=0; i<pageCount; i++){
                        TabView tabView = (TabView) tabLayout.getTabAt(i).getCustomView();
                        ViewGroup.LayoutParams layoutParams = tabView.getLayoutParams();
                        layoutParams.width = width;
                        tabView.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    /**
     * Must only run after setupWithViewPager, since it reads viewPager without a null check.
     */
    public void refreshTabs(){
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        IconPagerAdapter iconPagerAdapter = null;
        if(pagerAdapter instanceof IconPagerAdapter){
            iconPagerAdapter = (IconPagerAdapter) pagerAdapter;
        }
        PageWidthProvider pageWidthProvider = null;
        if(pagerAdapter instanceof PageWidthProvider){
            pageWidthProvider = (PageWidthProvider) pagerAdapter;
        }
        int currentItem = viewPager.getCurrentItem();
        final int tabCount = tabLayout.getTabCount();
        for(int i=0; i<tabCount; i++){
            TabView tabView = (TabView) tabLayout.getTabAt(i).getCustomView();
            // Stops at the first tab without a custom view; later tabs are left unchanged.
            if(tabView == null){
                break;
            }
            TextView textView = tabView.getTextView();
            // Zero means no icon. The same rule applies to the right mark below.
            int leftDrawableRes = 0;
            if(iconPagerAdapter != null){
                leftDrawableRes = iconPagerAdapter.getIconResId(i);
            }
            int rightDrawableRes = 0;
            if(pageWidthProvider != null){
                rightDrawableRes = pageWidthProvider.getPageMarkRes(i);
            }
            Drawable leftDrawable = null;
            if(leftDrawableRes != 0){
                leftDrawable = SkinResources.getDrawable(getContext(), leftDrawableRes);
            }
            Drawable rightDrawable = null;
            if(rightDrawableRes != 0){
                rightDrawable = SkinResources.getDrawable(getContext(), rightDrawableRes);
            }
            // Passing null for a missing drawable clears any icon left from an earlier refresh.
            textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
            // Restyles each tab from the pager's current item, not from TabLayout's own selection.
            tabView.setSelected(currentItem == i);
        }
    }

    /**
     * The text setters take effect on each TabView's next setSelected call, so refreshTabs is
     * needed to restyle tabs that already exist.
     */
    public void setSelectTextSize(float selectTextSize) {
        this.selectTextSize = selectTextSize;
    }

    public void setNormalTextSize(float normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public void setSelectTextBold(boolean selectTextBold) {
        this.selectTextBold = selectTextBold;
    }

    /**
     * 设置每个tab文字的背景，选中和非选中背景同时设置
     */
    public void setTextBackgroundRes(int textBackgroundRes) {
        this.textBackgroundRes = textBackgroundRes;
    }

    public void setTabBackgroundRes(int tabBackgroundRes) {
        this.tabBackgroundRes = tabBackgroundRes;
    }

    /**
     * A non-static inner class, so it reads the outer view's current style fields each time its
     * selection changes.
     */
    public class TabView extends LinearLayout{

        private TextView textView;
        private CharSequence title;

        public TabView(Context context) {
            super(context);
            textView = new TextView(getContext());
            // Every tab starts in the normal style until setSelected is applied.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            textView.setTextColor(normalTextColor);
            textView.getPaint().setFakeBoldText(false);
            // All tabs share this text id, so a lookup by id is only unique within a single
            // TabView.
            textView.setId(BaseUiResources.IdRes.tab_indicator_text_id);
            textView.setGravity(Gravity.CENTER);
            addView(textView,new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            setGravity(Gravity.CENTER);
            setOrientation(LinearLayout.VERTICAL);
        }

        public TextView getTextView() {
            return textView;
        }

        @Override
        public void setSelected(boolean selected) {
            // The container and the text view both get the selected state, so selector drawables
            // on either react.
            super.setSelected(selected);
           textView.setSelected(selected);
            if(selected){
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTextSize);
                textView.setTextColor(selectTextColor);
                // Fake bold is drawn by the paint rather than through a typeface; unselected tabs
                // always turn it off.
                textView.getPaint().setFakeBoldText(selectTextBold);
            }else{
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                textView.setTextColor(normalTextColor);
                textView.getPaint().setFakeBoldText(false);
            }
        }

        public void setTitle(CharSequence title) {
            this.title = title;
            textView.setText(title);
        }

        public void setTextBackgroundRes(int textBackgroundRes){
            // The resource applies to the text view only; the tab container's own background is
            // set separately.
            textView.setBackgroundResource(textBackgroundRes);
        }
    }

}
