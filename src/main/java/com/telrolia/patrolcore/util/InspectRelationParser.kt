/*
 * Reads and writes a flat JSON "relation" string for an inspection item. makeRelation turns a
 * string map into JSON text. The four getters each parse that text and return one key: projectId,
 * projectName, inspectType or inspectTypeName. A getter returns "" when its key is absent or the
 * text is not valid JSON.
 */
package com.telrolia.patrolcore.util

import org.json.JSONObject

object InspectRelationParser {

    private const val PROJECT_CODE_KEY = "projectId"
    private const val PROJECT_NAME_KEY = "projectName"

    /**
     * 设施巡查分类的key
     */
    private const val INSPECT_TYPE_KEY = "inspectType"

    /**
     * 设施巡检方式key
     */
    private const val INSPECT_WAY_KEY = "inspectTypeName"

    /**
     * 通过关联巡查的code 获取编码
     */
    fun getInspectCode(relationDataJson: String): String {
        try {
            val obj = JSONObject(relationDataJson)
            // The has check turns an absent key into "". optString coerces other types:
            // {"projectId":12} yields "12".
            return if (obj.has(PROJECT_CODE_KEY)) {
                obj.optString(PROJECT_CODE_KEY)
            } else ""
        } catch (e: Exception) {
            // Any exception, including a parse error, is printed and then falls through to the ""
            // below.
            e.printStackTrace()
        }
        return ""
    }

    fun getInspectName(relationDataJson: String): String {
        try {
            val obj = JSONObject(relationDataJson)
            return if (obj.has(PROJECT_NAME_KEY)) {
                obj.optString(PROJECT_NAME_KEY)
            } else ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun getInspectType(relationDataJson: String): String {
        try {
            val obj = JSONObject(relationDataJson)
            return if (obj.has(INSPECT_TYPE_KEY)) {
                obj.optString(INSPECT_TYPE_KEY)
            } else ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun getInspectWay(relationDataJson: String): String {
        try {
            val obj = JSONObject(relationDataJson)
            return if (obj.has(INSPECT_WAY_KEY)) {
                obj.optString(INSPECT_WAY_KEY)
            } else ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Keys are written in HashMap iteration order, so their order in the output is not fixed. Keys
     * other than the four read above are kept but never read back by this object.
     */
    fun makeRelation(relationMap: HashMap<String, String>): String {
        val obj = JSONObject()
        for ((key, value) in relationMap) {
            obj.put(key, value)
        }
        return obj.toString()
    }
}
