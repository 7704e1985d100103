/*
 * Defines the behavior record stored in the per-game cache table and serialized for upload. Each
 * field with @Column maps to a table column, and _id is the primary key. The no-argument
 * constructor stamps defaults: event time as "yyyy-MM-dd HH:mm:ss", app id, client version and
 * type set to 1, device brand, and, when a StatProvider is set, the user's uid and uin. The feed
 * constructor adds the feed and action types and position, and the setters return this so values
 * can be chained after construction.
 */
package com.tencent.gamehelper.stat.app;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.PrimaryKey;
import com.tencent.bible.db.annotation.Table;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.stat.StatProvider;
import com.tencent.gamehelper.stat.StatProviderHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Table(version = 4)
public class Behavior
{
	/**
	 * Column name shared with BehaviorCacheManager, whose age-based delete compares against it.
	 */
	public static final String COLUMN_ACTION_TIME = "action_t";

	// 以下是成员变量
	//用于给上报的数据做一个标识
	@PrimaryKey(type = 3)
	public long _id;
	//int 业务标识
	@Expose
	@Column
	public int iAppid;

	//string 用户行为发生时间，格式为YYYY-MM-DD HH:MM:SS
	@Expose
	@Column
	public String dtEventTime = "";
	//int 客户端版本号
	@Expose
	@Column
	public int iClientVersion;
	//int 上报源
	@Expose
	@Column
	public int iClientType;
	//s_string 设备类型，取手机品牌
	@Expose
	@Column
	public String iDeviceType = "";
	//s_string 子类型
	@Expose
	@Column
	public String iSubType = "";
	//s_string 扩展字段类型
	@Expose
	@Column
	public String iExtType = "";
	//s_string 推荐算法ID
	@Expose
	@Column
	public String sRecommendedAlgorithmID = "";
	//s_string 推荐ID
	@Expose
	@Column
	public String sRecommendedID = "";
	//s_string openid
	@Expose
	@Column
	public String openid = "";
	//用户ID
	@Expose
	@Column
	public String sUserId = "";
	//用户QQ号(uin)
	@Expose
	@Column
	public String sUin = "";
	//微信用户唯一标识
	@Expose
	@Column
	public String sWechatId = "";
	//s_string feed ID
	@Expose
	@Column
	public String sFeedId = "";
	//s_string 扩展字段1
	@Expose
	@Column
	public String sExt1 = "";
	//s_string 扩展字段2
	@Expose
	@Column
	public String sExt2 = "";
	//s_string 扩展字段3
	@Expose
	@Column
	public String sExt3 = "";
	//s_string 扩展字段4
	@Expose
	@Column
	public String sExt4 = "";

	/**
	 * Instance field initializers run before the constructor body, so format is ready when init
	 * formats dtEventTime.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);

	//行为类型
	@Expose
	@Column
	private int iActionType;

	//feed类型
	@Expose
	@Column
	private int iFeedType; 

	@Expose
	@Column
	public String sSubId = "";

	/**
	 * Takes its column name from COLUMN_ACTION_TIME, which the cache's age-based delete queries.
	 */
	@Column(name = COLUMN_ACTION_TIME)
	private long actionTime;

	@Expose
	@Column
	public int iPos1;
	@Expose
	@Column
	public int iSubPos2;
	@Expose
	@Column
	public int iSubPos3;
	@Expose
	@Column
	public int iSubPos4;
	@Expose
	@Column
	public long iExt1;
	@Expose
	@Column
	public long iExt2;
	@Expose
	@Column
	public long iExt3;
	@Expose
	@Column
	public long iExt4;

	/**
	 * Every construction path passes through here, including the feed constructor via this().
	 */
	public Behavior()
	{
		init();
	}
	
