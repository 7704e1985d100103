/*
 * Puts an icon span in front of a text, chosen by a tag string. "hot" and "reco" map to two
 * SkinIconSpan instances built once in the constructor with a 2dp margin. Any other value, or an
 * empty source, returns the source unchanged. The same span instance is reused in every text this
 * helper returns.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.module.guide.ResourceIds;
import com.tencent.gamehelper.view.SkinIconSpan;

public class TagSpanHelper {

    private SkinIconSpan hotSpan;
    private SkinIconSpan adviceSpan;

    public TagSpanHelper(Context context) {
        hotSpan = new SkinIconSpan(context, ResourceIds.DrawableRes2.moment_hot, 0,  DisplayUtil.dp2px(context, 2.0F));
        adviceSpan = new SkinIconSpan(context, ResourceIds.DrawableRes2.moment_advice, 0, DisplayUtil.dp2px(context, 2.0F));
    }

    public CharSequence withTag(String authorId, CharSequence source) {
        SkinIconSpan iconSpan = getTagSpan(authorId);
        if (iconSpan == null || TextUtils.isEmpty(source)) {
            return source;
        }
        SpannableStringBuilder span = new SpannableStringBuilder();
        // A single space carries the icon across index 0 to 1. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
        // appended source text from taking on the span.
        span.append(" ");
        span.setSpan(iconSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.append(source);
        return span;
    }

    private SkinIconSpan getTagSpan(String authorId) {
        if (TextUtils.equals("hot", authorId)) {
            // 最热
            return hotSpan;
        } else if (TextUtils.equals("reco", authorId)){
            // 推荐
            return adviceSpan;
        }
        return null;
    }
}
