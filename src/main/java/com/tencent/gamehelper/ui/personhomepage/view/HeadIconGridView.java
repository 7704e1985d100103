/*
 * Shows a user's avatars as a five-column drag-and-drop grid, read through AppContactManager for
 * the account id. setup must run first: it creates the AvatarManager, attaches the adapter and
 * listeners, loads the cached avatars and requests fresh ones. When that request ends, a contact
 * info scene is sent for the signed-in user. For the signed-in user's own grid an add tile is
 * appended and editing is enabled, and the item touch listener submits the current order of real
 * avatar keys.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.netscene.AppContactInfoScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.personhomepage.AvatarManager;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.dragdropgrid.DragDropGridAdapter;
import com.tencent.gamehelper.view.dragdropgrid.DragDropGridView;
import com.tencent.common.util.JsonUtil;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多头像九宫格
 */
public class HeadIconGridView extends DragDropGridView {
    private AvatarManager presenter;
    private List<AvatarItem> avatarItems = new ArrayList<>();
    /**
     * This sentinel key marks the add tile; it doubles as that tile's URL and is left out of order
     * reports.
     */
    private String addButtonTag = "headicon_add";//加号tag
    private Context context;
    private String accountId;
    /**
     * The default avatar drawable is both the placeholder and the error image.
     */
    private ImageOptions avatarOptions = new ImageOptions().placeholder(
            R.drawable.default_avatar_icon).errorImage(
            R.drawable.default_avatar_icon);

    /**
     * Runs on each item touch event and always returns true. It keeps AvatarItems whose key is
     * non-empty and is neither the add tag nor "default_avatar", in the grid's current order. For
     * example, keys a, b and the add tag give "a,b".
     */
    private OnTouchListener reportTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            List<Object> imgLists = getItems();
            List<AvatarItem> reportList = new ArrayList<>();
            for (int i = 0; i < imgLists.size(); i++) {
                Object avatarObj = imgLists.get(i);
                if (avatarObj == null || !(avatarObj instanceof AvatarItem)) continue;
                AvatarItem avatar = (AvatarItem) avatarObj;
                if (!TextUtils.isEmpty(avatar.avatarKey) && !TextUtils.equals(avatar.avatarKey, addButtonTag) && !TextUtils.equals(avatar.avatarKey, "default_avatar")) {
                    reportList.add(avatar);
                }
            }

            // A single real avatar has no order to report, so nothing is submitted.
            if (reportList.size() > 1) {
                StringBuilder avatarKeys = new StringBuilder();
                for (int i = 0; i < reportList.size(); i++) {
                    AvatarItem avatar = reportList.get(i);
                    if (i < reportList.size() - 1) {
                        avatarKeys.append(avatar.avatarKey).append(',');
                    } else {
                        avatarKeys.append(avatar.avatarKey);
                    }
                }

                if (!TextUtils.isEmpty(avatarKeys)) {
                    presenter.submitAvatarOrder(avatarKeys.toString());
                    StatisticsReporter.reportAvatarChange();
                }
            }

