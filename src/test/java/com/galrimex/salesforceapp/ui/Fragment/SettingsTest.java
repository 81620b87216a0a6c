/*
 * Drives the settings screen inside a Robolectric dashboard and checks two features: the language
 * switch and the sheet with the download QR code. Each language test reaches settings through the
 * drawer and taps the switch. It then reads the effects in three places: the stored "language"
 * preference, the JVM default Locale, and either the restart intent or a dashboard built from that
 * intent. A language switch changes the process-wide default Locale, so the default captured when
 * the test instance is built is put back after every test. The QR test decodes the bitmap shown in
 * the sheet with ZXing. It also reads the window brightness before and after the sheet is
 * cancelled.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.ui.Activity.Act_Dashboard;
import com.galrimex.salesforceapp.ui.Activity.Act_Login;
import com.galrimex.salesforceapp.ui.Activity.Act_Splash_Screen;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.Map;

/** Switching the language and the download QR code, on the settings screen. */
public class SettingsTest extends AppTest {
    /**
     * This is the preferences file the app itself uses, so tests can both seed values for the
     * screen and read back what it stored.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.galrimex.salesforceapp", Context.MODE_PRIVATE);
    /**
     * The default Locale is captured before any switch runs, so restoreLocale can undo the Bangla
     * default a test leaves behind; without it, later tests would run with Bangla resources.
     */
    private final Locale locale = Locale.getDefault();

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Logs in as E01-000002 and opens the drawer's settings entry; the cast holds only while
     * nav_settings leads to Frag_settings.
     */
    private Frag_settings openSettings() {
        openDashboard("E01-000002");
        return (Frag_settings) openFromDrawer(R.id.nav_settings);
    }

    @Test
    public void switchingToBanglaRestartsTheDashboardInBangla() {
        Frag_settings settings = openSettings();
        // Empties the queue of started activities, so getNextStartedActivity below returns the
        // restart caused by the click and not an activity started while opening the dashboard.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((SwitchMaterial) settings.requireView().findViewById(R.id.switchLanguage)).performClick();
        // Nothing is seeded, so the switch starts on English and one click moves to Bangla; the
        // preference, the default Locale and the dashboard's resources must all report "bn".
        assertEquals("bn", prefs.getString("language", ""));
        assertEquals("bn", Locale.getDefault().getLanguage());
        assertEquals("bn", dashboard.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.galrimex.salesforceapp.ui.Activity.Act_Dashboard", restart.getComponent().getClassName());
        // The restart must carry FLAG_ACTIVITY_CLEAR_TASK, so it replaces the task instead of
        // stacking a second dashboard on the old one.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void storedLanguageIsShownAndCanBeSwitchedBack() {
        // commit writes synchronously, so "bn" is already stored when the fragment reads it while
        // its view is built.
        prefs.edit().putString("language", "bn").commit();
        SwitchMaterial language = openSettings().requireView().findViewById(R.id.switchLanguage);
        // The switch is checked when "bn" is stored, and a click on it moves back to English.
        assertTrue(language.isChecked());
        language.performClick();
        assertEquals("en", prefs.getString("language", ""));
        assertEquals("en", Locale.getDefault().getLanguage());
    }

    /** Switches the language on the settings screen and opens the dashboard as the restart does. */
    private void switchLanguage() {
        // Clears earlier starts, so the next started activity read below is the restart caused by
        // this click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((SwitchMaterial) openFromDrawer(R.id.nav_settings).requireView().findViewById(R.id.switchLanguage)).performClick();
        // Robolectric does not launch an activity that the app starts, so the dashboard is built
        // from the captured intent; idling the main looper lets its fragments finish.
        dashboard = Robolectric.buildActivity(Act_Dashboard.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerTitlesAndHomeScreenReadInTheChosenLanguage() {
        openDashboard("E01-000002");
        // The first call switches English to Bangla and the second switches back, because each
        // call toggles the stored language.
        switchLanguage();
        assertEquals("সেটিংস", ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_settings).getTitle().toString());
        assertEquals("ড্যাশবোর্ড", dashboard.getSupportActionBar().getTitle().toString());
        assertTrue(shows(currentScreen().requireView(), "ছুটির সারসংক্ষেপ"));

        switchLanguage();
        assertEquals("Settings", ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_settings).getTitle().toString());
        assertEquals("Dashboard", dashboard.getSupportActionBar().getTitle().toString());
        assertTrue(shows(currentScreen().requireView(), "Leave summary"));
    }

    /** Starts the app from the launcher with a remembered login; gives the drawer's Settings title on the dashboard it reaches. */
    private String startWithStoredLanguage(String language) {
        // Seeds a remembered login along with the language. The splash screen must lead to
        // Act_Login first, and the intent started after openLogin is then built as the dashboard,
        // whose drawer title shows the applied language.
        prefs.edit().putString("language", language).putString("username", "E01-000001").putString("pass", "secret1")
                .putString("deviceId", "device-1").putString("fcm_token", "token-1").commit();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(Act_Splash_Screen.class).setup();
        assertEquals(Act_Login.class.getName(), nextStarted().getComponent().getClassName());
        openLogin();
        dashboard = Robolectric.buildActivity(Act_Dashboard.class, nextStarted()).setup().get();
        return ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_settings).getTitle().toString();
    }

    @Test
    public void storedLanguageIsAppliedAtTheNextStart() {
        // Both starts run in one test, so the second start must replace the Bangla applied by the
        // first with English.
        assertEquals("সেটিংস", startWithStoredLanguage("bn"));
        assertEquals("Settings", startWithStoredLanguage("en"));
    }

    @Test
    public void qrCodeCarriesTheDownloadAddress() throws Exception {
        // The sheet encodes this preference; backend.url() is the address of the test's own
        // server.
        prefs.edit().putString("download_url", backend.url() + "app/app-release.apk").commit();
        // Seeds a system brightness of 200, so the test can see the sheet raise its window to full
        // brightness (1.0f) while it is shown.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "screen_brightness", 200);
        openSettings().requireView().findViewById(R.id.imgViewsqr).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Bitmap qr = ((BitmapDrawable) ((ImageView) sheet.findViewById(R.id.imgView)).getDrawable()).getBitmap();
        // getPixels fills the array row by row with ARGB ints, using the width as stride;
        // RGBLuminanceSource reads that layout.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns luminance into black and white. PURE_BARCODE tells the reader the
        // image holds only an unrotated code, so it reads the modules directly without searching
        // for finder patterns.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(backend.url() + "app/app-release.apk", text);
        assertEquals(1.0f, sheet.getWindow().getAttributes().screenBrightness, 0f);

        // Cancelling must dismiss the sheet and set a new window brightness.
        sheet.findViewById(R.id.cancel).performClick();
        assertFalse(sheet.isShowing());
        // The expected brightness is 150/255, about 0.588, within a tolerance of 0.001.
        assertEquals(150 / 255.0f, sheet.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void noDownloadAddressNoQrCode() {
        // No download_url is stored here, so the tap shows a custom toast instead of a sheet; the
        // toast's first two children hold its title and its message.
        openSettings().requireView().findViewById(R.id.imgViewsqr).performClick();
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals("Sorry, feature not available", ((TextView) toast.getChildAt(0)).getText().toString());
        assertEquals("Failed to generate QR code", ((TextView) toast.getChildAt(1)).getText().toString());
    }
}
