/*
 * Shows a full-screen, swipeable image viewer. Its images come either from a user's avatar list in
 * the contact store (preview type 1) or from a serialized list passed in the launching intent
 * (type 2). onCreate reads the type, start index and user id, then fills the shared avatars list.
 * The pager adapter, the page listener and every menu action index into that list by the pager's
 * current item. Each page downloads its image to a file, then shows it as an animated GIF or in a
 * zoomable photo view. A bottom menu offers share, save and either delete or report, and contact
 * add/modify/delete events reload the list for type 1.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.base.dialog.BottomDialog;
import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.common.log.TLog;
import com.tencent.common.util.CollectionUtils;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.StorageConfig;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.base.ui.GameHelperBaseActivity;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.personhomepage.adapter.HeaderIconPagerAdapter;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.ImagePageIndicator;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.view.photoview.PhotoView;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

public class CfHeadPagerActivity extends GameHelperBaseActivity implements EventListener2 {
    private static final String TAG = "tester|" + CfHeadPagerActivity.class.getSimpleName();
    private ViewPager viewPager;
    private ImagePageIndicator pageIndicator;
    /**
     * Set from viewPager.getCurrentItem() by the report, save, delete and refresh paths, and read
     * by saveCallback to find the progress bar of the page being saved.
     */
    private int currentIndex;
    /**
     * Replaced as a whole rather than edited, so every replacement must be followed by
     * pagerAdapter.notifyDataSetChanged(). The adapter, page listener and menu actions all index
     * into it.
     */
    private List<ImgUri> avatars;
    private String userId;
    private ImageView backButton;
    private View moreMenu;
    private TextView warningText;
    private TextView imageDesc;

    private EventRegistrar eventManager;

    /**
     * Created only in loadUserImages, so it exists only for preview type 1; confirmDelete uses it.
     */
    private AvatarManager avatarManager;
    private int startIndex;
    private int previewType; //1用户头像；2由Intent传入的图片

    /**
     * Binds nothing per item; the indicator's item layout is set in initViews.
     */
    ImagePageIndicator.ItemBinder<ImgUri> indicatorListener = new ImagePageIndicator.ItemBinder<ImgUri>() {

        @Override
        public void onItemBound(final View itemView, final int position, final ImgUri item, final boolean selected) {
        }
    };

    /**
     * Every method reads avatars directly, so the page count and contents follow whichever list
     * was assigned last.
     */
    private HeaderIconPagerAdapter pagerAdapter = new HeaderIconPagerAdapter() {

        @Override
        public int getCount() {
            return avatars.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressLint("InflateParams")
        public Object instantiateItem(ViewGroup container, int position) {
            final ImgUri imgUri = avatars.get(position);

            final View rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.photo_view, null);
            // The position tag lets findProgressBar locate this page's root view later by index
            // alone.
            rootView.setTag("tag_pre_fix"+position);

            final PhotoView photoView = (PhotoView) rootView.findViewById(R.id.photoview_widget);
            // Tapping the image closes the viewer, as does tapping the GIF view below.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Reset because the page layout is freshly inflated for each instantiation.
            photoView.reset();
            final RotateGifImageView gifImageView = (RotateGifImageView)rootView.findViewById(R.id.gif_view);
            final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress_Bar);

            gifImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Prefers the image field and falls back to avatar when image is empty.
            String loadUrl = !TextUtils.isEmpty(imgUri.image)?imgUri.image:imgUri.avatar;
            // The image is downloaded to a file rather than decoded, so its real format can be
            // read from the bytes before a view is chosen.
            Vangogh.downloadOnly(loadUrl, new ImageLoadCallback<File>() {

                @Override
                public void onLoadStarted(String imageUri) {
                    // Callbacks can arrive after the viewer has started closing, so each one
                    // checks isFinishing before touching views.
                    if( !isFinishing() ) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadProgress(String imageUri, float progress) {
                }

                @Override
                public void onLoadFailed(String imageUri, Exception e) {
                    if( !isFinishing() ) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onLoadComplete(String imageUri, File loadedImage) {
                    if( !isFinishing() && imageUri != null ) {
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            // The format comes from the file content, not the URL, so a GIF served
                            // without a .gif suffix is still animated.
                            String format = ImageFileUtils.getImageExtension(new FileInputStream(loadedImage));
                            if("gif".equals(format)){
                                photoView.setVisibility(View.INVISIBLE);
                                gifImageView.setVisibility(View.VISIBLE);
                                gifImageView.reset();
                                gifImageView.setImageDrawable(new GifDrawable(loadedImage));
                            }else{
                                photoView.setVisibility(View.VISIBLE);
                                gifImageView.setVisibility(View.INVISIBLE);
                                photoView.setImgUri(imgUri);
                            }
                        } catch (Throwable e) {
                            Log.e("onLoadingComplete", "Throwable e = " + e);
                            photoView.setVisibility(View.VISIBLE);
                            gifImageView.setVisibility(View.INVISIBLE);
                            photoView.setImgUri(imgUri);
                        }
                    }
                }
            });
            // The root view is both added and returned as the page key, which is what the identity
            // test in isViewFromObject expects.
            container.addView(rootView);
            return rootView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all live pages. This is
            // needed because avatars is swapped for a new list whose items may have shifted after
            // a delete.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getDefaultIconRes(int position) {
            return super.getDefaultIconRes(position);
        }

        @Override
        public String getAvatarUrl(int position) {
            ImgUri imgUri = avatars.get(position);
            // A null entry falls back to the superclass URL instead of failing.
            return imgUri!=null? imgUri.avatar : super.getAvatarUrl(position);
        }

        @Override
        public Object getItemData(int position) {
            return avatars.get(position);
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Pager positions are zero-based and the title count is one-based, so page 0 of 3
            // becomes 1 of 3.
            updateTitle(position + 1, avatars.size());
            // Report flag and page info are only refreshed for user images, because
            // updateReportFlag compares against the viewed userId.
            if(previewType==1) {
                updateReportFlag(position);
                onPageInfoChanged(position);
            }
            updateDesc(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public static void launch(Context context, String userId, int defaultIndex) {
        TLog.d(TAG, "launchHead, index="+defaultIndex);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        Intent intent=null;
        // When the current game's id is 20001 the same extras go to HeadPagerExActivity instead of
        // this class.
        if(gameItem!=null&&gameItem.f_gameId==20001) {
            intent = new Intent(context, HeadPagerExActivity.class);
        } else {
            intent = new Intent(context, CfHeadPagerActivity.class);
        }
        // launch always opens preview type 1, the user-avatar list, so the caller supplies only a
        // user id and start index.
        intent.putExtra("IMG_PREVIEW_TYPE", 1);
        intent.putExtra("userId", userId);
        intent.putExtra("IMG_PREVIEW_INDEX", defaultIndex);
        // Starting an activity from a non-activity context requires a new task.
        if( !(context instanceof Activity ) )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvents must run before initViews, because it creates the empty avatars list the
        // adapter reads once initViews attaches it.
        initEvents();
        initViews();

        previewType = getIntent().getIntExtra("IMG_PREVIEW_TYPE", -1);
        startIndex = getIntent().getIntExtra("IMG_PREVIEW_INDEX", 0);
        userId = getIntent().getStringExtra("userId");
        // Any other value, including the missing-extra default of -1, closes the viewer
        // immediately.
        if( previewType == 1 ) {
            loadUserImages();
        } else if( previewType ==2 ) {
            loadImagesFromIntent();
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Applies the fade transition when the viewer is left, matching the one applied on open in
        // initViews.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops contact events from reaching refreshAvatars after the views are
        // gone.
        eventManager.unregisterAll();
        super.onDestroy();
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch(id) {
            // All three contact-change events fall through to the same reload.
            case ON_STG_APPCONTACT_ADD:
            case ON_STG_APPCONTACT_MOD:
            case ON_STG_APPCONTACT_DEL:
                if( previewType == 1 ) {
                    // refreshAvatars touches views, so it is run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshAvatars();
                        }
                    });
                }
            break;
            default:
        }
    }

    private void initEvents() {
        avatars = new ArrayList<ImgUri>();

        eventManager = new EventRegistrar();
        eventManager.register(EventId.ON_STG_APPCONTACT_ADD, this);
        eventManager.register(EventId.ON_STG_APPCONTACT_MOD, this);
        eventManager.register(EventId.ON_STG_APPCONTACT_DEL, this);
    }

    private void initViews() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.cf_activity_photo);
        pageIndicator = (ImagePageIndicator) findViewById(R.id.header_avatar_indicator);
        pageIndicator.setItemView(R.layout.header_image_layout, indicatorListener);

        viewPager = (ViewPager) findViewById(R.id.image_pager);
        // Leaves a 10 dp gap between adjacent pages while swiping.
        viewPager.setPageMargin(DisplayUtil.dp2px(this, 10.0f));
        viewPager.setAdapter(pagerAdapter);
        // The indicator is bound only after the pager has its adapter, so it can read the page
        // count.
        pageIndicator.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(pageChangeListener);

        warningText = (TextView)findViewById(R.id.text_warning);
        imageDesc = (TextView)findViewById(R.id.image_desc);
        // Lets a long description scroll inside its fixed-size text view.
        imageDesc.setMovementMethod(ScrollingMovementMethod.getInstance());

        backButton = (ImageView) findViewById(R.id.id_back);
        if( GameManager.isNewCommon() ) {
            backButton.setImageResource(R.drawable.skin_home_panel_collapse_back);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreMenu = findViewById(R.id.header_icon_more_menu);
        moreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
    }

    /**
     * Menu ids 0 to 3 map to share, save, report and delete. The dialog is dismissed after any
     * selection, including an unknown id.
     */
    private void showMoreMenu() {
        final BottomDialog dialog = new BottomDialog(this);
        BottomDialog.OnItemClickListener listener = new BottomDialog.OnItemClickListener() {
            @Override
            public void onSelect(int id) {
                switch(id) {
                    case 0:
                        shareCurrent();
                    break;
                    case 1:
                        // Saving first goes through the storage permission request; confirmSave is
                        // reached from onAccessExtStoragePermissionGot.
                        requestAccessExtStoragePermission();
                    break;
                    case 2:
                        reportCurrent();
                    break;
                    case 3:
                        confirmDelete();
                    break;
                    default:
                }
                dialog.dismiss();
            }
        };
        dialog.updateView(buildMenuItems(listener));
        dialog.show();
    }

    /**
     * The first two items (share and download) are always present. The third is delete when the
     * logged-in user's id equals the viewed userId, otherwise report. Each item forwards its id to
     * the shared listener.
     */
    private ArrayList<BottomDialog.Item> buildMenuItems(final BottomDialog.OnItemClickListener listener) {
        ArrayList<BottomDialog.Item> items = new ArrayList<>();
        {
            BottomDialog.Item item = new BottomDialog.Item();
            item.type = 0;
            item.text = "分享";
            item.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSelect(0);
                }
            };
            items.add(item);
        }
        {
            BottomDialog.Item item = new BottomDialog.Item();
            item.type = 1;
            item.text = "下载";
            item.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSelect(1);
                }
            };
            items.add(item);
        }

        LoginInfo logInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // With no login info the viewer is treated as someone else's, so report is offered.
        if(logInfo!=null&&TextUtils.equals(logInfo.userId, userId)) {
            BottomDialog.Item item = new BottomDialog.Item();
            item.type = 3;
            item.text = "删除";
            item.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSelect(3);
                }
            };
            items.add(item);
        } else {
            BottomDialog.Item item = new BottomDialog.Item();
            item.type = 2;
            item.text = "举报";
            item.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSelect(2);
                }
            };
            items.add(item);
        }
        return items;
    }

    private void loadUserImages() {
        // Without a user id there is nothing to load, so the viewer closes.
        if( TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        avatarManager = new AvatarManager(userId);
        // The new list replaces the empty one from initEvents; an empty result closes the viewer.
        avatars = fetchAvatarList();
        if (avatars.size() == 0) {
            finish();
            return;
        }
        pagerAdapter.notifyDataSetChanged();
        // An out-of-range start index resets to the first image, so index 5 with 3 images shows
        // image 0.
        if( startIndex >= avatars.size() ) {
            startIndex = 0;
        }

        pageIndicator.setCurrentPage(startIndex);
        pageIndicator.refresh();
        updateTitle(startIndex + 1, avatars.size());
        // Hidden first; updateReportFlag then shows it only for the owner's reported image.
        warningText.setVisibility(View.GONE);
        updateReportFlag(startIndex);
        onPageInfoChanged(startIndex);
    }

    private void loadImagesFromIntent() {
        // Type 2 takes the whole list from the serialized IMG_PREVIEW_DATA extra.
        avatars = (ArrayList<ImgUri>)getIntent().getSerializableExtra("IMG_PREVIEW_DATA");
        if( !CollectionUtils.isEmpty(avatars) ) {
            pagerAdapter.notifyDataSetChanged();
            // The start index is re-read from the intent; like in loadUserImages, anything past
            // the end becomes 0.
            int index = getIntent().getIntExtra("IMG_PREVIEW_INDEX", 0);
            if(index>=avatars.size()) {
                index = 0;
            }
            viewPager.setCurrentItem(index);
            updateTitle(index + 1, avatars.size());
        }
    }

    //json转成list对象
    private List<ImgUri> fetchAvatarList() {
        // The user id is parsed to a long to query the contact store. Each entry supplies
        // smallUrl, originUrl, avatar and report, with missing strings read as empty and a missing
        // report as 0.
        JSONArray jsonAvatars = AppContactManager.getInstance().getAppContactAvatars(JsonUtil.parseLong(userId));
        List<ImgUri> avatars = new ArrayList<ImgUri>();
        if (jsonAvatars.length() > 0) {
            for (int i = 0; i < jsonAvatars.length(); ++i) {
                try {
                    JSONObject jsonAvatar = jsonAvatars.getJSONObject(i);
                    String image = jsonAvatar.optString("smallUrl", "");
                    String imageHost = jsonAvatar.optString("originUrl", "");
                    String key = jsonAvatar.optString("avatar", "");
                    // A blank avatar key is replaced with "default_avatar", so each ImgUri carries
                    // a non-empty key for report and delete.
                    if( TextUtils.isEmpty(key) ) {
                        key = "default_avatar";
                    }
                    int report = jsonAvatar.optInt("report", 0);
                    ImgUri imgUri = new ImgUri(key, image, imageHost, report);
                    avatars.add(imgUri);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return avatars;
    }

    /**
     * The progress bar of currentIndex is hidden first, because confirmDelete shows it on that
     * page. The index is then taken from the page on screen; past the end of the new list it
     * moves to the last item, so index 2 with a new list of two items gives 1. An empty new
     * list closes the viewer.
     */
    private void refreshAvatars() {
        ProgressBar progress = findProgressBar(currentIndex);
        if(progress!=null){
            progress.setVisibility(View.INVISIBLE);
        }
        // Read after the old bar is hidden, because that bar belongs to the index saved before the
        // list changed.
        currentIndex = viewPager.getCurrentItem();
        avatars = fetchAvatarList();
        if (avatars.size() > 0) {
            if (currentIndex >= avatars.size()) {
                currentIndex = avatars.size() - 1;
            }
            // The adapter is notified before setCurrentItem, so the pager clamps against the new
            // count.
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentIndex);
            updateTitle(currentIndex + 1, avatars.size());
            updateReportFlag(currentIndex);
            onPageInfoChanged(currentIndex);
        } else {
            // The adapter is told the list is empty before closing, so it never indexes the stale
            // pages.
            pagerAdapter.notifyDataSetChanged();
            finish();
        }
    }

    /**
     * Returns null when no attached page has that tag, for example a page the pager has already
     * destroyed.
     */
    private ProgressBar findProgressBar(int index) {
        View view = viewPager.findViewWithTag("tag_pre_fix"+index);
        if(view!=null){
            return (ProgressBar) view.findViewById(R.id.progress_Bar);
        }
        return null;
    }

    private void updateTitle(int current, int count) {
        TextView positionTitle = (TextView)findViewById(R.id.position_title);
        positionTitle.setText("照片墙");
    }

    /**
     * Only the owner of the list sees the warning, shown when the image's report value is 1. For
     * other viewers the warning keeps whatever visibility it already had.
     */
    private void updateReportFlag(int index) {
        LoginInfo logInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        ImgUri imgUri = avatars.get(index);
        if( logInfo != null && TextUtils.equals(logInfo.userId, userId)) {
            if( imgUri.report == 1 ) {
                warningText.setVisibility(View.VISIBLE);
            } else {
                warningText.setVisibility(View.GONE);
            }
        }
    }

    private void onPageInfoChanged(int index) {
        ImgUri uri = avatars.get(index);
        LoginInfo logInfo = AccountMgr.getInstance().getPlatformAccountInfo();

        updateDesc(index);
    }

    private void updateDesc(int index) {
        // A null list or an out-of-range index hides the description instead of throwing.
        if(avatars!=null&&index>=0&&index<avatars.size()) {
            ImgUri imgUri = avatars.get(index);
            if (!TextUtils.isEmpty(imgUri.imageDesc)) {
                imageDesc.setText(imgUri.imageDesc);
                imageDesc.setVisibility(View.VISIBLE);
            } else {
                imageDesc.setText("");
                imageDesc.setVisibility(View.GONE);
            }
        } else {
            imageDesc.setText("");
            imageDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Shares the image field of the current page, downloading it to a file first so the share
     * dialog gets a local path.
     */
    public void shareCurrent() {
        int currentItem = viewPager.getCurrentItem();
        final String imgUriStr = avatars.get(currentItem).image;
        Vangogh.downloadOnly(imgUriStr, new ImageLoadCallback<File>() {

            @Override
            public void onLoadStarted(String imageUri) {
            }

            @Override
            public void onLoadProgress(String imageUri, float progress) {
            }

            @Override
            public void onLoadFailed(String imageUri, Exception e) {
                TGTToast.showToast(getString(R.string.share_img_loaded_failed));
            }

            @Override
            public void onLoadComplete(String imageUri, File loadedImage) {
                if(!isFinishing()) {
                    ShareDialog shareDialog = new ShareDialog(CfHeadPagerActivity.this, -1L);
                    // These ids are passed unchanged to setImageShareParams.
                    int[] shareids = {8, 5, 1, 2, 3, 4};
                    shareDialog.setImageShareParams(shareids, loadedImage.getAbsolutePath(),  null);
                    shareDialog.show();

                    // Share statistics are only recorded for user avatars, which have a meaningful
                    // userId.
                    if(previewType==1) {
                        StatisticsReporter.reportShareAvatar(JsonUtil.parseLong(userId), imgUriStr);
                    }
                }
            }
        });
    }

    private void reportCurrent() {
        // The index is taken at tap time, since the pager may have moved since the menu opened.
        currentIndex = viewPager.getCurrentItem();
        if( currentIndex < 0 || currentIndex >= avatars.size() )
            return;
        String key = avatars.get(currentIndex).key;
        // The avatar key identifies the reported image, and 1 is passed through as
        // ReportActivity's type argument.
        ReportActivity.launch(CfHeadPagerActivity.this,userId,1, key);
        StatisticsReporter.reportAvatarReport(userId);
    }

    /**
     * Continues the save flow started from menu id 1 by asking for confirmation.
     */
    @Override
    public void onAccessExtStoragePermissionGot() {
        confirmSave();
    }

    private void confirmSave() {
        DialogUtil.createConfirmDialog(this, "确认", "确认保存图片？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // currentIndex must be set before the download starts, because
                // saveCallback.onLoadStarted reads it to find the page's progress bar.
                currentIndex = viewPager.getCurrentItem();
                if( currentIndex < 0 || currentIndex >= avatars.size() )
                    return;
                final String imgUri = avatars.get(currentIndex).image;
                Vangogh.downloadOnly(imgUri, saveCallback);
                if( previewType == 1 ) {
                    StatisticsReporter.reportSaveAvatar(JsonUtil.parseLong(userId), imgUri);
                }
            }
        }).show();
    }

    /**
     * One instance serves every save. Its progress field holds the bar found when a download
     * starts, so a second save started before the first ends replaces it.
     */
    private ImageLoadCallback<File> saveCallback = new ImageLoadCallback<File>() {

        private ProgressBar progress;

        @Override
        public void onLoadStarted(String imageUri) {
            if( !isFinishing() ) {
                progress = findProgressBar(currentIndex);

                if (progress != null) {
                    progress.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onLoadProgress(String imageUri, float progress) {
        }

        @Override
        public void onLoadFailed(String imageUri, Exception e) {
            TGTToast.showToast(CfHeadPagerActivity.this, "保存失败！", Toast.LENGTH_SHORT);
            if( !isFinishing() && progress != null )
                progress.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLoadComplete(String imageUri, File loadedImage) {
            // Nothing is written when external storage is unavailable.
            if( !isFinishing() && FileUtils.isSdcardAvailable() ) {
                boolean ret = false;
                String path = "";
                try {
                    String format = ImageFileUtils.getImageExtension(new FileInputStream(loadedImage));
                    if("gif".equals(format)){
                        // The name is the save directory plus userId (or nothing when null), the
                        // current milliseconds and the extension, so user "42" at millis 1000
                        // gives "421000.gif".
                        path = StorageConfig.getImageSaveDir() + ((userId == null) ? "" : userId) + System.currentTimeMillis() + ".gif";
                        // A GIF is copied byte for byte to keep its animation.
                        FileUtils.copyFile(loadedImage.getPath(),path);
                        ret = true;
                    }else{
                        // Any other format is decoded and re-encoded as JPEG.
                        Bitmap loadedBitmap = BitmapFactory.decodeFile(loadedImage.getAbsolutePath());
                        path = StorageConfig.getImageSaveDir() + ((userId == null) ? "" : userId) + System.currentTimeMillis() + ".jpg";
                        ret = FileUtils.saveBitmap(loadedBitmap, path, Bitmap.CompressFormat.JPEG);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    ret = false;
                }
                if (!ret) {
                    TGTToast.showToast(CfHeadPagerActivity.this, "保存失败！", Toast.LENGTH_SHORT);
                } else {
                    try {
                        // The file is inserted into MediaStore and a scan is broadcast so the
                        // system gallery lists it. A failure in either step is logged, and success
                        // is still reported.
                        MediaStore.Images.Media.insertImage(getContentResolver(), path, "", "");
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .parse("file://" + path)));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e){
                        e.printStackTrace();
                    }
                    TGTToast.showToast(CfHeadPagerActivity.this, "保存成功，可到系统图库中查看！", Toast.LENGTH_SHORT);
                }

                // The bar is hidden on both outcomes, once the save attempt has finished.
                if( progress != null ) {
                    progress.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * After confirmation this shows the page's progress bar and asks avatarManager to delete by
     * key. The list is not changed here; the contact event that follows runs refreshAvatars, which
     * hides that bar and reloads the images.
     */
    private void confirmDelete() {
        DialogUtil.createConfirmDialog(this, "确认", "确认删除头像？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentIndex = viewPager.getCurrentItem();
                // A stale or empty list makes the confirmation do nothing.
                if (currentIndex < 0 || currentIndex >= avatars.size())
                    return;
                ProgressBar progress = findProgressBar(currentIndex);
                if (progress != null) {
                    progress.setVisibility(View.VISIBLE);
                }
                String uri = avatars.get(currentIndex).key;
                avatarManager.deleteAvatar(uri);
                StatisticsReporter.reportDeleteAvatar();
            }
        }).show();
    }
}
