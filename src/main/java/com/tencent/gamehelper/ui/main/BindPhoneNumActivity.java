/*
 * Runs a phone binding screen that is driven by btnType, which tracks which step the main button
 * is on. initData reads the saved number and shows either the unbound state or the bound state.
 * From there the button walks through the steps: bind, then change, then verify the original
 * phone, then bind the new one, and back to the bound state. The "get code" button starts a
 * 59-second countdown. CountdownRunnable posts message 1 to CountdownHandler once a second, and
 * the handler reposts the runnable until the count reaches zero. onDestroy and each completing
 * step cancel that chain.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.GlobalPrefs;

import java.lang.ref.WeakReference;

/**
 * 绑定手机号码的Activity
 */
public class BindPhoneNumActivity extends BaseActivity {

    private View boundPhoneImg;
    private TextView bindPhoneNumText;
    private TextView bindPhoneTip;
    private TextView changeBindPhoneTip;
    private EditText bindPhoneNumEdit;
    private View verificationCodeItem;
    private EditText verificationCodeEdit;
    private TextView getVerificationCodeBtn;
    private View verifyLabel;
    private TextView verifyTip;
    private TextView phoneBindRelatedBtn;
    private ProgressBar progressBar;

    /**
     * Decides what phoneBindRelatedBtn does on the next click. setUnboundState sets it to
     * BIND_PHONE_DONE, setBoundState to CHANGE_BOUND_PHONE, and the CHANGE_BOUND_PHONE and
     * VERIFY_PRIMARY_PHONE cases move it on to the next step.
     */
    private BindPhoneBtnType btnType;
    private String bindPhoneNum;
    /**
     * Chooses between the success and error branches in the two completion steps. It starts as
     * true.
     */
    private boolean verifySuccess = true;
    /**
     * Seconds left before the code can be requested again. Each tick of CountdownHandler lowers it
     * by one, and it is reset to 59 whenever a countdown starts or is cancelled.
     */
    private int countdownSeconds = 59;

    /**
     * Created lazily on the first "get code" tap, together with countdownRunnable. Both hold the
     * activity only weakly, so a pending tick does not keep a destroyed activity alive.
     */
    private CountdownHandler countdownHandler;
    private Runnable countdownRunnable;

