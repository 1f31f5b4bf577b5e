/*
 * Persists one EPConfigBean as a JSON string under the preference key "epConfig", and reads it
 * back. An empty string marks that no config is stored. saveConfig turns tab icon URLs into
 * absolute ones before serialising. saveConfig and getConfig lock on the class object, so they
 * never interleave, but clearConfig writes without that lock. injectMainPageTabs reads the stored
 * tabs through getConfig and merges them into another JSON object.
 */
package com.telrolia.ecloudbase.common

import app.common2.AccountConfig
import app.common2.AppContext
import com.google.gson.Gson
import util.SpUtils
import org.json.JSONArray
import org.json.JSONObject

object EPConfigStore {

    fun saveConfig(config: EPConfigBean?) {
        synchronized(EPConfigStore::class.java) {
            if (config != null) {
                //转绝对路径
                val mainPageTabs = config.mainPageTabs
                if (mainPageTabs != null) {
                    for (mainPageTabsBean in mainPageTabs) {
                        val checkedIconUrl = mainPageTabsBean.checkedIconUrl
                        val uncheckedIconUrl = mainPageTabsBean.uncheckedIconUrl
                        // The caller's bean is changed in place. A converted URL replaces the old
                        // one only when it is non-empty, so a null or empty conversion keeps the
                        // original value.
                        val newCheckedIconUrl = AccountConfig.toAbsoluteUrl(checkedIconUrl)
                        val newUncheckedIconUrl = AccountConfig.toAbsoluteUrl(uncheckedIconUrl)
                        if (!newCheckedIconUrl.isNullOrEmpty()) {
                            mainPageTabsBean.checkedIconUrl = newCheckedIconUrl
                        }
                        if (!newUncheckedIconUrl.isNullOrEmpty()) {
                            mainPageTabsBean.uncheckedIconUrl = newUncheckedIconUrl
                        }
                    }
                }
                val json: String = AppContext.gson.toJson(config)
                SpUtils.put(AppContext.getApplication(), "epConfig", json)
            } else {
                SpUtils.put(AppContext.getApplication(), "epConfig", "")
            }
        }
    }

    fun getConfig(): EPConfigBean? {
        synchronized(EPConfigStore::class.java) {
            val orSaveEpConfigData =
                SpUtils.get(AppContext.getApplication(), "epConfig", "")
            // A stored value that is not a String counts as missing, and so does an empty string;
            // both give null.
            val data = if (orSaveEpConfigData is String) {
                orSaveEpConfigData
            } else {
                null
            }
            if (data.isNullOrEmpty()) {
                return null
            }
            return AppContext.gson.fromJson(data, EPConfigBean::class.java)
        }
    }

    /**
     * 清除组织配置信息
     */
    fun clearConfig() {
        SpUtils.put(AppContext.getApplication(), "epConfig", "")
    }

    /**
     * 注入mainPageTabs
     */
    fun injectMainPageTabs(orgConfigJsonObject: JSONObject): JSONObject {
        try {
            // appConfig is read as text and parsed again. It is replaced only when a stored config
            // with a non-null tab list exists; otherwise the input comes back unchanged.
            if (orgConfigJsonObject.has("appConfig")) {
                val appConfigJsonObjectValue = orgConfigJsonObject.optString("appConfig")
                var appConfigJsonObject = JSONObject(appConfigJsonObjectValue)
                val epConfigBean: EPConfigBean? = EPConfigStore.getConfig()
                val orgTabList: List<EPConfigBean.MainPageTabsBean>? = epConfigBean?.mainPageTabs
                if (orgTabList != null) {
                    val mainPageTabsListJson = JSONArray(Gson().toJson(orgTabList))
                    appConfigJsonObject.put("mainPageTabs", mainPageTabsListJson)
                    orgConfigJsonObject.put("appConfig", appConfigJsonObject)
                }
            }
            return orgConfigJsonObject
        } catch (e: Exception) {
            e.printStackTrace()
            return orgConfigJsonObject
        }
    }
}
