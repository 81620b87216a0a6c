/*
 * Wraps a server reply: a code, a message and the rows Gson reads from the "data" array. A reply
 * with no "data" key keeps the empty default list.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class PromotionalReportResponse(

    @SerializedName("code")
    var code: String? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("data")
    var data: ArrayList<PromotionalReportResponseChild> = ArrayList()

)
