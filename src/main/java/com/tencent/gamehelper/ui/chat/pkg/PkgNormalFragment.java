/*
 * Lets the user set up a group gift in a game currency and pay for it. Two text watchers re-check
 * the count and per-item value against the PkgConfig limits on every edit. They enable or disable
 * the send button and show tips in the host activity's tvMaxTips view. Tapping send, once the
 * agreement box is ticked, runs submitPkg. It checks the minimums, shows a blocking loading dialog
 * and sends a CreateMoneyOrderScene. The scene's callback launches Midas payment with the returned
 * order id, and the Midas callbacks either finish the activity with that order or show a toast.
 * onViewCreated must bind views and load config before any check runs, because the checks read
 * config and the rate fields.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.Callback;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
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
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.view.LoadingDialog;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.comm.APLog;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Acts as its own click listener and as the Midas payment callback passed to launchGoodsPay, so
 * payment results come back to this instance.
 */
public class PkgNormalFragment extends BaseFragment implements View.OnClickListener, IAPMidasPayCallBack {

    @BindView(AppRes.IdRes.et_pkg_n_amount)
    EditText mEtPkgAmount;
    @BindView(AppRes.IdRes.tv_pkg_group_n_member)
    TextView mTvMemberAmount;
    @BindView(AppRes.IdRes.tv_pkg_money_n_tips)
    TextView mTvMoneyTips;
    @BindView(AppRes.IdRes.tv_pkg_n_unit)
    TextView mTvMoneyUnit;
    @BindView(AppRes.IdRes.et_pkg_n_money)
    EditText mEtPkgMoney;
    @BindView(AppRes.IdRes.tv_pkg_n_currency)
    TextView mTvCurrency;

    @BindView(AppRes.IdRes.et_pkg_leave_n_msg)
    EditText mEtMsg;
    @BindView(AppRes.IdRes.tv_pkg_to_n_rmb)
    TextView mTvToRMB;
    @BindView(AppRes.IdRes.btn_pkg_n_send)
    Button mBtnSend;
    @BindView(AppRes.IdRes.tv_pkg_n_what)
    TextView mTvTicket;
    @BindView(AppRes.IdRes.tv_pkg_amount_n_tips)
    TextView mTvAmountTips;
    @BindView(AppRes.IdRes.tv_pkg_n_agree)
    TextView mTvAgree;
    @BindView(AppRes.IdRes.cb_pkg_n_agree)
    CheckBox mCbAgree;
    private TextView tvMaxTips;

    /**
     * Set in initViews from getActivity(); context is the application context, used for
     * CacheDelegate.init.
     */
    Activity activity;
    /**
     * Built when the fragment is constructed, so it posts to that thread's Looper;
     * MidasPayCallBack defers its result handling through it.
     */
    private Handler handler = new Handler();
    private int colorBlack, colorRed;
    /**
     * Filled from config.rateFraction() in loadIntentExtras; the currency total is shown in money
     * as total * rateNumerator / rateDenominator, so with {1, 10} a total of 15 shows 1.5.
     */
    private int rateNumerator, rateDenominator;
    LoadingDialog loadingDialog;
    Context context;
    /**
     * Set only by submitPkg; finishWithOrder sends this message, defaulted when the field is
     * empty, along with the order id.
     */
    private String message;
    private int amount;
    private int money;
    /**
     * initialized is set at the end of initViews and configLoaded only when a config was found;
     * setUserVisibleHint needs both before running checks that read views, config and rates.
     */
    private boolean initialized;
    private boolean configLoaded;

    private long receiveRoleId;
    private PkgConfig config;
    int gameId;
    long sendRoleId;
    /**
     * Written on a successful order creation and read later by finishWithOrder and by both
     * delOrder calls in the Midas callbacks.
     */
    String orderId;

