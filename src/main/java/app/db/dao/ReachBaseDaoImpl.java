/*
 * Stores and reads rows of the reachbase table through Room for the RiverDao contract. Each row
 * maps to and from a ReachBase object that holds one long id and thirty-one string columns. The
 * constructor builds two reusable statements over the one RoomDatabase that every method shares:
 * an insert adapter and a parameterized delete. insertRivers and deleteRivers run these inside
 * their own transactions. Each read method binds its filter arguments into a pooled query, walks
 * the cursor and copies each column into a fresh ReachBase (or a String for findRiverNames), then
 * closes the cursor and returns the query to the pool. Every filter compares appId and orgId; the
 * reads also compare userId, while deleteRivers does not.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.entity.ReachBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns off unchecked and deprecation warnings for every member of the class; removing it changes
 * only what the compiler reports, not what the code does.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReachBaseDaoImpl implements RiverDao {
  // Owns the transactions, the compiled-statement caching and the query execution used by every
  // method below; final, so it cannot be swapped after construction.
  public final RoomDatabase database;

  // Reusable insert that writes a ReachBase's fields in column order; insertRivers hands it whole
  // lists at once.
  public final EntityInsertionAdapter<ReachBase> insertAdapter;

  // Single shared delete keyed by appId and orgId. Every use must pair acquire with release so the
  // next call can reuse the compiled statement instead of compiling a new one.
  public final SharedSQLiteStatement deleteAdapter;

  // Only stores the database and creates the two statement holders. No SQL runs here; Room
  // compiles a shared statement the first time it is acquired.
  public ReachBaseDaoImpl(RoomDatabase database) {
    this.database = database;
    // The anonymous subclass supplies the SQL text and the per-object binding, and
    // EntityInsertionAdapter handles acquiring, executing and releasing the statement.
    this.insertAdapter = new EntityInsertionAdapter<ReachBase>(database) {
      // The column list names 32 columns and VALUES has 32 placeholders, matched by position to
      // the indices used in bind: id is 1, appId 2, and so on up to projectType at 32. Adding or
      // moving a column means editing this list and bind in the same order.
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict, such as a repeated primary key, fail the
        // statement instead of replacing the existing row. nullif(?, 0) turns an id of 0 into
        // NULL, which for an integer primary key lets SQLite assign a new id. For example, id 0 is
        // stored under a fresh key, while id 7 is stored as 7.
        return "INSERT OR ABORT INTO `reachbase` (`id`,`appId`,`orgId`,`userId`,`code`,`name`,`endAddress`,`avgWidth`,`inMountainsOrislands`,`startAddress`,`shoreType`,`boundaryType`,`type`,`startPoint`,`riverCode`,`areaName`,`level`,`alias`,`chiefCode`,`isCrossBoundary`,`areaCode`,`length`,`docFiles`,`policyFiles`,`endPoint`,`unitName`,`riverName`,`direction`,`upCode`,`pattern`,`riverChiefName`,`projectType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Writes one ReachBase into the compiled insert. Each string field is bound as SQL NULL when
      // the Java field is null and as text otherwise, so null fields stay NULL in the table.
      @Override
      public void bind(SupportSQLiteStatement stmt, ReachBase value) {
        // id is bound as a long with no null branch; an id of 0 reaches SQLite as 0 and is then
        // turned into NULL by the nullif in the SQL.
        stmt.bindLong(1, value.id);
        // The same null-or-string choice repeats for positions 2 through 32. Each index must equal
        // the column's place in the createQuery list, or values land in the wrong column without
        // any error.
        if (value.appId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appId);
        }
        if (value.orgId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.orgId);
        }
        if (value.userId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userId);
        }
        if (value.code == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.code);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.endAddress == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.endAddress);
        }
        // avgWidth is bound with bindString like every column after id, so no numeric conversion
        // happens on the Java side.
        if (value.avgWidth == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.avgWidth);
        }
        if (value.inMountainsOrislands == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.inMountainsOrislands);
        }
        if (value.startAddress == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.startAddress);
        }
        if (value.shoreType == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.shoreType);
        }
        if (value.boundaryType == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.boundaryType);
        }
        if (value.type == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.type);
        }
        if (value.startPoint == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.startPoint);
        }
        if (value.riverCode == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.riverCode);
        }
        if (value.areaName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.areaName);
        }
        if (value.level == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.level);
        }
        if (value.alias == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.alias);
        }
        if (value.chiefCode == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.chiefCode);
        }
        if (value.isCrossBoundary == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.isCrossBoundary);
        }
        if (value.areaCode == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.areaCode);
        }
        // length is also held and bound as text; whatever string the object carries is what the
        // statement receives.
        if (value.length == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.length);
        }
        if (value.docFiles == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.docFiles);
        }
        if (value.policyFiles == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.policyFiles);
        }
        if (value.endPoint == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.endPoint);
        }
        if (value.unitName == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.unitName);
        }
        if (value.riverName == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.riverName);
        }
        if (value.direction == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.direction);
        }
        if (value.upCode == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.upCode);
        }
        if (value.pattern == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.pattern);
        }
        if (value.riverChiefName == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.riverChiefName);
        }
        // projectType fills position 32, the last placeholder. If the count here and in the SQL
        // diverged, a trailing placeholder would stay NULL or a bind would fail with an index out
        // of range.
        if (value.projectType == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.projectType);
        }
      }
    };
    // One fixed SQL text backs every deleteRivers call; only the two bound values change between
    // calls.
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // A row is removed only when both columns equal the bound values. userId is not compared,
        // so one call removes the rows of every user under that appId and orgId. A NULL argument
        // makes `=` evaluate to NULL rather than true, so passing null for either parameter
        // deletes nothing.
        final String _query = "delete from reachbase where appId = ? and orgId = ?";
        return _query;
      }
    };
  }

  // Inserts every element of the list as one unit. If any single insert throws, for example on a
  // conflict under OR ABORT, the transaction ends without being marked successful and none of the
  // rows remain. An empty list commits an empty transaction.
  @Override
  public void insertRivers(List<ReachBase> baseRiver) {
    // Room's check that throws if this blocking call runs inside one of its suspending
    // transactions; it comes first so nothing is opened before the check fails.
    database.assertNotSuspendingTransaction();
    // Opening the transaction before the adapter runs makes all rows commit together, rather than
    // each insert committing on its own.
    database.beginTransaction();
    try {
      // The adapter acquires its shared statement, binds and executes it once per element in list
      // order, then releases it.
      insertAdapter.insert(baseRiver);
      // Reached only after every element was inserted; an exception from insert skips it, which
      // leaves the transaction unmarked.
      database.setTransactionSuccessful();
    } finally {
      // Commits if marked successful and rolls back otherwise. It sits in finally so the
      // transaction is closed even when an exception propagates to the caller.
      database.endTransaction();
    }
  }

  // Removes, in one statement and its own transaction, every row carrying the given appId and
  // orgId.
  @Override
  public void deleteRivers(String appId, String orgId) {
    // Same suspending-transaction check as in insertRivers, done before the shared statement is
    // taken.
    database.assertNotSuspendingTransaction();
    // acquire hands back the cached compiled statement when no other call holds it, and a new one
    // otherwise. The values bound next belong to this call only until release.
    final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
    int _argIndex = 1;
    // Index 1 is appId and index 2 is orgId, in the order the two question marks appear in the
    // delete SQL.
    if (appId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, appId);
    }
    _argIndex = 2;
    if (orgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, orgId);
    }
    // Binding happens before the transaction begins; only the execution itself sits inside it.
    database.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed, but the count is not kept, so
      // callers cannot tell whether anything matched.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      // Commits on success and rolls back if the delete threw, before the statement is given back.
      database.endTransaction();
      // Releasing in finally returns the statement to the holder even after an exception. Without
      // it, each later call would compile a fresh statement instead of reusing the cached one.
      deleteAdapter.release(_stmt);
    }
  }

  // Returns the row with the lowest id whose appId, orgId, userId and code all equal the
  // arguments, or null when none does. For example, if rows 4 and 9 both match, row 4 is returned.
  @Override
  public ReachBase findRiver(String appId, String orgId, String userId, String code) {
    // `order by id asc` is what fixes which row `limit 1` keeps; without it SQLite may return any
    // matching row.
    final String _sql = "select * from reachbase where appId =? and orgId = ? and userId = ? and code = ? order by id asc limit 1";
    // Takes a query from Room's shared pool sized for four arguments. The count must match the
    // question marks in _sql, and the query must be released once reading is done so the pool can
    // reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Positions 1 to 4 follow appId, orgId, userId and code as they appear in the WHERE clause. A
    // null argument binds NULL, and `column = NULL` is never true, so any null argument makes this
    // method return null.
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 2;
    if (orgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orgId);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 4;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    // The check runs after binding but before the cursor opens, so it still throws before any SQL
    // executes.
    database.assertNotSuspendingTransaction();
    // The false argument asks Room not to copy the cursor, and null means no cancellation signal.
    // The code therefore reads a live cursor that must be closed.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indices are looked up by name once, before any row is read. Each lookup throws
      // IllegalArgumentException if the result lacks that column, so renaming a column means
      // changing its name string here and in the other read methods.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
      final int _cursorIndexOfAvgWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "avgWidth");
      final int _cursorIndexOfInMountainsOrislands = CursorUtil.getColumnIndexOrThrow(_cursor, "inMountainsOrislands");
      final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
      final int _cursorIndexOfShoreType = CursorUtil.getColumnIndexOrThrow(_cursor, "shoreType");
      final int _cursorIndexOfBoundaryType = CursorUtil.getColumnIndexOrThrow(_cursor, "boundaryType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStartPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "startPoint");
      final int _cursorIndexOfRiverCode = CursorUtil.getColumnIndexOrThrow(_cursor, "riverCode");
      final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfChiefCode = CursorUtil.getColumnIndexOrThrow(_cursor, "chiefCode");
      final int _cursorIndexOfIsCrossBoundary = CursorUtil.getColumnIndexOrThrow(_cursor, "isCrossBoundary");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfDocFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "docFiles");
      final int _cursorIndexOfPolicyFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "policyFiles");
      final int _cursorIndexOfEndPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "endPoint");
      final int _cursorIndexOfUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "unitName");
      final int _cursorIndexOfRiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "riverName");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfUpCode = CursorUtil.getColumnIndexOrThrow(_cursor, "upCode");
      final int _cursorIndexOfPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern");
      final int _cursorIndexOfRiverChiefName = CursorUtil.getColumnIndexOrThrow(_cursor, "riverChiefName");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final ReachBase _result;
      // moveToFirst is false on an empty cursor, which leads to the null result. Otherwise only
      // the first row is read, which under limit 1 is the only row.
      if(_cursor.moveToFirst()) {
        _result = new ReachBase();
        // id is read with getLong and no null test. Every other field goes through isNull so that
        // SQL NULL becomes Java null.
        _result.id = _cursor.getLong(_cursorIndexOfId);
        // Testing isNull before getString makes a NULL column produce a null field explicitly. The
        // thirty-one string columns repeat this pattern in the same order as the index lookups
        // above.
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _result.appId = null;
        } else {
          _result.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfOrgId)) {
          _result.orgId = null;
        } else {
          _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _result.code = null;
        } else {
          _result.code = _cursor.getString(_cursorIndexOfCode);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfEndAddress)) {
          _result.endAddress = null;
        } else {
          _result.endAddress = _cursor.getString(_cursorIndexOfEndAddress);
        }
        if (_cursor.isNull(_cursorIndexOfAvgWidth)) {
          _result.avgWidth = null;
        } else {
          _result.avgWidth = _cursor.getString(_cursorIndexOfAvgWidth);
        }
        if (_cursor.isNull(_cursorIndexOfInMountainsOrislands)) {
          _result.inMountainsOrislands = null;
        } else {
          _result.inMountainsOrislands = _cursor.getString(_cursorIndexOfInMountainsOrislands);
        }
        if (_cursor.isNull(_cursorIndexOfStartAddress)) {
          _result.startAddress = null;
        } else {
          _result.startAddress = _cursor.getString(_cursorIndexOfStartAddress);
        }
        if (_cursor.isNull(_cursorIndexOfShoreType)) {
          _result.shoreType = null;
        } else {
          _result.shoreType = _cursor.getString(_cursorIndexOfShoreType);
        }
        if (_cursor.isNull(_cursorIndexOfBoundaryType)) {
          _result.boundaryType = null;
        } else {
          _result.boundaryType = _cursor.getString(_cursorIndexOfBoundaryType);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfStartPoint)) {
          _result.startPoint = null;
        } else {
          _result.startPoint = _cursor.getString(_cursorIndexOfStartPoint);
        }
        if (_cursor.isNull(_cursorIndexOfRiverCode)) {
          _result.riverCode = null;
        } else {
          _result.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
        }
        if (_cursor.isNull(_cursorIndexOfAreaName)) {
          _result.areaName = null;
        } else {
          _result.areaName = _cursor.getString(_cursorIndexOfAreaName);
        }
        if (_cursor.isNull(_cursorIndexOfLevel)) {
          _result.level = null;
        } else {
          _result.level = _cursor.getString(_cursorIndexOfLevel);
        }
        if (_cursor.isNull(_cursorIndexOfAlias)) {
          _result.alias = null;
        } else {
          _result.alias = _cursor.getString(_cursorIndexOfAlias);
        }
        if (_cursor.isNull(_cursorIndexOfChiefCode)) {
          _result.chiefCode = null;
        } else {
          _result.chiefCode = _cursor.getString(_cursorIndexOfChiefCode);
        }
        if (_cursor.isNull(_cursorIndexOfIsCrossBoundary)) {
          _result.isCrossBoundary = null;
        } else {
          _result.isCrossBoundary = _cursor.getString(_cursorIndexOfIsCrossBoundary);
        }
        if (_cursor.isNull(_cursorIndexOfAreaCode)) {
          _result.areaCode = null;
        } else {
          _result.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        }
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _result.length = null;
        } else {
          _result.length = _cursor.getString(_cursorIndexOfLength);
        }
        if (_cursor.isNull(_cursorIndexOfDocFiles)) {
          _result.docFiles = null;
        } else {
          _result.docFiles = _cursor.getString(_cursorIndexOfDocFiles);
        }
        if (_cursor.isNull(_cursorIndexOfPolicyFiles)) {
          _result.policyFiles = null;
        } else {
          _result.policyFiles = _cursor.getString(_cursorIndexOfPolicyFiles);
        }
        if (_cursor.isNull(_cursorIndexOfEndPoint)) {
          _result.endPoint = null;
        } else {
          _result.endPoint = _cursor.getString(_cursorIndexOfEndPoint);
        }
        if (_cursor.isNull(_cursorIndexOfUnitName)) {
          _result.unitName = null;
        } else {
          _result.unitName = _cursor.getString(_cursorIndexOfUnitName);
        }
        if (_cursor.isNull(_cursorIndexOfRiverName)) {
          _result.riverName = null;
        } else {
          _result.riverName = _cursor.getString(_cursorIndexOfRiverName);
        }
        if (_cursor.isNull(_cursorIndexOfDirection)) {
          _result.direction = null;
        } else {
          _result.direction = _cursor.getString(_cursorIndexOfDirection);
        }
        if (_cursor.isNull(_cursorIndexOfUpCode)) {
          _result.upCode = null;
        } else {
          _result.upCode = _cursor.getString(_cursorIndexOfUpCode);
        }
        if (_cursor.isNull(_cursorIndexOfPattern)) {
          _result.pattern = null;
        } else {
          _result.pattern = _cursor.getString(_cursorIndexOfPattern);
        }
        if (_cursor.isNull(_cursorIndexOfRiverChiefName)) {
          _result.riverChiefName = null;
        } else {
          _result.riverChiefName = _cursor.getString(_cursorIndexOfRiverChiefName);
        }
        if (_cursor.isNull(_cursorIndexOfProjectType)) {
          _result.projectType = null;
        } else {
          _result.projectType = _cursor.getString(_cursorIndexOfProjectType);
        }
      }
      else
        _result = null;
        // Reached in both the found and the not-found case; the finally block still runs after the
        // return value is chosen.
        return _result;
    } finally {
      // The cursor is closed before the query is released. Both steps run even if a column lookup
      // threw.
      _cursor.close();
      // Returns the query to Room's pool; _statement must not be used after this, which is why it
      // comes last.
      _statement.release();
    }
  }

  // Lists every row whose appId, orgId, userId and type equal the arguments. The result is an
  // empty list, not null, when nothing matches or any argument is null.
  @Override
  public List<ReachBase> findRivers(String appId, String orgId, String userId, String type) {
    // There is no ORDER BY, so the list follows whatever order SQLite yields; type is compared by
    // equality, unlike the LIKE tests in searchRivers.
    final String _sql = "select * from reachbase where appId =? and orgId = ? and userId = ? and type =?";
    // Four arguments, bound below in the same order as the four question marks.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 2;
    if (orgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orgId);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 4;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
      final int _cursorIndexOfAvgWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "avgWidth");
      final int _cursorIndexOfInMountainsOrislands = CursorUtil.getColumnIndexOrThrow(_cursor, "inMountainsOrislands");
      final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
      final int _cursorIndexOfShoreType = CursorUtil.getColumnIndexOrThrow(_cursor, "shoreType");
      final int _cursorIndexOfBoundaryType = CursorUtil.getColumnIndexOrThrow(_cursor, "boundaryType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStartPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "startPoint");
      final int _cursorIndexOfRiverCode = CursorUtil.getColumnIndexOrThrow(_cursor, "riverCode");
      final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfChiefCode = CursorUtil.getColumnIndexOrThrow(_cursor, "chiefCode");
      final int _cursorIndexOfIsCrossBoundary = CursorUtil.getColumnIndexOrThrow(_cursor, "isCrossBoundary");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfDocFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "docFiles");
      final int _cursorIndexOfPolicyFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "policyFiles");
      final int _cursorIndexOfEndPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "endPoint");
      final int _cursorIndexOfUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "unitName");
      final int _cursorIndexOfRiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "riverName");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfUpCode = CursorUtil.getColumnIndexOrThrow(_cursor, "upCode");
      final int _cursorIndexOfPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern");
      final int _cursorIndexOfRiverChiefName = CursorUtil.getColumnIndexOrThrow(_cursor, "riverChiefName");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      // The list is sized from the cursor's row count, which is 0 for an empty result.
      final List<ReachBase> _result = new ArrayList<ReachBase>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row exactly once and stops
      // after the last. A fresh ReachBase per row keeps list elements from sharing one object.
      while(_cursor.moveToNext()) {
        final ReachBase _item;
        _item = new ReachBase();
        // Same mapping as findRiver: id by getLong, then each string column null-checked in lookup
        // order.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _item.appId = null;
        } else {
          _item.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfOrgId)) {
          _item.orgId = null;
        } else {
          _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _item.code = null;
        } else {
          _item.code = _cursor.getString(_cursorIndexOfCode);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfEndAddress)) {
          _item.endAddress = null;
        } else {
          _item.endAddress = _cursor.getString(_cursorIndexOfEndAddress);
        }
        if (_cursor.isNull(_cursorIndexOfAvgWidth)) {
          _item.avgWidth = null;
        } else {
          _item.avgWidth = _cursor.getString(_cursorIndexOfAvgWidth);
        }
        if (_cursor.isNull(_cursorIndexOfInMountainsOrislands)) {
          _item.inMountainsOrislands = null;
        } else {
          _item.inMountainsOrislands = _cursor.getString(_cursorIndexOfInMountainsOrislands);
        }
        if (_cursor.isNull(_cursorIndexOfStartAddress)) {
          _item.startAddress = null;
        } else {
          _item.startAddress = _cursor.getString(_cursorIndexOfStartAddress);
        }
        if (_cursor.isNull(_cursorIndexOfShoreType)) {
          _item.shoreType = null;
        } else {
          _item.shoreType = _cursor.getString(_cursorIndexOfShoreType);
        }
        if (_cursor.isNull(_cursorIndexOfBoundaryType)) {
          _item.boundaryType = null;
        } else {
          _item.boundaryType = _cursor.getString(_cursorIndexOfBoundaryType);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfStartPoint)) {
          _item.startPoint = null;
        } else {
          _item.startPoint = _cursor.getString(_cursorIndexOfStartPoint);
        }
        if (_cursor.isNull(_cursorIndexOfRiverCode)) {
          _item.riverCode = null;
        } else {
          _item.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
        }
        if (_cursor.isNull(_cursorIndexOfAreaName)) {
          _item.areaName = null;
        } else {
          _item.areaName = _cursor.getString(_cursorIndexOfAreaName);
        }
        if (_cursor.isNull(_cursorIndexOfLevel)) {
          _item.level = null;
        } else {
          _item.level = _cursor.getString(_cursorIndexOfLevel);
        }
        if (_cursor.isNull(_cursorIndexOfAlias)) {
          _item.alias = null;
        } else {
          _item.alias = _cursor.getString(_cursorIndexOfAlias);
        }
        if (_cursor.isNull(_cursorIndexOfChiefCode)) {
          _item.chiefCode = null;
        } else {
          _item.chiefCode = _cursor.getString(_cursorIndexOfChiefCode);
        }
        if (_cursor.isNull(_cursorIndexOfIsCrossBoundary)) {
          _item.isCrossBoundary = null;
        } else {
          _item.isCrossBoundary = _cursor.getString(_cursorIndexOfIsCrossBoundary);
        }
        if (_cursor.isNull(_cursorIndexOfAreaCode)) {
          _item.areaCode = null;
        } else {
          _item.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        }
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _item.length = null;
        } else {
          _item.length = _cursor.getString(_cursorIndexOfLength);
        }
        if (_cursor.isNull(_cursorIndexOfDocFiles)) {
          _item.docFiles = null;
        } else {
          _item.docFiles = _cursor.getString(_cursorIndexOfDocFiles);
        }
        if (_cursor.isNull(_cursorIndexOfPolicyFiles)) {
          _item.policyFiles = null;
        } else {
          _item.policyFiles = _cursor.getString(_cursorIndexOfPolicyFiles);
        }
        if (_cursor.isNull(_cursorIndexOfEndPoint)) {
          _item.endPoint = null;
        } else {
          _item.endPoint = _cursor.getString(_cursorIndexOfEndPoint);
        }
        if (_cursor.isNull(_cursorIndexOfUnitName)) {
          _item.unitName = null;
        } else {
          _item.unitName = _cursor.getString(_cursorIndexOfUnitName);
        }
        if (_cursor.isNull(_cursorIndexOfRiverName)) {
          _item.riverName = null;
        } else {
          _item.riverName = _cursor.getString(_cursorIndexOfRiverName);
        }
        if (_cursor.isNull(_cursorIndexOfDirection)) {
          _item.direction = null;
        } else {
          _item.direction = _cursor.getString(_cursorIndexOfDirection);
        }
        if (_cursor.isNull(_cursorIndexOfUpCode)) {
          _item.upCode = null;
        } else {
          _item.upCode = _cursor.getString(_cursorIndexOfUpCode);
        }
        if (_cursor.isNull(_cursorIndexOfPattern)) {
          _item.pattern = null;
        } else {
          _item.pattern = _cursor.getString(_cursorIndexOfPattern);
        }
        if (_cursor.isNull(_cursorIndexOfRiverChiefName)) {
          _item.riverChiefName = null;
        } else {
          _item.riverChiefName = _cursor.getString(_cursorIndexOfRiverChiefName);
        }
        if (_cursor.isNull(_cursorIndexOfProjectType)) {
          _item.projectType = null;
        } else {
          _item.projectType = _cursor.getString(_cursorIndexOfProjectType);
        }
        // Each item is added only after all 32 columns are copied into it.
        _result.add(_item);
      }
      // Returned from inside try; the finally block still closes the cursor and releases the query
      // before the caller receives the list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows for appId, orgId and userId whose name or riverChiefName matches query under
  // SQL LIKE. The pattern is used as given, so the caller must supply % or _ wildcards. For
  // example, "lake%" matches a name "Lakeside", since SQLite's LIKE ignores ASCII case by default,
  // while "lake" matches only a name equal to it ignoring case.
  @Override
  public List<ReachBase> searchRivers(String appId, String orgId, String userId, String query) {
    // The parentheses keep the OR inside the filter. Without them, AND binding tighter than OR
    // would also return rows of any appId, orgId or userId whose riverChiefName matched.
    final String _sql = "select * from reachbase where appId = ? and orgId = ? and userId = ? and  (name like ? or riverChiefName like ?)  ";
    // Five arguments because the single query string fills two placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 2;
    if (orgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orgId);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // query is bound at position 4 for the name test and again at 5 for riverChiefName. A null
    // query makes both LIKE tests NULL, so the result is empty.
    _argIndex = 4;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 5;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Checked after binding and before the cursor is opened, as in the other reads.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Same name-based index lookups as findRivers, since select * returns the full row here too.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
      final int _cursorIndexOfAvgWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "avgWidth");
      final int _cursorIndexOfInMountainsOrislands = CursorUtil.getColumnIndexOrThrow(_cursor, "inMountainsOrislands");
      final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
      final int _cursorIndexOfShoreType = CursorUtil.getColumnIndexOrThrow(_cursor, "shoreType");
      final int _cursorIndexOfBoundaryType = CursorUtil.getColumnIndexOrThrow(_cursor, "boundaryType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStartPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "startPoint");
      final int _cursorIndexOfRiverCode = CursorUtil.getColumnIndexOrThrow(_cursor, "riverCode");
      final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfChiefCode = CursorUtil.getColumnIndexOrThrow(_cursor, "chiefCode");
      final int _cursorIndexOfIsCrossBoundary = CursorUtil.getColumnIndexOrThrow(_cursor, "isCrossBoundary");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfDocFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "docFiles");
      final int _cursorIndexOfPolicyFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "policyFiles");
      final int _cursorIndexOfEndPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "endPoint");
      final int _cursorIndexOfUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "unitName");
      final int _cursorIndexOfRiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "riverName");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfUpCode = CursorUtil.getColumnIndexOrThrow(_cursor, "upCode");
      final int _cursorIndexOfPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern");
      final int _cursorIndexOfRiverChiefName = CursorUtil.getColumnIndexOrThrow(_cursor, "riverChiefName");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      // Sized from the cursor's count; stays empty when nothing matches.
      final List<ReachBase> _result = new ArrayList<ReachBase>(_cursor.getCount());
      // One new ReachBase per matching row, filled column by column exactly as in findRivers.
      while(_cursor.moveToNext()) {
        final ReachBase _item;
        _item = new ReachBase();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _item.appId = null;
        } else {
          _item.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfOrgId)) {
          _item.orgId = null;
        } else {
          _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _item.code = null;
        } else {
          _item.code = _cursor.getString(_cursorIndexOfCode);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfEndAddress)) {
          _item.endAddress = null;
        } else {
          _item.endAddress = _cursor.getString(_cursorIndexOfEndAddress);
        }
        if (_cursor.isNull(_cursorIndexOfAvgWidth)) {
          _item.avgWidth = null;
        } else {
          _item.avgWidth = _cursor.getString(_cursorIndexOfAvgWidth);
        }
        if (_cursor.isNull(_cursorIndexOfInMountainsOrislands)) {
          _item.inMountainsOrislands = null;
        } else {
          _item.inMountainsOrislands = _cursor.getString(_cursorIndexOfInMountainsOrislands);
        }
        if (_cursor.isNull(_cursorIndexOfStartAddress)) {
          _item.startAddress = null;
        } else {
          _item.startAddress = _cursor.getString(_cursorIndexOfStartAddress);
        }
        if (_cursor.isNull(_cursorIndexOfShoreType)) {
          _item.shoreType = null;
        } else {
          _item.shoreType = _cursor.getString(_cursorIndexOfShoreType);
        }
        if (_cursor.isNull(_cursorIndexOfBoundaryType)) {
          _item.boundaryType = null;
        } else {
          _item.boundaryType = _cursor.getString(_cursorIndexOfBoundaryType);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfStartPoint)) {
          _item.startPoint = null;
        } else {
          _item.startPoint = _cursor.getString(_cursorIndexOfStartPoint);
        }
        if (_cursor.isNull(_cursorIndexOfRiverCode)) {
          _item.riverCode = null;
        } else {
          _item.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
        }
        if (_cursor.isNull(_cursorIndexOfAreaName)) {
          _item.areaName = null;
        } else {
          _item.areaName = _cursor.getString(_cursorIndexOfAreaName);
        }
        if (_cursor.isNull(_cursorIndexOfLevel)) {
          _item.level = null;
        } else {
          _item.level = _cursor.getString(_cursorIndexOfLevel);
        }
        if (_cursor.isNull(_cursorIndexOfAlias)) {
          _item.alias = null;
        } else {
          _item.alias = _cursor.getString(_cursorIndexOfAlias);
        }
        if (_cursor.isNull(_cursorIndexOfChiefCode)) {
          _item.chiefCode = null;
        } else {
          _item.chiefCode = _cursor.getString(_cursorIndexOfChiefCode);
        }
        if (_cursor.isNull(_cursorIndexOfIsCrossBoundary)) {
          _item.isCrossBoundary = null;
        } else {
          _item.isCrossBoundary = _cursor.getString(_cursorIndexOfIsCrossBoundary);
        }
        if (_cursor.isNull(_cursorIndexOfAreaCode)) {
          _item.areaCode = null;
        } else {
          _item.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        }
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _item.length = null;
        } else {
          _item.length = _cursor.getString(_cursorIndexOfLength);
        }
        if (_cursor.isNull(_cursorIndexOfDocFiles)) {
          _item.docFiles = null;
        } else {
          _item.docFiles = _cursor.getString(_cursorIndexOfDocFiles);
        }
        if (_cursor.isNull(_cursorIndexOfPolicyFiles)) {
          _item.policyFiles = null;
        } else {
          _item.policyFiles = _cursor.getString(_cursorIndexOfPolicyFiles);
        }
        if (_cursor.isNull(_cursorIndexOfEndPoint)) {
          _item.endPoint = null;
        } else {
          _item.endPoint = _cursor.getString(_cursorIndexOfEndPoint);
        }
        if (_cursor.isNull(_cursorIndexOfUnitName)) {
          _item.unitName = null;
        } else {
          _item.unitName = _cursor.getString(_cursorIndexOfUnitName);
        }
        if (_cursor.isNull(_cursorIndexOfRiverName)) {
          _item.riverName = null;
        } else {
          _item.riverName = _cursor.getString(_cursorIndexOfRiverName);
        }
        if (_cursor.isNull(_cursorIndexOfDirection)) {
          _item.direction = null;
        } else {
          _item.direction = _cursor.getString(_cursorIndexOfDirection);
        }
        if (_cursor.isNull(_cursorIndexOfUpCode)) {
          _item.upCode = null;
        } else {
          _item.upCode = _cursor.getString(_cursorIndexOfUpCode);
        }
        if (_cursor.isNull(_cursorIndexOfPattern)) {
          _item.pattern = null;
        } else {
          _item.pattern = _cursor.getString(_cursorIndexOfPattern);
        }
        if (_cursor.isNull(_cursorIndexOfRiverChiefName)) {
          _item.riverChiefName = null;
        } else {
          _item.riverChiefName = _cursor.getString(_cursorIndexOfRiverChiefName);
        }
        if (_cursor.isNull(_cursorIndexOfProjectType)) {
          _item.projectType = null;
        } else {
          _item.projectType = _cursor.getString(_cursorIndexOfProjectType);
        }
        _result.add(_item);
      }
      // The finally block below still closes the cursor and releases the pooled query after this
      // return.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one entry per distinct value of the type column among the rows for appId, orgId and
  // userId. Rows whose type is NULL collapse into a single null entry.
  @Override
  public List<String> findRiverNames(String appId, String orgId, String userId) {
    // GROUP BY type yields one result row per type. ORDER BY id refers to a column that is neither
    // grouped nor aggregated, for which SQLite takes id from one row of each group without saying
    // which. The order therefore follows some id per type, not necessarily the smallest.
    final String _sql = "select type from reachbase where appId =? and orgId = ? and userId = ? group by type order by id asc";
    // Three arguments, for appId, orgId and userId in WHERE-clause order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 2;
    if (orgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orgId);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Only the type column is selected, so each value is read by position 0 instead of by a name
      // lookup.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // The NULL-type group becomes a null element of the list, which callers must be ready to
        // handle.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      // Empty when no row matches or when any argument is null, since `= NULL` never holds.
      return _result;
    } finally {
      // Closed and released in the same order as the other reads, so the pooled query is reusable
      // once this method returns.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column is read and written as a long or a String, so
  // mapping ReachBase needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
