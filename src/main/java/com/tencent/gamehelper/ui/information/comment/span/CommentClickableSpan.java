/*
 * Link span placed on parts of a rendered comment. Its action code picks what a click does: 1 goes
 * to the data source's onAvatarClick, 2 to the action listener's onReply, 3 to the data source's
 * loadReplies, and any other value does nothing. Action 2 also shows a one-button report popup on
 * press, unless the comment's f_userId equals the account's accessToken field. The pressed flag
 * only changes the background that updateDrawState paints.
 */
package com.tencent.gamehelper.ui.information.comment.span;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.gamehelper.info.res.InfoResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.ui.information.comment.CommentActionCallback;
import com.tencent.gamehelper.ui.information.comment.CommentParams;
import com.tencent.gamehelper.ui.moment.common.BaseLinkSpan;
import com.tencent.gamehelper.view.ChatActionPopup;

public class CommentClickableSpan extends BaseLinkSpan {
    private Comment comment;
    // 1 and 3 are drawn in blue; 2 offers a report popup on press
    private int action;
    private boolean pressed;

    private PopupWindow popupWindow;
    private CommentParams params;

    private Context context;
    private String reportTag;

    /**
     * Passed on to onReply and loadReplies; it stays null unless setCallback ran before the click.
     */
    private CommentActionCallback callback;

    public CommentClickableSpan(Context context, Comment comment, CommentParams params, int action) {
        this.comment = comment;
        this.action = action;
        this.context = context;
        this.params = params;
    }

    public void setCallback(CommentActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /**
     * Goes into the report id; if it is never set, string concatenation writes it as "null".
     */
    public void setReportTag(String reportTag) {
        this.reportTag = reportTag;
    }

    @Override
    public void onPress(View widget, Rect rect) {
        if (action == 2) {
            if (null != comment) {
                if (!comment.f_userId.equals(AccountMgr.getInstance().getPlatformAccountInfo().accessToken)) {
                    // The popup sits half the widget's width to the right, one widget-height above
                    // the top of the touched rect.
                    int offsetX = widget.getWidth() / 2;
                    int offsetY = rect.top - widget.getHeight();
                    popupWindow = ChatActionPopup.createSingleButtonPopup(context, widget, offsetX, offsetY, "举报", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The report id joins infoId, reportTag and the comment id with
                            // underscores; e.g. infoId 12, tag "a" and comment id 345 give
                            // "12_a_345".
                            UiRouteMethods.ReportRouter.openReport(context, comment.f_userId, 5,
                                    "" + params.infoId + "_" + reportTag + "_" + comment.f_commentId);
                            // popupWindow is kept in a field so that this listener can dismiss the
                            // popup it belongs to.
                            popupWindow.dismiss();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Resources resources = context.getResources();
        if (action == 1 || action == 3) {
            ds.setColor(resources.getColor(InfoResources.ColorIds.feed_text_blue));
        } else {
            ds.setColor(resources.getColor(InfoResources.ColorIds.c_0e0e0e));
        }
        // Underline is always off, so only the color and the pressed background mark the link.
        ds.setUnderlineText(false);
        if (pressed) {
            ds.bgColor = resources.getColor(InfoResources.ColorIds.info_item_pressed);
        } else {
            ds.bgColor = resources.getColor(InfoResources.ColorIds.transparent);
        }
    }

    @Override
    public void onClick(View widget) {
        switch (action) {
        case 1:
            // commentHandler and actionListener are read from params without checks, so params
            // must carry them for these actions.
            params.commentHandler.onAvatarClick(comment);
            break;

        case 2:
            params.actionListener.onReply(comment, callback);
            break;

        case 3:
            params.commentHandler.loadReplies(comment, callback);
            break;

        default:
            break;
        }
    }
}
