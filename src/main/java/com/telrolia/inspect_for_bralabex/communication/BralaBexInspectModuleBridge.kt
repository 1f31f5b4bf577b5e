/*
 * Supplies the base inspection bridge with this module's singletons for patrol state,
 * configuration, track and issue uploads and point filtering, and registers with DRouter under
 * ModuleBridge. timerTick receives a millisecond count and first checks, through getInspectUtil,
 * that a patrol is running and has an id. It then launches background uploads on the
 * MainAliveService scope: tracks on multiples of 30000 and pending issues on multiples of 300000.
 * Both are skipped while an inspection upload is in progress.
 */
package com.telrolia.inspect_for_bralabex.communication

import android.text.TextUtils
import com.didi.drouter.annotation.Service
import com.telrolia.ecloudinspectbase.communication.BaseInspectModuleBridge
import com.telrolia.module_location.alive.service.MainAliveService
import com.telrolia.module_location.bridge.ModuleBridge
import inspection.InspectConfigUtil
import inspection.InspectUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import location.PointFilterConfig
import logger.LogFacade
import config.ClockInConfig
import bralabex.ClockInPointLoader
import config.IssueConfigHolder
import app.inspect2.InspectConfigProvider
import longwenupload.InspectUploadHolder
import longwenupload.IssueUploadHolder
import upload.InspectUploadUtil
import upload.SharedPrefsHelper
import upload.TaskItemService

/**
 * 巡检模块桥接实现，提供本模块的各类巡检工具。
 */
@Service(function = [ModuleBridge::class])
class BralaBexInspectModuleBridge : BaseInspectModuleBridge() {
    
    /**
     * 返回巡检工具
     */
    override fun getInspectUtil(): InspectUtil {
        return ClockInConfig.instance
    }
    
    /**
     * 返回巡检配置工具
     */
    override fun getInspectConfigUtil(): InspectConfigUtil {
        return IssueConfigHolder.instance
    }
    
    /**
     * 返回巡检上传工具
     */
    override fun getInspectUploadUtil(): InspectUploadUtil {
        return InspectUploadHolder.instance
    }
    
    /**
     * 返回问题上传工具
     */
    override fun getIssueUploadUtil(): SharedPrefsHelper {
        return IssueUploadHolder.instance
    }
    
    /**
     * 返回轨迹上传工具
     */
    override fun getTrajectoryTimerUploadUtil(): TaskItemService {
        // Only the name is returned, so the provider object itself serves as the TaskItemService.
        return InspectConfigProvider
    }
    
    /**
     * 提供点位过滤配置
     */
    override fun pointFilterConfig(): PointFilterConfig {
        return ClockInPointLoader.instance
    }

    /**
     * 定时心跳：按间隔实时上报轨迹和问题
     */
    override fun timerTick(mills: Long) {
        // Without a running patrol this tick uploads nothing.
        if (getInspectUtil().isRunning() != true || TextUtils.isEmpty(getInspectUtil().getCurrentInspectId())) {
            return
        }
        // Read once, before this tick launches anything: the track upload launched below must not
        // keep the pending reports of the same tick from going.
        val uploading = InspectUploadUtil.instance.isUploading()
        // 每30秒实时上报轨迹
        if (mills % 30000 == 0L && !uploading) {
            val taskId = getInspectUtil().getCurrentInspectId()
            if (!TextUtils.isEmpty(taskId)) {
                // taskId is read before the launch, so the coroutine uploads for the task that was
                // current at this tick. Dispatchers.IO keeps the upload off the thread that calls
                // timerTick.
                MainAliveService.instance.scope().launch(Dispatchers.IO) {
                    getTrajectoryTimerUploadUtil().uploadTrajectory(taskId)
                }
            }
        }
        // 有待上报的问题时，每5分钟实时上报一次
        if (getIssueUploadUtil().hasPendingIssues() && !uploading && mills % 300000 == 0L) {
            LogFacade.debugFormat("准备实时上报问题")
            val taskId = getInspectUtil().getCurrentInspectId()
            if (!TextUtils.isEmpty(taskId)) {
                MainAliveService.instance.scope().launch(Dispatchers.IO) {
                    getIssueUploadUtil().uploadIssues(taskId)
                }
            }
        }
    }
}
