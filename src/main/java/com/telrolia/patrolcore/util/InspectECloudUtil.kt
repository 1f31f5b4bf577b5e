/*
 * Builds and reads the patrol module's location records and the settings and identity values that
 * come from the account provider. A location record is a JSONObject with the keys time, lttd,
 * lgtd, address, type, speed and accuracy; aMapLocation2JsonObject and latLng2JsonObject write it,
 * and jsonObjectToAMapLocation reads it back. The settings getters go through the lazy
 * accountService: getConfig reads the "patrol" object from the provider's config string, and most
 * of the others parse the selected-org JSON string. When the provider resolves to null, each
 * getter returns a fixed local value instead. JSON errors are printed and turned into null, -1 or
 * "" rather than thrown.
 */
package com.telrolia.patrolcore.util

import android.text.TextUtils
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.telrolia.ecloudbase.iprovider.IAccountProvider
import com.telrolia.patrolcore.PatrolCore
import app.util.DateUtils
import org.json.JSONException
import org.json.JSONObject
import provider.AccountProviderHolder

/**
 * accountService reads AccountProviderHolder.accountProvider once, on first access, and keeps that
 * result for the life of the process, even if it is null. Every getter below branches on that
 * cached value.
 */
object InspectECloudUtil {

    /**
     * 延时赋值的账号服务
     */
    private val accountService = lazy { AccountProviderHolder.accountProvider }

    /**
     * 坐标转换并获取对应的JSONObject对象
     * @param aMapLocation AMapLocation
     * @return JSONObject
     */
    fun aMapLocation2JsonObject(aMapLocation: AMapLocation): JSONObject {
        val item = JSONObject()
        try {
            // The time stored is the moment the record is built, formatted as text, not the fix's
            // own time. jsonObjectToAMapLocation parses this text back.
            item.put("time", DateUtils.formatDate(TimeUtils.getNowDate(), ""))
            item.put("lttd", aMapLocation.latitude)
            item.put("lgtd", aMapLocation.longitude)
            item.put("address", aMapLocation.address)
            item.put("type", aMapLocation.locationType)
            item.put("speed", aMapLocation.speed)
            item.put("accuracy", aMapLocation.accuracy)
        } catch (e: JSONException) {
            // JSONObject.put throws only for NaN or infinite doubles. Keys put before the failure
            // stay, so a partly filled object is returned.
            e.printStackTrace()
        }
        return item
    }

    /**
     * 坐标转换并获取对应的LatLng对象
     * @param aMapLocation AMapLocation
     * @return LatLng
     */
    fun aMapLocationToLatLng(aMapLocation: AMapLocation): LatLng {
        // Only latitude and longitude carry over; time, speed and accuracy are dropped.
        return LatLng(aMapLocation.latitude, aMapLocation.longitude)
    }

    /**
     * 获取EC 提供的用户账号信息
     *
     */
    fun getAccountService(): Lazy<IAccountProvider?> = accountService

    /**
     * 获取Ec提供的baseUrl
     * @return String
     */
    fun getBaseUrl(): String? {
        // optString gives "" for a missing key, and getConfig may give null. isEmpty treats null,
        // missing and empty alike, so all three return null.
        val baseUrl = getConfig()?.optString("baseUrl")
        if (TextUtils.isEmpty(baseUrl)) {
            return null
        }
        // The !! cannot fail, because TextUtils.isEmpty(null) is true and that case has already
        // returned.
        return baseUrl!!
    }

