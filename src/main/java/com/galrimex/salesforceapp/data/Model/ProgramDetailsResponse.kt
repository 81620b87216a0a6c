/*
 * Gson model of a program-details reply with a status code, a message and a list of
 * ProgramDetailsResponseChild records.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class ProgramDetailsResponse(
    @SerializedName("code"    ) var code    : String?       = "",
    @SerializedName("message" ) var message : String?       = "",
    @SerializedName("data"    ) var data    : ArrayList<ProgramDetailsResponseChild> = arrayListOf()
)
