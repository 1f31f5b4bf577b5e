package util

/** Where a patrol module sends what its heartbeat uploads. */
abstract class ConfigBase {
    /** The address that takes a patrol's track points. */
    abstract fun trajectoryUrl(): String
}