    /**
     * 获取巡河配置信息
     * @return JSONObject?
     */
    fun getConfig(): JSONObject? {
        // With no provider, the local config is returned. If the provider's getConfig() is null,
        // or has no "patrol" object, the result is null. Malformed JSON is caught below and also
        // gives null.
        return when (accountService.value) {
            null -> {
                getDebugConfigObj()
            }
            else -> {
                try {
                    accountService.value?.getConfig()?.let { JSONObject(it).optJSONObject("patrol") }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }

    /**
     * 获取目标距离配置
     * @return Double
     */
    fun getMinDistanceConfig(): Double {
        return when (accountService.value) {
            null -> {
                -1.0
            }
            else -> {
                try {
                    // Reads the selected org, not getConfig(), so the local config's
                    // min_inspect_distance is never used: with no provider this returns -1.0. A
                    // non-numeric value also falls back to -1.0.
                    accountService.value?.getSelectedOrg()?.let { JSONObject(it).optDouble("min_inspect_distance", -1.0) }
                        ?: -1.0
                } catch (e: JSONException) {
                    e.printStackTrace()
                    -1.0
                }
            }
        }
    }

    /**
     * 获取最小巡查时间配置
     * @return Int
     */
    fun getMinDurationConfig(): Int {
        return when (accountService.value) {
            null -> {
                -1
            }
            else -> {
                try {
                    // optInt coerces: "15" becomes 15, and 12.7 is truncated to 12. A missing key,
                    // or no selected org, gives -1.
                    accountService.value?.getSelectedOrg()?.let { JSONObject(it).optInt("min_inspect_time", -1) }
                        ?: -1
                } catch (e: JSONException) {
                    e.printStackTrace()
                    -1
                }
            }
        }
    }

    /**
     * 获取用户手机号
     * @return String?
     */
    fun getPhone(): String? {
        // The fixed number is used only when there is no provider; otherwise the provider's value
        // is returned as is and may be null.
        return if (accountService.value == null) "13000000000"
        else {
            accountService.value?.getLoginPhone()
        }
    }

    /**
     * 获取sysId
     * @return String
     */
    fun getSysId(): String {
        return when (accountService.value) {
            null -> {
                "5BC3536F-CF9A-45FD-844E-3F71E3093DCB"
            }
            else -> {
                try {
                    // An empty string covers three cases: no selected org, no sysId key, and a
                    // parse failure.
                    accountService.value?.getSelectedOrg()?.let { JSONObject(it).optString("sysId") } ?: ""
                } catch (e: JSONException) {
                    e.printStackTrace()
                    ""
                }
            }
        }
    }

    /**
     * 获取userId
     * @return String
     */
    fun getUserId(): String {
        return when (accountService.value) {
            null -> {
                "0ca47c2b-621e-4157-a388-ae33e3ad3f24"
            }
            else -> {
                try {
                    accountService.value?.getSelectedOrg()?.let { JSONObject(it).optString("userId") } ?: ""
                } catch (e: JSONException) {
                    e.printStackTrace()
                    ""
                }
            }
        }
    }

    /**
     * 获取用户信息
     * @return String?
     */
    fun getUserInfo(): String? {
        // With no provider, a fixed JSON literal is parsed. Otherwise the whole selected-org
        // string is parsed.
        val userInfo = when (accountService.value) {
            null -> {
                try {
                    JSONObject(
                        "{\n\t\t\"apiUrl\": \"http://203.0.113.10:9001/API\",\n\t\t\"realName\": \"测试用户\",\n\t\t\"sex\": \"男\",\n\t\t\"sysId\": \"5A48FEEE-F127-45A4-9923-08FCB0B1FE00\",\n\t\t\"sysName\": \"示例管理系统\",\n\t\t\"userId\": \"DAC76A0B-5D84-47DE-88DA-40516EF93BBE\",\n\t\t\"userPwd\": \"PASSWORD_PLACEHOLDER\"\n\t}"
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                    null
                }
            }
            else -> {
                try {
                    accountService.value?.getSelectedOrg()?.let { JSONObject(it) }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    null
                }
            }
        }
        // Re-serialising drops the literal's whitespace. The result is null when parsing failed or
        // no org was selected.
        return userInfo?.toString()
    }

    /**
     * 获取用户名
     * @return String
     */
    fun getUserName(): String {
        return when (accountService.value) {
            null -> {
                "测试人员"
            }
            else -> {
                try {
                    // As with getSysId, "" stands for a missing org, a missing key or bad JSON.
                    accountService.value?.getSelectedOrg()?.let { JSONObject(it).optString("realName") } ?: ""
                } catch (e: JSONException) {
                    e.printStackTrace()
                    ""
                }
            }
        }
    }

    /**
     * 逆转换json字符串为高德的位置对象
     * 逆转换失败时返回null
     * @param jsonObjectString String?
     * @return AMapLocation?
     */
    fun jsonObjectToAMapLocation(jsonObjectString: String?): AMapLocation? {
        // Only null input maps to null. The string is parsed directly here, so any JSON exception
        // reaches the caller.
        return jsonObjectString?.let {
            val jsonObject = JSONObject(jsonObjectString)
            jsonObjectToAMapLocation(jsonObject)
        }
    }

    /**
     * 逆转换为高德的位置对象
     * @param jsonObject JSONObject
     * @return AMapLocation
     */
    fun jsonObjectToAMapLocation(jsonObject: JSONObject): AMapLocation {
        val bean = AMapLocation("Trajectory")
        // The time is read back from the text written by the two *2JsonObject methods.
        bean.time =
            DateUtils.parseDate(jsonObject.optString("time"), TimeUtils.getNowDate()).time
        // Missing keys are not errors: optDouble yields NaN for lttd, lgtd, speed and accuracy,
        // optInt yields 0 for type, and optString yields "" for address.
        bean.latitude = jsonObject.optDouble("lttd")
        bean.longitude = jsonObject.optDouble("lgtd")
        bean.locationType = jsonObject.optInt("type")
        bean.address = jsonObject.optString("address")
        bean.speed = jsonObject.optDouble("speed").toFloat()
        bean.accuracy = jsonObject.optDouble("accuracy").toFloat()
        return bean
    }

    /**
     * Writes the same record shape as aMapLocation2JsonObject, with address "", type 0, speed 0
     * and accuracy 25 fixed. This lets a bare LatLng go through jsonObjectToAMapLocation like a
     * real fix.
     */
    fun latLng2JsonObject(latLng: LatLng): JSONObject {
        val item = JSONObject()
        try {
            item.put("time", DateUtils.formatDate(TimeUtils.getNowDate(), ""))
            item.put("lttd", latLng.latitude)
            item.put("lgtd", latLng.longitude)
            item.put("address", "")
            item.put("type", 0)
            item.put("speed", 0)
            item.put("accuracy", 25)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return item
    }

    /**
     * debug 模式下做的json配置对象
     * @return JSONObject
     */
    private fun getDebugConfigObj(): JSONObject {
        // Used by getConfig only when there is no provider. baseUrl comes from
        // PatrolCore.inspectBaseUrl, and every other entry is a constant.
        val config = JSONObject()
        try {
            config.put("baseUrl", PatrolCore.inspectBaseUrl)
            config.put("map_lat", 22.29277777)
            config.put("map_lng", 111.92805555)
            config.put("loc_accuracy", 500)
            config.put("max_speed", 30)
            config.put("min_inspect_time", 10)
            config.put("min_inspect_distance", 10)
            config.put("media_type_enum", 0)
            config.put("media_need_enum", 4)
            config.put("saveLastChoicePoint", true)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return config
    }

    // Kotlin callers read these as properties; baseUrl is null when the patrol config has none.
    @get:JvmName("baseUrlOrNull")
    val baseUrl: String? get() = getConfig()?.optString("baseUrl")?.takeIf { it.isNotEmpty() }
    /**
     * Without the renamed getters, each property would compile to the same JVM name as the
     * matching get* function and clash. Each read calls that function again, so nothing is cached.
     */
    @get:JvmName("configValue")
    val config: JSONObject? get() = getConfig()
    @get:JvmName("sysIdValue")
    val sysId: String get() = getSysId()
    @get:JvmName("userIdValue")
    val userId: String get() = getUserId()
    @get:JvmName("userInfoValue")
    val userInfo: String? get() = getUserInfo()
    @get:JvmName("userNameValue")
    val userName: String get() = getUserName()
    @get:JvmName("phoneValue")
    val phone: String? get() = getPhone()
}
