/*
 * Reads the home screen's data for the inspection map. The default coordinates come from the
 * config object, the task list is fetched on the IO dispatcher through the retrofit helper using
 * the stored phone number, and starting location is passed on to LocationUtil. isMapPointInScreen
 * checks whether a point lies strictly inside the map's visible corners.
 */
package com.telrolia.patrolcore.homepage.model

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.VisibleRegion
import com.telrolia.patrolcore.data.api.response.InspectHomePageTaskListResponseData
import com.telrolia.patrolcore.extension.retrofit
import com.telrolia.patrolcore.homepage.contract.InspectTaskHomeContract
import com.telrolia.patrolcore.service.LocationService
import com.telrolia.patrolcore.util.ApiUtil
import com.telrolia.patrolcore.util.InspectECloudUtil
import com.telrolia.patrolcore.util.LocationUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InspectTaskHomeModel : InspectTaskHomeContract.IInspectTaskHomeModel {
    override fun getDefaultLatLng(): LatLng? {
        // optDouble falls back to 0.0, so missing keys give (0.0, 0.0); lat and lng are null only
        // when getConfig() returns null.
        val lat = InspectECloudUtil.getConfig()?.optDouble("map_lat", 0.0)
        val lng = InspectECloudUtil.getConfig()?.optDouble("map_lng", 0.0)
        var latLng: LatLng? = null
        if (lat != null && lng != null) {
            latLng = LatLng(lat, lng)
        }
        return latLng
    }

    override suspend fun getInspectHomeTaskList(): MutableList<InspectHomePageTaskListResponseData> =
        withContext(Dispatchers.IO) {
            val dataList = mutableListOf<InspectHomePageTaskListResponseData>()
            // With no stored phone, an empty list is returned and no request is made.
            val phone = InspectECloudUtil.getPhone() ?: return@withContext dataList
            retrofit(
                {
                    ApiUtil.eCloudApiManager.getInspectHomePageTask(
                        mobile = phone
                    )
                },
                {
                    // The list is cleared before the response is added, so it holds only this
                    // response's items.
                    onSuccess = {
                        dataList.clear()
                        dataList.addAll(it)
                    }
                    // Failure only prints the stack trace, so the caller gets an empty list and
                    // cannot tell a failure from an empty result.
                    onFailure = { exception, _, _ ->
                        run {
                            exception?.printStackTrace()
                        }
                    }
                }
            )
            return@withContext dataList
        }

    /**
     * Uses farLeft as the top-left corner and nearRight as the bottom-right corner. With farLeft
     * (31.3, 121.4) and nearRight (31.1, 121.6), the point (31.2, 121.5) is inside, while a point
     * on any edge is outside because every comparison is strict.
     */
    override fun isMapPointInScreen(visibleRegion: VisibleRegion, latLng: LatLng): Boolean {
        return latLng.latitude > visibleRegion.nearRight.latitude && latLng.latitude < visibleRegion.farLeft.latitude &&
                latLng.longitude > visibleRegion.farLeft.longitude && latLng.longitude < visibleRegion.nearRight.longitude
    }

    override suspend fun startLocation(
        coroutineScope: CoroutineScope,
        locationPointListener: LocationService.LocationPointListener
    ) {
        // Delegates straight to LocationUtil; location points reach the listener in the given
        // coroutineScope.
        LocationUtil.startLocationService(
            null,
            coroutineScope,
            locationPointListener
        )
    }
}
