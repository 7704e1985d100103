/*
 * Lists the accounts handed in through the "KEY_RELOGIN_ACCOUNT" extra and lets the user unbind
 * each one after a confirmation dialog. The activity's roles list is the shared state:
 * AccountAdapter renders it, and onActivityResult prunes it. A successful UnbindUinScene response
 * first passes through syncAccounts, which reconciles RoleStorage and GameStorage with the
 * server's account list. The callback then calls onActivityResult itself with request code 100,
 * the same path a verification LoginActivity result takes, to drop the unbound uin from the
 * screen. Unbinding the account stored as the current login in GlobalPrefs "account_name" also
 * runs LogoutHelper.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.TranslucentBaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UnbindUinScene;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解绑账号Activity
 */

public class UnBindAccountActivity extends TranslucentBaseActivity {

    /**
     * The backing list of AccountAdapter. It is always changed in place (clear then addAll), so
     * the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private List<Role> roles = new ArrayList<Role>();
    private ListView listView;
    private AccountAdapter adapter;
    private TextView unbindTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_unbind_layout);

        setTitle("解绑账号");
        View backView = findViewById(AppResources.ViewIds.back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // The extra is cast without a check to a serializable List<Role>. A null or empty list
        // finishes the activity before any view is bound, and the return stops the rest of
        // onCreate.
        List<Role> accounts  = (List<Role>) getIntent().getSerializableExtra("KEY_RELOGIN_ACCOUNT");
        if (accounts != null && accounts.size() > 0) {
            roles.addAll(accounts);
        }
        else {
            finish();
            return;
        }

        listView = (ListView) findViewById(AppResources.ViewIds.listview);
        adapter = new AccountAdapter();
        listView.setAdapter(adapter);

        unbindTextView = (TextView) findViewById(AppResources.ViewIds.unbind_text_view);
        unbindTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Reports the full list as received, before any unbinding has changed it.
        StatisticsReporter.reportUnbindAccountList(roles);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for results from the verify LoginActivity and for the direct call made after a
        // successful unbind. Both use request 100 with RESULT_OK and an "account_name" extra.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            String account = data.getStringExtra("account_name");
            if (!TextUtils.isEmpty(account)) {
                // Keeps every role whose uin, turned into a string, differs from the account. For
                // example, roles "111" and "222" with account "111" leave only "222".
                List<Role> newlist = new ArrayList<Role>();
                for (Role role : roles) {
                    // Concatenating with "" lets a null f_uin compare as the text "null" instead
                    // of throwing.
                    if (!account.equals("" + role.f_uin)) {
                        newlist.add(role);
                    }
                }
                roles.clear();
                roles.addAll(newlist);

                // With no accounts left, the screen closes and TgtUtils.scheduleLoginCheck is
                // asked to recheck login.
                if (roles.size() == 0) {
                    finish();
                    TgtUtils.scheduleLoginCheck();
                }
                else {
                    // If the only account left is the current login account, the activity also
                    // finishes. notifyDataSetChanged still runs so the adapter matches the pruned
                    // list.
                    if (roles.size() == 1 && roles.get(0).f_uin.equals(GlobalPrefs.getInstance().getString("account_name"))) {
                        finish();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Reads roles directly. getItem returns null and getItemId returns 0, so each row's Role is
     * reached through the final local in getView and the view tag, not through adapter lookups.
     */
    public class AccountAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public AccountAdapter() {
            inflater = LayoutInflater.from(UnBindAccountActivity.this.getApplicationContext());
        }

        public int getCount() {
            return roles.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        @SuppressWarnings("deprecation")
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = this.inflater.inflate(AppResources.LayoutIds.unbind_item, null);
            }
            CircleImageView imageView = (CircleImageView)view.findViewById(AppResources.ViewIds.icon);
            TextView textView = (TextView)view.findViewById(AppResources.ViewIds.title);
            final Role role = roles.get(i);
            ImageRequests.loadImageWithOptions(role.f_roleIcon, imageView, DefaultImageOptions.defaultAvatarOptions);

