/*
 * Shows a patrol's reports as plain list rows and leaves out those whose type matches the current
 * clock-in form. Reports are read from the local database off the main thread, then filtered,
 * reversed and formatted as time, form name and a handled mark.
 */
package com.telrolia.inspect_for_bralabex.issuepage.view.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.ComponentActivity
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.telrolia.ecloudinspectbase.database.InspectDatabase
import config.IssueConfigHolder
import entity.InspectInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The reports made during a patrol (all but its clock-ins), newest first, with their time and form. */
class BralaBexIssueListActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "问题列表"
        val list = ListView(this)
        setContentView(list)
        val inspect = IntentCompat.getParcelableExtra(intent, "inspectParcelable", InspectInfo::class.java) ?: return
        // Read once when the page opens, so a clock-in form that changes later does not change
        // this page's filter.
        val clockInType = IssueConfigHolder.currentConfig()?.type
        val format = SimpleDateFormat("HH:mm", Locale.CHINA)
        lifecycleScope.launch {
            val rows = withContext(Dispatchers.IO) {
                InspectDatabase.getInstance().issueDao().findByInspect(inspect.inspectId)
            }.filter { it.type != clockInType }.reversed().map {
                // A report with no form name in its extend data falls back to its type, so a
                // handled one reads like "14:30  <type>（已处理）".
                format.format(Date(it.time)) + "  " + (it.extendData?.itemConfig?.name ?: it.type) +
                        if (it.isSelfDealt) "（已处理）" else ""
            }
            list.adapter = ArrayAdapter(this@BralaBexIssueListActivity, android.R.layout.simple_list_item_1, rows)
        }
    }
}
