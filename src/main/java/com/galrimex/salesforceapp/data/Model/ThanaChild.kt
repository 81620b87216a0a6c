package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/** One thana, keyed like DistrictChild. */
data class ThanaChild(
    @SerializedName("thn_name")
    var thnName: String? = null
)
