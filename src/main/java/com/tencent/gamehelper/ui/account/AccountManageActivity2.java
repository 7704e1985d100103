/*
 * Manages the accounts and game roles linked to one selected game, and lets the user switch to
 * another selected game from a dropdown list. On create, the game id comes from the intent extra,
 * then from a URI query parameter, then from the account manager's current game. The game list and
 * the role list are then loaded into fields that two adapters read. Taps on rows send network
 * scenes through SceneCenter to add, delete, hide, promote or remove accounts and roles, and
 * report the outcome with toasts. Role storage events cause a delayed reload, and the static
 * currentGameId holds whichever game is selected, so every scene and reload uses that game.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppModule;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AddGameUinScene;
import com.tencent.gamehelper.netscene.DeleteGameUinScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleListRequest;
import com.tencent.gamehelper.netscene.SaveLastUsedRoleScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetRoleAddScene;
import com.tencent.gamehelper.netscene.SetRoleVestScene;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.game.AddGameActivity;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.login.LoginAuthCallback;
import com.tencent.gamehelper.ui.main.GameListAdapter;
import com.tencent.gamehelper.ui.main.SlideMenuFirstFragment;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.view.ChatActionPopup;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EventListener2 so that eventProc receives the three role storage events registered in
 * onCreate.
 */
public class AccountManageActivity2 extends BaseActivity implements EventListener2 {

    /**
     * Static, so every new instance overwrites it in initGameFromIntent and again on each game
     * switch. A value of -1 means no game has been resolved yet.
     */
    public static int currentGameId = -1;
    /**
     * Created only in onCreate's non-null-intent branch, and cleared with unregisterAll in
     * onDestroy.
     */
    private EventRegistrar eventCenter;
    /**
     * Starts at 4 and is replaced in initGameFromIntent only when the stored MAX_CHAT_ROLE_NUM
     * pref is positive.
     */
    private int maxRoleNum = 4;
    /**
     * Set by loadRoles from accounts flagged as the login account or the main account.
     * deleteClickListener refuses to delete either uin.
     */
    private String loginUin;
    private String mainUin;
    /**
     * One flat list that mixes account rows (f_roleId below zero) and role rows. The main account
     * comes first, followed by its roles, then each other account followed by its own roles.
     */
    private List<Role> roles = new ArrayList<>();
    private ListView roleListView;
    private ListView gameListView;
    private GameListAdapter gameAdapter;
    /**
     * Holds the current game first, then the other selected games. GameListAdapter shares this
     * same list instance, so refreshGameList only needs to refill it and notify.
     */
    private List<GameItem> gameItems = new ArrayList<>();
    private GameItem currentGame;
    private LinearLayout roleLayout;
    /**
     * True while the role list is visible and false while the game list covers it. Only
     * toggleRoleList flips it.
     */
    private boolean isRoleListShown = true;
    /**
     * deleteUin and deleteRole hold the row that was long-pressed most recently. The popup's
     * delete button reads them later, so each long press overwrites them.
     */
    private String deleteUin;
    private Role deleteRole;
    /**
     * Holds the single-button popup from the last long press. Both delete listeners dismiss it
     * first.
     */
    private PopupWindow popupWindow;
    private FrameLayout finishLayout;
    private static final String logTag = "appdev|" + AccountManageActivity2.class.getSimpleName();
    /**
     * True from the moment an auth request starts in the unbind dialog until a callback or
     * onResume clears it. This lets onResume drop the progress spinner if the user comes back
     * without a callback.
     */
    private boolean isLoginPending;

    /**
     * Passes -1 as the game id, so initGameFromIntent falls back to the URI parameter and then to
     * the current game.
     */
    public static void start(Context context){
        start(context, -1);
    }

