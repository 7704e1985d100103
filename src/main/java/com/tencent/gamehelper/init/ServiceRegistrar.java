/*
 * Fills ServiceRegistry with app-side implementations of its callback interfaces, covering chat
 * floating views, server host and port, JS message handling, role dialogs and adapters, web
 * fragments, league menus, ticket refresh, popup windows, plugin host actions and match visibility
 * requests. init calls eleven private register methods, and each sets one registry slot with an
 * anonymous class. Most methods of these classes forward to an app singleton or static helper, or
 * build a new scene object. Network results return through scene callbacks, and the match
 * visibility request moves its result onto the UI thread.
 */
package com.tencent.gamehelper.init;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.Callback;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ComplexRoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.analytics.ServiceRegistry;
import com.tencent.gamehelper.netscene.AppContactInfoScene;
import com.tencent.gamehelper.netscene.CustomOffMessageRequest;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.MatchVisibilityScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneRoleListCallback;
import com.tencent.gamehelper.netscene.OfficialMessageScene;
import com.tencent.gamehelper.netscene.RoleInfoScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.receiver.MessageReceiver;
import com.tencent.gamehelper.receiver.NotificationReceiver;
import com.tencent.gamehelper.service.IMCoreAssistantService;
import com.tencent.gamehelper.ui.contact.CircleContactFragment;
import com.tencent.gamehelper.ui.contact.GameRoleSelectHelper;
import com.tencent.gamehelper.ui.contact.RoleSelectListener;
import com.tencent.gamehelper.ui.league.LeagueFragmentFactory;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.region.PlayTogetherFoatingViewHelper;
import com.tencent.gamehelper.ui.region.RegionFloatingManager;
import com.tencent.gamehelper.ui.role.RoleSwitchDispatcher;
import com.tencent.gamehelper.ui.window.WindowHelperImpl;
import com.tencent.gamehelper.utils.RoleWebLauncher;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.gamehelper.utils.UrlParamCipher;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.gamehelper.webview.WebViewUtil;
import com.tencent.game.pluginmanager.PluginHelper;
import com.tencent.game.pluginmanager.PluginServiceHelper;

import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Service/Provider 注册集中地
 */
public class ServiceRegistrar {

    /**
     * Each register method sets a different ServiceRegistry slot, so the order here does not
     * change which implementation ends up in each slot.
     */
    public static void init(Context context) {
        registerGameInfo();
        registerPlugin();
        registerMatchVisibility(context);
        registerWindow();
        registerShare();
        registerLeague();
        registerWebFragments();
        registerRoles();
        registerRoleSwitch();
        registerNetScenes();
        registerRegion();
    }

    /**
     * Forwards chat state changes, clearing, loaded room members and new messages to the
     * RegionFloatingManager singleton.
     */
    private static void registerRegion() {
        ServiceRegistry.setChatListener(new ServiceRegistry.ChatListener() {
            @Override
            public void onStateChanged(boolean isOpen) {
                RegionFloatingManager.getInstance().onStateChanged(isOpen);
            }

            @Override
            public void onClear() {
                RegionFloatingManager.getInstance().clear();
            }

            @Override
            public void onContactsLoaded(long roleId, long roomId, List<Contact> members) {
                // roomId is stored as the room's groupId, and the same members list object is
                // handed on rather than a copy.
                PlayTogetherFoatingViewHelper.RoomInfo roomInfo = new PlayTogetherFoatingViewHelper.RoomInfo();
                roomInfo.roleId = roleId;
                roomInfo.groupId = roomId;
                roomInfo.members = members;
                RegionFloatingManager.getInstance().updateRoom(roomInfo);
            }

            @Override
            public void onMessage(MsgInfo msg) {
                RegionFloatingManager.getInstance().onMessage(msg);
            }
        });
    }

