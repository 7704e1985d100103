/*
 * Holds a label span and an icon span, set together by setSpans.
 */
package com.tencent.gamehelper.ui.moment.common;

public class SpanPair {
    LabelSpan label;
    IconSpan icon;

    public void setSpans(LabelSpan label, IconSpan icon) {
        this.label = label;
        this.icon = icon;
    }
}
