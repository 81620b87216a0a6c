/*
 * Gson maps this holder of user, dealer and retailer ids plus a list of DOProgramChild rows under
 * the profile_info key.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class DOProgram(
    @SerializedName("user_id")
    var userId:String? ="",
    @SerializedName("dealer_id")
    var dealerId:String?="",
    @SerializedName("retailer_id")
    var retailerId:String?="",
    @SerializedName("profile_info")
    var profileInfp: ArrayList<DOProgramChild> = ArrayList()
)
