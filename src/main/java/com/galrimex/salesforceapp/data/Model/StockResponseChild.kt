/*
 * Single stock quantity row from a stock reply.
 */
package com.galrimex.salesforceapp.data.Model

import com.google.gson.annotations.SerializedName

/**
 * StockQty defaults to 0.0, not null, when Stock_Qty is absent.
 */
data class StockResponseChild (
    @SerializedName("Stock_Qty")
    var StockQty: Double? = 0.0
)
