/*
 * Shows a screen where the user picks how their personal data is handled on deactivation, sends
 * the delete request, and then either confirms success or reports the error. The next button stays
 * disabled until a radio option is checked. Its click leads to requestDeleteAccount, which builds
 * a DeleteUserScene from that choice. On success the callback shows a dialog and deletes local
 * sessions. Confirming the dialog broadcasts a logout, blanks the stored account name and opens
 * the welcome screen. On failure the server's error message is shown as a toast.
 */
package com.tencent.gamehelper.ui.account.deactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.res.R;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.account.deactive.scene.DeleteUserScene;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import java.util.List;

import org.json.JSONObject;

public class UserDataConfirmActivity extends DeactiveBaseActivity {

    private RadioGroup deleteGroup;

    /**
     * Uses startActivityForResult so the caller gets its requestCode back when this screen
     * finishes.
     */
    public static final void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UserDataConfirmActivity.class), requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data_confirm);
        setTitle("个人数据确认");
        final View nextButton = findViewById(R.id.next);
        deleteGroup = (RadioGroup) findViewById(R.id.delete_group);
        // Any change of the checked option enables next, and nothing in this class disables it
        // again.
        deleteGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                nextButton.setEnabled(true);
            }
        });
        // Next starts disabled so that no request can be sent before an option is chosen.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryDeleteAccount();
            }
        });
    }

    private void tryDeleteAccount() {
        if(deleteGroup.getCheckedRadioButtonId() != 0) {
            requestDeleteAccount();
        }
    }

    private void logoutAndGoWelcome() {
        sendBroadcast(new Intent("action_tencent_game_tool_logout"));
        GlobalPrefs.getInstance().putString("account_name", "");
        startActivity(new Intent(this, WelcomeActivity.class));
    }

    private void deleteLocalSessions() {
        List<Session> sessionList = SessionMgr.getInstance().getAllRoleAndPlatformSession();
        SessionStorage.getInstance().delList(sessionList, false);
    }

    private void requestDeleteAccount() {
        // Example: checking delete_all sends oper 1, and any other checked option sends oper 0.
        int opt = (deleteGroup.getCheckedRadioButtonId() == R.id.delete_all) ?  1 : 0;
        DeleteUserScene sc = new DeleteUserScene(opt);
        sc.setCallback(new AbstractSceneCallback() {
            @Override
            protected void handleResult(int mainResultCode, int subResultCode, String errMsg,
                    JSONObject resultJson, Object tag) {
                // Success is judged by the callback's own isSuccess() rather than by the result
                // codes passed in here.
                if(this.isSuccess()) {
                    String msg = UserDataConfirmActivity.this.getString(R.string.deactivie_success_text);
                    final CustomDialogFragment fragment = new CustomDialogFragment();
                    fragment.setTitle("成功提交注销");
                    fragment.setMessage(msg);
                    fragment.setGravity2(Gravity.LEFT);
                    fragment.setSingleButton(true);
                    fragment.setLeftText("确认");
                    fragment.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logout and navigation run only after the user confirms the dialog.
                            fragment.dismiss();
                            logoutAndGoWelcome();
                        }
                    });
                    fragment.show(getSupportFragmentManager(), "tgt_deactive_success_dialog");
                    // Local sessions are deleted as soon as the dialog is shown, not when the user
                    // confirms, so they are gone even if the dialog is never dismissed.
                    deleteLocalSessions();
                } else {
                    TGTToast.showToast(UserDataConfirmActivity.this, errMsg);
                }
            }
        });
        // The callback is attached before doScene so that the result of this request is routed to
        // it.
        sc.doScene();
    }
}