    /**
     * Handles the create-order response. It launches payment on success, resubmits after a
     * CacheDelegate re-init when errCode is -30112, and otherwise shows the server message.
     */
    private NetSceneCallback sendCallback = new NetSceneCallback() {
        // Kept in the callback instance, so the count carries across submissions until a response
        // with another code resets it.
        private volatile int retryCount = 0;
        @Override
        public void onNetEnd(final int status, final int errCode, final String errMsg, final JSONObject result, Object handle) {
            // The network result may arrive off the main thread, and everything below touches the
            // dialog and views, so it all runs on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    if(status == 0 && errCode == 0){
                        if(result != null){
                            JSONObject data = result.optJSONObject("data");
                            if(data != null){
                                orderId = data.optString("orderId");
                                MidasPayManager.getInstance().launchGoodsPay(
                                        activity,
                                        orderId,
                                        data.optString("urlParams"),
                                        sendRoleId,
                                        PkgNormalFragment.this);
                                // Records the order with OrderManager; both Midas callbacks later
                                // remove it with delOrder(orderId, 0).
                                OrderManager.getInstance().addOrder(orderId,0,gameId);
                            }
                        }
                    }else if(errCode == -30112 && retryCount < 3){
                        retryCount ++;
                        if(activity instanceof BaseActivity) {
                            BaseActivity baseActivity = (BaseActivity) activity;
                            baseActivity.showProgress("票据失效，重新发起创建订单请求...");
                        }else showToast("票据失效，重新发起创建订单请求...");
                        // Resubmission waits for CacheDelegate.init to call back; submitPkg then
                        // re-reads the input fields and shows the loading dialog again.
                        CacheDelegate.init(context, new Callback() {
                            @Override
                            public void callback(Object... args) {
                                submitPkg();
                                if(activity instanceof BaseActivity){
                                    BaseActivity baseActivity = (BaseActivity)activity;
                                    baseActivity.hideProgress();
                                }
                            }
                        });
                    }else{
                        retryCount = 0;
                        showToast(""+errMsg);
                    }
                    // Any other code ends a retry run, so a later -30112 again gets up to three
                    // attempts.
                    if(errCode != -30112) retryCount = 0;
                }
            });
        }
    };


    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root layout params from the XML are not applied against
        // a container.
        return inflater.inflate(AppRes.LayoutRes.fragment_pkg_normal,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first: loadIntentExtras writes to the bound views and needs activity
        // to be set.
        initViews(view);
        loadIntentExtras();
    }

    private void initViews(View view) {
        activity = getActivity();
        context = activity.getApplicationContext();
        ButterKnife.bind(this, view);
        // Looked up in the host activity's layout, not the fragment's view, so limit tips appear
        // outside this fragment.
        tvMaxTips = (TextView) activity.findViewById(AppRes.IdRes.tv_max_tips);
        mTvTicket.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mEtPkgMoney.addTextChangedListener(moneyWatcher);
        mEtPkgAmount.addTextChangedListener(amountWatcher);
        mTvAgree.setOnClickListener(this);
        mTvMoneyUnit.setOnClickListener(this);
        mTvCurrency.setOnClickListener(this);

        String groupMember = activity.getIntent().getStringExtra("PKG_GROUP_MEMBER");
        mTvMemberAmount.setText(getString(AppRes.StringRes.pkg_group_member,groupMember));

        loadingDialog = new LoadingDialog(activity);

        initialized = true;
    }


    private void loadIntentExtras() {
        Intent intent = activity.getIntent();
        sendRoleId = intent.getLongExtra("PKG_SEND_ROLE_ID", 0);
        receiveRoleId = intent.getLongExtra("PKG_RECEIVE_ROLE_ID", 0);
        // A missing game id (-1) falls back to the account's current game; if there is none,
        // gameId stays -1.
        gameId = intent.getIntExtra("PKG_SEND_GAME_ID",-1);
        if (gameId == -1) {
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            gameId = (gameItem != null ? gameItem.f_gameId : -1);
        }
        colorBlack = getResources().getColor(AppRes.ColorRes.pkg_text_black);
        colorRed = getResources().getColor(AppRes.ColorRes.pkg_red_normal);
        config = PkgConfigHelper.getConfig(gameId);
        // Without a config the activity is closed and configLoaded stays false, so later
        // visibility changes skip the checks.
        if(config == null){
            activity.finish();
        }else {
            mTvCurrency.setText(config.currencyName);
            mBtnSend.setText(getString(AppRes.StringRes.pkg_put_to, config.currencyName));
            mTvTicket.setText(getString(AppRes.StringRes.pck_ticket_what, config.currencyName));
            mTvTicket.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvTicket.getPaint().setAntiAlias(true);//抗锯齿
            mTvAmountTips.setText(getString(AppRes.StringRes.pkg_num, config.currencyName));
            // The license label takes its currency name from the account's current game, not from
            // gameId.
            mTvAgree.setText(getString(AppRes.StringRes.pkg_license_tips,
                    PkgConfigHelper.getCurrencyName(
                            AccountMgr.getInstance().getCurrentGameInfo().f_gameId)));
            mTvAgree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvAgree.getPaint().setAntiAlias(true);//抗锯齿
            configLoaded = true;
            int[] rate = config.rateFraction();
            rateNumerator = rate[0];
            rateDenominator = rate[1];
            GameEventReporter.reportRoleEvent21805(gameId, sendRoleId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (initialized && configLoaded) {
                checkAmountInput();
                checkMoneyInput();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == AppRes.IdRes.tv_pkg_n_what) {
            UiRouteMethods.WebviewRouter.openWebview(activity, getString(AppRes.StringRes.pkg_ticket_lisence, gameId));
        } else if (resId == AppRes.IdRes.btn_pkg_n_send) {
           // Submission only goes ahead once the agreement box is ticked; otherwise a toast asks
           // for it first.
           if(!mCbAgree.isChecked()){
                showToast(getString(AppRes.StringRes.pkg_agree_first));
           }else {
                submitPkg();
                GameEventReporter.reportRoleEvent21806(gameId, sendRoleId);
           }
        }else if(resId == AppRes.IdRes.tv_pkg_n_agree){
            UiRouteMethods.WebviewRouter.openWebview(activity, getString(AppRes.StringRes.pkg_money_lisence, gameId));
        }else if(resId == AppRes.IdRes.tv_pkg_n_unit){
            mEtPkgAmount.requestFocus();
            ActivityUtil.setSoftInputVisible(activity,true);
        }else if(resId == AppRes.IdRes.tv_pkg_n_currency){
            mEtPkgMoney.requestFocus();
            ActivityUtil.setSoftInputVisible(activity,true);
        }
    }

    @SuppressLint("DefaultLocale")
    final void submitPkg() {
        try {
            money = Integer.valueOf(mEtPkgMoney.getText().toString());
            amount = Integer.valueOf(mEtPkgAmount.getText().toString());
            message  = mEtMsg.getText().toString();
            message = TextUtils.isEmpty(message) ? getString(AppRes.StringRes.pkg_def_leave_msg) : message;
            // Total in currency units. For example, 5 per item times 3 items gives 15, which is
            // checked against totalMin and sent as txTotal.
            int txTotal  = amount * money;
            if(amount < config.groupMin){
                tvMaxTips.setText(getString(AppRes.StringRes.pkg_group_min, config.groupMin));
                tvMaxTips.setVisibility(View.VISIBLE);
            }else if(txTotal < config.totalMin){
                tvMaxTips.setText(getString(AppRes.StringRes.pkg_total_min, config.totalMin, config.currencyName));
                tvMaxTips.setVisibility(View.VISIBLE);
            }else if(money < config.singleMin){
                tvMaxTips.setText(getString(AppRes.StringRes.pkg_single_min, config.singleMin, config.currencyName));
                tvMaxTips.setVisibility(View.VISIBLE);
            }else {
                loadingDialog.setTips(getString(AppRes.StringRes.pkg_wait));
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                // Rounds to two decimals. Locale.US makes the separator a dot so Float.valueOf can
                // parse it; with rate {1, 10} and a total of 15, "1.50" becomes 1.5.
                float rmbTotal = Float.valueOf(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format(rateNumerator * txTotal * 1.0 / rateDenominator));
                CreateMoneyOrderScene ntScene = new CreateMoneyOrderScene(
                        sendRoleId,
                        2,
                        receiveRoleId,
                        amount,
                        rmbTotal,
                        txTotal,
                        config.currencyId,
                        gameId,
                        message
                );
                ntScene.setCallback(sendCallback);
                SceneCenter.getInstance().send(ntScene);
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
            loadingDialog.dismiss();
            showToast(getString(AppRes.StringRes.pkg_money_err));
        }
    }

    TextWatcher moneyWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkMoneyInput();
        }
    };

    /**
     * Re-checks after a value edit and colors the value row. A count above groupMax turns the
     * count row red, disables send and returns early. Otherwise a failed parse counts as 0, and
     * breaking the single or total maximum turns the value row red and shows a tip. The button is
     * enabled only when there is no error and both numbers are positive.
     */
    public synchronized void checkMoneyInput() {
        String editText = mEtPkgMoney.getText().toString();
        // setText fires this watcher again, so each nested call strips one leading zero; "007"
        // ends as "7" and "00" ends empty.
        if (editText.startsWith("0")) {
            mEtPkgMoney.setText(editText.substring(1, editText.length()));
        }
        boolean numberError = false;
        String tips = "";
        int money = 0;
        int amount = 0;
        int txTotal = 0;
        int mColor = colorBlack;
        try {
            // The count row is checked first because it has its own red state and an early return,
            // which skips the rate text update.
            amount = Integer.valueOf(mEtPkgAmount.getText().toString());
            if(amount > config.groupMax){
                mColor = colorRed;
                mBtnSend.setEnabled(false);
                mTvAmountTips.setTextColor(mColor);
                mEtPkgAmount.setTextColor(mColor);
                mTvMoneyUnit.setTextColor(mColor);
                mTvMoneyTips.setTextColor(colorBlack);
                mEtPkgMoney.setTextColor(colorBlack);
                mTvCurrency.setTextColor(colorBlack);
                tips = getString(AppRes.StringRes.pkg_group_max, config.groupMax);
                tvMaxTips.setText(tips);
                tvMaxTips.setVisibility(View.VISIBLE);
                return;
            }
        }catch (NumberFormatException e){
            mBtnSend.setEnabled(false);
            e.printStackTrace();
        }
        try {
            money = Integer.valueOf(mEtPkgMoney.getText().toString());
        } catch (NumberFormatException e) {
            mBtnSend.setEnabled(false);
            e.printStackTrace();
        }

        // The tip shows the limit converted by config.rate, while the comparison uses the
        // unconverted singleMax.
        if(money > config.singleMax){
            mColor = colorRed;
            numberError = true;
            tips = getString(AppRes.StringRes.pkg_single_max,
                    config.singleMax * config.rate);
        }

        // If both limits are broken, the total-limit tip replaces the single-limit one, because it
        // is assigned last.
        txTotal = money * amount;
        if(txTotal > config.totalMax){
            mColor = colorRed;
            tips  = getString(AppRes.StringRes.pkg_total_max,
                    (int)(config.totalMax * config.rate));
            numberError = true;
        }
        if(numberError){
            mBtnSend.setEnabled(false);
            tvMaxTips.setText(tips);
            tvMaxTips.setVisibility(View.VISIBLE);
        }else if(money > 0 && amount > 0) {
            mBtnSend.setEnabled(true);
            tvMaxTips.setVisibility(View.GONE);
        }else {
            mBtnSend.setEnabled(false);
            tvMaxTips.setVisibility(View.GONE);
        }
        // Only the value row is recolored here; the count row keeps whatever color it had from the
        // last check.
        mTvMoneyTips.setTextColor(mColor);
        mEtPkgMoney.setTextColor(mColor);
        mTvCurrency.setTextColor(mColor);
        // The long cast keeps money * amount * rateNumerator from overflowing int before the
        // division; for 5 × 3 at rate {1, 10} it shows 1.5.
        mTvToRMB.setText(getString(AppRes.StringRes.pkg_translate_money, (long) money * amount * rateNumerator * 1.0 / rateDenominator));
    }

    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkAmountInput();
        }
    };

    /**
     * Mirrors checkMoneyInput for count edits. Here the count row takes mColor, which is only red
     * on the early groupMax return, and the value row takes rmbPkgColor for the single and total
     * limits. Both rows are recolored, so a count edit also clears the value row's red once the
     * limits are met.
     */
    public synchronized void checkAmountInput() {
        String editText = mEtPkgAmount.getText().toString();
        // As with the value field, setText re-enters the watcher and strips leading zeros one at a
        // time.
        if (editText.startsWith("0")) {
            mEtPkgAmount.setText(editText.substring(1, editText.length()));
        }
        boolean numberError = false;
        String tips = "";
        int money = 0;
        int amount = 0;
        int txTotal = 0;
        int mColor = colorBlack;
        int rmbPkgColor = colorBlack;
        try {
            amount = Integer.valueOf(mEtPkgAmount.getText().toString());
            if(amount > config.groupMax){
                mColor = colorRed;
                mBtnSend.setEnabled(false);
                mTvAmountTips.setTextColor(mColor);
                mEtPkgAmount.setTextColor(mColor);
                mTvMoneyUnit.setTextColor(mColor);
                mTvMoneyTips.setTextColor(colorBlack);
                mEtPkgMoney.setTextColor(colorBlack);
                mTvCurrency.setTextColor(colorBlack);
                tips = getString(AppRes.StringRes.pkg_group_max, config.groupMax);
                tvMaxTips.setText(tips);
                tvMaxTips.setVisibility(View.VISIBLE);
                return;
            }
        }catch (NumberFormatException e){
            mBtnSend.setEnabled(false);
            e.printStackTrace();
        }
        try {
            money = Integer.valueOf(mEtPkgMoney.getText().toString());
        } catch (NumberFormatException e) {
            mBtnSend.setEnabled(false);
            e.printStackTrace();
        }

        if(money > config.singleMax){
            rmbPkgColor = colorRed;
            numberError = true;
            tips = getString(AppRes.StringRes.pkg_single_max,
                    config.singleMax * config.rate);
        }

        txTotal = money * amount;
        if(txTotal > config.totalMax){
            rmbPkgColor = colorRed;
            tips  = getString(AppRes.StringRes.pkg_total_max,
                    (int)(config.totalMax * config.rate));
            numberError = true;
        }
        if(numberError){
            mBtnSend.setEnabled(false);
            tvMaxTips.setText(tips);
            tvMaxTips.setVisibility(View.VISIBLE);
        }else if(money > 0 && amount > 0) {
            mBtnSend.setEnabled(true);
            tvMaxTips.setVisibility(View.GONE);
        }else {
            mBtnSend.setEnabled(false);
            tvMaxTips.setVisibility(View.GONE);
        }
        mTvAmountTips.setTextColor(mColor);
        mEtPkgAmount.setTextColor(mColor);
        mTvMoneyUnit.setTextColor(mColor);
        mTvMoneyTips.setTextColor(rmbPkgColor);
        mEtPkgMoney.setTextColor(rmbPkgColor);
        mTvCurrency.setTextColor(rmbPkgColor);
        mTvToRMB.setText(getString(AppRes.StringRes.pkg_translate_money, (long) money * amount * rateNumerator * 1.0 / rateDenominator));
    }

    /**
     * Runs after a successful payment. Without an order id it shows a toast and leaves the
     * activity open.
     */
    private void finishWithOrder() {
        if(!TextUtils.isEmpty(orderId)){
            // A caller that opened this page for a result gets the order id and message through
            // setResult. When PKG_ENTER_FROM_LICENSE is set, they go out as a local broadcast with
            // the receiving role id instead. The activity finishes in both cases.
            if (!activity.getIntent().getBooleanExtra("PKG_ENTER_FROM_LICENSE", false)){
                Intent intent = new Intent();
                intent.putExtra("PKG_ORDER_ID", orderId);
                intent.putExtra("PKG_MSG", message);
                activity.setResult(Activity.RESULT_OK, intent);
            }else {
                Intent intent = new Intent("ACTION_PKG_SEND_SUCCESS_BY_LICENSE");
                intent.putExtra("PKG_ORDER_ID", orderId);
                intent.putExtra("PKG_MSG", message);
                intent.putExtra("PKG_RECEIVE_ROLE_ID", receiveRoleId);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
            activity.finish();
        }else {
            showToast("订单号有误");
        }

    }

    @Override
    public void MidasPayCallBack(final APMidasResponse response) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A result code of 0 is handled according to payState; a result code of 2 and
                // payState 1 both show the cancel toast, and other values show resultMsg.
                switch (response.resultCode) {
                    case 0:
                        // 订单状态
                        switch (response.payState) {
                            // 支付成功
                            case 0:
                                finishWithOrder();
                                break;
                            // 取消支付
                            case 1:
                                showToast("取消支付");
                                break;

                            case 2:
                            default:
                                showToast(""+response.resultMsg);
                                break;
                        }
                        break;

                    // 取消支付
                    case 2:
                        showToast("取消支付");
                        break;

                    default:
                        showToast(""+response.resultMsg);
                        break;
                }
            }
        }, 10);
        OrderManager.getInstance().delOrder(orderId, 0);
    }

    @Override
    public void MidasPayNeedLogin() {
        CacheDelegate.init(context);
        showToast("登陆态失效");
        APLog.i("MidasPayCallBack", "NeedLogin");
        OrderManager.getInstance().delOrder(orderId, 0);
    }
}
