/*
 * Holds one sales call's answers as a Gson-mapped object, with each Kotlin property bound to a
 * snake_case JSON key by @SerializedName. The fields cover the discussion topic, collection
 * figures (last delivery, today's target, achieved volume, reason for falling short), the visit
 * and party details, and the outlet category.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var defaulting to "" or 0, so a no-argument call builds a blank
 * record that screens can fill in field by field, and a JSON null still arrives as null.
 */
data class SalesCallRecord(

    @SerializedName("discuss_topic") var discussTopic: String?= "",
    @SerializedName("discuss_sub_topic") var discussSubTopic: String?= "",

    //collection
    @SerializedName("last_del_dt") var lastDelDt: String?= "",
    @SerializedName("last_del_vol") var lastDelVol: Int?= 0,
    @SerializedName("today_targ_qty") var todayTargQty: Int?= 0,
    @SerializedName("vol_achv_qty") var volAchvQty: Int?= 0,
    @SerializedName("reason_no_achv") var reasonNoAchv: String?= "",
    @SerializedName("reason_details") var reasonDetails: String?= "",
    @SerializedName("vol_achv") var volAchv: Int?= 0,
    @SerializedName("remarks") var remarks: String?= "",

    @SerializedName("visit_type") var visitType: String?= "",
    @SerializedName("visit_by_ref") var visitByRef: String?= "",
    @SerializedName("party_sap_code_exist") var partySapCodeExist: String?= "",
    @SerializedName("party_sap_code") var partySapCode: String?= "",
    @SerializedName("party_sell_1") var partySell1: String?= "",
    @SerializedName("party_sell_2") var partySell2: String?= "",
    @SerializedName("party_sell_3") var partySell3: String?= "",
    @SerializedName("party_sell_4") var partySell4: String?= "",
    @SerializedName("party_sell_5") var partySell5: String?= "",

    @SerializedName("outlet_cat") var outletCat: String?= "",

    @SerializedName("party_add1") var party_add1 : String? = "",
    @SerializedName("party_contact") var party_contact : String? = "",
)
