/*
 * Shows the emoji panel: each page of EmojiItems becomes a GridView of seven columns, created when
 * the pager asks for the page and removed when it drops it. The grid itself is the key returned to
 * the pager, which is why isViewFromObject compares by identity. Tapping any cell, the delete cell
 * included, passes that item to the listener.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.tencent.common.util.DisplayUtil;

import java.util.List;

/**
 * Emoji panel: one grid of COLUMNS columns a page; a tapped cell goes to the listener.
 */
public class EmojiPagerAdapter extends PagerAdapter {
    private static final int COLUMNS = 7;

    private final List<List<EmojiItem>> pages;
    private final EmojiSelectListener listener;
    private final Context context;

    public EmojiPagerAdapter(List<List<EmojiItem>> pages, EmojiSelectListener listener, Context context) {
        this.pages = pages;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null page list gives an empty pager.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final List<EmojiItem> items = pages.get(position);
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        // Every cell is a 40dp square, converted once per page.
        final int size = DisplayUtil.dpToPx(context, 40.0f);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int i) {
                return items.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when the grid offers an ImageView.
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
                view.setLayoutParams(new GridView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                int resId = items.get(i).resId;
                if (resId != 0) {
                    view.setImageResource(resId);
                } else {
                    // A cell whose drawable wasn't found has resId 0; clearing the image keeps a
                    // reused view from showing its previous emoji.
                    view.setImageDrawable(null);
                }
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (listener != null) {
                    // The listener tells emoji from delete by the item, as the delete cell has an
                    // empty key.
                    listener.onEmojiSelected(items.get(i));
                }
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the grid returned by instantiateItem.
        container.removeView((View) object);
    }
}
