/*
 * Static holder for the single StatProvider; getContext returns null while no provider is set.
 */
package com.tencent.gamehelper.stat;

import android.content.Context;

public class StatProviderHolder
{
	private static StatProvider provider;

	public static void setProvider(StatProvider provider)
	{
		StatProviderHolder.provider = provider;
	}

	public static Context getContext()
	{
		if (provider != null)
		{
			return provider.getContext();
		}

		return null;
	}
	
	public static StatProvider getProvider()
	{
		return provider;
	}
}
