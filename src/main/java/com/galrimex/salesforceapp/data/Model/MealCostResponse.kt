/*
 * Holds a Gson-parsed meal-cost reply: a status code, a message and the list of MealCost records.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class MealCostResponse (
    @SerializedName("code")
    var code:String?=null,

    @SerializedName("message")
    var message:String?=null,

    @SerializedName("data")
    var data:ArrayList<MealCost> = ArrayList()
)
