// Stands in for Google Play services' com.google.android.gms.common.api.Api: the token of an API a
// GoogleApiClient is built for (LocationServices.API).
package com.google.android.gms.common.api;

public final class Api {
}
