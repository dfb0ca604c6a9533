/*
 * Shows the sales returns for a chosen date range, lets the user narrow them by bill number, and
 * outputs the visible list to a receipt printer, a PDF or a CSV file. Loading starts from the
 * search button: its click runs getDataFromDatabase, which fills tempSalesReturnDatas with the
 * full result, copies it into salesReturnDatas and then builds the adapter. The search box filters
 * tempSalesReturnDatas into salesReturnDatas, and printRecord, createPdf and
 * generateDataAndCreateCSV all read salesReturnDatas, so each output follows the current filter.
 * initActions runs from onCreateView before initData runs from onViewCreated, and initData's final
 * performClick depends on the listeners initActions attached.
 */
package com.alrelix.developer.biller.fragment

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.SalesReturnAdapter
import com.alrelix.developer.biller.databinding.FragmentSalesReturnListBinding
import com.alrelix.developer.biller.listeners.MyTouchListener
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.listeners.OnSaveClickListener
import com.alrelix.developer.biller.pojo.SalesReturnData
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

/**
 * Acts as its own click listener, as the text watcher for the search box and as the item click
 * listener for adapter rows, so all three callback paths land in this class.
 */
class FragmentSalesReturnList : BaseFragment(), View.OnClickListener, TextWatcher, OnItemClickListener {

    /**
     * Backing field for view binding, non-null from onCreateView onward; the binding getter below
     * throws if it is read while this is null.
     */
    private var _binding: FragmentSalesReturnListBinding? = null
    private val binding get() = _binding!!

    /**
     * Created in initData and shown from onClick, so they exist only once initData has run.
     */
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    /**
     * Set only when initData finds an empty date, then reused by both picker callbacks to write
     * dd/MM/yyyy text.
     */
    private var dateFormatter: SimpleDateFormat? = null

    /**
     * Selected range as dd/MM/yyyy text. These fields live as long as the fragment instance, so a
     * recreated view keeps the earlier range.
     */
    private var startDate = ""
    private var endDate = ""

    /**
     * Rebuilt on every load in onPostExecute and reused by afterTextChanged when filtering.
     */
    private var salesReturnAdapter: SalesReturnAdapter? = null
    /**
     * Unfiltered result of the last database load; the search filter always starts from this list.
     */
    private var tempSalesReturnDatas: ArrayList<SalesReturnData> = ArrayList()
    /**
     * Currently visible rows: shared by the adapter, the empty-state label and the print, PDF and
     * CSV outputs.
     */
    private val salesReturnDatas: ArrayList<SalesReturnData> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        try {
            // Records this screen as the current one in a shared constant.
            Constant.WHICH_SCREEN = this::class.java.name
            _binding = FragmentSalesReturnListBinding.inflate(layoutInflater)
            getMainActivity().setTitleOnHeader(getString(R.string.sales_return))
            getMainActivity().showMenuOnHeader()
            // Throws if the side menu view is null; the catch then also skips initActions.
            getMainActivity().setSideMenuSelection(MainActivity.tv_sidemenu_sales_return!!)
            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Returned outside the try so the view still comes back when a header or listener step
        // fails; it throws only if inflation itself failed.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after initActions has attached listeners, so the search click that initData
        // triggers reaches onClick.
        initData()
    }

