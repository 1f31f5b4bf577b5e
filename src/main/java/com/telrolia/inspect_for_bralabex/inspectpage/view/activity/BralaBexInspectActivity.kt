/*
 * Runs the live patrol screen: a map showing the user's position, the recorded track, river reach
 * lines, clock-in points with their valid circles, and issue markers, plus buttons to report
 * issues, clock in, take snapshots and end the patrol. Location updates arrive through
 * LocationCache's LiveData and drive the position marker and the view model's clock-in and speed
 * checks. Duration, distance and track points come from database and store LiveData observed
 * forever through weak-reference observers, which onDestroy must remove. View model LiveData feeds
 * the rest of the UI. initMap, called from initView, must assign aMap before initListener
 * registers the marker click listener, or the lateinit access throws. Ending a patrol passes
 * through a requirement or unprocessed-issue check, then an optional selfie, then finishInspect.
 */
package com.telrolia.inspect_for_bralabex.inspectpage.view.activity

import logger.LogFacade
import app.ui.util.AppSettings
import app.bootstrap.AppUtils
import app.bridge.StoreProxy
import app.inspect2.ProviderHolder
import app.inspect2.SoundPlayer
import app.model.upload.UploadRecord
import app.common2.AppContext
import dialog.MessageDialog
import entity.InspectInfo
import entity.IssueReport
import util.ActivityNavigator
import util.DensityUtil
import refresh.InspectStatusRefresher
import marker.LocationMarkerHelper
import config.ClockInConfig
import util.ApkInstaller
import inspect.bralabex.dialog.ClockInStateDialog
import inspect.bralabex.dialog.ClockInPickerDialog
import inspect.bralabex.dialog.EndInspectDialog
import inspect.bralabex.dialog.InspectOfficerDialog
import inspect.bralabex.dialog.SelfieDialog
import media.MediaItemWrapper
import location.AMapLocationWrapper
import location.LocationCache
import location.LocationConverter

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.telrolia.camera.bean.WatermarkBean
import com.telrolia.ecloudbase.preview.ImagePreviewActivity
import com.telrolia.ecloudbase.record.RecordActivity
import com.telrolia.ecloudinspectbase.R as BaseR
import com.telrolia.ecloudinspectbase.base.inspect.BaseInspectActivity
import com.telrolia.ecloudinspectbase.base.issue.bean.IssueBundleShowValue
import com.telrolia.ecloudinspectbase.bean.state.NetworkState
import com.telrolia.ecloudinspectbase.bean.type.MapType
import com.telrolia.ecloudinspectbase.bean.type.UploadOrTemporaryType
import com.telrolia.ecloudinspectbase.database.InspectDatabase
import com.telrolia.patrolcore.widget.CircleView
import com.telrolia.ecloudinspectbase.widget.LabelView
import com.telrolia.inspect_for_bralabex.R
import com.telrolia.inspect_for_bralabex.bean.InspectOfficerDialogData
import com.telrolia.inspect_for_bralabex.bean.BralaBexClockInPoint
import com.telrolia.inspect_for_bralabex.bean.BralaBexInspectRelation
import com.telrolia.inspect_for_bralabex.databinding.ActivityBralaBexInspectBinding
import com.telrolia.inspect_for_bralabex.inspectpage.viewmodel.BralaBexInspectPageViewModel
import com.telrolia.inspect_for_bralabex.issuepage.view.activity.BralaBexClockInRecordListActivity
import com.telrolia.inspect_for_bralabex.issuepage.view.activity.BralaBexIssueListActivity
import com.telrolia.inspect_for_bralabex.issuepage.view.activity.BralaBexIssuePageActivity

import java.lang.ref.WeakReference
import java.math.RoundingMode
import java.text.DecimalFormat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * @Description: 巡查主页
 */
