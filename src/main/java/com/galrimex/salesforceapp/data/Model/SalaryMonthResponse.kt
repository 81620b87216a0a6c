/*
 * Wraps the salary month reply: code, message and SalaryMonthResponseChild rows under data, empty
 * when absent.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class SalaryMonthResponse(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<SalaryMonthResponseChild> = arrayListOf()
)
