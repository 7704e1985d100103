/*
 * Shows scrolling danmaku items, each an avatar followed by a line of text, over a DanmakuView.
 * The constructor reads pixel sizes and colors from resources. setupDanmaku then configures the
 * danmaku context, installs a parser with no items, and starts the view once the library reports
 * it is prepared. addAvatarDanmaku can run only after that, because it uses the context built
 * there. Each avatar travels as a drawable span inside the item's text. AvatarCacheStuffer paints
 * a rounded background behind each item, and stuffProxy drops the spanned text when the library
 * releases the item.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.base.resource.R;
import com.tencent.gamehelper.ui.region.widget.AvatarDrawable;
import com.tencent.gamehelper.ui.region.model.AvatarTextInfo;
import com.tencent.gamehelper.video.uicontroller.VideoDanmakuController;
import com.tencent.gamehelper.view.SkinIconSpan;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 区域弹幕，展示用户头像和文字
 */

public class RegionDanmakuManager {

    private Context context;
    private VideoDanmakuController videoDanmakuController;
    /**
     * Created in setupDanmaku; addAvatarDanmaku dereferences it, so calling that method earlier
     * throws a NullPointerException.
     */
    private DanmakuContext danmakuContext;
    private BaseDanmakuParser danmakuParser;
    private DanmakuView danmakuView;
    private List<String> presetComments = Arrays.asList("大傻逼", "你真的是想多了", "666", "主播大傻逼",
            "我要给你生猴子", "你咋不上天呢", "你怎么知道是这个样子的", "你他妈是全世界最帅的男人啊，你知道不");

    /**
     * Pixel sizes filled by loadDimens; width and height read the same dimension, so the avatar is
     * always square.
     */
    private int avatarWidth;
    private int avatarHeight;
    private int avatarPadding;
    private int innerPadding;
    private int avatarRadius;
    private int textSize;
    private int textColor;
    private int backgroundColor;

    private Random random = new Random(47);

    public RegionDanmakuManager(Context context, DanmakuView danmakuView) {
        this.context = context;
        this.danmakuView = danmakuView;
        loadDimens(context);
    }

    public void setupDanmaku() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Caps right-to-left scrolling items at two rows; no other danmaku type gets an entry
        // here.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 2); // 滚动弹幕最大显示2行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // This map is passed to preventOverlapping with true for the scrolling type only.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);

