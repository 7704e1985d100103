/*
 * Builds and shows a small floating action bar of one to three tappable text buttons beside a chat
 * view, always from the same inflated layout. Each builder hides the slots and dividers it does
 * not need, wires the caller's texts and click listeners to the remaining slots, measures the
 * content with no size limit, then derives drop-down offsets from the measured size so the bar
 * sits above its anchor. createPopup picks a builder from the number of texts. Every builder skips
 * showing when the host activity reports itself destroyed, yet still returns the window so the
 * caller can keep or dismiss it.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.global.GameEnv;

import java.util.List;

public class ChatActionPopup implements View.OnClickListener {

    /**
     * The two lists are read by position, so onClickListeners must have at least as many entries
     * as btnTexts, and the i-th listener serves the i-th text. Any size other than 1 or 2 takes
     * the three-button branch, which reads indices 0 to 2.
     */
    public static PopupWindow createPopup(Context context, View anchorView, List<String> btnTexts, List<View.OnClickListener> onClickListeners) {
        PopupWindow popupWindow = null;

        final int textNum = btnTexts.size();

        if (textNum == 1) {
            // Passing 0 for both coordinates selects the placement centred on the anchor inside
            // createSingleButtonPopup.
            popupWindow = createSingleButtonPopup(context, anchorView, 0, 0,
                    btnTexts.get(0), onClickListeners.get(0));
        } else if (textNum == 2) {
            popupWindow = createTwoButtonPopup(context, anchorView,
                    btnTexts.get(0), btnTexts.get(1),
                    onClickListeners.get(0), onClickListeners.get(1));
        } else {
            // Offsets are relative to the anchor's bottom-left corner, so this x is the anchor's
            // horizontal centre and y its top edge, putting the bar just above the anchor.
            int x = anchorView.getWidth() / 2;
            int y = -anchorView.getHeight();
            popupWindow = createThreeButtonPopup(context, anchorView,
                    btnTexts.get(0), btnTexts.get(1), btnTexts.get(2),
                    x, y,
                    onClickListeners.get(0), onClickListeners.get(1), onClickListeners.get(2));
        }
        return popupWindow;
    }

    /**
     * Only the third slot stays visible. It gets the single-button background and 10dp side
     * padding while keeping the layout's own top and bottom padding. x and y are anchor-relative
     * points, and a zero in either one switches to the placement centred on the anchor.
     */
    public static PopupWindow createSingleButtonPopup(Context context, View anchorView, int x, int y, String btnText,
                                                      View.OnClickListener onClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's own layout params are dropped and the window's
        // WRAP_CONTENT size governs.
        View contentView = inflater.inflate(BaseUiResources.LayoutRes.chat_action_layout, null);

        // The last argument makes the window focusable, so it takes key and touch focus while
        // shown.
        final PopupWindow popup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // A background, even a fully transparent one, is set so the outside-touch setting above
        // can dismiss the window.
        popup.setBackgroundDrawable(new ColorDrawable(0)); //设置背景透明
        TextView leftTextView = (TextView) contentView.findViewById(BaseUiResources.IdRes.funtion1);
        TextView midTextView = (TextView) contentView.findViewById(BaseUiResources.IdRes.funtion2);
        leftTextView.setVisibility(View.GONE);
        midTextView.setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.funtion4).setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.funtion5).setVisibility(View.GONE);

        final TextView rightTextView = (TextView) contentView.findViewById(BaseUiResources.IdRes.funtion3);
        rightTextView.setOnClickListener(onClickListener);
        rightTextView.setText(btnText);
        contentView.findViewById(BaseUiResources.IdRes.divider1).setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.divider2).setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.divider3).setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.divider4).setVisibility(View.GONE);
        // The pointer triangle is hidden in this variant as well, unlike in the multi-button
        // builders.
        contentView.findViewById(BaseUiResources.IdRes.triangle).setVisibility(View.GONE);

        rightTextView.setBackgroundResource(BaseUiResources.DrawableRes2.chat_action_single_selector);
        int left = DisplayUtil.dp2px(context, 10.0f);
        int right = DisplayUtil.dp2px(context, 10.0f);
        int top = rightTextView.getPaddingTop();
        int bottom = rightTextView.getPaddingBottom();
        rightTextView.setPadding(left, top, right, bottom);

        final View cView = popup.getContentView();
        // The view is not attached yet, so it is measured with unspecified bounds to get its
        // natural size. Without this the measured width and height read as 0, and the offsets
        // below would ignore the bar's size.
        cView.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        // Showing is skipped when the context is a BaseActivity that reports itself destroyed; the
        // window is still built and returned.
        if (!(context instanceof BaseActivity) || !((BaseActivity) context).isDestroyed_()) {
            if (x == 0 || y == 0) {
                // Worked example: anchor 200x100, bar 120x60, and 15dp = 45px. Then xx = 100 - 60
                // = 40 and yy = -50 - 60 - 45 - 3 = -158, so the bar is centred over the anchor
                // and its bottom sits 48px above the anchor's vertical middle.
                int xx = anchorView.getWidth() / 2 - cView.getMeasuredWidth() / 2;
                int yy = 0 - anchorView.getHeight() / 2 - cView.getMeasuredHeight() - DisplayUtil.dp2px(context, 15);

                int yBoderLine = 3; //y轴微调线，图标与三角形结合线有边距
                yy -= yBoderLine;
                popup.showAsDropDown(anchorView, xx, yy);

            } else //点击点 居中
            {
                // Centres the bar horizontally on x and puts its bottom edge on y, both measured
                // from the anchor's bottom-left corner.
                int xx = x - cView.getMeasuredWidth() / 2;
                int yy = y - cView.getMeasuredHeight();
                popup.showAsDropDown(anchorView, xx, yy);
            }
        }

        return popup;
    }

    /**
     * Shows the first and third slots with one divider between them. The bar is placed centred
     * above the anchor, using the same offsets as the single-button fallback.
     */
    public static PopupWindow createTwoButtonPopup(Context context, View anchorView,
                                                   String leftText, String rightText,
                                                   View.OnClickListener onClickListener1,
                                                   View.OnClickListener onClickListener2) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(BaseUiResources.LayoutRes.chat_action_layout, null);

        final PopupWindow popup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        popup.setTouchable(true);
        popup.setOutsideTouchable(true);

        popup.setBackgroundDrawable(new ColorDrawable(0)); //设置背景透明

        TextView midTextView = (TextView) contentView.findViewById(BaseUiResources.IdRes.funtion2);
        midTextView.setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.divider2).setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.funtion4).setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.funtion5).setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.divider3).setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.divider4).setVisibility(View.GONE);

        // The right slot gets the right-edge background and 7dp padding on every side. That
        // padding is converted with the app-wide context from GameEnv rather than the context
        // passed in.
        contentView.findViewById(BaseUiResources.IdRes.funtion3).setBackgroundResource(BaseUiResources.DrawableRes2.chat_action_right_selector);
        int padding = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 7.0f);
        contentView.findViewById(BaseUiResources.IdRes.funtion3).setPadding(padding, padding, padding, padding);

        final TextView leftTextView = (TextView) contentView.findViewById(BaseUiResources.IdRes.funtion1);
        leftTextView.setOnClickListener(onClickListener1);
        leftTextView.setText(leftText);
        final TextView rightTextView = (TextView) contentView.findViewById(BaseUiResources.IdRes.funtion3);
        rightTextView.setOnClickListener(onClickListener2);
        rightTextView.setText(rightText);
        View cView = popup.getContentView();
        cView.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        // Same formula as the single-button fallback: the bar is centred on the anchor's middle,
        // with its bottom 15dp plus 3px above the anchor's vertical middle.
        int xItem1 = anchorView.getWidth() / 2 - cView.getMeasuredWidth() / 2;
        int yItem1 = 0 - anchorView.getHeight() / 2 - cView.getMeasuredHeight() - DisplayUtil.dp2px(context, 15);

        int yBoderLine = 3; //y轴微调线，图标与三角形结合线有边距
        yItem1 -= yBoderLine;

        if (!(context instanceof BaseActivity) || !((BaseActivity) context).isDestroyed_()) {
            popup.showAsDropDown(anchorView, xItem1, yItem1);
        }

        return popup;
    }

    /**
     * Same two-button content as createTwoButtonPopup, but placed at a caller-given point. x and y
     * are offsets from the anchor's bottom-left corner, and the bar is centred on x with its
     * bottom on y.
     */
    public static PopupWindow createTwoButtonPopupAt(Context context, View anchorView,
                                                     String leftText, String rightText,
                                                     int x, int y,
                                                     View.OnClickListener onClickListener1,
                                                     View.OnClickListener onClickListener2) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(BaseUiResources.LayoutRes.chat_action_layout, null);

        final PopupWindow popup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        popup.setTouchable(true);
        popup.setOutsideTouchable(true);

        popup.setBackgroundDrawable(new ColorDrawable(0)); //设置背景透明

        TextView midTextView = (TextView) contentView.findViewById(BaseUiResources.IdRes.funtion2);
        midTextView.setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.divider2).setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.funtion4).setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.funtion5).setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.divider3).setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.divider4).setVisibility(View.GONE);

        contentView.findViewById(BaseUiResources.IdRes.funtion3).setBackgroundResource(BaseUiResources.DrawableRes2.chat_action_right_selector);
        int padding = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 7.0f);
        contentView.findViewById(BaseUiResources.IdRes.funtion3).setPadding(padding, padding, padding, padding);

        final TextView leftTextView = (TextView) contentView.findViewById(BaseUiResources.IdRes.funtion1);
        leftTextView.setOnClickListener(onClickListener1);
        leftTextView.setText(leftText);
        final TextView rightTextView = (TextView) contentView.findViewById(BaseUiResources.IdRes.funtion3);
        rightTextView.setOnClickListener(onClickListener2);
        rightTextView.setText(rightText);
        View cView = popup.getContentView();
        cView.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        int xItem1 = x - cView.getMeasuredWidth() / 2;
        int yItem1 = y - cView.getMeasuredHeight();

        if (!(context instanceof BaseActivity) || !((BaseActivity) context).isDestroyed_()) {
            popup.showAsDropDown(anchorView, xItem1, yItem1);
        }

        return popup;
    }

    /**
     * Hides only the fourth and fifth slots and their dividers, so the first three slots and the
     * first two dividers remain. Listeners map to slots in order, and placement matches
     * createTwoButtonPopupAt.
     */
    public static PopupWindow createThreeButtonPopup(Context context, View anchorView,
                                                     String leftText, String midText, String rightText,
                                                     int x, int y,
                                                     View.OnClickListener onClickListener1,
                                                     View.OnClickListener onClickListener2,
                                                     View.OnClickListener onClickListener3) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(BaseUiResources.LayoutRes.chat_action_layout, null);

        final PopupWindow popup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        popup.setTouchable(true);
        popup.setOutsideTouchable(true);

        popup.setBackgroundDrawable(new ColorDrawable(0)); //设置背景透明

        contentView.findViewById(BaseUiResources.IdRes.funtion4).setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.funtion5).setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.divider3).setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.divider4).setVisibility(View.GONE);
        contentView.findViewById(BaseUiResources.IdRes.funtion3).setBackgroundResource(BaseUiResources.DrawableRes2.chat_action_right_selector);
        int padding = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 7.0f);
        contentView.findViewById(BaseUiResources.IdRes.funtion3).setPadding(padding, padding, padding, padding);

        final TextView leftTextView = (TextView) contentView.findViewById(BaseUiResources.IdRes.funtion1);
        leftTextView.setOnClickListener(onClickListener1);
        leftTextView.setText(leftText);

        final TextView midTextView = (TextView) contentView.findViewById(BaseUiResources.IdRes.funtion2);
        midTextView.setOnClickListener(onClickListener2);
        midTextView.setText(midText);

        final TextView rightTextView = (TextView) contentView.findViewById(BaseUiResources.IdRes.funtion3);
        rightTextView.setOnClickListener(onClickListener3);
        rightTextView.setText(rightText);
        View cView = popup.getContentView();
        cView.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        // Example: x = 100 and y = -100 (what createPopup passes for a 200x100 anchor) with a
        // 180x60 bar give offsets 10 and -160, so the bar's bottom meets the anchor's top.
        int xItem1 = x - cView.getMeasuredWidth() / 2;
        int yItem1 = y - cView.getMeasuredHeight();

        if (!(context instanceof BaseActivity) || !((BaseActivity) context).isDestroyed_()) {
            popup.showAsDropDown(anchorView, xItem1, yItem1);
        }

        return popup;
    }

    @Override
    public void onClick(View view) {

    }
}
