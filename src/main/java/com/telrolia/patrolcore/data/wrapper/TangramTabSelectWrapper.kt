package com.telrolia.patrolcore.data.wrapper

import com.telrolia.patrolcore.data.api.response.IssueUploadActionItem

/**
 * 巡查模块，点击 tab 数据的封装类
 * @param type 类别
 * @param subValue Tab 项目的子 Value 值，目前用到的有问题类型
 */
data class TangramTabSelectWrapper(val type: String, val subValue: IssueUploadActionItem? = null)
