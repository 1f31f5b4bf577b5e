package com.telrolia.inspect_for_bralabex.api.bean

import annotation.BridgeAnnotation

/**
 * Today's weather where the user is.
 * @param condUrl the condition icon's path on the server
 * @param tmp temperature in °C
 * @param condTxt the condition in words
 */
@BridgeAnnotation
data class BralaBexWeatherResponse(
    val condUrl: String? = null,
    val tmp: String? = null,
    val condTxt: String? = null
)
