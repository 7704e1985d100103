package com.tencent.wegame.pubg.profile;

import com.tencent.wegame.common.fragment.FragmentEx;

/**
 * A fragment of the profile screens; profileKeys names the data of the game and area shown.
 */
public class ProfileBaseFragment extends FragmentEx {

    protected final String TAG = getClass().getSimpleName();

    protected PubgProfileManager profileKeys = createProfileManager();

    /** The data names of this screen; the open profile screen's by default. */
    protected PubgProfileManager createProfileManager() {
        return PubgProfileManager.getInstance();
    }
}
