package app.baseview;

/**
 * Marker for the views that a BasePresenter2 attaches to.
 */
public interface BaseView2 {
}
