/*
 * Shows a built-in animated emoji message: the sender name, a GIF looked up by name among the
 * app's drawables, and a failure icon when f_status is 2. A failed message can be tapped to open a
 * resend dialog, which is shown only when the view sits in a FragmentActivity. The name colour
 * follows chatItem.highlighted.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.ChatMsgJsonHelper;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.GifView;

public class TextStyleLocalImgItemView extends ChatItemView {

    private ImageView failIcon;

    private GifView gifView;

    private TextView roleNameView;

    public TextStyleLocalImgItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppRes.LayoutRes.text_locimg_layout;
    }

    @Override
    protected void initViews() {
        roleNameView = (TextView) findViewById(AppRes.IdRes.rolename);
        gifView = (GifView) findViewById(AppRes.IdRes.chat_gif_left);
        failIcon = (ImageView) findViewById(AppRes.IdRes.fail);
    }

    @Override
    protected void bindData() {
        if (chatItem != null && chatItem.msgInfo != null) {
            MsgInfo info = chatItem.msgInfo;

            // Same cut as the other text-style views: a name over 16 characters keeps its first 16
            // plus "...", and then " : " is appended.
            String name = "" + info.f_fromRoleName;
            if (name.length() > 16) {
                name = name.substring(0, 16) + "...";
            }

            name += " : ";
            roleNameView.setText(name);

            if (info.f_status == 2) {
                failIcon.setVisibility(View.VISIBLE);
            } else {
                failIcon.setVisibility(View.GONE);
            }

            // The drawable name comes from the message's EmojiLink. getIdentifier returns 0 when
            // no drawable has that name, and in that case the GIF, its tag and its long-click
            // handler are not set on this bind.
            EmojiLink emojiLink = ChatMsgJsonHelper.getEmojiLink(info);
            if (emojiLink != null) {
                int resId = getResources().getIdentifier(emojiLink.content, "drawable", GameEnv
                        .getInstance().getContext().getPackageName());
                if (resId != 0) {
                    gifView.setGifResource(resId);
                    gifView.setTag(info);
                    gifView.setOnLongClickListener(longClickListener);
                }
            }

            // Only failed sends get a click handler. Other messages clear it so a reused view
            // never offers a resend.
            if (info.f_status == 2) {
                gifView.setOnClickListener(new View.OnClickListener() {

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
                                // Only types 0, 1, 4 and 5 are resent, and any other type just
                                // closes the dialog.
                                if (chatItem.msgInfo.f_msgType == 0 || chatItem.msgInfo.f_msgType == 1
                                        || chatItem.msgInfo.f_msgType == 4 || chatItem.msgInfo.f_msgType == 5) {
                                    MsgInfoParser.resendMsg(chatItem.msgInfo);
                                }
                            }
                        });
                        Activity activity = ActivityUtil.getActivity(v);
                        // Without a FragmentActivity, the dialog is built but never shown.
                        if (activity != null && activity instanceof FragmentActivity) {
                            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "send_text_again");
                        }
                    }
                });
            } else {
                gifView.setOnClickListener(null);
            }

            // The name colour follows chatItem.highlighted.
            if (!chatItem.highlighted) {
                roleNameView.setTextColor(0xff575757);
            } else {
                roleNameView.setTextColor(0xfff95a08);
            }

        }
    }

}
