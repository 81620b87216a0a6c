/*
 * Holds one row of a program-details reply as Gson builds it from JSON. Each property is bound to
 * its snake_case key through @SerializedName, covering transaction, order, party, item, delivery
 * and entry data. Because every parameter has a default, Kotlin also emits a no-argument
 * constructor. Keys missing from the JSON therefore keep "" or 0, while an explicit JSON null
 * still sets null.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Row numbers and quantities are Int, so a fractional number in those keys makes the parse fail.
 * Dates and times stay strings, exactly as sent.
 */
data class ProgramDetailsResponseChild (
    @SerializedName("trn_no"           ) var trnNo          : String? = "",
    @SerializedName("order_no"         ) var orderNo        : String? = "",
    @SerializedName("party_code"       ) var partyCode      : String? = "",
    @SerializedName("item_code"        ) var itemCode       : String? = "",
    @SerializedName("del_doc"          ) var delDoc         : String? = "",
    @SerializedName("trn_status"       ) var trnStatus      : String? = "",
    @SerializedName("dealer_code"      ) var dealerCode     : String? = "",
    @SerializedName("ship_add"         ) var shipAdd        : String? = "",
    @SerializedName("del_from"         ) var delFrom        : String? = "",
    @SerializedName("remarks"          ) var remarks        : String? = "",
    @SerializedName("del_row_status"   ) var delRowStatus   : String? = "",
    @SerializedName("trn_row"          ) var trnRow         : Int?    = 0,
    @SerializedName("order_row"        ) var orderRow       : Int?    = 0,
    @SerializedName("order_qty"        ) var orderQty       : Int?    = 0,
    @SerializedName("del_qty"          ) var delQty         : Int?    = 0,
    @SerializedName("complete_date"    ) var completeDate   : String? = "",
    @SerializedName("entry_date"       ) var entryDate      : String? = "",
    @SerializedName("entry_time"       ) var entryTime      : String? = ""
)
