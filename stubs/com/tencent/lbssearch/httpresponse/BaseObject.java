package com.tencent.lbssearch.httpresponse;

/**
 * Stand-in for the Tencent place search SDK (com.tencent.lbssearch): the base of a search answer.
 */
public class BaseObject {
    public int status;
    public String message = "";
}
