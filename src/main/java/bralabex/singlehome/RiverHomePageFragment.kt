/*
 * Shows the river-inspection home screen: an AMap map with the current-location marker and the
 * selected river's trajectories, plus a bottom sheet for choosing, searching and starting an
 * inspection on a river. Location fixes come from the shared LocationCache LiveData through a
 * weakly held observer, and river, search, trajectory, completion and new-inspect results come
 * back from the fragment view model through observers set in observeViewModel. Starting an
 * inspection goes through a chain of checks: a cached location, a selected river, an optional
 * non-responsible confirmation, and an optional selfie clock-in dialog. Only then is the view
 * model asked to create the inspection, and its result opens the inspect page. The map view's
 * lifecycle is forwarded by hand in initMap, onResume, onPause and onDestroyView.
 */
package bralabex.singlehome

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import app.common2.AppContext
import bottomsheet.BottomSheetCallbacks
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.google.android.material.tabs.TabLayout
import com.telrolia.camera.bean.WatermarkBean
import com.telrolia.ecloudbase.preview.ImagePreviewActivity
import com.telrolia.ecloudbase.record.RecordActivity
import com.telrolia.ecloudinspectbase.base.BaseActivity
import com.telrolia.ecloudinspectbase.base.issue.bean.MediaItemDataWrapper
import com.telrolia.ecloudinspectbase.bean.state.NetworkState
import com.telrolia.ecloudinspectbase.bean.type.InspectVehicle
import com.telrolia.ecloudinspectbase.bean.type.MapType
import com.telrolia.inspect_for_bralabex.R
import com.telrolia.ecloudinspectbase.R as InspectBaseR
import com.telrolia.inspect_for_bralabex.bean.BralaBexRiverItemData
import com.telrolia.inspect_for_bralabex.databinding.BralabexFragmentHomePageBinding
import com.telrolia.inspect_for_bralabex.homepage.view.activity.BralaBexHomePageActivity
import com.telrolia.inspect_for_bralabex.homepage.viewmodel.BralaBexHomePageFragmentViewModel
import com.telrolia.inspect_for_bralabex.homepage.viewmodel.BralaBexHomePageViewModel
import com.telrolia.inspect_for_bralabex.inspectpage.view.activity.BralaBexInspectActivity
import com.telrolia.widget.view.AlphaImageButton
import config.ClockInConfig
import config.IssueConfigHolder
import inspect.bralabex.dialog.SelfieDialog
import inspect.bralabex.dialog.CompletionStatusDialog
import base.BaseBindingFragment
import entity.InspectInfo
import java.lang.ref.WeakReference
import location.AMapLocationWrapper
import location.LocationCache
import location.LocationConverter
import logger.LogFacade
import marker.LocationMarkerHelper
import media.MediaItemWrapper
import dialog.MessageDialog
import app.storage.AliveManager
import util.ActivityNavigator
import util.DensityUtil
import app.ui.util.AppSettings
import app.ui.util.ScreenUtils