    /**
     * Host and port are read from ApiConfig on each call rather than captured when this provider
     * is registered.
     */
    private static void registerGameInfo() {
        ServiceRegistry.setAppInfoProvider(new ServiceRegistry.AppInfoProvider() {
            @Override
            public String getTcpHost() {
                return ApiConfig.getTcpHost();
            }

            @Override
            public int getTcpPort() {
                return ApiConfig.getPort();
            }
        });
    }

    /**
     * Bridges message and JS handling to MessageReceiver and scene classes, creating new receiver,
     * scene or callback objects on each call.
     */
    private static void registerNetScenes() {
        ServiceRegistry.setJsBridge(new ServiceRegistry.JsBridge() {
            @Override
            public boolean handleRequest(JSONObject jsonObject, int gameId, boolean isArray) {
                // Whether a message applies to the role's server is decided by MessageReceiver's
                // static check, with the game id and array flag passed through.
                return MessageReceiver.matchesRoleServer(jsonObject, gameId, isArray);
            }

            @Override
            public JSONObject buildResponse(JSONObject jsonObject, boolean isArray) {
                return MessageReceiver.getParamObject(jsonObject, isArray);
            }

            @Override
            public void openUrl(Context context, String url, String param, JSONObject jsonData) {
                // A new MessageReceiver is created for each call to dispatch the custom message.
                new MessageReceiver().dispatchCustomMessage(context, url, param, jsonData);
            }

            @Override
            public DeprecatedNetScene requestNetScene(long messageId, int gameId, int notify) {
                // The returned request is built but not sent here.
                return new CustomOffMessageRequest(messageId, gameId, notify);
            }

            @Override
            public void sendEvent(JSONObject jsonData) {
                // Feeds jsonData straight into OfficialMessageScene's result handler with error
                // codes 0 and 0 and no message, as though a request had succeeded, without sending
                // any request.
                new OfficialMessageScene().onNetEnd(0, 0, null, jsonData);
            }

            @Override
            public void onListResult(boolean result, JSONArray jsonData, boolean hasMore, int count) {
                // A new NetSceneRoleListCallback handles each list result, so no paging state
                // carries over between calls in this code.
                new NetSceneRoleListCallback().handleList(result, jsonData, hasMore, count);
            }

            @Override
            public void handleCallback(JSONObject jsonData) {
                // The same success-style call as sendEvent, with codes 0 and 0, but passed to
                // NetSceneRoleListCallback.
                new NetSceneRoleListCallback().onNetEnd(0, 0, null, jsonData);
            }
        });
    }

    /**
     * Contact-info scenes are built from a user id and returned unsent.
     */
    private static void registerRoleSwitch() {
        ServiceRegistry.setNetSceneFactory(new ServiceRegistry.NetSceneFactory() {
            @Override
            public DeprecatedNetScene createNetScene(long userId) {
                return new AppContactInfoScene(userId);
            }
        });
    }

