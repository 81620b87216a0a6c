/*
 * Gson reply wrapper holding a code, a message and a list of OtherCustomerChild records, which
 * stays empty if the data key is absent.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class OtherCustomerResponse(
    @SerializedName("code")
    var code: String? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("data")
    var data: ArrayList<OtherCustomerChild> = java.util.ArrayList()

)
