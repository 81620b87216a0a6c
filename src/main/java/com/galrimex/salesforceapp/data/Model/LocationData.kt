/*
 * Holds one location record for an employee and document, mapping snake_case JSON keys to
 * camelCase properties through Gson's SerializedName.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null.
 */
data class LocationData(
    @SerializedName("emp") var emp: String? = null,
    @SerializedName("docnum") var docnum: String? = null,
    @SerializedName("loc_row") var locRow: Int? = null,
    @SerializedName("loc_intime") var locIntime: String? = null,
    @SerializedName("loc_lat") var locLat: Double? = null,
    @SerializedName("loc_lon") var locLon: Double? = null,
    @SerializedName("loc_type") var locType: String? = null
)
