/*
 * Builds the photo-style header of a person home page: nickname with remark, avatar with sex icon,
 * follower and visit counts, signature, a horizontal avatar strip or a club-circle card, and the
 * operate buttons. refresh reads the inherited homePageInfo. On VESTROLE pages it draws a guest
 * header. On other pages it binds the cached AppContact for userId through bindContact. Contact
 * storage events for the last bound userId re-run refresh on the UI thread. Images picked through
 * showCropDialog and returned to handleActivityResult are uploaded by ActionDialog, and a
 * successful upload requests the avatar list again. onSlide fades and lifts the photo layout by
 * headerHeight, which computeCenterPositions measures.
 */
package com.tencent.gamehelper.ui.personhomepage.view.nicknameview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.base.dialog.BottomDialogHelper;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.Callback;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.upload.ActionCallback;
import com.tencent.gamehelper.upload.ActionDialog;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.HeaderItemAdapter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.personcenter.club.data.ClubCircleInfo;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.clipimage.ClipImageCallback;
import com.tencent.gamehelper.ui.clipimage.ClipImageDialog;
import com.tencent.gamehelper.ui.personhomepage.AvatarManager;
import com.tencent.gamehelper.ui.personhomepage.CfHeadPagerActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.PrivateInfoActivity;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePagePresenter;
import com.tencent.gamehelper.ui.personhomepage.view.CfHomeOperateView;
import com.tencent.gamehelper.ui.personhomepage.view.HeadIconHorizontalScrollView;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.utils.ClickTrapHelper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.GroupNickNameGroup;
import com.tencent.skin.SkinThemeManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoNickNameView extends BaseNickNameView implements EventListener2 {

    private GroupNickNameGroup nickNameGroup;
    private HeadIconHorizontalScrollView headIconScrollView;
    private ComAvatarViewGroup avatarGroup;

    /**
     * The userId bound by the last refresh, with 0 meaning none yet. eventProc drops contacts with
     * any other f_userId, and refresh compares against it to decide whether avatars must be
     * requested again.
     */
    private long lastPersonId = 0;

    /**
     * Requests the avatar list for a single userId. refresh replaces it whenever the userId
     * changes. The crop callback creates it if refresh has not done so yet.
     */
    private AvatarManager statisticsHelper;

    private View photoNickLayout;

    /**
     * Built on first use by getAvatarClickListener and reused for every bind of the avatar strip.
     */
    private View.OnClickListener avatarClickListener;
    private LoginInfo platformAccountInfo;
    /**
     * Created in initViews with getCropListener as its callback. handleActivityResult feeds it the
     * picked image, and it reports the clipped file back through that callback.
     */
    private ClipImageDialog imageCropper;
    private ClipImageCallback cropImageListener;

    private CfHomeOperateView operateView;
    private View clubInfoView;
    private TextView clubCircleNameView;
    private TextView clubCircleDescView;

    /**
     * These four centers are in parent coordinates and stay 0 until computeCenterPositions runs 50
     * ms after a non-visitor refresh.
     */
    private float centerX;
    private float centerY;
    private float nickNameCenterX;
    private float nickNameCenterY;
    /**
     * How far up the photo layout moves at a full slide. While it is still 0, onSlide only fades
     * the layout.
     */
    private int headerHeight;

    /**
     * Unregistered in onDetachedFromWindow, so a detached header stops refreshing on contact
     * events.
     */
    private EventRegistrar eventManager;

    public PhotoNickNameView(Context context, ViewGroup parent, int sceneId) {
        super(context, parent, sceneId);

        eventManager = new EventRegistrar();
        // All three storage events go to eventProc, which treats them the same way.
        eventManager.register(EventId.ON_STG_APPCONTACT_ADD, this);
        eventManager.register(EventId.ON_STG_APPCONTACT_MOD, this);
        eventManager.register(EventId.ON_STG_APPCONTACT_DEL, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        eventManager.unregisterAll();
    }

    @Override
    protected void initViews(View rootView) {
        nickNameGroup = (GroupNickNameGroup) findViewById(AppResources.ViewIds.common_nickname_view);
        nickNameGroup.findViewById(AppResources.ViewIds.sex_state).setTag(false);
        TextView mNickNameView = nickNameGroup.getNickNameView();
        if (mNickNameView != null) {
            // Rapid taps on the nickname text show the community person id in a toast; see
            // showPersonIdOnLongPress.
            showPersonIdOnLongPress(mNickNameView);
        }
        photoNickLayout = findViewById(AppResources.ViewIds.photo_nick_layout);
        followedLayout = findViewById(AppResources.ViewIds.followed_layout);
        followedLayout.setOnClickListener(this);
        followedNumView = (TextView) findViewById(AppResources.ViewIds.followed_num);
        todayNumLayout = findViewById(AppResources.ViewIds.today_num_layout);
        todayNumLayout.setOnClickListener(this);
        todayNumView = (TextView) findViewById(AppResources.ViewIds.today_num);
        totalNumLayout = findViewById(AppResources.ViewIds.total_num_layout);
        totalNumLayout.setOnClickListener(this);
        totalNumView = (TextView) findViewById(AppResources.ViewIds.total_num);
        avatarGroup = findViewById(AppResources.ViewIds.cf_person_avatar);
        avatarGroup.setAllClickable(false);
        // The avatar is a fixed 78 dp square with a 6 dp sex margin and a 9.5 dp border. For
        // example, at density 2.0 the avatar is 156 px and the margin 12 px.
        int size = DensityUtils.dpToPxRounded(getContext(), 78);
        int padding = DensityUtils.dpToPx(getContext(), 6);
        avatarGroup.setAvatarSize(size, size);
        avatarGroup.setSexMargin(padding, padding);
        avatarGroup.setBorderWidth(DensityUtils.dpToPxRounded(getContext(), 9.5f));
        avatarGroup.setAvatarCornerRadius(-1);
        ImageView sexIcon = avatarGroup.findViewById(AppResources.ViewIds.sex_state);
        ViewGroup.LayoutParams layoutParams = sexIcon.getLayoutParams();
        // The sex icon is made a 17 dp square by copying its height into its width.
        layoutParams.height = DensityUtils.dpToPx(getContext(), 17);
        layoutParams.width = layoutParams.height;
        sexIcon.setLayoutParams(layoutParams);

        // Read once here and used only as the fallback bind key in the posted runnable below.
        platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        headIconScrollView = findViewById(AppResources.ViewIds.nick_headicon_view);
        headIconScrollView.setPhotoLayout(true);
        headIconScrollView.setAddEnabled(false);
        // homePageInfo is read when the runnable runs, not when it is posted (posted, so that the
        // creator has handed in the page's homePageInfo by then). If it is still null then, the
        // platform account value is passed to bind instead of userId.
        ThreadPool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                headIconScrollView.bind(homePageInfo == null ? platformAccountInfo.accessToken : homePageInfo.userId + "", getContext(), getAvatarClickListener());
                // 加粗昵称
                TextView tv = nickNameGroup.getNickNameView();
                if (tv != null) {
                    tv.getPaint().setFakeBoldText(true);
                }
            }
        }, 0);

        // The cast requires hostContext to be an Activity. The crop callback is attached here,
        // before any image can be picked.
        imageCropper = new ClipImageDialog((Activity) hostContext);
        imageCropper.setCallback(getCropListener());
        imageCropper.setType(2);

        moodDescView = findViewById(AppResources.ViewIds.common_mood_desc);

        operateView = findViewById(AppResources.ViewIds.person_operate_btn);

        clubInfoView = findViewById(AppResources.ViewIds.club_info_view);
        clubCircleNameView = (TextView) findViewById(AppResources.ViewIds.club_circle_name);
        clubCircleDescView = (TextView) findViewById(AppResources.ViewIds.club_circle_desc);
        // bindClubInfo sets the tag. A click before any club info is bound opens nothing and
        // reports nothing.
        clubInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag instanceof ClubCircleInfo) {
                    ClubCircleInfo mClubCircleInfo = (ClubCircleInfo) tag;
                    if (mClubCircleInfo != null) {
                        UiRouteMethods.CircleRouter.openCircle(getContext(), mClubCircleInfo.circleid, 0, GameEnv.getInstance().getGameId());
                    }
                    StatReporter.reportEvent("700", "25012");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.photo_nick_name_layout;
    }

    @Override
    protected void openPrivateInfo() {
        // Starts PrivateInfoActivity from hostContext with no extras.
        Intent intent = new Intent(hostContext, PrivateInfoActivity.class);
        hostContext.startActivity(intent);
    }

    @Override
    public void bindFragment(HomePageBaseFragment fragment) {
        super.bindFragment(fragment);
        // The base class always receives the fragment. operateView receives it only when it is
        // non-null.
        if (fragment != null) {
            operateView.bindFragment(fragment);
        }
    }

    @Override
    public void setInfoManager(HomePagePresenter presenter) {
        super.setInfoManager(presenter);
        // The presenter and the operate view are linked both ways, so the presenter can update the
        // buttons it was handed.
        if (presenter != null) {
            operateView.setInfoManager(presenter);
            presenter.setOperateView(operateView);
        }
    }

    @Override
    public void updateRemark(String alias) {
        // A null homePageInfo or a negative userId or selfUserId leaves the header unchanged. So does a missing
        // contact.
        if (homePageInfo == null || homePageInfo.userId < 0 || homePageInfo.selfUserId < 0) return;

        AppContact mAppContact = AppContactManager.getInstance().getAppContact(homePageInfo.userId);
        if (mAppContact != null) {

            // applyHeaderItem stores this item as the nickname group's tag, so the personId set
            // here is what the rapid-tap toast reads.
            CommonHeaderItem item = HeaderItemAdapter.toHeaderItem(mAppContact);
            item.personId = mAppContact.f_personId;
            this.applyHeaderItem(item);

            String nickname = mAppContact.f_nickname;
            if (!TextUtils.isEmpty(alias)) {
                // For example, alias "Ann" with nickname "Bob" shows "Ann(Bob)". A null or empty
                // alias shows "Bob" alone.
                nickname = alias + "(" + nickname + ")";
            }
            nickNameGroup.setNickName(nickname);
            // With no color from the contact, the nickname takes the current skin theme's home
            // nickname color, looked up through SkinThemeManager on each call.
            if (TextUtils.isEmpty(item.color)) {
                TextView mNickNameTextView = nickNameGroup.findViewById(AppResources.ViewIds.nickname);
                if (mNickNameTextView != null) {
                    int colorResId = SkinThemeManager.getInstance().getResourceId(AppResources.StyleIds.SkinTheme_home_nick_name_color);
                    mNickNameTextView.setTextColor(hostContext.getResources().getColor(colorResId));
                }
            }
        }
    }

    @Override
    public void refresh(boolean refresh) {
        if (homePageInfo == null) {
            return;
        }
        // Avatars reload only when userId differs from the last bound value, or none has been bound
        // yet. Repeated refreshes of the same userId reuse the loaded avatars.
        if (lastPersonId <= 0 || lastPersonId != homePageInfo.userId) {
            statisticsHelper = new AvatarManager(String.valueOf(homePageInfo.userId));
            statisticsHelper.requestAvatars();
        }
        lastPersonId = homePageInfo.userId;
        // The operate buttons show only when userId differs from selfUserId. The setHomePageInfo call below depends on
        // this visibility.
        if (homePageInfo.userId != homePageInfo.selfUserId) {
            operateView.setVisibility(View.VISIBLE);
        } else {
            operateView.setVisibility(View.GONE);
        }

        // Visitor pages get a locally built item with the guest nickname and a fixed color, and
        // all three counts are shown as dashes.
        if (homePageInfo.homePageType == HomePageBaseFragment.HomePageType.VESTROLE) {
            CommonHeaderItem mHeaderItem = new CommonHeaderItem();
            mHeaderItem.nickName = "游客";
            mHeaderItem.color = "16777215";
            // The mood text is replaced only when GameManager.isCFIP() is true. Otherwise it keeps
            // whatever it last showed.
            if (GameManager.isCFIP()) {
                moodDescView.setText("Ta还没有掌火帐号哦");
            }
            nickNameGroup.bindItem(getContext(), mHeaderItem);
            avatarGroup.bindItem(getContext(), mHeaderItem);

            // 有外框时调整头像右边距
            if (mHeaderItem != null && !TextUtils.isEmpty(mHeaderItem.border) && mHeaderItem.border.length() > 10) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarGroup.getLayoutParams();
                params.rightMargin = DensityUtils.dpToPxRounded(getContext(), 5);
                avatarGroup.setLayoutParams(params);
            }

            // Any sex value other than 1, including an unset one, selects the female icon.
            if (mHeaderItem.sex == 1) {
                avatarGroup.setSexImageResource(AppResources.Drawable2.person_center_cf_male);
            } else {
                avatarGroup.setSexImageResource(AppResources.Drawable2.person_center_cf_famale);
            }

            followedNumView.setText("-");
            todayNumView.setText("-");
            totalNumView.setText("-");

            // 游客页按角色ID读取联系人
            if (homePageInfo.roleId > 0 && homePageInfo.userId == 0) {
                AppContact appContact = AppContact.readByRoleId(homePageInfo.roleId);
                if (appContact != null) {
                    bindContact(appContact);
                }
            }
        } else if (homePageInfo.userId >= 0 && homePageInfo.selfUserId >= 0) {
            AppContact mAppContact = AppContactManager.getInstance().getAppContact(homePageInfo.userId);
            bindContact(mAppContact);
            // computeCenterPositions reads view bounds. Posting it 50 ms later runs it after the
            // current UI work rather than inside this bind.
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    computeCenterPositions();
                }
            }, 50);

            if (operateView != null && operateView.getVisibility() == VISIBLE) {
                operateView.setHomePageInfo(homePageInfo);
            }
        }
    }

    /**
     * The centers use integer division before being stored as float, e.g. left 10 and right 25
     * give 17. headerHeight is the scroll distance used by onSlide.
     */
    private void computeCenterPositions() {
        // infoManager is dereferenced without a check, so setInfoManager must have been called
        // before a non-visitor refresh.
        HomePageBaseFragment.ViewProvider mViewProvider = infoManager.getPageCallback();
        if (mViewProvider != null && mViewProvider.getView() != null) {
            centerX = (mViewProvider.getView().getRight() + mViewProvider.getView().getLeft()) / 2;
            centerY = (mViewProvider.getView().getTop() + mViewProvider.getView().getBottom()) / 2;
        }
        nickNameCenterX = (nickNameGroup.getLeft() + nickNameGroup.getRight()) / 2;
        nickNameCenterY = (nickNameGroup.getTop() + nickNameGroup.getBottom()) / 2;
        // For example, a 600 px photo layout with a 160 px header dimension gives headerHeight
        // 440.
        headerHeight = photoNickLayout.getHeight() - getResources().getDimensionPixelSize(AppResources.DimenIds.smoba_home_header_height);
    }

    /**
     * Fills the header from one contact: nickname with remark, avatar (the user's own first small
     * avatar on their own page), sex icon, formatted counts, nickname color, signature, avatar
     * strip and club card. A null contact changes nothing. It reads homePageInfo without a null
     * check, so callers must have set it.
     */
    private void bindContact(AppContact appContact) {
        if (appContact != null) {

            CommonHeaderItem item = HeaderItemAdapter.toHeaderItem(appContact);
            item.personId = appContact.f_personId;
            this.applyHeaderItem(item);

            // Here the remark comes from RemarkManager. updateRemark instead receives it as an
            // argument.
            String alias = RemarkManager.getInstance().getRemarkByUserId(appContact.f_userId);
            String nickname = appContact.f_nickname;
            if (!TextUtils.isEmpty(alias)) {
                nickname = alias + "(" + nickname + ")";
            }
            nickNameGroup.setNickName(nickname);
            // The first avatar's smallUrl replaces the item avatar only when userId equals selfUserId. An empty
            // array makes getJSONObject(0) throw, which is swallowed and keeps the adapter's
            // avatar.
            if (homePageInfo.userId == homePageInfo.selfUserId) {
                JSONArray avatars = AppContactManager.getInstance().getAppContactAvatars(homePageInfo.userId);
                if (avatars != null) {
                    try {
                        String smallAvatar = avatars.getJSONObject(0).optString("smallUrl", "");
                        if (!TextUtils.isEmpty(smallAvatar)) {
                            item.avatar = smallAvatar;
                        }
                    } catch (Exception e) {

                    }
                }
            }
            // Bound after the smallUrl swap, so on the user's own page the avatar shows their
            // first uploaded small image.
            avatarGroup.bindItem(getContext(), item);

            // 有外框时调整头像右边距
            if (item != null && !TextUtils.isEmpty(item.border) && item.border.length() > 10) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarGroup.getLayoutParams();
                params.rightMargin = DensityUtils.dpToPxRounded(getContext(), 5);
                avatarGroup.setLayoutParams(params);
            }

            if (item.sex == 1) {
                avatarGroup.setSexImageResource(AppResources.Drawable2.person_center_cf_male);
            } else {
                avatarGroup.setSexImageResource(AppResources.Drawable2.person_center_cf_famale);
            }

            // The follower and total counts use formatCount, and today's count uses
            // formatDailyCount.
            followedNumView.setText(ActivityUtil.formatCount(appContact.f_followed));
            todayNumView.setText(ActivityUtil.formatDailyCount(appContact.f_todayNum));
            totalNumView.setText(ActivityUtil.formatCount(appContact.f_totalNum));
            if (TextUtils.isEmpty(item.color)) {
                TextView mNickNameTextView = nickNameGroup.findViewById(AppResources.ViewIds.nickname);
                if (mNickNameTextView != null) {
                    int colorResId = SkinThemeManager.getInstance().getResourceId(AppResources.StyleIds.SkinTheme_home_nick_name_color);
                    mNickNameTextView.setTextColor(hostContext.getResources().getColor(colorResId));
                }
            }
            // An empty signature, or the literal string "null", counts as no signature. The
            // placeholder text then depends on whether userId differs from selfUserId.
            if (!TextUtils.isEmpty(appContact.f_signature) && !"null".equals(appContact.f_signature)) {
                moodDescView.setVisibility(VISIBLE);
                moodDescView.setText(appContact.f_signature);
            } else {
                if (homePageInfo != null && homePageInfo.userId != homePageInfo.selfUserId) {
                    moodDescView.setText("TA未写签名");
                } else {
                    moodDescView.setText("我还没有写签名的习惯哟");
                }
            }

            // The currently selected strip avatar is passed back into refreshAvatars when the
            // strip is rebuilt.
            HeadIconHorizontalScrollView.AvatarInfo info = headIconScrollView.getSelectedIconAvatar();
            headIconScrollView.refreshAvatars(info);
            headIconScrollView.getSelectedAvatar();
            // Runs last, so it decides whether the strip or the club card stays visible.
            this.bindClubInfo(appContact);
        }
    }

    /**
     * Forces remark-and-nickname display before binding. It also keeps the item as the group's
     * tag, which the rapid-tap toast reads.
     */
    private void applyHeaderItem(CommonHeaderItem item) {
        item.isDisplayRemarkAndNickName = true;
        this.nickNameGroup.bindItem(getContext(), item);
        this.nickNameGroup.setTag(item);
    }


    /**
     * Registers ClickTrapHelper's rapid-click listener with 5 and 4000 on the view. The callback
     * toasts personId only when the group's tag is a CommonHeaderItem with a positive personId,
     * and any throwable inside is swallowed.
     */
    private void showPersonIdOnLongPress(View view) {
        new ClickTrapHelper().setRapidClickListener(view, 5, 4000, new Callback() {
            @Override
            public void callback(Object... args) {
                try {
                    Object mTag = nickNameGroup.getTag();
                    if (mTag instanceof CommonHeaderItem) {
                        CommonHeaderItem mHeaderItem = (CommonHeaderItem) mTag;
                        if (mHeaderItem.personId > 0) {
                            TGTToast.showToast("社区ID ：" + mHeaderItem.personId);
                        }
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * The club card replaces the avatar strip only when f_clubType is 1 and both f_clubinfo and
     * f_circleinfo are non-empty. Otherwise the card hides, and the strip is shown again only if
     * isMultiIconVisible() is true. If parsing returns null, the card shows its previous text and
     * tag.
     */
    private void bindClubInfo(AppContact mAppContact) {
        if (mAppContact != null) {
            boolean showClub = mAppContact.f_clubType == 1;
            if (showClub && !TextUtils.isEmpty(mAppContact.f_clubinfo) && !TextUtils.isEmpty(mAppContact.f_circleinfo)) {
                headIconScrollView.setVisibility(View.GONE);
                clubInfoView.setVisibility(View.VISIBLE);
                ClubCircleInfo mClubCircleInfo = ClubCircleInfo.parseCircleInfo(mAppContact.f_circleinfo, mAppContact.f_userId, mAppContact.f_avatar);
                if (mClubCircleInfo != null) {
                    // For example, a circlename of "Alpha" displays as "Alpha圈子".
                    clubCircleNameView.setText(mClubCircleInfo.circlename + "圈子");
                    clubCircleDescView.setText(mClubCircleInfo.circledes);
                    clubInfoView.setTag(mClubCircleInfo);
                }
            } else {
                if (headIconScrollView.isMultiIconVisible()) {
                    headIconScrollView.setVisibility(View.VISIBLE);
                }
                clubInfoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSlide(View view, float percent) {
        super.onSlide(view, percent);
        // For example, percent 0.5 with headerHeight 440 gives alpha 0.5 and translationY -220.
        // From 0.98 onward the layout is fully transparent and keeps its last translation.
        if (percent < 0.98f) {
            photoNickLayout.setAlpha(1 - percent);
            photoNickLayout.setTranslationY(-percent * headerHeight);
        } else {
            photoNickLayout.setAlpha(0);
        }
        if (centerX > 0) {

        }
    }

    @Override
    public void eventProc(EventId eventId, Object object) {
        switch (eventId) {
            case ON_STG_APPCONTACT_ADD:
            case ON_STG_APPCONTACT_MOD:
            case ON_STG_APPCONTACT_DEL: {
                if (object instanceof AppContact) {
                    final AppContact appContact = (AppContact) object;
                    // lastPersonId holds the userId last bound by refresh. Events for any other
                    // f_userId are ignored.
                    if (appContact != null && appContact.f_userId == lastPersonId) {
                        // refresh touches views, so it is posted to the UI thread. refresh(false)
                        // re-reads the contact from AppContactManager rather than using the
                        // event's object.
                        ThreadPool.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refresh(false);
                            }
                        });
                    }
                }
                break;
            }
        }
    }

    /**
     * Shows the bottom photo picker wired to imageCropper. The picked image returns through
     * handleActivityResult.
     */
    public void showCropDialog() {
        BottomDialogHelper.showPhotoPicker(hostContext, imageCropper);
    }

    /**
     * Only RESULT_OK is handled. bundle is dereferenced for the crop path in that case, so it must
     * be non-null, and the result is then forwarded to the crop dialog.
     */
    public void handleActivityResult(Bundle bundle, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (imageCropper != null) {
                String path = bundle.getString("KEY_CROP_IMAGE_RESULT_PATH");
                imageCropper.setImagePath(path);
                imageCropper.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Built once and cached. Each clipped image is uploaded by a new ActionDialog. Type 10001
     * reports avatar upload statistics, 10002 reports album upload statistics, and other types
     * report nothing.
     */
    private ClipImageCallback getCropListener() {
        if (cropImageListener == null) {
            cropImageListener = new ClipImageCallback() {
                @Override
                public void onImageClipped(final int type, String path) {
                    ActionDialog mActionDialog = new ActionDialog(hostContext, path);
                    mActionDialog.setCallback(new ActionCallback() {
                        @Override
                        public void onSuccess() {
                            if (type == 10001) {
                                StatisticsReporter.reportAvatarUploadSuccess();
                            } else if (type == 10002) {
                                StatisticsReporter.reportAlbumUploadSuccess();
                            }
                            // refresh may not have created the manager yet. After a successful
                            // upload the avatar list is reloaded either way.
                            if (statisticsHelper == null) {
                                statisticsHelper = new AvatarManager(String.valueOf(homePageInfo.userId));
                            }
                            statisticsHelper.requestAvatars();
                        }

                        @Override
                        public void onFailure() {
                            if (type == 10001) {
                                StatisticsReporter.reportAvatarUploadFailed();
                            } else if (type == 10002) {
                                StatisticsReporter.reportAlbumUploadFailed();
                            }
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject) {

                        }
                    });
                    mActionDialog.execute();
                }
            };
        }
        return cropImageListener;
    }

    /**
     * Opens CfHeadPagerActivity for the page's userId at the tapped view's index in the strip.
     * Taps while homePageInfo is null do nothing.
     */
    private View.OnClickListener getAvatarClickListener() {
        if (avatarClickListener == null) {
            avatarClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = headIconScrollView.getAvatarIndex(view);
                    if (homePageInfo != null) {
                        CfHeadPagerActivity.launch(hostContext, homePageInfo.userId + "", tag);
                    }
                }
            };
        }
        return avatarClickListener;
    }
}
