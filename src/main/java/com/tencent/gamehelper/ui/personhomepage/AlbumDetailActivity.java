/*
 * Shows a full-screen, swipeable photo gallery built from the feed items in the gallery fragment's
 * data holder, with one pager page per photo across all items. loadFeedData flattens the items
 * into photoUrls and itemsByPosition, whose indexes match the pager positions. The adapter
 * downloads each page's image and shows it as an animated GIF or a zoomable photo. The page-change
 * listener refreshes the title counter and the text, time, forward, comment and like counts of the
 * item that owns the visible photo. The like, comment and forward buttons act on the item at the
 * current position; their network callbacks re-enable the buttons and update counts through the
 * main handler.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.vangogh.EmptyCallback;
import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.LogUtil2;
import com.tencent.common.util.ThreadUtils;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.SerializableFeedItem;
import com.tencent.gamehelper.netscene.CommentAddRequest;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.LikeMomentScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.FeedStorage;
import com.tencent.gamehelper.ui.moment.CommentOperator;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.GalleryFragment;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment.callback.EmptyFeedActionListener;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.ui.moment2.comment.EmptyCommentActionListener;
import com.tencent.gamehelper.utils.ImageTypeUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.view.photoview.PhotoView;
import com.tencent.skin.SkinImageView;
import com.tencent.skin.SkinTextView;
import com.tencent.skin.SkinThemeManager;

import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered for the comment-add event from onCreate until onDestroy; the handler for that event
 * only writes a log line.
 */
public class AlbumDetailActivity extends Activity implements EventListener2 {
    private CommentContext commentPresenter;

    /**
     * Pager position to open on. loadFeedData sets it when a photo matches both the intent's
     * feedId and index; it stays 0 when none matches.
     */
    private int curIndex;
    /**
     * Raw "index" intent extra. It is compared with the flattened photo position, not with a
     * photo's position inside one item.
     */
    private int startIndex;
    /**
     * Unconverted items from the data holder; findFeedItem searches them so storage writes get the
     * full FeedItem.
     */
    private List<FeedItem> feedItems;

    @BindView(AppResources.ViewIds.pager)
    ViewPager pager;
    @BindView(AppResources.ViewIds.detail)
    TextView detail;
    @BindView(AppResources.ViewIds.time)
    TextView time;
    @BindView(AppResources.ViewIds.forward)
    TextView forward;
    @BindView(AppResources.ViewIds.comment)
    TextView comment;
    @BindView(AppResources.ViewIds.like)
    TextView like;
    @BindView(AppResources.ViewIds.container)
    View photoBgContainer;
    @BindView(AppResources.ViewIds.back)
    SkinImageView back;
    @BindView(AppResources.ViewIds.title)
    SkinTextView title;
    @BindView(AppResources.ViewIds.more_menu)
    SkinImageView more_menu;
    @BindView(AppResources.ViewIds.album_title_bar)
    View album_title_bar;
    @BindView(AppResources.ViewIds.tool_layout)
    LinearLayout tool_layout;

    private ContextWrapper contextWrapper;

    /**
     * Used only by showItemInfo for the time label, giving text such as 03-07 14:05.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * One entry per photo in pager order; its size is the page count.
     */
    private List<String> photoUrls = new ArrayList<>();
    /**
     * Maps each pager position to the item that owns the photo there. An item with three photos
     * sits under three consecutive keys, so all three pages show the same counts and like state.
     */
    private SparseArray<SerializableFeedItem> itemsByPosition = new SparseArray<>();

