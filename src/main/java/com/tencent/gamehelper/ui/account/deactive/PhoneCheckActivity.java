/*
 * Verifies the user's phone with an SMS code as the step after the condition check. When an
 * 11-character number arrives in the "phone" extra, it is shown masked and used as is. Otherwise
 * the user types a number, which is validated and kept in inputPhone. A code request sends a
 * network request and, on success, runs a 60-second countdown; lastCodeRequestTime and
 * codeRequestPending together throttle further requests. A fully entered code is checked by the
 * server, and success starts the user data confirmation screen with request code 900.
 */
package com.tencent.gamehelper.ui.account.deactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.res.R;
import com.tencent.gamehelper.ui.account.deactive.scene.TelAuthCheckScene;
import com.tencent.gamehelper.ui.account.deactive.scene.TelSendCheckScene;
import com.tencent.gamehelper.ui.account.deactive.view.PasswordInputView;
import com.tencent.gamehelper.ui.login.tel.PhoneNumberValidator;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

/**
 * @Description 手机验证输入页面
 */
public class PhoneCheckActivity extends DeactiveBaseActivity{

    private static final String logTag = PhoneCheckActivity.class.getSimpleName();

    private EditText phoneInput;
    private TextView bindedPhone;
    private Button requestVerifyCodeButton;
    private PasswordInputView verificationCodeInput;
    private ImageView verifyStatusIcon;
    private TextView verifyStatusText;
    /**
     * Number from the extra when it is 11 characters long; null means the user must type one.
     */
    private String boundPhone;
    /**
     * Validated typed number, and the one sent with the code check; stays null when a bound number
     * is used.
     */
    private String inputPhone;
    /**
     * Created only after a successful send; cancelled in onDestroy so its ticks stop touching
     * views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Time in ms of the last successful send; it starts at 0, so the first request is never
     * throttled.
     */
    private long lastCodeRequestTime;
    /**
     * True from sending a code request until its callback runs, so the text watcher cannot enable
     * the button in between.
     */
    private boolean codeRequestPending;

    /**
     * Started for result with request code 900; phone may be null, which selects manual entry.
     */
    public static final void start(Activity context, String phone) {

        Intent intent = new Intent(context, PhoneCheckActivity.class);
        intent.putExtra("phone", phone);
        context.startActivityForResult(intent, 900);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_check);
        setTitle("手机验证");

        phoneInput = (EditText)findViewById(R.id.phone_input);
        bindedPhone = (TextView)findViewById(R.id.binded_phone);
        requestVerifyCodeButton = (Button)findViewById(R.id.request_verify_code);
        verificationCodeInput = (PasswordInputView) findViewById(R.id.verification_code_input);
        verifyStatusIcon = (ImageView)findViewById(R.id.verify_status_icon);
        verifyStatusText = (TextView)findViewById(R.id.verify_status_text);
        // The code field is usable from the start, even before any code is requested.
        verificationCodeInput.setEnabled(true);

