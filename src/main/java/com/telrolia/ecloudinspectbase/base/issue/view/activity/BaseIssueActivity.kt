/*
 * Base screen for filling in, saving, deleting and reviewing one issue report within an
 * inspection; subclasses supply the actor, upload-type, intent and item-loading hooks. initView
 * reads the editing flags, inspection, task id and existing report from the intent extras and
 * registers two result launchers. It then asks the view model for actor data, upload type and
 * issue config, while onPreInit wires the view model's LiveData to UI reactions. Saving is a
 * chain: submitForCheck checks the filling, onUnfilledItems shows a tip, opens the assign screen
 * or requests item values, the itemValueList observer saves or refreshes, and handleSaveResult
 * chooses real-time upload, self-deal display or returning the report. A shared location cache
 * feeds the suspending waitForLocation, and applyLocationAdjust writes a user-picked point back
 * into the intent extras that watermarks and saving read.
 */
package com.telrolia.ecloudinspectbase.base.issue.view.activity

import taskitem.TaskItemService
import entity.InspectInfo
import entity.IssueReport
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.amap.api.location.AMapLocation
import com.telrolia.camera.bean.WatermarkBean
import com.telrolia.ecloudinspectbase.R
import com.telrolia.ecloudinspectbase.base.BaseActivity
import com.telrolia.ecloudinspectbase.base.inspect.BaseInspectActivity
import com.telrolia.ecloudinspectbase.base.issue.bean.BehindCheckSelectorItemData
import com.telrolia.ecloudinspectbase.base.issue.bean.DialogItemSelectDataWrapper
import com.telrolia.ecloudinspectbase.base.issue.bean.ExpandMultiGroupTypeData
import com.telrolia.ecloudinspectbase.base.issue.bean.FrontCheckSelectorItemData
import com.telrolia.ecloudinspectbase.base.issue.bean.IssueBundleShowValue
import com.telrolia.ecloudinspectbase.base.issue.bean.IssueItemFilledBean
import com.telrolia.ecloudinspectbase.base.issue.bean.LocationPoiItemData
import com.telrolia.ecloudinspectbase.base.issue.viewmodel.BaseIssueViewModel
import com.telrolia.ecloudinspectbase.bean.common.IssueConfig
import com.telrolia.ecloudinspectbase.bean.state.NetworkState
import com.telrolia.ecloudinspectbase.bean.wrapper.ReportRealTimeUploadResult
import com.telrolia.ecloudinspectbase.databinding.ActivityEcloudInspectIssueBinding
import com.telrolia.widget.view.AlphaButton
import logger.LogFacade
import location.AMapLocationWrapper
import location.LocationCache
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * VM must be a BaseIssueViewModel because every flow here drives it directly; the root of VB's
 * layout must contain the views of the shared issue layout, since initView binds
 * ActivityEcloudInspectIssueBinding onto that root.
 */
abstract class BaseIssueActivity<VB : ViewBinding, VM : BaseIssueViewModel<*>> : BaseActivity<VB, VM>() {
    /**
     * Bound in initView; because it is lateinit, any use before that, such as bindIssueConfig or
     * updateButtonVisibility, would throw.
     */
    lateinit var baseIssueViewBiding: ActivityEcloudInspectIssueBinding

    /**
     * Inspection passed in as inspectParcelable; handleSaveResult only attempts real-time upload
     * when this is non-null.
     */
    var inspectData: InspectInfo? = null
        private set

    /**
     * Report being edited, from the bindIssueParcelable extra; null marks a new issue, which makes
     * initView load the config from the extras and makes delete show a failure dialog.
     */
    var bindIssueParcelable: IssueReport? = null
        private set

    // 任务的id
    var taskId: String? = null
        private set

    // 是否允许编辑
    var editable = true
        private set

    // 删除按钮是否可见
    private var btnDeleteVisible = false

    /**
     * Rebuilt on every bindIssueConfig call, so the list always reflects the editable flag at that
     * moment.
     */
    private var itemAdapter: TaskItemService? = null

