/*
 * Standalone screen listing one official account's notification switches. onCreate asks the server
 * for the account's settings with OffAccountSettingScene and registers for ON_STG_OFFICIAL_MOD. It
 * then draws rows at once from the settings JSON cached in local storage. When that event arrives,
 * the rows are cleared and rebuilt from storage. Each row's checkbox sends a
 * SetOfficialSwitchRequest with the row's type and new state, and the event registration is
 * dropped in onDestroy.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.netscene.OffAccountSettingScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetOfficialSwitchRequest;
import com.tencent.gamehelper.storage.OfficialAccountsStorage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficialSwitchSettingActivity extends BaseActivity implements EventListener2 {
    private String platformAccountId = null;
    private int officialAccountId = -1;
    private LinearLayout switchContainer = null;
    private EventRegistrar eventCenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppRes.StringRes.title_msg_switch);
        setContentView(AppRes.LayoutRes.activity_official_switch_setting);

        switchContainer = (LinearLayout) findViewById(AppRes.IdRes.ll_container);

        LoginInfo platformAccount = AccountMgr.getInstance().getPlatformAccountInfo();
        platformAccountId = (platformAccount == null) ? "" : platformAccount.accessToken;
        officialAccountId = getIntent().getIntExtra("accountId", -1);

        OffAccountSettingScene settingScene = new OffAccountSettingScene(platformAccountId, officialAccountId);
        SceneCenter.getInstance().send(settingScene);
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_STG_OFFICIAL_MOD, this);

        // Rows come from whatever storage holds now, so the list shows before the settings request
        // completes.
        loadSwitchItems();
    }

    private void loadSwitchItems() {
        String accountIdStr = "" + officialAccountId;
        List<OfficialAccountsItem> officialAccountsList = OfficialAccountsStorage.getInstance().getSelectItemList("f_accountId = ?", new String[]{accountIdStr});
        if (officialAccountsList != null && officialAccountsList.size() > 0) {
            OfficialAccountsItem item = officialAccountsList.get(0);
            try {
                // f_settings is read as a JSON array of objects with type, name and notify. A
                // parse error stops further rows, but rows already added stay.
                JSONArray settingsArr = new JSONArray(item.f_settings);
                for (int i = 0; i < settingsArr.length(); i++) {
                    JSONObject settingObj = settingsArr.getJSONObject(i);
                    // For missing keys, optString gives "" and optInt gives 0, so such a row shows
                    // unchecked.
                    addSwitchItem(settingObj.optString("type"), settingObj.optString("name"), settingObj.optInt("notify"));
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addSwitchItem(final String type, String name, int notify) {
        // Inflated without a parent; the layout params are supplied at addView instead.
        View switchItemView = getLayoutInflater().inflate(AppRes.LayoutRes.official_switch_item, null);
        TextView switchNameTextView = (TextView) switchItemView.findViewById(AppRes.IdRes.item_switch_name);
        switchNameTextView.setText(name);
        final CheckBox switchBox = (CheckBox) switchItemView.findViewById(AppRes.IdRes.item_switch);
        // Only a notify value of exactly 1 starts the box checked.
        switchBox.setChecked(notify == 1);
        switchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the tap: checked sends 1, unchecked sends 0.
                int status = switchBox.isChecked() ? 1 : 0;
                SetOfficialSwitchRequest request = new SetOfficialSwitchRequest(platformAccountId, officialAccountId, type, status);
                SceneCenter.getInstance().send(request);
            }
        });
        // Each row is 45dp high with a 1dp bottom gap, both converted to pixels for this screen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(OfficialSwitchSettingActivity.this, 45));
        layoutParams.bottomMargin = DisplayUtil.dp2px(OfficialSwitchSettingActivity.this, 1);
        switchContainer.addView(switchItemView, layoutParams);
    }

    @Override
    public void eventProc(EventId eventid, Object eventObj) {
        switch (eventid) {
            case ON_STG_OFFICIAL_MOD:
                // The event may arrive off the main thread, so the rebuild is posted to the UI
                // thread and skipped once the activity is finishing.
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first keeps a reload from adding the rows a second time.
                            switchContainer.removeAllViews();
                            loadSwitchItems();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterAll stops events from reaching the destroyed activity.
        eventCenter.unregisterAll();
    }
}
