package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program: the backend stand-in on 127.0.0.1 and the launcher activity under Robolectric, its
 * host; follows each screen the app opens and prints it with its visible texts. With -Dlogin=ID and
 * -Dpassword=PW it types them on the login screen and presses Login.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        Backend backend = Backend.start(Integer.getInteger("port", 8787));
        System.out.println("backend stand-in at " + backend.url());
        Activity screen = follow(Robolectric.buildActivity(
                Class.forName("com.galrimex.salesforceapp.ui.Activity.Act_Splash_Screen").asSubclass(Activity.class)).setup().get());
        String login = System.getProperty("login");
        if (login != null && screen.getClass().getSimpleName().equals("Act_Login")) {
            screen.onRequestPermissionsResult(66, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, new int[]{0});
            int id = screen.getResources().getIdentifier("loginUserNameet", "id", screen.getPackageName());
            ((TextView) screen.findViewById(id)).setText(login);
            id = screen.getResources().getIdentifier("pinLoginet", "id", screen.getPackageName());
            ((TextView) screen.findViewById(id)).setText(System.getProperty("password", ""));
            System.out.println("typed " + login + " and pressed Login");
            screen.findViewById(screen.getResources().getIdentifier("btn_login", "id", screen.getPackageName())).performClick();
            follow(screen);
        }
        backend.stop();
    }

    /** Prints the screen, then opens each activity it starts until none follows; gives the last one. */
    private static Activity follow(Activity screen) throws Exception {
        while (true) {
            Intent next = null;
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    next = null;
                }
                Thread.sleep(25);
            }
            print(screen);
            if (next == null) {
                return screen;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void print(Activity screen) {
        System.out.println("== screen " + screen.getClass().getSimpleName());
        texts(screen.getWindow().getDecorView());
    }

    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("   " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