    /**
     * 标记ActivityResultLauncher是否已注册且可用
     */
    private val launcherReady: AtomicBoolean = AtomicBoolean(false)

    /**
     * 删除成功后返回上一界面
     */
    fun deleteSucceeded() {
        // Empty intent: the caller only learns the result was OK, with no report attached.
        setResult(Activity.RESULT_OK, Intent())
        showToast("删除成功!")
        finish()
    }


    /**
     * 初始化问题配置信息（约束条件）
     * 由UI层负责绑定问题配置信息
     *
     * @param config 问题配置信息
     */
    open fun bindIssueConfig(config: IssueConfig) {
        // Building a fresh adapter here is what lets handleReportResult switch the list to
        // read-only by calling this again after editable changes.
        baseIssueViewBiding.issueActionBar.tvTitle.text = config.name
        val itemList = config.line
        itemAdapter = TaskItemService(itemList, editable)

        baseIssueViewBiding.rvIssueItem.apply {
            layoutManager = LinearLayoutManager(this@BaseIssueActivity)
            adapter = itemAdapter
        }
    }


    /**
     * 未填写状态
     *
     * @param issueItemList 未填写的问题约束条件列表
     */
    open fun onUnfilledItems(issueItemList: List<IssueItemFilledBean>?) {
        // Null and empty lists both count as fully filled; a tip for the first unfilled item
        // always takes priority over assigning or saving.
        when {
            issueItemList.isNullOrEmpty().not() -> {
                // 有未填写完的问题
                val firstUnfilledItem = issueItemList!!.first()
                showTipsDialog(firstUnfilledItem.tips)
            }

            // Assign mode needs an actor before saving; the assign screen's result arrives in
            // onActivityResult, which resumes at getItemValue. A null intent from
            // createAssignIntent leaves the flow stopped here.
            viewModel.uploadType == 1 -> {
                val assignData = viewModel.assignJsonString

                val intent = createAssignIntent(assignData)
                if (intent != null) {
                    startActivityForResult(intent, REQUEST_CODE_ASSIGN_ACTIVITY)
                }

            }

            else -> {
                // Requests the filled values; the itemValueList observer in onPreInit then saves
                // or refreshes the issue.
                viewModel.getItemValue()
            }
        }
    }

    /**
     * 上报类型处理
     *
     * @param uploadType 上报类型
     */
    private fun onUploadTypeSelected(uploadType: Int) {
        // Each call appends one extra operation button to llBtnRoot; values other than 1 and 2 add
        // none.
        when (uploadType) {
            1 -> { //指派,增加指派查看
                addAssignButton()
            }

            2 -> { //自行处理
                // Whether the report already has a self-deal result decides between a view-only
                // button and one that opens the self-deal screen.
                if (viewModel.checkSelfDealHaveResult(bindIssueParcelable)) {
                    addSelfDealButton()
                } else {
                    addSelfHandleButton()
                }
            }

            else -> {
            }
        }
    }

    /**
     * 注册结果回调（结果会先用于更新定位点位）
     *
     * @param callback 结果回调
     * @return 已注册的ActivityResultLauncher，不可用时为null
     */
    fun registerAssignCallback(
        callback: (ActivityResult) -> Unit
    ): ActivityResultLauncher<Intent>? {
        // The callback is stored even when null is returned, so it still runs once the launcher
        // fires; callers get null before initView registers the launchers and after onDestroy.
        assignResultCallback = callback
        return if (launcherReady.get()) {
            assignLauncher
        } else {
            null
        }
    }

    /**
     * 注册结果回调
     *
     * @param callback 结果回调
     * @return 已注册的ActivityResultLauncher，不可用时为null
     */
    fun registerIssueCallback(
        callback: (ActivityResult) -> Unit
    ): ActivityResultLauncher<Intent>? {
        // Same contract as registerAssignCallback, but results reach the callback without the
        // location adjustment.
        issueResultCallback = callback
        return if (launcherReady.get()) {
            issueLauncher
        } else {
            null
        }
    }

