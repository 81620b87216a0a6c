/*
 * Shows the employee login screen and signs the user in through LoginViewModel. On API levels
 * above 29, onCreate first asks for background location, and initLoginView builds the screen once
 * the answer arrives, whatever it is; on older versions it runs directly. initLoginView creates
 * the loading dialog and view model before prefillCredentials, which logs in at once when a
 * username, password, device id and push token are all stored. A manual login saves the username
 * to preferences, and the password too when the checkbox is ticked, then validates and sends the
 * request. handleLoginResult then dismisses the dialog and either stores the user data and opens
 * the dashboard or shows the failure.
 */
package com.galrimex.salesforceapp.ui.Activity;

import app.viewmodel.LoginViewModel;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.Data;
import com.galrimex.salesforceapp.data.Model.UserInfo;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.Resource;
import app.util.Utility;

import app.res.ResourceIds;

import app.factory.LoginViewModelFactory;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class Act_Login extends AppCompatActivity {
    /**
     * Created in initLoginView; every reader throws if it runs before that.
     */
    private Dialog loadingDialog;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; its
     * value is never compared with an SDK version.
     */
    private final int SDK_VERSION_CODE = 66;
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Set by initViewModel; login throws if it is still null.
     */
    private LoginViewModel viewModel;

    /**
     * Same lazy id-to-view memo as on the password screen: a miss calls findViewById and stores
     * only non-null results.
     */
    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById != null) {
                map.put(Integer.valueOf(i), findViewById);
            }
            return findViewById;
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        // On newer devices this defers initLoginView to the permission callback, so no views are
        // wired before the user answers.
        shouldShowUserLocationPopup();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Callbacks for other request codes are ignored.
        if (requestCode == this.SDK_VERSION_CODE) {
            // Continues to the login view even when background location is denied
            if (!(!(grantResults.length == 0)) || grantResults[0] != 0) {
                Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                initLoginView();
                return;
            }
            initLoginView();
        }
    }

    private final void shouldShowUserLocationPopup() {
        // Only API 30 and later get the prompt; earlier versions go straight to the login view.
        if (Build.VERSION.SDK_INT > 29) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, this.SDK_VERSION_CODE);
        } else {
            initLoginView();
        }
    }

    private final void initLoginView() {
        // Must come first, because prefillCredentials and onLoginClick both call show on this
        // dialog.
        this.loadingDialog = Utility.INSTANCE.showLoadingDialog(this, new Dialog(this), "P l e a s e    w a i t");
        try {
            // A failure thrown as an Error while starting the background load is reported in a
            // toast, and screen setup continues.
            Glide.with(this).asGif().load("https://firebasestorage.googleapis.com/v0/b/app-images.example/o/login_bg.gif?alt=media&token=YOUR_DOWNLOAD_TOKEN").into((ImageView) findCachedView(ResourceIds.backgroundiv));
        } catch (Error e) {
            Toast.makeText(this, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
        }
        // Created before prefillCredentials because an auto-login there calls login, which reads
        // the view model.
        initViewModel();
        prefillCredentials();
        ((TextView) findCachedView(ResourceIds.forgetPassword)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Act_Login.openForgetPassword(Act_Login.this, view);
            }
        });
        ((Button) findCachedView(ResourceIds.btn_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Act_Login.onLoginClick(Act_Login.this, view);
            }
        });
        // Seeds an empty field with the "E" prefix and puts the cursor after it. Because this runs
        // after prefillCredentials, a remembered username is left as it is.
        Editable text = ((TextInputEditText) findCachedView(ResourceIds.loginUserNameet)).getText();
        if (text == null || text.length() == 0) {
            ((TextInputEditText) findCachedView(ResourceIds.loginUserNameet)).setText("E");
            ((TextInputEditText) findCachedView(ResourceIds.loginUserNameet)).setSelection(((TextInputEditText) findCachedView(ResourceIds.loginUserNameet)).length());
        }
        // Keeps the employee id starting with "E" and adds a dash after the third character
        ((TextInputEditText) findCachedView(ResourceIds.loginUserNameet)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // When an insertion brings the text to exactly three characters, a dash is
                // appended and the cursor moves to the end. Example: typing "0" twice after "E"
                // gives "E00", which becomes "E00-". The setText call re-enters this watcher at
                // length four, so no second dash is added. Deleting back to three characters has
                // count 0, so the dash is not re-inserted.
                if (count > 0 && String.valueOf(sequence).length() == 3) {
                    ((TextInputEditText) Act_Login.this.findCachedView(ResourceIds.loginUserNameet)).setText(((Object) ((TextInputEditText) Act_Login.this.findCachedView(ResourceIds.loginUserNameet)).getText()) + "-");
                    ((TextInputEditText) Act_Login.this.findCachedView(ResourceIds.loginUserNameet)).setSelection(((TextInputEditText) Act_Login.this.findCachedView(ResourceIds.loginUserNameet)).length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field restores the single "E"; the re-entry from setText sees
                // length one and changes nothing.
                if (String.valueOf(s).length() == 0) {
                    ((TextInputEditText) Act_Login.this.findCachedView(ResourceIds.loginUserNameet)).setText("E");
                    ((TextInputEditText) Act_Login.this.findCachedView(ResourceIds.loginUserNameet)).setSelection(((TextInputEditText) Act_Login.this.findCachedView(ResourceIds.loginUserNameet)).length());
                }
            }
        });
    }

    private static final void openForgetPassword(Act_Login this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Utility.INSTANCE.openActivity(this$0, "Act_Forget_Password");
    }

    /**
     * Preferences are written before validation, so the typed username is stored even when the
     * attempt is then rejected.
     */
    private static final void onLoginClick(Act_Login this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The demo account opens the demo dashboard without a server login
        if (Intrinsics.areEqual(String.valueOf(((TextInputEditText) this$0.findCachedView(ResourceIds.loginUserNameet)).getText()), "E00-000000") && Intrinsics.areEqual(String.valueOf(((TextInputEditText) this$0.findCachedView(ResourceIds.pinLoginet)).getText()), "demo1234")) {
            Utility.INSTANCE.openActivity(this$0, "Act_Demo_Dashboard");
            return;
        }
        Utility utility = Utility.INSTANCE;
        // String.valueOf turns a missing token into the text "null" instead of passing null on.
        String valueOf = String.valueOf(utility.getPreference(this$0, "fcm_token"));
        utility.savePreference(this$0, "username", String.valueOf(((TextInputEditText) this$0.findCachedView(ResourceIds.loginUserNameet)).getText()));
        // With the box unchecked the stored password is overwritten with an empty string, which
        // makes prefillCredentials skip the auto-login next time.
        if (((CheckBox) this$0.findCachedView(ResourceIds.checkbox)).isChecked()) {
            utility.savePreference(this$0, "pass", String.valueOf(((TextInputEditText) this$0.findCachedView(ResourceIds.pinLoginet)).getText()));
        } else {
            utility.savePreference(this$0, "pass", "");
        }
        if (this$0.validateLoginInputs()) {
            // Lateinit-style check: throws if initLoginView has not run.
            Dialog dialog = this$0.loadingDialog;
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loadingAnim");
                dialog = null;
            }
            dialog.show();
            // The device id comes from preferences through getStoredDeviceId, so it also becomes
            // "null" when unset.
            this$0.login(String.valueOf(((TextInputEditText) this$0.findCachedView(ResourceIds.loginUserNameet)).getText()), String.valueOf(((TextInputEditText) this$0.findCachedView(ResourceIds.pinLoginet)).getText()), this$0.getStoredDeviceId(), valueOf);
        }
    }

    /**
     * Reads four stored values, and username, password and device id must be non-null or
     * checkNotNull throws. The login is sent only when all four are non-blank. The token goes
     * through String.valueOf, so an absent token becomes "null", which is not blank and passes the
     * check. An empty saved password, written when the remember box was unchecked, stops the
     * auto-login.
     */
    private final void prefillCredentials() {
        Utility utility = Utility.INSTANCE;
        String preference = utility.getPreference(this, "username");
        Intrinsics.checkNotNull(preference);
        String preference2 = utility.getPreference(this, "pass");
        Intrinsics.checkNotNull(preference2);
        String preference3 = utility.getPreference(this, "deviceId");
        Intrinsics.checkNotNull(preference3);
        String valueOf = String.valueOf(utility.getPreference(this, "fcm_token"));
        // Logs in straight away when the credentials were remembered
        if (!StringsKt.isBlank(preference) && !StringsKt.isBlank(preference2) && !StringsKt.isBlank(preference3) && !StringsKt.isBlank(valueOf)) {
            ((TextInputEditText) findCachedView(ResourceIds.loginUserNameet)).setText(preference);
            ((TextInputEditText) findCachedView(ResourceIds.pinLoginet)).setText(preference2);
            ((CheckBox) findCachedView(ResourceIds.checkbox)).setChecked(true);
            Dialog dialog = this.loadingDialog;
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loadingAnim");
                dialog = null;
            }
            dialog.show();
            // Uses the stored values directly, not the field contents.
            login(preference, preference2, preference3, valueOf);
        }
    }

    /**
     * Observes the LiveData returned by the view model with this activity as lifecycle owner. Each
     * call registers a fresh observer on the LiveData returned for that call.
     */
    private final void login(String username, String pass, String deviceId, String fcmToken) {
        LoginViewModel loginViewModel = this.viewModel;
        if (loginViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            loginViewModel = null;
        }
        loginViewModel.login(username, pass, deviceId, fcmToken).observe(this, new Observer() {
            @Override
            public final void onChanged(Object obj) {
                Act_Login.onLoginResult(Act_Login.this, (Resource) obj);
            }
        });
    }

    private static final void onLoginResult(Act_Login this$0, Resource it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.handleLoginResult(it);
    }

    private final void initViewModel() {
        this.viewModel = new ViewModelProvider(this, new LoginViewModelFactory()).get(LoginViewModel.class);
    }

    private final String getStoredDeviceId() {
        return String.valueOf(Utility.INSTANCE.getPreference(this, "deviceId"));
    }

    /**
     * SUCCESS with data dismisses the dialog, then compares the message with "Success Message"
     * exactly (case-sensitive and null-safe). A match saves the returned Data through
     * Utility.saveUserInfo before opening the dashboard; any other message shows a login-failed
     * alert with that message. A SUCCESS without data, or any status other than SUCCESS or ERROR,
     * leaves the dialog showing.
     */
    private final void handleLoginResult(Resource it) {
        Dialog dialog = null;
        switch (it.getStatus()) {
            case SUCCESS: {
                UserInfo data = (UserInfo) it.getData();
                if (data != null) {
                    Dialog dialog3 = this.loadingDialog;
                    if (dialog3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingAnim");
                    } else {
                        dialog = dialog3;
                    }
                    dialog.dismiss();
                    if (StringsKt.equals(data.getMessage(), "Success Message", false)) {
                        Data data2 = data.getData();
                        Utility.INSTANCE.saveUserInfo(data2, this);
                        Utility.INSTANCE.openActivity(this, "Act_Dashboard");
                        return;
                    }
                    Utility.INSTANCE.showAlertMessage(this, "Login failed", String.valueOf(data.getMessage()), 2);
                }
                return;
            }
            case ERROR: {
                Dialog dialog2 = this.loadingDialog;
                if (dialog2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingAnim");
                } else {
                    dialog = dialog2;
                }
                dialog.dismiss();
                // ERROR dismisses the dialog and shows the Resource message in a toast.
                Toast.makeText(this, it.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            default:
                return;
        }
    }

    /**
     * Clears both errors first, then checks username and then password, returning at the first
     * failure so only one message shows. isBlank also rejects whitespace-only text, while the "E"
     * prefix alone counts as a non-blank username and passes.
     */
    private final boolean validateLoginInputs() {
        ((TextInputLayout) findCachedView(ResourceIds.loginUserNameInputLayout)).setError(null);
        ((TextInputLayout) findCachedView(ResourceIds.pinInputLayout)).setError(null);
        if (((TextInputEditText) findCachedView(ResourceIds.loginUserNameet)).getText() == null || StringsKt.isBlank(((TextInputEditText) findCachedView(ResourceIds.loginUserNameet)).getText())) {
            ((TextInputLayout) findCachedView(ResourceIds.loginUserNameInputLayout)).setError("Please, provide your employee id");
            return false;
        }
        Editable text = ((TextInputEditText) findCachedView(ResourceIds.pinLoginet)).getText();
        Intrinsics.checkNotNull(text);
        if (text == null || StringsKt.isBlank(text)) {
            ((TextInputLayout) findCachedView(ResourceIds.pinInputLayout)).setError("Password is required");
            return false;
        }
        return true;
    }
}
