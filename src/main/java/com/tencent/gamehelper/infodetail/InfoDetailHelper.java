/*
 * Static helpers for the info detail screen that read their inputs from a Bundle or a Map. They
 * look up a cached title, forward a report event, and apply a measured height to an
 * InfoDetailCalScrollWebView.
 */
package com.tencent.gamehelper.infodetail;

import android.os.Bundle;
import android.view.View;

import com.tencent.common.util.map.MapParamUtil;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.AppEventReporter;
import com.tencent.gamehelper.storage.InfoCacheStorage;
import com.tencent.gamehelper.ui.information.InfoDetailCalScrollWebView;

import java.util.Map;

public class InfoDetailHelper {

    public static String getInfoTitle(Bundle args) {
        long infoId = args.getLong("infoId", -1L);
        // -1 marks a missing infoId. Both that case and a cache miss return "" rather than null.
        if (infoId != -1) {
            InformationBean info = InfoCacheStorage.getInstance().getInfoByInfoId(infoId);
            if (info != null) {
                return info.f_title;
            }
        }
        return "";
    }

    public static void reportInfoEvent(Bundle args) {
        String name = args.getString("eventName");
        long infoId = args.getLong("infoId", -1L);
        String targetId = args.getString("targetId");
        // A missing infoId is passed on as -1, and a missing name or targetId as null.
        AppEventReporter.reportInfoEvent(name, infoId, targetId);
    }

    /**
     * 将列表高度应用到特定 View。
     */
    public static boolean applyListHeight(Map params) {
        View view = (View) params.get("view");
        int heightSpec = MapParamUtil.getInt(params, "listViewHeightSpec");
        if (view instanceof InfoDetailCalScrollWebView) {
            InfoDetailCalScrollWebView webView = (InfoDetailCalScrollWebView) view;
            // The height spec is a packed MeasureSpec, and getSize strips the mode bits, so only
            // the pixel size reaches setFixedHeight.
            webView.setFixedHeight(View.MeasureSpec.getSize(heightSpec));
            return true;
        }
        // false means the view was absent or of another type, and nothing was changed.
        return false;
    }
}
