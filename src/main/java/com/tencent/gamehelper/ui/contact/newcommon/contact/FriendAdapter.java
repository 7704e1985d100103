/*
 * Feeds an expandable contact list in which each group row is a contact category and each child
 * row is one contact item. Categories arrive through setCategories, which copies and filters them
 * on the main thread and then refreshes the list. Every group and child lookup goes through
 * ListUtils.getSafely, so out-of-range positions yield null instead of throwing. Group rows show
 * the category name, online text and expand arrow, plus a sort button, a game filter or a
 * group-chat button depending on category type and whether the game item is new-common. Child rows
 * bind avatar, nickname, state and chat button per item kind, open a profile on click and a
 * per-category menu on long click.
 */
package com.tencent.gamehelper.ui.contact.newcommon.contact;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.utils.ListUtils;
import com.tencent.bible.utils.ViewTags;
import com.tencent.common.log.TLog;
import com.tencent.common.util.ActivityUtil;
import com.tencent.common.util.thread.MainThread;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.contact.newcommon.service.CommunityFriend;
import com.tencent.gamehelper.ui.contact.newcommon.service.CommunityGroup;
import com.tencent.gamehelper.ui.contact.newcommon.service.ContactCategory;
import com.tencent.gamehelper.ui.contact.newcommon.service.ContactItem;
import com.tencent.gamehelper.ui.contact.newcommon.service.GameFriend;
import com.tencent.gamehelper.ui.contact.newcommon.service.GameGroup;
import com.tencent.gamehelper.utils.AvatarGridBinder;
import com.tencent.gamehelper.utils.ContactStatusUtil;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.GroupNickNameGroup;
import com.tencent.gamehelper.view.commonheader.cf.RoleGameIconView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The setters below only store values and trigger no refresh; role, gameItem and gameId are read
 * afresh on every bind and click, so a change shows once the list rebinds its rows.
 */
public class FriendAdapter extends BaseExpandableListAdapter {

    /**
     * Game chosen in the filter; its name labels the filter button and it is passed to the filter
     * dialog alongside gameItem's own f_gameId, which is a separate value.
     */
    private int gameId;
    private FilterListener filterListener;
    private Context context;

    /**
     * The user's own role; its f_roleId goes into chats and the filter dialog, with 0 used when no
     * role is set.
     */
    private Role role;
    /**
     * Decides between the sort button (not new-common) and the filter button (new-common), and
     * supplies f_param for the friend-request days in the game friend menu.
     */
    private GameItem gameItem;

    /**
     * Long-press menus go through fragment.contactListMenu, and a sort change reloads the category
     * through it when it is a GameContactListFragment.
     */
    BaseContactListFragment fragment;

    /**
     * Never null: setCategories replaces it with a fresh list, so readers see either the old list
     * or the new one, never one being filled.
     */
    private List<ContactCategory> categories = new ArrayList<>();

