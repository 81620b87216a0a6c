package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/** Leave applications waiting for the user's approval. */
data class LeaveApproveResponse(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<LeaveApproveChild> = arrayListOf()
)
