/*
 * Wraps a tour list reply as code, message and TourResponseChild rows, with the rows empty when
 * the data key is absent.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class TourResponse(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<TourResponseChild> = arrayListOf()
)
