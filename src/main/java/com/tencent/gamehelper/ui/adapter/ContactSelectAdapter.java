/*
 * Lets the user tick contacts from a list that mixes contact rows (Contact or AppContact) with
 * title rows, up to a limit, while users already in the group are shown but cannot be picked. The
 * constructor loads the group's member ids from ContactManager, and getView picks a row builder by
 * view type. A tap on a row flips its CheckBox; the CheckBox listener then records the choice in
 * selectedItems keyed by user id, tells the ContactSelectionListener and redraws. When the limit
 * is reached, a shared dialog is shown and dismissed 2 seconds later through the global handler.
 * unselect lets callers drop a selection in code, and it is reported with fromUser false.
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
import android.widget.TextView;

import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.view.commonheader.CommonLeftView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友列表适配器
 */
public class ContactSelectAdapter extends BaseAdapter {
    /**
     * Contacts and title objects in display order; any object that is not a Contact or AppContact
     * is drawn as a title.
     */
    private List<Object> items;
    private Handler handler;
    private Dialog limitDialog;
    private Context context;
    private int maxSelectCount;
    /**
     * Keyed by f_userId, with the row object as value, so the same user listed twice counts once.
     */
    private Map<Long, Object> selectedItems; // 已选择的
    /**
     * Ids that are drawn disabled and unchecked; it starts with the group's members and grows
     * through addGroupMemberIds.
     */
    private List<Long> groupMemberIds; // 已是本群成员的userid
    private ContactSelectionListener selectionListener;

