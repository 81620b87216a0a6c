package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/** One code type or sub-type. */
data class TypeResponseChild(
    @SerializedName("code_no")
    var codeNo: String? = null
)
