/*
 * Renders a message the user sent, on the right of a chat list, with a send-state indicator.
 * bindData runs after initViews has captured the layout margins. It picks the source for the
 * avatar and header, fills in the emoji text, and then uses f_status to show a loading bar or an
 * error icon. A failed send also gets a tap-to-resend dialog. Header and margin handling follow
 * the left view: types 0, 1, 4 and 5 keep the header, and other types hide it and lift
 * content_frame by 40dp. The text colour, the item's click listener and the tail strip are reset
 * on each bind because the view is reused.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;

public class TextRightChatItemView extends ChatItemView {

    /**
     * The constructor's context. It is cast to FragmentActivity to show the resend dialog and
     * passed to the header views.
     */
    private Context context;

    // 通用
    private TextView contentText;

    private ProgressBar loadingBar;
    private ImageView errorIcon;
    private View tailFrame;
    private ImageView tailIcon;
    private TextView tailText;

    // Margins from the layout, put back when a recycled view shows a header again.
    private int textMarginLeft, textMarginTop, textMarginRight, textMarginBottom;
    private int contentFrameTopMargin;

    public TextRightChatItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return AppRes.LayoutRes.chat_text_right_view;
    }

    @Override
    protected void bindData() {
        if (null == chatItem || null == chatItem.msgInfo) {
            return;
        }

        /* 开黑招募视图 */
        tailFrame.setVisibility(View.GONE);
        tailFrame.setOnClickListener(null);

        final MsgInfo info = chatItem.msgInfo;

        // isGatherGame 时使用自己的 AppContact
        if (GameManager.getInstance().isGatherGame()) {
            // Refreshes the shared mySelfContact field and copies its f_userExtInfo into the
            // message object itself, so the message changes, not just the view. updateHeader later
            // reads the same field.
            mySelfContact = AppContactManager.getInstance().getMySelfContact();
            if (null != mySelfContact) {
                info.f_fromUserExtInfo = mySelfContact.f_userExtInfo;
            }
        }

        // When f_fromRoleId is 0, the avatar comes from mySelfContact. Outside a gather game, that
        // field keeps whatever value it already held. Any other role id uses the message's own
        // sender data.
        CommonHeaderItem contact = (info.f_fromRoleId == 0 ? ContactHeaderBuilder.fromAppContact(mySelfContact) : ContactHeaderBuilder.fromMsgInfo(info));
        bindAvatar(contact, avatarView);

        int size = DisplayUtil.dp2px(getContext(), 23.0F);
        CharSequence charSequence = EmojiSpanHelper.buildRichText("" + info.f_content, info.f_emojiLinks,
                size, size);
        contentText.setText(charSequence);
        contentText.setTag(info);
        contentText.setOnLongClickListener(longClickListener);

        SkinThemeManager.getInstance().addSkinView(contentText, new int[]{AppRes.StyleRes.SkinTheme_right_chat_item_view}, SkinSupportType.Background);
        // Reset to colour c1 on every bind because the rank 5 branch below sets its own colour,
        // which would otherwise stay on a reused view.
        contentText.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.c1));

        // Clears the click handler on the whole item so that only a failed message, with status 2,
        // becomes tappable.
        setOnClickListener(null);
        // Status 0 hides both indicators. Status 1 shows the loading bar. Status 2 shows the error
        // icon and a resend prompt. Any other value changes neither indicator.
        switch (info.f_status) {
            case 0:
                loadingBar.setVisibility(View.INVISIBLE);
                errorIcon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                loadingBar.setVisibility(View.VISIBLE);
                errorIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                loadingBar.setVisibility(View.INVISIBLE);
                errorIcon.setVisibility(View.VISIBLE);
                // This listener goes on the whole item view, not just the text bubble.
                setOnClickListener(new View.OnClickListener() {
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

                                // Reads chatItem.msgInfo at tap time, so it resends whatever message the
                                // view holds then. Types 0, 1, 3, 4 and 5 are resent, and any other
                                // type only closes the dialog.
                                if (chatItem.msgInfo.f_msgType == 0 || chatItem.msgInfo.f_msgType == 1
                                        || chatItem.msgInfo.f_msgType == 4 || chatItem.msgInfo.f_msgType == 5) {
                                    MsgInfoParser.resendMsg(chatItem.msgInfo);
                                }else if(chatItem.msgInfo.f_msgType == 3){
                                    MsgInfoParser.resendMsg(chatItem.msgInfo);
                                }
                            }
                        });
                        // Needs the constructor context to be a FragmentActivity, otherwise the
                        // cast throws ClassCastException.
                        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "send_text_again");
                    }
                });
                break;
        }

        // Same rule as the left view: only types 0, 1, 4 and 5 keep the header.
        if(info.f_msgType != 0 && info.f_msgType != 1
                && info.f_msgType != 4 && info.f_msgType != 5){
            infoFrame.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentText.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            contentText.setLayoutParams(params);

            View sendFrame = findViewById(AppRes.IdRes.content_frame);
            ViewGroup.MarginLayoutParams frameParams = (ViewGroup.MarginLayoutParams) sendFrame.getLayoutParams();
            // Lifts content_frame by 40dp. For example, if dp2px gives 120 for 40dp, topMargin
            // becomes -120.
            frameParams.topMargin = DisplayUtil.dp2px(getContext(), 40.0F) * -1;
            sendFrame.setLayoutParams(frameParams);
        }else{
            infoFrame.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentText.getLayoutParams();
            // Restores the margins captured in initViews in case a previous headerless bind zeroed
            // them.
            params.setMargins(textMarginLeft, textMarginTop, textMarginRight, textMarginBottom);
            contentText.setLayoutParams(params);

            View sendFrame = findViewById(AppRes.IdRes.content_frame);
            ViewGroup.MarginLayoutParams frameParams = (ViewGroup.MarginLayoutParams) sendFrame.getLayoutParams();
            frameParams.topMargin = contentFrameTopMargin;
            sendFrame.setLayoutParams(frameParams);

            // Messages with f_groupId 0 use updateHeader. In a group, only type 0 gets a header
            // here. Rank 5 gets the special header, the right-side official background and a fixed
            // opaque text colour.
            if(info.f_groupId == 0){
                updateHeader(info);

            }else if(info.f_msgType == 0){
                if (info.f_fromRoleRank == 5) {
                    setSpecialRoleHeader(info);
                    contentText.setBackgroundResource(AppRes.DrawableRes2.officially_message_bg_right);
                    contentText.setTextColor(0xff020202);
                } else {
                    setNormalRoleHeader(info);
                }
            }
        }

        /* 开黑招募视图 */
        if (null == friendShip || friendShip.f_type != 13) {
            // Same tail-strip rule as the left view: a positive f_btGroupId, and friendShip absent
            // or with f_type other than 13.
            if (chatItem.msgInfo.f_btGroupId > 0) {
                tailFrame.setVisibility(View.VISIBLE);
                tailIcon.setImageResource(AppRes.DrawableRes2.btn_black_pressed);
                tailText.setText("开黑招募中");
                tailFrame.setTag(chatItem.msgInfo.f_btGroupId);
                tailFrame.setOnClickListener(tailClickListener);
            }
        }
    }

    /**
     * Builds the header from the message's sender, replaced by mySelfContact's when that field is
     * set and the app is in a gather game. In that case bindData refreshes the field before
     * calling here. Unlike the left view, this method never hides the role description.
     */
    @Override
    protected void updateHeader(MsgInfo msg) {
        infoFrame.setVisibility(View.VISIBLE);

        CommonHeaderItem item = ContactHeaderBuilder.fromMsgInfo(msg);

        // isGatherGame 时使用自己的 AppContact
        if (null != mySelfContact && GameManager.getInstance().isGatherGame()) {
            item = ContactHeaderBuilder.fromAppContact(mySelfContact);
        }

        nickNameView.bindItem(context, item);
        roleDescView.bindItem(context, item);
    }

    /**
     * Must run before bindData. It captures the text and content_frame margins while they hold
     * their inflated values, and it finds the loading and error indicators that the status switch
     * toggles.
     */
    @Override
    protected void initViews() {
        initCommonViews();
        contentText = (TextView) findViewById(AppRes.IdRes.chat_text);
        loadingBar = (ProgressBar) findViewById(AppRes.IdRes.loading);
        errorIcon = (ImageView) findViewById(AppRes.IdRes.error);
        infoFrame = (LinearLayout) findViewById(AppRes.IdRes.info_frame);

        ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) contentText.getLayoutParams();
        textMarginLeft = textParams.leftMargin;
        textMarginTop = textParams.topMargin;
        textMarginRight = textParams.rightMargin;
        textMarginBottom = textParams.bottomMargin;
        contentFrameTopMargin = ((ViewGroup.MarginLayoutParams) findViewById(AppRes.IdRes.content_frame).getLayoutParams()).topMargin;

        tailFrame = findViewById(AppRes.IdRes.tail_frame);
        tailIcon = (ImageView) findViewById(AppRes.IdRes.tail_icon);
        tailText = (TextView) findViewById(AppRes.IdRes.tail_text);

        registerContentView(contentText);
    }
}
