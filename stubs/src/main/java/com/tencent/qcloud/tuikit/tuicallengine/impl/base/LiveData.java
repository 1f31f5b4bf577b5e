/*
 * Stand-in for Tencent TUICallEngine's LiveData (com.tencent.liteav.tuikit:tuicallengine), not
 * served here: a value whose observers are told each new value (one equal to the old is not told),
 * on the setting thread.
 */
package com.tencent.qcloud.tuikit.tuicallengine.impl.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveData<T> {
    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();
    private volatile T value;

    public LiveData() {
    }

    public LiveData(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (java.util.Objects.equals(this.value, value)) {
            return;
        }
        this.value = value;
        for (Observer<T> observer : observers) {
            observer.onChanged(value);
        }
    }

    public void observe(Observer<T> observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Observer<T> observer) {
        observers.remove(observer);
    }

    public void removeAll() {
        observers.clear();
    }
}
