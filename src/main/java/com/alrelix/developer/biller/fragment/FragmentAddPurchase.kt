/*
 * Shows a form that records a purchase of one product from a vendor, saves it, adds the bought
 * quantity to that product's stock and can print a slip for it. After the view is created, a
 * background task fills the vendor, category, product and unit lists, each vendor, category and
 * product list starting with a placeholder, and then builds the spinner adapters from them.
 * Read-only text fields open their spinners, and onItemSelected copies each choice into the
 * selected vendor, category and product fields and refills the product list whenever the category
 * changes. Save and print both go through validateData, build a fresh PurchaseData, store it
 * through the purchase manager, then update stock and, for print, send the slip to a connected
 * printer slot. The lists, the selections and purchaseData are shared by these steps, so
 * selections and saves only make sense once the load has finished.
 */
package com.alrelix.developer.biller.fragment

import android.app.ProgressDialog
import android.os.AsyncTask
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText

import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.SpinnerCategoryAdapter
import com.alrelix.developer.biller.adapter.SpinnerProductAdapter
import com.alrelix.developer.biller.adapter.SpinnerUnitAdapter
import com.alrelix.developer.biller.adapter.SpinnerVendorAdapter
import com.alrelix.developer.biller.databinding.FragmentAddPurchaseBinding
import com.alrelix.developer.biller.pojo.CategoryData
import com.alrelix.developer.biller.pojo.ProductData
import com.alrelix.developer.biller.pojo.PurchaseData
import com.alrelix.developer.biller.pojo.StockData
import com.alrelix.developer.biller.pojo.VendorData
import com.alrelix.developer.biller.printerHelper.PrintFormatter
import com.alrelix.developer.biller.printerHelper.PrinterHelper
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.StringAlignUtils
import com.alrelix.developer.biller.utils.Utils

import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar

/**
 * Acts as the click listener for the four choice fields and both buttons, and as the selection
 * listener for all four spinners.
 */
