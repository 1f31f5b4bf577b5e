package location

import androidx.lifecycle.MutableLiveData
import com.amap.api.location.AMapLocation

/**
 * The latest GPS fix of the running app, as the location service hands it on: every result goes
 * to [locationLiveData]; successful fixes also become [lastLocation].
 */
object LocationCache {
    val instance: LocationCache get() = this

    val locationLiveData = MutableLiveData<AMapLocationWrapper>()

    @Volatile
    private var last: AMapLocation? = null

    /** The latest successful fix as the location service handed it on; null until there is one. */
    val lastLocation: AMapLocationWrapper?
        @JvmName("lastLocation") get() = lastPoint

    /** The latest successful fix; null until there is one. */
    fun getLastLocation(): AMapLocation? = last

    fun liveData(): MutableLiveData<AMapLocationWrapper> = locationLiveData

    @Volatile
    private var lastPoint: AMapLocationWrapper? = null

    /** The latest successful fix as the location service handed it on; null until there is one. */
    fun getLocationPoint(): AMapLocationWrapper? = lastPoint

    fun cachedLocation(): AMapLocationWrapper? = lastPoint

    /** Called with each location result. May be called from any thread. */
    fun update(wrapper: AMapLocationWrapper) {
        if (wrapper.isValid) {
            last = wrapper.location
            lastPoint = wrapper
        }
        locationLiveData.postValue(wrapper)
    }
}
