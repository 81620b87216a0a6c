/*
 * Carries one tracked coordinate with its creator and creation time, with JSON keys matching the
 * property names.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * No property has a default, and only SID is non-nullable.
 */
data class LocationTracking(
    @SerializedName("SID")
    var SID: Int,
    @SerializedName("Latitude")
    var Latitude: Double?,
    @SerializedName("Longitude")
    var Longitude: Double?,
    @SerializedName("CreateBy")
    var CreateBy: String?,
    @SerializedName("CreateDate")
    var CreateDate: String?,


)
