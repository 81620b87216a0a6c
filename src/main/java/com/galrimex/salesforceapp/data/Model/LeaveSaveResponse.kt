package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/** The answer to a leave application. */
data class LeaveSaveResponse(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null
)