class FragmentAddPurchase : BaseFragment(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    private var _binding: FragmentAddPurchaseBinding? = null
    /**
     * The !! throws NullPointerException if the binding is read before onCreateView has set
     * _binding.
     */
    private val binding get() = _binding!!

    private var vendorAdapter: SpinnerVendorAdapter? = null
    private var categoryAdapter: SpinnerCategoryAdapter? = null
    private var productAdapter: SpinnerProductAdapter? = null
    private var unitAdapter: SpinnerUnitAdapter? = null

    /**
     * These three lists are the very objects handed to the spinner adapters, so a spinner position
     * is also an index into them.
     */
    private val vendors = ArrayList<VendorData>()
    private val categories = ArrayList<CategoryData>()
    private val products = ArrayList<ProductData>()
    /**
     * Stays null until the background load reads the units array; initData dereferences it with
     * !!, so initData must run after that load.
     */
    private var units: ArrayList<String>? = null

    /**
     * Each holds the list entry for the current spinner position, which is the placeholder with id
     * -1 at position 0.
     */
    private var selectedVendorData: VendorData? = null
    private var selectedCategoryData: CategoryData? = null
    private var selectedProductData: ProductData? = null

    /**
     * Copied from the text fields at save time, after validateData has parsed them once without
     * error.
     */
    private var qty = 0.0
    private var amount = 0.0
    private var taxAmount = 0.0
    private var otherAmount = 0.0

    /**
     * Replaced on every save; manageStockData and printRecord both read this instance, so they
     * must run after savePurchase has filled it and set its purchaseId.
     */
    private var purchaseData = PurchaseData()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            // Stores this fragment's class name in a shared static field.
            Constant.WHICH_SCREEN = javaClass.name
            _binding = FragmentAddPurchaseBinding.inflate(layoutInflater)
            mainActivity.setTitleOnHeader(getString(R.string.add_purchase))
            mainActivity.showBackOnHeader()
            // If any header call throws, the catch below is reached before initActions, and the
            // fields and buttons get no listeners.
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_purchase!!)

            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinners stay empty until the lists are loaded off the main thread.
        getDataFromDatabase().execute()
    }

    /**
     * The spinner listeners are set before any adapter exists, so the initial selections that the
     * spinners report once initData sets their adapters also reach onItemSelected.
     */
    private fun initActions() {
        try {
            binding.spVendor.onItemSelectedListener = this
            binding.spCategory.onItemSelectedListener = this
            binding.spProduct.onItemSelectedListener = this
            binding.spUnit.onItemSelectedListener = this

            // The vendor, category, product and unit fields only show the spinner choice; with no
            // input type the keyboard never opens and a tap opens the matching spinner instead.
            for (editText in arrayOf<EditText>(binding.edtVendor, binding.edtCategory, binding.edtProduct, binding.edtUnit)) {
                editText.setInputType(InputType.TYPE_NULL)
                editText.isFocusable = false
                editText.setOnClickListener(this)
            }

            binding.btnSave.setOnClickListener(this)
            binding.btnPrint.setOnClickListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs from onPostExecute, once the lists hold their placeholders and data.
     */
    private fun initData() {
        try {
            vendorAdapter = SpinnerVendorAdapter(mainActivity, R.id.tv_item, vendors)
            binding.spVendor.adapter = vendorAdapter
            categoryAdapter = SpinnerCategoryAdapter(mainActivity, R.id.tv_item, categories)
            binding.spCategory.adapter = categoryAdapter
            productAdapter = SpinnerProductAdapter(mainActivity, R.id.tv_item, products)
            binding.spProduct.adapter = productAdapter
            // If the load failed and units is still null, this throws, and the unit spinner is
            // left with no adapter while the other three already have theirs.
            unitAdapter = SpinnerUnitAdapter(mainActivity, R.id.tv_item, units!!)
            binding.spUnit.adapter = unitAdapter

            // Posting waits until each spinner has been laid out, so measuredWidth is not 0.
            binding.spVendor.post { binding.spVendor.dropDownWidth = binding.spVendor.measuredWidth }
            binding.spCategory.post { binding.spCategory.dropDownWidth = binding.spCategory.measuredWidth }
            binding.spProduct.post { binding.spProduct.dropDownWidth = binding.spProduct.measuredWidth }
            binding.spUnit.post { binding.spUnit.dropDownWidth = binding.spUnit.measuredWidth }

            // Unit ids are the spinner positions, as in the stock screen: 1 is the default unit.
            binding.spUnit.setSelection(1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        try {
            // A view with an id not listed here falls through and is ignored.
            when (view.getId()) {
                R.id.edt_vendor -> binding.spVendor.performClick()
                R.id.edt_category -> binding.spCategory.performClick()
                R.id.edt_product -> binding.spProduct.performClick()
                R.id.edt_unit -> binding.spUnit.performClick()
                // Print saves the purchase the same way and then prints its slip.
                R.id.btn_save -> savePurchase(false)
                R.id.btn_print -> savePurchase(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Empty text or a lone "." counts as 0, as in the purchase return screen.
     */
    private fun getValue(editText: EditText): Double {
        val text = editText.getText().toString()
        return if (TextUtils.isEmpty(text) || text == ".") 0.0 else text.toDouble()
    }

    /**
     * Every check runs, rather than stopping at the first failure, so all invalid fields show
     * their error at once; for example, no vendor and a quantity of 0 mark both fields and return
     * false.
     */
    private fun validateData(): Boolean {
        try {
            var flag = true
            // Position 0 of the vendor, category and product spinners is the "select" placeholder.
            if (binding.spVendor.selectedItemPosition <= 0) {
                binding.edtVendor.setError(getString(R.string.plz_select_vendor))
                flag = false
            }
            if (binding.spCategory.selectedItemPosition <= 0) {
                binding.edtCategory.setError(getString(R.string.plz_select_category))
                flag = false
            }
            if (binding.spProduct.selectedItemPosition <= 0) {
                binding.edtProduct.setError(getString(R.string.plz_select_product))
                flag = false
            }
            // Quantity and amount must be above 0, so empty text, "." and "0" are all rejected
            // here.
            if (getValue(binding.edtQty) <= 0) {
                binding.edtQty.setError(getString(R.string.plz_enter_valid_qty))
                flag = false
            }
            if (getValue(binding.edtAmount) <= 0) {
                binding.edtAmount.setError(getString(R.string.plz_enter_valid_amount))
                flag = false
            }
            // Tax and other cost may stay empty, but not be negative.
            if (getValue(binding.edtTaxAmount) < 0) {
                binding.edtTaxAmount.setError(getString(R.string.plz_enter_valid_amount))
                flag = false
            }
            if (getValue(binding.edtOtherCost) < 0) {
                binding.edtOtherCost.setError(getString(R.string.plz_enter_valid_amount))
                flag = false
            }
            return flag
        } catch (e: Exception) {
            // Text that is not a number lands here and blocks the save.
            e.printStackTrace()
        }
        return false
    }

    private fun savePurchase(print: Boolean) {
        // On failure the error marks set by validateData stay visible and nothing is written.
        if (!validateData()) {
            return
        }
        Utils.hideSoftKeyboard(view, mainActivity)

        qty = getValue(binding.edtQty)
        amount = getValue(binding.edtAmount)
        taxAmount = getValue(binding.edtTaxAmount)
        otherAmount = getValue(binding.edtOtherCost)

        // A new object each time, so the purchaseId of an earlier save is never carried into this
        // one.
        purchaseData = PurchaseData()
        // validateData has required all three spinner positions to be above 0, and onItemSelected
        // has copied those entries into these fields, so they hold real rows here.
        purchaseData.vendorId = selectedVendorData!!.vendorId
        purchaseData.vendorName = selectedVendorData!!.vendorName
        purchaseData.categoryId = selectedCategoryData!!.categoryId
        purchaseData.categoryName = selectedCategoryData!!.categoryName
        purchaseData.productId = selectedProductData!!.productId
        purchaseData.productName = selectedProductData!!.productName
        // The tax rates of the purchase are the product's own rates; the tax amount is as entered.
        purchaseData.cgst = selectedProductData!!.cgst
        purchaseData.sgst = selectedProductData!!.sgst
        purchaseData.igst = selectedProductData!!.igst
        purchaseData.gstSlab = selectedProductData!!.gstSlab
        purchaseData.isTaxIncluded = selectedProductData!!.isGSTIncluded
        purchaseData.isIgstApplicable = selectedProductData!!.isIgstApplicable
        purchaseData.unitId = binding.spUnit.getSelectedItemPosition()
        purchaseData.unitName = binding.spUnit.getSelectedItem().toString()
        purchaseData.qty = qty
        purchaseData.purchaseAmount = amount
        purchaseData.taxAmount = taxAmount
        purchaseData.otherAmount = otherAmount
        // printRecord parses this text back using the same pattern, so the two patterns must stay
        // equal.
        purchaseData.createdDate = Utils.getFormattedDate(Calendar.getInstance().time, "yyyy-MM-dd HH:mm:ss")

        val purchaseId = MainActivity.getPurchaseManager(mainActivity)!!.addPurchaseData(purchaseData)

        // The manager returns -1 on failure; then stock is not touched and the screen stays open.
        if (purchaseId > 0) {
            purchaseData.purchaseId = purchaseId.toInt()
            // Stock is changed only after the purchase row exists; the returned flag is not read,
            // so the success path below runs either way.
            manageStockData()

            if (print) {
                // Slot 0 is used only when connectionType is 0 and it is connected, else slot 1.
                if (MainActivity.mReceiverService != null &&
                    (PreferenceUtils.getInstance().connectionType == 0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(0) ||
                            MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(1))
                ) {
                    if (PreferenceUtils.getInstance().connectionType == 0 && MainActivity.mReceiverService!!.isDeviceConnectedAtPosition(0)) {
                        printRecord(0)
                    } else {
                        printRecord(1)
                    }
                } else {
                    // The purchase is saved even when there is no printer to print it on.
                    Utils.ShowToastForShortTime(mainActivity, getString(R.string.printer_not_connected))
                }
            }

            Utils.ShowToastForShortTime(mainActivity, getString(R.string.purchase_saved_successfully))
            // Leaving the screen after a successful save means the same form cannot be saved a
            // second time; on failure it stays open for another try.
            mainActivity.onBackPressed()
        } else {
            Utils.ShowToastForShortTime(mainActivity, getString(R.string.something_went_wrong))
        }
    }

    /**
     * A purchase brings goods in, so its quantity is added to the product's stock, converted into
     * the unit the stock row keeps. A product with no stock row gets a new one holding just this
     * purchase, with a stockId one past the current maximum.
     */
    private fun manageStockData(): Boolean {
        try {
            val stockManager = MainActivity.getStockManager(mainActivity)!!
            // At most one stock row per product is expected here, found by the product id of the
            // saved purchase.
            var stockData = stockManager.getStockDataByProduct(purchaseData.productId)
            if (stockData != null) {
                // For example, stock of 45 and a purchase of 5 in the same unit gives 50.
                stockData.stock = stockData.stock + Utils.convertValueAccordingUnit(
                    purchaseData.unitId,
                    stockData.unitId,
                    purchaseData.qty
                )
                stockManager.updateProduct(stockData)
            } else {
                stockData = StockData()
                stockData.productId = purchaseData.productId
                stockData.categoryId = purchaseData.categoryId
                stockData.productName = purchaseData.productName
                stockData.categoryName = purchaseData.categoryName
                // A new stock row keeps the unit of this purchase, so later purchases of the
                // product are converted into this unit.
                stockData.unitId = purchaseData.unitId
                stockData.unitName = purchaseData.unitName
                stockData.imageUrl = selectedProductData!!.imageUrl
                stockData.barcode = selectedProductData!!.barcode
                stockData.stock = purchaseData.qty
                stockData.stockRemaining = purchaseData.qty
                stockData.stockPrice = 0.0
                stockData.date = purchaseData.createdDate
                stockData.stockId = stockManager.maxId + 1
                stockManager.addProduct(stockData)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Prints the saved purchase as label and value lines between the shop header and footer.
     */
    private fun printRecord(position: Int) {
        try {
            val formatter = PrintFormatter()
            // The rule line is the divider repeated printCharCount times, for example 32 copies of
            // "-" when the count is 32.
            val divider = PreferenceUtils.getInstance().printDivider
            val totalChartCount = PreferenceUtils.getInstance().printCharCount
            var line = ""
            for (i in 0 until totalChartCount) line += divider
            // The header is centred in half the character count, for example 16 columns when the
            // count is 32, while every other line uses the full width.
            val halfFormat = StringAlignUtils(totalChartCount / 2, StringAlignUtils.Alignment.CENTER)
            val singleFormat = StringAlignUtils(totalChartCount, StringAlignUtils.Alignment.CENTER)
            val header = halfFormat.format(PreferenceUtils.getInstance().printHeader)
            val subHeader1 = singleFormat.format(PreferenceUtils.getInstance().printSubHeader1)
            val subHeader2 = singleFormat.format(PreferenceUtils.getInstance().printSubHeader2)
            val subHeader3 = singleFormat.format(PreferenceUtils.getInstance().printSubHeader3)
            val subHeader4 = singleFormat.format(PreferenceUtils.getInstance().printSubHeader4)
            val footer1 = singleFormat.format(PreferenceUtils.getInstance().printFooter1)
            val footer2 = singleFormat.format(PreferenceUtils.getInstance().printFooter2)
            val footer3 = singleFormat.format(PreferenceUtils.getInstance().printFooter3)
            val footer4 = singleFormat.format(PreferenceUtils.getInstance().printFooter4)

            // The header and sub headers go out as styled text blocks through print, while the
            // body lines below go through printnl.
            mainActivity.print(PrinterHelper.POS_FeedLine(), position)
            mainActivity.print(PrinterHelper.POS_S_TextOut(header + "\n", 0, 1, 0, 0, 0), position)
            if (subHeader1 != "") mainActivity.print(PrinterHelper.POS_S_TextOut(subHeader1 + "\n", 0, 0, 0, 0, 0), position)
            if (subHeader2 != "") mainActivity.print(PrinterHelper.POS_S_TextOut(subHeader2 + "\n", 0, 0, 0, 0, 0), position)
            if (subHeader3 != "") mainActivity.print(PrinterHelper.POS_S_TextOut(subHeader3 + "\n", 0, 0, 0, 0, 0), position)
            if (subHeader4 != "") mainActivity.print(PrinterHelper.POS_S_TextOut(subHeader4 + "\n", 0, 0, 0, 0, 0), position)
            mainActivity.print(PrinterHelper.POS_S_TextOut("\n", 0, 0, 0, 0, 0), position)

            mainActivity.printnl(singleFormat.format(getString(R.string.add_purchase)), position)
            mainActivity.printnl(line, position)
            // Each detail row passes a label and a value to the same two-column format from
            // PrintFormatter, so labels and values line up.
            mainActivity.printnl(String.format(formatter.s_13col_17, getString(R.string.p_no), "" + purchaseData.purchaseId), position)
            mainActivity.printnl(String.format(formatter.s_13col_17, getString(R.string.date),
                Utils.getDateInFormat(purchaseData.createdDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy")), position)
            mainActivity.printnl(String.format(formatter.s_13col_17, getString(R.string.vendor), purchaseData.vendorName), position)
            mainActivity.printnl(String.format(formatter.s_13col_17, getString(R.string.product), purchaseData.productName), position)
            mainActivity.printnl(String.format(formatter.s_13col_17, getString(R.string.qty),
                Utils.formatDecimalQty(purchaseData.qty) + " " + purchaseData.unitName), position)
            mainActivity.printnl(line, position)
            mainActivity.printnl(String.format(formatter.s_13col_17, getString(R.string.amount), Utils.formatDecimal(purchaseData.purchaseAmount)), position)
            mainActivity.printnl(String.format(formatter.s_13col_17, getString(R.string.tax_amount), Utils.formatDecimal(purchaseData.taxAmount)), position)
            mainActivity.printnl(String.format(formatter.s_13col_17, getString(R.string.other_cost), Utils.formatDecimal(purchaseData.otherAmount)), position)
            // The total is the amount plus tax plus other cost, e.g. 100 + 18 + 2 gives 120.
            mainActivity.printnl(String.format(formatter.s_13col_17, getString(R.string.total),
                Utils.formatDecimalAmount(purchaseData.purchaseAmount + purchaseData.taxAmount + purchaseData.otherAmount)), position)
            mainActivity.printnl(line, position)

            // Only non-empty footer lines are printed, as with the sub headers above.
            if (footer1 != "") mainActivity.printnl(footer1, position)
            if (footer2 != "") mainActivity.printnl(footer2, position)
            if (footer3 != "") mainActivity.printnl(footer3, position)
            if (footer4 != "") mainActivity.printnl(footer4, position)
            mainActivity.printnl(lineFeed, position)
            // The cut command is sent only when the auto-cutter preference is on.
            if (PreferenceUtils.getInstance().autoCutterPrint) {
                mainActivity.print(PrinterHelper.hexStringToByteArray("1D5600"), position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Spinners also call this for their initial position 0 once an adapter is set, which fills the
     * selections with the placeholders and clears the fields.
     */
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
        try {
            // Identity comparison with each spinner decides which list the position indexes.
            if (adapterView === binding.spVendor) {
                selectedVendorData = vendors[position]
                binding.edtVendor.setText(if (position > 0) selectedVendorData!!.vendorName else "")
                // Clears any mark left by an earlier failed validation, even when the placeholder
                // is chosen again.
                binding.edtVendor.setError(null)
            } else if (adapterView === binding.spCategory) {
                selectedCategoryData = categories[position]
                binding.edtCategory.setText(if (position > 0) selectedCategoryData!!.categoryName else "")
                binding.edtCategory.setError(null)

                // Picking a category replaces the product list, with the placeholder first again.
                val productData = ProductData()
                productData.productName = getString(R.string.select_product)
                productData.productId = -1
                products.clear()
                products.add(productData)
                if (position > 0) {
                    // The product query runs only for a real category, so the placeholder category
                    // leaves only the product placeholder.
                    products.addAll(
                        MainActivity.getProductsManager(mainActivity)!!
                            .getProductDataByCategory(selectedCategoryData!!.categoryId)
                    )
                }
                productAdapter!!.setList(products)
                // validateData checks this spinner's position, not selectedProductData, so
                // position 0 blocks a save whatever product the field still holds.
                binding.spProduct.setSelection(0)
            } else if (adapterView === binding.spProduct) {
                // Guards against a position that is past the end of a product list that has just
                // been replaced.
                if (products.size > position) {
                    selectedProductData = products[position]
                    binding.edtProduct.setText(if (position > 0) selectedProductData!!.productName else "")
                    binding.edtProduct.setError(null)
                    // A chosen product proposes its own unit; the unit can still be changed.
                    if (position > 0 && selectedProductData!!.unitId < units!!.size) {
                        binding.spUnit.setSelection(selectedProductData!!.unitId)
                    }
                }
            } else if (adapterView === binding.spUnit) {
                // The unit field shows the unit's text for every position, including position 0,
                // unlike the other three fields.
                binding.edtUnit.setText(units!![position])
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {

    }

    // loads vendors, categories and units for the spinners asynchronously
    private inner class getDataFromDatabase : AsyncTask<Void?, Void?, Boolean>() {
        /**
         * Shown for the whole load and not cancellable, so the form cannot be used until
         * onPostExecute dismisses it.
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
         * Runs off the main thread and fills the same lists that initData later gives to the
         * adapters.
         */
        override fun doInBackground(vararg params: Void?): Boolean {
            try {
                // Each list starts with a placeholder whose id is -1, which puts it at position 0,
                // the position validateData rejects.
                val defaultVendorData = VendorData()
                defaultVendorData.vendorName = getString(R.string.select_vendor)
                defaultVendorData.vendorId = -1
                vendors.clear()
                vendors.add(defaultVendorData)
                val allVendors = MainActivity.getVendorManager(mainActivity)!!.getAllVendors()
                // A null vendor result leaves only the placeholder, so no vendor can be chosen and
                // every save fails validation.
                if (allVendors != null) vendors.addAll(allVendors)

                val defaultCategoryData = CategoryData()
                defaultCategoryData.categoryName = getString(R.string.select_category)
                defaultCategoryData.categoryId = -1
                categories.clear()
                categories.add(defaultCategoryData)
                // Passes the column name "category_name" to the category manager.
                categories.addAll(MainActivity.getCategoryManager(mainActivity)!!.getAllCategories("category_name"))

                val defaultProductData = ProductData()
                defaultProductData.productName = getString(R.string.select_product)
                defaultProductData.productId = -1
                products.clear()
                // Products start with only the placeholder; the real products are added when a
                // category is picked.
                products.add(defaultProductData)

                // The unit spinner positions are the indexes into this resource array, and they
                // are saved as unit ids.
                units = ArrayList<String>(Arrays.asList(*resources.getStringArray(R.array.units)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The result is never read; onPostExecute builds the spinners whatever happens here.
            return false
        }

        /**
         * Runs on the main thread after the load, so the adapters and spinner settings are built
         * there.
         */
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            initData()
            // The dialog is dismissed only when it exists and is still showing.
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }
}
