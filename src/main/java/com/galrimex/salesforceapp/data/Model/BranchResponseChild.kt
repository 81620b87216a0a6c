/*
 * Holds one branch name from the data array of BranchResponse.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class BranchResponseChild(

	@field:SerializedName("Branch")
	var branch: String? = null
)
