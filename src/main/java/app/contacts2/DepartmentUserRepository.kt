/*
 * Requests user lists for a set of departments. It builds the versioned URL and a JSON body
 * holding the current user id and the given department ids, then posts it through ContactsApi and
 * returns the response Flowable. getCurrentUserId separately reads the user id from the stored
 * selected-organization JSON.
 */
package app.contacts2

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import app.common2.AccountConfig
import app.common2.AppContext
import app.org.OrgHelper

import app.api.ContactsApi
import network.ApiClient

import com.telrolia.module_contacts.api.bean.DepUserListResponse

import io.reactivex.Flowable

import app.basemodel.BaseModel2

import org.json.JSONArray
import org.json.JSONObject

/**
 * 组织通讯录一个个部门获取用户列表仓库类
 */
class DepartmentUserRepository : BaseModel2() {

    /**
     * 选择人后一个个部门获取通讯录用户列表
     *
     * @param depJsonArray 所有部门的
     */
    fun fetchDepartmentUsers(depJsonArray: JSONArray): Flowable<DepUserListResponse> {

        //获取参数
        val urlBase = OrgHelper.getApiUrl()
        val versionCode: String = AppContext.accountProvider.epAppVersion.toString()
        val path = "/ecloud/api/v@/appcontacts/department/userlists"

        // With version 3 the path becomes /ecloud/api/v3/appcontacts/department/userlists.
        val url = urlBase + path.replace("@", versionCode)

        // The body has the shape {"userId": ..., "depIds": [...]}, with depJsonArray embedded
        // unchanged.
        val jsonObject = JSONObject()
        jsonObject.put("userId", AccountConfig.getUserId())
        jsonObject.put("depIds", depJsonArray)
        val jsonStr = jsonObject.toString()
        val requestBody: RequestBody = jsonStr.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        return ApiClient.getInstance()
                .create(ContactsApi::class.java)
                .getDepUserList(url, requestBody)
    }

    fun getCurrentUserId(): String {
        return try {
            // optString yields an empty string when the key is absent.
            JSONObject(AppContext.accountProvider.selectedOrg).optString("userId")
        } catch (e: java.lang.Exception) {
            // Text that is not valid JSON also ends in an empty string, not an exception.
            e.printStackTrace()
            ""
        }
    }

}
