/*
 * Shows one live-room gift message as a sender header and an emoji-rendered text bubble, with a
 * sending spinner or a failed marker beside it. initViews looks up the views and applies the same
 * compact avatar sizes and white header text as the distance row. bindData then fills them from
 * chatItem.msgInfo and tags the text view with the message for the long-click menu. A failed
 * message makes the whole row open a resend dialog, which is shown only when an enclosing
 * FragmentActivity is found.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;

public class LiveRoomGiftChatItemView extends ChatItemView {

    private ProgressBar loadingBar;
    private ImageView errorIcon;
    /**
     * Message bubble; bindData gives it the gift background and a fixed text colour on every bind.
     */
    private TextView textView;
    private CircleImageView avatarView;

    public LiveRoomGiftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppRes.LayoutRes.chat_liveroom_chat_view;
    }

    @Override
    protected void initViews() {
        initCommonViews();

        avatarView = findViewById(AppRes.IdRes.avatar);
        avatarView.setBorderWidth(0);
        ImageView avatar_border = findViewById(AppRes.IdRes.avatar_border);
        ImageView sex_state = findViewById(AppRes.IdRes.sex_state);
        ImageView avatar_relationType = findViewById(AppRes.IdRes.avatar_relationType);
        ImageView avatar_teamType = findViewById(AppRes.IdRes.avatar_teamType);

        textView = findViewById(AppRes.IdRes.chat_text);
        infoFrame = findViewById(AppRes.IdRes.info_frame);
        loadingBar = findViewById(AppRes.IdRes.loading);
        errorIcon = findViewById(AppRes.IdRes.error);

        nickNameView.setNickNameSize(12.6f);
        roleDescView.setRoleDescViewSize(10);
        nickNameView.setNickNameColor(Color.WHITE);
        roleDescView.setRoleDescTextColor(Color.WHITE);

        // Sizes are in dp through dp2px: a 30 by 30 avatar, a border 30 wide with wrapped height,
        // a 9 by 9 sex badge, and 12.75 by 9.75 relation and team badges. An exception skips the
        // remaining assignments and leaves those views at their layout sizes.
        try {
            ((View)avatarView).getLayoutParams().width = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 30f);
            ((View)avatarView).getLayoutParams().height = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 30f);
            ((View)avatar_border).getLayoutParams().width = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 30f);
            ((View)avatar_border).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((View)sex_state).getLayoutParams().width = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 9f);
            ((View)sex_state).getLayoutParams().height = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 9f);
            ((View)avatar_relationType).getLayoutParams().width = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 12.75f);
            ((View)avatar_relationType).getLayoutParams().height = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 9.75f);
            ((View)avatar_teamType).getLayoutParams().width = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 12.75f);
            ((View)avatar_teamType).getLayoutParams().height = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 9.75f);
        } catch (Exception e) {
        }


    }


    @Override
    protected void bindData() {
        // Without a message nothing is bound, so the views keep the content of any earlier bind.
        if (chatItem == null || chatItem.msgInfo == null) {
            return;
        }

        MsgInfo info = chatItem.msgInfo;

        bindAvatar(ContactHeaderBuilder.fromMsgInfo(info), avatarView);

        // Each emoji span is 23 dp wide and high; the value is converted once here and used for
        // both dimensions.
        int emotionSize = DisplayUtil.dp2px(getContext(), 23);
        // Appending "" turns a null f_content into the text "null" rather than passing null.
        // f_emojiLinks supplies the images for the emoji spans.
        CharSequence buffer = EmojiSpanHelper.buildRichText(info.f_content + "", info.f_emojiLinks, emotionSize, emotionSize);
        textView.setText(buffer);
        textView.setTag(info);
        textView.setOnLongClickListener(longClickListener);

        // Rank 5 takes the special header. Any other rank gets the normal header, with the
        // nickname colour reset to white.
        if (info.f_fromRoleRank == 5) {
            setSpecialRoleHeader(info);
        } else {
            setNormalRoleHeader(info);
            nickNameView.setNickNameColor(Color.WHITE);
        }

        // The bubble background and the fully opaque ARGB text colour 0xfff9db0f are applied after
        // the header on every bind.
        textView.setBackgroundResource(AppRes.DrawableRes2.liveroom_liwumsg_content_bg);
        textView.setTextColor(0xfff9db0f);

        // The listener is cleared before the status check so a resend listener from an earlier
        // failed bind is dropped. Status 0 hides both indicators, 1 shows the spinner, 2 shows the
        // error icon, and any other value leaves them unchanged.
        setOnClickListener(null);
        //设置状态图标
        if (info.f_status == 0) {  //发送成功
            loadingBar.setVisibility(GONE);
            errorIcon.setVisibility(GONE);
        } else if (info.f_status == 1) { //发送中
            loadingBar.setVisibility(VISIBLE);
            errorIcon.setVisibility(GONE);
        } else if (info.f_status == 2) { //发送失败
            loadingBar.setVisibility(GONE);
            errorIcon.setVisibility(VISIBLE);
            // A new dialog is built on each tap; its right button closes it and resends only
            // message type 0.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CustomDialogFragment dialog = new CustomDialogFragment();
                    dialog.setTitleVisibility(GONE);
                    dialog.setRightText("重新发送");
                    dialog.setRightTextColor(AppRes.ColorRes.r_btn_orange_orange);
                    dialog.setMessage("是否重新发送该消息？");
                    dialog.setRightClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Only f_msgType 0 is resent.
                            if (chatItem.msgInfo.f_msgType == 0) {
                                //重新发送消息
                                MsgInfoParser.resendMsg(chatItem.msgInfo);
                            }
                        }
                    });
                    // The host activity is found from the tapped view. If there is none, or it is
                    // not a FragmentActivity, no dialog appears and nothing is resent.
                    Activity activity = ActivityUtil.findActivity(v);
                    if (activity != null && activity instanceof FragmentActivity) {
                        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "send_text_again");
                    }
                }
            });
        }
    }

}
