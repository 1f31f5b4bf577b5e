/*
 * Runs a special inspection on an AMap map: task points the presenter loads are drawn as markers,
 * and tapping one opens SpecialIssueActivity. The returned issue switches that marker to the
 * abnormal icon. The presenter reports back through getSpecialInspectTaskSuccess and
 * updateIssueDataSuccess. Both read the shared specialTaskList, which drawIssueMarker turns into
 * the markers kept in issueMarkers. Two circle buttons sit under the map: a long press on one ends
 * the inspection, and a short click on the other opens the issue record screen. initView has to
 * run after the map exists, because each map call is skipped while map is null.
 */
package com.telrolia.patrolcore.inspect.view.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.didi.drouter.annotation.Router
import com.telrolia.ecloudbase.R as EcloudBaseR
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.constant.StartInspectWay
import com.telrolia.patrolcore.data.wrapper.IssueRelationDataWrapper
import com.telrolia.patrolcore.data.wrapper.SpecialInspectTaskWrapper
import com.telrolia.patrolcore.data.wrapper.TangramFillWrapper
import com.telrolia.patrolcore.database.entity.Issue
import com.telrolia.patrolcore.databinding.ActivitySpecialInspectBinding
import com.telrolia.patrolcore.inspect.contract.SpecialInspectContract
import com.telrolia.patrolcore.inspect.presenter.InspectPresenter
import com.telrolia.patrolcore.inspect.presenter.SpecialInspectPresenter
import com.telrolia.patrolcore.issue.view.activity.IssueRecordActivity
import com.telrolia.patrolcore.issue.view.activity.SpecialIssueActivity
import com.telrolia.patrolcore.util.LocationUtil
import com.telrolia.patrolcore.widget.CircleView
import com.telrolia.widget.view.AlphaImageButton
import kotlinx.coroutines.launch
import logger.LogFacade

