/*
 * Provides the empty-state view for the mobile DNF role card, built on DNFPersonInfoEmptyView.
 * Each constructor calls initViews, which looks up the message, bind button and refresh area
 * inside the inherited itemView. The two setters pass click handlers to those views, and
 * showBindHint switches between the owner prompt with both controls and the friend message with
 * both hidden.
 */
package com.tencent.gamehelper.personcenter.roleinfo.dnf;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;

public class MDNFPersonInfoEmptyView extends DNFPersonInfoEmptyView {

    private TextView bindRoleButton;
    private TextView noRoleMsgText;
    private View refreshRoleLayout;

    public MDNFPersonInfoEmptyView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public MDNFPersonInfoEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MDNFPersonInfoEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs after the super constructor in all three constructors, so itemView is already available
     * here.
     */
    private void initViews() {
        noRoleMsgText = itemView.findViewById(R.id.no_role_msg);
        bindRoleButton = itemView.findViewById(R.id.bind_role_btn);
        refreshRoleLayout = itemView.findViewById(R.id.refresh_role_layout);
    }

    public void setBindRoleClickListener(View.OnClickListener listener) {
        bindRoleButton.setOnClickListener(listener);
    }

    public void setRefreshClickListener(View.OnClickListener listener) {
        refreshRoleLayout.setOnClickListener(listener);
    }

    /**
     * Owner mode shows the bind button and refresh area and sets the owner prompt text. Otherwise
     * both controls are hidden and the friend message is shown.
     */
    @Override
    public void showBindHint(boolean show) {
        if (show) {
            bindRoleButton.setVisibility(VISIBLE);
            refreshRoleLayout.setVisibility(VISIBLE);
            bindRoleButton.setText("去定制");
            noRoleMsgText.setText("预约DNF手游下载，定制专属手游角色卡");
        } else {
            bindRoleButton.setVisibility(GONE);
            refreshRoleLayout.setVisibility(GONE);
            noRoleMsgText.setText("您的好友没有添加游戏角色");
        }

    }
}
