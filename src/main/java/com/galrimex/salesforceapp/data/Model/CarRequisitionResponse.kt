/*
 * Gson-mapped reply holding a status code, a message and the list of car requisition records.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class CarRequisitionResponse(
        @SerializedName("code")
        var code: String? = "",

        @SerializedName("message")
        var message: String? = "",

        @SerializedName("data")
        var data : ArrayList<CarRequisitionResponseChild> = arrayListOf()
)
