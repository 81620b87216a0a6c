/*
 * Holds one district's dis_code, dis_hrc1, dis_hrc2, dis_name and dis_long values as nullable
 * Strings that Gson fills from the matching JSON keys, and that stay null when a key is absent.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class DistrictChild(

    @SerializedName(value = "dis_code")
    var disCode: String?= null,

    @SerializedName(value = "dis_hrc1")
    var disHrc1: String?= null,

    @SerializedName(value = "dis_hrc2")
    var disHrc2: String?= null,

    @SerializedName(value = "dis_name")
    var disName: String?= null,

    @SerializedName(value = "dis_long")
    var disLong: String?= null


)
