/*
 * Maps an approval reply: code and message strings, plus AttApproveResponseChild entries
 * defaulting to an empty list.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class AttApproveResponse(
    @SerializedName("code")
    var code: String? = null,


    @SerializedName("message")
    var message: String? = null,


    @SerializedName("data")
    var data: ArrayList<AttApproveResponseChild> = ArrayList(),

)
