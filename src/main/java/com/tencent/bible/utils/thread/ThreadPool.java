/*
 * Each PoolTask is wrapped in a Job that the executor queues directly. The priority queue can then
 * order jobs by Priority and then by submission order, and the Job's FutureTask is handed back as
 * the Future. The static helpers create the default pool and the main-looper Handler on first use
 * and pass Runnables through wrap. Delayed background work first waits on the main Handler and is
 * then submitted.
 */
package com.tencent.bible.utils.thread;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Background and main-thread execution. The static methods run a Runnable on the shared
 * background pool or on the main thread (at once or after a delay); an instance is a named pool
 * that runs {@link PoolTask}s, higher {@link Priority} first.
 */
public class ThreadPool {
    /**
     * Declaration order matters: compareTo uses ordinals, so HIGH (2) runs before NORMAL (1) and
     * LOW (0).
     */
    public enum Priority {
        LOW, NORMAL, HIGH
    }

    /** What a running task can ask about its run. */
    public interface PoolTaskContext {
        /**
         * True once the Future returned by submit is cancelled; a running task must poll this
         * itself to stop early.
         */
        boolean isCancelled();
    }

    public interface PoolTask<T> {
        T run(PoolTaskContext context);
    }

    private static volatile ThreadPool defaultPool;
    private static volatile Handler mainHandler;
    /**
     * Shared by every pool; gives each Job a unique, increasing number, so equal priorities run in
     * submission order.
     */
    private static final AtomicLong sequence = new AtomicLong();

    private final ThreadPoolExecutor executor;

