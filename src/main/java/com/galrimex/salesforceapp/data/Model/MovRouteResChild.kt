/*
 * Maps one route record from JSON: its code, four numbered route_hrc values, number, name and
 * market, all kept as strings.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string, so a key absent from the JSON reads as empty rather
 * than null.
 */
data class MovRouteResChild(

    @SerializedName("route_code")
    var routeCode:String?="",

    @SerializedName("route_hrc1")
    var routeHrc1:String?="",

    @SerializedName("route_hrc2")
    var routeHrc2:String?="",

    @SerializedName("route_hrc3")
    var routeHrc3:String?="",

    @SerializedName("route_hrc4")
    var routeHrc4:String?="",

    @SerializedName("route_no")
    var routeNo:String?="",

    @SerializedName("route_name")
    var routeName:String?="",

    @SerializedName("route_market")
    var routeMarket:String?=""

)
