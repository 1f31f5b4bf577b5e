/*
 * Fetches the recovery config from a full url given by the caller, as a suspend Retrofit call.
 */
package api

import com.telrolia.module_crash.backend.RecoveryConfigBean
import network.ApiClient
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * 维护模式配置接口
 */
interface RecoveryApi {

    @GET
    suspend fun fetchConfig(@Url url: String): RecoveryConfigBean

    companion object {
        /**
         * Builds a new service proxy from ApiClient.getInstance() on each call.
         */
        fun service(): RecoveryApi = ApiClient.getInstance().create(RecoveryApi::class.java)
    }
}
