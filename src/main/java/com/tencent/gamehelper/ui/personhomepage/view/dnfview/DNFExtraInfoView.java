/*
 * Shows a titled row of extra-info entries, each an icon with a label and an optional red dot.
 * bindExtraInfo rebuilds the row from a list of RoleInfoItem: it inflates one item view per
 * non-null entry, fills it, appends it and tags it with its item so the shared click listener can
 * tell which entry was tapped. The listener is read only while views are built, so
 * setOnItemClickListener must be called before bindExtraInfo to reach those views.
 */
package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.personcenter.roleinfo.dnf.RoleInfoItem;
import com.tencent.gamehelper.view.AvgWidthHorizontalLayout;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.List;

public class DNFExtraInfoView extends LinearLayout {
    private AvgWidthHorizontalLayout configLayout;
    private TextView titleView;
    private View.OnClickListener itemClickListener;

    public DNFExtraInfoView(Context context) {
        super(context);
        initView();
    }

    public DNFExtraInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DNFExtraInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), AppResources.LayoutIds.dnf_extra_info_layout, this);
        titleView = (TextView) findViewById(AppResources.ViewIds.title);
        configLayout = (AvgWidthHorizontalLayout) findViewById(AppResources.ViewIds.config_entrace_layout);
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindExtraInfo(List<RoleInfoItem> extra) {
        // A null or empty list returns early without removing existing entries, so the row keeps
        // what an earlier bind showed.
        if (extra != null && extra.size() > 0 && configLayout != null) {
            configLayout.removeAllViews();
            for (int i = 0; i < extra.size(); i++) {
                RoleInfoItem roleInfoItem = extra.get(i);
                if (roleInfoItem != null) {
                    // Inflating with configLayout as parent but attachToRoot false gives the item
                    // the container's layout params; it is attached explicitly below.
                    View viewGroup = LayoutInflater.from(getContext()).
                            inflate(AppResources.LayoutIds.dnf_extra_info_item_view, configLayout, false);
                    ImageView iconView = (ImageView) viewGroup.findViewById(AppResources.ViewIds.extra_info_icon);
                    // Null or empty URLs and names are replaced with "" in the item object itself,
                    // so the model is changed as a side effect and later readers see empty strings
                    // instead of null.
                    if (TextUtils.isEmpty(roleInfoItem.iconUrl)) {
                        roleInfoItem.iconUrl = "";
                    }
                    ImageRequests.loadImage(roleInfoItem.iconUrl, iconView);
                    TextView textView = (TextView) viewGroup.findViewById(AppResources.ViewIds.extra_info_text);
                    if (TextUtils.isEmpty(roleInfoItem.fieldName)) {
                        roleInfoItem.fieldName = "";
                    }
                    textView.setText(roleInfoItem.fieldName);
                    View redDot = viewGroup.findViewById(AppResources.ViewIds.red_dot);
                    // Only the value 1 shows the dot; 0 or any other value hides it.
                    if (roleInfoItem.redDot == 1) {
                        redDot.setVisibility(VISIBLE);
                    } else {
                        redDot.setVisibility(GONE);
                    }
                    // Passing getChildCount() as the index appends each entry at the end, so the
                    // row keeps the list order.
                    configLayout.addView(viewGroup, configLayout.getChildCount());
                    // The tag lets the click listener, which receives this view, read the
                    // RoleInfoItem back with getTag.
                    viewGroup.setTag(roleInfoItem);
                    viewGroup.setOnClickListener(itemClickListener);
                }
            }
        }
    }
}
