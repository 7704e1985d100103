package com.tencent.smtt.sdk;

import android.webkit.WebHistoryItem;

/**
 * Stand-in for the Tencent X5 web engine (com.tencent.smtt): it hands on to android.webkit,
 * whose history list this wraps.
 */
public class WebBackForwardList {
    private final android.webkit.WebBackForwardList list;

    WebBackForwardList(android.webkit.WebBackForwardList list) {
        this.list = list;
    }

    public int getCurrentIndex() {
        return list == null ? -1 : list.getCurrentIndex();
    }

    public int getSize() {
        return list == null ? 0 : list.getSize();
    }

    public WebHistoryItem getCurrentItem() {
        return list == null ? null : list.getCurrentItem();
    }

    public WebHistoryItem getItemAtIndex(int index) {
        return list == null ? null : list.getItemAtIndex(index);
    }
}
