/*
 * Abstract FrameLayout base for role card panels that inflates a subclass-supplied layout as its
 * single child when constructed. Subclasses provide the layout id and the content refresh.
 * Refreshing happens only once a home page fragment is present.
 */
package com.tencent.gamehelper.ui.personhomepage.view.commonview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.RoleCardData;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageTabFactory;

import java.util.Map;

public abstract class BaseRoleCardFragment extends FrameLayout {
    /**
     * cardType and mode come from the four-argument constructor; the one-argument constructor
     * leaves the defaults, including roleId and lastRoleId at -1, and inflates nothing.
     */
    protected int cardType = 0;
    public int mode;
    protected long roleId = -1;
    protected long lastRoleId = -1;
    protected View contentView;
    protected boolean loaded = false;
    protected HomePageBaseFragment homePageFragment;
    protected HomePageTabFactory presenter;
    protected Context context;
    protected Activity activity;

    public BaseRoleCardFragment(Context context) {
        super(context);
    }

    /**
     * getLayoutId runs inside the superclass constructor, before any subclass field initializers,
     * so it must not depend on subclass state; context and activity are also still unset at that
     * point.
     */
    public BaseRoleCardFragment(Activity activity, Context context, int cardType, int mode) {
        super(context);
        this.cardType = cardType;
        this.mode = mode;
        int layoutId = getLayoutId();
        this.context = context;
        this.activity = activity;

        // Inflated with no parent and added as the only child, so contentView fills this
        // FrameLayout.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        addView(contentView);
        refreshIfReady();

    }

    //返回角色id对应的map，默认为null
    public Map<Long, RoleCardData> getRoleMap() {
        return null;
    }

    /**
     * Must return a valid layout resource, because the four-argument constructor inflates it at
     * once.
     */
    protected abstract int getLayoutId();

    protected abstract void refreshContent();

    /**
     * Keeps refreshContent from running before homePageFragment has been assigned.
     */
    private void refreshIfReady() {
        if (homePageFragment != null) {
            refreshContent();
        }
    }
}
