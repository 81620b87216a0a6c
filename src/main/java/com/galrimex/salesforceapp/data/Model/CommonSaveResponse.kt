/*
 * Gson-mapped reply to a save request: a code, a message and a notification status, all as text.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class CommonSaveResponse(
        @SerializedName("code")
        var code: String? = "",

        @SerializedName("message")
        var message: String? = "",

        @SerializedName("notific_status")
        var notific_status: String? = ""
)
