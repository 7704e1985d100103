/*
 * A LinearLayout that inflates the two-team schedule layout once and keeps references to each
 * side's score, logo and name views. The fields are package-private so code in the same package
 * can fill them after construction.
 */
package com.tencent.gamehelper.personcenter.club.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;

public class ClubScheduleItemView extends LinearLayout{

    TextView leftTeamScore;
    TextView rightTeamScore;
    ImageView leftTeamLogo;
    TextView leftTeamName;
    ImageView rightTeamLogo;
    TextView rightTeamName;

    public ClubScheduleItemView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Returns early on a null context, leaving all six view fields null.
     */
    public void initView(Context mcontext){
        if(mcontext == null)return;
        // Inflating through the application context styles the views with the app theme rather
        // than the hosting activity's theme.
        LayoutInflater mInflater = LayoutInflater.from(mcontext.getApplicationContext());
        // With a null parent, the layout root's own layout_ attributes are ignored. The explicit
        // MATCH_PARENT params with weight 1 passed to addView below replace them.
        View v = mInflater.inflate(R.layout.club_schedule_item_team_layout, null);

        leftTeamScore  = (TextView)v.findViewById(R.id.schedule_left_team_score);
        rightTeamScore  = (TextView)v.findViewById(R.id.schedule_right_team_score);
        leftTeamLogo  = (ImageView)v.findViewById(R.id.schedule_left_team_logo_view);
        leftTeamName  = (TextView)v.findViewById(R.id.schedule_left_team_name);
        rightTeamLogo  = (ImageView)v.findViewById(R.id.schedule_right_team_logo_view);
        rightTeamName  = (TextView)v.findViewById(R.id.schedule_right_team_name);

        addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }
}
