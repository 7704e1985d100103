/*
 * A picker view inflates the music list layout into itself and fills it with the given entries,
 * but only when setupMusicList runs. Until then its fields stay null. Its back action swaps
 * visibility with the owning audio control's main view.
 */
package com.tencent.gamehelper.ui.chat.liveroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.gamehelper.analytics.IdRes;
import com.tencent.gamehelper.analytics.LayoutRes;

import java.util.List;

public class TCMusicSelectView extends LinearLayout {
    public TCMusicSelectView(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
    }

    public TCMusicSelectView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Call this once before touching musicList or autoSearchButton; because the layout is inflated
     * into this view itself, a second call would add another copy of the layout.
     */
    public void setupMusicList(TCAudioControl control, List<TCAudioControl.MediaEntity> list) {
        this.audioControl = control;
        LayoutInflater.from(this.context).inflate(LayoutRes.audio_ctrl_music_list, this);
        this.musicList =  (MusicListView) findViewById(IdRes.xml_music_list_view);
        this.musicList.setData(list);
        this.autoSearchButton = (Button) findViewById(IdRes.btn_auto_search);
        this.activityTitle =  (TCActivityTitle) findViewById(IdRes.xml_music_select_activity);
        this.activityTitle.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back hides this picker and shows the control's main view through the control's
                // own fields, so both must be set on it.
                audioControl.mainView.setVisibility(View.VISIBLE);
                audioControl.musicSelectView.setVisibility(View.GONE);
            }
        });
    }

    private Context context;
    private TCAudioControl audioControl;
    private TCActivityTitle activityTitle;
    public MusicListView musicList;
    public Button autoSearchButton;
}
