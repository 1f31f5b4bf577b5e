/*
 * Holds a nullable check version and a nullable download wrapper.
 */
package com.telrolia.ecloudbase.api.bean

import annotation.BridgeAnnotation

@BridgeAnnotation
data class WebViewCheckInfo(
    val checkVersion: Int?,
    val download: WebViewDownloadWrapper?
)
