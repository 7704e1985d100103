/*
 * Shows a set of role cards in a horizontally paged, scaled pager with a dot indicator, using the
 * role list held by the presenter. refreshContent resets the per-refresh flags and the view cache,
 * refreshIfReady rebuilds the pager and its adapters, and updateCards then picks a layout from the
 * mode and the role count. decorateRoleList pads short lists with placeholder entries before
 * RoleCardPagerAdapter builds or reuses one view per entry. Taps are recognised by the pager's
 * touch listener from state that each card's own listener records first, and lead to account
 * management or to a role web page plus a statistics report.
 */
package com.tencent.gamehelper.ui.personhomepage.view.commonview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.adapter.CyclePagerAdapter;
import com.tencent.gamehelper.ui.personhomepage.entity.RoleCardTouchInfo;
import com.tencent.gamehelper.ui.personhomepage.entity.RoleCardData;
import com.tencent.gamehelper.ui.personhomepage.view.ScaleViewPager;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;
import com.tencent.gamehelper.ui.rolecard.RoleCardCallback;
import com.tencent.gamehelper.utils.RoleWebLauncher;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonRoleCardFragment extends BaseRoleCardFragment {

    private ScaleViewPager rolePager;
    private CirclePageIndicator pageIndicator;
    /**
     * Role id to card data; cleared on every refresh, read when a card view is built or reused so
     * its cardJson can take the place of the model's own JSON, and exposed through getRoleMap.
     */
    private Map<Long, RoleCardData> roleInfoMap = new HashMap<>();
    private RoleCardPagerAdapter cardAdapter;
    private CyclePagerAdapter cyclePagerAdapter;
    /**
     * Views keyed by adapter position; instantiateItem looks them up by position modulo the entry
     * count and reuses one only while it has no parent.
     */
    private SparseArray<View> cachedViews = new SparseArray<>();
    /**
     * Shared between each card's own touch listener, which records the touched view, its position
     * and whether it is an add-role entry, and cardTouchListener, which acts on that record.
     */
    private RoleCardTouchInfo touchState = new RoleCardTouchInfo();
    /**
     * Set by the first instantiateItem after a refresh; destroyItem caches views only while it is
     * true.
     */
    private boolean instantiating;
    private boolean addRoleMode;
    // 角色列表是否已补充过装饰卡片
    private boolean decorated;
    private RoleCardCallback roleCardView;
    /**
     * Last page reported as selected, compared against touchState.position so that only a tap on
     * the centred card acts.
     */
    private int currentPosition = 0;
    /**
     * Memoised result of getCardWidth; zero means not yet computed.
     */
    private float cardWidth = 0;
    // 是否应该只有一张卡片
    private boolean singleCard;


    public CommonRoleCardFragment(Activity activity, Context context, int mode, int roleId) {
        super(activity, context, mode, roleId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_role_card_fragment_layout;
    }

    /**
     * Runs the whole rebuild: clear flags and cache, choose the mode, recreate the pager wiring,
     * then fill it with cards.
     */
    @Override
    protected void refreshContent() {
        // instantiateItem sets this flag, and this method clears it, so a new refresh always
        // rebuilds the pager.
        instantiating = false;
        decorated = false;
        cachedViews.clear();
        // Add-role mode is chosen only when roleId equals lastRoleId; it changes which
        // placeholders are appended, which web page a click opens and which statistic is reported.
        if (roleId == lastRoleId) {
            addRoleMode = true;
        } else {
            addRoleMode = false;
        }
        // Must run before updateCards, which uses the pager, both adapters and the indicator that
        // refreshIfReady assigns.
        refreshIfReady();
        updateCards();
    }

    private void refreshIfReady() {
        roleInfoMap.clear();
        rolePager = (ScaleViewPager) contentView.findViewById(R.id.role_card_viewpager);
        // Needs rolePager, assigned on the line above.
        updatePagerHeight();
        cardAdapter = new RoleCardPagerAdapter();
        // The pager is given the wrapper, not cardAdapter itself, so every data change is also
        // announced on cyclePagerAdapter.
        cyclePagerAdapter = new CyclePagerAdapter(cardAdapter);
        rolePager.setAdapter(cyclePagerAdapter);
        rolePager.setOnTouchListener(cardTouchListener);
        pageIndicator = (CirclePageIndicator) contentView.findViewById(R.id.home_page_header_indicator);
        int pLeft = DisplayUtil.dpToPx(context, 10.0f);
        int pTop = DisplayUtil.dpToPx(context, 10.0f);
        int pBottom = DisplayUtil.dpToPx(context, 10.0f);
        pageIndicator.setPadding(pLeft, pTop, pLeft, pBottom);
        // Page changes are observed through the indicator, which updateCards later binds to the
        // pager with setViewPager.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                CommonRoleCardFragment.this.currentPosition = position;
                presenter.setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void updateCards() {
        List<Role> roles = presenter.getRoles();
        // With no roles in add-role mode the list becomes one isNoRole placeholder with paging off
        // and the indicator gone; this branch neither reloads roles nor calls onRolesDisplayed.
        if (addRoleMode) {
            if (roles.size() <=0) {
                // 没有得到其它角色, 需要处于添加角色模式
                RoleModel role = new RoleModel();
                role.isNoRole = true;
                roles.clear();
                roles.add(role);
                presenter.setRoles(roles);
                rolePager.setPagingEnabled(false);
                rolePager.setPadding(0, 0, 0, 0);
                cardAdapter.setRoles(roles, 5);
                cyclePagerAdapter.notifyDataSetChanged();
                pageIndicator.setVisibility(View.GONE);
            } else {
                rolePager.setPagingEnabled(true);
                pageIndicator.setViewPager(rolePager);
                // When loaded, the pager switches to single-card mode with a fixed background and
                // a hidden indicator, though paging stays enabled.
                if (loaded) {
                    rolePager.setBackgroundColor(GameEnv.getInstance().getContext().getResources().getColor(R.color.role_attr_fragment_bg_color));
                    singleCard = true;
                    rolePager.setSingleCardMode(true);
                    rolePager.setOffscreenPageLimit(1);
                    pageIndicator.setVisibility(View.GONE);
                } else {
                    pageIndicator.setVisibility(View.VISIBLE);
                }
                refreshWithRoles();
                presenter.onRolesDisplayed();
            }
        } else {
            rolePager.setPagingEnabled(true);
            pageIndicator.setViewPager(rolePager);
            // Zero or one role gives a single fixed card; INVISIBLE, unlike GONE, keeps the
            // indicator's space in the layout.
            if (roles.size() <= 1) {
                singleCard = true;
                rolePager.setPagingEnabled(false);
                rolePager.setSingleCardMode(true);
                rolePager.setOffscreenPageLimit(1);
                pageIndicator.setVisibility(View.INVISIBLE);
            } else {
                pageIndicator.setVisibility(View.VISIBLE);
            }
            refreshWithoutRoles();
            presenter.onRolesDisplayed();
        }
    }

    private void refreshWithRoles() {
        // 有其它角色, 需要展示角色信息
        presenter.loadRolesForAddMode();
        refreshCardsOnUi();
    }

    private void refreshWithoutRoles() {
        // 非添加角色模式下刷新角色卡片
        presenter.loadRolesForViewMode();
        refreshCardsOnUi();
    }

    /**
     * Does nothing until both the adapter and the activity exist.
     */
    private void refreshCardsOnUi() {
        if (cardAdapter == null || activity == null) {
            return;
        }
        // The adapter and view updates go through runOnUiThread so they happen on the main thread
        // whichever thread calls this.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Padding happens once per refresh; without the flag each call would append
                // further placeholders to the presenter's list.
                if (!decorated) {
                    decorateRoleList();
                }
                List<Role> roles = presenter.getRoles();
                cardAdapter.setRoles(roles, 5);
                cyclePagerAdapter.notifyDataSetChanged();
                int roleSize = roles.size();
                if (roleSize <= 1) {
                    pageIndicator.setVisibility(View.GONE);
                } else if (roleSize > 1) {
                    // Starts at the largest multiple of the entry count not above 20000, so the
                    // first entry is shown; for 3 entries that is 6666 * 3 = 19998, for 4 it is
                    // 5000 * 4 = 20000.
                    int startIndex = (20000 / roleSize) * roleSize;
                    rolePager.setCurrentItem(startIndex);
                    pageIndicator.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Pads the presenter's list in place and writes it back with setRoles; the casts require every
     * entry to be a RoleModel, and setDuplicated tells the cyclic adapter whether the list repeats
     * itself.
     */
    private void decorateRoleList() {
        decorated = true;
        List<Role> roleList = presenter.getRoles();
        // When loaded, a single role gets two decoration entries after it, unless its last entry
        // is already one.
        if (loaded && roleList.size() == 1) {
            RoleModel lastRole = (RoleModel) roleList.get(roleList.size() - 1);
            if (!lastRole.isDecorcated) {
                RoleModel item = new RoleModel();
                item.isDecorcated = true;
                roleList.add(item);
                RoleModel item1 = new RoleModel();
                item1.isDecorcated = true;
                roleList.add(item1);
                cyclePagerAdapter.setDuplicated(false);
            }
            presenter.setRoles(roleList);

        } else if (!addRoleMode) {
            // Two roles [A, B] become [A, B, A, B] and are marked as duplicated.
            if (roleList.size() == 2) {
                Role role1 = roleList.get(0);
                Role role2 = roleList.get(1);
                roleList.add(role1);
                roleList.add(role2);
                cyclePagerAdapter.setDuplicated(true);
            } else if (roleList.size() == 1) {
                RoleModel lastRole = (RoleModel) roleList.get(roleList.size() - 1);
                if (!lastRole.isDecorcated) {
                    RoleModel item = new RoleModel();
                    item.isDecorcated = true;
                    roleList.add(item);
                    RoleModel item1 = new RoleModel();
                    item1.isDecorcated = true;
                    roleList.add(item1);
                    cyclePagerAdapter.setDuplicated(false);
                }
            } else {
                cyclePagerAdapter.setDuplicated(false);
            }
            presenter.setRoles(roleList);
        } else {
            // In add-role mode a trailing isAddRole entry means the list was already padded; one
            // role [A] becomes [A, add, A, add] marked duplicated, and two or more roles get one
            // add entry at the end.
            RoleModel lastRole = (RoleModel) roleList.get(roleList.size() - 1);
            if (lastRole.isAddRole) {
                // 已装饰, 什么都不用做
            } else {
                if (roleList.size() == 1) {
                    Role role1 = roleList.get(0);
                    RoleModel role2 = new RoleModel();
                    role2.isAddRole = true;
                    roleList.add(role2);
                    roleList.add(role1);
                    RoleModel lastRole1 = new RoleModel();
                    lastRole1.isAddRole = true;
                    roleList.add(lastRole1);
                    cyclePagerAdapter.setDuplicated(true);
                } else if (roleList.size() > 1) {
                    RoleModel lastRole1 = new RoleModel();
                    lastRole1.isAddRole = true;
                    roleList.add(lastRole1);
                    cyclePagerAdapter.setDuplicated(false);
                }
                presenter.setRoles(roleList);
            }
        }
    }


    /**
     * Keeps its own copy of the entries; viewType is handed to BaseRoleCardView.create for each
     * real role card.
     */
    class RoleCardPagerAdapter extends PagerAdapter {
        private List<Role> roles = new ArrayList<>();
        private int viewType;

        /**
         * Null or empty input is ignored, so the previous entries and viewType stay in place.
         */
        void setRoles(List<Role> roles, int viewType) {
            if (roles == null || roles.size() <= 0) {
                return;
            }
            this.roles.clear();
            this.roles.addAll(roles);
            this.viewType = viewType;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return null == roles ? 0 : roles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View instance = null;
            instantiating = true;
            View view = cachedViews.get(position % roles.size());
            if (null == view || null != view.getParent()) {
                if (roles.size() > position) {
                    RoleModel model = (RoleModel) roles.get(position);
                    if (model.isAddRole) {
                        instance = createAddRoleView(container, position);
                    } else if (model.isNoRole) {
                        instance = createNoRoleView(container, position);
                    } else if (model.isDecorcated) {
                        instance = createDecorateView(container, position);
                    } else {
                        instance = createRoleCardView(model, container, position);
                    }
                }
            } else {
                if (view instanceof BaseRoleCardView) {
                    BaseRoleCardView cardView = (BaseRoleCardView) view;
                    cardView.reset();
                    cardView.onRefresh();
                    String recommendedRoles = cardView.getRoleId();
                    RoleCardData info = roleInfoMap.get(JsonUtil.parseLong(recommendedRoles));
                    if (null != info && !TextUtils.isEmpty(info.cardJson)) {
                        cardView.setCardJson(info.cardJson);
                    }
                }
                instance = view;
                container.addView(instance, 0);
            }
            return instance;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (instantiating) {
                View cachedView = (View) object;
                cachedViews.put(position, cachedView);
            }
            if (object instanceof LinearLayout) {
                container.removeView((LinearLayout) object);
            } else if (object instanceof BaseRoleCardView) {
                container.removeView((BaseRoleCardView) object);
            } else if (object instanceof RelativeLayout) {
                container.removeView((RelativeLayout) object);
            }
        }

        /**
         * Builds the add-role entry: registered as a scaled pager view, added, cached, hidden when
         * loaded, with its background sized to the card area height.
         */
        private View createAddRoleView(final ViewGroup container, final int position) {
            View instance = LayoutInflater.from(context).inflate(R.layout.home_page_add_role_layout, container, false);
            rolePager.addScaleView(instance);
            container.addView(instance, 0);
            cachedViews.put(position, instance);
            instance.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchState.view = v;
                    // In a duplicated list such as [A, add, A, add], positions 1 and 3 both record
                    // position 1, and positions 0 and 2 both record 0.
                    if (cyclePagerAdapter.isDuplicated()) {
                        touchState.position = position % 2;
                    } else {
                        touchState.position = position;
                    }
                    touchState.isAddRole = true;
                    // Returning false lets the same event continue to the pager's own listener,
                    // which reads the state just recorded.
                    return false;
                }
            });
            if (loaded) {
                instance.setVisibility(View.INVISIBLE);
            } else {
                instance.setVisibility(View.VISIBLE);
            }
            View addRoleBg = instance.findViewById(R.id.home_page_common_add_role_bg);
            ViewGroup.LayoutParams params = addRoleBg.getLayoutParams();
            if (params != null) {
                params.height = (int) getCardAreaHeight();
                addRoleBg.setLayoutParams(params);
            }
            return instance;
        }

        /**
         * The placeholder shown when there is no role; its button opens account management
         * directly. Unlike other entries it is not registered as a scaled view.
         */
        private View createNoRoleView(ViewGroup container, int position) {

            View instance = LayoutInflater.from(context).inflate(R.layout.home_page_no_role_layout, container, false);
            instance.findViewById(R.id.binding_role_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAccountManage();
                }
            });
            container.addView(instance, 0);
            cachedViews.put(position, instance);
            return instance;
        }

        /**
         * Decoration entries only fill pages: transparent when loaded, a default background
         * otherwise, sized like the card area.
         */
        private View createDecorateView(ViewGroup container, int position) {
            View instance = LayoutInflater.from(context).inflate(R.layout.home_page_decorate_role_layout, container, false);
            cachedViews.put(position, instance);
            rolePager.addScaleView(instance);
            container.addView(instance, 0);
            View addRoleBg = instance.findViewById(R.id.background_view);
            if (loaded) {
                addRoleBg.setBackgroundResource(R.color.transparent);
            } else {
                addRoleBg.setBackgroundResource(R.drawable.default_add_role_bg);
            }
            ViewGroup.LayoutParams params = addRoleBg.getLayoutParams();
            if (params != null) {
                params.height = (int) getCardAreaHeight();
                addRoleBg.setLayoutParams(params);
            }
            return instance;
        }

        /**
         * The factory may return null, in which case instantiateItem returns null for this
         * position. roleNum counts the presenter's padded list, not only real roles.
         */
        private View createRoleCardView(RoleModel model, ViewGroup container, final int position) {
            BaseRoleCardView cardView = BaseRoleCardView.create(mode, viewType, context);
            if (cardView == null) {
                return null;
            }
            cardView.setRoleCardCallback(roleCardView);
            cardView.setRoleModel(model);
            cardView.setLoaded(loaded);
            cardView.setRoleId("" + model.f_roleId);
            cardView.setPresenter(presenter);
            cardView.setHomePageFragment(homePageFragment);
            cardView.setTag("" + model.f_roleId);
            RoleCardData info = roleInfoMap.get(model.f_roleId);
            if (null == info) {
                info = new RoleCardData();
                info.cardJson = model.roleCardJSon;
            }
            String recommendedRolesJson = info.cardJson;
            ArrayList<Object> friends = new ArrayList<>();
            List<Role> roles = presenter.getRoles();
            int roleNum = roles == null ? 0 : roles.size();
            // The model's JSON is used when roleInfoMap has an entry whose cardJson is empty; a
            // missing entry already copied the model's JSON above.
            if (!TextUtils.isEmpty(recommendedRolesJson)) {
                cardView.bindData(recommendedRolesJson, mode, roleNum, position, friends);
            } else {
                cardView.bindData(model.roleCardJSon, mode, roleNum, position, friends);
            }
            // Several entries scale with paging; a single entry is registered as static.
            if (this.roles.size() > 1) {
                rolePager.addScaleView(cardView);
            } else if (this.roles.size() == 1) {
                rolePager.addStaticView(cardView);
            }
            // Unless loaded or single-card, clicks are detected by cardTouchListener from the
            // recorded touch state; otherwise the card handles its own click.
            if (!loaded && !singleCard) {
                cardView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        touchState.view = v;
                        if (cyclePagerAdapter.isDuplicated()) {
                            touchState.position = position % 2;
                        } else {
                            touchState.position = position;
                        }
                        touchState.isAddRole = false;
                        return false;
                    }
                });
            } else {
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonRoleCardFragment.this.onRoleCardClick(v);
                    }
                });
            }
            container.addView(cardView, 0);
            cachedViews.put(position, cardView);
            return cardView;
        }
    }

    /**
     * Value is pager width minus both paddings, scaled by 424/560 and memoised; with a 1080 px
     * screen and 40 px paddings, 1000 * 424 / 560 ≈ 757.1. The difference is truncated to int
     * before scaling.
     */
    private float getCardWidth() {
        if (cardWidth > 0) {
            return cardWidth;
        } else {
            float roleGap = context.getResources().getDimension(R.dimen.common_role_card_viewpager_padding_left);
            float rolePagerPadingRight = context.getResources().getDimension(R.dimen.common_role_card_viewpager_padding_right);
            float cardHeight = (int) (context.getResources().getDisplayMetrics().widthPixels - roleGap - rolePagerPadingRight) * 424 * 1.0f / 560;
            cardWidth = cardHeight;
            return cardHeight;
        }
    }

    /**
     * Total card area is the description height, plus the getCardWidth value, plus the bottom area
     * height.
     */
    private float getCardAreaHeight() {
        float desc = GameEnv.getInstance().getContext().getResources().getDimension(R.dimen.home_page_common_desc_area_height);
        float bottom = GameEnv.getInstance().getContext().getResources().getDimension(R.dimen.home_page_common_bottom_area_height);
        float cardHeight = getCardWidth();
        return desc + cardHeight + bottom;
    }

    @Override
    public Map<Long, RoleCardData> getRoleMap() {
        return roleInfoMap;
    }

    /**
     * Pager height is the item margin plus the card area height, so the pager depends on
     * getCardWidth's result.
     */
    private void updatePagerHeight() {
        ViewGroup.LayoutParams layoutParams = rolePager.getLayoutParams();
        layoutParams.height = (int) (GameEnv.getInstance().getContext().getResources().getDimension(R.dimen.home_page_common_item_margin_height) + getCardAreaHeight());
        rolePager.setLayoutParams(layoutParams);
    }

    /**
     * Card listeners return false, so each event reaches this pager listener after touchState has
     * been set. It returns false as well, leaving swipes to the pager.
     */
    private View.OnTouchListener cardTouchListener = new View.OnTouchListener(){
        private int downX;
        private int downY;
        private int upX;
        private int upY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Down darkens the shadow of the last touched card and records the start point.
                case MotionEvent.ACTION_DOWN:
                    if (touchState.view != null) {
                        touchState.view.findViewById(R.id.shadow).setBackgroundResource(R.color.black_10);
                    }
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                    if (touchState.view != null) {
                        touchState.view.findViewById(R.id.shadow).setBackgroundResource(R.color.transparent);
                    }
                    upX = (int) event.getX();
                    upY = (int) event.getY();
                    // A tap means less than 50 px of travel on both axes: down (100, 200) and up
                    // (130, 220) differ by 30 and 20, so it counts; it acts only on the currently
                    // selected page.
                    if (Math.abs(upX - downX) < 50 && Math.abs(upY - downY) < 50) {
                        if (touchState.position == currentPosition) {
                            try {
                                if (touchState.isAddRole) {
                                    openAccountManage();
                                } else {
                                    onRoleCardClick(touchState.view);
                                }
                            } catch (Exception e) {
                                // Exceptions from opening a page are caught and printed, so the
                                // touch handling goes on.
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                // Cancel only clears the shadow; no click is performed.
                case MotionEvent.ACTION_CANCEL:
                    if (touchState.view != null) {
                        touchState.view.findViewById(R.id.shadow).setBackgroundResource(R.color.transparent);
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Opens account management for the current mode and reports the bind-role click.
     */
    private void openAccountManage() {
        AccountManageActivity2.start(context, mode);
        StatisticsReporter.reportBindRoleClick(mode);
    }

    /**
     * Non-card views keep an empty string, and new JSONObject("") throws JSONException, which is
     * caught, so nothing opens. Add-role mode opens the game role page; other modes pass the
     * career text from the card, if that view is a TextView, to the in-area page. A statistic is
     * reported only when the JSON has a "data" object, using its roleId.
     */
    private void onRoleCardClick(View v) {
        String rawData = "";
        if(v instanceof BaseRoleCardView) {
            rawData = ((BaseRoleCardView) v).getClickData();
        }

        try {
            JSONObject object = new JSONObject(rawData);
            if (addRoleMode) {
                RoleWebLauncher.launchGameRoleWebView(mode, object);
            } else {
                View view = v.findViewById(R.id.tgt_myrole_tv_career);
                String careerText = "";
                if (view != null) {
                    if (view instanceof TextView) {
                        careerText = ((TextView) view).getText().toString();
                    }
                }
                RoleWebLauncher.launchRoleWebViewInArea(object, careerText, mode);
            }
            if (null != object.optJSONObject("data")) {
                long cardRoleId = JsonUtil.optLong(object.optJSONObject("data"), "roleId");
                if (addRoleMode) {
                    StatisticsReporter.reportOwnRoleCardClick(mode, cardRoleId);
                } else {
                    StatisticsReporter.reportRoleCardClick(mode, cardRoleId, "" + roleId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
