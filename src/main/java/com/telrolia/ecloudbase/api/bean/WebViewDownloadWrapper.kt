/*
 * Groups three nullable WebViewDownloadInfo entries under the fields a5, a6 and a7.
 */
package com.telrolia.ecloudbase.api.bean

import annotation.BridgeAnnotation

@BridgeAnnotation
data class WebViewDownloadWrapper(
    val a5: WebViewDownloadInfo?,
    val a6: WebViewDownloadInfo?,
    val a7: WebViewDownloadInfo?
)
