/*
 * Runs the checkout step of a sale. It takes the cart totals and cart lines passed in as
 * arguments, lets the user set charges, a discount, the payment option, partial payments and the
 * customer, and then stores the bill and either prints it or writes it as a PDF. Control runs from
 * onCreate (arguments) to onCreateView (listeners) to the getDataFromDatabase task, whose
 * onPostExecute calls initData once the payment options and the active cart are loaded.
 * TextChangeWatcher and the spinner, autocomplete and button callbacks keep the shared money
 * fields in step with the screen. validateAndSave gates saveAndPrint, which writes the bill and
 * its side records and then hands off to printOrPDF. The three renderers each rebuild gstSlabs
 * from cartProductDatas with the same per-line tax arithmetic.
 */
package com.alrelix.developer.biller.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.CustomerAutoCompleteAdapter
import com.alrelix.developer.biller.adapter.SpinnerUnitAdapter
import com.alrelix.developer.biller.databinding.FragmentCheckoutBinding
import com.alrelix.developer.biller.dbManager.BillingManager
import com.alrelix.developer.biller.listeners.OnPaymentsSaveClickListener
import com.alrelix.developer.biller.listeners.OnSaveClickListener
import com.alrelix.developer.biller.pojo.BillingData
import com.alrelix.developer.biller.pojo.CartProductData
import com.alrelix.developer.biller.pojo.CustomerData
import com.alrelix.developer.biller.pojo.GSTData
import com.alrelix.developer.biller.pojo.PaymentData
import com.alrelix.developer.biller.pojo.TempCartData
import com.alrelix.developer.biller.printerHelper.PrintFormatter
import com.alrelix.developer.biller.printerHelper.PrinterHelper
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.InflaterUtils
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
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter
import java.io.FileDescriptor
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.SortedSet
import java.util.TreeSet

/**
 * The fragment implements the click, spinner-selection, autocomplete-item and partial-payment
 * callbacks itself. Every listener registered in initActions therefore routes back into this one
 * instance, and all of them read and write the same money and customer fields declared below.
 */
class FragmentCheckout: BaseFragment(),View.OnClickListener,AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,OnPaymentsSaveClickListener {

    /**
     * Backing field for the view binding. It is set in onCreateView and read only through the
     * binding getter below.
     */
    private var _binding: FragmentCheckoutBinding? = null
    /**
     * Every binding access goes through this non-null assertion, including those in
     * TextChangeWatcher and in initData, which is called from the AsyncTask. All of them must run
     * after onCreateView has set _binding, or they throw.
     */
    private val binding get() = _binding!!
    /**
     * Adapter for spPayment, built from paymentOptions in initData. Because it is lateinit, it
     * exists only after the loading task has finished.
     */
    private lateinit var paymentOptionsAdapter: SpinnerUnitAdapter
    /**
     * There are two separate CustomerAutoCompleteAdapter instances, one per autocomplete field.
     * onItemClick reads the picked customer from whichever adapter raised the click.
     */
    private lateinit var nameAutoCompleteAdapter: CustomerAutoCompleteAdapter
    private lateinit var numberAutoCompleteAdapter: CustomerAutoCompleteAdapter
    /**
     * Filled from R.array.payment_options in doInBackground. Index 1 is handled as the credit
     * option throughout the class, and index 0 is the only option that reaches the cash drawer
     * step in printRecord.
     */
    private lateinit var paymentOptions: ArrayList<String>
    /**
     * Holds the value returned by addBillingData in saveAndPrint. It is printed as the bill
     * number, goes into the PDF file name and is copied into each partial payment. It stays 0
     * until a bill is stored.
     */
    private var billNo: Long = 0

    /**
     * Tax-inclusive cart amount from the arguments. The screen and the receipts show total -
     * total_gst - total_cess as the pre-tax figure; for example, total 118 with total_gst 18 and
     * total_cess 0 shows 100.
     */
    private var total: Double=0.0
    /**
     * Cart-wide tax and cess sums taken from the arguments. They feed the totals rows of every
     * receipt and the PDF, and they are never recomputed from the cart lines.
     */
    private var total_gst: Double=0.0
    private var total_cess: Double=0.0
    /**
     * Item count from the "total_items" argument, shown in tvTotalItems. The receipts and the PDF
     * count cartProductDatas.size instead.
     */
    private var total_item: Int=0
    /**
     * Equals total + packing_charge + delivery_charge - discount and is recomputed by initData,
     * TextChangeWatcher and saveAndPrint. It is the stored bill amount and the base for both the
     * balance and the return figures.
     */
    private var grand_total: Double=0.0
    /**
     * The charges and the discount as last parsed from their edit boxes. discount always holds a
     * money amount, even when the box takes a percentage; discount_perc keeps the typed percentage
     * in that case.
     */
    private var packing_charge: Double=0.0
    private var delivery_charge: Double=0.0
    private var discount: Double=0.0

    /**
     * Credit already owed by the current customer number, fetched through getTotalCreditAmount.
     * The balance shown everywhere is total_balance_amount + grand_total - totalPaidAmount; for
     * example, 200 + 500 - 300 = 400.
     */
    private var total_balance_amount: Double=0.0
    /**
     * Sum of paidAmount over partialPayments. updatePayments maintains it, and onItemSelected
     * resets it to 0 whenever the payment option changes.
     */
    private var totalPaidAmount: Double=0.0

    /**
     * change is the amount typed into edtChange. return_value is change minus the rounded
     * grand_total, or 0 while change is 0. For example, change 500 against grand_total 425 gives
     * 75, and change 300 gives -125.
     */
    private var change: Double=0.0
    private var return_value: Double=0.0
    /**
     * Holds the raw percentage typed in when discountType is 0, and 0 otherwise. It is stored on
     * the bill beside the converted discount amount.
     */
    private var discount_perc: Double=0.0

    /**
     * Text and index of the selected payment option. validateAndSave reads payment_option_id as
     * onItemSelected left it, and saveAndPrint rereads both values from the spinner before storing
     * the bill.
     */
    private var payment_option: String = ""
    private var payment_option_id: Int = 0
    /**
     * Customer values, copied from the edit boxes in validateAndSave just before saving. initData
     * seeds the name and number with R.string.common and R.string.xxxxxxxxxx.
     */
    private var customer_name : String = ""
    private var customer_number : String = ""
    private var customer_gst_number : String = ""

    /**
     * 1 marks a fully paid bill and 0 a bill with money still to pay. saveAndPrint overwrites it
     * from remained_amount before the bill is stored.
     */
    private var is_payment_done : Int = 1

    /**
     * Cart lines decoded from the "cart_data" JSON argument. Printing sorts this list in place,
     * and saveAndPrint rewrites each line's price before the lines are saved as sold items.
     */
    private var cartProductDatas: ArrayList<CartProductData> = ArrayList()
    /**
     * Tax slabs keyed by the combined tax percentage, each value summing the lines at that rate.
     * Every renderer empties the map and rebuilds it from cartProductDatas.
     */
    private var gstSlabs: MutableMap<Double, GSTData> = HashMap()

    /**
     * All customers loaded by the background task. Only the first entry is checked, to pick the
     * default customer.
     */
    private var customerDatas: ArrayList<CustomerData> = ArrayList()
    /**
     * Customer whose id goes on the bill. It is set to the default customer at load, replaced by
     * an autocomplete pick, or replaced by a newly created record in saveAndPrint. When it is
     * null, the bill is stored with customerId 1.
     */
    private var customerData: CustomerData? = null


    /**
     * Timestamp taken when the bill is saved. Every printed and PDF date and time formats this
     * value, so they all match the stored billDate text.
     */
    private var billDate: Date = Date()

    /**
     * Payments added on the partial-payment screen. They are written to the payment store only for
     * option 1, and updatePayments replaces the list contents as a whole.
     */
    private var partialPayments: ArrayList<PaymentData> = ArrayList()

    /**
     * Reads the cart figures and the cart JSON from the arguments. When there are no arguments,
     * every field keeps its zero or empty default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any failure here is only logged. For example, with malformed cart_data, the numeric
        // fields read before it stay set and cartProductDatas keeps its empty default.
        try{
            if (arguments != null) {
                total = requireArguments().getDouble("total")
                total_gst = requireArguments().getDouble("total_gst")
                total_cess = requireArguments().getDouble("total_cess")
                total_item = requireArguments().getInt("total_items")
                // Decodes the cart_data string into TempCartData and keeps only its cartData list.
                // The cast throws if the decoded object is null or of another type.
                cartProductDatas = (Utils.getObjectFromJson(requireArguments().getString("cart_data"), TempCartData::class.java) as TempCartData).cartData
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Inflates the layout, sets up the header through MainActivity and wires the listeners. Setup
     * that needs loaded data waits for initData.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        try{
            // Records this class name in Constant as the current screen before any other setup.
            Constant.setWHICH_SCREEN(javaClass.name)
            // Inflates with the fragment's own layoutInflater rather than the inflater parameter,
            // and without a parent.
            _binding = FragmentCheckoutBinding.inflate(layoutInflater)
            getMainActivity().setTitleOnHeader(getString(R.string.checkout))
            getMainActivity().showBackOnHeader()
            // The non-null assertion on MainActivity.tv_sidemenu_cart throws if it is unset. The
            // catch below only logs it, so initActions would then not run.
            getMainActivity().setSideMenuSelection(MainActivity.tv_sidemenu_cart!!)

            // Listeners are attached here, before initData writes field values. As a result,
            // initData's setText calls already reach TextChangeWatcher.
            initActions()
        }catch (e: Exception){
            e.printStackTrace()
        }
        // This line sits outside the try. If inflation failed, the binding getter throws here
        // instead of a view being returned.
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading task starts only once the view exists, because its onPostExecute calls
        // initData, which writes into binding.
        getDataFromDatabase().execute()
    }
    /**
     * Registers listeners only. The spinner has no adapter yet, so onItemSelected cannot fire
     * before initData supplies paymentOptions.
     */
    private fun initActions(){
        try {
            // Each watcher remembers its own EditText. afterTextChanged compares it by reference
            // to choose between the charges branch, the change branch and the customer-number
            // branch.
            binding.edtPackingCharge.addTextChangedListener(TextChangeWatcher(binding.edtPackingCharge))
            binding.edtDeliveryCharge.addTextChangedListener(TextChangeWatcher(binding.edtDeliveryCharge))
            binding.edtDiscount.addTextChangedListener(TextChangeWatcher(binding.edtDiscount))
            binding.edtChange.addTextChangedListener(TextChangeWatcher(binding.edtChange))

            // Both buttons go to onClick, which tells print from save by view id.
            binding.btnSave.setOnClickListener(this)
            binding.btnPrint.setOnClickListener(this)

            binding.spPayment.onItemSelectedListener = this

            // Both autocomplete fields share onItemClick. It finds the customer from the adapter
            // that raised the click, not from the field.
            binding.edtCustomerName.onItemClickListener = this
            binding.edtCustomerNumber.onItemClickListener = this

            // The customer number box also gets a watcher. Typing a number therefore refreshes the
            // credit balance even when nothing is picked from the list.
            binding.edtCustomerNumber.addTextChangedListener(TextChangeWatcher(binding.edtCustomerNumber))

            binding.ivAddPartialPayment.setOnClickListener(this)
            // Registers this fragment so results from the partial-payment screen come back through
            // onPaymentsSave.
            MainActivity.setPaymentsListener(this)

        }catch (e: Exception){

            e.printStackTrace()
        }
    }
    /**
     * Performs all setup that needs loaded data, so it must run after doInBackground has filled
     * paymentOptions. Reading paymentOptions[0] on an unset lateinit field throws, and the catch
     * below then leaves the screen half set up.
     */
    private fun initData(){
        try {

            // Discount type 0 means the discount box takes a percentage. In that case the hint
            // changes and the discount amount row is hidden; any other type leaves both as laid
            // out.
            if(PreferenceUtils.getInstance().discountType==0) {
                binding.edtDiscount.setHint(R.string.discount_perc)
                binding.tvTotalDiscount.visibility = View.GONE
            }

            // The labels take their tax names from the base-class helpers, so their wording
            // follows those helpers.
            binding.tvTotalTax.text = getString(R.string.total_tax,getTaxName())
            binding.tvTotalExtraTax.text = getString(R.string.total_tax,getExtraTaxName())

            // The adapter is given the same list instance as paymentOptions, so positions reported
            // by the spinner index paymentOptions directly.
            paymentOptionsAdapter = SpinnerUnitAdapter(getMainActivity(), R.id.tv_item, paymentOptions)
            binding.spPayment.adapter = paymentOptionsAdapter
            // Starts on option 0 and sets the matching fields directly, without waiting for the
            // selection callback. is_payment_done 1 matches a non-credit option.
            binding.spPayment.setSelection(0)
            payment_option_id = 0
            payment_option=paymentOptions[0]
            is_payment_done = 1
            // Default customer values, overwritten from the edit boxes in validateAndSave. The
            // print paths leave out a name equal to R.string.common and any number that contains
            // "x".
            customer_name = getString(R.string.common)
            customer_number = getString(R.string.xxxxxxxxxx)

            // Posted so it runs after layout, when measuredWidth holds the spinner's real width.
            // The dropdown is then given the same width.
            binding.spPayment.post {
                binding.spPayment.dropDownWidth = binding.spPayment.measuredWidth
            }

            nameAutoCompleteAdapter = CustomerAutoCompleteAdapter(getMainActivity())
            binding.edtCustomerName.setAdapter(nameAutoCompleteAdapter)
            // A threshold of 1 makes suggestions appear from the first typed character.
            binding.edtCustomerName.threshold=1

            numberAutoCompleteAdapter = CustomerAutoCompleteAdapter(getMainActivity())
            binding.edtCustomerNumber.setAdapter(numberAutoCompleteAdapter)
            binding.edtCustomerNumber.threshold=1

            // Charges and discount are reset, so grand_total starts as total passed through
            // formatDecimalAmount and parseDecimal. For example, a total of 250 gives grand_total
            // 250.
            packing_charge = 0.0
            delivery_charge = 0.0
            discount = 0.0

            totalPaidAmount = 0.0
            grand_total = Utils.parseDecimal(Utils.formatDecimalAmount(total+packing_charge+delivery_charge-discount))
            change = 0.0
            return_value = 0.0
            // The string concatenation turns the Int count into text for the TextView.
            binding.tvTotalItems.text = ""+total_item 
            // total includes tax, so the pre-tax figure subtracts both tax sums.
            binding.tvTotal.text = PreferenceUtils.getInstance().currency+Utils.formatDecimal2Digits(total-total_gst-total_cess)//tax exclusive
            binding.tvTotalGst.text = PreferenceUtils.getInstance().currency+Utils.formatDecimal2Digits(total_gst)
            // The cess row is shown only when the cess preference is on. Its value always comes
            // from the total_cess argument.
            if(PreferenceUtils.getInstance().isCessApplicable){
                binding.lnrTotalCess.visibility = View.VISIBLE
                binding.tvTotalCess.text = PreferenceUtils.getInstance().currency+Utils.formatDecimal2Digits(total_cess)
            }else{
                binding.lnrTotalCess.visibility = View.GONE
            }

            // These setText calls fire TextChangeWatcher. It re-parses all three charge boxes,
            // recomputes grand_total and its labels, and may send text to the customer display.
            binding.edtPackingCharge.setText(Utils.formatDecimal2Digits(packing_charge))
            binding.edtDeliveryCharge.setText(Utils.formatDecimal2Digits(delivery_charge))

            binding.tvTotalDiscount.text = PreferenceUtils.getInstance().currency+Utils.formatDecimal2Digits(discount)
            binding.tvGrandTotal.text = PreferenceUtils.getInstance().currency+Utils.formatDecimalAmount(grand_total)+"/-"
            // This setText fires the change branch of the watcher, which gives return_value 0 for
            // a zero entry.
            binding.edtChange.setText(Utils.formatDecimal2Digits(change))
            binding.tvReturn.text = PreferenceUtils.getInstance().currency+Utils.formatDecimal2Digits(return_value)

            // Refreshes the paid-amount label and the balance label through the same routine that
            // handles results from the partial-payment screen.
            updatePayments(partialPayments)

            // The balance shown is earlier credit plus this bill minus what is paid now.
            // total_balance_amount is still 0 here unless a customer lookup has already set it.
            binding.tvTotalBalanceAmount.text = PreferenceUtils.getInstance().currency+Utils.formatDecimalAmount(total_balance_amount+grand_total-totalPaidAmount)+"/-"

            // The title and the hint both use the base-class customer tax-number label.
            binding.tvCustomerGstNumberTitle.text= getCustomerTaxNumber()
            binding.edtCustomerGstNumber.hint = getCustomerTaxNumber()

            // When the default customer was found at load, its name, number and tax number fill
            // the boxes. Setting the number also reaches the number watcher, which may fetch that
            // number's credit balance.
            if(customerData!=null){
                binding.edtCustomerName.setText(customerData!!.name)
                binding.edtCustomerNumber.setText(customerData!!.number)
                binding.edtCustomerGstNumber.setText(customerData!!.gstNumber)
            }


        }catch (e: Exception){

            e.printStackTrace()
        }
    }

    /**
     * Hides the keyboard, then dispatches by view id. The save and print buttons are disabled only
     * while validateAndSave is running.
     */
    override fun onClick(view: View) {
        try{
            Utils.hideSoftKeyboard(view,getMainActivity())
            when(view.id) {
                R.id.btn_print->{
                    // validateAndSave returns as soon as a confirmation dialog is shown. The
                    // button is therefore enabled again while the credit confirmation is still
                    // open.
                    binding.btnPrint.isEnabled = false
                    validateAndSave(true)
                    binding.btnPrint.isEnabled = true
                }
                R.id.btn_save->{
                    binding.btnSave.isEnabled = false
                    validateAndSave(false)
                    binding.btnSave.isEnabled = true
                }
                // Opens the partial-payment screen with the current grand_total and the payments
                // so far as JSON. The screen's result comes back through onPaymentsSave.
                R.id.iv_add_partial_payment->{
                    val bundle = Bundle()
                    bundle.putDouble("total",grand_total)
                    bundle.putString("payment_data",Utils.getJsonFromObject(partialPayments))
                    MainActivity.gotoPartialPaymentFragment(getMainActivity(), bundle)
                }
            }
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }
    /**
     * Runs when the spinner selection changes. Any change starts a new empty payment list and a
     * zero paid total, whichever option is chosen.
     */
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
        try{
            if(adapterView === binding.spPayment){

                partialPayments = ArrayList<PaymentData>()
                totalPaidAmount = 0.0

                payment_option_id = position
                payment_option = paymentOptions[position]
                // Option 1 (credit) hides the cash block and shows the balance row and the
                // partial-payment controls. The bill starts out unpaid.
                if(position==1) { //on credit

                    is_payment_done = 0
                    binding.lnrPaymentCash.visibility = View.GONE
                    binding.lnrTotalBalanceAmount.visibility = View.VISIBLE
                    binding.ivAddPartialPayment.visibility = View.VISIBLE
                    binding.lnrPartialPayment.visibility= View.VISIBLE

                }else{
                    // Every other option counts as paid at once. The partial-payment icon is made
                    // INVISIBLE rather than GONE, so it keeps its space in the layout.
                    is_payment_done = 1
                    binding.lnrPaymentCash.visibility = View.VISIBLE
                    binding.lnrTotalBalanceAmount.visibility = View.GONE
                    binding.ivAddPartialPayment.visibility = View.INVISIBLE
                    binding.lnrPartialPayment.visibility = View.GONE
                }
            }
        }catch (e: Exception){

            e.printStackTrace()
        }
    }

