/*
 * Builds the compact header of a person home page: avatar, nickname with remark, follower and
 * visit counts, medal icons and introduction. refresh reads the inherited homePageInfo. On
 * VESTROLE pages it shows a guest header. On other pages it binds the cached AppContact for
 * userId. updateRemark rebinds only the nickname with a given alias. It registers no events and
 * keeps no last-bound id, so it redraws only when refresh or updateRemark is called.
 */
package com.tencent.gamehelper.ui.personhomepage.view.nicknameview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.HeaderItemAdapter;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.MedalInfo;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.view.MedalTipPopup;
import com.tencent.gamehelper.view.commonheader.ChatLeftNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;

public class SmobaNickNameView extends BaseNickNameView {

    private ChatLeftNickNameGroup nickNameGroup;
    private ComAvatarViewGroup avatarGroup;
    /**
     * Emptied and refilled on every non-visitor refresh that finds a contact, with one 20 dp icon
     * per medal.
     */
    private LinearLayout medalContainer;

    public SmobaNickNameView(Context context, ViewGroup parent, int sceneId) {
        super(context, parent, sceneId);
    }

    @Override
    protected void initViews(View rootView) {
        avatarGroup = findViewById(AppResources.ViewIds.common_avatar);
        nickNameGroup = findViewById(AppResources.ViewIds.common_nickname_view);
        followedLayout = findViewById(AppResources.ViewIds.followed_layout);
        followedLayout.setOnClickListener(this);
        followedNumView = (TextView) findViewById(AppResources.ViewIds.followed_num);
        todayNumLayout = findViewById(AppResources.ViewIds.today_num_layout);
        todayNumLayout.setOnClickListener(this);
        todayNumView = (TextView) findViewById(AppResources.ViewIds.today_num);
        totalNumLayout = findViewById(AppResources.ViewIds.total_num_layout);
        totalNumLayout.setOnClickListener(this);
        totalNumView = (TextView) findViewById(AppResources.ViewIds.total_num);
        medalContainer = (LinearLayout) findViewById(AppResources.ViewIds.medal_container);
        // When GameManager.isNewCommon() is true the whole root is hidden, although every view is
        // still found and wired.
        if (GameManager.isNewCommon()) {
            rootView.setVisibility(View.GONE);
        }
        // homePageInfo is read at click time, so taps before it is set do nothing.
        avatarGroup.setAvatarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homePageInfo != null) {
                    // When userId equals selfUserId the avatar opens private info. Otherwise it opens the head
                    // pager at page 0.
                    if (homePageInfo.userId == homePageInfo.selfUserId) {
                        openPrivateInfo();
                    } else {
                        openHeadPager(0);
                    }
                }
            }
        });
        // The introduction view serves as the base class's moodDescView.
        moodDescView = findViewById(AppResources.ViewIds.introduction);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.smoba_nick_name_layout;
    }

    @Override
    public void updateRemark(String alias) {
        // A null homePageInfo, a negative userId or selfUserId, or a missing contact leaves the header unchanged.
        // This applyHeaderItem sets no tag and no personId.
        if (homePageInfo == null || homePageInfo.userId < 0 || homePageInfo.selfUserId < 0) return;

        AppContact mAppContact = AppContactManager.getInstance().getAppContact(homePageInfo.userId);
        if (mAppContact != null) {

            CommonHeaderItem item = HeaderItemAdapter.toHeaderItem(mAppContact);
            this.applyHeaderItem(item);

            String nickname = mAppContact.f_nickname;
            if (!TextUtils.isEmpty(alias)) {
                nickname = alias + "(" + nickname + ")";
            }
            nickNameGroup.setNickName(nickname);
            // With no color from the contact, the nickname falls back to the skin's home nickname
            // color from SkinResources.
            if (TextUtils.isEmpty(item.color)) {
                TextView mNickNameTextView = nickNameGroup.findViewById(AppResources.ViewIds.nickname);
                if (mNickNameTextView != null) {
                    mNickNameTextView.setTextColor(SkinResources.getColor(hostContext, AppResources.ColorIds.skin_comm_home_nick_name_color));
                }
            }
        }
    }

    @Override
    public void refresh(boolean refresh) {
        if (homePageInfo == null) {
            return;
        }
        // Visitor header: a 60 dp avatar, the guest nickname with remarks off, and dashes for all
        // counts. The avatar image is not rebound here.
        if (homePageInfo.homePageType == HomePageBaseFragment.HomePageType.VESTROLE) {
            avatarGroup.setAvatarSize(DisplayUtil.dpToPx(getContext(), 60), DisplayUtil.dpToPx(getContext(), 60));
            CommonHeaderItem item = new CommonHeaderItem();
            item.useRemark = false;
            item.nickName = "游客";
            nickNameGroup.bindItem(getContext(), item);
            followedNumView.setText("-");
            todayNumView.setText("-");
            totalNumView.setText("-");
        } else if (homePageInfo.userId >= 0 && homePageInfo.selfUserId >= 0) {
            AppContact mAppContact = AppContactManager.getInstance().getAppContact(homePageInfo.userId);
            // A missing contact leaves every view as it was.
            if (mAppContact != null) {
                CommonHeaderItem item = HeaderItemAdapter.toHeaderItem(mAppContact);
                // Avatar size in dp is 60 normally. In view type 10014 it is 51 with a border (60
                // × 0.85) and 54 without (60 × 0.9), after the int cast truncates.
                int padding = 60;
                // 场景10014下头像再做一层缩放
                if (viewType == 10014) {
                    if (item != null && !TextUtils.isEmpty(item.border)) {
                        padding = (int) (padding * 0.85f);
                    } else {
                        padding = (int) (padding * 0.9f);
                    }
                }
                avatarGroup.bindItem(getContext(), item);
                // The size is applied after bindItem, so it overrides any size the bind might set.
                avatarGroup.setAvatarSize(DisplayUtil.dpToPx(getContext(), padding), DisplayUtil.dpToPx(getContext(), padding));
                avatarGroup.setSexMargin(DisplayUtil.dpToPx(getContext(), 3), DisplayUtil.dpToPx(getContext(), 2));
                this.applyHeaderItem(item);

                ArrayList<MedalInfo> medalInfos = mAppContact.getMedalInfos();
                // Cleared first so repeated refreshes do not stack duplicate medal icons.
                medalContainer.removeAllViews();
                if (medalInfos != null && medalInfos.size() > 0) {
                    for (int i = 0; i < medalInfos.size(); i++) {
                        ImageView imageView = new ImageView(getContext());
                        final MedalInfo medalInfo = medalInfos.get(i);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(getContext(), 20), DisplayUtil.dpToPx(getContext(), 20));
                        params.leftMargin = DisplayUtil.dpToPx(getContext(), 2);
                        params.rightMargin = params.leftMargin;
                        imageView.setLayoutParams(params);
                        medalContainer.addView(imageView);
                        ImageRequests.loadImage(medalInfo.medalIcon, imageView);
                        // Each listener captures its own MedalInfo. A tap opens a MedalTipPopup
                        // anchored on that icon, but only when the description is non-empty.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(medalInfo.medalDesc)) {
                                    MedalTipPopup popup = new MedalTipPopup(getContext(), medalInfo.medalDesc);
                                    popup.show(v);
                                }
                            }
                        });
                    }
                }

                String alias = RemarkManager.getInstance().getRemarkByUserId(mAppContact.f_userId);
                String nickname = mAppContact.f_nickname;
                // For example, remark "Ann" with nickname "Bob" shows as "Ann(Bob)".
                if (!TextUtils.isEmpty(alias)) {
                    nickname = alias + "(" + nickname + ")";
                }
                nickNameGroup.setNickName(nickname);
                // Counts are shown as raw numbers through String.valueOf, with no formatting.
                followedNumView.setText(String.valueOf(mAppContact.f_followed));
                todayNumView.setText(String.valueOf(mAppContact.f_todayNum));
                totalNumView.setText(String.valueOf(mAppContact.f_totalNum));
                if (TextUtils.isEmpty(item.color)) {
                    TextView mNickNameTextView = nickNameGroup.findViewById(AppResources.ViewIds.nickname);
                    if (mNickNameTextView != null) {
                        mNickNameTextView.setTextColor(SkinResources.getColor(hostContext, AppResources.ColorIds.skin_comm_home_nick_name_color));
                    }
                }
                // The introduction is hidden in view type 10014 and whenever it is empty.
                if (viewType != 10014 && !TextUtils.isEmpty(mAppContact.f_introduction)) {
                    moodDescView.setVisibility(VISIBLE);
                    moodDescView.setText(mAppContact.f_introduction);
                } else {
                    moodDescView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Sets the remark-and-nickname flag and binds. Unlike PhotoNickNameView, it stores no tag on
     * the group.
     */
    private void applyHeaderItem(CommonHeaderItem item) {
        item.isDisplayRemarkAndNickName = true;
        this.nickNameGroup.bindItem(getContext(), item);
    }
}
