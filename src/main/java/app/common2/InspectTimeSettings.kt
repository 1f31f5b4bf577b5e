package app.common2

import java.net.URL
import java.security.MessageDigest
import java.util.SortedMap
import java.util.TreeMap
import okhttp3.HttpUrl

/**
 * 接口签名：请求体 MD5、按名称排序的查询参数与签名计算
 */
object InspectTimeSettings {

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }

    /**
     * Query parameters sorted by name. A name given more than once keeps its values joined by ",".
     */
    fun collectParams(url: HttpUrl): SortedMap<String, String> {
        val params = TreeMap<String, String>()
        for (name in url.queryParameterNames) {
            params[name] = url.queryParameterValues(name).joinToString(",") { it ?: "" }
        }
        return params
    }

    /**
     * MD5 of the canonical text: method, path, sorted "k=v" pairs joined by "&", body MD5,
     * timestamp, nonce and appId, one per line.
     */
    fun sign(
        contentMD5: String, timestamp: Long, nonce: String, params: SortedMap<String, String>,
        method: String, url: URL, appId: String
    ): String {
        val query = params.entries.joinToString("&") { "${it.key}=${it.value}" }
        val text = listOf(method.uppercase(), url.path, query, contentMD5, timestamp.toString(), nonce, appId)
            .joinToString("\n")
        return md5(text)
    }
}