    /**
     * Only the two fixed request codes are handled here; launcher results carry other codes and
     * match neither branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_ASSIGN_ACTIVITY -> {  //指派人员
                if (resultCode == Activity.RESULT_OK) {
                    // The actor string may be null if the extra is missing; it is still stored,
                    // and getItemValue resumes the save that onUnfilledItems paused.
                    val actorResult = data?.extras?.getString(ISSUE_ASSIGN_RESULT)
                    LogFacade.debugFormat("指派人员信息:$actorResult")
                    viewModel.setActorResult(actorResult)
                    viewModel.getItemValue()
                } else {
                    // A cancelled pick leaves the issue unsaved; the user has to press save again.
                    showMessageDialog("请选择指派人员！")
                }
            }

            REQUEST_CODE_REPORT_ACTIVITY -> {  //自行处理
                if (resultCode == Activity.RESULT_OK) {
                    // The self-deal screen returns the updated report under the same key this
                    // screen receives and returns.
                    val report = data?.extras?.getParcelable<IssueReport>("bindIssueParcelable")
                    handleReportResult(report)
                }
            }

        }
    }

    override fun onBackPressed() {
        // Editable screens do not close directly; closing is left to the modifiedItemList
        // observer, which finishes on an empty list and otherwise asks before discarding edits.
        if (editable) {
            viewModel.checkModified()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Cleared first so later register calls get null. The forever observer is not tied to the
        // lifecycle and must be removed by hand, and the pending continuation is dropped so no
        // update resumes it afterwards.
        launcherReady.set(false)
        LocationCache.instance.liveData().removeObserver(locationObserver)
        locationContinuation = null
        super.onDestroy()
    }

    override fun onNetworkStateChanged(state: NetworkState) {
    }

    open fun isLocationRequired(): Boolean = true

    override fun onPreInit() {
        super.onPreInit()
        // Observed forever rather than with this lifecycle so updates arrive regardless of state;
        // onDestroy removes it.
        LocationCache.instance.liveData().observeForever(locationObserver)
        viewModel.issueConfig.observe(this) { config ->
            config?.let { bindIssueConfig(it) }
        }
        viewModel.unFilledItemList.observe(this) { items ->
            onUnfilledItems(items)
        }
        // Empty or null means nothing changed, so the screen closes without asking; the negative
        // button does nothing and keeps editing.
        viewModel.modifiedItemList.observe(this) { items ->
            if (items.isNullOrEmpty()) {
                finish()
            } else {
                showAlertDialog("是否放弃编辑?", {
                    finish()
                }, {})
            }
        }
        // Last step before persisting: with values present, the issue is saved or refreshed
        // together with the intent's location point and reportIcon extra; an empty list only shows
        // an error.
        viewModel.itemValueList.observe(this) {
            if (it != null && it.isNotEmpty()) {
                viewModel.saveOrRefreshIssue(
                    bindIssueParcelable,
                    inspectData,
                    taskId,
                    getTwoWayIntentLocationPoint(),
                    intent.extras?.getString("reportIcon")
                )
            } else {
                showMessageDialog("出现错误，请退出重试！")
            }
        }
        // Save and refresh both end in handleSaveResult; only the refresh flag differs.
        viewModel.saveIssueResult.observe(this) { report: IssueReport? ->
            handleSaveResult(report)
        }
        viewModel.refreshIssueResult.observe(this) { report: IssueReport? ->
            handleSaveResult(report, true)
        }
        viewModel.deleteReport.observe(this) {
            deleteSucceeded()
        }
        viewModel.bindReportUploadType.observe(this) { uploadType ->
            uploadType?.let { onUploadTypeSelected(it) }
        }
        // A report with an id is returned as OK even when real-time upload failed, since the toast
        // says it was kept locally; no id with success closes without a report; no id with failure
        // keeps the screen open for retry.
        viewModel.realTimeUploadResult.observe(this) { it: ReportRealTimeUploadResult ->
            if (it.report.id.isNotEmpty()) { //有id
                val intent = Intent()
                val bundle = bundleOf(
                    "bindIssueParcelable" to it.report
                )
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                if (it.result.not()) { //实时上报失败
                    showToast("实时上报失败，已为您保存至本地！")
                } else {
                    showToast("保存成功!")
                }
                finish()
            } else if (it.result) { //没有id，实时上报成功，直接退出
                showToast("上报成功！")
                finish()
            } else { //上报失败
                showMessageDialog("上报失败，请重试！")
            }
        }

        // Empty or null actor data goes to onActorMissing; otherwise the raw JSON string goes to
        // onActorAssigned.
        viewModel.issueActorData.observe(this) {
            if (it.isNullOrEmpty()) {
                onActorMissing()
            } else {
                onActorAssigned(it)
            }
        }
    }

    abstract fun onActorMissing()

    abstract fun onActorAssigned(actorJsonString: String)

    override fun getRequestPermissionList(): List<String> {
        return emptyList()
    }

    override fun initListener() {
        super.initListener()
        baseIssueViewBiding.btnCancel.setOnClickListener {
            viewModel.checkModified()
        }
        // Save starts the check chain through submitForCheck, which subclasses may override.
        baseIssueViewBiding.btnSave.setOnClickListener {
            submitForCheck()
        }
        // Deletion needs confirmation and a bound report; a new issue only shows a failure
        // message. Success is handled by the deleteReport observer.
        baseIssueViewBiding.btnDelete.setOnClickListener {
            showAlertDialog("确定删除该问题？", {
                bindIssueParcelable?.let {
                    viewModel.deleteIssue(it)
                } ?: showMessageDialog("删除失败！")
            }, {})
        }
    }

    open fun onBeforeInitView() = Unit

    override fun initView() {
        super.initView()
        // Runs before the launchers, the binding and any intent field are set, so overrides must
        // not rely on editable, taskId, the bound report or baseIssueViewBiding yet.
        onBeforeInitView()
        issueLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            issueResultCallback?.invoke(result)
        }

        // Assign results run applyLocationAdjust first, so the intent's location point is already
        // updated when the subclass callback sees the result.
        assignLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            applyLocationAdjust(result)
            assignResultCallback?.invoke(result)
        }
        // From here on, registerIssueCallback and registerAssignCallback return launchers.
        launcherReady.set(true)
        btnDeleteVisible = intent.extras?.getBoolean("btnDeleteVisible", false) ?: false
        // Must be bound before updateButtonVisibility and the button-adding methods, which all
        // touch its views.
        baseIssueViewBiding = ActivityEcloudInspectIssueBinding.bind(viewBinding.root)
        editable = intent.extras?.getBoolean("editEnable", true) ?: true
        taskId = intent.extras?.getString("taskItemTaskId")
        inspectData = intent.extras?.getParcelable("inspectParcelable")

        bindIssueParcelable = intent.extras?.getParcelable("bindIssueParcelable")

        // 控制按钮是否可见
        updateButtonVisibility()
        //加载指派人员数据
        if (usesActor()) {
            viewModel.getActorData()
        }

        //加载上报类型数据
        if (checkUploadTypeRequired()) {
            viewModel.checkIssueUploadType(bindIssueParcelable)
        }

        // 加载问题配置数据
        if (bindIssueParcelable == null) {
            // New issue: the config comes from the intent extras. For an existing report its
            // stored item config is reused, and if that is absent nothing is requested here.
            viewModel.getIssueConfig(intent.extras)
        } else {
            bindIssueParcelable?.bTableDao?.itemConfig?.let {
                viewModel.updateIssueConfig(it)
            }
        }
    }

    /**
     * Set by waitForLocation while a caller is suspended; cleared after resuming so a later update
     * cannot resume the same continuation again.
     */
    private var locationContinuation: Continuation<AMapLocationWrapper>? = null

