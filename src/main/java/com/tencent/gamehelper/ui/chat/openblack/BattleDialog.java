/*
 * Builds a two-row dialog in code for a private chat. The receiver is fixed once, when the dialog
 * is made. The create row puts that receiver into an arguments bundle, starts
 * OpenBlackSettingActivity in create mode and then closes the dialog. The cancel row only closes
 * it.
 */
package com.tencent.gamehelper.ui.chat.openblack;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;

/**
 * The team-up choices of a private chat: its third function creates a team room with the friend
 * (the friend's user when known, else the friend's role) and enters it.
 */
public class BattleDialog extends Dialog {

    /**
     * The friend's user id wins only when it is above 0. Otherwise the role id is used, with type
     * 0. If both contacts are null, the receiver is id 0 of type 0. The values are final so the
     * click listener below can capture them.
     */
    public BattleDialog(final Context context, AppContact friendAppContact, Contact friendContact) {
        super(context);
        final long receiverId;
        final int receiverType;
        if (friendAppContact != null && friendAppContact.f_userId > 0) {
            receiverId = friendAppContact.f_userId;
            receiverType = 1;
        } else {
            receiverId = friendContact != null ? friendContact.f_roleId : 0;
            receiverType = 0;
        }
        // 16 dp turned into pixels, for example 48 px at density 3. The same value pads the dialog
        // and each row.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView createRoom = new TextView(context);
        createRoom.setId(R.id.tv_function3);
        createRoom.setGravity(Gravity.CENTER);
        createRoom.setPadding(pad, pad, pad, pad);
        createRoom.setText("创建开黑房间");
        createRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // These keys are the ones OpenBlackSettingActivity.onCreate reads from the
                // "KEY_OPEN_BLACK_SETTING_ARGUMENTS" bundle. Renaming them on one side only would
                // leave the receiver at 0.
                args.putLong("CHAT_OPEN_BLACK_RECEIVER_ID", receiverId);
                args.putInt("CHAT_OPEN_BLACK_RECEIVER_TYPE", receiverType);
                Intent intent = new Intent(context, OpenBlackSettingActivity.class);
                // ENTER_CREATE makes the activity send a create request rather than an edit of an
                // existing room.
                intent.putExtra("KEY_ENTER", OpenBlackSettingActivity.ENTER_CREATE);
                intent.putExtra("KEY_OPEN_BLACK_SETTING_ARGUMENTS", args);
                context.startActivity(intent);
                // The dialog closes after the activity is started, so it is gone when the user
                // comes back.
                dismiss();
            }
        });
        root.addView(createRoom);
        TextView cancel = new TextView(context);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }
}