            return true;
        }
    };

    public HeadIconGridView(Context context) {
        super(context);
    }

    public HeadIconGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadIconGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setup(String accId, Context ctx, OnClickListener clickListener) {
        // context must be set before the adapter inflates item views, and presenter must exist
        // before any touch report or refresh.
        context = ctx;
        accountId = accId;
        presenter = new AvatarManager(accountId);
        setAdapter(gridAdapter);
        setItemClickListener(clickListener);
        setItemTouchListener(reportTouchListener);
        loadAvatars();
        presenter.requestAvatars();
        presenter.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int sceneId, int errCode, String errMsg, JSONObject jsonObject, Object card) {
                sendAvatarRequest();
            }
        });
    }

    public void refresh() {
        // Valid only after setup, which creates presenter.
        presenter.requestAvatars();
    }

    private void sendAvatarRequest() {
        AppContactInfoScene avatarScene = new AppContactInfoScene(AccountMgr.getInstance().getMyselfUserId());
        SceneCenter.getInstance().send(avatarScene);
    }

    public void loadAvatars() {
        // Rebuilds the list from cached data. An empty avatar key becomes "default_avatar",
        // entries without smallUrl are skipped, and an entry that throws is logged and skipped
        // without stopping the loop.
        avatarItems.clear();
        JSONArray avatars = AppContactManager.getInstance().getAppContactAvatars(JsonUtil.toLong(accountId));
        for (int i = 0; i < avatars.length(); i++) {
            try {
                JSONObject jsonObject = avatars.getJSONObject(i);
                String avatar = jsonObject.optString("avatar", "");
                if (TextUtils.isEmpty(avatar)) avatar = "default_avatar";

                String smallUrl = jsonObject.optString("smallUrl", "");
                int reportFlag = jsonObject.optInt("report", 0);
                if (!TextUtils.isEmpty(smallUrl)) {
                    AvatarItem item = new AvatarItem(avatar, smallUrl, reportFlag);
                    avatarItems.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only the owner, found by comparing the platform account's userId with accountId as
        // strings, gets the add tile and editing. The tile is added while there are fewer than 10
        // avatars: 9 avatars get it as the tenth tile, and 10 get none.
        if (TextUtils.equals(AccountMgr.getInstance().getPlatformAccountInfo().userId, accountId)) {
            if (avatarItems.size() < 10) {
                avatarItems.add(new AvatarItem(addButtonTag, addButtonTag));
            }
            setEditable(true);
        } else {
            setEditable(false);
        }

        // The adapter reads avatarItems directly, so the grid picks up the rebuilt list here.
        notifyDataChanged();

    }

    private DragDropGridAdapter gridAdapter = new DragDropGridAdapter() {
        @Override
        public int getCount() {
            return avatarItems.size();
        }

        @Override
        public int getColumnCount() {
            return 5;
        }

        @Override
        public View getView(int position) {
            // Each call inflates a fresh item view from the application context.
            View itemView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.personal_headicon,null);
            RoundedImageView headIconView = (RoundedImageView) ViewUtils.findViewCached(itemView,R.id.personal_head_icon);

            AvatarItem avatarItem = (AvatarItem) getItem(position);

            // The add tile is square with the add icon in CF IP mode and shows the plain add icon
            // in gather plus new-common mode. Otherwise it is a square view whose image comes from
            // the skin theme.
            if (TextUtils.equals(avatarItem.avatarKey, addButtonTag)) {
                if (GameManager.isCFIP()) {
                    headIconView.setOval(false);
                    headIconView.setCornerRadius(0.0F);
                    headIconView.setImageResource(R.drawable.page_head_add_icon);
                } else if (GameManager.isCFTypeGatherGame() && GameManager.isNewCommon()) {
                    headIconView.setImageResource(R.drawable.page_head_add_icon);
                } else {
                    headIconView.setOval(false);
                    headIconView.setCornerRadius(0.0F);
                    SkinThemeManager.getInstance().addSkinView(headIconView, new int[] {
                            R.styleable.SkinTheme_submit_moment_add_view
                    }, SkinSupportType.Src);
                }
            } else {
                // Avatars are square in CF IP mode, and oval unless gather and new-common both
                // hold; in that last case the view keeps its layout shape.
                if (GameManager.isCFIP()) {
                    headIconView.setOval(false);
                    headIconView.setCornerRadius(0.0F);
                } else if (!GameManager.isCFTypeGatherGame() || !GameManager.isNewCommon()) {
                    headIconView.setOval(true);
                }
                ImageRequests.loadBackground(avatarItem.smallUrl, headIconView, avatarOptions);
            }

            // Report flag 1 shows the report marker; any other value hides it.
            if (avatarItem.reportFlag == 1) {
                itemView.findViewById(R.id.report_icon).setVisibility(VISIBLE);
            } else {
                itemView.findViewById(R.id.report_icon).setVisibility(GONE);
            }

            return itemView;
        }

        @Override
        public boolean isFixedView(View v) {
            // The add tile is the only fixed view, found by the sentinel key in the view's
            // AvatarItem tag.
            String tag = ((AvatarItem) v.getTag()).avatarKey;
            if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, addButtonTag)) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public Object getItem(int position) {
            return avatarItems.get(position);
        }

    };

    public int getItemCount() {
        return gridAdapter.getCount();
    }

    public boolean isAddButton(View v) {
        return gridAdapter.isFixedView(v);
    }

    public int getItemPosition(View view) {
        // Items are matched by identity, not equals, and the last match wins. A missing or
        // non-AvatarItem tag gives 0, the same as the first position.
        int position = 0;
        Object tag = view.getTag();
        if (tag == null || !(tag instanceof AvatarItem)) return position;

        for (int i = 0; i < avatarItems.size(); i++) {
            if (avatarItems.get(i) == (AvatarItem) tag) {
                position = i;
            }
        }
        return position;
    }

    /**
     * One grid entry: a key, a thumbnail URL and a report flag that is 0 unless given.
     */
    public static class AvatarItem {
        public String avatarKey;
        public String smallUrl;
        public int reportFlag;

        public AvatarItem(String avatar, String url) {
            this.avatarKey = avatar;
            this.smallUrl = url;
            this.reportFlag = 0;
        }

        public AvatarItem(String avatar, String url, int report) {
            this.avatarKey = avatar;
            this.smallUrl = url;
            this.reportFlag = report;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AvatarItem that = (AvatarItem) o;

            // Only avatarKey takes part, so two items with the same key are equal whatever their
            // URLs, and hashCode agrees.
            return avatarKey.equals(that.avatarKey);
        }

        @Override
        public int hashCode() {
            return avatarKey.hashCode();
        }
    }
}
