/*
 * Abstract fragment that pairs a header ViewPager of tab views (indicatorPager) with a content
 * ViewPager of child fragments (contentPager) and keeps their selected positions in step.
 * Subclasses supply counts, tab views, fragments, item identifiers and selectability through the
 * abstract methods. onViewCreated wires both adapters, the page transformers that scale and fade
 * tabs and fade content, and the listeners. Touches on the overlay indicatorParent are all passed
 * to indicatorPager; a tap is first matched to a tab by position, mapped through its tagged item
 * and findPosition to a page index, and selected. Call refreshAdapters after subclass data changes
 * so both pagers rebuild their pages.
 */
package com.tencent.gamehelper.view;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.tencent.bible.utils.DeviceUtils;
import com.tencent.bible.utils.ViewTags;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.ui.information.view.FixedSubPageAdapter;

/**
 * 头部页签滑动
 */
public abstract class IndicatorViewPagerFragment extends BaseFragment {
    protected ViewPager indicatorPager;
    /**
     * indicatorPager的遮罩层，触摸事件由它转发给indicatorPager
     */
    protected ViewGroup indicatorParent;
    /**
     * 页面切换
     */
    protected ViewPager contentPager;
    public IndicatorPagerAdapter indicatorAdapter;
    public ContentPagerAdapter contentAdapter;
    /**
     * 外层ViewPager，触摸时禁止其拦截事件
     */
    protected ViewPager outerPager;
    /**
     * ViewTags keys on each tab view: 100 holds the IdentifiedItem from getPageAdapterItem and 101
     * holds whether the tab was current when it was created; touch handling and
     * IndicatorPagerAdapter.notifyDataSetChanged read them back.
     */
    final int indicatorTagKey = 100;
    final int selectedTagKey = 101;

