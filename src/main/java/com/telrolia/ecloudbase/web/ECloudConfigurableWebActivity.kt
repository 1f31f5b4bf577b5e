/*
 * Configures a web screen from boolean extras read once in initView. One extra hides the refresh
 * and close buttons, two hide the title bar, one detaches the web layout from the view it sits
 * below, and one switches to edge-to-edge fullscreen. Missing extras read as false. The fullscreen
 * choice is kept in a field so that onResume can apply the window settings again each time the
 * screen returns.
 */
package com.telrolia.ecloudbase.web

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.view.WindowCompat
import com.didi.drouter.annotation.Router
import com.telrolia.ecloudbase.R

@Router(path = "/base/webconfigure")
class ECloudConfigurableWebActivity : ECloudWebActivity() {

    var extras: Bundle? = null
    var fullScreen: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_configurable_web
    }

    override fun initView() {
        super.initView()
        extras = intent.extras
        // 不显示刷新
        val norefresh = extras?.getBoolean("norefresh") ?: false
        fullScreen = extras?.getBoolean("webFullScreen") ?: false
        val hideTitle = extras?.getBoolean("hideTitle") ?: false
        val hideOtherTitle = extras?.getBoolean("hideOtherTitle") ?: false
        if (norefresh) {
            findViewById<View>(R.id.btn_refresh).visibility = View.GONE
            findViewById<View>(R.id.btn_close).visibility = View.GONE
        }
        // Fullscreen also hides the title bar, so it implies hideTitle.
        if(fullScreen){
            findViewById<View>(R.id.web_title_bar).visibility = View.GONE
            applyFullScreen()
        }
        if (hideTitle) {
            findViewById<View>(R.id.web_title_bar).visibility = View.GONE
        }
        if (hideOtherTitle) {
            // 隐藏原有标题（只显示Web标题）
            val topLayout = findViewById<View>(R.id.layout_web)
            val layoutParams = topLayout.layoutParams
            (layoutParams as? RelativeLayout.LayoutParams)?.let {
                it.removeRule(RelativeLayout.BELOW)
                topLayout.layoutParams = it
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if(fullScreen) {
            applyFullScreen()
        }
    }

    /**
     * On API 28 and above, content may extend into the display cutout along the short edges; older
     * versions skip that step. The decor then stops fitting system windows so content draws behind
     * the bars, and the transparent status bar lets it show through.
     */
    fun applyFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params: WindowManager.LayoutParams = window.attributes
            params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.setAttributes(params)
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
    }
}
