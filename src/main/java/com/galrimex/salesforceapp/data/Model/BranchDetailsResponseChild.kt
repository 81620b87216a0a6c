/*
 * Holds one bank account record decoded by Gson, mapping keys like Account_No and Routing_No onto
 * camel-case properties.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Every property may be null, and absent keys stay null.
 */
data class BranchDetailsResponseChild(
    @SerializedName("Bank")
    var Bank: String? = null,
    @SerializedName("Branch")
    var Branch: String? = null,
    @SerializedName("Account_No")
    var accountNo: String? = null,
    @SerializedName("Routing_No")
    var routingNo: String? = null,
    @SerializedName("Company_Name")
    var companyName: String? = null
)
