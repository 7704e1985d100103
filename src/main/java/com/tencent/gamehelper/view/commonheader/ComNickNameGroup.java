/*
 * Fills the nickname row of a common header from one CommonHeaderItem: level icon, nickname with
 * an optional remark, nickname color, VIP badge, online state and offline time. Subclasses choose
 * the layout through getLayoutId, which the constructor inflates before initViews looks up each
 * child by id. A layout may lack some of those children, so most setters check for null first.
 * bindItem runs the binders in a fixed order. Two static values are shared by every instance: the
 * icon domain format, read once from resources, and the online status color map, built once from
 * the title provider's JSON.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.SwitchUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.base.ui.BaseUiResources.ColorRes;
import com.tencent.gamehelper.base.ui.BaseUiResources.DrawableRes;
import com.tencent.gamehelper.base.ui.BaseUiResources.IdRes;
import com.tencent.gamehelper.base.ui.BaseUiResources.StringRes;
import com.tencent.gamehelper.base.ui.UiHooks;
import com.tencent.gamehelper.base.ui.UiHooksHolder;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.personhomepage.view.MedalTipPopup;
import com.tencent.mars.xlog.Log;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Only getLayoutId is abstract. Every other step works on whichever views that layout provides.
 */
public abstract class ComNickNameGroup extends RelativeLayout implements CommonHeaderBinder {
    private static final String TAG = "ComNickNameGroup";

    /**
     * Format string with one %s slot for a query value. It is read from resources on the first
     * buildIconUrl call that finds a value, then reused by all instances.
     */
    private static String iconDomainFormat = null;
    /**
     * Set only in bindItem. setOnlineState reads it to size the status dot, so it is null until
     * the first bindItem.
     */
    protected Context context;

    /**
     * When true, bindItem skips bindVipView, and vipView keeps whatever state the layout or
     * earlier calls gave it.
     */
    public boolean vipHidden = false;

    protected ImageView levelView;
    protected TextView nickNameView;
    protected ImageView vipView;

    protected View onlineLayout;
    protected ImageView onlineStateView;
    protected TextView onlineTextView;

    protected TextView onlineTimeView;

    /**
     * Maps an online-state number, as a string key, to a parsed color. It is built on the first
     * setOnlineState with a non-negative state and never rebuilt afterwards, even if it stayed
     * empty because there was no provider or the JSON was bad.
     */
    private static Map<String, Integer> statusColorMap;

    public ComNickNameGroup(Context context) {
        this(context, null);
    }

