package com.qqx5.supportjar.helperCallBack;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

/**
 * Stand-in for the QQ X5 game plug-in support library (com.qqx5.supportjar): the game and its plug-in host are not rebuilt; this is how the game asks the app for the signed-in account's tickets.
 */
public interface IGetTencentTickCallBack {
    WloginSimpleInfo getWloginSimpleInfo(String openId);

    Ticket getUserSigInfoTicket(String openId);

    Ticket getUserPayTicket(String openId);
}
