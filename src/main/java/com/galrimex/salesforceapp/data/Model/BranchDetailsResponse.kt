/*
 * Gson response wrapper carrying a code, a message and a list of BranchDetailsResponseChild rows;
 * the list defaults to empty, while code and message default to null.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class BranchDetailsResponse(
    @SerializedName("code")
    var code :String? = null,
    @SerializedName("message")
    var message :String? =null,
    @SerializedName("data")
    var data : ArrayList<BranchDetailsResponseChild> = ArrayList()
)
