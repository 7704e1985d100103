package com.tencent.bible.router;

import android.net.Uri;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 解析一个Uri中的Query Key工具。
 */
public class QueryKeyParser
{

	/**
	 * Return which query parameters are included in {@code uri}.
	 */
	public static Set<String> getQueryKeys(Uri uri)
	{
		// The encoded form ensures that '&' and '=' escaped inside names or values do not split
		// parameters. Each name is decoded afterwards.
		String query = uri.getEncodedQuery();
		if (query == null)
		{
			return Collections.emptySet();
		}
		// Keeps the order in which names first appear. A repeated name is kept once.
		Set<String> names = new LinkedHashSet<>();
		int start = 0;
		do
		{
			int next = query.indexOf('&', start);
			int end = (next == -1) ? query.length() : next;
			int separator = query.indexOf('=', start);
			// A parameter without '=' counts as its whole text, so "a&b=1" yields "a" and "b". An
			// empty query yields a single empty name.
			if (separator > end || separator == -1)
			{
				separator = end;
			}
			String name = query.substring(start, separator);
			names.add(Uri.decode(name));
			// Move start past the '&' to the next parameter.
			start = end + 1;
		} while (start < query.length());
		return Collections.unmodifiableSet(names);
	}
}