    /**
     * The constructor context inflates child rows and launches chats and the share dialog; those
     * launches cast it to Activity, so a non-Activity context throws ClassCastException on click.
     */
    public FriendAdapter(Context context, BaseContactListFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public void setGameItem(GameItem gameItem) {
        this.gameItem = gameItem;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * The body runs posted to the main thread so the list swap and notifyDataSetChanged happen
     * together on the UI thread; the caller's list is copied, so later edits to it are not seen
     * until this is called again. Null input gives an empty list and null entries are dropped.
     */
    public void setCategories(final List<ContactCategory> categories) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (categories == null) {
                    FriendAdapter.this.categories = new ArrayList<>();
                } else {
                    FriendAdapter.this.categories = new ArrayList<>();
                    // Example: input [friends with no items, gameGroups with no items, gameGroups
                    // with 2 items] keeps friends (other ids are never filtered by size), drops
                    // the first gameGroups and keeps the second.
                    for (ContactCategory category : categories) {
                        // the game groups category is only shown when it has items
                        if (category != null && (!TextUtils.equals(category.categoryId, "gameGroups")
                                || category.getContactItems() != null && !category.getContactItems().isEmpty())) {
                            FriendAdapter.this.categories.add(category);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    /**
     * Gives 0 for an out-of-range group or for a category whose item list is null.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int result = 0;
        ContactCategory category = ListUtils.getSafely(categories, groupPosition);
        if (category != null && category.getContactItems() != null) {
            result = category.getContactItems().size();
        }
        return result;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return ListUtils.getSafely(categories, groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ContactItem contactItem = null;
        ContactCategory category = ListUtils.getSafely(categories, groupPosition);
        if (category != null && category.getContactItems() != null) {
            contactItem = ListUtils.getSafely(category.getContactItems(), childPosition);
        }
        return contactItem;
    }

    /**
     * Ids are plain positions and hasStableIds is false, so child ids repeat across groups and
     * carry no identity between data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Inflates with the parent's context, unlike getChildView, which uses the constructor context.
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(AppRes.LayoutRes.newcommon_contact_freind_category_list_item, parent, false);
        }
        // On this early return a recycled convertView keeps the previous row's contents unchanged.
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return convertView;
        }
        TextView categoryName = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.contact_category_name);
        TextView memberNumber = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.contact_member_number);
        ImageView status = (ImageView) ViewUtils.findViewCached(convertView, AppRes.IdRes.contact_category_status);
        TextView chatButton = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.chat_button);

        final ContactCategory category = (ContactCategory) getGroup(groupPosition);
        if (category == null || categoryName == null || memberNumber == null || status == null || chatButton == null) {
            return convertView;
        }

        // 文字
        if (!TextUtils.isEmpty(category.categoryName)) {
            categoryName.setText(category.categoryName);
        } else {
            categoryName.setText("");
        }

        // This online text may be replaced below by the GameGroup's own text when the group-chat
        // button is shown.
        memberNumber.setText(category.getOnlineText());

        TLog.d("FriendAdapter", "getChildView at " + groupPosition + ":" + category);
        // 展开状态
        status.setBackgroundResource(isExpanded ? AppRes.DrawableRes.newcommon_contact_category_close :
                AppRes.DrawableRes.newcommon_contact_category_open);

        bindSortView(isExpanded, category, convertView);
        bindFilterView(convertView, category, isExpanded);

        // Only GameGroup categories of type 1 get the group-chat button; its listener is set on
        // every bind so a recycled row points at the current group. Other rows just hide the
        // button.
        if (category instanceof GameGroup && category.categoryType == 1) {
            chatButton.setVisibility(View.VISIBLE);
            final GameGroup gameGroup = (GameGroup) category;
            chatButton.setText("群聊");
            chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startGroupChat(gameGroup.contact);
                }
            });
            memberNumber.setText(gameGroup.getOnlineText());
        } else {
            chatButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The sort button is visible only when all four hold: category type 0 or 8, a gameItem that is
     * not new-common, the group expanded, and a non-empty sortItems. Example: type 8, expanded, 3
     * sort items, old-style game gives visible; collapsing the group hides it. The click listener
     * is attached whatever the visibility.
     */
    protected void bindSortView(final boolean isExpanded, final ContactCategory category, final View view) {
        if (category == null) {
            return;
        }
        final boolean categoryType = category.categoryType == 0 || category.categoryType == 8;
        // only for games that are not new-common
        final boolean gameType = gameItem != null && !gameItem.isNewCommon();
        // has sort items
        final boolean hasItems = !ListUtils.isEmpty(category.sortItems);
        TextView sort = (TextView) ViewUtils.findViewCached(view, AppRes.IdRes.sort);
        sort.setVisibility(categoryType && gameType && isExpanded && hasItems ? View.VISIBLE : View.GONE);
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's own context is cast to Activity, and a destroyed Activity stops the
                // dialog from opening on a finished screen.
                Activity activity = (Activity) view.getContext();
                if (ActivityUtil.isDestroyed(activity)) {
                    return;
                }
                StatReporter.reportEvent("23213", "501");
                FriendsFilter.showSortDialog(activity, category.sortItems, category.currentSortItemId,
                        new FriendsFilter.OnSortItemSelectedListener() {
                            @Override
                            public void onSortItemSelected(com.tencent.gamehelper.model.ContactCategory.SortItem item) {
                                // The choice is written onto the shared category first, so the
                                // next dialog opens on it; then it is saved under a key built from
                                // game id and category id, and loadCategory refetches that
                                // category.
                                category.currentSortItemId = item.id;
                                TLog.d("FriendAdapter", "onSortChanged:" + item);
                                if (fragment instanceof GameContactListFragment) {
                                    GameContactListFragment gameContactListFragment = (GameContactListFragment) fragment;
                                    PrefsHelper.getDefault().save(GameContactListFragment.buildSortKey(gameItem.f_gameId, category.categoryId), item.id);
                                    gameContactListFragment.loadCategory(category);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Mirror of bindSortView: the filter shows only for a new-common game, category type 4 and an
     * expanded group. The label is the name of gameId, or the all-games text when no name is
     * found.
     */
    protected void bindFilterView(View view, final ContactCategory category, boolean isExpanded) {
        TextView filter = (TextView) ViewUtils.findViewCached(view, AppRes.IdRes.filter);
        // 是否筛选类型
        final boolean filterType = category.categoryType == 4;
        // 是否新号联系人
        final boolean newCommon = gameItem != null && gameItem.isNewCommon();

        boolean visible = newCommon && filterType && isExpanded;
        filter.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            String gameName = GameManager.getInstance().getGameNameById(gameId);
            filter.setText(TextUtils.isEmpty(gameName) ? "全部游戏" : gameName);
            filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both current ids fall back to 0 when gameItem or role is unset.
                    int currentGameId = gameItem != null ? gameItem.f_gameId : 0;
                    long currentRoleId = role != null ? role.f_roleId : 0L;
                    FriendsFilter.showGameFilter(context, gameId, currentGameId, currentRoleId, category,
                            new FriendsFilter.OnGameSelectedListener() {
                                @Override
                                public void onGameSelected(int gameId) {
                                    // The adapter does not change its own gameId here; the label
                                    // changes only if setGameId is called and the row rebinds.
                                    TLog.d("FriendAdapter", "onFilter gameId:" + gameId);
                                    if (filterListener != null) {
                                        filterListener.onFilter(gameId);
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * After the bounds check, each item kind fills a header item, chat label, state text, colour
     * and status icon; the shared code below then binds them. Items of any other kind leave
     * headerItem and chartText null, which hides the chat button.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(AppRes.LayoutRes.newcommon_contact_freind_list_item, parent, false);
        }
        if (groupPosition < 0 || groupPosition >= getGroupCount() || childPosition < 0 || childPosition >= getChildrenCount(groupPosition)) {
            return convertView;
        }

        ContactItem item = (ContactItem) getChild(groupPosition, childPosition);
        TLog.d("FriendAdapter", "getChildView at (" + groupPosition + "," + childPosition + "):" + item);
        final ComAvatarViewGroup avatar = (ComAvatarViewGroup) ViewUtils.findViewCached(convertView, AppRes.IdRes.user_info_avatar);
        GroupNickNameGroup nickNameGroup = (GroupNickNameGroup) ViewUtils.findViewCached(convertView, AppRes.IdRes.user_info_name_ext);
        RoleGameIconView roleIcon = (RoleGameIconView) ViewUtils.findViewCached(convertView, AppRes.IdRes.user_info_role_layout);
        // Hidden by default so only game friends with a clan description show role info on a
        // recycled row.
        TextView roleInfoTv = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.game_friend_role_info);
        if (roleInfoTv != null) {
            roleInfoTv.setVisibility(View.GONE);
        }

        // Defaults: a null chartText hides the chat button, an empty stateText hides the state,
        // and a zero statusRes leaves the state icon untouched.
        CommonHeaderItem headerItem = null;
        TextView chatButton = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.chat_button);
        String chartText = null;
        TextView stateTv = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.online_state);
        int stateColor = 0;
        String stateText = "";
        int statusRes = 0;
        if (item instanceof CommunityFriend) {
            final CommunityFriend friend = (CommunityFriend) item;
            headerItem = ContactHeaderBuilder.fromAppContact(friend.appContact);
            stateColor = ContactStatusUtil.getAppOnlineDescColor(friend.appContact);
            statusRes = ContactStatusUtil.getAppOnlineStatusRes(friend.appContact);
            // The offline text is the default when appContact is null. In that case the chat
            // listener is cleared.
            stateText = "离线";
            if (friend.appContact != null) {
                stateText = friend.appContact.getOnlineText();
                chatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatReporter.reportEvent("23215", "501");
                        ChatActivity.startChatWithAppContact((Activity) context, friend.appContact);
                    }
                });
            } else {
                chatButton.setOnClickListener(null);
            }
            // The label is set even when appContact is null, so the button is visible but has no
            // listener in that case.
            chartText = "社区聊天";
        } else if (item instanceof GameFriend) {
            final GameFriend friend = (GameFriend) item;
            headerItem = ContactHeaderBuilder.fromContact(friend.gameContact);
            // The label comes from the contact; a null name hides the button further down.
            chartText = friend.gameContact.f_chatButtonName;
            chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startChat(friend.gameContact);
                }
            });

            stateText = friend.gameContact.getOnlineText();
            stateColor = ContactStatusUtil.getOnlineDescColor(friend.gameContact);
            statusRes = ContactStatusUtil.getOnlineStatusRes(friend.gameContact);
            String clanDesc = friend.gameContact.f_roleDesc;
            if (roleInfoTv != null) {
                // Example: role name "Ace" and clan "Lions" give "Ace | Lions"; an empty role name
                // with clan "Lions" gives "Lions". The view shows only when the clan description
                // is non-empty.
                if (!TextUtils.isEmpty(clanDesc) && !TextUtils.isEmpty(friend.gameContact.f_roleName)) {
                    roleInfoTv.setText(friend.gameContact.f_roleName + " | " + clanDesc);
                } else {
                    roleInfoTv.setText(friend.gameContact.f_roleName + clanDesc);
                }
                roleInfoTv.setVisibility(TextUtils.isEmpty(clanDesc) ? View.GONE : View.VISIBLE);
            }
            // Game friends hide the role icon even though setData still receives the header below.
            if (roleIcon != null) {
                roleIcon.setVisibility(View.GONE);
            }
        } else if (item instanceof CommunityGroup) {
            // Community groups build their header by hand from the group contact's icon and name.
            final CommunityGroup group = (CommunityGroup) item;
            headerItem = new CommonHeaderItem();
            headerItem.avatar = group.groupContact.f_roleIcon;
            headerItem.nickName = group.groupContact.f_roleName;
            chartText = "聊天";
            chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startGroupChat(group.groupContact);
                }
            });
        }
        if (nickNameGroup != null) {
            nickNameGroup.bindItem(context, headerItem);
        }
        if (roleIcon != null) {
            roleIcon.setData(headerItem);
        }
        if (headerItem != null) {
            // Normalised to an empty string so the split below never sees null.
            if (headerItem.avatar == null) {
                headerItem.avatar = "";
            }
            // several avatar urls joined together mean a group avatar grid
            if (headerItem.avatar.split("http").length > 2) {
                if (item instanceof CommunityGroup) {
                    AvatarGridBinder.bindAvatarGrid(((CommunityGroup) item).groupContact, avatar,
                            AppRes.DimenRes.contact_self_group_avatar_size);
                    // Rows are recycled between kinds, so both branches set every one of these
                    // visibilities: grid mode shows view_avatar and hides the single-avatar
                    // decorations, and the other branch reverses each.
                    if (avatar != null) {
                        avatar.findViewById(AppRes.IdRes.view_avatar).setVisibility(View.VISIBLE);
                        avatar.findViewById(AppRes.IdRes.avatar).setVisibility(View.GONE);
                        avatar.findViewById(AppRes.IdRes.avatar_border).setVisibility(View.GONE);
                        avatar.findViewById(AppRes.IdRes.avatar_relationType).setVisibility(View.GONE);
                        avatar.findViewById(AppRes.IdRes.avatar_teamType).setVisibility(View.GONE);
                        avatar.findViewById(AppRes.IdRes.iv_role_corner).setVisibility(View.GONE);
                        avatar.findViewById(AppRes.IdRes.sex_state).setVisibility(View.GONE);
                    }
                }
            } else {
                if (avatar != null) {
                    avatar.bindItem(context, headerItem);
                    avatar.findViewById(AppRes.IdRes.view_avatar).setVisibility(View.GONE);
                    avatar.findViewById(AppRes.IdRes.avatar).setVisibility(View.VISIBLE);
                    avatar.findViewById(AppRes.IdRes.avatar_border).setVisibility(View.VISIBLE);
                    avatar.findViewById(AppRes.IdRes.avatar_relationType).setVisibility(View.VISIBLE);
                    avatar.findViewById(AppRes.IdRes.avatar_teamType).setVisibility(View.VISIBLE);
                    avatar.findViewById(AppRes.IdRes.iv_role_corner).setVisibility(View.VISIBLE);
                    avatar.findViewById(AppRes.IdRes.sex_state).setVisibility(View.VISIBLE);
                }
            }
        }
        // Chat label and state are applied only when both views exist in the layout.
        if (chatButton != null && stateTv != null) {
            chatButton.setText(chartText);
            chatButton.setVisibility(chartText == null ? View.GONE : View.VISIBLE);

            stateTv.setText(stateText);
            stateTv.setVisibility(TextUtils.isEmpty(stateText) ? View.GONE : View.VISIBLE);

            stateTv.setTextColor(stateColor);
            if (statusRes != 0) {
                stateTv.setCompoundDrawablesWithIntrinsicBounds(statusRes, 0, 0, 0);
            }
        }
        // Keys 1 and 2 store the bound group and child objects on the row view for anything that
        // reads them back through ViewTags.
        ViewTags.setTag(convertView, 1, getGroup(groupPosition));
        ViewTags.setTag(convertView, 2, getChild(groupPosition, childPosition));
        final CommonHeaderItem finalCommonHeaderItem = headerItem;
        // Captures the header built for this bind; it is null for item kinds not handled above.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComAvatarViewGroup.jumpByItem(v.getContext(), finalCommonHeaderItem);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Category and item are looked up again at click time from the captured positions,
                // so after setCategories replaces the list the menu acts on whatever now sits
                // there, or on nothing when out of range.
                ContactCategory category = ListUtils.getSafely(categories, groupPosition);
                if (category != null) {
                    ContactItem contactItem = ListUtils.getSafely(category.getContactItems(), childPosition);
                    if (contactItem != null) {
                        // The menu is chosen by category type (ContactTabBuilder.categoryIdToOrder):
                        // 4 app friends, 6 blacklist, 5 strangers, 0 game friends, 8 social
                        // friends. Other types show nothing.
                        if (category.categoryType == 4) {
                            if (contactItem instanceof CommunityFriend) {
                                CommunityFriend communityFriend = (CommunityFriend) contactItem;
                                fragment.contactListMenu.showAppFriendMenu(view, communityFriend.appContact, category);
                            }
                        } else if (category.categoryType == 6) {
                            if (contactItem instanceof CommunityFriend) {
                                CommunityFriend communityFriend = (CommunityFriend) contactItem;
                                fragment.contactListMenu.showBlacklistMenu(view, communityFriend.appContact);
                            }
                            return true;
                        } else if (category.categoryType == 5) {
                            fragment.contactListMenu.showStrangerMenu(view, contactItem, category);
                        } else if (category.categoryType == 0) {
                            if (contactItem instanceof GameFriend) {
                                GameFriend gameFriend = (GameFriend) contactItem;
                                // Read from the JSON in gameItem.f_param under "friendReq", e.g.
                                // {"friendReq":7} gives 7. It stays 0 when gameItem is null, the
                                // key is absent, or f_param fails to parse and the exception is
                                // caught.
                                int requestDay = 0;
                                if (gameItem != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(gameItem.f_param);
                                        requestDay = jsonObject.optInt("friendReq", 0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                fragment.contactListMenu.showGameFriendMenu(view, gameItem, requestDay, gameFriend.gameContact);
                            }
                        } else if (category.categoryType == 8) {
                            if (contactItem instanceof GameFriend) {
                                GameFriend gameFriend = (GameFriend) contactItem;
                                fragment.contactListMenu.showContactMenu(view, gameFriend.gameContact);
                            }
                        }
                    }
                }
                // The long press is consumed whether or not a menu was shown.
                return true;
            }
        });
        // 子项和父项同界面显示，需要子项充满父项
        if (nickNameGroup != null) {
            // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
            ViewGroup.LayoutParams layoutParams = nickNameGroup.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -2;
            nickNameGroup.setLayoutParams(layoutParams);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are never selectable through the list; clicks are handled by the listeners set in
        // getChildView.
        return false;
    }

    /**
     * Chat button type 1 with a gameItem opens a share dialog instead of a chat; every other case
     * opens a role chat as the user's own role. Each click is reported first.
     */
    private void startChat(Contact contact) {
        StatReporter.reportEvent("23215", "501");
        if (contact.f_chatButtonType == 1 && gameItem != null) {//分享好友
            int[] shareItems = new int[]{1, 2, 3, 4};
            String name = context.getString(AppRes.StringRes.app_name);
            String desc = context.getString(AppRes.StringRes.share_summery, name);

            String channel = GameEnv.getInstance().getChannel();
            int gameId = gameItem.f_gameId;
            // Formatted with the game id first and the channel second, matching the order the
            // string resource expects.
            String url = context.getString(AppRes.StringRes.share_link_url, gameId, channel);
            ShareDialog shareDialog = new ShareDialog(context, -1L);
            shareDialog.setWebShareParams(shareItems, name, desc, url, null, null);
            shareDialog.show();
        } else if (contact.f_chatButtonType == 2) {
            ChatActivity.startChatWithRoleContact((Activity) context, role, contact);
        }
        else {
            ChatActivity.startChatWithRoleContact((Activity) context, role, contact);
        }
    }

    /**
     * Does nothing for a null contact; otherwise opens the group chat with the user's role id (0
     * when no role is set) and the contact's f_roleId and f_groupType.
     */
    private void startGroupChat(Contact contact) {
        if (contact != null) {
            long roleId = 0L;
            if (role != null) {
                roleId = role.f_roleId;
            }
            ChatActivity.startGroupChat((Activity) context, roleId, contact.f_roleId, contact.f_groupType);
        }
    }

    /**
     * Receives the game id picked in the game filter dialog opened from a group row.
     */
    public interface FilterListener {

        void onFilter(int gameId);

    }
}
