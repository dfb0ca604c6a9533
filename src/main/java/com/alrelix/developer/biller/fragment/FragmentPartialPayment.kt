package com.alrelix.developer.biller.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.SpinnerUnitAdapter
import com.alrelix.developer.biller.databinding.FragmentPartialPaymentBinding
import com.alrelix.developer.biller.databinding.RowPaymentBinding
import com.alrelix.developer.biller.pojo.PaymentData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Screen for paying part of a credit bill in several payment modes. The checkout passes the grand
 * total as "total" and the payments already entered as "payment_data" (JSON); the list is handed
 * back through MainActivity.onPaymentsSave and the screen closes.
 */
class FragmentPartialPayment : BaseFragment(), View.OnClickListener {

    private var _binding: FragmentPartialPaymentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Outside that span the !! throws.
     */
    private val binding get() = _binding!!

    /**
     * This is the grand total from the arguments. It stays 0 when "total" is absent.
     */
    private var total = 0.0
    private var payments: ArrayList<PaymentData> = ArrayList()
    // Position 0 is the "select payment type" prompt, so a row's payment type id is its position - 1
    private var paymentTypes: ArrayList<String> = ArrayList()
    // One binding per payment row, in the order they are shown in lnrPayments
    private val rows: ArrayList<RowPaymentBinding> = ArrayList()
    /**
     * Cheque dates are kept as text in this format, both the default of today and picked dates.
     */
    private val dateFormatter = SimpleDateFormat("dd/MM/yyyy")
    // This screen is added over the checkout, which does not run onCreateView again on return
    private var previousScreen = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (arguments != null) {
                // This is read before the payment list, so a failure on the list still keeps the
                // total.
                total = requireArguments().getDouble("total")
                // A missing or unparsable list leaves no earlier payments.
                payments = Utils.getArrayFromJson(
                    requireArguments().getString("payment_data"),
                    object : TypeToken<ArrayList<PaymentData>>() {}.type
                ) as ArrayList<PaymentData>
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        try {
            // The old value is saved before being overwritten, so onDestroyView can put it back.
            previousScreen = Constant.WHICH_SCREEN
            Constant.WHICH_SCREEN = this::class.java.name
            _binding = FragmentPartialPaymentBinding.inflate(layoutInflater)
            getMainActivity().setTitleOnHeader(getString(R.string.partial_payments))
            getMainActivity().showBackOnHeader()
            getMainActivity().setSideMenuSelection(MainActivity.tv_sidemenu_cart!!)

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
            // Added over the checkout, so touches must not fall through to it.
            binding.root.isClickable = true
            binding.btnAddPayment.setOnClickListener(this)
            binding.btnPaymentDone.setOnClickListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData() {
        try {
            // Cleared first, so a recreated view does not add the prompt and the types a second
            // time.
            paymentTypes.clear()
            paymentTypes.add(getString(R.string.select_payment_type))
            paymentTypes.addAll(ArrayList<String>(listOf(*resources.getStringArray(R.array.payment_types))))

            binding.tvTotal.text = PreferenceUtils.getInstance().currency + Utils.formatDecimalAmount(total) + "/-"

            // Earlier payments are shown again for editing; with none, one empty row is offered.
            for (paymentData in payments) {
                addPaymentRow(paymentData)
            }
            if (rows.size == 0) {
                addPaymentRow(null)
            }
            updateRemaining()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun addPaymentRow(paymentData: PaymentData?) {
        // The row is attached at once, so rows and lnrPayments keep the same order.
        val row = RowPaymentBinding.inflate(layoutInflater, binding.lnrPayments, true)
        // One listener per row holds that row's binding, so delete and the date picker act only on
        // that row.
        val rowListener = PaymentRowListener(row)
        row.spPaymentType.adapter = SpinnerUnitAdapter(getMainActivity(), R.id.tv_item, paymentTypes)
        row.spPaymentType.onItemSelectedListener = rowListener
        // No keyboard opens for the date; a click opens the picker instead.
        row.edtChequeDate.inputType = InputType.TYPE_NULL
        row.edtChequeDate.setText(dateFormatter.format(Date()))
        row.edtChequeDate.setOnClickListener(rowListener)
        row.ivDelete.setOnClickListener(rowListener)
        row.lnrChequeBank.visibility = View.GONE
        if (paymentData != null) {
            // Stored ids are position - 1, so id 0 selects position 1, the first real type.
            row.spPaymentType.setSelection(paymentData.paymentTypeId + 1)
            row.edtPaidAmount.setText(Utils.formatDecimalAmount(paymentData.paidAmount))
            row.edtChequeNumber.setText(paymentData.chequeNo)
            if (!TextUtils.isEmpty(paymentData.chequeDate)) {
                row.edtChequeDate.setText(paymentData.chequeDate)
            }
            row.edtBankName.setText(paymentData.bankName)
            row.edtChequeOtherDetails.setText(paymentData.chequeOtherDetails)
            row.edtNotes.setText(paymentData.notes)
        }
        // Added after the amount is filled in, so loading a row does not count it twice.
        row.edtPaidAmount.addTextChangedListener(rowListener)
        rows.add(row)
    }

    /**
     * An empty field or a lone "." counts as 0; other text that is not a number throws.
     */
    private fun getPaidAmount(row: RowPaymentBinding): Double {
        val text = row.edtPaidAmount.text.toString()
        return if (TextUtils.isEmpty(text) || text == ".") 0.0 else text.toDouble()
    }

    /**
     * A row whose text does not parse is skipped, so it counts as 0 in the sum.
     */
    private fun getTotalPaid(): Double {
        var totalPaid = 0.0
        for (row in rows) {
            try {
                totalPaid += getPaidAmount(row)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return totalPaid
    }

    /**
     * Remaining = total - every row's amount. For example, 500 paid on 1200 leaves 700.
     */
    private fun updateRemaining() {
        // This goes below zero when the rows pay more than the total; validateData refuses that on
        // Done.
        binding.tvRemain.text = PreferenceUtils.getInstance().currency + Utils.formatDecimalAmount(total - getTotalPaid()) + "/-"
    }

    override fun onClick(view: View) {
        try {
            Utils.hideSoftKeyboard(view, getMainActivity())
            when (view.id) {
                R.id.btn_add_payment -> {
                    addPaymentRow(null)
                }
                R.id.btn_payment_done -> {
                    if (validateData()) {
                        // With no listener set, the list is dropped, yet the screen still closes.
                        MainActivity.onPaymentsSave?.onPaymentsSave(getPayments())
                        getMainActivity().onBackPressed()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every row needs an amount above 0 and a payment type, cheque and bank payments also a cheque
     * or UTR number and a bank name, and all rows together may not pay more than the total.
     */
    private fun validateData(): Boolean {
        // With no rows this stays true, so deleting every row and pressing Done hands back an
        // empty list.
        var isValidData = true
        // Every row is checked rather than stopping at the first error, so all errors show at
        // once.
        for (row in rows) {
            try {
                if (getPaidAmount(row) <= 0.0) {
                    row.edtPaidAmount.error = getString(R.string.plz_enter_paid_amount)
                    isValidData = false
                }
            } catch (e: Exception) {
                row.edtPaidAmount.error = getString(R.string.plz_enter_valid_amount)
                isValidData = false
            }
            val paymentTypeId = row.spPaymentType.selectedItemPosition - 1
            if (paymentTypeId < 0) {
                Utils.setSpinnerError(row.spPaymentType, getString(R.string.plz_select_payment_type))
                isValidData = false
            } else if (paymentTypeId == Constant.P_CHEQUE || paymentTypeId == Constant.P_BANK) {
                // The bank name is checked only once the cheque or UTR number is filled.
                if (TextUtils.isEmpty(row.edtChequeNumber.text.toString())) {
                    row.edtChequeNumber.error = getString(R.string.plz_enter_cheque_utr_number)
                    isValidData = false
                } else if (TextUtils.isEmpty(row.edtBankName.text.toString())) {
                    row.edtBankName.error = getString(R.string.plz_enter_bank_name)
                    isValidData = false
                }
            }
        }
        // The last row gets the error, since it is the one that went over the total.
        if (isValidData && rows.size > 0 && getTotalPaid() > total) {
            rows[rows.size - 1].edtPaidAmount.error = getString(R.string.plz_enter_valid_amount)
            isValidData = false
        }
        return isValidData
    }

    /**
     * The checkout fills in the bill, customer and date when the bill is saved; remainedAmount is
     * what is left of the total after this payment and the ones above it.
     */
    private fun getPayments(): ArrayList<PaymentData> {
        val paymentDatas = ArrayList<PaymentData>()
        var totalPaid = 0.0
        for (row in rows) {
            val paymentData = PaymentData()
            paymentData.paymentTypeId = row.spPaymentType.selectedItemPosition - 1
            paymentData.paymentType = row.spPaymentType.selectedItem.toString()
            paymentData.paidAmount = getPaidAmount(row)
            totalPaid += paymentData.paidAmount
            paymentData.billAmount = total
            // For example, a total of 1200 with rows of 500 and 300 gives 700 for the first row,
            // then 400.
            paymentData.remainedAmount = total - totalPaid
            // Cheque fields are stored only for cheque and bank; for other types anything typed
            // there is not saved.
            if (paymentData.paymentTypeId == Constant.P_CHEQUE || paymentData.paymentTypeId == Constant.P_BANK) {
                paymentData.chequeNo = row.edtChequeNumber.text.toString()
                paymentData.chequeDate = row.edtChequeDate.text.toString()
                paymentData.bankName = row.edtBankName.text.toString()
                paymentData.chequeOtherDetails = row.edtChequeOtherDetails.text.toString()
            }
            paymentData.notes = row.edtNotes.text.toString()
            paymentDatas.add(paymentData)
        }
        return paymentDatas
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The screen below becomes current again; its title and screen name are put back.
        Constant.WHICH_SCREEN = previousScreen
        getMainActivity().setTitleOnHeader(getString(R.string.checkout))
        // The bindings belong to the destroyed view. payments is never updated from edits, so a
        // recreated view shows the list from the arguments again.
        rows.clear()
        _binding = null
    }

    /**
     * Listens to one payment row: its payment type, amount, cheque date and delete button.
     */
    private inner class PaymentRowListener(var row: RowPaymentBinding) : AdapterView.OnItemSelectedListener, TextWatcher, View.OnClickListener {

        /**
         * This also runs for the selection set when a saved row is loaded, so a loaded cheque row
         * shows its fields.
         */
        override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
            // Only cheque and bank payments need the cheque or UTR number and the bank name.
            if (position - 1 == Constant.P_CHEQUE || position - 1 == Constant.P_BANK) {
                row.lnrChequeBank.visibility = View.VISIBLE
            } else {
                row.lnrChequeBank.visibility = View.GONE
            }
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            updateRemaining()
        }

        override fun onClick(view: View) {
            try {
                when (view.id) {
                    R.id.iv_delete -> {
                        // The row is removed from both the layout and rows, which must stay in
                        // step for the totals and validation.
                        binding.lnrPayments.removeView(row.root)
                        rows.remove(row)
                        updateRemaining()
                    }
                    R.id.edt_cheque_date -> {
                        val calendar = Calendar.getInstance()
                        // The picker opens at today, not at the date already in the field.
                        DatePickerDialog(getMainActivity(), { datePicker, year, month, dayOfMonth ->
                            val newDate = Calendar.getInstance()
                            newDate.set(year, month, dayOfMonth)
                            row.edtChequeDate.setText(dateFormatter.format(newDate.time))
                        }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
