/*
 * Room database with one DAO, handed out as a lazily built singleton. getDatabase returns the
 * cached instance only while the current application is the one it was built for; otherwise it
 * builds a new one under a lock.
 */
package com.telrolia.inspect_for_river.database

import androidx.room.Room
import androidx.room.RoomDatabase
import dao.TrajectoryDao
import android.content.Context
import app.common2.AppContext

/**
 * 河道巡查Database
 */
abstract class BralaBexTorneZoDatabase : RoomDatabase() {

    companion object {
        /**
         * Volatile so the unlocked first check sees an instance written by another thread inside
         * the lock.
         */
        @Volatile
        private var instance: BralaBexTorneZoDatabase? = null

        /** The application the instance was built for; a new application (a test) gets its own. */
        @Volatile
        private var builtFor: Context? = null

        fun getDatabase(): BralaBexTorneZoDatabase {
            //第一层判断instance是否为空，如果不为空，则直接返回instance参数。
            instance?.takeIf { builtFor === AppContext.getApplication() }?.let {
                return it
            }

            //使用synchronized加锁，使其他线程不可访问
            return synchronized(this) {
                //第二层判断，避免并发时重复创建
                instance?.takeIf { builtFor === AppContext.getApplication() }?.let {
                    return it
                }
                val database = Room.databaseBuilder(
                    AppContext.getApplication(),
                    BralaBexTorneZoDatabase::class.java,
                    "ecloud_bralabex_river_inspect_database.db"
                ).build()
                instance = database
                // Set after instance, so a reader that sees the new instance with the old builtFor
                // just falls through to the lock.
                builtFor = AppContext.getApplication()
                database
            }
        }
    }

    abstract fun inspectDao(): TrajectoryDao
}
