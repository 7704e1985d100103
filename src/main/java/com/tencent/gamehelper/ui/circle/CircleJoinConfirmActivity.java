/*
 * Lets the user edit a greeting and send it as a request to join a circle. onCreate reads circleId
 * from the intent, builds a default greeting from the contact nickname or the unionId, and sets up
 * the title bar's function button as "完成". A tap sends a CircleJoinScene with the current game id,
 * circle id, access token and the text. On success the activity sends a fresh circle list request,
 * tells CircleMomentManager about the join, shows the server message, returns RESULT_OK and
 * closes. On failure it only shows the message.
 */
package com.tencent.gamehelper.ui.circle;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.CircleJoinScene;
import com.tencent.gamehelper.netscene.CircleListScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.view.ClearEditText;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

/**
 * 圈子加入确认界面，填写附加消息后提交加入申请
 */
public class CircleJoinConfirmActivity extends BaseActivity {

    @BindView(R.id.edit_name)
    protected ClearEditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_private_edit_name);
        ButterKnife.bind(this);

        setTitle("附加消息");

        // 0 is the default when the extra is missing; the activity closes for it below.
        final long circleId = getIntent().getLongExtra("circleId", 0);
        final LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();

        // Checked after super.onCreate, so no views are touched if the activity is already being
        // destroyed.
        if (isDestroyed_()) {
            return;
        }

        // The contact is looked up with the access token converted to long as its key.
        AppContact contact = AppContactManager.getInstance().getAppContact(JsonUtil.toLong(loginInfo.accessToken));

        // Uses the unionId when there is no contact or the nickname is empty.
        String nickname = "大家好，我是" + (!(contact == null || TextUtils.isEmpty(contact.f_nickname)) ? contact.f_nickname : loginInfo.unionId);
        // Finishes without setting a result, so the caller gets its default result.
        if (circleId == 0) {
            finish();
            return;
        }

        mEditText.setText(nickname);
        // Puts the cursor at the end of the prefilled text.
        mEditText.setSelection(nickname.length());
        TextView vFunction = getFunctionView();
        // With no function view there is no submit button, and the activity only shows the text.
        if (vFunction != null) {
            vFunction.setVisibility(View.VISIBLE);
            vFunction.setText("完成");
            vFunction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editable text = mEditText.getText();
                    if (text == null) {
                        return;
                    }
                    String val = text.toString();
                    // Empty text is rejected with a toast and nothing is sent.
                    if (TextUtils.isEmpty(val)) {
                        TGTToast.showToast("请输入有效信息");
                        return;
                    }

                    final String access_token = loginInfo.accessToken;
                    final CircleJoinScene scene = new CircleJoinScene(AccountMgr.getInstance().getCurrentGameId(),
                            circleId, access_token, val);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errType, int errCode, String errorMsg, JSONObject responseJson, Object extraData) {
                            // The reply can arrive after the activity is gone, so it is ignored
                            // then.
                            if (isDestroyed_()) {
                                return;
                            }
                            if (errType == 0 && errCode == 0) {
                                SceneCenter.getInstance().send(new CircleListScene());//刷新圈子列表
                                CircleMomentManager.getInstance(CircleJoinConfirmActivity.this).joinCircleUpdateData(circleId);
                                // The server's message is shown on both success and failure.
                                TGTToast.showToast(errorMsg);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                TGTToast.showToast(errorMsg);
                            }
                        }
                    });
                    SceneCenter.getInstance().send(scene);
                }
            });
        }

    }
}
