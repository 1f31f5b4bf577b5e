/*
 * Provides the main-looper scheduler, passed through SchedulerHooks, that IssuePresenter2 uses to
 * return to the main thread.
 */
package app.schedule;

import android.os.Handler;
import android.os.Looper;

import app.rx.hooks.SchedulerHooks;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.Callable;

public final class MainScheduler {

    public static final Scheduler lazyMain = SchedulerHooks.createScheduler(new Callable<Scheduler>() {
        @Override public Scheduler call() throws Exception {
            return MainThreadHolder.mainThread;
        }
    });
    public static Scheduler main() {
        return SchedulerHooks.wrapScheduler(lazyMain);
    }

    /**
     * mainThread is built from the main Looper only when this holder class is first read, which
     * happens inside the callable given to createScheduler.
     */
    public static final class MainThreadHolder {
        public static final Scheduler mainThread = AndroidSchedulers.from(Looper.getMainLooper());
    }

}
