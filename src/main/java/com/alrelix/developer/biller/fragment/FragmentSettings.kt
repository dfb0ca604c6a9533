/*
 * Runs the app's settings screen and keeps its views in step with the PreferenceUtils store.
 * onViewCreated starts getDataFromDatabase, which builds the spinner adapters and loads
 * departments off the main thread. The task then posts initActions, which attaches listeners, and
 * initData, which loads stored values, onto the main handler. After that, the switches, spinners,
 * text watchers and dialogs write each change straight back to PreferenceUtils. Backup, restore
 * and CSV export or import go through a file picker: onClick starts it with a request code, and
 * onActivityResult uses that code to send the returned Uri to the matching copy, export or import.
 */
package com.alrelix.developer.biller.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner

import com.alrelix.developer.biller.DeviceListActivity
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.SpinnerDepartmentAdapter
import com.alrelix.developer.biller.adapter.SpinnerUnitAdapter
import com.alrelix.developer.biller.databinding.FragmentSettingsBinding
import com.alrelix.developer.biller.dbManager.DbHelper
import com.alrelix.developer.biller.pojo.DepartmentData
import com.alrelix.developer.biller.pojo.ProductData
import com.alrelix.developer.biller.pojo.StockData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.textfield.TextInputLayout

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * One instance serves as the click, switch-change and spinner-selection listener for the whole
 * screen. onClick and onCheckedChanged tell views apart by id, while onItemSelected compares the
 * parent spinner by identity against the binding fields.
 */
