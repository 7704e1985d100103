package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent push SDK (com.tencent.android.tpush): a notification that was shown.
 */
public class XGPushShowedResult {
    private String title = "";
    private String content = "";
    private String customContent = "";

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
