/*
 * Holds one payment record that Gson maps to and from JSON, each property bound to a snake_case
 * key by @SerializedName and marked with @Expose so it is kept by a Gson built to exclude
 * unannotated fields. Every property has an initializer, so the class has a no-argument
 * constructor, and keys missing from the JSON leave the defaults below in place. The functions at
 * the end give a second, explicitly named route to the same backing fields.
 */
package com.alrelix.developer.biller.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentData {
    @SerializedName("payment_id")
    @Expose
    var paymentId: Int = 0

    /**
     * Kept as the raw JSON string; nothing in this class parses or checks its format.
     */
    @SerializedName("payment_date")
    @Expose
    var paymentDate: String? = null

    @SerializedName("payment_type_id")
    @Expose
    var paymentTypeId: Int = 0

    @SerializedName("payment_type")
    @Expose
    var paymentType: String? = null

    @SerializedName("cheque_no")
    @Expose
    var chequeNo: String? = null

    @SerializedName("cheque_date")
    @Expose
    var chequeDate: String? = null

    @SerializedName("bank_name")
    @Expose
    var bankName: String? = null

    @SerializedName("cheque_other_details")
    @Expose
    var chequeOtherDetails: String? = null

    @SerializedName("notes")
    @Expose
    var notes: String? = null

    /**
     * Defaults to 1 rather than 0, so a payment built in code, or parsed without customer_id,
     * carries 1 until something sets it.
     */
    @SerializedName("customer_id")
    @Expose
    var customerId: Int = 1

    @SerializedName("bill_id")
    @Expose
    var billId: Int = 0

    @SerializedName("customer_name")
    @Expose
    var customerName: String? = null

    @SerializedName("customer_number")
    @Expose
    var customerNumber: String? = null

    /**
     * The three amounts are independent fields: nothing here derives remainedAmount from
     * billAmount and paidAmount, so each holds exactly what was set or parsed.
     */
    @SerializedName("bill_amount")
    @Expose
    var billAmount: Double = 0.0

    @SerializedName("paid_amount")
    @Expose
    var paidAmount: Double = 0.0

    @SerializedName("remained_amount")
    @Expose
    var remainedAmount: Double = 0.0

    /**
     * userId has no setter or getter function below, so Java code reaches it only through the
     * property's own generated accessors.
     */
    @SerializedName("user_id")
    @Expose
    var userId: Int = 0

    // Callers also use the Java accessor form; the JVM names keep clear of the properties' own.
    @JvmName("setBillIdJava") fun setBillId(value: Int) { billId = value }
    /**
     * Each setter writes the same backing field as its property, so a value set here is what the
     * property and Gson serialization see.
     */
    @JvmName("setCustomerIdJava") fun setCustomerId(value: Int) { customerId = value }
    @JvmName("setCustomerNameJava") fun setCustomerName(value: String?) { customerName = value }
    @JvmName("setCustomerNumberJava") fun setCustomerNumber(value: String?) { customerNumber = value }
    @JvmName("setPaymentDateJava") fun setPaymentDate(value: String?) { paymentDate = value }
    @JvmName("setPaidAmountJava") fun setPaidAmount(value: Double) { paidAmount = value }
    @JvmName("setBillAmountJava") fun setBillAmount(value: Double) { billAmount = value }
    @JvmName("setRemainedAmountJava") fun setRemainedAmount(value: Double) { remainedAmount = value }
    @JvmName("setPaymentTypeIdJava") fun setPaymentTypeId(value: Int) { paymentTypeId = value }
    @JvmName("setPaymentTypeJava") fun setPaymentType(value: String?) { paymentType = value }
    @JvmName("setChequeNoJava") fun setChequeNo(value: String?) { chequeNo = value }
    @JvmName("setChequeDateJava") fun setChequeDate(value: String?) { chequeDate = value }
    @JvmName("setBankNameJava") fun setBankName(value: String?) { bankName = value }
    @JvmName("setChequeOtherDetailsJava") fun setChequeOtherDetails(value: String?) { chequeOtherDetails = value }
    @JvmName("setNotesJava") fun setNotes(value: String?) { notes = value }
    @JvmName("setPaymentIdJava") fun setPaymentId(value: Int) { paymentId = value }
    /**
     * Getter functions exist for only some properties; the cheque and bank fields, customerId and
     * userId are read through the property accessors instead.
     */
    @JvmName("getPaymentIdJava") fun getPaymentId(): Int = paymentId
    @JvmName("getBillIdJava") fun getBillId(): Int = billId
    @JvmName("getCustomerNameJava") fun getCustomerName(): String? = customerName
    @JvmName("getPaymentTypeJava") fun getPaymentType(): String? = paymentType
    @JvmName("getBillAmountJava") fun getBillAmount(): Double = billAmount
    @JvmName("getPaidAmountJava") fun getPaidAmount(): Double = paidAmount
    @JvmName("getRemainedAmountJava") fun getRemainedAmount(): Double = remainedAmount
    @JvmName("getPaymentDateJava") fun getPaymentDate(): String? = paymentDate
    @JvmName("getNotesJava") fun getNotes(): String? = notes
    @JvmName("getCustomerNumberJava") fun getCustomerNumber(): String? = customerNumber
    @JvmName("getPaymentTypeIdJava") fun getPaymentTypeId(): Int = paymentTypeId
}
