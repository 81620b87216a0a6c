/*
 * Stores, lists and deletes rows of the location_tracking table through a Room database. The
 * constructor prepares an insert adapter and shared delete statements bound to that database.
 * insert and deleteBySid each wrap their write in a transaction that commits only if the write
 * returns normally. getAll turns every cursor row into a LocationTracking and releases its cursor
 * and query in a finally block.
 */
package app.data.dao;

import android.database.Cursor;

import com.galrimex.salesforceapp.data.Model.LocationTracking;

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
public final class LocationTrackingDaoImpl implements LocationTrackingDao {
  private final RoomDatabase __db;

  // Builds and binds the insert statement for one LocationTracking per call to insert.
  private final EntityInsertionAdapter<LocationTracking> __insertAdapterOfLocationTracking;

  // One compiled DELETE by SID, shared across calls through acquire and release rather than
  // compiled again each time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByCreateBy;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LocationTrackingDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLocationTracking = new EntityInsertionAdapter<LocationTracking>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) sends NULL for the SID when the object carries 0 and sends the value itself
        // otherwise, so SID 0 becomes NULL and SID 7 stays 7; OR ABORT makes a constraint conflict
        // throw instead of replacing the row.
        return "INSERT OR ABORT INTO `location_tracking` (`SID`,`Latitude`,`Longitude`,`CreateBy`,`CreateDate`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final LocationTracking value) {
        stmt.bindLong(1, value.getSID());
        // Latitude and the columns after it are nullable, so a null getter result is bound as SQL
        // NULL instead of being unboxed, which would throw NullPointerException.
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
        if (value.getCreateDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreateDate());
        }
      }
    };
    this.__preparedStmtOfDeleteBySid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM location_tracking WHERE  SID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCreateBy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM location_tracking WHERE CreateBy=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM location_tracking";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LocationTracking locationTracking) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfLocationTracking.insert(locationTracking);
      // Marks the transaction for commit; if insert throws, for example on an OR ABORT conflict,
      // this line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LocationTracking> getAll() {
    // Descending SID puts the highest SID first, so stored SIDs 1, 3, 2 come back as 3, 2, 1.
    final String _sql = "Select * FROM  location_tracking ORDER BY SID DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfSID = CursorUtil.getColumnIndexOrThrow(_cursor, "SID");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
      final int _cursorIndexOfCreateBy = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateBy");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateDate");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<LocationTracking> _result = new ArrayList<LocationTracking>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LocationTracking _item;
        final int _tmpSID;
        _tmpSID = _cursor.getInt(_cursorIndexOfSID);
        final Double _tmpLatitude;
        // getDouble would turn a NULL into 0.0, so the isNull check keeps a missing latitude as
        // null instead of a false coordinate of 0.0.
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
        _item = new LocationTracking(_tmpSID,_tmpLatitude,_tmpLongitude,_tmpCreateBy,_tmpCreateDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteBySid(final int sid) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, which must go back through release below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySid.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sid);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The outer finally passes the statement to release even when executeUpdateDelete or the inner steps throw.
      __preparedStmtOfDeleteBySid.release(_stmt);
    }
  }

  // Empty list: none of the columns here needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
