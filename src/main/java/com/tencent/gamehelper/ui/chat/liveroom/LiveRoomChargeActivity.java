/*
 * Shows a top-up screen for the live-room point balance. On start it fetches the current balance
 * and a list of preset recharge amounts, and the content replaces the progress bar only after the
 * list arrives. The user types an amount or taps one of up to six preset frames, and the charge
 * button starts a Midas points payment for that amount. After a successful payment the balance is
 * polled until it rises, and each balance change is broadcast locally. If the caller's gift can
 * now be afforded, a send-gift broadcast goes out and the screen closes.
 */
package com.tencent.gamehelper.ui.chat.liveroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.UserIdUtils;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.image.CacheDelegate;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.LooperHolder;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GetBalanceScene;
import com.tencent.gamehelper.netscene.GetRechargeListScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.pay.MidasPayManager;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRoomChargeActivity extends BaseActivity {
    /**
     * Gift the caller wanted to send, read from the intent. When it is null, no send-gift
     * broadcast is made after a recharge.
     */
    private LiveroomGiftView.Gift gift;
    /**
     * Shortfall passed by the caller. When positive, it is pre-filled into the amount input once
     * the recharge list has loaded.
     */
    private int difference;
    /**
     * Latest known balance. It starts from the caller's extra and is overwritten by the first
     * fetch and by polling, and its value at payment success becomes the polling baseline.
     */
    private int balance;
    /**
     * Number of gifts the caller wanted to send, used with gift.price to decide whether the new
     * balance covers them.
     */
    private int selectCount;
    private String offerId;
    private String pf;
    /**
     * Preset frame last tapped, with a RechargeOption as its tag. Tapping the input hides its
     * highlight but leaves it set, so the charge button can still fall back to it.
     */
    private View selectedView;
    /**
     * Points per yuan for the price preview; e.g. 600 points at rate 100 show as ¥ 6.00.
     */
    private int rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.liveroom_charge_layout);
        setTitle("我的账户");

        // Missing extras fall back to 0, or 100 for the rate, so the screen also opens without a
        // pending gift.
        difference = getIntent().getIntExtra("LIVEROOMCHARGEACTIVITY_DIFFERENCE", 0);
        balance = getIntent().getIntExtra("LIVEROOMCHARGEACTIVITY_BALANCE", 0);
        gift = (LiveroomGiftView.Gift) getIntent().getSerializableExtra("LIVEROOMCHARGEACTIVITY_GIFT");
        selectCount = getIntent().getIntExtra("LIVEROOMCHARGEACTIVITY_SELECTCOUNT", 0);
        rate = getIntent().getIntExtra("LIVEROOMCHARGEACTIVITY_RATE", 100);

        // Passed unchanged to every Midas call; null when the caller omits them.
        offerId = getIntent().getStringExtra("LIVEROOMCHARGEACTIVITY_OFFERID");
        pf = getIntent().getStringExtra("LIVEROOMCHARGEACTIVITY_PF");

        // Content stays hidden until the recharge-list callback succeeds; a failure there closes
        // the screen instead.
        findViewById(AppRes.IdRes.progressBar).setVisibility(View.VISIBLE);
        findViewById(AppRes.IdRes.content_frame).setVisibility(View.GONE);

        // Both requests need the current game's id, so without a selected game the screen closes
        // before anything is sent.
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (gameItem == null) {
            finish();
            return;
        }

        // 获取账号最新余额
        GetBalanceScene getBalanceScene = new GetBalanceScene(gameItem.f_gameId);
        getBalanceScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errorType, String errMsg, JSONObject data, Object extra) {
                // Failed or empty replies are ignored, and the balance from the intent stays in
                // place.
                if (errCode == 0 && errorType == 0) {
                    if (data == null || data.optJSONObject("data") == null) {
                        return;
                    }
                    data = data.optJSONObject("data");
                    int newBalance = data.optInt("balance");
                    // Only a changed value triggers the local broadcast and the label update.
                    if (newBalance != balance) {
                        balance = newBalance;
                        refreshBalance();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView)(findViewById(AppRes.IdRes.balance))).setText("" + balance);
                            }
                        });
                    }
                }
            }
        });
        // The balance and list requests run independently, so either reply may arrive first. The
        // list handler also writes the balance field to the label, so whichever reply comes last
        // still shows the fetched value.
        SceneCenter.getInstance().send(getBalanceScene);

        // 获取充值金额列表
        GetRechargeListScene rechargeListScene = new GetRechargeListScene(gameItem.f_gameId);
        rechargeListScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errorType, String errMsg, final JSONObject data, Object extra) {
                // Every branch touches views, so the whole reply is handled on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request or a reply without a data object shows the server
                        // message, or a generic one when it is empty, and closes the screen.
                        if (errCode != 0 || errorType != 0 || data == null || data.optJSONObject("data") == null) {
                            if (TextUtils.isEmpty(errMsg)) {
                                TGTToast.showToast("拉取数据失败");
                            } else {
                                TGTToast.showToast(errMsg);
                            }
                            finish();
                            return;
                        }
                        findViewById(AppRes.IdRes.progressBar).setVisibility(View.GONE);
                        findViewById(AppRes.IdRes.content_frame).setVisibility(View.VISIBLE);
                        ((TextView)(findViewById(AppRes.IdRes.balance))).setText("" + balance);
                        // Elements become RechargeOptions in order, and showGifts binds the first
                        // six to the preset frames.
                        JSONArray list = data.optJSONObject("data").optJSONArray("list");

                        List<RechargeOption> rechargeList = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject json = list.optJSONObject(i);
                            RechargeOption rechargeOption = RechargeOption.fromJson(json);
                            rechargeList.add(rechargeOption);
                        }
                        showGifts(rechargeList);

                        // e.g. a shortfall of 300 pre-fills 300. The text watcher is only added
                        // afterwards, so this pre-fill does not update the price label.
                        if (difference > 0) {
                            ((EditText)findViewById(AppRes.IdRes.input)).setText(difference + "");
                        }

                        findViewById(AppRes.IdRes.input).requestFocus();
                        // Tapping the input removes the preset highlight but does not clear
                        // selectedView.
                        findViewById(AppRes.IdRes.input).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (selectedView != null) {
                                    selectedView.findViewById(AppRes.IdRes.select_tag).setVisibility(View.GONE);
                                    selectedView.findViewById(AppRes.IdRes.gaptop).setVisibility(View.GONE);
                                    selectedView.findViewById(AppRes.IdRes.gapright).setVisibility(View.GONE);
                                    selectedView.findViewById(AppRes.IdRes.gapbottom).setVisibility(View.GONE);
                                    selectedView.findViewById(AppRes.IdRes.gapleft).setVisibility(View.GONE);
                                }
                            }
                        });

                        ((EditText) findViewById(AppRes.IdRes.input)).addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Empty or non-numeric text, or a value too large for an int,
                                // leaves number at 0 and shows ¥ 0.00; e.g. 1500 at rate 100 shows
                                // ¥ 15.00.
                                int number = 0;
                                try {
                                    number = Integer.valueOf(s.toString());
                                } catch (Exception e) {
                                }
                                // Above the limit the user is warned but the price is still shown;
                                // only the charge button refuses such amounts.
                                if (number > 2000000) {
                                    TGTToast.showToast("最大不能超过2000000点券");
                                }
                                ((TextView)findViewById(AppRes.IdRes.rmb)).setText("¥ "
                                        + new Formatter().format("%.2f", number * 1.0 / rate).toString());
                            }
                        });

                        findViewById(AppRes.IdRes.charge).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Parses the input the same way as the watcher, so unparsable text
                                // counts as 0 and takes the preset-option branch.
                                EditText input = ((EditText)findViewById(AppRes.IdRes.input));
                                int number = 0;
                                try {
                                    number = Integer.valueOf(input.getText().toString());
                                } catch (Exception e) {
                                }
                                // A positive typed amount takes precedence over any selected
                                // preset.
                                if (number > 0) {
                                    if (number > 2000000) {
                                        TGTToast.showToast("最大不能超过2000000点券");
                                        return;
                                    }

                                    // Only multiples of 100 are accepted: 250 is rejected and 300
                                    // goes through.
                                    if (number % 100 != 0) {
                                        TGTToast.showToast("请输入100的整数倍");
                                        return;
                                    }

                                    MidasPayManager.getInstance().launchGamePay(LiveRoomChargeActivity.this, offerId, pf);
                                    // The callback handles resultCode values 0, -1, 2 and 3; any
                                    // other code shows no message.
                                    MidasPayManager.getInstance().launchPointsPay(LiveRoomChargeActivity.this,
                                            number, UserIdUtils.getUserId(), offerId, pf, new IAPMidasPayCallBack() {
                                                @Override
                                                public void MidasPayNeedLogin() {
                                                    showToast("登陆态失效，支付失败");
                                                    CacheDelegate.init(getApplicationContext());
                                                }

                                                @Override
                                                public void MidasPayCallBack(APMidasResponse response) {
                                                    // The balance at this moment becomes the baseline,
                                                    // and polling stops once the server reports more
                                                    // than it.
                                                    if (response.resultCode == 0) {
                                                        TGTToast.showToast("支付成功");
                                                        showProgress("正在获取充值结果，请耐心等待");
                                                        pollRechargeResult(balance, 5);
                                                    } else if (response.resultCode == -1) {
                                                        TGTToast.showToast("支付流程失败");
                                                    } else if (response.resultCode == 2) {
                                                        TGTToast.showToast("用户取消支付");
                                                    } else if (response.resultCode == 3) {
                                                        TGTToast.showToast("支付参数错误参数错误");
                                                    }
                                                }
                                            });
                                } else {
                                    // Reached when the input holds no positive number. A frame
                                    // hidden by showGifts has a null tag and fails this check.
                                    if (selectedView != null && selectedView.getTag() instanceof RechargeOption) {
                                        RechargeOption option = (RechargeOption) selectedView.getTag();
                                        MidasPayManager.getInstance().launchGamePay(LiveRoomChargeActivity.this, offerId, pf);
                                        MidasPayManager.getInstance().launchPointsPay(LiveRoomChargeActivity.this,
                                                option.number, UserIdUtils.getUserId(), offerId, pf, new IAPMidasPayCallBack() {
                                                    @Override
                                                    public void MidasPayNeedLogin() {
                                                        showToast("登陆态失效，支付失败");
                                                        CacheDelegate.init(getApplicationContext());
                                                    }

                                                    @Override
                                                    public void MidasPayCallBack(APMidasResponse response) {
                                                        if (response.resultCode == 0) {
                                                            TGTToast.showToast("支付成功");
                                                            showProgress("正在获取充值结果，请耐心等待");
                                                            pollRechargeResult(balance, 5);
                                                        } else if (response.resultCode == -1) {
                                                            TGTToast.showToast("支付流程失败");
                                                        } else if (response.resultCode == 2) {
                                                            TGTToast.showToast("用户取消支付");
                                                        } else if (response.resultCode == 3) {
                                                            TGTToast.showToast("支付参数错误参数错误");
                                                        }
                                                    }
                                                });
                                    }  else {
                                        // With neither a typed amount nor a selected preset,
                                        // nothing is charged.
                                        TGTToast.showToast("请选择需要充值的点券");
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });

        SceneCenter.getInstance().send(rechargeListScene);

    }

    /**
     * Polls the balance until it rises above previousBalance. The first request is sent at once,
     * and each later one waits 3 s, up to retry more times. With retry 5 that is at most 6
     * requests, roughly 15 s apart end to end. Every reply continues or ends the polling: a failed
     * request or a response without a "data" object counts as no new balance yet.
     */
    private void pollRechargeResult(final int previousBalance, final int retry) {
        // The game is looked up again on every poll rather than captured once.
        GetBalanceScene getBalanceScene = new GetBalanceScene(AccountMgr.getInstance().getCurrentGameInfo().f_gameId);
        getBalanceScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errorType, String errMsg, JSONObject data, Object extra) {
                if (errCode == 0 && errorType == 0) {
                    if (data != null && data.optJSONObject("data") != null) {
                        data = data.optJSONObject("data");
                        int newBalance = data.optInt("balance");
                        // Strictly greater: a balance equal to the baseline counts as not yet
                        // credited and leads to another retry.
                        if (newBalance > previousBalance) {
                            balance = newBalance;
                            TGTToast.showToast("充值成功");
                            hideProgress();

                            refreshBalance();
                            // Clears the amount input on the main thread once the credit is
                            // confirmed.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((EditText)findViewById(AppRes.IdRes.input)).setText("");
                                }
                            });

                            // Sends the pending gift only if the new balance covers price times
                            // count; e.g. price 10 and count 3 need at least 30. Otherwise the
                            // screen stays open showing the new balance.
                            if (gift != null && selectCount > 0 && gift.price > 0 && balance >= gift.price * selectCount) {
                                Intent sendGiftIntent = new Intent("GIFTBROADCASTACTION");
                                sendGiftIntent.putExtra("ACTION_KEY", "ACTION_SENDGIFT");
                                sendGiftIntent.putExtra("GIFT_KEY", gift);
                                sendGiftIntent.putExtra("COUNT_KEY", selectCount);
                                // Sent through LocalBroadcastManager on the global context, so it
                                // reaches receivers in this process after this activity finishes.
                                LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).sendBroadcast(sendGiftIntent);
                                finish();
                            }
                        } else {
                            retryOrGiveUp(previousBalance, retry);
                        }
                    } else {
                        retryOrGiveUp(previousBalance, retry);
                    }
                } else {
                    retryOrGiveUp(previousBalance, retry);
                }
            }
        });
        SceneCenter.getInstance().send(getBalanceScene);
    }

    /** Polls again 3 s later while retries are left; after the last one tells the user and closes. */
    private void retryOrGiveUp(final int previousBalance, final int retry) {
        if (retry > 0) {
            // The next poll is posted to the network looper's thread, not the main thread.
            new Handler(LooperHolder.getNetLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    pollRechargeResult(previousBalance, retry - 1);
                }
            }, 3 * 1000);
        } else {
            // Out of retries: the user is told the credit may be delayed, and the screen closes.
            TGTToast.showToast("获取充值结果失败，可能是银行到账有延迟，请稍后重新进入充值页面刷新余额");
            hideProgress();
            finish();
        }
    }

    /**
     * Posts to the main thread a local ACTION_UPDATEBALANCE broadcast with the balance field and
     * updates the label. The field is read when the runnable runs, not when it is posted.
     */
    private void refreshBalance() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent updateBalanceIntent = new Intent("GIFTBROADCASTACTION");
                updateBalanceIntent.putExtra("ACTION_KEY", "ACTION_UPDATEBALANCE");
                updateBalanceIntent.putExtra("BALANCE_KEY", balance);
                LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).sendBroadcast(updateBalanceIntent);
                ((TextView)(findViewById(AppRes.IdRes.balance))).setText("" + balance);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds options to the six fixed frames by index. With 4 options, frames 1–4 are shown and
     * frames 5–6 hidden with their tag and listener cleared; options past the sixth are not shown.
     */
    private void showGifts(List<RechargeOption> list) {
        List<View> giftViewList = new ArrayList<>();
        giftViewList.add(findViewById(AppRes.IdRes.imageframe1));
        giftViewList.add(findViewById(AppRes.IdRes.imageframe2));
        giftViewList.add(findViewById(AppRes.IdRes.imageframe3));
        giftViewList.add(findViewById(AppRes.IdRes.imageframe4));
        giftViewList.add(findViewById(AppRes.IdRes.imageframe5));
        giftViewList.add(findViewById(AppRes.IdRes.imageframe6));

        for (int i = 0; i < giftViewList.size(); i++) {
            View giftView = giftViewList.get(i);
            // Same as i < list.size(); with an empty list every frame is hidden.
            if (i <= list.size() - 1) {
                final RechargeOption option = list.get(i);
                giftView.setVisibility(View.VISIBLE);
                giftView.setTag(option);
                // Moves the highlight (select tag plus four gap views) from the previous selection
                // to this frame. It then copies the amount into the input, which fires the text
                // watcher and updates the price.
                giftView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedView != null) {
                            selectedView.findViewById(AppRes.IdRes.select_tag).setVisibility(View.GONE);
                            selectedView.findViewById(AppRes.IdRes.gaptop).setVisibility(View.GONE);
                            selectedView.findViewById(AppRes.IdRes.gapright).setVisibility(View.GONE);
                            selectedView.findViewById(AppRes.IdRes.gapbottom).setVisibility(View.GONE);
                            selectedView.findViewById(AppRes.IdRes.gapleft).setVisibility(View.GONE);
                        }
                        selectedView = giftView;
                        selectedView.findViewById(AppRes.IdRes.select_tag).setVisibility(View.VISIBLE);
                        selectedView.findViewById(AppRes.IdRes.gaptop).setVisibility(View.VISIBLE);
                        selectedView.findViewById(AppRes.IdRes.gapright).setVisibility(View.VISIBLE);
                        selectedView.findViewById(AppRes.IdRes.gapbottom).setVisibility(View.VISIBLE);
                        selectedView.findViewById(AppRes.IdRes.gapleft).setVisibility(View.VISIBLE);
                        if (selectedView != null && selectedView.getTag() != null && selectedView.getTag() instanceof RechargeOption) {
                            RechargeOption select = (RechargeOption) selectedView.getTag();
                            ((EditText)findViewById(AppRes.IdRes.input)).setText("" + select.number);
                        }
                    }
                });

                ImageView gift = (ImageView) giftView.findViewById(AppRes.IdRes.image);
                View select_tag = giftView.findViewById(AppRes.IdRes.select_tag);
                View gaptop = giftView.findViewById(AppRes.IdRes.gaptop);
                View gapright = giftView.findViewById(AppRes.IdRes.gapright);
                View gapbottom = giftView.findViewById(AppRes.IdRes.gapbottom);
                View gapleft = giftView.findViewById(AppRes.IdRes.gapleft);
                // Every bound frame starts unhighlighted.
                select_tag.setVisibility(View.GONE);
                gaptop.setVisibility(View.GONE);
                gapright.setVisibility(View.GONE);
                gapbottom.setVisibility(View.GONE);
                gapleft.setVisibility(View.GONE);

                // Loads the option's image into the frame using the empty-image options.
                ImageRequests.loadImageWithOptions(option.url, gift, DefaultImageOptions.emptyImageOptions);
            } else {
                giftView.setTag(null);
                // INVISIBLE, unlike GONE, keeps the frame's space, so the remaining frames keep
                // their positions.
                giftView.setVisibility(View.INVISIBLE);
                giftView.setOnClickListener(null);
            }
        }
    }

    /**
     * One preset amount from the recharge list: the points to charge and the image url shown in
     * its frame.
     */
    public static class RechargeOption {
        public int number;
        public String url;

        /**
         * Returns null for a null element; missing keys take optInt's and optString's defaults.
         */
        public static RechargeOption fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            RechargeOption rechargeOption = new RechargeOption();
            rechargeOption.number = json.optInt("number");
            rechargeOption.url = json.optString("url");
            return rechargeOption;
        }
    }
}
