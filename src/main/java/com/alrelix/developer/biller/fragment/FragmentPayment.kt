/*
 * Records a payment against one bill that arrives as JSON, then prints a receipt on a connected
 * device or saves it as a PDF. The bill is read in onCreate, listeners are wired in onCreateView,
 * and the form is filled in onViewCreated. Typing a paid amount keeps paidAmount and
 * remainedAmount current through the TextWatcher callbacks. Both save buttons first call
 * validateData, which checks the form and, when it passes, stores a PaymentData record and writes
 * the new remained amount back to the bill. The printing and PDF code read that stored
 * paymentData, so they only run after validateData has returned true.
 */
package com.alrelix.developer.biller.fragment

import android.app.DatePickerDialog
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.alrelix.developer.biller.BluetoothReceiverService
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.SpinnerUnitAdapter
import com.alrelix.developer.biller.databinding.FragmentPaymentBinding
import com.alrelix.developer.biller.listeners.OnSaveClickListener
import com.alrelix.developer.biller.pojo.BillingData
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

/**
 * Acts as its own listener for clicks, spinner selection and paid-amount text changes, so onClick
 * and onItemSelected pick their branch by view id.
 */
class FragmentPayment : BaseFragment(), View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcher {

    /**
     * Null until onCreateView inflates it; every view access after that goes through binding!!.
     */
    private var binding: FragmentPaymentBinding? = null
    /**
     * Position 0 holds the select-payment-type prompt and the payment_types array follows it, so a
     * real type at spinner position p gets type id p - 1.
     */
    private var paymentTypes:ArrayList<String> = ArrayList()
    private var paymentTypesAdapter: SpinnerUnitAdapter? = null
    /**
     * Decoded from the billing_data argument; it stays null when the argument is missing or
     * unparseable, which leaves the form blank and makes validateData skip saving. Its remained
     * amount and paid-off flag are updated in place after each stored payment.
     */
    private var billingData: BillingData? = null
    /**
     * Rebuilt on every successful validation; the receipt and PDF code read the payment just
     * stored from here.
     */
    private var paymentData: PaymentData? = null
    /**
     * Parsed value of the paid-amount field, 0.0 when the field is empty or holds only a dot.
     */
    private var paidAmount: Double = 0.0
    /**
     * The bill's current remained amount minus paidAmount; it goes negative when more is paid than
     * is owed.
     */
    private var remainedAmount: Double = 0.0

    private lateinit var paymentDatePickerDialog: DatePickerDialog
    private lateinit var chequeDatePickerDialog: DatePickerDialog
    /**
     * Shared by the default dates and both picker callbacks, so every date field shows dd/MM/yyyy.
     */
    private lateinit var dateFormatter: SimpleDateFormat
    private var dateTimeFormatter: SimpleDateFormat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (arguments != null) {
                // The argument is a JSON string; any parse or cast failure is caught below and
                // leaves billingData null.
                billingData = Utils.getObjectFromJson(
                    (requireArguments().getString("billing_data")),
                    BillingData::class.java
                ) as BillingData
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
            // Records this fragment's class name as the current screen in a shared constant.
            Constant.WHICH_SCREEN = javaClass.name
            binding = FragmentPaymentBinding.inflate(layoutInflater)
            getMainActivity().setTitleOnHeader(getString(R.string.payment))
            getMainActivity().showBackOnHeader()
            getMainActivity().setSideMenuSelection(MainActivity.tv_sidemenu_payment!!)
            // Only wires listeners here; the spinner contents and field values come later from
            // initData in onViewCreated.
            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view exists; validateData calls initData again to reset the form after a
        // stored payment.
        initData()
    }