    // 定位观察者：通过弱引用持有 Activity，避免内存泄漏
    private val locationObserver: LocationObserver = LocationObserver(WeakReference(this))

    /**
     * When true, initView requests actor data, which ends in onActorMissing or onActorAssigned.
     */
    abstract fun usesActor(): Boolean

    /**
     * When true, initView asks the view model for the report's upload type, which decides the
     * extra operation button.
     */
    abstract fun checkUploadTypeRequired(): Boolean

    /**
     * Returning null skips the assign screen and leaves the save unfinished.
     */
    abstract fun createAssignIntent(assignData: String): Intent?

    abstract fun createReportIntent(report: IssueReport): Intent?

    /**
     * 提交按钮监听回调
     */
    open fun submitForCheck() {
        // Reset to 0 so onUnfilledItems does not take the assign branch because of an earlier
        // value.
        viewModel.uploadType = 0
        viewModel.checkFilled()
    }

    //通过弱引用避免持有 Activity，从而规避因回调残留导致的内存泄露（leak）
    class LocationObserver(
        private val baseIssueActivityWeakReference: WeakReference<BaseIssueActivity<*, *>>
    ) : Observer<AMapLocationWrapper?> {
        /**
         * Null updates are ignored, so a waiting caller only resumes with a real location; nothing
         * happens once the activity has been collected.
         */
        override fun onChanged(value: AMapLocationWrapper?) {
            if (value == null) return
            baseIssueActivityWeakReference.get()?.let {
                it.locationContinuation?.resume(value)
                LogFacade.debugFormat("问题界面监听到定位变化:$value")
                it.locationContinuation = null
            }
        }
    }

