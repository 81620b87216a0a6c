/*
 * Gson target for a division reply: code, message and a DivisionChild list under data.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class DivisionResponse (
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<DivisionChild> = arrayListOf(),

)
