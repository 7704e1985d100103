/*
 * Drives the nickname header of a game homepage, filling the inflated layout with a contact's
 * nickname, remark, sex icon, counters, signature, avatar and background, and picking the edit,
 * add-friend or send-message button from the relationship between the viewer and the page owner.
 * refresh() reads the shared homePageInfo, binds the stored AppContact, then posts computeCenters
 * so that onSlide can fade and lift the nickname block while fading in a blurred copy of the
 * background as the page collapses. On their own page, a user can replace the background through a
 * chain of result-driven steps: dialog, permission request through the fragment, camera or
 * gallery, onActivityResult, crop, compress, upload signing, object-storage upload, then a network
 * scene that saves the URL and a second one that reloads the homepage. Contact add, modify and
 * delete events trigger a refresh on the UI thread; they are registered in the constructor and
 * unregistered on detach.
 */
package com.tencent.gamehelper.ui.personhomepage.view.nicknameview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bible.utils.DigestUtils;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.bible.vangogh.EmptyCallback;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.util.BlurUtil;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.HeaderItemAdapter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.CheckSignManager;
import com.tencent.gamehelper.manager.CompressPicManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.manager.UploadFileManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.CompressImg;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.MomentHomeScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetBgPicNetScene;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.clipimage.ClipImageActivity;
import com.tencent.gamehelper.ui.personhomepage.AvatarManager;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.PrivateInfoActivity;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.GroupNickNameGroup;
import com.tencent.skin.SkinThemeManager;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的DNF页昵称区域
 */
public class DNFIPNickNameView extends BaseNickNameView implements EventListener2, HomePageBaseFragment.HomePageInfoListener {

    /**
     * Static, so every instance shares it and the last initViews call sets it; compressImage
     * passes it as the output directory for compressed images.
     */
    public static String filesDirPath = null;

    //昵称
    private GroupNickNameGroup nickNameGroup;

    //头像
    private ComAvatarViewGroup avatarGroup;

    private View photoNickLayout;

    private ImageView sexStateView;

    // 头像管理器
    private AvatarManager avatarManager;
    //昵称的信息描述布局
    private RelativeLayout nickInfoLayout;
    private Button editButton;
    private Button addFriendButton;
    private Button sendMsgButton;


    /**
     * Midpoints of the host page view and the nickname group, plus the collapse distance, all
     * filled by computeCenters after layout; onSlide uses collapseDistance as the largest upward
     * shift of the nickname block.
     */
    private float bgCenterX;
    private float bgCenterY;
    private float nickCenterX;
    private float nickCenterY;
    private int collapseDistance;
    private LoginInfo platformAccountInfo;

    private ImageView bgImageView;
    private ImageView bgBlurView; //背景模糊图片
    private View bgClickView;//背景点击区域
    private Typeface typeface;

    //背景相关信息
    private final int blurScale = 40;
    private final int blurRadius = 8;
    private View bgMaskView;

    /**
     * Built lazily on the first showImageDialog call and reused for later calls.
     */
    private Dialog dialog = null;

    /**
     * Set by openCamera before the camera starts; the camera writes into this file, so the 10011
     * result branch crops this path instead of reading the returned Intent.
     */
    private File cameraImageFile = null;

    private EventRegistrar eventRegistrar;


