package oicq.wlogin_sdk.sharemem;

/**
 * Stand-in for the QQ sign-in SDK's entry of the signed-in accounts list (oicq.wlogin_sdk).
 */
public class WloginLoginInfo {
    public String mAccount;
    public long mUin;
    public long mAppid;
    public long mCreateTime;
    public int mLoginBitmap;

    public WloginLoginInfo(String account, long uin, long appid, long createTime, int loginBitmap) {
        mAccount = account;
        mUin = uin;
        mAppid = appid;
        mCreateTime = createTime;
        mLoginBitmap = loginBitmap;
    }
}
