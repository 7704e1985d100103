/*
 * A BaseContentFragment whose refreshData hook does nothing.
 */
package com.tencent.gamehelper.ui.league;

import com.tencent.gamehelper.ui.main.BaseContentFragment;

public class LeagueBaseFragment extends BaseContentFragment
{
    @Override
    public void refreshData()
    {
    }
}
