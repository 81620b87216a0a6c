/*
 * Envelope for a stock reply with code, message and stock rows.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * A missing data key leaves an empty list.
 */
data class StockResponse (
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<StockResponseChild> = arrayListOf()
)
