/*
 * Settings screen that switches the app language between Bengali and English and shows a QR code
 * of a stored download URL. onCreateView inflates the layout and keeps it in rootView. It sets the
 * language switch from the saved "language" preference and only then attaches listeners, so that
 * initial setChecked never fires the save logic. The switch listener saves the choice through
 * Utility and applies the locale at once. Tapping the QR image reads "download_url" and opens a
 * bottom sheet showing the code at full brightness; the sheet's cancel button lowers the
 * brightness again before dismissing.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import kotlin.text.StringsKt;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galrimex.salesforceapp.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.util.Utility;

public final class Frag_settings extends Fragment {
    public Map entries;
    private View rootView;

    public Frag_settings() {
        super();

        this.entries = new LinkedHashMap();
    }

    /**
     * Only "bn" checks the switch and any other non-blank value unchecks it; a null or blank
     * preference leaves the switch in its layout state.
     */
    private void syncLanguageSwitch() {
        Utility utility = Utility.instance;
        String preference = utility.getPreference(this.requireActivity(), "language");
        if (preference != null && !StringsKt.isBlank(preference)) {
            SwitchMaterial switchMaterial = (SwitchMaterial) this.rootView.findViewById(R.id.switchLanguage);
            switchMaterial.setChecked("bn".equals(preference));
        }
    }

    private void setupListeners() {
        SwitchMaterial switchMaterial = (SwitchMaterial) this.rootView.findViewById(R.id.switchLanguage);
        if (switchMaterial != null) {
            // Checked maps to Bengali ("bn") and unchecked to English ("en"); in both cases the
            // code saves the value before passing it to setLocale.
            switchMaterial.setOnCheckedChangeListener((buttonView, isChecked) -> {
                Utility utility;
                FragmentActivity requireActivity = this.requireActivity();
                if (isChecked) {
                    utility = Utility.instance;
                    utility.savePreference(requireActivity, "language", "bn");
                    FragmentActivity requireActivity2 = this.requireActivity();
                    utility.setLocale(requireActivity2, "bn");
                } else {
                    utility = Utility.instance;
                    utility.savePreference(requireActivity, "language", "en");
                    FragmentActivity requireActivity3 = this.requireActivity();
                    utility.setLocale(requireActivity3, "en");
                }
            });
        }
        ((ImageView) this.rootView.findViewById(R.id.imgViewsqr)).setOnClickListener(clickedView -> {
            // String.valueOf always yields a non-null string, so only an exactly empty stored
            // value takes the alert branch and any other text is encoded.
            String downloadUrl = String.valueOf(Utility.instance.getPreference(this.requireActivity(), "download_url"));
            if (!"".equals(downloadUrl)) {
                this.showQrDialog(downloadUrl);
            } else {
                Utility.instance.showAlertMessage(this.requireActivity(), "Sorry, feature not available", "Failed to generate QR code", 0);
            }
        });
    }

    private void showQrDialog(String downloadUrl) {
        View shareView = this.getLayoutInflater().inflate(R.layout.share_crownfeat, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this.requireContext());
        Window dialogWindow = dialog.getWindow();
        // Throws NullPointerException if the dialog has no window, which the input-mode and
        // brightness steps below depend on.
        Objects.requireNonNull(dialogWindow);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Button button = (Button) shareView.findViewById(R.id.cancel);
        ((ImageView) shareView.findViewById(R.id.imgView)).setImageBitmap(Utility.instance.generateQrCode(downloadUrl, 500));
        Window window = dialog.getWindow();
        // Full brightness while the QR code is shown
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = 1.0f;
        Window secondWindow = dialog.getWindow();
        // Edits to the params take effect only once they are passed back through setAttributes;
        // the cancel handler reuses the same layoutParams object.
        secondWindow.setAttributes(layoutParams);
        dialog.setContentView(shareView);
        dialog.setCancelable(true);
        dialog.show();
        button.setOnClickListener(clickedView -> {
            try {
                Context applicationContext = this.getContext();
                // Derive the dialog brightness from the system brightness setting before hiding
                float defaultBrightness = (float)(Settings.System.getInt(applicationContext.getContentResolver(), "screen_brightness") - 50) / 255.0f;
                // Example: a system setting of 178 gives (178 - 50) / 255 ≈ 0.50.
                layoutParams.screenBrightness = defaultBrightness;
                Window thirdWindow = dialog.getWindow();
                thirdWindow.setAttributes(layoutParams);
                dialog.dismiss();
            } catch (Throwable clickThrowable) {
                // Settings.System.getInt without a default throws the checked
                // SettingNotFoundException, which a click listener cannot declare, so it is
                // rethrown unchecked.
                throw sneakyThrow(clickThrowable);
            }
        });
    }

    public void clearEntries() {
        this.entries.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        this.rootView = view;
        this.syncLanguageSwitch();
        this.setupListeners();
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearEntries();
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
