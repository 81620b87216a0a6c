/*
 * Gson model of an app version reply: code, message and version entries from the data array.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class AppVersionResponse(
    @SerializedName("code") var code: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("data") var data: ArrayList<AppVersionResponseChild> = arrayListOf()
)
