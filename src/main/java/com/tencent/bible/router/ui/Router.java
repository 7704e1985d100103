package com.tencent.bible.router.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tencent.bible.router.RouteMatcher;
import com.tencent.bible.utils.log.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens the app's screens by uri. A route is named by the uri's authority, or by its path when
 * it has none ("scheme://webview?url=..." and "scheme:webview" both name "webview"); the route's
 * matcher may map the name to another (aliases) and types the query parameters that go to the
 * screen as extras (ints, longs, booleans, else Strings). A Bundle given beside the uri is added
 * to the extras.
 */
public final class Router {
    private static final String TAG = "Router";

    private static final class Route {
        final Class<?> target;
        final boolean fragment;
        final RouteMatcher matcher;

        Route(Class<?> target, boolean fragment, RouteMatcher matcher) {
            this.target = target;
            this.fragment = fragment;
            this.matcher = matcher;
        }
    }

    private static final Map<String, Route> routes = new ConcurrentHashMap<>();

    /** Starts a route's Activity; replaceable, e.g. to open screens some other way. */
    private static volatile ActivityLauncher launcher = new ActivityLauncher() {
        @Override
        public void launch(Context context, Class cls, RouteRequest request) {
            Intent intent = new Intent(context, cls);
            if (request.getBundle() != null) {
                intent.putExtras(request.getBundle());
            }
            intent.setData(request.getUri());
            if (request.getRequestCode() >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, request.getRequestCode());
                return;
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    };

    private Router() {
    }

    public static void setActivityLauncher(ActivityLauncher activityLauncher) {
        if (activityLauncher != null) {
            launcher = activityLauncher;
        }
    }

    public static void registerActivity(String name, Class<?> cls, RouteMatcher matcher) {
        routes.put(name, new Route(cls, false, matcher != null ? matcher : new RouteMatcher()));
    }

    public static void registerFragment(String name, Class<?> cls, RouteMatcher matcher) {
        routes.put(name, new Route(cls, true, matcher != null ? matcher : new RouteMatcher()));
    }

    /** The route's name in the uri: its authority, else its path without slashes. */
    static String routeName(Uri uri) {
        if (uri == null) {
            return null;
        }
        String name = uri.getAuthority();
        if (TextUtils.isEmpty(name)) {
            name = uri.isOpaque() ? uri.getSchemeSpecificPart() : uri.getPath();
            if (name != null) {
                int q = name.indexOf('?');
                name = (q >= 0 ? name.substring(0, q) : name).replaceAll("^/+|/+$", "");
            }
        }
        return name;
    }

    private static Route find(Uri uri) {
        String name = routeName(uri);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Route route = routes.get(name);
        if (route != null) {
            String real = route.matcher.resolveAlias(name);
            if (!name.equals(real) && routes.containsKey(real)) {
                route = routes.get(real);
            }
        }
        return route;
    }

    /** The uri's typed query parameters, then the given extras. */
    private static Bundle extras(Route route, Uri uri, Bundle extras) {
        Bundle out = new Bundle();
        route.matcher.putExtras(uri, out);
        if (extras != null) {
            out.putAll(extras);
        }
        return out;
    }

    // ---- resolving ----

    /** The Activity or Fragment class of the uri's route, or null. */
    public static Class<?> resolve(Uri uri) {
        Route route = find(uri);
        return route == null ? null : route.target;
    }

    public static Class<?> resolveActivityClass(Uri uri) {
        Route route = find(uri);
        return route == null || route.fragment ? null : route.target;
    }

    public static Class<?> getActivityClass(Uri uri) {
        return resolveActivityClass(uri);
    }

    public static Class<?> resolveFragmentClass(Uri uri) {
        Route route = find(uri);
        return route == null || !route.fragment ? null : route.target;
    }

    public static Class<?> findFragmentClass(Uri uri) {
        return resolveFragmentClass(uri);
    }

    // ---- fragments ----

    /** A new Fragment of the uri's route with the uri's parameters and the extras as arguments; null for no Fragment route. */
    @SuppressWarnings("unchecked")
    public static <T> T openFragment(Uri uri, Bundle extras) {
        Route route = find(uri);
        if (route == null || !route.fragment) {
            Logger.w(TAG, "no fragment route for " + uri);
            return null;
        }
        try {
            Object fragment = route.target.newInstance();
            Bundle args = extras(route, uri, extras);
            if (fragment instanceof Fragment) {
                ((Fragment) fragment).setArguments(args);
            } else if (fragment instanceof android.app.Fragment) {
                ((android.app.Fragment) fragment).setArguments(args);
            }
            return (T) fragment;
        } catch (ReflectiveOperationException e) {
            Logger.e(TAG, "can't make " + route.target.getName(), e);
            return null;
        }
    }

    public static <T> T createFragment(Uri uri) {
        return openFragment(uri, null);
    }

    public static <T> T getFragment(Uri uri) {
        return openFragment(uri, null);
    }

    // ---- activities ----

    /**
     * Starts the Activity of the uri's route; false when no Activity route has that name or the
     * request's callback intercepted it.
     */
    private static boolean start(Context context, Uri uri, Bundle extras, int requestCode) {
        RouteRequest request = new RouteRequest.Builder(context).setUri(uri).setRequestCode(requestCode).build();
        Route route = find(uri);
        if (route == null || route.fragment) {
            Logger.w(TAG, "no activity route for " + uri);
            return false;
        }
        request.addExtras(extras(route, uri, extras));
        RouteCallback callback = request.getCallback();
        if (callback != null && callback.shouldIntercept(context, uri)) {
            return false;
        }
        try {
            if (callback != null) {
                callback.onNavigate(context, request);
            }
            launcher.launch(context, route.target, request);
            if (callback != null) {
                callback.onSuccess(context, uri);
            }
            return true;
        } catch (RuntimeException e) {
            Logger.e(TAG, "can't open " + uri, e);
            if (callback != null) {
                callback.onError(context, uri, e);
            }
            return false;
        }
    }

    public static boolean open(Context context, Uri uri) {
        return start(context, uri, null, -1);
    }

    public static boolean open(Context context, Uri uri, Bundle extras) {
        return start(context, uri, extras, -1);
    }

    /** Starts the route's Activity for a result when the context is an Activity, else just starts it. */
    public static boolean startForResult(Context context, Uri uri, int requestCode) {
        return start(context, uri, null, requestCode);
    }

    public static boolean openForResult(Context context, Uri uri, int requestCode) {
        return start(context, uri, null, requestCode);
    }

    /** As {@link #startForResult}, the result going to the fragment when one is given. */
    public static boolean openForResult(Activity activity, Fragment fragment, Uri uri, Bundle extras, int requestCode) {
        if (fragment == null) {
            return start(activity, uri, extras, requestCode);
        }
        Route route = find(uri);
        if (route == null || route.fragment) {
            Logger.w(TAG, "no activity route for " + uri);
            return false;
        }
        Intent intent = new Intent(activity, route.target);
        intent.putExtras(extras(route, uri, extras));
        intent.setData(uri);
        fragment.startActivityForResult(intent, requestCode);
        return true;
    }
}
