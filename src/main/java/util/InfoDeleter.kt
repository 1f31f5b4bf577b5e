package util

import entity.InspectInfo

/** Deletes what the server keeps about a patrol. */
abstract class InfoDeleter {
    /** true when the server deleted it. */
    abstract suspend fun deleteInfo(inspect: InspectInfo): Boolean
}
