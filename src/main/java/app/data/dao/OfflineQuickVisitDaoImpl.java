package app.data.dao;

import android.database.Cursor;

import com.galrimex.salesforceapp.data.Model.OfflineQuickVisit;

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
public final class OfflineQuickVisitDaoImpl implements OfflineQuickVisitDao {
  private final p_2 __db;

  private final h_2<OfflineQuickVisit> __insertAdapterOfOfflineQuickVisit;

  private final v_2 __preparedStmtOfDeleteBySid;

  public OfflineQuickVisitDaoImpl(final p_2 __db) {
    this.__db = __db;
    this.__insertAdapterOfOfflineQuickVisit = new h_2<OfflineQuickVisit>(__db) {
      @Override
      protected String e() {
        // nullif stores a QuickVisitSID of 0 as NULL; any other id is inserted as given. OR ABORT
        // makes a constraint conflict, such as a duplicate id, fail the statement.
        return "INSERT OR ABORT INTO `offline_quick_visit` (`QuickVisitSID`,`ClientType`,`ClientName`,`Latitude`,`Longitude`,`CreateBy`,`CreateDate`,`CreateTime`,`Remarks`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(final k_2 stmt,
          final OfflineQuickVisit value) {
        // Bind positions 1 to 9 follow the column list above; reordering either breaks the
        // mapping. Nullable getters are called twice, so each must return the same value both
        // times.
        stmt.L(1, value.getQuickVisitSID());
        if (value.getClientType() == null) {
          stmt.k0(2);
        } else {
          stmt.u(2, value.getClientType());
        }
        if (value.getClientName() == null) {
          stmt.k0(3);
        } else {
          stmt.u(3, value.getClientName());
        }
        if (value.getLatitude() == null) {
          stmt.k0(4);
        } else {
          stmt.A(4, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.k0(5);
        } else {
          stmt.A(5, value.getLongitude());
        }
        if (value.getCreateBy() == null) {
          stmt.k0(6);
        } else {
          stmt.u(6, value.getCreateBy());
        }
        if (value.getCreateDate() == null) {
          stmt.k0(7);
        } else {
          stmt.u(7, value.getCreateDate());
        }
        if (value.getCreateTime() == null) {
          stmt.k0(8);
        } else {
          stmt.u(8, value.getCreateTime());
        }
        if (value.getRemarks() == null) {
          stmt.k0(9);
        } else {
          stmt.u(9, value.getRemarks());
        }
      }
    };
    this.__preparedStmtOfDeleteBySid = new v_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM offline_quick_visit WHERE  QuickVisitSID=?";
        return _query;
      }
    };
  }

  @Override
  public void deleteBySid(final int sid) {
    __db.d();
    final k_2 _stmt = __preparedStmtOfDeleteBySid.b();
    int _argIndex = 1;
    // An sid with no matching row deletes nothing and does not fail.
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
      // The outer finally passes the statement to h on every path, also when w or the inner steps
      // throw.
      __preparedStmtOfDeleteBySid.h(_stmt);
    }
  }

  @Override
  public void insert(final OfflineQuickVisit quickVisit) {
    __db.d();
    __db.e();
    try {
      __insertAdapterOfOfflineQuickVisit.j(quickVisit);
      __db.z();
    } finally {
      __db.i();
    }
  }

  @Override
  public List<OfflineQuickVisit> getByCreateDate(final String createDate) {
    // There is no ORDER BY, so rows with the same date come back in an order SQLite does not
    // promise.
    final String _sql = "Select * from offline_quick_visit WHERE CreateDate =?";
    final s_2 _statement = s_2.k(_sql, 1);
    int _argIndex = 1;
    // A null date binds NULL, which matches no row, so the result is an empty list.
    if (createDate == null) {
      _statement.k0(_argIndex);
    } else {
      _statement.u(_argIndex, createDate);
    }
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuickVisitSID = a_2.e(_cursor, "QuickVisitSID");
      final int _cursorIndexOfClientType = a_2.e(_cursor, "ClientType");
      final int _cursorIndexOfClientName = a_2.e(_cursor, "ClientName");
      final int _cursorIndexOfLatitude = a_2.e(_cursor, "Latitude");
      final int _cursorIndexOfLongitude = a_2.e(_cursor, "Longitude");
      final int _cursorIndexOfCreateBy = a_2.e(_cursor, "CreateBy");
      final int _cursorIndexOfCreateDate = a_2.e(_cursor, "CreateDate");
      final int _cursorIndexOfCreateTime = a_2.e(_cursor, "CreateTime");
      final int _cursorIndexOfRemarks = a_2.e(_cursor, "Remarks");
      // The list is sized from the row count, so it does not grow during the loop. No match gives
      // an empty list, never null.
      final List<OfflineQuickVisit> _result = new ArrayList<OfflineQuickVisit>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OfflineQuickVisit _item;
        final int _tmpQuickVisitSID;
        _tmpQuickVisitSID = _cursor.getInt(_cursorIndexOfQuickVisitSID);
        final String _tmpClientType;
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
        _item = new OfflineQuickVisit(_tmpQuickVisitSID,_tmpClientType,_tmpClientName,_tmpLatitude,_tmpLongitude,_tmpCreateBy,_tmpCreateDate,_tmpCreateTime,_tmpRemarks);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This runs on every path, so the cursor is closed even when building a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
