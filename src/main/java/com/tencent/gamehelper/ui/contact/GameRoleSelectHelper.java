/*
 * Builds and drives a bottom-anchored dialog for picking a game role: for the logged-in account it
 * reads cached roles, and for another user it fetches the role list from the server. The outer
 * helper creates one GameRoleSelectDialog at construction and fills it through setGameListView. It
 * forwards the dialog's selections to a single page listener and reports each forwarded switch.
 * Inside the dialog, a game grid and a role list each track their own selection; picking a game
 * refills the role list, and picking a role notifies the listener and dismisses. Server results
 * are parsed in the network callback and applied through MainHandler.post, and nothing is applied
 * if the hosting Activity is destroyed.
 */
package com.tencent.gamehelper.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.base.ui.WrapContentGridView;
import com.tencent.bible.utils.ListUtils;
import com.tencent.common.log.TLog;
import com.tencent.common.util.CollectionUtils;
import com.tencent.common.util.LongUtil;
import com.tencent.common.util.thread.MainHandler;
import com.tencent.dslist.CommonListAdapter;
import com.tencent.dslist.ViewHolder;
import com.tencent.dslist.WrapContentListView;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.cfip.CFPageHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleListNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.role.components.RoleSwitchView;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.game.AddGameActivity;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.qt.alg.util.DensityUtil;
import com.tencent.wegame.common.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称: 游戏角色选择帮助类
 */
public class GameRoleSelectHelper
{
    /**
     * Used to build the dialog and, in the server callbacks, checked for a destroyed Activity
     * before any UI work is done.
     */
    private Context context;
    /**
     * Read only at call time, so it can be set after construction; while null, selections are
     * neither forwarded nor reported.
     */
    private RoleSelectListener roleSelectListener;// 角色选择监听器，一个页面只允许设置一个listener
    /**
     * Also sent to the role-list request cast to int; in showSelfGameRoles a positive value
     * replaces the user's selected-game list with one bare item.
     */
    private long gameId = 0;// 游戏id，大于0时只取该游戏的角色
    /**
     * Compared with the logged-in user id to choose between cached roles and a server fetch, and
     * passed to the dialog to decide whether its manage button appears.
     */
    private long userId = 0;// 用户id，旁观者时指定用户id
    /**
     * Created once in init and reused for every load; null only when the helper was built with a
     * null context.
     */
    private GameRoleSelectDialog roleDialog;
    private String sourcePage;  //来源页面编码
    private Properties reportParams;    //上报属性

    /**
     * Targets the logged-in user, restricted to the given game.
     */
    public GameRoleSelectHelper(Context context, long gameId)
    {
        this.gameId = gameId;
        userId = AccountMgr.getInstance().getMyselfUserId();
        init(context);
    }

    /**
     * gameId stays 0, so every selected game of the logged-in user is considered.
     */
    public GameRoleSelectHelper(Context context)
    {
        userId = AccountMgr.getInstance().getMyselfUserId();
        init(context);
    }

    /**
     * Any userId other than the logged-in one sends showRoleSelect down the server path.
     */
    public GameRoleSelectHelper(Context context, long userId, long gameId)
    {
        this.gameId = gameId;
        this.userId = userId;
        init(context);
    }

    /**
     * The context must be stored before initDialog runs, because initDialog returns without a
     * dialog when context is null.
     */
    private void init(Context context)
    {
        this.context = context;
        initDialog();
    }

    /**
     * Only stores a preferred role. On the next setGameListView its game is preselected, and when
     * selectFirst is set it becomes the initial role instead of the first one.
     */
    public void setSelectRole2(Role role)
    {
        if (roleDialog == null || role == null)
        {
            return;
        }
        roleDialog.setSelectRole(role);
    }

    /**
     * Empty titles are ignored, so this method cannot clear a title that is already set.
     */
    public void setTitle2(String title)
    {
        if (roleDialog == null || TextUtils.isEmpty(title))
        {
            return;
        }
        roleDialog.setTitle(title);
    }

