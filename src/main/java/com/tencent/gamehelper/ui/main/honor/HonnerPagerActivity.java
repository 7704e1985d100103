/*
 * Shows a swipeable full-screen gallery of images passed in through the launching Intent. onCreate
 * connects the ViewPager to an inner adapter that inflates one photo view per image. initData then
 * reads the list and the start index from the extras, refreshes the adapter and jumps to that
 * page. Both initData and the page-change listener call updatePosition, which writes a one-based
 * "n / total" counter, and tapping an image finishes the activity.
 */
package com.tencent.gamehelper.ui.main.honor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.base.toast.ToastUtil;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class HonnerPagerActivity extends Activity implements View.OnClickListener, EventListener2 {
    /**
     * Starts as an empty list, so the adapter reports zero pages. initData then replaces it with
     * the deserialized extra, which may be null; getCount treats null as zero pages.
     */
    private List<ImgUri> imageList;
    private ViewPager pager;
    /**
     * Each page view is tagged with this prefix plus its zero-based position, so the third image's
     * view gets "headtag2".
     */
    private String tagPrefix = "headtag";

    private EventRegistrar eventManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册
        eventManager = new EventRegistrar();
        eventManager.register(EventId.ON_STG_APPCONTACT_ADD, this);
        eventManager.register(EventId.ON_STG_APPCONTACT_MOD, this);
        eventManager.register(EventId.ON_STG_APPCONTACT_DEL, this);
        // Fade transitions on entry; onPause applies the same pair, so leaving the gallery also
        // fades.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(AppResources.LayoutIds.activity_honor_photo);
        imageList = new ArrayList<>();
        pager = (ViewPager) findViewById(AppResources.ViewIds.pager);
        // Leaves a 10dp gap, converted to pixels, between adjacent pages while swiping.
        pager.setPageMargin(DisplayUtil.dp2px(this, 10.0F));
        // The adapter field is initialised when the activity object is constructed, so it already
        // exists here.
        pager.setAdapter(this.adapter);
        pager.setOnPageChangeListener(pageChangeListener);
        // Must run after the pager and its adapter are set up, because it calls
        // notifyDataSetChanged and setCurrentItem on them.
        initData();
    }

    private void initData() {
        findViewById(AppResources.ViewIds.rl_operate_view).setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.button_report).setVisibility(View.VISIBLE);
        Button editBtn = (Button)findViewById(AppResources.ViewIds.button_edit);
        Button reportBtn = (Button)findViewById(AppResources.ViewIds.button_report);

        editBtn.setOnClickListener(this);
        reportBtn.setOnClickListener(this);

        // Expects a serializable ArrayList of ImgUri. If the extra is absent, imageList becomes
        // null and the pager stays empty.
        imageList = (ArrayList<ImgUri>) getIntent().getSerializableExtra("IMG_PREVIEW_DATA");
        // On an empty or missing list the counter is never written, so the position title keeps
        // whatever text the layout gives it.
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        // The adapter is notified before setCurrentItem so the pager knows the real page count
        // when asked to jump.
        adapter.notifyDataSetChanged();
        int position = getIntent().getIntExtra("IMG_PREVIEW_INDEX", 0);
        // An index past the end falls back to the first page. For example, index 5 with 3 images
        // shows page 0 and the counter "1 / 3".
        if (position >= imageList.size()) {
            position = 0;
        }
        pager.setCurrentItem(position);
        // Pager positions are zero-based but the counter is one-based, so position 0 displays "1 /
        // N".
        updatePosition(position + 1, imageList.size());
    }

    /**
     * 依次处理各个点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.ViewIds.button_edit) {
            onEditClick();
        } else if (id == AppResources.ViewIds.button_report) {
            onReportClick();
        }
    }

    public void onReportClick() {
        ToastUtil.makeText(this, "待开发", Toast.LENGTH_SHORT)
                .show();
    }

    public void onEditClick() {
        ToastUtil.makeText(this, "待开发", Toast.LENGTH_SHORT)
                .show();
    }


    private PagerAdapter adapter = new PagerAdapter() {
        public int getCount() {
            return imageList == null ? 0 : imageList.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressLint("InflateParams")
        public Object instantiateItem(ViewGroup container, int position) {
            ImgUri iu = imageList.get(position);
            // Inflated without a parent because container.addView below attaches it. The
            // SuppressLint annotation covers this null root.
            View view = LayoutInflater.from(getApplicationContext()).inflate(AppResources.LayoutIds.photo_view, null);
            view.setTag(tagPrefix + position);
            PhotoView photoView = (PhotoView) view.findViewById(AppResources.ViewIds.photoview_widget);
            // Tapping the image itself closes the whole gallery.
            photoView.setOnClickListener(closeListener);
            photoView.reset();
            photoView.loadImage(iu);
            // Follows the PagerAdapter contract: the page adds its own view and returns it as the
            // key object, which isViewFromObject then matches by identity.
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, so a newly loaded list replaces any pages already built.
            return POSITION_NONE;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object here is the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }

    };

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Converts the zero-based page index to the one-based counter, reading the list size
            // afresh each time.
            updatePosition(position + 1, imageList.size());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private void updatePosition(int value, int total) {
        TextView title = (TextView) findViewById(AppResources.ViewIds.position_title);
        title.setText(value + " / " + total);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        // Drops the three contact-event registrations made in onCreate before the activity is torn
        // down.
        eventManager.unregisterAll();
        super.onDestroy();
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            default:
                break;
        }
    }

}
