/*
 * Builds analytics events and sends them through StatReporter.reportEvent, using the app context
 * from GameEnv; timed events instead go through StatService's begin and end calls. Each report
 * starts from StatReporter.getProperties with a right-type string. It then adds fields read from
 * AccountMgr's current game and from PrefsHelper's default store, stamps a start time where
 * needed, and sends the event under an id written as decimal text. The only state shared between
 * calls is timeFormat and pendingTimedEvents, which links beginTimedEvent to a later endTimedEvent
 * with the same type. The name-based reports at the end all route into reportGameEventByType or
 * reportAction.
 */
package com.tencent.gamehelper.analytics;

import android.text.format.DateFormat;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * All members are static, so callers report events without creating an instance, and the class
 * holds no per-instance state.
 */
public class GameEventReporter {
    /**
     * This is the pattern handed to android.text.format.DateFormat.format: a four-digit year, then
     * two-digit month and day, then a 24-hour clock time with seconds. Every eventStartTime value
     * in this class uses it.
     */
    private static String timeFormat = "yyyy-MM-dd HH:mm:ss";
    /**
     * Keys are the decimal text of a timed event's type, and values are the Properties sent at
     * begin. A type holds at most one entry, so a second begin for the same type before its end
     * replaces the first entry.
     */
    private static Map<String, Properties> pendingTimedEvents = new HashMap<>();

