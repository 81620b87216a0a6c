/*
 * Describes one car requisition record as Gson reads it from JSON, pairing each snake_case key
 * with a camelCase property through @SerializedName. Every value, including dates, times and the
 * person count, stays a nullable String, so any parsing or arithmetic falls to the code that reads
 * it.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, so a key
 * missing from the JSON keeps the empty string while an explicit JSON null yields null. Renaming a
 * property is harmless, but changing an annotation string breaks the mapping.
 */
data class CarRequisitionResponseChild(

        @SerializedName("req_no")
        var reqNo: String? = "",

        @SerializedName("entry_date")
        var entryDate: String? = "",

        @SerializedName("veh_reg_no")
        var vehRegNo: String? = "",

        @SerializedName("veh_type")
        var vehType: String? = "",

        @SerializedName("dri_name")
        var driName: String? = "",

        @SerializedName("dri_mobile")
        var driMobile: String? = "",

        @SerializedName("from_loc")
        var fromLoc: String? = "",

        @SerializedName("to_loc")
        var toLoc: String? = "",

        @SerializedName("from_date")
        var fromDate: String? = "",

        @SerializedName("to_date")
        var toDate: String? = "",

        @SerializedName("start_time")
        var startTime: String? = "",

        @SerializedName("end_time")
        var endTime: String? = "",

        @SerializedName("purpose")
        var purpose: String? = "",

        @SerializedName("dept_code")
        var deptCode: String? = "",

        @SerializedName("emp_code")
        var empCode: String? = "",

        @SerializedName("emp_name")
        var empName: String? = "",

        @SerializedName("emp_mobile")
        var empMobile: String? = "",

        @SerializedName("no_person")
        var noPerson: String? = "",

        @SerializedName("remarks")
        var remarks: String? = "",

        @SerializedName("emp_img")
        var empImg: String? = "",

        @SerializedName("req_status")
        var reqStatus: String? = "",

        @SerializedName("app_by")
        var appBy: String? = "",

        @SerializedName("entry_time")
        var entryTime: String? = ""
)
