/*
 * Shows a swipeable full-screen preview of images handed over through WeakCache, lets the user
 * tick or untick each one up to a limit, and returns the ticked list to the calling activity.
 * loadData reads the already-selected list and options from the host activity's intent, marks
 * matching preview items selected, then positions the pager and draws the counters. previewImages,
 * selectedImages and currentIndex are shared by the pager adapter, the page-change listener and
 * the click handlers. updatePageState runs after page changes and ticks to keep the indicator,
 * commit label and checkbox in step, and every exit path finishes with RESULT_OK and the current
 * selection.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.ui.personhomepage.RotateGifImageView;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.WeakCache;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.view.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

//viewpager和photoview的封装
public class ImageScanFragment extends BaseFragment implements View.OnClickListener{

    private View topBar;
    private TextView photoIndicator;
    private Button commitButton;
    private View bottomBar;
    private ImageView selectPhotoView;
    private ViewPager viewPager;
    private View backButton;
    /**
     * Images shown in the pager, in order; the adapter's page count and positions index straight
     * into this list.
     */
    protected ArrayList<ImgUri> previewImages = new ArrayList<>();
    /**
     * Images the user has ticked; replaced in loadData by the intent's IMG_RESULT_LIST and sent
     * back to the caller on every exit.
     */
    protected ArrayList<ImgUri> selectedImages = new ArrayList<>();
    /**
     * Position last passed to updatePageState; the checkbox click acts on the image at this
     * position.
     */
    private int currentIndex;

    /**
     * Most images that may be ticked, from EXTRA_SELECT_COUNT with a default of 9.
     */
    private int selectLimit;
    /**
     * When true, the commit button is hidden and toggleBars never shows the bottom bar, so images
     * can only be viewed.
     */
    private boolean onlyPreview = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(BaseUiResources.LayoutRes.photo_choose_layout,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view)
    {
        topBar = view.findViewById(BaseUiResources.IdRes.top_bar);
        backButton = view.findViewById(BaseUiResources.IdRes.back);
        backButton.setOnClickListener(this);
        photoIndicator = (TextView) view.findViewById(BaseUiResources.IdRes.photo_indicator);
        commitButton = (Button) view.findViewById(BaseUiResources.IdRes.commit);
        commitButton.setOnClickListener(this);

        bottomBar = view.findViewById(BaseUiResources.IdRes.bottom_bar);
        selectPhotoView = (ImageView) view.findViewById(BaseUiResources.IdRes.select_photo);
        selectPhotoView.setOnClickListener(this);

        viewPager = (ViewPager) view.findViewById(BaseUiResources.IdRes.photo_view_pager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one attached, so nearby images are
        // not rebuilt and reloaded while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Runs last because it uses the views, adapter and listener set up above.
        loadData();
    }

    @SuppressWarnings("unchecked")
    private void loadData()
    {

        // Images the caller already chose; only their paths are used below, to mark matching
        // preview items.
        selectedImages = (ArrayList<ImgUri>) getActivity().getIntent().getSerializableExtra("IMG_RESULT_LIST");
        List<String> list = new ArrayList<>();
        if(selectedImages != null && selectedImages.size() > 0)
        {
            for (ImgUri img : selectedImages)
            {
                list.add(img.image);
            }
        }

        // The preview list comes from the shared WeakCache, and the entry is set to null right
        // after reading, so a later load finds nothing there.
        ArrayList<ImgUri> preView = (ArrayList<ImgUri>) WeakCache.getInstance().get("IMG_PREVIEW_DATA");
        TLog.d("ABC", "preView.size=" + (preView == null ? 0 : preView.size()));
        if (preView != null && preView.size() > 0)
        {
            previewImages.clear();
            for (ImgUri img : preView)
            {
                // Each matched path is removed from list, so one selected entry marks at most one
                // preview item; e.g. selected [a] with previews [a, a] marks only the first a.
                if (list.size() > 0 && list.contains(img.image))
                {
                    //说明已选中
                    img.isSelected = true;
                    list.remove(img.image);
                }
                previewImages.add(img);
            }
        }
        WeakCache.getInstance().put("IMG_PREVIEW_DATA", null);
        selectLimit = getActivity().getIntent().getIntExtra("EXTRA_SELECT_COUNT", 9);
        // With no previews the method stops here: the pager stays empty, onlyPreview keeps its
        // default and the bars are neither toggled nor refreshed.
        if (previewImages == null || previewImages.size() == 0)
        {
            return;
        }
        pagerAdapter.notifyDataSetChanged();
        // An out-of-range start index falls back to the first page; e.g. index 5 with 3 images
        // opens page 0.
        int index = getActivity().getIntent().getIntExtra("IMG_PREVIEW_INDEX", 0);
        if (index >= previewImages.size())
        {
            index = 0;
        }
        viewPager.setCurrentItem(index);
        onlyPreview = getActivity().getIntent().getBooleanExtra("ONLY_PREVIEW",false);
        if(onlyPreview)
        {
            commitButton.setVisibility(View.GONE);
        }
        // Bars are flipped before updatePageState because that method only refreshes the commit
        // label and checkbox of bars that are visible.
        toggleBars();
        updatePageState(index);
    }

    /**
     * Flips each bar between VISIBLE and GONE; a bar that is INVISIBLE is left as it is, and in
     * preview-only mode the bottom bar can be hidden but is never shown.
     */
    private void toggleBars()
    {
        if(topBar.getVisibility() == View.GONE)
        {
            topBar.setVisibility(View.VISIBLE);
        }
        else if(topBar.getVisibility() == View.VISIBLE)
        {
            topBar.setVisibility(View.GONE);
        }

        if(bottomBar.getVisibility() == View.GONE && !onlyPreview)
        {
            bottomBar.setVisibility(View.VISIBLE);
        }
        else if(bottomBar.getVisibility() == View.VISIBLE)
        {
            bottomBar.setVisibility(View.GONE);
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == BaseUiResources.IdRes.back)
        {
            // The back button returns the current selection with RESULT_OK, the same result the
            // hardware back key gives through handleKeyDown.
            Intent intent = new Intent();
            intent.putExtra("IMG_RESULT_LIST", selectedImages);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
        else if (id == BaseUiResources.IdRes.commit)
        {
            // With nothing ticked, commit first ticks the current page through the checkbox
            // handler, so the result holds that image unless the limit is zero or less.
            if(selectedImages.size() <= 0)
            {
                selectPhotoView.performClick();
            }
            Intent intent = new Intent();
            // Marks this result as coming from commit; the back paths send the list without this
            // extra.
            intent.putExtra("CLICK_COMMIT_BTN", true);
            intent.putExtra("IMG_RESULT_LIST", selectedImages);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
        else if (id == BaseUiResources.IdRes.select_photo)
        {
            ImgUri currentPhoto = previewImages.get(currentIndex);
            if (currentPhoto.isSelected)
            {
                //判断之前是否已经选中
                for (ImgUri img : selectedImages)
                {
                    if (TextUtils.equals(img.image, currentPhoto.image))
                    {
                        selectedImages.remove(img);
                        break;
                    }
                }
                currentPhoto.isSelected = false;
                selectPhotoView.setImageDrawable(SkinResources.getDrawable(getContext(), BaseUiResources.DrawableRes2.skin_checkbox_pic_unchecked));
            }
            else
            {
                // The limit counts everything in selectedImages; e.g. with limit 9 and 9 ticked, a
                // tenth tick shows the toast and changes nothing.
                if (selectedImages.size() < selectLimit)
                {
                    selectedImages.add(currentPhoto);
                    currentPhoto.isSelected = true;
                    selectPhotoView.setImageDrawable(SkinResources.getDrawable(getContext(), BaseUiResources.DrawableRes2.skin_checkbox_pic_checked));
                }
                else
                {
                    showToast("最多只能选择" + selectLimit + "张图片");
                }

            }
            // Redraws the commit count and checkbox for the same page after the tick changed.
            updatePageState(currentIndex);

        }
    }

    /**
     * Records the page and redraws indicator, commit label and checkbox; the indicator is
     * one-based, e.g. position 0 of 5 images passes 1 and 5. Bars that are not visible are
     * skipped, and with items ticked the label is built from send_button_string with the count and
     * limit, e.g. 2 of 9.
     */
    @SuppressWarnings("unchecked")
    private void updatePageState(int currentIndex)
    {
        this.currentIndex = currentIndex;
        photoIndicator.setText(getResources().getString(BaseUiResources.BaseStrings.current_photo_indicator, (currentIndex + 1), previewImages.size()));
        if(topBar.getVisibility() == View.VISIBLE)
        {
            if(selectedImages == null || selectedImages.size() <= 0)
            {
                commitButton.setText("完成");
            }
            else
            {
                commitButton.setText(getString(BaseUiResources.BaseStrings.send_button_string, "完成", selectedImages.size(), selectLimit));
            }
        }

        if(bottomBar.getVisibility() == View.VISIBLE)
        {
            ImgUri currentPhoto = previewImages.get(currentIndex);
            if (currentPhoto.isSelected)
            {
                selectPhotoView.setImageDrawable(SkinResources.getDrawable(getContext(), BaseUiResources.DrawableRes2.skin_checkbox_pic_checked));
            }
            else
            {
                selectPhotoView.setImageDrawable(SkinResources.getDrawable(getContext(), BaseUiResources.DrawableRes2.skin_checkbox_pic_unchecked));
            }
        }
    }

    /**
     * Tapping either image view on a page shows or hides both bars.
     */
    private View.OnClickListener photoClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            toggleBars();
        }
    };

    /**
     * Builds one page per preview image on demand; the inflated page view is itself the key
     * object, which isViewFromObject and destroyItem rely on.
     */
    protected PagerAdapter pagerAdapter = new PagerAdapter()
    {
        @Override
        public int getCount()
        {
            return previewImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            return view == o;
        }

        @SuppressLint("InflateParams")
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            final ImgUri item = previewImages.get(position);
            // Inflated with no parent; it is attached by container.addView at the end of this
            // method.
            View view = LayoutInflater.from(getActivity()).inflate(BaseUiResources.LayoutRes.photo_view, null);
            view.setTag("photoViewTag" + position);
            final PhotoView photoView = (PhotoView) view.findViewById(BaseUiResources.IdRes.photoview_widget);
            photoView.setOnClickListener(photoClickListener);
            photoView.reset();

            final RotateGifImageView gifView = (RotateGifImageView) view.findViewById(BaseUiResources.IdRes.gif_view);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(BaseUiResources.IdRes.progress_Bar);
            gifView.setOnClickListener(photoClickListener);
            gifView.reset();

            final ImgUri imgUri = new ImgUri("0","file://" + item.image);
            imgUri.isSelected = item.isSelected;
            // The file is fetched first, and which view shows it is decided only on success;
            // failure and progress callbacks do nothing.
            Vangogh.downloadOnly(imgUri.image, new ImageLoadCallback<File>()
            {
                @Override
                public void onLoadFailed(String url, Exception e) {
                }

                @Override
                public void onLoadProgress(String url, float progress) {

                }

                @Override
                public void onLoadStarted(String url) {
                    // The callback can arrive after the fragment has left its activity or lost its
                    // view, in which case it does nothing.
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    progressBar.setVisibility(View.VISIBLE);

                }

                @Override
                public void onLoadSucceeded(String url, File resource) {
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    progressBar.setVisibility(View.INVISIBLE);
                    try {
                        if (item.isGif) {
                            photoView.setVisibility(View.INVISIBLE);
                            gifView.setVisibility(View.VISIBLE);
                            gifView.setImageDrawable(new GifDrawable(new File(item.image)));

                        } else {
                            photoView.setVisibility(View.VISIBLE);
                            gifView.setVisibility(View.INVISIBLE);
                            photoView.displayImage(imgUri, true, DefaultImageOptions.emptyImageOptions);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            ImageView photoView = (ImageView) ((View)object).findViewById(BaseUiResources.IdRes.photoview_widget);
            // Removes the page view that instantiateItem returned as the key for this position.
            container.removeView((View)object);
        }
    };

    protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // Each newly selected page updates the indicator, commit label and checkbox to its
            // position.
            updatePageState(position);
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    };

    /**
     * Only the back key is handled: it returns the current selection with RESULT_OK and finishes,
     * the same result as the back button.
     */
    public void handleKeyDown(int keyCode,KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent();
            intent.putExtra("IMG_RESULT_LIST", selectedImages);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
