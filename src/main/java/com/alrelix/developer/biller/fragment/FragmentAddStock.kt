/*
 * Lets the user pick a category, product and unit, enter a quantity and optional price, and save
 * them as a stock row, either as a new entry or as an edit of a row passed in through the
 * arguments. onCreate reads the mode and the stock JSON. onViewCreated starts a background task
 * that fills the category, product and unit lists and, in update mode, copies the passed row into
 * fields and finds its spinner positions. Its onPostExecute then runs initData on the UI thread to
 * attach adapters and apply those positions. Spinner callbacks keep the chosen ids and names in
 * fields, which the save click reads and merges with any stock row already stored for the product.
 */
package com.alrelix.developer.biller.fragment

import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.SpinnerCategoryAdapter
import com.alrelix.developer.biller.adapter.SpinnerProductAdapter
import com.alrelix.developer.biller.adapter.SpinnerUnitAdapter
import com.alrelix.developer.biller.databinding.FragmentAddStockBinding
import com.alrelix.developer.biller.pojo.CategoryData
import com.alrelix.developer.biller.pojo.ProductData
import com.alrelix.developer.biller.pojo.StockData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Debugger
import com.alrelix.developer.biller.utils.Utils
import java.util.Calendar

class FragmentAddStock : BaseFragment(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Non-null view of _binding. It throws if read before onCreateView assigns _binding or after
     * inflation failed.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentAddStockBinding? = null

    private var categoryAdapter: SpinnerCategoryAdapter? = null
    private var productAdapter: SpinnerProductAdapter? = null
    private var unitAdapter: SpinnerUnitAdapter? = null

    /**
     * Stays null until the background task loads it; initData and the unit callback dereference it
     * with !!.
     */
    private var units: ArrayList<String>? = null
    private val categories = ArrayList<CategoryData>()
    private val products = ArrayList<ProductData>()

    /**
     * Used both as the position in the unit spinner and as the unit id passed to the conversion;
     * the default 1 preselects the second entry of the units array.
     */
    private var unitId = 1
    /**
     * -1 means nothing chosen and matches the id given to the placeholder rows.
     */
    private var categoryId = -1
    private var productId = -1

    private var categoryName = ""
    private var unitName = ""
    private var productName = ""

    /**
     * In update mode these hold the loaded row's values for prefilling; on save they are
     * overwritten with the parsed inputs.
     */
    private var stock: Double = 0.0
    private var stockPrice: Double = 0.0

    private var stockData = StockData()

    private var selectedProductData: ProductData? = null

    /**
     * Placeholder rows kept at index 0 of each list, so a real choice always has position 1 or
     * more.
     */
    private val defaultCategoryData = CategoryData()
    private val defaultProductData = ProductData()

    /**
     * Computed only in update mode; otherwise both stay 0 and the spinners show their
     * placeholders.
     */
    private var selectedCategoryPosition = 0
    private var selectedProductPosition = 0
    private var OPERATION_TYPE =
        3  //operation type is for what purpose we are using same fragment is add new or update existing one... 1 = update, 3 = new

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (arguments != null) {
                // Bundle.getInt returns 0 when the key is absent, which is not 1 and therefore
                // behaves as add mode.
                OPERATION_TYPE = requireArguments().getInt("operation_type")
                // A missing or unparsable JSON throws here and is only logged, leaving the default
                // StockData; OPERATION_TYPE is already set because it is read first.
                stockData = Utils.getObjectFromJson(
                    requireArguments().getString("stock_data"),
                    StockData::class.java
                ) as StockData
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
            //remember the current screen
            Constant.WHICH_SCREEN = javaClass.name

            // Inflated without a parent container; the returned root becomes the fragment's view.
            _binding = FragmentAddStockBinding.inflate(layoutInflater)

            //title change
            mainActivity.setTitleOnHeader(getString(R.string.add_stock))

            //show back icon on header
            mainActivity.showBackOnHeader()

            //set selection in sidemenu
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_stocks!!)

            // Listeners are attached before any adapter exists; selection callbacks can only fire
            // once initData sets the adapters.
            initActions()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Outside the try, so a failed inflation surfaces here as a crash rather than a logged
        // error.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh task instance each time, since an AsyncTask can be executed only once.
        getDataFromDatabase().execute()
    }

    private fun initActions() {
        try {

            //spinners related
            binding.spCategory.onItemSelectedListener = this
            // All three spinners share this fragment as listener; onItemSelected tells them apart
            // by reference.
            binding.spProduct.onItemSelectedListener = this

            binding.spUnit.onItemSelectedListener = this

            //button related
            binding.btnSave.setOnClickListener(this)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData() {
        try {
            // The adapters wrap the same lists the fragment mutates, so later clear/add calls
            // reach the spinner through setList.
            categoryAdapter = SpinnerCategoryAdapter(mainActivity, R.id.tv_item, categories)
            binding.spCategory.adapter = categoryAdapter
            // Posted so it runs after layout, when measuredWidth holds the laid-out width and the
            // dropdown can match it.
            binding.spCategory.post { binding.spCategory.dropDownWidth = binding.spCategory.measuredWidth }

            productAdapter = SpinnerProductAdapter(mainActivity, R.id.tv_item, products)
            binding.spProduct.adapter = productAdapter
            binding.spProduct.post { binding.spProduct.dropDownWidth = binding.spProduct.measuredWidth }

            unitAdapter = SpinnerUnitAdapter(mainActivity, R.id.tv_item, units!!)
            binding.spUnit.adapter = unitAdapter
            binding.spUnit.post { binding.spUnit.dropDownWidth = binding.spUnit.measuredWidth }

            // In update mode category and product are locked, leaving only unit, quantity and
            // price editable.
            if (OPERATION_TYPE == 1) {
                mainActivity.setTitleOnHeader(getString(R.string.update_stock))

                binding.btnSave.text = getString(R.string.UPDATE)

                binding.edtStock.setText(Utils.formatDecimalQty(stock))
                binding.edtStockPrice.setText(Utils.formatDecimal(stockPrice))

                binding.spCategory.isEnabled = false
                binding.spCategory.isClickable = false

                binding.spProduct.isEnabled = false
                binding.spProduct.isClickable = false

            }
            // Setting the category leads to onItemSelected, which reloads products for it; because
            // categoryId already equals the selected row's id, categoryChanged is false and the
            // preselected product is not reset.
            binding.spCategory.setSelection(selectedCategoryPosition)
            Debugger.logE("position : $selectedProductPosition")
            binding.spProduct.setSelection(selectedProductPosition)

            // unitId doubles as the spinner position here.
            binding.spUnit.setSelection(unitId)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onClick(view: View) {
        try {
            when (view.id) {

                R.id.btn_save -> try {
                    if (validateData()) {
                        Utils.hideSoftKeyboard(view, mainActivity)

                        // validateData has rejected empty, "." and zero values; other unparsable
                        // text still throws and is caught below.
                        stock = binding.edtStock.text.toString().toDouble()
                        // An empty price field is stored as 0.0.
                        stockPrice =
                            if (binding.edtStockPrice.text.toString() == "") 0.0 else binding.edtStockPrice.text.toString()
                                .toDouble()

                        var totalStock = stock
                        var isExisting = false
                        var productStock: StockData?
                        productStock =
                            MainActivity.getStockManager(mainActivity)!!.getStockDataByProduct(
                                productId
                            )
                        // The lookup is by product only, so a second entry for the same product
                        // merges into its existing row rather than creating another.
                        if (productStock != null) {

                            //product already exists in inventory...so we have to update that product
                            isExisting = true

                            //existing stock plus the entered quantity converted to the unit of the existing product;
                            //an update (OPERATION_TYPE 1) makes the entered quantity the row's new stock
                            totalStock = (if (OPERATION_TYPE == 1) 0.0 else productStock.stock) + Utils.convertValueAccordingUnit(
                                unitId,
                                productStock.unitId,
                                stock
                            )
                            // The existing row keeps its own unit and other fields; only quantity,
                            // price and date change. For example, with 10 stored and an entry that
                            // converts to 4 in the row's unit, adding gives 14 and updating gives
                            // 4.
                            productStock.stockPrice = stockPrice
                        } else {
                            // A new row takes the selected unit as-is, so no conversion is needed.
                            productStock = StockData()
                            productStock.productId = productId
                            productStock.categoryId = categoryId
                            productStock.productName = productName
                            productStock.categoryName = categoryName
                            productStock.stockPrice = stockPrice

                            productStock.unitId = unitId
                            productStock.unitName = unitName

                            // selectedProductData is set by the product callback; validation
                            // requires a product position above 0, so a real product is selected.
                            productStock.imageUrl = selectedProductData!!.imageUrl
                            productStock.barcode = selectedProductData!!.barcode
                        }

                        // for an existing product this is the summed (or, in an update, the new) quantity, otherwise the entered quantity
                        productStock.stock = totalStock
                        // Remaining stock is reset to the full total on every save.
                        productStock.stockRemaining = totalStock
                        productStock.date = Utils.getFormattedDate(
                            Calendar.getInstance().time,
                            "yyyy-MM-dd HH:mm:ss"
                        )

                        var id: Long = 0
                        if (isExisting) {
                            // The returned value is the success signal checked below; -1 counts as
                            // failure.
                            id = MainActivity.getStockManager(mainActivity)!!.updateProduct(productStock)
                        } else {
                            // A new row gets one more than the current highest stock id.
                            id = MainActivity.getStockManager(mainActivity)!!.maxId.toLong()
                            productStock.stockId = id.toInt() + 1
                            MainActivity.getStockManager(mainActivity)!!.addProduct(productStock)
                        }

                        if (id > -1) {
                            Utils.ShowToastForShortTime(
                                mainActivity,
                                getString(R.string.stock_saved_successfully),
                            )
                            // Leaves this screen only after a successful save; on failure the form
                            // stays filled.
                            mainActivity.onBackPressed()
                        } else
                            Utils.ShowToastForShortTime(
                                mainActivity,
                                getString(R.string.something_went_wrong),
                            )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every check runs even after an earlier one fails, so all field errors are shown at once; any
     * exception yields false.
     */
    private fun validateData(): Boolean {
        try {
            var flag = true
            // Position 0 is the placeholder row and -1 means no selection, so both are rejected.
            if (binding.spCategory.selectedItemPosition <= 0) {
                Utils.setSpinnerError(
                    binding.spCategory,
                    getString(R.string.plz_select_category)
                )
                flag = false
            }
            if (binding.spProduct.selectedItemPosition <= 0) {
                Utils.setSpinnerError(
                    binding.spProduct,
                    getString(R.string.plz_select_product)
                )
                flag = false
            }

            if (!TextUtils.isEmpty(binding.edtStock.text.toString()) && binding.edtStock.text.toString() != ".") {

                // A quantity of zero is rejected with the same message as an empty one.
                if (binding.edtStock.text.toString().toDouble() == 0.0) {
                    binding.edtStock.error = getString(R.string.plz_enter_stock)
                    flag = false
                }

            } else {
                binding.edtStock.error = getString(R.string.plz_enter_stock)
                flag = false
            }

            return flag
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    override fun onItemSelected(
        adapterView: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        try {
            if (adapterView === binding.spUnit) {
                // Unit ids are therefore positions in the units string array.
                unitId = position
                unitName = units!![position]
            } else if (adapterView === binding.spCategory) {
                val categoryData = categories[position]
                // Compared before categoryId is overwritten, so it reflects a real change of
                // category.
                val categoryChanged = categoryData.categoryId != categoryId
                categoryId = categoryData.categoryId
                categoryName = categoryData.categoryName.toString()

                val productData = ProductData()
                productData.productName = getString(R.string.select_product)
                productData.productId = -1

                // The list is rebuilt on every category callback, including position 0, where
                // categoryId -1 is passed to the product query.
                products.clear()
                products.add(productData)
                products.addAll(
                    MainActivity.getProductsManager(mainActivity)!!.getProductDataByCategory(
                        categoryId
                    )
                )

                //shows products in product spinner by category id
                productAdapter!!.setList(products)
                // Resetting only on a real change keeps the product preselected in update mode
                // when the initial category callback fires.
                if (categoryChanged) {
                    selectedProductData = null
                    productId = -1
                    binding.spProduct.setSelection(0)
                }
            } else if (adapterView === binding.spProduct) {
                // Guards the index into products, which a category callback may have just rebuilt.
                if (products.size > 0) {
                    val productData = products[position]

                    selectedProductData = productData

                    productId = productData.productId
                    productName = selectedProductData!!.productName.toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Nothing to reset when a spinner loses its selection.
     */
    override fun onNothingSelected(adapterView: AdapterView<*>?) {

    }

    /**
     * Runs the loading off the UI thread and writes the shared lists and fields before
     * onPostExecute hands them to initData.
     */
    private inner class getDataFromDatabase :
        AsyncTask<Void?, Void?, Boolean>() {

        public override fun doInBackground(
            vararg params: Void?
        ): Boolean {
            try {
                //due to update feature ...initialize data here
                defaultCategoryData.categoryName = getString(R.string.select_category)
                defaultCategoryData.categoryId = -1
                categories.clear()
                categories.add(defaultCategoryData)
                categories.addAll(
                    MainActivity.getCategoryManager(mainActivity)!!.getAllCategories("category_name")
                )

                defaultProductData.productName = getString(R.string.select_product)
                defaultProductData.productId = -1
                products.clear()
                products.add(defaultProductData)
                // On the first load categoryId is still -1 in both modes, since update values are
                // copied only further down.
                products.addAll(
                    MainActivity.getProductsManager(mainActivity)!!.getProductDataByCategory(
                        categoryId
                    )
                )

                units = ArrayList(resources.getStringArray(R.array.units).toList())


                //initializing update information
                if (OPERATION_TYPE == 1) {
                    productId = stockData.productId
                    productName = stockData.productName.toString()

                    categoryId = stockData.categoryId
                    categoryName = stockData.categoryName.toString()

                    stock = stockData.stock
                    stockPrice = stockData.stockPrice

                    unitId = stockData.unitId
                    unitName = stockData.unitName.toString()

                    //WHEN YOU LOAD DATA FROM DATABASE ...FOR UPDATING THE DATA ...IT WILL AUTOMATICALY SET CATEGORY AND PRODUCTS ACCORDING TO STOCK AVAILBALE'LL DATA...
                    // FOR SELECTING THE CATEGORY WE NEED CATEGORY POSITION IN ARRAYLIST AND WE WANT THAT WHEN UPDATE SO WE ARE MAKING POSITION FOR SELECTION ONE TIME ONLY'LL THIS FEATURE

                    val count1 = categories.size
                    // If the category is not found, selectedCategoryPosition stays 0 and the
                    // placeholder is shown.
                    for (i in 0 until count1) {
                        if (categories[i].categoryId == categoryId) {
                            selectedCategoryPosition = i
                            break
                        }
                    }

                    // Products are reloaded because the earlier query ran with categoryId -1,
                    // before the row's category was copied in.
                    products.clear()
                    products.add(defaultProductData)
                    products.addAll(
                        MainActivity.getProductsManager(mainActivity)!!.getProductDataByCategory(
                            categoryId
                        )
                    )

                    //shows products in product spinner by category id (adapter is created later in initData)
                    productAdapter?.setList(products)


                    // also we need product position in arraylist
                    val count2 = products.size
                    // If the product is not found, selectedProductPosition stays 0 and the
                    // placeholder is shown.
                    for (i in 0 until count2) {
                        if (products[i].productId == productId) {
                            selectedProductPosition = i
                            break
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)

            // Runs on the UI thread after the lists are filled, so adapters and selections see the
            // loaded data.
            initData()
        }
    }

}
