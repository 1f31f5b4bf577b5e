/*
 * Adds two round buttons to the inspection screen: a red one that ends the inspection on long
 * press, and one that starts issue reporting on a short tap. initView finds the container and then
 * builds both buttons. The click callbacks tell the buttons apart only by their label text, so the
 * labels set in addCircleView must stay equal to the strings checked in onLongFinish and
 * onShortClick. A successful issue report returned through onActivityResult is only logged.
 */
package com.telrolia.patrolcore.inspect.view.activity

import logger.LogFacade
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.didi.drouter.annotation.Router
import com.telrolia.ecloudbase.R as EcloudBaseR
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.R
import com.telrolia.patrolcore.database.entity.Issue
import com.telrolia.patrolcore.databinding.ActivityInspectHzyBinding
import com.telrolia.patrolcore.widget.CircleView
import androidx.core.content.ContextCompat

/**
 * 巡检界面有问题上报页面
 */
@Router(path = "/patrol/inspect/hzy")
open class HzyInspectActivity : InspectActivity(), CircleView.OnShortClickListener,
    CircleView.OnLongListener {

    /**
     * Set in initView from getCVRoot; if it stays null, addCircleView still builds the buttons but
     * attaches none of them.
     */
    var llCVRoot: LinearLayout? = null

    /**
     * 动态添加结束打卡与上报问题按钮
     */
    fun addCircleView() {
        // Clearing first lets addCircleView run again without stacking duplicate buttons.
        llCVRoot?.removeAllViews()
        val closeViewRoot = LayoutInflater.from(this)
            .inflate(R.layout.circle_view, llCVRoot, false)
        val closeCircleView: CircleView = closeViewRoot.findViewById(R.id.cvItem)
        closeCircleView.circleBackground = ContextCompat.getColor(PatrolCore.application, android.R.color.holo_red_light)
        closeCircleView.longTouch = true
        closeCircleView.circleSrc =
            BitmapFactory.decodeResource(
                closeCircleView.resources,
                R.mipmap.close_inside
            )
        closeCircleView.circleText = "结束"
        closeCircleView.circleTextColor = Color.WHITE
        // Size in pixels from the density scale, for example a scale of 3.0 gives 39.
        closeCircleView.circleTextSize = (PatrolCore.scaleDensity * 13).toInt()
        closeCircleView.setOnLongListener(this)
        closeCircleView.setOnShortClickListener(this)
        closeCircleView.reDraw()
        // Both buttons get weight 1, so they split the row's free space equally.
        val cvCloseParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, 1f
        )
        llCVRoot?.addView(closeViewRoot, cvCloseParams)

        val recordViewRoot = LayoutInflater.from(this)
            .inflate(R.layout.circle_view, llCVRoot, false)
        val recordCircleView: CircleView =
            recordViewRoot.findViewById(R.id.cvItem)
        recordCircleView.circleBackground = ContextCompat.getColor(PatrolCore.application, EcloudBaseR.color.k)
        recordCircleView.longTouch = false
        recordCircleView.circleSrc =
            BitmapFactory.decodeResource(
                recordCircleView.resources,
                R.mipmap.record_inside
            )
        recordCircleView.circleText = "上报"
        recordCircleView.circleTextColor = Color.WHITE
        recordCircleView.circleTextSize = (PatrolCore.scaleDensity * 13).toInt()
        recordCircleView.setOnLongListener(this)
        recordCircleView.setOnShortClickListener(this)
        recordCircleView.reDraw()
        val cvRecordParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, 1f
        )
        llCVRoot?.addView(recordViewRoot, cvRecordParams)
    }


    /**
     * Open so that a subclass with another layout can supply its own container; a missing view or
     * one that is not a LinearLayout gives null.
     */
    open fun getCVRoot(): LinearLayout? {
        return findViewById<View>(R.id.llCVRoot) as? LinearLayout
    }

    override fun initView() {
        super.initView()
        // Order matters: addCircleView reads llCVRoot, so the container has to be looked up first.
        llCVRoot = getCVRoot()
        addCircleView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Only an OK result for the issue request is handled, and the returned Issue, when
                // present, is just logged with its position.
                ISSUE_REQUEST_CODDE -> {
                    data?.getParcelableExtra<Issue>("resultIssue")
                        ?.let {
                            LogFacade.debugFormat("上报问题成功，经纬度:${it.position}")
                        }
                }
            }
        }
    }

    /**
     * 长按执行事件，结束打卡
     * @param view 长按的View
     */
    override fun onLongFinish(view: View) {
        // Matches on the label text, so a long press on the report button does nothing here.
        if ((view as CircleView).circleText == "结束") {
            stopBtnAction()
        }
    }

    override fun onLongStart(view: View) {

    }

    override fun onLongActionUp(view: View) {

    }

    /**
     * 短按执行事件
     * @param view  短按的View
     */
    override fun onShortClick(view: View) {
        // Only the report label acts on a short tap; a short tap on the end button falls through.
        when ((view as CircleView).circleText) {
            "上报" -> {
                onProjectDetailItemClick(null, -1)
            }
        }
    }

    override fun setLayout(): View {
        return ActivityInspectHzyBinding.inflate(layoutInflater).root
    }

    /**
     * Empty hook that subclasses can override.
     */
    open fun drawIssuePoint(issues: Issue) {

    }


}
