/*
 * Renders a chat card for a battle-group message. bindData reads the message's link JSON to fill
 * the mode name, hero icon, platform icon and a styled requirement line. It then picks the header
 * layout from the message type, group id and sender rank. Tapping the content opens the battle
 * group chat through openBattleGroup. openBattleGroup and buildRequirementText are static and need
 * only a Context and the given values.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.app.main.R;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.chat.OpenBlackChatFragment;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.wegame.common.imageloader.ImageRequests;

import master.flame.danmaku.danmaku.util.TextParser;

import org.json.JSONObject;

public class BattleLeftItemView extends ChatItemView {

    /**
     * Used to resolve resources and to open the chat; openBattleGroup casts it to Activity.
     */
    private Context context;
    private TextView modeText;
    private TextView levelText;
    private ImageView platformIcon;
    private ImageView heroIcon;

    private View contentView;
    private ImageOptions imageOptions = new ImageOptions().setRoundCorners(0.0F, DensityUtils.dp2px(GameEnv.getInstance().getContext(), 10.0F), 0.0F, 0.0F);
    public BattleLeftItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_battle_left_view;
    }

    @Override
    protected void bindData() {
        if (this.chatItem == null || this.chatItem.msgInfo == null) {
            return;
        }
        MsgInfo b = this.chatItem.msgInfo;
        bindAvatar(ContactHeaderBuilder.fromMsgInfo(b), avatarView);

        // The message is kept as the content view's tag, where the shared long-click listener can
        // find it.
        contentView.setTag(b);
        contentView.setOnClickListener(contentClickListener);
        contentView.setOnLongClickListener(longClickListener);

        // All card fields come from this JSON; if it is null, the previous card's texts and icons
        // stay on the reused view.
        JSONObject jsonObject = MsgInfo.getLink12JSONObject(b);
        if (jsonObject != null){
            String icon = jsonObject.optString("icon");
            String requireWinRate = jsonObject.optString("requireWinRate");
            String modeName = jsonObject.optString("modeName");
            String requireLevelName = jsonObject.optString("requireLevelName");
            String requireLevelSuffix = jsonObject.optString("requireLevelSuffix");
            String requireWinRateSuffix = jsonObject.optString("requireWinRateSuffix");
            // optInt returns 0 for a missing key, so any value other than 1, including a missing
            // one, shows the second platform icon.
            int platformType = jsonObject.optInt("platformType");

            modeText.setText(modeName);
            ImageRequests.loadImageWithOptions(icon, heroIcon, DefaultImageOptions.emptyImageOptions);
            // The parser collects coloured segments, and parse then writes them into levelText.
            TextParser textParser = buildRequirementText(context,requireLevelName,requireWinRate,requireWinRateSuffix,requireLevelSuffix);
            textParser.parse(levelText);
            if(platformType == 1){
                platformIcon.setImageResource(R.drawable.battle_qq);
            } else {
                platformIcon.setImageResource(R.drawable.battle_wx);
            }
        }
        // Types outside 0, 1, 4 and 5 hide the name and avatar frame and zero the content's
        // margins. Types inside the set keep the frame, and a header is chosen below.
        if(b.f_msgType != 0
                && b.f_msgType != 1
                && b.f_msgType != 4
                && b.f_msgType != 5) {
            this.infoFrame.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)contentView.getLayoutParams();
            layoutParams.setMargins(0,0,0,0);
            contentView.setLayoutParams(layoutParams);
        } else if (b.f_groupId == 0L) {
            updateHeader(b);
        } else if (b.f_msgType == 0) {
            if (b.f_fromRoleRank == 5) {
                setSpecialRoleHeader(b);
            } else {
                setNormalRoleHeader(b);
                this.nickNameView.setNickNameColor(getResources().getColor(R.color.chat_name_color));
            }
        }
    }

    @Override
    protected void initViews() {
        // The shared views are looked up first, then this layout's own views.
        initCommonViews();
        this.infoFrame = (LinearLayout) this.findViewById(R.id.info_frame);
        contentView = findViewById(R.id.content_view);
        heroIcon = (ImageView)findViewById(R.id.iv_hero);
        platformIcon = (ImageView)findViewById(R.id.iv_platform);
        modeText = (TextView)findViewById(R.id.tv_mode);
        levelText = (TextView)findViewById(R.id.tv_level);
    }

    private View.OnClickListener contentClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Reads chatItem at click time, so it opens whichever message is bound then.
            openBattleGroup(context, chatItem.msgInfo);
        }
    };

    /**
     * Opens the battle group chat for the current role. Nothing happens without a current role,
     * without link JSON, or unless battleGroupId is above 0. The context must be an Activity, or
     * the cast throws ClassCastException.
     */
    public static void openBattleGroup(Context context, MsgInfo msgInfo){
        Role currRole = AccountMgr.getInstance().getCurrentRole();
        JSONObject jsonObject = MsgInfo.getLink12JSONObject(msgInfo);
        if(currRole != null && jsonObject != null) {
            long groupId = JsonUtil.getLong(jsonObject,"battleGroupId");
            if(groupId > 0){
                int isInviter = jsonObject.optInt("isInvite");
                // Passes isInvite (0 when missing) and the message's creation time along with the
                // role and group ids.
                OpenBlackChatFragment.openChat((Activity) context, currRole.f_roleId, groupId,null,null,isInviter,msgInfo.f_createTime);
            }
        }
    }

    /**
     * Builds the requirement line as coloured segments: the leading label in dark grey, the level
     * and rate values in blue, and the suffixes and win-rate label in grey. Example: level "X"
     * with suffix "+" and rate "50%" with an empty suffix give the label, X, +, the win-rate
     * separator, then 50%.
     */
    public static TextParser buildRequirementText(Context context, String requireLevelName, String requireWinRate, String requireWinRateSuffix, String requireLevelSuffix){
        TextParser textParser = new TextParser();
        int textSize = (int)context.getResources().getDimension(R.dimen.textsize_18px);
        int blueTxtColor = context.getResources().getColor(R.color.battle_limit_blue);
        int greyTxtColor =  context.getResources().getColor(R.color.c_a9a9a9);
        int darkGreyTxtColor =  context.getResources().getColor(R.color.c_575757);
        // TextUtils.isEmpty treats null and "" alike, and optString gives "" for a missing key, so
        // a missing field counts as no requirement; with both empty, the no-limit string is shown.
        if(TextUtils.isEmpty(requireLevelName) && TextUtils.isEmpty(requireWinRate)){
            textParser.append(context.getString(R.string.battle_no_limit),textSize,greyTxtColor,0);
        }else if(TextUtils.isEmpty(requireLevelName)){
            textParser.append("要求:",textSize,darkGreyTxtColor,0);
            textParser.append("胜率",textSize,greyTxtColor,0);
            textParser.append(requireWinRate,textSize,blueTxtColor,0);
            if(!TextUtils.isEmpty(requireWinRateSuffix)){
                textParser.append(requireWinRateSuffix,textSize,greyTxtColor,0);
            }
        }else if(TextUtils.isEmpty(requireWinRate)) {
            textParser.append("要求:",textSize,darkGreyTxtColor,0);
            textParser.append(requireLevelName,textSize,blueTxtColor,0);
            if(!TextUtils.isEmpty(requireLevelSuffix)) {
                textParser.append(requireLevelSuffix, textSize, greyTxtColor, 0);
            }
        }else{
            textParser.append("要求:",textSize,darkGreyTxtColor,0);
            textParser.append(requireLevelName,textSize,blueTxtColor,0);
            if(!TextUtils.isEmpty(requireLevelSuffix)) {
                textParser.append(requireLevelSuffix, textSize, greyTxtColor, 0);
            }
            textParser.append(",胜率 ",textSize,greyTxtColor,0);
            textParser.append(requireWinRate,textSize,blueTxtColor,0);
            if(!TextUtils.isEmpty(requireWinRateSuffix)){
                textParser.append(requireWinRateSuffix,textSize,greyTxtColor,0);
            }
        }
        return textParser;
    }
}
