package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

/**
 * A page inside the DNF person tab. The tab hands it the viewer (dnf_my_user_id), the viewed user
 * (dnf_user_id) and, when there is one, the shown role (dnf_role_id, its card JSON dnf_role_data
 * and job dnf_role_job); later role or user switches arrive through updateRole and updateUserId.
 */
public abstract class DNFBaseChileFragment extends BaseContentFragment {

    protected long myUserId;
    protected long userId;
    protected long roleId;
    protected String roleCardData;
    protected String jobName;
    protected int areaId;
    private boolean destroyed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            myUserId = args.getLong("dnf_my_user_id");
            userId = args.getLong("dnf_user_id");
            roleId = args.getLong("dnf_role_id");
            roleCardData = args.getString("dnf_role_data");
            jobName = args.getString("dnf_role_job");
            areaId = readAreaId(roleCardData);
        }
    }

    private static int readAreaId(String cardJson) {
        if (TextUtils.isEmpty(cardJson)) {
            return 0;
        }
        try {
            JSONObject data = new JSONObject(cardJson).optJSONObject("data");
            return data == null ? 0 : data.optInt("areaId");
        } catch (Exception e) {
            return 0;
        }
    }

    /** The viewer's own page; a viewer of 0 (not logged in) never is. */
    public boolean isSelf() {
        return myUserId != 0 && myUserId == userId;
    }

    public boolean isFragmentDestroyed() {
        return destroyed;
    }

    protected void showErrorToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            TGTToast.showToast(message);
        }
    }

    /** The current game is one of the 2xxxx (mobile) games. */
    protected boolean isInRangeTwenties() {
        return GameEnv.getInstance().isInRangeTwenties(AccountMgr.getInstance().getCurrentGameId());
    }

    /** The tab shows another role: take its id, card and job, then let the page re-bind. */
    public void updateRole(RoleModel role) {
        roleId = role.f_roleId;
        roleCardData = role.roleCardJSon;
        jobName = role.f_roleJob;
        areaId = readAreaId(roleCardData);
        onRoleInfoUpdated();
    }

    public void updateUserId(long userId) {
        this.userId = userId;
        reloadData();
    }

    @Override
    public void refreshData() {
        reloadData();
    }

    public void reloadData() {
    }

    public void onRoleInfoUpdated() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onStopped() {
    }

    @Override
    protected void onVisibleShown() {
        super.onVisibleShown();
        onShow();
    }

    @Override
    protected void onVisibleHidden() {
        super.onVisibleHidden();
        onHide();
    }

    @Override
    public void onStop() {
        super.onStop();
        onStopped();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
