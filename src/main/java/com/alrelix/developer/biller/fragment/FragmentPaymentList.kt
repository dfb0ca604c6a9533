/*
 * Shows payments between two chosen dates, lets the user narrow them with a search text, and sends
 * the shown rows to a connected receipt printer or to a PDF or CSV file. onCreateView wires the
 * search box and the buttons. onViewCreated's initData then sets both dates to today and clicks
 * Search, which runs getDataFromDatabase to load rows into tempPaymentDatas and copy them into
 * paymentDatas. afterTextChanged rebuilds paymentDatas from tempPaymentDatas on each edit, so
 * tempPaymentDatas holds the last query result and paymentDatas is the list the adapter shows.
 * Printing, the PDF and the CSV all read paymentDatas, so an active search filter also narrows
 * every report and its total.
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
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.PaymentsAdapter
import com.alrelix.developer.biller.databinding.FragmentPaymentListBinding
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.listeners.OnSaveClickListener
import com.alrelix.developer.biller.pojo.PaymentData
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
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The fragment is itself the click, item-click and text-change listener for its views, so onClick
 * switches on the view id and afterTextChanged is registered only on the search box.
 */
class FragmentPaymentList : BaseFragment(), View.OnClickListener, OnItemClickListener, TextWatcher {
    /**
     * _binding is set in onCreateView, and binding throws if it is read before that, so every view
     * access must come after inflation.
     */
    private var _binding : FragmentPaymentListBinding? = null
    private val binding : FragmentPaymentListBinding get() = _binding!!

    /**
     * Both pickers are built in initData and shown from onClick when the from or to field is
     * tapped; each callback writes the chosen date back into its own field as dd/MM/yyyy.
     */
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    /**
     * Created in initData and shared by the default dates and both picker callbacks, so the field
     * text always has the dd/MM/yyyy form that the Search branch parses.
     */
    private var dateFormatter: SimpleDateFormat? = null

