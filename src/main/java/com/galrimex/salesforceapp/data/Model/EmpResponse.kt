/*
 * Gson target for an employee reply; a missing data key leaves an empty EmpInfo list.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class EmpResponse(
        @SerializedName("code")
        var code: String? = null,
        @SerializedName("message")
        var message: String? = null,
        @SerializedName("data")
        var data: ArrayList<EmpInfo> = arrayListOf(),
)