    /**
     * Supplies role dialogs, role list adapters, role scenes and contact dialogs; each returned
     * wrapper builds its helper once and reuses it for every later call.
     */
    private static void registerRoles() {
        ServiceRegistry.setViewFactory(new ServiceRegistry.ViewFactory() {

            @Override
            public ServiceRegistry.LoadingController createRoleDialog(Context context, long userId, GameItem game, Role role, RoleSelectListener listener, DialogInterface.OnDismissListener dismissListener, DialogInterface.OnCancelListener cancelListener) {
                return new ServiceRegistry.LoadingController() {
                    // Built when the controller object is created, so it keeps the listeners
                    // passed to createRoleDialog for its whole life.
                    private RoleSwitchDispatcher dispatcher = new RoleSwitchDispatcher(context, userId, game, role, listener, dismissListener, cancelListener);

                    @Override
                    public void show() {
                        dispatcher.refreshData();
                    }

                    @Override
                    public void dismiss() {
                        dispatcher.show();
                    }

                    @Override
                    public void setLoading(boolean isLoading) {
                        dispatcher.setAnimationTopIn(isLoading);
                    }
                };
            }

            @Override
            public ServiceRegistry.RoleListAdapter createRoleAdapter(Context context, List<Role> roles, View.OnClickListener clickListener) {
                // Delegates to buildRoleAdapter.
                return buildRoleAdapter(context, roles, clickListener);
            }

            @Override
            public DeprecatedNetScene createNetScene(long roleId) {
                // Role info scenes are keyed by role id and returned unsent.
                return new RoleInfoScene(roleId);
            }

            @Override
            public void requestList(int gameId, boolean immediate, boolean reload, NetSceneCallback callback) {
                // The role list request and its callback go to ComplexRoleManager, which delivers
                // the result.
                ComplexRoleManager.getInstance().updateRoles(gameId, immediate, reload, callback);
            }

            @Override
            public ServiceRegistry.ContactActionListener createDialog(Context context) {
                // Shortcut for createDialogFor, using the signed-in user's id from AccountMgr and
                // a game id of 0.
                return createDialogFor(context, AccountMgr.getInstance().getMyselfUserId(), 0);
            }

            @Override
            public ServiceRegistry.ContactActionListener createDialogFor(Context context, final long userId, final long gameId) {
                return new ServiceRegistry.ContactActionListener() {
                    // One helper is created per listener object, and every method on this listener
                    // acts on that same helper.
                    private GameRoleSelectHelper dialog = new GameRoleSelectHelper(context, userId, gameId);

                    @Override
                    public void onRoleSelected(Role role) {
                        dialog.setSelectRole2(role);
                    }

                    @Override
                    public void onNameChanged(String title) {
                        dialog.setTitle2(title);
                    }

                    @Override
                    public void onContactSelected(RoleSelectListener listener) {
                        dialog.setOnRoleSelectListener(listener);
                    }

                    @Override
                    public void onCancel() {
                        dialog.showRoleSelect();
                    }

                    @Override
                    public void onResult(boolean isGame, String name, boolean isRegion, boolean showLabel) {
                        dialog.loadRolesFromServer(isGame, name, isRegion, showLabel);
                    }

                    @Override
                    public void onDone() {
                        dialog.show();
                    }

                    @Override
                    public void onEvent(String event, Properties props) {
                        dialog.setReportInfo(event, props);
                    }

                };
            }

        });
    }

    /**
     * Adapts GameRoleSelectDialog.RoleAdapter to ServiceRegistry.RoleListAdapter by forwarding
     * each method one to one; getRole maps to getSelectedRole.
     */
    private static ServiceRegistry.RoleListAdapter buildRoleAdapter(Context context, List<Role> roles, View.OnClickListener clickListener) {
        return new ServiceRegistry.RoleListAdapter() {
            // Created once per wrapper with the given roles and click listener, which are handed
            // to the adapter as they are.
            private GameRoleSelectHelper.GameRoleSelectDialog.RoleAdapter roleAdapter =
                    new GameRoleSelectHelper.GameRoleSelectDialog.RoleAdapter(context, roles, clickListener);

            @Override
            public Role getRole() {
                return roleAdapter.getSelectedRole();
            }

            @Override
            public boolean areAllItemsEnabled() {
                return roleAdapter.areAllItemsEnabled();
            }

            @Override
            public boolean isEnabled(int position) {
                return roleAdapter.isEnabled(position);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                roleAdapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                roleAdapter.unregisterDataSetObserver(observer);
            }

            @Override
            public int getCount() {
                return roleAdapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return roleAdapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return roleAdapter.getItemId(position);
            }

            @Override
            public boolean hasStableIds() {
                return roleAdapter.hasStableIds();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return roleAdapter.getView(position, convertView, parent);
            }

            @Override
            public int getItemViewType(int position) {
                return roleAdapter.getItemViewType(position);
            }

            @Override
            public int getViewTypeCount() {
                return roleAdapter.getViewTypeCount();
            }

            @Override
            public boolean isEmpty() {
                return roleAdapter.isEmpty();
            }
        };
    }

