/*
 * Shows a customer form that either creates a new customer or edits one passed in as JSON, and
 * saves the result through managers reached from MainActivity. onCreate reads the mode and the
 * customer from the arguments, and onCreateView inflates the layout and sets up the header and
 * side menu. onViewCreated then fills the fields when editing. The save button runs validateData,
 * copies every field back into the same customerData object, and then either gives it a new id and
 * adds it or passes the edited object to the customer, billing and payment managers. customerData
 * and OPERATION_TYPE carry state across all of these steps.
 */
package com.alrelix.developer.biller.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.databinding.FragmentAddCustomerBinding
import com.alrelix.developer.biller.pojo.CustomerData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Utils

class FragmentAddCustomer : BaseFragment(), View.OnClickListener {

    /**
     * Backing field for binding; binding throws if read while this is null, so it is only read
     * after onCreateView has inflated the layout.
     */
    private var _binding: FragmentAddCustomerBinding? = null
    private val binding get() = _binding!!

    /**
     * Starts empty for the add case; in edit mode it is replaced by the parsed argument, so the
     * customerId it carries is kept on update.
     */
    private var customerData: CustomerData = CustomerData()
    // 1 means editing an existing customer; any other value adds a new one
    private var OPERATION_TYPE = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (arguments != null) {
                // getInt yields 0 when the key is missing, which leads to the add path. If parsing
                // or the cast below throws, the catch leaves the mode already set but customerData
                // still empty.
                OPERATION_TYPE = requireArguments().getInt("operation_type")
                customerData = Utils.getObjectFromJson(
                    requireArguments().getString("customer_data"),
                    CustomerData::class.java
                ) as CustomerData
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
            // Records the current screen in a shared static field of Constant.
            Constant.WHICH_SCREEN = this::class.java.name
            // Inflated from the fragment's own layoutInflater with no parent container.
            _binding = FragmentAddCustomerBinding.inflate(layoutInflater)

            // Sets the add title first; initData replaces it when editing, because onViewCreated
            // runs after this method.
            getMainActivity().setTitleOnHeader(getString(R.string.add_customer))
            getMainActivity().showBackOnHeader()
            getMainActivity().setSideMenuSelection(MainActivity.tv_sidemenu_customers!!)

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
            // The tax number field's hint comes from getTaxNumber in BaseFragment, not a fixed
            // string.
            binding.tilGstNumber.setHint(getTaxNumber())
            binding.btnSave.setOnClickListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData() {
        try {
            // Only mode 1 prefills the form; in add mode the fields stay as inflated.
            if (OPERATION_TYPE == 1) {
                getMainActivity().setTitleOnHeader(getString(R.string.edit_customer))

                binding.edtName.setText(customerData.name)
                binding.edtJobTitle.setText(customerData.jobTitle)
                binding.edtNumber.setText(customerData.number)
                binding.edtEmail.setText(customerData.email)
                binding.edtBillingName.setText(customerData.billingName)
                binding.edtGstNumber.setText(customerData.gstNumber)
                binding.edtAddress.setText(customerData.address)
                binding.edtCity.setText(customerData.city)
                binding.edtRegion.setText(customerData.region)
                binding.edtPostal.setText(customerData.postal)
                binding.edtCountry.setText(customerData.country)
                binding.edtDescription.setText(customerData.description)
                // Loyalty is stored as an int flag: 1 turns the switch on, and any other value
                // leaves it off.
                binding.swLoyality.isChecked = if (customerData.loyality == 1) true else false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        try {
            when (view.id) {
                R.id.btn_save -> {
                    try {
                        // Nothing is copied or saved unless every check passes; any field that
                        // fails already shows its error.
                        if (validateData()) {
                            Utils.hideSoftKeyboard(view, getMainActivity())
                            customerData.name = binding.edtName.text.toString()
                            customerData.jobTitle = binding.edtJobTitle.text.toString()
                            customerData.number = binding.edtNumber.text.toString()
                            customerData.email = binding.edtEmail.text.toString()
                            // Converted back to the int flag that initData reads: checked is 1,
                            // unchecked is 0.
                            customerData.loyality = if (binding.swLoyality.isChecked) 1 else 0
                            customerData.billingName = binding.edtBillingName.text.toString()
                            customerData.gstNumber = binding.edtGstNumber.text.toString()
                            customerData.address = binding.edtAddress.text.toString()
                            customerData.city = binding.edtCity.text.toString()
                            customerData.region = binding.edtRegion.text.toString()
                            customerData.postal = binding.edtPostal.text.toString()
                            customerData.country = binding.edtCountry.text.toString()
                            customerData.description = binding.edtDescription.text.toString()

                            if (OPERATION_TYPE != 1) {
                                // New ids follow the current highest, so with a max id of 7 the
                                // new customer gets 8.
                                val maxId = MainActivity.getCustomerManager(activity)!!.getMaxId().toInt()
                                customerData.customerId = maxId + 1
                                MainActivity.getCustomerManager(activity)!!.addCustomerData(
                                    customerData
                                )
                                getMainActivity().onBackPressed()
                            } else {
                                // The edited object, still holding its original customerId, goes
                                // to the customer, billing and payment managers in turn; none of
                                // their results is checked before the screen closes.
                                MainActivity.getCustomerManager(activity)!!
                                    .updateCustomerData(customerData)
                                MainActivity.getBillingManager(activity)!!
                                    .updateCustomerData(customerData)
                                MainActivity.getPaymentManager(activity)!!
                                    .updateCustomerData(customerData)
                                getMainActivity().onBackPressed()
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
            // Every check runs without returning early, so all invalid fields get their error at
            // once.
            var isValidData = true

            if (TextUtils.isEmpty(binding.edtName.text.toString())) {
                isValidData = false
                binding.edtName.error = getString(R.string.plz_enter_name)
            }

            if (TextUtils.isEmpty(binding.edtNumber.text.toString())) {
                isValidData = false
                binding.edtNumber.error = getString(R.string.plz_enter_phone_number)
            }

            // This check also runs when the number is empty; if both checks fail, this message
            // replaces the one set above.
            if (!Utils.isValidMobile(binding.edtNumber.text.toString())) {
                isValidData = false
                binding.edtNumber.error = getString(R.string.plz_enter_valid_phone_number)
            }

            if (TextUtils.isEmpty(binding.edtBillingName.text.toString())) {
                // Billing name reuses the message shown for the name field.
                isValidData = false
                binding.edtBillingName.error = getString(R.string.plz_enter_name)
            }

            if (TextUtils.isEmpty(binding.edtAddress.text.toString())) {
                isValidData = false
                binding.edtAddress.error = getString(R.string.plz_enter_address)
            }

            if (TextUtils.isEmpty(binding.edtCity.text.toString())) {
                isValidData = false
                binding.edtCity.error = getString(R.string.plz_enter_city)
            }

            return isValidData
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception counts as invalid, so the save is skipped.
            return false
        }
    }
}
