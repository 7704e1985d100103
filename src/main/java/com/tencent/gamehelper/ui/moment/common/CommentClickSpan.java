/*
 * Span inside comment text whose click, press and drawing depend on its type. A click is sent
 * either to the comment context's listener or to the CommentOperator callback. A long-press style
 * onPress on a type 2 span opens a popup whose buttons depend on how the presenter's userInfo,
 * currentUserId and the comment author compare. updateDrawState chooses a text color by type and a
 * background by the pressed flag. Per-type data comes from the constructor that was used, and
 * shared context comes from bind.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.guide.GuideStatReporter;
import com.tencent.gamehelper.module.guide.ResourceIds;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.moment.CommentOperator;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.view.ChatActionPopup;

/**
 * Clickable span in comment text. Type 1 calls onPraiseChanged (open the user), 2 handles the comment body, 3 calls
 * onReplyAction (open the moment). bind must run before any click, press or draw, since context and commentPresenter
 * are used without null checks.
 */
public class CommentClickSpan extends BaseLinkSpan {

    private Context context;
    private int type;
    private CommentItem comment;

    /**
     * Written by setPressed and read only in updateDrawState, so the pressed background appears at
     * the next redraw.
     */
    private boolean highlighted;
    /**
     * parentId and position are used only by type 1 clicks, as the arguments to onPraiseChanged.
     */
    private long parentId;
    private int position;
    /**
     * Color text for type 1 spans; when it is empty, a resource color is used instead.
     */
    private String colorName;
    /**
     * Only chooses which stat event a type 1 click reports: 1 picks one event, any other value
     * picks the other.
     */
    private int style;

    private CommentContext commentPresenter;

    //评论弹出框
    private PopupWindow popupWindow;
    private CommentOperator momentCallback;

    /**
     * Constructor for type 1 spans; it leaves comment null, so the type 2 paths must not be
     * reached through it.
     */
    public CommentClickSpan(long parentId, String colorName, int position, int type, int style) {
        this.parentId = parentId;
        this.colorName = colorName;
        this.position = position;
        this.type = type;
        this.style = style;
    }

    /**
     * Constructor for spans that need the comment, which the type 2 click and press paths read.
     */
    public CommentClickSpan(CommentItem comment, int type) {
        this.comment = comment;
        this.type = type;
    }

    /**
     * Constructor for spans that use only presenter data, such as type 3.
     */
    public CommentClickSpan(int type) {
        this.type = type;
    }

    public void bind(Context context, CommentContext commentPresenter, CommentOperator momentCallback) {
        this.context = context;
        this.commentPresenter = commentPresenter;
        this.momentCallback = momentCallback;
    }

    @Override
    public void setPressed(boolean pressed) {
        highlighted = pressed;
    }

    @Override
    public void onClick(View view) {

        // The local named gameId holds the presenter's parentCommentId; clicks are ignored while
        // it is 0 or while isEnabled is true.
        long gameId = commentPresenter.parentCommentId;
        if (gameId == 0L || commentPresenter.isEnabled)
            return;

        switch (type) {
            case 1:
                commentPresenter.listener.onPraiseChanged(parentId, position);
                if (style == 1) {
                    GuideStatReporter.reportEvent23407();
                } else {
                    GuideStatReporter.reportEvent23408();
                }
                break;
            case 2:
                // Only mode 1 handles the comment here: a comment with a positive rootCommentId
                // goes to onCommentRemoved, and any other goes to replyToComment. Any exception
                // from either call is logged and ends the click.
                if (commentPresenter.mode == 1) {
                    try {
                        if (comment.rootCommentId > 0) {
                            commentPresenter.listener.onCommentRemoved(comment.rootCommentId);
                        } else {
                            momentCallback.replyToComment(gameId, comment);
                        }
                    } catch (Exception e) {
                        TLog.printStackTrace(e);
                    }
                    break;
                }
                // 非回复模式按 case 3 处理
            case 3:
                // Uses only the presenter's gameId and parentCommentId, not any field of the span.
                commentPresenter.listener.onReplyAction(commentPresenter.gameId, commentPresenter.parentCommentId);
                StatReporter.reportEvent("610", "23513");
                break;
            default:
                break;
        }
    }

    /**
     * Popups open only for type 2 spans, under the same parentCommentId and isEnabled conditions
     * as onClick. When userInfo matches the comment author, neither branch applies and nothing
     * opens.
     */
    @Override
    public void onPress(View view, Rect spanPos) {
        if (commentPresenter.parentCommentId != 0 && !commentPresenter.isEnabled && type == 2) {
            // When userInfo is the current user and someone else wrote the comment, a
            // block/copy/delete popup opens. xoff is half the view width, and yoff is the span top
            // minus the view height; for example, width 600, height 300 and span top 120 give 300
            // and -180.
            if (commentPresenter.userInfo.userId == commentPresenter.currentUserId && commentPresenter.userInfo.userId != comment.user.userId) {
                int xoff = view.getWidth() / 2;
                int yoff = spanPos.top - view.getHeight() ;
                popupWindow = ChatActionPopup.createThreeButtonPopup(context, view, "拉黑", "复制", "删除", xoff, yoff,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                commentPresenter.listener.onBlockUser(comment.user.userId);
                                popupWindow.dismiss();
                                GuideStatReporter.reportEvent23411();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // The string concatenation makes a null comment text copy as
                                // "null".
                                cmb.setText("" + comment.text);
                                popupWindow.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // parentCommentId is checked again when the button is tapped,
                                // because it may have changed since the popup opened.
                                if (commentPresenter.parentCommentId != 0) {
                                    momentCallback.deleteComment(commentPresenter.parentCommentId, comment);
                                }
                                popupWindow.dismiss();
                            }
                        });


            } else if (commentPresenter.userInfo.userId != commentPresenter.currentUserId && commentPresenter.userInfo.userId != comment.user.userId) {
                int xoff = view.getWidth() / 2;
                int yoff = spanPos.top - view.getHeight() ;
                popupWindow = ChatActionPopup.createSingleButtonPopup(context, view, xoff, yoff, "举报",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UiRouteMethods.ReportRouter.openReport(context, String.valueOf( comment.user.userId), 7, String.valueOf(comment.commentId));
                                popupWindow.dismiss();
                            }
                        });
            }
        }

    }

    /**
     * Type 1 uses the parsed colorName or the reply-username color, type 3 uses blue, and every
     * other type uses the content color. Underline is always off, and the background follows the
     * pressed flag.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        if (type == 1) {
            if (!TextUtils.isEmpty(colorName)) {
                int color = JsonUtil.parseColor(colorName);
                ds.setColor(color);
            } else {
                int color = ContextCompat.getColor(context, ResourceIds.ColorIds.comment_reply_username_color);
                ds.setColor(color);
            }
        } else if (type == 3) {
            ds.setColor(ContextCompat.getColor(context, ResourceIds.ColorIds.feed_text_blue));
        } else {
            ds.setColor(ContextCompat.getColor(context, ResourceIds.ColorIds.comment_content_color));
        }
        ds.setUnderlineText(false);
        if (highlighted) {
            ds.bgColor = ContextCompat.getColor(context, ResourceIds.ColorIds.info_item_pressed);
        } else {
            ds.bgColor = ContextCompat.getColor(context, ResourceIds.ColorIds.transparent);
        }
    }
}
