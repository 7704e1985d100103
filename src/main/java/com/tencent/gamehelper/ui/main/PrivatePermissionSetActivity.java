/*
 * A privacy settings screen that lists six runtime permissions, each with a title, a description,
 * a link to its rules page and a status showing whether it is granted. onCreate builds the items,
 * creates the adapter, reads the grant states and then attaches the adapter. onResume reads the
 * states again, so a change made in system settings shows up on return. Tapping a row's link opens
 * that item's page in WebViewActivity; tapping the row opens privacy settings through
 * PrivacySettingsLauncher.
 */
package com.tencent.gamehelper.ui.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PrivacySettingsLauncher;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 隐私权限设置
 */

public class PrivatePermissionSetActivity extends BaseActivity {

    /**
     * The adapter holds the same list, so refreshPermissionStates updates the granted flags in
     * place and the adapter sees the change.
     */
    private List<PermissionItem> permissions;
    private PermissionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutIds.activity_private_permission_set);
        setTitle("隐私设置");

        RecyclerView recyclerView = (RecyclerView) findViewById(AppResources.ViewIds.recyclerView);
        // Rows default to full width and wrapped height.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        permissions = buildPermissions();
        adapter = new PermissionAdapter(permissions);
        // The adapter must exist before this call, because refreshPermissionStates ends by
        // notifying it.
        refreshPermissionStates();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate, so the states are read twice on start.
        refreshPermissionStates();
    }

    private List<PermissionItem> buildPermissions() {
        // An anonymous list subclass fills itself in an instance initializer. The order of the add
        // calls sets the row order.
        return new ArrayList<PermissionItem>() {
            {
                //添加手机状态权限
                add(new PermissionItem(Manifest.permission.READ_PHONE_STATE,
                        String.format("允许%s访问电话状态权限", getAppName()),
                        "查看详细访问电话状态使用规则",
                        getPhoneRulesUrl()));

                //添加存储空间权限
                add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        String.format("允许%s访问存储权限", getAppName()),
                        "查看详细访问存储权限使用规则",
                        getStorageRulesUrl()));

                //添加相机权限
                add(new PermissionItem(Manifest.permission.CAMERA,
                        String.format("允许%s访问相机", getAppName()),
                        "查看详细访问相机使用规则",
                        getCameraRulesUrl()));

                //添加录音权限
                add(new PermissionItem(Manifest.permission.RECORD_AUDIO,
                        String.format("允许%s访问录音", getAppName()),
                        "查看详细访问录音使用规则",
                        getRecordRulesUrl()));

                //添加位置信息
                add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION,
                        String.format("允许%s访问位置信息", getAppName()),
                        "查看详细访问位置信息使用规则",
                        getLocationRulesUrl()));

                //添加日历权限
                add(new PermissionItem(Manifest.permission.WRITE_CALENDAR,
                        String.format("允许%s访问日历权限", getAppName()),
                        "查看详细访问日历权限使用规则",
                        getCalendarRulesUrl()));
            }
        };
    }

    private String getAppName() {
        String appName = "";
        // The app name is filled in only when GameManager.isCFIP() holds; for other games the name
        // in the titles stays empty.
        if (GameManager.isCFIP()) {
            appName = "掌上穿越火线";
        }
        return appName;
    }

    private String getPhoneRulesUrl() {
        // Each rules link builder puts the current game id into the cGameId parameter.
        String url = String.format("https://test.app.example/comm/user_privacy/android/andriod-rules-phone.html?cGameId=%d", GameEnv.getInstance().getGameId());
        return url;
    }

    private String getStorageRulesUrl() {
        String url = String.format("https://test.app.example/comm/user_privacy/android/andriod-rules-store.html?cGameId=%d", GameEnv.getInstance().getGameId());
        return url;
    }

    private String getCameraRulesUrl() {
        String url = String.format("https://test.app.example/comm/user_privacy/android/andriod-rules-calmera.html?cGameId=%d", GameEnv.getInstance().getGameId());
        return url;
    }

    private String getRecordRulesUrl() {
        String url = String.format("https://test.app.example/comm/user_privacy/android/andriod-rules-record.html?cGameId=%d", GameEnv.getInstance().getGameId());
        return url;
    }

    private String getLocationRulesUrl() {
        String url = String.format("https://test.app.example/comm/user_privacy/android/andriod-rules-location.html?cGameId=%d", GameEnv.getInstance().getGameId());
        return url;
    }

    private String getCalendarRulesUrl() {
        String url = String.format("https://test.app.example/comm/user_privacy/android/andriod-rules-calendar.html?cGameId=%d", GameEnv.getInstance().getGameId());
        return url;
    }

    private void refreshPermissionStates() {
        // Every item is checked again on each call, and its flag is set from whether the
        // permission is granted.
        for (PermissionItem itm : permissions) {
            int state = ContextCompat.checkSelfPermission(this, itm.permission);
            if (state == PackageManager.PERMISSION_GRANTED) {
                itm.granted = true;
            } else {
                itm.granted = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A mutable row model; granted is the only field changed after construction.
     */
    static class PermissionItem {

        public String title;
        public String description;
        public String url;
        public String permission;
        public boolean granted;

        PermissionItem() {

        }
        public PermissionItem(String permission, String title, String description, String url) {
            this.permission = permission;
            this.title = title;
            this.description = description;
            this.url = url;
        }
    }

    /**
     * A raw-typed adapter. onCreateViewHolder and onBindViewHolder hand off to the typed helpers
     * createItemHolder and bindItem.
     */
    public static class PermissionAdapter extends RecyclerView.Adapter {

        private List<PermissionItem> items;

        public PermissionAdapter(List<PermissionItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public void bindItem(PermissionViewHolder vh, int position) {
            if (items != null) {
                PermissionItem itm = items.get(position);
                vh.bind(itm);
            }
        }

        public PermissionViewHolder createItemHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The row is inflated against the parent but not attached to it, so the parent's
            // layout params apply.
            View view = inflater.inflate(AppResources.LayoutIds.list_item_private_permission_set_item, parent, false);
            PermissionViewHolder userHolder = new PermissionViewHolder(view);
            return userHolder;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = createItemHolder(parent, viewType);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            bindItem((PermissionViewHolder) vh, position);
        }

        public static class PermissionViewHolder extends RecyclerView.ViewHolder {

            private View container;
            private TextView nameView;
            private TextView descView;
            private TextView linkView;
            private TextView statusView;
            /**
             * Set by bind. The link listener reads it at click time, so a recycled holder opens
             * the page of the row it currently shows.
             */
            public PermissionItem item;

            PermissionViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(AppResources.ViewIds.container);
                nameView = (TextView) itemView.findViewById(AppResources.ViewIds.tv_name);
                descView = (TextView) itemView.findViewById(AppResources.ViewIds.tv_desc);
                linkView = (TextView) itemView.findViewById(AppResources.ViewIds.tv_link);
                statusView = (TextView) itemView.findViewById(AppResources.ViewIds.tv_on);

                linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click before the first bind, or one with an empty url, does nothing.
                        if (item != null && !TextUtils.isEmpty(item.url) && v != null) {
                            WebViewActivity.start(v.getContext(), item.url);
                        }
                    }
                });

                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemView != null) {
                            // Every row opens the same privacy settings screen, whichever
                            // permission it shows.
                            PrivacySettingsLauncher.launch(v.getContext());
                        }
                    }
                });
            }

            public void bind(PermissionItem item) {
                if (item != null) {
                    this.item = item;
                    nameView.setText(item.title);
                    descView.setText(item.description);
                    // The status text depends only on the granted flag read at the last refresh.
                    if (item.granted) {
                        statusView.setText("已开启");
                    } else {
                        statusView.setText("去设置");
                    }
                }
            }
        }
    }
}
