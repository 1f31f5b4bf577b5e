package com.telrolia.ecloudinspectbase.bean.state

/** Whether the device has a usable network, as util.NetworkMonitor reports it. */
enum class NetworkState {
    AVAILABLE, UNAVAILABLE
}
