/*
 * Shows an official message card: a title from the message content, a time from its creation
 * timestamp, and an optional icon and summary from the message's link JSON. Tapping the card
 * routes the JSON through UriRouter and reports a click event with the current game id. Any
 * exception from routing or reporting is printed and swallowed. On the first window focus gain,
 * the picture's height is set to match the w/h ratio stored in the JSON.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * 官方聊天消息
 */
public class OfficialChatItemView extends ChatItemView{

	private Context context;
	private ImageView picView;
	private TextView titleView;
	private TextView subTitleView;
	private LinearLayout container;
	private TextView summaryView;
	/**
	 * Set after the first focus gain and never reset here, so the aspect adjustment runs at most
	 * once per view instance even when the view is rebound.
	 */
	private boolean sizeAdjusted;
	
	public OfficialChatItemView(Context context) {
		super(context);
		this.context = context;
		sizeAdjusted = false;
	}

	@Override
	protected int getLayoutId () {
		return AppRes.LayoutRes.official_message_item;
	}

	@Override
	protected void initViews() {
		container = (LinearLayout)findViewById(AppRes.IdRes.ll_parent);
		titleView = (TextView)findViewById(AppRes.IdRes.tv_msg_title);
		subTitleView = (TextView)findViewById(AppRes.IdRes.tv_msg_sub_title);
		picView = (ImageView)findViewById(AppRes.IdRes.iv_msg_pic);
		summaryView = (TextView)findViewById(AppRes.IdRes.tv_msg_summary);
	}

	@Override
	protected void bindData() {
		if(chatItem == null || chatItem.msgInfo == null) return;
		MsgInfo msg = chatItem.msgInfo;
		container.setTag(msg);
		container.setOnClickListener(clickListener);
		container.setOnLongClickListener(longClickListener);
		titleView.setText(msg.f_content);
		// f_createTime holds seconds; the long multiplication turns it into milliseconds without
		// int overflow.
		subTitleView.setText(TimeUtils.formatTime(msg.f_createTime*1000L, new SimpleDateFormat("MM-dd HH:mm")));
		JSONObject json = MsgInfo.getLink12JSONObject(msg);
		if(json!=null){
			String icon = json.optString("icon");
			if(TextUtils.isEmpty(icon)){
				picView.setVisibility(View.GONE);
			}
			else{
				ImageRequests.loadImageWithOptions(icon, picView, DefaultImageOptions.emptyOptions);
				picView.setVisibility(View.VISIBLE);
			}
			summaryView.setText(json.optString("content"));
		}
		else{
			// Without json, a recycled row drops the picture and summary of the message it showed.
			picView.setVisibility(View.GONE);
			summaryView.setText("");
		}
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id  = v.getId();
			// The listener is only attached to the container, so this id check passes for its own
			// clicks.
			if(id==AppRes.IdRes.ll_parent)
			{
				// The catch also covers a NullPointerException when there is no current game, so
				// the route opens but no event is reported.
				try{
					Object tag = v.getTag();
					if(tag != null && tag instanceof MsgInfo)
					{
						MsgInfo msg = (MsgInfo)v.getTag();
						JSONObject json = MsgInfo.getLink12JSONObject(msg);
						UriRouter.openJson(context, json);

						GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
						GameEventReporter.reportOfficialButtonClick("22303", (int) msg.f_fromRoleId, -1, game.f_gameId,
								msg.f_nickNameClickDesc + "");
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}

		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 首次获得焦点时按图片宽高比调整高度
		if(picView!=null && !sizeAdjusted){
			JSONObject json = MsgInfo.getLink12JSONObject(chatItem.msgInfo);
			if(json!=null){
				int w = json.optInt("w");
				int h = json.optInt("h");
				if(w>0 && h>0){
					int width = picView.getWidth();
					android.view.ViewGroup.LayoutParams params = picView.getLayoutParams();
					params.width = width;
					// Height follows the stored ratio at the view's current width: w 400, h 200
					// and width 600 give height 300. A width of 0 before layout gives height 0.
					params.height = (int) (h*1.0/w*width);
					picView.setLayoutParams(params);
				}
			}
			sizeAdjusted = true;
		}
	}
}
