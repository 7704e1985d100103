/*
 * Shows a ChatRoomGridFragment in a plain container, and start opens this screen with a group id
 * and a title in the intent extras.
 */
package com.tencent.gamehelper.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.AppRes;

public class ChatRoomActivity extends BaseActivity {
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.fragment_main_content);
        ChatRoomGridFragment fragment = new ChatRoomGridFragment();
        // commitAllowingStateLoss still commits if the state was already saved, at the risk of
        // losing the transaction on restore.
        getSupportFragmentManager().beginTransaction().add(AppRes.IdRes.fragment_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Puts the id under "GROUP_ID" and the member string under "TITLE".
     */
    public static void start( Context context, long groupId, String member ) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("GROUP_ID", groupId);
        intent.putExtra("TITLE", member);
        context.startActivity(intent);
    }
}