    /**
     * Sends type as a decimal event id with properties seeded from eventRightType. For example,
     * type 7 and eventRightType 3 give getProperties("3") and then reportEvent(context, "7",
     * properties), after game, role, nickname and start time are added.
     */
    public static void reportGameEventByType(final int type, int eventRightType) {
        Properties properties = StatReporter.getProperties("" + eventRightType);
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        // With no current game, gameId is the string "0". The value is stored as text here, while
        // reportGameEvent21434 stores an Integer under the same key.
        properties.put("gameId", "" + (game == null ? 0 : game.f_gameId));
        // Properties extends Hashtable, which rejects null values, so each of these puts needs a
        // non-null value from PrefsHelper or it throws NullPointerException.
        properties.put("roleId", PrefsHelper.getDefault().getLong("KEY_CHAT_RECEIVED_ROLE_ID"));
        properties.put("roleName", PrefsHelper.getDefault().getString("KEY_CHAT_RECEIVED_ROLE_NAME"));
        properties.put("nickname", PrefsHelper.getDefault().getString("nickname"));
        // The value stored is the CharSequence that DateFormat.format returns, not a String. It is
        // formatted from wall-clock milliseconds in the device's default time zone.
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        // The event id is the decimal text of type, so type 7 is reported as "7".
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "" + type, properties);
    }

    /**
     * Sends the same fields as reportGameEventByType plus the result code and message. The puts
     * run in a different order, but Properties has no order, so the sent map has the same shape. A
     * null returnMsg makes the Hashtable put throw NullPointerException.
     */
    public static void reportReturnResult(int returnCode, String returnMsg, int type, int eventRightType) {
        Properties properties = StatReporter.getProperties("" + eventRightType);
        properties.put("roleId", PrefsHelper.getDefault().getLong("KEY_CHAT_RECEIVED_ROLE_ID"));
        properties.put("roleName", PrefsHelper.getDefault().getString("KEY_CHAT_RECEIVED_ROLE_NAME"));
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", "" + (game == null ? 0 : game.f_gameId));
        properties.put("nickname", PrefsHelper.getDefault().getString("nickname"));
        // returnCode is stored as a boxed Integer, while gameId in this method is text.
        properties.put("returnCode", returnCode);
        properties.put("returnMsg", returnMsg);
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "" + type, properties);
    }

    /**
     * All of the building and sending happens in the run method of the Runnable passed to
     * ThreadPool.a; the method body itself sends nothing. The parameters are final so the
     * anonymous class can capture them.
     */
    public static void reportOfficialButtonClick(final String reportType, final int officialId, final int id, final int gameId, final String messageType) {
        ThreadPool.a(new Runnable() {
            @Override
            public void run() {
                // The seed right type is fixed here, and the event id is the caller's reportType
                // string rather than a number.
                Properties properties = StatReporter.getProperties("510");
                properties.put("officialId", officialId);
                properties.put("buttonId", id);
                properties.put("gameId", gameId);
                // A null messageType would make this put throw inside run, not in the caller.
                properties.put("messageType", messageType);
                StatReporter.reportEvent(GameEnv.getInstance().getContext(), reportType, properties);
            }
        });
    }

    /**
     * Seeds with StatReporter.getProperties directly, which is the same call createEventProperties
     * wraps. It sends start time, user id, token and the passed gameId as a boxed Integer under id
     * "21427"'s neighbour "21426".
     */
    public static void reportUserGameEvent21426(int gameId) {
        Properties properties =  StatReporter.getProperties("501");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21426", properties);
    }

    /**
     * This thin wrapper is used by every numbered report below it. reportGameEventByType,
     * reportReturnResult and reportAction call StatReporter.getProperties themselves, so a change
     * here would not reach them.
     */
    private static Properties createEventProperties(String rightType){
        return StatReporter.getProperties(rightType);
    }

    /**
     * Sends the same field set and seed as reportUserGameEvent21426; only the event id "21427"
     * differs.
     */
    public static void reportRoleEvent21427(int gameId, long roleId) {
        Properties properties = createEventProperties("501");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21427", properties);
    }

    /**
     * This is the template for each reportRoleEvent method from here down to reportRoleEvent21812.
     * Each seeds with "505" and adds start time, user id, token, gameId and roleId; only the event
     * id string differs, so a change to the fields must be made in every copy.
     */
    public static void reportRoleEvent21813(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        // roleId goes in as a boxed Long and gameId as a boxed Integer, so neither is text, unlike
        // gameId in reportGameEventByType.
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21813", properties);
    }

    public static void reportRoleEvent21814(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21814", properties);
    }

    public static void reportRoleEvent21815(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21815", properties);
    }

    public static void reportRoleEvent21816(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21816", properties);
    }

    public static void reportRoleEvent21819(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21819", properties);
    }

    public static void reportRoleEvent21820(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21820", properties);
    }

    public static void reportRoleEvent21821(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21821", properties);
    }

    public static void reportRoleEvent21822(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21822", properties);
    }

    public static void reportRoleEvent21823(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21823", properties);
    }

    public static void reportRoleEvent21824(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21824", properties);
    }

    public static void reportRoleEvent21825(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21825", properties);
    }

    public static void reportRoleEvent21826(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21826", properties);
    }

    public static void reportRoleEvent21827(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21827", properties);
    }

    public static void reportRoleEvent21828(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21828", properties);
    }

    public static void reportRoleEvent21829(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21829", properties);
    }


    /**
     * Starts a second run of the same template, with event ids counting up from "21800". Fields,
     * seed and value types match reportRoleEvent21813.
     */
    public static void reportRoleEvent21800(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21800", properties);
    }

    public static void reportRoleEvent21801(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21801", properties);
    }

    public static void reportRoleEvent21802(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21802", properties);
    }

    public static void reportRoleEvent21803(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21803", properties);
    }

    public static void reportRoleEvent21804(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21804", properties);
    }

    public static void reportRoleEvent21805(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21805", properties);
    }

    public static void reportRoleEvent21806(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21806", properties);
    }

    public static void reportRoleEvent21807(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21807", properties);
    }

    public static void reportRoleEvent21808(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21808", properties);
    }

    public static void reportRoleEvent21809(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21809", properties);
    }

    public static void reportRoleEvent21810(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21810", properties);
    }

    public static void reportRoleEvent21812(int gameId, long roleId) {
        Properties properties = createEventProperties("505");
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        properties.put("gameId", gameId);
        properties.put("roleId", roleId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21812", properties);
    }

    /**
     * Sends only what getProperties("501") returns, with no fields added. reportEvent23200 and
     * reportEvent23201 follow the same shape.
     */
    public static void reportEvent23219(){
        Properties properties = createEventProperties("501");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23219", properties);
    }

    /**
     * groupId is stored as a boxed Long. reportGroupEvent23205 and reportGroupEvent23206 are
     * identical apart from the event id.
     */
    public static void reportGroupEvent23211(long groupId){
        Properties properties = createEventProperties("501");
        properties.put("groupId", groupId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23211", properties);
    }

    public static void reportGroupEvent23205(long groupId){
        Properties properties = createEventProperties("501");
        properties.put("groupId", groupId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23205", properties);
    }

    public static void reportGroupEvent23206(long groupId){
        Properties properties = createEventProperties("501");
        properties.put("groupId", groupId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23206", properties);
    }

    /**
     * Starts from an empty Properties instead of StatReporter.getProperties, so none of the fields
     * that call would seed are present. Only action, user id and token are sent, under the fixed
     * name "userActionActionFail".
     */
    public static void reportUserActionFailure(int actionId){
        Properties properties = new Properties();
        properties.put("action", actionId);
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "userActionActionFail", properties);
    }

    /**
     * Also starts from an empty Properties. A null exception string makes the Hashtable put throw
     * NullPointerException before anything is sent.
     */
    public static void reportUserActionException(String exception){
        Properties properties = new Properties();
        properties.put("exception", exception);
        properties.put("userId", PrefsHelper.getDefault().getString("user_id"));
        properties.put("token", PrefsHelper.getDefault().getString("token"));
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "userActionExceptionFail", properties);
    }

    /**
     * gameId is a boxed Integer here, and 0 when AccountMgr has no current game.
     * reportGameEvent21435 is identical apart from its event id.
     */
    public static void reportGameEvent21434() {
        Properties properties =  createEventProperties("501");
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", game == null ? 0 : game.f_gameId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21434", properties);
    }

    public static void reportGameEvent21435() {
        Properties properties = createEventProperties("501");
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", game == null ? 0 : game.f_gameId);
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "21435", properties);
    }

    // Starts a timed event; its properties are kept until endTimedEvent is called with the same type.
    public static void beginTimedEvent(int type, int eventRightType) {
        // Uses the same seed, gameId text, nickname and start time as reportGameEventByType, but
        // adds no role fields.
        Properties properties = createEventProperties("" + eventRightType);
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        properties.put("gameId", "" + (game == null ? 0 : game.f_gameId));
        properties.put("nickname", PrefsHelper.getDefault().getString("nickname"));
        properties.put("eventStartTime", DateFormat.format(timeFormat, System.currentTimeMillis()));
        // The begin call is tracked first, and then the same Properties object is stored.
        // endTimedEvent therefore sends this instance, still carrying the start time set at begin.
        StatService.trackCustomBeginKVEvent(GameEnv.getInstance().getContext(), "" + type, properties);
        // The map is keyed by the same decimal text that endTimedEvent builds from its type. Type
        // 7 is stored under "7", so endTimedEvent(7) finds it.
        pendingTimedEvents.put("" +type, properties);
    }

    // Ends a timed event started by beginTimedEvent; does nothing if none is pending.
    public static void endTimedEvent(int type) {
        // remove both fetches and clears the entry, so a second end for the same type finds null
        // and sends nothing.
        Properties props = pendingTimedEvents.remove("" + type);
        if (props != null){
            // The end call reuses the id text and the properties from begin, so begin and end
            // reach StatService with matching keys.
            StatService.trackCustomEndKVEvent(GameEnv.getInstance().getContext(), "" + type, props);
        }
    }

    /**
     * Like reportEvent23219, this sends only the seeded "501" properties under a fixed id.
     */
    public static void reportEvent23200(){
        Properties properties =  createEventProperties("501");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23200", properties);
    }

    public static void reportEvent23201(){
        Properties properties =  createEventProperties("501");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23201", properties);
    }

    /**
     * Seeds with "620" instead of "501" and adds nothing else.
     */
    public static void reportEvent23601(){
        Properties properties =  createEventProperties("620");
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), "23601", properties);
    }

    // ----- reports that screens make under their own names: the two-number forms are
    // reportGameEventByType; the others are sent as events named by the report, their arguments
    // as properties arg0, arg1, ...

    public static void reportEvent(int type, int eventRightType) {
        // reportEvent(int, int) and reportClick forward their arguments unchanged, so both produce
        // exactly the event that reportGameEventByType builds.
        reportGameEventByType(type, eventRightType);
    }

    public static void reportClick(int type, int eventRightType) {
        reportGameEventByType(type, eventRightType);
    }

    /**
     * This no-argument overload does not route through reportGameEventByType. It sends an event
     * named "reportEvent" that carries only the properties seeded under that name.
     */
    public static void reportEvent() {
        reportAction("reportEvent");
    }

    /**
     * gameId arrives as arg0 in text form; for example, gameId 12 is sent as arg0 "12".
     */
    public static void reportGameEvent(int gameId) {
        reportAction("reportGameEvent", gameId);
    }

    public static void reportChangeRoleClick() {
        reportAction("reportChangeRoleClick");
    }

    public static void reportEmojiClick(int index) {
        reportAction("reportEmojiClick", index);
    }

    public static void reportGroupId(long groupId) {
        reportAction("reportGroupId", groupId);
    }

    /**
     * Two arguments map by position. For example, (3, 7L) gives arg0 "3" and arg1 "7" under the
     * event name "reportChatRoomEnter".
     */
    public static void reportChatRoomEnter(int gameId, long roomId) {
        reportAction("reportChatRoomEnter", gameId, roomId);
    }

    public static void reportRoleEvent(int gameId, long roleId) {
        reportAction("reportRoleEvent", gameId, roleId);
    }

    public static void reportPickEntryClick(int gameId, long id) {
        reportAction("reportPickEntryClick", gameId, id);
    }

    public static void reportPkgDetailShown(int gameId, long id) {
        reportAction("reportPkgDetailShown", gameId, id);
    }

    public static void reportPkgRecordClick(int gameId, long id) {
        reportAction("reportPkgRecordClick", gameId, id);
    }

    public static void reportPkgResendClick(int gameId, long id) {
        reportAction("reportPkgResendClick", gameId, id);
    }

    public static void reportRecordPageShow(int gameId, long id) {
        reportAction("reportRecordPageShow", gameId, id);
    }

    public static void reportFriendPkgClick(int gameId, long id) {
        reportAction("reportFriendPkgClick", gameId, id);
    }

    public static void reportGroupPkgClick(int gameId, long id) {
        reportAction("reportGroupPkgClick", gameId, id);
    }

    public static void reportChatRoomPkgClick(int gameId, long id) {
        reportAction("reportChatRoomPkgClick", gameId, id);
    }

    public static void reportPkgSent(int gameId, long id) {
        reportAction("reportPkgSent", gameId, id);
    }

    /**
     * name is used both as the right-type seed for getProperties and as the event id. Primitive
     * arguments are autoboxed into the varargs array. With no arguments the array is empty and no
     * arg keys are added.
     */
    private static void reportAction(String name, Object... args) {
        Properties properties = StatReporter.getProperties(name);
        for (int i = 0; i < args.length; i++) {
            // String.valueOf turns a null argument into the text "null", so the Hashtable put
            // never receives a null value here. Every argument is stored as text, whatever its
            // type.
            properties.put("arg" + i, String.valueOf(args[i]));
        }
        // The event goes out once, after all argN keys are in place, using the same name that
        // seeded the properties.
        StatReporter.reportEvent(GameEnv.getInstance().getContext(), name, properties);
    }
}
