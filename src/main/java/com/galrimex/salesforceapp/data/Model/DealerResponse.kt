/*
 * Gson envelope that pairs a code and a message String with a list of DealerChild records read
 * from the data key.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class DealerResponse (

    @SerializedName(value = "code")
    var code: String?= null,

    @SerializedName(value = "message")
    var message:String?= null,

    @SerializedName(value = "data")
    var data: ArrayList<DealerChild> = arrayListOf()


)