    /**
     * Inflated with llBtnRoot as parent but not attached, so the button gets that layout's params
     * before addView; clicking shows the view model's assign text in a dialog.
     */
    open fun addAssignButton() {
        val assignBtn = LayoutInflater.from(this)
            .inflate(R.layout.ecloud_inspect_issue_operate_btn, baseIssueViewBiding.llBtnRoot, false) as? AlphaButton
        assignBtn?.apply {
            text = "查看指派"
            setOnClickListener {
                val assign = viewModel.getAssignShowText(bindIssueParcelable)
                showMessageDialog(assign)
            }
        }
        baseIssueViewBiding.llBtnRoot.addView(assignBtn)
    }

    /**
     * Example: editable false with btnDeleteVisible true shows only delete; editable true always
     * shows cancel and save and hides delete.
     */
    open fun updateButtonVisibility() {
        if (!editable) {
            baseIssueViewBiding.btnCancel.visibility = View.GONE
            baseIssueViewBiding.btnSave.visibility = View.GONE
            baseIssueViewBiding.btnDelete.visibility = if (btnDeleteVisible) View.VISIBLE else View.GONE
        } else {
            baseIssueViewBiding.btnCancel.visibility = View.VISIBLE
            baseIssueViewBiding.btnSave.visibility = View.VISIBLE
            baseIssueViewBiding.btnDelete.visibility = View.GONE
        }
    }

    /**
     * Shows the existing self-deal result by passing the bound report to submitReport; without a
     * bound report the click does nothing.
     */
    open fun addSelfDealButton() {
        val selfHandleBtn = LayoutInflater.from(this)
            .inflate(R.layout.ecloud_inspect_issue_operate_btn, baseIssueViewBiding.llBtnRoot, false) as? AlphaButton
        selfHandleBtn?.apply {
            text = "查看自行处理"
            setOnClickListener {
                bindIssueParcelable?.let {
                    submitReport(it)
                }
            }
        }
        baseIssueViewBiding.llBtnRoot.addView(selfHandleBtn)
    }

