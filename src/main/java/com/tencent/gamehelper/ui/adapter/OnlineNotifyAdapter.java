/*
 * Lists contacts with a switch for online-notification reminders, seen from the role belongRoleId.
 * A row shows the switch only when RoleFriendShipManager holds a friendship between belongRoleId
 * and the contact; otherwise it uses a different background and a not-friend label. Each bind
 * copies f_noitfyOnlie from the cached Contact in ContactManager before setting the switch. A
 * switch click goes to setNotifyOnline, which sends SetMessageSettings with the flipped value. Its
 * callback is posted to the global handler, where success updates and stores the ContactProperties
 * record, the row's Contact and the cached Contact, and failure shows a toast; both paths redraw.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.common.util.NetworkUtil2;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.ContactPropertiesManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetMessageSettings;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComExtraDescGroup;
import com.tencent.gamehelper.view.commonheader.ComLeftNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;
import com.tencent.gamehelper.view.pagerlistview.PagerListAdapter;

import java.util.List;

import org.json.JSONObject;

public class OnlineNotifyAdapter extends PagerListAdapter<Contact> {
    /**
     * The role whose friendships and notification settings are read and written.
     */
    private long belongRoleId;

    public OnlineNotifyAdapter(Activity activity, List<Contact> items, long belongRoleId) {
        super(activity);
        this.belongRoleId = belongRoleId;
        // Copied into the inherited items list; a null list leaves it empty.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * The list comes only from the constructor; these paging hooks return null, true or do
     * nothing.
     */
    @Override
    public DeprecatedNetScene createNetScene() {
        return null;
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public boolean hasMoreData(JSONObject data) {
        return true;
    }

    @Override
    public List<Contact> parseList(JSONObject data) {
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contactView = convertView;
        if (contactView == null) {
            contactView = LayoutInflater.from(activity.getApplicationContext()).inflate(
                    AppRes.LayoutRes.item_online_notify_contact, null);
        }

        ComAvatarViewGroup commonAvatarViewGroup = (ComAvatarViewGroup) ViewUtils.findViewCached(contactView, AppRes.IdRes.common_avatar_view);
        ComLeftNickNameGroup commonNickNameViewGroup = (ComLeftNickNameGroup) ViewUtils.findViewCached(contactView, AppRes.IdRes.common_nickname_view);
        ComRoleDescGroup commonRoleDescViewGroup = (ComRoleDescGroup) ViewUtils.findViewCached(contactView, AppRes.IdRes.common_role_desc);
        ComExtraDescGroup commonExtraDescViewGroup = (ComExtraDescGroup) ViewUtils.findViewCached(contactView, AppRes.IdRes.common_extra_desc);
        CheckBox checkBox = (CheckBox) ViewUtils.findViewCached(contactView, AppRes.IdRes.cb_onlineAwake);
        TextView noFriendView = (TextView) ViewUtils.findViewCached(contactView, AppRes.IdRes.tv_notFriend);
        Object obj = getItem(position);
        if (obj != null) {

            // Recycled views are reset before binding: the groups are hidden and their sub-parts
            // configured, then shown again once the contact is bound.
            commonAvatarViewGroup.setVisibility(View.GONE);
            commonAvatarViewGroup.setSexVisibility(View.VISIBLE);
            commonAvatarViewGroup.setAvatarBorderVisibility(View.VISIBLE);
            commonNickNameViewGroup.setOnlineLayoutVisibility(View.VISIBLE);
            commonNickNameViewGroup.setLevelVisibility(View.VISIBLE);
            commonNickNameViewGroup.setVisibility(View.GONE);
            commonNickNameViewGroup.setNickNameMaxWidth((int) GameEnv.getInstance().getContext()
                    .getResources()
                    .getDimension(AppRes.DimenRes.nickname_max_width));
            // 复位不需要显示的字段
            commonRoleDescViewGroup.setVisibility(View.GONE);
            commonExtraDescViewGroup.setVisibility(View.GONE);


            Contact contact = (Contact) obj;

            // 不是好友时更换背景并隐藏开关
            if (RoleFriendShipManager.getInstance().getShipByRoleContact(belongRoleId, contact.f_roleId) != null) {
                // A friendship record exists, so the switch is shown and wired to this contact.
                contactView.setBackgroundResource(AppRes.DrawableRes2.contact_item_bg);
                noFriendView.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setTag(contact);
                checkBox.setOnClickListener(onlineSwitchListener);
            } else {
                contactView.setBackgroundResource(AppRes.ColorRes.c6);
                noFriendView.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                // With a null tag and no listener, a hidden switch cannot trigger a setting
                // change.
                checkBox.setTag(null);
                checkBox.setOnClickListener(null);
            }
            // 在线状态
            boolean onlineStatus = false;
            // Only status values 1 to 4 count as online; for example, 0 or 5 is treated as offline
            // and the offline time text is set.
            if (contact.f_onlineStatus > 0 && contact.f_onlineStatus <= 4) {
                onlineStatus = true;
            }
            // 同步状态
            Contact syncContact = ContactManager.getInstance().getContact(contact.f_roleId);
            if (syncContact != null) {
                contact.f_noitfyOnlie = syncContact.f_noitfyOnlie;
            }
            // Checked only when the flag is exactly 1.
            checkBox.setChecked(contact.f_noitfyOnlie == 1);
            CommonHeaderItem commonHeaderItem = ContactHeaderBuilder.fromContact(contact);
            commonAvatarViewGroup.setVisibility(View.VISIBLE);
            commonAvatarViewGroup.bindItem(activity, commonHeaderItem);
            commonNickNameViewGroup.setVisibility(View.VISIBLE);
            commonNickNameViewGroup.bindItem(activity, commonHeaderItem);
            commonRoleDescViewGroup.setVisibility(View.VISIBLE);
            commonRoleDescViewGroup.bindItem(activity, commonHeaderItem);
            // 在线没有下线时间
            if (!onlineStatus) {
                commonNickNameViewGroup.setOnlineTimeText(contact.f_offlineTimeStr);
            }
        }
        return contactView;
    }

    private View.OnClickListener onlineSwitchListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Acts only on the reminder switch, and only when its tag holds a Contact.
            if (v.getId() == AppRes.IdRes.cb_onlineAwake) {
                Object tag = v.getTag();
                if (tag != null && tag instanceof Contact) {
                    setNotifyOnline((Contact) tag);
                }
            }
        }
    };

    /**
     * A null contact or no network redraws at once, which puts the clicked checkbox back to the
     * stored f_noitfyOnlie value, since nothing was changed.
     */
    private void setNotifyOnline(final Contact contact) {
        if (contact == null) {
            notifyDataSetChanged();
            return;
        }
        if (!NetworkUtil2.isNetworkAvailable(activity.getApplicationContext())) {
            notifyDataSetChanged();
            TGTToast.showToast("设置失败，请检查网络");
            return;
        }
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // Flips the flag: 1 becomes 0, and any other value becomes 1.
        final int newNotify = contact.f_noitfyOnlie == 1 ? 0 : 1;

        // The game id falls back to 0 when there is no current game.
        SetMessageSettings setMessageSettings = new SetMessageSettings(gameItem != null ? gameItem.f_gameId : 0,
                belongRoleId,
                contact.f_roleId,
                -1,
                newNotify,
                -1,
                "friend");
        setMessageSettings.setCallback(new NetSceneCallback() {

            @Override
            public void onNetEnd(int retCode, int errCode, String errMsg, JSONObject data, Object obj) {
                // Results are handled on the global handler's thread before storage and the
                // adapter are touched.
                GameEnv.getInstance().getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        // Success needs both retCode and errCode to be 0.
                        if (retCode == 0 && errCode == 0) {
                            // 好友属性列表添加或修改
                            ContactProperties contactProperties = ContactPropertiesManager.getInstance()
                                    .getContactProperties(contact.f_roleId,
                                            belongRoleId,
                                            0);
                            // With no stored record, a new one of property type 0 is created for
                            // this contact and belongRoleId.
                            if (contactProperties == null) {
                                contactProperties = new ContactProperties();
                                contactProperties.f_belongToRoleId = belongRoleId;
                                contactProperties.f_roleId = contact.f_roleId;
                                contactProperties.f_properType = 0;
                            }
                            contactProperties.f_olineAwake = newNotify;
                            // Stores the new reminder flag in the contact properties record.
                            ContactPropertiesStorage.getInstance().addOrUpdate(contactProperties, false);
                            // 修改原先好友表里面的提醒状态
                            contact.f_noitfyOnlie = newNotify;
                            // 同步修改好友缓存
                            Contact syncContact = ContactManager.getInstance().getContact(contact.f_roleId);
                            if (syncContact != null) {
                                syncContact.f_noitfyOnlie = newNotify;
                                ContactStorage.getInstance().addOrUpdate(syncContact);
                            }
                            // Redraw so the switch reflects newNotify.
                            notifyDataSetChanged();
                        } else {
                            // The redraw restores the old switch state because f_noitfyOnlie was
                            // not changed.
                            notifyDataSetChanged();
                            TGTToast.showToast("设置失败，请稍候重试");
                        }
                    }
                });
            }
        });
        // The request goes out only after the callback is set, so its result is always handled.
        SceneCenter.getInstance().send(setMessageSettings);

    }
}
