/*
 * Gson model of a pay-slip reply holding a status code, a message and one PaySlipChild record.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class PaySlipResponse(
    @SerializedName("code"    ) var code    : String?       = null,
    @SerializedName("message" ) var message : String?       = null,
    @SerializedName("data"    ) var data    : PaySlipChild? = PaySlipChild()
)
