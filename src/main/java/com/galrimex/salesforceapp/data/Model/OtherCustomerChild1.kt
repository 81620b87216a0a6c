/*
 * Holds one party's name, address, group and contact details, with each field read from and
 * written to its snake_case JSON key through Gson.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Each field is a nullable var that starts as an empty string, so it can still become null when a
 * JSON value is null, and callers may reassign it after parsing.
 */
data class OtherCustomerChild1(
    @SerializedName("party_name")
    var partyName:String?="",
    @SerializedName("party_add1")
    var partyAdd1:String?="",
    @SerializedName("party_city")
    var partyCity:String?="",
    @SerializedName("party_zip")
    var partyZip:String?="",
    @SerializedName("party_country")
    var partyCountry:String?="",
    @SerializedName("party_group")
    var partyGroup:String?="",
    @SerializedName("contact_person")
    var contactPerson:String?="",
    @SerializedName("party_email")
    var partyEmail:String?="",
    @SerializedName("party_mobile")
    var partyMobile:String?="",


)