    /**
     * The last query result, replaced as a whole by getDataFromDatabase; afterTextChanged filters
     * from it, and it is never given to the adapter directly.
     */
    private var tempPaymentDatas = ArrayList<PaymentData>()
    /**
     * The list instance handed to the adapter; it is cleared and refilled in place rather than
     * reassigned, so the adapter and the report methods see the same rows.
     */
    private val paymentDatas = ArrayList<PaymentData>()
    private var paymentsAdapter: PaymentsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        try {
            Constant.WHICH_SCREEN = this::class.java.name
            _binding = FragmentPaymentListBinding.inflate(layoutInflater)
            mainActivity.setTitleOnHeader(getString(R.string.payment_list))
            mainActivity.showMenuOnHeader()
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_payment_list!!)
            // initActions only wires listeners and labels; data loading waits for onViewCreated,
            // after the view hierarchy exists.
            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData ends by triggering a search, so the list loads as soon as the view is created.
        initData()
    }

    /**
     * init on click events
     * */
    private fun initActions() {
        try {
            binding.viewSearch.edtSearch.hint = getString(R.string.search_by_name_number)
            binding.viewSearch.edtSearch.visibility = View.VISIBLE
            binding.viewSearch.edtSearch.inputType = InputType.TYPE_CLASS_TEXT
            // The date fields accept no typed input; they only open the date pickers through
            // onClick.
            binding.viewSearch.edtFrom.inputType = InputType.TYPE_NULL
            binding.viewSearch.edtTo.inputType = InputType.TYPE_NULL
            // The same button makes a PDF when reportFileType is 0 and a CSV otherwise, and its
            // label follows that preference; onClick reads the preference again when the button is
            // pressed.
            binding.viewSearch.btnPdf.text = if(PreferenceUtils.instance.reportFileType == 0) getString(R.string.pdf) else getString(R.string.csv)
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

    /**
     * init data if needed
     * */
    private fun initData() {
        try {
            dateFormatter = SimpleDateFormat("dd/MM/yyyy")
            val myCalendar = Calendar.getInstance()
            //set default date
            val todayDate = Date()
            // Both fields start on today, so the first automatic search covers today's payments
            // from 00:00:00 to 23:59:59.
            binding.viewSearch.edtFrom.setText(dateFormatter!!.format(todayDate))
            binding.viewSearch.edtTo.setText(dateFormatter!!.format(todayDate))

            // The picker opens on today's year, month and day, taken from myCalendar.
            fromDatePickerDialog = DatePickerDialog(
                mainActivity,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(
                        view: android.widget.DatePicker,
                        year: Int,
                        monthOfYear: Int,
                        dayOfMonth: Int
                    ) {
                        // newDate starts as the current moment and only its year, month and day
                        // are replaced; the month is zero-based in both DatePicker and Calendar,
                        // so monthOfYear passes through unchanged.
                        val newDate = Calendar.getInstance()
                        newDate[year, monthOfYear] = dayOfMonth
                        binding.viewSearch.edtFrom.setText(dateFormatter!!.format(newDate.time))
                    }
                },
                myCalendar[Calendar.YEAR],
                myCalendar[Calendar.MONTH],
                myCalendar[Calendar.DAY_OF_MONTH]
            )
            //no future dates can be picked
            fromDatePickerDialog!!.datePicker.maxDate = Date().time

            // Built the same way as the from picker, but its callback writes into edtTo.
            toDatePickerDialog = DatePickerDialog(
                mainActivity,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(
                        view: android.widget.DatePicker,
                        year: Int,
                        monthOfYear: Int,
                        dayOfMonth: Int
                    ) {
                        val newDate = Calendar.getInstance()
                        newDate[year, monthOfYear] = dayOfMonth
                        binding.viewSearch.edtTo.setText(dateFormatter!!.format(newDate.time))
                    }

                },
                myCalendar[Calendar.YEAR],
                myCalendar[Calendar.MONTH],
                myCalendar[Calendar.DAY_OF_MONTH]
            )
            //no future dates can be picked
            toDatePickerDialog!!.datePicker.maxDate = Date().time

            // The adapter gets paymentDatas itself, which is still empty here; rows arrive later
            // through setList in getDataFromDatabase.
            paymentsAdapter = PaymentsAdapter(mainActivity, paymentDatas, this)
            val layoutManager = LinearLayoutManager(mainActivity)
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.adapter = paymentsAdapter

            // Shows the no-record text for the still empty list until the search triggered below
            // completes.
            if (paymentDatas.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }

            //set default list
            binding.viewSearch.btnSearch.performClick()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * handles on click events
     * */
    override fun onClick(v: View) {
        try {
            // The keyboard is hidden on every click, including the date fields, before the branch
            // runs.
            Utils.hideSoftKeyboard(v, mainActivity)
            when (v.id) {
                // The !! makes a click before initData has built the pickers throw, and the catch
                // below only logs it.
                R.id.edt_from -> fromDatePickerDialog!!.show()

                R.id.edt_to -> toDatePickerDialog!!.show()

                R.id.btn_search -> {
                    // Whole days are covered: the from date gets 00:00:00 and the to date
                    // 23:59:59, and each is then converted from dd/MM/yyyy HH:mm:ss to yyyy-MM-dd
                    // HH:mm:ss, so dd/MM/yyyy 00:00:00 becomes yyyy-MM-dd 00:00:00 for the same
                    // day.
                    val fromDate = binding.viewSearch.edtFrom.text.toString() + " 00:00:00"
                    val toDate = binding.viewSearch.edtTo.text.toString() + " 23:59:59"

                    // A new task instance is made for each search because an AsyncTask can be
                    // executed only once; the results are applied in its onPostExecute.
                    getDataFromDatabase().execute(
                        Utils.getDateInFormat(fromDate,"dd/MM/yyyy HH:mm:ss","yyyy-MM-dd HH:mm:ss"),
                        Utils.getDateInFormat(toDate,"dd/MM/yyyy HH:mm:ss","yyyy-MM-dd HH:mm:ss"))
                }

                R.id.btn_print -> {
                    // Nothing happens when the shown list is empty, so no printout or file is made
                    // for zero rows.
                    if (paymentDatas.size > 0) {
                        var printerFound = false
                        if (MainActivity.mReceiverService != null) {
                            // Position 0 counts only when connectionType is 0, while position 1
                            // counts for any type. For example, connectionType 1 with only
                            // position 0 connected finds no printer and falls through to the file
                            // export, while connectionType 0 with only position 1 connected prints
                            // at 1.
                            if ((PreferenceUtils.instance.connectionType == 0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(0))
                                || MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(1)
                            ) {
                                printerFound = true
                                // When both positions qualify, position 0 is used.
                                if (PreferenceUtils.instance.connectionType == 0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(0)) {
                                    printRecord(0)
                                } else {
                                    printRecord(1)
                                }
                            }
                        }

                        // Without a usable printer, this button makes the same file as btn_pdf,
                        // chosen by reportFileType.
                        if (!printerFound) {
                            if(PreferenceUtils.instance.reportFileType == 0)
                                generatePDF()
                            else
                                generateDataAndCreateCSV()
                        }
                    }
                }

                R.id.btn_pdf -> {
                    // Same empty-list guard as printing; the file type follows reportFileType, 0
                    // for PDF and any other value for CSV.
                    if (paymentDatas.size > 0) {
                        if(PreferenceUtils.instance.reportFileType == 0)
                            generatePDF()
                        else
                            generateDataAndCreateCSV()
                    }
                }

                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemClickListener(
        view: View,
        position: Int,
        item: Any?,
        viewType: Int
    ) {

    }

    /**
     * to show value by searching in existing entries
     * */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        try {
            // paymentDatas is cleared first, so each keystroke rebuilds the list from the full
            // query result in tempPaymentDatas, not from the previous filter.
            paymentDatas.clear()
            if (TextUtils.isEmpty(s.toString())) {
                // Empty text restores every row, which is also how the reset in onPostExecute
                // reshows a new result.
                paymentDatas.addAll(tempPaymentDatas)
            } else {
                for (data in tempPaymentDatas) {
                    // Name matching ignores case using the default locale, while customer number
                    // and bill id are matched as plain substrings of their text. For example,
                    // typing ab matches a name like Abel, and typing 12 matches bill id 312.
                    if (("" + data.customerName).lowercase(Locale.getDefault()).contains(s.toString().lowercase(Locale.getDefault()))||
                        ("" + data.customerNumber).contains(s.toString())||
                        ("" + data.billId).contains(s.toString())) {
                        paymentDatas.add(data)
                    }
                }
            }

            // setList receives the same list object the adapter already holds, after its contents
            // changed in place.
            paymentsAdapter!!.setList(paymentDatas)
            if (paymentDatas.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads payments for one date range off the main thread: strings[0] is the start and
     * strings[1] the end, both as yyyy-MM-dd HH:mm:ss from the Search branch. A non-cancelable
     * progress dialog blocks the screen from onPreExecute until onPostExecute dismisses it.
     */
    private inner class getDataFromDatabase : AsyncTask<String, Void, Boolean>() {
        /**
         * Created in onPreExecute on the main thread and dismissed in onPostExecute.
         */
        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(mainActivity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        /**
         * Runs on a worker thread. If the query throws, the error is logged and tempPaymentDatas
         * keeps the previous result, which onPostExecute then shows again.
         */
        override fun doInBackground(vararg strings: String): Boolean? {
            try {
                // tempPaymentDatas is replaced with the new query result. paymentDatas is then
                // refilled from it in onPostExecute so both start out holding the same rows.
                tempPaymentDatas = MainActivity.getPaymentManager(mainActivity)!!.getFilteredPaymentData(strings[0], strings[1])
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        override fun onPostExecute(success: Boolean?) {
            super.onPostExecute(success)
            try {
                // Runs on the main thread, so the shown list is changed only here and never from
                // doInBackground.
                paymentDatas.clear()
                paymentDatas.addAll(tempPaymentDatas)
                // The adapter is still null if initData failed before creating it; it is then
                // created here with the refilled list.
                if(paymentsAdapter == null){
                    paymentsAdapter = PaymentsAdapter(mainActivity, paymentDatas, this@FragmentPaymentList)
                    binding.recyclerView.adapter = paymentsAdapter
                }else{
                    paymentsAdapter!!.setList(paymentDatas)
                }

                // The no-record text follows the refreshed list; the search box is then cleared,
                // so an earlier filter does not carry over to the new rows.
                if (paymentDatas.size > 0) {
                    binding.tvRecordNotFound.visibility = View.GONE
                } else {
                    binding.tvRecordNotFound.visibility = View.VISIBLE
                }
                //clear search data
                binding.viewSearch.edtSearch.setText("")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //stop progressbar
            if (progressDialog != null) {
                // Dismissal sits outside the try, so the dialog closes even when updating the list
                // throws.
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * method to print record
     * */
    private fun printRecord(position: Int) {
        try {
            // Sends the shown payment list as text to the printer at position, 0 or 1 as chosen in
            // onClick. The order is a feed, the header, non-empty sub-headers, the title, column
            // headings, two lines per payment, a count and total line, non-empty footers, a final
            // feed, and a cut command when autoCutterPrint is set. Any exception stops the output
            // where it happened and is only logged.
            val printFormatter = PrintFormatter()
            //divider
            val divider = PreferenceUtils.instance.printDivider!!
            // The divider string is repeated once per unit of printCharCount, so a width of 32
            // with divider - gives a rule of 32 dashes.
            val width : Int = PreferenceUtils.instance.printCharCount
            val sb = StringBuilder()
            for (i in 0 until width) {
                sb.append(divider)
            }
            // The header is centred in half the width, so with width 32 it is laid out in 16
            // characters; every other centred line uses the full width.
            val strHalf = StringAlignUtils(
                width / 2,
                StringAlignUtils.Alignment.CENTER
            )
            val strFull = StringAlignUtils(
                width,
                StringAlignUtils.Alignment.CENTER
            )

            val header = strHalf.format(PreferenceUtils.instance.printHeader)
            val subHeader1 = strFull.format(PreferenceUtils.instance.printSubHeader1)
            val subHeader2 = strFull.format(PreferenceUtils.instance.printSubHeader2)
            val subHeader3 = strFull.format(PreferenceUtils.instance.printSubHeader3)
            val subHeader4 = strFull.format(PreferenceUtils.instance.printSubHeader4)

            val footer1 = strFull.format(PreferenceUtils.instance.printFooter1)
            val footer2 = strFull.format(PreferenceUtils.instance.printFooter2)
            val footer3 = strFull.format(PreferenceUtils.instance.printFooter3)
            val footer4 = strFull.format(PreferenceUtils.instance.printFooter4)

            mainActivity.print(
                PrinterHelper.POS_FeedLine(),
                position
            )

            //header section
            mainActivity.print(
                PrinterHelper.POS_S_TextOut(
                    header + "\n",
                    0,
                    1,
                    0,
                    0,
                    0
                ),
                position
            )
            // Each sub-header is sent only when its formatted text is not empty; otherwise no line
            // is printed for it.
            if (subHeader1 != "") {
                mainActivity.print(
                    PrinterHelper.POS_S_TextOut(
                        subHeader1 + "\n",
                        0,
                        0,
                        0,
                        0,
                        0
                    ),
                    position
                )
            }
            if (subHeader2 != "") {
                mainActivity.print(
                    PrinterHelper.POS_S_TextOut(
                        subHeader2 + "\n",
                        0,
                        0,
                        0,
                        0,
                        0
                    ),
                    position
                )
            }
            if (subHeader3 != "") {
                mainActivity.print(
                    PrinterHelper.POS_S_TextOut(
                        subHeader3 + "\n",
                        0,
                        0,
                        0,
                        0,
                        0
                    ),
                    position
                )
            }
            if (subHeader4 != "") {
                mainActivity.print(
                    PrinterHelper.POS_S_TextOut(
                        subHeader4 + "\n",
                        0,
                        0,
                        0,
                        0,
                        0
                    ),
                    position
                )
            }
            // A bare newline separates the header block from the payment section.
            mainActivity.print(
                PrinterHelper.POS_S_TextOut(
                    "\n",
                    0,
                    0,
                    0,
                    0,
                    0
                ),
                position
            )

            //payment section
            mainActivity.printnl(strFull.format(getString(R.string.payment_list)), position)
            mainActivity.printnl(sb.toString(), position)
            // The first heading line holds receipt number, bill number and date, and the second
            // holds name, type and amount, matching the two lines printed for each payment below.
            var format = String.format(
                printFormatter.s_9__9__12,
                getString(R.string.r_n_),
                getString(R.string.b_n_),
                getString(R.string.date),
                position
            )
            mainActivity.printnl(format, position)
            format = String.format(
                printFormatter.s_15_6_9, getString(R.string.cust_name),
                getString(R.string.p_type), getString(R.string.amount), position
            )
            mainActivity.printnl(format, position)
            mainActivity.printnl(sb.toString(), position)

            var totalAmount = 0.0
            // Rows come from paymentDatas, the filtered list, so the count and total cover only
            // the rows shown on screen. With paid amounts 100, 50.5 and 20, totalAmount ends at
            // 170.5.
            for (data in paymentDatas) {
                // paymentDate is stored as yyyy-MM-dd HH:mm:ss and printed as dd/MM/yyyy, which
                // drops the time.
                format = String.format(
                    printFormatter.s_9__9__12,
                    "" + data.paymentId,
                    "" + data.billId,
                    Utils.getDateInFormat(data.paymentDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"),
                    position)

                mainActivity.printnl(format, position)

                // Any payment type containing bank in any case, such as Bank Transfer, is printed
                // as the localized bank string; other types print as stored. The PDF and the CSV
                // apply the same rule.
                var type = data.paymentType!!
                if (type.lowercase(Locale.getDefault()).contains("bank"))
                    type = getString(R.string.bank)

                format = String.format(
                    printFormatter.s_15_6_9,
                    data.customerName,
                    type,
                    Utils.formatDecimal(data.paidAmount),
                    position
                )
                mainActivity.printnl(format, position)
                // A feed line after each payment separates the records on paper.
                mainActivity.print(
                    PrinterHelper.POS_FeedLine(),
                    position
                )

                totalAmount += data.paidAmount
            }

            mainActivity.printnl(sb.toString(), position)
            // The closing line shows the row count, a -- filler and the total formatted by
            // formatDecimalAmount.
            format = String.format(
                printFormatter.s_13_4_13, paymentDatas.size.toString(),
                " -- ", Utils.formatDecimalAmount(totalAmount)
            )
            mainActivity.printnl(format, position)
            mainActivity.printnl(sb.toString(), position)

            //footer section
            if (footer1 != "") {
                mainActivity.printnl(footer1, position)
            }
            if (footer2 != "") {
                mainActivity.printnl(footer2, position)
            }
            if (footer3 != "") {
                mainActivity.printnl(footer3, position)
            }
            if (footer4 != "") {
                mainActivity.printnl(footer4, position)
            }

            mainActivity.printnl(getLineFeed(), position)

            // The cut bytes are sent only when the autoCutterPrint preference is on, after the
            // final feed.
            if (PreferenceUtils.instance.autoCutterPrint) {
                mainActivity.print(
                    PrinterHelper.hexStringToByteArray("1D5600"),
                    position
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * generate report PDF
     * */
    private fun generatePDF() {
        val date = Date()
        // The file name carries a yyyyMMdd_HHmmss timestamp, so each export proposes a new name of
        // the form PaymentList_yyyyMMdd_HHmmss.pdf.
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
        val fileName = "PaymentList_" + dateFormat.format(date) + ".pdf"

        // createPdf runs only from onSaveClickListener, with the Uri passed to it; the no choice
        // does nothing.
        showConfirmDialogForPDF(fileName, object : OnSaveClickListener {
            override fun onSaveClickListener(fileUri: Uri) {
                try {
                    createPdf(fileUri)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: DocumentException) {
                    e.printStackTrace()
                }
            }

            override fun onNoClickListener() {

            }
        })
    }

    @Throws(FileNotFoundException::class, DocumentException::class)
    private fun createPdf(fileUri: Uri) {
        try {
            // The Uri is opened for writing through the content resolver, and PdfWriter writes the
            // document into a stream on that descriptor; document.close at the end finishes the
            // file.
            val pfd = mainActivity.contentResolver.openFileDescriptor(fileUri, "w")!!
            val fileOutputStream: OutputStream = FileOutputStream(pfd.fileDescriptor)
            val document = Document()
            PdfWriter.getInstance(document, fileOutputStream)
            document.open()

            // Header, sub-header and footer texts come from the same print preferences as the
            // printed receipt; the !! makes a null preference throw into the catch, which shows
            // the error alert.
            val header = PreferenceUtils.instance.printHeader!!
            val subHeader1 = PreferenceUtils.instance.printSubHeader1!!
            val subHeader2 = PreferenceUtils.instance.printSubHeader2!!
            val subHeader3 = PreferenceUtils.instance.printSubHeader3!!
            val subHeader4 = PreferenceUtils.instance.printSubHeader4!!

            val footer1 = PreferenceUtils.instance.printFooter1!!
            val footer2 = PreferenceUtils.instance.printFooter2!!
            val footer3 = PreferenceUtils.instance.printFooter3!!
            val footer4 = PreferenceUtils.instance.printFooter4!!

            // Header
            var font = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 28f, BaseColor.BLACK)
            var paragraph = Paragraph(header, font)
            paragraph.alignment = Element.ALIGN_CENTER
            document.add(paragraph)

            // Sub-header
            font = FontFactory.getFont(FontFactory.HELVETICA, 23f, BaseColor.BLACK)
            // Here the empty checks apply to the raw preference values, so a blank sub-header adds
            // no paragraph.
            if (subHeader1 != "") {
                paragraph = Paragraph(subHeader1, font)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (subHeader2 != "") {
                paragraph = Paragraph(subHeader2, font)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (subHeader3 != "") {
                paragraph = Paragraph(subHeader3, font)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (subHeader4 != "") {
                paragraph = Paragraph(subHeader4, font)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            document.add(Paragraph(" "))

            font = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 20f, BaseColor.BLACK)
            paragraph = Paragraph(getString(R.string.payment_list), font)
            paragraph.alignment = Element.ALIGN_CENTER
            document.add(paragraph)
            document.add(Paragraph(" "))
            document.add(Paragraph(" "))

            // report detail in table
            val table = PdfPTable(7)
            // The table has seven columns and fills cells left to right, wrapping after every
            // seventh. The heading row, each payment row and the total row must therefore each add
            // exactly seven cells to stay aligned.
            table.widthPercentage = 100f
            table.horizontalAlignment = Element.ALIGN_LEFT
            // Settings on the default cell apply to each cell added from a Phrase afterwards:
            // bottom border only, centred text and padding 5.
            val cell = table.defaultCell
            cell.border = Rectangle.BOTTOM
            cell.horizontalAlignment = Element.ALIGN_CENTER
            cell.setPadding(5f)

            var myFont = Font(Font.FontFamily.HELVETICA, 13f, Font.BOLD, GrayColor.BLACK)
            table.addCell(Phrase(getString(R.string.receipt_no), myFont))
            table.addCell(Phrase(getString(R.string.bill_no), myFont))
            table.addCell(Phrase(getString(R.string.customer_name), myFont))
            table.addCell(Phrase(getString(R.string.payment_type), myFont))
            table.addCell(Phrase(getString(R.string.date), myFont))
            table.addCell(Phrase(getString(R.string.amount), myFont))
            table.addCell(Phrase(getString(R.string.notes), myFont))

            myFont = Font(Font.FontFamily.HELVETICA, 12f, Font.NORMAL, GrayColor.BLACK)
            cell.border = Rectangle.BOTTOM
            cell.horizontalAlignment = Element.ALIGN_CENTER
            cell.setPadding(5f)

            var totalAmount = 0.0
            for (data in paymentDatas) {
                // Unlike the printout, the PDF includes notes and puts each payment in a single
                // row.
                table.addCell(Phrase("" + data.paymentId, myFont))
                table.addCell(Phrase("" + data.billId, myFont))
                table.addCell(Phrase(data.customerName, myFont))
                var type = data.paymentType!!
                if (type.lowercase(Locale.getDefault()).contains("bank"))
                    type = getString(R.string.bank)
                table.addCell(Phrase(type, myFont))
                table.addCell(
                    Phrase(
                        Utils.getDateInFormat(
                            data.paymentDate,
                            "yyyy-MM-dd HH:mm:ss",
                            "dd/MM/yyyy"
                        ), myFont
                    )
                )
                table.addCell(Phrase(Utils.formatDecimal(data.paidAmount), myFont))
                table.addCell(Phrase(data.notes, myFont))

                totalAmount += data.paidAmount
            }

            myFont = Font(Font.FontFamily.HELVETICA, 13f, Font.BOLD, GrayColor.BLACK)
            // In the total row, the row count goes under receipt number, the total goes under
            // amount, and --- fills the other columns. With amounts 100, 50.5 and 20 over three
            // rows, the total is 170.5.
            table.addCell(Phrase(Utils.formatDecimal(paymentDatas.size), myFont))
            table.addCell(Phrase("---", myFont))
            table.addCell(Phrase("---", myFont))
            table.addCell(Phrase("---", myFont))
            table.addCell(Phrase("---", myFont))
            table.addCell(Phrase(Utils.formatDecimalAmount(totalAmount), myFont))
            table.addCell(Phrase("---", myFont))

            document.add(table)
            document.add(Paragraph(" "))
            document.add(Paragraph(" "))

            // Footer
            font = FontFactory.getFont(FontFactory.HELVETICA, 20f, BaseColor.BLACK)
            if (footer1 != "") {
                paragraph = Paragraph(footer1, font)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (footer2 != "") {
                paragraph = Paragraph(footer2, font)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (footer3 != "") {
                paragraph = Paragraph(footer3, font)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }
            if (footer4 != "") {
                paragraph = Paragraph(footer4, font)
                paragraph.alignment = Element.ALIGN_CENTER
                document.add(paragraph)
            }

            // Closing the document writes out the PDF; the success toast appears only if every
            // step above finished without an exception.
            document.close()
            val msg = getString(R.string.file_success)
            Utils.ShowToast(mainActivity, msg)
        } catch (e: Exception) {
            e.printStackTrace()
            // Every exception, including FileNotFoundException and DocumentException, is caught
            // here and shown as an alert rather than thrown to the caller.
            Utils.DefaultAlertDialog(mainActivity, getString(R.string.alert), getString(R.string.something_went_wrong))
        }
    }

    //Method to build rows from the listed payments and create csv from them
    private fun generateDataAndCreateCSV() {
        try {
            // Each row is an array of seven strings, in the same column order as the PDF table.
            val data = ArrayList<Array<String>>()
            try {
                //header row first
                var rowData = arrayOf(
                    getString(R.string.receipt_no),
                    getString(R.string.bill_no),
                    getString(R.string.customer_name),
                    getString(R.string.payment_type),
                    getString(R.string.date),
                    getString(R.string.amount),
                    getString(R.string.notes)
                )
                data.add(rowData)

                var totalAmount = 0.0
                for (item in paymentDatas) {
                    // The date is wrapped in single quotes, so a payment dated dd/MM/yyyy is
                    // written as 'dd/MM/yyyy', with the time dropped.
                    val date = "'" + Utils.getDateInFormat(item.paymentDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy") + "'"
                    // Name and number share one column in the form name - number.
                    val custName = item.customerName + " - " + item.customerNumber

                    var type = item.paymentType!!
                    if (type.lowercase(Locale.getDefault()).contains("bank"))
                        type = getString(R.string.bank)

                    // A null note becomes an empty string, so every row keeps seven fields.
                    rowData = arrayOf(
                        "" + item.paymentId,
                        "" + item.billId,
                        custName,
                        type,
                        date,
                        Utils.formatDecimal(item.paidAmount),
                        item.notes ?: "")

                    data.add(rowData)

                    totalAmount += item.paidAmount
                }

                // A row of seven empty fields separates the payments from the total row.
                rowData = arrayOf("", "", "", "", "", "", "")
                data.add(rowData)

                // The total row holds the count, fillers and the summed paid amount; three rows of
                // 100, 50.5 and 20 give 3 and 170.5.
                rowData = arrayOf("" + paymentDatas.size, "---",
                    "---", "---", "---", Utils.formatDecimalAmount(totalAmount), "---")
                data.add(rowData)
            } catch (e: Exception) {
                e.printStackTrace()
                data.clear()
                // The alert is raised inside the inner catch, so the outer catch only handles
                // errors from generateCSV.
                Utils.DefaultAlertDialog(mainActivity, getString(R.string.alert), getString(R.string.something_went_wrong))
            }

            // The list always contains the header row first. A size above 1 means at least one
            // more row was added after it. If building the rows fails, the list is cleared and
            // no file is written.
            if (data.size > 1)
                // generateCSV receives the prefix PaymentList_ and the rows, with the header row
                // first and the total row last.
                generateCSV("PaymentList_",data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
