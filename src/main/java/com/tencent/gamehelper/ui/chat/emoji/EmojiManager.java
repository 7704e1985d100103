package com.tencent.gamehelper.ui.chat.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tencent.gamehelper.res.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's emoji set and the cache of emoji drawables loaded from urls. Each emoji has a name
 * (the content of a type-1 tag and the name of its drawable, emoji_001 to emoji_020) and the
 * emoji character that stands for it in plain text. The panel shows them in pages of
 * PAGE_SIZE cells, each page ending with the delete cell.
 */
public class EmojiManager {
    public static final int PAGE_SIZE = 20;
    private static final int EMOJI_COUNT = 20;
    /** First code point of the emoji characters: U+1F600 and the next ones, in order. */
    private static final int FIRST_CODE = 0x1F600;

    private static EmojiManager instance;

    private final Map<String, Drawable> drawableCache = Collections.synchronizedMap(new HashMap<String, Drawable>());
    private EmojiData emojiData;
    private Context context;

    /** Names to items, in panel order, and the pages of the panel. */
    public static class EmojiData {
        private final Map<String, EmojiItem> emojiMap = new LinkedHashMap<>();
        private final List<List<EmojiItem>> pages = new ArrayList<>();

        public Map<String, EmojiItem> getEmojiMap() {
            return emojiMap;
        }

        public List<List<EmojiItem>> getPages() {
            return pages;
        }
    }

    public static synchronized EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    public static synchronized EmojiManager getInstance(Context context) {
        EmojiManager manager = getInstance();
        if (manager.context == null && context != null) {
            manager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return manager;
    }

    public synchronized EmojiData getEmojiData() {
        if (emojiData == null) {
            emojiData = load();
        }
        return emojiData;
    }

    private EmojiData load() {
        EmojiData data = new EmojiData();
        List<EmojiItem> page = new ArrayList<>();
        for (int i = 1; i <= EMOJI_COUNT; i++) {
            String key = String.format("emoji_%03d", i);
            int resId = context == null ? 0
                    : context.getResources().getIdentifier(key, "drawable", context.getPackageName());
            EmojiItem item = new EmojiItem(key, new String(Character.toChars(FIRST_CODE + i - 1)), resId);
            data.emojiMap.put(key, item);
            page.add(item);
            if (page.size() == PAGE_SIZE || i == EMOJI_COUNT) {
                page.add(new EmojiItem("", "", ResourceIds.DrawableIds.face_del_ico_dafeult));
                data.pages.add(page);
                page = new ArrayList<>();
            }
        }
        return data;
    }

    public Drawable getDrawable(String url) {
        return url == null ? null : drawableCache.get(url);
    }

    public void putDrawable(String url, Drawable drawable) {
        if (url != null && drawable != null) {
            drawableCache.put(url, drawable);
        }
    }
}