            // 1: QQ, 2: 微信
            int badgeDrawable = -1;
            if (role.f_accountType == 1) {
                badgeDrawable = AppResources.Drawable2.corner_qq_icon;
            }
            else if (role.f_accountType == 2) {
                badgeDrawable = AppResources.Drawable2.corner_wx_icon;
            }
            // Account types other than 1 and 2 leave badgeDrawable at -1 when it is passed to
            // setCornerIcon.
            imageView.setCornerIcon(badgeDrawable);

            // QQ rows show the uin. WeChat rows and any other type show the role name.
            if (role.f_accountType == 1) {
                textView.setText("" + role.f_uin);
            }
            else if (role.f_accountType == 2) {
                textView.setText("" + role.f_roleName);
            }
            else {
                textView.setText("" + role.f_roleName);
            }

            TextView currentAccountText = (TextView)view.findViewById(AppResources.ViewIds.current_login_text);
            // The "current login" label appears only on the row whose uin string equals
            // GlobalPrefs "account_name".
            if (GlobalPrefs.getInstance().getString("account_name").equals("" + role.f_uin)) {
                currentAccountText.setVisibility(View.VISIBLE);
            }
            else {
                currentAccountText.setVisibility(View.GONE);
            }
            view.setTag(role);
            // The verify button is hidden, but its listener is still bound. It opens LoginActivity
            // for request 100, with REQUEST_TYPE 6 and a prefilled uin for QQ, or REQUEST_TYPE 5
            // for WeChat, and its result goes to onActivityResult.
            view.findViewById(AppResources.ViewIds.verify).setVisibility(View.GONE);
            view.findViewById(AppResources.ViewIds.verify).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (role.f_accountType == 1) {
                        Intent qqIntent = new Intent(UnBindAccountActivity.this, LoginActivity.class);
                        qqIntent.putExtra("login_account", "" + role.f_uin);
                        qqIntent.putExtra("key_login_title", "验证登录");
                        qqIntent.putExtra("KEY_RELOGIN_ROLE", role);
                        qqIntent.putExtra("REQUEST_TYPE", 6);
                        startActivityForResult(qqIntent, 100);
                    }
                    else if (role.f_accountType == 2) {
                        Intent wxIntent = new Intent(UnBindAccountActivity.this, LoginActivity.class);
                        wxIntent.putExtra("key_login_title", "验证登录");
                        wxIntent.putExtra("KEY_RELOGIN_ROLE", role);
                        wxIntent.putExtra("REQUEST_TYPE", 5);
                        startActivityForResult(wxIntent, 100);
                    }
                }
            });

            view.findViewById(AppResources.ViewIds.unbind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 正在直接登陆账号
                    if (role.f_uin.equals(GlobalPrefs.getInstance().getString("account_name"))) {
                        showUnbindDialog(1, role);
                    }
                    else if (role.f_isLoginUin == 1) {
                        showUnbindDialog(2, role);
                    }
                    else {
                        showUnbindDialog(0, role);
                    }
                }
            });
            return view;
        }

        /**
         * accountType here is the dialog mode from the unbind listener, not role.f_accountType.
         * Inside each mode, role.f_accountType 1 selects the QQ wording with the uin, and any
         * other value selects the WeChat wording with the role name.
         */
        public void showUnbindDialog(int accountType, final Role role) {
            final CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setTitleText(getString(AppResources.StringIds.tips));
            if (accountType == 1) {
                if (role.f_accountType == 1) {
                    dialog.setContentText(String.format("当前为登录QQ号，请确认是否解除当前QQ号%s的绑定关系", role.f_uin));
                }
                else {
                    dialog.setContentText(String.format("当前为登录微信号，请确认是否解除当前微信号%s的绑定关系", role.f_roleName));
                }
            }
            else if (accountType == 2) {
                if (role.f_accountType == 1) {
                    dialog.setContentText(String.format("当前为注册QQ号，请确认是否解除当前QQ号%s的绑定关系", role.f_uin));
                }
                else {
                    dialog.setContentText(String.format("当前为注册微信号，请确认是否解除当前微信号%s的绑定关系", role.f_roleName));
                }
            }
            else {
                if (role.f_accountType == 1) {
                    dialog.setContentText(String.format("请确认是否解除当前QQ号%s的绑定关系", role.f_uin));
                }
                else {
                    dialog.setContentText(String.format("请确认是否解除当前微信号%s的绑定关系", role.f_roleName));
                }
            }

            // The span covers the whole confirm label, from 0 to its length, so all of "确定" is
            // drawn orange.
            SpannableStringBuilder sb = new SpannableStringBuilder("确定");
            ForegroundColorSpan styleSpan = new ForegroundColorSpan(GameEnv.getInstance().getContext().getResources().getColor(AppResources.ColorIds.orange));
            sb.setSpan(styleSpan, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.setConfirmText(sb);
            dialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes and the progress indicator shows before the request is
                    // sent. hideProgress runs in the callback for both outcomes.
                    dialog.dismiss();
                    showProgress(getString(AppResources.StringIds.login_unbinding));
                    StatisticsReporter.reportUnbindClick("" + role.f_uin);
                    UnbindUinScene scene = new UnbindUinScene(role.f_uin);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(final int resultCode, final int errorCode, final String errorMsg, final JSONObject resp, Object reqData) {
                            // The result is posted with runOnUiThread, because it hides progress,
                            // shows a toast and changes the adapter's list.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    if (resultCode == 0 && errorCode == 0) {
                                        // syncAccounts runs first so storage matches the server
                                        // before onActivityResult prunes the visible list, which
                                        // may finish the activity.
                                        UnBindAccountActivity.this.syncAccounts(resp);
                                        Intent intent = new Intent();
                                        intent.putExtra("account_name", role.f_uin);
                                        EventCenter.getInstance().post(EventId.ON_UNBIND_ACCOUNT, "" + role.f_uin);
                                        UnBindAccountActivity.this.onActivityResult(100, RESULT_OK, intent);

                                        // 解绑的是当前登录账号
                                        if (!TextUtils.isEmpty(role.f_uin) && role.f_uin.equals(GlobalPrefs.getInstance().getString("account_name"))) {
                                            // Logout runs after the local list is pruned. finish
                                            // is called again here, because pruning finishes the
                                            // activity only when the list is empty or only the
                                            // current account remains.
                                            new LogoutHelper().logout(UnBindAccountActivity.this);
                                            EventCenter.getInstance().post(EventId.ON_UNBIND_LOGIN_ACCOUNT, "" + role.f_uin);
                                            finish();
                                        }

                                        StatisticsReporter.reportUnbindSuccess("" + role.f_uin);
                                    }
                                    else {
                                        // A null errorMsg shows up as the text "null" because of
                                        // the concatenation.
                                        showToast("" + errorMsg);
                                        StatisticsReporter.reportUnbindFailure("" + role.f_uin, resultCode, errorCode, errorMsg, resp);
                                    }
                                }
                            });
                        }
                    });
                    com.tencent.gamehelper.netscene.SceneCenter.getInstance().send(scene);
                }
            });
            dialog.show(getSupportFragmentManager(), "unbind_sub_account");
        }
    }

    /**
     * 同步账号
     */
    private void syncAccounts (JSONObject roleObj) {
        // A null response leaves local storage unchanged.
        if (roleObj == null) {
            return;
        }

        // Each entry of "data" yields a gameId and a uin. Every gameId goes into gameIdSet, even
        // when the uin is empty, so that game still gets stale-account cleanup and is subscribed.
        // Only non-empty uins are parsed into roles and recorded in gameId2UinsMap.
        JSONArray accountArray = roleObj.optJSONArray("data");
        List<Role> accountList = new ArrayList<Role>();
        Set<Integer> gameIdSet = new HashSet<Integer>();
        Map<Integer, Set<String>> gameId2UinsMap = new HashMap<Integer, Set<String>>();
        if (accountArray != null && accountArray.length() > 0) {
            for (int i = 0; i < accountArray.length(); ++i) {
                // An entry that throws is skipped, and the entries before and after it are still
                // processed.
                try {
                    JSONObject accountObj = accountArray.getJSONObject(i);
                    // optInt gives 0 when gameId is missing, so such entries are grouped under
                    // game 0.
                    int gameId = accountObj.optInt("gameId");
                    String gameUin = accountObj.optString("uin");
                    gameIdSet.add(gameId);
                    if (!TextUtils.isEmpty(gameUin)) {
                        Role role = RoleParser.parseAccount(accountObj);

                        accountList.add(role);
                        if (gameId2UinsMap.containsKey(gameId)) {
                            gameId2UinsMap.get(gameId).add(gameUin);
                        }
                        else {
                            Set<String> uinList = new HashSet<String>();
                            uinList.add(gameUin);
                            gameId2UinsMap.put(gameId, uinList);
                        }
                    }
                }
                catch (Exception e) {
                }
            }

            // 保存登录账号
            if (accountList.size() > 0) {
                // Server accounts are added or updated before the deletion passes, so those passes
                // see them in storage.
                RoleStorage.getInstance().addOrUpdateList(accountList);
            }

            // 删除服务器中没有的账号
            List<Role> delList = new ArrayList<Role>();
            // For example, the server returns game 1 with uin "A" and a game 2 entry with an empty
            // uin, while storage holds A and B for game 1 and C for game 2. B is deleted because
            // it is not in game 1's set. C is deleted because game 2 has no key in the map. Games
            // absent from the response are not touched.
            for (Integer i : gameIdSet) {
                for (Role role1 : RoleManager.getInstance().getAccountsByGameId(i)) {
                    if (!gameId2UinsMap.containsKey(i)) {
                        delList.add(role1);
                    }
                    else {
                        Set<String> uinList = gameId2UinsMap.get(i);
                        if (!uinList.contains(role1.f_uin)) {
                            delList.add(role1);
                        }
                    }
                }
            }
            if (delList.size() > 0) {
                for ( Role role : delList ) {
                    // For each stale account, every role stored under the same gameId and uin is
                    // deleted first, and then the stale account entries themselves.
                    List<Role> roles = RoleManager.getInstance().getRoleByGameIdAndUin(role.f_gameId, role.f_uin);
                    if ( roles != null && roles.size() > 0 )
                    {
                        RoleStorage.getInstance().delList(roles);
                    }
                }
                RoleStorage.getInstance().delList(delList);
            }

            // 删除子账号重复数据
            List<Role> delExList = new ArrayList<Role>();
            // Within each returned game, the first account seen for a uin is kept and later ones
            // are deleted. A list ordered A, B, A loses its second A.
            for (Integer i : gameIdSet) {
                Set<String> uinMaps = new HashSet<String>();
                List<Role> roles = RoleManager.getInstance().getAccountsByGameId(i);
                for (Role role : roles) {
                    if (uinMaps.contains(role.f_uin)) {
                        delExList.add(role);
                    }
                    else {
                        uinMaps.add(role.f_uin);
                    }
                }
            }
            if (delExList.size() > 0) {
                RoleStorage.getInstance().delList(delExList);
            }

            // 设置游戏订阅
            if (gameIdSet.size() > 0) {
                // Every stored game is first deselected. Then each of three fixed game ids is
                // reselected only when its matching GameManager mode check passes. Last, every
                // game in gameIdSet is selected. Ids that are not in GameStorage are skipped by
                // the null check.
                List<GameItem> gameItems = GameStorage.getInstance().getAllItem();
                Map<Integer, GameItem> gameItemMap = new HashMap<Integer, GameItem>();
                for (GameItem gameItem : gameItems) {
                    gameItem.f_isSelected = false;
                    if (GameManager.getInstance().isCFIP() && gameItem.f_gameId == 1001) {
                        gameItem.f_isSelected = true;
                    }
                    else if (GameManager.getInstance().isDNFIP() && gameItem.f_gameId == 1006) {
                        gameItem.f_isSelected = true;
                    }
                    else if (GameManager.getInstance().isGatherGame() && gameItem.f_gameId == 1002) {
                        gameItem.f_isSelected = true;
                    }
                    gameItemMap.put(gameItem.f_gameId, gameItem);
                }

                for (Integer key : gameIdSet) {
                    GameItem gameItem = gameItemMap.get(key);
                    if (gameItem != null) {
                        gameItem.f_isSelected = true;
                    }
                }
                // Writes back the full list, including the deselected games, and then has
                // GameManager reload its games from storage.
                GameStorage.getInstance().addOrUpdateList(gameItems);
                GameManager.getInstance().updateGames();
            }
        }
    }
}
