/*
 * Defines the presenter, model and view roles for the inspection-task home screen. The presenter's
 * abstract methods match the model's one for one. The model returns the raw task list, the default
 * map point, a point-in-view check, and starts location updates inside a caller-supplied scope.
 * The view receives either a wrapped task list or a bare failure signal.
 */
package com.telrolia.patrolcore.homepage.contract

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.VisibleRegion
import com.telrolia.patrolcore.base.BaseModel
import com.telrolia.patrolcore.base.BasePresenter
import com.telrolia.patrolcore.base.BaseView
import com.telrolia.patrolcore.data.api.response.InspectHomePageTaskListResponseData
import com.telrolia.patrolcore.data.wrapper.InspectTaskListWrapper
import com.telrolia.patrolcore.service.LocationService

import kotlinx.coroutines.CoroutineScope

/**
 * description:首页
 */
interface InspectTaskHomeContract {
    /**
     * The presenter is built from the view, and BasePresenter is typed to this view and model
     * pair.
     */
    abstract class AbsInspectTaskHomePresenter(view: IInpectTaskHomeView) :
        BasePresenter<IInpectTaskHomeView, IInspectTaskHomeModel>(view) {
        /**
         * This returns Unit, unlike the model method, so results have to reach the view through
         * getHomePageTaskListSuccess or getHomePageTaskListFailed.
         */
        abstract suspend fun getInspectHomeTaskList()
        abstract fun getDefaultLatLng(): LatLng?
        abstract fun isMapPointInScreen(visibleRegion: VisibleRegion, latLng: LatLng): Boolean
        abstract suspend fun startLocation(
            coroutineScope: CoroutineScope,
            locationPointListener: LocationService.LocationPointListener
        )
    }

    interface IInspectTaskHomeModel : BaseModel {
        suspend fun getInspectHomeTaskList(): MutableList<InspectHomePageTaskListResponseData>
        fun getDefaultLatLng(): LatLng?
        fun isMapPointInScreen(visibleRegion: VisibleRegion, latLng: LatLng): Boolean
        suspend fun startLocation(
            coroutineScope: CoroutineScope,
            locationPointListener: LocationService.LocationPointListener
        )
    }

    /**
     * The success callback takes an InspectTaskListWrapper rather than the model's response list.
     */
    interface IInpectTaskHomeView : BaseView {
        fun getHomePageTaskListSuccess(taskWrapper: InspectTaskListWrapper)
        fun getHomePageTaskListFailed()
    }
}
