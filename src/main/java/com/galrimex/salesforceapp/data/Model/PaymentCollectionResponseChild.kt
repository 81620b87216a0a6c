/*
 * Gson model of one payment collection entry, as held in the data list of
 * PaymentCollectionResponse; each snake_case JSON key maps to a camelCase property through
 * SerializedName.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor that Gson can use,
 * and keys missing from the JSON then keep these defaults. Dates stay as raw strings, and only
 * depoAmt is numeric, with a default of 0.0.
 */
data class PaymentCollectionResponseChild(
    @SerializedName("trn_no"      ) var trnNo      : String? = "",
    @SerializedName("col_ent_dt"  ) var colEntDt   : String? = "",
    @SerializedName("bank_code"   ) var bankCode   : String? = "",
    @SerializedName("br_code"     ) var brCode     : String? = "",
    @SerializedName("acc_no"      ) var accNo      : String? = "",
    @SerializedName("routing_no"  ) var routingNo  : String? = "",
    @SerializedName("depo_date"   ) var depoDate   : String? = "",
    @SerializedName("acc_name"    ) var accName    : String? = "",
    @SerializedName("cus_code"    ) var cusCode    : String? = "",
    @SerializedName("pay_type"    ) var payType    : String? = "",
    @SerializedName("doc_no"      ) var docNo      : String? = "",
    @SerializedName("emp_code"    ) var empCode    : String? = "",
    @SerializedName("depo_amt"    ) var depoAmt    : Double  = 0.00,
    @SerializedName("user_entry"  ) var userEntry  : String? = "",
    @SerializedName("last_update" ) var lastUpdate : String? = "",
    @SerializedName("dep_rem"     ) var depRem     : String? = "",
    @SerializedName("dep_img"     ) var depImg     : String? = "",
    @SerializedName("dep_status"  ) var depStatus  : String? = ""
)
