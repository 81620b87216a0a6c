/*
 * Gson model for one plan entry: its trn_no, its pln_date, and the MovementPlanChild2 rows nested
 * under route_details.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class MovementPlanChild1(
    @SerializedName("trn_no")
    var trnNo: String? = "",
    @SerializedName("pln_date")
    var plnDate: String? = "",
    @SerializedName("route_details")
    var routeDetails: ArrayList<MovementPlanChild2> = arrayListOf()

)
