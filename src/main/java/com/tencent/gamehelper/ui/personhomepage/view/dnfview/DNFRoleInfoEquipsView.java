/*
 * Builds a character panel that shows an honor icon, a battle value, fourteen equipment slots and
 * a row of power entries. RoleEquipsInfo parses the server JSON into EquipItem and PowerItem
 * lists. bindRoleInfo first calls clearData, then fills the icon and value, places each equipment
 * item in the slot chosen by its posType, inflates one row per power item and replays a scale
 * animation. The view is the click listener for every slot and for the two info layouts. Their
 * view tags are the shared state: a slot's keyed tag holds its EquipItem, and each layout's plain
 * tag holds a HomePageFunction. onClick reads these tags and passes them to the
 * EquipsClickListener.
 */
package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.view.AvgWidthHorizontalLayout;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DNFRoleInfoEquipsView extends FrameLayout implements View.OnClickListener{
    private static final String LOG_TAG = DNFRoleInfoEquipsView.class.getSimpleName();
    /**
     * Fourteen slots. initEquipViews sets index i to the view dnf_equip_{i+1}, and
     * getEquipViewByType depends on that order.
     */
    private DNFEquipmentView[] equipViews;
    private ImageView roleImage;
    private TextView roleNameView;
    private TextView roleInfoView;
    private ImageView levelIcon;
    private TextView powerNumView;
    private TextView powerTextView;
    private ImageOptions roleIconLoader;
    private ImageOptions honorIconLoader;
    private View equipContainer;
    private Animation scaleAnimation;
    private AvgWidthHorizontalLayout powerInfoLayout;
    private RelativeLayout battlePowerLayout;
    /**
     * While this is null, onClick returns at once, so taps on slots and layouts do nothing.
     */
    private EquipsClickListener equipClickListener;

    /**
     * Loaded once in initView and reused for powerNumView and for the number of every power row
     * inflated later.
     */
    private Typeface typeface;

    /**
     * Every constructor ends in initView, so the view works the same whether it is built in code
     * or inflated from XML.
     */
    public DNFRoleInfoEquipsView(@NonNull Context context) {
        super(context);
        initView();
    }

    public DNFRoleInfoEquipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DNFRoleInfoEquipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view so the findViewById calls below find its children. Every
     * other method dereferences these fields, so this must run first, as all three constructors
     * make sure.
     */
    private void initView(){
        inflate(getContext(), AppResources.LayoutIds.dnf_role_info_detail_layout, this);
        // power info layout
        powerInfoLayout = (AvgWidthHorizontalLayout)findViewById(AppResources.ViewIds.power_info_layout);
        // Taps on both layouts reach onClick, which acts only when the layout's plain tag, set in
        // bindRoleInfo, is a HomePageFunction.
        powerInfoLayout.setOnClickListener(this);
        battlePowerLayout = (RelativeLayout)findViewById(AppResources.ViewIds.battle_power_info_layout);
        battlePowerLayout.setOnClickListener(this);

        roleNameView = (TextView) findViewById(AppResources.ViewIds.dnf_role_name);
        roleInfoView = (TextView) findViewById(AppResources.ViewIds.dnf_role_info);
        roleImage = (ImageView) findViewById(AppResources.ViewIds.role_image);
        levelIcon = (ImageView) findViewById(AppResources.ViewIds.dnf_level_icon);
        powerNumView = (TextView) findViewById(AppResources.ViewIds.dnf_power_num);
        powerTextView = (TextView) findViewById(AppResources.ViewIds.dnf_power_text);
        equipContainer = findViewById(AppResources.ViewIds.equip_container);

        typeface = Typeface
                .createFromAsset(getContext().getAssets(),"fonts/" + "DINNextLTPro-Medium.ttf");
        if (typeface != null){
            powerNumView.setTypeface(typeface);
        }
        // Each kind of icon gets its own options with its own default drawable. clearData and
        // setRoleBasicInfo pass an empty URL with these options when they reset an icon.
        honorIconLoader = new ImageOptions();
        honorIconLoader.setDefaultImage(AppResources.Drawable2.default_role_hornor_icon);
        roleIconLoader = new ImageOptions();
        roleIconLoader.setDefaultImage(AppResources.Drawable2.dnf_person_center_role_default_icon);

        initEquipViews();
        // Loaded once and restarted on equipContainer by every bindRoleInfo. The linear
        // interpolator set here replaces the one the resource defines.
        scaleAnimation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimResources.anim_scale_dnf_homepage);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        scaleAnimation.setInterpolator(linearInterpolator);
    }

    private void initEquipViews(){
        // The array size is fixed at 14, matching the fourteen position types 12–25 that
        // getEquipViewByType accepts.
        equipViews = new DNFEquipmentView[14];
        equipViews[0] = (DNFEquipmentView)findViewById(AppResources.ViewIds.dnf_equip_1);
        equipViews[0].setIconBackground(AppResources.Drawable2.dnf_equip_pos0);
        equipViews[1] = (DNFEquipmentView)findViewById(AppResources.ViewIds.dnf_equip_2);
        equipViews[1].setIconBackground(AppResources.Drawable2.dnf_equip_pos1);
        equipViews[2] = (DNFEquipmentView)findViewById(AppResources.ViewIds.dnf_equip_3);
        equipViews[2].setIconBackground(AppResources.Drawable2.dnf_equip_pos2);
        equipViews[3] = (DNFEquipmentView)findViewById(AppResources.ViewIds.dnf_equip_4);
        equipViews[3].setIconBackground(AppResources.Drawable2.dnf_equip_pos3);
        equipViews[4] = (DNFEquipmentView)findViewById(AppResources.ViewIds.dnf_equip_5);
        equipViews[4].setIconBackground(AppResources.Drawable2.dnf_equip_pos4);
        equipViews[5] = (DNFEquipmentView)findViewById(AppResources.ViewIds.dnf_equip_6);
        equipViews[5].setIconBackground(AppResources.Drawable2.dnf_equip_pos5);
        equipViews[6] = (DNFEquipmentView)findViewById(AppResources.ViewIds.dnf_equip_7);
        equipViews[6].setIconBackground(AppResources.Drawable2.dnf_equip_pos6);
        equipViews[7] = (DNFEquipmentView)findViewById(AppResources.ViewIds.dnf_equip_8);
        equipViews[7].setIconBackground(AppResources.Drawable2.dnf_equip_pos7);
        equipViews[8] = (DNFEquipmentView)findViewById(AppResources.ViewIds.dnf_equip_9);
        equipViews[8].setIconBackground(AppResources.Drawable2.dnf_equip_pos8);
        equipViews[9] = (DNFEquipmentView)findViewById(AppResources.ViewIds.dnf_equip_10);
        equipViews[9].setIconBackground(AppResources.Drawable2.dnf_equip_pos9);
        equipViews[10] = (DNFEquipmentView)findViewById(AppResources.ViewIds.dnf_equip_11);
        equipViews[10].setIconBackground(AppResources.Drawable2.dnf_equip_pos10);
        equipViews[11] = (DNFEquipmentView)findViewById(AppResources.ViewIds.dnf_equip_12);
        equipViews[11].setIconBackground(AppResources.Drawable2.dnf_equip_pos11);
        equipViews[12] = (DNFEquipmentView)findViewById(AppResources.ViewIds.dnf_equip_13);
        equipViews[12].setIconBackground(AppResources.Drawable2.dnf_equip_pos12);
        equipViews[13] = (DNFEquipmentView)findViewById(AppResources.ViewIds.dnf_equip_14);
        equipViews[13].setIconBackground(AppResources.Drawable2.dnf_equip_pos13);

        // Every slot sends clicks to onClick, which acts only when the slot carries an EquipItem
        // tag. clearData resets that tag to null.
        for (DNFEquipmentView equipmentView : equipViews){
            equipmentView.setOnClickListener(this);
        }
    }

    // maps an equip position type to its slot view
    private DNFEquipmentView getEquipViewByType(int type){
        // The mapping is not in order. For example, type 14 goes to index 1 (dnf_equip_2) and 15
        // to index 0, while types 21–25 go straight to indices 9–13. The fourteen types hit
        // fourteen different indices, and any other type returns null.
        DNFEquipmentView result = null;
        if (type == 12){
            result = equipViews[5];
        }
        else if (type == 13){
            result = equipViews[6];
        }
        else if (type == 14){
            result = equipViews[1];
        }
        else if (type == 15){
            result = equipViews[0];
        }
        else if (type == 16){
            result = equipViews[2];
        }
        else if (type == 17){
            result = equipViews[4];
        }
        else if (type == 18){
            result = equipViews[3];
        }
        else if (type == 19){
            result = equipViews[8];
        }
        else if (type == 20){
            result = equipViews[7];
        }
        else if (type == 21){
            result = equipViews[9];
        }
        else if (type == 22){
            result = equipViews[10];
        }
        else if (type == 23){
            result = equipViews[11];
        }
        else if (type == 24){
            result = equipViews[12];
        }
        else if (type == 25){
            result = equipViews[13];
        }
        return result;
    }

    /**
     * Called only from bindRoleInfo, after clearData has emptied every slot. If two items share a
     * posType, the later item's tag replaces the earlier one's.
     */
    private void bindEquips(List<EquipItem> equips){
        // A null or empty list leaves every slot as clearData left it.
        if (equips != null && equips.size() > 0){
            for (EquipItem item : equips){
                if (item == null){
                    continue;
                }
                // position type should be within [12, 25]
                if (item.posType < 12 || item.posType > 25){
                    Log.e(LOG_TAG, "item postype is wrong, should be [12, 24], posType="+item.posType);
                    continue;
                }
                DNFEquipmentView equipView = getEquipViewByType(item.posType);
                if (equipView == null){
                    TLog.e(LOG_TAG, "get view by type return null, posType="+item.posType);
                    break;
                }
                // 绑定数据
                equipView.setTag(AppResources.ViewIds.dnf_battle_key_props_info, item);
                equipView.bind(item, true);
            }
        }
    }

    /**
     * Rebuilds the rows from scratch. Old children are removed first so repeated binds don't stack
     * rows, and a null or empty list therefore leaves the layout empty.
     */
    private void bindPowerInfo(List<PowerItem> items){
        if (powerInfoLayout.getChildCount() > 0){
            powerInfoLayout.removeAllViews();
        }
        if (items == null || items.size() <= 0){
            return;
        }
        for (int i=0; i<items.size(); i++){
            PowerItem item = items.get(i);
            if (item == null){
                continue;
            }
            // Inflated with attachToRoot false so the parent's layout params apply. The view is
            // attached by addView below.
            View itemView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.dnf_power_info_item_view, powerInfoLayout, false);
            TextView numView = (TextView)itemView.findViewById(AppResources.ViewIds.power_item_num);
            if (typeface != null){
                numView.setTypeface(typeface);
            }
            numView.setText(String.valueOf(item.value));
            TextView textView = (TextView)itemView.findViewById(AppResources.ViewIds.power_item_text);
            // Writes back into the caller's PowerItem, so a null name becomes "" in the shared
            // object too.
            if (TextUtils.isEmpty(item.name)){
                item.name = "";
            }
            textView.setText(item.name);
            powerInfoLayout.addView(itemView, i);
        }
    }

    /**
     * Always clears first, so nothing from an earlier role stays on screen. A null info leaves the
     * panel in the cleared state.
     */
    public void bindRoleInfo(RoleEquipsInfo info){
        clearData();
        if (info != null){
            // If the JSON had no jumpUrl, these tags are null. The instanceof check in onClick
            // then fails, and a tap on that layout does nothing.
            battlePowerLayout.setTag(info.fightJump);
            powerInfoLayout.setTag(info.coreJump);

            // honor level
            if (TextUtils.isEmpty(info.honorIcon)){
                // Writes back into info, so a missing icon becomes "" and the same empty-URL load
                // clearData uses.
                info.honorIcon = "";
            }
            ImageRequests.loadImageWithOptions(info.honorIcon, levelIcon, honorIconLoader);

            // battle power
            powerNumView.setText(String.valueOf(info.fightValue));

            // 装备
            bindEquips(info.equips);

            // 角色武功
            bindPowerInfo(info.powers);

            // clearData stopped any running animation, so this replays it from the start on every
            // bind.
            equipContainer.startAnimation(scaleAnimation);
        }
    }

    /**
     * Separate from bindRoleInfo, and clearData doesn't touch these three views. The method first
     * blanks the name, the text and the image itself, then sets only the arguments that are
     * non-empty, so an empty argument leaves its field blank.
     */
    public void setRoleBasicInfo(String roleName, String bindTargetText, String roleImageUrl){
        roleNameView.setText("");
        roleInfoView.setText("");
        ImageRequests.loadImageWithOptions("", roleImage, roleIconLoader);
        if (roleNameView == null || roleInfoView == null || roleImage == null){
            return;
        }
        if (!TextUtils.isEmpty(roleName)){
            roleNameView.setText(roleName);
        }

        if (!TextUtils.isEmpty(bindTargetText)){
            roleInfoView.setText(bindTargetText);
        }

        roleImageUrl = TextUtils.isEmpty(roleImageUrl) ? "" : roleImageUrl;
        ImageRequests.loadImageWithOptions(roleImageUrl, roleImage, roleIconLoader);
    }

    /**
     * Public so callers can reset the panel without rebinding, and bindRoleInfo calls it first. It
     * resets the honor icon, shows a value of 0, stops the animation, empties the slots and power
     * rows, and drops all click tags so taps after a clear are ignored.
     */
    public void clearData(){
        // honor level
        ImageRequests.loadImageWithOptions("", levelIcon, honorIconLoader);
        powerNumView.setText(String.valueOf(0));
        equipContainer.clearAnimation();
        for (DNFEquipmentView view : equipViews){
            view.clear(false);
        }

        if (powerInfoLayout.getChildCount() > 0){
            powerInfoLayout.removeAllViews();
        }
        for (DNFEquipmentView view : equipViews){
            view.setTag(AppResources.ViewIds.dnf_battle_key_props_info, null);
        }
        battlePowerLayout.setTag(null);
        powerInfoLayout.setTag(null);
    }

    public void setEquipClickListener(EquipsClickListener listener){
        this.equipClickListener = listener;
    }

    /**
     * Equipment taps are checked first and return early. An untagged slot falls through to the id
     * check, but its id is neither layout id, so nothing is sent.
     */
    @Override
    public void onClick(View v) {
        if (equipClickListener == null){
            return;
        }

        // equipment click
        if (v.getTag(AppResources.ViewIds.dnf_battle_key_props_info) != null){
            EquipItem item = (EquipItem)v.getTag(AppResources.ViewIds.dnf_battle_key_props_info);
            if (item != null){
                equipClickListener.onEquipClick(item.id, item.name, item.attrIcon);
            }
            return;
        }

        // 角色武功
        if(v.getId() == AppResources.ViewIds.power_info_layout || v.getId() == AppResources.ViewIds.battle_power_info_layout){
            if (v.getTag() instanceof HomePageFunction){
                HomePageFunction item = (HomePageFunction)v.getTag();
                if(item != null){
                    equipClickListener.onPowerInfoClick(item);
                }
            }
        }
    }

    /**
     * Fields come from org.json optInt and optString, so a missing key gives 0 or "". With a null
     * json every int stays 0 and every String stays null.
     */
    public static class EquipItem{
        public int colorType;
        public String colorName;
        public String posName;
        public int id;
        public String icon;
        public String name;
        public int posType;
        public String attrIcon;

        public String attr1;
        public String attr2;
        public String attr1Color;
        public String attr2Color;

        public EquipItem(JSONObject json){
            if (json != null){
                colorType = json.optInt("colorType");
                colorName = json.optString("colorName");
                posName = json.optString("posName");
                id = json.optInt("id");
                icon = json.optString("icon");
                name = json.optString("name");
                posType = json.optInt("posType");
                attrIcon = json.optString("attrIcon");
                attr1 = json.optString("attr1", "");
                attr2 = json.optString("attr2", "");
                attr1Color = json.optString("attr1Color", "");
                attr2Color = json.optString("attr2Color", "");
            }
        }
    }

    /**
     * A missing "value" gives 0, which bindPowerInfo shows as "0". A null name from a null json is
     * turned into "" there.
     */
    public static class PowerItem{
        public int id;
        public String logo;
        public String name;
        public int value;

        public PowerItem(JSONObject json){
            if (json != null){
                id = json.optInt("id");
                logo = json.optString("logo");
                name = json.optString("name");
                value = json.optInt("value");
            }
        }
    }

    /**
     * Reads an object with a "fight" section (icon, jumpUrl, value), a "wear" array of equipment
     * and a "core" section (jumpUrl, list). When json is non-null, equips is always a list. powers
     * stays null when "core" is missing, and bindPowerInfo then leaves the row empty.
     */
    public static class RoleEquipsInfo{
        // honor level icon
        public String honorIcon;
        // 战力说明
        public HomePageFunction fightJump;
        // battle power value
        public int fightValue;
        // 角色武功
        public HomePageFunction coreJump;
        // 装备列表
        public List<EquipItem> equips;
        // 角色武功
        public List<PowerItem> powers;

        public RoleEquipsInfo(JSONObject json){
            if (json != null){
                JSONObject fight = json.optJSONObject("fight");
                if (fight != null){
                    honorIcon = fight.optString("icon");
                    JSONObject jump = fight.optJSONObject("jumpUrl");
                    if (jump != null){
                        fightJump = new HomePageFunction(jump);
                    }
                    // Falls back to 0 when "fight" has no "value", the same number clearData
                    // shows.
                    fightValue = fight.optInt("value", 0);
                }

                // 装备
                JSONArray wears = json.optJSONArray("wear");
                equips = new ArrayList<>();
                if (wears != null){
                    for (int i=0; i<wears.length(); i++){
                        // getJSONObject throws JSONException for an element that is not an object.
                        // The catch sits inside the loop, so only that element is skipped and
                        // later ones are still parsed.
                        try {
                            JSONObject item = wears.getJSONObject(i);
                            if (item == null){
                                continue;
                            }
                            EquipItem equipItem = new EquipItem(item);
                            equips.add(equipItem);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                // 角色武功
                JSONObject core = json.optJSONObject("core");
                if (core != null){
                    JSONObject jump = core.optJSONObject("jumpUrl");
                    if (jump != null){
                        coreJump = new HomePageFunction(jump);
                    }
                    JSONArray powerArray = core.optJSONArray("list");
                    powers = new ArrayList<>();
                    if (powerArray != null){
                        for (int i=0; i<powerArray.length(); i++){
                            try {
                                JSONObject item = powerArray.getJSONObject(i);
                                if (item == null){
                                    continue;
                                }
                                PowerItem powerItem = new PowerItem(item);
                                powers.add(powerItem);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * onEquipClick gets its fields from the tapped slot's EquipItem. onPowerInfoClick gets the
     * HomePageFunction tag from either the battle-power layout or the power-info layout.
     */
    public interface EquipsClickListener{
        // equip id, name, attribute icon
        void onEquipClick(int equipId, String name, String attrIcon);
        void onPowerInfoClick(HomePageFunction function);
    }
}
