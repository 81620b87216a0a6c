/*
 * Carries a car requisition's trip, schedule, requester and vehicle fields, and binds each
 * property to a snake_case JSON key through Gson.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Defaults are empty strings, so unset fields are still serialized as empty values, whereas Gson
 * by default leaves out fields that hold null.
 */
data class CarRequisition(

	@field:SerializedName("entry_date")
	var entryDate: String? = "",

	@field:SerializedName("from_loc")
	var fromLoc: String? = "",

	@field:SerializedName("to_loc")
	var toLoc: String? = "",

	@field:SerializedName("from_date")
	var fromDate: String? = "",

	@field:SerializedName("to_date")
	var toDate: String? = "",

	@field:SerializedName("start_time")
	var startTime: String? = "",

	@field:SerializedName("end_time")
	var endTime: String? = "",

	@field:SerializedName("purpose")
	var purpose: String? = "",

	@field:SerializedName("dept_code")
	var deptCode: String? = "",

	@field:SerializedName("emp_code")
	var empCode: String? = "",

	@field:SerializedName("emp_mobile")
	var empMobile: String? = "",

	@field:SerializedName("no_person")
	var noPerson: String? = "",

	@field:SerializedName("veh_type")
	var vehType: String? = "",

	@field:SerializedName("remarks")
	var remarks: String? = ""
)
