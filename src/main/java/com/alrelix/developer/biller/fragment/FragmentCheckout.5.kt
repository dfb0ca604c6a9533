package com.alrelix.developer.biller.fragment

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.listeners.OnPaymentsSaveClickListener
import com.alrelix.developer.biller.pojo.CartProductData
import com.alrelix.developer.biller.pojo.GSTData
import com.alrelix.developer.biller.pojo.PaymentData
import com.alrelix.developer.biller.printerHelper.PrintFormatter
import com.alrelix.developer.biller.printerHelper.PrinterHelper
import com.alrelix.developer.biller.utils.InflaterUtils
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.StringAlignUtils
import com.alrelix.developer.biller.utils.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.SortedSet
import java.util.TreeSet

/**
 * Checkout screen that builds the printed bill from the cart, the tax slabs and the payment
 * details held in the fields below.
 */
class FragmentCheckout : BaseFragment(), View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        AdapterView.OnItemClickListener,OnPaymentsSaveClickListener {

    /**
     * A value of 1 selects the partial-payments block on the printed bill. Any other value leaves
     * that block out.
     */
    private var payment_option_id = 0
    private var customer_name = ""
    private var customer_number = ""
    private var customer_gst_number = ""
    private var billNo:Long = 0
    private var total = 0.0
    private var grand_total = 0.0
    private var total_gst = 0.0
    private var total_cess = 0.0
    private var discount = 0.0
    private var delivery_charge = 0.0
    private var packing_charge = 0.0
    private var cartProductDatas : ArrayList<CartProductData> = ArrayList()
    private var gstSlabs: MutableMap<Double, GSTData> = HashMap()
    private var billDate = Date()
    private var totalPaidAmount = 0.0
    /**
     * Carried-in balance. The printed balance adds this to the grand total and subtracts what was
     * paid.
     */
    private var total_balance_amount = 0.0
    private var partialPayments = ArrayList<PaymentData>()

