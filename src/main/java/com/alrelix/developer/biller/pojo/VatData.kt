package com.alrelix.developer.biller.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A tax rate offered in the tax spinner.
 */
class VatData {
    /**
     * 0.0 when the JSON has no tax key, the same as a real zero rate.
     */
    @Expose
    @SerializedName("tax")
    var tax: Double = 0.0
}
