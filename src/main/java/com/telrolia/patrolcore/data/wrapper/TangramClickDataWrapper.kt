package com.telrolia.patrolcore.data.wrapper

/**
 * @Description 本类表现Tangram Cell的点击数据
 *
 * @param data Tangram Cell的点击数据
 */
data class TangramClickDataWrapper(val data: Any)
