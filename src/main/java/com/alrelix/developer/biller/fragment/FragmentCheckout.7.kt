package com.alrelix.developer.biller.fragment

import android.app.ProgressDialog
import android.os.AsyncTask
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.listeners.OnPaymentsSaveClickListener
import com.alrelix.developer.biller.pojo.CartProductData
import com.alrelix.developer.biller.pojo.CustomerData
import com.alrelix.developer.biller.pojo.GSTData
import com.alrelix.developer.biller.pojo.PaymentData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import com.itextpdf.text.Document
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.GrayColor
import com.itextpdf.text.pdf.PdfPTable

class FragmentCheckout : BaseFragment(), View.OnClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, OnPaymentsSaveClickListener {


    private var cartProductDatas = ArrayList<CartProductData>()
    private var paymentOptions: ArrayList<String>? = null
    private var customerDatas = ArrayList<CustomerData>()
    private var partialPayments = ArrayList<PaymentData>()
    private var total = 0.0
    private var customerData: CustomerData? = null
    private var discount = 0.0
    private var change = 0.0
    private var return_value = 0.0
    private var total_balance_amount = 0.0
    private var discount_perc = 0.0
    private var packing_charge = 0.0
    private var delivery_charge = 0.0
    private var grand_total = 0.0
    private var payment_option_id = 0
    private var totalPaidAmount = 0.0
    private var gstSlabs: MutableMap<Double, GSTData> = HashMap()

    private fun withoutGSTBillPDF(document: Document) {
        // The HSN column is added only when the preference is on; the header and every row below
        // check the same flag so the cell count matches the column count.
        val table: PdfPTable = if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
            PdfPTable(5)
        } else {
            PdfPTable(4)
        }
        table.widthPercentage = 100f
        table.horizontalAlignment = Element.ALIGN_LEFT

