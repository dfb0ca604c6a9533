/*
 * Shows sales, item, stock, customer and tax reports for a date range, and sends the shown report
 * to a receipt printer, a PDF file or a CSV file. A search, started by the search button or by a
 * change of report type, runs getDataFromDatabase. That AsyncTask queries the managers reached
 * through MainActivity on a background thread, for the report type captured when the task was
 * created. Its onPostExecute stores the result in the temp lists, puts copies of them in the shown
 * lists, then sets the summary or the adapter for that type. The search field filters the shown
 * lists from the temp lists without a new query, and getReportRows turns what is shown into text
 * rows that printRecord, createPdf and generateDataAndCreateCSV all use.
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
import android.widget.AdapterView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.CustomerReportAdapter
import com.alrelix.developer.biller.adapter.DetailedSalesAdapter
import com.alrelix.developer.biller.adapter.ItemReportAdapter
import com.alrelix.developer.biller.adapter.OtherSalesAdapter
import com.alrelix.developer.biller.adapter.SpinnerUnitAdapter
import com.alrelix.developer.biller.adapter.StockReportAdapter
import com.alrelix.developer.biller.adapter.TaxReportAdapter
import com.alrelix.developer.biller.databinding.FragmentReportBinding
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.listeners.OnSaveClickListener
import com.alrelix.developer.biller.pojo.BillingData
import com.alrelix.developer.biller.pojo.SoldItemData
import com.alrelix.developer.biller.pojo.StockData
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
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * One instance is the listener for the buttons and date fields, the report type spinner, taps on
 * report rows (passed to the adapters as this@FragmentReport) and the search field's text.
 * Detailed sales are paged: the scroll listener asks for more only while fewer bills than
 * detailedCount are loaded and no load is running.
 */
