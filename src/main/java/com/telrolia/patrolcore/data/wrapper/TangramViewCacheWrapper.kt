package com.telrolia.patrolcore.data.wrapper

import com.telrolia.patrolcore.base.BaseTangramView
import com.tmall.wireless.tangram.structure.BaseCell

/**
 * 封装 Tangram View 和 Data 的类
 */
data class TangramViewCacheWrapper<V : BaseTangramView<*>>(val view: V, val cell: BaseCell<*>)
