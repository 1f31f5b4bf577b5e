package refresh

/** Refreshes the patrol status that a home page shows, once the patrol screen closes. */
interface InspectStatusRefresher {
    fun refresh(key: String)
}
