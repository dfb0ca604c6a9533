/*
 * Shows one saved bill with its sold items, and renders it in one of three ways: as text lines for
 * a connected printer, as an image built from inflated views and printed as a bitmap, or as a PDF
 * written to a Uri the user picks. onCreate decodes the bill from the fragment arguments and loads
 * its items by bill id. onViewCreated starts getDataFromDatabase, whose onPostExecute fills the
 * screen through initData. The print button chooses a connected device position, or falls back to
 * the PDF flow when no device qualifies. Each rendering path rebuilds the shared gstSlabs map from
 * soldItemDatas, grouping per-item tax figures by rate, and then writes a per-rate summary from it
 * in ascending rate order.
 */
package com.alrelix.developer.biller.fragment

import android.app.ProgressDialog
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.BillingDetailsAdapter
import com.alrelix.developer.biller.databinding.FragmentBillingDetailsBinding
import com.alrelix.developer.biller.listeners.OnSaveClickListener
import com.alrelix.developer.biller.pojo.BillingData
import com.alrelix.developer.biller.pojo.GSTData
import com.alrelix.developer.biller.pojo.SoldItemData
import com.alrelix.developer.biller.printerHelper.PrintFormatter
import com.alrelix.developer.biller.printerHelper.PrinterHelper
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.InflaterUtils
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.StringAlignUtils
import com.alrelix.developer.biller.utils.Utils
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.FontFactory
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter

import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.SortedSet
import java.util.TreeSet

/**
 * Fragment that is also its own click listener; the only click it handles is the print button,
 * which initActions wires up. State is filled in a fixed order: billingData and soldItemDatas in
 * onCreate, billingDetailsAdapter in the background task, and the views in initData. Each later
 * step reads what the earlier one left.
 */
class FragmentBillingDetails : BaseFragment(), View.OnClickListener {
    /**
     * Null until onCreateView inflates the layout. The binding getter below applies !!, so any
     * read before inflation throws a NullPointerException instead of returning null.
     */
    private var _binding: FragmentBillingDetailsBinding? = null
    private val binding get() = _binding!!
    /**
     * Stays null until the background task builds it. initData attaches whatever value it holds,
     * so a failed build leaves the RecyclerView with no adapter and no rows.
     */
    private var billingDetailsAdapter: BillingDetailsAdapter? = null
    /**
     * lateinit: assigned only in onCreate, and only when arguments exist and decode. Any read
     * before that, or after a failed decode, throws UninitializedPropertyAccessException. Most
     * readers here sit inside try blocks that log the exception.
     */
    private lateinit var billingData: BillingData
    /**
     * Items of the bill, in the order they are displayed and printed. It starts empty, so a failed
     * load gives an empty list rather than null. sortDataByGST reorders this same list in place
     * each time a bill is printed.
     */
    private var soldItemDatas = ArrayList<SoldItemData>()
    /**
     * Per-rate tax totals, keyed by the item's summed rate (igst, or cgst + sgst). Each print or
     * PDF pass replaces it with a fresh HashMap before filling it. Example: two items at 18.0 with
     * taxable bases 100 and 50 end up as one entry with a taxable amount of 150.
     */
    private var gstSlabs: MutableMap<Double, GSTData> = HashMap()

    /**
     * Decodes the bill passed as JSON under "billing_data", then queries its sold items by
     * billingData.billId. The second step reads the first step's result, so the two must stay in
     * this order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (arguments != null) {
                // The cast throws if the JSON does not decode to a BillingData. The catch then
                // leaves billingData unset and soldItemDatas empty.
                billingData = Utils.getObjectFromJson(
                    requireArguments().getString("billing_data"),
                    BillingData::class.java
                ) as BillingData
                // Replaces the initial empty list. The !! throws if getSoldItemsManager returns
                // null, and that lands in the same catch.
                soldItemDatas = MainActivity.getSoldItemsManager(activity)!!.getAllProductsByBillId(billingData.billId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inflates the layout, updates the activity's header title, back button and side-menu
     * selection, and wires the print button. An exception in any step skips the steps after it.
     * For example, a failure at setSideMenuSelection leaves the print button with no listener.
     * binding.root at the end still needs _binding, so it throws if inflation itself failed.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            // Stores this class's fully qualified name in the shared Constant.WHICH_SCREEN field
            // each time the view is created.
            Constant.WHICH_SCREEN = javaClass.name
            _binding = FragmentBillingDetailsBinding.inflate(layoutInflater)
            mainActivity.setTitleOnHeader(getString(R.string.billing_details))
            mainActivity.showBackOnHeader()
            // The !! throws if the static side-menu view is not set. The catch logs it, and
            // initActions is then never reached.
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_bill_list!!)
            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    /**
     * The load starts only after the view exists, because the task's onPostExecute calls initData,
     * which writes into binding views. A new task instance is created each time the view is
     * created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDataFromDatabase().execute()
    }

    /**
     * The print button is the only control that gets a listener. Its clicks reach onClick below.
     */
    private fun initActions() {
        binding.btnPrint.setOnClickListener(this)
    }

