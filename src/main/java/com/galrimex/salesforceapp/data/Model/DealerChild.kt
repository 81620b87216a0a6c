/*
 * Holds one dealer record as Gson reads or writes it, with each snake_case JSON key bound to a
 * Kotlin property through its SerializedName annotation. Every property is nullable, mutable and
 * defaults to null.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

data class DealerChild(
	@field:SerializedName("dealer_code")
	var dealerCode: String? = null,

	@field:SerializedName("dealer_name")
	var dealerName: String? = null,

	@field:SerializedName("dealer_add1")
	var dealerAdd1: String? = null,

	@field:SerializedName("dealer_add2")
	var dealerAdd2: String? = null,

	@field:SerializedName("dealer_city")
	var dealerCity: String? = null,

	@field:SerializedName("dealer_state")
	var dealerState: String? = null,

	@field:SerializedName("dealer_zip")
	var dealerZip: String? = null,

	@field:SerializedName("dealer_country")
	var dealerCountry: String? = null,

	@field:SerializedName("dealer_group")
	var dealerGroup: String? = null,

	@field:SerializedName("dealer_open_date")
	var dealerOpenDate: String? = null,

	@field:SerializedName("contact_person")
	var contactPerson: String? = null,

	@field:SerializedName("entry_user")
	var entryUser: String? = null,

	@field:SerializedName("last_user")
	var lastUser: String? = null,

	@field:SerializedName("dealer_email")
	var dealerEmail: String? = null,

	@field:SerializedName("contact_desig")
	var contactDesig: String? = null,

	@field:SerializedName("geo_hrc1")
	var geoHrc1: String? = null,

	@field:SerializedName("geo_hrc2")
	var geoHrc2: String? = null,

	@field:SerializedName("geo_hrc3")
	var geoHrc3: String? = null,

	@field:SerializedName("dealer_mobile")
	var dealerMobile: String? = null,

	@field: SerializedName("dealer_phone")
	var dealerPhone: String? = null,

	@field: SerializedName("dealer_lat")
	var dealerLat: Double? = null,

	@field: SerializedName("dealer_lon")
	var dealerLon: Double? = null,

	@field: SerializedName("dealer_image")
	var dealerImage: String? = null
)
