package com.alrelix.developer.biller.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Tax breakdown for one GST slab, holding its rates and the amounts computed from them.
 */
class GSTData {

    @Expose
    @SerializedName("gst_perc")
    var gstPerc = 0.0

    @Expose
    @SerializedName("cgst")
    var cgst = 0.0

    @Expose
    @SerializedName("igst")
    var igst = 0.0

    @Expose
    @SerializedName("sgst")
    var sgst = 0.0

    @Expose
    @SerializedName("cess")
    var cess = 0.0

    @Expose
    @SerializedName("cess_amount")
    var cessAmount = 0.0

    @Expose
    @SerializedName("gst_amount")
    var gstAmount = 0.0

    @Expose
    @SerializedName("taxable_amount")
    var taxableAmount = 0.0

    @Expose
    @SerializedName("gst_slab")
    var gstSlab = 0
}
