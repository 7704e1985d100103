/*
 * Inflates a placeholder layout shown when a profile has no bound game role, and adapts its
 * message and button to the viewer. Every constructor runs initView, so itemView exists before
 * showBindHint is called. Each showBindHint call sets visibility and message again, so repeated
 * calls simply overwrite one another.
 */
package com.tencent.gamehelper.personcenter.roleinfo.dnf;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;

public class DNFPersonInfoEmptyView extends FrameLayout {
    protected Context context;
    protected View itemView;
    public DNFPersonInfoEmptyView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DNFPersonInfoEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DNFPersonInfoEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.specify_item_dnf_no_role_v2, this);
    }

    /**
     * On the viewer's own profile, the bind button opens AccountManageActivity2 with 10014 (the
     * same gameId value DNFIPPersonTabView checks) and the message prompts binding. On another
     * person's profile, the button is hidden and the message says the friend has added no role.
     */
    public void showBindHint(boolean isSelfProfile) {
        TextView noRoleMsg = itemView.findViewById(AppResources.ViewIds.no_role_msg);
        View bindRoleBtn = itemView.findViewById(AppResources.ViewIds.bind_role_btn);
        if (isSelfProfile) {
            bindRoleBtn.setVisibility(View.VISIBLE);
            bindRoleBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountManageActivity2.start(context, 10014);
                }
            });
            noRoleMsg.setText("绑定后，可以查看角色资料");
        } else {
            bindRoleBtn.setVisibility(View.GONE);
            noRoleMsg.setText("您的好友没有添加游戏角色");
        }
    }
}