class RiverHomePageFragment :
    BaseBindingFragment<BralabexFragmentHomePageBinding, BralaBexHomePageViewModel, BralaBexHomePageFragmentViewModel>(),
    BottomSheetCallbacks.Listener, SelfieDialog.Callback {

    private val fragmentViewModel get() = viewModel
    private val baseActivity get() = activity

    /**
     * Assigned only in initMap, which initViews calls; any map access before that throws.
     */
    private lateinit var aMap: AMap
    /**
     * Each dialog field holds the dialog currently shown. The dialog's dismiss listener clears the
     * field, so the next request builds a new instance.
     */
    private var inspectDialog: MessageDialog? = null
    private var completionDialog: CompletionStatusDialog? = null
    private var selfieDialog: SelfieDialog? = null

    // 当前定位点的标记
    private val markerHolder = LocationMarkerHelper()

    // 轨迹适配视野时地图四周的留白
    private val visibleRectLazy = lazy {
        // The lazy block runs once, on the first read of mapPadding in fitTrajectoryBounds. The
        // rectangle keeps the tab height, bottom-sheet geometry and topOffset of that moment, and
        // later layout changes do not update it.
        val navigationHeight = (baseActivity as? BralaBexHomePageActivity)
            ?.findViewById<TabLayout>(R.id.tab_layout)?.height ?: 0
        val bottomSheetContainer = viewBinding.bsvOuterRoot
        val cl = viewBinding.bsv.findViewById<ConstraintLayout>(R.id.cl_river_info)
        val tvRiverAddress = cl.findViewById<View>(R.id.tv_river_address)
        val simulateScreenWidthValue = 24
        val rect = Rect()
        // 24 + 6 gives dp2px(30), which serves as both the top and the left margin; at a density
        // of 3 this is 90 px.
        val leftPadding = DensityUtil.dp2px(simulateScreenWidthValue + 6).toInt()
        val codeBarPadding = DensityUtil.dp2px(30).toInt()
        // Example at a density of 3: 60 dp is 180 px, so with a container height of 1500, cl.top
        // 400 and tvRiverAddress.top 50, the bottom margin is 180 + 1500 - 400 - 50 = 1230 px.
        val bottomPadding =
            DensityUtil.dp2px(60).toInt() + bottomSheetContainer.height - cl.top -
                    tvRiverAddress.top
        rect.top = leftPadding
        rect.bottom = bottomPadding // 底部（随着BottomSheet滑动变大）
        rect.left = leftPadding
        // The right margin adds 30 dp, the tab layout height (0 when the host is not
        // BralaBexHomePageActivity or has no tab layout) and the root scroll offset.
        rect.right = codeBarPadding + navigationHeight + topOffset
        rect
    }

    // 轨迹适配视野时使用的四周边距
    val mapPadding by visibleRectLazy

    // 根布局向上滚动的偏移量
    private var topOffset: Int = 0

    // 所有的轨迹
    private val polylines = mutableListOf<Polyline>()

    /**
     * One options object is shared by every trajectory line. Width and colour stay fixed, and only
     * the points are replaced before each addPolyline.
     */
    private val reachPolylineOptions = PolylineOptions().width(12f).color(Color.parseColor("#04A709"))

    /**
     * Whether a marker already exists marks the first fix. That first fix requests the reach data,
     * creates the marker, binds it to the sensor helper and moves the camera; later fixes only
     * move the marker, and this method leaves the camera alone.
     */
    private fun drawMarker(latLng: LatLng) {
        if (markerHolder.marker != null) {
            markerHolder.updatePosition(latLng)
        } else {
            // 第一次添加标记的时候，请求当前位置的河段
            fragmentViewModel.getReachData(latLng)
            markerHolder.addMarker(aMap, latLng)
            markerHolder.marker?.let {
                viewModel?.aMapSensorHelper?.bindMarker(it)
            }
            viewModel?.aMapSensorHelper?.moveToLocation(latLng, true)
        }
    }

    /**
     * Removes the lines drawn by the previous call before drawing new ones, so repeated trajectory
     * emissions do not pile up on the map.
     */
    private fun updateTrajectories(trajectoryList: List<List<LatLng>>?) {
        polylines.forEach { it.remove() }
        polylines.clear()
        trajectoryList?.forEach { latLngs ->
            reachPolylineOptions.setPoints(latLngs)
            // setPoints overwrites the shared options before each add. Each returned Polyline is
            // kept so the next call can remove it.
            aMap.addPolyline(reachPolylineOptions).apply {
                polylines.add(this)
            }
        }
        // 整个轨迹应该在我可视的范围内
        if (!trajectoryList.isNullOrEmpty()) {
            // Non-empty data zooms the camera to cover every trajectory.
            fitTrajectoryBounds(trajectoryList)
        } else {
            // With null or empty data, the camera goes back to the marker; if no fix has arrived
            // yet, nothing moves.
            markerHolder.marker?.position?.let {
                viewModel?.aMapSensorHelper?.moveToLocation(it, true)
            }
        }
    }

    /**
     * The view model turns the trajectory lists into bounds, and the camera animates to them,
     * inset by the margins in mapPadding.
     */
    fun fitTrajectoryBounds(trajectoryList: List<List<LatLng>>) {
        val bounds = fragmentViewModel.getLatLngBounds(trajectoryList)
        aMap.animateCamera(
            CameraUpdateFactory.newLatLngBoundsRect(
                bounds,
                mapPadding.left,
                mapPadding.top,
                mapPadding.right,
                mapPadding.bottom,
            )
        )
    }

    /**
     * The role check decides whether the selfie clock-in dialog is needed. Without it, the
     * inspection starts right away with no selfie and no vehicle. The start button and the
     * non-responsible confirmation both reach this method.
     */
    fun startInspect() {
        if (fragmentViewModel.checkRoleConfigToShowClockInOrNot()) {
            showClockInDialog()
        } else {
            val selectedRiver = viewBinding.bsv.currentSelectedItemData
            if (selectedRiver is BralaBexRiverItemData) {
                startNewInspect(selectedRiver, null, null)
            } else {
                showTipsDialog("开始巡河失败，请先选择河流！")
            }
        }
    }

    /**
     * Returns early while a selfie dialog is already showing, so repeated taps do not stack
     * dialogs.
     */
    private fun showClockInDialog() {
        val showing = selfieDialog?.isShowing()
        if (showing == true) {
            // 正在显示，不用重复触发显示
            return
        }
        selfieDialog = SelfieDialog().apply {
            setCallback(this@RiverHomePageFragment)
            // The default vehicle is the value stored by onVehicleSelected under the same key,
            // read with 0 as the fallback and parsed by the view model.
            setDefaultVehicle(fragmentViewModel.parseVehicle(AliveManager.get("bralaBexInspectVehicle", 0)))
            setOnDismissListener {
                selfieDialog = null
            }
        }
        // The non-null assertion holds because the field was assigned just above on the main
        // thread.
        selfieDialog!!.showDialog(childFragmentManager)
    }

    /**
     * Flags the home activity as having launched an inspection, then passes the local inspect id,
     * relation and config code to the inspect screen.
     */
    private fun openInspectPage(inspect: InspectInfo) {
        (baseActivity as? BralaBexHomePageActivity)?.setInspectLaunched(true)
        val configCode = IssueConfigHolder.configCode
        val bundle = bundleOf(
            "localInspectId" to inspect.localInspectId,
            "inspectRelation" to inspect.inspectRelation,
            "configCode" to configCode
        )
        ActivityNavigator.startWithExtras(
            BralaBexInspectActivity::class.java,
            bundle
        )
        // The host activity finishes, so the home screen does not stay in the back stack behind
        // the inspect page.
        baseActivity?.finish()
    }

    // 应用地图类型（普通、卫星地图）
    private fun applyMapType(mapType: String) {
        // Any value other than the common type is treated as satellite, both for the icon and for
        // the map.
        if (mapType == MapType.COMMON.type) {
            viewBinding.ivChangeMap.setImageResource(InspectBaseR.mipmap.ic_map_type_common)
            aMap.mapType = AMap.MAP_TYPE_NORMAL
        } else {
            viewBinding.ivChangeMap.setImageResource(InspectBaseR.mipmap.ic_map_type_satellite)
            aMap.mapType = AMap.MAP_TYPE_SATELLITE
        }
    }

    private fun initMap() {
        // MapView must receive onCreate before its map is read; no saved state is passed.
        viewBinding.mapView.onCreate(null)
        aMap = viewBinding.mapView.map
        // The sensor helper is built around the map here, because drawMarker and the location
        // button use it later.
        viewModel?.initSensorHelper(aMap)
        aMap.uiSettings?.apply {
            // 地图控件
            zoomPosition = 1
            isScaleControlsEnabled = true
            isZoomControlsEnabled = false
            // 地图操作
            isRotateGesturesEnabled = false
            isTiltGesturesEnabled = false
        }
        // Posted so that the bottom sheet and the tab layout have been measured before their
        // heights are read.
        viewBinding.mapView.post {
            // 地图中心点为地图可视区域中心
            val navigationHeight = (baseActivity as? BralaBexHomePageActivity)
                ?.findViewById<TabLayout>(R.id.tab_layout)
                ?.height ?: 0
            val cl = viewBinding.bsv.findViewById<ConstraintLayout>(R.id.cl_river_info)
            val tvRiverAddress = cl.findViewById<View>(R.id.tv_river_address)
            // Example at a density of 2: cl.top 600, tvRiverAddress.top 40, topOffset 200 and 35
            // dp (70 px) give 910. Half of that is 455, and with a 120 px tab the map centre is
            // set at y = 575.
            val bottomPadding = cl.top + tvRiverAddress.top + topOffset +
                    DensityUtil.dp2px(20 + 15).toInt()
            aMap.setPointToCenter(
                viewBinding.mapView.width / 2,
                ((bottomPadding / 2f).toInt() + navigationHeight)
            )
        }
    }

    // 选择了非本人负责河湖时的确认框
    fun showNonResponsibleDialog() {
        // At most one confirmation dialog is shown at a time.
        if (inspectDialog == null || !inspectDialog!!.isShowing) {
            val dialog = MessageDialog()
            dialog.setMessage("您选择了非本人负责河湖，确定是否继续？")
            dialog.setButtonText("取消", "确定")
            dialog.setButtonListeners({ dialog.dismissAllowingStateLoss() }, {
                // Confirming continues into startInspect, which may still open the clock-in
                // dialog.
                startInspect()
                dialog.dismissAllowingStateLoss()
            })
            dialog.setOnDismissListener { inspectDialog = null }
            inspectDialog = dialog
            inspectDialog!!.show(childFragmentManager)
        }
    }

    fun showCompletionStatus() {
        // When the status has not been loaded, this only requests it. The completionStatusLiveData
        // observer calls this method again once the data arrives.
        if (fragmentViewModel.completionStatus == null) {
            fragmentViewModel.getCompletionStatus(true)
            return
        }
        // Shows nothing while a completion dialog is already visible.
        if (completionDialog?.isShowing() != true) {
            completionDialog = CompletionStatusDialog().apply {
                setOnDismissListener { completionDialog = null }
                setUserInfo(fragmentViewModel.completionStatus!!)
            }
            completionDialog!!.showDialog(childFragmentManager)
        }
    }

    /**
     * Every observer is registered with this fragment as owner, except the location observer.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        // observeForever is not tied to a lifecycle, so onDestroyView removes this observer
        // explicitly.
        LocationCache.locationLiveData.observeForever(locationObserver)
        // 河流列表的数据更新
        fragmentViewModel.riverListWrapper.observe(this) { wrapper ->
            viewBinding.bsv.setExistAssignTask(wrapper.existAssignTask)
            viewBinding.bsv.setRiverList(wrapper.tabNameList, wrapper.adapterList)
        }

        fragmentViewModel.searchRiverListWrapper.observe(this) { wrapper ->
            viewBinding.bsv.setExistAssignTask(wrapper.existAssignTask)
            viewBinding.bsv.showSearchResult(wrapper)
        }

        // Leaving search restores the full river list kept by the view model; if no list is
        // cached, the sheet is left unchanged.
        fragmentViewModel.exitSearch.observe(this) {
            // 退出搜索状态,返回之前的界面
            fragmentViewModel.serverAllRiverList?.apply {
                viewBinding.bsv.setExistAssignTask(existAssignTask)
                viewBinding.bsv.showAllRivers(this)
            }
        }

        // 创建巡河之后回调，回调之后打开巡河页面
        fragmentViewModel.newInspect.observe(this) { inspect ->
            ClockInConfig.inspectManager.bindInspect(inspect.localInspectId)
            // The new inspect id is bound to the inspect manager before the page opens, because
            // opening it finishes this screen's activity.
            openInspectPage(inspect)
        }

        fragmentViewModel.riverTrajectory.observe(this) { trajectoryList ->
            updateTrajectories(trajectoryList)
        }

        // Each emission re-enters showCompletionStatus, which now finds the status loaded and
        // shows the dialog.
        fragmentViewModel.completionStatusLiveData.observe(this) {
            showCompletionStatus()
        }

        fragmentViewModel.startRefused.observe(this) { showTipsDialog(it) }
    }

    /**
     * Holds the fragment weakly, so the forever-registered observer does not keep it reachable;
     * once it is collected, updates are ignored.
     */
    class LocationObserver(val activityRef: WeakReference<RiverHomePageFragment>) :
        Observer<AMapLocationWrapper?> {
        override fun onChanged(aMapLocationWrapper: AMapLocationWrapper?) {
            val activity = activityRef.get() ?: return
            aMapLocationWrapper ?: return
            LogFacade.debugFormat("龙文巡河模块首页得到定位点:${aMapLocationWrapper.location}")
            // Null wrappers and fixes marked invalid are dropped. Only valid fixes move the marker
            // and update the address.
            if (aMapLocationWrapper.isValid) {
                activity.drawMarker(LocationConverter.toLatLng(aMapLocationWrapper.location!!))
                activity.setAddressText(aMapLocationWrapper.location!!)
            }
        }
    }

    /**
     * Built once per fragment, so the same instance is the one registered and later removed.
     */
    private val locationObserver: Observer<AMapLocationWrapper?> = LocationObserver(WeakReference(this))

    /**
     * The text is only reassigned when the address has changed, which avoids resetting the view on
     * every fix.
     */
    fun setAddressText(point: AMapLocation) {
        val tvRiverLocation = viewBinding.bsv.findViewById<TextView>(R.id.tv_river_address)
        if (tvRiverLocation.text.toString() != point.address) {
            tvRiverLocation.text = point.address
        }
    }

    /**
     * Needs both a river and a cached location; otherwise a tip dialog explains which one is
     * missing. The created inspection arrives later through the newInspect observer.
     */
    fun startNewInspect(
        riverData: BralaBexRiverItemData?,
        selfieMediaItem: MediaItemDataWrapper?,
        inspectVehicle: InspectVehicle?
    ) {
        riverData?.let {
            LocationCache.lastLocation?.let { point ->
                val configCode = IssueConfigHolder.configCode
                fragmentViewModel.startNewInspect(configCode, it, point, selfieMediaItem, inspectVehicle)
            } ?: showTipsDialog("请先等待获取到定位点！")
        } ?: showTipsDialog("请先选择巡查河流！")
    }

    val tabNames: List<String>
        get() = listOf()

    /**
     * Only river items trigger a trajectory request. The result comes back through riverTrajectory
     * and updateTrajectories.
     */
    override fun onBottomSheetItemClick(position: Int, data: Any) {
        if (data is BralaBexRiverItemData) {
            fragmentViewModel.getReachTrajectory(data)
        }
    }

    // 打开拍照打卡页面
    override fun openRecordPage() {
        // Does nothing when the host activity is finishing or destroyed.
        baseActivity?.let { activity ->
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            val intent = Intent(activity, RecordActivity::class.java)
            val aMapLocationWrapper = LocationCache.lastLocation
            val point = aMapLocationWrapper?.location
            val selectedHomePageData = viewBinding.bsv.currentSelectedItemData
            val filterRiverData = selectedHomePageData as? BralaBexRiverItemData
            // The watermark uses the selected river's name, or an empty string when none is
            // selected. Latitude and longitude stay null when no fix is cached.
            val address = filterRiverData?.name ?: ""
            val lat: Double? = point?.latitude
            val lng: Double? = point?.longitude
            // City, district and POI name are joined with no separator. The value is null without
            // a fix.
            val detailAddress =
                point?.let { "${point.city}${point.district}${point.poiName}" }
            val watermark = WatermarkBean("cover", address, lat, lng, detailAddress)
            intent.putExtras(
                bundleOf(
                    "state" to 257,
                    "watermarkText" to WatermarkBean.convertToJson(watermark),
                    "selfieMode" to true
                )
            )
            // The photo result comes back through activityResultLauncher.
            activityResultLauncher.launch(intent)
        }
    }

    // 打开图片预览
    override fun openImagePreview(path: String) {
        // Opens the preview with a one-element image list holding the given path.
        baseActivity?.let {
            val intent = Intent(it, ImagePreviewActivity::class.java)
            val picturePathList = arrayListOf(path)
            intent.putExtras(bundleOf(ImagePreviewActivity.EXTRA_IMAGE_LIST to picturePathList))
            startActivity(intent)
        }
    }

    // 打卡拍照返回的数据
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK result with a non-empty media path reaches the selfie dialog.
                // If that dialog has already been dismissed, the path is dropped.
                val path = result.data?.let {
                    IntentCompat.getParcelableExtra(it, "mediaItemWrapper", MediaItemWrapper::class.java)
                }?.path
                if (!path.isNullOrEmpty()) {
                    selfieDialog?.setSelfiePath(path)
                }
            }
        }

    /**
     * Order matters: the config code is set before loadIssueForms reads it, and initMap runs last.
     */
    override fun initViews() {
        super.initViews()
        // The forms' code that the screen was opened with, and its forms
        IssueConfigHolder.configCode = (baseActivity as? BaseActivity<*, *>)?.configCode.orEmpty()
        fragmentViewModel.loadIssueForms()
        // 获取车辆限速
        fragmentViewModel.getVehicleSpeedLimit()
        fragmentViewModel.getCompletionStatus()
        // 底部面板的拖动监听
        baseActivity?.let {
            // The drag listener is the host activity itself, so it is only attached when the host
            // is BralaBexHomePageActivity.
            if (it is BralaBexHomePageActivity) {
                viewBinding.bsv.setBottomSheetDragListener(it)
            }
        }
        viewBinding.bsv.findViewById<TextView>(R.id.tv_foot_map).text =
            AppSettings.dateFormatter().format(AppSettings.currentDate())
        // 河流切换监听
        viewBinding.bsv.setBottomSheetItemClickListener(this)
        // 搜索内容发生变化时的监听
        viewBinding.bsv.setSearchContentChangeListener { searchContent ->
            fragmentViewModel.searchRiver(searchContent)
        }
        // After layout, the root grows by the bottom-sheet container's top and scrolls up by the
        // same amount. Example: container top 300 and root height 2000 give a height of 2300 and a
        // scroll of 300. The resulting topOffset also feeds the map padding and the map centre.
        viewBinding.root.post {
            val bottomSheetContainer = viewBinding.bsv.findViewById<ConstraintLayout>(R.id.cl_bottom_sheet_container)
            val lp = viewBinding.root.layoutParams
            topOffset = bottomSheetContainer.top
            lp.width = ScreenUtils.screenWidth
            lp.height = viewBinding.root.height + topOffset
            viewBinding.root.layoutParams = lp
            viewBinding.root.scrollBy(0, topOffset)
        }
        initMap()
    }

    /**
     * Only when no inspection is active is the location service switched. The fragment's hashCode
     * is passed as the tag, and onDestroyView makes the matching call with the same tag.
     */
    override fun initDeviceId() {
        super.initDeviceId()
        if (ClockInConfig.inspectManager.inspectId.isEmpty()) {
            ClockInConfig.inspectManager.switchLocationService(false, true, this.hashCode().toString())
        }
    }

    override fun onNetworkStateChanged(state: NetworkState) {
    }

    /**
     * The location button recentres on the marker and does nothing before the first fix.
     */
    override fun bindClickListeners() {
        super.bindClickListeners()
        viewBinding.bsv.findViewById<AlphaImageButton>(R.id.ivb_location).setOnClickListener {
            markerHolder.marker?.position?.let {
                viewModel?.aMapSensorHelper?.moveToLocation(it, true)
            }
        }
        // 开始巡河
        viewBinding.tvStartInspect.setOnClickListener {
            val data = viewBinding.bsv.currentSelectedItemData
            val filterRiverData = data as? BralaBexRiverItemData
            LogFacade.debugFormat("当前选中的河流:$filterRiverData")
            // Without a cached location, a tap on the start button does nothing.
            LocationCache.lastLocation?.let {
                // 只有先获取到定位点才能进行后续的巡河操作
                if (filterRiverData != null) {
                    // When the reach check passes, the inspection starts directly; otherwise the
                    // user must first confirm choosing a river they are not responsible for.
                    if (fragmentViewModel.checkReachConfirmStartInspect(
                            filterRiverData
                        )
                    ) {
                        // 如果是负责人
                        startInspect()
                    } else {
                        // 如果不是负责人,需要弹出确定框
                        showNonResponsibleDialog()
                    }
                } else {
                    showTipsDialog("请先选择巡河河流！")
                }
            }
        }
        // The toggle is decided from the map's current type, not from any stored setting.
        viewBinding.ivChangeMap.setOnClickListener {
            // 切换显示的是普通地图还是卫星地图
            if (aMap.mapType == AMap.MAP_TYPE_SATELLITE) {
                applyMapType(MapType.COMMON.type)
            } else {
                applyMapType(MapType.SATELLITE.type)
            }
        }
        viewBinding.ivCompletionStatus.setOnClickListener {
            showCompletionStatus()
        }
    }

    /**
     * A missing photo or vehicle only shows a toast and keeps the dialog open. With both present,
     * the dialog closes and the inspection starts if a river is still selected.
     */
    override fun onSelfieResult() {
        selfieDialog?.let { dialog ->
            // 打卡照片和巡河方式都已选择后才开始巡河
            val picture = dialog.selfieMediaItem
            if (picture == null) {
                Toast.makeText(AppContext.get(), "请先拍照打卡！", Toast.LENGTH_SHORT).show()
                return
            }
            val empty = dialog.selectedVehicle
            if (empty == null) {
                Toast.makeText(AppContext.get(), "请选择巡河方式！", Toast.LENGTH_SHORT).show()
                return
            }
            val data = viewBinding.bsv.currentSelectedItemData
            val filterRiverInfo = data as? BralaBexRiverItemData
            if (filterRiverInfo != null) {
                dialog.dismissAllowingStateLoss()
                startNewInspect(filterRiverInfo, picture, empty)
            } else {
                dialog.dismissAllowingStateLoss()
                showTipsDialog("开始巡河失败，请先选择河流！")
            }
        }
    }

    /**
     * Stores the choice so that the next clock-in dialog preselects it.
     */
    override fun onVehicleSelected(vehicleId: InspectVehicle) {
        AliveManager.put(
            "bralaBexInspectVehicle",
            fragmentViewModel.parseVehicle(vehicleId)
        )
    }

    /**
     * The marker outlives the view and is destroyed together with the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        markerHolder.marker?.destroy()
    }

    /**
     * Cleanup mirrors the setup: the forever observer is removed, the location-service call from
     * initDeviceId is matched, and the map view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LocationCache.locationLiveData.removeObserver(locationObserver)
        if (ClockInConfig.inspectManager.inspectId.isEmpty()) {
            ClockInConfig.inspectManager.switchLocationService(false, false, this.hashCode().toString())
        }
        viewBinding.mapView.onDestroy()
        // dismissAllowingStateLoss lets the dialogs be closed even after the state has been saved,
        // and each field is cleared so no dialog is kept past the view.
        inspectDialog?.apply {
            if (isShowing) {
                dismissAllowingStateLoss()
            }
            inspectDialog = null
        }
        completionDialog?.apply {
            if (isShowing()) {
                dismissAllowingStateLoss()
            }
            completionDialog = null
        }
        selfieDialog?.apply {
            if (isShowing()) {
                dismissAllowingStateLoss()
            }
            selfieDialog = null
        }
    }

    /**
     * MapView needs its pause and resume calls forwarded by hand to match the fragment's
     * lifecycle.
     */
    override fun onPause() {
        super.onPause()
        viewBinding.mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewBinding.mapView.onResume()
    }
}
