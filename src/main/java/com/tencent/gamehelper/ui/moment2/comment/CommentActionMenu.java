/*
 * Shows a full-screen popup menu of actions for one comment and sends the tapped action to the
 * listener in a shared CommentContext. The constructor inflates the layout once and wires every
 * button to this class. show() then picks which buttons are visible from the context mode and from
 * whether the viewer, the context's currentUserId and the comment author are the same user.
 * onClick uses the commentItem stored by the last show(), so show must run before any action
 * button can be tapped. Copy and report are handled here; block, delete and set-top go out through
 * the listener or replyCallback.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.app.Activity;
import android.graphics.Rect;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.ui.moment.model.CommentItem;

/**
 * popup menu
 */
public class CommentActionMenu implements View.OnClickListener {
    protected CommentContext commentContext;
    protected Activity mContext;
    protected PopupWindow popupWindow;
    protected View contentView;
    protected View blackView;
    protected View copyView;
    protected View deleteView;
    protected View reportView;
    protected View setTopView;
    protected TextView setTopText;
    protected CommentItem commentItem;

    public CommentActionMenu(Activity context, CommentContext commentContext) {
        mContext = context;
        this.commentContext = commentContext;
        initViews();
    }

    /**
     * The layout is built once per menu and reused by every later show(), so the visibility set in
     * show() carries over between calls unless it is set again.
     */
    protected void initViews(){
        contentView = LayoutInflater.from(mContext).inflate(AppResources.LayoutRes.comment_action_layout, null);
        View view = contentView.findViewById(AppResources.IdRes.comment_cancel);
        view.setOnClickListener(this);
        contentView.findViewById(AppResources.IdRes.empty_view).setOnClickListener(this);
        setTopView = contentView.findViewById(AppResources.IdRes.comment_set_top);
        setTopText = (TextView) contentView.findViewById(AppResources.IdRes.set_top_text);
        blackView = contentView.findViewById(AppResources.IdRes.comment_black);
        copyView = contentView.findViewById(AppResources.IdRes.comment_copy);
        deleteView = contentView.findViewById(AppResources.IdRes.comment_delete);
        reportView = contentView.findViewById(AppResources.IdRes.comment_report);
        blackView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        setTopView.setOnClickListener(this);
        // MATCH_PARENT in both directions plus focusable true makes the popup cover the screen, so
        // the empty_view around the menu receives the taps that dismiss it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        // With clipping off, the popup window may extend past the screen bounds.
        popupWindow.setClippingEnabled(false);
    }

