/*
 * Previews the file at previewPath after a system camera capture, as a photo or as a video that
 * starts playing at once. When a watermark is passed, its name and address are shown over the
 * preview. Confirm returns RESULT_OK and retake returns RESULT_CANCELED; both close the screen.
 */
package com.telrolia.ecloudbase.record

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.telrolia.camera.bean.WatermarkBean
import com.telrolia.ecloudbase.R

/**
 * 系统相机拍摄后的预览（SystemCameraRecordHelperActivity 打开）：previewPath 的照片（previewType 0）
 * 或视频（1），有水印时显示其名称和地址。确定回传 RESULT_OK；重拍或返回回传取消，由拍摄页重新拍摄。
 */
class SystemCameraCapturePreviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ecloudbase_activity_capture_preview)
        val path = intent.getStringExtra("previewPath")
        // Any previewType other than 0 is treated as video, and a missing extra defaults to 0, the
        // photo branch.
        if (intent.getIntExtra("previewType", 0) == 0) {
            // If the file cannot be decoded, decodeFile yields null and the image stays empty.
            findViewById<ImageView>(R.id.ivCapturePreview).setImageBitmap(BitmapFactory.decodeFile(path))
        } else {
            val videoView = findViewById<VideoView>(R.id.vvCapturePreview)
            videoView.visibility = View.VISIBLE
            videoView.setVideoPath(path)
            videoView.start()
        }
        intent.getParcelableExtra<WatermarkBean>("waterMarkBean")?.let {
            val watermark = findViewById<TextView>(R.id.tvCaptureWatermark)
            // Name and address go on separate lines and a null one is dropped. For example, an
            // address alone gives one line, and both null give empty text that is still made
            // visible.
            watermark.text = listOfNotNull(it.name, it.address).joinToString("\n")
            watermark.visibility = View.VISIBLE
        }
        findViewById<View>(R.id.btnCaptureRetake).setOnClickListener {
            // Retake gives the same result as leaving with back, so the caller cannot tell the two
            // apart.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        findViewById<View>(R.id.btnCaptureConfirm).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
