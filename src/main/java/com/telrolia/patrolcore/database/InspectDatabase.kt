/*
 * Builds a single Room database named inspect_database that holds the Trajectory, Inspect,
 * Attachment and Issue tables, and hands out one DAO per table. Callers go through getDatabase,
 * which creates the database on the first call and returns the same instance afterwards.
 */
package com.telrolia.patrolcore.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.telrolia.patrolcore.database.dao.AttachmentDao
import com.telrolia.patrolcore.database.dao.InspectDao
import com.telrolia.patrolcore.database.dao.IssueDao
import com.telrolia.patrolcore.database.dao.TrajectoryDao
import com.telrolia.patrolcore.database.entity.Attachment
import com.telrolia.patrolcore.database.entity.Inspect
import com.telrolia.patrolcore.database.entity.Issue
import com.telrolia.patrolcore.database.entity.Trajectory

/**
 * 巡检数据库管理类
 */
@Database(
    entities = [Trajectory::class, Inspect::class, Attachment::class, Issue::class],
    version = 1,
    exportSchema = false
)
abstract class InspectDatabase : RoomDatabase() {

    abstract fun trajectoryDao(): TrajectoryDao
    abstract fun inspectDao(): InspectDao
    abstract fun attachmentDao(): AttachmentDao
    abstract fun issueDao(): IssueDao

    companion object {

        /**
         * Volatile makes a thread that reads instance outside the lock see the value another
         * thread wrote inside synchronized.
         */
        @Volatile
        private var instance: InspectDatabase? = null

        fun getDatabase(context: Context): InspectDatabase {
            instance?.let {
                return it
            }
            // Checks instance again under the lock. Two threads can both pass the unlocked check,
            // but only the first one in builds the database; the second returns what the first
            // stored.
            return synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    InspectDatabase::class.java,
                    "inspect_database"
                ).build().apply {
                    instance = this
                }
            }
        }

    }

}
