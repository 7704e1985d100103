/*
 * Shows the comment list for one information item and lets the user post top-level comments and
 * replies to it. initViews builds a CommentParams from the launching intent and the current
 * account and role, then gives it to a CommentListAdapter and the list view; netCallback then
 * decides after each load whether the state panel shows content, empty tips or an error.
 * actionListener handles taps on list items: it either arms reply mode (replyHandler,
 * pendingComment, inputMode 2) or opens a popup for reporting or a second action whose request
 * reloads the list. submitComment and replyComment send scenes through SceneCenter and post the
 * result to the handler, where onCommentSent, onReplySent or onSendError update the input, the
 * adapter and InfoCommentStorage.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.common.util.Callback;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.module.base.R;
import com.tencent.gamehelper.info.router.InfoRouter;
import com.tencent.gamehelper.netscene.DeleteCommentScene2;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.ReplyCommentScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SendCommentScene;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.statistics.GameStatReporter;
import com.tencent.gamehelper.storage.InfoCommentStorage;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.view.ChatActionPopup;
import com.tencent.gamehelper.view.TGTToast;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentNewFragment extends BaseCommentFragment implements View.OnClickListener{
    /**
     * Last popup built by showReportMenu or onItemAction; its button handlers dismiss it through
     * this field, so each new popup replaces the reference.
     */
    PopupWindow popupWindow;
    /**
     * Set in onReply from the list's callback and kept after the reply; onReplySent hands it every
     * list item it changes.
     */
    CommentActionCallback replyHandler;
    /**
     * Built once in initViews and shared by the adapter, the send and reply scenes and the report
     * keys; it stays null if initViews returned early.
     */
    CommentParams requestParams;
    CommentListView commentListView;
    private CommentListAdapter commentAdapter;

    @Override
    protected void initViews() {
        // Returns before anything is built when the activity or root view is gone, so
        // commentListView, requestParams and commentAdapter stay unset.
        super.initViews();
        Activity activity = getActivity();
        View view = getView();
        if(activity == null || view == null){
            return;
        }
        Intent intent = activity.getIntent();
        commentListView = (CommentListView) view.findViewById(R.id.clv_comment);
        commentListView.setOnTouchListener(touchListener);
        requestParams = new CommentParams();
        requestParams.hostActivity = this.activity;
        requestParams.tag = targetId;
        requestParams.actionListener = actionListener;
        // infoId is 0 when the launching intent lacks the extra.
        requestParams.infoId = intent.getLongExtra("KEY_INFORMATION_INFO_ID", 0);
        requestParams.timestamp = intent.getLongExtra("weaponId",0);
        Role currentRole = null;
        // When isDNFIP holds, the author is the main role of the current sub-game, looked up only
        // for a positive sub-game id; otherwise it is the account's current role. With no role
        // found, authorId keeps its default.
        if(GameManager.isDNFIP()){
            int subGameId = AccountMgr.getInstance().getCurrentSubGameId();
            if(subGameId >0){
                currentRole = RoleManager.getInstance().getMainRoleByGameId(subGameId);
            }
        }else{
            currentRole = AccountMgr.getInstance().getCurrentRole();
        }
        if(currentRole != null){
            requestParams.authorId = currentRole.f_roleId;
        }
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if(loginInfo != null){
            // targetId is the login accessToken converted with JsonUtil.toLong; onReply compares
            // it with comment authors and local comments use it as f_userId.
            requestParams.label = loginInfo.openId;
            requestParams.targetId = JsonUtil.toLong(loginInfo.accessToken);
        }
        commentAdapter = new CommentListAdapter(activity, requestParams);
        commentListView.setActivity(this.activity);
        commentListView.setRefreshLayout(refreshLayout,null);
        commentListView.setLoadCallback(netCallback);
        // The adapter must exist before the list view gets it, and netCallback reads its count
        // after every load.
        commentListView.setCommentAdapter(commentAdapter);
        // statePanel shows loading, empty, error or content, while commentAdapter
        // feeds the comment list.
        statePanel = new InfoStatePanel(context, (LinearLayout) view.findViewById(R.id.comment_empty_view), refreshLayout);
        // Loading stays on screen until netCallback first runs.
        statePanel.showLoading();
        showInfoView();
    }

    /**
     * Called after each list load. Any row in the adapter shows content whatever the result. With
     * zero rows the Bundle extra decides: ACTION_CHECK_EMPTY shows the empty tips, and a Callback
     * under ACTION_CHECK_EXCEPTION shows an error view whose click runs that callback again. If
     * both are present, showError runs last. With no Bundle and zero rows the panel is left as it
     * was, such as still loading.
     */
    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int retCode, int errorCode, String errorMsg, JSONObject responseJson, Object extra) {
            int count = commentAdapter.getCount();
            if (count > 0) {
                statePanel.showContent();
            }else{
                if(extra instanceof Bundle){
                    Bundle bundle = (Bundle) extra;
                    boolean bEmpty = bundle.getBoolean("ACTION_CHECK_EMPTY");
                    if (bEmpty && count == 0) {
                        Context context = GameEnv.getInstance().getContext();
                        statePanel.showEmpty(context.getString(R.string.empty_comment_tips));
                    }
                    Serializable callback = bundle.getSerializable("ACTION_CHECK_EXCEPTION");
                    if(callback!=null && callback instanceof Callback && count == 0){
                        final Callback exception = (Callback) callback;
                        statePanel.showError(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                exception.callback();
                            }
                        });
                    }
                }
            }
        }
    };

    private CommentActionListener actionListener = new CommentActionListener() {
        // The menu appears only for comments by someone else, judged by comparing f_userId with
        // the login accessToken string; for the user's own comment nothing opens.
        public void showReportMenu(final View view, final Comment comment) {
            String myselfUserId = AccountMgr.getInstance().getPlatformAccountInfo().accessToken;
            if (!comment.f_userId.equals(myselfUserId)) {
                String reportText = "举报";
                // The popup is anchored at half the view's width, and 200 minus the view's height
                // sets its vertical offset.
                popupWindow = ChatActionPopup.createSingleButtonPopup(context, view, view.getWidth() / 2, 200 - view.getHeight(), reportText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The report key joins the info id and the comment id with an underscore,
                        // so info id 123 and comment id "45" give "123_45".
                        UiRouteMethods.ReportRouter.openReport(context, comment.f_userId, 4, requestParams.infoId + "_" + comment.f_commentId);
                        popupWindow.dismiss();
                    }
                });
            }
        }

        @Override
        public void onReply(final Comment comment, CommentActionCallback callback) {
            if(comment == null){
                return;
            }
            // A reply box opens for a top-level comment (no parent id) or for any comment whose
            // author id differs from targetId; a second-level comment written by the user opens
            // nothing.
            if(TextUtils.isEmpty(comment.f_parentCommentId) || requestParams.targetId != JsonUtil.toLong(comment.f_userId)){
                //show the reply box for top-level comments, or for replies written by someone else
                replyHandler = callback;
                // Stores the target and switches the input to reply mode (inputMode 2);
                // onReplySent later sets the mode back to 1 and restores the hint.
                pendingComment = comment;
                // Falls back to the role name when the comment has no user name.
                String nickName = !TextUtils.isEmpty(pendingComment.f_userName)? pendingComment.f_userName:pendingComment.f_roleName;
                commentInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                commentInput.setHint("回复 " + nickName);
                // Submit is enabled only if the input already holds text.
                submitButton.setEnabled(commentInput.getText().length() > 0);
                inputMode = 2;
                commentInput.requestFocus();
                ActivityUtil.setSoftInputVisible(commentInput, true);
            }
        }

        // Result handler for the second popup action. On success the list reloads; the toast is
        // posted to GameEnv's handler, and the success toast appears only when commentListView
        // exists.
        private NetSceneCallback replyCallback = new NetSceneCallback() {
            @Override
            public void onNetEnd(int retCode, int errorCode, String errorMsg, JSONObject responseJson, Object object) {
                if (retCode == 0) {
                    if(commentListView != null){
                        commentListView.reload();
                        GameEnv.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                TGTToast.showToast(R.string.opreate_successed);
                            }
                        });
                    }
                }else{
                    GameEnv.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            TGTToast.showToast(R.string.opreate_failed);
                        }
                    });
                }
            }
        };
        @Override
        public void onItemAction(View view, final Comment comment) {
            if(comment == null){
                return;
            }
            String leftText;
            // Only comments with whiteStatus 1 and f_type 0 or 1 get the two-button popup; every
            // other case falls back to showReportMenu.
            if(comment.whiteStatus == 1 && comment.f_type == 0){
                //whiteStatus 为 1 时显示举报按钮和置顶/置底按钮，0 类型可以置顶
                leftText = context.getResources().getString(R.string.info_comment_settop);
            }else if(comment.whiteStatus == 1 && comment.f_type == 1){
                //1 类型可以置底
                leftText = context.getResources().getString(R.string.info_comment_setbottom);
            }else{
                //其他情况（如客户端临时生成的评论）只显示举报
                showReportMenu(view, comment);
                return;
            }
            // The first button reports just as showReportMenu does, but here the author is not
            // checked against the user, so it is offered on the user's own comments too.
            popupWindow = ChatActionPopup.createTwoButtonPopupAt(context, view, "举报", leftText, view.getWidth() / 2, 200 - view.getHeight(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UiRouteMethods.ReportRouter.openReport(context, comment.f_userId, 4, requestParams.infoId + "_" + comment.f_commentId);
                            popupWindow.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            int iSGameId = AccountMgr.getInstance().getCurrentGameId();
                            long l_roleID = AccountMgr.getInstance().getMyselfUserId();
                            // The type sent is flipped: f_type 0 sends 1, and f_type 1, the only
                            // other value that reaches here, sends 0.
                            int type = comment.f_type == 0 ? 1 : 0;
                            // The request carries the current game id, the user's own id from
                            // AccountMgr, and the comment id converted by JsonUtil.toNumber.
                            DeleteCommentScene2 scene = new DeleteCommentScene2(l_roleID, iSGameId, JsonUtil.toNumber(comment.f_commentId), comment.f_iInfoId, type);
                            scene.setCallback(replyCallback);
                            SceneCenter.getInstance().send(scene);
                        }
                    });
        }
    };

    /**
     * Fills the info header only when the activity was opened with fromButton or
     * fromNewCommentList and a non-empty KEY_HOMEPAGEFUNCTION_PARAM JSON whose notInfo flag is not
     * true; otherwise rl_info_view's visibility is left as the layout set it.
     */
    private void showInfoView() {
        Intent intent = activity.getIntent();
        boolean fromButton = intent.getBooleanExtra("fromButton", false);
        boolean fromNewCommentList = intent.getBooleanExtra("fromNewCommentList", false);
        View view = getView();
        if(view == null){
            return;
        }
        final View infoView = view.findViewById(R.id.rl_info_view);
        if ((fromButton || fromNewCommentList)) {
            try {
                String param = intent.getStringExtra("KEY_HOMEPAGEFUNCTION_PARAM");
                if(!TextUtils.isEmpty(param)) {
                    // Malformed JSON throws JSONException, which is caught below, so the header is
                    // simply not filled.
                    JSONObject jsonObject = new JSONObject(param);
                    if(!jsonObject.optBoolean("notInfo")) {
                        infoView.setVisibility(View.VISIBLE);
                        TextView tvTitle = (TextView) infoView.findViewById(R.id.tv_info_title);
                        TextView tvAuthor = (TextView) infoView.findViewById(R.id.tv_info_author);
                        tvTitle.setText(jsonObject.optString("title"));
                        tvAuthor.setText(getString(R.string.author, jsonObject.optString("author")));
                        String releaseTimeStr = jsonObject.optString("releaseTime");
                        // The release time is parsed and re-formatted with the same pattern; a
                        // value that does not start with that pattern throws ParseException and
                        // the author line is shown without a time.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            Date releaseTime = format.parse(releaseTimeStr);
                            tvAuthor.append("  " + format.format(releaseTime));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        infoView.findViewById(R.id.tv_look_info).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The detail screen gets the launching intent's gameId (0 if
                                // absent) and the same param string, so it opens the same item.
                                Intent detailIntent = new Intent(context, UiRouteMethods.InfoDetailRouter.infoDetailClass(context));
                                detailIntent.putExtra("game_ID", intent.getIntExtra("gameId", 0));
                                detailIntent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", param);
                                startActivity(detailIntent);
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void submitComment() {
        // The text is trimmed, so input made only of spaces counts as empty and gets the toast.
        final String text = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast("请输入评论内容！");
            return;
        }
        // Disabled until the outcome is known so one comment is not sent twice; onSendError turns
        // it back on.
        submitButton.setEnabled(false);

        SendCommentScene scene = new SendCommentScene(requestParams.infoId, requestParams.authorId, text);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int retCode, final int errorCode, final String errorMsg, final JSONObject responseJson, Object object) {
                // The result is posted to the fragment's handler so the input and list are changed
                // there, not on the thread that runs onNetEnd.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both retCode and errorCode must be 0; anything else goes to onSendError.
                        if (retCode == 0 && errorCode == 0) {
                            onCommentSent(responseJson, text);
                            ActivityUtil.setSoftInputVisible(commentInput, false);
                        } else {
                            onSendError(errorCode, errorMsg, responseJson);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
        // Stats are reported right after sending, before the result is known, with event id
        // eventId + 29.
        GameStatReporter.reportDetailEvent(targetId, text, "" + (eventId + 29), detailTitle);
    }

    /**
     * 评论发送成功后，插入comment到数据库，并提示用户
     */
    private void onCommentSent(JSONObject responseJson,String text) {
        // Content is shown, resultSet is set and the input is cleared even when the response has
        // no data; without data nothing is added to the adapter or storage and no toast appears.
        statePanel.showContent();
        resultSet = true;
        commentInput.setText("");
        commentInput.clearFocus();
        ActivityUtil.setSoftInputVisible(commentInput, false);
        JSONObject data = responseJson.optJSONObject("data");
        if (data != null) {
            //成功
            Comment comment = new Comment();
            comment.f_iInfoId = requestParams.infoId;
            comment.f_targetId = requestParams.tag;
            comment.f_content = text;
            comment.f_commentId = data.optString("commentId");
            comment.f_support = data.optString("support");
            comment.f_supportColor = data.optInt("supportColor");
            comment.f_type = 2;//临时的评论使用这个类型
            // The id starts as targetId and is replaced by the contact's user id when a self
            // contact exists.
            comment.f_userId = "" + requestParams.targetId;
            comment.f_isNew = 1;//临时评论标记为新评论
            // Local time is the current millis plus the long_time_stamp value stored in the
            // default prefs.
            comment.f_commentTime = System.currentTimeMillis() + PrefsHelper.getDefault().getLong2(
                    "long_time_stamp");
            AppContact myself = AppContactManager.getInstance().getMySelfContact();
            if (myself != null) {
                comment.f_userId = "" + myself.f_userId;
                comment.f_userIcon = myself.f_avatar;
                comment.f_sex = myself.f_sex;
                comment.f_userName = myself.f_nickname;
                comment.medalInfos = myself.getMedalInfos();
                comment.f_userExtInfo = myself.f_userExtInfo;
            }
            Role current = AccountMgr.getInstance().getCurrentRole();
            if (current != null) {
                comment.f_roleId = current.f_roleId;
                comment.f_areaName = current.f_areaName;
                comment.f_serverName = current.f_serverName;
                comment.f_roleJob = current.f_roleJob;
                comment.f_roleName = current.f_roleName;
                comment.f_roleDesc = current.f_roleDesc;
            }
            // The comment goes into the adapter first so it shows at once, and is then saved to
            // local storage.
            commentAdapter.addMineComment(comment);
            commentAdapter.notifyDataSetChanged();
            showToast("评论成功！");
            // 评论存入本地数据库
            InfoCommentStorage.getInstance().add(comment);

            reportAction(text);
        }
    }

    /**
     * 发评论失败后的提示
     */
    private void onSendError(int errorCode, String errorMsg, JSONObject responseJson) {
        // Re-enables the submit button that submitComment and replyComment disabled.
        submitButton.setEnabled(true);
        // For -30415 the real code is read from the response's data field; optInt gives 0 when it
        // is missing, and a null response also gives 0, and both reach the default branch, which
        // shows errorMsg.
        if (errorCode == -30415) {
            if (responseJson != null) {
                errorCode = responseJson.optInt("data");
            } else {
                errorCode = 0;
            }
            switch (errorCode) {
                case 7:
                    TGTToast.showToast("评论系统开小差啦，请稍后再试！");
                    break;

                case 8:
                    TGTToast.showToast("登录信息失效啦，请重新登录！");
                    break;

                case 9:
                    TGTToast.showToast("由于您的不当行为，您已被关进小黑屋！");
                    break;

                case 12:
                    TGTToast.showToast("发的太快咯，请等等再发吧！");
                    break;

                case 14:
                    TGTToast.showToast("请不要发表重复的内容哦！ ");
                    break;

                case 100:
                    TGTToast.showToast("评论系统开小差啦，请稍后再试！");
                    break;

                default:
                    TGTToast.showToast(errorMsg);
                    break;
            }
        } else {
            TGTToast.showToast(errorMsg);
        }
        // The reported code is the replaced one, so -30415 with data 12 reports 12, under event id
        // eventId + 33.
        GameStatReporter.reportReturnCodeEvent(errorCode, "", eventId + 33, modId);
    }

    @Override
    protected void replyComment(final Comment comment) {
        final String text = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast("请输入评论内容！");
            return;
        }
        // Unlike submitComment, the stat is reported before sending, with the same eventId + 29.
        GameStatReporter.reportDetailEvent(targetId, text, "" + (eventId + 29), detailTitle);

        submitButton.setEnabled(false);

        // A top-level target sends its own id as commentId and an empty subCommentId; a
        // second-level target sends its parent's id and its own. A reply to "B" under parent "A"
        // sends ("A", "B"); a reply to "A" sends ("A", "").
        String commentId = TextUtils.isEmpty(comment.f_parentCommentId) ? comment.f_commentId : comment.f_parentCommentId;
        String subCommentId = TextUtils.isEmpty(comment.f_parentCommentId) ? "" : comment.f_commentId;
        ReplyCommentScene scene = new ReplyCommentScene(requestParams.infoId, requestParams.authorId, commentId, subCommentId, JsonUtil.toLong(comment.f_userId), comment.f_roleName, comment.f_roleId, text);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int retCode, final int errorCode, final String errorMsg, final JSONObject responseJson, Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (retCode == 0 && errorCode == 0) {
                            onReplySent(responseJson, comment, text);
                        } else {
                            onSendError(errorCode, errorMsg, responseJson);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
        InfoRouter.reportInfoEvent("22603", requestParams.infoId, targetId);
    }

    /**
     * 回复评论发送成功后的处理，更新DB，更新UI列表，提示用户发送结果
     */
    private void onReplySent(JSONObject responseJson,Comment comment,String text) {
        JSONObject data;
        // Returns before the input is reset when the response or its data is missing, so the text,
        // hint and reply mode stay as they were.
        if (responseJson == null || (data = responseJson.optJSONObject("data")) == null) {
            return;
        }
        statePanel.showContent();
        resultSet = true;
        commentInput.setText("");
        // Leaves reply mode: the hint goes back and inputMode returns to 1.
        commentInput.setHint("写评论");
        inputMode = 1;
        commentInput.clearFocus();
        ActivityUtil.setSoftInputVisible(commentInput, false);

        Comment reply = new Comment();
        // The reply records the author and role of the comment being answered.
        reply.f_replyUserId = JsonUtil.toLong(comment.f_userId);
        reply.f_replyNickName = comment.f_userName;
        reply.f_replyRoleId = comment.f_roleId;
        reply.f_replyRoleName = comment.f_roleName;
        reply.f_iInfoId = requestParams.infoId;
        // Uses the same parent and sub-comment mapping as replyComment, so the local reply matches
        // what was sent.
        reply.f_parentCommentId = TextUtils.isEmpty(comment.f_parentCommentId) ? comment.f_commentId : comment.f_parentCommentId;
        reply.f_subReplyCommentId = TextUtils.isEmpty(comment.f_parentCommentId) ? "" : comment.f_commentId;
        reply.f_content = text;
        reply.f_commentId = data.optString("subCommentId");
        reply.f_type = 2;//临时的评论使用这个类型
        // Unlike onCommentSent, f_userId keeps targetId even when a self contact exists.
        reply.f_userId = "" + requestParams.targetId;
        reply.f_commentTime = System.currentTimeMillis() + PrefsHelper.getDefault().getLong2(
                "long_time_stamp");

        AppContact myself = AppContactManager.getInstance().getMySelfContact();
        if(myself != null){
            reply.f_userIcon = myself.f_avatar;
            reply.f_sex = myself.f_sex;
            reply.f_userName = myself.f_nickname;
        }

        Role current = AccountMgr.getInstance().getCurrentRole();
        if(current != null){
            reply.f_roleId = current.f_roleId;
            reply.f_areaName = current.f_areaName;
            reply.f_serverName = current.f_serverName;
            reply.f_roleJob = current.f_roleJob;
            reply.f_roleName = current.f_roleName;
            reply.f_roleDesc = current.f_roleDesc;
        }
        if(TextUtils.isEmpty(comment.f_parentCommentId)){
            //回复的是一级评论
            comment.joinSubComment(reply);
            // 更新数据库中的该条评论
            InfoCommentStorage.getInstance().addOrUpdate(comment);
        }else{
            // The parent is read from InfoCommentStorage; if it is not stored, comment becomes
            // null and the adapter list below is not updated.
            comment = InfoCommentStorage.getInstance().getCommentByCommentId(comment.f_parentCommentId);
            if(comment != null){
                //回复的是二级评论，更新数据库中的一级评论的sub_comment_info
                comment.joinSubComment(reply);
                if (!TextUtils.isEmpty(comment.f_subCommentInfos)) {
                    try {
                        // The reply count is recounted from the length of the JSON array; a parse
                        // failure is swallowed, and then the count and storage are not updated.
                        int total = new JSONArray(comment.f_subCommentInfos).length();
                        comment.f_totalReplyNum = total;
                        InfoCommentStorage.getInstance().addOrUpdate(comment);
                    } catch (Exception e) {
                    }
                }
            }
        }
        List<Comment> dataList = commentAdapter.getDataList();
        if(comment != null && dataList != null && dataList.size() > 0){
            // Matches list items by the top-level comment's id, since the reply is shown under
            // that comment.
            String pId = comment.f_commentId;
            //如果在adapter显示列表中找到这个一级评论，则更新显示
            for(Comment item:dataList){
                if(pId.equals(item.f_commentId)){
                    item.f_subCommentInfos = comment.f_subCommentInfos;
                    item.f_totalReplyNum = comment.f_totalReplyNum;
                    // Every list item with this id takes the replies the joined comment shows, the
                    // new one among them, and is passed to replyHandler, not just the first one.
                    item.showReplyNum = comment.showReplyNum;
                    item.subCommentList = comment.subCommentList;
                    if(replyHandler != null){
                        replyHandler.onCommentChanged(item);
                    }
                }
            }
        }
        // The success toast and reportAction run even when the parent comment was not found.
        showToast("回复评论成功！");

        reportAction(text);
    }

}