    public ComNickNameGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComNickNameGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId is virtual and runs here, before any subclass constructor body, so an
        // override must not depend on subclass fields. Attaching to this makes the inflated
        // children findable by initViews.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews();
    }

    public abstract int getLayoutId();

    @Override
    public void bindItem(Context context, CommonHeaderItem item) {
        Log.d("ComNickNameGroup", "activityComNickNameGroup, ActivityManager nickname testtiem = update start");
        // The context is stored first because setOnlineState, called later in this method, needs
        // it for the dot size.
        this.context = context;
        // A null click target means the level icon's listener does nothing on tap.
        bindLevelIcon(context, levelView, item, null);
        bindNickName(item.userId, item.roleId, item.nickName, item.useRemark);
        setNickNameColorFromString(item.color);
        if (!vipHidden) {
            // vipTip becomes the popup text and item.avatar is the source of the "vid" icon
            // parameter. showWhenNoVipUrl is false, so an empty vipTip hides the badge.
            bindVipView(context, vipView, item.vipTip, item.avatar, false);
        }
        setOnlineState(item.online, item.noitfyOnline, item.onlineColor, item.offlineDesc);
        setOnlineTimeText(item.offlineTime);
        Log.d("ComNickNameGroup", "activityComNickNameGroup, ActivityManager nickname testtiem = update end");
    }

    /**
     * Any id missing from the inflated layout leaves its field null. The null-checking setters
     * then do nothing for that view.
     */
    public void initViews() {
        levelView = findViewById(IdRes.user_level);
        nickNameView = findViewById(IdRes.nickname);
        vipView = findViewById(IdRes.vip_view);

        onlineLayout = findViewById(IdRes.online_layout);
        onlineStateView = findViewById(IdRes.online_state);
        onlineTextView = findViewById(IdRes.online_text);

        onlineTimeView = findViewById(IdRes.tv_time_online);
    }

    public void setNickNameColor(int color) {
        if (nickNameView != null) {
            nickNameView.setTextColor(color);
        }
    }


    /**
     * Colors only the first occurrence, using hightLightColorId as the span's color value. For
     * example, text "abcab" with key "ab" colors positions 0 to 2. It works on the text already
     * shown, so call it after the name is bound. When there is no match, the text is left as it
     * is.
     */
    public void highlightNickName(int hightLightColorId, String matchKey) {
        if (TextUtils.isEmpty(matchKey)) return;
        String text = nickNameView.getText().toString();
        if (TextUtils.isEmpty(text)) return;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int hightLightStart = text.indexOf(matchKey);
        if (hightLightStart != -1) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(hightLightColorId), hightLightStart, hightLightStart + matchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nickNameView.setText(spannableStringBuilder);
        }
    }

    public TextView getNickNameView() {
        return nickNameView;
    }

    public void setNickNameSize(float size) {
        if (nickNameView != null) {
            nickNameView.setTextSize(size);
        }
    }

    public void setNameTextSize(int unit, float size) {
        // Same effect as setNickNameTextSize.
        setNickNameTextSize(unit, size);
    }

    public void setNickNameTextSize(int unit, float size) {
        if (nickNameView != null) {
            nickNameView.setTextSize(unit, size);
        }
    }

    public void setNickName(String nickName) {
        if (nickNameView != null) {
            // An empty name hides the view here. bindNickNameWithRemark shows "-" instead.
            if(TextUtils.isEmpty(nickName)){
                nickNameView.setVisibility(GONE);
            } else {
                nickNameView.setVisibility(VISIBLE);
                nickNameView.setText(nickName);
            }

        }
    }

    public void setNickNameMaxWidth(int width) {
        if (nickNameView != null) {
            nickNameView.setMaxWidth(width);
        }
    }

    // online
    public void setOnlineLayoutVisibility(int visibility) {
        if (onlineLayout != null) {
            onlineLayout.setVisibility(visibility);
        }
    }

    /*
        level_icon
     */
    public void setLevelVisibility(int visibility) {
        if (levelView != null) {
            levelView.setVisibility(visibility);
        }
    }

    /**
     * Whether the icon shows depends only on levelIconUrl carrying a "level" query parameter. The
     * icon loads from the derived URL, and a tap opens levelLink.
     */
    public static void loadLevelIcon(final Context context, ImageView levelIcon, final String url, final String levelIconUrl, final String levelLink) {
        if (levelIcon == null) return;
        // Hiding first means the early return leaves no stale icon from an earlier bind.
        levelIcon.setVisibility(View.GONE);
        if (TextUtils.isEmpty(buildIconUrl(context, "level", levelIconUrl))) {
            levelIcon.setVisibility(View.GONE);
            return;
        }
        levelIcon.setVisibility(View.VISIBLE);
        loadQueryIcon(context, levelIcon, "level", levelIconUrl);
        bindLevelClick(context, levelIcon, levelLink);

    }

    /**
     * The icon URL comes from the "level" query parameter of item.avatar. With no such parameter
     * the icon stays hidden and no listener is set.
     */
    public static void bindLevelIcon(final Context context, ImageView levelIconImg, CommonHeaderItem item, String levelClickDesc) {
        if (levelIconImg == null) return;
        levelIconImg.setVisibility(View.GONE);
        String url = buildIconUrl(context, "level", item.avatar);
        if (TextUtils.isEmpty(url)) {
            levelIconImg.setVisibility(View.GONE);
            return;
        }
        levelIconImg.setVisibility(View.VISIBLE);
        loadIcon(context, levelIconImg, url);
        bindLevelClick(context, levelIconImg, levelClickDesc);
    }

    /**
     * The listener is installed even when levelClickDesc is empty, but in that case a tap does
     * nothing.
     */
    public static void bindLevelClick(final Context context, View levelIconImg, final String levelClickDesc) {
        levelIconImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(levelClickDesc)) {
                    final String KEY_OPEN_LEVEL_RN = "enable_level_rn";
                    // When the "enable_level_rn" switch is on for the current channel, the fixed
                    // bundle opens and levelClickDesc is not used as a URL. Otherwise it opens as
                    // a web page. Both paths report the same event.
                    boolean openLevelRn = SwitchUtil.isSwitchOn(KEY_OPEN_LEVEL_RN, GameEnv.getInstance().getChannel());
                    if (openLevelRn) {
                        // 打开rn
                        UiRouteMethods.RnHostRouter.openRnHost(context, "PUBGUserLevelApp", "assets://PUBGUserLevelApp.jsbundle", null);
                    } else {
                        UiRouteMethods.WebviewRouter.openWebview(context, levelClickDesc, false);
                    }
                    StatReporter.reportEvent(10, 10442);
                }
            }
        });
    }
    /*
        NickName
     */

    /**
     * 绑定昵称， 此时显示的名字有可能为经过备注的名字
     */

    public void bindNickName(long userId, long roleId, final String originNickName, boolean useRemark) {
        // With showOriginName false, a found remark replaces the name entirely.
        bindNickNameWithRemark(userId, roleId, originNickName, useRemark, false);
    }

    /**
     * @param showOriginName 如果有备注时，会显示：备注名(原始名字)
     */
    public void bindNickNameWithRemark(long userId, long roleId, final String originNickName, boolean useRemark, boolean showOriginName) {
        if (nickNameView != null) {
            String nickName = originNickName;
            // An empty name shows "-" rather than hiding, so the row keeps its height.
            if (TextUtils.isEmpty(nickName)) {
                nickNameView.setVisibility(View.VISIBLE);
                nickNameView.setText("-");
            } else {
                nickNameView.setVisibility(View.VISIBLE);
                // The logged-in platform user id, parsed from the login info's accessToken. It
                // stays 0 without login info.
                long ibzUserId = 0;
                LoginInfo logInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                if (logInfo != null) {
                    ibzUserId = JsonUtil.parseLong(logInfo.accessToken);
                }
                // No remark is looked up for the logged-in user's own id. Without login info, a
                // userId of 0 also matches and skips the lookup.
                if (useRemark && userId != ibzUserId) {
                    String remarkName = "";
                    UiHooks.RemarkProvider remarkProvider = UiHooksHolder.getInstance().getRemarkProvider();
                    if (remarkProvider != null) {
                        // userId takes priority, and roleId is consulted only when userId is not
                        // positive. The provider's result is used as the remark name; an empty
                        // result keeps the original name.
                        if (userId > 0) {
                            remarkName = remarkProvider.getRemark(userId);
                        } else if (TextUtils.isEmpty(remarkName) && roleId > 0) {
                            remarkName = remarkProvider.getRemark(roleId, null);
                        }
                    }

                    if (!TextUtils.isEmpty(remarkName)) {
                        if (showOriginName) {
                            // For example, remark "Bob" and name "Zed" give "Bob(Zed)".
                            nickName = String.format(Locale.getDefault(), "%s(%s)", remarkName, originNickName);
                        } else {
                            nickName = remarkName;
                        }
                    }
                }
                nickNameView.setText(nickName);
            }
        }
    }


    public void setNickNameColorFromString(String color) {
        if (nickNameView != null) {
            // An empty string resets to the c3 color from the application context. Without this, a
            // reused view would keep the previous color.
            if (TextUtils.isEmpty(color)) {
                nickNameView.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(ColorRes.c3));
            } else {
                int backgroundColor = JsonUtil.parseColor(color);
                nickNameView.setTextColor(backgroundColor);
            }
        }
    }

    /**
     * url is the popup text shown on tap. vidIcon is a URL whose "vid" query parameter gives the
     * badge image. With a non-empty url and an empty vidIcon, the badge is visible and tappable,
     * but no image is loaded here.
     */
    public static void bindVipView(final Context context, ImageView vipView, final String url, String vidIcon, boolean showWhenNoVipUrl) {
        if (vipView == null) return;
        if (context == null) return;
        if (TextUtils.isEmpty(url)) {
            vipView.setVisibility(showWhenNoVipUrl ? View.VISIBLE : View.GONE);
        } else {
            vipView.setVisibility(View.VISIBLE);
            vipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(url)) {
                        MedalTipPopup tipPopup = new MedalTipPopup(context, url);
                        tipPopup.show(v);
                    }
                }
            });
            if (!TextUtils.isEmpty(vidIcon)) {
                loadQueryIcon(context, vipView, "vid", vidIcon);
            }
        }
    }

    /**
     * Returns null when url is empty, when it lacks the key, or when parsing throws (the error is
     * logged). For example, "x?level=7" with key "level" gives the domain format filled with "7".
     * The context is used only for the first lookup of the format.
     */
    public static String buildIconUrl(Context context, String key, String url) {
        String iconUrl = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String queryValue = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(queryValue)) {
                    if (iconDomainFormat == null) {
                        iconDomainFormat = context.getString(StringRes.config_icon_domain);
                    }
                    iconUrl = String.format(iconDomainFormat, queryValue);
                }
            }
        } catch (Exception e) {
            TLog.e(TAG, e);
        }
        return iconUrl;
    }

    private static void loadQueryIcon(Context context, final ImageView imageView, String key, String url) {
        String queryValue = buildIconUrl(context, key, url);
        // If no URL can be derived, the view is hidden, even one the caller has just made visible.
        if (!TextUtils.isEmpty(queryValue)) {
            ImageOptions options = new ImageOptions();
            options.applyDefaults();
            WGImageLoader.loadWithOptions(queryValue, imageView, options, null);
        } else if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    private static void loadIcon(Context context, final ImageView imageView, String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            // Uses default image options and no completion callback.
            ImageOptions options = new ImageOptions();
            options.applyDefaults();
            WGImageLoader.loadWithOptions(iconUrl, imageView, options, null);
        } else if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the icon at iconUrl after the text of textView, scaled to the text's height (the
     * nickname's score icon); an empty url leaves the text as it is.
     */
    public static void loadIcon(final Context context, final TextView textView, String iconUrl) {
        if (textView == null || TextUtils.isEmpty(iconUrl)) {
            return;
        }
        WGImageLoader.loadBitmap(context, iconUrl, new WGImageLoader.BitmapListener() {
            @Override
            public void onSuccess(String url, android.graphics.Bitmap bitmap) {
                // The zero-height check guards the division below. A null or failed load leaves
                // the text unchanged.
                if (bitmap == null || bitmap.getHeight() == 0) {
                    return;
                }
                final android.graphics.drawable.BitmapDrawable icon = new android.graphics.drawable.BitmapDrawable(textView.getResources(), bitmap);
                int height = (int) textView.getTextSize();
                // Keeps the aspect ratio at the text height using integer math. For example, a
                // 60x30 bitmap with 15px text gives bounds of 30x15.
                icon.setBounds(0, 0, bitmap.getWidth() * height / bitmap.getHeight(), height);
                // post runs the update on the view's UI thread. Passing null for the other sides
                // clears any left, top or bottom drawables.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setCompoundDrawables(null, null, icon, null);
                    }
                });
            }

            @Override
            public void onFailure(int code, String description) {
            }
        });
    }

    // 设置在线的别表项
    public void setOnlineState(int onlineState, int noticeTag, int defaultColor, String offLineDesc) {
        // Needs all three views; if any is missing, nothing changes.
        if (onlineLayout == null || onlineStateView == null || onlineTextView == null) return;

        // Any negative state hides the whole row.
        if (onlineState <= -1) {
            onlineLayout.setVisibility(View.GONE);
        } else {
            onlineLayout.setVisibility(View.VISIBLE);
            onlineStateView.setVisibility(View.VISIBLE);
            onlineTextView.setVisibility(View.VISIBLE);

            // The provider's title is a JSON object whose keys are state numbers and whose values
            // are color strings. A parse error partway keeps the entries already added.
            if (statusColorMap == null) {
                statusColorMap = new HashMap<>();
                String statusTitles = null;
                UiHooks.TitleProvider titleProvider = UiHooksHolder.getInstance().getTitleProvider();
                if (titleProvider != null) {
                    statusTitles = titleProvider.getTitle();
                }
                if (!TextUtils.isEmpty(statusTitles)) {
                    try {
                        JSONObject jobj = new JSONObject(statusTitles);
                        Iterator<String> keys = jobj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = jobj.optString(key);
                            int color = JsonUtil.parseColor(value);
                            statusColorMap.put(key, color);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

            }

            int color = 0;
            boolean isColorSet = false;
            // A color from the map takes precedence over each state's resource default below.
            Integer status = statusColorMap.get(String.valueOf(onlineState));
            if (status != null) {
                color = status;
                isColorSet = true;
            }
            String statusDesc = "";
            int statusIcon = 0;
            int statusResId = 0;
            Resources ournResources = GameEnv.getInstance().getContext().getResources();
            // States other than 0, 1, 3 and 4 keep an empty label, no drawables and color 0 unless
            // the map has one. States 3 and 4 share the online icon and color c10.
            switch (onlineState) {
                case 3:
                    statusDesc = "游戏在线";
                    if (noticeTag == 1) {
                        statusResId = DrawableRes.smoba_notify_online;
                    }
                    statusIcon = DrawableRes.contact_online_icon;
                    if (!isColorSet) {
                        color = ournResources.getColor(ColorRes.c10);
                    }
                    break;
                case 4:
                    statusDesc = "游戏中";
                    if (noticeTag == 1) {
                        statusResId = DrawableRes.smoba_notify_online;
                    }
                    statusIcon = DrawableRes.contact_online_icon;
                    if (!isColorSet) {
                        color = ournResources.getColor(ColorRes.c10);
                    }
                    break;
                case 0:
                    statusDesc = "离线";
                    if (noticeTag == 1) {
                        statusResId = DrawableRes.smoba_notify_offline;
                    }
                    statusIcon = DrawableRes.contact_offline_icon;
                    if (!isColorSet) {
                        color = ournResources.getColor(ColorRes.c4);
                    }
                    break;
                case 1:
                    statusDesc = "社区在线";
                    if (noticeTag == 1) {
                        statusResId = DrawableRes.notify_social_online;
                    }
                    statusIcon = DrawableRes.contact_online_icon;
                    if (!isColorSet) {
                        color = ournResources.getColor(ColorRes.c8);
                    }
                    break;
            }

            // A non-empty offLineDesc replaces both the label and the color for any state, so
            // defaultColor is used instead of the mapped one.
            if (!TextUtils.isEmpty(offLineDesc)) {
                statusDesc = offLineDesc;
                color = defaultColor;
            }

            // noticeTag 1 uses the notify drawable, which is 0 for unlisted states. Otherwise
            // GameManager.isDNFIP() with a known icon uses that icon. In every other case a 5dp
            // dot is drawn, where a corner radius equal to its side makes it round.
            if (noticeTag == 1) {
                onlineStateView.setBackgroundResource(statusResId);
            } else if (GameManager.isDNFIP() && statusIcon > 0) {
                onlineStateView.setBackgroundResource(statusIcon);
            } else {
                GradientDrawable grad = new GradientDrawable();
                grad.setColor(color);
                int size = DisplayUtil.dpToPx(context, 5);
                grad.setCornerRadius(size);
                grad.setSize(size, size);
                onlineStateView.setBackground(grad);
            }
            onlineTextView.setTextColor(color);
            onlineTextView.setText(statusDesc);
        }
    }


    /**
     * Does what the base setOnlineLayoutVisibility does, and a subclass override of that method
     * does not affect this one.
     */
    public void setOnlineLayoutVisibilityValue(int visibility) {
        if (onlineLayout != null) {
            onlineLayout.setVisibility(visibility);
        }
    }

    public void setOnlineTimeText(String text) {
        if (onlineTimeView != null) {
            // An empty text hides the time view, so an online contact shows no stale time.
            if (TextUtils.isEmpty(text)) {
                onlineTimeView.setVisibility(GONE);
            } else {
                onlineTimeView.setVisibility(VISIBLE);
                onlineTimeView.setText(text);
            }
        }
    }

    public void setOnlineTimeVisibility(int visibility) {
        if (onlineTimeView != null) {
            onlineTimeView.setVisibility(visibility);
        }
    }

}
