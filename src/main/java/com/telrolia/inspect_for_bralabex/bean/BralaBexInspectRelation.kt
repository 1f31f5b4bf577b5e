package com.telrolia.inspect_for_bralabex.bean

import app.util.GsonProvider
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexClockInPointResponse

/**
 * What a patrol is bound to, kept as JSON with the patrol (InspectInfo.relationJson): the river,
 * the means of transport, its clock-in points and whether finishing needs a selfie.
 */
data class BralaBexInspectRelation(
    val riverId: String? = null,
    val riverName: String? = null,
    val vehicle: String? = null,
    val selfieCheck: Boolean? = null,
    val clockInPointList: List<BralaBexClockInPointResponse>? = null
) {
    companion object {
        /** null when the text is not such JSON. */
        @JvmStatic
        fun parseToTorneZoRelation(json: String): BralaBexInspectRelation? =
            runCatching { GsonProvider.gson().fromJson(json, BralaBexInspectRelation::class.java) }
                .getOrNull()
    }
}
