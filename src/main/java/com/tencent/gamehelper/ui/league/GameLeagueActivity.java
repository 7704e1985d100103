/*
 * Hosts the league list screen. On first creation it hides the support action bar and adds a
 * GameLeagueFragment to the content frame.
 */
package com.tencent.gamehelper.ui.league;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.res.GameResources;

/**
 * 游戏赛事活动
 * @see GameLeagueFragment
 */

public class GameLeagueActivity extends BaseActivity
{

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(GameResources.AppResource.Layout2.activity_content);

        // This runs only on first creation. After recreation the fragment manager restores the
        // existing fragment, so adding it again would stack a second copy.
        if(bundle == null)
        {
            if(getSupportActionBar() != null) getSupportActionBar().hide();
            GameLeagueFragment fragment = new GameLeagueFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(GameResources.AppResource.ViewIds.content_frame, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
