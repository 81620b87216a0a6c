/*
 * Gson envelope for an offer reply: code and message strings plus a list of file-path entries.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * The data list starts empty rather than null.
 */
data class OfferResponse (

@SerializedName("code")
var code: String? = "",

@SerializedName("message")
var message: String? = "",

@SerializedName("data")
var data: ArrayList<OfferResponseChild> = ArrayList()
)
