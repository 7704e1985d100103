/*
 * Backs a paged comment list that keeps three separate lists: the user's own comments, hot
 * comments and newest comments. rebuildItems flattens them into the inherited dataList and adds
 * synthetic header and footer rows, each marked by its f_type. Rows come from InfoCommentStorage
 * on refresh, from server responses parsed here, and from user actions. The adapter also registers
 * itself as params.commentHandler and handles delete, like, reply paging and own-comment paging by
 * sending scenes through SceneCenter. Network callbacks apply their list and UI changes through
 * mainHandler, and parsed server comments are written to storage so a later refresh can show them
 * before the network answers.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.entity.CommentHeaderBuilder;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.netscene.AddCommentLikeScene;
import com.tencent.gamehelper.netscene.DeleteInfoCommentScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.InfoCommentsScene;
import com.tencent.gamehelper.netscene.InfoMyCommentsScene;
import com.tencent.gamehelper.netscene.InfoHotAndMyCommentsScene;
import com.tencent.gamehelper.netscene.InfoSubCommentsScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.resource.app.R;
import com.tencent.gamehelper.storage.InfoCommentStorage;
import com.tencent.gamehelper.ui.information.comment.span.CommentReplyPage;
import com.tencent.gamehelper.ui.information.comment.view.CommentViewItem;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.pagerlistview.PagerListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Row kinds by f_type: 0 newest, 1 hot, 2 own, 3 hot header, 4 newest header, 5 own header, 6
 * "more of mine" footer, 7 loading footer. The view type and the layout that getView builds both
 * depend on this value.
 */
public class CommentListAdapter extends PagerListAdapter<Comment> implements CommentDataSource {
    /**
     * The user's own comments (f_type 2), shown first. addMineComment inserts at index 0, while
     * server pages from loadMineComments are appended at the end.
     */
    private List<Comment> mineComments = new ArrayList<>();
    /**
     * Hot comments (f_type 1), shown between the own and newest sections.
     */
    private List<Comment> hotComments = new ArrayList<>();
    /**
     * Newest comments (f_type 0), shown last. Only addNewComments checks ids before adding.
     */
    private List<Comment> newestComments = new ArrayList<>();
    private CommentParams params;
    /**
     * Network callbacks post their list changes and notifyDataSetChanged calls through this
     * handler, so they run on the handler's thread and not on the callback's thread.
     */
    private Handler mainHandler = GameEnv.getInstance().getHandler();
    /**
     * Ids already accepted by addNewComments. Only that method reads or writes this list, so
     * comments added through storage loads or addMineComment are not recorded here. clearAll
     * empties it.
     */
    private List<String> loadedIds = new ArrayList<>();
    /**
     * Set from the hot-and-own response and from each own-comments page. While true, rebuildItems
     * puts the type-6 footer after the own comments.
     */
    private boolean hasMore;
    private Context context;

    /**
     * Storing itself in params.commentHandler means that anything holding these shared params,
     * such as each CommentViewItem row and the type-6 footer's click handler, calls back into this
     * adapter.
     */
    public CommentListAdapter(Context context,CommentParams params){
        super(context);
        this.params = params;
        this.context = context;
        this.params.commentHandler = this;
    }

    @Override
    public DeprecatedNetScene createLoadRequest() {
        return new InfoCommentsScene(this.params.infoId,this.page,this.params.timestamp);
    }

    /**
     * Request for the hot comments and the user's own comments of params.infoId, stamped with
     * params.timestamp. It does not use the page counter.
     */
    public DeprecatedNetScene createRefreshRequest(){
        return new InfoHotAndMyCommentsScene(this.params.infoId,this.params.timestamp);
    }

    /**
     * Intentionally empty: nothing in this adapter needs to happen when a load starts.
     */
    public void onLoadStart() {

    }

    /**
     * Intentionally empty: list updates happen in the parse and add methods, not here.
     */
    public void onLoadFinish() {

    }

