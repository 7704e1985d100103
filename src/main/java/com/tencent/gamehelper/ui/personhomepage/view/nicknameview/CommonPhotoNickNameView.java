/*
 * Builds the profile header of a person's home page: a tappable background photo, a horizontal row
 * of avatar icons, the nickname group with an ID line, a signature line and follow/today/total
 * counters. initViews wires the click handlers and posts two deferred tasks: one binds the avatar
 * row, the other loads the first background, so both can use homePageInfo set after setup. refresh
 * reads the stored contact for the viewed user and passes it to bindContactInfo, which fills
 * names, counters and signature and sets the background from the selected avatar. From
 * construction until the view is detached, contact add, modify and delete events each post
 * refresh(false). Images from the photo picker go to an upload dialog, and a successful upload
 * asks the avatar session to request avatars again.
 */
package com.tencent.gamehelper.ui.personhomepage.view.nicknameview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.AppResources.DimenIds;
import com.tencent.gamehelper.AppResources.Drawable2;
import com.tencent.gamehelper.AppResources.LayoutIds;
import com.tencent.gamehelper.AppResources.StyleIds;
import com.tencent.gamehelper.AppResources.ViewIds;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.HeaderItemAdapter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.upload.ActionCallback;
import com.tencent.gamehelper.upload.ActionDialog;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.clipimage.ClipImageCallback;
import com.tencent.gamehelper.ui.clipimage.ClipImageDialog;
import com.tencent.gamehelper.ui.personhomepage.AvatarManager;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageFragmentV2;
import com.tencent.gamehelper.ui.personhomepage.PrivateInfoActivity;
import com.tencent.gamehelper.ui.personhomepage.view.HeadIconHorizontalScrollView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.GroupNickNameGroup;
import com.tencent.skin.SkinThemeManager;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class CommonPhotoNickNameView extends BaseNickNameView implements EventListener2
{
    /**
     * Holds the three contact subscriptions made in the constructor; only onDetachedFromWindow
     * releases them.
     */
    private EventRegistrar eventCenter = new EventRegistrar();
    private LoginInfo platformAccount;
    private ImageView bgImageView;
    private HeadIconHorizontalScrollView headIconView;
    /**
     * Non-null only if, when the first posted task ran, homePageInfo was set and the user had
     * roles in the page's game; upload success skips the avatar reload while it is null.
     */
    private AvatarManager photoSession;
    private GroupNickNameGroup nickNameGroup;
    private TextView userIdText;
    private View photoNickLayout;
    private float centerX;
    private float centerY;
    private float nickCenterX;
    private float nickCenterY;
    /**
     * Height of photoNickLayout minus the header-height dimension, in pixels; onSlide uses it as
     * the full upward shift at ratio 1.
     */
    private int collapseOffset;
    private OnClickListener iconClickListener;
    private ImageView gameExperIcon;
    /**
     * Photo picker whose crop results reach getPhotoCallback's callback.
     */
    private ClipImageDialog photoPicker;
    private ClipImageCallback photoCallback;


    /**
     * Subscribing here means events can arrive before homePageInfo is set; refresh returns at once
     * in that case.
     */
    public CommonPhotoNickNameView(Context context, ViewGroup cover, int placeholderViewId) {
        super(context, cover, placeholderViewId);
        eventCenter.register(EventId.ON_STG_APPCONTACT_ADD, this);
        eventCenter.register(EventId.ON_STG_APPCONTACT_MOD, this);
        eventCenter.register(EventId.ON_STG_APPCONTACT_DEL, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases every subscription made in the constructor, all of them through the one
        // registrar.
        eventCenter.unregisterAll();
    }

    @Override
    protected void initViews(View view)
    {
        nickNameGroup = (GroupNickNameGroup)findViewById(ViewIds.common_nickname_view);
        userIdText = (TextView)findViewById(ViewIds.user_id_text);
        photoNickLayout = findViewById(ViewIds.photo_nick_layout);
        gameExperIcon = (ImageView) findViewById(ViewIds.game_exper_icon);
        // The three counter layouts use this view as their click listener, so their taps go to the
        // inherited onClick handler.
        followedLayout = findViewById(ViewIds.followed_layout);
        followedLayout.setOnClickListener(this);
        followedNumView = (TextView)findViewById(ViewIds.followed_num);
        todayNumLayout = findViewById(ViewIds.today_num_layout);
        todayNumLayout.setOnClickListener(this);
        todayNumView = (TextView)findViewById(ViewIds.today_num);
        totalNumLayout = findViewById(ViewIds.total_num_layout);
        totalNumLayout.setOnClickListener(this);
        totalNumView = (TextView)findViewById(ViewIds.total_num);


        // Read once here; the posted row binding uses its accessToken as the key when homePageInfo
        // is still null.
        platformAccount = AccountMgr.getInstance().getPlatformAccountInfo();
        headIconView = (HeadIconHorizontalScrollView) findViewById(ViewIds.nick_headicon_view);
        // Only viewType 1002 puts the icon row into selection mode, with enlarged icons and a
        // custom add icon.
        if (viewType == 1002) {
            headIconView.setItemSelected(true);
            headIconView.setEnlargeOthers(true);
            headIconView.setHasSelection(true);
            headIconView.setAddIconResource(Drawable2.common_two_add);
        }

        // Runs on the next main-thread message. If homePageInfo is still null then, the row is keyed
        // by the platform account's accessToken instead of a user id.
        post(new Runnable()
        {
            @Override
            public void run() {
                headIconView.bind(homePageInfo == null ?
                                  platformAccount.accessToken : (homePageInfo.userId + ""), getContext(), getIconClickListener());
                // This is the only place photoSession is created, and the game-experience icon is
                // shown only together with it.
                if (homePageInfo != null && hasGameExperience()) {
                    photoSession = new AvatarManager(homePageInfo.userId + "");
                    gameExperIcon.setVisibility(View.VISIBLE);
                }else {
                    gameExperIcon.setVisibility(View.GONE);
                }

                TextView nicknameTextView = nickNameGroup.getNickNameView();
                if (nicknameTextView != null) {
                    nicknameTextView.getPaint().setFakeBoldText(true);
                }
                if (homePageInfo != null) {
                    userIdText.setText(String.format("ID:%d", homePageInfo.noMixId));
                }
            }
        });
        // hostContext must be an Activity, or this cast throws ClassCastException.
        photoPicker = new ClipImageDialog((Activity) hostContext);
        photoPicker.setCallback(getPhotoCallback());
        photoPicker.setMode(2);
        bgImageView = (ImageView)findViewById(ViewIds.bg_imageview);
        bgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until homePageInfo is set. Your own page opens the private-info editor,
                // and another user's page opens avatar 0 in the viewer.
                if (homePageInfo != null) {
                    if (homePageInfo.userId == homePageInfo.selfUserId) {
                        openPrivateInfo();
                    }
                    else {
                        openHeadPager(0);
                    }
                }
            }
        });

        // Runs 100 ms later on the view's thread. loadAvatarFromContacts dereferences homePageInfo, so
        // homePageInfo must be set by then.
        postDelayed(new Runnable()
        {
            @Override
            public void run() {
                loadAvatarFromContacts();
            }
        }, 100L);
        moodDescView = (TextView) findViewById(ViewIds.common_mood_desc);
    }

    @Override
    public int getLayoutId()
    {
        return LayoutIds.common_photo_nick_name_layout;
    }

    /** The viewed user has roles in the page's game, as the presenter loaded them. */
    private boolean hasGameExperience() {
        if (infoManager == null || homePageInfo == null) {
            return false;
        }
        // A gameId missing from the map and an empty role list both count as no experience.
        List<Role> roles = infoManager.getRolesByGame().get(homePageInfo.gameId);
        return roles != null && !roles.isEmpty();
    }

    @Override
    protected void openPrivateInfo() {
        // Starts the editor with no extras, so it cannot learn which user the page shows from this
        // intent.
        Intent intent = new Intent(hostContext, PrivateInfoActivity.class);
        hostContext.startActivity(intent);
    }

    /**
     * Uses only the first avatar entry and prefers originUrl over smallUrl; if both are empty the
     * background stays as it was, and a JSON error is printed and ignored.
     */
    private void loadAvatarFromContacts() {
        JSONArray avatars = AppContactManager.getInstance().getAppContactAvatars(homePageInfo.userId);
        if (avatars.length() > 0) {
            try {
                JSONObject avatar = avatars.getJSONObject(0);
                String smallUrl = avatar.optString("smallUrl","");
                String originUrl = avatar.optString("originUrl","");
                if (!TextUtils.isEmpty(originUrl)) {
                    ImageRequests.loadImage(originUrl, bgImageView);
                }
                else if (!TextUtils.isEmpty(smallUrl)) {
                    ImageRequests.loadImage(smallUrl, bgImageView);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateRemark(String remark) {
        // A negative user id or self id means the page data is not usable, so nothing is bound.
        if (homePageInfo == null || homePageInfo.userId < 0 || homePageInfo.selfUserId < 0) {
            return;
        }
        AppContact contact = AppContactManager.getInstance().getAppContact(homePageInfo.userId);
        if (contact != null) {
            CommonHeaderItem item = HeaderItemAdapter.toHeaderItem(contact);
            bindHeaderItem(item);
            String nickName = contact.f_nickname;
            // The remark comes from the caller here, whereas bindContactInfo looks it up in
            // RemarkManager. Example: remark "Bob" with nickname "Alice" gives "Bob(Alice)", and
            // an empty remark leaves just "Alice".
            if (!TextUtils.isEmpty(remark)) {
                nickName = remark + "(" + nickName + ")";
            }
            nickNameGroup.setNickName(nickName);
            // The skin's nickname color is applied only when the header item carries no color of
            // its own.
            if (TextUtils.isEmpty(item.color)) {
                TextView nicknameTextView = (TextView) nickNameGroup.findViewById(ViewIds.nickname);
                if (nicknameTextView != null) {
                    int colorResId = SkinThemeManager.getInstance().getResourceId(StyleIds.SkinTheme_home_nick_name_color);
                    nicknameTextView.setTextColor(hostContext.getResources().getColor(colorResId));
                }
            }
        }
    }

    @Override
    public void refresh(boolean fromTaskSchedule) {
        if (homePageInfo == null) {
            return;
        }

        // In the guest-role case the header shows a fixed guest label and dash counters instead of
        // contact data.
        if (homePageInfo != null && homePageInfo.homePageType == HomePageBaseFragment.HomePageType.VESTROLE) {
            CommonHeaderItem item = new CommonHeaderItem();
            item.nickName = "游客";
            nickNameGroup.bindItem(getContext(), item);

            followedNumView.setText("-");
            todayNumView.setText("-");
            totalNumView.setText("-");
            // A role id with user id 0 lets the contact be found by role; bindContactInfo then
            // overwrites the guest label and the dashes.
            if (homePageInfo.roleId > 0 && homePageInfo.userId == 0) {
                AppContact contact = AppContact.readByRoleId(homePageInfo.roleId);
                if (contact != null) {
                    bindContactInfo(contact);
                }
            }
            return;
        } else if (homePageInfo.userId < 0 || homePageInfo.selfUserId < 0) {
            return;
        }

        if (userIdText != null) {
            userIdText.setText(String.format("ID:%d", homePageInfo.noMixId));
        }
        // A null contact is ignored by bindContactInfo, so the header keeps whatever it showed
        // before.
        AppContact contact = AppContactManager.getInstance().getAppContact(homePageInfo.userId);
        bindContactInfo(contact);
        // Positions are read 50 ms later, after the newly bound content has had a chance to lay
        // out.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                computeCenterPositions();
            }
        }, 50L);
    }

    /**
     * The centres use int division before the float store. For example, left 0 and right 101 give
     * 50. If the provider or its view is null, centerX and centerY keep their earlier values,
     * which start at 0.
     */
    private void computeCenterPositions() {
        HomePageBaseFragment.ViewProvider provider = infoManager.getPageCallback();
        if (provider != null && provider.getView() != null) {
            centerX = (provider.getView().getRight() + provider.getView().getLeft()) / 2;
            centerY = (provider.getView().getBottom() + provider.getView().getTop()) / 2;
        }
        nickCenterX = (nickNameGroup.getLeft() + nickNameGroup.getRight()) / 2;
        nickCenterY = (nickNameGroup.getTop() + nickNameGroup.getBottom()) / 2;
        // Example: a layout height of 600 px and a header height of 150 px give a collapseOffset
        // of 450.
        collapseOffset = photoNickLayout.getHeight() - getResources().getDimensionPixelSize(DimenIds.smoba_home_header_height);
    }

    private void bindContactInfo(AppContact contact) {
        if (contact != null) {
            CommonHeaderItem item = HeaderItemAdapter.toHeaderItem(contact);
            bindHeaderItem(item);
            // The remark is looked up by the contact's own user id. A non-empty remark is shown as
            // "remark(nickname)", and otherwise only the nickname is shown.
            String nickName = RemarkManager.getInstance().getRemarkByUserId(contact.f_userId);
            String orgNickName = contact.f_nickname;
            if (!TextUtils.isEmpty(nickName)) {
                nickName = nickName + "(" + orgNickName + ")";
            }
            else {
                nickName = orgNickName;
            }
            nickNameGroup.setNickName(nickName);
            followedNumView.setText(contact.f_followed + "");
            todayNumView.setText(contact.f_todayNum + "");
            totalNumView.setText(contact.f_totalNum + "");
            if (TextUtils.isEmpty(item.color)) {
                TextView nicknameTextView = (TextView) nickNameGroup.findViewById(ViewIds.nickname);
                if (nicknameTextView != null) {
                    int colorResId = SkinThemeManager.getInstance().getResourceId(StyleIds.SkinTheme_home_nick_name_color);
                    nicknameTextView.setTextColor(hostContext.getResources().getColor(colorResId));
                }
            }

            // A signature stored as the literal text "null" counts as empty. A null homePageInfo gets
            // the own-page placeholder. Visibility is set only for a real signature, so an empty
            // one keeps the view's current visibility.
            if (TextUtils.isEmpty(contact.f_signature) || "null".equals(contact.f_signature)) {
                if (homePageInfo != null && homePageInfo.userId != homePageInfo.selfUserId) {
                    moodDescView.setText("TA未写签名");
                }else {
                    moodDescView.setText("我还没有写签名的习惯哟");
                }
            }else {
                moodDescView.setVisibility(View.VISIBLE);
                moodDescView.setText(contact.f_signature);
            }

            // The current selection is passed into refreshAvatars and then read again, so the
            // background follows whatever is selected after the refresh; with no selection
            // loadHeadIcon does nothing.
            HeadIconHorizontalScrollView.AvatarInfo selected = headIconView.getSelectedAvatar();
            headIconView.refreshAvatars(selected);
            HeadIconHorizontalScrollView.AvatarInfo main = headIconView.getSelectedAvatar();
            loadHeadIcon(main);
        }
    }

    /**
     * Mutates the caller's item, so that remark and nickname are displayed together, before
     * binding it.
     */
    private void bindHeaderItem(CommonHeaderItem item) {
        item.isDisplayRemarkAndNickName = true;
        nickNameGroup.bindItem(getContext(), item);
        nickNameGroup.applySexIcon(item.sex, 0);
    }

    /**
     * ratio runs from 0 to 1 as the page scrolls. Example: ratio 0.5 with collapseOffset 450 gives
     * alpha 0.5 and translationY -225. From 0.98 upward the layout is hidden, and its translation
     * stays at the last value set.
     */
    @Override
    public void onSlide(View scrollView, float ratio) {
        super.onSlide(scrollView, ratio);
        if (ratio < 0.98f) {
            photoNickLayout.setAlpha(1f - ratio);
            photoNickLayout.setTranslationY(-ratio * collapseOffset);
        }
        else {
            photoNickLayout.setAlpha(0f);
        }

        if (centerX > 0) {
        }
    }

    /**
     * The same URL order as elsewhere: originUrl first, then smallUrl; a null head or empty URLs
     * change nothing.
     */
    private void loadHeadIcon(HeadIconHorizontalScrollView.AvatarInfo head) {
        if (head != null) {
            if (!TextUtils.isEmpty(head.originUrl)) {
                ImageRequests.loadImage(head.originUrl, bgImageView);
            }
            else if (!TextUtils.isEmpty(head.smallUrl)) {
                ImageRequests.loadImage(head.smallUrl, bgImageView);
            }
        }
    }

    /**
     * Created on first use and then reused, so the picker and any later caller share one callback.
     */
    private ClipImageCallback getPhotoCallback() {
        if (photoCallback == null) {
            photoCallback = new ClipImageCallback() {
                @Override
                public void onImageClipped(final int actionType, String image) {
                    // Each clipped image opens its own upload dialog. Only action types 10001 and
                    // 10002 are reported to statistics; other types upload with no report.
                    ActionDialog dialog = new ActionDialog(hostContext, image);
                    dialog.setCallback(new ActionCallback() {
                        @Override
                        public void onSuccess() {
                            if (actionType == 10001) {
                                StatisticsReporter.reportAllRolesUploadSuccess();
                            }
                            else if (actionType == 10002) {
                                StatisticsReporter.reportCurRoleUploadSuccess();
                            }
                            if (photoSession != null) {
                                photoSession.requestAvatars();
                            }
                        }

                        @Override
                        public void onResponse(JSONObject response) {}

                        @Override
                        public void onFailure() {
                            if (actionType == 10001) {
                                StatisticsReporter.reportAllRolesUploadFail();
                            }
                            else if (actionType == 10002) {
                                StatisticsReporter.reportCurRoleUploadFail();
                            }
                        }
                    });
                    dialog.show();
                }
            };
        }

        return photoCallback;
    }

    @Override
    public void eventProc(EventId eventid, Object object) {
        // All three contact events are handled the same way: refresh(false) is posted to the
        // view's thread rather than run inline.
        switch (eventid) {
            case ON_STG_APPCONTACT_ADD:
            case ON_STG_APPCONTACT_MOD:
            case ON_STG_APPCONTACT_DEL:
                post(new Runnable() {
                    @Override
                    public void run() {
                        refresh(false);
                    }
                });
                break;
        }
    }

    /**
     * Created once. A tap on the add icon starts adding a photo; on your own page a tap selects
     * that icon and shows it as the background; on another user's page a tap opens the viewer at
     * that icon.
     */
    private OnClickListener getIconClickListener() {
        if (iconClickListener == null) {
            iconClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v != null) {
                        if (headIconView.isAddIcon(v)) {
                            // Example: with 10 avatars the camera is still requested; with 11 the
                            // limit toast appears instead.
                            if (headIconView.getAvatarCount() <= 10) {
                                // The camera request goes out only when the host is a BaseActivity
                                // and the current fragment is a HomePageFragmentV2; otherwise the
                                // tap does nothing.
                                if (null != hostContext && hostContext instanceof BaseActivity && null != infoManager) {
                                    HomePageBaseFragment currentFragment = infoManager.getFragment();
                                    if (currentFragment != null && currentFragment instanceof HomePageFragmentV2) {
                                        ((HomePageFragmentV2) currentFragment).requestCameraSafely();
                                    }
                                }
                            } else {
                                TGTToast.showToast(GameEnv.getInstance().getContext(), "头像数量已达上限！", Toast.LENGTH_SHORT);
                            }
                        } else if (homePageInfo != null && homePageInfo.userId == homePageInfo.selfUserId) {
                            // Selection is cleared across the whole row first, so only the tapped
                            // icon ends up marked.
                            headIconView.clearIconSelection();
                            if (v instanceof HeadIconHorizontalScrollView.IconView) {
                                ((HeadIconHorizontalScrollView.IconView) v).setIconSelected(true);
                            }
                            Object obj = v.getTag();
                            // The background changes only when the icon's tag is an AvatarInfo,
                            // with originUrl preferred over smallUrl.
                            if (obj != null && obj instanceof HeadIconHorizontalScrollView.AvatarInfo) {
                                HeadIconHorizontalScrollView.AvatarInfo info =
                                    (HeadIconHorizontalScrollView.AvatarInfo) obj;
                                if (info != null) {
                                    if (!TextUtils.isEmpty(info.originUrl)) {
                                        ImageRequests.loadImage(info.originUrl, bgImageView);
                                    } else if (!TextUtils.isEmpty(info.smallUrl)) {
                                        ImageRequests.loadImage(info.smallUrl, bgImageView);
                                    }
                                }
                            }
                        } else {
                            // The viewer opens at the tapped icon's position in the row.
                            int index = headIconView.getAvatarIndex(v);
                            openHeadPager(index);
                        }
                    }
                }
            };
        }

        return iconClickListener;
    }
}
