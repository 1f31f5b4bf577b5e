package com.telrolia.inspect_for_bralabex.bean

import android.os.Parcelable
import com.telrolia.inspect_for_bralabex.api.bean.BralaBexClockInPointResponse
import kotlinx.parcelize.Parcelize

/**
 * A river ("巡河任务") the user may patrol, as listed on the home page.
 * @param assignTask whether the river was assigned to the user rather than being one of theirs
 * @param selfieCheck whether finishing a patrol of it needs a selfie
 */
@Parcelize
data class BralaBexSingleHomeTaskWrapper(
    val riverId: String,
    val riverName: String,
    val assignTask: Boolean = false,
    val selfieCheck: Boolean = false,
    val clockInPointList: List<BralaBexClockInPointResponse> = emptyList()
) : Parcelable {
    val name: String get() = riverName
}
