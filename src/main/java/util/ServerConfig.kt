package util

import app.common2.ApiConfig

/** The address of the app's server. */
object ServerConfig {
    fun baseUrl(): String = ApiConfig.baseUrl
}
