/*
 * One dated entry in a plan reply, with its transaction number and that date's route details.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ActualPlnResponseChild(
    @SerializedName("trn_no") var trnNo: String? = null,
    @SerializedName("pln_date") var plnDate: String? = null,
    @SerializedName("route_details") var routeDetails: ArrayList<MovementPlanChild2> = arrayListOf()
)