    private enum BindPhoneBtnType {
        BIND_PHONE_DONE,
        CHANGE_BOUND_PHONE,
        VERIFY_PRIMARY_PHONE,
        BIND_NEW_PHONE_DONE
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The get-code button is made unclickable until the countdown ends, so a second tap
            // cannot start a second chain of ticks.
            if (id == AppResources.ViewIds.get_verification_code_btn) {
                // 获取验证码
                getVerificationCodeBtn.setClickable(false);
                getVerificationCodeBtn.setBackgroundResource(AppResources.ColorIds.bind_phone_tip_text_color);
                getVerificationCodeBtn.setText("重新发送（59s）");
                countdownSeconds = 59;
                if (countdownHandler == null) {
                    countdownHandler = new CountdownHandler(BindPhoneNumActivity.this);
                }
                if (countdownRunnable == null) {
                    countdownRunnable = new CountdownRunnable(BindPhoneNumActivity.this);
                }
                // The button already shows 59s, so the first tick is due one second later. From
                // then on CountdownHandler reposts the same runnable for each later second.
                countdownHandler.postDelayed(countdownRunnable, 1000);
            } else if (id == AppResources.ViewIds.phone_bind_related_btn) {
                switch (btnType) {
                    case BIND_PHONE_DONE:
                        // 完成手机号绑定
                        if (checkInput()) {
                            return;
                        }

                        // 关闭定时操作
                        countdownSeconds = 59;
                        // Passing null removes both the posted runnable and any queued message 1,
                        // which stops the countdown chain before the step continues.
                        if (countdownHandler != null) {
                            countdownHandler.removeCallbacksAndMessages(null);
                        }

                        showProgress2();       //出现进度条
                        if (verifySuccess) {
                            // 验证成功，界面显示绑定的手机号
                            verifyLabel.setVisibility(View.VISIBLE);
                            verifyLabel.setBackgroundResource(AppResources.DrawableIds.verify_right_label);
                            verifyTip.setVisibility(View.VISIBLE);
                            verifyTip.setText("验证成功！");

                            String phoneNum = bindPhoneNumEdit.getText().toString();
                            // Saved under the same key that initData reads, so the next launch
                            // opens in the bound state with this number.
                            GlobalPrefs.getInstance().putString("bind_phone_num", phoneNum);

                            bindPhoneNum = phoneNum;

                            verifyLabel.setVisibility(View.GONE);
                            verifyTip.setVisibility(View.GONE);
                            hideProgress2();
                            // Besides showing the number, this sets btnType to CHANGE_BOUND_PHONE,
                            // so the next click starts the change flow.
                            setBoundState();
                        } else {
                            // 验证失败
                            verifyLabel.setVisibility(View.VISIBLE);
                            verifyLabel.setBackgroundResource(AppResources.DrawableIds.verify_wrong_label);
                            verifyTip.setVisibility(View.VISIBLE);
                            verifyTip.setText("验证错误！");
                        }
                        break;
                    case CHANGE_BOUND_PHONE:
                        // 更换绑定手机，点击后要求先验证原手机
                        setTitle("更换绑定手机");
                        changeBindPhoneTip.setVisibility(View.VISIBLE);
                        setBoundViewsVisible(false);
                        // setInputVisible clears both fields and resets the code button, so the
                        // masked number below has to be written after this call.
                        setInputVisible(true);

                        String encryptedPhoneNum = "";
                        // The masking assumes at least 11 characters, which checkInput enforces
                        // before saving. For example, 12345678901 becomes 123****8901: the first
                        // three and last four characters are kept.
                        if (!TextUtils.isEmpty(bindPhoneNum)) {
                            encryptedPhoneNum = encryptedPhoneNum + bindPhoneNum.substring(0, 3);
                            encryptedPhoneNum = encryptedPhoneNum + "****";
                            encryptedPhoneNum = encryptedPhoneNum + bindPhoneNum.substring(7, 11);
                        }
                        bindPhoneNumEdit.setText(encryptedPhoneNum);
                        // 需要禁用输入框，让用户主动点击之后设置输入框可以输入
                        bindPhoneNumEdit.setEnabled(false);
                        phoneBindRelatedBtn.setText("验证原手机");
                        btnType = BindPhoneBtnType.VERIFY_PRIMARY_PHONE;
                        break;
                    case VERIFY_PRIMARY_PHONE:
                        // 验证原手机
                        String verificationCode = verificationCodeEdit.getText().toString();
                        // Only the code is required at this step. The phone field holds the
                        // masked, disabled original number.
                        if (TextUtils.isEmpty(verificationCode)) {
                            showToastCenter("验证码不能为空");
                            return;
                        }

                        // 关闭定时操作
                        countdownSeconds = 59;
                        if (countdownHandler != null) {
                            countdownHandler.removeCallbacksAndMessages(null);
                        }

                        setTitle("新手机号码验证");
                        // 重新设置界面，让用户可以输入新的手机号码和验证码
                        setInputVisible(true);
                        changeBindPhoneTip.setText("请输入要更换的新手机号码。");
                        bindPhoneNumEdit.setEnabled(true);
                        bindPhoneNumEdit.setHint("请输入要更换的新手机号码");
                        phoneBindRelatedBtn.setText("完成绑定");
                        btnType = BindPhoneBtnType.BIND_NEW_PHONE_DONE;
                        break;
                    case BIND_NEW_PHONE_DONE:
                        // 绑定新手机并完成绑定
                        if (checkInput()) {
                            return;
                        }

                        // 关闭定时操作
                        countdownSeconds = 59;
                        if (countdownHandler != null) {
                            countdownHandler.removeCallbacksAndMessages(null);
                        }

                        showProgress2();       //出现进度条
                        if (verifySuccess) {
                            // 验证成功
                            verifyLabel.setVisibility(View.VISIBLE);
                            verifyLabel.setBackgroundResource(AppResources.DrawableIds.verify_right_label);
                            verifyTip.setVisibility(View.VISIBLE);
                            verifyTip.setText("验证成功！");

                            // Saved under the same key as the first binding, so the new number
                            // replaces the old one.
                            String phoneNum = bindPhoneNumEdit.getText().toString();
                            GlobalPrefs.getInstance().putString("bind_phone_num", phoneNum);

                            bindPhoneNum = phoneNum;

                            verifyLabel.setVisibility(View.GONE);
                            verifyTip.setVisibility(View.GONE);
                            hideProgress2();
                            setBoundState();
                            // Hides the instruction text again; setBoundState does not touch it.
                            changeBindPhoneTip.setVisibility(View.INVISIBLE);
                        } else {
                            // 验证错误
                            verifyLabel.setVisibility(View.VISIBLE);
                            verifyLabel.setBackgroundResource(AppResources.DrawableIds.verify_wrong_label);
                            verifyTip.setVisibility(View.VISIBLE);
                            verifyTip.setText("验证错误！");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_bind_phone);
        // initViews must run before initData, because the state setters called from initData use
        // the views it looks up.
        initViews();
        initData();
    }

    private void initViews() {
        changeBindPhoneTip = (TextView) findViewById(AppResources.ViewIds.change_bind_phone_tip);
        bindPhoneNumEdit = (EditText) findViewById(AppResources.ViewIds.bind_phone_num_edit);
        verificationCodeItem = findViewById(AppResources.ViewIds.verification_code_item);
        verificationCodeEdit = (EditText) findViewById(AppResources.ViewIds.verification_code_edit);
        getVerificationCodeBtn = (TextView) findViewById(AppResources.ViewIds.get_verification_code_btn);
        getVerificationCodeBtn.setOnClickListener(clickListener);
        verifyLabel = findViewById(AppResources.ViewIds.verify_label);
        verifyTip = (TextView) findViewById(AppResources.ViewIds.verify_tip);
        boundPhoneImg = findViewById(AppResources.ViewIds.bound_phone_img);
        bindPhoneNumText = (TextView) findViewById(AppResources.ViewIds.bind_phone_num_text);
        bindPhoneTip = (TextView) findViewById(AppResources.ViewIds.bind_phone_tip);
        phoneBindRelatedBtn = (TextView) findViewById(AppResources.ViewIds.phone_bind_related_btn);
        phoneBindRelatedBtn.setOnClickListener(clickListener);
        progressBar = (ProgressBar) findViewById(AppResources.ViewIds.progressbar);
    }

    private void initData() {
        // An empty or missing value selects the unbound state; any other value selects the bound
        // state and is shown in the text.
        String bindPhoneNum = GlobalPrefs.getInstance().getString("bind_phone_num");
        this.bindPhoneNum = bindPhoneNum;
        if (TextUtils.isEmpty(bindPhoneNum)) {
            // 手机号未绑定
            setUnboundState();
        } else {
            // 已绑定手机号
            setBoundState();
        }
    }

    // 检查输入
    private boolean checkInput() {
        // The two checks run independently, so an empty number shows both toasts. The method
        // returns true if either check fails.
        boolean flag = false;
        String phoneNum = bindPhoneNumEdit.getText().toString();
        String verificationCode = verificationCodeEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(verificationCode)) {
            showToastCenter("手机号或者验证码不能为空！");
            flag = true;
        }
        // Only the length is checked, not the characters. For example, a 10-character number fails
        // here even when the code is filled in.
        if (phoneNum.length() != 11) {
            showToastCenter("手机号码位数不正确！");
            flag = true;
        }
        return flag;
    }

