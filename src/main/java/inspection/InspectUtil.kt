package inspection

/** The running patrol of a module, as its module bridge sees it. */
interface InspectUtil {
    /** Whether a patrol is running (timing and locating) now. */
    fun isRunning(): Boolean

    /** The id of the running patrol; empty when none. */
    fun getCurrentInspectId(): String
}
