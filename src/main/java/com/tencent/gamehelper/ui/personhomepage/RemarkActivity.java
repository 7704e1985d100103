/*
 * Edits a remark that the logged-in user keeps for another user or for a role; the id that is
 * above 0 picks which one. The current remark is loaded from RemarkManager, and Save is enabled
 * only while the text differs from it. Saving sends UpdateRemarkScene; on success the remark is
 * written to local storage and the screen closes. The static starters refuse a remark on the
 * user's own id.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.map.MapParamUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.model.RoleRemarkItem;
import com.tencent.gamehelper.model.UserRemarkItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UpdateRemarkScene;
import com.tencent.gamehelper.storage.RoleRemarkStorage;
import com.tencent.gamehelper.storage.UserRemarkStorage;
import com.tencent.gamehelper.view.TGTToast;

import java.util.Map;

import org.json.JSONObject;

/**
 * 备注页面/可以保存用户备注和角色备注
 */
public class RemarkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Either this or roleId is set; 0 means "not this kind", as startRemark's parameters state.
     */
    private long userId;//用户
    private long roleId;//角色
    /**
     * Last remark known to be saved; the watcher and onClick compare the edit text against it.
     */
    private String remark = "";
    private TextView saveButton;
    private EditText remarkEdit;
    private View toastView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.remark_layout);
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        userId = getIntent().getLongExtra("USER_ID", 0);
        roleId = getIntent().getLongExtra("ROLE_ID", 0);
        // Uses what RemarkManager returns for this user or role pair as the starting text.
        remark = RemarkManager.getInstance().getRemark(userId, roleId);
    }

    private void initViews() {
        setTitle("备注");
        saveButton = (TextView) findViewById(AppResources.ViewIds.funcation);
        saveButton.setText("保存");
        saveButton.setVisibility(View.VISIBLE);
        // Save begins disabled and gets its click listener only from the watcher, once the text
        // differs.
        saveButton.setEnabled(false);
        findViewById(AppResources.ViewIds.back).setOnClickListener(this);

        remarkEdit = (EditText) findViewById(AppResources.ViewIds.remark_edit);
        remarkEdit.addTextChangedListener(remarkWatcher);
        // The cursor is put after the existing text so typing appends to it.
        if (!TextUtils.isEmpty(remark)) {
            remarkEdit.setText(remark);
            remarkEdit.setSelection(remark.length());
        }
        //保存成功时显示的toast视图
        toastView = LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(AppResources.LayoutIds.img_toast_layout, null);
        int normalPadding = DisplayUtil.dipToPx(GameEnv.getInstance().getContext(), 40.0F);
        int noralPaddingH = DisplayUtil.dipToPx(GameEnv.getInstance().getContext(), 20.0F);
        toastView.setPadding(normalPadding, noralPaddingH, normalPadding, noralPaddingH);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == AppResources.ViewIds.funcation) {
            String currRemark = remarkEdit.getText().toString();
            // Unchanged text sends no request, even if Save was somehow clicked.
            if (!TextUtils.equals(currRemark, remark)) {
                saveRemark(currRemark);
            }
        } else if (viewId == AppResources.ViewIds.back) {
            finish();
        }
    }

    /**
     * The callback runs on an unknown thread, so finishing and button changes are posted to the UI
     * thread.
     */
    private void saveRemark(final String remarkText) {
        showProgress("操作中...");
        UpdateRemarkScene updateRemarkScene = new UpdateRemarkScene(userId, roleId, remarkText);
        updateRemarkScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int subErrCode, String errMsg, JSONObject responseJson, Object data) {
                hideProgress();
                // Success needs both error codes to be 0; otherwise the server message is shown
                // and the screen stays open.
                if (errCode == 0 && subErrCode == 0) {
                    updateLocalRemark(remarkText);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveButton.setEnabled(false);
                            finish();
                        }
                    });
                    // Shows the prebuilt view rather than text, and only on the success path.
                    TGTToast.showToast(toastView, Toast.LENGTH_SHORT);
                } else {
                    TGTToast.showToast(errMsg, Toast.LENGTH_SHORT);
                }
            }
        });
        SceneCenter.getInstance().send(updateRemarkScene);
    }

    private void updateLocalRemark(String newRemark) {
        remark = newRemark;
        // An empty remark only updates the field; no storage record is written or removed.
        if (!TextUtils.isEmpty(newRemark)) {
            // userId takes priority: a role record is written only when userId is 0 or below and
            // roleId is above 0.
            if (userId > 0) {
                UserRemarkItem item = RemarkManager.getInstance().getUserItemByUserId(userId);
                if (item == null) {
                    item = new UserRemarkItem();
                }
                item.f_userId = userId;
                item.f_remark = newRemark;
                UserRemarkStorage.getInstance().addOrUpdate(item);
            } else if (roleId > 0) {
                RoleRemarkItem item = RemarkManager.getInstance().getRoleItemByRoleId(roleId);
                if (item == null) {
                    item = new RoleRemarkItem();
                }
                item.f_roleId = roleId;
                item.f_remark = newRemark;
                RoleRemarkStorage.getInstance().addOrUpdate(item);
            }
        }
    }

    private TextWatcher remarkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Compares against the saved remark, so typing back to the original text turns Save
            // off again.
            if (!TextUtils.equals(s.toString(), remark)) {
                saveButton.setEnabled(true);
                // The listener is attached again on every differing change; setting the same
                // listener twice is harmless.
                saveButton.setOnClickListener(RemarkActivity.this);
            } else {
                saveButton.setEnabled(false);
            }
        }
    };

    /**
     * The user id is read from the "bitmap" key and the role id from the "title" key.
     */
    public static void startRemarkFromMap(Map map) {
        Context context = (Context) map.get("context");
        long userId = MapParamUtil.getLong(map, "bitmap");
        long roleId = MapParamUtil.getLong(map, "title");
        startRemark(context, userId, roleId);
    }

    /**
     * 开启备注页面
     *
     * @param context 当前上下文
     * @param userId  用户ID，备注角色时传0
     * @param roleId  角色ID，备注用户时传0
     */
    public static void startRemark(Context context, long userId, long roleId) {
        // Without a login the platform id is 0; otherwise the account token is parsed as the
        // user's own id, and a matching userId shows a toast instead of opening the page.
        LoginInfo mainLogin = AccountMgr.getInstance().getPlatformAccountInfo();
        long platformUserId = mainLogin != null ? JsonUtil.toLong(mainLogin.accessToken) : 0;
        if (userId == platformUserId) {
            TGTToast.showToast(context, "不能对自己进行备注", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(context, RemarkActivity.class);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("ROLE_ID", roleId);
        context.startActivity(intent);
    }

    /**
     * 对用户进行备注
     *
     * @param context Context
     * @param userId  userid
     */
    public static void startRemarkForUser(Context context, long userId) {
        startRemark(context, userId, 0);
    }
}
