package app.data.dao;

import android.database.Cursor;

import com.galrimex.salesforceapp.data.Model.OfflineAttendance;

import d0.h_2;
import d0.p_2;
import d0.s_2;
import d0.v_2;

import e0.a_2;
import e0.b_2;

import g0.k_2;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineAttendanceDaoImpl implements OfflineAttendanceDao {
  private final p_2 __db;

  private final h_2<OfflineAttendance> __insertAdapterOfOfflineAttendance;

  private final v_2 __preparedStmtOfDeleteByCreateDate;

  public OfflineAttendanceDaoImpl(final p_2 __db) {
    this.__db = __db;
    this.__insertAdapterOfOfflineAttendance = new h_2<OfflineAttendance>(__db) {
      @Override
      protected String e() {
        // nullif stores an AttSID of 0 as NULL; other values go in unchanged. With OR ABORT, a row
        // that breaks a constraint fails the insert.
        return "INSERT OR ABORT INTO `offline_attendance` (`AttSID`,`Latitude`,`Longitude`,`CreateBy`,`AttTime`,`AttImagePath`,`CreateDate`,`UploadStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(final k_2 stmt,
          final OfflineAttendance value) {
        // Positions 1 to 8 match the column list above; keep both in the same order. Nullable
        // getters are called twice and must return the same value both times.
        stmt.L(1, value.getAttSID());
        if (value.getLatitude() == null) {
          stmt.k0(2);
        } else {
          stmt.A(2, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.k0(3);
        } else {
          stmt.A(3, value.getLongitude());
        }
        if (value.getCreateBy() == null) {
          stmt.k0(4);
        } else {
          stmt.u(4, value.getCreateBy());
        }
        if (value.getAttTime() == null) {
          stmt.k0(5);
        } else {
          stmt.u(5, value.getAttTime());
        }
        if (value.getAttImagePath() == null) {
          stmt.k0(6);
        } else {
          stmt.u(6, value.getAttImagePath());
        }
        if (value.getCreateDate() == null) {
          stmt.k0(7);
        } else {
          stmt.u(7, value.getCreateDate());
        }
        // UploadStatus is stored as 1 for true and 0 for false.
        final int _tmp = value.getUploadStatus() ? 1 : 0;
        stmt.L(8, _tmp);
      }
    };
    this.__preparedStmtOfDeleteByCreateDate = new v_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE  from offline_attendance WHERE CreateDate =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final OfflineAttendance attendance) {
    __db.d();
    __db.e();
    try {
      __insertAdapterOfOfflineAttendance.j(attendance);
      __db.z();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteByCreateDate(final String createDate) {
    __db.d();
    final k_2 _stmt = __preparedStmtOfDeleteByCreateDate.b();
    int _argIndex = 1;
    // A null date binds NULL. CreateDate = NULL is never true in SQL, so nothing is deleted.
    if (createDate == null) {
      _stmt.k0(_argIndex);
    } else {
      _stmt.u(_argIndex, createDate);
    }
    try {
      __db.e();
      try {
        _stmt.w();
        __db.z();
      } finally {
        __db.i();
      }
    } finally {
      // The outer finally passes the statement to h even when the delete throws.
      __preparedStmtOfDeleteByCreateDate.h(_stmt);
    }
  }

  @Override
  public OfflineAttendance getByCreateDate(final String createDate) {
    // There is no ORDER BY. If several rows share a date, which one comes back first is not
    // defined.
    final String _sql = "Select * from offline_attendance WHERE CreateDate =?";
    final s_2 _statement = s_2.k(_sql, 1);
    int _argIndex = 1;
    // A null date matches no row, so the method then returns null.
    if (createDate == null) {
      _statement.k0(_argIndex);
    } else {
      _statement.u(_argIndex, createDate);
    }
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAttSID = a_2.e(_cursor, "AttSID");
      final int _cursorIndexOfLatitude = a_2.e(_cursor, "Latitude");
      final int _cursorIndexOfLongitude = a_2.e(_cursor, "Longitude");
      final int _cursorIndexOfCreateBy = a_2.e(_cursor, "CreateBy");
      final int _cursorIndexOfAttTime = a_2.e(_cursor, "AttTime");
      final int _cursorIndexOfAttImagePath = a_2.e(_cursor, "AttImagePath");
      final int _cursorIndexOfCreateDate = a_2.e(_cursor, "CreateDate");
      final int _cursorIndexOfUploadStatus = a_2.e(_cursor, "UploadStatus");
      final OfflineAttendance _result;
      // Only the first row is read; any further matches are ignored.
      if (_cursor.moveToFirst()) {
        final int _tmpAttSID;
        _tmpAttSID = _cursor.getInt(_cursorIndexOfAttSID);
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
        // Any nonzero value counts as true, not just 1.
        _tmpUploadStatus = _tmp != 0;
        _result = new OfflineAttendance(_tmpAttSID,_tmpLatitude,_tmpLongitude,_tmpCreateBy,_tmpAttTime,_tmpAttImagePath,_tmpCreateDate,_tmpUploadStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed on every path, including when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
