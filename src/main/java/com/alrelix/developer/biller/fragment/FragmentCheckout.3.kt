package com.alrelix.developer.biller.fragment

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.listeners.OnPaymentsSaveClickListener
import com.alrelix.developer.biller.pojo.CartProductData
import com.alrelix.developer.biller.pojo.GSTData
import com.alrelix.developer.biller.pojo.PaymentData
import com.alrelix.developer.biller.printerHelper.PrintFormatter
import com.alrelix.developer.biller.printerHelper.PrinterHelper
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.StringAlignUtils
import com.alrelix.developer.biller.utils.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.SortedSet
import java.util.TreeSet

/**
 * Checkout screen that turns the cart and its totals into printed receipts. The amounts it prints
 * (total, total_gst, total_cess, grand_total, total_balance_amount, totalPaidAmount) are read from
 * fields and are not recalculated here, apart from the per-slab tax breakdown.
 */
class FragmentCheckout : BaseFragment(), View.OnClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, OnPaymentsSaveClickListener {
    private var cartProductDatas: ArrayList<CartProductData> = ArrayList()
    private var total: Double = 0.toDouble()

    private var delivery_charge: Double = 0.toDouble()
    private var packing_charge: Double = 0.toDouble()
    private var discount: Double = 0.toDouble()
    private var grand_total: Double = 0.toDouble()
    private var total_gst: Double = 0.0
    private var total_cess: Double = 0.0
    private var total_balance_amount: Double = 0.0
    private var gstSlabs: HashMap<Double, GSTData> = HashMap()

    private var billNo: Long = 0
    private var billDate: Date = Date()
    private var payment_option_id: Int = 0
    private var payment_option: String = ""

    private var totalPaidAmount: Double = 0.0

    private var customer_name: String = ""
    private var customer_number: String = ""
    private var customer_gst_number: String = ""
    private var partialPayments: ArrayList<PaymentData> = ArrayList()