        val defaultCell = table.defaultCell
        defaultCell.border = Rectangle.BOTTOM
        defaultCell.horizontalAlignment = Element.ALIGN_CENTER
        defaultCell.setPadding(5f)
        var headingFont = Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, GrayColor.BLACK)

        table.addCell(Phrase(getString(R.string.item_name), headingFont))
        if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
            table.addCell(Phrase(getString(R.string.hsn), headingFont))
        }
        table.addCell(Phrase(getString(R.string.mrp), headingFont))
        table.addCell(Phrase(getString(R.string.qty) + " x " + getString(R.string.rate), headingFont))
        table.addCell(Phrase(getString(R.string.amount), headingFont))

        // Header cells are already added, so these settings apply only to the item rows that
        // follow.
        val cell = table.defaultCell
        cell.border = Rectangle.NO_BORDER
        cell.horizontalAlignment = Element.ALIGN_CENTER
        cell.setPadding(2f)
        // Slabs are reset on every render so a reprint does not carry totals from an earlier bill.
        gstSlabs = HashMap()
        var totalSavings = 0.0
        for (cartProductData in cartProductDatas) {
            // The MRP shown is never below the selling price, so a per-item saving is never
            // negative.
            val mrp: Double = if (cartProductData.mrp < cartProductData.price) {
                cartProductData.price
            } else {
                cartProductData.mrp
            }
            // MRP is per qty units; scale by the selected quantity. Example: mrp 50 for qty 1,
            // selectedQty 2.5 gives totalMrp 125.
            val totalMrp = cartProductData.selectedQty.times(mrp).div(cartProductData.qty)
            // Saving is the MRP value minus the charged amount; with amount 110 and totalMrp 125
            // this adds 15 to totalSavings.
            val savings = totalMrp.minus(cartProductData.amount)
            totalSavings += savings
            table.addCell(cartProductData.productName)
            if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
                table.addCell(if (TextUtils.isEmpty(cartProductData.hsn)) " --- " else cartProductData.hsn)
            }
            table.addCell(Utils.formatDecimal(mrp))
            table.addCell(Utils.formatDecimalQty(cartProductData.selectedQty) + cartProductData.unitName + " x " + Utils.formatDecimal(cartProductData.price))
            table.addCell(Utils.formatDecimal2Digits(cartProductData.amount))
        }
        document.add(table)

        val table2 = PdfPTable(2)
        table2.widthPercentage = 100f
        table2.horizontalAlignment = Element.ALIGN_LEFT
        val cell2 = table2.defaultCell
        cell2.border = Rectangle.TOP
        cell2.horizontalAlignment = Element.ALIGN_CENTER
        cell2.setPadding(2f)
        table2.addCell(
            Phrase(
                getString(R.string.total_items) + " : " + cartProductDatas.size,
                headingFont
            )
        )
        table2.addCell(Phrase(getString(R.string.amount) + " : " + Utils.formatDecimal2Digits(total), headingFont))
        document.add(table2)

        val totalMsg = Paragraph(" ")
        document.add(totalMsg)

        headingFont = Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, GrayColor.BLACK)
        val totalTable = PdfPTable(2)
        totalTable.widthPercentage = 100f
        totalTable.horizontalAlignment = Element.ALIGN_LEFT
        val cellTotal = totalTable.defaultCell
        // BOX already covers every side; the other flags change nothing.
        cellTotal.border = Rectangle.TOP or Rectangle.LEFT or Rectangle.BOX or Rectangle.RIGHT
        cellTotal.horizontalAlignment = Element.ALIGN_CENTER
        cellTotal.setPadding(2f)
        // Zero-valued discount and charges are left off the printed summary.
        if (discount != 0.0) {
            totalTable.addCell(Phrase(getString(R.string.discount), headingFont))
            totalTable.addCell(Phrase("" + Utils.formatDecimal2Digits(discount), headingFont))
        }
        if (delivery_charge != 0.0) {
            totalTable.addCell(Phrase(getString(R.string.delivery_charge), headingFont))
            totalTable.addCell(Phrase("" + Utils.formatDecimal2Digits(delivery_charge), headingFont))
        }
        if (packing_charge != 0.0) {
            totalTable.addCell(Phrase(getString(R.string.packing_charge), headingFont))
            totalTable.addCell(Phrase("" + Utils.formatDecimal2Digits(packing_charge), headingFont))
        }
        totalTable.addCell(Phrase(getString(R.string.grand_total), headingFont))
        totalTable.addCell(Phrase("" + Utils.formatDecimalAmount(grand_total), headingFont))

        // Option 1 is the partial-payment mode; only then are paid and balance rows printed.
        if (payment_option_id == 1) {
            if (PreferenceUtils.getInstance().showPaymentTypePrint) {
                totalTable.addCell(Phrase(getString(R.string.partial_payments), headingFont))
                totalTable.addCell(Phrase("", headingFont))
                for (paymentData in partialPayments) {
                    // Every saved payment is expected to carry a payment type; a null one throws
                    // here.
                    totalTable.addCell(paymentData.paymentType!!)
                    totalTable.addCell(Utils.formatDecimalAmount(paymentData.paidAmount))
                }
            }
            totalTable.addCell(Phrase(getString(R.string.paid_amount), headingFont))
            totalTable.addCell(Phrase(Utils.formatDecimalAmount(totalPaidAmount), headingFont))

            totalTable.addCell(Phrase(getString(R.string.balance_amt), headingFont))
            // Balance adds the customer's existing credit to this bill and subtracts what was
            // paid, the same formula as the on-screen balance.
            totalTable.addCell(Phrase("" + Utils.formatDecimalAmount(total_balance_amount + grand_total - totalPaidAmount), headingFont))
        }
        // A total saving of zero or less prints no savings row.
        if (totalSavings > 0) {
            totalTable.addCell(Phrase(getString(R.string.total_savings), headingFont))
            totalTable.addCell(Phrase("" + Utils.formatDecimal2Digits(totalSavings), headingFont))
        }



        document.add(totalTable)
    }

    /**
     * The list is replaced, not appended, so saving the payment dialog twice does not double
     * count.
     */
    private fun updatePayments(payments: java.util.ArrayList<PaymentData>) {
        partialPayments.clear()
        partialPayments.addAll(payments)
        totalPaidAmount = 0.0
        for (paymentData in partialPayments) {
            totalPaidAmount += paymentData.paidAmount
        }
        binding.tvPartialPayments.text =
            Utils.formatDecimalAmount(totalPaidAmount) + " (" + partialPayments.size + ")"
        // Recomputed here because the paid total changed while grand_total and credit stay as they
        // were.
        binding.tvTotalBalanceAmount.text =  PreferenceUtils.getInstance().currency + Utils.formatDecimalAmount(total_balance_amount + grand_total - totalPaidAmount)+"/-"
    }

    override fun onPaymentsSave(payments: java.util.ArrayList<PaymentData>) {
        updatePayments(payments)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so payments from this view do not reappear when the view is recreated.
        partialPayments.clear()
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}


    private inner class TextChangeWatcher(var editText: EditText?) : TextWatcher {


        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun afterTextChanged(editable: Editable) {
            try {
                // Any one of these three fields changing recomputes all three, so each value
                // always reflects the current text of every field.
                if (editText === binding.edtPackingCharge || editText === binding.edtDeliveryCharge || editText === binding.edtDiscount) {
                    // An empty field or a lone "." counts as 0 instead of failing the parse; other
                    // bad input throws and is caught below, leaving later values unchanged.
                    packing_charge =
                        if (TextUtils.isEmpty(binding.edtPackingCharge.text.toString()) || binding.edtPackingCharge.text.toString() == ".") 0.0 else binding.edtPackingCharge.text.toString()
                            .toDouble()
                    delivery_charge =
                        if (TextUtils.isEmpty(binding.edtDeliveryCharge.text.toString()) || binding.edtDeliveryCharge.text.toString() == ".") 0.0 else binding.edtDeliveryCharge.text.toString()
                            .toDouble()
                    discount =
                        if (TextUtils.isEmpty(binding.edtDiscount.text.toString()) || binding.edtDiscount.text.toString() == ".") 0.0 else binding.edtDiscount.text.toString()
                            .toDouble()
                    // Discount type 0 means the entry is a percentage of total. Example: 10 on a
                    // total of 500 gives discount 50 and discount_perc 10.
                    if (PreferenceUtils.getInstance().discountType == 0) {
                        discount_perc = discount
                        discount = discount * total / 100
                    } else {
                        discount_perc = 0.0
                    }


                    binding.tvTotalDiscount.text =  PreferenceUtils.getInstance().currency + Utils.formatDecimal2Digits(discount)
                    // Grand total is rounded through the same formatter used for display, so
                    // stored and shown values agree.
                    grand_total =
                        Utils.formatDecimalAmount(total + packing_charge + delivery_charge - discount)
                            .toDouble()
                    binding.tvGrandTotal.text = PreferenceUtils.getInstance().currency + Utils.formatDecimalAmount(
                        grand_total
                    ) + "/-"
                    change =
                        if (TextUtils.isEmpty(binding.edtChange.text.toString()) || binding.edtChange.text.toString() == ".") 0.0 else binding.edtChange.text.toString()
                            .toDouble()
                    // An empty change field shows no return rather than a negative amount.
                    return_value = if (change == 0.0) {
                        0.0
                    } else {
                        // Return uses the rounded grand total. Example: change 1000 and grand
                        // total 949.6 rounded to 950 gives a return of 50, if the formatter rounds
                        // to whole units.
                        change - (Utils.formatDecimalAmount(grand_total).toDouble())
                    }
                    binding.tvReturn.text =  PreferenceUtils.getInstance().currency + Utils.formatDecimal2Digits(return_value)
                    binding.tvTotalBalanceAmount.text = PreferenceUtils.getInstance().currency + Utils.formatDecimalAmount(
                        total_balance_amount + grand_total - totalPaidAmount
                    ) + "/-"


                    // Second line of the customer display: total in 8 characters and discount in
                    // 7, padded to a fixed width.
                    val secondRow =
                        String.format("%8s %7s", Utils.formatDecimal(total),Utils.formatDecimal(discount))
                    // TOTAL label left-aligned in 6 characters, amount right-aligned in 10, giving
                    // a 16-character line.
                    val mainTotal =
                        String.format("%-6s%10s", getString(R.string.TOTAL), Utils.formatDecimalAmount(grand_total))


                    // Display type 4 shows the undiscounted total, fitted to 5 characters by the
                    // formatter.
                    if (PreferenceUtils.getInstance().backLCDType == 4) {
                        val lcd =
                            getString(R.string.TOTAL) + Utils.formatValueForInternalLED(
                                "$total", 5
                            )
                        getMainActivity().print(Constant.LCD_START, 0)
                        getMainActivity().sendMessage(lcd, 0)
                        getMainActivity().print(Constant.LCD_END, 0)
                    } else if (PreferenceUtils.getInstance().backLCDType == 3 || PreferenceUtils.getInstance().backLCDType == 2) {
                        // nothing is sent to these display types
                    } else if (PreferenceUtils.getInstance().backLCDType == 1) {
                        sendLCDDoubleString(secondRow, mainTotal, null)
                    } else {
                        // The default display is written only for connection type 0 with a device
                        // connected at position 0; otherwise nothing is sent.
                        if (PreferenceUtils.getInstance().connectionType == 0 && MainActivity.mReceiverService != null && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(0)) {
                            getMainActivity().print(Constant.LCD_START, 0)
                            getMainActivity().sendMessage(secondRow + mainTotal, 0)
                            getMainActivity().print(Constant.LCD_END, 0)
                        }
                    }
                } else if (editText === binding.edtChange) {
                    // Only the return is refreshed here, because the change field does not affect
                    // grand total or balance.
                    change =
                        if (TextUtils.isEmpty(binding.edtChange.text.toString()) || binding.edtChange.text.toString() == ".") 0.0 else binding.edtChange.text.toString()
                            .toDouble()
                    return_value = if (change == 0.0) {
                        0.0
                    } else {
                        change - ((Utils.formatDecimalAmount(grand_total)).toDouble())
                    }
                    binding.tvReturn.text =  PreferenceUtils.getInstance().currency + Utils.formatDecimal2Digits(return_value)
                } else if (editText === binding.edtCustomerNumber) {
                    // Credit is looked up for a valid mobile number or a number containing "x";
                    // other input leaves the previous balance in place.
                    if (Utils.isValidMobile(editable.toString()) || editable.toString()
                            .contains("x")
                    ) {
                        total_balance_amount =
                            MainActivity.getBillingManager(activity)!!
                                .getTotalCreditAmount(editable.toString())
                        binding.tvTotalBalanceAmount.text =  PreferenceUtils.getInstance().currency + Utils.formatDecimalAmount(
                            total_balance_amount + grand_total - totalPaidAmount
                        ) + "/-"
                    }
                }
            } catch (e: Exception) {
                // Parse and lookup failures are swallowed so typing never crashes the screen.
                e.printStackTrace()
            }
        }
    }

    /**
     * Loads the active cart, payment options and customers off the main thread, then builds the
     * screen in onPostExecute.
     */
    private inner class getDataFromDatabase : AsyncTask<Void?, Void?, Boolean>() {
        private var progressDialog: ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        protected override fun doInBackground(vararg params: Void?): Boolean? {
            try {
                // Stored on MainActivity, not in this fragment, so other screens read the same
                // pending cart.
                MainActivity.pendingCartData =
                    MainActivity.getPendingCartManager(activity)!!.activeCart
                paymentOptions =
                    ArrayList(listOf(*resources.getStringArray(R.array.payment_options)))
                customerDatas =
                    MainActivity.getCustomerManager(activity)!!.allCustomerData
                // The first customer is picked as default only when its name matches the common
                // customer string, ignoring case.
                if (customerDatas.size > 0 && customerDatas[0].name.equals(
                        getString(
                            R.string.common
                        ), true
                    )
                ) {
                    customerData = customerDatas[0]
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The result is ignored; initData runs whether or not loading failed.
            return false
        }

        override fun onPostExecute(aBoolean: Boolean) {
            super.onPostExecute(aBoolean)
            initData()
            // The dialog is dismissed only after initData so it covers the whole setup.
            if (progressDialog != null) if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }


    }
}
