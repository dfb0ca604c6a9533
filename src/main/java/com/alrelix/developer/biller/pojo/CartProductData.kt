/*
 * Holds one cart line as Gson maps it: product and unit identity, price, MRP, quantity and
 * discount figures, and GST and cess rates and amounts, each bound to the JSON key in its
 * SerializedName. The class only stores values; nothing here computes amounts from rates.
 */
package com.alrelix.developer.biller.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CartProductData {

    @Expose
    @SerializedName("product_id")
    var productId = 0

    // The same id under its column name, as text.
    val product_id: String get() = productId.toString()

    @Expose
    @SerializedName("cart_id")
    var cartId = 0

    @Expose
    @SerializedName("cart_item_id")
    var cartItemId = 0

    @Expose
    @SerializedName("unit_id")
    var unitId = 0

    @Expose
    @SerializedName("unit_name")
    var unitName  : String? = null

    @Expose
    @SerializedName("user_id")
    var userId = 0

    @Expose
    @SerializedName("category_id")
    var categoryId = 0

    @Expose
    @SerializedName("price")
    var price = 0.0

    @Expose
    @SerializedName("mrp")
    var mrp = 0.0

    @Expose
    @SerializedName("discount")
    var discount = 0.0

    @Expose
    @SerializedName("selected_qty")
    var selectedQty = 0.0

    @Expose
    @SerializedName("min_discount_qty")
    var minDiscountQty = 0.0

    @Expose
    @SerializedName("amount")
    var amount = 0.0

    @Expose
    @SerializedName("discount_amount")
    var discountAmount = 0.0

    @Expose
    @SerializedName("gst_amount")
    var gstAmount = 0.0

    @Expose
    @SerializedName("qty")
    var qty = 0.0

    @Expose
    @SerializedName("image_url")
    var imageUrl  : String? = null

    @Expose
    @SerializedName("product_name")
    var productName  : String? = null

    @Expose
    @SerializedName("category_name")
    var categoryName  : String? = null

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
    @SerializedName("is_igst_applicable")
    var isIgstApplicable = 0

    @Expose
    @SerializedName("cess")
    var cess = 0.0

    @Expose
    @SerializedName("is_cess_applicable")
    var isCessApplicable = 0

    @Expose
    @SerializedName("cess_amount")
    var cessAmount = 0.0

    @Expose
    @SerializedName("gst_slab")
    var gstSlab = 0

    /**
     * hsn and barcode are non-null strings, unlike the other text fields.
     */
    @Expose
    @SerializedName("hsn")
    var hsn = ""

    /**
     * Defaults to 1, where the other Int flags here start at 0.
     */
    @Expose
    @SerializedName("is_gst_included")
    var isGSTIncluded = 1

    @Expose
    @SerializedName("barcode")
    var barcode = ""

    /**
     * Gson fills this class through its implicit no-argument constructor, so the 30 holds when the
     * JSON omits the key.
     */
    @Expose
    @SerializedName("expires_in_days")
    var expiresInDays = 30
}
