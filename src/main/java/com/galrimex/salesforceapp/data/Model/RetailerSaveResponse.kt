/*
 * Represents the JSON reply to a retailer save; Gson maps code, message and retaild_id here.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class RetailerSaveResponse(
    @SerializedName("code")
    var code: String? = "",
    @SerializedName("message")
    var message: String? = "",
    @SerializedName("retaild_id")
    var retaildId: String? = "",
)
