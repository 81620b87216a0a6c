/*
 * Lets an employee change their password. The screen validates the user name, old, new and
 * confirmation fields, then sends them with the stored device id through
 * HrViewModel.changePassword and reacts to the LiveData result. onCreate inflates the layout, and
 * initializeComponents builds the view model and the loading dialog before wiring the
 * confirm-field watcher and the two buttons, so both fields are set before any click can read
 * them. A submit shows the loading dialog and handleChangePasswordResult dismisses it on a final
 * result; on success the form gives way to a confirmation header and a button back to the login
 * screen.
 */
package com.galrimex.salesforceapp.ui.Activity;

import app.viewmodel.HrViewModel;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.Resource;
import app.util.Utility;

import app.res.ResourceIds;

import app.factory.CommonViewModelFactory;

import kotlin.jvm.internal.Intrinsics;

public final class Act_Forget_Password extends AppCompatActivity {
    /**
     * Set once by initViewModel and read through getCommonViewModel, which throws if it is read
     * before being set.
     */
    public HrViewModel commonViewModel;
    /**
     * Created in initializeComponents and reused for every request: submitPasswordChange shows it
     * and handleChangePasswordResult dismisses it; getLoadingDialog throws if it was never set.
     */
    public Dialog loadingDialog;
    /**
     * Memo of views keyed by resource id, filled lazily by findCachedView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Returns the view for id i and calls findViewById only on a cache miss. A null lookup is not
     * stored, so a view missing now is searched for again on the next call rather than remembered
     * as absent.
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
    public void onBackPressed() {
        // Runs the default back handling first, then routes to the login screen by name through
        // Utility.returnToActivity.
        super.onBackPressed();
        Utility.INSTANCE.returnToActivity(this, "Act_Login");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold every ResourceIds view used below, because each cast result of
        // findCachedView is dereferenced without a null check.
        setContentView(R.layout.act_update_password);
        initializeComponents();
    }

    private final void initializeComponents() {
        // The view model is created first because submitPasswordChange later calls changePassword,
        // which reads it through getCommonViewModel.
        initViewModel();
        // The dialog is built once here and reused for every submission.
        setLoadingDialog(Utility.INSTANCE.showLoadingDialog(this, new Dialog(this), "P l e a s e    w a i t"));
        // Compares the confirmation with the new password while it is typed
        ((TextInputEditText) findCachedView(ResourceIds.confirmPassword)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((TextInputLayout) Act_Forget_Password.this.findCachedView(ResourceIds.confirmPasswordInputLayout)).setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNull(s);
                // The outcome depends on the length compared with the new password. A shorter or
                // longer confirmation falls through to the mismatch error, since strings of
                // unequal length are never equal. At the same length, an equal text shows the
                // match icon and a different one shows the error. Example: with new password
                // "abc12", typing "abc" sets the error, "abc12" sets the match icon and "abc123"
                // sets the error again.
                if (s.length() < ((TextInputEditText) Act_Forget_Password.this.findCachedView(ResourceIds.newPasswordet)).length()) {
                    if (Intrinsics.areEqual(s.toString(), String.valueOf(((TextInputEditText) Act_Forget_Password.this.findCachedView(ResourceIds.newPasswordet)).getText()))) {
                        return;
                    }
                } else if (s.length() <= ((TextInputEditText) Act_Forget_Password.this.findCachedView(ResourceIds.newPasswordet)).length()) {
                    if (Intrinsics.areEqual(s.toString(), String.valueOf(((TextInputEditText) Act_Forget_Password.this.findCachedView(ResourceIds.newPasswordet)).getText()))) {
                        ((TextInputLayout) Act_Forget_Password.this.findCachedView(ResourceIds.confirmPasswordInputLayout)).setEndIconDrawable(Act_Forget_Password.this.getDrawable(R.drawable.ic_password_match));
                        return;
                    }
                }
                ((TextInputLayout) Act_Forget_Password.this.findCachedView(ResourceIds.confirmPasswordInputLayout)).setError("Confirm password doesn't match with new password");
                ((TextInputLayout) Act_Forget_Password.this.findCachedView(ResourceIds.confirmPasswordInputLayout)).setErrorIconDrawable(Act_Forget_Password.this.getDrawable(R.drawable.ic_password_mismatch));
            }
        });
        ((Button) findCachedView(ResourceIds.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Act_Forget_Password.submitPasswordChange(Act_Forget_Password.this, view);
            }
        });
        ((Button) findCachedView(ResourceIds.btn_dashboard)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // handleChangePasswordResult makes this button visible after a successful change;
                // it sends the user back to the login screen.
                Act_Forget_Password.returnToLogin(Act_Forget_Password.this, view);
            }
        });
    }

    /**
     * The stored device id is read first and must be non-null, or checkNotNull throws. The form is
     * validated next, and only then is an empty device id reported, so field errors take
     * precedence over the device-id toast.
     */
    private static final void submitPasswordChange(Act_Forget_Password this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Utility utility = Utility.INSTANCE;
        String preference = utility.getPreference(this$0, "deviceId");
        Intrinsics.checkNotNull(preference);
        if (this$0.validateInputs()) {
            if (!Intrinsics.areEqual(preference, "")) {
                // Shown before the request is sent; handleChangePasswordResult is what dismisses
                // it.
                this$0.getLoadingDialog().show();
                // Arguments go in the order userName, deviceId, oldPassword, password, matching
                // changePassword's parameters.
                this$0.changePassword(String.valueOf(((TextInputEditText) this$0.findCachedView(ResourceIds.userNameet)).getText()), preference, String.valueOf(((TextInputEditText) this$0.findCachedView(ResourceIds.oldPasswordet)).getText()), String.valueOf(((TextInputEditText) this$0.findCachedView(ResourceIds.newPasswordet)).getText()));
                return;
            }
            // With an empty stored device id nothing is sent and the loading dialog stays hidden;
            // the toast asks the user to log in once.
            utility.showToast(this$0, "Error", "Device id not found, Please login once", R.drawable.ic_toast_warning, 2);
        }
    }

