/*
 * Shows the credit bills that still have an amount remaining within a chosen date range, lets the
 * user filter them by text, and outputs the shown rows to a connected printer, a PDF or a CSV
 * file. onCreateView inflates the binding and wires listeners, then onViewCreated calls initData,
 * which fills in the dates and clicks Search. Search runs getDataFromDatabase, which fills
 * tempBillingDatas with the query result and copies it into billingDatas. The search box rebuilds
 * billingDatas from tempBillingDatas, and printing and both exports read billingDatas, so every
 * output follows the current filter.
 */
package com.alrelix.developer.biller.fragment

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.RemainPaymentAdapter
import com.alrelix.developer.biller.databinding.FragmentRemainPaymentListBinding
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
import com.itextpdf.text.pdf.GrayColor
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Acts as its own click listener for the date fields and buttons, as the text watcher for the
 * search box, and as the row click listener passed to RemainPaymentAdapter.
 */
class FragmentRemainPaymentList : BaseFragment(), View.OnClickListener, TextWatcher, OnItemClickListener {

    private var _binding: FragmentRemainPaymentListBinding? = null
    /**
     * Throws if read while _binding is null, so it is only safe between onCreateView and the view
     * being destroyed.
     */
    private val binding get() = _binding!!
    /**
     * Holds the full result of the last date query; text filtering reads from it and never changes
     * it.
     */
    private var tempBillingDatas: ArrayList<BillingData> = ArrayList()
    /**
     * Holds the rows currently shown and output. The same list instance is given to the adapter,
     * so it is cleared and refilled in place rather than replaced.
     */
    private val billingDatas = ArrayList<BillingData>()
    private var dateFormatter: SimpleDateFormat? = null
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    /**
     * The From and To dates are kept as dd/MM/yyyy text. Because they are fields, a rebuilt view
     * keeps the last chosen range instead of going back to today.
     */
    private var startDate = ""
    private var endDate = ""
    private var remainPaymentAdapter: RemainPaymentAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            // Constant.WHICH_SCREEN is set to this class name each time the view is created.
            Constant.WHICH_SCREEN = javaClass.name
            _binding = FragmentRemainPaymentListBinding.inflate(layoutInflater)
            mainActivity!!.setTitleOnHeader(getString(R.string.remain_payment_list))
            mainActivity!!.showMenuOnHeader()
            // Any exception in this block is only logged, and binding.root is still returned. If
            // inflation itself failed, that return throws through the binding getter.
            mainActivity!!.setSideMenuSelection(MainActivity.tv_sidemenu_payment!!)
            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    private fun initActions() {
        try {
            binding.viewSearch.edtSearch.hint = getString(R.string.search_by_name_number)
            binding.viewSearch.edtSearch.visibility = View.VISIBLE
            binding.viewSearch.edtSearch.inputType = InputType.TYPE_CLASS_TEXT
            // TYPE_NULL keeps the keyboard from opening on the date fields, so a tap only reaches
            // onClick, which opens the matching picker.
            binding.viewSearch.edtFrom.inputType = InputType.TYPE_NULL
            binding.viewSearch.edtTo.inputType = InputType.TYPE_NULL
            // The export button label follows reportFileType: 0 means PDF and any other value
            // means CSV, the same rule onClick uses to pick the export.
            binding.viewSearch.btnPdf.text =
                if (PreferenceUtils.getInstance().reportFileType == 0) getString(R.string.pdf) else getString(R.string.csv)
            binding.viewSearch.edtSearch.addTextChangedListener(this)
            binding.viewSearch.edtFrom.setOnClickListener(this)
            binding.viewSearch.edtTo.setOnClickListener(this)
            binding.viewSearch.btnSearch.setOnClickListener(this)
            binding.viewSearch.btnPrint.setOnClickListener(this)
            binding.viewSearch.btnPdf.setOnClickListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData() {
        try {
            // The dates and the formatter are only set up when a date is missing, which is the
            // first time the view is shown. Later picker callbacks reuse the same formatter.
            if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                dateFormatter = SimpleDateFormat("dd/MM/yyyy")
                val today = Date()
                startDate = dateFormatter!!.format(today)
                endDate = dateFormatter!!.format(today)
            }
            binding.viewSearch.edtFrom.setText(startDate)
            binding.viewSearch.edtTo.setText(endDate)
            val newCalendar = Calendar.getInstance()
            // Both pickers open on today's date, not on the value already in the field. Each
            // callback writes the chosen day back into its field and into startDate or endDate.
            fromDatePickerDialog = DatePickerDialog(mainActivity!!, { view, year, monthOfYear, dayOfMonth ->
                val newDate = Calendar.getInstance()
                newDate.set(year, monthOfYear, dayOfMonth)
                startDate = dateFormatter!!.format(newDate.time)
                binding.viewSearch.edtFrom.setText(startDate)
            },
                newCalendar[Calendar.YEAR], newCalendar[Calendar.MONTH], newCalendar[Calendar.DAY_OF_MONTH])
            // Setting maxDate to now keeps the user from choosing a future day in either picker.
            // Nothing here stops From from coming after To.
            fromDatePickerDialog!!.datePicker.maxDate = System.currentTimeMillis()
            toDatePickerDialog = DatePickerDialog(mainActivity!!, { view, year, monthOfYear, dayOfMonth ->
                val newDate = Calendar.getInstance()
                newDate.set(year, monthOfYear, dayOfMonth)
                endDate = dateFormatter!!.format(newDate.time)
                binding.viewSearch.edtTo.setText(endDate)
            },
                newCalendar[Calendar.YEAR], newCalendar[Calendar.MONTH], newCalendar[Calendar.DAY_OF_MONTH])
            toDatePickerDialog!!.datePicker.maxDate = System.currentTimeMillis()
            val layoutManager1: RecyclerView.LayoutManager = LinearLayoutManager(activity)
            binding.recyclerView.layoutManager = layoutManager1
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            // The "not found" label is set from whatever billingDatas holds before the query. The
            // click below starts the first load, and onPostExecute updates the label again.
            if (billingDatas.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }
            // performClick sends the current From/To range through onClick, so the initial load
            // takes the same path as a manual search.
            binding.viewSearch.btnSearch.performClick()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        try {
            // The keyboard is hidden before every handled click, including taps on the date
            // fields.
            Utils.hideSoftKeyboard(view, mainActivity!!)
            when (view.id) {
                R.id.edt_from -> fromDatePickerDialog!!.show()
                R.id.edt_to -> toDatePickerDialog!!.show()
                R.id.btn_search -> {
                    // The From date gets 00:00:00 and the To date gets 23:59:59 before being
                    // changed from dd/MM/yyyy to yyyy-MM-dd HH:mm:ss. This makes the query cover
                    // the whole of both end days, so picking the same day twice returns that one
                    // day.
                    val st = Utils.getDateInFormat(binding.viewSearch.edtFrom.text.toString() + " 00:00:00",
                        "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss")
                    val et = Utils.getDateInFormat(binding.viewSearch.edtTo.text.toString() + " 23:59:59",
                        "dd/MM/yyyy HH:mm:ss",
                        "yyyy-MM-dd HH:mm:ss")
                    // Each search starts a new AsyncTask, and the parameters arrive in
                    // doInBackground as params[0] and params[1].
                    getDataFromDatabase().execute(st, et)
                }
                // Printing needs at least one shown row. It picks printer 0 only when
                // connectionType is 0 and that device is connected. Otherwise it tries printer 1.
                // If neither is usable, it falls back to the same file export as the export
                // button.
                R.id.btn_print -> if (billingDatas.size > 0) {
                    val mReceiverService = MainActivity.mReceiverService
                    if (mReceiverService != null && (PreferenceUtils.getInstance().connectionType == 0
                                && mReceiverService.isDeviceConnectedAtPosition(0))) {
                        printRecord(0)
                    } else if (mReceiverService != null && mReceiverService.isDeviceConnectedAtPosition(1)) {
                        printRecord(1)
                    } else {
                        if (PreferenceUtils.getInstance().reportFileType == 0) {
                            generatePDF()
                        } else {
                            generateDataAndCreateCSV()
                        }
                    }
                }
                // The export button also does nothing when the shown list is empty, and
                // reportFileType again picks PDF (0) or CSV.
                R.id.btn_pdf -> if (billingDatas.size > 0) {
                    if (PreferenceUtils.getInstance().reportFileType == 0) {
                        generatePDF()
                    } else {
                        generateDataAndCreateCSV()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the rows for a date range off the main thread. A blocking progress dialog stays up
     * from onPreExecute until onPostExecute.
     */
    private inner class getDataFromDatabase : AsyncTask<String?, Void?, Boolean>() {
        private var progressDialog: ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            // The dialog cannot be cancelled, so the user cannot start a second search while one
            // is running.
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        override fun doInBackground(vararg params: String?): Boolean {

            try {
                // Runs on the background thread. The query result replaces tempBillingDatas, and
                // the shown list is refilled from it. Any failure is only logged, and the lists
                // keep whatever they held.
                tempBillingDatas = MainActivity.getBillingManager(activity)!!.getAllCreditBillingDataByDate(params[0]!!,
                    params[1]!!)
                billingDatas.clear()
                billingDatas.addAll(tempBillingDatas)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The returned Boolean is always false, and onPostExecute does not use it.
            return false
        }

        override fun onPostExecute(aBoolean: Boolean) {
            super.onPostExecute(aBoolean)
            try {
                // A new adapter is built over the refreshed billingDatas after every search, and
                // this fragment is passed in as its row click listener.
                remainPaymentAdapter = RemainPaymentAdapter(activity, billingDatas,
                    this@FragmentRemainPaymentList)
                binding.recyclerView.adapter = remainPaymentAdapter
                if (billingDatas.size > 0) {
                    binding.tvRecordNotFound.visibility = View.GONE
                } else {
                    binding.tvRecordNotFound.visibility = View.VISIBLE
                }
                // Clearing the search box fires afterTextChanged with empty text. That resets the
                // shown list to the full query result and removes any filter left from before the
                // search.
                binding.viewSearch.edtSearch.setText("")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The dialog is dismissed outside the try block, so it also closes when updating the
            // list throws.
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * Only clicks with viewType 0 open a bill. The row's BillingData is turned into JSON under the
     * key "billing_data" and passed to the payment screen.
     */
    override fun onItemClickListener(view: View?, position: Int, item: Any?, viewType: Int) {
        if (viewType == 0) {
            val data = item as BillingData
            val bundle = Bundle()
            bundle.putString("billing_data", Utils.getJsonFromObject(data))
            MainActivity.gotoPaymentFragment(activity, bundle)
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    override fun afterTextChanged(editable: Editable) {
        try {
            // The shown list is rebuilt from tempBillingDatas on every edit, so removing
            // characters brings earlier matches back.
            billingDatas.clear()
            if (TextUtils.isEmpty(editable.toString())) {
                billingDatas.addAll(tempBillingDatas)
            } else {
                // A row matches if the search text appears in the customer name (ignoring case),
                // in the customer number, or in the bill id. The number and id checks are
                // case-sensitive. The else-if chain adds each row at most once, even when it
                // matches on more than one field.
                for (data in tempBillingDatas) {
                    if ((data.customerName + "").lowercase(Locale.getDefault())
                            .contains(editable.toString().lowercase(Locale.getDefault()))) {
                        billingDatas.add(data)
                    } else if ((data.customerNumber + "").contains(editable.toString())) {
                        billingDatas.add(data)
                    } else if ((data.billId.toString() + "").contains(editable.toString())) {
                        billingDatas.add(data)
                    }
                }
            }
            // setList gets the same list instance the adapter already holds. If no search has
            // finished yet, the adapter is null, and the resulting exception is only logged.
            remainPaymentAdapter!!.setList(billingDatas)
            if (billingDatas.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a text receipt of the shown rows to the printer at deviceNumber. Each piece goes
     * through mainActivity.print or printnl, in the order it should appear on paper.
     */
    private fun printRecord(deviceNumber: Int) {
        try {
            val printFormatter = PrintFormatter()
            val printDivider = PreferenceUtils.getInstance().printDivider
            val printCharCount = PreferenceUtils.getInstance().printCharCount
            // The divider repeats printDivider printCharCount times to fill one full printed line.
            // For example, a count of 32 with "-" gives 32 dashes.
            var divider = ""
            for (i in 0 until printCharCount) {
                divider += printDivider
            }
            // The header is centred in half the character width (32 gives 16), while sub-headers,
            // the title and footers are centred across the full width.
            val headerUtils = StringAlignUtils(printCharCount / 2, StringAlignUtils.Alignment.CENTER)
            val centerUtils = StringAlignUtils(printCharCount, StringAlignUtils.Alignment.CENTER)
            val printHeader = headerUtils.format(PreferenceUtils.getInstance().printHeader)
            val printSubHeader1 = centerUtils.format(PreferenceUtils.getInstance().printSubHeader1)
            val printSubHeader2 = centerUtils.format(PreferenceUtils.getInstance().printSubHeader2)
            val printSubHeader3 = centerUtils.format(PreferenceUtils.getInstance().printSubHeader3)
            val printSubHeader4 = centerUtils.format(PreferenceUtils.getInstance().printSubHeader4)
            val printFooter1 = centerUtils.format(PreferenceUtils.getInstance().printFooter1)
            val printFooter2 = centerUtils.format(PreferenceUtils.getInstance().printFooter2)
            val printFooter3 = centerUtils.format(PreferenceUtils.getInstance().printFooter3)
            val printFooter4 = centerUtils.format(PreferenceUtils.getInstance().printFooter4)
            mainActivity!!.print(PrinterHelper.POS_FeedLine(), deviceNumber)
            mainActivity!!.print(PrinterHelper.POS_S_TextOut("$printHeader\n",
                (0.toByte())
                    .toInt(),
                1.toByte().toInt(),
                0.toByte().toInt(),
                0.toByte().toInt(),
                0.toByte().toInt()),
                deviceNumber)
            // Each sub-header line is only printed when its formatted text is not empty.
            if (printSubHeader1 != "") {
                mainActivity!!.print(PrinterHelper.POS_S_TextOut("$printSubHeader1\n",
                    (0.toByte())
                        .toInt(),
                    0.toByte().toInt(),
                    0.toByte().toInt(),
                    0.toByte().toInt(),
                    0.toByte().toInt()),
                    deviceNumber)
            }
            if (printSubHeader2 != "") {
                mainActivity!!.print(PrinterHelper.POS_S_TextOut("$printSubHeader2\n",
                    (0.toByte())
                        .toInt(),
                    0.toByte().toInt(),
                    0.toByte().toInt(),
                    0.toByte().toInt(),
                    0.toByte().toInt()),
                    deviceNumber)
            }
            if (printSubHeader3 != "") {
                mainActivity!!.print(PrinterHelper.POS_S_TextOut("$printSubHeader3\n",
                    (0.toByte())
                        .toInt(),
                    0.toByte().toInt(),
                    0.toByte().toInt(),
                    0.toByte().toInt(),
                    0.toByte().toInt()),
                    deviceNumber)
            }
            if (printSubHeader4 != "") {
                mainActivity!!.print(PrinterHelper.POS_S_TextOut("$printSubHeader4\n",
                    (0.toByte())
                        .toInt(),
                    0.toByte().toInt(),
                    0.toByte().toInt(),
                    0.toByte().toInt(),
                    0.toByte().toInt()),
                    deviceNumber)
            }
            mainActivity!!.print(PrinterHelper.POS_S_TextOut(
                "\n", (0.toByte())
                    .toInt(), 0.toByte().toInt(), 0.toByte().toInt(), 0.toByte().toInt(), 0.toByte().toInt()),
                deviceNumber)
            mainActivity!!.printnl(centerUtils.format(getString(R.string.remain_payment_list)), deviceNumber)
            mainActivity!!.printnl(divider, deviceNumber)
            // Each record takes two lines: bill number, date and remaining amount, then customer
            // name and number. Column widths come from the PrintFormatter patterns.
            var printLine = String.format(printFormatter.s_10_10_10,
                getString(R.string.b_n_), getString(R.string.date), getString(R.string.amount), deviceNumber)
            mainActivity!!.printnl(printLine, deviceNumber)
            printLine = String.format(printFormatter.s_19__12,
                getString(R.string.cust_name), getString(R.string.cust_number), deviceNumber)
            mainActivity!!.printnl(printLine, deviceNumber)
            mainActivity!!.printnl(divider, deviceNumber)
            // The total adds up each remaining amount after it has been formatted and parsed back.
            // So it matches the printed figures rather than the unrounded values.
            var totalAmount = 0.0
            for (bd in billingDatas) {
                printLine = String.format(printFormatter.s_10_10_10,
                    "" + bd.billId,
                    Utils.getDateInFormat(bd.billDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"),
                    Utils.formatDecimalAmount(bd.remained_amount),
                    deviceNumber)
                mainActivity!!.printnl(printLine, deviceNumber)
                printLine = String.format(printFormatter.s_19__12,
                    bd.customerName,
                    bd.customerNumber,
                    deviceNumber)
                mainActivity!!.printnl(printLine, deviceNumber)
                // A blank feed line follows each record to separate it from the next one on paper.
                mainActivity!!.print(PrinterHelper.POS_FeedLine(), deviceNumber)
                totalAmount += Utils.parseDecimal(Utils.formatDecimalAmount(bd.remained_amount))
            }
            mainActivity!!.printnl(divider, deviceNumber)
            // The summary line shows the number of records, a " -- " spacer and the total
            // remaining amount.
            printLine = String.format(printFormatter.s_13_4_13,
                billingDatas.size.toString() + "",
                " -- ",
                Utils.formatDecimalAmount(totalAmount))
            mainActivity!!.printnl(printLine, deviceNumber)
            mainActivity!!.printnl(divider, deviceNumber)
            if (printFooter1 != "") {
                mainActivity!!.printnl(printFooter1, deviceNumber)
            }
            if (printFooter2 != "") {
                mainActivity!!.printnl(printFooter2, deviceNumber)
            }
            if (printFooter3 != "") {
                mainActivity!!.printnl(printFooter3, deviceNumber)
            }
            if (printFooter4 != "") {
                mainActivity!!.printnl(printFooter4, deviceNumber)
            }
            mainActivity!!.printnl(lineFeed, deviceNumber)
            // The cut command is only sent when the autoCutterPrint preference is on.
            if (PreferenceUtils.getInstance().autoCutterPrint) {
                // ESC/POS paper cut command
                mainActivity!!.print(PrinterHelper.hexStringToByteArray("1D5600"), deviceNumber)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun generatePDF() {
        val date = Date()
        // The suggested file name contains the current time as yyyyMMdd_HHmmss, so each export
        // gets a different default name.
        val pdfFileName = "RemainPaymentList_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(date) + ".pdf"
        // The PDF is written only after the user confirms a save location and the resulting Uri
        // comes back. Choosing No does nothing.
        showConfirmDialogForPDF(pdfFileName, object : OnSaveClickListener {
            override fun onSaveClickListener(uri: Uri) {
                try {
                    createPdf(uri)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: DocumentException) {
                    e.printStackTrace()
                }
            }

            override fun onNoClickListener() {}
        })
    }

    @Throws(FileNotFoundException::class, DocumentException::class)
    private fun createPdf(uri: Uri) {
        try {
            // The chosen Uri is opened for writing through the content resolver. The PdfWriter
            // must be bound to the document before document.open(), and nothing can be added
            // before that call.
            val pfd = mainActivity!!.contentResolver.openFileDescriptor(uri, "w")!!
            val fileOutputStream = FileOutputStream(pfd.fileDescriptor)
            val document = Document()
            PdfWriter.getInstance(document, fileOutputStream)
            document.open()
            val printHeader = PreferenceUtils.getInstance().printHeader
            val printSubHeader1 = PreferenceUtils.getInstance().printSubHeader1
            val printSubHeader2 = PreferenceUtils.getInstance().printSubHeader2
            val printSubHeader3 = PreferenceUtils.getInstance().printSubHeader3
            val printSubHeader4 = PreferenceUtils.getInstance().printSubHeader4
            val printFooter1 = PreferenceUtils.getInstance().printFooter1
            val printFooter2 = PreferenceUtils.getInstance().printFooter2
            val printFooter3 = PreferenceUtils.getInstance().printFooter3
            val printFooter4 = PreferenceUtils.getInstance().printFooter4
            // The font sizes step down from header (28 bold) to sub-headers (23) to the list title
            // (20 bold). Empty sub-headers are left out.
            var h1: Font = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 28f, BaseColor.BLACK)
            var paragraph = Paragraph(printHeader, h1)
            paragraph.alignment = Element.ALIGN_CENTER
            document.add(paragraph)
            h1 = FontFactory.getFont(FontFactory.HELVETICA, 23f, BaseColor.BLACK)
            if (printSubHeader1 != "") {
                paragraph = Paragraph(printSubHeader1, h1)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (printSubHeader2 != "") {
                paragraph = Paragraph(printSubHeader2, h1)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (printSubHeader3 != "") {
                paragraph = Paragraph(printSubHeader3, h1)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (printSubHeader4 != "") {
                paragraph = Paragraph(printSubHeader4, h1)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            document.add(Paragraph(" "))
            h1 = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 20f, BaseColor.BLACK)
            paragraph = Paragraph(getString(R.string.remain_payment_list), h1)
            paragraph.alignment = Element.ALIGN_CENTER
            document.add(paragraph)
            document.add(Paragraph(" "))
            document.add(Paragraph(" "))
            // The table has five columns in this order: bill number, customer, date, remaining
            // amount and delivery charge. The header row, the data rows and the totals row all add
            // cells in that same order.
            var table = PdfPTable(5)
            table.widthPercentage = 100f
            table.horizontalAlignment = Element.ALIGN_LEFT
            // Default cell settings apply to cells added after they are set. So the header row
            // gets padding 10, and the second setup below gives the data and totals rows padding
            // 5.
            var cell = table.defaultCell
            cell.border = Rectangle.BOTTOM
            cell.horizontalAlignment = Element.ALIGN_CENTER
            cell.setPadding(10f)
            h1 = Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, GrayColor.BLACK)
            table.addCell(Phrase(getString(R.string.bill_no), h1))
            table.addCell(Phrase(getString(R.string.customer_name), h1))
            table.addCell(Phrase(getString(R.string.date), h1))
            table.addCell(Phrase(getString(R.string.amount), h1))
            table.addCell(Phrase(getString(R.string.del_ch), h1))
            cell = table.defaultCell
            cell.border = Rectangle.BOTTOM
            cell.horizontalAlignment = Element.ALIGN_CENTER
            cell.setPadding(5f)
            var totalPrice = 0.0
            var deliveryCharges = 0.0
            for (cur in billingDatas) {
                table.addCell(Phrase(cur.billId.toString() + ""))
                table.addCell(Phrase(cur.customerName + " " + cur.customerNumber))
                // Unlike the printed receipt, the PDF shows billDate as stored, time included.
                table.addCell(Phrase(cur.billDate))
                table.addCell(Phrase(Utils.formatDecimalAmount(cur.remained_amount)))
                table.addCell(Phrase(Utils.formatDecimal(cur.deliveryCharge)))
                // The remaining total uses the formatted and parsed-back amounts, as on the
                // receipt. The delivery total adds the raw deliveryCharge values.
                totalPrice += Utils.parseDecimal(Utils.formatDecimalAmount(cur.remained_amount))
                deliveryCharges += cur.deliveryCharge
            }
            // The totals row puts the record count under Bill No and dashes under the customer and
            // date columns.
            table.addCell(Phrase(Utils.formatDecimal(billingDatas.size), h1))
            table.addCell(Phrase("---", h1))
            table.addCell(Phrase("---", h1))
            table.addCell(Phrase(Utils.formatDecimalAmount(totalPrice), h1))
            table.addCell(Phrase(Utils.formatDecimalAmount(deliveryCharges), h1))
            document.add(table)
            document.add(Paragraph(" "))
            document.add(Paragraph(" "))
            h1 = FontFactory.getFont(FontFactory.HELVETICA, 20f, BaseColor.BLACK)
            if (printFooter1 != "") {
                paragraph = Paragraph(printFooter1, h1)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (printFooter2 != "") {
                paragraph = Paragraph(printFooter2, h1)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (printFooter3 != "") {
                paragraph = Paragraph(printFooter3, h1)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (printFooter4 != "") {
                paragraph = Paragraph(printFooter4, h1)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            // close() finishes writing the PDF, so the success toast only appears after the whole
            // document is written. Any failure before that is logged and shown as an alert.
            document.close()
            Utils.ShowToast(activity, getString(R.string.file_success))
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.DefaultAlertDialog(activity, getString(R.string.alert), getString(R.string.something_went_wrong))
        }
    }

    /**
     * Builds the same five columns as the PDF as rows of strings and hands them to generateCSV
     * with the file prefix "RemainPaymentList_".
     */
    private fun generateDataAndCreateCSV() {
        try {
            val allRows = ArrayList<Array<String?>>()
            try {
                var row = arrayOf<String?>(
                    getString(R.string.bill_no),
                    getString(R.string.customer_name),
                    getString(R.string.date),
                    getString(R.string.amount),
                    getString(R.string.del_ch))
                allRows.add(row)
                var totalPrice = 0.0
                var deliveryCharges = 0.0
                for (cur in billingDatas) {
                    // The customer name and number share one column, joined by " - ".
                    val customerDetails = "${cur.customerName} - ${cur.customerNumber}"
                    row = arrayOf(
                        cur.billId.toString() + "",
                        customerDetails,
                        "'" + cur.billDate + "'",
                        Utils.formatDecimalAmount(cur.remained_amount),
                        Utils.formatDecimal(cur.deliveryCharge))
                    allRows.add(row)
                    // The totals are worked out the same way as in the PDF: formatted-then-parsed
                    // remaining amounts and raw delivery charges.
                    totalPrice += Utils.parseDecimal(Utils.formatDecimalAmount(cur.remained_amount))
                    deliveryCharges += cur.deliveryCharge
                }
                // A blank row separates the data rows from the totals row.
                row = arrayOf("", "", "", "")
                allRows.add(row)
                row = arrayOf(
                    billingDatas.size.toString() + "",
                    "---",
                    "---",
                    Utils.formatDecimalAmount(totalPrice),
                    Utils.formatDecimalAmount(deliveryCharges))
                allRows.add(row)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // The header row is added first, so the file is only generated when at least one more
            // row was added. That fails only if building the rows threw straight after the header.
            if (allRows.size > 1) {
                generateCSV("RemainPaymentList_", allRows)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
