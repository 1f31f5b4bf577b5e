package constants;

/**
 * Keys of the river patrol's preferences (TorneZoPrefs).
 */
public class AppSpKeys {
    /**
     * Id of the reach last chosen to start a patrol; the reach list marks it.
     */
    public static final String LAST_RIVER_ID = "last_river_id";
    public static final String SELECTED_REACH = LAST_RIVER_ID;
    /**
     * Type (tab) of the reach last chosen; the reach list opens on that tab.
     */
    public static final String LAST_RIVER_TYPE = "last_river_type";
    public static final String SELECTED_TAB = LAST_RIVER_TYPE;
    /**
     * The actors (next steps) of an issue report, kept for when the server cannot be reached.
     */
    public static final String ISSUE_ACTORS = "issue_actors";
}