    // 设置手机号未绑定时的界面
    private void setUnboundState() {
        // Shows only the input fields and sets btnType to BIND_PHONE_DONE.
        setTitle("绑定手机验证");
        setBoundViewsVisible(false);
        setInputVisible(true);
        getVerificationCodeBtn.setText("获取验证码");
        phoneBindRelatedBtn.setText("完成手机绑定");
        btnType = BindPhoneBtnType.BIND_PHONE_DONE;
    }

    // 设置手机号已绑定时的界面
    private void setBoundState() {
        setTitle("手机号绑定");
        setInputVisible(false);
        setBoundViewsVisible(true);
        // Formats bindPhoneNum into the string resource bind_phone_num_text.
        bindPhoneNumText.setText(getString(AppResources.StringIds.bind_phone_num_text, bindPhoneNum));
        phoneBindRelatedBtn.setText("更换绑定手机");
        btnType = BindPhoneBtnType.CHANGE_BOUND_PHONE;
    }

    private void setBoundViewsVisible(boolean visible) {
        if (visible) {
            boundPhoneImg.setVisibility(View.VISIBLE);
            bindPhoneNumText.setVisibility(View.VISIBLE);
            bindPhoneTip.setVisibility(View.VISIBLE);
        } else {
            boundPhoneImg.setVisibility(View.GONE);
            bindPhoneNumText.setVisibility(View.GONE);
            bindPhoneTip.setVisibility(View.GONE);
        }
    }

