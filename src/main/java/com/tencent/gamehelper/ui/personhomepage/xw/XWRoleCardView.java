/*
 * Renders a role card from a JSON document with these parts: name, level, online state, VIP and
 * purple diamond badges, equipment icons, dance team and partner. setData parses the document's
 * "data" object into roleInfo and calls updateContent. updateContent sets the area switch and then
 * binds each section. One click listener handles the assets, pet and area switch buttons by
 * comparing view identity. Owner checks and web navigation go through battleFragment, so
 * setBattleFragment must be called before data is bound, or the card renders as a guest view.
 */
package com.tencent.gamehelper.ui.personhomepage.xw;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.base.toast.ToastUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.personcenter.battle.base.BaseBattleTabFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;
import com.tencent.gamehelper.utils.RoleWebLauncher;

import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class XWRoleCardView extends BaseRoleCardView {

    static final String TAG = XWRoleCardView.class.getSimpleName();

    private View backgroundView;
    private View headerInfoView;
    private TextView areaNameView;
    private TextView roleNameView;
    private TextView levelView;
    private ImageView onlineStateView;
    private ImageView switchAreaView;
    private View assetsButton;
    private View petButton;

    private BaseBattleTabFragment battleFragment;
    private XWEquipmentView equipmentView;
    private TextView xvipView;
    private TextView purpleView;
    private ViewGroup danceRegimentContainer;
    private View petMoreView;
    private View packageMoreView;

    private JSONObject roleInfo;

    /**
     * Ignores clicks until roleInfo has been set. The assets button shows a toast instead of
     * opening the bag on someone else's page.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            final JSONObject jsonObject = roleInfo;
            if(jsonObject == null) {
                return;
            }
            if (view == assetsButton) {
                if(isSelf()) {
                    // 打开背包
                    openUrl(jsonObject.optString("money_url"));
                } else {
                    ToastUtil.makeText(getContext(), "无法查看他人背包", Toast.LENGTH_SHORT).show();
                }
            } else if (view == petButton) {
                // 打开宠物界面
                openUrl(jsonObject.optString("pet_url"));
            } else if (view == switchAreaView) {
                if (battleFragment != null) {
                    // Asks the battle tab to switch area for the account's current role, passing
                    // 0L as the second argument.
                    battleFragment.switchArea(AccountMgr.getInstance().getCurrentRoleId(), 0L);
                }
            }
        }
    };

    public XWRoleCardView(Context context, int gameId) {
        super(context, gameId, 10020);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.item_xw_role_card;
    }

    @Override
    protected void onDetach() {

    }

    /**
     * Runs from the constructor, after the base class has inflated getLayoutId. In new-common mode
     * the area name and area switch are hidden from the start.
     */
    private void initViews() {
        backgroundView = findViewById(AppResources.ViewIds.iv_bg);
        headerInfoView = findViewById(AppResources.ViewIds.header_info);
        areaNameView = findViewById(AppResources.ViewIds.tv_area_name);
        areaNameView.setOnClickListener(clickListener);

        // 是否对新对战显示区服，在此处隐藏
        if (GameManager.isNewCommon()){
            areaNameView.setVisibility(GONE);
        }
        roleNameView = findViewById(AppResources.ViewIds.tv_role_name);
        levelView = findViewById(AppResources.ViewIds.tv_level);
        onlineStateView = findViewById(AppResources.ViewIds.iv_online_state);
        switchAreaView = findViewById(AppResources.ViewIds.ic_switch_area);
        switchAreaView.setOnClickListener(clickListener);
        // 是否对新对战显示区服，在此处隐藏
        if (GameManager.isNewCommon()){
            switchAreaView.setVisibility(GONE);
        }
        assetsButton = findViewById(AppResources.ViewIds.btn_assets);
        petButton = findViewById(AppResources.ViewIds.btn_pet);
        assetsButton.setOnClickListener(clickListener);
        petButton.setOnClickListener(clickListener);
        purpleView = findViewById(AppResources.ViewIds.tv_purple);
        xvipView = findViewById(AppResources.ViewIds.tv_xvip);
        equipmentView = findViewById(AppResources.ViewIds.xw_equipment_view);
        danceRegimentContainer = findViewById(AppResources.ViewIds.dance_regiment_container);
        petMoreView = findViewById(AppResources.ViewIds.pet_more);
        packageMoreView = findViewById(AppResources.ViewIds.package_more);
    }

    /**
     * If parsing fails, roleInfo keeps its previous value, and updateContent re-binds that older
     * data. It does not clear the card.
     */
    public void setData(String data) {
        try {
            roleInfo = new JSONObject(data).getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        updateContent();
    }

    @Override
    protected void updateContent() {
        final JSONObject jsonObject = roleInfo;
        if(jsonObject != null) {
            // The area switch shows only on one's own page, and stays hidden in new-common mode.
            if (isSelf() && !GameManager.isNewCommon()) {
                switchAreaView.setVisibility(VISIBLE);
            } else {
                switchAreaView.setVisibility(GONE);
            }
            bindRoleInfo(jsonObject);
        }
    }

    private void bindRoleInfo(final JSONObject jsonObject) {
        if (jsonObject != null) {
            String roleName = jsonObject.optString("roleName", "");
            String level = jsonObject.optString("level", "");
            String areaName =jsonObject.optString("areaName");
            // The online icon is only changed when the gameOnline key exists. Otherwise it keeps
            // its previous state.
            boolean hasOnline = jsonObject.has("gameOnline");
            int online = hasOnline ? jsonObject.optInt("gameOnline", 0) : 0;
            setOnlineState(onlineStateView, hasOnline, online);
            roleNameView.setText(roleName);
            // A missing level gives an empty string, which is shown as "Lv.". For example, level
            // "35" is shown as "Lv.35".
            levelView.setText(String.format(Locale.getDefault(), "Lv.%s", level));
            equipmentView.setEquipment(jsonObject);
            // A badge shows its lit drawable only when its level is positive. A missing or zero
            // value selects the unlit one.
            int xvipLevel = jsonObject.optInt("xvip_level");
            int purpleLevel = jsonObject.optInt("purple");
            if(xvipLevel > 0) {
                xvipView.setCompoundDrawablesWithIntrinsicBounds(0, AppResources.Drawable2.xw_xvip, 0, 0);
            } else {
                xvipView.setCompoundDrawablesWithIntrinsicBounds(0, AppResources.Drawable2.xw_unxvip, 0, 0);
            }

            if(purpleLevel > 0) {
                purpleView.setCompoundDrawablesWithIntrinsicBounds(0, AppResources.Drawable2.xw_purple_dimond, 0, 0);
            } else {
                purpleView.setCompoundDrawablesWithIntrinsicBounds(0, AppResources.Drawable2.xw_un_purple_dimond, 0, 0);
            }
            bindDanceAndPartner(jsonObject);
            areaNameView.setText(areaName);
        }
    }

    private void bindDanceAndPartner(final JSONObject jsonObject) {
        if (jsonObject != null) {
            // 舞团View
            final View danceView = danceRegimentContainer.getChildAt(0);
            ImageView iconImage = danceView.findViewById(AppResources.ViewIds.iv_left_icon);
            TextView title = danceView.findViewById(AppResources.ViewIds.tv_text1);
            TextView subtitle = danceView.findViewById(AppResources.ViewIds.tv_text2);
            ImageView moreView = danceView.findViewById(AppResources.ViewIds.iv_more);
            iconImage.setImageResource(AppResources.Drawable2.xw_ic_dance_tearm);
            moreView.setVisibility(GONE);

            final String danceTeam = jsonObject.optString("guild", "暂无舞团");
            String position;
            final long contribution;
            final JSONObject dance = jsonObject.optJSONObject("dance");
            if(dance != null) {
                position = dance.optString("position", "无职位");
                // Both a missing and an empty position fall back to the no-position text. When
                // there is no dance object at all, the position is shown as "无" with contribution
                // 0.
                if (TextUtils.isEmpty(position)) {
                    position = "无职位";
                }
                contribution = dance.optLong("contribute", 0);
            } else {
                position = "无";
                contribution = 0;
            }
            title.setText(danceTeam);
            // For example, position P with contribution 25000 is shown as "P|贡献度 2.5万".
            subtitle.setText(String.format(Locale.getDefault(), "%s|贡献度 %s", position, formatCount(contribution)));

            // 情侣View
            final View partnerView = danceRegimentContainer.getChildAt(1);
            iconImage = partnerView.findViewById(AppResources.ViewIds.iv_left_icon);
            title = partnerView.findViewById(AppResources.ViewIds.tv_text1);
            subtitle = partnerView.findViewById(AppResources.ViewIds.tv_text2);
            moreView = partnerView.findViewById(AppResources.ViewIds.iv_more);
            iconImage.setImageResource(AppResources.Drawable2.xw_ic_lovers);
            final String name;
            final long heart;
            final String url;
            final JSONObject partner = jsonObject.optJSONObject("partner");
            if(partner != null) {
                name = partner.optString("name", "暂无情侣");
                heart = partner.optLong("num", 0);
                url = partner.optString("jumpUrl", "");
            } else {
                name = null;
                heart = 0;
                url = null;
            }
            // A missing partner object and a partner without a name both show the no-partner text.
            // The heart value then shows 0.
            title.setText(TextUtils.isEmpty(name) ? "暂无情侣" : name);
            subtitle.setText(String.format(Locale.getDefault(), "心动值 %s", formatCount(heart)));
            // When there is no jump URL, the listener is removed and the arrow hidden, so a
            // re-bound card keeps no link from earlier data.
            if(!TextUtils.isEmpty(url)) {
                moreView.setVisibility(VISIBLE);
                partnerView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openUrl(url);
                    }
                });
            } else {
                moreView.setVisibility(GONE);
                partnerView.setOnClickListener(null);
            }
            // INVISIBLE, not GONE, so the row keeps its space on other people's pages.
            if(!isSelf()) {
                packageMoreView.setVisibility(View.INVISIBLE);
            } else{
                packageMoreView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * State 1 shows the online image, and state 2 hides the icon. Any other value, including 0,
     * shows the offline image. Nothing changes when hasOnline is false.
     */
    static void setOnlineState(ImageView onlineStateView, boolean hasOnline, int online) {
        if (hasOnline) {
            switch (online) {
                case 1: {
                    onlineStateView.setVisibility(VISIBLE);
                    onlineStateView.setImageResource(AppResources.Drawable2.smoba_online);
                    break;
                }
                case 2: {
                    onlineStateView.setVisibility(GONE);
                    break;
                }
                default: {
                    onlineStateView.setVisibility(VISIBLE);
                    onlineStateView.setImageResource(AppResources.Drawable2.smoba_offline);
                    break;
                }
            }
        }
    }

    /**
     * 跳转到角色卡片WebView内
     */
    private void openUrl(final String url) {
        // Does nothing until a battle fragment with a presenter is set. The current roleInfo is
        // wrapped under "data" for the web view.
        if(battleFragment != null && battleFragment.getPresenter() != null) {
            HomePageInfo homePageInfo = battleFragment.getPresenter().getHomePageInfo();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("data", roleInfo);
                // The owner's page sends the request with the account's current game id. Other
                // users' pages launch with this card's gameId.
                if(homePageInfo.myUserId == homePageInfo.targetUserId) {
                    RoleWebLauncher.sendRoleWebViewRequest(AccountMgr.getInstance().getCurrentGameId(), jsonObject, url);
                } else {
                    RoleWebLauncher.launchRoleWebViewWithRoleIdAlt(gameId, jsonObject, url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Values below 10000, negatives included, are shown as they are. Larger values are divided by
     * 10000 and shown with one decimal and a 万 suffix. For example, 123456 gives 12.3456, shown as
     * "12.3万".
     */
    static String formatCount(long number) {
        if(number < 10000) {
            return String.valueOf(number);
        } else {
            return String.format("%s万", new DecimalFormat(".0").format(number / 10000f));
        }
    }

    /**
     * False while no battle fragment is set, so owner-only features stay off until
     * setBattleFragment is called.
     */
    public boolean isSelf() {
        return battleFragment != null && battleFragment.isSelfPage();
    }

    public void setBattleFragment(BaseBattleTabFragment battleFragment) {
        this.battleFragment = battleFragment;
    }
}
