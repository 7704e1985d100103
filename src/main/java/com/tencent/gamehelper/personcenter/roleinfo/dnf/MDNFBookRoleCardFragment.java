/*
 * Shows a mobile DNF reservation role card inside a person-center tab, and falls back to an empty
 * view when there is no card. onCreateView inflates the layout, and initViews wires the views and
 * starts the first loadRoleCard. The request result comes back through netCallback, which moves to
 * the UI thread and then either parses and fills the card or clears it. roleCardInfo is the shared
 * state: fillRoleCard and the failure path write it, and refreshEmptyView and the gift click read
 * it. Pull-to-refresh and the empty view's refresh button both run the same loadRoleCard request.
 */
package com.tencent.gamehelper.personcenter.roleinfo.dnf;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bible.utils.DeviceUtils;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.bible.vangogh.ImageLoadOptions;
import com.tencent.common.util.ThreadUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.env.EnviromentType;
import com.tencent.gamehelper.env.EnvironmentManager;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.netscene.GetDnfMReserveRoleScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.personcenter.TabViewProvider;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.personhomepage.view.dnfview.DNFBaseChileFragment;
import com.tencent.skin.SkinSwipeRefreshLayout;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONException;
import org.json.JSONObject;

public class MDNFBookRoleCardFragment extends DNFBaseChileFragment implements TabViewProvider {

    /**关于背景图**/
    private ImageView bgImage;//背景图
    private Matrix bgMatrix;//居中平移的Matrix

    private ImageView dnfRoleIcon;//角色小头像
    private ImageView roleImage;
    private RelativeLayout giftLayout;
    private TextView giftInfoText;
    private TextView giftText;
    private TextView roleNameText;
    private TextView roleInfoText;
    private TextView bookPositionText;
    private TextView bookPositionPreText;
    private TextView bookPositionAfterText;
    protected SkinSwipeRefreshLayout refreshLayout;

    private ImageLoadOptions imageLoadOptions;
    private View rootView;
    private LinearLayout emptyLayout;
    private MDNFPersonInfoEmptyView emptyView;

    /**
     * Last card that parsed successfully, or null when the request failed or returned no "data"
     * object. The gift click handler and refreshEmptyView both decide what to do from this value.
     */
    private RoleCardInfo roleCardInfo;

