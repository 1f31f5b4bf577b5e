/*
 * A LiveData that counts every setValue in a version number, with observer wrappers that forward a
 * value only when that version is ahead of their own lastVersion. The resumed-only wrapper goes
 * further: while its owner is below RESUMED it holds the latest value back, then replays it on a
 * lifecycle change once the owner is resumed. It removes itself when the owner is destroyed. Both
 * wrappers read the version owned by the enclosing LiveData, which is why they are inner classes.
 */
package com.telrolia.ecloudinspectbase.livedata;

import logger.LogFacade;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class ECloudLiveData<T> extends LiveData<T> {

    /**
     * Starts at 0 and only grows, through setValue; postValue is not overridden here, so only
     * values that reach setValue advance it.
     */
    private final AtomicInteger version = new AtomicInteger(0);

    @Override
    public void setValue(T value) {
        // Each value moves the version on, so a wrapper whose lastVersion is older receives it.
        version.incrementAndGet();
        super.setValue(value);
    }

    /**
     * Equality and hash follow only the wrapped observer, so two wrappers of this exact class
     * around one observer count as the same. lastVersion is never changed here, so once the
     * version passes it, every later value is forwarded.
     */
    public class ObserverWrapper implements Observer<T> {
        public Observer<? super T> observer;
        public int lastVersion;

        @Override
        public void onChanged(T t) {
            // Example: lastVersion 2 and version 2 drops the value; one more setValue makes
            // version 3, and from then on values pass.
            if (version.get() > lastVersion) {
                this.observer.onChanged(t);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ObserverWrapper that = (ObserverWrapper) o;
            return Objects.equals(observer, that.observer);
        }

        @Override
        public int hashCode() {
            return Objects.hash(observer);
        }
    }

    /**
     * Needs owner and observer set by the caller. If owner is null, no state is read, and it
     * behaves like the plain wrapper.
     */
    public class AtLeastResumedObserverWrapper extends ObserverWrapper implements LifecycleEventObserver {
        public LifecycleOwner owner;
        public T pendingValue;

        @Override
        public void onChanged(T t) {
            Lifecycle.State currentState = null;
            if (this.owner != null) {
                currentState = this.owner.getLifecycle().getCurrentState();
            }

            // Below RESUMED (for example STARTED or CREATED) the value is stored, not delivered. A
            // newer value overwrites an older one, so only the latest is replayed.
            if (currentState != null && currentState.compareTo(Lifecycle.State.RESUMED) < 0) {//小于resumed
                if (version.get() > lastVersion) {
                    this.pendingValue = t;
                }
                return;
            }

            if (version.get() > lastVersion) {
                this.observer.onChanged(t);
            }
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            // 状态一直切换的问题
            Lifecycle.State prevState = null;
            Lifecycle.State currentState = source.getLifecycle().getCurrentState();
            LogFacade.debugObject("状态变化:" + currentState);
            if (currentState == Lifecycle.State.DESTROYED) {
                // removeObserver belongs to the enclosing LiveData, so a destroyed owner drops
                // this wrapper and nothing further is delivered.
                removeObserver(this);
                return;

            }
            // considerNotify runs the observer, which may move the lifecycle. State is re-read
            // after each pass, and the loop stops only when two reads agree.
            while (prevState != currentState) {
                considerNotify(currentState);
                prevState = currentState;
                currentState = source.getLifecycle().getCurrentState();
            }
        }

        /**
         * 自定义数据分发方法
         */
        public final void considerNotify(Lifecycle.State currentState) {
            // A pending value of null means nothing is waiting, so a null value held while paused
            // is not replayed later.
            if (this.pendingValue == null) {
                return;
            }
            if (currentState.compareTo(Lifecycle.State.RESUMED) < 0) {//小于resumed
                return;
            }

            // pendingValue is cleared only after delivery, so a value held back while the version
            // check fails stays pending for a later state change.
            if (version.get() > lastVersion) {//待处理的
                this.observer.onChanged(this.pendingValue);
                this.pendingValue = null;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ObserverWrapper that = (ObserverWrapper) o;
            return Objects.equals(observer, that.observer);
        }

        @Override
        public int hashCode() {
            return Objects.hash(observer);
        }
    }
}
