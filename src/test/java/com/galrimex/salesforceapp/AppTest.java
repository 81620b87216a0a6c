package com.galrimex.salesforceapp;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.room.RoomDatabase;

import com.galrimex.salesforceapp.data.InternalDB.AppRoomDatabase;
import com.galrimex.salesforceapp.data.Model.Data;
import com.galrimex.salesforceapp.ui.Activity.Act_Dashboard;
import com.galrimex.salesforceapp.ui.Activity.Act_Login;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.util.PermissionCodes;
import app.util.Utility;
import backend.Backend;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Each test runs the app against a fresh backend stand-in on a free port of 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;
    /** The dashboard opened by {@link #openDashboard}. */
    protected Act_Dashboard dashboard;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        // Each test has a fresh app and files, so the local database is opened anew.
        AppRoomDatabase.setInstance(null);
    }

    @After
    public void stopBackend() {
        backend.stop();
        RoomDatabase db = AppRoomDatabase.getInstance();
        if (db != null) {
            // A background job may be opening it (the dashboard sends the offline rows): Room's close during an
            // open deadlocks, so the open is let finish first.
            db.getOpenHelper().getWritableDatabase();
            db.close();
        }
    }

    /** Runs the main looper until the condition holds, as the app's network answers arrive. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in 10 s");
    }

    /** Whether the view, or one inside it, shows the text on screen (a dialog, an alert banner in the window's decor view too). */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the text shows anywhere on the dashboard's window, as the Alerter banners do. */
    public boolean shows(String text) {
        return shows(dashboard.getWindow().getDecorView(), text);
    }

    /** The text of the view of that id inside the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The title and message of the latest MotionToast, as "title: message". */
    public static String toastText() {
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        return ((TextView) toast.getChildAt(0)).getText() + ": " + ((TextView) toast.getChildAt(1)).getText();
    }

    /** Hands the user's answer to the pending permission request back to the screen, as Android does. */
    public static void answerPermissions(Activity screen, int[] results) {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, answer);
    }

    /** Posts the parts (name, value, ...) to a backend endpoint, as another user's app would have sent them. */
    public void send(String path, String... parts) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < parts.length; i += 2) {
            body.addFormDataPart(parts[i], parts[i + 1]);
        }
        new OkHttpClient().newCall(new Request.Builder().url(backend.url() + path).post(body.build()).build()).execute().close();
    }

    /** The activity started next, once one has been started. */
    public static Intent nextStarted() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the login screen and answers its background-location request, as Android hands the result back. */
    public static Act_Login openLogin() {
        Act_Login login = Robolectric.buildActivity(Act_Login.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        login.onRequestPermissionsResult(66, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, new int[]{0});
        return login;
    }

    /** Stores the seeded employee as login does (the user name, and the backend's record through Utility.saveUserInfo). */
    public void logIn(String userId) {
        Activity any = Robolectric.buildActivity(Activity.class).get();
        JsonObject user = backend.find("employees", "user_id", userId).deepCopy();
        user.remove("password");
        Utility.INSTANCE.savePreference(any, "username", userId);
        Utility.INSTANCE.saveUserInfo(new Gson().fromJson(user, Data.class), any);
    }

    /** Logs the seeded employee in, with the permissions the app asks for already granted, and opens the dashboard at its home screen. */
    public Act_Dashboard openDashboard(String userId) {
        logIn(userId);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionCodes.INSTANCE.permissions());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionCodes.INSTANCE.secondaryPermissions());
        dashboard = Robolectric.buildActivity(Act_Dashboard.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    /** Opens the drawer and taps its item, as a user does; the item must be shown. Gives the screen then on top. */
    public Fragment openFromDrawer(int itemId) {
        ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(itemId);
        assertTrue("the drawer shows " + item.getTitle(), item.isVisible());
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return currentScreen();
    }

    /** Opens a destination or action of the graph through the dashboard's NavController, as the code that navigates there does. */
    public Fragment navigateTo(int id) {
        navController().navigate(id);
        shadowOf(Looper.getMainLooper()).idle();
        return currentScreen();
    }

    public NavController navController() {
        return Navigation.findNavController(dashboard, R.id.nav_host_fragment);
    }

    /** The fragment the dashboard shows. */
    public Fragment currentScreen() {
        NavHostFragment host = (NavHostFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
