/*
 * Feeds a share-target list with up to three sections, each shown only when its list is non-empty:
 * groups, then app contacts, then friends, each preceded by a title row. getCount, getItem and
 * getItemViewType all derive positions from the three list sizes, so they must agree on this
 * order. getView picks a layout from the view type and fills it from the item at that position.
 * Group rows also consult the friendship and member-count managers, using the role id chosen in
 * the constructor.
 */
package com.tencent.gamehelper.ui.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppModule;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.utils.AvatarDrawableFactory;
import com.tencent.gamehelper.utils.AvatarGridBinder;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

public class ShareContactAdapter extends BaseAdapter {
    private List<Contact> friendContacts;
    private List<Contact> groupContacts;
    private List<AppContact> appContacts;

    /**
     * Role id used to look up the friendship record for each group row; 0 when no role is found.
     */
    private long lastUsedRoleId;
    private Context context;

    public ShareContactAdapter(List<Contact> friendContacts, List<Contact> groupContacts, List<AppContact> appContacts) {
        this.friendContacts = friendContacts;
        this.groupContacts = groupContacts;
        this.appContacts = appContacts;
        context = GameEnv.getInstance().getContext();
        // With GameManager.isDNFIP, the role is the last one used for the current sub-game in the
        // friend-contact module; otherwise it is the account's current role.
        Role role = GameManager.isDNFIP() ? RoleManager.getLastUsedRole(AccountMgr.getInstance().getCurrentSubGameId(), AppModule.Message_FriendContact.getModuleName()) : AccountMgr.getInstance().getCurrentRole();
        lastUsedRoleId = (role != null) ? role.f_roleId : 0;

        // CF的IP，清空GroupContacts，不显示群组
        if (GameManager.isCFIP()) {
            // Assigning a new empty list rather than clearing leaves the caller's list untouched,
            // and the empty list makes every position calculation skip the group section.
            this.groupContacts = new ArrayList<Contact>();
        }
    }

