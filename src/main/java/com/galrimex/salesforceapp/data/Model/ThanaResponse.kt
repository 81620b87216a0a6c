package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/** The thanas of a district. */
data class ThanaResponse(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<ThanaChild> = arrayListOf()
)
