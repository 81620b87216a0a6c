/*
 * Carries one Late record that Gson fills from keys prefixed lt_ and att_; being Serializable, it
 * can pass through Java serialization, such as a Bundle extra.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Unlike the holiday rows, every field defaults to null, so callers must null-check att_bid and
 * each string before use.
 */
data class Late(
    @SerializedName("lt_emp"      ) var lt_emp      : String? = null,
    @SerializedName("lt_date"     ) var lt_date     : String? = null,
    @SerializedName("lt_time"     ) var lt_time     : String? = null,
    @SerializedName("att_shift"   ) var att_shift   : String? = null,
    @SerializedName("att_loc"     ) var att_loc     : String? = null,
    @SerializedName("att_bid"     ) var att_bid     : Int?    = null,
    @SerializedName("lt_rem"      ) var lt_rem      : String? = null,
    @SerializedName("lt_stat"     ) var lt_stat     : String? = null,
    @SerializedName("lt_ent_stat" ) var lt_ent_stat : String? = null,
    @SerializedName("lt_hrcpath"  ) var lt_hrcpath  : String? = null
) : Serializable
