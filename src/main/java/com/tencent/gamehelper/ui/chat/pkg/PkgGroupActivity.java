/*
 * Hosts two package pages, random at index 0 and normal at index 1, in a ViewPager. Two radio
 * buttons stay in step with the pager in both directions. onCreate starts the default game pay,
 * sets up the action bar, binds the views and registers a local broadcast receiver. It then picks
 * the game from the PKG_SEND_GAME_ID extra or from the current account and loads that game's
 * package config. Without a config the screen finishes; without a game item it stays open with no
 * pager adapter. A resend-success broadcast closes the screen.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.common.app.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.pay.MidasPayManager;

import java.util.HashMap;
import java.util.Map;

public class PkgGroupActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rb_pkg_normal)
    RadioButton mRbPkgNormal;

    @BindView(R.id.rb_pkg_random)
    RadioButton mRbPkgRandom;

    @BindView(R.id.vp_pkg)
    ViewPager mVpPkg;

    private PkgConfig pkgInfo;
    private PkgPagerAdapter pagerAdapter;

    /**
     * Triggered by ACTION_PKG_RESEND_SUCCESS broadcasts. Registered in initViews and unregistered
     * in onDestroy.
     */
    private PkgResendReceiver receiver = new PkgResendReceiver() {
        @Override
        public void onResendSuccess(Intent intent) {
            finish();
        }
    };

    // Page 0 is the random package, page 1 the normal one
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Checks the radio button for the page the user swiped to, so the buttons and pages
            // stay in step.
            if (position == 0) {
                mRbPkgRandom.setChecked(true);
            } else if (position == 1) {
                mRbPkgNormal.setChecked(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pkg_group);
        MidasPayManager.getInstance().launchDefaultGamePay(this);
        initViews();
        loadGameData();
    }

    private void initViews() {
        ActionBar supportActionBar = getSupportActionBar();
        // The custom bar is applied before the more-menu, back and title views are looked up by
        // id.
        supportActionBar.setCustomView(R.layout.pkg_action_bar_layout);

        // Fills the three @BindView fields through PkgGroupActivity_ViewBinding. This must happen
        // before the listener calls on mRbPkgNormal and mRbPkgRandom.
        ButterKnife.bind(this);
        ImageView pkgMore = (ImageView) findViewById(R.id.pkg_more_menu);
        pkgMore.setVisibility(View.VISIBLE);
        pkgMore.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        mRbPkgNormal.setOnClickListener(this);
        mRbPkgRandom.setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter("ACTION_PKG_RESEND_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    private void loadGameData() {
        GameItem gameItem;
        Intent intent = getIntent();
        // A missing extra gives -1. Any value of 0 or less falls back to the current game; for
        // example, -1 and 0 both use AccountMgr's current game.
        int pkgSendGameId = -1;
        if (intent != null) {
            pkgSendGameId = intent.getIntExtra("PKG_SEND_GAME_ID", -1);
        }
        if (pkgSendGameId <= 0) {
            gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        } else {
            gameItem = GameManager.getInstance().getGameItemById(pkgSendGameId);
        }

        // Returns without setting an adapter, so the pager stays empty while the screen remains
        // open.
        if (gameItem == null) {
            return;
        }

        int currentGameInfo = gameItem.f_gameId;
        pkgInfo = PkgConfigHelper.getConfig(currentGameInfo);

        if (pkgInfo == null) {
            finish();
            return;
        }

        TextView toolbarTitle = (TextView) findViewById(R.id.title);
        // The title is formatted with the config's currency name.
        toolbarTitle.setText(getString(R.string.pkg_title, pkgInfo.currencyName));

        pagerAdapter = new PkgPagerAdapter(getSupportFragmentManager());
        // Registers the page listener before the adapter is set.
        mVpPkg.setOnPageChangeListener(pageListener);
        mVpPkg.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rb_pkg_normal) {
            // Button-to-page mapping: normal selects page 1 and random selects page 0, matching
            // onPageSelected.
            mVpPkg.setCurrentItem(1);
        } else if (id == R.id.rb_pkg_random) {
            mVpPkg.setCurrentItem(0);
        } else if (id == R.id.pkg_more_menu) {
            PkgMoreDialog pkgMoreDialog = new PkgMoreDialog(this);
            pkgMoreDialog.show();

            // The event is reported only when a current role exists.
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role != null) {
                GameEventReporter.reportRoleEvent21807(role.f_gameId, role.f_roleId);
            }
        } else if (id == R.id.back) {
            PkgGroupActivity.this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled. If super.onBackPressed throws, finish is called instead
        // so the screen still closes.
        setResult(RESULT_CANCELED);
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void finish() {
        // Every close path goes through here, including the receiver, the back button and the
        // missing-config case, so each one plays the slide-out transition.
        super.finish();
        overridePendingTransition(R.anim.empty, R.anim.slide_out_left_to_right);
    }

    @SuppressLint("UseSparseArrays")
    class PkgPagerAdapter extends FragmentPagerAdapter {

        private Map<Integer, Fragment> fragmentCache = new HashMap<>();

        public PkgPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 0 gives PkgRandomFragment and position 1 gives PkgNormalFragment; any other
         * position returns null. The cache is checked first.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (fragmentCache.containsKey(position)) {
                fragment  = fragmentCache.get(position);
            } else {
                if (position == 0) {
                    fragment = new PkgRandomFragment();
                } else if (position == 1) {
                    fragment = new PkgNormalFragment();
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the positions that getItem handles.
            return 2;
        }
    }
}
