/*
 * Holds a single bank name read from the JSON key Bank.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class BankResponseChild(
    @SerializedName("Bank")
    var bank: String?=null,
)
