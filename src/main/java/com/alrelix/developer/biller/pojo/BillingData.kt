/*
 * Holds one bill as Gson maps it, with each field bound to the JSON key in its SerializedName. It
 * also serves as a parent row in an expandable RecyclerView whose children are the sold items.
 * getChildList hands the adapter the soldItems list itself, so edits to that list show in the
 * rows, and every bill opens expanded. Java-style accessors with renamed JVM names sit beside the
 * properties.
 */
package com.alrelix.developer.biller.pojo

import com.bignerdranch.expandablerecyclerview.model.Parent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class BillingData : Parent<SoldItemData>{

    /**
     * Gson can call this no-argument constructor, so the field defaults below, such as customerId
     * 1, hold for keys missing from the JSON.
     */
    constructor()

    @Expose
    @SerializedName("bill_id")
    var billId = 0

    @Expose
    @SerializedName("total")
    var total = 0.0

    @Expose
    @SerializedName("discount")
    var discount = 0.0

    @Expose
    @SerializedName("total_gst")
    var totalGst = 0.0

    @Expose
    @SerializedName("total_cess")
    var totalCess = 0.0

    @Expose
    @SerializedName("discount_perc")
    var discountPerc = 0.0

    @Expose
    @SerializedName("vat_perc")
    var vatPerc = 0.0

    @Expose
    @SerializedName("vat_rs")
    var vatRs = 0.0

    @Expose
    @SerializedName("customer_id")
    var customerId = 1

    @Expose
    @SerializedName("bill_amount")
    var billAmount = 0.0

    @Expose
    @SerializedName("remained_amount")
    var remained_amount = 0.0


    /**
     * An Int rather than a Boolean, 0 until set.
     */
    @Expose
    @SerializedName("is_payment_done")
    var isPaymentDone = 0

    // Callers also use these forms of isPaymentDone; the JVM names keep clear of its accessors.
    var paymentDone: Int
        @JvmName("getPaymentDoneValue") get() = isPaymentDone
        @JvmName("setPaymentDoneValue") set(value) { isPaymentDone = value }
    @JvmName("isPaymentDoneJava") fun isPaymentDone() = isPaymentDone
    @JvmName("setPaymentDoneJava") fun setPaymentDone(value: Int) { isPaymentDone = value }

    @Expose
    @SerializedName("user_id")
    var userId = 0

    @Expose
    @SerializedName("payment_option_id")
    var paymentOptionId = 0

    @Expose
    @SerializedName("payment_option")
    var paymentOption  : String? = null

    @Expose
    @SerializedName("packing_charge")
    var packingCharge = 0.0

    @Expose
    @SerializedName("delivery_charge")
    var deliveryCharge = 0.0

    @Expose
    @SerializedName("customer_gst_number")
    var customerGSTNumber  : String? = null

    @Expose
    @SerializedName("gst_number")
    var gstNumber  : String? = null

    @Expose
    @SerializedName("bill_date")
    var billDate  : String? = null

    /**
     * Starts empty, so a bill whose JSON has no sold_items key still gives getChildList an empty
     * list.
     */
    @Expose
    @SerializedName("sold_items")
    var soldItems : ArrayList<SoldItemData> = ArrayList()

    @Expose
    @SerializedName("customer_number")
    var customerNumber  : String? = null

    @Expose
    @SerializedName("customer_name")
    var customerName  : String? = null

    /**
     * Unlike the other text fields here, this one is non-null.
     */
    @Expose
    @SerializedName("department_name")
    var departmentName : String = ""


    override fun getChildList(): List<SoldItemData> {
        return soldItems
    }

    override fun isInitiallyExpanded(): Boolean {
        return true
    }

    // Callers also use the Java accessor form; the JVM names keep clear of the properties' own.
    @JvmName("getBillIdJava") fun getBillId(): Int = billId
    @JvmName("getCustomerIdJava") fun getCustomerId(): Int = customerId
    @JvmName("getCustomerNameJava") fun getCustomerName(): String? = customerName
    @JvmName("getCustomerNumberJava") fun getCustomerNumber(): String? = customerNumber
    @JvmName("getBillAmountJava") fun getBillAmount(): Double = billAmount
    @JvmName("setRemained_amountJava") fun setRemained_amount(value: Double) { remained_amount = value }
    @JvmName("getRemained_amountJava") fun getRemained_amount(): Double = remained_amount
}
