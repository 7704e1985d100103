/*
 * Shows a popup listing the given contacts as roles, with their online status and area labels. The
 * row whose role id matches selectedRoleId gets a check mark. The constructor inflates the
 * content, wraps it in a dimmed full-screen container with the list pinned near the bottom, and
 * fills the list. show() must then be called to display it. Tapping the dim area, the close button
 * or any row dismisses it, and a row tap reaches the caller's listener first. When the role list
 * is empty, no popup is built, so show and dismiss do nothing.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.common.util.CollectionUtils;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.Contact;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RoleChangePopup {

    private static final String TAG = "chatdev|"+RoleChangePopup.class.getSimpleName();

    private PopupWindow popupWindow;

    /**
     * show() passes it to showAtLocation with Gravity.CENTER and zero offsets, so it supplies the
     * window to show in, not a position.
     */
    private View anchorView;// 锚点

    /**
     * -1 means nothing is selected; no row shows the check mark then, even one whose role id is
     * -1.
     */
    private long selectedRoleId = -1;

    private Context context;

    private ListView roleListView;
    private RoleAdapter adapter;

    /**
     * Attached to the PopupWindow, so it runs on every way of dismissing: dim area, close button,
     * row tap or outside touch.
     */
    private PopupWindow.OnDismissListener dismissListener;

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * @param anchorView 锚点
     */
    public RoleChangePopup(Context context, View anchorView, long selectedRoleId,
                           List<Contact> roles,
                           AdapterView.OnItemClickListener itemClickListener,
                           PopupWindow.OnDismissListener dismissListener) {
        // Leaves every field unset, popupWindow included; show() and dismiss() check for null and
        // do nothing.
        if (CollectionUtils.isEmpty(roles)) {
            TLog.e(TAG, "roles is empty");
            return;
        }
        TLog.d(TAG, "role popu window, role size="+roles.size());

        this.context = context;
        this.anchorView = anchorView;
        this.selectedRoleId = selectedRoleId;
        this.itemClickListener = itemClickListener;
        this.dismissListener = dismissListener;

        // This is the inner content; initPopup wraps it, and initRoleList finds the list and close
        // button inside it.
        View view = LayoutInflater.from(context).inflate(AppRes.LayoutRes.layout_role_change_pop, null);
        initPopup(context, view);
        initRoleList(view, roles);
    }

    private void initPopup(Context context, View view) {
        RelativeLayout parent = (RelativeLayout) LayoutInflater.from(context).inflate(AppRes.LayoutRes.popup_content_view, null);
        // A translucent black backdrop behind the content, drawn across the whole popup.
        parent.setBackgroundColor(0x4d000000);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content sits along the bottom of the full-screen container, 60dp above the edge, and
        // wraps its height.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int bottomMarginDp = 60;
        lp.bottomMargin = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), bottomMarginDp);
        parent.addView(view, lp);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // MATCH_PARENT in both directions makes the dim backdrop cover the screen, so taps outside
        // the content land on the container.
        popupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A non-null background lets PopupWindow handle outside touches and the back key on older
        // Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(dismissListener);
    }

    private void initRoleList(View parentView, List<Contact> roles) {
        roleListView = (ListView) parentView.findViewById(AppRes.IdRes.role_list);
        // The caller's listener runs before dismiss(), so it sees the popup still showing and gets
        // the original position and id.
        roleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                dismiss();
            }
        });
        // The adapter keeps its own copy of the list, so later changes to the caller's list do not
        // show in the popup.
        adapter = new RoleAdapter(roles);
        roleListView.setAdapter(adapter);
        // 关闭
        ImageView closeBtn = (ImageView) parentView.findViewById(AppRes.IdRes.iv_change_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Binds one row per contact; rows are recycled, so getView resets every view it changes.
     */
    class RoleAdapter extends BaseAdapter {

        private List<Contact> roles = new ArrayList<Contact>();

        /**
         * Copies only the references; a null list gives an empty adapter.
         */
        public RoleAdapter(List<Contact> data) {
            roles.clear();
            if (data != null) {
                roles.addAll(data);
            }
        }

        @Override
        public int getCount() {
            return roles.size();
        }

        @Override
        public Object getItem(int position) {
            return roles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; it is not a role id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView keeps the last contact's text, labels and icon, which the
            // steps below overwrite.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(AppRes.LayoutRes.chat_role_change_listview_role_item, null);
            }
            Contact contact = roles.get(position);
            TextView roleNameTv = (TextView) convertView.findViewById(AppRes.IdRes.tv_role_name);
            roleNameTv.setText(contact.f_roleName);

            TextView statusTv = (TextView) convertView.findViewById(AppRes.IdRes.status);
            // Status codes: 0 is offline in color c4, 1 community online, 3 online in game with
            // in-game chat, 4 in game. Any other value, 2 included, shows a plain online label;
            // all online states use color c10.
            if (contact.f_onlineStatus == 0) {
                statusTv.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.c4));
                statusTv.setText("离线");
            } else if (contact.f_onlineStatus == 1) {
                statusTv.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.c10));
                statusTv.setText("社区在线");
            } else if (contact.f_onlineStatus == 3) {
                statusTv.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.c10));
                statusTv.setText("游戏在线 支持游戏内对话");
            } else if (contact.f_onlineStatus == 4) {
                statusTv.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.c10));
                statusTv.setText("游戏中");
            } else {
                statusTv.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.c10));
                statusTv.setText("在线");
            }

            LinearLayout roletextLayout = (LinearLayout) convertView.findViewById(AppRes.IdRes.roletext);
            // Clears labels left from the row's previous contact before adding this one's.
            roletextLayout.removeAllViews();
            try {
                // f_roleText is a JSON array of strings, one label per entry, with a gap after
                // each label but the last. For example, three entries give gaps after the first
                // two. If parsing throws, the error is ignored and the row keeps any labels
                // already added.
                JSONArray jArray = new JSONArray(contact.f_roleText);
                for (int i = 0; i < jArray.length(); i++) {
                    String roleAreaString = jArray.optString(i, "");
                    View roleItemview = LayoutInflater.from(convertView.getContext()).inflate(AppRes.LayoutRes.roletext_item, null);
                    TextView tAreaTv = (TextView) roleItemview.findViewById(AppRes.IdRes.tv_role_area);
                    ImageView splitGapView = (ImageView) roleItemview.findViewById(AppRes.IdRes.gap);
                    tAreaTv.setText(roleAreaString);
                    if (i < jArray.length() - 1) {
                        splitGapView.setVisibility(View.VISIBLE);
                    } else {
                        splitGapView.setVisibility(View.GONE);
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    roletextLayout.addView(roleItemview, layoutParams);
                }
            } catch (Exception e) {
            }

            ImageView selectIcon = (ImageView) convertView.findViewById(AppRes.IdRes.iv_role_right);
            // Each bind that shows the mark registers the icon with the skin manager, so it takes
            // the current theme.
            if (contact.f_roleId == selectedRoleId && selectedRoleId != -1) {
                selectIcon.setVisibility(View.VISIBLE);
                SkinThemeManager.getInstance().addSkinView(selectIcon, new int[]{AppRes.StyleRes.SkinTheme_role_manage_select}, SkinSupportType.Src);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so rows with and without a
                // mark line up.
                selectIcon.setVisibility(View.INVISIBLE);
            }
            // Stores the contact on the row view under the contact id, for code that has only the
            // row view.
            convertView.setTag(AppRes.IdRes.contact, contact);
            return convertView;
        }
    }

    // 显示在父控件的中间位置。
    public void show() {
        // Null only when the constructor returned early on an empty list.
        if (popupWindow != null) {
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
