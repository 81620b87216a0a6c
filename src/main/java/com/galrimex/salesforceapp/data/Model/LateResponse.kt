/*
 * Gson fills this from a reply with code, message and a data list of Late records, and the class
 * implements java.io.Serializable.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class LateResponse (

  @SerializedName("code"    ) var code    : String?            = null,
  @SerializedName("message" ) var message : String?            = null,
  @SerializedName("data"    ) var data    : ArrayList<Late> = arrayListOf()

) :Serializable