    /**
     * Sends the receipt to the printer at devicePosition one command at a time, so a failure
     * partway through leaves the lines already sent on the paper. Any exception, including one
     * from a !! on a null product field, is caught at the end. Everything after the failing line
     * is then dropped silently.
     */
    private fun printRecord(devicePosition: Int) {
        try {
            // printingType 1 hands the whole job to the image printer, and the return keeps the
            // text receipt from printing as well.
            if (PreferenceUtils.getInstance().printingType == 1) {
                printRecordImage(devicePosition)
                return
            }

            val sdf = SimpleDateFormat("dd/MM/yyyy")
            val currentdate = sdf.format(billDate)
            val sdfT = SimpleDateFormat("HH:mm:ss")
            val currentTime = sdfT.format(billDate)

            val pf = PrintFormatter()

            var divider = ""
            val printChar = PreferenceUtils.getInstance().printDivider
            val printCharCount = PreferenceUtils.getInstance().printCharCount

            // The divider is printDivider repeated printCharCount times. For example, "-" with a
            // count of 32 gives 32 dashes. If printDivider holds more than one character, the
            // divider is longer than the paper width.
            for (i in 0 until printCharCount) {
                divider += printChar
            }

            // The main header is centred in half the character width, for example 16 for a
            // 32-character printer. It is sent below with a different text flag from the other
            // lines.
            val alignLeft = StringAlignUtils(printCharCount / 2, StringAlignUtils.Alignment.CENTER)

            val alignC = StringAlignUtils(printCharCount, StringAlignUtils.Alignment.CENTER)

            val header1 = alignLeft.format(PreferenceUtils.getInstance().printHeader)
            val header2 = alignC.format(PreferenceUtils.getInstance().printSubHeader1)
            val header3 = alignC.format(PreferenceUtils.getInstance().printSubHeader2)
            val header4 = alignC.format(PreferenceUtils.getInstance().printSubHeader3)
            val header5 = alignC.format(PreferenceUtils.getInstance().printSubHeader4)
            val footer1 = alignC.format(PreferenceUtils.getInstance().printFooter1)
            val footer2 = alignC.format(PreferenceUtils.getInstance().printFooter2)
            val footer3 = alignC.format(PreferenceUtils.getInstance().printFooter3)
            val footer4 = alignC.format(PreferenceUtils.getInstance().printFooter4)

            val printerHelperP = getMainActivity()

            printerHelperP.print(PrinterHelper.POS_FeedLine(), devicePosition)

            printerHelperP.print(PrinterHelper.POS_S_TextOut("$header1\n", 0, 1, 0, 0, 0), devicePosition)

            // A sub-header is printed only when its formatted text is non-empty, so unused header
            // slots take no paper.
            if (header2 != "")
                printerHelperP.print(PrinterHelper.POS_S_TextOut("$header2\n", 0, 0, 0, 0, 0), devicePosition)
            if (header3 != "")
                printerHelperP.print(PrinterHelper.POS_S_TextOut("$header3\n", 0, 0, 0, 0, 0), devicePosition)
            if (header4 != "")
                printerHelperP.print(PrinterHelper.POS_S_TextOut("$header4\n", 0, 0, 0, 0, 0), devicePosition)
            if (header5 != "")
                printerHelperP.print(PrinterHelper.POS_S_TextOut("$header5\n", 0, 0, 0, 0, 0), devicePosition)


            printerHelperP.print(PrinterHelper.POS_S_TextOut("\n", 0, 0, 0, 0, 0), devicePosition)

            printerHelperP.printnl(alignC.format(getString(R.string.billing_details)), devicePosition)
            // The shop's tax number is left out when none is set or when the layout is type_3.
            if (PreferenceUtils.getInstance().gstNumber != "" && PreferenceUtils.getInstance().billPrintType != getString(
                    R.string.type_3
                )
            ) {
                val gstStr = String.format(
                    pf.s_10col__20, getTaxNumber(), PreferenceUtils.getInstance().gstNumber
                )
                printerHelperP.printnl(gstStr, devicePosition)
            }

            val billStr = String.format(pf.s_10col__20, getString(R.string.bill_no), billNo.toString() + "")
            printerHelperP.printnl(billStr, devicePosition)
            val dateStr = String.format(pf.s_10col__20, getString(R.string.date), "$currentdate $currentTime")
            printerHelperP.printnl(dateStr, devicePosition)

            // A customer name equal to the R.string.common text, ignoring case, is not printed.
            if (!TextUtils.isEmpty(customer_name) && !customer_name.equals(getString(R.string.common), true)) {

                val nameStr = String.format(pf.s_10col__20, getString(R.string.cust_name), customer_name)
                printerHelperP.printnl(nameStr, devicePosition)
            }
            // A customer number containing a lowercase "x" is never printed.
            if (!TextUtils.isEmpty(customer_number) && !customer_number.contains("x")) {
                val nameStr = String.format(pf.s_10col__20, getString(R.string.cust_num), customer_number)
                printerHelperP.printnl(nameStr, devicePosition)
            }

            if (!TextUtils.isEmpty(customer_gst_number)) {
                val nameStr = String.format(pf.s_10col__20, getCustTaxNo(), customer_gst_number)
                printerHelperP.printnl(nameStr, devicePosition)
            }

            if (PreferenceUtils.getInstance().showPaymentTypePrint) {
                val payStr = String.format(pf.s_10col__20, getString(R.string.payment), payment_option)
                printerHelperP.printnl(payStr, devicePosition)
            }

            printerHelperP.printnl(divider, devicePosition)


            // gstSlabs is rebuilt on every print. Without this reset, a reprint would add each
            // item's tax to the slabs left from the previous print. catwsieMap groups the cart
            // lines by categoryId for the coupons printed further down.
            gstSlabs = HashMap()
            val catwsieMap = HashMap<Int, ArrayList<CartProductData>>()
            var savingsPrice: Double = 0.0

            var sData = ""
            // This runs before any layout branch reads cartProductDatas, so every layout prints
            // the items in the order this call leaves them. The type_2 layout prints a slab's rate
            // line above the first item of that slab, so it depends on that order.
            sortDataByGST(cartProductDatas)

            if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_1)) {
                sData = String.format(
                    pf.s_10_12_8,
                    getString(R.string.item_name),
                    getString(R.string.qty) + " x " + getString(R.string.rate),
                    getString(R.string.amount)
                )

                printerHelperP.printnl(sData, devicePosition)
                printerHelperP.printnl(divider, devicePosition)

                val taxType = PreferenceUtils.getInstance().taxType

                // Items are added to their category's list in cart order, so each coupon lists its
                // items in the same order as the receipt.
                for (data in cartProductDatas) {
                    val catMap: ArrayList<CartProductData>
                    if (catwsieMap.containsKey(data.categoryId)) {
                        catMap = catwsieMap[data.categoryId]!!
                    } else {
                        catMap = ArrayList()
                    }
                    catMap.add(data)
                    catwsieMap[data.categoryId] = catMap

                    val prodOBJGST = GSTData()
                    // An IGST item carries its whole rate in igst, with cgst and sgst set to zero.
                    // Taxable value is the amount less its included tax and cess. For example, an
                    // amount of 118 with a gstAmount of 18 and no cess gives 100.
                    if (data.isIgstApplicable == 1) {
                        prodOBJGST.gstSlab = data.gstSlab

                        prodOBJGST.gstPerc = data.igst
                        prodOBJGST.taxableAmount = data.amount - data.gstAmount!! - data.cessAmount!!

                        prodOBJGST.cgst = 0.0
                        prodOBJGST.sgst = 0.0
                        prodOBJGST.igst = Utils.calculateGST(
                            false, prodOBJGST.taxableAmount, data.igst, data.cess
                        )
                        prodOBJGST.gstAmount = prodOBJGST.igst

                        prodOBJGST.cess = data.cess
                        prodOBJGST.cessAmount = data.cessAmount
                    } else {
                        prodOBJGST.gstSlab = data.gstSlab

                        // The slab key is the sum of the two halves, so CGST 9 plus SGST 9 files
                        // the item under 18.
                        prodOBJGST.gstPerc = data.cgst + data.sgst
                        prodOBJGST.taxableAmount = data.amount - data.gstAmount!! - data.cessAmount!!

                        prodOBJGST.cgst = Utils.calculateGST(
                            false, prodOBJGST.taxableAmount, data.cgst, data.cess
                        )
                        prodOBJGST.sgst = Utils.calculateGST(
                            false, prodOBJGST.taxableAmount, data.sgst, data.cess
                        )
                        prodOBJGST.igst = 0.0
                        prodOBJGST.gstAmount = prodOBJGST.cgst + prodOBJGST.sgst

                        prodOBJGST.cess = data.cess
                        prodOBJGST.cessAmount = data.cessAmount
                    }

                    // Slabs are keyed only by the rate as a Double. An IGST 18 item and a
                    // CGST/SGST 18 item therefore fall into the same slab and are summed together.
                    // The first item seen for a rate becomes that slab's stored object.
                    if (gstSlabs.containsKey(prodOBJGST.gstPerc!!)) {
                        val obj = gstSlabs[prodOBJGST.gstPerc!!]!!

                        obj.cgst = obj.cgst + prodOBJGST.cgst
                        obj.sgst = obj.sgst + prodOBJGST.sgst
                        obj.igst = obj.igst + prodOBJGST.igst
                        obj.gstAmount = obj.gstAmount + prodOBJGST.gstAmount
                        obj.taxableAmount = obj.taxableAmount + prodOBJGST.taxableAmount

                        obj.cess = obj.cess + prodOBJGST.cess
                        obj.cessAmount = obj.cessAmount + prodOBJGST.cessAmount

                        gstSlabs[prodOBJGST.gstPerc!!] = obj
                    } else {

                        gstSlabs[prodOBJGST.gstPerc!!] = prodOBJGST
                    }

                    // This builds quantity, the first letter of the unit, "x" and the price. For
                    // example, 2, "Kg" and 50 give "2Kx50". The result is cut to 12 characters so
                    // it fits its column. An empty unitName throws here and ends the print.
                    val qtyR =
                        (Utils.formatDecimalQty(data.selectedQty) + data.unitName!![0] + "x" + Utils.formatDecimal(data.price))
                    val rate: String
                    if (qtyR.length > 12) {
                        rate = qtyR.substring(0, 12)
                    } else {
                        rate = qtyR
                    }

                    // A name longer than pf.maxProductName goes on its own line, and the figures
                    // follow on a second line with a blank name column.
                    if (data.productName!!.length > pf.maxProductName) {
                        printerHelperP.printnl(data.productName!!, devicePosition)
                        val itemDetail = String.format(
                            pf.s_10_12_8, " ", rate, Utils.formatDecimal2Digits(data.amount)
                        )

                        printerHelperP.printnl(itemDetail, devicePosition)
                    } else {
                        val itemDetail = String.format(
                            pf.s_10_12_8, data.productName, rate, Utils.formatDecimal2Digits(data.amount)
                        )

                        printerHelperP.printnl(itemDetail, devicePosition)
                    }

                    // taxType 0 prints CGST and SGST as separate lines. Any other value prints one
                    // combined tax line.
                    if (taxType == 0) {
                        if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
                            val gstStr = String.format(
                                pf.s_16__15,
                                getString(R.string.hsn) + ":" + (if (TextUtils.isEmpty(data.hsn)) " --- "
                                else data.hsn), getTaxName() + getString(R.string.perc) + ":" + prodOBJGST.gstPerc
                            )
                            printerHelperP.printnl(gstStr, devicePosition)
                        }
                        // Zero-rated items get no tax breakdown lines, only the optional HSN line
                        // above.
                        if (prodOBJGST.gstPerc!! > 0) {

                            val gstSlabSTR = String.format(
                                pf.s_10_8_8,
                                getString(R.string.cgst) + ":" + Utils.formatDecimal(data.cgst) + "%",
                                Utils.formatDecimal(prodOBJGST.taxableAmount),
                                Utils.formatDecimal(prodOBJGST.cgst)
                            )
                            printerHelperP.printnl(gstSlabSTR, devicePosition)
                            val gstSlabSTR1 = String.format(
                                pf.s_10_8_8,
                                getString(R.string.sgst) + ":" + Utils.formatDecimal(data.sgst) + "%",
                                Utils.formatDecimal(prodOBJGST.taxableAmount),
                                Utils.formatDecimal(prodOBJGST.sgst)
                            )
                            printerHelperP.printnl(gstSlabSTR1, devicePosition)

                            if (PreferenceUtils.getInstance().isCessApplicable && data.isCessApplicable == 1) {
                                val gstSlabSTR2 = String.format(
                                    pf.s_10_8_8,
                                    getExtraTaxName() + ":" + Utils.formatDecimal(data.cess) + "%",
                                    Utils.formatDecimal(prodOBJGST.taxableAmount),
                                    Utils.formatDecimal(prodOBJGST.cessAmount)
                                )
                                printerHelperP.printnl(gstSlabSTR2, devicePosition)
                            }
                        }

                    } else {

                        if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
                            val gstStr1 = String.format(
                                pf.s_16__15,
                                getString(R.string.hsn) + ":" + (if (TextUtils.isEmpty(data.hsn)) " --- " else data.hsn),
                                ""
                            )

                            printerHelperP.printnl(gstStr1, devicePosition)
                        }

                        if (prodOBJGST.gstPerc!! > 0) {
                            val gstSlabSTR3 = String.format(
                                pf.s_10_8_8,
                                getTaxName() + ":" + Utils.formatDecimal(prodOBJGST.gstPerc) + "%",
                                Utils.formatDecimal(prodOBJGST.taxableAmount),
                                Utils.formatDecimal(prodOBJGST.gstAmount)
                            )
                            printerHelperP.printnl(gstSlabSTR3, devicePosition)

                            if (PreferenceUtils.getInstance().isCessApplicable && data.isCessApplicable == 1) {
                                val gstSlabSTR4 = String.format(
                                    pf.s_10_8_8,
                                    getExtraTaxName() + ":" + Utils.formatDecimal(data.cess) + "%",
                                    Utils.formatDecimal(prodOBJGST.taxableAmount),
                                    Utils.formatDecimal(prodOBJGST.cessAmount)
                                )
                                printerHelperP.printnl(gstSlabSTR4, devicePosition)
                            }
                        }
                    }

