/*
 * Sends a chat message to a role, user or group, then records the outcome on the same MsgInfo. The
 * constructor builds the parameters from the message and login info, and for plain group messages
 * it decides the isRecruit flag. onNetEnd marks the message status 0 on success or 2 on failure.
 * On success it copies server-assigned fields into the message and may update the group contact or
 * post a C2C event. Either way it saves the message by id, so the caller's MsgInfo object is both
 * input and output.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatMsgJsonHelper;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.ui.window.ChatWindowManager;
import com.tencent.gamehelper.ui.window.ChatWindowManager.ChatWindow;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendMessage extends DeprecatedNetScene {

	private Map<String, Object> requestParams = new HashMap<>();
	/**
	 * Held so that onNetEnd can update and persist the same object that was sent.
	 */
	private MsgInfo msgInfo;

	public SendMessage(MsgInfo msgInfo) {
		super();
		this.msgInfo = msgInfo;
		LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
		requestParams.put("message", msgInfo.f_content);
		requestParams.put("userId", loginInfo.accessToken);
		requestParams.put("token", loginInfo.refreshToken);
		requestParams.put("fromRoleId", msgInfo.f_fromRoleId);
		// The links value comes from buildLinks, which rewrites the emoji payload for type 11
		// messages.
		requestParams.put("links", buildLinks(msgInfo));
		// Any target id that is 0 is left out of the request, so only the targets actually set are
		// sent.
		if (msgInfo.f_toRoleId != 0) {
			requestParams.put("toRoleId", msgInfo.f_toRoleId);
		}
		if (msgInfo.f_toUserId != 0) {
			requestParams.put("toUserId", msgInfo.f_toUserId);
		}
		if (msgInfo.f_groupId != 0) {
			requestParams.put("groupId", msgInfo.f_groupId);
		}
		// The recruit decision is made only for msgType 0 messages in a group with a positive id,
		// and other messages carry no isRecruit key.
		if (msgInfo.f_msgType == 0 && msgInfo.f_groupId > 0) {
			ChatWindow window = ChatWindowManager.getInstance().getCurrentWindow();
			// The message counts as recruit when the open chat window has the sender as both role
			// and owner and the window type is not 3.
			boolean isRecruit = (window != null && window.roleId == msgInfo.f_fromRoleId && window.ownerRoleId == msgInfo.f_fromRoleId && window.windowType != 3);
			if (!isRecruit) {
				// Otherwise the message is recruit while the current time is before the timestamp
				// stored under the sender's pref key. For example, a stored value 60000 ms in the
				// future makes it recruit for the next minute.
				isRecruit = System.currentTimeMillis() < PrefsHelper.getInstance().getLong2("OPENBLACK_OWNER_ROOMSTATUS_" + msgInfo.f_fromRoleId);
			}
			requestParams.put("isRecruit", isRecruit ? 1 : 0);
			if(isRecruit) {
				Role role = RoleManager.getInstance().getRoleByRoleId(msgInfo.f_fromRoleId);
				if(role != null && role.f_battleGroupId > 0) {
					// The sender's battle group id is stamped onto the message and saved right
					// away, before the request goes out.
					this.msgInfo.f_btGroupId = role.f_battleGroupId;
					MsgStorage.getInstance().updateByMsgId(this.msgInfo);
				}
			}
		}
	}

	@Override
	public String getSceneCmd() {
		return "/game/sendmessage";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return requestParams;
	}

	@Override
	protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData) {
		// The success path sets status 0 first, so the message is marked sent even if no data
		// object comes back.
		if (errType == 0 && errCode == 0) {
			msgInfo.f_status = 0;
			JSONObject dataObject = responseData.optJSONObject("data");
			if (null != dataObject) {
				try {
					//发送普通文本消息
					if (msgInfo.f_type == 0) {
						String msg = dataObject.optString("message");
						if (!TextUtils.isEmpty(msg)) {
							msgInfo.f_content = msg;
						}
					}
					msgInfo.f_svrId = JsonUtil.getLong(dataObject, "messageId");
					msgInfo.f_style = dataObject.optString("style");
					msgInfo.f_globalStyle = dataObject.optString("globalStyle");
					msgInfo.f_extroInfo = dataObject.optString("extInfo");
					if (dataObject.has("time")) {
						long time = JsonUtil.getLong(dataObject, "time");
						// Local time is kept unless the server time differs by more than 3. With a
						// local value of 100, a server time of 102 keeps 100, while 104 replaces
						// it.
						if (Math.abs(msgInfo.f_createTime - time) > 3) {
							msgInfo.f_createTime = time;
						}
					}

					// 更新emojiLinks
					if (dataObject.has("links")) {
						msgInfo.f_emojiLinks = dataObject.optString("links");
					}
					if (dataObject.has("duration") || dataObject.has("photoDuration")) {
						// Duration fields update a contact only for group messages whose contact
						// is already cached, and are then persisted through ContactStorage.
						if (msgInfo.f_groupId > 0) {
							Contact contact = ContactManager.getInstance().getContact(msgInfo.f_groupId);
							int duration = dataObject.optInt("duration");
							int photoDuration = dataObject.optInt("photoDuration");
							//更新时长和分六形象
							if (contact != null) {
								contact.f_duration = duration;
								contact.f_photoDuration = photoDuration;
								ContactStorage.getInstance().addOrUpdate(contact);
							}
						}
					}
					if (dataObject.has("c2c")) {
						// When the converted c2c value differs from the message's msgType, an
						// event is posted carrying the message. The msgType itself is not changed
						// here.
						int c2c = MsgInfoParser.convertC2c(dataObject.optInt("c2c"));
						if (msgInfo.f_msgType != c2c) {
							EventCenter.getInstance().post(EventId.ON_C2C_CHANGE, msgInfo);
						}
					}
				} catch (Exception e) {
					// A parsing failure is only logged, so the success report below still runs and
					// the message is still saved.
					e.printStackTrace();
				}
				// A group id of 0 is reported as a one-to-one send and any other value as a group
				// send. These reports run only when a data object was present.
				if (msgInfo.f_groupId == 0) {
					//发送单聊成功
					GameEventReporter.reportGameEventByType(21408, 501);
				} else {
					//发送群聊成功
					GameEventReporter.reportGameEventByType(21410, 501);
				}
			}
		} else {
			//发送失败
			msgInfo.f_status = 2;
			// Failure results are reported with the error code and message, split the same way
			// between one-to-one and group sends.
			if (msgInfo.f_groupId == 0) {
				//发送单聊返回
				GameEventReporter.reportReturnResult(errCode, errMsg, 21409, 501);
			} else {
				//发送群聊返回
				GameEventReporter.reportReturnResult(errCode, errMsg, 21411, 501);
			}
			// Concatenating with an empty string turns a null errMsg into the text "null" instead
			// of throwing.
			String message = "" + errMsg;
			TGTToast.showToast(GameEnv.getInstance().getContext(), message, Toast.LENGTH_SHORT);
		}
		// Runs on both paths, so the stored message always reflects the new status.
		MsgStorage.getInstance().updateByMsgId(msgInfo);

		return 0;
	}

	/**
	 * Returns the message's emoji link string, or an empty string for a null message. For type 11
	 * it parses the links as a JSON array and replaces index 3 of the first inner array with the
	 * link object after removing its "local" and "progress" keys. Any exception falls back to the
	 * unmodified stored links.
	 */
	private String buildLinks(MsgInfo msgInfo) {
		String emojiLinks = "";
		if (msgInfo != null) {
			emojiLinks = msgInfo.f_emojiLinks;

			//特殊表情
			if (msgInfo.f_type == 11) {
				try {
					JSONObject emojiObject = MsgInfo.getLink12JSONObject(msgInfo);
					if (emojiObject != null) {
						emojiObject.remove("local");
						emojiObject.remove("progress");

						emojiLinks = msgInfo.f_emojiLinks;
						JSONArray jsonArray = new JSONArray(emojiLinks);
						JSONArray subArray = jsonArray.optJSONArray(0);
						subArray.put(3, emojiObject.toString());
						emojiLinks = jsonArray.toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return emojiLinks;
	}
}