class FragmentReport : BaseFragment(), View.OnClickListener, AdapterView.OnItemSelectedListener,
    OnItemClickListener, TextWatcher {

    private var _binding: FragmentReportBinding? = null
    /**
     * Valid from onCreateView on; reading it while _binding is null throws.
     */
    private val binding: FragmentReportBinding get() = _binding!!

    /**
     * Both pickers are built in initData, so the date fields work only after the view has been
     * created.
     */
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    private var dateFormatter: SimpleDateFormat? = null

    // the report type is the position in R.array.report_types, in the order of Constant's REPORT TYPE values
    private var reportType = Constant.TOTAL_SALES_REPORT
    private var reportTypes = ArrayList<String>()
    /**
     * The spinner shows reportTypes, so a spinner position is the report type and indexes
     * reportTypes for the title.
     */
    private var reportTypeAdapter: SpinnerUnitAdapter? = null
    /**
     * Labels indexed by payment option id, used for the rows of the total sales export.
     */
    private var paymentOptions = ArrayList<String>()
    /**
     * Labels indexed by payment type id; the cheque label of the total sales export is read from
     * here.
     */
    private var paymentTypes = ArrayList<String>()

    // range of the last search in the database format "yyyy-MM-dd HH:mm:ss"
    private var startDateTime = ""
    private var endDateTime = ""

    // rows shown for the current report type; the temp lists hold the unfiltered result of the last search
    private var billingDatas = ArrayList<BillingData>()
    /**
     * Set only in onPostExecute. afterTextChanged rebuilds the shown list from it, and for
     * detailed sales a load-more task copies it as the bills already loaded.
     */
    private var tempBillingDatas = ArrayList<BillingData>()
    private var soldItemDatas = ArrayList<SoldItemData>()
    private var tempSoldItemDatas = ArrayList<SoldItemData>()
    private var stockDatas = ArrayList<StockData>()
    private var tempStockDatas = ArrayList<StockData>()

    /**
     * Each adapter is kept so that afterTextChanged can hand it the filtered list, or a load-more
     * can hand it the longer list, without building a new adapter.
     */
    private var otherSalesAdapter: OtherSalesAdapter? = null
    private var detailedSalesAdapter: DetailedSalesAdapter? = null
    private var customerReportAdapter: CustomerReportAdapter? = null
    private var itemReportAdapter: ItemReportAdapter? = null
    private var taxReportAdapter: TaxReportAdapter? = null
    private var stockReportAdapter: StockReportAdapter? = null

    // detailed sales are loaded 50 bills at a time as the list is scrolled to its end
    private var detailedCount = 0
    /**
     * True from onPreExecute until onPostExecute ends, so a scroll that reaches the end again
     * while a page is loading does not start a second task.
     */
    private var isLoading = false

    // total sales summary: bill amounts by payment option id (Constant's PAYMENT MODES), and the
    // payments received in the range
    private val salesByPayment = DoubleArray(9)
    /**
     * The cheque, bank and received amounts come from the payment records of the range, not from
     * the bills, so a credit bill paid later counts when its payment falls in the range.
     */
    private var chequeAmount = 0.0
    private var bankAmount = 0.0
    private var receivedAmount = 0.0
    private var expensesAmount = 0.0
    private var totalTax = 0.0
    private var totalCess = 0.0
    /**
     * Summary record opened by a tap on the total sales block: the sums of the range's bills, with
     * billId holding the bill count and billDate the range text.
     */
    private var totalBillingData = BillingData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        try {
            // Names this screen as the current one before anything else in the view is set up.
            Constant.WHICH_SCREEN = this::class.java.name
            _binding = FragmentReportBinding.inflate(layoutInflater)
            mainActivity.setTitleOnHeader(getString(R.string.lbl_reports))
            mainActivity.showMenuOnHeader()
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_report!!)
            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If inflation failed, _binding is still null and this line throws.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    /**
     * init on click events
     * */
    private fun initActions() {
        try {
            // The report type spinner sits in the search view, which may be used by other screens,
            // so it is shown here.
            binding.viewSearch.flReportType.visibility = View.VISIBLE
            binding.viewSearch.edtSearch.inputType = InputType.TYPE_CLASS_TEXT
            // TYPE_NULL keeps the soft keyboard from opening on the date fields; dates are set
            // only through the pickers.
            binding.viewSearch.edtFrom.inputType = InputType.TYPE_NULL
            binding.viewSearch.edtTo.inputType = InputType.TYPE_NULL
            // A reportFileType of 0 means PDF, and any other value means CSV.
            binding.viewSearch.btnPdf.text = if (PreferenceUtils.instance.reportFileType == 0) getString(R.string.pdf) else getString(R.string.csv)
            // The summary shows its cess row only when cess applies, as the exported rows do.
            (binding.tvCess.parent as View).visibility = if (PreferenceUtils.getInstance().isCessApplicable()) View.VISIBLE else View.GONE
            binding.viewSearch.spReportType.onItemSelectedListener = this
            binding.viewSearch.edtSearch.addTextChangedListener(this)
            binding.viewSearch.edtFrom.setOnClickListener(this)
            binding.viewSearch.edtTo.setOnClickListener(this)
            binding.viewSearch.btnSearch.setOnClickListener(this)
            binding.viewSearch.btnPrint.setOnClickListener(this)
            binding.viewSearch.btnPdf.setOnClickListener(this)
            // A tap on the total sales summary opens its details.
            binding.lnrTotalSales.setOnClickListener(this)
            // The list lies inside the scroll view; reaching the end of it loads the next page of
            // detailed sales.
            binding.nsvReports.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
                if (reportType == Constant.DETAILED_SALES_REPORT && !isLoading && billingDatas.size < detailedCount
                    && scrollY >= v.getChildAt(0).measuredHeight - v.measuredHeight) {
                    getDataFromDatabase(true).execute(startDateTime, endDateTime)
                }
            })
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
            // Both ends of the range start as today, so the first load shows only today; coming
            // back from the details screen keeps the range searched last.
            val todayDate = dateFormatter!!.format(Date())
            binding.viewSearch.edtFrom.setText(if (startDateTime.isEmpty()) todayDate else Utils.getDateInFormat(startDateTime, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"))
            binding.viewSearch.edtTo.setText(if (endDateTime.isEmpty()) todayDate else Utils.getDateInFormat(endDateTime, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"))

            // Both pickers open on today's date, whatever range is shown in the fields.
            fromDatePickerDialog = DatePickerDialog(mainActivity, { _, year, monthOfYear, dayOfMonth ->
                val newDate = Calendar.getInstance()
                // Month is zero-based, as DatePicker supplies it; the formatter drops the time.
                newDate[year, monthOfYear] = dayOfMonth
                binding.viewSearch.edtFrom.setText(dateFormatter!!.format(newDate.time))
            }, myCalendar[Calendar.YEAR], myCalendar[Calendar.MONTH], myCalendar[Calendar.DAY_OF_MONTH])
            //no future dates can be picked
            fromDatePickerDialog!!.datePicker.maxDate = Date().time

            toDatePickerDialog = DatePickerDialog(mainActivity, { _, year, monthOfYear, dayOfMonth ->
                val newDate = Calendar.getInstance()
                newDate[year, monthOfYear] = dayOfMonth
                binding.viewSearch.edtTo.setText(dateFormatter!!.format(newDate.time))
            }, myCalendar[Calendar.YEAR], myCalendar[Calendar.MONTH], myCalendar[Calendar.DAY_OF_MONTH])
            toDatePickerDialog!!.datePicker.maxDate = Date().time

            // The three arrays are read once per view; reportTypes must keep the order of
            // Constant's report type values, since spinner positions are taken as types.
            paymentOptions = ArrayList(listOf(*resources.getStringArray(R.array.payment_options)))
            paymentTypes = ArrayList(listOf(*resources.getStringArray(R.array.payment_types)))
            reportTypes = ArrayList(listOf(*resources.getStringArray(R.array.report_types)))
            reportTypeAdapter = SpinnerUnitAdapter(mainActivity, R.id.tv_item, reportTypes)
            binding.viewSearch.spReportType.adapter = reportTypeAdapter
            // The spinner's measured width is known only after layout, so the drop-down width is
            // set in a posted task.
            binding.viewSearch.spReportType.post {
                binding.viewSearch.spReportType.dropDownWidth = binding.viewSearch.spReportType.measuredWidth
            }

            binding.recyclerView.layoutManager = LinearLayoutManager(mainActivity)
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            // The scroll view scrolls the list, so the list itself does not.
            binding.recyclerView.isNestedScrollingEnabled = false

            // Selecting the report type shows its views and runs the first search.
            binding.viewSearch.spReportType.setSelection(reportType)
            // Called directly because onItemSelected skips a position equal to reportType.
            showReportViews()
            binding.viewSearch.btnSearch.performClick()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the summary for total sales, or the list with the heading of the chosen report type.
     * The search key is offered only for the reports whose rows carry a name.
     */
    private fun showReportViews() {
        // Total sales shows only the summary block; every other type shows the list instead.
        binding.lnrTotalSales.visibility = if (reportType == Constant.TOTAL_SALES_REPORT) View.VISIBLE else View.GONE
        binding.lnrOtherSalesList.visibility = if (reportType == Constant.TOTAL_SALES_REPORT) View.GONE else View.VISIBLE
        // Every heading is hidden first, so only the heading of the chosen type stays visible.
        binding.lnrSalesHeading.visibility = View.GONE
        binding.lnrItemSalesHeading.visibility = View.GONE
        binding.lnrCustomersHeading.visibility = View.GONE
        binding.lnrTaxHeading.visibility = View.GONE
        binding.viewSearch.edtSearch.visibility = View.GONE
        when (reportType) {
            Constant.DAILY_SALES_REPORT, Constant.MONTHLY_SALES_REPORT, Constant.YEARLY_SALES_REPORT,
            Constant.DETAILED_SALES_REPORT -> binding.lnrSalesHeading.visibility = View.VISIBLE

            Constant.ITEM_SALES_REPORT, Constant.ITEM_SALES_RETURN_REPORT -> {
                binding.lnrItemSalesHeading.visibility = View.VISIBLE
                binding.viewSearch.edtSearch.hint = getString(R.string.search_by_product)
                binding.viewSearch.edtSearch.visibility = View.VISIBLE
            }

            // The stock list has no heading row here; only the search is offered.
            Constant.STOCK_REPORT -> {
                binding.viewSearch.edtSearch.hint = getString(R.string.search_by_product)
                binding.viewSearch.edtSearch.visibility = View.VISIBLE
            }

            Constant.CUSTOMER_REPORT -> {
                binding.lnrCustomersHeading.visibility = View.VISIBLE
                binding.viewSearch.edtSearch.hint = getString(R.string.search_by_name_number)
                binding.viewSearch.edtSearch.visibility = View.VISIBLE
            }

            // The tax report has a heading but no search, since its rows carry no name.
            Constant.TAX_REPORT -> binding.lnrTaxHeading.visibility = View.VISIBLE
        }
    }

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {
            // The first selection after initData repeats the type already shown, so no new search
            // is needed for it.
            if (position != reportType) {
                // reportType changes before the search so that the new task captures the new type;
                // a task already running for the old type is then dropped in its onPostExecute.
                reportType = position
                showReportViews()
                // The click runs the btn_search branch, so the new type is loaded for the dates
                // now in the fields.
                binding.viewSearch.btnSearch.performClick()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {

    }

    /**
     * handles on click events
     * */
    override fun onClick(v: View) {
        try {
            // The keyboard is hidden for every click, including the date fields and the summary.
            Utils.hideSoftKeyboard(v, mainActivity)
            when (v.id) {
                R.id.edt_from -> fromDatePickerDialog!!.show()

                R.id.edt_to -> toDatePickerDialog!!.show()

                R.id.btn_search -> {
                    // The fixed times make the range cover whole days, converted to the database
                    // format for the queries.
                    startDateTime = Utils.getDateInFormat(binding.viewSearch.edtFrom.text.toString() + " 00:00:00", "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss")
                    endDateTime = Utils.getDateInFormat(binding.viewSearch.edtTo.text.toString() + " 23:59:59", "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss")
                    // A new AsyncTask is made for each search, since a task can run only once.
                    getDataFromDatabase(false).execute(startDateTime, endDateTime)
                }

                R.id.btn_print -> {
                    // Nothing is printed or written when the shown report is empty; for total
                    // sales a range with no bills still counts when it has payments or expenses.
                    if (hasData()) {
                        // Slot 0 is used only when connectionType is 0 and that device is
                        // connected, otherwise slot 1; with neither the report goes to a file.
                        if (MainActivity.mReceiverService != null &&
                            (PreferenceUtils.instance.connectionType == 0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(0) ||
                                    MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(1))) {
                            // The slot check is repeated so that slot 0 is used whenever the first
                            // condition held through it.
                            if (PreferenceUtils.instance.connectionType == 0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(0)) {
                                printRecord(0)
                            } else {
                                printRecord(1)
                            }
                        } else {
                            // With no printer connected, the print button writes the same file as
                            // the file button.
                            if (PreferenceUtils.instance.reportFileType == 0) generatePDF() else generateDataAndCreateCSV()
                        }
                    }
                }

                R.id.btn_pdf -> {
                    if (hasData()) {
                        // The file type is read from the setting now, so it follows a setting
                        // changed after the button label was set.
                        if (PreferenceUtils.instance.reportFileType == 0) generatePDF() else generateDataAndCreateCSV()
                    }
                }

                // The summary opens the details of every bill in the searched range.
                R.id.lnr_total_sales -> gotoReportDetails(totalBillingData, startDateTime, endDateTime)

                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A day, month or year row of the sales report opens the details of its bills: the period of
     * the row, kept inside the searched range.
     */
    override fun onItemClickListener(view: View, position: Int, `object`: Any, viewType: Int) {
        try {
            if (`object` is BillingData && (reportType == Constant.DAILY_SALES_REPORT ||
                        reportType == Constant.MONTHLY_SALES_REPORT || reportType == Constant.YEARLY_SALES_REPORT)) {
                // The row label is the grouping of getOtherSalesReport: dd/MM/yyyy, MM/yyyy or yyyy.
                val format = when (reportType) {
                    // These formats must match the labels getOtherSalesReport puts in billDate; a
                    // label that does not parse throws, and the exception is caught below.
                    Constant.DAILY_SALES_REPORT -> "dd/MM/yyyy"
                    Constant.MONTHLY_SALES_REPORT -> "MM/yyyy"
                    else -> "yyyy"
                }
                val calendar = Calendar.getInstance()
                // A monthly label for February parses to the 1st of that month, so start is that
                // day at 00:00:00.
                calendar.time = SimpleDateFormat(format).parse(`object`.billDate!!)!!
                val start = Utils.getFormattedDate(calendar.time, "yyyy-MM-dd") + " 00:00:00"
                if (reportType == Constant.MONTHLY_SALES_REPORT) {
                    // The day becomes the last of that month, 28 or 29 for February, so end covers
                    // the whole month.
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                } else if (reportType == Constant.YEARLY_SALES_REPORT) {
                    // The last day of the year is day 365 or 366, so a yearly row ends on the last
                    // day of its year.
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR))
                }
                val end = Utils.getFormattedDate(calendar.time, "yyyy-MM-dd") + " 23:59:59"
                // The dates compare as text because the format sorts in date order.
                gotoReportDetails(`object`, maxOf(start, startDateTime), minOf(end, endDateTime))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The details screen reads the summary record and the range under these keys.
     */
    private fun gotoReportDetails(billingData: BillingData, startDate: String, endDate: String) {
        // The summary record goes over as JSON and the range in the database format yyyy-MM-dd
        // HH:mm:ss.
        val bundle = Bundle()
        bundle.putString("billing_data", Utils.getJsonFromObject(billingData))
        bundle.putString("start_date", startDate)
        bundle.putString("end_date", endDate)
        // The screen is opened through MainActivity with the activity, which may be null if the
        // fragment is detached.
        MainActivity.gotoReportDetailsFragment(activity, bundle)
    }

    /**
     * to show value by searching in existing entries
     * */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * The filter always runs against the temp lists, the full result of the last search, so an
     * empty key restores every row. Names match ignoring case; numbers are plain substrings.
     */
    override fun afterTextChanged(s: Editable) {
        try {
            // The key is lowercased once; each name is lowercased with the same locale before
            // matching.
            val key = s.toString().lowercase(Locale.getDefault())
            when (reportType) {
                // Item sales and item returns share one list and one adapter, so one filter serves
                // both.
                Constant.ITEM_SALES_REPORT, Constant.ITEM_SALES_RETURN_REPORT -> {
                    soldItemDatas.clear()
                    for (data in tempSoldItemDatas) {
                        // The concatenation turns the name into a String whatever its type or
                        // nullness before it is lowercased.
                        if (TextUtils.isEmpty(key) || ("" + data.productName).lowercase(Locale.getDefault()).contains(key)) soldItemDatas.add(data)
                    }
                    itemReportAdapter?.setList(soldItemDatas)
                }

                Constant.STOCK_REPORT -> {
                    stockDatas.clear()
                    for (data in tempStockDatas) {
                        if (TextUtils.isEmpty(key) || ("" + data.productName).lowercase(Locale.getDefault()).contains(key)) stockDatas.add(data)
                    }
                    stockReportAdapter?.setList(stockDatas)
                }

                Constant.CUSTOMER_REPORT -> {
                    // The customer report keeps its rows in the billing lists, one record per
                    // customer.
                    billingDatas.clear()
                    for (data in tempBillingDatas) {
                        if (TextUtils.isEmpty(key) || ("" + data.customerName).lowercase(Locale.getDefault()).contains(key) ||
                            ("" + data.customerNumber).contains(key)) billingDatas.add(data)
                    }
                    customerReportAdapter?.setList(billingDatas)
                }
            }
            // Also run for types with no search, such as when the search is cleared after a load,
            // so the not-found text matches the shown list.
            showRecordNotFound()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showRecordNotFound() {
        val size = when (reportType) {
            // The tax report keeps its rows in the sold item lists, like the item reports.
            Constant.ITEM_SALES_REPORT, Constant.ITEM_SALES_RETURN_REPORT, Constant.TAX_REPORT -> soldItemDatas.size
            Constant.STOCK_REPORT -> stockDatas.size
            else -> billingDatas.size
        }
        // Total sales never shows the not-found text, because the summary is always filled, with
        // zeros when the range has no records.
        binding.tvRecordNotFound.visibility = if (size > 0 || reportType == Constant.TOTAL_SALES_REPORT) View.GONE else View.VISIBLE
    }

    private fun hasData(): Boolean {
        return when (reportType) {
            // Total sales counts the temp list, which holds every bill of the range.
            Constant.TOTAL_SALES_REPORT -> tempBillingDatas.size > 0 || receivedAmount != 0.0 || expensesAmount != 0.0
            Constant.ITEM_SALES_REPORT, Constant.ITEM_SALES_RETURN_REPORT, Constant.TAX_REPORT -> soldItemDatas.size > 0
            Constant.STOCK_REPORT -> stockDatas.size > 0
            else -> billingDatas.size > 0
        }
    }

    /**
     * Sums quantity and amount of every sold line per product. The unique list gives one row per
     * product; each line's quantity is converted into that row's unit before adding, so 500 gm and
     * 1 kg of the same product give 1.5 kg.
     */
    private fun sumItems(uniqueItems: ArrayList<SoldItemData>, allItems: ArrayList<SoldItemData>): ArrayList<SoldItemData> {
        // Each unique item is compared with every sold line, so the work grows with the product of
        // both list sizes. The unique items are changed in place and the same list is returned.
        for (item in uniqueItems) {
            var qty = 0.0
            var amount = 0.0
            for (sold in allItems) {
                if (sold.productId == item.productId) {
                    // The line's quantity goes from the line's unit into the unique item's unit;
                    // amounts need no conversion and are added as they are.
                    qty += Utils.convertValueAccordingUnit(sold.unitId, item.unitId, sold.selectedQty)
                    amount += sold.amount
                }
            }
            // Quantity and amount are replaced, not added to, so what the query put there is
            // dropped.
            item.selectedQty = qty
            item.amount = amount
        }
        return uniqueItems
    }

    /**
     * Fills the total sales summary: bill amounts by payment option, the cheque and bank payments,
     * everything received against bills, expenses, tax and cess of the range.
     */
    private fun loadTotalSales(bills: ArrayList<BillingData>, startDate: String, endDate: String) {
        // Runs on the task's background thread; every total is reset first, since the fields keep
        // the values of the last search.
        salesByPayment.fill(0.0)
        totalTax = 0.0
        totalCess = 0.0
        totalBillingData = BillingData()
        for (bill in bills) {
            // A bill whose option id falls outside the array is left out of the per-option amounts
            // but still counts in the tax, cess and total below.
            if (bill.paymentOptionId >= 0 && bill.paymentOptionId < salesByPayment.size) {
                // The bill amount is what the bill came to after discount and charges, so a credit
                // bill counts here in full whether paid or not.
                salesByPayment[bill.paymentOptionId] += bill.billAmount
            }
            totalTax += bill.totalGst
            totalCess += bill.totalCess
            // The summary record is what the details screen shows at the bottom of its list.
            totalBillingData.total += bill.total
            totalBillingData.totalGst += bill.totalGst
            totalBillingData.discount += bill.discount
            totalBillingData.billAmount += bill.billAmount
            totalBillingData.packingCharge += bill.packingCharge
            totalBillingData.deliveryCharge += bill.deliveryCharge
        }
        // billId of the summary is the number of bills in the range, for example 12 bills give 12.
        totalBillingData.billId = bills.size
        // billDate becomes "dd/MM/yyyy - dd/MM/yyyy", the searched range as the details screen
        // shows it.
        totalBillingData.billDate = Utils.getDateInFormat(startDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy") + " - " +
                Utils.getDateInFormat(endDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy")

        chequeAmount = 0.0
        bankAmount = 0.0
        receivedAmount = 0.0
        // receivedAmount sums every payment type; cheque and bank payments are also counted on
        // their own, so they are part of receivedAmount, not added to it.
        for (payment in MainActivity.getPaymentManager(mainActivity)!!.getFilteredPaymentData(startDate, endDate)) {
            receivedAmount += payment.paidAmount
            if (payment.paymentTypeId == Constant.P_CHEQUE) chequeAmount += payment.paidAmount
            if (payment.paymentTypeId == Constant.P_BANK) bankAmount += payment.paidAmount
        }
        // Expenses are shown beside the sales but are not taken off the total.
        expensesAmount = MainActivity.getExpensesManager(mainActivity)!!.getTotalFilteredExpenseData(startDate, endDate)
    }

    private fun setTotalSales() {
        // The concatenation gives a String even when the currency setting is null.
        val currency = "" + PreferenceUtils.getInstance().currency
        // The dates are read from the fields, which hold the range that was searched unless the
        // user has picked new dates since.
        binding.tvStartDate.text = binding.viewSearch.edtFrom.text.toString()
        binding.tvEndDate.text = binding.viewSearch.edtTo.text.toString()
        binding.tvCashSell.text = currency + Utils.formatDecimal2Digits(salesByPayment[Constant.CASH])
        binding.tvCreditSell.text = currency + Utils.formatDecimal2Digits(salesByPayment[Constant.CREDIT])
        binding.tvDebitCardSell.text = currency + Utils.formatDecimal2Digits(salesByPayment[Constant.DEBIT_CARD])
        binding.tvCreditCardSell.text = currency + Utils.formatDecimal2Digits(salesByPayment[Constant.CREDIT_CARD])
        binding.tvPaytmSell.text = currency + Utils.formatDecimal2Digits(salesByPayment[Constant.PAYTM])
        binding.tvGpaySell.text = currency + Utils.formatDecimal2Digits(salesByPayment[Constant.GPAY])
        binding.tvUpiSell.text = currency + Utils.formatDecimal2Digits(salesByPayment[Constant.UPI])
        binding.tvOtherSell.text = currency + Utils.formatDecimal2Digits(salesByPayment[Constant.PAYMENT_OTHER])
        binding.tvPhonePeSell.text = currency + Utils.formatDecimal2Digits(salesByPayment[Constant.PHONEPE])
        binding.tvChequeAmount.text = currency + Utils.formatDecimal2Digits(chequeAmount)
        binding.tvBankAmount.text = currency + Utils.formatDecimal2Digits(bankAmount)
        binding.tvReceivedAmount.text = currency + Utils.formatDecimal2Digits(receivedAmount)
        binding.tvExpensesAmount.text = currency + Utils.formatDecimal2Digits(expensesAmount)
        binding.tvTax.text = currency + Utils.formatDecimal2Digits(totalTax)
        binding.tvCess.text = currency + Utils.formatDecimal2Digits(totalCess)
        // The total is the sum of bill amounts across every payment option, so it can exceed the
        // sum of the option rows shown above it if a bill has an option id outside the array.
        binding.tvTotalAmount.text = currency + Utils.formatDecimal2Digits(totalBillingData.billAmount)
    }

    /**
     * Loads the rows of the chosen report type off the main thread into new lists, which replace
     * the shown ones in onPostExecute. loadMore appends the next page of detailed sales instead.
     */
    private inner class getDataFromDatabase(private val loadMore: Boolean) : AsyncTask<String, Void, Boolean>() {
        private var progressDialog: ProgressDialog? = null
        /**
         * The type is captured when the task is created, so changing the spinner during a load
         * does not change what this task queries.
         */
        private val type = reportType
        private var billings = ArrayList<BillingData>()
        private var soldItems = ArrayList<SoldItemData>()
        private var stocks = ArrayList<StockData>()

        override fun onPreExecute() {
            super.onPreExecute()
            isLoading = true
            progressDialog = ProgressDialog(mainActivity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        override fun doInBackground(vararg strings: String): Boolean {
            try {
                when (type) {
                    Constant.TOTAL_SALES_REPORT -> {
                        // Bills of the range in ascending order; loadTotalSales then fills the
                        // summary fields from them on this background thread.
                        billings = MainActivity.getBillingManager(mainActivity)!!.getFilteredBillingData(strings[0], strings[1], "ASC")
                        loadTotalSales(billings, strings[0], strings[1])
                    }

                    Constant.DAILY_SALES_REPORT, Constant.MONTHLY_SALES_REPORT, Constant.YEARLY_SALES_REPORT ->
                        billings = MainActivity.getBillingManager(mainActivity)!!.getOtherSalesReport(type, strings[0], strings[1])

                    Constant.DETAILED_SALES_REPORT -> {
                        if (loadMore) {
                            // A load-more starts from the bills already loaded, so billings.size
                            // becomes the number to skip, and the next page is appended to the end
                            // of the list.
                            billings.addAll(tempBillingDatas)
                        } else {
                            // The count is taken only on a new search; the scroll listener
                            // compares against it to know whether more pages remain.
                            detailedCount = MainActivity.getBillingManager(mainActivity)!!.getDetailedBillingDataCount(strings[0], strings[1])
                        }
                        // The third argument is how many bills are already held, so each page
                        // continues where the last ended.
                        billings.addAll(MainActivity.getBillingManager(mainActivity)!!.getDetailedBillingData(strings[0], strings[1], billings.size))
                    }

                    // Item sales sum the sold lines of each product, item returns the returned
                    // lines, both with sumItems.
                    Constant.ITEM_SALES_REPORT -> soldItems = sumItems(
                        MainActivity.getSoldItemsManager(mainActivity)!!.getUniqueSoldItems(strings[0], strings[1]),
                        MainActivity.getSoldItemsManager(mainActivity)!!.getAllSoldItems(strings[0], strings[1]))

                    Constant.ITEM_SALES_RETURN_REPORT -> soldItems = sumItems(
                        MainActivity.getReturnItemsManager(mainActivity)!!.getUniqueReturnItems(strings[0], strings[1]),
                        MainActivity.getReturnItemsManager(mainActivity)!!.getAllReturnItems(strings[0], strings[1]))

                    // Stock is the current stock of every product, whatever the dates.
                    Constant.STOCK_REPORT -> stocks = MainActivity.getStockManager(mainActivity)!!.getAllProducts("product_name") ?: ArrayList()

                    // One record per customer who has bills in the range.
                    Constant.CUSTOMER_REPORT -> billings = MainActivity.getBillingManager(mainActivity)!!.getFilteredUniqueCustomerData(strings[0], strings[1])

                    // The tax rows are sold item records carrying cgst, sgst, tax and cess
                    // amounts.
                    Constant.TAX_REPORT -> soldItems = MainActivity.getSoldItemsManager(mainActivity)!!.getTaxDatas(strings[0], strings[1])
                }
            } catch (e: Exception) {
                // A failed query leaves the lists empty, so the report then shows the not-found
                // text.
                e.printStackTrace()
            }
            return false
        }

        override fun onPostExecute(success: Boolean) {
            super.onPostExecute(success)
            try {
                // A search started for another report type before the type changed is dropped.
                if (type == reportType) {
                    // The temp lists take the loaded lists and the shown lists get copies of them,
                    // so clearing a shown list while filtering leaves the temp list whole. Every
                    // pair is set, so lists of other types are emptied.
                    tempBillingDatas = billings
                    billingDatas = ArrayList(billings)
                    tempSoldItemDatas = soldItems
                    soldItemDatas = ArrayList(soldItems)
                    tempStockDatas = stocks
                    stockDatas = ArrayList(stocks)

                    when (type) {
                        // The summary block shows the fields that loadTotalSales filled in the
                        // background.
                        Constant.TOTAL_SALES_REPORT -> setTotalSales()

                        Constant.DAILY_SALES_REPORT, Constant.MONTHLY_SALES_REPORT, Constant.YEARLY_SALES_REPORT -> {
                            otherSalesAdapter = OtherSalesAdapter(mainActivity, billingDatas, type, this@FragmentReport)
                            binding.recyclerView.adapter = otherSalesAdapter
                        }

                        Constant.DETAILED_SALES_REPORT -> {
                            if (loadMore && detailedSalesAdapter != null) {
                                // The existing adapter gets the longer list instead of being
                                // replaced.
                                detailedSalesAdapter!!.setList(billingDatas)
                            } else {
                                // A new search, or a load-more with no adapter yet, builds a new
                                // adapter.
                                detailedSalesAdapter = DetailedSalesAdapter(billingDatas, this@FragmentReport)
                                binding.recyclerView.adapter = detailedSalesAdapter
                            }
                        }

                        Constant.ITEM_SALES_REPORT, Constant.ITEM_SALES_RETURN_REPORT -> {
                            itemReportAdapter = ItemReportAdapter(mainActivity, soldItemDatas, this@FragmentReport)
                            binding.recyclerView.adapter = itemReportAdapter
                        }

                        Constant.STOCK_REPORT -> {
                            stockReportAdapter = StockReportAdapter(stockDatas)
                            binding.recyclerView.adapter = stockReportAdapter
                        }

                        Constant.CUSTOMER_REPORT -> {
                            customerReportAdapter = CustomerReportAdapter(mainActivity, billingDatas, type, this@FragmentReport)
                            binding.recyclerView.adapter = customerReportAdapter
                        }

                        Constant.TAX_REPORT -> {
                            taxReportAdapter = TaxReportAdapter(mainActivity, soldItemDatas, type, this@FragmentReport)
                            binding.recyclerView.adapter = taxReportAdapter
                        }
                    }
                    showRecordNotFound()
                    //clear search data
                    if (!loadMore) binding.viewSearch.edtSearch.setText("")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Reset even when the result was dropped, so the next scroll can load again.
            isLoading = false
            //stop progressbar
            if (progressDialog != null) {
                // Only a dialog still showing is dismissed.
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * Builds the report as rows for the file and the printer: a heading row, one row per shown
     * record and a last row of totals. Every row has as many cells as the heading.
     */
    private fun getReportRows(): ArrayList<Array<String>> {
        val rows = ArrayList<Array<String>>()
        // Every branch adds the heading first and the totals row last, so callers can rely on
        // rows[0] and the last index.
        when (reportType) {
            Constant.TOTAL_SALES_REPORT -> {
                rows.add(arrayOf(getString(R.string.payment_type), getString(R.string.amount)))
                // The labels are the payment options in the order of their ids.
                val modes = intArrayOf(Constant.CASH, Constant.CREDIT, Constant.DEBIT_CARD, Constant.CREDIT_CARD,
                    Constant.PAYTM, Constant.GPAY, Constant.UPI, Constant.PHONEPE, Constant.PAYMENT_OTHER)
                for (mode in modes) {
                    // An option with no label in the array is shown by its id number.
                    rows.add(arrayOf(paymentOptions.getOrElse(mode) { "" + mode }, Utils.formatDecimal2Digits(salesByPayment[mode])))
                }
                // The cheque label is taken from the payment types at the cheque id; a missing
                // label leaves the cell empty.
                rows.add(arrayOf(paymentTypes.getOrElse(Constant.P_CHEQUE) { "" }, Utils.formatDecimal2Digits(chequeAmount)))
                rows.add(arrayOf(getString(R.string.bank), Utils.formatDecimal2Digits(bankAmount)))
                rows.add(arrayOf(getString(R.string.lbl_received_amount), Utils.formatDecimal2Digits(receivedAmount)))
                rows.add(arrayOf(getString(R.string.lbl_expenses), Utils.formatDecimal2Digits(expensesAmount)))
                // The label string takes the tax name as its argument.
                rows.add(arrayOf(getString(R.string.total_tax, taxName), Utils.formatDecimal2Digits(totalTax)))
                // The cess row is left out when cess does not apply, matching the hidden row on
                // screen.
                if (PreferenceUtils.getInstance().isCessApplicable()) {
                    rows.add(arrayOf(getString(R.string.cess), Utils.formatDecimal2Digits(totalCess)))
                }
                // The total is the sum of every bill amount of the range.
                rows.add(arrayOf(getString(R.string.total), Utils.formatDecimal2Digits(totalBillingData.billAmount)))
            }

            Constant.DAILY_SALES_REPORT, Constant.MONTHLY_SALES_REPORT, Constant.YEARLY_SALES_REPORT, Constant.DETAILED_SALES_REPORT -> {
                rows.add(arrayOf(getString(R.string.date),
                    if (reportType == Constant.DETAILED_SALES_REPORT) getString(R.string.bill_no) else getString(R.string.bills),
                    taxName, getString(R.string.taxable_amt), getString(R.string.disc_),
                    getString(R.string.del_ch), getString(R.string.pkg_ch), getString(R.string.amount)))
                // Detailed sales are exported whole, not only the pages loaded so far, with the
                // items of each bill below it.
                val bills = if (reportType == Constant.DETAILED_SALES_REPORT)
                    // This re-queries the whole range without an offset, so the file holds every
                    // bill even if only some pages were scrolled into view.
                    MainActivity.getBillingManager(mainActivity)!!.getDetailedBillingData(startDateTime, endDateTime) else billingDatas
                val total = BillingData()
                for (bill in bills) {
                    val date = if (reportType == Constant.DETAILED_SALES_REPORT)
                        // Detailed bills carry the full timestamp, shown as dd/MM/yy; grouped rows
                        // already hold their label in billDate.
                        Utils.getDateInFormat(bill.billDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yy") else "" + bill.billDate
                    // Taxable amount is the bill total less its tax: a total of 1180 with 180 tax
                    // gives 1000.
                    rows.add(arrayOf(date, "" + bill.billId, Utils.formatDecimal2Digits(bill.totalGst),
                        Utils.formatDecimal2Digits(bill.total - bill.totalGst), Utils.formatDecimal2Digits(bill.discount),
                        Utils.formatDecimal2Digits(bill.deliveryCharge), Utils.formatDecimal2Digits(bill.packingCharge),
                        Utils.formatDecimal2Digits(bill.billAmount)))
                    if (reportType == Constant.DETAILED_SALES_REPORT) {
                        for (item in bill.soldItems) {
                            // Item rows put the product, quantity and unit, and price in the third
                            // to fifth cells and the amount in the last, with empty cells
                            // elsewhere, so they keep the bill row's eight cells.
                            rows.add(arrayOf("", "", "" + item.productName, Utils.formatDecimalQty(item.selectedQty) + " " + item.unitName,
                                Utils.formatDecimal(item.price), "", "", Utils.formatDecimal(item.amount)))
                        }
                    }
                    // Other sales rows count their bills in billId; a detailed row is one bill.
                    total.billId += if (reportType == Constant.DETAILED_SALES_REPORT) 1 else bill.billId
                    total.totalGst += bill.totalGst
                    total.total += bill.total
                    total.discount += bill.discount
                    total.deliveryCharge += bill.deliveryCharge
                    total.packingCharge += bill.packingCharge
                    total.billAmount += bill.billAmount
                }
                // The totals row starts with "---" and carries the bill count, worked out as
                // above, in the bill column.
                rows.add(arrayOf("---", "" + total.billId, Utils.formatDecimal2Digits(total.totalGst),
                    Utils.formatDecimal2Digits(total.total - total.totalGst), Utils.formatDecimal2Digits(total.discount),
                    Utils.formatDecimal2Digits(total.deliveryCharge), Utils.formatDecimal2Digits(total.packingCharge),
                    Utils.formatDecimal2Digits(total.billAmount)))
            }

            Constant.ITEM_SALES_REPORT, Constant.ITEM_SALES_RETURN_REPORT -> {
                rows.add(arrayOf(getString(R.string.product_name), getString(R.string.qty), getString(R.string.rate), getString(R.string.amount)))
                var totalAmount = 0.0
                for (item in soldItemDatas) {
                    // The rate is amount per unit; a zero quantity shows 0, as on the screen.
                    val rate = if (item.selectedQty == 0.0) 0.0 else item.amount / item.selectedQty
                    rows.add(arrayOf("" + item.productName, Utils.formatDecimalQty(item.selectedQty) + " " + item.unitName,
                        Utils.formatDecimal(rate), Utils.formatDecimal(item.amount)))
                    totalAmount += item.amount
                }
                // The first cell of the totals row is the number of products listed.
                rows.add(arrayOf("" + soldItemDatas.size, "---", "---", Utils.formatDecimalAmount(totalAmount)))
            }

            Constant.STOCK_REPORT -> {
                rows.add(arrayOf(getString(R.string.product_name), getString(R.string.category), getString(R.string.stock)))
                for (stock in stockDatas) {
                    // Stock is shown with its unit, for example 12.5 kg.
                    rows.add(arrayOf("" + stock.productName, "" + stock.categoryName, Utils.formatDecimalQty(stock.stock) + " " + stock.unitName))
                }
                // The totals row holds only the count of products listed.
                rows.add(arrayOf("" + stockDatas.size, "---", "---"))
            }

            Constant.CUSTOMER_REPORT -> {
                // The third heading is the tax number label, which each customer row fills with
                // that customer's number or an empty cell.
                rows.add(arrayOf(getString(R.string.customer_name), getString(R.string.cust_number), taxNumber))
                for (customer in billingDatas) {
                    // A customer without a tax number gets an empty cell.
                    rows.add(arrayOf("" + customer.customerName, "" + customer.customerNumber, customer.customerGSTNumber ?: ""))
                }
                rows.add(arrayOf("" + billingDatas.size, "---", "---"))
            }

            Constant.TAX_REPORT -> {
                rows.add(arrayOf(taxName, getString(R.string.tax_amount), getString(R.string.cess)))
                var taxAmount = 0.0
                var cessAmount = 0.0
                for (item in soldItemDatas) {
                    // The rate shown is cgst plus sgst, e.g. 9 and 9 give 18%.
                    rows.add(arrayOf(Utils.formatDecimal(item.cgst + item.sgst) + "%", Utils.formatDecimal(item.gstAmount), Utils.formatDecimal(item.cessAmount)))
                    taxAmount += item.gstAmount
                    cessAmount += item.cessAmount
                }
                // Only the tax and cess amounts are summed; rates are not added up.
                rows.add(arrayOf(getString(R.string.total), Utils.formatDecimalAmount(taxAmount), Utils.formatDecimalAmount(cessAmount)))
            }
        }
        return rows
    }

    /**
     * The report title is the chosen report type and the searched dates.
     */
    private val reportTitle: String
        get() = reportTypes.getOrElse(reportType) { getString(R.string.lbl_reports) }

    /**
     * Taken from the date fields, not from the range of the last search.
     */
    private val reportDates: String
        get() = binding.viewSearch.edtFrom.text.toString() + " - " + binding.viewSearch.edtTo.text.toString()

    /**
     * method to print record
     * */
    private fun printRecord(position: Int) {
        try {
            // A missing divider setting throws here, and the exception is caught at the end.
            val divider = PreferenceUtils.instance.printDivider!!
            val width: Int = PreferenceUtils.instance.printCharCount
            val sb = StringBuilder()
            // The separator line is width copies of the divider, so a one-character divider with
            // 32 characters gives a line of 32.
            for (i in 0 until width) {
                sb.append(divider)
            }
            // The header is centered in half the width; the rest uses the full width.
            val strHalf = StringAlignUtils(width / 2, StringAlignUtils.Alignment.CENTER)
            val strFull = StringAlignUtils(width, StringAlignUtils.Alignment.CENTER)

            // Each header and footer setting is centered before it is printed; a blank setting is
            // skipped below.
            val header = strHalf.format(PreferenceUtils.instance.printHeader)
            val subHeader1 = strFull.format(PreferenceUtils.instance.printSubHeader1)
            val subHeader2 = strFull.format(PreferenceUtils.instance.printSubHeader2)
            val subHeader3 = strFull.format(PreferenceUtils.instance.printSubHeader3)
            val subHeader4 = strFull.format(PreferenceUtils.instance.printSubHeader4)
            val footer1 = strFull.format(PreferenceUtils.instance.printFooter1)
            val footer2 = strFull.format(PreferenceUtils.instance.printFooter2)
            val footer3 = strFull.format(PreferenceUtils.instance.printFooter3)
            val footer4 = strFull.format(PreferenceUtils.instance.printFooter4)

            // Every print call goes to the slot chosen in onClick.
            mainActivity.print(PrinterHelper.POS_FeedLine(), position)
            //header section
            mainActivity.print(PrinterHelper.POS_S_TextOut(header + "\n", 0, 1, 0, 0, 0), position)
            if (subHeader1 != "") mainActivity.print(PrinterHelper.POS_S_TextOut(subHeader1 + "\n", 0, 0, 0, 0, 0), position)
            if (subHeader2 != "") mainActivity.print(PrinterHelper.POS_S_TextOut(subHeader2 + "\n", 0, 0, 0, 0, 0), position)
            if (subHeader3 != "") mainActivity.print(PrinterHelper.POS_S_TextOut(subHeader3 + "\n", 0, 0, 0, 0, 0), position)
            if (subHeader4 != "") mainActivity.print(PrinterHelper.POS_S_TextOut(subHeader4 + "\n", 0, 0, 0, 0, 0), position)
            mainActivity.print(PrinterHelper.POS_S_TextOut("\n", 0, 0, 0, 0, 0), position)

            //report section
            mainActivity.printnl(strFull.format(reportTitle), position)
            mainActivity.printnl(strFull.format(reportDates), position)
            mainActivity.printnl(sb.toString(), position)
            // The same rows as the file export, laid out by formatPrintRow.
            val rows = getReportRows()
            for (i in rows.indices) {
                // A line under the heading and above the totals, as in the other reports.
                if (i == rows.size - 1) mainActivity.printnl(sb.toString(), position)
                for (line in formatPrintRow(rows[i], width)) {
                    mainActivity.printnl(line, position)
                }
                // After the heading row, so the heading stands apart from the records.
                if (i == 0) mainActivity.printnl(sb.toString(), position)
            }
            // A closing separator line under the totals.
            mainActivity.printnl(sb.toString(), position)

            //footer section
            if (footer1 != "") mainActivity.printnl(footer1, position)
            if (footer2 != "") mainActivity.printnl(footer2, position)
            if (footer3 != "") mainActivity.printnl(footer3, position)
            if (footer4 != "") mainActivity.printnl(footer4, position)

            mainActivity.printnl(getLineFeed(), position)
            // The cut bytes are sent only when the auto cutter setting is on, after the line feed.
            if (PreferenceUtils.instance.autoCutterPrint) {
                mainActivity.print(PrinterHelper.hexStringToByteArray("1D5600"), position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Lays a row out in columns of equal width, at most four to a printed line, so a row of eight
     * cells takes two lines. The first column is left aligned and the others right aligned; each
     * cell is cut to its column less one space, so it never wraps.
     */
    private fun formatPrintRow(row: Array<String>, width: Int): ArrayList<String> {
        val lines = ArrayList<String>()
        val columns = if (row.size > 4) 4 else row.size
        // With a width of 32, a row of eight cells gets four columns of 8 and two lines; a row of
        // three cells gets columns of 10, which leaves 2 characters of the line unused.
        val columnWidth = width / columns
        for (part in row.toList().chunked(columns)) {
            val line = StringBuilder()
            for (i in part.indices) {
                // In a column of 8 a cell keeps at most 7 characters, so a 12-character product
                // name loses its last 5.
                val text = if (part[i].length > columnWidth - 1) part[i].substring(0, columnWidth - 1) else part[i]
                val align = if (i == 0) StringAlignUtils.Alignment.LEFT else StringAlignUtils.Alignment.RIGHT
                // An empty cell is formatted as a space, because empty text formats to nothing.
                line.append(StringAlignUtils(columnWidth, align).format(if (text.isEmpty()) " " else text))
            }
            // One printed line is made for each chunk of cells.
            lines.add(line.toString())
        }
        return lines
    }

    /**
     * generate report PDF
     * */
    private fun generatePDF() {
        val date = Date()
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
        // The suggested name carries the time of the export, as Report_yyyyMMdd_HHmmss.pdf; the
        // file is written only when the user confirms, through the Uri the dialog returns.
        showConfirmDialogForPDF("Report_" + dateFormat.format(date) + ".pdf", object : OnSaveClickListener {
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
            // The chosen Uri is opened for writing through the content resolver; a null descriptor
            // throws here and is caught below.
            val pfd = mainActivity.contentResolver.openFileDescriptor(fileUri, "w")!!
            val fileOutputStream = FileOutputStream(pfd.fileDescriptor)
            val document = Document()
            // The writer is attached before open, so everything added to the document goes into
            // the stream.
            PdfWriter.getInstance(document, fileOutputStream)
            document.open()

            // Every header and footer setting must be set; a null one throws, and the alert below
            // is shown.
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

            // Sub-header; empty ones are left out
            font = FontFactory.getFont(FontFactory.HELVETICA, 23f, BaseColor.BLACK)
            for (subHeader in arrayOf(subHeader1, subHeader2, subHeader3, subHeader4)) {
                if (subHeader != "") {
                    paragraph = Paragraph(subHeader, font)
                    paragraph.alignment = Element.ALIGN_CENTER
                    document.add(paragraph)
                }
            }
            // An empty paragraph needs a space to take up a line, so it is used as a blank line.
            document.add(Paragraph(" "))

            font = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 20f, BaseColor.BLACK)
            paragraph = Paragraph(reportTitle, font)
            paragraph.alignment = Element.ALIGN_CENTER
            document.add(paragraph)
            font = FontFactory.getFont(FontFactory.HELVETICA, 16f, BaseColor.BLACK)
            paragraph = Paragraph(reportDates, font)
            paragraph.alignment = Element.ALIGN_CENTER
            document.add(paragraph)
            document.add(Paragraph(" "))

            // report rows in a table: bold heading and totals, plain rows between
            val rows = getReportRows()
            // The table has as many columns as the heading row has cells, and the cells fill it
            // row after row, which is why every row must have that many cells.
            val table = PdfPTable(rows[0].size)
            table.widthPercentage = 100f
            table.horizontalAlignment = Element.ALIGN_LEFT
            val cell = table.defaultCell
            // Cells show only a bottom border, so rows are set apart by lines.
            cell.border = Rectangle.BOTTOM
            cell.horizontalAlignment = Element.ALIGN_CENTER
            cell.setPadding(5f)
            val boldFont = Font(Font.FontFamily.HELVETICA, 13f, Font.BOLD, BaseColor.BLACK)
            val myFont = Font(Font.FontFamily.HELVETICA, 12f, Font.NORMAL, BaseColor.BLACK)
            for (i in rows.indices) {
                for (text in rows[i]) {
                    // The heading and the totals row are bold, the record rows are plain.
                    table.addCell(Phrase(text, if (i == 0 || i == rows.size - 1) boldFont else myFont))
                }
            }
            document.add(table)
            document.add(Paragraph(" "))
            document.add(Paragraph(" "))

            // Footer
            font = FontFactory.getFont(FontFactory.HELVETICA, 20f, BaseColor.BLACK)
            for (footer in arrayOf(footer1, footer2, footer3, footer4)) {
                if (footer != "") {
                    paragraph = Paragraph(footer, font)
                    paragraph.alignment = Element.ALIGN_CENTER
                    document.add(paragraph)
                }
            }

            // Closing the document writes out the PDF before the success toast is shown.
            document.close()
            Utils.ShowToast(mainActivity, getString(R.string.file_success))
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while writing, including a missing setting, ends in this alert instead
            // of the success toast.
            Utils.DefaultAlertDialog(mainActivity, getString(R.string.alert), getString(R.string.something_went_wrong))
        }
    }

    //Method to build rows from the shown report and create csv from them
    private fun generateDataAndCreateCSV() {
        try {
            val data = ArrayList<Array<String>>()
            try {
                // The first row holds the report title and dates and has two cells, whatever the
                // width of the report.
                data.add(arrayOf(reportTitle, reportDates))
                val rows = getReportRows()
                // An empty row separates the records from the totals row.
                for (i in rows.indices) {
                    // An empty row as wide as the totals row goes in just before it.
                    if (i == rows.size - 1) data.add(Array(rows[i].size) { "" })
                    data.add(rows[i])
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // If building the rows failed, only the title row is left, so no file is written.
            if (data.size > 1)
                generateCSV("Report_", data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
