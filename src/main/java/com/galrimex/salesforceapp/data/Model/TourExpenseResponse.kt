/*
 * Wraps a JSON reply with a code, a message and a list of TourExpenseResponseChild records.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * The defaults give a no-argument constructor, so a missing "data" key leaves an empty list.
 */
data class TourExpenseResponse(
    @SerializedName("code") var code: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("data") var data: ArrayList<TourExpenseResponseChild> = arrayListOf()
)
