/*
 * Builds a game's discover page. The page has a header with the main role's card, an optional scan
 * button and a background image, and below it a DiscoverListView whose rows come from the selected
 * game's configuration. refreshData reads the selected game id and looks up the page's
 * HomePageFunction, then applies its hasScan and hasRole flags. It then runs loadGameFunctions,
 * which parses f_gameConfig into row maps for the adapter, and loadRoleForGame, which shows the
 * role card. A role card is first drawn from RoleCardManager's cache and then refreshed by a
 * RoleCardNetScene whose reply is applied on the UI thread. Storage events re-run the role or
 * function loading without new requests, and the gameItem field, set by the last load, is read by
 * click handlers and callbacks.
 */
package com.tencent.gamehelper.ui.discover;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleCardManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SimpleProtocolFileCache;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.netscene.GameButtonsScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleCardNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;
import com.tencent.gamehelper.ui.scannercode.ScannerCodeActivity;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TitleNavMenu;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscoverFragment extends BaseContentFragment implements View.OnClickListener, EventListener2 {
    private DiscoverListView listView;
    private DiscoverAdapter adapter;
    private EventRegistrar eventCenter;
    /**
     * Starts as an empty GameItem and is only ever replaced by non-null games from GameManager, so
     * onClick and the callbacks can read it before any game has loaded; both loadGameFunctions and
     * loadRoleForGame overwrite it.
     */
    private GameItem gameItem = new GameItem();
    /**
     * Placeholder options reused for every background load in showBackground.
     */
    private ImageOptions backgroundOptions = new ImageOptions().placeholder(AppResources.Drawable2.toolbox_bg);
    /**
     * Placeholder options for the role avatar loaded in showRoleCardJson.
     */
    protected ImageOptions avatarOptions = new ImageOptions().placeholder(AppResources.Drawable2.default_avatar_icon);
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are wired before the event registrations below, so a handled event already finds
        // listView and adapter set.
        View v = inflater.inflate(AppResources.LayoutIds.discover_layout, container, false);
        initViews(v);
        // A new registrar is made for each created view, and onDestroyView unregisters all of
        // these ids again.
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_STG_GAME_ADD, this);
        eventCenter.register(EventId.ON_STG_GAME_DEL, this);
        eventCenter.register(EventId.ON_STG_GAME_MOD, this);
        eventCenter.register(EventId.ON_STG_ROLE_ADD, this);
        eventCenter.register(EventId.ON_STG_ROLE_MOD, this);
        eventCenter.register(EventId.ON_STG_ROLE_DEL, this);
        eventCenter.register(EventId.ON_GAME_SELECT_CHANGED, this);
        return v;
    }

    /**
     * Connects the list to its header and adapter and routes clicks on the role avatar and the
     * scan icon to onClick.
     */
    private void initViews(View view) {
        listView = (DiscoverListView) view.findViewById(AppResources.ViewIds.scrollView);
        // The whole inflated root is passed as the header, because DiscoverListView looks up the
        // background image, arrow and avatar container inside it.
        listView.setHeaderView(view);
        adapter = new DiscoverAdapter(getActivity());
        listView.setDiscoverAdapter(adapter);
        view.findViewById(AppResources.ViewIds.dc_role_avatar).setOnClickListener(this);
        view.findViewById(AppResources.ViewIds.tgt_toolbox_iv_scanner).setOnClickListener(this);
        backgroundOptions.prefetch();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called here rather than in onCreateView because refreshData returns early while getView
        // is still null.
        refreshData();
    }

    @Override
    public void refreshData() {
        if (getView() == null) return;
        // TitleNavMenu is attached on each refresh, before the function check, so the title bar is
        // set up even when the page has no function.
        TitleNavMenu titleNavMenu = (TitleNavMenu) getView().findViewById(AppResources.ViewIds.tgt_title_nav_menu);
        titleNavMenu.attach(getActivity());
        // The selected game id comes from user config; together with pageIndex it picks this
        // page's HomePageFunction, and with no function the scanner, list and header keep their
        // current state.
        final int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        final HomePageFunction function = FragmentFactory.getInstance().getFunctionByButtonId(gameId, pageIndex);
        if (function == null) return;
        // Defaults when the keys are missing: scanner hidden (hasScan 0) and role header shown
        // (hasRole 1).
        int hasScan = 0;
        int hasRole = 1;
        try {
            hasScan = function.param.optInt("hasScan", 0);
            hasRole = function.param.optInt("hasRole", 1);
        } catch(Exception e) {}
        View scanner = getView().findViewById(AppResources.ViewIds.tgt_toolbox_iv_scanner);
        if (hasScan == 0) {
            scanner.setVisibility(View.GONE);
        }
        else {
            scanner.setVisibility(View.VISIBLE);
        }
        if (getView() != null) {
            if (function != null) {
                // request true also sends a GameButtonsScene for this game and page, while the
                // list is built at once from the stored config.
                loadGameFunctions(gameId, true);
                // The function's background icon is applied here, so the loop in loadGameFunctions
                // only sets the background from config when request is false.
                showBackground(function.backgroundIcon);
            }
            // hasRole 0 hides the whole role header and skips loading the role; any other value
            // shows it and loads the role with a network refresh.
            if (hasRole == 0) {
                getView().findViewById(AppResources.ViewIds.tgt_id_toolbox_header).setVisibility(View.GONE);
            }
            else {
                getView().findViewById(AppResources.ViewIds.tgt_id_toolbox_header).setVisibility(View.VISIBLE);
                if (function != null) {
                    loadRoleForGame(gameId, true);
                }
            }
        }
    }

    @Override
    protected void onVisibleShown() {
        // Each time the page becomes visible the role card is refreshed from the network for the
        // currently selected game, but the function list is not rebuilt.
        final int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        loadRoleForGame(gameId, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the registrations made in onCreateView so storage events no longer reach this
        // fragment after its view is gone, and stops the arrow animation.
        eventCenter.unregisterAll();
        listView.setArrowVisible(false);
    }

    private void showBackground(String background) {
        // Looked up in the activity rather than in getView; when no such view is found the call
        // does nothing.
        ImageView backgroundImage = (ImageView) getActivity().findViewById(AppResources.ViewIds.discover_background_image);
        if (backgroundImage != null) {
            ImageRequests.loadImageWithOptions(background, backgroundImage, backgroundOptions);
        }
    }

    private void loadGameFunctions(final int gameId, boolean request) {
        // Unknown game ids leave the list as it was, before layout or gameItem are touched.
        GameItem game = GameManager.getInstance().getGameItemById(gameId);
        if (game == null) {
            return;
        }

        HomePageFunction func = FragmentFactory.getInstance().getFunctionByButtonId(gameId, pageIndex);
        // Resets the list's height and row limits from the function's downRow and upRow before the
        // adapter data changes, so the next layout recalculates collapsed and expanded heights.
        listView.applyFunction(func);
        if (request) {
            GameButtonsScene scene = new GameButtonsScene(gameId, pageIndex);
            SceneCenter.getInstance().send(scene);
        }
        // gameItem is updated before parsing, so showFunctions passes this game to the adapter
        // even when the config turns out empty.
        gameItem = game;
        String gameConfig = gameItem.f_gameConfig;
        // f_gameConfig is read as a JSON object keyed by the page index as a string, e.g.
        // pageIndex 2 reads key "2", and a missing key gives an empty result; if the text is not a
        // JSON object the exception is swallowed and the raw string is kept, to be parsed as an
        // array below.
        if (gameConfig != null) {
            try {
                JSONObject configJson = new JSONObject(gameConfig);
                gameConfig = configJson.optString("" + pageIndex, "");
            } catch (Exception e) {}
        }
        else {
            gameConfig = "";
        }

        // No config for this page shows the empty state through showFunctions: list hidden,
        // progress shown and role header hidden.
        if (TextUtils.isEmpty(gameConfig)) {
            showFunctions(new ArrayList());
            return;
        }

        try {
            Resources resources = getActivity().getResources();
            int contentMargin = (int) resources.getDimension(AppResources.DimenIds.dc_content_ml);
            int right = (int) resources.getDimension(AppResources.DimenIds.dc_content_ml);
            int gridSpace = (int) resources.getDimension(AppResources.DimenIds.dc_grid_space);
            // Width of one of two grid columns: screen width minus both content margins and one
            // gap, halved. With a 1080 px screen, 30 px margins and a 20 px gap: (1080 - 30 - 30 -
            // 20) / 2 = 500.
            int itemWidth = (DeviceInfo.getInstance().getScreenSize()[0] - contentMargin - right - gridSpace)/2;

            List result = new ArrayList();
            // Collects every style 1 entry into a single row map, which ends up first in the
            // result.
            Map lastItem = new HashMap();
            JSONArray config = new JSONArray(gameConfig);
            for (int i = 0; i < config.length(); i++) {
                String configFuncJson = config.getString(i);
                final HomePageFunction configFunction = new HomePageFunction(configFuncJson);
                //如果还没有请求到网络数据,则用缓存的配置数据更新banner
                if (!request && i == 0) {
                    if (!TextUtils.isEmpty(configFunction.backgroundIcon)) {
                        showBackground(configFunction.backgroundIcon);
                    }
                }
                Map item = new HashMap();
                // Style 1 entries are appended to the shared lastItem's content list; the map is
                // created on the first one, so several style 1 entries anywhere in the array form
                // one row.
                if (configFunction.style == 1) {
                    if (lastItem.size() == 0) {
                        lastItem.put("style", configFunction.style);
                        lastItem.put("content", new ArrayList());
                    }
                    List list =  (List) lastItem.get("content");
                    list.add(configFunction);
                }
                else if (configFunction.style == 6) {
                    JSONArray children = configFunction.children;
                    List list = new ArrayList();
                    for (int j = 0; j < children.length(); j++) {
                        HomePageFunction child = new HomePageFunction(children.getString(j));
                        list.add(child);
                    }
                    int rowHeight = 0;
                    try {
                        // Cell height keeps the configured h:w ratio at column width, e.g. h 200,
                        // w 400 and itemWidth 500 give 250.
                        rowHeight = (int) (1.0f * configFunction.h / configFunction.w * itemWidth);
                    } catch (Exception e) {}

                    item.put("style", configFunction.style);
                    item.put("buttonId", configFunction.buttonId);
                    item.put("name", configFunction.name);
                    item.put("content", list);
                    item.put("height", rowHeight);
                    result.add(item);
                }
            }
            if (lastItem.size() > 0) {
                // The grouped style 1 row is placed before all style 6 rows, whatever their order
                // in the config.
                result.add(0, lastItem);
            }
            showFunctions(result);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the row maps to the adapter, or switches to the empty state when there are none; null
     * and an empty list are treated alike.
     */
    private void showFunctions(List functions) {
        if (getView() == null) return;
        if (functions != null && functions.size() > 0) {
            if (functions.size() > 0) {
                //第一行插入一个分割线
                Map divider = new HashMap();
                divider.put("style", 2);
                functions.add(0, divider);
            }
            getView().findViewById(AppResources.ViewIds.scrollView).setVisibility(View.VISIBLE);
            getView().findViewById(AppResources.ViewIds.content_progress).setVisibility(View.GONE);
            // The adapter gets the game stored in gameItem by the latest load together with the
            // rows.
            adapter.setData(gameItem, functions);
        }
        else {
            getView().findViewById(AppResources.ViewIds.scrollView).setVisibility(View.GONE);
            getView().findViewById(AppResources.ViewIds.content_progress).setVisibility(View.VISIBLE);
            // The empty state also hides the role header; refreshData shows it again afterwards
            // when hasRole is not 0, because it runs loadGameFunctions first.
            getView().findViewById(AppResources.ViewIds.tgt_id_toolbox_header).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the role area for gameId: the main role's card when the game has roles, otherwise the
     * add-role placeholder. request true forces a network refresh of the card; false uses the
     * cache unless no card is cached.
     */
    public void loadRoleForGame(int gameId, boolean request) {
        GameItem item = GameManager.getInstance().getGameItemById(gameId);
        // Returns early when the game is unknown or the view is gone, because every branch below
        // looks views up through getView.
        if (item == null || getView() == null) {
            return;
        }
        gameItem = item;
        if (item.f_role) {
            List<Role> roles = RoleManager.getInstance().getRolesByGameId(gameId);
            Role main = null;
            if (roles != null) {
                // If several roles carry f_isMainRole the last one in the list is used; with none,
                // main stays null and bindRole chooses between progress and placeholder.
                for (Role role : roles) {
                    if (role.f_isMainRole) {
                        main = role;
                    }
                }
            }
            getView().findViewById(AppResources.ViewIds.tgt_toolbox_rolecard_view).setVisibility(View.VISIBLE);
            bindRole(main, request);
        }
        else {
            showAddRolePlaceholder();
        }
    }

    /**
     * Fills the role area for role, which may be null.
     */
    private void bindRole(final Role role, boolean request) {
        if (gameItem != null) {
            View gameRole = getView().findViewById(AppResources.ViewIds.dc_role_info);
            View roleCardProgress = getView().findViewById(AppResources.ViewIds.role_frame_progress);
            View addRoleText = getView().findViewById(AppResources.ViewIds.dc_notice_text);
            View avatarImage = getView().findViewById(AppResources.ViewIds.dc_role_avatar);

            if (role == null) {
                // Without a main role, the progress view is shown until SimpleProtocolFileCache
                // reports that the chat role for this game has been fetched; after that the
                // add-role placeholder appears.
                if (!SimpleProtocolFileCache.getInstance().hasGetChatRole(gameItem.f_gameId)) {
                    gameRole.setVisibility(View.GONE);
                    roleCardProgress.setVisibility(View.VISIBLE);
                    addRoleText.setVisibility(View.GONE);
                    avatarImage.setVisibility(View.GONE);
                }
                else {
                    showAddRolePlaceholder();
                }
            }
            else {
                gameRole.setVisibility(View.VISIBLE);
                roleCardProgress.setVisibility(View.VISIBLE);
                addRoleText.setVisibility(View.GONE);

                RoleCard roleCard = RoleCardManager.getInstance().getRoleCardByRoleId(role.f_roleId, role.f_gameId);
                // A cached card with JSON is drawn at once so the header is not empty while the
                // network reply is pending.
                if (roleCard != null && !TextUtils.isEmpty(roleCard.f_jsonData)) {
                    showRoleCardJson(roleCard.f_jsonData);
                }

                // A request goes out when asked for or when no card is cached at all; a cached
                // card with empty JSON and request false sends nothing and leaves the progress
                // view showing.
                if (request || roleCard == null) {
                    RoleCardNetScene scene = new RoleCardNetScene(role.f_gameId, role.f_roleId, 0L, 4);
                    // The game id rides along as the scene object so the callback can compare it
                    // with gameItem at reply time.
                    scene.setObject(role.f_gameId);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errType, int errCode, String errMsg, final JSONObject resp, Object object) {
                            // The reply is applied only for an Integer object equal to the current
                            // game id, and views are touched only on the UI thread while an
                            // activity is attached.
                            if (errType == 0 && errCode == 0 && resp != null) {
                                if (object != null && object instanceof Integer) {
                                    final int gameId = ((Integer) object).intValue();
                                    if (gameItem != null && gameId == gameItem.f_gameId && getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showRoleCardJson(resp.toString());
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                    SceneCenter.getInstance().send(scene);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.ViewIds.tgt_toolbox_iv_scanner) {
            // Scanning is allowed only for f_gameType 0; other types get a toast instead.
            if (gameItem.f_gameType != 0) {
                showToast("只有PC游戏才支持扫码登录");
            }
            else {
                final List<Role> uins = RoleManager.getInstance().getAccountsByGameId(gameItem.f_gameId);
                // With no bound accounts for the game, a dialog offers to bind one and the scanner
                // is not opened.
                if (uins == null || uins.size() <= 0) {
                    final CustomDialogFragment customDialog = new CustomDialogFragment();
                    customDialog.setTitle("绑定账号提示");
                    customDialog.setMessage("扫码登录功能需要先绑定QQ账号");
                    customDialog.setRightText("绑定QQ帐号");
                    customDialog.setLeftText("看看其他的");
                    customDialog.setRightButtonColor(AppResources.ColorIds.r_btn_orange_orange);
                    customDialog.setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getView() != null) {
                                // Binding is started by clicking the header's no-role view
                                // programmatically, so this dialog relies on that view's own click
                                // handler.
                                getView().findViewById(AppResources.ViewIds.tgt_toolbox_tv_no_role).performClick();
                            }
                            customDialog.dismiss();
                        }
                    });
                    customDialog.show(getFragmentManager(), "bind_account_dialog");
                    return;
                }

                String gameAccount = UserConfigManager.getInstance().getString("key_current_selected_account_" + gameItem.f_gameId);
                // Uses the account saved for this game in user config, falling back to the first
                // bound account when none is saved.
                String uin = (TextUtils.isEmpty(gameAccount))? uins.get(0).f_uin : gameAccount;
                Intent intent = new Intent(getActivity(), ScannerCodeActivity.class);
                // ScannerCodeActivity receives the account under this key and the game id under
                // game_ID.
                intent.putExtra("com/tencent/gamehelper/account", uin);
                intent.putExtra("game_ID", gameItem.f_gameId);
                startActivity(intent);
                StatisticsReporter.reportScannerEntry();
            }
        }
        else if (id == AppResources.ViewIds.dc_role_avatar) {
            // Games without f_role that are not type 1 open the account page for that game id;
            // all others open it for the current game.
            if (!gameItem.f_role && gameItem.f_gameType != 1) {
                AccountManageActivity2.start(getActivity(), gameItem.f_gameId);
            }
            else {
                startActivity(new Intent(getActivity(), AccountManageActivity2.class));
            }
        }
    }

    @Override
    public void eventProc(EventId id, final Object data) {
        switch (id) {
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
                if (visibleHintEnabled && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (gameItem != null) {
                                // request false: the role area is redrawn from storage and the
                                // cached card, with a network request only when no card is cached.
                                loadRoleForGame(gameItem.f_gameId, false);
                            }
                        }
                    });
                }
                break;
            case ON_STG_GAME_MOD:
                if (visibleHintEnabled && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // data is cast to a List of GameItem; a failed cast or a null
                                // f_gameConfig on the matching item ends in the catch below.
                                for (GameItem item : (List<GameItem>) data) {
                                    if (gameItem != null && item.f_gameId == gameItem.f_gameId) {
                                        //如果游戏配置变化，需要重新加载gameboxFunction
                                        if (!item.f_gameConfig.equals(gameItem.f_gameConfig)) {
                                            loadGameFunctions(gameItem.f_gameId, false);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Renders a role card reply: empty json keeps the progress view; otherwise the avatar comes
     * from data.roleIcon and a new BaseRoleCardView bound to the whole json replaces the
     * container's children.
     */
    private void showRoleCardJson(String json) {
        try {
            View roleCardProgress = getView().findViewById(AppResources.ViewIds.role_frame_progress);
            if (TextUtils.isEmpty(json)) {
                roleCardProgress.setVisibility(View.VISIBLE);
            }
            else {
                ViewGroup roleInfoContainer = (ViewGroup) getView().findViewById(AppResources.ViewIds.dc_role_info);
                roleInfoContainer.setVisibility(View.VISIBLE);
                roleCardProgress.setVisibility(View.GONE);
                JSONObject resp = new JSONObject(json);
                // getJSONObject throws when "data" is absent, and the catch below then only prints
                // the trace.
                JSONObject data = resp.getJSONObject("data");
                String roleIcon = data.optString("roleIcon");
                ImageView roleIconImage = (ImageView) getView().findViewById(AppResources.ViewIds.dc_role_avatar);
                ImageRequests.loadImageWithOptions(roleIcon, roleIconImage,
                        avatarOptions);
                // Old card views are removed first, so a cached card followed by a network reply
                // never leaves two cards stacked.
                if (roleInfoContainer.getChildCount() > 0) {
                    roleInfoContainer.removeAllViews();
                }
                BaseRoleCardView roleCardView = BaseRoleCardView.create(gameItem.f_gameId, 2, getActivity());
                roleCardView.bindData(json, gameItem.f_gameId, 1, 0);
                roleInfoContainer.addView(roleCardView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the add-role state: card and progress hidden, the notice text shown and the avatar
     * replaced by the add-avatar drawable.
     */
    private void showAddRolePlaceholder() {
        View gameRole = getView().findViewById(AppResources.ViewIds.dc_role_info);
        View roleCardProgress = getView().findViewById(AppResources.ViewIds.role_frame_progress);
        View addRoleText = getView().findViewById(AppResources.ViewIds.dc_notice_text);
        ImageView avatarImage = (ImageView) getView().findViewById(AppResources.ViewIds.dc_role_avatar);

        gameRole.setVisibility(View.GONE);
        roleCardProgress.setVisibility(View.GONE);
        addRoleText.setVisibility(View.VISIBLE);
        avatarImage.setVisibility(View.VISIBLE);
        avatarImage.setImageResource(AppResources.Drawable2.discover_add_avatar);
    }
}
