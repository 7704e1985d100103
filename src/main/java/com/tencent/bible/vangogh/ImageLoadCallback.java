/*
 * Lets a callback implement any one of several names for each load event (start, success,
 * progress, failure) and still receive the event under every other name of that event. Each
 * default method passes its event's name group to Aliases.call. That call finds, once per callback
 * class and group, the override the class has for any of those names, caches it in a shared map
 * and invokes it by reflection. onCleared has no aliases and does nothing by default.
 */
package com.tencent.bible.vangogh;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Told how an image load goes. Each event has several names that callers implement: a call under
 * any of an event's names reaches the method that the callback overrides for that event (the one
 * of its most derived class), and does nothing when it overrides none.
 */
public interface ImageLoadCallback<ResourceType> {
    /**
     * Like each default below, this forwards to the callback's own override for its group, so
     * overriding any one start name is enough for a call under another start name to reach it.
     */
    default void onStart(String url) {
        Aliases.call(this, Aliases.START, url, null);
    }

    default void onLoadStarted(String url) {
        Aliases.call(this, Aliases.START, url, null);
    }

    default void onLoadStart(String url) {
        Aliases.call(this, Aliases.START, url, null);
    }

    default void onLoadingStarted(String url) {
        Aliases.call(this, Aliases.START, url, null);
    }

    /**
     * The success lookup asks for (String, Object): a class that overrides with a concrete type,
     * say Bitmap, gets a bridge method with that erased signature, and the bridge is what matches.
     */
    default void onResult(String url, ResourceType resource) {
        Aliases.call(this, Aliases.SUCCESS, url, resource);
    }

    default void onResourceReady(String url, ResourceType resource) {
        Aliases.call(this, Aliases.SUCCESS, url, resource);
    }

    default void onLoadSuccess(String url, ResourceType resource) {
        Aliases.call(this, Aliases.SUCCESS, url, resource);
    }

    default void onLoadSucceed(String url, ResourceType resource) {
        Aliases.call(this, Aliases.SUCCESS, url, resource);
    }

    default void onLoadSucceeded(String url, ResourceType resource) {
        Aliases.call(this, Aliases.SUCCESS, url, resource);
    }

    default void onLoaded(String url, ResourceType resource) {
        Aliases.call(this, Aliases.SUCCESS, url, resource);
    }

    default void onLoadingComplete(String url, ResourceType resource) {
        Aliases.call(this, Aliases.SUCCESS, url, resource);
    }

    default void onSuccess(String url, ResourceType resource) {
        Aliases.call(this, Aliases.SUCCESS, url, resource);
    }

    default void onLoadComplete(String url, ResourceType resource) {
        Aliases.call(this, Aliases.SUCCESS, url, resource);
    }

    default void onProgress(String url, float progress) {
        Aliases.call(this, Aliases.PROGRESS, url, progress);
    }

    default void onLoadProgress(String url, float progress) {
        Aliases.call(this, Aliases.PROGRESS, url, progress);
    }

    default void onLoadingProgress(String url, float progress) {
        Aliases.call(this, Aliases.PROGRESS, url, progress);
    }

    default void onLoadFailed(String url, Exception e) {
        Aliases.call(this, Aliases.FAILURE, url, e);
    }

    default void onFailed(String url, Exception e) {
        Aliases.call(this, Aliases.FAILURE, url, e);
    }

    default void onFailure(String url, Exception e) {
        Aliases.call(this, Aliases.FAILURE, url, e);
    }

    default void onFail(String url, Exception e) {
        Aliases.call(this, Aliases.FAILURE, url, e);
    }

    default void onLoadFail(String url, Exception e) {
        Aliases.call(this, Aliases.FAILURE, url, e);
    }

    /** The target let go of the image (e.g. its view was reused). */
    default void onCleared(String url) {
    }

    /** Finds, per callback class and event, the overridden method that gets the event. */
    final class Aliases {
        /**
         * The arrays are compared by identity in call, so callers must pass these fields
         * themselves, and the first name of each keys the cache.
         */
        static final String[] START = {"onStart", "onLoadStarted", "onLoadStart", "onLoadingStarted"};
        static final String[] SUCCESS = {"onResult", "onResourceReady", "onLoadSuccess", "onLoadSucceed",
                "onLoadSucceeded", "onLoaded", "onLoadingComplete", "onSuccess", "onLoadComplete"};
        static final String[] PROGRESS = {"onProgress", "onLoadProgress", "onLoadingProgress"};
        static final String[] FAILURE = {"onLoadFailed", "onFailed", "onFailure", "onFail", "onLoadFail"};
        /**
         * Cached for a class and group that has no override, since a ConcurrentHashMap rejects
         * null values; it is only compared by identity and never invoked.
         */
        private static final Method NONE;
        /**
         * Shared by all threads and keyed by class name plus the group's first name, e.g.
         * "MyCallback#onResult".
         */
        private static final Map<String, Method> found = new ConcurrentHashMap<>();

        static {
            try {
                NONE = Object.class.getMethod("hashCode");
            } catch (NoSuchMethodException e) {
                throw new AssertionError(e);
            }
        }

        private Aliases() {
        }

        /**
         * Counts the classes from c up to and including Object, so Object gives 1 and a direct
         * subclass of it gives 2; a larger value means a more derived class.
         */
        private static int depth(Class<?> c) {
            int d = 0;
            for (; c != null; c = c.getSuperclass()) {
                d++;
            }
            return d;
        }

        static void call(Object callback, String[] names, String url, Object value) {
            Class<?> cls = callback.getClass();
            String key = cls.getName() + '#' + names[0];
            Method m = found.get(key);
            if (m == null) {
                m = NONE;
                // Parameter lists per group: (String) for start, (String, float) for progress,
                // (String, Exception) for failure and (String, Object) for success.
                Class<?>[] params = names == START ? new Class<?>[]{String.class}
                        : new Class<?>[]{String.class, names == PROGRESS ? float.class : names == FAILURE ? Exception.class : Object.class};
                for (String name : names) {
                    try {
                        Method candidate = cls.getMethod(name, params);
                        // A method declared in an interface is a default such as the ones above,
                        // not a class's override, so it is passed over.
                        if (candidate.getDeclaringClass().isInterface()) {
                            continue;
                        }
                        // Keeps the override from the most derived class, and on a tie the name
                        // listed first wins; e.g. A overrides onResult and its subclass B
                        // overrides onLoaded: depth(B) = 3 beats depth(A) = 2, so B.onLoaded gets
                        // every success event.
                        if (m == NONE || depth(candidate.getDeclaringClass()) > depth(m.getDeclaringClass())) {
                            m = candidate;
                        }
                    } catch (NoSuchMethodException ignored) {
                        // not overridden under this name
                    }
                }
                // Lets a public method be invoked even when its class is not accessible from here,
                // such as an anonymous or private nested callback.
                if (m != NONE) {
                    m.setAccessible(true);
                }
                found.put(key, m);
            }
            if (m == NONE) {
                return;
            }
            try {
                if (names == START) {
                    m.invoke(callback, url);
                } else {
                    m.invoke(callback, url, value);
                }
            } catch (java.lang.reflect.InvocationTargetException e) {
                // The override's own exception is rethrown, with unchecked ones left as they are
                // and checked ones wrapped, so the caller never sees the reflective wrapper.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
