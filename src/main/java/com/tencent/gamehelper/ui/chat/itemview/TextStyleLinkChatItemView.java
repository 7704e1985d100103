/*
 * Shows a shared-link message as one spanned line: the sender name, a fixed phrase, a bracketed
 * link phrase, and a failure icon when f_status is 2. Tapping a failed message opens a
 * CustomDialogFragment that offers to resend it. Tapping any other message passes the tagged
 * MsgInfo to LinkLeftChatItemView.handleLinkClick. The line is built the same way as the distance
 * view's, using the same text_chat_layout.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.view.CustomDialogFragment;

/**
 * 链接消息的视图
 */
public class TextStyleLinkChatItemView extends ChatItemView {

    /**
     * The constructor's context. It is cast to FragmentActivity for the resend dialog and passed
     * to the link handler.
     */
    private Context context;

    private TextView roleNameView;

    private TextView contentView;

    public TextStyleLinkChatItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return AppRes.LayoutRes.text_chat_layout;
    }

    @Override
    protected void initViews() {
        roleNameView = (TextView) findViewById(AppRes.IdRes.rolename);
        contentView = (TextView) findViewById(AppRes.IdRes.content);
    }

    @Override
    protected void bindData() {
        if (chatItem != null && chatItem.msgInfo != null) {
            MsgInfo info = chatItem.msgInfo;

            // A 17-character name keeps its first 16 characters plus "...", and a name of 16
            // characters or fewer is left whole. A null name shows as "null".
            String name = "" + info.f_fromRoleName;
            if (name.length() > 16) {
                name = name.substring(0, 16) + "...";
            }

            name += " : ";

            roleNameView.setText(name);
            // Zero alpha hides this TextView's text, and the name the user sees is the span at the
            // start of contentView.
            roleNameView.setTextColor(0x0);

            // Despite its name, this value colours the name span, with one fixed ARGB value for
            // each highlighted state.
            int backgroundColor;
            if (!chatItem.highlighted) {
                backgroundColor = 0xff575757;
            } else {
                backgroundColor = 0xfff95a08;
            }

            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            // name
            builder.setSpan(new ForegroundColorSpan(backgroundColor), 0, name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 分享了一个链接 字
            String ss = "分享了一个链接";
            SpannableString span = new SpannableString(ss);
            span.setSpan(new ForegroundColorSpan(0xff5cbced), 0, span.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span);

            // 【查看链接】 字
            String sub = "【查看链接】";
            SpannableString subSpan = new SpannableString(sub);
            subSpan.setSpan(new ForegroundColorSpan(0xff5cbced), 0, subSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(subSpan);

            if (chatItem.msgInfo.f_status == 2) {

                Drawable drawable = getResources().getDrawable(AppRes.DrawableRes2.msg_fail);
                int w = DisplayUtil.dp2px(context, 15.0F);
                drawable.setBounds(0, 0, w, w);
                ImageSpan span2 = new ImageSpan(drawable);

                // The ImageSpan draws the 15dp failure icon in place of the two placeholder
                // characters.
                String sub2 = "图片";
                SpannableString subSpan2 = new SpannableString(sub2);
                subSpan2.setSpan(span2, 0, subSpan2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(subSpan2);
            }

            contentView.setText(builder);
            contentView.setTag(info);

            // The listener is replaced on every bind, so a reused view always matches the current
            // status.
            if (info.f_status == 2) {
                contentView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //点击发送失败的消息，询问是否重发
                        final CustomDialogFragment dialog = new CustomDialogFragment();
                        dialog.setTitleVisibility(View.GONE);
                        dialog.setRightText("重新发送");
                        dialog.setRightTextColor(AppRes.ColorRes.r_btn_orange_orange);
                        dialog.setMessage("是否重新发送该消息？");
                        dialog.setRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dialog.dismiss();

                                // Reads chatItem.msgInfo at tap time. Types 0, 1, 3, 4 and 5 are resent,
                                // and any other type only closes the dialog.
                                if (chatItem.msgInfo.f_msgType == 0 || chatItem.msgInfo.f_msgType == 1
                                        || chatItem.msgInfo.f_msgType == 4 || chatItem.msgInfo.f_msgType == 5) {
                                    MsgInfoParser.resendMsg(chatItem.msgInfo);
                                } else if (chatItem.msgInfo.f_msgType == 3) {
                                    MsgInfoParser.resendMsg(chatItem.msgInfo);
                                }
                            }
                        });
                        // Needs the constructor context to be a FragmentActivity, otherwise the
                        // cast throws ClassCastException.
                        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "send_link_again");
                    }
                });
            } else {
                contentView.setOnClickListener(linkClickListener);
            }
            contentView.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * 链接点击事件
     */
    private View.OnClickListener linkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A tag that is not a MsgInfo, including a missing tag, passes null to handleLinkClick
            // rather than returning early.
            MsgInfo info = null;
            if (v.getTag() instanceof MsgInfo) {
                info = (MsgInfo) v.getTag();
            }
            LinkLeftChatItemView.handleLinkClick(context, info);
        }
    };
}
