package com.tencent.gamehelper.personcenter.battle.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleInfoScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.view.HomePageRefreshLayout;

import org.json.JSONObject;

/**
 * A role/battle tab of a home page: a pull-to-refresh list (createAdapter) under an empty view.
 * It loads the shown role's info (/game/roleinfo) and hands the reply to refreshRoleList; an
 * empty keyword means there is no role to show. The page's presenter is the parent home page's.
 */
public abstract class BaseBattleTabFragment extends HomePageBaseFragment {

    protected ArrayAdapter adapter;
    protected HomePageRefreshLayout refreshLayout;
    protected ListView listView;
    protected BaseBattleEmptyView emptyView;

    public abstract ArrayAdapter createAdapter();

    /**
     * @param keyword the role info reply as JSON text, or "" when there is none
     * @param isRefresh true for a pull-to-refresh or first load
     */
    protected abstract void refreshRoleList(String keyword, boolean isRefresh);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        refreshLayout = new HomePageRefreshLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        emptyView = new BaseBattleEmptyView(inflater.getContext());
        emptyView.hide();
        listView.addHeaderView(emptyView);
        refreshLayout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return refreshLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HomePageBaseFragment parent = getHomePageFragment();
        if (parent != null && parent != this) {
            presenter = parent.getPresenter();
        }
        adapter = createAdapter();
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRoleInfo(currentRoleId(), true);
            }
        });
        loadRoleInfo(currentRoleId(), true);
    }

    /** The home page this tab belongs to: the parent page, or this fragment on its own. */
    public HomePageBaseFragment getHomePageFragment() {
        return hasParent() ? getParentHomePage() : this;
    }

    private HomePageInfo pageInfo() {
        HomePageBaseFragment page = getHomePageFragment();
        return page != null ? page.getHomePageInfo() : getHomePageInfo();
    }

    private long currentRoleId() {
        HomePageBaseFragment page = getHomePageFragment();
        RoleModel role = page != null ? page.getRoleModel() : null;
        return role != null ? role.f_roleId : pageInfo().roleId;
    }

    public boolean isSelfPage() {
        HomePageInfo info = pageInfo();
        return info.toUserId != 0 && info.toUserId == info.selfUserId;
    }

    /** Shows another role of the page's game (the area/server switch on the card). */
    public void switchArea(long roleId, long areaId) {
        loadRoleInfo(roleId, false);
    }

    @Override
    public void refreshData() {
        loadRoleInfo(currentRoleId(), true);
    }

    protected void loadRoleInfo(long roleId, final boolean isRefresh) {
        if (roleId == 0) {
            refreshRoleList("", isRefresh);
            return;
        }
        RoleInfoScene scene = new RoleInfoScene(pageInfo().gameId, roleId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, final JSONObject response, Object reqData) {
                final boolean loaded = errType == 0 && errCode == 0 && response != null;
                final String keyword = loaded ? response.toString() : "";
                final String failTips = errMsg != null ? errMsg : "";
                if (getActivity() == null || isDestroyedOrFinishing()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null) {
                            emptyView.hide();
                            if (!loaded) {
                                refreshLayout.finishRefresh();
                                emptyView.show();
                                emptyView.setTips(failTips);
                                emptyView.hideButton();
                                return;
                            }
                            refreshRoleList(keyword, isRefresh);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    public BaseBattleEmptyView getEmptyView() {
        return emptyView;
    }

    /** No role to show: own page asks to bind one, others just say there is none. */
    protected void showEmptyView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshLayout.finishRefresh();
        emptyView.show();
        emptyView.setTips(isSelfPage() ? "你还没有绑定角色" : "TA还没有绑定角色");
        emptyView.hideButton();
    }

    @Override
    public HomePageCallback getCallback() {
        HomePageBaseFragment page = getHomePageFragment();
        return page != null && page != this ? page.getCallback() : null;
    }

    @Override
    public SlideOffsetListener getSlideListener() {
        return null;
    }

    @Override
    public void onClick(View v) {
    }

    /** The tab as the user sees it, for sharing; null before its views exist. */
    public Bitmap getShareBitmap() {
        return listView == null ? null : drawViews(listView);
    }

    /** Draws the views one below the other on white; views with no size are left out. */
    public static Bitmap drawViews(View... views) {
        int width = 0;
        int height = 0;
        for (View view : views) {
            if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                width = Math.max(width, view.getWidth());
                height += view.getHeight();
            }
        }
        if (width == 0 || height == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View view : views) {
            if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                view.draw(canvas);
                canvas.translate(0, view.getHeight());
            }
        }
        return bitmap;
    }
}