	private void init() {
		iAppid = 1;
		// Formats the current time as a 19-character local timestamp using the pattern above.
		dtEventTime = format.format(new Date(System.currentTimeMillis()));
		iClientVersion = 1;
		iClientType = 1;
		// Device type is filled with the phone's brand string from Build.BRAND.
		iDeviceType = Build.BRAND;
		
		StatProvider provider = StatProviderHolder.getProvider();
		// With no provider, sUserId and sUin keep their "" defaults.
		if (provider != null)
		{
			// The numeric uid is stored as its decimal string.
			sUserId = String.valueOf(provider.getUid());
			sUin = provider.getUin();
		}
		
		sWechatId = "";
		openid = "";
	}
	
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public Behavior(FeedsType feedType, AppActionType actionType, String sFeedId, long subType, String subId, long position)
	{
		// Runs init first, so the defaults are set before the feed-specific fields below.
		this();
		this.iFeedType = feedType.getTypeId();
		this.iActionType = actionType.getActionId();
		this.sFeedId = sFeedId;
		// The long sub-type is kept as its decimal string, e.g. 12 becomes "12".
		this.iSubType = String.valueOf(subType);
		this.sSubId = subId;
		// The cast keeps only the low 32 bits: 4294967297L becomes 1.
		this.iPos1 = (int) position;
		// Logs the finished record as JSON under the "Behavior" tag.
		TLog.d("Behavior", new Gson().toJson(this));
	}

	/**
	 * Setters return this so several values can be chained onto one new record.
	 */
	public Behavior setAppActionType(AppActionType appActionType)
	{
		this.iActionType = appActionType.getActionId();
		return this;
	}
	
	public Behavior setFeedType(FeedsType FeedType)
	{
		this.iFeedType = FeedType.getTypeId();
		return this;
	}
	
	public Behavior setAppid(int iAppid)
	{
		this.iAppid = iAppid;
		return this;
	}

	public Behavior setFeedId(String sFeedId)
	{
		this.sFeedId = sFeedId;
		return this;
	}

	public Behavior setEventTime(long millis)
	{
		// Replaces the construction-time timestamp with the given epoch millis in the same format.
		this.dtEventTime = format.format(new Date(millis));
		return this;
	}

	public Behavior setSubId(String szSubId)
	{
		this.sSubId = szSubId;
		return this;
	}

	public Behavior setSubType(String iSubType)
	{
		this.iSubType = iSubType;
		return this;
	}

	public Behavior setExtType(String iExtType)
	{
		this.iExtType = iExtType;
		return this;
	}

	public Behavior setPos1(int iPos1)
	{
		this.iPos1 = iPos1;
		return this;
	}

	public Behavior setSubPos2(int iSubPos2)
	{
		this.iSubPos2 = iSubPos2;
		return this;
	}

	public Behavior setSubPos3(int iSubPos3)
	{
		this.iSubPos3 = iSubPos3;
		return this;
	}

	public Behavior setSubPos4(int iSubPos4)
	{
		this.iSubPos4 = iSubPos4;
		return this;
	}

	public Behavior setRecommendedAlgorithmID(String sRecommendedAlgorithmID)
	{
		this.sRecommendedAlgorithmID = sRecommendedAlgorithmID;
		return this;
	}

	public Behavior setRecommendedID(String sRecommendedID)
	{
		this.sRecommendedID = sRecommendedID;
		return this;
	}

	public Behavior setExt1(String sExt1)
	{
		this.sExt1 = sExt1;
		return this;
	}

	public Behavior setExt2(String sExt2)
	{
		this.sExt2 = sExt2;
		return this;
	}

	public Behavior setExt3(String sExt3)
	{
		this.sExt3 = sExt3;
		return this;
	}

	public Behavior setExt4(String sExt4)
	{
		this.sExt4 = sExt4;
		return this;
	}

	/**
	 * Overloads with setExt1(String): an int or long argument, e.g. setExt1(5), picks this version
	 * and writes iExt1, not sExt1.
	 */
	public Behavior setExt1(long iExt1)
	{
		this.iExt1 = iExt1;
		return this;
	}

	public Behavior setExt2(long iExt2)
	{
		this.iExt2 = iExt2;
		return this;
	}

	public Behavior setExt3(long iExt3)
	{
		this.iExt3 = iExt3;
		return this;
	}

	public Behavior setExt4(long iExt4)
	{
		this.iExt4 = iExt4;
		return this;
	}

}