    /**
     * createFragment returns a new CircleContactFragment on each call, and createFragmentFromJson
     * maps a content type to a web view type.
     */
    private static void registerWebFragments() {
        ServiceRegistry.setFragmentFactory(new ServiceRegistry.FragmentFactory() {
            @Override
            public Fragment createFragment() {
                return CircleContactFragment.newInstance();
            }

            @Override
            public Fragment createFragmentFromJson(JSONObject contentJson) {
                // Type 6 and the empty url remain when contentJson is null.
                int type = 6;
                String url = "";
                if (null != contentJson) {
                    url = contentJson.optString("uri");
                    // Mapping: 10009 gives 3, 10003 gives 1 and 10032 gives 5. For example, type
                    // 10003 with uri u builds args (current game id, "", 1, u). A missing type
                    // reads as 0 through optInt, matches no case and keeps 6.
                    switch (contentJson.optInt("type")) {
                        case 10009:
                            type = 3;
                            break;
                        case 10003:
                            type = 1;
                            break;
                        case 10032:
                            type = 5;
                            break;
                        default:
                            break;
                    }
                }
                WebViewFragment fragment = new WebViewFragment();
                fragment.setInViewPager(true);
                // The title argument is always empty here, while MomentInitializer's web fragments
                // pass params.name.
                WebViewUtil.buildFragmentArgs(AccountMgr.getInstance().getCurrentGameId(), "", type, url, fragment);
                return fragment;
            }
        });
    }

    private static void registerLeague() {
        ServiceRegistry.setMenuFragmentFactory(new ServiceRegistry.MenuFragmentFactory() {
            @Override
            public BaseFragment createMenuFragment(MenuInfo param) {
                // League menu fragments come from LeagueFragmentFactory, keyed by the MenuInfo
                // passed in.
                return LeagueFragmentFactory.createFragment(param);
            }
        });
    }

    /**
     * Ticket refresh and URL resolution go through TgtUtils and WebViewUtil.
     */
    private static void registerShare() {
        ServiceRegistry.setWebNavigator(new ServiceRegistry.WebNavigator() {
            @Override
            public void openHome(Context context) {
                TgtUtils.refreshTicketAndReLogin(context);
            }

            @Override
            public void openWithCallback(Context context, Callback callback) {
                TgtUtils.refreshTicket(context, 1085664, callback);
            }

            @Override
            public String resolveUrl(String url) {
                // Returns what WebViewUtil.getSig produces for url, not url itself.
                return WebViewUtil.getSig(url);
            }
        });
    }

    /**
     * Each createPopup call gets its own WindowHelperImpl bound to that activity, and both showAt
     * overloads forward to it.
     */
    private static void registerWindow() {
        ServiceRegistry.setPopupFactory(new ServiceRegistry.PopupFactory() {
            @Override
            public ServiceRegistry.PopupController createPopup(Activity activity) {
                return new ServiceRegistry.PopupController() {
                    WindowHelperImpl windowHelper = new WindowHelperImpl(activity);

                    @Override
                    public void showAt(View view) {
                        windowHelper.showAt(view);
                    }

                    @Override
                    public void setVisible(boolean param) {
                        windowHelper.setVisible(param);
                    }

                    @Override
                    public void showAt(int width, int height, int x, int y) {
                        windowHelper.showAt(width, height, x, y);
                    }

                    @Override
                    public void setContentView(View contentView) {
                        windowHelper.setContentView(contentView);
                    }
                };
            }
        });
    }

