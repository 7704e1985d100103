/*
 * Shows a game's accounts in a left list and the selected account's roles in a right list, and
 * lets the user add or delete minor accounts, add or load roles, delete a role and choose the main
 * role. refreshRoles rebuilds the shared accounts list and rolesByAccount map from RoleManager,
 * and it keeps the current selection by uin; both adapters draw straight from that state. Each
 * user action sends a net scene through NetSceneDispatcher and reports the outcome by toast and
 * StatisticsReporter. The lists are rebuilt only by reload (on view creation, on becoming visible,
 * on refreshData) or by the three role storage events. Adding an account goes out to
 * LoginActivity, comes back through onActivityResult into sendLogin, and ends in loginCallback,
 * which can retry with replace set when the account is already bound elsewhere.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.ChangeMainRoleNetScene;
import com.tencent.gamehelper.netscene.DeleteAccountNetScene;
import com.tencent.gamehelper.netscene.DeleteRoleNetScene;
import com.tencent.gamehelper.netscene.LoadRoleNetScene;
import com.tencent.gamehelper.netscene.LoginNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneDispatcher;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.login.WxAuthCallback;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.utils.DisplayOptions;
import com.tencent.gamehelper.ui.login.LoginHelper;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.PopupHelper;
import com.tencent.gamehelper.wuxia.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONObject;

/**
 * Listens for role storage events through its own EventManager, which is created in onCreateView
 * and released in onDestroy.
 */
public class MainMinorAccountFragment extends BaseContentFragment implements EventListener2
{
    /**
     * Cached across view recreation: onCreateView returns this same view instead of inflating
     * again, and onDestroyView detaches it from its parent so it can be reattached.
     */
    private View rootView;
    private LayoutInflater inflater;

    /**
     * Stays at -1 until loadCurrentGameId finds a game; it is volatile and is read by the posted
     * refresh runnable and by the net scene constructors.
     */
    private volatile int gameId = -1;

    private View accountFooter;
    private View roleFooter;

    /**
     * Accounts in display order, main accounts first. AccountAdapter indexes straight into this
     * list, so it must only change on the UI thread and be followed by notifyDataSetChanged.
     */
    private List<Role> accounts = new ArrayList<Role>();
    /**
     * Keyed by the exact Role instances in accounts at the last refresh. Each value holds that
     * account's roles with main roles first, and it is never null for a listed account.
     */
    private Map<Role, List<Role>> rolesByAccount = new HashMap<Role, List<Role>>();

    private ListView accountList;
    private ListView roleList;

    /**
     * The default is replaced in onCreateView by the max_small_uin_num preference;
     * updateFooterVisibility compares the account count against it.
     */
    private int maxAccountCount = 6;

    /**
     * Created per fragment instance in onCreateView; onDestroy unregisters every listener
     * registered here.
     */
    private EventManager eventCenter;

    private AccountAdapter accountAdapter;
    private RoleAdapter roleAdapter;

    /**
     * The account whose roles fill the right list. After each refresh it points at the instance
     * from the new accounts list with the same uin, or at the main account, or it is null when no
     * account is marked main.
     */
    private Role selectedAccount;

    /**
     * Holds the delete-role popup so that the popup's own click handler can dismiss it before the
     * delete request starts.
     */
    private PopupWindow popupWindow;

    /**
     * Set when a main-role change is confirmed, and read again in the request callback for the
     * success or failure statistics.
     */
    private Role mainRole;

    /**
     * True while a WX auth request started from the rebind dialog is outstanding. The auth
     * callbacks and onResume both clear it, and whichever runs first also dismisses the progress
     * dialog.
     */
    private boolean pendingRefresh;

