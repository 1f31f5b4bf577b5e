/*
 * Uploads the media attachments and then the issue records belonging to one inspection, and keeps
 * the local database in step with what the server accepted. For each issue, uploadIssue calls
 * uploadAttachment for every attachment, which stores the returned id as the attachment url.
 * updateIssueJson then writes those ids into the issue JSON, and parseJsonData flattens that JSON
 * into the request body. All work runs on Dispatchers.IO, and database updates after a success are
 * launched inside the same withContext scope, so they finish before the call returns.
 */
package com.telrolia.patrolcore.util

import android.text.TextUtils
import top.zibin.luban.Luban
import app.common2.ParcelFileUtil
import com.telrolia.patrolcore.PatrolCore
import com.telrolia.patrolcore.database.entity.Attachment
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.database.entity.Issue
import com.telrolia.patrolcore.extension.retrofit
import storage.ParcelFileProvider
import logger.LogFacade
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object IssueUploadUtil {

    /**
     * Returns the text after the last '/', e.g. "/a/b/c.jpg" gives "c.jpg"; an empty path or a
     * path with no '/' gives "".
     */
    private fun getFileName(path: String): String {
        if (TextUtils.isEmpty(path)) {
            return ""
        }
        val lastIndex = path.lastIndexOf("/") //最后一个/所在位置
        if (lastIndex != -1) {
            return path.substring(lastIndex + 1)
        }
        return ""
    }

    //解析保存的问题的json数据，然后生成接口需要的格式
    internal fun parseJsonData(jsonString: String): JSONObject {
        // Only the first key of the top object is read, and its value must be an array of objects.
        // For example {"k":[{"a":1},{"b":2,"a":3}]} becomes {"custom":{"a":3,"b":2}}, because a
        // later element overwrites a duplicate key. An empty top object makes keys().next() throw.
        val topJsonObject = JSONObject(jsonString)
        val secondJsonArray = topJsonObject.optJSONArray(topJsonObject.keys().next())
        val resultJsonObject = JSONObject()
        val customJsonObject = JSONObject()
        val length = secondJsonArray.length()
        for (i in 0 until length) {
            val thirdJsonObject = secondJsonArray.optJSONObject(i)
            thirdJsonObject.keys().forEach { key ->
                customJsonObject.put(key, thirdJsonObject.opt(key))
            }
        }
        resultJsonObject.put("custom", customJsonObject)
        return resultJsonObject
    }

    /**
     * 更新问题中的附件数据
     */
    internal suspend fun updateIssueJson(issue: Issue, attchmentList: List<Attachment>) {
        withContext(Dispatchers.IO) {
            // Joins the urls in list order, e.g. "x","y" gives "x,y," and the trailing comma is
            // removed below. An empty list gives an empty string.
            val fileStringBuilder = StringBuilder()
            attchmentList.forEach {
                LogFacade.errorFormat("获取的问题的url:${it.url}")
                fileStringBuilder.append(it.url)
                fileStringBuilder.append(",")
            }
            if (fileStringBuilder.isNotEmpty()) {
                fileStringBuilder.delete(
                    fileStringBuilder.length - 1,
                    fileStringBuilder.length
                )
            }
            LogFacade.errorFormat("替换媒体文件之后:${fileStringBuilder},,,,")
            // Uses the same first-key array shape that parseJsonData reads. Only elements that
            // already contain "fileAtta" get the joined url string; other elements are left
            // untouched.
            val jsonObject = JSONObject(issue.issueJson)
            val mediaKey = jsonObject.keys().next()
            val contentsArray = jsonObject.getJSONArray(mediaKey)
            for (i in 0..contentsArray.length() - 1) {
                if (contentsArray.optJSONObject(i).has("fileAtta")) {
                    contentsArray.optJSONObject(i).put("fileAtta", fileStringBuilder.toString())
                }
            }
            jsonObject.put(mediaKey, contentsArray)
            // The new JSON is written into the passed issue as well as the database, so the caller
            // reads the updated issueJson straight away.
            issue.issueJson = jsonObject.toString()
            LogFacade.errorFormat("更新后的问题issue:${issue.issueJson}")
            DataBaseUtil.issueRepository.updateIssue(issue)
        }
    }

    /**
     * 上传单个附件
     */
    suspend fun uploadAttachment(attachment: Attachment): Boolean {
        return withContext(Dispatchers.IO) {
            var isUploadSuccess = false

            //这个条目对应的媒体文件不存在就没有必要上传
            if (!File(attachment.path).exists()) {
                return@withContext false
            }

            //已经上传,并获得了url
            if (!TextUtils.isEmpty(attachment.url)) {
                return@withContext true
            }

            var uploadPath = attachment.path

            // Type 0 is handled as an image and compressed with Luban first, with 200 passed as
            // the ignoreBy threshold. Other types are sent from the original path.
            if (attachment.type == 0) {
                uploadPath =
                    Luban.with(PatrolCore.application).ignoreBy(200).get(attachment.path).absolutePath
            }

            val parcelFileDescriptor =
                ParcelFileProvider.instance().openDescriptor(PatrolCore.application, uploadPath)

            // A null descriptor skips the upload, and the method returns false.
            parcelFileDescriptor?.let {
                // When canDetectErrors() is true, the block is left and isUploadSuccess stays
                // false.
                if (it.canDetectErrors()) {
                    return@let
                }
                // The server-side name is built from the current time and is not taken from the
                // local file name. The whole file is read into memory before it is sent.
                val parcelFileName = if (attachment.type == 0)
                    "${System.currentTimeMillis()}.jpg"
                else
                    "${System.currentTimeMillis()}.mp4"
                val parcelBytes = ParcelFileUtil.readBytes(it)
                val requestFile = parcelBytes.toRequestBody("multipart/form-data".toMediaType())
                val filePart = MultipartBody.Part.createFormData(
                    "files",
                    parcelFileName,
                    requestFile
                )
                // The returned value is whatever the callbacks below set in isUploadSuccess, so
                // the result depends on retrofit having run them before it returns.
                retrofit({
                    ApiUtil.eCloudApiManager.uploadAttachment(
                        file = filePart,
                        userId = InspectECloudUtil.getUserId().toRequestBody("text/plain".toMediaType())
                    )
                }) {
                    // Saving attaId as url lets a later run skip this attachment. The launched
                    // update is a child of withContext, which waits for it before returning.
                    onSuccess = {
                        attachment.url = it.attaId
                        this@withContext.launch {
                            DataBaseUtil.attachmentRepository.update(attachment)
                        }
                        isUploadSuccess = true
                    }
                    onFailure = { e, errorName, errorCode ->
                        e?.printStackTrace()
                        isUploadSuccess = false
                    }
                }

            }
            isUploadSuccess
        }
    }

    /**
     * Looks the inspection up by its local id and returns false if no row matches.
     */
    suspend fun uploadIssue(localInspectId: String): Boolean {
        return withContext(Dispatchers.IO) {
            val inspect =
                DataBaseUtil.inspectRepository.getInspectByLocalInspectId(localInspectId) ?: return@withContext false
            uploadIssue(inspect)
        }
    }

    /**
     * 上传巡检条目对应的所有问题
     */
    suspend fun uploadIssue(inspect: Inspect): Boolean {
        return withContext(Dispatchers.IO) {
            //先查询到巡检条目对应的问题
            val issues =
                DataBaseUtil.issueRepository.getIssueByLocalInspectId(inspect.id)

            //条目没有关联的问题-直接返回true
            if (issues.isEmpty()) {
                // An inspection with no issues counts as fully uploaded.
                return@withContext true
            }

            //巡检条目对应的问题上传成功的个数
            var successCount = 0

            issues.forEach issueForEach@{ issue ->
                if (issue.isUploaded) {
                    successCount++
                    return@issueForEach
                }
                val attchmentList =
                    DataBaseUtil.attachmentRepository.getAttachmentByRelateId(issue.id)
                // Counts attachments that uploaded or already had a url. A single failure sends
                // this issue to the else branch, which ends the whole call with false.
                var attachmentSuccessCount = 0

                //先上传问题的附件
                if (attchmentList.isNotEmpty()) {
                    attchmentList.forEach { attachment ->
                        if (uploadAttachment(attachment)) {
                            attachmentSuccessCount++
                        }
                    }
                }
                /**附件个数不为0，但是上传到后台的附件个数和一开始的附件个数不等，意味着有几个附件上传没有成功/附件个数为0意味着这个问题没有附件**/
                if ((attchmentList.isNotEmpty() && attachmentSuccessCount == attchmentList.size) || attchmentList.isEmpty()) {
                    //替换issuejson中的fileAtta字段
                    updateIssueJson(issue, attchmentList)
                    LogFacade.errorFormat("替换好附件url后的json:${issue.issueJson}")
                    //上传这个问题
                    val jsonParamObject = parseJsonData(issue.issueJson!!)
                    jsonParamObject.put("createTime", issue.time)
                    jsonParamObject.put("inspectId", inspect.inspectId)
                    val locationString = issue.position
                    if (locationString != null) {
                        jsonParamObject.put("position", JSONObject(locationString))
                    }
                    val userInfoString = InspectECloudUtil.getUserInfo()
                    if (userInfoString != null) {
                        jsonParamObject.put("userInfo", JSONObject(userInfoString))
                    }
                    val relationString = inspect.relation
                    if (relationString != null) {
                        jsonParamObject.put("relation", JSONObject(relationString))
                    }
                    val jsonData = jsonParamObject.toString()
                    val requestBody =
                        jsonData.toRequestBody("application/json; charset=utf-8".toMediaType())
                    retrofit({
                        ApiUtil.eCloudApiManager.uploadIssue(
                            requestBody = requestBody
                        )
                    }) {
                        // Only a true response marks the issue uploaded and increments
                        // successCount. A false response or a failure leaves the count short, but
                        // the loop moves on to the next issue.
                        onSuccess = {
                            if (it) {
                                issue.isUploaded = true
                                this@withContext.launch {
                                    DataBaseUtil.issueRepository.updateIssue(issue)
                                }
                                successCount++
                            }
                        }
                        onFailure = { e, errorName, errorCode ->
                            e?.printStackTrace()
                        }
                    }
                } else {
                    // Returns from the whole withContext block, so issues after this one are not
                    // attempted in this call.
                    return@withContext false
                }
            }
            // Already uploaded issues and newly uploaded issues both count, so true means every
            // issue of the inspection is on the server.
            successCount == issues.size
        }
    }
}
