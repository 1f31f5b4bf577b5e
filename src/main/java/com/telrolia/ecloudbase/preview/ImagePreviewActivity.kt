package com.telrolia.ecloudbase.preview

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows one of the local images of EXTRA_PATH_LIST, the one at EXTRA_POSITION, full screen; a tap
 * on it closes the screen.
 */
class ImagePreviewActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_POSITION = "position"
        const val EXTRA_PATH_LIST = "pathList"
        const val EXTRA_IMAGE_LIST = EXTRA_PATH_LIST
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val paths = intent.getStringArrayListExtra(EXTRA_PATH_LIST).orEmpty()
        val path = paths.getOrNull(intent.getIntExtra(EXTRA_POSITION, 0))
        val image = ImageView(this)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        path?.let { image.setImageBitmap(BitmapFactory.decodeFile(it)) }
        image.setOnClickListener { finish() }
        setContentView(image)
    }
}
