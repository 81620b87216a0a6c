/*
 * Starts TrackingService and reaches into its private polling thread, so a test can run one report
 * at a chosen local hour instead of waiting. A fix simulated on the GPS provider is picked up when
 * the report runs. sentPoints waits until the backend holds the expected number of E001 points and
 * the phone's location table is empty. The default time zone is shared JVM state, so it is saved
 * and restored around each test.
 */
package com.galrimex.salesforceapp.services.locationTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.data.InternalDB.AppRoomDatabase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

/**
 * TrackingService's 15-minute report stores the device's fix for the saved user between 07:00 and
 * 24:00 local time and sends the stored ones to the server. The clock is set through the default time zone.
 */
public class TrackingServiceTest extends AppTest {
    /**
     * Saved when the instance is built, because report() replaces the JVM-wide default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private LocationManager locationManager;
    private TrackingService service;
    private Thread pollingThread;

    @Before
    public void startService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Saves E001 as the user the service tags its points with.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("username", "E001").commit();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager only delivers simulated fixes to an enabled provider.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // Only create() is called. Idling the main looper lets the work started in onCreate run,
        // including starting locationThread.
        service = Robolectric.buildService(TrackingService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Reflection reads the private thread so that reportLocation can be invoked directly.
        Field thread = TrackingService.class.getDeclaredField("locationThread");
        thread.setAccessible(true);
        pollingThread = (Thread) thread.get(service);
    }

    @After
    public void stopService() {
        // Interrupting the thread keeps it from running on into later tests.
        pollingThread.interrupt();
        TimeZone.setDefault(zone);
    }

    @Test
    public void trackingStoresTheDevicePositionDuringWorkingHours() throws Exception {
        giveFix(23.7808, 90.4176);
        report(12);

        // Waits for exactly one point, and checks that it carries the fix, the user and a local
        // hour of 12.
        JsonArray points = sentPoints(1);
        assertEquals(23.7808, points.get(0).getAsJsonObject().get("cap_lat").getAsDouble(), 0);
        assertEquals(90.4176, points.get(0).getAsJsonObject().get("cap_lon").getAsDouble(), 0);
        assertEquals("E001", points.get(0).getAsJsonObject().get("user_id").getAsString());
        assertTrue(points.get(0).getAsJsonObject().get("cap_time").getAsString().matches("\\d{4}-\\d{2}-\\d{2} 12:\\d{2}:\\d{2}"));
    }

    @Test
    public void trackingStoresNothingBeforeSevenInTheMorning() throws Exception {
        giveFix(23.7808, 90.4176);
        // The report at 03:30 must store nothing. The point that goes up is therefore the fix
        // given before the report at 07:30.
        report(3);
        giveFix(23.8103, 90.4125);
        report(7);

        assertEquals(23.8103, sentPoints(1).get(0).getAsJsonObject().get("cap_lat").getAsDouble(), 0);
    }

    @Test
    public void aFailedSendKeepsThePositionsForTheNextTick() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Every send attempt fails on the server side. The counter lets the test wait until the
        // first attempt has actually arrived.
        backend.on("SendEmpGeoLoc", request -> {
            calls.incrementAndGet();
            throw new IllegalStateException("the server is down");
        });
        giveFix(23.7808, 90.4176);
        report(12);
        waitFor(() -> calls.get() > 0);
        // A new backend on a free port takes over without the failing handler, so the next send
        // succeeds.
        backend.stop();
        backend = Backend.start(0);
        giveFix(23.8103, 90.4125);
        // The fix from the failed 12:30 report is still stored on the phone, so two points are
        // expected after this report.
        report(13);
        // the position of the failed tick goes up with the next one
        assertTrue(sentPoints(2).toString().contains("\"cap_lat\":23.7808"));
    }

    /** The device's GPS reports a fix, which the fused-location stand-in hands on as well. */
    private void giveFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        // Idling afterwards lets listeners registered on the main looper receive the fix.
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs one 15-minute report of the polling thread with the local clock at about hour:30. */
    private void report(int hour) throws Exception {
        // This is the minutes elapsed in the current UTC day. Epoch milliseconds divided by 60000
        // give minutes, and the remainder modulo 1440 gives minutes since UTC midnight.
        long nowMinutes = System.currentTimeMillis() / 60000 % 1440;
        // The offset moves the local clock to hour:30. For example, at 10:00 UTC (600) with hour
        // 12, the target 750 minus 600 gives 150, which is GMT+02:30.
        long offset = Math.floorMod(hour * 60 + 30 - nowMinutes, 1440);
        // Keeps the offset between -12:00 and +12:00. For example, at 600 with hour 3, floorMod
        // gives 1050, which becomes -390, or GMT-06:30.
        if (offset > 720) {
            offset -= 1440;
        }
        // Builds an ID such as GMT+02:30 or GMT-06:30, which TimeZone accepts as a custom offset.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        // The method is looked up on the thread's runtime class, because it is declared there and
        // not on Thread.
        Method report = pollingThread.getClass().getDeclaredMethod("reportLocation");
        report.setAccessible(true);
        report.invoke(pollingThread);
    }

    /** The saved user's points the stand-in received, once the positions stored on the phone have gone up and been deleted there. */
    private JsonArray sentPoints(int count) {
        // The local table must also be empty, because the stored positions are deleted only once
        // they have gone up.
        waitFor(() -> pointsOfTheUser().size() >= count && AppRoomDatabase.getDatabase(app).getLocationTrackingDao().getAll().isEmpty());
        // Checking the count again after the wait means extra points also fail the test.
        assertEquals(count, pointsOfTheUser().size());
        return pointsOfTheUser();
    }

    private JsonArray pointsOfTheUser() {
        JsonArray points = new JsonArray();
        // Only E001's rows count toward the expected number.
        for (JsonElement point : backend.table("geo_points")) {
            if (point.getAsJsonObject().get("user_id").getAsString().equals("E001")) {
                points.add(point);
            }
        }
        return points;
    }
}