    /**
     * Hands the tab host the inflated root view, which stays null until onCreateView has run.
     */
    @Override
    public View getTabView() {
        return rootView;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.dnfm_book_role_fragment_layout, container, false);
        initViews();
        return rootView;
    }

    /**
     * Must run after rootView is inflated, because every lookup reads from it. It ends by firing
     * the first card request, so data loading starts as soon as the view exists.
     */
    private void initViews() {
        bgImage = rootView.findViewById(R.id.test_img);
        bgMatrix = new Matrix();
        // Horizontal offset that centers the drawable's intrinsic width on the screen. For
        // example, a 1080 px screen and a 1440 px drawable give (1080 - 1440) / 2 = -180, so the
        // image shifts 180 px left. The division is integer division and truncates toward zero.
        int diffCount = (DeviceUtils.getScreenWidth(GameEnv.getInstance().getContext()) - bgImage.getDrawable().getIntrinsicWidth()) / 2;
        bgMatrix.postTranslate(diffCount, 0);
        bgImage.setImageMatrix(bgMatrix);

        dnfRoleIcon = rootView.findViewById(R.id.dnf_role_icon);
        roleImage = rootView.findViewById(R.id.role_image);
        giftLayout = rootView.findViewById(R.id.gift_layout);
        giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the jump only when the card carries button JSON and the fragment is still
                // attached to an activity. Otherwise the tap does nothing.
                if (roleCardInfo != null && roleCardInfo.buttonInfo != null
                        && getActivity() != null) {
                    UriRouter.openJson(getActivity(), roleCardInfo.buttonInfo);
                }
            }
        });
        giftInfoText = rootView.findViewById(R.id.gift_info_text);
        giftText = rootView.findViewById(R.id.gift_text);
        roleNameText = rootView.findViewById(R.id.dnf_role_name);
        roleInfoText = rootView.findViewById(R.id.dnf_role_info);
        bookPositionText = rootView.findViewById(R.id.book_position_text);
        bookPositionPreText = rootView.findViewById(R.id.book_position_pre_text);
        bookPositionAfterText = rootView.findViewById(R.id.book_position_after_text);

        // The default image applies only to the large role image at the top of the card. The small
        // icon is loaded without these options.
        imageLoadOptions = new ImageLoadOptions();
        imageLoadOptions.setDefaultImage(R.drawable.dnf_person_center_role_default_icon);
        emptyLayout = rootView.findViewById(R.id.empty_view);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setSkinEnabled(true);
        loadRoleCard(false);
    }

    /**
     * Creates the empty view lazily, once, and attaches its two click handlers. It returns false
     * while the fragment has no context, and callers then skip every empty-view update.
     */
    private boolean ensureEmptyView() {
        if (emptyView == null) {
            if (getContext() == null) {
                return false;
            }
            emptyView = new MDNFPersonInfoEmptyView(getContext());
            emptyLayout.addView(emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            emptyView.setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadRoleCard(true);
                }
            });
            emptyView.setBindRoleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        String jsonStr;
                        // The debug environment and every other environment get different jump
                        // JSON. Both strings share the same type and param fields.
                        if (EnvironmentManager.getEnvType() == EnviromentType.EnvTypeDebug) {
                            jsonStr = "{\"type\":10003,\"uri\":\"https://test.events.example/act/dnf/mdnfrole20200403/\",\"param\":{\"belongGameId\":20014}}";
                        } else {
                            jsonStr = "{\"type\":10003,\"uri\":\"https://events.example/act/dnf/mdnfrole20200403/\",\"param\":{\"belongGameId\":20014}}";
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            UriRouter.openJson(getActivity(), jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        return true;
    }

    /**
     * Shows the empty layout whenever there is no card and hides it when there is one.
     */
    private void refreshEmptyView() {
        if (ensureEmptyView()) {
            if (roleCardInfo == null) {
                emptyLayout.setVisibility(View.VISIBLE);
                // The bind and refresh controls appear only when the viewer is looking at their
                // own non-zero id. For example, myUserId=5 and userId=5 gives true, while 0 and 0
                // gives false.
                emptyView.showBindHint((myUserId == userId && myUserId != 0) ? true : false);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The argument is stored before refreshEmptyView runs, so the empty-state check and later gift
     * clicks see the new card. A null card returns right after the empty view is shown and leaves
     * the old text in the card views.
     */
    private void fillRoleCard(RoleCardInfo roleCardInfo) {
        this.roleCardInfo = roleCardInfo;
        refreshEmptyView();
        if (roleCardInfo == null) {
            return;
        }
        // The gift entry needs both jump JSON and a true isInRangeTwenties(). If either is
        // missing, the entry is hidden.
        if (roleCardInfo.buttonInfo != null && isInRangeTwenties()) {
            giftLayout.setVisibility(View.VISIBLE);
        } else {
            giftLayout.setVisibility(View.GONE);
        }

        ImageRequests.loadImageWithOptions(roleCardInfo.roleLargeIcon, roleImage, imageLoadOptions);
        ImageRequests.loadImage(roleCardInfo.roleSmallIcon, dnfRoleIcon);
        giftInfoText.setText(roleCardInfo.leftUrl);
        giftText.setText(roleCardInfo.rightUrl);
        roleNameText.setText(roleCardInfo.roleName);
        roleInfoText.setText(roleCardInfo.number);
        bookPositionText.setText(roleCardInfo.middle);
        bookPositionPreText.setText(roleCardInfo.prefix);
        bookPositionAfterText.setText(roleCardInfo.suffix);
    }

    /**
     * The isRefresh flag is not read here, so every call sends the same request for userId.
     */
    private void loadRoleCard(boolean isRefresh) {
        GetDnfMReserveRoleScene mReserveRoleScene = new GetDnfMReserveRoleScene(userId);
        mReserveRoleScene.setCallback(netCallback);
        SceneCenter.getInstance().send(mReserveRoleScene);
    }

    /**
     * The UI work is posted to the UI thread because it touches views and roleCardInfo. A response
     * counts as success only when errType and errCode are both 0 and data is non-null.
     */
    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extraData) {
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errType == 0 && errCode == 0 && data != null) {
                        JSONObject roleCard = data.optJSONObject("data");
                        // If the response has no "data" object, parse returns null. fillRoleCard
                        // then shows the empty view just as a failed request would.
                        RoleCardInfo roleCardInfo = RoleCardInfo.parse(roleCard);
                        fillRoleCard(roleCardInfo);
                    } else {
                        // A failure clears the stored card, so the empty layout covers any card
                        // shown earlier.
                        roleCardInfo = null;
                        refreshEmptyView();
                    }
                }
            });
        }
    };

    /**
     * The spinner is stopped on a fixed 300 ms timer rather than when the response arrives.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            ThreadUtils.MainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 300);
            loadRoleCard(true);
        }
    };
}