    public static void start(Context context, int gameId){
        // A null context starts nothing.
        if(context == null)
            return;
        Intent intent = new Intent(context, AccountManageActivity2.class);
        intent.putExtra("current_gameId", gameId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as a service or the application.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void eventProc(EventId id, Object mssg) {
        // All three role storage events are handled the same way. Any other event id is ignored.
        switch (id){
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
                ThreadPool.b(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the runnable runs, not when it is posted, so no reload or
                        // broadcast happens after the screen has started to close.
                        if(!isDestroyed_() && !isFinishing()){
                            refreshRoles();
                            //通知有数据更新
                            sendAccountChangeBroadcast();
                        }
                    }
                }, 200L);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_account_manage2);
        // Without an intent there is no game id to resolve, so the screen closes before any
        // loading happens.
        if(getIntent() == null){
            finish();
        } else {
            // Must run before initViews, because initViews reads currentGame for the title and
            // gives gameItems to GameListAdapter.
            initGameFromIntent();
            initViews();
            eventCenter = new EventRegistrar();
            // Each registration here is undone by unregisterAll in onDestroy.
            eventCenter.register(EventId.ON_STG_ROLE_ADD, this);
            eventCenter.register(EventId.ON_STG_ROLE_MOD, this);
            eventCenter.register(EventId.ON_STG_ROLE_DEL, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the auth flow with a login still pending means no auth callback has
        // cleared the state. The spinner and flag are reset here so the screen does not stay
        // blocked, and the soft keyboard is hidden.
        if(isLoginPending){
            hideProgress();
            isLoginPending = false;
            SoftKeyboardHelper.hideSoftInput(findViewById(AppResources.ViewIds.select_game_layout));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventCenter.unregisterAll();
    }

    @Override
    public void onBackPressed() {
        // While the game dropdown is open, Back closes the dropdown and shows the role list again
        // instead of leaving the screen.
        if(gameListView.getVisibility() == View.VISIBLE){
            toggleRoleList();
        } else super.onBackPressed();
    }

    /**
     * Resolves the game in three steps, each tried only while the id is still -1. The
     * "current_gameId" extra comes first. Next comes a URI whose scheme matches the app's scheme
     * string: for example, gameId=20 gives 20, while a missing or non-numeric value throws inside
     * the try and leaves -1. Last comes AccountMgr's current game.
     */
    private void initGameFromIntent() {
        currentGameId = getIntent().getIntExtra("current_gameId", -1);
        if(currentGameId == -1){
            Uri uri = getIntent().getData();
            if(uri!=null && getString(AppResources.StringIds.scheme).equals(uri.getScheme())){
                try{
                    currentGameId = Integer.valueOf(uri.getQueryParameter("gameId"));
                } catch (Throwable thr){}
            }
        }
        // If even AccountMgr has no current game, the screen finishes and neither list is loaded.
        if(currentGameId == -1){
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if(gameItem == null){
                finish();
                return;
            }
            currentGameId = gameItem.f_gameId;
        }
        //获取当前应用支持的最大角色个数
        int num = GlobalPrefs.getInstance().getInt("MAX_CHAT_ROLE_NUM");
        // A value of zero or less keeps the default of 4.
        if(num > 0){
            maxRoleNum = num;
        }
        //加载所有进入当前App的游戏
        loadGameItems();
        //加载当前游戏的角色信息
        loadRoles();
    }

    /**
     * Rebuilds gameItems with the current game first and marked as selected, and every other game
     * marked as not selected, so the adapter shows exactly one selection. For example, selected
     * games [A(5), B(7), C(9)] with currentGameId 7 give [B, A, C] with only B selected. If the id
     * matches no game, the list holds only the other games.
     */
    private void loadGameItems(){
        gameItems.clear();
        List<GameItem> selectedGames = GameManager.getInstance().getSelectedGameListByOrder();
        currentGame = GameManager.getInstance().getGameItemById(currentGameId);
        if (currentGame != null) {
            currentGame.f_isSelected = true;
            gameItems.add(currentGame);
        }
        // The three branches differ only in filtering. For isCFIP,
        // AddGameActivity.removeExcludedGames drops games first. For isDNFIP, game id 1006 is
        // removed by id. Otherwise the selected list is used as it is.
        if(GameManager.getInstance().isCFIP()){
            selectedGames = AddGameActivity.removeExcludedGames(selectedGames);
            for (GameItem gameItem : selectedGames) {
                // Skipped because the current game was already added at the front. Without this
                // check, the game would appear twice.
                if(gameItem.f_gameId != currentGameId) {
                    gameItem.f_isSelected = false;
                    gameItems.add(gameItem);
                }
            }
        } else if (GameManager.getInstance().isDNFIP()) {
            selectedGames = AddGameActivity.removeGameById(selectedGames, 1006);
            for (GameItem gameItem : selectedGames) {
                if(gameItem.f_gameId != currentGameId) {
                    gameItem.f_isSelected = false;
                    gameItems.add(gameItem);
                }
            }
        } else {
            for (GameItem gameItem : selectedGames) {
                if(gameItem.f_gameId != currentGameId) {
                    gameItem.f_isSelected = false;
                    gameItems.add(gameItem);
                }
            }
        }
    }

    /**
     * Rebuilds roles from RoleManager for currentGameId. Every account flagged as main goes
     * straight into roles with its roles, and the other accounts are collected in commonRoles and
     * appended after. For example, accounts [X, Y(main)] give [Y, Y's roles, X, X's roles]. If
     * several accounts carry a flag, loginUin and mainUin keep the last one seen.
     */
    private void loadRoles() {
        roles.clear();
        List<Role> commonRoles = new ArrayList<>();
        List<Role> list = RoleManager.getInstance().getAccountsByGameId(currentGameId);
        for (Role r : list) {
            // loginUin is only assigned, never cleared here, so it keeps its earlier value when no
            // account in this game is flagged.
            if(r.f_isLoginUin > 0){
                loginUin = r.f_uin;
            }
            if(r.f_main){
                mainUin = r.f_uin;
                roles.add(r);
                roles.addAll(getRolesByUin(r.f_uin));
            }else{
                commonRoles.add(r);
                commonRoles.addAll(getRolesByUin(r.f_uin));
            }
        }
        roles.addAll(commonRoles);
    }

    /**
     * Returns the roles of one account with the main role moved to the front. For example, r1,
     * r2(main), r3 gives [r2, r1, r3]. If two roles were flagged as main, the later one would end
     * up first.
     */
    private List<Role> getRolesByUin(String uin){
        List<Role> list = new ArrayList<>();
        List<Role> roles = RoleManager.getInstance().getRoleByGameIdAndUin(currentGameId, uin);
        for(Role r : roles){
            if(r.f_isMainRole){
                //大号角色插队到第一个显示
                list.add(0, r);
            }else{
                list.add(r);
            }
        }
        return list;
    }

    /**
     * Uses two row kinds chosen by the sign of f_roleId: a negative id marks an account row and
     * any other id marks a role row. Declaring two view types makes ListView pass back only a
     * recycled view of the same kind, so the layout inflated in getView always matches the row.
     */
    private BaseAdapter roleAdapter = new BaseAdapter() {

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Must use the same test as getView's inflation choice, or a recycled view could have
            // the wrong layout.
            return roles.get(position).f_roleId < 0 ? 0 : 1;
        }

        @Override
        public int getCount() {
            return roles.size();
        }

        @Override
        public Object getItem(int position) {
            return roles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Role role = roles.get(position);
            // A recycled convertView is reused as it is. Every listener, text and visibility below
            // is set again because it may still carry another row's state.
            if (convertView == null) {
                if(role.f_roleId < 0) {
                    convertView = LayoutInflater.from(AccountManageActivity2.this).inflate(AppResources.LayoutIds.account_item_view, null);
                }else{
                    convertView = LayoutInflater.from(AccountManageActivity2.this).inflate(AppResources.LayoutIds.account_role_item_view, null);
                }
            }
            if(role.f_roleId < 0) {
                ImageView roleIcon = (ImageView) ViewUtils.findViewCached(convertView, AppResources.ViewIds.role_icon);
                // Loads the account icon from f_roleIcon into the row, using the empty default
                // image options.
                ImageRequests.loadImageWithOptions(role.f_roleIcon, roleIcon, DefaultImageOptions.emptyImageOptions);
                TextView roleName = (TextView) ViewUtils.findViewCached(convertView, AppResources.ViewIds.role_name);
                // When the account has no name, its uin is shown instead.
                if (!TextUtils.isEmpty(role.f_roleName)) {
                    roleName.setText(role.f_roleName);
                } else {
                    roleName.setText(role.f_uin);
                }
                TextView roleType = (TextView) ViewUtils.findViewCached(convertView, AppResources.ViewIds.role_type);
                // Unknown account types get empty text so that a recycled row does not keep the
                // previous row's label.
                switch (role.f_accountType) {
                    case 1:
                        roleType.setText("(QQ账号)");
                        break;
                    case 2:
                        roleType.setText("(微信账号)");
                        break;
                    case 3:
                        roleType.setText("(Steam账号)");
                        break;
                    default:
                        roleType.setText("");
                        break;
                }
                LinearLayout addRole = (LinearLayout) ViewUtils.findViewCached(convertView, AppResources.ViewIds.role_add);
                // roleItemClickListener reads the account back from this tag.
                addRole.setTag(role);
                addRole.setOnClickListener(roleItemClickListener);
                // Stores the uin for deleteClickListener and opens the delete popup at the pressed
                // view. Returning false reports the long click as not consumed.
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        deleteUin = role.f_uin;
                        popupWindow = ChatActionPopup.createSingleButtonPopup(AccountManageActivity2.this, v, 0, 0, "删除", deleteClickListener);
                        return false;
                    }
                });
            }else{
                TextView roleName = (TextView) ViewUtils.findViewCached(convertView, AppResources.ViewIds.tv_role_name);
                roleName.setText(role.f_roleName);
                // Emptied first because a recycled row still holds the previous role's description
                // views, and renderRoleDesc only appends to it. An empty f_roleText leaves it
                // blank, and malformed JSON is only printed, which also leaves it blank.
                LinearLayout roleDesc = (LinearLayout) convertView.findViewById(AppResources.ViewIds.slider_role_desc);
                roleDesc.removeAllViews();
                try {
                    if(!TextUtils.isEmpty(role.f_roleText)){
                        JSONArray roleText = new JSONArray(role.f_roleText);
                        SlideMenuFirstFragment.renderRoleDesc(AccountManageActivity2.this, roleText, roleDesc, 12,
                                false, GameEnv.getInstance().getContext().getResources().getColor(AppResources.ColorIds.c4),
                                GameEnv.getInstance().getContext().getResources().getColor(AppResources.ColorIds.c4));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TextView setMajia = (TextView) ViewUtils.findViewCached(convertView, AppResources.ViewIds.set_majia);
                TextView setMain = (TextView) ViewUtils.findViewCached(convertView, AppResources.ViewIds.set_main);
                TextView recover = (TextView) ViewUtils.findViewCached(convertView, AppResources.ViewIds.tv_recover);
                // The recover entry is hidden on every role row.
                recover.setVisibility(View.GONE);
                if (GameManager.getInstance().isCFIP()) {
                    setMajia.setVisibility(View.GONE);
                } else {
                    setMajia.setVisibility(View.GONE);
                }
                // The main role's row highlights setMain with the skin background, removes its
                // click listener and removes the long-press listener. A main role therefore cannot
                // be promoted again or removed from this row, and tapping setMajia only shows a
                // refusal toast.
                if(role.f_isMainRole) {
                    setMajia.setTextColor(getResources().getColor(AppResources.ColorIds.c4));
                    setMajia.setBackgroundResource(AppResources.Drawable2.accountmanager_majia_unchoosed);
                    setMain.setTextColor(getResources().getColor(AppResources.ColorIds.c1));
                    SkinThemeManager.getInstance().addSkinView(setMain, new int[]{AppResources.StyleIds.SkinTheme_com_btn_bg}, SkinSupportType.Background);
                    setMajia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TGTToast.showToast("该角色已为大号，无法设置为马甲");
                        }
                    });
                    setMain.setOnClickListener(null);
                    // Clearing the listener also matters when this recycled view last showed a
                    // non-main role that had a long-press listener.
                    convertView.setOnLongClickListener(null);
                }else {
                    // A non-zero f_vest shows the hidden-identity button as chosen. In both styles
                    // setMain gets its unchosen background back.
                    if(role.f_vest != 0) {
                        setMajia.setTextColor(getResources().getColor(AppResources.ColorIds.c3));
                        setMajia.setBackgroundResource(AppResources.Drawable2.accountmanager_majia_choosed);
                        setMain.setTextColor(getResources().getColor(AppResources.ColorIds.c4));
                        setMain.setBackgroundResource(AppResources.Drawable2.accountmanager_main_unchoosed);
                    }else{
                        setMajia.setTextColor(getResources().getColor(AppResources.ColorIds.c4));
                        setMajia.setBackgroundResource(AppResources.Drawable2.accountmanager_majia_unchoosed);
                        setMain.setTextColor(getResources().getColor(AppResources.ColorIds.c4));
                        setMain.setBackgroundResource(AppResources.Drawable2.accountmanager_main_unchoosed);
                    }
                    setMajia.setOnClickListener(hideRoleClickListener);
                    // The shared listeners read the role from the view's tag, so one listener
                    // instance can serve every row.
                    setMajia.setTag(role);
                    setMain.setOnClickListener(setMainRoleClickListener);
                    setMain.setTag(role);
                    convertView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Stores the role for removeRoleClickListener, which the popup's
                            // delete button triggers.
                            deleteRole = role;
                            popupWindow = ChatActionPopup.createSingleButtonPopup(AccountManageActivity2.this, v, 0, 0, "删除", removeRoleClickListener);
                            return false;
                        }
                    });
                }
            }
            return convertView;
        }
    };

    /**
     * The action depends on the game's f_gameType. Type 1 requests the role list from the server
     * and opens RoleServerActivity only when the request fails. Type 0 only shows a toast for
     * account type 2 and opens RoleServerActivity for any other account type. An unknown game or
     * any other type always opens RoleServerActivity.
     */
    private View.OnClickListener roleItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final GameItem gameItem = GameManager.getInstance().getGameItemById(currentGameId);
            Object obj = v.getTag();
            if(obj instanceof Role) {
                Role r = (Role)obj;
                // A null uin is replaced with an empty string, so the request and the intent extra
                // never carry null.
                final String uin = r.f_uin != null ? r.f_uin : "";
                if(gameItem != null && gameItem.f_gameType == 1){
                    showProgress("加载中...");
                    RoleListRequest request = new RoleListRequest(currentGameId, gameItem.f_gameName, uin);
                    request.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
                            hideProgress();
                            // A successful request only shows a toast. This listener does not
                            // reload the list.
                            if(flag == 0 && errCode == 0){
                                showToast("加载角色完毕");
                            }else{
                                // Appending "" turns a null message into the text "null" instead
                                // of passing null to showToast.
                                showToast(errMsg + "");
                                // The activity is checked because the reply can arrive after the
                                // screen has closed, and starting an activity from it then is not
                                // wanted.
                                if(!isDestroyed_()){
                                    Intent intent = new Intent(AccountManageActivity2.this, RoleServerActivity.class);
                                    intent.putExtra("com/tencent/gamehelper/account", uin);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    SceneCenter.getInstance().send(request);
                } else if (gameItem != null && gameItem.f_gameType == 0) {
                    if (r.f_accountType == 2) {//微信登录
                        showToast("加载角色完毕");
                    }else if (r.f_accountType == 1) {//QQ登录
                        Intent intent = new Intent(AccountManageActivity2.this, RoleServerActivity.class);
                        intent.putExtra("com/tencent/gamehelper/account", uin);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(AccountManageActivity2.this, RoleServerActivity.class);
                        intent.putExtra("com/tencent/gamehelper/account", uin);
                        startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(AccountManageActivity2.this, RoleServerActivity.class);
                    intent.putExtra("com/tencent/gamehelper/account", uin);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Deletes an account after two refusals and a confirmation. The login account and the account
     * whose roles are in use are refused with a toast. Any other uin is deleted through
     * DeleteGameUinScene after the dialog's right button is pressed. An empty deleteUin does
     * nothing besides closing the popup.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            if(!TextUtils.isEmpty(deleteUin)) {
                if(!TextUtils.isEmpty(loginUin) && deleteUin.equals(loginUin)){
                    TGTToast.showToast("当前帐号是登录号，无法删除");
                } else if(!TextUtils.isEmpty(mainUin) && deleteUin.equals(mainUin)) {
                    TGTToast.showToast("当前帐号的角色正在使用，无法删除");
                } else {
                    final CustomDialogFragment dialog = new CustomDialogFragment();
                    dialog.setTitle("提示");
                    dialog.setMessage("是否确认删除小号？");
                    dialog.setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            showProgress("删除中...");
                            // Reports the attempt before sending, then success or failure with the
                            // full error details in the callback.
                            StatisticsReporter.reportDeleteAccount(deleteUin + "");
                            DeleteGameUinScene scene = new DeleteGameUinScene(currentGameId, deleteUin);
                            scene.setCallback(new NetSceneCallback() {
                                @Override
                                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
                                    hideProgress();
                                    // On success, only a toast and a report follow. The roles list
                                    // is not rebuilt here, and it changes only when eventProc gets
                                    // a role storage event.
                                    if (flag == 0 && errCode == 0) {
                                        showToast("已删除帐号");
                                        StatisticsReporter.reportDeleteAccountSuccess(deleteUin + "");
                                    } else {
                                        showToast(errMsg + "");
                                        StatisticsReporter.reportDeleteAccountFailure(deleteUin + "",
                                                flag,
                                                errCode,
                                                errMsg,
                                                responseJson);
                                    }
                                }
                            });
                            SceneCenter.getInstance().send(scene);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "del_account");
                }
            }
        }
    };

    /**
     * Switches the tapped role's hidden-identity (vest) flag: a current f_vest of 1 sends 0, and
     * any other value sends 1. For example, 0 becomes 1 and 1 becomes 0, while 2 would also become
     * 1. The progress text and the success toast both follow the new value.
     */
    private View.OnClickListener hideRoleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Role r = (Role)v.getTag();
            final int vest = r.f_vest == 1 ? 0 : 1;
            showProgress(vest == 0 ? "取消隐藏身份..." : "设置隐藏身份...");
            SetRoleVestScene scene = new SetRoleVestScene(r, vest);
            final Role role = r;
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject responseJson, final Object data) {
                    // The reply is ignored once the activity is destroyed. Otherwise the UI work
                    // is posted with runOnUiThread, because the adapter and toasts must be used on
                    // the main thread.
                    if(!isDestroyed_()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                if (flag == 0 && errCode == 0) {
                                    // Only the local Role object is updated before redrawing.
                                    // Nothing is reloaded from RoleManager.
                                    role.f_vest = vest;
                                    if(vest == 0) {
                                        showToast("已取消马甲号设置");
                                    }else{
                                        showToast("已设为马甲号，其他人只看到你的游戏帐号信息，\n无法查看社区帐号信息");
                                    }
                                    roleAdapter.notifyDataSetChanged();
                                } else {
                                    showToast(errMsg);
                                }
                            }
                        });
                    }
                }
            });
            SceneCenter.getInstance().send(scene);
        }
    };

    /**
     * After confirmation, sends SaveLastUsedRoleScene to make the tapped role the main role. The
     * previous main role is found only among role rows with f_roleId above zero, and it may stay
     * null. It is passed to every statistics report so each one can compare the old role with the
     * new one.
     */
    private View.OnClickListener setMainRoleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof Role) {
                final Role clickedRole = (Role) v.getTag();
                final CustomDialogFragment dialog = new CustomDialogFragment();
                dialog.setTitle("提示");
                dialog.setMessage("确定把该角色设为大号吗？");
                dialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        dialog.dismiss();
                        showProgress("请稍后...");
                        Role preRole = null;
                        for (Role temRole :roles) {
                            if (temRole.f_roleId > 0 && temRole.f_isMainRole) {
                                preRole = temRole;
                                break;
                            }
                        }
                        StatisticsReporter.reportSetMainRoleClick(preRole, clickedRole);
                        StatisticsReporter.reportSetMainRoleRequest(preRole, clickedRole);
                        // Copied into a final local so the anonymous callback classes can capture
                        // it, because preRole is reassigned inside the loop.
                        final Role finalPreRole = preRole;
                        SaveLastUsedRoleScene scene = new SaveLastUsedRoleScene(currentGameId, clickedRole.f_roleId, clickedRole.f_uin);
                        scene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject responseJson, final Object data) {
                                if(!isDestroyed_()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgress();
                                            // On success, ON_MAIN_ROLE_CHANGE is posted with the
                                            // new role. For isDNFIP the role is also saved as last
                                            // used for the friend-contact and web-view modules. No
                                            // local Role flags are changed here.
                                            if(flag == 0 && errCode == 0) {
                                                showToast("已设为大号，则为默认显示的帐号");
                                                EventCenter.getInstance().post(EventId.ON_MAIN_ROLE_CHANGE, clickedRole);
                                                if (GameManager.isDNFIP()) {
                                                    RoleManager.saveLastUsedRole(clickedRole, currentGameId,
                                                            AppModule.Message_FriendContact.getModuleName());
                                                    RoleManager.saveLastUsedRole(clickedRole, currentGameId,
                                                            AppModule.WebView.getModuleName());
                                                }
                                                StatisticsReporter.reportSetMainRoleSuccess(finalPreRole, clickedRole);
                                                StatisticsReporter.reportSetMainRoleResult(finalPreRole, clickedRole);
                                            } else {
                                                StatisticsReporter.reportSetMainRoleFailure(finalPreRole,
                                                        clickedRole,
                                                        flag,
                                                        errCode,
                                                        errMsg,
                                                        responseJson);
                                                StatisticsReporter.reportSetMainRoleError(finalPreRole,
                                                        clickedRole,
                                                        flag,
                                                        errCode,
                                                        errMsg,
                                                        responseJson);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        SceneCenter.getInstance().send(scene);
                    }
                });
                dialog.show(getSupportFragmentManager(), "change_main_role");
            }
        }
    };

    /**
     * Asks for confirmation and then sends SetRoleAddScene for deleteRole. The scene gets the
     * role's own id, uin, name, area, server and level, with 0 as the fifth argument. If the popup
     * fires without a stored role, the error is logged and nothing is sent.
     */
    private View.OnClickListener removeRoleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            if(deleteRole == null){
                TLog.e(logTag, "mmDeleteRole is null");
                return;
            }
            final CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setTitle("提示");
            dialog.setMessage("确定移除角色吗？");
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showProgress("移除常用角色...");
                    // deleteRole is read when the dialog button is pressed. A long press on
                    // another row while the dialog is open would therefore change which role is
                    // sent.
                    SetRoleAddScene scene = new SetRoleAddScene(currentGameId, deleteRole.f_roleId,
                                                                deleteRole.f_uin, deleteRole.f_roleName,
                                                                0,
                                                                deleteRole.f_areaId, deleteRole.f_serverId,
                                                                deleteRole.f_stringLevel);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(final int flag, final int errCode, final String errMsg, JSONObject responseJson, Object data) {
                            if (!isDestroyed_()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();
                                        if (flag == 0 && errCode == 0) {
                                            showToast("已删除角色");
                                            // Redraws from the current roles list. The list itself
                                            // is not rebuilt here.
                                            roleAdapter.notifyDataSetChanged();
                                        } else {
                                            showToast(errMsg);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    SceneCenter.getInstance().send(scene);
                }
            });
            dialog.show(getSupportFragmentManager(), "change_common_role");
        }
    };

    /**
     * In gather mode (AppConfig.isGatherEnabled or a CF-type gather game), the title shows the
     * current game's name with a down arrow, and tapping it toggles the game dropdown. Otherwise
     * the title is fixed and the game list can only be reached through onBackPressed's check,
     * which needs it already visible. The function view opens RemovedRoleActivity for
     * currentGameId.
     */
    private void initViews() {
        //游戏聚合
        if (AppConfig.isGatherEnabled() || GameManager.isCFTypeGatherGame()) {
            if (currentGame != null) {
                setTitle(currentGame.f_gameName);
            }
            TextView titleView = getTitleView();
            titleView.setCompoundDrawablePadding(DisplayUtil.dip2px(getApplicationContext(), 5.0F));
            titleView.getLayoutParams().width = -2; //wrap_content
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(AppResources.Drawable2.double_arrow_down_grey),
                    null);
            getTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleRoleList();
                }
            });
        }else{
            setTitle("大小号管理");
        }
        TextView addButton = getFunctionView();
        addButton.setText("角色恢复");
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemovedRoleActivity.start(AccountManageActivity2.this, currentGameId);
            }
        });

        roleLayout = (LinearLayout) findViewById(AppResources.ViewIds.ll_role);
        roleListView = (ListView) roleLayout.findViewById(AppResources.ViewIds.role_list);
        // roleAdapter is a field initializer, so it already exists here and reads the roles list
        // that initGameFromIntent filled.
        roleListView.setAdapter(roleAdapter);
        View addLoginBtn = roleLayout.findViewById(AppResources.ViewIds.tv_add_btn);
        addLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddAccount();
            }
        });
        gameListView = (ListView) findViewById(AppResources.ViewIds.game_list);
        gameAdapter = new GameListAdapter(this, gameItems);
        // The adapter receives the same gameItems list instance, so refreshGameList can refill it
        // in place.
        gameAdapter.setCurrentGame(currentGame);
        gameListView.setAdapter(gameAdapter);
        gameAdapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions past the end of gameItems are ignored.
                if(position < gameItems.size()) {
                    // The order matters. The id is set first, refreshGameList then reorders the
                    // games and updates currentGame, refreshRoles reloads roles for the new id,
                    // and only after that is the title read from the updated currentGame.
                    currentGameId = gameItems.get(position).f_gameId;
                    refreshGameList();
                    refreshRoles();
                    if (currentGame != null) {
                        setTitle(currentGame.f_gameName);
                    }
                    toggleRoleList();
                }
            }
        });
        finishLayout = (FrameLayout) findViewById(AppResources.ViewIds.finish_layout);
        finishLayout.setVisibility(View.VISIBLE);
        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts both events before finish so listeners elsewhere can refresh their account
                // and game tab state.
                EventCenter.getInstance().post(EventId.ON_ADD_ACCOUNT_FINISH, (Object) null);
                EventCenter.getInstance().post(EventId.ON_REFRESH_GAME_TAB, (Object) null);
                finish();
            }
        });
    }

    /**
     * Switches between the role list and the game dropdown, flipping the title arrow and
     * isRoleListShown. While the dropdown is open, the function view's text is cleared, and it is
     * set back to the recovery label when the role list returns. INVISIBLE, not GONE, keeps each
     * panel's space in the layout.
     */
    private void toggleRoleList() {
        if (isRoleListShown) {
            TextView titleView = getTitleView();
            titleView.setCompoundDrawablePadding(DisplayUtil.dip2px(getApplicationContext(), 5.0F));
            titleView.getLayoutParams().width = -2; //wrap_content
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(AppResources.Drawable2.double_arrow_up_grey),
                    null);
            isRoleListShown = false;
            getFunctionView().setText("");
            roleLayout.setVisibility(View.INVISIBLE);
            gameListView.setVisibility(View.VISIBLE);
        } else {
            TextView titleView = getTitleView();
            titleView.setCompoundDrawablePadding(DisplayUtil.dip2px(getApplicationContext(), 5.0F));
            titleView.getLayoutParams().width = -2; //wrap_content
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(AppResources.Drawable2.double_arrow_down_grey),
                    null);
            isRoleListShown = true;
            getFunctionView().setText("角色恢复");
            roleLayout.setVisibility(View.VISIBLE);
            gameListView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens LoginActivity with request code 100, which onActivityResult matches. A real game type
     * of 0 sends REQUEST_TYPE 7, and 1 sends 4. An unknown game or any other type starts nothing.
     */
    private void startAddAccount() {
        GameItem game = GameManager.getInstance().getGameItemById(currentGameId);
        if (game != null) {
            Intent intent = new Intent();
            intent.putExtra("HAS_BACK", 1);
            int type = game.getRealGameType();
            if(type == 0){
                intent.putExtra("REQUEST_TYPE", 7);
                intent.setClass(this, LoginActivity.class);
                startActivityForResult(intent, 100);
            }else if(type == 1){
                intent.putExtra("REQUEST_TYPE", 4);
                intent.setClass(this, LoginActivity.class);
                startActivityForResult(intent, 100);
            }
        }
    }

    private void refreshRoles(){
        loadRoles();
        roleAdapter.notifyDataSetChanged();
    }

    private void refreshGameList() {
        loadGameItems();
        gameAdapter.setCurrentGame(currentGame);
        gameAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 100 with RESULT_OK and non-null data are handled. The
        // REQUEST_TYPE in the result chooses the account kind, and any other value is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if(data != null) {
                int type = data.getIntExtra("REQUEST_TYPE", -1);
                if (type == 1) {
                    // The returned account name is mapped to its numeric uin through
                    // WtloginHelper's stored login info, and the last entry whose mAccount matches
                    // wins. For example, a name "abc" with a stored entry of mUin 12345 gives
                    // addAccount("12345", 1, false). If nothing matches, the name is used as it
                    // is.
                    String uin = data.getStringExtra("account_name");
                    String resolvedUin = "";
                    WtloginHelper loginHelper = new WtloginHelper(getApplicationContext());
                    List<WloginLoginInfo> list = loginHelper.GetAllLoginInfo();
                    if (list != null) {
                        for (WloginLoginInfo info : list) {
                            resolvedUin = uin.equals(info.mAccount) ? ("" + info.mUin) : resolvedUin;
                        }
                    }
                    addAccount(TextUtils.isEmpty(resolvedUin) ? uin : resolvedUin, 1, false);
                } else if (type == 2) {
                    // For type 2 the extra holds an auth code, which is passed on as the account.
                    // If it is empty, only a failure toast is shown.
                    String uin = data.getStringExtra("WX_AUTH_CODE");
                    if(!TextUtils.isEmpty(uin)) {
                        addAccount(uin, 2, false);
                    }else{
                        showToast("添加失败，请稍候重试");
                    }
                }
            }
        }
    }

    /**
     * Binds an account to currentGameId through AddGameUinScene. Type 1 sends the account with a
     * cookie and skey built from two tickets fetched by TokenUtils, and a missing ticket gives an
     * empty string. Type 2 sends an empty account and skey, with the auth code as the third
     * argument. The replace flag is false on a first attempt and true after the unbind dialog. Any
     * other type sends nothing.
     */
    private void addAccount(String account, int type, boolean replace) {
        if (type == 1) {
            Ticket ticket = TokenUtils.fetchTicket("" + account, 0x40);
            Ticket sKey = TokenUtils.fetchTicket("" + account, 0x1000);
            // The two tickets are turned into strings in different ways: the first goes through
            // util.buf_to_string, and the second is decoded with new String.
            String cookie = ticket == null ? "" : util.buf_to_string(ticket._sig);
            String skey = sKey == null ? "" : new String(sKey._sig);
            AddGameUinScene scene = new AddGameUinScene(currentGameId, account, cookie, skey, replace, type);
            scene.setCallback(loginCallback);
            // The callback reads its data argument back as this account string and type.
            scene.setObject(new Object[]{account, type});
            SceneCenter.getInstance().send(scene);
        } else if (type == 2) {
            AddGameUinScene scene = new AddGameUinScene(currentGameId, "", account, "", replace, type);
            scene.setCallback(loginCallback);
            scene.setObject(new Object[]{account, type});
            SceneCenter.getInstance().send(scene);
        }
    }

    /**
     * Handles every AddGameUinScene reply. Either of the two listed error codes opens a dialog
     * offering to unbind the account from its other login and add it again, and any other failure
     * shows the error text. Only a full success, with flag and errCode both zero, broadcasts the
     * account change.
     */
    private NetSceneCallback loginCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, final String errMsg, JSONObject responseJson, Object data) {
            if (flag != 0 || errCode != 0) {
                switch (errCode) {
                    case -30246:
                    case -30005:
                        final String uin = (String) ((Object[]) data)[0];
                        // A QQ account is retried with the same uin. WeChat asks for a new auth
                        // code before retrying. The type comes with the value, since a QQ account
                        // name need not be numeric.
                        final int type = (Integer) ((Object[]) data)[1];
                        final CustomDialogFragment dialog = new CustomDialogFragment();
                        dialog.setTitle("绑定提醒");
                        dialog.setMessage("该账号已绑定到另外一个登录账号，是否确定解绑并添加?");
                        dialog.setRightText("确定");
                        dialog.setRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(type == 2){
                                    showProgress(getString(AppResources.StringIds.login_loading));
                                    // Set before leaving for the external auth screen so that
                                    // onResume can clear the spinner if no auth callback ever
                                    // arrives.
                                    isLoginPending = true;
                                    TgtUtils.requestWxLogin(new LoginAuthCallback() {
                                        @Override
                                        public void onAuthSuccess(SendAuth.Resp resp) {
                                            isLoginPending = false;
                                            hideProgress();
                                            if(resp != null) {
                                                String authCode = resp.code;
                                                if (TextUtils.isEmpty(authCode)) {
                                                    showToast(getString(AppResources.StringIds.login_exp));
                                                } else {
                                                    // Retries with replace set to true, using the new
                                                    // auth code in place of the old one.
                                                    addAccount(authCode, type, true);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onAuthFailure(SendAuth.Resp resp) {
                                            isLoginPending = false;
                                            hideProgress();
                                            showToast("登录账号失败");
                                        }
                                    });
                                }else {
                                    // A type 1 account is retried with replace set to true.
                                    addAccount(uin, type, true);
                                }
                                // Dismissed after the retry or auth request starts, in both
                                // branches.
                                dialog.dismiss();
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "show_unbind_dialog");
                        break;
                    default:
                        // Appending "" turns a null message into the text "null".
                        showToast(errMsg + "");
                        break;
                }
            }
            if (flag == 0 && errCode == 0) {
                //通知有数据更新
                sendAccountChangeBroadcast();
            }
        }
    };

    /**
     * Sent through LocalBroadcastManager with an action taken from a string resource. Only
     * receivers registered with LocalBroadcastManager in this process get it.
     */
    private void sendAccountChangeBroadcast(){
        LocalBroadcastManager.getInstance(AccountManageActivity2.this).sendBroadcast(new Intent(
                getString(AppResources.StringIds.broadcast_account_change)));
    }
}
