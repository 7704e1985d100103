/*
 * Describes a home page function button: its display text and icons, an action type with a uri and
 * param, and the game it belongs to. The Object constructor accepts JSON text or a JSONObject and
 * keeps that object for getJson. It reads the fields, then resolves belongGameId through a chain
 * of fallbacks that can also rewrite type. Any exception on the way is logged, and the fields read
 * up to that point stay set. createJson writes the fields back into a new object and caches it, so
 * getJson returns either the source object or that rebuilt one.
 */
package com.tencent.gamehelper.entity;

import android.net.Uri;
import android.util.Log;

import com.tencent.base.entity.BaseFunctionItem;
import com.tencent.bible.utils.NumberParser;
import com.tencent.gamehelper.c.AppConfig;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageFunction extends BaseFunctionItem implements Serializable {
    public String subName;
    public String icon;
    public String icon2;
    public int style;
    public JSONArray children;
    public boolean needCheckRole;
    public int redTime;                    //红点类型
    public int subCh;                      //二级渠道

    public boolean hasClicked;//是否点击了
    public boolean isFakeBelongGameId;  //是否是假的关联游戏ID

    //特殊类型
    public static final int TYPE_OPEN_WEBVIEW_NORMAL = 10003;
    public static final int TYPE_OPEN_WEBVIEW_WITH_ACCOUNT_INFO = 10004;
    public static final int TYPE_OPEN_WEBVIEW_WITH_SLIDE_SWITCH_ROLE = 10009;
    public static final int TYPE_OPEN_WEBVIEW_TITLE_ROLE_SWITCH = 10032; //带标题和切换区服的activity
    public static final int TYPE_OPEN_WEBVIEW_BOTTOM_ROLE_SWITCH = 10033; //带标题和底部栏和切换区服的activity
    public static final int TYPE_OPEN_SUBMIT_MOMENT = 10050; //投稿分支入口


    /**
     * The source object from the Object constructor, or the one built by createJson; getJson
     * returns it whenever it is set.
     */
    private JSONObject json;

    private String jsonString;

    public HomePageFunction(){

    }

    public HomePageFunction(int type, String url) {
        this.type = type;
        uri = url;
    }

    public HomePageFunction(int type, String url, JSONObject param) {
        this.type = type;
        uri = url;
        this.param = param;
    }

    /**
     * Param text that fails to parse is ignored, so param keeps its previous value.
     */
    public HomePageFunction(int type, String url, String param) {
        this.type = type;
        uri = url;
        try {
            this.param = new JSONObject(param);
        } catch (Exception ignored) {

        }
    }

    public static HomePageFunction from(String json){
        return new HomePageFunction(json);
    }

    public static HomePageFunction from(JSONObject json){
        return new HomePageFunction(json);
    }

    /**
     * A null argument returns at once. Anything other than a String is cast to JSONObject, so
     * another type throws ClassCastException, which the catch below logs, leaving the defaults in
     * place.
     */
    public HomePageFunction(Object callback) {
        if (callback == null) {
            return;
        }

        try {

            JSONObject function;
            if(String.class.isInstance(callback)){
                function= json = new JSONObject((String)callback);
            }else{
                function= json = (JSONObject)callback ;
            }

            // Missing keys fall back to buttonId -1, type -1 and style 1, and to "" for the
            // strings.
            buttonId = function.optInt("buttonId", -1);
            name = function.optString("name", "");
            subName = function.optString("subName", "");
            icon = function.optString("icon", "");
            icon2 = function.optString("icon2", "");
            type = function.optInt("type", -1);
            style = function.optInt("style", 1);
            uri = function.optString("uri", "");
            // uri为空时尝试读取url字段
            if(uri == null || uri.isEmpty()) {
                uri = function.optString("url", "");
            }
            backgroundIcon = function.optString("backgroundIcon", "");
            // optString returns a nested object as JSON text, which parses back into an object. A
            // missing key gives "", which fails to parse, and then the empty object below applies,
            // so param is non-null from here on.
            String paramStr = function.optString("param");
            try {
                param = new JSONObject(paramStr);
            } catch (Exception ignored) {

            }
            if (param == null) {
                param = new JSONObject();
            }

            children = function.optJSONArray("children");
            subCategory = function.optString("subCategory");

            eventId =  function.optInt("eventId");
            modId = function.optInt("modId");

            cache= function.optInt("cache");
            folder= function.optString("folder");
            start = function.optString("start");
            w = function.optInt("w", 0);
            h = function.optInt("h", 0);
            // np and both bind-role flags are read from param, not from the top-level object.
            np =  param.optInt("np", 0);
            // needCheckRole is true when either "_isBindRole" or "isBindRole" equals 1.
            needCheckRole = param.optInt("_isBindRole", 0) == 1;
            if (!needCheckRole) {
                needCheckRole = param.optInt("isBindRole", 0) == 1;
            }
            redTime = function.optInt("redTime");

            // 优先使用belongGameId字段,其次使用param中的belongGameId
            if(function.has("belongGameId")) {
                // A top-level "belongGameId" wins even when it is -1. Otherwise the value comes
                // from param, with -1 as the default.
                belongGameId = function.optInt("belongGameId", -1);
            } else {
                belongGameId = param.optInt("belongGameId", -1);
            }
            // "btnGameId" is consulted only while the value is exactly -1, so a 0 from an earlier
            // source blocks it.
            if (belongGameId == -1 && function.has("btnGameId")) {
                belongGameId = function.optInt("btnGameId");
            }

            // 渠道1002下底部切换区服的类型改为标题切换区服
           if (AppConfig.channelId == 1002 && type == TYPE_OPEN_WEBVIEW_BOTTOM_ROLE_SWITCH) {
                type = TYPE_OPEN_WEBVIEW_TITLE_ROLE_SWITCH;
            }

            /*
            满足以下条件:
            1.belongGameId = 0
            2.uri包含subGameId参数
            那么使用subGameId为belongGameId
            */
           if (belongGameId == 0 && uri != null && uri.contains("subGameId")) {
                // Reached only when belongGameId is exactly 0 and the uri text contains
                // "subGameId" somewhere. For example, a uri with "?subGameId=20" gives
                // belongGameId 20. -1 is the fallback passed to NumberParser.
                Uri u = Uri.parse(uri);
                String subGameId = u.getQueryParameter("subGameId");
                // A positive result switches the page type to the title role-switch webview.
                belongGameId = NumberParser.parseInt(subGameId, -1);
                if (belongGameId > 0) {
                    type = TYPE_OPEN_WEBVIEW_TITLE_ROLE_SWITCH;
                }
            }

            // A value that is still zero or below is settled here. Channel 1001 forces -1; other
            // channels take a top-level "gameId" when present, and otherwise keep the current
            // value. For example, 0 on another channel with "gameId":5 becomes 5.
            if (belongGameId <= 0) {
                if (AppConfig.channelId == 1001) {
                    belongGameId = -1;
                } else {
                    if(function.has("gameId")) {
                        belongGameId = function.optInt("gameId", -1);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("HomePageFunction", ex.getMessage(), ex);
        }
    }

    /**
     * createJson stores its result in json, so later calls reuse it. Field changes made after that
     * point do not appear until createJson is called again.
     */
    public JSONObject getJson(){
        if(json != null){
            return json;
        }else {
            return  createJson();
        }
    }

    /**
     * Null strings are skipped, while numeric fields are always written. subName, redTime and
     * needCheckRole are not written. np is written at the top level, although the constructor
     * reads it from param.
     */
    public JSONObject createJson(){
        try {
            json = new JSONObject();
            json.put("buttonId", buttonId);
            if (name != null) {
                json.put("name", name);
            }

            if (icon != null) {
                json.put("icon", icon);
            }

            if (icon2 != null) {
                json.put("icon2", icon2);
            }

            json.put("type", type);
            json.put("style", style);

            if (uri != null) {
                json.put("uri", uri);
            }

            if (backgroundIcon != null) {
                json.put("backgroundIcon", backgroundIcon);
            }

            if (param != null) {
                json.put("param", param);
            }

            if (children != null) {
                json.put("children", children);
            }

            if (subCategory != null) {
                json.put("subCategory", subCategory);
            }

            json.put("eventId", eventId);
            json.put("modId", modId);

            json.put("cache", cache);

            if (folder != null) {
                json.put("folder", folder);
            }

            if (start != null) {
                json.put("start", start);
            }

            json.put("w", w);
            json.put("h", h);
            json.put("np", np);
            json.put("belongGameId", belongGameId);


            // An exception from any put is swallowed, and the partly filled object is still
            // returned and cached.
            jsonString = json.toString();
        } catch (Exception e) {

        }

        return json;
    }

}
