package com.telrolia.ecloudbase.record

import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import media.MediaItemWrapper
import java.io.File

/**
 * Takes a photo or a video for an issue with the system camera. The extra "state" picks what may be
 * taken: 257 a photo, 258 a video, 259 either (a photo is taken). The result carries the file as
 * "mediaItemWrapper" (type 0 photo, 1 video), and as "type" and "path"; a cancelled capture returns RESULT_CANCELED.
 */
class RecordActivity : AppCompatActivity() {
    private var file: File? = null

    private val photo = registerForActivityResult(ActivityResultContracts.TakePicture()) { done(it, 0) }
    private val video = registerForActivityResult(ActivityResultContracts.CaptureVideo()) { done(it, 1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            file = savedInstanceState.getString("file")?.let { File(it) }
            return
        }
        val type = if (intent.getIntExtra("state", 259) == 258) 1 else 0
        val dir = File(getExternalFilesDir(null) ?: filesDir, "record").apply { mkdirs() }
        val target = File(dir, "${System.currentTimeMillis()}" + if (type == 0) ".jpg" else ".mp4")
        file = target
        val uri: Uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", target)
        if (type == 0) photo.launch(uri) else video.launch(uri)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        file?.let { outState.putString("file", it.absolutePath) }
    }

    private fun done(success: Boolean, type: Int) {
        val target = file
        if (success && target != null && target.exists()) {
            setResult(RESULT_OK, intent.putExtra("mediaItemWrapper", MediaItemWrapper(type, target.absolutePath))
                .putExtra("type", type).putExtra("path", target.absolutePath))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }
}
