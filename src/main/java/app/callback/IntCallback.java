/*
 * Callback interface that hands a single int value to its receiver.
 */
package app.callback;

/**
 * 整数回调
 *
 */
public interface IntCallback {
    void onValue(int value);
}
