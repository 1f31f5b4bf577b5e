/*
 * Static hook points that let a Scheduler be replaced when it is created or wrapped.
 * createScheduler passes the Callable to onCallableHook, or calls the Callable directly when no
 * hook is set. wrapScheduler runs an existing Scheduler through onSchedulerHook, or returns it
 * unchanged. Each call reads a volatile hook field once into a local, so a hook swapped by another
 * thread is either used in full or not at all. Any throwable from a callable or a hook is rethrown
 * through Exceptions.propagate.
 */
package app.rx.hooks;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.functions.Function;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

/**
 * Holds the Scheduler-related hooks and applies them.
 */
public final class SchedulerHooks {

    /**
     * A null value means no hook; the Callable is then called directly.
     */
    public static volatile Function<Callable<Scheduler>, Scheduler> onCallableHook;

    public static volatile Function<Scheduler, Scheduler> onSchedulerHook;

    /**
     * Calls the underlying scheduler and makes sure a non-null Scheduler instance is
     * returned or it crashes with a NullPointerException.
     *
     * @param scheduler the scheduler callable instance
     * @return the Scheduler instance returned
     */
    public static Scheduler callScheduler(Callable<Scheduler> scheduler) {
        try {
            Scheduler result = scheduler.call();
            if (result == null) {
                // The NullPointerException is thrown inside the try, so it also passes through
                // propagate, which rethrows unchecked exceptions as they are and wraps checked
                // ones.
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return result;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    public static Scheduler createScheduler(Callable<Scheduler> defaultScheduler) {
        if (defaultScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The local copy makes the null check and the call see the same hook.
        Function<Callable<Scheduler>, Scheduler> f = onCallableHook;
        if (f == null) {
            return callScheduler(defaultScheduler);
        }
        return applyCallableHook(f, defaultScheduler);
    }

    public static Scheduler wrapScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Scheduler, Scheduler> c = onSchedulerHook;
        if (c == null) {
            // With no hook set, the very same instance is returned.
            return scheduler;
        }
        return applyHook(c, scheduler);
    }

    public static Scheduler applyCallableHook(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> map) {
        // A hook may ignore the Callable; a null result is rejected here rather than passed on.
        Scheduler result = applyHook(f, map);
        if (result == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return result;
    }


    public static <T, R> R applyHook(Function<T, R> f, T unit) {
        try {
            return f.apply(unit);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }
}
