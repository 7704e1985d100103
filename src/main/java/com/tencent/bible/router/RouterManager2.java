/*
 * Client side of a Binder router shared by the app's processes. Once start binds RouterService,
 * the connection callback stores the remote RouterManager, registers routerCallback under this
 * process's name, and registers every uri in pendingUris. Calls forwarded from other processes
 * then arrive in routerCallback and run locally through MethodRouter. invoke sends a call to the
 * service and decodes its Bundle result, while registration work runs on a single background
 * thread. After a disconnect, a broadcast receiver rebinds and re-registers once the service
 * announces it was created again.
 */
package com.tencent.bible.router;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.bible.router.method.MethodRouter;
import com.tencent.bible.router.method.ResultCallback;
import com.tencent.bible.utils.PackageUtils;
import com.tencent.bible.utils.log.Logger;
import com.tencent.bible.utils.thread.ThreadPool;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 内部跨进程通信的路由器，IPC通信使用Binder实现。
 *
 */
public class RouterManager2
{
	/**
	 * Double-checked singleton; volatile makes the constructed object visible to threads that skip
	 * the lock.
	 */
	private static volatile RouterManager2 instance;
	private static Context appContext;

	private volatile ServiceConnection connection;

	private ThreadPool executor;
	/**
	 * Runs in this process when the service forwards a call. Both the method's return value and
	 * any later asynchronous result are encoded with RouterBundleCodec before they cross back.
	 */
	private static RouterMethodRemoteInvokeListener routerCallback = new RouterMethodRemoteInvokeListener.Stub()
	{
		@Override
		public Bundle invoke(Uri uri, Bundle parms, final AsyncInvokeMethodCallback callback,
							 FallbackCallback fallback) throws RemoteException
		{
			ResultCallback resultCallback = null;
			if (callback != null)
			{
				resultCallback = new ResultCallback()
				{
					@Override
					public void onResult(Object result)
					{
						try
						{
							callback.onResult(RouterBundleCodec.writeResult(result));
						}
						catch (RemoteException e)
						{
							Log.e("RouterManager", e.getMessage(), e);
						}
					}
				};
			}

			Object result = MethodRouter.invokeInternal(uri, parms, null, resultCallback, fallback, true);
			return RouterBundleCodec.writeResult(result);
		}
	};
	/**
	 * Guards assignment of service and wakes threads waiting in getService once a connection
	 * arrives.
	 */
	private final Object lock = new Object();

	private RouterManager2(Context context)
	{
		appContext = context.getApplicationContext();
		RouterContext.context = appContext;
		executor = new ThreadPool("router-thread", 1, 1);
	}

