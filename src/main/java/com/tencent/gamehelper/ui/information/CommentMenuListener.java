/*
 * Handles the actions offered on a comment row for the panel it is built with: replying, reporting
 * and, for comments with whiteStatus 1, a second menu entry that sends a DeleteCommentScene2
 * request. It keeps no state of its own beyond the host and one shared network callback. Reply
 * state is written straight into the host's replyTarget, replyCallback and replyMode fields, which
 * CommentPanel.sendComment later reads. Popups are stored in host.popupWindow so each click
 * handler can dismiss the one it belongs to.
 */
package com.tencent.gamehelper.ui.information;

import android.text.TextUtils;
import android.view.View;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.base.res.AppResource;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.netscene.DeleteCommentScene2;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.ui.information.comment.CommentActionCallback;
import com.tencent.gamehelper.ui.information.comment.CommentActionListener;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.utils.PhoneBindingChecker;
import com.tencent.gamehelper.view.ChatActionPopup;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

class CommentMenuListener implements CommentActionListener {

    /**
     * Package-private fields of this panel (input, send button, list, popup, reply state) are read
     * and written directly here.
     */
    final CommentPanel host;

    NetSceneCallback opResultCallback;

    CommentMenuListener(CommentPanel host) {
        this.host = host;
        // Shared by every request sent from the second popup button. On success the list reloads
        // and a success toast is posted to the app handler; when the list is null no toast is
        // shown. Any non-zero flag posts a failure toast.
        opResultCallback = new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
                if (flag == 0) {
                    if (host.commentList != null) {
                        host.commentList.reload();
                        GameEnv.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                TGTToast.showToast(AppResource.string.opreate_successed);
                            }
                        });
                    }
                } else {
                    GameEnv.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            TGTToast.showToast(AppResource.string.opreate_failed);
                        }
                    });
                }
            }
        };
    }

    @Override
    public void onReply(Comment reply, CommentActionCallback callback) {
        if (reply == null)
            return;
        // Entry is allowed for a top-level comment (empty f_parentCommentId) or for a sub-comment
        // by someone other than the signed-in account, whose id is commentContext.targetId. A
        // sub-comment from that same account does nothing.
        if (TextUtils.isEmpty(reply.f_parentCommentId) || host.commentContext.targetId != JsonUtil.toLong(reply.f_userId)) {
            // Stops here when the phone-binding check intercepts, so no reply state is set.
            if (PhoneBindingChecker.interceptIfPhoneUnbound(host.context)) {
                return;
            }
            host.replyCallback = callback;
            host.replyTarget = reply;
            // The hint falls back to the role name when the user name is empty.
            String replyName = !TextUtils.isEmpty(host.replyTarget.f_userName) ? host.replyTarget.f_userName
                    : host.replyTarget.f_roleName;
            if (host.commentInput != null) {
                host.commentInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                host.commentInput.setHint("回复 " + replyName);
                // The send button follows whether text is already typed, since switching the
                // target keeps the current input.
                if (host.sendButton != null)
                    host.sendButton.setEnabled(host.commentInput.getText().length() > 0);
                host.commentInput.requestFocus();
                ActivityUtil.setSoftInputVisible(host.commentInput, true);
            }
            // replyMode is set even when commentInput is null; CommentPanel.onKeyboardChanged and
            // onReplyPosted clear it.
            host.replyMode = true;
        }
    }

    public void showReportMenu(View view, final Comment comment) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // The report entry appears only when the comment's f_userId differs from the account's
        // accessToken string; otherwise no popup is created.
        if (!comment.f_userId.equals(loginInfo.accessToken)) {
            host.popupWindow = ChatActionPopup.createSingleButtonPopup(host.context, view, view.getWidth() / 2,
                            200 - view.getHeight(), "举报", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The report key is infoId and commentId joined by an
                                    // underscore, e.g. infoId 42 and commentId "c7" give "42_c7".
                                    UiRouteMethods.ReportRouter.openReport(host.context,
                                            comment.f_userId, 4, host.commentContext.infoId + "_" + comment.f_commentId);
                                    host.popupWindow.dismiss();
                                }
                            });
        }
    }

    @Override
    public void onItemAction(View view, final Comment comment) {
        if (comment == null)
            return;
        String setTitle = null;

        // Only whiteStatus 1 with f_type 0 or 1 gets the two-button menu, titled by f_type. Every
        // other comment falls through to the report-only popup.
        if (comment.whiteStatus == 1 && comment.f_type == 0) {
            setTitle = host.context.getResources().getString(AppResource.string.info_comment_settop);
        } else if (comment.whiteStatus == 1 && comment.f_type == 1) {
            setTitle = host.context.getResources().getString(AppResource.string.info_comment_setbottom);
        } else {
            showReportMenu(view, comment);
            return;
        }

        host.popupWindow = ChatActionPopup.createTwoButtonPopupAt(host.context, view, "举报", setTitle, view.getWidth() / 2, 200 - view.getHeight(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiRouteMethods.ReportRouter.openReport(host.context, comment.f_userId, 4, host.commentContext.infoId + "_" + comment.f_commentId);
                        host.popupWindow.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed first so the popup is gone before the request is built and
                        // sent.
                        host.popupWindow.dismiss();
                        int gameId = AccountMgr.getInstance().getCurrentGameId();
                        long accountId = AccountMgr.getInstance().getMyselfUserId();
                        // Flips the type that chose the menu title: f_type 0 sends 1, f_type 1
                        // sends 0.
                        int operateType = comment.f_type == 0 ? 1 : 0;
                        DeleteCommentScene2 sceneReq = new DeleteCommentScene2(accountId, gameId, JsonUtil.parseId(comment.f_commentId), comment.f_iInfoId,
                                operateType);
                        sceneReq.setCallback(opResultCallback);
                        SceneCenter.getInstance().send(sceneReq);
                    }
                });

    }
}
