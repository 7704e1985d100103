/*
 * Hosts one league's LeagueFragment and sets the window title from the league_title extra. Both
 * launch paths in GameLeagueFragment put that extra in the intent.
 */
package com.tencent.gamehelper.ui.league;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.res.GameResources;

public class LeagueActivity extends BaseActivity
{

    private String title;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(GameResources.AppResource.Layout2.activity_league);
        // The fragment and title are set only on first creation; after recreation the fragment
        // manager restores the fragment.
        if(bundle == null)
        {
            LeagueFragment fragment = new LeagueFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(GameResources.AppResource.ViewIds.content_frame,fragment)
                    .commitAllowingStateLoss();
            loadTitle();
        }
    }

    private void loadTitle()
    {
        Intent intent = getIntent();
        if(intent != null)
        {
            title = intent.getStringExtra("league_title");
            // Appending an empty string turns a missing extra into the text null instead of
            // passing null.
            setTitle(title + "");
        }
    }
}
