/*
 * Gson model for one row inside DOInfoResponse.data, mapping snake_case keys to properties.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Missing keys keep the defaults: empty strings for text, and 0 for so_qty, del_qty and so_row.
 * Unlike the other properties, del_add and del_ghat keep their snake_case key names.
 */
data class DOInfoResponseChild(

    @SerializedName("so_no")
    var soNo: String? = "",

    @SerializedName("bp_no")
    var bpNo: String? = "",

    @SerializedName("item_no")
    var itemNo: String? = "",

    @SerializedName("so_stat")
    var soStat: String? = "",

    @SerializedName("so_qty")
    var soQty: Int? = 0,

    @SerializedName("del_qty")
    var delQty: Int? = 0,

    @SerializedName("so_date")
    var soDate: String? = "",

    @SerializedName("so_row")
    var soRow: Int? = 0,

   @SerializedName("del_add")
    var del_add: String? = "",
    @SerializedName("del_ghat")
    var del_ghat: String? = ""


)
