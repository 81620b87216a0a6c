/*
 * Holds a Gson-parsed response with code, message and bp_id keys; a missing key leaves an empty
 * string, while an explicit JSON null sets the field to null.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class OtherNewCustomerResponse (
        @SerializedName("code")
        var code: String? = "",
        @SerializedName("message")
        var message: String? = "",
        @SerializedName("bp_id")
        var bp_id: String? = ""
)
