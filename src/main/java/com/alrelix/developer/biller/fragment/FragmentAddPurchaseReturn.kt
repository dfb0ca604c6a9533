/*
 * Records or edits a purchase return against an existing purchase, then lowers the stock of the
 * returned product. The user types a purchase number and searches. That runs the
 * getDataFromDatabase task, which loads the purchase into purchaseData and puts a clone() of it
 * into purchaseReturnData. setBillingData then shows the purchase details and fills the form. On
 * save, onClick reads the form and checks each value against purchaseData. It then writes
 * purchaseReturnData through the purchase return manager, adding or updating according to
 * OPERATION_TYPE, and calls manageStockData. Saving does nothing until a search has set
 * purchaseData.
 */
package com.alrelix.developer.biller.fragment

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.os.AsyncTask
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.DatePicker
import android.widget.TextView

import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.SpinnerUnitAdapter
import com.alrelix.developer.biller.databinding.FragmentAddPurchaseReturnBinding
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.PurchaseData
import com.alrelix.developer.biller.pojo.SoldItemData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Date

class FragmentAddPurchaseReturn : BaseFragment(), View.OnClickListener, OnItemClickListener {

    /**
     * Form values copied from the edit fields at save time, or from the passed return record in
     * edit mode.
     */
    private var purchase_no = 0
    private var qty = 0.0
    private var amount = 0.0
    private var taxAmount = 0.0
    private var otherAmount = 0.0
    private var datetime = ""
    private var notes = ""
    private var units: ArrayList<String>? = null
    private var unitAdapter: SpinnerUnitAdapter? = null

    private var dateFormatter: SimpleDateFormat? = null
    private var datePickerDialog: DatePickerDialog? = null

    /**
     * Only the value 1 selects update mode, both in initData and on save; the default 3 and any
     * other value add a new return.
     */
    private var OPERATION_TYPE = 3
    /**
     * The record that gets saved. It starts as an empty PurchaseData, is replaced by the JSON
     * argument in onCreate, and is replaced again by a clone of the found purchase after each
     * search.
     */
    private var purchaseReturnData: PurchaseData? = PurchaseData()
    /**
     * The original purchase found by the last search. It stays null until a search finds a record,
     * and the save button returns early while it is null.
     */
    private var purchaseData: PurchaseData? = null

