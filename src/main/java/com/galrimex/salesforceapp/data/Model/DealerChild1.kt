/*
 * Holds one dealer's name, address, group and contact details as read from JSON by Gson, with each
 * property bound to its snake_case key through @SerializedName.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String that defaults to null, so a key missing from the JSON leaves
 * its field null; zip, mobile and phone are text too, so leading zeros and symbols survive.
 */
data class DealerChild1 (

    @SerializedName(value = "dealer_name")
    var dealerName: String?= null,

    @SerializedName(value = "dealer_add1")
    var dealerAdd1: String?= null,

    @SerializedName(value = "dealer_add2")
    var dealerAdd2: String?= null,

    @SerializedName(value = "dealer_city")
    var dealerCity: String?= null,

    @SerializedName(value = "dealer_state")
    var dealerState: String?= null,

    @SerializedName(value = "dealer_zip")
    var dealerZip: String?= null,

    @SerializedName(value = "dealer_country")
    var dealerCountry: String?= null,

    @SerializedName(value = "dealer_group")
    var dealerGroup: String?= null,

    @SerializedName(value = "contact_person")
    var contactPerson:String?= null,

    @SerializedName(value = "dealer_email")
    var dealerEmail: String?= null,

    @SerializedName(value = "contact_desig")
    var contactDesig: String?= null,

    @SerializedName(value = "dealer_mobile")
    var dealerMobile: String?= null,

    @SerializedName(value = "dealer_phone")
    var dealerPhone: String?= null,
)
