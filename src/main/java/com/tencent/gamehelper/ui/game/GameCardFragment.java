/*
 * Shows one game card for a role and lets the card be long-pressed to start a drag. onCreateView
 * inflates and binds the views and reads the "gameCardInfo" GameInfoItem and "roleId" from the
 * arguments. onViewCreated then sends a NewRoleCardScene for that role and game. The callback
 * turns the response's "data.gameList" into GameInfoItems and, on the UI thread, binds only the
 * first one. The long-press drag uses the ViewHolder and ItemTouchHelper passed to setDragHelper.
 */
package com.tencent.gamehelper.ui.game;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NewRoleCardScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.moment.model.GameInfoItem;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.ImageLoadHelper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameCardFragment extends Fragment{

    /**
     * All of these are looked up once in bindViews and then filled by bindData.
     */
    TextView gameNameView, gameDescView, keyName1View, keyValue1View, keyName2View, keyValue2View,
            keyName3View, keyValue3View, roleCountView, onlineTextView, gameYearView;
    ImageView gameIconView, roleBgView, gameLevelView;
    LinearLayout roleCountLayout, valueLayout1, valueLayout2, valueLayout3;

    private GameInfoItem gameInfo;

    /**
     * Read from the arguments; Bundle.getLong gives 0 when the key is absent.
     */
    private long roleId;

    /**
     * This and touchHelper are set only through setDragHelper and read by the long-press listener.
     */
    private RecyclerView.ViewHolder viewHolder;

    private ItemTouchHelper touchHelper;

    private ImageView moreIcon;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means the root's layout_* attributes are not applied from
        // the layout file.
        View contentView = inflater.inflate(AppResources.LayoutIds.item_new_common_game_card_layout, null);
        bindViews(contentView);
        // gameInfo must be set here because loadRoleCount reads gameInfo.gameId, and onViewCreated
        // runs after onCreateView returns.
        gameInfo = (GameInfoItem)getArguments().getSerializable("gameCardInfo");
        roleId = getArguments().getLong("roleId");
        return contentView;
    }

    /**
     * 设置长按拖拽所用的ViewHolder和ItemTouchHelper
     */
    public void setDragHelper(RecyclerView.ViewHolder holder, ItemTouchHelper helper) {
        viewHolder = holder;
        touchHelper = helper;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new request is sent each time the view is created.
        loadRoleCount();
    }

    private void loadRoleCount() {
        long mainUserId = AccountMgr.getInstance().getMyselfUserId();
        // Arguments in order: roleId, the signed-in user's id, 0L, and the card's game id.
        NewRoleCardScene scene = new NewRoleCardScene(roleId, mainUserId, 0L, gameInfo.gameId);
        scene.setCallback(netCallback);
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Always returns a list, possibly empty. A "gameList" entry that is not a JSON object makes
     * getJSONObject throw, and that entry alone is skipped; for example, three entries with a bad
     * second give two items. Any other exception stops parsing and returns what was collected.
     */
    public List<GameInfoItem> parseGameList(JSONObject result, boolean isMore) {
        List<GameInfoItem> data = new ArrayList<>();

        try {
            // optInt defaults to 0, so a missing key means no channel refresh is posted.
            boolean isRefreshChan = (result.optInt("isRefreshChan", 0) == 1);

            if (!isMore && isRefreshChan) {
                EventCenter.getInstance().postArgs(EventId.ON_REFRESH_CHANNELS);
            }
            JSONArray subscribeGameLists = result.optJSONArray("gameList");
            if (subscribeGameLists != null && subscribeGameLists.length() > 0) {
                for (int index = 0, len = subscribeGameLists.length(); index < len; index++) {
                    try {
                        data.add(GameInfoItem.initGameInfoFromJson(subscribeGameLists.getJSONObject(index)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private void bindViews(View root) {
        gameNameView     = (TextView) root.findViewById(AppResources.ViewIds.game_name);
        gameDescView     = (TextView) root.findViewById(AppResources.ViewIds.game_desc);

        gameIconView     = (ImageView)root.findViewById(AppResources.ViewIds.game_icon);
        roleBgView = (ImageView) root.findViewById(AppResources.ViewIds.role_image_bg);

        keyName1View     = (TextView) root.findViewById(AppResources.ViewIds.key_name1);
        keyValue1View    = (TextView) root.findViewById(AppResources.ViewIds.key_value1);
        keyName2View     = (TextView) root.findViewById(AppResources.ViewIds.key_name2);
        keyValue2View    = (TextView) root.findViewById(AppResources.ViewIds.key_value2);
        keyName3View     = (TextView) root.findViewById(AppResources.ViewIds.key_name3);
        keyValue3View    = (TextView) root.findViewById(AppResources.ViewIds.key_value3);
        roleCountView    = (TextView) root.findViewById(AppResources.ViewIds.role_count);
        roleCountLayout  = (LinearLayout) root.findViewById(AppResources.ViewIds.role_count_layout);
        valueLayout1     = (LinearLayout) root.findViewById(AppResources.ViewIds.value_layout1);
        valueLayout2     = (LinearLayout) root.findViewById(AppResources.ViewIds.value_layout2);
        valueLayout3     = (LinearLayout) root.findViewById(AppResources.ViewIds.value_layout3);
        gameLevelView = (ImageView) root.findViewById(AppResources.ViewIds.game_level_image);
        onlineTextView = (TextView) root.findViewById(AppResources.ViewIds.online_text);
        gameYearView   = (TextView) root.findViewById(AppResources.ViewIds.game_year);
        moreIcon       = (ImageView) root.findViewById(AppResources.ViewIds.iv_more);
        // The "more" icon is always hidden on this card.
        moreIcon.setVisibility(View.GONE);

        rootView = root;

        // Returning false leaves the long press unconsumed.
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // touchHelper and viewHolder come from setDragHelper.
                touchHelper.startDrag(viewHolder);
                return false;
            }
        });
    }

    /**
     * Objects other than GameInfoItem are ignored. An empty name or description leaves the earlier
     * text in place, while empty image URLs, key values and role count are replaced by defaults.
     */
    public void bindData(Object data) {
        if ((data instanceof GameInfoItem)) {
            GameInfoItem gameItem = (GameInfoItem) data;
            if (!TextUtils.isEmpty(gameItem.gameName)) {
                gameNameView.setText(gameItem.gameName);
            }

            if (!TextUtils.isEmpty(gameItem.gameDesc)) {
                gameDescView.setText(gameItem.gameDesc);
            }

            if (!TextUtils.isEmpty(gameItem.gameIcon)) {
                ImageLoadHelper.loadImageWithDefault(gameItem.gameIcon, gameIconView);
            }
            else {
                // An empty URL still goes through the loader, so the default image is shown
                // instead of keeping an older one.
                ImageLoadHelper.loadImageWithDefault("", gameIconView);
            }

            if (!TextUtils.isEmpty(gameItem.gameBgUrl)) {
                ImageRequests.loadImageWithOptions(gameItem.gameBgUrl, roleBgView, DefaultImageOptions.emptyImageOptions);
            }
            else {
                ImageRequests.loadImageWithOptions("", roleBgView, DefaultImageOptions.emptyImageOptions);
            }
            ImageRequests.loadImage(gameItem.gameLevelIcon, gameLevelView);

            if (!TextUtils.isEmpty(gameItem.key1)) {
                keyName1View.setText(gameItem.key1);
                valueLayout1.setVisibility(View.VISIBLE);
            }
            else {
                // INVISIBLE keeps the slot's space, so the other key columns do not shift.
                valueLayout1.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(gameItem.key2)) {
                keyName2View.setText(gameItem.key2);
                valueLayout2.setVisibility(View.VISIBLE);
            }
            else {
                valueLayout2.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(gameItem.key3)) {
                keyName3View.setText(gameItem.key3);
                valueLayout3.setVisibility(View.VISIBLE);
            }
            else {
                valueLayout3.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(gameItem.keyValue1)) {
                keyValue1View.setText(gameItem.keyValue1);
            }
            else {
                // A missing value shows "--" while its label may still be visible.
                keyValue1View.setText("--");
            }

            if (!TextUtils.isEmpty(gameItem.keyValue2)) {
                keyValue2View.setText(gameItem.keyValue2);
            }
            else {
                keyValue2View.setText("--");
            }

            if (!TextUtils.isEmpty(gameItem.keyValue3)) {
                keyValue3View.setText(gameItem.keyValue3);
            }
            else {
                keyValue3View.setText("--");
            }

            if (!TextUtils.isEmpty(gameItem.roleCount)){
                roleCountView.setText(gameItem.roleCount);
            }
            else {
                roleCountView.setText("0");
            }

            // Only 1 counts as online; any other value shows the offline text and icon.
            if (gameItem.gameOnline == 1) {
                onlineTextView.setText("在线");
                // Resources need an attached activity; when detached, only the text changes and
                // the icon stays as before.
                if (getActivity() != null) {
                    Drawable onLineIcon = getActivity().getResources().getDrawable(AppResources.Drawable2.game_online_icon);
                    // setCompoundDrawables draws using the bounds already set, so they are set to
                    // the drawable's minimum size first.
                    onLineIcon.setBounds(0, 0, onLineIcon.getMinimumWidth(), onLineIcon.getMinimumHeight());
                    onlineTextView.setCompoundDrawables(onLineIcon, null, null, null);
                }
            }
            else {
                onlineTextView.setText("离线");
                if (getActivity() != null) {
                    Drawable onLineIcon = getActivity().getResources().getDrawable(AppResources.Drawable2.game_offline_icon);
                    onLineIcon.setBounds(0, 0, onLineIcon.getMinimumWidth(), onLineIcon.getMinimumHeight());
                    onlineTextView.setCompoundDrawables(onLineIcon, null, null, null);
                }
            }

            // GONE, unlike the key slots, removes the age view's space entirely.
            if (TextUtils.isEmpty(gameItem.roleAge)) {
                gameYearView.setVisibility(View.GONE);
            }
            else {
                gameYearView.setText(gameItem.roleAge);
                gameYearView.setVisibility(View.VISIBLE);
            }
        }
    }

    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, final int errCode, final String errMsg, final JSONObject json, Object model) {
            // If "data" is missing, data stays an empty JSONObject, parseGameList returns an empty
            // list, and nothing is bound.
            if (flag == 0 && errCode == 0) {
                JSONObject data = new JSONObject();
                try {
                    data = json.getJSONObject("data");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                // Parsing runs on the callback's thread; only the view updates are posted to the
                // UI thread.
                final List<GameInfoItem> results = parseGameList(data, false);
                // The callback can arrive after the fragment has detached; with no activity, the
                // result is dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first parsed game is shown on this card.
                            if (!results.isEmpty()) {
                                bindData(results.get(0));
                            }
                        }
                    });
                }
            }
            else {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure, the server's message is shown as a toast and the card is
                            // left unchanged.
                            TGTToast.showToast(errMsg);
                        }
                    });
                }
            }
        }
    };

}
