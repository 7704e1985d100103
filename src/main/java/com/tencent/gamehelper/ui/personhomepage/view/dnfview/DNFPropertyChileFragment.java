/*
 * Builds a vertical column of three text rows in code and shows "-" placeholders in them. It then
 * asks the money scene for the role's coupons, gold and cera points and writes the numbers into
 * the rows. The network callback hops to the UI thread and drops its result if the fragment is
 * gone or its views were never made. Every role info update runs the same reload. The nested item
 * type reads one equipment entry with opt getters, so missing keys give defaults instead of
 * throwing.
 */
package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.netscene.DnfRoleMoneyInfoScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;

import org.json.JSONObject;

/**
 * The property page of a DNF role: its coupons, gold and cera points as /play/dnfrolemoneyinfo
 * answers them. PropertyItem is one worn equipment of the role's equipment list.
 */
public class DNFPropertyChileFragment extends DNFBaseChileFragment {

    /** One worn equipment: its slot, name, icon, quality and strengthen level. */
    public static class PropertyItem {
        public int id;
        public int posType;
        public String posName;
        public String name;
        public String icon;
        public int colorType;
        public String colorName;
        public int strengthLvl;

        /** A null json leaves the defaults; missing keys give 0 or "". */
        public PropertyItem(JSONObject json) {
            if (json != null) {
                id = json.optInt("id");
                posType = json.optInt("posType");
                posName = json.optString("posName");
                name = json.optString("name");
                icon = json.optString("icon");
                colorType = json.optInt("colorType");
                colorName = json.optString("colorName");
                strengthLvl = json.optInt("strengthLvl");
            }
        }
    }

    private TextView couponsView;
    private TextView moneyView;
    private TextView ceraPointView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp on every side, converted to pixels for the screen's density.
        int padding = DensityUtils.dpToPx(inflater.getContext(), 16);
        root.setPadding(padding, padding, padding, padding);
        couponsView = addRow(root);
        moneyView = addRow(root);
        ceraPointView = addRow(root);
        // Placeholders are set first, so the rows read "-" until an answer arrives. They stay that
        // way when reloadData returns early for a role id of 0.
        showValues(null);
        reloadData();
        return root;
    }

    private static TextView addRow(LinearLayout root) {
        TextView row = new TextView(root.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(row);
        return row;
    }

    /** Asks for the role's money; a page without a role asks nothing. */
    @Override
    public void reloadData() {
        if (roleId == 0) {
            return;
        }
        DnfRoleMoneyInfoScene scene = new DnfRoleMoneyInfoScene(userId, roleId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int subCode, final String errMsg, final JSONObject data, Object extra) {
                // The answer may arrive after the fragment has left its activity. With no activity
                // there is no UI thread to post to, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, because the fragment can be destroyed
                        // between the post and the run. A null couponsView means onCreateView has
                        // not built the rows.
                        if (isFragmentDestroyed() || couponsView == null) {
                            return;
                        }
                        // Success needs both codes to be 0 and a body. The numbers sit under the
                        // body's "data" object; if that object is missing, optJSONObject gives
                        // null and showValues shows "-" again.
                        if (errCode == 0 && subCode == 0 && data != null) {
                            showValues(data.optJSONObject("data"));
                        } else {
                            showErrorToast(errMsg);
                        }
                    }
                });
            }
        });
        // The request is not tied to the fragment's lifetime; the checks in the callback keep a
        // late answer from touching dead views.
        SceneCenter.getInstance().send(scene);
    }

    @Override
    public void onRoleInfoUpdated() {
        reloadData();
    }

    private void showValues(JSONObject money) {
        couponsView.setText("代币券：" + value(money, "coupons"));
        moneyView.setText("金币：" + value(money, "money"));
        ceraPointView.setText("点券：" + value(money, "ceraPoint"));
    }

    private static String value(JSONObject money, String key) {
        // A null money object gives "-". A key missing from a present object gives 0 through
        // optLong, e.g. an answer without "coupons" shows 0.
        return money == null ? "-" : String.valueOf(money.optLong(key));
    }
}
