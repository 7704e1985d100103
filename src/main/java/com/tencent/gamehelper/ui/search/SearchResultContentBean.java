/*
 * Holds one search result item read from JSON, plus a source label supplied by the caller.
 */
package com.tencent.gamehelper.ui.search;

import org.json.JSONObject;

public class SearchResultContentBean {

    public String param;
    public String name;
    public int type;
    public String uri;
    public String icon;
    public String isVideo;
    public String time;
    public String desc;
    public String source;

    public SearchResultContentBean() {
    }

    /**
     * source comes from the argument, not from the JSON. isVideo is read from the key "sIsVideo"
     * and kept as a string. A null object leaves every field at its default, including source.
     */
    public SearchResultContentBean(JSONObject obj, String source) {
        if (obj != null) {
            param = obj.optString("param");
            name = obj.optString("name");
            type = obj.optInt("type");
            uri = obj.optString("uri");
            icon = obj.optString("icon");
            isVideo = obj.optString("sIsVideo");
            time = obj.optString("time");
            desc = obj.optString("desc");
            this.source = source;
        }
    }

    @Override
    public String toString() {
        // Lists every field except source.
        return "SearchResultContentBean{" +
                ", param='" + param + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", uri='" + uri + '\'' +
                ", icon='" + icon + '\'' +
                ", isvideo='" + isVideo + '\'' +
                ", time='" + time + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
