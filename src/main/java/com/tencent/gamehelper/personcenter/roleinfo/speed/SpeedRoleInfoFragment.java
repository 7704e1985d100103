/*
 * Shows the role-card tab of a person home page as a list with one header empty view and at most
 * one row, the role card. onCreateView builds the views. onViewCreated then calls
 * updateRefreshState, which fills the content when the home page has a role model and otherwise
 * shows an unbound-account prompt. bindRoleCard rebuilds the single adapter row from the home
 * page's list item at the tab position passed in the arguments. Pull to refresh goes through
 * applySkin, which after a delay asks the home page's RoleInfoPresenter, when there is one, to
 * refresh.
 */
package com.tencent.gamehelper.personcenter.roleinfo.speed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.entity.PlaceholderEntity;
import com.tencent.gamehelper.personcenter.battle.base.BaseBattleEmptyView;
import com.tencent.gamehelper.personcenter.battle.base.BaseBattleTabFragment;
import com.tencent.gamehelper.personcenter.battle.base.BattleTabPresenter;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.BattleListInfo;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.presenter.RoleInfoPresenter;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;
import com.tencent.gamehelper.ui.rolecard.RoleCardCallback;
import com.tencent.gamehelper.ui.rolecard.SpeedRoleCardFullView;
import com.tencent.skin.SkinSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedRoleInfoFragment extends HomePageBaseFragment {

    private static final String TAG = BaseBattleTabFragment.class.getSimpleName();

    protected ListView listView;

    protected SkinSwipeRefreshLayout refreshLayout;

    /**
     * Created in onCreate, before onCreateView hands it to the list, so refreshData and
     * refreshContent can always notify it.
     */
    private RoleInfoAdapter adapter;

    private InfoStatePanel tipsController;

    private View frameView;

    private LinearLayout tipsFrame;

    private BaseBattleEmptyView emptyView;

    private View announcementView;

    /**
     * One card view is reused for every getView call. bindRoleCard creates it lazily and replaces
     * it when its game id no longer matches.
     */
    private BaseRoleCardView roleCardView = null;

    /**
     * Set in initViews only when the home page's presenter is a RoleInfoPresenter; while it is
     * null, a pull to refresh just stops the spinner.
     */
    private RoleInfoPresenter roleInfoCallback = null;

    /**
     * Read from the speed_role_tab_position argument on each bind; stays 0 when there are no
     * arguments.
     */
    private int tabPosition = 0;

    private int roleFlag = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        adapter = new RoleInfoAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        View view = inflater.inflate(AppResources.LayoutIds.fragment_role_info_layout_speed, container, false);
        initViews(view);
        refreshLayout.setSkinEnabled(true);
        return view;
    }

    @Override
    public void refreshData() {
        // The null checks let this run before the views exist, for example when
        // SpeedPersonTabView.selectDefaultTab calls it early.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // True only when the home page presenter is a BattleTabPresenter that reports it has
        // loaded; any null along the way gives false.
        boolean show = getHomePageFragment() != null && getHomePageFragment().getPresenter() != null
                && getHomePageFragment().getPresenter() instanceof BattleTabPresenter ? ((BattleTabPresenter) getHomePageFragment().getPresenter()).isLoaded() : false;
        updateRefreshState(show);
    }

    private void initViews(View view) {
        frameView = view.findViewById(AppResources.ViewIds.frame);
        announcementView = view.findViewById(AppResources.ViewIds.announcement);
        announcementView.setVisibility(View.GONE);
        refreshLayout = view.findViewById(AppResources.ViewIds.refresh_layout);

        refreshLayout.setOnRefreshListener(refreshListener);
        listView = view.findViewById(AppResources.ViewIds.list_view);
        emptyView = new BaseBattleEmptyView(getActivity());
        // The header is added before setAdapter. It stays in the list even when the adapter has no
        // rows, and it carries the unbound prompt.
        listView.addHeaderView(emptyView);
        listView.setAdapter(adapter);

        // role info
        if (getHomePageFragment() != null && getHomePageFragment().getPresenter() instanceof RoleInfoPresenter) {
            roleInfoCallback = (RoleInfoPresenter) getHomePageFragment().getPresenter();
        }

        tipsFrame = (LinearLayout) view.findViewById(AppResources.ViewIds.tips_frame);
        tipsController = new InfoStatePanel(getActivity(), tipsFrame, frameView);
        // The panel shows loading until refreshContent, showUnboundState or dispatchEvent switches
        // it to content or empty.
        tipsController.showLoading();

        // onRoleSwitched is inherited and is reached only when the home page has page info.
        if (getHomePageFragment() != null && getHomePageFragment().getHomePageInfo() != null) {
            onRoleSwitched(getHomePageFragment().getHomePageInfo().currentRole);
        }
    }

    /** The home page this tab belongs to: the parent page, or this page when it has none. */
    public HomePageBaseFragment getHomePageFragment() {
        return hasParent() ? getParentHomePage() : this;
    }

    @Override
    public HomePageCallback getCallback() {
        return null;
    }

    @Override
    public SlideOffsetListener getSlideListener() {
        return null;
    }

    void updateRefreshState(boolean show) {
        if (getHomePageFragment() == null || isDestroyedOrFinishing()) {
            return;
        }

        // Which branch runs depends only on whether the home page has a role model.
        RoleModel role = getRoleModel2();
        if (role != null) {
            refreshContent();
            refreshLayout.setEnabled(true);
        } else {
            showUnboundState();
        }
        // Stops the spinner in both branches.
        refreshLayout.setRefreshing(false);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Delegates to applySkin, which defers the actual refresh by 300 ms on the UI thread.
            applySkin();
        }
    };

    private void loadEmptyTips() {
        JSONObject empty = null;
        if (getArguments() != null) {
            try {
                // TAB_PARAM, when present, is a JSON string whose "empty" object configures the
                // empty panel. Malformed JSON is printed, and the code falls through to the
                // default text.
                String tabParam = getArguments().getString("TAB_PARAM");
                if (!TextUtils.isEmpty(tabParam)) {
                    JSONObject tabConfig = new JSONObject(tabParam);
                    empty = tabConfig.optJSONObject("empty");
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        if (empty != null) {
            tipsController.showEmptyFromJson(empty, false);
        } else {
            int tips = AppResources.StringIds.nothing_to_see;
            tipsController.showEmpty(GameEnv.getInstance().getContext().getString(tips));
        }
    }

    private RoleModel getRoleModel2() {
        HomePageBaseFragment parentFragment = getHomePageFragment();
        RoleModel role = null;
        if (parentFragment != null) {
            role = parentFragment.getRoleModel();
        }
        return role;
    }

    private boolean hasRoleCard() {
        RoleModel role = getRoleModel2();
        // A role counts as having a card only when its roleCardJSon is non-empty; this also
        // decides whether the adapter has a row.
        return role != null && !TextUtils.isEmpty(role.roleCardJSon);
    }

    private void refreshContent() {
        RoleModel role = getRoleModel2();
        if (!hasRoleCard()) {
            loadEmptyTips();

            // With no card, the role name on the shared model is cleared before the home page
            // callback below sees the role.
            if (role != null)
                role.f_roleName = "";
        } else {
            tipsController.showContent();
            adapter.notifyDataSetChanged();
        }
        // The callback comes from the home page. When there is no parent page, this fragment's own
        // getCallback returns null, so nothing is notified.
        if (role != null) {
            HomePageBaseFragment parentFragment = getHomePageFragment();
            if (parentFragment != null) {
                HomePageCallback callback = parentFragment.getCallback();
                if (callback != null) {
                    callback.onRoleStateChanged(role, false);
                }
            }
        }
    }

    private class RoleInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // At most one row, the role card. For example, an empty roleCardJSon gives 0 rows, and
            // only the header shows.
            return hasRoleCard() ? 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored; the same roleCardView instance is rebound and returned on
            // each call.
            bindRoleCard();
            return roleCardView;
        }
    }

    @Override
    public void onClick(View v) {

    }

    // 角色名片
    private void bindRoleCard() {
        // gameId falls back to 0 only when there is no home page.
        int gameId = getHomePageFragment() != null ? getHomePageFragment().getHomePageInfo().gameId : 0;
        if (roleCardView == null) {
            roleCardView = new SpeedRoleCardFullView(getContext(), gameId);
        }

        HomePageBaseFragment parent = getHomePageFragment();
        // The touch-listener hookup below needs the full speed card view; for any other card,
        // binding stops here.
        if (parent == null || !(roleCardView instanceof SpeedRoleCardFullView)) {
            return;
        }
        parent.setTouchListener((View.OnTouchListener) (SpeedRoleCardFullView) roleCardView);

        roleFlag = parent.getHomePageInfo() != null ? parent.getHomePageInfo().roleFlag : 0;
        // True when viewers are looking at their own page.
        boolean isViewLoad = ensureLoad();
        HomePageInfo homePageInfo = parent.getHomePageInfo();
        boolean isVestRole = homePageInfo == null ? false : homePageInfo.pageType == HomePageBaseFragment.HomePageType.VESTROLE;

        Bundle bundle = getArguments();
        if (bundle != null) {
            tabPosition = bundle.getInt("speed_role_tab_position", 0);
        }

        List itemList = new ArrayList<>();
        // The home page's item at tabPosition must be a BattleListInfo. Its items list, when
        // non-null, replaces the empty default.
        BattleListInfo backInfo = (BattleListInfo) getHomePageFragment().getItemAt(tabPosition);
        if (backInfo.items != null) {
            itemList = backInfo.items;
        }

        // A card built for another game id is swapped for one made by BaseRoleCardView.create with
        // the current role flag.
        if (roleCardView.getGameId() != gameId) {
            roleCardView = BaseRoleCardView.create(roleFlag, gameId, getContext());
        }

        roleCardView.setSelf(isViewLoad);
        if (backInfo.data instanceof RoleModel) {
            roleCardView.setRoleModel((RoleModel) backInfo.data);
        }
        roleCardView.setHomePageFragment(parent);
        roleCardView.setPresenter(roleInfoCallback);
        roleCardView.setVestRole(isVestRole);
        roleCardView.setRoleCardCallback((RoleCardCallback) roleInfoCallback);

        List<Object> snsSummaryList = new ArrayList<>();
        // Index 0 is skipped and the rest become summaries. With 3 items, entries 1 and 2 are
        // copied, a PlaceholderEntity is added on one's own non-vest page, and bindData still
        // receives a count of 3.
        for (int i = 1; i < itemList.size(); i++) {
            snsSummaryList.add(itemList.get(i));
        }

        if (isViewLoad && !isVestRole) {
            snsSummaryList.add(new PlaceholderEntity());
        }

        // With no items, the card keeps its earlier data, and only the refresh below runs.
        if (itemList.size() > 0) {
            String roleName = parent.getRoleName();
            roleCardView.bindData(roleName, roleFlag, itemList.size(), 0, snsSummaryList);
        }

        roleCardView.setTag(null);
        roleCardView.onRefresh();
    }

    @Override
    public void dispatchEvent(Object object) {
        super.dispatchEvent(object);
        HomePageBaseFragment parent = getHomePageFragment();
        // Any event that arrives while the home page has a role model hides the unbound header and
        // shows the content.
        if (parent != null && parent.getRoleModel() != null) {
            tipsController.showContent();
            emptyView.hide();
        }
    }

    /**
     * 是否是自己的主页
     */
    protected boolean ensureLoad() {
        HomePageInfo pageInfo = getHomePageFragment().getHomePageInfo();
        // Counts as one's own page when the page's user id equals the viewer id; missing page info
        // counts as someone else's page.
        return pageInfo != null && pageInfo.userId == pageInfo.viewerId;
    }

    protected void applySkin() {
        // Runs 300 ms later on the UI thread. Without a RoleInfoPresenter, the spinner is stopped
        // so it does not keep spinning.
        ThreadPool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (roleInfoCallback != null) {
                    roleInfoCallback.refresh();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 300);
    }

    private void showUnboundState() {
        tipsController.showContent();
        emptyView.show();
        // One's own page gets a bind button that opens account management; another user's page
        // gets different text and no button.
        if (ensureLoad()) {
            emptyView.setTips("你还没有绑定帐号\n暂无数据~");
            emptyView.setButton("绑定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAccountManage();
                }
            });
        } else {
            emptyView.setTips("TA还没有绑定帐号\n暂无数据~");
            emptyView.hideButton();
        }
        // Pull to refresh stays off until updateRefreshState finds a role and enables it again.
        refreshLayout.setEnabled(false);
    }
}
