/*
 * Shows the friend-online reminder list for one chat role from a contact list passed in the
 * Intent. start refuses a zero roleId, a null context or a null or empty list. onCreate reads the
 * extras and closes the screen unless roleId is positive and the list has at least one contact.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.ui.adapter.OnlineNotifyAdapter;
import com.tencent.gamehelper.view.pagerlistview.PageListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnlineNotifyActivity extends BaseActivity {

    private long roleId;
    private  View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * 打开好友上线提醒页面
     */
    public static void start(Context context, long roleId, ArrayList<Contact> list) {
        if(roleId == 0 || context == null || list == null || list.size() == 0){
            return;
        }
        Intent starter = new Intent(context, OnlineNotifyActivity.class);
        starter.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", roleId);
        starter.putExtra("KEY_CHAT_CONTACT_LIST", list);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application context.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.activity_online_notify);
        loadContacts();
    }

    private void loadContacts() {

        setTitle(getString(AppRes.StringRes.friend_online_awake));

        Intent intent = getIntent();
        // A missing roleId extra reads as 0, which fails the roleId > 0 check below and finishes
        // the activity.
        roleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", 0);
        Serializable listData = intent.getSerializableExtra("KEY_CHAT_CONTACT_LIST");
        boolean needFinish = true;

        if(listData != null){
            if(roleId > 0){
                // start puts an ArrayList of Contact under this key, so the unchecked cast holds
                // for intents built by start.
                List<Contact> list = (List<Contact>) listData;
                if(list.size() > 0){
                    needFinish = false;
                    PageListView mOnlineNotifyListView = (PageListView) findViewById(AppRes.IdRes.lv_onlineNotifyContact);
                    OnlineNotifyAdapter onlineNotifyAdapter = new OnlineNotifyAdapter(this, list, roleId);
                    mOnlineNotifyListView.bindAdapter(onlineNotifyAdapter);
                    onlineNotifyAdapter.notifyDataSetChanged();
                }
            }
        }

        // A negative roleId passes the guard in start but still closes the screen here, as does an
        // absent or empty list.
        if(needFinish){
            finish();
        }

    }
}