class BralaBexInspectActivity : BaseInspectActivity<ActivityBralaBexInspectBinding,
        BralaBexInspectPageViewModel>(),
    ClockInPickerDialog.Listener,
    SelfieDialog.Listener {


    /**
     * Builds the refresher service from AppUtils under a fixed alias on every call rather than
     * caching it; onDestroy calls it only when an inspect is still present.
     */
    override fun getInspectStatusRefresher(): InspectStatusRefresher? {
        return AppUtils.create(InspectStatusRefresher::class.java)
            .setAlias("bralaBexInspectStatusRefresh")
            .getService()
    }


    /**
     * Owns the single user-location marker; a null marker makes the locate and location-type
     * buttons do nothing.
     */
    private val locationMarkerHelper = LocationMarkerHelper()

    /**
     * All three entries are the same colour, so the index % 3 lookup in drawTrajectoryLine draws
     * every segment red whatever its index.
     */
    private val trajectoryColors = listOf(Color.RED, Color.RED, Color.RED)

    /**
     * Uses the same string keys as trajectoryMap; drawTrajectoryLine removes and clears every
     * entry before redrawing, so entries only last from one draw pass to the next.
     */
    private val trajectoryPolylines = mutableMapOf<String, Polyline>()
    /**
     * Assigned in initMap; the listeners and drawing methods below assume it is set.
     */
    private lateinit var aMap: AMap

    /**
     * Maps a segment key to its points. launchTrajectory clears it before inserting, so it holds
     * at most one segment, keyed "0". Writes happen on an IO thread under trajectoryLock.
     */
    private val trajectoryMap = mutableMapOf<String, List<LatLng>>()

    /**
     * Set only by drawTrajectoryStartMarker and never cleared here, so the start marker is drawn
     * once per activity.
     */
    private var startMarker: Marker? = null

    /**
     * Nulled by the dialog's dismiss listener so that showGpsTipDialog can tell whether a new
     * dialog is needed; the other dialog fields below follow the same pattern.
     */
    private var gpsTipDialog: MessageDialog? = null

    private var endInspectDialog: EndInspectDialog? = null

    private var officerDialog: InspectOfficerDialog? = null

    private var clockInPickerDialog: ClockInPickerDialog? = null

    private var selfieDialog: SelfieDialog? = null

    /**
     * Kept so onDestroy can remove the forever observer; stays null if observeLiveData ran without
     * an inspect.
     */
    private var durationLiveData: LiveData<String>? = null

    private var distanceLiveData: LiveData<Float>? = null

    private var trajectoryLiveData: LiveData<List<UploadRecord>>? = null

    /**
     * Replaced as a whole by drawReachTrajectory each time the view model emits reach tracks.
     */
    private val reachPolylines = ArrayList<Polyline>()


    /**
     * One options object is shared by every reach line; drawReachTrajectory overwrites its points
     * before each addPolyline.
     */
    private val reachPolylineOptions =
        PolylineOptions().width(12.toFloat()).color(Color.parseColor("#04A709"))

    /**
     * A result of RESULT_OK from the issue page makes onReportResult reload the report count.
     */
    private val reportLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onReportResult(it)
        }

    /**
     * A result of RESULT_OK from a clock-in issue page reloads the clock-in points, which
     * refreshes marker icons via updateClockInMarkers.
     */
    private val clockInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onClockInResult(it)
        }

    /**
     * The camera result carries the captured photo, which onMediaResult passes to the open selfie
     * dialog.
     */
    private val selfieLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onMediaResult(it)
        }

    /**
     * Monitor taken inside launchTrajectory's IO block while trajectoryMap is rebuilt.
     */
    private val trajectoryLock = Any()

    /**
     * Callback from ClockInPickerDialog; a null selection is ignored.
     */
    override fun onClockInPointSelected(clockInPoint: BralaBexClockInPoint?) {
        if (clockInPoint != null) {
            openIssuePage(clockInPoint)
        }
    }

    /**
     * Background location became a separate permission on Android 10 (Q), so it is only requested
     * on that level and above.
     */
    override fun getRequestPermissionList(): MutableList<String> {
        val permissionList = mutableListOf(
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionList.add("android.permission.ACCESS_BACKGROUND_LOCATION")
        }

        return permissionList
    }

    override fun onNetworkState(networkState: NetworkState) {

    }

    /**
     * Wires every button. It must run after initMap because it calls
     * aMap.setOnMarkerClickListener.
     */
    override fun initListener() {
        super.initListener()

        // The base layout's header text, relabelled in initView, opens the clock-in record list
        // for the current inspect.
        mBinding.root.findViewById<TextView>(BaseR.id.g0).setOnClickListener {
            onReportClick()
        }
        mBinding.ivDoLocation.setOnClickListener {
            onLocateClick()
        }

        mBinding.ivLocationType.setOnClickListener {
            onLocationTypeClick()
        }

        mBinding.ivChangeMap.setOnClickListener {
            onMapTypeClick()
        }

        // Manual refresh of the requirement state with true as the second argument; the
        // stop-patrol path passes false. Results come back through inspectRequirementState and
        // requirementDialogShow.
        mBinding.ivRequirement.setOnClickListener {
            mViewModel.fetchRequirementState(getInspect(), true)
        }

        mBinding.ivIssueList.setOnClickListener {
            ActivityNavigator.startWithExtras(
                BralaBexIssueListActivity::class.java,
                bundleOf("inspectParcelable" to getInspect())
            )
        }

        // A fresh ClockInStateDialog is built on every click, with the inspect passed in its
        // arguments.
        mBinding.ivClockInList.setOnClickListener {
            val bundle = bundleOf("inspectParcelable" to getInspect())
            val clockInListDialog = ClockInStateDialog()
            clockInListDialog.arguments = bundle
            clockInListDialog.showDialog(supportFragmentManager)
        }

        mBinding.btnCloseSpeedAttention.setOnClickListener {
            mBinding.rlSpeedAttention.visibility = View.GONE
        }

        mBinding.cvClockIn.setOnShortClickListener(object :
            CircleView.OnShortClickListener {
            override fun onShortClick(view: View) {
                // The view model's enabled list picks the branch: null or empty shows a tip,
                // exactly one opens that point's issue page directly, and more than one opens the
                // picker (for example, 3 points in range means the user chooses).
                val canClockInList = mViewModel.enableClockInPointList.value
                if (!canClockInList.isNullOrEmpty()) {
                    if (canClockInList.size > 1) {
                        showClockInPicker(canClockInList)
                    } else {
                        canClockInList.first().let {
                            openIssuePage(it)
                        }
                    }
                } else {
                    showTipsDialog(showText = "当前位置暂无匹配的打卡点！")
                }
            }
        })
        mBinding.lvSnapshot.setOnShortClickListener(object :
            LabelView.OnLabelClickListener {
            override fun onLabelClick(view: LabelView) {
                // A snapshot needs both a cached location and an inspect. It uses startActivity,
                // so unlike the report button no result reloads the count.
                val locationPoint = LocationCache.instance.lastLocation
                if (locationPoint != null) {
                    val inspect = getInspect()
                    if (inspect != null) {
                        val intent = Intent(
                            this@BralaBexInspectActivity,
                            BralaBexIssuePageActivity::class.java
                        )
                        intent.putExtras(
                            bundleOf(
                                "reportPageConfig" to mViewModel.getSnapshotConfig(),
                                "locationPoint" to locationPoint,
                                "inspectParcelable" to getInspect(),
                                "bralaBexSnapshotIssue" to true
                            )
                        )
                        startActivity(intent)
                    } else {
                        showTipsDialog(
                            showText = "巡查状态异常！",
                        )
                    }
                } else {
                    showToast("请先等待获取到定位点！")
                }
            }
        })

        // On a completed long press, an officer must be inside a clock-in area before requirements
        // are fetched with false. Anyone else has unprocessed issues checked, and the answer
        // arrives in the existUnProcessIssue observer.
        mBinding.cvStopInspect.setOnLongListener(object : CircleView.OnLongListener {
            override fun onLongFinish(view: View) {
                if (mViewModel.isInspectOfficer()) { // 巡查人员
                    val canEndInspect = mViewModel.checkIsInClockInArea()
                    if (canEndInspect) {
                        LogFacade.e("在打卡范围内，可以结束巡查！")

                        mViewModel.fetchRequirementState(getInspect(), false)
                    } else {
                        LogFacade.e("不在打卡范围内，不能结束巡查！")

                        showTipsDialog("请前往打卡点进行人脸打卡后结束巡查！")
                    }
                } else { // 非巡查人员
                    val inspect = getInspect()
                    if (inspect != null) {
                        mViewModel.checkExistUnProcessIssue(inspect)
                    } else {
                        showTipsDialog(showText = "当前巡查状态异常，暂无法结束巡查！")
                    }
                }
            }

            override fun onLongStart(view: View) {
            }

            override fun onLongActionUp(view: View) {
            }
        })

        mBinding.cvIssueRecord.setOnShortClickListener(object :
            CircleView.OnShortClickListener {
            override fun onShortClick(view: View) {
                // Reports need a cached location. The issue page opens through reportLauncher, so
                // a RESULT_OK return reloads the report count.
                val locationPoint = LocationCache.instance.lastLocation
                if (locationPoint != null) {
                    val intent = Intent(
                        this@BralaBexInspectActivity,
                        BralaBexIssuePageActivity::class.java
                    )
                    val riverId = mViewModel.getRiverId(getInspect())
                    val taskName = mViewModel.getTaskName(getInspect())
                    intent.putExtras(
                        bundleOf(
                            "reportPageConfig" to mViewModel.getReportConfig(),
                            "locationPoint" to locationPoint,
                            "inspectParcelable" to getInspect(),
                            "issueBundle" to IssueBundleShowValue(
                                riverId = riverId,
                                taskName = taskName
                            ),
                        )
                    )
                    reportLauncher.launch(intent)
                } else {
                    showToast("请先等待获取到定位点！")
                }
            }
        })

        // Only markers whose object is an IssueReport open the issue page; clock-in markers are
        // non-clickable. Returning true marks every click as handled by this listener.
        aMap.setOnMarkerClickListener {
            val objects = it.`object`
            if (objects is IssueReport) {
                val locationPoint = LocationCache.instance.lastLocation
                if (locationPoint != null) {
                    val intent = Intent(
                        this@BralaBexInspectActivity,
                        BralaBexIssuePageActivity::class.java
                    )
                    // The delete button appears only when uploadState is 2 and the report has no
                    // issueId yet; the page opens read-only because editEnable is false.
                    val btnDeleteVisible =
                        objects.uploadState == 2 && objects.issueId.isNullOrEmpty()
                    val riverId = mViewModel.getRiverId(getInspect())
                    val taskName = mViewModel.getTaskName(getInspect())
                    intent.putExtras(
                        bundleOf(
                            "reportPageConfig" to mViewModel.getReportConfig(),
                            "locationPoint" to locationPoint,
                            "inspectParcelable" to getInspect(),
                            "bindIssueParcelable" to objects,
                            "btnDeleteVisible" to btnDeleteVisible,
                            "editEnable" to false,
                            "issueBundle" to IssueBundleShowValue(
                                riverId = riverId,
                                taskName = taskName
                            ),
                        )
                    )
                    reportLauncher.launch(intent)
                } else {
                    showToast("请先等待获取到定位点！")
                }
            }
            true
        }

    }

    /**
     * The null check only guards the call; the bundle calls getInspect again for its value.
     */
    private fun onReportClick() {
        val inspect = getInspect()
        if (inspect != null) {
            ActivityNavigator.startWithExtras(
                BralaBexClockInRecordListActivity::class.java,
                bundleOf("inspectParcelable" to getInspect())
            )
        } else {
            showTipsDialog(showText = "当前巡河状态异常！")
        }
    }

    /**
     * Does nothing until a location marker exists. Otherwise it forces mode 1 on both the marker
     * helper and the sensor helper and resets the icon; onResume triggers it with performClick.
     */
    private fun onLocateClick() {
        if (locationMarkerHelper.marker != null) {
            mBinding.ivLocationType.setImageResource(BaseR.mipmap.i)
            locationMarkerHelper.setLocationMode(1)
            mViewModel.aMapSensorHelper.setLocationMode(1)
        }
    }

    /**
     * Toggles between modes 1 and 2 and keeps the marker helper and the sensor helper in the same
     * mode; any other current mode leaves everything unchanged.
     */
    private fun onLocationTypeClick() {
        if (locationMarkerHelper.marker != null) {
            when (mViewModel.aMapSensorHelper.getLocationMode()) {
                1 -> {
                    mBinding.ivLocationType.setImageResource(BaseR.mipmap.j)
                    locationMarkerHelper.setLocationMode(2)
                    mViewModel.aMapSensorHelper.setLocationMode(2)
                }

                2 -> {
                    mBinding.ivLocationType.setImageResource(BaseR.mipmap.i)
                    locationMarkerHelper.setLocationMode(1)
                    mViewModel.aMapSensorHelper.setLocationMode(1)
                }
            }
        }
    }

    /**
     * Satellite switches to the common map; any other map type switches to satellite.
     */
    private fun onMapTypeClick() {
        if (aMap.mapType == AMap.MAP_TYPE_SATELLITE) {
            setMapType(MapType.COMMON.type)
        } else {
            setMapType(MapType.SATELLITE.type)
        }
    }

    /**
     * The provider wraps the activity in a weak reference, so ProviderHolder does not keep it
     * alive; onDestroy clears it again.
     */
    override fun initView() {
        super.initView()

        // 注入provider
        ProviderHolder.setProvider(WeakActivityCallback(WeakReference(this)))

        mBinding.root.findViewById<TextView>(R.id.q3).text = "巡河中"

        mBinding.root.findViewById<TextView>(BaseR.id.g0).let {
            it.text = "照片记录"
            it.visibility = View.VISIBLE
        }
        initMap()
    }


    private fun initMap() {
        // The MapView lifecycle is forwarded by hand: onCreate here, and onResume, onPause and
        // onDestroy in the matching overrides.
        mBinding.mapView.onCreate(null)
        aMap = mBinding.mapView.map
        // The sensor helper must be initialised before drawMarker binds a marker to it.
        mViewModel.initSensorHelper(aMap)
        aMap.uiSettings?.let {
            it.zoomPosition = 1
            it.isScaleControlsEnabled = true
            it.isZoomControlsEnabled = false
            it.isRotateGesturesEnabled = false
            it.isTiltGesturesEnabled = false
        }
        // Draws the cached last location at once, so the map has a position before the next
        // location update.
        val lastLocationWrapper = LocationCache.instance.lastLocation
        if (lastLocationWrapper != null) {
            drawMarker(lastLocationWrapper.location.let {
                LocationConverter.toLatLng(it)
            })
        }
    }

    /**
     * The first call creates the marker and binds it to the sensor helper; later calls only move
     * it. The camera moves to every new position.
     */
    private fun drawMarker(latLng: LatLng) {
        if (locationMarkerHelper.marker == null) {
            locationMarkerHelper.addMarker(aMap, latLng)
            locationMarkerHelper.marker?.let {
                mViewModel.aMapSensorHelper.bindMarker(it)
            }
        } else {
            locationMarkerHelper.updatePosition(latLng)
        }
        mViewModel.aMapSensorHelper.moveToLocation(latLng, true)
    }

    /**
     * Called from startInspectTask. It registers three forever observers keyed by inspectId and
     * keeps the LiveData references for removal in onDestroy; without an inspect nothing is
     * observed.
     */
    private fun observeLiveData() {
        val inspect = getInspect()
        if (inspect != null) {
            trajectoryLiveData = StoreProxy.ins.observeList(inspect.inspectId)
            trajectoryLiveData?.observeForever(trajectoryObserver)

            durationLiveData =
                InspectDatabase.getInstance().inspectDao().observeDuration(inspect.inspectId)
            durationLiveData?.observeForever(durationObserver)

            distanceLiveData = InspectDatabase.getInstance().inspectDao().observeDistance(inspect.inspectId)
            distanceLiveData?.observeForever(distanceObserver)
        }
    }

    /**
     * Each observer holds the activity weakly, so forever registrations do not keep a destroyed
     * activity alive.
     */
    private val trajectoryObserver = TrajectoryObserver(WeakReference(this))

    private val durationObserver = DurationObserver(WeakReference(this))

    private val distanceObserver = DistanceObserver(WeakReference(this))

    override fun observeViewModel() {
        super.observeViewModel()
        // A forever observer, so it also fires while paused; onDestroy removes it.
        LocationCache.instance.locationLiveData.observeForever(locationObserver)

        // Updates the issue count, then destroys and removes every existing issue marker before
        // adding one marker per report in the new list.
        mViewModel.reportList.observe(this) {
            mBinding.tvIssueCount.text = it.size.toString()
            mViewModel.issueMarkerList.forEach { marker ->
                marker.destroy()
                marker.remove()
            }
            it.forEach { report ->
                addIssueMarker(report)
            }

        }
        mViewModel.gpsSetting.observe(this) {
            if (!it) {
                showGpsTipDialog()
            }
        }

        // Null lists are skipped; markers are built in a post to the map view.
        mViewModel.clockInPointList.observe(this) {
            if (it != null) {
                postClockInPoints(it)
            }
        }

        // The clock-in button is enabled exactly when at least one point is in range.
        mViewModel.enableClockInPointList.observe(this) { clockInPointList ->
            setClockInButtonEnabled(!clockInPointList.isNullOrEmpty())
        }

        // For a non-empty list, shows the tip dialog and starts the sound unless it is already
        // playing; confirming the dialog stops it.
        mViewModel.showTipsClockInPointList.observe(this) {
            if (it.isNotEmpty()) {
                showClockInTips(it)
                if (!SoundPlayer.isPlaying()) {
                    SoundPlayer.play()
                }
            }
        }

        mViewModel.speedOverLimit.observe(this) {
            mBinding.rlSpeedAttention.visibility = if (it) View.VISIBLE else View.GONE
        }

        mViewModel.riverTrajectory.observe(this) { riverReachTrajectoryList ->
            drawReachTrajectory(riverReachTrajectoryList)
        }

        // false means no unprocessed issues, so the flow goes on to the selfie check and
        // finishing; true shows a blocking tip instead.
        mViewModel.existUnProcessIssue.observe(this) {
            if (!it) {
                checkSelfieRequired()
            } else {
                showTipsDialog("当前巡河存在未处理完成的问题，请前往处理完成后结束巡河！") {}
            }
        }

        // The first invalid requirement sets icon f and stops the loop; if all are valid, or the
        // list is empty, icon e is shown. For example, [valid, invalid] gives f.
        mViewModel.inspectRequirementState.observe(this) { requirementList ->
            for (requirement in requirementList) {
                if (!requirement.valid) {
                    mBinding.ivRequirement.setImageResource(R.mipmap.f)
                    return@observe
                }
            }
            mBinding.ivRequirement.setImageResource(R.mipmap.e)
        }

        // Officers get a dialog built from the emitted data; everyone else gets the plain
        // end-inspect dialog.
        mViewModel.requirementDialogShow.observe(this) {
            if (mViewModel.isInspectOfficer()) {
                showOfficerDialog(it)
            } else {
                showEndInspectDialog()
            }
        }
    }

    override fun onEmptyHook() {

    }

    /**
     * Opens the issue page in clock-in mode. The point's id serves as both taskItemTaskId and the
     * bundle's riverId, and any bound issue is passed so an existing record is shown.
     */
    private fun openIssuePage(clockInPoint: BralaBexClockInPoint) {
        val locationPoint = LocationCache.instance.lastLocation
        if (locationPoint != null) {
            val intent = Intent(
                this@BralaBexInspectActivity, BralaBexIssuePageActivity::class.java
            )
            intent.putExtras(
                bundleOf(
                    "reportPageConfig" to mViewModel.getClockInConfig(),
                    "bralaBexClockInIssue" to true,
                    "locationPoint" to locationPoint,
                    "bindIssueParcelable" to clockInPoint.bindIssue,
                    "inspectParcelable" to getInspect(),
                    "taskItemTaskId" to clockInPoint.id,
                    "issueBundle" to IssueBundleShowValue(
                        riverId = clockInPoint.id,
                        taskName = clockInPoint.name

                    ),
                )
            )
            clockInLauncher.launch(intent)

        } else {
            showToast("请先等待获取到定位点！")
        }
    }

    /**
     * Every duration tick also asks the view model to re-check whether the inspect is still valid.
     */
    private class DurationObserver(val activityRef: WeakReference<BralaBexInspectActivity>) :
        Observer<String> {
        override fun onChanged(duration: String) {
            val activity = activityRef.get()
            activity?.let {
                val inspect = it.getInspect()
                if (inspect != null) {
                    it.mViewModel.checkInspectValidState(inspect)
                }
                // A zero duration leaves the previous text in place rather than showing zeros.
                if (duration != null && duration != "00:00:00") {
                    it.mBinding.tvDuration.text = duration
                }
            }
        }
    }

    /**
     * Ignores zero or negative values. Otherwise it divides by 1000 and truncates to two decimals
     * with RoundingMode.DOWN: 1239.9 becomes 1.2399 and shows as "1.23 km".
     */
    private class DistanceObserver(val activityRef: WeakReference<BralaBexInspectActivity>) :
        Observer<Float> {
        override fun onChanged(distance: Float) {
            val activity = activityRef.get()
            if (activity != null && distance != null && distance > 0f) {
                val decimalFormat = DecimalFormat("0.00")
                decimalFormat.roundingMode = RoundingMode.DOWN
                var fmrStr = decimalFormat.format(distance / 1000.0)
                fmrStr = "$fmrStr km"
                activity.mBinding.tvDistance.text = fmrStr
            }
        }
    }

    private val locationObserver = LocationObserver(WeakReference(this))

    /**
     * Successful fixes move the position marker, run the clock-in range check only when
     * ClockInConfig has values, and run the speed check when an inspect exists. The GPS accuracy
     * label is updated even for failed fixes.
     */
    private class LocationObserver(val activityRef: WeakReference<BralaBexInspectActivity>) :
        Observer<AMapLocationWrapper> {
        override fun onChanged(aMapLocationWrapper: AMapLocationWrapper) {
            val activity = activityRef.get()
            activity?.let {
                if (aMapLocationWrapper == null) {
                    return@let
                }
                if (aMapLocationWrapper.isSuccess) {
                    activity.drawMarker(LocationConverter.toLatLng(aMapLocationWrapper.location))
                    if (ClockInConfig.instance.configValue.isNotEmpty()) {
                        activity.mViewModel.checkClockInEnableList(
                            (activity.getInspect()),
                            aMapLocationWrapper
                        )
                    }

                    val inspect = activity.getInspect()
                    if (inspect != null) {
                        activity.mViewModel.checkSpeedOverLimit(inspect, aMapLocationWrapper)
                    }
                }

                activity.updateGpsAccuracyStatus(aMapLocationWrapper)
            }
        }
    }

    /**
     * Each emission starts a coroutine in the activity's lifecycleScope; launchTrajectory's mutex
     * keeps these runs in order.
     */
    private class TrajectoryObserver(val activityRef: WeakReference<BralaBexInspectActivity>) :
        Observer<List<UploadRecord>> {
        override fun onChanged(trajectoryList: List<UploadRecord>) {
            val activity = activityRef.get()
            activity?.lifecycleScope?.launch {
                activity.launchTrajectory(trajectoryList)
            }
        }
    }

    /**
     * The mutex serialises overlapping emissions. The map is rebuilt on an IO thread under
     * trajectoryLock, and drawing runs after withContext returns, back on the launching
     * dispatcher. A null or empty list keeps the previous map but still redraws it.
     */
    private suspend fun launchTrajectory(trajectoryList: List<UploadRecord>?) {
        mutex.withLock {
            withContext(Dispatchers.IO) {
                synchronized(trajectoryLock) {
                    LogFacade.e("初始化/接收到数据库轨迹点数量：${trajectoryList?.size}！")

                    if (!trajectoryList.isNullOrEmpty()) {
                        //清空历史轨迹
                        trajectoryMap.clear()

                        // The map has just been cleared, so the key is always "0" and the whole
                        // list becomes one segment.
                        trajectoryMap["${trajectoryMap.size}"] = trajectoryList.map {
                            LatLng(it.latitude, it.longitude)
                        }

                        LogFacade.e("放入缓存点轨迹分断数量:${trajectoryMap.size}！")
                    }
                }
            }
            drawTrajectoryLine()
        }
    }

    /**
     * Any value other than the common type is treated as satellite; the button icon is switched to
     * match.
     */
    private fun setMapType(mapType: String) {
        if (mapType == MapType.COMMON.type) {
            mBinding.ivChangeMap.setImageResource(BaseR.mipmap.p)
            aMap.mapType = AMap.MAP_TYPE_NORMAL
        } else {
            mBinding.ivChangeMap.setImageResource(BaseR.mipmap.a)
            aMap.mapType = AMap.MAP_TYPE_SATELLITE
        }
    }

    /**
     * CircleView needs reDraw for the new background colour to appear; the disabled state uses a
     * fixed grey.
     */
    private fun setClockInButtonEnabled(enable: Boolean) {
        if (enable) {
            mBinding.cvClockIn.circleBackground = ContextCompat.getColor(this, BaseR.color.a)
            mBinding.cvClockIn.isEnabled = true
        } else {
            mBinding.cvClockIn.circleBackground = Color.parseColor("#C4C7D5")
            mBinding.cvClockIn.isEnabled = false
        }
        mBinding.cvClockIn.reDraw()
    }

    /**
     * Posting to the map view defers marker creation until the view's message queue runs it.
     */
    private fun postClockInPoints(clockInPointList: List<BralaBexClockInPoint>) {
        mBinding.mapView.post {
            updateClockInMarkers(clockInPointList)
        }
    }

    /**
     * While no markers exist, builds one marker and one valid-distance circle per point. After
     * that it only refreshes the icon and object of markers whose point id matches, so the marker
     * set comes from the first non-empty list and the circles are left unchanged.
     */
    private fun updateClockInMarkers(clockInPointList: List<BralaBexClockInPoint>) {
        if (mViewModel.clockInPointMarkerList.isEmpty()) {
            mViewModel.clockInPointCircleList.clear()
            mViewModel.clockInPointMarkerList.clear()

            clockInPointList.forEach { clockInPoint ->
                val view = LayoutInflater.from(this@BralaBexInspectActivity)
                    .inflate(R.layout.H, null, false)
                view.findViewById<TextView>(R.id.X1).text = clockInPoint.name
                when {
                    // The icon shows whether the point already has a bound issue.
                    clockInPoint.bindIssue != null -> {
                        view.findViewById<ImageView>(R.id.c0)
                            .setImageResource(R.mipmap.d)
                    }

                    else -> {
                        view.findViewById<ImageView>(R.id.c0)
                            .setImageResource(R.mipmap.c)
                    }
                }

                val markerOptions =
                    MarkerOptions().position(clockInPoint.position)
                        .icon(BitmapDescriptorFactory.fromView(view)).anchor(0.5f, 0.5f)
                val marker = aMap.addMarker(markerOptions)
                // Non-clickable, so marker taps on clock-in points never reach the IssueReport
                // click handler.
                marker.isClickable = false
                marker.isDraggable = false
                marker.`object` = clockInPoint

                // Radius is the point's validDistance, drawn as a translucent fill with a 1dp
                // outline.
                val circleOptions: CircleOptions = CircleOptions().center(clockInPoint.position)
                    .radius(clockInPoint.validDistance)
                    .fillColor(Color.parseColor("#7Ffcebd0"))
                    .strokeColor(Color.parseColor("#fcc161"))
                    .strokeWidth(DensityUtil.dp2px(1))
                val circle = aMap.addCircle(circleOptions)
                mViewModel.clockInPointCircleList.add(circle)
                mViewModel.clockInPointMarkerList.add(marker)
            }

        } else {
            mViewModel.clockInPointMarkerList.forEach { marker ->
                val clockInPoint = marker.`object` as? BralaBexClockInPoint
                if (clockInPoint != null) {
                    clockInPointList.forEach {
                        if (clockInPoint.id == it.id) {
                            val view = LayoutInflater.from(this@BralaBexInspectActivity)
                                .inflate(R.layout.H, null, false)
                            view.findViewById<TextView>(R.id.X1).text = it.name
                            when {
                                it.bindIssue != null -> {
                                    view.findViewById<ImageView>(R.id.c0)
                                        .setImageResource(R.mipmap.d)
                                }

                                else -> {
                                    view.findViewById<ImageView>(R.id.c0)
                                        .setImageResource(R.mipmap.c)
                                }
                            }

                            // The point object is replaced so later updates and checks see the
                            // latest bindIssue and name.
                            marker.setIcon(BitmapDescriptorFactory.fromView(view))
                            marker.`object` = it
                        }
                    }
                }
            }
        }
    }


    private fun onReportResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val inspect = getInspect()
            if (inspect != null) {
                mViewModel.getReportCount(inspect)
            }
        }
    }

    private fun onClockInResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val inspect = getInspect()
            if (inspect != null) {
                mViewModel.getClockInPoint(inspect)
            }
        }
    }

    /**
     * Reads the MediaItemWrapper extra. A missing or empty path is ignored, and if the selfie
     * dialog has already gone the update does nothing.
     */
    private fun onMediaResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val mediaWrapper = result.data?.let {
                IntentCompat.getParcelableExtra(it, "mediaItemWrapper", MediaItemWrapper::class.java)
            }
            val path = mediaWrapper?.path
            if (path.isNullOrEmpty()) {
                return
            }
            selfieDialog?.updatePhoto(path)
        }
    }

    /**
     * Reports without a location get no marker. The report is stored on the marker for the click
     * handler, and the marker is tracked in the view model for later removal.
     */
    private fun addIssueMarker(report: IssueReport?) {
        val position = report?.locationWrapper?.location?.let {
            LocationConverter.toLatLng(it)
        } ?: return
        val markerOptions = MarkerOptions().position(position)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        resources, R.mipmap.s
                    )
                )
            ).anchor(0.5f, 0.5f)
        val marker = aMap.addMarker(markerOptions)
        marker.`object` = report
        mViewModel.issueMarkerList.add(marker)
    }

    /**
     * The camera moves to the start point only while no location marker exists, so a live position
     * takes priority.
     */
    private fun drawTrajectoryStartMarker(latLng: LatLng) {
        startMarker = aMap.addMarker(
            MarkerOptions().position(latLng).icon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        resources, BaseR.mipmap.r
                    )
                )
            )
        )
        startMarker?.isClickable = false
        if (locationMarkerHelper.marker == null) {
            mViewModel.aMapSensorHelper.moveToLocation(latLng, false)
        }
    }

    /**
     * Removes all previous reach lines, then adds one polyline per inner list using the shared
     * options; a null list just clears the map.
     */
    private fun drawReachTrajectory(trajectoryList: List<List<LatLng>>?) {
        // 移除之前的河道轨迹
        reachPolylines.forEach {
            it.remove()
        }
        reachPolylines.clear()
        if (trajectoryList != null) {
            for (polylineOptionsList in trajectoryList) {
                reachPolylineOptions.points = polylineOptionsList
                val polyline = aMap.addPolyline(reachPolylineOptions)
                reachPolylines.add(polyline)
            }
        }
    }


    /**
     * Does nothing when trajectoryMap is empty, leaving the existing lines. Otherwise it removes
     * and clears all drawn lines, so the lookup below finds nothing and each segment with at least
     * two points is added again. A one-point segment draws no line but can still place the start
     * marker.
     */
    private fun drawTrajectoryLine() {
        if (trajectoryMap.isNotEmpty()) {
            trajectoryPolylines.values.forEach {
                it.remove()
            }
            trajectoryPolylines.clear()
            LogFacade.e("轨迹分段数量:${trajectoryMap.size}")

            // 只有新增的轨迹线才占用一个颜色序号
            var index = 0
            for (entry in trajectoryMap) {

                LogFacade.e("轨迹段:${entry.key}点数量:${entry.value.size}")

                if (entry.value.size > 1) {

                    val polyline = trajectoryPolylines[entry.key]
                    if (polyline == null) {
                        val options = PolylineOptions()
                        options.width(10f)
                        options.zIndex(index.toFloat())
                        // index counts only segments that were added, giving each new line its own
                        // z-order and the colour at index % 3.
                        options.color(trajectoryColors[index % 3])
                        options.addAll(entry.value)
                        trajectoryPolylines[entry.key] = aMap.addPolyline(options)
                        index++
                    } else {
                        polyline.points = entry.value
                    }
                }
                if (startMarker == null) {
                    entry.value.firstOrNull()?.let { latLong ->
                        drawTrajectoryStartMarker(latLong)
                    }
                }
            }
        }
    }

    /**
     * Builds a new dialog only when none exists or the current one is hidden, and never while
     * finishing. It cannot be cancelled, and confirming opens the GPS settings.
     */
    private fun showGpsTipDialog() {
        if (gpsTipDialog == null || gpsTipDialog?.isShowing() == false) {
            if (isFinishing) {
                return
            }
            gpsTipDialog = MessageDialog().let { dialog ->
                dialog.setCancelable(false)
                dialog.setCancelOnTouchOutside(false)
                dialog.setMessage("您必须先打开GPS才能进行巡河！")
                dialog.setConfirmText("确定")
                dialog.setOnConfirmClickListener {
                    dialog.dismiss()
                    onGpsTipConfirm()
                }
                dialog.setOnDismissListener {
                    gpsTipDialog = null
                }
                dialog.showDialog(supportFragmentManager)
                dialog
            }
        }
    }

    /**
     * Stops the map, clears the provider, and dismisses open dialogs allowing state loss. It stops
     * the controller when there is no inspect and refreshes the patrol status when there is one,
     * then removes all four forever observers before the base teardown.
     */
    override fun onDestroy() {
        mBinding.mapView.onDestroy()
        ProviderHolder.setProvider(null)
        if (gpsTipDialog != null) {
            if (gpsTipDialog?.isShowing() == true) {
                gpsTipDialog?.dismissAllowingStateLoss()
            }
            gpsTipDialog = null
        }
        trajectoryMap.clear()
        trajectoryPolylines.clear()
        if (endInspectDialog != null) {
            if (endInspectDialog?.isShowing() == true) {
                endInspectDialog?.dismissAllowingStateLoss()
            }
            endInspectDialog = null
        }
        if (clockInPickerDialog != null) {
            if (clockInPickerDialog?.isShowing() == true) {
                clockInPickerDialog?.dismissAllowingStateLoss()
            }
            clockInPickerDialog = null
        }
        val inspect = getInspect()
        if (inspect == null) {
            getInspectController().update(false, false, hashCode().toString())
        } else {
            getInspectStatusRefresher()?.refresh("")
        }
        LocationCache.instance.locationLiveData.removeObserver(locationObserver)
        durationLiveData?.removeObserver(durationObserver)
        distanceLiveData?.removeObserver(distanceObserver)
        trajectoryLiveData?.removeObserver(trajectoryObserver)
        super.onDestroy()
    }

    /**
     * Resuming the map and then clicking the locate button resets the location mode to 1 each time
     * the screen returns.
     */
    override fun onResume() {
        super.onResume()
        mBinding.mapView.onResume()
        mBinding.ivDoLocation.performClick()
    }

    override fun onPause() {
        super.onPause()
        mBinding.mapView.onPause()
    }

    private fun onGpsTipConfirm() {
        ApkInstaller.openGpsSettings(this@BralaBexInspectActivity)
    }

    /**
     * At most one picker is open at a time; it reports its choice through onClockInPointSelected.
     */
    private fun showClockInPicker(enableClockInPointList: List<BralaBexClockInPoint>) {
        if (clockInPickerDialog == null || clockInPickerDialog?.isShowing() == false) {
            clockInPickerDialog = ClockInPickerDialog().let {
                it.setOnDismissListener {
                    clockInPickerDialog = null
                }
                it.setClockInPointList(enableClockInPointList)
                it.setListener(this@BralaBexInspectActivity)
                it.showDialog(supportFragmentManager)
                it
            }
        }
    }

    /**
     * Joins point names with commas, without a trailing one: points A and B give
     * "您已进入A,B的打卡范围，请进行打卡！".
     */
    private fun showClockInTips(list: List<BralaBexClockInPoint>) {
        val stringBuilder = StringBuilder()
        stringBuilder.append("您已进入")
        list.forEachIndexed { index, bralaBexClockInPoint ->
            stringBuilder.append(bralaBexClockInPoint.name)
            if (index != list.lastIndex) {
                stringBuilder.append(",")
            }
        }
        stringBuilder.append("的打卡范围，请进行打卡！")

        // Confirming stops the sound and tells the view model not to show these points again.
        showConfirmDialog(stringBuilder.toString(), "温馨提醒") {
            SoundPlayer.stop()
            mViewModel.setNotShowClockInTips(list)
        }
    }

    /**
     * The first callback fetches the requirement state again with true; the second continues to
     * the selfie check, as the non-officer path does.
     */
    private fun showOfficerDialog(inspectOfficerDialogData: InspectOfficerDialogData) {
        if (officerDialog == null || officerDialog?.isShowing() == false) {
            officerDialog =
                InspectOfficerDialog({
                    mViewModel.fetchRequirementState(getInspect(), true)
                }, {
                    checkSelfieRequired()
                }).let {
                    it.setOnDismissListener {
                        officerDialog = null
                    }
                    it.setDialogData(inspectOfficerDialogData)
                    it.showDialog(supportFragmentManager)
                    it
                }
        }
    }

    /**
     * The relation JSON decides the path. If selfieCheck is true the selfie dialog opens; a null
     * inspect, null JSON or any other value finishes the patrol directly.
     */
    private fun checkSelfieRequired() {
        val relation = getInspect()?.relationJson?.let {
            BralaBexInspectRelation.parseToTorneZoRelation(it)
        }
        if (relation?.selfieCheck == true) {
            LogFacade.e("需要验证自拍结束巡查")
            showSelfieDialog()
        } else {
            LogFacade.e("不需要验证自拍")
            finishInspect()
        }
    }

    /**
     * Moves the patrol to state 1 before uploading it as CURRENT with every flag false.
     */
    private fun finishInspect() {
        changeInspectState(1)
        uploadInspect(UploadOrTemporaryType.CURRENT, null, false, false, false)
    }

    /**
     * State 0 marks the patrol running and starts the controller. State 1 records the pause time
     * and last location, relabels the header and stops the controller. Any other value only
     * reaches updateInspectState.
     */
    private fun changeInspectState(inspectState: Int) {
        updateInspectState(inspectState)
        if (inspectState == 0) {
            LogFacade.e("改变巡河状态为巡河中")
            mBinding.root.findViewById<TextView>(R.id.q3).text = "巡河中"
            getInspectController().update(true, true, hashCode().toString())
        } else if (inspectState == 1) {
            LogFacade.e("改变巡河状态为暂停")
            setPauseTime(AppSettings.currentTimeMillis())
            savePauseLocation(LocationCache.instance.lastLocation)
            mBinding.root.findViewById<TextView>(R.id.q3).text = "巡河暂停"
            getInspectController().update(false, false, hashCode().toString())
        }
    }

    /**
     * At most one end dialog is open at a time; it receives the current inspect.
     */
    private fun showEndInspectDialog() {
        if (endInspectDialog == null || endInspectDialog?.isShowing() == false) {
            endInspectDialog = EndInspectDialog().let {
                it.setOnDismissListener {
                    endInspectDialog = null
                }
                it.setInspect(getInspect())
                it.showDialog(supportFragmentManager)
                it
            }
        }
    }


    /**
     * The dialog instance is reused until it is dismissed and is shown only when it is not already
     * visible, so the listener and photo state carry over between openings.
     */
    private fun showSelfieDialog() {
        if (selfieDialog == null) {
            selfieDialog = SelfieDialog().let {
                it.setListener(this)
                it.setOnDismissListener {
                    selfieDialog = null
                }
                it
            }
        }
        if (selfieDialog?.isShowing() == false) {
            selfieDialog?.showDialog(supportFragmentManager)
        }
    }

    /**
     * Requires a photo. Once there is one, it dismisses the dialog, hands the path to the view
     * model, and finishes the patrol.
     */
    override fun onSelfieConfirm() {
        val dialog = selfieDialog
        if (dialog != null) {
            val mediaPath = dialog.photoPath
            if (mediaPath != null) {
                dialog.dismissAllowingStateLoss()
                mViewModel.setFinishInspectSelfie(mediaPath)
                finishInspect()
            } else {
                Toast.makeText(AppContext.get(), "请先拍照打卡！", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Does nothing once the activity is finishing or destroyed. The watermark uses the task name
     * and the cached coordinates, with city, district and POI name joined; with no cached location
     * those values are null.
     */
    override fun openSelfieCamera() {
        if (isFinishing || isDestroyed) {
            return
        }
        val intent = Intent(this@BralaBexInspectActivity, RecordActivity::class.java)
        val locationPoint = LocationCache.instance.lastLocation
        val location = locationPoint?.location
        val taskName = mViewModel.getTaskName(getInspect())
        val watermarkText = WatermarkBean(
            "cover",
            taskName,
            location?.latitude,
            location?.longitude,
            location?.let { it.city + it.district + it.poiName }
        )
        intent.putExtras(
            bundleOf(
                "state" to 257,
                "watermarkText" to WatermarkBean.convertToJson(
                    watermarkText
                ),
                "selfieMode" to true
            )
        )
        selfieLauncher.launch(intent)
    }

    /**
     * Shows the single photo path in the image previewer.
     */
    override fun previewPhoto(path: String) {
        val intent = Intent(this, ImagePreviewActivity::class.java)
        intent.putExtras(bundleOf(ImagePreviewActivity.EXTRA_PATH_LIST to arrayListOf(path)))
        startActivity(intent)
    }

    /**
     * Serialises launchTrajectory runs so two emissions never rebuild and redraw the track at the
     * same time.
     */
    private val mutex = Mutex()
    /**
     * Starts tracking for the inspect, if there is one, before the observers begin reading the
     * data it writes.
     */
    override fun startInspectTask() {
        getInspect()?.let { getInspectController().startTrack(it.inspectId) }
        observeLiveData()
    }

    /**
     * After the base start finishes, loads reach tracks, the report count and clock-in points,
     * whose LiveData updates draw the map layers.
     */
    override suspend fun awaitInspectStart() {
        super.awaitInspectStart()
        val inspect = getInspect()
        if (inspect != null) {
            mViewModel.getReachTrajectory(inspect)
            mViewModel.getReportCount(inspect)
            mViewModel.getClockInPoint(inspect)
        }
    }

    /**
     * Only the report count is loaded here; map layers wait for awaitInspectStart.
     */
    override fun onInspectReady(inspect: InspectInfo) {
        mViewModel.getReportCount(inspect)
    }

    override fun onInspectStartRequest() {
        startInspectTask()
    }

    /**
     * Each known status value (-1, 0, 1) sets a label and icon; a null location or any other value
     * leaves the previous display in place.
     */
    private fun updateGpsAccuracyStatus(aMapLocationWrapper: AMapLocationWrapper) {
        when (aMapLocationWrapper.location?.gpsAccuracyStatus) {
            -1 -> {
                mBinding.tvGpsAccuracy.text = "正常"
                mBinding.ivGpsAccuracy.setImageResource(BaseR.mipmap.o)
            }

            0 -> {
                mBinding.tvGpsAccuracy.text = "差"
                mBinding.ivGpsAccuracy.setImageResource(BaseR.mipmap.m)
            }

            1 -> {
                mBinding.tvGpsAccuracy.text = "强"
                mBinding.ivGpsAccuracy.setImageResource(BaseR.mipmap.n)
            }

            else -> {
            }
        }
    }

    /**
     * 以弱引用持有当前页面
     */
    class WeakActivityCallback(val activityRef: WeakReference<BralaBexInspectActivity>) :
        ProviderHolder.Provider


}
