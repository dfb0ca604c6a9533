package com.alrelix.developer.biller.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentData {
    @SerializedName("payment_id")
    @Expose
    var paymentId: Int = 0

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
     * Defaults to 1, not 0 like the other ids, so a payment built in code without a customer still
     * carries customer id 1 when serialized.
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
     * The three amounts are plain Doubles defaulting to 0.0; nothing here keeps remainedAmount
     * equal to billAmount minus paidAmount.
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

    @SerializedName("user_id")
    @Expose
    var userId: Int = 0
}
