/*
 * Shows community contacts for the fragment's game, first from the local database and then from
 * the server. loadData reads cached categories and their members on a background thread and shows
 * them; when asked, it then calls onRefresh, which fetches the category list through
 * ContactListMenu and requests each category's members, refilling them from the database when the
 * reply arrives. A game filter kept in preferences limits categories of type 4 to friends who
 * played the chosen game. Blacklist and delete events trigger a server refresh or a full reload,
 * and the registrations are removed in onDestroy. For game id 1002 the role header is hidden and
 * config-driven shortcut buttons are added above the list.
 */
package com.tencent.gamehelper.ui.contact.newcommon.contact;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.db.query.QueryBuilder;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.BaseCacheNetScene;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.contact.newcommon.service.CommunityFriend;
import com.tencent.gamehelper.ui.contact.newcommon.service.CommunityGroup;
import com.tencent.gamehelper.ui.contact.newcommon.service.ContactCategory;
import com.tencent.wegame.common.async.AsyncLoader;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityContactListFragment extends BaseContactListFragment implements EventListener2 {
	/**
	 * Created once, on the first call to initEventRegistrar.
	 */
	private EventRegistrar eventRegistrar = null;

	/**
	 * Game id used to filter friends in filter-enabled categories; 0 means no filter. It is
	 * persisted under "contact_filter_game_id".
	 */
	private int selectedGameId;

	@Override
	public void setGameItem(GameItem gameItem) {
		super.setGameItem(gameItem);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// gameItem is dereferenced here, so setGameItem must have been called before the view is
		// created.
		if (gameItem.f_gameId == 1002) {
			roleInfoLayout.setVisibility(View.GONE);
		}

		// The saved filter survives restarts; with no saved value it starts at 0, showing all
		// friends.
		selectedGameId = PrefsHelper.getDefault().getInt3("contact_filter_game_id", 0);
		adapter.setGameId(selectedGameId);
		// A new filter is saved, passed to the adapter and applied by reloading from the database
		// only (autoRefresh false), with no server request.
		adapter.setFilterListener(new FriendAdapter.FilterListener() {
			@Override
			public void onFilter(int gameId) {
				selectedGameId = gameId;
				PrefsHelper.getDefault().putInt2("contact_filter_game_id", selectedGameId);
				adapter.setGameId(selectedGameId);
				loadData(false);
			}
		});

		view.findViewById(AppRes.IdRes.contact_game_divider).setVisibility(View.GONE);
		view.findViewById(AppRes.IdRes.contact_root_view).setPadding(0, 0, 0, 0);

		// Order matters: loading starts first on a background thread, the header buttons are added
		// to the list before bindAdapter sets the adapter, and events are registered last.
		restoreState(savedInstanceState);
		initTopButtons();
		bindAdapter();
		initEventRegistrar();

		TLog.d(logTag, "CommunityContactListFragment onCreate hashCode:" + CommunityContactListFragment.this.hashCode());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void restoreState(@Nullable Bundle savedInstanceState) {
		if (gameItem != null) {
			// A fresh fragment loads from the database and then refreshes from the server; a
			// fragment recreated from saved state only reloads from the database.
			loadData(savedInstanceState == null);
		}
	}

	@Override
	protected void loadData(final boolean autoRefresh) {
		// getContext() is cast to Activity, so the fragment must be attached to an Activity; run
		// executes in the background and the callback receives its result.
		AsyncLoader.load((Activity) getContext(), new AsyncLoader.AsyncTask2() {
			@Override
			public Object run() {
				return loadCategories();
			}

			public List<ContactCategory> loadCategories() {
				// Only rows stored with roleId 0 for this game are read; the game filter is
				// applied per member in fillCategory.
				QueryBuilder q = QueryBuilder.create()
						.where("gameId", "=", gameItem.f_gameId)
						.and("roleId", "=", 0);
				List<ContactCategory> loaded = ContactCategory.getEntityManager().query(q);
				if (loaded != null) {
					for (int i = 0; i < loaded.size(); i++) {
						ContactCategory category = loaded.get(i);
						// Filtering is switched on only for categories of type 4, before members
						// are added, because fillCategory reads enableFilter.
						category.enableFilter = category.categoryType == 4;
						fillCategory(category);
					}
				}
				// Sorts by ContactCategory's natural order, the same order onRefresh applies to
				// server results.
				Collections.sort(loaded);
				return loaded;
			}
		}, new AsyncLoader.AsyncTaskCallback() {
			@Override
			public void run(Object result) {
				applyCategories((List<ContactCategory>) result);
			}

			public void applyCategories(List<ContactCategory> loaded) {
				// A null result leaves the previous categories on screen, but autoRefresh below
				// still runs.
				if (loaded != null) {
					categories = loaded;
					adapter.setCategories(loaded);
					expandNonEmptyGroups();
				}
				if (autoRefresh) {
					onRefresh();
				}
			}
		});
	}

	@Override
	protected void onRefresh() {
		// The callback parameter hides the categories field, which is why the assignment below is
		// qualified with the outer class.
		contactListMenu.requestGameFriendList(gameItem, null, new BaseCacheNetScene.NetCallback<List<ContactCategory>>() {
			@Override
			public void onResult(List<ContactCategory> categories) {
				if (categories != null) {
					Collections.sort(categories);
					CommunityContactListFragment.this.categories = categories;
					adapter.setCategories(categories);
					// Groups are expanded before members are requested, so only categories that
					// already carry items from the server reply open here.
					expandNonEmptyGroups();
					for (int i = 0; i < categories.size(); i++) {
						ContactCategory category = categories.get(i);
						category.enableFilter = category.categoryType == 4;
						// Members are fetched per category from the server and added to the
						// category later, when each reply arrives.
						loadCategoryMembers(category);
					}
				}
				// The spinner stops even when the server returns null.
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	private void initEventRegistrar() {
		// The null check keeps listeners from being registered twice if the view is created again.
		if (eventRegistrar == null) {
			eventRegistrar = new EventRegistrar();
			eventRegistrar.register(EventId.ON_ADD_FRIEND_TO_BLACKLIST, this);
			eventRegistrar.register(EventId.ON_DEL_FRIEND_FROM_BLACKLIST, this);
			eventRegistrar.register(EventId.ON_DEL_FRIEND, this);
			eventRegistrar.register(EventId.ON_DEL_STRANGER, this);
		}
	}

	/**
	 * 根据联系人分类，从数据库读取联系人数据。
	 */
	protected ContactCategory fillCategory(ContactCategory category) {
		// Matches rows on game, roleId 0 and this category's id. Rows are added to the category
		// with addContatItem; nothing here removes items already in it.
		QueryBuilder queryBuilder = QueryBuilder.create()
				.where("gameId", "=", gameItem.f_gameId)
				.and("roleId", "=", 0)
				.and("categoryId", "=", category.categoryId);

		// The group-chat category reads CommunityGroup rows; every other category reads
		// CommunityFriend rows.
		if ("communityGroups".equals(category.categoryId)) {
			List<CommunityGroup> list = CommunityGroup.getEntityManager().query(queryBuilder);
			for (CommunityGroup o : list) {
				category.addContatItem(o);
			}
		} else {
			List list = CommunityFriend.getEntityManager().query(queryBuilder);
			for (Object o : list) {
				CommunityFriend friend = (CommunityFriend) o;
				// 只有联系人分类启用过滤才使用selectedGameId
				if (category.enableFilter) {
					// With a filter set, only friends whose playedGameIds contain it are added.
					// Example: filter 5 keeps a friend with [3, 5], drops one with [3], and drops
					// one whose list is null; filter 0 keeps all.
					if (selectedGameId != 0 && friend.appContact.playedGameIds != null && friend.appContact.playedGameIds.contains(selectedGameId)) {
						category.addContatItem(friend);
					} else if (selectedGameId == 0) {
						category.addContatItem(friend);
					}
				} else {
					category.addContatItem(friend);
				}
			}
		}
		return category;
	}

	/**
	 * Asks the server for a category's members, then refills the category from the database on
	 * the main thread and refreshes the adapter. The callback runs regardless of ret or
	 * resultCode.
	 */
	protected void loadCategoryMembers(final ContactCategory category) {
		AbstractSceneCallback callback = new AbstractSceneCallback() {
			@Override
			protected void handleResult(int ret, int resultCode, String resultMsg, JSONObject jsonObject, Object obj) {
				// The transform returns the category unchanged, so the asynchronous step only
				// carries it through to the callback, where fillCategory does the database read.
				AsyncLoader.load((Activity) CommunityContactListFragment.this.getContext(), new AsyncLoader.AsyncTransform<ContactCategory, ContactCategory>(category) {
					@Override
					public ContactCategory transform(ContactCategory param) {
						return param;
					}
				}, new AsyncLoader.AsyncTaskCallback() {
					@Override
					public void run(Object result) {
						applyCategory((ContactCategory) result);
					}

					public void applyCategory(ContactCategory cat) {
						fillCategory(cat);
						adapter.notifyDataSetChanged();
					}
				});
			}
		};
		// The request uses the category's current sort item and this game's id; the callback above
		// then runs on each reply.
		contactListMenu.loadCategoryFriends(category, callback,
				category.currentSortItemId,
				gameItem.f_gameId);
	}

	@Override
	protected void onRoleSwitch() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes every listener added in initEventRegistrar, so events no longer reach this
		// fragment.
		if (eventRegistrar != null) {
			eventRegistrar.unregisterAll();
		}
	}

	protected void initTopButtons() {
		// Header buttons exist only for game id 1002; other games get no header.
		if (gameItem.f_gameId == 1002) {
			List<HomePageFunction> functions = new ArrayList<>();
			JSONArray functionConfig;
			try {
				// If f_friendMenuConfig is not a valid JSON array the exception is printed, the
				// list stays empty and no header is added.
				functionConfig = new JSONArray(gameItem.f_friendMenuConfig);
				for (int i = 0; functionConfig != null && i < functionConfig.length(); i++) {
					JSONObject jsonObject = functionConfig.optJSONObject(i);
					// Entries that are not JSON objects are skipped.
					if (jsonObject != null) {
						functions.add(new HomePageFunction(jsonObject));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (!functions.isEmpty()) {
				View headView = LayoutInflater.from(getContext()).inflate(AppRes.LayoutRes.newcommon_contact_friend_top_layout, null);
				// The header has to be added before bindAdapter sets the adapter, which
				// onViewCreated does right after this method.
				listView.addHeaderView(headView);
				ViewGroup topButtonsLayout = (ViewGroup) headView.findViewById(AppRes.IdRes.top_buttons_layout);

				topButtonsLayout.setVisibility(functions.size() > 0 ? View.VISIBLE : View.GONE);
				topButtonsLayout.removeAllViews();
				for (int i = 0; i < functions.size(); i++) {
					final HomePageFunction function = functions.get(i);

					View buttonView = getActivity().getLayoutInflater().inflate(AppRes.LayoutRes.newcommon_freind_top_button_layout, null);
					// Width 0, height MATCH_PARENT and weight 1 make the buttons share the row
					// equally; three buttons each take a third.
					topButtonsLayout.addView(buttonView, new LinearLayout.LayoutParams(0, -1, 1));
					// The tag carries the button's function so one shared listener can serve every
					// button.
					buttonView.setTag(function);

					TextView textView = (TextView) buttonView.findViewById(AppRes.IdRes.textView);
					ImageView imageView = (ImageView) buttonView.findViewById(AppRes.IdRes.imageView);
					textView.setText(function.name);
					ImageRequests.loadImage(function.icon, imageView);
					buttonView.setOnClickListener(topButtonListener);
				}
			}
		}
	}

	/**
	 * Reads the function from the clicked view's tag and opens its JSON through UriRouter,
	 * together with the current game item.
	 */
	private View.OnClickListener topButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HomePageFunction function = (HomePageFunction) v.getTag();
			UriRouter.openJsonWithData(getActivity(), function.getJson(), gameItem);
		}
	};

	@Override
	public void eventProc(EventId eventid, Object event) {
		// Blacklist changes and stranger deletion re-fetch from the server; a deleted friend
		// reloads from the database and then refreshes. Other event ids are ignored.
		switch (eventid) {
			case ON_ADD_FRIEND_TO_BLACKLIST:
			case ON_DEL_FRIEND_FROM_BLACKLIST:
			case ON_DEL_STRANGER:
				onRefresh();
				break;
			case ON_DEL_FRIEND:
				loadData(true);
				break;
		}
	}

}
