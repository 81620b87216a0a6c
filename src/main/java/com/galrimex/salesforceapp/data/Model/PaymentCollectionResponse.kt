/*
 * Gson model of a payment-collection reply: a status code, a message and a list of collection
 * records.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class PaymentCollectionResponse(
    @SerializedName("code"    ) var code    : String?                     = "",
    @SerializedName("message" ) var message : String?                     = "",
    @SerializedName("data"    ) var data    : ArrayList<PaymentCollectionResponseChild> = arrayListOf()
)
