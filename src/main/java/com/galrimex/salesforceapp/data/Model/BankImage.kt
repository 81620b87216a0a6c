/*
 * Gson model pairing a bank name with its image string, both nullable.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class BankImage(
    @SerializedName("BankName")
    var bankName: String?=null,

    @SerializedName("BankImage")
    var bankImage: String?=null,
)