    /**
     * Builds every page fresh on demand. Returning POSITION_NONE from getItemPosition makes the
     * pager rebuild all pages whenever the data set is reported as changed.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressLint("InflateParams")
        public Object instantiateItem(ViewGroup container, int position) {
            String url = photoUrls.get(position);
            final SerializableFeedItem feedItem = itemsByPosition.get(position);
            View rootView = LayoutInflater.from(getApplicationContext()).inflate(AppResources.LayoutIds.photo_view, null);
            rootView.setTag("tag_pre_fix" + position);
            final PhotoView photoView = (PhotoView) rootView.findViewById(AppResources.ViewIds.photoview_widget);
            // Tapping either the photo or the GIF view toggles the title bar and the tool bar.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleBars();
                }
            });
            photoView.reset();

            final RotateGifImageView gifView = (RotateGifImageView) rootView.findViewById(AppResources.ViewIds.gif_view);
            final ProgressBar progressBar = (ProgressBar) rootView.findViewById(AppResources.ViewIds.progress_Bar);
            gifView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleBars();
                }
            });

            // Downloads to a file rather than a decoded bitmap, so the format can be read from the
            // file contents before choosing which view to show.
            Vangogh.downloadOnly(url, new ImageLoadCallback<File>() {
                @Override
                public void onStart(String key) {
                    // The callback can arrive after the screen is closing; in that case the views
                    // are left alone.
                    if (!isFinishing()) {
                        // 显示进度条
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onProgress(String key, float percent) {

                }

                @Override
                public void onResourceReady(String key, File image) {
                    // Returns early while finishing or when the key is empty, because the key is
                    // reused below as the image URI for the photo view.
                    if (isFinishing() || TextUtils.isEmpty(key)) {
                        return;
                    }

                    // 隐藏进度条
                    progressBar.setVisibility(View.INVISIBLE);

                    try {
                        // The type comes from the file's bytes, so a GIF still plays animated
                        // whatever its URL looks like.
                        String mime = ImageTypeUtil.getImageExtension(new FileInputStream(image));
                        if ("gif".equals(mime)) {
                            // 显示gif
                            photoView.setVisibility(View.INVISIBLE);
                            gifView.setVisibility(View.VISIBLE);
                            gifView.reset();
                            gifView.setImageDrawable(new GifDrawable(image));
                        } else {
                            // 显示大图
                            photoView.setVisibility(View.VISIBLE);
                            gifView.setVisibility(View.INVISIBLE);

                            // Building the ImgUri needs the owning feed id. With no item at this
                            // position the photo stays blank and only a log line is written.
                            if (feedItem != null) {
                                ImgUri imgUri = new ImgUri(feedItem.f_feedId + "", key);
                                photoView.setImageUri(imgUri);
                            } else {
                                TLog.i("AlbumDetailActivity", "item is null");
                            }
                        }
                    } catch (IOException e) {
                        // If the file can't be read, the page keeps its hidden progress bar and
                        // both views stay as they were.
                        e.printStackTrace();
                    }
                }

                // Nothing happens on failure, so the progress bar shown in onStart stays visible.
                @Override
                public void onLoadFailed(String key, Exception throwable) {
                    // 加载失败
                }
            });

            container.addView(rootView);
            return rootView;
        }

        @Override
        public int getItemPosition(final Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    /**
     * Keeps the title counter and the item details in step with the visible page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The title is 1-based: position 0 of 12 photos shows "1 / 12".
            updateTitle(position + 1, photoUrls.size());
            showItemInfo(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and setContentView to take effect. Only an
        // activity still on the default app theme is switched to the skin manager's current theme.
        if (AppResources.ThemeIds.AppTheme == SkinThemeManager.getInstance().getActivityThemeResId(this)) {
            setTheme(SkinThemeManager.getInstance().getThemeId());
            TLog.d("AlbumDetailActivity", "设置相对游戏的主题：" + SkinThemeManager.getInstance().getThemeId());
        } else {
            TLog.d("AlbumDetailActivity", "单独设置的主题，暂不修改：" + getLocalClassName());
        }

        EventCenter.getInstance().register(EventId.ON_STG_FEED_COMMENT_ADD, this);
        super.onCreate(savedInstanceState);
        // Fade animation on entry; onPause sets the same fades again on exit.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(AppResources.LayoutIds.layout_album_detail);
        ButterKnife.bind(this);

        back.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);

        // Has to run before the adapter is attached below. When the data holder is empty it calls
        // finish(), but onCreate carries on and the pager gets zero pages.
        loadFeedData();

        // Initialised with zeros through init. The comment listener below reads its gameId when it
        // builds a CommentAddRequest.
        contextWrapper = new ContextWrapper();
        contextWrapper.init(0L, 0, 0);
        contextWrapper.adapterListener = new EmptyFeedActionListener();
        // Only reset and onCommentReply are overridden; every other callback keeps the empty
        // listener's behaviour.
        contextWrapper.commentListener = new EmptyCommentActionListener() {
            @Override
            public void reset() {
                super.reset();
                // Posted through the main handler so the button change runs on the UI thread. It
                // undoes the disable done in the comment click handler.
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        comment.setEnabled(true);
                    }
                });
            }

            @Override
            public void onCommentReply(final long momentId, CommentItem commentItem) {
                if (isFinishing()) {
                    return;
                }

                // The matching full FeedItem is written to storage before the request is sent.
                // findFeedItem returns null when the id is not among the loaded items.
                FeedItem feedItem = findFeedItem(momentId);
                FeedStorage.getInstance().addOrUpdate(feedItem);

                DeprecatedNetScene request = new CommentAddRequest(commentItem, contextWrapper.gameId, momentId);
                // When the feed manager does not hold this moment, the moment id and the comment
                // are attached to the request as a map under the keys momentId and comment.
                if (!FeedManager.getInstance().existItem(momentId)) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("momentId", momentId);
                    params.put("comment", commentItem);
                    request.setObject(params);
                }

                request.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject jsonObject, final Object context) {
                        // The button is re-enabled on every outcome, success or failure, before
                        // the result is checked.
                        ThreadUtils.MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                comment.setEnabled(true);
                            }
                        });

                        // A non-zero flag or error code means failure: the count stays as it was
                        // and no message is shown.
                        if (flag != 0 || errCode != 0) {
                            return;
                        }

                        ThreadUtils.MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 更新评论数
                                updateCommentCount();
                            }
                        });
                    }
                });
                SceneCenter.getInstance().send(request);
            }

        };

        // Hands the same comment listener to the presenter that openComment passes to
        // CommentOperator.
        commentPresenter = new CommentContext();
        commentPresenter.listener = contextWrapper.commentListener;

        pager.setPageMargin(DisplayUtil.dpToPx(this, 10.0F));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);
        // Deferred until the pager has laid out. onPageSelected is called by hand first because
        // setCurrentItem to the page already current, such as 0, makes no listener call, and the
        // title and item info would otherwise stay blank.
        pager.post(new Runnable() {
            @Override
            public void run() {
                pageChangeListener.onPageSelected(curIndex);
                pager.setCurrentItem(curIndex, false);
            }
        });
        TLog.i("AlbumDetailActivity", "curIndex: " + curIndex);
        bindClickListeners();
    }

    /**
     * Item that owns the visible photo; null when the pager has no pages.
     */
    private SerializableFeedItem getCurrentItem() {
        return itemsByPosition.get(pager.getCurrentItem());
    }

