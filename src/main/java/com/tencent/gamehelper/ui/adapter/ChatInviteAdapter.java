/*
 * Shows a mixed list of section titles and contacts (Contact or AppContact entries), with a
 * checkbox on each contact row, and tracks which contacts are ticked. getView inflates each row
 * fresh. createContactView restores the tick from selectedKeys and attaches the shared
 * checkChangeListener, which adds or removes the contact under a prefixed key and refreshes the
 * list. Ticks are capped at a member limit read from preferences, and a tick past the limit shows
 * a short-lived alert dialog. Rows whose role id is in disabledRoleIds are drawn but cannot be
 * toggled.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.base.core.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.view.commonheader.CommonLeftView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for picking contacts to invite into a chat.
 */
public class ChatInviteAdapter extends BaseAdapter {

    private Context context;

    private List<Object> items;

    /**
     * Ticked contacts, keyed by "ROLE" plus the role id for a Contact and "USER" plus the user id
     * for an AppContact, each mapping to the item itself. The prefixes keep equal numbers apart:
     * role 42 becomes "ROLE42" and user 42 becomes "USER42".
     */
    private Map<String, Object> selectedKeys;

    /**
     * Built once in the constructor and shown again on every over-limit tick, rather than a new
     * dialog each time.
     */
    private Dialog limitDialog;

    private Handler handler;

    /**
     * Read once at construction, so a later change to the preference does not reach an existing
     * adapter.
     */
    private int maxMembers;

    /**
     * Role ids whose rows are drawn locked; compared against Contact.f_roleId or
     * AppContact.f_mainRoleId.
     */
    private List<Long> disabledRoleIds;

    private final String userKeyPrefix = "USER";

    private final String roleKeyPrefix = "ROLE";

    public ChatInviteAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        limitDialog = new Dialog(this.context, R.style.transprarent_dialog);
        limitDialog.setContentView(R.layout.dialog_limit_alert);
        handler = GameEnv.getInstance().getHandler();
        selectedKeys = new HashMap<String, Object>();
        maxMembers = PrefsHelper.getDefault().getInt2("INVOKE_GROUP_MAX_MEMBERS");
        disabledRoleIds = new ArrayList<Long>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if (obj instanceof Contact || obj instanceof AppContact) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int type = getItemViewType(position);

        switch (type) {
            case 0:
                view = createContactView(convertView, position);
                break;
            case 1:
                view = createTitleView(convertView, position);
                break;
        }

        return view;
    }

    private View createContactView(View convertView, int position) {
        View view = convertView;
        ImageView stateView;
        CheckBox checkBox;

        // A new row is inflated on every call, so the tick state comes only from selectedKeys
        // below and never from a recycled row.
        view = LayoutInflater.from(context).inflate(R.layout.item_invoke_chat_role, null, false);
        CommonLeftView headerView = view.findViewById(R.id.common_header_view);
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        stateView = (ImageView) view.findViewById(R.id.iv_state);

        Object item = getItem(position);
        String key = "";
        // An item of neither type keeps the empty key and role id 0.
        long roleId = 0;
        if (item instanceof Contact) {
            Contact contact = (Contact) item;
            CommonHeaderItem headerItem = ContactHeaderBuilder.fromContact(contact);
            headerView.bindItem(context, headerItem);

            // Codes follow the drawables: 1 mobile online, 2 chatting, 3 game online, 4 gaming;
            // any other value shows offline.
            switch (contact.f_onlineStatus) {
                case 1:
                    stateView.setImageResource(R.drawable.contact_moblie_online);
                    break;
                case 2:
                    stateView.setImageResource(R.drawable.contact_chatting);
                    break;
                case 3:
                    stateView.setImageResource(R.drawable.contact_game_online);
                    break;
                case 4:
                    stateView.setImageResource(R.drawable.contact_gaming);
                    break;
                default:
                    stateView.setImageResource(R.drawable.contact_offline);
                    break;
            }
            String roleIcon = contact.f_roleIcon;
            key = roleKeyPrefix + contact.f_roleId;
            roleId = contact.f_roleId;
        } else if (item instanceof AppContact) {
            AppContact appContact = (AppContact) item;
            CommonHeaderItem headerItem = ContactHeaderBuilder.fromAppContact(appContact);
            headerView.bindItem(context, headerItem);

            // AppContact has no chatting icon, so status 2 falls through to offline here.
            if (appContact.f_onlineStatus == 3) {
                stateView.setImageResource(R.drawable.contact_game_online);
            } else if (appContact.f_onlineStatus == 1) {
                stateView.setImageResource(R.drawable.contact_moblie_online);
            } else if (appContact.f_onlineStatus == 4) {
                stateView.setImageResource(R.drawable.contact_gaming);
            } else {
                stateView.setImageResource(R.drawable.contact_offline);
            }
            key = userKeyPrefix + appContact.f_userId;
            roleId = appContact.f_mainRoleId;
        }

        // The tick is restored before the listener is attached at the end, so this setChecked does
        // not run checkChangeListener.
        if (selectedKeys.containsKey(key)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        if (disabledRoleIds.contains(roleId)) {
            checkBox.setEnabled(false);
            view.setEnabled(false);
            view.setOnClickListener(null);
        } else {
            checkBox.setEnabled(true);
            view.setEnabled(true);
            // The checkbox is stored on the row under R.id.checkbox so the row click listener can
            // reach it.
            view.setTag(R.id.checkbox, checkBox);
            view.setOnClickListener(itemClickListener);
        }
        // The tag carries the item so the single shared listener can rebuild the same key when the
        // box changes.
        checkBox.setTag(item);
        checkBox.setOnCheckedChangeListener(checkChangeListener);

        return view;
    }

    private View createTitleView(View convertView, int position) {
        View view = convertView;
        Object obj;

        view = LayoutInflater.from(context).inflate(R.layout.item_contact_title, null, false);
        obj = getItem(position);

        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        TextView tipView = (TextView) view.findViewById(R.id.tv_tips);

        // The title is the item's toString; the tip shows only when that text equals the
        // game_friends string and the item is itself a String.
        if (obj != null) {
            String title = obj.toString();
            textView.setText(title);

            if (context.getString(R.string.game_friends).equals(title) && obj instanceof String) {
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // The limit triggers only when exactly maxMembers keys are already held and a new tick
            // arrives. The tick is undone, and the dialog hides itself after 2000 ms on the shared
            // handler. For example, with maxMembers 3 and three ticked, a fourth tick is reverted.
            // The setChecked(false) call re-enters this listener with checked false, which removes
            // a key that was never added and then refreshes.
            if (selectedKeys.size() == maxMembers && checked) {
                limitDialog.show();
                compoundButton.setChecked(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        limitDialog.dismiss();
                    }
                }, 2000);
            } else {
                // Must build keys exactly as createContactView does, or restored ticks and
                // removals would miss.
                String key = "";
                Object object = compoundButton.getTag();
                if (object instanceof Contact) {
                    Contact contact = (Contact) object;
                    key = roleKeyPrefix + contact.f_roleId;
                } else if (object instanceof AppContact) {
                    AppContact appContact = (AppContact) object;
                    key = userKeyPrefix + appContact.f_userId;
                }
                if (checked) {
                    selectedKeys.put(key, object);
                } else {
                    selectedKeys.remove(key);
                }
                // Refreshing rebinds every row from selectedKeys, so the boxes match the map.
                notifyDataSetChanged();
            }
        }
    };
}
