package com.telrolia.ecloudbase.video

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

/**
 * Plays the video at the extra "url" (a local path or an address) with the system player controls;
 * the extra "title" is the screen's title.
 */
class VideoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title").orEmpty()
        val video = VideoView(this)
        setContentView(video)
        video.setMediaController(MediaController(this).also { it.setAnchorView(video) })
        intent.getStringExtra("url")?.let { video.setVideoURI(Uri.parse(it)) }
        video.start()
    }
}
