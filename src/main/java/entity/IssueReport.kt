package entity

import android.os.Parcelable
import com.telrolia.ecloudinspectbase.bean.common.IssueConfig
import kotlinx.parcelize.Parcelize

/**
 * One report made during a patrol: a clock-in, a quick photo report ("随手拍") or an issue. [type]
 * is the type of the report form (IssueConfig.type) that it was filled in.
 * @param taskItemTaskId the clock-in point the report clocks in at, if any
 * @param extendData the filled-in form
 */
@Parcelize
data class IssueReport(
    val id: String,
    val inspectId: String,
    val type: String,
    val time: Long,
    val taskItemTaskId: String? = null,
    val extendData: IssueExtendData? = null
) : Parcelable

/** The filled-in form of a report. */
@Parcelize
data class IssueExtendData(val itemConfig: IssueConfig? = null) : Parcelable
