/*
 * Holds one row of a promotional report as Gson decodes it from JSON, with each snake_case key
 * mapped to its camelCase property through the SerializedName annotation.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String that defaults to empty text, so dates, codes and scheme
 * values stay unparsed text. A key missing from the JSON keeps the empty default, while an
 * explicit JSON null leaves the property null.
 */
data class PromotionalReportResponseChild (
    @SerializedName("trn_no") var trnNo: String? = "",
    @SerializedName("ent_date") var entDate: String? = "",
    @SerializedName("hrc1_code") var hrc1Code: String? = "",
    @SerializedName("hrc2_code") var hrc2Code: String? = "",
    @SerializedName("hrc3_code") var hrc3Code: String? = "",
    @SerializedName("hrc4_code") var hrc4Code: String? = "",
    @SerializedName("hrc5_code") var hrc5Code: String? = "",
    @SerializedName("mark_point") var markPoint: String? = "",
    @SerializedName("zone_code") var zoneCode: String? = "",
    @SerializedName("brand_code") var brandCode: String? = "",
    @SerializedName("emp_code") var empCode: String? = "",
    @SerializedName("cash_disc") var cashDisc: String? = "",
    @SerializedName("tour_schem") var tourSchem: String? = "",
    @SerializedName("gift_off") var giftOff: String? = "",
    @SerializedName("scrat_card") var scratCard: String? = "",
    @SerializedName("meet_prog") var meetProg: String? = "",
    @SerializedName("spec_del") var specDel: String? = "",
    @SerializedName("trans_facil") var transFacil: String? = "",
    @SerializedName("brand_act") var brandAct: String? = "",
    @SerializedName("remarks") var remarks: String? = "",
    @SerializedName("extra1") var extra1: String? = "",
    @SerializedName("extra2") var extra2: String? = "",
    @SerializedName("extra3") var extra3: String? = ""
)
