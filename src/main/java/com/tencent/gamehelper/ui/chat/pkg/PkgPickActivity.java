/*
 * Lists, for the selected game, roles with a remaining amount and lets the user exchange from one
 * of them. refreshList sends a RoleMoneyScene. Its callback parses the list off the UI thread and
 * posts a runnable that appends to pkgItems, shows the exchange note and refreshes the adapter. An
 * enabled row button sends an ExchangeMoneyScene with needHint 0. Error -30116 opens a NoteDialog,
 * and confirming it re-sends with needHint 1. Success reloads the list and opens the detail
 * screen. maxExchange is shared by the list callback, the note and the detail intent.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.ExchangeMoneyScene;
import com.tencent.gamehelper.netscene.RoleMoneyScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.commonheader.CommonLeftView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PkgPickActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned by ButterKnife.bind in setupViews through the generated binding class.
     */
    @BindView(AppRes.IdRes.pick_listview)
    ListView mListView;

    /**
     * Backing list of the adapter. It is cleared in refreshList and filled only by the list
     * callback's UI-thread runnable.
     */
    private List<ChatPackageRecord> pkgItems = new ArrayList<ChatPackageRecord>();

    private PkgPickAdapter adapter;

    /**
     * Set from each successful list response; it stays null until the first one, so the detail
     * screen opened earlier receives null.
     */
    private String maxExchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.activity_pkg_pick);

        // setupViews must come first, because refreshList calls notifyDataSetChanged on the
        // adapter it creates.
        setupViews();
        refreshList();

        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            GameEventReporter.reportRoleEvent21826(role.f_gameId, role.f_roleId);
        }
    }

    private void setupViews() {
        getSupportActionBar().setCustomView(AppRes.LayoutRes.pkg_action_bar_layout);
        ButterKnife.bind(this);

        TextView tv = (TextView) findViewById(AppRes.IdRes.title);
        tv.setText(AppRes.StringRes.pkg_pick);

        TextView tvFunc = (TextView) findViewById(AppRes.IdRes.pkg_function);
        tvFunc.setVisibility(View.VISIBLE);
        tvFunc.setText(AppRes.StringRes.pkg_pick_detail);

        // The note stays hidden until a list response arrives and showExchangeNote reveals it.
        findViewById(AppRes.IdRes.note_text).setVisibility(View.GONE);

        findViewById(AppRes.IdRes.pkg_function).setOnClickListener(this);
        findViewById(AppRes.IdRes.back).setOnClickListener(this);

        adapter = new PkgPickAdapter();
        mListView.setAdapter(adapter);
    }

    private void refreshList() {
        // Clearing before the request stops the later addAll from duplicating old rows; the list
        // appears empty until the response arrives.
        pkgItems.clear();
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        RoleMoneyScene rscene = new RoleMoneyScene(gameId);
        rscene.setCallback(pkgListCallback);
        SceneCenter.getInstance().send(rscene);
        adapter.notifyDataSetChanged();
    }

    private void showExchangeNote(String maxExchange) {
        TextView noteView = (TextView) findViewById(AppRes.IdRes.note_text);
        noteView.setVisibility(View.VISIBLE);
        // The format receives the currency name, then maxExchange, then the currency name again.
        noteView.setText(getResources().getString(AppRes.StringRes.pkg_exchange_note, PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId), maxExchange, PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId)));
    }

    private NetSceneCallback pkgListCallback = new NetSceneCallback() {

        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object object) {
            // Items are parsed here, and pkgItems, the note and the adapter refresh are handled on
            // the UI thread.
            if (flag == 0 && errCode == 0) {
                // The data parameter is replaced by the inner payload and then reused for each
                // array element.
                data = data.optJSONObject("data");
                JSONArray arr = data.optJSONArray("list");
                maxExchange = data.optString("maxExchange");
                final List<ChatPackageRecord> newItems = new ArrayList<ChatPackageRecord>();
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        // Each element is parsed on its own, so an element that fails is skipped
                        // and the rest are still added.
                        try {
                            data = arr.getJSONObject(i);
                            ChatPackageRecord pkgItem = new ChatPackageRecord();
                            pkgItem.remain = data.optInt("remain");
                            // roleId is parsed from a string, while userId below uses optLong.
                            pkgItem.roleId = JsonUtil.parseLong(data.optString("roleId"));
                            pkgItem.roleIcon = data.optString("roleIcon");
                            pkgItem.roleName = data.optString("roleName");
                            pkgItem.roleJob = data.optString("roleJob");
                            pkgItem.level = data.optInt("level");
                            pkgItem.areaName = data.optString("areaName");
                            pkgItem.serverName = data.optString("serverName");
                            pkgItem.userId = JsonUtil.optLong(data, "userId");
                            pkgItem.avatar = data.optString("avatar");
                            pkgItem.nickName = data.optString("nickname");
                            pkgItem.roleDesc = data.optString("roleDesc");
                            pkgItem.vipTip = data.optString("v");
                            pkgItem.sex = data.optInt("sex");
                            pkgItem.nickNameColor = data.optString("color");
                            pkgItem.border = data.optString("border");
                            pkgItem.vest = data.optInt("vest");
                            pkgItem.userLevel = data.optString("userLevel");
                            pkgItem.online = data.optInt("online");
                            pkgItem.jumpType = data.optInt("jumpType");

                            newItems.add(pkgItem);
                        } catch (Exception e) {

                        }
                    }
                }

                // The list is built in the callback, but pkgItems and the views change only inside
                // this runnable on the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        pkgItems.addAll(newItems);
                        showExchangeNote(maxExchange);
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                // On failure the list stays empty, because refreshList cleared it before sending.
                showToast(errMsg);
            }
        }
    };

    private NoteDialog.OnNoteConfirmListener noteListener = new NoteDialog.OnNoteConfirmListener() {

        @Override
        public void onNoteConfirm(DialogFragment dialog, long id, int number) {
            // A count above zero re-sends the exchange for the same id with needHint 1; zero or
            // less sends nothing.
            if (number > 0) {
                exchangePkg(id, 1);
            }
        }
    };

    private NetSceneCallback exchangeCallback = new NetSceneCallback() {

        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object object) {
            if (flag == 0 && errCode == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reloading fetches the new remaining amounts before the detail screen
                        // opens.
                        refreshList();
                        openPkgDetail();
                    }
                });
            } else if (flag == 1 && errCode == -30116) {
                data = data.optJSONObject("data");
                final long id = (Long) object;
                final String max = data.optString("max");
                final int remain = data.optInt("remain");
                if (PkgPickActivity.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NoteDialog dialog = new NoteDialog();
                            dialog.setNoteInfo(noteListener, id, remain, max);
                            dialog.show(getSupportFragmentManager(), "note_dialog");
                        }
                    });

                }
            } else {
                showToast(errMsg);
            }

        }
    };

    @Override
    public void onClick(View v) {
        // The role is read once, only for the analytics reports; the reports are skipped when it
        // is null.
        Role role = AccountMgr.getInstance().getCurrentRole();
        int id = v.getId();
        if (id == AppRes.IdRes.pkg_function) {
            openPkgDetail();

            if (role != null) {
                GameEventReporter.reportRoleEvent21828(role.f_gameId, role.f_roleId);
            }
        } else if (id == AppRes.IdRes.back) {
            finish();
        } else if (id == AppRes.IdRes.pkg_button) {
            try
            {
                // The tag is the row's roleId, boxed by getView. A failed cast is printed and
                // skipped, but the report below is still sent.
                long toId = ((Long) v.getTag()).longValue();
                exchangePkg(toId, 0);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            if (role != null) {
                GameEventReporter.reportRoleEvent21827(role.f_gameId, role.f_roleId);
            }
        }
    }

    private void exchangePkg(long pkgId, int needHint) {
        // Ids of zero or less send no request; a roleId that parsed as 0 never reaches the server.
        if (pkgId > 0) {
            int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
            ExchangeMoneyScene s = new ExchangeMoneyScene(gameId, pkgId, needHint);
            s.setCallback(exchangeCallback);
            // Stored so that exchangeCallback can read the id back as a Long when it builds the
            // confirmation dialog.
            s.setObject(pkgId);
            SceneCenter.getInstance().send(s);
        }
    }

    private void openPkgDetail() {
        Intent intent = new Intent(PkgPickActivity.this, PkgPickDetailActivity.class);
        intent.putExtra("maxExchange", maxExchange);
        startActivity(intent);
    }

    private class PkgPickAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pkgItems.size();
        }

        @Override
        public Object getItem(int position) {
            return pkgItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id of their own, so the position is used.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when there is no view to reuse; the child views are then
                // looked up through findViewCached.
                convertView = LayoutInflater.from(PkgPickActivity.this).inflate(AppRes.LayoutRes.item_pkg_pick, null);
            }

            ChatPackageRecord pkgItem = pkgItems.get(position);
            CommonLeftView avatarView = (CommonLeftView) ViewUtils.findViewCached(convertView, AppRes.IdRes.common_header_view);
            TextView tvCount = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.pkg_money);
            View tvButton = ViewUtils.findViewCached(convertView, AppRes.IdRes.pkg_button);

            CommonHeaderItem headerItem = ContactHeaderBuilder.fromChatPackageRecord(pkgItem);
            avatarView.bindItem(PkgPickActivity.this, headerItem);

            // The text shows the remaining amount and the current game's currency name, for
            // example 5 and that name.
            tvCount.setText(String.format(getResources().getString(AppRes.StringRes.pkg_money), pkgItem.remain, PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId)));

            // A reused row may carry an old listener and tag, so both branches reset them. Only
            // rows with a positive remaining amount get the roleId tag and a click listener.
            if (pkgItem.remain > 0) {
                tvButton.setTag(Long.valueOf(pkgItem.roleId));
                tvButton.setOnClickListener(PkgPickActivity.this);
                tvButton.setBackgroundResource(AppRes.DrawableRes2.pkg_btn_selector);
            } else {
                tvButton.setOnClickListener(null);
                tvButton.setBackgroundResource(AppRes.DrawableRes2.pkg_btn_disable_selector);
            }
            return convertView;
        }

    }
}
