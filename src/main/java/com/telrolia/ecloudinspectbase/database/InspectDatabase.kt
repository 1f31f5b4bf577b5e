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

/**
 * The patrol database of the clock-in patrol: the patrols, and the reports (clock-ins, photo
 * reports, issues) made during each patrol.
 */
class InspectDatabase private constructor(private val context: Context) :
    SQLiteOpenHelper(context, "ecloud_inspect_base.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS issue_report (id TEXT PRIMARY KEY NOT NULL, " +
                    "inspectId TEXT NOT NULL, type TEXT NOT NULL, time INTEGER NOT NULL, " +
                    "taskItemTaskId TEXT, extendData TEXT)"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS inspect_info (inspectId TEXT PRIMARY KEY NOT NULL, " +
                    "startTime INTEGER NOT NULL, planDuration INTEGER, relationJson TEXT, token TEXT, " +
                    "temporary INTEGER NOT NULL DEFAULT 0)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    private val issueDao = IssueDao(this)

    fun issueDao(): IssueDao = issueDao

    private val inspectDao = InspectDao(this)

    fun inspectDao(): InspectDao = inspectDao

    companion object {
        @Volatile
        private var instance: InspectDatabase? = null

        /** The database of the running application (made again if the application changed). */
        @JvmStatic
        fun getInstance(): InspectDatabase = synchronized(this) {
            val app = AppContext.getApplication()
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
                put("extendData", report.extendData?.let { GsonProvider.gson().toJson(it) })
            }
            helper.writableDatabase.insertWithOnConflict(
                "issue_report", null, values, SQLiteDatabase.CONFLICT_REPLACE
            )
        }

        /** The reports of one type made during a patrol, oldest first. */
        fun findByType(inspectId: String, type: String): List<IssueReport> {
            val list = ArrayList<IssueReport>()
            helper.readableDatabase.query(
                "issue_report", null, "inspectId = ? AND type = ?", arrayOf(inspectId, type),
                null, null, "time ASC"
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
                                GsonProvider.gson().fromJson(it, IssueExtendData::class.java)
                            }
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
            val values = ContentValues().apply {
                put("inspectId", inspect.inspectId)
                put("startTime", inspect.startTime)
                put("planDuration", inspect.planDuration)
                put("relationJson", inspect.relationJson)
                put("token", inspect.token)
            }
            helper.writableDatabase.insertWithOnConflict(
                "inspect_info", null, values, SQLiteDatabase.CONFLICT_REPLACE
            )
        }

        /** Patrols not ended and not put aside ("暂存"), oldest first. */
        fun findUnfinished(): List<InspectInfo> {
            val list = ArrayList<InspectInfo>()
            helper.readableDatabase.query(
                "inspect_info", null,
                "(planDuration IS NULL OR planDuration <= 0) AND temporary = ?", arrayOf("0"),
                null, null, "startTime ASC"
            ).use { c ->
                while (c.moveToNext()) {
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

        /** Puts a patrol aside ("暂存") to be finished and uploaded later from the saved list. */
        fun markTemporary(inspectId: String) {
            val values = ContentValues().apply { put("temporary", 1) }
            helper.writableDatabase.update("inspect_info", values, "inspectId = ?", arrayOf(inspectId))
        }

        /** How many patrols are put aside and not uploaded. */
        fun countTemporary(): Int =
            helper.readableDatabase.rawQuery(
                "SELECT COUNT(*) FROM inspect_info WHERE temporary = ?", arrayOf("1")
            ).use { c -> if (c.moveToFirst()) c.getInt(0) else 0 }
    }
}
