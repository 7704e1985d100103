/*
 * Drives the comment area shown under an article: it wires a CommentListView to an adapter, tracks
 * scrolling to switch a toggle between comment and article labels, and sends replies typed into an
 * input field. init must run first, since it sets the context, views, CommentParams and adapter
 * that the other methods use. Reply state (replyTarget, replyCallback, replyMode) is set by the
 * CommentMenuListener built in the constructor and used by sendComment, whose network result is
 * posted to mainHandler before onReplyPosted or showSendError runs. The scroll listener updates
 * savedScrollTop and bottomOffset, which restoreScrollPosition and getAvailableHeight read back.
 */
package com.tencent.gamehelper.ui.information;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.common.util.Callback;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.base.res.AppResource;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.ReplyCommentScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.statistics.AppEventReporter;
import com.tencent.gamehelper.statistics.GameStatReporter;
import com.tencent.gamehelper.storage.InfoCommentStorage;
import com.tencent.gamehelper.ui.information.comment.CommentActionCallback;
import com.tencent.gamehelper.ui.information.comment.CommentActionListener;
import com.tencent.gamehelper.ui.information.comment.CommentListView;
import com.tencent.gamehelper.ui.information.comment.CommentParams;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentPanel {

    static final String TAG = CommentPanel.class.getSimpleName();
    Context context;
    /**
     * Last popup created by CommentMenuListener; its click handlers dismiss it through this field.
     */
    PopupWindow popupWindow;


    EditText commentInput;
    Button sendButton;

    /**
     * Comment being replied to; sendComment does nothing while it is null.
     */
    Comment replyTarget;
    public boolean replyMode;
    CommentActionCallback replyCallback;
    private ImageView switchIcon;
    private TextView switchText;
    private WebView webView;
    CommentListView commentList;
    private EmptyTipCommentAdapter commentAdapter;
    /**
     * Built in init and shared with the adapter. targetId holds the account id parsed from the
     * accessToken and authorId the current role id.
     */
    CommentParams commentContext;
    /**
     * Created at construction, so posts run on the looper of the thread that built the panel.
     */
    private Handler mainHandler = new Handler();

    private int infoType;
    private int sourcePage;

    private String infoCode;
    private String statPage;

    /**
     * Toggle label saved before it is replaced with the article label, and restored when leaving
     * article mode.
     */
    private CharSequence savedTitle;

    private Drawable commentIcon;
    private Drawable articleIcon;

    /**
     * Top offset of the first list row, restored by restoreScrollPosition. Only the scroll
     * listener sets it, so it stays 0 until the user scrolls.
     */
    private int savedScrollTop;
    /**
     * Space below the first row, subtracted from the screen height in getAvailableHeight.
     */
    private int bottomOffset;
    /**
     * True once the keyboard has been seen open, so a hide event can end reply mode only after a
     * show.
     */
    private boolean keyboardShown;
    /**
     * True while the toggle shows the article icon and label.
     */
    private boolean articleMode;
    private ActionListener actionListener;
    
    /**
     * Starts true, but init immediately sets it false through setCommentsVisible.
     */
    private boolean commentsVisible = true;
    private boolean userScrolled = false;  // 标记用户是否滚动过评论列表

    /**
     * Load callback for the list. It acts only when the adapter still has no rows and the result
     * data is a Bundle. The empty flag adds a plain tip, and an exception entry that is a Callback
     * adds a tip that runs it on click. The two checks are independent, so a bundle carrying both
     * adds two tips.
     */
    private NetSceneCallback emptyCheckCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
            if (commentAdapter.getCount() != 0 || !(data instanceof Bundle)) {
                return;
            }
            final  Bundle bundle = (Bundle) data;
            if (bundle.getBoolean("ACTION_CHECK_EMPTY")) {
                commentAdapter.addEmptyTip(context.getString(AppResource.string.empty_comment_tips), null);
            }
            final Object exception = bundle.getSerializable("ACTION_CHECK_EXCEPTION");
            if (exception == null || !(exception instanceof Callback)) {
                return;
            }
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Callback) exception).callback();
                }
            };
            commentAdapter.addEmptyTip(context.getString(AppResource.string.empty_comment_tips), onClickListener);
        }
    };

    private CommentActionListener commentActionListener;
    /**
     * Records the scroll state and works out, from the first row's position, where the comments
     * start and whether the toggle shows the article label.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        private int lastScrollState;

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            Log.i(TAG, "onScrollStateChanged:" + scrollState);
            lastScrollState = scrollState;
            userScrolled = true;  // 用户有滚动操作
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Skipped while comments are hidden or the last reported state is 0
            // (AbsListView.SCROLL_STATE_IDLE), so only active scrolling changes the toggle.
            if (!commentsVisible || lastScrollState == 0)
                return;

            boolean showToggle = false;
            if (firstVisibleItem == 0) {
                View view = absListView.getChildAt(0);
                if (view == null) {
                    return;
                }
                int scrollTop = view.getTop();
                Log.d(TAG, "onScrollTop:" + scrollTop + ", visibleItemCount:" + visibleItemCount);

                // Only the first row is on screen: its top becomes the saved position, and
                // bottomOffset is lowered to it when larger. E.g. bottomOffset 300 and top -120
                // give bottomOffset -120.
                if (visibleItemCount == 1) {
                    savedScrollTop = scrollTop;
                    if (bottomOffset > savedScrollTop) {
                        bottomOffset = savedScrollTop;
                    }
                } else {
                    // Several rows are visible: the space under the first row becomes both
                    // bottomOffset and the saved top, e.g. list height 1800 and first row height
                    // 1500 give 300. The toggle shows article mode only when the last row is
                    // visible too.
                    bottomOffset = absListView.getHeight() - view.getHeight();
                    showToggle = firstVisibleItem + visibleItemCount == totalItemCount;
                    savedScrollTop = bottomOffset;
                }
            } else {
                // Any scroll past the first row shows the article toggle.
                showToggle = true;
            }
            setArticleMode(showToggle);
        }
    };

    /**
     * Creates the menu listener early so init can hand it to CommentParams.
     */
    public CommentPanel() {
        commentActionListener = new CommentMenuListener(this);
    }

    /**
     * Must be called before any other method. Stores the views, fills CommentParams with the
     * current role and account ids, creates the adapter, hooks the list's load callback and scroll
     * listener, and reads the comment and article icons from the theme. Finishes with comments
     * hidden.
     */
    public void init(Activity act, WebView webView, final CommentListView listView, EditText editText, Button btnSend, ImageView sway,
                     TextView swayDesc, String code, long infoId, int infoType, int pageType, String statPage) {

        this.context = act;
        this.webView = webView;
        this.commentList = listView;
        this.commentInput = editText;
        this.sendButton = btnSend;
        this.switchIcon = sway;
        this.switchText = swayDesc;

        commentContext = new CommentParams();
        this.infoType = infoType;
        this.sourcePage = pageType;

        this.infoCode = code;
        this.statPage = statPage;

        commentContext.hostActivity = act;
        commentContext.tag = code;
        commentContext.actionListener = commentActionListener;
        commentContext.infoId = infoId;
        Role role;
        // Under the DNF check the role is the main role of the current sub-game; otherwise it is
        // the current role. authorId stays unset when no role is found.
        if (GameManager.isDNFIP()) {
            int gameId = AccountMgr.getInstance().getCurrentSubGameId();
            role = RoleManager.getInstance().getMainRoleByGameId(gameId);
        } else {
            role = AccountMgr.getInstance().getCurrentRole();
        }
        if (role != null) {
            commentContext.authorId = role.f_roleId;
        }
        LoginInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        if (info != null) {
            commentContext.label = info.openId;
            // targetId is the numeric form of accessToken. It is compared with comment user ids in
            // CommentMenuListener and written as the user id of new local comments.
            commentContext.targetId = JsonUtil.toLong(info.accessToken);
        }
        commentAdapter = new EmptyTipCommentAdapter(act, commentContext);
        
        commentList.setActivity(act);
        commentList.setLoadCallback(emptyCheckCallback);
        commentList.addScrollListener(scrollListener);

        TypedArray arr = context.obtainStyledAttributes(new int[]{
                AppResource.attr.info_detail_comment,
                AppResource.attr.info_detail_article
        });
        commentIcon = arr.getDrawable(0);
        articleIcon = arr.getDrawable(1);
        // The TypedArray is recycled only after both drawables have been read from it.
        arr.recycle();
        
        // 初始状态只显示文章，不显示评论
        setCommentsVisible(false);
    }
    
    /**
     * 设置评论区域是否可见
     */
    public void setCommentsVisible(boolean visible) {
        this.commentsVisible = visible;
        // Layout mode and touch blocking change only for an InfoDetailCalScrollWebView; other web
        // views just get the adapter swap.
        if (webView instanceof InfoDetailCalScrollWebView) {
            ((InfoDetailCalScrollWebView)webView).setLayoutMode(visible ? 1 : 0);
            commentList.setTouchDisabled(!visible);
        }
        if (visible) {
            // 显示评论列表，设置适配器
            commentList.setCommentAdapter(commentAdapter);
        } else {
            // 不显示评论列表，设置一个空适配器
            commentList.setAdapter(new EmptyCommentAdapter(context));
        }
    }

    /**
     * Builds a local Comment from the server's "data" object and from the user's own contact and
     * role, then adds it to the adapter as the user's comment. Returns without change when "data"
     * is missing. The time is the device clock plus the offset stored under long_time_stamp.
     */
    public void onCommentPosted(JSONObject jsonObject, String comment) {
        final JSONObject dataJson = jsonObject.optJSONObject("data");
        if (dataJson == null) {
            return;
        }
        Comment commentObj = new Comment();
        commentObj.f_iInfoId = commentContext.infoId;
        commentObj.f_targetId = commentContext.tag;
        commentObj.f_content = comment;
        commentObj.f_commentId = dataJson.optString("commentId");
        commentObj.f_support = dataJson.optString("support");
        commentObj.f_supportColor = dataJson.optInt("supportColor");
        // f_type 2 is neither of the 0 and 1 values checked by CommentMenuListener.onItemAction,
        // so the new row gets the report-only menu.
        commentObj.f_type = 2;
        commentObj.f_userId = commentContext.targetId + "";
        commentObj.f_isNew = 1;
        commentObj.f_online = 1;
        commentObj.f_commentTime = System.currentTimeMillis() + PrefsHelper.getDefault().getLong2("long_time_stamp");
        AppContact contact = AppContactManager.getInstance().getMySelfContact();
        if (contact != null) {
            commentObj.f_userIcon = contact.f_avatar;
            commentObj.f_sex = contact.f_sex;
            commentObj.f_vipTips = contact.f_vipTips;
            commentObj.f_userName = contact.f_nickname;
            commentObj.medalInfos = contact.getMedalInfos();
            commentObj.f_userExtInfo = contact.f_userExtInfo;
            commentObj.f_border = contact.f_border;
            commentObj.f_color = contact.f_nickNameColor;
        }
        Role role;
        if (GameManager.isDNFIP()) {
            int gameId = AccountMgr.getInstance().getCurrentSubGameId();
            role = RoleManager.getInstance().getMainRoleByGameId(gameId);
        } else {
            role = AccountMgr.getInstance().getCurrentRole();
        }
        if (role != null) {
            commentObj.f_roleId = role.f_roleId;
            commentObj.f_areaName = role.f_areaName;
            commentObj.f_serverName = role.f_serverName;
            commentObj.f_roleJob = role.f_roleJob;
            commentObj.f_roleName = role.f_roleName;
            commentObj.f_roleDesc = role.f_roleDesc;
        }
        commentAdapter.addMineComment(commentObj);
        commentAdapter.notifyDataSetChanged();
        if (isCommentsVisible()) {
            // Row 1 is the first row after row 0, as in scrollToFirstComment.
            commentList.setSelection(1);
        }
    }

    /**
     * Re-enables the send button, shows a message, reports the code and asks the listener to
     * refresh.
     */
    private void showSendError(int errorCode, String failure, JSONObject data) {
        if (sendButton != null)
            sendButton.setEnabled(true);

        // For -30415 the real code is read from the response's "data" field (0 when the response
        // is null) and mapped to a fixed message. Unmapped codes keep the server's errMsg.
        if (errorCode == -30415) {
            errorCode = 0;
            if (data != null)
                errorCode = data.optInt("data");
            switch (errorCode) {
                case 100:
                    failure = "评论系统开小差啦，请稍后再试！";
                    break;
                case 9:
                    failure = "由于您的不当行为，您已被关进小黑屋！";
                    break;
                case 7:
                    failure = "评论系统开小差啦，请稍后再试！";
                    break;
                case 12:
                    failure = "发的太快咯，请等等再发吧！";
                    break;
                case 14:
                    failure = "请不要发表重复的内容哦！ ";
                    break;
                case 8:
                    failure = "登录信息失效啦，请重新登录！";
                    break;
                default:
                    break;
            }
            TGTToast.showToast(failure);
        } else {
            TGTToast.showToast(failure);
        }
        // In the -30415 case the reported code is the remapped sub-code. The event type is
        // infoType + 33, e.g. infoType 1 gives 34.
        GameStatReporter.reportReturnCodeEvent(errorCode, "", infoType + 33, sourcePage);

        // 刷新当前列表内容
        if (actionListener != null) {
            actionListener.onCommentsRefresh();
        }
    }

    /**
     * Posts the trimmed input as a reply to replyTarget. It returns silently when the target,
     * input or button is missing, and shows a toast for empty text.
     */
    public void sendComment() {
        if (replyTarget == null || commentInput == null || sendButton == null)
            return;
        final String comment = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            TGTToast.showToast("请输入评论内容！");
            return;
        }

        GameStatReporter.reportDetailEvent(infoCode, comment, String.valueOf(infoType + 29), statPage);
        // Stays disabled until a response arrives; either outcome re-enables it.
        sendButton.setEnabled(false);
        // Captured now so the callback uses the target chosen at send time even if replyTarget
        // changes later.
        final Comment reply = replyTarget;
        // Replies are filed under the top-level comment. Replying to top-level "A" gives root "A"
        // and sub ""; replying to sub-comment "B" under "A" gives root "A" and sub "B".
        String rootId = TextUtils.isEmpty(reply.f_parentCommentId) ? reply.f_commentId : reply.f_parentCommentId;
        String subId = TextUtils.isEmpty(reply.f_parentCommentId) ? "" : reply.f_commentId;
        ReplyCommentScene sceneReq = new ReplyCommentScene(commentContext.infoId, commentContext.authorId, rootId, subId, JsonUtil.toLong(reply.f_userId), reply.f_roleName, reply.f_roleId, comment);
        sceneReq.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject responseJson, Object data) {
                // The result is handled on mainHandler's thread because it updates views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both flag and errCode to be 0; anything else goes to
                        // showSendError.
                        if (flag == 0 && errCode == 0) {
                            if (sendButton != null)
                                sendButton.setEnabled(true);
                            onReplyPosted(responseJson, reply, comment);
                        } else {
                            showSendError(errCode, errMsg, responseJson);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(sceneReq);
        AppEventReporter.reportInfoEvent("22603", commentContext.infoId, infoCode);
    }

    /**
     * Reply mode ends and the hint resets only when the keyboard hides after this method has seen
     * it open, so a hide before any show keeps reply mode.
     */
    public void onKeyboardChanged(View view) {
        if (!SoftKeyboardHelper.isKeyboardVisible(view)) {
            if (replyMode && keyboardShown) {
                if (commentInput != null) {
                    commentInput.setHint("发表评论");
                }
                replyMode = false;
            }
            keyboardShown = false;
        } else {
            keyboardShown = true;
        }
    }

    /**
     * Clears the input and builds a local reply from the seed comment and the user's contact and
     * role. It then joins the reply to its top-level parent, saves the parent, and copies the
     * parent's reply data to matching adapter rows. Returns without change when the response or
     * its "data" is missing.
     */
    private void onReplyPosted(JSONObject data, Comment seed, String comment) {
        if (data == null)
            return;
        JSONObject json = data.optJSONObject("data");
        if (json == null)
            return;

        if (commentInput != null) {
            commentInput.setText("");
            commentInput.setHint("写评论");
            commentInput.clearFocus();
            ActivityUtil.setSoftInputVisible(commentInput, false);
        }
        replyMode = false;
        
        Comment reply = new Comment();
        reply.f_replyUserId = JsonUtil.toLong(seed.f_userId);
        reply.f_replyNickName = seed.f_userName;
        reply.f_replyRoleId = seed.f_roleId;
        reply.f_replyRoleName = seed.f_roleName;

        reply.f_iInfoId = commentContext.infoId;
        // Same root and sub rule as in sendComment.
        reply.f_parentCommentId = TextUtils.isEmpty(seed.f_parentCommentId) ? seed.f_commentId : seed.f_parentCommentId;
        reply.f_subReplyCommentId = TextUtils.isEmpty(seed.f_parentCommentId) ? "" : seed.f_commentId;
        reply.f_content = comment;
        reply.f_commentId = json.optString("subCommentId");
        reply.f_type = 2;
        reply.f_userId = commentContext.targetId + "";
        reply.f_commentTime = System.currentTimeMillis() + PrefsHelper.getDefault().getLong2("long_time_stamp");
        AppContact contact = AppContactManager.getInstance().getMySelfContact();
        if (contact != null) {
            reply.f_userIcon = contact.f_avatar;
            reply.f_sex = contact.f_sex;
            reply.f_userName = contact.f_nickname;
        }
        // Takes the current role directly, without the sub-game branch used in init and
        // onCommentPosted.
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            reply.f_roleId = role.f_roleId;
            reply.f_areaName = role.f_areaName;
            reply.f_serverName = role.f_serverName;
            reply.f_roleJob = role.f_roleJob;
            reply.f_roleName = role.f_roleName;
            reply.f_roleDesc = role.f_roleDesc;
        }
        Comment parent;
        // A top-level seed is itself the parent and is saved as it is.
        if (TextUtils.isEmpty(seed.f_parentCommentId)) {
            seed.joinSubComment(reply);
            InfoCommentStorage.getInstance().addOrUpdate(seed);
            parent = seed;
        } else {
            // For a sub-comment the parent is loaded from storage by id. When it is absent,
            // storage is not touched and no adapter row is updated.
            parent = InfoCommentStorage.getInstance().getCommentByCommentId(seed.f_parentCommentId);
            if (parent != null) {
                parent.joinSubComment(reply);
                if (!TextUtils.isEmpty(parent.f_subCommentInfos)) {
                    try {
                         JSONArray subComments = new JSONArray(parent.f_subCommentInfos);
                        // The reply count is recomputed as the length of the stored JSON array; if
                        // parsing throws, the parent is not saved.
                        parent.f_totalReplyNum = subComments.length();
                        InfoCommentStorage.getInstance().addOrUpdate(parent);
                    } catch (Exception e) {
                    }
                }
            }
        }
        List<Comment> commentList = commentAdapter.getDataList();
        if (parent != null && commentList != null && commentList.size() > 0) {
            String commentId = parent.f_commentId;
            // The loop does not break, so every row with this id is updated and each one shows
            // the replies the joined parent shows, the new one among them.
            for (Comment obj : commentList) {
                if (commentId.equals(obj.f_commentId)) {
                    obj.f_subCommentInfos = parent.f_subCommentInfos;
                    obj.f_totalReplyNum = parent.f_totalReplyNum;
                    obj.showReplyNum = parent.showReplyNum;
                    obj.subCommentList = parent.subCommentList;
                    if (replyCallback != null)
                        replyCallback.onCommentChanged(obj);
                }
            }
        }
        
        // Called after the rows are updated, even when no row matched.
        if (actionListener != null)
            actionListener.onReplyAdded(reply);
    }

    /**
     * In comment mode the list jumps to the first comment and the toggle switches to article. In
     * article mode the list returns to savedScrollTop and the toggle switches back.
     */
    public void toggleView() {
        if (!articleMode) {
            scrollToFirstComment();
        } else {
            restoreScrollPosition();
        }
        setArticleMode(!articleMode);
    }

    private void setArticleMode(boolean article) {
        // Does nothing when the mode is unchanged or either toggle view is null, so articleMode
        // also keeps its value in that case.
        if (articleMode != article && switchIcon != null && switchText != null) {
            if (article) {
                switchIcon.setImageDrawable(articleIcon);
                savedTitle = switchText.getText();
                switchText.setText("文章");
            } else {
                switchIcon.setImageDrawable(commentIcon);
                switchText.setText(savedTitle);
            }
            articleMode = article;
        }
    }

    private void scrollToFirstComment() {
        // Row 0 is skipped; with one row or fewer the list does not move.
        if (commentList.getCount() > 1) {
            commentList.setSelection(1);
        }
    }

    private void restoreScrollPosition() {
        commentList.setSelectionFromTop(0, savedScrollTop);
    }

    /**
     * Returns 0 before init; otherwise it returns the screen height minus bottomOffset, e.g. 2000
     * - 300 = 1700.
     */
    public int getAvailableHeight() {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels - bottomOffset;
    }
    
    public boolean isUserScrolled() {
        return userScrolled;
    }
    
    public boolean isCommentsVisible() {
        return commentsVisible;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /**
     * Reports zero rows, so the list shows nothing while comments are hidden.
     */
    public static class EmptyCommentAdapter extends ArrayAdapter {
        
        public EmptyCommentAdapter(Context context) {
            super(context, 0);
        }
        
        @Override
        public int getCount() {
            return 0;
        }
    }
    
    /**
     * Lets the host react to a posted reply and to the refresh after a failed send.
     */
    public interface ActionListener {

        /**
         * 追加一条回复
         */
        void onReplyAdded(Comment reply);

        /**
         * 刷新当前列表内容
         */
        void onCommentsRefresh();

    }
}
