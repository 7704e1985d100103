/*
 * A RelativeLayout that shows a role name, a divider and a role declaration for a header item. The
 * three-argument constructor inflates getLayoutId() into itself and then binds the three child
 * views, so the fields are set before any bind call. bindItem sets the name (blank when vest is
 * 1), then the declaration, then sets the divider from both results. Name and declaration appear
 * only when the item's gameId is positive and equals the current game from AccountMgr.
 */
package com.tencent.gamehelper.view.commonheader.cf;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.view.commonheader.CommonHeaderBinder;

public class CFRoleDescGroup extends RelativeLayout implements CommonHeaderBinder {


    private TextView roleNameView;
    private View dividerView;
    protected TextView roleDescView;

    public CFRoleDescGroup(Context context) {
        this(context, null);
    }

    public CFRoleDescGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CFRoleDescGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated children become children of this group; bindViews
        // must follow because findViewById searches those children.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        bindViews();
    }


    @Override
    public void bindItem(Context context, CommonHeaderItem item) {
        // vest equal to 1 passes an empty name, which hides the name view.
        if (item.vest == 1) {
            this.setRoleName("", item.gameId);
        } else {
            this.setRoleName(item.roleName, item.gameId);
        }
        this.setRoleDesc(item.roleDesc, item.gameId);
        // setRoleDesc shows the divider whenever the name is visible, even if the declaration was
        // just hidden; this final check needs both texts visible, e.g. name shown and declaration
        // hidden gives GONE.
        if (dividerView != null) {
            if (this.roleNameView.getVisibility() == View.VISIBLE && this.roleDescView.getVisibility() == View.VISIBLE) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    public void bindViews() {
        roleNameView = (TextView) findViewById(AppResources.ViewIds.role_name);
        dividerView = findViewById(AppResources.ViewIds.divider);
        roleDescView = (TextView) findViewById(AppResources.ViewIds.role_desc);
    }

    public int getLayoutId() {
        return AppResources.LayoutIds.common_role_desc;
    }


    /**
     * cf显示游戏角色宣言
     */
    public void setRoleDesc(String roleDesc, int gameId) {
        if (this.roleDescView != null) {
            if (TextUtils.isEmpty(roleDesc)) {
                this.roleDescView.setVisibility(View.GONE);
            } else {
                GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
                // Non-empty text still stays hidden when gameId is 0 or negative, when there is no
                // current game, or when the current game differs, e.g. item gameId 2 against
                // current 1.
                if (gameId > 0 && (game != null) && (gameId == game.f_gameId)) {
                    this.roleDescView.setVisibility(View.VISIBLE);
                    this.roleDescView.setText(roleDesc);
                } else {
                    this.roleDescView.setVisibility(View.GONE);
                }

            }
            // 设置divider的visibility
            if (this.dividerView != null) {
                // Here the divider follows only the name view's visibility, not the declaration
                // that was just set.
                if (this.roleNameView.getVisibility() == View.VISIBLE) {
                    this.dividerView.setVisibility(View.VISIBLE);
                } else {
                    this.dividerView.setVisibility(View.GONE);
                }
            }
        }
    }


    public void setRoleName(String roleName, int gameId) {
        if (this.roleNameView != null) {
            if (TextUtils.isEmpty(roleName)) {
                this.roleNameView.setVisibility(View.GONE);
            } else {
                GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
                if (gameId > 0 && (game != null) && (gameId == game.f_gameId)) {
                    this.roleNameView.setVisibility(View.VISIBLE);
                    this.roleNameView.setText(roleName);
                } else {
                    this.roleNameView.setVisibility(View.GONE);
                }
            }
            // 设置divider的visibility
            if (this.dividerView != null) {
                // Mirrors setRoleDesc: the divider follows only the declaration view's current
                // visibility.
                if (this.roleDescView.getVisibility() == View.VISIBLE) {
                    this.dividerView.setVisibility(View.VISIBLE);
                } else {
                    this.dividerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置字体的大小
     *
     * @param size
     */
    public void setRoleDescViewSize(float size) {
        if (this.roleDescView != null) {
            // The one-argument setTextSize treats size as scaled pixels (sp).
            roleDescView.setTextSize(size);
        }
    }
}
