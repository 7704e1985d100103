/*
 * Wraps a focusable PopupWindow around a layout that the constructor inflates once. The id-based
 * setters find a child view in that content and change its click listener, text, visibility,
 * compound drawable or padding. Ids that are not found, or that are not TextViews where text is
 * needed, are ignored without error. Callers set up the content first, then show it with
 * showAtLocation or showAboveCentered, and close it with dismiss.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.ui.skin.Direction;

public class InfoPopupWindow {

    private View contentView;
    private Context context;

    private PopupWindow popupWindow;

    public InfoPopupWindow(Context context, int layoutId) {
        this.context = context;
        LayoutInflater infalter = LayoutInflater.from(context);
        contentView = infalter.inflate(layoutId, null);
        popupWindow = new PopupWindow();
        // The window wraps its content in both directions, and the true flag makes it focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Outside touches are paired with a background drawable so that a tap outside can close
        // the popup; the colour is fully transparent, so nothing extra is drawn.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        View view = contentView.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setText2(int id, String text) {
        View tv = contentView.findViewById(id);
        if (tv != null && (tv instanceof TextView)) {
            ((TextView)tv).setText(text);
        }
    }

    public void setVisibility(int id, int visibility) {
        View view = contentView.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setItemDrawable(int id, Drawable drawable, int padding, Direction direction) {
        View tv = contentView.findViewById(id);
        if (tv != null && (tv instanceof TextView)) {
            TextView textView = (TextView)tv;
            // setCompoundDrawables draws the drawable with the bounds it already has, so the
            // bounds are first set to its minimum size; otherwise empty bounds could make it
            // invisible.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Only the chosen side gets the drawable and the other three are passed as null, so
            // any drawable set earlier on another side is removed.
            switch (direction) {
                case LEFT:
                    textView.setCompoundDrawables(drawable, null, null, null);
                    break;
                case TOP:
                    textView.setCompoundDrawables(null, drawable, null, null);
                    break;
                case RIGHT:
                    textView.setCompoundDrawables(null, null, drawable, null);
                    break;
                case BOTTOM:
                    textView.setCompoundDrawables(null, null, null, drawable);
                    break;
            }
            // The padding is the gap between the drawable and the text, not the view's own
            // padding.
            textView.setCompoundDrawablePadding(padding);
        }
    }

    public void setItemPadding(int id, int padding, Direction direction) {
        View tv = contentView.findViewById(id);
        if (tv != null && (tv instanceof TextView)) {
            // Only the chosen side's padding changes and the other three are kept; as with
            // setItemDrawable, the change happens only for a TextView.
            switch (direction) {
                case LEFT:
                    tv.setPadding(padding, tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
                    break;
                case TOP:
                    tv.setPadding(tv.getPaddingLeft(), padding, tv.getPaddingRight(), tv.getPaddingBottom());
                    break;
                case RIGHT:
                    tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), padding, tv.getPaddingBottom());
                    break;
                case BOTTOM:
                    tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), tv.getPaddingRight(), padding);
                    break;
            }
        }
    }

    /**
     * 在锚点视图下方靠右显示
     */
    public void showAtLocation(View parent, int bias, int x) {
        // The popup's top sits bias pixels below the anchor's bottom edge on screen: an anchor at
        // screen y 200 that is 50 tall, with bias 10, gives y 260. With RIGHT gravity, x is an
        // offset from the right edge.
        int[] pos = new int[2];
        parent.getLocationOnScreen(pos);
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, x, pos[1] + parent.getHeight() + bias);
    }

    public void showAboveCentered(View anchor) {
        if (popupWindow != null) {
            View contentView = popupWindow.getContentView();
            // The content is measured with no constraints to get its natural size before it is
            // shown.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            contentView.measure(widthMeasureSpec, heightMeasureSpec);
            // Centers the popup over the anchor: an anchor 300 wide and content 100 wide give x =
            // 100.
            int x = (anchor.getWidth() - contentView.getMeasuredWidth()) / 2;
            // showAsDropDown places the popup below the anchor, so moving it up by the anchor's
            // height plus its own height puts its bottom on the anchor's top: 40 + 60 gives y =
            // -100.
            int y = 0 - anchor.getHeight() - contentView.getMeasuredHeight();
            popupWindow.showAsDropDown(anchor, x, y);
        }
    }

    /**
     * Works the same way as setVisibility.
     */
    public void setViewVisibility(int id, int visibility) {
        View view = contentView.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
