/*
 * Screen for binding a phone number to the account, or changing it, chosen by the op query
 * parameter of the deep link that opens it. The user first requests an SMS code, which starts a
 * 60-second cooldown shown on the request button; the bind button stays disabled until a code has
 * been sent. Binding sends BindTelScene or ExchangeTelScene. On success it updates the local self
 * contact, posts ON_BIND_TEL and returns a masked number to the caller.
 */
package com.tencent.gamehelper.ui.login.tel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.ui.login.tel.scene.BindTelScene;
import com.tencent.gamehelper.ui.login.tel.scene.ExchangeTelScene;
import com.tencent.gamehelper.ui.login.tel.scene.SendTelMessageScene;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.cf.ClearEditText;

import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定手机号
 * 功能：
 * 1，手机号和验证码的格式验证合法性
 * 2，获取验证码的时间间隔：60S on client
 * 3，获取验证码按钮计时展示：获取验证码(倒数秒数)
 * 3，调用后台接口获取短信并绑定
 */
public class BindTelActivity extends BaseActivity {

    public static final String TAG = BindTelActivity.class.getSimpleName();

    /**
     * 手机号输入框
     */
    @BindView(AppResources.ViewIds.tel_input_editor)
    protected ClearEditText telInputEditor;

    /**
     * 验证码输入框
     */
    @BindView(AppResources.ViewIds.verify_code_input_editor)
    protected ClearEditText verifyCodeInputEditor;

    /**
     * 获取验证码/重新获取
     */
    @BindView(AppResources.ViewIds.request_verify_code)
    protected TextView requestVerifyCode;

    /**
     * 绑定/更换
     */
    @BindView(AppResources.ViewIds.dobind)
    protected Button doBind;

    /**
     * 顶部绑定说明字段
     */
    @BindView(AppResources.ViewIds.bind_guide_text)
    protected TextView bindGuideText;

    /**
     * 最后一次获取验证码的时间戳，初始设为0L
     */
    private long lastCodeRequestTime = 0L;

    /**
     * 1-绑定，2-更换
     */
    private int bindMode = 1;

    /**
     * 获取或重新获取的倒计时
     */
    private CountDownTimer countDownTimer;

    /**
     * 绑定或更换成功之后，显示的文案
     */
    private String pendingSuccessMessage = null;

    /**
     * Expects the Context under the "context" key of the map.
     */
    public static void startFromParams(Map params) {
        Context context = (Context) params.get("context");
        start(context);
    }

    /**
     * Opens the page through an ACTION_VIEW deep link with the app's page scheme, authority
     * bindtel and op=1 for bind; startChangeForResult sends op=2 for change.
     */
    public static final void start(Context context) {
        Intent router = new Intent(Intent.ACTION_VIEW);
        Uri distUri = new Uri.Builder().scheme(context.getString(AppResources.StringIds.app_page_scheme))
                .authority("bindtel")
                .appendQueryParameter("op", "1")
                .build();
        router.setData(distUri);
        context.startActivity(router);
    }

    /**
     * Same link as start, with op=1, but started for a result.
     */
    public static final void startBindForResult(Activity context, int requestCode) {
        Intent router = new Intent(Intent.ACTION_VIEW);
        Uri distUri = new Uri.Builder().scheme(context.getString(AppResources.StringIds.app_page_scheme))
                .authority("bindtel")
                .appendQueryParameter("op", "1")
                .build();
        router.setData(distUri);
        context.startActivityForResult(router, requestCode);
    }

