package com.tencent.base.entity;

import org.json.JSONObject;

/** A function entry of the server's menus: what it opens (type, uri, param) and how it shows. */
public class BaseFunctionItem {
    public int type;
    public int buttonId;
    public String name;
    public String uri;
    public JSONObject param;
    public String backgroundIcon;
    public String subCategory;
    public int eventId;
    public int modId;
    public int cache;
    public String folder;
    public String start;
    public int w;
    public int h;
    public int np;
    public int belongGameId;
}
