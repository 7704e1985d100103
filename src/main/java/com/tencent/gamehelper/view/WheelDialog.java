/*
 * Keeps a title, a copy of the labels, the index to preselect and the listeners. show builds a new
 * AlertDialog each time as a single-choice list. Picking a row reports how far the choice moved
 * and which index was chosen, remembers that index for the next show and closes the dialog.
 */
package com.tencent.gamehelper.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog to pick one of a list of labels; the chosen index goes to its callback.
 */
public class WheelDialog {

    /**
     * onWheelScrolled receives the new index minus the previous one; onWheelSelected receives the
     * new index.
     */
    public interface OnWheelCallback {
        void onWheelScrolled(int offset);

        void onWheelSelected(int index);
    }

    private final Context context;
    private CharSequence title;
    private final List<String> data = new ArrayList<>();
    /**
     * Preselected row in show, updated after each pick; it isn't checked against the size of data.
     */
    private int currentItem;
    private OnWheelCallback callback;
    private DialogInterface.OnDismissListener dismissListener;

    public WheelDialog(Context context) {
        this.context = context;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * Copies the labels, so later changes to the caller's list don't reach the dialog; null clears
     * it.
     */
    public void setData(List<String> labels) {
        data.clear();
        if (labels != null) {
            data.addAll(labels);
        }
    }

    public void setCurrentItem(int index) {
        this.currentItem = index;
    }

    public void setOnWheelCallback(OnWheelCallback callback) {
        this.callback = callback;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(data.toArray(new CharSequence[0]), currentItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            // Example: currentItem 2 and a tap on row 5 calls onWheelScrolled(3)
                            // and then onWheelSelected(5).
                            callback.onWheelScrolled(which - currentItem);
                            callback.onWheelSelected(which);
                        }
                        // Updated even without a callback, so the next show preselects the last
                        // pick.
                        currentItem = which;
                        // One tap both selects and closes, so there is no separate confirm button.
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(dismissListener)
                .show();
    }
}
