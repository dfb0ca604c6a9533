/*
 * Shows the bills of one customer, or of a typed name or number, within a date range, and lets the
 * user open, delete, print or export them. Control starts in onViewCreated, which loads customers
 * in the background. When that load finishes, initData sets default dates, builds the date pickers
 * and the list adapter, then clicks the search button. The search click runs the billing query in
 * the background and fills billingDatas. billingDatas feeds the list, the receipt printer and the
 * PDF or CSV export, while tempBillingDatas holds the last query result and is kept in step with
 * deletions. Each delete asks for the signed-in user's password first.
 */
package com.alrelix.developer.biller.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.PopupMenu
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alrelix.developer.biller.BluetoothReceiverService
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.BillingsAdapter
import com.alrelix.developer.biller.adapter.CustomerAutoCompleteAdapter
import com.alrelix.developer.biller.databinding.FragmentCustomerOrdersBinding
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.listeners.OnSaveClickListener
import com.alrelix.developer.biller.pojo.BillingData
import com.alrelix.developer.biller.pojo.CustomerData
import com.alrelix.developer.biller.printerHelper.PrintFormatter
import com.alrelix.developer.biller.printerHelper.PrinterHelper
import com.alrelix.developer.biller.printerHelper.PrinterHelper.POS_FeedLine
import com.alrelix.developer.biller.printerHelper.PrinterHelper.POS_S_TextOut
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.StringAlignUtils
import com.alrelix.developer.biller.utils.Utils
import com.alrelix.developer.biller.utils.Utils.DefaultAlertDialog
import com.alrelix.developer.biller.utils.Utils.ShowToast
import com.alrelix.developer.biller.utils.Utils.ShowToastForShortTime
import com.alrelix.developer.biller.utils.Utils.formatDecimal
import com.alrelix.developer.biller.utils.Utils.formatDecimal2Digits
import com.alrelix.developer.biller.utils.Utils.getDateInFormat
import com.alrelix.developer.biller.utils.Utils.hideSoftKeyboard
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.FontFactory
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.pdf.GrayColor
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Serves as the click listener for the search bar widgets, the row listener for BillingsAdapter,
 * the popup menu listener for the delete options and the selection listener for the customer
 * autocomplete box.
 */
class FragmentCustomerOrders : BaseFragment(), View.OnClickListener, OnItemClickListener, PopupMenu.OnMenuItemClickListener, AdapterView.OnItemClickListener {

    /**
     * Non-null view of _binding; it throws if read before onCreateView has inflated the layout.
     */
    private val binding get() = _binding!!
    private var _binding        : FragmentCustomerOrdersBinding?  = null

    /**
     * The selected customer. A value set before the customer load is kept; otherwise the load may
     * default it to the first customer whose name matches R.string.common. Search and range delete
     * use its name and number.
     */
    var customerData            : CustomerData? = null

    /**
     * Index of the selected customer. It is set from the autocomplete pick or from the match on
     * customerId during the customer load.
     */
    private var customerPosition     = 0
    /**
     * Created in initData only while startDate or endDate is empty. Every date picker callback and
     * DefaultDialogFromTo dereference it with !!, so initData must have run before any of them.
     */
    private var dateFormatter        : SimpleDateFormat? = null
    /**
     * Pickers for the search range. Their callbacks write both the field and startDate or endDate,
     * so the chosen range survives later initData calls.
     */
    private var fromDatePickerDialog : DatePickerDialog? = null
    private var toDatePickerDialog   : DatePickerDialog? = null
    /**
     * Pickers for the range-delete dialog. Their callbacks write only into edt_from_delete and
     * edt_to_delete, which exist only after DefaultDialogFromTo has inflated its dialog.
     */
    private var fromDeleteDatePickerDialog : DatePickerDialog?   = null
    private var toDeleteDatePickerDialog   : DatePickerDialog?   = null

    /**
     * Date fields of the range-delete dialog. They are replaced each time DefaultDialogFromTo
     * builds a new dialog.
     */
    var edt_from_delete : EditText? = null
    var edt_to_delete   : EditText? = null
    var billingsAdapter : BillingsAdapter? = null

    /**
     * Bills currently shown. The list instance never changes, and each search clears it and
     * refills it, so the adapter, printing and export all read the same object.
     */
    val billingDatas                          = ArrayList<BillingData>()
    /**
     * Last query result. Single deletes remove the matching bill here too, and delete-all clears
     * it.
     */
    var tempBillingDatas                      = ArrayList<BillingData>()
    /**
     * All customers loaded by getCustomerDataFromDatabase. It is used only to pick the default
     * customer and to find customerPosition.
     */
    private var customerDatas                 = ArrayList<CustomerData>()

