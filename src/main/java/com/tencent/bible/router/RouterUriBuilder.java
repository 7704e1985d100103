/*
 * Wraps Uri.Builder to assemble router uris fluently. The constructor sets the scheme, and the
 * other methods set the authority, path and query parameters before build. Each value is added as
 * its toString, and the generic return type lets a subclass keep chaining with its own methods.
 */
package com.tencent.bible.router;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.bible.utils.log.Logger;

/**
 * Router使用的Uri构造器
 *
 */
public class RouterUriBuilder
{

	private boolean hasAuthority;

	private Uri.Builder builder;

	/**
	 * 构造一个路由Uri构造器
	 *
	 * @param uriPath 参数为路由请求的scheme
	 */
	public RouterUriBuilder(String uriPath)
	{
		builder = new Uri.Builder();
		builder.scheme(uriPath);
	}

	/**
	 * A null or empty authority is ignored, which leaves the uri without one.
	 */
	public RouterUriBuilder withAuthority(String authority)
	{
		if (!TextUtils.isEmpty(authority))
		{
			hasAuthority = true;
			builder.authority(authority);
		}
		return this;
	}

	/**
	 * 往Uri后构造String参数
	 */
	public RouterUriBuilder withParam(String key, String value)
	{
		return appendParam(key, value);
	}

	/**
	 * Sets the uri's path: the route's name when the uri has no authority. Returns this builder
	 * as the caller's builder type.
	 */
	@SuppressWarnings("unchecked")
	public <B extends RouterUriBuilder> B path(String path)
	{
		builder.path(path);
		return (B) this;
	}

	public <B extends RouterUriBuilder> B setPath(String path)
	{
		return path(path);
	}

	public <B extends RouterUriBuilder> B withPath(String path)
	{
		return path(path);
	}

	public <B extends RouterUriBuilder> B setPage(String path)
	{
		return path(path);
	}

	public <B extends RouterUriBuilder> B putParam(String key, Object value)
	{
		return appendParam(key, value);
	}

	public <B extends RouterUriBuilder> B putString(String key, String value)
	{
		return appendParam(key, value);
	}

	public <B extends RouterUriBuilder> B putInt(String key, int value)
	{
		return appendParam(key, value);
	}

	@SuppressWarnings("unchecked")
	public <B extends RouterUriBuilder> B appendParam(String key, Object value)
	{
		// A null value adds nothing and is only logged. Other values go through toString, so true
		// becomes "true" and 5 becomes "5".
		if (value == null)
		{
			Logger.logFormat("RouterUriBuilder", "parms:%s is empty ,just ignore.", key);
		}
		else
		{
			builder.appendQueryParameter(key, value.toString());
		}
		return (B) this;
	}

	/**
	 * 往Uri构造boolean类型的参数
	 */
	public RouterUriBuilder withParam(String key, boolean value)
	{
		return appendParam(key, value);
	}

	/**
	 * 往Uri构造int类型的参数
	 */
	public RouterUriBuilder withParam(String key, int value)
	{
		return appendParam(key, value);
	}

	/**
	 * 往Uri构造long类型的参数
	 */
	public RouterUriBuilder withParam(String key, long value)
	{
		return appendParam(key, value);
	}

	/**
	 * 构造一个Uri
	 */
	public Uri build()
	{
		// Each call builds from the current state, so the builder can still be changed and built
		// again.
		return builder.build();
	}

}
