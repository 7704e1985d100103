/*
 * The local server's data (stand-in for the maker's servers' storage): what the app writes, kept
 * in memory as JSON records, one list per kind. The kind and the operation come from the request's
 * path, e.g. /user/addcollection writes, /user/getcollections reads and /user/delcollection deletes
 * the kind "user:collection".
 */
package com.tencent.gamehelper.localserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {
    public static final int NOT_FOUND = 1;

    private static final String[] DELETE_VERBS = {"delete", "del", "remove", "leave", "unbind", "cancel", "clear", "kick", "quit", "unsubscribe", "unfollow"};
    private static final String[] READ_VERBS = {"get", "query", "search", "check", "load", "fetch"};
    /** Verbs that also name what they make: a like is kept under "like". */
    private static final String[] NOUN_VERBS = {"like", "comment", "follow", "praise", "subscribe", "share", "reply"};
    private static final String[] WRITE_VERBS = {"add", "set", "update", "save", "create", "send", "modify", "adjust", "upload", "report",
            "sub", "build", "change", "switch", "approve", "sticky", "bind", "enter", "exchange", "grab", "support", "forbid", "join",
            "post", "publish", "retry", "validate", "invite", "apply"};
    private static final Set<String> PAGING = new HashSet<>(Arrays.asList("lastindex", "lastid", "fromid", "fromtime", "lasttime",
            "page", "pagesize", "pageindex", "start", "offset", "count", "num", "size", "apiversion"));
    /** Ids that place a request rather than name the thing it is about. */
    private static final Set<String> CONTEXT = new HashSet<>(Arrays.asList("userid", "gameid", "roleid", "areaid", "serverid",
            "partitionid", "channelid"));

    /** Kinds that several paths name: the moments of a feed, a topic, a circle or a detail page. */
    private static final Map<String, String> ALIASES = new HashMap<>();

    static {
        for (String kind : new String[]{"moment:", "moment:feed", "moment:home", "moment:topicmoment", "moment:imagemoment",
                "moment:gameimagemoment", "moment:detail", "moment:hotfeed", "moment:lastfeed", "circle:moment"}) {
            ALIASES.put(kind, "moment:moment");
        }
    }

    /** Reads whose scenes take "data" as the array of records. */
    private static final Set<String> ARRAY_READS = new HashSet<>(Arrays.asList("/user/alluin", "/user/avatars",
            "/game/buttons", "/circle/getgamecircle", "/user/gameuin", "/game/getmaps", "/user/offaccsetting",
            "/circle/getrecocirclelist"));

    private final Map<String, List<JSONObject>> kinds = new HashMap<>();
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private long seq;

    /**
     * The games the server offers: each with its tab bar (menuInfo) and main menu (sideInfo), kept
     * as the JSON text that the app's game list stores.
     */
    private final List<JSONObject> games = new ArrayList<>();

    public Store() {
        try {
            JSONArray tabs = new JSONArray()
                    .put(function(0, 10010, "首页", ""))
                    .put(function(1, 10002, "资讯", ""))
                    .put(function(2, 10011, "聊天", ""))
                    .put(function(3, 10012, "我", ""));
            JSONArray menu = new JSONArray()
                    .put(function(0, 10005, "设置", "com.tencent.gamehelper.ui.main.SetActivity"))
                    .put(function(1, 10005, "意见反馈", "com.tencent.gamehelper.feedback.FeedbackActivity"));
            addGame(new JSONObject().put("id", 10002).put("name", "游戏").put("menu", true).put("chat", true).put("role", true)
                    .put("menuInfo", tabs.toString()).put("sideInfo", menu.toString()).put("param", "{}"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject function(int buttonId, int type, String name, String uri) throws JSONException {
        return new JSONObject().put("buttonId", buttonId).put("type", type).put("name", name).put("uri", uri);
    }

    /** Offers a game (its id, name, menu flags and the menuInfo/sideInfo texts) to every user. */
    public synchronized void addGame(JSONObject game) {
        games.add(game);
    }

    public synchronized JSONObject handle(String path, Map<String, String> params) throws JSONException {
        String[] segs = path.split("/");
        String ns = segs.length > 2 ? segs[segs.length - 2] : "";
        String last = segs.length > 0 ? segs[segs.length - 1].toLowerCase() : "";
        if (last.equals("login") || last.equals("rplogin")) {
            return ok(login(params));
        }
        if (path.equals("/game/setting")) {
            return ok(setting(params));
        }
        String verb = prefix(last, DELETE_VERBS);
        if (verb != null) {
            return delete(ns + ":" + noun(last.substring(verb.length())), params);
        }
        verb = prefix(last, READ_VERBS);
        if (verb != null) {
            return reply(path, read(ns + ":" + noun(last.substring(verb.length())), params));
        }
        verb = prefix(last, NOUN_VERBS);
        if (verb != null) {
            String rest = last.substring(verb.length());
            if (rest.equals("list") || rest.equals("s")) {
                return ok(read(ns + ":" + verb, params));
            }
            return ok(write(ns + ":" + noun(last), params));
        }
        verb = prefix(last, WRITE_VERBS);
        if (last.endsWith("list") && prefix(last, new String[]{"add", "set", "update", "save"}) == null) {
            verb = null;
        }
        if (verb != null) {
            return ok(write(ns + ":" + noun(last.length() > verb.length() ? last.substring(verb.length()) : verb), params));
        }
        return reply(path, read(ns + ":" + noun(last), params));
    }

    /** A read's data; the paths whose scenes read data as an array get the list itself. */
    private static JSONObject reply(String path, JSONObject data) throws JSONException {
        return ok(ARRAY_READS.contains(path) ? data.get("list") : data);
    }

    private static String prefix(String s, String[] verbs) {
        for (String v : verbs) {
            if (s.startsWith(v)) {
                return v;
            }
        }
        return null;
    }

    /** "collections", "blacklist", "optpushstate", "userinfo" become "collection", "black", "optpush", "user". */
    private static String noun(String s) {
        for (String suffix : new String[]{"list", "state", "info"}) {
            if (s.endsWith(suffix) && s.length() > suffix.length()) {
                s = s.substring(0, s.length() - suffix.length());
            }
        }
        return s.endsWith("s") && s.length() > 3 ? s.substring(0, s.length() - 1) : s;
    }

    /** The request's own fields: without the client's common ones and the paging cursor. */
    private static JSONObject fields(Map<String, String> params) throws JSONException {
        JSONObject record = new JSONObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey();
            boolean common = k.equals("token") || k.equals("lang") || k.equals("skey")
                    || (k.length() > 1 && k.charAt(0) == 'c' && Character.isUpperCase(k.charAt(1)));
            if (!common && !PAGING.contains(k.toLowerCase())) {
                String v = e.getValue();
                record.put(k, v.matches("-?\\d{1,18}") ? (Object) Long.parseLong(v) : v);
            }
        }
        return record;
    }

    private static boolean isTarget(String key) {
        String k = key.toLowerCase();
        return (k.endsWith("id") || k.endsWith("ids")) && !CONTEXT.contains(k);
    }

    private static boolean same(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    /** Whether the record has the request's target ids; null when they share none. */
    private static Boolean targetsMatch(JSONObject record, JSONObject request) {
        Boolean result = null;
        for (Iterator<String> it = request.keys(); it.hasNext(); ) {
            String k = it.next();
            if (isTarget(k) && record.has(k)) {
                if (!same(record.opt(k), request.opt(k))) {
                    return false;
                }
                result = true;
            }
        }
        return result;
    }

    /** Whether the record has the request's user, game and role where both name them. */
    private static boolean contextMatches(JSONObject record, JSONObject request) {
        for (Iterator<String> it = request.keys(); it.hasNext(); ) {
            String k = it.next();
            if (CONTEXT.contains(k.toLowerCase()) && record.has(k) && !same(record.opt(k), request.opt(k))) {
                return false;
            }
        }
        return true;
    }

    private List<JSONObject> list(String kind) {
        if (ALIASES.containsKey(kind)) {
            kind = ALIASES.get(kind);
        }
        List<JSONObject> list = kinds.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            kinds.put(kind, list);
        }
        return list;
    }

    /** Adds the request's fields as a record, or updates the record of the same ids. */
    private JSONObject write(String kind, Map<String, String> params) throws JSONException {
        JSONObject request = fields(params);
        JSONObject record = null;
        // Posts, comments and messages are each new; a like, follow or setting of the same ids
        // replaces the one before.
        String noun = kind.substring(kind.indexOf(':') + 1);
        boolean content = noun.equals("moment") || noun.contains("comment") || noun.contains("message");
        for (JSONObject r : list(kind)) {
            if (!content && sameIds(r, request)) {
                record = r;
            }
        }
        if (record == null) {
            record = new JSONObject();
            record.put("id", ++seq);
            // A new moment gets a momentId, a new comment a commentId, unless the app named one.
            String idKey = kind.substring(kind.indexOf(':') + 1) + "Id";
            if (idKey.length() > 2 && !request.has(idKey)) {
                record.put(idKey, seq);
            }
            list(kind).add(record);
        }
        for (Iterator<String> it = request.keys(); it.hasNext(); ) {
            String k = it.next();
            record.put(k, request.get(k));
        }
        record.put("time", System.currentTimeMillis() / 1000);
        return record;
    }

    private static boolean sameIds(JSONObject record, JSONObject request) {
        boolean any = false;
        for (Iterator<String> it = request.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.toLowerCase().endsWith("id")) {
                any = true;
                if (!same(record.opt(k), request.opt(k))) {
                    return false;
                }
            }
        }
        return any;
    }

    private JSONObject delete(String kind, Map<String, String> params) throws JSONException {
        JSONObject request = fields(params);
        int removed = 0;
        for (Iterator<JSONObject> it = list(kind).iterator(); it.hasNext(); ) {
            JSONObject r = it.next();
            if (Boolean.TRUE.equals(targetsMatch(r, request)) && contextMatches(r, request)) {
                it.remove();
                removed++;
            }
        }
        if (removed == 0) {
            return error(NOT_FOUND, "not found");
        }
        return ok(new JSONObject().put("count", removed));
    }

    /**
     * The records the request names, newest last, as data.list; the fields of the newest stand
     * beside the list too, so that a read of settings gets their values.
     */
    private JSONObject read(String kind, Map<String, String> params) throws JSONException {
        JSONObject request = fields(params);
        JSONObject data = new JSONObject();
        JSONArray list = new JSONArray();
        for (JSONObject r : list(kind)) {
            Boolean targets = targetsMatch(r, request);
            if (targets != null ? targets : contextMatches(r, request)) {
                if (r.has("userId") && !r.has("userInfo") && !kind.equals("user:user")) {
                    r = new JSONObject(r.toString()).put("userInfo", userInfo(r.optString("userId")));
                }
                list.put(r);
                for (Iterator<String> it = r.keys(); it.hasNext(); ) {
                    String k = it.next();
                    data.put(k, r.get(k));
                }
            }
        }
        data.put("list", list);
        data.put("data", list);
        if (kind.endsWith("role")) {
            data.put("roles", list);
        }
        data.put("total", list.length());
        data.put("hasMore", false);
        JSONObject lastRecord = list.length() > 0 ? list.getJSONObject(list.length() - 1) : null;
        data.put("lastId", lastRecord != null ? lastRecord.optLong("id") : 0);
        data.put("lastTime", lastRecord != null ? lastRecord.optLong("time") : 0);
        return data;
    }

    /** What is known of a user: the login's name, then what the user last set in the profile. */
    private JSONObject userInfo(String userId) throws JSONException {
        JSONObject info = new JSONObject().put("userId", userId);
        for (JSONObject account : accounts.values()) {
            if (userId.equals(account.optString("userId"))) {
                info.put("nickname", account.optString("nickname"));
            }
        }
        for (JSONObject profile : list("user:user")) {
            if (userId.equals(profile.optString("userId"))) {
                for (Iterator<String> it = profile.keys(); it.hasNext(); ) {
                    String k = it.next();
                    info.put(k, profile.get(k));
                }
            }
        }
        return info;
    }

    /** The games on offer and the ids of those the user added (/user/addgames keeps them as gameIds "a|b"). */
    private JSONObject setting(Map<String, String> params) throws JSONException {
        JSONArray mine = new JSONArray();
        for (JSONObject added : list("user:game")) {
            if (same(added.opt("userId"), params.get("userId"))) {
                for (String id : added.optString("gameIds").split("\\|")) {
                    if (!id.isEmpty()) {
                        mine.put(Integer.parseInt(id));
                    }
                }
            }
        }
        return new JSONObject().put("md5", "").put("keep", 0).put("games", new JSONArray(games)).put("myGameIds", mine);
    }

    /** One account for each login name (uin, or the code of another login type). */
    private JSONObject login(Map<String, String> params) throws JSONException {
        String name = params.containsKey("uin") ? params.get("uin") : params.get("code");
        String account = params.get("loginType") + ":" + name;
        JSONObject user = accounts.get(account);
        if (user == null) {
            user = new JSONObject();
            user.put("userId", String.valueOf(10000 + accounts.size() + 1));
            user.put("token", UUID.randomUUID().toString().replace("-", ""));
            user.put("userSig", UUID.randomUUID().toString().replace("-", ""));
            user.put("uin", name == null ? "" : name);
            user.put("nickname", params.get("nickname") == null ? "" : params.get("nickname"));
            accounts.put(account, user);
        }
        JSONObject data = new JSONObject(user.toString());
        data.put("time", System.currentTimeMillis() / 1000);
        return data;
    }

    static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("result", 0).put("returnCode", 0).put("returnMsg", "").put("data", data);
    }

    static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("result", 0).put("returnCode", code).put("returnMsg", msg);
    }
}
