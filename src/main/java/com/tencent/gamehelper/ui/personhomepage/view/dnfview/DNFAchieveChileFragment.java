/*
 * The page is a scroll view holding a single text view, built in code. Creating it starts the
 * first load, and so does each role update. A load is skipped while roleId is 0. Otherwise it
 * sends the request from createScene through SceneCenter. The reply is handled on the activity's
 * UI thread. It either fills the text from the reply's "data" field or shows the error message as
 * a toast.
 */
package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.DnfRoleAchieveScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The achievements page of a DNF role: what /play/dnfroleachieve answers for the role, one line
 * per entry ("name value" of a list entry, "key: value" of an object).
 */
public class DNFAchieveChileFragment extends DNFBaseChileFragment {

    /**
     * Null until onCreateView runs; the reply handler checks it before writing.
     */
    private TextView contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView root = new ScrollView(inflater.getContext());
        contentView = new TextView(inflater.getContext());
        int padding = DensityUtils.dpToPx(inflater.getContext(), 16);
        contentView.setPadding(padding, padding, padding, padding);
        root.addView(contentView);
        // Loads straight away, so a role already set in the arguments shows at once.
        reloadData();
        return root;
    }

    /** The request of this page for the shown role. */
    protected DeprecatedNetScene createScene() {
        // reloadData sends whatever this returns, so an override changes the request while the
        // reply handling stays the same.
        return new DnfRoleAchieveScene(userId, roleId);
    }

    @Override
    public void reloadData() {
        // Without a role there is nothing to ask for, and the text keeps whatever it showed
        // before.
        if (roleId == 0) {
            return;
        }
        DeprecatedNetScene scene = createScene();
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int subCode, final String errMsg, final JSONObject data, Object extra) {
                // With no activity there is no UI thread to post to, so the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, because the fragment may be destroyed
                        // between the reply and this run.
                        if (isFragmentDestroyed() || contentView == null) {
                            return;
                        }
                        // Only a zero code and sub code with a body counts as success; any other
                        // case toasts errMsg, which showErrorToast skips when it is empty.
                        if (errCode == 0 && subCode == 0 && data != null) {
                            contentView.setText(describe(data.opt("data")));
                        } else {
                            showErrorToast(errMsg);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    @Override
    public void onRoleInfoUpdated() {
        reloadData();
    }

    /**
     * Handles a JSON list or object; any other value gives an empty text. Example: the list
     * [{"name":"Lv","value":"90"},"x"] gives "Lv 90" and "x" on two lines.
     */
    static String describe(Object data) {
        StringBuilder text = new StringBuilder();
        if (data instanceof JSONArray) {
            JSONArray list = (JSONArray) data;
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                // A list entry that is not an object is printed as its string form; trim drops the
                // space when name or value is missing.
                String line = item == null ? list.optString(i)
                        : (item.optString("name") + " " + item.optString("value")).trim();
                appendLine(text, line);
            }
        } else if (data instanceof JSONObject) {
            JSONObject object = (JSONObject) data;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                appendLine(text, key + ": " + object.opt(key));
            }
        }
        return text.toString();
    }

    private static void appendLine(StringBuilder text, String line) {
        // The newline is added only between lines, so the text has no leading or trailing break.
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(line);
    }
}
