/*
 * Backs a two-pane contact screen: a list of contact categories and a sectioned contact list for
 * the category at selectedIndex. categoryAdapter draws the category rows from categories.
 * contactListAdapter asks the section provider that categoryProviders.getSections() returns for
 * the selected category's type for sections, counts and items, and calls setCategory before each
 * query so that provider answers for that category. Rows hold Contact, AppContact or
 * OfficialAccountsItem objects, each bound with its own buttons and online state. Clicks go
 * through handleItemClick, which picks a profile page, a chat or an official-account screen by
 * category type. Subclasses must fill categories and categoryProviders before either adapter draws
 * rows.
 */
package com.tencent.gamehelper.ui.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.LazyLoadFragment;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.account.UserIdUtils;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.analytics.ServiceRegistry;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppModule;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.FriendContactCacheManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.FollowOfficialRequest;
import com.tencent.gamehelper.netscene.GroupMembersScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.OfficialAccountsStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.ui.adapter.PinnedSectionAdapter;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.OfficialSettingActivity;
import com.tencent.gamehelper.ui.chat.OpenBlackChatFragment;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;
import com.tencent.gamehelper.utils.AvatarGridBinder;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComExtraDescGroup;
import com.tencent.gamehelper.view.commonheader.ComLeftNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;
import com.tencent.gamehelper.view.commonheader.GameRoleDescGroup;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 联系人基础类，声明联系人通用的方法
 */
public abstract class BaseContactFragment extends LazyLoadFragment {

