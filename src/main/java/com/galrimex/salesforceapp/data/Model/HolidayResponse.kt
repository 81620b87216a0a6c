/*
 * Gson maps this reply envelope onto a code, a message and the HolidayResponseChild rows held in
 * data.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * With all defaults set, an absent data key yields an empty list.
 */
data class HolidayResponse(
    @SerializedName("code"    ) var code    : String?           = null,
    @SerializedName("message" ) var message : String?           = null,
    @SerializedName("data"    ) var data    : ArrayList<HolidayResponseChild> = arrayListOf()
)
