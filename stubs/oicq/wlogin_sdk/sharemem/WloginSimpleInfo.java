package oicq.wlogin_sdk.sharemem;

/**
 * Stand-in for the QQ sign-in SDK's basic account info (oicq.wlogin_sdk): number, nick name,
 * avatar url and gender of a signed-in account, as bytes like the SDK hands them.
 */
public class WloginSimpleInfo {
    public long _uin;
    public byte[] _nick = new byte[0];
    public byte[] _img_url = new byte[0];
    public byte[] _gender = new byte[0];
    public byte[] _age = new byte[0];
    public byte[] _face = new byte[0];

    public void set(WloginSimpleInfo other) {
        _uin = other._uin;
        _nick = other._nick;
        _img_url = other._img_url;
        _gender = other._gender;
        _age = other._age;
        _face = other._face;
    }
}
