/*
 * Shows one on/off switch per official-account notification type for one account, each with a
 * horizontal row of game icons. Loading the content sends a settings request for the account,
 * registers for the ON_STG_OFFICIAL_MOD event and builds rows from whatever settings are already
 * stored. When that event arrives, the rows are cleared and rebuilt from storage. Toggling a
 * switch sends a SetOfficialSwitchRequest with the type and new state. openId and accountId are
 * set in onLoadContent and shared by both requests.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.base.ui.BaseHolderAdapter;
import com.tencent.base.ui.BaseViewHolder;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.LazyLoadFragment;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.netscene.OffAccountSettingScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetOfficialSwitchRequest;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.storage.OfficialAccountsStorage;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficialSwitchSettingFragment extends LazyLoadFragment implements EventListener2 {

    /**
     * Holder for one icon cell in a switch row's horizontal list; its gameIcon is filled by the
     * generated ViewBinding.
     */
    public static class GameIconHolder extends BaseViewHolder {
        @BindView(AppRes.IdRes.game_icon)
        protected ImageView gameIcon;

        @Override
        public int getLayoutId() {
            return AppRes.LayoutRes.official_switch_item_img;
        }
    }

    private static String TAG = "OfficialSwitchSettingFragment";
    /**
     * Set from the platform login's accessToken in onLoadContent, or an empty string when there is
     * no login info.
     */
    private String openId = null;
    /**
     * Stays -1 when the fragment has no arguments or no "accountId" entry, and that -1 is then
     * used in the storage query and both requests.
     */
    private int accountId = -1;
    private LinearLayout containerLayout = null;
    /**
     * Null until onLoadContent runs, which is why onDestroy checks it before unregistering.
     */
    private EventRegistrar eventHandle = null;

    /** Its switches are laid out in onLoadContent, into the lazy container. */
    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void onLoadContent(View contentView) {
        TLog.d(TAG, "onLoadContent");
        LayoutInflater.from(contentView.getContext()).inflate(AppRes.LayoutRes.activity_official_switch_setting, (ViewGroup) contentView, true);

        containerLayout = contentView.findViewById(AppRes.IdRes.ll_container);

        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        openId = loginInfo == null ? "" : loginInfo.accessToken;

        // put openId and accountId to scene
        Bundle bundle = getArguments();
        if (bundle != null) {
            accountId = bundle.getInt("accountId", -1);
        }
        // The request is sent before any rows exist; the rows first come from earlier stored
        // settings and are rebuilt when ON_STG_OFFICIAL_MOD fires.
        OffAccountSettingScene scene = new OffAccountSettingScene(openId, accountId);
        SceneCenter.getInstance().send(scene);

        eventHandle = new EventRegistrar();
        eventHandle.register(EventId.ON_STG_OFFICIAL_MOD, this);

        // 从本地存储加载开关列表
        ensureLoad();
    }

    /**
     * Reads only the first stored row for accountId and parses its f_settings as a JSON array of
     * objects holding type, name, notify and iconList. No stored row means no switches are added.
     * A parse error stops the loop, but rows added before it stay on screen.
     */
    private void ensureLoad() {
        List<OfficialAccountsItem> list = OfficialAccountsStorage.getInstance().getSelectItemList("f_accountId = ?", new String[]{"" + accountId});
        if (list != null) {
            if (list.size() > 0) {
                OfficialAccountsItem item = list.get(0);
                try {
                    JSONArray jsonArray = new JSONArray(item.f_settings);

                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject json = jsonArray.getJSONObject(i);

                        JSONArray jsonIcons = json.optJSONArray("iconList");
                        List<String> iconUrlArr = new ArrayList<String>();
                        // A missing iconList leaves the icon list empty; empty URLs are dropped,
                        // so ["a", "", "b"] gives two icons.
                        for (int j = 0; jsonIcons != null && j < jsonIcons.length(); ++j) {
                            String url = jsonIcons.optString(j);
                            if (!TextUtils.isEmpty(url)) {
                                iconUrlArr.add(url);
                            }
                        }

                        String type = json.optString("type");
                        String name = json.optString("name");
                        // optInt returns 0 when notify is absent or not a number, so such a switch
                        // starts unchecked.
                        int isNotify = json.optInt("notify");

                        addSwitchItem(type, name, isNotify, iconUrlArr);

                        TLog.d(TAG, String.format("name=%s type=%s notify=%s icons=%s", name, type, isNotify, iconUrlArr));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inflates one row without attaching it, so that the row is added to containerLayout only once
     * it is filled in.
     */
    private void addSwitchItem(String type, String name, int notify, List<String> iconList) {
        View item = LayoutInflater.from(getContext()).inflate(AppRes.LayoutRes.official_switch_item, containerLayout, false);

        TextView text = item.findViewById(AppRes.IdRes.item_switch_name);
        text.setText(name);

        CheckBox switchButton = item.findViewById(AppRes.IdRes.item_switch);
        // Only a notify value of exactly 1 shows as on; 0, 2 or -1 all show as off.
        switchButton.setChecked(notify == 1);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already toggled when onClick runs, so this is the new state,
                // sent as 1 or 0; nothing is written to storage here.
                int isChecked = switchButton.isChecked() ? 1 : 0;

                SetOfficialSwitchRequest request = new SetOfficialSwitchRequest(openId, accountId, type, isChecked);
                SceneCenter.getInstance().send(request);
            }
        });

        BaseHolderAdapter<GameIconHolder, String> adapter = new BaseHolderAdapter<GameIconHolder, String>() {
            @Override
            public void bindView(GameIconHolder gameIconHolder, String itemData, int i) {
                String url = getItem(i);
                WGImageLoader.loadInto(url, gameIconHolder.gameIcon);
            }
        };
        HorizontalListView listview = item.findViewById(AppRes.IdRes.horizontal_game_icon_listview);
        listview.setAdapter(adapter);
        adapter.setItems(iconList);

        containerLayout.addView(item);
    }

    @Override
    public void eventProc(EventId id, Object data) {
        switch (id) {
            case ON_STG_OFFICIAL_MOD: {
                if (!isDestroyedOrFinishing()) {
                    runSafely(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first keeps ensureLoad from adding a second copy of every
                            // row.
                            containerLayout.removeAllViews();
                            ensureLoad();

                        }
                    });
                }
            } break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops events reaching this fragment after it is destroyed.
        super.onDestroy();
        if (eventHandle != null) {
            eventHandle.unregisterAll();
        }
    }
}