    /**
     * Registers this view for the three contact storage events; each one is routed to eventProc,
     * which refreshes the header.
     */
    public DNFIPNickNameView(Context context, ViewGroup contentView, int layoutType) {
        super(context, contentView, layoutType);
        eventRegistrar = new EventRegistrar();
        eventRegistrar.register(EventId.ON_STG_APPCONTACT_ADD, this);
        eventRegistrar.register(EventId.ON_STG_APPCONTACT_MOD, this);
        eventRegistrar.register(EventId.ON_STG_APPCONTACT_DEL, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every registration made in the constructor so detached views stop receiving
        // contact events.
        eventRegistrar.unregisterAll();
    }

    @Override
    protected void initViews(View parentView) {
        // Looks up every child view and wires its click handlers; the counter layouts pass clicks
        // to this view's own click handling, and the background load is scheduled for later.
        nickNameGroup = (GroupNickNameGroup)findViewById(AppResources.ViewIds.common_nickname_view);
        photoNickLayout = findViewById(AppResources.ViewIds.photo_nick_layout);
        sexStateView = (ImageView) findViewById(AppResources.ViewIds.sex_state);

        followedLayout = findViewById(AppResources.ViewIds.followed_layout);
        followedLayout.setOnClickListener(this);
        followedNumView = (TextView) findViewById(AppResources.ViewIds.followed_num);

        todayNumLayout = findViewById(AppResources.ViewIds.today_num_layout);
        todayNumLayout.setOnClickListener(this);
        todayNumView = (TextView) findViewById(AppResources.ViewIds.today_num);

        nickInfoLayout = (RelativeLayout)findViewById(AppResources.ViewIds.nick_info_layout);

        totalNumLayout = findViewById(AppResources.ViewIds.total_num_layout);
        totalNumLayout.setOnClickListener(this);
        totalNumView = (TextView)findViewById(AppResources.ViewIds.total_num);

        editButton = (Button)findViewById(AppResources.ViewIds.edit);
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() == null) return;
                Intent intent = new Intent(getContext(), PrivateInfoActivity.class);
                getContext().startActivity(intent);
            }
        });

        addFriendButton = (Button)findViewById(AppResources.ViewIds.add_friend);
        addFriendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend();
            }
        });

        sendMsgButton = (Button)findViewById(AppResources.ViewIds.send_msg);
        sendMsgButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat();
            }
        });

        platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        avatarGroup = (ComAvatarViewGroup)findViewById(AppResources.ViewIds.user_avatar);
        avatarGroup.setAvatarClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar preview needs both the host context and the page info; it opens at
                // index 0 for the page owner's id turned into a string.
                if (hostContext != null && homePageInfo != null) {
                    HeadPagerActivity.launchHeadPreview(hostContext, "" + homePageInfo.userId, 0);
                }
            }
        });
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINNextLTPro-Medium.ttf");
        // The three counter views share one asset font, applied only when it loaded.
        if (typeface != null) {
            followedNumView.setTypeface(typeface);
            todayNumView.setTypeface(typeface);
            totalNumView.setTypeface(typeface);
        }
        //背景相关
        bgImageView = (ImageView) findViewById(AppResources.ViewIds.bg_imageview);
        bgClickView = findViewById(AppResources.ViewIds.bg_click_view);
        bgBlurView = (ImageView) findViewById(AppResources.ViewIds.bg_imageview_blur);
        // The blur starts invisible and fades in with scroll progress in onSlide.
        bgBlurView.setAlpha(0);
        bgMaskView = findViewById(AppResources.ViewIds.bg_mask_view);
        bgClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the page owner (userId equals selfUserId) gets the change-background
                // dialog; taps on other users' pages do nothing.
                if (homePageInfo == null) return;
                //点击更换背景图
                if (homePageInfo.userId == homePageInfo.selfUserId) {
                    showImageDialog();
                }
            }
        });

        // Delayed so homePageInfo is set first. loadBgImage reads homePageInfo.bgPic with no
        // null check.
        ThreadPool.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                loadBgImage();
            }
        }, 100);

        filesDirPath = getContext().getFilesDir().getAbsolutePath();

        moodDescView = (TextView)findViewById(AppResources.ViewIds.common_mood_desc);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.new_dnf_nick_name_layout;
    }

    @Override
    protected void openPrivateInfo() {
        Intent intent = new Intent(hostContext, PrivateInfoActivity.class);
        hostContext.startActivity(intent);
    }

    /**
     * Returns at once when bgPic is empty; otherwise loads the full image straight into
     * bgImageView and, in a separate bitmap request, shrinks and blurs the image for bgBlurView,
     * which onSlide fades in.
     */
    private void loadBgImage() {
        if (TextUtils.isEmpty(homePageInfo.bgPic)) {
            return;
        }
        //加载原图作为背景
        ImageRequests.loadImage(homePageInfo.bgPic, bgImageView);
        ImageRequests.loadBitmap(homePageInfo.bgPic, new EmptyCallback<Bitmap>() {
            @Override
            public void onLoadFailed(String url, Exception e) {
                super.onLoadFailed(url, e);
            }

            @Override
            public void onResourceReady(String url, Bitmap data) {
                // The blur view may be gone by the time the bitmap arrives, and a null bitmap
                // means nothing to show.
                if (data == null || bgBlurView == null) return;
                //图片模糊处理
                data = Bitmap.createScaledBitmap(data, data.getWidth() / blurScale, data.getHeight() / blurScale, false);
                data = BlurUtil.blur(getContext(), data, blurRadius);
                bgBlurView.setImageBitmap(data);
            }
        });
    }

    @Override
    public void updateRemark(String bindRoleName) {
        if (homePageInfo == null || homePageInfo.userId < 0 || homePageInfo.selfUserId < 0) {
            return;
        }
        AppContact appContact = AppContactManager.getInstance().getAppContact(homePageInfo.userId);
        if (appContact != null) {
            CommonHeaderItem item = HeaderItemAdapter.toHeaderItem(appContact);
            bindHeader(item);

            String nickName = appContact.f_nickname;
            if (!TextUtils.isEmpty(bindRoleName)) {
                nickName = bindRoleName + "(" + appContact.f_nickname + ")";
            }

            nickNameGroup.setNickName(nickName);
            // The theme nickname color is used only when the header item carries no color of its
            // own.
            if (TextUtils.isEmpty(item.color)) {
                TextView nickView = (TextView) nickNameGroup.findViewById(AppResources.ViewIds.nickname);
                if (nickView != null) {
                    int colorId = SkinThemeManager.getInstance().getResourceId(AppResources.StyleIds.SkinTheme_home_nick_name_color);
                    nickView.setTextColor(hostContext.getResources().getColor(colorId));
                }
            }

            avatarGroup.bindItem(getContext(), item);
        }
    }

    @Override
    public void resetViews() {
        CommonHeaderItem item = new CommonHeaderItem();
        item.nickName = "";
        item.avatar = "";
        item.sex = 0;
        nickNameGroup.bindItem(getContext(), item);

        avatarGroup.bindItem(getContext(), item);

        followedNumView.setText("-");
        todayNumView.setText("-");
        totalNumView.setText("-");

        moodDescView.setText("TA未写签名");
        // An empty URL with a placeholder makes the image view show the default DNF background
        // drawable.
        ImageRequests.loadImageWithOptions("", bgImageView, new ImageOptions().placeholder(AppResources.Drawable2.home_page_role_header_bg_dnf));
        bgBlurView.setImageDrawable(null);
    }

    /**
     * Holds the user id from the last refresh so the avatar list is requested again only when the
     * id changes or is still not positive; a page with userId 0 therefore builds a new
     * AvatarManager on every refresh.
     */
    private long lastUserId = 0;

    @Override
    public void refresh(boolean auto) {
        if (homePageInfo != null) {

            if (lastUserId <= 0 || lastUserId != homePageInfo.userId) {
                avatarManager = new AvatarManager(String.valueOf(homePageInfo.userId));
                avatarManager.requestAvatars();
            }
            lastUserId = homePageInfo.userId;

            if (homePageInfo.homePageType == HomePageBaseFragment.HomePageType.VESTROLE) {//扮演角色
                CommonHeaderItem item = new CommonHeaderItem();
                item.nickName = "游客";
                nickNameGroup.bindItem(getContext(), item);
                followedNumView.setText("-");
                todayNumView.setText("-");
                totalNumView.setText("-");
                // For a role-play page with a role id but user id 0, the contact is looked up by
                // role id; if none is stored, the guest name stays.
                if (homePageInfo.roleId > 0 && homePageInfo.userId == 0) {
                    AppContact contact = AppContact.readByRoleId(homePageInfo.roleId);
                    if (contact != null) {
                        bindContact(contact);
                    }
                }
            } else if (homePageInfo.userId >= 0 && homePageInfo.selfUserId >= 0) {
                updateButtons();

                bindContact(AppContactManager.getInstance().getAppContact(homePageInfo.userId));

                // getLeft, getTop and getHeight only hold values once layout has run, so reading
                // them is posted 50 ms later instead of being done at once.
                ThreadPool.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        computeCenters();
                    }
                }, 50);
            }
        }
    }

    private void updateButtons() {
        // Hides all three buttons first, then shows at most one: edit on one's own page, nothing
        // when the owner is blocked, send-message on a role-play page if chat is allowed,
        // otherwise add-friend or send-message.
        if (homePageInfo == null || editButton == null || sendMsgButton == null || addFriendButton == null) return;
        editButton.setVisibility(GONE);
        sendMsgButton.setVisibility(GONE);
        addFriendButton.setVisibility(GONE);
        if (homePageInfo.userId == homePageInfo.selfUserId) {//自己的页面
            editButton.setVisibility(VISIBLE);
        } else if (AppContactManager.getInstance().isBlack(homePageInfo.userId)) {
            //屏蔽事件，不做任何操作
        } else if (homePageInfo.homePageType == HomePageBaseFragment.HomePageType.VESTROLE) {//扮演页面
            if (!AppFriendShipManager.getInstance().isAppBlacklist(homePageInfo.userId, homePageInfo.selfUserId)) {
                if (homePageInfo.canChat) {
                    sendMsgButton.setVisibility(VISIBLE);
                }
            }
        } else {
            if (!AppFriendShipManager.getInstance().isAppBlacklist(homePageInfo.userId, homePageInfo.selfUserId)) {
                if (homePageInfo.canAdd) {
                    addFriendButton.setVisibility(VISIBLE);
                }
                // canChat overrides canAdd. Add-friend is hidden again when
                // send-message is shown.
                if (homePageInfo.canChat) {
                    sendMsgButton.setVisibility(VISIBLE);
                    addFriendButton.setVisibility(GONE);
                }
            }

        }
    }

    private void computeCenters() {
        //获取背景中点坐标
        HomePageBaseFragment.ViewProvider viewProvider = infoManager.getPageCallback();
        if (viewProvider != null && viewProvider.getView() != null) {
            bgCenterX = (viewProvider.getView().getRight() + viewProvider.getView().getLeft()) / 2;
            bgCenterY = (viewProvider.getView().getTop() + viewProvider.getView().getBottom()) / 2;
        }
        nickCenterX = (nickNameGroup.getLeft() + nickNameGroup.getRight()) / 2;
        nickCenterY = (nickNameGroup.getTop() + nickNameGroup.getBottom()) / 2;
        collapseDistance = photoNickLayout.getHeight() - getResources().getDimensionPixelSize(AppResources.DimenIds.smoba_home_header_height);
    }

    private void bindContact(AppContact appContact) {
        // A null contact leaves the header untouched; otherwise the name becomes
        // "remark(nickname)" when a remark exists for that user, the counters are formatted by
        // ActivityUtil, and the contact's background URL feeds the blurred background.
        if (appContact != null) {
            CommonHeaderItem item = HeaderItemAdapter.toHeaderItem(appContact);
            bindHeader(item);

            String remark = RemarkManager.getInstance().getRemarkByUserId(appContact.f_userId);
            String nickName = appContact.f_nickname;
            if (!TextUtils.isEmpty(remark)) {
                nickName = remark + "(" + appContact.f_nickname + ")";
            }
            nickNameGroup.setNickName(nickName);

            followedNumView.setText(ActivityUtil.formatNum(appContact.f_followed));
            todayNumView.setText(ActivityUtil.formatNum(appContact.f_todayNum));
            totalNumView.setText(ActivityUtil.formatNum(appContact.f_totalNum));

            //取色
            if (TextUtils.isEmpty(item.color)) {
                TextView nickView = (TextView) nickNameGroup.findViewById(AppResources.ViewIds.nickname);
                if (nickView != null) {
                    int colorId = SkinThemeManager.getInstance().getResourceId(AppResources.StyleIds.SkinTheme_home_nick_name_color);
                    nickView.setTextColor(hostContext.getResources().getColor(colorId));
                }
            }

            // The literal text "null" counts as a missing signature, and the wording then depends
            // on whether the viewer is the page owner; a null homePageInfo counts as the owner's
            // page.
            if (TextUtils.isEmpty(appContact.f_signature) || "null".equals(appContact.f_signature)) {
                if (homePageInfo != null && homePageInfo.userId != homePageInfo.selfUserId) {
                    moodDescView.setText("TA未写签名");
                } else {
                    moodDescView.setText("我还没有写签名的习惯哟");
                }
            } else {
                // Only the branch with a real signature makes the view visible.
                moodDescView.setVisibility(VISIBLE);
                moodDescView.setText(appContact.f_signature);
            }

            avatarGroup.bindItem(getContext(), item);
            loadBlurBackground(appContact.f_bgPicUrl);
        }

    }

    private void bindHeader(CommonHeaderItem item){
        // Marks the item to show remark and nickname together before binding; the group's own sex
        // icon is set to 0, and sex is shown instead through sexStateView, male for 1, female for
        // 2, hidden for any other value.
        item.isDisplayRemarkAndNickName = true;

        nickNameGroup.bindItem(getContext(),item);
        nickNameGroup.updateSexIcon(0);

        int sex = item.sex;
        if (sex == 1) {
            sexStateView.setVisibility(VISIBLE);
            sexStateView.setBackgroundResource(AppResources.Drawable2.contact_male);
        } else if (sex == 2) {
            sexStateView.setVisibility(VISIBLE);
            sexStateView.setBackgroundResource(AppResources.Drawable2.contact_female);
        } else {
            sexStateView.setVisibility(GONE);
        }
    }

    @Override
    public void onSlide(View view, float progress) {
        super.onSlide(view, progress);
        if (progress < 0.98f) {
            nickInfoLayout.setAlpha(1 - progress);
            nickInfoLayout.setTranslationY( - progress * collapseDistance);
            bgBlurView.setAlpha(progress);
        } else {
            nickInfoLayout.setAlpha(0);
            bgBlurView.setAlpha(1);
        }

        if (bgCenterX > 0) {
        }

    }

    /**
     * Same pipeline as loadBgImage but for a URL passed in from the contact; an empty URL keeps
     * whatever background is already shown.
     */
    private void loadBlurBackground(String bgImageUrl) {
        if (TextUtils.isEmpty(bgImageUrl)) return;
        ImageRequests.loadImage(bgImageUrl, bgImageView);
        ImageRequests.loadBitmap(bgImageUrl, new EmptyCallback<Bitmap>() {
            @Override
            public void onLoadFailed(String url, Exception e) {
                super.onLoadFailed(url, e);
            }

            @Override
            public void onResourceReady(String url, Bitmap data) {
                if (data == null || bgBlurView == null) return;
                //图片模糊处理
                data = Bitmap.createScaledBitmap(data, data.getWidth() / blurScale, data.getHeight() / blurScale, false);
                data = BlurUtil.blur(getContext(), data, blurRadius);
                bgBlurView.setImageBitmap(data);
            }
        });
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_APPCONTACT_ADD:
            case ON_STG_APPCONTACT_MOD:
            case ON_STG_APPCONTACT_DEL:
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh(false);
                    }
                });
            break;
        }
    }

    public void openCamera() {
        // The capture Intent carries a FileProvider content URI for a new image file as
        // EXTRA_OUTPUT, and its result arrives under 10011, which onActivityResult turns into a
        // crop of cameraImageFile; a toast is shown when no camera app resolves or the file is
        // missing.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有相机
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            try {
                cameraImageFile = FileUtils.createImageFile(getContext());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (cameraImageFile != null && cameraImageFile.exists()) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(),
                        FileUtils.getFileProviderAuthority(getContext()), cameraImageFile));
                fragment.getActivity().startActivityForResult(takePictureIntent, 10011);
            } else {
                TGTToast.showToast(getContext().getResources().getString(AppResources.StringIds.error_image_not_exist));
            }
        } else {
            TGTToast.showToast(getContext().getResources().getString(AppResources.StringIds.msg_no_camera));
        }
    }

    public void openGallery() {
        // Opens the image picker in direct single-select mode, with no camera entry and no
        // preview; its result comes back under 10086 with the chosen path in "imgUri".
        if (getContext() == null || fragment == null) {
            return;
        }
        Intent intent = new Intent(getContext(), MultiImageSelectorActivity.class);
        intent.putExtra("EXTRA_SELECT_MODE", 0);

        intent.putExtra("EXTRA_SHOW_CAMERA", false);
        // 是否显示预览
        intent.putExtra("EXTRA_SHOW_PREVIEW", false);

        intent.putExtra("EXTRA_IS_DIRECT_SELECT_MODE", true);
        fragment.getActivity().startActivityForResult(intent, 10086);
    }

    protected void openChat() {
        // The target role comes from the fragment's role model, or else the page's default role;
        // for game 10014 the chat opens only when RoleBindAlertActivity.isBindRole allows it, and
        // the host activity is finished 500 ms after the chat starts.
        if (fragment != null && fragment.getActivity() != null) {
            RoleModel fromRoleModel = fragment.getRoleModel();
            HomePageInfo homePageInfo = fragment.getHomePageInfo();

            long toId = homePageInfo.userId;
            long toRoleId = fromRoleModel != null ? fromRoleModel.f_roleId : homePageInfo.defaultRoleId;

            if (homePageInfo != null) {
                if (homePageInfo.gameId == 10014) {
                    //跳转到绑定角色也面
                    if (!RoleBindAlertActivity.isBindRole(homePageInfo.gameId, getContext())) {
                        return;
                    }
                }

            }
            Role myRole = AccountMgr.getInstance().getCurrentRole();
            long userId = JsonUtil.parseLong(AppUtils.getAppUserId());
            long roleId = myRole != null ? myRole.f_roleId : 0;

            // In a gather game, a viewer with no current role chats with the user rather than the
            // role: userId 5, toId 7, roleId 0 and toRoleId 9 give toRoleId 0.
            if (GameManager.getInstance().isGatherGame() && userId > 0 && toId > 0 && roleId == 0 && toRoleId > 0) {
                toRoleId = 0;
            }

            ChatActivity.startChatInternal(fragment.getActivity(), toId, toRoleId, userId, roleId, true,null);

            GameEnv.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.finishActivity();
                }
            }, 500);
        }
    }

    protected void addFriend() {
        // Both role ids stay 0 unless the viewed role model allows adding a game friend; then the
        // target role and the viewer's current role (0 if none) are sent with the inherited
        // addFriend overload along with its progress text.
        long declareRoleId = 0;
        long roleId = 0;
        Role myRole = AccountMgr.getInstance().getCurrentRole();

        RoleModel roleModel = fragment.getRoleModel();
        boolean canAddRole = roleModel != null ? roleModel.mCanAddGameFriend : false;

        if (canAddRole) {
            roleId = roleModel.f_roleId;
            declareRoleId = myRole != null ? myRole.f_roleId : 0;
        }

        HomePageInfo homePageInfo = fragment.getHomePageInfo();
        addFriend(homePageInfo.userId, roleId, declareRoleId, "正在添加好友");
    }


    private void showImageDialog() {
        // Both dialog entries go through dialogClickListener; the dialog can be dismissed with
        // back.
        if (dialog == null) {
            dialog = new Dialog(getContext(), AppResources.Themes.loading_dialog);
            View view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.dialog_moment_header, null);
            view.findViewById(AppResources.ViewIds.take_photos).setOnClickListener(dialogClickListener);
            view.findViewById(AppResources.ViewIds.photograph).setOnClickListener(dialogClickListener);
            dialog.setContentView(view);
            dialog.setCancelable(true);
        }
        dialog.show();
    }

    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The camera and gallery entries ask the fragment for the matching permission instead
            // of opening the picker directly; a fragment that is not a BaseFragment raises a
            // RuntimeException before the dialog is dismissed.
            final int id = v.getId();
            if (id == AppResources.ViewIds.take_photos) {// 拍照
                if (fragment instanceof BaseFragment) {
                    fragment.requestCameraSafely();
                } else {
                    throw new RuntimeException("not subclass of baseFramgent");
                }
                dialog.dismiss();
            } else if (id == AppResources.ViewIds.photograph) {// 相册
                if (fragment instanceof BaseFragment) {
                    fragment.requestStorageSafely();
                } else {
                    throw new RuntimeException("not subclass of baseFramgent");
                }
                dialog.dismiss();
            }
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 10086) {// 相册

            if (data == null) {
                return;
            }
            String fileName = data.getStringExtra("imgUri");
            if (fileName != null) {
                cropImage(fileName);
            }

        } else if (requestCode == 10011) {// 拍照
            if (cameraImageFile != null) {
                cropImage(cameraImageFile.getAbsolutePath());
            }

        } else if (requestCode == 10000) {// 上传文件

            if (data == null) {
                return;
            }
            String fileName = data.getStringExtra("KEY_CROP_IMAGE_RESULT_PATH");
            if (fileName != null) {
                compressImage(fileName);
            }
        }
    }

    /**
     * 剪切图片
     *
     * @param originImgPath 原图路径，图片来源，相册或相机
     */
    private void cropImage(String originImgPath) {
        // The crop output is named after the source file's last path segment, so "/a/b/c.jpg"
        // gives "c.jpg"; the cropped path comes back under request code 10000.
        String destImgPath = originImgPath.substring(originImgPath.lastIndexOf("/") + 1);
        Intent in = new Intent(getContext(), ClipImageActivity.class);
        in.putExtra("KEY_CROP_IMAGE_ORIGIN_PATH", originImgPath);
        in.putExtra("KEY_CROP_IMAGE_RESULT_NAME", destImgPath);
        in.putExtra("shapeType", 1);
        fragment.getActivity().startActivityForResult(in, 10000);
    }

    /**
     * 压缩图片
     *
     * @param filePath 图片路径
     */
    private void compressImage(String filePath) {
        // Compresses the one image at position 0 into filesDirPath; on success the output is
        // renamed to momentBg.jpg in the same folder, replacing an existing file of that name, and
        // passed on with its compressed width and height; a failure only logs and shows a toast.
        List<CompressImg> compressList = new ArrayList<>();
        CompressImg compressImg = new CompressImg();
        compressImg.position = 0;
        compressImg.srcPath = filePath;
        compressList.add(compressImg);
        CompressPicManager.getInstance().compressFromTim(compressList, filesDirPath, new CompressPicManager.OnCompressListener() {
            @Override
            public void onSuccess(List<CompressImg> list) {
                if (list != null && list.size() > 0) {
                    Log.i("DNFIPNickNameView", "compress photo success.");
                    CompressImg compressImg = list.get(0);
                    File tempFile = new File(compressImg.outPath);
                    File destFile = new File(tempFile.getParent() + "/" + "momentBg.jpg");
                    if (destFile.exists()) {
                        destFile.delete();
                    }
                    tempFile.renameTo(destFile);

                    checkSignAndUpload(destFile.getAbsolutePath() ,compressImg.width, compressImg.height);
                }
            }

            @Override
            public void onFailed(List<CompressImg> list, int i, String s) {
                Log.w("DNFIPNickNameView", "compress photo failed. errorMsg：" + s);
                TGTToast.showToast("图片压缩失败", 0);
            }
        });
    }

    /**
     * 校验服务器签名，获取图片上传地址
     */
    private void checkSignAndUpload(String filePath, int width, int height) {
        // The upload path joins owner id, game id and the file digest, for example
        // "/123/1006/abc.jpg", so the same content for the same user and game gets the same name;
        // on a signed, non-empty reply a client is built for the COS_GZ endpoint with the app name
        // from the reply, and failures are only logged.
        List<UploadFile> uploadFiles = new ArrayList<>();
        UploadFile uploadFile = new UploadFile();
        uploadFile.index = 0;
        uploadFile.filePath = filePath;
        uploadFile.width = width;
        uploadFile.height = height;
        uploadFile.destPath = "/" + homePageInfo.userId + "/" + homePageInfo.gameId + "/" + DigestUtils.getFileDigest(filePath) + ".jpg";
        uploadFiles.add(uploadFile);

        CheckSignManager.getInstance().updateListSign(uploadFiles, String.valueOf(homePageInfo.userId), homePageInfo.gameId, 1, new CheckSignManager.UpdateSignListener() {
            @Override
            public void Success(List<UploadFile> list, String appName) {
                if (list.size() > 0) {
                    Log.i("DNFIPNickNameView", "Check sign success");
                    COSClientConfig config = new COSClientConfig();
                    config.setEndPoint(COSEndPoint.COS_GZ);
                    // Appending the current time in milliseconds to the class name gives each
                    // client a distinct id.
                    final COSClient cosClient = new COSClient(getContext().getApplicationContext(), appName, config, DNFIPNickNameView.class.getName() + System.currentTimeMillis());
                    uploadToCos(cosClient, list.get(0));
                } else {
                    Log.w("DNFIPNickNameView", "Check sign failed, uploadFiles empty!");
                }
            }

            @Override
            public void onFailed(String returnMsg) {
                Log.w("DNFIPNickNameView", "Check sign failed, returnMsg:" + returnMsg);
            }
        });
    }

    /**
     * 文件上传到cos
     *
     * @param cosClient cos操作对象
     * @param uploadFile 需上传的文件
     */
    private void uploadToCos(COSClient cosClient, UploadFile uploadFile) {
        // Uploads the signed file; on success the returned resource URL is saved as the background
        // through SetBgPicNetScene, and when that request ends, whatever its error type, a
        // MomentHomeScene is sent to reload the owner's homepage; failures and expired signatures
        // are only logged.
        if (getContext() == null) return;
        UploadFileManager.getInstance().upLoadFile(getContext(), cosClient, uploadFile, 3, new UploadFileManager.OnUploadListener() {
            @Override
            public void uploadSuccess(List<UploadFile> files) {
                if (files != null && files.size() > 0) {
                    UploadFile uploadFile = files.get(0);
                    Log.i("DNFIPNickNameView", "Upload Success, url:" + uploadFile.resourceUrl);
                    SetBgPicNetScene netScene = new SetBgPicNetScene(String.valueOf(homePageInfo.userId), homePageInfo.gameId, uploadFile.resourceUrl);
                    netScene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonResp, Object reqContext) {
                            MomentHomeScene momentHomeScene = new MomentHomeScene(homePageInfo.selfUserId, homePageInfo.userId, homePageInfo.gameId, 0);
                            SceneCenter.getInstance().send(momentHomeScene);
                        }
                    });
                    SceneCenter.getInstance().send(netScene);
                }
            }

            @Override
            public void uploadFailed(List<UploadFile> list, int errorCode, String errorMsg) {
                Log.w("DNFIPNickNameView", "uploadFailed, errorCode:" + errorCode + ", errorMsg:" + errorMsg);
            }

            @Override
            public void signOutOfDate(List<UploadFile> newUploadFiles, List<UploadFile> oldUploadFiles) {
                Log.w("DNFIPNickNameView", "signOutOfDate!");
            }
        });


    }

    @Override
    public void onInfoUpdated(HomePageInfo homePageInfo) {
        updateButtons();
    }

    @Override
    public void onInfoUpdatedAnimated(HomePageInfo homePageInfo, boolean animate) {
        updateButtons();
    }
}
