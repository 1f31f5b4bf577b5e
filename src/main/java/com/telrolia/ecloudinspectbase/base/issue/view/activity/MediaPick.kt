/*
 * Lets a screen ask for media at any point in its life, not only before it starts. Each call
 * registers its own one-time result launcher, which removes itself on the first answer. The picked
 * document is then copied into files/issue_media on the IO dispatcher, and onPicked gets the
 * result back on the screen's scope.
 */
package com.telrolia.ecloudinspectbase.base.issue.view.activity

import android.webkit.MimeTypeMap
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID

/**
 * Asks the host's picker for one photo or video and keeps a copy of it in the app's files;
 * [onPicked] gets the copy's path and its type (0 photo, 1 video). Nothing happens when the user
 * picks nothing.
 */
fun ComponentActivity.pickMedia(onPicked: (path: String, type: Int) -> Unit) {
    // The launcher is declared before it is assigned so that its own callback can unregister it.
    var launcher: ActivityResultLauncher<Array<String>>? = null
    // Registering straight on the registry works after the STARTED state, but the registration is
    // not tied to the lifecycle, so it is removed by hand. The random key keeps one call from
    // replacing another.
    launcher = activityResultRegistry.register(
        "issueMedia" + UUID.randomUUID(), ActivityResultContracts.OpenDocument()
    ) { uri ->
        launcher?.unregister()
        if (uri == null) return@register
        // lifecycleScope is cancelled when the activity is destroyed, so onPicked is never run for
        // a screen that is gone.
        lifecycleScope.launch {
            val picked = withContext(Dispatchers.IO) {
                // Any failure, such as a null stream or a copy error, gives null here, and
                // onPicked is not called.
                runCatching {
                    val mime = contentResolver.getType(uri)
                        ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                            MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                        )
                    // For example, image/jpeg maps to jpg, while an unknown mime gives "bin".
                    val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: "bin"
                    val file = File(File(filesDir, "issue_media").apply { mkdirs() }, "${UUID.randomUUID()}.$ext")
                    contentResolver.openInputStream(uri)!!.use { input ->
                        file.outputStream().use { input.copyTo(it) }
                    }
                    // Only a video/ mime counts as 1, so an unknown mime is treated as a photo.
                    file.path to if (mime?.startsWith("video/") == true) 1 else 0
                }.getOrNull()
            }
            picked?.let { onPicked(it.first, it.second) }
        }
    }
    launcher.launch(arrayOf("image/*", "video/*"))
}
