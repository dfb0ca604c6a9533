package com.alrelix.developer.biller.fragment

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.listeners.OnPaymentsSaveClickListener
import com.alrelix.developer.biller.pojo.CartProductData
import com.alrelix.developer.biller.pojo.GSTData
import com.alrelix.developer.biller.pojo.PaymentData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import java.io.FileNotFoundException
import java.util.SortedSet
import java.util.TreeSet

/**
 * Checkout screen state that is rendered into the bill PDF; the money fields are plain doubles set
 * elsewhere and only read by withGSTBillPDF.
 */
class FragmentCheckout : BaseFragment(), View.OnClickListener,
    AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, OnPaymentsSaveClickListener {

    private var discount = 0.0
    private var delivery_charge = 0.0
    private var packing_charge = 0.0
    private var total = 0.0
    private var grand_total = 0.0
    private var total_balance_amount = 0.0
    private var totalPaidAmount = 0.0
    private var total_gst: Double = 0.0
    private var total_cess: Double = 0.0
    private var payment_option_id: Int = 0
    private var cartProductDatas: ArrayList<CartProductData> = ArrayList<CartProductData>()

    /**
     * Per-rate tax totals keyed by the combined tax percentage, rebuilt from the cart each time
     * the GST bill is drawn.
     */
    private var gstSlabs: MutableMap<Double, GSTData> = HashMap<Double, GSTData>()

    private var partialPayments: ArrayList<PaymentData> = ArrayList<PaymentData>()

    /**
     * Writes the GST item table, item count, per-rate tax summary and the totals block into
     * document, in that order; the document must already be open.
     */
    @Throws(FileNotFoundException::class, DocumentException::class)
    private fun withGSTBillPDF(document: Document) {
        // add GST tax table
        val gstColCount =
            if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) 6 else 5
        // Every row below must supply exactly gstColCount cells, because PdfPTable wraps cells
        // into rows by count; each optional HSN cell is paired with the HSN column added here, so
        // adding or removing a cell anywhere shifts every later row.
        val taxTable = PdfPTable(gstColCount)
        taxTable.widthPercentage = 100.0f
        taxTable.horizontalAlignment = Element.ALIGN_LEFT
        var cell: PdfPCell = taxTable.defaultCell
        cell.border = Rectangle.BOTTOM
        cell.horizontalAlignment = Element.ALIGN_CENTER
        cell.setPadding(5.0f)
        val catFont = Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, BaseColor.BLACK)
        taxTable.addCell(Phrase(getString(R.string.item_name), catFont))
        if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) {
            taxTable.addCell(Phrase(getString(R.string.hsn), catFont))
        }
        taxTable.addCell(Phrase(getString(R.string.mrp), catFont))
        taxTable.addCell(Phrase(getString(R.string.qty) + " x " + getString(R.string.rate), catFont))
        taxTable.addCell(Phrase(getTaxName(), catFont))
        taxTable.addCell(Phrase(getString(R.string.amount), catFont))
        // The header uses the bottom-bordered default cell; the same default cell object is then
        // reconfigured so that item rows are drawn borderless with tighter padding.
        cell = taxTable.defaultCell
        cell.border = Rectangle.NO_BORDER
        cell.horizontalAlignment = Element.ALIGN_CENTER
        cell.setPadding(2.0f)
        // Reset so a second PDF build does not add this cart onto the previous slab totals.
        gstSlabs = HashMap<Double, GSTData>()
        var savings = 0.0
        for (cpd in cartProductDatas) {
            val gstData = GSTData()
            if (cpd.isIgstApplicable == 1) {
                gstData.gstSlab = cpd.gstSlab
                gstData.gstPerc = cpd.igst
                // Taxable value is the line amount with its tax and cess taken out, so amount is
                // treated as tax-inclusive; for example amount 118, gstAmount 18 and cess 0 give
                // 100.
                gstData.taxableAmount = cpd.amount - cpd.gstAmount - cpd.cessAmount
                gstData.cgst = 0.0
                gstData.sgst = 0.0
                gstData.igst = Utils.calculateGST(
                    false,
                    gstData.taxableAmount,
                    cpd.igst,
                    cpd.cess
                )
                // With IGST the single IGST figure is the whole tax and CGST and SGST stay zero.
                gstData.gstAmount = gstData.igst
                gstData.cess = cpd.cess
                gstData.cessAmount = cpd.cessAmount
            } else {
                gstData.gstSlab = cpd.gstSlab
                // The slab key is CGST plus SGST, so 9 and 9 go into the same bucket as an IGST
                // item at 18.
                gstData.gstPerc = cpd.cgst + cpd.sgst
                gstData.taxableAmount = cpd.amount - cpd.gstAmount - cpd.cessAmount
                gstData.cgst = Utils.calculateGST(
                    false,
                    gstData.taxableAmount,
                    cpd.cgst,
                    cpd.cess
                )
                gstData.sgst = Utils.calculateGST(
                    false,
                    gstData.taxableAmount,
                    cpd.sgst,
                    cpd.cess
                )
                gstData.igst = 0.0
                gstData.gstAmount = gstData.cgst + gstData.sgst
                gstData.cess = cpd.cess
                gstData.cessAmount = cpd.cessAmount
            }

            // Items with the same percentage are summed into one slab. The cess percentage is
            // summed as well, so for a merged slab it holds a total of rates rather than a single
            // rate.
            if (gstSlabs.containsKey(gstData.gstPerc)) {
                val calGst = gstSlabs.get(gstData.gstPerc)!!
                calGst.cgst = calGst.cgst + gstData.cgst
                calGst.sgst = calGst.sgst + gstData.sgst
                calGst.igst = calGst.igst + gstData.igst
                calGst.gstAmount = calGst.gstAmount + gstData.gstAmount
                calGst.taxableAmount = calGst.taxableAmount + gstData.taxableAmount
                calGst.cess = calGst.cess + gstData.cess
                calGst.cessAmount = calGst.cessAmount + gstData.cessAmount
                gstSlabs.put(gstData.gstPerc, calGst)
            } else {
                gstSlabs.put(gstData.gstPerc, gstData)
            }
            // When the MRP is below the selling price, the price is used instead, so that line
            // never produces negative savings.
            val mrp = if (cpd.mrp < cpd.price) cpd.price else cpd.mrp
            // Savings is the MRP value of the selected quantity minus what is charged; mrp is per
            // qty units, e.g. selectedQty 2, qty 1, mrp 50, amount 90 gives 10.
            savings += ((cpd.selectedQty * mrp) / cpd.qty - cpd.amount)
            taxTable.addCell(cpd.productName)
            if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) {
                taxTable.addCell(if (TextUtils.isEmpty(cpd.hsn)) " --- " else cpd.hsn)
            }
            taxTable.addCell(Utils.formatDecimal(mrp))
            taxTable.addCell(
                Utils.formatDecimalQty(cpd.selectedQty) + "" + cpd.unitName + " x " + Utils.formatDecimal(
                    cpd.price
                )
            )
            taxTable.addCell(Utils.formatDecimal(gstData.gstPerc) + "" + "%")
            taxTable.addCell(Utils.formatDecimal2Digits(cpd.amount))
            // Zero-rated items get no breakdown rows. Otherwise each breakdown row fills the
            // columns as label, rate, taxable value, tax, an optional blank HSN cell and a blank
            // amount cell, so the column count stays the same.
            if (gstData.gstPerc > 0) {
                // Tax type 0 shows CGST and SGST on separate rows; any other value shows a single
                // combined tax row.
                if (PreferenceUtils.getInstance().getTaxType() == 0) {
                    taxTable.addCell(getString(R.string.cgst) + " : ")
                    taxTable.addCell(cpd.cgst.toString() + "%")
                    taxTable.addCell(Utils.formatDecimal(gstData.taxableAmount))
                    taxTable.addCell(Utils.formatDecimal(gstData.cgst))
                    if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) {
                        taxTable.addCell("")
                    }
                    taxTable.addCell("")
                    taxTable.addCell(getString(R.string.sgst) + " : ")
                    taxTable.addCell(cpd.sgst.toString() + "%")
                    taxTable.addCell(Utils.formatDecimal(gstData.taxableAmount))
                    taxTable.addCell(Utils.formatDecimal(gstData.sgst))
                    if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) {
                        taxTable.addCell("")
                    }
                    taxTable.addCell("")
                    // The cess row needs both the global setting and the per-item flag.
                    if (PreferenceUtils.getInstance().isCessApplicable() && cpd.isCessApplicable==1) {
                        taxTable.addCell(getExtraTaxName() + " : ")
                        taxTable.addCell(cpd.cess.toString() + "%")
                        taxTable.addCell(Utils.formatDecimal(gstData.taxableAmount))
                        taxTable.addCell(Utils.formatDecimal(gstData.cessAmount))
                        if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) {
                            taxTable.addCell("")
                        }
                        taxTable.addCell("")
                    }
                } else {
                    taxTable.addCell(getTaxName() + " : ")
                    taxTable.addCell(gstData.gstPerc.toString() + "%")
                    taxTable.addCell(Utils.formatDecimal(gstData.taxableAmount))
                    taxTable.addCell(Utils.formatDecimal(gstData.gstAmount))
                    if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) {
                        taxTable.addCell("")
                    }
                    taxTable.addCell("")
                    if (PreferenceUtils.getInstance().isCessApplicable() && cpd.isCessApplicable==1) {
                        taxTable.addCell(getExtraTaxName() + " : ")
                        taxTable.addCell(cpd.cess.toString() + "%")
                        taxTable.addCell(Utils.formatDecimal(gstData.taxableAmount))
                        taxTable.addCell(Utils.formatDecimal(gstData.cessAmount))
                        if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) {
                            taxTable.addCell("")
                        }
                        taxTable.addCell("")
                    }
                }
            }
            // A blank spacer row separates items; it has the same cell count, including the HSN
            // cell, as the other rows.
            taxTable.addCell(" ")
            taxTable.addCell(" ")
            taxTable.addCell(" ")
            taxTable.addCell(" ")
            if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) {
                taxTable.addCell(" ")
            }
            taxTable.addCell("")
        }
        document.add(taxTable)

        // add total count table
        val totalColCount = 2
        val countTable = PdfPTable(totalColCount)
        countTable.widthPercentage = 100.0f
        countTable.horizontalAlignment = Element.ALIGN_LEFT
        var cTcell: PdfPCell = countTable.defaultCell
        cTcell.border = Rectangle.TOP
        cTcell.horizontalAlignment = Element.ALIGN_CENTER
        cTcell.setPadding(2.0f)
        val ctFont = Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, BaseColor.BLACK)
        countTable.addCell(Phrase(getString(R.string.total_items) + " : " + cartProductDatas.size,ctFont))
        countTable.addCell(
            Phrase(getString(R.string.amount) + " : " + Utils.formatDecimal2Digits(total),ctFont)
        )
        document.add(countTable)

        // add separation space
        document.add(Paragraph(" "))

        // add tax details table
        val keys: Collection<Double> = gstSlabs.keys
        // TreeSet orders the slab rates ascending for the summary, e.g. 0, 5, 12, 18.
        val sort: SortedSet<Double> = TreeSet<Double>(keys)
        // The summary is skipped only when every item is at 0%. An empty cart has no slabs, so it
        // still gets a summary header with an empty body.
        if (!(sort.size == 1 && gstSlabs.containsKey(0.0))) {
            val cgsctFont = Font(Font.FontFamily.HELVETICA, 17f, Font.BOLD, BaseColor.BLACK)
            val para = Paragraph(getString(R.string.tax_summary, getTaxName()), cgsctFont)
            para.alignment = Element.ALIGN_CENTER
            document.add(para)

            if (PreferenceUtils.getInstance().getTaxType() == 0) {
                // The CGST/SGST summary has one more column than the combined form, and cess adds
                // one more in either layout; header, body and footer cell counts must all follow
                // the same flag.
                val slabColCount = if (PreferenceUtils.getInstance().isCessApplicable()) 6 else 5
                val slabTable = PdfPTable(slabColCount)
                slabTable.widthPercentage = 100.0f
                slabTable.horizontalAlignment = Element.ALIGN_LEFT
                cTcell = slabTable.defaultCell
                cTcell.border = Rectangle.BOTTOM
                cTcell.horizontalAlignment = Element.ALIGN_CENTER
                cTcell.setPadding(5.0f)
                slabTable.addCell(Phrase(getTaxName() + getString(R.string.perc), ctFont))
                slabTable.addCell(Phrase(getString(R.string.taxable_amt), ctFont))
                slabTable.addCell(Phrase(getString(R.string.cgst), ctFont))
                slabTable.addCell(Phrase(getString(R.string.sgst), ctFont))
                if (PreferenceUtils.getInstance().isCessApplicable()) {
                    slabTable.addCell(Phrase(getExtraTaxName(), ctFont))
                }
                slabTable.addCell(Phrase(getString(R.string.total), ctFont))

                cTcell = slabTable.defaultCell
                cTcell.border = Rectangle.BOTTOM
                cTcell.horizontalAlignment = Element.ALIGN_CENTER
                cTcell.setPadding(2.0f)
                var taxableAmt = 0.0
                var cgst = 0.0
                var sgst = 0.0
                var cess = 0.0
                for (slab in sort) {
                    // Every key in sort comes from gstSlabs, so the lookup here is never null.
                    val gstData = gstSlabs.get(slab)!!
                    slabTable.addCell(Utils.formatDecimal(gstData.gstPerc))
                    slabTable.addCell(Utils.formatDecimal(gstData.taxableAmount))
                    slabTable.addCell(Utils.formatDecimal(gstData.cgst))
                    slabTable.addCell(Utils.formatDecimal(gstData.sgst))
                    if (PreferenceUtils.getInstance().isCessApplicable()) {
                        slabTable.addCell(Utils.formatDecimal(gstData.cessAmount))
                    }
                    // Each slab's total is taxable value plus tax plus cess for that rate.
                    slabTable.addCell(
                        Utils.formatDecimal(
                            gstData.taxableAmount + gstData.gstAmount + gstData.cessAmount
                        )
                    )
                    taxableAmt += gstData.taxableAmount
                    cgst += gstData.cgst
                    sgst += gstData.sgst
                    cess += gstData.cessAmount
                }
                // The footer row switches the default cell to a top border, so the totals read as
                // a separate line under the slabs.
                cTcell = slabTable.defaultCell
                cTcell.border = Rectangle.TOP
                cTcell.horizontalAlignment = Element.ALIGN_CENTER
                cTcell.setPadding(2.0f)
                slabTable.addCell("")
                slabTable.addCell(Phrase(Utils.formatDecimal(taxableAmt), ctFont))
                slabTable.addCell(Phrase(Utils.formatDecimal(cgst), ctFont))
                slabTable.addCell(Phrase(Utils.formatDecimal(sgst), ctFont))
                if (PreferenceUtils.getInstance().isCessApplicable()) {
                    slabTable.addCell(Phrase(Utils.formatDecimal(cess), ctFont))
                }
                // The footer total shows the field total, not the sum of the slab totals, so
                // rounding differences between the two are not shown.
                slabTable.addCell(Phrase(Utils.formatDecimal2Digits(total), ctFont))

                document.add(slabTable)
            } else {
                val slabColCount = if (PreferenceUtils.getInstance().isCessApplicable()) 5 else 4
                val slabTable = PdfPTable(slabColCount)
                slabTable.widthPercentage = 100.0f
                slabTable.horizontalAlignment = Element.ALIGN_LEFT
                cTcell = slabTable.defaultCell
                cTcell.border = Rectangle.BOTTOM
                cTcell.horizontalAlignment = Element.ALIGN_CENTER
                cTcell.setPadding(5.0f)
                slabTable.addCell(Phrase(getTaxName() + getString(R.string.perc), ctFont))
                slabTable.addCell(Phrase(getString(R.string.taxable_amt), ctFont))
                slabTable.addCell(Phrase(getString(R.string.tax), ctFont))
                if (PreferenceUtils.getInstance().isCessApplicable()) {
                    slabTable.addCell(Phrase(getExtraTaxName(), ctFont))
                }
                slabTable.addCell(Phrase(getString(R.string.total), ctFont))

                cTcell = slabTable.defaultCell
                cTcell.border = Rectangle.BOTTOM
                cTcell.horizontalAlignment = Element.ALIGN_CENTER
                cTcell.setPadding(2.0f)
                var taxableAmt = 0.0
                for (slab in sort) {
                    val gstData = gstSlabs.get(slab)!!
                    slabTable.addCell(Utils.formatDecimal(gstData.gstPerc))
                    slabTable.addCell(Utils.formatDecimal(gstData.taxableAmount))
                    slabTable.addCell(Utils.formatDecimal(gstData.gstAmount))
                    if (PreferenceUtils.getInstance().isCessApplicable()) {
                        slabTable.addCell(Utils.formatDecimal(gstData.cessAmount))
                    }
                    slabTable.addCell(
                        Utils.formatDecimal(
                            gstData.taxableAmount + gstData.gstAmount + gstData.cessAmount
                        )
                    )
                    taxableAmt += gstData.taxableAmount
                }
                cTcell = slabTable.defaultCell
                cTcell.border = Rectangle.TOP
                cTcell.horizontalAlignment = Element.ALIGN_CENTER
                cTcell.setPadding(2.0f)
                slabTable.addCell("")
                slabTable.addCell(Phrase(Utils.formatDecimal(taxableAmt), ctFont))
                // In this layout the footer tax and cess come from total_gst and total_cess, not
                // from the slab sums used in the CGST/SGST layout.
                slabTable.addCell(Phrase(Utils.formatDecimal(total_gst), ctFont))
                if (PreferenceUtils.getInstance().isCessApplicable()) {
                    slabTable.addCell(Phrase(Utils.formatDecimal(total_cess), ctFont))
                }
                slabTable.addCell(Phrase(Utils.formatDecimal2Digits(total), ctFont))

                document.add(slabTable)
            }

            document.add(Paragraph(" "))
        }


        // Add checkout table details
        val checkoutFont =
            Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, BaseColor.BLACK)
        val chTable = PdfPTable(2)
        chTable.widthPercentage = 100.0f
        chTable.horizontalAlignment = Element.ALIGN_LEFT
        val chCell = chTable.defaultCell
        chCell.border = Rectangle.BOX
        chCell.horizontalAlignment = Element.ALIGN_CENTER
        chCell.setPadding(2.0f)
        chTable.addCell(Phrase(getString(R.string.total), checkoutFont))
        // The first row is the pre-tax total: total is taken as tax-inclusive and both tax and
        // cess are removed.
        chTable.addCell(Phrase("" + Utils.formatDecimal2Digits(total - total_gst-total_cess), checkoutFont))

        chTable.addCell(Phrase(getTaxName(), checkoutFont))
        chTable.addCell(Phrase("" + Utils.formatDecimal2Digits(total_gst), checkoutFont))
        if (PreferenceUtils.getInstance().isCessApplicable()) {
            chTable.addCell(
                Phrase(
                    getString(
                        R.string.total_tax,
                        getExtraTaxName()
                    ), checkoutFont
                )
            )
            chTable.addCell(Phrase("" + Utils.formatDecimal2Digits(total_cess), checkoutFont))
        }
        // Discount, delivery and packing rows are printed only when nonzero.
        if (discount != 0.0) {
            chTable.addCell(Phrase(getString(R.string.discount), checkoutFont))
            chTable.addCell(Phrase("" + Utils.formatDecimal2Digits(discount), checkoutFont))
        }
        if (delivery_charge != 0.0) {
            chTable.addCell(Phrase(getString(R.string.delivery_charge), checkoutFont))
            chTable.addCell(Phrase("" + Utils.formatDecimal2Digits(delivery_charge), checkoutFont))
        }
        if (packing_charge != 0.0) {
            chTable.addCell(Phrase(getString(R.string.packing_charge), checkoutFont))
            chTable.addCell(Phrase("" + Utils.formatDecimal2Digits(packing_charge), checkoutFont))
        }

        chTable.addCell(Phrase(getString(R.string.grand_total), checkoutFont))
        chTable.addCell(Phrase("" + Utils.formatDecimalAmount(grand_total), checkoutFont))
        // Payment option 1 prints the paid and balance lines; with any other value they are left
        // out.
        if (payment_option_id == 1) {
            if (PreferenceUtils.getInstance().getShowPaymentTypePrint()) {
                chTable.addCell(Phrase(getString(R.string.partial_payments), checkoutFont))
                chTable.addCell(Phrase("", checkoutFont))
                for (p in partialPayments) {
                    // paymentType is asserted non-null; a partial payment without a type throws
                    // here and stops the PDF.
                    chTable.addCell(p.paymentType!!)
                    chTable.addCell(Utils.formatDecimalAmount(p.paidAmount))
                }
            }
            chTable.addCell(Phrase(getString(R.string.paid_amount), checkoutFont))
            chTable.addCell(Phrase(Utils.formatDecimalAmount(totalPaidAmount), checkoutFont))
            chTable.addCell(Phrase(getString(R.string.balance_amt), checkoutFont))
            // The printed balance adds total_balance_amount to what is still unpaid on this bill,
            // e.g. 200 carried over, a grand total of 500 and 300 paid print 400.
            chTable.addCell(Phrase("" + Utils.formatDecimalAmount(total_balance_amount+grand_total-totalPaidAmount), checkoutFont))
        }

        // Savings is shown only when positive; the per-item MRP adjustment keeps each item at zero
        // or above unless amount exceeds the MRP value.
        if (savings > 0) {
            chTable.addCell(Phrase(getString(R.string.total_savings), checkoutFont))
            chTable.addCell(Phrase("" + Utils.formatDecimal2Digits(savings), checkoutFont))
        }

        document.add(chTable)
    }


}
