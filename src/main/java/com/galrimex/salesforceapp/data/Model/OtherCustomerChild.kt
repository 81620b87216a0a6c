/*
 * Holds one party record exchanged as JSON through Gson, with each property bound by its
 * @SerializedName annotation to a snake_case key, so the JSON keys, not the property names, must
 * match the payload.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, which
 * Gson uses. A key missing from the JSON therefore keeps its default. That default is null for
 * most fields but 0.0 for partyLat, partyLon and workExp, while an explicit JSON null still sets
 * those three to null. For example, a payload with only party_code gives partyLat 0.0, not null.
 * Because the properties are var, a parsed instance can be changed in place, and equals and
 * hashCode compare all fields.
 */
data class OtherCustomerChild(

    @SerializedName("party_code")
    var partyCode: String? = null,
    @SerializedName("party_name")
    var partyName: String? = null,
    @SerializedName("party_add1")
    var partyAdd1: String? = null,
    @SerializedName("party_city")
    var partyCity: String? = null,
    @SerializedName("party_zip")
    var partyZip: String? = null,
    @SerializedName("party_country")
    var partyCountry: String? = null,
    @SerializedName("party_group")
    var partyGroup: String? = null,
    @SerializedName("party_open_date")
    var partyOpenDate: String? = null,
    @SerializedName("contact_person")
    var contactPerson: String? = null,
    @SerializedName("entry_user")
    var entryUser: String? = null,
    @SerializedName("last_user")
    var lastUser: String? = null,
    @SerializedName("party_email")
    var partyEmail: String? = null,
    @SerializedName("geo_hrc1")
    var geoHrc1: String? = null,
    @SerializedName("geo_hrc2")
    var geoHrc2: String? = null,
    @SerializedName("geo_hrc3")
    var geoHrc3: String? = null,

    @SerializedName("geo_hrc4")
    var geoHrc4: String? = null,
    @SerializedName("party_mobile")
    var partyMobile: String? = null,
    @SerializedName("party_lat")
    var partyLat: Double? = 0.0,
    @SerializedName("party_lon")
    var partyLon: Double? = 0.0,
    @SerializedName("party_image")
    var partyImage: String? = null,

    @SerializedName("perm_add")
    var permAdd: String? = null,
    @SerializedName("party_phone")
    var partyPhone: String? = null,
    @SerializedName("party_bdate")
    var partyBdate: String? = null,
    @SerializedName("work_exp")
    var workExp: Double? = 0.0,
    @SerializedName("number_subord")
    var numberSubord: Int? = null,
    @SerializedName("number_site")
    var numberSite: Int? = null,
    @SerializedName("number_crown_site")
    var numberCrownSite: Int? = null,

    @SerializedName("party_cat")
    var partyCat: String? = null,
    @SerializedName("party_desig")
    var partyDesig: String? = null,
    @SerializedName("party_mdate")
    var partyMdate: String? = null,

    @SerializedName("recom_brand1")
    var recomBrand1: String? = null,
    @SerializedName("recom_brand2")
    var recomBrand2: String? = null,
    @SerializedName("recom_brand3")
    var recomBrand3: String? = null,
    @SerializedName("recom_brand4")
    var recomBrand4: String? = null,

    @SerializedName("recom_brand5")
    var recomBrand5: String? = null,
    @SerializedName("part_camp")
    var partCamp: String? = null,
    @SerializedName("nid_img")
    var nidImg: String? = null,
    @SerializedName("bus_card_img")
    var busCardImg: String? = null

)
