/*
 * Implements the patrol-record DAO with raw SQL on a Room database. The four reads go through
 * query(), which runs the statement and maps every cursor row into a new InspectRecord. insert and
 * delete each compile a statement, bind it and run it inside their own transaction. The uploaded
 * flag is stored in inspect_record as 0 or 1 and mapped back to a boolean.
 */
package com.telrolia.module_ytinspect.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import entity.InspectRecord;

/** InspectRecordDao on the Room database (written as Room's compiler would). */
public final class InspectRecordDao_Impl implements InspectRecordDao {
    /** 31 days: a record older than this is purged. */
    static final long KEEP_MILLIS = 31L * 24 * 3600 * 1000;

    private final RoomDatabase db;

    public InspectRecordDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public List<InspectRecord> queryOverdue(long now) {
        // The cutoff is now minus 31 days, which is 2,678,400,000 ms. With now = 3,000,000,000,
        // only rows whose startTime is below 321,600,000 come back, and a record exactly at the
        // cutoff stays.
        return query("SELECT * FROM inspect_record WHERE startTime < ?", new Object[]{now - KEEP_MILLIS});
    }

    @Override
    public List<InspectRecord> queryUploaded(String userId, String orgId) {
        return query("SELECT * FROM inspect_record WHERE userId = ? AND orgId = ? AND uploaded = 1", new Object[]{userId, orgId});
    }

    @Override
    public List<InspectRecord> queryCached(String userId, String orgId) {
        // Descending startTime puts the newest unfinished record first; rows with uploaded = 1
        // never appear here.
        return query("SELECT * FROM inspect_record WHERE userId = ? AND orgId = ? AND uploaded = 0 ORDER BY startTime DESC", new Object[]{userId, orgId});
    }

    @Override
    public InspectRecord queryById(String id) {
        List<InspectRecord> list = query("SELECT * FROM inspect_record WHERE id = ?", new Object[]{id});
        // Returns the first row found; an unknown id gives an empty list and so null.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void insert(InspectRecord r) {
        db.assertNotSuspendingTransaction();
        // INSERT OR REPLACE makes a second insert with an existing id overwrite that row rather
        // than fail.
        SupportSQLiteStatement st = db.compileStatement("INSERT OR REPLACE INTO inspect_record "
                + "(id, userId, orgId, title, name, startTime, endTime, serverId, content, uploaded) VALUES (?,?,?,?,?,?,?,?,?,?)");
        // The argument order must match the column list above. The boolean becomes 1L or 0L so the
        // loop binds it as a long, which matches how query() reads uploaded back as nonzero.
        Object[] args = {r.id, r.userId, r.orgId, r.title, r.name, r.startTime, r.endTime, r.serverId, r.content, r.uploaded ? 1L : 0L};
        // Bind indexes are one-based, hence i + 1. A null value binds SQL NULL, a Long binds a
        // number, and any other value is cast to String.
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            if (a == null) {
                st.bindNull(i + 1);
            } else if (a instanceof Long) {
                st.bindLong(i + 1, (Long) a);
            } else {
                st.bindString(i + 1, (String) a);
            }
        }
        db.beginTransaction();
        try {
            st.executeInsert();
            db.setTransactionSuccessful();
        } finally {
            // The statement is closed before the transaction ends, also when executeInsert throws;
            // in that case setTransactionSuccessful is skipped and the write is rolled back.
            closeQuietly(st);
            db.endTransaction();
        }
    }

    @Override
    public void delete(String id) {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement st = db.compileStatement("DELETE FROM inspect_record WHERE id = ?");
        st.bindString(1, id);
        db.beginTransaction();
        try {
            st.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            closeQuietly(st);
            db.endTransaction();
        }
    }

    private List<InspectRecord> query(String sql, Object[] args) {
        db.assertNotSuspendingTransaction();
        List<InspectRecord> list = new ArrayList<>();
        // Try-with-resources closes the cursor even if a column lookup throws;
        // getColumnIndexOrThrow fails when the result set lacks a named column.
        try (Cursor c = db.query(new SimpleSQLiteQuery(sql, args))) {
            while (c.moveToNext()) {
                InspectRecord r = new InspectRecord();
                r.id = c.getString(c.getColumnIndexOrThrow("id"));
                r.userId = c.getString(c.getColumnIndexOrThrow("userId"));
                r.orgId = c.getString(c.getColumnIndexOrThrow("orgId"));
                r.title = c.getString(c.getColumnIndexOrThrow("title"));
                r.name = c.getString(c.getColumnIndexOrThrow("name"));
                r.startTime = c.getLong(c.getColumnIndexOrThrow("startTime"));
                r.endTime = c.getLong(c.getColumnIndexOrThrow("endTime"));
                r.serverId = c.getString(c.getColumnIndexOrThrow("serverId"));
                r.content = c.getString(c.getColumnIndexOrThrow("content"));
                r.uploaded = c.getInt(c.getColumnIndexOrThrow("uploaded")) != 0;
                list.add(r);
            }
        }
        return list;
    }

    /**
     * Close failures are swallowed so they cannot replace an exception from the statement or keep
     * endTransaction from running.
     */
    private static void closeQuietly(SupportSQLiteStatement st) {
        try {
            st.close();
        } catch (IOException ignored) {
        }
    }
}
