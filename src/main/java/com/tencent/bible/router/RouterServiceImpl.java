/*
 * Service-side table of the router. registerUri and registerUris map a uri path to a process name,
 * registerListener maps a process name to that process's callback, and invokeRoute follows both
 * maps to forward a call. Each map has its own lock, held only for the lookup or update and not
 * during the forwarded call.
 */
package com.tencent.bible.router;

import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.bible.utils.log.Logger;

import java.util.HashMap;
import java.util.List;

public class RouterServiceImpl extends RouterManager.Stub
{

	private HashMap<String, RouterMethodRemoteInvokeListener> handlers;
	private HashMap<String, String> pathToRoute;

	public RouterServiceImpl()
	{
		handlers = new HashMap<>();
		pathToRoute = new HashMap<>();
	}

	@Override
	public Bundle invokeRoute(Uri uri, Bundle parms, AsyncInvokeMethodCallback callback, FallbackCallback fallback)
		throws RemoteException
	{
		String method;
		synchronized (pathToRoute)
		{
			method = pathToRoute.get(uri.getPath());
		}
		if (!TextUtils.isEmpty(method))
		{
			RouterMethodRemoteInvokeListener listener;
			synchronized (handlers)
			{
				listener = handlers.get(method);
			}
			if (listener != null)
			{
				return listener.invoke(uri, parms, callback, fallback);
			}
		}
		// Reached when no process or listener is found. Errors from the fallback are logged, and
		// null is returned.
		if (fallback != null)
		{
			try
			{
				fallback.onFallback(uri, parms);
			}
			catch (Exception e)
			{
				Logger.logThrowable("RouterManagerServer", e.getMessage(), e);
			}
		}
		return null;
	}

	@Override
	public void registerUri(String processName, Uri uri) throws RemoteException
	{
		synchronized (pathToRoute)
		{
			pathToRoute.put(uri.getPath(), processName);
		}
	}

	@Override
	public void registerUris(String processName, List<Uri> uris) throws RemoteException
	{
		if (uris != null)
		{
			synchronized (pathToRoute)
			{
				for (Uri uri : uris)
				{
					pathToRoute.put(uri.getPath(), processName);
				}
			}
		}
	}

	@Override
	public void registerListener(String processName, RouterMethodRemoteInvokeListener listener) throws RemoteException
	{
		synchronized (handlers)
		{
			handlers.put(processName, listener);
		}
	}

}
