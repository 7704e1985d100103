package com.qqx52.supportjar.helperCallBack;

import java.util.List;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

/**
 * Stand-in for the QQ X5 2 game plug-in support library (com.qqx52.supportjar): the game and its plug-in host are not rebuilt; this is how the game asks the app for the signed-in account's tickets and roles.
 */
public interface IX52GetTencentTickCallBack {
    WloginSimpleInfo getWloginSimpleInfo(String openId);

    Ticket getUserSigInfoTicket(String openId);

    Ticket getUserPayTicket(String openId);

    List<?> getRoleList();
}
