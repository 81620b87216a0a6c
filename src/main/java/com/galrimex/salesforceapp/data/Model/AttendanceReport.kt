/*
 * Gson envelope of code, message and report rows. Java serialization of it also needs each
 * AttendanceReportChild to be Serializable.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AttendanceReport(

	@SerializedName("code") var code: String? = null,
	@SerializedName("message") var message: String? = null,
	@SerializedName("data") var data: ArrayList<AttendanceReportChild> = arrayListOf()

) : Serializable
