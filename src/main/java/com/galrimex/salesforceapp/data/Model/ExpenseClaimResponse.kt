/*
 * Wraps a reply of code, message and a data list of ExpenseClaimChild rows, empty by default.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class ExpenseClaimResponse(
        @SerializedName("code") var code : String? = null,
        @SerializedName("message") var message: String? = null,
        @SerializedName("data") var data: ArrayList<ExpenseClaimChild> = arrayListOf()
)
