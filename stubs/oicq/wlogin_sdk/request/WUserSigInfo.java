package oicq.wlogin_sdk.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the QQ sign-in SDK's signature holder (oicq.wlogin_sdk): the cookie domains that
 * the app asks for and the tickets of the last sign-in.
 */
public class WUserSigInfo {
    public String uin = "";
    public List<String> _domains = new ArrayList<>();
    public List<Ticket> _tickets = new ArrayList<>();
}
