/*
 * Supplies the user's uin and uid, the current game id and a Context for behavior reporting.
 */
package com.tencent.gamehelper.stat;

import android.content.Context;

public interface StatProvider
{
	/**
	 * 获取统计用的Uin串
	 */
	public String getUin();

	/**
	 * 获取统计用的UID串
	 */
	public long getUid();

	/**
	 * 获取游戏类型ID
	 */
	public int getGameId();

	public Context getContext();

}