	//总Handler
	protected Handler handler;
	//过滤的关键字
	protected String keyword;
	//当前角色
	protected Role role;
	//子游戏信息
	protected GameItem gameItem;
	//当前选择项【联系人分组】
	protected int selectedIndex = 0;
	//联系人
	protected ContactTabBuilder categoryProviders;
	//联系人分组列表
	protected List<ContactCategory> categories = new ArrayList<>();
	//排除联系人分组后的列表【可能是AppContact  Contact  或官方账号】
	protected List<Object> ungroupedItems = new ArrayList<>();
	//联系人分组列表、BaseAdapter
	protected BaseAdapter categoryAdapter = new BaseAdapter() {
		@Override
		public Object getItem(int position) {
			// Goes through getCategory, which has no range or null check, so callers must stay
			// below getCount.
			return getCategory(position);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the category pane shows no rows instead of failing.
			return categories != null ? categories.size() : 0;
		}

		public ContactCategory getCategory(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is. Every branch below sets each property it touches, so
			// no state is left over from the category drawn there before.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(AppRes.LayoutRes.contact_category_list_item, null);
			}
			ImageView icon = (ImageView) ViewUtils.findViewCached(convertView, AppRes.IdRes.icon);
			TextView name = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.contact_category_name);
			TextView countText = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.contact_member_number);
			ImageView select = (ImageView) ViewUtils.findViewCached(convertView, AppRes.IdRes.select);
			ContactCategory category = getCategory(position);
			// The provider is looked up by category type alone, so it is pointed at this category
			// before it is asked for its count. Without this step the count could come from
			// whichever category was set last.
			categoryProviders.getSections().get(category.type).setCategory(category);
			name.setText(category.name);
			// The count is computed against the lowercased filter keyword, or against an empty
			// string when no keyword is set.
			countText.setText(categoryProviders.getSections().get(category.type).getCountText(getLowerKeyword()));
			// An empty count text removes the view with GONE, so the name takes its space.
			if(TextUtils.isEmpty(countText.getText())) {
				countText.setVisibility(View.GONE);
			} else {
				countText.setVisibility(View.VISIBLE);
			}
			// An icon resource of 0 means the provider has no icon, and the icon view is removed.
			if(categoryProviders.getSections().get(category.type).getIconRes() != 0){
				Drawable drawable = getResources().getDrawable(categoryProviders.getSections().get(category.type).getIconRes());
				icon.setVisibility(View.VISIBLE);
				icon.setImageDrawable(drawable);
			} else {
				icon.setVisibility(View.GONE);
			}
			// Only the row at selectedIndex gets the opaque background, the visible select marker
			// and the selected name state. Other rows use INVISIBLE for the marker, so their
			// layout width does not change.
			if (selectedIndex == position) {
				convertView.setBackgroundColor(0xFFFFFFFF);
				select.setVisibility(View.VISIBLE);
				name.setSelected(true);
			} else {
				convertView.setBackgroundColor(0x00000000);
				select.setVisibility(View.INVISIBLE);
				name.setSelected(false);
			}
			return convertView;
		}
	};
	//联系人列表适配器
	protected PinnedSectionAdapter contactListAdapter = new PinnedSectionAdapter() {

		@Override
		public Object getItemInSection(int section, int row, int index) {
			// Returns null for any index the current data does not cover, so callers must handle a
			// null item.
			Object item = null;
			// A section and row of -1 means flat mode, where index points straight into
			// ungroupedItems, the same list getRawCount measures. For example, index 3 with 2
			// ungrouped items gives null.
			if (section == -1 && row == -1) {
				if (index < BaseContactFragment.this.ungroupedItems.size()) {
					item = ungroupedItems.get(index);
				}
			} else {
				// When selectedIndex is beyond the category list (for instance while categories is
				// still empty), no provider is asked and the item stays null.
				if (selectedIndex < BaseContactFragment.this.categories.size()) {
					ContactCategory category = categories.get(selectedIndex);
					categoryProviders.getSections().get(category.type).setCategory(category);
					item = categoryProviders.getSections().get(category.type).getItem(section, row);
				}
			}
			return item;
		}

		@Override
		public long getItemIdInSection(int section, int row) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public int getSectionTotal() {
			int total = 0;
			// Gives 0 sections when no valid category is selected. The grouped list is then empty.
			if (selectedIndex < BaseContactFragment.this.categories.size()) {
				ContactCategory category = BaseContactFragment.this.categories.get(selectedIndex);
				categoryProviders.getSections().get(category.type).setCategory(category);
				total = categoryProviders.getSections().get(category.type).getSectionCount();
			}
			return total;
		}

		@Override
		public int getItemCountInSection(int section) {
			int count = 0;
			// Same guard as the section total: an out-of-range selection gives 0 items for every
			// section.
			if (selectedIndex < BaseContactFragment.this.categories.size()) {
				ContactCategory category = BaseContactFragment.this.categories.get(selectedIndex);
				categoryProviders.getSections().get(category.type).setCategory(category);
				count = categoryProviders.getSections().get(category.type).getItemCount(section);
			}
			return count;
		}

		private void hideAndSetText(TextView tv, String text) {
			// The text is still stored while the view is hidden, so a later VISIBLE shows the
			// current value.
			tv.setVisibility(View.GONE);
			tv.setText(text);
		}

		@Override
		public View getItemViewInSection(int section, int index, int position, View convertView, ViewGroup parent) {
			// The layout for a new view is chosen by row type: the loading layout for headers, the
			// bottom notice layout for footers, and the contact row for items.
			int type = this.getItemViewType(position);
			if (convertView == null) {
				if (type == TYPE_HEADER) {
					convertView = LayoutInflater.from(getActivity()).inflate(AppRes.LayoutRes.loading_foot, null);
				} else if (type == TYPE_FOOTER) {
					//使用appfriend footer布局即可
					convertView = LayoutInflater.from(getActivity()).inflate(AppRes.LayoutRes.contact_target_appfriend_bottom_item, null);
				} else {
					convertView = LayoutInflater.from(getActivity()).inflate(AppRes.LayoutRes.contact_target_list_item, null);
				}
			}

			// Only item rows bind contact data. Footer rows only get their notice text, and header
			// rows are returned as inflated.
			if(type == TYPE_ITEM) {
				ComAvatarViewGroup comAvatarViewGroup = (ComAvatarViewGroup) ViewUtils.findViewCached(convertView, AppRes.IdRes.common_avatar_view);
				ComLeftNickNameGroup comLeftNickNameGroup = (ComLeftNickNameGroup) ViewUtils.findViewCached(convertView, AppRes.IdRes.common_nickname_view);
				ComRoleDescGroup comRoleDescGroup = (ComRoleDescGroup) ViewUtils.findViewCached(convertView, AppRes.IdRes.common_role_desc);
				// Both role description groups are capped at 150dp, converted to pixels for the
				// device density on every bind.
				comRoleDescGroup.setRoleNameMaxWidth(DisplayUtil.dip2px(GameEnv.getInstance().getContext(), 150f));
				GameRoleDescGroup gameRoleDescGroup = (GameRoleDescGroup) ViewUtils.findViewCached(convertView, AppRes.IdRes.game_role_desc);
				gameRoleDescGroup.setRoleNameMaxWidth(DensityUtils.dip2px(GameEnv.getInstance().getContext(), 150f));
				ComExtraDescGroup comExtraDescGroup = (ComExtraDescGroup) ViewUtils.findViewCached(convertView, AppRes.IdRes.common_extra_desc);
				ImageView avatar = (ImageView) ViewUtils.findViewCached(convertView, AppRes.IdRes.avatar);
				View viewAvatar = convertView.findViewById(AppRes.IdRes.view_avatar);
				ImageView avatar_teamType = (ImageView) ViewUtils.findViewCached(convertView, AppRes.IdRes.contact_target_device);
				TextView distance = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.contact_target_distance);
				TextView name = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.official_name);
				Button follow = (Button) ViewUtils.findViewCached(convertView, AppRes.IdRes.follow_official);
				Button chat_button = (Button) ViewUtils.findViewCached(convertView, AppRes.IdRes.bt_chat);
				Button watch = (Button) ViewUtils.findViewCached(convertView, AppRes.IdRes.bt_watch_battle);
				ImageView avatarRelationType = (ImageView) ViewUtils.findViewCached(convertView, AppRes.IdRes.avatar_relationType);
				ImageView avatarTeamType = (ImageView) ViewUtils.findViewCached(convertView, AppRes.IdRes.avatar_teamType);
				TextView tv_time = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.tv_time);
				TextView tvOnlineStatus = (TextView) ViewUtils.findViewCached(convertView, AppRes.IdRes.friend_online_text);

				// Nothing is reset when the item is null, so the rest of this block runs only for
				// real data.
				Object object = getItemInSection(section, index, position);
				if (object != null) {
					// The row may come from any item kind, so every optional part is first set to
					// its default. The branches below then turn on only what their kind needs.
					avatar.setVisibility(View.VISIBLE);
					viewAvatar.setVisibility(View.GONE);
					comAvatarViewGroup.setVisibility(View.GONE);
					comAvatarViewGroup.setSexVisibility(View.VISIBLE);
					comAvatarViewGroup.setAvatarBorderVisibility(View.VISIBLE);
					comLeftNickNameGroup.setOnlineLayoutVisibility(View.VISIBLE);
					comLeftNickNameGroup.setLevelVisibility(View.VISIBLE);
					comLeftNickNameGroup.setVisibility(View.GONE);
					comLeftNickNameGroup.setOnlineTimeVisibility(View.GONE);
					// The nickname width cap is read from a dimension resource, so it follows the
					// resource qualifiers of the device.
					int maxWidth = (int) GameEnv.getInstance().getContext().getResources().getDimension(AppRes.DimenRes.nickname_max_width);
					comLeftNickNameGroup.setNickNameMaxWidth(maxWidth);
					comRoleDescGroup.setVisibility(View.GONE);
					gameRoleDescGroup.setVisibility(View.GONE);
					comRoleDescGroup.setCommonLayoutForced(false);
					comExtraDescGroup.setVisibility(View.GONE);
					distance.setVisibility(View.GONE);
					avatarRelationType.setVisibility(View.GONE);
					avatarTeamType.setVisibility(View.GONE);
					watch.setVisibility(View.GONE);
					tv_time.setVisibility(View.GONE);
					chat_button.setVisibility(View.GONE);
					name.setVisibility(View.GONE);
					follow.setVisibility(View.GONE);
					chat_button.setText("聊天");
					// VIP marks on nicknames are hidden whenever pinned sections are enabled.
					if(isPinnedEnabled()) {
						comLeftNickNameGroup.vipHidden = true;
					} else {
						comLeftNickNameGroup.vipHidden = false;
					}

					if (object instanceof Contact) {
						final Contact contact = (Contact) object;
						final Role myself = AccountMgr.getInstance().getCurrentRole();
						// Read without a range check. A Contact item can only come from the
						// selected category's provider, and getItemInSection checks the index for
						// that case.
						final ContactCategory category = categories.get(selectedIndex);
						avatar_teamType.setVisibility(View.GONE);
						boolean isOnline = false;
						// Online means a status from 1 to 4 inclusive. For example, 0 or 5 counts
						// as offline.
						if (1 <= contact.f_onlineStatus && contact.f_onlineStatus <= 4) {
							isOnline = true;
						}
						boolean isCanChat = false;
						// Chat needs f_canChat equal to 1, and category type 6 never allows chat,
						// even when the contact allows it.
						if (contact.f_canChat == 1 && category.type != 6) {
							isCanChat = true;
						}
						// Type 8 rows force the common role description layout. When the contact
						// can chat, the chat button is shown in a non-gather game. In a gather
						// game it is shown only with a non-empty f_chatButtonName and a button
						// type of 1, 2 or 3, and that name replaces the label.
						if (category.type == 8) {
							CommonHeaderItem item = ContactHeaderBuilder.fromContact(contact);
							comAvatarViewGroup.setVisibility(View.VISIBLE);
							comAvatarViewGroup.bindItem(getActivity(), item);
							comLeftNickNameGroup.setVisibility(View.VISIBLE);
							comLeftNickNameGroup.bindItem(getActivity(), item);
							comRoleDescGroup.setVisibility(View.VISIBLE);
							comRoleDescGroup.setCommonLayoutForced(true);
							comRoleDescGroup.bindItem(getActivity(), item);
							if (isCanChat) {
								if (!GameManager.getInstance().isGatherGame()) {
									chat_button.setVisibility(View.VISIBLE);
								} else {
									if (!TextUtils.isEmpty(contact.f_chatButtonName) && (contact.f_chatButtonType == 1 || contact.f_chatButtonType == 2 || contact.f_chatButtonType == 3)) {
										chat_button.setText(contact.f_chatButtonName);
										chat_button.setVisibility(View.VISIBLE);
									}
								}
								chat_button.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										onChatButtonClick(contact);
									}
								});
							}
							// Binds the online state for type 8 rows whether or not chat is
							// allowed.
							bindOnlineState(comLeftNickNameGroup, tv_time, tvOnlineStatus, isOnline, isCanChat, contact.f_offlineTimeStr, item);
						} else if(category.type == 10) {
							comAvatarViewGroup.setVisibility(View.VISIBLE);
							avatar.setVisibility(View.INVISIBLE);
							comAvatarViewGroup.setSexVisibility(View.GONE);
							comAvatarViewGroup.setAvatarBorderVisibility(View.GONE);
							viewAvatar.setVisibility(View.VISIBLE);
							AvatarGridBinder.bindAvatarGrid(contact, viewAvatar, AppRes.SizeRes.contact_self_group_avatar_size);
							name.setVisibility(View.VISIBLE);
							// The member count is appended in grey parentheses through HTML. For
							// example, name A with count 5 renders as A(5), with (5) in grey.
							name.setText(Html.fromHtml("<html>" + contact.f_roleName + "<font color='#9a9a9a'>(" + contact.f_memberCount + ")</font></html>"));
							avatar_teamType.setVisibility(View.GONE);
							chat_button.setVisibility(View.GONE);
						} else {
							CommonHeaderItem item = ContactHeaderBuilder.fromContact(contact);
							comAvatarViewGroup.setVisibility(View.VISIBLE);
							comAvatarViewGroup.bindItem(getActivity(), item);
							comLeftNickNameGroup.setVisibility(View.VISIBLE);
							comLeftNickNameGroup.bindItem(getActivity(), item);
							boolean isFriendGroup = false;
							// The row counts as a friend group when the current role's friendship
							// with the category's own contact has f_type 14. Without a current
							// role, role id 0 is used for the lookup.
							if (category.con != null) {
								RoleFriendShip roleFriendShip = FriendContactCacheManager.getInstance().getRoleFriendShip(myself != null ? myself.f_roleId : 0, category.con.f_roleId);
								if (roleFriendShip != null && roleFriendShip.f_type == 14) {
									isFriendGroup = true;
								}
							}
							if (!isFriendGroup) {
								int relationType = 0;
								// Type 0 takes relation values above 1, and type 3 takes values
								// above 0. Any other type keeps 0. For example, relation 1 gives a
								// badge in type 3 but none in type 0.
								RoleFriendShip roleFriendShip = FriendContactCacheManager.getInstance().getRoleFriendShip(myself != null ? myself.f_roleId : 0, contact.f_roleId);
								if (roleFriendShip != null) {
									if (category.type == 0 && roleFriendShip.f_relationType > 1)
										relationType = roleFriendShip.f_relationType;
									if (category.type == 3 && roleFriendShip.f_relationType > 0) {
										relationType = roleFriendShip.f_relationType;
									}
								}
								if(relationType > 0) {
									avatarRelationType.setVisibility(View.VISIBLE);
									// The badge image URL ends with the relation value and .png,
									// so each relation value loads its own image.
									ImageRequests.loadImageWithOptions("https://yoyo.qq.com/images/snsrelation/20001_" + relationType + ".png", avatarRelationType, DefaultImageOptions.defaultAvatarOptions);
								} else {
									// The team position is tried only when no relation badge is
									// shown. The game id comes from the fragment's role in gather
									// games, otherwise from the current game info, and stays 0
									// when neither is available.
									int subGameId = 0;
									if (GameManager.getInstance().isGatherGame() && BaseContactFragment.this.role != null) {
										subGameId = BaseContactFragment.this.role.f_gameId;
									} else if (AccountMgr.getInstance().getCurrentGameInfo() != null) {
										subGameId = AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
									}
									// Needs category type 1, a known game id, non-empty team
									// position data and a category contact, because the position
									// is shown relative to that contact's role.
									if (category.type == 1 && subGameId > 0 && !TextUtils.isEmpty(contact.f_teamPosData) && category.con != null) {
										ChatItemView.showTeamPosition(avatarTeamType, category.con.f_roleId, subGameId, contact.f_teamPosData);
									}
								}

								comRoleDescGroup.setVisibility(View.GONE);
								gameRoleDescGroup.setVisibility(View.VISIBLE);
								gameRoleDescGroup.bindItem(getActivity(), item);
								// Watch wins over battle. Only when neither flag is 1 are the chat
								// button and online state bound, so watch and battle rows skip
								// bindOnlineState.
								if (contact.f_watch == 1) {
									watch.setVisibility(View.VISIBLE);
									watch.setBackgroundResource(AppRes.DrawableRes2.bg_watch);
									watch.setText("观战");
									watch.setTextColor(getResources().getColor(AppRes.ColorRes.c10));
									watch.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											openBlackChat(contact);
										}
									});
								} else if (contact.f_battle == 1) {
									watch.setVisibility(View.VISIBLE);
									watch.setBackgroundResource(AppRes.DrawableRes2.bg_battle);
									watch.setText("开黑");
									watch.setTextColor(getResources().getColor(AppRes.ColorRes.c3));
									watch.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											StatReporter.reportEventReversed("23216", "501");
											Role role = AccountMgr.getInstance().getCurrentRole();
											Bundle bundle = new Bundle();
											bundle.putBoolean("KEY_PRIVATE_CHAT_OPENBLACK", true);
											long uid = 0;
											// The contact's user id is passed only for a non-vest
											// contact with a positive id. Otherwise 0 goes to the
											// chat, which then relies on the role id.
											if(contact.f_vest != 1 && contact.f_userId > 0) {
												uid = contact.f_userId;
											}
											// The own user id is parsed from the stored id string
											// when there is no current role or it is not a vest
											// role. A vest role sends 0.
											long myUid = role == null || role.f_vest != 1 ? JsonUtil.parseLong(UserIdUtils.getUserId()) : 0;
											long myRoleId = role != null ? role.f_roleId : 0;
											ChatActivity.startChatInternal(getActivity(), uid, contact.f_roleId, myUid, myRoleId, true, bundle);
										}
									});
								} else {
									// Unlike the type 8 branch, the custom button name also
									// applies outside gather games when chat is not allowed. For
									// example, a non-gather game with isCanChat false and button
									// type 2 with a name shows that button.
									if (!GameManager.getInstance().isGatherGame() && isCanChat) {
										chat_button.setVisibility(View.VISIBLE);
									} else {
										if (!TextUtils.isEmpty(contact.f_chatButtonName) && (contact.f_chatButtonType == 1 || contact.f_chatButtonType == 2 || contact.f_chatButtonType == 3)) {
											chat_button.setText(contact.f_chatButtonName);
											chat_button.setVisibility(View.VISIBLE);
										}
									}
									// The listener is set even when the button stays hidden. A
									// hidden button cannot be clicked, so this has no effect.
									chat_button.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											onChatButtonClick(contact);
										}
									});
									bindOnlineState(comLeftNickNameGroup, tv_time, tvOnlineStatus, isOnline, isCanChat, contact.f_offlineTimeStr, item);
								}
							} else {
								// Friend-group rows show only the group count text in the role
								// description, with no buttons or online state.
								distance.setVisibility(View.GONE);
								avatar_teamType.setVisibility(View.GONE);
								comRoleDescGroup.setVisibility(View.VISIBLE);
								comRoleDescGroup.setRoleDescForCurrentGame(contact.f_friendGroupCountStr);
							}
						}
					} else if (object instanceof AppContact) {
						// The label is set before the category check, so it applies to every
						// AppContact row whose chat button becomes visible.
						chat_button.setText("社区聊天");
						final AppContact appContact = (AppContact) object;
						CommonHeaderItem item = ContactHeaderBuilder.fromAppContact(appContact);
						comAvatarViewGroup.setVisibility(View.VISIBLE);
						comAvatarViewGroup.bindItem(getActivity(), item);
						comLeftNickNameGroup.setVisibility(View.VISIBLE);
						comLeftNickNameGroup.bindItem(getActivity(), item);
						comRoleDescGroup.setVisibility(View.VISIBLE);
						comRoleDescGroup.bindItem(getActivity(), item);
						// Guarded here, so with no valid category the row shows only the header
						// data bound above.
						if(selectedIndex < categories.size()) {
							ContactCategory category = categories.get(selectedIndex);
							// Types 4, 5 and 6 get watch, battle or chat actions. Any other type
							// shows the distance text instead.
							if (category.type == 4 || category.type == 5 || category.type == 6) {
								avatar_teamType.setVisibility(View.GONE);
								boolean isCanChat = false;
								// Type 6 blocks chat here, matching the rule for Contact rows.
								if (category.type != 6) {
									isCanChat = true;
								}
								// The same precedence as for Contact rows applies: watch first,
								// then battle, then chat with online state.
								if (appContact.f_canWatch == 1) {
									watch.setVisibility(View.VISIBLE);
									watch.setBackgroundResource(AppRes.DrawableRes2.bg_watch);
									watch.setText("观战");
									watch.setTextColor(getResources().getColor(AppRes.ColorRes.c10));
									watch.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											openAppContact(appContact);
										}
									});
								} else if (appContact.f_canBattle == 1) {
									watch.setVisibility(View.VISIBLE);
									watch.setBackgroundResource(AppRes.DrawableRes2.bg_battle);
									watch.setText("开黑");
									watch.setTextColor(getResources().getColor(AppRes.ColorRes.c3));
									watch.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											StatReporter.reportEventReversed("23216", "501");
											ChatActivity.startChatWithAppContact(getActivity(), appContact);
										}
									});
								} else {
									boolean isOnline = false;
									if (1 <= appContact.f_onlineStatus && appContact.f_onlineStatus <= 4) {
										isOnline = true;
									}
									if (isCanChat) {
										chat_button.setVisibility(View.VISIBLE);
										chat_button.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												StatReporter.reportEventReversed("23215", "501");
												ChatActivity.startChatWithAppContact(getActivity(), appContact);
											}
										});
									}
									bindOnlineState(comLeftNickNameGroup, tv_time, tvOnlineStatus, isOnline, isCanChat, appContact.f_offlineTimeStr, item);
								}
							} else {
								avatar_teamType.setVisibility(View.GONE);
								distance.setVisibility(View.VISIBLE);
								distance.setText(appContact.f_dist);
							}
						}
					} else if (object instanceof OfficialAccountsItem) {
						final OfficialAccountsItem item = (OfficialAccountsItem) object;
						ImageRequests.loadImageWithOptions(item.f_icon, avatar, DefaultImageOptions.emptyImageOptions);
						name.setText(item.f_name);
						name.setVisibility(View.VISIBLE);
						// The follow status is captured when the row is bound. The click handler
						// sees a later change only after the row is bound again.
						final int followStatus = item.f_follow;
						ContactCategory category = categories.get(selectedIndex);
						// A category with mFollowType 0 hides the follow button. Otherwise
						// statuses 1 and 2 show the followed background, and any other status
						// shows the follow background.
						if(category.mFollowType == 0) {
							follow.setVisibility(View.GONE);
						} else {
							if (followStatus == 1 || followStatus == 2) {
								follow.setBackgroundResource(AppRes.DrawableRes2.has_follow);
							} else {
								follow.setBackgroundResource(AppRes.DrawableRes2.follow);
							}
							follow.setVisibility(View.VISIBLE);
						}
						follow.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only an unfollowed account (status 0) starts a follow and
								// reports the click. Clicks on followed accounts do nothing.
								if (followStatus == 0) {
									followOfficialAccount(item);
									GameEventReporter.reportOfficialButtonClick("22300", item.f_accountId, -1, item.f_gameId, "");
								}
							}
						});
						avatar_teamType.setVisibility(View.GONE);
					}
				}

			} else if (type == TYPE_FOOTER) {
				TextView textView = (TextView) convertView.findViewById(AppRes.IdRes.bottom_text);
				Object object = getItemInSection(section, index, position);
				// Footers show a LimitNotice's text, or an empty string for any other item.
				String text = "";
				if (object instanceof AppContactSection.LimitNotice) {
					AppContactSection.LimitNotice notice = (AppContactSection.LimitNotice) object;
					text = notice.text;
				}
				if(textView != null) {
					textView.setText(text);
				}
				// The row's tag holds the item, or null, for code that reads the clicked view.
				convertView.setTag(object);
			}
			return convertView;
		}

		private void bindOnlineState(ComLeftNickNameGroup comLeftNickNameGroup, TextView tv_time, TextView tvOnlineStatus, boolean isOnline, boolean isCanchat, String offlineTimeStr, CommonHeaderItem item) {
			// The status text view is hidden first and shown again only by the isCFIP branch when
			// there is text.
			tvOnlineStatus.setVisibility(View.GONE);
			// In isCFIP games the online state is a separate text with a colored dot, and the
			// nickname group's online layout and the time view are hidden.
			if (GameManager.isCFIP()) {
				tv_time.setVisibility(View.GONE);
				comLeftNickNameGroup.setOnlineLayoutVisibility(View.GONE);
				int color = item.onlineColor;
				String offlineTime = item.offlineTime;
				String offlineDesc = item.offlineDesc;
				boolean isOnlineStatus = false;
				String onlineTimeStatus = "";
				// With both description and time present, an online row shows the description and
				// an offline row shows the description, a space and the time. Otherwise the
				// non-empty description is used, falling back to the time.
				if (!TextUtils.isEmpty(offlineTime) && !TextUtils.isEmpty(offlineDesc)) {
					if (isOnline) {
						onlineTimeStatus = offlineDesc;
					} else {
						onlineTimeStatus = offlineDesc + " " + offlineTime;
					}
				} else {
					onlineTimeStatus = !TextUtils.isEmpty(offlineDesc) ? offlineDesc : offlineTime;
				}
				// The null check covers the case where both description and time are null. Text
				// containing the online word also counts as online, even when the status code said
				// offline.
				if (isOnline || (onlineTimeStatus != null && onlineTimeStatus.contains("在线"))) {
					isOnlineStatus = true;
				}
				int bgColor = isOnlineStatus ? 0xFF52B833 : 0xFFCCCCCC;
				int txtColor = isOnlineStatus ? 0xFF7B7D82 : 0xFFCCCCCC;
				if (!TextUtils.isEmpty(onlineTimeStatus)) {
					tvOnlineStatus.setText(onlineTimeStatus);
					tvOnlineStatus.setTextColor(txtColor);
					GradientDrawable shap = new GradientDrawable();
					shap.setColor(bgColor);
					// The dot is a square as wide as its corner radius, 5dp. At density 2 that is
					// 10px with 10px corners, which draws it round.
					int radius = DisplayUtil.dip2px(BaseContactFragment.this.getContext(), 5f);
					shap.setCornerRadius(radius);
					shap.setSize(radius, radius);
					tvOnlineStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(shap, null, null, null);
					tvOnlineStatus.setVisibility(View.VISIBLE);
				} else {
					tvOnlineStatus.setVisibility(View.GONE);
				}
			} else {
				// In other games an offline row that can chat shows the offline time inside the
				// nickname group. An offline row that cannot chat stores the time in the hidden
				// time view, and online rows hide the time.
				if (!isOnline) {
					if (!isCanchat) {
						hideAndSetText(tv_time, offlineTimeStr);
						comLeftNickNameGroup.setOnlineTimeVisibility(View.GONE);
					} else {
						comLeftNickNameGroup.setOnlineTimeText(offlineTimeStr);
					}
				} else {
					comLeftNickNameGroup.setOnlineTimeVisibility(View.GONE);
				}
			}
		}

		private void onChatButtonClick(Contact contact) {
			StatReporter.reportEventReversed("23215", "501");
			// Button types are honored only for role-based providers in gather games. Everywhere
			// else the button opens a plain contact chat.
			if (categoryProviders instanceof RoleContactProvider && GameManager.getInstance().isGatherGame()) {
				if (contact.f_chatButtonType == 1) {
					// Type 1 opens a share dialog with the app's name, summary and a link built
					// from the game id and channel, instead of a chat.
					int[] to = {1, 2, 3, 4};
					String appName = getString(AppRes.StringRes.app_name);
					String desc = getString(AppRes.StringRes.share_summery, appName);
					String channel = GameEnv.getInstance().getChannel();
					int gameId = GameEnv.getInstance().getGameId();
					String url = getString(AppRes.StringRes.share_link_url, gameId, channel);
					ShareDialog shareDialog = new ShareDialog(getActivity(), -1L);
					shareDialog.setWebShareParams(to, appName, desc, url, null, null);
					shareDialog.show();
				} else if (contact.f_chatButtonType == 2) {
					ChatActivity.startChatWithContact(getActivity(), contact);
				} else {
					// Any other button type chats as the provider's role rather than the account's
					// current role.
					Role role = ((RoleContactProvider) categoryProviders).role;
					ChatActivity.startChatWithRoleContact(getActivity(), role, contact);
				}
			} else {
				ChatActivity.startChatWithContact(getActivity(), contact);
			}
		}

		@Override
		public View getSectionView(int section, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(AppRes.LayoutRes.contact_target_list_header_item, null);
			}
			TextView header = (TextView) convertView.findViewById(AppRes.IdRes.header_text);
			// Only the first section hides its divider, so no line is drawn above the list.
			if (section == 0) {
				convertView.findViewById(AppRes.IdRes.divider).setVisibility(View.GONE);
			} else {
				convertView.findViewById(AppRes.IdRes.divider).setVisibility(View.VISIBLE);
			}

			// Unlike the count methods, this has no range check, so it relies on selectedIndex
			// being valid when section views are requested.
			ContactCategory category = categories.get(selectedIndex);
			categoryProviders.getSections().get(category.type).setCategory(category);
			Object object = categoryProviders.getSections().get(category.type).getSection(section);
			// Only LimitNotice sections get a title with their item count. For example, text
			// Friends with 12 items gives Friends (12). Any other section object gets an empty
			// title.
			if (object != null) {
				String title = "";
				if (object instanceof AppContactSection.LimitNotice) {
					AppContactSection.LimitNotice notice = (AppContactSection.LimitNotice) object;
					title = notice.text + " (" + getItemCountInSection(section) + ")";
				}
				header.setText(title);
				convertView.setTag(object);
			}
			return convertView;
		}

		@Override
		public int getItemViewTypeAt(int section, int row, int index) {
			// The item is fetched with index in the row position, matching how getItemInSection
			// reads its arguments.
			Object object = getItemInSection(section, row, index);
			ContactCategory category = categories.get(selectedIndex);
			categoryProviders.getSections().get(category.type).setCategory(category);
			// A provider with load-more enabled turns a SectionPosition marker with sectionIndex
			// -1 into the header (loading) row. Otherwise a LimitNotice of type 4 becomes the
			// footer. Everything else is an item row.
			if(categoryProviders.getSections().get(category.type).isLoadMoreEnabled()) {
				if (object instanceof PinnedSectionAdapter.SectionPosition && ((PinnedSectionAdapter.SectionPosition) object).sectionIndex == -1) {
					return TYPE_HEADER;
				}
			} else {
				if (object instanceof AppContactSection.LimitNotice && ((AppContactSection.LimitNotice) object).type == 4) {
					return TYPE_FOOTER;
				}
			}
			return TYPE_ITEM;
		}

		@Override
		public int getRawCount() {
			// Sizes the flat mode that getItemInSection serves for section -1, row -1.
			return ungroupedItems.size();
		}
	};

	/**
	 * 设置参数
	 */
	public void setFragmentParams(Handler handler, String keyword, GameItem gameItem) {
		// Only stores the values. No list is reloaded here.
		this.handler = handler;
		this.keyword = keyword;
		this.gameItem = gameItem;
	}

	public void setKeyword(String keyword, int category, int category2, int category3) {
		// Only the keyword is stored here. The counts and items use it the next time the lists are
		// drawn.
		this.keyword = keyword;
	}

	public boolean ensureLoad() {
		// A null or empty keyword counts as no filter.
		return !TextUtils.isEmpty(keyword);
	}

	public String getLowerKeyword() {
		// The ensureLoad check keeps a null keyword from reaching toLowerCase. The empty string it
		// returns instead matches everything the providers treat as unfiltered.
		return ensureLoad() ? keyword.toLowerCase() : "";
	}

	protected void onItemClick(Object object) {
		// Dispatches with the selected category. There is no range check, so a click needs a valid
		// selectedIndex.
		handleItemClick(categories.get(selectedIndex), object);
	}

	protected void handleItemClick(ContactCategory category, Object object) {
		// Types 0 and 8 open the profile of a Contact item. Other item kinds are ignored.
		if (category.type == 0 || category.type == 8) {
			if (object != null && object instanceof Contact) {
				CommonHeaderItem item = ContactHeaderBuilder.fromContact((Contact) object);
				ComAvatarViewGroup.jumpByItem(getActivity(), item);
			}

		} else if (category.type == 1 || category.type == 2 || category.type == 3) {
			Contact con = category.con;
			// Types 1 to 3 need the category's own contact and do nothing without it.
			if (con == null) {
				return;
			}

			if (object != null && object instanceof Contact) {
				Contact contact = (Contact) object;
				Role role = AccountMgr.getInstance().getCurrentRole();
				long roleId = 0;
				if (role != null) {
					roleId = role.f_roleId;
				}
				// For a group contact, a friendship record is created and stored when none exists,
				// marked f_belongToType 1. The contact is also stored, so the chat screen can find
				// both.
				if (contact.f_groupType > 0) {
					RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, contact.f_roleId);
					if (ship == null) {
						ship = RoleFriendShip.getGroupShip(contact, roleId, true);
						ship.f_belongToType = 1;
						RoleFriendShipStorage.getInstance().addOrUpdate(ship);
					}
					ContactStorage.getInstance().addOrUpdate(contact);
					ChatActivity.startChatWithShip(getActivity(), roleId,  contact.f_roleId, contact.f_friendGroupCountStr, ship, null);
				} else {
					// When the category contact has f_roleChat 1, the contact is stored and its
					// profile opened only if there is a current role. Without one, nothing
					// happens.
					if(con.f_roleChat == 1) {
						if (role != null) {
							ContactStorage.getInstance().addOrUpdate(contact);
							if (contact.f_roleId == role.f_roleId) {
							}
							CommonHeaderItem item = ContactHeaderBuilder.fromContact(contact);
							ComAvatarViewGroup.jumpByItem(getActivity(), item);
						}
					} else {
						CommonHeaderItem item = ContactHeaderBuilder.fromContact(contact);
						ComAvatarViewGroup.jumpByItem(getActivity(), item);
					}
				}
			}

		} else if (category.type == 5) {
			// Type 5 accepts both AppContact and Contact items and opens the matching profile.
			if (object != null) {
				if (object instanceof AppContact) {
					CommonHeaderItem item = ContactHeaderBuilder.fromAppContact((AppContact) object);
					ComAvatarViewGroup.jumpByItem(getActivity(), item);
				} else if (object instanceof Contact) {
					CommonHeaderItem item = ContactHeaderBuilder.fromContact((Contact) object);
					ComAvatarViewGroup.jumpByItem(getActivity(), item);
				}
			}

		} else if (category.type == 4 || category.type == 6 || category.type == 7) {
			if (object != null && object instanceof AppContact) {
				final AppContact appContact = (AppContact) object;
				CommonHeaderItem item = ContactHeaderBuilder.fromAppContact(appContact);
				ComAvatarViewGroup.jumpByItem(getActivity(), item);
			}

		} else if (category.type == 9) {

			if (object != null && object instanceof OfficialAccountsItem) {
				final OfficialAccountsItem item = (OfficialAccountsItem) object;
				Intent intent;
				// An unfollowed official account opens its settings screen by account id. A
				// followed one opens its chat, with f_type 3 choosing a different chat scene.
				if (item.f_follow == 0) {
					intent = new Intent(getActivity(), OfficialSettingActivity.class);
					intent.putExtra("accountId", item.f_accountId);
				} else {
					intent = new Intent(getActivity(), ChatActivity.class);
					if(item.f_type == 3) {
						intent.putExtra("KEY_CHAT_SCENES", "NEARBY_BATTLE_CHAT_SESSION_SCENES");
					} else {
						intent.putExtra("KEY_CHAT_SCENES", "OFFICAL_CHAT_SCENES");
					}
					intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", ((OfficialAccountsItem) object).f_accountId);
				}
				startActivity(intent);
			}
		} else if(category.type == 10) {
			if(object != null && object instanceof Contact) {
				Role role = AccountMgr.getInstance().getCurrentRole();
				// Without a current role, the DNF build falls back to the last role used for the
				// current sub-game in the friend-contact module.
				if(role == null) {
					if(GameManager.isDNFIP()) {
						GameItem curSubGameInfo = AccountMgr.getInstance().getCurrentSubGame();
						if(curSubGameInfo != null && curSubGameInfo.f_gameId > 0) {
							role = RoleManager.getInstance().getLastUsedRole(curSubGameInfo.f_gameId, AppModule.Message_FriendContact.getModuleName());
						}
					}
				}
				if(role != null) {
					List<Contact> contacts = GroupMemberShipManager.getInstance().getGroupMemberByGroup(((Contact) object).f_roleId);
					// With no cached members, a member request is sent. The chat opens at once
					// without waiting for the reply.
					if(contacts == null || contacts.size() <= 0) {
						GroupMembersScene groupMembersScene = new GroupMembersScene(role, (Contact) object);
						SceneCenter.getInstance().send(groupMembersScene);
					}
					RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(role.f_roleId, ((Contact) object).f_roleId);
					// A missing friendship record is created and stored before the chat opens, as
					// for group contacts in types 1 to 3.
					if(ship == null) {
						ship = RoleFriendShip.getGroupShip((Contact) object, role.f_roleId, true);
						RoleFriendShipStorage.getInstance().addOrUpdate(ship);
					}
					ChatActivity.startChatWithShipAndRole(getActivity(), role.f_roleId, ((Contact) object).f_roleId, ((Contact) object).f_groupId2, ((Contact) object).f_friendGroupCountStr, ship, null);
				}
			}
		}
	}

	protected Role resolveRole() {
		Role role;
		// New-common games use only the fragment's role. Other games prefer the account's current
		// role, then the fragment's role, then (in the DNF build) the last role used for
		// gameItem's game. The result can still be null.
		if(GameManager.getInstance().isNewCommon()) {
			role = this.role;
		} else {
			role = AccountMgr.getInstance().getCurrentRole();
			if(role == null) {
				role = this.role;
			}
			if(role == null && GameManager.isDNFIP()) {
				if(gameItem != null) {
					role = RoleManager.getInstance().getLastUsedRole(gameItem.f_gameId, AppModule.Message_FriendContact.getModuleName());
					if(role != null) {
						return role;
					}
				}
			}
		}
		return role;
	}

	private void openAppContact(AppContact appContact) {
		// Looks up the contact by the app contact's main role id. If it is not cached, the role is
		// fetched first and the chat opens from the callback.
		Contact contact = ContactManager.getInstance().getContact(appContact.f_mainRoleId);
		if(contact == null) {
			DeprecatedNetScene scene = ServiceRegistry.getViewFactory().createRoleScene(appContact.f_mainRoleId);
			scene.setCallback(new NetSceneCallback() {
				@Override
				public void onNetEnd(int flag, int errCode, String errMsg, JSONObject json, Object o) {
					// Only a clean reply with a data object opens the chat. Failures and replies
					// without data do nothing and show no message.
					if(flag == 0 && errCode == 0) {
						JSONObject jsonObject = json.optJSONObject("data");
						if(jsonObject != null) {
							Contact contact = Contact.parseContact(jsonObject);
							openBlackChat(contact);
						}
					}
				}
			});
			SceneCenter.getInstance().send(scene);
		} else{
			openBlackChat(contact);
		}
	}

	private void openBlackChat(Contact contact) {
		// The server id is passed as a string, and the stat event is reported after launching.
		OpenBlackChatFragment.launch(getActivity(), AccountMgr.getInstance().getCurrentGameInfo(), contact, "1", contact.f_serverId + "", contact.f_newOriginalRoleId);
		StatReporter.reportEventReversed("23214", "501");
	}

	private void followOfficialAccount(final OfficialAccountsItem item){
		// The progress dialog is shown before the request goes out and is dismissed in the
		// callback, whatever the result.
		final TGTProgressDialog progressDialog = TGTProgressDialog.show(getActivity(), getResources().getString(AppRes.StringRes.following));
		LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
		FollowOfficialRequest followOfficialRequest= new FollowOfficialRequest(loginInfo.userId, item.f_accountId, 1);
		followOfficialRequest.setCallback(new NetSceneCallback() {
			@Override
			public void onNetEnd(int flag, int errCode, String errMsg, JSONObject json, Object o) {
				boolean succeed = false;
				// Success needs flag and error code 0, a non-null reply, and a true data value. A
				// missing or non-boolean data value counts as failure.
				if(flag == 0 && errCode == 0 && json != null){
					succeed = json.optBoolean("data");
				}

				progressDialog.dismiss();
				if(succeed){
					List<OfficialAccountsItem> officialAccountsItems = new ArrayList<>();
					// The item itself is marked as followed and then stored. The row shows the
					// followed state only when it is bound again.
					item.f_follow = 1;
					officialAccountsItems.add(item);
					OfficialAccountsStorage.getInstance().updateList(officialAccountsItems);
					// A fragment left meanwhile keeps the follow but shows and opens nothing.
					if (!isAdded()) {
						return;
					}
					TGTToast.showToast(getActivity(), getResources().getString(AppRes.StringRes.follow_success), 1);
					Intent intent = new Intent(getActivity(), ChatActivity.class);
					intent.putExtra("KEY_CHAT_SCENES", "OFFICAL_CHAT_SCENES");
					intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", item.f_accountId);
					startActivity(intent);
				} else if (isAdded()) {
					TGTToast.showToast(getActivity(), getResources().getString(AppRes.StringRes.follow_fail), 0);
				}
			}
		});
		// Sent after the callback is set, so a fast reply still reaches it.
		SceneCenter.getInstance().send(followOfficialRequest);
	}
}
