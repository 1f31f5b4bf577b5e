package status;

/** The kinds of status report that an ECloudStatus hears. */
public enum StatusCode {
    /** The main screen's lifecycle; the message is the step (onCreate, onResume, onPause, onDestroy). */
    MAIN_ACTIVITY_STATE(0);

    public final int code;

    StatusCode(int code) {
        this.code = code;
    }
}
