/*
 * Wraps a push-message reply: a code and message, plus the PushMessageResponseChild items that
 * Gson decodes into the data list.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class PushMessageResponse(
    @SerializedName("code") var code: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<PushMessageResponseChild> = arrayListOf()
)
