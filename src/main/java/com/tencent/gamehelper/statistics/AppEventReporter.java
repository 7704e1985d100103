/*
 * Static helpers that collect event attributes in a java.util.Properties and pass them to
 * StatReporter under a numeric event id, mostly given as a string. Most reports start from
 * StatReporter.getProperties for an entrance id, fixed like "540" or taken from a category or
 * source argument. They then add fields read from the current role and game, stored prefs and the
 * InfoCacheStorage bean for an info id. Most methods report at once, while reportDetailOpenEvent
 * and reportAdExposureEvent call cacheEvent, and a later flushEvent for the same id
 * (reportOverTimeEvent, reportNoticeEvent) pairs with it. The block near the end forwards
 * detail-page names to the earlier methods.
 */
package com.tencent.gamehelper.statistics;

import android.os.Bundle;
import android.text.format.DateFormat;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.storage.InfoCacheStorage;

import java.util.Properties;

import org.json.JSONObject;

/**
 * 埋点工具类
 */

public class AppEventReporter {


    /**
     * Gives the base attribute set for a report: the entrance id goes straight to
     * StatReporter.getProperties, and callers then add keys to the returned object in place.
     */
    private static Properties buildProperties(String entranceId)
    {
        return StatReporter.getProperties(entranceId);
    }

