package com.telrolia.ecloudinspectbase.base.issue.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.InspectApi
import app.util.GsonProvider
import com.telrolia.ecloudinspectbase.base.BaseViewModel
import com.telrolia.ecloudinspectbase.base.issue.bean.IssueBundleShowValue
import com.telrolia.ecloudinspectbase.base.issue.bean.IssueItemFilledBean
import com.telrolia.ecloudinspectbase.base.issue.bean.MediaItemDataWrapper
import com.telrolia.ecloudinspectbase.bean.common.IssueConfig
import com.telrolia.ecloudinspectbase.bean.common.IssueConfigLine
import com.telrolia.ecloudinspectbase.bean.type.IssueItemViewType
import com.telrolia.ecloudinspectbase.bean.wrapper.ReportRealTimeUploadResult
import com.telrolia.ecloudinspectbase.database.InspectDatabase
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import entity.InspectInfo
import entity.IssueExtendData
import entity.IssueReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.AMapLocationWrapper
import longwenupload.IssueUploadHolder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import util.ServerConfig
import util.ServiceRegistry
import java.io.File
import java.util.UUID

/**
 * View model of an issue-form screen (BaseIssueActivity): the form ([issueConfig]) whose rows the
 * screen fills in place, its checks (unfilled required rows, edits made), and the report saved
 * from it in the patrol database, sent to the server when the screen supports it.
 */
abstract class BaseIssueViewModel<T> : BaseViewModel<T>() {

    val issueConfig = MutableLiveData<IssueConfig?>()
    val unFilledItemList = MutableLiveData<List<IssueItemFilledBean>?>()
    val modifiedItemList = MutableLiveData<List<IssueConfigLine>?>()
    val itemValueList = MutableLiveData<List<IssueConfigLine>?>()
    val saveIssueResult = MutableLiveData<IssueReport?>()
    val refreshIssueResult = MutableLiveData<IssueReport?>()
    val deleteReport = MutableLiveData<IssueReport>()
    val bindReportUploadType = MutableLiveData<Int?>()
    val realTimeUploadResult = MutableLiveData<ReportRealTimeUploadResult>()
    val issueActorData = MutableLiveData<String?>()

    /** The report handled by the reporter ("自行处理"), or null when saving the handling failed. */
    val selfDealResult = MutableLiveData<IssueReport?>()

    /** 0 save, 1 save and assign, 2 save and handle it oneself. */
    var uploadType = 0

    /** What the assignee picker is opened with. */
    var assignJsonString = ""

    private var actorResult: String? = null

    /** The rows' values as the form was bound, to tell whether the user changed anything. */
    private var boundValues: List<String?> = emptyList()

    /** The form handed over by the screen that opened this one (extra "reportPageConfig"). */
    fun getIssueConfig(extras: Bundle?) {
        extras?.getParcelable<IssueConfig>("reportPageConfig")?.let { updateIssueConfig(it) }
    }

    fun updateIssueConfig(config: IssueConfig) {
        boundValues = config.line.orEmpty().map { it.itemValue?.show }
        issueConfig.value = config
    }

    /** Required rows not filled in, each with the tip to show. */
    fun checkFilled() {
        unFilledItemList.value = issueConfig.value?.line.orEmpty()
            .filter { it.required && !isFilled(it) }
            .map {
                val verb = if (it.view == IssueItemViewType.TYPE_MEDIA.type) "请添加" else "请填写"
                IssueItemFilledBean(verb + (it.name ?: ""))
            }
    }

    /** The rows with what was filled in, to be saved. */
    fun getItemValue() {
        itemValueList.value = issueConfig.value?.line.orEmpty()
    }

    /** The rows whose value changed since the form was bound. */
    fun checkModified() {
        val lines = issueConfig.value?.line.orEmpty()
        modifiedItemList.value = lines.filterIndexed { i, line -> line.itemValue?.show != boundValues.getOrNull(i) }
    }

    /**
     * Saves a new report of the form's type for the patrol, or the bound [report] with the form
     * as it is now. [taskId] is the clock-in point the report is made at, if any.
     */
    fun saveOrRefreshIssue(
        report: IssueReport?,
        inspect: InspectInfo?,
        taskId: String?,
        location: AMapLocationWrapper?,
        reportIcon: String?
    ) {
        val config = issueConfig.value
        val type = config?.type
        loading()
        viewModelScope.launch {
            val saved = when {
                report != null -> report.copy(extendData = IssueExtendData(config))
                inspect != null && type != null -> IssueReport(
                    UUID.randomUUID().toString(), inspect.inspectId, type,
                    System.currentTimeMillis(), taskId, IssueExtendData(config)
                )
                else -> null
            }
            saved?.let { withContext(Dispatchers.IO) { InspectDatabase.getInstance().issueDao().insert(it) } }
            if (report != null) refreshIssueResult.value = saved else saveIssueResult.value = saved
        }
    }

