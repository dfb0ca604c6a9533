/*
 * Lets the user add a vendor or edit an existing one. onCreate reads an operation type and a
 * JSON-encoded vendor from the arguments. onCreateView inflates the layout and sets up the header
 * and the save button. onViewCreated then fills the fields when editing. Tapping save validates
 * the form, copies the fields into vendorData, passes it to the vendor manager to add or update,
 * and then goes back.
 */
package com.alrelix.developer.biller.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.databinding.FragmentAddVendorBinding
import com.alrelix.developer.biller.pojo.VendorData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Utils
import java.util.Calendar

/**
 * Frontend - Vendor : Add Vendor
 */
class FragmentAddVendor : BaseFragment(), View.OnClickListener {

    private var _binding: FragmentAddVendorBinding? = null
    private val binding get() = _binding!!

    /**
     * Starts empty and is replaced by the vendor parsed from the arguments. The same object is
     * changed on save and handed to the manager, so fields not shown on the form keep their parsed
     * values.
     */
    private var vendorData = VendorData()
    /**
     * The value 1 selects update mode. Any other value, including this default of 3, takes the add
     * path.
     */
    private var OPERATION_TYPE = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (arguments != null) {
                // getInt returns 0 when the key is missing, which also means add mode. This is set
                // before the JSON is parsed, so it survives if parsing throws.
                OPERATION_TYPE = requireArguments().getInt("operation_type")
                // If vendor_data is missing or cannot be parsed, the cast throws and is caught,
                // leaving the empty VendorData.
                vendorData = Utils.getObjectFromJson(requireArguments().getString("vendor_data"), VendorData::class.java) as VendorData
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            Constant.WHICH_SCREEN = javaClass.name
            _binding = FragmentAddVendorBinding.inflate(layoutInflater)

            /* Header & Side Menu */
            mainActivity.setTitleOnHeader(getString(R.string.add_vendor))
            mainActivity.showBackOnHeader()
            // If the side-menu view is null, the !! throws, and initActions is skipped by the
            // catch.
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_vendor!!)

            initActions()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so in update mode the title set here replaces the add title.
        initData()
    }

    private fun initActions() {
        try {
            binding.tilTaxNumber.setHint(taxNumber)
            binding.btnSave.setOnClickListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * init data for update-details
     */
    private fun initData() {
        try {
            if (OPERATION_TYPE == 1) {
                mainActivity.setTitleOnHeader(getString(R.string.update_vendor))

                binding.edtName.setText(vendorData.vendorName)
                binding.edtNumber.setText(vendorData.vendorNumber)
                binding.edtEmail.setText(vendorData.email)
                binding.edtTaxNumber.setText(vendorData.taxNumber)
                binding.edtAddress.setText(vendorData.address)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        try {
            if (view.id == R.id.btn_save) {
                try {
                    if (validateData()) {
                        Utils.hideSoftKeyboard(view, mainActivity)
                        // The fields are copied onto the existing object rather than a new one, so
                        // an update keeps the vendor's other parsed data.
                        vendorData.vendorName = binding.edtName.text.toString()
                        vendorData.vendorNumber = binding.edtNumber.text.toString()
                        vendorData.email = binding.edtEmail.text.toString()
                        vendorData.taxNumber = binding.edtTaxNumber.text.toString()
                        vendorData.address = binding.edtAddress.text.toString()
                        if (OPERATION_TYPE == 1) {
                            MainActivity.getVendorManager(mainActivity)!!.updateVendor(vendorData)
                            mainActivity.onBackPressed()
                        } else {
                            // The creation timestamp is set only when adding, in 24-hour
                            // year-month-day hour:minute:second form, for example 2023-01-05
                            // 14:07:09.
                            vendorData.createdDate = Utils.getFormattedDate(Calendar.getInstance().time, "yyyy-MM-dd HH:mm:ss")
                            MainActivity.getVendorManager(mainActivity)!!.addVendor(vendorData)
                            mainActivity.onBackPressed()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once.
     * Email and tax number are not checked.
     */
    private fun validateData(): Boolean {
        var valid = true
        try {
            if (TextUtils.isEmpty(binding.edtName.text.toString())) {
                binding.edtName.error = getString(R.string.plz_enter_name)
                valid = false
            }
            if (TextUtils.isEmpty(binding.edtNumber.text.toString())) {
                binding.edtNumber.error = getString(R.string.plz_enter_number)
                valid = false
            }
            // Also runs when the number is empty, so its message replaces the empty-number error
            // above if isValidMobile rejects the empty text.
            if (!Utils.isValidMobile(binding.edtNumber.text.toString())) {
                binding.edtNumber.error = getString(R.string.plz_enter_valid_number)
                valid = false
            }
            if (TextUtils.isEmpty(binding.edtAddress.text.toString())) {
                binding.edtAddress.error = getString(R.string.plz_enter_address)
                valid = false
            }
        } catch (e: Exception) {
            // Any exception counts as invalid, so onClick saves nothing.
            valid = false
            e.printStackTrace()
        }
        return valid
    }
}
