/*
 * Gson model for an attendance mark: numeric id, coordinates, creator, time, image path, creation
 * date and upload flag.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so callers pass all eight values; only AttSID and UploadStatus are
 * non-nullable.
 */
data class OfflineAttendance(
    @SerializedName("AttSID")
    var AttSID: Int,

    @SerializedName("Latitude")
    var Latitude: Double?,

    @SerializedName("Longitude")
    var Longitude: Double?,

    @SerializedName("CreateBy")
    var CreateBy: String?,

    @SerializedName("AttTime")
    var AttTime: String?,

    @SerializedName("AttImagePath")
    var AttImagePath: String?,

    @SerializedName("CreateDate")
    var CreateDate: String?,

    @SerializedName("UploadStatus")
    var UploadStatus:Boolean
)
