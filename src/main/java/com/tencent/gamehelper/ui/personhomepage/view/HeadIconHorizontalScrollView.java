/*
 * Shows a user's contact avatars as a horizontal row of tappable icons, plus a separate add
 * button. bind stores the context, user id and click listener, then calls refreshAvatars, which
 * reads the avatar JSON array from AppContactManager into AvatarInfo entries, marks one as
 * selected, decides whether the add button shows, and calls rebuildIcons. rebuildIcons recreates
 * one IconView per entry inside tabContent, tagging each view with its entry so click handlers can
 * map a view back to its data. The layout flags set by the setters are read only during refresh
 * and rebuild, so they take effect on the next refreshAvatars. Selection can be read from the
 * entries' flags (getSelectedAvatar) or from the icons' current background state
 * (getSelectedIconAvatar).
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.CustomHorizontalScrollview;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeadIconHorizontalScrollView extends FrameLayout {
    private boolean hasSelection;
    private boolean photoLayout;
    protected CustomHorizontalScrollview gameListView;
    protected LinearLayout tabContent;
    private Context context;
    private String userId;
    private View.OnClickListener itemClickListener;
    /**
     * Model list, cleared and refilled on each refresh in JSON order, holding only entries that
     * have a non-empty smallUrl.
     */
    private List<AvatarInfo> avatars = new ArrayList<>();
    /**
     * Avatar value that marks an entry as the add button: IconView skins such an entry instead of
     * loading an image, and isAddIcon compares against it.
     */
    private String addIconTag = "headicon_add";
    /**
     * When true and photoLayout is false, the first icon is 50dp square instead of 40dp.
     */
    private boolean enlargeOthers = false;
    /**
     * Passed to every IconView as roundFlag, which makes its image oval.
     */
    private boolean itemSelected = false;
    private ImageView addIconView;
    /**
     * The default avatar icon is used both while an image loads and when it fails.
     */
    private ImageOptions avatarOptions = new ImageOptions().placeholder(AppResources.Drawable2.default_avatar_icon).error(AppResources.Drawable2.default_avatar_icon);
    private boolean canAddAvatar = true;
    /**
     * Changed only in CF mode by rebuildIcons; stays true otherwise.
     */
    private boolean multiIconVisible = true;

    public HeadIconHorizontalScrollView(Context context) {
        super(context);
        initView(context);
    }

    public HeadIconHorizontalScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public HeadIconHorizontalScrollView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView(context);
    }

    /**
     * Usable straight after construction, because initView sets addIconView in every constructor.
     */
    public void setAddIconResource(int resource) {
        this.addIconView.setImageResource(resource);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the root's XML layout params are not applied; addView
        // below attaches it with this FrameLayout's defaults.
        View customView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.common_headicon_horiscroll_view, null);
        this.gameListView = (CustomHorizontalScrollview) customView.findViewById(AppResources.ViewIds.game_list);
        this.tabContent = (LinearLayout) customView.findViewById(AppResources.ViewIds.tabContent);
        this.addIconView = (ImageView) customView.findViewById(AppResources.ViewIds.iv_add);
        addView(customView);
    }

    /**
     * No icons are built until this runs, because rebuildIcons does nothing while context is null;
     * passing null to refreshAvatars selects the first entry.
     */
    public void bind(String userId, Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.userId = userId;
        this.itemClickListener = onClickListener;
        refreshAvatars(null);
    }

    /**
     * avatarInfo is the entry to keep selected; it is matched by smallUrl, not by equals, which
     * compares the avatar name. If no new entry has that smallUrl, none is selected.
     */
    public void refreshAvatars(AvatarInfo avatarInfo) {
        this.avatars.clear();
        JSONArray appContactAvatars = AppContactManager.getInstance().getAppContactAvatars(NumberUtil.parseLong(this.userId));
        for (int i = 0; i < appContactAvatars.length(); i++) {
            try {
                JSONObject avatarJson = appContactAvatars.getJSONObject(i);
                String avatar = avatarJson.optString("avatar", "");
                // Keeps avatar non-empty, since equals and hashCode of AvatarInfo rely on it.
                if (TextUtils.isEmpty(avatar)) {
                    avatar = "default_avatar";
                }
                String smallUrl = avatarJson.optString("smallUrl", "");
                String originUrl = avatarJson.optString("originUrl", "");
                int report = avatarJson.optInt("report", 0);
                // Skipped elements still advance i, so with a null avatarInfo and JSON entries [no
                // smallUrl, A, B], i == 0 is the skipped one and neither A nor B is selected.
                if (!TextUtils.isEmpty(smallUrl)) {
                    AvatarInfo newAvatar = new AvatarInfo(avatar, smallUrl, originUrl, report);
                    // select the previously selected avatar, or the first one when none is given
                    if (avatarInfo != null) {
                        if (smallUrl.equals(avatarInfo.smallUrl)) {
                            newAvatar.selected = true;
                        }
                    } else if (i == 0) {
                        newAvatar.selected = true;
                    }
                    this.avatars.add(newAvatar);
                }
            } catch (Exception e) {
                // A malformed element is logged and skipped; the remaining elements are still
                // read.
                e.printStackTrace();
            }
        }
        LoginInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Hidden by default. It is shown only for the logged-in user's
        // own page, with adding enabled and fewer than 10 avatars.
        this.addIconView.setVisibility(View.GONE);
        // The limit is strict: with 9 avatars the add button shows, with 10 it stays hidden.
        if (TextUtils.equals(platformAccountInfo.accessToken, this.userId) && this.canAddAvatar && this.avatars.size() < 10) {
            this.addIconView.setVisibility(View.VISIBLE);
        }
        rebuildIcons();
    }

    /**
     * Reads the flags set during refresh, so it does not follow selection changes made later on
     * the icons; returns null when no entry was selected.
     */
    public AvatarInfo getSelectedAvatar() {
        if (this.avatars == null || this.avatars.isEmpty()) {
            return null;
        }
        for (AvatarInfo avatarInfo : this.avatars) {
            if (avatarInfo != null && avatarInfo.selected) {
                return avatarInfo;
            }
        }
        return null;
    }

    /**
     * Reads each icon's background selected state and returns the first selected one in child
     * order; with one icon or none it returns null, even if that icon is highlighted.
     */
    public AvatarInfo getSelectedIconAvatar() {
        if (this.tabContent != null && this.tabContent.getChildCount() > 1) {
            for (int i = 0; i < this.tabContent.getChildCount(); i++) {
                View childAt = this.tabContent.getChildAt(i);
                if (childAt != null && (childAt instanceof IconView) && ((IconView) childAt).isIconSelected()) {
                    return ((IconView) childAt).avatarInfo;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same more-than-one-child guard, so a single icon keeps its highlight;
     * AvatarInfo.selected is not changed, so getSelectedAvatar still reports the old choice.
     */
    public void clearIconSelection() {
        if (this.tabContent != null && this.tabContent.getChildCount() > 1) {
            for (int i = 0; i < this.tabContent.getChildCount(); i++) {
                View childAt = this.tabContent.getChildAt(i);
                if (childAt != null && (childAt instanceof IconView)) {
                    ((IconView) childAt).setIconSelected(false);
                }
            }
        }
    }

    /**
     * Removes every child and rebuilds from a copy of avatars; the add button is not part of
     * tabContent and is not touched here.
     */
    private void rebuildIcons() {
        LinearLayout.LayoutParams layoutParams;
        if (this.context != null) {
            this.tabContent.removeAllViews();
            ArrayList<AvatarInfo> arrayList = new ArrayList<>();
            if (this.avatars != null && this.avatars.size() > 0) {
                arrayList.addAll(this.avatars);
            }
            boolean isFirst = true;
            for (AvatarInfo avatarInfo : arrayList) {
                if (avatarInfo != null) {
                    IconView iconView = new IconView(getContext(), avatarInfo, this.itemSelected, this.photoLayout);
                    // getAvatarIndex and isAddIcon read this tag to map a clicked view back to its
                    // entry.
                    iconView.setTag(avatarInfo);
                    if (this.itemClickListener != null) {
                        // One shared listener serves every icon; it tells them apart by the tag.
                        iconView.setOnClickListener(this.itemClickListener);
                    }
                    if (this.photoLayout) {
                        // Width 0 with weight 1 and height MATCH_PARENT (-1) splits the row
                        // equally among all icons.
                        this.tabContent.addView(iconView, new LinearLayout.LayoutParams(0, -1, 1.0f));
                    } else {
                        int normalSize = DensityUtils.dip2px(this.context, 40.0f);
                        int largeSize = DensityUtils.dip2px(this.context, 50.0f);
                        int margin = DensityUtils.dip2px(this.context, 2.0f);
                        // The inner image and the cell get the same size, so the image fills its
                        // cell.
                        RoundedImageView iconImage = (RoundedImageView) iconView.findViewById(AppResources.ViewIds.personal_head_icon);
                        // only the first icon is drawn larger
                        if (this.enlargeOthers && isFirst) {
                            iconImage.getLayoutParams().width = largeSize;
                            iconImage.getLayoutParams().height = largeSize;
                            layoutParams = new LinearLayout.LayoutParams(largeSize, largeSize, 1.0f);
                        } else {
                            iconImage.getLayoutParams().width = normalSize;
                            iconImage.getLayoutParams().height = normalSize;
                            layoutParams = new LinearLayout.LayoutParams(normalSize, normalSize, 1.0f);
                        }
                        layoutParams.leftMargin = margin;
                        layoutParams.rightMargin = margin;
                        this.tabContent.addView(iconView, layoutParams);
                        isFirst = false;
                    }
                }
            }
            // In CF mode the whole view hides when it holds one icon or none, for example 2 icons
            // keep it VISIBLE and 1 makes it GONE; outside CF mode visibility is left as is.
            if (GameManager.isCFIP()) {
                if (this.tabContent.getChildCount() > 1) {
                    this.multiIconVisible = true;
                    setVisibility(View.VISIBLE);
                    return;
                }
                this.multiIconVisible = false;
                setVisibility(View.GONE);
            }
        }
    }

    public boolean isMultiIconVisible() {
        return this.multiIconVisible;
    }

    /**
     * Counts model entries only; the add button is never among them.
     */
    public int getAvatarCount() {
        return this.avatars.size();
    }

    /**
     * Matches by reference, not equals; returns 0 both for the first entry and for a view whose
     * tag is missing, not an AvatarInfo, or not in the list.
     */
    public int getAvatarIndex(View view) {
        int index = 0;
        Object tag = view.getTag();
        if (!(tag == null || !(tag instanceof AvatarInfo))) {
            for (int i = 0; i < this.avatars.size(); i++) {
                if (this.avatars.get(i) == ((AvatarInfo) tag)) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * True when the tagged entry's avatar equals addIconTag.
     */
    public boolean isAddIcon(View view) {
        boolean isAdd = false;
        AvatarInfo avatarInfo = (AvatarInfo) view.getTag();
        if (!TextUtils.isEmpty(avatarInfo.avatar) && TextUtils.equals(avatarInfo.avatar, this.addIconTag)) {
            isAdd = true;
        }
        return isAdd;
    }

    public void setHasSelection(boolean hasSelection) {
        this.hasSelection = hasSelection;
    }

    /**
     * This and the setters below take effect only when refreshAvatars next runs and rebuilds the
     * icons.
     */
    public void setEnlargeOthers(boolean enlargeOthers) {
        this.enlargeOthers = enlargeOthers;
    }

    public void setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
    }

    public void setPhotoLayout(boolean photoLayout) {
        this.photoLayout = photoLayout;
    }

    public void setAddEnabled(boolean enabled) {
        this.canAddAvatar = enabled;
    }

    /**
     * Equality and hash use only the avatar name, so two entries with different URLs but the same
     * name are equal; refreshAvatars matches selection by smallUrl instead.
     */
    public static class AvatarInfo {
        public String avatar;
        public String originUrl;
        /**
         * A value of 1 shows the report marker on the icon; any other value hides it.
         */
        public int report;
        /**
         * Sets the icon's initial highlight when its IconView is built.
         */
        public boolean selected = false;
        public String smallUrl;

        /**
         * report defaults to 0, so the report marker is hidden.
         */
        public AvatarInfo(String avatar, String smallUrl, String originUrl) {
            this.avatar = avatar;
            this.smallUrl = smallUrl;
            this.originUrl = originUrl;
            this.report = 0;
        }

        public AvatarInfo(String avatar, String smallUrl, String originUrl, int report) {
            this.avatar = avatar;
            this.smallUrl = smallUrl;
            this.originUrl = originUrl;
            this.report = report;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            return this.avatar.equals(((AvatarInfo) obj).avatar);
        }

        @Override
        public int hashCode() {
            return this.avatar.hashCode();
        }
    }

    /**
     * One avatar cell, built at once in the constructor from its entry; as an inner class it reads
     * addIconTag and avatarOptions of the enclosing view, and shows selection through the
     * background view's selected state.
     */
    public class IconView extends LinearLayout {
        private View bgView;
        private AvatarInfo avatarInfo;

        public IconView(Context context, AvatarInfo avatarInfo, boolean roundFlag, boolean photoStyle) {
            super(context);
            this.avatarInfo = avatarInfo;
            initView(context, roundFlag, photoStyle);
        }

        /**
         * Does nothing when the inflated layout has no background view.
         */
        public void setIconSelected(boolean selected) {
            if (this.bgView != null) {
                this.bgView.setSelected(selected);
            }
        }

        public boolean isIconSelected() {
            if (this.bgView != null) {
                return this.bgView.isSelected();
            }
            return false;
        }

        public void initView(Context context, boolean roundFlag, boolean photoStyle) {
            // When context or avatarInfo is null the cell stays an empty LinearLayout, and bgView
            // stays null.
            if (context != null && this.avatarInfo != null) {
                LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
                View cellView = photoStyle ? inflater.inflate(AppResources.LayoutIds.personal_scroll_photo_headicon, null) : inflater.inflate(AppResources.LayoutIds.personal_scroll_headicon, null);
                this.bgView = cellView.findViewById(AppResources.ViewIds.personal_head_icon_bg);
                RoundedImageView roundedImageView = (RoundedImageView) ViewUtils.findViewCached(cellView, AppResources.ViewIds.personal_head_icon);
                // CF mode removes the background drawable and uses square corners; otherwise
                // corners are 2dp.
                if (GameManager.isCFIP()) {
                    cellView.findViewById(AppResources.ViewIds.personal_head_icon_bg).setBackground(null);
                    roundedImageView.setCornerRadius(DensityUtils.dip2px(context, 0.0f));
                } else {
                    roundedImageView.setCornerRadius(DensityUtils.dip2px(context, 2.0f));
                }
                roundedImageView.setOval(roundFlag);
                // The add entry gets the skinned add image; every other entry loads its smallUrl
                // with the shared options.
                if (TextUtils.equals(this.avatarInfo.avatar, HeadIconHorizontalScrollView.this.addIconTag)) {
                    SkinThemeManager.getInstance().applySkin(roundedImageView, new int[]{AppResources.StyleIds.SkinTheme_submit_moment_add_view}, SkinSupportType.Src);
                } else {
                    ImageRequests.displayImage(this.avatarInfo.smallUrl, roundedImageView, HeadIconHorizontalScrollView.this.avatarOptions);
                }
                if (this.avatarInfo.report == 1) {
                    cellView.findViewById(AppResources.ViewIds.report_icon).setVisibility(View.VISIBLE);
                } else {
                    cellView.findViewById(AppResources.ViewIds.report_icon).setVisibility(View.GONE);
                }
                // Mirrors avatarInfo.selected only at build time; later clicks change bgView and
                // not the entry.
                if (this.bgView != null) {
                    if (this.avatarInfo.selected) {
                        this.bgView.setSelected(true);
                    } else {
                        this.bgView.setSelected(false);
                    }
                }
                addView(cellView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            }
        }
    }
}
