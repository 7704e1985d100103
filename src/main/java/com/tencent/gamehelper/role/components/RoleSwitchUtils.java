/*
 * Holds static helpers that open account screens by building a deep-link URI from string resources
 * and starting an activity, plus helpers that fill a role name and subtitle pair of TextViews.
 * Both openers refuse with a toast when the given user is not the logged-in user. Both switch to
 * the "common" route resources when GameManager.isNewCommon() is true. openAccountManagerForGame
 * chooses between the openers by platform and by whether the game is bound, and bindRoleView uses
 * buildRoleSubtitle for the second line.
 */
package com.tencent.gamehelper.role.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.res.ResourceIds;
import com.tencent.gamehelper.view.TGTToast;

public class RoleSwitchUtils {
    /**
     * Builds scheme + "://" + path + "?gameId=" + gameId, so gameId 20003 ends in "?gameId=20003".
     * Under isNewCommon the whole string is rebuilt on the common path, so only that URI reaches
     * the intent.
     */
    public static void openAccountManager(Context context, int gameId, long userId) {
        // A user other than the logged-in one gets a toast and no navigation.
        if(userId != AccountMgr.getInstance().getMyselfUserId()) {
            TGTToast.showToast(context, "非登录账号，不能操作！", Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent();
            String dataUrl = context.getString(ResourceIds.StringIds.scheme);
            dataUrl += "://";
            dataUrl += context.getString(ResourceIds.StringIds.account_mgr);
            dataUrl += "?gameId=" + gameId;
            if (GameManager.isNewCommon() ) {
                dataUrl = context.getString(ResourceIds.StringIds.scheme);
                dataUrl += "://";
                dataUrl += context.getString(ResourceIds.StringIds.common_account_mgr);
                dataUrl += "?gameId=" + gameId;
            }
            intent.setData(Uri.parse(dataUrl));
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            if(!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Uses the same guard, route switch and flag handling as openAccountManager, but the URI
     * carries no gameId query.
     */
    public static void openAddGameActivity(Context context, long userId) {
        if(userId != AccountMgr.getInstance().getMyselfUserId()) {
            TGTToast.showToast(context, "非登录账号，不能操作！", Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent();
            String dataUrl = context.getString(ResourceIds.StringIds.scheme);
            dataUrl += "://";
            dataUrl += context.getString(ResourceIds.StringIds.add_game_activity);
            if (GameManager.isNewCommon()) {
                dataUrl = context.getString(ResourceIds.StringIds.scheme);
                dataUrl += "://";
                dataUrl += context.getString(ResourceIds.StringIds.common_add_game_activity);
            }
            intent.setData(Uri.parse(dataUrl));
            if(!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Platform 1002 always goes to the account manager. Elsewhere a bound game goes to the account
     * manager and an unbound one to the add-game screen.
     */
    public static void openAccountManagerForGame(Context context, int gameId, long userId) {
        boolean bound = GameManager.getInstance().isGatherSubGameBind(gameId);
        if (AppConfig.platform == 1002) {
            openAccountManager(context, gameId, userId);
        } else {
            if (bound) {
                openAccountManager(context, gameId, userId);
            } else {
                openAddGameActivity(context, userId);
            }
        }
    }

    /**
     * 绑定角色展示
     */
    @SuppressLint("StringFormatInvalid")
    public static void bindRoleView(Context context, Role role, TextView nameText, TextView lvText) {
        // On platform 1001 the name line shows role.getDesc() with a trailing switch icon, and the
        // level line is hidden. On other platforms the name line shows f_roleName and the level
        // line shows the subtitle.
        if (role != null) {
            if (AppConfig.platform == 1001) {
                if (nameText != null) {
                    nameText.setText(role.getDesc());
                    // dipToPx scales 4 dp by the screen density, for example to 12 px at density
                    // 3.0.
                    nameText.setCompoundDrawablePadding(DensityUtils.dipToPx(context, 4));
                    nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceIds.DrawableIds.role_switch_icon, 0);
                }
                if (lvText != null) {
                    lvText.setVisibility(View.GONE);
                }
            } else {
                if (nameText != null) {
                    nameText.setText(role.f_roleName);
                }
                if (lvText != null) {
                    String desc = buildRoleSubtitle(context, role);
                    // An empty subtitle hides the line instead of leaving a blank row.
                    lvText.setVisibility(desc.length() > 0 ? View.VISIBLE : View.GONE);
                    lvText.setText(desc);
                }
            }
        } else {
            // A null role hides the level line and puts a placeholder prompt in the name line.
            if (lvText != null) {
                lvText.setVisibility(View.GONE);
            }
            if (nameText != null) {
                String name = "请选择游戏角色";
                if (role != null) {
                    name = role.f_roleName;
                }
                nameText.setText(name);
            }
        }
    }
    @NonNull
    protected static String buildRoleSubtitle(Context context, Role role) {
        // Joins up to three non-empty parts with " | ": the area (server name preferred, area name
        // as fallback), the job, then the level. For example, server "S1", an empty job and level
        // "30" give "S1 | " followed by "30" formatted through role_level. The result is never
        // null and is empty when all parts are blank. role must be non-null.
        String lvTextString = role.f_stringLevel;
        // Only digits-only levels go through the role_level format; other text is used as is.
        // TextUtils.isDigitsOnly also returns true for an empty string, so "" is formatted too.
        boolean needFormat = lvTextString != null && TextUtils.isDigitsOnly(lvTextString);
        String format = context.getString(ResourceIds.StringIds.role_level);
        if (needFormat) {
            lvTextString = String.format(format, lvTextString);
        }

        String areaName = TextUtils.isEmpty(role.f_serverName) ? role.f_areaName : role.f_serverName;
        String job = role.f_roleJob;

        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(areaName)) {
            buffer.append(areaName);
        }
        if (!TextUtils.isEmpty(job)) {
            // A separator is added only when something precedes it, so the result never starts or
            // ends with " | ".
            if (buffer.length() > 0) {
                buffer.append(" | ");
            }
            buffer.append(job);
        }

        if (!TextUtils.isEmpty(lvTextString)) {
            if (buffer.length() > 0) {
                buffer.append(" | ");
            }
            buffer.append(lvTextString);
        }
        return buffer.toString();
    }
}