        String phone = getIntent().getStringExtra("phone");
        // Only the length is checked, not the characters.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            //已经绑定了手机号
            phoneInput.setVisibility(View.GONE);
            bindedPhone.setVisibility(View.VISIBLE);
            requestVerifyCodeButton.setEnabled(true);
            // Keeps the first three and last four characters; for example, 12345678901 becomes
            // 123****8901.
            String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            bindedPhone.setText(maskedPhone);
            boundPhone = phone;
        } else {
            phoneInput.setVisibility(View.VISIBLE);
            bindedPhone.setVisibility(View.GONE);
            // Stays disabled until the text watcher sees a valid number.
            requestVerifyCodeButton.setEnabled(false);
        }

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit; the button tracks whether the trimmed text is valid, but
                // stays disabled while a send is pending or the countdown window runs.
                boolean isPhoneValid = PhoneNumberValidator.isValid(s.toString().trim());
                // For example, with a valid number and no pending send, the button is enabled
                // 60000 ms or more after the last success, but not at 30000 ms.
                requestVerifyCodeButton.setEnabled(isPhoneValid && !codeRequestPending
                        && (System.currentTimeMillis() - lastCodeRequestTime) >= 60000);
            }
        });
        requestVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestVerifyCode();
            }
        });
        verificationCodeInput.setOnInputCompleteListener(new PasswordInputView.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String inputContent) {

                // 完成验证码输入, 出结果
                checkVerifyCode(inputContent);
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();
        verifyStatusIcon.setVisibility(View.GONE);
        verifyStatusText.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 向服务器请求验证码
     */
    public void requestVerifyCode() {
        String phone = null;
        // With a bound number, phone stays null and is passed as null to the send request.
        if (boundPhone == null) {
            phone = phoneInput.getText().toString().trim();
            if (!PhoneNumberValidator.isValid(phone)) {
                TGTToast.showToast("请输入正确的手机号码");
                return;
            }
            inputPhone = phone;
        }
        // Second throttle: a click within 60 seconds of the last successful send is dropped
        // without any message.
        if ((System.currentTimeMillis() - lastCodeRequestTime) < 60000) {
            return;
        }
        // Disabled before sending, so a second tap cannot send a duplicate request.
        requestVerifyCodeButton.setEnabled(false);
        codeRequestPending = true;

        TelSendCheckScene verifyScene = new TelSendCheckScene(phone);
        verifyScene.setCallback(new AbstractSceneCallback() {
            @Override
            protected void handleResult(int errorType, int errorCode, String errorMessage, JSONObject data, Object extra) {
                // Cleared before the destroyed check, so the flag resets even when the screen is
                // already gone.
                codeRequestPending = false;
                if (isDestroyed_()) {
                    return;
                }
                if (errorType == 0) {
                    // 记录获取验证码的时间
                    lastCodeRequestTime = System.currentTimeMillis();
                    verificationCodeInput.setEnabled(true);
                    verificationCodeInput.requestFocus();
                    int colorId = GameManager.isCFTypeGatherGame() ? AppResources.ColorIds.white : AppResources.ColorIds.c4;
                    requestVerifyCodeButton.setTextColor(getResources().getColor(colorId));

                    // 60000 ms in total, ticking every 1000 ms; the button stays disabled until
                    // onFinish.
                    countDownTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long l) {
                            TLog.d(logTag, "onTick, l = " + l);
                            // Rounds the remaining ms to the nearest second: l = 59987 gives
                            // 59.987 + 0.5 = 60.487, shown as 60s.
                            requestVerifyCodeButton.setText("重发(" + (int) (((float) l / 1000) + 0.5f) + "s)");
                        }

                        @Override
                        public void onFinish() {
                            TLog.d(logTag, "onFinish, ");
                            // Re-enabled without re-checking the typed number; requestVerifyCode
                            // validates it again on click.
                            requestVerifyCodeButton.setEnabled(true);
                            requestVerifyCodeButton.setText("获取验证码");
                            int finishCd = GameManager.isCFTypeGatherGame() ? AppResources.ColorIds.white : AppResources.ColorIds.c2;
                            requestVerifyCodeButton.setTextColor(getResources().getColor(finishCd));
                        }
                    };
                    countDownTimer.start();
                } else {
                    TLog.d(logTag, "request verify code failure:" + errorMessage);
                    TGTToast.showToast(errorMessage);
                    // After a failed send, lastCodeRequestTime is unchanged, so the user can retry
                    // at once.
                    requestVerifyCodeButton.setEnabled(true);
                }
            }
        });
        SceneCenter.getInstance().send(verifyScene);
    }

    /**
     * 检测验证码输入是否正确
     *
     * @param verifyCode 验证码
     */
    private void checkVerifyCode(String verifyCode) {

        // inputPhone is null here when a bound number is in use.
        TelAuthCheckScene scene = new TelAuthCheckScene(inputPhone, verifyCode);
        scene.setCallback(new AbstractSceneCallback() {
            @Override
            protected void handleResult(int errorType, int errorCode, String errorMessage, JSONObject data, Object extra) {
                TLog.d(logTag, "CheckVerifyCodeScene " + errorType + " " + errorMessage);
                // Success requires both errorType and errorCode to be 0.
                if (errorType == 0 && errorCode == 0) {
                    // 验证码正确
                    setVerifyStatus(true, "");
                    // Clears the entered code before moving on, so the field is empty if the user
                    // comes back.
                    verificationCodeInput.setText("");
                    UserDataConfirmActivity.start(PhoneCheckActivity.this, 900);
                } else {
                    // 验证码错误
                    setVerifyStatus(false, errorMessage);
                    // The error message shows both under the field and as a toast.
                    TGTToast.showToast(PhoneCheckActivity.this, errorMessage);
                }
            }
        });
        scene.doScene();
    }

    /**
     * 根据验证码是否正确，设置状态图标
     *
     * @param success true: 正确 false: 不正确
     * @param msg 返回的提示消息，有些系统错误码带有提示语
     */
    public void setVerifyStatus(boolean success, String msg) {
        // Success hides the status text. Failure shows the server message, or the default text
        // when that message is empty.
        if (success) {
            verificationCodeInput.setBorderColor(getResources().getColor(R.color.verify_code_edit_success_color));
            verifyStatusIcon.setImageResource(R.drawable.verify_code_success_icon);
            verifyStatusIcon.setVisibility(View.VISIBLE);
            verifyStatusText.setVisibility(View.GONE);
        } else {
            verificationCodeInput.setBorderColor(getResources().getColor(R.color.verify_code_edit_fail_color));
            verifyStatusIcon.setImageResource(R.drawable.verify_code_fail_icon);
            verifyStatusIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(msg)) {
                verifyStatusText.setText(msg);
            } else {
                verifyStatusText.setText("验证码有误，请重新输入");
            }
            verifyStatusText.setVisibility(View.VISIBLE);
        }
    }
}
