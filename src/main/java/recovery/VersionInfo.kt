/*
 * Reads the version code and name from PackageManager once and keeps them in memory, and reads the
 * recovery URL from SpUtils. clearCache drops both cached values and the saved URL, so the next
 * call reads the package again.
 */
package recovery

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import util.SpUtils

/**
 * 本应用的版本信息（读取一次后缓存）与维护配置地址
 */
object VersionInfo {

    private var versionCode: Long? = null
    private var versionName: String? = null

    fun versionCode(context: Context): Long {
        // The first call stores the code, and later calls return the stored value without asking
        // PackageManager.
        return versionCode ?: PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0)
        ).also { versionCode = it }
    }

    fun versionName(context: Context): String? {
        // A null version name is stored as null, so each call then queries PackageManager again.
        return versionName ?: context.packageManager.getPackageInfo(context.packageName, 0)
            .versionName.also { versionName = it }
    }

    /**
     * 保存的维护配置地址，未保存时为空串
     */
    fun recoveryUrl(context: Context): String {
        return SpUtils.get(context, "recovery_url", "").toString()
    }

    fun clearCache(context: Context) {
        versionCode = null
        versionName = null
        SpUtils.remove(context, "recovery_url")
    }
}
