/*
 * Hosts DNFPersonRoleInfoFragment under the records title. launch puts the viewer's and viewed
 * user's ids, the role id, the role data and the job into the intent under dnf_ keys. onCreate
 * passes those extras unchanged as the fragment's arguments.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.personcenter.roleinfo.dnf.DNFPersonRoleInfoFragment;

/**
 * A DNF role's battle records on a page of their own: DNFPersonRoleInfoFragment for the viewer, the
 * viewed user and the role, with the role's card JSON and job.
 */
public class DNFBattleActivity extends BaseActivity {

    public static void launch(Context context, long myUserId, long userId, long roleId, String roleData, String roleJob) {
        Intent intent = new Intent(context, DNFBattleActivity.class);
        intent.putExtra("dnf_my_user_id", myUserId);
        intent.putExtra("dnf_user_id", userId);
        intent.putExtra("dnf_role_id", roleId);
        intent.putExtra("dnf_role_data", roleData);
        intent.putExtra("dnf_role_job", roleJob);
        // A context that is not an Activity needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.fragment_main_content);
        setTitle("战绩");
        // After recreation the restored fragment is reused, since adding another would duplicate
        // it. commitAllowingStateLoss does not throw if the state was already saved.
        if (savedInstanceState == null) {
            DNFPersonRoleInfoFragment fragment = new DNFPersonRoleInfoFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(AppResources.ViewIds.fragment_container, fragment).commitAllowingStateLoss();
        }
    }
}
