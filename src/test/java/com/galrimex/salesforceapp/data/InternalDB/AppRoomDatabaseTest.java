package com.galrimex.salesforceapp.data.InternalDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.data.Model.LocationTracking;
import com.galrimex.salesforceapp.data.Model.OfflineAttendance;
import com.galrimex.salesforceapp.data.Model.OfflineQuickVisit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.data.dao.LocationTrackingDao;
import app.data.dao.OfflineAttendanceDao;
import app.data.dao.OfflineQuickVisitDao;

/** The offline tables keep what each DAO inserts, return it and delete it. */
public class AppRoomDatabaseTest extends AppTest {
    /**
     * Reassigned in the first test when the database is reopened.
     */
    private AppRoomDatabase db;

    @Before
    public void openDatabase() {
        // JUnit runs the superclass @Before first, so AppTest has already cleared the instance and
        // this builds a fresh one.
        db = AppRoomDatabase.getDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void locationTrackingKeepsPositionsNewestFirstAcrossReopen() {
        LocationTrackingDao dao = db.getLocationTrackingDao();
        // Id 0 leaves the key to Room, which gives this row 1 and the next one 2.
        dao.insert(new LocationTracking(0, 23.81, 90.41, "E001", "2024-05-01 10:00:00"));
        // The null longitude must come back as null, not as 0.
        dao.insert(new LocationTracking(0, 23.82, null, "E001", "2024-05-01 10:05:00"));

        // Closing the database and clearing the instance forces getDatabase to open the file
        // again. The rows must therefore survive on disk, not only in memory.
        db.close();
        AppRoomDatabase.setInstance(null);
        db = AppRoomDatabase.getDatabase(RuntimeEnvironment.getApplication());
        dao = db.getLocationTrackingDao();

        List<LocationTracking> rows = dao.getAll();
        assertEquals(2, rows.size());
        // Newest first: the row with the later time and id 2 comes back ahead of the earlier one.
        assertEquals(new LocationTracking(2, 23.82, null, "E001", "2024-05-01 10:05:00"), rows.get(0));
        assertEquals(new LocationTracking(1, 23.81, 90.41, "E001", "2024-05-01 10:00:00"), rows.get(1));

        dao.deleteBySid(2);
        // Deleting an id that does not exist changes nothing and throws nothing.
        dao.deleteBySid(99);
        assertEquals(1, dao.getAll().size());
        assertEquals(1, dao.getAll().get(0).getSID());
    }

    @Test
    public void offlineAttendanceIsFoundAndDeletedByDate() {
        OfflineAttendanceDao dao = db.getAttendanceDao();
        dao.insert(new OfflineAttendance(0, 23.8, 90.4, "E001", "09:01", "/att/1.jpg", "2024-05-01", true));
        dao.insert(new OfflineAttendance(0, 23.9, 90.5, "E001", "09:03", null, "2024-05-02", false));

        // getByCreateDate returns a single row for the date, or null when there is none.
        OfflineAttendance found = dao.getByCreateDate("2024-05-02");
        assertEquals(new OfflineAttendance(2, 23.9, 90.5, "E001", "09:03", null, "2024-05-02", false), found);
        // The upload flag is stored and read back as a boolean.
        assertTrue(dao.getByCreateDate("2024-05-01").getUploadStatus());

        dao.deleteByCreateDate("2024-05-01");
        assertNull(dao.getByCreateDate("2024-05-01"));
        assertEquals(2, dao.getByCreateDate("2024-05-02").getAttSID());
    }

    @Test
    public void offlineQuickVisitsAreListedByDateAndDeletedBySid() {
        OfflineQuickVisitDao dao = db.getQuickVisitDao();
        dao.insert(new OfflineQuickVisit(0, "Retailer", "Shop A", 23.8, 90.4, "E001", "2024-05-01", "10:00", "ok"));
        dao.insert(new OfflineQuickVisit(0, "Dealer", "Dealer B", 23.7, 90.3, "E001", "2024-05-01", "11:00", null));
        dao.insert(new OfflineQuickVisit(0, "Retailer", "Shop C", 23.6, 90.2, "E001", "2024-05-02", "09:00", "later"));

        List<OfflineQuickVisit> day = dao.getByCreateDate("2024-05-01");
        assertEquals(2, day.size());
        assertTrue(day.contains(new OfflineQuickVisit(2, "Dealer", "Dealer B", 23.7, 90.3, "E001", "2024-05-01", "11:00", null)));
        // A null date matches no row, so the list comes back empty rather than null.
        assertTrue(dao.getByCreateDate(null).isEmpty());

        // Removing Shop A by its id leaves Dealer B as the only visit on that date.
        dao.deleteBySid(1);
        day = dao.getByCreateDate("2024-05-01");
        assertEquals(1, day.size());
        assertEquals("Dealer B", day.get(0).getClientName());
    }
}
