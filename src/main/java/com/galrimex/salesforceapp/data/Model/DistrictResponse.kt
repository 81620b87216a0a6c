/*
 * Gson target for a district reply carrying code, message and a DistrictChild list under data.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class DistrictResponse (
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<DistrictChild> = arrayListOf(),

)
