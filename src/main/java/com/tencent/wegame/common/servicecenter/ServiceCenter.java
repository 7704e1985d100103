package com.tencent.wegame.common.servicecenter;

import android.content.Context;

import com.tencent.common.log.TLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Services by name, so that modules call each other without knowing each other's classes: a
 * call runs the {@link ServiceMethod} of that name of the registered handler and returns what it
 * returns.
 */
public class ServiceCenter implements ServiceRegistry {
    private static final ServiceCenter instance = new ServiceCenter();
    private final Map<String, ServiceHandler> handlers = new ConcurrentHashMap<>();

    public static ServiceCenter getInstance() {
        return instance;
    }

    public void register(Context context, ServiceProvider provider) {
        provider.registerServices(context, this);
    }

    @Override
    public void registerService(String name, ServiceHandler handler) {
        handlers.put(name, handler);
    }

    public Object callService(String name, Map<String, Object> params) {
        return callService(name, params, null);
    }

    /** The service's result; null when no handler serves the name or it has no method for it. */
    public Object callService(String name, Map<String, Object> params, ServiceCallback callback) {
        ServiceHandler handler = handlers.get(name);
        if (handler == null) {
            TLog.w("ServiceCenter", "no service " + name);
            return null;
        }
        for (Method m : handler.getClass().getMethods()) {
            ServiceMethod sm = m.getAnnotation(ServiceMethod.class);
            if (sm != null && sm.name().equals(name)) {
                try {
                    return m.invoke(handler, params, callback);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    throw new IllegalStateException(cause);
                }
            }
        }
        TLog.w("ServiceCenter", handler.getClass().getName() + " has no method for " + name);
        return null;
    }
}
