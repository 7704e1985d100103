package com.tencent.gamehelper.account;

/**
 * 登陆相关的信息，公共的字段，包括 openid，accessToken，refreshToken，expiresIn
 */
public class LoginInfo {
    /**
     * A new instance reports logged out, with null strings and expiresIn 0.
     */
    public boolean loggedIn = false;
    public String openId;
    public String accessToken;
    public String refreshToken;
    public int expiresIn;
    public String unionId;
    /** The same values under the names the rest of the app reads them by. */
    public String userId;
    public String uin;
    public String account;
    public String accountId;
    public String token;
    public String type;
    public int accountType;
}