    /**
     * Opens the self-deal screen for the bound report; its result returns in onActivityResult
     * under the report request code and goes to handleReportResult.
     */
    open fun addSelfHandleButton() {
        val selfHandleBtn = LayoutInflater.from(this)
            .inflate(R.layout.ecloud_inspect_issue_operate_btn, baseIssueViewBiding.llBtnRoot, false) as? AlphaButton
        selfHandleBtn?.apply {
            text = "自行处理"
            setOnClickListener {
                bindIssueParcelable?.let {
                    val intent = createReportIntent(it)
                    if (intent != null) {
                        startActivityForResult(intent, REQUEST_CODE_REPORT_ACTIVITY)
                    }
                }
            }
        }
        baseIssueViewBiding.llBtnRoot.addView(selfHandleBtn)
    }

    open fun handleReportResult(report: IssueReport?) {
        // 触发完成回调
        BaseInspectActivity.currentCallback()?.notifyCompleted()
        // The inspection screen's current callback, if any, is notified for every returned report.
        // A completed self-deal then makes the screen read-only, hides delete and rebinds the
        // config so the item list is rebuilt without editing.
        if (report?.isSelfDealt == true) {  //自行处理后成功
            editable = false
            btnDeleteVisible = false
            updateButtonVisibility()
            viewModel.issueConfig.value?.let { config ->
                bindIssueConfig(config)
            }
        }

        // Relabels the first view with id btnIssueOperate under llBtnRoot, if present, so it shows
        // the returned report instead of reopening the self-deal screen; a null report makes the
        // click do nothing.
        val residentBtn = baseIssueViewBiding.llBtnRoot.findViewById<AlphaButton>(R.id.btnIssueOperate)
        residentBtn?.apply {
            text = "查看自行处理"
            setOnClickListener {
                report?.let { it1 -> submitReport(it1) }
            }
        }
    }

    abstract fun submitReport(report: IssueReport)

    /**
     * @return 水印信息
     */
    open fun createWatermark(mode: String?): WatermarkBean {
        // Mode bottom uses the overridable default watermark; any other mode, including null,
        // builds a cover watermark from the intent's location point.
        val watermark = if (mode == "bottom") {
            createDefaultWatermark()
        } else {
            val location: AMapLocation? = getTwoWayIntentLocationPoint()?.aMapLocation
            val waterMarkName = viewModel.getWaterMarkName(
                intent.extras,
                inspectData,
                bindIssueParcelable
            )
            // Coordinates and address are null when the intent holds no location point; otherwise
            // the address joins city, district and POI name, so city X, district Y and POI Z give
            // XYZ.
            WatermarkBean(
                "cover",
                waterMarkName,
                location?.latitude,
                location?.longitude,
                location?.let { "${it.city}${it.district}${it.poiName}" }
            )
        }
        return watermark
    }

    open fun createDefaultWatermark(): WatermarkBean {
        return WatermarkBean()
    }

    /** 挂起等待定位点位：有缓存时立即返回，无缓存时等待第一次更新 */
    open suspend fun waitForLocation(): AMapLocationWrapper =
        suspendCoroutine { cont ->
            locationContinuation = cont
            // A cached location resumes the caller at once; otherwise the continuation stays
            // stored until LocationObserver receives the next non-null update.
            LocationCache.instance.cachedLocation()?.let {
                cont.resume(it)
                locationContinuation = null
            }
        }

    /** 按类型和值加载自定义数据，默认无数据 */
    open suspend fun loadCustomItemData(type: String?, value: String?): Any? = null

    /** 从 intent 中读取定位点位 */
    open fun getTwoWayIntentLocationPoint(): AMapLocationWrapper? =
        intent.extras?.getParcelable("locationPoint")


    fun applyLocationAdjust(activityResult: ActivityResult) {
        // Only an OK result carrying a POI under locationAdjustResult changes anything; a
        // cancelled pick or missing data keeps the old point.
        if (activityResult.resultCode != Activity.RESULT_OK) return
        val poiData = activityResult.data?.getParcelableExtra<LocationPoiItemData?>(
            LOCATION_ADJUST_RESULT
        ) ?: return
        val newLocation = AMapLocation("lbs").apply {
            latitude = poiData.latLng.latitude
            longitude = poiData.latLng.longitude
            address = poiData.address
            city = poiData.city
            district = poiData.district
            poiName = poiData.title
        }
        val wrapper = AMapLocationWrapper(newLocation, true, "")
        // intent.extras returns a copy, so the updated bundle must be put back for
        // getTwoWayIntentLocationPoint to see it; with no extras the new point is discarded.
        val extras = intent.extras
        extras?.putParcelable("locationPoint", wrapper)
        if (extras != null) {
            intent.putExtras(extras)
        }
    }

