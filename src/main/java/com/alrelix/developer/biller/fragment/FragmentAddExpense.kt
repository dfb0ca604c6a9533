/*
 * Shows an expense form that records who was paid, an amount, a date-time and notes, and either
 * adds a new expense or edits one passed in as JSON. onCreate reads the mode and the expense from
 * the arguments, and onCreateView inflates the layout and wires up the date field and the save
 * button. onViewCreated sets the default date-time, builds a date picker that leads into a time
 * picker, and prefills the form when editing. On save, the fields pass through the toWhom, amount,
 * datetime and notes properties into expenseData, with the date changed from the shown pattern to
 * the stored one. The expenses manager then adds or updates the record, and its result decides
 * which toast appears and whether the screen closes.
 */
package com.alrelix.developer.biller.fragment

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.databinding.FragmentAddExpenseBinding
import com.alrelix.developer.biller.pojo.ExpenseData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Utils

import java.util.Calendar
import java.util.Date

class FragmentAddExpense : BaseFragment(), View.OnClickListener {

    private var _binding: FragmentAddExpenseBinding? = null
    private val binding get() = _binding!!

    /**
     * Built once in initData and reused on every tap of the date field; onClick relies on it
     * already existing.
     */
    private var datePickerDialog: DatePickerDialog? = null

