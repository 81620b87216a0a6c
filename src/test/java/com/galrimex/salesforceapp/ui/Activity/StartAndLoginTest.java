/*
 * Robolectric tests of the splash, login and password change screens, checked through the app's
 * shared preferences and the backend's employees table. The splash screen stores a download URL
 * and a device id, then starts login. Login with an id and password, or with credentials already
 * in preferences, starts the dashboard. Wrong or missing input leaves preferences unchanged and
 * starts nothing.
 */
package com.galrimex.salesforceapp.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start, login, remembered login and password change. */
public class StartAndLoginTest extends AppTest {
    /**
     * This is the preferences file named after the package. Tests seed deviceId and remembered
     * credentials into it before opening the screens.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.galrimex.salesforceapp", Context.MODE_PRIVATE);

    /**
     * This sets the text directly, with no key events, which is enough for screens that read the
     * field when a button is clicked.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void startChecksTheVersionAndOpensLogin() {
        Robolectric.buildActivity(Act_Splash_Screen.class).setup();
        // The splash screen ends by starting the login activity.
        assertEquals(Act_Login.class.getName(), nextStarted().getComponent().getClassName());
        // The download URL is the backend's base URL followed by the apk path.
        assertEquals(backend.url() + "app/app-release.apk", prefs.getString("download_url", ""));
        // A non-empty device id has been generated and stored.
        assertTrue(prefs.getString("deviceId", "").length() > 0);
    }

    @Test
    public void loginWithEmployeeIdAndPasswordOpensTheDashboard() {
        // A known device id is seeded so the test can check that the login sends it to the server
        // and the server stores it on the employee.
        prefs.edit().putString("deviceId", "device-1").commit();
        Act_Login login = openLogin();
        type(login, R.id.loginUserNameet, "E01-000002");
        type(login, R.id.pinLoginet, "secret2");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("com.galrimex.salesforceapp.ui.Activity.Act_Dashboard", nextStarted().getComponent().getClassName());
        // After login, the user record is stored as JSON under UserInfo.
        assertTrue(prefs.getString("UserInfo", "").contains("\"user_id\":\"E01-000002\""));
        assertEquals("device-1", backend.find("employees", "user_id", "E01-000002").get("device_id").getAsString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Act_Login login = openLogin();
        type(login, R.id.loginUserNameet, "E01-000002");
        type(login, R.id.pinLoginet, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // Login completes asynchronously, so the test waits for the toast before reading it.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Login failed: Invalid employee id or password", toastText());
        // A failed login writes nothing to UserInfo.
        assertEquals("", prefs.getString("UserInfo", ""));
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyCall() {
        Act_Login login = openLogin();
        type(login, R.id.loginUserNameet, "E01-000002");
        login.findViewById(R.id.btn_login).performClick();
        // With the password empty, the error is shown on the field.
        assertEquals("Password is required", ((TextInputLayout) login.findViewById(R.id.pinInputLayout)).getError());
        // No activity is started, so the screen did not move past validation.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rememberedLoginLogsInOnTheNextStart() {
        // Stored username, password, device id and token are enough for the login screen to move
        // on without any input.
        prefs.edit().putString("username", "E01-000001").putString("pass", "secret1")
                .putString("deviceId", "device-1").putString("fcm_token", "token-1").commit();
        // Just opening login starts the dashboard.
        openLogin();
        assertEquals("com.galrimex.salesforceapp.ui.Activity.Act_Dashboard", nextStarted().getComponent().getClassName());
    }

    @Test
    public void changePasswordStoresTheNewOne() {
        prefs.edit().putString("deviceId", "device-1").commit();
        Act_Forget_Password screen = Robolectric.buildActivity(Act_Forget_Password.class).setup().get();
        type(screen, R.id.userNameet, "E01-000003");
        type(screen, R.id.oldPasswordet, "secret3");
        type(screen, R.id.newPasswordet, "fresh3");
        type(screen, R.id.confirmPassword, "fresh3");
        screen.findViewById(R.id.btn_submit).performClick();
        // The header text changes to "Password Updated" once the server has accepted the change.
        waitFor(() -> "Password Updated".contentEquals(((TextView) screen.findViewById(R.id.txtHeader)).getText()));
        // The backend's employee record now holds the new password.
        assertEquals("fresh3", backend.find("employees", "user_id", "E01-000003").get("password").getAsString());
    }

    @Test
    public void changePasswordRefusesAConfirmationThatDiffers() {
        prefs.edit().putString("deviceId", "device-1").commit();
        Act_Forget_Password screen = Robolectric.buildActivity(Act_Forget_Password.class).setup().get();
        type(screen, R.id.userNameet, "E01-000003");
        type(screen, R.id.oldPasswordet, "secret3");
        type(screen, R.id.newPasswordet, "fresh3");
        type(screen, R.id.confirmPassword, "fresh4");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Confirm password doesn't match with new password",
                ((TextInputLayout) screen.findViewById(R.id.confirmPasswordInputLayout)).getError());
        // Because the confirmation differs, the server still has the old password.
        assertEquals("secret3", backend.find("employees", "user_id", "E01-000003").get("password").getAsString());
    }
}
