/*
 * The requested path may be null, but the result must be a non-null path string.
 */
package routing

import com.didi.drouter.router.Request

/**
 * 路由地址映射：返回请求的路由地址要替换成的地址（patrolcore 的 RouterPathReplaceServiceImpl 实现）
 */
interface ValidTimePeriodRepo {
    fun routerPathMapperResult(path: String?, request: Request): String
}
