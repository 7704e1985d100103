/*
 * Supplies the PUBG profile fragment with a manager created from the game and area currently held
 * in ProfileSettings, so those settings decide which game it shows.
 */
package com.tencent.gamehelper.profile.common;

import com.tencent.wegame.pubg.profile.ProfileSettings;
import com.tencent.wegame.pubg.profile.PUBGProfileMainFragment;
import com.tencent.wegame.pubg.profile.PubgProfileManager;

public class CommonProfileMainFragment extends PUBGProfileMainFragment {
	
	private static final String TAG = CommonProfileMainFragment.class.getSimpleName();

	@Override
	protected PubgProfileManager createProfileManager() {
		return PubgProfileManager.create(ProfileSettings.getInstance().getGameId(), ProfileSettings.getInstance().getAreaId());
	}

}
