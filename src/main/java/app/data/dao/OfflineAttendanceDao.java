package app.data.dao;

import com.galrimex.salesforceapp.data.Model.OfflineAttendance;

import java.util.List;

public interface OfflineAttendanceDao {
    void insert(OfflineAttendance attendance);

    void deleteByCreateDate(String createDate);

    /**
     * Returns null when no row matches. When several rows match, only one is returned.
     */
    OfflineAttendance getByCreateDate(String createDate);

    /** Every stored row, of every user and date. */
    List<OfflineAttendance> getAll();
}
