/*
 * Shows a dice message in a live room. bindData binds the avatar, tags the dice image for the
 * long-click menu, shows send status and, on failure, makes the item open a resend dialog. The
 * sender header is always drawn from the role, with no group or type check, and
 * DiceLeftItemView.showDice draws the dice. initViews sets small fixed sizes and white text on the
 * avatar, its badges and the header.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;

public class LiveRoomDiceChatItemView extends ChatItemView {
    private Context context;
    /**
     * This field is set in initViews with the border removed, and bindData passes it to
     * bindAvatar.
     */
    private CircleImageView avatarView;
    private View diceFrame;
    private ImageView diceView;
    private ProgressBar loadingView;
    private ImageView errorView;

    public LiveRoomDiceChatItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return AppRes.LayoutRes.liveroom_chat_dice_view;
    }

    @Override
    protected void bindData() {
        if (chatItem == null || chatItem.msgInfo == null) {
            return;
        }
        final MsgInfo msgInfo = chatItem.msgInfo;
        bindAvatar(ContactHeaderBuilder.fromMsgInfo(msgInfo), avatarView);
        // The tag lets the shared long-click listener find the message; no short-click listener is
        // set on the dice.
        diceView.setTag(msgInfo);
        diceView.setOnLongClickListener(longClickListener);
        // The item click is cleared on every bind so only a status 2 bind leaves the resend dialog
        // active.
        setOnClickListener(null);

        switch (msgInfo.f_status) {
            case 1:
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                // In the failed state the progress bar is GONE, while statuses 1 and 0 use VISIBLE
                // and INVISIBLE.
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CustomDialogFragment dialog = new CustomDialogFragment();
                        dialog.setTitleVisibility(View.GONE);
                        dialog.setRightText("重新发送");
                        dialog.setRightTextColor(AppRes.ColorRes.r_btn_orange_orange);
                        dialog.setMessage("是否重新发送该消息？");
                        // chatItem is read when the button is pressed; types 0, 1, 3, 4 and 5
                        // resend, and other types only dismiss the dialog.
                        dialog.setRightClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (chatItem.msgInfo.f_msgType == 0 || chatItem.msgInfo.f_msgType == 1 ||
                                        chatItem.msgInfo.f_msgType == 4 || chatItem.msgInfo.f_msgType == 5) {
                                    MsgInfoParser.resendMsg(chatItem.msgInfo);
                                } else if (chatItem.msgInfo.f_msgType == 3) {
                                    MsgInfoParser.resendMsg(chatItem.msgInfo);
                                }
                            }
                        });
                        // As in the link view, context must be a FragmentActivity or this cast
                        // throws.
                        dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "send_text_again");
                    }
                });
                break;
            case 0:
                loadingView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        // Rank 5 gets the special header; any other rank gets the normal one with white reapplied,
        // which matches the colour set in initViews.
        if (msgInfo.f_fromRoleRank == 5) {
            setSpecialRoleHeader(msgInfo);
        } else {
            setNormalRoleHeader(msgInfo);
            nickNameView.setNickNameColor(Color.WHITE);
        }

        // The dice frame's background is cleared on every bind before showDice draws into
        // diceView.
        diceFrame.setBackgroundDrawable(null);
        DiceLeftItemView.showDice(context, msgInfo, diceView);
    }

    @Override
    protected void initViews() {
        initCommonViews();

        // The avatar is looked up here and assigned to this class's own field.
        avatarView = (CircleImageView) findViewById(AppRes.IdRes.avatar);
        avatarView.setBorderWidth(0);
        ImageView frameView = (ImageView)findViewById(AppRes.IdRes.avatar_border);
        ImageView sexView = (ImageView)findViewById(AppRes.IdRes.sex_state);
        ImageView companyView = (ImageView)findViewById(AppRes.IdRes.avatar_relationType);
        ImageView medalView = (ImageView)findViewById(AppRes.IdRes.avatar_teamType);
        diceFrame = findViewById(AppRes.IdRes.dice_frame);
        diceView = (ImageView)findViewById(AppRes.IdRes.chat_dice);
        loadingView = (ProgressBar)findViewById(AppRes.IdRes.loading);
        errorView = (ImageView)findViewById(AppRes.IdRes.error);
        infoFrame = (LinearLayout)findViewById(AppRes.IdRes.info_frame);

        nickNameView.setNickNameSize(12.6f);
        roleDescView.setRoleDescViewSize(10f);
        nickNameView.setNickNameColor(Color.WHITE);
        roleDescView.setRoleDescTextColor(Color.WHITE);

        // Any exception here, such as a missing view, skips the remaining size changes, and those
        // views keep their XML sizes.
        try {
            avatarView.getLayoutParams().width = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 30);
            avatarView.getLayoutParams().height = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 30);
            frameView.getLayoutParams().width = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 30);
            // The frame gets a fixed width, but its height follows its content.
            frameView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            sexView.getLayoutParams().width = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 9);
            sexView.getLayoutParams().height = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 9);
            companyView.getLayoutParams().width = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 12.75f);
            companyView.getLayoutParams().height = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 9.75f);
            medalView.getLayoutParams().width = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 12.75f);
            medalView.getLayoutParams().height = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 9.75f);
        } catch (Exception e) {
        }
    }
}
