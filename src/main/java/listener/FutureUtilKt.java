package listener;

/**
 * Callbacks of module_tornezo's PatrolBottomLayout: the long-press button's start, release before
 * the ring completes and completion, and the short-click button.
 */
public interface FutureUtilKt {
    void onLongPressStart();

    void onLongPressRelease();

    void onLongPressComplete();

    void onShortClick();
}
