// Stands in for Google Play services' com.google.android.gms.location.LocationSettingsResponse: the
// answer of a SettingsClient whose check passed.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