    public static void reportSessionEvent() {
        // This is the only report here that passes the application Context to reportEvent.
        Properties properties = buildProperties("540");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "22621", properties);
    }

    public static void reportTaskEvent() {
        Properties properties = buildProperties("620");
        StatReporter.reportEvent("23600", properties);
    }

    public static void reportExtraEvent(Properties extra) {
        Properties properties = buildProperties("52");
        // Extra keys are merged after the base set, so an extra key with a base key's name
        // replaces its value. A null extra sends just the base.
        if (extra != null) {
            properties.putAll(extra);
        }
        StatReporter.reportEvent("148400", properties);
    }

    /**
     * 上报资讯打开情况
     */
    public static void reportInfoOpenEvent(String url, String title, String summary, Bundle argument) {

        Properties properties = buildProperties("504");
        // DateFormat.format gives the current time as text in StatReporter.dateTimeFormat, so
        // eventStartTime is a formatted string and not epoch millis.
        properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat,System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString3("user_id"));
        properties.put("token",PrefsHelper.getDefault().getString3("token"));
        // Adding "" turns a null argument into the text "null". Properties is a Hashtable and
        // throws NullPointerException on a null value.
        properties.put("targetUrl",url+"");
        properties.put("title",title + "");
        properties.put("summary",summary + "");
        // Info fields are added only when the bundle holds iInfoId, and the same id is sent under
        // both iInfoId and detailid. When no cached bean exists, detailtitle is empty and docid is
        // left out.
        if(argument!=null && argument.containsKey("iInfoId")){
            long infoId = argument.getLong("iInfoId");
            properties.put("iInfoId",infoId);
            properties.put("detailid",infoId);
            InformationBean bean =InfoCacheStorage.getInstance().getInfoByInfoId(infoId);
            String title_ = bean!=null && bean.f_title!=null ? bean.f_title : "";
            properties.put("detailtitle", title_);
            if(bean!=null)
            properties.put("docid", bean.f_docid+"");
        }
        StatReporter.reportEvent("21700", properties);
    }



    /**
     * 行为事件上报,eventId:具体事件id，infoId: long型infoId ,targetId：关联id
     */
    public static void reportInfoEvent(String eventId, long infoId, String targetId)
    {
        // An infoId of -1 means no info. For example, reportInfoEvent("x", -1, "t") sends the base
        // set plus targetId "t" as event "x".
        Properties properties = buildProperties("540");
        if (infoId != -1)
        {
            properties.put("infoId", infoId);
            properties.put("detailid", infoId);
            InformationBean bean =InfoCacheStorage.getInstance().getInfoByInfoId(infoId);
            if(bean!=null)
            {
                properties.put("docid", bean.f_docid+"");
                // Unlike reportInfoOpenEvent, a null bean title is sent here as the text "null"
                // rather than an empty string.
                properties.put("detailtitle", bean.f_title+"");
            }
        }

        // A null targetId is skipped, since Properties cannot hold a null value.
        if (targetId != null)
            properties.put("targetId", targetId);
        StatReporter.reportEvent(eventId, properties);
    }


    public static void reportLiveStatusEvent(int isLive, String leagueName){
        // isLive stays an Integer value, and a null leagueName becomes "null".
        Properties properties = buildProperties("141");
        properties.put("isLive", isLive);
        properties.put("leagueName", leagueName + "");
        StatReporter.reportEvent("120500", properties);
    }

    public static void reportBannerEvent(String banner){

        Properties properties = buildProperties("141");
        // banner is put as given, so it must not be null.
        properties.put("banner", banner);

        StatReporter.reportEvent("149600", properties);
    }

    public static void reportRecommendClickEvent(String title, String url, long iInfoId, int key, int infoSource, int isVideo, int  useRecommend, int channelPos, int subChannelPos, int pos1,String recommendedId,String recommendedAlgId,long channelId,String docid,String taskId,String pageType) {
        // Short form of the full click report, with an empty string for each of the four gicp
        // fields.
        reportRecommendClickFullEvent(title, url, iInfoId, key, infoSource, isVideo, useRecommend, channelPos, subChannelPos, pos1,  recommendedId, recommendedAlgId, channelId,  docid, taskId, pageType,"","","","");
    }

    public static void reportRecommendClickFullEvent(String title, String url, long iInfoId, int key, int infoSource, int isVideo, int  useRecommend, int channelPos, int subChannelPos, int pos1, String recommendedId, String recommendedAlgId, long channelId, String docid, String taskId, String pageType, String gicpChannel, String gicpAlgoType, String gicpType, String gicpRecall) {

        // infoSource doubles as the entrance id and key becomes the event id. For example,
        // infoSource 7 and key 1001 send event "1001" on the base set for entrance "7".
        Properties properties = buildProperties(String.valueOf(infoSource));
        properties.put("nickname", PrefsHelper.getDefault().getString3("nickname"));
        properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat,System.currentTimeMillis()));
        properties.put("detailtitle", title + "");
        properties.put("detailurl", url + "");
        properties.put("detailid", iInfoId + "");
        properties.put("type", isVideo + "");
        // useRecommend is sent under the key "banner".
        properties.put("banner",useRecommend+"");
        properties.put("channelPos", channelPos+"");
        properties.put("subChannelPos",subChannelPos+"");
        // pos1 stays an Integer value, while channelPos and subChannelPos are sent as strings.
        properties.put("pos1",pos1);

        properties.put("channelId",channelId +"");

        // Area and server come from the current role and are empty strings when there is none.
        Role role = AccountMgr.getInstance().getCurrentRole();
        String areaId = role != null ? role.f_areaId + "" : "";
        String serveId = role != null ? role.f_serverId + "" : "";
        properties.put("areaId", areaId);
        properties.put("serverId", serveId);

        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // With no current game, gameId here is an empty string, unlike the 0 used by the detail
        // and result reports.
        String gameId= gameItem != null ? gameItem.f_gameId + "" : "";
        properties.put("gameId",gameId);
        // The two recommendation ids are put as given and must be non-null, unlike the gicp fields
        // below.
        properties.put("iRecommendedID",recommendedId);
        properties.put("iRecommendedAlgID",recommendedAlgId);

        properties.put("docid", docid+"");
        properties.put("taskId", taskId+"");
        properties.put("pageType", pageType + "");

        // Null gicp values become empty strings rather than "null".
        properties.put("gicpChannel", gicpChannel == null ? "" : gicpChannel);
        properties.put("gicpAlgoType", gicpAlgoType == null ? "" : gicpAlgoType);
        properties.put("gicpType", gicpType == null ? "" : gicpType);
        properties.put("gicpRecall", gicpRecall == null ? "" : gicpRecall);

        StatReporter.reportEvent(key + "", properties);
    }

    public static void reportRecommendShowEvent(String title, String url, long iInfoId, int key, int infoSource, int isVideo, int  useRecommend, int channelPos, int subChannelPos, int pos1) {
        // Sends the same attributes as the click report up to gameId, without the recommendation,
        // docid, task, page or gicp fields.
        Properties properties = buildProperties(String.valueOf(infoSource));
        properties.put("nickname", PrefsHelper.getDefault().getString3("nickname"));
        properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat,System.currentTimeMillis()));
        properties.put("detailtitle", title + "");
        properties.put("detailurl", url + "");
        properties.put("detailid", iInfoId + "");
        properties.put("type", isVideo + "");
        properties.put("banner",useRecommend+"");
        properties.put("channelPos", channelPos+"");
        properties.put("subChannelPos",subChannelPos+"");
        properties.put("pos1",pos1);

        Role role = AccountMgr.getInstance().getCurrentRole();
        String areaId = role != null ? role.f_areaId + "" : "";
        String serveId = role != null ? role.f_serverId + "" : "";
        properties.put("areaId", areaId);
        properties.put("serverId", serveId);

        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        String gameId= gameItem != null ? gameItem.f_gameId + "" : "";
        properties.put("gameId",gameId);

        StatReporter.reportEvent(key + "", properties);
    }

    public static void reportChannelEvent(long id, String title) {
        Properties properties = buildProperties("540");
        properties.put("channelId", id + "");
        // title is put as given and must be non-null.
        properties.put("channelName", title);
        StatReporter.reportEvent("22624", properties);
    }

    public static void reportChannelDataEvent(String data, int value, int eventShow, int channelPos, int subChannelPos,long channelId){
        // eventShow is the entrance id and value is the event id, e.g. value 5 sends event "5".
        Properties properties = buildProperties(String.valueOf(eventShow));
        properties.put("data", data);
        properties.put("nickname", PrefsHelper.getDefault().getString3("nickname"));
        properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat,System.currentTimeMillis()));
        properties.put("channelPos", channelPos + "");
        properties.put("subChannelPos", subChannelPos + "");
        properties.put("channelId",channelId+"");

        Role role = AccountMgr.getInstance().getCurrentRole();
        String areaId = role != null ? "" + role.f_areaId : "";
        String serveId = role != null ? "" + role.f_serverId : "";
        properties.put("areaId", areaId);
        properties.put("serverId", serveId);

        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        String gameId= gameItem != null ? gameItem.f_gameId + "" : "";
        properties.put("gameId",gameId);

        StatReporter.reportEvent(value + "", properties);
    }

    public static void reportDetailOpenEvent(int eventId, String title, String url, String detailClass, String iInfoId) {

        // Starts from an empty Properties rather than the entrance base. It is passed to
        // cacheEvent, with this eventId as the second argument, instead of being reported.
        // eventOverTime stays blank here, and reportOverTimeEvent later flushes the same eventId
        // with its own eventOverTime.
        Properties properties = new Properties();
        GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        // gameId is 0 when there is no current game.
        int gameId = (currentGame == null ? 0 : currentGame.f_gameId);
        properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat,System.currentTimeMillis()));
        properties.put("eventOverTime", "");
        properties.put("gameId",gameId+"");
        // These four values are put as given, so none may be null.
        properties.put("detailtitle",title);
        properties.put("detailurl",url);
        properties.put("detailClass",detailClass);
        properties.put("detailid",iInfoId);

        StatReporter.cacheEvent(6,eventId,properties);
    }

    public static void reportOverTimeEvent(int eventId) {

        // This only carries the close time. It pairs with reportDetailOpenEvent, which must have
        // cached under the same eventId for the two to match.
        Properties properties = new Properties();
        properties.put("eventOverTime",DateFormat.format(StatReporter.dateTimeFormat,System.currentTimeMillis()));

        StatReporter.flushEvent(eventId, properties);
    }

    public static void reportConsumeTimeEvent(int eventId, String title, String url, String detailClass, String iInfoId, int time) {

        Properties properties = buildProperties("6");
        GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = (currentGame == null ? 0 : currentGame.f_gameId);
        properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat,System.currentTimeMillis()));
        properties.put("gameId",gameId+"");
        properties.put("detailtitle",title);
        properties.put("detailurl",url);
        properties.put("detailClass",detailClass);
        properties.put("detailid",iInfoId);
        // time is sent with a unit suffix, e.g. 1500 becomes "1500ms".
        properties.put("consumeTime", time+"ms");

        StatReporter.reportEvent(eventId+"",properties);
    }

    public static void reportAdExposureEvent(String adName,int gameId)
    {
        // Cached under 21001, with 11 as cacheEvent's first argument. reportNoticeEvent flushes
        // 21001 later, without adding attributes.
        Properties properties = new Properties();

        properties.put("gameId",gameId+"");
        properties.put("nickname",PrefsHelper.getDefault().getString3("nickname"));

        // A null adName is left out; gameId and nickname are always included.
        if (adName != null)
            properties.put("adName",adName);
        StatReporter.cacheEvent(11,21001,properties);

    }

    public static void reportResultEvent(int resultEventId, int result, int code,  String msg, JSONObject data)
    {
        Properties properties = buildProperties("6");
        GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = (currentGame == null ? 0 : currentGame.f_gameId);
        properties.put("gameId",gameId+"");
        // result and code stay Integer values. A null msg or data becomes an empty string, and
        // data otherwise goes in as its JSON text.
        properties.put("result",result);
        properties.put("returnCode",code);
        properties.put("returnMsg",msg==null ? "" : msg);
        properties.put("data",data==null ? "" : data.toString());
        StatReporter.reportEvent(resultEventId+"",properties);
    }

    public static void reportNoticeEvent()
    {
        StatReporter.flushEvent(21001);
    }


    /**
     * 上报资讯文档事件
     */
    public static void reportInfoDocEvent(String detailid,long infoid,String content,String eventId,String detailTitle)
    {
        // Uses the fixed entrance "7". detailid, content and detailTitle go in as given, so none
        // may be null.
        Properties properties = buildProperties("7");
        GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = (currentGame == null ? 0 : currentGame.f_gameId);
        properties.put("gameId", gameId+"");
        properties.put("nickname",PrefsHelper.getDefault().getString3("nickname"));
        properties.put("detailid",detailid);
        properties.put("content",content);
        properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat,System.currentTimeMillis()));
        properties.put("detailtitle",detailTitle);

        InformationBean bean = InfoCacheStorage.getInstance().getInfoByInfoId(infoid);
        if(bean!=null)
        {
            // docid is added only when the bean is cached, and is empty when the bean has no
            // docid.
            properties.put("docid",(bean.f_docid!=null ? bean.f_docid+"" :""));
        }

        StatReporter.reportEvent(eventId, properties);
    }

    /**
     * 上报发送结果返回值
     * eventId:事件id
     */
    public static void reportReturnCodeEventB( int returnCode,String returnMsg,int eventId,int category)
    {
        // The category is the entrance id. returnMsg is put as given and must be non-null.
        Properties properties = buildProperties(category+"");
        GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = (currentGame == null ? 0 : currentGame.f_gameId);
        properties.put("gameId",gameId+"");
        properties.put("returnCode",returnCode);
        properties.put("returnMsg",returnMsg);
        properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat,System.currentTimeMillis()));
        StatReporter.reportEvent(eventId+"",properties);

    }


    /**
     * 点击资讯，上报资讯相关的相关数据
     *
     * @param eventId
     * @param category
     * @param detailid
     * @param detailtitle
     * @param content
     */
    public static void reportInfoClickEvent(int eventId, int category, long detailid, String detailtitle, String content) {
        Properties properties = buildProperties(category + "");
        GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = (currentGame == null ? 0 : currentGame.f_gameId);
        properties.put("gameId", gameId + "");
        properties.put("nickname", PrefsHelper.getDefault().getString3("nickname"));
        properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat,System.currentTimeMillis()));
        // detailid stays a Long value here and is also the key for the cached-bean lookup below.
        properties.put("detailid",detailid);
        properties.put("detailtitle",detailtitle);
        properties.put("content",content);

        //获取bean内容上报
        InformationBean bean = InfoCacheStorage.getInstance().getInfoByInfoId(detailid);
        if(bean!=null)
        {
            properties.put("docid",(bean.f_docid!=null ? bean.f_docid+"" :""));
        }


        StatReporter.reportEvent(eventId + "", properties);
    }

    //上报信息流曝光
    public static void reportInfoExposureEvent(InformationBean bean, int eventId, int category, int channelPos, int subChannelPos, long channelId) {
        // A null bean sends nothing at all.
        if (bean != null) {
            Properties properties = buildProperties(String.valueOf(category));
            properties.put("nickname", PrefsHelper.getDefault().getString3("nickname"));
            properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat,System.currentTimeMillis()));
            properties.put("channelPos", channelPos + "");
            properties.put("subChannelPos", subChannelPos + "");
            properties.put("channelId", channelId + "");

            // When GameManager.isDNFIP() is true, area and server come from the main role of the
            // current sub-game. Otherwise they come from the current account role.
            Role role = GameManager.isDNFIP() ? RoleManager.getInstance().getMainRoleByGameId(AccountMgr.getInstance().getCurrentSubGameId()) : AccountMgr.getInstance().getCurrentRole();
            String areaId = role != null ? role.f_areaId + "" : "";
            String serveId = role != null ? role.f_serverId + "" : "";
            properties.put("areaId", areaId);
            properties.put("serverId", serveId);

            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            String gameId = gameItem != null ? gameItem.f_gameId + "" : "";
            properties.put("gameId", gameId);

            // reportType is always "gicp" for these exposure reports.
            properties.put("reportType", "gicp");
            properties.put("iInfoId", bean.f_infoId + "");
            properties.put("iTitle", bean.f_title != null ? bean.f_title : "");
            properties.put("type", bean.f_isVideo + "");

            properties.put("iRecommendedID", bean.f_recommendedId != null ? bean.f_recommendedId : "");
            properties.put("iRecommendedAlgID", bean.f_recommendedAlgId != null ? bean.f_recommendedAlgId : "");

            properties.put("docid", bean.f_docid != null ? bean.f_docid : "");
            properties.put("pageType", bean.f_pageType != null ? bean.f_pageType : "");
            properties.put("taskId", bean.f_taskId != null ? bean.f_taskId : "");
            // eventOverTime is raw epoch millis as a string, while eventStartTime above is
            // formatted text. Both are taken at call time.
            properties.put("eventOverTime", System.currentTimeMillis() + "");

            // Each nullable bean field goes in as "" when null, so a sparse bean still reports
            // every key.
            properties.put("gicpChannel", bean.f_gicpChannel != null ? bean.f_gicpChannel : "");
            properties.put("gicpAlgoType", bean.f_gicpAlgoType != null ? bean.f_gicpAlgoType : "");
            properties.put("gicpType", bean.f_gicpType != null ? bean.f_gicpType : "");
            properties.put("gicpRecall", bean.f_gicpRecall != null ? bean.f_gicpRecall : "");

            StatReporter.reportEvent(eventId + "", properties);
        }
    }




    // The information detail page's names for the reports above.

    public static void reportInfoAction(String eventId, long infoId, String targetId) {
        reportInfoEvent(eventId, infoId, targetId);
    }

    public static void reportInfoClickEvent(String title, String url, long iInfoId, int key, int infoSource, int isVideo, int useRecommend, int channelPos, int subChannelPos, int pos1, String recommendedId, String recommendedAlgId, long channelId, String docid, String taskId, String pageType, String gicpChannel, String gicpAlgoType, String gicpType, String gicpRecall) {
        // Same as reportRecommendClickFullEvent, with all four gicp values passed through.
        reportRecommendClickFullEvent(title, url, iInfoId, key, infoSource, isVideo, useRecommend, channelPos, subChannelPos, pos1, recommendedId, recommendedAlgId, channelId, docid, taskId, pageType, gicpChannel, gicpAlgoType, gicpType, gicpRecall);
    }

    public static void reportCommentSubmit(String detailid, long infoid, String content, String eventId, String detailTitle) {
        // Comment submission is reported as an info document event under the caller's eventId.
        reportInfoDocEvent(detailid, infoid, content, eventId, detailTitle);
    }

    public static void reportCommentSuccess(int eventId, int category, long detailid, String detailtitle, String content) {
        // A successful comment reuses the info-click attributes.
        reportInfoClickEvent(eventId, category, detailid, detailtitle, content);
    }

    public static void reportCommentFailure(int returnCode, String returnMsg, int eventId, int category) {
        // A failed comment is reported with its return code and message.
        reportReturnCodeEventB(returnCode, returnMsg, eventId, category);
    }

    public static void reportPageEnter(int eventId, String title, String url, String detailClass, String iInfoId) {
        // Caches the page-open record that reportPageExit flushes for the same eventId.
        reportDetailOpenEvent(eventId, title, url, detailClass, iInfoId);
    }

    public static void reportPageExit(int eventId) {
        reportOverTimeEvent(eventId);
    }

    public static void reportShare(String url, String title, String summary, Bundle argument) {
        // Sends the same event 21700 and fields as an info open.
        reportInfoOpenEvent(url, title, summary, argument);
    }

    /** Opens the timed event 21001 of the page (name, game) that {@link #flush} closes. */
    public static void reportHomepageFunction(String name, int gameId) {
        reportAdExposureEvent(name, gameId);
    }

    public static void flush() {
        reportNoticeEvent();
    }

    /** The user leaving a detail page: what it was and where it was opened from. */
    public static void reportPageLeave(String title, String url, long infoId, int eventId, int category, int isVideo,
                                       int fromHomepage, int channelPos, int subChannelPos, int position) {
        // The category is the entrance id, and gameId is "0" with no current game. detailid,
        // isVideo, fromHomepage and pos stay numeric values, while the channel positions are
        // strings. A null title or url becomes "null".
        Properties properties = buildProperties(category + "");
        GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", (currentGame == null ? 0 : currentGame.f_gameId) + "");
        properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat, System.currentTimeMillis()));
        properties.put("detailtitle", title + "");
        properties.put("detailurl", url + "");
        properties.put("detailid", infoId);
        properties.put("isVideo", isVideo);
        properties.put("fromHomepage", fromHomepage);
        properties.put("channelPos", channelPos + "");
        properties.put("subChannelPos", subChannelPos + "");
        properties.put("pos", position);
        StatReporter.reportEvent(eventId + "", properties);
    }
}
