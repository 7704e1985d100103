/*
 * A popup whose content is a white vertical list of text rows, one for each sort choice.
 * setSortItems rebuilds the rows on every call and colours the row whose item is the same object
 * as selected blue, and the others dark grey. A tap calls the listener given through
 * setAnchorView, if there is one, and then closes the popup.
 */
package com.tencent.gamehelper.ui.contact;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.model.ContactCategory;

import java.util.List;

/**
 * Drop-down under a contact category's header that lists its sort choices, the current one
 * marked. A tap hands the choice to the listener and closes the popup.
 */
public class ContactSelectSortPopupWindow extends PopupWindow {

    public interface SortSelectListener {
        void onSortSelected(ContactCategory.SortItem sortItem);
    }

    private final LinearLayout content;
    private SortSelectListener listener;

    public ContactSelectSortPopupWindow(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        setContentView(content);
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup closes it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // As focusable, the popup takes key events, so Back closes it.
        setFocusable(true);
    }

    public void setSortItems(List<ContactCategory.SortItem> sortItems, ContactCategory.SortItem selected) {
        // Old rows are cleared first so repeated calls do not stack. A null list leaves the popup
        // empty.
        content.removeAllViews();
        if (sortItems == null) {
            return;
        }
        // 12dp converted to pixels; for example, a density of 2.0 gives 24px of padding on each
        // side.
        int pad = (int) (12 * content.getResources().getDisplayMetrics().density);
        for (final ContactCategory.SortItem item : sortItems) {
            TextView row = new TextView(content.getContext());
            row.setText(item.name);
            row.setPadding(pad, pad, pad, pad);
            // The comparison is by identity, so an equal but distinct SortItem is not marked.
            row.setTextColor(item == selected ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a later setAnchorView call
                    // redirects taps that come after it.
                    if (listener != null) {
                        listener.onSortSelected(item);
                    }
                    dismiss();
                }
            });
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** The popup is shown under anchor by the caller; taps go to listener. */
    public void setAnchorView(View anchor, SortSelectListener listener) {
        this.listener = listener;
    }
}
