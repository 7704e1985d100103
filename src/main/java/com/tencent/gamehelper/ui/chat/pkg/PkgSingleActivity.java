/*
 * Lets the user enter an amount and a message, asks the server to create an order, and pays for
 * that order through the Midas SDK. onCreate sets up Midas, then initViews binds views and
 * registers the resend receiver, and loadIntentData reads the role ids and the game's config with
 * its exchange-rate fraction. A send click runs submitOrder, whose payCallback launches the Midas
 * payment for the returned orderId; MidasPayCallBack then either returns that order to the caller
 * or broadcasts it through finishWithOrderResult. While the user types, the watcher shows the
 * converted amount and blocks amounts above the single-send limit.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.Callback;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.image.CacheDelegate;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.OrderManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.CreateMoneyOrderScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.pay.MidasPayManager;
import com.tencent.gamehelper.router.WebviewRouter;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.view.LoadingDialog;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.comm.APLog;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PkgSingleActivity extends BaseActivity implements View.OnClickListener, IAPMidasPayCallBack {

    /**
     * Result code that payCallback treats as an invalid ticket, answered by re-running
     * CacheDelegate.init and resubmitting.
     */
    private static final int PKG_TICKET_ERROR = -30112;
    /**
     * Limit on resubmits after consecutive ticket errors.
     */
    private static final int PKG_RETRY_COUNT = 3;

    LoadingDialog progressDialog;
    long sendRoleId;

    private PkgConfig gameConfig;
    /**
     * Numerator and denominator from gameConfig.rateFraction(); the converted amount is money *
     * moneyMultiplier / moneyDivisor.
     */
    private int moneyMultiplier, moneyDivisor;

    private Handler uiHandler = new Handler();
    int gameId;
    private int money;
    private String message;
    private long receiveRoleId;
    /**
     * Set by payCallback when the server creates an order, then read by finishWithOrderResult and
     * by both Midas callbacks.
     */
    String orderId;

    @BindView(R.id.et_pkg_leave_msg)
    EditText mEtMsg;
    @BindView(R.id.et_pkg_money)
    EditText mEtPkgMoney;
    @BindView(R.id.tv_pkg_what)
    TextView mTvTicket;
    @BindView(R.id.btn_pkg_send)
    Button mBtnSend;
    @BindView(R.id.tv_pkg_currency)
    TextView mTvCurrency;
    @BindView(R.id.tv_pkg_money_tips)
    TextView mTvMoneyTips;
    @BindView(R.id.cb_pkg_agree)
    CheckBox mCbAgree;
    @BindView(R.id.pkg_more_menu)
    ImageView mIvMore;
    @BindView(R.id.tv_pkg_agree)
    TextView mTvAgree;
    @BindView(R.id.tv_max_tips)
    TextView mTvMaxTips;
    @BindView(R.id.tv_pkg_to_rmb)
    TextView mTvToRMB;

    /**
     * Closes this screen when another screen broadcasts ACTION_PKG_RESEND_SUCCESS; registered in
     * initViews and unregistered in onDestroy.
     */
    private PkgResendReceiver resendReceiver = new PkgResendReceiver() {
        @Override
        public void onResendSuccess(Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.activity_pkg_single);
        // Midas is set up before any view or order exists, so later launchGoodsPay calls have it
        // ready.
        MidasPayManager.getInstance().launchDefaultGamePay(this);
        initViews();
        // Must follow initViews, because it writes text into the views that ButterKnife binds
        // there.
        loadIntentData();
    }

    private void initViews() {
        getSupportActionBar().setCustomView(AppRes.LayoutRes.pkg_action_bar_layout);
        ButterKnife.bind(this);
        mTvTicket.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mEtPkgMoney.addTextChangedListener(moneyWatcher);
        mIvMore.setVisibility(View.VISIBLE);
        mIvMore.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);
        mTvCurrency.setOnClickListener(this);
        progressDialog = new LoadingDialog(this);
        findViewById(AppRes.IdRes.back).setOnClickListener(this);

        IntentFilter filter = new IntentFilter("ACTION_PKG_RESEND_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(resendReceiver, filter);
    }

    //初始化配置数据
    private void loadIntentData() {
        Intent data = getIntent();
        sendRoleId = data.getLongExtra("PKG_SEND_ROLE_ID", 0);
        receiveRoleId = data.getLongExtra("PKG_RECEIVE_ROLE_ID", 0);

        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        gameId = gameItem == null ? -1 : gameItem.f_gameId;
        gameConfig = PkgConfigHelper.getConfig(AccountMgr.getInstance().getCurrentGameInfo().f_gameId);
        // Without a config the screen closes and the rate fields stay 0.
        if (gameConfig == null) {
            finish();
        } else {
            mTvCurrency.setText(gameConfig.currencyName);
            mBtnSend.setText(getString(AppRes.StringRes.pkg_put_to, gameConfig.currencyName));
            ((TextView) findViewById(AppRes.IdRes.title)).setText(getString(AppRes.StringRes.pkg_title, gameConfig.currencyName));
            mTvTicket.setText(getString(AppRes.StringRes.pck_ticket_what, gameConfig.currencyName));
            mTvTicket.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvTicket.getPaint().setAntiAlias(true);
            mTvAgree.setText(getString(AppRes.StringRes.pkg_license_tips, PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId)));
            mTvAgree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvAgree.getPaint().setAntiAlias(true);
            // Element 0 is used as the multiplier and element 1 as the divisor.
            int[] moneyRate = gameConfig.rateFraction();
            moneyMultiplier = moneyRate[0];
            moneyDivisor = moneyRate[1];

            GameEventReporter.reportRoleEvent21805(gameId, sendRoleId);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == AppRes.IdRes.tv_pkg_what) { //点击查看礼品券具体信息
            WebviewRouter.openWebview(this,
                    getString(AppRes.StringRes.pkg_ticket_lisence, gameId));
        } else if (id == AppRes.IdRes.btn_pkg_send) {  //点发出，执行提交支付
            // The order is only submitted once the agreement box is checked; otherwise a toast
            // asks for it first.
            if (mCbAgree.isChecked()) {
                submitOrder();
                GameEventReporter.reportRoleEvent21806(gameId, sendRoleId);
            } else {
                showToast(getString(AppRes.StringRes.pkg_agree_first));
            }
        } else if (id == AppRes.IdRes.pkg_more_menu) {
            new PkgMoreDialog(this).show();
            GameEventReporter.reportRoleEvent21807(gameId, sendRoleId);
        } else if (id == AppRes.IdRes.tv_pkg_agree) {
            WebviewRouter.openWebview(this,
                    getString(AppRes.StringRes.pkg_money_lisence, gameId));
        } else if (id == AppRes.IdRes.tv_pkg_currency) { //点击币种，聚焦金额输入框
            mEtPkgMoney.requestFocus();
            ActivityUtil.setSoftInputShown(this, true);
        } else if (id == AppRes.IdRes.back) {  //点击返回，返回上一个页面
            finish();
        }
    }

    private NetSceneCallback payCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int type, final int code, final String msg, final JSONObject json, Object extra) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    if (type == 0 && code == 0) {
                        if (json != null) {
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {
                                orderId = data.optString("orderId");
                                // This activity is passed as the pay callback, so the payment
                                // result comes back through MidasPayCallBack or MidasPayNeedLogin.
                                MidasPayManager.getInstance().launchGoodsPay(PkgSingleActivity.this,
                                        orderId,
                                        data.optString("urlParams"),
                                        sendRoleId,
                                        PkgSingleActivity.this);
                                // The order is recorded while payment runs; both Midas callbacks
                                // remove it again with delOrder.
                                OrderManager.getInstance().addOrder(orderId, 0, gameId);
                            }
                        }
                    } else if (code == PKG_TICKET_ERROR && retryCount < PKG_RETRY_COUNT) {
                        retryCount++;
                        showProgress("票据失效，重新发起创建订单请求...");
                        CacheDelegate.init(getApplicationContext(), new Callback() {
                            @Override
                            public void callback(Object... objects) {
                                // submitOrder reads the fields again, so the resubmit uses
                                // whatever is in the inputs at that moment.
                                submitOrder();
                                hideProgress();
                            }
                        });
                    } else {
                        retryCount = 0;
                        showToast(msg + "");
                    }

                    // Any other result code clears the counter, so only consecutive ticket errors
                    // count toward the limit.
                    if (code != PKG_TICKET_ERROR) {
                        retryCount = 0;
                    }
                }
            });
        }

        // Counter kept inside the callback object and shared by every order sent through it.
        volatile int retryCount = 0;
    };

    @SuppressLint("DefaultLocale")
    void submitOrder() {
        try {
            // Empty, non-numeric or out-of-int-range input throws NumberFormatException, handled
            // by the catch below.
            money = Integer.valueOf(mEtPkgMoney.getText().toString());

            message = mEtMsg.getText().toString();
            message = TextUtils.isEmpty(message) ? getString(AppRes.StringRes.pkg_def_leave_msg) : message;

            // Below totalMin only the tip is shown and no request is sent.
            if (money < gameConfig.totalMin) {
                mTvMaxTips.setText(getString(AppRes.StringRes.pkg_total_min, gameConfig.totalMin, gameConfig.currencyName));
                mTvMaxTips.setVisibility(View.VISIBLE);
            } else {
                progressDialog.setTips(getString(AppRes.StringRes.pkg_wait));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Locale.US keeps the decimal point a '.', so Float.valueOf can parse it; money 5
                // at rate 1/10 gives 0.5, formatted ".50", parsed 0.5f.
                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                float cash = Float.valueOf(df.format((money * moneyMultiplier * 1.0) / moneyDivisor));
                // Both the rounded cash value and the raw entered amount go to the server.
                CreateMoneyOrderScene scene = new CreateMoneyOrderScene(sendRoleId, 1, receiveRoleId, 1, cash, money, gameConfig.currencyId, gameId, message);
                scene.setCallback(payCallback);
                SceneCenter.getInstance().send(scene);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            showToast(getString(AppRes.StringRes.pkg_money_err));
        }
    }

    //输入的发出的游戏币，实时显示当前可以提现到人民币的轮值
    TextWatcher moneyWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String money_str = mEtPkgMoney.getText().toString();
            // Strips one leading zero; setText fires this watcher again, so "007" becomes "07" and
            // then "7" through nested calls before this call goes on.
            if (money_str.startsWith("0")) {
                int len = money_str.length();
                mEtPkgMoney.setText(money_str.substring(1, len));
            }
            int input_count = 0;
            try {
                // Reads the field again, because the strip above may have changed it.
                input_count = Integer.valueOf(mEtPkgMoney.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mBtnSend.setEnabled(false);
                // Empty or unparsable input disables sending and shows a converted amount of 0.
                mTvToRMB.setText(getString(AppRes.StringRes.pkg_translate_money, 0 * moneyMultiplier * 1.0 / moneyDivisor));
                return;
            }

            String sec_tips = "";
            boolean equals = false;
            int type = getResources().getColor(AppRes.ColorRes.pkg_text_black);
            // Over singleMax, sending is disabled and the text turns red; the tip shows singleMax
            // multiplied by gameConfig.rate.
            if (input_count > gameConfig.singleMax) {
                equals = true;
                sec_tips = getString(AppRes.StringRes.pkg_single_max, gameConfig.singleMax * gameConfig.rate);
                type = getResources().getColor(AppRes.ColorRes.pkg_red_normal);
            }

            if (equals) {
                mBtnSend.setEnabled(false);
                mTvMaxTips.setText(sec_tips);
                mTvMaxTips.setVisibility(View.VISIBLE);
            } else {
                mBtnSend.setEnabled(true);
                mTvMaxTips.setVisibility(View.GONE);
            }
            mTvMoneyTips.setTextColor(type);
            mEtPkgMoney.setTextColor(type);
            mTvCurrency.setTextColor(type);
            // Live conversion; for example, input 250 with multiplier 1 and divisor 10 shows 25.0.
            mTvToRMB.setText(getString(AppRes.StringRes.pkg_translate_money, (input_count * moneyMultiplier * 1.0) / moneyDivisor));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resendReceiver);
    }

    @Override
    public void onBackPressed() {
        // The canceled result is set first, so it stays in place even if the default back handling
        // throws and finish is called instead.
        setResult(RESULT_CANCELED);
        // 默认返回处理抛出异常时直接结束页面
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(AppRes.AnimRes.empty, AppRes.AnimRes.slide_out_left_to_right);
    }

    /**
     * 根据从发送红包，接收红包的跳转来源 设置订单结果
     */
    private void finishWithOrderResult() {
        // Without an order id the screen stays open and only a toast is shown.
        if (!TextUtils.isEmpty(orderId)) {
            // A caller that did not enter from the license flow gets the order as the activity
            // result; otherwise it goes out as a local broadcast that also carries the receiving
            // role.
            if (!getIntent().getBooleanExtra("PKG_ENTER_FROM_LICENSE", false)) {
                Intent resData = new Intent();
                resData.putExtra("PKG_ORDER_ID", orderId);
                resData.putExtra("PKG_MSG", message);
                setResult(RESULT_OK, resData);
            } else {
                Intent sendSuccess = new Intent("ACTION_PKG_SEND_SUCCESS_BY_LICENSE");
                sendSuccess.putExtra("PKG_ORDER_ID", orderId);
                sendSuccess.putExtra("PKG_MSG", message);
                sendSuccess.putExtra("PKG_RECEIVE_ROLE_ID", receiveRoleId);
                LocalBroadcastManager.getInstance(this).sendBroadcast(sendSuccess);
            }
            finish();
        } else {
            showToast("红包订单号有误");
        }
    }

    @Override
    public void MidasPayCallBack(final APMidasResponse response) {
        // Handled 10 ms later on the main thread; only resultCode 0 together with payState 0
        // counts as paid, while resultCode 2 and payState 1 both show the cancel toast.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (response.resultCode) {
                    case 0:
                        switch (response.payState) {
                            case 0:
                                finishWithOrderResult();
                                break;
                            case 1:
                                showToast("取消支付");
                                break;
                            case 2:
                                showToast(response.resultMsg + "");
                                break;
                            default:
                                showToast(response.resultMsg + "");
                                break;
                        }
                        break;
                    case 2:
                        showToast("取消支付");
                        break;
                    default: //异常
                        showToast(response.resultMsg + "");
                        break;
                }
            }
        }, 10);

        // Runs at once, before the posted result handling, for every payment outcome.
        OrderManager.getInstance().delOrder(orderId, 0);
    }

    @Override
    public void MidasPayNeedLogin() {
        showToast("登陆态失效");
        // The login state has lapsed, so the cache is set up again and the pending order is
        // dropped.
        CacheDelegate.init(getApplicationContext());
        APLog.i("MidasPayCallBack", "NeedLogin");
        OrderManager.getInstance().delOrder(orderId, 0);
    }
}
