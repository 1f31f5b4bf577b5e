package util

import network.ApiClient

/** The app's Retrofit services, made on its shared client. */
object ServiceRegistry {
    fun <T> get(service: Class<T>): T = ApiClient.getInstance().create(service)
}
