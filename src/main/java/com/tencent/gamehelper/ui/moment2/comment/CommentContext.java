/*
 * Holds the state that the comment UI shares for one screen: the signed-in user's profile, the
 * current game id, URL prefixes, the display mode, ids and callbacks. The constructor fills it at
 * once from the account, contact and role managers, so creating one reads global login state.
 * Callers then adjust it with setMode and setIds and set listener, replyCallback and feedItem
 * directly. If no game or login is available, userInfo stays null, and CommentActionMenu then
 * refuses to show.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.text.TextUtils;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.moment.callback.FeedActionListener;
import com.tencent.gamehelper.utils.UriUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论上下文相关
 */
public class CommentContext {
    public int sourceType;
    public int mode;
    public int gameId = 0; // 游戏Id
    public long parentCommentId = 0L; // 父评论id
    /**
     * Compared with userInfo.userId to decide whether the viewer gets owner actions on other
     * people's comments.
     */
    public long currentUserId = 0L;
    public UserInfo userInfo;
    public boolean isEnabled = false;
    public String vidUrlPrefix;
    public String levelUrlPrefix;
    public CommentActionListener listener;

    public FeedActionListener replyCallback;
    public FeedItem feedItem;

    public  CommentContext(){
        initFromAccount(this);
    }

    private void initFromAccount(CommentContext data) {
        GameItem gameInfo = null;
        // When GameManager.isDNFIP() is true, the current sub-game supplies the game info instead
        // of the current game.
        if(GameManager.isDNFIP()){
            gameInfo = AccountMgr.getInstance().getCurrentSubGame();
        }else {
            gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        }
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // An early return here leaves userInfo null, gameId 0 and mode 0, because the default of 1
        // is set only at the end.
        if(gameInfo == null || loginInfo == null)
            return;
        // The user id is parsed from the login's accessToken field and is also the key used to
        // look up cached contact data.
        long userId = JsonUtil.parseLong(loginInfo.accessToken);
        AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
        UserInfo userInfo = new UserInfo();
        if(appContact != null) {
            userInfo.nickname = appContact.f_nickname;
            userInfo.level = appContact.f_userLevel;
            userInfo.vipTips = appContact.f_vipTips;
            userInfo.vidUrl = UriUtils.getQueryParameter(appContact.f_avatar, "vid");
            userInfo.color = appContact.f_nickNameColor;
            userInfo.avatar = appContact.f_avatar;
            userInfo.sex = appContact.f_sex;
            userInfo.desc = appContact.f_mainRoleDesc;
            userInfo.medalInfos = appContact.getMedalInfos();
            userInfo.isAdmin = appContact.f_isAdmin == 1;
        } else {
            // Fallback profile: the union id becomes the nickname and the other fields are
            // emptied; medalInfos and isAdmin keep their defaults.
            userInfo.nickname = loginInfo.unionId;
            userInfo.level = "";
            userInfo.vipTips = "";
            userInfo.vidUrl = "";
            userInfo.color = "";
            userInfo.avatar = "";
            userInfo.sex = 0;
            userInfo.desc = "";
        }
        Role role = AccountMgr.getInstance().getCurrentRole();
        // With no current role, the main role for this game is used; roleId is 0 when neither
        // exists.
        if (role == null) {
            role = RoleManager.getInstance().getMainRoleByGameId(gameInfo.f_gameId);
        }
        userInfo.userId = userId;
        userInfo.roleId = role == null ? 0 : role.f_roleId;
        userInfo.jumpType = 0;
        data.gameId = gameInfo.f_gameId;
        data.userInfo = userInfo;

        // Optional JSON in f_urlParam supplies both prefixes; a missing key gives an empty string,
        // and malformed JSON is logged while the prefixes stay null.
        if(!TextUtils.isEmpty(gameInfo.f_urlParam)){
            try {
                JSONObject jsonObject = new JSONObject(gameInfo.f_urlParam);
                data.vidUrlPrefix = jsonObject.optString("vidUrlPrefix");
                data.levelUrlPrefix = jsonObject.optString("levelUrlPrefix");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sourceType = 0;
        mode = 1;
    }
    
    public void setMode (int mode){
    	this.mode = mode;
    }
    
    /**
     * CommentActionMenu dispatches no action unless parentCommentId is nonzero.
     */
    public void setIds(long parentCommentId, long currentUserId){
    	this.parentCommentId = parentCommentId;
    	this.currentUserId = currentUserId;
    }


}
