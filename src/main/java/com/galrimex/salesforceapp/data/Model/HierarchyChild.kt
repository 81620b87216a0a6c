/*
 * Holds one hierarchy row that Gson fills from JSON, binding each snake_case key to a property
 * through @SerializedName.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable with null defaults, so absent keys stay null; hrc_fdate and
 * hrc_tdate stay strings, and rep_serial is the only Int.
 */
data class HierarchyChild(
    @SerializedName("emp_code") var empCode: String? = null,
    @SerializedName("rep_code") var repCode: String? = null,
    @SerializedName("rep_name") var repName: String? = null,
    @SerializedName("hrc_type") var hrcType: String? = null,
    @SerializedName("hrc_status") var hrcStatus: String? = null,
    @SerializedName("app_status") var appStatus: String? = null,
    @SerializedName("hrc_fdate") var hrcFdate: String? = null,
    @SerializedName("hrc_tdate") var hrcTdate: String? = null,
    @SerializedName("rep_serial") var repSerial: Int? = null
)
