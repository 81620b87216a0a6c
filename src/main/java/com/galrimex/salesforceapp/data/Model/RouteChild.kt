/*
 * Carries one route entry from JSON, with Gson filling each property from the key in its
 * annotation.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * All eight fields default to null, so any key absent from the JSON leaves its property null.
 */
data class RouteChild(
    @SerializedName("route_code")
    var routeCode: String? = null,
    @SerializedName("route_hrc1")
    var routeHrc1: String? = null,
    @SerializedName("route_hrc2")
    var routeHrc2: String? = null,
    @SerializedName("route_hrc3")
    var routeHrc3: String? = null,
    @SerializedName("route_hrc4")
    var routeHrc4: String? = null,
    @SerializedName("route_no")
    var routeNo: String? = null,
    @SerializedName("route_name")
    var routeName: String? = null,
    @SerializedName("route_market")
    var routeMarket: String? = null
    )