    public ThreadPool(String name, int coreSize, int maxSize) {
        final String threadName = name;
        final AtomicInteger count = new AtomicInteger();
        // Core and maximum are both the larger size; with an unbounded queue the pool never grows
        // past its core threads, and later jobs wait in priority order.
        executor = new ThreadPoolExecutor(Math.max(coreSize, maxSize), Math.max(coreSize, maxSize), 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Threads are named name-1, name-2 and so on, and are daemons so they don't keep
                // the process from exiting.
                Thread t = new Thread(r, threadName + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        // Even core threads end after 30 s idle; new ones are made for the next job.
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPool getInstance() {
        if (defaultPool == null) {
            synchronized (ThreadPool.class) {
                if (defaultPool == null) {
                    // Twice the processor count, clamped to 2..8: 1 core gives 2, 4 cores give 8,
                    // and 6 cores give 12, cut to 8.
                    int n = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() * 2, 8));
                    defaultPool = new ThreadPool("bible-pool", n, n);
                }
            }
        }
        return defaultPool;
    }

    private static Handler mainHandler() {
        if (mainHandler == null) {
            synchronized (ThreadPool.class) {
                if (mainHandler == null) {
                    // Bound to the main looper, so posts from any thread run on the main thread.
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    private static final class Job<T> implements Runnable, Comparable<Job<?>>, PoolTaskContext {
        final PoolTask<T> task;
        final Priority priority;
        final long seq = sequence.incrementAndGet();
        final java.util.concurrent.FutureTask<T> future;

        Job(PoolTask<T> task, Priority priority) {
            this.task = task;
            this.priority = priority == null ? Priority.NORMAL : priority;
            // The FutureTask keeps the task's result or exception for the returned Future and
            // skips the task if it was cancelled before starting.
            this.future = new java.util.concurrent.FutureTask<T>(new Callable<T>() {
                @Override
                public T call() {
                    return Job.this.task.run(Job.this);
                }
            });
        }

        @Override
        public void run() {
            future.run();
        }

        @Override
        public boolean isCancelled() {
            return future.isCancelled();
        }

        @Override
        public int compareTo(Job<?> o) {
            // The reversed ordinal difference puts higher priority first: this HIGH against other
            // LOW gives 0 - 2 = -2.
            if (priority != o.priority) {
                return o.priority.ordinal() - priority.ordinal();
            }
            return Long.compare(seq, o.seq);
        }
    }

    public <T> Future<T> submit(PoolTask<T> task) {
        return submit(task, Priority.NORMAL);
    }

    public <T> Future<T> submit(PoolTask<T> task, Priority priority) {
        Job<T> job = new Job<>(task, priority);
        // execute, not executor.submit: submit would wrap the Job in a FutureTask that isn't
        // Comparable, which the priority queue could not order.
        executor.execute(job);
        return job.future;
    }

    public <T> Future<T> execute(PoolTask<T> task, Priority priority) {
        return submit(task, priority);
    }

    /**
     * A throw inside the task lands in the Future, which the static helpers drop, so this log line
     * is the only trace of the failure; rethrowing still marks the Future as failed.
     */
    private static PoolTask<Object> wrap(final Runnable r) {
        return new PoolTask<Object>() {
            @Override
            public Object run(PoolTaskContext context) {
                try {
                    r.run();
                } catch (Throwable t) {
                    Log.e("ThreadPool", "background task threw", t);
                    throw t;
                }
                return null;
            }
        };
    }

    // ---- background ----

    public static void execute(Runnable r) {
        // The Future is discarded, so work started this way can't be cancelled or awaited.
        getInstance().submit(wrap(r), Priority.NORMAL);
    }

    public static void execute(Runnable r, Priority priority) {
        getInstance().submit(wrap(r), priority);
    }

    /**
     * This and the following Runnable helpers up to executeDelayed forward to execute, with NORMAL
     * unless a priority is given.
     */
    public static void executeWithPriority(Runnable r, Priority priority) {
        execute(r, priority);
    }

    public static void a(Runnable r, Priority priority) {
        execute(r, priority);
    }

    public static void submit(Runnable r) {
        execute(r);
    }

    public static void runInBackground(Runnable r) {
        execute(r);
    }

    public static void runOnBackground(Runnable r) {
        execute(r);
    }

    public static void runOnNonUIThread(Runnable r) {
        execute(r);
    }

    public static void runOnNonUIThread(Runnable r, Priority priority) {
        execute(r, priority);
    }

    public static void executeBackground(Runnable r) {
        execute(r);
    }

    public static void executeAsync(Runnable r) {
        execute(r);
    }

    public static void a(Runnable r) {
        execute(r);
    }

    public static void d(Runnable r) {
        execute(r);
    }

    /** Runs r on the background pool after delay ms. */
    public static void executeDelayed(final Runnable r, long delay) {
        // The wait runs on the main Handler; then the task joins the queue at NORMAL priority, so
        // a busy main thread can push the start later.
        mainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(r);
            }
        }, delay);
    }

    public static void a(Runnable r, long delay) {
        executeDelayed(r, delay);
    }

    // ---- main thread ----

    /** Runs r at once when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable r) {
        // On the main thread r runs before this returns; elsewhere it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler().post(r);
        }
    }

    public static void runOnUIThread(Runnable r) {
        runOnUiThread(r);
    }

    public static void runOnMainThread(Runnable r) {
        runOnUiThread(r);
    }

    public static void runUITask(Runnable r) {
        runOnUiThread(r);
    }

    public static void runOnUiThread(Runnable r, long delay) {
        // The delayed variants always post, even when called on the main thread.
        mainHandler().postDelayed(r, delay);
    }

    public static void runOnUiThreadDelayed(Runnable r, long delay) {
        mainHandler().postDelayed(r, delay);
    }

    public static void runUITask(Runnable r, long delay) {
        mainHandler().postDelayed(r, delay);
    }

    public static void runDelayed(Runnable r, long delay) {
        mainHandler().postDelayed(r, delay);
    }

    /** Posts r to the main thread: it runs after the current message, also when called there. */
    public static void post(Runnable r) {
        mainHandler().post(r);
    }

    public static void postDelayed(Runnable r, long delay) {
        mainHandler().postDelayed(r, delay);
    }

    public static void b(Runnable r) {
        post(r);
    }

    public static void b(Runnable r, long delay) {
        postDelayed(r, delay);
    }
}
