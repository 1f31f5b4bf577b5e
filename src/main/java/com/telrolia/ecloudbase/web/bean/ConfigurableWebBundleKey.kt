/*
 * Holds the extras keys that ECloudConfigurableWebActivity.initView reads. Each value must match
 * the string literal that activity looks up.
 */
package com.telrolia.ecloudbase.web.bean

object ConfigurableWebBundleKey {
    /**
     * 不显示刷新和关闭的按钮
     */
    const val KEY_NO_REFRESH_AND_CLOSE_BUTTON = "norefresh"

    /**
     * 隐藏原有标题（只显示Web标题）
     */
    const val KEY_HIDE_OTHER_TITLE = "hideOtherTitle"

    /**
     * 隐藏WEB标题，只显示原来标题
     */
    const val KEY_HIDE_TITLE = "hideTitle"

    /**
     * WebView全屏，连同状态栏和导航栏一起全屏
     */
    const val KEY_FULLSCREEN_WITH_STATUS_BAR_AND_NAV_BAR = "webFullScreen"
}
