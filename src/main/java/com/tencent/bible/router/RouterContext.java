/*
 * Holds the application context, set when RouterManager2 is first created.
 */
package com.tencent.bible.router;

import android.content.Context;

/**
 * Router使用的上下文
 */
public class RouterContext
{
	public static Context context;
}
