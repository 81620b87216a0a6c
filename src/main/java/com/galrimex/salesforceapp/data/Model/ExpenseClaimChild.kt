/*
 * Holds one expense claim row that Gson fills from JSON, binding each snake_case key to its
 * property through @SerializedName; ExpenseClaimResponse carries a list of these in its data
 * field.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves null
 * there; tr_row and both amounts are read as Int.
 */
data class ExpenseClaimChild(
        @SerializedName("tr_trn_no") var trTrnNo: String?=null,
        @SerializedName("tr_date") var trDate: String?=null,
        @SerializedName("tr_doc_no") var trDocNo: String?=null,
        @SerializedName("tr_row") var trRow: Int?=null,
        @SerializedName("tr_exp_type") var trExpType: String?=null,
        @SerializedName("tr_exp_sub") var trExpSub: String?=null,
        @SerializedName("tr_frm_loc") var trFrmLoc: String?=null,
        @SerializedName("tr_to_loc") var trToLoc: String?=null,
        @SerializedName("tr_pay_typ") var trPayTyp: String?=null,
        @SerializedName("tr_rem") var trRem: String?=null,
        @SerializedName("tr_exp_amt") var trExpAmt: Int?=null,
        @SerializedName("tr_real_amt") var trRealAmt: Int?=null,
        @SerializedName("user_entry") var userEntry: String?=null,
        @SerializedName("tr_img") var trImg: String?=null,
        @SerializedName("tr_status") var trStatus: String?=null
)
