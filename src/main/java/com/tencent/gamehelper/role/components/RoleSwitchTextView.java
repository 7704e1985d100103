/*
 * A text view that shows the current role's description and, when tapped, opens a RoleSwitchPopup
 * for picking another role of a game. The setters only store values. Text, color and icon are
 * redrawn only by updateText, which the constructors call before any role is set, so callers set
 * the role and then call updateText. A pick in the popup is saved as the last used role under
 * lastUsedKey, posted as an event, shown in the text and passed to the listener.
 */
package com.tencent.gamehelper.role.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.TintContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.res.ResourceIds;

import java.util.Properties;

public class RoleSwitchTextView extends AppCompatTextView {

    private Role role;                              // 角色
    private long userId;                            // 用户id
    private int gameId;                             // 游戏id
    private int textColor;                          // 文本颜色

    private String reportKey;                       // 上报信息
    private Properties reportProps;

    /**
     * Storage key for the last picked role; setLastUsedKey replaces it to keep a separate last
     * choice per key.
     */
    private String lastUsedKey = "Message-FriendContact";  // 选择角色区服后保存数据的key

    private RoleSwitchPopup switchPanel;            // 切换面板

    private RoleSwitchView.RoleSelectListener listener;     // 角色区服切换监听

    private RoleDescFormatter descFormatter;        // 角色区服描述

    public RoleSwitchTextView(Context context) {
        super(context);
        init();
    }

    public RoleSwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoleSwitchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        updateText();
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setLastUsedKey(String lastUsedKey) {
        this.lastUsedKey = lastUsedKey;
    }

    public void setListener(RoleSwitchView.RoleSelectListener listener) {
        this.listener = listener;
    }

    // 角色区服描述
    public interface RoleDescFormatter {
        String describe(Role role);
    }

    @SuppressLint("NewApi")
    public void updateText() {
        // Without a role, a fixed message saying no game role is bound is shown.
        if (role != null) {
            String description = null;
            if(descFormatter != null) {
                description = descFormatter.describe(role);
            } else {
                // Fills in a missing game name from GameManager by gameId before getDesc builds
                // the text; the name is written onto the Role itself.
                if(TextUtils.isEmpty(role.f_gameName)) {
                    GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
                    if(gameItem != null) {
                        role.f_gameName = gameItem.f_gameName;
                    }
                }
                description = role.getDesc();
            }
            setText(description);
        } else {
            setText("当前没有绑定游戏角色");
        }

        setGravity(Gravity.CENTER);

        // 0 means no color was set through setSwitchTextColor, so the skin's title color is used.
        if(textColor == 0) {
            setTextColor(getResources().getColor(ResourceIds.ColorIds.skin_comm_title_text_color));
        } else {
            setTextColor(textColor);
        }
        
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(ResourceIds.DimenIds.role_switch_text_size));

        // Wrapped so a failure here only prints its stack trace and the rest of the styling still
        // applies.
        try {
            this.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, ResourceIds.DrawableIds.role_switch_icon, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setCompoundDrawablePadding(ScreenUtil.dpToPx(getContext(),4.0F));

        // Each call sets a fresh click listener, replacing the previous one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showSwitchPanel();
            }
        });
    }

    /**
     * 显示切换
     * 浮动
     */
    private void showSwitchPanel() {
        if (switchPanel != null) {
            switchPanel = null;
        }
        GameItem curGame = AccountMgr.getInstance().getCurrentSubGame();
        // 0 means unset and falls back to the current sub-game and the signed-in user. For
        // example, with gameId 0 and a current sub-game id of 20, the popup is opened with game
        // 20.
        final int showGameId = gameId != 0 ? gameId : curGame.f_gameId;
        long showUserId = userId != 0 ? userId : AccountMgr.getInstance().getMyselfUserId();

        Role lastUsedRole = RoleManager.getLastUsedRole(showGameId, lastUsedKey);
        // 0 is passed when nothing was saved under the key.
        long lastUsedRoleId = lastUsedRole != null ? lastUsedRole.f_roleId : 0l;

        switchPanel = new RoleSwitchPopup(getContext(), showUserId, showGameId, lastUsedRoleId);
        switchPanel.setListener(new RoleSwitchView.RoleSwitchCallback() {
            @Override
            public void onEmpty() {
                // Empty and error results are forwarded only when the listener also implements
                // RoleSwitchCallback.
                if(listener != null && listener instanceof RoleSwitchView.RoleSwitchCallback) {
                    ((RoleSwitchView.RoleSwitchCallback)listener).onEmpty();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if(listener != null && listener instanceof RoleSwitchView.RoleSwitchCallback) {
                    ((RoleSwitchView.RoleSwitchCallback)listener).onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onRoleSelected(Role selectRole) {
                // 保存角色信息
                RoleManager.saveLastUsedRole(selectRole, showGameId, lastUsedKey);

                // Posted before role is replaced, so the event carries the previous role first and
                // the new one second.
                EventCenter.getInstance().post(EventId.ON_ROLE_AREA_SELECT_CHANGED, new Role[] { role, selectRole });

                role = selectRole;
                updateText();

                if (listener != null) {
                    listener.onRoleSelected(selectRole);
                }
            }
        });

        switchPanel.setStatSource(reportKey, reportProps);

        Context context = getContext();
        // The AppCompat wrapper is unwrapped to reach the Activity. For any other context
        // parentView stays null, and the popup is shown with null.
        if (context instanceof TintContextWrapper) {
            context = ((TintContextWrapper) context).getBaseContext();
        }
        View parentView = null;
        if (context instanceof Activity) {
            parentView = ((Activity) context).getWindow().getDecorView();
        }
        switchPanel.show(parentView);
    }

    public void setSwitchTextColor(int color) {
        // 特定的颜色
        textColor = color;
    }

    /**
     * 来源上报
     * @param key
     * @param properties
     */
    public void setReportInfo(String key, Properties properties) {
        // These values are handed to the popup only when it is opened, so changes made later take
        // effect on the next opening.
        reportKey = key;
        reportProps = properties;
    }
}