    @Override
    public int getCount() {
        // Each non-empty list adds its rows plus one title row; for example 3 groups, 2 app
        // contacts and 4 friends give 4 + 3 + 5 = 12.
        int count = 0;
        if (friendContacts != null && friendContacts.size() != 0) {
            count += friendContacts.size() + 1;
        }
        if (groupContacts != null && groupContacts.size() != 0) {
            count += groupContacts.size() + 1;
        }
        if (appContacts != null && appContacts.size() != 0) {
            count += appContacts.size() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object o = null;
        int groups = safeSize(groupContacts);
        int app = safeSize(appContacts);
        int friends = safeSize(friendContacts);
        int groupTitle = groups > 0 ? 1 : 0;
        // base counts the title rows that come before the friend section: one for the app section
        // and one for the group section.
        int base = (app > 0 ? 1 : 0) + groupTitle;

        // Position 0 is always the first section's title, so it has no item.
        if (position <= 0) {
            return o;
        }

        // Group rows occupy 1 through groups; when groups is 0 this test cannot pass, because only
        // positive positions reach it.
        if (position <= groups) {
            return groupContacts.get(position - 1);
        }

        // With 3 groups and 2 app contacts, the app title sits at 4 and positions 5 and 6 map to
        // app indices 0 and 1; title positions fall through every test and return null.
        if (position > groups + groupTitle && position <= groups + app + groupTitle) {
            return appContacts.get(position - 1 - groups - groupTitle);
        }

        // Continuing that example, the friend title is at 7, so position 8 gives index 8 - 1 - 3 -
        // 2 - 2 = 0.
        if (position > groups + app + base && position <= groups + app + friends + base) {
            return friendContacts.get(position - 1 - groups - app - base);
        }
        return o;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Six types: 0 app title, 1 friend title, 2 group title, 3 friend row, 4 group row, 5 app
        // row; getItemViewType returns -1 when no section can hold the position.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        int groups = safeSize(groupContacts);
        int app = safeSize(appContacts);
        int friends = safeSize(friendContacts);
        // With groups present, the group title is at 0 and the groups follow; the next title
        // belongs to the app section if it exists, otherwise to friends.
        if (groups > 0) {
            if (position == 0) {
                return 2;
            }
            if(position <= groups) {
                return 4;
            }
            // After the groups
            if (position > groups) {
                // Title right after the groups
                if (position - groups == 1) {
                    if (app > 0) {
                        //show app group
                        return 0;
                    }
                    if (friends > 0) {
                        return 1;
                    }
                    return -1;
                }
                // App rows run up to groups + app + 1 because one title sits between the groups
                // and the apps.
                if (app > 0 && position <= groups + app + 1 ) {
                    return 5;
                }
                // total counts the group and app titles; with 3 groups and 2 apps it is 2, so
                // position 7 gives 7 - 3 - 2 - 2 = 0, the friend title, and later positions are
                // friend rows.
                int total = (app > 0 ? 1 : 0) + (groups > 0 ? 1 : 0) ;
                if (position - groups - app - total == 0) {
                    return 1;
                }
                return 3;
            }
        } else {
            // Without groups, the app title takes position 0 and the friend title follows the last
            // app row.
            if (app > 0) {
                if (position == 0) {
                    return 0;
                }
                if(position <= app)
                {
                    return 5;
                }
                int total = (app > 0 ? 1 : 0) + (groups > 0 ? 1 : 0) ;
                if (position - groups - app - total == 0) {
                    return 1;
                }
                return 3;
            } else if(friends > 0) {
                if(position == 0) {
                    return 1;
                }
                return  3;
            }
        }
        return -1;
    }

    @SuppressLint({"ViewHolder", "InflateParams", "CutPasteId", "DefaultLocale"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row for its type instead of reusing convertView, so every
        // field is set from scratch; a type of -1 returns convertView as given.
        int type = getItemViewType(position);
        switch (type) {
            case 2: //群组标题
                // All three title types share one layout and differ only in the string.
                convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.item_share_title, null);
                TextView groupTitle = (TextView) convertView.findViewById(AppResources.ViewIds.tv_title);
                groupTitle.setText(context.getString(AppResources.StringIds.share_title_group));
                break;
            case 1: //好友标题
                convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.item_share_title, null);
                TextView titleView = (TextView) convertView.findViewById(AppResources.ViewIds.tv_title);
                titleView.setText(context.getString(AppResources.StringIds.share_title_friend));
                break;
            case 0: //App好友标题
                convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.item_share_title, null);
                TextView appTitleView = (TextView) convertView.findViewById(AppResources.ViewIds.tv_title);
                appTitleView.setText(context.getString(AppResources.StringIds.share_title_appfriend));
                break;
            case 3:
                // Type 3 positions resolve only to friendContacts entries, so this cast matches
                // getItem.
                final Contact contact = (Contact)getItem(position);
                convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.item_share_friend, null);
                ImageView icon = (ImageView) convertView.findViewById(AppResources.ViewIds.share_iv_icon);
                ImageView face = (ImageView) convertView.findViewById(AppResources.ViewIds.share_iv_state);
                TextView name = (TextView) convertView.findViewById(AppResources.ViewIds.share_tv_name);
                TextView job = (TextView) convertView.findViewById(AppResources.ViewIds.share_tv_level);
                TextView detail = (TextView) convertView.findViewById(AppResources.ViewIds.share_tv_job);
                ImageRequests.loadImage(contact.f_roleIcon,icon);
                name.setText(contact.f_roleName);
                detail.setText(contact.f_roleJob);
                // The view found as share_tv_level shows the role description and the one found as
                // share_tv_job shows the role job.
                if(!TextUtils.isEmpty(contact.f_roleDesc)) {
                    job.setText(contact.f_roleDesc);
                } else {
                    job.setText("");
                }
                face.setImageResource(getConnectStatusFace(contact));
                convertView.setTag(contact);
                break;
            case 4: // group
                final Contact groupContact = (Contact)getItem(position);
                convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.item_share_group, null);
                ImageView groupIcon = (ImageView) convertView.findViewById(AppResources.ViewIds.share_iv_icon);
                TextView groupName = (TextView) convertView.findViewById(AppResources.ViewIds.share_tv_name);
                TextView memberCount = (TextView) convertView.findViewById(AppResources.ViewIds.share_tv_amount);
                View avatarView = convertView.findViewById(AppResources.ViewIds.view_avatar);

                String name2 = groupContact.f_roleName;
                groupName.setText(name2);
                // The friendship between the chosen role and this group decides whether it is a
                // self-created group, which gets an avatar grid in place of the single icon.
                RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(lastUsedRoleId, groupContact.f_roleId);
                if (RoleFriendShip.isSelfGroup(ship)) { // 自建群
                    groupIcon.setVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);
                    AvatarGridBinder.bindAvatarGrid(groupContact, avatarView, AppResources.SizeIds.share_self_group_avatar_size);
                } else {
                    groupIcon.setVisibility(View.VISIBLE);
                    avatarView.setVisibility(View.GONE);
                    // Group icon
                    if (!TextUtils.isEmpty(groupContact.f_roleIcon)) {
                        ImageRequests.loadImage(groupContact.f_roleIcon, groupIcon);
                    } else {
                        // Without an icon URL, a letter avatar is drawn at the share icon size
                        // from the name's first character, uppercased, or from 助 when the name is
                        // empty, with the group's f_roleId passed alongside.
                        int groupPicSize = (int) context.getResources().getDimension(AppResources.DimenIds.share_icon_size);
                        String shortName;
                        if (TextUtils.isEmpty(name2)) {
                            shortName = "助";
                        } else {
                            shortName = name2.substring(0, 1).toUpperCase();
                        }
                        groupIcon.setImageDrawable(AvatarDrawableFactory.getInstance().createLetterAvatar(shortName, groupPicSize, groupPicSize, groupContact.f_roleId));
                    }
                }

                // Member count
                if (groupContact.f_groupType > 10000 && groupContact.f_groupType < 30002) {
                    // Group types 10001 through 30001 show the preformatted count string from the
                    // contact instead of querying the member manager.
                    memberCount.setText(groupContact.f_friendGroupCountStr);
                } else if (RoleFriendShip.isSelfGroup(ship)) {
                    // For self-created groups the manager's member count is used, falling back to
                    // the contact's own count when the manager reports 0.
                    int onlineCount = GroupMemberShipManager.getInstance().getGroupMemberCount(groupContact.f_roleId);
                    if 	(onlineCount == 0)
                    {
                        onlineCount = groupContact.f_friendGroupCount;
                    }
                    GroupMemberShipManager.getInstance().getGroupMemberOnlineCount(groupContact.f_roleId);

                    // A count of 0 after the fallback shows no text; for example, 8 members shows
                    // 8人.
                    if (onlineCount > 0) {
                        memberCount.setText(String.format("%1d人", onlineCount));
                    } else {
                        memberCount.setText("");
                    }
                } else {
                    // Other groups show online and total counts through the chat_group_online
                    // format string.
                    final int totalCount = GroupMemberShipManager.getInstance().getGroupMemberCount(groupContact.f_roleId);
                    int onlineCount = GroupMemberShipManager.getInstance().getGroupMemberOnlineCount(groupContact.f_roleId);
                    memberCount.setText(context.getString(AppResources.StringIds.chat_group_online, onlineCount, totalCount));
                }
                convertView.setTag(groupContact);
                break;
            case 5: //app friend
            {
                final AppContact ct = (AppContact)getItem(position);
                convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.item_share_friend, null);
                ImageView appicon = (ImageView) convertView.findViewById(AppResources.ViewIds.share_iv_icon);
                ImageView appface = (ImageView) convertView.findViewById(AppResources.ViewIds.share_iv_state);
                TextView appname = (TextView) convertView.findViewById(AppResources.ViewIds.share_tv_name);
                TextView applevel = (TextView) convertView.findViewById(AppResources.ViewIds.share_tv_level);
                TextView appjob = (TextView) convertView.findViewById(AppResources.ViewIds.share_tv_job);
                // 应用好友没有level和job的信息，清空这两个控件。
                applevel.setText("");
                appjob.setText("");
                ImageRequests.loadImage(ct.f_avatar, appicon, DefaultImageOptions.defaultAvatarOptions);
                if (ct.f_nickname != null) {
                    // Names of 14 or more characters keep their first 14 and gain "...", so a
                    // 20-character name shows 14 characters plus the ellipsis; a null nickname
                    // leaves the name text as inflated.
                    if(ct.f_nickname.length() < 14) {
                        appname.setText(ct.f_nickname);
                    } else {
                        appname.setText(ct.f_nickname.substring(0, 14) + "...");
                    }
                }

                // 1：男，2：女
                if ( ct.f_sex == 1){
                    appface.setImageResource(AppResources.Drawable2.contact_male);
                }else if ( ct.f_sex == 2){
                    appface.setImageResource(AppResources.Drawable2.contact_female);
                }else{
                    // Any other value clears the indicator.
                    appface.setImageDrawable(null);
                }

                convertView.setTag(ct);
            }
            break;
            default:
                break;
        }
        return convertView;
    }

    private int getConnectStatusFace(Contact contact) {
        // Statuses 1 to 4 each select their own icon; any other value keeps the offline icon.
        int result = AppResources.Drawable2.contact_offline;
        switch (contact.f_onlineStatus) {
            case 1:
                result = AppResources.Drawable2.contact_moblie_online;
                break;
            case 2:
                result = AppResources.Drawable2.contact_chatting;
                break;
            case 3:
                result = AppResources.Drawable2.contact_game_online;
                break;
            case 4:
                result = AppResources.Drawable2.contact_gaming;
                break;
            default:
                break;
        }
        return result;
    }

    private int safeSize(List<?> list){
        // Null lists count as empty, so the position math in getItem and getItemViewType works
        // when a section list was never supplied.
        return list == null ? 0 : list.size();
    }
}
