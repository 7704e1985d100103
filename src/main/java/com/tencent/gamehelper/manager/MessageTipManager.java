package com.tencent.gamehelper.manager;

import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps message and moment tip state in PrefsHelper boolean flags and announces every change
 * through EventCenter so UI badges can follow it.
 */
public class MessageTipManager {
    private static final String TAG = MessageTipManager.class.getSimpleName();

    private static volatile MessageTipManager mInstance;

    private MessageTipManager(){}

    /**
     * Double-checked locking; the volatile field means other threads only ever see a fully
     * constructed instance.
     */
    public static MessageTipManager getInstance(){
        if (null == mInstance) {
            synchronized (MessageTipManager.class) {
                if (null == mInstance) {
                    mInstance = new MessageTipManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 聚活动 处理tab新消息提示
     */
    public void dealMessageTipForGatherGame(){
        // Gather-game only: every role and platform session of the game shares one tab flag.
        if (!GameManager.getInstance().isGatherGame()) {
            TLog.e(TAG, "only for gather-game, please use another method named \"dealMessageTip\"");
            return;
        }
        List<Session> sessionList = new ArrayList<>();
        sessionList = SessionMgr.getInstance().getAllRoleAndPlatformSession();
        // Same key that buildTabNewMsgTipKey returns in gather mode, so isHeadIconTipShowing reads
        // the flag written here.
        String key = "session_tab_new_message_tip_"
                + GameEnv.getInstance().getGameId();
        if (haveNewMsg(sessionList)) {// 该游戏下有角色收到新消息
            PrefsHelper.getDefault().putBoolean2(key, true);
            EventCenter.getInstance().post(EventId.ADD_TIP_ON_SESSION_TAB, null);
            // A null role is enough here because addTipOnHeadOrBottomBar skips its role check in
            // gather mode.
            addTipOnHeadOrBottomBar(null);
        } else {
            PrefsHelper.getDefault().putBoolean2(key, false);
            EventCenter.getInstance().post(EventId.HIDE_TIP_ON_SESSION_TAB, null);
        }
    }

    /**
     * tab新消息提示
     * 1、如果收到新消息则显示
     * 2、角色门头上
     * 3、聊天tab
     * 4、底部Dock上消息tab
     * @param role
     */
    public void dealMessageTip(Role role) {
        try {
            boolean isGatherGame = GameManager.getInstance().isGatherGame();
            // Outside gather mode a null role has no sessions to look up, and role.f_gameId below
            // needs it, so return early.
            if (!isGatherGame && null == role) {
                return;
            }
            List<Session> sessionList = new ArrayList<>();
            if (isGatherGame) {// 聚活动，处理全部session
                sessionList = SessionMgr.getInstance().getAllRoleAndPlatformSession();
            } else {// 非聚活动，只处理当前游戏、角色下session
                sessionList = SessionMgr.getInstance().getRoleAndPlatformSession(role, role.f_gameId);
            }
            if (haveNewMsg(sessionList)) {// 该游戏下有角色收到新消息
                addTipOnSession(role);
                addTipOnHeadOrBottomBar(role);
            } else {
                hideTipOnSession(role);
                // Head icon and bottom bar are shared by all roles of the game, so the tip stays
                // while any receiving role's tab flag is still set. This role's flag was cleared
                // just above, so it no longer counts.
                if (!isHeadIconTipShowing(role)) {// 同一个游戏下的其他角色不存在未读消息，才移除图标的提示
                    hideTipOnHeadOrBottomBar(role);
                } else {
                    addTipOnHeadOrBottomBar(role);
                }
            }
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
    }

    /**
     * 动态 -- 添加新动态tip
     */
    public void dealNewMomentTip(Object receiver) {
        if (null == receiver || !(receiver instanceof JSONObject)) {
            return;
        }
        JSONObject data = (JSONObject) receiver;
        String dataType = data.optString("type");
        // Only "momentFeed" with hasNewFeed == 1 sets the flag; a missing gameId reads as 0.
        if (TextUtils.equals("momentFeed", dataType)) {
            final int gameId = data.optInt("gameId");
            int hasNewFeed = data.optInt("hasNewFeed");
            if (hasNewFeed == 1) {
                boolean haveShow = PrefsHelper.getDefault().getBoolean2("HAVE_NEW_MOMENT_TIP_" + gameId);
                // The flag is also a once-only guard: the bar event is posted only when the flag
                // goes from false to true.
                if (!haveShow) {
                    PrefsHelper.getDefault().putBoolean2("HAVE_NEW_MOMENT_TIP_" + gameId, true);
                    addTipOnMomentBar(gameId);
                }
            }
        }
    }

    /**
     * 动态 -- 收到动态提醒时添加新动态tip
     * @param obj 服务器返回封装好的jsonobject数据
     */
    public void dealUnReadMomentTip(Object obj) {
            if (obj == null || !(obj instanceof JSONObject)) {
                return;
            }
            JSONObject receiver = (JSONObject) obj;
            String  type = receiver.optString("messageType");
            if ("momentRemind".equals(type)) {
                final int gameId = receiver.optInt("gameId");
                final String userId = receiver.optString("userId");
                LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                String myUserId = loginInfo == null ? "" : loginInfo.userId;
                // Only reminders addressed to the logged-in platform account count.
                if (TextUtils.equals(userId, myUserId)) {
                    JSONArray jArrayLinks = receiver.optJSONArray("links");
                    if (jArrayLinks != null && jArrayLinks.length() >= 1) {
                        JSONArray array = jArrayLinks.optJSONArray(0);
                        // links[0] must hold at least four entries, the fourth a JSON string whose
                        // "param" object carries incrNum; a fourth entry of
                        // {"param":{"incrNum":2}} shows the tip, an incrNum of 0 does not.
                        if (array != null && array.length() >= 4) {
                            try {
                                JSONObject param = new JSONObject(array.optString(3)).optJSONObject("param");
                                if (param != null) {
                                    int incrNum = param.optInt("incrNum");
                                    if (incrNum > 0) {
                                        boolean haveShow = PrefsHelper.getDefault()
                                                .getBoolean2("HAVE_NEW_MOMENT_TIP_" + gameId);
                                        if (!haveShow) {
                                            PrefsHelper.getDefault()
                                                    .putBoolean2("HAVE_NEW_MOMENT_TIP_" + gameId,
                                                            true);
                                            addTipOnMomentBar(gameId);
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }
    }

    /**
     * 动态 -- 点击tab，判定是否有动态新消息
     *
     */
    public void judgeNewMoment() {
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // With no current game the key falls back to game id 0.
        int gameId = gameItem == null ? 0 : gameItem.f_gameId;
        // Reads the flag set by the two moment handlers above; this only posts the tip again and
        // never clears the flag.
        boolean haveNewMoment = PrefsHelper.getDefault().getBoolean2("HAVE_NEW_MOMENT_TIP_" + gameId);
        // 底部bar上动态tab 有新消息下显示新消息点
        if (haveNewMoment){
            MessageTipManager.getInstance().addTipOnMomentBar(gameId);
        }
    }


    public void addTipOnMomentBar(int gameId) {
        EventCenter.getInstance().post(EventId.ADD_TIP_ON_MOMENT_BOTTOM_BAR, gameId);
    }

    public void hideTipOnMomentBar(int gameId) {
        EventCenter.getInstance().post(EventId.HIDE_TIP_ON_MOMENT_BOTTOM_BAR, gameId);
    }

    private void addTipOnSession(Role role) {
        String key = buildTabNewMsgTipKey(role);
        PrefsHelper.getDefault().putBoolean2(key, true);
        EventCenter.getInstance().post(EventId.ADD_TIP_ON_SESSION_TAB, role);
    }

    private void addTipOnHeadOrBottomBar(Role role) {
        int gameId = GameEnv.getInstance().getGameId();
        if (GameManager.getInstance().isGatherGame() || null != role) {// 如果是聚活动，直接处理，如果非聚活动，需要角色不为空才处理
            // Keyed per game, not per role, matching the shared head icon and bottom bar.
            String key = "new_message_tip_" + gameId;
            PrefsHelper.getDefault().putBoolean2(key, true);
            EventCenter.getInstance().post(EventId.ADD_TIP_ON_MSG_BOTTOM_BAR, gameId);
            EventCenter.getInstance().post(EventId.ADD_TIP_ON_HEAD_ICON, gameId);
        }
    }

    private void hideTipOnSession(Role role) {
        String key = buildTabNewMsgTipKey(role);
        PrefsHelper.getDefault().putBoolean2(key, false);
        EventCenter.getInstance().post(EventId.HIDE_TIP_ON_SESSION_TAB, role);
    }

    private void hideTipOnHeadOrBottomBar(Role role) {
        int gameId = GameEnv.getInstance().getGameId();
        if (GameManager.getInstance().isGatherGame() || null != role) {// 如果是聚活动，直接处理，如果非聚活动，需要角色不为空才处理
            String key = "new_message_tip_" + gameId;
            PrefsHelper.getDefault().putBoolean2(key, false);
            EventCenter.getInstance().post(EventId.HIDE_TIP_ON_MSG_BOTTOM_BAR, gameId);
            EventCenter.getInstance().post(EventId.HIDE_TIP_ON_HEAD_ICON, gameId);
        }
    }

    private boolean isHeadIconTipShowing(Role role) {
        boolean ret = false;
        if (GameManager.getInstance().isGatherGame()) {
            String key = buildTabNewMsgTipKey(role);
            ret = PrefsHelper.getDefault().getBoolean2(key);
        } else {// 非聚活动，检查同一游戏下的全部角色
            if (null != role) {
                List<Role> roleList = RoleManager.getInstance().getRolesByGameId(role.f_gameId);
                for (Role tmpRole : roleList) {
                    // Roles whose f_receive is not 1 are skipped, so their leftover flags never
                    // keep the icon lit.
                    if (tmpRole.f_receive != 1) {// 如果不接收消息，不处理
                        continue;
                    }
                    String key = buildTabNewMsgTipKey(tmpRole);
                    if (PrefsHelper.getDefault().getBoolean2(key)) {// 如果同一游戏下的其他角色有未读的消息
                        ret = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Gather mode: one key per current game id, and role is ignored. Otherwise game id and role id
     * are joined with no separator, e.g. game 12 and role 345 give
     * "session_tab_new_message_tip_12345".
     */
    public static String buildTabNewMsgTipKey(Role role) {
        String key = "";
        if (GameManager.getInstance().isGatherGame()) {// 聚活动，tab新消息key为——游戏id唯一确定
            key = "session_tab_new_message_tip_" + GameEnv.getInstance().getGameId();
        } else {// 非聚活动，每个游戏下的每个角色tab新消息key仅有角色唯一确定
            if (null != role) {// 角色不为空
                key = "session_tab_new_message_tip_" + role.f_gameId + role.f_roleId;
            }
        }

        return key;
    }

    private boolean haveNewMsg(List<Session> sessionList) {
        boolean ret = false;
        // An empty list gives false; a session counts only when f_newMsg is positive.
        for (Session session : sessionList) {
            if (session.f_newMsg > 0) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
