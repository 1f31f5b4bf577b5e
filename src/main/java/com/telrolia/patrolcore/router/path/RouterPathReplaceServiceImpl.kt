/*
 * Registered as the ValidTimePeriodRepo service, it rewrites router paths using RouterMap.pathMap
 * and returns unmapped paths unchanged.
 */
package com.telrolia.patrolcore.router.path

import android.text.TextUtils
import com.didi.drouter.annotation.Service
import com.didi.drouter.router.Request
import com.telrolia.patrolcore.constant.RouterMap
import routing.ValidTimePeriodRepo
import logger.LogFacade

@Service(
        cache = 2,
        function = [ValidTimePeriodRepo::class]//接口类，非继承基类
)
class RouterPathReplaceServiceImpl : ValidTimePeriodRepo {
    override fun routerPathMapperResult(path: String?, request: Request): String {
        // TextUtils.isEmpty treats null as empty, so path is known to be non-null inside this
        // branch.
        return if (!TextUtils.isEmpty(path) && RouterMap.pathMap.containsKey(path)) {
            LogFacade.debugFormat("路由地址映射" + path + "-->" + RouterMap.pathMap[path])
            // path!! is reached only when the map holds a null value for the key; in that case the
            // original path is returned.
            RouterMap.pathMap[path] ?: path!!
        } else {
            // A null path becomes an empty string.
            path ?: ""
        }
    }
}