    /**
     * Search range bounds as dd/MM/yyyy text. Empty means initData fills both with today's date.
     */
    private var startDate    = ""
    private var endDate      = ""
    /**
     * Starts at 1, so on first load customerPosition is the index of the customer whose id is 1,
     * if one exists.
     */
    private var customerId   = 1
    private var autoCompleteAdapter : CustomerAutoCompleteAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            // Records this screen's class name in the shared Constant.WHICH_SCREEN before the
            // header title, back button and side menu highlight are set on the activity.
            Constant.WHICH_SCREEN = javaClass.name
            _binding = FragmentCustomerOrdersBinding.inflate(layoutInflater)
            mainActivity.setTitleOnHeader(getString(R.string.customer_orders))
            mainActivity.showBackOnHeader()
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_products!!)
            initActions()
        }catch (e : Exception){
            e.printStackTrace()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only starts the customer load here. The list setup and first search wait for that task's
        // onPostExecute, which calls initData.
        getCustomerDataFromDatabase().execute()
    }

    private fun initActions() {
        try {
            binding.viewSearch.actvSearch.hint = getString(R.string.search_by_name_number)
            binding.viewSearch.actvSearch.visibility = VISIBLE
            // TYPE_NULL stops the keyboard opening on the date fields, so tapping them only opens
            // the date pickers through onClick.
            binding.viewSearch.edtFrom.inputType = InputType.TYPE_NULL
            binding.viewSearch.edtTo.inputType = InputType.TYPE_NULL
            // A reportFileType of 0 labels the export button PDF; any other value labels it CSV.
            // onClick makes the same choice when exporting.
            binding.viewSearch.btnPdf.text = (if(PreferenceUtils.instance.reportFileType == 0) getString(R.string.pdf) else getString(R.string.csv))

            binding.viewSearch.actvSearch.onItemClickListener = this
            binding.viewSearch.edtFrom.setOnClickListener(this)
            binding.viewSearch.edtTo.setOnClickListener(this)
            binding.viewSearch.btnSearch.setOnClickListener(this)
            binding.viewSearch.btnPrint.setOnClickListener(this)
            binding.viewSearch.btnPdf.setOnClickListener(this)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    fun initData() {
        try {
            // If either bound is empty, both are reset to today. This way a first run searches a
            // single day, and reruns keep the user's range.
            if(TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)){
                dateFormatter = SimpleDateFormat("dd/MM/yyyy")
                val today = Date()
                startDate = dateFormatter!!.format(today)
                endDate   = dateFormatter!!.format(today)
            }
            binding.viewSearch.edtFrom.setText(startDate)
            binding.viewSearch.edtTo.setText(endDate)

            // All four pickers open on the current day, whatever date is already in their field.
            val newCalendar = Calendar.getInstance()
            fromDatePickerDialog = DatePickerDialog(mainActivity, object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    val newDate = Calendar.getInstance()
                    newDate.set(year, monthOfYear, dayOfMonth)
                    startDate = dateFormatter!!.format(newDate.time)
                    binding.viewSearch.edtFrom.setText(startDate)
                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH))
            // Limits the pickers to today or earlier. The same limit is applied to the other three
            // pickers.
            fromDatePickerDialog!!.datePicker.maxDate = Date().time

            toDatePickerDialog = DatePickerDialog(mainActivity, object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    val newDate = Calendar.getInstance()
                    newDate.set(year, monthOfYear, dayOfMonth)
                    endDate = dateFormatter!!.format(newDate.time)
                    binding.viewSearch.edtTo.setText(endDate)
                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH))
            toDatePickerDialog!!.datePicker.maxDate = Date().time

            fromDeleteDatePickerDialog = DatePickerDialog(mainActivity, object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    val newDate = Calendar.getInstance()
                    newDate.set(year, monthOfYear, dayOfMonth)
                    edt_from_delete!!.setText(dateFormatter!!.format(newDate.time))
                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH))
            fromDeleteDatePickerDialog!!.datePicker.maxDate = Date().time

            toDeleteDatePickerDialog = DatePickerDialog(mainActivity, object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    val newDate = Calendar.getInstance()
                    newDate.set(year, monthOfYear, dayOfMonth)
                    edt_to_delete!!.setText(dateFormatter!!.format(newDate.time))
                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH))
            toDeleteDatePickerDialog!!.datePicker.maxDate = Date().time

            // Rebuilds the adapter over billingDatas on every initData call, including the reload
            // after a range delete.
            billingsAdapter = BillingsAdapter(billingDatas, this)
            val mLayoutManager = LinearLayoutManager(mainActivity)
            binding.recyclerView.layoutManager = mLayoutManager
            binding.recyclerView.itemAnimator  = DefaultItemAnimator()
            binding.recyclerView.adapter = billingsAdapter

            try {
                // Shows the preset or default customer's name, so the search branch below can
                // match it against customerData.
                if(customerData != null){
                    binding.viewSearch.actvSearch.setText(customerData!!.name)
                }
            }catch (e : Exception){
                e.printStackTrace()
            }

            autoCompleteAdapter = CustomerAutoCompleteAdapter(mainActivity)
            binding.viewSearch.actvSearch.setAdapter(autoCompleteAdapter)
            // Suggestions appear after one typed character.
            binding.viewSearch.actvSearch.threshold = 1
            // Starts the first search through the same path as a user tap on the search button.
            binding.viewSearch.btnSearch.performClick()
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        try {
            // Each click first closes the soft keyboard, whichever view was tapped.
            hideSoftKeyboard(view, mainActivity)
            when (view.id) {
                R.id.btn_search -> {
                    // Appends the R.string.start_time and R.string.end_time strings to the
                    // dd/MM/yyyy field text, then converts the result to yyyy-MM-dd HH:mm:ss. The
                    // query takes its bounds in that form.
                    var startTime = binding.viewSearch.edtFrom.text.toString() + " " + getString(R.string.start_time)
                    startTime = getDateInFormat(startTime, "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss")
                    var endTime   = binding.viewSearch.edtTo.text.toString() + " " + getString(R.string.end_time)
                    endTime = getDateInFormat(endTime, "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss")
                    val customer = binding.viewSearch.actvSearch.text.toString()
                    // Uses the stored customer when the typed text contains that customer's name
                    // or number. Otherwise the raw text is passed as both the name and the number
                    // filter. For example, with no customer picked and "A" typed, the params are
                    // (start, end, "A", "A").
                    if(customerData != null && (customer.contains(customerData!!.name) || customer.contains(customerData!!.number))){
                        val params = arrayOf(
                            startTime,
                            endTime,
                            customerData!!.name,
                            customerData!!.number
                        )
                        getDataFromDatabase().execute(*params)
                    }else{
                        getDataFromDatabase().execute(startTime, endTime, customer, customer)
                    }
                }

                R.id.edt_from -> fromDatePickerDialog!!.show()
                R.id.edt_to   -> toDatePickerDialog!!.show()
                R.id.btn_pdf -> {
                    // With no bills listed, the export button does nothing.
                    if(billingDatas.size > 0){
                        if(PreferenceUtils.instance.reportFileType == 0){
                            generatePDF()
                        }else{
                            generateDataAndCreateCSV()
                        }
                    }
                }
                R.id.btn_print -> {
                    if(billingDatas.size > 0){
                        var isOrderPrinted = false
                        // Prints only when the activity holds a receiver service with a connected
                        // device. Otherwise isOrderPrinted stays false and the file export below
                        // runs.
                        val mReceiverService: BluetoothReceiverService? = MainActivity.mReceiverService
                        if (mReceiverService != null) {
                            // Device 0 is used only when connectionType is 0 and it is connected.
                            // In every other case device 1 must be connected to print. So
                            // connectionType 0 with device 0 down but device 1 up prints on 1, and
                            // connectionType 1 with device 1 down falls back to a file.
                            val isUsbType = PreferenceUtils.instance.connectionType == 0 && mReceiverService.isDeviceConnectedAtPosition(0)
                            val isPrintToFile = !isUsbType && !mReceiverService.isDeviceConnectedAtPosition(1)
                            if (!isPrintToFile) {
                                isOrderPrinted = true
                                if (PreferenceUtils.instance.connectionType == 0 && mReceiverService.isDeviceConnectedAtPosition(0)) {
                                    printRecord(0)
                                } else {
                                    printRecord(1)
                                }
                            }
                        }
                        if(!isOrderPrinted){
                            // no printer connected: save the report as a file instead
                            if(PreferenceUtils.instance.reportFileType == 0){
                                generatePDF()
                            }else{
                                generateDataAndCreateCSV()
                            }
                        }
                    }
                }
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * An autocomplete pick replaces customerData, customerPosition and customerId. The list does
     * not change until the next search.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        customerData     = autoCompleteAdapter!!.getCustomerData(position)
        customerPosition = position
        customerId       = customerData!!.customerId
    }
    /**
     * viewType 0 opens the bill details screen. viewType 2 asks for a password and deletes that
     * one bill. Other view types do nothing.
     */
    override fun onItemClickListener(view: View, position: Int, `object`: Any?, viewType: Int) {
        when(viewType){
            0 -> { try { val bundle = Bundle()
                // The details screen gets the bill as a JSON string under "billing_data".
                bundle.putString("billing_data",  Utils.getJsonFromObject(billingDatas[position]))
                MainActivity.gotoBillDetailsFragment(mainActivity, bundle)
            } catch (e: Exception) { e.printStackTrace()}
            }
            2 -> { try {DefaultDialogPassword(position, 0)
            } catch (e: Exception) { e.printStackTrace()}
            }
        }
    }

    /**
     * Opens option_menu anchored to v, with this fragment handling the picks in onMenuItemClick.
     */
    fun showPopup(v: View?) {
        try {

            val popup = PopupMenu(mainActivity, v)
            val inflater = popup.menuInflater
            inflater.inflate(R.menu.option_menu, popup.menu)
            popup.setOnMenuItemClickListener(this)
            popup.show()
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Returns true only for the two delete entries. Other items, or an exception, return false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        try {
            when (item.itemId) {

                R.id.delete_specific -> {
                    DefaultDialogFromTo()
                    return true
                }

                R.id.delete_all -> {
                    DefaultDialogPassword(-1, 2)
                    return true
                }
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
        return false
    }



    /**
     * Dialog that deletes the bills in a chosen date range for customerData, after a password
     * check. On success it reloads the list through initData.
     */
    fun DefaultDialogFromTo() {
        try {
            val alertDialogBuilder = AlertDialog.Builder(mainActivity)
            alertDialogBuilder.setTitle(getString(R.string.delete_specific))
            alertDialogBuilder.setMessage(getString(R.string.delete_bill_record_specific_confirmation))

            val layoutInflater = mainActivity.layoutInflater
            @SuppressLint("InflateParams") val formElementsView =
                layoutInflater.inflate(R.layout.dialog_from_to, null)
            alertDialogBuilder.setView(formElementsView)
            edt_from_delete  = formElementsView.findViewById<View>(R.id.edt_from) as EditText
            edt_to_delete    = formElementsView.findViewById<View>(R.id.edt_to) as EditText
            val edt_password = formElementsView.findViewById<View>(R.id.edt_password) as EditText
            edt_from_delete!!.inputType = InputType.TYPE_NULL
            edt_to_delete!!.inputType   = InputType.TYPE_NULL
            val today = Date()
            // Both dialog dates default to today, which makes the default delete a single day.
            edt_from_delete!!.setText(dateFormatter!!.format(today))
            edt_to_delete!!.setText(dateFormatter!!.format(today))

            // The buttons get null listeners here and real ones in the show listener. Wrong or
            // empty input then returns early and leaves the dialog open instead of closing it
            // automatically.
            alertDialogBuilder.setPositiveButton(getString(R.string.DELETE), null)
            alertDialogBuilder.setNegativeButton(getString(R.string.CANCEL), null)


            edt_from_delete!!.setOnClickListener { fromDeleteDatePickerDialog!!.show() }
            edt_to_delete!!.setOnClickListener { toDeleteDatePickerDialog!!.show() }
            val alertDialog = alertDialogBuilder.create()
            // getButton gives usable buttons only once the dialog is shown, which is why the
            // listeners are attached here.
            alertDialog.setOnShowListener {
                val pBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                val nBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                pBtn.setOnClickListener {
                    try {
                        var startTime = edt_from_delete!!.text.toString() + " " + getString(R.string.start_time)
                        startTime = getDateInFormat(startTime, "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss")
                        var endTime   = edt_to_delete!!.text.toString() + " " + getString(R.string.end_time)
                        endTime = getDateInFormat(endTime, "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss")

                        val password = edt_password.text.toString()
                        // An empty or wrong password sets an error on the field and returns
                        // without dismissing, so the user can retry.
                        if (TextUtils.isEmpty(password)) {
                            edt_password.error = getString(R.string.plz_enter_password)
                            return@setOnClickListener
                        }
                        val userManager = MainActivity.getUserManager(mainActivity)!!
                        val userId      = PreferenceUtils.instance.userId
                        if(!userManager.checkPassword(userId, password)){
                            edt_password.error = getString(R.string.password_wrong)
                            return@setOnClickListener
                        }

                        // The bill ids come only from customerData's name. Text typed in the
                        // search box is not used, and with no customer selected the list stays
                        // empty and "record not found" is shown.
                        var billIds = ArrayList<Int>()
                        if(customerData != null){
                            billIds = MainActivity.getBillingManager(mainActivity)!!.getFilteredBillingIdAndCustomer(startTime, endTime, customerData!!.name)
                        }
                        if(billIds.size > 0){
                            // Deletes the bills, then their sold items, then their payments, all
                            // by the same id list.
                            MainActivity.getBillingManager(mainActivity)!!.deleteBillingData(billIds)
                            MainActivity.getSoldItemsManager(mainActivity)!!.deleteProductByBillId(billIds)
                            MainActivity.getPaymentManager(mainActivity)!!.deletePaymentByBillId(billIds)

                            ShowToastForShortTime(mainActivity, getString(R.string.delete_success))
                            // Clears the shown list, then reruns initData, whose search click
                            // reloads the still-chosen range.
                            billingDatas.clear()
                            billingsAdapter!!.setList(billingDatas)
                            initData()

                        }else{
                            ShowToastForShortTime(mainActivity, getString(R.string.record_not_found))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ShowToastForShortTime(mainActivity, getString(R.string.something_went_wrong))
                    }
                    // Runs after a delete, a "not found" result or an exception. Only the password
                    // checks return before this line.
                    alertDialog.dismiss()
                }
                nBtn.setOnClickListener { alertDialog.dismiss() }
            }
            alertDialog.show()
        }catch (e : Exception){
            e.printStackTrace()
        }
    }



    /**
     * Password dialog for deleting bills. operation_type 0 deletes the bill at position in
     * billingDatas, and 2 drops all billing, sold item and payment tables, with position unused
     * (callers pass -1). Other types only check the password.
     */
    fun DefaultDialogPassword(position: Int, operation_type:Int) {
        try {
            val alertDialogBuilder = AlertDialog.Builder(mainActivity)
            //setting title for alert dialog
            when (operation_type) {
                0 -> { alertDialogBuilder.setTitle(getString(R.string.DELETE))
                    alertDialogBuilder.setMessage(getString(R.string.delete_bill_record_confirmation))
                }
                2 -> { alertDialogBuilder.setTitle(getString(R.string.delete_all))
                    alertDialogBuilder.setMessage(getString(R.string.delete_bill_record_all_confirmation))
                }
            }
            val layoutInflater = mainActivity.layoutInflater
            // Reuses the single-field row_edittext layout and turns its field into a centered
            // password input.
            @SuppressLint("InflateParams") val formElementsView = layoutInflater.inflate(R.layout.row_edittext, null)
            alertDialogBuilder.setView(formElementsView)
            val edt_password = formElementsView.findViewById<View>(R.id.edt_item) as EditText
            edt_password.hint     = getString(R.string.password)
            edt_password.gravity  = Gravity.CENTER
            edt_password.inputType= InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            alertDialogBuilder.setPositiveButton(getString(R.string.DELETE), null)
            alertDialogBuilder.setNegativeButton(getString(R.string.CANCEL), null)
            val alertDialog = alertDialogBuilder.create()
            alertDialog.setOnShowListener {
                val pBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                val nBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                pBtn.setOnClickListener {
                    try {
                        val password = edt_password.text.toString()
                        if(TextUtils.isEmpty(password)){
                            edt_password.error = getString(R.string.plz_enter_password)
                            return@setOnClickListener
                        }
                        val userManager = MainActivity.getUserManager(mainActivity)!!
                        val userId      = PreferenceUtils.instance.userId
                        if(!userManager.checkPassword(userId, password)){
                            edt_password.error = getString(R.string.password_wrong)
                            return@setOnClickListener
                        }

                        when (operation_type) {
                            0 // Delete
                            -> if(billingDatas.size > position){
                                MainActivity.getBillingManager(mainActivity)!!.deleteBillingData(billingDatas[position].billId)
                                MainActivity.getSoldItemsManager(mainActivity)!!.deleteProductByBillId(billingDatas[position].billId)
                                MainActivity.getPaymentManager(mainActivity)!!.deletePaymentByBillId(billingDatas[position].billId)
                                // Removes the bill from tempBillingDatas before the adapter
                                // removes the row, while billingDatas[position] still names it.
                                deleteItemFromTemp(billingDatas[position].billId)
                                billingsAdapter!!.removeItem(position)
                            }
                            // Each manager's dropTable runs, then both lists are cleared and the
                            // adapter is reset to the empty list.
                            2 -> { MainActivity.getBillingManager(mainActivity)!!.dropTable()
                                MainActivity.getSoldItemsManager(mainActivity)!!.dropTable()
                                MainActivity.getPaymentManager(mainActivity)!!.dropTable()
                                tempBillingDatas.clear()
                                billingDatas.clear()
                                billingsAdapter!!.setList(billingDatas)
                            }
                        }
                        // Shows "record not found" when the delete has left the list empty.
                        if(billingDatas.size > 0){
                            binding.tvRecordNotFound.visibility = GONE
                        }else{
                            binding.tvRecordNotFound.visibility = VISIBLE
                        }
                    } catch (e: Exception) { e.printStackTrace() }
                    alertDialog.dismiss()
                }
                nBtn.setOnClickListener { alertDialog.dismiss() }
            }
            alertDialog.show()
        }catch (e : Exception){
            e.printStackTrace()
        }
    }


    /**
     * Removes the first bill with the given id. The break is needed because removing during a
     * for-each over an ArrayList makes the next step throw ConcurrentModificationException.
     */
    fun deleteItemFromTemp(billId : Int){
        for(billingData in tempBillingDatas){
            if(billingData.billId == billId){
                tempBillingDatas.remove(billingData)
                break
            }
        }
    }

    /**
     * Sends a bill list receipt to the printer at devicePosition. It contains a header, sub
     * headers, a column title row, one row per bill, a count and total row, footers, a line feed
     * and an optional cut.
     */
    private fun printRecord(devicePosition: Int) {
        try {
            val bc = PrintFormatter()
            val printDivider = PreferenceUtils.instance.printDivider!!
            var dividerLine = ""
            // The divider is printDivider repeated printCharCount times. For example, "-" with 32
            // gives a line of 32 dashes.
            for(i in 0 until PreferenceUtils.instance.printCharCount){
                dividerLine += printDivider
            }
            // The header is centered in half the character width, for example 16 of 32. Sub
            // headers, footers and the title use the full width.
            val alignUtils  = StringAlignUtils(PreferenceUtils.instance.printCharCount/2, StringAlignUtils.Alignment.CENTER)
            val alignUtils2 = StringAlignUtils(PreferenceUtils.instance.printCharCount, StringAlignUtils.Alignment.CENTER)

            val printHeader    = alignUtils.format(PreferenceUtils.instance.printHeader)
            val printSubHeader1= alignUtils2.format(PreferenceUtils.instance.printSubHeader1)
            val printSubHeader2= alignUtils2.format(PreferenceUtils.instance.printSubHeader2)
            val printSubHeader3= alignUtils2.format(PreferenceUtils.instance.printSubHeader3)
            val printSubHeader4= alignUtils2.format(PreferenceUtils.instance.printSubHeader4)
            val printFooter1   = alignUtils2.format(PreferenceUtils.instance.printFooter1)
            val printFooter2   = alignUtils2.format(PreferenceUtils.instance.printFooter2)
            val printFooter3   = alignUtils2.format(PreferenceUtils.instance.printFooter3)
            val printFooter4   = alignUtils2.format(PreferenceUtils.instance.printFooter4)

            // Each piece is sent in order through the activity. The header goes through
            // POS_S_TextOut with different arguments from the sub headers.
            mainActivity.print(POS_FeedLine(), devicePosition)
            mainActivity.print(POS_S_TextOut("$printHeader\n", 0, 1, 0, 0, 0), devicePosition)
            // Empty sub headers and footers are skipped, so no blank lines are printed for them.
            if (printSubHeader1 != "") { mainActivity.print(POS_S_TextOut("$printSubHeader1\n", 0, 0, 0, 0, 0), devicePosition) }
            if (printSubHeader2 != "") { mainActivity.print(POS_S_TextOut("$printSubHeader2\n", 0, 0, 0, 0, 0), devicePosition) }
            if (printSubHeader3 != "") { mainActivity.print(POS_S_TextOut("$printSubHeader3\n", 0, 0, 0, 0, 0), devicePosition) }
            if (printSubHeader4 != "") { mainActivity.print(POS_S_TextOut("$printSubHeader4\n", 0, 0, 0, 0, 0), devicePosition) }

            mainActivity.print(POS_S_TextOut("\n", 0, 0, 0, 0, 0), devicePosition)
            mainActivity.printnl(alignUtils2.format(getString(R.string.bill_list)), devicePosition)
            mainActivity.printnl(dividerLine, devicePosition)
            // Column titles use the same bc.s_5__7_8_9 format as the bill rows below, so the
            // columns line up.
            var data = String.format(bc.s_5__7_8_9, getString(R.string.b_n_), getString(R.string.s_type), getString(R.string.date), getString(R.string.amount), devicePosition)
            mainActivity.printnl(data, devicePosition)
            mainActivity.printnl(dividerLine, devicePosition)

            // Sum of the listed amounts. For example, bills of 10.0, 20.5 and 4.5 give a printed
            // count of 3 and a total of 35.0 formatted by formatDecimal2Digits.
            var billAmount = 0.0
            for(billingData in billingDatas){
                // Bill dates are converted from the stored yyyy-MM-dd HH:mm:ss to dd/MM/yy for the
                // row. The row always shows paymentOption, unlike the PDF and CSV exports.
                data = String.format(bc.s_5__7_8_9, "" + billingData.billId, billingData.paymentOption, getDateInFormat(billingData.billDate, "yyyy-MM-dd HH:mm:ss","dd/MM/yy"), formatDecimal2Digits(billingData.billAmount), devicePosition)
                mainActivity.printnl(data, devicePosition)
                billAmount += billingData.billAmount
            }
            mainActivity.printnl(dividerLine, devicePosition)
            data = String.format(bc.s_6__6_7_10, "" + billingDatas.size, " -- ", " -- ", formatDecimal2Digits(billAmount))
            mainActivity.printnl(data, devicePosition)
            mainActivity.printnl(dividerLine, devicePosition)

            if (printFooter1 != "") mainActivity.printnl(printFooter1, devicePosition)
            if (printFooter2 != "") mainActivity.printnl(printFooter2, devicePosition)
            if (printFooter3 != "") mainActivity.printnl(printFooter3, devicePosition)
            if (printFooter4 != "") mainActivity.printnl(printFooter4, devicePosition)


            // Feeds lineFeed after the footers, then sends the cutter bytes only when
            // autoCutterPrint is on.
            mainActivity.printnl(lineFeed, devicePosition)
            if(PreferenceUtils.instance.autoCutterPrint){
                mainActivity.print(PrinterHelper.hexStringToByteArray("1D5600"), devicePosition)
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }



    /**
     * Builds a timestamped file name and asks the user where to save. The PDF is written only from
     * the save callback, and choosing no writes nothing.
     */
    private fun generatePDF() {
        val yyyyMMdd_HHmmss = SimpleDateFormat("yyyyMMdd_HHmmss")
        val date = Date()
        val s_date = yyyyMMdd_HHmmss.format(date)
        // The name has the form BillList_yyyyMMdd_HHmmss.pdf, taken from the current time.
        val pdfFileName = "BillList_$s_date.pdf"
        showConfirmDialogForPDF(pdfFileName, object : OnSaveClickListener {
            override fun onSaveClickListener(fileUri: Uri) {
                try {
                    createPdf(fileUri)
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
    private fun createPdf(mFileUri: Uri) {
        try {
            // Opens the Uri for writing through the content resolver. A null descriptor throws on
            // !!, and the catch below reports it.
            val pfd = mainActivity.contentResolver.openFileDescriptor(mFileUri, "w")
            val fileDescriptor = pfd!!.fileDescriptor
            val fileOutputStream = FileOutputStream(fileDescriptor)
            val document = Document()
            // The writer is attached before open, so the content added afterwards is written to
            // the stream.
            PdfWriter.getInstance(document, fileOutputStream)
            document.open()

            // Unlike printRecord, these settings are dereferenced with !!, so a null header, sub
            // header or footer aborts the PDF with the error alert.
            val headerName     = PreferenceUtils.instance.printHeader!!
            val printSubHeader1= PreferenceUtils.instance.printSubHeader1!!
            val printSubHeader2= PreferenceUtils.instance.printSubHeader2!!
            val printSubHeader3= PreferenceUtils.instance.printSubHeader3!!
            val printSubHeader4= PreferenceUtils.instance.printSubHeader4!!
            val printFooter1   = PreferenceUtils.instance.printFooter1!!
            val printFooter2   = PreferenceUtils.instance.printFooter2!!
            val printFooter3   = PreferenceUtils.instance.printFooter3!!
            val printFooter4   = PreferenceUtils.instance.printFooter4!!

            var printFont = FontFactory.getFont("Helvetica-Bold", 28f, BaseColor.BLACK)
            val header = Paragraph(headerName, printFont)
            header.alignment = Element.ALIGN_CENTER
            document.add(header)

            printFont = FontFactory.getFont("Helvetica", 23f, BaseColor.BLACK)
            if (printSubHeader1 != "") {
                val extraFooter = Paragraph(printSubHeader1, printFont)
                extraFooter.alignment = Element.ALIGN_CENTER
                document.add(extraFooter)
            }
            if (printSubHeader2 != "") {
                val extraFooter = Paragraph(printSubHeader2, printFont)
                extraFooter.alignment = Element.ALIGN_CENTER
                document.add(extraFooter)
            }
            if (printSubHeader3 != "") {
                val extraFooter = Paragraph(printSubHeader3, printFont)
                extraFooter.alignment = Element.ALIGN_CENTER
                document.add(extraFooter)
            }
            if (printSubHeader4 != "") {
                val extraFooter = Paragraph(printSubHeader4, printFont)
                extraFooter.alignment = Element.ALIGN_CENTER
                document.add(extraFooter)
            }
            document.add(Paragraph(" "))
            printFont = FontFactory.getFont("Helvetica-Bold", 20f, BaseColor.BLACK)
            val items = Paragraph(getString(R.string.bill_list), printFont)
            items.alignment = Element.ALIGN_CENTER
            document.add(items)
            document.add(Paragraph(" "))
            document.add(Paragraph(" "))

            // Four columns across the full page width. The first row holds bold 15pt titles drawn
            // with the default cell's padding of 10.
            val table = PdfPTable(4)
            table.widthPercentage = 100f
            table.horizontalAlignment = Element.ALIGN_LEFT
            val cell = table.defaultCell
            cell.border = 2
            cell.horizontalAlignment = Element.ALIGN_CENTER
            cell.setPadding(10f)
            val pdfFont = Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, GrayColor.BLACK)
            table.addCell(Phrase(getString(R.string.bill_no), pdfFont))
            table.addCell(Phrase(getString(R.string.sell_type), pdfFont))
            table.addCell(Phrase(getString(R.string.date), pdfFont))
            table.addCell(Phrase(getString(R.string.amount), pdfFont))

            // This reads the same default cell again and lowers the padding to 5, so the bill rows
            // added afterwards get the smaller padding.
            val tableCell = table.defaultCell
            tableCell.border = 2
            tableCell.horizontalAlignment = Element.ALIGN_CENTER
            tableCell.setPadding(5f)
            var totalBillAmount = 0.0
            for(billingData in billingDatas){
                table.addCell("" + billingData.billId)
                // paymentOptionId 1 shows "customer name - customer number" instead of the payment
                // option text. The CSV export uses the same rule.
                val paymentOption  = if(billingData.paymentOptionId != 1){
                    billingData.paymentOption!!
                }else{
                    billingData.customerName + " - " + billingData.customerNumber
                }
                table.addCell(paymentOption)
                table.addCell(billingData.billDate)
                table.addCell(formatDecimal(billingData.billAmount))
                totalBillAmount  += billingData.billAmount
            }
            // Totals row: bill count, two placeholders and the amount sum. For example, two bills
            // of 12.0 and 8.25 give a count of 2 and a total of 20.25.
            table.addCell(Phrase(formatDecimal(billingDatas.size), pdfFont))
            table.addCell(Phrase("---", pdfFont))
            table.addCell(Phrase("---", pdfFont))
            table.addCell(Phrase(formatDecimal2Digits(totalBillAmount), pdfFont))
            document.add(table)


            document.add(Paragraph(" "))
            document.add(Paragraph(" "))
            printFont = FontFactory.getFont("Helvetica", 20f, BaseColor.BLACK)
            if (printFooter1 != "") {
                val extraFooter = Paragraph(printFooter1, printFont)
                extraFooter.alignment = Element.ALIGN_CENTER
                document.add(extraFooter)
            }
            if (printFooter2 != "") {
                val extraFooter = Paragraph(printFooter2, printFont)
                extraFooter.alignment = Element.ALIGN_CENTER
                document.add(extraFooter)
            }
            if (printFooter3 != "") {
                val extraFooter = Paragraph(printFooter3, printFont)
                extraFooter.alignment = Element.ALIGN_CENTER
                document.add(extraFooter)
            }
            if (printFooter4 != "") {
                val extraFooter = Paragraph(printFooter4, printFont)
                extraFooter.alignment = Element.ALIGN_CENTER
                document.add(extraFooter)
            }
            // Closing the document writes the PDF out. The success toast appears only if every
            // earlier step succeeded.
            document.close()
            ShowToast(mainActivity, getString(R.string.file_success))
        } catch (e: Exception) {
            e.printStackTrace()
            DefaultAlertDialog(mainActivity, getString(R.string.alert), getString(R.string.something_went_wrong))
        }
    }

    /**
     * Builds the CSV rows: a title row, one row per bill, a blank row, then a count and total row.
     * generateCSV then writes them with the BillList_ prefix.
     */
    private fun generateDataAndCreateCSV(){
        try{
            val receivedData: ArrayList<Array<String?>> = ArrayList()
            try {
                receivedData.add(arrayOf(
                    getString(R.string.bill_no),
                    getString(R.string.sell_type),
                    getString(R.string.date),
                    getString(R.string.amount)))

                var totalBillAmount = 0.0
                for(billingData in billingDatas){
                    val paymentOption  = if (billingData.paymentOptionId != 1) {
                        billingData.paymentOption!!
                    }else{
                        billingData.customerName + " - " + billingData.customerNumber
                    }

                    // The bill date is wrapped in single quotes, so the cell text starts and ends
                    // with a quote character.
                    receivedData.add(arrayOf(
                        "" + billingData.billId,
                        paymentOption,
                        "'" + billingData.billDate + "'",
                        formatDecimal(billingData.billAmount)))
                    totalBillAmount  += billingData.billAmount
                }
                // A blank row separates the bill rows from the totals row.
                receivedData.add(arrayOf("", "", "", ""))
                receivedData.add(arrayOf(
                    "" + billingDatas.size,
                    "---",
                    "---",
                    formatDecimal2Digits(totalBillAmount)
                ))
            }catch (e : Exception){
                e.printStackTrace()
            }
            // Only the title row exists if building the rows failed right after it. In that case
            // no file is written; an empty bill list still gives title, blank and totals rows.
            if(receivedData.size > 1){
                generateCSV("BillList_", receivedData)
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }



    /**
     * Runs the bill query off the main thread. It takes exactly four strings: start time, end
     * time, customer name and customer number. It then refreshes the list and empty-state view on
     * the main thread.
     */
    private inner class getDataFromDatabase : AsyncTask<String?, Void, Boolean>() {
        private var progressDialog : ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(mainActivity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            // Non-cancelable, so the user cannot dismiss it before onPostExecute closes it.
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }
        override fun doInBackground(vararg params: String?): Boolean {
            try{
                val billingManager = MainActivity.getBillingManager(mainActivity)!!
                // Replaces tempBillingDatas with the query result, then copies it into the shared
                // billingDatas instance. A failed query leaves both lists as they were.
                tempBillingDatas   = billingManager.getFilteredBillingDataByCustomer(params[0]!!, params[1]!!, params[2]!!, params[3]!!)
                billingDatas.clear()
                billingDatas.addAll(tempBillingDatas)
            }catch (e : java.lang.Exception){
                e.printStackTrace()
            }
            // The result is always false and onPostExecute does not act on it.
            return false
        }
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            try{
                // Creates the adapter if initData has not yet done so; otherwise it hands the
                // refreshed list to the existing one.
                if(billingsAdapter == null){
                    billingsAdapter = BillingsAdapter(billingDatas, this@FragmentCustomerOrders)
                    binding.recyclerView.adapter = billingsAdapter
                }else{
                    billingsAdapter!!.setList(billingDatas)
                }
                if(billingDatas.size > 0){
                    binding.tvRecordNotFound.visibility = GONE
                }else{
                    binding.tvRecordNotFound.visibility = VISIBLE
                }
            }catch (e : java.lang.Exception){
                e.printStackTrace()
            }
            // The progress dialog is closed even if updating the list threw.
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) { progressDialog!!.dismiss() }
            }
        }
    }

    /**
     * Loads all customers, picks a default customer and finds customerPosition in the background,
     * then calls initData on the main thread.
     */
    private inner class getCustomerDataFromDatabase : AsyncTask<Void, Void, Boolean>() {
        override fun doInBackground(vararg params: Void?): Boolean {
            try {
                val customerManager = MainActivity.getCustomerManager(mainActivity)!!
                customerDatas       = customerManager.allCustomerData
                // With no preset customer, the first customer becomes the default only if its name
                // equals R.string.common, ignoring case. Otherwise customerData stays null.
                if(customerData == null && customerDatas.size > 0){
                    if(customerDatas[0].name.equals(getString(R.string.common), ignoreCase = true)){
                        customerData = customerDatas[0]
                    }
                }
                // Finds the index of the first customer whose id equals customerId. If none
                // matches, customerPosition keeps its old value.
                for(i in customerDatas.indices){
                    if(customerDatas[i].customerId == customerId){
                        customerPosition = i
                        break
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            // Runs whether or not the load succeeded, so the screen and its first search are still
            // set up when the customer query fails.
            initData()
        }
    }
}
