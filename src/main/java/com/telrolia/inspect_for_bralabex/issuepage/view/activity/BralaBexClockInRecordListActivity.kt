/*
 * Lists a patrol's clock-in points by name, each followed by the HH:mm time of its bound clock-in
 * report and a clocked-in mark, or by a not-clocked-in mark when no report is bound. The patrol
 * arrives as the "inspectParcelable" extra, and the points are read off the main thread before
 * they fill a plain ListView.
 */
package com.telrolia.inspect_for_bralabex.issuepage.view.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.ComponentActivity
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import app.inspect2.ClockInRepository
import entity.InspectInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The photo records of a patrol ("照片记录"): each clock-in point, with the time it was clocked in. */
class BralaBexClockInRecordListActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "照片记录"
        val list = ListView(this)
        setContentView(list)
        // Without the extra the page stays an empty list, because the view is already set.
        val inspect = IntentCompat.getParcelableExtra(intent, "inspectParcelable", InspectInfo::class.java) ?: return
        val format = SimpleDateFormat("HH:mm", Locale.CHINA)
        lifecycleScope.launch {
            val rows = withContext(Dispatchers.IO) { ClockInRepository.getClockInPoints(inspect) }.map {
                // A point bound to a report made at 09:05 reads "name  09:05 已打卡", with two spaces
                // before the status.
                it.name + "  " + (it.bindIssue?.let { r -> format.format(Date(r.time)) + " 已打卡" } ?: "未打卡")
            }
            list.adapter = ArrayAdapter(this@BralaBexClockInRecordListActivity, android.R.layout.simple_list_item_1, rows)
        }
    }
}
