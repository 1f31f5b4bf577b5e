package app.inspect2

import util.ConfigBase
import util.ServerConfig

/** The clock-in patrol's upload addresses. */
object InspectConfig : ConfigBase() {
    override fun trajectoryUrl(): String = ServerConfig.baseUrl() + "/api/v1/river/inspect/trajectory"
}
