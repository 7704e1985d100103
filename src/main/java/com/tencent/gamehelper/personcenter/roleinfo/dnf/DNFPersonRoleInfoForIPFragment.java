/*
 * Shows the roles of one user for game id 10014: a pager of role icons over a background image
 * that rotates while the pager scrolls, a pull-to-refresh layout, a role switch popup, and two
 * panels for equipment and extra info. loadRoles fills roleList and roleAdapter, from local
 * storage when isSelf() is true and from a RoleListNetScene otherwise. Selecting a page leads to
 * selectRole, which sets roleId and sends a role card request plus the two detail requests; their
 * callbacks bind the panels on the UI thread. The role card JSON comes back through the
 * ON_GET_ROLE_INFO_SUCCESS event, is kept in roleCardData and is bound by bindRoleCard. initViews
 * must run before loadRoles, because loadRoles does nothing while the adapter or pager is null.
 */
package com.tencent.gamehelper.personcenter.roleinfo.dnf;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bible.utils.DeviceUtils;
import com.tencent.bible.utils.ViewTags;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.DnfRoleAhpScene;
import com.tencent.gamehelper.netscene.DnfRoleWcScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleCardNetScene;
import com.tencent.gamehelper.netscene.RoleListNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SwitchRoleScene;
import com.tencent.gamehelper.personcenter.TabViewProvider;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.role.components.RoleSwitchPopup;
import com.tencent.gamehelper.role.components.RoleSwitchView;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.main.CfipGuideDialogManager;
import com.tencent.gamehelper.ui.personhomepage.view.dnfview.DNFBaseChileFragment;
import com.tencent.gamehelper.ui.personhomepage.view.dnfview.DNFExtraInfoView;
import com.tencent.gamehelper.ui.personhomepage.view.dnfview.DNFRoleInfoEquipsView;
import com.tencent.gamehelper.ui.personhomepage.view.dnfview.EquipDetailPopup;
import com.tencent.gamehelper.utils.RoleWebLauncher;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.skin.SkinSwipeRefreshLayout;
import com.tencent.wegame.common.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes storage and role-info events through EventListener2, and serves as a tab through
 * TabViewProvider, which returns the inflated root view.
 */
public class DNFPersonRoleInfoForIPFragment extends DNFBaseChileFragment implements EventListener2, TabViewProvider {

    private static final String TAG = DNFPersonRoleInfoForIPFragment.class.getSimpleName();


    private View rootView;

    private LinearLayout emptyView;
    protected SkinSwipeRefreshLayout refreshLayout;
    private ImageView bgImage;
    /**
     * Holds the background transform; it starts as a centering translation and is replaced by a
     * new matrix on every pager scroll.
     */
    private android.graphics.Matrix imageMatrix;
    private DNFRoleInfoEquipsView equipsView;
    private DNFExtraInfoView extraInfoView;

    /**
     * Cleared and refilled in place, so the same list instance is handed to roleAdapter.setRoles
     * on each load; page positions index into it.
     */
    private List<Role> roleList = new ArrayList<>();

    protected ViewPager rolePager;
    /**
     * Outer pager supplied by setTouchPager; while it is null, the touch listener never blocks it
     * from intercepting gestures.
     */
    protected ViewPager touchPager;
    public DNFRoleIndictorAdapter roleAdapter;
    private DNFRoleIndicatorTransformer pageTransformer;
    private RelativeLayout menuParent;
    /**
     * Set only by initRoleSwitch, and by selectRole once the popup exists; roleSwitchListener and
     * fetchRoleExtra read it.
     */
    private Role currentRole;

    /**
     * Zero when the user has no main role for game 10014; it is sent with every role card request.
     */
    private long mainRoleId;

