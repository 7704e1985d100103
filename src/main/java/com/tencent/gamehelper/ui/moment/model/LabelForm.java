/*
 * Copies the moment's f_label into a new form; a null label stays null.
 */
package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.model.FeedItem;

/** The label a moment carries (f_label). */
public class LabelForm {
    public String label;

    public static LabelForm getForm(FeedItem feed) {
        LabelForm form = new LabelForm();
        form.label = feed.f_label;
        return form;
    }
}
