package com.galrimex.salesforceapp.ui.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.services.locationTracking.TrackingService;
import com.galrimex.salesforceapp.services.locationTracking.TravelTrackingService;
import com.google.android.gms.location.LocationRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.ActivityManager;
import location.LocationSettingsHelper;
import location.SettingsFragment;
import app.util.Resource;
import app.util.Utility;
import app.viewmodel.AttendanceViewModel;

/** J12-J19 and J79-J83: check in and out, the reports, team approval, and location tracking. */
public class AttendanceTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void phone() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Android reports the service as running, as ActivityManager lists the app's own started services. */
    private void running(Class<?> service) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, service);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    // TEMP until the dashboard is merged
    private void logIn(String user) {
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("username", user).commit();
    }

    private void saveAttInfo(String user) {
        Object[] got = new Object[1];
        new AttendanceViewModel().fetchAttendanceDetail(user, java.time.LocalDate.now() + " 10:00:00").observeForever(v -> got[0] = v);
        waitFor(() -> got[0] != null);
        com.galrimex.salesforceapp.data.Model.Attendance a = (com.galrimex.salesforceapp.data.Model.Attendance) ((Resource<?>) got[0]).getData();
        Utility.INSTANCE.saveAttInfo(a.getData(), Robolectric.buildActivity(Activity.class).get());
    }

    @Test
    public void j80TourTrackingIsRestartedByTheRepeater() throws Exception {
        // the running tour as the day's attendance row reports it, and the flag the tour start sets
        backend.find("tours", "tr_trno", "TRV-000001").addProperty("tour_exec_st", "2-Running");
        logIn("E01-000002");
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        saveAttInfo("E01-000002");
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("Is_Travel_Tracking_Running", "YES").commit();
        Robolectric.buildService(TravelTrackingService.class).create().destroy();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TravelTrackingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void j81GpsOffWhileTrackingPostsTheAlert() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        running(TrackingService.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enable Location", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
    }

    /** A settings screen that hands the settings dialog's result to its helper, as the helper asks. */
    public static class Settings extends SettingsFragment {
        LocationSettingsHelper helper;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            helper.onActivityResult(requestCode, resultCode);
        }
    }

    @Test
    public void j83LocationSettingsHelperAsksToTurnLocationOn() {
        List<Boolean> results = new ArrayList<>();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Settings screen = new Settings();
        host.getSupportFragmentManager().beginTransaction().add(screen, "settings").commitNow();
        screen.helper = new LocationSettingsHelper(screen, results::add);
        LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        screen.helper.checkLocationSettings2(request);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(true), results);

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        screen.helper.checkLocationSettings2(request);
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(host).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(false, results.get(1));
    }
}