    /**
     * Shared by both login paths. userData holds the account string passed to sendLogin (the
     * account for type 1, the auth code for type 2) together with the login type. Success is not
     * handled here; only failures are reported.
     */
    private NetSceneCallback loginCallback = new NetSceneCallback()
    {
        // Success falls through without any action here; any refresh comes from the role storage
        // events.
        public void onNetEnd(int errCode, int errType, String errMsg, JSONObject reqData, Object userData)
        {
            // A failure is any non-zero code or type. For example, errCode -1 with errType 0
            // reaches the default branch and shows errMsg.
            if (errCode != 0 || errType != 0)
            {
                switch (errType)
                {
                    // account already bound to another login account
                    case -30005:
                        // userData is the two-element array built in sendLogin: index 0 holds the
                        // account string or auth code, and index 1 holds the boxed login type.
                        final Object[] data = (Object[])userData;
                        final String account = (String)data[0];
                        // The login type is carried with the value, since a type 1 account name
                        // need not be numeric.
                        final int type = (Integer)data[1];
                        // The callback can arrive after the fragment has left its activity; the
                        // dialog needs that activity as its context, so the rebind prompt is
                        // dropped.
                        if (MainMinorAccountFragment.this.getActivity() == null)
                        {
                            break;
                        }
                        AlertDialog alertDialog = new AlertDialog.Builder(MainMinorAccountFragment.this.getActivity()).setTitle("绑定提醒")
                                .setMessage("该账号已绑定到另外一个登录账号，是否确定解绑并添加?")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // A type 2 retry cannot reuse data[0] and asks for a fresh
                                        // WX auth code, then resends with replace set to true. A
                                        // type 1 retry resends the same account.
                                        if (type == 2)
                                        {
                                            showProgressDialog(getString(R.string.login_loading));
                                            pendingRefresh = true;
                                            // The progress dialog shown just above stays up until
                                            // one of the auth callbacks or onResume clears
                                            // pendingRefresh and dismisses it.
                                            LoginHelper.requestWxAuth(new WxAuthCallback()
                                            {
                                                @Override
                                                public void onAuthSuccess(SendAuth.Resp resp)
                                                {
                                                    pendingRefresh = false;
                                                    dismissProgressDialog();

                                                    // A null response closes the spinner without any
                                                    // toast; only an empty code shows the login error
                                                    // message.
                                                    if (resp != null)
                                                    {
                                                        String code = resp.code;
                                                        if (TextUtils.isEmpty(code))
                                                        {
                                                            showToast(getString(R.string.login_exp));
                                                        }
                                                        else
                                                        {
                                                            // The replace flag is true here, so the second
                                                            // attempt asks the server to rebind instead of
                                                            // returning -30005 again.
                                                            sendLogin(code, type, true);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onAuthFailed(SendAuth.Resp resp)
                                                {
                                                    pendingRefresh = false;
                                                    dismissProgressDialog();
                                                    showToast("登录账号失败");
                                                }
                                            });
                                        }
                                        else if (type == 1)
                                        {
                                            // Any login type other than 1 or 2 makes this confirm
                                            // button do nothing.
                                            sendLogin(account, type, true);
                                        }
                                    }
                                }).create();
                        alertDialog.show();
                        break;
                    default:
                        // Concatenating with an empty string turns a null errMsg into the text
                        // null rather than throwing inside setText.
                        showToast("" + errMsg);
                        break;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Reusing rootView keeps the adapters, footers and listeners from the first inflation. The
        // view has to leave any old parent first, because a view can only have one parent.
        if (rootView != null)
        {
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if (parent != null)
            {
                parent.removeView(rootView);
            }
        }
        else
        {
            rootView = inflater.inflate(R.layout.main_minor_account_fragment_layout, container, false);
            this.inflater = inflater;

            // This runs only on the first inflation, so a preference change takes effect only when
            // a new fragment instance is created.
            this.maxAccountCount = GlobalPrefs.getInstance().getInt("max_small_uin_num");

            // The three storage events all lead to refreshRoles in eventProc, which rebuilds both
            // lists from RoleManager.
            eventCenter = new EventManager();
            eventCenter.register(EventId.ON_STG_ROLE_ADD, this);
            eventCenter.register(EventId.ON_STG_ROLE_MOD, this);
            eventCenter.register(EventId.ON_STG_ROLE_DEL, this);

            // gameId must be set before initViews, because the footer click handlers read it;
            // reload reads it again on every refresh.
            loadCurrentGameId();

            initViews(rootView);

        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // This first reload creates the adapters, because refreshRoles only builds them when they
        // are still null.
        reload();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // If neither WX auth callback has cleared the flag by the time the fragment resumes, the
        // spinner and soft keyboard are cleared here so that the screen is not left blocked.
        if (pendingRefresh)
        {
            dismissProgressDialog();
            pendingRefresh = false;
            SoftKeyboardHelper.hideSoftInput(getView());
        }
    }

    private void loadCurrentGameId()
    {
        // A positive id set on RoleManageActivity takes priority. With 0 or a negative value, the
        // current game from AccountMgr is used instead.
        if (RoleManageActivity.currentGameId <= 0)
        {
            AccountMgr mgr = AccountMgr.getInstance();
            GameItem g = mgr.getCurrentGameInfo();
            // With no current game the host activity is finished and gameId keeps its previous
            // value, which is -1 on first use.
            if (g == null)
            {
                if (getActivity() != null)
                {
                    getActivity().finish();
                }
            }
            else
            {
                gameId = g.f_gameId;
            }
        }
        else
        {
            gameId = RoleManageActivity.currentGameId;
        }
    }

    @Override
    protected void onVisibleHidden()
    {
        super.onVisibleHidden();
    }

    @Override
    protected void onVisibleShown()
    {
        // Reloads before the base class handles visibility, so the lists match any accounts or
        // roles changed while the fragment was hidden.
        reload();
        super.onVisibleShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void refreshRoles()
    {
        if (getActivity() == null)
        {
            return;
        }
        // The rebuild is posted to the UI thread because it clears and refills the lists that the
        // adapters read while drawing. Without an activity there is nothing to post to, and the
        // refresh is skipped.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Both collections are rebuilt from scratch, so any account deleted elsewhere
                // disappears along with its roles.
                accounts.clear();
                rolesByAccount.clear();

                // Two passes keep RoleManager's order within each group while placing main
                // accounts first. For example, [A, B(main), C] becomes [B, A, C].
                List<Role> allAccounts = RoleManager.getInstance().getAccountsByGameId(gameId);
                for (Role role : allAccounts)
                {
                    if (role.f_main)
                    {
                        accounts.add(role);
                    }
                }
                for (Role role : allAccounts)
                {
                    if (!role.f_main)
                    {
                        accounts.add(role);
                    }
                }

                // Must run after accounts has been refilled, since it decides from the new account
                // count.
                updateFooterVisibility();

                // For game type 1 the role footer offers to load roles from the server; for every
                // other type, or an unknown game, it offers to add a role.
                TextView accountText = (TextView)roleFooter.findViewById(R.id.text);
                GameItem game = GameManager.getInstance().getGameItemById(gameId);
                if (game != null && game.f_gameType == 1)
                {
                    accountText.setText("加载角色");
                }
                else
                {
                    accountText.setText("添加角色");
                }

                // The selection survives the rebuild only if an account with the same uin still
                // exists. Otherwise it falls back to the main account found in this loop, which is
                // the last one marked main or null if none is marked.
                boolean containCurrent = false;

                Role main = null;
                for (Role account : accounts)
                {
                    if (account.f_main)
                    {
                        main = account;
                    }
                    // Matching by uin and then rebinding to the new instance makes
                    // rolesByAccount.get(selectedAccount) and the identity check in the item click
                    // handler hit the key just stored, whatever Role's equality rules are.
                    if (selectedAccount != null && (TextUtils.equals(selectedAccount.f_uin, account.f_uin)))
                    {
                        selectedAccount = account;
                        containCurrent = true;
                    }

                    String uin = account.f_uin;
                    List<Role> roles = RoleManager.getInstance().getRoleByGameIdAndUin(gameId, uin);
                    // A null from RoleManager becomes an empty list, so RoleAdapter never needs a
                    // null check for a listed account.
                    if (roles == null)
                    {
                        roles = new ArrayList<Role>();
                    }
                    List<Role> sortedRoles = new ArrayList<Role>();
                    // The same two-pass split as for accounts puts the main role at the top of the
                    // right list.
                    for (Role r : roles)
                    {
                        if (r.f_isMainRole)
                        {
                            sortedRoles.add(r);
                        }
                    }
                    for (Role r : roles)
                    {
                        if (!r.f_isMainRole)
                        {
                            sortedRoles.add(r);
                        }
                    }

                    rolesByAccount.put(account, sortedRoles);
                }

                // If the previously selected account was deleted, the right list switches to the
                // main account's roles.
                if (!containCurrent)
                {
                    selectedAccount = main;
                }

                // The adapters are created lazily on the first refresh, after initViews has set up
                // both list views. Later refreshes only notify them, which keeps each list's
                // scroll position.
                if (accountAdapter == null)
                {
                    accountAdapter = new AccountAdapter();
                    accountList.setAdapter(accountAdapter);
                }
                else
                {
                    accountAdapter.notifyDataSetChanged();
                }
                if (roleAdapter == null)
                {
                    roleAdapter = new RoleAdapter();
                    roleList.setAdapter(roleAdapter);
                }
                else
                {
                    roleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void updateFooterVisibility()
    {
        // The add-account footer is hidden once the limit is reached. For example, with a limit of
        // 6 and 6 accounts the footer is gone, and after one delete it shows again. Its icon and
        // text are switched together with it.
        if (accounts.size() >= maxAccountCount)
        {
            accountFooter.setVisibility(View.GONE);
            accountFooter.findViewById(R.id.icon).setVisibility(View.GONE);
            accountFooter.findViewById(R.id.text).setVisibility(View.GONE);
        }
        else
        {
            accountFooter.setVisibility(View.VISIBLE);
            accountFooter.findViewById(R.id.icon).setVisibility(View.VISIBLE);
            accountFooter.findViewById(R.id.text).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化roleList&accountList
     */
    private void initViews(View view)
    {
        accountList = (ListView)view.findViewById(R.id.leftlist);
        roleList = (ListView)view.findViewById(R.id.rightlist);

        // Clicking an account swaps the right list to that account's roles.
        accountList.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Rows without a Role tag, which includes the add-account footer, are ignored
                // here; the footer's own click listener handles adding.
                if (view.getTag() == null || !(view.getTag() instanceof Role))
                {
                    return;
                }
                Role r = (Role)view.getTag();
                // A reference comparison works because row tags and selectedAccount both come from
                // the current accounts list. Both adapters are notified: one moves the highlight
                // and the delete button, and the other redraws the roles.
                if (r != selectedAccount)
                {
                    selectedAccount = r;
                    accountAdapter.notifyDataSetChanged();
                    roleAdapter.notifyDataSetChanged();
                }
            }
        });

        // The footer is added before the adapter is set in refreshRoles, so it appears at the
        // bottom of the account list.
        accountFooter = inflater.inflate(R.layout.role_manage_account_foot, null);
        accountList.addFooterView(accountFooter);
        accountFooter.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Game type 0 opens LoginActivity with request type 1, and game type 1 opens it
                // with request type 4. An unknown game or any other type does nothing. Request
                // code 100 is the one onActivityResult checks.
                GameItem game = GameManager.getInstance().getGameItemById(gameId);
                if (game != null)
                {
                    if (game.f_gameType == 0)
                    {
                        Intent intent = new Intent();
                        intent.putExtra("login_type", 1);
                        intent.putExtra("REQUEST_TYPE", 1);
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 100);
                    }
                    else if (game.f_gameType == 1)
                    {
                        Intent intent = new Intent();
                        intent.putExtra("login_type", 1);
                        intent.putExtra("REQUEST_TYPE", 4);
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 100);
                    }
                }
            }
        });

        // The role footer shows the label chosen in refreshRoles and acts on the currently
        // selected account.
        roleFooter = inflater.inflate(R.layout.role_manage_role_foot, null);
        roleList.addFooterView(roleFooter);
        roleFooter.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no account selected, the toast asks the user to select an account if any
                // exist, or to add one if none do.
                if (selectedAccount == null)
                {
                    List<Role> accounts = RoleManager.getInstance().getAccountsByGameId(gameId);
                    if (accounts != null && accounts.size() > 0)
                    {
                        showToast("请先选中一个账号");
                    }
                    else
                    {
                        showToast("请先添加一个账号");
                    }
                    return;
                }
                else
                {
                    StatisticsReporter.reportAddRole(gameId);
                    GameItem game = GameManager.getInstance().getGameItemById(gameId);
                    // Type 1 games first try to load roles from the server for the selected uin.
                    // Other games go straight to RoleServerActivity to pick a server and role.
                    if (game != null && game.f_gameType == 1)
                    {
                        showProgressDialog("加载中...");
                        LoadRoleNetScene loadRoleNetScene = new LoadRoleNetScene(gameId, game.f_gameName, selectedAccount.f_uin);
                        loadRoleNetScene.setCallback(new NetSceneCallback()
                        {
                            @Override
                            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject reqData, Object userData)
                            {
                                dismissProgressDialog();
                                // A successful load only shows a toast; the list changes when the
                                // storage events arrive. A failed load falls back to
                                // RoleServerActivity so the user can still add a role by hand.
                                if (errCode == 0 && errType == 0)
                                {
                                    showToast("加载角色完毕");
                                }
                                else
                                {
                                    showToast("" + errMsg);
                                    // selectedAccount is read when the callback runs, not when the
                                    // request was sent, so a selection changed in between opens
                                    // the screen for the newer account.
                                    if (getActivity() != null)
                                    {
                                        Intent intent = new Intent(getActivity(), RoleServerActivity.class);
                                        intent.putExtra("com/tencent/gamehelper/account", selectedAccount.f_uin);
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                        NetSceneDispatcher.getInstance().send(loadRoleNetScene);
                    }
                    else
                    {
                        Intent intent = new Intent(getActivity(), RoleServerActivity.class);
                        intent.putExtra("com/tencent/gamehelper/account", selectedAccount.f_uin);
                        startActivity(intent);
                    }
                }
            }
        });
        // Long-pressing a role row offers deletion, but only for roles that are not the main role.
        roleList.setOnItemLongClickListener(new OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (view.getTag() instanceof Role)
                {
                    final Role role = (Role)view.getTag();
                    // The main role cannot be deleted from here, so its long press opens nothing.
                    if (!role.f_isMainRole)
                    {
                        popupWindow = PopupHelper.showActionPopup(MainMinorAccountFragment.this.getActivity(), view, "删除角色", new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                popupWindow.dismiss();

                                showProgressDialog("删除角色...");
                                StatisticsReporter.reportDeleteRole();
                                // The uin comes from selectedAccount at click time; the role's own
                                // id, name, area, server and level identify what to delete.
                                DeleteRoleNetScene deleteRoleNetScene = new DeleteRoleNetScene(gameId,
                                            role.f_roleId,
                                            selectedAccount.f_uin,
                                            role.f_roleName,
                                            0,
                                            role.f_areaId,
                                            role.f_serverId, role.f_stringLevel);
                                deleteRoleNetScene.setCallback(new NetSceneCallback()
                                {
                                    @Override
                                    public void onNetEnd(final int errCode, final int errType, final String errMsg, JSONObject reqData, Object userData)
                                    {
                                        // The result is posted to the UI thread before touching
                                        // dialogs. Success only closes the spinner, and the row
                                        // goes away only when a storage event triggers
                                        // refreshRoles.
                                        if (getActivity() != null)
                                        {
                                            getActivity().runOnUiThread(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    dismissProgressDialog();
                                                    if (errCode != 0 || errType != 0)
                                                    {
                                                        showToast(errMsg);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                                NetSceneDispatcher.getInstance().send(deleteRoleNetScene);
                            }
                        });
                    }
                }
                // Returning true consumes every long press, including those on the footer and on
                // the main role, so no click follows the long press.
                return true;
            }
        });
    }

    @Override
    public void refreshData()
    {
        reload();
    }

    /**
     * The order matters: the game id is resolved first, so that refreshRoles queries RoleManager
     * for the right game.
     */
    public void reload()
    {
        loadCurrentGameId();
        refreshRoles();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only successful results carrying data are handled. The returned REQUEST_TYPE, not the
        // one sent, picks the login path: 1 for an account login and 2 for a WX auth code.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null)
        {
            int type = data.getIntExtra("REQUEST_TYPE", -1);
            if (type == 1)
            {
                String account = data.getStringExtra("account_name");

                String uin = "";
                if (getActivity() == null)
                {
                    return;
                }
                // The wlogin helper is built from the application context and used only to map the
                // entered account name to its numeric uin.
                WtloginHelper helper = new WtloginHelper(getActivity().getApplicationContext());
                List<WloginLoginInfo> liList = helper.GetAllLoginInfo();
                if (liList != null)
                {
                    for (WloginLoginInfo li : liList)
                    {
                        // The last login info whose mAccount equals the entered name supplies the
                        // uin. For example, a name matching an entry with mUin 12345 gives
                        // "12345", and with no match uin stays empty.
                        uin = account.equals(li.mAccount) ? li.mUin + "" : uin;
                    }
                }
                // When no uin was found, the raw account name is sent instead. The replace flag is
                // false, so a conflict first comes back as -30005 and the user is asked to
                // confirm.
                sendLogin(TextUtils.isEmpty(uin) ? account : uin, 1, false);
            }
            else if (type == 2)
            {
                // An empty or missing auth code is reported as a failed add and nothing is sent.
                String code = data.getStringExtra("WX_AUTH_CODE");
                if (!TextUtils.isEmpty(code))
                {
                    sendLogin(code, 2, false);
                }
                else
                {
                    showToast("添加失败，请稍候重试");
                }
            }
        }
    }

    /**
     * Builds and sends a LoginNetScene for either login type, and tags it with the account and
     * type so loginCallback can retry the same request. Any other loginType sends nothing.
     */
    private void sendLogin(String account, int loginType, boolean replace)
    {
        if (loginType == 1)
        {
            // Both tickets are looked up by account string. A missing ticket becomes an empty
            // string rather than a null argument. The first signature is converted with
            // util.buf_to_string, and the second is decoded with the platform default charset.
            Ticket Ticket64 = TokenUtils.fetchTicket("" + account, 64);
            Ticket Ticket_4096 = TokenUtils.fetchTicket("" + account, 4096);

            LoginNetScene scene = new LoginNetScene(gameId,
                        account,
                        Ticket64 == null ? "" : util.buf_to_string(Ticket64._sig),
                        Ticket_4096 == null ? "" : new String(Ticket_4096._sig),
                        replace,
                        loginType);
            scene.setCallback(loginCallback);
            scene.setUserData(new Object[]{account, loginType});
            NetSceneDispatcher.getInstance().send(scene);

        }
        else if (loginType == 2)
        {
            // For type 2 the auth code takes the third constructor argument, and the account and
            // last string fields are left empty.
            LoginNetScene scene = new LoginNetScene(gameId, "", account, "", replace, loginType);

            scene.setCallback(loginCallback);
            scene.setUserData(new Object[]{account, loginType});
            NetSceneDispatcher.getInstance().send(scene);
        }
    }

    /**
     * Lists the roles of selectedAccount. Like AccountAdapter, it has no item objects or ids; the
     * listeners read the Role from view tags instead.
     */
    private class RoleAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // The count is 0 with no selection, or when the selection is not a key in the map, so
            // getView is only ever asked for positions inside the selected account's list.
            if (selectedAccount != null)
            {
                if (rolesByAccount.containsKey(selectedAccount))
                {
                    return rolesByAccount.get(selectedAccount).size();
                }
                else
                {
                    return 0;
                }
            }
            else
            {
                return 0;
            }
        }

        /**
         * Returns null because the click listeners read the Role from view tags, not from the
         * adapter.
         */
        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.role_manage_role_item, null);
            }

            TextView titleText = (TextView)convertView.findViewById(R.id.title);
            TextView areaText = (TextView)convertView.findViewById(R.id.area);
            TextView operaText = (TextView)convertView.findViewById(R.id.opera);
            TextView mainText = (TextView)convertView.findViewById(R.id.mainrole);

            // This lookup relies on getCount having checked the same selectedAccount key; both
            // read it on the UI thread during the same layout pass.
            final Role r = rolesByAccount.get(selectedAccount).get(position);

            // render title
            titleText.setText(r.f_roleName);

            // 大区+服务器
            areaText.setText(r.f_areaName + " " + r.f_serverName);

            // render opera
            if (r.f_isMainRole)
            {
                // The main role shows its marker instead of the set-as-main button; every other
                // role shows the button.
                operaText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
            }
            else
            {
                operaText.setVisibility(View.VISIBLE);
                mainText.setVisibility(View.GONE);
            }

            // The row tag feeds the long-press delete handler, and the button tag feeds the click
            // handler below. A new listener is attached on every bind, which replaces the one from
            // a recycled view.
            convertView.setTag(r);
            operaText.setTag(r);
            operaText.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (v.getTag() == null || !(v.getTag() instanceof Role))
                    {
                        return;
                    }
                    final Role role = (Role)v.getTag();

                    final CustomDialogFragment dialog = new CustomDialogFragment();
                    dialog.setTitle("提示");
                    dialog.setContent("确定把该角色设为大号吗？");
                    // On confirm, the progress dialog is shown, the current main role is found for
                    // statistics, and the change request is sent.
                    dialog.setConfirmListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.dismiss();
                            showProgressDialog("请稍后...");

                            // The search covers every account's roles, not just the selected
                            // account's, and the last role marked main wins. The result may be
                            // null when no role is marked main.
                            mainRole = null;
                            for (Role account : rolesByAccount.keySet())
                            {
                                for (Role r : rolesByAccount.get(account))
                                {
                                    if (r.f_isMainRole)
                                    {
                                        mainRole = r;
                                    }
                                }
                            }
                            StatisticsReporter.logChangeMainRole(mainRole, role);
                            StatisticsReporter.reportChangeMainRole(mainRole, role);

                            // The request uses the role's own uin rather than selectedAccount's,
                            // so it targets the account that owns the role.
                            ChangeMainRoleNetScene scene = new ChangeMainRoleNetScene(gameId, role.f_roleId, role.f_uin);
                            scene.setCallback(new NetSceneCallback()
                            {
                                @Override
                                public void onNetEnd(final int errCode, final int errType, final String errMsg, JSONObject reqData, Object userData)
                                {
                                    // The callback posts to the UI thread. On success it only logs
                                    // statistics, and the marker moves when the storage events
                                    // refresh the lists.
                                    if (getActivity() != null)
                                    {
                                        getActivity().runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                dismissProgressDialog();
                                                if (errCode == 0 && errType == 0)
                                                {
                                                    StatisticsReporter.logChangeMainRoleSuccess(mainRole, role);
                                                    StatisticsReporter.reportChangeMainRoleSuccess(mainRole, role);
                                                }
                                                else
                                                {
                                                    showToast(errMsg);
                                                    StatisticsReporter.logChangeMainRoleFailure(mainRole, role, errCode, errType, errMsg, reqData);
                                                    StatisticsReporter.reportChangeMainRoleFailure(mainRole, role, errCode, errType, errMsg, reqData);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                            NetSceneDispatcher.getInstance().send(scene);
                        }
                    });
                    dialog.show(getFragmentManager(), "change_main_role");
                }
            });

