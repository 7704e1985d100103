/*
 * Wraps a RoleSwitchView in a full-screen, focusable popup that slides in from the top and closes
 * itself whenever the view reports a selection, an empty list or an error. The constructor builds
 * the view and window first and then loads roles at once, so a selection reported during
 * construction reaches no outer listener, because setListener can only be called afterwards. The
 * inner callback forwards each event to the outer listener and then dismisses. It passes onEmpty
 * and onError on only when that listener also implements RoleSwitchCallback. Most other public
 * methods delegate straight to the view.
 */
package com.tencent.gamehelper.role.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.res.ResourceIds;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.view.GuidePopupWindow;

import java.util.Properties;

public class RoleSwitchPopup {

    private Context context;

    private GuidePopupWindow popup;
    private long userId;
    private int gameId;
    private RoleSwitchView switchView;
    private long roleId;

    private RoleSwitchView.RoleSelectListener listener;


    public RoleSwitchPopup(Context context, long userId, int gameId) {
        this(context, userId, gameId, 0);
    }

    /**
     * Looks the role up by id in RoleManager and loads with it. When the lookup yields null, the
     * view picks a default role itself.
     */
    public RoleSwitchPopup(Context context, long userId, int gameId, long roleId) {
        this.context = context;
        this.userId = userId;
        this.gameId = gameId;
        // initView must run first because loadRoles and every other delegate dereference
        // switchView.
        initView();
        loadRoles(RoleManager.getInstance().getRoleByRoleId(roleId));
    }

    private void initView() {
        switchView = new RoleSwitchView(context, userId, gameId, roleId);
        // setUserId also recomputes the view's isSelf flag against the logged-in user.
        switchView.setUserId(userId);
        switchView.setGameId(gameId);
        // The view's listener is this popup's own callback, so every view event passes through it
        // and ends in a dismiss.
        switchView.setListener(callback);
        // A click that reaches the root view, rather than a child that handles it, closes the
        // popup.
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
        // MATCH_PARENT in both directions with focusable true makes the popup cover the window and
        // take key and touch input.
        popup = new GuidePopupWindow(switchView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        // A non-null background lets PopupWindow dismiss on outside touches on older API levels.
        // Being transparent, it leaves the view's own layout as the only visible content.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setAnimationStyle(ResourceIds.StyleIds.animation_topIn_topOut);
    }

    public void reload() {
        switchView.reload();
    }

    public void loadRoles(Role role) {
        switchView.loadRoles(role);
    }


    public void setStatSource(String source, Properties properties) {
        switchView.setStatSource(source, properties);
    }

    /**
     * A null anchor falls back to the Activity's decor view. With no anchor and a non-Activity
     * context, nothing is shown.
     */
    public void show(View anchor) {
        if (anchor == null && context instanceof Activity) {
            anchor = ((Activity)context).getWindow().getDecorView();
        }
        if(anchor != null) {
            if (popup != null) {
                popup.showAtLocation(anchor, Gravity.TOP, 0, 0);
            }
        }
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Applies the requested visibility first. Platform 1002 then forces the button hidden whatever
     * is passed.
     */
    public void setAddVisible(boolean visible) {
        switchView.setAddVisible(visible);
        if (AppConfig.platform == 1002) {
            switchView.setAddVisible(false);
        }
    }

    /**
     * A null role is ignored, so the current selection is kept.
     */
    public void selectRole(Role role) {
        if (role != null) {
            switchView.setCurrentRole(role);
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener){
        if(popup != null){
            popup.setOnDismissListener(listener);
        }

    }

    /**
     * The listener is read when each event fires, so setting it after construction still routes
     * later events.
     */
    public void setListener(RoleSwitchView.RoleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Declared as RoleSelectListener but built as a RoleSwitchCallback, so the view's instanceof
     * checks pass and onEmpty/onError reach it. As a field initialiser, it exists before the
     * constructor calls initView.
     */
    private RoleSwitchView.RoleSelectListener callback = new RoleSwitchView.RoleSwitchCallback() {
        @Override
        public void onEmpty() {
            if (listener != null && listener instanceof RoleSwitchView.RoleSwitchCallback) {
                ((RoleSwitchView.RoleSwitchCallback)listener).onEmpty();
            }
            // Dismisses after forwarding, whether or not an outer listener took the event.
            dismiss();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            if (listener != null && listener instanceof RoleSwitchView.RoleSwitchCallback) {
                ((RoleSwitchView.RoleSwitchCallback)listener).onError(errorCode, errorMsg);
            }
            dismiss();
        }

        @Override
        public void onRoleSelected(Role role) {
            if (listener != null) {
                listener.onRoleSelected(role);
            }
            dismiss();
        }
    };
}
