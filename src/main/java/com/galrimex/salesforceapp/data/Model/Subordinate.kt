package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/** The answer to the subordinate check: code 200 when the user has subordinates. */
data class Subordinate(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null
)
