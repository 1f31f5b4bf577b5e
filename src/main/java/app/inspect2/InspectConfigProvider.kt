/*
 * Returns the InspectConfig singleton as this provider's configuration.
 */
package app.inspect2

import util.ConfigBase
import util.ConfigProviderBase

object InspectConfigProvider : ConfigProviderBase() {
    override fun config(): ConfigBase {
        return InspectConfig
    }



}
