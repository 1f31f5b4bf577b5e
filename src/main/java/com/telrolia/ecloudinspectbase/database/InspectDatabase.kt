/*
 * Keeps patrols and their reports in one SQLite file with two tables, issue_report and
 * inspect_info, reached through the single instance that getInstance returns. Each DAO goes
 * through the helper's readable or writable database on every call and maps cursor rows to
 * IssueReport or InspectInfo, turning the JSON columns back into objects with Gson. InspectDao
 * also builds LiveData: a clock read from inspect_info once a second, and a track length worked
 * out from the records that StoreProxy holds under the same patrol id.
 */
package com.telrolia.ecloudinspectbase.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.common2.AppContext
import app.util.GsonProvider
import entity.InspectInfo
import entity.IssueExtendData
import entity.IssueReport
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.bridge.StoreProxy
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import android.os.Handler
import android.os.Looper
import java.util.Locale

/**
 * The patrol database of the clock-in patrol: the patrols, and the reports (clock-ins, photo
 * reports, issues) made during each patrol.
 */
class InspectDatabase private constructor(private val context: Context) :
    SQLiteOpenHelper(context, "ecloud_inspect_base.db", null, 1) {

    /**
     * This runs only when the database file is first made, and it creates both tables.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // Because id is the primary key, the CONFLICT_REPLACE insert in IssueDao can overwrite a
        // report. extendData holds IssueExtendData as Gson JSON, and dealResult holds a JSON
        // string as given.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS issue_report (id TEXT PRIMARY KEY NOT NULL, " +
                    "inspectId TEXT NOT NULL, type TEXT NOT NULL, time INTEGER NOT NULL, " +
                    "taskItemTaskId TEXT, extendData TEXT, dealResult TEXT)"
        )
        // planDuration is read as the end time in milliseconds: a positive value marks the patrol
        // as ended, as findUnfinished and observeDuration show. temporary is 0 or 1.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS inspect_info (inspectId TEXT PRIMARY KEY NOT NULL, " +
                    "startTime INTEGER NOT NULL, planDuration INTEGER, relationJson TEXT, token TEXT, " +
                    "temporary INTEGER NOT NULL DEFAULT 0)"
        )
    }

    /**
     * The helper is built with version 1, so this has no step to run.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Each DAO keeps only the helper, which opens the database lazily the first time
     * writableDatabase or readableDatabase is asked for.
     */
    private val issueDao = IssueDao(this)

    fun issueDao(): IssueDao = issueDao

    private val inspectDao = InspectDao(this)

    fun inspectDao(): InspectDao = inspectDao

    companion object {
        /**
         * Together with the synchronized block, this makes every thread see the same instance.
         */
        @Volatile
        private var instance: InspectDatabase? = null

        /** The database of the running application (made again if the application changed). */
        @JvmStatic
        fun getInstance(): InspectDatabase = synchronized(this) {
            val app = AppContext.getApplication()
            // The cached instance is reused only while it was built on the very same application
            // object; otherwise a new one is made and stored.
            instance?.takeIf { it.context === app }
                ?: InspectDatabase(app).also { instance = it }
        }
    }

    class IssueDao internal constructor(private val helper: SQLiteOpenHelper) {

        /** Adds a report, or replaces the one with the same id. */
        fun insert(report: IssueReport) {
            val values = ContentValues().apply {
                put("id", report.id)
                put("inspectId", report.inspectId)
                put("type", report.type)
                put("time", report.time)
                put("taskItemTaskId", report.taskItemTaskId)
                // A null extendData stays SQL NULL, and query turns it back into null.
                put("extendData", report.extendData?.let { GsonProvider.gson().toJson(it) })
                put("dealResult", report.dealResult)
            }
            // REPLACE deletes the row that has the same id before inserting, so every column comes
            // from this report.
            helper.writableDatabase.insertWithOnConflict(
                "issue_report", null, values, SQLiteDatabase.CONFLICT_REPLACE
            )
        }

        /** The reports of one type made during a patrol, oldest first. */
        fun findByType(inspectId: String, type: String): List<IssueReport> =
            query("inspectId = ? AND type = ?", arrayOf(inspectId, type))

        /** All reports made during a patrol, oldest first. */
        fun findByInspect(inspectId: String): List<IssueReport> = query("inspectId = ?", arrayOf(inspectId))

        /** The report with this id, or null. */
        fun findById(id: String): IssueReport? = query("id = ?", arrayOf(id)).firstOrNull()

        /** Deletes the report with this id. */
        fun delete(id: String) {
            // If no row has this id, nothing is deleted and no error is raised.
            helper.writableDatabase.delete("issue_report", "id = ?", arrayOf(id))
        }

        /**
         * This is shared by the finders. Rows come back sorted by time ascending, and an empty
         * result gives an empty list.
         */
        private fun query(selection: String, args: Array<String>): List<IssueReport> {
            val list = ArrayList<IssueReport>()
            helper.readableDatabase.query(
                "issue_report", null, selection, args, null, null, "time ASC"
            ).use { c ->
                while (c.moveToNext()) {
                    val extend = c.getString(c.getColumnIndexOrThrow("extendData"))
                    list.add(
                        IssueReport(
                            id = c.getString(c.getColumnIndexOrThrow("id")),
                            inspectId = c.getString(c.getColumnIndexOrThrow("inspectId")),
                            type = c.getString(c.getColumnIndexOrThrow("type")),
                            time = c.getLong(c.getColumnIndexOrThrow("time")),
                            taskItemTaskId = c.getString(c.getColumnIndexOrThrow("taskItemTaskId")),
                            extendData = extend?.let {
                                // Malformed JSON in this column makes Gson throw, and the
                                // exception leaves the query.
                                GsonProvider.gson().fromJson(it, IssueExtendData::class.java)
                            },
                            dealResult = c.getString(c.getColumnIndexOrThrow("dealResult"))
                        )
                    )
                }
            }
            return list
        }
    }

    class InspectDao internal constructor(private val helper: SQLiteOpenHelper) {

        /** Adds a patrol, or replaces the one with the same id. */
        fun insert(inspect: InspectInfo) {
            // temporary is left out on purpose, so an insert never changes it.
            val values = ContentValues().apply {
                put("inspectId", inspect.inspectId)
                put("startTime", inspect.startTime)
                put("planDuration", inspect.planDuration)
                put("relationJson", inspect.relationJson)
                put("token", inspect.token)
            }
            val db = helper.writableDatabase
            // Updating first keeps an existing row's temporary flag. REPLACE would delete the row
            // and insert it again with temporary at its default of 0. The insert runs only when no
            // row matched.
            if (db.update("inspect_info", values, "inspectId = ?", arrayOf(inspect.inspectId)) == 0) {
                db.insertWithOnConflict("inspect_info", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
        }

        /** Patrols not ended and not put aside ("暂存"), oldest first. */
        fun findUnfinished(): List<InspectInfo> =
            findWhere("(planDuration IS NULL OR planDuration <= 0) AND temporary = ?", "0")

        /** Patrols put aside ("暂存"), oldest first. */
        fun findTemporary(): List<InspectInfo> = findWhere("temporary = ?", "1")

        /**
         * This is shared by findUnfinished and findTemporary, which each need one bound value,
         * oldest start first.
         */
        private fun findWhere(selection: String, arg: String): List<InspectInfo> {
            val list = ArrayList<InspectInfo>()
            helper.readableDatabase.query(
                "inspect_info", null, selection, arrayOf(arg), null, null, "startTime ASC"
            ).use { c ->
                while (c.moveToNext()) {
                    // isNull keeps a missing planDuration as null, because getLong would read NULL
                    // as 0.
                    val end = c.getColumnIndexOrThrow("planDuration")
                    list.add(
                        InspectInfo(
                            inspectId = c.getString(c.getColumnIndexOrThrow("inspectId")),
                            startTime = c.getLong(c.getColumnIndexOrThrow("startTime")),
                            planDuration = if (c.isNull(end)) null else c.getLong(end),
                            relationJson = c.getString(c.getColumnIndexOrThrow("relationJson")),
                            token = c.getString(c.getColumnIndexOrThrow("token"))
                        )
                    )
                }
            }
            return list
        }

        /** The patrol with this id, or null. */
        fun find(inspectId: String): InspectInfo? =
            helper.readableDatabase.query("inspect_info", null, "inspectId = ?", arrayOf(inspectId), null, null, null)
                .use { c ->
                    if (!c.moveToFirst()) return null
                    // The null check works as in findWhere, so an unset end stays null.
                    val end = c.getColumnIndexOrThrow("planDuration")
                    InspectInfo(
                        inspectId = inspectId,
                        startTime = c.getLong(c.getColumnIndexOrThrow("startTime")),
                        planDuration = if (c.isNull(end)) null else c.getLong(end),
                        relationJson = c.getString(c.getColumnIndexOrThrow("relationJson")),
                        token = c.getString(c.getColumnIndexOrThrow("token"))
                    )
                }

        /** The patrol's running time as "HH:mm:ss", ticking each second while observed until it ends. */
        fun observeDuration(inspectId: String): LiveData<String> = object : LiveData<String>() {
            // The main looper is used because setValue must run on the main thread.
            private val handler = Handler(Looper.getMainLooper())
            // Holds the last row found, so a tick whose lookup finds nothing still shows that row.
            // With no row ever found, the tick returns and stops.
            private var inspect: InspectInfo? = null
            private val tick = object : Runnable {
                override fun run() {
                    val current = find(inspectId)?.also { inspect = it } ?: inspect ?: return
                    // Only a positive planDuration counts as ended. It fixes the end time, and the
                    // clock stops.
                    val end = current.planDuration?.takeIf { it > 0 }
                    // For example, with startTime 1000 and a current time of 3726000, the result
                    // is 3725 s. A current time before the start is clamped to 0.
                    val seconds = ((end ?: System.currentTimeMillis()) - current.startTime).coerceAtLeast(0) / 1000
                    // Continuing the example, 3725 s formats as 01:02:05. Locale.US keeps the
                    // digits ASCII, and a patrol of more than 99 hours prints a wider hour field.
                    value = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                    // The next tick is queued only while the patrol has no end.
                    if (end == null) handler.postDelayed(this, 1000)
                }
            }

            override fun onActive() {
                // The first value is posted at once rather than a second later.
                handler.post(tick)
            }

            override fun onInactive() {
                // With no active observer the loop stops, and onActive starts it again.
                handler.removeCallbacks(tick)
            }
        }

        /** The length in metres of the patrol's track, as the track store holds it. */
        fun observeDistance(inspectId: String): LiveData<Float> =
            StoreProxy.ins.observeList(inspectId)?.map { records ->
                records.zipWithNext { a, b ->
                    AMapUtils.calculateLineDistance(LatLng(a.latitude, a.longitude), LatLng(b.latitude, b.longitude))
                }.sum()
            } ?: MutableLiveData()

        /** Puts a patrol aside ("暂存") to be finished and uploaded later from the saved list. */
        fun markTemporary(inspectId: String) {
            val values = ContentValues().apply { put("temporary", 1) }
            // After this the patrol drops out of findUnfinished and is counted by findTemporary
            // and countTemporary. An unknown id updates no row.
            helper.writableDatabase.update("inspect_info", values, "inspectId = ?", arrayOf(inspectId))
        }

        /** How many patrols are put aside and not uploaded. */
        fun countTemporary(): Int =
            helper.readableDatabase.rawQuery(
                "SELECT COUNT(*) FROM inspect_info WHERE temporary = ?", arrayOf("1")
            ).use { c -> if (c.moveToFirst()) c.getInt(0) else 0 }
    }
}
