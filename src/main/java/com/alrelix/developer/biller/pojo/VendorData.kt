/*
 * Holds one vendor record mapped by Gson to snake_case JSON keys; the text fields start null and
 * the two ids start at 0, so missing keys leave those defaults.
 */
package com.alrelix.developer.biller.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VendorData {
    @SerializedName("vendor_id")
    @Expose
    var vendorId: Int = 0

    @SerializedName("vendor_name")
    @Expose
    var vendorName: String? = null

    @SerializedName("vendor_number")
    @Expose
    var vendorNumber: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("address")
    @Expose
    var address: String? = null

    @SerializedName("tax_number")
    @Expose
    var taxNumber: String? = null

    /**
     * Kept as the raw JSON string; nothing here parses it.
     */
    @SerializedName("created_date")
    @Expose
    var createdDate: String? = null

    @SerializedName("user_id")
    @Expose
    var userId: Int = 0
}
