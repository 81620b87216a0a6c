/*
 * Carries one captured position and its capture time for a user, serialized with Gson.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * The defaults are an empty string and 0.0, not null.
 */
data class LocationUpload(
    @SerializedName("user_id") var user_id:String?="",
    @SerializedName("cap_time") var cap_time:String?="",
    @SerializedName("cap_lat") var cap_lat:Double?=0.0,
    @SerializedName("cap_lon") var cap_lon:Double?=0.0

)
