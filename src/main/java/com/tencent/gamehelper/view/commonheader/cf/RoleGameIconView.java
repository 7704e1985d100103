/*
 * Builds a row of small game icons from a JSON list held in CommonHeaderItem.userExtInfo. setData
 * clears the layout, parses the "gameIconList" field into URLs, and adds up to five URL icons;
 * with six or more URLs the sixth slot shows a local "more" drawable instead. A URL icon takes its
 * width from optional w and h query parameters so its aspect ratio holds at the fixed icon height,
 * and it is hidden again if its image fails to load. ImageViews are kept in a pool keyed by slot
 * index and reused across setData calls.
 */
package com.tencent.gamehelper.view.commonheader.cf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.utils.NumberParser;
import com.tencent.bible.utils.collections.ObjectPool;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示游戏图标
 */

public class RoleGameIconView extends LinearLayout {

    /**
     * 游戏图标的宽、高
     */
    int iconSize = 14;
    /**
     * Width used when a URL lacks w or h; like iconSize and iconMargin it holds dp until init()
     * overwrites it with pixels, so init must run only once per instance.
     */
    int iconWidth = 16;
    int iconMargin = 4;
    private ObjectPool<ImageView> iconPool;

    public RoleGameIconView(Context context) {
        super(context);
        init(context);
    }

    public RoleGameIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoleGameIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        iconSize = DensityUtils.dip2px(context, iconSize);
        iconWidth = DensityUtils.dip2px(context, iconWidth);
        iconMargin = DensityUtils.dip2px(context, iconMargin);
        // Starts empty; obtainIconView fills it by slot index as icons are created.
        iconPool = new ObjectPool<>(0);
    }

    /**
     * Expects a JSON object whose "gameIconList" value parses as a JSON array; any parse error is
     * caught and gives an empty list, so the result is never null.
     */
    private static ArrayList<String> parseGameIcons(String userExtInfo) {
        ArrayList<String> icons = new ArrayList<>(0);
        if (!TextUtils.isEmpty(userExtInfo)) {
            JSONArray gameIcons = null;
            try {
                JSONObject jsonObject = new JSONObject(userExtInfo);
                if (jsonObject != null) {
                    String gameIcon = jsonObject.optString("gameIconList");
                    // optString returns an empty string for a missing key, and parsing that
                    // throws, which the catch turns into an empty list.
                    gameIcons = new JSONArray(gameIcon);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (gameIcons != null && gameIcons.length() > 0) {
                for (int i = 0; i < gameIcons.length(); i++) {
                    // Entries are read as text; empty ones are skipped later by addIconFromUrl.
                    icons.add(gameIcons.optString(i));
                }
            }
        }

        return icons;
    }

    private static List<String> getGameIconUrls(CommonHeaderItem item) {
        List<String> gameIcons = null;
        if (item.userExtInfo != null) {
            gameIcons = parseGameIcons(item.userExtInfo);
        }
        // parseGameIcons never returns null, so this fallback only covers a null userExtInfo.
        if (gameIcons == null) {
            gameIcons = new ArrayList<>();
        }
        return gameIcons;
    }

    /**
     * 重新赋数据
     *
     * @param itemData
     */
    public void setData(CommonHeaderItem itemData) {
        // Clearing first stops repeated calls from stacking icons and detaches pooled views so
        // they can be added again.
        removeAllViews();
        if (itemData != null) {
            List<String> icons = getGameIconUrls(itemData);
            if (icons == null || icons.size() == 0) {
                return;
            }
            // For example, 3 URLs give 3 icons, while 8 URLs give URL icons in slots 0 to 4 and
            // the "more" drawable in slot 5, with the rest ignored; an empty URL still uses up its
            // slot.
            for (int i = 0; i < icons.size() && i < 6; i++) {
                if (i == 5){
                    addIconResource(BaseUiResources.DrawableRes2.more_icon, i);
                } else {
                    addIconFromUrl(icons.get(i), i);
                }

            }
        }
    }

    private void addIconFromUrl(String url, final int index) {
        if (!TextUtils.isEmpty(url)) {
            final ImageView iconView = obtainIconView(index);
            // Caps the icon at five times the default width.
            iconView.setMaxWidth(iconWidth * 5);
            // 调整icon的width
            LinearLayout.LayoutParams containLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, iconSize);
            containLL.rightMargin = iconMargin;
            // 设置图片加载的Options
            ImageOptions options = new ImageOptions();

            int[] data = parseImageSize(url);
            if (data != null) {
                // Worked example: iconSize 14dp at density 2 is 28px, and w=33,h=20 gives 33*28/20
                // = 924/20 = 46 in integer division, then 46 + 0.5 cast back to 46.
                containLL.width = (int) (data[0] * iconSize / data[1] + 0.5f);
                options.setTargetSize(containLL.width, iconSize);
            } else {
                containLL.width = iconWidth;
                options.setTargetSize(iconWidth, iconSize);
            }
            iconView.setLayoutParams(containLL);
            addView(iconView, containLL);
            // On success the icon is made visible; on failure it is set GONE so a missing image
            // takes no room in the row.
            WGImageLoader.loadWithDrawableAndOptions(getContext(), url, iconView, null, options, new WGImageLoader.BitmapCallback() {
                @Override
                public void onSuccess(String s, Bitmap bitmap) {
                    iconView.setVisibility(View.VISIBLE);
                    TLog.d("RoleGameIconView", "RoleGameIconView.onLoadSucceeded: width=" + bitmap.getWidth() + " height=" + bitmap.getHeight());
                }

                @Override
                public void onFailure(int i, String s) {
                    iconView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The "more" icon always gets the fixed iconWidth by iconSize box; a resId of 0 adds nothing.
     */
    private void addIconResource(int resId, final int index) {
        if (resId != 0) {
            final ImageView iconView = obtainIconView(index);

            TLog.d(getClass().getSimpleName(), "getGameIcon index=" + index + " url=" + resId);
            LinearLayout.LayoutParams containLL = new LinearLayout.LayoutParams(iconWidth, iconSize);
            containLL.rightMargin = iconMargin;
            addView(iconView, containLL);
            iconView.setImageResource(resId);
        }
    }

    @NonNull
    private ImageView obtainIconView(int index) {
        ImageView iconView = null;
        try {
            if (iconPool != null && !iconPool.isEmpty() && iconPool.size() > index) {
                iconView = iconPool.get(index);
            }
        } catch (Exception e) {
        }
        if (iconView == null) {
            iconView = new ImageView(getContext());
            if (iconPool == null) {
                iconPool = new ObjectPool<>(10);
            }
            iconPool.add(index, iconView);
        }

        return iconView;
    }

    /**
     * Reads the w and h query parameters, with 0 as the fallback when absent or unparsable; e.g.
     * "...?w=40&h=20" gives {40, 20}, while a missing h gives null and the caller falls back to
     * iconWidth.
     */
    private int[] parseImageSize(String url) {
        Uri uri = Uri.parse(url);
        int width = NumberParser.parseInt(uri.getQueryParameter("w"), 0);
        int height = NumberParser.parseInt(uri.getQueryParameter("h"), 0);
        int[] data = null;
        if (width != 0 && height != 0) {
            data = new int[]{width, height};
        }
        return data;
    }
}
