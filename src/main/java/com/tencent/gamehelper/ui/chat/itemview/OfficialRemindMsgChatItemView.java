/*
 * Renders an official reminder message: title, time, a tips line, an emoji-rich summary, and text
 * colors chosen by the isMsgRead flag in the message JSON. Binding marks the stored RemindMsg for
 * this server id as read. A tap looks up the same RemindMsg and opens its combined or single event
 * URI with its game. It then writes isMsgRead into the message JSON, saves the message and posts
 * ON_REMIND_MSG_VISITED. Nothing happens on tap when no RemindMsg is stored.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.RemindMsg;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.RemindMsgStorage;
import com.tencent.gamehelper.ui.chat.ChatMsgJsonHelper;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.gamehelper.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OfficialRemindMsgChatItemView extends ChatItemView{

	private Context context;
	private TextView titleView;
	private TextView timeView;
	private TextView contentView;
	private TextView tipsView;
	private LinearLayout container;
	
	public OfficialRemindMsgChatItemView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected int getLayoutId () {
		return AppRes.LayoutRes.official_remind_msg_item;
	}

	@Override
	protected void initViews() {
		container = (LinearLayout)findViewById(AppRes.IdRes.ll_parent);
		titleView = (TextView)findViewById(AppRes.IdRes.tv_title);
		timeView = (TextView)findViewById(AppRes.IdRes.tv_time);
		contentView = (TextView)findViewById(AppRes.IdRes.tv_content);
		tipsView = (TextView)findViewById(AppRes.IdRes.tv_tips);
	}

	@Override
	protected void bindData() {
		if(chatItem == null || chatItem.msgInfo == null) return;
		MsgInfo msg = chatItem.msgInfo;
		container.setTag(msg);
		container.setOnClickListener(clickListener);
		container.setOnLongClickListener(longClickListener);
		titleView.setText(msg.f_content);
		timeView.setText(TimeUtils.formatTime(msg.f_createTime*1000L, new SimpleDateFormat("MM-dd HH:mm")));
		JSONObject json = MsgInfo.getLink12JSONObject(msg);
		if(json!=null){
			JSONObject param = json.optJSONObject("param");
			String links = "";
			if(param!=null){
				// Combined local messages get no links and use mergeTips instead of tips.
				boolean isCombineMsg = json.optBoolean("isLocalCombineMsg");
				if(!isCombineMsg) {
					links = param.optString("links");
				}
				String tips = isCombineMsg ? param.optString("mergeTips") : param.optString("tips");
				if(!TextUtils.isEmpty(tips)){
					tipsView.setText(tips);
				}
				else{
					// The see_detail string is the fallback both for empty tips and for a missing
					// param object.
					tipsView.setText(context.getString(AppRes.StringRes.see_detail));
				}
			}
			else{
				tipsView.setText(context.getString(AppRes.StringRes.see_detail));
			}
			
			int emojiSize = (int)context.getResources().getDimension(AppRes.DimenRes.feed_emoji_size);
			// The summary is built from the JSON content plus the links, with square emoji of the
			// feed emoji size; an empty result hides the whole content row.
			CharSequence summary = EmojiSpanHelper.buildRichText(json.optString("content"), links, emojiSize, emojiSize);
			if(!TextUtils.isEmpty(summary)){
				findViewById(AppRes.IdRes.ll_content).setVisibility(View.VISIBLE);
				contentView.setText(summary);
			}
			else{
				findViewById(AppRes.IdRes.ll_content).setVisibility(View.GONE);
			}
			
			// 根据已读状态设置颜色
			int tipsColor = 0;
			int contentColor = 0;
			if(json.optBoolean("isMsgRead")){
				tipsColor = getResources().getColor(AppRes.ColorRes.c_a9a9a9);
				contentColor = getResources().getColor(AppRes.ColorRes.c_a9a9a9);
			}
			else{
				tipsColor = getResources().getColor(AppRes.ColorRes.black);
				contentColor = getResources().getColor(AppRes.ColorRes.c_575757);
			}
			tipsView.setTextColor(tipsColor);
			titleView.setTextColor(tipsColor);
			contentView.setTextColor(contentColor);
		}
		else{
			findViewById(AppRes.IdRes.ll_content).setVisibility(View.GONE);
		}
		
		// 更新消息状态
		RemindMsg remindMsg = RemindMsgStorage.getInstance().getRemindMsgBySvrId(chatItem.msgInfo.f_svrId);
		if(remindMsg!=null && remindMsg.f_read == 0){
			remindMsg.f_read = 1;
			RemindMsgStorage.getInstance().addOrUpdate(remindMsg);
		}
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id  = v.getId();
			if(id==AppRes.IdRes.ll_parent)
			{
				handleRemindClick();
				// The stat event is reported after handling, whether or not a reminder was found.
				StatReporter.reportEvent("600", "23431");
			}

		}

		
	};

	private void handleRemindClick() {
		RemindMsg item = RemindMsgStorage.getInstance().getRemindMsgBySvrId(chatItem.msgInfo.f_svrId);
		MsgInfo msg = chatItem.msgInfo;
		if(item!=null)
		{
			JSONObject json = MsgInfo.getLink12JSONObject(chatItem.msgInfo);
			// Combined local messages open the reminder's combine event URI, and all others open
			// the single event URI; the game is resolved from the reminder's game id.
			String idUri = (json!=null && json.optBoolean("isLocalCombineMsg")) ? item.f_combineEvent : item.f_singleEvent;
			GameItem game = GameStorage.getInstance().getItemByGameId(item.f_gameId);
			UriRouter.openWithData(context, idUri, game);

			// 更新消息为已读
			Map<String, Object> statusMap = new HashMap<String, Object>();
			statusMap.put("gameId", item.f_gameId);
			statusMap.put("isMsgRead", true);
			// gameId and isMsgRead are merged with the message's JSON into f_emojiLinks and the
			// message is saved, so the next bind shows the read colors.
			msg.f_emojiLinks = ChatMsgJsonHelper.mergeEmojiLinks(json, msg.f_emojiLinks, statusMap);
			MsgStorage.getInstance().addOrUpdate(msg);

			// 通知提醒消息已访问
			EventCenter.getInstance().post(EventId.ON_REMIND_MSG_VISITED, (Object) new Object[] { item.f_messageType, MsgInfo.getLink12JSONObject(msg) });
		}
	}
}
