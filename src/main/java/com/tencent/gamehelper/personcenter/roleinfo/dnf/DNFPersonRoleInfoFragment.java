/*
 * Builds a DNF role's data panel: a role description line, server-driven stat cells, a wish slot,
 * a fight-rate indicator, a currency popup, inventory counts and the worn-equipment view.
 * requestData sends three network scenes (money, worn equipment, simple attributes). Each callback
 * hops to the main thread, returns early if the fragment is detached or destroyed, and then fills
 * its own views. The role shown comes from base-class fields (userId, roleId, areaId,
 * roleCardData), which the event handlers rewrite before asking again. The dataLoaded flag, shared
 * by the visibility hint and two callbacks, decides when the count-up and equipment animations
 * start.
 */
package com.tencent.gamehelper.personcenter.roleinfo.dnf;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.utils.StringUtils;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DataUtil;
import com.tencent.common.util.ThreadUtils;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.DnfRoleMoneyInfoScene;
import com.tencent.gamehelper.netscene.DnfRoleWearEquipListScene;
import com.tencent.gamehelper.netscene.DnfSimpleAttrsScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.personcenter.TabViewProvider;
import com.tencent.gamehelper.personcenter.battle.common.CommonBattleTabFragment;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.personhomepage.view.dnfview.DNFBaseChileFragment;
import com.tencent.gamehelper.ui.personhomepage.view.dnfview.DNFCarriedEquipsView;
import com.tencent.gamehelper.ui.personhomepage.view.dnfview.DNFEquipDetailPopup;
import com.tencent.gamehelper.ui.personhomepage.view.dnfview.DNFFightRateIndicator;
import com.tencent.gamehelper.ui.personhomepage.view.dnfview.DNFPropertyChileFragment;
import com.tencent.gamehelper.utils.RoleWebLauncher;
import com.tencent.gamehelper.view.AvgWidthHorizontalLayout;
import com.tencent.skin.SkinSwipeRefreshLayout;
import com.tencent.wegame.common.eventbus.TopicSubscribe;
import com.tencent.wegame.common.imageloader.ImageRequests;
import com.tencent.wg.textview.AutoIncreTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地下城数据面板.
 */
public class DNFPersonRoleInfoFragment extends DNFBaseChileFragment implements EventListener2, TabViewProvider {

    private static final String logTag = CommonBattleTabFragment.class.getSimpleName();

    /**
     * Worn-equipment entries rebuilt by wearCallback. The same list instance is cleared, refilled
     * on each successful response and then handed to carriedEquipsView.
     */
    private List<DNFPropertyChileFragment.PropertyItem> propertyItems;

    private View rootView;
    private TextView roleInfoDesc;
    private AvgWidthHorizontalLayout configEntranceLayout;
    private TextView changeRole;
    private ImageView wishIcon;
    private ImageView wishTag;
    private View wishContainer;
    private LinearLayout changeRoleLayout;
    protected SkinSwipeRefreshLayout refreshLayout;

    private ImageView battleDefaultIcon;
    private ImageView battleRightBg;
    /**
     * Helper built in initViews over battleDefaultIcon and battleRightBg rather than a view found
     * in the layout; it receives fightRate after each attribute response.
     */
    private DNFFightRateIndicator battleView; // 战斗力面板
    /**
     * Last fight rate read from rateInfo. It is kept across responses that lack rateInfo and is
     * read when the delayed runnable fires, not when it is posted.
     */
    private int fightRate;

    /**
     * Registered for ON_ROLE_AREA_CHANGED and ON_GET_ROLE_INFO_SUCCESS in onCreate and released
     * with unregisterAll in onDestroy, so events reach eventProc for the whole fragment lifetime,
     * not just while the view exists.
     */
    private EventRegistrar eventManager;
    private boolean userVisible = false;
    /**
     * Gates playAnimations so the first of the visibility hint, the money response or the
     * attribute response to find it false sets it and plays once. resetStats sets it back to
     * false, letting the next money response for the own role replay the animations.
     */
    private boolean dataLoaded = false;
    /**
     * Pull-to-refresh always forces a request, even for the role already requested.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is stopped on a fixed 300 ms timer and does not wait for any of the
            // three responses.
            ThreadUtils.MainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 300);
            requestData(true);
        }
    };

    // 地下城获得的货币数据.
    private int coupons;
    /**
     * Filled from the money response by parsing each string as a long and narrowing it to int.
     * Both resetStats and clearStats zero them.
     */
    private int money;
    private int ceraPoint;

