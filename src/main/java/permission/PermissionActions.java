package permission;

/** Callbacks of a PermissionRequester without data. */
public interface PermissionActions {

    /** Run when the user comes back from the app's settings page. */
    interface Action {
        void onAction();
    }
}
