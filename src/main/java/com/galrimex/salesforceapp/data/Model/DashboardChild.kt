/*
 * Single Gson-mapped dashboard entry carrying one image_path string, left null when not set.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class DashboardChild(
   @SerializedName("image_path") var imagePath:String?=null
)
