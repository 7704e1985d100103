/*
 * Shows a circle's online-member count and avatars, and opens the group chat when tapped. Each
 * constructor inflates the member layout into this view and binds its two child views, so they
 * exist before setData runs. setData stores the group id, type and enterable flag that onClick
 * later reads, then fills the text and avatars from the JSON. Until setData is called, enterable
 * is false, so a tap only shows the failure toast.
 */
package com.tencent.gamehelper.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.skin.SkinResources;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.HeaderItemAdapter;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.circle.view.AvatarGroupView;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线成员列表
 */
public class MemberList extends LinearLayout implements View.OnClickListener {
    /**
     * Read from the data by setData and used by onClick to open the group chat.
     */
    private long groupId;
    private boolean enterable;
    private int groupType;

    @BindView(AppResources.ViewIds.avatar_list)
    AvatarGroupView avatar_list;

    @BindView(AppResources.ViewIds.online_text)
    TextView online_text;

    public MemberList(Context context) {
        super(context);
        initView(context);
    }

    public MemberList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MemberList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_user_list, this, true);
        ButterKnife.bind(this);

        findViewById(AppResources.ViewIds.online_member).setOnClickListener(this);
    }

    /**
     * 显示头像
     */
    private void showAvatars(List<CommonHeaderItem> items) {
        // A null or empty list hides the avatar row and removes the drawable from the text.
        // Otherwise the avatars are shown with 4 dp spacing, and a right arrow is set at the end
        // of the text.
        if (items != null && items.size() > 0) {
            avatar_list.setVisibility(VISIBLE);
            avatar_list.setSpacing(DisplayUtil.dpToPx(getContext(), 4.0f));
            avatar_list.setItems(items);
            online_text.setCompoundDrawablesWithIntrinsicBounds(null, null, SkinResources.getDrawable(getContext(), AppResources.Drawable2.skin_com_arrow_right), null);
        } else {
            avatar_list.setVisibility(GONE);
            online_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.online_member) {
            if (enterable) {
                // The context is cast to Activity, so this view must be created with an activity
                // context for the tap to work.
                ChatActivity.startGroupChat((Activity) getContext(), AccountMgr.getInstance().getCurrentRoleId(), groupId, groupType);
            } else {
                TGTToast.showToast(AppResources.StringIds.enter_circle_failed);
            }
        }

    }

    public void setData(JSONObject data, boolean enterable) {
        this.enterable = enterable;
        // Missing keys fall back to defaults: optInt gives 0 and optString gives an empty string.
        this.groupId = JsonUtil.getLong(data, "groupId");
        this.groupType = data.optInt("groupType");
        String online = data.optString("onlineNumStr");
        // Logs only whether the count field exists.
        TLog.i("MemberList", "hasField" + data.has("onlineNumStr"));
        online_text.setText(online);
        JSONArray onlineMembers = data.optJSONArray("onlineMembers");
        parseOnlineMembers(onlineMembers);
    }

    /**
     * A null array hides the avatars the same way an empty one does. Elements that fail to parse
     * are skipped, so three entries with one bad object give two avatars.
     */
    private void parseOnlineMembers(JSONArray arr) {
        if (arr == null) {
            TLog.w("MemberList", "onlinemember is null");
            avatar_list.setVisibility(GONE);
            online_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            List<CommonHeaderItem> members = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                try {
                    members.add(HeaderItemAdapter.toHeaderItem(arr.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            showAvatars(members);
        }

    }


}