        danmakuContext = DanmakuContext.create();
        // Stroke style with width 3, no merging of duplicate texts, scrolling 1.4 times faster and
        // text scaled by 1.2. AvatarCacheStuffer draws each item and stuffProxy hears about its
        // resources. Items are spaced 14 dp apart.
        danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.4f).setScaleTextSize(1.2f).setCacheStuffer(new AvatarCacheStuffer(),
                stuffProxy) // 绘制背景使用
                .setMaximumLines(maxLinesPair).setDanmakuMargin(DisplayUtil.dpToPx(danmakuView.getContext(), 14))
                .preventOverlapping(overlappingEnablePair);



        videoDanmakuController = new VideoDanmakuController(danmakuContext, danmakuView);
        // The controller shares this context and view but is switched off at once, and nothing
        // else in this class calls it.
        videoDanmakuController.setEnabled(false);

        // A null stream selects the branch that yields an empty collection, so every item shown
        // comes from addAvatarDanmaku.
        danmakuParser = createParser((InputStream) null);

        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void prepared() {
                // Playback begins only after the library finishes preparing with the parser and
                // context passed below.
                danmakuView.start();
            }
        });
        danmakuView.prepare(danmakuParser, danmakuContext);
        danmakuView.enableDanmakuDrawingCache(true);
    }

    public void addAvatarDanmaku(AvatarTextInfo info, Bitmap bitmap) {
        // The factory may return null, in which case the item is dropped with no error.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }
        bitmap = scaleBitmap(bitmap);
        // isGuest is read from the freshly created item, not from info.
        AvatarDrawable drawable = new AvatarDrawable(context, bitmap, danmaku.isGuest);
        // Bounds fix the drawn avatar at avatarWidth by avatarHeight, matching the size
        // scaleBitmap produced.
        drawable.setBounds(0, 0, avatarWidth, avatarHeight);

        danmaku.text = buildSpannedText(drawable, info.text);
        danmaku.padding = avatarPadding;
        danmaku.priority = 0;
        danmaku.isLive = false;
        // The resource text size is further multiplied by the context's 1.2 scale.
        danmaku.textSize = textSize;
        danmaku.textColor = textColor;
        danmaku.textShadowColor = Color.TRANSPARENT;
        if (danmakuView != null) {
            // Scheduled 1200 ms after the view's current playback time, so the item enters shortly
            // after being added instead of at a time already passed.
            danmaku.setTime(danmakuView.getCurrentTime() + 1200);
            danmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * Stretches to avatarWidth by avatarHeight with separate x and y factors, so the aspect ratio
     * is not kept. For example, 200x100 with a 40 px avatar gives factors 0.2 and 0.4, resulting
     * in 40x40. A null bitmap is returned unchanged.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // 图片缩放比例
            float scaleWidth = ((float) avatarWidth) / w;
            float scaleHeight = ((float) avatarHeight) / h;

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            bitmap = bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        }
        return bitmap;
    }

    private SpannableStringBuilder buildSpannedText(Drawable drawable, String text) {
        // The placeholder characters are covered by the icon span, so they render as the avatar.
        // The result is the placeholder, a space and the trimmed text, or the placeholder alone
        // when text is null or empty.
        String placeholder = "bitmap";
        SpannableStringBuilder spannable = new SpannableStringBuilder(placeholder);
        // With an exclusive end, text appended after the placeholder falls outside the span and
        // stays plain.
        spannable.setSpan(new SkinIconSpan(drawable), 0, placeholder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(text)) {
            spannable.append(" ");
            spannable.append(text.trim());
        }
        return spannable;
    }

    private BaseDanmakuParser createParser(InputStream stream) {

        // A null stream returns a parser whose parse yields an empty Danmakus; setupDanmaku only
        // ever takes this path.
        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected IDanmakus parse() {
                    return createDanmakus();
                }

                protected Danmakus createDanmakus() {
                    return new Danmakus();
                }

            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        if (loader == null) {
            throw new NullPointerException("DanmakuLoader is null");
        }

        try {
            // On IllegalDataException the trace is printed and the parser is still loaded from
            // whatever data source the loader holds.
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        parser.load(loader.getDataSource());
        return parser;
    }

    private BaseCacheStuffer.Proxy stuffProxy = new BaseCacheStuffer.Proxy() {
        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
            if (danmaku.text instanceof Spanned) {
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            if (danmaku.text instanceof Spanned) { // 检查图文混排的情况
                // Replacing spanned text with an empty string drops the item's reference to the
                // icon span and its avatar drawable once the library releases it.
                danmaku.text = "";
            }
        }
    };

    /**
     * 自定义弹幕cache stuffer
     */
    private class AvatarCacheStuffer extends SpannedCacheStuffer {
        /**
         * One Paint reused by every drawBackground call.
         */
        final Paint paint = new Paint();

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            super.measure(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            paint.setAntiAlias(true);
            paint.setColor(backgroundColor);
            // The rounded rect starts 8 dp right of left and ends at left plus the measured
            // paintWidth. It is as tall as the avatar, shifted down by innerPadding. Example: left
            // 0, paintWidth 300, avatar 40, innerPadding 4 gives a rect from (8 dp, 4) to (300,
            // 44).
            canvas.drawRoundRect(
                    new RectF(left + DisplayUtil.dpToPx(context, 8), top + innerPadding,
                            left + danmaku.paintWidth, top + avatarHeight + innerPadding),
                    avatarRadius, avatarRadius, paint);
        }

        /**
         * The empty body means no outline is drawn around the text.
         */
        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top,
                               Paint paint) {

        }
    }

    /**
     * 读取头像弹幕的尺寸和颜色
     */
    private void loadDimens(Context context) {
        // Text is always white; only the background color comes from a resource.
        Resources resources = context.getResources();
        avatarWidth = resources.getDimensionPixelSize(R.dimen.region_danmu_avatar_size);
        avatarHeight = resources.getDimensionPixelSize(R.dimen.region_danmu_avatar_size);
        avatarPadding = resources.getDimensionPixelSize(R.dimen.region_danmu_avatar_padding);
        innerPadding = resources.getDimensionPixelSize(R.dimen.region_danmu_avatar_padding_inner);
        avatarRadius = resources.getDimensionPixelSize(R.dimen.region_danmu_avatar_radius);
        textSize = resources.getDimensionPixelSize(R.dimen.region_danmu_text_size);
        textColor = Color.WHITE;
        backgroundColor = ContextCompat.getColor(context, R.color.black_70);
    }

}