    fun deleteIssue(report: IssueReport) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { InspectDatabase.getInstance().issueDao().delete(report.id) }
            deleteReport.value = report
        }
    }

    /** A saved issue may be handled by the reporter (type 2); a new one offers no such choice. */
    fun checkIssueUploadType(report: IssueReport?) {
        bindReportUploadType.value = if (report != null) 2 else null
    }

    fun checkSelfDealHaveResult(report: IssueReport?): Boolean = report?.isSelfDealt == true

    fun setActorResult(result: String?) {
        actorResult = result
    }

    fun getActorData() {
        issueActorData.value = actorResult
    }

    fun getAssignShowText(report: IssueReport?): String = actorResult ?: "暂未指派"

    /** The watermark's title: the task the form was opened for, else the form's name. */
    fun getWaterMarkName(extras: Bundle?, inspect: InspectInfo?, report: IssueReport?): String? =
        extras?.getParcelable<IssueBundleShowValue>("issueBundle")?.taskName
            ?: issueConfig.value?.name

    /** Whether a saved report is sent to the server at once. */
    open fun supportRealTimeUpload(): Boolean = false

    fun realTimeUpload(report: IssueReport, inspect: InspectInfo) {
        viewModelScope.launch {
            val result = uploadReport(report)
            loadDataSuccess()
            realTimeUploadResult.value = ReportRealTimeUploadResult(report, result)
        }
    }

    /**
     * Sends the report to the server: first each photo and video of its form and of its handling
     * that has no server address yet, then the report naming them. False when any step fails.
     */
    suspend fun uploadReport(report: IssueReport): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            val api = ServiceRegistry.get(InspectApi::class.java)
            val base = ServerConfig.baseUrl() + "/api/v1/river/inspect"
            val upload: suspend (List<MediaItemDataWrapper>) -> List<MediaItemDataWrapper> = { list ->
                list.map { media ->
                    if (media.url != null) media else {
                        val file = File(media.path)
                        val part = MultipartBody.Part.createFormData(
                            "file", file.name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                        )
                        val answer = api.uploadFile("$base/file", part)
                        media.copy(url = answer.data?.takeIf { answer.success } ?: error("file not uploaded"))
                    }
                }
            }
            report.extendData?.itemConfig?.line?.forEach { line ->
                val items = mediaOf(line)
                if (items.isNotEmpty()) line.itemValue?.show = mediaShow(upload(items))
            }
            val deal = report.dealResult?.let { JsonParser.parseString(it).asJsonObject }
            if (deal != null) {
                deal.addProperty("media", GsonProvider.gson().toJson(upload(mediaList(deal.get("media")?.asString))))
            }
            val sent = report.copy(dealResult = deal?.toString())
            InspectDatabase.getInstance().issueDao().insert(sent)
            val body = JsonObject().apply {
                addProperty("id", sent.id)
                addProperty("inspectId", sent.inspectId)
                addProperty("type", sent.type)
                addProperty("time", sent.time)
                addProperty("taskItemTaskId", sent.taskItemTaskId)
                add("extendData", GsonProvider.gson().toJsonTree(sent.extendData))
                addProperty("dealResult", sent.dealResult)
            }
            api.uploadIssue("$base/issue", body).success
        }.getOrDefault(false).also { IssueUploadHolder.setPending(report.id, !it) }
    }

    private fun isFilled(line: IssueConfigLine): Boolean {
        val show = line.itemValue?.show ?: return false
        return if (line.view == IssueItemViewType.TYPE_MEDIA.type) mediaOf(line).isNotEmpty()
        else runCatching { JSONObject(show).optString(line.view ?: "").isNotBlank() }.getOrDefault(false)
    }

    companion object {
        /** The photos and videos of a media row. */
        fun mediaOf(line: IssueConfigLine): List<MediaItemDataWrapper> =
            if (line.view != IssueItemViewType.TYPE_MEDIA.type) emptyList()
            else mediaList(line.itemValue?.show?.let { runCatching { JSONObject(it).optString(line.view) }.getOrNull() })

        /** A media row's value holding [list]. */
        fun mediaShow(list: List<MediaItemDataWrapper>): String =
            GsonProvider.gson().toJson(mapOf(IssueItemViewType.TYPE_MEDIA.type to GsonProvider.gson().toJson(list)))

        fun mediaList(json: String?): List<MediaItemDataWrapper> =
            if (json.isNullOrEmpty()) emptyList()
            else GsonProvider.gson().fromJson(json, object : TypeToken<List<MediaItemDataWrapper>>() {}.type)
    }
}
