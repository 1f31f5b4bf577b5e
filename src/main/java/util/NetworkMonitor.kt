/*
 * Keeps one lazily created monitor that seeds a LiveData with whether a default network exists,
 * then updates it from the default-network callback, which stays registered. Observers read it
 * through networkState.
 */
package util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common2.AppContext
import com.telrolia.ecloudinspectbase.bean.state.NetworkState

/** Follows the device's default network and reports whether one is available. */
class NetworkMonitor private constructor() {

    private val state = MutableLiveData<NetworkState>()

    init {
        val manager = AppContext.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // postValue is used because init and the callbacks may run off the main thread, so even
        // the first value reaches observers asynchronously.
        state.postValue(if (manager.activeNetwork != null) NetworkState.AVAILABLE else NetworkState.UNAVAILABLE)
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = state.postValue(NetworkState.AVAILABLE)
            override fun onLost(network: Network) = state.postValue(NetworkState.UNAVAILABLE)
        })
    }

    fun networkState(): LiveData<NetworkState> = state

    companion object {
        val instance: NetworkMonitor by lazy { NetworkMonitor() }
    }
}
