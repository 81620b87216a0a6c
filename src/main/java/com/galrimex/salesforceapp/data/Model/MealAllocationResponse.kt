/*
 * Holds one meal allocation entry with a code, weekday, menu, status and date read from JSON.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Only date maps to a capitalized key, Date.
 */
data class MealAllocationResponse(
    @SerializedName("code") var code: String? = null,
    @SerializedName("day_week") var dayWeek: String? = null,
    @SerializedName("menu") var menu: String? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("Date") var date: String? = null
)
