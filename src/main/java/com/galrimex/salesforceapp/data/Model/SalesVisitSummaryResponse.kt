/*
 * Envelope for a visit-summary reply, holding code, message and SalesVisitSummary items.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * data defaults to empty, so a missing key gives no items.
 */
data class SalesVisitSummaryResponse(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<SalesVisitSummary> = arrayListOf()
)