            return convertView;
        }
    }

    /**
     * Draws one row per entry in accounts and lets the user delete the selected account when it is
     * not a main account.
     */
    private class AccountAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return accounts.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        /**
         * One listener instance is shared by all rows; it finds the account to delete from the tag
         * that getView sets on the delete button.
         */
        private OnClickListener deleteClickListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v.getTag() == null || !(v.getTag() instanceof Role))
                {
                    return;
                }
                final Role role = (Role)v.getTag();
                final CustomDialogFragment dialog = new CustomDialogFragment();
                dialog.setTitle("提示");
                dialog.setContent("是否确认删除小号？");
                dialog.setConfirmListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();

                        showProgressDialog("删除中...");

                        StatisticsReporter.reportDeleteAccount("" + role.f_uin);

                        // The game id comes from the account Role itself, not from the fragment's
                        // gameId field. The list changes only when storage events arrive after the
                        // delete.
                        DeleteAccountNetScene deleteAccountNetScene = new DeleteAccountNetScene(role.f_gameId, role.f_uin);
                        deleteAccountNetScene.setCallback(new NetSceneCallback()
                        {
                            @Override
                            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject reqData, Object userData)
                            {
                                // This callback touches the dialogs directly, without posting to
                                // the UI thread.
                                dismissProgressDialog();
                                if (errCode == 0 && errType == 0)
                                {
                                    StatisticsReporter.reportDeleteAccountSuccess("" + role.f_uin);
                                }
                                else
                                {
                                    showToast("" + errMsg);
                                    StatisticsReporter.reportDeleteAccountFailure("" + role.f_uin, errCode, errType, errMsg, reqData);
                                }
                            }
                        });
                        NetSceneDispatcher.getInstance().send(deleteAccountNetScene);
                    }
                });
                dialog.show(getFragmentManager(), "del_account");
            }
        };

        /**
         * Rows are recycled, so every visual state is set on each bind and the delete button is
         * reset before being enabled again.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.role_manage_account_item, null);
            }

            ImageView iconImageView = (ImageView)convertView.findViewById(R.id.icon);
            ImageView avatarImageView = (ImageView)convertView.findViewById(R.id.avatar);
            TextView accountTextView = (TextView)convertView.findViewById(R.id.text);
            View selectedImageView = convertView.findViewById(R.id.select);
            ImageView deleteImageView = (ImageView)convertView.findViewById(R.id.delete);
            // The tag and listener are cleared first, so a recycled row that once held the
            // selected account cannot delete anything unless it is still selected.
            deleteImageView.setTag(null);
            deleteImageView.setOnClickListener(null);

            Role r = accounts.get(position);
            // Selection is compared by uin, not by reference, so it still matches while the two
            // instances differ between refreshes.
            boolean isCurrentSelected = (selectedAccount != null && TextUtils.equals(selectedAccount.f_uin, r.f_uin)) ? true : false;
            // account type 2 is a WeChat account
            if (r.f_accountType == 2)
            {
                accountTextView.setText("" + r.f_roleName);
                avatarImageView.setImageResource(R.drawable.wx_normal);

            }
            else
            {
                accountTextView.setText("" + r.f_uin);
                avatarImageView.setImageResource(R.drawable.rolemanage_account_on);
            }
            // Only the selected row shows the check mark. Its delete button appears only when the
            // account is not a main account, so a main account can never be deleted here.
            if (isCurrentSelected)
            {
                selectedImageView.setVisibility(View.VISIBLE);
                // A color of 0 is fully transparent, so the selected row shows the list
                // background, while unselected rows get the opaque light tint below.
                convertView.setBackgroundColor(0);
                if (r.f_main)
                {
                    deleteImageView.setVisibility(View.INVISIBLE);
                }
                else
                {
                    deleteImageView.setVisibility(View.VISIBLE);
                    deleteImageView.setTag(r);

                    deleteImageView.setOnClickListener(deleteClickListener);
                }

            }
            else
            {
                selectedImageView.setVisibility(View.INVISIBLE);
                // The alpha byte is FF, so the tint is fully opaque.
                convertView.setBackgroundColor(0xFFE5F2FB);
                deleteImageView.setVisibility(View.INVISIBLE);
            }

            // The icon is loaded asynchronously from f_roleIcon with the app's default display
            // options; the avatar beside it is a fixed drawable chosen by account type.
            ImageLoader.getInstance().displayImage(r.f_roleIcon, iconImageView, DisplayOptions.defaultOptions);

            // The item click listener reads this tag to change the selection; only the footer row
            // lacks it.
            convertView.setTag(r);
            return convertView;
        }

    }

    /**
     * All three role storage events rebuild both lists; any other event id is ignored.
     */
    @Override
    public void eventProc(EventId id, Object param)
    {

        switch (id)
        {
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
                // refreshRoles posts its work to the UI thread itself, so this is correct whatever
                // thread delivers the event.
                refreshRoles();
                break;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Detaching the view from its parent here lets onCreateView hand back the same cached
        // rootView later without any further work.
        if (getView() != null)
        {
            ViewGroup parent = (ViewGroup)getView().getParent();
            if (parent != null)
            {
                parent.removeView(getView());
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // Unregistering before super.onDestroy stops storage events from calling refreshRoles on a
        // destroyed fragment.
        eventCenter.unregisterAll();
        super.onDestroy();
    }
}