    /**
     * Handles a pick from either autocomplete list. The adapter type check ignores clicks from any
     * other kind of adapter.
     */
    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        try{
            if (adapterView.getAdapter() != null && adapterView.getAdapter() is CustomerAutoCompleteAdapter) {
                customerData = (adapterView.getAdapter() as CustomerAutoCompleteAdapter).getCustomerData(position)
                // Clears any validation errors left by validateAndSave, then copies all three
                // customer values into the boxes. Setting the number also triggers the number
                // watcher.
                binding.edtCustomerName.setError(null)
                binding.edtCustomerNumber.setError(null)
                binding.edtCustomerName.setText(customerData!!.name)
                binding.edtCustomerNumber.setText(customerData!!.number)
                binding.edtCustomerGstNumber.setText(customerData!!.gstNumber)
                // Looks up the credit owed by the picked number and refreshes the balance label at
                // once, using the current grand_total and paid total.
                total_balance_amount = MainActivity.getBillingManager(activity as Context)!!.getTotalCreditAmount(customerData!!.number)
                binding.tvTotalBalanceAmount.text = PreferenceUtils.getInstance().currency+Utils.formatDecimalAmount(total_balance_amount+grand_total-totalPaidAmount)+"/-"

            }
        }catch (e: Exception){

            e.printStackTrace()
        }
    }

    /**
     * Checks run before saving. It enforces the unlicensed bill limit; for credit bills it also
     * checks the customer details and overpayment and asks for confirmation. Every other option
     * saves straight away.
     */
    private fun validateAndSave(isPrintNeeded: Boolean){

        // Without a licence, a store that already holds 20 or more bills gets an alert, and
        // nothing is saved.
        if(!PreferenceUtils.getInstance().licenceStatus){
            val billingManager: BillingManager = MainActivity.getBillingManager(activity as Context)!!

            if(billingManager.count>=20){
                Utils.DefaultAlertDialog(getActivity() as Activity,getString(R.string.alert),String.format(getString(R.string.max_bill_limit),20))
                return
            }
        }

        // Customer values are read from the boxes here, so whatever was typed replaces the
        // defaults set in initData.
        customer_name = binding.edtCustomerName.text.toString()
        customer_number = binding.edtCustomerNumber.text.toString()
        customer_gst_number = binding.edtCustomerGstNumber.text.toString()


        var is_all_valid: Boolean = false
        // Every check runs, not just the first failing one, so each faulty field gets its own
        // error marker.
        if(payment_option_id==1){

            is_all_valid=true;

            if (TextUtils.isEmpty(customer_name)) {
                is_all_valid=false
                binding.edtCustomerName.setError(getString(R.string.plz_enter_customer_name))
            }
            if (TextUtils.isEmpty(customer_number)) {
                is_all_valid=false
                binding.edtCustomerNumber.setError(getString(R.string.plz_enter_customer_number))
            }
            // A number that fails isValidMobile is accepted only when the name equals the
            // R.string.common default, compared ignoring case.
            if (!Utils.isValidMobile(customer_number) && !customer_name.equals(getString(R.string.common),ignoreCase=true)) {
                is_all_valid=false
                binding.edtCustomerNumber.setError(getString(R.string.plz_enter_valid_customer_number))
            }
            // Paying more than the bill is rejected. For example, grand_total 500 with 600 paid
            // gives -100 and an alert.
            if((grand_total-totalPaidAmount)<0){
                is_all_valid=false
                Utils.DefaultAlertDialog(getActivity() as Activity,("" + getString(R.string.alert)),(""+getString(R.string.error_check_all_data)))
            }

            if(is_all_valid){

                // The confirmation message shows the customer name and number on separate lines
                // below the prompt.
                var message: String = getString(R.string.generate_bill_confirmation)+"\n\n"
                message += getString(R.string.cust_name)+" : "+customer_name+"\n"+
                        getString(R.string.cust_num)+" : "+customer_number


                // saveAndPrint runs only from the YES action. NO leaves the screen and all fields
                // as they are.
                Utils.DefaultConfirmDialog(getMainActivity() as Activity, getString(R.string.generate_bill),
                    message, getString(R.string.YES),
                    {
                        saveAndPrint(isPrintNeeded)

                    }, getString(R.string.NO),
                    {
                        // Do nothing
                    })

            }

        }else{
            // Non-credit options skip all customer checks and the overpayment check.
            saveAndPrint(isPrintNeeded)
        }
    }

    /**
     * Stores the bill and its side records, then prints, offers a PDF or returns home. The first
     * try parses the inputs and returns before any write if parsing fails. The second try performs
     * the writes in a fixed order that later steps depend on.
     */
    private fun saveAndPrint(isPrintNeeded: Boolean) {
        try {
            // Empty text and a lone "." both count as 0. Any other text that cannot be parsed
            // throws NumberFormatException, which ends the method with a toast before anything is
            // stored.
            packing_charge = if (!TextUtils.isEmpty(binding.edtPackingCharge.text.toString()) && binding.edtPackingCharge.text.toString().compareTo(".") != 0) {
                java.lang.Double.valueOf(
                    binding.edtPackingCharge.text.toString()
                )
            } else {
                0.0
            }
            delivery_charge = if (!TextUtils.isEmpty(binding.edtDeliveryCharge.text.toString()) && binding.edtDeliveryCharge.text.toString().compareTo(".") != 0) {
                java.lang.Double.valueOf(
                    binding.edtDeliveryCharge.text.toString()
                )
            } else {
                0.0
            }
            // The discount box is parsed the same way; its value is converted below when the
            // discount type is a percentage.
            discount = if (!TextUtils.isEmpty(binding.edtDiscount.text.toString()) && binding.edtDiscount.text.toString().compareTo(".") != 0) {
                java.lang.Double.valueOf(
                    binding.edtDiscount.text.toString()
                )
            } else {
                0.0
            }
            // Percentage mode converts the typed value into money here. For example, discount 10
            // on total 250 stores discount_perc 10 and discount 25.0.
            if (PreferenceUtils.getInstance().discountType == 0) {
                discount_perc = discount
                try {
                    discount = discount * total / 100
                } catch (e: Exception) {
                    e.printStackTrace()
                    Utils.ShowToastForShortTime(
                        activity,
                        getString(R.string.something_went_wrong)
                    )
                    return
                }
            } else {
                // Amount mode keeps discount as typed and records no percentage.
                discount_perc = 0.0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.ShowToastForShortTime(
                activity,
                getString(R.string.something_went_wrong)
            )
            return
        }
        try {
            //Setting payment and generating bill
            payment_option_id = binding.spPayment.selectedItemPosition
            payment_option = paymentOptions!![payment_option_id]
            // grand_total is recomputed from the freshly parsed values rather than taken from the
            // watcher. For example, 250 + 20 + 30 - 25 = 275.
            grand_total = Utils.parseDecimal(Utils.formatDecimalAmount(total + packing_charge + delivery_charge - discount))
            // The credit owed by the typed number is looked up before addBillingData runs below.
            // The printed balance adds this figure to grand_total.
            total_balance_amount = MainActivity.getBillingManager(activity)!!.getTotalCreditAmount(
                customer_number
            )
            // billDate is fixed here. The stored text uses yyyy-MM-dd HH:mm:ss, and the renderers
            // format the same Date again for the printout.
            billDate = Date()
            val billDateText = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(billDate)
            val billingData = BillingData()
            billingData.billDate = billDateText
            billingData.total = total
            billingData.discountPerc = discount_perc
            billingData.discount = discount
            billingData.billAmount = grand_total
            billingData.paymentOptionId = payment_option_id
            billingData.paymentOption = payment_option
            billingData.customerName = customer_name
            billingData.customerNumber = customer_number
            // Only credit bills carry a remainder. For example, grand_total 500 with
            // totalPaidAmount 200 stores 300, while every other option stores 0.
            billingData.remained_amount = if (payment_option_id != 1) 0.0 else grand_total - totalPaidAmount
            // A credit bill fully covered by partial payments is stored as paid. For example, 500
            // paid out of 500 leaves 0, so paymentDone is 1.
            is_payment_done = if (billingData.remained_amount <= 0.0) 1 else 0
            billingData.paymentDone = is_payment_done
            billingData.totalGst = total_gst
            billingData.totalCess = total_cess
            billingData.gstNumber = PreferenceUtils.getInstance().gstNumber
            billingData.customerGSTNumber = customer_gst_number
            // Without a chosen customer, the bill is stored with customerId 1.
            billingData.customerId = if (customerData != null) customerData!!.customerId else 1
            billingData.packingCharge = packing_charge
            billingData.deliveryCharge = delivery_charge
            billingData.departmentName = PreferenceUtils.getInstance().billingDepartment.departmentName
            // The return value is kept as billNo. The success branch below requires it to be above
            // -1.
            billNo =
                MainActivity.getBillingManager(activity)!!.addBillingData(billingData)
            // A non-empty number that the customer store does not know becomes a new customer,
            // whose id is one more than the current maximum. For example, maxId 7 gives 8.
            if (!MainActivity.getCustomerManager(activity)!!.isCustomerExists(
                    customer_number
                ) && !TextUtils.isEmpty(customer_number)
            ) {
                customerData = CustomerData()
                customerData!!.name = customer_name
                customerData!!.number = customer_number
                customerData!!.gstNumber = customer_gst_number
                customerData!!.billingName = customer_name
                val maxId = MainActivity.getCustomerManager(activity)!!.maxId
                customerData!!.customerId = (maxId.toInt() + 1)
                MainActivity.getCustomerManager(activity)!!.addCustomerData(customerData!!)
                // This id is set after addBillingData has already run. It reaches only the code
                // that reads billingData later, such as addPartialPayments.
                billingData.customerId = customerData!!.customerId
            }
            if (billNo > -1) {
                // Pads the thank-you text with trailing spaces to 32 characters for the customer
                // display.
                var lcdMessage = String.format("%-32s", getString(R.string.thank_you))
                // Display types 2, 3 and 4 get nothing at save time, and type 1 goes through
                // sendLCDDoubleString. Any other type writes to the device at position 0, and only
                // when connectionType is 0 and that device is connected.
                if (!(PreferenceUtils.getInstance().backLCDType == 4 || PreferenceUtils.getInstance()
                        .backLCDType == 3 || PreferenceUtils.getInstance()
                        .backLCDType == 2)
                ) {
                    if (PreferenceUtils.getInstance().backLCDType == 1) {
                        lcdMessage = getString(R.string.thank_you)
                        sendLCDDoubleString(lcdMessage, "", null)
                    } else if (PreferenceUtils.getInstance().connectionType == 0 && MainActivity.mReceiverService != null) {
                        if (MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(
                                0
                            )
                        ) {
                            // The message is framed by Constant.LCD_START and Constant.LCD_END,
                            // the same framing TextChangeWatcher uses.
                            getMainActivity().print(Constant.LCD_START, 0)
                            getMainActivity().sendMessage(lcdMessage, 0)
                            getMainActivity().print(Constant.LCD_END, 0)
                        }
                    }
                }

                // billId must be set before addPartialPayments copies it into each payment.
                billingData.billId = billNo.toInt()
                addPartialPayments(billingData)
                // Must run while MainActivity.pendingCartData is still set and its cart rows still
                // exist, because it reads them by cart id. Both are removed a few lines below.
                manageStockData()

                // Rewrites each line's price from its amount before the lines are stored as sold
                // items. For example, amount 60 with selectedQty 3 and qty 1 gives price 20. The
                // printouts that follow use this rewritten price.
                for (k in cartProductDatas.indices) {
                    cartProductDatas[k].price =
                        cartProductDatas[k].amount / cartProductDatas[k].selectedQty * cartProductDatas[k].qty
                }
                Utils.ShowToastForShortTime(
                    activity,
                    getString(R.string.bill_generated_successfully)
                )

                //saving cart data to sold items
                MainActivity.getSoldItemsManager(activity)!!
                    .addAllSoldItem(billNo.toInt(), billDateText, cartProductDatas)
                // Removes the cart rows and the pending cart, then clears pendingCartData. Nothing
                // after this point may read it.
                MainActivity.getCartManager(activity)!!
                    .deleteProductByCartId(MainActivity.pendingCartData!!.cartId)
                MainActivity.getPendingCartManager(activity)!!
                    .deletePendingCart(MainActivity.pendingCartData!!.cartId)
                MainActivity.pendingCartData = null
                // The print, image and PDF paths navigate home themselves; a plain save navigates
                // home here.
                if (isPrintNeeded) {
                    printOrPDF()
                } else {
                    MainActivity.gotoHomeFragment(activity, null)
                }
            } else {
                Utils.ShowToastForShortTime(
                    activity,
                    getString(R.string.something_went_wrong)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.ShowToastForShortTime(
                activity,
                getString(R.string.something_went_wrong)
            )
        }
    }

    /**
     * For credit bills, stamps each partial payment with the stored bill's id, customer, date and
     * amount, then saves it. Other options save no payments.
     */
    private fun addPartialPayments(billingData: BillingData) {
        try {
            if (billingData.paymentOptionId == 1) {
                for (i in partialPayments.indices) {
                    // Each payment is written separately. An exception stops the loop: payments
                    // written before it stay stored, the rest are not saved, and the error is only
                    // logged.
                    partialPayments[i].billId = billingData.billId
                    partialPayments[i].customerId = billingData.customerId
                    partialPayments[i].customerName = billingData.customerName
                    partialPayments[i].customerNumber = billingData.customerNumber
                    partialPayments[i].paymentDate = billingData.billDate
                    partialPayments[i].billAmount = billingData.billAmount
                    MainActivity.getPaymentManager(activity)!!.addPaymentData(
                        partialPayments[i]
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When stock updating is on, subtracts each cart line's quantity from its product's stock,
     * converted into the stock record's unit. Returns false if any step throws and true otherwise.
     */
    private fun manageStockData(): Boolean {
        try {
            if (PreferenceUtils.getInstance().stockUpdationStatus) {
                // Takes the cart lines from the cart store for the pending cart, not from
                // cartProductDatas, so the quantities come from the stored cart rows.
                val cartProductDatas =
                    MainActivity.getCartManager(activity)!!
                        .getAllProductsByCartId(MainActivity.pendingCartData!!.cartId)
                for (i in cartProductDatas.indices) {
                    val cartProductData = cartProductDatas[i]
                    var stockToReduced = cartProductData.selectedQty
                    val stockData = MainActivity.getStockManager(activity)!!
                        .getStockDataByProduct(cartProductData.productId)!!
                    // Converts selectedQty from the cart line's unit into the stock record's unit
                    // before subtracting.
                    stockToReduced = Utils.convertValueAccordingUnit(
                        cartProductData.unitId,
                        stockData.unitId, stockToReduced)
                    // Records are updated one at a time, so lines handled before a failure stay
                    // reduced.
                    stockData.stock = stockData.stock - stockToReduced
                    MainActivity.getStockManager(activity)!!.updateProduct(stockData)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // Lines already updated are not rolled back when false is returned.
            return false
        }
        return true
    }


    /**
     * Sends text receipts printCount times to a connected printer, then goes home. Without a
     * receiver service or a qualifying connected device, it falls back to generatePDF.
     */
    private fun printOrPDF() {
        if (MainActivity.mReceiverService != null) {
            // Printing happens when the position-0 device is connected under connectionType 0, or
            // when the position-1 device is connected. Because && binds tighter than ||, position
            // 1 is checked whatever the connection type.
            if (PreferenceUtils.getInstance().connectionType == 0 && MainActivity.mReceiverService?.isDeviceConnectedAtPosition(
                    0
                )!! ||
                MainActivity.mReceiverService?.isDeviceConnectedAtPosition(
                    1
                )!!
            ) {
                // Prints printCount copies. A count of zero prints nothing but still returns home.
                val copies: Int = PreferenceUtils.getInstance().printCount
                for (i in 0 until copies) {
                    // Position 0 is used when it qualifies; otherwise every copy goes to position
                    // 1.
                    if (PreferenceUtils.getInstance().connectionType == 0 && MainActivity.mReceiverService?.isDeviceConnectedAtPosition(
                            0
                        )!!
                    ) {
                        printRecord(0)
                    } else {
                        printRecord(1)
                    }
                }

                // With printingType 1, printRecord hands off to printRecordImage, which also
                // navigates home from its delayed task.
                MainActivity.gotoHomeFragment(activity, null)
            } else {
                // A receiver service exists but neither device qualifies, so a PDF is offered
                // instead.
                generatePDF()
            }
        } else {
            generatePDF()
        }
    }

    /**
     * Writes one copy of the receipt as formatted text lines to the printer at devicePosition, or
     * hands off to printRecordImage for printingType 1. type_1 prints full per-line tax rows,
     * type_2 and type_4 print one rate line per new tax slab, and any other type prints item rows
     * only; type_3 also drops the tax summary and the tax totals.
     */
    private fun printRecord(devicePosition: Int) {
        try {
            // printingType 1 skips all the text formatting below; printRecordImage builds its own
            // layout from the same data.
            if (PreferenceUtils.getInstance().printingType == 1) {
                printRecordImage(devicePosition)
                return
            }

            // The date and time come from billDate, so the receipt shows the time the bill was
            // saved, not the time it was printed.
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            val currentdate = sdf.format(billDate)
            val sdfT = SimpleDateFormat("HH:mm:ss")
            val currentTime = sdfT.format(billDate)

            val pf = PrintFormatter()

            var divider = ""
            val printChar = PreferenceUtils.getInstance().printDivider
            val printCharCount = PreferenceUtils.getInstance().printCharCount

            // Builds a divider of printCharCount repetitions of printDivider. For example, "-"
            // with 32 gives 32 dashes.
            for (i in 0 until printCharCount) {
                divider += printChar
            }

            // alignLeft centres within half the line width, 16 columns for a 32-character line.
            // Only header1 uses it, and header1 is sent with a different POS_S_TextOut argument
            // from the subheaders.
            val alignLeft = StringAlignUtils(printCharCount / 2, StringAlignUtils.Alignment.CENTER)

            // alignC centres within the full printCharCount width and is used for the subheaders,
            // the footers and the section titles.
            val alignC = StringAlignUtils(printCharCount, StringAlignUtils.Alignment.CENTER)

            val header1 = alignLeft.format(PreferenceUtils.getInstance().printHeader)
            val header2 = alignC.format(PreferenceUtils.getInstance().printSubHeader1)
            val header3 = alignC.format(PreferenceUtils.getInstance().printSubHeader2)
            val header4 = alignC.format(PreferenceUtils.getInstance().printSubHeader3)
            val header5 = alignC.format(PreferenceUtils.getInstance().printSubHeader4)
            val footer1 = alignC.format(PreferenceUtils.getInstance().printFooter1)
            val footer2 = alignC.format(PreferenceUtils.getInstance().printFooter2)
            val footer3 = alignC.format(PreferenceUtils.getInstance().printFooter3)
            val footer4 = alignC.format(PreferenceUtils.getInstance().printFooter4)

            val printerHelperP = getMainActivity()

            // The receipt starts with a paper feed, then the header, then each subheader whose
            // aligned text is not empty.
            printerHelperP.print(PrinterHelper.POS_FeedLine(), devicePosition)

            printerHelperP.print(PrinterHelper.POS_S_TextOut("$header1\n", 0, 1, 0, 0, 0), devicePosition)

            if (header2 != "")
                printerHelperP.print(PrinterHelper.POS_S_TextOut("$header2\n", 0, 0, 0, 0, 0), devicePosition)
            if (header3 != "")
                printerHelperP.print(PrinterHelper.POS_S_TextOut("$header3\n", 0, 0, 0, 0, 0), devicePosition)
            if (header4 != "")
                printerHelperP.print(PrinterHelper.POS_S_TextOut("$header4\n", 0, 0, 0, 0, 0), devicePosition)
            if (header5 != "")
                printerHelperP.print(PrinterHelper.POS_S_TextOut("$header5\n", 0, 0, 0, 0, 0), devicePosition)


            printerHelperP.print(PrinterHelper.POS_S_TextOut("\n", 0, 0, 0, 0, 0), devicePosition)

            // printnl sends one line through MainActivity. The pf format strings fix the column
            // widths of each row.
            printerHelperP.printnl(alignC.format(getString(R.string.billing_details)), devicePosition)
            // The seller's tax number row is printed only when a tax number is set and the print
            // type is not type_3.
            if (PreferenceUtils.getInstance().gstNumber != "" && PreferenceUtils.getInstance().billPrintType != getString(
                    R.string.type_3
                )
            ) {
                val gstStr = String.format(
                    pf.s_10col__20, getTaxNumber(), PreferenceUtils.getInstance().gstNumber
                )
                printerHelperP.printnl(gstStr, devicePosition)
            }

            // The bill number and date rows use the same label/value format as the tax number row.
            val billStr = String.format(pf.s_10col__20, getString(R.string.bill_no), billNo.toString() + "")
            printerHelperP.printnl(billStr, devicePosition)
            val dateStr = String.format(pf.s_10col__20, getString(R.string.date), "$currentdate $currentTime")
            printerHelperP.printnl(dateStr, devicePosition)

            // The customer name row is left out when the name is empty or equals R.string.common
            // ignoring case.
            if (!TextUtils.isEmpty(customer_name) && !customer_name.equals(getString(R.string.common), true)) {

                val nameStr = String.format(pf.s_10col__20, getString(R.string.cust_name), customer_name)
                printerHelperP.printnl(nameStr, devicePosition)
            }
            // The number row is left out when the number is empty or contains a lowercase "x".
            if (!TextUtils.isEmpty(customer_number) && !customer_number.contains("x")) {
                val nameStr = String.format(pf.s_10col__20, getString(R.string.cust_num), customer_number)
                printerHelperP.printnl(nameStr, devicePosition)
            }

            // The customer tax number row appears whenever the box was filled, for every print
            // type.
            if (!TextUtils.isEmpty(customer_gst_number)) {
                val nameStr = String.format(pf.s_10col__20, getCustTaxNo(), customer_gst_number)
                printerHelperP.printnl(nameStr, devicePosition)
            }

            // The payment option text is printed only when showPaymentTypePrint is enabled.
            if (PreferenceUtils.getInstance().showPaymentTypePrint) {
                val payStr = String.format(pf.s_10col__20, getString(R.string.payment), payment_option)
                printerHelperP.printnl(payStr, devicePosition)
            }

            printerHelperP.printnl(divider, devicePosition)


            // gstSlabs is rebuilt on every print. Without this reset, a reprint would add each
            // item's tax to the slabs left from the previous print. categoryWiseMap groups the cart
            // lines by categoryId for the coupons printed further down.
            gstSlabs = HashMap()
            val categoryWiseMap = HashMap<Int, ArrayList<CartProductData>>()
            var savingsPrice: Double = 0.0

            var sData = ""
            // Orders cartProductDatas in place, so the item rows and the category coupons follow
            // sortDataByGST's comparison.
            sortDataByGST(cartProductDatas)

            // type_1 prints a header row, then for each line the item row, an optional HSN row and
            // per-line tax rows.
            if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_1)) {
                sData = String.format(
                    pf.s_10_12_8,
                    getString(R.string.item_name),
                    getString(R.string.qty) + " x " + getString(R.string.rate),
                    getString(R.string.amount)
                )

                printerHelperP.printnl(sData, devicePosition)
                printerHelperP.printnl(divider, devicePosition)

                // taxType 0 prints CGST and SGST separately; any other value prints one combined
                // tax row.
                val taxType = PreferenceUtils.getInstance().taxType

                for (data in cartProductDatas) {
                    val catMap: ArrayList<CartProductData>
                    // Groups the line under its categoryId for the category coupons printed after
                    // the receipt.
                    if (categoryWiseMap.containsKey(data.categoryId)) {
                        catMap = categoryWiseMap[data.categoryId]!!
                    } else {
                        catMap = ArrayList()
                    }
                    catMap.add(data)
                    categoryWiseMap[data.categoryId] = catMap

                    val prodOBJGST = GSTData()
                    // IGST lines use the single igst rate as their slab key; the others use cgst +
                    // sgst. For example, cgst 9 and sgst 9 give key 18.0.
                    if (data.isIgstApplicable == 1) {
                        prodOBJGST.gstSlab = data.gstSlab

                        prodOBJGST.gstPerc = data.igst
                        // The taxable value is the line amount less its stored tax and cess. For
                        // example, amount 118 with gstAmount 18 and cessAmount 0 gives 100.
                        prodOBJGST.taxableAmount = data.amount - data.gstAmount!! - data.cessAmount!!

                        prodOBJGST.cgst = 0.0
                        prodOBJGST.sgst = 0.0
                        // The tax part is recomputed from the taxable value through
                        // Utils.calculateGST, not copied from the line's stored gstAmount.
                        prodOBJGST.igst = Utils.calculateGST(
                            false, prodOBJGST.taxableAmount, data.igst, data.cess
                        )
                        prodOBJGST.gstAmount = prodOBJGST.igst

                        prodOBJGST.cess = data.cess
                        prodOBJGST.cessAmount = data.cessAmount
                    } else {
                        prodOBJGST.gstSlab = data.gstSlab

                        prodOBJGST.gstPerc = data.cgst + data.sgst
                        prodOBJGST.taxableAmount = data.amount - data.gstAmount!! - data.cessAmount!!

                        prodOBJGST.cgst = Utils.calculateGST(
                            false, prodOBJGST.taxableAmount, data.cgst, data.cess
                        )
                        prodOBJGST.sgst = Utils.calculateGST(
                            false, prodOBJGST.taxableAmount, data.sgst, data.cess
                        )
                        prodOBJGST.igst = 0.0
                        prodOBJGST.gstAmount = prodOBJGST.cgst + prodOBJGST.sgst

                        prodOBJGST.cess = data.cess
                        prodOBJGST.cessAmount = data.cessAmount
                    }

                    // For a slab already in the map, this line's values are added to the stored
                    // object. The first line of a rate becomes the stored accumulator itself.
                    if (gstSlabs.containsKey(prodOBJGST.gstPerc!!)) {
                        val obj = gstSlabs[prodOBJGST.gstPerc!!]!!

                        obj.cgst = obj.cgst + prodOBJGST.cgst
                        obj.sgst = obj.sgst + prodOBJGST.sgst
                        obj.igst = obj.igst + prodOBJGST.igst
                        obj.gstAmount = obj.gstAmount + prodOBJGST.gstAmount
                        obj.taxableAmount = obj.taxableAmount + prodOBJGST.taxableAmount

                        obj.cess = obj.cess + prodOBJGST.cess
                        obj.cessAmount = obj.cessAmount + prodOBJGST.cessAmount

                        gstSlabs[prodOBJGST.gstPerc!!] = obj
                    } else {

                        gstSlabs[prodOBJGST.gstPerc!!] = prodOBJGST
                    }

                    // Builds the quantity, the first character of unitName, "x" and the price into
                    // one cell.
                    val qtyR =
                        (Utils.formatDecimalQty(data.selectedQty) + data.unitName!![0] + "x" + Utils.formatDecimal(data.price))
                    val rate: String
                    // The rate column holds at most 12 characters; a 14-character string keeps
                    // only its first 12.
                    if (qtyR.length > 12) {
                        rate = qtyR.substring(0, 12)
                    } else {
                        rate = qtyR
                    }

                    // Names longer than pf.maxProductName get a line of their own, and the item
                    // row then starts with a blank name.
                    if (data.productName!!.length > pf.maxProductName) {
                        printerHelperP.printnl(data.productName!!, devicePosition)
                        val itemDetail = String.format(
                            pf.s_10_12_8, " ", rate, Utils.formatDecimal2Digits(data.amount)
                        )

                        printerHelperP.printnl(itemDetail, devicePosition)
                    } else {
                        val itemDetail = String.format(
                            pf.s_10_12_8, data.productName, rate, Utils.formatDecimal2Digits(data.amount)
                        )

                        printerHelperP.printnl(itemDetail, devicePosition)
                    }

                    // The HSN row shows " --- " for a line without an HSN, with the combined rate
                    // beside it.
                    if (taxType == 0) {
                        if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
                            val gstStr = String.format(
                                pf.s_16__15,
                                getString(R.string.hsn) + ":" + (if (TextUtils.isEmpty(data.hsn)) " --- "
                                else data.hsn), getTaxName() + getString(R.string.perc) + ":" + prodOBJGST.gstPerc
                            )
                            printerHelperP.printnl(gstStr, devicePosition)
                        }
                        // Tax-free lines print no tax rows. Taxable lines print CGST and SGST rows
                        // with the taxable value and the amount, plus a cess row when cess is
                        // enabled both in the preferences and on the line.
                        if (prodOBJGST.gstPerc!! > 0) {

                            val gstSlabSTR = String.format(
                                pf.s_10_8_8,
                                getString(R.string.cgst) + ":" + Utils.formatDecimal(data.cgst) + "%",
                                Utils.formatDecimal(prodOBJGST.taxableAmount),
                                Utils.formatDecimal(prodOBJGST.cgst)
                            )
                            printerHelperP.printnl(gstSlabSTR, devicePosition)
                            val gstSlabSTR1 = String.format(
                                pf.s_10_8_8,
                                getString(R.string.sgst) + ":" + Utils.formatDecimal(data.sgst) + "%",
                                Utils.formatDecimal(prodOBJGST.taxableAmount),
                                Utils.formatDecimal(prodOBJGST.sgst)
                            )
                            printerHelperP.printnl(gstSlabSTR1, devicePosition)

                            if (PreferenceUtils.getInstance().isCessApplicable && data.isCessApplicable == 1) {
                                val gstSlabSTR2 = String.format(
                                    pf.s_10_8_8,
                                    getExtraTaxName() + ":" + Utils.formatDecimal(data.cess) + "%",
                                    Utils.formatDecimal(prodOBJGST.taxableAmount),
                                    Utils.formatDecimal(prodOBJGST.cessAmount)
                                )
                                printerHelperP.printnl(gstSlabSTR2, devicePosition)
                            }
                        }

                    } else {

                        // In combined-tax mode, the HSN row has no rate column, and one row shows
                        // the combined rate and the combined tax.
                        if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
                            val gstStr1 = String.format(
                                pf.s_16__15,
                                getString(R.string.hsn) + ":" + (if (TextUtils.isEmpty(data.hsn)) " --- " else data.hsn),
                                ""
                            )

                            printerHelperP.printnl(gstStr1, devicePosition)
                        }

                        if (prodOBJGST.gstPerc!! > 0) {
                            val gstSlabSTR3 = String.format(
                                pf.s_10_8_8,
                                getTaxName() + ":" + Utils.formatDecimal(prodOBJGST.gstPerc) + "%",
                                Utils.formatDecimal(prodOBJGST.taxableAmount),
                                Utils.formatDecimal(prodOBJGST.gstAmount)
                            )
                            printerHelperP.printnl(gstSlabSTR3, devicePosition)

                            if (PreferenceUtils.getInstance().isCessApplicable && data.isCessApplicable == 1) {
                                val gstSlabSTR4 = String.format(
                                    pf.s_10_8_8,
                                    getExtraTaxName() + ":" + Utils.formatDecimal(data.cess) + "%",
                                    Utils.formatDecimal(prodOBJGST.taxableAmount),
                                    Utils.formatDecimal(prodOBJGST.cessAmount)
                                )
                                printerHelperP.printnl(gstSlabSTR4, devicePosition)
                            }
                        }
                    }

                    // A blank line separates the items.
                    printerHelperP.printnl("", devicePosition)
                }

            } else if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_2) || PreferenceUtils.getInstance().billPrintType == getString(
                    R.string.type_4
                )
            ) {
                // type_2 and type_4 share the slab logic below and differ only in the header row
                // and the item row; type_4 adds an MRP column.
                if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_2)) {
                    sData = String.format(
                        pf.s_10_12_8,
                        getString(R.string.item_name),
                        getString(R.string.qty) + " x " + getString(R.string.rate),
                        getString(R.string.amount)
                    )

                } else if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_4)) {
                    sData = String.format(
                        pf.s_10_6_6_7,
                        getString(R.string.item_name),
                        getString(R.string.mrp),
                        getString(R.string.qty) + " x " + getString(R.string.rate),
                        getString(R.string.amount)
                    )
                }

                printerHelperP.printnl(sData, devicePosition)
                printerHelperP.printnl(divider, devicePosition)

                val taxType = PreferenceUtils.getInstance().taxType

                for (data in cartProductDatas) {
                    val catMap: ArrayList<CartProductData>
                    if (categoryWiseMap.containsKey(data.categoryId)) {
                        catMap = categoryWiseMap[data.categoryId]!!
                    } else {
                        catMap = ArrayList()
                    }
                    catMap.add(data)
                    categoryWiseMap[data.categoryId] = catMap

                    val prodOBJGST = GSTData()
                    if (data.isIgstApplicable == 1) {
                        prodOBJGST.gstSlab = data.gstSlab

                        prodOBJGST.gstPerc = data.igst
                        prodOBJGST.taxableAmount = data.amount - data.gstAmount!! - data.cessAmount!!

                        prodOBJGST.cgst = 0.0
                        prodOBJGST.sgst = 0.0
                        prodOBJGST.igst = Utils.calculateGST(
                            false, prodOBJGST.taxableAmount, data.igst, data.cess
                        )
                        prodOBJGST.gstAmount = prodOBJGST.igst

                        prodOBJGST.cess = data.cess
                        prodOBJGST.cessAmount = data.cessAmount
                    } else {
                        prodOBJGST.gstSlab = data.gstSlab

                        prodOBJGST.gstPerc = data.cgst + data.sgst
                        prodOBJGST.taxableAmount = data.amount - data.gstAmount!! - data.cessAmount!!

                        prodOBJGST.cgst = Utils.calculateGST(
                            false, prodOBJGST.taxableAmount, data.cgst, data.cess
                        )
                        prodOBJGST.sgst = Utils.calculateGST(
                            false, prodOBJGST.taxableAmount, data.sgst, data.cess
                        )
                        prodOBJGST.igst = 0.0
                        prodOBJGST.gstAmount = prodOBJGST.cgst + prodOBJGST.sgst

                        prodOBJGST.cess = data.cess
                        prodOBJGST.cessAmount = data.cessAmount
                    }

                    if (gstSlabs.containsKey(prodOBJGST.gstPerc!!)) {
                        val obj = gstSlabs[prodOBJGST.gstPerc!!]!!

                        obj.cgst = obj.cgst + prodOBJGST.cgst
                        obj.sgst = obj.sgst + prodOBJGST.sgst
                        obj.igst = obj.igst + prodOBJGST.igst
                        obj.gstAmount = obj.gstAmount + prodOBJGST.gstAmount
                        obj.taxableAmount = obj.taxableAmount + prodOBJGST.taxableAmount

                        obj.cess = obj.cess + prodOBJGST.cess
                        obj.cessAmount = obj.cessAmount + prodOBJGST.cessAmount

                        gstSlabs[prodOBJGST.gstPerc!!] = obj
                    } else {

                        // The tax rate line is printed only for the first item of each slab
                        gstSlabs[prodOBJGST.gstPerc!!] = prodOBJGST

                        // The rate line is built from the line that opened the slab, so it shows
                        // that line's percentages.
                        if (taxType == 0) {
                            val sData1: String
                            // When cess applies to this line, the three columns are CGST, SGST and
                            // cess; otherwise they are the combined rate, CGST and SGST.
                            if (PreferenceUtils.getInstance().isCessApplicable && data.isCessApplicable == 1) {

                                sData1 = String.format(
                                    pf.s_10__10__10,
                                    getString(R.string.cgst) + ":" + data.cgst + "%",
                                    getString(R.string.sgst) + ":" + data.sgst + "%",
                                    getExtraTaxName() + ":" + data.cess + "%"
                                )
                            } else {
                                sData1 = String.format(
                                    pf.s_10__10__10,
                                    getString(R.string.gst) + ":" + prodOBJGST.gstPerc + "%",
                                    getString(R.string.cgst) + ":" + data.cgst + "%",
                                    getString(R.string.sgst) + ":" + data.sgst + "%"
                                )
                            }
                            printerHelperP.printnl(sData1, devicePosition)
                        } else {

                            // Combined-tax mode shows the combined rate and, when cess applies,
                            // the cess rate.
                            val sData1: String
                            if (PreferenceUtils.getInstance().isCessApplicable && data.isCessApplicable == 1) {

                                sData1 = String.format(
                                    pf.s_10__10__10,
                                    getTaxName() + ":" + prodOBJGST.gstPerc + "%",
                                    getExtraTaxName() + ":" + data.cess + "%",
                                    ""
                                )
                            } else {
                                sData1 = String.format(
                                    pf.s_10__10__10, getTaxName() + ":" + prodOBJGST.gstPerc + "%", "", ""
                                )
                            }
                            printerHelperP.printnl(sData1, devicePosition)
                        }
                    }

                    // The same 12-character rate cell as in type_1.
                    val qtyR =
                        (Utils.formatDecimalQty(data.selectedQty) + data.unitName!![0] + "x" + Utils.formatDecimal(data.price))
                    val rate: String
                    if (qtyR.length > 12) {
                        rate = qtyR.substring(0, 12)
                    } else {
                        rate = qtyR
                    }

                    if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_2)) {

                        if (data.productName!!.length > pf.maxProductName) {
                            printerHelperP.printnl(data.productName!!, devicePosition)
                            val itemDetail = String.format(
                                pf.s_10_12_8, " ", rate, Utils.formatDecimal2Digits(data.amount)
                            )

                            printerHelperP.printnl(itemDetail, devicePosition)
                        } else {
                            val itemDetail = String.format(
                                pf.s_10_12_8, data.productName, rate, Utils.formatDecimal2Digits(data.amount)
                            )

                            printerHelperP.printnl(itemDetail, devicePosition)
                        }
                    } else if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_4)) {
                        // The MRP shown is never below the selling price, because the larger of
                        // mrp and price is used.
                        var mrpNew: Double = data.price
                        if (data.mrp < data.price) {
                            mrpNew = data.price
                        } else {
                            mrpNew = data.mrp
                        }
                        // Savings add the MRP value of the sold quantity minus the charged amount.
                        // For example, mrp 50, selectedQty 2, qty 1 and amount 90 add 100 - 90 =
                        // 10.
                        savingsPrice += (mrpNew * data.selectedQty / data.qty) - data.amount

                        if (data.productName!!.length > pf.maxProductName) {
                            printerHelperP.printnl(data.productName!!, devicePosition)
                            val itemDetail = String.format(
                                pf.s_10_6_6_7,
                                " ",
                                Utils.formatDecimal(mrpNew),
                                rate,
                                Utils.formatDecimal2Digits(data.amount)
                            )

                            printerHelperP.printnl(itemDetail, devicePosition)
                        } else {
                            val itemDetail = String.format(
                                pf.s_10_6_6_7,
                                data.productName,
                                Utils.formatDecimal(mrpNew),
                                rate,
                                Utils.formatDecimal2Digits(data.amount)
                            )

                            printerHelperP.printnl(itemDetail, devicePosition)
                        }
                    }

                    // In these types the HSN row carries the line's taxable amount instead of a
                    // rate.
                    if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
                        val gstStr = String.format(
                            pf.s_16__15,
                            getString(R.string.hsn) + ":" + (if (TextUtils.isEmpty(data.hsn)) " --- " else data.hsn),
                            getString(R.string.t_amt) + ":" + Utils.formatDecimal(prodOBJGST.taxableAmount)
                        )
                        printerHelperP.printnl(gstStr, devicePosition)
                    }
                }
            } else {
                // Any other print type, type_3 included, prints item rows only, so gstSlabs stays
                // empty and no tax data is built.
                sData = String.format(
                    pf.s_10_12_8,
                    getString(R.string.item_name),
                    getString(R.string.qty) + " x " + getString(R.string.rate),
                    getString(R.string.amount)
                )

                printerHelperP.printnl(sData, devicePosition)
                printerHelperP.printnl(divider, devicePosition)

                // Lines are still grouped by category here, so category coupons work for this type
                // too.
                for (data in cartProductDatas) {
                    val catMap: ArrayList<CartProductData>
                    if (categoryWiseMap.containsKey(data.categoryId)) {
                        catMap = categoryWiseMap[data.categoryId]!!
                    } else {
                        catMap = ArrayList()
                    }
                    catMap.add(data)
                    categoryWiseMap[data.categoryId] = catMap

                    val qtyR =
                        (Utils.formatDecimalQty(data.selectedQty) + data.unitName!![0] + "x" + Utils.formatDecimal(data.price))
                    val rate: String
                    if (qtyR.length > 12) {
                        rate = qtyR.substring(0, 12)
                    } else {
                        rate = qtyR
                    }

                    if (data.productName!!.length > pf.maxProductName) {
                        printerHelperP.printnl(data.productName!!, devicePosition)
                        val itemDetail = String.format(
                            pf.s_10_12_8, " ", rate, Utils.formatDecimal2Digits(data.amount)
                        )

                        printerHelperP.printnl(itemDetail, devicePosition)
                    } else {
                        val itemDetail = String.format(
                            pf.s_10_12_8, data.productName, rate, Utils.formatDecimal2Digits(data.amount)
                        )

                        printerHelperP.printnl(itemDetail, devicePosition)
                    }


                }
            }

            printerHelperP.printnl(divider, devicePosition)

            // The summary row shows the number of cart lines and the tax-inclusive total.
            val totalStr = String.format(
                pf.s_14_17,
                getString(R.string.items) + " : " + cartProductDatas.size,
                getString(R.string.amount) + " : " + Utils.formatDecimal2Digits(total)
            )
            printerHelperP.printnl(totalStr, devicePosition)

            printerHelperP.printnl(divider, devicePosition)

            // The tax summary is skipped for type_3 and when the only slab is 0.0, so an
            // all-tax-free bill prints none. An empty gstSlabs does not skip it.
            var keys: SortedSet<Double> = TreeSet(gstSlabs.keys)
            if (PreferenceUtils.getInstance().billPrintType != getString(R.string.type_3) &&
                !(keys.size == 1 && gstSlabs.containsKey(0.0))
            ) {
                printerHelperP.printnl(getString(R.string.tax_summary, getTaxName()), devicePosition)
                var gstStr: String
                // Split-tax mode: with cess the columns are CGST, SGST, cess and total; without
                // cess they are rate, CGST, SGST and GST. Slabs follow the ascending rate order of
                // keys.
                if (PreferenceUtils.getInstance().taxType == 0) {
                    if (PreferenceUtils.getInstance().isCessApplicable) {
                        gstStr = String.format(
                            pf.s6_7_7_9,
                            getString(R.string.cgst),
                            getString(R.string.sgst),
                            getExtraTaxName(),
                            getString(R.string.total)
                        )
                    } else {
                        gstStr = String.format(
                            pf.s6_7_7_9,
                            getTaxName() + getString(R.string.perc),
                            getString(R.string.cgst),
                            getString(R.string.sgst),
                            getString(R.string.gst)
                        )
                    }
                    printerHelperP.printnl(gstStr, devicePosition)

                    printerHelperP.printnl(divider, devicePosition)
                    var totalSGST = 0.0
                    var totalCGST = 0.0

                    for (key in keys) {
                        val obj = gstSlabs[key]!!
                        // The 0.0 slab gets no row.
                        if (obj.gstPerc!! > 0) {
                            val slabStr: String
                            if (PreferenceUtils.getInstance().isCessApplicable) {
                                slabStr = String.format(
                                    pf.s6_7_7_9,
                                    Utils.formatDecimal(obj.cgst),
                                    Utils.formatDecimal(obj.sgst),
                                    Utils.formatDecimal(obj.cessAmount),
                                    Utils.formatDecimal(obj.gstAmount + obj.cessAmount!!)
                                )
                            } else {
                                slabStr = String.format(
                                    pf.s6_7_7_9,
                                    Utils.formatDecimal(obj.gstPerc),
                                    Utils.formatDecimal(obj.cgst),
                                    Utils.formatDecimal(obj.sgst),
                                    Utils.formatDecimal(obj.gstAmount)
                                )

                            }
                            // Only the printed slabs add to the CGST and SGST totals. The bottom
                            // row takes the tax and cess totals from total_gst and total_cess
                            // instead.
                            totalCGST += obj.cgst
                            totalSGST += obj.sgst

                            printerHelperP.printnl(slabStr, devicePosition)
                        }
                    }
                    printerHelperP.printnl(divider, devicePosition)

                    if (PreferenceUtils.getInstance().isCessApplicable) {
                        gstStr = String.format(
                            pf.s6_7_7_9,
                            Utils.formatDecimal(totalCGST),
                            Utils.formatDecimal(totalSGST),
                            Utils.formatDecimal(total_cess),
                            Utils.formatDecimal(total_gst + total_cess)
                        )
                    } else {
                        gstStr = String.format(
                            pf.s6_7_7_9,
                            "",
                            Utils.formatDecimal(totalCGST),
                            Utils.formatDecimal(totalSGST),
                            Utils.formatDecimal(total_gst)
                        )
                    }
                } else {
                    if (PreferenceUtils.getInstance().isCessApplicable) {
                        gstStr = String.format(
                            pf.s_9__9__12,
                            getString(R.string.tax),
                            getExtraTaxName(),
                            getString(R.string.total)
                        )
                    } else {
                        gstStr = String.format(
                            pf.s6_12_12,
                            getTaxName() + getString(R.string.perc),
                            getString(R.string.t_amt),
                            getString(R.string.tax)
                        )
                    }
                    printerHelperP.printnl(gstStr, devicePosition)

                    printerHelperP.printnl(divider, devicePosition)

                    // allTaxTotal accumulates the taxableAmount of each printed slab and fills the
                    // taxable column of the totals row when cess is off.
                    var allTaxTotal = 0.0

                    for (key in keys) {
                        val obj = gstSlabs[key]!!
                        if (obj.gstPerc!! > 0) {
                            val slabStr: String
                            if (PreferenceUtils.getInstance().isCessApplicable) {
                                slabStr = String.format(
                                    pf.s_9__9__12,
                                    Utils.formatDecimal(obj.gstAmount),
                                    Utils.formatDecimal(obj.cessAmount),
                                    Utils.formatDecimal(obj.gstAmount + obj.cessAmount!!)
                                )
                            } else {
                                // Without cess, each row shows the rate, the taxable amount and
                                // the tax; with cess, the rate column is not printed.
                                slabStr = String.format(
                                    pf.s6_12_12,
                                    Utils.formatDecimal(obj.gstPerc),
                                    Utils.formatDecimal(obj.taxableAmount),
                                    Utils.formatDecimal(obj.gstAmount)
                                )

                            }
                            allTaxTotal += obj.taxableAmount
                            printerHelperP.printnl(slabStr, devicePosition)
                        }
                    }
                    printerHelperP.printnl(divider, devicePosition)

                    if (PreferenceUtils.getInstance().isCessApplicable) {
                        gstStr = String.format(
                            pf.s_9__9__12,
                            Utils.formatDecimal(total_gst),
                            Utils.formatDecimal(total_cess),
                            Utils.formatDecimal(total_gst + total_cess)
                        )
                    } else {
                        gstStr = String.format(
                            pf.s6_12_12, "", Utils.formatDecimal(allTaxTotal), Utils.formatDecimal(total_gst)
                        )
                    }
                }

                printerHelperP.printnl(gstStr, devicePosition)

                printerHelperP.printnl(divider, devicePosition)
            }

            // The pre-tax total, tax and cess rows are left out of type_3 receipts.
            if (PreferenceUtils.getInstance().billPrintType != getString(R.string.type_3)) {


                // The pre-tax total is total minus both tax sums, as on the screen.
                var totalD =
                    String.format(pf.s_13col_17, getString(R.string.total), Utils.formatDecimal2Digits(total - total_gst - total_cess))

                printerHelperP.printnl(totalD, devicePosition)

                val taxStr =
                    String.format(pf.s_13col_17, getTaxName(), Utils.formatDecimal2Digits(total_gst))
                printerHelperP.printnl(taxStr, devicePosition)
                if (PreferenceUtils.getInstance().isCessApplicable) {
                    val cessStr = String.format(
                        pf.s_13col_17, getString(R.string.total_tax, getExtraTaxName()),
                        Utils.formatDecimal2Digits(total_cess)
                    )

                    printerHelperP.printnl(cessStr, devicePosition)
                }
            }


            // The discount, delivery and packing rows appear only when their values are non-zero.
            if (discount != 0.0) {
                val discountAmount = String.format(
                    pf.s_13col_17,
                    getString(R.string.discount),
                    Utils.formatDecimal2Digits(discount)
                )
                printerHelperP.printnl(discountAmount, devicePosition)
            }
            if (delivery_charge != 0.0) {
                val deliveryCharges = String.format(
                    pf.s_13col_17,
                    getString(R.string.del_ch),
                    Utils.formatDecimal2Digits(delivery_charge)
                )
                printerHelperP.printnl(deliveryCharges, devicePosition)
            }
            if (packing_charge != 0.0) {
                val packingCharges = String.format(
                    pf.s_13col_17,
                    getString(R.string.pkg_ch),
                    Utils.formatDecimal2Digits(packing_charge)
                )
                printerHelperP.printnl(packingCharges, devicePosition)
            }

            printerHelperP.printnl(divider, devicePosition)

            // The grand total line goes through POS_S_TextOut with the same argument pattern as
            // header1, unlike the printnl rows.
            val grandTotal = String.format(
                pf.s_6col_8, getString(R.string.amount), Utils.formatDecimalAmount(grand_total)
            )
            printerHelperP.print(PrinterHelper.POS_S_TextOut(grandTotal + "\n", 0, 1, 0, 0, 0), devicePosition)

            printerHelperP.print(PrinterHelper.POS_S_TextOut(divider + "\n", 0, 0, 0, 0, 0), devicePosition)

            // Credit bills list each partial payment when showPaymentTypePrint is on, then always
            // print the paid total and the balance including earlier credit.
            if (payment_option_id == 1) {
                if (PreferenceUtils.getInstance().showPaymentTypePrint) {
                    printerHelperP.printnl(getString(R.string.partial_payments), devicePosition)
                    for (payStr in partialPayments) {

                        val paidPaymentData = String.format(
                            pf.s_13col_17, payStr.paymentType!!, Utils.formatDecimalAmount(payStr.paidAmount)
                        )
                        printerHelperP.printnl(paidPaymentData, devicePosition)
                    }
                }

                // The paid amount is the sum kept in totalPaidAmount, not recomputed from the
                // list.
                val paidAmount = String.format(
                    pf.s_13col_17,
                    getString(R.string.paid_amount),
                    Utils.formatDecimalAmount(totalPaidAmount)
                )
                printerHelperP.printnl(paidAmount, devicePosition)

                // The balance is earlier credit + this bill - paid now. For example, 200 + 500 -
                // 300 = 400.
                val balDueAmount = String.format(
                    pf.s_13col_17,
                    getString(R.string.balance_amt),
                    Utils.formatDecimalAmount(total_balance_amount + grand_total - totalPaidAmount)
                )
                printerHelperP.print(PrinterHelper.POS_S_TextOut(balDueAmount + "\n", 0, 0, 0, 0, 0), devicePosition)

                printerHelperP.printnl("", devicePosition)
            }


            // Savings accumulate only in type_4, so the other types never print this row.
            if (savingsPrice > 0) {
                val savingsDTxt = String.format(
                    pf.s_13col_17, getString(R.string.total_savings), Utils.formatDecimal2Digits(savingsPrice)
                )
                printerHelperP.printnl(savingsDTxt, devicePosition)

            }

            // Footers are printed in order, each only when its aligned text is not empty.
            if (footer1 != "")
                printerHelperP.printnl(footer1, devicePosition)
            if (footer2 != "")
                printerHelperP.printnl(footer2, devicePosition)
            if (footer3 != "")
                printerHelperP.printnl(footer3, devicePosition)
            if (footer4 != "")
                printerHelperP.printnl(footer4, devicePosition)


            // The trailing feed text comes from the base-class getLineFeed.
            printerHelperP.printnl(getLineFeed(), devicePosition)

            // Sends the cut bytes after the receipt when the auto-cutter preference is on.
            if (PreferenceUtils.getInstance().autoCutterPrint) {
                // Paper cut command
                printerHelperP.print(PrinterHelper.hexStringToByteArray("1D5600"), devicePosition)

            }


            // One coupon per product category
            if (PreferenceUtils.getInstance().printCategoryCoupon) {
                // Coupons follow HashMap key order, which need not match the order in which
                // categories appear on the bill.
                val keysNew: Set<Int> = categoryWiseMap.keys
                for (keyNew in keysNew) {
                    // The coupon header lines go through printerHelper, while the rest of the
                    // coupon uses printerHelperP; both come from getMainActivity().
                    val printerHelper = getMainActivity()

                    printerHelper.print(PrinterHelper.POS_FeedLine(), devicePosition)

                    printerHelper.print(PrinterHelper.POS_S_TextOut("$header1\n", 0, 1, 0, 0, 0), devicePosition)

                    if (header2 != "")
                        printerHelper.print(PrinterHelper.POS_S_TextOut("$header2\n", 0, 0, 0, 0, 0), devicePosition)
                    if (header3 != "")
                        printerHelper.print(PrinterHelper.POS_S_TextOut("$header3\n", 0, 0, 0, 0, 0), devicePosition)
                    if (header4 != "")
                        printerHelper.print(PrinterHelper.POS_S_TextOut("$header4\n", 0, 0, 0, 0, 0), devicePosition)
                    if (header5 != "")
                        printerHelper.print(PrinterHelper.POS_S_TextOut("$header5\n", 0, 0, 0, 0, 0), devicePosition)


                    printerHelper.print(PrinterHelper.POS_S_TextOut("\n", 0, 0, 0, 0, 0), devicePosition)

                    // Every list in categoryWiseMap holds at least one item, because a list is stored
                    // only after an add. The first item's categoryName heads the coupon.
                    val prodOBJGST = categoryWiseMap[keyNew]!![0];
                    printerHelper.printnl(
                        alignC.format(
                            prodOBJGST.categoryName
                        ), devicePosition
                    )

                    // Each coupon repeats the bill number and the bill date and time.
                    printerHelperP.printnl(String.format(pf.s_10col__20, getString(R.string.bill_no), billNo.toString() + ""), devicePosition)
                    printerHelperP.printnl(String.format(pf.s_10col__20, getString(R.string.date), "$currentdate $currentTime"), devicePosition)

                    val miniCat = categoryWiseMap[keyNew]
                    // Lists each item of the category with its quantity and unit initial, without
                    // prices.
                    for (data in miniCat!!) {

                        val itemDetail = String.format(
                            pf.s_19__12,
                            data.productName,
                            Utils.formatDecimalQty(data.selectedQty) + data.unitName!![0]
                        )
                        printerHelperP.printnl(itemDetail, devicePosition)

                    }

                    if (footer1 != "")
                        printerHelperP.printnl(footer1, devicePosition)
                    if (footer2 != "")
                        printerHelperP.printnl(footer2, devicePosition)
                    if (footer3 != "")
                        printerHelperP.printnl(footer3, devicePosition)
                    if (footer4 != "")
                        printerHelperP.printnl(footer4, devicePosition)


                    printerHelperP.printnl(getLineFeed(), devicePosition)

                    // Each coupon gets its own cut when the auto-cutter option is on.
                    if (PreferenceUtils.getInstance().autoCutterPrint) {
                        printerHelperP.print(PrinterHelper.hexStringToByteArray("1D5600"), devicePosition)

                    }

                }
            }


            // Cash drawer kick for cash payments
            if (devicePosition == 1 && payment_option_id == 0) {
                // Only device position 1 with payment option 0 reaches here. Drawer types 1 and 2
                // send different byte sequences, and any other type sends nothing.
                if (PreferenceUtils.getInstance().cashDrawerType == 1) {
                    getMainActivity().print(PrinterHelper.hexStringToByteArray("1b70000a32"), devicePosition)
                } else if (PreferenceUtils.getInstance().cashDrawerType == 2) {
                    getMainActivity().print(PrinterHelper.hexStringToByteArray("1014000000"), devicePosition)
                }
            }

        } catch (e: Exception) {
            // Any exception ends this copy after logging. The caller still carries on with the
            // next copy and then navigates home.
            e.printStackTrace()
        }

    }

    /**
     * Sorts the given list in place by product_id parsed as an integer, in ascending order.
     */
    private fun sortDataByGST(cartProductDatas: ArrayList<CartProductData>) {
        val gstSortFunction = { cartProduct1: CartProductData, cartProduct2: CartProductData ->
            Integer.parseInt(cartProduct1.product_id) - Integer.parseInt(cartProduct2.product_id)
        }
        // parseInt throws NumberFormatException for a non-numeric product_id, which sends the
        // calling renderer into its catch.
        Collections.sort(cartProductDatas, gstSortFunction)
    }

    /**
     * Offers to save a PDF named from the bill number and the current time. Either answer then
     * returns to the home screen.
     */
    private fun generatePDF() {
        val date = Date()
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
        val dateStr = dateFormat.format(date)
        // For example, bill 42 gives Bill_42_ followed by the yyyyMMdd_HHmmss timestamp and .pdf.
        // The timestamp is taken now, not from billDate.
        showConfirmDialogForPDF("Bill_" + billNo + "_" + dateStr + ".pdf", object : OnSaveClickListener {
            override fun onSaveClickListener(fileUri: Uri) {
                try {
                    createPdf(fileUri)
                    // createPdf catches its own exceptions, so navigation follows both success and
                    // failure.
                    MainActivity.gotoHomeFragment(activity, null)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: DocumentException) {
                    e.printStackTrace()
                }
            }

            // Declining the PDF still leaves checkout; the bill was stored before this point.
            override fun onNoClickListener() {
                MainActivity.gotoHomeFragment(activity, null)
            }
        })
    }

    /**
     * Writes the bill to the chosen Uri as a PDF: header and subheaders, the bill and customer
     * details, the item and tax tables from withGSTBillPDF or withoutGSTBillPDF, then the footers.
     */
    @Throws(FileNotFoundException::class, DocumentException::class)
    private fun createPdf(fileUri: Uri) {
        try {
            val dateFormat = SimpleDateFormat("dd/MM/yyyy")
            val timeFormat = SimpleDateFormat("HH:mm:ss")

            val dateStr = dateFormat.format(billDate)
            val timeStr = timeFormat.format(billDate)

            // Opens the Uri for writing through the content resolver. A null descriptor fails the
            // assertion below and lands in the catch.
            val parcelFileDescriptor: ParcelFileDescriptor? = mainActivity.contentResolver.openFileDescriptor(fileUri, "w")
            val fileDescriptor: FileDescriptor = parcelFileDescriptor!!.fileDescriptor
            val fos: OutputStream = FileOutputStream(fileDescriptor)
            val document = Document()
            // The writer is attached before open(), so everything added afterwards is written to
            // the stream.
            PdfWriter.getInstance(document, fos)
            document.open()


            val header: String = PreferenceUtils.getInstance().printHeader
            val subheader1: String = PreferenceUtils.getInstance().printSubHeader1
            val subheader2: String = PreferenceUtils.getInstance().printSubHeader2
            val subheader3: String = PreferenceUtils.getInstance().printSubHeader3
            val subheader4: String = PreferenceUtils.getInstance().printSubHeader4
            val footer1: String = PreferenceUtils.getInstance().printFooter1
            val footer2: String = PreferenceUtils.getInstance().printFooter2
            val footer3: String = PreferenceUtils.getInstance().printFooter3
            val footer4: String = PreferenceUtils.getInstance().printFooter4


             // The header is 26pt bold, the subheaders 22pt and the section title 20pt bold; blank
             // subheaders are skipped.
             var s = FontFactory.getFont("Helvetica-Bold", 26.0f, BaseColor.BLACK)
            var p = Paragraph(header, s)
            p.alignment = Element.ALIGN_CENTER
            document.add(p)

            s = FontFactory.getFont("Helvetica", 22.0f, BaseColor.BLACK)
            if (subheader1 != "") {
                p = Paragraph(subheader1, s)
                p.alignment = Element.ALIGN_CENTER
                document.add(p)
            }
            if (subheader2 != "") {
                p = Paragraph(subheader2, s)
                p.alignment = Element.ALIGN_CENTER
                document.add(p)
            }
            if (subheader3 != "") {
                p = Paragraph(subheader3, s)
                p.alignment = Element.ALIGN_CENTER
                document.add(p)
            }
            if (subheader4 != "") {
                p = Paragraph(subheader4, s)
                p.alignment = Element.ALIGN_CENTER
                document.add(p)
            }
            // A paragraph holding a single space acts as a blank line.
            document.add(Paragraph(" "))

            s = FontFactory.getFont("Helvetica-Bold", 20.0f, BaseColor.BLACK)
            p = Paragraph(getString(R.string.billing_details), s)
            p.setAlignment(Element.ALIGN_CENTER)
            document.add(p)




            var font = Font(Font.FontFamily.HELVETICA, 17f, Font.BOLD, GrayColor.BLACK)

            // The seller's tax number follows the same rule as the printed receipt: it must be
            // non-empty and the type must not be type_3.
            if (PreferenceUtils.getInstance().gstNumber != "") {
                if (PreferenceUtils.getInstance().billPrintType != getString(R.string.type_3)) {
                    val gstInfo = getTaxNumber() + " : " + PreferenceUtils.getInstance().gstNumber
                    p = Paragraph(gstInfo, font)
                    p.alignment = Element.ALIGN_CENTER
                    document.add(p)
                }
            }

            // A two-column borderless table. Cells fill left to right, so rows are added in pairs.
            val datatable = PdfPTable(2)
            datatable.widthPercentage = 100f
            datatable.horizontalAlignment = Element.ALIGN_LEFT

            val cells = datatable.defaultCell
            cells.border = 0
            cells.horizontalAlignment = Element.ALIGN_LEFT
            cells.setPadding(5f)

            // %-10s pads the label and the value to at least 10 characters each; longer text is
            // not cut.
            val billInfo = String.format("%-10s: %-10s", getString(R.string.bill_no), "" + billNo)
            datatable.addCell(Phrase(billInfo, font))

            val dateInfo = String.format("%-10s: %-10s", getString(R.string.date), dateStr+ " " + timeStr)
            datatable.addCell(Phrase(dateInfo, font))

            // The four checks are joined with ||, so the name and number rows are added whenever
            // any one of them holds.
            if (!TextUtils.isEmpty(customer_name) || !TextUtils.isEmpty(customer_number)
                    || !customer_name.equals(getString(R.string.common), true) || !customer_number.contains("x")) {
                val billToInfo = String.format("%-10s: %-10s", getString(R.string.cust_name), "" + customer_name)
                datatable.addCell(Phrase(billToInfo, font))

                // numbers containing "x" are printed blank
                val customerInfo = String.format("%-10s: %-10s", getString(R.string.cust_num), if (customer_number.contains("x")) "" else customer_number)
                datatable.addCell(Phrase(customerInfo, font))
            }

            if (!TextUtils.isEmpty(customer_gst_number)) {
                val customerInfo = String.format("%-10s: %-10s", getCustTaxNo(), "" + customer_gst_number)
                datatable.addCell(Phrase(customerInfo, font))
                // The empty second cell completes the two-column row for the customer tax number.
                datatable.addCell(Phrase("", font))
            }
            document.add(datatable)


            document.add(Paragraph(" "))

            // type_3 gets the layout without tax; every other print type gets the tax tables.
            if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_3)) {
                withoutGSTBillPDF(document)
            }else{
                withGSTBillPDF(document)
            }

            s = FontFactory.getFont("Helvetica", 20.0f, BaseColor.BLACK)
            if (footer1 != "") {
                p = Paragraph(footer1, s)
                p.alignment = Element.ALIGN_CENTER
                document.add(p)
            }
            if (footer2 != "") {
                p = Paragraph(footer2, s)
                p.alignment = Element.ALIGN_CENTER
                document.add(p)
            }
            if (footer3 != "") {
                p = Paragraph(footer3, s)
                p.alignment = Element.ALIGN_CENTER
                document.add(p)
            }
            if (footer4 != "") {
                p = Paragraph(footer4, s)
                p.alignment = Element.ALIGN_CENTER
                document.add(p)
            }

            // Closing the document finishes writing the PDF to the stream, and the success toast
            // follows.
            document.close()

            Utils.ShowToast(activity, getString(R.string.file_success))
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure anywhere in the build shows an alert instead of the success toast.
            Utils.DefaultAlertDialog(activity, getString(R.string.alert), getString(R.string.something_went_wrong))
        }
    }

    // Lays out the bill in the print view and sends it to the printer as an image after a short delay.
    private fun printRecordImage(devicePosition: Int) {
        // The sections and conditions mirror printRecord, including the half-width alignment for
        // the header. Each text is followed by numeric arguments that are passed straight to
        // InflaterUtils.
        try {
            val dateString = SimpleDateFormat("dd/MM/yyyy").format(
                billDate
            )
            val timeString = SimpleDateFormat("HH:mm:ss").format(
                billDate
            )
            val printFormatter = PrintFormatter()
            val symbol = PreferenceUtils.getInstance().printDivider
            val charCount = PreferenceUtils.getInstance().printCharCount
            var line = ""
            for (i in 0 until charCount) {
                line += symbol
            }
            val alignUtils =
                StringAlignUtils(charCount / 2, StringAlignUtils.Alignment.CENTER)
            val alignUtils2: StringAlignUtils
            alignUtils2 = StringAlignUtils(charCount, StringAlignUtils.Alignment.CENTER)
            val header = alignUtils.format(PreferenceUtils.getInstance().printHeader)
            val sub_header1 = alignUtils2.format(PreferenceUtils.getInstance().printSubHeader1)
            val sub_header2 = alignUtils2.format(PreferenceUtils.getInstance().printSubHeader2)
            val sub_header3 = alignUtils2.format(PreferenceUtils.getInstance().printSubHeader3)
            val sub_header4 = alignUtils2.format(PreferenceUtils.getInstance().printSubHeader4)
            val footer1 = alignUtils2.format(PreferenceUtils.getInstance().printFooter1)
            val footer2 = alignUtils2.format(PreferenceUtils.getInstance().printFooter2)
            val footer3 = alignUtils2.format(PreferenceUtils.getInstance().printFooter3)
            val footer4 = alignUtils2.format(PreferenceUtils.getInstance().printFooter4)
            // Views are added to MainActivity.lnr_printView. The non-null assertion throws if it
            // is unset, which leads to the catch and the home screen.
            val inflaterUtils = InflaterUtils(
                activity as Context,
                MainActivity.lnr_printView!!
            )
            inflaterUtils.addBoldTextView(header)
                        if (sub_header1 != "") {
                inflaterUtils.addNormalTextView(sub_header1)
            }
                        if (sub_header2 != "") {
                inflaterUtils.addNormalTextView(sub_header2)
            }
                        if (sub_header3 != "") {
                inflaterUtils.addNormalTextView(sub_header3)
            }
                        if (sub_header4 != "") {
                inflaterUtils.addNormalTextView(sub_header4)
            }
            inflaterUtils.addNormalTextView(" ")
            inflaterUtils.addNormalTextView(getString(R.string.billing_details))
            if (PreferenceUtils.getInstance().gstNumber != "") {
                if (PreferenceUtils.getInstance().billPrintType != getString(R.string.type_3)) {
                    // The seller's tax number row uses the same rule as the text receipt.
                    inflaterUtils.addNormal2Column(
                            getTaxNumber(), 10f,": " + PreferenceUtils.getInstance().gstNumber, 22f, 3)
                }
            }
            inflaterUtils.addNormal2Column(getString(R.string.bill_no),10f, ": $billNo", 22f, 3)
            inflaterUtils.addNormal2Column(getString(R.string.date),10f,": $dateString $timeString", 22f, 3)

            // The customer name, number and tax number rows use the same skip rules as
            // printRecord.
            if (!TextUtils.isEmpty(customer_name)) {
                if (!customer_name.equals(getString(R.string.common),true)) {
                    inflaterUtils.addNormal2Column(getString(R.string.cust_name),10f,": $customer_name", 22f, 3)
                }
            }
            if (!TextUtils.isEmpty(customer_number)) {
                if (!customer_number.contains("x")) {
                    inflaterUtils.addNormal2Column(getString(R.string.cust_num),10f,": $customer_number", 22f, 3)
                }
            }
            if (!TextUtils.isEmpty(customer_gst_number)) {
                inflaterUtils.addNormal2Column(getCustTaxNo(),10f,": $customer_gst_number", 22f, 3)
            }
            inflaterUtils.addNormalTextView(line)
            // Empties the slab map for this render. The column and summary totals are kept in
            // local variables.
            gstSlabs = HashMap()
            val categoryList = HashMap<Int?, ArrayList<CartProductData>>()
            var gstData: GSTData
            var group: ArrayList<CartProductData>
            var cgst_t = 0.0
            var sgst_t = 0.0
            var t_amt = 0.0
            var totalSavings = 0.0
            // The same in-place ordering as printRecord.
            sortDataByGST(cartProductDatas)
            // type_1 has the same structure and conditions as the text receipt, with column sizes
            // given as float widths instead of format strings.
            if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_1)) {
                inflaterUtils.addNormal3Column(
                        getString(R.string.item_name),15f, getString(R.string.qty) + " x " + getString(R.string.rate), 9f, getString(R.string.amount), 8f)
                inflaterUtils.addNormalTextView(line)
                for (product in cartProductDatas) {
                    group = if (categoryList.containsKey(product.categoryId)) {
                        categoryList[product.categoryId]!!
                    } else {
                        ArrayList()
                    }
                    group.add(product)
                    categoryList[product.categoryId] = group
                    gstData = GSTData()
                    if (product.isIgstApplicable == 1) {
                        gstData.gstSlab = product.gstSlab
                        gstData.gstPerc = product.igst
                        gstData.taxableAmount = product.amount - product.gstAmount - product.cessAmount
                        gstData.cgst = 0.0
                        gstData.sgst = 0.0
                        gstData.igst = Utils.calculateGST(false, gstData.taxableAmount, product.igst,product.cess)
                        gstData.gstAmount = gstData.igst
                        gstData.cess = product.cess
                        gstData.cessAmount = product.cessAmount
                    } else {
                        gstData.gstSlab = product.gstSlab
                        gstData.gstPerc = product.cgst + product.sgst
                        gstData.taxableAmount = product.amount - product.gstAmount - product.cessAmount
                        gstData.cgst = Utils.calculateGST(false, gstData.taxableAmount, product.cgst,product.cess)
                        gstData.sgst = Utils.calculateGST(false, gstData.taxableAmount, product.sgst,product.cess)
                        gstData.igst = 0.0
                        gstData.gstAmount = gstData.cgst + gstData.sgst
                        gstData.cess = product.cess
                        gstData.cessAmount = product.cessAmount
                    }
                    if (gstSlabs.containsKey(gstData.gstPerc)) {
                        val slab = gstSlabs[gstData.gstPerc]!!
                        slab.cgst = slab.cgst + gstData.cgst
                        slab.sgst = slab.sgst + gstData.sgst
                        slab.igst = slab.igst + gstData.igst
                        slab.gstAmount = slab.gstAmount + gstData.gstAmount
                        slab.taxableAmount = slab.taxableAmount + gstData.taxableAmount
                        slab.cess = slab.cess + gstData.cess
                        slab.cessAmount = slab.cessAmount + gstData.cessAmount
                        gstSlabs[gstData.gstPerc] = slab
                    } else {
                        gstSlabs[gstData.gstPerc] = gstData
                    }
                    // Long names get a row of their own, followed by a row with a blank name cell,
                    // as in the text path.
                    if (product.productName!!.length > printFormatter.getMaxProductName()) {
                        inflaterUtils.addNormalTextView(product.productName, 3)
                        inflaterUtils.addNormal3Column(
                                " ",15f, Utils.formatDecimalQty(product.selectedQty) + product.unitName!![0] + "x" + Utils.formatDecimal(product.price) + " ", 9f, Utils.formatDecimal2Digits(product.amount), 8f)
                    } else {
                        inflaterUtils.addNormal3Column(
                                product.productName + " ",15f,
                                Utils.formatDecimalQty(product.selectedQty)
                                        .toString() + product.unitName!![0] + "x" + Utils
                                        .formatDecimal(product.price) + " ", 9f,
                                Utils.formatDecimal2Digits(product.amount), 8f)
                    }
                    // taxType 0 shows CGST and SGST rows; other types show one combined row.
                    if (PreferenceUtils.getInstance().getTaxType() == 0) {
                        if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
                            inflaterUtils.addNormal2Column(
                                    getString(R.string.hsn) + """:${if (TextUtils.isEmpty(product.hsn)) " --- " else product.hsn}""",
                                    16f,
                                    getTaxName() + getString(R.string.perc) + ":" + gstData.gstPerc,
                                    16f, 3)
                        }
                        // Tax rows appear only for lines with a positive combined rate.
                        if (gstData.gstPerc > 0) {
                            inflaterUtils.addNormal3Column(
                                    getString(R.string.cgst) + ":" + Utils.formatDecimal(
                                            product.cgst)+"%", 12f,
                                    Utils.formatDecimal(gstData.taxableAmount), 10f,
                                    Utils.formatDecimal(gstData.cgst), 10f
                            )
                            inflaterUtils.addNormal3Column(
                                    getString(R.string.sgst) + ":" + Utils.formatDecimal(
                                            product.sgst)+"%", 12f,
                                    Utils.formatDecimal(gstData.taxableAmount), 10f,
                                    Utils.formatDecimal(gstData.sgst), 10f
                            )
                            if (PreferenceUtils.getInstance().isCessApplicable && product.isCessApplicable == 1) {
                                inflaterUtils.addNormal3Column(
                                        getExtraTaxName()+":"+ Utils.formatDecimal(
                                                product.cess)+"%", 12f,
                                        Utils.formatDecimal(gstData.taxableAmount), 10f,
                                        Utils.formatDecimal(gstData.cessAmount), 10f
                                )
                            }
                        }
                    } else {
                        if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
                            inflaterUtils.addNormal2Column(
                                    getString(R.string.hsn) + """:${if (TextUtils.isEmpty(product.hsn))  " --- " else product.hsn}""",
                                    16f, "",
                                    16f, 3)
                        }
                        if (gstData.gstPerc > 0) {
                            inflaterUtils.addNormal3Column(
                                    getTaxName()+":"+ Utils.formatDecimal(
                                            gstData.gstPerc)+"%", 12f,
                                    Utils.formatDecimal(gstData.taxableAmount), 10f,
                                    Utils.formatDecimal(gstData.gstAmount), 10f
                            )
                            if (PreferenceUtils.getInstance().isCessApplicable && product.isCessApplicable == 1) {
                                inflaterUtils.addNormal3Column(
                                        getExtraTaxName()+":"+ Utils.formatDecimal(
                                                product.cess)+"%", 12f,
                                        Utils.formatDecimal(gstData.taxableAmount), 10f,
                                        Utils.formatDecimal(gstData.cessAmount), 10f
                                )
                            }
                        }
                    }
                    inflaterUtils.addNormalTextView("")
                }
            } else if ((PreferenceUtils.getInstance().billPrintType == getString(R.string.type_2))
                || PreferenceUtils.getInstance().billPrintType == getString(
                    R.string.type_4
                )) {
                if (PreferenceUtils.getInstance().billPrintType == getString(
                        R.string.type_2
                    )
                ) {
                    inflaterUtils.addNormal3Column(getString(R.string.item_name), 15f,
                        getString(R.string.qty) + " x " + getString(R.string.rate), 9f,getString(R.string.amount),8f)
                } else if (PreferenceUtils.getInstance().billPrintType == getString(
                        R.string.type_4
                    )
                ) {
                    inflaterUtils.addNormal4Column(getString(R.string.item_name), 10f,
                        getString(R.string.mrp), 7f,getString(R.string.qty) + " x " + getString(R.string.rate),7f,getString(R.string.amount),8f)
                }
                inflaterUtils.addNormalTextView(line)
                for (product in cartProductDatas) {
                    group = if (categoryList.containsKey(product.categoryId)) {
                        categoryList[product.categoryId]!!
                    } else {
                        ArrayList()
                    }
                    group.add(product)
                    categoryList[product.categoryId] = group
                    gstData = GSTData()
                    if (product.isIgstApplicable == 1) {
                        gstData.gstSlab = product.gstSlab
                        gstData.gstPerc = product.igst
                        gstData.taxableAmount =
                            product.amount - product.gstAmount - product.cessAmount
                        gstData.cgst = 0.0
                        gstData.sgst = 0.0
                        gstData.igst = Utils.calculateGST(
                            false,
                            gstData.taxableAmount,
                            product.igst,
                            product.cess
                        )
                        gstData.gstAmount = gstData.igst
                        gstData.cess = product.cess
                        gstData.cessAmount = product.cessAmount
                    } else {
                        gstData.gstSlab = product.gstSlab
                        gstData.gstPerc = product.cgst + product.sgst
                        gstData.taxableAmount =
                            product.amount - product.gstAmount - product.cessAmount
                        gstData.cgst = Utils.calculateGST(
                            false,
                            gstData.taxableAmount,
                            product.cgst,
                            product.cess
                        )
                        gstData.sgst = Utils.calculateGST(
                            false,
                            gstData.taxableAmount,
                            product.sgst,
                            product.cess
                        )
                        gstData.igst = 0.0
                        gstData.gstAmount = gstData.cgst + gstData.sgst
                        gstData.cess = product.cess
                        gstData.cessAmount = product.cessAmount
                    }
                    if (gstSlabs.containsKey(gstData.gstPerc)) {
                        val slab = gstSlabs[gstData.gstPerc]!!
                        slab.cgst = slab.cgst + gstData.cgst
                        slab.sgst = slab.sgst + gstData.sgst
                        slab.igst = slab.igst + gstData.igst
                        slab.gstAmount = slab.gstAmount + gstData.gstAmount
                        slab.taxableAmount = slab.taxableAmount + gstData.taxableAmount
                        slab.cess = slab.cess + gstData.cess
                        slab.cessAmount = slab.cessAmount + gstData.cessAmount
                        gstSlabs[gstData.gstPerc] = slab
                    } else {
                        gstSlabs[gstData.gstPerc] = gstData
                        // The slab's rate line appears under the first line of each new rate,
                        // built from that line's percentages.
                        if (PreferenceUtils.getInstance().getTaxType() == 0) {
                            if (PreferenceUtils.getInstance().isCessApplicable && product.isCessApplicable == 1) {
                                inflaterUtils.addNormal3Column(
                                        getString(R.string.cgst) + ":" + product.cgst+"%", 12f,
                                        getString(R.string.sgst) + ":" + product.sgst+"%", 10f,
                                        getExtraTaxName()+":"+ product.cess+"%", 10f
                                )
                            } else {
                                inflaterUtils.addNormal3Column(
                                        getString(R.string.gst) + ":" + gstData.gstPerc+"%", 12f,
                                        getString(R.string.cgst) + ":" + product.cgst+"%", 10f,
                                        getString(R.string.sgst) + ":" + product.sgst+"%", 10f
                                )
                            }
                        } else {
                            if (PreferenceUtils.getInstance().isCessApplicable && product.isCessApplicable == 1) {
                                inflaterUtils.addNormal3Column(
                                        getTaxName()+":"+ gstData.gstPerc+"%", 12f,
                                        getExtraTaxName()+":"+ product.cess+"%", 10f, "", 10f
                                )
                            } else {
                                inflaterUtils.addNormal3Column(
                                        getTaxName()+":"+ gstData.gstPerc+"%", 12f, "", 10f, "", 10f)
                            }
                        }
                    }
                    if (PreferenceUtils.getInstance().billPrintType == getString(
                            R.string.type_2)) {
                        if (product.productName!!.length > printFormatter.getMaxProductName()) {
                            inflaterUtils.addNormalTextView(product.productName, 3)
                            inflaterUtils.addNormal3Column(
                                    " ",15f,
                                    Utils.formatDecimalQty(
                                            product.selectedQty
                                    )
                                        .toString() + product.unitName!![0] + "x" + Utils
                                        .formatDecimal(product.price) + " ", 9f,
                                    Utils.formatDecimal2Digits(product.amount), 8f)
                        } else {
                            inflaterUtils.addNormal3Column(product.productName + " ", 15f,
                                    Utils.formatDecimalQty(
                                            product.selectedQty
                                    )
                                        .toString()
                                            + product.unitName!![0] + "x" + Utils
                                        .formatDecimal(
                                                product.price
                                        ) + " ", 9f, Utils.formatDecimal2Digits(
                                        product.amount), 8f)
                        }
                    } else if (PreferenceUtils.getInstance().billPrintType == getString(
                            R.string.type_4)) {
                        // The MRP shown is the larger of mrp and price.
                        val mrp: Double
                        mrp = if (product.mrp < product.price) {
                            product.price
                        } else {
                            product.mrp
                        }
                        // The same savings formula as printRecord: the MRP value of the sold
                        // quantity minus the amount.
                        totalSavings += product.selectedQty * mrp / product.qty - product.amount
                        if (product.productName!!.length > printFormatter.getMaxProductName()) {
                            inflaterUtils.addNormalTextView(product.productName, 3)
                            inflaterUtils.addNormal4Column(
                                    " ", 10f,
                                    Utils.formatDecimal(mrp), 7f,
                                    Utils.formatDecimalQty(
                                            product.selectedQty
                                    )
                                            .toString() +product.unitName!![0] + "x" + Utils.formatDecimal(product.price),7f,
                                    Utils.formatDecimal2Digits(product.amount), 8f
                            )
                        } else {
                            inflaterUtils.addNormal4Column(
                                    product.productName, 10f,
                                    Utils.formatDecimal(mrp), 7f,
                                    Utils.formatDecimalQty(
                                            product.selectedQty
                                    )
                                        .toString()
                                            + product.unitName!![0] + "x" + Utils.formatDecimal(
                                        product.price
                                    ),7f , Utils.formatDecimal2Digits(product.amount), 8f)
                        }
                    }
                    if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
                        inflaterUtils.addNormal2Column(
                                getString(R.string.hsn) + """:${if (TextUtils.isEmpty(product.hsn))   " --- " else product.hsn}""",
                                16f,
                                getString(R.string.t_amt) + ":" + Utils.formatDecimal(
                                        gstData.taxableAmount), 16f, 3
                        )
                    }
                }
            } else {
                // Any other type, type_3 included, shows item rows only and builds no slabs.
                inflaterUtils.addNormal3Column(getString(R.string.item_name), 15f,
                        getString(R.string.qty) + " x " + getString(R.string.rate), 9f,
                        getString(R.string.amount),8f
                )
                inflaterUtils.addNormalTextView(line)
                for (product in cartProductDatas) {
                    group = if (categoryList.containsKey(product.categoryId)) {
                        categoryList[product.categoryId]!!
                    } else {
                        ArrayList()
                    }
                    group.add(product)
                    categoryList[product.categoryId] = group
                    if (product.productName!!.length > printFormatter.getMaxProductName()) {
                        inflaterUtils.addNormalTextView(product.productName, 3)
                        inflaterUtils.addNormal3Column(
                                " ",15f,
                                Utils.formatDecimalQty(
                                        product.selectedQty
                                )
                                    .toString()
                                        + product.unitName!![0] + "x" + Utils
                                    .formatDecimal(product.price) + " ", 9f, Utils.formatDecimal2Digits(
                                    product.amount), 8f)
                    } else {
                        inflaterUtils.addNormal3Column(
                                product.productName+ " ",15f,
                                Utils.formatDecimalQty(
                                        product.selectedQty
                                )
                                    .toString() + product.unitName!![0] + "x" + Utils
                                    .formatDecimal(product.price) + " ", 9f, Utils.formatDecimal2Digits(
                                    product.amount), 8f)
                    }
                }
            }
            inflaterUtils.addNormalTextView(line)
            // The summary row shows the number of cart lines and the tax-inclusive total.
            inflaterUtils.addNormal2Column(
                    getString(R.string.items)+ " : "+ cartProductDatas.size, 16f,
                    getString(R.string.amount)+ " : "+ Utils.formatDecimal2Digits(total), 16f,3)
            inflaterUtils.addNormalTextView(line)
            // The tax summary conditions match printRecord: the type is not type_3 and the map is
            // not a lone 0.0 slab.
            val slabs: Set<Double> = gstSlabs.keys
            val sortedSet: SortedSet<Double> = TreeSet(slabs)
            if (PreferenceUtils.getInstance().billPrintType != getString(
                    R.string.type_3)) {
                if (!(sortedSet.size == 1 && gstSlabs.containsKey(0.0))) {
                    inflaterUtils.addNormalTextView(getString(R.string.tax_summary, getTaxName()))
                    if (PreferenceUtils.getInstance().getTaxType() == 0) {
                        if (PreferenceUtils.getInstance().isCessApplicable) {
                            inflaterUtils.addNormal4Column(
                                    getString(R.string.cgst),8f,
                                    getString(R.string.sgst),8f,
                                    getExtraTaxName(),8f,
                                    getString(R.string.total),8f)
                        } else {
                            inflaterUtils.addNormal4Column(
                                    getTaxName()+getString(R.string.perc),8f,
                                    getString(R.string.cgst),8f,
                                    getString(R.string.sgst),8f,
                                    getString(R.string.gst),8f
                            )
                        }
                        inflaterUtils.addNormalTextView(line)
                        for (slab in sortedSet) {
                            gstData = gstSlabs[slab]!!
                            if (gstData.gstPerc > 0) {
                                if (PreferenceUtils.getInstance().isCessApplicable) {
                                    inflaterUtils.addNormal4Column(
                                            Utils.formatDecimal(gstData.cgst),8f,
                                            Utils.formatDecimal(gstData.sgst),8f,
                                            Utils.formatDecimal(gstData.cessAmount),8f,
                                            Utils.formatDecimal(gstData.gstAmount + gstData.cessAmount),8f
                                    )
                                } else {
                                    inflaterUtils.addNormal4Column(
                                            Utils.formatDecimal(gstData.gstPerc),8f,
                                            Utils.formatDecimal(gstData.cgst),8f,
                                            Utils.formatDecimal(gstData.sgst),8f,
                                            Utils.formatDecimal(gstData.gstAmount),8f
                                    )
                                }
                                // The CGST and SGST totals sum only the slabs above 0.
                                cgst_t += gstData.cgst
                                sgst_t += gstData.sgst
                            }
                        }
                        inflaterUtils.addNormalTextView(line)
                        if (PreferenceUtils.getInstance().isCessApplicable) {
                            inflaterUtils.addNormal4Column(
                                    Utils.formatDecimal(cgst_t),8f,
                                    Utils.formatDecimal(sgst_t),8f,
                                    Utils.formatDecimal(total_cess),8f,
                                    Utils.formatDecimal(total_gst + total_cess),8f
                            )
                        } else {
                            inflaterUtils.addNormal4Column(
                                    "",8f,
                                    Utils.formatDecimal(cgst_t),8f,
                                    Utils.formatDecimal(sgst_t),8f,
                                    Utils.formatDecimal(total_gst),8f
                            )
                        }
                    } else {
                        if (PreferenceUtils.getInstance().isCessApplicable) {
                            inflaterUtils.addNormal3Column(
                                    getString(R.string.tax),10f,
                                    getExtraTaxName(),10f,
                                    getString(R.string.total),12f
                            )
                        } else {
                            inflaterUtils.addNormal3Column(
                                    getTaxName()+getString(R.string.perc),10f,
                                    getString(R.string.t_amt),10f,
                                    getString(R.string.tax),12f
                            )
                        }
                        inflaterUtils.addNormalTextView(line)
                        for (slab in sortedSet) {
                            gstData = gstSlabs[slab]!!
                            if (gstData.gstPerc > 0) {
                                if (PreferenceUtils.getInstance().isCessApplicable) {
                                    inflaterUtils.addNormal3Column(
                                            Utils.formatDecimal(gstData.gstAmount),10f,
                                            Utils.formatDecimal(gstData.cessAmount),10f,
                                            Utils.formatDecimal(gstData.gstAmount + gstData.cessAmount),12f
                                    )
                                } else {
                                    inflaterUtils.addNormal3Column(
                                            Utils.formatDecimal(gstData.gstPerc),10f,
                                            Utils.formatDecimal(gstData.taxableAmount),10f,
                                            Utils.formatDecimal(gstData.gstAmount),12f
                                    )
                                }
                                // t_amt sums the taxable amounts of the printed slabs for the
                                // totals row.
                                t_amt += gstData.taxableAmount
                            }
                        }
                        inflaterUtils.addNormalTextView(line)
                        if (PreferenceUtils.getInstance().isCessApplicable) {
                            inflaterUtils.addNormal3Column(
                                    Utils.formatDecimal(total_gst),10f,
                                    Utils.formatDecimal(total_cess),10f,
                                    Utils.formatDecimal(total_gst + total_cess),12f
                            )
                        } else {
                            inflaterUtils.addNormal3Column(
                                    "",10f,
                                    Utils.formatDecimal(t_amt),10f,
                                    Utils.formatDecimal(total_gst),12f
                            )
                        }
                    }
                    inflaterUtils.addNormalTextView(line)
                }
            }
            if (PreferenceUtils.getInstance().billPrintType != getString(
                    R.string.type_3)) {
                // The pre-tax total, tax and cess rows are skipped for type_3.
                inflaterUtils.addNormal2Column(getString(R.string.total),16f,
                    Utils.formatDecimal2Digits(total - total_gst - total_cess),16f,5)
                inflaterUtils.addNormal2Column(getTaxName(),16f,
                    Utils.formatDecimal2Digits(total_gst),16f,5)
                if (PreferenceUtils.getInstance().isCessApplicable) {
                    inflaterUtils.addNormal2Column(
                            getString(R.string.total_tax, getExtraTaxName()),16f,
                            Utils.formatDecimal2Digits(total_cess),16f,5)
                }
            }
            // The charge and discount rows appear only when non-zero.
            if (discount != 0.0) {
                inflaterUtils.addNormal2Column(
                        getString(R.string.discount),16f,
                        Utils.formatDecimal2Digits(discount),16f,5)
            }
            if (delivery_charge != 0.0) {
                inflaterUtils.addNormal2Column(
                        getString(R.string.del_ch),16f,
                        Utils.formatDecimal2Digits(
                            delivery_charge
                        ),16f,5)
            }
            if (packing_charge != 0.0) {
                inflaterUtils.addNormal2Column(
                        getString(R.string.pkg_ch),16f,
                        Utils.formatDecimal2Digits(packing_charge),16f,5)
            }
            inflaterUtils.addNormalTextView(line)
            // The grand total row uses the bold two-column style.
            inflaterUtils.addBold2Column(
                    getString(R.string.amount),16f,
                    Utils.formatDecimalAmount(grand_total),16f)
            inflaterUtils.addNormalTextView(line)
            // payment option 1 is a bill paid in partial payments
            if (payment_option_id == 1) {
                if (PreferenceUtils.getInstance().showPaymentTypePrint) {
                    inflaterUtils.addNormalTextView(getString(R.string.partial_payments))
                    for (payment in partialPayments) {
                        inflaterUtils.addNormal2Column(
                                payment.paymentType!!, 16f,
                                Utils.formatDecimalAmount(payment.paidAmount), 16f,5)
                    }
                }
                // The credit block shows the paid total and, in bold, the balance including
                // earlier credit.
                inflaterUtils.addNormal2Column(
                        getString(R.string.paid_amount), 16f,
                        Utils.formatDecimalAmount(totalPaidAmount), 16f,5)
                inflaterUtils.addBold2Column(
                        getString(R.string.balance_amt), 16f,
                        Utils.formatDecimalAmount(total_balance_amount + grand_total - totalPaidAmount), 16f)
                inflaterUtils.addNormalTextView(" ")
            }
            // Savings are positive only in type_4 here, since only that branch adds to
            // totalSavings.
            if (totalSavings > 0) {
                inflaterUtils.addNormal2Column(
                        getString(R.string.total_savings),16f,
                        Utils.formatDecimal2Digits(totalSavings),16f,5)
            }
            if (footer1 != "") {
                inflaterUtils.addNormalTextView(footer1)
            }
            if (footer2 != "") {
                inflaterUtils.addNormalTextView(footer2)
            }
            if (footer3 != "") {
                inflaterUtils.addNormalTextView(footer3)
            }
            if (footer4 != "") {
                inflaterUtils.addNormalTextView(footer4)
            }
            // lineFeedCount views holding a newline pad the bottom of the image.
            val feedCount = PreferenceUtils.getInstance().lineFeedCount
            for (i in 0 until feedCount) {
                inflaterUtils.addNormalTextView("\n")
            }
            // Capturing and sending run 500 ms later on MainActivity.handler, not during this
            // call, so printRecordImage returns before anything is printed.
            MainActivity.handler!!.postDelayed({
                for (i in 0 until PreferenceUtils.getInstance().printCount) {
                    // Each of printCount copies goes to position 0 through sendCommand with the
                    // internal-printer picture command when connectionType is 0 and that device is
                    // connected; otherwise it goes to devicePosition through print.
                    if (PreferenceUtils.getInstance().connectionType == 0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(
                            0
                        )) {
                        mainActivity!!.sendCommand(PrinterHelper.POS_FeedLine(), 0)
                        mainActivity!!.sendCommand(PrinterHelper.POS_S_Align(1), 0)
                        mainActivity!!.sendCommand(
                            PrinterHelper.POS_PrintPicture_InternalPrinter(
                                Utils.loadBitmapFromView(
                                    inflaterUtils.finalView!!
                                ), PrinterHelper.nPrintWidth, 1, 0), 0)
                    } else {
                        mainActivity!!.print(PrinterHelper.POS_FeedLine(), devicePosition)
                        mainActivity!!.print(PrinterHelper.POS_S_Align(1), devicePosition)
                        mainActivity!!.print(PrinterHelper.POS_PrintPicture(
                            Utils.loadBitmapFromView(inflaterUtils.finalView!!),
                            PrinterHelper.nPrintWidth, 1, 0), devicePosition)
                    }
                }
                // Navigates home after all copies have been handed on.
                MainActivity.gotoHomeFragment(activity as Activity, null)
            }, 500)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // On failure it still leaves checkout; the bill was already stored.
            MainActivity.gotoHomeFragment(activity as Activity, null)
        }
    }

    /**
     * Adds the item table with per-line tax sub-rows, the item count table, the slab summary and
     * the checkout totals to the PDF. Each group of cells added per row matches the column count,
     * so the rows stay aligned.
     */
    @Throws(FileNotFoundException::class, DocumentException::class)
    private fun withGSTBillPDF(document: Document) {
        // add GST tax table
        val gstColCount =
            if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) 6 else 5
        // Six columns with HSN and five without: name, [HSN], MRP, qty x rate, tax and amount.
        val taxTable = PdfPTable(gstColCount)
        taxTable.widthPercentage = 100.0f
        taxTable.horizontalAlignment = Element.ALIGN_LEFT
        var cell: PdfPCell = taxTable.defaultCell
        // Header cells use a bottom border and 5pt padding. The default cell is then switched to
        // borderless with 2pt padding for the body.
        cell.border = Rectangle.BOTTOM
        cell.horizontalAlignment = Element.ALIGN_CENTER
        cell.setPadding(5.0f)
        val catFont = Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, BaseColor.BLACK)
        taxTable.addCell(Phrase(getString(R.string.item_name), catFont))
        if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) {
            taxTable.addCell(Phrase(getString(R.string.hsn), catFont))
        }
        taxTable.addCell(Phrase(getString(R.string.mrp), catFont))
        taxTable.addCell(Phrase(getString(R.string.qty) + " x " + getString(R.string.rate), catFont))
        taxTable.addCell(Phrase(getTaxName(), catFont))
        taxTable.addCell(Phrase(getString(R.string.amount), catFont))
        cell = taxTable.defaultCell
        cell.border = Rectangle.NO_BORDER
        cell.horizontalAlignment = Element.ALIGN_CENTER
        cell.setPadding(2.0f)
        // Rebuilds gstSlabs from the lines here, since this path can run without any printer
        // render before it.
        gstSlabs = HashMap<Double, GSTData>()
        var savings = 0.0
        for (cpd in cartProductDatas) {
            val gstData = GSTData()
            if (cpd.isIgstApplicable == 1) {
                gstData.gstSlab = cpd.gstSlab
                gstData.gstPerc = cpd.igst
                gstData.taxableAmount = cpd.amount - cpd.gstAmount - cpd.cessAmount
                gstData.cgst = 0.0
                gstData.sgst = 0.0
                gstData.igst = Utils.calculateGST(
                    false,
                    gstData.taxableAmount,
                    cpd.igst,
                    cpd.cess
                )
                gstData.gstAmount = gstData.igst
                gstData.cess = cpd.cess
                gstData.cessAmount = cpd.cessAmount
            } else {
                gstData.gstSlab = cpd.gstSlab
                gstData.gstPerc = cpd.cgst + cpd.sgst
                gstData.taxableAmount = cpd.amount - cpd.gstAmount - cpd.cessAmount
                gstData.cgst = Utils.calculateGST(
                    false,
                    gstData.taxableAmount,
                    cpd.cgst,
                    cpd.cess
                )
                gstData.sgst = Utils.calculateGST(
                    false,
                    gstData.taxableAmount,
                    cpd.sgst,
                    cpd.cess
                )
                gstData.igst = 0.0
                gstData.gstAmount = gstData.cgst + gstData.sgst
                gstData.cess = cpd.cess
                gstData.cessAmount = cpd.cessAmount
            }

            // The same merge rule as the receipts: slabs are keyed by the combined rate and their
            // values summed.
            if (gstSlabs.containsKey(gstData.gstPerc)) {
                val calGst = gstSlabs.get(gstData.gstPerc)!!
                calGst.cgst = calGst.cgst + gstData.cgst
                calGst.sgst = calGst.sgst + gstData.sgst
                calGst.igst = calGst.igst + gstData.igst
                calGst.gstAmount = calGst.gstAmount + gstData.gstAmount
                calGst.taxableAmount = calGst.taxableAmount + gstData.taxableAmount
                calGst.cess = calGst.cess + gstData.cess
                calGst.cessAmount = calGst.cessAmount + gstData.cessAmount
                gstSlabs.put(gstData.gstPerc, calGst)
            } else {
                gstSlabs.put(gstData.gstPerc, gstData)
            }
            // For example, mrp 50, price 45, selectedQty 2, qty 1 and amount 90 add 10 to savings,
            // for every print type that reaches this table.
            val mrp = if (cpd.mrp < cpd.price) cpd.price else cpd.mrp
            savings += ((cpd.selectedQty * mrp) / cpd.qty - cpd.amount)
            // Plain-string cells take the default cell style set just above.
            taxTable.addCell(cpd.productName)
            if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) {
                taxTable.addCell(if (TextUtils.isEmpty(cpd.hsn)) " --- " else cpd.hsn)
            }
            taxTable.addCell(Utils.formatDecimal(mrp))
            taxTable.addCell(
                Utils.formatDecimalQty(cpd.selectedQty) + "" + cpd.unitName + " x " + Utils.formatDecimal(
                    cpd.price
                )
            )
            // The tax column shows the combined rate with a percent sign.
            taxTable.addCell(Utils.formatDecimal(gstData.gstPerc) + "" + "%")
            taxTable.addCell(Utils.formatDecimal2Digits(cpd.amount))
            // Each sub-row has a label, the rate, the taxable value and the tax, then blanks to
            // fill the row. Without HSN that is 4 + 1 = 5 cells for five columns.
            if (gstData.gstPerc > 0) {
                if (PreferenceUtils.getInstance().getTaxType() == 0) {
                    taxTable.addCell(getString(R.string.cgst) + " : ")
                    taxTable.addCell(cpd.cgst.toString() + "%")
                    taxTable.addCell(Utils.formatDecimal(gstData.taxableAmount))
                    taxTable.addCell(Utils.formatDecimal(gstData.cgst))
                    if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) {
                        taxTable.addCell("")
                    }
                    taxTable.addCell("")
                    taxTable.addCell(getString(R.string.sgst) + " : ")
                    taxTable.addCell(cpd.sgst.toString() + "%")
                    taxTable.addCell(Utils.formatDecimal(gstData.taxableAmount))
                    taxTable.addCell(Utils.formatDecimal(gstData.sgst))
                    if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) {
                        taxTable.addCell("")
                    }
                    taxTable.addCell("")
                    if (PreferenceUtils.getInstance().isCessApplicable() && cpd.isCessApplicable==1) {
                        taxTable.addCell(getExtraTaxName() + " : ")
                        taxTable.addCell(cpd.cess.toString() + "%")
                        taxTable.addCell(Utils.formatDecimal(gstData.taxableAmount))
                        taxTable.addCell(Utils.formatDecimal(gstData.cessAmount))
                        if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) {
                            taxTable.addCell("")
                        }
                        taxTable.addCell("")
                    }
                } else {
                    // Combined-tax mode uses one sub-row with the combined rate and tax, plus a
                    // cess sub-row when cess applies.
                    taxTable.addCell(getTaxName() + " : ")
                    taxTable.addCell(gstData.gstPerc.toString() + "%")
                    taxTable.addCell(Utils.formatDecimal(gstData.taxableAmount))
                    taxTable.addCell(Utils.formatDecimal(gstData.gstAmount))
                    if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) {
                        taxTable.addCell("")
                    }
                    taxTable.addCell("")
                    if (PreferenceUtils.getInstance().isCessApplicable() && cpd.isCessApplicable==1) {
                        taxTable.addCell(getExtraTaxName() + " : ")
                        taxTable.addCell(cpd.cess.toString() + "%")
                        taxTable.addCell(Utils.formatDecimal(gstData.taxableAmount))
                        taxTable.addCell(Utils.formatDecimal(gstData.cessAmount))
                        if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) {
                            taxTable.addCell("")
                        }
                        taxTable.addCell("")
                    }
                }
            }
            // A spacer row of blank cells, one per column.
            taxTable.addCell(" ")
            taxTable.addCell(" ")
            taxTable.addCell(" ")
            taxTable.addCell(" ")
            if (PreferenceUtils.getInstance().getHsnCompulsoryStatus()) {
                taxTable.addCell(" ")
            }
            taxTable.addCell("")
        }
        document.add(taxTable)

        // add total count table
        val totalColCount = 2
        // A two-column table with top borders for the item count and the total.
        val countTable = PdfPTable(totalColCount)
        countTable.widthPercentage = 100.0f
        countTable.horizontalAlignment = Element.ALIGN_LEFT
        var cTcell: PdfPCell = countTable.defaultCell
        cTcell.border = Rectangle.TOP
        cTcell.horizontalAlignment = Element.ALIGN_CENTER
        cTcell.setPadding(2.0f)
        val ctFont = Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, BaseColor.BLACK)
        countTable.addCell(Phrase(getString(R.string.total_items) + " : " + cartProductDatas.size,ctFont))
        countTable.addCell(
            Phrase(getString(R.string.amount) + " : " + Utils.formatDecimal2Digits(total),ctFont)
        )
        document.add(countTable)

        // add separation space
        document.add(Paragraph(" "))

        // add tax details table
        val keys: Collection<Double> = gstSlabs.keys
        val sort: SortedSet<Double> = TreeSet<Double>(keys)
        // The slab summary is skipped when the only slab is 0.0. Unlike the receipts, the 0.0 slab
        // is listed when other slabs exist.
        if (!(sort.size == 1 && gstSlabs.containsKey(0.0))) {
            val taxSummaryFont = Font(Font.FontFamily.HELVETICA, 17f, Font.BOLD, BaseColor.BLACK)
            val para = Paragraph(getString(R.string.tax_summary, getTaxName()), taxSummaryFont)
            para.alignment = Element.ALIGN_CENTER
            document.add(para)

            if (PreferenceUtils.getInstance().getTaxType() == 0) {
                // The split-tax summary has rate, taxable, CGST, SGST, [cess] and total columns:
                // six with cess, five without.
                val slabColCount = if (PreferenceUtils.getInstance().isCessApplicable()) 6 else 5
                val slabTable = PdfPTable(slabColCount)
                slabTable.widthPercentage = 100.0f
                slabTable.horizontalAlignment = Element.ALIGN_LEFT
                cTcell = slabTable.defaultCell
                cTcell.border = Rectangle.BOTTOM
                cTcell.horizontalAlignment = Element.ALIGN_CENTER
                cTcell.setPadding(5.0f)
                slabTable.addCell(Phrase(getTaxName() + getString(R.string.perc), ctFont))
                slabTable.addCell(Phrase(getString(R.string.taxable_amt), ctFont))
                slabTable.addCell(Phrase(getString(R.string.cgst), ctFont))
                slabTable.addCell(Phrase(getString(R.string.sgst), ctFont))
                if (PreferenceUtils.getInstance().isCessApplicable()) {
                    slabTable.addCell(Phrase(getExtraTaxName(), ctFont))
                }
                slabTable.addCell(Phrase(getString(R.string.total), ctFont))

                cTcell = slabTable.defaultCell
                cTcell.border = Rectangle.BOTTOM
                cTcell.horizontalAlignment = Element.ALIGN_CENTER
                cTcell.setPadding(2.0f)
                var taxableAmt = 0.0
                var cgst = 0.0
                var sgst = 0.0
                var cess = 0.0
                for (slab in sort) {
                    val gstData = gstSlabs.get(slab)!!
                    slabTable.addCell(Utils.formatDecimal(gstData.gstPerc))
                    slabTable.addCell(Utils.formatDecimal(gstData.taxableAmount))
                    slabTable.addCell(Utils.formatDecimal(gstData.cgst))
                    slabTable.addCell(Utils.formatDecimal(gstData.sgst))
                    if (PreferenceUtils.getInstance().isCessApplicable()) {
                        slabTable.addCell(Utils.formatDecimal(gstData.cessAmount))
                    }
                    // The row total is taxable + tax + cess; for example, 100 + 18 + 0 = 118.
                    slabTable.addCell(
                        Utils.formatDecimal(
                            gstData.taxableAmount + gstData.gstAmount + gstData.cessAmount
                        )
                    )
                    taxableAmt += gstData.taxableAmount
                    cgst += gstData.cgst
                    sgst += gstData.sgst
                    cess += gstData.cessAmount
                }
                // The totals row takes a top border. Its last cell is the cart total, not a sum of
                // the row totals.
                cTcell = slabTable.defaultCell
                cTcell.border = Rectangle.TOP
                cTcell.horizontalAlignment = Element.ALIGN_CENTER
                cTcell.setPadding(2.0f)
                slabTable.addCell("")
                slabTable.addCell(Phrase(Utils.formatDecimal(taxableAmt), ctFont))
                slabTable.addCell(Phrase(Utils.formatDecimal(cgst), ctFont))
                slabTable.addCell(Phrase(Utils.formatDecimal(sgst), ctFont))
                if (PreferenceUtils.getInstance().isCessApplicable()) {
                    slabTable.addCell(Phrase(Utils.formatDecimal(cess), ctFont))
                }
                slabTable.addCell(Phrase(Utils.formatDecimal2Digits(total), ctFont))

                document.add(slabTable)
            } else {
                // The combined-tax summary has rate, taxable, tax, [cess] and total columns.
                val slabColCount = if (PreferenceUtils.getInstance().isCessApplicable()) 5 else 4
                val slabTable = PdfPTable(slabColCount)
                slabTable.widthPercentage = 100.0f
                slabTable.horizontalAlignment = Element.ALIGN_LEFT
                cTcell = slabTable.defaultCell
                cTcell.border = Rectangle.BOTTOM
                cTcell.horizontalAlignment = Element.ALIGN_CENTER
                cTcell.setPadding(5.0f)
                slabTable.addCell(Phrase(getTaxName() + getString(R.string.perc), ctFont))
                slabTable.addCell(Phrase(getString(R.string.taxable_amt), ctFont))
                slabTable.addCell(Phrase(getString(R.string.tax), ctFont))
                if (PreferenceUtils.getInstance().isCessApplicable()) {
                    slabTable.addCell(Phrase(getExtraTaxName(), ctFont))
                }
                slabTable.addCell(Phrase(getString(R.string.total), ctFont))

                cTcell = slabTable.defaultCell
                cTcell.border = Rectangle.BOTTOM
                cTcell.horizontalAlignment = Element.ALIGN_CENTER
                cTcell.setPadding(2.0f)
                var taxableAmt = 0.0
                for (slab in sort) {
                    val gstData = gstSlabs.get(slab)!!
                    slabTable.addCell(Utils.formatDecimal(gstData.gstPerc))
                    slabTable.addCell(Utils.formatDecimal(gstData.taxableAmount))
                    slabTable.addCell(Utils.formatDecimal(gstData.gstAmount))
                    if (PreferenceUtils.getInstance().isCessApplicable()) {
                        slabTable.addCell(Utils.formatDecimal(gstData.cessAmount))
                    }
                    slabTable.addCell(
                        Utils.formatDecimal(
                            gstData.taxableAmount + gstData.gstAmount + gstData.cessAmount
                        )
                    )
                    taxableAmt += gstData.taxableAmount
                }
                cTcell = slabTable.defaultCell
                cTcell.border = Rectangle.TOP
                cTcell.horizontalAlignment = Element.ALIGN_CENTER
                cTcell.setPadding(2.0f)
                slabTable.addCell("")
                slabTable.addCell(Phrase(Utils.formatDecimal(taxableAmt), ctFont))
                // The tax and cess totals come from total_gst and total_cess, while the taxable
                // total is summed from the slabs.
                slabTable.addCell(Phrase(Utils.formatDecimal(total_gst), ctFont))
                if (PreferenceUtils.getInstance().isCessApplicable()) {
                    slabTable.addCell(Phrase(Utils.formatDecimal(total_cess), ctFont))
                }
                slabTable.addCell(Phrase(Utils.formatDecimal2Digits(total), ctFont))

                document.add(slabTable)
            }

            document.add(Paragraph(" "))
        }


        // Add checkout table details
        val checkoutFont =
            Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, BaseColor.BLACK)
        // A boxed two-column table with the pre-tax total, tax, optional cess, the charges and the
        // grand total, followed by the credit details and savings.
        val chTable = PdfPTable(2)
        chTable.widthPercentage = 100.0f
        chTable.horizontalAlignment = Element.ALIGN_LEFT
        val chCell = chTable.defaultCell
        chCell.border = Rectangle.BOX
        chCell.horizontalAlignment = Element.ALIGN_CENTER
        chCell.setPadding(2.0f)
        chTable.addCell(Phrase(getString(R.string.total), checkoutFont))
        chTable.addCell(Phrase("" + Utils.formatDecimal2Digits(total - total_gst-total_cess), checkoutFont))

        chTable.addCell(Phrase(getTaxName(), checkoutFont))
        chTable.addCell(Phrase("" + Utils.formatDecimal2Digits(total_gst), checkoutFont))
        if (PreferenceUtils.getInstance().isCessApplicable()) {
            chTable.addCell(
                Phrase(
                    getString(
                        R.string.total_tax,
                        getExtraTaxName()
                    ), checkoutFont
                )
            )
            chTable.addCell(Phrase("" + Utils.formatDecimal2Digits(total_cess), checkoutFont))
        }
        if (discount != 0.0) {
            chTable.addCell(Phrase(getString(R.string.discount), checkoutFont))
            chTable.addCell(Phrase("" + Utils.formatDecimal2Digits(discount), checkoutFont))
        }
        if (delivery_charge != 0.0) {
            chTable.addCell(Phrase(getString(R.string.delivery_charge), checkoutFont))
            chTable.addCell(Phrase("" + Utils.formatDecimal2Digits(delivery_charge), checkoutFont))
        }
        if (packing_charge != 0.0) {
            chTable.addCell(Phrase(getString(R.string.packing_charge), checkoutFont))
            chTable.addCell(Phrase("" + Utils.formatDecimal2Digits(packing_charge), checkoutFont))
        }

        chTable.addCell(Phrase(getString(R.string.grand_total), checkoutFont))
        chTable.addCell(Phrase("" + Utils.formatDecimalAmount(grand_total), checkoutFont))
        // Credit bills add a payments heading paired with an empty cell, one row per payment, then
        // the paid and balance rows.
        if (payment_option_id == 1) {
            if (PreferenceUtils.getInstance().getShowPaymentTypePrint()) {
                chTable.addCell(Phrase(getString(R.string.partial_payments), checkoutFont))
                chTable.addCell(Phrase("", checkoutFont))
                for (p in partialPayments) {
                    chTable.addCell(p.paymentType!!)
                    chTable.addCell(Utils.formatDecimalAmount(p.paidAmount))
                }
            }
            chTable.addCell(Phrase(getString(R.string.paid_amount), checkoutFont))
            chTable.addCell(Phrase(Utils.formatDecimalAmount(totalPaidAmount), checkoutFont))
            chTable.addCell(Phrase(getString(R.string.balance_amt), checkoutFont))
            chTable.addCell(Phrase("" + Utils.formatDecimalAmount(total_balance_amount+grand_total-totalPaidAmount), checkoutFont))
        }

        // The savings row appears only when positive.
        if (savings > 0) {
            chTable.addCell(Phrase(getString(R.string.total_savings), checkoutFont))
            chTable.addCell(Phrase("" + Utils.formatDecimal2Digits(savings), checkoutFont))
        }

        document.add(chTable)
    }

    /**
     * The PDF layout for type_3: item rows without tax, then the item count and total, then the
     * charges, grand total, credit details and savings.
     */
    private fun withoutGSTBillPDF(document: Document) {
        // Five columns with HSN and four without: name, [HSN], MRP, qty x rate and amount.
        val table: PdfPTable = if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
            PdfPTable(5)
        } else {
            PdfPTable(4)
        }
        table.widthPercentage = 100f
        table.horizontalAlignment = Element.ALIGN_LEFT

        val defaultCell = table.defaultCell
        defaultCell.border = Rectangle.BOTTOM
        defaultCell.horizontalAlignment = Element.ALIGN_CENTER
        defaultCell.setPadding(5f)
        var headingFont = Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, GrayColor.BLACK)

        table.addCell(Phrase(getString(R.string.item_name), headingFont))
        if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
            table.addCell(Phrase(getString(R.string.hsn), headingFont))
        }
        table.addCell(Phrase(getString(R.string.mrp), headingFont))
        table.addCell(Phrase(getString(R.string.qty) + " x " + getString(R.string.rate), headingFont))
        table.addCell(Phrase(getString(R.string.amount), headingFont))

        val cell = table.defaultCell
        cell.border = Rectangle.NO_BORDER
        cell.horizontalAlignment = Element.ALIGN_CENTER
        cell.setPadding(2f)
        // Empties gstSlabs even though this layout adds no slabs.
        gstSlabs = HashMap()
        var totalSavings = 0.0
        for (cartProductData in cartProductDatas) {
            val mrp: Double = if (cartProductData.mrp < cartProductData.price) {
                cartProductData.price
            } else {
                cartProductData.mrp
            }
            // The MRP value of the sold quantity is selectedQty x mrp / qty; subtracting the
            // amount gives that line's savings.
            val totalMrp = cartProductData.selectedQty.times(mrp).div(cartProductData.qty)
            val savings = totalMrp.minus(cartProductData.amount)
            totalSavings += savings
            table.addCell(cartProductData.productName)
            if (PreferenceUtils.getInstance().hsnCompulsoryStatus) {
                table.addCell(if (TextUtils.isEmpty(cartProductData.hsn)) " --- " else cartProductData.hsn)
            }
            table.addCell(Utils.formatDecimal(mrp))
            table.addCell(Utils.formatDecimalQty(cartProductData.selectedQty) + cartProductData.unitName + " x " + Utils.formatDecimal(cartProductData.price))
            table.addCell(Utils.formatDecimal2Digits(cartProductData.amount))
        }
        document.add(table)

        // A two-column table with the item count and the tax-inclusive total.
        val table2 = PdfPTable(2)
        table2.widthPercentage = 100f
        table2.horizontalAlignment = Element.ALIGN_LEFT
        val cell2 = table2.defaultCell
        cell2.border = Rectangle.TOP
        cell2.horizontalAlignment = Element.ALIGN_CENTER
        cell2.setPadding(2f)
        table2.addCell(
            Phrase(
                getString(R.string.total_items) + " : " + cartProductDatas.size,
                headingFont
            )
        )
        table2.addCell(Phrase(getString(R.string.amount) + " : " + Utils.formatDecimal2Digits(total), headingFont))
        document.add(table2)

        val totalMsg = Paragraph(" ")
        document.add(totalMsg)

        headingFont = Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, GrayColor.BLACK)
        val totalTable = PdfPTable(2)
        totalTable.widthPercentage = 100f
        totalTable.horizontalAlignment = Element.ALIGN_LEFT
        val cellTotal = totalTable.defaultCell
        // The border flags are combined with or; BOX already covers all four sides.
        cellTotal.border = Rectangle.TOP or Rectangle.LEFT or Rectangle.BOX or Rectangle.RIGHT
        cellTotal.horizontalAlignment = Element.ALIGN_CENTER
        cellTotal.setPadding(2f)
        if (discount != 0.0) {
            totalTable.addCell(Phrase(getString(R.string.discount), headingFont))
            totalTable.addCell(Phrase("" + Utils.formatDecimal2Digits(discount), headingFont))
        }
        if (delivery_charge != 0.0) {
            totalTable.addCell(Phrase(getString(R.string.delivery_charge), headingFont))
            totalTable.addCell(Phrase("" + Utils.formatDecimal2Digits(delivery_charge), headingFont))
        }
        if (packing_charge != 0.0) {
            totalTable.addCell(Phrase(getString(R.string.packing_charge), headingFont))
            totalTable.addCell(Phrase("" + Utils.formatDecimal2Digits(packing_charge), headingFont))
        }
        totalTable.addCell(Phrase(getString(R.string.grand_total), headingFont))
        totalTable.addCell(Phrase("" + Utils.formatDecimalAmount(grand_total), headingFont))

        // The same credit block as withGSTBillPDF.
        if (payment_option_id == 1) {
            if (PreferenceUtils.getInstance().showPaymentTypePrint) {
                totalTable.addCell(Phrase(getString(R.string.partial_payments), headingFont))
                totalTable.addCell(Phrase("", headingFont))
                for (paymentData in partialPayments) {
                    totalTable.addCell(paymentData.paymentType!!)
                    totalTable.addCell(Utils.formatDecimalAmount(paymentData.paidAmount))
                }
            }
            totalTable.addCell(Phrase(getString(R.string.paid_amount), headingFont))
            totalTable.addCell(Phrase(Utils.formatDecimalAmount(totalPaidAmount), headingFont))

            totalTable.addCell(Phrase(getString(R.string.balance_amt), headingFont))
            totalTable.addCell(Phrase("" + Utils.formatDecimalAmount(total_balance_amount + grand_total - totalPaidAmount), headingFont))
        }
        if (totalSavings > 0) {
            totalTable.addCell(Phrase(getString(R.string.total_savings), headingFont))
            totalTable.addCell(Phrase("" + Utils.formatDecimal2Digits(totalSavings), headingFont))
        }



        document.add(totalTable)
    }

    /**
     * Replaces the contents of partialPayments with the given list and recomputes totalPaidAmount
     * as the sum of paidAmount. It then refreshes the paid label and the balance label.
     */
    private fun updatePayments(payments: java.util.ArrayList<PaymentData>) {
        partialPayments.clear()
        partialPayments.addAll(payments)
        totalPaidAmount = 0.0
        for (paymentData in partialPayments) {
            totalPaidAmount += paymentData.paidAmount
        }
        // The label shows the paid total followed by the number of payments in parentheses.
        binding.tvPartialPayments.text =
            Utils.formatDecimalAmount(totalPaidAmount) + " (" + partialPayments.size + ")"
        binding.tvTotalBalanceAmount.text =  PreferenceUtils.getInstance().currency + Utils.formatDecimalAmount(total_balance_amount + grand_total - totalPaidAmount)+"/-"
    }

    override fun onPaymentsSave(payments: java.util.ArrayList<PaymentData>) {
        // Delegates straight to updatePayments, so results from the other screen and the setup in
        // initData share one path.
        updatePayments(payments)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties partialPayments when the view is destroyed, so a recreated view starts with
        // none.
        partialPayments.clear()
    }

    /**
     * Required by the listener interface; nothing changes when the selection is cleared.
     */
    override fun onNothingSelected(adapterView: AdapterView<*>?) {}


    /**
     * One watcher per EditText. afterTextChanged picks its branch by comparing editText with the
     * binding fields by reference.
     */
    private inner class TextChangeWatcher(var editText: EditText?) : TextWatcher {


        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun afterTextChanged(editable: Editable) {
            try {
                // A change to packing, delivery or discount re-parses all three boxes, so every
                // recomputation uses the current text of each box.
                if (editText === binding.edtPackingCharge || editText === binding.edtDeliveryCharge || editText === binding.edtDiscount) {
                    packing_charge =
                        if (TextUtils.isEmpty(binding.edtPackingCharge.text.toString()) || binding.edtPackingCharge.text.toString() == ".") 0.0 else binding.edtPackingCharge.text.toString()
                            .toDouble()
                    delivery_charge =
                        if (TextUtils.isEmpty(binding.edtDeliveryCharge.text.toString()) || binding.edtDeliveryCharge.text.toString() == ".") 0.0 else binding.edtDeliveryCharge.text.toString()
                            .toDouble()
                    discount =
                        if (TextUtils.isEmpty(binding.edtDiscount.text.toString()) || binding.edtDiscount.text.toString() == ".") 0.0 else binding.edtDiscount.text.toString()
                            .toDouble()
                    // The same percentage conversion as saveAndPrint; for example, 10 on a total
                    // of 250 gives 25.
                    if (PreferenceUtils.getInstance().discountType == 0) {
                        discount_perc = discount
                        discount = discount * total / 100
                    } else {
                        discount_perc = 0.0
                    }


                    binding.tvTotalDiscount.text =  PreferenceUtils.getInstance().currency + Utils.formatDecimal2Digits(discount)
                    grand_total =
                        Utils.formatDecimalAmount(total + packing_charge + delivery_charge - discount)
                            .toDouble()
                    binding.tvGrandTotal.text = PreferenceUtils.getInstance().currency + Utils.formatDecimalAmount(
                        grand_total
                    ) + "/-"
                    // The return figure is refreshed too, since it depends on grand_total.
                    change =
                        if (TextUtils.isEmpty(binding.edtChange.text.toString()) || binding.edtChange.text.toString() == ".") 0.0 else binding.edtChange.text.toString()
                            .toDouble()
                    return_value = if (change == 0.0) {
                        0.0
                    } else {
                        change - (Utils.parseDecimal(Utils.formatDecimalAmount(grand_total)))
                    }
                    binding.tvReturn.text =  PreferenceUtils.getInstance().currency + Utils.formatDecimal2Digits(return_value)
                    binding.tvTotalBalanceAmount.text = PreferenceUtils.getInstance().currency + Utils.formatDecimalAmount(
                        total_balance_amount + grand_total - totalPaidAmount
                    ) + "/-"


                    // Customer-display text: secondRow is 8 + 1 + 7 = 16 characters and mainTotal
                    // 6 + 10 = 16 when the values fit, 32 characters together.
                    val secondRow =
                        String.format("%8s %7s", Utils.formatDecimal(total),Utils.formatDecimal(discount))
                    val mainTotal =
                        String.format("%-6s%10s", getString(R.string.TOTAL), Utils.formatDecimalAmount(grand_total))


                    // Display type 4 shows TOTAL with total (not grand_total) through
                    // formatValueForInternalLED, type 1 gets the two rows, and other types go to
                    // device 0 under connectionType 0 when it is connected.
                    if (PreferenceUtils.getInstance().backLCDType == 4) {
                        val lcd =
                            getString(R.string.TOTAL) + Utils.formatValueForInternalLED(
                                "$total", 5
                            )
                        getMainActivity().print(Constant.LCD_START, 0)
                        getMainActivity().sendMessage(lcd, 0)
                        getMainActivity().print(Constant.LCD_END, 0)
                    } else if (PreferenceUtils.getInstance().backLCDType == 3 || PreferenceUtils.getInstance().backLCDType == 2) {
                        // nothing is sent to these display types
                    } else if (PreferenceUtils.getInstance().backLCDType == 1) {
                        sendLCDDoubleString(secondRow, mainTotal, null)
                    } else {
                        if (PreferenceUtils.getInstance().connectionType == 0 && MainActivity.mReceiverService != null && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(0)) {
                            getMainActivity().print(Constant.LCD_START, 0)
                            getMainActivity().sendMessage(secondRow + mainTotal, 0)
                            getMainActivity().print(Constant.LCD_END, 0)
                        }
                    }
                } else if (editText === binding.edtChange) {
                    // Editing the change box only refreshes return_value; grand_total stays as it
                    // is.
                    change =
                        if (TextUtils.isEmpty(binding.edtChange.text.toString()) || binding.edtChange.text.toString() == ".") 0.0 else binding.edtChange.text.toString()
                            .toDouble()
                    return_value = if (change == 0.0) {
                        0.0
                    } else {
                        change - (Utils.parseDecimal(Utils.formatDecimalAmount(grand_total)))
                    }
                    binding.tvReturn.text =  PreferenceUtils.getInstance().currency + Utils.formatDecimal2Digits(return_value)
                } else if (editText === binding.edtCustomerNumber) {
                    // Refreshes the credit balance once the text passes isValidMobile or contains
                    // "x". Other partial input leaves the balance unchanged.
                    if (Utils.isValidMobile(editable.toString()) || editable.toString()
                            .contains("x")
                    ) {
                        total_balance_amount =
                            MainActivity.getBillingManager(activity)!!
                                .getTotalCreditAmount(editable.toString())
                        binding.tvTotalBalanceAmount.text =  PreferenceUtils.getInstance().currency + Utils.formatDecimalAmount(
                            total_balance_amount + grand_total - totalPaidAmount
                        ) + "/-"
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Loads the active pending cart, the payment options and the customers off the main thread
     * behind a non-cancellable progress dialog, then calls initData on the main thread.
     */
    private inner class getDataFromDatabase : AsyncTask<Void?, Void?, Boolean>() {
        private var progressDialog: ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        /**
         * Reads resources and getString on the background thread. Errors are only logged, and the
         * result is always false.
         */
        protected override fun doInBackground(vararg params: Void?): Boolean? {
            try {
                // Sets the shared MainActivity.pendingCartData, which saveAndPrint and
                // manageStockData later read by cartId.
                MainActivity.pendingCartData =
                    MainActivity.getPendingCartManager(activity)!!.activeCart
                // Copies the string array into a new ArrayList that the spinner adapter and every
                // option lookup share.
                paymentOptions =
                    ArrayList(listOf(*resources.getStringArray(R.array.payment_options)))
                customerDatas =
                    MainActivity.getCustomerManager(activity)!!.allCustomerData
                // The first customer becomes the default only when its name equals R.string.common
                // ignoring case.
                if (customerDatas.size > 0 && customerDatas[0].name.equals(
                        getString(
                            R.string.common
                        ), true
                    )
                ) {
                    customerData = customerDatas[0]
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * Runs initData whatever doInBackground returned, then dismisses the dialog if it is still
         * showing.
         */
        override fun onPostExecute(aBoolean: Boolean) {
            super.onPostExecute(aBoolean)
            // If paymentOptions was never set, initData's catch logs the error and the screen
            // stays only partly filled.
            initData()
            if (progressDialog != null) if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }


    }
}
