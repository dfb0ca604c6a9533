/*
 * Shows the bills whose dates fall in a chosen from/to range, lets the user narrow them by bill
 * number, and prints, exports or deletes them. Pressing search runs getDataFromDatabase, which
 * loads the range into tempBillingDatas and copies it into billingDatas. The search text watcher
 * later rebuilds billingDatas from tempBillingDatas, so tempBillingDatas holds the loaded range
 * and billingDatas holds what the adapter shows. Print, PDF and CSV all read billingDatas, so they
 * output only the rows currently visible. Deletes go through a password dialog and remove rows
 * from the billing, sold items and payment managers together.
 */
package com.alrelix.developer.biller.fragment

import android.app.AlertDialog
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
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.BillingsAdapter
import com.alrelix.developer.biller.databinding.FragmentBillingsBinding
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

/**
 * Fragment that is its own click listener, search text watcher, row click listener and popup menu
 * listener; the when blocks in each callback tell the sources apart by view id, viewType or menu
 * item id.
 */
class FragmentBillings : BaseFragment(), View.OnClickListener, TextWatcher, OnItemClickListener,
    PopupMenu.OnMenuItemClickListener {

    /**
     * Set in onCreateView; binding reads it with !!, so any binding access before inflation or
     * after the view is gone throws, and each use here sits inside a try/catch.
     */
    private var _binding: FragmentBillingsBinding? = null

    private val binding get() = _binding!!

    /**
     * Rows currently shown by billingsAdapter, and the source for print, PDF and CSV output.
     */
    private val billingDatas = ArrayList<BillingData>()
    /**
     * Full result of the last date-range query; afterTextChanged filters this list into
     * billingDatas, so deletes must also remove rows here or they reappear when the search text is
     * cleared.
     */
    private var tempBillingDatas = ArrayList<BillingData>()
    /**
     * Created in initData with the dd/MM/yyyy pattern and used by every date picker callback and
     * by DefaultDialogFromTo; those run only after initData.
     */
    private var dateFormatter: SimpleDateFormat? = null

    /**
     * Range shown in the from/to fields as dd/MM/yyyy text; initData fills both with today only
     * when either is empty, so a chosen range survives a reload.
     */
    private var startDate = ""
    private var endDate = ""
    /**
     * The first two pickers fill the search range fields; the two delete pickers fill the fields
     * of the delete-by-range dialog.
     */
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    private var fromDeleteDatePickerDialog: DatePickerDialog? = null
    private var toDeleteDatePickerDialog: DatePickerDialog? = null
    /**
     * Point at the fields of the most recently built delete-by-range dialog, so the delete picker
     * callbacks, built earlier in initData, can write into them.
     */
    private var edt_from_delete: EditText? = null
    private var edt_to_delete: EditText? = null

    private var billingsAdapter: BillingsAdapter? = null

    /**
     * Loads bills between the two query dates passed to execute (params[0] start, params[1] end,
     * already in yyyy-MM-dd HH:mm:ss) behind a modal progress dialog, then shows them.
     */
    private inner class getDataFromDatabase : AsyncTask<String, Void, Boolean>() {
        private var progressDialog: ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // Not cancelable, so the user cannot interact with the list until onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog(activity)
            progressDialog?.setMessage(getString(R.string.please_wait))
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        }

        override fun doInBackground(vararg params: String?): Boolean {
            try {
                // Results are requested newest first ("DESC"); a failed query is only logged,
                // leaving both lists as they were.
                tempBillingDatas = MainActivity.getBillingManager(activity)!!.getFilteredBillingData(params[0]!!, params[1]!!, "DESC")
                // billingDatas gets its own copy of the rows, so later search filtering can clear
                // it without touching tempBillingDatas.
                billingDatas.clear()
                billingDatas.addAll(tempBillingDatas)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The result is not used by onPostExecute, which always rebuilds the list from
            // billingDatas.
            return false
        }

        override fun onPostExecute(aBoolean: Boolean) {
            super.onPostExecute(aBoolean)
            try {
                // The adapter is built lazily here only if initData has not already created it;
                // otherwise the existing one is handed the new list.
                if (billingsAdapter == null) {
                    billingsAdapter = BillingsAdapter(billingDatas, this@FragmentBillings)
                    binding.recyclerView.adapter = billingsAdapter
                } else {
                    billingsAdapter!!.setList(billingDatas)
                }
                // The "record not found" text is shown exactly when the loaded range is empty.
                if (billingDatas.size > 0) {
                    binding.tvRecordNotFound.visibility = View.GONE
                } else {
                    binding.tvRecordNotFound.visibility = View.VISIBLE
                }
                // Clearing the search box also fires afterTextChanged, which rebuilds billingDatas
                // from tempBillingDatas with no filter, so a new search always starts unfiltered.
                binding.viewSearch.edtSearch.setText("")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The dialog is dismissed even if updating the views failed above.
            progressDialog?.let{
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            // Records which screen is active in a shared field read elsewhere through Constant.
            Constant.WHICH_SCREEN = this.javaClass.name
            // Inflation must come first: initActions and every later binding access depend on
            // _binding being set.
            _binding = FragmentBillingsBinding.inflate(layoutInflater)
            mainActivity.setTitleOnHeader(getString(R.string.bill_list))
            mainActivity.showMenuOnHeader()
            mainActivity.showDeleteOnHeader()
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_bill_list!!)
            // Wires listeners only; the data and pickers are set up later in onViewCreated through
            // initData.
            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has bound the views, because initData writes to the date fields
        // and the recycler view.
        initData()
    }

    private fun initActions() {
        try {
            binding.viewSearch.edtSearch.setHint(getString(R.string.search_by_bill_no))
            binding.viewSearch.edtSearch.visibility = View.VISIBLE
            // Bill numbers are numeric, so the search box opens a number keyboard.
            binding.viewSearch.edtSearch.inputType = InputType.TYPE_CLASS_NUMBER
            // TYPE_NULL keeps the soft keyboard from opening on the date fields; they change only
            // through the pickers opened in onClick.
            binding.viewSearch.edtFrom.inputType = InputType.TYPE_NULL
            binding.viewSearch.edtTo.inputType = InputType.TYPE_NULL
            // The export button reads PDF when reportFileType is 0 and CSV otherwise, matching the
            // choice made in onClick for btn_pdf.
            binding.viewSearch.btnPdf.text =
                if (PreferenceUtils.getInstance().reportFileType == 0) getString(R.string.pdf) else getString(
                    R.string.csv
                )
            binding.viewSearch.edtSearch.addTextChangedListener(this)
            binding.viewSearch.edtFrom.setOnClickListener(this)
            binding.viewSearch.edtTo.setOnClickListener(this)
            binding.viewSearch.btnSearch.setOnClickListener(this)
            binding.viewSearch.btnPrint.setOnClickListener(this)
            binding.viewSearch.btnPdf.setOnClickListener(this)

            // The header delete icon belongs to the activity; clicking it opens the delete options
            // popup anchored on that icon.
            mainActivity.setDeleteClickListener{
                showPopup(it)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData() {
        try {
            // Defaults both ends of the range to today, formatted dd/MM/yyyy, only on first load
            // or when a value is missing.
            if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                dateFormatter = SimpleDateFormat("dd/MM/yyyy")
                val today = Date()
                startDate = dateFormatter!!.format(today)
                endDate = dateFormatter!!.format(today)
            }
            binding.viewSearch.edtFrom.setText(startDate)
            binding.viewSearch.edtTo.setText(endDate)
            val newCalendar = Calendar.getInstance()
            // Pickers open on today's date and cannot go past the current moment because of the
            // maxDate set below.
            fromDatePickerDialog = DatePickerDialog(
                mainActivity,
                { datePicker, year, month, dayOfMonth ->
                    val newDate = Calendar.getInstance()
                    // Indexed set on Calendar sets year, month and day and keeps the current time
                    // of day, which the dd/MM/yyyy formatter then drops.
                    newDate[year, month] = dayOfMonth
                    startDate = dateFormatter!!.format(newDate.time)
                    binding.viewSearch.edtFrom.setText(startDate)
                },
                newCalendar[Calendar.YEAR],
                newCalendar[Calendar.MONTH],
                newCalendar[Calendar.DAY_OF_MONTH]
            )
            fromDatePickerDialog!!.datePicker.maxDate = Date().time
            toDatePickerDialog = DatePickerDialog(
                mainActivity,
                { datePicker, year, month, dayOfMonth ->
                    val newDate = Calendar.getInstance()
                    newDate[year, month] = dayOfMonth
                    endDate = dateFormatter!!.format(newDate.time)
                    binding.viewSearch.edtTo.setText(endDate)
                },
                newCalendar[Calendar.YEAR],
                newCalendar[Calendar.MONTH],
                newCalendar[Calendar.DAY_OF_MONTH]
            )
            toDatePickerDialog!!.datePicker.maxDate = Date().time
            // Delete-range pickers write only into the dialog fields, not into startDate or
            // endDate, so choosing a delete range leaves the search range alone.
            fromDeleteDatePickerDialog = DatePickerDialog(mainActivity,
                { datePicker, year, month, dayOfMonth ->
                    val newDate = Calendar.getInstance()
                    newDate[year, month] = dayOfMonth
                    // edt_from_delete is set when DefaultDialogFromTo builds its dialog; this
                    // picker is shown only from that dialog's field.
                    edt_from_delete!!.setText(dateFormatter!!.format(newDate.time))
                },
                newCalendar[Calendar.YEAR],
                newCalendar[Calendar.MONTH],
                newCalendar[Calendar.DAY_OF_MONTH])
            fromDeleteDatePickerDialog!!.datePicker.maxDate = Date().time
            toDeleteDatePickerDialog = DatePickerDialog(mainActivity,
                { datePicker, year, month, dayOfMonth ->
                    val newDate = Calendar.getInstance()
                    newDate[year, month] = dayOfMonth
                    edt_to_delete!!.setText(dateFormatter!!.format(newDate.time))
                },
                newCalendar[Calendar.YEAR],
                newCalendar[Calendar.MONTH],
                newCalendar[Calendar.DAY_OF_MONTH])
            toDeleteDatePickerDialog!!.datePicker.maxDate = Date().time
            // A fresh adapter is created on every initData call, including the reload after a
            // range delete, replacing the one built by getDataFromDatabase.
            billingsAdapter = BillingsAdapter(billingDatas, this)
            val mLayoutManager = LinearLayoutManager(activity)
            binding.recyclerView.layoutManager = mLayoutManager
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.adapter = billingsAdapter

            // Simulates a search press so the list is loaded for the current range as soon as the
            // view is ready.
            binding.viewSearch.btnSearch.performClick()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        try {
            // The keyboard is hidden for every click, including the date fields.
            Utils.hideSoftKeyboard(view, mainActivity)
            when (view.id) {
                R.id.btn_search -> {
                    // Each field's dd/MM/yyyy text gets the start_time or end_time string appended
                    // and is converted to yyyy-MM-dd HH:mm:ss, so the query covers the from day
                    // and the to day at the times in those resources.
                    getDataFromDatabase().execute(
                        Utils.getDateInFormat(
                            binding.viewSearch.edtFrom.text
                                .toString() + " " + getString(R.string.start_time),
                            "dd/MM/yyyy HH:mm:ss",
                            "yyyy-MM-dd HH:mm:ss"
                        ),
                        Utils.getDateInFormat(
                            binding.viewSearch.edtTo.text.toString() + " " + getString(R.string.end_time),
                            "dd/MM/yyyy HH:mm:ss",
                            "yyyy-MM-dd HH:mm:ss"
                        )
                    )
                }
                R.id.btn_pdf -> {
                    // Export does nothing when the list is empty; reportFileType 0 picks PDF, any
                    // other value picks CSV.
                    if (billingDatas.size > 0) {
                        if (PreferenceUtils.getInstance().reportFileType == 0) {
                            generatePDF()
                        } else {
                            generateDataAndCreateCSV()
                        }
                    }
                }
                R.id.btn_print -> {
                    if (billingDatas.size > 0) {
                        // Chooses a printer: device 0 when connectionType is 0 and it is
                        // connected, otherwise device 1 when it is connected. For example
                        // connectionType 1 with only device 0 connected prints nothing and falls
                        // through to a file export.
                        val printed = if (MainActivity.mReceiverService != null) {
                            ((PreferenceUtils.getInstance().connectionType == 0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(0))
                                    || (MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(1))
                                    ).let {
                                    if (it) {
                                        if (PreferenceUtils.getInstance().connectionType == 0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(0)) {
                                            printRecord(0)
                                        } else {
                                            printRecord(1)
                                        }
                                        true
                                    } else {
                                        false
                                    }
                                }
                        } else {
                            false
                        }
                        // With no service or no usable printer, printing falls back to the same
                        // PDF or CSV export as the export button.
                        if (!printed) {
                            if (PreferenceUtils.getInstance().reportFileType == 0) {
                                generatePDF()
                            } else {
                                generateDataAndCreateCSV()
                            }
                        }
                    }
                }
                R.id.edt_from -> {
                    // These pickers exist only after initData; a click before then throws and is
                    // caught below.
                    fromDatePickerDialog!!.show()
                }
                R.id.edt_to -> {
                    toDatePickerDialog!!.show()
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * viewType 0 opens the bill details screen with the row serialized to JSON under
     * "billing_data"; viewType 2 asks for a password to delete that row, or shows the delete limit
     * alert when licenceStatus is false.
     */
    override fun onItemClickListener(view: View?, position: Int, item: Any?, viewType: Int) {
        try {
            when (viewType) {
                0 -> {
                    val bundle = Bundle()
                    // position indexes billingDatas, the same filtered list the adapter shows, so
                    // it points at the tapped row.
                    bundle.putString("billing_data", Utils.getJsonFromObject(billingDatas[position]))
                    MainActivity.gotoBillDetailsFragment(activity, bundle)
                }
                2 -> {
                    if (PreferenceUtils.getInstance().licenceStatus) {
                        DefaultDialogPassword(position, 0)
                    } else {
                        Utils.DefaultAlertDialog(activity, getString(R.string.alert), getString(R.string.delete_bill_limit))
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    /**
     * Rebuilds billingDatas from tempBillingDatas on every edit: empty text restores all loaded
     * rows, otherwise keeps bills whose id contains the text. For example "12" keeps bills 12, 112
     * and 1203.
     */
    override fun afterTextChanged(editable: Editable) {
        try {
            billingDatas.clear()
            if (TextUtils.isEmpty(editable.toString())) {
                billingDatas.addAll(tempBillingDatas)
            } else {
                for (proData in tempBillingDatas) {
                    if (proData.billId.toString().contains(editable.toString())) {
                        billingDatas.add(proData)
                    }
                }
            }
            // Assumes the adapter exists; before initData it would be null and the exception is
            // caught below.
            billingsAdapter!!.setList(billingDatas)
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
     * Shows the delete options menu; its item choices come back through onMenuItemClick.
     */
    fun showPopup(v: View?) {
        try {
            val popup = PopupMenu(activity, v)
            val inflater = popup.menuInflater
            inflater.inflate(R.menu.option_menu, popup.menu)
            popup.setOnMenuItemClickListener(this)
            popup.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true for the two delete items so the menu treats them as handled, false for anything
     * else or after an exception.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        try {
            when (item.itemId) {
                R.id.delete_all -> {
                    if (PreferenceUtils.getInstance().licenceStatus) {
                        // -1 is passed as the position because operation 2 deletes everything and
                        // never reads it.
                        DefaultDialogPassword(-1, 2)
                    } else {
                        Utils.DefaultAlertDialog(activity, getString(R.string.alert), getString(R.string.delete_bill_limit))
                    }
                    return true
                }
                R.id.delete_specific -> {
                    if (PreferenceUtils.getInstance().licenceStatus) {
                        DefaultDialogFromTo()
                    } else {
                        Utils.DefaultAlertDialog(activity, getString(R.string.alert), getString(R.string.delete_bill_limit))
                    }
                    return true
                }
                else ->{}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Builds the delete-by-range dialog: two date fields opened through the delete pickers plus a
     * password field; on a correct password it deletes every bill in the range with its sold items
     * and payments, then reloads the list.
     */
    fun DefaultDialogFromTo() {
        try {
            val alertDialogBuilder = AlertDialog.Builder(
                activity
            )
            alertDialogBuilder.setTitle(getString(R.string.delete_specific))
            alertDialogBuilder.setMessage(getString(R.string.delete_bill_record_specific_confirmation))
            val dialogLayout =
                mainActivity.layoutInflater.inflate(R.layout.dialog_from_to, null)
            alertDialogBuilder.setView(dialogLayout)

            // Stored in fields rather than locals because the delete picker callbacks built in
            // initData write into them.
            edt_from_delete = dialogLayout.findViewById(R.id.edt_from)
            edt_to_delete = dialogLayout.findViewById(R.id.edt_to)
            val edt_password = dialogLayout.findViewById<EditText>(R.id.edt_password)
            edt_from_delete!!.inputType = InputType.TYPE_NULL
            edt_to_delete!!.inputType = InputType.TYPE_NULL
            val currentDate = Date()
            // Both fields start at today; dateFormatter must already exist, which initData
            // guarantees.
            edt_from_delete!!.setText(dateFormatter!!.format(currentDate))
            edt_to_delete!!.setText(dateFormatter!!.format(currentDate))

            // Null listeners here, with the real ones set in setOnShowListener, keep the dialog
            // open when validation fails; a builder listener would dismiss it on any press.
            alertDialogBuilder.setPositiveButton(getString(R.string.DELETE), null)
            alertDialogBuilder.setNegativeButton(getString(R.string.CANCEL), null)
            edt_from_delete!!.setOnClickListener { fromDeleteDatePickerDialog!!.show() }
            edt_to_delete!!.setOnClickListener { toDeleteDatePickerDialog!!.show() }
            val alertDialog = alertDialogBuilder.create()
            alertDialog.setOnShowListener {
                val btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                val btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                btnPositive.setOnClickListener {
                    try {
                        // Same conversion as the search button: dd/MM/yyyy plus start_time or
                        // end_time, turned into yyyy-MM-dd HH:mm:ss.
                        val start_date = Utils.getDateInFormat(
                            edt_from_delete!!.text.toString() + " " + getString(R.string.start_time),
                            "dd/MM/yyyy HH:mm:ss",
                            "yyyy-MM-dd HH:mm:ss"
                        )
                        val end_date = Utils.getDateInFormat(
                            edt_to_delete!!.text.toString() + " " + getString(R.string.end_time),
                            "dd/MM/yyyy HH:mm:ss",
                            "yyyy-MM-dd HH:mm:ss"
                        )
                        val password = edt_password.text.toString()
                        if (TextUtils.isEmpty(password)) {
                            edt_password.error = getString(R.string.plz_enter_password)
                            // An empty or wrong password shows an error on the field and returns
                            // before dismiss, so the user can retry.
                            return@setOnClickListener
                        } else if (!MainActivity.getUserManager(activity)!!.checkPassword(
                                PreferenceUtils.getInstance().userId, password
                            )
                        ) {
                            edt_password.error = getString(R.string.password_wrong)
                            return@setOnClickListener
                        } else {
                            // Bill ids are looked up first so the same id list deletes the bills
                            // and their sold items and payments.
                            val billIdToDelete = MainActivity.getBillingManager(activity)!!.getFilteredBillingId(
                                start_date,
                                end_date
                            )
                            if(billIdToDelete.size>0) {
                                MainActivity.getBillingManager(activity)!!.deleteBillingData(billIdToDelete)
                                MainActivity.getSoldItemsManager(activity)!!.deleteProductByBillId(billIdToDelete)
                                MainActivity.getPaymentManager(activity)!!.deletePaymentByBillId(billIdToDelete)
                                Utils.ShowToastForShortTime(activity, getString(R.string.delete_success))

                                //Reload List
                                billingDatas.clear()
                                billingsAdapter!!.setList(billingDatas)
                                initData()
                            }else{
                                Utils.ShowToastForShortTime(activity, getString(R.string.record_not_found))
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Utils.ShowToastForShortTime(activity, getString(R.string.something_went_wrong))
                    }
                    // Reached after a delete, after the no records toast, or after an exception;
                    // only the password checks return early.
                    alertDialog.dismiss()
                }
                btnNegative.setOnClickListener { alertDialog.dismiss() }
            }
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Password dialog for deleting one bill (operationType 0, position in billingDatas) or all
     * bills (operationType 2); any other type gives a dialog with no title or message whose delete
     * button only refreshes the empty text view.
     */
    fun DefaultDialogPassword(position: Int, operationType: Int) {
        try {
            val alertDialogBuilder = AlertDialog.Builder(activity)
            when (operationType) {
                0 -> {
                    //DELETE
                    alertDialogBuilder.setTitle(getString(R.string.DELETE))
                    alertDialogBuilder.setMessage(getString(R.string.delete_bill_record_confirmation))
                }
                2 -> {
                    //DELETE ALL
                    alertDialogBuilder.setTitle(getString(R.string.delete_all))
                    alertDialogBuilder.setMessage(getString(R.string.delete_bill_record_all_confirmation))
                }
            }
            // Reuses a single-field row layout as the password input.
            val dialogLayout = mainActivity.layoutInflater.inflate(R.layout.row_edittext, null)
            alertDialogBuilder.setView(dialogLayout)
            val edt_password = dialogLayout.findViewById<EditText>(R.id.edt_item)
            edt_password.hint = getString(R.string.password)
            edt_password.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            edt_password.inputType = 129

            // As in DefaultDialogFromTo, the real button listeners are set on show so a failed
            // password check does not close the dialog.
            alertDialogBuilder.setPositiveButton(getString(R.string.DELETE), null)
            alertDialogBuilder.setNegativeButton(getString(R.string.CANCEL), null)
            val alertDialog = alertDialogBuilder.create()
            alertDialog.setOnShowListener {
                val btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                val btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                btnPositive.setOnClickListener {
                    try {
                        val password = edt_password.text.toString()
                        if (TextUtils.isEmpty(password)) {
                            edt_password.error = getString(R.string.plz_enter_password)
                            return@setOnClickListener
                        } else if (!MainActivity.getUserManager(activity)!!.checkPassword(
                                PreferenceUtils.getInstance().userId, password
                            )
                        ) {
                            edt_password.error = getString(R.string.password_wrong)
                            return@setOnClickListener
                        } else {
                            when (operationType) {
                                0 -> {//DELETE
                                    // The bounds check skips the delete if the list shrank, for
                                    // example after a new search, since the dialog opened.
                                    if (billingDatas.size > position) {
                                        MainActivity.getBillingManager(activity)!!.deleteBillingData(billingDatas[position].billId)
                                        MainActivity.getSoldItemsManager(activity)!!.deleteProductByBillId(billingDatas[position].billId)
                                        MainActivity.getPaymentManager(activity)!!.deletePaymentByBillId(billingDatas[position].billId)
                                        // Removing the bill from tempBillingDatas too keeps it
                                        // from coming back when the search text is cleared.
                                        deleteItemFromTemp(billingDatas[position].billId)
                                        billingsAdapter!!.removeItem(position)
                                    }
                                }
                                2 -> { //DELETE ALL
                                    // Delete all drops the three tables instead of deleting rows,
                                    // then empties both in-memory lists.
                                    MainActivity.getBillingManager(activity)!!.dropTable()
                                    MainActivity.getSoldItemsManager(activity)!!.dropTable()
                                    MainActivity.getPaymentManager(activity)!!.dropTable()
                                    tempBillingDatas.clear()
                                    billingDatas.clear()
                                    billingsAdapter!!.setList(billingDatas)
                                }
                            }
                        }
                        // Runs after either operation so the "record not found" text matches the
                        // remaining list.
                        if (billingDatas.size > 0) {
                            binding.tvRecordNotFound.visibility = View.GONE
                        } else {
                            binding.tvRecordNotFound.visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    alertDialog.dismiss()
                }
                btnNegative.setOnClickListener { alertDialog.dismiss() }
            }
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes the first row with this bill id from tempBillingDatas; the break is needed because
     * removing from an ArrayList while its for loop keeps iterating throws
     * ConcurrentModificationException.
     */
    private fun deleteItemFromTemp(billId: Int) {
        for (proData in tempBillingDatas) {
            if (proData.billId.equals(billId)) {
                tempBillingDatas.remove(proData)
                break
            }
        }
    }

    /**
     * Sends the currently shown bills to the printer at devicePosition as a receipt: header,
     * sub-headers, title, a column header row, one row per bill, a count and total row, footers, a
     * line feed, and a cut command when enabled.
     */
    private fun printRecord(devicePosition: Int) {
        try {
            val printFormatter = PrintFormatter()
            val divider = PreferenceUtils.getInstance().printDivider
            val char_count = PreferenceUtils.getInstance().printCharCount
            var lineSingle = ""
            // Divider line is the divider preference repeated char_count times, for example "-"
            // with 32 gives 32 dashes, matching the paper width.
            for (i in 0 until char_count) {
                lineSingle += divider
            }
            // The header is centered in half the character width, for example 16 columns when
            // char_count is 32, while sub-headers and footers use the full width.
            val centerFormat =
                StringAlignUtils(char_count / 2, StringAlignUtils.Alignment.CENTER)
            val centerFullFormat =
                StringAlignUtils(char_count, StringAlignUtils.Alignment.CENTER)
            val printHeader = centerFormat.format(PreferenceUtils.getInstance().printHeader)
            val printSubHeader1 =
                centerFullFormat.format(PreferenceUtils.getInstance().printSubHeader1)
            val printSubHeader2 =
                centerFullFormat.format(PreferenceUtils.getInstance().printSubHeader2)
            val printSubHeader3 =
                centerFullFormat.format(PreferenceUtils.getInstance().printSubHeader3)
            val printSubHeader4 =
                centerFullFormat.format(PreferenceUtils.getInstance().printSubHeader4)
            val printFooter1 =
                centerFullFormat.format(PreferenceUtils.getInstance().printFooter1)
            val printFooter2 =
                centerFullFormat.format(PreferenceUtils.getInstance().printFooter2)
            val printFooter3 =
                centerFullFormat.format(PreferenceUtils.getInstance().printFooter3)
            val printFooter4 =
                centerFullFormat.format(PreferenceUtils.getInstance().printFooter4)

            //Header
            mainActivity.print(PrinterHelper.POS_FeedLine(), devicePosition)
            mainActivity.print(
                PrinterHelper.POS_S_TextOut(
                    printHeader + "\n", 0, 1, 0, 0, 0
                ), devicePosition
            )

            //SubHeader
            if (printSubHeader1 != "")
                mainActivity.print(
                    PrinterHelper.POS_S_TextOut(
                        printSubHeader1 + "\n", 0, 0, 0, 0, 0
                    ), devicePosition
                )
            if (printSubHeader2 != "")
                mainActivity.print(
                    PrinterHelper.POS_S_TextOut(
                        printSubHeader2 + "\n", 0, 0, 0, 0, 0
                    ), devicePosition
                )
            if (printSubHeader3 != "")
                mainActivity.print(
                    PrinterHelper.POS_S_TextOut(
                        printSubHeader3 + "\n", 0, 0, 0, 0, 0
                    ), devicePosition
                )
            if (printSubHeader4 != "")
                mainActivity.print(
                    PrinterHelper.POS_S_TextOut(
                        printSubHeader4 + "\n", 0, 0, 0, 0, 0
                    ), devicePosition
                )

            mainActivity.print(
                PrinterHelper.POS_S_TextOut(
                    "\n", 0, 0, 0, 0, 0
                ), devicePosition
            )

            //Title
            mainActivity.printnl(
                centerFullFormat.format(getString(R.string.bill_list)),
                devicePosition
            )
            mainActivity.printnl(lineSingle, devicePosition)
            var textLine: String

            //Items
            textLine = String.format(
                printFormatter.getS_5__7_8_9(),
                getString(R.string.b_n_),
                getString(R.string.s_type),
                getString(R.string.date),
                getString(R.string.amount)
            )
            mainActivity.printnl(textLine, devicePosition)
            mainActivity.printnl(lineSingle, devicePosition)
            var totalAmount = 0.0
            // Each row prints bill id, payment option, date reformatted from yyyy-MM-dd HH:mm:ss
            // to dd/MM/yy, and the amount to two decimals; amounts are summed for the totals row.
            for (proData in billingDatas) {
                textLine = String.format(
                    printFormatter.getS_5__7_8_9(),
                    "" + proData.billId,
                    proData.paymentOption,
                    Utils.getDateInFormat(
                        proData.billDate,
                        "yyyy-MM-dd HH:mm:ss", "dd/MM/yy"
                    ),
                    Utils.formatDecimal2Digits(proData.billAmount)
                )
                mainActivity.printnl(textLine, devicePosition)
                totalAmount += proData.billAmount
            }
            mainActivity.printnl(lineSingle, devicePosition)
            // Totals row uses a different column format, putting the bill count under the first
            // column and the summed amount under the last.
            textLine = String.format(
                printFormatter.getS_6__6_7_10(),
                "" + billingDatas.size,
                " -- ",
                " -- ",
                Utils.formatDecimal2Digits(totalAmount)
            )
            mainActivity.printnl(textLine, devicePosition)
            mainActivity.printnl(lineSingle, devicePosition)

            //Footer
            if (printFooter1 != "") mainActivity.printnl(printFooter1, devicePosition)
            if (printFooter2 != "") mainActivity.printnl(printFooter2, devicePosition)
            if (printFooter3 != "") mainActivity.printnl(printFooter3, devicePosition)
            if (printFooter4 != "") mainActivity.printnl(printFooter4, devicePosition)
            mainActivity.printnl(getLineFeed(), devicePosition)
            // The cut command is sent only when the autoCutterPrint preference is on, after the
            // final line feed.
            if (PreferenceUtils.getInstance().autoCutterPrint) {
                mainActivity.print(
                    PrinterHelper.hexStringToByteArray("1D5600"),
                    devicePosition
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a timestamped name of the form BillList_yyyyMMdd_HHmmss.pdf and asks the user where
     * to save; the PDF is written only in the save callback, and choosing no does nothing.
     */
    private fun generatePDF() {
        val currentDate = Date()
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
        val fileName = "BillList_" + dateFormat.format(currentDate) + ".pdf"
        showConfirmDialogForPDF(fileName,object :OnSaveClickListener{
            override fun onNoClickListener() {
            }

            override fun onSaveClickListener(fileUri: Uri) {
                try {
                    createPdf(fileUri)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: DocumentException) {
                    e.printStackTrace()
                }
            }
        })
    }

    @Throws(FileNotFoundException::class, DocumentException::class)
    private fun createPdf(fileUri: Uri) {
        try {
            // Opens the chosen Uri for writing through the content resolver; a null descriptor
            // throws through !! and lands in the catch below.
            val parcelFileDescriptor: ParcelFileDescriptor =
                mainActivity.getContentResolver().openFileDescriptor(fileUri, "w")!!
            val fileDescriptor = parcelFileDescriptor.fileDescriptor
            val fileOutputStream = FileOutputStream(fileDescriptor)

            // Create a new document
            val document = Document()

            // Initialize a writer to write the document to a FileOutputStream
            PdfWriter.getInstance(document, fileOutputStream)

            // Open the document
            document.open()

            // Retrieve data from preferences
            val printHeader = PreferenceUtils.getInstance().printHeader
            val printSubHeader1 = PreferenceUtils.getInstance().printSubHeader1
            val printSubHeader2 = PreferenceUtils.getInstance().printSubHeader2
            val printSubHeader3 = PreferenceUtils.getInstance().printSubHeader3
            val printSubHeader4 = PreferenceUtils.getInstance().printSubHeader4
            val printFooter1 = PreferenceUtils.getInstance().printFooter1
            val printFooter2 = PreferenceUtils.getInstance().printFooter2
            val printFooter3 = PreferenceUtils.getInstance().printFooter3
            val printFooter4 = PreferenceUtils.getInstance().printFooter4

            // Print the header
            val headerfont = FontFactory.getFont("Helvetica-Bold", 28f, BaseColor.BLACK)
            val header = Paragraph(printHeader, headerfont)
            header.alignment = Element.ALIGN_CENTER
            document.add(header)

            // Print the sub-header
            val subheaderfont = FontFactory.getFont("Helvetica", 23f, BaseColor.BLACK)
            if (printSubHeader1 != "") {
                val subHeader1 = Paragraph(printSubHeader1, subheaderfont)
                subHeader1.alignment = Element.ALIGN_CENTER
                document.add(subHeader1)
            }
            if (printSubHeader2 != "") {
                val subHeader2 = Paragraph(printSubHeader2, subheaderfont)
                subHeader2.alignment = Element.ALIGN_CENTER
                document.add(subHeader2)
            }
            if (printSubHeader3 != "") {
                val subHeader3 = Paragraph(printSubHeader3, subheaderfont)
                subHeader3.alignment = Element.ALIGN_CENTER
                document.add(subHeader3)
            }
            if (printSubHeader4 != "") {
                val subHeader4 = Paragraph(printSubHeader4, subheaderfont)
                subHeader4.alignment = Element.ALIGN_CENTER
                document.add(subHeader4)
            }

            // Add some spacing before the data table
            document.add(Paragraph(" "))

            // Print Title
            val titleFont = FontFactory.getFont("Helvetica-Bold", 20f, BaseColor.BLACK)
            val title = Paragraph(getString(R.string.bill_list), titleFont)
            title.alignment = Element.ALIGN_CENTER
            document.add(title)
            document.add(Paragraph(" "))
            document.add(Paragraph(" "))

            // Print the data
            val table = PdfPTable(4)
            table.widthPercentage = 100f
            table.horizontalAlignment = Element.ALIGN_LEFT
            // The header and data settings both change the same default cell object; addCell uses
            // the settings in force when it is called, so headings get padding 10 and later rows
            // padding 5.
            val dataTableHeaderCell = table.defaultCell
            dataTableHeaderCell.border = Rectangle.BOTTOM
            dataTableHeaderCell.horizontalAlignment = Element.ALIGN_CENTER
            dataTableHeaderCell.setPadding(10f)
            val headerFont = Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, GrayColor.BLACK)
            table.addCell(Phrase(getString(R.string.bill_no), headerFont))
            table.addCell(Phrase(getString(R.string.sell_type), headerFont))
            table.addCell(Phrase(getString(R.string.date), headerFont))
            table.addCell(Phrase(getString(R.string.amount), headerFont))

            // Add a row for each bill
            val dataTableCell = table.defaultCell
            dataTableCell.border = Rectangle.BOTTOM
            dataTableCell.horizontalAlignment = Element.ALIGN_CENTER
            dataTableCell.setPadding(5f)
            var totalAmount = 0.0
            for (proData in billingDatas) {
                table.addCell(proData.billId.toString())
                // When paymentOptionId is 1 the second column shows customer name and number
                // instead of the payment option name.
                table.addCell(if (proData.paymentOptionId != 1) proData.paymentOption else proData.customerName + " - " + proData.customerNumber)
                // The PDF shows billDate as stored, without the dd/MM/yy reformatting used on the
                // receipt.
                table.addCell(proData.billDate)
                table.addCell(Utils.formatDecimal(proData.billAmount))
                totalAmount += proData.billAmount
            }
            // Totals row holds the bill count and the summed amount in bold, with dashes in the
            // middle columns.
            table.addCell(Phrase(Utils.formatDecimal(billingDatas.size), headerFont))
            table.addCell(Phrase("---", headerFont))
            table.addCell(Phrase("---", headerFont))
            table.addCell(Phrase(Utils.formatDecimal2Digits(totalAmount), headerFont))
            document.add(table)
            document.add(Paragraph(" "))
            document.add(Paragraph(" "))

            // Print the footer
            val footerfont = FontFactory.getFont("Helvetica", 20f, BaseColor.BLACK)
            if (printFooter1 != "") {
                val footer1 = Paragraph(printFooter1, footerfont)
                footer1.alignment = Element.ALIGN_CENTER
                document.add(footer1)
            }
            if (printFooter2 != "") {
                val footer2 = Paragraph(printFooter2, footerfont)
                footer2.alignment = Element.ALIGN_CENTER
                document.add(footer2)
            }
            if (printFooter3 != "") {
                val footer3 = Paragraph(printFooter3, footerfont)
                footer3.alignment = Element.ALIGN_CENTER
                document.add(footer3)
            }
            if (printFooter4 != "") {
                val footer4 = Paragraph(printFooter4, footerfont)
                footer4.alignment = Element.ALIGN_CENTER
                document.add(footer4)
            }

            // Close the document
            document.close()
            Utils.ShowToast(activity, getString(R.string.file_success))
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.DefaultAlertDialog(activity, getString(R.string.alert), getString(R.string.something_went_wrong))
        }
    }

    /**
     * The delete icon in the activity header is hidden when this view goes away, undoing
     * showDeleteOnHeader from onCreateView.
     */
    override fun onDestroyView() {
        mainActivity.hideDeleteFromHeader()
        super.onDestroyView()
    }

    /***************************************************************************************
     * To generate CSV file of report data
     * *
     */
    private fun generateDataAndCreateCSV() {
        try {
            // Rows are built in the same column order as the PDF: a heading row, one row per bill,
            // a blank row, then the count and total row.
            val listData = ArrayList<Array<String>>()
            try {
                listData.add(
                    arrayOf(
                        getString(R.string.bill_no),
                        getString(R.string.sell_type),
                        getString(R.string.date),
                        getString(R.string.amount)
                    )
                )
                var totalAmount = 0.0
                for (proData in billingDatas) {
                    listData.add(
                        arrayOf(
                            proData.billId.toString(),
                            (if (proData.paymentOptionId != 1) proData.paymentOption else proData.customerName + " - " + proData.customerNumber)!!,
                            "'" + proData.billDate + "'",
                            Utils.formatDecimal(proData.billAmount)
                        )
                    )
                    totalAmount += proData.billAmount
                }
                listData.add(arrayOf("", "", "", ""))
                listData.add(
                    arrayOf(
                        billingDatas.size.toString(),
                        "---",
                        "---",
                        Utils.formatDecimal2Digits(totalAmount)
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The heading row is always added, so this is false only if the inner block failed
            // right after it; with no bills the blank and totals rows still make the size 3.
            if (listData.size > 1) {
                generateCSV("BillList_", listData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
