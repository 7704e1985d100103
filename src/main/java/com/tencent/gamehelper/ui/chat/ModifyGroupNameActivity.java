/*
 * Lets the user rename a group chat. The edit box is seeded from the MODIFIED_GROUP_NAME extra and
 * capped at 12 characters by a text watcher. Tapping the finish view sends an UpdateSelfGroup
 * request built from the role and group id extras. On success the new name goes back to the caller
 * both as the activity result and as a local broadcast with action ACTION_MODIFY_SELF_GROUP_NAME,
 * and the screen closes. On failure the server's message is toasted and the screen stays open. The
 * progress indicator shown before sending also stops a second request while one is in flight.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UpdateSelfGroup;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

public class ModifyGroupNameActivity extends BaseActivity implements View.OnClickListener {

    @BindView(AppRes.IdRes.edit_name)
    EditText mEtName;

    @BindView(AppRes.IdRes.function_left)
    TextView mTvCancel;

    @BindView(AppRes.IdRes.funcation)
    TextView mTvFinish;

    // Limits the group name to 12 characters
    private TextWatcher nameLimitWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed by replacing all of it with its first 12 characters. setText
            // fires this watcher again, but that pass sees length 12 and stops, so it does not
            // loop. For example, pasting 15 characters leaves the first 12.
            if (s.length() > 12) {
                String str = s.toString().subSequence(0, 12)
                        .toString();
                mEtName.setText(str);
                // setText resets the cursor, so it is put back at the end, position 12 after a
                // trim.
                mEtName.setSelection(str.length());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.activity_edit_group_name);
        initViews();
    }

    private void initViews() {
        // Must run before any bound field is used below, since it fills mEtName, mTvCancel and
        // mTvFinish through the generated ViewBinding.
        ButterKnife.bind(this);
        // getDimension returns pixels, so the sizes below use COMPLEX_UNIT_PX to avoid a second
        // scaling.
        int textSize = (int) getResources().getDimension(AppRes.DimenRes.textsize_22px);

        // Hides the back view so that only the cancel and finish text views act as navigation.
        View common_title_bar = findViewById(AppRes.IdRes.back);
        common_title_bar.setVisibility(View.GONE);
        mTvFinish.setVisibility(View.VISIBLE);
        mTvFinish.setBackgroundColor(Color.TRANSPARENT);
        mTvFinish.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTvFinish.setOnClickListener(this);
        mTvFinish.setText(getString(AppRes.StringRes.finish));

        mTvCancel.setVisibility(View.VISIBLE);
        mTvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTvCancel.setText(getString(AppRes.StringRes.cancel));
        mTvCancel.setOnClickListener(this);
        setTitle(getString(AppRes.StringRes.edit_group_name));
        String modifiedGroupName = getIntent().getStringExtra("MODIFIED_GROUP_NAME");
        // A missing or empty extra leaves the field blank.
        if (!TextUtils.isEmpty(modifiedGroupName)) {
            mEtName.setText(modifiedGroupName);
            mEtName.setSelection(modifiedGroupName.length());
        }
        // The watcher is attached after the prefill, so it reacts only to later edits.
        mEtName.addTextChangedListener(nameLimitWatcher);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == AppRes.IdRes.function_left) {
            finish();
        } else if (viewId == AppRes.IdRes.funcation) {
            // isEmpty checks only the length, so a name made only of spaces still passes.
            if (TextUtils.isEmpty(mEtName.getText().toString())) {
                showToast("请出入群聊名称");
            } else if (!isShowingProgress()) {
                submitGroupName();
            }
        }
    }

    private void submitGroupName() {
        showProgress("修改中...");
        Intent intent = getIntent();
        // Missing extras default to 0 for both ids.
        final long roleId = intent.getLongExtra("MODIFIED_ROLE_ID", 0);
        final long groupId = intent.getLongExtra("MODIFIED_GROUP_ID", 0);
        final String groupName = mEtName.getText().toString();
        UpdateSelfGroup scene = new UpdateSelfGroup(roleId, groupId, groupName);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseObj, Object addition) {
                // Hidden before branching, so a failed attempt can be retried.
                hideProgress();
                String resultMsg = "";
                // Success needs both errType and errCode to be zero.
                if (errType == 0 && errCode == 0) {
                    resultMsg = getString(AppRes.StringRes.modify_success);
                    MsgInfo msgInfo = new MsgInfo();
                    msgInfo.f_fromRoleId = roleId;
                    msgInfo.f_toRoleId = 0;
                    msgInfo.f_groupId = groupId;
                    msgInfo.f_type = 7;
                    msgInfo.f_from = 2;
                    msgInfo.f_msgType = 0;
                    msgInfo.f_createTime = PrefsHelper.getDefault().getLong2("long_time_stamp") + System.currentTimeMillis();
                    msgInfo.f_createTime /= 1000L;
                    msgInfo.f_content = "你将群聊名称修改为" + groupName;
                    // The same intent serves as the activity result and as the broadcast, so both
                    // receivers read the same MODIFIED_GROUP_NAME extra.
                    Intent resultIntent = new Intent("ACTION_MODIFY_SELF_GROUP_NAME");
                    resultIntent.putExtra("MODIFIED_GROUP_NAME", groupName);
                    setResult(RESULT_OK, resultIntent);
                    LocalBroadcastManager.getInstance(getApplicationContext())
                            .sendBroadcast(resultIntent);
                    finish();
                } else {
                    // resultMsg is still empty here, so the toast shows just errMsg.
                    resultMsg = resultMsg + errMsg;
                }
                // On success this still runs after finish(), because finish() does not end this
                // method.
                TGTToast.showToast(resultMsg);
            }
        });
        SceneCenter.getInstance().send(scene);
    }
}
