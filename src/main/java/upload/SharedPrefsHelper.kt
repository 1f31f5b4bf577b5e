package upload

/** The patrol's reports that the server has not got yet, sent again by the heartbeat. */
abstract class SharedPrefsHelper {
    abstract fun hasPendingIssues(): Boolean

    /** Sends the pending reports of the patrol [taskId]. */
    abstract suspend fun uploadIssues(taskId: String)
}
