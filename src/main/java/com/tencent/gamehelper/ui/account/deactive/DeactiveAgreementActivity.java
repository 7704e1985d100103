/*
 * Shows the deactivation agreement in a web view. Once the user ticks agreement and taps next, it
 * runs two network requests in sequence: first it fetches the bound contact phone, then it asks
 * the server whether the account meets each deactivation condition. The phone from the first
 * request is kept in contactPhone. When every condition passes, that phone is handed to the phone
 * verification screen. Otherwise only the unmet conditions go to a list screen started with
 * request code 900. The checkbox is enabled only after the page loads, and the next button only
 * while the box is checked.
 */
package com.tencent.gamehelper.ui.account.deactive;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.AppContactInfoScene;
import com.tencent.gamehelper.netscene.AsyncNetCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.res.R;
import com.tencent.gamehelper.ui.account.deactive.conditions.Conditions;
import com.tencent.gamehelper.ui.account.deactive.scene.CheckDeleteUserPreScene;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 账号注销协议页面
 */
public class DeactiveAgreementActivity extends DeactiveBaseActivity {

    private static final String logTag = DeactiveAgreementActivity.class.getSimpleName();

    private WebView webView;
    private CheckBox agreeCheckBox;
    private Button nextButton;
    private TextView cancellationText;
    /**
     * Bound phone from the contact query, or null when none came back; read by
     * checkDeactiveConditions only when every condition passes.
     */
    private String contactPhone;
    /**
     * Last parsed condition list, replaced whole by each successful condition check.
     */
    private ArrayList<Conditions> conditions = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deactive_agreement);
        setTitle("账号注销协议");

        agreeCheckBox = (CheckBox) findViewById(R.id.agree);
        // Stays disabled until onPageFinished below, so the user cannot agree before the agreement
        // page has loaded.
        agreeCheckBox.setEnabled(false);
        cancellationText = (TextView) findViewById(R.id.account_cancellation_text);
        cancellationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DeactiveAgreementDetailActivity.start(DeactiveAgreementActivity.this);
            }
        });

        webView = (WebView) findViewById(R.id.webview);
        String agreementUrl = getResources().getString(R.string.account_deactive_agreement_url);
        webView = (WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is on, so these named bridge objects are removed from the page before
        // anything loads.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {

                super.onPageFinished(webView, s);
                agreeCheckBox.setEnabled(true);
            }
        });
        webView.loadUrl(agreementUrl);

        nextButton = (Button) findViewById(R.id.next);
        // Starts disabled; the checked-change listener below is the only thing that turns it on.
        nextButton.setEnabled(false);

        agreeCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                nextButton.setEnabled(isChecked);
                // Keeps the selected state equal to the checked state.
                agreeCheckBox.setSelected(isChecked);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (agreeCheckBox.isChecked()) {
                    // The progress dialog shown next stays up across both requests; only a failed
                    // contact query or the condition callback hides it.
                    queryAppContact();
                    showProgress("请稍后...");
                } else {
                    TGTToast.showToast(DeactiveAgreementActivity.this, "请先同意“账号注销协议”才能进行下一步");
                }
            }
        });
    }

    /** 查询用户绑定的手机号码 **/
    private void queryAppContact(){
        long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
        AppContactInfoScene infoScene = new AppContactInfoScene(myselfUserId);
        infoScene.setCallback(new AbstractSceneCallback() {
            @Override
            protected void handleResult(int errorType, int errorCode, String errorMessage, JSONObject data, Object extra) {
                TLog.d(logTag, "AppContactInfoScene:" + errorType + " " + errorCode + " " + errorMessage + " " + data);
                // errorType 0 means success; only then does the chain go on to the condition
                // check, leaving the dialog visible.
                if (errorType == 0) {
                    AppContact contact = AppContact.initFromJson(data.optJSONObject("data"));
                    // A missing or empty number becomes null, and PhoneCheckActivity then shows
                    // its manual entry field, because it only accepts an 11-character value as
                    // bound.
                    contactPhone = (contact != null && !TextUtils.isEmpty(contact.f_telNum)) ? contact.f_telNum : null;
                    checkDeactiveConditions();

                } else {
                    // The chain ends here on failure, so the dialog must be hidden here.
                    hideProgress();
                    TGTToast.showToast(DeactiveAgreementActivity.this,"查询失败信息请重试");
                }
            }
        });
        SceneCenter.getInstance().send(infoScene);
    }

    /** 检测用户账号是否满足注销条件  **/
    private void checkDeactiveConditions() {

        CheckDeleteUserPreScene scene = new CheckDeleteUserPreScene();
        scene.setCallback(new AsyncNetCallback() {
            @Override
            protected Object parseData(int errorType, int errorCode, String errorMessage, JSONObject data, Object extra) {
                TLog.d(logTag, "DeactiveCheckScene " + errorType + " " + errorCode + " " + errorMessage + " " + data);
                ArrayList<Conditions> results = new ArrayList<>();
                if (isSuccess()) {
                    JSONArray jsonArray = data.optJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        Conditions conditions = new Conditions();
                        conditions.status = i;
                        conditions.content = object.optString("id");
                        conditions.title = object.optString("desc");
                        // optBoolean yields false when "rst" is absent, so an entry without a
                        // result counts as unmet.
                        conditions.checked = object.optBoolean("rst");
                        results.add(conditions);
                    }
                } else {
                    results = null;
                }
                return results;
            }

            @Override
            protected void onDataReady(int errorType, int errorCode, String errorMessage, Object resp, Object extra) {

                // Hides the dialog shown by the next button, whatever the outcome.
                hideProgress();
                if (isSuccess() && resp != null) {
                    conditions = (ArrayList<Conditions>) resp;
                    // Stays true unless some condition is unchecked; an empty list therefore
                    // passes and goes straight to phone verification.
                    boolean allConditionCheckSuccess = true;
                    for (int i = 0; i < conditions.size(); i++) {
                        if (!conditions.get(i).checked) {
                            allConditionCheckSuccess = false;
                            break;
                        }
                    }
                    if (allConditionCheckSuccess) {

                        // contactPhone may be null here.
                        PhoneCheckActivity.start(DeactiveAgreementActivity.this, contactPhone);

                    } else {

                        // 筛选出不满足注销条件的进行展示
                        ArrayList<Conditions> errorConditions = new ArrayList<>();
                        for (int i = 0; i < conditions.size(); i++) {
                            Conditions conditions1 = conditions.get(i);
                            if (!conditions1.checked) {
                                errorConditions.add(conditions1);
                            }
                        }
                        // Request code 900 is the one onActivityResult below checks.
                        DeactiveConditionsListActivity.start(DeactiveAgreementActivity.this, errorConditions, 900);
                    }
                } else {
                    TGTToast.showToast(DeactiveAgreementActivity.this,"查询失败信息请重试");
                }
            }
        });
        scene.doScene();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Result 10000 on request 900 closes this screen; the conditions list returns it from its
        // back-home button.
        if (requestCode == 900 && resultCode == 10000) {
            finish();
        }
    }
}
