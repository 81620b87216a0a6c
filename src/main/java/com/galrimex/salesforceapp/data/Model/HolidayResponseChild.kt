/*
 * Gson maps one holiday row onto these fields, reading the underscored JSON keys given in each
 * SerializedName.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Missing text keys stay empty strings and a missing Week_No stays 0, not null.
 */
data class HolidayResponseChild(
    @SerializedName("Holiday_Date"  ) var HolidayDate : String? = "",
    @SerializedName("Day_Name"      ) var DayName     : String? = "",
    @SerializedName("Holiday_Type"  ) var HolidayType : String? = "",
    @SerializedName("Holiday_Desc"  ) var HolidayDesc : String? = "",
    @SerializedName("Month_Name"    ) var MonthName   : String? = "",
    @SerializedName("Week_No"       ) var WeekNo      : Int?    = 0
)
