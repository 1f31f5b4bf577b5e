package com.telrolia.patrolcore.data.api.request

import org.json.JSONArray
import org.json.JSONObject

/**
 * 开始巡检请求实体
 */
data class StartInspectRequestBody(
    //用户信息
    val userInfo: JSONObject,
    //关联数据
    val relation: JSONObject,
    //是否结束
    val isEnd: Boolean = false,
    //巡检开始时间
    val beginTime: Long,
    //坐标
    val path: JSONArray?
)
