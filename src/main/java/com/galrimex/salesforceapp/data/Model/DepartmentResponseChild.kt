/*
 * Holds one department value, which Gson reads from the capitalized Department key.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class DepartmentResponseChild(
    @SerializedName(value = "Department")
    var Department: String? = ""
)
