/*
 * Declares how offline quick visits are inserted, deleted by SID, and fetched by creation date.
 */
package app.data.dao;

import com.galrimex.salesforceapp.data.Model.OfflineQuickVisit;

import java.util.List;

public interface OfflineQuickVisitDao {
    void insert(OfflineQuickVisit quickVisit);

    void deleteBySid(int sid);

    List<OfflineQuickVisit> getByCreateDate(String createDate);
}
