/*
 * Listens for network changes and shows a no-internet dialog when connectivity is lost. A
 * ConnectivityReceiver is registered in onCreate, and onResume makes this instance the static
 * listener, so the most recently resumed activity receives onConnectivityChanged.
 */
package com.galrimex.salesforceapp.ui.Activity;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.Utility;

import receiver.ConnectivityReceiver;

public class Base_Activity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {
    public Map cache = new LinkedHashMap();

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        handleConnectivity(isConnected);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(new ConnectivityReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ConnectivityReceiver.setConnectivityListener(this);
    }

    /**
     * Acts only on loss of connectivity; regaining it does nothing here.
     */
    private final void handleConnectivity(boolean isConnected) {
        if (!isConnected) {
            Utility.INSTANCE.showNoInternetDialog(this);
        }
    }
}
