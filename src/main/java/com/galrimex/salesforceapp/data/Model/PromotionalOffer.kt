/*
 * Holds one promotional-offer record as nullable strings, and Gson maps each snake_case JSON key
 * to its property through @SerializedName. Every constructor parameter has a default, so Kotlin
 * also emits a no-argument constructor. Gson can use it, which leaves any key absent from the JSON
 * as an empty string. A key sent as JSON null still becomes null. Implementing Serializable lets
 * the record go through Java serialization.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property is a mutable String?, so readers must handle both null and "" as a missing value.
 */
data class PromotionalOffer(

    @SerializedName("geo_hrc1")
    var geoHrc1 : String? = "" ,

    @SerializedName("geo_hrc2")
    var geoHrc2 : String? = "" ,

    @SerializedName("geo_hrc3")
    var geoHrc3 : String? = "" ,

    @SerializedName("geo_hrc4")
    var geoHrc4 : String? = "" ,

    @SerializedName("geo_hrc5")
    var geoHrc5 : String? = "" ,


    @SerializedName("cem_brand")
    var cemBrand : String? = "" ,

    @SerializedName("cash_disc")
    var cashDisc : String? = "" ,

    @SerializedName("tour_schem")
    var tourSchem : String? = "" ,

    @SerializedName("gift_off")
    var giftOff : String? = "" ,

    @SerializedName("scrat_card")
    var scratCard : String? = "" ,

    @SerializedName("meet_prog")
    var meetProg : String? = "" ,

    @SerializedName("spec_del")
    var specDel: String? = "" ,

    @SerializedName("trans_facil") //Transport facilities given
    var transFacil: String? = "" ,

    @SerializedName("extra1") //Extra column
    var extra1: String? = "" ,

    @SerializedName("extra2") //Extra column
    var extra2: String? = "" ,

    @SerializedName("extra3") //Extra column
    var extra3: String? = "" ,

    @SerializedName("brand_act")
    var brandAct : String? = "" ,

    @SerializedName("remarks")
    var remarks : String? = ""

): Serializable
