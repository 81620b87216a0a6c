/*
 * Gson model for one offer: title, details, creator, creation date and image list, each read from
 * the JSON key of the same name.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so empty strings and a null image list are the starting values.
 */
data class OfferInfo(

    @SerializedName("OfferTitle")
    var OfferTitle: String? = "",

    @SerializedName("OfferDetails")
    var OfferDetails: String? = "",

    @SerializedName("CreateDate")
    var CreateDate: String? = "",

    @SerializedName("CreateBy")
    var CreateBy: String? = "",

    @SerializedName("OfferImages")
    var OfferImages: List<String>?=null,

    )
