package com.tencent.gamehelper.ui.rolecard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.res.ResourceIds;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageTabFactory;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A role's card: the layout that getLayoutId names, filled from one role's JSON (bindData).
 * The plain card shows the role's icon, name, and area/server with level; game cards extend it
 * with their own layout and updateContent.
 */
public class BaseRoleCardView extends FrameLayout {

    protected Context context;
    protected int cardType;
    protected int gameId;
    /** The inflated layout of getLayoutId. */
    protected View contentView;

    /** The last bound JSON text, as given, and its parsed object ("data" unwrapped). */
    protected String rawData;
    protected JSONObject jsonData = new JSONObject();
    protected int position;
    protected int count;
    /** The other entries shown beside this card (further roles, an add-role placeholder...). */
    protected List<Object> otherItems = new ArrayList<>();

    /** What a person page hands the card: whose page it is, the shown role, the page and its presenter. */
    protected boolean self;
    protected boolean vestRole;
    protected RoleModel roleModel;
    protected HomePageBaseFragment homePageFragment;
    protected HomePageTabFactory presenter;
    protected RoleCardCallback roleCardCallback;
    protected RoleCardHelper cardHelper;
    /** The page's pending selection: the selected role, pending text, or a plain Object for a reset. */
    protected Object selection;
    /** The shown role's id, as the pager keys its cards. */
    protected String roleId;
    /** Whether the page's cards are loaded (the pager then shows no add card), and whether its user has a role. */
    protected boolean loaded;
    protected boolean hasRole;

    public BaseRoleCardView(Context context, int cardType, int gameId) {
        super(context);
        this.context = context;
        this.cardType = cardType;
        this.gameId = gameId;
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(contentView);
    }

    /** The plain card of a card type (and game or mode, as the caller gives it). */
    public static BaseRoleCardView create(int cardType, int gameId, Context context) {
        return new BaseRoleCardView(context, cardType, gameId);
    }

    public static BaseRoleCardView create(int cardType, Context context) {
        return create(cardType, 0, context);
    }

    /** A card for a row of the parent list; the plain card takes its row's size from the list. */
    public static BaseRoleCardView createInParent(int cardType, int gameId, Activity activity, ViewGroup parent) {
        return create(cardType, gameId, activity);
    }

    public int getGameId() {
        return gameId;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setVestRole(boolean vestRole) {
        this.vestRole = vestRole;
    }

    public void setRoleModel(RoleModel roleModel) {
        this.roleModel = roleModel;
    }

    public void setHomePageFragment(HomePageBaseFragment homePageFragment) {
        this.homePageFragment = homePageFragment;
    }

    public void setPresenter(HomePageTabFactory presenter) {
        this.presenter = presenter;
    }

    public void setRoleCardCallback(RoleCardCallback roleCardCallback) {
        this.roleCardCallback = roleCardCallback;
    }

    public void applySelection(Object selection) {
        this.selection = selection;
    }

    /** A reused card forgets the page's pending selection. */
    public void reset() {
        selection = null;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setHasRole(boolean hasRole) {
        this.hasRole = hasRole;
    }

    /** The card's height in pixels (a card that fills the room below the page's header). */
    public void setCardHeight(int height) {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.height = height;
        contentView.setLayoutParams(params);
    }

    /** Shows the card JSON the pager kept for this card's role, keeping its count and position. */
    public void setCardJson(String json) {
        rawData = json;
        jsonData = parse(json);
        updateContent();
    }

    protected int getLayoutId() {
        return ResourceIds.LayoutIds.item_role;
    }

    public void bindData(String data, int type, int count, int position) {
        bindData(data, type, count, position, null);
    }

    public void bindData(String data, int type, int count, int position, List<?> others) {
        this.rawData = data;
        this.count = count;
        this.position = position;
        otherItems.clear();
        if (others != null) {
            otherItems.addAll(others);
        }
        jsonData = parse(data);
        updateContent();
    }

    static JSONObject parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return new JSONObject();
        }
        try {
            JSONObject json = new JSONObject(data);
            JSONObject inner = json.optJSONObject("data");
            return inner != null ? inner : json;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Fills the card from jsonData; the plain card sets icon, name and "area server Lv.level". */
    protected void updateContent() {
        TextView nameView = (TextView) contentView.findViewById(ResourceIds.ViewIds.tv_role_name);
        TextView descView = (TextView) contentView.findViewById(ResourceIds.ViewIds.tv_desc);
        ImageView iconView = (ImageView) contentView.findViewById(ResourceIds.ViewIds.iv_avatar);
        if (nameView != null) {
            nameView.setText(jsonData.optString("roleName"));
        }
        if (descView != null) {
            StringBuilder desc = new StringBuilder();
            for (String key : new String[]{"areaName", "serverName"}) {
                String value = jsonData.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    desc.append(desc.length() > 0 ? " " : "").append(value);
                }
            }
            String level = jsonData.optString("level");
            if (!TextUtils.isEmpty(level)) {
                desc.append(desc.length() > 0 ? " " : "").append("Lv.").append(level);
            }
            descView.setText(desc.toString());
        }
        if (iconView != null) {
            WGImageLoader.loadInto(jsonData.optString("roleIcon"), iconView);
        }
    }

    /** Shows the bound data again. */
    public void onRefresh() {
        updateContent();
    }

    /** The JSON text this card was bound with, handed on when the card is clicked. */
    public String getClickData() {
        return rawData;
    }

    public int getRoleCount() {
        return count;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetach();
    }

    /** Called when the card leaves the window. */
    protected void onDetach() {
        release();
    }

    /** Frees what a card holds beyond its views; the plain card holds nothing. */
    protected void release() {
    }
}
