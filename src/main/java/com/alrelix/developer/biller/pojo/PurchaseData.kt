package com.alrelix.developer.biller.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson model of one purchase line; Cloneable so a line can be duplicated before editing.
 */
class PurchaseData : Cloneable {
    @SerializedName("purchase_id")
    @Expose
    var purchaseId: Int = 0

    @SerializedName("category_id")
    @Expose
    var categoryId: Int = 0

    @SerializedName("category_name")
    @Expose
    var categoryName: String? = null

    @SerializedName("product_id")
    @Expose
    var productId: Int = 0

    @SerializedName("product_name")
    @Expose
    var productName: String? = null

    @SerializedName("qty")
    @Expose
    var qty: Double = 0.0

    @SerializedName("purchase_amount")
    @Expose
    var purchaseAmount: Double = 0.0

    @SerializedName("other_amount")
    @Expose
    var otherAmount: Double = 0.0

    @SerializedName("tax_amount")
    @Expose
    var taxAmount: Double = 0.0

    /**
     * Int flag rather than Boolean, so the JSON carries 0 or 1; the same holds for
     * isIgstApplicable.
     */
    @SerializedName("is_tax_included")
    @Expose
    var isTaxIncluded: Int = 0

    @SerializedName("sgst")
    @Expose
    var sgst: Double = 0.0

    @SerializedName("cgst")
    @Expose
    var cgst: Double = 0.0

    @SerializedName("igst")
    @Expose
    var igst: Double = 0.0

    @SerializedName("gst_slab")
    @Expose
    var gstSlab: Int = 0

    @SerializedName("unit_id")
    @Expose
    var unitId: Int = 0

    @SerializedName("unit_name")
    @Expose
    var unitName: String? = null

    @SerializedName("vendor_id")
    @Expose
    var vendorId: Int = 0

    @SerializedName("vendor_name")
    @Expose
    var vendorName: String? = null

    @SerializedName("note")
    @Expose
    var note: String? = null

    @SerializedName("created_date")
    @Expose
    var createdDate: String? = null

    @SerializedName("return_id")
    @Expose
    var returnId: Int = 0

    @SerializedName("user_id")
    @Expose
    var userId: Int = 0

    @SerializedName("is_igst_applicable")
    @Expose
    var isIgstApplicable: Int = 0

    /**
     * Shallow copy from Object.clone: primitives are duplicated, and String fields share the same
     * immutable instances, so changing the copy leaves the source unchanged.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): PurchaseData {
        // The cast never fails because Object.clone returns an instance of the runtime class.
        return super.clone() as PurchaseData
    }
}
