/*
 * Wraps a branch-list reply with a status code, a message and a data array of BranchResponseChild.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * data starts as an empty list rather than null.
 */
data class BranchResponse(

	@field:SerializedName("code")
	var code: String? = null,

	@field:SerializedName("message")
	var message: String? = null,

	@field:SerializedName("data")
	var data: ArrayList<BranchResponseChild> = ArrayList()
)
