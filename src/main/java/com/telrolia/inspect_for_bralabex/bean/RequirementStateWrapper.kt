package com.telrolia.inspect_for_bralabex.bean

/**
 * 描述 : 巡检要求中各项限制条件的状态bean
 * @param valid 是否满足巡检要求, true为满足, false为不满足
 * @param desc 对限制项的描述
 */
data class RequirementStateWrapper(val valid: Boolean,val desc:String,val extra:String? = null)
