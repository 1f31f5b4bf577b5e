/*
 * Reads single values out of an issue's stored JSON, whose "data" array holds entries keyed by
 * field name, and uses that to count abnormal issues.
 */
package com.telrolia.patrolcore.util

import android.text.TextUtils
import com.telrolia.patrolcore.database.entity.Issue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object IssueJsonUtil {

    /**
     * 获取异常问题数量
     */
    suspend fun getAbNormalIssueCount(issueList: List<Issue>): String =
            withContext(Dispatchers.IO) {
                return@withContext issueList.filter {
                    // The status key comes from the cached status view's "jsonKey" parameter,
                    // falling back to "state". An issue lacking the key reads as "", so it counts
                    // as abnormal.
                    val value = getValueByKey(it.issueJson, TangramViewCache.statusView?.cell?.optStringParam("jsonKey")
                            ?: "state")
                    return@filter value != "1"
                }.size.toString()
            }

    /**
     * 通过key获取值
     */
    fun getValueByKey(issueJson: String?, key: String?): String {
        if (TextUtils.isEmpty(issueJson)) return ""
        if (TextUtils.isEmpty(key)) return ""

        val jsonObject = JSONObject(issueJson!!)
        val jsonArray = jsonObject.optJSONArray("data")
        // Scans entries in order and returns the first one holding the key; later duplicates are
        // ignored.
        for (index in 0 until jsonArray.length()) {
            val dataItem = jsonArray.optJSONObject(index)
            if (dataItem.has(key!!)) {
                return dataItem.optString(key)
            }
        }
        return ""
    }
}
