package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*): one stored size of an image.
 */
public class TIMImage {
    private final TIMImageType type;
    private final String url;

    public TIMImage(TIMImageType type, String url) {
        this.type = type;
        this.url = url;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
