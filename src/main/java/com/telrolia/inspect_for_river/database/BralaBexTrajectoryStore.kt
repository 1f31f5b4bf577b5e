/*
 * Keeps each UploadRecord as one database row whose trajectoryData column holds the whole record
 * as JSON, and decodes that JSON again on every read. insert and delete only queue work on the
 * shared writer thread, so they return before the row changes. Every read (findOne, the list
 * methods, loadNames) runs on the caller's thread against the DAO. Because reads are not queued, a
 * read made right after insert can run before the queued write and miss the new row.
 */
package com.telrolia.inspect_for_river.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.common2.AccountConfig
import app.model.upload.UploadRecord
import app.upload.RecordStore
import app.util.GsonProvider
import com.telrolia.inspect_for_river.database.entity.BralaBexRiverTrajectory
import logger.LogFacade
import java.util.concurrent.Executors

/**
 * The track store that app.bridge.StoreProxy hands on to: each record is a track point kept in the
 * river patrol database under its list's key, its [UploadRecord.title] (the patrol's id). Writes
 * are queued off the calling thread, in order.
 */
class BralaBexTrajectoryStore : RecordStore {
    private companion object {
        /**
         * A companion field, so one daemon thread serves every instance and writes from all stores
         * run in the order they were submitted; being a daemon, it does not keep the JVM from
         * exiting.
         */
        val writer = Executors.newSingleThreadExecutor { Thread(it, "bralabex-track").apply { isDaemon = true } }
    }

    private fun dao() = BralaBexTorneZoDatabase.getDatabase().inspectDao()

    /**
     * Only the JSON column is decoded; the id, org, user and reach columns are not read back.
     */
    private fun record(row: BralaBexRiverTrajectory): UploadRecord =
        GsonProvider.gson().fromJson(row.trajectoryData, UploadRecord::class.java)

    override fun insert(record: UploadRecord) {
        // The row id is the record's recordId, which delete later matches on, and reachId is
        // record.title; an unset sys or user id is stored as an empty string.
        val row = BralaBexRiverTrajectory(
            record.recordId, AccountConfig.getCurrentSysId().orEmpty(), AccountConfig.getUserId().orEmpty(),
            record.title, GsonProvider.gson().toJson(record)
        )
        // The row is built on the caller's thread and written on the writer thread.
        writer.execute { dao().insert(row) }
    }

    override fun delete(record: UploadRecord) {
        writer.execute { dao().delete(record.recordId) }
    }

    override fun findOne(uploadId: String): UploadRecord? = dao().find(uploadId)?.let { record(it) }

    /**
     * listAll, listByKey and queryList all return the points stored under one reach key, whatever
     * the parameter is called.
     */
    override fun listAll(name: String): List<UploadRecord> = listByKey(name)

    /**
     * LiveData.map re-decodes every row each time the query emits.
     */
    override fun observeList(key: String): LiveData<List<UploadRecord>> =
        dao().observeByReach(key).map { rows -> rows.map { record(it) } }

    override fun listByKey(uploadId: String): List<UploadRecord> = dao().listByReach(uploadId).map { record(it) }

    override fun queryList(lg: String): List<UploadRecord> = listByKey(lg)

    /**
     * Row ids are the records' recordId values.
     */
    override fun loadNames(key: String): List<String> = dao().listByReach(key).map { it.id }

    override fun saveLog(message: String) {
        LogFacade.debugFormat(message)
    }
}
