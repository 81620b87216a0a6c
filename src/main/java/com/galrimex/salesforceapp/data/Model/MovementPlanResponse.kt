/*
 * Gson model for the top of the plan reply: code, message, plan header fields, and
 * MovementPlanChild1 entries under data.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * pln_yr and pln_mn are read as integers; the other header fields are read as strings.
 */
data class MovementPlanResponse(
    @SerializedName("code")
    var code: String? = "",
    @SerializedName("message")
    var message: String? = "",
    @SerializedName("trn_no")
    var trnNo: String? = "",
    @SerializedName("ent_date")
    var entDate: String? = "",
    @SerializedName("pln_yr")
    var plnYr: Int? = 0,
    @SerializedName("pln_mn")
    var plnMn: Int?= 0,
    @SerializedName("emp_no")
    var empNo: String? = "",
    @SerializedName("pln_status")
    var plnStatus: String? = "",
    @SerializedName("data")
    var data: ArrayList<MovementPlanChild1> = arrayListOf()
)
