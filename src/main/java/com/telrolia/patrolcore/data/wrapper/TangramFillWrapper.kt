package com.telrolia.patrolcore.data.wrapper

import java.io.Serializable

/**
 * @Description 本类表现Tangram Cell填充数据封装
 *
 * @param id Tangram Cell Id
 * @param data Tangram Cell填充数据
 */
data class TangramFillWrapper<V>(val id: String, val data: V) : Serializable
