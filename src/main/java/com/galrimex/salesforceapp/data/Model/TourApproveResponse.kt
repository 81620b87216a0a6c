package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/** Tours waiting for the user's approval. */
data class TourApproveResponse(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<TourApproveResponseChild> = arrayListOf()
)
