/*
 * One version entry with number, name and URL, each an empty string when its key is absent.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class AppVersionResponseChild(
    @SerializedName("version_no") var versionNo: String? = "",
    @SerializedName("version_name") var versionName: String? = "",
    @SerializedName("version_url") var version_url: String? = ""
)
