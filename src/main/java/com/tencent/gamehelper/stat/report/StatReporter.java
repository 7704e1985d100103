/*
 * Sends one custom key-value statistics event under id 21811. It starts from StatHelper's base
 * properties for "505" and adds the game and role ids, the user id and token stored in the default
 * prefs, and the current local time formatted as text.
 */
package com.tencent.gamehelper.stat.report;

import android.text.format.DateFormat;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.stat.StatService;

import java.util.Properties;

public class StatReporter{

    /**
     * HH is the 24-hour clock, so times have no AM/PM marker.
     */
    private static String dateFormat = "yyyy-MM-dd HH:mm:ss";

    public static void reportGameRoleEvent(int gameId, long roleId){
        Properties properties = com.tencent.gamehelper.stat.StatHelper.getProperties("505");
        // The event start time is the local time at the moment of reporting.
        properties.put("eventStartTime", DateFormat.format(dateFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatService.trackCustomKVEvent(GameEnv.getInstance().getContext(), "21811", properties);
    }
}
