/*
 * Funnels stat events into StatReportUtil, merging the per-game global properties from
 * StatEnvironment with any caller properties. Simple events go straight to trackEvent; timed
 * events start with cacheEvent (trackBeginEvent) and end with flushEvent (trackEndEvent), and the
 * merged properties are queued per event id between the two. onGameSelected and onActivityDestroy
 * use that pair to time one game's page at a time, tracked in selectedGameId. This shared state is
 * held in static fields.
 */
package com.tencent.gamehelper.stat;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.common.util.StatReportUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Properties;

/**
 * 
 * 统一游戏内各模块的统计上报
 * 
 */
public class StatReporter
{
	public static String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Shared by all callers: per event id (as a string), a FIFO of merged properties pushed by
	 * cacheEvent and taken one at a time by flushEvent.
	 */
	private static HashMap<String, LinkedList<Properties>> cachedProperties = new HashMap<String, LinkedList<Properties>>();

	private static Context getContext()
	{
		return StatEnvironment.getContext();
	}

	/**
	 * 上报统计
	 */
	public static void reportEvent(int gameId, int eventId)
	{
		reportEvent(gameId, eventId, null);
	}

	public static void reportEvent(int gameId, int eventId, Properties properties)
	{
		// Example: reportEvent(3, 10, null) merges the properties for game "3", then sends content
		// "10" with an empty event id through sendEvent.
		Properties ps = mergeProperties(gameId, properties);
		reportEvent(getContext(), String.valueOf(eventId), ps);
	}

	public static Properties getProperties(String gameId)
	{
		StatEnvironmentProvider provider = StatEnvironment.getProvider();

		if (provider != null)
			return provider.getProperties(gameId);

		// Without a provider an empty, non-null Properties is returned.
		return new Properties();
	}

	/**
	 * Provider values go in first and the caller's second, so the caller wins on a shared key:
	 * provider {a=1,b=2} plus caller {b=3} gives {a=1,b=3}. Either source may be null.
	 */
	private static Properties mergeProperties(String gameId, Properties properties)
	{
		Properties result = new Properties();
		Properties ps = null;
		StatEnvironmentProvider provider = StatEnvironment.getProvider();
		if (provider != null)
		{
			ps = provider.getProperties(gameId);
		}

		if (ps != null)
			result.putAll(ps);

		if (properties != null)
			result.putAll(properties);

		return result;
	}

	private static Properties mergeProperties(int gameId, Properties properties)
	{
		return mergeProperties(String.valueOf(gameId), properties);
	}

	/**
	 * 上报统计，eventId或content为空时不上报
	 */
	public static void reportEvent(String eventId, String content)
	{
		// Null or empty event id or content drops the event silently.
		if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(content))
			return;
		reportEvent(getContext(), eventId, content, null);
	}

	public static void reportEvent(String eventId, String content, Properties properties)
	{
		if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(content))
			return;
		reportEvent(getContext(), eventId, content, properties);
	}

	private static void cacheProperties(int eventId, Properties properties)
	{
		// A null properties object is not queued, so its flushEvent would get an empty set
		// instead.
		if (properties != null)
		{
			LinkedList<Properties> caches = cachedProperties.get(String.valueOf(eventId));
			// The list for an event id is created on first use and left in the map once emptied.
			if (caches == null)
			{
				caches = new LinkedList<Properties>();
				cachedProperties.put(String.valueOf(eventId), caches);
			}
			caches.add(properties);
		}
	}

	private static Properties pollCachedProperties(int eventId)
	{
		LinkedList<Properties> caches = cachedProperties.get(String.valueOf(eventId));

		if (caches != null)
		{
			// Takes the oldest entry; returns null when the list is empty or was never created.
			Properties props = caches.poll();

			return props;
		}

		return null;
	}

	/**
	 * Calls pair with flushEvent in FIFO order: two cacheEvent(g, 5, …) calls then flushEvent(5)
	 * ends with the first call's properties.
	 */
	public static void cacheEvent(int gameId, int eventId, Properties properties)
	{
		Properties ps = mergeProperties(gameId, properties);

		cacheProperties(eventId, ps);
		StatReportUtil.trackBeginEvent(getContext(), String.valueOf(eventId), ps);
	}

	public static void flushEvent(int eventId)
	{
		flushEvent(eventId, null);
	}

	public static void flushEvent(int eventId, Properties properties)
	{
		Properties ps = pollCachedProperties(eventId);

		// With nothing cached the end event still goes out, carrying only the caller's properties.
		if (ps == null)
			ps = new Properties();
		// Caller values are added to the polled set, overriding keys that cacheEvent stored.
		if (properties != null)
			ps.putAll(properties);

		StatReportUtil.trackEndEvent(getContext(), String.valueOf(eventId), ps);
	}

	/**
	 * Game whose page time is running, -1 when none.
	 */
	private static int selectedGameId = -1;

	/**
	 * Starts timing the page of a game, with the game id as the event id; a game already being
	 * timed is closed first.
	 */
	public static void onGameSelected(int gameId)
	{
		// Ends any page still being timed, so at most one game is timed at a time.
		onActivityDestroy();
		selectedGameId = gameId;
		cacheEvent(gameId, gameId, null);
	}

	/**
	 * Ends the time started by onGameSelected; does nothing when no game is being timed.
	 */
	public static void onActivityDestroy()
	{
		if (selectedGameId == -1)
			return;
		int gameId = selectedGameId;
		// Reset before flushing, so a second call right after finds nothing to end.
		selectedGameId = -1;
		flushEvent(gameId);
	}

	/**
	 * 上报统计，content作为事件id， eventId作为事件内容
	 */
	public static void reportEventReversed(String eventId, String content)
	{
		// The arguments are swapped: content becomes the event id sent and eventId becomes the
		// content.
		sendEvent(getContext(), content, eventId, null);
	}

	public static void reportEvent(String content, Properties properties)
	{
		reportEvent(getContext(), content, properties);
	}

	public static void reportEvent(Context context, String content, Properties properties)
	{
		// Sent with an empty event id; the only text carried is content.
		sendEvent(context, "", content, properties);
	}

	public static void report(int gameId, int eventId)
	{
		reportEvent(gameId, eventId);
	}

	public static void report(String eventId, String content)
	{
		reportEvent(eventId, content);
	}

	public static void report(String eventId, String content, Properties properties)
	{
		reportEvent(eventId, content, properties);
	}

	public static void reportPage(String eventId, String content)
	{
		reportEvent(eventId, content);
	}

	public static void reportEvent(Context context, String eventId, String content, Properties properties)
	{
		sendEvent(context, eventId, content, properties);
	}

	public static void sendEvent(Context context, String eventId, String content,
			Properties properties)
	{
		// Content is passed ahead of the event id in trackEvent's argument list.
		StatReportUtil.trackEvent(context, content, eventId, properties);
	}
}