@Router(path = "/patrol/inspect/special")
class SpecialInspectActivity : InspectActivity(), CircleView.OnLongListener,
    CircleView.OnShortClickListener, SpecialInspectContract.ISpecialInspectView {

    companion object {
        /**
         * Marks a return from IssueRecordActivity in dealOtherActivityResult. Marker taps use
         * ISSUE_REQUEST_CODDE instead, so the two results stay apart.
         */
        const val ISSUE_RECORD_REQUEST_CODE = 8543
    }

    /**
     * Assigned in initView. initListener reads it, so initView must run first or the lateinit
     * access throws.
     */
    lateinit var ivChangeMap: AlphaImageButton

    //圆形按钮的根布局
    var llCVRoot: LinearLayout? = null

    //巡查任务点列表
    var specialTaskList: MutableList<SpecialInspectTaskWrapper> = ArrayList()

    /**
     * The last tapped marker, kept so dealIssueResult can retag and re-icon it when the issue
     * screen returns. Each new tap overwrites it.
     */
    var currentClickMarker: Marker? = null

    //已绘制的问题点marker
    private val issueMarkers: MutableList<Marker> = ArrayList()

    override fun initView() {
        super.initView()
        ivChangeMap = findViewById(R.id.ivChangeMap)
        notStopTipsText = "请先结束巡查"
        findViewById<TextView>(R.id.tvMore).visibility = View.GONE
        //添加定制化按钮
        llCVRoot = getCVRoot()
        // Every marker click opens the issue screen. Only markers tagged with a
        // SpecialInspectTaskWrapper (set in drawIssueMarker) fill relation, bindIssue,
        // issuePointDetailUrl and issueFillData; any other marker passes null for all four.
        map?.setOnMarkerClickListener { marker ->
            currentClickMarker = marker
            val markTag = marker.`object`
            val wrapper = if (markTag is SpecialInspectTaskWrapper) {
                IssueRelationDataWrapper(
                    markTag.id,
                    markTag.name,
                    bindRiver = markTag.bindRiver
                )
            } else {
                null
            }
            val bundle = bundleOf(
                "type" to "hzy",
                "relation" to wrapper,
                "currentInspect" to currentInspect,
                "bindIssue" to if (markTag is SpecialInspectTaskWrapper) {
                    markTag.bindIssue
                } else {
                    null
                },
                "issuePointDetailUrl" to if (markTag is SpecialInspectTaskWrapper) {
                    markTag.linkUrl
                } else {
                    null
                },
                "issueFillData" to if (markTag is SpecialInspectTaskWrapper) {
                    TangramFillWrapper(markTag.id, markTag.name)
                } else {
                    null
                },
                "issueForWatch" to false
            )
            val intent = Intent(this@SpecialInspectActivity, SpecialIssueActivity::class.java)
            intent.putExtras(bundle)
            // currentClickMarker is stored before this launch, so dealIssueResult knows which
            // marker the returned issue belongs to.
            startActivityForResult(intent, ISSUE_REQUEST_CODDE)
            //返回true表示已消费该marker的点击事件
            true
        }
        // Needs llCVRoot from the line above; if that lookup gave null, no buttons are added.
        addCircleView()
    }

    override fun initListener() {
        super.initListener()
        ivChangeMap.setOnClickListener {
            //卫星地图切换到普通地图 其他情况下切换到卫星地图 同时替换图标
            // A null map gives a null type, so the button then does nothing.
            map?.mapType?.let {
                // The icon shows the type the next tap switches to: after moving to normal it
                // shows the satellite icon, and the reverse.
                if (it == AMap.MAP_TYPE_SATELLITE) {
                    ivChangeMap.setImageResource(R.mipmap.core_statellite_map)
                    map?.mapType = AMap.MAP_TYPE_NORMAL
                } else {
                    ivChangeMap.setImageResource(R.mipmap.core_common_map)
                    map?.mapType = AMap.MAP_TYPE_SATELLITE
                }
            }
        }
    }

    override fun setPresenter(): InspectPresenter {
        return SpecialInspectPresenter(this)
    }

    override fun setLayout(): View {
        return ActivitySpecialInspectBinding.inflate(layoutInflater).root
    }

    fun getCVRoot(): LinearLayout? {
        // The safe cast yields null when the view is missing or is not a LinearLayout.
        return findViewById<View>(R.id.llCVRoot) as? LinearLayout?
    }

    /***
     * 添加结束和查看记录两个圆形按钮
     */
    fun addCircleView() {
        // Clearing first lets this run again without stacking a second pair of buttons.
        llCVRoot?.removeAllViews()
        val closeViewRoot =
            LayoutInflater.from(this).inflate(R.layout.circle_view, llCVRoot, false)
        val closeCircleView = closeViewRoot.findViewById<CircleView>(R.id.cvItem)
        closeCircleView.circleBackground = ContextCompat.getColor(PatrolCore.application, android.R.color.holo_red_light)
        // Only the end button takes long touch, so ending needs a completed long press
        // (onLongFinish) rather than a tap.
        closeCircleView.longTouch = true
        closeCircleView.circleSrc = BitmapFactory.decodeResource(closeCircleView.resources, R.mipmap.close_inside)
        closeCircleView.circleText = "结束"
        closeCircleView.circleTextColor = Color.WHITE
        // Text size is scaled by scaleDensity, e.g. a scale of 2.0 gives 26.
        closeCircleView.circleTextSize = (13f * PatrolCore.scaleDensity).toInt()
        closeCircleView.setOnLongListener(this@SpecialInspectActivity)
        closeCircleView.setOnShortClickListener(this@SpecialInspectActivity)
        closeCircleView.reDraw()
        // Both buttons get weight 1f, so they split the row's width evenly.
        val cvCloseParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 1f
        )
        llCVRoot?.addView(closeViewRoot, cvCloseParams)

        val recordViewRoot =
            LayoutInflater.from(this).inflate(R.layout.circle_view, llCVRoot, false)
        val recordCircleView = recordViewRoot.findViewById<CircleView>(R.id.cvItem)
        recordCircleView.circleBackground = ContextCompat.getColor(PatrolCore.application, EcloudBaseR.color.k)
        recordCircleView.longTouch = false
        recordCircleView.circleSrc = BitmapFactory.decodeResource(recordCircleView.resources, R.mipmap.record_inside)
        recordCircleView.circleText = "查看记录"
        recordCircleView.circleTextColor = Color.WHITE
        recordCircleView.circleTextSize = (13f * PatrolCore.scaleDensity).toInt()
        recordCircleView.setOnLongListener(this@SpecialInspectActivity)
        recordCircleView.setOnShortClickListener(this@SpecialInspectActivity)
        recordCircleView.reDraw()
        val cvRecordParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 1f
        )
        llCVRoot?.addView(recordViewRoot, cvRecordParams)
    }

    override fun onLongStart(view: View) {
    }

    override fun onLongActionUp(view: View) {
    }

    /**
     * Buttons are told apart by their text, so renaming "结束" in addCircleView without changing
     * this check stops the end action. The cast throws if the view is not a CircleView.
     */
    override fun onLongFinish(view: View) {
        //触发结束动作
        when (val circleView = view as CircleView) {
            else -> {
                if (circleView.circleText == "结束") {
                    stopBtnAction()
                }
            }
        }
    }

    /***
     * 这里基本上都是点击动作 点击的时候直接按文本类型来吧
     */
    override fun onShortClick(view: View) {
        // Matches on the "查看记录" label set in addCircleView, so both strings must stay the same.
        when (val circleView = view as CircleView) {
            else -> {
                if (circleView.circleText == "查看记录") {
                    val bundle = bundleOf("currentInspect" to currentInspect)
                    val intent = Intent(this, IssueRecordActivity::class.java)
                    intent.putExtras(bundle)
                    startActivityForResult(intent, ISSUE_RECORD_REQUEST_CODE)
                }
            }
        }
    }

    /**
     * Only the record screen's return is handled here. The refresh runs in a coroutine and is
     * skipped when there is no currentInspect. The hard cast holds because setPresenter builds a
     * SpecialInspectPresenter.
     */
    override fun dealOtherActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ISSUE_RECORD_REQUEST_CODE) {
            LogFacade.errorFormat("查看了记录返回，准备刷新问题点状态")
            currentInspect?.let { inspect ->
                launch {
                    (presenter as SpecialInspectPresenter).refreshIssueData(
                        inspect,
                        specialTaskList
                    )
                }
            }
        }
    }

    override fun dealIssueResult(data: Intent?) {
        // Nothing changes unless a marker was tapped and the result carries an issue.
        val resultIssue: Issue? = data?.getParcelableExtra("resultIssue")
        if (currentClickMarker != null && resultIssue != null) {
            val markTag = currentClickMarker?.`object`
            val wrapper = if (markTag is SpecialInspectTaskWrapper) markTag else null
            wrapper?.let {
                // The wrapper is updated as well as the icon, so a later drawIssueMarker, which
                // picks icons by bindIssue, keeps this point abnormal.
                wrapper.bindIssue = resultIssue
                wrapper.status = false
            }
            currentClickMarker?.setIcon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        resources,
                        R.mipmap.issue_marker_abnormal
                    )
                )
            )
        }
    }

    /**
     * An empty list leaves the markers already on the map untouched instead of clearing them.
     */
    override fun updateInspectTaskData() {
        if (specialTaskList.isNotEmpty()) {
            drawIssueMarker()
        }
    }

    override fun doingUpdateIssueCount() {
        launch {
            // 更新问题点数量
            (presenter as? SpecialInspectPresenter)?.updateIssueCount(specialTaskList)
        }
    }

    /***
     * 根据wrapper数据绘制问题点
     */
    private fun drawIssueMarker() {
        // Old markers go off the map and out of the list before the new ones are added.
        issueMarkers.forEach { it.remove() }
        issueMarkers.clear()
        specialTaskList.forEach { wrapper ->
            wrapper.lttd?.let {
                val latDouble = it.toDouble()
                wrapper.lgtd?.let {
                    val lgtdDouble = it.toDouble()
                    val mapLatLng = LatLng(latDouble, lgtdDouble)
                    val mapMarker = map?.addMarker(
                        MarkerOptions()
                            .position(mapLatLng)
                            .icon(
                                BitmapDescriptorFactory.fromBitmap(
                                    BitmapFactory.decodeResource(
                                        resources,
                                        if (wrapper.bindIssue == null) R.mipmap.issue_marker_normal else R.mipmap.issue_marker_abnormal
                                    )
                                )
                            )
                            .anchor(0.5f, 0.5f)
                    )
                    mapMarker?.let {
                        // The tag lets the click listener and dealIssueResult get back to the task
                        // wrapper from the marker.
                        it.`object` = wrapper
                        it.isClickable = true
                        issueMarkers.add(it)
                    }

                }
            }
        }
    }

    /**
     * Redraws the markers from specialTaskList, refreshes the issue count, then closes the loading
     * dialog.
     */
    override fun updateIssueDataSuccess(taskList: List<SpecialInspectTaskWrapper>) {
        updateInspectTaskData()
        doingUpdateIssueCount()
        cancelLoadingDialog()
    }

    override fun getSpecialInspectTaskSuccess(specialInspectTaskList: List<SpecialInspectTaskWrapper>) {
        // The list is refilled in place, so the same object that is later passed to the presenter
        // for refresh and counting stays current.
        specialTaskList.clear()
        specialTaskList.addAll(specialInspectTaskList)
        // Resuming goes straight to the started state. A new inspection either asks to start at
        // once or only shows the points. Any other way does nothing here.
        when (currentInspectWay) {
            StartInspectWay.RESUME_INSPECT -> {
                setToInspectStartStatus()
            }
            StartInspectWay.NEW_INSPECT -> {
                if (startInspectImmediately) {
                    requestToStartInspect()
                } else {
                    cancelLoadingDialog()
                    updateInspectTaskData()
                }
            }
        }
        // If an unfinished inspection from today is known, its action dialog is shown after the
        // branch above.
        todayNoFinishedInspect?.let { showTodayInspectActionDialog(it) }
    }

    override fun getSpecialInspectTaskFailed() {
        cancelLoadingDialog()
        // Confirm retries loading the tasks. Cancel stops the inspection timer and the location
        // service, then closes the screen.
        showAlertDialog("获取巡查任务失败了，再次试试？", confirmBlock = {
            launch {
                presenter.getInspectTask(currentInspect, relationData)
            }
        }, cancelBlock = {
            presenter.stopInspectTimer()
            LocationUtil.stopService()
            finish()
        })
    }

}
