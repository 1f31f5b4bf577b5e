/*
 * Presenter that turns inspect-task data from the model into a form the home view can show.
 * getInspectHomeTaskList builds one title and one BottomSheetViewActionAdapter per task entry,
 * then hands both to the view as one InspectTaskListWrapper. The other overrides pass straight
 * through to the model. One model lives in the companion object, so every presenter instance
 * shares it. View calls are null-safe, so results are dropped when no view is attached.
 */
package com.telrolia.patrolcore.homepage.presenter

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.VisibleRegion
import com.telrolia.patrolcore.data.wrapper.BottomSheetViewActionAdapterData
import com.telrolia.patrolcore.data.wrapper.InspectTaskListWrapper
import com.telrolia.patrolcore.homepage.adapter.BottomSheetViewActionAdapter
import com.telrolia.patrolcore.homepage.contract.InspectTaskHomeContract
import com.telrolia.patrolcore.homepage.model.InspectTaskHomeModel
import com.telrolia.patrolcore.service.LocationService
import kotlinx.coroutines.CoroutineScope

class InspectTaskHomePresenter(view: InspectTaskHomeContract.IInpectTaskHomeView) :
    InspectTaskHomeContract.AbsInspectTaskHomePresenter(view) {
    override fun getModel(): InspectTaskHomeContract.IInspectTaskHomeModel {
        // Returns the companion-level instance rather than creating a new model for each
        // presenter.
        return InspectTaskHomePresenter.model
    }

    companion object {
        val model = InspectTaskHomeModel()
    }

    override fun getDefaultLatLng(): LatLng? {
        return model.getDefaultLatLng()
    }

    override suspend fun getInspectHomeTaskList() {
        val inspectTaskHomePageTaskListBean = model.getInspectHomeTaskList()
        // A null list and an empty list are both reported as failure, and no wrapper is sent to
        // the view.
        if (inspectTaskHomePageTaskListBean == null || inspectTaskHomePageTaskListBean.isEmpty()) {
            getView()?.getHomePageTaskListFailed()
            return
        }
        val titles = arrayListOf<String>()
        val adapters = arrayListOf<BottomSheetViewActionAdapter>()
        // Titles and adapters are appended in the same order, so titles[i] labels adapters[i]; for
        // example, entries with 3 and 0 menus give 2 titles and 2 adapters, the second adapter
        // being empty.
        inspectTaskHomePageTaskListBean.forEach { inspectTaskHomePageTaskBean ->
            titles.add(inspectTaskHomePageTaskBean.title)
            val datas = arrayListOf<BottomSheetViewActionAdapterData>()
            inspectTaskHomePageTaskBean.menus.forEach {
                datas.add(
                    BottomSheetViewActionAdapterData(
                        it.id,
                        it.name,
                        inspectTaskHomePageTaskBean.tabId
                    )
                )
            }
            adapters.add(BottomSheetViewActionAdapter(datas))
        }
        val inspectTaskListWrapperData = InspectTaskListWrapper(titles, adapters)
        getView()?.getHomePageTaskListSuccess(inspectTaskListWrapperData)
    }

    override fun isMapPointInScreen(visibleRegion: VisibleRegion, latLng: LatLng): Boolean {
        return model.isMapPointInScreen(visibleRegion, latLng)
    }

    override suspend fun startLocation(
        coroutineScope: CoroutineScope,
        locationPointListener: LocationService.LocationPointListener
    ) {
        // Suspends until the model's startLocation returns, passing the caller's scope and
        // listener unchanged.
        model.startLocation(coroutineScope, locationPointListener)
    }
}
