/*
 * Room DAO for river-patrol track rows: single rows are inserted, found and deleted by id, and a
 * reach's rows are listed or observed in rowid order.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telrolia.inspect_for_river.database.entity.BralaBexRiverTrajectory

/** The track points of the river patrols, in the order they were stored. */
@Dao
interface TrajectoryDao {
    /**
     * SQLite REPLACE deletes a clashing row and inserts a new one, so a replaced row moves to the
     * end of the rowid order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(trajectory: BralaBexRiverTrajectory)

    @Query("DELETE FROM bralaBexRiverTrajectory WHERE id = ?")
    fun delete(id: String)

    @Query("SELECT * FROM bralaBexRiverTrajectory WHERE id = ?")
    fun find(id: String): BralaBexRiverTrajectory?

    @Query("SELECT * FROM bralaBexRiverTrajectory WHERE reachId = ? ORDER BY rowid")
    fun listByReach(reachId: String): List<BralaBexRiverTrajectory>

    /**
     * The LiveData re-queries whenever the table changes, even when the change concerns another
     * reach.
     */
    @Query("SELECT * FROM bralaBexRiverTrajectory WHERE reachId = ? ORDER BY rowid")
    fun observeByReach(reachId: String): LiveData<List<BralaBexRiverTrajectory>>
}
