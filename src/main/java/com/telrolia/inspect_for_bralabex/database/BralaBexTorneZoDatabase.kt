/*
 * Keeps one Room database for this module, created lazily from the application context, and
 * exposes its river trajectory DAO.
 */
package com.telrolia.inspect_for_bralabex.database

import androidx.room.Room
import androidx.room.RoomDatabase
import application.AppContext
import dao.LongWenRiverTrajectoryDao

abstract class BralaBexTorneZoDatabase : RoomDatabase() {
    abstract fun riverTrajectoryDao(): LongWenRiverTrajectoryDao

    companion object {
        @Volatile
        private var instance: BralaBexTorneZoDatabase? = null

        // 首次调用时创建数据库单例
        fun getDatabase(): BralaBexTorneZoDatabase {
            // The second null check inside the lock stops two threads that both missed the fast
            // path from building two databases. @Volatile makes the stored instance visible to
            // both of them.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    AppContext.get(),
                    BralaBexTorneZoDatabase::class.java,
                    "ecloud_bralabex_river_inspect_database.db"
                ).build().also {
                    instance = it
                }
            }
        }
    }
}