    @Override
    public void showLoadingFooter(){
        if(this.dataList != null && this.dataList.size() > 1){
            if(this.dataList.get(this.dataList.size() - 1).f_type != 7) {
                Comment item = new Comment();
                item.f_type = 7;
                this.dataList.add(item);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void removeLoadingFooter(){
        // Uses the same two-row threshold as showLoadingFooter, and removes only a trailing type-7
        // row, so a list whose last row is a real comment is left alone.
        if(this.dataList == null || this.dataList.size() <= 1){
            return;
        }
        final int lastIndex = this.dataList.size() - 1;
        final int type = this.dataList.get(lastIndex).f_type;
        if(type == 7){//loading footer
            this.dataList.remove(lastIndex);
            notifyDataSetChanged();
        }
    }


    @Override
    public boolean isLastPage(JSONObject jsonObject) {
        boolean isLastPage = false;
        if(jsonObject != null){
            JSONObject data = jsonObject.optJSONObject("data");
            if(data == null || !data.optBoolean("hasMore")){
                isLastPage = true;
            }
        }
        return isLastPage;
    }

    @Override
    public void clearAll(){
        this.loadedIds.clear();
        this.newestComments.clear();
        this.mineComments.clear();
        this.hotComments.clear();
        this.dataList.clear();
    }

    @Override
    public void refresh(){
        this.page = 1;
        //优先加载本地缓存数据
        loadCachedComments();
        loadLocalNewest();
        // Only notifies when storage produced at least one row, header rows included.
        if(dataList.size() > 0){
            notifyDataSetChanged();
        }
    }

    @Override
    public List parseCommentList(JSONObject jsonObject){
        List parsed = new ArrayList();
        if(jsonObject != null){
            JSONObject data = jsonObject.optJSONObject("data");
            if(data != null){
                final int whiteStatus = data.optInt("whiteStatus");
                JSONArray array = data.optJSONArray("commentInfos");
                if (array != null && array.length() > 0) {
                    for (int i = 0;i < array.length();i++){
                        JSONObject jsonItem = array.optJSONObject(i);
                        Comment item = Comment.parseComment(jsonItem,whiteStatus);
                        item.f_targetId = params.tag;
                        item.f_type = 0;
                        parsed.add(item);
                    }
                    //添加到本地保存
                    InfoCommentStorage.getInstance().addOrUpdateList(parsed);
                }
            }
        }
        return parsed;
    }

    @Override
    public void addNewComments(final List<Comment> comments){
        if(comments == null || comments.size() == 0){
            return;
        }
        for(Comment item : comments){
            if(!loadedIds.contains(item.f_commentId)){
                this.loadedIds.add(item.f_commentId);
                newestComments.add(item);
            }
        }
        rebuildItems();
    }

    /**
     * Clears the own and hot lists before parsing, even when the response is null. dataList keeps
     * the old rows until rebuildItems runs, for example through addTypedComments. The returned
     * list holds own comments (type 2) first, then hot ones (type 1, flagged hot).
     */
    public List parseUserAndHotComments(JSONObject jsonObject) {
        this.mineComments.clear();
        this.hotComments.clear();
        List parsed = new ArrayList();
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                // Missing hasMore reads as false, which hides the type-6 footer on the next
                // rebuild.
                this.hasMore = data.optBoolean("hasMore");
                final int whiteStatus = data.optInt("whiteStatus");
                // 用户自己的评论
                JSONArray array = data.optJSONArray("userCommentInfos");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonItem = array.optJSONObject(i);
                        Comment item = Comment.parseComment(jsonItem,whiteStatus);
                        //改为用户评论
                        item.f_type = 2;
                        item.f_targetId = this.params.tag;
                        parsed.add(item);
                    }
                }

                // 热门评论
                array = data.optJSONArray("hotCommentInfos");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonItem = array.optJSONObject(i);
                        Comment item = Comment.parseComment(jsonItem, whiteStatus);
                        item.f_targetId = this.params.tag;
                        item.f_type = 1;
                        item.f_isHotComment = true;
                        parsed.add(item);
                    }
                }
            }
        }
        // Runs on every path, so a null or empty response still calls addOrUpdateList, with an
        // empty list.
        InfoCommentStorage.getInstance().addOrUpdateList(parsed);
        return parsed;
    }

    /**
     * Sorts comments into sections by f_type alone: 1 goes to hot, 2 goes to own, and any other
     * type is dropped. Duplicates are not checked. The method rebuilds dataList but leaves
     * notifyDataSetChanged to the caller.
     */
    public void addTypedComments(final List<Comment> comments){
        if(comments == null || comments.size() == 0){
            return;
        }
        for(Comment comment : comments){
            if(comment.f_type == 1){
                hotComments.add(comment);
            }else if(comment.f_type == 2){
                mineComments.add(comment);
            }
        }
        rebuildItems();
    }

    /**
     * Puts a just-posted comment at the top of both the own and newest sections. The id is not
     * added to loadedIds, and the caller must notify the list.
     */
    public void addMineComment(Comment comment){
        mineComments.add(0,comment);
        newestComments.add(0,comment);
        rebuildItems();
    }

    /**
     * Regenerates dataList in a fixed order: own header 5, own comments, optional footer 6, hot
     * header 3, hot comments, newest header 4, newest comments. A section with no comments gets no
     * header. Example: 2 own, 1 hot, 0 newest and hasMore true gives [5, m1, m2, 6, 3, h1], six
     * rows. Any type-7 loading footer is dropped because the list is cleared first.
     */
    private synchronized void rebuildItems(){
        this.dataList.clear();
        if(mineComments.size() > 0){
            //header
            Comment item = new Comment();
            item.f_type = 5;
            // dataList was just cleared, so inserting at index 0 is the same as appending.
            this.dataList.add(0, item);
            this.dataList.addAll(mineComments);
            // The footer depends on the own section existing, so hasMore alone never shows it.
            if(hasMore){
                //加载更多footer
                item = new Comment();
                item.f_type = 6;
                this.dataList.add(item);
            }
        }
        if(hotComments.size() > 0){
            //header
            Comment item = new Comment();
            item.f_type = 3;
            this.dataList.add(item);
            this.dataList.addAll(hotComments);
        }
        if(newestComments.size() > 0){
            //header
            Comment item = new Comment();
            item.f_type = 4;
            this.dataList.add(item);
            this.dataList.addAll(newestComments);
        }
    }

	@Override
	public int getCount() {
		return this.dataList.size();
	}

	@Override
	public Object getItem(int i) {
		return this.dataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

    @Override
    public int getItemViewType(int position) {
        return this.dataList.get(position).f_type;
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = null;
        final int type = getItemViewType(i);
        switch(type){
            case 0://评论
            case 1://热门评论
            case 2://自己的评论
                final Comment itemData = (Comment)getItem(i);
                view = LayoutInflater.from(this.context).inflate(R.layout.comment_item_view, null);
                CommentViewItem commentViewItem = (CommentViewItem)view;
                commentViewItem.setCommentParams(params);
                commentViewItem.setComment(itemData);
                // The divider is hidden on the last row of the row's own section and shown on the
                // others. The check uses reference equality, so it needs the same Comment instance
                // as the section list holds. Example: hot [h1, h2] shows the divider on h1 and
                // hides it on h2.
                final View topDivider = commentViewItem.findViewById(R.id.comment_divider);
                if(type == 1){
                    final int size = hotComments.size();
                    if(size > 0){
                        if (hotComments.get(size - 1) == itemData) {
                            topDivider.setVisibility(View.INVISIBLE);
                        } else {
                            topDivider.setVisibility(View.VISIBLE);
                        }
                    }
                }else if(type == 2){
                    final int size = mineComments.size();
                    if(size > 0) {
                        if (mineComments.get(size - 1) == itemData) {
                            topDivider.setVisibility(View.INVISIBLE);
                        } else {
                            topDivider.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    final int size = newestComments.size();
                    if(size > 0){
                        if (newestComments.get(size - 1) == itemData){
                            topDivider.setVisibility(View.INVISIBLE);
                        } else {
                            topDivider.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 3://热门评论
                view = LayoutInflater.from(this.context).inflate(R.layout.common_textview,null);
                final TextView hotCommentView = (TextView)view.findViewById(R.id.comment_title);
                hotCommentView.setText(this.context.getString(R.string.comment_hot));
                if(GameManager.isNewCommon()){
                    hotCommentView.setTextColor(this.context.getResources().getColor(R.color.C106));
                    hotCommentView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                }else {
                    hotCommentView.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.hot_comment_logo), null, null, null);
                }

                final View hotCommentDivider = view.findViewById(R.id.top_divider);
                // The hot header's top divider appears only when the own section sits above it.
                if(mineComments.size() > 0){
                    hotCommentDivider.setVisibility(View.VISIBLE);
                }else {
                    hotCommentDivider.setVisibility(View.GONE);
                }

                view.setTag(null);
                view.setOnClickListener(null);
                break;
            case  4://最新评论
                view = LayoutInflater.from(this.context).inflate(R.layout.common_textview,null);
                final TextView newestCommentView = (TextView)view.findViewById(R.id.comment_title);
                newestCommentView.setText(this.context.getString(R.string.comment_newest));
                if(GameManager.isNewCommon()){
                    newestCommentView.setTextColor(this.context.getResources().getColor(R.color.C106));
                    newestCommentView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                }else {
                    final Drawable newCommentDrawable = this.context.getResources().getDrawable(R.drawable.new_comment_logo);
                    newestCommentView.setCompoundDrawablesWithIntrinsicBounds(newCommentDrawable, null, null, null);
                }
                final View newCommentDivider = view.findViewById(R.id.top_divider);
                // The newest header gets a divider when either the own or the hot section precedes
                // it.
                if(hotComments.size() > 0 || mineComments.size() > 0){
                    newCommentDivider.setVisibility(View.VISIBLE);
                }else {
                    newCommentDivider.setVisibility(View.GONE);
                }

                view.setTag(null);
                view.setOnClickListener(null);
                break;
            case 5://我的评论
                view = LayoutInflater.from(this.context).inflate(R.layout.common_textview,null);
                final TextView mineCommentView = (TextView)view.findViewById(R.id.comment_title);
                mineCommentView.setText(this.context.getString(R.string.comment_mine));
                if(GameManager.isNewCommon()){
                    mineCommentView.setTextColor(this.context.getResources().getColor(R.color.C106));
                    mineCommentView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                }else {
                    mineCommentView.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.mine_comment_logo), null, null, null);
                }
                view.setTag(null);
                view.setOnClickListener(null);
                break;
            // Built in code rather than inflated. Clicking it asks for the own comments after the
            // last one currently held.
            case 6://我的评论超过预览的3条
                TextView textView = new TextView(this.context);
                view = textView;
                // This local named params hides the adapter's params field inside this case, which
                // is why the click handler has to write CommentListAdapter.this.params.
                final AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT ,AbsListView.LayoutParams.WRAP_CONTENT);
                textView.setCompoundDrawablePadding(DisplayUtil.dpToPx(this.context, 5.0f));
                final Drawable drawable = this.context.getResources().getDrawable(R.drawable.drop_down_blue);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
                textView.setLayoutParams(params);
                textView.setText(this.context.getString(R.string.look_mine_more));
                textView.setGravity(Gravity.RIGHT);
                textView.setTextColor(this.context.getResources().getColor(R.color.feed_text_blue));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.textsize_21px));
                textView.setPadding(0, 0, DisplayUtil.dpToPx(this.context, 10.0f), 0);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int size = mineComments.size();
                        // If the list emptied after the footer was drawn, there is no cursor
                        // comment to page from.
                        if(size == 0){
                            return;
                        }
                        final Comment last = mineComments.get(size - 1);
                        // Routes through the handler stored in params, which the constructor set
                        // to this adapter, so this ends in showMoreMine and loadMineComments.
                        CommentListAdapter.this.params.commentHandler.showMoreMine(last);
                    }
                });
                break;
            case 7://加载更多评论数据
                final LayoutInflater inflater = LayoutInflater.from(this.context);
                view = inflater.inflate(R.layout.loading_foot, null);
                view.setTag(null);
                view.setOnClickListener(null);
                break;
            default:
                view = convertView;
                break;
        }
        return view;
    }

    @Override
    public void deleteComment(final Comment comment,final CommentActionCallback callback) {
        if(!TextUtils.isEmpty(comment.f_commentId)){
            CustomDialogFragment fragment = new CustomDialogFragment();
            fragment.setTitleVisibility(View.GONE);
            fragment.setRightTextColor(R.color.r_btn_orange_orange);
            fragment.setMessage(this.context.getResources().getString(R.string.comment_del_tips));
            fragment.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DeleteInfoCommentScene deleteScene = new DeleteInfoCommentScene(params.infoId, JsonUtil.toLong(comment.f_userId),JsonUtil.toLong(comment.f_commentId));
                    deleteScene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject jsonObject, Object userData) {
                            if(errCode == 0 && errSubCode == 0 && jsonObject != null && jsonObject.optBoolean("data")){
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A top-level comment (no parent id) is filtered out of
                                        // all three sections by id, and then the list is rebuilt
                                        // and notified. A reply is removed only from its parent
                                        // entries in the own section.
                                        if(TextUtils.isEmpty(comment.f_parentCommentId)){
                                            //从各列表中移除该评论
                                            if(mineComments.size() > 0) {
                                                // Copies the survivors into a new list and refills
                                                // the original, rather than removing items while
                                                // iterating over it.
                                                List<Comment> restComments = new ArrayList<>();
                                                for (Comment item : mineComments) {
                                                    if (!comment.f_commentId.equals(item.f_commentId)) {
                                                        restComments.add(item);
                                                    }
                                                }
                                                mineComments.clear();
                                                mineComments.addAll(restComments);
                                            }

                                            if(hotComments.size() > 0) {
                                                List<Comment> restHotComments = new ArrayList<>();
                                                for (Comment item : hotComments) {
                                                    if (!comment.f_commentId.equals(item.f_commentId)) {
                                                        restHotComments.add(item);
                                                    }

                                                }
                                                hotComments.clear();
                                                hotComments.addAll(restHotComments);
                                            }

                                            if(newestComments.size() > 0) {
                                                List<Comment> restComments = new ArrayList<>();
                                                for (Comment item : newestComments) {
                                                    if (!comment.f_commentId.equals(item.f_commentId)) {
                                                        restComments.add(item);
                                                    }
                                                }
                                                newestComments.clear();
                                                newestComments.addAll(restComments);
                                            }
                                            rebuildItems();
                                            notifyDataSetChanged();
                                        }else{
                                            // The first own comment whose id matches the reply's
                                            // parent gets removeSubComment, and its new
                                            // f_subCommentInfos string is cached. Later matching
                                            // entries receive that cached string instead of a
                                            // second removal. The callback fires once per matching
                                            // entry. Hot and newest copies are not touched, and
                                            // dataList is not rebuilt.
                                            boolean firstHit = false;
                                            String firstHitCache = "";
                                            for(Comment item : mineComments){
                                                if(comment.f_parentCommentId.equals(item.f_commentId)){
                                                    if(!firstHit){
                                                        firstHit = true;
                                                        item.removeSubComment(comment.f_commentId);
                                                        firstHitCache = item.f_subCommentInfos;
                                                    }else{
                                                        item.f_subCommentInfos = firstHitCache;
                                                    }
                                                    if(callback != null){
                                                        callback.onCommentChanged(item);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                            }else{
                                TGTToast.showToast(""+errMsg);
                            }
                        }
                    });
                    SceneCenter.getInstance().send(deleteScene);
                    fragment.dismiss();
                }
            });
            // Assumes the host activity is a BaseActivity, which supplies the support fragment
            // manager.
            fragment.show(((BaseActivity)params.hostActivity).getSupportFragmentManager(),"comment_delete");
        }
    }

    @Override
    public void showMoreMine(final Comment item) {
        loadMineComments(JsonUtil.toLong(item.f_commentId));
    }

    @Override
    public void loadReplies(final Comment comment,final CommentActionCallback callback) {
        // Without any stored reply JSON there is neither local data to reveal nor a cursor for the
        // server.
        if(TextUtils.isEmpty(comment.f_subCommentInfos)){
            return;
        }
        if(comment.f_totalReplyNum > comment.showReplyNum){//本地已经加载但是没有展示
            // Grows by one page and is clamped to the total. Example: if getPageSize() returned 10
            // with 12 total and 5 shown, 5 becomes 15 and is then clamped to 12.
            comment.showReplyNum += CommentReplyPage.getPageSize();
            if(comment.showReplyNum >= comment.f_totalReplyNum){
                comment.showReplyNum = comment.f_totalReplyNum;
            }
            // Recomputed from the comment after showReplyNum changes, so the view gets the widened
            // slice.
            comment.subCommentList = Comment.getSubCommentList(comment);
            if(callback != null){
                callback.onCommentChanged(comment);
            }
        }else{
            //查询服务器并添加了新数据
            try{
                // Zero means the last server answer reported no further replies, so no request is
                // sent.
                if(comment.f_moreReply == 0){
                    return;
                }
                final JSONArray subCommentArray = new JSONArray(comment.f_subCommentInfos);
                int type = 0;
                if(subCommentArray.length() > 0){
                    if(comment.f_type == 2){//自己的评论为1，其他为0
                        type = 1;
                    }else {
                        type = 0;
                    }
                    // The last stored reply's time and id form the cursor, so the server is asked
                    // for replies after it.
                    final Comment lastSubComment = Comment.parseComment(subCommentArray.optJSONObject(subCommentArray.length() - 1),comment.whiteStatus);
                    InfoSubCommentsScene infoSubCommentsScene = new InfoSubCommentsScene(params.infoId, JsonUtil.toLong(comment.f_commentId), lastSubComment.f_commentTime, JsonUtil.toLong(lastSubComment.f_commentId),type);
                    infoSubCommentsScene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject jsonObject, Object userData) {
                            if(errCode == 0 && errSubCode == 0 && jsonObject != null){
                                JSONObject data = jsonObject.optJSONObject("data");
                                if(data != null){
                                    // Updated from hasMore even when no new replies arrive, which
                                    // ends paging once the server says so.
                                    comment.f_moreReply = (data.optBoolean("hasMore") ? 1 : 0);
                                    JSONArray jsonArray = data.optJSONArray("subCommentInfos");
                                    if(jsonArray != null && jsonArray.length() > 0){
                                        for(int i = 0;i < jsonArray.length();i++){
                                            final JSONObject jsonItem = jsonArray.optJSONObject(i);
                                            // New replies are appended to the same array parsed
                                            // from f_subCommentInfos, which is then serialized
                                            // back, so the stored string grows with each page.
                                            subCommentArray.put(jsonItem);
                                        }
                                        comment.f_subCommentInfos = subCommentArray.toString();
                                        // Both counts rise by the fetched amount, so every reply
                                        // just fetched is shown at once and the local-reveal
                                        // branch stays inactive until new data arrives.
                                        comment.showReplyNum += jsonArray.length();
                                        comment.f_totalReplyNum += jsonArray.length();
                                        InfoCommentStorage.getInstance().update(comment);
                                    }
                                    // Posted even when the page was empty, so the row can react to
                                    // the updated f_moreReply.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(callback != null){
                                                callback.onCommentChanged(comment);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                    SceneCenter.getInstance().send(infoSubCommentsScene);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void toggleLike(final Comment comment,final CommentActionCallback callback) {
        final AddCommentLikeScene addCommentLikeScene = new AddCommentLikeScene(params.infoId, comment.f_commentId, comment.f_isGood ? 1 : 0);
        addCommentLikeScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject jsonObject, Object userData) {
                boolean success = false;
                if(errCode == 0 && errSubCode == 0 && jsonObject != null){
                    boolean result = jsonObject.optBoolean("data");
                    if(result){
                        success = true;
                    }
                }
                if(!success){
                    // A comment currently marked good loses one like and an unmarked one gains
                    // one.
                    int addAmount = comment.f_isGood ? -1 : 1;
                    comment.f_goodAmount += addAmount;
                    if(comment.f_goodAmount < 0){
                        comment.f_goodAmount = 0;
                    }
                    comment.f_isGood = !comment.f_isGood;
                    InfoCommentStorage.getInstance().addOrUpdate(comment);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null){
                                callback.onCommentChanged(comment);
                            }
                        }
                    });
                }
                // Runs in the network callback on both success and failure, after any rollback
                // above.
                InfoCommentStorage.getInstance().update(comment);
            }
        });
        SceneCenter.getInstance().send(addCommentLikeScene);
    }

    @Override
    public void onAvatarClick(final Comment comment) {
        CommonHeaderItem item = CommentHeaderBuilder.fromComment(comment);
        ComAvatarViewGroup.jumpByItem(this.context,item);
    }

    @Override
    public void onNameClick(final Comment comment){
        CommonHeaderItem item = CommentHeaderBuilder.fromComment(comment);
        ComAvatarViewGroup.jumpByItem(this.context,item);
    }

    private void loadCachedComments() {
        //加载热门评论
        List<Comment> hots = InfoCommentStorage.getInstance().getComments("f_iInfoId = ? AND f_type = ? AND f_isNew = ?", new String[]{"" + this.params.infoId, "1", "1"}, 0, 10, "f_commentTime DESC");
        if (hots != null && hots.size() > 0) {
            hotComments.addAll(hots);
        }

        //加载自己的评论
        List<Comment> mines = InfoCommentStorage.getInstance().getComments("f_iInfoId = ? AND f_type = ? AND f_isNew = ? ", new String[]{"" + this.params.infoId, "2", "1"}, 0, 3, "f_commentTime DESC");
        if (mines != null && mines.size() > 0) {
            mineComments.addAll(mines);
        }
        //concat items
        rebuildItems();
    }

    /**
     * Uses the current newest-section size as the storage offset, so repeated calls page through
     * stored rows 10 at a time. Example: with 10 already held, the next call reads rows 11 to 20.
     * Returns how many were added; 0 means storage has no more and dataList is not rebuilt. The
     * method never notifies.
     */
    public int loadLocalNewest(){
        int results = 0;
        //加载最新评论
        List<Comment> newests = InfoCommentStorage.getInstance().getComments("f_iInfoId = ? AND f_type = ? AND f_isNew = ? ", new String[]{"" + this.params.infoId, "0", "1"}, newestComments.size(), 10, "f_commentTime DESC");
        if (newests != null && newests.size() > 0) {
            newestComments.addAll(newests);
            //concat items
            rebuildItems();
            results = newests.size();
        }
        return results;
    }

    /**
     * Fetches the user's comments after commentId, forces each to type 2 with params.tag and
     * persists them. hasMore is assigned in the callback, and the append, rebuild and notify are
     * posted to the handler.
     */
    public void loadMineComments(long commentId){
        InfoMyCommentsScene infoCommentsScene2 = new InfoMyCommentsScene(params.infoId, commentId);
        infoCommentsScene2.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject jsonObject, Object userData) {
                if (errCode == 0 && errSubCode == 0 && jsonObject != null) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        hasMore = data.optBoolean("hasMore");
                        JSONArray array = data.optJSONArray("commentInfos");
                        final int whiteStatus = data.optInt("whiteStatus");
                        final List<Comment> parsed = new ArrayList<Comment>();
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonItem = array.optJSONObject(i);
                                Comment item = Comment.parseComment(jsonItem,whiteStatus);
                                item.f_targetId = params.tag;
                                item.f_type = 2;
                                parsed.add(item);
                            }
                            //添加到本地保存
                            InfoCommentStorage.getInstance().addOrUpdateList(parsed);
                        }
                        // Posted even when the page is empty, so a false hasMore still removes the
                        // type-6 footer on the rebuild.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mineComments.addAll(parsed);
                                rebuildItems();
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
        SceneCenter.getInstance().send(infoCommentsScene2);
    }

    /**
     * Returns the live list, header and footer rows included, so changes to it affect what the
     * adapter shows.
     */
    public List<Comment> getDataList(){
        return this.dataList;
    }
}
