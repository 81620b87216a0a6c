/*
 * Gson fills this reply from JSON: a code, a message and a list of HierarchyChild entries.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Every parameter has a default, so a missing data key leaves an empty list.
 */
data class HierarchyResponse(
    @SerializedName("code"    ) var code    : String? = null,
    @SerializedName("message" ) var message : String? = null,
    @SerializedName("data"    ) var data    : ArrayList<HierarchyChild> = arrayListOf()
)
