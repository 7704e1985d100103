package com.tencent.gamehelper.ui.chat.liveroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * The list of music pieces to choose from, one row each with its name and length.
 */
public class MusicListView extends ListView {

    public MusicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<TCAudioControl.MediaEntity> list) {
        setAdapter(new MediaListAdapter(LayoutInflater.from(getContext()), list));
    }

    /** The views of one row, kept in the row's tag. */
    static class MusicItemHolder {
        TextView nameView;
        TextView durationView;
    }
}
