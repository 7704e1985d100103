/*
 * Binds ChatPackageMessage pick-ups into two-line rows. The first line is a name chosen by
 * receiverType; in received mode it is prefixed with "来自". The second line is the pick-up time.
 * Recycled views are reused.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of red packet pick-ups (a packet's pickers, or the user's own pick-ups): who and when.
 */
public class RecordListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChatPackageMessage> records;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * When set, the first line reads "来自" plus the name.
     */
    private boolean receivedMode;
    /** Who the packet went to: 1 users (rows name them by nickname), else roles. */
    private int receiverType;

    public RecordListAdapter(Context context, List<ChatPackageMessage> records) {
        this.context = context;
        this.records = records;
    }

    /** The user's own pick-ups: the row names the packet's sender. */
    public void setReceivedMode(boolean receivedMode) {
        this.receivedMode = receivedMode;
    }

    public void setReceiverType(int receiverType) {
        this.receiverType = receiverType;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public ChatPackageMessage getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ChatPackageMessage record = getItem(position);
        // For receiver type 1 the nickname is preferred, otherwise the role name.
        String first = receiverType == 1 ? record.nickName : record.roleName;
        // An empty first choice falls back to the other name. For example, type 1 with nickName ""
        // and roleName "A" gives "A".
        String name = !TextUtils.isEmpty(first) ? first : (receiverType == 1 ? record.roleName : record.nickName);
        ((TextView) view.findViewById(android.R.id.text1)).setText(receivedMode ? "来自" + name : name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(timeFormat.format(new Date(record.timestamp)));
        return view;
    }
}
