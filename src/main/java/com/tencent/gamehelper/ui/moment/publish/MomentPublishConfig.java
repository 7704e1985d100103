/*
 * Holds the limits for a long-form moment: title length, image count, outer-video count and body
 * length, each as a minimum and a maximum. The defaults come from the field initializers. The
 * constructor overrides them from a JSON string stored in preferences under MOMENT_ARTICLE_CONFIG,
 * so each new instance reflects the stored value at the time it is built.
 */
package com.tencent.gamehelper.ui.moment.publish;

import android.text.TextUtils;

import com.tencent.gamehelper.global.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentPublishConfig {
    public int maxImageCount = 9;
    public int minImageCount;
    public int maxVideoCount = 3;
    public int minVideoCount;
    public int defaultMinVideoCount = 3;
    public int maxContentLength = 10000;
    public int minContentLength;
    public int maxTitleLength = 15;
    public int minTitleLength;

    public MomentPublishConfig() {
        String momentConfig = PrefsHelper.getDefault().getString3("MOMENT_ARTICLE_CONFIG");
        // A missing or empty preference leaves all defaults in place: 9 images, 3 videos, 10000
        // body characters, 15 title characters, and zero for every minimum.
        if (!TextUtils.isEmpty(momentConfig)) {
            // Only the JSONObject constructor can throw inside this block, so malformed JSON
            // leaves every field at its default.
            try {
                JSONObject config = new JSONObject(momentConfig);
                // Each of t, i, v and w is read as a two-element array [min, max], and an array
                // shorter than two is ignored. optInt gives 0 for a missing or non-numeric
                // element, and a negative value leaves that bound unchanged. For example,
                // {"t":[2,20]} sets the title range to 2..20, while {"t":[-1,20]} keeps the
                // minimum at 0 and only sets the maximum.
                JSONArray title = config.optJSONArray("t");
                if (title != null && title.length() > 1) {
                    int min = title.optInt(0);
                    int max = title.optInt(1);
                    if (min >= 0) {
                        minTitleLength = min;
                    }
                    if (max >= 0) {
                        maxTitleLength = max;
                    }
                }

                JSONArray pictures = config.optJSONArray("i");
                if (pictures != null && pictures.length() > 1) {
                    int min = pictures.optInt(0);
                    int max = pictures.optInt(1);
                    if (min >= 0) {
                        minImageCount = min;
                    }
                    if (max >= 0) {
                        maxImageCount = max;
                    }
                }

                JSONArray videos = config.optJSONArray("v");
                if (videos != null && videos.length() > 1) {
                    int min = videos.optInt(0);
                    int max = videos.optInt(1);
                    if (min >= 0) {
                        minVideoCount = min;
                    }
                    if (max >= 0) {
                        maxVideoCount = max;
                    }
                }

                JSONArray contentLength = config.optJSONArray("w");
                if (contentLength != null && contentLength.length() > 1) {
                    int min = contentLength.optInt(0);
                    int max = contentLength.optInt(1);
                    if (min >= 0) {
                        minContentLength = min;
                    }
                    if (max >= 0) {
                        maxContentLength = max;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
