/*
 * Shows a map with a position marker and a draggable bottom panel of inspection tasks, and opens
 * an inspection for the task the user picked. After inflation, initDataAfterInflate binds the
 * views, enlarges and scrolls the root by the panel's top offset, sets up the map and asks the
 * presenter for the task list. getHomePageTaskListSuccess fills the panel, and
 * getHomePageTaskListFailed offers a retry. Location starts 500 ms after onResume and stops in
 * onPause; each fix moves the marker and refreshes the address. The map view's lifecycle calls
 * follow the fragment's resume, pause and view destruction.
 */
package com.telrolia.patrolcore.homepage.view.fragment

import android.graphics.BitmapFactory
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.didi.drouter.annotation.Router
import com.didi.drouter.api.DRouter
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.base.BaseFragment
import com.telrolia.patrolcore.constant.InspectLaunchMode
import com.telrolia.patrolcore.data.wrapper.BottomSheetViewActionAdapterData
import com.telrolia.patrolcore.data.wrapper.InspectTaskListWrapper
import com.telrolia.patrolcore.homepage.contract.InspectTaskHomeContract
import com.telrolia.patrolcore.homepage.presenter.InspectTaskHomePresenter
import com.telrolia.patrolcore.homepage.view.activity.PatrolHomeActivity
import com.telrolia.patrolcore.service.LocationService
import com.telrolia.patrolcore.util.InspectECloudUtil
import com.telrolia.patrolcore.util.InspectRelationParser
import com.telrolia.patrolcore.util.LocationUtil
import com.telrolia.patrolcore.util.TimeUtils
import com.telrolia.patrolcore.widget.BottomSheetView
import com.telrolia.patrolcore.widget.MarqueeTextView
import kotlinx.coroutines.launch

/**
 * 巡查首页任务列表
 */
