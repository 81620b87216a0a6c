/*
 * Describes one meeting-room booking as read from JSON; each field is a nullable string bound to
 * its snake_case key, and dates and times stay unparsed.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and Gson starts from
 * empty strings; a key missing from the JSON leaves its field empty, while an explicit JSON null
 * still sets null.
 */
data class MeetingRoomResponseChild(
    @SerializedName("booking_no")
    var bookingNo:String?="",

    @SerializedName("room_name")
    var roomName:String?="",

    @SerializedName("start_time")
    var startTime:String?="",

    @SerializedName("end_time")
    var endTime:String?="",

    @SerializedName("purpose")
    var purpose:String?="",

    @SerializedName("dept_code")
    var deptCode:String?="",

    @SerializedName("emp_code")
    var empCode:String?="",

    @SerializedName("emp_name")
    var empName:String?="",

    @SerializedName("remarks")
    var remarks:String?="",

    @SerializedName("emp_img")
    var empImg:String?="",

    @SerializedName("bk_status")
    var bkStatus:String?="",

    @SerializedName("app_by")
    var appBy:String?="",

    @SerializedName("book_date")
    var bookDate:String?="",

    @SerializedName("req_date")
    var reqDate:String?="",

    @SerializedName("entry_time")
    var entryTime:String?=""
)