    /**
     * 设置选择角色监听，一个页面只有一个角色选择
     */
    public void setOnRoleSelectListener(RoleSelectListener roleSelectListener)
    {
        this.roleSelectListener = roleSelectListener;
    }

    /**
     * 加载角色列表到选择弹框（不显示弹框）
     */
    public void showRoleSelect()
    {
        // For the user's own roles the data comes from the RoleManager cache with no request. For
        // another user it is fetched without a progress dialog and with selectFirst set. In both
        // cases the dialog is filled and the listener may receive a role, but nothing is shown.
        if (userId == AccountMgr.getInstance().getMyselfUserId())
        {
            showSelfGameRoles();
        }
        else
        {
            loadRoles(false, true);
        }
    }


    /**
     * Wires the dialog's selection callback to the page listener, so a selection is reported once
     * for each time it is forwarded.
     */
    private void initDialog()
    {
        if (context == null)
        {
            return;
        }
        roleDialog = new GameRoleSelectDialog(context, userId);
        if (roleDialog != null)
        {
            roleDialog.setOnRoleSelectPopupListener(new RoleSelectListener()
            {
                @Override
                public void onRoleSelected(Role role)
                {
                    if (roleSelectListener != null)
                    {
                        roleSelectListener.onRoleSelected(role);
                        // The last argument tells the report whether the roles belong to the
                        // logged-in user, recomputed at selection time.
                        RoleSwitchView.reportSwitch(role, sourcePage, reportParams, userId == AccountMgr.getInstance().getMyselfUserId());
                    }
                }
            });
        }
    }

