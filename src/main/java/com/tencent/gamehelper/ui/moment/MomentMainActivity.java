/*
 * Opens a screen that holds one moments fragment. Every static launcher goes through start, which
 * packs userId, type, roleType and the lobby flag into the Intent. onCreate reads userId, type and
 * lobby back to choose and configure the fragment. The fragment is added only on first creation.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;

/**
 * The moments of a user on a page of their own: type 1 one's own moments, 5 one's friends'
 * moments, any other type (2: from a person page) the moments of the user; the lobby opens the
 * community's tabs instead.
 */
public class MomentMainActivity extends BaseActivity {
    /**
     * These keys join start, which writes the extras, to onCreate, which reads them, so a rename
     * must change both sides.
     */
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_TYPE = "type";
    private static final String KEY_ROLE_TYPE = "roleType";
    private static final String KEY_LOBBY = "lobby";

    public static void launch(Context context, long userId, int type, int roleType) {
        start(context, userId, type, roleType, false);
    }

    public static void launchLobby(Context context, long userId, int type, int roleType) {
        start(context, userId, type, roleType, true);
    }

    /** One's own page; a userId of 0 means the logged-in user. */
    public static void launchMine(Context context, long userId, int type, int roleType) {
        start(context, userId != 0 ? userId : AccountMgr.getInstance().getMyselfUserId(), type, roleType, false);
    }

    /**
     * The source type is stored as the ordinary type, so this behaves exactly like launch.
     */
    public static void launchWithSource(Context context, long userId, int sourceType, int roleType) {
        start(context, userId, sourceType, roleType, false);
    }

    private static void start(Context context, long userId, int type, int roleType, boolean lobby) {
        Intent intent = new Intent(context, MomentMainActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_ROLE_TYPE, roleType);
        intent.putExtra(KEY_LOBBY, lobby);
        // Starting an activity from a non-Activity context such as an application context requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_main);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a duplicate in the container.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        long userId = intent.getLongExtra(KEY_USER_ID, 0);
        // When the extra is missing the type defaults to 2, which leads to ContactMomentFragment
        // below.
        int type = intent.getIntExtra(KEY_TYPE, 2);
        Fragment fragment;
        if (intent.getBooleanExtra(KEY_LOBBY, false)) {
            fragment = new MomentMainFragment();
        } else {
            // Types other than 1 and 5, such as 2 or 3, all get ContactMomentFragment.
            MomentBaseFragment page = type == 1 ? new MineMomentFragment()
                    : type == 5 ? new FriendMomentFragment() : new ContactMomentFragment();
            Bundle args = new Bundle();
            // The chosen fragment receives the user id, a fixed 0 and the type under these
            // argument keys.
            args.putLong("_fid", userId);
            args.putInt("_sc", 0);
            args.putInt("_st", type);
            page.setArguments(args);
            fragment = page;
        }
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of the fragment possibly not being restored.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }
}
