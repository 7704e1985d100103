package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;

/** The text of a moment shown as text only (also a forward's own words), with its emoji and links. */
public class TextForm {
    public CharSequence text;

    /** Always a form; its text is null when the moment has neither text nor links. */
    public static TextForm getForm(FeedItem feedItem) {
        TextForm form = new TextForm();
        if (!TextUtils.isEmpty(feedItem.f_text)
                || (!TextUtils.isEmpty(feedItem.f_links) && !feedItem.f_links.equals("[]"))) {
            int emojiSize = DisplayUtil.dipToPx(GameEnv.getInstance().getContext(), 23.0F);
            form.text = EmojiSpanHelper.buildRichText(feedItem.f_text, feedItem.f_links, emojiSize, emojiSize);
        }
        return form;
    }
}