    public void show(CommentItem commentItem){
        // Returns without showing when data is missing, because the visibility rules below compare
        // the ids on both the context's userInfo and the comment's user.
        if(mContext == null ||commentItem == null || commentContext== null ||
                commentContext.userInfo == null || commentItem.user == null){
            return;
        }

        ViewGroup mainView = (ViewGroup)mContext.findViewById(android.R.id.content);

        // The popup is anchored to the first child of the activity's content frame; if that frame
        // has no child, nothing is shown.
        mainView = (ViewGroup)mainView.getChildAt(0);
        if(mainView != null){
            this.commentItem = commentItem;
            // Set-top is hidden first and made visible only in the last branch, so a menu reused
            // after a mode 1 or 5 comment does not keep the option in modes 3 or 4.
            setTopView.setVisibility(View.GONE);
            // Mode 4: the author of the comment sees only delete, and everyone else sees only
            // report.
            if (commentContext.mode == 4) {
                if (commentContext.userInfo.userId == this.commentItem.user.userId) {
                    blackView.setVisibility(View.GONE);
                    copyView.setVisibility(View.GONE);
                    deleteView.setVisibility(View.VISIBLE);
                    reportView.setVisibility(View.GONE);
                } else {
                    blackView.setVisibility(View.GONE);
                    copyView.setVisibility(View.GONE);
                    deleteView.setVisibility(View.GONE);
                    reportView.setVisibility(View.VISIBLE);
                }
            } else if (commentContext.mode == 3) {
                // Mode 3 gives the same visible buttons as mode 4; only the delete and report
                // handling in onClick differ.
                blackView.setVisibility(View.GONE);
                copyView.setVisibility(View.GONE);
                if (commentContext.userInfo.userId == this.commentItem.user.userId) {
                    deleteView.setVisibility(View.VISIBLE);
                    reportView.setVisibility(View.GONE);
                } else {
                    deleteView.setVisibility(View.GONE);
                    reportView.setVisibility(View.VISIBLE);
                }
            } else {
                // comment set-top option
                if (this.commentItem.whiteStatus == 1 && (commentContext.mode == 1 || commentContext.mode == 5)) {
                    if (this.commentItem.isTop == 1){
                        setTopText.setText(AppResources.StringIds.cancle_set_top);
                    }else {
                        setTopText.setText(AppResources.StringIds.set_comment_top);
                    }
                    setTopView.setVisibility(View.VISIBLE);
                }

                // When the viewer equals currentUserId from setIds, they may block, copy and
                // delete other people's comments; on their own comment only delete shows. Example:
                // viewer 10, currentUserId 10, author 20 shows block, copy and delete.
                if (commentContext.userInfo.userId == commentContext.currentUserId) {
                    if(commentContext.userInfo.userId == this.commentItem.user.userId){
                        blackView.setVisibility(View.GONE);
                        copyView.setVisibility(View.GONE);
                        deleteView.setVisibility(View.VISIBLE);
                        reportView.setVisibility(View.GONE);
                    }else {
                        blackView.setVisibility(View.VISIBLE);
                        copyView.setVisibility(View.VISIBLE);
                        deleteView.setVisibility(View.VISIBLE);
                        reportView.setVisibility(View.GONE);
                    }
                } else if(commentContext.userInfo.userId == this.commentItem.user.userId){
                    blackView.setVisibility(View.GONE);
                    copyView.setVisibility(View.GONE);
                    deleteView.setVisibility(View.VISIBLE);
                    reportView.setVisibility(View.GONE);
                } else {
                    blackView.setVisibility(View.GONE);
                    copyView.setVisibility(View.GONE);
                    deleteView.setVisibility(View.GONE);
                    reportView.setVisibility(View.VISIBLE);
                }
            }
            // The y offset lifts the popup above whatever covers the bottom of the window, such as
            // the soft keyboard. Example: decor height 2000 and visible frame bottom 1400 place
            // the menu 600 px above the bottom.
            Rect rect = new Rect();
            mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = mContext.getWindow().getDecorView().getHeight();
            popupWindow.showAtLocation(mainView, Gravity.BOTTOM,0, screenHeight -rect.bottom);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel and the empty backdrop dismiss the popup without needing a context or a listener.
        if(id == AppResources.IdRes.empty_view || id == AppResources.IdRes.comment_cancel){
            popupWindow.dismiss();
        }else {
            // Every other action needs a nonzero parentCommentId and a listener; if either is
            // missing, the tap is ignored and the popup stays open.
            if(commentContext == null || commentContext.parentCommentId == 0)
                return;

            if(commentContext == null || commentContext.listener == null)
                return;

            if(id == AppResources.IdRes.comment_black){
                commentContext.listener.onBlockUser(commentItem.user.userId);
                popupWindow.dismiss();
            }else if(id == AppResources.IdRes.comment_copy){
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService("clipboard");
                // The text is turned into a String by concatenation before it is placed on the
                // system clipboard.
                cmb.setText("" + commentItem.text);
                popupWindow.dismiss();
            }else if(id == AppResources.IdRes.comment_delete){
                // Delete is sent by mode: mode 3 calls onCommentDelete, mode 4 passes the
                // context's feedItem to replyCallback.onLikeClick, and any other mode calls
                // onCommentDeleted with the parent comment id.
                if (commentContext.mode == 3) {
                    commentContext.listener.onCommentDelete(commentItem);
                } else if (commentContext.mode == 4) {
                    if (commentContext.replyCallback != null)
                        commentContext.replyCallback.onLikeClick(commentContext.feedItem);
                } else {
                    commentContext.listener.onCommentDeleted(commentContext.parentCommentId,commentItem);
                }
                popupWindow.dismiss();
            }else if(id == AppResources.IdRes.comment_report){
                // Both report routes pass the author's user id. Mode 4 adds type 2 and the
                // author's nickname; other modes add type 7 and the comment id.
                if (commentContext.mode == 4) {
                    UiRouteMethods.ReportRouter.openReport(mContext, String.valueOf(commentItem.user.userId), 2, commentItem.user.nickname);
                } else {
                    UiRouteMethods.ReportRouter.openReport(mContext, String.valueOf(commentItem.user.userId), 7,String.valueOf(commentItem.commentId));
                }
                popupWindow.dismiss();
            } else if (id == AppResources.IdRes.comment_set_top) {
                // The listener gets both the context and the comment; the menu does not change
                // isTop itself.
                commentContext.listener.onCommentSetTop(commentContext, commentItem);
                popupWindow.dismiss();
            }
        }
    }


}
