package com.tencent.gamehelper.ui.share;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * What a web share carries to the share dialog: the channels offered (the int share types of
 * ShareDialog), the title, the summary, the link, the pictures and the extra values.
 */
public class ShareProps {
    public int[] shareTypes;
    public String title;
    public String summary;
    public String url;
    public ArrayList<String> imageUrls = new ArrayList<>();
    public Bundle extras = new Bundle();

    public void setParams(int[] shareTypes, String title, String summary, String url, ArrayList<String> imageUrls, Bundle extras) {
        this.shareTypes = shareTypes;
        this.title = title;
        this.summary = summary;
        this.url = url;
        this.imageUrls = imageUrls;
        this.extras = extras;
    }
}
