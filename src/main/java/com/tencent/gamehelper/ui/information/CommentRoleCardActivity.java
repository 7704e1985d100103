/*
 * Shows the role card of a role named by the launching intent, fetched from the server, and opens
 * a role web view when the card is tapped. onCreate inflates the layout and runs initViews, which
 * binds a list to an adapter over roleCardList for the current game. loadRoleCard then reads the
 * role name and id from the intent and sends a RoleCardNetScene. On success, its callback appends
 * the returned JSON, as a string, to roleCardList on the UI thread. initViews must run first,
 * because it sets gameId and adapter, and loadRoleCard needs both.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleCardNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.adapter.RoleCardAdapter;
import com.tencent.gamehelper.utils.RoleWebLauncher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentRoleCardActivity extends BaseActivity
{
    private RoleCardAdapter adapter;
    private int gameId;
    private ProgressBar progressBar;
    private long roleId;
    /**
     * Backing list passed by reference to the adapter, so adding to it and calling
     * notifyDataSetChanged shows new rows; each entry is a JSON object stored as a string and
     * parsed again on tap.
     */
    private List<String> roleCardList;
    private AdapterView.OnItemClickListener itemClickListener;

    public CommentRoleCardActivity()
    {
        super();
        this.roleCardList = new ArrayList<String>();
        this.itemClickListener = new AdapterView.OnItemClickListener()
        {
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                try {
                    // The row position indexes roleCardList directly; a bad index or a JSON parse
                    // error is caught below and only printed.
                    final String roleCard = CommentRoleCardActivity.this.roleCardList.get(position);
                    final View careerView = view.findViewById(AppResources.ViewIds.tgt_myrole_tv_career);
                    String career = "";
                    // Career text comes from the tapped row's own view; if that row has no such
                    // TextView, an empty string is passed to the launcher.
                    if (careerView != null && careerView instanceof TextView) {
                        career = ((TextView)careerView).getText().toString();
                    }
                    RoleWebLauncher.launchRoleWebView(new JSONObject(roleCard), career);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(AppResources.LayoutIds.activity_comment_role_card);
        this.initViews();
        if (this.adapter == null) {
            // no current game: the activity is already finishing
            return;
        }
        this.loadRoleCard();
    }

    private void initViews() {
        final ListView listView = (ListView)this.findViewById(AppResources.ViewIds.listview);
        this.progressBar = (ProgressBar)this.findViewById(AppResources.ViewIds.progress);
        final GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        // With no current game the activity finishes and adapter stays null, which onCreate checks
        // so that no request is sent.
        if (currentGameInfo == null) {
            this.finish();
            return;
        }
        this.gameId = currentGameInfo.f_gameId;
        this.adapter = new RoleCardAdapter(this.getApplicationContext(), this.gameId, this.roleCardList);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this.itemClickListener);
    }

    private void loadRoleCard() {
        final Intent intent = this.getIntent();
        this.setTitle(intent.getStringExtra("roleName"));
        // -1 is used when the intent has no roleId, and the request is still sent with that value.
        this.roleId = intent.getLongExtra("roleId", -1L);
        // The adapter becomes focusable only when RoleManager does not contain this role id.
        if (!RoleManager.getInstance().containsRole(this.roleId)) {
            this.adapter.setFocusable(true);
        }
        final RoleCardNetScene roleCardNetScene = new RoleCardNetScene(this.gameId, this.roleId, 3, false);
        roleCardNetScene.setCallback(new NetSceneCallback()
        {
            @Override
            public void onNetEnd(final int ret, final int errCode, final String msg, final JSONObject data, final Object o) {
                // The list, adapter and views are changed only inside this Runnable, on the UI
                // thread.
                CommentRoleCardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress bar is hidden for every outcome, including
                        // failures, which also show the server message.
                        CommentRoleCardActivity.this.progressBar.setVisibility(View.GONE);
                        // Success needs both ret and errCode to be 0; for example ret 0, errCode 0
                        // with null data adds nothing and shows msg as a toast, the same as a
                        // failure.
                        if (ret == 0 && errCode == 0) {
                            if (data != null) {
                                CommentRoleCardActivity.this.roleCardList.add(data.toString());
                                CommentRoleCardActivity.this.adapter.notifyDataSetChanged();
                            }
                            else {
                                // Appending "" turns a null msg into the text "null" instead of
                                // passing null to showToast.
                                CommentRoleCardActivity.this.showToast(msg + "");
                            }
                        }
                        else {
                            CommentRoleCardActivity.this.showToast(msg + "");
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(roleCardNetScene);
    }
}
