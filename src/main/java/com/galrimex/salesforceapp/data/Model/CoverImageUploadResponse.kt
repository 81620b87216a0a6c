/*
 * Gson model of a JSON reply with code, message and party_image strings.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * All properties default to null, so keys missing from the JSON stay null.
 */
data class CoverImageUploadResponse(

    @SerializedName("code")
    var code: String? = null,

    @SerializedName("message")
    var message: String? = null,


    @SerializedName("party_image")
    var partyImage: String? = null
)
