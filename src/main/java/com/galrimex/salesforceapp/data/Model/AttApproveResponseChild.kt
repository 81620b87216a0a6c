/*
 * Holds one employee's attendance entry as read by Gson. Each field is filled from the JSON key
 * named in its SerializedName annotation: identity, date, status, in and out times and images,
 * shift, and location entries.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor. A key missing from the
 * JSON keeps its default, but an explicit JSON null still gives null.
 */
data class AttApproveResponseChild (

    @SerializedName("emp_id")
    var empId: String? = "",

    @SerializedName("emp_name")
    var empName: String? = "",

    @SerializedName("emp_desig")
    var empDesig: String? = "",

    @SerializedName("att_date")
    var attDate: String? = "",

    @SerializedName("att_stat")
    var attStat: String? = "",

    @SerializedName("att_in")
    var attIn: String? = "",

    @SerializedName("att_out")
    var attOut: String? = "",

    @SerializedName("emp_img")
    var empImg: String? = "",

    @SerializedName("emp_img_out")
    var emp_img_out: String? = "",

    @SerializedName("att_shift")
    var att_shift: String? = "",

    @SerializedName("att_shftno")
    var att_shftno: String? = "",

    @SerializedName("loc_data")
    var loc_data: ArrayList<LocationData> = arrayListOf()
)
