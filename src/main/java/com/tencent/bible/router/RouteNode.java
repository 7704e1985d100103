/*
 * Turns a uri into a singly linked chain of segment nodes and compares two chains position by
 * position. fromUri makes a head node from the scheme plus "://", then adds one node per
 * slash-separated piece of host and path. A node whose name starts with ":" is a parameter and
 * matches any segment of the other chain.
 */
package com.tencent.bible.router;

import android.net.Uri;

public class RouteNode
{
	private final String name;
	private RouteNode next;

	private RouteNode(String name)
	{
		this.name = name;
	}

	/**
	 * Checks that both chains have the same depth and that every node of {@code router}
	 * matches the node of {@code test} at the same position.
	 */
	public static boolean matches(RouteNode router, RouteNode test)
	{
		if (router == null || test == null)
		{
			return false;
		}

		if (router.getDepth() != test.getDepth())
		{
			return false;
		}

		for (; ; )
		{
			if (router == null)
			{
				return true;
			}
			if (!router.matchesNode(test))
			{
				return false;
			}
			router = router.getNext();
			test = test.getNext();
		}
	}

	public static RouteNode fromUri(Uri uri)
	{
		RouteNode node = new RouteNode(uri.getScheme().concat("://"));

		String pathString = uri.getPath();
		pathString = pathString == null ? "" : pathString;
		pathString = pathString.endsWith("/") ? pathString.substring(0, pathString.length() - 1) : pathString;

		buildChain(node, uri.getHost() + pathString);
		return node;
	}

	private static void buildChain(RouteNode node, String source)
	{
		String[] files = source.split("/");
		for (String name : files)
		{
			RouteNode child = new RouteNode(name);
			node.next = child;
			node = child;
		}
	}

	public RouteNode getNext()
	{
		return next;
	}

	public int getDepth()
	{
		int l = 1;
		for (RouteNode n = this; n.next != null; n = n.next)
		{
			l++;
		}
		return l;
	}

	private boolean matchesNode(RouteNode other)
	{
		// Only the receiver's parameter flag counts, so matches(router, test) treats parameters in
		// router as wildcards but not those in test.
		return isParam() || name.equals(other.name);
	}

	public boolean isParam()
	{
		return name.startsWith(":");
	}

	public String getParamName()
	{
		return name.substring(1);
	}

	public String getName()
	{
		return name;
	}

	public boolean isHttp()
	{
		String http_name = name.toLowerCase();
		return http_name.startsWith("http://") || http_name.startsWith("https://");
	}
}
