/*
 * Gson response wrapper whose data list holds BankResponseChild entries; code and message default
 * to empty strings rather than null.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class BankResponse(
    @SerializedName("code")
    var code :String? = "",
    @SerializedName("message")
    var message :String? ="",
    @SerializedName("data")
    var data :ArrayList<BankResponseChild> = ArrayList(),
)
