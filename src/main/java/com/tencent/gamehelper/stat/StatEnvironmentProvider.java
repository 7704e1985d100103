/*
 * Supplies a Context and, for a game id string, the global properties merged into each stat
 * report.
 */
package com.tencent.gamehelper.stat;

import android.content.Context;

import java.util.Properties;

public interface StatEnvironmentProvider
{
	public Context getContext();

	/**
	 * 根据指定的游戏ID，获取全局的统计参数
	 */
	public Properties getProperties(String gameId);

}
