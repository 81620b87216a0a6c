/*
 * Envelope for a sales-collection reply: code, message and deposit records.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * A reply lacking the data key yields an empty list, not null.
 */
data class SalesCollectionResponse(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<SalesCollectionChild> = arrayListOf()

)
