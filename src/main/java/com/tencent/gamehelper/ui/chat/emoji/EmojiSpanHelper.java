/*
 * Converts chat text and a JSON tag list into rich text, and also strips or serializes those tags.
 * Each tag is an array [type, position, length, content, ...] whose position counts UTF-8 bytes.
 * buildFormattedText walks the tags in order and builds one span per tag type: local emoji bitmap,
 * styled text, remote image, @mention, user link or home-page link. It inserts each span at the
 * character index that the byte position maps to, keeping an offset for inserted @names.
 * replaceEmojiTags inserts plain emoji codes the same way. stripTaggedRanges, buildPlainText and
 * serializeTags work from EmojiLink lists sorted by start, and the byte helpers at the end turn
 * byte counts into string prefixes.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.image.ImageTarget;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.ChatItemStyle;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.moment.common.HomePageFunctionSpan;
import com.tencent.gamehelper.ui.moment.common.UserLinkSpan;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class EmojiSpanHelper {

    /**
     * The application context is taken once when the class loads, and every static resource lookup
     * here uses it.
     */
    private static Context appContext = GameEnv.getInstance().getContext();
    static final String TAG = EmojiSpanHelper.class.getSimpleName();

    /**
     * The loading and failure placeholders are both an empty drawable, used when justified images
     * are loaded straight into the target view.
     */
    private static ImageOptions displayOptions = new ImageOptions()
            .setLoadingImage(BaseUiResources.DrawableRes2.empty)
            .setFailImage(BaseUiResources.DrawableRes2.empty);

    /**
     * 根据本地资源生成富文本
     *
     * @param resId 本地资源id
     * @param text  表情
     * @return SpannableString 富文本
     */
    public static SpannableString createResourceSpan(int resId, String text) {
        // The default emoji size is a 25dp square, converted to pixels.
        int displaySize = DisplayUtil.dpToPx(appContext, 25.0f);
        return createScaledResourceSpan(resId, text, displaySize, displaySize);
    }

    /**
     * 根据本地资源生成富文本
     *
     * @param resId      本地资源id
     * @param text       表情
     * @param imgWidth   宽
     * @param imgHeight  高
     * @return SpannableString 富文本
     */
    private static SpannableString createScaledResourceSpan(int resId, String text, int imgWidth, int imgHeight) {
        SpannableString span = null;
        // Returns null when resId is not positive or the text is empty, so callers must accept
        // null.
        if (resId > 0 && !TextUtils.isEmpty(text)) {
            span = new SpannableString(text);
            Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(), resId);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, imgWidth, imgHeight, true);
            ImageSpan imageSpan = new ImageSpan(appContext, scaledBitmap);
            span.setSpan(imageSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 根据本地资源生成富文本
     *
     * @param imageName 本地资源名字
     * @return SpannableString 富文本
     */
    public static SpannableString createEmojiSpan(String imageName) {
        int displaySize = DisplayUtil.dpToPx(appContext, 25.0f);
        return createScaledEmojiSpan(imageName, displaySize, displaySize);
    }

    /**
     * 根据本地资源生成富文本
     *
     * @param imageName 本地资源名字
     * @return SpannableString 富文本
     */
    private static SpannableString createScaledEmojiSpan(String imageName, int imgWidth, int imgHeight) {
        Resources resources = appContext.getResources();
        // getIdentifier returns 0 when no drawable has this name; any exception from decoding or
        // scaling is caught, leaving the span as plain "em" text.
        int rID = resources.getIdentifier(imageName, "drawable", appContext.getPackageName());
        String text = "em";
        SpannableString span = new SpannableString(text);
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(), rID);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, imgWidth, imgHeight, true);
            // 显示转义字符和图片
            span.setSpan(new EmojiImageSpan(appContext, scaledBitmap), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return span;
    }

    /**
     * 将tagString的表情、链接转换为富文本显示
     */
    public static CharSequence buildRichText(String text, String tagString, int iconWidth, int iconHeight) {
        // No target view, no bind check and server id 0 are passed on.
        return buildFormattedText(appContext, null, text, tagString, iconWidth, iconHeight, false, 0);
    }

    /**
     * Marker span that carries a Context; getContextFromSpan reads it back for action spans
     * created without a context.
     */
    public static class SpanTag {
        public Context context = null;
    }

    public static Context getContextFromSpan(CharSequence str) {
        // Only a SpannableString is searched, so any other CharSequence, including a
        // SpannableStringBuilder, gives null.
        if (!(str instanceof SpannableString)) {
            return null;
        }
        SpannableString spanStr = (SpannableString) str;
        SpanTag[] objects =
                spanStr.getSpans(0, str.length(), SpanTag.class);
        if (objects == null || objects.length <= 0) {
            return null;
        }
        return objects[0].context;
    }

    /**
     * 将自定义表情、样式文本、图片、@名字、按钮等标签转换为CharSequence
     */
    public static CharSequence buildFormattedText(Context context, TextView targetView, String text, String tagString,
                                                 int iconWidth, int iconHeight, boolean checkBind, long svrId) {
        // An empty tag string or "[]" returns the text unchanged, even when the text is null.
        if (TextUtils.isEmpty(tagString) || tagString.equals("[]")) {
            return text;
        }
        if (text == null) {
            text = "";
        }
        // Spans are inserted into this growing builder, so later byte positions are measured
        // against the already extended text, which is what offset corrects for.
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        JSONArray tagArray;
        try {
            tagArray = new JSONArray(tagString);
            if (tagArray.length() == 0) {
                return text;
            }

            int offset = 0;
            for (int i = 0; i < tagArray.length(); i++) {
                JSONArray array = tagArray.getJSONArray(i);
                String tagText = "";
                // Index 3 holds the tag content; content that is not a string leaves tagText
                // empty.
                Object tag3 = array.get(3);
                if (tag3 instanceof String) { //标签文本
                    tagText = (String)tag3;
                }
                // The type may arrive as a number or a numeric string.
                int tagType = toInteger(array.get(0));
                SpannableString tagSpan = null;
                if (tagType == 1) { //图片表情
                    tagSpan = createScaledEmojiSpan(tagText, iconWidth, iconHeight);
                } else if (tagType == 20) { //样式文本
                    tagSpan = createStyledSpan(context, array.optString(3), array.optString(4), array.optString(5), iconWidth, checkBind);
                } else if (tagType == 21) {
                    // Whatever the local names say, index 2 becomes the count of placeholder
                    // characters, index 3 the image URL, index 4 the style string and index 5 the
                    // action data.
                    int colorIndex = array.optInt(2);
                    String miniWidth = array.optString(3);
                    String miniHeight = array.optString(4);
                    String imageIndexStr = array.optString(5);
                    try {
                        // The server id is stamped into the action JSON as a string; data that is
                        // not a JSON object passes through unchanged.
                        JSONObject imageIndexJson = new JSONObject(imageIndexStr);
                        imageIndexJson.put("f_svrId", "" + svrId);
                        imageIndexStr = imageIndexJson.toString();
                    } catch (Exception e) {
                    }
                    tagSpan = createEmojiImageSpan(context, targetView, miniWidth, colorIndex, miniHeight, imageIndexStr, iconHeight, checkBind);
                } else {
                    // Every other type parses its content as a JSON object; a JSONException ends
                    // the whole loop and returns the builder with only the tags inserted so far.
                    JSONObject tagJsonObj = new JSONObject(tagText);
                    String nameText = tagJsonObj.optString("roleName");
                    // Types 16 and 5 show the nickname; the other types show roleName.
                    if (tagType == 16 || tagType == 5) {
                        nameText = tagJsonObj.optString("nickname", "");
                    }

                    // 创建对象
                    tagSpan = new SpannableString(nameText);
                    if (tagType == 5) {
                        // 这里规定roleId=0表示大家
                        long roleId = JsonUtil.getLong(tagJsonObj, "roleId");
                        Role role = AccountMgr.getInstance().getCurrentRole();
                        // 设置@高亮的样式
                        if (!TextUtils.isEmpty(nameText) && (role != null && role.f_roleId == roleId || roleId == 0)) {
                            // The colour covers every character of the name except the last.
                            tagSpan.setSpan(new ForegroundColorSpan(0xFF0076FF), 0, nameText.length() - 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (tagType == 16) {
                        long lroleId = JsonUtil.getLong(tagJsonObj, "userId");
                        if (lroleId > 0) {
                            UserLinkSpan link = new UserLinkSpan();
                            link.setup(null, false, lroleId);
                            tagSpan.setSpan(link, 0, nameText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (tagType == 18) {
                        // Type 18 replaces the name span entirely; the result is null when the
                        // content lacks a button or a name.
                        tagSpan = createHomePageLinkSpan(context, tagText);
                    }
                    // This null check runs only for this branch, where a null span skips the tag
                    // without inserting anything.
                    if (tagSpan == null) {
                        // 跳过空内容
                        continue;
                    }
                }
                int bytePosition = 0;
                // The position may be a number or a numeric string; any other value inserts at the
                // start.
                Object rawBytePosition = array.get(1);
                if (rawBytePosition instanceof Integer) {
                    bytePosition = (int)rawBytePosition;
                } else if (rawBytePosition instanceof String) {
                    bytePosition = Integer.valueOf((String)rawBytePosition);
                }
                int tmpIndex = 0;
                if (bytePosition == 0) {
                    tmpIndex = 0;
                } else {
                    // The byte prefix is decoded back to a string, and its char length gives the
                    // insert index: for "你好ab", position 6 covers "你好", so the index is 2. A
                    // position past the text's byte length makes the whole method return an empty
                    // string.
                    String s = substringByBytes(sb.toString(), offset + bytePosition);
                    if (s == null) {
                        return "";
                    }
                    tmpIndex = s.length();
                }
                // Clamping keeps the insert index within the builder's length.
                if (tmpIndex > sb.length()) {
                    tmpIndex = sb.length();
                }
                sb.insert(tmpIndex, (CharSequence) tagSpan);
                if (tagType == 5) {
                    // 只有@名字的长度计入偏移
                    offset = offset + toUtf8Bytes(tagSpan).length - 2;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sb;
    }

    /**
     * Returns null unless the content parses to JSON with a "button" object and a non-empty
     * "name".
     */
    private static SpannableString createHomePageLinkSpan(final Context context, String tagText) {
        JSONObject button = null;
        String title = null;
        try {
            JSONObject tagJsonObj = new JSONObject(tagText);
            button = tagJsonObj.optJSONObject("button");
            title = tagJsonObj.optString("name");
        } catch (Exception e) {
        }
        if (button == null) {
            return null;
        }
        final HomePageFunction function = new HomePageFunction(button);
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        // The leading space is the slot that the 14dp link icon is drawn over; the click span then
        // covers both the icon and the title.
        SpannableString contentSpan = new SpannableString(" " + title);
        Drawable drawable = ContextCompat.getDrawable(context, BaseUiResources.DrawableRes2.momont_content_link);
        int imgSize = DisplayUtil.dpToPx(GameEnv.getInstance().getContext(), 14.0f);
        drawable.setBounds(0, 0, imgSize, imgSize);
        EmojiImageSpan imageSpan = new EmojiImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        contentSpan.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new HomePageFunctionSpan(function), 0, contentSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return contentSpan;
    }

    /**
     * Each key in the style map is compared with ChatItemStyle's short name for a style; the map
     * values are indices passed to ChatItemStyle's lookups.
     */
    private static SpannableString createStyledSpan(final Context context, String oldText, String styleStr, String actionData, int textSize, boolean isNeedAlign) {
        SpannableString contentSpan = new SpannableString(oldText);
        Map<String, Integer> result = ActivityUtil.parseStyleMap(styleStr);
        Set<Map.Entry<String, Integer>> set = result.entrySet();
        for (Map.Entry<String, Integer> entry : set) {
            Integer index = entry.getValue();
            // The "background" key is matched but adds no span.
            if (ChatItemStyle.get().getSimpleName("background").equals(entry.getKey())) {
            } else if (ChatItemStyle.get().getSimpleName("backgroundColor").equals(entry.getKey())) {
                // 背景色
                String colorStr = ChatItemStyle.get().getFontColor(index, 0);
                if (!TextUtils.isEmpty(colorStr)) {
                    // Color.parseColor accepts #RRGGBB, #AARRGGBB or a colour name; other strings
                    // throw.
                    int color = Color.parseColor(colorStr);
                    contentSpan.setSpan(new BackgroundColorSpan(color), 0, oldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (ChatItemStyle.get().getSimpleName("fontColor").equals(entry.getKey())) {
                // 文字颜色
                String colorStr = ChatItemStyle.get().getFontColor(index, 0);
                if (!TextUtils.isEmpty(colorStr)) {
                    int color = Color.parseColor(colorStr);
                    contentSpan.setSpan(new ForegroundColorSpan(color), 0, oldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (ChatItemStyle.get().getSimpleName("fontSize").equals(entry.getKey())) {
                // 文字大小
                Integer fontSize = ChatItemStyle.get().getFontSize(index, 0);
                // The true flag makes the size read as dp.
                AbsoluteSizeSpan span =  new AbsoluteSizeSpan(fontSize, true);
                contentSpan.setSpan(span, 0, oldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (ChatItemStyle.get().getSimpleName("underline").equals(entry.getKey())) {
                // 下划线
                if (ChatItemStyle.get().isUnderLine(index)) {
                    UnderlineSpan span =  new UnderlineSpan();
                    contentSpan.setSpan(span, 0, oldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (ChatItemStyle.get().getSimpleName("action").equals(entry.getKey())) {
                // 点击事件
                HomePageFunction function = ChatItemStyle.get().getAction(index, 0);
                if (function != null) {
                    ClickableSpan span = createActionSpan(context, function, actionData);
                    contentSpan.setSpan(span, 0, oldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        }
        return contentSpan;
    }

    /**
     * 生成图片表情的富文本
     */
    private static SpannableString createEmojiImageSpan(final Context context, TextView targetView, String oldImg, int imgWH, String styleStr, String actionData, int viewHeight, boolean isNeedAlign) {
        // The placeholder is imgWH copies of "图"; zero or a negative value gives empty text, so
        // the spans cover nothing.
        String oldText = "";
        while (imgWH > 0) {
            oldText += "图";
            imgWH--;
        }
        SpannableString contentSpan = new SpannableString(oldText);
        Map<String, Integer> result = ActivityUtil.parseStyleMap(styleStr);
        Set<Map.Entry<String, Integer>> set = result.entrySet();
        EmojiSpan span = null;
        int textView = 0;
        for (Map.Entry<String, Integer> entry : set) {
            Integer index = entry.getValue();
            if (ChatItemStyle.get().getSimpleName("img").equals(entry.getKey())) {
                ChatItemStyle.ImageObject imgObj = ChatItemStyle.get().getImg(index, 0);
                if (imgObj != null) {
                    // The "img" style supplies the URL and size; a non-empty oldImg below replaces
                    // this span.
                    span = new EmojiSpan(targetView, imgObj.url, imgObj.mWidth, imgObj.mHeight);
                }
            } else if (ChatItemStyle.get().getSimpleName("action").equals(entry.getKey())) {
                // 点击事件
                HomePageFunction function = ChatItemStyle.get().getAction(index, 0);
                if (function != null) {
                    ClickableSpan cspan = createActionSpan(context, function, actionData);
                    contentSpan.setSpan(cspan, 0, oldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            } else if (ChatItemStyle.get().getSimpleName("align").equals(entry.getKey())) {
                // 图片排版方式
                String align = ChatItemStyle.get().getAlign(index, 0, isNeedAlign);
                // 需要拉伸
                if ("justify".equalsIgnoreCase(align)) {
                    // Justify switches from an inline image span to a sized blank EmojiTextSpan,
                    // and the image is loaded into the view itself.
                    textView = 1;
                }
            }
        }
        if (!TextUtils.isEmpty(oldImg)) {
            // A size in the style string is used when present; otherwise the span is built from
            // the URL alone.
            Point point = ActivityUtil.parseImageSize(styleStr);
            if (point == null) {
                span = new EmojiSpan(targetView, oldImg);
            } else {
                span = new EmojiSpan(targetView, oldImg, point.x, point.y);
            }
        }
        if (span != null) {
            if (textView != 0) {
                // For any other view type, justify adds no span but still requests the image load.
                if (targetView instanceof EmojiTextView) {
                    contentSpan.setSpan(new EmojiTextSpan(span.getWidth(), span.getHeight()), 0, oldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((EmojiTextView)targetView).setImageSize(span.getWidth(), span.getHeight());
                }
                ImageRequests.submitLoad(context, span.url, new ImageTarget(span.url, targetView), displayOptions, null);
            } else {
                contentSpan.setSpan(span, 0, oldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return contentSpan;
    }

    /**
     * 创建点击事件span
     */
    public static ClickableSpan createActionSpan(final Context context, HomePageFunction func, String parma) {
        final HomePageFunction function = func;
        if (!TextUtils.isEmpty(parma)) {
            try {
                // The param is set on the passed function object itself; invalid JSON is logged
                // and leaves the existing param.
                function.param = new JSONObject(parma);
            } catch (JSONException e) {
                TLog.printStackTrace(e);
            }
        }

        return new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                // 不改变文字样式
            }

            @Override
            public void onClick(View widget) {
                Context useContext = context;
                // Without a captured context, the click falls back to a SpanTag in the clicked
                // TextView's text; with neither, the click does nothing.
                if (useContext == null) {
                    if (widget instanceof TextView) {
                        useContext = getContextFromSpan(((TextView) widget).getText());
                    }
                }
                if (useContext != null) {
                    UriRouter.openJson(useContext, function.getJson());
                }
            }
        };
    }

    /**
     * 将包含自定义表情占位符的文本转换为代表emoji表情的字符。
     */
    public static String replaceEmojiTags(String text, String tagStr) {
        // By operator precedence, this returns early when tagStr is null, or when both the text
        // and tagStr are empty.
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(tagStr) || tagStr == null) {
            return text;
        }
        if (text == null) {
            text = "";
        }
        String ret = text;
        try {
            JSONArray tagArray = new JSONArray(tagStr);
            if (tagArray.length()==0) {
                return text;
            }
            // The emoji map is keyed by tag content, and only tags found in it change the text.
            Map<String, EmojiItem> emojiMap = EmojiManager.getInstance(appContext).getEmojiData().getEmojiMap();

            int offset = 0;
            for (int i = 0;i < tagArray.length();i ++) {
                JSONArray tagItem = tagArray.getJSONArray(i);
                // The byte position is shifted by the bytes added so far; a position past the
                // text's end gives a null prefix and inserts at index 0.
                String temp = substringByBytes(ret, toInteger(tagItem.get(1)) + offset);
                int index = 0;
                if (temp == null) {
                    index = 0;
                } else {
                    index = temp.length();
                }
                Object tmpObj = tagItem.get(3);
                String tagValue = "";
                if (tmpObj instanceof String) {
                    tagValue = (String)tmpObj;
                }
                if (emojiMap.containsKey(tagValue)) {
                    EmojiItem item = emojiMap.get(tagValue);
                    ret = ret.substring(0, index) + item.code + ret.substring(index, ret.length());
                    // Example: inserting a 4-byte emoji code adds 2 to the offset for later tags.
                    offset = offset + utf8Length(item.code) - 2;
                }
            }
        } catch (Exception e) {
            // Any exception stops processing and returns the text as rebuilt so far.
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 将tagLinks指定的区域从文本中剔除。区域包括自定义表情、自定义链接、自动链接。
     */
    public static String stripTaggedRanges(String text, List<EmojiLink> tagLinks) {
        if (TextUtils.isEmpty(text) || tagLinks == null || tagLinks.size() == 0) {
            return text;
        }
        String ret = text;

        int offset = 0;
        for (int i = 0;i < tagLinks.size();i ++) {
            EmojiLink emojiObj = tagLinks.get(i);
            int index = 0;

            int tmpIndex = emojiObj.start;
            // The start is a byte position in the original text; subtracting the lengths of
            // earlier links maps it onto the shortened string.
            tmpIndex = tmpIndex - offset;
            if (tmpIndex == 0) {
                index = 0;
            } else {
                String temp = substringByBytes(ret, tmpIndex);
                if (temp == null) {
                    index = 0;
                } else {
                    index = temp.length();
                }
            }

            // The removed range runs from index for the tag length in chars, and out-of-range or
            // inverted ranges are left in place.
            int tagLen = getTagLength(emojiObj);
            tagLen = tagLen + index;
            if (index < ret.length() && tagLen <= ret.length() && index <= tagLen) {
                ret = ret.substring(0, index) + ret.substring(tagLen, ret.length());
            }
            // The offset grows by the link length whether or not a range was removed.
            offset = offset + emojiObj.length;
        }
        return ret;
    }

    /**
     * 返回占位符长度
     *
     * @param obj
     * @return
     */
    public static int getTagLength(EmojiLink obj) {
        int ret = 0;
        // For type 16 the length is that of the tag text taken from the content, for type 17 the
        // content's length, and for every other type the stored length.
        if (obj.type == 16) {
            String roleName = ActivityUtil.getTagText(obj.content);
            if (roleName != null) {
                ret = roleName.length();
            }
        } else if (obj.type == 17) {
            if (obj.content != null) {
                ret = obj.content.length();
            }
        } else {
            ret = obj.length;
        }
        return ret;
    }

    public static byte[] toUtf8Bytes(CharSequence string) {
        if (string != null) {
            try {
                return string.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 通过byte长度得到字符串
     */
    private static byte[] truncateUtf8(String input, int numBytes) {
        try {
            // Returns null when numBytes exceeds the string's byte length, and also when it is
            // negative, through the caught NegativeArraySizeException.
            if (input != null && input.getBytes().length >= numBytes) {
                byte[] source = input.getBytes("UTF-8");
                byte[] dest = new byte[numBytes];
                System.arraycopy(source, 0, dest, 0, numBytes);
                return dest;
            } else {
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (NegativeArraySizeException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 通过byte长度截取字符串
     */
    public static String substringByBytes(String string, int bytes) {
        byte[] truncatedBytes = truncateUtf8(string, bytes);
        if (truncatedBytes == null) {
            return null;
        }
        // Example: cutting "你好" at 3 bytes gives "你", because each of these characters takes 3
        // bytes in UTF-8.
        return new String(truncatedBytes);
    }

    /**
     * 判断字符串是否@了指定用户
     */
    public static boolean isRoleMentioned(long roleId, String tagString) {
        if (TextUtils.equals("[]", tagString) || TextUtils.isEmpty(tagString)) {
            return false;
        }
        try {
            // This cheap substring check skips JSON parsing when no tag can carry a roleId.
            if (!tagString.contains("roleId")) {
                return false;
            }
            final JSONArray tagArray = new JSONArray(tagString);

            for (int i = 0; i < tagArray.length(); i++) {
                JSONArray array = tagArray.getJSONArray(i);
                // tag 类型
                int tagType = toInteger(array.get(0));
                if (tagType == 5) {
                    // Only type-5 tags are examined; any parse error makes the method return
                    // false.
                    JSONObject tagJsonObj = new JSONObject(array.getString(3));
                    long rid = JsonUtil.getLong(tagJsonObj, "roleId");
                    if (rid == roleId) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static Integer toInteger(Object obj) {
        // A value that is neither a number nor a string gives 0, while a non-numeric string throws
        // NumberFormatException to the caller.
        Integer tagType = 0;
        if (obj instanceof Integer) {
            tagType = (Integer) obj;
        } else if (obj instanceof String) {
            tagType = Integer.valueOf((String) obj);
        }
        return tagType;
    }

    /**
     * 去掉文本中标签占位的内容，返回纯文本。
     */
    public static String buildPlainText(String text, List<EmojiLink> tagBlocks) {
        // Text that is only whitespace returns an empty string; null text throws here.
        if (TextUtils.isEmpty(text.trim())) {
            return "";
        }
        // 确保blocks按照rang.location从小到大排列
        if (tagBlocks != null && tagBlocks.size() > 1) {
            // Sorting reorders the caller's own list in place.
            sortTags(tagBlocks);
        }
        return stripTaggedRanges(text, tagBlocks);
    }

    /**
     * 序列化tag列表。
     */
    public static String serializeTags(List<EmojiLink> tagBlocks) {
        // 确保blocks按照rang.location从小到大排列
        if (tagBlocks != null && tagBlocks.size() > 1) {
            sortTags(tagBlocks);
        }
        JSONArray tagArray = new JSONArray();
        if (tagBlocks != null && tagBlocks.size() > 0) {
            for (EmojiLink link : tagBlocks) {
                JSONArray array = new JSONArray();
                // Each tag is written as [type, start, length, content], the layout that
                // buildFormattedText and replaceEmojiTags read.
                array.put(link.type);
                array.put(link.start);
                array.put(link.length);
                array.put(link.content);
                tagArray.put(array);
            }
        }
        return tagArray.toString();
    }

    private static void sortTags(List<EmojiLink> tagBlocks) {
        // Sorts by ascending start; Collections.sort is stable, so links with equal starts keep
        // their order.
        Collections.sort(tagBlocks, new Comparator(){

            @Override
            public int compare(Object o1, Object o2) {
                return compareByStart((EmojiLink)o1, (EmojiLink)o2);
            }

            public int compareByStart(EmojiLink block1, EmojiLink block2) {
                return Integer.valueOf(block1.start).compareTo(block2.start);
            }
        });
    }

    /**
     * 返回str起始位置的空格字符
     */
    public static String leadingWhitespace(String str) {
        int index = 0;
        int len = str.length();
        for (;index < len;index ++) {
            // Every char up to and including the space character counts as leading blank, so a
            // string made only of such chars is returned whole.
            if (str.charAt(index) > ' ') {
                break;
            }
        }
        return str.substring(0, index);
    }

    /**
     * 返回str的UTF-8字节长度
     */
    private static int utf8Length(String str) {
        int len = 0;
        // A null string has length 0.
        if (str != null) {
            try {
                len = (str.getBytes("UTF-8")).length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return len;
    }
}