	/**
	 * Only the first caller's context is used; contexts passed on later calls are ignored.
	 */
	public static RouterManager2 getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (RouterManager2.class)
			{
				if (instance == null)
				{
					instance = new RouterManager2(context);
				}
			}
		}
		return instance;
	}

	public void initMethods()
	{
		RouterMethodRegistry.registerAll(appContext);
	}

	private volatile boolean connected;
	private volatile boolean started;

	/**
	 * Must be called before invoke or any registration can reach the service, since getService
	 * returns null until started is true.
	 */
	public void start()
	{
		started = true;
		bindService();
	}

	private volatile boolean receiverRegistered;

	/**
	 * Checked against receiverRegistered so that a later disconnect does not add a second
	 * receiver. On the broadcast it rebinds and resends the pending uris, but only when no
	 * connection is up.
	 */
	private void registerReceiver2(android.content.Context context)
	{
		if (!receiverRegistered)
		{
			receiverRegistered = true;
			context.getApplicationContext().registerReceiver(new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					Log.i("RouterManager", "Receive RouterService Created broadcast.");
					if (!connected)
					{
						bindService();
						// A copy is passed so the background task works on a snapshot while
						// pendingUris may keep growing.
						registerMethodRouters(new ArrayList<Uri>(pendingUris));
					}
				}
			}, new IntentFilter("__bible_router_service_created__"));
		}
	}

	private void bindService()
	{
		// One ServiceConnection is created and then reused, so every later bind goes through the
		// same callbacks.
		if (connection == null)
		{
			synchronized (RouterManager2.class)
			{
				if (connection == null)
				{
					connection = new ServiceConnection()
					{
						@Override
						public void onServiceConnected(ComponentName name, IBinder binder)
						{
							Log.i("RouterManager", "router service connected.");
							connected = true;
							synchronized (lock)
							{
								// service is written under lock, and notifyAll releases threads
								// blocked in getService's wait loop.
								service = RouterManager.Stub.asInterface(binder);
								lock.notifyAll();
							}
							// The listener is registered synchronously, before the uri
							// registration is queued, so routes mapped to this process find a
							// handler.
							registerCallback();
							registerMethodRouters(new ArrayList<Uri>(pendingUris));
						}

						@Override
						public void onServiceDisconnected(ComponentName name)
						{
							Log.i("RouterManager", "router service disconnected.");
							connected = false;
							registerReceiver2(appContext);
						}
					};
				}
			}
		}

		Intent intent = new Intent(appContext, RouterService.class);
		// Limits the bind to this app's own package.
		intent.setPackage(appContext.getPackageName());
		appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Registers a {@code helper://} uri of this process with the router service.
	 */
	public static void registerHelper(String authority)
	{
		try
		{
			Uri uri = Uri.parse("helper://".concat(authority));
			// Added before the remote call so that every later reconnect registers it again; any
			// exception, including a failed parse, is swallowed.
			pendingUris.add(uri);
			getInstance(appContext).registerMethodRouter(uri);
		}
		catch (Exception ignore)
		{

		}
	}

	/**
	 * Every uri this process has registered; the whole list is sent again after each connect.
	 */
	private static Vector<Uri> pendingUris = new Vector<>();

	private RouterManager service;

	/**
	 * Off the main thread, blocks until the service is bound or about 3 s pass. Returns null when the service is
	 * unavailable, the call fails, or the remote result could not be encoded.
	 */
	public <T> T invoke(Uri uri, Bundle parms, final com.tencent.bible.router.method.ResultCallback<T> callback,
						FallbackCallback fallback)
	{
		T result = null;
		RouterManager service = getService();
		if (service != null)
		{
			try
			{
				// The caller's callback is wrapped in a Binder stub so the service can deliver a
				// later result, which is decoded and cast to T.
				AsyncInvokeMethodCallback resultCallback = null;
				if (callback != null)
				{
					resultCallback = new AsyncInvokeMethodCallback.Stub()
					{
						@Override
						public void onResult(Bundle result) throws RemoteException
						{
							callback.onResult((T) (RouterBundleCodec.readResult(result)));
						}
					};
				}
				Bundle resultBundle = service.invokeRoute(uri, parms, resultCallback, fallback);
				result = RouterBundleCodec.readResult(resultBundle);
			}
			catch (RemoteException e)
			{
				Log.e("RouterManager", e.getMessage(), e);
			}
		}
		else
		{
			Logger.e("RouterManager", "invokeRouterMethod [uri:" + uri +
				"] failed as cannot getService.");
		}
		return result;
	}

	/**
	 * Runs on the single router thread, where getService may block while it waits for the
	 * connection. A missing service is only logged, and the uris wait for the next connect.
	 */
	private void registerMethodRouters(final ArrayList<Uri> uris)
	{
		executor.submit(new ThreadPool.PoolTask<Object>()
		{

			@Override
			public Object run(ThreadPool.PoolTaskContext context)
			{
				RouterManager service = getService();
				if (service != null)
				{
					try
					{
						service.registerUris(PackageUtils.getProcessName(appContext), uris);
					}
					catch (RemoteException e)
					{
						Log.e("RouterManager", e.getMessage(), e);
					}
				}
				else
				{
					Log.i("RouterManager", "registeMethodRouters :" + String.valueOf(uris) + "failed.");
				}
				return null;
			}
		});
	}

	private void registerMethodRouter(final Uri uri)
	{
		executor.submit(new ThreadPool.PoolTask<Object>()
		{
			@Override
			public Object run(ThreadPool.PoolTaskContext context)
			{
				RouterManager service = getService();
				if (service != null)
				{
					try
					{
						service.registerUri(PackageUtils.getProcessName(appContext), uri);
					}
					catch (RemoteException e)
					{
						Log.e("RouterManager", e.getMessage(), e);
					}
				}
				else
				{
					Log.i("RouterManager", "registeMethodRouter :" + String.valueOf(
						uri) + ",failed.");
				}
				return null;
			}
		});
	}

	private void registerCallback()
	{
		RouterManager service = getService();
		if (service != null)
		{
			try
			{
				service.registerListener(PackageUtils.getProcessName(appContext), routerCallback);
			}
			catch (RemoteException e)
			{
				Log.e("RouterManager", e.getMessage(), e);
			}
		}
	}

	/**
	 * Returns null until start is called. If the binder is dead but a service was set before, it
	 * rebinds. Then, off the main thread only, it waits on lock in 200 ms slices, up to 15 of
	 * them. On the main thread it never waits and may return a null or dead service.
	 */
	private RouterManager getService()
	{
		if (!started)
		{
			Logger.e("RouterManager", "Has not start router service ,return null.");
		}
		else
		{
			if (!isServiceAlive())
			{
				if (service != null)
				{
					bindService();
				}
				int count = 0;
				// Wait up to 15 times 200ms for the service connection.
				while (!isServiceAlive() && Looper.myLooper() != Looper.getMainLooper())
				{
					count++;
					if (count > 15)
					{
						break;
					}
					try
					{
						synchronized (lock)
						{
							try
							{
								lock.wait(200);
							}
							catch (InterruptedException ignore)
							{

							}
						}
					}
					catch (Exception e)
					{
						Log.e("RouterManager", "startService(Reason.Restart) exception  :" +
							e.getMessage());
						break;
					}
				}
			}
			return service;
		}
		return null;
	}

	private boolean isServiceAlive()
	{
		return service != null && service.asBinder().isBinderAlive() && service.asBinder().pingBinder();
	}
}
