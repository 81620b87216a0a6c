/*
 * Holds one record that Gson parses from JSON, mapping each SerializedName key onto a nullable
 * String property.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves that property null, and
 * values such as notDate and notTime stay raw Strings.
 */
data class PushMessageResponseChild (
        @SerializedName("sl_no")        var slNo: String? = null,
        @SerializedName("not_title")    var notTitle: String? = null,
        @SerializedName("not_detail")   var notDetail: String? = null,
        @SerializedName("not_date")     var notDate: String? = null,
        @SerializedName("not_time")     var notTime: String? = null,
        @SerializedName("not_flag")     var notFlag: String? = null,
        @SerializedName("not_rem")      var notRem: String? = null
)
