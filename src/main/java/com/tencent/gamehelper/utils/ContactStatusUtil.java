/*
 * Maps a contact's online status code to an icon resource and a description text color, and
 * resolves the name to show for a contact. Status codes 1 through 4 count as online and every
 * other value counts as offline. The AppContact variants treat a null contact as offline, while
 * the Contact variants read the fields directly. Colors are resolved through the context held by
 * GameEnv, so that context must be set before the color methods run.
 */
package com.tencent.gamehelper.utils;

import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;

public class ContactStatusUtil {

    /**
     * 获取在线状态图标
     */
    public static int getOnlineStatusRes(Contact contact) {
        int res;
        switch (contact.f_onlineStatus) {
            // Codes 1 to 4 fall through to the same online icon; 0, negative codes and anything
            // from 5 up take the default offline icon.
            case 1:
            case 2:
            case 3:
            case 4: {
                res = AppRes.DrawableRes2.contact_friend_online;
                break;
            }
            default: {
                res = AppRes.DrawableRes2.contact_friend_offline;
                break;
            }
        }
        return res;
    }

    /**
     * 获取在线描述颜色
     */
    public static int getOnlineDescColor(Contact contact) {
        int color;
        // A nonzero color sent with the contact is used as-is, and zero means none was given, so
        // the status decides instead: status 2 gives C111 and status 0 gives C107.
        if (contact.f_onlineDescColor != 0) {
            color = contact.f_onlineDescColor;
        } else {
            switch (contact.f_onlineStatus) {
                case 1:
                case 2:
                case 3:
                case 4: {
                    color = GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.C111);
                    break;
                }
                default: {
                    color = GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.C107);
                    break;
                }
            }
        }
        return color;
    }

    /**
     * 获取APP在线描述颜色
     */
    public static int getAppOnlineDescColor(AppContact contact) {
        int color;
        // A null contact gets C107, the same color as the offline branch below, instead of failing
        // on the field reads.
        if (contact == null) {
            color = GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.C107);
            return color;
        }

        if (contact.f_onlineDescColor != 0) {
            color = contact.f_onlineDescColor;
        } else {
            switch (contact.f_onlineStatus) {
                case 1:
                case 2:
                case 3:
                case 4: {
                    color = GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.C111);
                    break;
                }
                default: {
                    color = GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.C107);
                    break;
                }
            }
        }
        return color;
    }

    /**
     * 获取app在线状态图标
     */
    public static int getAppOnlineStatusRes(AppContact contact) {
        int res;
        // A null contact shows as offline, matching the null handling in getAppOnlineDescColor.
        if (contact == null) {
            res = AppRes.DrawableRes2.contact_friend_offline;
            return res;
        }
        switch (contact.f_onlineStatus) {
            case 1:
            case 2:
            case 3:
            case 4: {
                res = AppRes.DrawableRes2.contact_friend_online;
                break;
            }
            default: {
                res = AppRes.DrawableRes2.contact_friend_offline;
                break;
            }
        }
        return res;
    }

    /**
     * With no contact the given app name is returned unchanged; otherwise RemarkManager looks up a
     * remark by the contact's user id and role id and receives appName as its third argument.
     */
    public static String getDisplayName(Contact contact, String appName){
        String name = appName;
        if(contact != null){
            name = RemarkManager.getInstance().getRemark(contact.f_userId, contact.f_roleId, appName);
        }
        return name;
    }
}
