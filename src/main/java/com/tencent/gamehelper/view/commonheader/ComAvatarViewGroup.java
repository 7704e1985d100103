/*
 * A RelativeLayout that inflates a layout holding an avatar image, a border image, a sex badge and
 * a role corner badge, and fills them from a CommonHeaderItem. bindItem loads the avatar and
 * stores the item on the avatar as a click tag. It then loads the border through the static
 * loadAvatarWithLayout and applies sex and, for gather games, the role corner.
 * loadAvatarWithLayout resizes views once its bitmap arrives and writes a Boolean tag on the sex
 * view that setSex reads later. Clicks on the avatar go through jumpByItem to a profile page and
 * then report a stat.
 */
package com.tencent.gamehelper.view.commonheader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.bible.vangogh.Vangogh;
import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.imageloader.ImageRequests;
import com.tencent.wegame.common.imageloader.ViewBitmapCallback;
import com.tencent.wegame.common.imageloader.WGImageLoader;

public class ComAvatarViewGroup extends RelativeLayout implements View.OnClickListener, CommonHeaderBinder {

    private static final String TAG = "ComAvatarViewGroup";

    protected ImageView avatarView;
    protected ImageView avatarBorderView;
    protected ImageView roleCornerView;

    protected ImageView sexView;
    protected Context context;
    /**
     * When set, this replaces the businessId-based stat in onClick; the common stat is still
     * reported.
     */
    private ComAvatarViewGroup.AvatarClickCallback clickCallback;

    /**
     * Sizes applyAvatarWithBorder passes on for resizing the border after load. avatarWidth and
     * avatarHeight come from setAvatarSize and sexBottomMargin from setSexMargin, and all stay 0
     * until those are called.
     */
    protected int  borderWidth = 0;
    protected int avatarWidth = 0;
    protected int avatarHeight = 0;
    protected int sexBottomMargin = 0;


    public ComAvatarViewGroup(Context context) {
        this(context, null);
    }

    public ComAvatarViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComAvatarViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // getLayoutId is called from the constructor, so an override runs before any subclass
        // fields are initialised and cannot rely on them.
        inflater.inflate(getLayoutId(), this, true);

