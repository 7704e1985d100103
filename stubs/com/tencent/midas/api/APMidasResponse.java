package com.tencent.midas.api;

/**
 * Stand-in for the Tencent pay SDK Midas (com.tencent.midas): the result of a payment.
 */
public class APMidasResponse {
    public static final int PAYRESULT_SUCC = 0;
    public static final int PAYRESULT_ERROR = -1;
    public static final int PAYRESULT_CANCEL = 2;
    public static final int PAYRESULT_PARAMERROR = 3;

    public static final int PAYSTATE_PAYSUCC = 0;
    public static final int PAYSTATE_PAYCANCEL = 1;
    public static final int PAYSTATE_PAYERROR = 2;
    public static final int PAYSTATE_PAYUNKOWN = -1;

    public int resultCode = PAYRESULT_ERROR;
    public String resultMsg = "";
    public int payState = PAYSTATE_PAYUNKOWN;
    public int provideState = -1;
    public int realSaveNum;
    public int payChannel = -1;
    public String extendInfo = "";
    public String payReserve1 = "";
    public String payReserve2 = "";
    public String payReserve3 = "";
}
