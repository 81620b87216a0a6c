/*
 * Gson-mapped row nested in the list held by DOProgram, using snake_case JSON keys such as do_no
 * and itm_qty.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Every field stays nullable, so an explicit JSON null still replaces the empty-string or zero
 * default.
 */
data class DOProgramChild(
    @SerializedName("do_no")
    var doNo: String? = "",
    @SerializedName("del_add")
    var delAdd: String? = "",
    @SerializedName("itm_cod")
    var itmCod: String? = "",
    @SerializedName("itm_qty")
    var itmQty: Int? = 0,
    @SerializedName("del_ghat")
    var delGhat: String?="",
    @SerializedName("do_row")
    var doRow: Int?=0
)