        initViews();
    }


    /**
     * bindAvatar and setData both just forward to bindItem.
     */
    public void bindAvatar(Context context, CommonHeaderItem item) {
        bindItem(context, item);
    }

    public void setData(Context context, CommonHeaderItem item) {
        bindItem(context, item);
    }

    @Override
    public void bindItem(Context context, CommonHeaderItem item) {

        // A null context or item leaves every view untouched.
        if(context == null|| item == null){
            return;
        }

        loadAvatar(item.avatar);

        if (avatarView != null) {
            // onClick acts only when this tag holds a CommonHeaderItem, so clearing it makes the
            // avatar inert for a non-clickable item while the listener stays attached.
            if (item.isAvatarClickable) {
                avatarView.setTag(BaseUiResources.IdRes.com_avatar_click, item);
            } else {
                avatarView.setTag(BaseUiResources.IdRes.com_avatar_click, null);
            }
        }
        // Kept for onClick, which passes it to jumpByItem.
        this.context = context;
        // Loads item.border through loadAvatarWithLayout; that call also tags the sex view true,
        // so the setSex call right after can show the badge.
        applyAvatarWithBorder(item.border, this);
        setSex(item.sex);
        if (GameManager.getInstance().isGatherGame()) {
            // In gather games a non-empty corner URL also hides the sex badge set just above.
            setRoleCornerUrl(item.fromRoleCorner);
        }
    }


    /**
     * Views are looked up by fixed ids, so the inflated layout must define them; the avatar's
     * click listener is attached here.
     */
    protected void initViews() {

        avatarView = (ImageView) findViewById(BaseUiResources.IdRes.avatar);
        avatarView.setOnClickListener(this);
        avatarBorderView = (ImageView) findViewById(BaseUiResources.IdRes.avatar_border);
        sexView = (ImageView) findViewById(BaseUiResources.IdRes.sex_state);
        roleCornerView = (ImageView) findViewById(BaseUiResources.IdRes.iv_role_corner);

    }

    public void setAllClickable(boolean clickable) {
        setClickable(clickable);
        avatarBorderView.setClickable(clickable);
        avatarView.setClickable(clickable);
        sexView.setClickable(clickable);
    }

    /**
     * An override can inflate another layout, which must still define the ids initViews looks up.
     */
    public int getLayoutId(){
        return BaseUiResources.LayoutRes.common_avatar_view;
    }

    private void loadAvatar(String url){
        if(avatarView!=null){
            avatarView.setVisibility(VISIBLE);
            ImageRequests.loadImageWithOptions(url, avatarView, DefaultImageOptions.defaultAvatarOptions);
        }
    }


    /**
     * Disabling removes the listener entirely, including one set through setAvatarClickListener.
     */
    public void setAvatarClickEnabled(boolean enabled) {
        if(avatarView!=null){
            if(enabled) {
                avatarView.setOnClickListener(this);
            } else {
                avatarView.setOnClickListener(null);
            }
        }
    }
    public void setAvatarClickListener(View.OnClickListener listener) {
        setAvatarClickListener(listener, null);
    }

    /**
     * Replaces this class as the avatar's listener, so onClick and its jump no longer run. When
     * data is non-null it is kept under the image_data tag for the new listener.
     */
    public void setAvatarClickListener(View.OnClickListener listener, Object data) {
        if (avatarView != null) {
            avatarView.setOnClickListener(listener);
            if(data!=null) {
                avatarView.setTag(BaseUiResources.IdRes.image_data, data);
            }
        }
    }

    /**
     * Sex 1 shows the male badge, 2 the female badge and any other value hides it. A Boolean false
     * in the view's tag, written by loadAvatarWithLayout, hides it regardless.
     */
    public void setSex(int sex){
        if(sexView!=null){
            boolean canShowSex = true;
            Object tag = sexView.getTag();
            if(tag !=null && tag instanceof Boolean) {
                canShowSex = (Boolean) tag;
            }
            if(!canShowSex) {
                sexView.setVisibility(GONE);
            } else if (sex == 1) {
                sexView.setVisibility(VISIBLE);
                sexView.setBackgroundResource(BaseUiResources.DrawableRes.contact_male);
            } else if (sex == 2) {
                sexView.setVisibility(VISIBLE);
                sexView.setBackgroundResource(BaseUiResources.DrawableRes.contact_female);
            }else {
                sexView.setVisibility(GONE);
            }
        }
    }

    public void setRoleCornerUrl(String url) {

        if(roleCornerView == null || roleCornerView == null || sexView == null){
            return;
        }

        // A null or empty URL hides only the corner; the sex badge keeps whatever state it had.
        if (!TextUtils.isEmpty(url)) {
            WGImageLoader.loadInto(url, roleCornerView);
            roleCornerView.setVisibility(View.VISIBLE);
            sexView.setVisibility(GONE);
        } else {
            roleCornerView.setVisibility(View.GONE);
        }
    }

    public void setAvatarBorderVisibility(int visibility){
        if(avatarBorderView!=null){
            avatarBorderView.setVisibility(visibility);
        }
    }

    public void applyAvatarWithBorder(String avatarUrl, ComAvatarViewGroup sourceItemView) {
        loadAvatarWithLayout(avatarBorderView, avatarView, sexView, avatarUrl, sourceItemView, borderWidth, avatarWidth, avatarHeight, sexBottomMargin);
    }



    public static void loadAvatarWithSex(ImageView avatarView, ImageView sexView, String avatar) {
        loadAvatarWithSexAndCorner(avatarView, null, sexView, avatar, null);
    }

    public static void loadAvatarImage(ImageView avatarView, String avatar) {
        loadAvatarWithSexAndCorner(avatarView, null, null, avatar, null);
    }

    public static void loadAvatarWithSexAndCorner(ImageView avatarView, ImageView avatarBorderView, ImageView sexView, String url, ComAvatarViewGroup container) {
        loadAvatarWithLayout(avatarView, avatarBorderView, sexView, url, container, 0, 0, 0, 0);
    }


    /**
     * Loads url asynchronously and sizes avatarView to the image's aspect ratio. Returns at once
     * if either image view is null; until the bitmap arrives the image view stays hidden and the
     * sex view is shown with tag true.
     */
    public static void loadAvatarWithLayout(final ImageView avatarView, final ImageView avatarBorderView, final ImageView sexView, String url, final ComAvatarViewGroup container, final int borderWidth,
                                            final int avatarWidth, final int avatarHeight, final int sexMargin) {

        if (avatarView == null || avatarBorderView == null) {
            return;
        }

        // The url's sex query parameter decides the badge after load; a missing or non-numeric
        // value leaves sex at 0, which counts as not male.
        String urlSex = (String) ActivityUtil.getUrlParams(url).get("sex");

        int sex = 0;

        if(urlSex != null) {
            try {
                sex = Integer.parseInt(urlSex);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        final boolean isMale = sex == 1;


        avatarView.setVisibility(GONE);
        if (sexView != null) {
            sexView.setVisibility(VISIBLE);

            sexView.setTag(true);
        }

        if (url != null && !TextUtils.isEmpty(url)) {
            // Records url on the view so the callback can tell whether the view has since been
            // given another url, as happens when a view is reused.
            Vangogh.setImageUrl(avatarView, url);


            ImageRequests.loadBitmap(url, new ViewBitmapCallback(avatarView) {

                @Override
                public void onSuccessView(String url, View view, final Bitmap loadedImage) {
                    final String vangoghUrl = Vangogh.getImageUrl(avatarView);

                    // Drops a result for a url the view no longer expects.
                    if (url == null ||  TextUtils.isEmpty(url)
                            || vangoghUrl == null || !TextUtils.equals(url, vangoghUrl)) {
                        return;
                    }

                    if(loadedImage == null) {
                        return;
                    }

                    int bitmapWidth = loadedImage.getWidth();
                    int bitmapHeight = loadedImage.getHeight();

                    ViewGroup.LayoutParams params = avatarView.getLayoutParams();
                    ViewGroup.LayoutParams borderParams = avatarBorderView.getLayoutParams();
                    if (null != params) {
                        if (avatarBorderView != null && avatarBorderView.getLayoutParams() != null) {
                            // Width follows the border view's layout width and height keeps the
                            // bitmap's ratio: border width 100 with a 200x300 bitmap gives height
                            // 300*100/200 = 150, truncated by integer division.
                            params.width = avatarBorderView.getLayoutParams().width;
                            params.height = bitmapHeight * params.width / bitmapWidth;
                            // Only a nonzero border width shrinks the border to the stored avatar
                            // size minus that width, e.g. 120x120 with border 10 becomes 110x110.
                            // It also sets the sex badge's right and bottom margins to half of
                            // sexMargin.
                            if(borderParams != null && borderWidth != 0) {
                                borderParams.width = avatarWidth - borderWidth;
                                borderParams.height = avatarHeight - borderWidth;
                                avatarBorderView.setLayoutParams(borderParams);
                                RelativeLayout.LayoutParams sexParams = (RelativeLayout.LayoutParams)sexView.getLayoutParams();
                                sexParams.rightMargin = sexMargin / 2;
                                sexParams.bottomMargin = sexMargin / 2;
                                sexView.setLayoutParams(sexParams);
                            }
                        } else {
                            params.height = bitmapHeight * params.width / bitmapWidth;
                        }

                        if(container != null) {
                            // Lets a container subclass react to the new height; the base hook
                            // does nothing.
                            container.onAvatarHeightChanged(params.height);
                        }

                        avatarView.setLayoutParams(params);
                        avatarView.setImageBitmap(loadedImage);

                        avatarView.setVisibility(VISIBLE);

                        // Only a male sex parameter keeps the badge; otherwise it is hidden and
                        // tagged false, so later setSex calls keep it hidden.
                        if (sexView != null) {
                            if (isMale) {
                                sexView.setVisibility(VISIBLE);
                                sexView.setTag(true);
                            } else {
                                sexView.setVisibility(GONE);
                                sexView.setTag(false);
                            }

                        }

                    }
                }
            });

        } else {
            // Without a url the image stays hidden.
            avatarView.setVisibility(GONE);
        }
    }

    public void onAvatarHeightChanged(int height) {

    }

    /**
     * Scales the border by the same ratio as the avatar's new width: width 100 to 150 gives rate
     * 1.5, so a 110 border becomes 165. The new size is also stored for later border loads.
     */
    public void setAvatarSize(int width, int height) {
        if (null != avatarView) {
            ViewGroup.LayoutParams params = avatarView.getLayoutParams();
            if (params != null) {
                if (null != avatarBorderView && avatarBorderView.getLayoutParams() != null) {

                    double rate = width*1.0 / params.width;
                    ViewGroup.LayoutParams borderParams = avatarBorderView.getLayoutParams();
                    borderParams.width = (int)(borderParams.width*rate);
                    borderParams.height = (int)(borderParams.height*rate);
                    avatarBorderView.setLayoutParams(borderParams);
                }

                params.width = width;
                params.height = height;
                avatarWidth = width;
                avatarHeight = height;
                avatarView.setLayoutParams(params);
            }
        }
    }

    /**
     * Only stored; it takes effect on the next applyAvatarWithBorder.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * The bottom margin is also kept in sexBottomMargin for later border loads; the right margin
     * is not stored.
     */
    public void setSexMargin(int sexRightMargin, int sexBottomMargin) {
        if(null != sexView) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) sexView.getLayoutParams();
            if (params != null) {
                params.bottomMargin = sexBottomMargin;
                params.rightMargin = sexRightMargin;
                sexView.setLayoutParams(params);
                this.sexBottomMargin = sexBottomMargin;
            }
        }
    }

    public void setSexVisibility(int visible) {
        if(null != sexView) {
            sexView.setVisibility(visible);
        }
    }

    public void setSexImageResource(int resId) {
        if(null != sexView) {
            sexView.setImageResource(resId);
        }
    }

    /**
     * Has effect only when the layout's avatar is a CircleImageView.
     */
    public void setAvatarCornerRadius(int radius) {

        if(avatarView instanceof CircleImageView) {
            ((CircleImageView) avatarView).setRadius(radius);
        }

    }

    @Override
    public void onClick(View v) {
        // For every handled click the common stat is reported last, after the jump and after
        // either the callback or the business stat.
        if(v.getId() == BaseUiResources.IdRes.avatar){
            Object businessData = v.getTag(BaseUiResources.IdRes.com_avatar_click);
            if (businessData != null && businessData instanceof CommonHeaderItem) {
                CommonHeaderItem item = (CommonHeaderItem) businessData;
                jumpByItem(context, item);
                if (clickCallback != null) {
                    clickCallback.onAvatarClick();
                } else {
                    onBusinessClick(item.businessId);
                }
                StatReporter.reportEvent(600, 23407);
            }
        }
    }

    /**
     * Only businessId 1 has an extra stat; other ids report nothing here.
     */
    private void onBusinessClick(int businessId){
        switch (businessId){
            case 1:  StatReporter.reportEvent(600, 23417); break;
        }
    }

    public void setAvatarClickCallback(ComAvatarViewGroup.AvatarClickCallback callback){
        clickCallback = callback;
    }

    public interface AvatarClickCallback{
        void onAvatarClick();
    }

    /**
     * Opens the page for the item's user or role; an Application context is refused with a log
     * line.
     */
    public static void jumpByItem(Context context, CommonHeaderItem item){
        if(item==null){
            return;
        }

        if (context instanceof Application) {
            TLog.d(TAG, "not accept applicationContext");
        } else {

            LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            long curUserId = 0;
            if(loginInfo !=null) {
                // The current user id is parsed from the login's accessToken field and stays 0
                // without a login.
                curUserId = JsonUtil.parseLong(loginInfo.accessToken);
            }

            // jumpType 1 goes through the activity router and needs an Activity context; with any
            // other context nothing opens.
            if (item.jumpType == 1) {
                if(context instanceof Activity) {
                    RouterMethods.ActivityJumpRouter.jumpToActivity((Activity) context, curUserId, item.userId, 0, item.jumpType);
                }
            } else {
                Role role = AccountMgr.getInstance().getCurrentRole();
                // Outside gather games a bound role is required; without one a toast asks the user
                // to bind a role and nothing opens.
                if(!GameManager.isGatherGame() && role == null){
                    TGTToast.showToast(context, BaseUiResources.BaseStrings.bind_game_role_notice, Toast.LENGTH_SHORT);
                    return;
                }

                // A user id of 0 or less opens the role attribute screen, passing 0 as the user
                // id.
                if (item.userId <= 0) {
                    RouterMethods.HomePageRouter.startRoleAttrActivity(context, item.roleId, item.userId > 0 ? item.userId : 0, item.roleName,
                            item.avatar, item.newOriginalRoleId);
                } else {
                    long roleId = item.roleId;
                    GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                    // The role id is passed on only when the item's game matches the current game;
                    // otherwise 0 is sent, e.g. item game 5 while game 7 is current.
                    if(item.gameId <= 0 || gameItem == null || item.gameId != gameItem.f_gameId) {
                        roleId = 0;
                    }

                    RouterMethods.HomePageRouter.startHomePage(context, item.userId, roleId, item.toTab);
                }
            }
        }
    }

}
