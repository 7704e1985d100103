package com.tencent.wegame.common.async;

import android.app.Activity;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.ActivityUtil;

/**
 * Runs a job on the background pool and hands its result to a callback on the main thread. With
 * an Activity, the result is dropped when the Activity is finishing or gone by then.
 */
public final class AsyncLoader {
    private AsyncLoader() {
    }

    /** A job that makes a result. */
    public abstract static class BackgroundTask<R> {
        public abstract R run();
    }

    /** A job without input, under its other name. */
    public abstract static class AsyncTask2<R> extends BackgroundTask<R> {
    }

    /** A job that makes a result from its input. */
    public abstract static class AsyncTransform<P, R> extends BackgroundTask<R> {
        private final P param;

        public AsyncTransform(P param) {
            this.param = param;
        }

        public abstract R transform(P param);

        @Override
        public R run() {
            return transform(param);
        }
    }

    /** Gets the result on the main thread. */
    public abstract static class AsyncTaskCallback<R> {
        public abstract void run(R result);
    }

    public static <R> void execute(final Activity activity, final BackgroundTask<R> task, final AsyncTaskCallback<R> callback) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final R result = task.run();
                if (callback == null) {
                    return;
                }
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity == null || !ActivityUtil.isInvalid(activity)) {
                            callback.run(result);
                        }
                    }
                });
            }
        });
    }

    public static <R> void execute(BackgroundTask<R> task, AsyncTaskCallback<R> callback) {
        execute(null, task, callback);
    }

    public static <R> void load(Activity activity, BackgroundTask<R> task, AsyncTaskCallback<R> callback) {
        execute(activity, task, callback);
    }

    public static <R> void asyncLoad(BackgroundTask<R> task, AsyncTaskCallback<R> callback) {
        execute(null, task, callback);
    }
}
