package entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One clock-in patrol ("巡河") as the app keeps it.
 * @param inspectId the patrol's id; its issues and clock-ins are stored under it
 * @param startTime start instant in milliseconds
 * @param planDuration end instant in milliseconds; null or 0 while the patrol is still running
 * @param relationJson the patrol's relation (river, clock-in points, selfie rule) as JSON, see
 * BralaBexInspectRelation
 * @param token the server's token for this patrol, used to delete it there
 */
@Parcelize
data class InspectInfo(
    val inspectId: String,
    val startTime: Long,
    var planDuration: Long? = null,
    var relationJson: String? = null,
    var token: String? = null
) : Parcelable {
    /** The end instant under the name that RequirementChecker reads. */
    val customTime: Long? get() = planDuration

    /** The id and the relation JSON under the names the screens pass them on by. */
    val localInspectId: String get() = inspectId
    val inspectRelation: String? get() = relationJson
}
