/*
 * Runs a field inspection screen: a map with a live location marker, a pulsing circle and a
 * trajectory line, counters for duration, distance and issues, and a list of project items that
 * open an issue-reporting screen. initView reads display and launch options from the intent, and
 * on a direct launch it starts background services and asks the presenter about unfinished
 * inspections. initData then reads the relation string and any inspect to resume, and
 * dealInspectData picks the resume or new path. Presenter callbacks drive the flow: the first
 * location fix loads the task list, the task list leads to a start request, and
 * setToInspectStartStatus switches the state to INSPECTING. The pause and stop buttons branch on
 * their own label text, and stopping offers a dialog to report or to stash the inspection.
 * Subclasses can change behaviour through the open view getters and the hook methods.
 */
package com.telrolia.patrolcore.inspect.view.activity

import dialog.MessageDialog
import app.bootstrap.AppUtils
import androidx.core.os.bundleOf as toBundle
import app.util.DimensionUtils
import logger.LogFacade
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.didi.drouter.annotation.Router
import com.google.android.material.tabs.TabLayout
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.base.BaseActivity
import com.telrolia.patrolcore.base.BaseFragment
import com.telrolia.patrolcore.constant.InspectLaunchMode
import com.telrolia.patrolcore.constant.InspectStatus
import com.telrolia.patrolcore.constant.InspectType
import com.telrolia.patrolcore.constant.StartInspectWay
import com.telrolia.patrolcore.constant.StopInspectType
import com.telrolia.patrolcore.data.wrapper.InspectProjectItemWrapper
import com.telrolia.patrolcore.data.wrapper.InspectTaskWrapper
import com.telrolia.patrolcore.data.wrapper.IssueRelationDataWrapper
import com.telrolia.patrolcore.data.wrapper.ProjectItemDetailWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.database.entity.Issue
import com.telrolia.patrolcore.databinding.ActivityInspectBinding
import com.telrolia.patrolcore.extension.startService
import com.telrolia.patrolcore.extension.stopService
import com.telrolia.patrolcore.inspect.adapter.InspectTaskAdapter
import com.telrolia.patrolcore.inspect.adapter.ProjectItemDetailAdapter
import com.telrolia.patrolcore.inspect.contract.InspectContract
import com.telrolia.patrolcore.inspect.presenter.InspectPresenter
import com.telrolia.patrolcore.issue.view.activity.IssueActivity
import com.telrolia.patrolcore.service.InspectDeleteService
import com.telrolia.patrolcore.service.LocationService
import com.telrolia.patrolcore.service.TrajectoryUploadService
import com.telrolia.patrolcore.util.InspectECloudUtil
import com.telrolia.patrolcore.util.InspectRelationParser
import com.telrolia.patrolcore.util.IssueJsonUtil
import com.telrolia.patrolcore.util.LocationUtil
import com.telrolia.patrolcore.util.TangramViewCache
import com.telrolia.patrolcore.util.TimeUtils
import com.telrolia.patrolcore.widget.MapCircleTask
import com.telrolia.widget.view.AlphaImageButton
import java.util.Timer
import kotlinx.coroutines.launch

/**
 * The activity is registered under a router path so it can be opened by path. It is open, and its
 * open getters and doSomething hooks let subclasses supply other views or add steps without
 * changing the main flow.
 */
