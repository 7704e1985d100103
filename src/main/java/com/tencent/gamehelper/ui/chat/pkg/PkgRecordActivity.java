/*
 * Shows the user's package summary, with received and sent record pages in a two-page ViewPager.
 * onCreate runs initViews, which sets the custom action bar, click handlers and a local broadcast
 * receiver. It then runs loadIntentData, which reads the current role, attaches the pager, fills
 * in name and avatar, requests the summary counts and picks the start page from the intent. The
 * radio buttons and pager stay in step both ways: a button click moves the pager, and a page
 * change checks the button. A resend-success broadcast closes the activity, and onNewIntent
 * repeats both setup steps with the new intent.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.MyMoneyInfoRequest;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONObject;

/**
 * 红包记录
 */
@SuppressLint("UseSparseArrays")
public class PkgRecordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(AppRes.IdRes.iv_pkg_avatar)
    ImageView mIvAvatar;
    @BindView(AppRes.IdRes.tv_pkg_name)
    TextView mTvName;
    @BindView(AppRes.IdRes.rb_pkg_received)
    RadioButton mRbReceived;
    @BindView(AppRes.IdRes.rb_pkg_given)
    RadioButton mRbGiven;
    @BindView(AppRes.IdRes.tv_pkg_receive_money)
    TextView mTvReceiveMoney;
    @BindView(AppRes.IdRes.tv_pkg_received_amount)
    TextView mTvReceiveAmount;
    @BindView(AppRes.IdRes.tv_pkg_sent_amount)
    TextView mTvSentAmount;
    @BindView(AppRes.IdRes.tv_pkg_sent_money)
    TextView mTvSentMoney;
    @BindView(AppRes.IdRes.vp_pkg_record)
    ViewPager mVpRecord;

    private RecordPagerAdapter pagerAdapter;
    private Role role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.activity_pkg_records);
        initViews();
        loadIntentData(getIntent());
        
        // The page-show event needs a role, so it is skipped when no role is current.
        if(role != null){
            GameEventReporter.reportRecordPageShow(role.f_gameId,role.f_roleId);
        }
    }

    private void initViews(){
        // Set before the findViewById calls below, so any of those ids that live in this bar
        // layout already exist.
        getSupportActionBar().setCustomView(AppRes.LayoutRes.pkg_action_bar_layout);
        ButterKnife.bind(this);

        mRbGiven.setOnClickListener(this);
        mRbReceived.setOnClickListener(this);

        ((TextView) findViewById(AppRes.IdRes.title)).setText(PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId));
        // The bar's function view becomes the entry to the pick page, handled in onClick.
        TextView tvPick = (TextView) findViewById(AppRes.IdRes.pkg_function);
        tvPick.setVisibility(View.VISIBLE);
        tvPick.setText(AppRes.StringRes.pkg_pick);
        tvPick.setOnClickListener(this);
        findViewById(AppRes.IdRes.pkg_sub_title).setVisibility(View.VISIBLE);
        findViewById(AppRes.IdRes.back).setOnClickListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_PKG_RESEND_SUCCESS");
        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(resendReceiver, intentFilter);
    }

    private void loadIntentData(Intent intent){
        role = AccountMgr.getInstance().getCurrentRole();
        pagerAdapter = new RecordPagerAdapter(getSupportFragmentManager());
        mVpRecord.setAdapter(pagerAdapter);
        mVpRecord.setOnPageChangeListener(pageChangeListener);

        LoginInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without platform account info, the name and avatar come from stored preferences.
        // Otherwise the contact is looked up with the access token parsed as a long.
        if(accountInfo == null){
            mTvName.setText(PrefsHelper.getDefault().getString3("nickname"));
            ImageRequests.loadImage(PrefsHelper.getDefault().getString3("avatar"), mIvAvatar);
        }else {
            AppContact contact = AppContactManager.getInstance().getAppContact(JsonUtil.parseLong(accountInfo.accessToken));
            // Name and avatar fall back separately: a contact with a nickname but an empty avatar
            // shows that nickname together with the stored avatar.
            if (contact != null && !TextUtils.isEmpty(contact.f_nickname)) {
                mTvName.setText(contact.f_nickname);
            }else{
                mTvName.setText(PrefsHelper.getDefault().getString3("nickname"));
            }

            if (contact != null && !TextUtils.isEmpty(contact.f_avatar)) {
                ImageRequests.loadImage(contact.f_avatar, mIvAvatar);
            }else{
                ImageRequests.loadImage(PrefsHelper.getDefault().getString3("avatar"), mIvAvatar);
            }
        }
        // Sent after role is read above, because the request needs it.
        requestSummary();

        // A missing extra reads as -1. Only 2 opens the sent page at index 1; every other value
        // opens the received page at index 0.
        int recordType = intent.getIntExtra("PKG_RECORD_TYPE", -1);
        if (recordType == 2) {
            mVpRecord.setCurrentItem(1);
        } else {
            mVpRecord.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Radio clicks only move the pager; the pager listener then checks the matching button.
        int vId = v.getId();
        if (vId == AppRes.IdRes.rb_pkg_received) {
            mVpRecord.setCurrentItem(0);
        } else if (vId == AppRes.IdRes.rb_pkg_given) {
            mVpRecord.setCurrentItem(1);
        } else if (vId == AppRes.IdRes.pkg_function) {
            openPickPage();
            if(role != null){
                GameEventReporter.reportPickEntryClick(role.f_gameId, role.f_roleId);
            }
        } else if (vId == AppRes.IdRes.back) {
            finish();
        }
    }

    public void openPickPage() {
        Intent intent = new Intent(PkgRecordActivity.this, PkgPickActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initViews();
        loadIntentData(intent);
    }

    /**
     * With no current role no request is sent, and the summary views keep their layout text.
     */
    private void requestSummary(){
        if(role == null){
            return;
        }

        // 获取红包相关的统计数据
        MyMoneyInfoRequest request = new MyMoneyInfoRequest(role.f_gameId);
        request.setCallback(summaryCallback);
        SceneCenter.getInstance().send(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resendReceiver);
    }

    private PkgResendReceiver resendReceiver = new PkgResendReceiver() {
        @Override
        public void onResendSuccess(Intent intent) {
            finish();
        }
    };

    /**
     * Position 0 is the received-record page and 1 is the sent-record page, matching the radio
     * buttons and the intent's start page.
     */
    private class RecordPagerAdapter extends FragmentPagerAdapter {

        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than the two counted ones get null; getCount keeps them from being
            // requested.
            BaseFragment fragment = null;
            if (position == 0) {
                fragment = new PkgReceivedRecordFrament();
            } else if (position == 1) {
                fragment = new PkgSentRecordFrament();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private NetSceneCallback summaryCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int iResultType, final int errorCode, final String strErrorMsg, final JSONObject data, Object userData) {
            PkgRecordActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success needs both the result type and the error code to be 0. Any other
                    // result only shows the message as a toast and leaves the summary text
                    // unchanged.
                    if (errorCode == 0 && iResultType == 0) {
                        // These start at 0, so a reply without a data object, or with missing
                        // fields, shows zero counts and amounts.
                        int receiveNum = 0;
                        long receiveAmount = 0;
                        int sendNum = 0;
                        long sendAmount = 0;
                        if (data != null) {
                            JSONObject dataObject = data.optJSONObject("data");
                            if (dataObject != null) {
                                receiveNum = dataObject.optInt("receiveNum");
                                receiveAmount = JsonUtil.optLong(dataObject, "receiveAmount");
                                sendNum = dataObject.optInt("sendNum");
                                sendAmount = JsonUtil.optLong(dataObject, "sendAmount");
                            }

                            // The currency name is appended straight after the number with no
                            // separator; e.g. an amount of 120 with currency name X shows as 120X.
                            String unit = PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId);

                            // The count is formatted into the received string resource; the sent
                            // count below is handled the same way.
                            mTvReceiveAmount.setText(getString(AppRes.StringRes.pkg_received, receiveNum));
                            mTvReceiveMoney.setText(receiveAmount + unit);
                            mTvSentAmount.setText(getString(AppRes.StringRes.pkg_given, sendNum));
                            mTvSentMoney.setText(sendAmount + unit);
                        }
                    } else {
                        showToast("" + strErrorMsg);
                    }
                }
            });
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the checked radio button matching the page after a swipe or a setCurrentItem
            // call.
            if (position == 0) {
                mRbReceived.setChecked(true);
            } else if (position == 1) {
                mRbGiven.setChecked(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
