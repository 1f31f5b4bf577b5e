/*
 * Turns location results into map coordinates; convert gives the same result as toLatLng.
 */
package location

import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng

/** Map coordinates of location results. */
object LocationConverter {
    /**
     * A null location yields 0.0, 0.0 rather than an error.
     */
    fun toLatLng(location: AMapLocation?): LatLng =
        LatLng(location?.latitude ?: 0.0, location?.longitude ?: 0.0)

    fun convert(location: AMapLocation?): LatLng = toLatLng(location)
}
