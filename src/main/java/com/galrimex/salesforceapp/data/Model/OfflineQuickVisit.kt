/*
 * Gson model for a quick visit: numeric id, client type and name, coordinates, creator, date and
 * time, and remarks.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Date and time are separate strings; QuickVisitSID is the only non-nullable field and none has a
 * default.
 */
data class OfflineQuickVisit(

    @SerializedName("QuickVisitSID")
    var QuickVisitSID: Int,

    @SerializedName("ClientType")
    var ClientType: String?,

    @SerializedName("ClientName")
    var ClientName: String?,

    @SerializedName("Latitude")
    var Latitude: Double?,

    @SerializedName("Longitude")
    var Longitude: Double?,

    @SerializedName("CreateBy")
    var CreateBy: String?,

    @SerializedName("CreateDate")
    var CreateDate: String?,

    @SerializedName("CreateTime")
    var CreateTime:String?,

    @SerializedName("Remarks")
    var Remarks:String?
)
