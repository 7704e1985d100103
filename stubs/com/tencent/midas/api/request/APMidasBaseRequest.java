package com.tencent.midas.api.request;

/**
 * Stand-in for the Tencent pay SDK Midas (com.tencent.midas): the fields of a payment request that the app fills.
 */
public class APMidasBaseRequest {
    public String offerId = "";
    public String openId = "";
    public String openKey = "";
    public String sessionId = "";
    public String sessionType = "";
    public String pf = "";
    public String pfKey = "";
    public String zoneId = "1";
    public String acctType = "common";
    public String saveValue = "";
    public boolean isCanChange = true;
    public String reserv = "";
    private String unit = "";

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }
}