    // Lays out the bill in the print view and sends it to the printer as an image after a short delay.
    private fun printRecordImage(devicePosition: Int) {
        try {
            // Both strings come from the same billDate, so the printed date and time always
            // describe one instant.
            val dateString = SimpleDateFormat("dd/MM/yyyy").format(
                billDate
            )
            val timeString = SimpleDateFormat("HH:mm:ss").format(
                billDate
            )
            val printFormatter = PrintFormatter()
            val symbol = PreferenceUtils.getInstance().printDivider
            val charCount = PreferenceUtils.getInstance().printCharCount
            var line = ""
            // The divider is the configured symbol repeated printCharCount times, so it spans one
            // full print line.
            for (i in 0 until charCount) {
                line += symbol
            }
            val alignUtils =
                StringAlignUtils(charCount / 2, StringAlignUtils.Alignment.CENTER)
            val alignUtils2: StringAlignUtils
            alignUtils2 = StringAlignUtils(charCount, StringAlignUtils.Alignment.CENTER)
            val header = alignUtils.format(PreferenceUtils.getInstance().printHeader)
            val sub_header1 = alignUtils2.format(PreferenceUtils.getInstance().printSubHeader1)
            val sub_header2 = alignUtils2.format(PreferenceUtils.getInstance().printSubHeader2)
            val sub_header3 = alignUtils2.format(PreferenceUtils.getInstance().printSubHeader3)
            val sub_header4 = alignUtils2.format(PreferenceUtils.getInstance().printSubHeader4)
            val footer1 = alignUtils2.format(PreferenceUtils.getInstance().printFooter1)
            val footer2 = alignUtils2.format(PreferenceUtils.getInstance().printFooter2)
            val footer3 = alignUtils2.format(PreferenceUtils.getInstance().printFooter3)
            val footer4 = alignUtils2.format(PreferenceUtils.getInstance().printFooter4)
            val inflaterUtils = InflaterUtils(
                activity as Context,
                MainActivity.lnr_printView!!
            )
            inflaterUtils.addBoldTextView(header)
                        // Sub-header lines that format to an empty string are skipped, so unused
                        // header slots leave no blank rows.
                        if (sub_header1 != "") {
                inflaterUtils.addNormalTextView(sub_header1)
            }
                        if (sub_header2 != "") {
                inflaterUtils.addNormalTextView(sub_header2)
            }
                        if (sub_header3 != "") {
                inflaterUtils.addNormalTextView(sub_header3)
            }
                        if (sub_header4 != "") {
                inflaterUtils.addNormalTextView(sub_header4)
            }
            inflaterUtils.addNormalTextView(" ")
            inflaterUtils.addNormalTextView(getString(R.string.billing_details))
            if (PreferenceUtils.getInstance().gstNumber != "") {
                // Bill type 3 never prints the shop tax number, even when one is configured.
                if (PreferenceUtils.getInstance().billPrintType != getString(R.string.type_3)) {
                    inflaterUtils.addNormal2Column(
                            getTaxNumber(), 10f,": " + PreferenceUtils.getInstance().gstNumber, 22f, 3)
                }
            }
            inflaterUtils.addNormal2Column(getString(R.string.bill_no),10f, ": $billNo", 22f, 3)
            inflaterUtils.addNormal2Column(getString(R.string.date),10f,": $dateString $timeString", 22f, 3)

            if (!TextUtils.isEmpty(customer_name)) {
                // A customer name equal to the "common" string (case ignored) is treated as a
                // walk-in and is not printed.
                if (!customer_name.equals(getString(R.string.common),true)) {
                    inflaterUtils.addNormal2Column(getString(R.string.cust_name),10f,": $customer_name", 22f, 3)
                }
            }
            if (!TextUtils.isEmpty(customer_number)) {
                // A number containing "x" is not printed, so a masked number never appears on the
                // bill.
                if (!customer_number.contains("x")) {
                    inflaterUtils.addNormal2Column(getString(R.string.cust_num),10f,": $customer_number", 22f, 3)
                }
            }
            if (!TextUtils.isEmpty(customer_gst_number)) {
                inflaterUtils.addNormal2Column(getCustTaxNo(),10f,": $customer_gst_number", 22f, 3)
            }
            inflaterUtils.addNormalTextView(line)
            // The slab map is rebuilt from the cart on every print. Printing again therefore
            // starts from empty totals and does not add to the ones from the previous print.
            gstSlabs = HashMap()
            val categoryList = HashMap<Long?, ArrayList<CartProductData>>()
            var gstData: GSTData
            var group: ArrayList<CartProductData>
            var cgst_t = 0.0
            var sgst_t = 0.0
            var t_amt = 0.0
            var totalSavings = 0.0
            // The cart order is set here, before any item row is emitted. In types 2 and 4 a slab
            // header is printed only when a slab is first met, so the row order decides where
            // those headers land.
            sortDataByGST(cartProductDatas)
            if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_1)) {
                inflaterUtils.addNormal3Column(
                        getString(R.string.item_name),15f, getString(R.string.qty) + " x " + getString(R.string.rate), 9f, getString(R.string.amount), 8f)
                inflaterUtils.addNormalTextView(line)
                for (product in cartProductDatas) {
                    // Items are grouped by categoryId, and a null id is a valid key. The same
                    // grouping is repeated in each bill-type branch.
                    group = if (categoryList.containsKey(product.categoryId)) {
                        categoryList[product.categoryId]!!
                    } else {
                        ArrayList()
                    }
                    group.add(product)
                    categoryList[product.categoryId] = group
                    gstData = GSTData()
                    if (product.isIgstApplicable == 1) {
                        gstData.gstSlab = product.gstSlab
                        gstData.gstPerc = product.igst
                        // The taxable value is what remains after removing the item's tax and cess
                        // from its amount. For example, an amount of 118 with 18 tax and 0 cess
                        // gives 100.
                        gstData.taxableAmount = product.amount - product.gstAmount - product.cessAmount
                        gstData.cgst = 0.0
                        gstData.sgst = 0.0
                        // IGST is recomputed from the taxable value rather than copied from
                        // product.gstAmount, so the printed figure depends on Utils.calculateGST.
                        gstData.igst = Utils.calculateGST(false, gstData.taxableAmount, product.igst,product.cess)
                        gstData.gstAmount = gstData.igst
                        gstData.cess = product.cess
                        gstData.cessAmount = product.cessAmount
                    } else {
                        gstData.gstSlab = product.gstSlab
                        // The slab key is the combined rate. For example, CGST 9 plus SGST 9 gives
                        // 18, so an IGST 18 item and a 9+9 item fall into the same slab.
                        gstData.gstPerc = product.cgst + product.sgst
                        gstData.taxableAmount = product.amount - product.gstAmount - product.cessAmount
                        gstData.cgst = Utils.calculateGST(false, gstData.taxableAmount, product.cgst,product.cess)
                        gstData.sgst = Utils.calculateGST(false, gstData.taxableAmount, product.sgst,product.cess)
                        gstData.igst = 0.0
                        gstData.gstAmount = gstData.cgst + gstData.sgst
                        gstData.cess = product.cess
                        gstData.cessAmount = product.cessAmount
                    }
                    // Slabs are keyed by gstPerc, not gstSlab. Every item at one rate adds its
                    // CGST, SGST, IGST, taxable value and cess into a single entry.
                    if (gstSlabs.containsKey(gstData.gstPerc)) {
                        val slab = gstSlabs[gstData.gstPerc]!!
                        slab.cgst = slab.cgst + gstData.cgst
                        slab.sgst = slab.sgst + gstData.sgst
                        slab.igst = slab.igst + gstData.igst
                        slab.gstAmount = slab.gstAmount + gstData.gstAmount
                        slab.taxableAmount = slab.taxableAmount + gstData.taxableAmount
                        // The cess rate is summed along with the amounts, so a slab's cess field
                        // is a total of rates, not one rate.
                        slab.cess = slab.cess + gstData.cess
                        slab.cessAmount = slab.cessAmount + gstData.cessAmount
                        gstSlabs[gstData.gstPerc] = slab
                    } else {
                        gstSlabs[gstData.gstPerc] = gstData
                    }
                    // A name longer than the formatter's maximum gets a line of its own. The
                    // quantity row then uses a blank name column so the columns stay aligned.
                    if (product.productName!!.length > printFormatter.getMaxProductName()) {
                        inflaterUtils.addNormalTextView(product.productName, 3)
                        // The unit label is only its first character. An empty or null unitName
                        // throws here, and the catch below then returns home without printing.
                        inflaterUtils.addNormal3Column(
                                " ",15f, Utils.formatDecimalQty(product.selectedQty) + product.unitName!![0] + "x" + Utils.formatDecimal(product.price) + " ", 9f, Utils.formatDecimal2Digits(product.amount), 8f)
                    } else {
                        inflaterUtils.addNormal3Column(
                                product.productName + " ",15f,
                                Utils.formatDecimalQty(product.selectedQty)
                                        .toString() + product.unitName!![0] + "x" + Utils
                                        .formatDecimal(product.price) + " ", 9f,
                                Utils.formatDecimal2Digits(product.amount), 8f)
                    }
                    // Tax type 0 prints separate CGST and SGST lines for each item. Any other tax
                    // type prints one combined tax line.
                    if (PreferenceUtils.getInstance().getTaxType() == 0) {
                        if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
                            inflaterUtils.addNormal2Column(
                                    getString(R.string.hsn) + """:${if (TextUtils.isEmpty(product.hsn)) " --- " else product.hsn}""",
                                    16f,
                                    getTaxName() + getString(R.string.perc) + ":" + gstData.gstPerc,
                                    16f, 3)
                        }
                        // Zero-rate items print no tax lines, only the HSN row when it is
                        // required.
                        if (gstData.gstPerc > 0) {
                            inflaterUtils.addNormal3Column(
                                    getString(R.string.cgst) + ":" + Utils.formatDecimal(
                                            product.cgst)+"%", 12f,
                                    Utils.formatDecimal(gstData.taxableAmount), 10f,
                                    Utils.formatDecimal(gstData.cgst), 10f
                            )
                            inflaterUtils.addNormal3Column(
                                    getString(R.string.sgst) + ":" + Utils.formatDecimal(
                                            product.sgst)+"%", 12f,
                                    Utils.formatDecimal(gstData.taxableAmount), 10f,
                                    Utils.formatDecimal(gstData.sgst), 10f
                            )
                            // Cess lines need both the global cess setting and the product's own
                            // flag.
                            if (PreferenceUtils.getInstance().isCessApplicable && product.isCessApplicable == 1) {
                                inflaterUtils.addNormal3Column(
                                        getExtraTaxName()+":"+ Utils.formatDecimal(
                                                product.cess)+"%", 12f,
                                        Utils.formatDecimal(gstData.taxableAmount), 10f,
                                        Utils.formatDecimal(gstData.cessAmount), 10f
                                )
                            }
                        }
                    } else {
                        if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
                            inflaterUtils.addNormal2Column(
                                    getString(R.string.hsn) + """:${if (TextUtils.isEmpty(product.hsn))  " --- " else product.hsn}""",
                                    16f, "",
                                    16f, 3)
                        }
                        if (gstData.gstPerc > 0) {
                            inflaterUtils.addNormal3Column(
                                    getTaxName()+":"+ Utils.formatDecimal(
                                            gstData.gstPerc)+"%", 12f,
                                    Utils.formatDecimal(gstData.taxableAmount), 10f,
                                    Utils.formatDecimal(gstData.gstAmount), 10f
                            )
                            if (PreferenceUtils.getInstance().isCessApplicable && product.isCessApplicable == 1) {
                                inflaterUtils.addNormal3Column(
                                        getExtraTaxName()+":"+ Utils.formatDecimal(
                                                product.cess)+"%", 12f,
                                        Utils.formatDecimal(gstData.taxableAmount), 10f,
                                        Utils.formatDecimal(gstData.cessAmount), 10f
                                )
                            }
                        }
                    }
                    // An empty row after each item separates the items on a type 1 bill.
                    inflaterUtils.addNormalTextView("")
                }
            } else if ((PreferenceUtils.getInstance().billPrintType == getString(R.string.type_2))
                || PreferenceUtils.getInstance().billPrintType == getString(
                    R.string.type_4
                )) {
                if (PreferenceUtils.getInstance().billPrintType == getString(
                        R.string.type_2
                    )
                ) {
                    // Type 2 and type 4 share the slab accumulation code. They differ only in the
                    // column header and the item row layout.
                    inflaterUtils.addNormal3Column(getString(R.string.item_name), 15f,
                        getString(R.string.qty) + " x " + getString(R.string.rate), 9f,getString(R.string.amount),8f)
                } else if (PreferenceUtils.getInstance().billPrintType == getString(
                        R.string.type_4
                    )
                ) {
                    inflaterUtils.addNormal4Column(getString(R.string.item_name), 10f,
                        getString(R.string.mrp), 7f,getString(R.string.qty) + " x " + getString(R.string.rate),7f,getString(R.string.amount),8f)
                }
                inflaterUtils.addNormalTextView(line)
                for (product in cartProductDatas) {
                    group = if (categoryList.containsKey(product.categoryId)) {
                        categoryList[product.categoryId]!!
                    } else {
                        ArrayList()
                    }
                    group.add(product)
                    categoryList[product.categoryId] = group
                    gstData = GSTData()
                    if (product.isIgstApplicable == 1) {
                        gstData.gstSlab = product.gstSlab
                        gstData.gstPerc = product.igst
                        gstData.taxableAmount =
                            product.amount - product.gstAmount - product.cessAmount
                        gstData.cgst = 0.0
                        gstData.sgst = 0.0
                        gstData.igst = Utils.calculateGST(
                            false,
                            gstData.taxableAmount,
                            product.igst,
                            product.cess
                        )
                        gstData.gstAmount = gstData.igst
                        gstData.cess = product.cess
                        gstData.cessAmount = product.cessAmount
                    } else {
                        gstData.gstSlab = product.gstSlab
                        gstData.gstPerc = product.cgst + product.sgst
                        gstData.taxableAmount =
                            product.amount - product.gstAmount - product.cessAmount
                        gstData.cgst = Utils.calculateGST(
                            false,
                            gstData.taxableAmount,
                            product.cgst,
                            product.cess
                        )
                        gstData.sgst = Utils.calculateGST(
                            false,
                            gstData.taxableAmount,
                            product.sgst,
                            product.cess
                        )
                        gstData.igst = 0.0
                        gstData.gstAmount = gstData.cgst + gstData.sgst
                        gstData.cess = product.cess
                        gstData.cessAmount = product.cessAmount
                    }
                    if (gstSlabs.containsKey(gstData.gstPerc)) {
                        val slab = gstSlabs[gstData.gstPerc]!!
                        slab.cgst = slab.cgst + gstData.cgst
                        slab.sgst = slab.sgst + gstData.sgst
                        slab.igst = slab.igst + gstData.igst
                        slab.gstAmount = slab.gstAmount + gstData.gstAmount
                        slab.taxableAmount = slab.taxableAmount + gstData.taxableAmount
                        slab.cess = slab.cess + gstData.cess
                        slab.cessAmount = slab.cessAmount + gstData.cessAmount
                        gstSlabs[gstData.gstPerc] = slab
                    } else {
                        // In types 2 and 4, a tax-rate header row is printed only when a slab is
                        // seen for the first time. Later items at the same rate appear under it
                        // without repeating it.
                        gstSlabs[gstData.gstPerc] = gstData
                        if (PreferenceUtils.getInstance().getTaxType() == 0) {
                            if (PreferenceUtils.getInstance().isCessApplicable && product.isCessApplicable == 1) {
                                inflaterUtils.addNormal3Column(
                                        getString(R.string.cgst) + ":" + product.cgst+"%", 12f,
                                        getString(R.string.sgst) + ":" + product.sgst+"%", 10f,
                                        getExtraTaxName()+":"+ product.cess+"%", 10f
                                )
                            } else {
                                inflaterUtils.addNormal3Column(
                                        getString(R.string.gst) + ":" + gstData.gstPerc+"%", 12f,
                                        getString(R.string.cgst) + ":" + product.cgst+"%", 10f,
                                        getString(R.string.sgst) + ":" + product.sgst+"%", 10f
                                )
                            }
                        } else {
                            if (PreferenceUtils.getInstance().isCessApplicable && product.isCessApplicable == 1) {
                                inflaterUtils.addNormal3Column(
                                        getTaxName()+":"+ gstData.gstPerc+"%", 12f,
                                        getExtraTaxName()+":"+ product.cess+"%", 10f, "", 10f
                                )
                            } else {
                                inflaterUtils.addNormal3Column(
                                        getTaxName()+":"+ gstData.gstPerc+"%", 12f, "", 10f, "", 10f)
                            }
                        }
                    }
                    if (PreferenceUtils.getInstance().billPrintType == getString(
                            R.string.type_2)) {
                        if (product.productName!!.length > printFormatter.getMaxProductName()) {
                            inflaterUtils.addNormalTextView(product.productName, 3)
                            inflaterUtils.addNormal3Column(
                                    " ",15f,
                                    Utils.formatDecimalQty(
                                            product.selectedQty
                                    )
                                        .toString() + product.unitName!![0] + "x" + Utils
                                        .formatDecimal(product.price) + " ", 9f,
                                    Utils.formatDecimal2Digits(product.amount), 8f)
                        } else {
                            inflaterUtils.addNormal3Column(product.productName + " ", 15f,
                                    Utils.formatDecimalQty(
                                            product.selectedQty
                                    )
                                        .toString()
                                            + product.unitName!![0] + "x" + Utils
                                        .formatDecimal(
                                                product.price
                                        ) + " ", 9f, Utils.formatDecimal2Digits(
                                        product.amount), 8f)
                        }
                    } else if (PreferenceUtils.getInstance().billPrintType == getString(
                            R.string.type_4)) {
                        val mrp: Double
                        // The MRP is never allowed below the selling price, so one item cannot add
                        // a negative saving through its MRP.
                        mrp = if (product.mrp < product.price) {
                            product.price
                        } else {
                            product.mrp
                        }
                        // The saving is the MRP value of the selected quantity minus what was
                        // charged. For example, an MRP of 50 per 1 unit, 2 selected and an amount
                        // of 90 gives 2 × 50 / 1 − 90 = 10. A zero product.qty makes this division
                        // infinite or NaN.
                        totalSavings += product.selectedQty * mrp / product.qty - product.amount
                        if (product.productName!!.length > printFormatter.getMaxProductName()) {
                            inflaterUtils.addNormalTextView(product.productName, 3)
                            inflaterUtils.addNormal4Column(
                                    " ", 10f,
                                    Utils.formatDecimal(mrp), 7f,
                                    Utils.formatDecimalQty(
                                            product.selectedQty
                                    )
                                            .toString() +product.unitName!![0] + "x" + Utils.formatDecimal(product.price),7f,
                                    Utils.formatDecimal2Digits(product.amount), 8f
                            )
                        } else {
                            inflaterUtils.addNormal4Column(
                                    product.productName, 10f,
                                    Utils.formatDecimal(mrp), 7f,
                                    Utils.formatDecimalQty(
                                            product.selectedQty
                                    )
                                        .toString()
                                            + product.unitName!![0] + "x" + Utils.formatDecimal(
                                        product.price
                                    ),7f , Utils.formatDecimal2Digits(product.amount), 8f)
                        }
                    }
                    // In types 2 and 4, the HSN row also shows the item's taxable value.
                    if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
                        inflaterUtils.addNormal2Column(
                                getString(R.string.hsn) + """:${if (TextUtils.isEmpty(product.hsn))   " --- " else product.hsn}""",
                                16f,
                                getString(R.string.t_amt) + ":" + Utils.formatDecimal(
                                        gstData.taxableAmount), 16f, 3
                        )
                    }
                }
            } else {
                inflaterUtils.addNormal3Column(getString(R.string.item_name), 15f,
                        getString(R.string.qty) + " x " + getString(R.string.rate), 9f,
                        getString(R.string.amount),8f
                )
                inflaterUtils.addNormalTextView(line)
                for (product in cartProductDatas) {
                    group = if (categoryList.containsKey(product.categoryId)) {
                        categoryList[product.categoryId]!!
                    } else {
                        ArrayList()
                    }
                    group.add(product)
                    categoryList[product.categoryId] = group
                    // Other bill types (including type 3) print item rows only. No slab is added,
                    // so gstSlabs stays empty and no tax summary follows.
                    if (product.productName!!.length > printFormatter.getMaxProductName()) {
                        inflaterUtils.addNormalTextView(product.productName, 3)
                        inflaterUtils.addNormal3Column(
                                " ",15f,
                                Utils.formatDecimalQty(
                                        product.selectedQty
                                )
                                    .toString()
                                        + product.unitName!![0] + "x" + Utils
                                    .formatDecimal(product.price) + " ", 9f, Utils.formatDecimal2Digits(
                                    product.amount), 8f)
                    } else {
                        inflaterUtils.addNormal3Column(
                                product.productName+ " ",15f,
                                Utils.formatDecimalQty(
                                        product.selectedQty
                                )
                                    .toString() + product.unitName!![0] + "x" + Utils
                                    .formatDecimal(product.price) + " ", 9f, Utils.formatDecimal2Digits(
                                    product.amount), 8f)
                    }
                }
            }
            inflaterUtils.addNormalTextView(line)
            // The item count is the number of cart lines, not the sum of their quantities.
            inflaterUtils.addNormal2Column(
                    getString(R.string.items)+ " : "+ cartProductDatas.size, 16f,
                    getString(R.string.amount)+ " : "+ Utils.formatDecimal2Digits(total), 16f,3)
            inflaterUtils.addNormalTextView(line)
            val slabs: Set<Double> = gstSlabs.keys
            // The TreeSet orders the slab rates from lowest to highest for the summary.
            val sortedSet: SortedSet<Double> = TreeSet(slabs)
            if (PreferenceUtils.getInstance().billPrintType != getString(
                    R.string.type_3)) {
                // The tax summary is skipped when the only slab is 0%, because it would contain no
                // rows.
                if (!(sortedSet.size == 1 && gstSlabs.containsKey(0.0))) {
                    inflaterUtils.addNormalTextView(getString(R.string.tax_summary, getTaxName()))
                    if (PreferenceUtils.getInstance().getTaxType() == 0) {
                        if (PreferenceUtils.getInstance().isCessApplicable) {
                            inflaterUtils.addNormal4Column(
                                    getString(R.string.cgst),8f,
                                    getString(R.string.sgst),8f,
                                    getExtraTaxName(),8f,
                                    getString(R.string.total),8f)
                        } else {
                            inflaterUtils.addNormal4Column(
                                    getTaxName()+getString(R.string.perc),8f,
                                    getString(R.string.cgst),8f,
                                    getString(R.string.sgst),8f,
                                    getString(R.string.gst),8f
                            )
                        }
                        inflaterUtils.addNormalTextView(line)
                        for (slab in sortedSet) {
                            gstData = gstSlabs[slab]!!
                            // Zero-rate slabs are left out of both the summary rows and the
                            // running CGST/SGST/taxable sums.
                            if (gstData.gstPerc > 0) {
                                if (PreferenceUtils.getInstance().isCessApplicable) {
                                    inflaterUtils.addNormal4Column(
                                            Utils.formatDecimal(gstData.cgst),8f,
                                            Utils.formatDecimal(gstData.sgst),8f,
                                            Utils.formatDecimal(gstData.cessAmount),8f,
                                            Utils.formatDecimal(gstData.gstAmount + gstData.cessAmount),8f
                                    )
                                } else {
                                    inflaterUtils.addNormal4Column(
                                            Utils.formatDecimal(gstData.gstPerc),8f,
                                            Utils.formatDecimal(gstData.cgst),8f,
                                            Utils.formatDecimal(gstData.sgst),8f,
                                            Utils.formatDecimal(gstData.gstAmount),8f
                                    )
                                }
                                cgst_t += gstData.cgst
                                sgst_t += gstData.sgst
                            }
                        }
                        inflaterUtils.addNormalTextView(line)
                        // The CGST and SGST totals are summed from the rows above. The tax and
                        // cess totals come from total_gst and total_cess, which are set outside
                        // this method.
                        if (PreferenceUtils.getInstance().isCessApplicable) {
                            inflaterUtils.addNormal4Column(
                                    Utils.formatDecimal(cgst_t),8f,
                                    Utils.formatDecimal(sgst_t),8f,
                                    Utils.formatDecimal(total_cess),8f,
                                    Utils.formatDecimal(total_gst + total_cess),8f
                            )
                        } else {
                            inflaterUtils.addNormal4Column(
                                    "",8f,
                                    Utils.formatDecimal(cgst_t),8f,
                                    Utils.formatDecimal(sgst_t),8f,
                                    Utils.formatDecimal(total_gst),8f
                            )
                        }
                    } else {
                        if (PreferenceUtils.getInstance().isCessApplicable) {
                            inflaterUtils.addNormal3Column(
                                    getString(R.string.tax),10f,
                                    getExtraTaxName(),10f,
                                    getString(R.string.total),12f
                            )
                        } else {
                            inflaterUtils.addNormal3Column(
                                    getTaxName()+getString(R.string.perc),10f,
                                    getString(R.string.t_amt),10f,
                                    getString(R.string.tax),12f
                            )
                        }
                        inflaterUtils.addNormalTextView(line)
                        for (slab in sortedSet) {
                            gstData = gstSlabs[slab]!!
                            if (gstData.gstPerc > 0) {
                                if (PreferenceUtils.getInstance().isCessApplicable) {
                                    inflaterUtils.addNormal3Column(
                                            Utils.formatDecimal(gstData.gstAmount),10f,
                                            Utils.formatDecimal(gstData.cessAmount),10f,
                                            Utils.formatDecimal(gstData.gstAmount + gstData.cessAmount),12f
                                    )
                                } else {
                                    inflaterUtils.addNormal3Column(
                                            Utils.formatDecimal(gstData.gstPerc),10f,
                                            Utils.formatDecimal(gstData.taxableAmount),10f,
                                            Utils.formatDecimal(gstData.gstAmount),12f
                                    )
                                }
                                // Only slabs with a positive rate add to the taxable total, so
                                // zero-rate sales are not part of the printed taxable figure.
                                t_amt += gstData.taxableAmount
                            }
                        }
                        inflaterUtils.addNormalTextView(line)
                        if (PreferenceUtils.getInstance().isCessApplicable) {
                            inflaterUtils.addNormal3Column(
                                    Utils.formatDecimal(total_gst),10f,
                                    Utils.formatDecimal(total_cess),10f,
                                    Utils.formatDecimal(total_gst + total_cess),12f
                            )
                        } else {
                            inflaterUtils.addNormal3Column(
                                    "",10f,
                                    Utils.formatDecimal(t_amt),10f,
                                    Utils.formatDecimal(total_gst),12f
                            )
                        }
                    }
                    inflaterUtils.addNormalTextView(line)
                }
            }
            if (PreferenceUtils.getInstance().billPrintType != getString(
                    R.string.type_3)) {
                // The pre-tax total is derived from the totals. For example, a total of 118 with
                // 18 tax and 0 cess prints 100.
                inflaterUtils.addNormal2Column(getString(R.string.total),16f,
                    Utils.formatDecimal2Digits(total - total_gst - total_cess),16f,5)
                inflaterUtils.addNormal2Column(getTaxName(),16f,
                    Utils.formatDecimal2Digits(total_gst),16f,5)
                if (PreferenceUtils.getInstance().isCessApplicable) {
                    inflaterUtils.addNormal2Column(
                            getString(R.string.total_tax, getExtraTaxName()),16f,
                            Utils.formatDecimal2Digits(total_cess),16f,5)
                }
            }
            // Discount, delivery and packing lines appear only when their value is not zero. A
            // negative value is still printed.
            if (discount != 0.0) {
                inflaterUtils.addNormal2Column(
                        getString(R.string.discount),16f,
                        Utils.formatDecimal2Digits(discount),16f,5)
            }
            if (delivery_charge != 0.0) {
                inflaterUtils.addNormal2Column(
                        getString(R.string.del_ch),16f,
                        Utils.formatDecimal2Digits(
                            delivery_charge
                        ),16f,5)
            }
            if (packing_charge != 0.0) {
                inflaterUtils.addNormal2Column(
                        getString(R.string.pkg_ch),16f,
                        Utils.formatDecimal2Digits(packing_charge),16f,5)
            }
            inflaterUtils.addNormalTextView(line)
            inflaterUtils.addBold2Column(
                    getString(R.string.amount),16f,
                    Utils.formatDecimalAmount(grand_total),16f)
            inflaterUtils.addNormalTextView(line)
            // payment option 1 is a bill paid in partial payments
            if (payment_option_id == 1) {
                if (PreferenceUtils.getInstance().showPaymentTypePrint) {
                    inflaterUtils.addNormalTextView(getString(R.string.partial_payments))
                    for (payment in partialPayments) {
                        inflaterUtils.addNormal2Column(
                                payment.paymentType!!, 16f,
                                Utils.formatDecimalAmount(payment.paidAmount), 16f,5)
                    }
                }
                inflaterUtils.addNormal2Column(
                        getString(R.string.paid_amount), 16f,
                        Utils.formatDecimalAmount(totalPaidAmount), 16f,5)
                inflaterUtils.addBold2Column(
                        getString(R.string.balance_amt), 16f,
                        Utils.formatDecimalAmount(total_balance_amount + grand_total - totalPaidAmount), 16f)
                inflaterUtils.addNormalTextView(" ")
            }
            // Savings are printed only when positive. They can only be non-zero on a type 4 bill.
            if (totalSavings > 0) {
                inflaterUtils.addNormal2Column(
                        getString(R.string.total_savings),16f,
                        Utils.formatDecimal2Digits(totalSavings),16f,5)
            }
            if (footer1 != "") {
                inflaterUtils.addNormalTextView(footer1)
            }
            if (footer2 != "") {
                inflaterUtils.addNormalTextView(footer2)
            }
            if (footer3 != "") {
                inflaterUtils.addNormalTextView(footer3)
            }
            if (footer4 != "") {
                inflaterUtils.addNormalTextView(footer4)
            }
            val feedCount = PreferenceUtils.getInstance().lineFeedCount
            // The trailing blank lines feed the paper past the cutter or tear bar by the
            // configured number of lines.
            for (i in 0 until feedCount) {
                inflaterUtils.addNormalTextView("\n")
            }
            // The print runs 500 ms later, on the main handler, after the rows above have been
            // added to the print view. That delay comes before the view is captured as a bitmap.
            MainActivity.handler!!.postDelayed({
                // printCount copies are sent, and the view is rendered to a new bitmap for each
                // copy.
                for (i in 0 until PreferenceUtils.getInstance().printCount) {
                    // With connection type 0 and a device connected at position 0, output goes to
                    // position 0 through sendCommand, and devicePosition is not used. Otherwise it
                    // goes to devicePosition through print.
                    if (PreferenceUtils.getInstance().connectionType == 0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(
                            0
                        )) {
                        mainActivity!!.sendCommand(PrinterHelper.POS_FeedLine(), 0)
                        mainActivity!!.sendCommand(PrinterHelper.POS_S_Align(1), 0)
                        mainActivity!!.sendCommand(
                            PrinterHelper.POS_PrintPicture_InternalPrinter(
                                Utils.loadBitmapFromView(
                                    inflaterUtils.finalView!!
                                ), PrinterHelper.nPrintWidth, 1, 0), 0)
                    } else {
                        mainActivity!!.print(PrinterHelper.POS_FeedLine(), devicePosition)
                        mainActivity!!.print(PrinterHelper.POS_S_Align(1), devicePosition)
                        mainActivity!!.print(PrinterHelper.POS_PrintPicture(
                            Utils.loadBitmapFromView(inflaterUtils.finalView!!),
                            PrinterHelper.nPrintWidth, 1, 0), devicePosition)
                    }
                }
                // The screen returns home only after every copy has been sent. The catch below
                // also returns home, so a failed print leaves checkout as well.
                MainActivity.gotoHomeFragment(activity as Activity, null)
            }, 500)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            MainActivity.gotoHomeFragment(activity as Activity, null)
        }
    }
}
