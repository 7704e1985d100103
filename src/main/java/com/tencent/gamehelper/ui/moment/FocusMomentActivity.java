/*
 * Hosts a single lobby tab page built from a text parameter passed at launch and titled with the
 * tab's tagName. On a fresh start it broadcasts its tagId and hash code on a local channel, and
 * every other instance with the same tagId finishes, so only the newest screen per tag stays open.
 * The raw launch text is saved with the instance state and parsed again on recreation. A parameter
 * that parses to null finishes the activity at once.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.resource.base.R;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment2.LobbyFragment;

/**
 * 聚焦动态页面
 */

public class FocusMomentActivity extends BaseActivity {

    /**
     * Written under the FocusMomentActivity key on save; a restored bundle replaces this empty
     * default.
     */
    private Bundle stateBundle = new Bundle();
    private LobbyFragment.LobbyTab lobbyParam;

    /**
     * The tab's tagId, which other instances compare with the key in a close broadcast.
     */
    private String closeKey;

    /**
     * The lobbyParam text is stored as an intent extra and parsed by onCreate.
     */
    public static void start(Context context, String lobbyParam) {
        Intent intent = new Intent(context, FocusMomentActivity.class);
        intent.putExtra("lobbyParam", lobbyParam);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity reads the saved params and builds its page again (GameHelperBaseActivity
        // drops the saved fragments).
        Bundle saved = savedInstanceState != null ? savedInstanceState.getBundle("FocusMomentActivity") : null;
        if (saved != null) {
            stateBundle = saved;
        }
        lobbyParam = LobbyFragment.LobbyTab.parse(saved != null ? saved.getString("params") : getIntent().getStringExtra("lobbyParam"));
        if (lobbyParam == null) {
            finish();
            return;
        }
        initLobby();
        closeKey = lobbyParam.tagId;
        // The receiver is registered before the close broadcast below is sent, so this activity
        // also receives its own broadcast; the hash code check in closeReceiver skips it.
        IntentFilter filter1 = new IntentFilter(FocusMomentActivity.class.getName());
        LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).registerReceiver(closeReceiver, filter1);
        // Only a fresh start closes other instances; a recreated activity leaves them open.
        if (savedInstanceState == null) {
            //进来默认关闭其他
            final Intent broadcast = new Intent();
            broadcast.setAction(FocusMomentActivity.class.getName());
            broadcast.putExtra("KEY_CLOSEKEY", closeKey);
            broadcast.putExtra("KEY_HASHCODE", hashCode());
            LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).sendBroadcast(broadcast);
        }
    }

    /**
     * Sets the layout and title and adds the tab fragment for index 0 to fragment_container.
     * commitAllowingStateLoss lets the commit go through even after state has been saved.
     */
    public void initLobby() {


        setContentView(R.layout.activity_moment_main);
        setTitle(lobbyParam.tagName);

        BaseContentFragment fragment = LobbyFragment.createTabFragment(lobbyParam, 0);
        // the screen's only page is shown at once (no pager tells it that it is visible)
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Paired with the registration in onCreate; a failure here is printed instead of being
            // thrown.
            LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String loremIpsum = intent.getStringExtra("KEY_CLOSEKEY");
            int hashCode = intent.getIntExtra("KEY_HASHCODE", 0);
            if (FocusMomentActivity.this.hashCode() != hashCode && TextUtils.equals(loremIpsum, closeKey)) {
                FocusMomentActivity.this.finish();
            }
        }
    };

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back through LobbyTab.parse on restore. LobbyTab has no toString that parse reads,
        // so the launch text is kept.
        stateBundle.putString("params", getIntent().getStringExtra("lobbyParam"));
        outState.putBundle("FocusMomentActivity", stateBundle);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && lobbyParam == null) {
            stateBundle = savedInstanceState.getBundle("FocusMomentActivity");
            if (stateBundle != null) {
                lobbyParam = LobbyFragment.LobbyTab.parse(stateBundle.getString("params"));
                if (lobbyParam == null) {
                    finish();
                    return;
                }
                initLobby();
            }
        }
    }
}
