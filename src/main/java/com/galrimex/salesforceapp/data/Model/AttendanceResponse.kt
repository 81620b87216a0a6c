/*
 * Gson model for a code-and-message reply; both fields default to null.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class AttendanceResponse(
    @SerializedName("code")
    var code :String? = null,
    @SerializedName("message")
    var message :String? =null,
)