    /**
     * Filled by registerIssueCallback and invoked by issueLauncher; while null, results are
     * ignored.
     */
    private var issueResultCallback: ((ActivityResult) -> Unit)? = null

    private var assignResultCallback: ((ActivityResult) -> Unit)? = null

    /**
     * Created in initView and handed out only through the register methods while launcherReady is
     * true.
     */
    private var issueLauncher: ActivityResultLauncher<Intent>? = null
    private var assignLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * 处理保存问题的返回结果
     *
     * @param saveResult 保存结果
     * @param refresh 是否为刷新操作
     */
    open fun handleSaveResult(saveResult: IssueReport?, refresh: Boolean = false) {
        // uploadType 2 keeps the screen open: only a report without a deal result ends loading and
        // goes to onReportLoaded.
        if (saveResult != null) {
            when {
                viewModel.uploadType == 2 -> {
                    if (saveResult.dealResult.isNullOrEmpty()) {
                        viewModel.loadDataSuccess()
                        onReportLoaded(saveResult)
                    }
                }

                // Real-time upload does not end loading here; the realTimeUploadResult observer
                // finishes the flow.
                viewModel.supportRealTimeUpload() && inspectData != null -> {
                    viewModel.realTimeUpload(saveResult, inspectData!!)
                }

                else -> {
                    viewModel.loadDataSuccess()
                    saveAndFinish(saveResult)
                }
            }
        } else {
            // A null report means saving failed; loading ends and the screen stays open.
            viewModel.loadDataSuccess()
            showToast("保存失败！")
        }
    }

    /**
     * Returns the saved report under bindIssueParcelable, the same key initView reads for an
     * existing report.
     */
    fun saveAndFinish(report: IssueReport) {
        val intent = Intent()
        val bundle = bundleOf(
            "bindIssueParcelable" to report
        )
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        showToast("保存成功!")
        finish()
    }

    /**
     * Selector item sources, supplied by each subclass as suspending loaders.
     */
    abstract suspend fun loadFrontCheckItems(): List<FrontCheckSelectorItemData>

    abstract suspend fun loadBehindCheckItems(): List<BehindCheckSelectorItemData>

    abstract suspend fun loadExpandGroupTypes(configGroupName: String): List<ExpandMultiGroupTypeData>

    abstract suspend fun loadDialogItems(): List<DialogItemSelectDataWrapper>

    /**
     * Each of these three getters reads one optional parcelable from the launching intent and
     * returns null when it is absent.
     */
    fun getIssueBundle(): IssueBundleShowValue? =
        intent.extras?.getParcelable("issueBundle")

    fun getIssueBundleGroup(): IssueBundleShowValue? =
        intent.extras?.getParcelable("issueBundleGroup")

    fun getIssueBundleNote(): IssueBundleShowValue? =
        intent.extras?.getParcelable("issueBundleNote")

    /**
     * Called for uploadType 2 when the saved report has no deal result; does nothing by default.
     */
    open fun onReportLoaded(report: IssueReport) {}

    companion object {
        private const val LOCATION_ADJUST_RESULT = "locationAdjustResult"
        private const val ISSUE_ASSIGN_RESULT = "baseIssueActorResult"
        /**
         * Distinct request codes let onActivityResult tell results from the assign screen and the
         * self-deal screen apart.
         */
        private const val REQUEST_CODE_ASSIGN_ACTIVITY = 1284
        private const val REQUEST_CODE_REPORT_ACTIVITY = 1364
    }
}
