/*
 * Holds a Gson-parsed meeting-room reply; code and message default to empty strings and the list
 * defaults to empty.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class MeetingRoomResponse (
    @SerializedName("code")
    var code:String?="",

    @SerializedName("message")
    var message:String?="",

    @SerializedName("data")
    var data:ArrayList<MeetingRoomResponseChild> = ArrayList()
)
