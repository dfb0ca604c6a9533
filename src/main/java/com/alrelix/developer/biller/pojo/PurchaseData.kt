/*
 * Holds one purchase line that Gson maps to and from JSON by the snake_case keys below, with
 * product, category, unit and vendor each carried as an id plus a name. The isTaxIncluded and
 * isIgstApplicable flags are Ints, not Booleans, so the JSON must carry them as numbers for Gson
 * to read them. clone() gives a field-by-field copy, and the functions at the end reach the same
 * backing fields under explicit JVM names.
 */
package com.alrelix.developer.biller.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Implementing Cloneable is what lets Object.clone() succeed; without it super.clone() throws
 * CloneNotSupportedException.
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

    /**
     * qty is a Double, so fractional quantities are kept exactly as sent.
     */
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
     * Stored as a plain Int; the class attaches no meaning or range check to its value.
     */
    @SerializedName("is_tax_included")
    @Expose
    var isTaxIncluded: Int = 0

    /**
     * sgst, cgst and igst are stored separately, and nothing here sums them into taxAmount or
     * checks them against gstSlab.
     */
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
     * Object.clone() makes a shallow copy, but every field is an Int, a Double or an immutable
     * String, so changing a property on the copy leaves the original untouched.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): PurchaseData {
        return super.clone() as PurchaseData
    }

    // Callers also use the Java accessor form; the JVM names keep clear of the properties' own.
    @JvmName("getPurchaseIdJava") fun getPurchaseId(): Int = purchaseId
    @JvmName("getQtyJava") fun getQty(): Double = qty
    @JvmName("getPurchaseAmountJava") fun getPurchaseAmount(): Double = purchaseAmount
    @JvmName("getTaxAmountJava") fun getTaxAmount(): Double = taxAmount
    @JvmName("getOtherAmountJava") fun getOtherAmount(): Double = otherAmount
    @JvmName("getCreatedDateJava") fun getCreatedDate(): String? = createdDate
    @JvmName("getNoteJava") fun getNote(): String? = note
    @JvmName("getUnitIdJava") fun getUnitId(): Int = unitId
    @JvmName("getVendorNameJava") fun getVendorName(): String? = vendorName
    @JvmName("getProductNameJava") fun getProductName(): String? = productName
    @JvmName("getCategoryIdJava") fun getCategoryId(): Int = categoryId
    @JvmName("getProductIdJava") fun getProductId(): Int = productId
    /**
     * Setter functions exist for only some properties; ids such as productId, categoryId and
     * vendorId change only through the property accessors.
     */
    @JvmName("setQtyJava") fun setQty(value: Double) { qty = value }
    @JvmName("setUnitIdJava") fun setUnitId(value: Int) { unitId = value }
    @JvmName("setUnitNameJava") fun setUnitName(value: String?) { unitName = value }
    @JvmName("setPurchaseAmountJava") fun setPurchaseAmount(value: Double) { purchaseAmount = value }
    @JvmName("setTaxAmountJava") fun setTaxAmount(value: Double) { taxAmount = value }
    @JvmName("setOtherAmountJava") fun setOtherAmount(value: Double) { otherAmount = value }
    @JvmName("setCreatedDateJava") fun setCreatedDate(value: String?) { createdDate = value }
    @JvmName("setNoteJava") fun setNote(value: String?) { note = value }
}