    private fun initActions() {
        try {
            binding.viewSearch.edtSearch.hint = getString(R.string.search_by_bill_no)
            binding.viewSearch.edtSearch.visibility = View.VISIBLE
            // Numeric keyboard because the filter matches against bill numbers.
            binding.viewSearch.edtSearch.inputType = InputType.TYPE_CLASS_NUMBER
            // TYPE_NULL keeps the keyboard from opening on the date fields; taps open the date
            // pickers through onClick instead.
            binding.viewSearch.edtFrom.inputType = InputType.TYPE_NULL
            binding.viewSearch.edtTo.inputType = InputType.TYPE_NULL
            // reportFileType 0 means PDF export and any other value means CSV, the same split used
            // by both export branches in onClick.
            binding.viewSearch.btnPdf.text = if (PreferenceUtils.getInstance().reportFileType == 0) getString(R.string.pdf) else getString(R.string.csv)

            // Waits for a layout pass so the floating container has a real size and screen
            // position before the touch bounds are computed.
            val viewTreeObserver: ViewTreeObserver = binding.flFloating.viewTreeObserver
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
                    @SuppressLint("ClickableViewAccessibility")
                    override fun onGlobalLayout() {
                        try {
                            // Removed first so the bounds are computed once and not on every later
                            // layout pass.
                            binding.flFloating.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            val xDelta = binding.flFloating.width
                            val yDelta = binding.flFloating.height

                            val parentPosition = IntArray(2)
                            binding.flFloating.getLocationOnScreen(parentPosition)

                            // Screen coordinates of the container's top-left corner. Right is the
                            // raw width while bottom is top plus height; both are passed as they
                            // are to MyTouchListener.
                            val left = parentPosition[0]
                            val top = parentPosition[1]
                            val right = xDelta
                            val bottom = top + yDelta
                            // The add button gets a touch listener rather than a click listener;
                            // its click callback opens the add-sales-return screen with no
                            // arguments.
                            binding.fabAdd.setOnTouchListener(MyTouchListener(activity, left, top, right, bottom, object : MyTouchListener.OnClickListener {
                                override fun onClickListener(view: View?) {
                                    MainActivity.gotoAddSalesReturnFragment(activity, null)
                                }
                            }))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }

            // Each search keystroke reaches afterTextChanged, which refilters the loaded list.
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
            // Defaults both ends of the range to today only when either is missing, so a range
            // picked earlier survives a recreated view.
            if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                dateFormatter = SimpleDateFormat("dd/MM/yyyy")
                val today = Date()
                startDate = dateFormatter!!.format(today)
                endDate = dateFormatter!!.format(today)
            }

            // The text fields, not startDate and endDate, supply the query range in onClick, so
            // the fields must hold dd/MM/yyyy text.
            binding.viewSearch.edtFrom.setText(startDate)
            binding.viewSearch.edtTo.setText(endDate)

            //Initiate From Date PickerDialog With Max Date Constraint
            val newCalendar = Calendar.getInstance()
            // Both pickers open on today's date, not on the current field value. A selection is
            // formatted back to dd/MM/yyyy and written into the matching variable and field.
            fromDatePickerDialog = DatePickerDialog(getMainActivity(), { view, year, monthOfYear, dayOfMonth ->
                val newDate = Calendar.getInstance()
                // monthOfYear is zero-based like Calendar.MONTH, so it can be passed straight to
                // set.
                newDate.set(year, monthOfYear, dayOfMonth)
                startDate = dateFormatter!!.format(newDate.time)
                binding.viewSearch.edtFrom.setText(startDate)
            }, newCalendar[Calendar.YEAR], newCalendar[Calendar.MONTH], newCalendar[Calendar.DAY_OF_MONTH])
            // Forbids any day after now; the limit is fixed at the moment initData ran.
            fromDatePickerDialog!!.datePicker.maxDate = Date().time

            //Initiate To Date PickerDialog With Max Date Constraint
            toDatePickerDialog = DatePickerDialog(getMainActivity(), { view, year, monthOfYear, dayOfMonth ->
                val newDate = Calendar.getInstance()
                newDate.set(year, monthOfYear, dayOfMonth)
                endDate = dateFormatter!!.format(newDate.time)
                binding.viewSearch.edtTo.setText(endDate)
            }, newCalendar[Calendar.YEAR], newCalendar[Calendar.MONTH], newCalendar[Calendar.DAY_OF_MONTH])
            toDatePickerDialog!!.datePicker.maxDate = Date().time

            val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
            binding.recyclerView.layoutManager = mLayoutManager
            binding.recyclerView.itemAnimator = DefaultItemAnimator()

            // On a fresh fragment the list is still empty here, so the empty label shows until a
            // load finishes.
            if (salesReturnDatas.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }

            // Starts the first load through the same path as the search button.
            binding.viewSearch.btnSearch.performClick()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        try {
            // Hides the soft keyboard for every click handled here, including taps on the date
            // fields.
            Utils.hideSoftKeyboard(view, getMainActivity())
            when (view.id) {
                R.id.edt_from -> {
                    fromDatePickerDialog!!.show()
                }
                R.id.edt_to -> {
                    toDatePickerDialog!!.show()
                }
                R.id.btn_search -> {
                    // Appends the start and end time strings to the dd/MM/yyyy field text and
                    // converts each to yyyy-MM-dd HH:mm:ss for the query. Both resources must be
                    // in HH:mm:ss form for the parse to succeed. The from value is passed first
                    // and the to value second.
                    getDataFromDatabase().execute(Utils.getDateInFormat(binding.viewSearch.edtFrom.text.toString() + " " + getString(R.string.start_time), "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss"), Utils.getDateInFormat(binding.viewSearch.edtTo.text.toString() + " " + getString(R.string.end_time), "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss"))
                }
                R.id.btn_print -> {
                    // Does nothing when the visible list is empty.
                    if (salesReturnDatas.size > 0) {
                        var isPrinted = false
                        if (MainActivity.mReceiverService != null) {
                            // connectionType 0 with device 0 connected prints there; any other
                            // case tries device 1. If the service is missing or neither check
                            // passes, isPrinted stays false and the list is exported as a file
                            // instead.
                            if (PreferenceUtils.getInstance().connectionType == 0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(0)) {
                                printRecord(0)
                                isPrinted = true
                            } else {
                                if (MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(1)) {
                                    printRecord(1)
                                    isPrinted = true
                                }
                            }
                        }
                        if (!isPrinted) {
                            if (PreferenceUtils.getInstance().reportFileType == 0) {
                                generatePDF()
                            } else {
                                generateDataAndCreateCSV()
                            }
                        }
                    }
                }
                R.id.btn_pdf -> {
                    if (salesReturnDatas.size > 0) {
                        // Same reportFileType choice as the print fallback, but without trying a
                        // printer.
                        if (PreferenceUtils.getInstance().reportFileType == 0) {
                            generatePDF()
                        } else {
                            generateDataAndCreateCSV()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens details only for viewType 0 with a non-null item. The item travels as JSON under the
     * key sales_return_data.
     */
    override fun onItemClickListener(view: View, position: Int, item: Any?, viewType: Int) {
        if (viewType == 0) {
            if (item != null) {
                val bundle = Bundle()
                bundle.putString("sales_return_data", Utils.getJsonFromObject(item))
                // Details are opened with the bundle, so the details screen must read the same
                // key.
                MainActivity.gotoSalesReturnDetailsFragment(getMainActivity(), bundle)
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * Rebuilds the visible list from tempSalesReturnDatas on every edit. An empty query restores
     * all rows. Otherwise a row stays when its bill id as text contains the query, so typing 12
     * keeps bills 12, 112 and 1203.
     */
    override fun afterTextChanged(editable: Editable) {
        try {
            salesReturnDatas.clear()

            if (TextUtils.isEmpty(editable.toString())) {
                salesReturnDatas.addAll(tempSalesReturnDatas)
            } else {
                for (items in tempSalesReturnDatas) {
                    if (("" + items.billId).contains(editable.toString())) {
                        salesReturnDatas.add(items)
                    }
                }
            }
            // setList receives the same list object the adapter was built with in onPostExecute.
            salesReturnAdapter!!.setList(salesReturnDatas)

            if (salesReturnDatas.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads returns for a from/to pair of yyyy-MM-dd HH:mm:ss strings off the main thread; execute
     * takes the from value first and the to value second.
     */
    private inner class getDataFromDatabase : AsyncTask<String, Void, Boolean>() {

        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // Cannot be cancelled by the user; onPostExecute closes it.
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        override fun doInBackground(vararg parameters: String): Boolean {
            try {
                // Replaces the unfiltered list with the manager's result, then mirrors it into the
                // visible list; if the query throws, neither list changes.
                tempSalesReturnDatas = MainActivity.getSalesReturnManager(getActivity())!!.getFilteredSalesReturnData(parameters[0], parameters[1])
                salesReturnDatas.clear()
                salesReturnDatas.addAll(tempSalesReturnDatas)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Always false, and onPostExecute does not branch on it.
            return false
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            try {
                // A fresh adapter is created on each load and bound to the shared visible list.
                salesReturnAdapter = SalesReturnAdapter(salesReturnDatas, this@FragmentSalesReturnList)
                binding.recyclerView.adapter = salesReturnAdapter

                if (salesReturnDatas.size > 0) {
                    binding.tvRecordNotFound.visibility = View.GONE
                } else {
                    binding.tvRecordNotFound.visibility = View.VISIBLE
                }

                // Clearing the search text fires afterTextChanged, which re-copies the full temp
                // list, so a query typed before the load finished is dropped.
                binding.viewSearch.edtSearch.setText("")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Outside the try so the dialog is dismissed even when the UI update throws.
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    /**
     * Sends a text report of the visible list to printer deviceNo in this order: a feed, the
     * header, non-empty sub-headers, the title, the column header, one row per return, the totals
     * row, non-empty footers, then an optional cut.
     */
    private fun printRecord(deviceNo: Int) {
        try {
            val printFormatter = PrintFormatter()

            val printDivider: String? = PreferenceUtils.getInstance().printDivider
            var lineDivider = ""
            // Repeats the divider string printCharCount times, so a single dash with a count of 32
            // gives a 32-character rule.
            for (i in 0 until PreferenceUtils.getInstance().printCharCount) {
                lineDivider += printDivider
            }

            // The header is centred within half the character count, so 32 gives 16, while all
            // other lines use the full count. The header also goes through POS_S_TextOut with
            // different arguments from the sub-headers.
            val alignCenter = StringAlignUtils(PreferenceUtils.getInstance().printCharCount / 2, StringAlignUtils.Alignment.CENTER)
            val alignCenter1 = StringAlignUtils(PreferenceUtils.getInstance().printCharCount, StringAlignUtils.Alignment.CENTER)
            val printHeader: String = alignCenter.format(PreferenceUtils.getInstance().printHeader)
            val printSubHeader1: String = alignCenter1.format(PreferenceUtils.getInstance().printSubHeader1)
            val printSubHeader2: String = alignCenter1.format(PreferenceUtils.getInstance().printSubHeader2)
            val printSubHeader3: String = alignCenter1.format(PreferenceUtils.getInstance().printSubHeader3)
            val printSubHeader4: String = alignCenter1.format(PreferenceUtils.getInstance().printSubHeader4)
            val printFooter1: String = alignCenter1.format(PreferenceUtils.getInstance().printFooter1)
            val printFooter2: String = alignCenter1.format(PreferenceUtils.getInstance().printFooter2)
            val printFooter3: String = alignCenter1.format(PreferenceUtils.getInstance().printFooter3)
            val printFooter4: String = alignCenter1.format(PreferenceUtils.getInstance().printFooter4)

            getMainActivity().print(PrinterHelper.POS_FeedLine(), deviceNo)

            getMainActivity().print(PrinterHelper.POS_S_TextOut(printHeader + "\n", 0, 1, 0, 0, 0), deviceNo)

            // Each optional sub-header is skipped when its formatted text is empty.
            if (printSubHeader1 != "") {
                getMainActivity().print(PrinterHelper.POS_S_TextOut(printSubHeader1 + "\n", 0, 0, 0, 0, 0), deviceNo)
            }
            if (printSubHeader2 != "") {
                getMainActivity().print(PrinterHelper.POS_S_TextOut(printSubHeader2 + "\n", 0, 0, 0, 0, 0), deviceNo)
            }
            if (printSubHeader3 != "") {
                getMainActivity().print(PrinterHelper.POS_S_TextOut(printSubHeader3 + "\n", 0, 0, 0, 0, 0), deviceNo)
            }
            if (printSubHeader4 != "") {
                getMainActivity().print(PrinterHelper.POS_S_TextOut(printSubHeader4 + "\n", 0, 0, 0, 0, 0), deviceNo)
            }
            getMainActivity().print(PrinterHelper.POS_S_TextOut("\n", 0, 0, 0, 0, 0), deviceNo)

            getMainActivity().printnl(alignCenter1.format(getString(R.string.sales_return)), deviceNo)
            getMainActivity().printnl(lineDivider, deviceNo)

            // The column header uses the same s_5__9_8_7 pattern as the data rows, so the columns
            // line up.
            var printString = String.format(printFormatter.s_5__9_8_7, getString(R.string.b_n_), getString(R.string.notes), getString(R.string.date), getString(R.string.amount), deviceNo)
            getMainActivity().printnl(printString, deviceNo)
            getMainActivity().printnl(lineDivider, deviceNo)

            var totalAmount = 0.0
            for (i in 0 until salesReturnDatas.size) {
                val salesReturnData = salesReturnDatas[i]

                var note = ""
                // Notes are cut to 9 characters when maxProductName is 10 and to 18 otherwise, so
                // a 17-character note keeps its first 9 in the narrow layout. A null note throws,
                // and the catch ends the print at that row.
                if (printFormatter.maxProductName == 10) {
                    note = if (salesReturnData.note!!.length > 9) {
                        salesReturnData.note!!.substring(0, 9)
                    } else {
                        salesReturnData.note!!
                    }
                } else {
                    note = if (salesReturnData.note!!.length > 18) {
                        salesReturnData.note!!.substring(0, 18)
                    } else {
                        salesReturnData.note!!
                    }
                }

                // Dates are shortened from yyyy-MM-dd HH:mm:ss to dd/MM/yy to fit the date column.
                val data: String = String.format(printFormatter.s_5__9_8_7,
                        "" + salesReturnData.billId, note,
                        Utils.getDateInFormat(salesReturnData.createdDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yy"),
                        Utils.formatDecimal(salesReturnData.amount), deviceNo)
                getMainActivity().printnl(data, deviceNo)
                getMainActivity().print(PrinterHelper.POS_FeedLine(), deviceNo)

                // Running total of the printed amounts, used in the totals row.
                totalAmount += salesReturnData.amount
            }
            getMainActivity().printnl(lineDivider, deviceNo)

            // Totals row: the count of returns, a placeholder and the summed amount; three returns
            // of 10, 20 and 5.5 give 3, -- and 35.5 formatted.
            printString = String.format(printFormatter.s_13_4_13, "" + salesReturnDatas.size, " -- ", Utils.formatDecimalAmount(totalAmount))
            getMainActivity().printnl(printString, deviceNo)

            getMainActivity().printnl(lineDivider, deviceNo)

            // Footers follow the same rule as sub-headers: empty ones are left out.
            if (printFooter1 != "") {
                getMainActivity().printnl(printFooter1, deviceNo)
            }
            if (printFooter2 != "") {
                getMainActivity().printnl(printFooter2, deviceNo)
            }
            if (printFooter3 != "") {
                getMainActivity().printnl(printFooter3, deviceNo)
            }
            if (printFooter4 != "") {
                getMainActivity().printnl(printFooter4, deviceNo)
            }

            getMainActivity().printnl(lineFeed, deviceNo)

            //Auto Cutter
            if (PreferenceUtils.getInstance().autoCutterPrint) {
                // Sent only when the auto-cutter preference is on.
                getMainActivity().print(PrinterHelper.hexStringToByteArray("1D5600"), deviceNo)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a timestamped name of the form SalesReturnList_yyyyMMdd_HHmmss.pdf and asks for a
     * destination through showConfirmDialogForPDF. The PDF is written only when a Uri comes back;
     * declining does nothing.
     */
    private fun generatePDF() {
        val date = Date()
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
        val fileName = "SalesReturnList_" + simpleDateFormat.format(date) + ".pdf"

        showConfirmDialogForPDF(fileName, object : OnSaveClickListener {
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

    /**
     * Writes the visible list as an iText PDF to the given Uri: a centred header and non-empty
     * sub-headers, a title, a five-column table with a totals row, then non-empty footers.
     */
    private fun createPdf(uri: Uri) {
        try {
            // Opened in write mode through the content resolver; a null descriptor throws and ends
            // in the alert path below.
            val parcelFileDescriptor: ParcelFileDescriptor = getMainActivity().contentResolver.openFileDescriptor(uri, "w")!!
            val fileDescriptor = parcelFileDescriptor.fileDescriptor
            val outputStream = FileOutputStream(fileDescriptor)

            val document = Document()
            // The writer is attached before open so everything added to the document reaches the
            // output stream.
            PdfWriter.getInstance(document, outputStream)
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

            // Header in 28pt bold, sub-headers in 23pt, title in 20pt bold and footers in 20pt,
            // all centred.
            val fontHeader = FontFactory.getFont("Helvetica-Bold", 28f, BaseColor.BLACK)
            val paraHeader: Paragraph = Paragraph(printHeader, fontHeader)
            paraHeader.alignment = Element.ALIGN_CENTER
            document.add(paraHeader)

            val font = FontFactory.getFont("Helvetica", 23f, BaseColor.BLACK)
            if (printSubHeader1 != "") {
                val paraSubHeader: Paragraph = Paragraph(printSubHeader1, font)
                paraSubHeader.alignment = Element.ALIGN_CENTER
                document.add(paraSubHeader)
            }
            if (printSubHeader2 != "") {
                val paraSubHeader: Paragraph = Paragraph(printSubHeader2, font)
                paraSubHeader.alignment = Element.ALIGN_CENTER
                document.add(paraSubHeader)
            }
            if (printSubHeader3 != "") {
                val paraSubHeader: Paragraph = Paragraph(printSubHeader3, font)
                paraSubHeader.alignment = Element.ALIGN_CENTER
                document.add(paraSubHeader)
            }
            if (printSubHeader4 != "") {
                val paraSubHeader: Paragraph = Paragraph(printSubHeader4, font)
                paraSubHeader.alignment = Element.ALIGN_CENTER
                document.add(paraSubHeader)
            }

            // A single-space paragraph is used as a blank spacer line.
            document.add(Paragraph(" "))

            val fontFooter = FontFactory.getFont("Helvetica-Bold", 20f, BaseColor.BLACK)
            val paraTitle: Paragraph = Paragraph(getString(R.string.sales_return), fontFooter)
            paraTitle.alignment = Element.ALIGN_CENTER

            document.add(paraTitle)
            document.add(Paragraph(" "))
            document.add(Paragraph(" "))

            // Five columns: bill number, notes, date, item count and amount. Each addCell fills
            // the next column and starts a new row after the fifth.
            val table = PdfPTable(5)
            table.widthPercentage = 100f
            table.horizontalAlignment = Element.ALIGN_LEFT

            // Default cell styling is set before any cell is added, so header, data and totals
            // cells share a bottom border, centring and 5pt padding; cell below refers to this
            // same default cell.
            val cell1 = table.defaultCell
            cell1.border = Rectangle.BOTTOM
            cell1.horizontalAlignment = Element.ALIGN_CENTER
            cell1.setPadding(5f)

            // To set the table header
            val tableHeader = Font(Font.FontFamily.HELVETICA, 13f, Font.BOLD, GrayColor.BLACK)
            table.addCell(Phrase(getString(R.string.bill_no), tableHeader))
            table.addCell(Phrase(getString(R.string.notes), tableHeader))
            table.addCell(Phrase(getString(R.string.date), tableHeader))
            table.addCell(Phrase(getString(R.string.items), tableHeader))
            table.addCell(Phrase(getString(R.string.amount), tableHeader))

            val tableText = Font(Font.FontFamily.HELVETICA, 12f, Font.NORMAL, GrayColor.BLACK)
            val cell = table.defaultCell
            cell.border = Rectangle.BOTTOM
            cell.horizontalAlignment = Element.ALIGN_CENTER
            cell.setPadding(5f)

            var totalAmount = 0.0
            var totalReturnItems = 0
            for (i in 0 until salesReturnDatas.size) {
                val item = salesReturnDatas[i]
                table.addCell(Phrase(("" + item.billId), tableText))
                table.addCell(Phrase(item.note, tableText))
                table.addCell(Phrase(Utils.getDateInFormat(item.createdDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"), tableText))
                // The item count is the size of the return's item list.
                table.addCell(Phrase("" + Utils.formatDecimal(item.returnItems.size), tableText))
                table.addCell(Phrase(Utils.formatDecimal(item.amount), tableText))
                totalAmount += item.amount
                totalReturnItems += item.returnItems.size
            }

            // Totals row: the number of returns, two placeholders, the summed item count and the
            // summed amount; two returns of 3 and 1 items worth 100 and 50.5 give 2, ---, ---, 4
            // and 150.5 formatted.
            table.addCell(Phrase(Utils.formatDecimal(salesReturnDatas.size), tableHeader))
            table.addCell(Phrase("---", tableHeader))
            table.addCell(Phrase("---", tableHeader))
            table.addCell(Phrase("" + totalReturnItems, tableHeader))
            table.addCell(Phrase(Utils.formatDecimalAmount(totalAmount), tableHeader))

            document.add(table)
            document.add(Paragraph(" "))
            document.add(Paragraph(" "))

            val font1 = FontFactory.getFont("Helvetica", 20f, BaseColor.BLACK)
            if (printFooter1 != "") {
                val paraFooter: Paragraph = Paragraph(printFooter1, font1)
                paraFooter.alignment = Element.ALIGN_CENTER
                document.add(paraFooter)
            }
            if (printFooter2 != "") {
                val paraFooter: Paragraph = Paragraph(printFooter2, font1)
                paraFooter.alignment = Element.ALIGN_CENTER
                document.add(paraFooter)
            }
            if (printFooter3 != "") {
                val paraFooter: Paragraph = Paragraph(printFooter3, font1)
                paraFooter.alignment = Element.ALIGN_CENTER
                document.add(paraFooter)
            }
            if (printFooter4 != "") {
                val paraFooter: Paragraph = Paragraph(printFooter4, font1)
                paraFooter.alignment = Element.ALIGN_CENTER
                document.add(paraFooter)
            }

            // Closing writes out the rest of the document; the success toast follows only if no
            // step threw.
            document.close()

            Utils.ShowToast(getActivity(), getString(R.string.file_success))
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including a null descriptor or an iText error, shows a generic alert
            // instead of the toast.
            Utils.DefaultAlertDialog(getActivity(), getString(R.string.alert), getString(R.string.something_went_wrong))
        }
    }

    /**
     * Builds the CSV as rows of five strings in the same column order as the PDF: a header, one
     * row per return, a blank row and a totals row. The rows then go to generateCSV with the
     * SalesReturnList_ prefix.
     */
    private fun generateDataAndCreateCSV() {
        try {
            val array = ArrayList<Array<String>>()
            try {
                val firstRow = arrayOf("", "", "", "", "")
                firstRow[0] = getString(R.string.bill_no)
                firstRow[1] = getString(R.string.notes)
                firstRow[2] = getString(R.string.date)
                firstRow[3] = getString(R.string.items)
                firstRow[4] = getString(R.string.amount)
                array.add(firstRow)

                var totalAmount = 0.0
                var totalReturnItems = 0
                for (i in 0 until salesReturnDatas.size) {
                    val item = salesReturnDatas[i]
                    val date = "'" + Utils.getDateInFormat(item.createdDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy") + "'"
                    val rows = arrayOf("", "", "", "", "")
                    rows[0] = "" + item.billId
                    // A null note throws here; the inner catch stops adding rows but keeps the
                    // rows built so far.
                    rows[1] = item.note!!
                    rows[2] = "'" + date + "'"
                    rows[3] = "" + item.returnItems.size
                    rows[4] = "" + Utils.formatDecimal(item.amount)
                    array.add(rows)
                    totalAmount += item.amount
                    totalReturnItems += item.returnItems.size
                }

                // Blank separator between the data rows and the totals row.
                val emptyRow = arrayOf("", "", "", "", "")
                array.add(emptyRow)

                val lastRow = arrayOf("", "", "", "", "")
                // Totals mirror the PDF: count, two placeholders, summed item count and summed
                // amount.
                lastRow[0] = "" + salesReturnDatas.size
                lastRow[1] = "---"
                lastRow[2] = "---"
                lastRow[3] = "" + totalReturnItems
                lastRow[4] = "" + Utils.formatDecimalAmount(totalAmount)
                array.add(lastRow)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The header alone gives size 1, so generateCSV runs only when at least one row after
            // the header was added before any failure.
            if (array.size > 1) {
                generateCSV("SalesReturnList_", array)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
