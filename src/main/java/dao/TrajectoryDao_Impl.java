/*
 * Implements the track DAO over a RoomDatabase. Inserts go through an insertion adapter bound to
 * the five entity columns, and deletes go through a compiled statement. Every read goes through
 * one private helper that binds a single string argument and maps each row to a
 * BralaBexRiverTrajectory. Writes run in a transaction that commits only when the statement
 * returns. The observed list reuses the same helper inside Room's invalidation tracker.
 */
package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrolia.inspect_for_river.database.entity.BralaBexRiverTrajectory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Room's implementation of TrajectoryDao (written as room-compiler would). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TrajectoryDao_Impl implements TrajectoryDao {
    private final RoomDatabase __db;

    // Built once per DAO and reused for every insert; its INSERT OR REPLACE matches the
    // interface's REPLACE conflict rule.
    private final EntityInsertionAdapter<BralaBexRiverTrajectory> __insertionAdapter;

    public TrajectoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapter = new EntityInsertionAdapter<BralaBexRiverTrajectory>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `bralaBexRiverTrajectory` (`id`,`orgId`,`userInfo`,`reachId`,`trajectoryData`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BralaBexRiverTrajectory value) {
                // bindString rejects null, so all five fields must be non-null when a row is
                // inserted.
                stmt.bindString(1, value.getId());
                stmt.bindString(2, value.getOrgId());
                stmt.bindString(3, value.getUserInfo());
                stmt.bindString(4, value.getReachId());
                stmt.bindString(5, value.getTrajectoryData());
            }
        };
    }

    @Override
    public void insert(BralaBexRiverTrajectory trajectory) {
        // Throws if called inside a suspending transaction. setTransactionSuccessful is reached
        // only when the insert returns, so an exception makes endTransaction roll back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapter.insert(trajectory);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(String id) {
        __db.assertNotSuspendingTransaction();
        // The statement is compiled on each call and closed in finally, even when the delete
        // throws. An unknown id deletes nothing.
        final SupportSQLiteStatement stmt = __db.compileStatement("DELETE FROM bralaBexRiverTrajectory WHERE id = ?");
        stmt.bindString(1, id);
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // close() can throw IOException; it is swallowed so that endTransaction still runs.
            try {
                stmt.close();
            } catch (IOException ignored) {
            }
            __db.endTransaction();
        }
    }

    @Override
    public BralaBexRiverTrajectory find(String id) {
        List<BralaBexRiverTrajectory> list = query("SELECT * FROM bralaBexRiverTrajectory WHERE id = ?", id);
        // Returns null when no row has the id; when several do, returns the first the cursor
        // gives.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<BralaBexRiverTrajectory> listByReach(String reachId) {
        return query("SELECT * FROM bralaBexRiverTrajectory WHERE reachId = ? ORDER BY rowid", reachId);
    }

    @Override
    public LiveData<List<BralaBexRiverTrajectory>> observeByReach(String reachId) {
        // Watching the table name reruns the query on any change to it; false runs the query
        // outside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"bralaBexRiverTrajectory"}, false,
                () -> query("SELECT * FROM bralaBexRiverTrajectory WHERE reachId = ? ORDER BY rowid", reachId));
    }

    private List<BralaBexRiverTrajectory> query(String sql, String arg) {
        // Takes a pooled statement with one argument slot; the release in finally hands it back,
        // even when reading throws.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindString(1, arg);
        __db.assertNotSuspendingTransaction();
        // false keeps the live cursor instead of a copy, and no cancellation signal is used.
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            // Sized from the row count so that the list never grows while rows are added.
            final List<BralaBexRiverTrajectory> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws when a column is missing, so the table must have
                // all five of these names.
                result.add(new BralaBexRiverTrajectory(
                        cursor.getString(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("orgId")),
                        cursor.getString(cursor.getColumnIndexOrThrow("userInfo")),
                        cursor.getString(cursor.getColumnIndexOrThrow("reachId")),
                        cursor.getString(cursor.getColumnIndexOrThrow("trajectoryData"))));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    // No type converters are needed, since all five columns are plain strings.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