    private fun initActions() {
        try {
            // TYPE_NULL keeps the soft keyboard from opening on these fields: both dates are set
            // through pickers on click, and the remained amount is only ever computed.
            binding!!.edtPaymentDate.inputType = InputType.TYPE_NULL
            binding!!.edtRemainedAmount.inputType = InputType.TYPE_NULL
            binding!!.edtChequeDate.inputType = InputType.TYPE_NULL
            // The spinner listener is attached before initData sets the adapter, so the selection
            // made there reaches onItemSelected and sets the initial visibility of the cheque
            // section.
            binding!!.spPaymentType.onItemSelectedListener = this
            binding!!.edtPaymentDate.setOnClickListener(this)
            binding!!.edtChequeDate.setOnClickListener(this)
            binding!!.btnSave.setOnClickListener(this)
            binding!!.btnSavePrint.setOnClickListener(this)
            // Every edit of the paid amount recomputes the remained amount through
            // afterTextChanged.
            binding!!.edtPaidAmount.addTextChangedListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData() {
        try {
            // Cleared first because initData runs again after every stored payment; without this
            // the prompt and the types would be appended a second time.
            paymentTypes.clear()
            paymentTypes.add(getString(R.string.select_payment_type))
            paymentTypes.addAll(ArrayList<String>(listOf(*resources.getStringArray(R.array.payment_types))))
            paymentTypesAdapter = SpinnerUnitAdapter(
                getMainActivity(),
                R.id.tv_item,
                paymentTypes
            )
            binding!!.spPaymentType.adapter = paymentTypesAdapter
            // Resets the spinner to the prompt, so a payment type has to be chosen again for each
            // payment.
            binding!!.spPaymentType.setSelection(0)
            // post waits until the spinner has been measured; read any earlier, measuredWidth
            // could still be 0 and the dropdown would not match the spinner's width.
            binding!!.spPaymentType.post {
                binding!!.spPaymentType.dropDownWidth = binding!!.spPaymentType.measuredWidth
            }

            // After a save this shows the bill's already-updated remained amount, because
            // validateData writes that amount back before calling initData.
            if (billingData != null) {
                binding!!.edtCustomerName.setText(billingData!!.customerName)
                binding!!.edtCustomerNumber.setText(billingData!!.customerNumber)
                binding!!.edtBillNo.setText("" + billingData!!.billId)
                binding!!.edtRemainedAmount.setText(
                    Utils.formatDecimalAmount(
                        billingData!!.remained_amount
                    )
                )
            }

            dateFormatter = SimpleDateFormat("dd/MM/yyyy")
            // Both dates default to today each time the form is initialised or reset.
            val date = Date()
            val dateString: String = dateFormatter!!.format(date)
            binding!!.edtPaymentDate.setText(dateString)
            binding!!.edtChequeDate.setText(dateString)

            val newCalendar = Calendar.getInstance()
            // Opens on today's date. The picked year, zero-based month and day go straight into
            // Calendar.set, which uses the same month numbering, and the result is shown as
            // dd/MM/yyyy.
            paymentDatePickerDialog = DatePickerDialog(
                activity!!, { view, year, monthOfYear, dayOfMonth ->
                    val newDate = Calendar.getInstance()
                    newDate.set(year, monthOfYear, dayOfMonth)
                    binding!!.edtPaymentDate.setText(dateFormatter.format(newDate.time))
                },
                newCalendar[Calendar.YEAR],
                newCalendar[Calendar.MONTH],
                newCalendar[Calendar.DAY_OF_MONTH]
            )

            // Works like the payment date picker, but writes to the cheque date field.
            chequeDatePickerDialog = DatePickerDialog(
                activity!!, { view, year, monthOfYear, dayOfMonth ->
                    val newDate = Calendar.getInstance()
                    newDate.set(year, monthOfYear, dayOfMonth)
                    binding!!.edtChequeDate.setText(dateFormatter.format(newDate.time))
                },
                newCalendar[Calendar.YEAR],
                newCalendar[Calendar.MONTH],
                newCalendar[Calendar.DAY_OF_MONTH]
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View) {
        try {
            // Hides the keyboard before any action so it does not stay open over a picker or after
            // a save.
            Utils.hideSoftKeyboard(v, getMainActivity())
            when (v.id) {
                binding!!.edtPaymentDate.id -> {
                    paymentDatePickerDialog!!.show()
                }
                binding!!.edtChequeDate.id -> {
                    chequeDatePickerDialog!!.show()
                }
                binding!!.btnSave.id -> {
                    // validateData stores the payment as a side effect. The screen closes only
                    // when that payment left nothing owing (remained amount 0 or less); otherwise
                    // the cleared form stays open for another payment.
                    if (validateData() && billingData!!.isPaymentDone() == 1) {
                        getMainActivity().onBackPressed()
                    }
                }
                binding!!.btnSavePrint.id -> {
                    if (validateData()) {
                        // With connection type 0, device 0 is used if it is connected, otherwise
                        // device 1; with any other type only device 1 is tried. For example, type
                        // 1 with only device 0 connected fails this test and falls back to the
                        // PDF. With no receiver service at all, the PDF path is taken as well.
                        if (MainActivity.mReceiverService != null) {
                            val connectedDevices: BluetoothReceiverService = MainActivity.mReceiverService!!
                            if ((PreferenceUtils.getInstance().getConnectionType() == 0 && connectedDevices.isDeviceConnectedAtPosition(
                                    0
                                )) || connectedDevices.isDeviceConnectedAtPosition(1)
                            ) {
                                // The outer test has already ensured that a usable device is
                                // connected, so with type 0 and device 0 down, device 1 is
                                // connected here.
                                if (PreferenceUtils.getInstance().getConnectionType() == 0) {
                                    if (connectedDevices.isDeviceConnectedAtPosition(0)) {
                                        printRecord(0)
                                    } else {
                                        printRecord(1)
                                    }
                                } else {
                                    printRecord(1)
                                }
                                // As with the plain save, the screen is left only when the bill is
                                // paid off.
                                if (billingData!!.isPaymentDone() == 1) {
                                    getMainActivity().onBackPressed()
                                }
                            } else {
                                // With no usable printer, the receipt for the stored paymentData
                                // is offered as a PDF instead.
                                generatePDF()
                            }
                        } else {
                            generatePDF()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
        try {
            when (adapterView.id) {
                R.id.sp_payment_type -> {
                    // Positions 2 and 3, the second and third entries of payment_types, show the
                    // cheque and bank block; the prompt and every other type hide it. validateData
                    // checks the same positions for the cheque fields.
                    if (i == 2 || i == 3) {
                        binding!!.lnrChequeBank.visibility = View.VISIBLE
                    } else {
                        binding!!.lnrChequeBank.visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}

    /**
     * Returns true only when the form passed its checks and, if a bill is loaded, the payment was
     * stored. Callers treat true as saved and go on to print or navigate.
     */
    private fun validateData(): Boolean {
        // bFlag starts true and each failed check clears it without returning, so every invalid
        // field gets its error shown at once.
        var bFlag = true
        try {
            if (TextUtils.isEmpty(binding!!.edtPaidAmount.text.toString()) || binding!!.edtPaidAmount.text.toString() == "." || binding!!.edtPaidAmount.text.toString()
                    .toDouble() == 0.0
            ) {
                binding!!.edtPaidAmount.error = (getString(R.string.plz_enter_paid_amount))
                bFlag = false
            }
            if (binding!!.spPaymentType.selectedItemPosition == 0) {
                Utils.setSpinnerError(
                    binding!!.spPaymentType,
                    getString(R.string.plz_select_payment_type)
                )
                bFlag = false
            } else if (binding!!.spPaymentType.selectedItemPosition == 2 || binding!!.spPaymentType.selectedItemPosition == 3) {
                if (TextUtils.isEmpty(binding!!.edtChequeNumber.text.toString())) {
                    binding!!.edtChequeNumber.error = (getString(R.string.plz_enter_cheque_utr_number))
                    bFlag = false
                } else if (TextUtils.isEmpty(binding!!.edtBankName.text.toString())) {
                    binding!!.edtBankName.error = (getString(R.string.plz_enter_bank_name))
                    bFlag = false
                }
            }

            // Saving happens here, only when every check passed and a bill is loaded. With no bill
            // the method still returns true without storing anything.
            if (bFlag && billingData != null) {
                // The picked dd/MM/yyyy date gets a midnight time and is stored as yyyy-MM-dd
                // HH:mm:ss; printRecord and createPdf convert it back to dd/MM/yyyy for display.
                val paymentDate: String = Utils.getDateInFormat(
                    binding!!.edtPaymentDate.text.toString() + " 00:00:00",
                    "dd/MM/yyyy HH:mm:ss",
                    "yyyy-MM-dd HH:mm:ss"
                )
                paymentData = PaymentData()
                paymentData!!.setBillId(billingData!!.getBillId())
                paymentData!!.setCustomerId(billingData!!.getCustomerId())
                paymentData!!.setCustomerName(billingData!!.getCustomerName())
                paymentData!!.setCustomerNumber(billingData!!.getCustomerNumber())
                paymentData!!.setPaymentDate(paymentDate)
                // paidAmount and remainedAmount come from the last afterTextChanged run, not from
                // re-reading the field.
                paymentData!!.setPaidAmount(paidAmount)
                paymentData!!.setBillAmount(billingData!!.getBillAmount())
                paymentData!!.setRemainedAmount(remainedAmount)
                // Subtracting 1 drops the prompt, so spinner position 1 becomes type id 0. The
                // cheque fields below are stored whatever the type, so they may be empty.
                paymentData!!.setPaymentTypeId(binding!!.spPaymentType.selectedItemPosition - 1)
                paymentData!!.setPaymentType(binding!!.spPaymentType.selectedItem.toString())
                paymentData!!.setChequeNo(binding!!.edtChequeNumber.text.toString())
                paymentData!!.setChequeDate(binding!!.edtChequeDate.text.toString())
                paymentData!!.setBankName(binding!!.edtBankName.text.toString())
                paymentData!!.setChequeOtherDetails(binding!!.edtChequeOtherDetails.text.toString())
                paymentData!!.setNotes(binding!!.edtNotes.text.toString())

                // The returned id becomes the receipt number. A value of -1 or below is treated as
                // a failed insert, although it is still copied onto paymentData.
                val _paymentId: Long = MainActivity.getPaymentManager(activity)!!.addPaymentData(paymentData!!)
                paymentData!!.setPaymentId(_paymentId.toInt())
                if (_paymentId > -1) {
                    Utils.ShowToastForShortTime(
                        activity,
                        getString(R.string.payment_saved_successfully)
                    )
                    // Example: with 500 remaining and 500 paid, remainedAmount is 0 and the bill
                    // is marked paid; paying 200 instead stores 300 and leaves the bill open.
                    if (remainedAmount <= 0) {
                        billingData!!.setPaymentDone(1)
                    }
                    billingData!!.setRemained_amount(remainedAmount)
                    // Writes the bill back with its new remained amount, so the next payment, and
                    // initData below, start from that amount.
                    MainActivity.getBillingManager(activity)!!.updateBillingData(billingData!!)
                    // Clearing the paid amount fires afterTextChanged, which resets paidAmount to
                    // 0 and remainedAmount to the bill's updated amount; initData then resets the
                    // spinner and the dates.
                    binding!!.edtPaidAmount.setText("")
                    binding!!.edtChequeNumber.setText("")
                    binding!!.edtBankName.setText("")
                    binding!!.edtChequeOtherDetails.setText("")
                    binding!!.edtNotes.setText("")
                    initData()
                } else {
                    // A failed insert returns false, so callers neither print nor leave the
                    // screen.
                    bFlag = false
                    Utils.ShowToastForShortTime(
                        activity,
                        getString(R.string.something_went_wrong)
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            bFlag = false
        }
        return bFlag
    }

    override fun beforeTextChanged(query: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun onTextChanged(query: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * Example: with 500.0 remaining on the bill, typing "120" gives paidAmount 120.0 and shows
     * 380.0; an empty field or "." gives 0.0 and shows 500.0. Non-numeric text throws inside the
     * try, leaving both values as they were.
     */
    override fun afterTextChanged(query: Editable) {
        try {
            paidAmount = if (!TextUtils.isEmpty(binding!!.edtPaidAmount.text) && binding!!.edtPaidAmount.text.toString() != ".") binding!!.edtPaidAmount.text.toString()
                .toDouble() else 0.0
            if (billingData != null) {
                remainedAmount = billingData!!.getRemained_amount() - paidAmount
                binding!!.edtRemainedAmount.setText(Utils.formatDecimalAmount(remainedAmount))
            } else {
                binding!!.edtRemainedAmount.setText("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * deviceNo selects which connected device receives every command; device 1 is also the only
     * one that is sent the drawer bytes at the end.
     */
    private fun printRecord(deviceNo: Int) {
        try {
            // Supplies the format string used for every label-and-value line below.
            val formatter = PrintFormatter()
            //char space
            val spaceChar: String = PreferenceUtils.getInstance().getPrintDivider()
            //char count
            val charCount: Int = PreferenceUtils.getInstance().getPrintCharCount()

            //line space
            var charSpace = ""
            (0 until charCount).forEach { _ ->
                charSpace+=spaceChar
            }

            //center align
            val resultCharCountHead =
                StringAlignUtils(charCount/2, StringAlignUtils.Alignment.CENTER)
            // The title, sub-headers and footers are centred over the full charCount width, while
            // the main header uses half of it. The divider built above repeats spaceChar charCount
            // times, so "-" with a count of 32 gives a 32-character line.
            val resultCharCount =
                StringAlignUtils(charCount, StringAlignUtils.Alignment.CENTER)

            // Each header and footer line from preferences is centred once here; any line whose
            // formatted result is empty is skipped when printing.
            val test1 = resultCharCountHead.format(PreferenceUtils.getInstance().getPrintHeader())
            val test2 = resultCharCount.format(PreferenceUtils.getInstance().getPrintSubHeader1())
            val test3 = resultCharCount.format(PreferenceUtils.getInstance().getPrintSubHeader2())
            val test4 = resultCharCount.format(PreferenceUtils.getInstance().getPrintSubHeader3())
            val test5 = resultCharCount.format(PreferenceUtils.getInstance().getPrintSubHeader4())
            val test6 = resultCharCount.format(PreferenceUtils.getInstance().getPrintFooter1())
            val test7 = resultCharCount.format(PreferenceUtils.getInstance().getPrintFooter2())
            val test8 = resultCharCount.format(PreferenceUtils.getInstance().getPrintFooter3())
            val test9 = resultCharCount.format(PreferenceUtils.getInstance().getPrintFooter4())

            // Output order: a line feed, the header sent with its second style argument set to 1,
            // up to four sub-headers sent with 0, a blank line, then the title and the detail
            // rows.
            getMainActivity().print(PrinterHelper.POS_FeedLine(), deviceNo)
            getMainActivity().print(PrinterHelper.POS_S_TextOut(test1 + "\n", 0, 1, 0, 0, 0), deviceNo)
            if (test2 !="")
                getMainActivity().print(PrinterHelper.POS_S_TextOut(test2+ "\n", 0, 0, 0, 0, 0), deviceNo)
            if (test3 !="")
                getMainActivity().print(PrinterHelper.POS_S_TextOut(test3+ "\n", 0, 0, 0, 0, 0), deviceNo)
            if (test4 !="")
                getMainActivity().print(PrinterHelper.POS_S_TextOut(test4+ "\n", 0, 0, 0, 0, 0), deviceNo)
            if (test5 !="")
                getMainActivity().print(PrinterHelper.POS_S_TextOut(test5+ "\n", 0, 0, 0, 0, 0), deviceNo)
            getMainActivity().print(PrinterHelper.POS_S_TextOut("\n", 0, 0, 0, 0, 0), deviceNo)

            getMainActivity().printnl(resultCharCount.format(getString(R.string.payment)), deviceNo)
            getMainActivity().printnl(charSpace, deviceNo)
            // Each detail row fills the same two-argument format with a label resource and a
            // value; the receipt number is the id returned when the payment was stored.
            getMainActivity().printnl(
                String.format(
                    formatter.getS_16col__14(),
                    getString(R.string.receipt_no),
                    "" + paymentData!!.getPaymentId()
                ), deviceNo
            )
            getMainActivity().printnl(
                String.format(
                    formatter.getS_16col__14(),
                    getString(R.string.bill_no),
                    "" + paymentData!!.getBillId()
                ), deviceNo
            )
            getMainActivity().printnl(
                String.format(
                    formatter.getS_16col__14(),
                    getString(R.string.customer_name),
                    paymentData!!.getCustomerName()
                ), deviceNo
            )
            getMainActivity().printnl(
                String.format(
                    formatter.getS_16col__14(),
                    getString(R.string.payment_type),
                    paymentData!!.getPaymentType()
                ), deviceNo
            )
            // The bill total uses formatDecimal2Digits, while the paid and remained amounts use
            // formatDecimalAmount.
            getMainActivity().printnl(
                String.format(
                    formatter.getS_16col__14(),
                    getString(R.string.total),
                    Utils.formatDecimal2Digits(paymentData!!.getBillAmount())
                ), deviceNo
            )
            getMainActivity().printnl(
                String.format(
                    formatter.getS_16col__14(),
                    getString(R.string.paid_amount),
                    Utils.formatDecimalAmount(paymentData!!.getPaidAmount())
                ), deviceNo
            )
            getMainActivity().printnl(
                String.format(
                    formatter.getS_16col__14(),
                    getString(R.string.remained_amount),
                    Utils.formatDecimalAmount(paymentData!!.getRemainedAmount())
                ), deviceNo
            )
            // Converts the stored yyyy-MM-dd HH:mm:ss date back to dd/MM/yyyy.
            getMainActivity().printnl(
                String.format(
                    formatter.getS_16col__14(),
                    getString(R.string.date),
                    Utils.getDateInFormat(
                        paymentData!!.getPaymentDate(),
                        "yyyy-MM-dd HH:mm:ss",
                        "dd/MM/yyyy"
                    )
                ), deviceNo
            )
            getMainActivity().printnl(
                String.format(
                    formatter.getS_16col__14(),
                    getString(R.string.notes),
                    paymentData!!.getNotes()
                ), deviceNo
            )
            getMainActivity().printnl(charSpace, deviceNo)
            // The balance is looked up by the customer's number after validateData has already
            // written this bill's new remained amount.
            val totalCreditAmount: Double =
                MainActivity.getBillingManager(activity)!!.getTotalCreditAmount(paymentData!!.getCustomerNumber()!!)
            getMainActivity().printnl(String.format(formatter.getS_16col__14(), getString(R.string.balance_amt), Utils.formatDecimalAmount(totalCreditAmount)), deviceNo)
            getMainActivity().printnl(charSpace, deviceNo)
            // Footer lines are printed only when they are not empty, followed by a final line
            // feed.
            if (test6 != "")
                getMainActivity().printnl(test6, deviceNo)
            if (test7 != "")
                getMainActivity().printnl(test7, deviceNo)
            if (test8 != "")
                getMainActivity().printnl(test8, deviceNo)
            if (test9 != "")
                getMainActivity().printnl(test9, deviceNo)
            getMainActivity().printnl(lineFeed, deviceNo)
            // When the auto-cutter preference is on, a fixed command byte sequence is sent after
            // the content.
            if (PreferenceUtils.getInstance().getAutoCutterPrint()) {
                getMainActivity().print(PrinterHelper.hexStringToByteArray("1D5600"), deviceNo)
            }
            // A drawer command is sent only on device 1 and only for payment type id 0, the first
            // entry after the prompt. Its bytes depend on whether the drawer type is 1 or 2; any
            // other drawer type sends nothing.
            if (deviceNo == 1) {
                if (paymentData!!.getPaymentTypeId() == 0) {
                    if (PreferenceUtils.getInstance().getCashDrawerType()==1) {
                        getMainActivity().print(PrinterHelper.hexStringToByteArray("1b70000a32"), deviceNo)
                    } else if (PreferenceUtils.getInstance().getCashDrawerType()==2) {
                        getMainActivity().print(PrinterHelper.hexStringToByteArray("1014000000"), deviceNo)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun generatePDF() {


        val date = Date()
        // The file name is Payment_, the payment id and a yyyyMMdd_HHmmss timestamp, so id 12
        // gives Payment_12_ followed by the stamp and .pdf. The dialog returns either the chosen
        // Uri or a decline.
        showConfirmDialogForPDF(
            "Payment_" + paymentData!!.getPaymentId() + "_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(
                date
            ) + ".pdf", object : OnSaveClickListener {
                override fun onSaveClickListener(fileUri: Uri) {
                    try {
                        // createPdf catches its own exceptions and shows an alert, so the check
                        // below runs even when writing fails.
                        createPdf(fileUri)
                        if (billingData!!.isPaymentDone() == 1) {
                            activity!!.onBackPressed()
                        }
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: DocumentException) {
                        e.printStackTrace()
                    }
                }

                // Declining the PDF still leaves the screen when the bill is paid off, the same as
                // after a print.
                override fun onNoClickListener() {
                    if (billingData!!.isPaymentDone() == 1) {
                        activity!!.onBackPressed()
                    }
                }
            })
    }

    /**
     * Writes the receipt content to the given Uri: centred header lines, a title, a two-column
     * label-and-value table, and centred footers. Any exception inside is logged and shown in an
     * alert; success is shown with a toast.
     */
    @Throws(FileNotFoundException::class, DocumentException::class)
    private fun createPdf(fileUri: Uri) {
        try {
            // Mode "w" opens the chosen document for writing, and the stream writes through its
            // raw descriptor.
            val parcelFileDescriptor = getMainActivity().getContentResolver().openFileDescriptor(fileUri, "w")
            val fileDescriptor = parcelFileDescriptor!!.fileDescriptor
            val outputStream: OutputStream = FileOutputStream(fileDescriptor)

            val document = Document()
            // The writer binds the document to the stream. Content can only be added between
            // open() and close().
            PdfWriter.getInstance(document, outputStream)

            document.open()

            //PDF Header
            val companyName: String = PreferenceUtils.getInstance().getPrintHeader()
            val test2: String = PreferenceUtils.getInstance().getPrintSubHeader1()
            val test3: String = PreferenceUtils.getInstance().getPrintSubHeader2()
            val test4: String = PreferenceUtils.getInstance().getPrintSubHeader3()
            val test5: String = PreferenceUtils.getInstance().getPrintSubHeader4()
            val test6: String = PreferenceUtils.getInstance().getPrintFooter1()
            val test7: String = PreferenceUtils.getInstance().getPrintFooter2()
            val test8: String = PreferenceUtils.getInstance().getPrintFooter3()
            val test9: String = PreferenceUtils.getInstance().getPrintFooter4()

            // Font sizes step down: 28 for the company header, 23 for sub-headers, 20 for the
            // title and footers, and 16 for the table text.
            val font_title = FontFactory.getFont("Helvetica-Bold", 28f, BaseColor.BLACK)
            val companyHead = Paragraph(companyName, font_title)
            companyHead.alignment = Element.ALIGN_CENTER
            document.add(companyHead)

            val font_sub_title = FontFactory.getFont("Helvetica", 23f, BaseColor.BLACK)
            // The company header is always added; each empty sub-header line is left out.
            if (test2 !="") {
                val companyHead2 = Paragraph(test2, font_sub_title)
                companyHead2.alignment = Element.ALIGN_CENTER
                document.add(companyHead2)
            }

            if (test3 !="") {
                val companyHead3 = Paragraph(test3, font_sub_title)
                companyHead3.alignment = Element.ALIGN_CENTER
                document.add(companyHead3)
            }

            if (test4 !="") {
                val companyHead4 = Paragraph(test4, font_sub_title)
                companyHead4.alignment = Element.ALIGN_CENTER
                document.add(companyHead4)
            }

            if (test5 !="") {
                val companyHead5 = Paragraph(test5, font_sub_title)
                companyHead5.alignment = Element.ALIGN_CENTER
                document.add(companyHead5)
            }

            //add the section
            document.add(Paragraph(" "))

            // The section title is centred between blank spacer paragraphs.
            val font_section_title = FontFactory.getFont("Helvetica-Bold", 20f, BaseColor.BLACK)
            val billRecord =
                Paragraph(getString(R.string.payment), font_section_title)
            billRecord.alignment = Element.ALIGN_CENTER
            document.add(billRecord)

            //Spaces
            document.add(Paragraph(" "))
            document.add(Paragraph(" "))

            val dataFont = Font(Font.FontFamily.HELVETICA, 16f, Font.NORMAL, GrayColor.BLACK)

            // a table with two columns
            val records = PdfPTable(2)
            // Full-width table; cells fill left to right, so each pair of addCell calls forms one
            // label-and-value row.
            records.widthPercentage = 100f
            records.horizontalAlignment = Element.ALIGN_LEFT
            // Default cell settings (bottom border only, centred, 5-point padding) apply to every
            // cell added from a Phrase below.
            val cell = records.defaultCell
            cell.border = Rectangle.BOTTOM
            cell.horizontalAlignment = Element.ALIGN_CENTER
            cell.setPadding(5f)

            records.addCell(Phrase(getString(R.string.receipt_no), dataFont))
            // String concatenation turns the numeric ids into text for the Phrase.
            records.addCell(Phrase("" + paymentData!!.getPaymentId(), dataFont))

            records.addCell(Phrase(getString(R.string.bill_no), dataFont))
            records.addCell(Phrase("" + paymentData!!.getBillId(), dataFont))

            records.addCell(Phrase(getString(R.string.customer_name), dataFont))
            records.addCell(Phrase("" + paymentData!!.getCustomerName(), dataFont))

            records.addCell(Phrase(getString(R.string.payment_type), dataFont))
            records.addCell(Phrase("" + paymentData!!.getPaymentType(), dataFont))

            records.addCell(Phrase(getString(R.string.total), dataFont))
            // The PDF formats the bill and paid amounts with formatDecimal and the remained amount
            // with formatDecimalAmount, unlike the printed receipt.
            records.addCell(Phrase("" + Utils.formatDecimal(paymentData!!.getBillAmount()), dataFont))

            records.addCell(Phrase(getString(R.string.paid_amount), dataFont))
            records.addCell(Phrase("" + Utils.formatDecimal(paymentData!!.getPaidAmount()), dataFont))

            records.addCell(Phrase(getString(R.string.remained_amount), dataFont))
            records.addCell(
                Phrase(
                    "" + Utils.formatDecimalAmount(paymentData!!.getRemainedAmount()),
                    dataFont
                )
            )

            records.addCell(Phrase(getString(R.string.date), dataFont))
            records.addCell(
                Phrase(
                    "" + Utils.getDateInFormat(
                        paymentData!!.getPaymentDate(),
                        "yyyy-MM-dd HH:mm:ss",
                        "dd/MM/yyyy"
                    ), dataFont
                )
            )

            records.addCell(Phrase(getString(R.string.notes), dataFont))
            records.addCell(Phrase(paymentData!!.getNotes(), dataFont))

            // Uses the same balance lookup as the printed receipt, after this payment has been
            // written to the bill.
            val totalCreditAmount: Double =
                MainActivity.getBillingManager(activity)!!.getTotalCreditAmount(paymentData!!.getCustomerNumber()!!)
            records.addCell(Phrase(getString(R.string.balance_amount), dataFont))
            records.addCell(Phrase("" + Utils.formatDecimalAmount(totalCreditAmount), dataFont))

            // add records to the document
            document.add(records)

            //Spaces
            document.add(Paragraph(" "))
            document.add(Paragraph(" "))

            //PDF Footer
            val font_footer_title = FontFactory.getFont("Helvetica", 20f, BaseColor.BLACK)
            // Each footer line is added only when it is not empty.
            if (test6 !="") {
                val footerData1 = Paragraph(test6, font_footer_title)
                footerData1.alignment = Element.ALIGN_CENTER
                document.add(footerData1)
            }

            if (test7 !="") {
                val footerData2 = Paragraph(test7, font_footer_title)
                footerData2.alignment = Element.ALIGN_CENTER
                document.add(footerData2)
            }
            if (test8 !="") {
                val footerData3 = Paragraph(test8, font_footer_title)
                footerData3.alignment = Element.ALIGN_CENTER
                document.add(footerData3)
            }
            if (test9 !="") {
                val footerData4 = Paragraph(test9, font_footer_title)
                footerData4.alignment = Element.ALIGN_CENTER
                document.add(footerData4)
            }

            // close() finishes writing the PDF; without it the file would be incomplete.
            document.close()

            // This toast appears only after close() succeeds; any earlier failure jumps to the
            // alert instead.
            Utils.ShowToast(
                activity,
                getString(R.string.file_success)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.DefaultAlertDialog(
                activity,
                getString(R.string.alert),
                getString(R.string.something_went_wrong)
            )
        }
    }
}
