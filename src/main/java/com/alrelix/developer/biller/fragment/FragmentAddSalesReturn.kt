/*
 * Looks up a saved bill by number, lets the user pick sold items to return and edit the discount,
 * and then stores a sales return and rewrites the bill to match. onCreate reads optional
 * arguments, onCreateView inflates the layout and wires listeners, and onViewCreated fills the
 * date and, in update mode, the stored return values. A search runs getDataFromDatabase, whose
 * result in billingData drives setBillingData and then calculateTotal. The total, total_gst,
 * total_cess, discount and grand_total fields are kept current by calculateTotal and
 * afterTextChanged, and the save branch of onClick reads them. Saving writes, in order, the return
 * record, the bill, the sold items, the returned items and, when enabled, stock, and also payment
 * entries for bills with paymentOptionId 1.
 */
package com.alrelix.developer.biller.fragment

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.DatePicker
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.ReturnItemsAdapter
import com.alrelix.developer.biller.databinding.FragmentAddSalesReturnBinding
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.BillingData
import com.alrelix.developer.biller.pojo.GSTData
import com.alrelix.developer.biller.pojo.SalesReturnData
import com.alrelix.developer.biller.pojo.SoldItemData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class FragmentAddSalesReturn : BaseFragment(), View.OnClickListener, OnItemClickListener, TextWatcher {

    /**
     * Nullable backing field for the view binding; binding below only works after onCreateView has
     * inflated it.
     */
    private var _binding: FragmentAddSalesReturnBinding? = null
    /**
     * Throws a NullPointerException if read before _binding is set, so each use sits inside a
     * try/catch or runs after onCreateView.
     */
    private val binding get() = _binding!!

    /**
     * Same list instance is cleared and refilled on each successful search and handed to
     * ReturnItemsAdapter.
     */
    private lateinit var soldItemDatas: ArrayList<SoldItemData>
    /**
     * Bill found by the last search; it stays null until one succeeds, and every total calculation
     * and save dereferences it with !!.
     */
    private var billingData: BillingData? = null

    private var bill_no: Int = 0
    private var returnItemsAdapter: ReturnItemsAdapter? = null
    private var dateFormatter: SimpleDateFormat? = null
    private var datePickerDialog: DatePickerDialog? = null
    private var datetime: String = ""
    private var notes: String = ""
    private var total: Double = 0.0
    private var total_gst: Double = 0.0
    private var total_cess: Double = 0.0
    private var discount: Double = 0.0
    /**
     * Rounded total + packing + delivery - discount; saving stores billAmount - grand_total as the
     * return amount.
     */
    private var grand_total: Double = 0.0
    private val gstSlabs: MutableMap<Double, GSTData> = HashMap()
    private var salesReturnData: SalesReturnData = SalesReturnData()

    /**
     * Value 1 selects update mode in initData and on save, and any other value, including this
     * default, adds a new return.
     */
    private var OPERATION_TYPE: Int = 3

    init {
        soldItemDatas = ArrayList()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // Only when "operation_type" is present is "sales_return_data" parsed; a missing or
            // bad JSON string throws and is caught, leaving the empty SalesReturnData.
            if (arguments != null && requireArguments().containsKey("operation_type")) {
                OPERATION_TYPE = requireArguments().getInt("operation_type")

                salesReturnData = Utils.getObjectFromJson(
                    requireArguments().getString("sales_return_data"),
                    SalesReturnData::class.java
                ) as SalesReturnData

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            // Records this class name in a global before the view is built.
            Constant.WHICH_SCREEN = javaClass.name
            _binding = FragmentAddSalesReturnBinding.inflate(layoutInflater)

            mainActivity?.setTitleOnHeader(getString(R.string.add_sales_return))

            mainActivity?.showBackOnHeader()
            mainActivity?.setSideMenuSelection(MainActivity.tv_sidemenu_sales_return!!)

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
            // TYPE_NULL keeps the keyboard from opening, so the date can only be changed through
            // the DatePickerDialog opened in onClick.
            binding.edtDateTime.inputType = InputType.TYPE_NULL

            binding.edtBillNo.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                    v: TextView,
                    actionId: Int,
                    event: KeyEvent?
                ): Boolean {
                    // Only the search IME action starts a lookup, and returning false lets the
                    // editor go on with its default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchBillData()
                    }
                    return false
                }
            })
            // The fragment itself is the TextWatcher, so each edit of the discount runs
            // afterTextChanged.
            binding.edtDiscount.addTextChangedListener(this)

            binding.edtDateTime.setOnClickListener(this)
            binding.tvSearch.setOnClickListener(this)
            binding.btnSave.setOnClickListener(this)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData() {
        try {
            // Display format; the save path converts this dd/MM/yyyy text into yyyy-MM-dd HH:mm:ss
            // for storage.
            dateFormatter = SimpleDateFormat("dd/MM/yyyy")
            val date = java.util.Date()
            binding.edtDateTime.setText(dateFormatter!!.format(date))

            val newCalendar = Calendar.getInstance()
            datePickerDialog = DatePickerDialog(
                mainActivity!!,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(
                        view: DatePicker,
                        year: Int,
                        monthOfYear: Int,
                        dayOfMonth: Int
                    ) {
                        val newDate = Calendar.getInstance()
                        // Calendar.set(year, month, day) keeps the current time of day; only the
                        // date part is shown.
                        newDate[year, monthOfYear] = dayOfMonth
                        binding.edtDateTime.setText(dateFormatter!!.format(newDate.time))
                    }

                },
                newCalendar[Calendar.YEAR],
                newCalendar[Calendar.MONTH],
                newCalendar[Calendar.DAY_OF_MONTH]
            )
            // Dates after now cannot be picked.
            datePickerDialog!!.datePicker.maxDate = Date().time

            binding.tvTax.text = taxName
            binding.tvCess.text = extraTaxName

            // Update mode prefills bill number, discount, date and notes from the passed return,
            // but the bill itself is only loaded once the user searches.
            if (OPERATION_TYPE == 1) {
                mainActivity?.setTitleOnHeader(getString(R.string.update_sales_return))
                binding.btnSave.text = getString(R.string.UPDATE)

                bill_no = salesReturnData.billId
                discount = salesReturnData.discount
                datetime = Utils.getDateInFormat(
                    salesReturnData.createdDate,
                    "yyyy-MM-dd HH:mm:ss",
                    "dd/MM/yyyy"
                )
                notes = salesReturnData.note.toString()

                binding.edtBillNo.setText("" + bill_no)
                binding.edtDiscount.setText(Utils.formatDecimal2Digits(discount))
                binding.edtDateTime.setText(datetime)
                binding.edtNotes.setText(notes)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setBillingData() {
        try {
            if (billingData != null) {

                // The search box is cleared after a hit, so the bill number shown comes from
                // tvBillNo.
                binding.edtBillNo.setText("")
                binding.lnrBillDetails.visibility = View.VISIBLE

                soldItemDatas.clear()
                // The adapter works on these items; the save path later reads its soldItemList and
                // selectedItems.
                soldItemDatas.addAll(billingData!!.soldItems)

                returnItemsAdapter = ReturnItemsAdapter(mainActivity!!, soldItemDatas, this)

                val linearLayoutManager = LinearLayoutManager(mainActivity!!)
                binding.recyclerView.layoutManager = linearLayoutManager
                binding.recyclerView.itemAnimator = DefaultItemAnimator()
                binding.recyclerView.adapter = returnItemsAdapter

                binding.tvBillNo.text = "" + billingData!!.billId
                binding.tvDiscount.text =
                    PreferenceUtils.getInstance().currency + Utils.formatDecimal2Digits(
                        billingData!!.discount
                    )
                // Setting this text fires afterTextChanged while total still holds the previous
                // bill's value; calculateTotal below then recomputes everything from the new
                // items.
                binding.edtDiscount.setText(Utils.formatDecimal2Digits(billingData!!.discount))
                binding.edtDiscount.hint =
                    PreferenceUtils.getInstance().currency + Utils.formatDecimal2Digits(
                        billingData!!.discount
                    )
                binding.tvDate.text = billingData!!.billDate

                binding.tvPackingCharge.text = PreferenceUtils.getInstance().currency + Utils.formatDecimal2Digits(billingData!!.packingCharge)
                binding.tvDeliveryCharge.text = PreferenceUtils.getInstance().currency + Utils.formatDecimal2Digits(billingData!!.deliveryCharge)


                binding.tvCustomerName.text = billingData!!.customerName
                binding.tvCustomerNumber.text = billingData!!.customerNumber
                // An empty GST number is shown as " - " instead of a blank field.
                binding.tvCustomerGstNumber.text =
                    if (TextUtils.isEmpty(billingData!!.customerGSTNumber)) " - "
                    else billingData!!.customerGSTNumber
                binding.tvCustomerGstNumberTitle.text = getCustTaxNo()

                // Must run after the adapter is set, since calculateTotal reads
                // returnItemsAdapter!!.soldItemList.
                calculateTotal()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun searchBillData() {
        try {
            // An empty bill number shows a field error and no lookup runs; a value too large for
            // Int throws in toInt and is caught.
            if (TextUtils.isEmpty(binding.edtBillNo.text.toString())) {
                binding.edtBillNo.error = getString(R.string.plz_enter_bill_no)
                return
            }

            Utils.hideSoftKeyboard(view, mainActivity)
            // A new task instance is needed for each search, as an AsyncTask can only execute
            // once.
            getDataFromDatabase().execute(binding.edtBillNo.text.toString().toInt())

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the bill off the main thread and shows a non-cancelable progress dialog meanwhile.
     */
    private inner class getDataFromDatabase : AsyncTask<Int?, Void?, Boolean>() {
        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(mainActivity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        override fun doInBackground(vararg integers: Int?): Boolean {
            try {
                // A null argument sets billingData to null, while an exception from the manager
                // leaves the previous bill in place.
                billingData = integers[0]?.let {
                    MainActivity.getBillingManager(mainActivity)!!.getBillingDataById(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The returned flag is always false and onPostExecute ignores it, deciding only on
            // whether billingData is null.
            return false
        }

        override fun onPostExecute(aBoolean: Boolean) {
            super.onPostExecute(aBoolean)
            try {
                // A miss hides the details panel but keeps the old billingData null, so later
                // discount edits and saves throw and are caught.
                if (billingData == null) {
                    Utils.ShowToast(mainActivity, getString(R.string.bill_not_found))
                    binding.lnrBillDetails.visibility = View.GONE
                } else {
                    setBillingData()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The dialog is dismissed even when setBillingData failed, because this check sits
            // outside the try.
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }

    override fun onClick(view: View) {
        try {
            when (view.id) {
                R.id.edt_date_time -> datePickerDialog!!.show()

                R.id.tv_search -> {
                    searchBillData()
                }

                R.id.btn_save -> {
                    try {
                        val selectedItems = returnItemsAdapter!!.selectedItems
                        // Saving needs at least one selected item and a grand_total different from
                        // the bill amount; otherwise the tap does nothing and shows no message.
                        if (selectedItems.size > 0 && billingData!!.billAmount != grand_total) {
                            // The new discount may not exceed the bill's current one; e.g. bill
                            // discount 50 with 60 entered gives -10 and shows an error.
                            if (billingData!!.discount - discount < 0) {
                                binding.edtDiscount.error =
                                    getString(R.string.plz_enter_valid_discount)
                                return
                            }

                            Utils.hideSoftKeyboard(view, mainActivity)

                            bill_no = billingData!!.billId
                            datetime = binding.edtDateTime.text.toString()
                            notes = binding.edtNotes.text.toString()

                            salesReturnData.billId = bill_no
                            // Stores the differences, e.g. discount 50 to 20 gives 30, and
                            // billAmount 1000 with grand_total 700 gives an amount of 300.
                            salesReturnData.discount = (billingData!!.discount - discount)
                            salesReturnData.amount =
                                (billingData!!.billAmount - grand_total)
                            salesReturnData.createdDate = Utils.getDateInFormat(
                                datetime,
                                "dd/MM/yyyy",
                                "yyyy-MM-dd HH:mm:ss"
                            )
                            salesReturnData.note = notes

                            // The manager's result is treated as the return id; only a value above
                            // 0 counts as success and goes on to update the bill.
                            var returnId =
                                if (OPERATION_TYPE == 1)
                                    MainActivity.getSalesReturnManager(mainActivity)!!.updateSalesReturnData(
                                        salesReturnData
                                    )
                                else
                                    MainActivity.getSalesReturnManager(mainActivity)!!.addSalesReturnData(
                                        salesReturnData
                                    )

                            if (returnId > 0) {

                                // For paymentOptionId 1 the outstanding balance is reduced by the
                                // returned value, e.g. remained 200 with return 300 gives -100,
                                // which is refunded through payment entries while the bill is
                                // marked paid with nothing remaining.
                                if (billingData!!.paymentOptionId == 1) {
                                    val return_amount =
                                        billingData!!.billAmount - grand_total
                                    val remained_amount =
                                        billingData!!.remained_amount - return_amount
                                    if (remained_amount < 0) {
                                        addPaymentEntryForCreditBill(remained_amount)
                                        billingData!!.paymentDone = 1
                                        billingData!!.remained_amount = 0.0
                                    } else {
                                        // An exact zero balance, e.g. remained 200 with return
                                        // 200, marks the bill paid.
                                        if (remained_amount == 0.0) {
                                            billingData!!.paymentDone = 1
                                        }
                                        billingData!!.remained_amount = remained_amount
                                    }
                                }

                                // Overwrites the bill totals with the recalculated values only
                                // after the return record is stored, so the return amount computed
                                // above still uses the old billAmount.
                                billingData!!.total = total
                                billingData!!.totalGst = total_gst
                                billingData!!.totalCess = total_cess
                                billingData!!.discount = discount
                                billingData!!.billAmount=grand_total

                                //update payment done of bill in case of grand total 0
                                if(grand_total == 0.0){
                                    billingData!!.paymentDone=1
                                    billingData!!.remained_amount=0.0
                                }

                                MainActivity.getBillingManager(mainActivity)!!.updateBillingData(billingData!!)

                                // The adapter's full item list, including quantities the user
                                // edited, replaces the bill's sold items, while only the selected
                                // ones are stored under the new return id.
                                MainActivity.getSoldItemsManager(mainActivity)!!.updateAllSoldItem(
                                    returnItemsAdapter!!.soldItemList
                                )
                                MainActivity.getReturnItemsManager(mainActivity)!!.addAllSoldItem(
                                    (returnId.toInt()),
                                    selectedItems
                                )

                                // Stock is updated last; its boolean result is ignored here.
                                manageStockData(selectedItems)

                                Utils.ShowToastForShortTime(
                                    activity,
                                    getString(R.string.sales_return_saved_successfully)
                                )
                                // Leaves the screen only after a successful save; on failure the
                                // user stays to retry.
                                mainActivity!!.onBackPressed()
                            } else {
                                Utils.ShowToastForShortTime(
                                    activity,
                                    getString(R.string.something_went_wrong)
                                )
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds returned quantities back to stock, item by item, unless stock updating is turned off in
     * preferences, in which case it returns true at once.
     */
    private fun manageStockData(selectedItemsData: ArrayList<SoldItemData>): Boolean {
        try {
            if (!PreferenceUtils.getInstance().stockUpdationStatus) return true

            for (i in 0 until selectedItemsData.size) {
                val selectedItem: SoldItemData = selectedItemsData[i]

                // E.g. maxReturnQty 5 with selectedQty 2 gives 3 units added back.
                val qtyToAdd = selectedItem.maxReturnQty - selectedItem.selectedQty

                // A product with no stock row makes !! throw, which stops the loop with earlier
                // items already saved and returns false.
                val stockData = MainActivity.getStockManager(mainActivity)!!
                    .getStockDataByProduct(selectedItem.productId)!!
                // The quantity is converted from the sold item's unit into the unit the stock row
                // is kept in before being added.
                val convertedQty = Utils.convertValueAccordingUnit(
                    selectedItem.unitId,
                    stockData.unitId,
                    qtyToAdd
                )
                stockData.stock = stockData.stock + convertedQty

                MainActivity.getStockManager(mainActivity)!!.updateProduct(stockData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun onItemClickListener(view: View?, position: Int, obj: Any?, viewType: Int) {
        // Only viewType 4 from the adapter triggers a recalculation; other clicks are ignored.
        if (viewType == 4) {
            calculateTotal()
        }
    }

    /**
     * Rebuilds all totals from the adapter items and the discount field, e.g. amounts 500 + 300,
     * packing 20, delivery 30 and discount 50 give a grand total of 800.
     */
    private fun calculateTotal() {
        try {
            total = 0.0
            total_gst = 0.0
            total_cess = 0.0

            //total calculation
            for (i in 0 until returnItemsAdapter!!.soldItemList.size) {
                // Item amount already includes gst and cess, which is why the total label
                // subtracts them.
                total += returnItemsAdapter!!.soldItemList[i].amount
                total_gst += returnItemsAdapter!!.soldItemList[i].gstAmount
                total_cess += returnItemsAdapter!!.soldItemList[i].cessAmount
            }
            // "." alone is treated as 0 so that typing a leading decimal point does not throw;
            // other unparsable text throws and is caught, leaving grand_total and the labels
            // unchanged.
            discount =
                if (!TextUtils.isEmpty(binding.edtDiscount.text.toString()) && binding.edtDiscount.text.toString() != "." ) binding.edtDiscount.text.toString().toDouble() else 0.0
            // Rounded through the formatted string and parsed back, so the stored grand total and
            // the one shown agree.
            grand_total = Utils.formatDecimalAmount(
                (total + billingData!!.packingCharge + billingData!!.deliveryCharge) - discount
            ).toDouble()

            //total without gst
            binding.tvTotal.text =
                PreferenceUtils.getInstance().currency + Utils.formatDecimal2Digits(total - total_gst - total_cess) + "/-"

            //total gst, cess
            binding.tvGstRs.text =
                PreferenceUtils.getInstance().currency + Utils.formatDecimal2Digits(total_gst)
            binding.tvCessRs.text =
                PreferenceUtils.getInstance().currency + Utils.formatDecimal2Digits(total_cess)


            binding.tvGrandTotal.text =
                PreferenceUtils.getInstance().currency + Utils.formatDecimalAmount(grand_total) + "/-"

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * Updates only discount, grand_total and their labels from the total already computed; it
     * throws and is caught until a bill has been loaded, since billingData is null.
     */
    override fun afterTextChanged(s: Editable) {
        try {
            discount =
                if (!TextUtils.isEmpty(binding.edtDiscount.text.toString())  && binding.edtDiscount.text.toString() != ".") binding.edtDiscount.text.toString().toDouble() else 0.0

            grand_total = Utils.formatDecimalAmount(
                (total + billingData!!.packingCharge + billingData!!.deliveryCharge) - discount
            ).toDouble()

            binding.tvDiscount.text =
                PreferenceUtils.getInstance().currency + Utils.formatDecimal2Digits(discount)
            binding.tvGrandTotal.text =
                PreferenceUtils.getInstance().currency + Utils.formatDecimalAmount(grand_total) + "/-"

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Receives the negative balance and records negative payment entries against the bill's
     * existing payments until the refund is covered.
     */
    private fun addPaymentEntryForCreditBill(amount: Double) {
        try {

            val paymentDataList =
                MainActivity.getPaymentManager(mainActivity)!!.getPaymentDataByBill(billingData!!.billId)

            // E.g. amount -100 gives 100 to cover; with payments of 60 and 80, the first gives 40
            // left and a -60 entry.
            var receivedAmount = Math.abs(amount)
            for (paymentData in paymentDataList) {
                receivedAmount -= paymentData.paidAmount
                paymentData.paymentDate = Utils.getFormattedDate(
                    Calendar.getInstance().time,
                    "yyyy-MM-dd HH:mm:ss"
                )
                paymentData.notes = getString(R.string.sales_return)
                // Each entry records how much of the refund is still open, never below 0.
                paymentData.remainedAmount = if (receivedAmount > 0.0) receivedAmount else 0.0

                // A payment no larger than what is left is reversed in full, and the loop stops
                // once exactly nothing is left.
                if (receivedAmount >= 0) {
                    paymentData.paidAmount = 0 - paymentData.paidAmount
                    MainActivity.getPaymentManager(mainActivity)!!.addPaymentData(paymentData)
                    if (receivedAmount == 0.0) {
                        break
                    }
                } else {
                    // A payment larger than what is left is reversed only partly, e.g. 40 - 80
                    // gives a -40 entry, making -100 in total, and the loop ends.
                    paymentData.paidAmount =
                        Math.abs(receivedAmount) - paymentData.paidAmount
                    MainActivity.getPaymentManager(mainActivity)!!.addPaymentData(paymentData)
                    break
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
