/*
 * Pulls single string fields out of a user-info JSON string. Each getter parses the text again on
 * every call. A getter returns an empty string when the text is not valid JSON or lacks the key.
 */
package com.telrolia.patrolcore.util

import org.json.JSONObject

object UserInfoParser {

    private const val PHONE_KEY = "phone"
    private const val USER_ID_KEY = "userId"
    private const val USER_NAME_KEY = "realName"


    /**
     * 获取手机号
     */
    fun getPhone(userInfoJson: String): String {
        try {
            val json = JSONObject(userInfoJson)
            if (json.has(PHONE_KEY)) {
                return json.optString(PHONE_KEY)
            }
        } catch (e: Exception) {
            // Malformed input makes the JSONObject constructor throw; it is printed here and the
            // method falls through to the empty result.
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 获取用户id
     */
    fun getUserId(userInfoJson: String): String {
        try {
            val json = JSONObject(userInfoJson)
            if (json.has(USER_ID_KEY)) {
                // A numeric userId, such as 42, comes back as its string form "42" through
                // optString.
                return json.optString(USER_ID_KEY)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * 获取用户名
     */
    fun getUserName(userInfoJson: String): String {
        try {
            val json = JSONObject(userInfoJson)
            if (json.has(USER_NAME_KEY)) {
                return json.optString(USER_NAME_KEY)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
