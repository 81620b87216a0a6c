// Stands in for Google Play services' com.google.android.gms.common.ConnectionResult (the outcome of a
// failed GoogleApiClient connection); the stand-in client never fails, so nothing is read from it.
package com.google.android.gms.common;

public final class ConnectionResult {
}
