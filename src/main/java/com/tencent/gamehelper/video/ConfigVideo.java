/*
 * Describes one video to play and is stored as a database row through DBItem. Its fields hold the
 * type, the source, the play address, the chosen quality and route, and player UI options. The
 * constants name the allowed type, source, danmu, quality and notice codes. The row id lives in
 * f_id, and getWhereArgs names the columns that identify a stored video.
 */
package com.tencent.gamehelper.video;

import com.tencent.gamehelper.model.DBFieldAnnotation;
import com.tencent.gamehelper.model.DBItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频数据库
 * 
 */
public class ConfigVideo extends DBItem implements Serializable,Cloneable { 
	/**
	 * Both statics are set when the class loads, in this order, because CREATE_TABLE is built from
	 * dbInfo.
	 */
	public static DBInfo dbInfo = DBItem.initAutoDBInfo(ConfigVideo.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);
    
    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id; // 主键
    public int f_videoType; // 视频类型 0点播  1直播  3回放
    public String f_videoId; // 视频ID
    public int f_source; // 视频源 0：vid   1：url
    /**
     * VideoUrlUtil parses this as a JSON array of play entries. Each entry has an ext and either a
     * securityUrl or a playLine array of resolution and securityUrl objects.
     */
    public String f_playUrl; // 播放地址
    /**
     * quality and route are written by VideoUrlUtil.selectUrl: route gets the chosen ext and
     * quality gets the chosen resolution.
     */
    public String quality;
    public long f_seekTo;
    public boolean updateUrl, forcePlay, showShare;
    public int rotation;
    public String route;
    public int danmuMode;
    
    public boolean mute; 
    public String  title; 
    public String  totalCount = "0";
    public boolean backSmall;
    public long imageGroupId;
    public long groupId;
    public int showIGroup;
    public boolean unScrollView;
    /**
     * Starts as an empty list, so a new instance does not hold null here.
     */
    public List<String> qualityList = new ArrayList<>();
    public boolean hideOnlieText = false;
    public boolean hidefull = false;
    
    public static final int   VC_VIDEO_SOURCE_TVK=0;//腾讯系视频地址
    public static final int   VC_VIDEO_SOURCE_URL=1;//非腾讯系视频地址
    
    public static final int   VC_VIDEO_TYPE_VOD=0; //视频为点播
    public static final int   VC_VIDEO_TYPE_LIVE=1;//视频为直播
    public static final int   VC_VIDEO_TYPE_REP=3;//视频为回放  
    
    
	/**
	 * Type 2 is not a videoType value; this constant reuses 2 for a live item that is a replay.
	 */
	public static final int   VC_LIVE_TYPE_REP=2;  //直播中类型为回放  
	
	
	public static final int VC_VIDEO_PLAY_ONCE = 0;
	public static final int VC_VIDEO_PLAY_SEQUENCE = 1;
	
	public static final int   VC_DANMU_OPEN=1;           //弹幕开
	public static final int   VC_DANMU_CLOSE=0;          //弹幕关
	public static final int   VC_DANMU_HALF=2;           //弹幕半屏
	public static final int   VC_DANMU_TWO=3;       //弹幕全屏
	
	public static final String 				VC_QUALITY_SHD="shd";
	public static final String 				VC_QUALITY_HD="hd";
	public static final String 				VC_QUALITY_MSD="msd";
	public static final String 				VC_QUALITY_SD="sd";
	public static final String 				VC_QUALITY_FHD="fhd";
	public static final String 				VC_QUALITY_UNDEFN_TEXT="未知";
	public static final String 				VC_QUALITY_UNDEFN_ID="non";
	
	public static final int VC_TITLE_LENGTH = 16;
	
	public static final int VC_NOTICE_TEXT = 0;
	public static final int VC_NOTICE_NONWIFI = 1;
	public static final int VC_NOTICE_LOADING_ERROR = 2;
	public static final int VC_NOTICE_NETWORK_ERROR = 3;
	public static final int VC_NOTICE_LOADING = 4;
	
	public static final int VC_DANMAKU_MSG_NORMAL = 1;
	public static final int VC_DANMAKU_MSG_MYSELF = 2;
	public static final int VC_DANMAKU_MSG_OFFICIAL = 3;
	
	
	 //返回实例对象
	 public static  ConfigVideo newInstance(){
		 ConfigVideo child=new ConfigVideo();
		 return child;
	 }

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public DBInfo getDBInfo() {
		return dbInfo;
	}

	@Override
	public void setRowId(long id) {
		this.f_id = id;
	}

	@Override
	public long getRowId() {
		return this.f_id;
	}

	@Override
	public String[] getWhereArgs() {
		// These four column names must match the field names above, since they are passed as
		// columns.
		String[] ret = new String[]{"f_videoType", "f_videoId", "f_playUrl", "f_source"};
		return ret;
	}

	
	
}
