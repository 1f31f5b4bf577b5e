/*
 * Stand-in for Tencent TUICallEngine's Observer (com.tencent.liteav.tuikit:tuicallengine), not
 * served here: told each new value of a LiveData it observes.
 */
package com.tencent.qcloud.tuikit.tuicallengine.impl.base;

public interface Observer<T> {
    void onChanged(T value);
}
