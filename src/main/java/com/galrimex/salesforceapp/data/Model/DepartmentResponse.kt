/*
 * Gson envelope that pairs a code and a message with a list of DepartmentResponseChild entries
 * read from the data key.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * code and message default to empty text rather than null, unlike the dealer models.
 */
data class DepartmentResponse (


    @SerializedName(value = "code")
    var code: String?= "",

    @SerializedName(value = "message")
    var message:String?= "",

    @SerializedName(value = "data")
    var data: ArrayList<DepartmentResponseChild> = arrayListOf()


)
