package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.model.FeedItem;

/** A plain text moment (type 4): its text as written, without emoji or links. */
public class PlainContentForm extends TextContentForm {

    /** Always a form; its text is null when the moment has none. */
    public static PlainContentForm getForm(FeedItem feed) {
        PlainContentForm form = new PlainContentForm();
        form.text = feed.f_text;
        return form;
    }
}
