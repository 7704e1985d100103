/*
 * Asks the user for a phone number and then either unbinds it (op 1) or checks it before a change
 * (op 2). The mode comes from the "op" extra, which one of the two static launchers sets. doNext
 * validates the input, shows progress and runs a network scene. Each scene callback hides the
 * progress and shows server errors as a toast. A successful unbind clears the locally stored own
 * number and returns RESULT_OK. A successful change check opens BindTelActivity, and its RESULT_OK
 * is passed on to this screen's caller.
 */
package com.tencent.gamehelper.ui.login.tel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.ui.login.tel.scene.ExchangeCheckScene;
import com.tencent.gamehelper.ui.login.tel.scene.UnbindTelScene;
import com.tencent.gamehelper.view.cf.ClearEditText;

import org.json.JSONObject;

public class TelCheckActivity extends BaseActivity {

    @BindView(AppResources.ViewIds.tel_input_editor)
    protected ClearEditText telNumInputEditor;

    @BindView(AppResources.ViewIds.next)
    protected Button doNext;

    //操作类型
    private int opType;

    /**
     * Opens the screen in unbind mode. The caller receives RESULT_OK on its requestCode only after
     * the server accepts the unbind.
     */
    public static final void startUnbindForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TelCheckActivity.class);
        intent.putExtra("op", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen in change mode. RESULT_OK, with BindTelActivity's data, reaches the caller
     * only after the new number is bound.
     */
    public static final void startChangeForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TelCheckActivity.class);
        intent.putExtra("op", 2);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutIds.activity_tel_binded_check);

        // Binding must come after setContentView so the views exist. It must also come before
        // initOperation, which sets text on doNext.
        ButterKnife.bind(this);

        if (!initOperation()) {
            finish();
        }
    }

    private boolean initOperation() {
        // A missing extra defaults to 1, which is unbind mode. Only 1 and 2 are accepted; for
        // example, op 3 leaves parsed false and onCreate finishes the screen.
        opType = getIntent().getIntExtra("op", 1);
        boolean parsed = true;
        if (opType == 1) {
            doNext.setText("解除绑定");
            setTitle("解绑手机号");
        } else if (opType == 2) {
            doNext.setText("下一步");
            setTitle("更换手机号");
        } else {
            parsed = false;
        }

        return parsed;
    }

    @OnClick(AppResources.ViewIds.next)
    public void doNext(View v) {
        // The input is trimmed first, so surrounding spaces such as " 13800000000 " do not fail
        // the format check.
        final String telNum = telNumInputEditor.getText().toString().trim();
        //数字格式校验
        if (!PhoneNumberValidator.isValid(telNum)) {
            showToast("请输入正确的手机号码");
            return;
        }

        if (opType == 1) {
            showProgress("正在解除绑定，请稍候...");

            UnbindTelScene scene = new UnbindTelScene(telNum);
            scene.setCallback(new AbstractSceneCallback() {
                @Override
                protected void handleResult(int errCode, int serCode, String strMsg, JSONObject jsonObj, Object returnObj) {
                    // The reply can arrive after the screen is destroyed. In that case all UI work
                    // and result handling are skipped.
                    if (isDestroyed_()) return;

                    hideProgress();
                    if (errCode == 0) {
                        // After the server confirms, the cached own contact gets an empty number
                        // and is saved, so local data matches the unbind.
                        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
                        appContact.f_telNum = "";
                        AppContactStorage.getInstance().addOrUpdate(appContact, false);
                        setResult(Activity.RESULT_OK);
                        showToast("解绑成功");
                        finish();
                    } else {
                        showToast(strMsg);
                    }
                }
            });
            scene.doScene();
        } else if (opType == 2) {
            doNext.setText("下一步");

            showProgress("请稍候...");

            ExchangeCheckScene scene = new ExchangeCheckScene(telNum);
            scene.setCallback(new AbstractSceneCallback() {
                @Override
                protected void handleResult(int errCode, int serCode, String strMsg, JSONObject jsonObj, Object returnObj) {
                    if (isDestroyed_()) return;

                    hideProgress();
                    if (errCode == 0) {
                        // This request code must match the one checked in onActivityResult, or the
                        // change result is never forwarded.
                        BindTelActivity.startChangeForResult(TelCheckActivity.this, 0x191);
                    } else {
                        showToast(strMsg);
                    }
                }
            });
            scene.doScene();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the change flow uses 0x191. A cancelled or failed bind leaves this screen open so
        // the user can retry.
        if (requestCode == 0x191 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
