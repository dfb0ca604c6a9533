/*
 * Single callback passing a list of PaymentData records to its implementer.
 */
package com.alrelix.developer.biller.listeners

import com.alrelix.developer.biller.pojo.PaymentData

import java.util.ArrayList

interface OnPaymentsSaveClickListener {
    fun onPaymentsSave(payments : ArrayList<PaymentData>)
}
