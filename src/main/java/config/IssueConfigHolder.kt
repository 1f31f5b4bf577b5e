package config

import com.telrolia.ecloudinspectbase.bean.common.IssueConfig
import inspection.InspectConfigUtil

/**
 * The report forms of the clock-in patrol that the server gave for the current org: the clock-in
 * form (a clock-in at a checkpoint is a report of its type) and the quick photo report form
 * ("随手拍").
 */
object IssueConfigHolder : InspectConfigUtil {
    val instance: IssueConfigHolder get() = this

    /**
     * The code of the org's patrol forms: the home screen's extra "configCode", by which its page
     * loads the forms; handed on to the patrol screen.
     */
    @Volatile
    var configCode: String = ""

    @Volatile
    private var clockInConfig: IssueConfig? = null

    @Volatile
    private var snapshotConfig: IssueConfig? = null

    fun update(clockIn: IssueConfig?, snapshot: IssueConfig?) {
        clockInConfig = clockIn
        snapshotConfig = snapshot
    }

    /** The id of the big patrol home page: its route. */
    fun getHomePageId(): String = "/lwq/mainPage"

    /** The clock-in form, null until the forms are loaded. */
    fun currentConfig(): IssueConfig? = clockInConfig

    /** The quick photo report form, null until the forms are loaded. */
    fun photoConfig(): IssueConfig? = snapshotConfig
}