    private View propertyEntrance;
    /**
     * Created in initViews and toggled by propertyEntrance clicks; the money callback and both
     * reset helpers push the currency values into it.
     */
    private PropertyPopupWindow propertyPopup;

    // 背包中道具数据.
    private View ownedEquips;
    private View ownedEquipsHave;
    private View ownedEquipsOut;
    private AutoIncreTextView ownedEquipNum;
    private AutoIncreTextView ownedEquipOutNum;
    /**
     * Inventory total and near-expiry count that playAnimations counts up to. They are zeroed
     * before each money response is applied.
     */
    private int equipTotalNum;
    private int nearExpireNum;
    /**
     * Target of both expiring-equipment click handlers; while it is empty, those clicks do
     * nothing.
     */
    private String expireUrl;

    // 当前装备数据.
    private LinearLayout equipTipsLayout;
    private DNFCarriedEquipsView carriedEquipsView;

    // 空布局
    private LinearLayout emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allocated here rather than in onCreateView, so wearCallback can clear and reuse it
        // across view recreations.
        propertyItems = new ArrayList<>();

        eventManager = new EventRegistrar();
        // Registering in onCreate means eventProc can run before onCreateView has built the views.
        eventManager.register(EventId.ON_ROLE_AREA_CHANGED, this);
        eventManager.register(EventId.ON_GET_ROLE_INFO_SUCCESS, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching; the caller's container attaches the returned view.
        rootView = inflater.inflate(AppResources.LayoutIds.dnf_fragment_role_layout, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On the first time the page becomes visible with nothing loaded yet, the animations start
        // from the current counts, which may still be zero. dataLoaded then blocks a second start
        // from the callbacks.
        userVisible = isVisibleToUser;
        if (userVisible && !dataLoaded) {
            dataLoaded = true;
            playAnimations();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void refreshData() {
        // Not forced, so nothing is sent if this role was already requested.
        requestData(false);
    }

    @Override
    public void onRoleInfoUpdated() {
        try {
            JSONObject objData = new JSONObject(roleCardData);
            JSONObject endData = objData.optJSONObject("data");
            areaId = endData.optInt("areaId");
            jobName = endData.optString("jobName", jobName);
        } catch (Exception e) {
        }

        requestData(false);
    }

    @Override
    public void reloadData() {
        requestData(false);
    }

    /**
     * Finds the views, wires their click handlers, and builds the currency popup and the
     * empty-role placeholder. It must run before any callback touches these fields.
     */
    private void initViews() {
        roleInfoDesc = rootView.findViewById(AppResources.ViewIds.role_info_desc);
        configEntranceLayout = rootView.findViewById(AppResources.ViewIds.config_entrace_layout);
        changeRole = rootView.findViewById(AppResources.ViewIds.change_role);
        wishIcon = rootView.findViewById(AppResources.ViewIds.wish_icon);
        wishTag = rootView.findViewById(AppResources.ViewIds.wish_tag);
        wishContainer = rootView.findViewById(AppResources.ViewIds.wish_containor);
        changeRoleLayout = rootView.findViewById(AppResources.ViewIds.change_role_layout);
        refreshLayout = rootView.findViewById(AppResources.ViewIds.refresh_layout);
        refreshLayout.setOnRefreshListener(refreshListener);

        // The change-role entry is hidden only on one's own profile; a zero myUserId always counts
        // as someone else's profile.
        if (myUserId == userId && myUserId != 0) {
            changeRoleLayout.setVisibility(View.GONE);
        } else {
            changeRoleLayout.setVisibility(View.VISIBLE);
        }

        // The new-common mode hides the entry whatever the ownership check decided.
        if (GameManager.isNewCommon()) {
            changeRoleLayout.setVisibility(View.GONE);
        }

        changeRoleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the viewed user's id so another listener can switch that friend's role.
                EventCenter.getInstance().post(EventId.ON_FRIEND_SWITCH_ROLE, userId);
            }
        });

        battleDefaultIcon = rootView.findViewById(AppResources.ViewIds.battle_default_icon);
        battleRightBg = rootView.findViewById(AppResources.ViewIds.battle_right_bg);
        battleView = new DNFFightRateIndicator(getActivity(), battleDefaultIcon, battleRightBg);

        propertyEntrance = rootView.findViewById(AppResources.ViewIds.iv_property_entrance);
        propertyEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the popup: a hidden popup is made focusable and dropped below the
                // entrance, and a showing one is dismissed. The null check covers clicks that
                // arrive before the popup is assigned below.
                if (propertyPopup != null && !propertyPopup.isShowing()) {
                    propertyPopup.setFocusable(true);
                    propertyPopup.showAsDropDown(propertyEntrance);
                } else if (propertyPopup != null) {
                    propertyPopup.dismiss();
                }
            }
        });

        // Sized to full width and wrap-content height before its first showAsDropDown.
        propertyPopup = new PropertyPopupWindow(getActivity());
        propertyPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        propertyPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        ownedEquips = rootView.findViewById(AppResources.ViewIds.layout_owned_equips);
        ownedEquipsHave = rootView.findViewById(AppResources.ViewIds.layout_owned_equips_have);
        ownedEquipsOut = rootView.findViewById(AppResources.ViewIds.layout_owned_equips_out);
        // Opens expireUrl for the near-expiry inventory. The own role goes through
        // launchRoleWebViewByUrl; another user's role goes through launchRoleFromJson with the
        // role card data. Both pass the same constant 10014.
        ownedEquipsOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(expireUrl)) {
                    if (isSelf()) {
                        RoleWebLauncher.launchRoleWebViewByUrl(10014, expireUrl, roleId);
                    } else {
                        RoleWebLauncher.launchRoleFromJson(roleCardData, expireUrl, roleId, 10014);
                    }
                }
            }
        });

        // Both counters live inside the ownedEquips container, so hiding that container hides them
        // too.
        ownedEquipNum = ownedEquips.findViewById(AppResources.ViewIds.tv_owned_equip_num);
        ownedEquipOutNum = ownedEquips.findViewById(AppResources.ViewIds.tv_owned_equip_out_num);

        equipTipsLayout = rootView.findViewById(AppResources.ViewIds.iv_equip_tips_layout);
        equipTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // carriedEquipsView is assigned a few lines below; clicks cannot arrive until
                // initViews has returned, so it is set by then.
                carriedEquipsView.showTips();
            }
        });

        carriedEquipsView = rootView.findViewById(AppResources.ViewIds.view_carried_equips);
        carriedEquipsView.setOnEquipClickListener(new DNFCarriedEquipsView.EquipClickListener() {
            @Override
            public void onEquipClick(int strengthLvl, String name, String icon) {
                // Equipment details open in a popup anchored on the activity's content view, using
                // the strength level, name and icon of the clicked slot.
                new DNFEquipDetailPopup(getContext(),
                        getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                        strengthLvl, name, icon)
                        .show();
            }

            @Override
            public void onExpireClick() {
                // Same branching as the near-expiry inventory click above, driven by the same
                // expireUrl.
                if (!TextUtils.isEmpty(expireUrl)) {
                    if (isSelf()) {
                        RoleWebLauncher.launchRoleWebViewByUrl(10014, expireUrl, roleId);
                    } else {
                        RoleWebLauncher.launchRoleFromJson(roleCardData, expireUrl, roleId, 10014);
                    }
                }
            }

            @Override
            public void onPetClick(String name, String icon) {
                // Pet clicks reuse the equipment detail popup with a strength level of 0.
                new DNFEquipDetailPopup(getContext(),
                        getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                        0, name, icon)
                        .show();
            }
        });

        emptyView = rootView.findViewById(AppResources.ViewIds.empty_view);
        // With no valid role, a single placeholder replaces any earlier one; removeAllViews keeps
        // only one child. The bind hint is enabled only on one's own profile. hideEmptyView hides
        // it once a positive roleId is requested.
        if (roleId <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.removeAllViews();
            DNFPersonInfoEmptyView emptyRoleView = new DNFPersonInfoEmptyView(getActivity());
            emptyView.addView(emptyRoleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            emptyRoleView.showBindHint(myUserId == userId && myUserId != 0);
        }
    }

    /**
     * Role id last sent to the server. It starts at 0, so the first request for any nonzero roleId
     * is always sent.
     */
    private long lastRequestRoleId;

    /**
     * Returns after clearing the stats when userId or roleId is 0. Otherwise it hides the
     * placeholder, refreshes the description, and sends all three scenes when forced or when the
     * role changed. Example: a reloadData for the same role updates only the description, while
     * pull-to-refresh sends all three again.
     */
    public void requestData(boolean forceRefresh) {
        if (userId == 0 || roleId == 0) {
            TLog.e(logTag, "user id or role id = 0");
            clearStats();
            return;
        }

        hideEmptyView();
        updateRoleDesc();
        if (forceRefresh || lastRequestRoleId != roleId) {
            // Recorded before sending, so a failed response is not retried by a later non-forced
            // call; only a forced call sends again.
            lastRequestRoleId = roleId;

            DnfRoleMoneyInfoScene moneyScene = new DnfRoleMoneyInfoScene(userId, roleId);
            moneyScene.setCallback(moneyCallback);
            TLog.d(logTag, "DNFGetRoleMoneyScene begin request, userid =" + userId + " roleid=" + roleId);
            SceneCenter.getInstance().send(moneyScene);

            DnfRoleWearEquipListScene wearScene = new DnfRoleWearEquipListScene(userId, roleId);
            wearScene.setCallback(wearCallback);
            TLog.d(logTag, "DNFGetRoleWearScene begin request, userid =" + userId + " roleid=" + roleId);
            SceneCenter.getInstance().send(wearScene);

            // Only the attribute scene also needs areaId, which is why onResume waits for a
            // nonzero areaId.
            DnfSimpleAttrsScene attrsScene = new DnfSimpleAttrsScene(userId, roleId, areaId, 10014);
            attrsScene.setCallback(roleSimpleAttrCallback);
            TLog.d(logTag, "DNFGetRoleSimpleAttrScene begin request, userid =" + userId + " roleid=" + roleId);
            SceneCenter.getInstance().send(attrsScene);
        }
    }

    private void hideEmptyView() {
        // Leaves the placeholder alone for non-positive roles. It does nothing if the view has not
        // been built yet.
        if (roleId <= 0) {
            return;
        }

        if (emptyView != null) {
            boolean isEmptyVieShow = emptyView.getVisibility() == View.VISIBLE;
            if (isEmptyVieShow) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prefers the role card JSON, formatted as "server | name | Lv.level | gameAge", with missing
     * keys becoming empty strings. Without card data, it joins the cached Role's f_roleText JSON
     * array with " | ", e.g. ["A","B","C"] gives "A | B | C". A parse error, an absent "data"
     * object, or no cached role leaves the text unchanged.
     */
    private void updateRoleDesc() {
        if (roleInfoDesc != null) {
            TLog.v(logTag, "mRoleCardData:" + roleCardData);
            if (!TextUtils.isEmpty(roleCardData)) {
                try {
                    JSONObject objData = new JSONObject(roleCardData);
                    JSONObject endData = objData.getJSONObject("data");
                    String roleName = endData.optString("roleName");
                    String area = endData.optString("serverName");
                    String roleLevel = endData.optString("level");
                    String gameAge = endData.optString("gameAge");
                    roleInfoDesc.setText(String.format("%s | %s | Lv.%s | %s", area, roleName, roleLevel, gameAge));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
                if (role != null && !TextUtils.isEmpty(role.f_roleText)) {
                    try {
                        JSONArray roleInfoArray = new JSONArray(role.f_roleText);
                        StringBuffer roleDescBuffer = new StringBuffer();
                        for (int i = 0; i < roleInfoArray.length(); i++) {
                            // get returns each element as an object, so numbers and nested values
                            // are appended through their string form.
                            roleDescBuffer.append(roleInfoArray.get(i));
                            if (i != roleInfoArray.length() - 1) {
                                roleDescBuffer.append(" | ");
                            }
                        }
                        roleInfoDesc.setText(roleDescBuffer);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Handles the simple-attribute response: wish slot, the autoInfo stat cells and the fight
     * rate. Package-private, unlike the other callbacks.
     */
    NetSceneCallback roleSimpleAttrCallback = new NetSceneCallback() {

        @Override
        public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject data, Object extra) {
            // Logged at error level for every response, successful or not.
            TLog.e(logTag, "DNFGetRoleSimpleAttrScene request  code=" + errCode + " msg=" + errMsg);
            ThreadUtils.MainHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The response may arrive after the fragment is gone; the view fields would
                    // then belong to a discarded layout.
                    if (isDetached() || isFragmentDestroyed()) {
                        return;
                    }

                    // Success needs both the transport flag and the server error code to be 0;
                    // anything else only shows errMsg as a toast.
                    boolean isSuccess = flag == 0 && errCode == 0;
                    if (isSuccess) {
                        JSONObject jsonObject = data.optJSONObject("data");
                        if (jsonObject != null) {
                            final JSONObject wishData = jsonObject.optJSONObject("wishInfo");
                            if (wishData != null) {
                                // An item is counted as wished when itemId is non-empty. In that
                                // case the tag switches to the wished image and the item icon is
                                // loaded; otherwise the icon is hidden.
                                boolean isWished = !TextUtils.isEmpty(wishData.optString("itemId"));
                                if (isWished) {
                                    wishTag.setImageResource(AppResources.Drawable2.wished);
                                    wishIcon.setVisibility(View.VISIBLE);
                                    ImageRequests.loadImage(wishData.optString("icon"), wishIcon);
                                } else {
                                    wishTag.setImageResource(AppResources.Drawable2.wish);
                                    wishIcon.setVisibility(View.GONE);
                                }

                                // The click listener is replaced only when jumpUrl is present;
                                // without it, any listener from an earlier response stays
                                // attached.
                                final JSONObject jumpObj = wishData.optJSONObject("jumpUrl");
                                if (jumpObj != null) {
                                    final HomePageFunction function = new HomePageFunction(jumpObj);
                                    wishContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (function != null) {
                                                // Type 10003 opens the uri through the role web
                                                // launcher with the same own-role or other-role
                                                // split. Other types are handed to UriRouter as
                                                // JSON.
                                                if (function.type == 10003) {
                                                    if (isSelf()) {
                                                        RoleWebLauncher.launchRoleWebViewByUrl(10014, function.uri, roleId);
                                                    } else {
                                                        RoleWebLauncher.launchRoleFromJson(roleCardData, function.uri, roleId, 10014);
                                                    }
                                                } else {
                                                    UriRouter.openJson(getActivity(), function.getJson());
                                                }
                                            }
                                        }
                                    });
                                }
                            }

                            // Cells are reused by position. A new cell is appended whenever the
                            // index reaches the last existing child, and extra trailing children
                            // are trimmed after the loop so the child count matches the list size.
                            // Example: an empty layout with 3 items appends at i = 0, 1 and 2,
                            // ending with 3 children and nothing trimmed.
                            ArrayList<RoleInfoItem> autoInfo = RoleInfoItem.parseList(jsonObject.optJSONArray("autoInfo"));
                            if (autoInfo != null) {
                                for (int i = 0; i < autoInfo.size(); i++) {
                                    final RoleInfoItem item = autoInfo.get(i);
                                    if (item != null) {
                                        if (i >= configEntranceLayout.getChildCount() - 1) {
                                            View cell = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutIds.view_dnf_config_entrance_cell, configEntranceLayout, false);
                                            configEntranceLayout.addView(cell, configEntranceLayout.getChildCount());
                                        }
                                        View cell = configEntranceLayout.getChildAt(i);
                                        TextView key = cell.findViewById(AppResources.ViewIds.key);
                                        key.setText(item.fieldName);
                                        AutoIncreTextView value = cell.findViewById(AppResources.ViewIds.value);
                                        // Numeric values restart a 2000 ms count-up from 0;
                                        // stopIncrease ends a count still running from an earlier
                                        // response. Non-numeric values are shown as plain text.
                                        if (StringUtils.isNumeric(item.value)) {
                                            value.stopIncrease();
                                            value.setText("0");
                                            value.startIncrease(StringUtils.parseInt(item.value, 0), 2000, "");
                                        } else {
                                            value.setText(item.value);
                                        }

                                        // Reused cells may carry an earlier listener, so cells
                                        // without a jump get it removed and are made
                                        // non-clickable.
                                        if (item.jumpFunction != null) {
                                            cell.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (item.jumpFunction.type == 10003) {
                                                        if (isSelf()) {
                                                            RoleWebLauncher.launchRoleWebViewByUrl(10014, item.jumpFunction.uri, roleId);
                                                        } else {
                                                            RoleWebLauncher.launchRoleFromJson(roleCardData, item.jumpFunction.uri, roleId, 10014);
                                                        }
                                                    } else {
                                                        AccountMgr.getInstance().getCurrentGameInfo();
                                                        // Before routing, the role card JSON is attached as
                                                        // the jump's param. If it fails to parse, the param
                                                        // keeps its previous value.
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(roleCardData);
                                                            item.jumpFunction.param = jsonObject;
                                                        } catch (Exception e) {

                                                        }
                                                        UriRouter.openJson(getActivity(), item.jumpFunction.getJson());
                                                    }
                                                }
                                            });

                                        } else {
                                            cell.setOnClickListener(null);
                                            cell.setClickable(false);
                                        }
                                    }
                                }

                                // remove other cell
                                int afterCount = autoInfo.size();
                                int beforeCount = configEntranceLayout.getChildCount();
                                if (beforeCount > afterCount) {
                                    // Drops the leftover cells from a longer earlier list, or the
                                    // spare appended in the loop.
                                    configEntranceLayout.removeViews(afterCount, beforeCount - afterCount);
                                }
                            }

                            JSONObject rateInfo = jsonObject.optJSONObject("rateInfo");
                            if (rateInfo != null) {
                                // A missing rateInfo keeps the previous fightRate instead of
                                // zeroing it.
                                fightRate = rateInfo.optInt("fightRate");
                            }

                            if (!dataLoaded) {
                                dataLoaded = true;
                                playAnimations();
                            }

                            // The rate is applied 100 ms later on the GameEnv handler, after the
                            // animations above have started.
                            GameEnv.getInstance().getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (battleView != null) {
                                        battleView.setFightRate(fightRate);
                                    }
                                }
                            }, 100);
                        }
                    } else {
                        showErrorToast(errMsg);
                        TLog.e(logTag, "DNFGetRoleSimpleAttrScene request fail, code=" + errCode + " msg=" + errMsg);
                    }

                }
            });
        }
    };

    long cachedRoleId = 0;

    /**
     * 地下城余额数据
     */
    private NetSceneCallback moneyCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject data, Object extra) {
            ThreadUtils.MainHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isDetached() || isFragmentDestroyed()) {
                        return;
                    }

                    boolean isSuccess = flag == 0 && errCode == 0;
                    if (isSuccess) {
                        // A successful response without a "data" object clears the stats instead
                        // of resetting and refilling them.
                        JSONObject moneyObj = data.optJSONObject("data");
                        if (moneyObj == null) {
                            clearStats();
                        } else {
                            // Zeroes everything and clears dataLoaded first, so fields absent from
                            // this response do not keep values from the previous role.
                            resetStats();

                            TLog.d(logTag, "DNFGetRoleMoneyScene rsp, data=" + moneyObj.toString());
                            // Each value is parsed as a long and narrowed to int; a value above
                            // Integer.MAX_VALUE wraps when narrowed.
                            coupons = (int) DataUtil.parseLong((moneyObj.optString("coupons")));
                            money = (int) DataUtil.parseLong((moneyObj.optString("money")));
                            ceraPoint = (int) DataUtil.parseLong((moneyObj.optString("ceraPoint")));

                            propertyPopup.updateValues(coupons, money, ceraPoint, isSelf());

                            equipTotalNum = moneyObj.optInt("equipTotalNum");
                            nearExpireNum = moneyObj.optInt("nearExpireNum");

                            // The inventory block and the currency entry appear only for the own
                            // role. Because resetStats cleared dataLoaded, the count-up animations
                            // replay with the new totals.
                            if (isSelf()) {
                                ownedEquips.setVisibility(View.VISIBLE);
                                propertyEntrance.setVisibility(View.VISIBLE);
                                if (!dataLoaded) {
                                    dataLoaded = true;
                                    playAnimations();
                                } else if (GameManager.isNewCommon() && !dataLoaded) {
                                    playAnimations();
                                }
                            } else {
                                // For another user's role the flag is set without playing, so
                                // neither the visibility hint nor the attribute response starts
                                // the animations later.
                                dataLoaded = true;
                                propertyEntrance.setVisibility(View.GONE);
                                ownedEquips.setVisibility(View.GONE);
                            }

                            // The listener is set only for a non-empty equipUrl; otherwise the one
                            // from an earlier response remains.
                            String equipUrl = moneyObj.optString("equipUrl");
                            if (!TextUtils.isEmpty(equipUrl)) {
                                ownedEquipsHave.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isSelf()) {
                                            RoleWebLauncher.launchRoleWebViewByUrl(10014, equipUrl, roleId);
                                        } else {
                                            RoleWebLauncher.launchRoleFromJson(roleCardData, equipUrl, roleId, 10014);
                                        }
                                    }
                                });
                            }
                            // Stored even when empty, which turns both expiring-equipment click
                            // handlers into no-ops.
                            expireUrl = moneyObj.optString("expireUrl");

                            String roleIcon = moneyObj.optString("roleIcon");
                            carriedEquipsView.setRoleIcon(roleIcon);

                            String petIcon = moneyObj.optString("petIcon");
                            String petName = moneyObj.optString("petName");
                            String petLink = moneyObj.optString("petLink");
                            // The pet name, icon and link go to the worn-equipment view, whose pet
                            // click opens the detail popup.
                            carriedEquipsView.setPetInfo(petName, petIcon, petLink);
                        }
                    } else {
                        clearStats();
                        showErrorToast(errMsg);
                    }
                }
            });
        }
    };

    /**
     * 地下城当前装备信息
     */
    private NetSceneCallback wearCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject data, Object extra) {
            ThreadUtils.MainHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isDetached() || isFragmentDestroyed()) {
                        return;
                    }

                    boolean isSuccess = flag == 0 && errCode == 0;
                    // On failure, only a toast is shown; the displayed equipment stays as it was.
                    if (isSuccess) {
                        JSONArray moneyObj = data.optJSONArray("data");
                        // A response without a "data" array also leaves the previous equipment
                        // list in place.
                        if (moneyObj != null) {
                            TLog.d(logTag, "DNFGetRoleWearScene rsp, data=" + moneyObj.toString());

                            propertyItems.clear();
                            // Each array element becomes one PropertyItem, in the server's order.
                            for (int i = 0; i < moneyObj.length(); i++) {
                                DNFPropertyChileFragment.PropertyItem propertyItem = new DNFPropertyChileFragment.PropertyItem(moneyObj.optJSONObject(i));
                                propertyItems.add(propertyItem);
                            }
                            carriedEquipsView.setEquips(propertyItems);
                        }
                    } else {
                        showErrorToast(errMsg);
                    }
                }
            });
        }
    };

    /**
     * Set while a delayed refresh is posted, so repeated onResume calls within 300 ms do not stack
     * more runnables.
     */
    private boolean refreshPending = false;

    /**
     * With a known area it refreshes at once. Otherwise it retries once after 300 ms, by which
     * time ON_GET_ROLE_INFO_SUCCESS may have set areaId; the retry still sends nothing while
     * either id is 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (areaId > 0) {
            refreshIfReady();
        } else if (!refreshPending) {
            refreshPending = true;
            GameEnv.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshIfReady();
                    refreshPending = false;
                }
            }, 300);
        }
    }

    /**
     * Needs both roleId and areaId to be nonzero, then forces all three requests.
     */
    private void refreshIfReady() {
        if (roleId != 0 && areaId != 0) {
            requestData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (eventManager != null) {
            // Stops eventProc from running on a destroyed fragment.
            eventManager.unregisterAll();
        }
    }

    /**
     * Called before a successful money response is applied. Unlike clearStats, it also zeroes
     * nearExpireNum, clears dataLoaded and stops the equipment animations, so playAnimations
     * starts from a clean state.
     */
    private void resetStats() {
        coupons = 0;
        money = 0;
        ceraPoint = 0;
        equipTotalNum = 0;
        nearExpireNum = 0;

        // The popup shows zeros until the caller pushes the parsed values.
        propertyPopup.updateValues(coupons, money, ceraPoint, isSelf());

        dataLoaded = false;
        if (ownedEquipNum != null) {
            ownedEquipNum.stopIncrease();
            ownedEquipNum.setText("0");
        }

        if (ownedEquipOutNum != null) {
            ownedEquipOutNum.stopIncrease();
            ownedEquipOutNum.setText("0");
        }

        // Both animated views are looked up inside carriedEquipsView by id; they must exist in its
        // layout.
        FrameLayout equipsLayout = carriedEquipsView.findViewById(AppResources.ViewIds.ll_equips);
        equipsLayout.clearAnimation();

        ImageView roleBKg = carriedEquipsView.findViewById(AppResources.ViewIds.iv_round_bkg);
        roleBKg.clearAnimation();
    }

    /**
     * Used when no role is set or when the money request fails. It zeroes the currency values,
     * equipTotalNum and both counters, but leaves dataLoaded and the equipment animations as they
     * are.
     */
    private void clearStats() {
        coupons = 0;
        money = 0;
        ceraPoint = 0;
        equipTotalNum = 0;

        propertyPopup.updateValues(coupons, money, ceraPoint, isSelf());

        if (ownedEquipNum != null) {
            ownedEquipNum.stopIncrease();
            ownedEquipNum.setText("0");
        }

        if (ownedEquipOutNum != null) {
            ownedEquipOutNum.stopIncrease();
            ownedEquipOutNum.setText("0");
        }
    }

    /**
     * Does nothing without an activity, since loading the animations needs a context.
     */
    private void playAnimations() {
        if (getActivity() == null) {
            return;
        }

        if (ownedEquipNum != null) {
            ownedEquipNum.stopIncrease();
            ownedEquipNum.setText("0");
            // Each counter restarts from 0 and climbs to its current field over 2000 ms;
            // stopIncrease ends a count already in progress.
            ownedEquipNum.startIncrease(equipTotalNum, 2000, "");
        }

        if (ownedEquipOutNum != null) {
            ownedEquipOutNum.stopIncrease();
            ownedEquipOutNum.setText("0");
            ownedEquipOutNum.startIncrease(nearExpireNum, 2000,"");
        }

        // The equipment frame plays a scale animation while the round background rotates, both
        // with a linear interpolator.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), AppResources.AnimResources.anim_scale_dnf_homepage);
        animation.setInterpolator(new LinearInterpolator());
        FrameLayout equipsLayout = carriedEquipsView.findViewById(AppResources.ViewIds.ll_equips);
        equipsLayout.startAnimation(animation);

        Animation roleBKgAnimation = AnimationUtils.loadAnimation(getActivity(), AppResources.AnimResources.dnf_combat_image_rotate);
        roleBKgAnimation.setInterpolator(new LinearInterpolator());
        ImageView roleBKg = carriedEquipsView.findViewById(AppResources.ViewIds.iv_round_bkg);
        roleBKg.startAnimation(roleBKgAnimation);
    }

    /**
     * 监听QQ登陆状态变化
     */
    @TopicSubscribe(topic = "id_login_qq_status_changed")
    public void onBroadcastLoginState(Map<String, Object> params) {
        ThreadUtils.MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 监听绑定角色变化消息
     */
    @TopicSubscribe(topic = "Account_Bind_Game_Role")
    public void onGameRoleBound(Map<String, Object> params) {
        ThreadUtils.MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 监听绑定游戏帐号信息
     */
    @TopicSubscribe(topic = "Account_Bind_Steam_Account")
    public void onSteamAccountBound(Map<String, Object> params) {
        ThreadUtils.MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 监听解除绑定游戏帐号消息
     */
    @TopicSubscribe(topic = "Account_Bind_Delete_Bind")
    public void onSteamAccountUnBound(Map<String, Object> params) {
        ThreadUtils.MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    private NetSceneCallback roleNameCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, final String errMsg, final JSONObject data, Object extra) {
            ThreadUtils.MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (data != null) {
                        JSONObject endData = data.optJSONObject("data");
                        if (endData != null) {
                            endData.optString("roleName");
                            endData.optString("roleIcon");
                            DataUtil.optLong(endData, "roleId");
                        }
                    }
                }
            });
        }
    };


    @Override
    public View getTabView() {
        // Returns null until onCreateView has inflated the layout.
        return rootView;
    }

    @Override
    public void eventProc(EventId eventId, Object param) {
        if (eventId == EventId.ON_ROLE_AREA_CHANGED) {
            if (param == null) {
                return;
            }
            Object[] params = (Object[]) param;
            if (params.length <= 0) {
                return;
            }
            if (params[0] instanceof Long) {
                roleId = (long) params[0];
                // Clearing the card data makes updateRoleDesc fall back to the cached Role text
                // until new card data arrives.
                roleCardData = "";
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    // Posted to the UI thread because requestData touches views; it is skipped
                    // once the activity is gone.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestData(true);
                        }
                    });
                }
            }
        } else if (eventId == EventId.ON_GET_ROLE_INFO_SUCCESS) {
            if (param == null) {
                return;
            }
            Object[] params = (Object[]) param;
            // Card data is accepted only for the role currently shown, so a late reply for a
            // previous role is dropped.
            if (params.length > 1 && ((long) params[1]) == roleId) {
                // Stored before parsing, so it stays set even when the JSON below fails to parse.
                roleCardData = (String) params[0];
                try {
                    JSONObject objData = new JSONObject(roleCardData);
                    JSONObject endData = objData.getJSONObject("data");
                    // Replaces the area, user, role and job from the card. This only refreshes the
                    // description; no request is sent here.
                    areaId = endData.optInt("areaId");
                    userId = endData.optInt("userId");
                    roleId = endData.optLong("roleId");
                    jobName = endData.optString("jobName");
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateRoleDesc();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
