/*
 * Stores, for each user, the newest followed-post time in a local database table and raises a
 * red-dot flag when a newer time arrives. onFollowInfo parses the time string into a
 * FollowInforBean for the current user. shouldShowRed compares it with the stored row and posts
 * ON_INFO_FLOW_RED_SHOW, and then the new bean is saved, replacing the basis for the next
 * comparison.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Index;
import com.tencent.bible.db.annotation.Table;
import com.tencent.bible.db.query.Condition;
import com.tencent.bible.db.query.QueryBuilder;
import com.tencent.common.log.TLog;
import com.tencent.common.util.TimeUtils;
import com.tencent.gamehelper.database.EntityDao;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.List;

public class InformationFollowHelper {
	
	private EntityDao<FollowInforBean> followDao = null;
	
	public InformationFollowHelper(Context context) {
		followDao = new EntityDao<FollowInforBean>(context.getApplicationContext(),
				FollowInforBean.class);
	}
	
	/**
	 * startApp true skips only the preference write; the event is still posted and the new time is
	 * still saved.
	 */
	public void onFollowInfo(String lastTime, boolean startApp) {
		if (TextUtils.isEmpty(lastTime)) {
			return;
		}
		FollowInforBean followInforBean = FollowInforBean.parseBean(lastTime);
		// Must run before saveFollowInfo, because it compares against the previously stored row.
		boolean isRedShower = shouldShowRed(followInforBean);
		if (isRedShower && !startApp) {
			saveFollowRedState(true);
		}
		saveFollowInfo(followInforBean);
	}
	
	private boolean shouldShowRed(FollowInforBean infoBean) {
		if (infoBean == null) {
			return false;
		}
		FollowInforBean infoBeanCache = queryFollowInfo();
		boolean isShowFollow = false;
		if (infoBeanCache != null) {
			TLog.d("InformationFollowHelper", "InformationFollowHelper showFollowRed" + " =" + infoBean.inforeleasetime + ",,,=" + infoBeanCache.inforeleasetime);
			// The new time must exceed the stored one by more than 5 units of TimeUtils.parseTime:
			// stored 1000 and new 1006 shows red, new 1005 does not. With no stored row, as on
			// first use, it never shows red.
			if (infoBean.inforeleasetime - infoBeanCache.inforeleasetime > 5) {
				EventCenter.getInstance().post(EventId.ON_INFO_FLOW_RED_SHOW, null);
				isShowFollow = true;
			}
		}
		return isShowFollow;
	}
	
	public FollowInforBean queryFollowInfo() {
		if (followDao != null) {
			QueryBuilder queryBuilder = QueryBuilder.create()
					.where(Condition.create().append(
							FollowInforBean.INFOR_FOLLOW_USER_ID, "=",
							AccountMgr.getInstance().getMyselfUserId()));
			try {
				// Query errors are swallowed and treated as no stored row; only the first match is
				// returned.
				List<FollowInforBean> list = followDao.query(queryBuilder);
				if (list != null && !list.isEmpty()) {
					return list.get(0);
				}
			} catch (Exception e) {

			}
		}
		return null;
	}
	
	public void saveFollowInfo(FollowInforBean infoBean) {
		if (followDao != null && infoBean != null) {
			followDao.save(infoBean);
		}
	}
	
	private void saveFollowRedState(boolean show) {
		// The key ends with the user id, so the flag is kept per user; this class only ever writes
		// true.
		String checkPrefKey = "CHANNEL_FOLLOW_INFOR_RED" + AccountMgr.getInstance().getMyselfUserId();
		PrefsHelper.getDefault().putBoolean2(checkPrefKey, show);
	}
	
	@Table(version = 1)
	/**
	 * 关注帖子信息表
	 */
	public static class FollowInforBean {
    	public static final String INFOR_FOLLOW_USER_ID = "userid";
    	/**用户id */
    	@Index(name = INFOR_FOLLOW_USER_ID,type = 1)
    	public long userid;
    	/**最新关注的帖子时间*/
    	@Column
    	public long inforeleasetime;
    	
    	public static FollowInforBean parseBean(String lastTime) {
			 FollowInforBean infoBean = new FollowInforBean();
			 infoBean.userid = AccountMgr.getInstance().getMyselfUserId();
			 try {
				// A parse failure leaves inforeleasetime at 0, and that bean is still returned and
				// saved.
				infoBean.inforeleasetime = TimeUtils.parseTime(lastTime);
			} catch (Exception e) {
				//ignore
			}
			 return infoBean;
		}
    	
    }
}
