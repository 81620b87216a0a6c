/*
 * Gson envelope of code, message and one Att payload, which defaults to a fresh Att().
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class Attendance(

	@SerializedName("code") var code: String? = null,
	@SerializedName("message") var message: String? = null,
	@SerializedName("data") var data: Att? = Att()

)
