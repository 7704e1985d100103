/*
 * Builds its screen in code: a scroll view holding a container for the settings and a confirm
 * button. It then asks the server for the room's settings. Each entry of the reply's "options"
 * array becomes an OpenBlackRoom, and showRooms draws a title and a spinner for each one. The
 * spinners write the user's choice back into the same OpenBlackRoom objects. The confirm button
 * passes that list to the update or create request. Both server callbacks hand their result to
 * GameEnv's handler before touching the views, and they do nothing useful without a current role.
 * So onCreate closes the screen when there is none.
 */
package com.tencent.gamehelper.ui.chat.openblack;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.CreateBtGroupScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.GameBtGroupOptionsRequest;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UpdateBtGroupSettingScene;
import com.tencent.gamehelper.ui.chat.OpenBlackChatFragment;
import com.tencent.common.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of a team room. "KEY_ENTER" 2 edits the room "CHAT_OPEN_BLACK_GROUP_ID" of the
 * "KEY_OPEN_BLACK_SETTING_ARGUMENTS" bundle; any other entry creates a room with the receiver
 * "CHAT_OPEN_BLACK_RECEIVER_ID" (of type "CHAT_OPEN_BLACK_RECEIVER_TYPE", 1 a user, 0 a role)
 * and enters it. The settings and their choices come from the server.
 */
public class OpenBlackSettingActivity extends BaseActivity {

    public static final int ENTER_CREATE = 1;
    public static final int ENTER_EDIT = 2;

    /**
     * Shared by loadOptions (fills it), the spinners (change each selected index) and submit
     * (sends it). The same objects go into the request, so the request carries the on-screen
     * choices.
     */
    private final List<OpenBlackRoom> rooms = new ArrayList<>();
    private LinearLayout settingsView;
    /**
     * Only the value ENTER_EDIT is tested. Any other value, including an unknown one, takes the
     * create path.
     */
    private int enter;
    /**
     * Read from the arguments bundle. Each one stays 0 when the bundle or its key is missing. For
     * a new room, groupId is therefore 0 in the options request.
     */
    private long groupId;
    private long receiverId;
    private int receiverType;
    private Role role;
    private int gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no "KEY_ENTER" extra, the screen creates a room.
        enter = getIntent().getIntExtra("KEY_ENTER", ENTER_CREATE);
        Bundle args = getIntent().getBundleExtra("KEY_OPEN_BLACK_SETTING_ARGUMENTS");
        if (args != null) {
            groupId = args.getLong("CHAT_OPEN_BLACK_GROUP_ID");
            receiverId = args.getLong("CHAT_OPEN_BLACK_RECEIVER_ID");
            receiverType = args.getInt("CHAT_OPEN_BLACK_RECEIVER_TYPE");
        }
        role = AccountMgr.getInstance().getCurrentRole();
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        // Falls back to game id 0 when there is no current game.
        gameId = game != null ? game.f_gameId : 0;
        setTitle(enter == ENTER_EDIT ? "开黑房间设置" : "创建开黑房间");

        ScrollView scroll = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        settingsView = new LinearLayout(this);
        settingsView.setOrientation(LinearLayout.VERTICAL);
        content.addView(settingsView);
        Button confirm = new Button(this);
        confirm.setText(enter == ENTER_EDIT ? "保存" : "创建");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        content.addView(confirm);
        scroll.addView(content);
        setContentView(scroll);

        // The screen is built before this check, so the activity always has content even when it
        // closes at once. loadOptions and submit both read role.f_roleId, so nothing is requested
        // without a role.
        if (role == null) {
            showToast("请先绑定角色");
            finish();
            return;
        }
        loadOptions();
    }

    private void loadOptions() {
        GameBtGroupOptionsRequest request = new GameBtGroupOptionsRequest(gameId, role.f_roleId, groupId);
        request.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int subCode, final String errMsg, final JSONObject json, Object arg) {
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The reply can arrive after the user has left. A finishing activity
                        // ignores it.
                        if (isFinishing()) {
                            return;
                        }
                        // The data is used only when json is present and both codes are 0. A
                        // failure, or a reply without an "options" array, shows errMsg or a
                        // default message. In that case any rooms already shown stay as they are.
                        JSONObject data = json != null && errCode == 0 && subCode == 0 ? json.optJSONObject("data") : null;
                        JSONArray options = data != null ? data.optJSONArray("options") : null;
                        if (options == null) {
                            showToast(TextUtils.isEmpty(errMsg) ? "获取房间设置失败" : errMsg);
                            return;
                        }
                        // The list is replaced rather than added to. Entries that are not objects
                        // are skipped, so a room's position can differ from its position in the
                        // reply.
                        rooms.clear();
                        for (int i = 0; i < options.length(); i++) {
                            JSONObject option = options.optJSONObject(i);
                            if (option != null) {
                                rooms.add(OpenBlackRoom.parse(option));
                            }
                        }
                        showRooms();
                    }
                });
            }
        });
        SceneCenter.getInstance().send(request);
    }

    /**
     * Clears and redraws every setting from rooms. Each room gets a spinner over mTxtNames, the
     * display names, while the values stay in the room.
     */
    private void showRooms() {
        settingsView.removeAllViews();
        for (final OpenBlackRoom room : rooms) {
            TextView title = new TextView(this);
            title.setText(room.mTitle);
            settingsView.addView(title);
            Spinner choices = new Spinner(this);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, room.mTxtNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            choices.setAdapter(adapter);
            // Starts at the index that OpenBlackRoom.parse clamped. For example, "selected" 7 with
            // 3 choices shows the third one, and a room with no choices gets 0.
            choices.setSelection(room.mSelectedIndex);
            choices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only the index is stored. getSelectedTxtValue later maps it to the value
                    // that is sent, e.g. index 1 gives mTxtValues.get(1).
                    room.mSelectedIndex = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            settingsView.addView(choices);
        }
    }

    /** Saves the settings of the room, or creates it and enters it. */
    private void submit() {
        // Edit sends groupId. Create sends the receiver id and type instead. Both send the current
        // rooms and the role's id.
        final DeprecatedNetScene scene = enter == ENTER_EDIT
                ? new UpdateBtGroupSettingScene(gameId, role.f_roleId, groupId, rooms)
                : new CreateBtGroupScene(gameId, role.f_roleId, rooms, receiverId, receiverType);
        // The progress stays up until the callback hides it, whatever the result.
        showProgress("请稍候...");
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int subCode, final String errMsg, final JSONObject json, Object arg) {
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // On failure the screen stays open with the choices kept, so the user can
                        // press the button again.
                        if (errCode != 0 || subCode != 0) {
                            showToast(TextUtils.isEmpty(errMsg) ? "操作失败" : errMsg);
                            return;
                        }
                        // Only a create reply carries the new room. Its data.groupId must be above
                        // 0 for the chat to open. A missing or zero id still closes the screen
                        // without opening anything.
                        if (enter != ENTER_EDIT) {
                            JSONObject data = json != null ? json.optJSONObject("data") : null;
                            long newGroupId = data != null ? JsonUtil.optLong(data, "groupId", 0L) : 0L;
                            if (newGroupId > 0) {
                                OpenBlackChatFragment.openChat(OpenBlackSettingActivity.this, role.f_roleId, newGroupId,
                                        null, null, 0, 0L);
                            }
                        }
                        // Every successful reply closes the settings, whether it was an edit or a
                        // create.
                        finish();
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }
}
