/*
 * Saves offline quick visits into the offline_quick_visit table of a Room database, deletes them
 * by QuickVisitSID and lists those with one creation date. The constructor prepares an insert
 * adapter and a shared delete statement against one database. insert and deleteBySid each run
 * their write in a transaction that commits only when the write returns normally. getByCreateDate
 * maps every matching row into an OfflineQuickVisit, then closes its cursor and releases its query
 * in a finally block.
 */
package app.data.dao;

import android.database.Cursor;

import com.galrimex.salesforceapp.data.Model.OfflineQuickVisit;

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
public final class OfflineQuickVisitDaoImpl implements OfflineQuickVisitDao {
  private final RoomDatabase __db;

  // Insert statement builder for one OfflineQuickVisit, used by insert within its transaction.
  private final EntityInsertionAdapter<OfflineQuickVisit> __insertAdapterOfOfflineQuickVisit;

  // Compiled DELETE by QuickVisitSID, reused through acquire and release instead of being compiled
  // per call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySid;

  public OfflineQuickVisitDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfOfflineQuickVisit = new EntityInsertionAdapter<OfflineQuickVisit>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) sends NULL for a QuickVisitSID of 0 and sends the value itself otherwise,
        // so 0 becomes NULL and 5 stays 5; OR ABORT throws on a constraint conflict instead of
        // replacing a row.
        return "INSERT OR ABORT INTO `offline_quick_visit` (`QuickVisitSID`,`ClientType`,`ClientName`,`Latitude`,`Longitude`,`CreateBy`,`CreateDate`,`CreateTime`,`Remarks`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt,
          final OfflineQuickVisit value) {
        // The nine values bind in the column order of the INSERT; every field after QuickVisitSID
        // is nullable and binds SQL NULL when its getter returns null.
        stmt.bindLong(1, value.getQuickVisitSID());
        if (value.getClientType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClientType());
        }
        if (value.getClientName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClientName());
        }
        // Coordinates bind as doubles; the null check avoids unboxing a missing coordinate.
        if (value.getLatitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getLongitude());
        }
        if (value.getCreateBy() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreateBy());
        }
        if (value.getCreateDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreateDate());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreateTime());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRemarks());
        }
      }
    };
    this.__preparedStmtOfDeleteBySid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_quick_visit WHERE  QuickVisitSID=?";
        return _query;
      }
    };
  }

  @Override
  public void deleteBySid(final int sid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySid.acquire();
    int _argIndex = 1;
    // Binds the SID to the one placeholder; a SID that matches no row deletes nothing and raises
    // no error.
    _stmt.bindLong(_argIndex, sid);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // Commits only after the delete returns; a throw skips this and endTransaction rolls back.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The outer finally passes the statement to release on every path, also when executeUpdateDelete or the inner steps
      // throw.
      __preparedStmtOfDeleteBySid.release(_stmt);
    }
  }

  @Override
  public void insert(final OfflineQuickVisit quickVisit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfOfflineQuickVisit.insert(quickVisit);
      // Reached only if the insert returned normally, so a conflict leaves the table unchanged
      // once endTransaction runs.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<OfflineQuickVisit> getByCreateDate(final String createDate) {
    // No ORDER BY, so matching visits come back in an order SQLite does not guarantee.
    final String _sql = "Select * from offline_quick_visit WHERE CreateDate =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null date binds NULL; CreateDate = NULL is never true in SQL, so the result is then an
    // empty list.
    if (createDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, createDate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All nine column positions are resolved by name once before the loop; a missing column
      // throws IllegalArgumentException.
      final int _cursorIndexOfQuickVisitSID = CursorUtil.getColumnIndexOrThrow(_cursor, "QuickVisitSID");
      final int _cursorIndexOfClientType = CursorUtil.getColumnIndexOrThrow(_cursor, "ClientType");
      final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "ClientName");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
      final int _cursorIndexOfCreateBy = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateBy");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateDate");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateTime");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "Remarks");
      // Presized to the cursor's row count; no matches give an empty list rather than null.
      final List<OfflineQuickVisit> _result = new ArrayList<OfflineQuickVisit>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OfflineQuickVisit _item;
        final int _tmpQuickVisitSID;
        _tmpQuickVisitSID = _cursor.getInt(_cursorIndexOfQuickVisitSID);
        final String _tmpClientType;
        // Each nullable column is checked with isNull first, so a stored NULL stays null, and for
        // the coordinates does not become 0.0.
        if (_cursor.isNull(_cursorIndexOfClientType)) {
          _tmpClientType = null;
        } else {
          _tmpClientType = _cursor.getString(_cursorIndexOfClientType);
        }
        final String _tmpClientName;
        if (_cursor.isNull(_cursorIndexOfClientName)) {
          _tmpClientName = null;
        } else {
          _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
        }
        final Double _tmpLatitude;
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
        final String _tmpCreateDate;
        if (_cursor.isNull(_cursorIndexOfCreateDate)) {
          _tmpCreateDate = null;
        } else {
          _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        }
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpRemarks;
        if (_cursor.isNull(_cursorIndexOfRemarks)) {
          _tmpRemarks = null;
        } else {
          _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        }
        // Arguments are passed in the same order as the columns of the INSERT statement.
        _item = new OfflineQuickVisit(_tmpQuickVisitSID,_tmpClientType,_tmpClientName,_tmpLatitude,_tmpLongitude,_tmpCreateBy,_tmpCreateDate,_tmpCreateTime,_tmpRemarks);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed whether the mapping completes or throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty: no column here needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