    public static final void startChangeForResult(Activity context, int requestCode) {
        Intent router = new Intent(Intent.ACTION_VIEW);
        Uri distUri = new Uri.Builder().scheme(context.getString(AppResources.StringIds.app_page_scheme))
                .authority("bindtel")
                .appendQueryParameter("op", "2")
                .build();
        router.setData(distUri);
        context.startActivityForResult(router, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_tel_bind);
        ButterKnife.bind(this);

        // Stays disabled until a verification code has been sent successfully.
        doBind.setEnabled(false);
        applyBindMode();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer touch this screen's views once the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 处理根据参数调整业务逻辑
     */
    private void applyBindMode() {
        // A missing URI, a missing op or a non-numeric op throws and falls back to 1, bind mode.
        // Any other number, such as 3, leaves the layout's title and button text, and doBind then
        // does nothing.
        Intent intent = getIntent();
        try{
            Uri uri = intent.getData();
            bindMode = Integer.parseInt(uri.getQueryParameter("op"));
        }catch (Exception e){
            e.printStackTrace();
            bindMode = 1;   // 默认为绑定
        }finally {
            if(bindMode == 1){
                setTitle("绑定手机号");
                doBind.setText("立即绑定");
                bindGuideText.setVisibility(View.VISIBLE);
            }else if(bindMode == 2){
                setTitle("更换手机号");
                doBind.setText("立即更换");
                bindGuideText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击获取验证码的处理
     */
    @OnClick(AppResources.ViewIds.request_verify_code)
    public void requestVerifyCode(View v) {
        // An invalid number gets a toast. lastCodeRequestTime is set only when the server accepts
        // a send, so a failed request can be retried at once.
        final String telNum = telInputEditor.getText().toString().trim();
        if (!PhoneNumberValidator.isValid(telNum)) {
            TGTToast.showToast("请输入正确的手机号码");
        } else {
            long timeNow = System.currentTimeMillis();
            long timeSpan = 60 * 1000;
            // With the last successful send at 10,000 ms, a tap at 65,000 ms is silently ignored
            // and one at 70,000 ms sends a new request.
            if (timeNow - lastCodeRequestTime >= timeSpan) {
                SendTelMessageScene sendTelMessageScene = new SendTelMessageScene(telNum);
                sendTelMessageScene.setCallback(new AbstractSceneCallback() {
                    @Override
                    protected void handleResult(int errorCode, int errorType, String errorMsg, JSONObject responseJson, Object handleObject) {
                        // The reply may arrive after the screen has closed, so views are touched
                        // only while it is still alive.
                        if (!isDestroyed_()) {
                            if (errorCode == 0) {   // 验证码下发成功
                                lastCodeRequestTime = System.currentTimeMillis();
                                requestVerifyCode.setEnabled(false);
                                verifyCodeInputEditor.requestFocus();
                                requestVerifyCode.setTextColor(getResources().getColor(AppResources.ColorIds.c4));
                                doBind.setEnabled(true);

                                // Any earlier countdown is cancelled so two timers never write the
                                // button text at the same time.
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                                    @Override
                                    public void onTick(long l) {
                                        TLog.d(TAG, "onTick, l = " + l);
                                        // Rounds to the nearest second: 59,400 ms left gives 59.9,
                                        // shown as 59, while 59,600 ms gives 60.1, shown as 60.
                                        int leftTime = (int) (l / 1000.0f + 0.5f);
                                        requestVerifyCode.setText("重新获取(" + leftTime + ")");
                                    }

                                    @Override
                                    public void onFinish() {
                                        TLog.d(TAG, "onFinish, ");
                                        // Both this countdown and the 60-second check in
                                        // requestVerifyCode run from the same successful send, so
                                        // by now a new request is also allowed.
                                        requestVerifyCode.setEnabled(true);
                                        requestVerifyCode.setText("获取验证码");
                                        requestVerifyCode.setTextColor(getResources().getColor(AppResources.ColorIds.c2));
                                    }
                                };
                                countDownTimer.start();
                            } else {
                                TLog.d(TAG, "request verify code failure:" + errorMsg);
                                TGTToast.showToast(errorMsg);
                            }
                        }
                    }
                });
                SceneCenter.getInstance().send(sendTelMessageScene);
            }
        }
    }

    /**
     * 点击绑定按钮的处理
     */
    @OnClick(AppResources.ViewIds.dobind)
    public void doBind(View v) {
        final String telNum = telInputEditor.getText().toString().trim();
        String verifyCode = verifyCodeInputEditor.getText().toString().trim();
        if (!PhoneNumberValidator.isValid(telNum)) {
            TGTToast.showToast("请输入正确的手机号码");
        } else if (verifyCode.length() != 6) {
            TGTToast.showToast("请输入正确的验证码");
        } else {

            DeprecatedNetScene netScene = null;
            if(bindMode == 1){  // 绑定
                netScene = new BindTelScene(telNum, verifyCode);
                // The success text is chosen here and read by the callback when the reply arrives.
                pendingSuccessMessage = "绑定手机号码成功";
            }else if(bindMode == 2){    // 更换手机号
                netScene = new ExchangeTelScene(telNum, verifyCode);
                pendingSuccessMessage = "更换手机号码成功";
            }else{
                return;
            }
            netScene.setCallback(new AbstractSceneCallback() {
                @Override
                protected void handleResult(int errorCode, int errorType, String errorMsg, JSONObject responseJson, Object handleObject) {
                    if (!isDestroyed_()) {
                        if (errorCode == 0) {
                            StatReporter.reportEventReversed("23309", "3");

                            TGTToast.showToast(pendingSuccessMessage);
                            Intent resultIntent = new Intent();
                            // Only an 11-character number is masked and returned, so "12345678901"
                            // becomes "1234****901"; other lengths return no telNum extra.
                            if (telNum.length() == 11) {
                                String telHide = telNum.substring(0, 4) + "****" + telNum.substring(8);
                                resultIntent.putExtra("telNum", telHide);
                            }

                            // The event carries the full number, not the masked one.
                            EventCenter.getInstance().post(EventId.ON_BIND_TEL, telNum);

                            //修改本地联系人信息
                            AppContact contact = AppContactManager.getInstance().getMySelfContact();
                            // The self contact is stored with the full number.
                            contact.f_telNum = telNum;
                            AppContactStorage.getInstance().addOrUpdate(contact, false);

                            // The caller gets RESULT_OK with the masked extra, if any, and the
                            // screen closes.
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        } else {
                            TLog.d(TAG, "bind failure:" + errorMsg);
                            TGTToast.showToast(errorMsg);
                        }
                    }
                }
            });
            netScene.doScene();
        }
    }
}
