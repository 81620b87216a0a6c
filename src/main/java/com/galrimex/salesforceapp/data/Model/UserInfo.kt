package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/** The login answer: the user's profile in data. */
data class UserInfo(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: Data? = null
)