    /**
     * Runs on the main thread from onPostExecute. It attaches a vertical list that uses the
     * adapter built in the background, then copies the billingData figures into text views. Each
     * amount is prefixed with the currency preference and passed through formatDecimal2Digits. Any
     * exception is logged and leaves the remaining views unfilled.
     */
    private fun initData() {
        try {
            var layout_manager: RecyclerView.LayoutManager? = null

            layout_manager = LinearLayoutManager(activity)
            binding.recyclerView.layoutManager = layout_manager
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.adapter = billingDetailsAdapter

            // The tax and cess captions come from taxName and extraTaxName rather than fixed
            // strings, so the same labels also appear in the printed and PDF output.
            binding.tvTax.text = taxName
            binding.tvCess.text = extraTaxName
            // Appending "" turns the numeric billId into its string form for the text view.
            binding.tvBillNo.text = billingData.billId.toString() + ""
            binding.tvDate.text = billingData.billDate
            // Shows the amount before tax: total minus totalGst minus totalCess. Example: total
            // 236, totalGst 36 and totalCess 0 give 200 before formatting. The printed bill and
            // the PDF compute their pre-tax total the same way.
            binding.tvTotal.text = PreferenceUtils.getInstance().getCurrency() + Utils.formatDecimal2Digits(
                (billingData.total - billingData.totalGst - billingData.totalCess)
            )
            binding.tvGstRs.text =
                PreferenceUtils.getInstance().getCurrency() + Utils.formatDecimal2Digits(billingData.totalGst)
            binding.tvCessRs.text =
                PreferenceUtils.getInstance().getCurrency() + Utils.formatDecimal2Digits(billingData.totalCess)
            binding.tvDiscount.text =
                PreferenceUtils.getInstance().getCurrency() + Utils.formatDecimal2Digits(billingData.discount)
            binding.tvPackingCharge.text =
                PreferenceUtils.getInstance().getCurrency() + Utils.formatDecimal2Digits(billingData.packingCharge)
            binding.tvDeliveryCharge.text =
                PreferenceUtils.getInstance().getCurrency() + Utils.formatDecimal2Digits(billingData.deliveryCharge)
            // The grand total is billAmount, not total, and carries a trailing "/-". Discount,
            // packing and delivery charges appear in their own fields rather than being recomputed
            // here.
            binding.tvGrandTotal.text =
                PreferenceUtils.getInstance().getCurrency() + Utils.formatDecimal2Digits(billingData.billAmount) + "/-"
            binding.tvCustomerName.text = billingData.customerName
            binding.tvCustomerNumber.text = billingData.customerNumber
            // An empty or null customer GST number is shown as " - ". TextUtils.isEmpty treats
            // both cases the same.
            binding.tvCustomerGstNumber.text =
                if (TextUtils.isEmpty(billingData.customerGSTNumber)) " - "
                else billingData.customerGSTNumber
            binding.tvCustomerGstNumberTitle.text = custTaxNo

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the bill as text lines to the printer at devicePosition through mainActivity.print and
     * printnl, from top to bottom: header, bill info, item rows, count line, tax summary, totals,
     * amount, credit balance, savings, footers, feed and an optional cut. When the printing-type
     * preference is 1, it delegates to printRecordImage instead. The item and summary layout
     * depends on the bill print type (type_1, type_2 or type_4, anything else) and on the tax type
     * preference. An exception stops output partway through the bill and is only logged.
     */
    private fun printRecord(devicePosition: Int) {
        try {
            // A printing type of 1 selects the bitmap route. Every other value, including null,
            // builds text lines below.
            if (PreferenceUtils.getInstance().getPrintingType() == 1) {
                printRecordImage(devicePosition)
            } else {
                val printFormatter = PrintFormatter()
                // divider is the divider preference repeated print-char-count times. Example: a
                // count of 32 with a one-character divider gives a 32-character line, used for
                // every separator in this method. The !! throws if the count preference is null.
                var divider = ""
                for (i in 0 until PreferenceUtils.getInstance().getPrintCharCount()!!) {
                    divider += PreferenceUtils.getInstance().getPrintDivider()
                }
                // The header is centred within half the character count (32 gives 16), while
                // sub-headers and footers are centred within the full count.
                val mStringAlignUtilsHeader = StringAlignUtils(
                    PreferenceUtils.getInstance().getPrintCharCount()!! / 2,
                    StringAlignUtils.Alignment.CENTER
                )
                val mStringAlignUtils = StringAlignUtils(
                    PreferenceUtils.getInstance().getPrintCharCount()!!,
                    StringAlignUtils.Alignment.CENTER
                )

                // All header and footer texts are aligned up front. Each optional one is later
                // skipped by comparing its aligned result with the empty string.
                val hd = mStringAlignUtilsHeader.format(PreferenceUtils.getInstance().getPrintHeader())
                val sh1 = mStringAlignUtils.format(PreferenceUtils.getInstance().getPrintSubHeader1())
                val sh2 = mStringAlignUtils.format(PreferenceUtils.getInstance().getPrintSubHeader2())
                val sh3 = mStringAlignUtils.format(PreferenceUtils.getInstance().getPrintSubHeader3())
                val sh4 = mStringAlignUtils.format(PreferenceUtils.getInstance().getPrintSubHeader4())
                val ft1 = mStringAlignUtils.format(PreferenceUtils.getInstance().getPrintFooter1())
                val ft2 = mStringAlignUtils.format(PreferenceUtils.getInstance().getPrintFooter2())
                val ft3 = mStringAlignUtils.format(PreferenceUtils.getInstance().getPrintFooter3())
                val ft4 = mStringAlignUtils.format(PreferenceUtils.getInstance().getPrintFooter4())

                // Output starts with a feed line and then the header. The header's TextOut call
                // has 1 as its second numeric argument, the same flag pattern as the amount line
                // near the end.
                mainActivity?.print(PrinterHelper.POS_FeedLine(), devicePosition)
                mainActivity?.print(
                    PrinterHelper.POS_S_TextOut("$hd\n", 0, 1, 0, 0, 0),
                    devicePosition
                )
                // Each sub-header is sent only if its aligned text is not the empty string, so
                // unset sub-headers leave no blank lines.
                if (sh1 != "") mainActivity?.print(
                    PrinterHelper.POS_S_TextOut("$sh1\n", 0, 0, 0, 0, 0),
                    devicePosition
                )
                if (sh2 != "") mainActivity?.print(
                    PrinterHelper.POS_S_TextOut("$sh2\n", 0, 0, 0, 0, 0),
                    devicePosition
                )
                if (sh3 != "") mainActivity?.print(
                    PrinterHelper.POS_S_TextOut("$sh3\n", 0, 0, 0, 0, 0),
                    devicePosition
                )
                if (sh4 != "") mainActivity?.print(
                    PrinterHelper.POS_S_TextOut("$sh4\n", 0, 0, 0, 0, 0),
                    devicePosition
                )
                // A bare newline separates the shop header block from the bill details block.
                mainActivity?.print(PrinterHelper.POS_S_TextOut("\n", 0, 0, 0, 0, 0), devicePosition)
                mainActivity?.printnl(mStringAlignUtils.format(getString(R.string.billing_details)), devicePosition)
                // The seller's GST number line appears only when that preference is not the empty
                // string and the print type is not type_3. Type_3 bills also skip the tax summary
                // and tax totals further down.
                if (PreferenceUtils.getInstance().getGstNumber() != "" && PreferenceUtils.getInstance().getBillPrintType() != getString(R.string.type_3)
                )
                    mainActivity?.printnl(
                        String.format(
                            printFormatter.s_10col__20,
                            taxNumber,
                            PreferenceUtils.getInstance().getGstNumber()
                        ), devicePosition
                    )
                // s_10col__20 is the label/value pattern used for every bill-info line in this
                // block. Appending to "" converts the numeric billId to text.
                mainActivity?.printnl(
                    String.format(
                        printFormatter.s_10col__20,
                        getString(R.string.bill_no),
                        "" + billingData.billId
                    ), devicePosition
                )
                // billDate is parsed with the yyyy-MM-dd HH:mm:ss pattern and printed as
                // dd/MM/yyyy HH:mm:ss. The PDF writes the stored value unconverted.
                mainActivity?.printnl(
                    String.format(
                        printFormatter.s_10col__20,
                        getString(R.string.date),
                        Utils.getDateInFormat(
                            billingData.billDate,
                            "yyyy-MM-dd HH:mm:ss",
                            "dd/MM/yyyy HH:mm:ss"
                        )
                    ), devicePosition
                )

                // The customer name is skipped when it is empty or when it equals the
                // R.string.common text, ignoring case.
                if (!TextUtils.isEmpty(billingData.customerName) && !billingData.customerName.equals(
                        getString(R.string.common),
                        ignoreCase = true
                    )
                )
                    mainActivity?.printnl(
                        String.format(
                            printFormatter.s_10col__20,
                            getString(R.string.cust_name), billingData.customerName
                        ), devicePosition
                    )
                // Customer numbers containing a lowercase "x" are not printed. The same test
                // decides whether the credit balance is looked up near the end.
                if (!TextUtils.isEmpty(billingData.customerNumber) && !billingData.customerNumber!!.contains(
                        "x"
                    )
                )
                    mainActivity?.printnl(
                        String.format(
                            printFormatter.s_10col__20,
                            getString(R.string.cust_num), billingData.customerNumber
                        ), devicePosition
                    )
                if (!TextUtils.isEmpty(billingData.customerGSTNumber)) {
                    mainActivity?.printnl(
                        String.format(
                            printFormatter.s_10col__20,
                            custTaxNo, billingData.customerGSTNumber
                        ), devicePosition
                    )
                }
                // The payment option line has no condition and is always printed, even when the
                // value is empty.
                mainActivity?.printnl(
                    String.format(
                        printFormatter.s_10col__20,
                        getString(R.string.payment), billingData.paymentOption
                    ), devicePosition
                )
                mainActivity?.printnl(divider, devicePosition)
                // Sorts soldItemDatas in place by gstSlab before any branch iterates it. Items are
                // therefore listed in ascending gstSlab order in all three layouts, and the
                // on-screen list shares the same list object.
                sortDataByGST(soldItemDatas)

                // totalDiscount grows only in the type_4 branch, so the savings line near the end
                // appears only on type_4 bills whose sum is positive.
                var totalDiscount = 0.0
                // A fresh map for each print. Without it, a second print from the same screen
                // would add this bill's taxes onto the totals from the previous run.
                gstSlabs = HashMap()
                var key_double: Double
                var gstData: GSTData
                // type_1 layout: every item gets its own tax lines beneath it, with the HSN line
                // depending on the HSN preference.
                if (PreferenceUtils.getInstance().getBillPrintType() == getString(R.string.type_1)) {
                    mainActivity?.printnl(
                        String.format(
                            printFormatter.s_10_12_8,
                            getString(R.string.item_name),
                            getString(R.string.qty) + " x " + getString(R.string.rate),
                            getString(R.string.amount), devicePosition
                        ), devicePosition
                    )
                    mainActivity?.printnl(divider, devicePosition)
                    // For each item, this builds a GSTData from the stored item figures, merges it
                    // into gstSlabs by rate, prints the item line, and then prints that item's tax
                    // lines.
                    for (itemData in soldItemDatas) {
                        gstData = GSTData()
                        // isIgstApplicable == 1 uses the igst rate as the whole rate and sets cgst
                        // and sgst to 0. Any other value splits the rate into cgst and sgst and
                        // sets igst to 0. The taxable base is the same in both cases: amount minus
                        // gstAmount minus cessAmount, for example 118 - 18 - 0 = 100.
                        if (itemData.isIgstApplicable == 1) {
                            gstData.setGstSlab(itemData.gstSlab)
                            gstData.setGstPerc(itemData.igst)
                            gstData.setTaxableAmount(
                                itemData.amount - itemData.gstAmount - itemData.cessAmount
                            )
                            gstData.setCgst(0.0)
                            gstData.setSgst(0.0)
                            // The tax amount is recomputed from the taxable base by
                            // Utils.calculateGST with false as its first argument, not copied from
                            // itemData.gstAmount.
                            gstData.setIgst(
                                Utils.calculateGST(
                                    false, gstData.getTaxableAmount()!!,
                                    itemData.igst, itemData.cess
                                )
                            )
                            // For igst items, the total tax equals the igst amount alone.
                            gstData.setGstAmount(gstData.getIgst())

                            // The cess rate and amount are copied from the item, not recomputed.
                            gstData.setCess(itemData.cess)
                            gstData.setCessAmount(itemData.cessAmount)
                        } else {
                            gstData.setGstSlab(itemData.gstSlab)
                            // For split-tax items the rate key is cgst + sgst, for example 9 + 9 =
                            // 18.0. A split item and an igst item at 18 therefore share one slab
                            // entry.
                            gstData.setGstPerc(itemData.cgst + itemData.sgst)
                            gstData.setTaxableAmount(
                                itemData.amount - itemData.gstAmount - itemData.cessAmount
                            )
                            gstData.setCgst(
                                Utils.calculateGST(
                                    false, gstData.getTaxableAmount()!!,
                                    itemData.cgst, itemData.cess
                                )
                            )
                            gstData.setSgst(
                                Utils.calculateGST(
                                    false, gstData.getTaxableAmount()!!,
                                    itemData.sgst, itemData.cess
                                )
                            )
                            gstData.setIgst(0.0)
                            // The total tax is the sum of the two recomputed halves.
                            gstData.setGstAmount(gstData.getCgst() + gstData.getSgst())

                            gstData.setCess(itemData.cess)
                            gstData.setCessAmount(itemData.cessAmount)
                        }
                        // Merging by rate: the first item at a rate stores its own GSTData object.
                        // Later items at that rate add their cgst, sgst, igst, total tax, taxable
                        // amount and cess amount onto that stored object. The keys are Double, so
                        // rates that differ by any fraction, such as 18.0 and 18.000001, get
                        // separate entries.
                        if (gstSlabs.containsKey(gstData.getGstPerc())) {
                            val key = gstData.getGstPerc()
                            val value = gstSlabs[gstData.getGstPerc()]
                            value!!.setCgst(value.getCgst() + gstData.getCgst())
                            value.setSgst(value.getSgst() + gstData.getSgst())
                            value.setIgst(value.getIgst() + gstData.getIgst())
                            value.setGstAmount(value.getGstAmount() + gstData.getGstAmount())
                            value.setTaxableAmount(value.getTaxableAmount() + gstData.getTaxableAmount())

                            value.setCess(value.getCess() + gstData.getCess())
                            value.setCessAmount(value.getCessAmount() + gstData.getCessAmount())

                            gstSlabs[key] = value
                        } else {
                            gstSlabs[gstData.getGstPerc()] = gstData
                        }
                        // Quantity text, the first letter of the unit name and the price text,
                        // joined by "x". Example: "2", unit "kg" and "50" give "2kx50". unitName
                        // must be non-null and non-empty, otherwise !! or [0] throws and printing
                        // stops.
                        var price =
                            Utils.formatDecimalQty(itemData.selectedQty) + itemData.unitName!![0] + "x" + Utils.formatDecimal(
                                itemData.price
                            )
                        // The text is cut to 12 characters to fit the middle column of s_10_12_8.
                        // Example: "12.5kx1250.75" (13 characters) becomes "12.5kx1250.7".
                        if (price.length > 12) price = price.substring(0, 12)

                        // Names longer than printFormatter.maxProductName get a line of their own,
                        // and the figures follow on a second line whose first column is a blank.
                        // Shorter names share one line with the figures.
                        if (itemData.productName!!.length > printFormatter.maxProductName!!) {
                            mainActivity?.printnl(itemData.productName!!, devicePosition)
                            mainActivity?.printnl(
                                String.format(
                                    printFormatter.s_10_12_8, " ",
                                    price, Utils.formatDecimal2Digits(itemData.amount)
                                ), devicePosition
                            )
                        } else {
                            mainActivity?.printnl(
                                String.format(
                                    printFormatter.s_10_12_8,
                                    itemData.productName, price,
                                    Utils.formatDecimal2Digits(itemData.amount)
                                ), devicePosition
                            )
                        }

                        // Tax type 0 prints cgst and sgst on separate lines. Any other tax type
                        // prints one combined line labelled with taxName.
                        if (PreferenceUtils.getInstance().getTaxType() == 0) {
                            // The HSN line shows " --- " when the item has no HSN. Under tax type
                            // 0 it also shows the item's summed rate in the second column.
                            if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!) {
                                val hsn = if (TextUtils.isEmpty(itemData.hsn)) " --- "
                                else itemData.hsn
                                mainActivity?.printnl(
                                    String.format(
                                        printFormatter.s_16__15,
                                        getString(R.string.hsn) + ":" + hsn,
                                        taxName + getString(R.string.perc) + ":" + gstData.getGstPerc()
                                    ), devicePosition
                                )
                            }

                            // Zero-rate items print no tax lines. Each line shows the item's own
                            // rate, the taxable base and the recomputed amount for that part.
                            if (gstData.getGstPerc() > 0.0) {
                                mainActivity?.printnl(
                                    String.format(
                                        printFormatter.s_10_8_8,
                                        getString(R.string.cgst) + ":" + Utils.formatDecimal(itemData.cgst) + "%",
                                        Utils.formatDecimal(
                                            gstData.getTaxableAmount()
                                        ),
                                        Utils.formatDecimal(
                                            gstData.getCgst()
                                        )
                                    ), devicePosition
                                )
                                mainActivity?.printnl(
                                    String.format(
                                        printFormatter.s_10_8_8,
                                        getString(R.string.sgst) + ":" + Utils.formatDecimal(itemData.sgst) + "%",
                                        Utils.formatDecimal(
                                            gstData.getTaxableAmount()
                                        ),
                                        Utils.formatDecimal(
                                            gstData.getSgst()
                                        )
                                    ), devicePosition
                                )
                                // The cess line needs both the global cess preference and an item
                                // flag equal to 1. The amount shown is the stored cessAmount, not
                                // a recomputed one.
                                if (PreferenceUtils.getInstance().isCessApplicable() && itemData.isCessApplicable == 1) {
                                    mainActivity?.printnl(
                                        String.format(
                                            printFormatter.s_10_8_8,
                                            this.extraTaxName + ":" + Utils.formatDecimal(itemData.cess) + "%",
                                            Utils.formatDecimal(
                                                gstData.getTaxableAmount()
                                            ),
                                            Utils.formatDecimal(
                                                gstData.getCessAmount()
                                            )
                                        ), devicePosition
                                    )
                                }
                            }
                        } else {
                            // Under other tax types, the HSN line leaves its second column empty
                            // instead of showing the rate.
                            if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!) {
                                val hsn = if (TextUtils.isEmpty(itemData.hsn)) " --- "
                                else itemData.hsn
                                mainActivity?.printnl(
                                    String.format(
                                        printFormatter.s_16__15,
                                        getString(R.string.hsn) + ":" + hsn,
                                        ""
                                    ), devicePosition
                                )
                            }
                            // One combined line shows the summed rate, the taxable base and the
                            // total tax for the item.
                            if (gstData.getGstPerc() > 0.0) {
                                mainActivity?.printnl(
                                    String.format(
                                        printFormatter.s_10_8_8,
                                        this.taxName + ":" + Utils.formatDecimal(
                                            gstData.getGstPerc()
                                        ) + "%",
                                        Utils.formatDecimal(
                                            gstData.getTaxableAmount()
                                        ),
                                        Utils.formatDecimal(
                                            gstData.getGstAmount()
                                        )
                                    ), devicePosition
                                )
                                if (PreferenceUtils.getInstance().isCessApplicable() && itemData.isCessApplicable == 1) {
                                    mainActivity?.printnl(
                                        String.format(
                                            printFormatter.s_10_8_8,
                                            this.extraTaxName + ":" + Utils.formatDecimal(itemData.cess) + "%",
                                            Utils.formatDecimal(
                                                gstData.getTaxableAmount()
                                            ),
                                            Utils.formatDecimal(
                                                gstData.getCessAmount()
                                            )
                                        ), devicePosition
                                    )
                                }
                            }
                        }
                        // A blank line separates one item's block from the next.
                        mainActivity?.printnl("", devicePosition)
                    }
                } else if (PreferenceUtils.getInstance().getBillPrintType() == getString(R.string.type_2) || PreferenceUtils.getInstance().getBillPrintType() == getString(
                        R.string.type_4
                    )
                ) {
                    // Column header for the two print types: type_2 uses three columns (name, qty
                    // x rate, amount), and type_4 adds an mrp column through s_10_6_6_7.
                    var stb = ""
                    if (PreferenceUtils.getInstance().getBillPrintType() == getString(R.string.type_2)) stb =
                        String.format(
                            printFormatter.s_10_12_8,
                            getString(R.string.item_name),
                            getString(R.string.qty) + " x " + getString(R.string.rate),
                            getString(R.string.amount)
                        )
                    else if (PreferenceUtils.getInstance().getBillPrintType() == getString(R.string.type_4)) stb =
                        String.format(
                            printFormatter.s_10_6_6_7,
                            getString(R.string.item_name), getString(R.string.mrp),
                            getString(R.string.qty) + " x " + getString(R.string.rate),
                            getString(R.string.amount)
                        )
                    mainActivity?.printnl(stb, devicePosition)
                    mainActivity?.printnl(divider, devicePosition)
                    // The tax figures are built and merged exactly as in type_1. What differs is
                    // that tax details are printed once per rate rather than under every item.
                    for (itemData in soldItemDatas) {
                        gstData = GSTData()
                        if (itemData.isIgstApplicable == 1) {
                            gstData.setGstSlab(itemData.gstSlab)
                            gstData.setGstPerc(itemData.igst)
                            gstData.setTaxableAmount(
                                itemData.amount - itemData.gstAmount - itemData.cessAmount
                            )
                            gstData.setCgst(0.0)
                            gstData.setSgst(0.0)
                            gstData.setIgst(
                                Utils.calculateGST(
                                    false, gstData.getTaxableAmount()!!,
                                    itemData.igst, itemData.cess
                                )
                            )
                            gstData.setGstAmount(gstData.getIgst())

                            gstData.setCess(itemData.cess)
                            gstData.setCessAmount(itemData.cessAmount)
                        } else {
                            gstData.setGstSlab(itemData.gstSlab)
                            gstData.setGstPerc(itemData.cgst + itemData.sgst)
                            gstData.setTaxableAmount(
                                itemData.amount - itemData.gstAmount - itemData.cessAmount
                            )
                            gstData.setCgst(
                                Utils.calculateGST(
                                    false, gstData.getTaxableAmount()!!,
                                    itemData.cgst, itemData.cess
                                )
                            )
                            gstData.setSgst(
                                Utils.calculateGST(
                                    false, gstData.getTaxableAmount()!!,
                                    itemData.sgst, itemData.cess
                                )
                            )
                            gstData.setIgst(0.0)
                            gstData.setGstAmount(gstData.getCgst() + gstData.getSgst())

                            gstData.setCess(itemData.cess)
                            gstData.setCessAmount(itemData.cessAmount)
                        }
                        // taxDetails stays empty unless this item introduces a new rate. The tax
                        // line is therefore printed once per rate, above the first item carrying
                        // it. Example: rates 5, 5 and 12 in list order give a line before the
                        // first and third items only.
                        var taxDetails = ""

                        if (gstSlabs.containsKey(gstData.getGstPerc())) {
                            key_double = gstData.getGstPerc()
                            val value = gstSlabs[gstData.getGstPerc()]
                            value!!.setCgst(value.getCgst() + gstData.getCgst())
                            value.setSgst(value.getSgst() + gstData.getSgst())
                            value.setIgst(value.getIgst() + gstData.getIgst())
                            value.setGstAmount(value.getGstAmount() + gstData.getGstAmount())
                            value.setTaxableAmount(value.getTaxableAmount() + gstData.getTaxableAmount())

                            value.setCess(value.getCess() + gstData.getCess())
                            value.setCessAmount(value.getCessAmount() + gstData.getCessAmount())

                            gstSlabs[key_double] = value
                        } else {
                            gstSlabs[gstData.getGstPerc()] = gstData

                            if (PreferenceUtils.getInstance().getTaxType() == 0) {
                                // Tax type 0 without cess lists the gst, cgst and sgst rates. When
                                // cess applies to both the preference and the item, the gst column
                                // is dropped and the cess rate takes the third column, keeping
                                // three columns in all.
                                taxDetails = String.format(
                                    printFormatter.s_10__10__10,
                                    getString(R.string.gst) + ":" + gstData.getGstPerc()
                                        .toString() + "%",
                                    getString(R.string.cgst) + ":" + itemData.cgst.toString() + "%",
                                    getString(R.string.sgst) + ":" + itemData.sgst.toString() + "%"
                                )
                                if (PreferenceUtils.getInstance().isCessApplicable() && itemData.isCessApplicable == 1) {
                                    taxDetails = String.format(
                                        printFormatter.s_10__10__10,
                                        getString(R.string.cgst) + ":" + itemData.cgst.toString() + "%",
                                        getString(R.string.sgst) + ":" + itemData.sgst.toString() + "%",
                                        extraTaxName + ":" + itemData.cess.toString() + "%"
                                    )
                                }

                            } else {
                                // Other tax types show only the combined rate. When cess applies,
                                // the cess rate goes in the second column and the third stays
                                // empty.
                                taxDetails = String.format(
                                    printFormatter.s_10__10__10,
                                    taxName + ":" + gstData.getGstPerc().toString() + "%",
                                    "",
                                    ""
                                )
                                if (PreferenceUtils.getInstance().isCessApplicable() && itemData.isCessApplicable == 1) {
                                    taxDetails = String.format(
                                        printFormatter.s_10__10__10,
                                        taxName + ":" + gstData.getGstPerc().toString() + "%",
                                        extraTaxName + ":" + itemData.cess.toString() + "%",
                                        ""
                                    )
                                }
                            }
                        }
                        // Tax details go out before the item line, so they head the group of items
                        // sharing the rate.
                        if (taxDetails != "") mainActivity?.printnl(taxDetails, devicePosition)

                        var price =
                            Utils.formatDecimalQty(itemData.selectedQty) + itemData.unitName!![0] + "x" + Utils.formatDecimal(
                                itemData.price
                            )
                        // The same 12-character cut as in type_1 keeps the qty x rate column from
                        // overflowing.
                        if (price.length > 12) price = price.substring(0, 12)


                        // The type_2 item line uses the same three-column layout and long-name
                        // wrapping as type_1.
                        if (PreferenceUtils.getInstance().getBillPrintType() == getString(R.string.type_2)) {
                            if (itemData.productName!!.length > printFormatter.maxProductName!!) {
                                mainActivity?.printnl(itemData.productName!!, devicePosition)
                                mainActivity?.printnl(
                                    String.format(
                                        printFormatter.s_10_12_8, " ",
                                        price,
                                        Utils.formatDecimal2Digits(itemData.amount)
                                    ), devicePosition
                                )
                            } else {
                                mainActivity?.printnl(
                                    String.format(
                                        printFormatter.s_10_12_8,
                                        itemData.productName, price,
                                        Utils.formatDecimal2Digits(itemData.amount)
                                    ), devicePosition
                                )
                            }

                        } else if (PreferenceUtils.getInstance().getBillPrintType() == getString(R.string.type_4)) {
                            // The mrp shown is never below the selling price. Example: mrp 90 with
                            // price 100 shows 100.
                            val mrp =
                                if (itemData.mrp < itemData.price) itemData.price else itemData.mrp
                            // Savings for this item: selectedQty × mrp ÷ qty − amount. Example:
                            // selectedQty 2, mrp 60, qty 1 and amount 100 give 2 × 60 ÷ 1 − 100 =
                            // 20. A qty of 0 makes the Double result infinite or NaN, which the
                            // positive-sum test at the end does not exclude.
                            totalDiscount += itemData.selectedQty * mrp / itemData.qty - itemData.amount

                            if (itemData.productName!!.length > printFormatter.maxProductName!!) {
                                mainActivity?.printnl(itemData.productName!!, devicePosition)
                                // mrp is passed to the format as a raw Double, not as a string
                                // from a Utils formatter, so its text depends on the s_10_6_6_7
                                // pattern.
                                mainActivity?.printnl(
                                    String.format(
                                        printFormatter.s_10_6_6_7,
                                        " ", mrp, price,
                                        Utils.formatDecimal2Digits(itemData.amount)
                                    ), devicePosition
                                )
                            } else {
                                mainActivity?.printnl(
                                    String.format(
                                        printFormatter.s_10_6_6_7,
                                        itemData.productName,
                                        mrp, price,
                                        Utils.formatDecimal2Digits(itemData.amount)
                                    ), devicePosition
                                )
                            }
                        }
                        // For type_2 and type_4, the HSN line carries the item's taxable base
                        // instead of its rate, and it is printed after the item line.
                        if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!) {
                            val hsn = if (TextUtils.isEmpty(itemData.hsn)) " --- "
                            else itemData.hsn
                            mainActivity?.printnl(
                                String.format(
                                    printFormatter.s_16__15,
                                    getString(R.string.hsn) + ":" + hsn,
                                    getString(R.string.t_amt) + ":" + Utils.formatDecimal(
                                        gstData.getTaxableAmount()
                                    )
                                ), devicePosition
                            )
                        }
                    }
                } else {
                    // Any other print type, including type_3, prints items without tax lines and
                    // never fills gstSlabs, so sortedSet below is empty.
                    mainActivity?.printnl(
                        String.format(
                            printFormatter.s_10_12_8,
                            getString(R.string.item_name),
                            getString(R.string.qty) + " x " + getString(R.string.rate),
                            getString(R.string.amount), devicePosition
                        ), devicePosition
                    )
                    mainActivity?.printnl(divider, devicePosition)

                    for (itemData in soldItemDatas) {

                        var price =
                            Utils.formatDecimalQty(itemData.selectedQty) + itemData.unitName!![0] + "x" + Utils.formatDecimal(
                                itemData.price
                            )
                        // The same 12-character cut keeps the figures line at the width of
                        // s_10_12_8.
                        if (price.length > 12) price = price.substring(0, 12)

                        if (itemData.productName!!.length > printFormatter.maxProductName!!) {
                            mainActivity?.printnl(itemData.productName!!, devicePosition)
                            mainActivity?.printnl(
                                String.format(
                                    printFormatter.s_10_12_8, " ",
                                    price, Utils.formatDecimal2Digits(itemData.amount)
                                ), devicePosition
                            )
                        } else {
                            mainActivity?.printnl(
                                String.format(
                                    printFormatter.s_10_12_8,
                                    itemData.productName, price,
                                    Utils.formatDecimal2Digits(
                                        itemData.amount
                                    )
                                ), devicePosition
                            )
                        }
                    }
                }
                mainActivity?.printnl(divider, devicePosition)

                // The item count is the number of rows in soldItemDatas, not the sum of
                // quantities. The amount shown is billingData.total.
                mainActivity?.printnl(
                    String.format(
                        printFormatter.s_14_17,
                        getString(R.string.items) + " : " + soldItemDatas.size,
                        getString(R.string.amount) + " : " + Utils.formatDecimal2Digits(
                            billingData.total
                        )
                    ), devicePosition
                )

                mainActivity?.printnl(divider, devicePosition)
                // TreeSet orders the rates in ascending order, so summary rows run from the lowest
                // rate to the highest.
                val sortedSet: SortedSet<Double> = TreeSet(gstSlabs.keys)

                // The summary is skipped for type_3 and when 0.0 is the only rate. An empty map
                // (no items) still prints the heading and column titles, with no rows under them.
                if (PreferenceUtils.getInstance().getBillPrintType() != getString(R.string.type_3) && !(sortedSet.size == 1 && gstSlabs.containsKey(
                        0.0
                    ))
                ) {
                    mainActivity?.printnl(
                        getString(
                            R.string.tax_summary,
                            taxName
                        ), devicePosition
                    )

                    var result = ""
                    // Tax type 0 with cess uses the columns cgst, sgst, cess and total. Without
                    // cess, the columns are rate, cgst, sgst and gst.
                    if (PreferenceUtils.getInstance().getTaxType() == 0) {
                        if (PreferenceUtils.getInstance().isCessApplicable())
                            result = String.format(
                                printFormatter.s6_7_7_9,
                                getString(R.string.cgst),
                                getString(R.string.sgst),
                                extraTaxName,
                                getString(R.string.total)
                            )
                        else
                            result = String.format(
                                printFormatter.s6_7_7_9,
                                taxName + getString(R.string.perc),
                                getString(R.string.cgst),
                                getString(R.string.sgst),
                                getString(R.string.gst)
                            )
                        mainActivity?.printnl(result, devicePosition)
                        mainActivity?.printnl(divider, devicePosition)
                        var totalCGST = 0.0
                        var totalSGST = 0.0
                        for (key in sortedSet) {
                            val data = gstSlabs[key]
                            // Zero-rate entries are left out of both the rows and the running cgst
                            // and sgst sums.
                            if (data!!.getGstPerc() > 0.0) {
                                if (PreferenceUtils.getInstance().isCessApplicable()) {
                                    // With cess, the row total is the total tax plus the cess
                                    // amount. Example: cgst 9, sgst 9 and cess 2 give 20.
                                    result = String.format(
                                        printFormatter.s6_7_7_9,
                                        Utils.formatDecimal(data.getCgst()),
                                        Utils.formatDecimal(data.getSgst()),
                                        Utils.formatDecimal(data.getCessAmount()),
                                        Utils.formatDecimal(
                                            data.getGstAmount() + data.getCessAmount()
                                        )
                                    )
                                } else {
                                    result = String.format(
                                        printFormatter.s6_7_7_9,
                                        Utils.formatDecimal(data.getGstPerc()),
                                        Utils.formatDecimal(data.getCgst()),
                                        Utils.formatDecimal(data.getSgst()),
                                        Utils.formatDecimal(data.getGstAmount())
                                    )
                                }

                                // These running sums feed the totals row. They cover only rows
                                // with a rate above zero.
                                totalCGST += data.getCgst()
                                totalSGST += data.getSgst()
                                mainActivity?.printnl(result, devicePosition)
                            }
                        }
                        mainActivity?.printnl(divider, devicePosition)


                        // The totals row mixes sources: the cgst and sgst columns are sums of the
                        // printed rows, while the total tax and cess come straight from
                        // billingData.
                        if (PreferenceUtils.getInstance().isCessApplicable())
                            result = String.format(
                                printFormatter.s6_7_7_9,
                                Utils.formatDecimal(totalCGST),
                                Utils.formatDecimal(totalSGST),
                                Utils.formatDecimal(
                                    billingData.totalCess
                                ),
                                Utils.formatDecimal(
                                    (billingData.totalGst) + billingData.totalCess
                                )
                            )
                        else
                            result = String.format(
                                printFormatter.s6_7_7_9, "",
                                Utils.formatDecimal(totalCGST),
                                Utils.formatDecimal(totalSGST),
                                Utils.formatDecimal(billingData.totalGst)
                            )
                    } else {
                        // Other tax types use the columns tax, cess and total when cess is
                        // enabled, and rate, taxable and tax when it is not.
                        if (PreferenceUtils.getInstance().isCessApplicable())
                            result = String.format(
                                printFormatter.s_9__9__12,
                                getString(R.string.tax),
                                extraTaxName,
                                getString(R.string.total)
                            )
                        else
                            result = String.format(
                                printFormatter.s6_12_12,
                                taxName + getString(R.string.perc),
                                getString(R.string.t_amt),
                                getString(R.string.tax)
                            )
                        mainActivity?.printnl(result, devicePosition)
                        mainActivity?.printnl(divider, devicePosition)

                        var totalTaxable = 0.0
                        for (key in sortedSet) {
                            val data = gstSlabs[key]
                            if (data!!.getGstPerc() > 0.0) {
                                if (PreferenceUtils.getInstance().isCessApplicable()) {
                                    result = String.format(
                                        printFormatter.s_9__9__12,
                                        Utils.formatDecimal(data.getGstAmount()),
                                        Utils.formatDecimal(data.getCessAmount()),
                                        Utils.formatDecimal(data.getGstAmount() + data.getCessAmount())
                                    )
                                } else {
                                    result = String.format(
                                        printFormatter.s6_12_12,
                                        Utils.formatDecimal(data.getGstPerc()),
                                        Utils.formatDecimal(data.getTaxableAmount()),
                                        Utils.formatDecimal(data.getGstAmount())
                                    )
                                }
                                // totalTaxable sums only rates above zero, so a zero-rate item's
                                // base is not in the printed taxable total.
                                totalTaxable += data.getTaxableAmount()
                                mainActivity?.printnl(result, devicePosition)
                            }
                        }

                        mainActivity?.printnl(divider, devicePosition)

                        // As in the tax type 0 branch, the tax and cess totals here come from
                        // billingData rather than from the rows.
                        if (PreferenceUtils.getInstance().isCessApplicable())
                            result = String.format(
                                printFormatter.s_9__9__12,
                                Utils.formatDecimal(billingData.totalGst),
                                Utils.formatDecimal(billingData.totalCess),
                                Utils.formatDecimal(
                                    (billingData.totalGst) + billingData.totalCess
                                )
                            )
                        else
                            result = String.format(
                                printFormatter.s6_12_12,
                                "",
                                Utils.formatDecimal(totalTaxable),
                                Utils.formatDecimal(billingData.totalGst)
                            )
                    }
                    // The last result line (the totals row) is followed by a closing divider
                    // inside the summary block.
                    mainActivity?.printnl(result, devicePosition)
                    mainActivity?.printnl(divider, devicePosition)
                }

                // Pre-tax total, tax and optional cess lines, all omitted for type_3 bills. The
                // pre-tax total is derived as in initData.
                if (PreferenceUtils.getInstance().getBillPrintType() != getString(R.string.type_3)) {
                    mainActivity?.printnl(
                        String.format(
                            printFormatter.s_13col_17,
                            getString(R.string.total),
                            Utils.formatDecimal2Digits(
                                billingData.total - billingData.totalGst - billingData.totalCess
                            )
                        ), devicePosition
                    )
                    mainActivity?.printnl(
                        String.format(
                            printFormatter.s_13col_17,
                            taxName, Utils.formatDecimal2Digits(billingData.totalGst)
                        ), devicePosition
                    )
                    if (PreferenceUtils.getInstance().isCessApplicable())
                        mainActivity?.printnl(
                            String.format(
                                printFormatter.s_13col_17,
                                getString(R.string.total_tax, extraTaxName),
                                Utils.formatDecimal2Digits(billingData.totalCess)
                            ), devicePosition
                        )
                }
                // The discount and charges appear only when greater than zero. The bitmap route
                // tests for non-zero instead, so a negative value appears there but not here.
                if (billingData.discount > 0.0)
                    mainActivity?.printnl(
                        String.format(
                            printFormatter.s_13col_17,
                            getString(R.string.discount),
                            Utils.formatDecimal2Digits(billingData.discount)
                        ), devicePosition
                    )
                if (billingData.deliveryCharge > 0.0)
                    mainActivity?.printnl(
                        String.format(
                            printFormatter.s_13col_17,
                            getString(R.string.del_ch),
                            Utils.formatDecimal2Digits(billingData.deliveryCharge)
                        ), devicePosition
                    )
                if (billingData.packingCharge > 0.0)
                    mainActivity?.printnl(
                        String.format(
                            printFormatter.s_13col_17, getString(R.string.pkg_ch),
                            Utils.formatDecimal2Digits(billingData.packingCharge)
                        ), devicePosition
                    )
                mainActivity?.printnl(divider, devicePosition)

                // The final amount uses billAmount and is sent through print with an explicit
                // newline. Its TextOut flags match the header's.
                mainActivity?.print(
                    PrinterHelper.POS_S_TextOut(
                        String.format(
                            printFormatter.s_6col_8,
                            getString(
                                R.string.amount
                            ), Utils.formatDecimal2Digits(billingData.billAmount)
                        ) + "\n", 0, 1, 0, 0, 0
                    ), devicePosition
                )

                mainActivity?.print(
                    PrinterHelper.POS_S_TextOut("$divider\n", 0, 0, 0, 0, 0),
                    devicePosition
                )
                // Looks up the customer's total credit amount by number through the billing
                // manager, and prints it only when it is above zero. The !! throws if
                // getBillingManager returns null, which ends printing before the footers and the
                // cut.
                if (!TextUtils.isEmpty(billingData.customerNumber) && !billingData.customerNumber!!.contains(
                        "x"
                    )
                ) {
                    val balance_amt =
                        MainActivity.getBillingManager(activity)!!.getTotalCreditAmount(billingData.customerNumber!!)
                    if (balance_amt > 0.0) {
                        mainActivity?.print(
                            PrinterHelper.POS_S_TextOut(
                                String.format(
                                    printFormatter.s_13col_17,
                                    getString(R.string.balance_amt),
                                    Utils.formatDecimal2Digits(balance_amt)
                                ) + "\n", 0, 0, 0, 0, 0
                            ), devicePosition
                        )
                        mainActivity?.printnl("", devicePosition)
                    }
                }

                // Positive only for type_4 bills, where the per-item mrp savings were added up.
                if (totalDiscount > 0.0) mainActivity?.printnl(
                    String.format(
                        printFormatter.s_13col_17, getString(
                            R.string.total_savings
                        ), Utils.formatDecimal2Digits(totalDiscount)
                    ), devicePosition
                )
                // Footers follow the same skip-if-empty rule as the sub-headers.
                if (ft1 != "") mainActivity?.printnl(ft1, devicePosition)
                if (ft2 != "") mainActivity?.printnl(ft2, devicePosition)
                if (ft3 != "") mainActivity?.printnl(ft3, devicePosition)
                if (ft4 != "") mainActivity?.printnl(ft4, devicePosition)

                mainActivity?.printnl(lineFeed, devicePosition)
                // With the auto-cutter preference on, the bytes parsed from the fixed hex string
                // are sent last, after every content line and the feed. The !! throws if the
                // preference is null.
                if (PreferenceUtils.getInstance().getAutoCutterPrint()!!) {
                    mainActivity?.print(
                        PrinterHelper.hexStringToByteArray("1D5600"),
                        devicePosition
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sorts the given list in place, ascending by gstSlab. Collections.sort is stable, so items
     * with equal gstSlab keep their loaded order.
     */
    private fun sortDataByGST(soldItemDatas: ArrayList<SoldItemData>) {
        Collections.sort(soldItemDatas, SortDataByGstComparison)
    }

    /**
     * Stateless singleton comparator. Comparing gstSlab values gives ascending order.
     */
    private object SortDataByGstComparison : Comparator<SoldItemData> {
        override fun compare(o1: SoldItemData, o2: SoldItemData): Int {
            return o1.gstSlab.compareTo(o2.gstSlab)
        }
    }

    /**
     * Only the print button id is handled. Exceptions from choosing or printing are logged, and
     * the screen stays as it was.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_print -> try {
                // && binds more tightly than ||, so the test reads: (service present, connection
                // type 0 and position 0 connected) or (service present and position 1 connected).
                // Example: connection type 1 with only position 0 connected fails both, so the PDF
                // flow runs.
                if (MainActivity.mReceiverService != null && PreferenceUtils.getInstance().getConnectionType() == 0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(
                        0
                    ) ||
                    MainActivity.mReceiverService != null && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(
                        1
                    )
                ) {
                    // Position 0 is chosen when its full condition holds. Otherwise the outer test
                    // guarantees position 1 is connected.
                    if (MainActivity.mReceiverService != null && PreferenceUtils.getInstance().getConnectionType() == 0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(
                            0
                        )
                    ) printRecord(0)
                    else printRecord(1)
                } else {
                    // With no qualifying printer connection, the bill is offered as a PDF instead.
                    generatePDF()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the same bill as rows of views in MainActivity.lnr_printView through InflaterUtils,
     * then prints a bitmap of that view. The row weights passed here always add up to 32 (10 + 22,
     * 15 + 9 + 8, 12 + 10 + 10, 8 × 4, 10 + 7 + 7 + 8, 16 + 16, 10 + 10 + 12). On an exception it
     * logs and sends the app to the home fragment.
     */
    private fun printRecordImage(devicePosition: Int) {
        try {
            val printFormatter = PrintFormatter()
            var divider = ""
            // The divider is built as in printRecord: the preference repeated print-char-count
            // times.
            for (i in 0 until PreferenceUtils.getInstance().getPrintCharCount()!!) {
                divider += PreferenceUtils.getInstance().getPrintDivider()
            }
            val mStringAlignUtilsHeader = StringAlignUtils(
                PreferenceUtils.getInstance().getPrintCharCount()!! / 2,
                StringAlignUtils.Alignment.CENTER
            )
            val mStringAlignUtils = StringAlignUtils(
                PreferenceUtils.getInstance().getPrintCharCount()!!,
                StringAlignUtils.Alignment.CENTER
            )

            val hd = mStringAlignUtilsHeader.format(PreferenceUtils.getInstance().getPrintHeader())
            val sh1 = mStringAlignUtils.format(PreferenceUtils.getInstance().getPrintSubHeader1())
            val sh2 = mStringAlignUtils.format(PreferenceUtils.getInstance().getPrintSubHeader2())
            val sh3 = mStringAlignUtils.format(PreferenceUtils.getInstance().getPrintSubHeader3())
            val sh4 = mStringAlignUtils.format(PreferenceUtils.getInstance().getPrintSubHeader4())
            val ft1 = mStringAlignUtils.format(PreferenceUtils.getInstance().getPrintFooter1())
            val ft2 = mStringAlignUtils.format(PreferenceUtils.getInstance().getPrintFooter2())
            val ft3 = mStringAlignUtils.format(PreferenceUtils.getInstance().getPrintFooter3())
            val ft4 = mStringAlignUtils.format(PreferenceUtils.getInstance().getPrintFooter4())

            // Rows are added to the shared static lnr_printView container. The !! throws if it is
            // not set, which leads to this method's catch and the home navigation.
            val mInflaterUtils =
                InflaterUtils(activity, MainActivity.lnr_printView!!)
            // The header is the only bold single-text row. Sub-headers are added only when their
            // aligned text is not the empty string.
            mInflaterUtils.addBoldTextView(hd)
            if (sh1 != "") mInflaterUtils.addNormalTextView(sh1)
            if (sh2 != "") mInflaterUtils.addNormalTextView(sh2)
            if (sh3 != "") mInflaterUtils.addNormalTextView(sh3)
            if (sh4 != "") mInflaterUtils.addNormalTextView(sh4)
            // A single-space row separates the shop header from the bill details.
            mInflaterUtils.addNormalTextView(" ")
            mInflaterUtils.addNormalTextView(getString(R.string.billing_details))
            if (PreferenceUtils.getInstance().getGstNumber() != "" && PreferenceUtils.getInstance().getBillPrintType() != getString(R.string.type_3)
            )
                // Label/value rows use weights 10 and 22, and the values carry their own ": "
                // prefix.
                mInflaterUtils.addNormal2Column(
                    taxNumber, 10f, ": " + PreferenceUtils.getInstance().getGstNumber(),
                    22f, 3
                )
            mInflaterUtils.addNormal2Column(
                getString(R.string.bill_no), 10f,
                ": " + billingData.billId, 22f, 3
            )
            // The date is converted from the stored pattern to dd/MM/yyyy HH:mm:ss, as in the text
            // print.
            mInflaterUtils.addNormal2Column(
                getString(R.string.date), 10f, ": " + Utils.getDateInFormat(
                    billingData.billDate,
                    "yyyy-MM-dd HH:mm:ss",
                    "dd/MM/yyyy HH:mm:ss"
                ), 22f, 3
            )

            // The same customer rules as the text print apply: skip the name when empty or equal
            // to R.string.common ignoring case, and skip numbers containing "x".
            if (!TextUtils.isEmpty(billingData.customerName) && !billingData.customerName.equals(
                    getString(R.string.common),
                    ignoreCase = true
                )
            )
                mInflaterUtils.addNormal2Column(
                    getString(R.string.cust_name),
                    10f, ": " + billingData.customerName, 22f, 3
                )
            if (!TextUtils.isEmpty(billingData.customerNumber) && !billingData.customerNumber!!.contains(
                    "x"
                )
            )
                mInflaterUtils.addNormal2Column(
                    getString(R.string.cust_num), 10f,
                    ": " + billingData.customerNumber, 22f, 3
                )
            if (!TextUtils.isEmpty(billingData.customerGSTNumber))
                mInflaterUtils.addNormal2Column(
                    custTaxNo, 10f,
                    ": " + billingData.customerGSTNumber, 22f, 3
                )
            mInflaterUtils.addNormalTextView(divider)

            var totalDiscount = 0.0
            // A fresh slab map for this pass, so totals from an earlier print are not added in.
            gstSlabs = HashMap()
            val hsnTempSoldItemData = HashMap<Any, ArrayList<SoldItemData>>()
            var categorySoldItemData: ArrayList<SoldItemData>
            // Sorting happens after the map reset and before any branch iterates the items, giving
            // ascending gstSlab order.
            sortDataByGST(soldItemDatas)

            // type_1 layout: three columns weighted 15, 9 and 8, with each item's tax rows under
            // it.
            if (PreferenceUtils.getInstance().getBillPrintType() == getString(R.string.type_1)) {
                mInflaterUtils.addNormal3Column(
                    getString(R.string.item_name), 15f,
                    getString(R.string.qty) + " x " + getString(R.string.rate), 9f,
                    getString(R.string.amount), 8f
                )
                mInflaterUtils.addNormalTextView(divider)
                var key_double: Double
                var gstData: GSTData?
                for (itemData in soldItemDatas) {
                    categorySoldItemData = if (hsnTempSoldItemData.containsKey(itemData.categoryId)) {
                        hsnTempSoldItemData[itemData.categoryId]!!
                    } else {
                        ArrayList()
                    }
                    categorySoldItemData.add(itemData)
                    hsnTempSoldItemData[itemData.categoryId] = categorySoldItemData

                    // Tax figures are built as in the text print. The taxable base is amount minus
                    // gstAmount minus cessAmount, and the tax halves are recomputed by
                    // calculateGST.
                    gstData = GSTData()
                    if (itemData.isIgstApplicable == 1) {
                        gstData.setGstSlab(itemData.gstSlab)
                        gstData.setGstPerc(itemData.igst)
                        gstData.setTaxableAmount(
                            itemData.amount - itemData.gstAmount - itemData.cessAmount
                        )
                        gstData.setCgst(0.0)
                        gstData.setSgst(0.0)
                        gstData.setIgst(
                            Utils.calculateGST(
                                false, gstData.getTaxableAmount()!!,
                                itemData.igst, itemData.cess
                            )
                        )
                        gstData.setGstAmount(gstData.getIgst())

                        gstData.setCess(itemData.cess)
                        gstData.setCessAmount(itemData.cessAmount)
                    } else {
                        gstData.setGstSlab(itemData.gstSlab)
                        gstData.setGstPerc(itemData.cgst + itemData.sgst)
                        gstData.setTaxableAmount(
                            itemData.amount - itemData.gstAmount - itemData.cessAmount
                        )
                        gstData.setCgst(
                            Utils.calculateGST(
                                false, gstData.getTaxableAmount()!!,
                                itemData.cgst, itemData.cess
                            )
                        )
                        gstData.setSgst(
                            Utils.calculateGST(
                                false, gstData.getTaxableAmount()!!,
                                itemData.sgst, itemData.cess
                            )
                        )
                        gstData.setIgst(0.0)
                        gstData.setGstAmount(gstData.getCgst() + gstData.getSgst())

                        gstData.setCess(itemData.cess)
                        gstData.setCessAmount(itemData.cessAmount)
                    }
                    // Same merge rule: the first item at a rate is stored, and later ones are
                    // added onto it.
                    if (gstSlabs.containsKey(gstData.getGstPerc())) {
                        key_double = gstData.getGstPerc()
                        val value = gstSlabs[gstData.getGstPerc()]
                        value!!.setCgst(value.getCgst() + gstData.getCgst())
                        value.setSgst(value.getSgst() + gstData.getSgst())
                        value.setIgst(value.getIgst() + gstData.getIgst())
                        value.setGstAmount(value.getGstAmount() + gstData.getGstAmount())
                        value.setTaxableAmount(value.getTaxableAmount() + gstData.getTaxableAmount())

                        value.setCess(value.getCess() + gstData.getCess())
                        value.setCessAmount(value.getCessAmount() + gstData.getCessAmount())

                        gstSlabs[key_double] = value
                    } else {
                        gstSlabs[gstData.getGstPerc()] = gstData
                    }
                    // Unlike the text print, the qty x rate text is not cut to 12 characters, and
                    // a trailing space is appended to it and to the name.
                    if (itemData.productName!!.length > printFormatter.maxProductName!!) {
                        mInflaterUtils.addNormalTextView(itemData.productName, 3)
                        mInflaterUtils.addNormal3Column(
                            " ", 15f,
                            Utils.formatDecimalQty(itemData.selectedQty) + itemData.unitName!![0] + "x" + Utils.formatDecimal(
                                itemData.price
                            ) + " ",
                            9f,
                            Utils.formatDecimal2Digits(itemData.amount), 8f
                        )
                    } else {
                        mInflaterUtils.addNormal3Column(
                            itemData.productName + " ", 15f,
                            Utils.formatDecimalQty(itemData.selectedQty) + itemData.unitName!![0] + "x" + Utils.formatDecimal(
                                itemData.price
                            ) + " ",
                            9f,
                            Utils.formatDecimal2Digits(itemData.amount), 8f
                        )
                    }

                    // Tax type 0 shows separate cgst and sgst rows, and other tax types show one
                    // taxName row. Zero-rate items get none.
                    if (PreferenceUtils.getInstance().getTaxType() == 0) {
                        if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!) {
                            val hsn = if (TextUtils.isEmpty(itemData.hsn)) " --- "
                            else itemData.hsn
                            mInflaterUtils.addNormal2Column(
                                getString(R.string.hsn) + ":" + hsn, 16f,
                                taxName + getString(R.string.perc) + ":" + gstData.getGstPerc(),
                                16f, 3
                            )
                        }
                        if (gstData.getGstPerc() > 0.0) {
                            mInflaterUtils.addNormal3Column(
                                getString(R.string.cgst) + ":" + Utils.formatDecimal(itemData.cgst) + "%",
                                12f,
                                Utils.formatDecimal(
                                    gstData.getTaxableAmount()
                                ), 10f,
                                Utils.formatDecimal(
                                    gstData.getCgst()
                                ), 10f
                            )
                            mInflaterUtils.addNormal3Column(
                                getString(R.string.sgst) + ":" + Utils.formatDecimal(itemData.sgst) + "%",
                                12f,
                                Utils.formatDecimal(
                                    gstData.getTaxableAmount()
                                ), 10f,
                                Utils.formatDecimal(
                                    gstData.getSgst()
                                ), 10f
                            )
                            // The cess row needs both the cess preference and the item flag equal
                            // to 1.
                            if (PreferenceUtils.getInstance().isCessApplicable() && itemData.isCessApplicable == 1) {
                                mInflaterUtils.addNormal3Column(
                                    this.extraTaxName + ":" + Utils.formatDecimal(itemData.cess) + "%",
                                    12f,
                                    Utils.formatDecimal(
                                        gstData.getTaxableAmount()
                                    ), 10f,
                                    Utils.formatDecimal(
                                        gstData.getCessAmount()
                                    ), 10f
                                )
                            }
                        }
                    } else {
                        if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!) {
                            val hsn = if (TextUtils.isEmpty(itemData.hsn)) " --- "
                            else itemData.hsn
                            mInflaterUtils.addNormal2Column(
                                getString(R.string.hsn) + ":" + hsn, 16f,
                                "",
                                16f, 3
                            )
                        }
                        if (gstData.getGstPerc() > 0.0) {
                            mInflaterUtils.addNormal3Column(
                                this.taxName + ":" + Utils.formatDecimal(
                                    gstData.getGstPerc()
                                ) + "%", 12f,
                                Utils.formatDecimal(
                                    gstData.getTaxableAmount()
                                ), 10f,
                                Utils.formatDecimal(
                                    gstData.getGstAmount()
                                ), 10f
                            )
                            if (PreferenceUtils.getInstance().isCessApplicable() && itemData.isCessApplicable == 1) {
                                mInflaterUtils.addNormal3Column(
                                    this.extraTaxName + ":" + Utils.formatDecimal(itemData.cess) + "%",
                                    12f,
                                    Utils.formatDecimal(
                                        gstData.getTaxableAmount()
                                    ), 10f,
                                    Utils.formatDecimal(
                                        gstData.getCessAmount()
                                    ), 10f
                                )
                            }
                        }
                    }
                    // An empty-text row separates items.
                    mInflaterUtils.addNormalTextView("")
                }
            } else if (PreferenceUtils.getInstance().getBillPrintType() == getString(R.string.type_2) || PreferenceUtils.getInstance().getBillPrintType() == getString(
                    R.string.type_4
                )
            ) {
                // Declared once outside the loop and reassigned for each type_4 item.
                var mrp = 0.0
                // type_2 uses three columns weighted 15, 9 and 8, and type_4 uses four columns
                // weighted 10, 7, 7 and 8 to fit the mrp.
                if (PreferenceUtils.getInstance().getBillPrintType() == getString(R.string.type_2)) mInflaterUtils.addNormal3Column(
                    getString(R.string.item_name),
                    15f, getString(R.string.qty) + " x " + getString(R.string.rate), 9f,
                    getString(R.string.amount), 8f
                )
                else if (PreferenceUtils.getInstance().getBillPrintType() == getString(R.string.type_4)) mInflaterUtils.addNormal4Column(
                    getString(R.string.item_name), 10f,
                    getString(R.string.mrp), 7f,
                    getString(R.string.qty) + " x " + getString(R.string.rate), 7f,
                    getString(R.string.amount), 8f
                )
                mInflaterUtils.addNormalTextView(divider)
                var key_double: Double
                var gstData: GSTData?
                for (itemData in soldItemDatas) {
                    categorySoldItemData = if (hsnTempSoldItemData.containsKey(itemData.categoryId)) {
                        hsnTempSoldItemData[itemData.categoryId]!!
                    } else {
                        ArrayList()
                    }
                    categorySoldItemData.add(itemData)
                    hsnTempSoldItemData[itemData.categoryId] = categorySoldItemData

                    gstData = GSTData()
                    if (itemData.isIgstApplicable == 1) {
                        gstData.setGstSlab(itemData.gstSlab)
                        gstData.setGstPerc(itemData.igst)
                        gstData.setTaxableAmount(
                            itemData.amount - itemData.gstAmount - itemData.cessAmount
                        )
                        gstData.setCgst(0.0)
                        gstData.setSgst(0.0)
                        gstData.setIgst(
                            Utils.calculateGST(
                                false, gstData.getTaxableAmount()!!,
                                itemData.igst, itemData.cess
                            )
                        )
                        gstData.setGstAmount(gstData.getIgst())

                        gstData.setCess(itemData.cess)
                        gstData.setCessAmount(itemData.cessAmount)
                    } else {
                        gstData.setGstSlab(itemData.gstSlab)
                        gstData.setGstPerc(itemData.cgst + itemData.sgst)
                        gstData.setTaxableAmount(
                            itemData.amount - itemData.gstAmount - itemData.cessAmount
                        )
                        gstData.setCgst(
                            Utils.calculateGST(
                                false, gstData.getTaxableAmount()!!,
                                itemData.cgst, itemData.cess
                            )
                        )
                        gstData.setSgst(
                            Utils.calculateGST(
                                false, gstData.getTaxableAmount()!!,
                                itemData.sgst, itemData.cess
                            )
                        )
                        gstData.setIgst(0.0)
                        gstData.setGstAmount(gstData.getCgst() + gstData.getSgst())

                        gstData.setCess(itemData.cess)
                        gstData.setCessAmount(itemData.cessAmount)
                    }

                    // The tax row is added only when the rate first appears, as in the text print.
                    // Here the cess variant is checked first, but the outcome is the same: cess
                    // replaces the gst column under tax type 0.
                    if (gstSlabs.containsKey(gstData.getGstPerc())) {
                        key_double = gstData.getGstPerc()
                        val value = gstSlabs[gstData.getGstPerc()]
                        value!!.setCgst(value.getCgst() + gstData.getCgst())
                        value.setSgst(value.getSgst() + gstData.getSgst())
                        value.setIgst(value.getIgst() + gstData.getIgst())
                        value.setGstAmount(value.getGstAmount() + gstData.getGstAmount())
                        value.setTaxableAmount(value.getTaxableAmount() + gstData.getTaxableAmount())

                        value.setCess(value.getCess() + gstData.getCess())
                        value.setCessAmount(value.getCessAmount() + gstData.getCessAmount())

                        gstSlabs[key_double] = value
                    } else {
                        gstSlabs[gstData.getGstPerc()] = gstData

                        if (PreferenceUtils.getInstance().getTaxType() == 0) {
                            if (PreferenceUtils.getInstance().isCessApplicable() && itemData.isCessApplicable == 1) {
                                mInflaterUtils.addNormal3Column(
                                    getString(R.string.cgst) + ":" + itemData.cgst.toString() + "%",
                                    12f,
                                    getString(R.string.sgst) + ":" + itemData.sgst.toString() + "%",
                                    10f,
                                    extraTaxName + ":" + itemData.cess.toString() + "%", 10f
                                )
                            } else {
                                mInflaterUtils.addNormal3Column(
                                    getString(R.string.gst) + ":" + gstData.getGstPerc()
                                        .toString() + "%",
                                    12f,
                                    getString(R.string.cgst) + ":" + itemData.cgst.toString() + "%",
                                    10f,
                                    getString(R.string.sgst) + ":" + itemData.sgst.toString() + "%",
                                    10f
                                )
                            }
                        } else {
                            if (PreferenceUtils.getInstance().isCessApplicable() && itemData.isCessApplicable == 1) {
                                mInflaterUtils.addNormal3Column(
                                    taxName + ":" + gstData.getGstPerc().toString() + "%",
                                    12f,
                                    extraTaxName + ":" + itemData.cess.toString() + "%",
                                    10f, "", 10f
                                )
                            } else {
                                mInflaterUtils.addNormal3Column(
                                    taxName + ":" + gstData.getGstPerc().toString() + "%",
                                    12f, "", 10f,
                                    "", 10f
                                )
                            }
                        }
                    }
                    // The type_2 item row matches type_1, including the separate name row for long
                    // names.
                    if (PreferenceUtils.getInstance().getBillPrintType() == getString(R.string.type_2)) {
                        if (itemData.productName!!.length > printFormatter.maxProductName!!) {
                            mInflaterUtils.addNormalTextView(itemData.productName, 3)
                            mInflaterUtils.addNormal3Column(
                                " ", 15f,
                                Utils.formatDecimalQty(itemData.selectedQty) + itemData.unitName!![0] + "x" + Utils.formatDecimal(
                                    itemData.price
                                ) + " ",
                                9f,
                                Utils.formatDecimal2Digits(itemData.amount), 8f
                            )
                        } else {
                            mInflaterUtils.addNormal3Column(
                                itemData.productName + " ", 15f,
                                Utils.formatDecimalQty(itemData.selectedQty) + itemData.unitName!![0] + "x" + Utils.formatDecimal(
                                    itemData.price
                                ) + " ",
                                9f,
                                Utils.formatDecimal2Digits(itemData.amount), 8f
                            )
                        }
                    } else if (PreferenceUtils.getInstance().getBillPrintType() == getString(R.string.type_4)) {
                        // mrp is raised to the price when lower, then added to the savings sum as
                        // selectedQty × mrp ÷ qty − amount.
                        mrp = if (itemData.mrp < itemData.price) itemData.price else itemData.mrp
                        totalDiscount += itemData.selectedQty * mrp / itemData.qty - itemData.amount

                        if (itemData.productName!!.length > printFormatter.maxProductName!!) {
                            mInflaterUtils.addNormalTextView(itemData.productName, 3)
                            // In the image, mrp is formatted with formatDecimal, unlike the raw
                            // Double in the text print.
                            mInflaterUtils.addNormal4Column(
                                " ", 10f, Utils.formatDecimal(
                                    mrp
                                ), 7f,
                                Utils.formatDecimalQty(itemData.selectedQty) + itemData.unitName!![0] + "x" + Utils.formatDecimal(
                                    itemData.price
                                ), 7f,
                                Utils.formatDecimal2Digits(itemData.amount), 8f
                            )
                        } else {
                            mInflaterUtils.addNormal4Column(
                                itemData.productName, 10f, Utils.formatDecimal(
                                    mrp
                                ), 7f,
                                Utils.formatDecimalQty(itemData.selectedQty) + itemData.unitName!![0] + "x" + Utils.formatDecimal(
                                    itemData.price
                                ), 7f,
                                Utils.formatDecimal2Digits(itemData.amount), 8f
                            )
                        }
                    }
                    // The HSN row carries the taxable base for type_2 and type_4 bills.
                    if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!) {
                        val hsn = if (TextUtils.isEmpty(itemData.hsn)) " --- "
                        else itemData.hsn
                        mInflaterUtils.addNormal2Column(
                            getString(R.string.hsn) + ":" + hsn, 16f,
                            getString(R.string.t_amt) + ":" + Utils.formatDecimal(
                                gstData.getTaxableAmount()
                            ), 16f, 3
                        )
                    }
                }
            } else {
                // Any other print type (including type_3) lists items only, so gstSlabs stays
                // empty.
                mInflaterUtils.addNormal3Column(
                    getString(R.string.item_name), 15f,
                    getString(R.string.qty) + " x " + getString(R.string.rate), 9f,
                    getString(R.string.amount), 8f
                )
                mInflaterUtils.addNormalTextView(divider)
                for (itemData in soldItemDatas) {
                    categorySoldItemData = if (hsnTempSoldItemData.containsKey(itemData.categoryId)) {
                        hsnTempSoldItemData[itemData.categoryId]!!
                    } else {
                        ArrayList()
                    }
                    categorySoldItemData.add(itemData)
                    hsnTempSoldItemData[itemData.categoryId] = categorySoldItemData

                    if (itemData.productName!!.length > printFormatter.maxProductName!!) {
                        mInflaterUtils.addNormalTextView(itemData.productName, 3)
                        mInflaterUtils.addNormal3Column(
                            " ", 15f,
                            Utils.formatDecimalQty(itemData.selectedQty) + itemData.unitName!![0] + "x" + Utils.formatDecimal(
                                itemData.price
                            ) + " ",
                            9f,
                            Utils.formatDecimal2Digits(itemData.amount), 8f
                        )
                    } else {
                        mInflaterUtils.addNormal3Column(
                            itemData.productName + " ", 15f,
                            Utils.formatDecimalQty(itemData.selectedQty) + itemData.unitName!![0] + "x" + Utils.formatDecimal(
                                itemData.price
                            ) + " ",
                            9f,
                            Utils.formatDecimal2Digits(itemData.amount), 8f
                        )
                    }
                }
            }
            mInflaterUtils.addNormalTextView(divider)

            mInflaterUtils.addNormal2Column(
                getString(R.string.items) + " : " + soldItemDatas.size, 16f,
                getString(R.string.amount) + " : " + Utils.formatDecimal2Digits(
                    billingData.total
                ), 16f, 3
            )
            mInflaterUtils.addNormalTextView(divider)
            // Ascending rates for the summary rows.
            val sortedSet: SortedSet<Double> = TreeSet(gstSlabs.keys)

            // The skip rules match the text print: no summary for type_3, or when 0.0 is the sole
            // rate.
            if (PreferenceUtils.getInstance().getBillPrintType() != getString(R.string.type_3) && !(sortedSet.size == 1 && gstSlabs.containsKey(
                    0.0
                ))
            ) {
                mInflaterUtils.addNormalTextView(
                    getString(R.string.tax_summary, taxName)
                )

                // All tax type 0 summary columns are weighted 8, giving four equal columns.
                if (PreferenceUtils.getInstance().getTaxType() == 0) {
                    if (PreferenceUtils.getInstance().isCessApplicable())
                        mInflaterUtils.addNormal4Column(
                            getString(R.string.cgst), 8f,
                            getString(R.string.sgst), 8f,
                            extraTaxName, 8f,
                            getString(R.string.total), 8f
                        )
                    else
                        mInflaterUtils.addNormal4Column(
                            taxName + getString(R.string.perc), 8f,
                            getString(R.string.cgst), 8f,
                            getString(R.string.sgst), 8f,
                            getString(R.string.gst), 8f
                        )

                    mInflaterUtils.addNormalTextView(divider)
                    var totalCGST = 0.0
                    var totalSGST = 0.0
                    for (key in sortedSet) {
                        val data = gstSlabs[key]
                        // Zero-rate entries are excluded from both the rows and the cgst and sgst
                        // sums.
                        if (data!!.getGstPerc() > 0.0) {
                            if (PreferenceUtils.getInstance().isCessApplicable())
                                mInflaterUtils.addNormal4Column(
                                    Utils.formatDecimal(data.getCgst()), 8f,
                                    Utils.formatDecimal(data.getSgst()), 8f,
                                    Utils.formatDecimal(data.getCessAmount()), 8f,
                                    Utils.formatDecimal(
                                        data.getGstAmount() + data.getCessAmount()
                                    ), 8f
                                )
                            else
                                mInflaterUtils.addNormal4Column(
                                    Utils.formatDecimal(data.getGstPerc()), 8f,
                                    Utils.formatDecimal(data.getCgst()), 8f,
                                    Utils.formatDecimal(data.getSgst()), 8f,
                                    Utils.formatDecimal(data.getGstAmount()), 8f
                                )

                            totalCGST += data.getCgst()
                            totalSGST += data.getSgst()
                        }
                    }
                    mInflaterUtils.addNormalTextView(divider)
                    // As in the text print, the cgst and sgst totals are sums of the rows, while
                    // the tax and cess totals come from billingData.
                    if (PreferenceUtils.getInstance().isCessApplicable())
                        mInflaterUtils.addNormal4Column(
                            Utils.formatDecimal(totalCGST), 8f,
                            Utils.formatDecimal(totalSGST), 8f,
                            Utils.formatDecimal(billingData.totalCess), 8f,
                            Utils.formatDecimal2Digits(
                                (billingData.totalGst) + billingData.totalCess
                            ), 8f
                        )
                    else
                        mInflaterUtils.addNormal4Column(
                            "", 8f,
                            Utils.formatDecimal(totalCGST), 8f,
                            Utils.formatDecimal(totalSGST), 8f,
                            Utils.formatDecimal2Digits(billingData.totalGst),
                            8f
                        )
                } else {
                    // Other tax types use three columns weighted 10, 10 and 12.
                    if (PreferenceUtils.getInstance().isCessApplicable())
                        mInflaterUtils.addNormal3Column(
                            getString(R.string.tax), 10f,
                            extraTaxName, 10f,
                            getString(R.string.total), 12f
                        )
                    else
                        mInflaterUtils.addNormal3Column(
                            taxName + getString(R.string.perc), 10f,
                            getString(R.string.t_amt), 10f,
                            getString(R.string.tax), 12f
                        )

                    mInflaterUtils.addNormalTextView(divider)
                    var totalTaxable = 0.0
                    for (key in sortedSet) {
                        val data = gstSlabs[key]
                        if (data!!.getGstPerc() > 0.0) {
                            if (PreferenceUtils.getInstance().isCessApplicable())
                                mInflaterUtils.addNormal3Column(
                                    Utils.formatDecimal(data.getGstAmount()),
                                    10f,
                                    Utils.formatDecimal(data.getCessAmount()),
                                    10f,
                                    Utils.formatDecimal(data.getGstAmount() + data.getCessAmount()),
                                    12f
                                )
                            else
                                mInflaterUtils.addNormal3Column(
                                    Utils.formatDecimal(data.getGstPerc()), 10f,
                                    Utils.formatDecimal(data.getTaxableAmount()),
                                    10f,
                                    Utils.formatDecimal(data.getGstAmount()), 12f
                                )

                            // Only rates above zero add to the taxable total.
                            totalTaxable += data.getTaxableAmount()
                        }
                    }

                    mInflaterUtils.addNormalTextView(divider)

                    if (PreferenceUtils.getInstance().isCessApplicable())
                        mInflaterUtils.addNormal3Column(
                            Utils.formatDecimal(billingData.totalGst),
                            10f,
                            Utils.formatDecimal(billingData.totalCess),
                            10f,
                            Utils.formatDecimal2Digits(
                                (billingData.totalGst) + billingData.totalCess
                            ), 12f
                        )
                    else
                        mInflaterUtils.addNormal3Column(
                            "", 10f,
                            Utils.formatDecimal(totalTaxable),
                            10f,
                            Utils.formatDecimal2Digits(
                                billingData.totalGst
                            ), 12f
                        )
                }
                mInflaterUtils.addNormalTextView(divider)
            }

            // Pre-tax total, tax and optional cess rows, omitted for type_3. These rows pass 5 as
            // the last argument, where the earlier two-column rows pass 3.
            if (PreferenceUtils.getInstance().getBillPrintType() != getString(R.string.type_3)) {
                mInflaterUtils.addNormal2Column(
                    getString(R.string.total), 16f, Utils.formatDecimal2Digits(
                        billingData.total - billingData.totalGst - billingData.totalCess
                    ), 16f, 5
                )
                mInflaterUtils.addNormal2Column(
                    taxName, 16f, Utils.formatDecimal2Digits(
                        billingData.totalGst
                    ), 16f, 5
                )
                if (PreferenceUtils.getInstance().isCessApplicable())
                    mInflaterUtils.addNormal2Column(
                        getString(R.string.total_tax, extraTaxName),
                        16f, Utils.formatDecimal2Digits(billingData.totalCess), 16f,
                        5
                    )
            }
            // Non-zero test: negative discounts or charges are shown here, unlike the text print's
            // greater-than-zero test.
            if (billingData.discount != 0.0) mInflaterUtils.addNormal2Column(
                getString(R.string.discount), 16f,
                Utils.formatDecimal2Digits(billingData.discount), 16f, 5
            )
            if (billingData.deliveryCharge != 0.0) mInflaterUtils.addNormal2Column(
                getString(R.string.del_ch), 16f,
                Utils.formatDecimal2Digits(billingData.deliveryCharge), 16f, 5
            )

            if (billingData.packingCharge != 0.0) mInflaterUtils.addNormal2Column(
                getString(R.string.pkg_ch), 16f,
                Utils.formatDecimal2Digits(billingData.packingCharge), 16f, 5
            )

            mInflaterUtils.addNormalTextView(divider)
            // The final amount is a bold two-column row using billAmount.
            mInflaterUtils.addBold2Column(
                getString(R.string.amount), 16f,
                Utils.formatDecimal2Digits(billingData.billAmount), 16f
            )
            mInflaterUtils.addNormalTextView(divider)

            // The credit balance appears only for customer numbers without "x" and with a total
            // above zero. The !! throws if the billing manager is null.
            if (!TextUtils.isEmpty(billingData.customerNumber) && !billingData.customerNumber!!.contains(
                    "x"
                )
            ) {
                val balance_amt =
                    MainActivity.getBillingManager(activity)!!.getTotalCreditAmount(billingData.customerNumber!!)
                if (balance_amt > 0.0) {
                    mInflaterUtils.addBold2Column(
                        getString(R.string.balance_amt), 16f,
                        Utils.formatDecimal2Digits(balance_amt), 16f
                    )
                    mInflaterUtils.addNormalTextView(" ")
                }
            }

            // Positive only for type_4 bills.
            if (totalDiscount > 0.0) mInflaterUtils.addNormal2Column(
                getString(R.string.total_savings), 16f,
                Utils.formatDecimal2Digits(totalDiscount), 16f, 5
            )

            if (ft1 != "") mInflaterUtils.addNormalTextView(ft1)
            if (ft2 != "") mInflaterUtils.addNormalTextView(ft2)
            if (ft3 != "") mInflaterUtils.addNormalTextView(ft3)
            if (ft4 != "") mInflaterUtils.addNormalTextView(ft4)

            // Adds one newline row per configured line feed. A count of 0 adds none, and a null
            // count throws at !!.
            for (i in 0 until PreferenceUtils.getInstance().getLineFeedCount()!!) {
                mInflaterUtils.addNormalTextView("\n")
            }
            // Printing runs 500 ms later on MainActivity's handler, after this method has
            // returned. Exceptions inside this block are outside the enclosing catch. With
            // connection type 0 and position 0 connected, it sends to position 0 through
            // sendCommand whatever devicePosition is. Otherwise it prints to devicePosition.
            MainActivity.getHandler()!!.postDelayed({
                if (PreferenceUtils.getInstance().getConnectionType() == 0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(
                        0
                    )
                ) {
                    mainActivity?.sendCommand(PrinterHelper.POS_FeedLine(), 0)
                    mainActivity?.sendCommand(PrinterHelper.POS_S_Align(1), 0)
                    // The picture is rendered from finalView at the moment the callback runs, at
                    // PrinterHelper.nPrintWidth, after a feed line and an alignment command.
                    mainActivity?.sendCommand(
                        PrinterHelper.POS_PrintPicture(
                            Utils.loadBitmapFromView(
                                mInflaterUtils.finalView
                            ), PrinterHelper.nPrintWidth, 1, 0
                        ), 0
                    )
                } else {
                    mainActivity?.print(PrinterHelper.POS_FeedLine(), devicePosition)
                    mainActivity?.print(PrinterHelper.POS_S_Align(1), devicePosition)
                    mainActivity?.print(
                        PrinterHelper.POS_PrintPicture(
                            Utils.loadBitmapFromView(
                                mInflaterUtils.finalView
                            ), PrinterHelper.nPrintWidth, 1, 0
                        ), devicePosition
                    )
                }
            }, 500)

        } catch (e: Exception) {
            e.printStackTrace()
            // A failure while building the view also leaves this screen and opens the home
            // fragment.
            MainActivity.gotoHomeFragment(activity, null)
        }
    }

    /**
     * Builds a file name from the bill id and the current time, then asks for confirmation through
     * showConfirmDialogForPDF. The PDF is written only when the dialog reports a Uri. Example:
     * bill 42 gives "Bill_42_" followed by the time in yyyyMMdd_HHmmss form and ".pdf".
     */
    private fun generatePDF() {
        val date = Date()
        // SimpleDateFormat created with only a pattern uses the device's default locale for the
        // digits.
        val fileName = "Bill_" + billingData.billId + "_" +
                SimpleDateFormat("yyyyMMdd_HHmmss").format(date) + ".pdf"

        showConfirmDialogForPDF(
            fileName, object : OnSaveClickListener {
                // Called with the Uri chosen in the dialog. Writing happens on the calling thread.
                override fun onSaveClickListener(fileUri: Uri) {
                    try {
                        createPdf(fileUri)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: DocumentException) {
                        e.printStackTrace()
                    }
                }

                // Declining writes no file and shows no message.
                override fun onNoClickListener() {
                }
            })
    }

    /**
     * Opens the Uri for writing through the content resolver and binds an iText Document to a
     * stream over its file descriptor. It then writes the header, the bill info table, the body
     * and the footers in order, and closes the document. Failures are caught here, logged and
     * reported with an alert. The success toast is shown only after close returns.
     */
    @Throws(FileNotFoundException::class, DocumentException::class)
    private fun createPdf(fileUri: Uri) {
        try {
            val pfd: ParcelFileDescriptor?
            pfd = mainActivity.contentResolver.openFileDescriptor(fileUri, "w")
            // pfd!! throws if openFileDescriptor returns null, and the catch then shows the alert.
            val fileOutputStream = FileOutputStream(pfd!!.fileDescriptor)
            val document = Document()
            // The writer must be attached before open() and before any add. iText writes document
            // content through it.
            PdfWriter.getInstance(document, fileOutputStream)

            document.open()

            val printHeader = PreferenceUtils.getInstance().getPrintHeader()
            val printSubHeader1 = PreferenceUtils.getInstance().getPrintSubHeader1()
            val printSubHeader2 = PreferenceUtils.getInstance().getPrintSubHeader2()
            val printSubHeader3 = PreferenceUtils.getInstance().getPrintSubHeader3()
            val printSubHeader4 = PreferenceUtils.getInstance().getPrintSubHeader4()
            val printFooter1 = PreferenceUtils.getInstance().getPrintFooter1()
            val printFooter2 = PreferenceUtils.getInstance().getPrintFooter2()
            val printFooter3 = PreferenceUtils.getInstance().getPrintFooter3()
            val printFooter4 = PreferenceUtils.getInstance().getPrintFooter4()

            /*
             * Header print
             */
            var font = FontFactory.getFont("Helvetica-Bold", 26f, BaseColor.BLACK)
            // Font sizes step down from the header: header 26 bold, sub-headers 22, title 20 bold,
            // info fields 17 bold, table headers 15 bold, footers 20.
            var paragraph = Paragraph(printHeader, font)
            paragraph.alignment = Element.ALIGN_CENTER
            document.add(paragraph)

            val font1 = FontFactory.getFont("Helvetica", 22f, BaseColor.BLACK)
            // The sub-headers are compared raw against the empty string, with no width alignment,
            // since the PDF centres text by paragraph alignment.
            if (printSubHeader1 != "") {
                paragraph = Paragraph(printSubHeader1, font1)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (printSubHeader2 != "") {
                paragraph = Paragraph(printSubHeader2, font1)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (printSubHeader3 != "") {
                paragraph = Paragraph(printSubHeader3, font1)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (printSubHeader4 != "") {
                paragraph = Paragraph(printSubHeader4, font1)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }

            document.add(Paragraph(" "))
            font = FontFactory.getFont("Helvetica-Bold", 20f, BaseColor.BLACK)
            paragraph = Paragraph(getString(R.string.billing_details), font)
            paragraph.alignment = Element.ALIGN_CENTER
            document.add(paragraph)
            // The seller's GST number line follows the same rule as the prints: a non-empty
            // preference, and not type_3.
            var font_headers = Font(Font.FontFamily.HELVETICA, 17f, Font.BOLD, BaseColor.BLACK)
            if (PreferenceUtils.getInstance().getGstNumber() != "" && PreferenceUtils.getInstance().getBillPrintType() != getString(R.string.type_3)
            ) {
                paragraph = Paragraph(
                    taxNumber + " : " + PreferenceUtils.getInstance().getGstNumber(),
                    font_headers
                )
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            // A two-column borderless info table. Each cell holds one label/value text, so the
            // bill number and the date share the first row.
            var table = PdfPTable(2)
            table.widthPercentage = 100f
            table.horizontalAlignment = Element.ALIGN_LEFT
            var cell = table.defaultCell
            cell.border = Rectangle.NO_BORDER
            cell.horizontalAlignment = Element.ALIGN_LEFT
            cell.setPadding(5f)
            // "%-10s: %-10s" left-aligns the label in 10 characters. Example: a label "Date"
            // becomes "Date" plus six spaces, then ": " and the value padded to at least 10
            // characters.
            table.addCell(
                Phrase(
                    java.lang.String.format(
                        "%-10s: %-10s",
                        getString(R.string.bill_no),
                        "" + billingData.billId
                    ), font_headers
                )
            )
            // Writes the stored billDate as is, unlike the prints, which convert it to dd/MM/yyyy.
            table.addCell(
                Phrase(
                    java.lang.String.format(
                        "%-10s: %-10s",
                        getString(R.string.date),
                        "" + billingData.billDate
                    ),
                    font_headers
                )
            )

            if (!(TextUtils.isEmpty(billingData.customerName) && TextUtils.isEmpty(billingData.customerNumber) && billingData.customerName.equals(
                    getString(R.string.common),
                    ignoreCase = true
                ) && billingData.customerNumber!!.contains("x"))
            ) {
                table.addCell(
                    Phrase(
                        java.lang.String.format(
                            "%-10s: %-10s",
                            getString(R.string.cust_name),
                            "" + billingData.customerName
                        ), font_headers
                    )
                )
                // Numbers containing "x" are written with an empty value. The !! throws on a null
                // number, which ends the PDF with the alert.
                table.addCell(
                    Phrase(
                        java.lang.String.format(
                            "%-10s: %-10s",
                            getString(R.string.cust_num),
                            if (billingData.customerNumber!!.contains("x")) "" else billingData.customerNumber
                        ), font_headers
                    )
                )
            }
            if (!TextUtils.isEmpty(billingData.customerGSTNumber)) {
                table.addCell(
                    Phrase(
                        java.lang.String.format(
                            "%-10s: %-10s",
                            custTaxNo,
                            "" + billingData.customerGSTNumber
                        ), font_headers
                    )
                )
                // The empty cell completes the two-column row, because iText's PdfPTable does not
                // render a row that is missing cells.
                table.addCell(Phrase("", font_headers))
            }
            // The info table and a blank paragraph go in before the item body.
            document.add(table)
            document.add(Paragraph(" "))

            // type_3 bills get the item list with no tax columns, and all other print types get
            // the tax layout with a summary.
            if (PreferenceUtils.getInstance().getBillPrintType() == getString(R.string.type_3)) {
                withoutGSTBillPDF(document)
            } else {
                withGSTBillPDF(document)
            }

            // The footers follow the body. Each is added only if its text is not the empty string.
            val font_footer = FontFactory.getFont("Helvetica", 20f, BaseColor.BLACK)
            if (printFooter1 != "") {
                paragraph = Paragraph(printFooter1, font_footer)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (printFooter2 != "") {
                paragraph = Paragraph(printFooter2, font_footer)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (printFooter3 != "") {
                paragraph = Paragraph(printFooter3, font_footer)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (printFooter4 != "") {
                paragraph = Paragraph(printFooter4, font_footer)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }

            // Closing the document writes the PDF out through the writer. Content added after this
            // would be lost.
            document.close()
            Utils.ShowToast(activity, getString(R.string.file_success))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Utils.DefaultAlertDialog(
                activity,
                getString(R.string.alert), getString(R.string.something_went_wrong)
            )
        }
    }

    /**
     * Item table with a tax column, per-item tax rows, a count/amount table, a per-rate summary
     * and a totals table. It rebuilds gstSlabs from soldItemDatas as the prints do, and adds
     * savings for every item regardless of print type.
     */
    @Throws(FileNotFoundException::class, DocumentException::class)
    private fun withGSTBillPDF(document: Document) {
        var pdfPTable: PdfPTable
        // The column count depends on the HSN preference: 6 with HSN, 5 without. Each row added
        // below must fill exactly that many cells, so every optional HSN cell is guarded by the
        // same preference check.
        pdfPTable = if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!) {
            PdfPTable(6)
        } else {
            PdfPTable(5)
        }
        pdfPTable.widthPercentage = 100f
        pdfPTable.horizontalAlignment = Element.ALIGN_LEFT
        var cell = pdfPTable.defaultCell
        cell.border = Rectangle.BOTTOM
        cell.horizontalAlignment = Element.ALIGN_CENTER
        cell.setPadding(5f)
        var font_headers = Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, BaseColor.BLACK)
        pdfPTable.addCell(Phrase(getString(R.string.item_name), font_headers))
        if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!)
            pdfPTable.addCell(Phrase(getString(R.string.hsn), font_headers))
        pdfPTable.addCell(Phrase(getString(R.string.mrp), font_headers))
        pdfPTable.addCell(
            Phrase(
                getString(R.string.qty) + " x " + getString(R.string.rate),
                font_headers
            )
        )
        pdfPTable.addCell(Phrase(this.taxName, font_headers))
        pdfPTable.addCell(Phrase(getString(R.string.amount), font_headers))

        // Cells take a copy of the default cell settings when added, so switching to no border and
        // padding 2 affects only the item cells from here on, not the header.
        cell = pdfPTable.defaultCell
        cell.border = Rectangle.NO_BORDER
        cell.horizontalAlignment = Element.ALIGN_CENTER
        cell.setPadding(2f)
        // A fresh map for this document, so slabs from earlier prints are not added in.
        gstSlabs = HashMap()
        var key_double: Double
        var totalDiscount = 0.0
        var gstData: GSTData?
        for (itemData in soldItemDatas) {
            // The same per-item build as the prints: taxable base = amount − gstAmount −
            // cessAmount, and tax halves from calculateGST.
            gstData = GSTData()
            if (itemData.isIgstApplicable == 1) {
                gstData.setGstSlab(itemData.gstSlab)
                gstData.setGstPerc(itemData.igst)
                gstData.setTaxableAmount(
                    itemData.amount - itemData.gstAmount - itemData.cessAmount
                )
                gstData.setCgst(0.0)
                gstData.setSgst(0.0)
                gstData.setIgst(
                    Utils.calculateGST(
                        false, gstData.getTaxableAmount()!!,
                        itemData.igst, itemData.cess
                    )
                )
                gstData.setGstAmount(gstData.getIgst())

                gstData.setCess(itemData.cess)
                gstData.setCessAmount(itemData.cessAmount)
            } else {
                gstData.setGstSlab(itemData.gstSlab)
                gstData.setGstPerc(itemData.cgst + itemData.sgst)
                gstData.setTaxableAmount(
                    itemData.amount - itemData.gstAmount - itemData.cessAmount
                )
                gstData.setCgst(
                    Utils.calculateGST(
                        false, gstData.getTaxableAmount()!!,
                        itemData.cgst, itemData.cess
                    )
                )
                gstData.setSgst(
                    Utils.calculateGST(
                        false, gstData.getTaxableAmount()!!,
                        itemData.sgst, itemData.cess
                    )
                )
                gstData.setIgst(0.0)
                gstData.setGstAmount(gstData.getCgst() + gstData.getSgst())

                gstData.setCess(itemData.cess)
                gstData.setCessAmount(itemData.cessAmount)
            }
            // The same rate-keyed merge: the first item at a rate is stored, and later ones are
            // added onto it.
            if (gstSlabs.containsKey(gstData.getGstPerc())) {
                key_double = gstData.getGstPerc()
                val value = gstSlabs[gstData.getGstPerc()]
                value!!.setCgst(value.getCgst() + gstData.getCgst())
                value.setSgst(value.getSgst() + gstData.getSgst())
                value.setIgst(value.getIgst() + gstData.getIgst())
                value.setGstAmount(value.getGstAmount() + gstData.getGstAmount())
                value.setTaxableAmount(value.getTaxableAmount() + gstData.getTaxableAmount())

                value.setCess(value.getCess() + gstData.getCess())
                value.setCessAmount(value.getCessAmount() + gstData.getCessAmount())

                gstSlabs[key_double] = value
            } else {
                gstSlabs[gstData.getGstPerc()] = gstData
            }

            // mrp is raised to the price when lower. Savings add selectedQty × mrp ÷ qty − amount
            // for every item, not only type_4 bills.
            val mrp = if (itemData.mrp < itemData.price) itemData.price else itemData.mrp
            totalDiscount += itemData.selectedQty * mrp / itemData.qty - itemData.amount

            // The item row has name, optional HSN, mrp, qty x rate, rate and amount: 5 or 6 cells,
            // matching the header.
            pdfPTable.addCell(itemData.productName)
            if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!) {
                val hsn = if (TextUtils.isEmpty(itemData.hsn)) " --- "
                else itemData.hsn
                pdfPTable.addCell(hsn)
            }
            pdfPTable.addCell(Utils.formatDecimal(mrp))
            // Uses the full unitName and a spaced " x ", for example "2kg x 50", unlike the
            // printers' first-letter form.
            pdfPTable.addCell(
                Utils.formatDecimalQty(itemData.selectedQty) + itemData.unitName + " x " + Utils.formatDecimal(
                    itemData.price
                )
            )
            pdfPTable.addCell(Utils.formatDecimal(gstData.getGstPerc()) + "%")
            pdfPTable.addCell(Utils.formatDecimal2Digits(itemData.amount))

            // Zero-rate items get no breakdown rows. Each breakdown row is label, rate, taxable
            // base, amount, an optional empty HSN cell and a blank: 5 or 6 cells, like the header.
            if (gstData.getGstPerc() > 0.0) {
                if (PreferenceUtils.getInstance().getTaxType() == 0) {
                    pdfPTable.addCell(getString(R.string.cgst) + " : ")
                    pdfPTable.addCell(itemData.cgst.toString() + "%")
                    pdfPTable.addCell(Utils.formatDecimal(gstData.getTaxableAmount()))
                    pdfPTable.addCell(Utils.formatDecimal(gstData.getCgst()))
                    if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!) pdfPTable.addCell("")
                    pdfPTable.addCell(" ")

                    pdfPTable.addCell(getString(R.string.sgst) + " : ")
                    pdfPTable.addCell(itemData.sgst.toString() + "%")
                    pdfPTable.addCell(Utils.formatDecimal(gstData.getTaxableAmount()))
                    pdfPTable.addCell(Utils.formatDecimal(gstData.getSgst()))
                    if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!) pdfPTable.addCell("")
                    pdfPTable.addCell(" ")
                    // The cess row needs both the cess preference and the item flag equal to 1,
                    // and it shows the stored cessAmount.
                    if (PreferenceUtils.getInstance().isCessApplicable() && itemData.isCessApplicable == 1) {
                        pdfPTable.addCell(extraTaxName + " : ")
                        pdfPTable.addCell(itemData.cess.toString() + "%")
                        pdfPTable.addCell(Utils.formatDecimal(gstData.getTaxableAmount()))
                        pdfPTable.addCell(Utils.formatDecimal(gstData.getCessAmount()))
                        if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!) pdfPTable.addCell("")
                        pdfPTable.addCell("")
                    }
                } else {
                    // Other tax types use one breakdown row with the combined rate and the total
                    // tax.
                    pdfPTable.addCell(this.taxName + " : ")
                    pdfPTable.addCell(gstData.getGstPerc().toString() + "%")
                    pdfPTable.addCell(Utils.formatDecimal(gstData.getTaxableAmount()))
                    pdfPTable.addCell(Utils.formatDecimal(gstData.getGstAmount()))
                    if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!) pdfPTable.addCell("")
                    pdfPTable.addCell(" ")
                    if (PreferenceUtils.getInstance().isCessApplicable() && itemData.isCessApplicable == 1) {
                        pdfPTable.addCell(this.extraTaxName + " : ")
                        pdfPTable.addCell(itemData.cess.toString() + "%")
                        pdfPTable.addCell(Utils.formatDecimal(gstData.getTaxableAmount()))
                        pdfPTable.addCell(Utils.formatDecimal(gstData.getCessAmount()))
                        if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!) pdfPTable.addCell("")
                        pdfPTable.addCell("")
                    }
                }
            }

            // A full row of blank cells separates items. Its cell count follows the same HSN rule
            // as the header.
            pdfPTable.addCell(" ")
            pdfPTable.addCell(" ")
            pdfPTable.addCell(" ")
            pdfPTable.addCell(" ")
            if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!) pdfPTable.addCell(" ")
            pdfPTable.addCell(" ")
        }
        document.add(pdfPTable)

        // A two-column table with a top border, holding the item count and billingData.total.
        pdfPTable = PdfPTable(2)
        pdfPTable.widthPercentage = 100f
        pdfPTable.horizontalAlignment = Element.ALIGN_LEFT
        cell = pdfPTable.defaultCell
        cell.border = Rectangle.TOP
        cell.horizontalAlignment = Element.ALIGN_CENTER
        cell.setPadding(2f)
        pdfPTable.addCell(
            Phrase(
                getString(R.string.total_items) + " : " + soldItemDatas.size,
                font_headers
            )
        )
        pdfPTable.addCell(Phrase(getString(R.string.amount) + " : " + Utils.formatDecimal2Digits(billingData.total), font_headers))
        document.add(pdfPTable)
        document.add(Paragraph(" "))
        // Ascending rates for the summary rows.
        val sortedSet: SortedSet<Double> = TreeSet(gstSlabs.keys)
        // The summary is skipped only when 0.0 is the sole rate, since this method is reached only
        // for print types other than type_3. Unlike the prints, zero-rate rows are included in the
        // table.
        if (!(sortedSet.size == 1 && gstSlabs.containsKey(0.0))) {
            val font_summary =
                Font(Font.FontFamily.HELVETICA, 17f, Font.BOLD, BaseColor.BLACK)
            val paragraph =
                Paragraph(getString(R.string.tax_summary, taxName), font_summary)
            paragraph.alignment = Element.ALIGN_CENTER
            document.add(paragraph)
            // Tax type 0 columns are rate, taxable, cgst, sgst, an optional cess and total, so the
            // table has 6 columns with cess and 5 without.
            if (PreferenceUtils.getInstance().getTaxType() == 0) {
                pdfPTable =
                    if (PreferenceUtils.getInstance().isCessApplicable()) {
                        PdfPTable(6)
                    } else {
                        PdfPTable(5)
                    }
                pdfPTable.widthPercentage = 100f
                pdfPTable.horizontalAlignment = Element.ALIGN_LEFT
                cell = pdfPTable.defaultCell
                cell.border = Rectangle.BOTTOM
                cell.horizontalAlignment = Element.ALIGN_CENTER
                cell.setPadding(5f)
                pdfPTable.addCell(Phrase(taxName + getString(R.string.perc), font_headers))
                pdfPTable.addCell(Phrase(getString(R.string.taxable_amt), font_headers))
                pdfPTable.addCell(Phrase(getString(R.string.cgst), font_headers))
                pdfPTable.addCell(Phrase(getString(R.string.sgst), font_headers))
                if (PreferenceUtils.getInstance().isCessApplicable()) pdfPTable.addCell(Phrase(
                    extraTaxName,
                    font_headers
                ))
                pdfPTable.addCell(Phrase(getString(R.string.total), font_headers))

                cell = pdfPTable.defaultCell
                cell.border = Rectangle.BOTTOM
                cell.horizontalAlignment = Element.ALIGN_CENTER
                cell.setPadding(2f)
                var totalCGST = 0.0
                var totalSGST = 0.0
                var totalCESS = 0.0
                var totalTaxable = 0.0
                var gstData: GSTData?
                for (key in sortedSet) {
                    gstData = gstSlabs[key]
                    pdfPTable.addCell(Utils.formatDecimal(gstData!!.getGstPerc()))
                    pdfPTable.addCell(Utils.formatDecimal(gstData.getTaxableAmount()))
                    pdfPTable.addCell(Utils.formatDecimal(gstData.getCgst()))
                    pdfPTable.addCell(Utils.formatDecimal(gstData.getSgst()))
                    if (PreferenceUtils.getInstance().isCessApplicable()) pdfPTable.addCell(
                        Utils.formatDecimal(gstData.getCessAmount())
                    )
                    // The row total is taxable + tax + cess. Example: 100 + 18 + 0 = 118.
                    pdfPTable.addCell(Utils.formatDecimal(gstData.getTaxableAmount() + gstData.getGstAmount() + gstData.getCessAmount()))
                    totalTaxable += gstData.getTaxableAmount()
                    totalCGST += gstData.getCgst()
                    totalSGST += gstData.getSgst()
                    totalCESS += gstData.getCessAmount()
                }

                // The default cell switches to a top border before the totals row, so the borders
                // separate the rows from the totals.
                cell = pdfPTable.defaultCell
                cell.border = Rectangle.TOP
                cell.horizontalAlignment = Element.ALIGN_CENTER
                cell.setPadding(2f)

                // An empty first cell sits under the rate column.
                pdfPTable.addCell("")
                pdfPTable.addCell(Phrase(Utils.formatDecimal(totalTaxable), font_headers))
                pdfPTable.addCell(Phrase(Utils.formatDecimal(totalCGST), font_headers))
                pdfPTable.addCell(Phrase(Utils.formatDecimal(totalSGST), font_headers))
                if (PreferenceUtils.getInstance().isCessApplicable()) pdfPTable.addCell(
                    Phrase(
                        Utils.formatDecimal(
                            totalCESS
                        ), font_headers
                    )
                )
                // The last total column shows billingData.total, not the sum of the row totals.
                pdfPTable.addCell(Phrase(Utils.formatDecimal2Digits(billingData.total), font_headers))
            } else {
                pdfPTable =
                    if (PreferenceUtils.getInstance().isCessApplicable()) {
                        PdfPTable(5)
                    } else {
                        PdfPTable(4)
                    }
                pdfPTable.widthPercentage = 100f
                pdfPTable.horizontalAlignment = Element.ALIGN_LEFT
                cell = pdfPTable.defaultCell
                cell.border = Rectangle.BOTTOM
                cell.horizontalAlignment = Element.ALIGN_CENTER
                cell.setPadding(5f)
                pdfPTable.addCell(Phrase(taxName + getString(R.string.perc), font_headers))
                pdfPTable.addCell(Phrase(getString(R.string.taxable_amt), font_headers))
                pdfPTable.addCell(Phrase(getString(R.string.tax), font_headers))
                pdfPTable.addCell(Phrase(extraTaxName, font_headers))
                pdfPTable.addCell(Phrase(getString(R.string.total), font_headers))

                cell = pdfPTable.defaultCell
                cell.border = Rectangle.BOTTOM
                cell.horizontalAlignment = Element.ALIGN_CENTER
                cell.setPadding(2f)

                var totalTaxable = 0.0
                var gstData: GSTData?
                for (key in sortedSet) {
                    // Rows hold the rate, taxable base, total tax, the cess amount when enabled,
                    // and their sum.
                    gstData = gstSlabs[key]
                    pdfPTable.addCell(Utils.formatDecimal(gstData!!.getGstPerc()))
                    pdfPTable.addCell(Utils.formatDecimal(gstData.getTaxableAmount()))
                    pdfPTable.addCell(Utils.formatDecimal(gstData.getGstAmount()))
                    if (PreferenceUtils.getInstance().isCessApplicable()) pdfPTable.addCell(
                        Utils.formatDecimal(gstData.getCessAmount())
                    )
                    pdfPTable.addCell(Utils.formatDecimal(gstData.getTaxableAmount() + gstData.getGstAmount() + gstData.getCessAmount()))
                    totalTaxable += gstData.getTaxableAmount()
                }

                cell = pdfPTable.defaultCell
                cell.border = Rectangle.TOP
                cell.horizontalAlignment = Element.ALIGN_CENTER
                cell.setPadding(2f)

                pdfPTable.addCell("")
                pdfPTable.addCell(Phrase(Utils.formatDecimal(totalTaxable), font_headers))
                // The tax and cess totals come from billingData, and the taxable total from the
                // rows.
                pdfPTable.addCell(Phrase(Utils.formatDecimal(billingData.totalGst), font_headers))
                if (PreferenceUtils.getInstance().isCessApplicable()) pdfPTable.addCell(
                    Phrase(
                        Utils.formatDecimal(
                            billingData.totalCess
                        ), font_headers
                    )
                )
                pdfPTable.addCell(Phrase(Utils.formatDecimal2Digits(billingData.total), font_headers))
            }
            document.add(pdfPTable)
            document.add(Paragraph(" "))
        }

        // A fully bordered two-column table of label/value pairs. Each pair adds two cells, so
        // rows stay complete.
        font_headers = Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, BaseColor.BLACK)
        pdfPTable = PdfPTable(2)
        pdfPTable.widthPercentage = 100f
        pdfPTable.horizontalAlignment = Element.ALIGN_LEFT
        cell = pdfPTable.defaultCell
        cell.border = Rectangle.LEFT or Rectangle.RIGHT or Rectangle.BOTTOM or Rectangle.TOP
        cell.horizontalAlignment = Element.ALIGN_CENTER
        cell.setPadding(2f)
        pdfPTable.addCell(Phrase(getString(R.string.total), font_headers))
        // The pre-tax total is total − totalGst − totalCess, as on screen.
        pdfPTable.addCell(
            Phrase(
                "" + Utils.formatDecimal2Digits(billingData.total - billingData.totalGst - billingData.totalCess),
                font_headers
            )
        )
        pdfPTable.addCell(Phrase(this.taxName, font_headers))
        pdfPTable.addCell(Phrase("" + Utils.formatDecimal2Digits(billingData.totalGst), font_headers))
        if (PreferenceUtils.getInstance().isCessApplicable()) {
            pdfPTable.addCell(Phrase(getString(R.string.total_tax, extraTaxName), font_headers))
            pdfPTable.addCell(
                Phrase(
                    "" + Utils.formatDecimal2Digits(billingData.totalCess),
                    font_headers
                )
            )
        }
        // The discount and charges are added only when above zero.
        if (billingData.discount > 0.0) {
            pdfPTable.addCell(Phrase(getString(R.string.discount), font_headers))
            pdfPTable.addCell(Phrase("" + Utils.formatDecimal2Digits(billingData.discount), font_headers))
        }
        if (billingData.deliveryCharge > 0.0) {
            pdfPTable.addCell(Phrase(getString(R.string.delivery_charge), font_headers))
            pdfPTable.addCell(Phrase("" + Utils.formatDecimal2Digits(billingData.deliveryCharge), font_headers))
        }

        if (billingData.packingCharge > 0.0) {
            pdfPTable.addCell(Phrase(getString(R.string.packing_charge), font_headers))
            pdfPTable.addCell(Phrase("" + Utils.formatDecimal2Digits(billingData.packingCharge), font_headers))
        }
        // The grand total is billAmount.
        pdfPTable.addCell(Phrase(getString(R.string.grand_total), font_headers))
        pdfPTable.addCell(Phrase("" + Utils.formatDecimal2Digits(billingData.billAmount), font_headers))

        // Savings are shown when the sum over all items is positive.
        if (totalDiscount > 0.0) {
            pdfPTable.addCell(Phrase(getString(R.string.total_savings), font_headers))
            pdfPTable.addCell(Phrase("" + Utils.formatDecimal2Digits(totalDiscount), font_headers))
        }
        document.add(pdfPTable)
    }

    /**
     * Body for type_3 bills: an item table with no tax column, a count/amount table, and a final
     * table holding only discount, charges, grand total and savings.
     */
    @Throws(FileNotFoundException::class, DocumentException::class)
    private fun withoutGSTBillPDF(document: Document) {
        var pdfPTable: PdfPTable
        // 5 columns with HSN and 4 without. The header and each item row add cells under the same
        // rule.
        pdfPTable = if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!) {
            PdfPTable(5)
        } else {
            PdfPTable(4)
        }
        pdfPTable.widthPercentage = 100f
        pdfPTable.horizontalAlignment = Element.ALIGN_LEFT
        var cell = pdfPTable.defaultCell
        cell.border = Rectangle.BOTTOM
        cell.horizontalAlignment = Element.ALIGN_CENTER
        cell.setPadding(5f)
        var font_headers = Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, BaseColor.BLACK)
        pdfPTable.addCell(Phrase(getString(R.string.item_name), font_headers))
        if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!)
            pdfPTable.addCell(Phrase(getString(R.string.hsn), font_headers))
        pdfPTable.addCell(Phrase(getString(R.string.mrp), font_headers))
        pdfPTable.addCell(
            Phrase(
                getString(R.string.qty) + " x " + getString(R.string.rate),
                font_headers
            )
        )
        pdfPTable.addCell(Phrase(getString(R.string.amount), font_headers))

        cell = pdfPTable.defaultCell
        cell.border = Rectangle.NO_BORDER
        cell.horizontalAlignment = Element.ALIGN_CENTER
        cell.setPadding(2f)
        // Cleared so the map holds no figures from an earlier pass. Nothing is added to it in this
        // method.
        gstSlabs = HashMap()
        var totalDiscount = 0.0
        for (itemData in soldItemDatas) {

            // mrp is raised to the price when lower, and savings accumulate as selectedQty × mrp ÷
            // qty − amount.
            val mrp = if (itemData.mrp < itemData.price) itemData.price else itemData.mrp
            totalDiscount += itemData.selectedQty * mrp / itemData.qty - itemData.amount

            pdfPTable.addCell(itemData.productName)
            if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()!!) {
                val hsn = if (TextUtils.isEmpty(itemData.hsn)) " --- "
                else itemData.hsn
                pdfPTable.addCell(hsn)
            }
            pdfPTable.addCell(Utils.formatDecimal(mrp))
            // Full unitName with a spaced " x ", as in the GST layout.
            pdfPTable.addCell(
                Utils.formatDecimalQty(itemData.selectedQty) + itemData.unitName + " x " + Utils.formatDecimal(
                    itemData.price
                )
            )
            pdfPTable.addCell(Utils.formatDecimal2Digits(itemData.amount))
        }
        document.add(pdfPTable)

        pdfPTable = PdfPTable(2)
        pdfPTable.widthPercentage = 100f
        pdfPTable.horizontalAlignment = Element.ALIGN_LEFT
        cell = pdfPTable.defaultCell
        cell.border = Rectangle.TOP
        cell.horizontalAlignment = Element.ALIGN_CENTER
        cell.setPadding(2f)
        pdfPTable.addCell(
            Phrase(
                getString(R.string.total_items) + " : " + soldItemDatas.size,
                font_headers
            )
        )
        pdfPTable.addCell(Phrase(getString(R.string.amount) + " : " + Utils.formatDecimal2Digits(billingData.total), font_headers))
        document.add(pdfPTable)
        document.add(Paragraph(" "))
        // The final table has borders on all four sides, like the GST layout's totals table.
        font_headers = Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, BaseColor.BLACK)
        pdfPTable = PdfPTable(2)
        pdfPTable.widthPercentage = 100f
        pdfPTable.horizontalAlignment = Element.ALIGN_LEFT
        cell = pdfPTable.defaultCell
        cell.border = Rectangle.LEFT or Rectangle.RIGHT or Rectangle.BOTTOM or Rectangle.TOP
        cell.horizontalAlignment = Element.ALIGN_CENTER
        cell.setPadding(2f)

        // There is no pre-tax total or tax row here. The table starts with discount and charges,
        // each only when above zero.
        if (billingData.discount > 0.0) {
            pdfPTable.addCell(Phrase(getString(R.string.discount), font_headers))
            pdfPTable.addCell(Phrase("" + Utils.formatDecimal2Digits(billingData.discount), font_headers))
        }
        if (billingData.deliveryCharge > 0.0) {
            pdfPTable.addCell(Phrase(getString(R.string.delivery_charge), font_headers))
            pdfPTable.addCell(Phrase("" + Utils.formatDecimal2Digits(billingData.deliveryCharge), font_headers))
        }

        if (billingData.packingCharge > 0.0) {
            pdfPTable.addCell(Phrase(getString(R.string.packing_charge), font_headers))
            pdfPTable.addCell(Phrase("" + Utils.formatDecimal2Digits(billingData.packingCharge), font_headers))
        }
        // The grand total row is always present.
        pdfPTable.addCell(Phrase(getString(R.string.grand_total), font_headers))
        pdfPTable.addCell(Phrase("" + Utils.formatDecimal2Digits(billingData.billAmount), font_headers))

        if (totalDiscount > 0.0) {
            pdfPTable.addCell(Phrase(getString(R.string.total_savings), font_headers))
            pdfPTable.addCell(Phrase("" + Utils.formatDecimal2Digits(totalDiscount), font_headers))
        }
        document.add(pdfPTable)
    }

    /**
     * Shows a non-cancelable progress dialog, builds the adapter off the main thread, then fills
     * the views and dismisses the dialog on the main thread. The Boolean result is always false,
     * and onPostExecute does not use it.
     */
    private inner class getDataFromDatabase : AsyncTask<Void?, Void?, Boolean?>() {
        /**
         * Created in onPreExecute and only dismissed in onPostExecute.
         */
        private var progressDialog: ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // Uses the fragment's activity as context, and is created on the main thread before
            // doInBackground starts.
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        /**
         * Only constructs the adapter from soldItemDatas, which onCreate already loaded. An
         * exception leaves billingDetailsAdapter null, so the list shows no rows.
         */
        override fun doInBackground(vararg p0: Void?): Boolean? {
            try {
                billingDetailsAdapter = BillingDetailsAdapter(
                    activity,
                    soldItemDatas
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * initData runs before the dialog is dismissed. Because initData catches its own
         * exceptions, the dismissal still happens.
         */
        override fun onPostExecute(aBoolean: Boolean?) {
            super.onPostExecute(aBoolean)
            initData()
            // The dialog is dismissed only if it exists and is still showing.
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }


}
