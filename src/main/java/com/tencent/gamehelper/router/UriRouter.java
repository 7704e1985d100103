/*
 * Routes JSON commands that carry a "type" int and a "uri" string to Activity classes or handlers
 * held in static maps. When the uri is non-empty, its query is stripped and the rest is matched
 * first against the Activity classes and then against handlers keyed by that string. If both fail,
 * or if the uri is empty, the int type picks a handler. Listeners are told of each parsed command
 * after dispatch, whether or not anything matched. The maps and the list are plain static
 * collections with no locking.
 */
package com.tencent.gamehelper.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UriRouter
{
    private static final String TAG = UriRouter.class
            .getSimpleName();
    /**
     * Keys are Objects, so one map can hold both Integer type keys and String uri keys;
     * registerHandler only adds Integer keys.
     */
    private static Map<Object, RouteHandler> handlers = new HashMap<Object, RouteHandler>();
    /**
     * Maps a query-free uri string to the Activity started for it.
     */
    private static Map<String, Class<? extends Activity>> activityClasses = new HashMap<String, Class<? extends Activity>>();
    private static List<RouteListener> listeners = new ArrayList<RouteListener>();
    
    public static void open(Context context, String json)
    {
        openWithData(context, json, null);
    }
    
    public static void openWithData(Context context, String json, Object data)
    {
        JSONObject jsonObject = null;
        // Text that is not valid JSON leaves jsonObject null, and then nothing happens at all, not
        // even listener notification.
        try
        {
            jsonObject = new JSONObject(json);
        }
        catch (JSONException e)
        {
        }
        openJsonWithData(context, jsonObject, data);
    }
    
    public static void openJson(Context context, JSONObject jsonObject)
    {
        openJsonWithData(context, jsonObject, null);
    }
    
    public static void openJsonWithData(Context context, JSONObject jsonObject, Object data)
    {
        if (jsonObject != null)
        {
            // optInt gives 0 and optString gives "" when a key is missing, so a command without a
            // uri falls through to the handler for its type, or for type 0 when type is also
            // missing.
            int type = jsonObject.optInt("type");
            String uri = jsonObject.optString("uri");
            dispatch(context, type, uri, jsonObject, data);
            // Runs after dispatch, whatever dispatch returned.
            notifyListeners(type, uri, jsonObject);
        }
    }
    
    public static void registerHandler(int type, RouteHandler handler)
    {
        // The first handler registered for a type is kept, and later ones for that type are
        // ignored rather than replacing it.
        if (!handlers.containsKey(Integer.valueOf(type)))
        {
            handlers.put(Integer.valueOf(type), handler);
        }
    }
    
    public static void registerHandlers(int[] ints, RouteHandler handler)
    {
        for (int i: ints)
        {
            registerHandler(i, handler);
        }
    }
    
    public static void addListener(RouteListener listener)
    {
        // A listener equal to one already in the list is not added again.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }
    
    private static void notifyListeners(int type, String uri, JSONObject jsonObject)
    {
        for (RouteListener listener : listeners)
        {
            listener.onRoute(type, uri, jsonObject);
        }
    }
    
    private static boolean dispatch(Context context, int type, String uri, JSONObject jsonObject, Object data)
    {
        if (!TextUtils.isEmpty(uri))
        {
            Map<String, String> params = new HashMap<String, String>();
            Uri u = Uri.parse(uri);
            if (u.isHierarchical())
            {
                Uri.Builder builder = new Uri.Builder();
                builder.scheme(u.getScheme()).authority(u.getAuthority()).path(u.getPath());
                uri = builder.build().toString();
                params = parseQuery(u.getQuery());
            }
            if (startActivityForUri(context, uri, params))
            {
                return true;
            }
            if (dispatchToHandler(context, uri, jsonObject, data))
            {
                return true;
            }
        }
        // Reached when the uri is empty or matched nothing; type is boxed to Integer here so it
        // equals the keys registerHandler stored.
        return dispatchToHandler(context, type, jsonObject, data);
    }
    
    private static boolean startActivityForUri(Context context, String uri, Map<String, String> params)
    {
        for (String key : activityClasses.keySet())
        {
            // Matches on exact string equality with the query-free uri.
            if (key.equals(uri))
            {
                Class<?> clazz = activityClasses.get(key);
                Intent intent = new Intent(context, clazz);
                if (params != null && params.size() > 0)
                {
                    for (String paramsKey : params.keySet())
                    {
                        // Each parameter becomes a String extra, so id=5 arrives as "5", not as an
                        // int.
                        intent.putExtra(paramsKey, params.get(paramsKey));
                    }
                }
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * Scans linearly for an equal key: a String key matches only String entries and an Integer key
     * only Integer entries.
     */
    private static boolean dispatchToHandler(Context context, Object key, JSONObject jsonObject, Object data)
    {
        for (Object type : handlers.keySet())
        {
            if (type.equals(key))
            {
                handlers.get(key).handle(context, jsonObject, data);
                return true;
            }
        }
        return false;
    }
    
    private static Map<String, String> parseQuery(String query)
    {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(query))
        {
            // For example, "a=1&&b=&c=2=3" gives a=1 and c=2: the empty part is skipped, "b="
            // splits to one element and is dropped, and text after a second '=' is lost. A
            // repeated key keeps its last value.
            String[] parts = query.split("&");
            for (String part : parts)
            {
                if (!TextUtils.isEmpty(part))
                {
                    String[] data = part.split("=");
                    if (data.length > 1)
                    {
                        String key = data[0];
                        String value = data[1];
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                        {
                            params.put(key, value);
                        }
                    }
                }
            }
        }
        return params;
    }
}
