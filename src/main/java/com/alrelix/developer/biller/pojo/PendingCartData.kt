/*
 * Kotlin properties that Gson fills from snake_case JSON keys for one set-aside cart, with
 * customer name, number and date held as text.
 */
package com.alrelix.developer.biller.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A cart put aside under a customer, to be taken back later.
 */
class PendingCartData {
    @Expose
    @SerializedName("cart_id")
    var cartId: Int = 0

    /**
     * The status is a plain Int, 0 when absent; its codes are not defined here.
     */
    @Expose
    @SerializedName("cart_status")
    var cartStatus: Int = 0

    @Expose
    @SerializedName("customer_name")
    var customerName: String? = null

    @Expose
    @SerializedName("customer_number")
    var customerNumber: String? = null

    @Expose
    @SerializedName("date")
    var date: String? = null

    @Expose
    @SerializedName("user_id")
    var userId: Int = 0
}
