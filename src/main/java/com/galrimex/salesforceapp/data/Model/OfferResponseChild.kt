/*
 * Holds one file path, read from the JSON key file_path.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class OfferResponseChild(

    @SerializedName("file_path")
    var filePath: String? = ""
)
