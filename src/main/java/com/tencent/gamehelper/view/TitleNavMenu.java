/*
 * Title-bar widget holding one child. When navType is 1 the child is a circular avatar of the
 * logged-in user; otherwise it is a menu icon with a red-point badge. The constructors read the
 * type and sizes from XML. attach must then be called with an activity to create the child and
 * enable clicks, which ask PermissionManager to request permissions. The avatar loads the user's
 * contact on an AsyncTask and, while in a window, listens for contact-change events to refresh
 * itself.
 */
package com.tencent.gamehelper.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.skin.interfaces.OnSkinListener;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.account.UserIdUtils;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.base.ui.BaseUiResources.IdRes;
import com.tencent.gamehelper.base.ui.BaseUiResources.StyleableRes;
import com.tencent.gamehelper.base.ui.PermissionManager;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.skin.GameSkinManager;

import java.util.List;

public class TitleNavMenu extends FrameLayout {
    private Context context;
    private Activity activity;
    /**
     * Default avatar size and border width are raw pixels; only the attribute constructors replace
     * them.
     */
    private int avatarSize = 30;
    /**
     * A value of 1 selects the avatar form and any other value selects the menu icon; it is set
     * only from the navType attribute.
     */
    private int navType;
    private int avatarBorderWidth = 2;
    private int avatarBorderColor = Color.WHITE;
    private MomentCircleImageView avatarView;
    private EventRegistrar eventRegistry;
    private ImageView menuImage;
    private int menuWidth = LayoutParams.WRAP_CONTENT;
    private int menuHeight = LayoutParams.WRAP_CONTENT;
    /**
     * Drawable id passed through attach(Activity, int); a value of 0 or below falls back to the
     * skin's title list drawable.
     */
    private int menuIconRes;
    private OnSkinListener skinListener = new OnSkinListener() {
    };
    /**
     * Installed on the whole view by every constructor. Before attach supplies an activity, a
     * click does nothing.
     */
    private OnClickListener menuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activity != null) {
                PermissionManager.getInstance().requestPermissions(activity);
            }
        }
    };
    /**
     * Only the avatar form with an attached activity reacts, and only when the changed contact
     * belongs to the logged-in user.
     */
    private EventListener2 eventListener = new EventListener2(){

        @Override
        public void eventProc(EventId id, Object param) {
            AppContact contact;
            switch(id) {
                case ON_STG_APPCONTACT_MOD:
                    if (navType == 1 && avatarView != null) {
                        try {
                            if (param != null) {
                                contact = null;
                                if (param instanceof AppContact) {
                                    contact = (AppContact)param;
                                } else if (param instanceof List) {
                                    // For a list payload only the first contact is checked; an
                                    // empty list throws and is caught below.
                                    contact = ((List<AppContact>)param).get(0);
                                }

                                // User ids are compared as strings, because f_userId is appended
                                // to an empty string before TextUtils.equals.
                                if (contact != null && activity != null && TextUtils.equals(contact.f_userId + "", UserIdUtils.getUserId())) {
                                    final AppContact target = contact;
                                    // The icon update is posted to the activity's UI thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BaseActivity.initUserIcon(avatarView, target);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads no attributes, so navType stays 0 and attach always builds the menu icon.
     */
    public TitleNavMenu(@NonNull Context context) {
        super(context);
        this.context = context;
        bindClickHandler();
    }

    public TitleNavMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleNavMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.TitleNavMenu, defStyleAttr, 0);
        navType = a.getInt(StyleableRes.TitleNavMenu_navType, 0);
        avatarBorderColor = a.getColor(StyleableRes.TitleNavMenu_avatarBorderColor, Color.WHITE);
        avatarBorderWidth = a.getDimensionPixelSize(StyleableRes.TitleNavMenu_avatarBorderWidth, 2);
        avatarSize = a.getDimensionPixelSize(StyleableRes.TitleNavMenu_avatarSize, 30);
        menuWidth = a.getDimensionPixelSize(StyleableRes.TitleNavMenu_menuWidth, LayoutParams.WRAP_CONTENT);
        menuHeight = a.getDimensionPixelSize(StyleableRes.TitleNavMenu_menuHeight, LayoutParams.WRAP_CONTENT);
        a.recycle();
        this.context = context;
        bindClickHandler();
    }

    private void bindClickHandler() {
        setOnClickListener(menuClickListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers at most once per attachment. onDetachedFromWindow clears the registrar so the
        // next attachment registers again.
        if (eventRegistry == null && navType == 1) {
            eventRegistry = new EventRegistrar();
            eventRegistry.register(EventId.ON_STG_APPCONTACT_MOD, eventListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (eventRegistry != null) {
            eventRegistry.unregisterAll();
            eventRegistry = null;
        }
    }

    /**
     * Stores the activity used for clicks and events, and adds the child for the current navType;
     * menuIconRes is left as it was.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        switch (navType) {
            case 1:
                addAvatar();
                break;
            default:
                addMenuImage();
                break;
        }
    }
    public void init(Activity activity) {
        attach(activity);
    }

    /**
     * Same as attach(Activity), but records the icon first. The icon takes effect only if the menu
     * image has not been created yet.
     */
    public void attach(Activity activity , int iconid) {
        this.activity = activity;
        menuIconRes = iconid;
        switch (navType) {
            case 1:
                addAvatar();
                break;
            default:
                addMenuImage();
                break;
        }
    }
    private void addMenuImage() {
        // Built once; later attach calls reuse it and change neither the icon nor the red-point
        // count.
        if (menuImage == null) {
            menuImage = new RedPointImageView(context);
            if(menuIconRes > 0){
                menuImage.setImageResource(menuIconRes);
            } else {
                menuImage.setImageDrawable(SkinResources.getDrawable(context, BaseUiResources.DrawableRes2.skin_title_list));
            }
            menuImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            menuImage.setId(IdRes.tgt_id_title_menu);
            LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            boolean isLogin = loginInfo != null;
            // The badge count is the permission state for the account's access token, or 0 when no
            // platform account is logged in. The badge radius set next is 3.3dp rounded by adding
            // 0.5 before the int cast, so 9.9 becomes 10.
            int permission = isLogin? PermissionManager.getInstance().getPermissionState(loginInfo.accessToken): 0;
            ((RedPointImageView) menuImage).setRadius((int) (DensityUtils.dp2px(getContext(), 3.3f) + 0.5f));
            ((RedPointImageView) menuImage).setRedPointCount(permission);
            // Size comes from menuWidth and menuHeight, which stay WRAP_CONTENT unless set in XML.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(menuWidth, menuHeight);
            menuImage.setLayoutParams(params);
            GameSkinManager.getInstance().setSkinListener(skinListener);
            addView(menuImage);
        }
    }

    private void addAvatar() {
        if (avatarView == null) {
            // Square of avatarSize pixels, with border color and width from the attributes or
            // their defaults.
            avatarView = new MomentCircleImageView(context);
            avatarView.setId(IdRes.tgt_id_small_avatar);
            avatarView.setBorderColor(avatarBorderColor);
            avatarView.setBorderWidth(avatarBorderWidth);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(avatarSize, avatarSize);
            avatarView.setLayoutParams(params);
            addView(avatarView);
            // Loads the user's own contact off the main thread. A failure leaves it null, and
            // onPostExecute still passes it to initUserIcon on the main thread.
            new AsyncTask<Void, Void, AppContact>() {

                @Override
                protected AppContact doInBackground(Void... voids) {
                    AppContact contact = null;
                    try {
                        contact = AppContactManager.getInstance().getMySelfContact();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return contact;
                }

                @Override
                protected void onPostExecute(AppContact contact) {
                    super.onPostExecute(contact);
                    BaseActivity.initUserIcon(avatarView, contact);
                }
            }.execute();
        }
    }
}