@Router(path = "/patrol/home/task")
class InspectTaskHomeFragment : BaseFragment<InspectTaskHomePresenter>(),
    InspectTaskHomeContract.IInpectTaskHomeView, LocationService.LocationPointListener {
    /**
     * Set in initDataAfterInflate and initMap; using either earlier throws because they are
     * lateinit.
     */
    lateinit var mapView: TextureMapView
    lateinit var aMap: AMap

    /**
     * 底部面板视图
     */
    lateinit var bottomSheetView: BottomSheetView

    /**
     * 底部面板拖动监听
     */
    var bottomSheetSlideListener: BottomSheetView.BottomSheetSlideListener? = null

    lateinit var ivLocation: ImageView
    lateinit var tvAddress: MarqueeTextView
    lateinit var bsvContentRoot: ConstraintLayout
    lateinit var tvDate: TextView
    lateinit var tvStartInspect: TextView
    override fun setFragmentLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        return layoutInflater.inflate(
            R.layout.fragment_inspect_task_home,
            container,
            false
        )
    }

    /**
     * Reads no arguments, so the route needs no extras.
     */
    override fun getArgumentData() {

    }

    override fun setPresenter(): InspectTaskHomePresenter {
        return InspectTaskHomePresenter(this)
    }

    /**
     * Each fix redraws the marker, and drawMarker also pans the camera if the point has left the
     * visible region.
     */
    override fun onGetLocationPoint(aMapLocation: AMapLocation) {
        drawMarker(LatLng(aMapLocation.latitude, aMapLocation.longitude))
        //地址变化时才更新文本
        if (!aMapLocation.address.equals(tvAddress.text?.toString())) {
            tvAddress.text = aMapLocation.address
        }
    }

    /**
     * Only centres the camera; the marker is drawn by drawMarker.
     */
    override fun onGetFirstLocationPoint(aMapLocation: AMapLocation) {
        moveMapCamera(InspectECloudUtil.aMapLocationToLatLng(aMapLocation))
    }

    override fun initDataAfterInflate() {
        // With no view the method returns early, and every lateinit view field stays unset.
        val root = view ?: return
        mapView = root.findViewById(R.id.mapView)
        bottomSheetView = root.findViewById(R.id.bsv)
        // The listener is copied once here, so assigning bottomSheetSlideListener later does not
        // reach the panel.
        bottomSheetView.bottomSheetDragListener = bottomSheetSlideListener
        ivLocation = root.findViewById(R.id.ivLocation)
        tvAddress = root.findViewById(R.id.tvAddress)
        bsvContentRoot = root.findViewById(R.id.bsvContentRoot)
        tvDate = root.findViewById(R.id.tvDate)
        tvDate.text = TimeUtils.dateFormat.format(TimeUtils.nowDate)
        tvStartInspect = root.findViewById(R.id.tvStartInspect)
        //按任务面板的顶部偏移加高根布局并向下滚动
        root.post {
            val showRoot = bottomSheetView.findViewById<ConstraintLayout>(R.id.clTaskShowRoot)
            val layoutParams = root.layoutParams
            topOffset = showRoot.top
            layoutParams.width = PatrolCore.screenWidth
            layoutParams.height = root.height + topOffset
            root.layoutParams = layoutParams
            root.scrollBy(0, topOffset)
            Log.d(
                "TAG", "校准BottomSheetView位置:"
                        + layoutParams.width + "," + layoutParams.height
            )
        }
        // Must run after mapView is bound above.
        initMap()
        // The fetch runs in a coroutine; its result is shown by getHomePageTaskListSuccess or
        // handled by getHomePageTaskListFailed.
        launch {
            presenter.getInspectHomeTaskList()
        }

        // Without a selected item a tip is shown. A selected item of any type other than
        // BottomSheetViewActionAdapterData does nothing.
        tvStartInspect.setOnClickListener {
            if (bottomSheetView.currentBottomSheetClickItemData != null) {
                val data = bottomSheetView.currentBottomSheetClickItemData
                if (data is BottomSheetViewActionAdapterData) {
                    val relations = hashMapOf(
                        "inspectType" to data.tabType,
                        "projectId" to data.id,
                        "projectName" to data.name,
                        "inspectTypeName" to "巡查"
                    )
                    // The relation string is built from the map above, and the flags ask the
                    // inspection page to start at once from the home launch mode without first
                    // stopping today's inspection.
                    val bundle = bundleOf(
                        "relation" to InspectRelationParser.makeRelation(relations),
                        "inspectLaunch" to InspectLaunchMode.HOME_LAUNCH.mode,
                        "stopTodayBeforeInspect" to false,
                        "startInspectImmediately" to true
                    )
                    DRouter.build("/patrol/inspect/special").putExtras(bundle).start()
                }
            } else {
                showTipsDialog("请先选择巡查任务，再开始巡查！")
            }
        }
        // Does nothing until the first drawMarker has created the marker.
        ivLocation.setOnClickListener {
            marker?.let {
                moveMapCamera(it.position)
            }
        }
    }

    /**
     * 显示任务列表
     */
    override fun getHomePageTaskListSuccess(taskWrapper: InspectTaskListWrapper) {
        bottomSheetView.initTabAndList(taskWrapper.tabNameList, taskWrapper.adapterList)
    }

    /**
     * 获取失败
     */
    override fun getHomePageTaskListFailed() {
        // Retrying starts the same fetch again; declining finishes the host activity.
        showAlertDialog(
            "获取任务列表失败了，是否重试？",
            {
                launch {
                    presenter.getInspectHomeTaskList()
                }
            },
            {
                requireActivity().finish()
            })
    }

    /**
     * Stays 0 until the root.post block in initDataAfterInflate runs.
     */
    var topOffset = 0

    private fun initMap() {
        // No saved state is passed, so the map starts fresh each time the view is created.
        mapView.onCreate(null)
        aMap = mapView.map
        aMap.uiSettings?.let { uiSettings ->
            uiSettings.setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_CENTER)
            uiSettings.isScaleControlsEnabled = true
            //隐藏缩放按钮
            uiSettings.isZoomControlsEnabled = false
            //禁用地图旋转
            uiSettings.isRotateGesturesEnabled = false
            //禁用倾斜手势
            uiSettings.isTiltGesturesEnabled = false
        }
        //定位到默认地址
        presenter.getDefaultLatLng()?.let {
            // When the presenter has no default point, neither the camera nor the marker is set
            // here.
            moveMapCamera(it)
            drawMarker(it)
        }
        //布局完成后再计算地图中心点
        mapView.post {
            Log.d(
                "TAG",
                "各个offset:${bsvContentRoot.top},,,${mapView.top},,,,${topOffset}"
            )
            // Falls back to 0 when the host is not PatrolHomeActivity or has no tab layout.
            val tabHeight = (requireActivity() as? PatrolHomeActivity)?.getTabLayout()?.height ?: 0
            Log.d("TAG", "tab高度:${tabHeight}")
            // Picks the screen pixel the map treats as its centre. With mapView height 2000, panel
            // top 1200, mapView top 0, topOffset 120 and tab height 100, the y value is
            // (2000-1200-0+120+200)/2 = 560, using integer division.
            aMap.setPointToCenter(
                mapView.width / 2,
                (mapView.height - bsvContentRoot.top - mapView.top + topOffset + tabHeight * 2) / 2
            )
        }
    }

    /**
     * Created by the first drawMarker call and moved afterwards, so only one marker exists.
     */
    var marker: Marker? = null

    /**
     * 地图上位置标记
     */
    fun drawMarker(latLng: LatLng) {
        // The icon is anchored at its centre, so the bitmap's middle sits on the coordinate.
        if (marker == null) {
            marker = aMap.addMarker(
                MarkerOptions().position(latLng).icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(resources, R.mipmap.location_marker)
                    )
                ).anchor(0.5f, 0.5f)
            )
        } else {
            marker?.position = latLng
        }
        // The camera moves only when the point falls outside the visible region; a null projection
        // skips this check.
        aMap.projection?.visibleRegion?.let { visibleRegion ->
            if (!presenter.isMapPointInScreen(visibleRegion, latLng)) {
                Log.d("TAG", "更新地图marker位置:$latLng")
                moveMapCamera(latLng)
            }
        }
    }

    fun moveMapCamera(latLng: LatLng) {
        // Every recentre resets the zoom to 16 and animates there.
        val factory = CameraUpdateFactory.newLatLngZoom(latLng, 16f)
        aMap.animateCamera(factory)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mapView.onDestroy()
    }

    override fun onSaveLocationPointSuccess(aMapLocation: AMapLocation) {

    }

    private val startLocationRunnable = Runnable {
        launch {
            // Inside launch, the first this is the coroutine scope; the fragment is passed as the
            // location listener.
            presenter.startLocation(this, this@InspectTaskHomeFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        // The location start is delayed by 500 ms.
        mapView.onResume()
        //延迟500毫秒后开始定位
        view?.postDelayed(startLocationRunnable, 500)
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
        // Removing the same runnable instance stops a start that is still pending if the pause
        // comes within 500 ms. stopService ends a location service that has already started.
        view?.removeCallbacks(startLocationRunnable)
        LocationUtil.stopService()
    }
}
