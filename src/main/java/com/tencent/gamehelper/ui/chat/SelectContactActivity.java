/*
 * Contact picker built on InvokeGroupChatActivity that hands the chosen contacts back to the
 * caller as an activity result. It reports chat id 0, and the empty tip it shows depends on
 * whether the search text is empty.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 可选联系人列表
 */

public class SelectContactActivity extends InvokeGroupChatActivity implements View.OnClickListener {
    @Override
    protected void onConfirmClick() {
        // Confirming with nothing selected only shows a hint and keeps the screen open.
        if (selectedItems.size() == 0) {
            showToast(getString(AppRes.StringRes.select_contact_tips));
        }
        else {
            returnSelectedContacts(selectedItems);
        }
    }

    @Override
    protected String getTitleText() {
        return getString(AppRes.StringRes.chat_select_contact);
    }

    @Override
    protected long getChatId() {
        return 0;
    }

    /**
     * Keeps only Serializable items and drops repeats by f_userId. Items that are neither
     * AppContact nor Contact all share id -1, so only the first of them is kept. For example, two
     * Contacts with f_userId 42 yield one entry. The list goes back under the extra "data" with
     * RESULT_OK.
     */
    protected void returnSelectedContacts(List<Object> items) {
        ArrayList<Serializable> contacts = new ArrayList<>();
        HashSet<Long> idList = new HashSet<>();
        long id;
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof Serializable) {
                id = -1;
                if (o instanceof AppContact) {
                    id = ((AppContact)o).f_userId;
                } else if (o instanceof Contact) {
                    id = ((Contact)o).f_userId;
                }
                if (!idList.contains(id)) {
                    contacts.add((Serializable)o);
                    idList.add(id);
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("data", contacts);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected String getEmptyTip() {
        return searchInput.getText().toString().isEmpty() ? getString(AppRes.StringRes.no_friend_to_at_tips) : getString(AppRes.StringRes.no_friend_tips);
    }
}
