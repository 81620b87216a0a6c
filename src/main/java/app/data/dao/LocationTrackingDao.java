/*
 * Declares the insert, read-all and delete-by-SID operations for location tracking records.
 */
package app.data.dao;

import com.galrimex.salesforceapp.data.Model.LocationTracking;

import java.util.List;

public interface LocationTrackingDao {

    void insert(LocationTracking locationTracking);

    List<LocationTracking> getAll();

    void deleteBySid(int sid);
}
