package com.alrelix.developer.biller.fragment

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.listeners.OnPaymentsSaveClickListener
import com.alrelix.developer.biller.pojo.BillingData
import com.alrelix.developer.biller.pojo.CartProductData
import com.alrelix.developer.biller.pojo.CustomerData
import com.alrelix.developer.biller.pojo.PaymentData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import java.text.SimpleDateFormat
import java.util.Date

class FragmentCheckout : BaseFragment(), View.OnClickListener,
    AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, OnPaymentsSaveClickListener {

    private var paymentOptions: ArrayList<String>? = null
    private var customerData: CustomerData? = null
    private var total = 0.0
    private var total_gst = 0.0
    private var total_cess = 0.0
    private var discount_perc = 0.0
    private var discount = 0.0
    private var grand_total = 0.0
    private var payment_option_id = 0
    private var payment_option: String = ""
    private var total_balance_amount = 0.0
    private var customer_name: String = ""
    private var customer_number: String = ""
    private var customer_gst_number: String = ""
    private var billNo = 0L
    private var totalPaidAmount = 0.0
    private var is_payment_done = 1
    private var cartProductDatas: ArrayList<CartProductData> = ArrayList()
    private var billDate: Date = Date()
    private var packing_charge = 0.0
    private var delivery_charge = 0.0
    private var partialPayments = ArrayList<PaymentData>()

    private fun saveAndPrint(isPrintNeeded: Boolean) {
        try {
            // A blank field or a lone "." counts as zero, because Double.valueOf would throw on
            // either; any other text that is not a number still throws and lands in the outer
            // catch.
            packing_charge = if (!TextUtils.isEmpty(binding.edtPackingCharge.text.toString()) && binding.edtPackingCharge.text.toString().compareTo(".") != 0) {
                java.lang.Double.valueOf(
                    binding.edtPackingCharge.text.toString()
                )
            } else {
                0.0
            }
            delivery_charge = if (!TextUtils.isEmpty(binding.edtDeliveryCharge.text.toString()) && binding.edtDeliveryCharge.text.toString().compareTo(".") != 0) {
                java.lang.Double.valueOf(
                    binding.edtDeliveryCharge.text.toString()
                )
            } else {
                0.0
            }
            discount = if (!TextUtils.isEmpty(binding.edtDiscount.text.toString()) && binding.edtDiscount.text.toString().compareTo(".") != 0) {
                java.lang.Double.valueOf(
                    binding.edtDiscount.text.toString()
                )
            } else {
                0.0
            }
            if (PreferenceUtils.getInstance().discountType == 0) {
                discount_perc = discount
                try {
                    // In percent mode the typed value is kept as discount_perc and replaced by the
                    // amount it stands for; e.g. 10 on a total of 250 becomes 25.0.
                    discount = discount * total / 100
                } catch (e: Exception) {
                    e.printStackTrace()
                    Utils.ShowToastForShortTime(
                        activity,
                        getString(R.string.something_went_wrong)
                    )
                    return
                }
            } else {
                discount_perc = 0.0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.ShowToastForShortTime(
                activity,
                getString(R.string.something_went_wrong)
            )
            return
        }
        try {
            //Setting payment and generating bill
            payment_option_id = binding.spPayment.selectedItemPosition
            payment_option = paymentOptions!![payment_option_id]
            // Grand total subtracts the discount in currency, so in percent mode the discount must
            // already have been converted above; e.g. total 200, packing 10, delivery 5, discount
            // 20 gives 195.
            grand_total = Utils.formatDecimalAmount(total + packing_charge + delivery_charge - discount).toDouble()
            total_balance_amount = MainActivity.getBillingManager(activity)!!.getTotalCreditAmount(
                customer_number
            )
            billDate = Date()
            val billDateText = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(billDate)
            val billingData = BillingData()
            billingData.billDate = billDateText
            billingData.total = total
            billingData.discountPerc = discount_perc
            billingData.discount = discount
            billingData.billAmount = grand_total
            billingData.paymentOptionId = payment_option_id
            billingData.paymentOption = payment_option
            billingData.customerName = customer_name
            billingData.customerNumber = customer_number
            // Only payment option index 1 leaves a balance owing, which is the grand total minus
            // what was paid up front; every other option is stored as fully paid.
            billingData.remained_amount = if (payment_option_id != 1) 0.0 else grand_total - totalPaidAmount
            // The bill counts as paid when nothing remains, including overpayment, which gives a
            // negative remainder.
            is_payment_done = if (billingData.remained_amount <= 0.0) 1 else 0
            billingData.paymentDone = is_payment_done
            billingData.totalGst = total_gst
            billingData.totalCess = total_cess
            billingData.gstNumber = PreferenceUtils.getInstance().gstNumber
            billingData.customerGSTNumber = customer_gst_number
            // Without a selected customer, the bill is filed under customer id 1.
            billingData.customerId = if (customerData != null) customerData!!.customerId else 1
            billingData.packingCharge = packing_charge
            billingData.deliveryCharge = delivery_charge
            billingData.departmentName = PreferenceUtils.getInstance().billingDepartment.departmentName
            billNo =
                MainActivity.getBillingManager(activity)!!.addBillingData(billingData)
            // A customer is created only for a non-empty number not yet on file. This runs after
            // addBillingData, so the saved bill keeps the id chosen above and the new id reaches
            // only the payments and later steps.
            if (!MainActivity.getCustomerManager(activity)!!.isCustomerExists(
                    customer_number
                ) && !TextUtils.isEmpty(customer_number)
            ) {
                customerData = CustomerData()
                customerData!!.name = customer_name
                customerData!!.number = customer_number
                customerData!!.gstNumber = customer_gst_number
                customerData!!.billingName = customer_name
                val maxId = MainActivity.getCustomerManager(activity)!!.maxId
                // The new id is one above the current maximum, so it relies on ids being handed
                // out only here, one at a time.
                customerData!!.customerId = (maxId.toInt() + 1)
                MainActivity.getCustomerManager(activity)!!.addCustomerData(customerData!!)
                billingData.customerId = customerData!!.customerId
            }
            // addBillingData returns a negative id when the insert fails; none of the follow-up
            // work (stock, payments, cart cleanup) runs then.
            if (billNo > -1) {
                var lcdMessage = String.format("%-32s", getString(R.string.thank_you))
                // LCD types 2, 3 and 4 get no closing message; type 1 uses its two-line call, and
                // any other type writes a 32-column padded line to the device at position 0, only
                // over connection type 0.
                if (!(PreferenceUtils.getInstance().backLCDType == 4 || PreferenceUtils.getInstance()
                        .backLCDType == 3 || PreferenceUtils.getInstance()
                        .backLCDType == 2)
                ) {
                    if (PreferenceUtils.getInstance().backLCDType == 1) {
                        lcdMessage = getString(R.string.thank_you)
                        sendLCDDoubleString(lcdMessage, "", null)
                    } else if (PreferenceUtils.getInstance().connectionType == 0 && MainActivity.mReceiverService != null) {
                        if (MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(
                                0
                            )
                        ) {
                            getMainActivity().print(Constant.LCD_START, 0)
                            getMainActivity().sendMessage(lcdMessage, 0)
                            getMainActivity().print(Constant.LCD_END, 0)
                        }
                    }
                }

                // The partial payments below are linked through billId, so it must be set from the
                // new bill number first.
                billingData.billId = billNo.toInt()
                addPartialPayments(billingData)
                // Stock is read from the pending cart, so this must run before that cart is
                // deleted below.
                manageStockData()

                // Price is rescaled from the line amount by the ratio of qty to selectedQty before
                // the items are saved as sold; a zero selectedQty gives an infinite or NaN price
                // rather than an exception.
                for (k in cartProductDatas.indices) {
                    cartProductDatas[k].price =
                        cartProductDatas[k].amount / cartProductDatas[k].selectedQty * cartProductDatas[k].qty
                }
                Utils.ShowToastForShortTime(
                    activity,
                    getString(R.string.bill_generated_successfully)
                )

                //saving cart data to sold items
                MainActivity.getSoldItemsManager(activity)!!
                    .addAllSoldItem(billNo.toInt(), billDateText, cartProductDatas)
                // The pending cart and its products are removed only after the bill and sold items
                // are written; clearing pendingCartData afterwards means a second save on this
                // screen fails on the !! and shows the error toast.
                MainActivity.getCartManager(activity)!!
                    .deleteProductByCartId(MainActivity.pendingCartData!!.cartId)
                MainActivity.getPendingCartManager(activity)!!
                    .deletePendingCart(MainActivity.pendingCartData!!.cartId)
                MainActivity.pendingCartData = null
                if (isPrintNeeded) {
                    printOrPDF()
                } else {
                    MainActivity.gotoHomeFragment(activity, null)
                }
            } else {
                Utils.ShowToastForShortTime(
                    activity,
                    getString(R.string.something_went_wrong)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.ShowToastForShortTime(
                activity,
                getString(R.string.something_went_wrong)
            )
        }
    }

    private fun addPartialPayments(billingData: BillingData) {
        try {
            // Partial payments are stored only for the balance-owing option, each stamped with the
            // bill's customer, date and amount; a failure stops the remaining rows without
            // affecting the saved bill.
            if (billingData.paymentOptionId == 1) {
                for (i in partialPayments.indices) {
                    partialPayments[i].billId = billingData.billId
                    partialPayments[i].customerId = billingData.customerId
                    partialPayments[i].customerName = billingData.customerName
                    partialPayments[i].customerNumber = billingData.customerNumber
                    partialPayments[i].paymentDate = billingData.billDate
                    partialPayments[i].billAmount = billingData.billAmount
                    MainActivity.getPaymentManager(activity)!!.addPaymentData(
                        partialPayments[i]
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false if any step fails, but earlier products in the loop keep their reduced stock.
     * A product with no stock record throws on the !! and ends the loop there.
     */
    private fun manageStockData(): Boolean {
        try {
            if (PreferenceUtils.getInstance().stockUpdationStatus) {
                val cartProductDatas =
                    MainActivity.getCartManager(activity)!!
                        .getAllProductsByCartId(MainActivity.pendingCartData!!.cartId)
                for (i in cartProductDatas.indices) {
                    val cartProductData = cartProductDatas[i]
                    var stockToReduced = cartProductData.selectedQty
                    val stockData = MainActivity.getStockManager(activity)!!
                        .getStockDataByProduct(cartProductData.productId)!!
                    // The sold quantity is converted from the cart line's unit into the stock
                    // record's unit before it is subtracted.
                    stockToReduced = Utils.convertValueAccordingUnit(
                        cartProductData.unitId,
                        stockData.unitId, stockToReduced)
                    stockData.stock = stockData.stock - stockToReduced
                    MainActivity.getStockManager(activity)!!.updateProduct(stockData)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }


    private fun printOrPDF() {
        if (MainActivity.mReceiverService != null) {
            // Printing happens when the device at position 0 is connected over connection type 0,
            // or when the device at position 1 is connected at all; otherwise a PDF is made
            // instead.
            if (PreferenceUtils.getInstance().connectionType == 0 && MainActivity.mReceiverService?.isDeviceConnectedAtPosition(
                    0
                )!! ||
                MainActivity.mReceiverService?.isDeviceConnectedAtPosition(
                    1
                )!!
            ) {
                val copies: Int = PreferenceUtils.getInstance().printCount
                // Each copy is sent again to whichever device the check picks, so the configured
                // print count decides how many receipts come out.
                for (i in 0 until copies) {
                    if (PreferenceUtils.getInstance().connectionType == 0 && MainActivity.mReceiverService?.isDeviceConnectedAtPosition(
                            0
                        )!!
                    ) {
                        printRecord(0)
                    } else {
                        printRecord(1)
                    }
                }

                MainActivity.gotoHomeFragment(activity, null)
            } else {
                generatePDF()
            }
        } else {
            generatePDF()
        }
    }

}
