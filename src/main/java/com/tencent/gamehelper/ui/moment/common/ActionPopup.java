/*
 * Shows a full-screen popup that anchors to the bottom of the window and lists caller-supplied
 * action rows. Actions are collected with addAction, and the rows are rebuilt from that list each
 * time show runs. One onClick handles every touch: the cancel and empty views dismiss the popup
 * and notify the cancel listener, while a row dismisses it and calls the listener of the
 * ActionItem stored in its tag. The constructor runs initView, so the window and row container
 * exist before addAction or show is called.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;

import java.util.ArrayList;
import java.util.List;

public class ActionPopup implements View.OnClickListener {

    static final String TAG = ActionPopup.class.getSimpleName();

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnActionClickListener {
        void onActionClick(ActionItem item);
    }

    /**
     * One popup row: the label fills the row text, and the whole item, including actionId, is
     * handed back to listener when the row is tapped.
     */
    public static class ActionItem {
        public int actionId;
        public String label;
        public OnActionClickListener listener;

        public ActionItem(int actionId, String label, OnActionClickListener listener) {
            this.actionId = actionId;
            this.label = label;
            this.listener = listener;
        }
    }

    protected Activity activity;
    protected View contentView;
    protected PopupWindow popupWindow;
    private ViewGroup actionContainer;

    private List<ActionItem> actions = new ArrayList<>();

    private OnCancelListener cancelListener;

    public ActionPopup(Activity activity) {
        this.activity = activity;

        initView();
    }

    public void setOnCancelListener(OnCancelListener l) {
        cancelListener = l;
    }

    /**
     * Inflates with a null parent because the PopupWindow supplies the size, which is MATCH_PARENT
     * in both directions. The transparent background, together with the outside-touchable and
     * focusable flags, lets outside touches and the back key dismiss the window.
     */
    protected void initView() {
        contentView = LayoutInflater.from(activity).inflate(
                AppResources.LayoutIds.feed_action_layout2, null);
        actionContainer = (ViewGroup) contentView.findViewById(AppResources.ViewIds.image_select_view);
        contentView.findViewById(AppResources.ViewIds.cancel).setOnClickListener(this);
        contentView.findViewById(AppResources.ViewIds.empty_view).setOnClickListener(this);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

    }

    /**
     * Appends without checking for duplicates; a new action shows up only at the next show call,
     * because rows are built there.
     */
    public void addAction(int actionId, String label, OnActionClickListener l) {
        ActionItem m = new ActionItem(actionId, label, l);
        actions.add(m);
    }

    public void show() {

        if (activity == null)
            return;

        // The anchor is the first child of the activity's content frame; if that frame has no
        // children the popup is not shown.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup attachView = (ViewGroup) content.getChildAt(0);

        if (attachView == null)
            return;

        // Clears the old rows first so that calling show again does not duplicate them.
        actionContainer.removeAllViews();
        for (int i = 0; i < actions.size(); i++) {
            View v = createItemView(actions.get(i));
            actionContainer.addView(v);
        }

        // navigationTop is the part of the decor view below the visible frame, such as a
        // navigation bar; for example, a decor height of 1920 and r.bottom of 1794 give 126, which
        // lifts the popup's bottom edge above that bar.
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int deviceHeight = activity.getWindow().getDecorView().getHeight();
        int navigationTop = deviceHeight - r.bottom;

        popupWindow.showAtLocation(attachView, Gravity.BOTTOM, 0, navigationTop);

    }

    private View createItemView(ActionItem item) {
        // The container is passed only so the row gets its layout params (attachToRoot is false);
        // show adds the view itself.
        View itemView = LayoutInflater.from(activity).inflate(AppResources.LayoutIds.feed_action_item_layout, actionContainer, false);
        TextView textView = (TextView) itemView.findViewById(AppResources.ViewIds.action_name);
        textView.setText(item.label);

        // onClick reads the tag to find the item, so every row must carry its ActionItem.
        itemView.setTag(item);
        itemView.setOnClickListener(this);

        return itemView;
    }

    @Override
    public void onClick(View v) {

        // The cancel and empty views are the only ids treated as cancel; any other clicked view is
        // taken as a row.
        int vId = v.getId();
        if (vId == AppResources.ViewIds.empty_view || vId == AppResources.ViewIds.cancel) {
            popupWindow.dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        } else {
            // The popup is dismissed before the item listener runs, so a listener may open another
            // popup or screen.
            popupWindow.dismiss();

            Object tag = v.getTag();
            // A clicked view without an ActionItem tag just closes the popup.
            if (tag instanceof ActionItem) {
                ActionItem item = (ActionItem) tag;
                if (item.listener != null) {
                    item.listener.onActionClick(item);
                }
            }

        }
    }
}
