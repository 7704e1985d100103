/*
 * Renders an outgoing link-card message. It fills the header, margins and card the same way as
 * LinkLeftChatItemView and adds send-status indicators. A card click is sent on to
 * LinkLeftChatItemView.handleLinkClick. f_status 1 shows progress, 0 hides both indicators, and 2
 * shows the error icon and makes the whole item open a resend dialog. updateHeader is overridden
 * so gather games show the user's own contact.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import org.json.JSONObject;

public class LinkRightChatItemView extends ChatItemView {
    private Context context;
    private View linkView;
    // Margins from the layout, put back when a recycled view shows a header again.
    private int[] linkViewMargins;
    private ImageView iconView;
    private TextView titleView;
    private TextView summaryView;
    private ProgressBar loadingView;
    private ImageView errorView;

    public LinkRightChatItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return AppRes.LayoutRes.chat_link_right_view;
    }

    @Override
    protected void bindData() {
        if (chatItem == null || chatItem.msgInfo == null) {
            return;
        }
        final MsgInfo msgInfo = chatItem.msgInfo;
        bindAvatar(ContactHeaderBuilder.fromMsgInfo(msgInfo), avatarView);
        // As on the left view, only types 0, 1, 4 and 5 show the header and restore the captured
        // margins; all other types hide it and zero the margins.
        if (msgInfo.f_msgType == 0
                || msgInfo.f_msgType == 1
                || msgInfo.f_msgType == 4
                || msgInfo.f_msgType == 5) {
            infoFrame.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linkView.getLayoutParams();
            params.setMargins(linkViewMargins[0], linkViewMargins[1], linkViewMargins[2], linkViewMargins[3]);
            linkView.setLayoutParams(params);
            if (msgInfo.f_groupId == 0) {
                updateHeader(msgInfo);
            } else {
                if (msgInfo.f_msgType == 0) {
                    if (msgInfo.f_fromRoleRank == 5) {
                        setSpecialRoleHeader(msgInfo);
                    } else {
                        // Unlike the left view, no nickname colour is set after a normal role
                        // header.
                        setNormalRoleHeader(msgInfo);
                    }
                }
            }
        } else {
            infoFrame.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)linkView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            linkView.setLayoutParams(params);
        }

        JSONObject json = MsgInfo.getLink12JSONObject(msgInfo);
        if (json != null) {
            String title = json.optString("title");
            titleView.setText(title);
            String summary = json.optString("summary");
            if (TextUtils.isEmpty(summary)) {
                summaryView.setText(title);
            } else {
                summaryView.setText(summary);
            }
            String icon = json.optString("icon");
            if (!TextUtils.isEmpty(icon)) {
                WGImageLoader.loadInto(icon, iconView);
            } else {
                iconView.setImageResource(AppRes.DrawableRes2.app_share);
            }
            linkView.setTag(msgInfo);
            linkView.setOnLongClickListener(longClickListener);
            linkView.setOnClickListener(clickListener);
            // The item-level listener is cleared so a recycled view that once showed a failed send
            // loses its resend handler; status 2 below sets it again. This clearing only happens
            // when link JSON exists.
            setOnClickListener(null);
        }

        // A status outside 0, 1 and 2 leaves both indicators as an earlier bind left them.
        switch (msgInfo.f_status) {
            case 1:
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                loadingView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
                // In the failed state, clicking anywhere on the item outside the card opens the
                // dialog; the card keeps its own link listener.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CustomDialogFragment dialog = new CustomDialogFragment();
                        dialog.setTitleVisibility(View.GONE);
                        dialog.setRightText("重新发送");
                        dialog.setRightTextColor(AppRes.ColorRes.r_btn_orange_orange);
                        dialog.setMessage("是否重新发送该消息？");
                        // chatItem is read when the button is pressed, not when the dialog opens,
                        // so the resend acts on the message bound at that moment. Both branches
                        // call resendMsg, and other message types are not resent.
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
                        // The cast requires this view to be built with a FragmentActivity context,
                        // or showing the dialog throws ClassCastException.
                        dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "send_link_again");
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
    }

    /**
     * Reads the MsgInfo tag set in bindData; a missing tag becomes null and the shared handler
     * then returns.
     */
    private  View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MsgInfo msgInfo = null;
            if (v.getTag() instanceof MsgInfo) {
                msgInfo = (MsgInfo)v.getTag();
            }
            LinkLeftChatItemView.handleLinkClick(context, msgInfo);
        }
    };

    @Override
    protected void updateHeader(MsgInfo msgInfo) {
        infoFrame.setVisibility(View.VISIBLE);

        CommonHeaderItem headerItem = ContactHeaderBuilder.fromMsgInfo(msgInfo);
        if (mySelfContact != null && GameManager.getInstance().isGatherGame()) {
            headerItem = ContactHeaderBuilder.fromAppContact(mySelfContact);
        }

        nickNameView.bindItem(context, headerItem);
        roleDescView.bindItem(context, headerItem);
    }

    @Override
    protected void initViews() {
        initCommonViews();
        linkView = findViewById(AppRes.IdRes.chat_link_view);
        // Captured before any bind, because bindData zeroes these margins for header-less types
        // and must restore the layout values later.
        LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) linkView.getLayoutParams();
        linkViewMargins = new int[]{margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin};
        loadingView = (ProgressBar)findViewById(AppRes.IdRes.loading);
        errorView = (ImageView)findViewById(AppRes.IdRes.error);
        titleView = (TextView)findViewById(AppRes.IdRes.share_tv_title);
        summaryView = (TextView)findViewById(AppRes.IdRes.share_tv_sunmmary);
        iconView = (ImageView)findViewById(AppRes.IdRes.share_iv_icon);
        infoFrame = (LinearLayout)findViewById(AppRes.IdRes.info_frame);
    }
}
