/*
 * Runs one system-camera capture: it asks for camera and audio permission, launches the system
 * photo or video capture into a FileProvider URI, then opens a preview screen for the result.
 * captureMode from the intent picks the photo or video branch at each step. Confirming the preview
 * passes the file path and mode to MediaPicker.openMedia and finishes. Rejecting it relaunches
 * capture into the same cached URI. A denial, a failed capture or a missing file reports an empty
 * path with mode -1. File paths are saved in the instance state so that callbacks arriving after
 * recreation still find them.
 */
package com.telrolia.ecloudbase.record

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import com.telrolia.camera.bean.WatermarkBean
import app.picker.MediaPicker
import app.bootstrap.AppUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SystemCameraRecordHelperActivity : AppCompatActivity() {

    companion object {
        /**
         * onActivityResult matches this code to recognise the preview screen's reply and ignores
         * other request codes.
         */
        const val REQUEST_CODE_PREVIEW = 1974
    }

    /**
     * Read from the starting intent and forwarded to the preview screen when present.
     */
    var watermarkBean: WatermarkBean? = null
    /**
     * 0 selects photo capture and any other value selects video, in every branch of this class.
     */
    var captureMode = 0

    /**
     * Set only as a side effect of the first read of photoUri, or restored from saved state. The
     * result and preview steps read it.
     */
    var photoFile: File? = null

    /**
     * Created on first access and then cached, so a retake after a rejected preview writes to the
     * same file. The authority is the package name plus ".fileprovider", which has to match a
     * provider declared for the app or getUriForFile throws.
     */
    val photoUri by lazy {
        FileProvider.getUriForFile(
            AppUtils.getApp(),
            AppUtils.getApp().packageName + ".fileprovider",
            getMediaFile(0).also { photoFile = it }
        )
    }

    /**
     * Video counterpart of photoFile, set on the first read of videoUri.
     */
    var videoFile: File? = null

    val videoUri by lazy {
        FileProvider.getUriForFile(
            AppUtils.getApp(),
            AppUtils.getApp().packageName + ".fileprovider",
            getMediaFile(1).also { videoFile = it }
        )
    }

    /**
     * Registered in a field initializer because registration has to happen before the activity is
     * started. A successful capture leads to the preview with type 0.
     */
    val photoLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                launchPreview(
                    photoFile,
                    0
                )
            } else {
                cancelCapture()
            }
        }

    /**
     * Same flow as photoLauncher, but it uses the duration-limited video contract and preview type
     * 1.
     */
    val videoLauncher =
        registerForActivityResult(CaptureVideoContract()) { success ->
            if (success) {
                launchPreview(
                    videoFile,
                    1
                )
            } else {
                cancelCapture()
            }
        }

    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            var granted = true
            // Capture starts only if every requested permission was granted. An empty result map
            // counts as granted because the loop never clears the flag.
            for (value in map.values) {
                if (!value) {
                    granted = false
                    break
                }
            }
            if (granted) {
                // The first read of photoUri or videoUri here is what picks the target file path.
                if (captureMode == 0) {
                    photoLauncher.launch(photoUri)
                } else {
                    videoLauncher.launch(videoUri)
                }
            } else {
                cancelCapture()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        watermarkBean = intent?.getParcelableExtra<WatermarkBean>("waterMarkBean")
        // getInt returns 0 when the key is absent, so a missing extra means photo mode. The elvis
        // operator covers only a null extras bundle.
        captureMode = intent.extras?.getInt("captureMode") ?: 0

        // After recreation, capture or preview is already under way, so only the file paths are
        // restored and no new permission request is made.
        if (savedInstanceState != null) {
            savedInstanceState.getString("photoFile")?.let { photoFile = File(it) }
            savedInstanceState.getString("videoFile")?.let { videoFile = File(it) }
        } else {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                )
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Absolute paths survive process death, so launcher callbacks delivered to a new instance
        // can still locate the captured file.
        photoFile?.let { outState.putString("photoFile", it.absolutePath) }
        videoFile?.let { outState.putString("videoFile", it.absolutePath) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (REQUEST_CODE_PREVIEW == requestCode) {
            // 预览界面返回：确认则回传结果，否则重新拍摄
            if (resultCode == Activity.RESULT_OK) {
                // Passes the captured file's path together with the mode, or an empty string if no
                // file was recorded.
                MediaPicker.openMedia(
                    if (captureMode == 0) {
                        photoFile?.absolutePath ?: ""
                    } else {
                        videoFile?.absolutePath ?: ""
                    }, captureMode
                )
                finish()
            } else {
                if (captureMode == 0) {
                    photoLauncher.launch(photoUri)
                } else {
                    videoLauncher.launch(videoUri)
                }
            }
        }
    }

    /** Reports an empty path with mode -1 and closes this screen. */
    private fun cancelCapture() {
        MediaPicker.openMedia(
            "",
            -1
        )
        finish()
    }

    /**
     * Opens the preview with previewPath, previewType and an optional watermark as extras.
     * onActivityResult handles the reply through REQUEST_CODE_PREVIEW.
     */
    fun launchPreview(mediaFile: File?, mode: Int) {
        // If capture left no file, reports an empty path with mode -1 and closes this screen.
        if (mediaFile != null && mediaFile.exists()) {
            val intent = Intent(
                this,
                SystemCameraCapturePreviewActivity::class.java
            )
            val bundle = bundleOf(
                "previewPath" to mediaFile.absolutePath,
                "previewType" to mode
            )
            watermarkBean?.let {
                bundle.putParcelable("waterMarkBean", it)
            }
            intent.putExtras(bundle)
            startActivityForResult(intent, REQUEST_CODE_PREVIEW)
        } else {
            cancelCapture()
        }
    }

    /**
     * Keeps the base intent, including its output URI, and only adds a duration-limit extra.
     */
    class CaptureVideoContract : ActivityResultContracts.CaptureVideo() {
        override fun createIntent(context: Context, input: Uri): Intent {
            val intent = super.createIntent(context, input)
            // 限制视频时长15秒
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)
            return intent
        }
    }

    /**
     * Builds a timestamped path under the first external media directory: type 0 gives
     * pictures/IMG_<stamp>.jpg and any other type gives videos/VID_<stamp>.mp4. The stamp has
     * millisecond precision, so calls in different milliseconds get distinct names. Only the
     * parent directory is created; the file itself is not created here.
     */
    fun getMediaFile(type: Int): File {
        val timeStamp =
            SimpleDateFormat(
                "yyyy_MM_dd_HH_mm_ss_SSS",
                Locale.CHINA
            ).format(Date())
        val mediaFile: File
        if (type == 0) {
            val mediaDir = AppUtils.getApp().externalMediaDirs.first().path + File.separator + "pictures"
            mediaFile = File("${mediaDir}${File.separator}IMG_$timeStamp.jpg")
            if (mediaFile.parentFile?.exists() != true) {
                mediaFile.parentFile?.mkdirs()
            }
        } else {
            val mediaDir = AppUtils.getApp().externalMediaDirs.first().path + File.separator + "videos"
            mediaFile = File("${mediaDir}${File.separator}VID_$timeStamp.mp4")
            if (mediaFile.parentFile?.exists() != true) {
                mediaFile.parentFile?.mkdirs()
            }
        }
        return mediaFile
    }
}
