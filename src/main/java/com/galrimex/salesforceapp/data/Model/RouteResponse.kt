/*
 * Wraps a route list reply: a code, a message and the RouteChild entries under data.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class RouteResponse(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<RouteChild> = arrayListOf()
)