    /**
     * Plugin host callbacks: permission and login checks go to PluginHelper, and the other actions
     * go to launchers, preferences, broadcasts and a foreground service helper.
     */
    private static void registerPlugin() {
        ServiceRegistry.setHost(new ServiceRegistry.HostCallbacks() {
            @Override
            public boolean checkPermission(Context context) {
                return PluginHelper.checkPermission(context);
            }

            @Override
            public boolean isLoggedIn() {
                return PluginHelper.isLoggedIn();
            }

            @Override
            public String getAccountKey(String clientKey) {
                // Returns clientKey encoded by UrlParamCipher.encodeQueryParam.
                return UrlParamCipher.encodeQueryParam(clientKey);
            }

            @Override
            public void onServerReply(int roleId, JSONObject data, String message) {
                // The role id, data and message are passed unchanged to RoleWebLauncher.
                RoleWebLauncher.launchRoleWebViewWithRoleJob(roleId, data, message);
            }

            @Override
            public void notifyUser(Context context, String url) {
                // An empty or null url skips the write and leaves any earlier alarmwebview_intent
                // value in place; the welcome screen is started either way.
                if (!TextUtils.isEmpty(url)) {
                    PrefsHelper.getDefault().putString2("alarmwebview_intent", url);
                }
                Intent launchIntent = new Intent(context, WelcomeActivity.class);
                // context need not be an Activity, and starting an activity from a non-Activity
                // context requires this flag.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // CLEAR_TASK only takes effect together with NEW_TASK, and it empties the existing
                // task before WelcomeActivity starts.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(launchIntent);
            }

            @Override
            public void reportEvent(Context context, String url, long roleId, long groupId) {
                // Sends an explicit broadcast to NotificationReceiver; ACTION_KEY names the
                // action, and the other extras carry url, roleId and groupId.
                Intent intent = new Intent(context, NotificationReceiver.class);
                intent.putExtra("ACTION_KEY", "ACTION_ENTERNEARBYBATTLE");
                intent.putExtra("VALUE_KEY", url);
                intent.putExtra("ROLEID_KEY", roleId);
                intent.putExtra("GROUPID_KEY", groupId);
                context.sendBroadcast(intent);
            }

            @Override
            public void attachService(Service service) {
                PluginServiceHelper.startForeground(1948, service, IMCoreAssistantService.class);
            }

            @Override
            public void launchActivity(Activity from, Intent intent) {
                PluginHelper.launchActivity(from, null, intent);
            }
        });
    }

    /**
     * Builds and sends one MatchVisibilityScene per request and reports the result back on the UI
     * thread.
     */
    private static void registerMatchVisibility(final Context context) {
        ServiceRegistry.setAsyncRequester(new ServiceRegistry.AsyncRequester() {
            @Override
            public void request(final long roleId, int gameId, int hidden, int type, final ServiceRegistry.ProgressCallback progressCallback) {
                MatchVisibilityScene scene = new MatchVisibilityScene(roleId, gameId, hidden, type);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(final int errorCode, final int dataError, final String dataErrorMsg, JSONObject data, Object userData) {

                        // Posting to the UI thread lets the progress callback, the event and the
                        // toast run there no matter which thread ends the scene.
                        ThreadPool.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // progressCallback is optional, and it sees both codes before the
                                // success or failure handling runs.
                                if (progressCallback != null) {
                                    progressCallback.onProgress(errorCode, dataError);
                                }
                                // Success needs both codes to be 0. The event then carries
                                // FROM_OTHERS true, IS_MATCH_HIDDEN false and the role id.
                                if (errorCode == 0 && dataError == 0) {
                                    Bundle sendData = new Bundle();
                                    sendData.putBoolean("FROM_OTHERS", true);
                                    sendData.putBoolean("IS_MATCH_HIDDEN", false);
                                    sendData.putLong("ROLE_ID", roleId);
                                    EventCenter.getInstance().post(EventId.ON_MATCH_VISIBLE_CHANGE, sendData);
                                } else {
                                    // Concatenating with "" turns a null message into the text
                                    // "null" instead of passing null to the toast.
                                    TGTToast.showToast("" + dataErrorMsg);
                                }
                            }
                        });
                    }
                });
                // Sent only after the callback is attached, so a result cannot arrive before its
                // handler is set.
                SceneCenter.getInstance().send(scene);
            }
        });
    }
}
