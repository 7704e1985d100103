/*
 * Shows one live-room chat message as a sender header and a tappable distance icon, with a sending
 * spinner or a failed marker beside it. initViews looks up the views, shrinks the avatar block and
 * its badges to a compact size and makes the header text white. bindData relies on those views and
 * fills them from chatItem.msgInfo. The icon carries the message as its tag; contentClickListener
 * reads it back, asks for location permission and, once access is granted, opens
 * ChatDistanceActivity with the message and the chat relation. A failed message makes the whole
 * row open a resend dialog.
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

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.ui.distance.ChatDistanceActivity;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;

public class LiveRoomDistanceChatItemView extends ChatItemView {

    /**
     * Send-status indicators: loadingBar shows while f_status is 1 and errorIcon while it is 2.
     */
    private ProgressBar loadingBar;
    private ImageView errorIcon;
    private CircleImageView avatarView;
    /**
     * Message body icon; its tag holds the bound MsgInfo for the click and long-click listeners.
     */
    private ImageView contentIcon;

    public LiveRoomDistanceChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppRes.LayoutRes.chat_liveroom_distance_chat_view;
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
        contentIcon = findViewById(AppRes.IdRes.content_icon_text);

        nickNameView.setNickNameSize(12.6f);
        roleDescView.setRoleDescViewSize(10);
        nickNameView.setNickNameColor(Color.WHITE);
        roleDescView.setRoleDescTextColor(Color.WHITE);

        infoFrame = findViewById(AppRes.IdRes.info_frame);
        loadingBar = findViewById(AppRes.IdRes.loading);
        errorIcon = findViewById(AppRes.IdRes.error);

        // Every size here is given in dp through DisplayUtil.dp2px: a 30 by 30 avatar, a border 30
        // wide with wrapped height, a 9 by 9 sex badge, and 12.75 by 9.75 relation and team
        // badges. An exception, for example from a view without layout params, is swallowed, so
        // the assignments after the failing one are skipped and those views keep their layout
        // sizes.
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
        // Without a message nothing is bound, and the views keep whatever an earlier bind left in
        // them.
        if (chatItem == null || chatItem.msgInfo == null) {
            return;
        }

        MsgInfo info = chatItem.msgInfo;

        bindAvatar(ContactHeaderBuilder.fromMsgInfo(info), avatarView);

        // contentClickListener reads this tag back; without it a tap does nothing.
        contentIcon.setTag(info);
        contentIcon.setOnLongClickListener(longClickListener);
        contentIcon.setOnClickListener(contentClickListener);
        contentIcon.setImageResource(AppRes.DrawableRes2.liveroom_distance);

        // Rank 5 takes the special header. For any other rank the nickname colour is set to white
        // again after setNormalRoleHeader, matching the colour chosen in initViews.
        if (info.f_fromRoleRank == 5) {
            setSpecialRoleHeader(info);
        } else {
            setNormalRoleHeader(info);
            nickNameView.setNickNameColor(Color.WHITE);
        }

        // Own messages use the mydistance drawable and others the plain one, overriding the image
        // set just above.
        if(chatItem.isSelf){
            contentIcon.setImageResource(AppRes.DrawableRes2.liveroom_mydistance);
        }else {
            contentIcon.setImageResource(AppRes.DrawableRes2.liveroom_distance);
        }

        // The listener is cleared first so a resend listener from an earlier bind does not stay on
        // the row once the status is no longer 2. A status other than 0, 1 or 2 leaves both
        // indicators as they were.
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
            // For a failed message a tap anywhere on the row opens a confirmation dialog; its
            // right button triggers the resend.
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
                            // Only message type 0 is handed to MsgInfoParser.resendMsg; for any
                            // other type the dialog just closes.
                            if (chatItem.msgInfo.f_msgType == 0) {
                                //重新发送消息
                                MsgInfoParser.resendMsg(chatItem.msgInfo);
                            }
                        }
                    });
                    // The dialog is shown through getContext(), which is cast to FragmentActivity
                    // to reach its fragment manager.
                    dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "send_text_again");
                }
            });
        }

    }

    /**
     * Acts only when the tapped view's tag is a MsgInfo and the enclosing activity is a
     * BaseActivity; otherwise the tap is ignored.
     */
    private View.OnClickListener contentClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final Activity activity = ActivityUtil.findActivity(v);
            if (v != null && v.getTag() != null && v.getTag() instanceof MsgInfo) {
                if (activity != null && activity instanceof BaseActivity) {
                    final MsgInfo msg = (MsgInfo) v.getTag();
                    // The distance screen opens only from onAccept, after the location permission
                    // check grants access.
                    ChatDistanceActivity.checkLocationPermission((BaseActivity) activity, new ChatDistanceActivity.PermissionCallback() {
                        @Override
                        public void onAccept() {
                            // friendShip is passed when it is set; otherwise an array of
                            // mySelfContact, chatRole, targetContact and chatContact is built, in
                            // that order.
                            ChatDistanceActivity.startDistanceActivity((BaseActivity) activity, msg, friendShip != null ?
                                    friendShip : new Object[]{mySelfContact, chatRole, targetContact, chatContact});
                        }

                        // A refusal does nothing, and the user stays in the chat.
                        @Override
                        public void onReject() {
                            //拒绝
                        }
                    });
                }
            }
        }
    };
}