    private void setInputVisible(boolean visible) {
        if (visible) {
            bindPhoneNumEdit.setVisibility(View.VISIBLE);
            verificationCodeItem.setVisibility(View.VISIBLE);
            // Showing the inputs always clears both fields and re-enables the code button with a
            // red background. Hiding them leaves their contents as they are.
            bindPhoneNumEdit.setText("");
            verificationCodeEdit.setText("");
            getVerificationCodeBtn.setText("获取验证码");
            getVerificationCodeBtn.setClickable(true);
            getVerificationCodeBtn.setBackgroundResource(AppResources.ColorIds.red);
        } else {
            bindPhoneNumEdit.setVisibility(View.GONE);
            verificationCodeItem.setVisibility(View.GONE);
        }
    }

    private void showProgress2() {
        // Hides the bar first, then shows it, so repeated calls leave a single visible state.
        hideProgress2();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress2() {
        // isShown is false when the bar or any of its ancestors is hidden; in that case nothing is
        // changed.
        if (progressBar != null && progressBar.isShown())
            progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so that no message reaches an activity that has been destroyed.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static class with a weak reference so that queued messages do not hold the activity. Only
     * message 1 does anything.
     */
    private static class CountdownHandler extends Handler {

        private WeakReference<BindPhoneNumActivity> activityRef;

        public CountdownHandler(BindPhoneNumActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BindPhoneNumActivity activity = activityRef.get();
            switch (msg.what) {
                case 1:
                    // Stops if the activity has been collected or the count has already run out.
                    if (activity == null || activity.countdownSeconds <= 0) {
                        return;
                    }
                    activity.countdownSeconds--;
                    // For example, after 59 ticks the count reaches 0: the button is restored and
                    // no further tick is posted.
                    if (activity.countdownSeconds == 0) {
                        activity.getVerificationCodeBtn.setText("获取验证码");
                        activity.getVerificationCodeBtn.setClickable(true);
                        activity.getVerificationCodeBtn.setBackgroundResource(AppResources.ColorIds.red);
                        activity.countdownHandler.removeCallbacks(activity.countdownRunnable);
                    } else {
                        activity.getVerificationCodeBtn.setText("重新发送（" + activity.countdownSeconds + "s）");
                        // Reposting the runnable schedules the next tick. The runnable's run
                        // method then sends message 1 back to this handler.
                        activity.countdownHandler.postDelayed(activity.countdownRunnable, 1000);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    static class CountdownRunnable implements Runnable {

        private WeakReference<BindPhoneNumActivity> activityRef;

        public CountdownRunnable(BindPhoneNumActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // Forwards to the handler only while the activity is still reachable.
            BindPhoneNumActivity activity = activityRef.get();
            if (activity != null) {
                activity.countdownHandler.sendEmptyMessage(1);
            }
        }
    }

}
