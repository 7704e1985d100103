/*
 * Static holder through which the stat code gets its Context and per-game properties; every lookup
 * returns null until setProvider is called.
 */
package com.tencent.gamehelper.stat;

import android.content.Context;

/**
 * 统计模块对于外部环境的外观，主要用于统计载体，上报，持久化等功能所需要的环境的接口化
 */
public class StatEnvironment
{
	private static StatEnvironmentProvider provider;

	public static void setProvider(StatEnvironmentProvider provider)
	{
		StatEnvironment.provider = provider;
	}

	public static Context getContext()
	{
		// With no provider set, callers receive null rather than an exception.
		if (provider != null)
		{
			return provider.getContext();
		}

		return null;
	}
	
	public static StatEnvironmentProvider getProvider()
	{
		return provider;
	}
}
