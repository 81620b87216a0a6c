package app.data.dao;

import android.database.Cursor;

import com.galrimex.salesforceapp.data.Model.LocationTracking;

import d0.h_2;
import d0.p_2;
import d0.s_2;
import d0.v_2;

import e0.a_2;
import e0.b_2;

import g0.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationTrackingDaoImpl implements LocationTrackingDao {
  private final p_2 __db;

  private final h_2<LocationTracking> __insertAdapterOfLocationTracking;

  private final v_2 __preparedStmtOfDeleteBySid;

  private final v_2 __preparedStmtOfDeleteByCreateBy;

  private final v_2 __preparedStmtOfDeleteAll;

  public LocationTrackingDaoImpl(final p_2 __db) {
    this.__db = __db;
    this.__insertAdapterOfLocationTracking = new h_2<LocationTracking>(__db) {
      @Override
      protected String e() {
        // INSERT OR ABORT makes a constraint conflict, such as a duplicate SID, fail the
        // statement. nullif stores an SID of 0 as NULL; any other SID is inserted as given.
        return "INSERT OR ABORT INTO `location_tracking` (`SID`,`Latitude`,`Longitude`,`CreateBy`,`CreateDate`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void i(final k_2 stmt, final LocationTracking value) {
        // Bind positions 1 to 5 follow the column list above, so reordering either one breaks the
        // mapping. Each nullable getter is called twice, so it must return the same value both
        // times.
        stmt.L(1, value.getSID());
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
        if (value.getCreateDate() == null) {
          stmt.k0(5);
        } else {
          stmt.u(5, value.getCreateDate());
        }
      }
    };
    this.__preparedStmtOfDeleteBySid = new v_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM location_tracking WHERE  SID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCreateBy = new v_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM location_tracking WHERE CreateBy=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new v_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM location_tracking";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LocationTracking locationTracking) {
    __db.d();
    __db.e();
    try {
      __insertAdapterOfLocationTracking.j(locationTracking);
      __db.z();
    } finally {
      __db.i();
    }
  }

  @Override
  public List<LocationTracking> getAll() {
    // The highest SID comes first. An empty table gives an empty list, never null.
    final String _sql = "Select * FROM  location_tracking ORDER BY SID DESC";
    final s_2 _statement = s_2.k(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSID = a_2.e(_cursor, "SID");
      final int _cursorIndexOfLatitude = a_2.e(_cursor, "Latitude");
      final int _cursorIndexOfLongitude = a_2.e(_cursor, "Longitude");
      final int _cursorIndexOfCreateBy = a_2.e(_cursor, "CreateBy");
      final int _cursorIndexOfCreateDate = a_2.e(_cursor, "CreateDate");
      // The list is sized from the row count up front, so it does not grow while rows are added.
      final List<LocationTracking> _result = new ArrayList<LocationTracking>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LocationTracking _item;
        final int _tmpSID;
        _tmpSID = _cursor.getInt(_cursorIndexOfSID);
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
        _item = new LocationTracking(_tmpSID,_tmpLatitude,_tmpLongitude,_tmpCreateBy,_tmpCreateDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This runs on every path, so the cursor is closed even when building a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteBySid(final int sid) {
    __db.d();
    final k_2 _stmt = __preparedStmtOfDeleteBySid.b();
    int _argIndex = 1;
    // An sid with no matching row deletes nothing and is not an error.
    _stmt.L(_argIndex, sid);
    try {
      __db.e();
      try {
        _stmt.w();
        __db.z();
      } finally {
        __db.i();
      }
    } finally {
      // The outer finally passes the statement to h even when w or the inner steps throw.
      __preparedStmtOfDeleteBySid.h(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
