package app.schedule;

import android.os.Handler;
import android.os.Looper;

import app.rx.hooks.SchedulerHooks;

import io.reactivex.A_2;

import java.util.concurrent.Callable;

public final class MainScheduler {

    /**
     * Because mainThread is read inside the Callable, it is not touched while MainScheduler itself
     * initializes.
     */
    public static final A_2 lazyMain = SchedulerHooks.createScheduler(new Callable<A_2>() {
        @Override public A_2 call() throws Exception {
            return MainThreadHolder.mainThread;
        }
    });
    public static A_2 main() {
        return SchedulerHooks.wrapScheduler(lazyMain);
    }

    /**
     * The Handler is built only when mainThread is first read, since Java initializes this nested
     * class on first use.
     */
    public static final class MainThreadHolder {
        /**
         * Messages posted through this Handler run on the Android main thread.
         */
        public static final A_2 mainThread = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }

}
