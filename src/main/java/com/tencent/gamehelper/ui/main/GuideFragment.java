/*
 * Shows a swipeable sequence of guide images, one page per drawable id passed in through
 * setResIds, with a circle indicator over the pager. After the view is created, bindViews looks up
 * the pager and indicator, then setupPager inflates one page view per id, wraps the views in the
 * inner adapter and wires the indicator to the pager. The indicator is hidden on the last page,
 * and from the start when there is at most one image. Only the last page shows a close button; its
 * click runs finishGuide, which broadcasts completion and closes a hosting GuideActivity with
 * result 1000.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends BaseFragment {

    private List<View> views;
    private ViewPager pager;
    private CirclePageIndicator indicator;
    private PageAdapter adapter;
    /**
     * Drawable ids, one per page, in page order. It must be set before onViewCreated, because
     * setupPager reads it then; if it is null, the pager gets no adapter.
     */
    private List<Integer> resIds;

    public void setResIds(List<Integer> ids) {
        resIds = ids;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.fragment_guide, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first because setupPager dereferences pager and indicator.
        bindViews(getView());
        setupPager();
    }

    private void setupPager() {
        Activity activity = getActivity();

        // If the fragment is detached there is no activity, so no pages are built.
        if (activity == null) {
            return;
        }

        Context context = activity.getApplicationContext();
        views = new ArrayList<>();

        if (resIds != null) {

            // The id itself is not used here. Each page is the same item layout, and
            // instantiateItem sets its image later by position.
            for (Integer integer : resIds) {
                View view = LayoutInflater.from(context)
                        .inflate(AppResources.LayoutIds.item_guide, null);
                views.add(view);
            }

            adapter = new PageAdapter(views);
            pager.setAdapter(adapter);

            indicator.setViewPager(pager);
            // The listener goes to the indicator, which received the pager on the line above, so
            // page changes reach this callback through it.
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The indicator is hidden on the last page
                    if (position == views.size() - 1) {
                        indicator.setVisibility(View.GONE);
                    } else {
                        indicator.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // With zero or one page there is nothing to swipe through, so the indicator is hidden
            // up front. With one page, page 0 is also the last page, but no selection event has
            // hidden it yet.
            if (resIds.size() <= 1) {
                indicator.setVisibility(View.GONE);
            }
        }
    }

    private void bindViews(View view) {
        pager = (ViewPager) view.findViewById(AppResources.ViewIds.vp_guide);
        indicator = (CirclePageIndicator) view.findViewById(AppResources.ViewIds.cpi_guide);
    }

    /**
     * Sends the finished broadcast in every case. Only when the host is a GuideActivity does it
     * also set result 1000 and finish that activity.
     */
    public void finishGuide() {
        FragmentActivity activity = getActivity();
        Intent intent = new Intent("com.tencent.gamehelper.GuideActivitfy.Finished");
        getContext().sendBroadcast(intent);
        if (activity != null && activity instanceof GuideActivity) {
            GuideActivity guideActivity = (GuideActivity) activity;
            guideActivity.setResult(1000);
            guideActivity.finish();
            // Passing zero for both animations right after finish closes the activity with no
            // transition.
            guideActivity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Hands out the prebuilt page views by position. The same View objects are added and removed
     * as the user pages back and forth, so each page is bound again every time it is instantiated.
     */
    class PageAdapter extends PagerAdapter {
        private List<View> views;
        /**
         * One listener is shared by every page's close button, but it is attached only on the last
         * page.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();

                if (id == AppResources.ViewIds.btn_guide) {
                    finishGuide();
                }
            }
        };

        public PageAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own key object, because instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // The button's visibility and listener are set again on each instantiation, because
            // page views are reused.
            View btnClose = view.findViewById(AppResources.ViewIds.btn_guide);

            // Only the last page shows the close button
            if (position == views.size() - 1) {
                btnClose.setVisibility(View.VISIBLE);
                btnClose.setOnClickListener(clickListener);
            } else {
                btnClose.setVisibility(View.GONE);
                btnClose.setOnClickListener(null);
            }

            ImageView imageView = (ImageView) view.findViewById(AppResources.ViewIds.iv_guide);
            // This reads the outer resIds by the same position, so views and resIds must be the
            // same length. For example, with three ids, position 2 shows the close button and gets
            // the third image.
            imageView.setImageResource(resIds.get(position));
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = views.get(position);
            ImageView imageView = (ImageView) view.findViewById(AppResources.ViewIds.iv_guide);
            // The image is cleared before removal so a dropped page lets go of its drawable.
            // instantiateItem sets it again if the page comes back.
            imageView.setImageBitmap(null);
            container.removeView(view);
        }
    }
}
