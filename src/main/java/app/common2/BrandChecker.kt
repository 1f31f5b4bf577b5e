package app.common2

import android.os.Build

/**
 * Which phone maker the device comes from, read from Build.MANUFACTURER / Build.BRAND. Used to pick
 * the launcher-badge mechanism.
 */
object BrandChecker {

    private fun matches(vararg names: String): Boolean {
        val manufacturer = Build.MANUFACTURER ?: ""
        val brand = Build.BRAND ?: ""
        return names.any { manufacturer.equals(it, ignoreCase = true) || brand.equals(it, ignoreCase = true) }
    }

    fun isHuawei(): Boolean = matches("huawei")

    fun isHonor(): Boolean = matches("honor")

    fun isOppo(): Boolean = matches("oppo")

    fun isVivo(): Boolean = matches("vivo")

    fun isXiaomi(): Boolean = matches("xiaomi", "redmi")

    /** MIUI: Xiaomi and Redmi phones. */
    fun isMiui(): Boolean = isXiaomi()

    /** EMUI: Huawei and Honor phones. */
    fun isEmui(): Boolean = isHuawei() || isHonor()
}
