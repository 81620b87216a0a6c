/*
 * Saves attendance records in the offline_attendance table of a Room database and reads them back
 * by creation date or all at once. The constructor prepares an insert adapter and a shared
 * delete-by-date statement. insert and deleteByCreateDate run their write in a transaction that
 * commits only if the write returns normally. getByCreateDate maps at most one row into an
 * OfflineAttendance and getAll maps every row; both close their cursor and release their query in
 * finally blocks. UploadStatus is kept as an integer in the table and as a boolean in the objects.
 */
package app.data.dao;

import android.database.Cursor;

import com.galrimex.salesforceapp.data.Model.OfflineAttendance;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineAttendanceDaoImpl implements OfflineAttendanceDao {
  private final RoomDatabase __db;

  // Insert statement builder for one OfflineAttendance, used by insert inside its transaction.
  private final EntityInsertionAdapter<OfflineAttendance> __insertAdapterOfOfflineAttendance;

  // Compiled DELETE by CreateDate, reused across calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCreateDate;

  public OfflineAttendanceDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfOfflineAttendance = new EntityInsertionAdapter<OfflineAttendance>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an AttSID of 0 into NULL and leaves any other value unchanged, so 0
        // becomes NULL while 12 stays 12; OR ABORT makes a constraint conflict throw.
        return "INSERT OR ABORT INTO `offline_attendance` (`AttSID`,`Latitude`,`Longitude`,`CreateBy`,`AttTime`,`AttImagePath`,`CreateDate`,`UploadStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt,
          final OfflineAttendance value) {
        // AttSID is a primitive, so it is bound without a null check; the nullable fields below
        // bind SQL NULL when their getter returns null.
        stmt.bindLong(1, value.getAttSID());
        if (value.getLatitude() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLongitude());
        }
        if (value.getCreateBy() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreateBy());
        }
        if (value.getAttTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAttTime());
        }
        if (value.getAttImagePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAttImagePath());
        }
        if (value.getCreateDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreateDate());
        }
        // The boolean is stored as an integer: true binds 1 and false binds 0.
        final int _tmp = value.getUploadStatus() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__preparedStmtOfDeleteByCreateDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  from offline_attendance WHERE CreateDate =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final OfflineAttendance attendance) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfOfflineAttendance.insert(attendance);
      // Reached only if the insert returned; a thrown conflict skips it and endTransaction then
      // rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByCreateDate(final String createDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCreateDate.acquire();
    int _argIndex = 1;
    // A null date binds NULL, and because CreateDate = NULL is never true in SQL, the delete then
    // removes no rows.
    if (createDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, createDate);
    }
    try {
      __db.beginTransaction();
      try {
        // Removes every row with that date, not just one: two rows stamped with the same date are
        // both deleted.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The outer finally passes the statement to release even when the delete throws.
      __preparedStmtOfDeleteByCreateDate.release(_stmt);
    }
  }

  @Override
  public OfflineAttendance getByCreateDate(final String createDate) {
    final String _sql = "Select * from offline_attendance WHERE CreateDate =?";
    // The 1 is the argument count, matching the single placeholder bound just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the delete, a null date binds NULL, matches no row, and the method returns null.
    if (createDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, createDate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once; a column absent from the result throws
      // IllegalArgumentException.
      final int _cursorIndexOfAttSID = CursorUtil.getColumnIndexOrThrow(_cursor, "AttSID");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
      final int _cursorIndexOfCreateBy = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateBy");
      final int _cursorIndexOfAttTime = CursorUtil.getColumnIndexOrThrow(_cursor, "AttTime");
      final int _cursorIndexOfAttImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "AttImagePath");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateDate");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "UploadStatus");
      final OfflineAttendance _result;
      // Only the first row is read. When several rows share the date, the query has no ORDER BY,
      // so which one is returned is not fixed. When no row matches, the result is null.
      if (_cursor.moveToFirst()) {
        final int _tmpAttSID;
        _tmpAttSID = _cursor.getInt(_cursorIndexOfAttSID);
        final Double _tmpLatitude;
        // The isNull check keeps a NULL latitude as null, since getDouble alone would return 0.0.
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final String _tmpCreateBy;
        if (_cursor.isNull(_cursorIndexOfCreateBy)) {
          _tmpCreateBy = null;
        } else {
          _tmpCreateBy = _cursor.getString(_cursorIndexOfCreateBy);
        }
        final String _tmpAttTime;
        if (_cursor.isNull(_cursorIndexOfAttTime)) {
          _tmpAttTime = null;
        } else {
          _tmpAttTime = _cursor.getString(_cursorIndexOfAttTime);
        }
        final String _tmpAttImagePath;
        if (_cursor.isNull(_cursorIndexOfAttImagePath)) {
          _tmpAttImagePath = null;
        } else {
          _tmpAttImagePath = _cursor.getString(_cursorIndexOfAttImagePath);
        }
        final String _tmpCreateDate;
        if (_cursor.isNull(_cursorIndexOfCreateDate)) {
          _tmpCreateDate = null;
        } else {
          _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        }
        final boolean _tmpUploadStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadStatus);
        // Any nonzero stored value reads as true, so 1 or 2 give true and only 0 gives false.
        _tmpUploadStatus = _tmp != 0;
        _result = new OfflineAttendance(_tmpAttSID,_tmpLatitude,_tmpLongitude,_tmpCreateBy,_tmpAttTime,_tmpAttImagePath,_tmpCreateDate,_tmpUploadStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and pooled query are released on every path, including when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OfflineAttendance> getAll() {
    // No ORDER BY, so rows come back in an order SQLite does not guarantee; an empty table gives
    // an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from offline_attendance", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAttSID = CursorUtil.getColumnIndexOrThrow(_cursor, "AttSID");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
      final int _cursorIndexOfCreateBy = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateBy");
      final int _cursorIndexOfAttTime = CursorUtil.getColumnIndexOrThrow(_cursor, "AttTime");
      final int _cursorIndexOfAttImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "AttImagePath");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateDate");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "UploadStatus");
      final List<OfflineAttendance> _result = new ArrayList<OfflineAttendance>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Coordinates keep the isNull check so that a NULL does not become 0.0. The string columns
        // rely on an Android SQLite cursor's getString returning null for a NULL value.
        // UploadStatus is true for any nonzero value, as in getByCreateDate.
        _result.add(new OfflineAttendance(_cursor.getInt(_cursorIndexOfAttSID),
            _cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getDouble(_cursorIndexOfLatitude),
            _cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getDouble(_cursorIndexOfLongitude),
            _cursor.getString(_cursorIndexOfCreateBy), _cursor.getString(_cursorIndexOfAttTime),
            _cursor.getString(_cursorIndexOfAttImagePath), _cursor.getString(_cursorIndexOfCreateDate),
            _cursor.getInt(_cursorIndexOfUploadStatus) != 0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty: no column here needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
