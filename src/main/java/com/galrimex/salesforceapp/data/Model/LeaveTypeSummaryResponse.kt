package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/** The user's balance of each leave type. */
data class LeaveTypeSummaryResponse(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<LeaveTypeSummaryChild> = arrayListOf()
)