    /**
     * Kept as fields so IndicatorPagerAdapter.notifyDataSetChanged can call indicatorTransformer
     * directly to restyle tabs.
     */
    private ContentFragmentPageTransformer contentTransformer;
    private IndicatorPageTransformer indicatorTransformer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppRes.LayoutRes.indicator_view_pager_fragment_float, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        indicatorPager = (ViewPager) view.findViewById(AppRes.IdRes.indicator_switcher);
        contentPager = (ViewPager) view.findViewById(AppRes.IdRes.content_view_pager);
        indicatorParent = (ViewGroup) view.findViewById(AppRes.IdRes.indicator_switcher_parent);
        if (Build.VERSION.SDK_INT < 21) {//小于5.0时取消indicatorParent的滚动标志
            ViewGroup.LayoutParams layoutParams = indicatorParent.getLayoutParams();
            if (layoutParams instanceof AppBarLayout.LayoutParams) {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) layoutParams;
                params.setScrollFlags(0);
                // Setting the params again makes the view use the cleared flags, so the bar does
                // not scroll away with the AppBarLayout.
                indicatorParent.setLayoutParams(params);
            }
        }

        indicatorAdapter = new IndicatorPagerAdapter();
        indicatorPager.setAdapter(indicatorAdapter);

        indicatorTransformer = new IndicatorPageTransformer();
        // Both pagers use reverse drawing order with their transformers.
        indicatorPager.setPageTransformer(true, indicatorTransformer);

        // The child fragment manager makes the content fragments belong to this fragment rather
        // than to the activity.
        contentAdapter = new ContentPagerAdapter(getChildFragmentManager());

        contentPager.setAdapter(contentAdapter);
        contentTransformer = new ContentFragmentPageTransformer();
        contentPager.setPageTransformer(true, contentTransformer);

        // Runs after both adapters are attached so the first notify also restyles the tabs through
        // the transformer.
        refreshAdapters();

        //根据屏幕宽度计算indicatorPager的缓存页数
        int childViewWidth = getContext().getResources().getDimensionPixelSize(AppRes.DimenRes.skin_chat_game_icon_outer_width);
        // Integer division of the screen width by one tab's width, e.g. 1080 / 216 = 5, keeps
        // about a screenful of tab views alive on each side.
        int offscreenLimit = DeviceUtils.getScreenWidth(getContext()) / childViewWidth;
        indicatorPager.setOffscreenPageLimit(offscreenLimit);

        // touchedView, downX and downY carry one gesture's down state to its up event.
        indicatorParent.setOnTouchListener(new View.OnTouchListener() {
            private View touchedView;
            private int downX;
            private int downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchedView = findTouchedChild(event);
                        if (outerPager != null) {
                            // While a finger is down on the tabs, the enclosing pager must not
                            // take the gesture as its own page swipe.
                            outerPager.requestDisallowInterceptTouchEvent(true);
                        }
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (outerPager != null) {
                            outerPager.requestDisallowInterceptTouchEvent(false);
                        }
                        int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // A move beyond the touch slop on either axis, e.g. 20px against a slop of
                        // 16, clears touchedView so the up event is not treated as a tap.
                        if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {//该事件为滑动操作
                            downX = downY = 0;
                            touchedView = null;
                        }
                        View tempTouchedView = findTouchedChild(event);
                        // A tap counts only if the same tab child is under the finger at both down
                        // and up.
                        if (touchedView != null && tempTouchedView == touchedView) {
                            int index = indicatorPager.indexOfChild(tempTouchedView);
                            Object tagView = ViewTags.getTag(tempTouchedView, indicatorTagKey);
                            // index -1 means the view is no longer a child of indicatorPager;
                            // without the tagged item no page index can be found.
                            if (index != -1 && tagView instanceof FixedSubPageAdapter.IdentifiedItem) {
                                FixedSubPageAdapter.IdentifiedItem identifiedItem = (FixedSubPageAdapter.IdentifiedItem) tagView;
                                int pageIndex = findPosition(identifiedItem);
                                if (pageIndex != -1
                                        && isPageSelectable(indicatorPager, pageIndex)) {
                                    indicatorPager.setCurrentItem(pageIndex);
                                }
                            }
                        }
                        touchedView = null;
                        break;
                }
                // Every event, tap or not, still goes to indicatorPager so it can be swiped
                // through the overlay, and its return value decides whether the event is consumed.
                return indicatorPager.onTouchEvent(event);
            }
        });

        indicatorPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (indicatorParent != null) {
                    // Redraws the overlay on each scroll step so it stays in sync with the moving
                    // tabs.
                    indicatorParent.invalidate();
                }
            }
        });

        indicatorPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                int indicatorCount = getIndicatorCount();
                // Tabs at or past getIndicatorCount have no content page, so the selection snaps
                // back, e.g. with 3 content pages, selecting tab 4 moves to tab 2, which then
                // syncs the content pager.
                if (position < indicatorCount) {
                    contentPager.setCurrentItem(position, true);
                } else {
                    indicatorPager.setCurrentItem(indicatorCount - 1, true);
                }
            }
        });
        contentPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                int pageCount = getPageCount();
                // The reverse sync; together the two listeners keep both pagers on the same index.
                if (position < pageCount) {
                    indicatorPager.setCurrentItem(position, true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
    }

    /**
     * Both adapters return POSITION_NONE, so each notify discards and recreates every page from
     * the abstract methods.
     */
    protected void refreshAdapters() {
        indicatorAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();
    }

    public void setOuterPager(ViewPager outerPager) {
        this.outerPager = outerPager;
    }

    /**
     * Returns the first child in child order whose on-screen left edge and width contain the event
     * x and whose y falls between indicatorPager's top and bottom. The bounds are strict, so a
     * point exactly on an edge matches nothing, and null means no tab was hit.
     */
    private View findTouchedChild(MotionEvent event) {
        final int childCount = indicatorPager.getChildCount();
        int[] location = new int[2];
        View child = null;
        for (int i = 0; i < childCount; i++) {
            child = indicatorPager.getChildAt(i);
            child.getLocationOnScreen(location);
            int leftEdge = location[0];
            int topEdge = indicatorPager.getTop();
            int rightEdge = location[0] + child.getWidth();
            int bottomEdge = indicatorPager.getBottom();
            float x = event.getX();
            float y = event.getY();
            if (x > leftEdge && x < rightEdge && y > topEdge && y < bottomEdge) {
                return child;
            }
        }
        return null;
    }

    /**
     * Number of tab views; drives IndicatorPagerAdapter.getCount.
     */
    public abstract int getPageCount();

    public abstract View createPageView(ViewGroup viewGroup, int i);

    /**
     * Checked before a tapped tab is selected; false leaves the current tab in place.
     */
    public abstract boolean isPageSelectable(ViewPager viewPager, int index);

    public abstract Fragment createFragment(int index);

    public abstract FixedSubPageAdapter.IdentifiedItem getPageAdapterItem(int index);

    /**
     * Number of content fragments; drives ContentPagerAdapter.getCount and caps which tab can stay
     * selected.
     */
    public abstract int getIndicatorCount();

    /**
     * Maps a tab's tagged item back to its page index; -1 means no page, and the tap is ignored.
     */
    public abstract int findPosition(FixedSubPageAdapter.IdentifiedItem identifiedItem);

    /**
     * Within [-1, 1] scale and alpha move linearly from their minimums at the edges to 1 at the
     * centre, e.g. position -0.5 gives scale 0.6 + 0.4 * 0.5 = 0.8 and alpha 0.66 + 0.34 * 0.5 =
     * 0.83; outside that range both stay at their minimums.
     */
    public class IndicatorPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            if (page == null) {
                return;
            }
            TLog.d(logTag, page + " positon:" + position);
            final float alphaMinimum = 0.66f;
            final float alphaOffset = 1f - alphaMinimum; //0.34f;
            final float scaleMinimum = 0.6f;
            final float scaleOffset = 1f - scaleMinimum;//0.4f ;
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.setAlpha(alphaMinimum);
                page.setScaleX(scaleMinimum);
                page.setScaleY(scaleMinimum);
            } else if (position <= 0) {
                // [-1,0]，在左侧
                float scaleFactor = scaleMinimum + scaleOffset * (1 - Math.abs(position));
                float alphaFactor = alphaMinimum + alphaOffset * (1 - Math.abs(position));
                page.setAlpha(alphaFactor);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

                TLog.d(logTag, page + " positon:" + position + " scale:" + scaleFactor);
            } else if (position <= 1) {
                // (0,1]，在右侧
                float scaleFactor = scaleMinimum + scaleOffset * (1 - Math.abs(position));
                float alphaFactor = alphaMinimum + alphaOffset * (1 - Math.abs(position));
                page.setAlpha(alphaFactor);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

                TLog.d(logTag, page + " positon:" + position + " scale:" + scaleFactor);
            } else {
                // (1,+Infinity]，在右侧之外
                page.setAlpha(alphaMinimum);
                page.setScaleX(scaleMinimum);
                page.setScaleY(scaleMinimum);
            }
        }
    }

    /**
     * Tab views come from createPageView and are added to the pager, and each is tagged with its
     * item and its selected flag for touch handling and restyling.
     */
    private class IndicatorPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            View child = createPageView(viewGroup, position);

            viewGroup.addView(child);
            ViewTags.setTag(child, indicatorTagKey, getPageAdapterItem(position));
            ViewTags.setTag(child, selectedTagKey, indicatorPager.getCurrentItem() == position);
            return child;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that no existing page keeps its place, so each notify
            // recreates them all.
            return POSITION_NONE;
        }

        /**
         * After the base notify, each child tagged with a selected flag is restyled: a selected
         * tab gets position 0 (scale and alpha 1), any other gets -1 (scale 0.6, alpha 0.66).
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            int childCount = indicatorPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = indicatorPager.getChildAt(i);
                Object selectedObj = ViewTags.getTag(child, selectedTagKey);
                if (selectedObj instanceof Boolean) {
                    boolean isSelect = (boolean) selectedObj;
                    float offset = isSelect ? 0 : -1;
                    indicatorTransformer.transformPage(child, offset);
                }
            }

        }
    }

    /**
     * Alpha is 1 - |position| inside [-1, 1], e.g. 0.25 gives 0.75, and 0 outside, so only the
     * current page and its neighbours show while swiping.
     */
    public class ContentFragmentPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            if (page != null) {
                TLog.d(logTag, page + " positon:" + position);
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    page.setAlpha(0);
                } else if (position <= 0) {
                    // [-1,0]，在左侧
                    float alphaMinimum = 0f;
                    float alphaOffset = 1f;
                    float alphaFactor = alphaMinimum + alphaOffset * (1 - Math.abs(position));
                    page.setAlpha(alphaFactor);
                    TLog.d(logTag, page + " positon:" + position);
                } else if (position <= 1) {
                    // (0,1]，在右侧
                    float alphaMinimum = 0f;
                    float alphaOffset = 1f;
                    float alphaFactor = alphaMinimum + alphaOffset * (1 - Math.abs(position));
                    page.setAlpha(alphaFactor);
                    TLog.d(logTag, page + " positon:" + position + " alphaFactor:" + alphaFactor);
                } else {
                    // 右侧之外隐藏
                    page.setAlpha(0);
                }
            }
        }
    }

    /**
     * Content pages are fragments; their count, creation and identity come from the outer
     * fragment's abstract methods.
     */
    private class ContentPagerAdapter extends FixedSubPageAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment createFragment(int position) {
            // The outer reference is required, because an unqualified call here would resolve to
            // this adapter's own createFragment and recurse.
            return IndicatorViewPagerFragment.this.createFragment(position);
        }

        @Override
        public FixedSubPageAdapter.IdentifiedItem getItemInfo(int position) {
            return getPageAdapterItem(position);
        }

        @Override
        public int getCount() {
            return getIndicatorCount();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
