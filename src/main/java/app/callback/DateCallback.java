/*
 * Callback interface that hands a single Date value to its receiver.
 */
package app.callback;

import java.util.Date;

/**
 * 时间回调
 *
 */
public interface DateCallback {
    void onDate(Date date);
}
