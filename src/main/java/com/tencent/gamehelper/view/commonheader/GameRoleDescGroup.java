/*
 * Role description group that always inflates the common layout and always shows the role text, so
 * bindGameIcon always hides the game icon.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.base.ui.BaseUiResources;

public class GameRoleDescGroup extends ComRoleDescGroup {
    public GameRoleDescGroup(Context context) {
        super(context);
    }

    public GameRoleDescGroup(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public boolean isRoleDescVisible() {
        // Ignores channel and flag.
        return true;
    }

    @Override
    public int getLayoutId() {
        return BaseUiResources.LayoutRes.common_role_desc;
    }
}
