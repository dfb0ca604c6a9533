/*
 * Shows a date-range report: a summary BillingData record arrives as JSON in the fragment
 * arguments, and the bills for that range are loaded from the billing manager. The bills are
 * listed in a RecyclerView, and the summary totals fill the header fields. The adapter is built
 * inside an AsyncTask, and initData runs only after it finishes. The Print button sends the report
 * to a connected receipt printer, or falls back to a PDF or CSV export chosen by the
 * report-file-type preference; the export button exports directly. Call order: onCreate loads the
 * data, onCreateView inflates the layout and wires the buttons, and onViewCreated starts the
 * loading task.
 */
package com.alrelix.developer.biller.fragment

import android.app.ProgressDialog
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.BillReportDetailAdapter
import com.alrelix.developer.biller.databinding.FragmentReportDetailsBinding
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.listeners.OnSaveClickListener
import com.alrelix.developer.biller.pojo.BillingData
import com.alrelix.developer.biller.printerHelper.PrintFormatter
import com.alrelix.developer.biller.printerHelper.PrinterHelper
import com.alrelix.developer.biller.utils.Constant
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
import java.util.ArrayList
import java.util.Date

/**
 * Handles its own button clicks as a View.OnClickListener and receives row taps from
 * BillReportDetailAdapter through OnItemClickListener.
 */
class FragmentReportDetails : BaseFragment(), View.OnClickListener, OnItemClickListener {

    /**
     * Non-null view of _binding. Reading it before onCreateView assigns _binding throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentReportDetailsBinding? = null

    /**
     * Bills in the requested range. It starts empty and is replaced in onCreate. The adapter,
     * printing, CSV, PDF and row taps all read it, and its size is the bill count shown on screen
     * and in every export.
     */
    private var billingDatas: ArrayList<BillingData>? = ArrayList()
    /**
     * Summary record decoded from the "billing_data" argument. Every total on screen, in print and
     * in the exports comes from it rather than from summing billingDatas. If the arguments are
     * null it is never assigned, and reading it throws UninitializedPropertyAccessException; the
     * callers' catch blocks absorb that.
     */
    private lateinit var billingData: BillingData
    /**
     * Null until getDataFromDatabase builds it. initData then attaches it to the RecyclerView.
     */
    private var billingsAdapter: BillReportDetailAdapter? = null
    /**
     * Range bounds read from the arguments, defaulting to empty strings. They are passed unchanged
     * to getFilteredBillingData.
     */
    private var startDate: String = ""
    private var endDate: String = ""

