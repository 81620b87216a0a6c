/*
 * Holds one spinner option, read from the JSON key Item.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class CallRecordSpinnerData(

	@field:SerializedName("Item")
	var Item : String? = null
)
