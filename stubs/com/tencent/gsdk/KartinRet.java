package com.tencent.gsdk;

/**
 * Stand-in for the Tencent game network SDK (com.tencent.gsdk): the result of a network quality query. A star rating of 0 means that no
 * rating was measured.
 */
public class KartinRet {
    public int flag = -1;
    public String desc = "";
    public String tag = "";
    public int network_star;
}
