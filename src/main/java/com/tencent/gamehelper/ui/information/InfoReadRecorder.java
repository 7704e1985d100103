package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.gamehelper.router.RouteUriBuilder;
import com.tencent.gamehelper.ui.share.ShareProps;
import com.tencent.gamehelper.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The information items read in this run (opened from a list), the time an item list shows for
 * an item's release time, and an item's share.
 */
public class InfoReadRecorder {

    private static final Set<Long> readIds = Collections.synchronizedSet(new HashSet<Long>());

    public static void markRead(long infoId) {
        readIds.add(infoId);
    }

    /**
     * A release time "yyyy-MM-dd HH:mm:ss" as the lists show it: "HH:mm" today, "MM-dd" this year,
     * else "yyyy-MM-dd". Text in another form is shown as it is.
     */
    public static String formatTime(String releaseTime) {
        if (TextUtils.isEmpty(releaseTime)) {
            return "";
        }
        try {
            long millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(releaseTime).getTime();
            return TimeUtils.formatTime(millis);
        } catch (ParseException e) {
            return releaseTime;
        }
    }

    /**
     * An article's share: the article channels (moment, friends, WeChat friends and timeline, QQ,
     * Qzone) with its title, subtitle and picture. The link opens the article in the app as a
     * home-page button does (route "infodetail" with KEY_HOMEPAGEFUNCTION_PARAM). The extras carry
     * what a chat link shows and what the article page reads back when opened from it
     * (KEY_SHARE_INFO_CONFIG).
     */
    public static ShareProps buildShareProps(Context context, long infoId, String targetId, boolean isRedirect,
                                             boolean isVideo, int isNew, int commentNum, String title, String summary,
                                             String icon, boolean specialChannel, int position, int commentSource,
                                             String commentDomain, int eventId, int modId) {
        JSONObject param = new JSONObject();
        try {
            param.put("iInfoId", infoId).put("commentSource", commentSource).put("commentDomain", commentDomain)
                    .put("isNew", isNew).put("iInfoPos", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = new RouteUriBuilder(context).withAuthority("infodetail")
                .withParam("KEY_HOMEPAGEFUNCTION_PARAM", param.toString()).build().toString();
        Bundle extras = new Bundle();
        extras.putLong("infoId", infoId);
        extras.putString("targetId", targetId);
        extras.putInt("modId", modId);
        extras.putInt("eventId", eventId);
        extras.putInt("source", commentSource);
        extras.putString("domain", commentDomain);
        extras.putInt("isNew", isNew);
        extras.putInt("commentAmount", commentNum);
        extras.putBoolean("isRedirect", isRedirect);
        extras.putString("title", title);
        extras.putString("summary", summary);
        extras.putString("icon", icon);
        extras.putString("url", url);
        ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(icon)) {
            images.add(icon);
        }
        ShareProps props = new ShareProps();
        props.setParams(new int[]{8, 5, 1, 2, 3, 4}, title, summary, url, images, extras);
        return props;
    }
}
