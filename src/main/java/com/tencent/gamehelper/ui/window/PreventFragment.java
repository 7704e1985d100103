package com.tencent.gamehelper.ui.window;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.common.util.ActivityUtil;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.webview.WebViewFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The protection page ("防护管理", function 10023, tab "prevent_call_notification"): the page at
 * the function param's "url" ("KEY_HOMEPAGEFUNCTION_PARAM", a JSON object), shown in the app's web
 * view; without a url it stays empty.
 */
public class PreventFragment extends BaseContentFragment {

    public static final String KEY_PARAM = "KEY_HOMEPAGEFUNCTION_PARAM";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        int id = ActivityUtil.generateViewId();
        root.setId(id);
        String url = urlOf(getArguments() != null ? getArguments().getString(KEY_PARAM) : null);
        if (!TextUtils.isEmpty(url) && savedInstanceState == null) {
            WebViewFragment page = new WebViewFragment();
            Bundle args = new Bundle();
            args.putString("open_url", url);
            page.setArguments(args);
            getChildFragmentManager().beginTransaction().add(id, page).commitAllowingStateLoss();
        }
        return root;
    }

    static String urlOf(String param) {
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        try {
            return new JSONObject(param).optString("url", null);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void refreshData() {
    }
}
