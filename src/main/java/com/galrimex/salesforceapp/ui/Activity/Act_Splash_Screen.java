/*
 * Runs its steps in onCreate in a fixed order: the locale, then the stored device ids, then an
 * app-info request whose answer leads on to the login screen.
 */
package com.galrimex.salesforceapp.ui.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.AppVersionResponse;

import java.util.UUID;

import app.util.Resource;
import app.util.ResourceStatus;
import app.util.Utility;
import app.viewmodel.AppInfoViewModel;

/**
 * The launcher: gives the device its ids, runs the version check, keeps the download address the
 * settings screen shares, then opens the login screen.
 */
public final class Act_Splash_Screen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility utility = Utility.INSTANCE;
        // The language chosen in Settings, before the first screen shows.
        String language = utility.getPreference(this, "language");
        // An empty saved language leaves the system locale in place.
        if (!language.isEmpty()) {
            utility.applyLocale(this, language);
        }
        // Each key gets a random UUID only while it is empty, so both values stay fixed across
        // later launches.
        for (String key : new String[]{"deviceId", "fcm_token"}) {
            if (utility.getPreference(this, key).isEmpty()) {
                utility.savePreference(this, key, UUID.randomUUID().toString());
            }
        }
        AppInfoViewModel viewModel = new ViewModelProvider(this).get(AppInfoViewModel.class);
        // The request carries the app name and today's date as yyyy-MM-dd.
        viewModel.fetchAppInfo(getString(R.string.app_name), utility.formatCurrentTime("yyyy-MM-dd")).observe(this, new Observer() {
            @Override
            public final void onChanged(Object obj) {
                Resource it = (Resource) obj;
                // Only a successful answer with at least one entry updates download_url, which is
                // taken from the first entry. Otherwise the earlier value stays.
                if (it.getStatus() == ResourceStatus.SUCCESS && !((AppVersionResponse) it.getData()).getData().isEmpty()) {
                    utility.savePreference(Act_Splash_Screen.this, "download_url", ((AppVersionResponse) it.getData()).getData().get(0).getVersion_url());
                }
                // This call sits outside the check, so login opens whether or not the version
                // request succeeded.
                utility.openActivity(Act_Splash_Screen.this, "Act_Login");
            }
        });
    }
}
