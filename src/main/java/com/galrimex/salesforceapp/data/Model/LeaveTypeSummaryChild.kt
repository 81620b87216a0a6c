package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/** One leave type's allocation (lvDue), days taken (lvTkn) and minimum days (lvMinlv). */
data class LeaveTypeSummaryChild(
    @SerializedName("lv_code")
    var lvCode: String? = null,
    @SerializedName("lv_emp")
    var lvEmp: String? = null,
    @SerializedName("lv_due")
    var lvDue: Int? = null,
    @SerializedName("lv_tkn")
    var lvTkn: Int? = null,
    @SerializedName("lv_minlv")
    var lvMinlv: Int? = null
)
