/*
 * Carries one party record, with its address, geographic hierarchy, contact, sales and coordinate
 * fields, as read from or written to JSON through Gson, each property bound to a snake_case key by
 * its SerializedName annotation. The class has no logic of its own, so every value comes straight
 * from the JSON or from the defaults below.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, which Gson can use. A key missing from the JSON keeps its default: null for most
 * text fields, 0.0 for the coordinates, empty text for move_stat and move_doc, and 0 for move_row.
 * An explicit JSON null still stores null. Equality and hashCode cover every property.
 */
data class SalesVisitSummary(
    @SerializedName("party_code")
    var partyCode: String? = null ,
    @SerializedName("party_name")
    var partyName: String? = null ,
    @SerializedName("party_add1")
    var partyAdd1: String? = null ,
    @SerializedName("party_move_date")
    var partyMoveDate: String? = null,
    @SerializedName("party_move_time")
    var partyMoveTime: String? = null,
    @SerializedName("party_contact")
    var partyContact: String? = null ,
    @SerializedName("entry_user")
    var entryUser: String? = null ,
    @SerializedName("last_user")
    var lastUser: String? = null ,
    @SerializedName("geo_hrc1")
    var geoHrc1: String? = null ,
    @SerializedName("geo_hrc2")
    var geoHrc2: String? = null ,
    @SerializedName("geo_hrc3")
    var geoHrc3: String? = null ,
    @SerializedName("geo_hrc4")
    var geoHrc4: String? = null ,
    @SerializedName("geo_hrc5")
    var geoHrc5: String? = null ,
    @SerializedName("party_zone")
    var partyZone: String? = null ,
    @SerializedName("party_type")
    var partyType: String? = null ,
    @SerializedName("market_point")
    var marketPoint: String? = null ,
    @SerializedName("party_mobile")
    var partyMobile: String? = null ,
    @SerializedName("outlet_cat")
    var outletCat: String? = null ,
    @SerializedName("party_sell_1")
    var partySell1: String? = null ,
    @SerializedName("party_sell_2")
    var partySell2: String? = null ,
    @SerializedName("party_sell_3")
    var partySell3: String? = null ,
    @SerializedName("party_sell_4")
    var partySell4: String? = null ,
    @SerializedName("party_sell_5")
    var partySell5: String? = null ,
    @SerializedName("party_sap_code_exist")
    var partySapCodeExist: String? = null ,
    @SerializedName("party_sap_code")
    var partySapCode: String? = null ,
    @SerializedName("party_lat")
    var partyLat: Double? = 0.0,
    @SerializedName("party_lon")
    var partyLon: Double? = 0.0,
    @SerializedName("move_stat")
    var move_stat: String? = "",
    @SerializedName("move_doc")
    var move_doc: String? = "",
    @SerializedName("move_row")
    var move_row: Int? = 0,
)
