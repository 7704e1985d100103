/*
 * A settings screen that lists message folders, each with a checkbox. Its state is stored per user
 * in GlobalPrefs, under a folder key with the user id appended. On create, the activity binds the
 * list through ButterKnife, fills folderIds from getDefaultFolderIds and sends a ConfigScene,
 * whose reply only redraws the list. Toggling a checkbox saves the new value at once and posts a
 * folder-data-change event. For the stranger folder the value is also sent to the server, and a
 * failed reply writes back the old value, posts the event again and redraws the list with a
 * failure toast.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.ConfigScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.StrangerFolderScene;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description 消息夹设置
 */

public class MsgFolderSetActivity extends BaseActivity {

    @BindView(AppResources.ViewIds.listview)
    ListView mListView;

    /**
     * Folder ids shown as rows, in order. getView handles ids 4 through 7; any other id gets no
     * label, key or checked state of its own.
     */
    private List<Integer> folderIds = new ArrayList<>();

    /**
     * Built by the field initializer; it reads folderIds through the outer instance.
     */
    private BaseAdapter adapter = new FolderSetAdapter();

    private Role currentRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutIds.activity_msg_folder_set);

        bindViews();

        initData();
    }

    private void bindViews() {
        ButterKnife.bind(this);
    }

    private void initData() {
        currentRole = AccountMgr.getInstance().getCurrentRole();

        folderIds.addAll(getDefaultFolderIds());

        // With only one folder listed, the title names that folder. The default list holds only 4,
        // so the title becomes the stranger-folder setting.
        if (folderIds.size() == 1) {
            setTitle(getString(AppResources.StringIds.setting_stranger_folder));
        }

        mListView.setAdapter(adapter);

        ConfigScene configScene = new ConfigScene();
        // The callback ignores the error code and redraws in every case. The redraw is posted
        // through runOnUiThread and skipped once the activity is destroyed.
        configScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int id, int errCode, String errString, JSONObject response, Object request) {
                if (!isDestroyed_()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().send(configScene);
    }

    /**
     * 默认消息夹id列表
     */
    public static List<Integer> getDefaultFolderIds() {
        // Builds a new list on each call, so callers can add to it. It holds only folder 4, which
        // getView labels as the stranger folder.
        List<Integer> list = new ArrayList<>();
        list.add(4);
        return list;
    }

    private class FolderSetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folderIds.size();
        }

        @Override
        public Object getItem(int position) {
            return folderIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            View view;
            if (convertView == null) {
                // Rows are inflated without a parent and reused through convertView, so every
                // field below is reset on each call.
                view = LayoutInflater.from(getApplicationContext()).inflate(AppResources.LayoutIds.item_folder_set, null);
            } else {
                view = convertView;
            }
            TextView textView = (TextView) ViewUtils.findViewCached(view, AppResources.ViewIds.textview);
            CheckBox checkBox = (CheckBox) ViewUtils.findViewCached(view, AppResources.ViewIds.checkbox);

            int folderId = (Integer) getItem(position);
            AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
            // Prefs keys are per user: the folder key followed by the user id. For example, user
            // 123 gives "KEY_STRANGER_FOLDER123". With no self contact, the signed-in user id is used.
            long userId = mySelf == null ? AccountMgr.getInstance().getMyselfUserId() : mySelf.f_userId;
            boolean isChecked = false;
            switch (folderId) {
                case 4:
                    textView.setText(getString(AppResources.StringIds.setting_stranger_folder));
                    isChecked = GlobalPrefs.getInstance().getBoolean("KEY_STRANGER_FOLDER" + userId);
                    // The tag holds the bare key; checkListener appends the current user id when
                    // the box is toggled.
                    checkBox.setTag("KEY_STRANGER_FOLDER");
                    break;
                case 5:
                    textView.setText(getString(AppResources.StringIds.setting_battle_folder));
                    isChecked = GlobalPrefs.getInstance().getBoolean("KEY_BATTLE_FOLDER" + userId);
                    checkBox.setTag("KEY_BATTLE_FOLDER");
                    break;
                case 6:
                    textView.setText(getString(AppResources.StringIds.setting_live_folder));
                    isChecked = GlobalPrefs.getInstance().getBoolean("KEY_LIVE_FOLDER" + userId);
                    checkBox.setTag("KEY_LIVE_FOLDER");
                    break;
                case 7:
                    textView.setText(getString(AppResources.StringIds.setting_self_group_folder));
                    isChecked = GlobalPrefs.getInstance().getBoolean("KEY_SELF_GROUP_FOLDER" + userId);
                    checkBox.setTag("KEY_SELF_GROUP_FOLDER");
                    break;
            }
            // Detached first, so the redraw after a failed sync does not count as a toggle.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(isChecked);
            checkBox.setOnCheckedChangeListener(checkListener);
            return view;
        }

        /**
         * One listener is shared by every row. It takes the prefs key from the box's tag, so a box
         * without a String tag is ignored.
         */
        private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                Object tag = compoundButton.getTag();
                if (tag == null || !(tag instanceof String))
                    return;
                final String key = (String) tag;

                AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
                // Uses the same user-id fallback as getView, so the write goes to the same key
                // that getView reads.
                final long userId = mySelf == null ? AccountMgr.getInstance().getMyselfUserId() : mySelf.f_userId;

                // The value is saved before any server reply, so the new state shows at once.
                GlobalPrefs.getInstance().putBoolean(key + userId, isChecked);

                // The event is posted with a null payload, so it only signals a change.
                EventCenter.getInstance().post(EventId.ON_SESSION_FOLDER_DATA_CHANGE, (Object) null);

                // The stranger folder setting is also synced to the server
                if ("KEY_STRANGER_FOLDER".equals(key)) {
                    // The server gets 1 for on and 0 for off.
                    StrangerFolderScene scene = new StrangerFolderScene(isChecked ? 1 : 0);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int id, int errCode, String errString, JSONObject response, Object request) {
                            // On failure the saved value goes back to what it was before the toggle.
                            if (id != 0 || errCode != 0) {
                                GlobalPrefs.getInstance().putBoolean(key + userId, !isChecked);
                                EventCenter.getInstance().post(EventId.ON_SESSION_FOLDER_DATA_CHANGE, (Object) null);
                            }
                            // The prefs rollback above runs even after the activity is destroyed;
                            // only the toast and the redraw need a live activity.
                            if (!isDestroyed_()) {
                                if (id != 0 || errCode != 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            TGTToast.showToast("设置失败！");
                                            // The redraw reads the rolled-back pref, so the box
                                            // flips back to its old state.
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }
                    });
                    SceneCenter.getInstance().send(scene);
                }
            }
        };
    }
}
