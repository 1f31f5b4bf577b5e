/*
 * Runs the river-inspection home page: user statistics, weather, a task list, and an AMap map
 * showing the current position and the clock-in points of the selected task. initViews and
 * pull-to-refresh ask the view model for data, and observeViewModel sends each LiveData result to
 * a UI update method. Starting an inspection is a chain: the start button checks for unfinished
 * inspections, then the ready signal requests a location point. That location opens the selfie
 * dialog or starts directly, and newInspect binds the inspection and opens the inspect screen.
 * Location fixes from LocationCache move the position marker and re-run the clock-in area check
 * that enables the start button. ClockInConfig.inspectManager.inspectId is read throughout: only
 * while it is empty does the page switch the location service or run its own task-selection flow.
 */
package bralabex.singlehome

import logger.LogFacade
import app.common2.AppContext
import dialog.MessageDialog
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import entity.InspectInfo
import util.ActivityNavigator
import util.DensityUtil
import marker.LocationMarkerHelper
import app.inspect2.InspectSettings
import app.storage.AliveManager
import util.ServerConfig
import adapter.LongWenSingleHomeTaskAdapter
import base.BaseBindingFragment
import config.ClockInConfig
import config.IssueConfigHolder
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.didi.drouter.annotation.Router
import com.telrolia.camera.bean.WatermarkBean
import com.telrolia.ecloudbase.preview.ImagePreviewActivity
import com.telrolia.ecloudbase.record.RecordActivity
import com.telrolia.ecloudbase.web.ECloudWebActivity
import com.telrolia.ecloudinspectbase.base.BaseActivity
import com.telrolia.ecloudinspectbase.base.BaseViewModel
import com.telrolia.ecloudinspectbase.base.issue.bean.MediaItemDataWrapper
import com.telrolia.ecloudinspectbase.bean.state.NetworkState
import com.telrolia.ecloudinspectbase.bean.type.InspectVehicle
import com.telrolia.inspect_for_bralabex.R
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexClockInPointResponse
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexUserInfoResponse
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexWeatherResponse
import com.telrolia.inspect_for_bralabex.bean.BralaBexSingleHomeTaskWrapper
import com.telrolia.inspect_for_bralabex.databinding.FragmentBralaBexSingleHomePageBinding
import com.telrolia.inspect_for_bralabex.homepage.view.activity.BralaBexHomeMapActivity
import com.telrolia.inspect_for_bralabex.homepage.viewmodel.BralaBexSingleHomePageFragmentViewModel
import com.telrolia.inspect_for_bralabex.inspectpage.view.activity.BralaBexInspectActivity
import com.telrolia.inspect_for_bralabex.temporarypage.view.activity.BralaBexTemporaryListActivity
import event.EventMessage
import com.bumptech.glide.Glide
import inspect.bralabex.dialog.SelfieDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.ThreadMode
import location.AMapLocationWrapper
import location.LocationCache
import location.LocationConverter
import media.MediaItemWrapper
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * Reached through its router path; it also serves as the refresh listener, the task adapter's
 * selection listener and the selfie dialog's callback.
 */
