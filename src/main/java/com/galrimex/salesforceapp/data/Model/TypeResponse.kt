/*
 * Wraps a type list reply as code, message and TypeResponseChild rows, with the rows empty when
 * the data key is absent.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class TypeResponse(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<TypeResponseChild> = arrayListOf()
)
