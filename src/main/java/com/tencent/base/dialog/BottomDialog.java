/*
 * Builds a sheet anchored at the bottom of a full-width window, with one row per Item. The
 * constructor inflates getLayoutId, binds the views in initView and then widens the window;
 * updateView later fills the title and replaces the rows. Each row's text forwards clicks to its
 * Item's listener, and the cancel view cancels the dialog.
 */
package com.tencent.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.base.ui.BaseUiResources.ColorRes;
import com.tencent.gamehelper.base.ui.BaseUiResources.IdRes;
import com.tencent.gamehelper.base.ui.BaseUiResources.LayoutRes;
import com.tencent.gamehelper.base.ui.BaseUiResources.StyleRes;
import com.tencent.gamehelper.global.GameEnv;

import java.util.List;

public class BottomDialog extends Dialog {

    private Context mContext;
    private LinearLayout mTopContainer;
    private TextView titleview;

    public BottomDialog(Context context) {
        super(context, StyleRes.loading_dialog);

        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        wlp.gravity = Gravity.BOTTOM;
        // getLayoutId and initView are called from the constructor, so overrides run before any
        // subclass field initializers and must not depend on them; a replacement layout still
        // needs every id that initView and updateView look up.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(view, wlp);
        mContext = context;
        initView(view);

        // The content params alone do not widen the window, so the window attributes are set to
        // the full display width in pixels with bottom gravity.
        if (getWindow() != null) {
            WindowManager.LayoutParams wlp2 = getWindow().getAttributes();
            wlp2.width = context.getResources().getDisplayMetrics().widthPixels;
            wlp2.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(wlp2);
        }
    }

    protected int getLayoutId() {
        return LayoutRes.bottom_dialog_layout;
    }

    protected void initView(View root) {
        mTopContainer = root.findViewById(IdRes.bottom_dialog_top_container);
        titleview = root.findViewById(IdRes.bottom_dialog_title);
        root.findViewById(IdRes.bottom_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * A null or empty content hides the title view instead of leaving a blank line; the rows are
     * then handled as in the one-argument form.
     */
    public void updateView(List<Item> items, String content) {
        if (!TextUtils.isEmpty(content)) {
            titleview.setVisibility(View.VISIBLE);
            titleview.setText(content);
        } else {
            titleview.setVisibility(View.GONE);
        }
        updateView(items);
    }

    public void updateView(List<Item> items) {
        // A null or empty list leaves the current rows untouched; otherwise all old rows are
        // removed first, and null entries are skipped without producing a row.
        if (items != null && items.size() > 0) {
            mTopContainer.removeAllViews();
            for (final Item item : items) {
                if (item == null) {
                    continue;
                }

                View row = LayoutInflater.from(mContext).inflate(LayoutRes.bottom_dialog_item, mTopContainer, false);
                TextView title = row.findViewById(IdRes.item_title);
                title.setText(item.text);
                // textColor is a colour resource id, resolved against the GameEnv context rather
                // than the dialog's own context.
                title.setTextColor(ContextCompat.getColor(GameEnv.getInstance().getContext(), item.textColor));
                title.setOnClickListener(item.clickListener);

                mTopContainer.addView(row);
            }
        }
    }

    /**
     * type is not read by this class; callers use it to tell rows apart.
     */
    public static class Item {
        public int type;
        public CharSequence text;
        public View.OnClickListener clickListener;
        public int textColor = ColorRes.c3;
    }

    public interface OnItemClickListener {

        void onSelect(int which);
    }
}