    /**
     * 显示角色选择的对话框
     */
    public void show()
    {
        // Shows whatever the dialog already holds; callers load data first through showRoleSelect
        // or loadRoles.
        if (roleDialog != null)
        {
            roleDialog.show();
        }
        else
        {
            // Reached only when no dialog could be built, i.e. a null context; the toast then
            // receives that null context.
            TGTToast.showToast(context, "没有相关游戏数据！", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 获取自己的游戏和角色（缓存角色列表）
     */
    private void showSelfGameRoles()
    {
        List<GameItem> selfSelectedGameList;
        HashMap<Integer, List<Role>> rolesByGame = new HashMap<>();
        // A positive gameId bypasses GameManager: the placeholder item carries only f_gameId, so
        // setSelectRoleByGameId finds a null name and leaves the game-name text unchanged.
        if (gameId > 0)
        {
            selfSelectedGameList = new ArrayList<>();
            GameItem item = new GameItem();
            item.f_gameId = (int)gameId;
            selfSelectedGameList.add(item);
        }
        else
        {
            // In gather mode the candidates are the selected sub-games rather than the plain
            // selected-game list.
            if (GameManager.getInstance().isGatherGame())
            {
                selfSelectedGameList = GameManager.getInstance().getSelectedGatherSubGameItems();
            }
            else
            {
                selfSelectedGameList = GameManager.getInstance().getSelectedGameList();
            }
        }
        List<GameItem> gameItemList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(selfSelectedGameList))
        {
            // Games with no cached roles are dropped, so the dialog lists only games that have at
            // least one role. For example, three selected games where one has no cached roles
            // yield two items, which makes the game grid visible.
            for (GameItem item : selfSelectedGameList)
            {
                List<Role> subRoles = RoleManager.getInstance().getRolesByGameId(item.f_gameId);
                if (!CollectionUtils.isEmpty(subRoles))
                {
                    rolesByGame.put(item.f_gameId, subRoles);
                    gameItemList.add(item);
                }
            }
        }
        if (roleDialog != null)
        {
            // selectFirst is always true here. If no role was preselected and the adapter has
            // none, the first role of the chosen game is selected and reported at once.
            roleDialog.setGameListView(gameItemList, rolesByGame, true);
        }
    }

    /**
     * 从服务器拉取角色列表(通过NetScene)
     */
    public void loadRoles(boolean showProgress, boolean selectFirst) {
        // Uses the default empty-state message and keeps every game, with no changeRole filtering.
        loadRolesFromServer(showProgress, "当前没有游戏角色，快来添加吧!", selectFirst, false);
    }

    /**
     * 从服务器拉取角色列表的方法
     * @param filterChangeRole 是否只保留可换角色的游戏
     */
    public void loadRolesFromServer(final boolean showProgress, final String emptyMessage, final boolean selectFirst, final boolean filterChangeRole) {
        // The user id goes to the request as a string and gameId as an int.
        RoleListNetScene roleListNetScene = new RoleListNetScene(LongUtil.toString(userId), (int)gameId);
        // Created only when showProgress is true; it is captured final so both the error and
        // success callbacks can cancel it.
        final TGTProgressDialog progressDialog = showProgress ? TGTProgressDialog.show(context, "正在加载数据。。。") : null;
        roleListNetScene.setCallback(new NetSceneCallback()
        {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson, Object userData)
            {
                // Any non-zero errType or errCode counts as failure, and the response body is then
                // ignored.
                if (errType != 0 || errCode != 0)
                {
                    MainHandler.post(new Runnable()
                    {
                        @Override
                        public void run() {
                            // Contexts that are not Activities skip the destroyed check and always
                            // proceed.
                            if (context instanceof Activity) {
                                if (((Activity) context).isDestroyed()) {
                                    return;
                                }
                            }

                            if (progressDialog != null) {
                                progressDialog.cancel();
                            }

                            // With showProgress the error text is shown inside the dialog, which
                            // is then opened; without it, the error only appears as a toast.
                            if (showProgress && roleDialog != null) {
                                roleDialog.showEmptyView("" + errMsg);
                                roleDialog.show();
                            } else {
                                TGTToast.showToast("" + errMsg);
                            }
                        }
                    });
                    return;
                }


                final List<GameItem> gameItems = new ArrayList<>();
                final HashMap<Integer, List<Role>> roles = new HashMap<>();
                // Expects "data" to be an object keyed by game id strings, each mapping to an
                // array of role objects; a missing object yields an empty result.
                JSONObject data = responseJson.optJSONObject("data");
                if (data != null) {
                    Iterator<String> iterator = data.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Keys that GameManager does not recognise are skipped entirely, roles
                        // included.
                        int gameId = LongUtil.parseInt(key);
                        GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
                        if (gameItem == null) {
                            continue;
                        }

                        // 是否只保留可换角色的游戏
                        if (filterChangeRole && !TextUtils.isEmpty(gameItem.f_param)) {
                            try {
                                JSONObject jsonObject = new JSONObject(gameItem.f_param);
                                int changeRole = jsonObject.optInt("changeRole", 0);
                                if (changeRole != 1) {
                                    continue;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The game is added before its roles are checked, so a key without an
                        // array still appears in the grid but has no entry in the roles map.
                        gameItems.add(gameItem);
                        // The lookup uses the parsed id turned back into a string, which matches
                        // the original key when it is a plain integer such as "1001".
                        JSONArray roleJsons = data.optJSONArray(LongUtil.intToString(gameId));
                        if (roleJsons == null) {
                            continue;
                        }

                        List<Role> roleList = new ArrayList<>();
                        // Entries that RoleParser returns null for are skipped; the rest keep
                        // their server order.
                        for (int i = 0; i < roleJsons.length(); ++i) {
                            JSONObject json = roleJsons.optJSONObject(i);
                            Role role = RoleParser.parseRole(json);
                            if (role != null) {
                                roleList.add(role);
                            }
                        }

                        roles.put(gameItem.f_gameId, roleList);
                    }
                }

                // All UI changes run on the main handler, after parsing has finished.
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof Activity) {
                            if (((Activity) context).isDestroyed()) {
                                return;
                            }
                        }

                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }

                        if (roleDialog != null) {
                            // Fills the dialog first, so the getSelectRole call below returns the
                            // role that setGameListView chose, or the preset or previous role when
                            // it chose none.
                            roleDialog.setGameListView(gameItems, roles, selectFirst);
                        }

                        if (roleSelectListener != null && selectFirst) {
                            roleSelectListener.onRoleSelected(roleDialog.getSelectRole());
                        }
                        // The dialog opens only in the progress mode. An empty result then
                        // replaces the default empty text with the caller's emptyMessage, because
                        // this call runs after setGameListView set the default.
                        if (showProgress && roleDialog != null) {
                            if (CollectionUtils.isEmpty(gameItems)) {
                                roleDialog.showEmptyView(emptyMessage);
                            }
                            roleDialog.show();
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(roleListNetScene);
    }

    /**
     * Both values are used only by the report sent when the dialog forwards a selection.
     */
    public void setReportInfo(String sourcePage, Properties params) {
        this.reportParams = params;
        this.sourcePage = sourcePage;
    }

    /**
     * 角色选择弹窗
     */
    public static class GameRoleSelectDialog extends CommonDialog
    {
        /**
         * Switches list_container between its empty state and the content.
         */
        private CFPageHelper mPageHelper;
        private TextView tvTitle;
        /**
         * Visible for content and hidden in the empty state; shows the current game's name when
         * that name is non-null.
         */
        TextView tvGameName;
        View dividerGrid;
        View dividerTitle;
        WrapContentGridView gameListView;
        WrapContentListView roleListView;
        GameAdapter gameAdapter;
        RoleAdapter roleAdapter;
        /**
         * Preferred or current role. It is set by setSelectRole or by the first-role fallback in
         * setSelectRoleByGameId, and read back by the helper after a server load.
         */
        private Role selectRole;
        private RoleSelectListener onRoleSelectPopupListener;
        /**
         * Decides through isSelf whether the manage button is shown and whether the role-manager
         * page may open.
         */
        private long userId;
        private TextView addRole;

        public GameRoleSelectDialog(Context context, long userId)
        {
            super(context);
            this.userId = userId;
            initPopup();
        }

        public void setSelectRole(Role role)
        {
            this.selectRole = role;
        }

        /**
         * The title and its divider become visible only when a non-empty title arrives; an empty
         * one leaves both as they are.
         */
        public void setTitle(String title)
        {
            if (tvTitle != null)
            {
                if (!TextUtils.isEmpty(title))
                {
                    tvTitle.setText(title);
                    tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                    dividerTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                }
            }
        }

        /**
         * The game grid and its divider keep their current visibility; only the game name is
         * hidden.
         */
        public void showEmptyView(String message)
        {
            mPageHelper.showEmptyState(0, message);
            tvGameName.setVisibility(View.GONE);
        }

        /**
         * Does not reveal the game grid; setGameListView does that only when there is more than
         * one game.
         */
        public void showContentView()
        {
            mPageHelper.hide();
            tvGameName.setVisibility(View.VISIBLE);
        }

        private void initPopup()
        {
            setContentView(AppResources.LayoutIds.game_role_select_layout);
            gameListView = (WrapContentGridView) findViewById(AppResources.ViewIds.game_list_view);
            roleListView = (WrapContentListView) findViewById(AppResources.ViewIds.role_list_view);
            tvTitle = (TextView) findViewById(AppResources.ViewIds.tv_title);

            ScrollView contentView = (ScrollView) findViewById(AppResources.ViewIds.content_view);
            LinearLayout.LayoutParams contentViewParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            // The scroll area takes the screen height minus 200dp. On a 1920px screen at density 3
            // that is 1920 − 600 = 1320px, and the empty view below gets 80dp less: 1320 − 240 =
            // 1080px.
            contentViewParams.height = DensityUtil.getScreenHeight(getContext()) - DensityUtil.dp2px(getContext(), 200);
            contentView.setLayoutParams(contentViewParams);

            FrameLayout.LayoutParams emptyContentViewParams = (FrameLayout.LayoutParams) findViewById(AppResources.ViewIds.empty_view_layout).getLayoutParams();
            emptyContentViewParams.height = contentViewParams.height - DensityUtil.dp2px(getContext(), 80);
            findViewById(AppResources.ViewIds.empty_view_layout).setLayoutParams(emptyContentViewParams);

            mPageHelper = new CFPageHelper(findViewById(AppResources.ViewIds.list_container), true);
            tvGameName = (TextView) findViewById(AppResources.ViewIds.tv_game_name);
            dividerGrid = findViewById(AppResources.ViewIds.divider_grid);
            dividerTitle = findViewById(AppResources.ViewIds.divider_title);
            // Hidden by default so that a single-game list shows roles only.
            gameListView.setVisibility(View.GONE);
            dividerGrid.setVisibility(View.GONE);

            Window window = getWindow();
            // The attributes are read before the CommonDialog setters run and written back after
            // them, so setAttributes runs last.
            WindowManager.LayoutParams windowParams = window.getAttributes();
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setGravity(Gravity.BOTTOM);
            setDimAcount(0.5f);
            window.setAttributes(windowParams);

            window.setWindowAnimations(AppResources.ThemeIds.gameselectani);

            addRole = (TextView) findViewById(AppResources.ViewIds.role_add);
            addRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToRoleManagerPage();
                }
            });
            // Only the logged-in user may manage roles, so the button is hidden when viewing
            // someone else.
            addRole.setVisibility(isSelf() ? View.VISIBLE : View.GONE);
        }

        public boolean isSelf() {
            return this.userId == AccountMgr.getInstance().getMyselfUserId();
        }

        /**
         * Opens account management for the game highlighted in the grid, or else for the first
         * selected gather sub-game. Any Throwable is logged instead of propagating out of the
         * click.
         */
        private void goToRoleManagerPage()
        {
            try {
                if (this.userId != AccountMgr.getInstance().getMyselfUserId()) {
                    TGTToast.showToast(getContext(), "暂不支持非登录账号!", Toast.LENGTH_SHORT);
                    return;
                }

                int gameId = 0;
                if (gameAdapter != null && gameAdapter.getSelectedGame() != null) {
                    gameId = gameAdapter.getSelectedGame().f_gameId;
                } else {
                    // With nothing selected and no gather sub-games there is no game id to open,
                    // so a toast is shown instead.
                    if (CollectionUtils.isEmpty(GameManager.getInstance().getSelectedGatherSubGameItems())) {
                        TGTToast.showToast(getContext(), "没有添加任何游戏", Toast.LENGTH_SHORT);
                        return;
                    }
                    gameId = GameManager.getInstance().getSelectedGatherSubGameItems().get(0).f_gameId;
                }
                AccountManageActivity2.start(getContext(), gameId);
            } catch (Throwable e) {
                TLog.printStackTrace(e);
            }
        }

        private void goToGameManagerPage() {
            // Opens the add-game page with an empty initial list.
            AddGameActivity.start(getContext(), new ArrayList());
        }

        public void setGameListView(final List<GameItem> gameItems, final HashMap<Integer, List<Role>> rolesByGame, final boolean selectFirst)
        {
            // The empty path turns the button into an add-game entry and, with selectFirst,
            // reports a null role so the page can clear its selection.
            if (CollectionUtils.isEmpty(gameItems))
            {
                showEmptyView("当前没有游戏角色，快来添加吧!");
                if (isSelf()) {
                    addRole.setText("添加游戏角色");
                    addRole.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToGameManagerPage();
                        }
                    });
                }

                if (selectFirst && onRoleSelectPopupListener != null)
                {
                    onRoleSelectPopupListener.onRoleSelected(null);
                }

                return;
            }

            // Restores the role-manager action, because an earlier empty load may have replaced
            // the button's text and listener.
            if (isSelf()) {
                addRole.setText("大小号管理");
                addRole.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToRoleManagerPage();
                    }
                });
            }

            showContentView();
            // With one game the grid and its divider stay hidden; showContentView has already made
            // the game name visible.
            if (gameItems.size() > 1)
            {
                gameListView.setVisibility(View.VISIBLE);
                dividerGrid.setVisibility(View.VISIBLE);
                tvGameName.setVisibility(View.VISIBLE);
            }
            // The adapter gets its own copy, so it does not hold the caller's list.
            List<GameItem> subGameItems = new ArrayList<>(gameItems);
            gameAdapter = new GameAdapter(getContext(), subGameItems, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The adapter's row click sets the selection before calling this listener, so
                    // getSelectedGame returns the tapped game.
                    GameItem selectItem = gameAdapter.getSelectedGame();
                    setSelectRoleByGameId(selectItem, rolesByGame.get(selectItem.f_gameId), selectFirst);
                }
            });
            gameListView.setAdapter(gameAdapter);
            // 选取游戏的逻辑
            GameItem selectedGameItem = null;
            // Prefers the preset role's game. For example, a preset role with f_gameId 1001
            // preselects game 1001 when GameManager knows it; otherwise the first listed game is
            // used.
            if (selectRole != null && selectRole.f_gameId > 0) {
                selectedGameItem = GameManager.getInstance().getGameItemById(selectRole.f_gameId);
            }
            if (selectedGameItem == null) {
                selectedGameItem = gameItems.get(0);
            }

            gameAdapter.setSelectedGame(selectedGameItem);
            // Assumes gameItems is non-empty, which the early return above guarantees.
            setSelectRoleByGameId(selectedGameItem, rolesByGame.get(selectedGameItem.f_gameId), selectFirst);
        }

        /**
         * Shows the game's name and loads its roles into the shared role adapter, auto-selecting a
         * role only as allowed below.
         */
        private void setSelectRoleByGameId(GameItem gameItem, List<Role> roles, boolean selectFirst)
        {
            if (gameItem.f_gameName != null) {
                tvGameName.setText(gameItem.f_gameName);
            }

            // Created once and reused across game switches. Its click forwards the adapter's
            // selection to the popup listener and then dismisses the dialog.
            if (roleAdapter == null) {
                roleAdapter = new RoleAdapter(getContext(), roles, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (onRoleSelectPopupListener != null) {
                            onRoleSelectPopupListener.onRoleSelected(roleAdapter.getSelectedRole());
                        }
                        dismiss();
                    }
                });
                roleListView.setAdapter(roleAdapter);
            }

            roleAdapter.setData(roles);
            // Auto-selects only while the adapter has no selection. After the user or an earlier
            // load picks a role, switching games just swaps the list, and the checkmark shows only
            // on a role with the same id.
            if (roleAdapter.getSelectedRole() == null) {
                if (selectFirst) {
                    // For example, with no preset role and roles [A, B], A becomes selectRole, the
                    // list marks A, and the listener receives A.
                    if (selectRole == null && !ListUtils.isEmpty(roles)) {
                        selectRole = roles.get(0);
                    }

                    roleAdapter.setSelectedRole(selectRole);
                    if (onRoleSelectPopupListener != null) {
                        onRoleSelectPopupListener.onRoleSelected(selectRole);
                    }
                }
            }
        }

        public Role getSelectRole()
        {
            return selectRole;
        }

        public void setOnRoleSelectPopupListener(RoleSelectListener onRoleSelectPopupListener)
        {
            this.onRoleSelectPopupListener = onRoleSelectPopupListener;
        }


        public static class RoleAdapter extends CommonListAdapter<Role>
        {
            /**
             * The row whose f_roleId equals this role's id shows the check mark.
             */
            private Role selectedRole;
            private View.OnClickListener roleClickListener;

            public RoleAdapter(Context context, List<Role> roes, View.OnClickListener clickListener)
            {
                super(context, roes, AppResources.LayoutIds.item_role_with_divider);
                this.roleClickListener = clickListener;
            }

            public void setSelectedRole(Role selectedRole)
            {
                this.selectedRole = selectedRole;
                notifyDataSetChanged();
            }

            public Role getSelectedRole()
            {
                return selectedRole;
            }

            @Override
            public void bindView(ViewHolder vh, final Role item, int position, int itemType, boolean isLast) {
                vh.setText(AppResources.ViewIds.tv_role_name, item.f_roleName);
                // Joins area, server and job with " | " and then cuts the trailing separator. For
                // example, area "S1" and job "Mage" give "S1 | Mage | ", which becomes "S1 |
                // Mage".
                StringBuffer stringBuffer = new StringBuffer("");
                if (!TextUtils.isEmpty(item.f_areaName))
                {
                    stringBuffer.append(item.f_areaName);
                    stringBuffer.append(" | ");
                }
                if (!TextUtils.isEmpty(item.f_serverName))
                {
                    stringBuffer.append(item.f_serverName);
                    stringBuffer.append(" | ");
                }
                if (!TextUtils.isEmpty(item.f_roleJob))
                {
                    stringBuffer.append(item.f_roleJob);
                    stringBuffer.append(" | ");
                }
                String desc = stringBuffer.toString();
                if (desc.length() > 0) {
                    desc = desc.substring(0, desc.length() - 3);
                }

                vh.setVisibility(AppResources.ViewIds.iv_main, item.f_isMainRole ? View.VISIBLE : View.GONE);
                if (TextUtils.isEmpty(desc))
                {
                    // When area, server and job are all empty, the role's own description is used,
                    // or an empty string.
                    desc = !TextUtils.isEmpty(item.f_roleDesc) ? item.f_roleDesc : "";
                }
                vh.setText(AppResources.ViewIds.tv_desc, desc != null ? desc :  "");
                // With no selection the id is 0, so the check mark shows only on a row whose role
                // id is 0.
                long selectRoleId = 0;
                if (selectedRole != null) {
                    selectRoleId = selectedRole.f_roleId;
                }
                vh.setVisibility(AppResources.ViewIds.cb_selected, item.f_roleId == selectRoleId ? View.VISIBLE : View.GONE);
                vh.getConvertView().setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Records the selection before the outer listener runs, so that listener's
                        // getSelectedRole returns this row's role.
                        setSelectedRole(item);
                        if (roleClickListener != null)
                        {
                            roleClickListener.onClick(v);
                        }
                    }
                });
            }
        }


        static class GameAdapter extends CommonListAdapter<GameItem> {
            private GameItem selectedGame;
            private View.OnClickListener gameClickListener;

            public GameItem getSelectedGame() {
                return selectedGame;
            }

            public GameAdapter(Context context, List<GameItem> games, View.OnClickListener clickListener)
            {
                super(context, games, AppResources.LayoutIds.game_item_layout);
                this.gameClickListener = clickListener;
            }

            public void setSelectedGame(GameItem selectedGame) {
                this.selectedGame = selectedGame;
                notifyDataSetChanged();
            }

            @Override
            public void bindView(ViewHolder vh, final GameItem item, int position, int itemType, boolean isLast) {
                vh.setText(AppResources.ViewIds.tv_game, item.f_gameName);
                // Selection is matched by game id rather than identity, so an item fetched
                // separately from GameManager still highlights the matching grid cell.
                vh.getView(AppResources.ViewIds.tv_game).setSelected(selectedGame != null && item.f_gameId == selectedGame.f_gameId);
                vh.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Same order as in the role list: the selection is stored first so the
                        // outer click handler reads the tapped game.
                        setSelectedGame(item);
                        if (gameClickListener != null)
                        {
                            gameClickListener.onClick(v);
                        }
                    }
                });
            }
        }
    }
}
