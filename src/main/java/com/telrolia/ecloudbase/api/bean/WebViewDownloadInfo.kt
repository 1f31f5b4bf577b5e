/*
 * Holds an optional md5, package name and URL, each defaulting to null.
 */
package com.telrolia.ecloudbase.api.bean

import annotation.BridgeAnnotation

@BridgeAnnotation
data class WebViewDownloadInfo(
    val md5: String? = null,
    val packageName: String? = null,
    val url: String? = null
)
