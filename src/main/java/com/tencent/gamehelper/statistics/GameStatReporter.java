/*
 * Static helpers for game-module reports, built like the info reports. Each starts from a
 * StatReporter.getProperties base for an entrance id (fixed "7" or the category argument) and adds
 * gameId (0 with no current game) and the stored nickname. Most also add a formatted start time
 * and are sent with StatReporter.reportEvent. reportGameEvent caches through
 * StatReporter.cacheEvent instead, and reportEvent flushes by event id, so a cached game event is
 * only paired once that flush is called.
 */
package com.tencent.gamehelper.statistics;

import android.text.format.DateFormat;

import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.info.router.InfoRouter;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.stat.StatReporter;

import java.util.Properties;

/**
 * 功能描述:游戏模块埋点数据
 */
public class GameStatReporter {

    private static Properties buildProperties(String entranceId)
    {
        return StatReporter.getProperties(entranceId);
    }

    //【日志数据】
    public static void logActionEvent(String token,String value){
        // Passes -1 as the middle argument, the same position and value that
        // AppEventReporter.reportInfoEvent treats as no info id.
        InfoRouter.reportInfoEvent(token, -1, value);
    }

    /**
     * 上报详情事件
     */
    public static void reportDetailEvent(String detailid,String content,String eventId,String detailTitle)
    {
        // Uses the fixed entrance "7". detailid and detailTitle are concatenated, so null becomes
        // "null", but content is put as given and must be non-null.
        Properties properties = buildProperties("7");
        GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = (currentGame == null ? 0 : currentGame.f_gameId);
        properties.put("gameId", gameId+"");
        properties.put("nickname", PrefsHelper.getDefault().getString3("nickname"));
        properties.put("detailid", detailid+"");
        properties.put("content", content);
        properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat,System.currentTimeMillis()));
        properties.put("detailtitle",detailTitle+"");
        StatReporter.reportEvent(eventId, properties);
    }

    /**
     * 上报Comment结果:returnCode错误码
     * eventId事件号
    *  ,category。二级分类
     */
    public static void reportCommentResultEvent(String targetId, String commentId, int returnCode,  String returnMsg,int eventId,int category)
    {
        // The category is the entrance id. targetId, commentId and returnMsg are put as given and
        // must be non-null, while returnCode stays an Integer value.
        Properties properties = buildProperties(category+"");
        GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = (currentGame == null ? 0 : currentGame.f_gameId);
        properties.put("gameId",gameId+"");
        properties.put("nickname",PrefsHelper.getDefault().getString3("nickname"));
        properties.put("targetId",targetId);
        properties.put("commentId",commentId);
        properties.put("returnCode",returnCode);
        properties.put("returnMsg",returnMsg);
        properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat,System.currentTimeMillis()));
        StatReporter.reportEvent(eventId+"",properties);

    }

    /**
     * 发送错误码
     */
    public static void reportReturnCodeEvent( int returnCode,String returnMsg,int eventId,int category)
    {
        // Same attributes as the comment result report without the target and comment ids.
        Properties properties = buildProperties(category+"");
        GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = (currentGame == null ? 0 : currentGame.f_gameId);
        properties.put("gameId",gameId+"");
        properties.put("nickname",PrefsHelper.getDefault().getString3("nickname"));
        properties.put("returnCode",returnCode);
        properties.put("returnMsg",returnMsg);
        properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat,System.currentTimeMillis()));
        StatReporter.reportEvent(eventId+"",properties);

    }

    public static void reportEvent( int eventId)
    {
        // Flushes by eventId alone, adding no attributes of its own.
        StatReporter.flushEvent(eventId);
    }

    //上报Comment several parprty id
    public static void reportCommentEvent(String targetId, String commentId,int eventId,int catrgory)
    {
        // The category is the entrance id. targetId and commentId must be non-null, since
        // Properties rejects null values.
        Properties properties = buildProperties(catrgory+"");
        GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = (currentGame == null ? 0 : currentGame.f_gameId);
        properties.put("gameId",gameId+"");
        properties.put("nickname",PrefsHelper.getDefault().getString3("nickname"));
        properties.put("targetId",targetId);
        properties.put("commentId",commentId);
        properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat,System.currentTimeMillis()));
        StatReporter.reportEvent(eventId+"",properties);
    }

    //事件id eventid,二级分类
    public static void reportGameEvent(int eventId,int catrgory)
    {
        // No start time is added here. eventId and category are passed as cacheEvent's first and
        // second arguments, and the category also picks the entrance.
        Properties properties = buildProperties(catrgory+"");
        GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = (currentGame == null ? 0 : currentGame.f_gameId);
        properties.put("gameId",gameId+"");
        properties.put("nickname",PrefsHelper.getDefault().getString3("nickname"));

        //游戏 类的cacheEvent相关
        StatReporter.cacheEvent(eventId,catrgory,properties);
    }

    public static void reportDetailClickEvent(int eventId,int category,long detailid,String detailtitle,String content)
    {
        // detailid stays a Long value, while detailtitle and content are put as given and must be
        // non-null.
        Properties properties = buildProperties(category+"");
        GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = (currentGame == null ? 0 : currentGame.f_gameId);
        properties.put("gameId",gameId+"");
        properties.put("nickname",PrefsHelper.getDefault().getString3("nickname"));
        properties.put("eventStartTime", DateFormat.format(StatReporter.dateTimeFormat,System.currentTimeMillis()));
        properties.put("detailid",detailid);
        properties.put("detailtitle",detailtitle);
        properties.put("content",content);
        StatReporter.reportEvent(eventId+"",properties);
    }
}
