/*
 * Gson reads a promotion-offer reply's code, message and trn_id keys into this class.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Absent keys stay empty strings, and JSON nulls become null.
 */
data class PromotionOfferResponse (
    @SerializedName("code"         ) var code          : String? = "",
    @SerializedName("message"      ) var message       : String? = "",
    @SerializedName("trn_id"       ) var trnId         : String? = ""
)
