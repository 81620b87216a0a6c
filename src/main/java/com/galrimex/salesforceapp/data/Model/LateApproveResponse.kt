/*
 * Gson fills this from a reply whose data key holds LateApproveChild records next to the code and
 * message strings.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class LateApproveResponse (

  @SerializedName("code"    ) var code    : String?                 = null,
  @SerializedName("message" ) var message : String?                 = null,
  @SerializedName("data"    ) var data    : ArrayList<LateApproveChild> = arrayListOf()

)
