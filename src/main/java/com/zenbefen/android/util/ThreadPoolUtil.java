/*
 * Shared executors are created on first use and created again when found shut down. Callers keep
 * the handle they get back and pass it to the matching releaseThreadPool overload: the Future for
 * a delayed task, the service for a repeating one.
 */
package com.zenbefen.android.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Background work: one cached pool for one-off tasks, one scheduled pool for delayed tasks, and
 * a scheduler of its own for every repeating task so that releasing it stops only that task.
 * All times are in milliseconds.
 */
public class ThreadPoolUtil {

    private static ExecutorService cachedThreadPool;
    private static ScheduledExecutorService scheduledThreadPool;

    private static synchronized ExecutorService getCachedThreadPool() {
        // A pool that has been shut down is replaced, so later tasks are not rejected.
        if (cachedThreadPool == null || cachedThreadPool.isShutdown()) {
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        return cachedThreadPool;
    }

    private static synchronized ScheduledExecutorService getScheduledThreadPool() {
        if (scheduledThreadPool == null || scheduledThreadPool.isShutdown()) {
            // Four core threads serve every delayed task, so at most four of them run at the same
            // time.
            scheduledThreadPool = Executors.newScheduledThreadPool(4);
        }
        return scheduledThreadPool;
    }

    public static void executeCachedThread(Runnable task) {
        getCachedThreadPool().execute(task);
    }

    /**
     * Runs task once after delay ms; the Future can cancel it through releaseThreadPool.
     */
    public static Future<String> executeScheduledThread(final Runnable task, int delay) {
        // Wrapping the Runnable in a Callable gives a Future<String>, which always completes with
        // null.
        return getScheduledThreadPool().schedule(new Callable<String>() {
            @Override
            public String call() {
                task.run();
                return null;
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs task every period ms, the first time after one period.
     */
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable task, long period) {
        // Passing the period twice makes the first run wait one period; e.g. period 1000 runs at 1
        // s, 2 s, 3 s and so on.
        return executeScheduleAtFixedRate(task, period, period);
    }

    /**
     * Runs task every period ms, the first time after initialDelay ms.
     */
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable task, long initialDelay, long period) {
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        // With one thread, a run that takes longer than the period delays the next run instead of
        // overlapping it; an exception thrown by task stops all later runs.
        service.scheduleAtFixedRate(task, initialDelay, period, TimeUnit.MILLISECONDS);
        return service;
    }

    /**
     * Stops a repeating task and its scheduler.
     */
    public static void releaseThreadPool(ScheduledExecutorService service) {
        if (service != null && !service.isShutdown()) {
            // shutdownNow also interrupts a run in progress, and the service can't be used again
            // afterwards.
            service.shutdownNow();
        }
    }

    /**
     * Cancels a delayed task that has not run yet (or interrupts it while it runs).
     */
    public static void releaseThreadPool(Future<?> future) {
        if (future != null && !future.isDone()) {
            // cancel(true) interrupts the task if it has already started.
            future.cancel(true);
        }
    }
}
