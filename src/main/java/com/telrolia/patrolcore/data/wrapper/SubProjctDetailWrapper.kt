package com.telrolia.patrolcore.data.wrapper

/**
 * 子工程（巡查项目分组）的头部数据
 */
data class SubProjctDetailWrapper(val id: String?, val name: String?)
