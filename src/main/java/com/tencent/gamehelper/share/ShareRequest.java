/*
 * Share parameters with title, summary, target URL and a list of image URLs that starts empty.
 */
package com.tencent.gamehelper.share;

import java.util.ArrayList;

public class ShareRequest extends ShareParams {
    public String title;
    public String summary;
    public String targetUrl;
    public ArrayList<String> imageUrls = new ArrayList<>(0);

    public String getFirstImageUrl() {
        // An image list that holds a null entry returns that null.
        return imageUrls != null && imageUrls.size() > 0 ? imageUrls.get(0) : "";
    }
}