    public ContactSelectAdapter(Context context, List<Object> items, long groupId, int maxSelectCount) {
        super();
        this.context = context;
        this.items = items;
        // Built once and reused for every limit warning, so isShowing can tell whether a warning
        // is already up.
        limitDialog = new Dialog(this.context, AppRes.StyleRes.transprarent_dialog);
        limitDialog.setContentView(AppRes.LayoutRes.dialog_limit_alert);
        handler = GameEnv.getInstance().getHandler();
        selectedItems = new HashMap<>();
        this.maxSelectCount = maxSelectCount;
        groupMemberIds = new ArrayList<>();
        List<Contact> members = ContactManager.getInstance().getAllMembersByGroupId(groupId);
        if (members != null && members.size() > 0) {
            for (Contact contact : members) {
                groupMemberIds.add(Long.valueOf(contact.f_userId));
            }
        }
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
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                convertView = buildContactView(convertView, position);
                break;

            case 1:
                convertView = buildTitleView(convertView, position);
                break;
        }
        return convertView;
    }

    /**
     * 联系人
     */
    private View buildContactView(View convertView, int position) {
        View contactView = convertView;
        if (contactView == null) {
            contactView = LayoutInflater.from(context).inflate(AppRes.LayoutRes.item_invoke_chat_role, null, false);
        }
        CommonLeftView commonLeftViewGroup = (CommonLeftView) contactView.findViewById(AppRes.IdRes.common_header_view);
        commonLeftViewGroup.setAvatarMaxWidth(8);
        CheckBox checkBox = (CheckBox) contactView.findViewById(AppRes.IdRes.checkBox);
        View hideView = contactView.findViewById(AppRes.IdRes.iv_state);
        hideView.setVisibility(View.INVISIBLE);
        Object item = getItem(position);
        // Stays 0 when the item is neither type, so such a row is neither found in selectedItems
        // nor in groupMemberIds.
        long uid = 0;
        if (item instanceof Contact) {
            Contact contact = (Contact) item;
            CommonHeaderItem commonHeaderItem = ContactHeaderBuilder.fromContact(contact);
            commonLeftViewGroup.bindItem(context, commonHeaderItem);
            commonLeftViewGroup.setAvatarVisible(false);
            uid = contact.f_userId;
        } else if (item instanceof AppContact) {
            AppContact contact = (AppContact) item;
            CommonHeaderItem commonHeaderItem = ContactHeaderBuilder.fromAppContact(contact);
            commonLeftViewGroup.bindItem(context, commonHeaderItem);
            commonLeftViewGroup.setAvatarVisible(false);
            uid = contact.f_userId;
        }

        // Detached before restoring the state of a recycled row; otherwise setChecked would fire
        // checkChangeListener and add or remove a selection for this row.
        checkBox.setOnCheckedChangeListener(null);
        // A group member always renders unchecked, even if its id is also in selectedItems.
        if (selectedItems.containsKey(uid) && !groupMemberIds.contains(uid)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        // 已是本群成员
        if (groupMemberIds.contains(uid)) {
            checkBox.setEnabled(false);
            contactView.setEnabled(false);
            // With no checkbox tag and no click listener, taps on a member row do nothing.
            contactView.setTag(AppRes.IdRes.checkbox, null);
            contactView.setOnClickListener(null);
        } else {
            checkBox.setEnabled(true);
            contactView.setEnabled(true);
            contactView.setTag(AppRes.IdRes.checkbox, checkBox);
            contactView.setOnClickListener(itemClickListener);
        }

        // The check listener reads the row object from this tag to derive the uid it adds or
        // removes.
        checkBox.setTag(item);
        checkBox.setOnCheckedChangeListener(checkChangeListener);
        return contactView;
    }

    /**
     * 一级标题
     */
    private View buildTitleView(View convertView, int position) {
        View titleView = convertView;
        if (titleView == null) {
            titleView = LayoutInflater.from(context).inflate(AppRes.LayoutRes.item_contact_title, null, false);
        }
        Object item = getItem(position);

        TextView title = (TextView) titleView.findViewById(AppRes.IdRes.tv_title);
        TextView subTitle = (TextView) titleView.findViewById(AppRes.IdRes.tv_tips);
        if (item != null) {
            String titleStr = item.toString();
            title.setText(titleStr);
            // The subtitle is shown only for the game_friends heading, and only when the item is a
            // String, not some other object whose toString happens to match.
            if (context.getString(AppRes.StringRes.game_friends).equals(titleStr) && item instanceof String) {
                subTitle.setVisibility(View.VISIBLE);
            } else {
                subTitle.setVisibility(View.GONE);
            }
        }
        return titleView;
    }

    /**
     * Reports the change before removing the id, with fromUser false; objects without a positive
     * f_userId are ignored and nothing is reported.
     */
    public void unselect(Object item) {
        long uid = 0;
        if (item instanceof Contact) {
            Contact contact = (Contact) item;
            uid = contact.f_userId;
        } else if (item instanceof AppContact) {
            AppContact contact = (AppContact) item;
            uid = contact.f_userId;
        }
        if (uid > 0) {
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(item, false, false);
            }
            selectedItems.remove(Long.valueOf(uid));
            // Redraw so the row's checkbox shows unchecked.
            notifyDataSetChanged();
        }
    }

    /**
     * 追加不能被选择的成员数据
     *
     * @param ids
     */
    public void addGroupMemberIds(List<Long> ids) {
        // Null or empty input is ignored; ids are appended without de-duplication and no redraw is
        // triggered here.
        if (ids == null || ids.size() == 0) {
            return;
        }
        groupMemberIds.addAll(ids);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The row's CheckBox, stored under this tag id in buildContactView.
            CheckBox checkBox = (CheckBox) view.getTag(AppRes.IdRes.checkbox);
            // 达到上线且是未被选中状态
            if (selectedItems.size() == maxSelectCount && !checkBox.isChecked()) {
                if (limitDialog.isShowing()) {
                    return;
                }
                limitDialog.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        limitDialog.dismiss();
                    }
                }, 2000);
            } else {
                // Toggling fires checkChangeListener, which applies its own limit check before
                // recording the change.
                checkBox.setChecked(!checkBox.isChecked());
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // 达到上线且是未被选中状态
            if (selectedItems.size() >= maxSelectCount - groupMemberIds.size() && isChecked) {
                limitDialog.show();
                buttonView.setChecked(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        limitDialog.dismiss();
                    }
                }, 2000);
            } else {
                // 这里设为userid，且只支持Contact类型和AppContact类型，用于唯一标识和精确删除、增加成员
                Object obj = buttonView.getTag();
                long uid = 0;
                if (obj instanceof Contact) {
                    Contact contact = (Contact) obj;
                    uid = contact.f_userId;
                } else if (obj instanceof AppContact) {
                    AppContact contact = (AppContact) obj;
                    uid = contact.f_userId;
                }
                if (isChecked) {
                    // put replaces an existing entry for the same uid instead of adding a second
                    // one.
                    selectedItems.put(uid, obj);
                } else {
                    selectedItems.remove(uid);
                }
                if (selectionListener != null) {
                    // fromUser true tells the listener that the change came from the list, as
                    // opposed to unselect.
                    selectionListener.onSelectionChanged(obj, isChecked, true);
                }
                notifyDataSetChanged();
            }

        }
    };

    public void setSelectionListener(ContactSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Receives the row object, its new state and whether the change came from the checkbox (true)
     * or from unselect (false).
     */
    public interface ContactSelectionListener {
        void onSelectionChanged(Object obj, boolean isSelected, boolean fromUser);
    }



}
