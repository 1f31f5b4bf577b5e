/*
 * Single-method callback for objects that must free resources when torn down.
 */
package app.base;

public interface Destroyable {
    void onDestroy();
}
