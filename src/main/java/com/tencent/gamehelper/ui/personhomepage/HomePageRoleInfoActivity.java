/*
 * Hosts one role-info fragment, chosen by the gameId intent extra, in a single container. onCreate
 * sets the layout, then runs readIntentExtras, then showFragment. That order is needed because
 * createFragment switches on gameId and passes toUserId to one of the fragments, and ids without a
 * case get an EmptyFragment.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.os.Bundle;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.personcenter.battle.common.CommonBattleTabFragment;
import com.tencent.gamehelper.personcenter.battle.pg.PgBattleTabFragment;
import com.tencent.gamehelper.personcenter.roleinfo.dnf.DNFPersonRoleInfoFragment;
import com.tencent.gamehelper.personcenter.roleinfo.speed.SpeedRoleInfoFragment;
import com.tencent.gamehelper.ui.main.EmptyFragment;

public class HomePageRoleInfoActivity extends BaseActivity {

    private int gameId; // 游戏id
    private long toUserId; // 要查看的用户id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.fragment_main_content);
        readIntentExtras();
        showFragment();
    }

    /**
     * 读取传入的参数
     */
    private void readIntentExtras() {
        toUserId = getIntent().getLongExtra("TO_USER_ID", 0);
        // Read as a long extra and narrowed to int. It is 0 when absent, which falls to the
        // default branch.
        gameId = (int)getIntent().getLongExtra("gameId", 0);
    }

    private void showFragment() {
        BaseFragment fragment = createFragment();
        toUserId = getIntent().getLongExtra("TO_USER_ID", 0);
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, in which case the add is not part of that saved state.
        getSupportFragmentManager().beginTransaction().add(AppResources.ViewIds.fragment_container, fragment).commitAllowingStateLoss();
    }

    private BaseFragment createFragment() {
        BaseFragment fragment;
        // Example: gameId 10014 gives the DNF fragment with both user id arguments set to
        // toUserId. 10013 gives the speed fragment with the game id and tab position 0.
        switch (gameId) {
            case 10034:
                fragment = new CommonBattleTabFragment();
                break;
            case 20004:
                fragment = new PgBattleTabFragment();
                break;
            case 20005:
                fragment = new CommonBattleTabFragment();
                break;
            case 10035:
                fragment = new CommonBattleTabFragment();
                break;
            case 10036:
                fragment = new CommonBattleTabFragment();
                break;
            case 20001:
                fragment = new HomePageFragmentV2();
                break;
            case 10013:
                fragment = new SpeedRoleInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("speed_game_id", gameId);
                bundle.putInt("speed_role_tab_position", 0);
                fragment.setArguments(bundle);
                break;
            case 10014:
                fragment = new DNFPersonRoleInfoFragment();
                Bundle dnfBundle = new Bundle();
                dnfBundle.putLong("dnf_my_user_id", toUserId);
                dnfBundle.putLong("dnf_user_id", toUserId);
                fragment.setArguments(dnfBundle);
                break;
            default:
                fragment = new EmptyFragment();
                break;
        }
        return fragment;

    }
}
