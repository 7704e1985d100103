/*
 * Hosts the information fragment in a container. On each resume it hides the search and
 * channel-select views when GameManager says the current game is a gather game.
 */
package com.tencent.gamehelper.ui.information;

import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.module.info.AppResource;

/**
 * 资讯入口
 */
public class InfoActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResource.Layout2.fragment_main_content);
		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores the existing one, so adding again would stack a second copy.
		if(savedInstanceState == null)
		{
			InfoFragment informationFragment = new InfoFragment();
			getSupportFragmentManager().beginTransaction().add(AppResource.ViewIds.fragment_container, informationFragment).commitAllowingStateLoss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked on every resume, so a change of current game is picked up; views are
				// only ever hidden here, never made visible again, and missing views are skipped.
				if (GameManager.getInstance().isGatherGame(AccountMgr.getInstance().getCurrentGameId())) {
					View iv_search = findViewById(AppResource.ViewIds.iv_search);
					if (iv_search != null) {
						iv_search.setVisibility(View.GONE);
					}
					View channel_select = findViewById(AppResource.ViewIds.channel_select);
					if(channel_select != null){
						channel_select.setVisibility(View.GONE);
					}
				}
			}
		});
	}
}
