/*
 * Shows a chat group's announcement and lets a manager edit and submit it. onCreate reads a JSON
 * string and a group id from the launching Intent and closes at once if either is missing. The
 * parsed isManager flag decides the screen: non-managers get read-only manager, time and content
 * text, while managers get an editable field and a submit button. Submitting sends a
 * GroupNoticeSubmitScene through SceneCenter and uses the submitting flag to block repeat taps. On
 * success it closes, and it also sends a local broadcast first.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.GroupNoticeSubmitScene;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.utils.TimeUtils;

import org.json.JSONObject;

/**
 * 聊天室-公告栏页面
 * 展示群公告，管理员可编辑并提交。
 */
public class AnnounceBoardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in onCreate; onResume checks its visibility to tell edit mode from read-only mode.
     */
    private EditText noticeInput;

    /**
     * The Intent default is 0, and onCreate treats 0 as missing. Otherwise it is sent with the
     * submit request.
     */
    private long groupId;

    /**
     * 是否在发布请求中
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.activity_announce_board);

        noticeInput = (EditText) findViewById(AppRes.IdRes.text_input);

        if (getFunctionView() != null) {
            // getFunctionView may return null, so every use of it here is guarded.
            getFunctionView().setText("提交");
        }

        // 接收数据
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        groupId = intent.getLongExtra("groupId", 0);
        // Both the group id and the data string are required; with either missing the screen
        // closes before any view is filled in.
        if (groupId == 0 || TextUtils.isEmpty(data)) {
            finish();
            return;
        }

        // 解析数据
        JSONObject jsonObject = new JSONObject();
        // If the JSON is malformed, jsonObject stays empty. isManager is then false and noticeTime
        // is 0, so the read-only view shows the default strings.
        try {
            jsonObject = new JSONObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isManager = jsonObject.optBoolean("isManager");
        // A noticeTime of 0 means no announcement has been posted yet.
        long noticeTime = JsonUtil.getLong(jsonObject, "noticeTime");
        String notice = getResources().getString(AppRes.StringRes.notice_content_empty);
        String noticeManager = getResources().getString(AppRes.StringRes.notice_manager_default);
        String noticeTimeStr = "";
        // The server's notice and manager name replace the resource defaults only when a time is
        // present. Otherwise the time text stays empty, so no colon is shown.
        if (noticeTime != 0) {
            notice = jsonObject.optString("notice");
            noticeManager = jsonObject.optString("managerName");
            // The full-width colon is put only in front of a real time, formatted with the "MM-dd
            // HH:mm" pattern.
            noticeTimeStr = "：" + TimeUtils.formatTime(noticeTime, "MM-dd HH:mm");
        }

        // UI 刷新
        if (!isManager) { // 非管理员（展示界面）
            setTitle(AppRes.StringRes.group_announce_title);
            findViewById(AppRes.IdRes.text_show).setVisibility(View.VISIBLE);
            findViewById(AppRes.IdRes.text_input).setVisibility(View.GONE);
            if (getFunctionView() != null) {
                getFunctionView().setVisibility(View.GONE);
            }
            // 管理员
            TextView noticeManagerView = (TextView) findViewById(AppRes.IdRes.notice_manager);
            noticeManagerView.setText(noticeManager);
            // 通知时间
            TextView noticeTimeView = (TextView) findViewById(AppRes.IdRes.notice_time);
            noticeTimeView.setText(noticeTimeStr);
            // 通知内容
            TextView noticeContentView = (TextView) findViewById(AppRes.IdRes.notice_content);
            noticeContentView.setText(notice);
        } else { // 管理员（编辑界面）
            setTitle(AppRes.StringRes.group_announce_edit_title);
            findViewById(AppRes.IdRes.text_show).setVisibility(View.GONE);
            findViewById(AppRes.IdRes.text_input).setVisibility(View.VISIBLE);
            if (getFunctionView() != null) {
                getFunctionView().setVisibility(View.VISIBLE);
                // The click listener is attached only in manager mode, so onClick can only be
                // reached from the edit screen.
                getFunctionView().setOnClickListener(this);
            }
            // 通知内容
            noticeInput.setText(notice);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For non-managers the input is GONE, so the keyboard is shown only in edit mode.
        if (noticeInput.getVisibility() == View.VISIBLE) {
            SoftKeyboardHelper.focusAndShowKeyboard(noticeInput);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppRes.IdRes.funcation) { // 提交
            submitNotice();
        }
    }

    /**
     * 请求发布
     */
    private void submitNotice() {
        // While a request is in flight, further taps are ignored until the callback clears the
        // flag.
        if (submitting) {
            return;
        }
        submitting = true;
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        // The role key is built per game; for example, game id 20 reads
        // "key_current_selected_roleid_20".
        long roleId = UserConfigManager.getInstance().getLong("key_current_selected_roleid_" + gameId);
        String notice = noticeInput.getText().toString();
        if (TextUtils.isEmpty(notice)) {
            // The flag is reset before returning so that a later tap with text can still submit.
            // No request is sent for empty text.
            submitting = false;
            return;
        }
        GroupNoticeSubmitScene scene = new GroupNoticeSubmitScene(gameId, roleId, groupId, notice);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errType, final int errCode, final String errMsg, final JSONObject jsonObject, final Object arg) {
                // The toast, keyboard and finish calls touch the UI, so they are posted to the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A submit counts as successful only when both the error type and the
                        // error code are 0.
                        if (errType == 0 && errCode == 0) {
                            showToast("提交成功");
                            SoftKeyboardHelper.hideKeyboard(noticeInput);
                            Intent intent = new Intent("com.tencent.gamehelper.destroy_parent_activity");
                            // The action is broadcast only inside the app through
                            // LocalBroadcastManager, before this screen finishes.
                            LocalBroadcastManager.getInstance(AnnounceBoardActivity.this).sendBroadcast(intent);
                            finish();
                        } else {
                            showToast(errMsg);
                        }
                        // The flag is cleared on failure as well, so the user can retry after the
                        // error toast.
                        submitting = false;
                    }
                });
            }
        });
        // The callback is set before send so that the response is never missed.
        SceneCenter.getInstance().send(scene);
    }
}