class FragmentSettings : BaseFragment(), View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Null until onCreateView inflates the layout. The binding getter uses !!, so any read before
     * inflation throws a NullPointerException rather than returning null.
     */
    private var _binding: FragmentSettingsBinding? = null
    val binding: FragmentSettingsBinding
        get() = _binding!!

    /**
     * The spinner adapters stay null until getDataFromDatabase.doInBackground builds them.
     * initData attaches them, and it only runs after the task finishes, so the spinners never see
     * these fields before they are filled.
     */
    private var connectionAdapter: SpinnerUnitAdapter? = null
    private var unitAdapter: SpinnerUnitAdapter? = null
    private var roundingAdapter: SpinnerUnitAdapter? = null
    private var weightColorAdapter: SpinnerUnitAdapter? = null
    /**
     * Unlike the other adapters, this one is not built by the background task. DefaultLanguage
     * builds a fresh one each time its dialog opens.
     */
    private var languageAdapter: SpinnerUnitAdapter? = null
    private var productNameBarcodeAdapter: SpinnerUnitAdapter? = null
    private var discountAdapter: SpinnerUnitAdapter? = null
    private var addToCartTypeAdapter: SpinnerUnitAdapter? = null
    private var cartItemUpdationAdapter: SpinnerUnitAdapter? = null
    private var taxTypeAdapter: SpinnerUnitAdapter? = null
    private var printerTypeAdapter: SpinnerUnitAdapter? = null
    private var printingTypeAdapter: SpinnerUnitAdapter? = null
    private var reportFileTypeAdapter: SpinnerUnitAdapter? = null
    private var backLcdTypeAdapter: SpinnerUnitAdapter? = null
    private var commDevicesAdapter: SpinnerUnitAdapter? = null
    private var appOrientationAdapter: SpinnerUnitAdapter? = null
    private var departmentAdapter: SpinnerDepartmentAdapter? = null
    private var cashDrawerAdapter: SpinnerUnitAdapter? = null
    private var labelPrintTypesAdapter: SpinnerUnitAdapter? = null
    /**
     * Shared by the restore and the three import paths in onActivityResult. Each path replaces it
     * before showing it and checks isShowing before dismissing it. It is separate from the task's
     * own progressDialog field.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Holds the Uri of the most recent picker result. Every branch of onActivityResult that reads
     * a file overwrites it first.
     */
    private var fileUri: Uri? = null
    private var filePath: String? = null
    /**
     * Filled from the language_type string array in doInBackground. initData and DefaultLanguage
     * both index it with the stored languageId, so that id must be a valid position in the array.
     */
    private var languageTypes: ArrayList<String> = ArrayList()
    /**
     * Replaced by the department manager's list in doInBackground and wrapped by
     * departmentAdapter. initData searches it by departmentId to find the stored billing
     * department.
     */
    private var departmentList: ArrayList<DepartmentData> = ArrayList()

    /**
     * Codes 1001 to 1004 tag picks of a file to read, and codes 1005 to 1008 tag files created for
     * writing. onActivityResult branches on them, and none of them clash with codes 4, 5 and 6,
     * which are used for device picks.
     */
    private val REQUEST_CATEGORY_FILE_CODE = 1001
    private val REQUEST_PRODUCTS_FILE_CODE = 1002
    private val REQUEST_STOCK_FILE_CODE = 1003
    private val REQUEST_DATABASE_FILE_CODE = 1004
    private val REQUEST_CATEGORY_WRITE_CODE = 1005
    private val REQUEST_PRODUCTS_WRITE_CODE = 1006
    private val REQUEST_STOCK_WRITE_CODE = 1007
    private val REQUEST_DATABASE_WRITE_CODE = 1008
    /**
     * The list behind commDevicesAdapter, which wraps it directly rather than a copy, so the
     * spinner shows whatever this list holds. initData selects the stored commDeviceName only when
     * the name is found here.
     */
    private val deviceList: ArrayList<String> = ArrayList()

    /**
     * Records this class's name in the shared Constant.WHICH_SCREEN field and updates the host
     * activity's header and side menu. Failures inside the try are only logged, but binding.root
     * is read after the try, so a failed inflate still throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            Constant.WHICH_SCREEN = javaClass.name
            // Inflates with the fragment's own layoutInflater and no parent, so the returned root
            // is not attached to container here.
            _binding = FragmentSettingsBinding.inflate(layoutInflater)

            // set action bar title
            mainActivity.setTitleOnHeader(getString(R.string.settings))

            // show toolbar menu item
            mainActivity.showMenuOnHeader()

            // set highlight on selected side menu
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_settings!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new task runs each time the view is created. Until it finishes no listener is attached
        // and no stored value is shown, and its non-cancelable progress dialog covers the screen
        // in the meantime.
        getDataFromDatabase().execute()
    }

    /**
     * Attaches this fragment as listener to every interactive view. It runs just before initData,
     * so the programmatic setChecked, setSelection and setText calls there pass through the same
     * handlers and write the loaded values back to PreferenceUtils.
     */
    fun initActions() {
        try {
            binding.lnrGstNumber.setOnClickListener(this)
            binding.lnrLanguage.setOnClickListener(this)
            binding.lnrWeighingScale.setOnClickListener(this)
            binding.lnrPrinter.setOnClickListener(this)
            binding.lnrScanner.setOnClickListener(this)
            binding.lnrBillPrintType.setOnClickListener(this)
            binding.lnrPrintCount.setOnClickListener(this)
            binding.lnrBarcodePrintCount.setOnClickListener(this)
            binding.lnrBarcodeEquation.setOnClickListener(this)
            binding.tvHeaderFooter.setOnClickListener(this)
            binding.tvRestore.setOnClickListener(this)
            binding.tvBackup.setOnClickListener(this)
            binding.tvExportCategory.setOnClickListener(this)
            binding.tvExportProducts.setOnClickListener(this)
            binding.tvExportStock.setOnClickListener(this)
            binding.tvImportCategory.setOnClickListener(this)
            binding.tvImportProducts.setOnClickListener(this)
            binding.tvImportStock.setOnClickListener(this)
            binding.tvClearDb.setOnClickListener(this)
            binding.tvDeleteData.setOnClickListener(this)
            binding.tvSettingsChangeAdminPassword.setOnClickListener(this)
            binding.tvWeighingStartEndChar.setOnClickListener(this)
            // Plain switches save on every state change through onCheckedChanged, including
            // changes made in code.
            binding.swAutoConnectBluetooth.setOnCheckedChangeListener(this)
            binding.swCessApplicable.setOnCheckedChangeListener(this)
            // These two switches use a click listener instead, so a user toggle goes through
            // onClick's password dialog. Setting isChecked in initData does not reach that dialog.
            binding.swUpdateQty.setOnClickListener(this)
            binding.swUpdateRate.setOnClickListener(this)
            binding.swStockUpdation.setOnCheckedChangeListener(this)
            binding.swStockNotAvailable.setOnCheckedChangeListener(this)
            binding.swHsnCompulsory.setOnCheckedChangeListener(this)
            binding.swProductImage.setOnCheckedChangeListener(this)
            binding.swAutoBarcode.setOnCheckedChangeListener(this)
            binding.swUpdateQtyOnCart.setOnCheckedChangeListener(this)
            binding.swAutoCutterPrint.setOnCheckedChangeListener(this)
            binding.swPrintCoupon.setOnCheckedChangeListener(this)
            binding.swBarcodePrinting.setOnCheckedChangeListener(this)
            binding.swProductRate.setOnCheckedChangeListener(this)
            binding.swProductAmount.setOnCheckedChangeListener(this)
            binding.swMfgDate.setOnCheckedChangeListener(this)
            binding.swExpiryDate.setOnCheckedChangeListener(this)
            binding.swPaymentTypePrint.setOnCheckedChangeListener(this)

            // Each watcher keeps its own EditText, and afterTextChanged dispatches on that view's
            // id. Every edit, down to one keystroke, is saved immediately; the dialogs are not
            // involved.
            binding.edtDivider.addTextChangedListener(CustomTextWatcher(binding.edtDivider))
            binding.edtCurrency.addTextChangedListener(CustomTextWatcher(binding.edtCurrency))
            binding.edtTaxName.addTextChangedListener(CustomTextWatcher(binding.edtTaxName))
            binding.edtExtraTaxName.addTextChangedListener(CustomTextWatcher(binding.edtExtraTaxName))
            binding.edtFeedCount.addTextChangedListener(CustomTextWatcher(binding.edtFeedCount))
            binding.edtHeight.addTextChangedListener(CustomTextWatcher(binding.edtHeight))
            binding.edtWidth.addTextChangedListener(CustomTextWatcher(binding.edtWidth))
            binding.edtHriPosition.addTextChangedListener(CustomTextWatcher(binding.edtHriPosition))
            binding.edtBarcodeType.addTextChangedListener(CustomTextWatcher(binding.edtBarcodeType))
            binding.edtBarcodePrefix1.addTextChangedListener(CustomTextWatcher(binding.edtBarcodePrefix1))
            binding.edtBarcodePrefix2.addTextChangedListener(CustomTextWatcher(binding.edtBarcodePrefix2))
            binding.edtBarcodePrefix3.addTextChangedListener(CustomTextWatcher(binding.edtBarcodePrefix3))


            // set selected item listener method to spinner
            binding.spConnect.onItemSelectedListener = this
            // All spinners share this listener. onItemSelected finds the right one by reference
            // comparison, so a spinner missing from that if-chain is silently ignored.
            binding.spUnit.onItemSelectedListener = this
            binding.spRounding.onItemSelectedListener = this
            binding.spWeightColor.onItemSelectedListener = this
            binding.spNameBarcode.onItemSelectedListener = this
            binding.spDiscount.onItemSelectedListener = this
            binding.spAddToCartType.onItemSelectedListener = this
            binding.spCartItemUpdation.onItemSelectedListener = this
            binding.spTaxType.onItemSelectedListener = this
            binding.spPrinterType.onItemSelectedListener = this
            binding.spPrintingType.onItemSelectedListener = this
            binding.spReportFileType.onItemSelectedListener = this
            binding.spBacklcdType.onItemSelectedListener = this
            binding.spCommDeviceName.onItemSelectedListener = this
            binding.spOrientationType.onItemSelectedListener = this
            binding.spBillDepartment.onItemSelectedListener = this
            binding.spCashDrawerType.onItemSelectedListener = this
            binding.spLabelPrintType.onItemSelectedListener = this

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies stored settings into the views. It depends on the adapters, languageTypes,
     * departmentList and deviceList prepared by the background task. Any exception stops the
     * remaining assignments, and the catch only logs it.
     */
    fun initData() {
        try {
            binding.tvAppVersion.text = "1.4.7"

            // The licence row shows only when licenceStatus is true. Otherwise it is removed from
            // the layout with GONE rather than hidden with INVISIBLE.
            if (PreferenceUtils.getInstance().licenceStatus) {
                binding.lnrLicenceValidity.visibility = View.VISIBLE
                binding.tvLicenceValidity.text = PreferenceUtils.getInstance().licenceValidity
            } else {
                binding.lnrLicenceValidity.visibility = View.GONE
            }

            // set qty updation status
            binding.swUpdateQty.isChecked = PreferenceUtils.getInstance().qtyUpdationEnabled
            // set rate updation status
            binding.swUpdateRate.isChecked = PreferenceUtils.getInstance().rateUpdationEnabled

            // set stock updation status
            binding.swStockUpdation.isChecked = PreferenceUtils.getInstance().stockUpdationStatus
            // The not-available switch depends on stock updation. It is enabled and loaded from
            // storage only when updation is on; otherwise it is disabled and forced unchecked. The
            // same rule is applied again in onCheckedChanged.
            if (binding.swStockUpdation.isChecked) {
                binding.swStockNotAvailable.isEnabled = true
                binding.swStockNotAvailable.isChecked = PreferenceUtils.getInstance().stockNotAvailableStatus
            } else {
                binding.swStockNotAvailable.isEnabled = false
                binding.swStockNotAvailable.isChecked = false
            }

            // set auto connect bluetooth status
            binding.swAutoConnectBluetooth.isChecked = PreferenceUtils.getInstance().autoConnectBluetooth

            // set hsn compulsory status
            binding.swHsnCompulsory.isChecked = PreferenceUtils.getInstance().hsnCompulsoryStatus

            // set product image status
            binding.swProductImage.isChecked = PreferenceUtils.getInstance().showImageStatus

            // set auto barcode generate status
            binding.swAutoBarcode.isChecked = PreferenceUtils.getInstance().autoBarcodeGenerateStatus

            // set qty editable status
            binding.swUpdateQtyOnCart.isChecked = PreferenceUtils.getInstance().qtyEditableEnabled

            // set auto cutter print status
            binding.swAutoCutterPrint.isChecked = PreferenceUtils.getInstance().autoCutterPrint

            // set print category coupon status
            binding.swPrintCoupon.isChecked = PreferenceUtils.getInstance().printCategoryCoupon

            // set print barcode status
            binding.swBarcodePrinting.isChecked = PreferenceUtils.getInstance().barcodePrinting

            // set show rate status
            binding.swProductRate.isChecked = PreferenceUtils.getInstance().showProductRate

            // set show amount  status
            binding.swProductAmount.isChecked = PreferenceUtils.getInstance().showProductAmount

            // set show mfg date status
            binding.swMfgDate.isChecked = PreferenceUtils.getInstance().showMfgDate

            // set show expiry date status
            binding.swExpiryDate.isChecked = PreferenceUtils.getInstance().showExpiryDate

            // set is cess applicable status
            binding.swCessApplicable.isChecked = PreferenceUtils.getInstance().isCessApplicable

            // set is paymant option enabled status
            binding.swPaymentTypePrint.isChecked = PreferenceUtils.getInstance().showPaymentTypePrint

            // Expects a non-null extraTaxName. A null value throws here, and the outer catch then
            // skips every remaining line of initData.
            binding.edtExtraTaxName.setText(PreferenceUtils.getInstance().extraTaxName!!.trim { it <= ' ' })
            // The extra tax name row is visible only while cess is applicable, which is the same
            // rule the sw_cess_applicable branch applies when the switch changes.
            if (PreferenceUtils.getInstance().isCessApplicable) {
                binding.lnrExtraTaxName.visibility = View.VISIBLE
            } else {
                binding.lnrExtraTaxName.visibility = View.GONE
            }

            // set divider
            binding.edtDivider.setText(PreferenceUtils.getInstance().printDivider)
            // set print currency
            binding.edtCurrency.setText(PreferenceUtils.getInstance().currency!!.trim { it <= ' ' })
            // set print tax name
            binding.edtTaxName.setText(PreferenceUtils.getInstance().taxName!!.trim { it <= ' ' })
            // set print line feed count
            binding.edtFeedCount.setText("" + PreferenceUtils.getInstance().lineFeedCount)

            // set spinner adapter
            binding.spConnect.adapter = connectionAdapter
            // The stored connectionType is used directly as the spinner position, so it must be
            // below the size of the connection_type array. Most spinners below follow the same
            // index-equals-stored-value rule.
            binding.spConnect.setSelection(PreferenceUtils.getInstance().connectionType)
            // post defers the block until after layout, when measuredWidth is known, so the
            // drop-down opens exactly as wide as the spinner. A zero width would result if this
            // ran immediately.
            binding.spConnect.post { binding.spConnect.dropDownWidth = binding.spConnect.measuredWidth }

            binding.spUnit.adapter = unitAdapter
            binding.spUnit.setSelection(PreferenceUtils.getInstance().scaleUnitId)
            binding.spUnit.post { binding.spUnit.dropDownWidth = binding.spUnit.measuredWidth }

            binding.spRounding.adapter = roundingAdapter
            binding.spRounding.setSelection(PreferenceUtils.getInstance().roundingId)
            binding.spRounding.post { binding.spRounding.dropDownWidth = binding.spRounding.measuredWidth }

            binding.spWeightColor.adapter = weightColorAdapter
            binding.spWeightColor.setSelection(PreferenceUtils.getInstance().weightColor)
            binding.spWeightColor.post { binding.spWeightColor.dropDownWidth = binding.spWeightColor.measuredWidth }

            binding.spNameBarcode.adapter = productNameBarcodeAdapter
            binding.spNameBarcode.setSelection(PreferenceUtils.getInstance().showProductNameBarcode)
            binding.spNameBarcode.post { binding.spNameBarcode.dropDownWidth = binding.spNameBarcode.measuredWidth }

            binding.spDiscount.adapter = discountAdapter
            binding.spDiscount.setSelection(PreferenceUtils.getInstance().discountType)
            binding.spDiscount.post { binding.spDiscount.dropDownWidth = binding.spDiscount.measuredWidth }

            binding.spAddToCartType.adapter = addToCartTypeAdapter
            binding.spAddToCartType.setSelection(PreferenceUtils.getInstance().addToCartType)
            binding.spAddToCartType.post { binding.spAddToCartType.dropDownWidth = binding.spAddToCartType.measuredWidth }

            binding.spCartItemUpdation.adapter = cartItemUpdationAdapter
            binding.spCartItemUpdation.setSelection(PreferenceUtils.getInstance().cartItemUpdationType)
            binding.spCartItemUpdation.post { binding.spCartItemUpdation.dropDownWidth = binding.spCartItemUpdation.measuredWidth }

            binding.spTaxType.adapter = taxTypeAdapter
            binding.spTaxType.setSelection(PreferenceUtils.getInstance().taxType)
            binding.spTaxType.post { binding.spTaxType.dropDownWidth = binding.spTaxType.measuredWidth }

            binding.spPrinterType.adapter = printerTypeAdapter
            binding.spPrinterType.setSelection(PreferenceUtils.getInstance().printerType)
            binding.spPrinterType.post { binding.spPrinterType.dropDownWidth = binding.spPrinterType.measuredWidth }

            binding.spPrintingType.adapter = printingTypeAdapter
            binding.spPrintingType.setSelection(PreferenceUtils.getInstance().printingType)
            binding.spPrintingType.post { binding.spPrintingType.dropDownWidth = binding.spPrintingType.measuredWidth }

            binding.spReportFileType.adapter = reportFileTypeAdapter
            binding.spReportFileType.setSelection(PreferenceUtils.getInstance().reportFileType)
            binding.spReportFileType.post { binding.spReportFileType.dropDownWidth = binding.spReportFileType.measuredWidth }

            binding.spBacklcdType.adapter = backLcdTypeAdapter
            binding.spBacklcdType.setSelection(PreferenceUtils.getInstance().backLCDType)
            binding.spBacklcdType.post { binding.spBacklcdType.dropDownWidth = binding.spBacklcdType.measuredWidth }

            binding.spCommDeviceName.adapter = commDevicesAdapter
            // This spinner is matched by device name, not by a stored index. If the name is not in
            // deviceList, no selection call is made and the spinner keeps its initial position.
            if (deviceList.contains(PreferenceUtils.getInstance().commDeviceName)) {
                binding.spCommDeviceName.setSelection(deviceList.indexOf(PreferenceUtils.getInstance().commDeviceName))
            }
            binding.spCommDeviceName.post { binding.spCommDeviceName.dropDownWidth = binding.spCommDeviceName.measuredWidth }

            binding.spOrientationType.adapter = appOrientationAdapter
            // Maps the stored ActivityInfo constant to a position:
            // SCREEN_ORIENTATION_SENSOR_LANDSCAPE gives 0 and any other value gives 1.
            // onItemSelected applies the reverse mapping.
            binding.spOrientationType.setSelection(if (PreferenceUtils.getInstance().appOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) 0 else 1)
            binding.spOrientationType.post { binding.spOrientationType.dropDownWidth = binding.spOrientationType.measuredWidth }

            binding.spBillDepartment.adapter = departmentAdapter
            // With no departments, no selection is made. Otherwise the list is scanned for the
            // first entry whose departmentId equals the stored billing department's id; objects
            // are compared only by that field.
            if (departmentList.size > 0) {
                var selectedDepartment = -1
                val billingDepartment = PreferenceUtils.getInstance().billingDepartment
                for (i in departmentList.indices) {
                    if (billingDepartment.departmentId == departmentList[i].departmentId) {
                        selectedDepartment = i
                        break
                    }
                }
                binding.spBillDepartment.setSelection(selectedDepartment)
            }
            binding.spBillDepartment.post { binding.spBillDepartment.dropDownWidth = binding.spBillDepartment.measuredWidth }

            binding.spCashDrawerType.adapter = cashDrawerAdapter
            binding.spCashDrawerType.setSelection(PreferenceUtils.getInstance().cashDrawerType)
            binding.spCashDrawerType.post { binding.spCashDrawerType.dropDownWidth = binding.spCashDrawerType.measuredWidth }

            binding.spLabelPrintType.adapter = labelPrintTypesAdapter
            binding.spLabelPrintType.setSelection(PreferenceUtils.getInstance().labelPrintType)
            binding.spLabelPrintType.post { binding.spLabelPrintType.dropDownWidth = binding.spLabelPrintType.measuredWidth }

            // set weighing scale name and address
            binding.tvWeighingScale.text = PreferenceUtils.getInstance().weighingScaleName + "\n" + PreferenceUtils.getInstance().weighingScaleAddress
            // set printer name and address
            binding.tvPrinter.text = PreferenceUtils.getInstance().printerName + "\n" + PreferenceUtils.getInstance().printerAddress
            // set scanner name and address
            binding.tvScanner.text = PreferenceUtils.getInstance().scannerName + "\n" + PreferenceUtils.getInstance().scannerAddress
            // set gst number
            binding.tvGstNumberTitle.text = getTaxNumber()
            // Shows the stored GST number as is, next to the title built by getTaxNumber().
            binding.tvGstNumber.text = PreferenceUtils.getInstance().gstNumber
            // set print type
            binding.tvBillPrintType.text = PreferenceUtils.getInstance().billPrintType
            // set print count
            binding.tvPrintCount.text = "" + PreferenceUtils.getInstance().printCount
            // set divider
            binding.edtDivider.setText(PreferenceUtils.getInstance().printDivider)
            // The stored divider is set as both the text and the hint. The edt_divider watcher
            // ignores empty text, so if the field is cleared the hint shows the value still in
            // force.
            binding.edtDivider.hint = PreferenceUtils.getInstance().printDivider
            // set language
            binding.tvLanguage.text = languageTypes[PreferenceUtils.getInstance().languageId]

            // set barcode properties
            binding.edtHeight.setText("" + PreferenceUtils.getInstance().barcodeHeight)
            // The numeric barcode settings are turned into text with "" +, and the edt_height,
            // edt_width, edt_hri_position and edt_barcode_type watchers parse them back with
            // toInt.
            binding.edtWidth.setText("" + PreferenceUtils.getInstance().barcodeWidth)
            binding.edtHriPosition.setText("" + PreferenceUtils.getInstance().barcodeHriPosition)
            binding.edtBarcodeType.setText("" + PreferenceUtils.getInstance().barcodeType)
            // The equation is display-only here; it changes only through barcodeEquationDialog.
            binding.tvBarcodeEquation.text = PreferenceUtils.getInstance().barcodeEquation
            binding.edtBarcodePrefix1.setText(PreferenceUtils.getInstance().barcodePrefix1)
            binding.edtBarcodePrefix2.setText(PreferenceUtils.getInstance().barcodePrefix2)
            binding.edtBarcodePrefix3.setText(PreferenceUtils.getInstance().barcodePrefix3)
            binding.tvBarcodePrintCount.text = "" + PreferenceUtils.getInstance().barcodePrintCount

            // The clear-database row shows only while clearDBStatus is true. The tv_clear_db
            // action sets it false, so after one full clear the row stays hidden on later visits.
            if (PreferenceUtils.getInstance().clearDBStatus) {
                binding.lnrClearDb.visibility = View.VISIBLE
            } else {
                binding.lnrClearDb.visibility = View.GONE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Prepares the screen's data in three stages. onPreExecute shows a blocking dialog on the main
     * thread, doInBackground builds adapters and loads departments off it, and onPostExecute hands
     * initialisation back to the main thread. Being an inner class lets it assign the fragment's
     * adapter fields directly.
     */
    inner class getDataFromDatabase : AsyncTask<Void, Void, Boolean>() {
        /**
         * The task's own dialog, separate from the fragment's progressDialog field that the import
         * paths use.
         */
        var progressDialog: ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // Not cancelable, so the user cannot dismiss it before onPostExecute has attached
            // listeners and loaded values.
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        /**
         * Each adapter wraps a copy of a string-array resource, so an item's position in that
         * array is the number later stored in PreferenceUtils. If any step throws, the catch logs
         * it and every adapter after that step stays null.
         */
        override fun doInBackground(vararg params: Void?): Boolean {
            try {
                connectionAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, ArrayList(resources.getStringArray(R.array.connection_type).toList()))

                unitAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, ArrayList(resources.getStringArray(R.array.scale_units).toList()))

                roundingAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, ArrayList(resources.getStringArray(R.array.rounding_types).toList()))

                // Replaces the list object rather than filling it. Any adapter built over the old
                // list keeps the old contents, which is why DefaultLanguage builds its adapter at
                // open time.
                languageTypes = ArrayList(resources.getStringArray(R.array.language_type).toList())

                weightColorAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, ArrayList(resources.getStringArray(R.array.weight_color).toList()))

                productNameBarcodeAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, ArrayList(resources.getStringArray(R.array.product_name_barcode).toList()))

                discountAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, ArrayList(resources.getStringArray(R.array.discount_type).toList()))

                addToCartTypeAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, ArrayList(resources.getStringArray(R.array.add_to_cart_type).toList()))

                cartItemUpdationAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, ArrayList(resources.getStringArray(R.array.cart_item_updation_type).toList()))

                taxTypeAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, ArrayList(resources.getStringArray(R.array.tax_type).toList()))

                printerTypeAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, ArrayList(resources.getStringArray(R.array.printer_type).toList()))

                printingTypeAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, ArrayList(resources.getStringArray(R.array.printing_type).toList()))

                reportFileTypeAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, ArrayList(resources.getStringArray(R.array.report_file_types).toList()))

                backLcdTypeAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, ArrayList(resources.getStringArray(R.array.back_lcd_type).toList()))

                // Wraps deviceList itself rather than a copy, so later changes to that list are
                // what this spinner displays.
                commDevicesAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, deviceList)

                appOrientationAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, ArrayList(resources.getStringArray(R.array.app_orientation_type).toList()))

                cashDrawerAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, ArrayList(resources.getStringArray(R.array.cash_drawer_types).toList()))

                // Uses !! on the department manager, so a null manager throws here and leaves
                // departmentAdapter and labelPrintTypesAdapter unset.
                departmentList = MainActivity.getDepartmentManager(mainActivity)!!.allDepartments
                departmentAdapter = SpinnerDepartmentAdapter(mainActivity!!, R.id.tv_item, departmentList)

                labelPrintTypesAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, ArrayList(resources.getStringArray(R.array.label_print_type).toList()))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * Runs on the main thread but still posts to MainActivity.handler, so initialisation
         * happens in a later message. initActions must come before initData: that order makes the
         * loaded values pass through the listeners, which save them again and recompute derived
         * values such as printCharCount and gstNumberTitle.
         */
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            MainActivity.handler!!.post {
                initActions()
                initData()
                // The dialog is dismissed only after both init calls, so it stays over the screen
                // until the views hold their stored values.
                progressDialog!!.dismiss()
            }
        }
    }

    /**
     * Hides the soft keyboard first, then dispatches on the clicked view's id. A view id with no
     * branch does nothing, and any exception from a branch is logged and swallowed.
     */
    override fun onClick(v: View) {
        try {
            Utils.hideSoftKeyboard(v, mainActivity!!)
            when (v.id) {
                R.id.lnr_gst_number ->
                    // show gst number update dialog
                    DefaultDialogGSTNumber()

                R.id.lnr_bill_print_type ->
                    // show print type update dialog
                    DefaultPrintType()

                R.id.lnr_print_count ->
                    // show print count update dialog
                    DefaultDialogPrintCount(false)

                R.id.lnr_language ->
                    // show language update dialog
                    DefaultLanguage()

                // All three device rows open the same DeviceListActivity. Only the request code (4
                // for weighing scale, 5 for printer, 6 for scanner) tells onActivityResult where
                // to save the choice. Without the location permission, this tap only requests it
                // with code 3 and opens no picker.
                R.id.lnr_weighing_scale ->
                    // select weighing scale
                    if (checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        val weighingScale = Intent(activity, DeviceListActivity::class.java)
                        startActivityForResult(weighingScale, 4)
                    } else {
                        askSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION, 3)
                    }


                R.id.lnr_printer ->
                    // select printer
                    if (checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        val printer = Intent(activity, DeviceListActivity::class.java)
                        startActivityForResult(printer, 5)
                    } else {
                        askSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION, 3)
                    }


                R.id.lnr_scanner ->
                    // select scanner
                    if (checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        val scanner = Intent(activity, DeviceListActivity::class.java)
                        startActivityForResult(scanner, 6)
                    } else {
                        askSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION, 3)
                    }


                // Only asks for a destination file here, named by getNewFileName. The database is
                // copied when the picker returns REQUEST_DATABASE_WRITE_CODE to onActivityResult.
                R.id.tv_backup -> {
                    // backup database
                    createFile(getNewFileName("Database", ".db"), REQUEST_DATABASE_WRITE_CODE)
                }

                // Restore overwrites data, so it asks first. YES opens the file picker with
                // REQUEST_DATABASE_FILE_CODE, and NO hands control to RestoreCancelListener.
                R.id.tv_restore ->
                    // show confirmation dialog for restore database
                    Utils.DefaultConfirmDialog(activity, getString(R.string.restore), getString(R.string.restore_database_confirmation), getString(R.string.YES), View.OnClickListener {
                        // yes - start process for restore database
                        openFile(REQUEST_DATABASE_FILE_CODE)
                    }, getString(R.string.NO), RestoreCancelListener())


                // The three exports follow one pattern: create a named .csv file here, then build
                // the rows and write them in onActivityResult once a Uri comes back.
                R.id.tv_export_category ->
                    // backup category
                    createFile(getNewFileName(getString(R.string.category), ".csv"), REQUEST_CATEGORY_WRITE_CODE)


                R.id.tv_export_products ->
                    // backup products
                    createFile(getNewFileName(getString(R.string.product), ".csv"), REQUEST_PRODUCTS_WRITE_CODE)


                R.id.tv_export_stock ->
                    // backup stock details
                    createFile(getNewFileName(getString(R.string.stock), ".csv"), REQUEST_STOCK_WRITE_CODE)


                // Imports replace table contents, so each asks for confirmation before opening a
                // picker with its own read request code.
                R.id.tv_import_category ->
                    // import category csv file
                    Utils.DefaultConfirmDialog(activity, getString(R.string.import_csv), getString(R.string.import_category_confirmation), getString(R.string.YES), View.OnClickListener {
                        // yes - start process to import csv file
                        openFile(REQUEST_CATEGORY_FILE_CODE)
                    }, getString(R.string.NO), ImportCategoryCancelListener())


                R.id.tv_import_products ->
                    // import product csv file
                    Utils.DefaultConfirmDialog(activity, getString(R.string.import_csv), getString(R.string.import_product_confirmation), getString(R.string.YES), View.OnClickListener {
                        // yes - start process to import csv file
                        openFile(REQUEST_PRODUCTS_FILE_CODE)
                    }, getString(R.string.NO), ImportProductsCancelListener())


                R.id.tv_import_stock ->
                    // import stock csv file
                    Utils.DefaultConfirmDialog(activity, getString(R.string.import_csv), getString(R.string.import_stock_confirmation), getString(R.string.YES), View.OnClickListener {
                        // yes - start process to import csv file
                        openFile(REQUEST_STOCK_FILE_CODE)
                    }, getString(R.string.NO), ImportStockCancelListener())


                // By the time this runs, the click has already flipped the switch. YES stores the
                // switch's new state in qtyUpdationEnabled. NO inverts the switch again, back to
                // its state before the click, and stores nothing.
                R.id.sw_update_qty ->
                    // qty updation status changed
                    Utils.DefaultDialogPassword(mainActivity!!, getString(R.string.qty_updation), getString(R.string.to_update_enter_password), getString(R.string.YES), View.OnClickListener {
                        try {
                            // for admin validation - update status
                            PreferenceUtils.getInstance().qtyUpdationEnabled = binding.swUpdateQty.isChecked
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, getString(R.string.NO), View.OnClickListener {
                        // revert status
                        binding.swUpdateQty.isChecked = !binding.swUpdateQty.isChecked
                    })


                // Same flow as the quantity switch, applied to rateUpdationEnabled.
                R.id.sw_update_rate ->
                    // rate updation status changed
                    Utils.DefaultDialogPassword(mainActivity!!, getString(R.string.rate_updation), getString(R.string.to_update_enter_password), getString(R.string.YES), View.OnClickListener {
                        try {
                            // for admin validation - update status
                            PreferenceUtils.getInstance().rateUpdationEnabled = binding.swUpdateRate.isChecked
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, getString(R.string.NO), View.OnClickListener {
                        // revert status
                        binding.swUpdateRate.isChecked = !binding.swUpdateRate.isChecked
                    })


                // The dialog passes the confirmed password on through the clicked view's tag. It
                // is saved with updatePassword for user id 1, and then a success snackbar is
                // shown.
                R.id.tv_settings_change_admin_password ->
                    // show change password dialog
                    Utils.DefaultDialogChangePassword(mainActivity!!, getString(R.string.change_admin_password), "", getString(R.string.UPDATE), View.OnClickListener { v1 ->
                        val confirmPassword = v1.tag.toString()

                        // save updated admin password
                        MainActivity.getUserManager(mainActivity)!!.updatePassword(1, confirmPassword)

                        // show success message
                        showSnackbarSuccess(getString(R.string.password_changed_success))
                    }, getString(R.string.CANCEL), PasswordChangeCancelListener(), true)

                // YES clears the whole database, clears clearDBStatus so this option is hidden
                // afterwards, and logs out. An exception at any step is logged, and the steps
                // after it do not run.
                R.id.tv_clear_db ->
                    // show confirmation dialog for clear full database
                    Utils.DefaultDialogPassword(mainActivity!!, getString(R.string.clear_full_db), getString(R.string.delete_full_db_confirmation), getString(R.string.YES), View.OnClickListener {
                        // yes - clear database and logout
                        try {
                            val dbHelper = DbHelper.getInstance(activity!!)
                            // The safe call skips clearing when getInstance returns null, but the
                            // flag reset and logout below still run.
                            dbHelper?.clearFullDatabase()
                            PreferenceUtils.getInstance().clearDBStatus = false
                            mainActivity!!.performLogout()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, getString(R.string.NO), ClearDbCancelListener())


                // Deleting data by date is offered only with a licence. Without one, an alert with
                // the delete_bill_limit message is shown instead.
                R.id.tv_delete_data -> // show confirmation dialog for delete data from database based on date
                    if (PreferenceUtils.getInstance().licenceStatus) {
                        DefaultDialogDeleteData()
                    } else {
                        Utils.DefaultAlertDialog(activity, getString(R.string.alert), getString(R.string.delete_bill_limit))
                    }

                R.id.tv_header_footer ->
                    DefaultDialogHeaderFooter()

                // The scale start and end characters are behind a password dialog. Its YES
                // listener opens DefaultDialogScaleSetting, and NO goes to
                // ScaleSettingCancelListener.
                R.id.tv_weighing_start_end_char ->
                    // show password dialog
                    Utils.DefaultDialogPasswordScale(mainActivity!!, getString(R.string.plz_enter_password), "", getString(R.string.YES), View.OnClickListener { DefaultDialogScaleSetting() }, getString(R.string.NO), ScaleSettingCancelListener())

                // Reuses the bill print-count dialog with forBarcode set, so barcodePrintCount is
                // read and saved instead of printCount.
                R.id.lnr_barcode_print_count -> DefaultDialogPrintCount(true)
                R.id.lnr_barcode_equation -> barcodeEquationDialog()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Acts only on RESULT_OK and picks a branch by request code. Writes to created files run at
     * once. Reads first show progressDialog and then do their work 100 ms later on the main
     * handler. Exceptions in the synchronous branches are logged by the outer catch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK)
            try {

                // Copies the file at Constant.DBPath to the chosen Uri. If data or its Uri is
                // null, nothing is written and nothing is shown.
                if (requestCode == REQUEST_DATABASE_WRITE_CODE) {
                    if (null != data) {
                        if (null != data.data) {
                            fileUri = data.data
                            Utils.exportDB(mainActivity!!, Constant.DBPath, fileUri)
                        }
                    }
                } else if (requestCode == REQUEST_CATEGORY_WRITE_CODE) {
                    if (null != data) {
                        if (null != data.data) {
                            // Builds the category rows now, on the main thread, and passes them
                            // with the Uri to alterDocument, which writes them.
                            alterDocument(data.data, generateCategoryDataToExport())
                        }
                    }
                } else if (requestCode == REQUEST_PRODUCTS_WRITE_CODE) {
                    if (null != data) {
                        if (null != data.data) {
                            alterDocument(data.data, generateProductsDataToExport())
                        }
                    }
                } else if (requestCode == REQUEST_STOCK_WRITE_CODE) {
                    if (null != data) {
                        if (null != data.data) {
                            alterDocument(data.data, generateStockDataToExport())
                        }
                    }
                } else if (requestCode == REQUEST_DATABASE_FILE_CODE) {

                    // The import runs on the main thread too, so the 100 ms postDelayed gives the
                    // dialog time to draw before the work blocks the thread.
                    progressDialog = ProgressDialog(activity)
                    progressDialog!!.setCancelable(false)
                    progressDialog!!.setMessage(getString(R.string.please_wait))
                    progressDialog!!.setTitle(getString(R.string.restore))
                    progressDialog!!.show()

                    MainActivity.handler!!.postDelayed({
                        fileUri = data?.data
                        val path = fileUri!!.path
                        // The check is a case-insensitive substring test on the Uri path. For
                        // example, "/backup/Store.DB" passes, while a picker path with no ".db" in
                        // it shows the file_not_exists toast and restores nothing.
                        if (path!!.lowercase(Locale.getDefault()).contains(".db")) {
                            Utils.importDB(mainActivity!!, fileUri)
                        } else {
                            Utils.ShowToast(activity, getString(R.string.file_not_exists_try_again))
                        }
                        if (progressDialog != null && progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                    }, 100)
                } else if (requestCode == REQUEST_CATEGORY_FILE_CODE) {

                    progressDialog = ProgressDialog(activity)
                    progressDialog!!.setCancelable(false)
                    progressDialog!!.setMessage(getString(R.string.please_wait))
                    progressDialog!!.setTitle(getString(R.string.importing))
                    progressDialog!!.show()

                    // A category import replaces categories, products and cart items together, so
                    // products are lost even though the file holds only categories.
                    MainActivity.handler!!.postDelayed({
                        try {
                            fileUri = data?.data
                            val path = fileUri!!.path
                            if (path!!.lowercase(Locale.getDefault()).contains(".csv")) {
                                val data = Utils.importCSV(mainActivity!!, fileUri)

                                // An empty file, with no rows at all, skips every branch below: no
                                // table is touched and no message is shown.
                                if (data.size > 0) {
                                    val column = data[0]
                                    // The header must be exactly three columns in this order. For
                                    // example, a file with a fourth column, or with user_id listed
                                    // first, is refused with import_try_again.
                                    if (column.size != 3 || column[0] != "category_id" || column[1] != "user_id" || column[2] != "category_name") {
                                        Utils.ShowToast(activity, getString(R.string.import_try_again))
                                    } else {
                                        // Data rows start at index 1, after the header. Column 1,
                                        // user_id, is read but not passed to addCategory. Every
                                        // row is read before anything is dropped, so a row whose
                                        // id is not an integer stops the import with nothing lost.
                                        val categories = (1 until data.size).map { data[it][0].toInt() to data[it][2] }

                                        // drop existing categories from table
                                        MainActivity.getCategoryManager(activity)!!.dropTable()

                                        // drop existing products from table
                                        MainActivity.getProductsManager(activity)!!.dropTable()

                                        // drop existing cart items from table
                                        MainActivity.getCartManager(activity)!!.dropTable()

                                        // Categories are inserted with the ids from the file, not
                                        // new ones, so exported ids survive a round trip.
                                        for ((categoryId, categoryName) in categories) {
                                            MainActivity.getCategoryManager(activity)!!.addCategory(categoryId, categoryName)
                                        }

                                        Utils.ShowToastForShortTime(activity, getString(R.string.import_success))
                                    }
                                }
                            } else {
                                Utils.ShowToast(activity, getString(R.string.file_not_exists_try_again))
                            }
                        } catch (e: Exception) {
                            // Any failure in the block lands here, including a row with too few
                            // columns or a non-number id. The user sees import_try_again, and
                            // tables dropped before the failure stay dropped.
                            e.printStackTrace()
                            Utils.ShowToast(activity, getString(R.string.import_try_again))
                        }
                        if (progressDialog != null && progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                    }, 100)
                } else if (requestCode == REQUEST_PRODUCTS_FILE_CODE) {

                    progressDialog = ProgressDialog(activity)
                    progressDialog!!.setCancelable(false)
                    progressDialog!!.setMessage(getString(R.string.please_wait))
                    progressDialog!!.setTitle(getString(R.string.importing))
                    progressDialog!!.show()

                    MainActivity.handler!!.postDelayed({
                        try {

                            fileUri = data?.data
                            val path = fileUri!!.path
                            if (path!!.lowercase(Locale.getDefault()).contains(".csv")) {
                                val data = Utils.importCSV(mainActivity!!, fileUri)
                                if (data.size > 0) {
                                    // data.size includes the header row. Without a licence, 20
                                    // rows (header plus 19 products) is refused, and the largest
                                    // file accepted is the header plus 18 products.
                                    if (!PreferenceUtils.getInstance().licenceStatus && data.size >= 20) {
                                        Utils.DefaultAlertDialog(activity, getString(R.string.alert), String.format(getString(R.string.max_product_limit), 20))
                                    } else {
                                        val column = data[0]
                                        // Only the first 20 header names are checked, and they
                                        // must appear in this order. Columns after index 19 are
                                        // not checked by name; each row reads them by position
                                        // below.
                                        if (column.size < 20 || column[0] != "product_id" || column[1] != "category_id" || column[2] != "user_id" || column[3] != "product_name" || column[4] != "category_name" || column[5] != "price" || column[6] != "qty" || column[7] != "unit_id" || column[8] != "unit_name" || column[9] != "image_url" || column[10] != "stock" || column[11] != "stock_price" || column[12] != "hsn" || column[13] != "cgst" || column[14] != "sgst" || column[15] != "igst" || column[16] != "is_gst_included" || column[17] != "is_igst_applicable" || column[18] != "gst_amount" || column[19] != "gst_slab") {
                                            Utils.ShowToast(activity, getString(R.string.import_try_again))
                                        } else {
                                            // Every row is read before anything is dropped, so a
                                            // value that is not a number stops the import with
                                            // nothing lost.
                                            val products = (1 until data.size).map { i ->
                                                val values = data[i]

                                                val productData = ProductData()
                                                // A row with fewer than 20 values throws while being
                                                // read. The map then fails before any table is
                                                // dropped, and the catch reports import_try_again.
                                                productData.productId = values[0].toInt()
                                                productData.categoryId = values[1].toInt()
                                                productData.userId = values[2].toInt()
                                                productData.productName = values[3]
                                                productData.categoryName = values[4]
                                                productData.price = values[5].toDouble()
                                                productData.qty = values[6].toDouble()
                                                productData.unitId = values[7].toInt()
                                                productData.unitName = values[8]
                                                productData.imageUrl = values[9]
                                                productData.stock = values[10].toDouble()
                                                productData.stockPrice = values[11].toDouble()
                                                productData.hsn = values[12]
                                                productData.cgst = values[13].toDouble()
                                                productData.sgst = values[14].toDouble()
                                                productData.igst = values[15].toDouble()
                                                productData.isGSTIncluded = values[16].toInt()
                                                productData.isIgstApplicable = values[17].toInt()
                                                productData.gstAmount = values[18].toDouble()
                                                productData.gstSlab = values[19].toInt()
                                                // The trailing columns are optional, and each is
                                                // read only if the row is long enough: barcode at
                                                // 20, cess flag at 21, cess at 22, expiresInDays at
                                                // 23. Rows without them keep ProductData's defaults.
                                                if (values.size > 20) {
                                                    productData.barcode = values[20]
                                                }
                                                if (values.size > 21) {
                                                    productData.isCessApplicable = values[21].toInt()
                                                }
                                                if (values.size > 22) {
                                                    productData.cess = values[22].toDouble()
                                                }
                                                if (values.size > 23) {
                                                    productData.expiresInDays = values[23].toInt()
                                                }
                                                productData
                                            }

                                            // drop existing products from table
                                            MainActivity.getProductsManager(activity)!!.dropTable()

                                            // drop existing cart items from table
                                            MainActivity.getCartManager(activity)!!.dropTable()

                                            // Products and cart are dropped, but the stock table
                                            // is not. A stock row is created only for a product
                                            // with no existing stock entry of the same name and
                                            // category id, so existing stock entries stay
                                            // unchanged.
                                            for (productData in products) {
                                                MainActivity.getProductsManager(activity)!!.addProduct(productData)
                                                if (!MainActivity.getStockManager(activity)!!.isProductExists(productData.productName!!, productData.categoryId)) {
                                                    val stockData = StockData()
                                                    stockData.productId = productData.productId
                                                    stockData.categoryId = productData.categoryId
                                                    stockData.productName = productData.productName
                                                    stockData.categoryName = productData.categoryName
                                                    // A new stock row starts with zero stock, zero
                                                    // remaining stock and zero stock price, and copies
                                                    // the identifying and display fields from the
                                                    // product.
                                                    stockData.stock = 0.0
                                                    stockData.stockRemaining = 0.0
                                                    stockData.stockPrice = 0.0
                                                    stockData.unitId = productData.unitId
                                                    stockData.unitName = productData.unitName
                                                    stockData.imageUrl = productData.imageUrl
                                                    stockData.barcode = productData.barcode
                                                    stockData.date = Utils.getFormattedDate(Calendar.getInstance().time, "yyyy-MM-dd HH:mm:ss")
                                                    // The id is read from maxId just before each insert.
                                                    // For example, if maxId is 7, the new row gets 8.
                                                    // Because it is read again for each product, later
                                                    // rows build on the rows just added rather than all
                                                    // sharing one id.
                                                    stockData.stockId = MainActivity.getStockManager(activity)!!.maxId + 1
                                                    MainActivity.getStockManager(activity)!!.addProduct(stockData)
                                                }
                                            }

                                            Utils.ShowToastForShortTime(activity, getString(R.string.import_success))

                                        }
                                    }
                                }
                            } else {
                                Utils.ShowToast(activity, getString(R.string.file_not_exists_try_again))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Utils.ShowToast(activity, getString(R.string.import_try_again))
                        }
                        if (progressDialog != null && progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                    }, 100)
                } else if (requestCode == REQUEST_STOCK_FILE_CODE) {

                    progressDialog = ProgressDialog(activity)
                    progressDialog!!.setCancelable(false)
                    progressDialog!!.setMessage(getString(R.string.please_wait))
                    progressDialog!!.setTitle(getString(R.string.importing))
                    progressDialog!!.show()

                    MainActivity.handler!!.postDelayed({
                        try {
                            fileUri = data?.data
                            val path = fileUri!!.path
                            if (path!!.lowercase(Locale.getDefault()).contains(".csv")) {
                                val data = Utils.importCSV(mainActivity!!, fileUri)
                                if (data.size > 0) {
                                    val column = data[0]
                                    // Stock import checks 13 header names in order. A 14th column
                                    // is read as barcode only when a row is long enough, matching
                                    // generateStockDataToExport's layout.
                                    if (column.size < 13 || column[0] != "stock_id" || column[1] != "product_id" || column[2] != "category_id" || column[3] != "user_id" || column[4] != "product_name" || column[5] != "category_name" || column[6] != "unit_id" || column[7] != "unit_name" || column[8] != "image_url" || column[9] != "stock" || column[10] != "stock_price" || column[11] != "date" || column[12] != "stock_remaining") {
                                        Utils.ShowToast(activity, getString(R.string.import_try_again))
                                    } else {
                                        // Every row is read before the stock is dropped, so a
                                        // value that is not a number stops the import with
                                        // nothing lost.
                                        val stocks = (1 until data.size).map { i ->
                                            val values = data[i]

                                            val stockData = StockData()
                                            stockData.stockId = values[0].toInt()
                                            stockData.productId = values[1].toInt()
                                            stockData.categoryId = values[2].toInt()
                                            stockData.userId = values[3].toInt()
                                            stockData.productName = values[4]
                                            stockData.categoryName = values[5]
                                            stockData.unitId = values[6].toInt()
                                            stockData.unitName = values[7]
                                            stockData.imageUrl = values[8]
                                            stockData.stock = values[9].toDouble()
                                            stockData.stockPrice = values[10].toDouble()
                                            stockData.date = (values[11])
                                            stockData.stockRemaining = values[12].toDouble()
                                            if (values.size > 13) {
                                                stockData.barcode = values[13]
                                            }
                                            stockData
                                        }

                                        // drop existing stock from table
                                        MainActivity.getStockManager(activity)!!.dropTable()

                                        // Only the stock table was dropped, so categories,
                                        // products and cart are untouched by a stock import. Rows
                                        // keep the stock ids from the file.
                                        for (stockData in stocks) {
                                            MainActivity.getStockManager(activity)!!.addProduct(stockData)
                                        }

                                        Utils.ShowToastForShortTime(activity, getString(R.string.import_success))
                                    }
                                }
                            } else {
                                Utils.ShowToast(activity, getString(R.string.file_not_exists_try_again))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Utils.ShowToast(activity, getString(R.string.import_try_again))
                        }
                        if (progressDialog != null && progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                    }, 100)
                } else if (requestCode == 4) {
                    // Device picks store the name and address extras in the PreferenceUtils fields
                    // for that device and show them on two lines. A null data or extras throws,
                    // and the outer catch leaves the stored device unchanged.
                    val extras = if (data != null) data.extras else null
                    val deviceName = extras!!.getString(DeviceListActivity.EXTRA_DEVICE_NAME)

                    // get the device address
                    val info = data!!.extras!!.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS)

                    // save selected weighing scale
                    PreferenceUtils.getInstance().weighingScaleName = deviceName
                    PreferenceUtils.getInstance().weighingScaleAddress = info
                    binding.tvWeighingScale.text = deviceName + "\n" + info
                } else if (requestCode == 5) {
                    // Same as code 4, but saved as the printer.
                    val extras = if (data != null) data.extras else null
                    val deviceName = extras!!.getString(DeviceListActivity.EXTRA_DEVICE_NAME)

                    // get the device address
                    val info = data!!.extras!!.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS)

                    // save selected printer
                    PreferenceUtils.getInstance().printerName = deviceName
                    PreferenceUtils.getInstance().printerAddress = info
                    binding.tvPrinter.text = deviceName + "\n" + info
                } else if (requestCode == 6) {
                    // Same as code 4, but saved as the scanner.
                    val extras = if (data != null) data.extras else null
                    val deviceName = extras!!.getString(DeviceListActivity.EXTRA_DEVICE_NAME)

                    // get the device address
                    val info = data!!.extras!!.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS)

                    // save selected scanner
                    PreferenceUtils.getInstance().scannerName = deviceName
                    PreferenceUtils.getInstance().scannerAddress = info
                    binding.tvScanner.text = deviceName + "\n" + info
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    /**
     * Puts the header row first, then one row per category from getAllCategories("category_id").
     * The column order matches what the category import checks. If any exception occurs, the rows
     * built so far are returned, and at minimum the header.
     */
    private fun generateCategoryDataToExport(): List<Array<String?>> {
        val exportedData: MutableList<Array<String?>> = ArrayList()
        try {
            exportedData.add(arrayOf("category_id", "user_id", "category_name"))
            val categoryDataList = MainActivity.getCategoryManager(activity)!!.getAllCategories("category_id")
            for (category in categoryDataList) {
                val exportData =
                    arrayOfNulls<String>(3)
                exportData[0] = "" + category.categoryId
                exportData[1] = "" + category.userId
                // A null category name throws here, which stops the loop and leaves a partial
                // export after the catch.
                exportData[2] = category.categoryName!!
                exportedData.add(exportData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return exportedData
    }

    /**
     * Writes 24 columns. The first 20 names match the import check exactly. The import reads the
     * last four by position, so their order matters but their names do not.
     */
    private fun generateProductsDataToExport(): List<Array<String?>> {
        val exportedData: MutableList<Array<String?>> = ArrayList()
        try {
            exportedData.add(
                arrayOf(
                    "product_id",
                    "category_id",
                    "user_id",
                    "product_name",
                    "category_name",
                    "price",
                    "qty",
                    "unit_id",
                    "unit_name",
                    "image_url",
                    "stock",
                    "stock_price",
                    "hsn",
                    "cgst",
                    "sgst",
                    "igst",
                    "is_gst_included",
                    "is_igst_applicable",
                    "gst_amount",
                    "gst_slab",
                    "barcode",
                    "is_cess_applicable",
                    "cess",
                    "expires_in_days"
                )
            )
            val productsList = MainActivity.getProductsManager(activity)!!.getAllProducts("product_id")
            for (products in productsList) {
                val exportData =
                    arrayOfNulls<String>(24)
                exportData[0] = "" + products.productId
                exportData[1] = "" + products.categoryId
                exportData[2] = "" + products.userId
                exportData[3] = products.productName!!
                exportData[4] = products.categoryName!!
                exportData[5] = "" + products.price
                exportData[6] = "" + products.qty
                exportData[7] = "" + products.unitId
                exportData[8] = products.unitName!!
                exportData[9] = products.imageUrl
                exportData[10] = "" + products.stock
                exportData[11] = "" + products.stockPrice
                // image url (none for a product without a picture), hsn and barcode are written as
                // they are and may be null, unlike the name fields, which are forced non-null.
                exportData[12] = products.hsn
                exportData[13] = "" + products.cgst
                exportData[14] = "" + products.sgst
                exportData[15] = "" + products.igst
                exportData[16] = "" + products.isGSTIncluded
                exportData[17] = "" + products.isIgstApplicable
                exportData[18] = "" + products.gstAmount
                exportData[19] = "" + products.gstSlab
                exportData[20] = products.barcode
                exportData[21] = "" + products.isCessApplicable
                exportData[22] = "" + products.cess
                exportData[23] = "" + products.expiresInDays
                exportedData.add(exportData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return exportedData
    }

    /**
     * Writes 14 columns from allProducts. The first 13 match the stock import's header check, and
     * barcode is read back by position when present.
     */
    private fun generateStockDataToExport(): List<Array<String?>> {
        val exportedData: MutableList<Array<String?>> = ArrayList()
        try {
            exportedData.add(
                arrayOf(
                    "stock_id",
                    "product_id",
                    "category_id",
                    "user_id",
                    "product_name",
                    "category_name",
                    "unit_id",
                    "unit_name",
                    "image_url",
                    "stock",
                    "stock_price",
                    "date",
                    "stock_remaining",
                    "barcode"
                )
            )
            val stockList = MainActivity.getStockManager(activity)!!.allProducts
            for (stock in stockList) {
                val exportData =
                    arrayOfNulls<String>(14)
                exportData[0] = "" + stock.stockId
                exportData[1] = "" + stock.productId
                exportData[2] = "" + stock.categoryId
                exportData[3] = "" + stock.userId
                exportData[4] = stock.productName!!
                exportData[5] = stock.categoryName!!
                exportData[6] = "" + stock.unitId
                exportData[7] = stock.unitName!!
                exportData[8] = stock.imageUrl
                exportData[9] = "" + stock.stock
                exportData[10] = "" + stock.stockPrice
                // date is written with "" +, so a null date becomes the text "null", while
                // imageUrl and barcode are stored as raw possibly-null values.
                exportData[11] = "" + stock.date
                exportData[12] = "" + stock.stockRemaining
                exportData[13] = stock.barcode
                exportedData.add(exportData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return exportedData
    }

    /**
     * Prefills nine print header and footer fields from PreferenceUtils. Because the SAVE button
     * has a null listener, saving is left to HeaderFooterShowListener, which receives the dialog
     * and every field.
     */
    fun DefaultDialogHeaderFooter() {
        try {
            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle(getString(R.string.set_header_footer))
            dialog.setMessage(null)
            val inflater = mainActivity!!.layoutInflater
            val dialogView = inflater.inflate(R.layout.dialog_header_footer, null)
            dialog.setView(dialogView)
            val edtHeader = dialogView.findViewById<EditText>(R.id.edt_header)
            val edtSubHeader1 = dialogView.findViewById<EditText>(R.id.edt_sub_header1)
            val edtSubHeader2 = dialogView.findViewById<EditText>(R.id.edt_sub_header2)
            val edtSubHeader3 = dialogView.findViewById<EditText>(R.id.edt_sub_header3)
            val edtSubHeader4 = dialogView.findViewById<EditText>(R.id.edt_sub_header4)
            val edtFooter1 = dialogView.findViewById<EditText>(R.id.edt_footer1)
            val edtFooter2 = dialogView.findViewById<EditText>(R.id.edt_footer2)
            val edtFooter3 = dialogView.findViewById<EditText>(R.id.edt_footer3)
            val edtFooter4 = dialogView.findViewById<EditText>(R.id.edt_footer4)
            edtHeader.hint = getString(R.string.header)
            edtHeader.setText(PreferenceUtils.getInstance().printHeader)
            edtSubHeader1.hint = getString(R.string.sub_header1)
            edtSubHeader1.setText(PreferenceUtils.getInstance().printSubHeader1)
            edtSubHeader2.hint = getString(R.string.sub_header2)
            edtSubHeader2.setText(PreferenceUtils.getInstance().printSubHeader2)
            edtSubHeader3.hint = getString(R.string.sub_header3)
            edtSubHeader3.setText(PreferenceUtils.getInstance().printSubHeader3)
            edtSubHeader4.hint = getString(R.string.sub_header4)
            edtSubHeader4.setText(PreferenceUtils.getInstance().printSubHeader4)
            edtFooter1.hint = getString(R.string.footer1)
            edtFooter1.setText(PreferenceUtils.getInstance().printFooter1)
            edtFooter2.hint = getString(R.string.footer2)
            edtFooter2.setText(PreferenceUtils.getInstance().printFooter2)
            edtFooter3.hint = getString(R.string.footer3)
            edtFooter3.setText(PreferenceUtils.getInstance().printFooter3)
            edtFooter4.hint = getString(R.string.footer4)
            edtFooter4.setText(PreferenceUtils.getInstance().printFooter4)
            dialog.setPositiveButton(getString(R.string.SAVE), null) //Set to null. We override the onclick
            dialog.setNegativeButton(getString(R.string.CANCEL), null)
            val alertDialog = dialog.create()
            // The show listener is set before show(), so it runs once the dialog's buttons exist
            // and can take over their clicks.
            alertDialog.setOnShowListener(HeaderFooterShowListener(alertDialog, edtHeader, edtSubHeader1, edtSubHeader2, edtSubHeader3, edtSubHeader4, edtFooter1, edtFooter2, edtFooter3, edtFooter4))
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * method to update user gst number
     */
    fun DefaultDialogGSTNumber() {
        // The title and hint both come from getTaxNumber(), the same text initData puts on
        // tvGstNumberTitle. GstNumberShowListener gets the field and this fragment to handle SAVE.
        try {
            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle(getTaxNumber())
            dialog.setMessage(null)
            val inflater = mainActivity!!.layoutInflater
            val dialogView = inflater.inflate(R.layout.row_edittext, null)
            dialog.setView(dialogView)
            val edtGstNumber = dialogView.findViewById<EditText>(R.id.edt_item)
            edtGstNumber.hint = getTaxNumber()
            // The "" + prefix turns a null gstNumber into the text "null" in the field.
            edtGstNumber.setText("" + PreferenceUtils.getInstance().gstNumber)
            edtGstNumber.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            // Places the cursor after the existing text so typing appends to it.
            edtGstNumber.setSelection(edtGstNumber.text.length)
            dialog.setPositiveButton(getString(R.string.SAVE), null) //Set to null. We override the onclick
            dialog.setNegativeButton(getString(R.string.CANCEL), null)
            val alertDialog = dialog.create()
            alertDialog.setOnShowListener(GstNumberShowListener(alertDialog, edtGstNumber, this))
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * method to update bill print type
     */
    fun DefaultPrintType() {
        try {
            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle(getString(R.string.bill_print_type))
            dialog.setMessage(null)
            val inflater = mainActivity!!.layoutInflater
            val dialogView = inflater.inflate(R.layout.dialog_print_type, null)
            dialog.setView(dialogView)
            val rbType1 = dialogView.findViewById<RadioButton>(R.id.rb_print_type_1)
            val rbType2 = dialogView.findViewById<RadioButton>(R.id.rb_print_type_2)
            val rbType3 = dialogView.findViewById<RadioButton>(R.id.rb_print_type_3)
            val rbType4 = dialogView.findViewById<RadioButton>(R.id.rb_print_type_4)
            val ivType1 = dialogView.findViewById<ImageView>(R.id.iv_print_type_1)
            val ivType2 = dialogView.findViewById<ImageView>(R.id.iv_print_type_2)
            val ivType3 = dialogView.findViewById<ImageView>(R.id.iv_print_type_3)
            val ivType4 = dialogView.findViewById<ImageView>(R.id.iv_print_type_4)
            Glide.with(activity!!).load(R.drawable.type_1).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(ivType1)
            Glide.with(activity!!).load(R.drawable.type_2).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(ivType2)
            Glide.with(activity!!).load(R.drawable.type_3).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(ivType3)
            Glide.with(activity!!).load(R.drawable.type_2).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(ivType4)

            // The radio buttons are checked by comparing the stored billPrintType with the type_1
            // to type_4 strings. If none match, every button keeps its layout default.
            if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_1)) {
                rbType1.isChecked = true
                rbType2.isChecked = false
                rbType3.isChecked = false
                rbType4.isChecked = false
            } else if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_2)) {
                rbType1.isChecked = false
                rbType2.isChecked = true
                rbType3.isChecked = false
                rbType4.isChecked = false
            } else if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_3)) {
                rbType1.isChecked = false
                rbType2.isChecked = false
                rbType3.isChecked = true
                rbType4.isChecked = false
            } else if (PreferenceUtils.getInstance().billPrintType == getString(R.string.type_4)) {
                rbType1.isChecked = false
                rbType2.isChecked = false
                rbType3.isChecked = false
                rbType4.isChecked = true
            }

            // The click listener for each radio button is built with the three other buttons.
            rbType1.setOnClickListener(PrintTypeClickListener1(rbType2, rbType3, rbType4))
            rbType2.setOnClickListener(PrintTypeClickListener2(rbType1, rbType3, rbType4))
            rbType3.setOnClickListener(PrintTypeClickListener3(rbType1, rbType2, rbType4))
            rbType4.setOnClickListener(PrintTypeClickListener4(rbType1, rbType2, rbType3))

            dialog.setPositiveButton(getString(R.string.SAVE), null) //Set to null. We override the onclick
            dialog.setNegativeButton(getString(R.string.CANCEL), null)
            val alertDialog = dialog.create()
            // PrintTypeShowListener receives all four buttons and this fragment, so the saving of
            // the chosen type happens there.
            alertDialog.setOnShowListener(PrintTypeShowListener(alertDialog, rbType1, this, rbType2, rbType3, rbType4))
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * method to update weighing scale start/end characters
     */
    fun DefaultDialogScaleSetting() {
        // Two numeric fields, each limited to two characters, hold the weighing start and end
        // characters loaded from PreferenceUtils. ScaleSettingShowListener gets both fields and
        // this fragment to handle SAVE.
        try {
            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle(getString(R.string.set_weighing_char))
            dialog.setMessage(null)
            val inflater = mainActivity!!.layoutInflater
            val dialogView = inflater.inflate(R.layout.row_edittext_2, null)
            dialog.setView(dialogView)
            val edtItem1 = dialogView.findViewById<EditText>(R.id.edt_item1)
            edtItem1.setText("" + PreferenceUtils.getInstance().weighingStartChar)
            edtItem1.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            edtItem1.setSelection(edtItem1.text.length)
            edtItem1.inputType = InputType.TYPE_CLASS_NUMBER
            Utils.setEditTextMaxLength(edtItem1, 2)
            val edtItem2 = dialogView.findViewById<EditText>(R.id.edt_item2)
            edtItem2.setText("" + PreferenceUtils.getInstance().weighingEndChar)
            edtItem2.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            edtItem2.setSelection(edtItem2.text.length)
            edtItem2.inputType = InputType.TYPE_CLASS_NUMBER
            Utils.setEditTextMaxLength(edtItem2, 2)
            dialog.setPositiveButton(getString(R.string.SAVE), null) //Set to null. We override the onclick
            dialog.setNegativeButton(getString(R.string.CANCEL), null)
            val alertDialog = dialog.create()
            alertDialog.setOnShowListener(ScaleSettingShowListener(alertDialog, edtItem1, edtItem2, this))
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * confirmation dialog for bill print type without gst
     */
    fun showWithoutGSTConfirmation() {
        // YES sets the bill print type to type_3, updates the visible text, then updates products
        // and cart items. If the product update throws, the cart update is skipped and the
        // preference stays changed.
        try {
            Utils.DefaultConfirmDialog(activity, getString(R.string.without_gst), getString(R.string.without_gst_confirmation), getString(R.string.YES), View.OnClickListener {
                try {
                    // yes - set bill print type without gst and update status in all products
                    PreferenceUtils.getInstance().billPrintType = getString(R.string.type_3)
                    binding.tvBillPrintType.text = getString(R.string.type_3)

                    MainActivity.getProductsManager(activity)!!.updateProductToWithoutGST()
                    MainActivity.getCartManager(activity)!!.updateProductToWithoutGST()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, getString(R.string.NO), WithoutGstCancelListener())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * One dialog for the bill and the barcode counts: the field starts from the count that
     * forBarcode picks, and the show listener saves to the same one.
     */
    fun DefaultDialogPrintCount(forBarcode: Boolean) {
        try {
            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle(getString(R.string.print_count))
            dialog.setMessage(null)
            val inflater = mainActivity!!.layoutInflater
            val dialogView = inflater.inflate(R.layout.row_edittext, null)
            dialog.setView(dialogView)
            val edtPrintCount = dialogView.findViewById<EditText>(R.id.edt_item)
            edtPrintCount.hint = getString(R.string.print_count)
            // The whole if expression is the right-hand operand of "" +, so the field shows the
            // barcode or the bill count as text.
            edtPrintCount.setText("" + if (forBarcode) PreferenceUtils.getInstance().barcodePrintCount else PreferenceUtils.getInstance().printCount)
            edtPrintCount.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            edtPrintCount.setSelection(edtPrintCount.text.length)
            dialog.setPositiveButton(getString(R.string.SAVE), null) //Set to null. We override the onclick
            dialog.setNegativeButton(getString(R.string.CANCEL), null)
            val alertDialog = dialog.create()
            alertDialog.setOnShowListener(PrintCountShowListener(alertDialog, edtPrintCount, this, forBarcode))
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new adapter over languageTypes each time and preselects the stored languageId.
     * LanguageShowListener gets the spinner and this fragment to save the selection.
     */
    fun DefaultLanguage() {
        try {
            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle(getString(R.string.language))
            dialog.setMessage(getString(R.string.select_language))
            val inflater = mainActivity!!.layoutInflater
            val dialogView = inflater.inflate(R.layout.dialog_language, null)
            dialog.setView(dialogView)
            val spLanguage = dialogView.findViewById<Spinner>(R.id.sp_language)
            languageAdapter = SpinnerUnitAdapter(mainActivity!!, R.id.tv_item, languageTypes)
            spLanguage.adapter = languageAdapter
            spLanguage.setSelection(PreferenceUtils.getInstance().languageId)
            spLanguage.post { spLanguage.dropDownWidth = spLanguage.measuredWidth }
            dialog.setPositiveButton(getString(R.string.SAVE), null) //Set to null. We override the onclick
            dialog.setNegativeButton(getString(R.string.CANCEL), null)
            val alertDialog = dialog.create()
            alertDialog.setOnShowListener(LanguageShowListener(alertDialog, spLanguage, this))
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun barcodeEquationDialog() {
        // The clicked view's tags carry the dialog and its EditText. The equation is trimmed and
        // every space is removed, so for example "12 34" becomes "1234".
        Utils.DefaultDialogWithEdittext(mainActivity!!, getString(R.string.barcode), "", getString(R.string.Save), View.OnClickListener { v1 ->
            val dialog = v1.getTag(R.id.custom_alert_edt_dialog) as AlertDialog
            val edt = v1.getTag(R.id.custom_alert_edt) as EditText
            val equation = edt.text.toString().trim { it <= ' ' }.replace(" ", "")
            // Anything shorter than 24 characters after space removal gets an error on the field,
            // and the dialog stays open. Longer input is saved, shown and the dialog is closed.
            if (equation.length < 24) {
                edt.error = getString(R.string.plz_enter_valid_barcode_equation)
            } else {
                PreferenceUtils.getInstance().barcodeEquation = equation
                binding.tvBarcodeEquation.text = equation
                dialog.dismiss()
            }
        }, getString(R.string.CANCEL), BarcodeEquationCancelListener(), getString(R.string.barcode_equation), PreferenceUtils.getInstance().barcodeEquation, true)
    }


    /**
     * Each switch writes its new state straight to PreferenceUtils. The barcode, cess and
     * stock-updation branches also update other views or the device. Programmatic setChecked calls
     * land here too.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        try {
            when (buttonView.id) {
                R.id.sw_auto_connect_bluetooth -> PreferenceUtils.getInstance().autoConnectBluetooth = isChecked
                R.id.sw_hsn_compulsory -> PreferenceUtils.getInstance().hsnCompulsoryStatus = isChecked
                R.id.sw_product_image -> PreferenceUtils.getInstance().showImageStatus = isChecked
                R.id.sw_auto_barcode -> PreferenceUtils.getInstance().autoBarcodeGenerateStatus = isChecked
                R.id.sw_auto_cutter_print -> PreferenceUtils.getInstance().autoCutterPrint = isChecked
                R.id.sw_print_coupon -> PreferenceUtils.getInstance().setPrintCategoryCoupon(isChecked)
                // Turning barcode printing on hides the side-menu cart, and turning it off shows
                // it again. It then sends the matching command to a connected device through
                // sendCommandForBarcodePaper.
                R.id.sw_barcode_printing -> {
                    PreferenceUtils.getInstance().barcodePrinting = isChecked
                    if (isChecked) {
                        mainActivity!!.hideSideMenuCart()
                    } else {
                        mainActivity!!.showSideMenuCart()
                    }
                    sendCommandForBarcodePaper(isChecked)
                }

                R.id.sw_product_rate -> PreferenceUtils.getInstance().showProductRate = isChecked
                R.id.sw_product_amount -> PreferenceUtils.getInstance().showProductAmount = isChecked
                R.id.sw_mfg_date -> PreferenceUtils.getInstance().showMfgDate = isChecked
                R.id.sw_expiry_date -> PreferenceUtils.getInstance().showExpiryDate = isChecked
                R.id.sw_update_qty_on_cart -> PreferenceUtils.getInstance().qtyEditableEnabled = isChecked
                R.id.sw_payment_type_print -> PreferenceUtils.getInstance().showPaymentTypePrint = isChecked
                // Shows the extra tax name row only while cess applies, the same rule initData
                // applies at load time.
                R.id.sw_cess_applicable -> {
                    PreferenceUtils.getInstance().isCessApplicable = isChecked
                    if (isChecked) {
                        binding.lnrExtraTaxName.visibility = View.VISIBLE
                    } else {
                        binding.lnrExtraTaxName.visibility = View.GONE
                    }
                }

                // Turning stock updation off disables and unchecks the dependent switch. That
                // uncheck passes through the sw_stock_not_available branch and stores false, so
                // turning updation back on later reloads false.
                R.id.sw_stock_updation -> {
                    // stock updation status changed
                    PreferenceUtils.getInstance().setStockUpdationStatusStatus(isChecked)
                    if (isChecked) {
                        binding.swStockNotAvailable.isEnabled = true
                        binding.swStockNotAvailable.isChecked = PreferenceUtils.getInstance().stockNotAvailableStatus
                    } else {
                        binding.swStockNotAvailable.isEnabled = false
                        binding.swStockNotAvailable.isChecked = false
                    }
                }

                R.id.sw_stock_not_available -> {
                    // stock availability status changed
                    PreferenceUtils.getInstance().stockNotAvailableStatus = isChecked
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the selected position under a setting chosen by spinner identity. It also runs after
     * the setSelection calls in initData, which rewrites the loaded values and recomputes derived
     * ones.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        try {
            // Unit and rounding store both the position and the displayed label text.
            if (parent === binding.spUnit) {
                PreferenceUtils.getInstance().scaleUnitId = position
                PreferenceUtils.getInstance().scaleUnit = binding.spUnit.selectedItem.toString()
            } else if (parent === binding.spRounding) {
                PreferenceUtils.getInstance().roundingId = position
                PreferenceUtils.getInstance().rounding = binding.spRounding.selectedItem.toString()
            } else if (parent === binding.spConnect) {
                PreferenceUtils.getInstance().connectionType = position
            } else if (parent === binding.spWeightColor) {
                PreferenceUtils.getInstance().weightColor = position
            } else if (parent === binding.spNameBarcode) {
                PreferenceUtils.getInstance().showProductNameBarcode = position
            } else if (parent === binding.spDiscount) {
                PreferenceUtils.getInstance().discountType = position
            } else if (parent === binding.spAddToCartType) {
                PreferenceUtils.getInstance().addToCartType = position
            } else if (parent === binding.spCartItemUpdation) {
                PreferenceUtils.getInstance().cartItemUpdationType = position
            } else if (parent === binding.spTaxType) {
                PreferenceUtils.getInstance().taxType = position
                // Position 0 hides the tax name row. Any other position reloads the stored tax
                // name into the field, and that setText passes through the edt_tax_name watcher.
                // The title is recomputed in both cases.
                if (position == 0) {
                    binding.lnrTaxName.visibility = View.GONE
                } else {
                    binding.edtTaxName.setText(PreferenceUtils.getInstance().taxName)
                    binding.lnrTaxName.visibility = View.VISIBLE
                }
                PreferenceUtils.getInstance().gstNumberTitle = getTaxName()
                binding.tvGstNumberTitle.text = getTaxNumber()
            } else if (parent === binding.spPrinterType) {
                PreferenceUtils.getInstance().printerType = position
                // Position 0 sets printCharCount to 32, and any other position sets it to 48.
                PreferenceUtils.getInstance().printCharCount = if (position == 0) 32 else 48
            } else if (parent === binding.spPrintingType) {
                PreferenceUtils.getInstance().printingType = position
            } else if (parent === binding.spReportFileType) {
                PreferenceUtils.getInstance().reportFileType = position
            } else if (parent === binding.spBacklcdType) {
                PreferenceUtils.getInstance().backLCDType = position
                // The comm device row is shown only at position 2 and hidden for every other
                // position.
                if (position == 2) {
                    binding.lnrCommDeviceName.visibility = View.VISIBLE
                } else {
                    binding.lnrCommDeviceName.visibility = View.GONE
                }
            } else if (parent === binding.spCommDeviceName) {
                PreferenceUtils.getInstance().commDeviceName = binding.spCommDeviceName.selectedItem.toString()
            } else if (parent === binding.spOrientationType) {
                // The reverse of initData's mapping: 0 is sensor landscape and anything else is
                // sensor portrait. The orientation is applied to the activity at once.
                PreferenceUtils.getInstance().appOrientation = if (position == 0) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                mainActivity!!.requestedOrientation = PreferenceUtils.getInstance().appOrientation
            } else if (parent === binding.spBillDepartment) {
                // The whole selected DepartmentData is stored as JSON through
                // Utils.getJsonFromObject, not just its id.
                PreferenceUtils.getInstance().setBillingDepartment(Utils.getJsonFromObject(binding.spBillDepartment.selectedItem))
            } else if (parent === binding.spCashDrawerType) {
                PreferenceUtils.getInstance().cashDrawerType = position
            } else if (parent === binding.spLabelPrintType) {
                PreferenceUtils.getInstance().labelPrintType = position
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * Saves a field on every text change, with per-field rules. Divider, tax name, extra tax name
     * and feed count ignore empty text and keep the last stored value. Currency and the prefixes
     * store empty text. The four barcode numbers fall back to fixed values.
     */
    private inner class CustomTextWatcher(private val editText: EditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            try {
                when (editText.id) {
                    // Divider text is saved untrimmed, unlike the other text fields.
                    R.id.edt_divider -> if (!TextUtils.isEmpty(s.toString())) {
                        PreferenceUtils.getInstance().printDivider = s.toString()
                    }

                    R.id.edt_currency -> PreferenceUtils.getInstance().currency = s.toString().trim { it <= ' ' }
                    // A non-empty tax name also recomputes gstNumberTitle and refreshes the title
                    // label, so the two change together while typing.
                    R.id.edt_tax_name -> if (!TextUtils.isEmpty(s.toString())) {
                        PreferenceUtils.getInstance().taxName = s.toString().trim { it <= ' ' }
                        PreferenceUtils.getInstance().gstNumberTitle = getTaxName()
                        binding.tvGstNumberTitle.text = getTaxNumber()
                    }

                    R.id.edt_extra_tax_name -> if (!TextUtils.isEmpty(s.toString())) {
                        PreferenceUtils.getInstance().extraTaxName = s.toString().trim { it <= ' ' }
                    }

                    R.id.edt_feed_count -> {
                        if (!TextUtils.isEmpty(s.toString())) {
                            // Text that is not a valid Int, such as "1a", throws. The catch logs
                            // it, and the stored count stays unchanged.
                            PreferenceUtils.getInstance().lineFeedCount = s.toString().toInt()
                        }
                    }

                    // An empty height stores 50. Non-numeric text throws, and the stored value
                    // stays as it was.
                    R.id.edt_height -> if (!TextUtils.isEmpty(s.toString())) {
                        PreferenceUtils.getInstance().barcodeHeight = s.toString().toInt()
                    } else {
                        PreferenceUtils.getInstance().barcodeHeight = 50
                    }

                    // An empty width stores 3.
                    R.id.edt_width -> if (!TextUtils.isEmpty(s.toString())) {
                        PreferenceUtils.getInstance().barcodeWidth = s.toString().toInt()
                    } else {
                        PreferenceUtils.getInstance().barcodeWidth = 3
                    }

                    // An empty HRI position stores 2.
                    R.id.edt_hri_position -> if (!TextUtils.isEmpty(s.toString())) {
                        PreferenceUtils.getInstance().barcodeHriPosition = s.toString().toInt()
                    } else {
                        PreferenceUtils.getInstance().barcodeHriPosition = 2
                    }

                    // An empty barcode type stores 8.
                    R.id.edt_barcode_type -> if (!TextUtils.isEmpty(s.toString())) {
                        PreferenceUtils.getInstance().barcodeType = s.toString().toInt()
                    } else {
                        PreferenceUtils.getInstance().barcodeType = 8
                    }

                    // Prefixes are trimmed and saved even when empty, so clearing a field clears
                    // the stored prefix.
                    R.id.edt_barcode_prefix1 -> PreferenceUtils.getInstance().barcodePrefix1 = s.toString().trim { it <= ' ' }
                    R.id.edt_barcode_prefix2 -> PreferenceUtils.getInstance().barcodePrefix2 = s.toString().trim { it <= ' ' }
                    R.id.edt_barcode_prefix3 -> PreferenceUtils.getInstance().barcodePrefix3 = s.toString().trim { it <= ' ' }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds a delete-by-date dialog with a picker-only date field and a password field. Both
     * fields and both layouts go to DeleteDataShowListener, which handles the DELETE button.
     */
    fun DefaultDialogDeleteData() {
        try {
            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle(getString(R.string.delete))
            dialog.setMessage(getString(R.string.delete_data_confirmation))
            val inflater = mainActivity!!.layoutInflater
            val dialogView = inflater.inflate(R.layout.row_edittext_2, null)
            dialog.setView(dialogView)
            val tilDate = dialogView.findViewById<TextInputLayout>(R.id.til_item1)
            val edtDate = dialogView.findViewById<EditText>(R.id.edt_item1)
            edtDate.hint = getString(R.string.date)
            // No input type and no focus, so the keyboard never opens and only the date picker can
            // fill the field.
            edtDate.inputType = InputType.TYPE_NULL
            edtDate.isFocusable = false
            edtDate.isClickable = true
            edtDate.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // get current date
                    val cal = Calendar.getInstance()
                    // The picker opens on today's date, and FromDatePickerListener writes the
                    // chosen date into edtDate.
                    val datePicker = DatePickerDialog(
                        activity!!, FromDatePickerListener(edtDate, tilDate),
                        cal[Calendar.YEAR], cal[Calendar.MONTH],
                        cal[Calendar.DAY_OF_MONTH]
                    )

                    // disable future dates
                    datePicker.datePicker.maxDate = java.util.Date().time
                    datePicker.show()
                }
            })
            val tilPassword = dialogView.findViewById<TextInputLayout>(R.id.til_item2)
            // The password field gets a visibility toggle and password input type, so text is
            // masked until toggled.
            tilPassword.isPasswordVisibilityToggleEnabled = true
            val edtPassword = dialogView.findViewById<EditText>(R.id.edt_item2)
            edtPassword.hint = getString(R.string.password)
            edtPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            dialog.setPositiveButton(getString(R.string.DELETE), null) //Set to null. We override the onclick
            dialog.setNegativeButton(getString(R.string.CANCEL), null)
            val alertDialog = dialog.create()
            alertDialog.setOnShowListener(DeleteDataShowListener(alertDialog, edtDate, edtPassword, tilDate, this, tilPassword))
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * send command to print barcode paper
     */
    private fun sendCommandForBarcodePaper(isChecked: Boolean) {
        // Nothing is sent when the receiver service is absent. The two byte commands differ only
        // in their fourth byte, which isChecked selects.
        if (MainActivity.mReceiverService != null) {
            val ON_BYTES = byteArrayOf(0x0a, 0x1f, 0x41, 1, 0x0a)
            val OFF_BYTES = byteArrayOf(0x0a, 0x1f, 0x41, 0, 0x0a)

            // Connection types 0 and 1 send through device position 0, and type 3 sends through
            // position 1. Each is used only if that device is connected; any other type or a
            // disconnected device sends nothing.
            if ((PreferenceUtils.getInstance().connectionType == 0 || PreferenceUtils.getInstance().connectionType == 1) && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(0)) {
                if (isChecked) {
                    mainActivity!!.print(ON_BYTES, 0)
                } else {
                    mainActivity!!.print(OFF_BYTES, 0)
                }
            } else if (PreferenceUtils.getInstance().connectionType == 3 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(1)) {
                if (isChecked) {
                    mainActivity!!.print(ON_BYTES, 1)
                } else {
                    mainActivity!!.print(OFF_BYTES, 1)
                }
            }
        }
    }
}
