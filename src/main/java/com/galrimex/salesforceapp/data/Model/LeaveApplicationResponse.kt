/*
 * Wraps a code, a message and a list of LeaveApplication records from one JSON reply.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A missing data key keeps the empty default list, but a JSON null is still written in by Gson.
 */
data class LeaveApplicationResponse(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<LeaveApplication> = arrayListOf(),
): Serializable
