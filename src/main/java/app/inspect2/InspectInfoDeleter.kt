/*
 * Deletes an inspection record on the server by its token and reports whether the server answered
 * with code "200".
 */
package app.inspect2

import util.InfoDeleter
import util.ServerConfig
import util.ServiceRegistry
import api.InspectApi
import logger.LogFacade
import entity.InspectInfo
import network.RetrofitExecutor

object InspectInfoDeleter : InfoDeleter() {
    override suspend fun deleteInfo(inspect: InspectInfo): Boolean {
        var success = false
        inspect.token?.let {
            // A null token skips the block and an empty one returns early, so both give false
            // without sending any request.
            if (it.isEmpty()) {
                return false
            }
            val url = ServerConfig.baseUrl() + "/api/v1/river/inspect/info"
            RetrofitExecutor.execute(callProvider = {
                ServiceRegistry.get(InspectApi::class.java).deleteInspectInfo(url, it)
            }) {
                setOnSuccess {
                    // A successful call whose body code is anything other than "200" still leaves
                    // the result false, though the success message is logged.
                    success = it.code == "200"
                    LogFacade.debugFormat("删除巡查接口请求成功！")
                }
                setOnFailure { throwable, code, msg ->
                    throwable?.printStackTrace()
                    LogFacade.debugFormat("删除巡查接口请求失败")
                }
            }
        }
        return success
    }

}
