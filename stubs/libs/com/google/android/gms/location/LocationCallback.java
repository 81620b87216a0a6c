// Stands in for Google Play services' com.google.android.gms.location.LocationCallback, which a
// FusedLocationProviderClient calls with each new fix.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