    private void bindClickListeners() {
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike(getCurrentItem());
            }
        });

        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until the listener's reset or the request callback re-enables it,
                // so repeated taps do nothing meanwhile.
                comment.setEnabled(false);
                openComment(getCurrentItem());
            }
        });

        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(getCurrentItem());
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Forwards the photo on screen, not the item's first photo. The file is downloaded, then its
     * path goes to the post screen with request code 1, which onActivityResult watches for.
     */
    private void shareImage(SerializableFeedItem item) {// 加载图片然后跳发帖页发送
        String imgUrl = photoUrls.get(pager.getCurrentItem());

        Vangogh.downloadOnly(imgUrl, new EmptyCallback<File>() {

            @Override
            public void onResourceReady(String key, File image) {
                super.onResourceReady(key, image);


                ArrayList<String> imgPathList = new ArrayList<>();
                String imgPath = image.getAbsolutePath();
                imgPathList.add(imgPath);
                SubmitMomentActivity.startTextImageMoment(AlbumDetailActivity.this, "", imgPathList, 1);
            }

            @Override
            public void onLoadFailed(String key, Exception throwable) {
                super.onLoadFailed(key, throwable);
                TGTToast.showToast(AlbumDetailActivity.this, "图片保存失败，请重试");
            }

        });
    }

    /**
     * Sets the presenter's ids to the item's feed id and user id, then opens the reply input for
     * that feed.
     */
    private void openComment(SerializableFeedItem item) {
        commentPresenter.setIds(item.f_feedId, item.f_userId);
        new CommentOperator(this, commentPresenter).showReplyInput(item.f_feedId);
    }

    /**
     * Sends the opposite of the item's current like state. The local item and the button are
     * updated only after the server reports success.
     */
    private void toggleLike(final SerializableFeedItem item) {
        like.setEnabled(false);
        TLog.i("AlbumDetailActivity", "like original:" + item.f_isLike);
        int likeStatus = 0;
        // Any non-zero f_isLike counts as liked, so the request becomes an unlike (0).
        if (item.f_isLike == 0) {
            likeStatus = 1;
        }
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();

        FeedItem feedItem = findFeedItem(item.f_feedId);
        FeedStorage.getInstance().addOrUpdate(feedItem);

        Role role = AccountMgr.getInstance().getCurrentRole();
        // When GameManager.isDNFIP() is true and a positive sub-game id is set, that sub-game's
        // main role replaces the current role.
        if (GameManager.isDNFIP()) {
            int subGameId = AccountMgr.getInstance().getCurrentSubGameId();
            if (subGameId > 0) {
                role = RoleManager.getInstance().getMainRoleByGameId(subGameId);
            }
        }
        // Role id 0 is sent when no role is available.
        long r = null == role ? 0 : role.f_roleId;

        final int likeStatusFinal = likeStatus;
        final LikeMomentScene likeMomentScene = new LikeMomentScene(AccountMgr.getInstance().getCurrentGameId(),
                JsonUtil.parseLong(loginInfo.accessToken), loginInfo.unionId,
                r, item.f_feedId, likeStatus);
        likeMomentScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject jsonObject, final Object context) {
                TLog.i("AlbumDetailActivity", "result return");
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        like.setEnabled(true);
                    }
                });
                // The item is changed even if the user has swiped to another page; the screen is
                // redrawn only when the like button still shows this feed.
                if (flag == 0 && errCode == 0 && !isFinishing()) {
                    item.f_isLike = likeStatusFinal;
                    // The count is stored as text: it is parsed, adjusted and written back, so "7"
                    // becomes "8" on like and "6" on unlike.
                    item.f_likeTotal = JsonUtil.parseLong(item.f_likeTotal) + (likeStatusFinal == 1 ? 1 : -1) + "";
                    // The like button's tag holds the feed id set by showItemInfo. Comparing with
                    // it skips the redraw when another item became current during the request.
                    if (like.getTag() != null && ((Long) like.getTag()) == item.f_feedId) {
                        ThreadUtils.MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateLikeState(item);
                            }
                        });
                    }
                } else if (!TextUtils.isEmpty(errMsg)) {
                    TGTToast.showToast(errMsg);
                }
            }
        });
        SceneCenter.getInstance().send(likeMomentScene);
    }

    /**
     * Reads the start feed id and photo index from the intent and lays the held photos out in
     * pager order. For example, item A with 2 photos and item B with 3 give positions 0–1 for A
     * and 2–4 for B. An intent with B's feedId and index 3 opens on B's second photo, while an
     * index outside B's positions leaves curIndex at 0.
     */
    private void loadFeedData() {
        long feedId = getIntent().getLongExtra("feedId", 0);
        startIndex = getIntent().getIntExtra("index", 0);
        // Without held data the activity closes and both lists stay empty.
        if (!GalleryFragment.DataHolder.hasData()) {
            finish();
        } else {
            feedItems = GalleryFragment.DataHolder.getData();
            List<SerializableFeedItem> data = SerializableFeedItem.convertList(feedItems);
            LogUtil2.d("datata", "feedId = " + feedId + ", index = " + startIndex + ", data = " + data.size());
            // index counts photos across all items and is the pager position
            int index = 0;
            if (data != null) {
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    SerializableFeedItem item = data.get(i);
                    for (int j = 0; j < item.original.size(); j++) {
                        if (feedId == item.f_feedId && startIndex == (index)) {
                            curIndex = index;
                        }
                        itemsByPosition.put(index, (item));
                        photoUrls.add(item.original.get(j));
                        index++;
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Applies the fade again so the exit animation matches the entry.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Shows or hides the title bar and the tool bar together, using the title bar's visibility as
     * the current state.
     */
    private void toggleBars() {
        boolean isShow = album_title_bar.getVisibility() == View.VISIBLE;
        album_title_bar.setVisibility(isShow ? View.GONE : View.VISIBLE);
        tool_layout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the tool bar from the item at this position and tags comment and like with its feed
     * id, so later callbacks can tell whether their item is still shown. A missing item leaves the
     * previous text in place.
     */
    private void showItemInfo(int index) {
        SerializableFeedItem item = itemsByPosition.get(index);
        if (item != null) {
            detail.setText( item.f_text);
            time.setText(timeFormat.format(item.f_time));
            forward.setText(item.f_forwardTotal);
            comment.setText(item.f_commentTotal);
            comment.setTag(item.f_feedId);
            like.setTag(item.f_feedId);
            updateLikeState(item);
        }
    }

    private void updateLikeState(SerializableFeedItem item) {
        TLog.i("AlbumDetailActivity", "like fid:" + item.f_feedId + ", status:" + item.f_isLike + ", total:" + item.f_likeTotal);
        like.setText(item.f_likeTotal);
        // Picks the plain or the highlighted like icon from the skin resources; any non-zero
        // f_isLike shows the highlighted one.
        Drawable d = SkinResources.getDrawable(AlbumDetailActivity.this,
                item.f_isLike == 0 ? AppResources.Drawable2.feed_like : AppResources.Drawable2.feed_like_on);
        like.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
    }

    private void updateTitle(int index, int totalSize) {
        title.setText(index + " / " + totalSize);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from shareImage. A successful post adds one to the visible forward
        // count, so "4" shows "5". Only the label changes; f_forwardTotal keeps its value, so the
        // next showItemInfo for this item shows the stored count.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            forward.setText("" + (JsonUtil.parseLong(getCurrentItem().f_forwardTotal) + 1));
        }
    }

    /**
     * Only the comment-add event is registered, and it is just logged on the main thread.
     */
    @Override
    public void eventProc(final EventId id, Object param) {
        switch (id) {
            case ON_STG_FEED_COMMENT_ADD:
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TLog.i("AlbumDetailActivity", "ON_STG_FEED_COMMENT_ADD");
                    }
                });
                break;
        }
    }

    /**
     * Runs after a successful comment request. It raises the count only while the comment button's
     * tag matches the item on screen, so "12" becomes "13".
     */
    private void updateCommentCount() {
        SerializableFeedItem item = itemsByPosition.get(pager.getCurrentItem());
        Object tag = comment.getTag();
        if (tag != null && ((long) tag == item.f_feedId)) {
            item.f_commentTotal = (JsonUtil.parseLong(item.f_commentTotal) + 1) + "";
            comment.setText(item.f_commentTotal);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(EventId.ON_STG_FEED_COMMENT_ADD, this);
    }

    /**
     * Linear search of the raw held items; returns null when feedItems was never loaded or the id
     * is absent.
     */
    public FeedItem findFeedItem(long feedId) {
        if (feedItems != null) {
            for (FeedItem feedItem : feedItems) {
                if (feedItem.f_feedId == feedId) {
                    return feedItem;
                }
            }
        }

        return null;
    }

}