    /**
     * Reads all inputs before any view exists, so the loading task started in onViewCreated
     * already has billingDatas filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (arguments != null) {
                // Any parse or cast failure jumps to the catch below. In that case the dates and
                // the bill list keep their defaults.
                billingData = Utils.getObjectFromJson(
                    requireArguments().getString("billing_data"),
                    BillingData::class.java
                ) as BillingData
                startDate = requireArguments().getString("start_date", "")
                endDate = requireArguments().getString("end_date", "")
                // Replaces the empty default list with the range query, passing the literal "ASC"
                // as the third argument. A null billing manager makes !! throw, which leaves the
                // empty list in place.
                billingDatas =
                    MainActivity.getBillingManager(activity)!!.getFilteredBillingData(
                        startDate,
                        endDate,
                        "ASC"
                    )
            }
        } catch (e: Exception) {
            // Failures are only logged, so the screen still opens with whatever state was set
            // before the exception.
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            // Records this fragment's class name in the shared Constant.WHICH_SCREEN field.
            Constant.WHICH_SCREEN = javaClass.name
            // Inflates with the fragment's own layoutInflater and no parent container. The
            // returned root is attached by the fragment framework.
            _binding = FragmentReportDetailsBinding.inflate(layoutInflater)
            mainActivity.setTitleOnHeader(getString(R.string.report_details))
            mainActivity.showBackOnHeader()
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_report!!)
            // Must run after the inflate above, because initActions writes to binding.
            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts a new loading task every time the view is created. The task shows a progress
        // dialog until the adapter is attached.
        getDataFromDatabase().execute()
    }

    private fun initActions() {
        // The tax column label comes from taxName, which is inherited.
        binding.tvTax.text = taxName
        // A report file type of 0 means PDF and any other value means CSV. onClick applies the
        // same test to choose the export.
        binding.btnPdf.text =
            getString(if (PreferenceUtils.getInstance().getReportFileType() == 0) R.string.pdf else R.string.csv)
        binding.btnPrint.setOnClickListener(this)
        binding.btnPdf.setOnClickListener(this)
    }

    /**
     * Called from onPostExecute, so billingsAdapter is already set when it is attached here. The
     * net total is total minus totalGst: for example, a total of 118.00 with 18.00 tax shows
     * 100.00.
     */
    private fun initData() {
        try {
            val linearLayoutManager = LinearLayoutManager(activity)
            binding.recyclerView.layoutManager = linearLayoutManager
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.adapter = billingsAdapter

            // The bill count is the size of the loaded list, not a field of the summary record.
            binding.tvBills.text = "" + billingDatas!!.size
            binding.tvTotal.text =
                "" + PreferenceUtils.getInstance().getCurrency() + Utils.formatDecimal2Digits(
                    billingData.total - billingData.totalGst
                )
            binding.tvGstRs.text =
                "" + PreferenceUtils.getInstance().getCurrency() + Utils.formatDecimal(billingData.totalGst)
            binding.tvDiscount.text =
                "" + PreferenceUtils.getInstance().getCurrency() + Utils.formatDecimal(billingData.discount)
            binding.tvAmount.text =
                "" + PreferenceUtils.getInstance().getCurrency() + Utils.formatDecimal2Digits(billingData.billAmount)
            binding.tvDate.text = billingData.billDate
            binding.tvPackingCharge.text = "" + PreferenceUtils.getInstance()
                .getCurrency() + Utils.formatDecimal2Digits(billingData.packingCharge)
            binding.tvDeliveryCharge.text = "" + PreferenceUtils.getInstance()
                .getCurrency() + Utils.formatDecimal2Digits(billingData.deliveryCharge)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Streams the report to the printer at device_position (0 or 1, chosen in onClick). The output
     * runs in this order: header, sub-headers, title, two heading lines, two lines per bill,
     * summary pairs, emphasised amount, footers, then an optional cut.
     */
    private fun printRecord(device_position: Int) {
        try {
            val billAmount: Double
            val packingCharge: Double
            val deliveryCharge: Double
            val discount: Double
            val totalGstAmount: Double
            val totalAmount: Double

            val pf = PrintFormatter()
            val divider = PreferenceUtils.getInstance().getPrintDivider()
            val printCharCount = PreferenceUtils.getInstance().getPrintCharCount()
            var line = ""
            // Builds the divider row by repeating the divider preference printCharCount times. For
            // example, "-" with a count of 32 gives 32 dashes.
            for (i in 0 until printCharCount) {
                line += divider
            }

            // The header is centred in half the line width (16 columns for a 32-column printer).
            // It is also sent with a different POS_S_TextOut argument from the sub-headers.
            val sau_center =
                StringAlignUtils(printCharCount / 2, StringAlignUtils.Alignment.CENTER)
            val sau_line = StringAlignUtils(printCharCount, StringAlignUtils.Alignment.CENTER)

            val header =
                sau_center.format(PreferenceUtils.getInstance().getPrintHeader())
            val sub_header1 =
                sau_line.format(PreferenceUtils.getInstance().getPrintSubHeader1())
            val sub_header2 =
                sau_line.format(PreferenceUtils.getInstance().getPrintSubHeader2())
            val sub_header3 =
                sau_line.format(PreferenceUtils.getInstance().getPrintSubHeader3())
            val sub_header4 =
                sau_line.format(PreferenceUtils.getInstance().getPrintSubHeader4())
            val footer1 =
                sau_line.format(PreferenceUtils.getInstance().getPrintFooter1())
            val footer2 =
                sau_line.format(PreferenceUtils.getInstance().getPrintFooter2())
            val footer3 =
                sau_line.format(PreferenceUtils.getInstance().getPrintFooter3())
            val footer4 =
                sau_line.format(PreferenceUtils.getInstance().getPrintFooter4())

            mainActivity.print(PrinterHelper.POS_FeedLine(), device_position)
            mainActivity.print(
                PrinterHelper.POS_S_TextOut(
                    header + "\n", 0, 1, 0,
                    0, 0
                ), device_position
            )
            // Each sub-header line is sent only when its formatted text is not an empty string.
            if (sub_header1 != "") {
                mainActivity.print(
                    PrinterHelper.POS_S_TextOut(
                        sub_header1 + "\n", 0,
                        0, 0, 0, 0
                    ), device_position
                )
            }
            if (sub_header2 != "") {
                mainActivity.print(
                    PrinterHelper.POS_S_TextOut(
                        sub_header2 + "\n", 0,
                        0, 0, 0, 0
                    ), device_position
                )
            }
            if (sub_header3 != "") {
                mainActivity.print(
                    PrinterHelper.POS_S_TextOut(
                        sub_header3 + "\n", 0,
                        0, 0, 0, 0
                    ), device_position
                )
            }
            if (sub_header4 != "") {
                mainActivity.print(
                    PrinterHelper.POS_S_TextOut(
                        sub_header4 + "\n", 0,
                        0, 0, 0, 0
                    ), device_position
                )
            }
            mainActivity.print(
                PrinterHelper.POS_S_TextOut("\n", 0, 0, 0, 0, 0),
                device_position
            )
            mainActivity.printnl(
                sau_line.format(getString(R.string.report_details)),
                device_position
            )
            mainActivity.printnl(line, device_position)

            // The two heading lines mirror the two lines printed per bill. pf.s_8_5_7_9 lays out
            // time, bill number, tax and total; pf.s7_7_6_9 lays out discount, delivery, packing
            // and amount.
            val sImage = String.format(
                pf.s_8_5_7_9,
                getString(R.string.time),
                getString(R.string.b_n_),
                taxName,
                getString(R.string.total),
                device_position
            )
            mainActivity.printnl(sImage, device_position)

            val sItem = String.format(
                pf.s7_7_6_9,
                getString(R.string.disc_),
                getString(R.string.dl_c),
                getString(R.string.pk_c),
                getString(R.string.amount),
                device_position
            )
            mainActivity.printnl(sItem, device_position)
            mainActivity.printnl(line, device_position)

            for (bill in billingDatas!!) {
                // Reformats each stored timestamp from "yyyy-MM-dd HH:mm:ss" to the shorter
                // "dd/MM/yy" so it fits the narrow first column.
                val printDate = Utils.getDateInFormat(
                    bill.billDate,
                    "yyyy-MM-dd HH:mm:ss",
                    "dd/MM/yy"
                )
                // The bill id as text fills the second column under the bill-number heading.
                val date = "" + bill.billId

                // The first line per bill holds the tax and then the pre-tax total (total minus
                // totalGst), matching the heading order above.
                val s = String.format(
                    pf.s_8_5_7_9, printDate, date,
                    Utils.formatDecimal(bill.totalGst),
                    Utils.formatDecimal(bill.total - bill.totalGst),
                    device_position
                )
                mainActivity.printnl(s, device_position)

                val s2 = String.format(
                    pf.s7_7_6_9,
                    Utils.formatDecimal(bill.discount),
                    Utils.formatDecimal(bill.deliveryCharge),
                    Utils.formatDecimal(bill.packingCharge),
                    Utils.formatDecimal(bill.billAmount),
                    device_position
                )
                mainActivity.printnl(s2, device_position)
                // A feed after each bill's pair of lines keeps the bills visually separated.
                mainActivity.print(PrinterHelper.POS_FeedLine(), device_position)
            }

            // The summary block uses pf.s_13col_17 label/value pairs taken from the summary
            // record.
            mainActivity.printnl(line, device_position)
            val sDate = String.format(
                pf.s_13col_17, getString(R.string.date), "" + billingData.billDate
            )
            mainActivity.printnl(sDate, device_position)

            val sItems = String.format(
                pf.s_13col_17, getString(R.string.bills), "" + billingDatas!!.size
            )
            mainActivity.printnl(sItems, device_position)

            totalAmount = billingData.total - billingData.totalGst
            val sTotal = String.format(
                pf.s_13col_17, getString(R.string.total), Utils.formatDecimal2Digits(totalAmount)
            )
            mainActivity.printnl(sTotal, device_position)

            totalGstAmount = billingData.totalGst
            val sCgstAmount =
                String.format(pf.s_13col_17, taxName, Utils.formatDecimal(totalGstAmount))
            mainActivity.printnl(sCgstAmount, device_position)

            // Discount, delivery charge and packing charge lines appear only when the value is
            // above zero. Zero or negative values are left out of the printout, unlike the PDF and
            // CSV totals rows.
            if (billingData.discount > 0) {
                discount = billingData.discount
                val sDiscount = String.format(
                    pf.s_13col_17,
                    getString(R.string.discount),
                    Utils.formatDecimal(discount)
                )
                mainActivity.printnl(sDiscount, device_position)
            }

            if (billingData.deliveryCharge > 0) {
                deliveryCharge = billingData.deliveryCharge
                val sDeliveryCharge = String.format(
                    pf.s_13col_17,
                    getString(R.string.del_ch),
                    Utils.formatDecimal(deliveryCharge)
                )
                mainActivity.printnl(sDeliveryCharge, device_position)
            }

            if (billingData.packingCharge > 0) {
                packingCharge = billingData.packingCharge
                val sPackingCharge = String.format(
                    pf.s_13col_17,
                    getString(R.string.pkg_ch),
                    Utils.formatDecimal(packingCharge)
                )
                mainActivity.printnl(sPackingCharge, device_position)
            }

            mainActivity.printnl(line, device_position)

            billAmount = billingData.billAmount
            // The final amount uses pf.s_6col_8 and is sent with the same POS_S_TextOut arguments
            // as the header.
            val ss = String.format(
                pf.s_6col_8,
                getString(R.string.amount),
                Utils.formatDecimal2Digits(billAmount)
            )
            mainActivity.print(
                PrinterHelper.POS_S_TextOut(
                    ss + "\n", 0, 1, 0,
                    0, 0
                ), device_position
            )
            mainActivity.print(
                PrinterHelper.POS_S_TextOut(
                    line + "\n", 0, 0,
                    0, 0, 0
                ), device_position
            )

            if (footer1 != "") {
                mainActivity.printnl(footer1, device_position)
            }
            if (footer2 != "") {
                mainActivity.printnl(footer2, device_position)
            }
            if (footer3 != "") {
                mainActivity.printnl(footer3, device_position)
            }
            if (footer4 != "") {
                mainActivity.printnl(footer4, device_position)
            }
            // lineFeed is inherited and advances the paper past the footers.
            mainActivity.printnl(lineFeed, device_position)
            // The cut command bytes are sent only when the auto-cutter preference is enabled.
            if (PreferenceUtils.getInstance().getAutoCutterPrint()) {
                mainActivity.print(PrinterHelper.hexStringToByteArray("1D5600"), device_position)
            }
        } catch (e: Exception) {
            // An exception stops printing partway through. Lines already sent stay on the printer.
            e.printStackTrace()
        }
    }

    /**
     * Print first tries a printer and otherwise exports a file. For example, with connection type
     * 1, device 0 connected and device 1 not, the condition is false and a file is exported. With
     * type 0, device 0 disconnected and device 1 connected, printing goes to device 1.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_print ->
                try {
                    val mReceiverService = MainActivity.mReceiverService
                    if (mReceiverService != null) {
                        // Device 0 counts only when the connection type preference is 0. Device 1
                        // counts regardless of the connection type.
                        if (PreferenceUtils.getInstance().getConnectionType() == 0 && mReceiverService.isDeviceConnectedAtPosition(
                                0
                            )
                            || mReceiverService.isDeviceConnectedAtPosition(1)
                        ) {
                            if (PreferenceUtils.getInstance().getConnectionType() == 0 && mReceiverService.isDeviceConnectedAtPosition(
                                    0
                                )
                            ) {
                                printRecord(0)
                            } else {
                                printRecord(1)
                            }
                        } else {
                            if (PreferenceUtils.getInstance().getReportFileType() == 0) {
                                generatePDF()
                            } else {
                                generateDataAndCreateCSV()
                            }
                        }
                    } else {
                        // When no receiver service exists at all, it exports exactly as it does
                        // when no device is connected.
                        if (PreferenceUtils.getInstance().getReportFileType() == 0) {
                            generatePDF()
                        } else {
                            generateDataAndCreateCSV()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            // The export button does nothing for an empty or null list. The Print button's export
            // fallback has no such check.
            R.id.btn_pdf -> if (billingDatas != null && billingDatas!!.size > 0) {
                if (PreferenceUtils.getInstance().getReportFileType() == 0) {
                    generatePDF()
                } else {
                    generateDataAndCreateCSV()
                }
            }
        }
    }

    /**
     * Builds the CSV as a header row, one row per bill, a blank spacer row and a totals row. The
     * column order here differs from the printout: total comes before tax.
     */
    private fun generateDataAndCreateCSV() {
        try {
            val billList = ArrayList<Array<String>>() // add header row
            try {
                val header = arrayOf(
                    getString(R.string.time),
                    getString(R.string.bill_no),
                    getString(R.string.total),
                    "" + taxName,
                    getString(R.string.disc_),
                    getString(R.string.del_ch),
                    getString(R.string.pkg_ch),
                    getString(R.string.amount)
                )
                billList.add(header)

                for (bill in billingDatas!!) {
                    // The bill date is written in full and wrapped in single quotes, unlike the
                    // printout and PDF, which use the short format.
                    val row = arrayOf<String>(
                        "'" + bill.billDate + "'",
                        "" + bill.billId,
                        "" + Utils.formatDecimal(bill.total - bill.totalGst),
                        "" + Utils.formatDecimal(bill.totalGst),
                        "" + Utils.formatDecimal(bill.discount),
                        "" + Utils.formatDecimal(bill.deliveryCharge),
                        "" + Utils.formatDecimal(bill.packingCharge),
                        "" + Utils.formatDecimal(bill.billAmount)
                    )
                    billList.add(row)
                }

                // An eight-empty-cell row separates the bill rows from the totals row.
                val last1 = arrayOf<String>("", "", "", "", "", "", "", "")
                billList.add(last1)

                // The totals row shows "---", then the bill count, then two-decimal summary values
                // taken from billingData.
                val last = arrayOf<String>(
                    "---",
                    "" + billingDatas!!.size,
                    Utils.formatDecimal2Digits(billingData.total - billingData.totalGst),
                    Utils.formatDecimal2Digits(billingData.totalGst),
                    Utils.formatDecimal2Digits(billingData.discount),
                    Utils.formatDecimal2Digits(billingData.deliveryCharge),
                    Utils.formatDecimal2Digits(billingData.packingCharge),
                    Utils.formatDecimal2Digits(billingData.billAmount)
                )
                billList.add(last)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Writes only when more than the header row exists. An empty bill list still yields
            // three rows (header, blank, totals), so a file is produced.
            if (billList.size > 1) {
                generateCSV("ReportDetails_", billList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The suggested name includes a timestamp from pattern yyyyMMdd_HHmmss, for example
     * "ReportDetails_" followed by 15 characters and ".pdf". The PDF is written only when the user
     * confirms and a Uri is returned.
     */
    private fun generatePDF() {
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
        val date = Date()
        showConfirmDialogForPDF(
            "ReportDetails_" + dateFormat.format(date) + ".pdf",
            object : OnSaveClickListener {
                // The destination Uri comes from the inherited save dialog. createPdf catches its
                // own failures, so these catches only log.
                override fun onSaveClickListener(fileUri: Uri) {
                    try {
                        createPdf(fileUri)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: DocumentException) {
                        e.printStackTrace()
                    }
                }

                // Declining the dialog writes nothing.
                override fun onNoClickListener() {}
            })
    }

    /**
     * Writes the PDF through the content resolver. On success it shows a toast; on any failure it
     * shows an alert dialog.
     */
    @Throws(FileNotFoundException::class, DocumentException::class)
    private fun createPdf(fileUri: Uri) {
        try {
            // Opens the Uri in "w" mode. A null descriptor makes !! throw, and that ends in the
            // alert dialog below.
            val pfd = mainActivity.contentResolver.openFileDescriptor(fileUri, "w")
            val fileOutputStream = FileOutputStream(pfd!!.fileDescriptor)

            // A default Document uses iText's default A4 page size and margins.
            val document = Document()

            // Initialize the PDF writer
            PdfWriter.getInstance(document, fileOutputStream)

            // Open the document for writing
            document.open()

            val header = PreferenceUtils.getInstance().getPrintHeader()
            val subHeader1 = PreferenceUtils.getInstance().getPrintSubHeader1()
            val subHeader2 = PreferenceUtils.getInstance().getPrintSubHeader2()
            val subHeader3 = PreferenceUtils.getInstance().getPrintSubHeader3()
            val subHeader4 = PreferenceUtils.getInstance().getPrintSubHeader4()
            val footer1 = PreferenceUtils.getInstance().getPrintFooter1()
            val footer2 = PreferenceUtils.getInstance().getPrintFooter2()
            val footer3 = PreferenceUtils.getInstance().getPrintFooter3()
            val footer4 = PreferenceUtils.getInstance().getPrintFooter4()

            // header
            val fontHeader = FontFactory.getFont("Helvetica-Bold", 26f, BaseColor.BLACK)
            val headerTitle = Paragraph(header, fontHeader)
            headerTitle.alignment = Element.ALIGN_CENTER
            document.add(headerTitle)

            val fontSubHeader = FontFactory.getFont("Helvetica", 22f, BaseColor.BLACK)
            // sub header
            if (subHeader1 != "") {
                val headerContent = Paragraph(subHeader1, fontSubHeader)
                headerContent.alignment = Element.ALIGN_CENTER
                document.add(headerContent)
            }
            if (subHeader2 != "") {
                val headerContent = Paragraph(subHeader2, fontSubHeader)
                headerContent.alignment = Element.ALIGN_CENTER
                document.add(headerContent)
            }
            if (subHeader3 != "") {
                val headerContent = Paragraph(subHeader3, fontSubHeader)
                headerContent.alignment = Element.ALIGN_CENTER
                document.add(headerContent)
            }
            if (subHeader4 != "") {
                val headerContent = Paragraph(subHeader4, fontSubHeader)
                headerContent.alignment = Element.ALIGN_CENTER
                document.add(headerContent)
            }

            // Add some spacing
            document.add(Paragraph(" "))

            // report detail title
            val fontTitle = FontFactory.getFont("Helvetica-Bold", 20f, BaseColor.BLACK)
            val invoiceDetail = Paragraph(getString(R.string.report_details), fontTitle)
            invoiceDetail.alignment = Element.ALIGN_CENTER
            document.add(invoiceDetail)
            document.add(Paragraph(" "))
            document.add(Paragraph(" "))

            // create a table for displaying the data
            val table = PdfPTable(8)
            table.widthPercentage = 100f
            table.horizontalAlignment = Element.ALIGN_LEFT
            // Default-cell settings (bottom border only, centred, 5pt padding) apply to cells
            // added after them. Re-applying them below keeps the bill cells styled the same way.
            var cell = table.defaultCell
            cell.border = Rectangle.BOTTOM
            cell.horizontalAlignment = Element.ALIGN_CENTER
            cell.setPadding(5f)

            val boldFont = Font(Font.FontFamily.HELVETICA, 13f, Font.BOLD, BaseColor.BLACK)
            table.addCell(Phrase(getString(R.string.time), boldFont))
            table.addCell(Phrase(getString(R.string.bill_no), boldFont))
            table.addCell(Phrase(getString(R.string.total), boldFont))
            table.addCell(Phrase(taxName, boldFont))
            table.addCell(Phrase(getString(R.string.disc_), boldFont))
            table.addCell(Phrase(getString(R.string.del_ch), boldFont))
            table.addCell(Phrase(getString(R.string.pkg_ch), boldFont))
            table.addCell(Phrase(getString(R.string.amount), boldFont))

            cell = table.defaultCell
            cell.border = Rectangle.BOTTOM
            cell.horizontalAlignment = Element.ALIGN_CENTER
            cell.setPadding(5f)
            // Bill cells are added as plain strings, so they use the default font. The headings
            // and totals use the bold Phrase font.
            for (bill in billingDatas!!) {
                val printDate = Utils.getDateInFormat(
                    bill.billDate,
                    "yyyy-MM-dd HH:mm:ss",
                    "dd/MM/yy"
                )
                table.addCell("" + printDate)
                table.addCell("" + bill.billId)
                table.addCell("" + Utils.formatDecimal(bill.total - bill.totalGst))
                table.addCell("" + Utils.formatDecimal(bill.totalGst))
                table.addCell("" + Utils.formatDecimal(bill.discount))
                table.addCell("" + Utils.formatDecimal(bill.deliveryCharge))
                table.addCell("" + Utils.formatDecimal(bill.packingCharge))
                table.addCell("" + Utils.formatDecimal(bill.billAmount))
            }

            // The totals row repeats the CSV's totals: "---", the bill count, then the summary
            // record's values to two decimals.
            table.addCell(Phrase("---", boldFont))
            table.addCell(Phrase("" + billingDatas!!.size, boldFont))
            table.addCell(Phrase(Utils.formatDecimal2Digits(billingData.total - billingData.totalGst), boldFont))
            table.addCell(Phrase(Utils.formatDecimal2Digits(billingData.totalGst), boldFont))
            table.addCell(Phrase(Utils.formatDecimal2Digits(billingData.discount), boldFont))
            table.addCell(Phrase(Utils.formatDecimal2Digits(billingData.deliveryCharge), boldFont))
            table.addCell(Phrase(Utils.formatDecimal2Digits(billingData.packingCharge), boldFont))
            table.addCell(Phrase(Utils.formatDecimal2Digits(billingData.billAmount), boldFont))

            // Add the table to the document
            document.add(table)

            // Add some spacing
            document.add(Paragraph(" "))
            document.add(Paragraph(" "))

            val fontFooter = FontFactory.getFont("Helvetica", 20f, BaseColor.BLACK)
            // footer
            if (footer1 != "") {
                val footerTitle = Paragraph(footer1, fontFooter)
                footerTitle.alignment = Element.ALIGN_CENTER
                document.add(footerTitle)
            }
            if (footer2 != "") {
                val footerTitle = Paragraph(footer2, fontFooter)
                footerTitle.alignment = Element.ALIGN_CENTER
                document.add(footerTitle)
            }
            if (footer3 != "") {
                val footerTitle = Paragraph(footer3, fontFooter)
                footerTitle.alignment = Element.ALIGN_CENTER
                document.add(footerTitle)
            }
            if (footer4 != "") {
                val footerTitle = Paragraph(footer4, fontFooter)
                footerTitle.alignment = Element.ALIGN_CENTER
                document.add(footerTitle)
            }

            // Close the document
            document.close()
            // The success toast appears only after document.close() has completed without
            // throwing.
            Utils.ShowToast(activity, getString(R.string.file_success))
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, including a write or layout failure, shows a generic alert instead of
            // the success toast.
            Utils.DefaultAlertDialog(
                activity,
                getString(R.string.alert),
                getString(R.string.something_went_wrong)
            )
        }
    }

    /**
     * Loads the list in three steps. onPreExecute shows a non-cancellable progress dialog,
     * doInBackground builds the adapter off the main thread, and onPostExecute runs initData and
     * dismisses the dialog on the main thread.
     */
    private inner class getDataFromDatabase :
        AsyncTask<Void?, Void?, Boolean>() {
        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        override fun doInBackground(vararg params: Void?): Boolean {
            try {
                // The adapter gets the same billingDatas list, so row positions index directly
                // into it.
                billingsAdapter = BillReportDetailAdapter(billingDatas, this@FragmentReportDetails)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The result is always false, and onPostExecute does not read it.
            return false
        }

        override fun onPostExecute(success: Boolean) {
            super.onPostExecute(success)
            // Runs even if building the adapter failed. In that case the RecyclerView receives a
            // null adapter, but the summary fields still fill.
            initData()
            if (progressDialog != null) {
                // Dismisses only a dialog that is still showing, so a dialog closed elsewhere is
                // not dismissed twice.
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * Only view_type 0 opens details. The tapped bill is serialised under "billing_data", the same
     * key this fragment reads in onCreate, and passed to the bill details screen.
     */
    override fun onItemClickListener(view: View?, position: Int, item: Any?, view_type: Int) {
        if (view_type == 0) {
            try {
                val bundle = Bundle()
                bundle.putString(
                    "billing_data",
                    Utils.getJsonFromObject(billingDatas!![position])
                )
                MainActivity.gotoBillDetailsFragment(activity, bundle)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
