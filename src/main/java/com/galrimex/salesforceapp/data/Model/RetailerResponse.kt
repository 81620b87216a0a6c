/*
 * Wraps a Gson-parsed reply with its code, its message and a data list of RetailerChild that
 * defaults to empty.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class RetailerResponse(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<RetailerChild> = ArrayList()
)
