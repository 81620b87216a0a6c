/*
 * Holds a parsed reply: a code, a message, and the MovRouteResChild rows read from the JSON key
 * data.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class MovRouteResponse(
    @SerializedName("code")
    var code: String? = "",
    @SerializedName("message")
    var message: String? = "",
        @SerializedName("data")
        var data: ArrayList<MovRouteResChild> = arrayListOf()

)