@Router(path = "/lwq/singleMainPage")
class BralaBexSingleHomePageFragment :
    BaseBindingFragment<FragmentBralaBexSingleHomePageBinding, BaseViewModel<*>, BralaBexSingleHomePageFragmentViewModel>(), OnRefreshListener,
    LongWenSingleHomeTaskAdapter.OnTaskSelectedListener, SelfieDialog.Callback {
    // 首页地图，显示当前位置与打卡点
    private lateinit var map: AMap

    //自拍相机
    private var selfieDialog: SelfieDialog? = null
    /**
     * Kept so an older dialog can be closed before a new one opens and so onDestroyView can
     * dismiss it; the dismiss listener in showUnfinishedInspectDialog resets it to null.
     */
    private var tipsDialog: MessageDialog? = null
    /**
     * Holds the single current-position marker, which drawMarker creates on the first successful
     * fix and moves after that.
     */
    private val locationMarker = LocationMarkerHelper()

    /**
     * Registered with observeForever, which is not tied to a lifecycle, so it holds the fragment
     * only weakly; once the fragment is collected, get() returns null and updates are dropped.
     */
    private class WeakLocationObserver(
        private val activityRef: WeakReference<BralaBexSingleHomePageFragment>
    ) : Observer<AMapLocationWrapper?> {

        // Ignores null and failed fixes. The area check runs only while a task is selected, and it
        // reads LocationCache's last location rather than the wrapper passed in here.
        override fun onChanged(aMapLocationWrapper: AMapLocationWrapper?) {
            activityRef.get()?.let { fragment ->
                if (aMapLocationWrapper != null && aMapLocationWrapper.isSuccess) {
                    fragment.drawMarker(LocationConverter.toLatLng(aMapLocationWrapper.location))
                    // 是否判断是否在打卡点范围内
                    fragment.viewModel
                        .selectedInspectTask?.let { selectedTask ->
                            fragment.checkClockInArea(selectedTask.clockInPointList)
                        }
                }
            }
        }
    }

    /**
     * A single instance is kept so that onPause removes the very observer onResume added; a fresh
     * object would not match in removeObserver.
     */
    private val locationObserver = WeakLocationObserver(WeakReference(this))


    /**
     * registerForActivityResult must be called while the fragment is being created, so it is a
     * property initializer. Only RESULT_OK results carrying a "mediaItemWrapper" extra are used,
     * and they reach the selfie dialog if one is open.
     */
    private val recordLauncher =
        registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val wrapper = data?.let {
                    // IntentCompat reads the typed parcelable the same way on old and new API
                    // levels.
                    androidx.core.content.IntentCompat.getParcelableExtra(
                        it,
                        "mediaItemWrapper",
                        MediaItemWrapper::class.java
                    )
                }
                // A null or empty path is dropped. If the dialog closed while recording,
                // selfieDialog is null and the path is discarded.
                wrapper?.path.takeUnless { it.isNullOrEmpty() }?.let { path ->
                    selfieDialog?.setSelfiePath(wrapper!!.path)
                }
            }
        }


    /**
     * 清楚打卡点的覆盖物
     */
    private fun clearClockInMarkers() {
        // Markers are removed and destroyed, while circles are only removed. Both lists are then
        // emptied so the next drawing starts from zero overlays.
        viewModel.apply {
            clockInPointMarkerList.forEach {
                it.remove()
                it.destroy()
            }
            clockInPointCircleList.forEach {
                it.remove()
            }
            clockInPointCircleList.clear()
            clockInPointMarkerList.clear()
        }


    }

    /**
     * 判断是否在打卡点范围内
     */
    fun checkClockInArea(clockInPointList: List<BralaBexClockInPointResponse>?) {
        // With no cached location, no check is made and the user is told to reopen the app. A null
        // point list is passed on to the view model unchanged.
        val model = viewModel
        // 判断是否在打卡点范围内
        val location = LocationCache.getLastLocation()
        if (location != null) {
            LogFacade.debugFormat("用来判断是否在打卡点的定位点是:${location}")
            model.checkClockInEnableList(clockInPointList, location)
        } else {
            LogFacade.debugFormat("判断是否在打卡点范围内，定位获取失败！")
            showTipsDialog("当前定位获取失败，请重新打开app！")
        }
    }

    /**
     * 绘制打卡点位置
     */
    private fun drawClockInPoints(clockInPointList: List<BralaBexClockInPointResponse>) {
        val binding = viewBinding
        // The overlays are added from the map view's message queue, so they are drawn on the main
        // thread after the work already pending there.
        binding.inspectMapView.post {
            addClockInOverlays(clockInPointList)
        }
    }

    private fun addClockInOverlays(clockInPointList: List<BralaBexClockInPointResponse>) {
        // Clearing first stops overlays from piling up when the task selection changes several
        // times.
        clearClockInMarkers()
        clockInPointList.forEach {
            // Each point gets its own inflated view, used only to build the marker bitmap through
            // fromView; the view is never attached to the screen.
            LayoutInflater.from(activity).inflate(R.layout.H, null, false).apply {
                findViewById<TextView>(R.id.X1).text = it.pointName
                findViewById<ImageView>(R.id.c0).setImageResource(R.mipmap.d)
                // A missing lat or lng becomes 0.0. The converted point is shared by the marker
                // and the circle, so both stay centred on the same spot.
                val cameraPoint = viewModel.convertLat(LatLng(it.lat ?: 0.0, it.lng ?: 0.0))
                val marker = map.addMarker(
                    MarkerOptions().position(cameraPoint)
                        .icon(BitmapDescriptorFactory.fromView(this))
                        .anchor(0.5f, 0.5f)
                )
                // Markers ignore taps and drags, and each carries its response object for later
                // lookup.
                marker.apply {
                    this.isClickable = false
                    this.isDraggable = false
                    this.`object` = it
                }
                // AMap circle radii are in metres, so a missing pointRadius gives a circle of zero
                // size. The fill colour has alpha 0x7F, which makes it half transparent, and the
                // stroke is 1dp converted to pixels.
                val circle = map.addCircle(
                    CircleOptions().center(cameraPoint).radius(it.pointRadius ?: 0.0)
                        .fillColor(
                            Color.parseColor("#7Ffcebd0")
                        ).strokeColor(Color.parseColor("#fcc161")).strokeWidth(
                            DensityUtil.dp2px(1)
                        )
                )
                // Stored in the view model so that clearClockInMarkers can find and remove them on
                // the next redraw.
                viewModel.clockInPointCircleList.add(circle)
                viewModel.clockInPointMarkerList.add(marker)
            }
        }
    }


    /**
     * 绘制当前点的标记
     */
    private fun drawMarker(latLng: LatLng) {
        // On the first fix the marker is created and bound to aMapSensorHelper once; later fixes
        // only move it. Every fix is then passed to the helper.
        if (locationMarker.marker != null) {
            locationMarker.updatePosition(latLng)
        } else {
            locationMarker.addMarker(map, latLng)
            locationMarker.marker?.let {
                viewModel.aMapSensorHelper.bindMarker(it)
            }
        }
        viewModel.aMapSensorHelper.updateLocation(latLng, false)
    }

    /**
     * The MapView must receive onCreate before its map is read. Passing null restores no saved map
     * state, and the same view gets onResume, onPause and onDestroy from this fragment's
     * callbacks.
     */
    private fun initMap() {
        val binding = viewBinding
        binding.inspectMapView.apply {
            this.onCreate(null)
            this@BralaBexSingleHomePageFragment.map = this.map
        }
        val model = viewModel
        // The map is assigned just above, before initSensorHelper uses it; the lateinit field
        // would throw if read earlier.
        model.initSensorHelper(map)
        val uiSettings = map.uiSettings
        if (uiSettings != null) {
            uiSettings.run {
                zoomPosition = 1
                isScaleControlsEnabled = true
                isZoomControlsEnabled = false
                isRotateGesturesEnabled = false
                isTiltGesturesEnabled = false
            }
        }
        // The map sits inside the scrolling nsvRoot. Without this handling, vertical drags on the
        // map would scroll the page instead of panning the map.
        map.setOnMapTouchListener { event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 手指按下，禁止父容器拦截触摸事件
                    viewBinding.nsvRoot.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 手指抬起或取消触摸，允许父容器拦截触摸事件
                    viewBinding.nsvRoot.requestDisallowInterceptTouchEvent(false)
                }
            }
        }

    }

    /**
     * 打开录制页面
     */
    override fun openRecordPage() {
        // Returns early when there is no live activity to build the intent from.
        val activity = activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        val intent = Intent(activity, RecordActivity::class.java)
        val model = viewModel
        // The watermark uses whatever location point the view model holds now. Without a location,
        // latitude, longitude and address are null; without a selected task, the name is empty.
        val locationPoint = model.locationPoint.value
        val inspectTaskName = model.selectedInspectTask?.let { it.name } ?: ""
        val watermarkBean = WatermarkBean(
            "cover",
            inspectTaskName,
            locationPoint?.latitude,
            locationPoint?.longitude,
            locationPoint?.let { "${it.city}${it.district}${it.poiName}" }
        )
        // The recorder opens in selfie mode, and its result comes back through recordLauncher.
        intent.putExtras(
            androidx.core.os.bundleOf(
                "state" to 257,
                "watermarkText" to WatermarkBean.convertToJson(watermarkBean),
                "selfieMode" to true
            )
        )
        recordLauncher.launch(intent)
    }

    /**
     * 选中巡河任务
     */
    override fun onTaskSelected(position: Int, inspectTask: BralaBexSingleHomeTaskWrapper) {
        // With an inspection already bound, the page only re-checks for unfinished inspections.
        // Otherwise it enables the start button right away when clock-in is off. When clock-in is
        // on, it arms the one-time out-of-area tip, checks the area and draws the points. The
        // trajectory is loaded only in this second branch.
        viewModel.selectedInspectTask = inspectTask
        if (ClockInConfig.inspectManager.inspectId.isNotEmpty()) {
            viewModel.checkExistUnfinishedInspect()
        }else {
            if (!InspectSettings.isClockInEnabled()) {
                viewBinding.btnStartInspect.isEnabled = true
            }else{
                viewModel.notInClockInAreaTipShow = true
                checkClockInArea(inspectTask.clockInPointList)
                drawClockInPoints(inspectTask.clockInPointList)
            }
            viewModel.getReachTrajectory(inspectTask)
        }
    }

    /**
     * 打开图片预览页面
     */
    override fun openImagePreview(path: String) {
        // The single path is wrapped in a list because the preview screen reads a list extra.
        activity?.let {
            val intent = Intent(it, ImagePreviewActivity::class.java)
            val pictures = arrayListOf(path)
            intent.putExtras(androidx.core.os.bundleOf(ImagePreviewActivity.EXTRA_IMAGE_LIST to pictures))
            startActivity(intent)
        }
    }


    /**
     * 处理Eventbus的消息
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun OnHandleMessage(msgEvent: EventMessage) {
        // Only the "BralaBexHomePageRefresh" key is handled; other keys are ignored. Because of
        // ThreadMode.MAIN, the call arrives on the main thread, between register in initViews and
        // unregister in onDestroyView.
        when (msgEvent.key) {
            "BralaBexHomePageRefresh" -> {
                LogFacade.debugFormat("单独首页收到刷新列表消息")
                viewModel.getSingleHomePageData()
            }
        }
    }

    /**
     * 下拉刷新事件被触发时的回调函数。
     *
     * @param refreshLayout 刷新布局对象
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Passes true, unlike the event-driven reload; the refreshResult observer in
        // observeViewModel is what ends the pull animation.
        viewModel.run {
            getSingleHomePageData(true)
        }
    }


    /**
     * Switched only when no inspection is bound, so an inspection in progress keeps its own
     * settings. This fragment's hashCode is used as the caller tag, the same tag used in onResume,
     * updateUserInfo and onDestroyView.
     */
    override fun initDeviceId() {
        super.initDeviceId()
        if (ClockInConfig.inspectManager.inspectId.isEmpty()) {
            ClockInConfig.inspectManager.switchLocationService( false, true, this.hashCode().toString())
        }
    }

    /*开始巡河*/
    private fun startInspect(inspect: InspectInfo) {
        // Opens the inspect screen with the local id, the relation and the current forms' config
        // code.
        ActivityNavigator.startWithExtras(
            BralaBexInspectActivity::class.java,
            androidx.core.os.bundleOf(
                "localInspectId" to inspect.localInspectId,
                "inspectRelation" to inspect.inspectRelation,
                "configCode" to IssueConfigHolder.configCode
            )
        )
    }

    /**
     * 巡检类型选中
     */
    override fun onVehicleSelected(vehicleId: InspectVehicle) {
        // Stores the enum ordinal under "bralaBexInspectVehicle"; showSelfieDialog reads the same
        // key, defaulting to 0, and turns it back through parseVehicle.
        AliveManager.put(
            "bralaBexInspectVehicle",
            vehicleId.ordinal
        )
    }

    /**
     * Each new list disables the start button, so the user must choose a task again. A new adapter
     * is created for every list.
     */
    private fun showTaskList(taskWrappers: List<BralaBexSingleHomeTaskWrapper>) {
        val binding = viewBinding
        binding.btnStartInspect.isEnabled = false
        if (viewModel.existAssignTask(taskWrappers)){
            binding.tvAssignTaskWarning.visibility = View.VISIBLE
        }else{
            binding.tvAssignTaskWarning.visibility = View.GONE
        }
        binding.rvInspectTask.layoutManager = LinearLayoutManager(activity)
        binding.rvInspectTask.adapter = LongWenSingleHomeTaskAdapter(taskWrappers, this)
    }


    private fun updateUserInfo(userInfo: BralaBexUserInfoResponse) {
        val binding = viewBinding
        // Only users whose jobId equals "29" see the summary, the map header and the map. That
        // same check sets showSelfie at the end of this method.
        if (userInfo.jobId == "29") {
            binding.llinspectSummaryRoot.visibility = View.VISIBLE
            binding.tvMapHead.visibility = View.VISIBLE
            binding.inspectMapView.visibility = View.VISIBLE
            // A missing count is shown as "-".
            binding.tvAlreadyInspect.text = (userInfo.amTime ?: "-").toString()
            binding.tvNotInspect.text = (userInfo.amUndoneTime ?: "-").toString()
            binding.tvAfternoonAlreadyInspect.text = (userInfo.pmTime ?: "-").toString()
            binding.tvAfternoonNotInspect.text = (userInfo.pmUndoneTime ?: "-").toString()
        }else{
            if (ClockInConfig.inspectManager.inspectId.isEmpty()) {
                // The other job branch switches the location service with the same arguments as
                // onDestroyView, again only when no inspection is bound.
                ClockInConfig.inspectManager.switchLocationService(false, false, this.hashCode().toString())
            }
            binding.llinspectSummaryRoot.visibility = View.GONE
            binding.tvMapHead.visibility = View.GONE
            binding.inspectMapView.visibility = View.GONE
        }
        (userInfo.avatarUrl)?.takeUnless { it.isEmpty() }?.let {
            // The avatar URL is the server base URL followed by the relative path returned by the
            // server.
            val url = ServerConfig.baseUrl() + it
            val assetView =
                AppContext.get().resources.getDimensionPixelSize(com.telrolia.ecloudbase.R.dimen.g)
            // Glide's submit().get() blocks, so it runs on the IO dispatcher. Failures are
            // swallowed by runCatching, and the drawable is set back on the main thread.
            lifecycleScope.launch(Dispatchers.IO) {
                val imageDrawable = runCatching {
                    Glide.with(AppContext.get())
                        .load(url)
                        .submit(assetView, assetView)
                        .get()
                }.getOrNull()
                imageDrawable?.let {
                    withContext(Dispatchers.Main.immediate) {
                        viewBinding.ivHead.setImageDrawable(it)
                    }
                }
            }
        }
        (userInfo.realName)?.takeUnless { it.isEmpty() }?.let {
            binding.tvUserName.text = it
        }
        (userInfo.locationName)?.takeUnless { it.isEmpty() }?.let {
            binding.tvLocation.text = it
        }
        // getStatusImg gives a drawable resource or null; null hides the status icon.
        val status = viewModel.getStatusImg(userInfo)
        status?.let {
            binding.ivStatus.visibility = View.VISIBLE
            binding.ivStatus.setImageResource(it)
        } ?: run {
            binding.ivStatus.visibility = View.GONE
        }
        (userInfo.statTime)?.takeUnless { it.isEmpty() }?.let {
            // When statTime is missing or empty, the view model formats a time to show instead.
            binding.tvInspectStateTime.text = "数据时间:${userInfo.statTime}"
        } ?: run {
            binding.tvInspectStateTime.text =
                "数据时间:${viewModel.formatInspectStateTime()}"
        }

        // Total, valid and invalid counts each fall back to "-" when null.
        if (userInfo.totalNum != null) {
            binding.tvInspectCount.text =
                (userInfo.totalNum).toString()
        } else {
            binding.tvInspectCount.text = "-"
        }

        if (userInfo.realNum != null) {
            binding.tvValidInspectCount.text =
                (userInfo.realNum).toString()
        } else {
            binding.tvValidInspectCount.text = "-"
        }
        if (userInfo.invalidNum != null) {
            binding.tvInvalidInspectCount.text =
                (userInfo.invalidNum).toString()
        } else {
            binding.tvInvalidInspectCount.text = "-"
        }
        (userInfo.effTimeRange)?.takeUnless { it.isEmpty() }?.let {
            binding.tvTorneZoTime.visibility = View.VISIBLE
            binding.tvTorneZoTime.text = "有效巡河时间段:${it}"
        } ?: run {
            binding.tvTorneZoTime.visibility = View.GONE
        }
        viewModel.showSelfie = userInfo.jobId == "29"
    }

    private fun updateWeather(weatherResponse: BralaBexWeatherResponse) {
        val binding = viewBinding
        (weatherResponse.condUrl)?.takeUnless { it.isEmpty() }?.let { weatherCondUrl ->
            lifecycleScope.launch(Dispatchers.IO) {
                // The icon loads at its original size, then viewModel.scaleDrawable resizes it
                // before it is shown on the main thread.
                val url = ServerConfig.baseUrl() + weatherResponse.condUrl
                var imageDrawable = runCatching {
                    Glide.with(AppContext.get())
                        .load(url)
                        .submit()
                        .get()
                }.getOrNull()
                imageDrawable?.let {
                    imageDrawable = viewModel.scaleDrawable(it)
                    withContext(Dispatchers.Main.immediate) {
                        viewBinding.ivWeatherIcon.setImageDrawable(imageDrawable)
                    }
                }
            }
        }
        // A missing or empty temperature or description leaves the previous text as it was, since
        // there is no else branch.
        weatherResponse.tmp?.takeUnless { it.isEmpty() }?.let { weatherTemperature ->
            binding.tvTemperature.text = "${weatherTemperature}℃"
        }
        weatherResponse.condTxt?.takeUnless { it.isEmpty() }?.let { condTxt ->
            binding.tvWeatherDesc.text = condTxt
        }

    }

    /**
     * ACCESS_BACKGROUND_LOCATION exists only from Android Q (API 29), so it is requested only
     * there, after the three base location permissions.
     */
    override fun requiredPermissions(): List<String> {
        val permissionList = mutableListOf<String>()
        val basePermissions = listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
        permissionList.addAll(basePermissions)
        // 检查是否需要请求背景定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        return permissionList
    }

    private fun showSelfieDialog() {
        // A second dialog is never stacked on a visible one.
        if (selfieDialog?.isShowing() == true) {
            return
        }
        selfieDialog = SelfieDialog().apply {
            this@apply.setCallback(this@BralaBexSingleHomePageFragment)
            // The stored value is cast to Number, so it must have been saved as a number; putting
            // in a different type would throw here.
            this@apply.setDefaultVehicle(viewModel.parseVehicle((AliveManager.get("bralaBexInspectVehicle", 0) as Number).toInt()))
            // Resetting to null tells onSelfieResult and recordLauncher that the dialog is gone.
            setOnDismissListener {
                selfieDialog = null
            }
            showDialog(this@BralaBexSingleHomePageFragment.childFragmentManager)
        }
    }

    /**
     * EventBus is unregistered first so no refresh message arrives while the view is being torn
     * down. The map's onDestroy is forwarded, and both dialogs are dismissed allowing state loss
     * because the state may already be saved.
     */
    override fun onDestroyView() {
        EventMessage.unregister(this)
        super.onDestroyView()
        viewBinding.inspectMapView.onDestroy()
        if (ClockInConfig.inspectManager.inspectId.isEmpty()) {
            ClockInConfig.inspectManager.switchLocationService(false, false, this.hashCode().toString())
        }
        if (selfieDialog?.isShowing() == true) {
            selfieDialog?.dismissAllowingStateLoss()
        }
        selfieDialog = null
        if (tipsDialog?.isShowing() == true) {
            tipsDialog?.dismissAllowingStateLoss()
        }
        tipsDialog = null
    }

    /**
     * Stops location updates while the page is hidden; onResume adds the same observer again.
     */
    override fun onPause() {
        super.onPause()
        viewBinding.inspectMapView.onPause()
        LocationCache.locationLiveData.removeObserver(locationObserver)
    }

    /**
     * The unuploaded count is reloaded on every return, so the badge reflects uploads made on
     * other screens.
     */
    override fun onResume() {
        super.onResume()
        viewBinding.inspectMapView.onResume()
        LocationCache.locationLiveData.observeForever(locationObserver)
        viewModel.getUnuploadedInspectCount()
        if (ClockInConfig.inspectManager.inspectId.isEmpty()) {
            // The location service is switched here only when clock-in is enabled and no
            // inspection is bound.
            if (InspectSettings.isClockInEnabled()) {
                ClockInConfig.inspectManager.switchLocationService(false, true, this.hashCode().toString())
            }
        }
    }

    private fun showUnfinishedInspectDialog() {
        // Any tips dialog already showing is closed first, so only one message is on screen.
        tipsDialog?.apply {
            if (this.isShowing()) {
                this.dismissAllowingStateLoss()
            }
        }
        MessageDialog().apply {
            setConfirmText("确定")
            setTitleText("温馨提示")
            setContent("当前存在未结束的巡河记录，您必须先结束该巡河才能开始新的巡河！")
            // The user cannot dismiss this dialog without confirming. Confirming resumes today's
            // unfinished inspection if the view model holds one.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setOnDismissListener {
                tipsDialog = null
            }
            setOnConfirmClickListener {
                this.dismissAllowingStateLoss()
                viewModel.todayUnfinishedInspect?.let {
                    startInspect(it)
                }
            }
            tipsDialog = this
        }.apply {
            showDialog(this@BralaBexSingleHomePageFragment.childFragmentManager)
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        viewBinding.run {
            // Starts the whole chain that ends in the readyToStartNewInspect,
            // resumeTodayUnfinishedInspect or showResumeTodayUnfinishedInspectDialog signals.
            btnStartInspect.setOnClickListener {
                viewModel.checkExistUnfinishedInspect()
            }
            mivIcon.setOnClickListener {
                ActivityNavigator.start(
                    BralaBexTemporaryListActivity::class.java
                )
            }
            llInspectStateRoot.setOnClickListener {
                // Does nothing unless the user info has a non-empty link.
                val userInfo = viewModel.userInfo.value
                (userInfo?.link)?.takeUnless { it.isEmpty() }?.let { url ->
                    ActivityNavigator.startWithExtras(
                        ECloudWebActivity::class.java,
                        androidx.core.os.bundleOf(
                            "url" to url,
                            "title" to "巡河记录"
                        )
                    )
                }
            }
            btnExpandMap.setOnClickListener {
                // The selected task may be null, and it is passed on to the map screen as it is.
                ActivityNavigator.startWithExtras(
                    BralaBexHomeMapActivity::class.java,
                    androidx.core.os.bundleOf(
                        "bralaBexHomeMapInspectTask" to viewModel.selectedInspectTask,
                    )
                )
            }
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // The sensor helper follows this fragment's lifecycle through its own observer.
        lifecycle.addObserver(viewModel.aMapSensorHelper.lifecycleObserver)
        viewModel.run {
            // 今天之前未结束的巡查已暂存
            temporaryTodayBeforeInspectSuccess.observe(this@BralaBexSingleHomePageFragment) {
                // The stale inspection is unbound from the manager, then the badge count is
                // reloaded before the user is told where to find it.
                ClockInConfig.inspectManager.clearCurrentInspect()
                LogFacade.debugFormat("单独首页今天之前未结束的巡查已经暂存:${it}")
                viewModel.getUnuploadedInspectCount()
                showTipsDialog("今天之前未结束的巡查已为您自动暂存，请前往暂存记录中处理！")
            }
            // 存在今天内未结束的巡查
            resumeTodayUnfinishedInspect.observe(this@BralaBexSingleHomePageFragment) {
                LogFacade.debugFormat("单独首页存在今天内未结束的巡查:${it}")
                showUnfinishedInspectDialog()
            }
            // 且无今天未结束的巡查
            readyToStartNewInspect.observe(this@BralaBexSingleHomePageFragment) {
                LogFacade.debugFormat("单独首页未检查到未结束的巡查,可以开始新的巡查")
                // With no task selected, nothing more happens after this log line.
                val selectedInspectTask = viewModel.selectedInspectTask
                if (selectedInspectTask != null) {
                    LogFacade.debugFormat("开始巡河时选中的河流:${selectedInspectTask}")
                    viewModel.getLocationPoint()
                }
            }
            // 检查未结束的巡查出现错误
            checkInspectError.observe(this@BralaBexSingleHomePageFragment) {
                LogFacade.debugFormat("单独首页检查到未结束的巡查出现错误")
            }
            // 存在今天内未结束的巡查且需要弹窗
            showResumeTodayUnfinishedInspectDialog.observe(this@BralaBexSingleHomePageFragment) {
                LogFacade.debugFormat("单独首页存在今天内未结束的巡查且需要弹窗:${it}")
                showUnfinishedInspectDialog()
            }
            weatherData.observe(this@BralaBexSingleHomePageFragment) { weatherResponse ->
                updateWeather(weatherResponse)
            }
            userInfo.observe(this@BralaBexSingleHomePageFragment) { userInfo ->
                updateUserInfo(userInfo)
            }
            inspectTask.observe(this@BralaBexSingleHomePageFragment) { inspectTasks ->
                showTaskList(inspectTasks)
                // A new list resets the selection, so overlays from the old selection are removed.
                clearClockInMarkers()
                // 处理滑动到巡查地图位置
                if (InspectSettings.isClockInEnabled()) {
                    LogFacade.debugFormat("准备滑动到巡查地图位置")
                    // After 500 ms the page scrolls to the map header, but only if it is still at
                    // the top, so a scroll the user made in the meantime is left alone.
                    viewBinding.nsvRoot.postDelayed({
                        val binding = viewBinding
                        if (binding.nsvRoot.scrollY == 0) {
                            binding.nsvRoot.smoothScrollTo(
                                0,
                                binding.tvMapHead.top
                            )
                        }
                    }, 500)
                }
            }
            // A delay of 0 ends the refresh animation at once, with result as its success flag.
            refreshResult.observe(this@BralaBexSingleHomePageFragment) { result ->
                viewBinding.srlRoot.finishRefresh(0, result, true)
            }
            locationPoint.observe(this@BralaBexSingleHomePageFragment) { locationPoint ->
                viewModel.loadDataSuccess()
                if (locationPoint != null) {
                    if (viewModel.showSelfie) {
                        showSelfieDialog()
                    } else {
                        viewModel.selectedInspectTask?.let {
                            // Without a selfie, the inspection starts on foot with no photo
                            // attached.
                            startNewInspectWithLocation(it, null, InspectVehicle.INSPECT_BY_WALK)
                        } ?: run {
                            showTipsDialog("开始巡河失败，请先选择河流！")
                        }
                    }
                } else {
                    viewModel.loadDataFailure()
                    showTipsDialog("获取定位失败，请重试！")
                }
            }
            // The new inspection is bound to the manager before the inspect screen opens.
            newInspect.observe(this@BralaBexSingleHomePageFragment) { inspect ->
                ClockInConfig.inspectManager.bindInspect(
                    inspect.localInspectId
                )
                startInspect(inspect)
            }
            unuploadedInspectCount.observe(this@BralaBexSingleHomePageFragment) { count ->
                val binding = viewBinding
                // A count of zero or less hides the badge but keeps its space (INVISIBLE), and its
                // text is reset to "0".
                if (count <= 0) {
                    binding.tvBadge.visibility = View.INVISIBLE
                    binding.tvBadge.text = "0"
                } else {
                    binding.tvBadge.visibility = View.VISIBLE
                    binding.tvBadge.text = count.toString()
                }
            }
            inClockInArea.observe(this@BralaBexSingleHomePageFragment) { inArea ->
                val binding = viewBinding

                // The start button follows the area result directly.
                if (inArea) {
                    LogFacade.debugFormat("当前位置在打卡点范围内，允许开始巡河！")
                    binding.btnStartInspect.isEnabled = true
                } else {
                    binding.btnStartInspect.isEnabled = false
                    LogFacade.debugFormat("当前位置不在打卡点范围内，不能开始巡河！")
                    val _this = viewModel
                    // The flag set in onTaskSelected is cleared here, so a single selection shows
                    // the tip at most once, however many fixes fall outside the area.
                    if (_this.notInClockInAreaTipShow) {
                        _this.notInClockInAreaTipShow = false
                        showTipsDialog("请前往人脸打卡点进行打卡后开始巡河！")
                    }

                }
            }

        }
    }


    override fun initViews() {
        // EventBus is registered before the base setup. initMap must run before anything reads the
        // map.
        EventMessage.register(this)
        super.initViews()
        initMap()
        val binding = viewBinding
        binding.run {
            srlRoot.setEnableRefresh(true)
            srlRoot.setEnableOverScrollDrag(true)
            srlRoot.setOnRefreshListener(this@BralaBexSingleHomePageFragment)
        }
        // The forms' code that the screen was opened with: the data load fetches its forms.
        IssueConfigHolder.configCode = (activity as? BaseActivity<*, *>)?.configCode.orEmpty()
        viewModel.run {
            // The unfinished-inspection check and the page data are both requested on the first
            // load.
            checkExistUnfinishedInspect()
            getSingleHomePageData()
        }
    }


    private fun startNewInspectWithLocation(
        currentSelectedRiver: BralaBexSingleHomeTaskWrapper,
        selfiePath: MediaItemDataWrapper?,
        inspectVehicle: InspectVehicle
    ) {

        val _this = viewModel
        // The location is read again at start time; if there is none, the user is told to wait and
        // nothing is started.
        val location = _this.locationPoint.value
        if (location != null) {
            _this.startNewInspect(
                IssueConfigHolder.configCode,
                currentSelectedRiver, location, selfiePath, inspectVehicle
            )
        } else {
            showTipsDialog("请先等待获取到定位点！")
        }
    }


    /**
     * Network changes are not handled on this page.
     */
    override fun onNetworkStateChanged(state: NetworkState) {
    }

    /**
     * 自拍结果
     */
    override fun onSelfieResult() {
        // A photo is required first, then a vehicle; either one missing shows a toast and keeps
        // the dialog open. With no selected task, the dialog closes and a tip is shown instead of
        // starting.
        selfieDialog?.let { dialog ->
            if (dialog.selfieMediaItem != null) {
                if (null != dialog.selectedVehicle) {
                    val selectedInspectTask = viewModel.selectedInspectTask
                    if (selectedInspectTask != null) {
                        dialog.dismissAllowingStateLoss()
                        startNewInspectWithLocation(
                            selectedInspectTask,
                            dialog.selfieMediaItem!!,
                            dialog.selectedVehicle!!
                        )
                    } else {
                        dialog.dismissAllowingStateLoss()
                        showTipsDialog("开始巡河失败，请先选择河流！")
                    }
                } else {
                    Toast.makeText(AppContext.get(), "请选择巡河方式！", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(AppContext.get(), "请先拍照打卡！", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
