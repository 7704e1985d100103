/*
 * Full-screen pager that previews chat images, passed as a serializable list starting at a given
 * index, with an "n/total" title. Ticking the checkbox enables send. Send returns the current page
 * index with RESULT_OK, while back or tapping a photo finishes without setting a result. Views
 * come from ButterKnife in bindViews; initData then loads the list into the PagerAdapter, which
 * reads the shared imageList field.
 */
package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天-图片选择的预览
 */
public class ChatPreviewImageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(AppRes.IdRes.viewpager)
    ViewPager mViewPager;
    @BindView(AppRes.IdRes.checkbox)
    CheckBox mCbSelect;
    @BindView(AppRes.IdRes.chat_action_send)
    TextView mTvSend;
    @BindView(AppRes.IdRes.tv_title)
    TextView mTvTitle;

    private List<ImgUri> imageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏和状态栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The window feature is requested before any content is set, as requestFeature requires.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // 隐藏 ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Fade transitions are applied both on entry here and in onPause.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(AppRes.LayoutRes.activity_chat_preview_image);
        // Binding must come before initData, which uses mViewPager and mTvTitle.
        bindViews();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    // bind views by ButterKnife
    private void bindViews() {
        // Fills the @BindView fields; it has to run after setContentView.
        ButterKnife.bind(this);
        mCbSelect.setOnCheckedChangeListener(checkChangeListener);
        mTvSend.setOnClickListener(this);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(pageChangeListener);
        findViewById(AppRes.IdRes.back).setOnClickListener(this);
        findViewById(AppRes.IdRes.title_view).setOnClickListener(this);
        findViewById(AppRes.IdRes.bottom_view).setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // Null if the extra is absent; this is handled below.
        imageList = (ArrayList<ImgUri>) intent.getSerializableExtra("CHAT_IMG_PREVIEW_DATA");

        int index = intent.getIntExtra("CHAT_IMG_PREVIEW_INDEX", 0);
        // A negative index falls back to the first image.
        if (index < 0) {
            index = 0;
        }

        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        // Notifies the adapter before setCurrentItem so the pager sees the new list size.
        pagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(index);
        // For example, index 2 in a list of 5 shows "3/5".
        mTvTitle.setText((index + 1) + "/" + imageList.size());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on title_view and bottom_view match neither branch and do nothing.
        if (id == AppRes.IdRes.chat_action_send) { // 选中
            // 回传选中内容
            Intent intent = new Intent();
            // Returns only the position of the page being shown, not a list of choices.
            intent.putExtra("CHAT_IMG_SELECTED_INDEX", mViewPager.getCurrentItem());
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == AppRes.IdRes.back) {
            finish();
        }
    }

    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The send button's enabled state simply follows the checkbox.
            if (isChecked) {
                mTvSend.setEnabled(true);
            } else {
                mTvSend.setEnabled(false);
            }
        }
    };

    /**
     * 监听 VIewPager 的滑动
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the counter in step with swipes, using the same 1-based format as initData.
            mTvTitle.setText((position + 1) + "/" + imageList.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 预览图片的 Adapter
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            // Reads the field at call time, so it follows the list that initData assigns.
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressLint("InflateParams")
        public Object instantiateItem(ViewGroup container, int position) {
            ImgUri imgUri = imageList.get(position);
            // Inflated without a parent and then added to the container by hand; the returned view
            // is the key checked in isViewFromObject.
            View view = LayoutInflater.from(getApplicationContext()).inflate(AppRes.LayoutRes.photo_view, null);
            PhotoView photoView = (PhotoView) view.findViewById(AppRes.IdRes.photoview_widget);
            photoView.setOnClickListener(photoClickListener);
            photoView.reset();
            photoView.setImgUri(imgUri);
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the image itself closes the preview.
            if (v.getId() == AppRes.IdRes.photoview_widget) {
                finish();
            }
        }
    };
}
