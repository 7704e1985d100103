/*
 * The local server's data (stand-in for the maker's servers' storage): what the app writes, kept
 * in memory as JSON records, one list per kind. The kind and the operation come from the request's
 * path, e.g. /user/addcollection writes, /user/getcollections reads and /user/delcollection deletes
 * the kind "user:collection".
 */
package com.tencent.gamehelper.localserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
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
            "post", "publish", "retry", "validate", "invite", "apply", "appeal"};
    private static final Set<String> PAGING = new HashSet<>(Arrays.asList("lastindex", "lastid", "fromid", "fromtime", "lasttime",
            "page", "pagesize", "pageindex", "start", "offset", "count", "num", "size", "apiversion"));
    /** Ids that place a request rather than name the thing it is about. */
    private static final Set<String> CONTEXT = new HashSet<>(Arrays.asList("userid", "gameid", "roleid", "areaid", "serverid",
            "partitionid", "channelid"));

    /** Kinds that several paths name: the moments of a feed, a topic, a circle or a detail page. */
    private static final Map<String, String> ALIASES = new HashMap<>();

    static {
        for (String kind : new String[]{"moment:", "moment:feed", "moment:home", "moment:topicmoment", "moment:imagemoment",
                "moment:gameimagemoment", "moment:detail", "moment:hotfeed", "moment:lastfeed", "circle:moment",
                "moment:cirrecomoment"}) {
            ALIASES.put(kind, "moment:moment");
        }
        // an article's detail page reads the article that the news list lists
        ALIASES.put("game:infodetail", "game:information");
        // a column's page (buttonType 3) reads its articles by the column's id as channelId
        ALIASES.put("game:tag", "game:information");
    }

    /** Moment lists of every user's moments (the newest, the recommended, a topic's, a circle's): read without the asking user. */
    private static final Set<String> SHARED = new HashSet<>(Arrays.asList("moment:hotfeed", "moment:cirrecomoment",
            "moment:topicmoment", "circle:moment"));

    /** Reads whose scenes take "data" as the array of records. */
    private static final Set<String> ARRAY_READS = new HashSet<>(Arrays.asList("/user/alluin", "/user/avatars",
            "/game/buttons", "/circle/getgamecircle", "/user/gameuin", "/game/getmaps", "/user/offaccsetting",
            "/circle/getrecocirclelist", "/user/checkdeluserpre"));

    private final Map<String, List<JSONObject>> kinds = new HashMap<>();
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private long seq;

    /**
     * The games the server offers: each with its tab bar (menuInfo) and main menu (sideInfo), kept
     * as the JSON text that the app's game list stores.
     */
    private final List<JSONObject> games = new ArrayList<>();
    private final List<JSONObject> gameRoles = new ArrayList<>();
    /** The tabs of each game's person page (the operator's set-up), by game id; the user info of a page lists them as userTag. */
    private final Map<String, JSONArray> pageTabs = new HashMap<>();
    /** The operator's app settings that /game/setting hands out beside the games (e.g. momentUIType, the moment screens' style). */
    private final JSONObject appSettings = new JSONObject();
    private final JSONObject momentConfig = new JSONObject();

    public Store() {
        try {
            JSONArray tabs = new JSONArray()
                    .put(function(0, 10010, "首页", ""))
                    .put(function(1, 10002, "资讯", ""))
                    .put(function(2, 10011, "聊天", ""))
                    .put(function(3, 10012, "我", ""))
                    .put(function(4, 10027, "动态", ""));
            JSONArray menu = new JSONArray()
                    .put(function(0, 10005, "设置", "com.tencent.gamehelper.ui.main.SetActivity"))
                    .put(function(1, 10005, "意见反馈", "com.tencent.gamehelper.feedback.FeedbackActivity"));
            addGame(new JSONObject().put("id", 10002).put("name", "游戏").put("menu", true).put("chat", true).put("role", true)
                    .put("menuInfo", tabs.toString()).put("sideInfo", menu.toString()).put("param", "{\"search\":1,\"midasCid\":\"1450000001\"}"));
            // The community tab's pages (/moment/menus): the newest moments, friends' moments, the
            // lobby (topics) and the circles (recommended ones until the user joins one), with the
            // user's publishing rights (none beyond text and images).
            for (JSONObject page : new JSONObject[]{momentPage(2051, "最新"), momentPage(1001, "好友"), momentPage(1003, "广场"),
                    momentPage(1011, "圈子")}) {
                list("moment:menu").add(page.put("gameId", 10002).put("whiteList", new JSONArray()));
            }
            // The news tab's channels (/game/infolist): two plain article lists.
            list("game:channel").add(new JSONObject().put("gameId", 10002).put("channelId", 1).put("channelName", "新闻").put("type", "text"));
            list("game:channel").add(new JSONObject().put("gameId", 10002).put("channelId", 2).put("channelName", "攻略").put("type", "text"));
            // The home tab's function buttons (/game/buttons of category 1 under the tab's buttonId 0).
            addButton(function(1, 10005, "赛程", "com.tencent.gamehelper.ui.information.schedule.InforScheduleCourseListActivity").put("parentId", 0).put("category", 1));
            addButton(function(2, 10005, "资料库", "com.tencent.gamehelper.profile.common.CommonProfileActivity").put("parentId", 0).put("category", 1));
            // The person page's tabs: the user's roles (战绩), moments (动态) and pictures (相册).
            setPageTabs(10002, new JSONArray().put(pageTab("record", "战绩")).put(pageTab("moment", "动态")).put(pageTab("photo", "相册")
                    .put("param", new JSONObject().put("subTag", new JSONArray().put(new JSONObject().put("key", "pMoment").put("name", "动态图片"))))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject pageTab(String type, String name) throws JSONException {
        return new JSONObject().put("type", type).put("name", name).put("param", new JSONObject());
    }

    /** Sets an app setting of /game/setting (the operator's set-up), e.g. momentUIType 1: the moment screens' newer style. */
    public synchronized void setAppSetting(String name, Object value) throws JSONException {
        appSettings.put(name, value);
    }

    /** Sets a field of /moment/home's config (the operator's set-up), e.g. isRecArt 1: the publish screen offers the long article. */
    public synchronized void setMomentConfig(String name, Object value) throws JSONException {
        momentConfig.put(name, value);
    }

    /** Sets the tabs (type, name, param each) of the game's person page. */
    public synchronized void setPageTabs(int gameId, JSONArray tabs) {
        pageTabs.put(String.valueOf(gameId), tabs);
    }

    private static JSONObject momentPage(int type, String name) throws JSONException {
        return new JSONObject().put("id", type).put("type", type).put("name", name);
    }

    private static JSONObject function(int buttonId, int type, String name, String uri) throws JSONException {
        return new JSONObject().put("buttonId", buttonId).put("type", type).put("name", name).put("uri", uri);
    }

    /** Offers a game (its id, name, menu flags and the menuInfo/sideInfo texts) to every user. */
    public synchronized void addGame(JSONObject game) {
        games.add(game);
    }

    /**
     * The roles that the games' own servers (not rebuilt) hold for an account: gameId, uin, areaId,
     * areaName, roleId, roleName and level. The app asks for an account's areas (/game/server) and
     * its roles in an area (/game/arearoles), and adds those it chooses (/game/setroleadd).
     */
    public synchronized void addGameRole(JSONObject role) {
        gameRoles.add(role);
    }

    /**
     * Offers a game's red packet settings (gameId, currencyName, currencyId, rate and the limits
     * singleMin/Max, totalMin/Max, groupMin/Max), which /game/getmoneyconfig reads.
     */
    public synchronized void addMoneyConfig(JSONObject config) {
        list("game:moneyconfig").add(config);
    }

    /**
     * Offers a chat group of a game (the operator's set-up: gameId, groupId, groupName, groupIcon,
     * groupType and its subs), which the chat tab's rooms page reads from /game/chatgroups.
     */
    public synchronized void addChatGroup(JSONObject group) {
        list("game:chatgroup").add(group);
    }

    /**
     * Offers an official account of a game (the operator's set-up: accountId, gameId, name, icon, notice,
     * follow, hassetting, menus and its message switches as settings [{type, name, notify}]), which
     * /user/getfollowofficial and /user/offaccsetting read.
     */
    public synchronized void addOfficialAccount(JSONObject account) {
        list("user:officialaccount").add(account);
    }

    /** Adds an entry (its function type, name and uri) to the main menu (sideInfo) of every game on offer. */
    public synchronized void addMenuEntry(int type, String name, String uri) throws JSONException {
        addMenuEntry("sideInfo", type, name, uri);
    }

    /** Adds an entry to the menu of that key (friendMenu: the friends page's top row) of every game on offer. */
    public synchronized void addMenuEntry(String key, int type, String name, String uri) throws JSONException {
        for (JSONObject game : games) {
            JSONArray menu = new JSONArray(game.optString(key, "[]"));
            game.put(key, menu.put(function(menu.length(), type, name, uri)).toString());
        }
    }

    /**
     * Puts a tab (its function type, name and page settings as param) at a place (buttonId) of every
     * offered game's tab bar (menuInfo), in place of the tab there; the bar has five places.
     */
    public synchronized void setTab(int buttonId, int type, String name, JSONObject param) throws JSONException {
        for (JSONObject game : games) {
            JSONArray tabs = new JSONArray(game.optString("menuInfo", "[]"));
            for (int i = 0; i < tabs.length(); i++) {
                if (tabs.getJSONObject(i).optInt("buttonId") == buttonId) {
                    tabs.remove(i--);
                }
            }
            game.put("menuInfo", tabs.put(function(buttonId, type, name, "").put("param", param)).toString());
        }
    }

    /** Gives the tab of that name in every offered game's tab bar (menuInfo) its icons' urls: unchecked and checked. */
    public synchronized void setTabIcons(String name, String icon, String icon2) throws JSONException {
        for (JSONObject game : games) {
            JSONArray tabs = new JSONArray(game.optString("menuInfo", "[]"));
            for (int i = 0; i < tabs.length(); i++) {
                if (name.equals(tabs.getJSONObject(i).optString("name"))) {
                    tabs.getJSONObject(i).put("icon", icon).put("icon2", icon2);
                }
            }
            game.put("menuInfo", tabs.toString());
        }
    }

    /**
     * Adds an operator's button of /game/buttons (buttonId, parentId, category, icon, and the entry's
     * type, uri and param), offered to every game.
     */
    public synchronized void addButton(JSONObject button) {
        list("game:button" + button.optInt("category")).add(button);
    }

    /**
     * Offers a circle (the operator's set-up; the app makes none): circleId, gameId, name, desc,
     * icon, userNum, ownerId, verifyType (its way in: 0 anyone joins at once, 1 an application
     * that waits for approval). The circle reads list it, with the reading user's isIn; the user's
     * own circles (/circle/mylist) are those the user owns or joined (/circle/join).
     */
    public synchronized void addCircle(JSONObject circle) throws JSONException {
        // the recommended list reads the id as cleId, the user's list as circleId
        list("circle:circle").add(circle.put("cleId", circle.opt("circleId")));
    }

    /**
     * Offers a topic (the operator's set-up): id, name, desc, gameId and its tabs as tags
     * ([{tagId, name}]). A topic's page (/moment/topicmomentlist) reads it as topicInfo and tags,
     * beside the moments published with its topicId.
     */
    public synchronized void addTopic(JSONObject topic) {
        list("moment:topic").add(topic);
    }

    private JSONObject circle(String circleId) {
        for (JSONObject c : list("circle:circle")) {
            if (same(c.opt("circleId"), circleId)) {
                return c;
            }
        }
        return null;
    }

    private boolean joined(JSONObject circle, String userId) {
        if (same(circle.opt("ownerId"), userId)) {
            return true;
        }
        for (JSONObject join : list("circle:join")) {
            if (join.optInt("isIn") == 1 && same(join.opt("circleId"), circle.opt("circleId")) && same(join.opt("userId"), userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A circle's people (cleId): with memberType 1 its members (the owner, then those who joined),
     * with 2 its admins; those whose name holds keyWord. Each row is the circle (groupId), the
     * user's place in it (isAdmin: 2 the owner, 1 an admin) and the user as ownerInfo.
     */
    private JSONObject circleUsers(Map<String, String> params) throws JSONException {
        JSONObject circle = circle(params.get("cleId"));
        if (circle == null) {
            return error(NOT_FOUND, "not found");
        }
        List<String> users = new ArrayList<>();
        users.add(circle.optString("ownerId"));
        for (JSONObject join : list("circle:join")) {
            if (join.optInt("isIn") == 1 && same(join.opt("circleId"), circle.opt("circleId")) && !users.contains(join.optString("userId"))) {
                users.add(join.optString("userId"));
            }
        }
        String keyword = params.get("keyWord") == null ? "" : params.get("keyWord");
        JSONArray list = new JSONArray();
        for (String user : users) {
            int place = same(user, circle.opt("ownerId")) ? 2 : 0;
            for (JSONObject admin : list("circle:admin")) {
                if (place == 0 && same(admin.opt("circleId"), circle.opt("circleId")) && same(admin.opt("userId"), user)) {
                    place = 1;
                }
            }
            JSONObject info = userInfo(user);
            if ((!"2".equals(params.get("memberType")) || place == 1) && info.optString("nickname").contains(keyword)) {
                list.put(new JSONObject().put("groupId", circle.get("circleId")).put("isAdmin", place).put("ownerInfo", info));
            }
        }
        return ok(new JSONObject().put("list", list).put("hasMore", 0));
    }

    /** The game's circles, each with isIn for the user; /circle/mylist lists only those the user joined. */
    private JSONObject circles(String path, Map<String, String> params) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject c : list("circle:circle")) {
            boolean in = joined(c, params.get("userId"));
            if (same(c.opt("gameId"), params.get("gameId")) && (in || !path.equals("/circle/mylist"))) {
                list.put(new JSONObject(c.toString()).put("isIn", in ? 1 : 0));
            }
        }
        return ok(ARRAY_READS.contains(path) ? list : new JSONObject().put("list", list));
    }

    /** The answer that asks for a captcha, the app's risk code; and a failed captcha check. */
    public static final int CAPTCHA = -30460;
    public static final int CAPTCHA_FAILED = 2;
    /** The captcha page's address (LocalServer serves it); its query names the path to pass. */
    String captchaPage;
    /** Paths that the operator's risk control marks; tickets the captcha pages gave, with their path; passes by session and path. */
    private final Set<String> risky = new HashSet<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final Set<String> passes = new HashSet<>();

    /**
     * Marks a path for the risk control (the operator's set-up): each request on it asks for a
     * captcha first (CAPTCHA, data = the captcha page of the path) and is let through once the
     * same session passed one (/user/verifycaptcha with the ticket that the page gave).
     */
    public synchronized void addRisk(String path) {
        risky.add(path);
    }

    /** A new ticket and random string for the captcha page of a path: "ticket:randstr". */
    synchronized String issueTicket(String path) {
        String ticket = UUID.randomUUID() + ":" + UUID.randomUUID().toString().substring(0, 8);
        tickets.put(ticket, path);
        return ticket;
    }

    public synchronized JSONObject handle(String path, Map<String, String> params) throws JSONException {
        if (risky.contains(path) && !passes.remove(params.get("token") + " " + path)) {
            return error(CAPTCHA, "请完成验证").put("data", captchaPage + "?interface=" + path);
        }
        if (path.equals("/user/verifycaptcha")) {
            // a ticket counts once, for the path whose page gave it
            String passed = tickets.remove(params.get("ticket") + ":" + params.get("randstr"));
            if (passed == null || !passed.equals(params.get("interface"))) {
                return error(CAPTCHA_FAILED, "验证失败");
            }
            passes.add(params.get("token") + " " + passed);
            return ok(new JSONObject());
        }
        String[] segs = path.split("/");
        String ns = segs.length > 2 ? segs[segs.length - 2] : "";
        String last = segs.length > 0 ? segs[segs.length - 1].toLowerCase() : "";
        if (last.equals("login") || last.equals("rplogin")) {
            return ok(login(params));
        }
        if (path.equals("/game/setting")) {
            return ok(setting(params));
        }
        if (path.equals("/game/list") || path.equals("/game/rolelist") && params.containsKey("myselfUserId")) {
            // the games whose roles are added by hand, under the PC (ids 10001-19998) and mobile headers; or an
            // account's games page: each game with the roles added of the account
            JSONArray pc = new JSONArray(), mobile = new JSONArray(), accountGames = new JSONArray();
            for (JSONObject game : games) {
                JSONObject info = new JSONObject().put("gameId", game.get("id")).put("gameName", game.optString("name")).put("icon3", game.optString("icon3"));
                JSONArray roles = new JSONArray();
                for (JSONObject role : list("game:role")) {
                    if (same(role.opt("uin"), params.get("uin")) && same(role.opt("gameId"), game.opt("id"))) {
                        roles.put(new JSONObject(role.toString()).put("add", 1).put("roleText", new JSONArray().put(role.optString("areaName"))));
                    }
                }
                if (game.optBoolean("role")) {
                    (game.optInt("id") < 20000 ? pc : mobile).put(info);
                }
                if (roles.length() > 0) {
                    accountGames.put(new JSONObject().put("gameInfo", info).put("roleList", roles).put("hasMore", 0));
                }
            }
            return ok(path.equals("/game/list") ? new JSONArray().put(new JSONObject().put("field", "端游").put("list", pc))
                    .put(new JSONObject().put("field", "手游").put("list", mobile)) : accountGames);
        }
        if (path.equals("/game/buttons")) {
            // each category (1 function buttons, 2 splash covers, 6 advertisements) is a list of its own
            return ok(read("game:button" + params.get("category"), params).get("list"));
        }
        if (path.equals("/moment/addmoment")) {
            return ok(moment(write("moment:moment", params)));
        }
        if (path.equals("/moment/feedlist") && params.containsKey("friendUserId")) {
            // a person page (FeedListRequest) lists the moments of the user it shows (friendUserId), of any role:
            // the roleId it sends is the asking user's
            Map<String, String> owner = new HashMap<>(params);
            owner.put("userId", owner.remove("friendUserId"));
            owner.remove("roleId");
            return ok(read("moment:feed", owner));
        }
        if (path.equals("/moment/feedlist")) {
            // the friends feed (FeedListScene) lists the asking user's moments and those of the user's friends, of any role
            Set<String> users = new HashSet<>(Collections.singleton(params.get("userId")));
            for (JSONObject friend : list("user:friend")) {
                if (same(friend.opt("userId"), params.get("userId"))) {
                    users.add(friend.optString("friendUserId"));
                }
            }
            Map<String, String> game = new HashMap<>(params);
            game.remove("userId");
            game.remove("roleId");
            JSONArray all = read("moment:feed", game).getJSONArray("list");
            JSONArray list = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (users.contains(all.getJSONObject(i).optString("userId"))) {
                    list.put(all.getJSONObject(i));
                }
            }
            return ok(new JSONObject().put("list", list).put("hasMore", false));
        }
        if (path.equals("/moment/unreadmsglist")) {
            return ok(momentMessages(params.get("userId")));
        }
        if (path.equals("/moment/sign")) {
            return ok(uploadSigns(params));
        }
        if (path.equals("/report/uploadclientlog")) {
            // the client's log upload (its file served under /files/) is kept; the uploader reads data as whether it was
            write("report:clientlog", params);
            return ok(true);
        }
        if (path.equals("/moment/home")) {
            // a user's moment page, with the page settings the operator set (setMomentConfig)
            return ok(read("moment:home", params).put("config", new JSONObject(momentConfig.toString())));
        }
        if (path.equals("/user/addavatar") || path.equals("/user/avatars") || path.equals("/user/delavatar")) {
            return avatars(path, params);
        }
        if (path.equals("/user/deluser")) {
            return deleteUser(params);
        }
        if (path.equals("/user/telbind") || path.equals("/user/telexchange") || path.equals("/user/telunbind")
                || path.equals("/user/telexchangecheck")) {
            return tel(path, params);
        }
        if (path.equals("/circle/getrecocirclelist") || path.equals("/circle/recolist") || path.equals("/circle/mylist")) {
            return circles(path, params);
        }
        if (path.equals("/circle/detail")) {
            // a circle's page: the circle, with whether the reading user is in it
            JSONObject circle = circle(params.get("cleId"));
            return circle == null ? error(NOT_FOUND, "not found")
                    : ok(new JSONObject(circle.toString()).put("isIn", joined(circle, params.get("userId")) ? 1 : 0));
        }
        if (path.equals("/circle/momentlist")) {
            // a circle's page (cleId): the moments published in it, whose circleIds ("1,2", empty for none) hold it
            JSONObject data = read("circle:moment", params);
            JSONArray list = new JSONArray();
            for (int i = 0; i < data.getJSONArray("list").length(); i++) {
                JSONObject moment = data.getJSONArray("list").getJSONObject(i);
                if (Arrays.asList(moment.optString("circleIds").split(",")).contains(params.get("cleId"))) {
                    list.put(moment);
                }
            }
            return ok(data.put("list", list).put("data", list).put("total", list.length()));
        }
        if (path.equals("/moment/topicmomentlist")) {
            // a topic's page: its moments, the topic and its tabs
            JSONObject topic = new JSONObject();
            for (JSONObject t : list("moment:topic")) {
                if (same(t.opt("id"), params.get("topicId"))) {
                    topic = t;
                }
            }
            return ok(read("moment:topicmoment", params).put("topicInfo", topic).put("tags", topic.optJSONArray("tags") != null
                    ? topic.getJSONArray("tags") : new JSONArray()));
        }
        if (path.equals("/moment/lobbylist")) {
            // the lobby: its tabs, and the game's topics (addTopic) as its topic block, which leads to all topics
            JSONObject data = read("moment:lobby", params);
            JSONArray topics = read("moment:topic", params).getJSONArray("list");
            return ok(topics.length() == 0 ? data : data.put("topic", new JSONObject().put("title", "话题").put("list", topics)));
        }
        if (path.equals("/moment/gettopiclabels") || path.equals("/moment/hottopiclist")) {
            // all topics: the label tabs beside "全部", and under "全部" the game's topics, on one page
            JSONObject data = read(path.endsWith("labels") ? "moment:topiclabel" : "moment:topic", params).put("hasMore", 0);
            return ok(data.put("labelInfoList", data.getJSONArray("list")));
        }
        if (path.equals("/circle/setting")) {
            // a circle's settings page: the circle, its owner, its admins, whether the reading user is in it
            // and whether that user blocks its strangers' moments (shield, as /circle/block keeps it)
            JSONObject circle = circle(params.get("cleId"));
            if (circle == null) {
                return error(NOT_FOUND, "not found");
            }
            JSONArray admins = new JSONArray();
            for (JSONObject admin : list("circle:admin")) {
                if (same(admin.opt("circleId"), circle.opt("circleId"))) {
                    admins.put(userInfo(admin.optString("userId")));
                }
            }
            int shield = 0;
            for (JSONObject block : list("circle:block")) {
                if (same(block.opt("circleId"), circle.opt("circleId")) && same(block.opt("userId"), params.get("userId"))) {
                    shield = block.optInt("isChecked");
                }
            }
            return ok(new JSONObject().put("cleInfo", circle).put("ownerInfo", userInfo(circle.optString("ownerId")))
                    .put("adminInfos", admins).put("isIn", joined(circle, params.get("userId")) ? 1 : 0).put("shield", shield));
        }
        if (path.equals("/circle/block")) {
            // the user blocks the circle's strangers' moments (isChecked 1) or no longer (0)
            return ok(write("circle:block", params));
        }
        if (path.equals("/circle/users")) {
            return circleUsers(params);
        }
        if (path.equals("/circle/setadmin")) {
            // the owner makes members (friendUserIds "id,id") the circle's admins (flag 1), or no longer (flag 0)
            for (String user : params.get("friendUserIds").split(",")) {
                list("circle:admin").removeIf(a -> same(a.opt("circleId"), params.get("cleId")) && same(a.opt("userId"), user));
                if ("1".equals(params.get("flag"))) {
                    list("circle:admin").add(new JSONObject().put("circleId", params.get("cleId")).put("userId", user));
                }
            }
            return ok(new JSONObject());
        }
        if (path.equals("/circle/modify")) {
            // the owner's change of the circle's name, icon, description, place or way in
            JSONObject circle = circle(params.get("cleId"));
            if (circle == null) {
                return error(NOT_FOUND, "not found");
            }
            JSONObject change = fields(params);
            for (String k : new String[]{"cleId", "userId", "gameId"}) {
                change.remove(k);
            }
            copy(change, circle);
            return ok(circle);
        }
        if (path.equals("/circle/join")) {
            // a circle that asks for no approval (verifyType 0) takes the user in at once (isIn 1)
            JSONObject circle = circle(params.get("circleId"));
            int isIn = circle != null && circle.optInt("verifyType") == 0 ? 1 : 0;
            return ok(new JSONObject().put("isIn", write("circle:join", params).put("isIn", isIn).getInt("isIn")));
        }
        if (path.equals("/circle/leave")) {
            // the user named (friendUserId: the user who quits, or a member put out) leaves the circle (cleId)
            boolean left = list("circle:join").removeIf(j -> same(j.opt("circleId"), params.get("cleId")) && same(j.opt("userId"), params.get("friendUserId")));
            return left ? ok(new JSONObject()) : error(NOT_FOUND, "not found");
        }
        JSONObject roles = roles(path, params);
        if (roles != null) {
            return roles;
        }
        if (path.equals("/game/infocomments") || path.equals("/game/infohotandmycomments")) {
            return ok(articleComments(params));
        }
        if (path.equals("/moment/replycomment")) {
            // the article page reads the new reply's id as subCommentId
            JSONObject reply = write("moment:replycomment", params);
            return ok(reply.put("subCommentId", reply.optLong("id")));
        }
        if (path.equals("/user/addcommentlike")) {
            // a user's like of a comment replaces the one before; the app reads data as true
            write("user:commentlike", params);
            return ok(true);
        }
        if (path.equals("/game/getmymoneylist") && "2".equals(params.get("type"))) {
            // the sent packets: the role's orders (/game/createmoneyorder) that were paid and sent (/game/sendmoney)
            JSONObject data = read("game:moneyorder", params);
            JSONArray sent = new JSONArray();
            for (int i = 0; i < data.getJSONArray("list").length(); i++) {
                JSONObject order = data.getJSONArray("list").getJSONObject(i);
                for (JSONObject money : list("game:money")) {
                    if (same(money.opt("orderId"), order.opt("orderId"))) {
                        sent.put(order);
                        break;
                    }
                }
            }
            return ok(data.put("list", sent));
        }
        if (path.equals("/game/getmymoneylist") && "1".equals(params.get("type"))) {
            // the received packets: the role's picks (/game/grabmoney), each with the sender's role and
            // order of the packet it names (the /game/sendmoney of that moneyId)
            JSONArray received = new JSONArray();
            for (JSONObject pick : list("game:money")) {
                if (pick.has("orderId") || !same(pick.opt("roleId"), params.get("roleId"))) {
                    continue;
                }
                for (JSONObject money : list("game:money")) {
                    if (money.has("orderId") && same(money.opt("moneyId"), pick.opt("moneyId"))) {
                        JSONObject item = new JSONObject(money.toString()).put("timestamp", pick.optLong("time"));
                        for (JSONObject order : list("game:moneyorder")) {
                            if (same(order.opt("orderId"), money.opt("orderId"))) {
                                copy(order, item);
                            }
                        }
                        for (JSONObject role : list("game:role")) {
                            if (same(role.opt("roleId"), money.opt("roleId"))) {
                                item.put("roleName", role.optString("roleName")).put("userId", role.opt("userId"));
                            }
                        }
                        received.put(item.put("nickname", userInfo(item.optString("userId")).optString("nickname")));
                    }
                }
            }
            return ok(new JSONObject().put("list", received));
        }
        if (path.equals("/game/getnextgradegroups")) {
            // a chat group's rooms: the subs it was offered with (addChatGroup), on one page
            JSONArray rooms = new JSONArray();
            for (JSONObject group : list("game:chatgroup")) {
                JSONObject subs = group.optJSONObject("subs");
                if (same(group.opt("groupId"), params.get("groupId")) && subs != null && subs.has("list")) {
                    rooms = subs.getJSONArray("list");
                }
            }
            return ok(new JSONObject().put("list", rooms).put("hasMore", false));
        }
        if (path.equals("/user/addfriend")) {
            // the friendship is kept; the answer is the friend (AddFriendRequest stores him by its userId)
            return ok(userInfo(write("user:friend", params).optString("friendUserId")));
        }
        if (path.equals("/user/friends")) {
            // the user's friends, each with its main role in the game asked for (roleId, roleName, level)
            JSONObject data = read("user:friend", params);
            JSONArray friends = data.getJSONArray("list");
            for (int i = 0; i < friends.length(); i++) {
                JSONObject role = mainRole(friends.getJSONObject(i).optString("userId"), params.get("gameId"));
                if (role != null) {
                    friends.getJSONObject(i).put("roleId", role.opt("roleId")).put("roleName", role.optString("roleName"))
                            .put("level", role.optString("level"));
                }
            }
            return ok(data);
        }
        if (path.equals("/game/friends")) {
            // a role's game friends: the roles that the user's friends added in the role's game
            JSONArray friendRoles = new JSONArray();
            for (JSONObject friend : list("user:friend")) {
                for (JSONObject role : list("game:role")) {
                    if (same(friend.opt("userId"), params.get("userId")) && same(role.opt("userId"), friend.opt("friendUserId"))
                            && same(role.opt("gameId"), params.get("gameId"))) {
                        friendRoles.put(new JSONObject(role.toString()).put("nickname", userInfo(role.optString("userId")).optString("nickname")));
                    }
                }
            }
            return ok(new JSONObject().put("list", friendRoles));
        }
        if (path.equals("/game/buildselfgroup")) {
            // a self-built group (groupType 7) of the user's role and the roles it names (roleIds "a,b"),
            // named after its members' roles; with a groupId the roles join that group
            JSONObject request = fields(params);
            JSONObject group = selfGroup(params.get("groupId"));
            if (group == null && request.optLong("groupId") != 0) {
                return error(NOT_FOUND, "not found");
            }
            if (group == null) {
                group = new JSONObject().put("id", ++seq).put("groupId", seq).put("groupType", 7).put("gameId", request.opt("gameId"))
                        .put("owner", request.opt("userId")).put("userId", request.opt("userId")).put("roleId", request.opt("roleId"))
                        .put("roleIds", request.optString("roleId"));
                list("game:selfgroup").add(group);
            }
            Set<String> members = new java.util.LinkedHashSet<>(members(group));
            members.addAll(Arrays.asList(request.optString("roleIds").split(",")));
            members.remove("");
            StringBuilder name = new StringBuilder();
            for (String roleId : members) {
                JSONObject role = userRole(null, roleId);
                if (role != null) {
                    name.append(name.length() == 0 ? "" : "、").append(role.optString("roleName"));
                }
            }
            if (!group.has("groupName")) {
                group.put("groupName", name.toString());
            }
            return ok(group.put("roleIds", String.join(",", members)).put("memberNum", members.size()));
        }
        if (path.equals("/game/groups")) {
            // the role's groups (its contacts page's 我的群组): the self-built groups it is in, as data
            JSONArray groups = new JSONArray();
            for (JSONObject group : list("game:selfgroup")) {
                if (members(group).contains(params.get("roleId"))) {
                    groups.put(group);
                }
            }
            return ok(groups);
        }
        if (path.equals("/game/updateselfgroup")) {
            // a self-built group's new name
            JSONObject group = selfGroup(params.get("groupId"));
            return group == null ? error(NOT_FOUND, "not found") : ok(group.put("groupName", params.get("groupName")));
        }
        if (path.equals("/game/groupinfo") && selfGroup(params.get("groupId")) != null) {
            // a self-built group with its member count, and its members' roles, each with its user's nickname
            JSONObject group = selfGroup(params.get("groupId"));
            JSONArray members = new JSONArray();
            for (String roleId : members(group)) {
                JSONObject role = userRole(null, roleId);
                if (role != null) {
                    members.put(new JSONObject(role.toString()).put("nickname", userInfo(role.optString("userId")).optString("nickname")));
                }
            }
            return ok(new JSONObject().put("info", new JSONObject(group.toString()).put("memberCount", members(group).size())).put("members", members));
        }
        if (path.equals("/user/getremarks")) {
            // the user's remarks (/user/updateremark) as {friendUserId: text}, else {roleId: text}
            JSONObject users = new JSONObject();
            JSONObject roleRemarks = new JSONObject();
            for (JSONObject r : list("user:remark")) {
                if (same(r.opt("userId"), params.get("userId"))) {
                    if (r.optLong("friendUserId") != 0) {
                        users.put(r.optString("friendUserId"), r.optString("remarkText"));
                    } else if (r.optLong("roleId") != 0) {
                        roleRemarks.put(r.optString("roleId"), r.optString("remarkText"));
                    }
                }
            }
            return ok(new JSONObject().put("userRemarks", users).put("roleRemarks", roleRemarks));
        }
        if (path.equals("/game/getschedulelist")) {
            return ok(schedule(params));
        }
        if (path.equals("/search/getresults")) {
            return ok(search(params.get("keyword")));
        }
        if (path.equals("/game/searchinfo")) {
            // the news search: the articles whose title holds the keyword, all on one page
            JSONArray found = new JSONArray();
            String keyword = params.get("keyword");
            for (JSONObject article : list("game:information")) {
                if (keyword != null && !keyword.isEmpty() && article.optString("sTitle").contains(keyword)) {
                    found.put(article);
                }
            }
            return ok(new JSONObject().put("list", found).put("currPage", 1).put("totalPages", 1));
        }
        if (path.equals("/game/infolist")) {
            // the news tab reads the game's channels as data.channels: the fixed ones, then those the user chose
            JSONObject data = read("game:channel", params);
            List<List<JSONObject>> channels = channels(params);
            JSONArray shown = new JSONArray();
            for (JSONObject channel : channels.get(0)) {
                shown.put(channel);
            }
            for (JSONObject channel : channels.get(1)) {
                shown.put(channel);
            }
            return ok(data.put("channels", shown));
        }
        if (path.equals("/game/informationlist")) {
            // a channel's articles, with the promotion cards offered in that channel (/game/addinfopromote)
            JSONArray offered = read("game:infopromote", params).getJSONArray("list");
            JSONArray promotes = new JSONArray();
            for (int i = 0; i < offered.length(); i++) {
                JSONObject promote = new JSONObject(offered.getJSONObject(i).toString());
                promotes.put(promote.put("list", new JSONArray(promote.optString("list", "[]"))));
            }
            return ok(read("game:information", params).put("promotes", promotes));
        }
        if (path.equals("/game/infodetail")) {
            // an article with its likes (/game/likeinfo of type 1) and whether the reading user's is one of them,
            // and whether the reading user has collected it (/user/addcollection, until /user/delcollection)
            int likes = 0;
            boolean liked = false;
            for (JSONObject like : list("game:like")) {
                if (same(like.opt("infoId"), params.get("id")) && like.optInt("type") == 1) {
                    likes++;
                    liked |= same(like.opt("userId"), params.get("userId"));
                }
            }
            boolean collected = false;
            for (JSONObject collection : list("user:collection")) {
                collected |= same(collection.opt("iInfoId"), params.get("id")) && same(collection.opt("userId"), params.get("userId"));
            }
            return ok(read("game:infodetail", params).put("like", liked ? 1 : 0).put("likes", likes).put("collection", collected ? 1 : 0));
        }
        if (path.equals("/game/channellist")) {
            // choosing channels: the fixed ones stay, the chosen ones can go, the rest are offered by category
            List<List<JSONObject>> channels = channels(params);
            JSONArray cates = new JSONArray();
            Set<String> cateIds = new HashSet<>();
            for (JSONObject channel : channels.get(1)) {
                if (cateIds.add(channel.optString("cateId"))) {
                    cates.put(new JSONObject().put("id", channel.opt("cateId")).put("name", channel.optString("cateName")));
                }
            }
            for (JSONObject channel : channels.get(2)) {
                if (cateIds.add(channel.optString("cateId"))) {
                    cates.put(new JSONObject().put("id", channel.opt("cateId")).put("name", channel.optString("cateName")));
                }
            }
            return ok(new JSONObject().put("disable", channelEntries(channels.get(0))).put("select", channelEntries(channels.get(1)))
                    .put("remain", channelEntries(channels.get(2))).put("cate", cates));
        }
        if (path.equals("/game/channelupdate")) {
            // the user's chosen channels (channelIds, in order) replace the ones chosen before
            return ok(write("game:channelchoice", params));
        }
        if (path.equals("/user/getfollowofficial")) {
            // the game's official accounts, each with the user's follow (/user/followofficial) where there is one
            JSONArray accounts = new JSONArray();
            for (JSONObject offered : list("user:officialaccount")) {
                if (!params.containsKey("gameId") || same(offered.opt("gameId"), params.get("gameId"))) {
                    JSONObject account = new JSONObject(offered.toString());
                    for (JSONObject f : list("user:followofficial")) {
                        if (same(f.opt("platformAccountId"), params.get("userId")) && same(f.opt("officialAccountId"), account.opt("accountId"))) {
                            account.put("follow", f.opt("follow"));
                        }
                    }
                    accounts.put(account);
                }
            }
            return ok(new JSONObject().put("list", accounts));
        }
        if (path.equals("/user/followofficial")) {
            // the follow is kept; its scenes read data as whether it was done
            write("user:followofficial", params);
            return ok(true);
        }
        if (path.equals("/user/offaccsetting")) {
            // an account's message switches, each on or off as the user last set it (/user/setofficialswitch)
            JSONArray settings = new JSONArray();
            for (JSONObject offered : list("user:officialaccount")) {
                JSONArray offeredSettings = offered.optJSONArray("settings");
                for (int i = 0; same(offered.opt("accountId"), params.get("accountId")) && offeredSettings != null && i < offeredSettings.length(); i++) {
                    JSONObject setting = new JSONObject(offeredSettings.getJSONObject(i).toString());
                    for (JSONObject sw : list("user:officialswitch")) {
                        if (same(sw.opt("platformAccountId"), params.get("userId")) && same(sw.opt("officialAccountId"), params.get("accountId"))
                                && same(sw.opt("type"), setting.opt("type"))) {
                            setting.put("notify", sw.opt("status"));
                        }
                    }
                    settings.put(setting);
                }
            }
            return ok(settings);
        }
        if (path.equals("/game/enterblackbox") || path.equals("/game/enterbtgroup")) {
            // entering a team-up room of the offered groups: the entry is kept ("game:blackbox", which
            // /game/leaveblackbox deletes); the answer is the room with btGroupInfo: its own settings
            // (modeInfo, selModeList) as offered, its owner (the first role in) and the others in it,
            // each with the ready state (isPrepare) it set
            JSONObject room = chatGroup(params.get("groupId"));
            if (room == null) {
                return error(NOT_FOUND, "房间不存在");
            }
            write("game:blackbox", params);
            JSONObject data = new JSONObject(room.toString());
            data.remove("subs");
            JSONObject info = data.optJSONObject("btGroupInfo") != null ? data.getJSONObject("btGroupInfo") : new JSONObject();
            JSONArray team = new JSONArray();
            for (JSONObject entry : list("game:blackbox")) {
                if (same(entry.opt("groupId"), params.get("groupId"))) {
                    // the member's role, with the user's nickname and avatar
                    JSONObject role = userInfo(entry.optString("userId")).put("roleId", entry.opt("roleId"));
                    JSONObject added = userRole(entry.optString("userId"), entry.optLong("roleId"));
                    if (added != null) {
                        copy(added, role);
                    }
                    for (JSONObject status : list("game:" + noun("preparestatus"))) {
                        // the member's ready state as /game/setpreparestatus kept it
                        if (same(status.opt("userId"), entry.opt("userId")) && same(status.opt("groupId"), entry.opt("groupId"))) {
                            role.put("isPrepare", status.opt("status"));
                        }
                    }
                    if (!info.has("ownerRoleInfo")) {
                        info.put("ownerRoleInfo", role);
                    } else {
                        team.put(new JSONObject().put("roleInfo", role));
                    }
                }
            }
            return ok(data.put("btGroupInfo", info.put("teamList", team)));
        }
        if (path.equals("/user/getnearby")) {
            // the other users whose kept place (/user/addlocation) is nearest the asker's, of the
            // asked sex (0 any), up to count; nobody while the asker keeps no place
            JSONObject mine = null;
            for (JSONObject p : list("user:location")) {
                if (same(p.opt("userId"), params.get("userId"))) {
                    mine = p;
                }
            }
            int sex = Integer.parseInt(params.getOrDefault("sex", "0"));
            List<JSONObject> near = new ArrayList<>();
            for (JSONObject p : mine == null ? new ArrayList<JSONObject>() : list("user:location")) {
                JSONObject user = userInfo(p.optString("userId"));
                if (p != mine && (sex == 0 || user.optInt("sex") == sex)) {
                    near.add(away(user, mine.getDouble("latitude"), mine.getDouble("longitude"), p));
                }
            }
            near.sort(Comparator.comparingLong(u -> u.optLong("dist")));
            int count = Integer.parseInt(params.getOrDefault("count", "100"));
            return ok(new JSONObject().put("total", near.size()).put("list", new JSONArray(near.subList(0, Math.min(count, near.size())))));
        }
        if (path.equals("/user/dellocation")) {
            // the user's place is kept no more: nobody finds the user nearby
            list("user:location").removeIf(p -> same(p.opt("userId"), params.get("userId")));
            return ok(new JSONObject());
        }
        if (path.equals("/user/getgeomap")) {
            // a distance message's places: the asker's place is kept under the message's key; the
            // answer lists each user who asked for that key with the way from the asker, and the
            // user who sent the message with that key
            String key = params.get("key");
            double lat = Double.parseDouble(params.get("latitude"));
            double lon = Double.parseDouble(params.get("longitude"));
            List<JSONObject> places = list("user:geomap");
            for (Iterator<JSONObject> it = places.iterator(); it.hasNext(); ) {
                JSONObject p = it.next();
                if (same(p.opt("key"), key) && same(p.opt("userId"), params.get("userId"))) {
                    it.remove();
                }
            }
            long now = System.currentTimeMillis() / 1000;
            places.add(new JSONObject().put("key", key).put("userId", params.get("userId"))
                    .put("latitude", lat).put("longitude", lon).put("time", now));
            JSONArray people = new JSONArray();
            for (JSONObject p : places) {
                if (same(p.opt("key"), key)) {
                    people.put(away(userInfo(p.getString("userId")).put("time", p.get("time")), lat, lon, p));
                }
            }
            String sender = "";
            for (JSONObject m : list("game:message")) {
                if (key != null && !key.isEmpty() && m.optString("links").contains(key)) {
                    sender = m.optString("userId");
                }
            }
            return ok(new JSONObject().put("sendUserId", sender).put("time", now).put("list", people));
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

    /** The great-circle way between two points (degrees), in metres. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The user with the way from a point (degrees) to the kept place: dist in metres, distStr as the app shows it. */
    private static JSONObject away(JSONObject user, double lat, double lon, JSONObject place) throws JSONException {
        long dist = Math.round(metres(lat, lon, place.getDouble("latitude"), place.getDouble("longitude")));
        return user.put("dist", dist).put("distStr", dist < 1000 ? dist + "米" : String.format(java.util.Locale.ROOT, "%.1f公里", dist / 1000.0));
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
        if (kind.equals("user:black")) {
            // a user put on the blacklist is no friend any more
            for (Iterator<JSONObject> it = list("user:friend").iterator(); it.hasNext(); ) {
                JSONObject friend = it.next();
                if (same(friend.opt("userId"), request.opt("userId")) && same(friend.opt("friendUserId"), request.opt("friendUserId"))) {
                    it.remove();
                }
            }
        }
        // Posts, comments, messages, feedback and orders are each new; a like, follow or setting of the same ids
        // replaces the one before.
        String noun = kind.substring(kind.indexOf(':') + 1);
        boolean content = noun.equals("moment") || noun.contains("comment") || noun.contains("message") || noun.endsWith("order")
                || noun.equals("feedback");
        for (JSONObject r : list(kind)) {
            if (!content && sameIds(r, request)) {
                record = r;
            }
        }
        if (record == null) {
            record = new JSONObject();
            record.put("id", ++seq);
            // A new moment gets a momentId, a new comment a commentId, unless the app named one.
            // a new order (a packet's, a purchase's) gets an orderId
            String idKey = noun.endsWith("order") ? "orderId" : noun + "Id";
            if (idKey.length() > 2 && request.optString(idKey).isEmpty()) {
                // an id the app leaves empty (a new packet's moneyId) is the server's to give
                request.remove(idKey);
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
     * The records the request names, newest last (moments, as feeds list them, newest first), as
     * data.list; the fields of the newest stand beside the list too, so that a read of settings gets
     * their values.
     */
    private JSONObject read(String kind, Map<String, String> params) throws JSONException {
        JSONObject request = fields(params);
        if (SHARED.contains(kind)) {
            request.remove("userId");
        }
        JSONObject data = new JSONObject();
        JSONArray list = new JSONArray();
        for (JSONObject r : list(kind)) {
            Boolean targets = targetsMatch(r, request);
            if (targets != null ? targets : contextMatches(r, request)) {
                if (r.has("friendUserId")) {
                    // a relation (friend, blacklist) is read as the other user it names
                    JSONObject other = userInfo(r.optString("friendUserId"));
                    for (Iterator<String> it = r.keys(); it.hasNext(); ) {
                        String k = it.next();
                        if (!other.has(k) && !k.equals("userId")) {
                            other.put(k, r.get(k));
                        }
                    }
                    r = other;
                } else if (r.has("userId") && !r.has("userInfo") && !kind.equals("user:user")) {
                    r = new JSONObject(r.toString()).put("userInfo", userInfo(r.optString("userId")));
                }
                list.put(r);
                for (Iterator<String> it = r.keys(); it.hasNext(); ) {
                    String k = it.next();
                    data.put(k, r.get(k));
                }
            }
        }
        if ("moment:moment".equals(ALIASES.getOrDefault(kind, kind))) {
            JSONArray newestFirst = new JSONArray();
            for (int i = list.length() - 1; i >= 0; i--) {
                newestFirst.put(list.get(i));
            }
            list = newestFirst;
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

    /**
     * The game's news channels for the asking user: those without a category (cateId) are fixed;
     * of the others, those the user chose (/game/channelupdate) in the chosen order, then the rest.
     */
    private List<List<JSONObject>> channels(Map<String, String> params) throws JSONException {
        JSONArray all = read("game:channel", params).getJSONArray("list");
        JSONArray choices = read("game:channelchoice", params).getJSONArray("list");
        final List<String> chosenIds = Arrays.asList(choices.length() > 0
                ? choices.getJSONObject(choices.length() - 1).optString("channelIds").split(",") : new String[0]);
        List<JSONObject> fixed = new ArrayList<>();
        List<JSONObject> chosen = new ArrayList<>();
        List<JSONObject> rest = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject channel = all.getJSONObject(i);
            if (!channel.has("cateId")) {
                fixed.add(channel);
            } else if (chosenIds.contains(channel.optString("channelId"))) {
                chosen.add(channel);
            } else {
                rest.add(channel);
            }
        }
        Collections.sort(chosen, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return chosenIds.indexOf(a.optString("channelId")) - chosenIds.indexOf(b.optString("channelId"));
            }
        });
        return Arrays.asList(fixed, chosen, rest);
    }

    /** Channels as the channel choice screen reads them: id, name, cateId, desc. */
    private static JSONArray channelEntries(List<JSONObject> channels) throws JSONException {
        JSONArray entries = new JSONArray();
        for (JSONObject channel : channels) {
            entries.put(new JSONObject().put("id", channel.opt("channelId")).put("name", channel.optString("channelName"))
                    .put("cateId", channel.optLong("cateId")).put("desc", channel.optString("desc")));
        }
        return entries;
    }

    /**
     * The match schedule (/game/getschedulelist) pages by time: the matches after lastTime, the
     * soonest first, or before it when history is 1, the latest first.
     */
    private JSONObject schedule(Map<String, String> params) throws JSONException {
        long last = params.containsKey("lastTime") ? Long.parseLong(params.get("lastTime")) : 0;
        boolean history = "1".equals(params.get("history"));
        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject match : list("game:schedule")) {
            long time = match.optLong("stime");
            if (history ? time < last : time > last) {
                matches.add(match);
            }
        }
        matches.sort((a, b) -> (history ? -1 : 1) * Long.compare(a.optLong("stime"), b.optLong("stime")));
        return new JSONObject().put("list", new JSONArray(matches));
    }

    /**
     * The search of everything (/search/getresults): the articles whose title holds the keyword, as
     * the "news" section, each article as its param text; no section for what matched nothing.
     */
    private JSONArray search(String keyword) throws JSONException {
        JSONArray news = new JSONArray();
        for (JSONObject article : list("game:information")) {
            if (keyword != null && !keyword.isEmpty() && article.optString("sTitle").contains(keyword)) {
                news.put(new JSONObject().put("param", article.toString()));
            }
        }
        JSONArray sections = new JSONArray();
        if (news.length() > 0) {
            sections.put(new JSONObject().put("layout", "news").put("type", "news").put("name", "资讯").put("list", news));
        }
        return sections;
    }

    /**
     * An article's comments (/moment/sendcomment with its infoId), newest first, each with its
     * replies (/moment/replycomment by rootId) and likes (/user/addcommentlike): all of them as
     * commentInfos, the asking user's own as userCommentInfos.
     */
    private JSONObject articleComments(Map<String, String> params) throws JSONException {
        String me = params.get("userId");
        JSONArray all = new JSONArray();
        JSONArray mine = new JSONArray();
        List<JSONObject> comments = list("moment:comment");
        for (int i = comments.size() - 1; i >= 0; i--) {
            JSONObject record = comments.get(i);
            if (!same(record.opt("infoId"), params.get("iInfoId"))) {
                continue;
            }
            JSONObject comment = comment(record, record.opt("commentId"), record.optString("content"), me);
            JSONArray replies = new JSONArray();
            for (JSONObject reply : list("moment:replycomment")) {
                if (same(reply.opt("rootId"), record.opt("commentId"))) {
                    replies.put(comment(reply, reply.opt("id"), reply.optString("comment"), me).put("parentCommentId", record.opt("commentId")));
                }
            }
            all.put(comment.put("subComments", replies).put("replyNum", replies.length()));
            if (same(record.opt("userId"), me)) {
                mine.put(comment);
            }
        }
        return new JSONObject().put("commentInfos", all).put("userCommentInfos", mine).put("hotCommentInfos", new JSONArray())
                .put("hasMore", false);
    }

    /** A comment as the article pages read it: its writer, text, time and the likes it has. */
    private JSONObject comment(JSONObject record, Object id, String content, String me) throws JSONException {
        JSONObject comment = userInfo(record.optString("userId"));
        int likes = 0;
        boolean liked = false;
        for (JSONObject like : list("user:commentlike")) {
            if (same(like.opt("commentId"), id) && like.optInt("like") == 1) {
                likes++;
                liked |= same(like.opt("userId"), me);
            }
        }
        return comment.put("commentId", id).put("content", content).put("time", record.optLong("time"))
                .put("goodAmount", likes).put("isGood", liked ? 1 : 0);
    }

    /** What is known of a user: the login's name, then what the user last set in the profile. */
    synchronized JSONObject userInfo(String userId) throws JSONException {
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

    /**
     * A published moment as the feeds read it: its type (the publish type), its pictures
     * ({"p": url, "s": "WxH"} each) as content, its text's marks as links, its author's name and avatar.
     */
    private JSONObject moment(JSONObject record) throws JSONException {
        JSONArray content = new JSONArray();
        JSONArray images = new JSONArray(record.optString("images").startsWith("[") ? record.optString("images") : "[]");
        for (int i = 0; i < images.length(); i++) {
            JSONObject image = images.getJSONObject(i);
            String[] size = image.optString("s", "0x0").split("x");
            content.put(new JSONObject().put("thumb", image.optString("p")).put("original", image.optString("p"))
                    .put("width", size.length > 1 ? Integer.parseInt(size[0]) : 0).put("height", size.length > 1 ? Integer.parseInt(size[1]) : 0));
        }
        String text = content.toString();
        if (record.optString("video").startsWith("{")) {
            // a video moment: the uploaded video (thumb, originalVid, originalUrl) as the player's source
            JSONObject video = new JSONObject(record.optString("video"));
            String url = video.optString("originalUrl");
            text = video.put("thumbnail", video.optString("thumb")).put("vid", video.optString("originalVid"))
                    .put("playUrl", url).put("sIsUrl", url.isEmpty() ? 0 : 1).toString();
        }
        if (record.optString("images").startsWith("{")) {
            // a long article: its title, cover and body as the feed reads them (title, summary, image, blocks)
            JSONObject article = new JSONObject(record.optString("images"));
            JSONArray blocks = new JSONArray();
            String summary = "";
            JSONArray body = article.optJSONArray("body") != null ? article.optJSONArray("body") : new JSONArray();
            for (int i = 0; i < body.length(); i++) {
                JSONObject block = body.getJSONObject(i);
                if (block.optInt("type") == 1) {
                    summary = summary.isEmpty() ? block.optString("text") : summary;
                    blocks.put(new JSONObject().put("type", 1).put("content", block.optString("text")));
                } else {
                    blocks.put(block.optInt("type") == 2 ? articleImage(block).put("type", 2) : block);
                }
            }
            text = new JSONObject().put("title", article.optString("title")).put("summary", summary)
                    .put("image", articleImage(article.optJSONObject("cover"))).put("blocks", blocks).toString();
        }
        JSONObject author = userInfo(record.optString("userId"));
        // the text's marks (mentions, topics) that the app sent as defineIds
        return record.put("type", record.optInt("publishType")).put("content", text).put("links", record.optString("defineIds"))
                .put("name", author.optString("nickname")).put("icon", author.optString("avatar"));
    }

    /** A published picture {p: url, s: "WxH"} as an article reads it: {url, width, height}. */
    private static JSONObject articleImage(JSONObject picture) throws JSONException {
        String[] size = picture == null ? new String[0] : picture.optString("s", "0x0").split("x");
        return new JSONObject().put("url", picture == null ? "" : picture.optString("p"))
                .put("width", size.length > 1 ? Integer.parseInt(size[0]) : 0).put("height", size.length > 1 ? Integer.parseInt(size[1]) : 0);
    }

    /**
     * A user's moment messages: the comments and likes that others left on the user's moments,
     * each with its author's name, and those moments.
     */
    private JSONObject momentMessages(String userId) throws JSONException {
        Set<String> mine = new HashSet<>();
        JSONArray moments = new JSONArray();
        for (JSONObject moment : list("moment:moment")) {
            if (same(moment.opt("userId"), userId)) {
                mine.add(moment.optString("momentId"));
                moments.put(moment);
            }
        }
        JSONArray messages = new JSONArray();
        for (String kind : new String[]{"moment:comment", "moment:like"}) {
            for (JSONObject r : list(kind)) {
                if (mine.contains(r.optString("momentId")) && !same(r.opt("userId"), userId)) {
                    // the message's type: 1 a like, 2 a comment
                    messages.put(new JSONObject(r.toString()).put("feedId", r.optLong("momentId")).put("type", kind.endsWith("like") ? 1 : 2)
                            .put("nickname", userInfo(r.optString("userId")).optString("nickname")));
                }
            }
        }
        return new JSONObject().put("list", messages).put("momentList", moments).put("hasMore", 0)
                .put("lastReadTime", System.currentTimeMillis() / 1000);
    }

    /**
     * The upload signing service (stand-in): a sign for each path of the request's pathList
     * ({"1": path, ...}), valid for an hour, and the storage's app id and bucket.
     */
    private static JSONObject uploadSigns(Map<String, String> params) throws JSONException {
        JSONObject paths = new JSONObject(params.containsKey("pathList") ? params.get("pathList") : "{}");
        JSONObject signs = new JSONObject();
        for (Iterator<String> it = paths.keys(); it.hasNext(); ) {
            signs.put(it.next(), new JSONObject().put("sign", UUID.randomUUID().toString().replace("-", ""))
                    .put("expired", System.currentTimeMillis() / 1000 + 3600));
        }
        return new JSONObject().put("appId", "local").put("bucket", "moment").put("signList", signs);
    }

    /** The games on offer and the ids of those the user added. */
    private JSONObject setting(Map<String, String> params) throws JSONException {
        JSONArray mine = new JSONArray();
        for (String id : addedGames(params.get("userId"))) {
            mine.put(Integer.parseInt(id));
        }
        return new JSONObject(appSettings.toString()).put("md5", "").put("keep", 0).put("games", new JSONArray(games)).put("myGameIds", mine);
    }

    /** The ids of the games the user added (/user/addgames keeps them as gameIds "a|b"). */
    private List<String> addedGames(Object userId) {
        List<String> mine = new ArrayList<>();
        for (JSONObject added : list("user:game")) {
            if (same(added.opt("userId"), userId)) {
                for (String id : added.optString("gameIds").split("\\|")) {
                    if (!id.isEmpty()) {
                        mine.add(id);
                    }
                }
            }
        }
        return mine;
    }

    /**
     * The routes of roles: an account's areas and roles in the game's server, the roles a user added
     * (kept as "game:role", add 1 adds and add 0 removes one) and the reads of them; null for other
     * paths.
     */
    private JSONObject roles(String path, Map<String, String> params) throws JSONException {
        JSONObject request = fields(params);
        String userId = request.optString("userId");
        JSONArray list = new JSONArray();
        switch (path) {
            case "/game/server": {
                Set<Long> areas = new HashSet<>();
                for (JSONObject role : gameRoles) {
                    if (same(role.opt("gameId"), request.opt("gameId")) && areas.add(role.optLong("areaId"))) {
                        list.put(new JSONObject().put("areaId", role.optLong("areaId")).put("areaName", role.optString("areaName")));
                    }
                }
                return ok(list);
            }
            case "/game/arearoles":
                for (JSONObject role : gameRoles) {
                    if (same(role.opt("gameId"), request.opt("gameId")) && same(role.opt("uin"), request.opt("uin"))
                            && same(role.opt("areaId"), request.opt("areaId"))) {
                        list.put(new JSONObject(role.toString()).put("add", userRole(userId, role.optLong("roleId")) != null ? 1 : 0));
                    }
                }
                return ok(list);
            case "/game/setroleadd": {
                JSONObject added = userRole(userId, request.optLong("roleId"));
                if (request.optInt("add") == 0) {
                    list("game:role").remove(added);
                    if (added != null) {
                        // kept for the removed-roles screen, until the user adds the role again
                        list("game:removedrole").add(added);
                    }
                    return added != null ? ok(added) : error(NOT_FOUND, "not found");
                }
                for (Iterator<JSONObject> it = list("game:removedrole").iterator(); it.hasNext(); ) {
                    JSONObject removed = it.next();
                    if (same(removed.opt("userId"), userId) && removed.optLong("roleId") == request.optLong("roleId")) {
                        it.remove();
                    }
                }
                if (added == null) {
                    // the user's first role in the game is the main one; an added role shows on the user's role cards
                    boolean first = true;
                    for (JSONObject role : list("game:role")) {
                        first &= !(same(role.opt("userId"), userId) && same(role.opt("gameId"), request.opt("gameId")));
                    }
                    added = new JSONObject().put("id", ++seq).put("isMainRole", first).put("display", 1);
                    list("game:role").add(added);
                    for (JSONObject role : gameRoles) {
                        if (role.optLong("roleId") == request.optLong("roleId")) {
                            copy(role, added);
                        }
                    }
                }
                copy(request, added);
                return ok(added.put("time", System.currentTimeMillis() / 1000));
            }
            case "/game/deleterole": {
                // role management's delete: the user's role leaves the game's roles
                JSONObject deleted = userRole(userId, request.optLong("roleId"));
                return list("game:role").remove(deleted) ? ok(deleted) : error(NOT_FOUND, "not found");
            }
            case "/game/savelastusedrole":
                // role management's 设为大号 names the role last used: it becomes the main one as below; a save
                // that names no role of the user (the game cards' order, roleId 0) is kept as it is
                if (userRole(userId, request.optLong("roleId")) == null) {
                    return ok(write("game:lastusedrole", params));
                }
                // falls through
            case "/game/changemainrole": {
                // the role becomes the user's one main role in its game
                JSONObject main = userRole(userId, request.optLong("roleId"));
                if (main == null) {
                    return error(NOT_FOUND, "not found");
                }
                for (JSONObject role : list("game:role")) {
                    if (same(role.opt("userId"), userId) && same(role.opt("gameId"), main.opt("gameId"))) {
                        role.put("isMainRole", role == main);
                    }
                }
                return ok(main);
            }
            case "/game/roleinfo":
                // a role's card: the record of the role that a user added
                for (JSONObject role : list("game:role")) {
                    if (role.optLong("roleId") == request.optLong("roleId")) {
                        return ok(role);
                    }
                }
                return error(NOT_FOUND, "not found");
            case "/game/rolelist": {
                // a user's roles by game (the person page, chat) or one account's roles in a game
                JSONObject byGame = new JSONObject();
                for (JSONObject role : list("game:role")) {
                    if (request.has("uin") ? same(role.opt("uin"), request.opt("uin")) && same(role.opt("gameId"), request.opt("currentGameId"))
                            : same(role.opt("userId"), userId)) {
                        list.put(role);
                        String game = role.optString("gameId");
                        byGame.put(game, (byGame.has(game) ? byGame.getJSONArray(game) : new JSONArray()).put(role));
                    }
                }
                return ok(request.has("uin") ? list : byGame);
            }
            case "/game/removedrolelist":
                // the roles the user removed from a game (role management's "角色恢复")
                for (JSONObject role : list("game:removedrole")) {
                    if (same(role.opt("userId"), userId) && same(role.opt("gameId"), request.opt("gameId"))) {
                        list.put(role);
                    }
                }
                return ok(list);
            case "/game/rolecardlist": {
                // the role cards of the page's user in a game
                for (JSONObject role : list("game:role")) {
                    if (same(role.opt("userId"), request.opt("friendUserId")) && same(role.opt("gameId"), request.opt("gameId"))) {
                        // a card's row reads the role's server (its area when the game gave none) and its job as class
                        list.put(new JSONObject(role.toString()).put("serverName", role.optString("serverName", role.optString("areaName")))
                                .put("className", role.optString("className", role.optString("roleJob"))));
                    }
                }
                return ok(new JSONObject().put("roleList", list));
            }
            case "/game/chatroles":
            case "/game/gameroles": {
                // the user's roles in the game; a role in self-built groups names them (groupIds ["id", ...]),
                // and the groups come as groups [{info}]
                JSONArray groups = new JSONArray();
                for (JSONObject role : list("game:role")) {
                    if (same(role.opt("userId"), userId) && same(role.opt("gameId"), request.opt("gameId"))) {
                        JSONArray groupIds = new JSONArray();
                        for (JSONObject group : list("game:selfgroup")) {
                            if (members(group).contains(role.optString("roleId"))) {
                                groupIds.put(group.optString("groupId"));
                                groups.put(new JSONObject().put("info", group));
                            }
                        }
                        list.put(groupIds.length() == 0 ? role : new JSONObject(role.toString()).put("groupIds", groupIds));
                    }
                }
                return ok(new JSONObject().put("roles", list).put("groups", groups));
            }
            case "/user/getuserinfo": {
                // a person page asks for the user it shows (friendUserId), with the tabs of the game's
                // person page (of the game asked for, else the app's current one); other reads of it are the generic one
                if (!request.has("friendUserId")) {
                    return null;
                }
                JSONArray tabs = pageTabs.get(params.containsKey("gameId") ? params.get("gameId") : params.get("cCurrentGameId"));
                JSONObject info = userInfo(request.optString("friendUserId"));
                return ok(tabs != null ? info.put("userTag", tabs) : info);
            }
            case "/user/unbinduin": {
                // the accounts named ("uin" or "uin|uin") leave the user's added accounts; the reply
                // lists the accounts that stay, as /user/alluin does
                List<String> uins = Arrays.asList(params.get("uin").split("\\|"));
                int before = list("user:gameuin").size();
                list("user:gameuin").removeIf(account -> same(account.opt("userId"), userId) && uins.contains(account.optString("uin")));
                if (list("user:gameuin").size() == before) {
                    return error(NOT_FOUND, "not found");
                }
            }
            // falls through
            case "/user/alluin":
            case "/user/gameuin":
                // the accounts of each game the user added (or of the one asked for): the user's login accounts, then those added to it
                List<String> added = addedGames(userId);
                for (JSONObject game : games) {
                    for (JSONObject account : accounts.values()) {
                        if (userId.equals(account.optString("userId")) && (request.has("gameId") ? same(game.opt("id"), request.opt("gameId")) : added.contains(game.optString("id")))) {
                            list.put(new JSONObject().put("uin", account.optString("uin")).put("gameId", game.opt("id"))
                                    .put("nickname", account.optString("nickname")).put("isLoginUin", 1).put("isMainUin", true));
                        }
                    }
                }
                for (JSONObject account : list("user:gameuin")) {
                    if (contextMatches(account, request)) {
                        list.put(account);
                    }
                }
                return ok(list);
            default:
                return null;
        }
    }

    /** The self-built group of the id (/game/buildselfgroup), or null. */
    private JSONObject selfGroup(String groupId) {
        for (JSONObject group : list("game:selfgroup")) {
            if (same(group.opt("groupId"), groupId)) {
                return group;
            }
        }
        return null;
    }

    /** The role ids of a self-built group's members. */
    private static List<String> members(JSONObject group) {
        return Arrays.asList(group.optString("roleIds").split(","));
    }

    /** The user's main role in the game (its first added there), or null. */
    private JSONObject mainRole(String userId, String gameId) {
        for (JSONObject role : list("game:role")) {
            if (same(role.opt("userId"), userId) && same(role.opt("gameId"), gameId) && role.optBoolean("isMainRole")) {
                return role;
            }
        }
        return null;
    }

    /** The offered chat group (addChatGroup) or room of one (its subs) of the id, or null. */
    private JSONObject chatGroup(String groupId) throws JSONException {
        for (JSONObject group : list("game:chatgroup")) {
            if (same(group.opt("groupId"), groupId)) {
                return group;
            }
            JSONArray rooms = group.optJSONObject("subs") != null ? group.getJSONObject("subs").optJSONArray("list") : null;
            for (int i = 0; rooms != null && i < rooms.length(); i++) {
                if (same(rooms.getJSONObject(i).opt("groupId"), groupId)) {
                    return rooms.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The users in a team-up room (/game/enterblackbox, /game/enterbtgroup), in the order they came. */
    synchronized List<String> roomMembers(String groupId) {
        List<String> users = new ArrayList<>();
        for (JSONObject entry : list("game:blackbox")) {
            if (same(entry.opt("groupId"), groupId) && !users.contains(entry.optString("userId"))) {
                users.add(entry.optString("userId"));
            }
        }
        return users;
    }

    /** The user who added the role of the id, or 0. */
    synchronized long roleOwner(Object roleId) {
        JSONObject role = userRole(null, roleId);
        return role != null ? role.optLong("userId") : 0;
    }

    /** The role of the id that the user added (with no user: that any user added), or null. */
    private JSONObject userRole(String userId, Object roleId) {
        for (JSONObject role : list("game:role")) {
            if ((userId == null || same(role.opt("userId"), userId)) && same(role.opt("roleId"), roleId)) {
                return role;
            }
        }
        return null;
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            to.put(k, from.get(k));
        }
    }

    /** One account for each login name (uin, or the code of another login type). */
    /**
     * The user's phone number, kept in the user's profile (telNum, as /user/getuserinfo reads it): a
     * bind or an exchange keeps the new number; an unbind, and the check before an exchange, take
     * only the number that is bound, and the unbind clears it.
     */
    private JSONObject tel(String path, Map<String, String> params) throws JSONException {
        Map<String, String> profile = new HashMap<>();
        profile.put("userId", params.get("userId"));
        profile.put("telNum", params.get("telNum"));
        if (path.equals("/user/telbind") || path.equals("/user/telexchange")) {
            return ok(write("user:user", profile));
        }
        if (!userInfo(params.get("userId")).optString("telNum").equals(params.get("telNum"))) {
            // the phone screens take a refusal from the reply's result
            return error(NOT_FOUND, "手机号码与绑定的不一致").put("result", NOT_FOUND);
        }
        if (path.equals("/user/telunbind")) {
            profile.put("telNum", "");
            return ok(write("user:user", profile));
        }
        return ok(new JSONObject());
    }

    /**
     * A user's head pictures: each /user/addavatar keeps one more (its url as avatar) and
     * /user/delavatar removes the user's one of that avatar; /user/avatars lists those of
     * friendUserId (else of the asking user), oldest first, each shown small and large from its url.
     */
    private JSONObject avatars(String path, Map<String, String> params) throws JSONException {
        JSONObject request = fields(params);
        if (path.equals("/user/addavatar")) {
            JSONObject avatar = request.put("id", ++seq).put("time", System.currentTimeMillis() / 1000);
            list("user:avatar").add(avatar);
            return ok(avatar);
        }
        if (path.equals("/user/delavatar")) {
            boolean removed = list("user:avatar").removeIf(a -> same(a.opt("userId"), request.opt("userId")) && same(a.opt("avatar"), request.opt("avatar")));
            return removed ? ok(request) : error(NOT_FOUND, "not found");
        }
        Object owner = request.has("friendUserId") ? request.opt("friendUserId") : request.opt("userId");
        JSONArray list = new JSONArray();
        for (JSONObject avatar : list("user:avatar")) {
            if (same(avatar.opt("userId"), owner) && avatar.has("avatar")) {
                String url = avatar.optString("avatar");
                list.put(new JSONObject().put("avatar", url).put("smallUrl", url).put("originUrl", url));
            }
        }
        return ok(list);
    }

    /**
     * Deactivates the requesting user: its sign-in accounts go (a later sign-in makes a new user);
     * with oper 1 the records that name the user go too.
     */
    private JSONObject deleteUser(Map<String, String> params) throws JSONException {
        String userId = params.get("userId");
        int removed = 0;
        for (Iterator<JSONObject> it = accounts.values().iterator(); it.hasNext(); ) {
            if (it.next().optString("userId").equals(userId)) {
                it.remove();
                removed++;
            }
        }
        if (removed == 0) {
            return error(NOT_FOUND, "not found");
        }
        if ("1".equals(params.get("oper"))) {
            for (List<JSONObject> records : kinds.values()) {
                records.removeIf(r -> same(r.opt("userId"), userId));
            }
        }
        return ok(new JSONObject().put("userId", userId));
    }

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
