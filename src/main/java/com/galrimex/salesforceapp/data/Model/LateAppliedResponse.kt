/*
 * Wraps a response code and message around the LateAppliedChild records from the "data" key; that
 * list starts empty, so a missing key gives no records instead of null.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LateAppliedResponse(
    @SerializedName("code")
    var code : String ?=null,
    @SerializedName("message")
    var message : String?=null,
    @SerializedName("data")
    var data: ArrayList<LateAppliedChild> = ArrayList()
) : Serializable
