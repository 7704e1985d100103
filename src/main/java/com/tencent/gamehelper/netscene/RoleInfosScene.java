/*
 * Batch form of the role lookup: role ids and optional field keys are joined into pipe-separated
 * parameters, and each Contact in the reply's data.list is stored through ContactStorage. Both
 * constructors lead into fillParams, so the request is complete once construction ends.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.storage.ContactStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取角色信息
 */
public class RoleInfosScene extends DeprecatedNetScene {
	private Map<String, Object> params = new HashMap<String, Object>();

	public RoleInfosScene(long roleId, String[] keyArray) {
		List<Long> list = new ArrayList<Long>();
		// A single id is wrapped in a one-element list so it takes the same path as the batch
		// constructor.
		list.add(roleId);
		fillParams(list, keyArray);
	}

	public RoleInfosScene(List<Long> roles, String[] keyArray) {
		fillParams(roles, keyArray);
	}
	
	/**
	 * Joins with "|" and no trailing separator: roles [11, 22, 33] give roleIds "11|22|33", and
	 * keys [a, b] give "a|b". A null or empty list or array leaves that parameter out of the
	 * request.
	 */
	private void fillParams(List<Long> roles, String[] keyArray) {
		LoginInfo pInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", pInfo.accessToken);
        params.put("token", pInfo.refreshToken);
		if (roles != null && roles.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < roles.size(); i++) {
				builder.append(roles.get(i));
				if (i < roles.size() - 1) {
					builder.append("|");
				}
			}
			params.put("roleIds", builder.toString());
		}

		if (keyArray != null && keyArray.length > 0) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < keyArray.length; i++) {
				builder.append(keyArray[i]);
				if (i < keyArray.length - 1) {
					builder.append("|");
				}
			}
			params.put("keys", builder.toString());
		}
	}
	
	@Override
	public String getSceneCmd() {
		return "/game/roleinfos";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	protected int onNetEnd(int errCode, int subCode, String errMsg,
			JSONObject json) {
		if (errCode == 0 && subCode == 0) {
			if (json != null) {
				JSONObject rootObj = json.optJSONObject("data");
				if (rootObj != null) {
					JSONArray arr = rootObj.optJSONArray("list");
					if (arr != null && arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							// Each entry is parsed inside its own try block, so a malformed entry
							// is skipped and the remaining ones are still stored.
							try {
								Contact contact = Contact.parseContact(arr
										.getJSONObject(i));
								if (contact != null) {
									ContactStorage.getInstance().addOrUpdate(
											contact);
								}
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
		// Returns 0 even when the response failed, so the server's errCode does not reach callers
		// through this value.
		return 0;
	}

}
