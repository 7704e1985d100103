/*
 * A bar whose menu text opens a wheel dialog with three sort labels and reports the chosen sort
 * type to a FilterListener. filterType holds the wheel index last chosen and preselects it when
 * the dialog reopens. The listener and label change only when that index differs. Choosing the
 * first label, and building the bar, both tell CircleHotFeedManager to delete its entries of type
 * 3.
 */
package com.tencent.gamehelper.ui.circle;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.CircleHotFeedManager;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.view.WheelDialog;

import java.util.Arrays;
import java.util.List;

public class CircleFilterBar extends LinearLayout {
    private FilterListener listener;
    /**
     * Wheel index, not the reported type; starting at 2 means the dialog first opens on the third
     * label and choosing it again reports nothing.
     */
    private int filterType = 2;
    private View rootView;

    @BindView(AppResources.ViewIds.more_menu_text)
    TextView more_menu_text;

    public interface FilterListener {
        void onFilterSelected(int filterType);
    }

    public CircleFilterBar(Context context) {
        super(context);
        initView(context);
    }

    public CircleFilterBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleFilterBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Set this before the user picks a new entry; onWheelSelected calls the listener directly.
     */
    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    private void initView(final Context context) {
        // Inflates into this view (attach true), so ButterKnife.bind(this) finds more_menu_text
        // among the bar's children.
        rootView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_circle_filterbar, this, true);
        ButterKnife.bind(this);
        final List<String> labels = Arrays.asList("最新回复", "最新发表", "最热动态");

        more_menu_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelDialog dialog = new WheelDialog(context);
                dialog.setTitle("筛选");
                dialog.setOnWheelCallback(new WheelDialog.OnWheelCallback() {
                    @Override
                    public void onWheelScrolled(int offset) {
                    }

                    @Override
                    public void onWheelSelected(int index) {
                        // Example: index 0 falls to the else branch, giving type 3 and deleting
                        // type-3 entries; index 1 gives type 1 and index 2 gives type 2. The
                        // initial value 1 is always overwritten.
                        if (filterType != index) {
                            filterType = index;
                            int type = 1;
                            if (index == 1) {
                                type = 1;
                            } else if (index == 2) {
                                type = 2;
                            } else {
                                type = 3;
                                CircleHotFeedManager.getInstance().deletAllBytype(type);
                            }
                            listener.onFilterSelected(type);
                            more_menu_text.setText(labels.get(index));
                        }
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                dialog.setData(labels);
                // Opens the wheel on the index last chosen, so an unchanged pick is ignored.
                dialog.setCurrentItem(filterType);
                dialog.show();
                StatReporter.reportEventReversed("23507", "610");
            }
        });

        // Runs every time a bar is built, clearing stored type-3 entries before any selection.
        CircleHotFeedManager.getInstance().deletAllBytype(3);
    }
}