    private var _binding: FragmentAddPurchaseReturnBinding? = null
    /**
     * Valid only after inflate in onCreateView; the !! throws if it is read before that.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Arguments are read only when "operation_type" is present. The nullable cast lets
            // purchaseReturnData become null, and onClick then falls back to cloning purchaseData.
            if (arguments != null && requireArguments().containsKey("operation_type")) {
                OPERATION_TYPE = requireArguments().getInt("operation_type")
                purchaseReturnData = Utils.getObjectFromJson(
                    requireArguments().getString("purchase_return_data"),
                    PurchaseData::class.java
                ) as PurchaseData?
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            // Stores this class name in a shared static field.
            Constant.WHICH_SCREEN = javaClass.name
            _binding = FragmentAddPurchaseReturnBinding.inflate(layoutInflater)
            mainActivity.setTitleOnHeader(getString(R.string.add_purchase_return))
            mainActivity.showBackOnHeader()
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_purchase_return!!)

            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If inflate threw above, _binding is still null and this line throws outside the try.
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }


    private fun initActions() {
        try {
            // TYPE_NULL keeps the soft keyboard from opening, so the date can only be changed
            // through the picker opened in onClick.
            binding.edtDateTime.setInputType(InputType.TYPE_NULL)
            binding.edtPurchaseNo.setOnEditorActionListener(object :
                TextView.OnEditorActionListener {
                override fun onEditorAction(
                    v: TextView,
                    actionId: Int,
                    event: KeyEvent?
                ): Boolean {
                    // Only the keyboard's search action starts a lookup. Returning false lets the
                    // default editor handling continue.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchBillData()
                    }
                    return false
                }
            })
            binding.edtDateTime.setOnClickListener(this)
            binding.tvSearch.setOnClickListener(this)
            binding.btnSave.setOnClickListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData() {
        try {
            // The display format. onClick converts this text back to "yyyy-MM-dd HH:mm:ss" before
            // storing it.
            dateFormatter = SimpleDateFormat("dd/MM/yyyy")
            binding.edtDateTime.setText(dateFormatter!!.format(Date()))

            val newCalendar = Calendar.getInstance()
            datePickerDialog = DatePickerDialog(
                mainActivity, object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(
                        view: DatePicker,
                        year: Int,
                        monthOfYear: Int,
                        dayOfMonth: Int
                    ) {
                        val newDate = Calendar.getInstance()
                        // Calendar's indexed set(year, month, day). monthOfYear is zero-based, the
                        // same as Calendar.MONTH, so it is passed through unchanged.
                        newDate[year, monthOfYear] = dayOfMonth
                        binding.edtDateTime.setText(dateFormatter!!.format(newDate.time))
                    }
                },
                newCalendar[Calendar.YEAR],
                newCalendar[Calendar.MONTH],
                newCalendar[Calendar.DAY_OF_MONTH]
            )
            // A max date of now means no future day can be picked.
            datePickerDialog!!.getDatePicker().setMaxDate(Date().time)

            val unitsArray = resources.getStringArray(R.array.units)
            // Copies the resource array into a mutable ArrayList for the adapter.
            units = ArrayList<String>(Arrays.asList(*unitsArray))
            unitAdapter = SpinnerUnitAdapter(
                mainActivity,
                R.id.tv_item,
                units!!
            )
            binding.spUnit.adapter = unitAdapter

            // post() runs after layout, so measuredWidth is the real width and the dropdown is
            // made as wide as the spinner.
            binding.spUnit.post(object : Runnable {
                override fun run() {
                    binding.spUnit.dropDownWidth = binding.spUnit.measuredWidth
                }
            })

            // Edit mode fills every field from the passed return record.
            if (OPERATION_TYPE == 1) {
                mainActivity.setTitleOnHeader(getString(R.string.update_sales_return))
                binding.btnSave.setText(getString(R.string.UPDATE))
                purchase_no = purchaseReturnData!!.getPurchaseId()
                qty = purchaseReturnData!!.getQty()
                amount = purchaseReturnData!!.getPurchaseAmount()
                taxAmount = purchaseReturnData!!.getTaxAmount()
                otherAmount = purchaseReturnData!!.getOtherAmount()
                // Turns the stored timestamp into the display format. If the conversion gives
                // null, the !! throws and the catch leaves the fields below unfilled.
                datetime = Utils.getDateInFormat(
                    purchaseReturnData!!.getCreatedDate(),
                    "yyyy-MM-dd HH:mm:ss",
                    "dd/MM/yyyy"
                )!!
                notes = purchaseReturnData!!.getNote().toString()
                // The unit id is used directly as a spinner position. Save stores the selected
                // position as the unit id, so ids and array positions must match.
                binding.spUnit.setSelection(purchaseReturnData!!.getUnitId())
                binding.edtPurchaseNo.setText("" + purchase_no)
                binding.edtQty.setText(Utils.formatDecimal(qty))
                binding.edtAmount.setText(Utils.formatDecimal(amount))
                binding.edtTaxAmount.setText(Utils.formatDecimal(taxAmount))
                binding.edtOtherCost.setText(Utils.formatDecimal(otherAmount))
                binding.edtDateTime.setText(datetime)
                binding.edtNotes.setText(notes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Shows the found purchase and prefills the form with its full quantity and amounts. The hints
     * keep the original values visible as the upper limits that onClick enforces. For example, a
     * purchase of 10 shows 10 in both the text and the hint of the quantity field.
     */
    private fun setBillingData() {
        try {
            if (purchaseData != null) {
                // Clears the search box so the shown details are not confused with a new number
                // being typed.
                binding.edtPurchaseNo.setText("")
                binding.lnrPurchaseDetails.visibility = View.VISIBLE

                binding.tvPurchaseNo.setText("" + purchaseData!!.getPurchaseId())
                binding.tvPurchaseDate.setText(purchaseData!!.getCreatedDate())
                binding.tvVendorName.setText(purchaseData!!.getVendorName())
                binding.tvProductName.setText(purchaseData!!.getProductName())
                binding.spUnit.setSelection(purchaseData!!.getUnitId())

                binding.edtQty.setText(Utils.formatDecimalQty(purchaseData!!.getQty()))
                binding.edtQty.setHint(Utils.formatDecimalQty(purchaseData!!.getQty()))

                binding.edtAmount.setText(Utils.formatDecimal(purchaseData!!.getPurchaseAmount()))
                binding.edtAmount.setHint(PreferenceUtils.getInstance().currency + Utils.formatDecimal(purchaseData!!.getPurchaseAmount()))

                binding.edtTaxAmount.setText(Utils.formatDecimal(purchaseData!!.getTaxAmount()))
                binding.edtTaxAmount.setHint(PreferenceUtils.getInstance().currency + Utils.formatDecimal(purchaseData!!.getTaxAmount()))

                binding.edtOtherCost.setText(Utils.formatDecimal(purchaseData!!.getOtherAmount()))
                binding.edtOtherCost.setHint(PreferenceUtils.getInstance().currency + Utils.formatDecimal(purchaseData!!.getOtherAmount()))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Needs a non-empty purchase number. toInt() throws on non-integer or too-large input; the
     * catch only prints it, so no search runs.
     */
    private fun searchBillData() {
        try {
            if (TextUtils.isEmpty(binding.edtPurchaseNo.getText().toString())) {
                binding.edtPurchaseNo.setError(getString(R.string.plz_enter_purchase_no))
                return
            }

            Utils.hideSoftKeyboard(view, mainActivity)

            // A new task instance is created on each search, because an AsyncTask can be executed
            // only once.
            val getDbData = getDataFromDatabase()
            getDbData.execute(binding.edtPurchaseNo.getText().toString().toInt())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Handles save, the date field and the search link through view ids.
     */
    override fun onClick(view: View) {
        try {
            when (view.getId()) {
                R.id.btn_save -> {
                    if (purchaseData == null) {
                        return
                    }

                    qty = if (TextUtils.isEmpty(binding.edtQty.getText().toString())
                        || binding.edtQty.getText().toString() == "."
                    ) {
                        0.0
                    } else {
                        binding.edtQty.getText().toString().toDouble()
                    }

                    amount = if (TextUtils.isEmpty(binding.edtAmount.getText().toString())
                        || binding.edtAmount.getText().toString() == "."
                    ) {
                        0.0
                    } else {
                        binding.edtAmount.getText().toString().toDouble()
                    }
                    taxAmount = if (TextUtils.isEmpty(binding.edtTaxAmount.getText().toString())
                        || binding.edtTaxAmount.getText().toString() == "."
                    ) {
                        0.0
                    } else {
                        binding.edtTaxAmount.getText().toString().toDouble()
                    }

                    otherAmount = if (TextUtils.isEmpty(binding.edtOtherCost.getText().toString())
                        || binding.edtOtherCost.getText().toString() == "."
                    ) {
                        0.0
                    } else {
                        binding.edtOtherCost.getText().toString().toDouble()
                    }

                    // No returned value may exceed the purchased one; an equal value is allowed.
                    // For example, purchased qty 10 and entered 12 gives 10 - 12 = -2, so the
                    // error is shown and nothing is saved.
                    if ((purchaseData!!.getQty() - qty) < 0) {
                        binding.edtQty.setError(getString(R.string.plz_enter_valid_qty))
                        return
                    }

                    if ((purchaseData!!.getPurchaseAmount() - amount) < 0) {
                        binding.edtAmount.setError(getString(R.string.plz_enter_valid_amount))
                        return
                    }

                    if ((purchaseData!!.getTaxAmount() - taxAmount) < 0) {
                        binding.edtTaxAmount.setError(getString(R.string.plz_enter_valid_amount))
                        return
                    }

                    if ((purchaseData!!.getOtherAmount() - otherAmount) < 0) {
                        binding.edtOtherCost.setError(getString(R.string.plz_enter_valid_amount))
                        return
                    }

                    Utils.hideSoftKeyboard(view, mainActivity)
                    purchase_no = purchaseData!!.getPurchaseId()
                    datetime = binding.edtDateTime.getText().toString()
                    notes = binding.edtNotes.getText().toString()

                    // After a search this is already a clone of purchaseData. The clone here is
                    // used only when the JSON argument produced null.
                    if (purchaseReturnData == null) {
                        purchaseReturnData = purchaseData!!.clone()
                    }

                    purchaseReturnData!!.setQty(qty)
                    // The spinner position is stored as the unit id, and its text as the unit
                    // name.
                    purchaseReturnData!!.setUnitId(binding.spUnit.getSelectedItemPosition())
                    purchaseReturnData!!.setUnitName(binding.spUnit.getSelectedItem().toString())
                    purchaseReturnData!!.setPurchaseAmount(amount)
                    purchaseReturnData!!.setTaxAmount(taxAmount)
                    purchaseReturnData!!.setOtherAmount(otherAmount)
                    // Converts the picked dd/MM/yyyy text back into the storage format read by
                    // initData in edit mode.
                    purchaseReturnData!!.setCreatedDate(
                        Utils.getDateInFormat(
                            datetime,
                            "dd/MM/yyyy",
                            "yyyy-MM-dd HH:mm:ss"
                        )
                    )
                    purchaseReturnData!!.setNote(notes)

                    // Both manager calls return a long. Only a value above 0 counts as success;
                    // anything else shows an error toast and keeps the screen open.
                    var purchaseId: Long = 0
                    if (OPERATION_TYPE == 1) {
                        purchaseId =
                            MainActivity.getPurchaseReturnManager(mainActivity)!!
                                .updatePurchaseReturnData(purchaseReturnData!!)
                    } else {
                        purchaseId =
                            MainActivity.getPurchaseReturnManager(mainActivity)!!
                                .addPurchaseReturnData(purchaseReturnData!!)
                    }


                    // Stock is changed only after the return record has been stored. The Boolean
                    // from manageStockData is not checked.
                    if (purchaseId > 0) {
                        val soldItem = SoldItemData()
                        soldItem.setCategoryId(purchaseReturnData!!.getCategoryId())
                        soldItem.setProductId(purchaseReturnData!!.getProductId())
                        soldItem.setSelectedQty(qty)
                        // Sets the maximum to the original purchased quantity; nothing in this
                        // class reads it back.
                        soldItem.setMaxReturnQty(purchaseData!!.getQty())
                        soldItem.setUnitId(purchaseReturnData!!.getUnitId())

                        val data = ArrayList<SoldItemData>()
                        data.add(soldItem)
                        manageStockData(data)

                        Utils.ShowToastForShortTime(
                            mainActivity,
                            getString(R.string.purchase_return_saved_successfully)
                        )
                        // Leaves the screen once the return is saved.
                        mainActivity.onBackPressed()
                    } else {
                        Utils.ShowToastForShortTime(
                            mainActivity,
                            getString(R.string.something_went_wrong)
                        )
                    }
                }

                R.id.edt_date_time -> {
                    datePickerDialog!!.show()
                }

                R.id.tv_search -> {
                    searchBillData()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * For each item, converts the selected quantity from the item's unit into the unit of the
     * product's stock row, subtracts it, and saves the row. For example, stock 50 and a return of
     * 5 that the conversion leaves as 5 gives a new stock of 45. Any exception, such as no stock
     * row making the !! throw, stops the loop and returns false. Rows already updated stay
     * updated.
     */
    private fun manageStockData(selectedItemsData: ArrayList<SoldItemData>): Boolean {
        try {
            for (i in selectedItemsData.indices) {
                val selectedItem = selectedItemsData.get(i)
                val qty = selectedItem.getSelectedQty()

                val stockData =
                    MainActivity.getStockManager(mainActivity)!!
                        .getStockDataByProduct(selectedItem.getProductId())!!
                var stockQty =
                    Utils.convertValueAccordingUnit(
                        selectedItem.getUnitId(),
                        stockData.getUnitId(),
                        qty
                    )
                stockQty = stockData.getStock() - stockQty
                stockData.setStock(stockQty)

                MainActivity.getStockManager(mainActivity)!!.updateProduct(stockData)
            }

            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }


    /**
     * Required by OnItemClickListener; it does nothing on this screen.
     */
    override fun onItemClickListener(view: View, position: Int, `object`: Any, viewType: Int) {}


    // loads the purchase with the entered number asynchronously
    private inner class getDataFromDatabase : AsyncTask<Int?, Void?, Boolean>() {
        /**
         * A modal dialog shown while the lookup runs; it cannot be cancelled.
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
         * Runs off the main thread and writes the fragment's purchaseData and purchaseReturnData
         * fields; onPostExecute reads them afterwards on the main thread. A null number clears
         * purchaseData. The returned false is never used.
         */
        override fun doInBackground(vararg values: Int?): Boolean? {
            try {
                if (values[0] != null) {
                    purchaseData = MainActivity.getPurchaseManager(mainActivity)!!
                        .getPurchaseData(values[0]!!)
                } else {
                    purchaseData = null
                }
                // The record to be saved starts from the found purchase, while purchaseData is
                // what save validates against. When nothing is found, both fields end up null.
                purchaseReturnData = purchaseData?.clone()
            } catch (Ex: Exception) {
                Ex.printStackTrace()
            }
            return false
        }

        /**
         * When nothing is found, it hides the details panel, and save stays blocked because
         * purchaseData is null. The dialog is dismissed outside the try, so it closes even if the
         * UI update throws.
         */
        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            try {
                if (purchaseData == null) {
                    Utils.ShowToast(mainActivity, getString(R.string.record_not_found))
                    binding.lnrPurchaseDetails.setVisibility(View.GONE)
                } else {
                    setBillingData()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }
}
