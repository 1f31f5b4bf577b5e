package entity

import android.os.Parcelable
import com.telrolia.ecloudinspectbase.bean.common.IssueConfig
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import location.AMapLocationWrapper

/**
 * One report made during a patrol: a clock-in, a quick photo report ("随手拍") or an issue. [type]
 * is the type of the report form (IssueConfig.type) that it was filled in.
 * @param taskItemTaskId the clock-in point the report clocks in at, if any
 * @param extendData the filled-in form
 * @param dealResult the handling of an issue the reporter dealt with himself, as JSON
 * ({"time","desc","media"}); null while not handled
 */
@Parcelize
data class IssueReport @JvmOverloads constructor(
    val id: String,
    val inspectId: String,
    val type: String,
    val time: Long,
    val taskItemTaskId: String? = null,
    val extendData: IssueExtendData? = null,
    val dealResult: String? = null
) : Parcelable {
    /** The form under the name the issue screens read it by. */
    val bTableDao: IssueExtendData? get() = extendData

    /** Whether the reporter handled the issue himself ("自行处理"): [dealResult] holds the handling. */
    val isSelfDealt: Boolean get() = !dealResult.isNullOrEmpty()

    /** Where the report was made, for its map marker; not stored with the report. */
    @IgnoredOnParcel
    var locationWrapper: AMapLocationWrapper? = null

    /** The upload of the report (2: failed) and the id the server gave its issue; not stored. */
    @IgnoredOnParcel
    var uploadState: Int = 0

    @IgnoredOnParcel
    var issueId: String? = null
}

/** The filled-in form of a report. */
@Parcelize
data class IssueExtendData(val itemConfig: IssueConfig? = null) : Parcelable
