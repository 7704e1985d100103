/*
 * Connects a web page's role-switch UI to a RoleSwitchDispatcher or RoleSwitchView, and sends the
 * chosen role either back to the hosting WebViewFragment or into a JavaScript callback on the
 * page. The two bind methods set up a title-bar or top-bar trigger and store the dispatcher in
 * fragment.roleSwitchDispatcher. They use the trigger view's selected flag to record whether the
 * switcher is open. showRoleSwitchDispatcher, switchRoleFromJson and showBottomRoleSwitch post
 * their work to the main thread through MainHandler; the JSON variants first read gameId, userId
 * and callback from arguments supplied by the page. Selections reach the page through sendRoleToJs
 * and callJavascript, and openWebPageFromJson turns page arguments into WebViewParams for a new
 * web view.
 */
package com.tencent.gamehelper.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.role.components.RoleSwitchView;
import com.tencent.gamehelper.ui.contact.RoleSelectListener;
import com.tencent.gamehelper.ui.role.RoleSwitchDispatcher;
import com.tencent.gamehelper.utils.TgtUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.smtt.sdk.WebView;

import java.util.Properties;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewRoleSwitchHelper {
    /**
     * Matches a single identifier or a dot-separated chain such as "window.app.onRole". Any name
     * with spaces, parentheses or other punctuation fails to match, and callJavascript then does
     * nothing.
     */
    private static final Pattern JS_FUNCTION_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * Binds the role switcher to the title and title description of the app bar.
     */
    public static void bindTitleRoleSwitch(View view, Intent intent, GameItem currentGame, Role currentRole, long accountId, WebViewFragment fragment) {
        TextView title = view.findViewById(R.id.title);
        TextView titleDesc = view.findViewById(R.id.title_desc);
        // Without a context the method returns before creating a dispatcher or listener, so the
        // title keeps whatever text and click handler it already had.
        final Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        // Title layout params are changed here and written back at the end. When the title has
        // none, a MATCH_PARENT set is created, and its width is later replaced by WRAP_CONTENT
        // anyway.
        ViewGroup.LayoutParams lpTitle = title.getLayoutParams();
        if (lpTitle == null) {
            lpTitle = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A nonzero "sub_game_ID" extra wins over the current game's id. With game 20 and extra 35
        // the dispatcher gets 35; with the extra absent or 0 it keeps 20. With no current game and
        // no extra the id is 0.
        int gameId = currentGame == null ? 0 : currentGame.f_gameId;
        if (intent != null) {
            int subGameId = intent.getIntExtra("sub_game_ID", 0);
            if (subGameId != 0) {
                gameId = subGameId;
            }
        }
        final int finalGameId = gameId;
        // Shared close handler. It puts back the drop-down arrow, except for CF-type gather games,
        // which keep the fixed role_switch_icon. It also clears the selected flag that the click
        // listener reads as "switcher open".
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!GameManager.isCFTypeGatherGame()) {
                    title.setCompoundDrawablesWithIntrinsicBounds(null, null, SkinResources.getDrawable(context, R.drawable.skin_drop_down), null);
                }
                title.setSelected(false);
            }
        };
        // Two dispatcher kinds are built. The new-common one is a dialog built from a GameItem and
        // reports both dismiss and cancel. The other is a popup built from the raw game id and
        // anchored on view.
        if (GameManager.isNewCommon()) {
            final GameItem finalCurrentGame = GameManager.getInstance().getGameItemById(finalGameId);
            RoleSelectListener roleSelectedListener = new RoleSelectListener() {
                @Override
                public void onRoleSelected(Role role) {
                    fragment.onRoleChanged(role);
                }
            };
            DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    runnable.run();
                }
            };

            // Cancel is handled separately from dismiss so that a cancelled dialog also restores
            // the arrow and selected flag.
            DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    runnable.run();
                }
            };
            fragment.roleSwitchDispatcher = new RoleSwitchDispatcher(context, accountId, finalCurrentGame, currentRole, roleSelectedListener, onDismissListener, onCancelListener);
        } else {
            RoleSwitchView.RoleSwitchCallback roleSelectedListener = new RoleSwitchView.RoleSwitchCallback() {
                @Override
                public void onRoleSelected(Role role) {
                    fragment.onRoleChanged(role);
                }

                @Override
                public void onEmpty() {
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                }
            };
            PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    runnable.run();
                }
            };
            fragment.roleSwitchDispatcher = new RoleSwitchDispatcher(context, roleSelectedListener, onDismissListener, accountId, finalGameId, currentRole, view);
        }
        // Called once right after creation, before any show() triggered by the click listener
        // below.
        fragment.roleSwitchDispatcher.refreshData();

        lpTitle.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // CF-type gather games show the role description on one 14dp line with a fixed icon and
        // hide titleDesc. Other games show the role name, with a "server | level" line under it.
        if (GameManager.isCFTypeGatherGame()) {
            title.setText(currentRole != null ? currentRole.getDesc() : "\u8bf7\u9009\u62e9\u6e38\u620f\u89d2\u8272");
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            title.setCompoundDrawablePadding(DensityUtils.dipToPx(context, 4));
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.role_switch_icon, 0);
            titleDesc.setVisibility(View.GONE);
        } else {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.t2));
            title.setText(currentRole != null ? currentRole.f_roleName : "\u8bf7\u9009\u62e9\u6e38\u620f\u89d2\u8272");
            titleDesc.setVisibility(View.VISIBLE);
            String level = currentRole != null ? currentRole.f_stringLevel : "";
            // A digits-only level such as "50" is wrapped with the role_level string resource. Any
            // other non-empty level is shown unchanged, and an empty one leaves just "server | ".
            if (!TextUtils.isEmpty(level) && TextUtils.isDigitsOnly(level)) {
                level = context.getString(R.string.role_level, level);
            }
            // Falls back to the area name when the server name is empty. With no current role both
            // parts are empty and the description reads " | ".
            String serverName = currentRole != null ? currentRole.f_serverName : "";
            if (TextUtils.isEmpty(serverName)) {
                serverName = currentRole != null ? currentRole.f_areaName : "";
            }
            titleDesc.setText(serverName + " | " + level);
            title.setCompoundDrawablePadding(DensityUtils.dipToPx(context, 3));
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, SkinResources.getDrawable(context, R.drawable.skin_drop_down), null);
        }
        // Toggles the switcher, using title.isSelected() as its open state; the same listener goes
        // on title and titleDesc, so either view opens or closes it. When opening, it passes
        // fragment.currentRole as read at click time, not the role captured at bind time.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check matters because showRoleSwitchDispatcher can overwrite this
                // field, and its selection handler later sets it to null.
                if (fragment != null && fragment.roleSwitchDispatcher != null) {
                    if (title.isSelected()) {
                        if (!GameManager.isCFTypeGatherGame()) {
                            title.setCompoundDrawablesWithIntrinsicBounds(null, null, SkinResources.getDrawable(context, R.drawable.skin_drop_down), null);
                        }
                        fragment.roleSwitchDispatcher.dismiss();
                        title.setSelected(false);
                    } else {
                        if (!GameManager.isCFTypeGatherGame()) {
                            title.setCompoundDrawablesWithIntrinsicBounds(null, null, SkinResources.getDrawable(context, R.drawable.skin_drop_up), null);
                        }
                        fragment.roleSwitchDispatcher.setAnimationTopIn(true);
                        fragment.roleSwitchDispatcher.show();
                        fragment.roleSwitchDispatcher.setCurrentSelectedRole(fragment.currentRole);
                        title.setSelected(true);
                    }
                }
            }
        };
        title.setOnClickListener(listener);
        titleDesc.setOnClickListener(listener);
        title.setLayoutParams(lpTitle);
    }

    /**
     * Binds the role switcher to the top role info bar used by DNF.
     */
    public static void bindDnfRoleSwitch(View view, Intent intent, GameItem currentGame, Role currentRole, long accountId, WebViewFragment fragment) {
        if (!GameManager.isDNFIP()) {
            return;
        }

        View dnfTopLayout = null;
        final TextView title;
        final Context context;
        View fragmentView = fragment.getView();
        if (fragmentView == null) {
            return;
        }

        context = fragment.getContext();
        // On the first call the stub is inflated. A ViewStub removes itself from the hierarchy
        // once inflated, so later calls find no stub and look up role_info_view and tv_role_info
        // directly.
        ViewStub roleInfoBarStub = fragmentView.findViewById(R.id.top_switch_role_stub);
        if (roleInfoBarStub != null) {
            dnfTopLayout = roleInfoBarStub.inflate();
            title = dnfTopLayout.findViewById(R.id.tv_role_info);
        }else {
            dnfTopLayout = fragmentView.findViewById(R.id.role_info_view);
            title = fragmentView.findViewById(R.id.tv_role_info);
        }

        // If neither path yields both views, nothing is bound and no dispatcher is created.
        if (dnfTopLayout == null || title == null) {
            return;
        }

        // Same game id rule as bindTitleRoleSwitch: a nonzero "sub_game_ID" extra replaces the
        // current game's id.
        int gameId = currentGame == null ? 0 : currentGame.f_gameId;
        if (intent != null) {
            int subGameId = intent.getIntExtra("sub_game_ID", 0);
            if (subGameId != 0) {
                gameId = subGameId;
            }
        }
        final int finalGameId = gameId;
        // Only clears the selected flag; this bar has no arrow drawable to swap.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                title.setSelected(false);
            }
        };
        RoleSwitchView.RoleSwitchCallback roleSelectedListener = new RoleSwitchView.RoleSwitchCallback() {
            @Override
            public void onRoleSelected(Role role) {
                fragment.onRoleChanged(role);
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        };
        PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                runnable.run();
            }
        };
        // Always the popup kind anchored on the passed view, whatever isNewCommon() returns.
        fragment.roleSwitchDispatcher = new RoleSwitchDispatcher(context, roleSelectedListener, onDismissListener, accountId, finalGameId, currentRole, view);
        fragment.roleSwitchDispatcher.refreshData();

        // Falls back to a fixed prompt when there is no role or its description is empty.
        if (currentRole != null && !TextUtils.isEmpty(currentRole.getDesc()) ) {
            title.setText(currentRole.getDesc());
        } else {
            title.setText("\u5f53\u524d\u6ca1\u6709\u7ed1\u5b9a\u6e38\u620f\u89d2\u8272");
        }
        final TextView titleView = title;
        // The whole bar is the tap target, and titleView.isSelected() records whether the popup is
        // open. The dismiss listener clears that flag when the popup closes by other means.
        dnfTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleView.isSelected()) {
                    fragment.roleSwitchDispatcher.dismiss();
                    titleView.setSelected(false);
                } else {
                    fragment.roleSwitchDispatcher.setAnimationTopIn(true);
                    fragment.roleSwitchDispatcher.show();
                    fragment.roleSwitchDispatcher.setCurrentSelectedRole(fragment.currentRole);
                    titleView.setSelected(true);
                }
            }
        });
    }

    /**
     * Builds and shows a one-off dispatcher inside a task posted with MainHandler.post. The
     * context is read inside that task, so a fragment without a context by then is skipped.
     */
    public static void showRoleSwitchDispatcher(WebViewFragment fragment, Role role, View view, long userId, int gameId, String callback) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                final Context context = fragment.getContext();
                if (context == null) {
                    return;
                }
                // The dispatchers built here get no dismiss or cancel listener, since no title
                // view needs resetting.
                RoleSwitchDispatcher roleSwitchDispatcher;
                if (GameManager.isNewCommon()) {
                    GameItem finalCurrentGame = GameManager.getInstance().getGameItemById(gameId);
                    RoleSelectListener selectListener = new RoleSelectListener() {
                        @Override
                        public void onRoleSelected(Role role) {
                            // This check depends on the field having been set to this dispatcher
                            // before show(). Once one selection is handled the field is set to
                            // null, so later selections from the same dispatcher are ignored.
                            if (fragment != null && fragment.roleSwitchDispatcher != null) {
                                Properties properties = new Properties();
                                properties.put("url", fragment.getCurrentUrl());
                                fragment.roleSwitchDispatcher.setReportParams("webview", properties);
                                sendRoleToJs(fragment, role, callback);
                                fragment.roleSwitchDispatcher = null;
                            }
                        }
                    };
                    roleSwitchDispatcher = new RoleSwitchDispatcher(context, userId, finalCurrentGame, role, selectListener, null, null);
                } else {
                    RoleSwitchView.RoleSwitchCallback selectListener = new RoleSwitchView.RoleSwitchCallback() {
                        @Override
                        public void onRoleSelected(Role role) {
                            if (fragment != null && fragment.roleSwitchDispatcher != null) {
                                Properties properties = new Properties();
                                properties.put("url", fragment.getCurrentUrl());
                                fragment.roleSwitchDispatcher.setReportParams("webview", properties);
                                sendRoleToJs(fragment, role, callback);
                                fragment.roleSwitchDispatcher = null;
                            }
                        }

                        @Override
                        public void onEmpty() {
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                        }
                    };
                    roleSwitchDispatcher = new RoleSwitchDispatcher(context, selectListener, null, userId, gameId, role, view);
                }
                // Stored on the fragment before show() so the selection handler can find it. This
                // replaces any dispatcher that a bind method stored earlier.
                fragment.roleSwitchDispatcher = roleSwitchDispatcher;
                roleSwitchDispatcher.setAnimationTopIn(true);
                roleSwitchDispatcher.show();
            }
        });
    }


    /**
     * Without a callback the fragment switches its own role; otherwise the role is passed to the page's callback.
     */
    private static void sendRoleToJs(WebViewFragment fragment, Role role, String callback) {
        // Example: with callback "onRole", the role is turned into account JSON by
        // WebViewUtil.buildAccountJson and the page receives onRole({...}).
        if (TextUtils.isEmpty(callback)) {
            fragment.onRoleChanged(role);
        }else {
            String accJson = WebViewUtil.buildAccountJson(role);
            callJavascript(fragment.webView, callback, accJson);
        }
    }

    /**
     * Shows the role switcher; gameId, userId and callback may be given as JSON in callbackArgs.
     */
    public static void switchRoleFromJson(WebViewFragment fragment, Role role, String callbackArgs) {
        // The whole body runs on the main thread. The game id comes from the role; without a role,
        // CF-type gather games use the current sub game's id or a fixed fallback id. In every
        // other case it stays 0.
        MainHandler.post(() -> {
            int gameId = 0;
            if (role != null) {
                gameId = role.f_gameId;
            } else if (GameManager.isCFTypeGatherGame()) {
                GameItem gameItem = AccountMgr.getInstance().getCurrentSubGame();
                if (gameItem != null) {
                    gameId = gameItem.f_gameId;
                } else {
                    // fallback when no sub game is selected
                    gameId = 10011;
                }
            }
            long userId = AccountMgr.getInstance().getMyselfUserId();
            String callback = null;
            // JSON from the page overrides these defaults. For example,
            // {"gameId":5,"callback":"onPick"} gives gameId 5, the logged-in user's id and
            // callback "onPick". Malformed JSON is only logged, so the defaults stand and callback
            // stays null, which makes the chosen role switch the fragment itself.
            if (!TextUtils.isEmpty(callbackArgs)) {
                try {
                    JSONObject jsonObject = new JSONObject(callbackArgs);
                    gameId = jsonObject.optInt("gameId", gameId);
                    userId = jsonObject.optLong("userId", AccountMgr.getInstance().getMyselfUserId());
                    callback = jsonObject.optString("callback", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A null anchor view is passed, so no anchor is given to the dispatcher.
            showRoleSwitchDispatcher(fragment, role, null, userId, gameId, callback);
        });
    }


    /**
     * Shows a bottom sliding drawer that lists the logged-in user's roles for the gameId given in
     * the JSON arguments, on the main thread.
     */
    public static void showBottomRoleSwitch(WebViewFragment fragment, Role currentRole, String callbackArgs) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                View view = fragment.getView();
                if (view == null) {
                    return;
                }
                // There are no defaults beyond the JSON. If callbackArgs fails to parse, gameId
                // and userId both stay 0, so a check below shows a debug toast and returns, unless
                // selfId is also 0.
                long selfId = AccountMgr.getInstance().getMyselfUserId();
                long userId = 0L;
                int gameId = 0;
                String callback = null;
                try {
                    JSONObject jsonObject = new JSONObject(callbackArgs);
                    gameId = jsonObject.optInt("gameId", 0);
                    userId = jsonObject.optLong("userId", selfId);
                    callback = jsonObject.optString("callback", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the logged-in account is supported, and a gameId is required. Either
                // failure shows a debug toast and leaves the drawer untouched.
                if (userId != selfId) {
                    TGTToast.showDebugToast("\u5e95\u90e8\u89d2\u8272\u5207\u6362-\u6682\u4e0d\u652f\u6301\u975e\u767b\u5f55\u8d26\u53f7\u5207\u6362\u89d2\u8272");
                    return;
                }
                if (gameId == 0) {
                    TGTToast.showDebugToast("\u5e95\u90e8\u89d2\u8272\u5207\u6362-\u6ca1\u6709\u914d\u7f6egameId");
                    return;
                }
                // The drawer is built only once. The first call inflates web_stub with
                // layout_role_switch_drawer and adds a RoleSwitchView; later calls just make the
                // existing drawer visible. The userId, gameId, callback and currentRole captured
                // by the first call's listener therefore stay in effect.
                SlidingDrawer topDrawer = view.findViewById(R.id.sliding_drawer);
                if (topDrawer == null) {
                    ViewStub viewStub = view.findViewById(R.id.web_stub);
                    viewStub.setLayoutResource(R.layout.layout_role_switch_drawer);
                    View drawerLayout = viewStub.inflate();
                    topDrawer = drawerLayout.findViewById(R.id.sliding_drawer);

                    RoleSwitchView roleSwitchView = new RoleSwitchView(fragment.getContext(), userId, gameId);


                    FrameLayout content = drawerLayout.findViewById(R.id.content);
                    content.addView(roleSwitchView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    roleSwitchView.fetchRoles();
                    SlidingDrawer finalTopDrawer = topDrawer;
                    String finalCallback = callback;
                    // Choosing a role whose f_roleId differs from currentRole's records the page
                    // URL as the stat source and sends the role on. A null role or the same role
                    // only toggles the drawer.
                    roleSwitchView.setListener(new RoleSwitchView.RoleSelectListener() {
                        @Override
                        public void onRoleSelected(Role role) {
                            if (role != null) {
                                if (currentRole == null || currentRole.f_roleId != role.f_roleId) {
                                    Properties properties = new Properties();
                                    properties.put("url", fragment.getCurrentUrl());
                                    roleSwitchView.setStatSource("webview", properties);
                                    sendRoleToJs(fragment, role, finalCallback);
                                }
                            }
                            finalTopDrawer.toggle();
                        }
                    });
                    roleSwitchView.fetchRoles();

                    // The newly inflated drawer is closed before the method ends.
                    topDrawer.close();
                } else {
                    topDrawer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Opens a new web page described by the JSON arguments.
     */
    public static void openWebPageFromJson(String argsStr, Role currentRole, GameItem currentGame, WebViewFragment fragment) {
        // Any parsing or opening error is caught and only logged, and then no page opens.
        try {
            JSONObject jsonObject = new JSONObject(argsStr);
            // Reads url, backType (0 means default back behaviour), roleSwitchType, subGameId and
            // noTitleBar. Each defaults to empty, 0 or false when absent.
            String url = jsonObject.optString("url", "");
            int parentView = jsonObject.optInt("backType", 0);
            int roleSwitchType = jsonObject.optInt("roleSwitchType", 0);
            int gameId = jsonObject.optInt("subGameId", 0);
            boolean noTitleBar = jsonObject.optBoolean("noTitleBar", false);
            // the role id is only passed on for roles that are not stored locally
            boolean overrideLocalRole = false;
            String roleId = "";
            // Example: if role 123 is found in RoleManager, roleId becomes "" and a subGameId of 0
            // is replaced by the stored role's game id. If role 123 is not found locally, roleId
            // "123" is passed and the JSON subGameId is kept.
            if (currentRole != null) {
                Role localRole = RoleManager.getInstance().getRoleByRoleId(currentRole.f_roleId);
                if (localRole != null) {
                    overrideLocalRole = true;
                }
                roleId = String.valueOf(currentRole.f_roleId);
                if (gameId == 0 && localRole != null) {
                    gameId = localRole.f_gameId;
                }
            }
            WebViewParams webViewParams = new WebViewParams();
            webViewParams.activity = fragment.getActivity();
            webViewParams.url = url;
            // gameId is the current game or AppConfig.defaultGameId; the sub game worked out above
            // goes into subGameId instead.
            webViewParams.gameId = (currentGame == null ? AppConfig.defaultGameId : currentGame.f_gameId);
            webViewParams.openFromJs = true;
            webViewParams.defaultBack = parentView == 0;
            webViewParams.roleId = overrideLocalRole ? "" : roleId;
            webViewParams.enableShare = true;
            webViewParams.enableRefresh = true;
            webViewParams.subGameId = gameId;
            webViewParams.noTitleBar = noTitleBar;
            // Any nonzero roleSwitchType turns on needRoleSwitch and is copied into roleStyle.
            // Types 1 to 3 also set showRoleSwitch.
            if (roleSwitchType != 0) {
                webViewParams.needRoleSwitch = true;
                switch (roleSwitchType) {
                    case 1:
                        webViewParams.roleStyle = 1;
                        webViewParams.showRoleSwitch = true;
                        break;
                    case 2:
                        webViewParams.roleStyle = 2;
                        webViewParams.showRoleSwitch = true;
                        break;
                    case 3:
                        webViewParams.roleStyle = 3;
                        webViewParams.showRoleSwitch = true;
                        break;
                    default:
                        webViewParams.roleStyle = 0;
                }
                webViewParams.roleStyle = roleSwitchType;
            } else {
                webViewParams.needRoleSwitch = false;
            }
            TgtUtils.openWebView(webViewParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "javascript:<name>(<params>)" and loads it; for example, name "app.onRole" with
     * params {"a":1} loads javascript:app.onRole({"a":1}). params is inserted unchanged, so it
     * must already be a valid JavaScript expression such as JSON text. A null or non-matching name
     * returns without loading anything.
     */
    public static void callJavascript(WebView webView, String methodName, String params){
        if (methodName == null || !JS_FUNCTION_NAME.matcher(methodName).matches()) {
            return;
        }
        String call = "javascript:" + String.format("%s(%s)", methodName, params);
        webView.loadUrl(call);
    }

}
