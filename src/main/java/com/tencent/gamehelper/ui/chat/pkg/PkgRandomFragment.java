/*
 * Lets the user set up a random red packet: a total in game currency, a packet count and a
 * message, checked live against per-game PkgConfig limits. Each edit runs validateMoney or
 * validateAmount. These colour the fields, fill the host activity's tip view and enable or disable
 * the send button. A tap on send with the agreement box ticked runs sendPkg, which re-checks the
 * minimums and sends a CreateMoneyOrderScene. PkgOrderCallback and PkgOrderTask then start Midas
 * payment with this fragment as the pay callback, and MidasPayCallBack finishes the activity with
 * the order id on success.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.global.app.R;
import com.tencent.gamehelper.image.CacheDelegate;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.OrderManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.CreateMoneyOrderScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.WebviewRouter;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.view.LoadingDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.comm.APLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Implements IAPMidasPayCallBack so that PkgOrderTask can pass this fragment to launchGoodsPay and
 * receive the pay result here.
 */
public class PkgRandomFragment extends BaseFragment implements View.OnClickListener,
                                                               IAPMidasPayCallBack {
    @BindView(R.id.btn_pkg_send)       Button   mBtnSend;
    @BindView(R.id.cb_pkg_agree)       CheckBox mCbAgree;
    @BindView(R.id.et_pkg_leave_msg)   EditText mEtMsg;
    @BindView(R.id.et_pkg_amount)      EditText mEtPkgAmount;
    @BindView(R.id.et_pkg_money)       EditText mEtPkgMoney;
    @BindView(R.id.tv_pkg_agree)       TextView mTvAgree;
    @BindView(R.id.tv_pkg_amount_tips) TextView mTvAmountTips;
    @BindView(R.id.tv_pkg_currency)    TextView mTvCurrency;
    @BindView(R.id.tv_pkg_group_member) TextView mTvMemberAmount;
    @BindView(R.id.tv_pkg_money_tips)  TextView mTvMoneyTips;
    @BindView(R.id.tv_pkg_unit)        TextView mTvMoneyUnit;
    @BindView(R.id.tv_pkg_what)        TextView mTvTicket;
    @BindView(R.id.tv_pkg_to_rmb)      TextView mTvToRMB;
    /**
     * Set in initView from getActivity; PkgOrderTask and PkgTicketRetryCallback reach the activity
     * through this field.
     */
    Activity           activity;
    /**
     * This is the application context, which is the one handed to CacheDelegate.init and TGTToast.
     */
    Context            context;
    /**
     * In the shown code its only use is delaying the pay-result handling by 10 ms.
     */
    private Handler    handler = new Handler();
    /**红包配置*/
    private PkgConfig  config;
    /**
     * Written by PkgOrderTask after a successful create, then read by finishWithResult and
     * OrderManager.delOrder.
     */
    String orderId;
    /**
     * Holds -1 when neither the intent nor AccountMgr supplies a game.
     */
    int sendGameId;
    long sendRoleId;
    private long       receiveRoleId;
    /**
     * totalMoney and pkgAmount are the parsed inputs from the latest sendPkg call.
     */
    private int        totalMoney;
    private int        pkgAmount;
    /**
     * It falls back to the default message when empty; finishWithResult passes it on with the
     * order id.
     */
    private String     leaveMsg;
    LoadingDialog loadingDialog;
    /**
     * One instance for the fragment's life, so its retryCount is shared by every send from this
     * screen.
     */
    private NetSceneCallback netCallback = new PkgOrderCallback(this);
    /**
     * This view belongs to the activity layout, not this fragment's view, so it is looked up
     * through the activity.
     */
    private TextView   maxTipsView;
    /**
     * Both flags must be true before setUserVisibleHint may run the validators, which touch the
     * bound views and config.
     */
    private boolean    initialized;
    private boolean    configLoaded;
    private int               textColorBlack;
    private int               textColorRed;
    /**
     * config.rate as a fraction. A total in currency units times numerator over denominator gives
     * yuan.
     */
    private int rateNumerator;
    /**
     * Set together with the numerator in initData; both stay 0 when config is null.
     */
    private int rateDenominator;
    /**
     * Runs validateMoney on every change, including the change that validateMoney itself makes
     * when it strips a leading zero.
     */
    TextWatcher moneyWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {
            validateMoney();
        }
    };
    /**
     * Runs validateAmount on every change, including the change that validateAmount makes when it
     * strips a leading zero.
     */
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {
            validateAmount();
        }
    };

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the returned view is attached by the fragment's container.
        return inflater.inflate(R.layout.fragment_pkg_random, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData writes to the views it binds.
        initView(view);
        initData();
    }

    private void initView(View view) {
        activity = getActivity();
        context = activity.getApplicationContext();
        // Fills the thirteen @BindView fields through PkgRandomFragment_ViewBinding.
        ButterKnife.bind(this, view);
        maxTipsView = (TextView) activity.findViewById(R.id.tv_max_tips);

        mTvTicket.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mEtPkgMoney.addTextChangedListener(moneyWatcher);
        mEtPkgAmount.addTextChangedListener(amountWatcher);

        mTvAgree.setOnClickListener(this);
        mTvMoneyUnit.setOnClickListener(this);
        mTvCurrency.setOnClickListener(this);

        // The group size comes as a string extra and is only shown here, not used in any check.
        String memberAmount = activity.getIntent().getStringExtra("PKG_GROUP_MEMBER");
        mTvMemberAmount.setText(getString(R.string.pkg_group_member, memberAmount));

        loadingDialog = new LoadingDialog(activity);
        // Set last, so that setUserVisibleHint runs no check before the views and loadingDialog
        // exist.
        initialized = true;
    }

    private void initData() {
        Intent intent = activity.getIntent();
        // Missing role ids default to 0; a missing game id defaults to -1 and falls back below.
        sendRoleId = intent.getLongExtra("PKG_SEND_ROLE_ID", 0);
        receiveRoleId = intent.getLongExtra("PKG_RECEIVE_ROLE_ID", 0);
        sendGameId = intent.getIntExtra("PKG_SEND_GAME_ID", -1);
        if (sendGameId == -1) {
            GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
            sendGameId = currentGameInfo != null ? currentGameInfo.f_gameId : -1;
        }


        Resources resources = getResources();
        textColorBlack = resources.getColor(R.color.pkg_text_black);
        textColorRed = resources.getColor(R.color.pkg_red_normal);

        // With a null config the activity finishes and configLoaded stays false, so
        // setUserVisibleHint never runs the validators.
        config = PkgConfigHelper.getConfig(sendGameId);
        if (config == null) {
            //获取配置出错无法进入页面
            activity.finish();
        } else {
            mTvCurrency.setText(config.currencyName);
            mBtnSend.setText(getString(R.string.pkg_put_to, config.currencyName));
            mTvTicket.setText(getString(R.string.pck_ticket_what, config.currencyName));
            mTvTicket.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvTicket.getPaint().setAntiAlias(true);
            mTvAmountTips.setText(getString(R.string.pkg_num, config.currencyName));

            // The license line takes its currency name from PkgConfigHelper.getCurrencyName rather
            // than from config.currencyName.
            String license = getString(R.string.pkg_license_tips,
                    PkgConfigHelper.getCurrencyName(sendGameId));
            mTvAgree.setText(license);
            mTvAgree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvAgree.getPaint().setAntiAlias(true);
            configLoaded =true;
            // With a rate of 1/10, a total of 25 units shows as 2.5 yuan.
            int[] rateArray = config.rateFraction();
            rateNumerator = rateArray[0];
            rateDenominator = rateArray[1];

            //出现页面上报
            GameEventReporter.reportRoleEvent21805(sendGameId, sendRoleId);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-runs both checks when the page becomes visible, so the button and tips match the
        // current inputs.
        if (isVisibleToUser && initialized && configLoaded) {
            validateAmount();
            validateMoney();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pkg_what) {
            // The help page URL is a string resource formatted with the game id; the agreement
            // link below works the same way.
            String url = getString(R.string.pkg_ticket_lisence, sendGameId);
            WebviewRouter.openWebview(activity, url);
        } else if (id == R.id.btn_pkg_send) {
            // The agreement box is checked only here, not in the validators, so the button can be
            // enabled while the box is unticked.
            if (!mCbAgree.isChecked()) {
                showToast(getString(R.string.pkg_agree_first));
            } else {
                // The event is reported even when sendPkg returns early or fails a minimum check.
                sendPkg();
                //创建红包页面上报
                GameEventReporter.reportRoleEvent21806(sendGameId, sendRoleId);
            }
        } else if (id == R.id.tv_pkg_agree) {
            String url = getString(R.string.pkg_money_lisence, sendGameId);
            WebviewRouter.openWebview(activity, url);
        } else if (id == R.id.tv_pkg_unit) {
            //点击单位时，激活红包数输入框并弹出键盘
            mEtPkgAmount.requestFocus();
            ActivityUtil.showKeyboard(activity, true);
        } else if (id == R.id.tv_pkg_currency) {
            mEtPkgMoney.requestFocus();
            ActivityUtil.showKeyboard(activity, true);
        }
    }

    @SuppressLint("DefaultLocale")
    final void sendPkg() {
        // These guards matter on the ticket-retry path, where PkgTicketRetryCallback calls sendPkg
        // after an async refresh and the fragment may no longer be attached.
        if (getActivity() == null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        try {
            //发红包
            totalMoney = Integer.valueOf(mEtPkgMoney.getText().toString());
            pkgAmount = Integer.valueOf(mEtPkgAmount.getText().toString());
            leaveMsg = mEtMsg.getText().toString();
            leaveMsg = TextUtils.isEmpty(leaveMsg) ? getString(R.string.pkg_def_leave_msg): leaveMsg;
            int money = totalMoney;
            // These minimums are checked only at send time; the validators check only maximums.
            if(pkgAmount < config.groupMin) {
                maxTipsView.setText(getString(R.string.pkg_group_min,config.groupMin));
                maxTipsView.setVisibility(View.VISIBLE);
                return;
            }
            if(totalMoney<config.totalMin) {
                maxTipsView.setText(getString(R.string.pkg_total_min,config.totalMin,config.currencyName));
                maxTipsView.setVisibility(View.VISIBLE);
                return;
            }
            // This is integer division: a total of 10 over 3 packets gives 3, which fails when
            // singleMin is 4.
            if(totalMoney/pkgAmount <config.singleMin){
                maxTipsView.setText(getString(R.string.pkg_single_min, config.singleMin,config.currencyName));
                maxTipsView.setVisibility(View.VISIBLE);
                return;
            }
            //触发创建订单网络请求
            loadingDialog.setTips(getString(R.string.pkg_wait));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            // The yuan value is rounded to two decimals with Locale.US so the decimal point is a
            // dot. For example, 7 units at 1/10 format as ".70", which Float.valueOf reads as 0.7.
            float amount = Float.valueOf(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US))
                    .format(money * rateNumerator * 1.0 / rateDenominator));
            // The order carries both the converted yuan amount and the raw currency total.
            CreateMoneyOrderScene scene =
                    new CreateMoneyOrderScene(sendRoleId, 3, receiveRoleId, pkgAmount, amount, money,config.currencyId, sendGameId, leaveMsg);
            // The shared callback lets PkgOrderTask read and reset the same retryCount on each
            // attempt.
            scene.setCallback(netCallback);
            SceneCenter.getInstance().send(scene);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            loadingDialog.dismiss();
            showToast(getString(R.string.pkg_money_err));
        }
    }

    /**
     * 校验总红包金额和单包红包限额
     */
    public synchronized void validateMoney() {
        //防止清除第一个字符时会在0前补0
        String str = mEtPkgMoney.getText().toString();
        // setText fires moneyWatcher again, so the nested call strips the next zero. For example,
        // "00" becomes "0" and then empty. Java's synchronized is reentrant, so the nested call
        // does not block.
        if (str.startsWith("0")) {
            mEtPkgMoney.setText(str.substring(1, str.length()));
        }

        // These stay 0 when a field is empty or unparsable, and the later checks treat 0 as "not
        // entered".
        int money = 0;
        int amount = 0;
        boolean invalid = false;
        String msg = "";
        int moneyColor = textColorBlack;
        int amountColor = textColorBlack;
        //先判断总红包数是否超限
        try {
            amount = Integer.valueOf(mEtPkgAmount.getText().toString());
            // Too many packets ends the check early: money limits and the yuan label are not
            // updated in this case.
            if (amount > config.groupMax) {
                amountColor = textColorRed;
                mBtnSend.setEnabled(false);
                mTvAmountTips.setTextColor(amountColor);
                mEtPkgAmount.setTextColor(amountColor);
                mTvMoneyUnit.setTextColor(amountColor);
                mTvMoneyTips.setTextColor(moneyColor);
                mEtPkgMoney.setTextColor(moneyColor);
                mTvCurrency.setTextColor(moneyColor);
                maxTipsView.setText(getString(R.string.pkg_group_max, config.groupMax));
                maxTipsView.setVisibility(View.VISIBLE);
                return;
            }
        } catch (NumberFormatException e) {
            // An empty count disables sending, but the money checks below still run, so their tips
            // and colours show.
            mBtnSend.setEnabled(false);
            e.printStackTrace();
        }
        //再判断红包金额限制

        try {
            money = Integer.valueOf(mEtPkgMoney.getText().toString());
        } catch (NumberFormatException e) {
            mBtnSend.setEnabled(false);
            e.printStackTrace();
        }

        // With both values entered, the average per packet is checked. For example, 1000 over 4 is
        // 250, which fails when singleMax is 200.
        if (amount > 0 && money > 0) {
            // The small tolerance lets an exact average such as 200.0 pass against a singleMax of
            // 200 despite floating-point error.
            if (((money * 1.0) / amount) - config.singleMax > 0.000001) {
                //如果总红包不为空，优先判断总红包平均下来的单包是否有问题
                invalid = true;
                moneyColor = textColorRed;
                // The shown limit is config.singleMax scaled by config.rate.
                msg = getString(R.string.pkg_single_max, config.singleMax * config.rate);
            }
        } else {
            if (money > config.singleMax && amount == 0) {
                invalid = true;
                moneyColor = textColorRed;
                msg = getString(R.string.pkg_single_max, config.singleMax * config.rate);
            }
        }

        // This runs last, so the total-limit message replaces any single-limit message set above.
        if (money > config.totalMax) {
            invalid = true;
            moneyColor = textColorRed;
            msg = getString(R.string.pkg_total_max, (int) (config.totalMax * config.rate));
        }


        //最后判断是否可发红包
        if (invalid) {
            mBtnSend.setEnabled(false);
            maxTipsView.setText(msg);
            maxTipsView.setVisibility(View.VISIBLE);
        } else {
            // The button is enabled only when nothing is invalid and both values are positive.
            if (money > 0 && amount > 0) {
                mBtnSend.setEnabled(true);
                maxTipsView.setVisibility(View.GONE);
            } else {
                mBtnSend.setEnabled(false);
                maxTipsView.setVisibility(View.GONE);
            }
        }
        // Only the money-side views are recoloured here; the count-side views keep whatever colour
        // the last validateAmount or groupMax branch gave them.
        mTvMoneyTips.setTextColor(moneyColor);
        mEtPkgMoney.setTextColor(moneyColor);
        mTvCurrency.setTextColor(moneyColor);
        // The 1L makes the product long arithmetic. For example, 7 units at 1/10 shows 0.7 yuan.
        mTvToRMB.setText(getString(R.string.pkg_translate_money, 1L * money * rateNumerator * 1.0 / rateDenominator)); //表示元

    }

    /**
     * 校验红包数和单包红包限额
     */
    public synchronized void validateAmount() {
        //防止清除第一个字符时会在0前补0
        String str = mEtPkgAmount.getText().toString();
        if (str.startsWith("0")) {
            mEtPkgAmount.setText(str.substring(1, str.length()));
        }

        int money = 0;
        int amount = 0;
        boolean invalid = false;
        String msg = "";
        int amountColor = textColorBlack;
        int moneyColor = textColorBlack;
        //先判断总红包数是否超限
        try {
            amount = Integer.valueOf(mEtPkgAmount.getText().toString());
            // On this early return the money views are set to black, so a red money state from an
            // earlier check is cleared.
            if (amount > config.groupMax) {
                amountColor = textColorRed;
                mBtnSend.setEnabled(false);
                mTvAmountTips.setTextColor(amountColor);
                mEtPkgAmount.setTextColor(amountColor);
                mTvMoneyUnit.setTextColor(amountColor);
                mTvMoneyTips.setTextColor(moneyColor);
                mEtPkgMoney.setTextColor(moneyColor);
                mTvCurrency.setTextColor(moneyColor);
                maxTipsView.setText(getString(R.string.pkg_group_max, config.groupMax));
                maxTipsView.setVisibility(View.VISIBLE);
                return;
            }
        } catch (NumberFormatException e) {
            mBtnSend.setEnabled(false);
            e.printStackTrace();
        }
        //再判断红包金额限制

        try {
            money = Integer.valueOf(mEtPkgMoney.getText().toString());
        } catch (NumberFormatException e) {
            mBtnSend.setEnabled(false);
            e.printStackTrace();
        }
        // Same average-per-packet rule as in validateMoney, with the same tolerance.
        if (amount > 0 && money > 0) {
            if ((money * 1.0) / amount - config.singleMax > 0.000001) {
                //如果总红包不为空，优先判断总红包平均下来的单包是否有问题
                invalid = true;
                moneyColor = textColorRed;
                msg = getString(R.string.pkg_single_max, config.singleMax * config.rate);
            }
        } else {
            if (money > config.singleMax && amount == 0) {
                invalid = true;
                moneyColor = textColorRed;
                msg = getString(R.string.pkg_single_max, config.singleMax * config.rate);
            }
        }

        // A total over totalMax overrides the single-packet message, as in validateMoney.
        if (money > config.totalMax) {
            invalid = true;
            moneyColor = textColorRed;
            msg = getString(R.string.pkg_total_max, (int) (config.totalMax * config.rate));
        }

        //最后判断是否可发红包
        if (invalid) {
            mBtnSend.setEnabled(false);
            maxTipsView.setText(msg);
            maxTipsView.setVisibility(View.VISIBLE);
        } else {
            if (money > 0 && amount > 0) {
                mBtnSend.setEnabled(true);
                maxTipsView.setVisibility(View.GONE);
            } else {
                mBtnSend.setEnabled(false);
                maxTipsView.setVisibility(View.GONE);
            }
        }
        // Resetting to black here clears the red that the groupMax branch leaves on the count
        // views once the count is back in range.
        mTvAmountTips.setTextColor(amountColor);
        mEtPkgAmount.setTextColor(amountColor);
        mTvMoneyUnit.setTextColor(amountColor);
        mTvMoneyTips.setTextColor(moneyColor);
        mEtPkgMoney.setTextColor(moneyColor);
        mTvCurrency.setTextColor(moneyColor);
        mTvToRMB.setText(getString(R.string.pkg_translate_money, 1L * money * rateNumerator * 1.0 / rateDenominator)); //表示元

    }

    /**
     * Delivers the paid order in one of two ways, chosen by the PKG_ENTER_FROM_LICENSE extra.
     * Without an order id it only shows a toast and the screen stays open.
     */
    private void finishWithResult() {
        if (!TextUtils.isEmpty(orderId)) {
            // The license entry path gets a local broadcast carrying the receiver id as well; the
            // normal path gets an activity result without it.
            if (activity.getIntent().getBooleanExtra("PKG_ENTER_FROM_LICENSE", false)) {
                //从券获得入口进入的
                Intent intent = new Intent("ACTION_PKG_SEND_SUCCESS_BY_LICENSE");
                intent.putExtra("PKG_ORDER_ID", orderId);
                intent.putExtra("PKG_MSG", leaveMsg);
                intent.putExtra("PKG_RECEIVE_ROLE_ID", receiveRoleId);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("PKG_ORDER_ID", orderId);
                intent.putExtra("PKG_MSG", leaveMsg);
                activity.setResult(Activity.RESULT_OK, intent);
            }
            // The activity finishes on both delivery paths.
            activity.finish();
        } else {
            showToast("订单号有误");
        }

    }

    /**
     * 支付结果回调
     */
    @Override
    public void MidasPayCallBack(final APMidasResponse apMidasResponse) {
        // The UI handling is posted 10 ms later through the handler rather than run inline.
        handler.postDelayed(new Runnable() {
            public void run() {
                switch (apMidasResponse.resultCode) {
                    case 0:
                        switch (apMidasResponse.payState) {
                            case 0:
                                finishWithResult();
                                break;
                            case 1:
                                showToast("取消支付");
                                break;
                            case 2:
                                showToast("" + apMidasResponse.resultMsg);
                                break;
                            default:
                                showToast("" + apMidasResponse.resultMsg);
                                break;
                        }
                        break;
                    case 2:
                        showToast("取消支付");
                        break;
                    default:
                        showToast("" + apMidasResponse.resultMsg);
                        break;
                }

            }
        }, 10);

        // This runs at once, before the posted handling, on every outcome; it pairs with the
        // addOrder call in PkgOrderTask.
        OrderManager.getInstance().delOrder(orderId, 0);
    }

    @Override
    public void MidasPayNeedLogin() {
        // Calls the same CacheDelegate.init used by the ticket retry, but with no callback, so no
        // order is sent again.
        CacheDelegate.init(context);
        TGTToast.showToast(context, "登陆态失效", Toast.LENGTH_LONG);
        APLog.i("MidasPayCallBack", "NeedLogin");
        // As with a normal pay result, the recorded order is removed.
        OrderManager.getInstance().delOrder(orderId, 0);
    }
}
