/*
 * Maps one customer record to and from JSON through Gson, each property bound to a snake_case key
 * by its SerializedName annotation; every field is a nullable var, so readers must handle null.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, Kotlin emits a no-argument constructor that Gson uses, so
 * an absent key keeps its "" or 0 default while an explicit JSON null leaves null; only
 * SerializedName values set the keys, whatever the property's casing.
 */
data class OtherCustomerChild2(
    @SerializedName("party_name")
    var partyName: String?="",
    @SerializedName("party_add1")
    var partyAdd1: String?="",
    @SerializedName("party_country")
    var partyCountry: String?="",
    @SerializedName("contact_person")
    var contactPerson: String?="",
    @SerializedName("party_email")
    var partyEmail: String?="",
    @SerializedName("geo_hrc1")
    var geoHrc1: String?="",
    @SerializedName("geo_hrc2")
    var geoHrc2: String?="",
    @SerializedName("geo_hrc3")
    var geoHrc3: String?="",
    @SerializedName("geo_hrc4")
    var geoHrc4: String?="",
    @SerializedName("party_mobile")
    var partyMobile: String?="",
    @SerializedName("party_desig")
    var party_desig: String?="",
    @SerializedName("party_phone")
    var party_phone: String?="",
    @SerializedName("number_site")
    var number_site: Int?=0,
    @SerializedName("number_crown_site")
    var number_crown_site: Int?=0,
    @SerializedName("party_cat")
    var party_cat: String?="",
    @SerializedName("party_bdate")
    var party_bdate: String?="",
    @SerializedName("party_mdate")
    var party_mdate: String?="",
    @SerializedName("recom_brand1")
    var recom_brand1: String?="",
    @SerializedName("recom_brand2")
    var recom_brand2: String?="",
    @SerializedName("recom_brand3")
    var recom_brand3: String?="",
    @SerializedName("bus_card_ext")
    var bus_card_ext: String?="",
    @SerializedName("party_city")
    var partyCity: String?="",
    @SerializedName("party_zip")
    var partyZip: String?="",
    @SerializedName("party_group")
    var partyGroup : String?=""

)
