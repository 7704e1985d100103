/*
 * Builds the header at the top of a person's home page. The constructor inflates the subclass's
 * layout and hands it to initViews, and the static create picks one of six subclasses from the
 * game id and from whether userId equals headerId. Page callbacks from the fragment arrive as
 * empty hooks that subclasses override; the defaults forward onInfoLoaded to setHomePageInfo and
 * onFlagChanged to updateAvatar. When touch interception is on, a touch goes to the children only
 * if it lands on a visible background, a real click listener or a clickable descendant, so touches
 * on empty parts return false.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.base.dialog.BottomDialog;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.RemarkActivity;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePagePresenter;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.utils.ClickTrapHelper;
import com.tencent.gamehelper.view.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头部页接口
 */
public abstract class BaseHomeHeaderView extends FrameLayout
        implements HomePageBaseFragment.ViewProvider, HomePageBaseFragment.HomePageCallback {

    /**
     * Holds the gameId given to the constructor; create chooses the subclass from the same value.
     */
    protected int headerType;
    protected long userId;
    /**
     * Holds the headerId argument; create compares it with userId to choose between the "my home"
     * and "friend home" subclasses.
     */
    protected long roleId;
    protected Context context;
    protected HomePagePresenter headerListener;
    protected HomePageBaseFragment fragment;
    protected boolean isMyHome;
    protected String roleName;

    /**
     * Off by default; only the game-id list and the gather-game branch in create turn it on.
     */
    private boolean touchInterceptEnabled = false;

    /**
     * The fields are assigned before inflation because initViews may read them, as
     * FriendHomeHeaderView does with isMyHome. getLayoutId and initViews run from this
     * constructor, so field initialisers declared in a subclass have not run yet when they are
     * called.
     */
    public BaseHomeHeaderView(Context context, int gameId, long userId, long headerId, boolean isMyInfo) {
        super(context);

        this.headerType = gameId;
        this.userId = userId;
        this.roleId = headerId;
        this.isMyHome = isMyInfo;
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's own layout attributes are not applied;
        // addView then gives it default FrameLayout params.
        View rootView = inflater.inflate(getLayoutId(), null);
        addView(rootView);
        initViews(rootView);
    }

    public abstract void initViews(View view);

    public abstract int getLayoutId();

    public int getHeaderType() {
        return headerType;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public void onTitle(String title) {
        // Kept for subclasses; the title text becomes roleName.
        roleName = title;
    }

    public void bindFragment(HomePageBaseFragment fragment) {
        // The fragment must be set before showMoreMenu or any subclass click that calls into it.
        // The two hooks run in a fixed order, bound and then ready, right after the assignment.
        this.fragment = fragment;
        onFragmentBound();
        onFragmentReady();
    }

    public void setHeaderListener(HomePagePresenter listener) {
        this.headerListener = listener;
    }

    public void onFragmentBound() {
    }

    public void onFragmentReady() {
    }

    public void applyTheme(Context context, int themeId) {
    }

    /** Applies the game's theme once the page has bound the header. */
    public void init(Context context, int gameId) {
        applyTheme(context, gameId);
    }

    public void setHomePageInfo(HomePageInfo info) {
    }

    public void setDividerVisibility(int position) {
    }

    public void setShareVisible(boolean visible) {
    }

    public void updateAvatar(boolean hideTitleView) {
    }

    public void updateAreaVisibility(int visibility) {

    }

    //////////////////////////////////////////////////////////
    ///////////// 作为事件分发父类需要处理的逻辑 //////////////
    //////////////////////////////////////////////////////////


    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onPanelStateChanged(SlidingUpPanelLayout.PanelState state) {

    }

    @Override
    public void onPanelSlide(View view, float offset) {

    }

    @Override
    public void onNetworkChanged(boolean enable) {

    }

    @Override
    public void setInfoLoaded(boolean loaded) {

    }

    @Override
    public void onInfoLoaded(HomePageInfo info) {
        // Default path only: FriendHomeHeaderView overrides this method and does not call through,
        // so its setHomePageInfo is never reached this way.
        setHomePageInfo(info);
    }

    /** The page's head flag changed: the small avatar in the title follows. */
    @Override
    public void onFlagChanged(boolean hasHead) {
        updateAvatar(hasHead);
    }

    @Override
    public void onRoleStateChanged(RoleModel roleModel, boolean isOnMainCenter) {

    }

    @Override
    public void onRoleSelected(RoleModel newRoleModel, int areaServerSelectorResource) {
    }

    @Override
    public void onToggle(boolean isMain) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    public void refresh() {
        // Re-runs the toggle hook with isMain false; the effect depends on the subclass override.
        onToggle(false);
    }



    /**
     * 创建HomePageHeader视图
     *
     * @param gameId 游戏Id
     * @param userId 用户Id
     */
    public static BaseHomeHeaderView create(Context context, int gameId, long userId, long headerId, boolean isMyInfo) {
        // For a game id in this fixed list, equal userId and headerId give SmobaMyHomeHeaderView
        // and otherwise SmobaFriendHomeHeaderView, both with interception on. For example, gameId
        // 10012 with userId 5 and headerId 5 yields the "my" variant. The choice ignores isMyInfo,
        // which is only passed through.
        if (gameId == 20001 ||
                gameId == 10034 ||
                gameId == 20004 ||
                gameId == 20005 ||
                gameId == 10035 ||
                gameId == 20006 ||
                gameId == 10014 ||
                gameId == 10036 ||
                gameId == 10013 ||
                gameId == 10012 ||
                gameId == 10020) {
            BaseHomeHeaderView headerView;
            if (userId == headerId)
                headerView = new SmobaMyHomeHeaderView(context, gameId, userId, headerId, isMyInfo);
            else
                headerView = new SmobaFriendHomeHeaderView(context, gameId, userId, headerId, isMyInfo);
            headerView.setTouchInterceptEnabled(true);
            return headerView;
        }
        else if(GameManager.getInstance().isGatherGame(gameId)) {
            BaseHomeHeaderView headerView;
            if (userId == headerId)
                headerView = new PhotoMyHomeHeaderView(context, gameId, userId, headerId, isMyInfo);
            else
                headerView = new PhotoFriendHomeHeaderView(context, gameId, userId, headerId, isMyInfo);
            headerView.setTouchInterceptEnabled(true);
            return headerView;
        }
        else {
            // Every other game falls back to MyHomeHeaderView or FriendHomeHeaderView with
            // interception left off, so all touches dispatch normally.
            BaseHomeHeaderView headerView;
            if (userId == headerId)
                headerView = new MyHomeHeaderView(context, gameId, userId, headerId, isMyInfo);
            else
                headerView = new FriendHomeHeaderView(context, gameId, userId, headerId, isMyInfo);
            return headerView;
        }
    }
    /********************************分发事件相关******************************************/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchInterceptEnabled) {
            return super.dispatchTouchEvent(ev);
        }

        // The hit test runs on every event. Returning false on ACTION_DOWN tells the parent this
        // view did not take the gesture, so the rest of that gesture is not delivered here.
        if (hitTestGroup(this, ev)) {
            return super.dispatchTouchEvent(ev);
        } else {
            return false;
        }
    }

    /**
     * 触点是否在可点击的View上
     */
    private boolean hitTestView(View view, MotionEvent ev) {
        // Only a visible, clickable view under the touch counts; an INVISIBLE or GONE view never
        // hits.
        boolean isInside = (view.getVisibility() == View.VISIBLE && isTouchInside(view, ev));

        if (isInside) {
            return view.isClickable();
        }
        return false;
    }

    /**
     * 触点是否在有背景、有点击监听或含有可点击子View的容器上
     */
    private boolean hitTestGroup(ViewGroup group, MotionEvent ev) {
        boolean hit = false;
        // A visible group under the touch hits at once if it has any background. Without one, a
        // real click listener makes it a hit. No listener, or only a ClickTrapListener, means the
        // group hits only if a child does; children are searched depth-first, with groups
        // recursing and plain views going through hitTestView.
        if (group.getVisibility() == View.VISIBLE && isTouchInside(group, ev)) {
            if (group.getBackground() != null) {
                hit = true;
            } else {
                View.OnClickListener listener = AppUtils.getOnClickListener(group);
                if (listener == null || listener instanceof ClickTrapHelper.ClickTrapListener) {
                    int childCount = group.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = group.getChildAt(i);
                        if (child instanceof ViewGroup ? hitTestGroup((ViewGroup) child, ev) : hitTestView(child, ev)) {
                            return true;
                        }
                    }
                    // After the children are searched, a listener-less group with no hit child
                    // reports a miss right away.
                    return false;
                }
                hit = true;
            }
        }
        return hit;
    }

    /**
     * 坐标是否在某个子视图上
     */
    private boolean isTouchInside(View view, MotionEvent ev) {
        // Raw coordinates are screen-absolute, matching getLocationOnScreen in getScreenRect, so
        // the test needs no parent offsets at any nesting depth.
        float x = ev.getRawX();
        float y = ev.getRawY();
        RectF rectF = getScreenRect(view);

        return rectF.contains(x, y);
    }

    public static RectF getScreenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // A 100x40 view at (20, 300) gives the rect (20,300)-(120,340). RectF.contains excludes
        // the right and bottom edges, so a touch at x = 120 is outside.
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * 点击事件是否拦截
     *
     * @param intercept
     */
    public void setTouchInterceptEnabled(boolean intercept) {
        touchInterceptEnabled = intercept;
    }
    /********************************分发事件相关******************************************/

    protected void showMoreMenu() {
        // Nothing happens without a bound fragment or loaded info, or when the page is the
        // viewer's own (userId equals selfUserId).
        if (fragment == null)
            return;
        final HomePageInfo info = fragment.getHomePageInfo();
        if (info == null)
            return;

        if (info.userId == info.selfUserId)
            return;

        JSONArray jsonArray = null;
        // If menuJson does not parse, jsonArray stays null and showMoreMenuDialog returns without
        // showing anything.
        try {
            jsonArray = new JSONArray(info.menuJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showMoreMenuDialog(context, jsonArray, info.selfUserId, info.userId, info.altUserId,
                new BottomDialog.OnItemClickListener() {
                    @Override public void onSelect(int position) {
                        // The value passed back is the item's type key from the JSON, not its row
                        // index. The cases match types 1 to 4: remark, blacklist, delete friend
                        // and report; any other type only closes the dialog.
                        switch (position) {
                            case 1:
                                RemarkActivity.startRemarkForUser(context, info.userId);
                                //统计
                                StatisticsReporter.reportEvent(560, 22803);
                                break;
                            case 2:
                                fragment.updateUserInfo(info.userId, "加入黑名单");//加入黑名单
                                StatisticsReporter.reportEvent(560, 22802);
                                break;
                            case 3:
                                fragment.syncUserInfo(info.userId, "正在删除好友");
                                break;
                            case 4:
                                // The statistic is reported either way, but the report screen
                                // opens only if a cached contact for the user exists.
                                AppContact appContact = AppContactManager.getInstance().getAppContact(info.userId);
                                StatisticsReporter.reportEvent(560, 22801);
                                if (appContact != null) {
                                    ReportActivity.start(context, "" + info.userId, 2, appContact.f_nickname);
                                }
                                break;
                        }
                    }
                });
    }


    /**
     * 显示更多操作菜单
     *
     * @param onItemClickListener 事件监听者
     */
    private static void showMoreMenuDialog(final Context context,
                                           JSONArray jsonArray,
                                           long currentUsrId,
                                           long userId,
                                           long altUserId,
                                           final BottomDialog.OnItemClickListener onItemClickListener) {
        if (jsonArray == null)
            return;

        final BottomDialog dialog = new BottomDialog(context);
        List<BottomDialog.Item> moreList = new ArrayList<>();
        // The friendship is looked up for userId first, then for altUserId; the result decides
        // which items are dropped.
        AppFriendShip shipOY = AppFriendShipManager.getInstance().getShip(userId, currentUsrId);
        if (shipOY == null) {
            shipOY = AppFriendShipManager.getInstance().getShip(altUserId, currentUsrId);
        }
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            if (jsonObject == null)
                continue;

            final BottomDialog.Item item = new BottomDialog.Item();
            Iterator<String> iterator = jsonObject.keys();
            // Only the first key of each object is read: its name becomes the type and its value
            // the label, so {"3":"Delete"} gives type 3 with text "Delete". An empty object adds
            // nothing.
            if (iterator.hasNext()) {
                String type = iterator.next();
                item.type = JsonUtil.toInt(type);
                // Type 2 is dropped when f_type is 2. Type 3 is dropped when there is no
                // friendship or f_type is 1 or 2, so with f_type 0 both items stay.
                if ((item.type == 2 && shipOY != null && shipOY.f_type == 2) ||
                        (item.type == 3 && (shipOY == null || shipOY.f_type == 1 || shipOY.f_type == 2))) {
                    continue;
                }
                item.text = jsonObject.optString(type);
                // Each item has its own final reference, so the listener reports that item's type
                // after dismissing the dialog.
                item.clickListener = new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                        if (onItemClickListener != null) {
                            onItemClickListener.onSelect(item.type);
                        }
                    }
                };
                moreList.add(item);
            }
        }
        // The dialog is shown even if every item was filtered out.
        dialog.updateView(moreList);
        dialog.show();

    }
}
