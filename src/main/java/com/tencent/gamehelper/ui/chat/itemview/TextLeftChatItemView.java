/*
 * Renders a received text message on the left of a chat list. initViews must run first: it looks
 * up the views and saves their inflated margins. bindData then fills in the avatar, the emoji-rich
 * text, the header and an optional tail strip, and it reapplies the text padding from dimension
 * resources after any background change. Message types 0, 1, 4 and 5 keep the header area and get
 * the saved margins back. Every other type hides the header, zeroes the text margins and pulls the
 * content frame up by 40dp. Each bind resets the tail strip and sets the margins in both branches,
 * because one view is bound to many messages in turn.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;

public class TextLeftChatItemView extends ChatItemView{

    // 通用
    private TextView contentText;

    private View tailFrame;
    private ImageView tailIcon;
    private TextView tailText;

    // Margins from the layout, put back when a recycled view shows a header again.
    private int textMarginLeft, textMarginTop, textMarginRight, textMarginBottom;
    private int contentFrameTopMargin;

    public TextLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppRes.LayoutRes.chat_text_left_view;
    }

    @Override
    protected void bindData() {
        // With no item or no message, nothing is bound, so the view keeps whatever the previous
        // bind showed.
        if (null == chatItem || null == chatItem.msgInfo) {
            return;
        }

        /* 开黑招募视图 */
        tailFrame.setVisibility(View.GONE);
        tailFrame.setOnClickListener(null);

        MsgInfo info = chatItem.msgInfo;
        CommonHeaderItem contact = ContactHeaderBuilder.fromMsgInfo(info);
        bindAvatar(contact, avatarView);

        // Emoji images are drawn as 23dp squares, and the same value is passed for width and
        // height.
        int size = DisplayUtil.dp2px(getContext(), 23.0F);
        // Concatenating with an empty string turns a null f_content into the text "null" instead
        // of throwing.
        CharSequence charSequence = EmojiSpanHelper.buildRichText("" + info.f_content, info.f_emojiLinks,
                size, size);

        contentText.setText(charSequence);
        contentText.setTag(info);
        contentText.setOnLongClickListener(longClickListener);

        SkinThemeManager.getInstance().addSkinView(contentText, new int[]{AppRes.StyleRes.SkinTheme_left_chat_item_view}, SkinSupportType.Background);

        // Types 0, 1, 4 and 5 keep the sender header, and any other type is shown without it.
        if(info.f_msgType != 0 && info.f_msgType != 1
                && info.f_msgType != 4 && info.f_msgType != 5){
            infoFrame.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentText.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            contentText.setLayoutParams(params);

            View contentFrame = findViewById(AppRes.IdRes.chat_content_layout);
            ViewGroup.MarginLayoutParams frameParams = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
            // The frame's top margin is set to minus 40dp. For example, if dp2px returns 80 for
            // 40dp, topMargin becomes -80, and the frame is drawn higher, where the hidden header
            // would be.
            frameParams.topMargin = DisplayUtil.dp2px(getContext(), 40.0F) * -1;
            contentFrame.setLayoutParams(frameParams);
        }else{
            infoFrame.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentText.getLayoutParams();
            // Restores the margins captured in initViews, because a previous headerless bind may
            // have zeroed them.
            params.setMargins(textMarginLeft, textMarginTop, textMarginRight, textMarginBottom);
            contentText.setLayoutParams(params);

            View contentFrame = findViewById(AppRes.IdRes.chat_content_layout);
            ViewGroup.MarginLayoutParams frameParams = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
            // Likewise puts back the frame's inflated top margin in place of a possible -40dp
            // value.
            frameParams.topMargin = contentFrameTopMargin;
            contentFrame.setLayoutParams(frameParams);

            // Only messages with f_groupId 0 go through updateHeader. In a group only type 0 picks
            // a header here, the official one when f_fromRoleRank is 5. Types 1, 4 and 5 only get
            // the header shown.
            if(info.f_groupId == 0){
                updateHeader(info);

            }else if(info.f_msgType == 0){
                // Rank 5 also swaps the bubble background for officially_message_bg. Other ranks
                // instead get the chat_name_color nickname colour.
                if (info.f_fromRoleRank == 5) {
                    setSpecialRoleHeader(info);
                    contentText.setBackgroundResource(AppRes.DrawableRes2.officially_message_bg);
                } else {
                    setNormalRoleHeader(info);
                    nickNameView.setNickNameColor(this.getResources().getColor(AppRes.ColorRes.chat_name_color));
                }
            }
        }

        /* 开黑招募视图 */
        if (null == friendShip || friendShip.f_type != 13) {
            // Shown only when f_btGroupId is positive and friendShip is absent or has an f_type
            // other than 13. The group id is stored as the tag for tailClickListener.
            if (chatItem.msgInfo.f_btGroupId > 0) {
                tailFrame.setVisibility(View.VISIBLE);
                tailIcon.setImageResource(AppRes.DrawableRes2.btn_black_pressed);
                tailText.setText("开黑招募中");
                tailFrame.setTag(chatItem.msgInfo.f_btGroupId);
                tailFrame.setOnClickListener(tailClickListener);
            }
        }

        // 填充 padding
        contentText.setPadding(getResources().getDimensionPixelSize(AppRes.DimenRes.chat_text_padding_left), getResources().getDimensionPixelSize(AppRes.DimenRes.chat_text_padding_top),
                getResources().getDimensionPixelSize(AppRes.DimenRes.chat_text_padding_right), getResources().getDimensionPixelSize(AppRes.DimenRes.chat_text_padding_bottom));
    }

    /**
     * Builds the nickname and role description from the message's sender. When targetContact is
     * set and GameManager reports a gather game, it uses that contact instead. When
     * GameManager.isDNFIP() holds and f_fromRoleId is zero or below, the role description is
     * hidden.
     */
    @Override
    protected void updateHeader(MsgInfo msg) {
        infoFrame.setVisibility(View.VISIBLE);

        CommonHeaderItem send = ContactHeaderBuilder.fromMsgInfo(msg);

        // isGatherGame 时使用 AppContact 的头像信息
        if (null != targetContact && GameManager.getInstance().isGatherGame()) {
            send = ContactHeaderBuilder.fromAppContact(targetContact);
        }

        nickNameView.bindItem(getContext(), send);
        roleDescView.bindItem(getContext(), send);

        if(GameManager.isDNFIP() && msg.f_fromRoleId <= 0){
            roleDescView.setVisibility(View.GONE);
        }

    }

    /**
     * Must run before bindData. It captures the text and frame margins while they still hold the
     * inflated values, because bindData later zeroes or negates them and restores them from these
     * copies.
     */
    @Override
    protected void initViews() {
        initCommonViews();
        contentText = (TextView) findViewById(AppRes.IdRes.chat_text);
        infoFrame = (LinearLayout) findViewById(AppRes.IdRes.info_frame);

        ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) contentText.getLayoutParams();
        textMarginLeft = textParams.leftMargin;
        textMarginTop = textParams.topMargin;
        textMarginRight = textParams.rightMargin;
        textMarginBottom = textParams.bottomMargin;
        contentFrameTopMargin = ((ViewGroup.MarginLayoutParams) findViewById(AppRes.IdRes.chat_content_layout).getLayoutParams()).topMargin;

        tailFrame = findViewById(AppRes.IdRes.tail_frame);
        tailIcon = (ImageView) findViewById(AppRes.IdRes.tail_icon);
        tailText = (TextView) findViewById(AppRes.IdRes.tail_text);

        registerContentView(contentText);
    }
}