@Router(path = "/patrol/dwstart")
open class InspectActivity : BaseActivity<InspectPresenter>(), InspectContract.IInspectView,
    LocationService.LocationPointListener, InspectTaskAdapter.InspectTaskItemClickListener,
    View.OnClickListener, ProjectItemDetailAdapter.ProjectDetailItemClickListener {

    /**
     * ISSUE_REQUEST_CODDE is the request code used when the issue screen is launched;
     * onActivityResult sends a successful result with this code to dealIssueResult.
     */
    companion object {
        /**
         * 跳转执行结果标识
         */
        const val REQUEST_CODE_INSPECT = 101

        /**
         * 记录issue日志的界面
         */
        const val ISSUE_REQUEST_CODDE = 7877
    }

    /**
     * Read from the intent in initView. When true, onGetFirstLocationPoint stops the location
     * service right after the first fix, so no trajectory is collected past that point.
     */
    var justFirstLocationPoint = false
    /**
     * Assigned in setLayout, which must run before any view lookup.
     */
    private lateinit var viewBinding: ActivityInspectBinding

    /**
     * MapViews
     */
    var aMapView: TextureMapView? = null

    /**
     * 整个巡查的界面
     */
    var nsvInspect: NestedScrollView? = null

    /**
     * 地图
     */
    var map: AMap? = null

    /**
     * 结束巡查 或者 开始巡查
     */
    var stopBtn: View? = null

    /**
     * 是否展示地图
     */
    var showMap = true

    /**
     * 是否需要收集轨迹
     */
    var collectLocation = true

    /**
     * 暂停巡查 或者 继续巡查
     */
    var pauseBtn: View? = null

    /**
     * 重新调整到当前定位
     */
    var ivDoLocation: AlphaImageButton? = null
    /**
     * Set to true in onPause and to false in onResume. While it is true, updateInspectDuration
     * drops updates, so the duration label freezes while the screen is hidden.
     */
    var isPause: Boolean = false

    /**
     * GPS精度显示
     */
    var gpsAccuracyText: TextView? = null

    /**
     * GPS精度图片显示
     */
    var gpsAccuracyImage: ImageView? = null

    /**
     * 巡查时长显示
     */
    var tvInspectDuration: TextView? = null

    /**
     * 巡查Task的RecyclerView, 用于ProjectItemList改变的时候做数据更新
     */
    var rvTaskItemShow: RecyclerView? = null

    /**
     * 巡查TabLayout用于切换
     */
    var tlSubProject: TabLayout? = null

    /**
     * 巡查距离
     */
    var tvInspectDistance: TextView? = null

    /**
     * 为了实现圆形的问题
     */
    var mapCircleTask: MapCircleTask? = null

    /**
     * 巡查类型
     */
    var inspectType: String? = null

    /**
     * 当前巡查问题个数
     */
    var tvInspectIssueCount: TextView? = null
    /**
     * Stored by onGetFirstLocationPoint. requestToStartInspect sends a start request only if this
     * is set, unless collectLocation is false.
     */
    private var firstLocationPoint: AMapLocation? = null
    /**
     * Runs the MapCircleTask scheduled in drawMarker and is cancelled in onDestroy. A cancelled
     * Timer cannot schedule tasks again.
     */
    private var timer: Timer = Timer()

    /**
     * 轨迹线
     */
    private var polyline: Polyline? = null

    /**
     * 巡查总距离
     */
    var tvDistance: TextView? = null

    /**
     * 巡查项目名称
     */
    var tvProjectName: TextView? = null

    /**
     * 当前巡查对象
     */
    var currentInspect: Inspect? = null
    /**
     * Comes from the "relation" extra, or from the relation of the inspect being resumed.
     * InspectRelationParser derives the type, title, name and code from it, and
     * requestToStartInspect needs it to be non-null.
     */
    var relationData: String? = null

    /**
     * 用于定位的marker
     */
    var marker: Marker? = null

    /**
     * 当前巡查方式
     */
    var currentInspectWay: StartInspectWay = StartInspectWay.NEW_INSPECT

    /**
     * 轨迹列表 包含 本次起点 本次轨迹 之前轨迹
     */
    val locationLatLngList: MutableList<LatLng> = ArrayList()

    /**
     * 记录当前点击的项目位置
     */
    var issueNowClickPosition: Int = -1
    /**
     * Set to the current time in milliseconds whenever the inspection is paused.
     */
    var pauseTime: Long = 0

    /**
     * 当前现实的巡查内容信息
     */
    var projectItemDetailList: MutableList<ProjectItemDetailWrapper> = ArrayList()

    /********************  Adapter  *************************/
    var projectDetailAdapter: ProjectItemDetailAdapter? = null

    /********************  logic case  ************************/
    /**
     * 是否处于正在等待定位状态
     */
    var isWaitingLocation: Boolean = true

    /**
     * 当前 巡查的状态
     */
    var currentInspectStatus: InspectStatus = InspectStatus.PREPARE

    /**
     * 发现今天未结束的巡查，那么应该可以停止它， 此时无论当前是新的巡查 还是说继续被暂停的巡查 都可以尝试停止
     */
    var todayNoFinishedInspect: Inspect? = null

    /**
     * 当前巡查的项目列表 由于后面可能会有修改，因此单独列出来
     */
    var projectItemList: MutableList<InspectProjectItemWrapper> = ArrayList()

    /**
     * 是都正常的直接点击取消
     */
    var isStopOrTemporaryNormalCancel = false
    /**
     * Built on first use and then reused. showStopOrTemporaryInspectDialog resets its message,
     * cancelability and listeners on every show.
     */
    var stopOrTemporaryDialog: MessageDialog? = null

    /**
     * 当前巡查界面的启动方式
     */
    var launchMode = InspectLaunchMode.DIRECTLY_LAUNCH.mode

    /**
     * 启动后之前的巡查是都直接结束
     */
    var stopTodayBeforeInspect = true

    /**
     * 获取到巡查任务后是否立即开始巡查
     */
    var startInspectImmediately = true


    /**
     * 巡查中返回时的提示文字
     */
    var notStopTipsText = "请先结束或者暂停巡查!"

    /**
     * On confirm, the task list is requested again with the same inspect and relation. On cancel,
     * the duration timer and the location service are stopped and the screen closes.
     */
    override fun getInspectTaskListFailed() {
        cancelLoadingDialog()
        showAlertDialog(message = "获取巡查任务失败了，再次试试？", confirmBlock = {
            launch {
                presenter.getInspectTask(this@InspectActivity.currentInspect, relationData)
            }
        }, cancelBlock = {
            presenter.stopInspectTimer()
            LocationUtil.stopService()
            finish()
        })
    }

    /**
     * Replaces the task list, then branches on how the inspection started. A resumed inspect
     * already exists, so the screen goes straight to the started state. A new one sends a start
     * request, or, when startInspectImmediately is false, only shows the items; the stop button,
     * whose label is not yet "结束巡查", then starts it later.
     */
    override fun getInspectTaskListSuccess(inspectTaskWrapperList: MutableList<InspectProjectItemWrapper>) {
        projectItemList.clear()
        projectItemList = inspectTaskWrapperList
        if (currentInspectWay == StartInspectWay.RESUME_INSPECT) {
            setToInspectStartStatus()
        } else if (currentInspectWay == StartInspectWay.NEW_INSPECT) {
            if (startInspectImmediately) {
                requestToStartInspect()
            } else {
                cancelLoadingDialog()
                updateInspectTaskData()
            }
        }
        // Offers the pending unfinished inspection again once the task list is in place. The field
        // is cleared when the user continues that inspection or when it has been stopped or
        // stashed.
        todayNoFinishedInspect?.let { showTodayInspectActionDialog(it) }
    }

    /**
     * 新巡查时的扩展处理
     */
    open fun doSomethingInNewInspect() {}

    /**
     * 恢复巡查时的扩展处理
     */
    open fun doSomethingInResumeInspect() {}

    /**
     * Receives every activity result except a successful result from the issue screen, including a
     * cancelled issue result.
     */
    open fun dealOtherActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {}

    /**
     * Called from onResume and from setToInspectStartStatus, so the count is refreshed after
     * returning from the issue screen.
     */
    open fun doingUpdateIssueCount() {
        // 每一次 界面展示，都需要更新现在的上报巡查的数据
        launch {
            presenter.updateIssueCount(projectItemList, projectItemDetailList)
        }
    }

    /**
     * 处理问题上报界面返回的结果
     */
    open fun dealIssueResult(data: Intent?) {
        // The issue screen returns the saved issue under "resultIssue". A missing issue, or a
        // position still at -1, leaves the list unchanged.
        val issue: Issue? = data?.getParcelableExtra("resultIssue")
        if (issueNowClickPosition >= 0 && issue != null) {
            // The issue is bound to the clicked row. The row's status becomes true only when the
            // issue JSON holds exactly "1" under the jsonKey of the cached status view cell; "0",
            // a missing key or a null key gives false.
            projectItemDetailList[issueNowClickPosition].bindIssue = issue
            // 根据上报结果更新状态
            projectItemDetailList[issueNowClickPosition].status = (
                IssueJsonUtil.getValueByKey(
                    issue.issueJson, TangramViewCache.statusView?.cell?.optStringParam("jsonKey")
                ) == "1"
            )
            // The whole list is redrawn, because the adapter shares projectItemDetailList.
            projectDetailAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Called from initData and when the user chooses to continue today's unfinished inspect. On
     * resume with location collection, it loads the previous trajectory and issues; the trajectory
     * callbacks restart the location service, and its first fix then loads the task list. On a new
     * inspection, the location service restarts with no inspect id, and the first fix loads the
     * tasks the same way. Without location collection, both paths load the tasks directly.
     */
    fun dealInspectData() {
        // The loading dialog stays up until setToInspectStartStatus, a failure callback, or the
        // not-immediate path of getInspectTaskListSuccess closes it.
        showLoadingDialog()
        if (currentInspect != null) {
            currentInspectWay = StartInspectWay.RESUME_INSPECT
            inspectType = currentInspect?.inspectType
            relationData = currentInspect?.relation

            // The title falls back to "日常巡查" when there is no relation.
            findViewById<TextView>(R.id.tvTitle).text =
                relationData?.let { InspectRelationParser.getInspectWay(it) } ?: "日常巡查"
            // 首先就默认展示
            tvProjectName?.text = relationData?.let { InspectRelationParser.getInspectName(it) }

            if (collectLocation) {
                launch {
                    presenter.getLastInspectTrajectory(currentInspect!!)
                    presenter.getLastInspectIssue(currentInspect!!)
                }
            } else {
                // 去获取 巡查的内容
                launch {
                    presenter.getInspectTask(this@InspectActivity.currentInspect, relationData)
                }
            }

            // 更新巡查时间
            currentInspect?.let { presenter.getLastInspectDuration(it) }
            // Runs right after the coroutines are launched, so the trajectory, issue and task
            // results may not have arrived yet.
            doSomethingInResumeInspect()
        } else { // 新的巡查
            currentInspectWay = StartInspectWay.NEW_INSPECT
            // 巡查的名称
            tvProjectName?.text = relationData?.let { InspectRelationParser.getInspectName(it) }
            // Stopping first makes sure a service left over from earlier does not keep running.
            // The null id reflects that no inspect record exists yet.
            if (collectLocation) { // 移除掉服务，重新请求
                LocationUtil.stopService()
                LocationUtil.startLocationService(null, this, this)
            } else {
                // 去获取 巡查的内容
                launch {
                    presenter.getInspectTask(this@InspectActivity.currentInspect, relationData)
                }
            }
            doSomethingInNewInspect()
        }
    }

    override fun getLastInspectIssueFailed() {
        LogFacade.debugFormat("查询上次巡查发现的问题为空或者失败")
    }

    override fun getLastInspectIssueSuccess(issueList: List<Issue>) {
        LogFacade.debugFormat("查询上次巡查发现的问题$issueList")
    }

    override fun getLastInspectTrajectoryFailed() {
        LogFacade.debugFormat("获取之前的轨迹失败或者上次轨迹为空，暂只显示本次轨迹(不影响实际上传轨迹)")
        // The location service is still restarted with the inspect id, so new points belong to
        // this inspect. Only the display of the earlier path is lost.
        LocationUtil.stopService()
        LocationUtil.startLocationService(currentInspect?.id, this, this)
    }

    /**
     * The list is replaced with the earlier points. The start marker goes on the first earlier
     * point and the line is drawn before location restarts. Points saved later are appended to
     * this list, so distance and line cover both the earlier and the current segments.
     */
    override fun getLastInspectTrajectorySuccess(latLngList: List<LatLng>) {
        locationLatLngList.clear()
        locationLatLngList.addAll(latLngList)
        drawTrajectoryStartMarker(latLngList[0])
        drawTrajectoryLine()
        LocationUtil.stopService()
        LocationUtil.startLocationService(currentInspect?.id, this, this)
    }

    /**
     * 请求权限配置
     *  @return MutableList<String> 需要的权限列表
     */
    override fun getRequestPermissionList(): List<String> {
        // Phone state and fine location are always requested. Below Android 10, write storage is
        // added, for example three permissions on API 28. On Android 10 and above, background
        // location is added only when the app's target SDK is 10 or higher; otherwise only the two
        // base permissions remain.
        var permissionList = mutableListOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else if (PatrolCore.application.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.Q) {
            // 是否需要后台请求位置权限 android 10 以及以上的系统
            permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        return permissionList
    }

    /**
     * 上报数据界面的回调
     */
    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks must hold. A cancelled issue screen, or any other request code, goes to
        // dealOtherActivityResult.
        if (resultCode == Activity.RESULT_OK && requestCode == ISSUE_REQUEST_CODDE) {
            dealIssueResult(data)
        } else {
            dealOtherActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Leaving is blocked only while INSPECTING. PREPARE and PAUSE both allow back navigation.
        if (currentInspectStatus == InspectStatus.INSPECTING) {
            showTipsDialog(notStopTipsText)
        } else { // 只有在结束或者 准备状态 才允许
            super.onBackPressed()
        }
    }

    /**
     * Views are matched by id, because the stop and pause views come from overridable getters and
     * may not be the default layout views.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        if (v.id == R.id.ivBack) {
            onBackPressed()
        } else if (v.id == R.id.tvMore) {
            // Opens the stashed-records screen that the "暂存记录" label in initView points to.
            AppUtils.route("/patrol/activity/temporary").start()
        } else if (stopBtn != null && v.id == stopBtn!!.id) { // 当前按钮  效果一直在变化
            // The stop button's label decides the action. setToInspectStartStatus sets it to
            // "结束巡查", so before that a press starts the inspection. If the view is not a TextView,
            // the label is null and a press always requests a start.
            val btnText = (stopBtn as? TextView)?.text?.toString()
            if (btnText == "结束巡查") {
                stopBtnAction()
            } else {
                requestToStartInspect()
            }

        } else if (pauseBtn != null && v.id == pauseBtn!!.id) {
            pauseBtnAction()
        }
    }

    override fun onDestroy() {
        // Location tracking and trajectory upload are stopped before the base teardown. The map is
        // then destroyed, and cancelling the timer ends the circle animation.
        LocationUtil.stopService()
        stopService(TrajectoryUploadService::class.java)
        super.onDestroy()
        aMapView?.onDestroy()
        presenter.stopInspectTimer()
        timer.cancel()
    }

    override fun onGetFirstLocationPoint(aMapLocation: AMapLocation) {
        // Kept for the later start request. Task loading is started from here on both the new and
        // the resume paths, so the task list never loads before a fix while location is collected.
        firstLocationPoint = aMapLocation
        val latLng = InspectECloudUtil.aMapLocationToLatLng(aMapLocation)
        drawMarker(latLng)
        moveMapCamera(latLng)
        launch {
            presenter.getInspectTask(this@InspectActivity.currentInspect, relationData)
        }
        // 只需要第一个定位点时停止定位服务
        if (justFirstLocationPoint) {
            LocationUtil.stopService()
        }
    }

    /**
     * 定位点回调，使用接口的默认处理
     */
    override fun onGetLocationPoint(location: AMapLocation) {
        // Only the interface's default handling runs. Trajectory points reach this screen through
        // onSaveLocationPointSuccess.
        super.onGetLocationPoint(location)
    }

    /**
     * 对于问题上报 单独出来
     */
    override fun onInspectTaskItemClick(
        position: Int, data: InspectTaskWrapper
    ) {
        // Opens the issue screen only when location is not needed or a current point exists;
        // otherwise the click is silently ignored. Unlike onProjectDetailItemClick, it does not
        // check the inspection state.
        issueNowClickPosition = position
        if (!collectLocation || LocationUtil.nowLocationPoint != null) { // 不需要定位 || 具定位信息
            val bundle = toBundle(
                "type" to inspectType,
                "relation" to IssueRelationDataWrapper(data.itemId, data.itemName),
                "currentInspect" to currentInspect,
                "bindIssue" to data.bindIssue,
                "issueFillData" to TangramFillWrapper(data.itemId, data.itemName),
                "issueForWatch" to false, //projectItem 的问题，都可以进行上报操作
            )
            val intent = Intent(this, IssueActivity::class.java)
            intent.putExtras(bundle)
            // The result returns through onActivityResult with ISSUE_REQUEST_CODDE, and the
            // recorded position selects which row dealIssueResult updates.
            startActivityForResult(intent, ISSUE_REQUEST_CODDE)
            LogFacade.debugFormat("启动上传issue的activity，当前项是否有绑定issue:${data.bindIssue}")
        }

    }

    override fun onPause() {
        super.onPause()
        aMapView?.onPause()
        // Freezes the duration label until onResume.
        isPause = true
    }

    override fun onProjectDetailItemClick(
        projectItemDetailWrapper: ProjectItemDetailWrapper?, position: Int
    ) {
        // Two checks come in order: a location is required while collecting, then the inspection
        // must be INSPECTING. With a null wrapper, the relation and fill data are sent as null.
        issueNowClickPosition = position
        if (collectLocation && LocationUtil.nowLocationPoint == null) {
            Toast.makeText(
                PatrolCore.application,
                "暂未获取到定位信息!",
                Toast.LENGTH_SHORT
            ).show()
        } else { // 获取到了两中情况，
            if (currentInspectStatus == InspectStatus.INSPECTING) {
                val bundle = toBundle(
                    "type" to inspectType,
                    "relation" to projectItemDetailWrapper?.let {
                        IssueRelationDataWrapper(
                            it.id,
                            projectItemDetailWrapper.name
                        )
                    },
                    "currentInspect" to currentInspect,
                    "bindIssue" to projectItemDetailWrapper?.bindIssue,
                    "issueFillData" to projectItemDetailWrapper?.let {
                        TangramFillWrapper(
                            it.id,
                            projectItemDetailWrapper.name
                        )
                    },
                    "issueForWatch" to false,
                )
                val intent = Intent(this, IssueActivity::class.java)
                intent.putExtras(bundle)
                startActivityForResult(
                    intent, ISSUE_REQUEST_CODDE
                )
                LogFacade.debugFormat("启动上传issue的activity，当前项是否有绑定issue:${projectItemDetailWrapper?.bindIssue}")
            } else {
                Toast.makeText(
                    PatrolCore.application,
                    "请先开始或继续巡查！",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        aMapView?.onResume()
        // 检查GPS是否打开
        presenter.checkGpsEnabled()
        // 更新问题个数
        doingUpdateIssueCount()
        // Cleared after the issue count refresh, so duration updates resume from here.
        isPause = false
    }

    /**
     * 当保存轨迹成功的时候
     */
    override fun onSaveLocationPointSuccess(aMapLocation: AMapLocation) {
        // The first saved point ends the waiting state. When collecting, the marker moves, the
        // point is appended, the whole polyline is redrawn and the distance is recomputed over the
        // full list. For example, 20 earlier points plus 1 new point gives a distance over 21
        // points.
        isWaitingLocation = false
        if (collectLocation) {
            val latLng = LatLng(aMapLocation.latitude, aMapLocation.longitude)
            drawMarker(latLng)
            locationLatLngList.add(latLng)
            drawTrajectoryLine()
            updateGpsAccuracy(aMapLocation)
            launch {
                presenter.updateDistance(locationLatLngList)
            }
        }
    }

    open fun initInspectTaskAdapter() {
        // The adapter is created only once and holds the projectItemDetailList instance. Other
        // code changes that list in place with clear and addAll; assigning a new list would leave
        // the adapter showing the old one.
        if (projectDetailAdapter == null) {
            projectDetailAdapter = ProjectItemDetailAdapter(
                this, projectItemDetailList, this
            )
            rvTaskItemShow?.layoutManager = LinearLayoutManager(this)
            rvTaskItemShow?.adapter = projectDetailAdapter
        }
    }

    /**
     * 初始化数据，在MVP中处理
     */
    override fun initData() {
        // Reads the launch extras, sets the title, then hands off to dealInspectData. A
        // "resumeInspect" extra selects the resume path.
        super.initData()
        // Bundle.getBoolean returns false for a missing key, so an absent extra gives false here
        // even though the field starts as true.
        startInspectImmediately = intent?.extras?.getBoolean("startInspectImmediately") ?: false
        relationData = intent?.extras?.getString("relation")
        inspectType =
            relationData?.let { InspectRelationParser.getInspectType(it) }
        //初始化UI
        findViewById<TextView>(R.id.tvTitle).text =
            relationData?.let { InspectRelationParser.getInspectWay(it) } ?: "日常巡查"
        /************************* 处理 数据 ***********************/
        currentInspect = intent?.extras?.getParcelable("resumeInspect")
        dealInspectData()
    }

    override fun initListener() {
        // The tab listener copies the selected tab's sub items into the shared detail list. The
        // tab position is used directly as an index into projectItemList.
        super.initListener()
        findViewById<View>(R.id.ivBack).setOnClickListener(this)
        findViewById<View>(R.id.tvMore).setOnClickListener(this)
        stopBtn?.setOnClickListener(this)
        pauseBtn?.setOnClickListener(this)
        tlSubProject?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null && tab.position >= 0) {
                    projectItemDetailList.clear()
                    projectItemDetailList.addAll(projectItemList[tab.position].subDataList)
                    projectDetailAdapter?.notifyDataSetChanged()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // Re-centres the map on the location marker. Before the first marker exists, the button
        // does nothing.
        ivDoLocation?.setOnClickListener {
            if (marker != null && marker?.position != null) {
                moveMapCamera(marker?.position!!)
            }
        }
    }

    /**
     * 初始化 页面基本控件，非Tangram
     */
    override fun initView() {
        // The view fields are filled first, because the listeners and the map setup that follow
        // use them.
        super.initView()
        findViewById<TextView>(R.id.tvMore).apply {
            visibility = View.VISIBLE
            text = "暂存记录"
        }
        findViewById<View>(R.id.ivRefresh).visibility = View.GONE
        stopBtn = getStopButton()
        pauseBtn = getPauseButton()
        gpsAccuracyText = getGpsAccuracyTextView()
        gpsAccuracyImage = getGpsAccuracyImageView()
        tvInspectDuration = getInspectDurationTextView()
        tvInspectDistance = getInspectDistanceTextView()
        tvInspectIssueCount = getInspectIssueCount()
        rvTaskItemShow = getShowTaskRecyclerView()
        nsvInspect = getNestScrollView()
        tlSubProject = getTabLayout()
        tvDistance = getDistanceTextView()
        tvProjectName = getProjectNameTextView()
        ivDoLocation = getDoLocationView()
        // These reads pass explicit defaults. A missing key gives true, true and false.
        showMap = intent?.extras?.getBoolean("showMap", true) ?: true
        collectLocation = intent?.extras?.getBoolean("collectLocation", true) ?: true
        justFirstLocationPoint =
            intent?.extras?.getBoolean("justFirstLocationPoint", false) ?: false
        if (showMap) {
            aMapView = getMapView()
            initMapView()
        } else {
            getMapView()?.visibility = View.GONE
        }
        initInspectTaskAdapter()

        // 获取当前巡查界面的启动方式，然后进行差异化特殊处理
        launchMode = intent?.extras?.getInt("inspectLaunch") ?: InspectLaunchMode.DIRECTLY_LAUNCH.mode
        stopTodayBeforeInspect = intent?.extras?.getBoolean("stopTodayBeforeInspect") ?: true
        LogFacade.debugFormat("巡查界面启动模式:$launchMode")
        // 直接启动时，先处理之前未结束的巡查，再查询今天未结束的巡查
        if (launchMode == InspectLaunchMode.DIRECTLY_LAUNCH.mode) {
            // Inside one coroutine, stopping the unfinished inspections from before today finishes
            // before today's unfinished inspections are queried. The results come back as
            // stopTodayBeforeTaskSuccess and showTodayUnFinishDialog.
            launch {
                if (stopTodayBeforeInspect) {
                    presenter.stopUnfinishedPatrolTaskBeforeToday()
                }
                presenter.getTodayUnFinishedTask()
            }
            // 轨迹上传
            startService(TrajectoryUploadService::class.java)
            startService(InspectDeleteService::class.java)
        }
    }

    /**
     * 初始化地图，首先显示默认的经纬度
     */
    private fun initMapView() {
        // onCreate gets no saved state, so the map always starts fresh. Rotation and tilt gestures
        // are turned off and the zoom buttons are hidden.
        aMapView?.onCreate(null)
        map = aMapView?.map
        map?.uiSettings?.apply {
            zoomPosition = AMapOptions.ZOOM_POSITION_RIGHT_CENTER
            isScaleControlsEnabled = true
            isZoomControlsEnabled = false
            isRotateGesturesEnabled = false
            isTiltGesturesEnabled = false
        }
        // While a finger is down on the map, the scroll view is told not to intercept, so map
        // drags pan the map instead of scrolling the page; lifting the finger releases this.
        map?.setOnMapTouchListener {
            if (it.action == MotionEvent.ACTION_DOWN) {
                nsvInspect?.requestDisallowInterceptTouchEvent(true)
            } else if (it.action == MotionEvent.ACTION_UP) {
                nsvInspect?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // 首先显示默认的经纬度
        presenter.getDefaultLatLng()?.let {
            moveMapCamera(it)
            drawMarker(it)
        }
    }

    /**
     * 添加或更新定位marker，并判断该点是否在可视区域内
     */
    fun drawMarker(latLng: LatLng) {
        // The first call creates the circle task and schedules it on the shared timer every 30 ms
        // with no delay. Later calls only move its centre.
        if (mapCircleTask == null) {
            mapCircleTask = MapCircleTask(1000, map)
            mapCircleTask!!.setCircle(latLng)
            timer.schedule(mapCircleTask, 0, 30)
        } else {
            mapCircleTask!!.setCircle(latLng)
        }
        // One centre-anchored, non-clickable marker is created and then moved on later calls, so
        // repeated fixes do not stack markers.
        if (marker == null) {
            marker = map?.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                resources,
                                R.mipmap.location_marker
                            )
                        )
                    )
                    .anchor(0.5f, 0.5f)
            )
            marker?.apply {
                isClickable = false
            }
        } else {
            marker?.position = latLng
        }
        // Passes the visible region to the presenter to check whether the new point is on screen.
        map?.projection?.visibleRegion?.run {
            presenter.isMapPointInScreen(this, latLng)
        }
    }

    /**
     * 结束点标记
     */
    fun drawTrajectoryEndMarker(latLng: LatLng) {
        // Each call adds a new marker that is not kept in any field.
        val endMarker = map?.addMarker(
            MarkerOptions()
                .position(latLng)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(resources, R.mipmap.base_trajectory_end_marker)
                    )
                )
        )
        endMarker?.isClickable = false
    }

    /**
     * 绘制轨迹线
     */
    fun drawTrajectoryLine() {
        // With an empty list, nothing is drawn. The first non-empty call builds a 10-pixel
        // geodesic line. Later calls replace its points with the whole list, so the list must
        // always hold the full path.
        if (locationLatLngList.isNotEmpty()) {
            if (polyline == null) { //首次构建
                val polylineOptions = PolylineOptions()
                polylineOptions.geodesic(true)
                polylineOptions.width(10f)
                polylineOptions.color(Color.parseColor("#FF3332"))
                polylineOptions.addAll(locationLatLngList)
                polyline = map?.addPolyline(polylineOptions)
            } else {
                polyline?.setPoints(locationLatLngList)
            }
        }
    }

    /**
     * 起始点Marker
     */
    fun drawTrajectoryStartMarker(latLng: LatLng) {
        // Each call adds a new marker. On resume, the marker is placed at the first earlier point.
        val startMarker = map?.addMarker(
            MarkerOptions()
                .position(latLng)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            resources,
                            R.mipmap.base_trajectory_start_marker
                        )
                    )
                )
        )
        startMarker?.isClickable = false
        trajectoryStartMarker = startMarker
    }

    /**
     * 移动地图到指定点
     */
    fun moveMapCamera(latLng: LatLng) {
        // Zoom level 16 is used on every move, including the recentre button.
        map?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
    }

    override fun requestStartInspectFailed() {
        // A failed start closes the screen. The user has to reopen it to try again.
        cancelLoadingDialog()
        LogFacade.debugFormat("请求新的巡查任务失败！")
        Toast.makeText(
            PatrolCore.application,
            "请求开始巡查出现错误，请重新开始！",
            Toast.LENGTH_SHORT
        ).show()
        finish()
    }

    override fun requestStartInspectSuccess(inspect: Inspect) {
        LogFacade.debugFormat("请求新的巡查任务成功")
        currentInspect = inspect
        // Passes the new inspect id to LocationUtil so that later saved points carry it.
        LocationUtil.updateLocalInspectId(inspect.id)
        setToInspectStartStatus()
    }

    /**
     * Needs the first location fix, unless the inspect collects no location: then it starts with
     * no start position. The request is also sent only when both inspectType and relationData are
     * non-null. The start marker is drawn at once, before the request result arrives.
     */
    fun requestToStartInspect() {
        showLoadingDialog()
        val location = firstLocationPoint
        if (location != null || !collectLocation) {
            launch {
                inspectType?.let { type ->
                    relationData?.let { relation ->
                        presenter.requestStartNewInspect(type, relation, location)
                    }
                }
            }
        }
        location?.let {
            drawTrajectoryStartMarker(
                InspectECloudUtil.aMapLocationToLatLng(
                    it
                )
            )
        }
    }

    override fun setLayout(): View {
        // The binding root becomes the activity content. The findViewById calls elsewhere rely on
        // it being set.
        viewBinding = ActivityInspectBinding.inflate(layoutInflater)
        return viewBinding.root
    }


    override fun setPresenter(): InspectPresenter {
        return InspectPresenter(this)
    }

    open fun setToInspectStartStatus() {
        // The timer restarts from the text currently shown, so a resumed inspect continues from
        // the loaded duration instead of from zero.
        presenter.startInspectTimer(tvInspectDuration?.text.toString())
        doingUpdateIssueCount()
        updateInspectTaskData()
        // The state becomes INSPECTING here, after which onBackPressed blocks leaving and project
        // items open the issue screen.
        currentInspectStatus = InspectStatus.INSPECTING
        (stopBtn as? TextView)?.text = "结束巡查"
        findViewById<TextView>(R.id.tvTitle).run {
            text = relationData?.let { InspectRelationParser.getInspectWay(it) + "中" }
        }
        pauseBtn?.visibility = View.VISIBLE
        cancelLoadingDialog()
    }

    override fun showGpsTipDialog() {
        // No dialog appears once the screen is finishing, or for device inspections. The dialog
        // cannot be dismissed; cancel closes the screen, and confirm opens the GPS settings while
        // the screen stays open.
        if (isFinishing) return
        if (inspectType == InspectType.DEVICE_INSPECT.type) return
        val materialDialog = MessageDialog()
        materialDialog.isCancelable = false
        materialDialog.setCancelOnTouchOutside(false)
        materialDialog.setMessage("您必须打开GPS才能进行巡查，以记录准确的轨迹").setButtonTexts("取消", "确定")
            .setClickListeners({
                materialDialog.dismiss()
                finish()
            }, {
                DimensionUtils.openGpsSettings(this)
                materialDialog.dismiss()
            }).showDialog(supportFragmentManager)
    }

    fun showStopOrTemporaryInspectDialog(
        type: StopInspectType, message: String?, cancelAble: Boolean
    ) {
        // Left button "上报" submits the inspection and right button "暂存" stashes it; the type
        // chooses which inspection and how.
        if (stopOrTemporaryDialog == null) {
            val dialog = MessageDialog()
            dialog.setButtonTexts("上报", "暂存")
            dialog.setTitle("温馨提示")
            stopOrTemporaryDialog = dialog
        }

        stopOrTemporaryDialog = stopOrTemporaryDialog?.apply {
            setMessage(message ?: "是否现在提交巡查任务？")
            setCancelable(cancelAble)
            setCancelOnTouchOutside(cancelAble)
            // Both buttons set the normal-close flag before dismissing, so the dismiss listener
            // does not treat the close as a cancel and resume the inspection.
            setClickListeners({
                isStopOrTemporaryNormalCancel = true
                dismissAllowingStateLoss()
                launch { // 停止的数据内容取决定于Type
                    stopInspectOnDialog(type, this@InspectActivity)
                }
            }, {
                isStopOrTemporaryNormalCancel = true
                dismissAllowingStateLoss()
                launch {
                    // 暂存时间取决于Type
                    temporaryInspectOnDialog(type, this@InspectActivity)
                }
            })
            // Any other dismissal, such as back or an outside tap when cancelable, clicks the
            // pause button. After stopBtnAction paused the inspection, that click resumes it.
            setDismissListener {
                if (!isStopOrTemporaryNormalCancel) { // 用户直接关闭对话框时恢复巡查
                    LogFacade.debugFormat("用户自己取消的对话框，恢复巡查")
                    if (pauseBtn != null) {
                        pauseBtn!!.performClick()
                    } else {
                        pauseBtnAction()
                    }
                }
            }
        }
        stopOrTemporaryDialog!!.showDialog(supportFragmentManager)
    }

    fun showTodayInspectActionDialog(inspect: Inspect) {
        // The other inspection is named in the message only when both codes are known and differ.
        // For example, codes "A" and "B" give the named message; equal codes, or a null on either
        // side, give the generic one.
        val inspectCode = inspect.relation?.let { InspectRelationParser.getInspectCode(it) }
        val nowInspectCode = relationData?.let { InspectRelationParser.getInspectCode(it) }
        val inspectName = inspect.relation?.let { InspectRelationParser.getInspectName(it) }
        val message = if (inspectCode != null && nowInspectCode != null && inspectCode != nowInspectCode) {
            "检测到您有一个$inspectName" + "的暂未结束的巡查任务，是否继续上次$inspectName" + "的巡查？"
        } else {
            "检测到您有暂未结束的巡查任务，是否继续上次巡查?"
        }
        // Continuing clears the pending inspect and runs the resume path. Declining forces a
        // non-cancelable choice to report or stash the previous inspection.
        showAlertDialog(message, confirmBlock = {
            todayNoFinishedInspect = null
            currentInspect = inspect
            dealInspectData()
        }, cancelBlock = {
            showStopOrTemporaryInspectDialog(
                StopInspectType.STOP_PREVIOUS, "请选择上次巡查的结束操作", false
            )
        })
    }

    override fun showTodayUnFinishDialog(inspect: Inspect) {
        // The inspect is always stored, but the dialog shows now only when no tips or loading
        // dialog is up. Otherwise it is shown later, from getInspectTaskListSuccess or from the
        // tips callback in stopTodayBeforeTaskSuccess.
        todayNoFinishedInspect = inspect
        if (!(tipsDialog != null && tipsDialog!!.isShowing()) && !loadingDialog.isShowing()) {
            showTodayInspectActionDialog(inspect)
        }
    }

    /**
     * 结束巡查
     */
    fun stopBtnAction() {
        // The inspection is paused before the dialog, through the pause button when one exists so
        // its listener runs. The state seen by the presenter and location tracking then matches
        // PAUSE.
        if (currentInspectStatus != InspectStatus.PAUSE) { // 都要调用，和系统的状态同步
            if (pauseBtn != null) {
                pauseBtn!!.performClick()
            } else {
                pauseBtnAction()
            }
        }
        showStopOrTemporaryInspectDialog(StopInspectType.STOP_CURRENT, null, true)
    }

    override fun stopInspectFailed() {
        // 继续巡查的操作
        cancelLoadingDialog()
        // The dialog comes back as non-cancelable, so the user must retry the report or stash the
        // inspection.
        LogFacade.debugFormat("巡查任务上报失败，继续巡查任务${(pauseBtn as TextView?)?.text}")
        showStopOrTemporaryInspectDialog(
            StopInspectType.STOP_CURRENT, "上报失败，请重试或者先将巡查暂存！", false
        )
    }

    override fun stopInspectSuccess() {
        cancelLoadingDialog()
        Toast.makeText(this, "巡查任务上报成功！", Toast.LENGTH_SHORT).show()
        // RESULT_OK tells the caller the inspection was submitted before the screen closes.
        this@InspectActivity.setResult(Activity.RESULT_OK)
        this@InspectActivity.finish()
    }

    override fun stopToadyInspectSuccess() {
        // The pending inspect is cleared, so getInspectTaskListSuccess does not offer it again.
        todayNoFinishedInspect = null
        cancelLoadingDialog()
    }

    override fun stopTodayBeforeTaskSuccess() {
        showTipsDialog("今天之前未结束的巡查已自动结束！") {
            // The pending inspect is offered after the tips dialog only if nothing is loading.
            // Otherwise getInspectTaskListSuccess offers it later.
            if (!loadingDialog.isShowing()) {
                todayNoFinishedInspect?.run {
                    showTodayInspectActionDialog(this)
                }
            }
        }
    }

    override fun stopTodayInspectFailed() {
        // When stopping today's unfinished inspect fails, it is stashed instead, stamped with the
        // current time.
        todayNoFinishedInspect?.let {
            showLoadingDialog()
            launch {
                presenter.temporaryTodayNoFinishedInspect(it, TimeUtils.getNowTimeMillis())
            }
        }
    }

    override fun temporaryInspectSuccess() {
        cancelLoadingDialog()
        Toast.makeText(this, "暂存巡查任务成功！", Toast.LENGTH_SHORT).show()
        // Stashing also returns RESULT_OK and closes the screen.
        this@InspectActivity.setResult(Activity.RESULT_OK)
        this@InspectActivity.finish()
    }

    override fun temporaryTodayNoFinishedInspectSuccess() {
        todayNoFinishedInspect = null
        cancelLoadingDialog()
    }

    /**
     * Appends the unit, so "1.25" is shown as "1.25 km".
     */
    override fun updateDistance(distance: String) {
        (tvDistance)?.text = "$distance km"
    }

    override fun updateInspectDuration(duration: String?) {
        // Dropped while paused. runOnUiThread lets this be called from any thread.
        if (isPause) return
        runOnUiThread {
            tvInspectDuration?.text = duration
        }
    }

    /**
     * 加载到子项
     */
    open fun updateInspectTaskData() {
        // A single item without headData is shown as a flat list with the tabs hidden. Otherwise
        // the tabs are rebuilt, one for each item that has headData. For example, three items with
        // headers give three tabs, and item 0's sub items are shown. An empty list only triggers a
        // redraw.
        if (projectItemList.size == 1 && projectItemList[0].headData == null) {
            projectItemDetailList.clear()
            projectItemDetailList.addAll(projectItemList[0].subDataList)
            tlSubProject?.visibility = View.GONE
        } else if (projectItemList.size > 0) {
            // Old tabs are removed first, so calling this again does not duplicate them.
            tlSubProject?.removeAllTabs()
            tlSubProject?.visibility = View.VISIBLE
            for (item in projectItemList) {
                val headData = item.headData
                if (headData != null) {
                    val tabView = LayoutInflater.from(this).inflate(
                        R.layout.tab_sub_project, null, false
                    )
                    tabView.findViewById<TextView>(R.id.tvSubProjectDetailName).text = headData.name
                    val tab = tlSubProject?.newTab()
                    tab?.customView = tabView
                    if (tab != null) {
                        tlSubProject?.addTab(tab)
                    }
                }
            }
            projectItemDetailList.clear()
            // 默认展示第一项
            projectItemDetailList.addAll(projectItemList[0].subDataList)
        }
        projectDetailAdapter?.notifyDataSetChanged()
    }

    override fun updateIssueCount(issueCount: String) {
        // The count is shown with the unit "个", so "3" becomes "3个".
        tvInspectIssueCount?.text = "${issueCount}个"
    }

    private fun updateGpsAccuracy(aMapLocation: AMapLocation) {
        // Only these three accuracy states change the display. Any other value leaves the label
        // and icon as they were.
        when (aMapLocation.gpsAccuracyStatus) {
            AMapLocation.GPS_ACCURACY_UNKNOWN -> {
                gpsAccuracyText?.text = "正常"
                gpsAccuracyImage?.setImageResource(R.mipmap.signal_normal)
            }
            AMapLocation.GPS_ACCURACY_GOOD -> {
                gpsAccuracyText?.text = "强"
                gpsAccuracyImage?.setImageResource(R.mipmap.signal_good)
            }
            AMapLocation.GPS_ACCURACY_BAD -> {
                gpsAccuracyText?.text = "差"
                gpsAccuracyImage?.setImageResource(R.mipmap.signal_bad)
            }
        }
    }

    /**
     * These getters are open so subclasses can point the shared logic at other layouts. Callers
     * use the fields with ?. so a subclass may return null.
     */
    open fun getMapView(): TextureMapView? =
        findViewById<com.amap.api.maps.TextureMapView>(R.id.mapView)

    open fun getStopButton(): View? = findViewById<View>(R.id.btnStopPatrol)

    open fun getPauseButton(): View? = findViewById<View>(R.id.btnPausePatrol)

    open fun getGpsAccuracyTextView(): TextView? = findViewById<View>(R.id.tvGpsAccuracy) as? TextView

    open fun getGpsAccuracyImageView(): ImageView? = findViewById<View>(R.id.ivGpsAccuracy) as? ImageView

    open fun getInspectDurationTextView(): TextView? = findViewById<View>(R.id.tvDuration) as? TextView

    open fun getInspectDistanceTextView(): TextView? = findViewById<View>(R.id.tvDistance) as? TextView

    open fun getInspectIssueCount(): TextView? = findViewById<View>(R.id.tvIssueCount) as? TextView

    open fun getShowTaskRecyclerView(): RecyclerView? = findViewById<RecyclerView>(R.id.rvTaskItemShow)

    open fun getNestScrollView(): NestedScrollView? = findViewById<NestedScrollView>(R.id.nsvInspect)

    open fun getTabLayout(): TabLayout? = findViewById<TabLayout>(R.id.tlSubProject)

    open fun getDistanceTextView(): TextView? = findViewById<View>(R.id.tvDistance) as? TextView

    open fun getProjectNameTextView(): TextView? = findViewById<View>(R.id.tvProjectName) as? TextView

    open fun getDoLocationView(): AlphaImageButton = findViewById<AlphaImageButton>(R.id.ivDoLocation)

    /**
     * 暂停或继续巡查
     */
    fun pauseBtnAction() {
        // The button label drives the toggle. "暂停巡查" pauses: it stops the timer and location
        // collection, drops the "中" title suffix, relabels the button and records pauseTime.
        // "继续巡查" reverses this, restarting the timer from the shown duration. Any other non-empty
        // label does nothing.
        val btnText = (pauseBtn as? TextView)?.text
        if (btnText == "暂停巡查") {
            currentInspectStatus = InspectStatus.PAUSE
            presenter.stopInspectTimer()
            LocationUtil.setLocationStatus(false)
            findViewById<TextView>(R.id.tvTitle).run {
                text = relationData?.let { InspectRelationParser.getInspectWay(it) }
            }
            (pauseBtn as? TextView)?.text = "继续巡查"
            pauseTime = TimeUtils.getNowTimeMillis()
        } else if (btnText == "继续巡查") {
            currentInspectStatus = InspectStatus.INSPECTING
            presenter.startInspectTimer(tvInspectDuration?.text.toString())
            LocationUtil.setLocationStatus(true)
            (pauseBtn as? TextView)?.text = "暂停巡查"
            findViewById<TextView>(R.id.tvTitle).run {
                text = relationData?.let { InspectRelationParser.getInspectWay(it) + "中" }
            }
        } else if (TextUtils.isEmpty(btnText)) {
            if (currentInspectStatus == InspectStatus.INSPECTING) {
                currentInspectStatus = InspectStatus.PAUSE
                presenter.stopInspectTimer()
                LocationUtil.setLocationStatus(false)
                pauseTime = TimeUtils.getNowTimeMillis()
            } else {
                currentInspectStatus = InspectStatus.INSPECTING
                presenter.startInspectTimer(tvInspectDuration?.text.toString())
                LocationUtil.setLocationStatus(true)
            }
        }
    }

    /**
     * Fragment messages are ignored on this screen.
     */
    override fun onFragmentInteraction(message: BaseFragment.FragmentInteractionMessage) {}

    var trajectoryStartMarker: Marker? = null // 暂时无作用
}
