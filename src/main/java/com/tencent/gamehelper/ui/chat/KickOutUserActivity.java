/*
 * Builds in code a centred notice that the user was removed from a chat room, naming the room and,
 * when one is given, the reason. The button only finishes the activity.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;

/**
 * Tells the user that the chat room ("GROUP_ID") put them out, with the server's reason
 * ("punish_reason"); the button closes it.
 */
public class KickOutUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long groupId = getIntent().getLongExtra("GROUP_ID", 0);
        String reason = getIntent().getStringExtra("punish_reason");
        Contact group = ContactManager.getInstance().getContact(groupId);
        // The room name comes from the cached contact for the group id; a missing contact or an
        // empty name falls back to the generic word for chat room.
        String room = group != null && !TextUtils.isEmpty(group.f_roleName) ? group.f_roleName : "聊天室";

        // 24 dp turned into pixels: on a screen of density 3.0 the padding is 72 px on each side.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        // The reason goes on its own second line and is added only when the extra is non-empty.
        message.setText("你已被移出" + room + (TextUtils.isEmpty(reason) ? "" : "\n原因：" + reason));
        root.addView(message);
        Button ok = new Button(this);
        ok.setText("知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
