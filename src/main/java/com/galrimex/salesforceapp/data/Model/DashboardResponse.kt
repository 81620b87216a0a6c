/*
 * Gson-mapped envelope holding a code string, a message and a list of DashboardChild entries under
 * the data key.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class DashboardResponse (

  @SerializedName("code"    ) var code    : String?                   = null,
  @SerializedName("message" ) var message : String?                   = null,
  @SerializedName("data"    ) var data    : ArrayList<DashboardChild> = arrayListOf()

)
