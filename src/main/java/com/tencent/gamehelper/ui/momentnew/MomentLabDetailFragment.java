/*
 * Shows the moment feed for one lab inside a pull-to-refresh recycler list and keeps it in step
 * with feed events. onCreateView registers for the feed events, reads labId, tagId and name from
 * the arguments, builds the shared params in initParams and only then calls initViews, which
 * creates the adapter from those params. Like, edit, delete and comment events update or remove
 * rows in the adapter. Scroll-state events show or hide the floating create button. That button
 * opens SubmitMomentActivity with request code 1, and a RESULT_OK answer for that code reloads the
 * list.
 */
package com.tencent.gamehelper.ui.momentnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment2.MomentFeedAdapter2;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerView;
import com.tencent.gamehelper.ui.momentnew.adapter.MomentLabAdapter;
import com.tencent.gamehelper.utils.PhoneBindingChecker;
import com.tencent.gamehelper.view.pagerlistview.PagerFooterView;

import java.util.HashMap;
import java.util.Map;

public class MomentLabDetailFragment extends MomentBaseFragment
		implements View.OnClickListener, EventListener2
{

	protected int tagId;

	protected int labId;

	protected String labName;

	protected MomentFeedAdapter2 feedAdapter;

	protected EventRegistrar eventManager;

	protected FlatRecyclerView recyclerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(AppResources.LayoutRes.fragment_moment_focus, null);

		/**
		 * 事件注册
		 */
		eventManager = new EventRegistrar();
		// Each registration here is undone by unregisterAll in onDestroyView, so events stop
		// reaching a fragment whose view is gone.
		eventManager.register(EventId.ON_STG_FEED_LIKE_MOD, this);
		eventManager.register(EventId.ON_STG_FEED_ITEM_MOD, this);
		eventManager.register(EventId.ON_STG_FEED_ITEM_DEL, this);
		eventManager.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
		eventManager.register(EventId.ON_STG_FEED_COMMENT_DEL, this);
		eventManager.register(EventId.ON_MOMENT_LIST_STATE, this);

		// getArguments() must not be null here; an absent int key reads as 0 and an absent name as
		// null.
		Bundle bundle = getArguments();
		labId = bundle.getInt("labId");
		tagId = bundle.getInt("tagId");
		labName = bundle.getString("name");

		// initParams must run before initViews because createAdapter hands params to the adapter.
		initParams();
		initViews(view);
		return view;
	}

	public void initViews(View view)
	{
		View mCreateTopic = view.findViewById(AppResources.IdRes.moment_create_float);
		mCreateTopic.setVisibility(View.VISIBLE);
		mCreateTopic.setOnClickListener(this);

		recyclerView = (FlatRecyclerView) view.findViewById(AppResources.IdRes.moment_recyclerview);
		recyclerView.setActivity(getActivity());

		// recyclerView is assigned just above because the adapter receives it in its constructor.
		feedAdapter = createAdapter(tagId);
		recyclerView.bindAdapter(feedAdapter);

		SwipeRefreshLayout pullRefreshLayout = (SwipeRefreshLayout) view.findViewById(AppResources.IdRes.swipe_container);
		recyclerView.setSwipeRefreshLayout(pullRefreshLayout);

		final View emptyView = view.findViewById(AppResources.IdRes.empty_view);
		// The empty view starts in its loading state; the page listener below replaces it with the
		// "nothing" state once the footer reports an empty list.
		emptyView.findViewById(AppResources.IdRes.loading).setVisibility(View.VISIBLE);
		emptyView.findViewById(AppResources.IdRes.nothing).setVisibility(View.GONE);
		// The back_index control scrolls the list back to its first row.
		emptyView.findViewById(AppResources.IdRes.back_index).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (recyclerView != null)
				{
					recyclerView.scrollToPosition(0);
				}
			}
		});
		recyclerView.setPageListener(new PagerFooterView()
		{
			@Override
			public void onFooterEmptyChanged(boolean isEmpty)
			{
				if (isEmpty)
				{
					emptyView.setVisibility(View.VISIBLE);
					emptyView.findViewById(AppResources.IdRes.loading).setVisibility(View.GONE);
					emptyView.findViewById(AppResources.IdRes.nothing).setVisibility(View.VISIBLE);
					emptyView.findViewById(AppResources.IdRes.back_index).setVisibility(View.VISIBLE);
				}
				else
				{
					// When the list has content the whole empty view is hidden, not just its
					// children.
					emptyView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFooterTextChanged(String text)
			{

			}
		});
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		eventManager.unregisterAll();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == AppResources.IdRes.moment_create_float)
		{
			openSubmitMoment();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				// Code 1 is the request code openSubmitMoment uses, so a successful post reloads
				// the list to show it.
				case 1:
					if (recyclerView != null)
					{
						recyclerView.reload();
					}
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void eventProc(EventId id, Object data)
	{
		switch (id)
		{
			// The second argument to updateFeedItem is passed through to the adapter: 2 for likes,
			// 1 for item edits and 3 for comment changes.
			case ON_STG_FEED_LIKE_MOD:
				if (getActivity() != null && feedAdapter != null)
					feedAdapter.updateFeedItem((FeedItem) data, 2);
				break;
			case ON_STG_FEED_ITEM_MOD:
			{
				FeedItem feed = (FeedItem) data;
				// Edits are applied only to feeds whose f_userId equals params.friendUserId;
				// likes, deletes and comments are not filtered this way.
				if (feed.f_userId == params.friendUserId && getActivity() != null && feedAdapter != null)
					feedAdapter.updateFeedItem(feed, 1);
			}
			break;
			case ON_STG_FEED_ITEM_DEL:
				// For deletes the event data is the feed id boxed as a Long.
				if (getActivity() != null && feedAdapter != null)
					feedAdapter.removeFeedItem(((Long) data).longValue());
				break;
			case ON_STG_FEED_COMMENT_ADD:
			case ON_STG_FEED_COMMENT_DEL:
				if (getActivity() != null && feedAdapter != null)
				{
					// Comment events carry a map whose "feed" entry holds the changed FeedItem.
					Map attachments = (HashMap) data;
					feedAdapter.updateFeedItem((FeedItem) attachments.get("feed"), 3);
				}
				break;
			case ON_MOMENT_LIST_STATE:
				if (data != null && data instanceof ContextWrapper)
				{
					final ContextWrapper conext = (ContextWrapper) data;
					if (getActivity() != null && conext.friendUserId == params.friendUserId)
					{
						// The create button is hidden while the list is scrolling (listScroll
						// true) and shown again otherwise.
						final int visibility = (conext.listScroll ? View.GONE : View.VISIBLE);
						getActivity().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								// getView() is checked again inside the Runnable because the view
								// may be gone by the time it runs.
								if (getView() != null)
									getView().findViewById(AppResources.IdRes.moment_create_float).setVisibility(visibility);
							}
						});
					}
				}
				break;
		}
	}

	protected void initParams()
	{
		params = new ContextWrapper();
		params.init(tagId, 0, 5);
		// labid is set after init so that it is stored on the freshly created params.
		params.labid = labId;
	}

	/**
	 * Tag ids 1, 2 and 3 each give a MomentLabAdapter with the same mode number, and any other id
	 * falls back to mode 1; for example, a tagId of 0 from missing arguments gives mode 1.
	 */
	protected MomentFeedAdapter2 createAdapter (int filterTagId)
	{
		MomentLabAdapter adapter;
		switch (filterTagId)
		{
			case 1:
				adapter = new MomentLabAdapter(getActivity(), recyclerView, params, 1);
				break;
			case 2:
				adapter = new MomentLabAdapter(getActivity(), recyclerView, params, 2);
				break;
			case 3:
				adapter = new MomentLabAdapter(getActivity(), recyclerView, params, 3);
				break;
			default:
				adapter = new MomentLabAdapter(getActivity(), recyclerView, params, 1);
				break;
		}
		return adapter;
	}

	private void openSubmitMoment()
	{
		GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
		// Posting needs a current game with a bound role; without one the click does nothing.
		if (gameInfo != null && RouterMethods.RoleRouter.isBindRole(gameInfo.f_gameId, this.getActivity())) {
			boolean isBound = PhoneBindingChecker.interceptIfPhoneUnbound(getActivity());
			// The submit screen opens only when interceptIfPhoneUnbound returns false.
			if (!isBound)
			{
				Intent intent = new Intent(getActivity(), SubmitMomentActivity.class);
				// The "topic" argument is optional; a null or empty value adds no DEFAULT_TOPIC
				// extra.
				String topic = getArguments().getString("topic");
				if (!TextUtils.isEmpty(topic))
				{
					intent.putExtra("DEFAULT_TOPIC", topic);
				}
				intent.putExtra("show_choose_tag_window", false);
				intent.putExtra("DEFAULT_LABLES", getLabIdText());
				startActivityForResult(intent, 1);
			}
		}
	}

	private String getLabIdText()
	{
		// The lab id goes out as text, for example labid 12 becomes "12", and an empty string is
		// returned when params is null.
		return params != null ? String.valueOf(params.labid) : "";
	}

}
