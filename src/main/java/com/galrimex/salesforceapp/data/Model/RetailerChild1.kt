/*
 * Holds one party record as Gson reads it from or writes it to JSON, with each property bound to
 * its snake_case key through @SerializedName. Every property is nullable and mutable, so callers
 * must handle null even where a default exists.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * All constructor parameters have defaults, so Kotlin also generates a no-argument constructor for
 * Gson to use. A key absent from the JSON keeps its default of "" or 0.0. A key sent as an
 * explicit null sets the property to null.
 */
data class RetailerChild1(
    @SerializedName("party_name")
    var partyName: String? = "",
    @SerializedName("party_add1")
    var partyAdd1: String? = "",
    @SerializedName("party_add2")
    var partyAdd2: String? = "",
    @SerializedName("contact_person")
    var contactPerson: String? = "",
    @SerializedName("party_email")
    var partyEmail: String? = "",
    @SerializedName("outlet_stat")
    var outletStat: String? = "",
    @SerializedName("market_point")
    var marketPoint: String? = "",
    @SerializedName("owner_name")
    var ownerName: String? = "",
    @SerializedName("party_mobile")
    var partyMobile: String? = "",
    @SerializedName("party_phone")
    var partyPhone: String? = "",
    @SerializedName("manager_name")
    var managerName: String? = "",
    @SerializedName("manager_contact1")
    var managerContact1: String? = "",
    @SerializedName("manager_contact2")
    var managerContact2: String? = "",
    @SerializedName("shop_front_len")
    var shopFrontLen: Double? = 0.0,
    @SerializedName("shop_area")
    var shopArea: Double? = 0.0,
    @SerializedName("outlet_cat")
    var outletCat: String? = "",
    @SerializedName("party_status")
    var partyStatus: String? = "",
    @SerializedName("party_sap_code")
    var party_sap_code: String? = "",
    @SerializedName("contact_desig")
    var contact_desig: String? = "",
    @SerializedName("party_open_date")
    var party_open_date: String? = "",
    @SerializedName("party_sell_1")
    var party_sell_1: String? = "",
    @SerializedName("party_sell_2")
    var party_sell_2: String? = "",
    @SerializedName("party_sell_3")
    var party_sell_3: String? = "",
    @SerializedName("party_sell_4")
    var party_sell_4: String? = "",
    @SerializedName("party_sell_5")
    var party_sell_5: String? = "",

)
