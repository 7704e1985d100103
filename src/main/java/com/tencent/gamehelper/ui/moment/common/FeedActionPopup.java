/*
 * Builds and shows a bottom action sheet for one feed item, listing only the actions the current
 * account may take, then carries out the one tapped. showActions works out the rights from the
 * login, the FeedRightManager bean and the ContextWrapper flags. It then fills the sheet with one
 * row per action and shows the full-screen popup, and onClick dispatches on the row's tag. Every
 * action and callback reads the feedItem and canManage fields set by the latest showActions, so
 * that call must come first. Recommend, refinement and club-pin results reach other screens as
 * ON_FEED_STATE_CHANGED events carrying the feed id and the changed field.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.guide.GuideStatReporter;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.FeedRightManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.FeedRightBean;
import com.tencent.gamehelper.moment.MomentServiceLocator;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.CancelRefinementScene;
import com.tencent.gamehelper.netscene.DeleteMomentScene;
import com.tencent.gamehelper.netscene.DeleteMomentsScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RecommendFeedScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetRefinementScene;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.ui.game.TopOrCancelClubTopInfoScene;
import com.tencent.gamehelper.ui.moment.ClassifySetHelper;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FeedActionPopup implements View.OnClickListener {

    static final String TAG = FeedActionPopup.class.getSimpleName();
    protected PopupWindow popupWindow;
    protected View contentView;
    /**
     * Holds the generated action rows; it is cleared and refilled on every showActions call.
     */
    private ViewGroup actionContainer;
    protected Activity activity;
    protected ContextWrapper contextWrapper;
    /**
     * Feed the sheet was last shown for; onClick, the scene callbacks and the public setters all
     * act on it, so showActions must set it before any of them runs.
     */
    protected FeedItem feedItem;
    /**
     * Recomputed in showActions from the super-admin right and the context's super-admin flag;
     * onClick reads it again to allow the admin delete of a feed that isn't the user's own.
     */
    private boolean canManage = false;

    /**
     * The popup and its views are built once here and reused for every showActions call.
     */
    public FeedActionPopup(Activity activity, ContextWrapper contextWrapper) {
        this.activity = activity;
        this.contextWrapper = contextWrapper;
        initPopup();
    }

    /**
     * The full-screen size lets empty_view fill the space around the sheet, so a tap there
     * dismisses it just like the cancel button.
     */
    protected void initPopup() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        contentView = inflater.inflate(AppResources.LayoutRes.feed_action_layout2, null);
        actionContainer = (ViewGroup) contentView.findViewById(AppResources.IdRes.image_select_view);
        contentView.findViewById(AppResources.IdRes.cancel).setOnClickListener(this);
        contentView.findViewById(AppResources.IdRes.empty_view).setOnClickListener(this);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside-touchable, focusable and a non-null background together let taps outside the
        // content and the back key dismiss the popup.
        popupWindow.setOutsideTouchable(true);
        // With clipping off, the window may extend past the screen bounds instead of being pushed
        // back inside them.
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        // 透明背景
        ColorDrawable dw = new ColorDrawable(0x0000000);
        popupWindow.setBackgroundDrawable(dw);
    }

    /**
     * Rebuilds the menu from the current rights on each call, in a fixed order: sort, recommend,
     * set bottom, refinement, pin, delete from circle, delete, report, club pin. For example, a
     * viewer with no rights, no admin flags and no authorship sees only report, plus club pin when
     * their own contact has club type 1.
     */
    public void showActions(FeedItem feedItem) {
        if (activity == null) {
            return;
        }
        // The popup is anchored to the first child of the content frame; without one there is
        // nothing to show over, so the method returns before changing any state.
        ViewGroup contentContainer = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) contentContainer.getChildAt(0);
        if (parent == null) return;
        this.feedItem = feedItem;
        List<ActionItem> menusList = new ArrayList<>();
        this.canManage = false;
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        boolean isMyMoment = false;
        if (loginInfo != null) {
            // isMyMoment compares the feed author with the login's accessToken parsed as a long,
            // while isCreator below compares it with getMyselfUserId instead.
            isMyMoment = feedItem.f_userId == JsonUtil.toLong(loginInfo.accessToken);
            // Without a rights bean, no sort, recommend or set-bottom rows are added, and
            // canManage stays false until the context super-admin flag is OR'd in.
            FeedRightBean feedRightBean = FeedRightManager.getInstance().getFeedRightBean(JsonUtil.toLong(loginInfo.accessToken));
            if (feedRightBean != null) {
                boolean addMomentHots = false;
                // Sort and recommend come from the bean only when momentIncomeType is 1;
                // addMomentHots remembers whether recommend was already added.
                if (contextWrapper.momentIncomeType == 1) {
                    if (feedRightBean.hasLabRight()) {
                        menusList.add(new ActionItem("sort", "设置分类", this));
                    }
                    if (feedRightBean.hasRecommRight()) {
                        menusList.add(new ActionItem("recommand", feedItem.f_recommand == 1 ? "取消推荐" : "推荐", this));
                        addMomentHots = true;
                    }
                }
                this.canManage = feedRightBean.hasMomentSuperAdminRight();
                // && binds tighter than ||, so this reads as (source type 6 and context
                // super-admin) or super-admin right; the addMomentHots check keeps the recommend
                // row from appearing twice.
                if (contextWrapper.sourceType == 6 && contextWrapper.isSupperAdmin || canManage) {
                    if (!addMomentHots) {
                        menusList.add(new ActionItem("recommand", feedItem.f_recommand == 1 ? "取消推荐" : "推荐", this));
                    }
                }
                if (feedRightBean.hasSetBottomRight()) {
                    menusList.add(new ActionItem("down", activity.getString(AppResources.StringIds.set_bottom), this));
                }
            }
        }
        // From here canManage also covers the context super-admin flag, which needs neither a
        // login nor a rights bean, and this is the value onClick later sees.
        canManage = canManage || contextWrapper.isSupperAdmin;
        if (canManage) {
            menusList.add(new ActionItem("refinement", feedItem.f_refinement == 1 ? "取消加精" : "加精", this));
        }
        boolean canAdd = this.feedItem.f_canAdd != 0 && !isMyMoment;
        if (canAdd) {
        }
        if (contextWrapper.isCircleAdmin) {
            menusList.add(new ActionItem("up", feedItem.f_isTop == 1 ? "取消置顶" : "置顶", this));
        }
        boolean isCreator = AccountMgr.getInstance().getMyselfUserId() == feedItem.f_userId;
        // isAdmin folds in circle admin, author and manager; only a user who is none of these gets
        // the report row.
        boolean isAdmin = contextWrapper.isCircleAdmin || isCreator || canManage;
        // A circle admin acting on someone else's feed gets the separate circle delete, while the
        // author gets the plain delete.
        if (contextWrapper.isCircleAdmin && !isCreator) {
            menusList.add(new ActionItem("del_from_circle", "将该动态动圈内删除", this));
        }
        if (canManage || isCreator) {
            menusList.add(new ActionItem("del", "删除", this));
        }
        if (!isAdmin) {
            menusList.add(new ActionItem("report", "举报", this));
        }
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        // Club pin depends only on the user's own contact having club type 1, not on the feed or
        // any other right.
        if (appContact != null && appContact.f_clubType == 1) {
            menusList.add(new ActionItem("clubtop", "置顶到俱乐部", this));
        }
        // Old rows must be removed first because the same popup is reused across feeds.
        actionContainer.removeAllViews();
        for (int i = 0; i < menusList.size(); i++) {
            ActionItem item = menusList.get(i);
            View view = createActionView(item.type, item.label, item.listener);
            actionContainer.addView(view);
        }
        Rect rect = new Rect();
        // decorHeight minus the visible bottom is the window height hidden below the visible
        // frame, such as a navigation bar or keyboard; with Gravity.BOTTOM a positive y lifts the
        // sheet by that much. For example, a 1920 px decor with a visible bottom of 1794 gives y =
        // 126.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int decorHeight = activity.getWindow().getDecorView().getHeight();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, decorHeight - rect.bottom);
    }

    /**
     * Serves both the cancel and empty-area views and the generated rows; the rows are told apart
     * by the type string that createActionView stores as their tag.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.IdRes.empty_view || id == AppResources.IdRes.cancel) {
            popupWindow.dismiss();
        }
        Object object = view.getTag();
        if (object != null) {
            switch (object.toString()) {
                case "sort":
                    ClassifySetHelper.showSetClassifyDialog(activity, 1, feedItem.f_feedId, feedItem.parseLables());
                    popupWindow.dismiss();
                    break;
                case "up":
                    popupWindow.dismiss();
                    // The pin row hands the feed to the adapter listener's onItemShare; this class
                    // does no pinning itself.
                    contextWrapper.adapterListener.onItemShare(feedItem);
                    break;
                case "del":
                    popupWindow.dismiss();
                    // An own feed goes through the author delete. Someone else's feed goes through
                    // the admin delete only when canManage from the last showActions holds;
                    // otherwise the tap just closes the sheet.
                    if (feedItem.f_userId == AccountMgr.getInstance().getMyselfUserId()) {
                        confirmDeleteOwnFeed(feedItem);
                    } else if (this.canManage) {
                        confirmAdminDeleteFeed(feedItem);
                    }
                    break;
                case "recommand":
                    // The argument is the opposite of the current state, so the request toggles
                    // recommendation.
                    if (feedItem.f_recommand == 1) {
                        sendRecommend(false);
                    } else {
                        sendRecommend(true);
                    }
                    popupWindow.dismiss();
                    break;
                case "refinement":
                    setRefinement(feedItem.f_refinement == 1 ? false : true);
                    popupWindow.dismiss();
                    break;
                case "addfriend":
                    addFriend();
                    popupWindow.dismiss();
                    GuideStatReporter.reportEvent23410();
                    break;
                case "report":
                    UiRouteMethods.ReportRouter.openReport(activity, String.valueOf(feedItem.f_userId), 6, String.valueOf(feedItem.f_feedId));
                    popupWindow.dismiss();
                    GuideStatReporter.reportEvent23409();
                    break;
                case "del_from_circle":
                    popupWindow.dismiss();
                    confirmDeleteFromCircle(feedItem);
                    break;
                case "clubtop":
                    setClubTop(true);
                    popupWindow.dismiss();
                    break;
                case "down":
                    popupWindow.dismiss();
                    // The set-bottom row is handled by the adapter listener's onItemAction, which
                    // receives the context wrapper and the feed.
                    contextWrapper.adapterListener.onItemAction(contextWrapper, feedItem);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the recommend (true) or cancel (false) request as the current user in the context's
     * game; the result arrives in recommendCallback, which flips the local flag.
     */
    private void sendRecommend(boolean recommand) {
        int gameId = contextWrapper.gameId;
        long userId = AccountMgr.getInstance().getMyselfUserId();
        RecommendFeedScene scene = new RecommendFeedScene(userId, gameId, feedItem.f_feedId, recommand);
        scene.setCallback(recommendCallback);
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Flag 0 or flag 1 with errCode 0 both count as success and flip f_recommand between 0 and 1
     * on the current feedItem, then post the new value. Flag 0 shows a local message chosen before
     * the flip, so a feed at 1 shows the cancel text and becomes 0; flag 1 shows the server's
     * errMsg. Any other result only shows errMsg and leaves the flag unchanged.
     */
    private NetSceneCallback recommendCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData, Object userData) {
            if (flag == 0 && errCode == 0) {
                if (feedItem != null) {
                    String msg = feedItem.f_recommand == 1 ? "已取消推荐" : "推荐成功";
                    feedItem.f_recommand = feedItem.f_recommand == 1 ? 0 : 1;
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("feedId", feedItem.f_feedId);
                    map.put("recommand", feedItem.f_recommand);
                    EventCenter.getInstance().post(EventId.ON_FEED_STATE_CHANGED, map);
                    TGTToast.showToast(msg);
                }
            } else if (flag == 1 && errCode == 0) {
                if (feedItem != null) {
                    feedItem.f_recommand = feedItem.f_recommand == 1 ? 0 : 1;
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("feedId", feedItem.f_feedId);
                    map.put("recommand", feedItem.f_recommand);
                    EventCenter.getInstance().post(EventId.ON_FEED_STATE_CHANGED, map);
                }
                TGTToast.showToast(errMsg);
            } else {
                TGTToast.showToast(errMsg);
            }
        }
    };

    /**
     * The locator may return null, in which case nothing is sent; otherwise the result arrives in
     * addFriendCallback.
     */
    private void addFriend() {
        DeprecatedNetScene scene = (DeprecatedNetScene) MomentServiceLocator.addFriend(String.valueOf(feedItem.f_userId), -1L);
        if (scene != null) {
            scene.setCallback(addFriendCallback);
            SceneCenter.getInstance().send(scene);
        }
    }

    /**
     * On success f_canAdd is cleared, so the feed no longer counts as addable.
     */
    private NetSceneCallback addFriendCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData, Object userData) {
            if (flag == 0 && errCode == 0) { // 成功
                if (feedItem != null) {
                    feedItem.f_canAdd = 0;
                }
                TGTToast.showToast("已添加为社区好友");
            } else {
                TGTToast.showToast(errMsg);
            }
        }
    };

    /**
     * Chooses the set or cancel scene by the argument and runs it with doScene rather than through
     * SceneCenter. Unlike recommend, the callback writes f_refinement from the argument (true
     * gives 1, false gives 0) instead of toggling, so repeating a call leaves the same state. Flag
     * 1 with errCode 0 shows the server message; flag 0 shows local text and logs a debug line.
     */
    public void setRefinement(final boolean refinement) {
        DeprecatedNetScene scene;
        if (refinement) {
            scene = new SetRefinementScene(contextWrapper.gameId, feedItem.f_feedId);
        } else {
            scene = new CancelRefinementScene(contextWrapper.gameId, feedItem.f_feedId);
        }
        scene.setCallback(new AbstractSceneCallback() {
            @Override
            protected void handleResult(int flag, int errCode, String errMsg, JSONObject responseData, Object userData) {
                if (flag == 1 && errCode == 0) {
                    feedItem.f_refinement = !refinement ? 0 : 1;
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("refinement", feedItem.f_refinement);
                    map.put("feedId", feedItem.f_feedId);
                    EventCenter.getInstance().post(EventId.ON_FEED_STATE_CHANGED, map);
                    TGTToast.showToast(errMsg);
                } else if (flag == 0 && errCode == 0) {
                    feedItem.f_refinement = !refinement ? 0 : 1;
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("refinement", feedItem.f_refinement);
                    map.put("feedId", feedItem.f_feedId);
                    EventCenter.getInstance().post(EventId.ON_FEED_STATE_CHANGED, map);
                    String str = refinement ? "加精" : "取消加精";
                    TLog.d(TAG, str + "成功" + " gameid=" + contextWrapper.gameId + " feedid=" + feedItem.f_feedId);
                    TGTToast.showToast(str + "成功");
                } else {
                    String str = refinement ? "加精" : "取消加精";
                    TLog.d(TAG, str + "失败" + " result=" + errMsg + " gameid=" + contextWrapper.gameId + " feedid=" + feedItem.f_feedId);
                    TGTToast.showToast(errMsg);
                }
            }
        });
        scene.doScene();
    }



    /**
     * Follows the same pattern for club pinning. The scene gets the current user id, 1 or 0 from
     * the argument, and the feed id; on success f_isclubTop is set from the argument and posted
     * under the isclubtop key. onClick only ever calls it with true.
     */
    public void setClubTop(final boolean clubtop) {
        TopOrCancelClubTopInfoScene scene = new TopOrCancelClubTopInfoScene(AccountMgr.getInstance().getMyselfUserId(), clubtop ? 1 : 0, 0L, feedItem.f_feedId);
        scene.setCallback(new AbstractSceneCallback() {
            @Override
            protected void handleResult(int flag, int errCode, String errMsg, JSONObject responseData, Object userData) {
                if (flag == 1 && errCode == 0) {
                    feedItem.f_isclubTop = !clubtop ? 0 : 1;
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("isclubtop", feedItem.f_isclubTop);
                    map.put("feedId", feedItem.f_feedId);
                    EventCenter.getInstance().post(EventId.ON_FEED_STATE_CHANGED, map);
                    TGTToast.showToast(errMsg);
                } else if (flag == 0 && errCode == 0) {
                    feedItem.f_isclubTop = !clubtop ? 0 : 1;
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("isclubtop", feedItem.f_isclubTop);
                    map.put("feedId", feedItem.f_feedId);
                    EventCenter.getInstance().post(EventId.ON_FEED_STATE_CHANGED, map);
                    String str = clubtop ? "置顶" : "取消置顶";
                    TLog.d(TAG, str + "成功" + " gameid=" + contextWrapper.gameId + " feedid=" + feedItem.f_feedId);
                    TGTToast.showToast(str + "成功");
                } else {
                    String str = clubtop ? "置顶失败" : "取消置顶失败";
                    TLog.d(TAG, str + " result=" + errMsg + " gameid=" + contextWrapper.gameId + " feedid=" + feedItem.f_feedId);
                    TGTToast.showToast(errMsg);
                }
            }
        });
        scene.doScene();
    }

    /**
     * Asks for confirmation, then the right button sends DeleteMomentScene with the feed's game,
     * the context's user id and the feed id. No callback is attached, so this class neither
     * updates the feed nor posts an event afterwards. The activity must be a BaseActivity for the
     * cast to its fragment manager to succeed.
     */
    public void confirmDeleteOwnFeed(final FeedItem feedItem) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightTextColor(AppResources.ColorIds.r_btn_orange_orange);
        dialog.setMessage(activity.getResources().getString(AppResources.StringIds.moment_feed_delete));
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DeleteMomentScene scene = new DeleteMomentScene(feedItem.f_gameId, contextWrapper.userId, feedItem.f_feedId);
                SceneCenter.getInstance().send(scene);
            }
        });
        dialog.show(((BaseActivity) activity).getSupportFragmentManager(), "feed_delete");

    }

    /**
     * The same dialog for managers, but it sends DeleteMomentsScene keyed only by game and feed
     * id.
     */
    public void confirmAdminDeleteFeed(final FeedItem feedItem) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightTextColor(AppResources.ColorIds.r_btn_orange_orange);
        dialog.setMessage(activity.getResources().getString(AppResources.StringIds.moment_feed_delete));
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DeleteMomentsScene scene = new DeleteMomentsScene(feedItem.f_gameId, feedItem.f_feedId);
                SceneCenter.getInstance().send(scene);
            }
        });
        dialog.show(((BaseActivity) activity).getSupportFragmentManager(), "feed_delete");
    }

    /**
     * The circle variant uses a different message, and its delete scene also carries the context's
     * circle id; all three dialogs share the feed_delete tag.
     */
    public void confirmDeleteFromCircle(final FeedItem feedItem) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightTextColor(AppResources.ColorIds.r_btn_orange_orange);
        dialog.setMessage(activity.getResources().getString(AppResources.StringIds.moment_feed_delete_from_circle));
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DeleteMomentScene scene = new DeleteMomentScene(feedItem.f_gameId, contextWrapper.userId, contextWrapper.circleId, feedItem.f_feedId);
                SceneCenter.getInstance().send(scene);
            }
        });
        dialog.show(((BaseActivity) activity).getSupportFragmentManager(), "feed_delete");
    }

    /**
     * Inflates with the container as parent but not attached, so the row gets the container's
     * layout params while showActions adds rows in menu order. The tag set here is the type string
     * that onClick switches on.
     */
    private View createActionView(String type, String label, View.OnClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(AppResources.LayoutRes.feed_action_item_layout, actionContainer, false);
        TextView textView = (TextView) view.findViewById(AppResources.IdRes.action_name);
        textView.setText(label);
        view.setTag(type);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * One menu entry collected while the rights are checked; it becomes a view only after the
     * whole list is built.
     */
    private class ActionItem {

        public ActionItem(String type, String label, View.OnClickListener listener) {
            this.type = type;
            this.label = label;
            this.listener = listener;
        }

        String type;
        String label;
        View.OnClickListener listener;
    }
}
