package com.tencent.stat;

/**
 * Stand-in for the Tencent analytics SDK (com.tencent.stat): the report target of a reporter,
 * kept locally; nothing is sent.
 */
public class StatSpecifyReportedInfo {
    private String appKey = "";
    private String installChannel = "";

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getInstallChannel() {
        return installChannel;
    }

    public void setInstallChannel(String installChannel) {
        this.installChannel = installChannel;
    }
}
