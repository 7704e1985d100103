/*
 * Binds PkgRecord rows into the platform's two-line list item, reusing recycled views. The first
 * line is the note and amount. The second is the send time, and in sent mode it also shows
 * picked/total.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.content.Context;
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
 * The rows of the sent red packets: note and amount over the time and how many were picked.
 */
public class PkgRecordAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter keeps the given list itself, so changes to it need notifyDataSetChanged.
     */
    private final List<PkgRecord> records;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private boolean sentMode;

    public PkgRecordAdapter(Context context, List<PkgRecord> records) {
        this.context = context;
        this.records = records;
    }

    /** Sent packets show how many of them were picked. */
    public void setSentMode(boolean sentMode) {
        this.sentMode = sentMode;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public PkgRecord getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        PkgRecord record = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(record.note + "  " + record.amount);
        // record.time is in seconds, and Date takes milliseconds.
        String time = timeFormat.format(new Date(record.time * 1000L));
        ((TextView) view.findViewById(android.R.id.text2)).setText(sentMode
                ? time + "  已领取" + record.pickedCount + "/" + record.count : time);
        return view;
    }
}
