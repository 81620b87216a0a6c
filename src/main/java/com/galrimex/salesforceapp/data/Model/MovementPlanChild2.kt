/*
 * Gson model for one route row of a plan, mapping snake_case JSON keys such as rt_hrc1 to rt_hrc5
 * onto camelCase properties.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor; with it, keys missing from
 * the JSON keep 0 or an empty string.
 */
data class MovementPlanChild2(
    @SerializedName("pln_row")
    var plnRow: Int? = 0,
    @SerializedName("pln_emp")
    var plnEmp: String? = "",
    @SerializedName("pln_date")
    var plnDate: String? = "",
    @SerializedName("pln_zone")
    var plnZone: String? = "",
    @SerializedName("rt_hrc1")
    var rtHrc1: String? = "",
    @SerializedName("rt_hrc2")
    var rtHrc2: String? = "",
    @SerializedName("rt_hrc3")
    var rtHrc3: String? = "",
    @SerializedName("rt_hrc4")
    var rtHrc4: String? = "",
    @SerializedName("rt_hrc5")
    var rtHrc5: String? = "",
    @SerializedName("route_name")
    var routeName: String? = "",
    @SerializedName("rt_long")
    var rtLong: String? = "",
    @SerializedName("rt_code")
    var rtCode: String? = "",

)