                    // The blank line separates one item's block from the next.
                    printerHelperP.printnl("", devicePosition)
                }

            } else if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_2) || PreferenceUtils.getInstance().billPrintType == getString(
                    R.string.type_4
                )
            ) {
                // type_2 and type_4 share this loop and differ only in the column header and the
                // item row. type_4 adds an MRP column.
                if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_2)) {
                    sData = String.format(
                        pf.s_10_12_8,
                        getString(R.string.item_name),
                        getString(R.string.qty) + " x " + getString(R.string.rate),
                        getString(R.string.amount)
                    )

                } else if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_4)) {
                    sData = String.format(
                        pf.s_10_6_6_7,
                        getString(R.string.item_name),
                        getString(R.string.mrp),
                        getString(R.string.qty) + " x " + getString(R.string.rate),
                        getString(R.string.amount)
                    )
                }

                printerHelperP.printnl(sData, devicePosition)
                printerHelperP.printnl(divider, devicePosition)

                // taxType is read once, before the loop, so every item in this print uses the same
                // tax style.
                val taxType = PreferenceUtils.getInstance().taxType

                for (data in cartProductDatas) {
                    val catMap: ArrayList<CartProductData>
                    if (catwsieMap.containsKey(data.categoryId)) {
                        catMap = catwsieMap[data.categoryId]!!
                    } else {
                        catMap = ArrayList()
                    }
                    catMap.add(data)
                    catwsieMap[data.categoryId] = catMap

                    val prodOBJGST = GSTData()
                    if (data.isIgstApplicable == 1) {
                        prodOBJGST.gstSlab = data.gstSlab

                        prodOBJGST.gstPerc = data.igst
                        prodOBJGST.taxableAmount = data.amount - data.gstAmount!! - data.cessAmount!!

                        prodOBJGST.cgst = 0.0
                        prodOBJGST.sgst = 0.0
                        prodOBJGST.igst = Utils.calculateGST(
                            false, prodOBJGST.taxableAmount, data.igst, data.cess
                        )
                        prodOBJGST.gstAmount = prodOBJGST.igst

                        prodOBJGST.cess = data.cess
                        prodOBJGST.cessAmount = data.cessAmount
                    } else {
                        prodOBJGST.gstSlab = data.gstSlab

                        prodOBJGST.gstPerc = data.cgst + data.sgst
                        prodOBJGST.taxableAmount = data.amount - data.gstAmount!! - data.cessAmount!!

                        prodOBJGST.cgst = Utils.calculateGST(
                            false, prodOBJGST.taxableAmount, data.cgst, data.cess
                        )
                        prodOBJGST.sgst = Utils.calculateGST(
                            false, prodOBJGST.taxableAmount, data.sgst, data.cess
                        )
                        prodOBJGST.igst = 0.0
                        prodOBJGST.gstAmount = prodOBJGST.cgst + prodOBJGST.sgst

                        prodOBJGST.cess = data.cess
                        prodOBJGST.cessAmount = data.cessAmount
                    }

                    if (gstSlabs.containsKey(prodOBJGST.gstPerc!!)) {
                        val obj = gstSlabs[prodOBJGST.gstPerc!!]!!

                        obj.cgst = obj.cgst + prodOBJGST.cgst
                        obj.sgst = obj.sgst + prodOBJGST.sgst
                        obj.igst = obj.igst + prodOBJGST.igst
                        obj.gstAmount = obj.gstAmount + prodOBJGST.gstAmount
                        obj.taxableAmount = obj.taxableAmount + prodOBJGST.taxableAmount

                        obj.cess = obj.cess + prodOBJGST.cess
                        obj.cessAmount = obj.cessAmount + prodOBJGST.cessAmount

                        gstSlabs[prodOBJGST.gstPerc!!] = obj
                    } else {

                        // The tax rate line is printed only for the first item of each slab
                        gstSlabs[prodOBJGST.gstPerc!!] = prodOBJGST

                        // This rate line goes above the item that opens the slab. Later items at
                        // the same rate carry no rate line.
                        if (taxType == 0) {
                            val sData1: String
                            if (PreferenceUtils.getInstance().isCessApplicable && data.isCessApplicable == 1) {

                                sData1 = String.format(
                                    pf.s_10__10__10,
                                    getString(R.string.cgst) + ":" + data.cgst + "%",
                                    getString(R.string.sgst) + ":" + data.sgst + "%",
                                    getExtraTaxName() + ":" + data.cess + "%"
                                )
                            } else {
                                sData1 = String.format(
                                    pf.s_10__10__10,
                                    getString(R.string.gst) + ":" + prodOBJGST.gstPerc + "%",
                                    getString(R.string.cgst) + ":" + data.cgst + "%",
                                    getString(R.string.sgst) + ":" + data.sgst + "%"
                                )
                            }
                            printerHelperP.printnl(sData1, devicePosition)
                        } else {

                            val sData1: String
                            if (PreferenceUtils.getInstance().isCessApplicable && data.isCessApplicable == 1) {

                                sData1 = String.format(
                                    pf.s_10__10__10,
                                    getTaxName() + ":" + prodOBJGST.gstPerc + "%",
                                    getExtraTaxName() + ":" + data.cess + "%",
                                    ""
                                )
                            } else {
                                sData1 = String.format(
                                    pf.s_10__10__10, getTaxName() + ":" + prodOBJGST.gstPerc + "%", "", ""
                                )
                            }
                            printerHelperP.printnl(sData1, devicePosition)
                        }
                    }

                    val qtyR =
                        (Utils.formatDecimalQty(data.selectedQty) + data.unitName!![0] + "x" + Utils.formatDecimal(data.price))
                    val rate: String
                    if (qtyR.length > 12) {
                        rate = qtyR.substring(0, 12)
                    } else {
                        rate = qtyR
                    }

                    if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_2)) {

                        if (data.productName!!.length > pf.maxProductName) {
                            printerHelperP.printnl(data.productName!!, devicePosition)
                            val itemDetail = String.format(
                                pf.s_10_12_8, " ", rate, Utils.formatDecimal2Digits(data.amount)
                            )

                            printerHelperP.printnl(itemDetail, devicePosition)
                        } else {
                            val itemDetail = String.format(
                                pf.s_10_12_8, data.productName, rate, Utils.formatDecimal2Digits(data.amount)
                            )

                            printerHelperP.printnl(itemDetail, devicePosition)
                        }
                    } else if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_4)) {
                        // The printed MRP is never below the selling price, so a product without a
                        // proper MRP shows its price and adds no savings.
                        var mrpNew: Double = data.price
                        if (data.mrp < data.price) {
                            mrpNew = data.price
                        } else {
                            mrpNew = data.mrp
                        }
                        // Savings are the MRP value of the quantity sold less the charged amount.
                        // For example, an MRP of 60, selectedQty 2, qty 1 and an amount of 100
                        // give 60 × 2 / 1 − 100 = 20. A qty of 0 makes this Double division
                        // infinite or NaN.
                        savingsPrice += (mrpNew * data.selectedQty / data.qty) - data.amount

                        if (data.productName!!.length > pf.maxProductName) {
                            printerHelperP.printnl(data.productName!!, devicePosition)
                            val itemDetail = String.format(
                                pf.s_10_6_6_7,
                                " ",
                                Utils.formatDecimal(mrpNew),
                                rate,
                                Utils.formatDecimal2Digits(data.amount)
                            )

                            printerHelperP.printnl(itemDetail, devicePosition)
                        } else {
                            val itemDetail = String.format(
                                pf.s_10_6_6_7,
                                data.productName,
                                Utils.formatDecimal(mrpNew),
                                rate,
                                Utils.formatDecimal2Digits(data.amount)
                            )

                            printerHelperP.printnl(itemDetail, devicePosition)
                        }
                    }

                    // In these layouts the HSN line shows the taxable value instead of the rate,
                    // because the rate is already on the slab line.
                    if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
                        val gstStr = String.format(
                            pf.s_16__15,
                            getString(R.string.hsn) + ":" + (if (TextUtils.isEmpty(data.hsn)) " --- " else data.hsn),
                            getString(R.string.t_amt) + ":" + Utils.formatDecimal(prodOBJGST.taxableAmount)
                        )
                        printerHelperP.printnl(gstStr, devicePosition)
                    }
                }
            } else {
                // This branch computes no tax, so gstSlabs stays empty and only the items are
                // listed. type_3 reaches here, and so does any billPrintType other than type_1,
                // type_2 or type_4.
                sData = String.format(
                    pf.s_10_12_8,
                    getString(R.string.item_name),
                    getString(R.string.qty) + " x " + getString(R.string.rate),
                    getString(R.string.amount)
                )

                printerHelperP.printnl(sData, devicePosition)
                printerHelperP.printnl(divider, devicePosition)

                for (data in cartProductDatas) {
                    val catMap: ArrayList<CartProductData>
                    if (catwsieMap.containsKey(data.categoryId)) {
                        catMap = catwsieMap[data.categoryId]!!
                    } else {
                        catMap = ArrayList()
                    }
                    catMap.add(data)
                    catwsieMap[data.categoryId] = catMap

                    val qtyR =
                        (Utils.formatDecimalQty(data.selectedQty) + data.unitName!![0] + "x" + Utils.formatDecimal(data.price))
                    val rate: String
                    if (qtyR.length > 12) {
                        rate = qtyR.substring(0, 12)
                    } else {
                        rate = qtyR
                    }

                    if (data.productName!!.length > pf.maxProductName) {
                        printerHelperP.printnl(data.productName!!, devicePosition)
                        val itemDetail = String.format(
                            pf.s_10_12_8, " ", rate, Utils.formatDecimal2Digits(data.amount)
                        )

                        printerHelperP.printnl(itemDetail, devicePosition)
                    } else {
                        val itemDetail = String.format(
                            pf.s_10_12_8, data.productName, rate, Utils.formatDecimal2Digits(data.amount)
                        )

                        printerHelperP.printnl(itemDetail, devicePosition)
                    }


                }
            }

            printerHelperP.printnl(divider, devicePosition)

            // The item count is the number of cart lines, not the sum of their quantities.
            val totalStr = String.format(
                pf.s_14_17,
                getString(R.string.items) + " : " + cartProductDatas.size,
                getString(R.string.amount) + " : " + Utils.formatDecimal2Digits(total)
            )
            printerHelperP.printnl(totalStr, devicePosition)

            printerHelperP.printnl(divider, devicePosition)

            // The TreeSet lists the slabs in ascending rate order.
            var keys: SortedSet<Double> = TreeSet(gstSlabs.keys)
            // The tax summary is skipped for type_3 and when the only slab is the zero rate.
            if (PreferenceUtils.getInstance().billPrintType != getString(R.string.type_3) &&
                !(keys.size == 1 && gstSlabs.containsKey(0.0))
            ) {
                printerHelperP.printnl(getString(R.string.tax_summary, getTaxName()), devicePosition)
                var gstStr: String
                if (PreferenceUtils.getInstance().taxType == 0) {
                    if (PreferenceUtils.getInstance().isCessApplicable) {
                        gstStr = String.format(
                            pf.s6_7_7_9,
                            getString(R.string.cgst),
                            getString(R.string.sgst),
                            getExtraTaxName(),
                            getString(R.string.total)
                        )
                    } else {
                        gstStr = String.format(
                            pf.s6_7_7_9,
                            getTaxName() + getString(R.string.perc),
                            getString(R.string.cgst),
                            getString(R.string.sgst),
                            getString(R.string.gst)
                        )
                    }
                    printerHelperP.printnl(gstStr, devicePosition)

                    printerHelperP.printnl(divider, devicePosition)
                    var totalSGST = 0.0
                    var totalCGST = 0.0

                    // Zero-rate slabs get no row, and their CGST and SGST stay out of the running
                    // totals.
                    for (key in keys) {
                        val obj = gstSlabs[key]!!
                        if (obj.gstPerc!! > 0) {
                            val slabStr: String
                            if (PreferenceUtils.getInstance().isCessApplicable) {
                                slabStr = String.format(
                                    pf.s6_7_7_9,
                                    Utils.formatDecimal(obj.cgst),
                                    Utils.formatDecimal(obj.sgst),
                                    Utils.formatDecimal(obj.cessAmount),
                                    Utils.formatDecimal(obj.gstAmount + obj.cessAmount!!)
                                )
                            } else {
                                slabStr = String.format(
                                    pf.s6_7_7_9,
                                    Utils.formatDecimal(obj.gstPerc),
                                    Utils.formatDecimal(obj.cgst),
                                    Utils.formatDecimal(obj.sgst),
                                    Utils.formatDecimal(obj.gstAmount)
                                )

                            }
                            totalCGST += obj.cgst
                            totalSGST += obj.sgst

                            printerHelperP.printnl(slabStr, devicePosition)
                        }
                    }
                    printerHelperP.printnl(divider, devicePosition)

                    // In the totals row, the CGST and SGST figures are the sums of the rows above.
                    // The tax and cess figures come from total_gst and total_cess instead.
                    if (PreferenceUtils.getInstance().isCessApplicable) {
                        gstStr = String.format(
                            pf.s6_7_7_9,
                            Utils.formatDecimal(totalCGST),
                            Utils.formatDecimal(totalSGST),
                            Utils.formatDecimal(total_cess),
                            Utils.formatDecimal(total_gst + total_cess)
                        )
                    } else {
                        gstStr = String.format(
                            pf.s6_7_7_9,
                            "",
                            Utils.formatDecimal(totalCGST),
                            Utils.formatDecimal(totalSGST),
                            Utils.formatDecimal(total_gst)
                        )
                    }
                } else {
                    if (PreferenceUtils.getInstance().isCessApplicable) {
                        gstStr = String.format(
                            pf.s_9__9__12,
                            getString(R.string.tax),
                            getExtraTaxName(),
                            getString(R.string.total)
                        )
                    } else {
                        gstStr = String.format(
                            pf.s6_12_12,
                            getTaxName() + getString(R.string.perc),
                            getString(R.string.t_amt),
                            getString(R.string.tax)
                        )
                    }
                    printerHelperP.printnl(gstStr, devicePosition)

                    printerHelperP.printnl(divider, devicePosition)

                    // allTaxTotal sums the taxable amounts of the non-zero slabs for the totals
                    // row. It is not a sum of tax.
                    var allTaxTotal = 0.0

                    for (key in keys) {
                        val obj = gstSlabs[key]!!
                        if (obj.gstPerc!! > 0) {
                            val slabStr: String
                            if (PreferenceUtils.getInstance().isCessApplicable) {
                                slabStr = String.format(
                                    pf.s_9__9__12,
                                    Utils.formatDecimal(obj.gstAmount),
                                    Utils.formatDecimal(obj.cessAmount),
                                    Utils.formatDecimal(obj.gstAmount + obj.cessAmount!!)
                                )
                            } else {
                                slabStr = String.format(
                                    pf.s6_12_12,
                                    Utils.formatDecimal(obj.gstPerc),
                                    Utils.formatDecimal(obj.taxableAmount),
                                    Utils.formatDecimal(obj.gstAmount)
                                )

                            }
                            allTaxTotal += obj.taxableAmount
                            printerHelperP.printnl(slabStr, devicePosition)
                        }
                    }
                    printerHelperP.printnl(divider, devicePosition)

                    if (PreferenceUtils.getInstance().isCessApplicable) {
                        gstStr = String.format(
                            pf.s_9__9__12,
                            Utils.formatDecimal(total_gst),
                            Utils.formatDecimal(total_cess),
                            Utils.formatDecimal(total_gst + total_cess)
                        )
                    } else {
                        gstStr = String.format(
                            pf.s6_12_12, "", Utils.formatDecimal(allTaxTotal), Utils.formatDecimal(total_gst)
                        )
                    }
                }

                printerHelperP.printnl(gstStr, devicePosition)

                printerHelperP.printnl(divider, devicePosition)
            }

            if (PreferenceUtils.getInstance().billPrintType != getString(R.string.type_3)) {


                // The line labelled total is the pre-tax value. For example, a total of 118 with
                // total_gst 18 and no cess prints 100.
                var totalD =
                    String.format(pf.s_13col_17, getString(R.string.total), Utils.formatDecimal2Digits(total - total_gst - total_cess))

                printerHelperP.printnl(totalD, devicePosition)

                val taxStr =
                    String.format(pf.s_13col_17, getTaxName(), Utils.formatDecimal2Digits(total_gst))
                printerHelperP.printnl(taxStr, devicePosition)
                if (PreferenceUtils.getInstance().isCessApplicable) {
                    val cessStr = String.format(
                        pf.s_13col_17, getString(R.string.total_tax, getExtraTaxName()),
                        Utils.formatDecimal2Digits(total_cess)
                    )

                    printerHelperP.printnl(cessStr, devicePosition)
                }
            }


            // Discount, delivery and packing lines are printed only when their value is non-zero.
            if (discount != 0.0) {
                val discountAmount = String.format(
                    pf.s_13col_17,
                    getString(R.string.discount),
                    Utils.formatDecimal2Digits(discount)
                )
                printerHelperP.printnl(discountAmount, devicePosition)
            }
            if (delivery_charge != 0.0) {
                val deliveryCharges = String.format(
                    pf.s_13col_17,
                    getString(R.string.del_ch),
                    Utils.formatDecimal2Digits(delivery_charge)
                )
                printerHelperP.printnl(deliveryCharges, devicePosition)
            }
            if (packing_charge != 0.0) {
                val packingCharges = String.format(
                    pf.s_13col_17,
                    getString(R.string.pkg_ch),
                    Utils.formatDecimal2Digits(packing_charge)
                )
                printerHelperP.printnl(packingCharges, devicePosition)
            }

            printerHelperP.printnl(divider, devicePosition)

            // The amount line is sent with the same text flag as the main header, unlike the other
            // totals.
            val grandTotal = String.format(
                pf.s_6col_8, getString(R.string.amount), Utils.formatDecimalAmount(grand_total)
            )
            printerHelperP.print(PrinterHelper.POS_S_TextOut(grandTotal + "\n", 0, 1, 0, 0, 0), devicePosition)

            printerHelperP.print(PrinterHelper.POS_S_TextOut(divider + "\n", 0, 0, 0, 0, 0), devicePosition)

            // payment_option_id 1 prints the paid and balance lines. The list of individual
            // payments appears only when payment types are set to print.
            if (payment_option_id == 1) {
                if (PreferenceUtils.getInstance().showPaymentTypePrint) {
                    printerHelperP.printnl(getString(R.string.partial_payments), devicePosition)
                    for (payStr in partialPayments) {

                        val paidPaymentData = String.format(
                            pf.s_13col_17, payStr.paymentType!!, Utils.formatDecimalAmount(payStr.paidAmount)
                        )
                        printerHelperP.printnl(paidPaymentData, devicePosition)
                    }
                }

                val paidAmount = String.format(
                    pf.s_13col_17,
                    getString(R.string.paid_amount),
                    Utils.formatDecimalAmount(totalPaidAmount)
                )
                printerHelperP.printnl(paidAmount, devicePosition)

                // The balance is the earlier outstanding amount plus this bill less what was paid.
                // For example, 50 + 200 − 150 = 100.
                val balDueAmount = String.format(
                    pf.s_13col_17,
                    getString(R.string.balance_amt),
                    Utils.formatDecimalAmount(total_balance_amount + grand_total - totalPaidAmount)
                )
                printerHelperP.print(PrinterHelper.POS_S_TextOut(balDueAmount + "\n", 0, 0, 0, 0, 0), devicePosition)

                printerHelperP.printnl("", devicePosition)
            }


            if (savingsPrice > 0) {
                val savingsDTxt = String.format(
                    pf.s_13col_17, getString(R.string.total_savings), Utils.formatDecimal2Digits(savingsPrice)
                )
                printerHelperP.printnl(savingsDTxt, devicePosition)

            }

            if (footer1 != "")
                printerHelperP.printnl(footer1, devicePosition)
            if (footer2 != "")
                printerHelperP.printnl(footer2, devicePosition)
            if (footer3 != "")
                printerHelperP.printnl(footer3, devicePosition)
            if (footer4 != "")
                printerHelperP.printnl(footer4, devicePosition)


            // Lines are fed before any cut, so the last footer line clears the cutter.
            printerHelperP.printnl(getLineFeed(), devicePosition)

            if (PreferenceUtils.getInstance().autoCutterPrint) {
                // Paper cut command
                printerHelperP.print(PrinterHelper.hexStringToByteArray("1D5600"), devicePosition)

            }


            // One coupon per product category
            if (PreferenceUtils.getInstance().printCatgoryCoupon) {
                // The keys come from a HashMap, so the order of the coupons is not tied to the
                // order of the receipt.
                val keysNew: Set<Int> = catwsieMap.keys
                for (keyNew in keysNew) {
                    val printerHelper = getMainActivity()

                    printerHelper.print(PrinterHelper.POS_FeedLine(), devicePosition)

                    printerHelper.print(PrinterHelper.POS_S_TextOut("$header1\n", 0, 1, 0, 0, 0), devicePosition)

                    if (header2 != "")
                        printerHelper.print(PrinterHelper.POS_S_TextOut("$header2\n", 0, 0, 0, 0, 0), devicePosition)
                    if (header3 != "")
                        printerHelper.print(PrinterHelper.POS_S_TextOut("$header3\n", 0, 0, 0, 0, 0), devicePosition)
                    if (header4 != "")
                        printerHelper.print(PrinterHelper.POS_S_TextOut("$header4\n", 0, 0, 0, 0, 0), devicePosition)
                    if (header5 != "")
                        printerHelper.print(PrinterHelper.POS_S_TextOut("$header5\n", 0, 0, 0, 0, 0), devicePosition)


                    printerHelper.print(PrinterHelper.POS_S_TextOut("\n", 0, 0, 0, 0, 0), devicePosition)

                    // Every list in catwsieMap holds at least one item, because a list is stored
                    // only after an add. The first item's categoryName heads the coupon.
                    val prodOBJGST = catwsieMap[keyNew]!![0];
                    printerHelper.printnl(
                        alignC.format(
                            prodOBJGST.categoryName
                        ), devicePosition
                    )

                    printerHelperP.printnl(String.format(pf.s_10col__20, getString(R.string.bill_no), billNo.toString() + ""), devicePosition)
                    printerHelperP.printnl(String.format(pf.s_10col__20, getString(R.string.date), "$currentdate $currentTime"), devicePosition)

                    val miniCat = catwsieMap[keyNew]
                    // A coupon lists each item of its category with quantity and unit letter only,
                    // without prices.
                    for (data in miniCat!!) {

                        val itemDetail = String.format(
                            pf.s_19__12,
                            data.productName,
                            Utils.formatDecimalQty(data.selectedQty) + data.unitName!![0]
                        )
                        printerHelperP.printnl(itemDetail, devicePosition)

                    }

                    if (footer1 != "")
                        printerHelperP.printnl(footer1, devicePosition)
                    if (footer2 != "")
                        printerHelperP.printnl(footer2, devicePosition)
                    if (footer3 != "")
                        printerHelperP.printnl(footer3, devicePosition)
                    if (footer4 != "")
                        printerHelperP.printnl(footer4, devicePosition)


                    printerHelperP.printnl(getLineFeed(), devicePosition)

                    if (PreferenceUtils.getInstance().autoCutterPrint) {
                        printerHelperP.print(PrinterHelper.hexStringToByteArray("1D5600"), devicePosition)

                    }

                }
            }


            // Cash drawer kick for cash payments
            if (devicePosition == 1 && payment_option_id == 0) {
                if (PreferenceUtils.getInstance().cashDrawerType == 1) {
                    getMainActivity().print(PrinterHelper.hexStringToByteArray("1b70000a32"), devicePosition)
                } else if (PreferenceUtils.getInstance().cashDrawerType == 2) {
                    getMainActivity().print(PrinterHelper.hexStringToByteArray("1014000000"), devicePosition)
                }
            }

        } catch (e: Exception) {
            // The error is only logged, so the caller cannot tell that the receipt was cut short.
            e.printStackTrace()
        }

    }

}