    private static final void returnToLogin(Act_Forget_Password this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Utility.INSTANCE.returnToActivity(this$0, "Act_Login");
    }

    private final void initViewModel() {
        // The factory supplies the HrViewModel, and ViewModelProvider keys it to this activity, so
        // the same instance is returned across configuration changes.
        setCommonViewModel(new ViewModelProvider(this, new CommonViewModelFactory()).get(HrViewModel.class));
    }

    /**
     * Each call gets a new LiveData from the view model and observes it with this activity as
     * lifecycle owner, so results arrive only while the screen is active and observation ends when
     * it is destroyed.
     */
    private final void changePassword(String userName, String deviceId, String oldPassword, String password) {
        LiveData liveData = getCommonViewModel().changePassword(userName, deviceId, oldPassword, password);
        // checkNotNull throws if the view model returns null instead of a LiveData.
        Intrinsics.checkNotNull(liveData);
        liveData.observe(this, new Observer() {
            @Override
            public final void onChanged(Object obj) {
                Act_Forget_Password.handleChangePasswordResult(Act_Forget_Password.this, (Resource) obj);
            }
        });
    }

    /**
     * Acts only on the SUCCESS and ERROR statuses; any other status leaves the loading dialog on
     * screen until one of those arrives.
     */
    private static final void handleChangePasswordResult(Act_Forget_Password this$0, Resource it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        switch (it.getStatus()) {
            case SUCCESS: {
                CommonSaveResponse commonSaveResponse = (CommonSaveResponse) it.getData();
                // A SUCCESS carrying no data does nothing and leaves the dialog showing.
                if (commonSaveResponse != null) {
                    // Success is decided by the response code string "200", not by the resource
                    // status alone. Any other code dismisses the dialog and shows the server's
                    // message in a toast.
                    if (Intrinsics.areEqual(commonSaveResponse.getCode(), "200")) {
                        this$0.getLoadingDialog().dismiss();
                        // On success the returnLayout form is hidden and btn_dashboard is
                        // revealed, turning the screen into a confirmation.
                        Utility.INSTANCE.showToast(this$0, "Successful", "Password updated successfully", R.drawable.checked, 1);
                        ((TextView) this$0.findCachedView(ResourceIds.txtHeader)).setText("Password Updated");
                        ((LinearLayout) this$0.findCachedView(ResourceIds.returnLayout)).setVisibility(View.GONE);
                        ((Button) this$0.findCachedView(ResourceIds.btn_dashboard)).setVisibility(View.VISIBLE);
                        ((ImageView) this$0.findCachedView(ResourceIds.iconHeader)).setImageResource(R.drawable.checked);
                        return;
                    }
                    this$0.getLoadingDialog().dismiss();
                    Toast.makeText(this$0, commonSaveResponse.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            }
            case ERROR:
                // Failures arrive with a message on the Resource. Dismissing the dialog here lets
                // the form be submitted again.
                this$0.getLoadingDialog().dismiss();
                Toast.makeText(this$0, it.getMessage(), Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }

    /**
     * Clears all four error states first, so no message from an earlier attempt remains. It then
     * checks user name, old, new and confirmation in that order and stops at the first failure, so
     * at most one error shows. Example: with old and new password both empty, only "Old password
     * is required" appears. Returns true only when all four fields are non-empty and the
     * confirmation equals the new password.
     */
    private final boolean validateInputs() {
        ((TextInputLayout) findCachedView(ResourceIds.userNameInputLayout)).setErrorEnabled(false);
        ((TextInputLayout) findCachedView(ResourceIds.userNameInputLayout)).setError(null);
        ((TextInputLayout) findCachedView(ResourceIds.oldPasswordInputLayout)).setErrorEnabled(false);
        ((TextInputLayout) findCachedView(ResourceIds.oldPasswordInputLayout)).setError(null);
        ((TextInputLayout) findCachedView(ResourceIds.newPasswordInputLayout)).setErrorEnabled(false);
        ((TextInputLayout) findCachedView(ResourceIds.newPasswordInputLayout)).setError(null);
        ((TextInputLayout) findCachedView(ResourceIds.confirmPasswordInputLayout)).setErrorEnabled(false);
        ((TextInputLayout) findCachedView(ResourceIds.confirmPasswordInputLayout)).setError(null);
        Editable text = ((TextInputEditText) findCachedView(ResourceIds.userNameet)).getText();
        // checkNotNull throws if the field returns null text.
        Intrinsics.checkNotNull(text);
        if (text.length() == 0) {
            ((TextInputLayout) findCachedView(ResourceIds.userNameInputLayout)).setErrorEnabled(true);
            ((TextInputLayout) findCachedView(ResourceIds.userNameInputLayout)).setError("Provide your employee ID");
            return false;
        }
        Editable text2 = ((TextInputEditText) findCachedView(ResourceIds.oldPasswordet)).getText();
        Intrinsics.checkNotNull(text2);
        if (text2.length() == 0) {
            ((TextInputLayout) findCachedView(ResourceIds.oldPasswordInputLayout)).setErrorEnabled(true);
            ((TextInputLayout) findCachedView(ResourceIds.oldPasswordInputLayout)).setError("Old password is required");
            return false;
        }
        Editable text3 = ((TextInputEditText) findCachedView(ResourceIds.newPasswordet)).getText();
        Intrinsics.checkNotNull(text3);
        if (text3.length() == 0) {
            ((TextInputLayout) findCachedView(ResourceIds.newPasswordInputLayout)).setErrorEnabled(true);
            ((TextInputLayout) findCachedView(ResourceIds.newPasswordInputLayout)).setError("Please provide a new password");
            return false;
        }
        Editable text4 = ((TextInputEditText) findCachedView(ResourceIds.confirmPassword)).getText();
        Intrinsics.checkNotNull(text4);
        if (text4.length() == 0) {
            ((TextInputLayout) findCachedView(ResourceIds.confirmPasswordInputLayout)).setErrorEnabled(true);
            ((TextInputLayout) findCachedView(ResourceIds.confirmPasswordInputLayout)).setError("Confirm password is required");
            return false;
        }
        // Repeats the comparison that the confirm watcher shows live, so a mismatch blocks
        // submission even if the user ignored the live error.
        if (!Intrinsics.areEqual(text4.toString(), text3.toString())) {
            ((TextInputLayout) findCachedView(ResourceIds.confirmPasswordInputLayout)).setErrorEnabled(true);
            ((TextInputLayout) findCachedView(ResourceIds.confirmPasswordInputLayout)).setError("Confirm password doesn't match with new password");
            return false;
        }
        return true;
    }

    /**
     * Lateinit-style accessor: throwUninitializedPropertyAccessException always throws, so the
     * return null is never reached.
     */
    public final HrViewModel getCommonViewModel() {
        HrViewModel hrViewModel = this.commonViewModel;
        if (hrViewModel != null) {
            return hrViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("commonViewModel");
        return null;
    }

    /**
     * checkNotNullParameter rejects null, which keeps the getter's non-null guarantee.
     */
    public final void setCommonViewModel(HrViewModel hrViewModel) {
        Intrinsics.checkNotNullParameter(hrViewModel, "<set-?>");
        this.commonViewModel = hrViewModel;
    }

    public final Dialog getLoadingDialog() {
        Dialog dialog = this.loadingDialog;
        if (dialog != null) {
            return dialog;
        }
        Intrinsics.throwUninitializedPropertyAccessException("loadingAnim");
        return null;
    }

    /**
     * Same null rejection as setCommonViewModel, so getLoadingDialog never hands out null.
     */
    public final void setLoadingDialog(Dialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "<set-?>");
        this.loadingDialog = dialog;
    }
}
