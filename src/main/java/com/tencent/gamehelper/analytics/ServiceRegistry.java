/*
 * Holds one process-wide implementation of each service interface declared below, in static fields
 * that the host fills through the setters and screens read through the getters. Nothing is set by
 * default, so each getter returns null until its setter has run, and a later setter call replaces
 * the earlier value. Several interfaces add default methods under the names the screens call. Each
 * of these passes its arguments, in order, to one abstract method of the same interface, so an
 * implementation only has to supply the abstract methods. The interfaces only declare calls; what
 * a call actually does depends on the implementation registered.
 */
package com.tencent.gamehelper.analytics;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;

import com.tencent.common.util.Callback;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.ui.contact.RoleSelectListener;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;

import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceRegistry {
    /**
     * Eleven independent slots, one per interface. None is cleared by this class, and reading any
     * of them before its setter runs gives null, so callers must either check for null or run
     * after setup.
     */
    private static HostCallbacks host;
    private static AsyncRequester asyncRequester;
    private static WebNavigator webNavigator;
    private static PopupFactory popupFactory;
    private static MenuFragmentFactory menuFragmentFactory;
    private static FragmentFactory fragmentFactory;
    private static NetSceneFactory netSceneFactory;
    private static ViewFactory viewFactory;
    private static JsBridge jsBridge;
    private static AppInfoProvider appInfoProvider;
    private static ChatListener chatListener;

    public static void setHost(HostCallbacks hostCallbacks) {
        host = hostCallbacks;
    }

    public static HostCallbacks getHost() {
        return host;
    }

    public static AsyncRequester getAsyncRequester() {
        return asyncRequester;
    }

    public static void setAsyncRequester(AsyncRequester asyncRequester) {
        ServiceRegistry.asyncRequester = asyncRequester;
    }

    public static WebNavigator getWebNavigator() {
        return webNavigator;
    }

    public static void setWebNavigator(WebNavigator webNavigator) {
        ServiceRegistry.webNavigator = webNavigator;
    }

    public static PopupFactory getPopupFactory() {
        return popupFactory;
    }

    public static void setPopupFactory(PopupFactory popupFactory) {
        ServiceRegistry.popupFactory = popupFactory;
    }

    public static MenuFragmentFactory getMenuFragmentFactory() {
        return menuFragmentFactory;
    }

    public static void setMenuFragmentFactory(MenuFragmentFactory menuFragmentFactory) {
        ServiceRegistry.menuFragmentFactory = menuFragmentFactory;
    }

    public static FragmentFactory getFragmentFactory() {
        return fragmentFactory;
    }

    public static void setFragmentFactory(FragmentFactory fragmentFactory) {
        ServiceRegistry.fragmentFactory = fragmentFactory;
    }

    public static NetSceneFactory getNetSceneFactory() {
        return netSceneFactory;
    }

    public static void setNetSceneFactory(NetSceneFactory netSceneFactory) {
        ServiceRegistry.netSceneFactory = netSceneFactory;
    }

    public static ViewFactory getViewFactory() {
        return viewFactory;
    }

    public static void setViewFactory(ViewFactory viewFactory) {
        ServiceRegistry.viewFactory = viewFactory;
    }

    public static JsBridge getJsBridge() {
        return jsBridge;
    }

    public static void setJsBridge(JsBridge jsBridge) {
        ServiceRegistry.jsBridge = jsBridge;
    }

    public static AppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }

    public static void setAppInfoProvider(AppInfoProvider appInfoProvider) {
        ServiceRegistry.appInfoProvider = appInfoProvider;
    }

    public static ChatListener getChatListener() {
        return chatListener;
    }

    public static void setChatListener(ChatListener chatListener) {
        ServiceRegistry.chatListener = chatListener;
    }

    /**
     * The host app's side of the contract: permission, login and account-key queries, activity and
     * service plumbing, user notices, event reports and server replies.
     */
    public interface HostCallbacks {
        boolean checkPermission(Context context);

        void launchActivity(Activity activity, Intent intent);

        void attachService(Service service);

        String getAccountKey(String clientKey);

        boolean isLoggedIn();

        void notifyUser(Context context, String message);

        void reportEvent(Context context, String eventId, long total, long count);

        void onServerReply(int result, JSONObject extra, String errorMessage);

        // The names the screens call these by.

        /** Whether the app is running with a login (PluginHelper.isLoggedIn). */
        default boolean isHostReady() {
            // Unless an implementation overrides it, readiness is the same answer as isLoggedIn.
            return isLoggedIn();
        }

        /** Opens the intent uri once the app has started (kept as the pending alarm uri). */
        default void openUri(Context context, String uri) {
            // With no override, the uri reaches the host only as the message argument of
            // notifyUser, so what happens to it is whatever notifyUser does with a message.
            notifyUser(context, uri);
        }

        /** Enters the nearby team-up room (roomInfo, role, group). */
        default void openBlackRoom(Context context, String roomInfo, long roleId, long groupId) {
            // The default maps the arguments by position: roomInfo becomes eventId, roleId the
            // total and groupId the count of reportEvent.
            reportEvent(context, roomInfo, roleId, groupId);
        }

        /** Opens the role's web page for data at url. */
        default void openWebUrl(int roleId, JSONObject data, String url) {
            // The default again maps by position: roleId arrives as onServerReply's result, data
            // as extra and url as errorMessage.
            onServerReply(roleId, data, url);
        }

        /** Hands a screen whose login failed to the host, which starts the app's own screen. */
        default void handleLoginFailure(Activity activity, Intent intent) {
            // The default passes the activity and intent unchanged to launchActivity.
            launchActivity(activity, intent);
        }
    }

    /**
     * The request reports its progress through the supplied ProgressCallback instead of returning
     * a value.
     */
    public interface AsyncRequester {
        void request(long roleId, int gameId, int hidden, int type, ProgressCallback callback);
    }

    public interface ProgressCallback {
        void onProgress(int progress, int total);
    }

    public interface WebNavigator {
        String resolveUrl(String path);

        void openHome(Context context);

        void openWithCallback(Context context, Callback callback);
    }

    public interface PopupFactory {
        PopupController createPopup(Activity activity);
    }

    /**
     * There are two ways to show the popup: showAt(View) places it by an anchor view, and the
     * four-int overload gives size and screen position directly.
     */
    public interface PopupController {
        void showAt(View anchor);

        void setVisible(boolean visible);

        /** Shows the popup width x height at x, y on the screen. */
        void showAt(int width, int height, int x, int y);

        void setContentView(View contentView);
    }

    public interface MenuFragmentFactory {
        BaseFragment createMenuFragment(MenuInfo menuInfo);

        /**
         * Alias under the name screens call; an implementation only needs createMenuFragment.
         */
        default BaseFragment createFragment(MenuInfo menuInfo) {
            return createMenuFragment(menuInfo);
        }
    }

    public interface FragmentFactory {
        Fragment createFragment();

        Fragment createFragmentFromJson(JSONObject json);

        /** The circle contacts page (createFragment). */
        default Fragment createCircleFragment() {
            // Both defaults are aliases; implementing createFragment and createFragmentFromJson is
            // enough.
            return createFragment();
        }

        /** The web page a menu item names (createFragmentFromJson). */
        default Fragment createWebFragment(JSONObject json) {
            return createFragmentFromJson(json);
        }
    }

    /**
     * This slot is separate from ViewFactory, which declares a createNetScene of the same
     * signature, so each can be registered on its own.
     */
    public interface NetSceneFactory {
        DeprecatedNetScene createNetScene(long component);
    }

    public interface ViewFactory {
        ContactActionListener createDialog(Context context);

        ContactActionListener createDialogFor(Context context, long userId, long gameId);

        RoleListAdapter createRoleAdapter(Context context, List<Role> roles, View.OnClickListener clickListener);

        LoadingController createRoleDialog(Context context, long userId, GameItem gameItem, Role role,
                                           RoleSelectListener listener,
                                           DialogInterface.OnDismissListener dismissListener,
                                           DialogInterface.OnCancelListener cancelListener);

        DeprecatedNetScene createNetScene(long component);

        void requestList(int gameId, boolean immediate, boolean reload, NetSceneCallback callback);

        // The names the screens call these by.

        default ContactActionListener createRoleSelector(Context context, long userId, long gameId) {
            // Each default in this group passes its arguments unchanged and in order to the
            // matching abstract method above, so renaming or reordering a parameter there changes
            // what these screen-facing names deliver.
            return createDialogFor(context, userId, gameId);
        }

        default ContactActionListener createGatherRoleDialog(Context context) {
            return createDialog(context);
        }

        default RoleListAdapter createRoleListAdapter(Context context, List<Role> roles, View.OnClickListener clickListener) {
            return createRoleAdapter(context, roles, clickListener);
        }

        default DeprecatedNetScene createRoleScene(long roleId) {
            return createNetScene(roleId);
        }

        default LoadingController createRoleSelectDialog(Context context, long userId, GameItem gameItem, Role role,
                                                         RoleSelectListener listener,
                                                         DialogInterface.OnDismissListener dismissListener,
                                                         DialogInterface.OnCancelListener cancelListener) {
            return createRoleDialog(context, userId, gameItem, role, listener, dismissListener, cancelListener);
        }
    }

    /**
     * Built by ViewFactory as a role-selection dialog; the screen-facing defaults below all route
     * into the abstract callbacks.
     */
    public interface ContactActionListener {
        void onRoleSelected(Role role);

        void onCancel();

        void onContactSelected(RoleSelectListener listener);

        void onNameChanged(String hint);

        void onEvent(String msg, Properties properties);

        void onResult(boolean success, String message, boolean finished, boolean reverse);

        void onDone();

        // The names the screens call these by.

        /** Shows the role selection. */
        default void show() {
            // With no override, showing the dialog is the same call as onDone.
            onDone();
        }

        default void setTitle(String title) {
            onNameChanged(title);
        }

        /** Sets what the selection is reported as. */
        default void complete(String event, Properties properties) {
            onEvent(event, properties);
        }

        /** Loads the roles from the server (emptyHint shown when there are none). */
        default void loadRoles(boolean isGame, String emptyHint, boolean isRegion, boolean showLabel) {
            // The default maps by position: isGame becomes success, emptyHint message, isRegion
            // finished and showLabel reverse in onResult.
            onResult(isGame, emptyHint, isRegion, showLabel);
        }
    }

    /**
     * A ListAdapter that can also hand back a Role through getRole.
     */
    public interface RoleListAdapter extends ListAdapter {
        Role getRole();
    }

    public interface LoadingController {
        void show();

        void setLoading(boolean loading);

        void dismiss();
    }

    /**
     * Bridge between web content and the app: opening urls, handling JSON requests and callbacks,
     * sending events, reporting list results and building responses.
     */
    public interface JsBridge {
        void openUrl(Context context, String url, String title, JSONObject extra);

        boolean handleRequest(JSONObject json, int gameId, boolean isArray);

        void handleCallback(JSONObject json);

        void sendEvent(JSONObject json);

        void onListResult(boolean result, JSONArray roles, boolean hasMore, int count);

        DeprecatedNetScene requestNetScene(long messageId, int gameId, int notify);

        JSONObject buildResponse(JSONObject json, boolean isArray);
    }

    /**
     * Supplies the TCP endpoint as a host and port pair read separately.
     */
    public interface AppInfoProvider {
        String getTcpHost();

        int getTcpPort();
    }

    /**
     * Receives chat traffic: single messages, listening-state changes, a room's member list for a
     * role, and a clear signal.
     */
    public interface ChatListener {
        void onMessage(MsgInfo info);

        void onStateChanged(boolean listening);

        void onContactsLoaded(long roleId, long roomId, List<Contact> members);

        void onClear();
    }
}
