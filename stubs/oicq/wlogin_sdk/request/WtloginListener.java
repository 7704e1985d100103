package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tools.ErrMsg;

/**
 * Stand-in for the QQ sign-in SDK's callback class (oicq.wlogin_sdk): every callback does nothing
 * unless the app overrides it.
 */
public class WtloginListener {

    public void onQuickLogin(String account, WtloginHelper.QuickLoginParam param, int ret, ErrMsg errMsg) {
    }

    public void OnException(ErrMsg errMsg, int cmd, WUserSigInfo userSigInfo) {
    }

    public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid, long dwDstAppid, int dwMainSigMap,
                                     long dwSubDstAppid, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnRefreshSMSData(String userAccount, long smsAppid, WUserSigInfo userSigInfo, int remainMsgCnt,
                                 int timeLimit, int ret, ErrMsg errMsg) {
    }

    public void OnCheckSMSAndGetSt(String userAccount, byte[] userInput, WUserSigInfo userSigInfo, int ret,
                                   ErrMsg errMsg) {
    }

    public void OnCloseCode(String userAccount, byte[] appName, long time, WUserSigInfo userSigInfo,
                            byte[] errMsg, int ret) {
    }
}
