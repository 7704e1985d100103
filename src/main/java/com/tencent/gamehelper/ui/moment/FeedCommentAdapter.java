/*
 * Shows one feed in detail as a single list: header rows built from the feed, then its comments,
 * then a loading footer while a page is being fetched. setFeedItem builds the header rows and must
 * run before any row is drawn, because getView and addPendingComment use feedItem. Comment pages
 * come from LoadCommentsScene, which is given the last loaded comment's id and time as a cursor.
 * Comments the user adds locally are tracked in pendingCommentIds so that server pages do not show
 * them twice. Like, reply, delete and set-top actions are sent through SceneCenter; a successful
 * set-top refreshes the list view.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.ColorIds;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.DimenRes;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.DrawableRes2;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.IdRes;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.LayoutRes;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.StringIds;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.moment.router.MomentRouters;
import com.tencent.gamehelper.netscene.CommentAddRequest;
import com.tencent.gamehelper.netscene.DeleteCommentScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.LikeMomentScene;
import com.tencent.gamehelper.netscene.LoadCommentsScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetCommentTopScene;
import com.tencent.gamehelper.ui.moment.callback.FeedActionListener;
import com.tencent.gamehelper.ui.moment.common.LongPressLinkMovementMethod;
import com.tencent.gamehelper.ui.moment.common.SpanFactory;
import com.tencent.gamehelper.ui.moment.feed.BaseFeedListAdapter;
import com.tencent.gamehelper.ui.moment.feed.FeedItemView;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.ui.moment.feed.FeedViewFactory;
import com.tencent.gamehelper.ui.moment.model.ArticleBlock;
import com.tencent.gamehelper.ui.moment.model.ArticleContentForm;
import com.tencent.gamehelper.ui.moment.model.ArticlePhotoModel;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.FeedItemTypes;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;
import com.tencent.gamehelper.ui.moment.model.MomentPageConfig;
import com.tencent.gamehelper.ui.moment.section.CommentSimpleView;
import com.tencent.gamehelper.ui.moment.section.ContentArticleView2;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedCommentAdapter extends BaseFeedListAdapter<FeedListItem> implements View.OnClickListener, FeedActionListener {

    /**
     * Feed being displayed; assigned only by setFeedItem and passed to every header row bind.
     */
    private FeedItem feedItem;
    /**
     * Comment context that reports back to this adapter as its listener; setFeedItem gives it the
     * feed and owner ids.
     */
    private CommentContext commentManager;
    /**
     * Ids of comments added locally via addPendingComment. parseItems drops a server copy of such
     * a comment and forgets the id, and refreshData skips these rows when choosing the paging
     * cursor.
     */
    private List<Long> pendingCommentIds = new ArrayList<>();
    /**
     * Image rows of the current article, in article order; showArticleImages turns them into the
     * preview gallery.
     */
    private List<FeedListItem> articleItems = new ArrayList<>();
    private FeedViewFactory itemViewFactory;
    /**
     * Last type 6 or 7 row drawn, so refreshFeedItemView can rebind it without a full list
     * refresh; null until such a row is shown.
     */
    private FeedItemView feedItemView;
    /**
     * Maps each item type to a dense view type index in first-seen order, e.g. types 5, 1, 2 seen
     * in that order get 0, 1, 2.
     */
    private Map<Integer, Integer> viewTypeIndex = new HashMap<>();
    private final Drawable firstBgDrawable;
    private final Drawable lastBgDrawable;
    private final Drawable normalBgDrawable;
    private final int commentPaddingTb;
    private final int grayColor;
    private SpanFactory commentTextBuilder;
    private CommentTextBuilder commentTextFormatter;
    private CommentOperator commentHandler;
    /**
     * Number of rows setFeedItem put in front of the comments; getView treats this position as the
     * first comment.
     */
    private int headerCount;

    public FeedCommentAdapter(Activity activity, ListView listView, ContextWrapper contextWrapper) {
        super(activity, listView, contextWrapper);
        commentManager = new CommentContext();
        commentManager.listener = this;
        commentHandler = new CommentOperator(activity, commentManager);
        // One page size serves both as the batch size and as the count requested in buildRequest;
        // onItemsLoaded compares the page length against it.
        batchSize = MomentPageConfig.getPageSize();
        totalCount = batchSize;

        firstBgDrawable = ContextCompat.getDrawable(this.activity, DrawableRes2.feed_first_bg_shape);
        lastBgDrawable = ContextCompat.getDrawable(this.activity, DrawableRes2.feed_last_bg_shape);
        normalBgDrawable = ContextCompat.getDrawable(this.activity, DrawableRes2.feed_bg_shape);
        grayColor = ContextCompat.getColor(this.activity, ColorIds.feed_bg_gray);
        commentPaddingTb = (int) this.activity.getResources().getDimension(DimenRes.feed_comment_padding_tb);

        commentTextBuilder = new SpanFactory(this.activity, commentManager, commentHandler);
        commentTextFormatter = new CommentTextBuilder(this.activity, commentTextBuilder);
        itemViewFactory = new FeedViewFactory(activity, contextWrapper);
    }

    public void setFeedItem(FeedItem feedItem) {
        this.feedItem = feedItem;

        // The comment context needs the feed and author ids before any comment text is built with
        // it.
        commentManager.setIds(feedItem.f_feedId, feedItem.f_userId);
        List<FeedListItem> list = new ArrayList<>();
        articleItems.clear();
        // Feeds of type 8 carry an ArticleContentForm and get one row per block between a top cap
        // (type 5) and a bottom cap (type 6); other feeds get a single type 7 row.
        if (feedItem.f_type == 8) {
            ArticleContentForm articleForm = (ArticleContentForm) feedItem.contentForm;
            FeedListItem topCap = new FeedListItem();
            // Header ids run 0, 1..n, n+1, so each is unique; showArticleImages matches the
            // clicked row by id. With 3 blocks the ids are 0 to 4 and headerCount becomes 5.
            topCap.id = 0;
            topCap.type = 5;
            list.add(topCap);
            for (int i = 0; i < articleForm.blocks.size(); i++) {
                ArticleBlock block = articleForm.blocks.get(i);
                FeedListItem item = new FeedListItem();
                item.id = i + 1;
                item.type = block.type;
                item.data = block;
                list.add(item);
                // type 2 blocks are images, collected for the image preview
                if (item.type == 2) {
                    articleItems.add(item);
                }
            }
            FeedListItem bottomCap = new FeedListItem();
            bottomCap.id = articleForm.blocks.size() + 1;
            bottomCap.type = 6;
            list.add(bottomCap);
        } else {
            FeedListItem item = new FeedListItem();
            item.id = 0;
            item.type = 7;
            list.add(item);
        }
        // drop the previous header rows, which come before the first comment (type 10)
        Iterator<FeedListItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            FeedListItem next = iterator.next();
            int type = next.type;
            if (type == FeedItemTypes.COMMENT) {
                break;
            }
            if (FeedItemTypes.isHeaderType(type)) {
                iterator.remove();
            }
        }
        items.addAll(0, list);
        // Assumes the comments start right after the new header rows, which holds because old
        // header rows were removed first.
        headerCount = list.size();
    }

    @Override
    public void bindListView(ListView listView) {
    }

    @Override
    public DeprecatedNetScene buildRequest() {
        // lastFeedId is the cursor set by refreshData; when no loaded comment has that id, for
        // instance 0 on the first page, the time sent is 0.
        long time = findLastCommentTime(lastFeedId);
        return new LoadCommentsScene(contextWrapper.gameId, contextWrapper.userId, contextWrapper.feedId, lastFeedId, time, totalCount);
    }

    /**
     * Scans from the end for the comment with this id and returns its timestamp, or 0 when no
     * comment row matches.
     */
    private long findLastCommentTime(long commentId) {
        for (int i = items.size() - 1; i >= 0; i--) {
            FeedListItem item = items.get(i);
            if (item.type == FeedItemTypes.COMMENT) {
                CommentItem comment = (CommentItem) item.data;
                if (comment.commentId == commentId) {
                    return comment.time;
                }
            }
        }
        return 0;
    }

    @Override
    public void loadFirstPage() {
        // type -1 marks the loading footer
        if (items.size() <= 0 || items.get(items.size() - 1).type != FeedItemTypes.LOADING) {
            FeedListItem loadingItem = new FeedListItem();
            loadingItem.type = FeedItemTypes.LOADING;
            items.add(loadingItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public void loadNextPage() {
        // Removes the loading footer once a page has finished; does nothing on an empty list or
        // when the last row is not the footer.
        if (items.size() == 0) {
            return;
        }
        FeedListItem item = items.get(items.size() - 1);
        if (item.type == FeedItemTypes.LOADING) {
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    /** Shows the comments of the feed that FeedManager keeps, before the server answers. */
    public void loadCachedComments() {
        // parseCommentList must run before fromFeedItem so that the cached feed's comment rows are
        // available to convert.
        FeedItem cachedItem = FeedManager.getInstance().getItemById(contextWrapper.feedId);
        if (cachedItem != null) {
            cachedItem.parseCommentList();
            applyCachedItems(FeedListItem.fromFeedItem(cachedItem));
        }
    }

    private void applyCachedItems(List<FeedListItem> cached) {
        // An empty or null cache leaves the current rows alone rather than clearing the list.
        if (cached != null && !cached.isEmpty()) {
            clearItems();
            appendItems(cached);
            notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return FeedItemTypes.getTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        FeedListItem item = items.get(position);
        int index;
        // Indices are handed out lazily per adapter. ListView requires each value to stay below
        // getViewTypeCount, so the distinct types shown must not exceed
        // FeedItemTypes.getTypeCount().
        if (viewTypeIndex.keySet().contains(item.type)) {
            index = viewTypeIndex.get(item.type);
        } else {
            index = viewTypeIndex.size();
            viewTypeIndex.put(item.type, index);
        }
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedListItem item = items.get(position);
        View view = convertView;
        // A recycled view always has the same view type index, so its layout matches; factory-made
        // header views get bindView only when created, while bindDetailView below runs on every
        // bind.
        if (view == null) {
            if (item.type == FeedItemTypes.LOADING) {
                view = LayoutInflater.from(activity).inflate(LayoutRes.loading_foot, null);
            } else if (item.type == FeedItemTypes.COMMENT) {
                view = LayoutInflater.from(activity).inflate(LayoutRes.feed_comment_view, null);
            } else {
                view = itemViewFactory.createView(item.type, null);
                itemViewFactory.bindView(view, feedItem, item);
            }
        }
        if (item.type != FeedItemTypes.LOADING) {
            if (item.type == FeedItemTypes.COMMENT) {
                CommentItem commentItem = (CommentItem) item.data;
                TextView contentTv = (TextView) ViewUtils.findViewCached(view, IdRes.feed_comment_content);
                // The text and link movement method are reset on every bind because comment views
                // are recycled between positions.
                contentTv.setText(commentTextFormatter.buildCommentItem(commentItem, false, true));
                contentTv.setMovementMethod(new LongPressLinkMovementMethod());

                // Background depends on where the comment sits. Example: headerCount 3 and 6 rows
                // of which 3, 4 and 5 are comments gives 3 the first shape, 4 flat gray with no
                // vertical padding, 5 the last shape. A lone final comment gets the full shape
                // with padding on both sides. If the loading footer is last, the last comment
                // falls into the gray case.
                if (position > headerCount && position < items.size() - 1) {
                    contentTv.setBackgroundColor(grayColor);
                    contentTv.setPadding(contentTv.getPaddingLeft(), 0, contentTv.getPaddingRight(), 0);
                } else if (position == headerCount && position == items.size() - 1) {
                    contentTv.setBackgroundDrawable(normalBgDrawable);
                    contentTv.setPadding(contentTv.getPaddingLeft(), commentPaddingTb, contentTv.getPaddingRight(), commentPaddingTb);
                } else if (position == headerCount) {
                    contentTv.setBackgroundDrawable(firstBgDrawable);
                    contentTv.setPadding(contentTv.getPaddingLeft(), commentPaddingTb, contentTv.getPaddingRight(), 0);
                } else if (position == items.size() - 1) {
                    contentTv.setBackgroundDrawable(lastBgDrawable);
                    contentTv.setPadding(contentTv.getPaddingLeft(), 0, contentTv.getPaddingRight(), commentPaddingTb);
                }
            } else {
                itemViewFactory.bindDetailView(view, feedItem, item);
            }
            // Type 6 and 7 rows contain the comment bar. Its triangle is hidden only when the list
            // does not end with a comment and both the like and forward icons are gone.
            if (item.type == 6 ||
                    item.type == 7) {
                feedItemView = (FeedItemView) view;

                CommentSimpleView commentSimpleView = (CommentSimpleView) feedItemView.findViewById(IdRes.feed_comment);
                View triangleView = commentSimpleView.findViewById(IdRes.triangle_view);
                View commentIcon = commentSimpleView.findViewById(IdRes.feed_comment_like);
                View forumIcon = commentSimpleView.findViewById(IdRes.feed_comment_forward);

                // Only the very last row is checked, so a trailing loading footer counts as having
                // no comment.
                boolean hasCommentItem = items.get(items.size() - 1).type == FeedItemTypes.COMMENT;
                if (!hasCommentItem && commentIcon.getVisibility() == View.GONE && forumIcon.getVisibility() == View.GONE) {
                    triangleView.setVisibility(View.GONE);
                } else {
                    triangleView.setVisibility(View.VISIBLE);
                }
            }
            // Image rows store their position in a tag, which onClick reads to find the item for
            // the preview.
            if (item.type == 2) {
                ImageView articleImage = (ImageView) view.findViewById(IdRes.feed_article_image);
                articleImage.setOnClickListener(this);
                articleImage.setTag(IdRes.position, position);
            }
            // These images are tagged as well, but onClick currently takes no action for
            // article_image.
            if (view instanceof ContentArticleView2) {
                ImageView articleImage = (ImageView) view.findViewById(IdRes.article_image);
                articleImage.setOnClickListener(this);
                articleImage.setTag(IdRes.position, position);
            }
        }
        return view;
    }

    @Override
    public void refreshData() {
        // Walks back through the trailing run of comment rows to find the newest server-loaded
        // one, skipping pending local comments. With rows [..., c1, c2, p3] and p3 pending, the
        // cursor becomes c2. If a non-comment row is reached first, the cursor stays 0.
        lastFeedId = 0;
        for (int i = items.size() - 1; i >= 0; i--) {
            FeedListItem item = items.get(i);
            if (item.type != FeedItemTypes.COMMENT) {
                break;
            }
            CommentItem comment = (CommentItem) item.data;
            if (!pendingCommentIds.contains(comment.commentId)) {
                lastFeedId = comment.commentId;
                break;
            }
        }
    }

    @Override
    public List<FeedListItem> parseItems(JSONObject json) {
        List<FeedListItem> feedList = new ArrayList<>();
        try {
            // On a JSONException the comments parsed so far are still returned and the error is
            // only logged.
            JSONArray comments = json.getJSONArray("list");
            FeedListItem item;
            for (int i = 0; i < comments.length(); i++) {
                CommentItem comment = CommentItem.initFromJson(comments.getJSONObject(i));
                if (!pendingCommentIds.contains(comment.commentId)) {
                    item = FeedListItem.fromComment(contextWrapper.feedId, comment);
                    feedList.add(item);
                } else {
                    // commentId is a long, which cannot become an int index, so it boxes to Long
                    // and remove(Object) removes by value; each pending id suppresses only the
                    // first server copy of that comment.
                    pendingCommentIds.remove(comment.commentId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return feedList;
    }

    @Override
    public boolean onItemsLoaded(List<FeedListItem> list, JSONObject remoteJson) {
        // Returns true when there are no more pages. The server's hasMore wins; if it is absent or
        // unreadable (-1), the page length decides. Example: totalCount 20 and 12 comments in
        // "list" gives hasMore 0, so true. Without "list", the parsed list size is used, which
        // excludes dropped pending duplicates.
        int hasMore = -1;
        try {
            if (remoteJson.has("hasMore")) {
                hasMore = remoteJson.getInt("hasMore");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (hasMore == -1) {
            JSONArray page = remoteJson.optJSONArray("list");
            int pageLength = page == null ? list.size() : page.length();
            hasMore = pageLength < totalCount ? 0 : 1;
        }
        return hasMore == 0;
    }

    /**
     * Does nothing until a type 6 or 7 row has been drawn.
     */
    public void refreshFeedItemView(FeedItem item, int startField) {
        if (feedItemView != null) {
            feedItemView.bindFeedItem(item, startField);
        }
    }

    @Override
    public void onLikeClick(FeedItem feedItem) {
        // The like state is toggled from the feed's current flag. Under the DNF check, the main
        // role of a positive sub game id replaces the current role, and roleId is 0 when no role
        // is found. No callback is attached, so the list is not updated from here.
        int isLike = feedItem.f_isLike == 0 ? 1 : 0;
        Role roleInfo = AccountMgr.getInstance().getCurrentRole();
        if (GameManager.isDNFIP()) {
            int subGameId = AccountMgr.getInstance().getCurrentSubGameId();
            if (subGameId > 0) {
                roleInfo = RoleManager.getInstance().getMainRoleByGameId(subGameId);
            }
        }
        long roleId = roleInfo == null ? 0 : roleInfo.f_roleId;
        LikeMomentScene likeScene = new LikeMomentScene(feedItem.f_gameId, contextWrapper.userId, contextWrapper.nickName, roleId, feedItem.f_feedId, isLike);
        SceneCenter.getInstance().send(likeScene);
    }

    public void addPendingComment(CommentItem item) {
        // The id is recorded at once on the calling thread, but the row is appended on the UI
        // thread. Without an activity, the id is kept and no row appears.
        pendingCommentIds.add(item.commentId);
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The row goes after whatever is last, including a loading footer if one is
                    // present.
                    items.add(FeedListItem.fromComment(feedItem.f_feedId, item));
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void removeComment(final long commentId) {
        // Same boxing to Long as in parseItems, so the id is removed by value.
        pendingCommentIds.remove(commentId);
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every comment row with this id is removed, not only the first.
                    Iterator<FeedListItem> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        FeedListItem item = iterator.next();
                        if (item.type == FeedItemTypes.COMMENT) {
                            CommentItem comment = (CommentItem) item.data;
                            if (comment.commentId == commentId) {
                                iterator.remove();
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onItemShare(FeedItem feedItem) {
    }

    @Override
    public void onItemAvatarClick(FeedItem feedItem) {
        // Opens the moment page of the feed's author with the author's jump type.
        MomentNavigator.openMomentByWrapper(activity, contextWrapper, feedItem.f_userId, feedItem.f_jumpType);
    }

    @Override
    public void onItemAction(ContextWrapper contextWrapper, FeedItem feedItem) {
    }

    @Override
    public void onReplyAction(int what, long id) {
        if (activity != null) {
            // Opens SingleMomentActivity with the reply action and target id for the current
            // scene.
            SingleMomentActivity.launch(activity, contextWrapper.scene, what, id);
        }
    }

    @Override
    public void onCommentRemoved(long commentId) {
    }

    @Override
    public void onBlockUser(long userId) {
        // 8 equals View.GONE, so the dialog has no title. Confirming dismisses it before adding
        // the user to the blacklist. The activity must be a BaseActivity for the cast to its
        // fragment manager.
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(8);
        dialog.setConfirmButtonColor(ColorIds.r_btn_orange_orange);
        dialog.setContent(activity.getResources().getString(StringIds.moment_feed_addblack));
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MomentNavigator.addToBlacklist(userId);
            }
        });
        dialog.show(((BaseActivity) activity).getSupportFragmentManager(), "addblack");
    }

    @Override
    public void onCommentReply(long feedId, CommentItem comment) {
        // The add-comment request is sent without a callback here, so the list is not changed by
        // this method.
        CommentAddRequest scene = new CommentAddRequest(comment, contextWrapper.gameId, feedId);
        SceneCenter.getInstance().send(scene);
    }

    @Override
    public void onCommentDeleted(long feedId, CommentItem comment) {
        // Delete is sent without a callback; removeComment is the separate path that removes rows.
        DeleteCommentScene deleteComment = new DeleteCommentScene(contextWrapper.gameId, contextWrapper.userId, feedId, comment);
        SceneCenter.getInstance().send(deleteComment);
    }

    @Override
    public void onPraiseChanged(long userId, int jumpType) {
        // Opens the moment page of the user whose praise was tapped.
        MomentNavigator.openMomentByWrapper(activity, contextWrapper, userId, jumpType);
    }

    @Override
    public void onCommentSetTop(CommentContext commentManager, CommentItem item) {
        // Ignored when either argument is null. The top flag is toggled from the comment's current
        // isTop, and a comment without a user sends 0 for both target ids.
        if (commentManager == null || item == null)
            return;
        long toUserId = item.user == null ? 0 : item.user.userId;
        long toRoleId = item.user == null ? 0 : item.user.roleId;
        int topflag = item.isTop == 0 ? 1 : 0;
        SetCommentTopScene commentTopScene = new SetCommentTopScene(toUserId, item.gameId, item.feedId, item.commentId, toRoleId, item.time, topflag, item.replyCommentId);
        // commentCallback reports the result, so a success refreshes the list and a failure shows
        // a toast.
        commentTopScene.setCallback(commentCallback);
        SceneCenter.getInstance().send(commentTopScene);
    }

    @Override
    public void onClick(View v) {
        // Views without an Integer position tag are ignored.
        Object tag = v.getTag(IdRes.position);
        if (!(tag instanceof Integer)) {
            return;
        }
        int position = (int) tag;
        int id = v.getId();
        if (id == IdRes.feed_article_image) {
            FeedListItem item = items.get(position);
            // The type is checked again because the row at a stored position may have changed
            // since the tag was set.
            if (item.type == 2) {
                showArticleImages(item);
            }
        } else if (id == IdRes.article_image) {
        }
    }

    /**
     * Builds the gallery from every article image, named by its index, and opens it at the clicked
     * one. If no id matches, the preview starts at the first image (index 0).
     */
    private void showArticleImages(FeedListItem val) {
        ArrayList<ImgUri> list = new ArrayList<>();
        int currentPos = 0;
        for (int i = 0; i < articleItems.size(); i++) {
            FeedListItem item = articleItems.get(i);
            ArticlePhotoModel articleImage = (ArticlePhotoModel) item.data;
            ImgUri uri = new ImgUri(i + "", articleImage.url);
            list.add(uri);
            if (val.id == item.id) {
                currentPos = i;
            }
        }
        MomentRouters.ImagePreviewRouter.openImagePreview(activity, currentPos, false, list);
    }

    /**
     * Network results may arrive off the main thread, so both outcomes are posted to the GameEnv
     * handler before touching the UI. Only a FeedPageListView is refreshed on success.
     */
    private NetSceneCallback commentCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int errType, String errMsg, JSONObject resp, Object scene) {
            if (errCode != 0) {
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        TGTToast.showToast(StringIds.set_top_failed);
                    }
                });
            } else {
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listView != null && listView instanceof FeedPageListView) {
                            ((FeedPageListView) listView).refresh();
                        }
                    }
                });
            }
        }
    };


}
