/*
 * Topic version of the focus moment feed. setupLazyView reads the topic's game id, topic name and
 * tag name from the arguments, sets feedGameId on the shared params and hides the create button.
 * submitMoment asks for confirmation before posting when the topic's game differs from the current
 * sub game. A newly added feed is put at the top only when it carries this topic and the tab is
 * named "最新". Other events go to the parent.
 */
package com.tencent.gamehelper.ui.momentnew;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.base.dialog.CommonDialogHelper;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.FocusMomentFragment;
import com.tencent.gamehelper.ui.moment.model.TopicItem;

import java.util.List;

public class TopicFocusMomentFragment extends FocusMomentFragment
{
	private int topicGameId = 0;
	private String topicName = "";
	private String tagName;

	@Override
	protected void setupLazyView(ViewGroup parent)
	{
		super.setupLazyView(parent);
		Bundle arguments = getArguments();
		topicGameId = arguments.getInt("curtopicgameid");
		topicName = arguments.getString("topic");
		tagName = arguments.getString("tagName");
		// params comes from the parent class and may still be null here, so feedGameId is set only
		// when it exists.
		if (params != null)
			params.feedGameId = topicGameId;
		View mCreateTopic = getView().findViewById(AppResources.IdRes.moment_create_float);
		mCreateTopic.setVisibility(View.GONE);
	}


	@Override
	protected void submitMoment()
	{
		// The dialog appears only when all of these hold: topicGameId is positive and not 1001,
		// the current sub game id is positive and different from it, and isDNFIP() is false.
		// Otherwise the post goes ahead at once.
		if(topicGameId >0 && topicGameId != 1001 && AccountMgr.getInstance().getCurrentSubGameId() > 0 && topicGameId != AccountMgr.getInstance().getCurrentSubGameId() && !GameManager.isDNFIP()){
			CommonDialogHelper.showNormalDialog(getActivity(), (String) null, "参与" + topicName + "话题的动态会发布到" + getZoneName(), "依然参与", "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the positive button continues, and cancelling leaves nothing posted.
					if(which == DialogInterface.BUTTON_POSITIVE) {
						// The qualified super call is needed because this code runs inside an
						// anonymous listener, where plain super would not refer to the fragment's
						// parent.
						TopicFocusMomentFragment.super.submitMoment();
					}

				}
			});
		} else {
			super.submitMoment();
		}
	}

	@Override
	protected String getFromPage()
	{
		return "topic";
	}

	private String getZoneName(){
		// This default label is kept only when topicGameId matches none of the three ids and
		// isCFIP() is true; otherwise the label is empty and the dialog text ends right after its
		// prefix.
		String momentZoneName = "CF穿越火线专区内";
		if(topicGameId==10011){
			momentZoneName = "CF穿越火线专区内";
		} else if(topicGameId==20003){
			momentZoneName = "CFM枪战王者专区内";
		} else if(topicGameId==10038){
			momentZoneName = "CFHD高清专区内";
		} else if(GameManager.isCFIP()){

		}else {
			momentZoneName = "";
		}
		return momentZoneName;
	}

	/**
	 * 过滤带有话题的动态
	 */
	private boolean hasTopic(FeedItem feedItem){
		boolean hasTopic = false;
		if (feedItem != null){
			List<TopicItem> topicItems = feedItem.topicItems;
			if(topicItems != null && topicItems.size() > 0){
				for (TopicItem item:topicItems) {
					// The match is an exact, case-sensitive equality with topicName. A null feed,
					// a null or empty topic list, or entries with empty names all give false.
					if (item != null && !TextUtils.isEmpty(item.name) && item.name.equals(topicName)) {
						hasTopic = true;
						break;
					}
				}
			}
		}
		return hasTopic;
	}


	@Override
	public void eventProc(EventId eventId, final Object data)
	{
		switch (eventId){
			case ON_STG_FEED_ITEM_ADD:
				runSafely(new Runnable() {
					@Override
					public void run() {
						//只有在“话题动态--最新tab”页且添加动态是话题动态时才在页面加入新动态
						if(!isDestroyedOrFinishing() && (data instanceof FeedItem)){
							FeedItem item = (FeedItem) data;
							if(hasTopic(item)){
								insertLatestFeed(item);
							}
						}
					}
				});
				break;
			default:
				super.eventProc(eventId,data);
				break;
		}
	}

	private void insertLatestFeed(FeedItem item){
		// getFromPage() always returns "topic" in this class, so only tagName decides unless a
		// subclass overrides it.
		if("topic".equals(getFromPage()) && "最新".equals(tagName)){
			feedAdapter.addItem(0,item);
			// Scrolling to row 0 brings the inserted feed into view.
			recyclerView.scrollToPosition(0);
		}
	}
}