    /**
     * These four hold values between the form fields and expenseData, keeping whatever was last
     * loaded or saved.
     */
    private var toWhom = ""
    private var amount = 0.0
    private var datetime = ""
    private var notes = ""
    private var expenseData: ExpenseData = ExpenseData()
    // 1 means editing an existing expense; any other value adds a new one
    private var OPERATION_TYPE = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (arguments != null) {
                // A missing key gives 0, which leads to the add path.
                OPERATION_TYPE = requireArguments().getInt("operation_type")
                expenseData = Utils.getObjectFromJson(
                    requireArguments().getString("expense_data"),
                    ExpenseData::class.java
                ) as ExpenseData
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        try {
            // Records the current screen in a shared static field of Constant.
            Constant.WHICH_SCREEN = this::class.java.name
            _binding = FragmentAddExpenseBinding.inflate(layoutInflater)

            getMainActivity().setTitleOnHeader(getString(R.string.add_expense))
            getMainActivity().showBackOnHeader()
            getMainActivity().setSideMenuSelection(MainActivity.tv_sidemenu_expenses!!)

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
            // TYPE_NULL stops the keyboard from opening, so this field changes only through the
            // pickers that onClick launches.
            binding.edtDateTime.inputType = InputType.TYPE_NULL
            binding.edtDateTime.setOnClickListener(this)
            binding.btnSave.setOnClickListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData() {
        try {
            val currentDate = Date()
            // Add mode starts at the current time, in the same dd/MM/yy HH:mm pattern that the
            // save path converts from.
            val formattedDate = Utils.getFormattedDate(currentDate, "dd/MM/yy HH:mm")
            binding.edtDateTime.setText(formattedDate)

            val calendar = Calendar.getInstance()
            val mYear = calendar[Calendar.YEAR]
            val mMonth = calendar[Calendar.MONTH]
            val mDayOfMonth = calendar[Calendar.DAY_OF_MONTH]
            // The picker opens on today's date; choosing a date opens a time picker, and the field
            // changes only after a time is chosen.
            datePickerDialog = DatePickerDialog(
                getMainActivity(),
                { view, year, month, dayOfMonth ->
                    val calendar1 = Calendar.getInstance()
                    // Sets year, month and day on a calendar that starts at now; month is
                    // zero-based as in Calendar, and seconds stay those of the current moment.
                    calendar1[year, month] = dayOfMonth

                    // The time picker starts at the hour and minute captured when initData ran,
                    // not when the dialog opens.
                    val mHour = calendar[Calendar.HOUR_OF_DAY]
                    val mMinute = calendar[Calendar.MINUTE]
                    TimePickerDialog(
                        activity,
                        { view, hourOfDay, minute ->
                            calendar1[Calendar.HOUR_OF_DAY] = hourOfDay
                            calendar1[Calendar.MINUTE] = minute
                            binding.edtDateTime.setText(
                                Utils.getFormattedDate(
                                    calendar1.time, "dd/MM/yy HH:mm"
                                )
                            )
                        }, mHour, mMinute, DateFormat.is24HourFormat(activity)
                    ).show()
                }, mYear, mMonth, mDayOfMonth
            )
            // Dates after the moment initData ran cannot be picked.
            datePickerDialog!!.datePicker.maxDate = Date().time

            if (OPERATION_TYPE == 1) {
                // Edit mode reuses the update_stock title string and changes the button text to
                // UPDATE.
                getMainActivity().setTitleOnHeader(getString(R.string.update_stock))
                binding.btnSave.text = getString(R.string.UPDATE)

                toWhom = expenseData.toWhom.toString()
                // A null amount throws here, and the catch then skips filling every field below.
                amount = expenseData.amount!!
                // Stored dates use yyyy-MM-dd HH:mm:ss while the field shows dd/MM/yy HH:mm, so
                // seconds are not shown.
                datetime = Utils.getDateInFormat(
                    expenseData.createdDate, "yyyy-MM-dd HH:mm:ss",
                    "dd/MM/yy HH:mm"
                )
                notes = expenseData.note.toString()

                binding.edtToWhom.setText(toWhom)
                binding.edtAmount.setText(Utils.formatDecimal(amount))
                binding.edtDateTime.setText(datetime)
                binding.edtNotes.setText(notes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        try {
            when (view.id) {
                R.id.edt_date_time -> {
                    // Opens the date picker, which leads into the time picker.
                    datePickerDialog!!.show()
                }

                R.id.btn_save -> {
                    try {
                        if (validateData()) {
                            Utils.hideSoftKeyboard(view, getMainActivity())

                            toWhom = binding.edtToWhom.text.toString()
                            amount = binding.edtAmount.text.toString().toDouble()
                            datetime = binding.edtDateTime.text.toString()
                            notes = binding.edtNotes.text.toString()

                            expenseData.toWhom = toWhom
                            expenseData.amount = amount
                            // Converts from the shown pattern back to the stored one, the reverse
                            // of the conversion in initData.
                            expenseData.createdDate = Utils.getDateInFormat(
                                datetime, "dd/MM/yy HH:mm",
                                "yyyy-MM-dd HH:mm:ss"
                            )
                            expenseData.note = notes

                            if (OPERATION_TYPE != 1) {
                                val id =
                                    MainActivity.getExpensesManager(activity)!!
                                        .addExpenseData(expenseData)
                                // A positive id counts as saved and closes the screen; otherwise
                                // the form stays open with an error toast.
                                if (id > 0) {
                                    Utils.ShowToastForShortTime(
                                        activity,
                                        getString(R.string.expense_saved_successfully)
                                    )
                                    getMainActivity().onBackPressed()
                                } else {
                                    Utils.ShowToastForShortTime(
                                        activity,
                                        getString(R.string.something_went_wrong)
                                    )
                                }
                            } else {
                                val isUpdate =
                                    MainActivity.getExpensesManager(activity)!!
                                        .updateExpenseData(expenseData)
                                // A count of 0 or less shows an error toast; on success this
                                // branch neither shows a toast nor closes the screen.
                                if (isUpdate <= 0) {
                                    Utils.ShowToastForShortTime(
                                        activity,
                                        getString(R.string.something_went_wrong)
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun validateData(): Boolean {
        try {
            var isValidData = true

            if (TextUtils.isEmpty(binding.edtToWhom.text.toString())
                || binding.edtToWhom.text.toString() == "."
            ) {
                isValidData = false
                binding.edtToWhom.error = getString(R.string.plz_enter_to_whom)
            }

            if (TextUtils.isEmpty(binding.edtAmount.text.toString())
                || binding.edtAmount.text.toString() == "."
            ) {
                isValidData = false
                binding.edtAmount.error = getString(R.string.plz_enter_amount)
            } else {
                // Zero in any spelling, such as 0, 0.0 or .0, parses to 0.0 and is rejected.
                if (binding.edtAmount.text.toString().toDouble() == 0.0) {
                    isValidData = false
                    binding.edtAmount.error = getString(R.string.plz_enter_amount)
                }
            }

            return isValidData
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