    private View accountManageButton;
    private View roleCountLayout;
    private TextView roleCountText;
    /**
     * Built once by initRoleSwitch; onMainRoleChanged sets it to null so the next load can build a
     * fresh one.
     */
    private RoleSwitchPopup roleSwitchComponent;
    private EventRegistrar eventManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registrar created here is released with unregisterAll in onDestroy, so the four
        // registrations below live as long as the fragment.
        eventManager = new EventRegistrar();
        eventManager.register(EventId.ON_STG_ROLE_MOD, this);
        eventManager.register(EventId.ON_STG_ROLE_DEL, this);
        eventManager.register(EventId.ON_STG_ROLE_ADD, this);
        eventManager.register(EventId.ON_GET_ROLE_INFO_SUCCESS, this);
    }

    /**
     * The spinner is hidden after a fixed 300 ms whatever the requests return; loadRoles(true)
     * only re-sends the detail requests when a role is already selected.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            MainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 300);
            loadRoles(true);
        }
    };

    /**
     * Callbacks from the role switch popup: an empty or failed role list ends the activity, and a
     * picked role moves the pager.
     */
    private RoleSwitchView.RoleSwitchCallback roleSwitchListener = new RoleSwitchView.RoleSwitchCallback() {
        @Override
        public void onEmpty() {
            // The null and isFinishing checks keep finish and the toast from running against an
            // activity that is missing or already closing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                TLog.d(TAG, "DNFPersonRoleInfoForIPFragment.onNoRole: userId=" + userId + " gameId=10014");
                TGTToast.showToast("该用户没有角色信息");
                getActivity().finish();
            }
        }

        @Override
        public void onError(int i, String s) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                TLog.d(TAG, "DNFPersonRoleInfoForIPFragment.onLoadRoleFailure: userId=" + userId + " gameId=10014 " + i + " " + s);
                TGTToast.showToast("查询角色信息失败，请重试");
                getActivity().finish();
            }
        }

        @Override
        public void onRoleSelected(Role role) {
            if (role == null) return;
            // Returns when the picked role has the same f_roleId as currentRole; while currentRole
            // is null the method goes on.
            if (currentRole != null && ((currentRole == null || (currentRole != null && currentRole.f_roleId == role.f_roleId))))
                return;

            if (roleList == null || roleList.size() <= 0 || rolePager == null || roleAdapter == null)
                return;

            // Matches by f_roleId and skips null entries; for example, ids [5, 9, 12] and a picked
            // id 9 give index 1, and the page change listener then calls selectRole for it.
            int selectRoleIndex = -1;
            for (int i = 0; i < roleList.size(); i++) {
                Role rl = roleList.get(i);
                if (rl == null)
                    continue;
                if (rl.f_roleId == role.f_roleId) {
                    selectRoleIndex = i;
                    break;
                }
            }

            // The index must also be a valid page of the adapter, or the pager is left alone.
            if (selectRoleIndex < 0 || selectRoleIndex >= roleAdapter.getCount())
                return;
            rolePager.setCurrentItem(selectRoleIndex);
        }
    };

    /**
     * Used for another user's page: the response's "data" object is keyed by game id strings, and
     * only the key for 10014 is read into roleList.
     */
    private NetSceneCallback roleListCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int errType, final int errCode, String errMsg, final JSONObject data, Object reqData) {
            // Posted to the UI thread because the body resets the adapter and the views.
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null response parses nothing; only updateEmptyView runs below.
                    if (data == null) {
                    } else {
                        if (data.optJSONObject("data") != null) {
                            JSONObject dataJson = data.optJSONObject("data");
                            Iterator<String> it = dataJson.keys();
                            while (it.hasNext()) {
                                String keys = it.next();
                                int gameId = Integer.parseInt(keys);
                                List<Role> rList = new ArrayList<>();
                                if (10014 == gameId) {
                                    JSONArray array = dataJson.optJSONArray(keys);
                                    List<Role> roles = new ArrayList<Role>();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject roleObject = array.optJSONObject(i);
                                        if (roleObject != null) {
                                            roles.add(RoleParser.parseRole(roleObject));
                                        }
                                    }
                                    roleList.clear();
                                    roleList.addAll(roles);
                                    roleAdapter.setRoles(roleList);
                                    // The adapter is set again so the pager rebuilds its pages for
                                    // the new list.
                                    rolePager.setAdapter(roleAdapter);
                                }
                            }
                            // The first role becomes the selection; for example,
                            // {"data":{"10014":[a,b]}} sets roleId to a's f_roleId, then sends its
                            // role card request and detail requests.
                            Role firstRole = null;
                            if (roleList.size() > 0) {
                                firstRole = roleList.get(0);
                            }

                            if (firstRole != null) {
                                roleId = firstRole.f_roleId;
                                initRoleSwitch(firstRole);
                                RoleCardNetScene scene = new RoleCardNetScene(10014, roleId, mainRoleId, 4, userId, true);
                                scene.setObject(roleId);
                                SceneCenter.getInstance().send(scene);
                                requestRoleDetails();
                            }
                        }
                    }

                    // Runs on every response, so a missing or empty role list leaves roleId
                    // unchanged and the empty view follows it.
                    updateEmptyView();
                }
            });
        }
    };

    /**
     * roleId <= 0 means no role is selected. The empty view is rebuilt on every call. The bind
     * hint is shown only on the logged-in user's own page, and never when myUserId is 0.
     */
    private void updateEmptyView() {
        if (roleId <= 0) {
            // Without a context the empty view is left as it was, because the placeholder view
            // can't be built.
            if (getContext() != null) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.removeAllViews();
                DNFPersonInfoEmptyView eView = new DNFPersonInfoEmptyView(getContext());
                emptyView.addView(eView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                eView.showBindHint((myUserId == userId) && myUserId != 0);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds equipment data; the result is used only when both errType and errCode are 0, and a
     * failure shows errMsg in a toast.
     */
    private NetSceneCallback equipsCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int errType, final int errCode, final String errMsg, final JSONObject data, Object reqData) {
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The response can arrive after the fragment is detached or destroyed; in that
                    // case it is dropped before any view is touched.
                    if (isDetached() || isFragmentDestroyed()) return;

                    if (errType == 0 && errCode == 0) {
                        JSONObject jsonData = data.optJSONObject("data");
                        if (jsonData != null) {
                            TLog.d(TAG, "DNFGetRoleWearScene rsp, data=" + jsonData.toString());
                            // The "data" field must be an object here; a missing object means
                            // nothing is bound and no toast is shown.
                            DNFRoleInfoEquipsView.RoleEquipsInfo info = new DNFRoleInfoEquipsView.RoleEquipsInfo(jsonData);
                            equipsView.bindRoleInfo(info);
                        }

                    } else {
                        showErrorToast(errMsg);
                    }
                }
            });

        }
    };

    /**
     * Same flow as equipsCallback, except that "data" is a JSON array parsed into RoleInfoItem
     * entries for the extra info panel.
     */
    private NetSceneCallback extraInfoCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int errType, final int errCode, final String errMsg, final JSONObject data, Object reqData) {
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDetached() || isFragmentDestroyed()) return;

                    if (errType == 0 && errCode == 0) {
                        JSONArray jsonData = data.optJSONArray("data");
                        if (jsonData != null) {
                            ArrayList<RoleInfoItem> infoItems = RoleInfoItem.parseList(jsonData);
                            extraInfoView.bindExtraInfo(infoItems);
                        }
                    } else {
                        showErrorToast(errMsg);
                    }
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are built before loadRoles runs, since loadRoles needs roleAdapter and rolePager.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(AppResources.LayoutIds.dnf_fragment_ip_role_layout, container, false);
        initViews();
        loadRoles(false);
        return rootView;
    }

    /**
     * Reloads through the normal path; it never takes the refresh-only branch of loadRoles.
     */
    @Override
    public void reloadData() {
        loadRoles(false);
    }

    /**
     * Finds the views and wires every listener; it must run once the layout is inflated, before
     * any load.
     */
    private void initViews() {
        emptyView = (LinearLayout) rootView.findViewById(AppResources.ViewIds.empty_view);
        refreshLayout = (SkinSwipeRefreshLayout) rootView.findViewById(AppResources.ViewIds.refresh_layout);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setSkinEnabled(true);
        bgImage = (ImageView) rootView.findViewById(AppResources.ViewIds.test_img);
        imageMatrix = new android.graphics.Matrix();
        int screenWidth = DeviceUtils.getScreenWidth(GameEnv.getInstance().getContext()); //获得屏幕的宽度
        // The image must have a drawable set in the layout, since its width is read at once.
        Drawable drawable = bgImage.getDrawable();
        int imgWidth = drawable.getIntrinsicWidth();
        // Centers the image horizontally; for example, a 1080 px screen and a 1500 px image give a
        // shift of -210.
        imageMatrix.postTranslate((screenWidth - imgWidth) / 2, 0);
        bgImage.setImageMatrix(imageMatrix);

        accountManageButton = rootView.findViewById(AppResources.ViewIds.account_manage);
        roleCountLayout = rootView.findViewById(AppResources.ViewIds.role_count_layout);
        roleCountText = (TextView) rootView.findViewById(AppResources.ViewIds.role_count_text);
        accountManageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManageActivity2.start(GameEnv.getInstance().getContext(), 10014);
            }
        });
        roleCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup exists only after initRoleSwitch has run with an activity present, so
                // early taps do nothing.
                if (roleSwitchComponent != null) {
                    roleSwitchComponent.show(view);

                    if (isSelf()) {
                        //在切换角色的时候上报切换角色的数据给后台
                        fetchRoleExtra();
                    }
                }
            }
        });
        // The account manage button is shown only when isSelf() is true.
        if (isSelf()) {
            accountManageButton.setVisibility(View.VISIBLE);
        } else {
            accountManageButton.setVisibility(View.GONE);
        }

        rolePager = (ViewPager) rootView.findViewById(AppResources.ViewIds.testMenu);
        roleAdapter = new DNFRoleIndictorAdapter();
        rolePager.setAdapter(roleAdapter);
        // The transformer gets the same drawable as the background image.
        pageTransformer = new DNFRoleIndicatorTransformer(drawable);
        rolePager.setPageTransformer(true, pageTransformer);
        // Keeps up to 10 pages on each side attached, so they remain among the pager children that
        // findTouchedRoleView scans.
        rolePager.setOffscreenPageLimit(10);
        menuParent = (RelativeLayout) rootView.findViewById(AppResources.ViewIds.menu_parent);
        // Spaces four icons across the screen; for example, 1080 px width and 180 px icons give
        // (1080 - 720) / 4 = 90 px margins.
        rolePager.setPageMargin((screenWidth - 4 * GameEnv.getInstance().getContext().getResources().getDimensionPixelSize(AppResources.Dimens.home_role_icon_size)) / 4);
        // Every event on the parent is also passed to rolePager, so a swipe anywhere on it drives
        // the pager, and a tap on an icon selects that icon's page.
        menuParent.setOnTouchListener(new View.OnTouchListener() {
            private int downX, downY;
            private View touchedView;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (touchPager != null) {
                            touchedView = findTouchedRoleView(event);
                            // Stops the outer pager from taking this gesture until ACTION_UP
                            // releases it.
                            touchPager.requestDisallowInterceptTouchEvent(true);
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (touchPager != null) {
                            touchPager.requestDisallowInterceptTouchEvent(false);
                        }
                        final int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        int upX = (int) event.getX();
                        int upY = (int) event.getY();
                        // A move past the touch slop cancels the tap; for example, with slop 24,
                        // down at (100,50) and up at (140,52) give dx 40, so the tap is dropped.
                        if (Math.abs(upX - downX) > slop || Math.abs(upY - downY) > slop) {
                            downX = 0;
                            downY = 0;
                            touchedView = null;
                        }
                        View touchedRoleIndicatorView = findTouchedRoleView(event);
                        // A tap counts only when the same role view is hit on both down and up.
                        if (touchedView != null && touchedRoleIndicatorView == touchedView) {
                            int index = rolePager.indexOfChild(touchedRoleIndicatorView);
                            // The view tag under key 100 is used only when it is a Role; its
                            // position in roleList, not in the pager's children, picks the page.
                            Object tag = ViewTags.getTag(touchedRoleIndicatorView, 100);
                            if ((index != -1) && (tag instanceof Role)) {
                                Role r = (Role) tag;
                                int roleIndex = indexOfRole(r);
                                if (roleIndex != -1) {
                                    if (canSelectPage(rolePager, roleIndex)) {
                                        rolePager.setCurrentItem(roleIndex);
                                    }
                                }
                            }
                        }
                        touchedView = null;
                        break;
                }
                // The pager's own result is returned as the listener's result.
                return rolePager.onTouchEvent(event);
            }
        });

        // The background turns in proportion to the pager's horizontal scroll, and selecting a
        // page selects that role.
        rolePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Drawable drawableBg = bgImage.getDrawable();
                int imgWidth = drawableBg.getIntrinsicWidth();
                int imgHeight = drawableBg.getIntrinsicHeight();
                // The factor comes from the image width against 700: a 700 px wide image gives
                // atan2(700, 700) = 45 degrees, so 700 px of scroll gives dx = 45 and a -45 degree
                // turn.
                double angleRadian = Math.atan2(imgWidth, 700);
                double angle = angleRadian * 180 / Math.PI;
                int screenWidth = DeviceUtils.getScreenWidth(GameEnv.getInstance().getContext());
                double dx = (angle / 700) * rolePager.getScrollX();
                imageMatrix = new android.graphics.Matrix();
                // A new matrix is built on each call, so rotations never add up; preRotate turns
                // the image about its own center before the centering shift.
                imageMatrix.setTranslate((screenWidth - imgWidth) / 2, 0);
                imageMatrix.preRotate((float) -dx, imgWidth / 2, imgHeight / 2);
                bgImage.setImageMatrix(imageMatrix);
            }

            @Override
            public void onPageSelected(int position) {
                // Guards against a position beyond roleList when the adapter holds more pages than
                // the list.
                if (position <= roleList.size() - 1) {
                    Role role = roleList.get(position);
                    selectRole(role);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        equipsView = (DNFRoleInfoEquipsView) rootView.findViewById(AppResources.ViewIds.dnf_role_info_equip_view);
        // Type 10003 opens a role web page, by URL on the user's own page and from roleCardData
        // otherwise; other types are routed as JSON with roleCardData as their param.
        equipsView.setEquipClickListener(new DNFRoleInfoEquipsView.EquipsClickListener() {
            @Override
            public void onPowerInfoClick(HomePageFunction function) {
                if (function != null) {
                    if (function.type == 10003) {
                        if (isSelf()) {
                            RoleWebLauncher.launchRoleWebViewByUrl(10014, function.uri, roleId);
                            return;
                        }
                        RoleWebLauncher.launchRoleFromJson(roleCardData, function.uri, roleId, 10014);
                    } else {
                        GameItem game = GameManager.getInstance().getGameItemById(10014);
                        try {
                            // If roleCardData doesn't parse, the exception is ignored and
                            // function.param keeps its old value.
                            function.param = new JSONObject(roleCardData);
                        } catch (Exception e) {
                        }
                        if (getActivity() != null) {
                            function.createJson();
                            UriRouter.openJsonWithData(getActivity(), function.getJson(), game);
                        }
                    }
                }
            }

            @Override
            public void onEquipClick(int type, String img, String desc) {
                if (getActivity() == null || getContext() == null) return;
                // The popup is anchored to the activity's content view, so both the activity and
                // the context must be present.
                new EquipDetailPopup(getContext(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content), type, img, desc).show();
            }
        });

        extraInfoView = (DNFExtraInfoView) rootView.findViewById(AppResources.ViewIds.dnf_extra_info_view);
        // The clicked view's tag must be a RoleInfoItem; non-web items are routed as JSON without
        // setting param, unlike equipment clicks.
        extraInfoView.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj instanceof RoleInfoItem) {
                    RoleInfoItem infoItem = (RoleInfoItem)obj;
                    HomePageFunction function = infoItem.jumpFunction;
                    if (function != null) {
                        if (function.type == 10003) {
                            if (isSelf()) {
                                RoleWebLauncher.launchRoleWebViewByUrl(10014, function.uri, roleId);
                            } else {
                                // On another user's page, an item titled "package" shows a toast
                                // and returns early, so its red dot stays visible.
                                if (infoItem != null && infoItem.title != null && infoItem.title.equals("package")) {
                                    TGTToast.showToast("不能查看他人背包");
                                    return;
                                }
                                RoleWebLauncher.launchRoleFromJson(roleCardData, function.uri, roleId, 10014);
                            }
                        } else {
                            if (getActivity() == null) return;
                            GameItem game = GameManager.getInstance().getGameItemById(10014);
                            UriRouter.openJsonWithData(getActivity(), function.getJson(), game);
                        }
                    }
                    //移除红点
                    View redDotView = v.findViewById(AppResources.ViewIds.red_dot);
                    if (redDotView != null) {
                        redDotView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void eventProc(EventId eventid, Object param) {
        // Storage changes to roles go to onMainRoleChanged on the UI thread; role info results are
        // matched against the current roleId.
        switch (eventid) {
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
            case ON_STG_ROLE_ADD:
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onMainRoleChanged();
                    }
                });
                break;
            case ON_GET_ROLE_INFO_SUCCESS:
                if (param != null) {
                    // param must be an Object[] with the role card JSON string first and the role
                    // id second; arrays of length 0 or 1 are ignored.
                    Object[] objects = (Object[]) param;
                    if (objects.length <= 1)
                        return;
                    // The cast unboxes, so objects[1] must be a Long.
                    long mRoleId = (long) objects[1];
                    // Only the card for the role currently shown is accepted; results for earlier
                    // selections are dropped.
                    if (mRoleId == roleId) {
                        roleCardData = (String) objects[0];
                        try {
                            JSONObject rsp = new JSONObject(roleCardData).optJSONObject("data");
                            if (rsp != null) {
                                areaId = rsp.optInt("areaId");
                                userId = rsp.optInt("userId");
                                roleId = rsp.optLong("roleId");
                                jobName = rsp.optString("jobName");
                                // bindRoleCard is posted only while the activity exists and isn't
                                // destroyed.
                                if (getActivity() != null && !getActivity().isDestroyed()) {
                                    ThreadPool.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            bindRoleCard();
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public View getTabView() {
        // Null until onCreateView has inflated the layout.
        return rootView;
    }

    @Override
    public void onRoleInfoUpdated() {
        // Refreshes areaId and jobName from the cached card; jobName keeps its old value when the
        // key is absent, and any parse failure is ignored so the reload still runs.
        try {
            JSONObject rsp = new JSONObject(roleCardData).optJSONObject("data");
            areaId = rsp.optInt("areaId");
            jobName = rsp.optString("jobName", jobName);
        } catch (Exception e) {

        }
        loadRoles(false);
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate, so no events reach the fragment after it is
        // destroyed.
        eventManager.unregisterAll();
    }

    /**
     * Pass true only for a pull refresh: with a role selected, it re-sends that role's detail
     * requests instead of rebuilding the list.
     */
    public void loadRoles(boolean needRequestSwitchRole) {
        if (roleAdapter == null || rolePager == null)
            return;
        Role mainRole = RoleManager.getInstance().getMainRoleByGameId(10014);
        // On the user's own page, having no main role means only the empty view is shown.
        if (mainRole == null && isSelf()) {
            updateEmptyView();
        } else {
            mainRoleId = 0;
            if (null != mainRole) {
                mainRoleId = mainRole.f_roleId;
            }
            if (needRequestSwitchRole && roleId > 0) {
                requestRoleDetails();
                updateEmptyView();
            } else {
                if (isSelf()) {
                    // In this branch mainRole is non-null, since a null main role on the user's
                    // own page is handled above.
                    List<Role> roles = queryRoles(10014);
                    if (roles == null || roles.size() <= 0) {
                        updateEmptyView();
                        return;
                    }
                    roleList.clear();
                    roleList.addAll(roles);
                    roleAdapter.setRoles(roleList);
                    rolePager.setAdapter(roleAdapter);
                    int selectedIndex = -1;
                    for (int i = 0; i < roleList.size(); i++) {
                        Role rl = roleList.get(i);
                        if (rl == null)
                            continue;
                        if (rl.f_roleId == mainRole.f_roleId) {
                            selectedIndex = i;
                            break;
                        }
                    }
                    // If the main role isn't in the stored list, the first stored role is selected
                    // instead.
                    if (selectedIndex < 0 || selectedIndex >= roleAdapter.getCount()) {

                        Role defaultRole = null;
                        if (roleList.size() > 0) {
                            defaultRole = roleList.get(0);
                        }
                        if (defaultRole != null) {
                            initRoleSwitch(defaultRole);
                            selectedIndex = 0;
                            // setCurrentItem reaches selectRole through onPageSelected only when
                            // the page actually changes, so selectRole is called directly when the
                            // pager already shows that index.
                            if (rolePager.getCurrentItem() != selectedIndex) {
                                rolePager.setCurrentItem(selectedIndex);
                            }else {
                                selectRole(defaultRole);
                            }
                        }
                        return;
                    }
                    initRoleSwitch(mainRole);
                    if (rolePager.getCurrentItem() != selectedIndex) {
                        rolePager.setCurrentItem(selectedIndex);
                    }else {
                        selectRole(mainRole);
                    }
                } else {
                    // Another user's roles come from the network; roleListCallback fills the list
                    // and picks the first role.
                    RoleListNetScene scene = new RoleListNetScene(String.valueOf(userId), 10014);
                    scene.setCallback(roleListCallback);
                    SceneCenter.getInstance().send(scene);
                }
            }
        }
    }

    /**
     * Does anything only on the first call with an activity present; later calls keep the existing
     * popup and currentRole.
     */
    private void initRoleSwitch(Role role) {
        if (role != null && getActivity() != null && roleSwitchComponent == null) {
            roleSwitchComponent = new RoleSwitchPopup(getActivity(), userId, 10014);
            currentRole = role;
            roleSwitchComponent.setStatSource("cf_role_main", null);
            roleSwitchComponent.selectRole(role);
            roleSwitchComponent.setListener(roleSwitchListener);
        }
    }

    /**
     * roleId is set before requestRoleDetails, which reads it; the role card request carries
     * roleId as its object.
     */
    public void selectRole(Role role) {
        if (role != null) {
            if (roleSwitchComponent != null) {
                currentRole = role;
                roleSwitchComponent.selectRole(role);
            }
            roleId = role.f_roleId;
            RoleCardNetScene sce = new RoleCardNetScene(10014, roleId, mainRoleId, 4, userId, true);
            sce.setObject(roleId);
            SceneCenter.getInstance().send(sce);
            requestRoleDetails();
            updateEmptyView();
        }
    }

    /**
     * Only acts on the user's own page: it points the old popup at the new main role, drops it,
     * and reloads so initRoleSwitch builds a new one.
     */
    private void onMainRoleChanged() {
        if (!isSelf())
            return;
        Role role = RoleManager.getInstance().getMainRoleByGameId(10014);
        if (role != null && roleSwitchComponent != null) {
            roleSwitchComponent.selectRole(role);
        }
        roleSwitchComponent = null;
        loadRoles(false);
    }

    private List<Role> queryRoles(int gameId) {
        // Returns the stored roles of gameId whose f_roleId isn't -1, ordered by f_order
        // ascending.
        return RoleStorage.getInstance().getSelectItemList("f_gameId = ? AND f_roleId != ?", new String[]{"" + gameId, "-1"}, "f_order asc", null);
    }

    /**
     * Fills the header from roleCardData; for example, level 95, job X, gameAge 3 and server S
     * give the line "Lv.95 · X · 3 · S".
     */
    private void bindRoleCard() {
        if (equipsView != null) {
            TLog.v(TAG, "mRoleCardData:" + roleCardData);
            if (!TextUtils.isEmpty(roleCardData)) {
                try {
                    JSONObject rsp = new JSONObject(roleCardData).optJSONObject("data");
                    String roleName = rsp.optString("roleName");
                    String serverName = rsp.optString("serverName");
                    String level = rsp.optString("level");
                    String jobName = rsp.optString("jobName");
                    String gameAge = rsp.optString("gameAge");
                    String roleBg = rsp.optString("roleBg");

                    equipsView.setRoleBasicInfo(roleName, String.format("Lv.%s · %s · %s · %s", level, jobName, gameAge, serverName), roleBg);

                    // The guide appears on the user's own page while the preference is true; the
                    // preference is cleared only when a dialog was actually created.
                    if (isSelf() && GlobalPrefs.getInstance().getBoolean("DNF_ROLE_HOME_GUIDE", true)) {
                        CommonDialog dialog = CfipGuideDialogManager.getInstance().createGuideDialog(
                                getActivity(), new int[]{AppResources.Drawable2.dnfip_home_guide_0, AppResources.Drawable2.dnfip_home_guide_1}
                        );
                        if (dialog != null) {
                            GlobalPrefs.getInstance().putBoolean("DNF_ROLE_HOME_GUIDE", false);
                            dialog.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void fetchRoleExtra(){
        // Uses the game id from GameEnv rather than 10014, and sends an empty uin when currentRole
        // has none.
        long gameId = GameEnv.getInstance().getGameId();
        if (currentRole != null) {
            String urole = TextUtils.isEmpty(currentRole.f_uin) ? "" : currentRole.f_uin;
            SwitchRoleScene sce = new SwitchRoleScene(gameId,urole);
            SceneCenter.getInstance().send(sce);
        }
    }

    /**
     * Sends the equipment and extra-info requests for the current roleId. The user id sent is
     * userId on the user's own page and myUserId otherwise.
     */
    private void requestRoleDetails() {
        // Both requests are sent back to back and answer independently, each binding its own
        // panel, so they may complete in either order.
        DnfRoleWcScene scene = new DnfRoleWcScene(isSelf() ? userId : myUserId, roleId, 10014L);
        scene.setCallback(equipsCallback);
        SceneCenter.getInstance().send(scene);
        DnfRoleAhpScene scene2 = new DnfRoleAhpScene(isSelf() ? userId : myUserId, roleId, 10014L);
        scene2.setCallback(extraInfoCallback);
        SceneCenter.getInstance().send(scene2);

    }

    /**
     * Returns the first pager child whose role icon contains the event point; the bounds are
     * exclusive and the vertical ones are taken relative to the pager's top on screen.
     */
    private View findTouchedRoleView(MotionEvent event) {
        int children = rolePager.getChildCount();
        View touchedView = null;
        int[] iconXY = new int[2];
        int[] pagerXY = new int[2];
        for (int i = 0; i < children; i++) {
            View v = rolePager.getChildAt(i);
            View roleIconView = v.findViewById(AppResources.ViewIds.dnf_role_icon);
            if (roleIconView != null) {
                roleIconView.getLocationOnScreen(iconXY);
                rolePager.getLocationOnScreen(pagerXY);

                int upper = iconXY[0];
                int left = iconXY[1] - pagerXY[1];
                int right = iconXY[0] + roleIconView.getWidth();
                int bottom = iconXY[1] - pagerXY[1] + roleIconView.getHeight();
                float ex = event.getX();
                float ey = event.getY();

                // For example, an icon at screen x 300 with width 120 accepts event x values
                // strictly between 300 and 420.
                if ((ex > upper) && (ex < right)) {
                    if ((ey > left) && (ey < bottom)) {
                        touchedView = v;
                        return touchedView;
                    }
                }
            }
        }
        return null;
    }

    public boolean canSelectPage(ViewPager vp, int index) {
        // Depends only on roleList size; for example, a size of 3 accepts indexes up to 2.
        if (index <= roleList.size() - 1) {
            return true;
        }
        return false;
    }

    /**
     * Matches by f_roleId and expects no null entries in roleList; returns -1 for a null role or
     * no match.
     */
    public int indexOfRole(Role role) {
        if (role == null)
            return -1;
        for (int i = 0; i < roleList.size(); i++) {
            if (roleList.get(i).f_roleId == role.f_roleId) {
                return i;
            }
        }
        return -1;
    }

    public void setTouchPager(ViewPager touchPager) {
        // Set by the host so this fragment can keep the outer pager from intercepting taps on the
        // role icons.
        this.touchPager = touchPager;
    }
}// end class
