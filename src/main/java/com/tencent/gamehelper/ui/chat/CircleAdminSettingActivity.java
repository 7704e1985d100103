/*
 * Lets the user pick members of a circle and make them its admins. onCreate builds a multi-choice
 * list and a confirm button in code, then calls loadMembers, whose reply fills members and the
 * list rows in the same order, so row i is members.get(i). setAdmins reads the checked rows, sends
 * their user ids in one CircleSetAdminScene, and finishes with RESULT_OK once the server accepts.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.netscene.CircleSetAdminScene;
import com.tencent.gamehelper.netscene.CircleUsersScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes members of a circle its admins: the circle's members (first page) are listed, the chosen
 * ones are set as admins (flag 1) together, and the caller gets RESULT_OK to reload its list.
 */
public class CircleAdminSettingActivity extends BaseActivity {

    /**
     * Holds the members in row order; setAdmins depends on index i here matching row i of the
     * list.
     */
    private final List<Contact> members = new ArrayList<>();
    private ListView listView;
    private long circleId;
    private int gameId;

    /**
     * The circle and game ids travel as extras; the caller's onActivityResult gets RESULT_OK only
     * after a successful change.
     */
    public static void startForResult(Activity activity, long circleId, int requestCode, int gameId) {
        Intent intent = new Intent(activity, CircleAdminSettingActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("gameId", gameId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加管理员");
        // A missing extra leaves the id at 0, and the requests are still sent with it.
        circleId = getIntent().getLongExtra("circleId", 0);
        gameId = getIntent().getIntExtra("gameId", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        // Multiple choice mode is what lets setAdmins ask isItemChecked for each row.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAdmins();
            }
        });
        root.addView(confirm);
        setContentView(root);
        loadMembers();
    }

    private void loadMembers() {
        CircleUsersScene scene = new CircleUsersScene(circleId, 1, 1, "", gameId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subCode, String errMsg, final JSONObject json, Object arg) {
                final List<Contact> page = new ArrayList<>();
                // Data is read only when the reply exists and both codes are 0; any failure gives
                // an empty page, which later empties the list.
                JSONObject data = json != null && errCode == 0 && subCode == 0 ? json.optJSONObject("data") : null;
                JSONArray list = data != null ? data.optJSONArray("list") : null;
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        Contact member = Contact.parseCircleContact(list.optJSONObject(i));
                        if (member != null) {
                            page.add(member);
                        }
                    }
                }
                // The list and the adapter are replaced together inside the posted runnable, so
                // the members and the rows never disagree in length or order.
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        members.clear();
                        members.addAll(page);
                        List<String> names = new ArrayList<>();
                        for (Contact member : members) {
                            // A member with an empty nickname is shown by role name.
                            names.add(TextUtils.isEmpty(member.f_nickname) ? member.f_roleName : member.f_nickname);
                        }
                        listView.setAdapter(new ArrayAdapter<>(CircleAdminSettingActivity.this,
                                android.R.layout.simple_list_item_multiple_choice, names));
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Checked rows are joined by commas without a leading one: with rows 0 and 2 checked and user
     * ids 11 and 33, userIds is "11,33".
     */
    private void setAdmins() {
        StringBuilder userIds = new StringBuilder();
        for (int i = 0; i < members.size(); i++) {
            if (listView.isItemChecked(i)) {
                userIds.append(userIds.length() == 0 ? "" : ",").append(members.get(i).f_userId);
            }
        }
        // With nothing checked, no request is sent and the page stays open.
        if (userIds.length() == 0) {
            showToast("请选择成员");
            return;
        }
        // All chosen members go in one request with flag 1.
        CircleSetAdminScene scene = new CircleSetAdminScene(circleId, userIds.toString(), 1, gameId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int subCode, final String errMsg, JSONObject json, Object arg) {
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the page stays open and shows the server's message, or a
                        // generic failure text when that message is empty.
                        if (errCode == 0 && subCode == 0) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(TextUtils.isEmpty(errMsg) ? "设置失败" : errMsg);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }
}
