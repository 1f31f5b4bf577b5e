/*
 * Lists a patrol's quick photo reports, one TextView row per IssueReport in list order, each
 * showing the report time and its photo count. A click opens BralaBexIssuePageActivity with the
 * patrol and the report as extras.
 */
package snapshot

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.AppSettings
import app.inspect2.RequirementChecker2
import com.telrolia.inspect_for_bralabex.R
import com.telrolia.inspect_for_bralabex.issuepage.view.activity.BralaBexIssuePageActivity
import entity.InspectInfo
import entity.IssueReport
import java.util.Date

/**
 * The quick photo reports of a patrol, one row each (time and number of photos); a row opens the
 * report read-only, with delete offered when [editEnable].
 */
class SnapshotRecordAdapter(
    private val inspect: InspectInfo,
    private val records: List<IssueReport>,
    private val editEnable: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = records.size

    /**
     * There is one view type, and the inflated row is the whole holder; onBindViewHolder casts it
     * to TextView, so the layout's root must be a TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.bralabex_item_snapshot_record, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val record = records[position]
        // The count is the number of media items parsed from the report's itemConfig; a report
        // without extendData passes null to the parser.
        val photos = RequirementChecker2.parseMediaItems(record.extendData?.itemConfig).size
        (holder.itemView as TextView).text =
            "${AppSettings.dateFormatter().format(Date(record.time))}  照片${photos}张"
        holder.itemView.setOnClickListener {
            val context = it.context
            // The form is always opened with editEnable false; the adapter's own flag only sets
            // btnDeleteVisible.
            context.startActivity(
                Intent(context, BralaBexIssuePageActivity::class.java).putExtras(
                    bundleOf(
                        "inspectParcelable" to inspect,
                        "bindIssueParcelable" to record,
                        "bralaBexSnapshotIssue" to true,
                        "editEnable" to false,
                        "btnDeleteVisible" to editEnable
                    )
                )
            )
        }
    }
}
