/*
 * requestPermissions checks what is already granted; otherwise it adds a headless
 * PermissionFragment that carries the list and the listener. The fragment first asks for the
 * ordinary runtime permissions in one system dialog. On Android O and later it then opens the
 * unknown-sources page if install permission is still missing. Finally it re-checks every
 * permission to choose between the two callbacks.
 */
package permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.river.callback.SelectionListener

/**
 * 申请权限：已有的直接回调；没有的由一个不可见的Fragment申请，运行时权限用系统弹窗，
 * 安装未知应用（REQUEST_INSTALL_PACKAGES）打开系统设置页。
 * 全部授予时 onGranted(全部权限)，否则 onDenied(未授予的权限)。
 */
object PermissionHelper {

    private const val TAG = "permission.PermissionHelper"

    fun requestPermissions(activity: FragmentActivity, permissions: List<String>, listener: SelectionListener) {
        // For example, with [CAMERA, REQUEST_INSTALL_PACKAGES] and only the camera granted, denied
        // is [REQUEST_INSTALL_PACKAGES] and the fragment is started.
        val denied = permissions.filter { !isGranted(activity, it) }
        if (denied.isEmpty()) {
            listener.onGranted(permissions)
            return
        }
        val fragmentManager = activity.supportFragmentManager
        // A fragment is not added after state is saved or during teardown; instead the request is
        // reported at once as denied, with every missing permission.
        if (fragmentManager.isStateSaved || fragmentManager.isDestroyed) {
            listener.onDenied(denied)
            return
        }
        val fragment = PermissionFragment()
        // These are plain fields, not fragment arguments, so they are lost on process recreation
        // and onCreate then removes the fragment.
        fragment.permissions = permissions
        fragment.listener = listener
        fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
    }

    val instance: PermissionHelper get() = this

    /** As above, with [granted] run once all are granted and [denied] given those that are not. */
    fun requestPermissions(
        activity: FragmentActivity, permissions: List<String>,
        granted: () -> Unit, denied: (List<String>) -> Unit
    ) = requestPermissions(activity, permissions, object : SelectionListener {
        override fun onGranted(grantedPermissions: List<String>) = granted()
        override fun onDenied(deniedPermissions: List<String>) = denied(deniedPermissions)
    })

    fun isGranted(context: Context, permission: String): Boolean {
        if (permission == Manifest.permission.REQUEST_INSTALL_PACKAGES) {
            // Below Android O there is no per-app install permission, so it counts as granted;
            // from O on, canRequestPackageInstalls decides.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    class PermissionFragment : Fragment() {
        var permissions: List<String> = emptyList()
        var listener: SelectionListener? = null

        /**
         * Registered in a property initialiser, before the fragment is created, as the Activity
         * Result API requires. The result map is ignored because finish re-checks each permission.
         */
        private val runtimeLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            requestInstallOrFinish()
        }

        /**
         * The settings page returns no useful result, so any return leads to finish, which reads
         * the actual state.
         */
        private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            finish()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (listener == null) {
                // 进程重建后没有回调，不再申请
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            // REQUEST_INSTALL_PACKAGES is left out because the runtime dialog cannot grant it;
            // requestInstallOrFinish handles it.
            val runtime = permissions.filter {
                it != Manifest.permission.REQUEST_INSTALL_PACKAGES && !isGranted(requireContext(), it)
            }
            if (runtime.isNotEmpty()) {
                runtimeLauncher.launch(runtime.toTypedArray())
            } else {
                requestInstallOrFinish()
            }
        }

        private fun requestInstallOrFinish() {
            val context = context
            if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && permissions.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                && !isGranted(context, Manifest.permission.REQUEST_INSTALL_PACKAGES)
            ) {
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.packageName))
                // launch throws if no activity handles the intent. Falling through to finish then
                // reports the permission as denied.
                try {
                    settingsLauncher.launch(intent)
                    return
                } catch (e: Exception) {
                    // 没有设置页时按未授予处理
                }
            }
            finish()
        }

        private fun finish() {
            val context = context
            val listener = listener
            // Cleared first, so a later finish, for example from a late result, finds no listener
            // and returns without reporting twice.
            this.listener = null
            if (isAdded) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            }
            if (context == null || listener == null) {
                return
            }
            val denied = permissions.filter { !isGranted(context, it) }
            if (denied.isEmpty()) {
                listener.onGranted(permissions)
            } else {
                listener.onDenied(denied)
            }
        }
    }
}
