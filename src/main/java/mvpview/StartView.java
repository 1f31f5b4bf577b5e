package mvpview;

/**
 * The view of the inspection patrol's screens (start, cache, permission settings) that their
 * presenters attach to.
 */
public interface StartView extends app.baseview.BaseView2 {
}
