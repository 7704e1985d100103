/*
 * Connects a home page fragment to HomePageModel. Load and friend actions go out through the
 * model, and each reply comes back through dispatchSceneResponse, which routes it by scene to a
 * handler. The handlers update the shared HomePageInfo and the per-game role data, then call the
 * fragment and the registered listeners, mostly from a Runnable posted to the main handler. A page
 * without a parent stores every reply in its HomePageInfo.sceneCache, so a child page can replay
 * the cached role list instead of requesting it. Listeners are set through the setters or
 * registerView before replies arrive, and release detaches the fragment and unregisters events.
 */
package com.tencent.gamehelper.ui.personhomepage.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.personcenter.club.data.ClubContactInfo;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.clipimage.ClipImageCallback;
import com.tencent.gamehelper.ui.clipimage.ClipImageDialog;
import com.tencent.gamehelper.ui.moment.model.MomentSummary;
import com.tencent.gamehelper.ui.personhomepage.AvatarManager;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.view.CfHomeOperateView;
import com.tencent.gamehelper.ui.personhomepage.model.HomePageModel;
import com.tencent.gamehelper.upload.ActionCallback;
import com.tencent.gamehelper.upload.RoleIconUploader;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class HomePagePresenter {

    /**
     * Becomes null after release, so every UI call below checks it first; late replies then skip
     * view work but still update homePageInfo.
     */
    protected HomePageBaseFragment fragment;
    /**
     * These listeners stay null until set, and each handler checks for null before calling one, so
     * a page can register only the ones it needs.
     */
    HomePageBaseFragment.StateListener refreshCallback;
    HomePageBaseFragment.ViewProvider pageCallback;
    HomePageBaseFragment.DataListener momentCallback;
    private HomePageBaseFragment.SimpleCallback loadCallback;
    HomePageBaseFragment.HomePageCallback dataListener;
    HomePageBaseFragment.HomePageInfoListener followListener;
    /**
     * Left null here and filled by subclasses; release unregisters all of its subscriptions when
     * it is set.
     */
    protected EventRegistrar eventSubscription;

    /**
     * Game ids the page shows. loadSelectedGames, initSelectedRoles and the role list reply add to
     * it; checkRoles, updateSelectedGames, resolveLoadFlag and ensureCurrentGameValid read it.
     */
    private List<Integer> selectedGameIds = new ArrayList<>();
    /**
     * GameItems in display order, rebuilt by updateSelectedGames with the clicked game first.
     */
    private List<GameItem> selectedGames = new ArrayList<>();
    /**
     * Roles per game id, filled by initSelectedRoles and the role list reply; getRolesByGame hands
     * out this same instance.
     */
    private SparseArray<List<Role>> rolesByGame = new SparseArray<>();
    /**
     * Reply handlers post their view work through this handler instead of touching the fragment on
     * the reply thread.
     */
    protected Handler mainHandler = GameEnv.getInstance().getHandler();
    /**
     * State for this page that the reply handlers fill; setHomePageInfo swaps the whole object,
     * and runnables that are already posted read whichever instance is current when they run.
     */
    protected HomePageInfo homePageInfo = new HomePageInfo();
	
    /**
     * The model is built with this presenter; every load method below goes through it.
     */
    private HomePageModel model = new HomePageModel(this);
    private CfHomeOperateView operateView;

    public HomePagePresenter(HomePageBaseFragment fragmemt) {
        this.fragment = fragmemt;
    }

    public void setRefreshCallback(HomePageBaseFragment.StateListener refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public void setPageCallback(HomePageBaseFragment.ViewProvider pageCallback) {
        this.pageCallback = pageCallback;
    }

    public HomePageBaseFragment.ViewProvider getPageCallback(){return pageCallback;}

    public void setMomentCallback(HomePageBaseFragment.DataListener momentCallback) {
        this.momentCallback = momentCallback;
    }

    public void setLoadCallback(HomePageBaseFragment.SimpleCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void setDataListener(HomePageBaseFragment.HomePageCallback routeCallback) {
        this.dataListener = routeCallback;
    }

    public void setFollowListener(HomePageBaseFragment.HomePageInfoListener followListener) {
        this.followListener = followListener;
    }

    /** Hands a page view the replies it listens to, by the listener types it implements. */
    public void registerView(Object view) {
        // Each check stands alone, so a view implementing several interfaces is registered for
        // each. ViewProvider and HomePageCallback are not matched here and need their own setters.
        if (view instanceof HomePageBaseFragment.StateListener) {
            setRefreshCallback((HomePageBaseFragment.StateListener) view);
        }
        if (view instanceof HomePageBaseFragment.DataListener) {
            setMomentCallback((HomePageBaseFragment.DataListener) view);
        }
        if (view instanceof HomePageBaseFragment.SimpleCallback) {
            setLoadCallback((HomePageBaseFragment.SimpleCallback) view);
        }
        if (view instanceof HomePageBaseFragment.HomePageInfoListener) {
            setFollowListener((HomePageBaseFragment.HomePageInfoListener) view);
        }
    }

    /**
     * Whether the game select row stays hidden: on the main screen's tab, or when the page has no
     * selected game other than gameId.
     */
    public boolean checkRoles(boolean fromMain, int gameId) {
        if (fromMain) {
            return true;
        }
        // Any id other than gameId makes the row visible. For example, ids [5, 5] with gameId 5
        // give true, [5, 7] give false, and an empty list gives true.
        for (int id : selectedGameIds) {
            if (id != gameId) {
                return false;
            }
        }
        return true;
    }

    /** The CF bottom operate view of the nickname header; PhotoNickNameView links it here. */
    public void setOperateView(CfHomeOperateView operateView) {
        this.operateView = operateView;
    }

    /**
     * Only the fragment and the event subscriptions are dropped; the listeners and the cached
     * state stay in place.
     */
    public void release() {
        if (fragment != null) {
            fragment = null;
        }
        if (eventSubscription != null) {
            eventSubscription.unregisterAll();
        }
    }

    public HomePageInfo getHomePageInfo() {
        return homePageInfo;
    }

    public void setHomePageInfo(HomePageInfo homePageInfo) {
        this.homePageInfo = homePageInfo;
    }

    public void loadHomePageData(long userId, long gameId) {
        // Avatars are requested only when the account's current game is not a CF-type gather game;
        // the home page load itself always runs.
        if (!GameManager.getInstance().isCFTypeGatherGame(AccountMgr.getInstance().getCurrentGameId())) {
            AvatarManager avatarManager = new AvatarManager(userId + "");
            avatarManager.requestAvatars();
        }

        model.loadHomePage(userId,gameId);
    }

    /**
     * A userId of zero or less skips both the avatar request and the role home page load.
     */
    public void loadRoleHomePage(long userId, int selectedGameId) {
        if (userId > 0) {
            AvatarManager avatarManager = new AvatarManager(userId + "");
            avatarManager.requestAvatars();
            model.loadRoleHomePage(userId, selectedGameId);
        }
    }

    public HomePageBaseFragment getFragment() {
        return fragment;
    }

    /**
     * With none or one selected game there is nothing to choose, so the list is ready at once and
     * selectedGameIds is left untouched. With two or more, the ids are replaced and the list waits
     * for updateSelectedGames; for example [3, 8] gives ids [3, 8] with gameListReady false.
     */
    public void loadSelectedGames() {
        List<Integer> selectedGames = GameManager.getInstance().getSelectedGameIdList();
        if (selectedGames == null || selectedGames.size() <= 1) {
            homePageInfo.gameListReady = true;
        } else {
            homePageInfo.gameListReady = false;
            selectedGameIds.clear();
            selectedGameIds.addAll(selectedGames);
        }
    }

    /**
     * The crop path must be set on the dialog before the result is forwarded; bundle is read only
     * when dialog is non-null, so a null bundle matters only then.
     */
    public void onCropResult(ClipImageDialog dialog, Bundle bundle, int requestCode, int resultCode, Intent data) {
        if (dialog != null) {
            dialog.setResultPath(bundle.getString("KEY_CROP_IMAGE_RESULT_PATH"));
            dialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Outside the MSF case, games are taken in the global order and filtered by selectedGameIds,
     * and the clicked game is then moved to the front. For example, order [A(1), B(2), C(3)] with
     * ids [3, 1] and click 3 gives [A, C], then [C, A]. In the MSF case the list holds just the
     * looked-up game. The method always returns true and marks the list ready.
     */
    public boolean updateSelectedGames(boolean isClickMSFGame, int clickGameId) {
        if (!isClickMSFGame) {
            List<GameItem> gameItems = GameManager.getInstance().getAllGameByOrder();
            List<GameItem> adapterData = new ArrayList<>();

            for (GameItem game : gameItems) {
                // Every matching id adds the game, so a repeated id in selectedGameIds adds the
                // same game twice.
                for (int gameId : selectedGameIds) {
                    if (game.f_gameId == gameId) {
                        adapterData.add(game);
                    }
                }
            }

            selectedGames.clear();
            selectedGames.addAll(adapterData);
            // The move happens on a copy because removing from selectedGames while iterating it
            // would throw ConcurrentModificationException.
            List<GameItem> tab = new ArrayList<>(selectedGames);
            for (GameItem game : selectedGames) {
                if (game.f_gameId == clickGameId) {
                    tab.remove(game);
                    tab.add(0, game);
                    break;
                }
            }
            selectedGames.clear();
            selectedGames.addAll(tab);

        } else {
            GameItem game = GameManager.getInstance().getGameItemById(clickGameId);
            selectedGames.clear();
            selectedGames.add(game);
        }

        homePageInfo.gameListReady = true;
        return true;
    }

    /**
     * The fragment gets a home-page flag resolved from the current state; refreshFragment below
     * passes a flag the caller already chose.
     */
    public void refreshHomePage(boolean isClickMSFGage) {
        boolean isHomePage = resolveLoadFlag(isClickMSFGage);

        if (fragment != null) {
            fragment.onHomePageRefresh(isHomePage, isClickMSFGage);
        }
    }

    /**
     * A page marked useFixedHomePage keeps its stored isHomePage. Otherwise model.checkHomePage
     * decides, using the global selected game list after an MSF click and this presenter's own ids
     * in every other case.
     */
    private boolean resolveLoadFlag(boolean isClickMSFGage) {
        boolean isHomePage = true;

        if (!homePageInfo.useFixedHomePage) {
            if (isClickMSFGage) {
                // This local deliberately shadows the field, so the MSF path ignores the ids this
                // presenter keeps.
                List<Integer> selectedGameIds = GameManager.getInstance().getSelectedGameIdList();
                isHomePage = model.checkHomePage(selectedGameIds);
            } else {
                isHomePage= model.checkHomePage(selectedGameIds);
            }
        } else {
            isHomePage = homePageInfo.isHomePage;
        }
        return isHomePage;
    }

    public void showMoment(MomentSummary momentInfo) {
        if (fragment != null) {
            fragment.dispatchEvent(momentInfo);
        }
    }

    public void refreshFragment(boolean isHomePage, boolean isClickMSFGage) {
        if (fragment != null) {
            fragment.onHomePageRefresh(isHomePage, isClickMSFGage);
        }
    }

    /**
     * A child page first tries to replay the parent's cached role list reply. Any missing link, a
     * list shorter than five entries, or an exception while casting the entries falls through to a
     * fresh model request.
     */
    public void loadCachedData(long userId) {
        try {
            if (fragment != null && fragment.hasParent() && fragment.getParentHomePage() != null && fragment.getParentHomePage().getHomePageInfo() != null) {
                HomePageInfo homePageInfo = fragment.getParentHomePage().getHomePageInfo();
                if (homePageInfo.sceneCache!= null && homePageInfo.sceneCache.containsKey(HomePageModel.HomePageScene.GAME_ALL_ROLE_LIST)) {
                    List<Object> data = homePageInfo.sceneCache.get(HomePageModel.HomePageScene.GAME_ALL_ROLE_LIST);
                    // The entries follow the order dispatchSceneResponse stores them in: reqCode,
                    // errCode, tips, data, extra. The replay comes from a page with a parent, so
                    // it is not cached a second time.
                    if (data.size() >= 5) {
                        dispatchSceneResponse((int)data.get(0), (int)data.get(1), (String)data.get(2), (JSONObject)data.get(3), data.get(4), HomePageModel.HomePageScene.GAME_ALL_ROLE_LIST);
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            // fall through and load the role list from the model
        }
        model.loadGameRoleList(userId);
    }
	
    public SparseArray<List<Role>> getRolesByGame() {
        return rolesByGame;
    }

    public void clearSelectedGames() {
        selectedGameIds.clear();
    }

    /**
     * After clipping, the image is uploaded with extraInfo. The upload outcome is reported by
     * type: 10001 and 10002 each have their own success and failure reports, and any other type
     * reports nothing.
     */
    public ClipImageCallback createCropCallback(final Context context, final String extraInfo) {
        ClipImageCallback mCropImageCallback = new ClipImageCallback() {
            @Override
            public void onClipped(final int type, String imagePath) {
                RoleIconUploader uploader = new RoleIconUploader(context, imagePath, extraInfo);
                uploader.setCallback(new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        if (fragment != null) {
                            // The success toast text comes from parsing extraInfo, not from the
                            // upload response, which onResponse ignores.
                            fragment.showToast(JsonUtil.parseJson(extraInfo));
                        }
                        if (type == 10001) {
                            StatisticsReporter.reportRoleIconUploadSuccess();
                        } else if (type == 10002) {
                            StatisticsReporter.reportPhotoUploadSuccess();
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (type == 10001) {
                            StatisticsReporter.reportRoleIconUploadFail();
                        } else if (type == 10002) {
                            StatisticsReporter.reportPhotoUploadFail();
                        }
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                    }
                });
                uploader.start();
            }
        };
        return mCropImageCallback;
    }

    private void notifyFragmentLoading(boolean isloading) {
        if (fragment != null) {
            fragment.setLoading(isloading);
        }
    }

    /**
     * On attach, the loading state is shown only if the fragment's own HomePageInfo asks for it;
     * on detach, it is always cleared.
     */
    public void updateFragmentState(boolean isAttached) {
        if (fragment != null) {
            if (isAttached) {
                if (fragment.getHomePageInfo().showLoading) {
                    notifyFragmentLoading(true);
                }
            } else {
                notifyFragmentLoading(false);
            }
        }
    }

    public void clearCache() {
        model.clearCache();
    }

    /**
     * A null or empty tip shows nothing, but the request is sent in either case. The friend-action
     * methods below follow the same pattern.
     */
    public void applyFriendRequest(long actorId, long gameId, long gameRoleId, String addGameFriendTips) {
        if (!TextUtils.isEmpty(addGameFriendTips)) {
            if (fragment != null) {
                fragment.displayMessage(addGameFriendTips);
            }
        }
        model.addGameFriend(actorId, gameId, gameRoleId);
    }

    public void removeFriend(long userId, String tips) {
        if (!TextUtils.isEmpty(tips)) {
            if (fragment != null) {
                fragment.displayMessage(tips);
            }
        }
        model.removeFriend(userId);
    }

    public void removeGameFriend(long actorId, long gameId, String tips) {
        if (!TextUtils.isEmpty(tips)) {
            if (fragment != null) {
                fragment.displayMessage(tips);
            }
        }
        model.removeGameFriend(actorId, gameId);
    }

    public void addToBlacklist(long userId, String tips) {
        if (!TextUtils.isEmpty(tips)) {
            if (fragment != null) {
                fragment.displayMessage(tips);
            }
        }
        model.addToBlacklist(userId);
        // The event is posted as soon as the request starts, before any reply, so listeners cannot
        // tell whether it succeeded.
        EventCenter.getInstance().post(EventId.ON_ADD_FRIEND_TO_BLACKLIST, (Object) null);
    }

    public void removeFromBlacklist(long userId, String tips, NetSceneCallback delFriendCallback){
        if (!TextUtils.isEmpty(tips)) {
            if (fragment != null) {
                fragment.displayMessage(tips);
            }
        }
        // The callback goes to the model untouched and may be null, as removeFromBlacklistDefault
        // passes. The event below, like the blacklist add, fires before the reply.
        model.removeFromBlacklist(userId, delFriendCallback);
        EventCenter.getInstance().post(EventId.ON_DEL_FRIEND_FROM_BLACKLIST, (Object) null);
    }

    public void removeFromBlacklistDefault(long userId, String tips) {
        removeFromBlacklist(userId, tips, null);
    }

    public void updateRoleState(int userId, long roleId, int roleSystem) {
        model.updateRoleState(userId, roleId, roleSystem);
    }

    public void clearRoleState(int userId, long roleId, int roleSystem) {
        model.clearRoleState(userId, roleId, roleSystem);
    }

    /**
     * Returns the live list, and the setter stores the given list itself, so changes on either
     * side show up in both.
     */
    public List<Integer> getSelectedGameIds() {
        return selectedGameIds;
    }

    public void setSelectedGameIds(List<Integer> selectedGameIds) {
        this.selectedGameIds = selectedGameIds;
    }

    public List<GameItem> getSelectedGames() {
        return selectedGames;
    }

    /**
     * All scene replies enter here. The cache is written only by a page without a parent whose
     * fragment has a HomePageInfo, and it goes into the fragment's info, not necessarily this
     * presenter's field. A later reply for the same scene replaces the earlier one. Scenes without
     * a case are cached and otherwise ignored.
     */
    public void dispatchSceneResponse(int reqCode, int errCode, String tips, JSONObject data, Object extra, HomePageModel.HomePageScene scene) {
        // a top-level page keeps the response so that its child pages can reuse it
        if (fragment != null && !fragment.hasParent() && fragment.getHomePageInfo() != null) {
            List<Object> response = new ArrayList<>();
            response.add(reqCode);
            response.add(errCode);
            response.add(tips);
            response.add(data);
            response.add(extra);
            fragment.getHomePageInfo().sceneCache.put(scene, response);
        }
        switch (scene) {
            case USER_INFO:
                handleUserInfoResponse(reqCode, errCode, tips, data, extra);
                break;
            case GAME_ALL_ROLE_LIST:
                handleGameRoleListResponse(reqCode, errCode, tips, data, extra);
                break;
            case ADD_FRIEND:
                handleFollowResponse(reqCode, errCode, tips, data, extra);
                break;
            case DEL_BLACLLIST:
                handleFriendStateResponse(reqCode, errCode, tips, data, extra);
                break;
            case USER_STRANGER:
                handleStrangerResponse(reqCode, errCode, tips, data, extra);
                break;
            case LAST_MOMENT:
                handleMomentResponse(reqCode, errCode, tips, data, extra);
                break;
            case TWO_DIMENSION:
                handleTwoDimensionResponse(reqCode, errCode, tips, data, extra);
                break;
            case LAST_FEED:
                handleLastFeedResponse(reqCode, errCode, tips, data, extra);
                break;
            case ADD_GAME_FRIEND:
                handleAddGameFriendResponse(reqCode, errCode, tips, data, extra);
                break;
            case ADD_BLACKLIST:
                handleAddBlacklistResponse(reqCode, errCode, tips, data, extra);
                break;
            case DEL_FRIEND:
                handleDelFriendResponse(reqCode, errCode, tips, data, extra);
                break;
            default:
                break;
        }
    }

    /**
     * Parsing runs on the calling thread before the post. A successful reply without a "data"
     * object returns early and posts nothing, so no listener hears of it. Every other reply posts
     * the view work below.
     */
    private void handleUserInfoResponse(final int reqCode, final int errCode, final String tips, final JSONObject data, final Object extra) {
        if (reqCode == 0 && errCode == 0) {
            if (data == null || data.optJSONObject("data") == null) {
                return;
            }
            JSONObject userInfo = data.optJSONObject("data");
            homePageInfo.tips = userInfo.optString("tips");
            homePageInfo.canChat = userInfo.optBoolean("canChat");
            homePageInfo.bgPic = userInfo.optString("bgPic");
            homePageInfo.canAdd = userInfo.optBoolean("canAdd");
            homePageInfo.setUserTags(userInfo.optJSONArray("userTag"));
            homePageInfo.userId = JsonUtil.optLong(userInfo, "userId");
            homePageInfo.noMixId = userInfo.optLong("noMixId");

            // hasMenu follows the presence of the key, not its value, so an empty menuList string
            // still sets it to true.
            if (userInfo.has("menuList")) {
                homePageInfo.hasMenu = true;
                homePageInfo.menuList = userInfo.optString("menuList");
            } else {
                homePageInfo.hasMenu = false;
            }
            // When club is 1, the club info string is parsed with this user's id, and a stat event
            // carrying the club id is reported.
            if (userInfo.optInt("club") == 1) {
                String club = userInfo.optString("clubInfo");
                ClubContactInfo clubContactInfo = ClubContactInfo.parseOwerInfo(club, homePageInfo.userId);
                long clubId = clubContactInfo.cludid;
                Properties inVal = new Properties();
                inVal.put("clubId", clubId);
                StatReporter.reportEvent("700", "25000", inVal);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reqCode == 0 && errCode == 0) {
                    if (fragment != null) {
                        // The child page receives the tips only when one exists; the title,
                        // vest-role mode and raw JSON still go to this fragment.
                        if (fragment.getChildFragment() != null) {
                            fragment.getChildFragment().setTips(homePageInfo.tips);
                        }
                        fragment.resolveTitle();
                        fragment.setVestRoleMode(homePageInfo.homePageType == HomePageBaseFragment.HomePageType.VESTROLE);
                        fragment.onResponseJson(data);
                    }
                    if (refreshCallback != null) {
                        refreshCallback.onReady();
                    }
                    if (dataListener != null) {
                        dataListener.onInfoLoaded(homePageInfo);
                        dataListener.setInfoLoaded(true);
                    }
                    if (followListener != null) {
                        followListener.onInfoUpdated(homePageInfo);
                    }
                    EventCenter.getInstance().post(EventId.ON_HOMEPAGE_TAB_DATA_CHANGE, homePageInfo.userId);
                } else {
                    // Error codes are handled as listed: -30098 skips the toast, -30407 finishes
                    // the activity, and -39002 asks refreshCallback to reload after 300 ms. Every
                    // other failure just shows the tips toast, which is silent while userId is 0.
                    if (errCode != -30098) {
                        showErrorToast(tips);
                    }
                    if (errCode == -30407) {
                        if (fragment != null) {
                            fragment.finishActivity();
                        }
                    } else if (errCode == -39002) {
                        ThreadPool.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshCallback != null) {
                                    refreshCallback.onReload();
                                }
                            }
                        },300);
                    }
                }
            }
        });
    }

    /**
     * Builds a single-role list for the page's game, copying the stored contact's role fields, or
     * only homePageInfo.roleId when no contact is stored. The game id is appended even if it is
     * already present, and the current game is then checked against the list before progress is
     * shown.
     */
    public void initSelectedRoles() {
        Contact storeContact = ContactManager.getInstance().getContact(homePageInfo.contactId);
        selectedGameIds.add(homePageInfo.gameId);
        List<Role> roles = new ArrayList<>();
        RoleModel role = new RoleModel();

        if (storeContact != null) {
            role.f_newOriginalRoleId = storeContact.f_newOriginalRoleId;
            role.f_accountType = storeContact.f_accountType;
            role.f_roleId = storeContact.f_roleId;
            role.f_roleName = storeContact.f_roleName;
            role.f_roleIcon = storeContact.f_roleIcon;
            roles.add(role);
        } else {
            role.f_roleId = homePageInfo.roleId;
            roles.add(role);
        }

        rolesByGame.put(homePageInfo.gameId, roles);
        ensureCurrentGameValid(selectedGameIds);
        setFragmentProgress(true);
    }

    /**
     * The "data" object maps game-id keys to role arrays, so each key must parse as an integer.
     * Games that pass isRoleVisible are added to selectedGameIds and get their roles; others are
     * skipped.
     */
    private void handleGameRoleListResponse(final int reqCode, final int errCode, final String tips, final JSONObject data, final Object extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reqCode == 0 && errCode == 0) {
                    if (data != null && data.optJSONObject("data") != null) {
                        JSONObject json = data.optJSONObject("data");
                        Iterator<String> iterator = json.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            int gameId = Integer.parseInt(key);
                            if (isRoleVisible(gameId)) {
                                selectedGameIds.add(gameId);
                                JSONArray roleList = json.optJSONArray(key);
                                List<Role> roles = new ArrayList<>();
                                for (int i = 0; i < roleList.length(); i++) {
                                    JSONObject roleEntity = roleList.optJSONObject(i);
                                    if (roleEntity == null) {
                                        continue;
                                    }
                                    RoleModel role = RoleModel.getRoleModelFromContact(roleEntity);
                                    // The first role of each game becomes its main role; null
                                    // entries are skipped without shifting that index.
                                    if (i == 0) {
                                        role.f_isMainRole = true;
                                    }
                                    JSONArray roleText = roleEntity.optJSONArray("roleText");
                                    List<String> roleTextArray = new ArrayList<>();
                                    // Starts with an empty array so that a role without roleText
                                    // still ends with a zero-length array; toArray then sizes the
                                    // result to the list.
                                    role.roleTextArray = new String[0];
                                    if (roleText != null) {
                                        for (int j = 0; j < roleText.length(); j++) {
                                            roleTextArray.add(roleText.optString(j));
                                        }
                                    }
                                    role.roleTextArray = roleTextArray.toArray(role.roleTextArray);
                                    roles.add(role);
                                }
                                rolesByGame.put(gameId, roles);
                            }
                        }
                    }
                } else {
                    // Marks the failure on the page state; the steps below still run, so the page
                    // refreshes with whatever games it already had.
                    homePageInfo.roleListFailed = true;
                    showErrorToast(tips);
                }

                // These steps run after success or failure alike. Progress is shown while the
                // fragment has not loaded; once it has, loadCallback is told instead.
                ensureCurrentGameValid(selectedGameIds);
                refreshHomePage(false);
                if (fragment != null) {
                    if (!fragment.isLoaded()) {
                        setFragmentProgress(true);
                    } else if (loadCallback != null) {
                        loadCallback.onAction();
                    }
                }
            }
        });
    }

    private void showErrorToast(String tips) {
        if (hasValidUser()) {
            TGTToast.showToast(tips, 0);
        }
    }

    /**
     * A userId of 0 means the page has no user yet (none from the intent or the user info reply),
     * and error toasts stay silent until it has one.
     */
    private boolean hasValidUser() {
        return homePageInfo.userId != 0;
    }

    /**
     * A child page copies both ids from its parent and ignores gameID. A top-level page uses
     * gameID, or the stored current-game config when gameID is 0, and its current game starts
     * equal to that id.
     */
    public void selectGame(int gameID) {
        if (fragment != null && fragment.hasParent() && fragment.getParentHomePage() != null) {
            // a child page takes its games from the parent page
            homePageInfo.gameId = fragment.getParentHomePage().getHomePageInfo().gameId;
            homePageInfo.currentGameId = fragment.getParentHomePage().getHomePageInfo().currentGameId;
        } else {
            if (gameID == 0) {
                homePageInfo.gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
            } else {
                homePageInfo.gameId = gameID;
            }

            homePageInfo.currentGameId = homePageInfo.gameId;
        }
    }

    /**
     * A current game missing from the list moves to the first selected id, unless it is a gather
     * game. For example, current 9 with list [3, 5] becomes 3. An empty list leaves the current
     * game unchanged.
     */
    private void ensureCurrentGameValid(List<Integer> selectedGameIds) {
        boolean isInSelectedGames = false;
        for (int gameID : selectedGameIds) {
            if (gameID == homePageInfo.currentGameId) {
                isInSelectedGames = true;
                break;
            }
        }

        if ((!GameManager.getInstance().isGatherGame(homePageInfo.currentGameId)) && (!isInSelectedGames)) {
            if (selectedGameIds.size() > 0) {
                homePageInfo.currentGameId = selectedGameIds.get(0);
            }
        }
    }

    /**
     * Every game passes unless onlyCurrentGame is set; when it is, only the current game passes.
     */
    private boolean isRoleVisible(int gameId) {
        if (!homePageInfo.onlyCurrentGame || gameId == homePageInfo.currentGameId) {
            return true;
        }

        return false;
    }

    public void setFragmentProgress(boolean isvisible) {
        if (fragment != null) {
            fragment.setProgressVisible(isvisible);
        }
    }

    public void showEmptyState() {
        if (fragment != null) {
            fragment.showEmptyState();
        }
    }

    public void hideEmptyState() {
        if (fragment != null) {
            fragment.hideEmptyState();
        }
    }

    /**
     * The loading dialog is hidden before the result is checked. On success, the toast uses the
     * server's "tip" or a default whose wording depends on whether extra is Boolean true. An event
     * with follow 1 is posted. canChat and canAdd are updated only for the keys present, and the
     * listener is notified only when a "data" object came back.
     */
    private void handleFollowResponse(final int reqCode, final int errCode, final String tips, final JSONObject data, final Object extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment != null) {
                    fragment.hideLoadingDialog();
                }
                if (reqCode == 0 && errCode == 0) {
                    StatisticsReporter.reportAddFriendSuccess();
                    boolean isGameFriend = false;
                    if (extra != null && extra instanceof Boolean) {
                        isGameFriend = (Boolean) extra;
                    }

                    String toast = "";
                    if (data != null && data.optJSONObject("data") != null) {
                        JSONObject userInfo = data.optJSONObject("data");
                        toast = userInfo.optString("tip");
                    }

                    if (TextUtils.isEmpty(toast)) {
                        if (isGameFriend) {
                            toast = "社区好友添加成功\n游戏好友已发送申请";
                        } else {
                            toast = "社区好友添加成功";
                        }
                    }
                    // notify listeners that the follow state changed
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("follow", 1);
                        // A child page reports its parent's user id, so listeners see the user
                        // shown by the parent page.
                        HomePageInfo homePageInfo1 = homePageInfo;
                        if (HomePagePresenter.this.fragment != null && HomePagePresenter.this.fragment.hasParent() && HomePagePresenter.this.fragment.getParentHomePage() != null) {
                            homePageInfo1 = HomePagePresenter.this.fragment.getParentHomePage().getHomePageInfo();
                        }
                        if (homePageInfo1 != null) {
                            jsonObject.put("userId", homePageInfo1.userId);
                        }
                        EventCenter.getInstance().post(EventId.ON_INFO_FOLLOW_USER_CHANGE, jsonObject);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    TGTToast.showCenterPicToast(toast);

                    if (data != null && data.optJSONObject("data") != null) {
                        JSONObject addFollowResponse = data.optJSONObject("data");
                        if (addFollowResponse != null) {
                            if (addFollowResponse.has("canChat")) {
                                homePageInfo.canChat = addFollowResponse.optBoolean("canChat");
                            }

                            if (addFollowResponse.has("canAdd")) {
                                homePageInfo.canAdd = addFollowResponse.optBoolean("canAdd");
                            }
                        }
                        boolean canAddGameFriend = false;

                        RoleModel roleModel = null;
                        if (fragment != null) {
                            roleModel = fragment.getRoleModel();
                        }
                        if (roleModel != null) {
                            canAddGameFriend = roleModel.mCanAddGameFriend;
                        }

                        if (followListener != null) {
                            followListener.onInfoUpdatedAnimated(homePageInfo, canAddGameFriend);
                        }
                    }
                } else {
                    TGTToast.showToast(tips, 0);
                }
            }
        });
    }

    /**
     * Runs on the calling thread with no post. On success the page is reloaded for the account's
     * current game, or 0 when there is none, and the loading dialog stays up on this path.
     */
    private void handleFriendStateResponse(final int reqCode, final int errCode, final String tips, final JSONObject data, final Object extra) {
        if (reqCode == 0 && errCode == 0) {
            if (data != null) {
                JSONObject friendState = data.optJSONObject("data");
                if (friendState != null) {
                    if (friendState.has("canChat")) {
                        this.homePageInfo.canChat = friendState.optBoolean("canChat");
                    }

                    if (friendState.has("canAdd")) {
                        this.homePageInfo.canAdd = friendState.optBoolean("canAdd");
                    }
                }
            }
            int accountGameID = 0;
            if (AccountMgr.getInstance().getCurrentGameInfo() != null) {
                accountGameID = AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
            }
            model.reloadHomePage(accountGameID, homePageInfo);
        } else {
            if (fragment != null) {
                fragment.hideLoadingDialog();
            }
            TGTToast.showToast(tips, 0);
        }
    }

    /**
     * The loading dialog is hidden on the calling thread. The codes are not checked; only an extra
     * that is a HomePageInfo triggers the friend-state refresh.
     */
    private void handleStrangerResponse(final int reqCode, final int errCode, final String tips, final JSONObject data, final Object extra){
        if (this.fragment != null) {
            this.fragment.hideLoadingDialog();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                    if (extra != null && extra instanceof HomePageInfo) {
                        refreshAppFriendState();
                    }

            }
        });
    }

    /**
     * Needs both user ids above zero. Friend wins over stranger, and when neither holds, the page
     * type is left as is and no listener is called.
     */
    private void refreshAppFriendState() {
        if (homePageInfo.userId > 0 && homePageInfo.friendUserId > 0) {
            boolean isAppFriend = AppFriendShipManager.getInstance().isAppFriend(homePageInfo.userId, homePageInfo.friendUserId);
            boolean isAppStranger = AppFriendShipManager.getInstance().isAppStranger(homePageInfo.userId, homePageInfo.friendUserId);

            if (isAppFriend) {
                homePageInfo.homePageType = HomePageBaseFragment.HomePageType.APPFRIEND;
                if (followListener != null) {
                    followListener.onInfoUpdated(homePageInfo);
                }
            } else if (isAppStranger) {
                homePageInfo.homePageType = HomePageBaseFragment.HomePageType.STRANGER;
                if (followListener != null) {
                    followListener.onInfoUpdated(homePageInfo);
                }
            }
        }
    }

    /**
     * The moment loading is hidden whatever the result. The parsed summary gets the open, tips,
     * unread and new-feed fields from the outer "data" object, and failures toast only once a user
     * is known.
     */
    private void handleMomentResponse(final int reqCode, final int errCode, final String tips, final JSONObject data, final Object extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment != null) {
                    fragment.hideMomentLoading();
                }

                if (reqCode == 0 && errCode == 0) {
                    if (data != null && data.optJSONObject("data") != null) {
                        JSONObject momentInfo = data.optJSONObject("data");
                        MomentSummary moment = MomentSummary.parse(momentInfo.optJSONObject("moment"));
                        moment.isOpen = momentInfo.optInt("isOpen");
                        moment.tips = momentInfo.optString("tips");
                        moment.unreadNum = momentInfo.optInt("unreadNum");
                        moment.hasNewFeed = momentInfo.optInt("hasNewFeed");

                        if (momentCallback != null) {
                            momentCallback.onMomentChanged(moment);
                        }
                    }
                } else {
                    showErrorToast(tips);
                }
            }
        });
    }

    /**
     * Handles the reply exactly as handleMomentResponse does, for the last-feed scene.
     */
    private void handleLastFeedResponse(final int reqCode, final int errCode, final String tips, final JSONObject data, final Object extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment != null) {
                    fragment.hideMomentLoading();
                }

                if (reqCode == 0 && errCode == 0) {
                    if (data != null && data.optJSONObject("data") != null) {
                        JSONObject momentInfo = data.optJSONObject("data");
                        MomentSummary moment = MomentSummary.parse(momentInfo.optJSONObject("moment"));
                        moment.isOpen = momentInfo.optInt("isOpen");
                        moment.tips = momentInfo.optString("tips");
                        moment.unreadNum = momentInfo.optInt("unreadNum");
                        moment.hasNewFeed = momentInfo.optInt("hasNewFeed");

                        if (momentCallback != null) {
                            momentCallback.onMomentChanged(moment);
                        }
                    }
                } else {
                    showErrorToast(tips);
                }
            }
        });
    }

    /**
     * Here "data" is read as a string, not an object. An empty string shows nothing, and a failed
     * reply shows no message at all.
     */
    private void handleTwoDimensionResponse(final int reqCode, final int errCode, final String tips, final JSONObject data, final Object extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reqCode == 0 && errCode == 0) {
                    String barCode = data.optString("data");
                    if (!TextUtils.isEmpty(barCode)) {
                        if (fragment != null) {
                            fragment.showQrCode(barCode);
                        }
                    }
                }
            }
        });
    }

    /**
     * The listener is updated before the toast. When the server gives no tip, a fixed default text
     * is shown instead.
     */
    private void handleAddGameFriendResponse(final int reqCode, final int errCode, final String tips, final JSONObject data, final Object extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment != null) {
                    fragment.hideLoadingDialog();
                }
                if (reqCode == 0 && errCode == 0) {
                    String toast = "";

                    if (data != null) {
                        JSONObject json = data.optJSONObject("data");
                        if (json != null) {
                            toast = json.optString("tip");
                            if (json.has("canChat")) {
                                homePageInfo.canChat = json.optBoolean("canChat");
                            }
                            if (json.has("canAdd")) {
                                homePageInfo.canAdd = json.optBoolean("canAdd");
                            }
                        }
                    }

                    boolean canAddGameFriend = false;
                    RoleModel roleModel = null;
                    if (fragment != null) {
                        roleModel = fragment.getRoleModel();
                    }

                    if (roleModel != null) {
                        canAddGameFriend = roleModel.mCanAddGameFriend;
                    }

                    if (followListener != null) {
                        followListener.onInfoUpdatedAnimated(homePageInfo, canAddGameFriend);
                    }

                    if (TextUtils.isEmpty(toast)) {
                        toast = "游戏好友已发送申请";
                    }
                    TGTToast.showCenterPicToast(toast);
                } else {
                    TGTToast.showToast(tips, 0);
                }
            }
        });
    }

    /**
     * On success only the flags and the listener are updated; no toast is shown unless the request
     * failed.
     */
    private void handleAddBlacklistResponse(final int reqCode, final int errCode, final String tips, final JSONObject data, final Object extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment != null) {
                    fragment.hideLoadingDialog();
                }
                if (reqCode == 0 && errCode == 0) {
                    JSONObject json = data.optJSONObject("data");
                    if (json != null) {
                        if (json.has("canChat")) {
                            homePageInfo.canChat = json.optBoolean("canChat");
                        }
                        if (json.has("canAdd")) {
                            homePageInfo.canAdd = json.optBoolean("canAdd");
                        }
                    }

                    boolean canAddGameFriend = false;
                    RoleModel roleModel = null;
                    if (fragment != null) {
                        roleModel = fragment.getRoleModel();
                    }

                    if (roleModel != null) {
                        canAddGameFriend = roleModel.mCanAddGameFriend;
                    }

                    if (followListener != null) {
                        followListener.onInfoUpdatedAnimated(homePageInfo, canAddGameFriend);
                    }
                } else {
                    TGTToast.showToast(tips, 0);
                }
            }
        });
    }

    /**
     * The loading dialog is not hidden on success here. The follow-0 event and the reload both
     * follow the flag update, and the reload uses the account's current game, or 0.
     */
    private void handleDelFriendResponse(final int reqCode, final int errCode, final String tips, final JSONObject data, final Object extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reqCode == 0 && errCode == 0) {
                    if (data != null) {
                        JSONObject json = data.optJSONObject("data");
                        if (json != null) {
                            if (json.has("canChat")) {
                                homePageInfo.canChat = json.optBoolean("canChat");
                            }
                            if (json.has("canAdd")) {
                                homePageInfo.canAdd = json.optBoolean("canAdd");
                            }
                        }
                    }
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("follow", 0);
                        HomePageInfo homePageInfo1 = homePageInfo;
                        if (HomePagePresenter.this.fragment != null && HomePagePresenter.this.fragment.hasParent() && HomePagePresenter.this.fragment.getParentHomePage() != null) {
                            homePageInfo1 = HomePagePresenter.this.fragment.getParentHomePage().getHomePageInfo();
                        }
                        if (homePageInfo1 != null) {
                            jsonObject.put("userId", homePageInfo1.userId);
                        }
                        EventCenter.getInstance().post(EventId.ON_INFO_FOLLOW_USER_CHANGE, jsonObject);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // 下面是刷新主页
                    int accountGameId = 0;
                    if (AccountMgr.getInstance().getCurrentGameInfo() != null) {
                        accountGameId = AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
                    }
                    model.reloadHomePage(accountGameId, homePageInfo);
                } else {
                    if (fragment != null) {
                        fragment.hideLoadingDialog();
                    }
                    TGTToast.showToast(tips, 0);
                }

            }
        });
    }

}
