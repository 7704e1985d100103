/*
 * Extends the profile main screen with an app navigation bar. After the parent builds its view, it
 * asks ServiceCenter to create a bar titled with the profile database string, passing the nav_bar
 * container as parent, then adds the returned view into that container.
 */
package com.tencent.wegame.pubg.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.wegame.common.servicecenter.ServiceCenter;

import java.util.HashMap;

public class PUBGProfileMainTabFragment extends PUBGProfileMainFragment {
    private View navigationBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        final ViewGroup navbar = (ViewGroup) view.findViewById(R.id.nav_bar);

        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("param_key_parent_view", navbar);
                put("param_key_title_string", getString(R.string.profile_data_base));
            }
        };
        // The service result is cast to View, so the registered service must return one.
        navigationBar = (View) ServiceCenter.getInstance().callService("service_app_create_navigation_bar", params);
        navbar.addView(navigationBar);

        return view;
    }
}
