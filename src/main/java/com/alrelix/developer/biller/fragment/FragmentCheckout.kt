package com.alrelix.developer.biller.fragment

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.CustomerAutoCompleteAdapter
import com.alrelix.developer.biller.adapter.SpinnerUnitAdapter
import com.alrelix.developer.biller.databinding.FragmentCheckoutBinding
import com.alrelix.developer.biller.dbManager.BillingManager
import com.alrelix.developer.biller.listeners.OnPaymentsSaveClickListener
import com.alrelix.developer.biller.pojo.CartProductData
import com.alrelix.developer.biller.pojo.CustomerData
import com.alrelix.developer.biller.pojo.GSTData
import com.alrelix.developer.biller.pojo.PaymentData
import com.alrelix.developer.biller.pojo.TempCartData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import java.util.Date
import java.util.HashMap

class FragmentCheckout: BaseFragment(),View.OnClickListener,AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,OnPaymentsSaveClickListener {

    private var _binding: FragmentCheckoutBinding? = null
    /**
     * Valid only between onCreateView and view teardown. Reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var paymentOptionsAdapter: SpinnerUnitAdapter
    private lateinit var nameAutoCompleteAdapter: CustomerAutoCompleteAdapter
    private lateinit var numberAutoCompleteAdapter: CustomerAutoCompleteAdapter
    private lateinit var paymentOptions: ArrayList<String>
    private var billNo: Long = 0

    private var total: Double=0.0
    private var total_gst: Double=0.0
    private var total_cess: Double=0.0
    private var total_item: Int=0
    private var grand_total: Double=0.0
    private var packing_charge: Double=0.0
    private var delivery_charge: Double=0.0
    private var discount: Double=0.0

    private var total_balance_amount: Double=0.0
    private var totalPaidAmount: Double=0.0

    private var change: Double=0.0
    private var return_value: Double=0.0
    private var discount_perc: Double=0.0

    private var payment_option: String = ""
    private var payment_option_id: Int = 0
    private var customer_name : String = ""
    private var customer_number : String = ""
    private var customer_gst_number : String = ""

    private var is_payment_done : Int = 1

    private var cartProductDatas: ArrayList<CartProductData> = ArrayList()
    private var gstSlabs: MutableMap<Double, GSTData> = HashMap()

    private var customerDatas: ArrayList<CustomerData> = ArrayList()
    private var customerData: CustomerData? = null


    private var billDate: Date = Date()

    private var partialPayments: ArrayList<PaymentData> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try{
            if (arguments != null) {
                // These keys must match what the cart screen puts in the arguments. A parse
                // failure leaves the totals at 0 and the cart empty.
                total = requireArguments().getDouble("total")
                total_gst = requireArguments().getDouble("total_gst")
                total_cess = requireArguments().getDouble("total_cess")
                total_item = requireArguments().getInt("total_items")
                cartProductDatas = (Utils.getObjectFromJson(requireArguments().getString("cart_data"), TempCartData::class.java) as TempCartData).cartData
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        try{
            Constant.setWHICH_SCREEN(javaClass.name)
            _binding = FragmentCheckoutBinding.inflate(layoutInflater)
            getMainActivity().setTitleOnHeader(getString(R.string.checkout))
            getMainActivity().showBackOnHeader()
            getMainActivity().setSideMenuSelection(MainActivity.tv_sidemenu_cart!!)

            initActions()
        }catch (e: Exception){
            e.printStackTrace()
        }
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDataFromDatabase().execute()
    }
    private fun initActions(){
        try {
            binding.edtPackingCharge.addTextChangedListener(TextChangeWatcher(binding.edtPackingCharge))
            binding.edtDeliveryCharge.addTextChangedListener(TextChangeWatcher(binding.edtDeliveryCharge))
            binding.edtDiscount.addTextChangedListener(TextChangeWatcher(binding.edtDiscount))
            binding.edtChange.addTextChangedListener(TextChangeWatcher(binding.edtChange))

            binding.btnSave.setOnClickListener(this)
            binding.btnPrint.setOnClickListener(this)

            binding.spPayment.onItemSelectedListener = this

            binding.edtCustomerName.onItemClickListener = this
            binding.edtCustomerNumber.onItemClickListener = this

            binding.edtCustomerNumber.addTextChangedListener(TextChangeWatcher(binding.edtCustomerNumber))

            binding.ivAddPartialPayment.setOnClickListener(this)
            // Registers this fragment so results from the partial-payment screen come back through
            // onPaymentSaveClicked.
            MainActivity.setPaymentsListener(this)

        }catch (e: Exception){

            e.printStackTrace()
        }
    }
    private fun initData(){
        try {

            if(PreferenceUtils.getInstance().discountType==0) {
                binding.edtDiscount.setHint(R.string.discount_perc)
                binding.tvTotalDiscount.visibility = View.GONE
            }

            binding.tvTotalTax.text = getString(R.string.total_tax,getTaxName())
            binding.tvTotalExtraTax.text = getString(R.string.total_tax,getExtraTaxName())

            // paymentOptions comes from the background load in getDataFromDatabase, so initData
            // must run only after it. Index 0 must exist, and it becomes the default option.
            paymentOptionsAdapter = SpinnerUnitAdapter(getMainActivity(), R.id.tv_item, paymentOptions)
            binding.spPayment.adapter = paymentOptionsAdapter
            binding.spPayment.setSelection(0)
            payment_option_id = 0
            payment_option=paymentOptions[0]
            is_payment_done = 1
            customer_name = getString(R.string.common)
            customer_number = getString(R.string.xxxxxxxxxx)

            // Posting waits for layout, so measuredWidth is real when the dropdown width is set to
            // it.
            binding.spPayment.post {
                binding.spPayment.dropDownWidth = binding.spPayment.measuredWidth
            }

            nameAutoCompleteAdapter = CustomerAutoCompleteAdapter(getMainActivity())
            binding.edtCustomerName.setAdapter(nameAutoCompleteAdapter)
            binding.edtCustomerName.threshold=1

            numberAutoCompleteAdapter = CustomerAutoCompleteAdapter(getMainActivity())
            binding.edtCustomerNumber.setAdapter(numberAutoCompleteAdapter)
            binding.edtCustomerNumber.threshold=1

            packing_charge = 0.0
            delivery_charge = 0.0
            discount = 0.0

            totalPaidAmount = 0.0
            grand_total = Utils.formatDecimalAmount(total+packing_charge+delivery_charge-discount).toDouble()
            change = 0.0
            return_value = 0.0
            binding.tvTotalItems.text = ""+total_item 
            // The incoming total already includes GST and cess, so both are subtracted to show the
            // tax-exclusive amount.
            binding.tvTotal.text = PreferenceUtils.getInstance().currency+Utils.formatDecimal2Digits(total-total_gst-total_cess)//tax exclusive
            binding.tvTotalGst.text = PreferenceUtils.getInstance().currency+Utils.formatDecimal2Digits(total_gst)
            if(PreferenceUtils.getInstance().isCessApplicable){
                binding.lnrTotalCess.visibility = View.VISIBLE
                binding.tvTotalCess.text = PreferenceUtils.getInstance().currency+Utils.formatDecimal2Digits(total_cess)
            }else{
                binding.lnrTotalCess.visibility = View.GONE
            }

            binding.edtPackingCharge.setText(Utils.formatDecimal2Digits(packing_charge))
            binding.edtDeliveryCharge.setText(Utils.formatDecimal2Digits(delivery_charge))

            binding.tvTotalDiscount.text = PreferenceUtils.getInstance().currency+Utils.formatDecimal2Digits(discount)
            binding.tvGrandTotal.text = PreferenceUtils.getInstance().currency+Utils.formatDecimalAmount(grand_total)+"/-"
            binding.edtChange.setText(Utils.formatDecimal2Digits(change))
            binding.tvReturn.text = PreferenceUtils.getInstance().currency+Utils.formatDecimal2Digits(return_value)

            updatePayments(partialPayments)

            // Same balance formula as the number watcher. Partial payments applied just before
            // this are already included.
            binding.tvTotalBalanceAmount.text = PreferenceUtils.getInstance().currency+Utils.formatDecimalAmount(total_balance_amount+grand_total-totalPaidAmount)+"/-"

            binding.tvCustomerGstNumberTitle.text= getCustomerTaxNumber()
            binding.edtCustomerGstNumber.hint = getCustomerTaxNumber()

            if(customerData!=null){
                binding.edtCustomerName.setText(customerData!!.name)
                binding.edtCustomerNumber.setText(customerData!!.number)
                binding.edtCustomerGstNumber.setText(customerData!!.gstNumber)
            }


        }catch (e: Exception){

            e.printStackTrace()
        }
    }
    private inner class TextChangeWatcher : TextWatcher {

        private var view: View

        constructor(view: View) {
            this.view = view

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }
        override fun afterTextChanged(s: Editable) {
            try {
                when (view.id) {
                    R.id.edt_packing_charge -> {
                        var text = s.toString()

                        if (TextUtils.isEmpty(text)) {
                            text = "0"
                        }

                        packing_charge= text.toDouble()
                        // The grand total is rounded by formatDecimalAmount and parsed back, so
                        // the saved value matches the one shown.
                        grand_total = Utils.formatDecimalAmount(total+packing_charge+delivery_charge-discount).toDouble()
                        binding.tvGrandTotal.text = PreferenceUtils.getInstance().currency+Utils.formatDecimalAmount(grand_total)+"/-"

                    }
                    R.id.edt_delivery_charge -> {

                        var text = s.toString()

                        if (TextUtils.isEmpty(text)) {
                            text = "0"
                        }

                        delivery_charge= text.toDouble()

                        // In percentage mode the discount is worked out again from the new
                        // delivery charge. With total 200, packing 10, delivery 40 and 10%, the
                        // discount is 25 and the grand total is 225.
                        if(PreferenceUtils.getInstance().discountType==0) {
                            discount = (total + packing_charge + delivery_charge) * discount_perc / 100
                            binding.tvTotalDiscount.text = PreferenceUtils.getInstance().currency+Utils.formatDecimal2Digits(discount)
                        }

                        grand_total = Utils.formatDecimalAmount(total+packing_charge+delivery_charge-discount).toDouble()
                        binding.tvGrandTotal.text = PreferenceUtils.getInstance().currency+Utils.formatDecimalAmount(grand_total)+"/-"


                    }
                    R.id.edt_discount -> {

                        var text = s.toString()

                        if (TextUtils.isEmpty(text)) {
                            text = "0"
                        }

                        // discountType 0 means the field holds a percentage of total plus packing
                        // plus delivery. Any other value means the field holds a flat amount.
                        if(PreferenceUtils.getInstance().discountType==0) {
                            discount_perc= text.toDouble()
                            discount = (total + packing_charge + delivery_charge) * discount_perc / 100
                        }else{
                            discount= text.toDouble()
                        }

                        binding.tvTotalDiscount.text = PreferenceUtils.getInstance().currency+Utils.formatDecimal2Digits(discount)

                        grand_total = Utils.formatDecimalAmount(total+packing_charge+delivery_charge-discount).toDouble()
                        binding.tvGrandTotal.text = PreferenceUtils.getInstance().currency+Utils.formatDecimalAmount(grand_total)+"/-"


                    }

                    R.id.edt_change -> {
                        var text = s.toString()
                        if (TextUtils.isEmpty(text)) {
                            text = "0"
                        }
                        change= text.toDouble()

                        // The return is only the part tendered above the grand total, never
                        // negative. For example, 500 tendered on 225 gives 275.
                        if(change > grand_total){
                            return_value = change - grand_total
                        }else{
                            return_value = 0.0
                        }
                        binding.tvReturn.text = PreferenceUtils.getInstance().currency+Utils.formatDecimal2Digits(return_value)
                    }
                    // Every edit of the number clears the name, any error marks and the previous
                    // credit balance. The stored customer is searched only once the number has at
                    // least 10 characters.
                    R.id.edt_customer_number -> {

                        total_balance_amount = 0.0
                        binding.edtCustomerName.setError(null)
                        binding.edtCustomerNumber.setError(null)
                        binding.edtCustomerName.setText("")


                        var text = s.toString()
                        if (text.length > 9) {

                            customerData = null
                            binding.edtCustomerGstNumber.setText("")

                            val billingManager: BillingManager = MainActivity.getBillingManager(activity as Context)!!
                            customerDatas = billingManager.getAllCustomerByNumber(text);
                            if (customerDatas!=null && customerDatas!!.size > 0) {
                                // A single match fills in the customer and loads their existing
                                // credit. Several matches replace the number field's adapter with
                                // a plain list and open it.
                                if(customerDatas!!.size==1){
                                    //auto fill customer data
                                    customerData = customerDatas!!.get(0)
                                    binding.edtCustomerName.setText(customerData!!.name)
                                    binding.edtCustomerNumber.setText(customerData!!.number)
                                    binding.edtCustomerGstNumber.setText(customerData!!.gstNumber)

                                    total_balance_amount = billingManager.getTotalCreditAmount(customerData!!.number)
                                }else{

                                    val autoSuggestAdapter = ArrayAdapter<CustomerData>(getMainActivity() as Context, android.R.layout.simple_list_item_1, customerDatas!!)

                                    binding.edtCustomerNumber.setAdapter<ArrayAdapter<CustomerData>>(autoSuggestAdapter)
                                    binding.edtCustomerNumber.showDropDown()
                                }

                            }
                        }


                        // Balance due = earlier credit + this bill - paid now. For example, 150 +
                        // 225 - 100 gives 275.
                        binding.tvTotalBalanceAmount.text = PreferenceUtils.getInstance().currency+Utils.formatDecimalAmount(total_balance_amount+grand_total-totalPaidAmount)+"/-"

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onClick(view: View) {
        try{
            Utils.hideSoftKeyboard(view,getMainActivity())
            when(view.id) {
                // The button is disabled only while validateAndSave runs on this thread. The
                // confirmation dialog returns at once, so the button is enabled again before YES
                // is pressed.
                R.id.btn_print->{
                    binding.btnPrint.isEnabled = false
                    validateAndSave(true)
                    binding.btnPrint.isEnabled = true
                }
                R.id.btn_save->{
                    binding.btnSave.isEnabled = false
                    validateAndSave(false)
                    binding.btnSave.isEnabled = true
                }
                R.id.iv_add_partial_payment->{
                    // The partial-payment screen gets the current grand total and the payments
                    // already entered, serialised to JSON, so it can show and edit them.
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
     * Changing the payment option throws away any partial payments already entered. The user has
     * to add them again after switching to credit.
     */
    override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        try{
            if(adapterView === binding.spPayment){

                partialPayments = ArrayList<PaymentData>()
                totalPaidAmount = 0.0

                payment_option_id = position
                payment_option = paymentOptions[position]
                // Credit hides the cash-tender section and shows the running balance and
                // partial-payment controls. is_payment_done 0 marks the bill as unsettled.
                if(position==1) { //on credit

                    is_payment_done = 0
                    binding.lnrPaymentCash.visibility = View.GONE
                    binding.lnrTotalBalanceAmount.visibility = View.VISIBLE
                    binding.ivAddPartialPayment.visibility = View.VISIBLE
                    binding.lnrPartialPayment.visibility= View.VISIBLE

                }else{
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

    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        try{
            // Only picks from a CustomerAutoCompleteAdapter load a customer and their outstanding
            // credit.
            if (adapterView.getAdapter() != null && adapterView.getAdapter() is CustomerAutoCompleteAdapter) {
                customerData = (adapterView.getAdapter() as CustomerAutoCompleteAdapter).getCustomerData(position)
                binding.edtCustomerName.setError(null)
                binding.edtCustomerNumber.setError(null)
                binding.edtCustomerName.setText(customerData!!.name)
                binding.edtCustomerNumber.setText(customerData!!.number)
                binding.edtCustomerGstNumber.setText(customerData!!.gstNumber)
                total_balance_amount = MainActivity.getBillingManager(activity as Context)!!.getTotalCreditAmount(customerData!!.number)
                binding.tvTotalBalanceAmount.text = PreferenceUtils.getInstance().currency+Utils.formatDecimalAmount(total_balance_amount+grand_total-totalPaidAmount)+"/-"

            }
        }catch (e: Exception){

            e.printStackTrace()
        }
    }

    /**
     * Unlicensed installs stop at 20 stored bills, and the alert shows the same limit of 20. Only
     * the credit option, position 1, is validated and confirmed here; every other option saves at
     * once.
     */
    private fun validateAndSave(isPrintNeeded: Boolean){

        if(!PreferenceUtils.getInstance().licenceStatus){
            val billingManager: BillingManager = MainActivity.getBillingManager(activity as Context)!!

            if(billingManager.count>=20){
                Utils.DefaultAlertDialog(getActivity() as Activity,getString(R.string.alert),String.format(getString(R.string.max_bill_limit),20))
                return
            }
        }

        customer_name = binding.edtCustomerName.text.toString()
        customer_number = binding.edtCustomerNumber.text.toString()
        customer_gst_number = binding.edtCustomerGstNumber.text.toString()


        var is_all_valid: Boolean = false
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
            // The mobile-number format check is skipped when the name equals the shared "common"
            // customer string, so walk-in credit bills can keep the placeholder number.
            if (!Utils.isValidMobile(customer_number) && !customer_name.equals(getString(R.string.common),ignoreCase=true)) {
                is_all_valid=false
                binding.edtCustomerNumber.setError(getString(R.string.plz_enter_valid_customer_number))
            }
            // Recorded payments larger than the grand total block the save. For example, 300 paid
            // against 225 leaves a balance of -75.
            if((grand_total-totalPaidAmount)<0){
                is_all_valid=false
                Utils.DefaultAlertDialog(getActivity() as Activity,("" + getString(R.string.alert)),(""+getString(R.string.error_check_all_data)))
            }

            if(is_all_valid){

                var mesage: String = getString(R.string.generate_bill_confirmation)+"\n\n"
                mesage += getString(R.string.cust_name)+" : "+customer_name+"\n"+
                        getString(R.string.cust_num)+" : "+customer_number


                // The save runs only from the YES callback. The dialog does not block, so onClick
                // has already re-enabled the button before the user answers.
                Utils.DefaultConfirmDialog(getMainActivity() as Activity, getString(R.string.generate_bill),
                    mesage, getString(R.string.YES),
                    {
                        saveAndPrint(isPrintNeeded)

                    }, getString(R.string.NO),
                    {
                        // Do nothing
                    })

            }

        }else{
            saveAndPrint(isPrintNeeded)
        }
    }

    /**
     * The bill is written first, then any credit payment rows, then the stock deductions. An
     * exception at any step is only printed, so steps that already ran stay stored.
     */
    private fun saveAndPrint(isPrintNeeded: Boolean){
        try {

            val context: Context = activity as Context
            val billingManager: BillingManager = MainActivity.getBillingManager(context)!!

            var billId = billingManager.addUpdateNewBill(
                    billDate,
                    customer_number,
                    customer_name,
                    customer_gst_number,
                    total,
                    total_gst+total_cess,
                    packing_charge,
                    delivery_charge,
                    discount,
                    grand_total,
                    payment_option,
                    if(payment_option_id==0) {
                        // Only the first payment option stores the amount the customer tendered.
                        // All other options store 0.
                        change
                    }else{
                        0.0
                    },
                    totalPaidAmount,
                    grand_total-totalPaidAmount,
                    is_payment_done,
                    cartProductDatas
            )

            if(payment_option_id==1){

                // With partial payments, each one becomes its own customer payment row. Without
                // them, a single row covers the whole grand total, with bill id -1 and an empty
                // date while the bill is still unpaid.
                if(partialPayments.size>0) {

                    for (payment_data in partialPayments) {
                        billingManager.addCustomerPayment(
                            if (is_payment_done == 1) {
                                Utils.getPrintedDate(Date())
                            } else {
                                Utils.getPrintedDate(payment_data.completionDate)
                            },
                            customer_number,
                            customer_name,
                            payment_data.includingCustomer,
                            payment_data.paymentAmount,
                            payment_data.paymentOption,
                            payment_data.paymentYear,
                            is_payment_done,
                            payment_data.billId,
                            0.0,
                            0.0
                        )
                    }
                }else{
                    billingManager.addCustomerPayment(
                        if(is_payment_done==1){ Utils.getPrintedDate(Date()) }else{""},
                        customer_number,
                        customer_name,
                        grand_total,
                        0.0,
                        payment_option,
                        0,
                        is_payment_done,
                        -1,
                        0.0,
                        0.0
                    )
                }
            }

            // Stock is reduced once for every cart line, after the bill row exists. This happens
            // on both save and print.
            for (productData in cartProductDatas) {
                billingManager.doStockOUT(productData.productId, productData.quantity, productData.quantityDesimal,1,false)
            }


            MainActivity.showPrintBack(isPrintNeeded, billId)

        }catch (e: Exception){

            e.printStackTrace()
        }
    }

    override fun onPaymentSaveClicked(data: ArrayList<PaymentData>) {
        updatePayments(data)
    }

    /**
     * Loads customers and the payment options for the configured country off the main thread.
     * onPostExecute then builds the screen through initData, which needs paymentOptions.
     */
    private inner class getDataFromDatabase : AsyncTask<Void, Void, Void?>() {

        var bank_total : Double = 0.0
        var cash_total : Double = 0.0
        var total_sales: Double = 0.0
        var upi_total: Double = 0.0
        var card_total: Double = 0.0
        var credit_total: Double = 0.0

        override fun onPreExecute() {
            super.onPreExecute()
        }
        override fun doInBackground(vararg params: Void?): Void? {
            try {
                // If this lookup fails, paymentOptions stays uninitialised, and initData's
                // exception is caught and printed.
                val context: Context = activity as Context
                val billingManager: BillingManager = MainActivity.getBillingManager(context)!!
                customerDatas = billingManager.getAllCustomers(false)
                paymentOptions = billingManager.getAllPaymenetOptions(PreferenceUtils.getInstance().countryName)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            initData()
        }
    }



}
