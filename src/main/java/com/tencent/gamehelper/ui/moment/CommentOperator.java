/*
 * Turns comment gestures on a moment into UI and listener calls: a tap on one's own comment opens
 * a bottom delete sheet, and any other tap opens a text input aimed at that comment. Input is
 * checked for emptiness and length, then a locally built CommentItem is passed to the host's
 * listener right away. When the input reports it, the text is also posted to the server with
 * account, game and role data. All these paths share the CommentContext host, whose user, parent
 * comment id, game id, feed item and listener feed every step.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.common.util.Callback;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneAddComment;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.section.AttachSimpleView;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.ui.moment2.comment.EmptyCommentActionListener;
import com.tencent.gamehelper.utils.PhoneBindingChecker;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.ui.dialog.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentOperator {
    /**
     * May be any Context; the dialog paths only run the Activity lifecycle checks when it is an
     * Activity.
     */
    private Context context;
    private CommentContext commentHost;

    public CommentOperator(Context context, CommentContext commentHost) {
        this.context = context;
        this.commentHost = commentHost;
    }

    /**
     * Compares user ids to choose the action, so the host's userInfo and the comment's user must
     * both be non-null here.
     */
    public void showCommentMenu(final long momentId, final CommentItem commentItem) {
        if (commentHost.userInfo.userId == commentItem.user.userId) {
            showDeleteDialog(momentId, commentItem);
        } else {
            replyToComment(momentId, commentItem);
        }
    }

    /**
     * Does nothing when context is null, or when it is an Activity that is finishing or destroyed,
     * so a Dialog is never shown on a dead window.
     */
    private void showDeleteDialog(final long momentId, final CommentItem commentItem) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            final Dialog dialog = new Dialog(context, AppResources.StyleIds.loading_dialog);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = v.getId();
                    if(i == AppResources.IdRes.moment_delete) {
                        deleteComment(momentId,commentItem);
                        dialog.dismiss();
                    }else if(i == AppResources.IdRes.moment_cancel) {
                        dialog.dismiss();
                    }
                }
            };
            dialog.setContentView(AppResources.LayoutRes.dialog_moment_comment_delete);
            dialog.findViewById(AppResources.IdRes.moment_delete).setOnClickListener(onClickListener);
            dialog.findViewById(AppResources.IdRes.moment_cancel).setOnClickListener(onClickListener);
            // Window attributes are changed before show() so the sheet opens docked to the bottom
            // edge at full screen width.
            Window win = dialog.getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            win.setAttributes(params);
            dialog.show();
        }
    }

    /**
     * Static, so it needs no operator; the caller gets the shown dialog back to dismiss it later,
     * and only the close button dismisses it because outside touches are turned off.
     */
    public static CommonDialog showSliderGuide(Context context, int padding, final int paddingTop) {
        final CommonDialog dialog = new CommonDialog(context, com.tencent.gamehelper.guide.ResourceIds.AppResources.StyleIds.slider_guide_dialog);
        dialog.setGravity(Gravity.TOP);
        dialog.setContentView(AppResources.LayoutRes.dialog_slider_guide);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTouchable(true);
        dialog.setPosition(padding, paddingTop);
        int horizontalPadding = DisplayUtil.dp2px(context, 32.0F);
        // Width is the screen width minus 32dp, e.g. 1080px at density 3 gives 1080 - 96 = 984px.
        dialog.setWidth(ScreenUtil.getScreenWidth(context) - horizontalPadding);
        // Hides the other pointer images and the "don't show again" controls, leaving only the
        // top-centre pointer visible.
        dialog.findViewById(AppResources.IdRes.iv_top_left).setVisibility(View.GONE);
        dialog.findViewById(AppResources.IdRes.iv_left_bottom).setVisibility(View.GONE);
        dialog.findViewById(AppResources.IdRes.iv_bottom_center).setVisibility(View.GONE);
        dialog.findViewById(AppResources.IdRes.cb_no_more).setVisibility(View.GONE);
        dialog.findViewById(AppResources.IdRes.tv_no_more).setVisibility(View.GONE);
        dialog.findViewById(AppResources.IdRes.iv_top_center).setVisibility(View.VISIBLE);
        TextView title = dialog.findViewById(AppResources.IdRes.title);
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder(GameEnv.getInstance().getContext().getString(AppResources.StringIds.longmoment_guide_title1));
        SpannableString spannableString = new SpannableString(GameEnv.getInstance().getContext().getString(AppResources.StringIds.longmoment_guide_title2));
        // Colours only the second title string, then appends it after the first, so the two parts
        // read as one bold title.
        spannableString.setSpan(new ForegroundColorSpan(GameEnv.getInstance().getContext().getResources().getColor(com.tencent.gamehelper.guide.ResourceIds.AppResources.ColorIds.moment_comment_tab)), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        titleBuilder.append(spannableString);
        title.setText(titleBuilder);
        title.getPaint().setFakeBoldText(true);

        TextView guide = dialog.findViewById(AppResources.IdRes.content);
        guide.setText(GameEnv.getInstance().getContext().getString(AppResources.StringIds.longmoment_guide));

        TextView ok = dialog.findViewById(AppResources.IdRes.tv_close);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Opens a top-level comment; a null target makes buildComment create a comment under the
     * host's parent comment instead of a reply.
     */
    public void showReplyInput(final long momentId) {
        showCommentInput(momentId, null, true);
    }

    public void replyToComment(final long momentId, final CommentItem dstComment) {
        showCommentInput(momentId, dstComment, true);
    }

    /**
     * showCommentItem set to false keeps the input open but hides the soft keyboard; both public
     * wrappers pass true.
     */
    public void showCommentInput(final long momentId, final CommentItem dstComment, boolean showCommentItem) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            // Stops here when the checker intercepts, so no input is built for a user without a
            // bound phone.
            if (PhoneBindingChecker.interceptIfPhoneUnbound(context)) {
                return;
            }
            final SimpleInputComponent input = new SimpleInputComponent(context);
            input.dismissAfterSend(true);
            input.sendCallback(new Callback() {
                @Override
                public void callback(Object... args) {
                    // The callback reads args by position: 0 is the text measured for length, 1 is
                    // the content stored, 2 is the at-list, and an optional 3 asks for a server
                    // post.
                    String content = args[1].toString();
                    String atList = args[2].toString();
                    // Text holding only mentions still passes, since both content and atList must
                    // be empty to be rejected.
                    if (TextUtils.isEmpty(content) && TextUtils.isEmpty(atList)) {
                        TGTToast.showToast(context.getString(AppResources.StringIds.moment_input_tips));
                        return;
                    }
                    int maxLimit = PrefsHelper.getDefault().getInt("MOMENT_COMMENT_MAX_LIMIT_LENGTH");
                    int minLimit = PrefsHelper.getDefault().getInt("MOMENT_COMMENT_MIN_LIMIT_LENGTH");
                    // Length comes from args[0], not from the stored content, so limits apply to
                    // whatever form the input reports first.
                    int len = args[0].toString().length();
                    // With minLimit 5 a 3-character text toasts and stops; maxLimit is only
                    // applied when above zero, so 0 turns the upper bound off.
                    if (minLimit >= 0 && len < minLimit) {
                        TGTToast.showToast(context.getString(AppResources.StringIds.moment_comment_min_limit, minLimit));
                        return;
                    }
                    if (maxLimit > 0 && len > maxLimit) {
                        TGTToast.showToast(context.getString(AppResources.StringIds.moment_comment_max_limit, maxLimit));
                        return;
                    }
                    // The listener gets the local comment before any network call, so it can show
                    // it at once whether or not the later post succeeds.
                    CommentItem comment = buildComment(commentHost, dstComment);
                    if (null != comment) {
                        // A fixed label instead of a server time, since the item exists only on
                        // the client at this point.
                        comment.timeDesc = "刚刚";
                        comment.text = content;
                        comment.links = atList;
                        addComment(momentId, comment);
                        // The server post only runs when a fourth argument is the Boolean true;
                        // otherwise the comment stays local to the listener.
                        if (args.length > 3 && args[3] instanceof Boolean && (Boolean) args[3]) {
                            sendComment(content, atList);
                        }
                    }
                }
            });

            if (null != dstComment) {
                // Only replies get the "reply to" hint with the target's nickname; top-level input
                // keeps the default hint.
                input.setInputHint(context.getString(AppResources.StringIds.moment_reply_to, dstComment.user.nickname));
            }
            input.show();
            if (!showCommentItem) {
                input.hideKeyboard();
            }
            // On any dismiss, whether after send or cancel, an EmptyCommentActionListener is
            // reset; other listener types are left alone.
            input.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (commentHost.listener instanceof EmptyCommentActionListener) {
                        ((EmptyCommentActionListener) commentHost.listener).reset();
                    }
                }
            });
        }
    }

    public void deleteComment(long momentId, CommentItem commentItem) {
        commentHost.listener.onCommentDeleted(momentId, commentItem);
    }

    private void addComment(long momentId, CommentItem comment) {
        commentHost.listener.onCommentReply(momentId, comment);
    }

    private CommentItem buildComment(CommentContext commentHost, CommentItem dstComment) {
        // A null target builds a comment from the host's parent comment and game; otherwise a
        // reply linked to dstComment's author.
        return dstComment == null ? CommentItem.initFromUser(commentHost.userInfo, commentHost.parentCommentId, commentHost.gameId) : CommentItem.initFromReplyUser(commentHost.userInfo, dstComment);
    }

    private void sendComment(String comment, String atList) {
        if (commentHost != null) {
            // Computed before the request is built; it is an empty string when the host has no
            // feed item.
            String embedFeedStr = buildFeedJson();
            String gameIds = PrefsHelper.getDefault().getString("gameIds");
            if (TextUtils.isEmpty(gameIds)) {
                gameIds = "";
            }
            LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            // Each request field falls back to a neutral value, an empty token, game 0 or area 0,
            // when the account data is missing, so the request is still sent.
            String accessToken = "";
            if (null != loginInfo) {
                accessToken = loginInfo.accessToken;
            }
            int gameId = 0;
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if (null != gameItem) {
                gameId = gameItem.f_gameId;
            }
            long areaId = 0;
            // The area id is the f_roleId of a role found one of two ways: under isDNFIP the main
            // role of the current sub-game (sub-game 0 if none), otherwise the current role.
            if (GameManager.isDNFIP()) {
                int subGameId = 0;
                GameItem subGameItem = AccountMgr.getInstance().getCurrentSubGame();
                if (subGameItem != null) {
                    subGameId = subGameItem.f_gameId;
                }
                Role role = RoleManager.getInstance().getMainRoleByGameId(subGameId);
                if (role != null) {
                    areaId = role.f_roleId;
                }
            } else {
                Role role = AccountMgr.getInstance().getCurrentRole();
                if (role != null) {
                    areaId = role.f_roleId;
                }
            }
            // The same isDNFIP flag also picks the plat value, 1 when true and 2 otherwise.
            int plat = GameManager.isDNFIP() ? 1 : 2;
            // parentCommentId is narrowed to int, so ids outside int range keep only their low 32
            // bits.
            NetSceneAddComment netScene = new NetSceneAddComment(accessToken, gameId, gameIds, areaId, plat, 7, comment, embedFeedStr, atList, (int) commentHost.parentCommentId, new long[0], null, null, null, "", "");
            netScene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJsonData, Object reqParams) {
                    // Results arriving after the Activity is finishing or destroyed are dropped,
                    // so no toast is raised on a dead screen.
                    if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                        return;
                    }
                    // Success needs both errType and errCode to be 0; then a stat event is
                    // reported, and any other pair shows the server's errMsg as a toast.
                    if (errType == 0 && errCode == 0) {
                        StatReporter.reportEvent("600", "23453");
                    }else{
                        TGTToast.showToast(errMsg, 0);
                    }
                }
            });
            SceneCenter.getInstance().send(netScene);
        }
    }

    // Serialises the attached feed for forwarding; empty when there is none.
    private String buildFeedJson() {
        // Stays empty unless both the host and its feed item are present.
        String embedFeedStr = "";
        if (commentHost != null && commentHost.feedItem != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("url", AttachSimpleView.getCoverUrl(commentHost.feedItem));
                jsonObject.put("author", AttachSimpleView.getFeedName(commentHost.feedItem));
                jsonObject.put("content", AttachSimpleView.getFeedText(commentHost.feedItem));
                jsonObject.put("forwardId", commentHost.feedItem.f_feedId);
                jsonObject.put("circleIds", commentHost.feedItem.f_feedCircles);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            embedFeedStr = jsonObject.toString();
        }
        return embedFeedStr;
    }

}
