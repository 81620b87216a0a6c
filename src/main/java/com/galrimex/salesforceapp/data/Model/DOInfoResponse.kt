/*
 * Gson envelope wrapping a code, a message and a list of DOInfoResponseChild rows.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * data defaults to an empty list, so a reply without it yields no rows.
 */
data class DOInfoResponse(

    @SerializedName("code")
    var code: String? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("data")
    var data: ArrayList<DOInfoResponseChild> = arrayListOf()
)
