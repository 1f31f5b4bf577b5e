package config

import app.common2.AppContext
import com.telrolia.ecloudinspectbase.base.inspect.InspectController
import com.amap.api.location.AMapLocation
import location.AMapLocationWrapper
import location.LocationCache
import inspection.InspectUtil
import util.LocationClientHelper

/** The clock-in patrol's running state: which patrol is bound, and who wants GPS fixes. */
object ClockInConfig : InspectUtil {
    val inspectManager = InspectManager()

    val instance: ClockInConfig get() = this

    /** A patrol runs while its screen times it (InspectController). */
    override fun isRunning(): Boolean = InspectController.isTiming

    override fun getCurrentInspectId(): String = InspectController.inspectId.orEmpty()

    /** The type of the clock-in form; empty while the org gives none (no clock-in then). */
    val configValue: String get() = IssueConfigHolder.currentConfig()?.type.orEmpty()

    class InspectManager {
        /** The patrol bound as the running one; empty when none. */
        @Volatile
        var inspectId: String = ""
            private set

        private val owners = HashSet<String>()
        private var client: LocationClientHelper? = null

        fun bindInspect(inspectId: String) {
            this.inspectId = inspectId
        }

        fun clearCurrentInspect() {
            inspectId = ""
        }

        /**
         * [owner] wants fixes ([on]) or no longer does; the location client runs while any owner
         * wants fixes and hands each result to LocationCache. [keepAlive] asks for background mode.
         */
        @Synchronized
        fun switchLocationService(keepAlive: Boolean, on: Boolean, owner: String) {
            if (on) owners.add(owner) else owners.remove(owner)
            if (owners.isNotEmpty() && client == null) {
                client = LocationClientHelper().also {
                    it.start(AppContext.getApplication(), { location: AMapLocation? ->
                        LocationCache.update(
                            AMapLocationWrapper(location, location != null && location.errorCode == 0, location?.errorInfo ?: "")
                        )
                    }, null)
                }
            } else if (owners.isEmpty()) {
                client?.stop()
                client = null
            }
        }
    }
}
