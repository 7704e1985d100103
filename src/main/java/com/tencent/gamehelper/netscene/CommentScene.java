/*
 * Posts a comment, or a reply to an existing comment, to a fixed HTTPS host whose path depends on
 * isReply. The constructors store the text and target and set the command from getCommandPath.
 * getRequestParams rebuilds the form on each call from the current login and game, while the login
 * type block uses the account captured at construction. getCookies adds a uin/skey pair built from
 * the stored account name.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.ui.information.comment.CommentAccountHash;
import com.tencent.gamehelper.utils.WebUrlConfig;
import com.tencent.mid.api.MidService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentScene extends HttpScene {
    public CommentScene(String targetId, String content, int source) {
        this.targetId = targetId;
        this.content = content;
        this.source = source;
        accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        isReply = false;
        setCmd(getCommandPath());
    }

    public CommentScene(String targetId, String content, int source, String replyToId, String replyName, long roleId, boolean isReply) {
        this(targetId, content, source);
        this.replyToId = replyToId;
        this.isReply = isReply;
        this.replyName = replyName;
        this.replyRoleId = roleId;
        // The command is set again because isReply and replyToId change after the delegated
        // constructor has already set the plain comment path.
        setCmd(getCommandPath());
    }

    @Override
    public String getCommandPath() {
        String url = "/article/comment";
        if (isReply) {
            // For example, replyToId "42" with isReply true gives /article/comment/to/42.
            url = "/article/comment/to/" + replyToId;
        }
        return url;
    }

    @Override
    public String getUrl() {
        return "https://" + "comments.example" + getCommandPath();
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // A new map is built on each call, so the values reflect the login and game at send time.
        Map<String, Object> params = new HashMap<>();

        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        if (loginInfo != null) {
            JSONObject thirdExObj = new JSONObject();
            try {
                thirdExObj.put("userId", loginInfo.accessToken);
                if (gameInfo != null) {
                    thirdExObj.put("gameId", gameInfo.f_gameId);
                }
                thirdExObj.put("replyName", replyName);
                thirdExObj.put("replyRoleId", replyRoleId);
                // thrdes is sent only when a login exists. A JSONException skips it, and the
                // request still goes out without it.
                params.put("thrdes", thirdExObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        params.put("content", content);
        params.put("targetid", targetId);
        params.put("_method", "PUT");
        params.put("code", 0);
        params.put("source", source);
        params.put("g_tk", CommentAccountHash.getAccountHash());
        params.put("deviceid", "" + MidService.getMid(GameEnv.getInstance().getContext()));

        if (accountInfo != null) {
            // expiresIn 1 maps to logintype 0. expiresIn 2 maps to logintype 1, plus appid and
            // tokens from TokenUtils keyed by openId. Any other value sends no login type.
            if (accountInfo.expiresIn == 1) {
                params.put("logintype", 0);
            } else if (accountInfo.expiresIn == 2) {
                params.put("logintype", 1);
                params.put("appid", WebUrlConfig.getSecondaryUrl());
                params.put("access_token", TokenUtils.getWxAccessToken(accountInfo.openId));
                params.put("openid", TokenUtils.getWxOpenId(accountInfo.openId));
            }
        }

        return params;
    }

    @Override
    public String getCookies() {
        String vuserId = PrefsHelper.getDefault().getString3("account_name");
        StringBuilder cookieBuilder = new StringBuilder();
        // The result has the form uin=o<name>; skey=<sig>.
        cookieBuilder.append("uin=o").append(vuserId).append("; skey=");
        cookieBuilder.append(TokenUtils.getTicketSig(vuserId));
        return cookieBuilder.toString();
    }

    private String targetId;
    private String content;
    private int source;
    private String replyToId;
    private String replyName;
    private long replyRoleId;
    private LoginInfo accountInfo;
    private boolean isReply = false;
}
