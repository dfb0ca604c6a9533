/*
 * Runs the home billing screen, where the user picks a product, sets quantity, rate and amount,
 * and adds the line to the active pending cart or prints barcode labels for it. Loading happens
 * first: GetDataFromDatabase reads units, categories, products and the active cart off the main
 * thread, and only its onPostExecute calls initData and initActions. A product is chosen by a tap
 * in the category pages or search grid, by a scanned barcode, or by weight from a connected scale.
 * The three MyTextWatcher instances on quantity, rate and amount keep those fields consistent and
 * mirror them to a customer display. validateDataAndAddToCart then turns the fields into a taxed,
 * discounted CartProductData; state such as pendingCartData and the receiver service lives in
 * MainActivity's companion and is shared with other screens.
 */
package com.alrelix.developer.biller.fragment

import android.app.ProgressDialog
import android.content.pm.ActivityInfo
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.EditText
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.HomePagerAdapter
import com.alrelix.developer.biller.adapter.HomeProductsAdapter
import com.alrelix.developer.biller.adapter.SpinnerUnitHomeAdapter
import com.alrelix.developer.biller.databinding.FragmentHomeBinding
import com.alrelix.developer.biller.listeners.MyTouchListener
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.listeners.ProductScannedListener
import com.alrelix.developer.biller.listeners.WeightListener
import com.alrelix.developer.biller.pojo.CartProductData
import com.alrelix.developer.biller.pojo.CategoryData
import com.alrelix.developer.biller.pojo.PendingCartData
import com.alrelix.developer.biller.pojo.ProductData
import com.alrelix.developer.biller.printerHelper.BarcodeUtils
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.StringAlignUtils
import com.alrelix.developer.biller.utils.Utils
import com.alrelix.developer.biller.widget.CustomEditText
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Acts as its own spinner, click and swipe-refresh listener, so onItemSelected, onClick and
 * onRefresh below are reached through the views and the refresh layout rather than called
 * directly.
 */
class FragmentHome : BaseFragment(), OnItemSelectedListener, View.OnClickListener,
    OnRefreshListener {
    /**
     * Assigned in onCreateView; every method below reads it through binding!!, so none of them may
     * run before the view is inflated.
     */
    private lateinit var binding: FragmentHomeBinding
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    private var homePagerAdapter: HomePagerAdapter? = null
    private var productsAdapter: HomeProductsAdapter? = null
    /**
     * Kept as a field so the amount watcher can detach it while it writes the rate; otherwise the
     * two watchers would keep rewriting each other's field.
     */
    private lateinit var rateWatcher: MyTextWatcher
    /**
     * Counterpart of rateWatcher: detached by the quantity and rate watchers while they write the
     * amount.
     */
    private lateinit var amountWatcher: MyTextWatcher
    /**
     * Replaced in the background task by the database categories with a "Recent" entry at index 0,
     * then handed to HomePagerAdapter in initViewPager.
     */
    var categoryDatas = ArrayList<CategoryData>()
    /**
     * Filled from the R.array.units resource before the spinner adapter is built; spinner
     * positions 0 and 1 are the only ones the code converts scale weight into.
     */
    private var units = ArrayList<String>()
    /**
     * The product whose values are in the entry fields; null after clearData, and
     * validateDataAndAddToCart refuses to add while it is null.
     */
    private var selectedProductData: ProductData? = null
    /**
     * Compared by identity with the tapped item, so a second tap on the same object adds to the
     * quantity instead of reloading the product.
     */
    private var lastSelectedProductData: ProductData? = null
    /**
     * Filtered list shown by the search grid; the search watcher rebuilds it from tempProductDatas
     * on each keystroke.
     */
    private val productDatas = ArrayList<ProductData>()
    /**
     * Full product list read from the database; the search filter never changes it.
     */
    private var tempProductDatas = ArrayList<ProductData>()
    /**
     * Cart line count computed in the background task and shown once in initData; after that the
     * badge is refreshed straight from the cart manager.
     */
    private var cartCount = 0
    /**
     * Result of the last add or update call; any value above -1 counts as success.
     */
    private var addedUpdatedCart: Long = -1
    private var unitAdapter: SpinnerUnitHomeAdapter? = null
    /**
     * Last scale reading in the scale's own unit, kept so a later unit change in the spinner can
     * convert it again without a new reading.
     */
    private var weight = 0.0
    /**
     * Read when the fragment is constructed and read again in initActions, so a scale unit changed
     * in settings takes effect when the screen is rebuilt.
     */
    private var scale_unit_id = PreferenceUtils.getInstance()!!.scaleUnitId
    /**
     * Rebuilt for each add; kept as a field because the confirm dialog's YES callback runs later
     * and writes whatever it holds at that time.
     */
    private var cartProductData = CartProductData()
    /**
     * Counts labels printed in the current printBarcode run and is reset to 0 at each run's start.
     */
    var printCount = 0
    /**
     * Reacts only to viewType 0 items. The first tap on a product loads all its values; another
     * tap on the same object adds one pack quantity to the current quantity, e.g. a quantity of 2
     * and a pack quantity of 1 gives 3.
     */
    var onItemClickListener: OnItemClickListener = object : OnItemClickListener {
        override fun onItemClickListener(view: View?, position: Int, data: Any?, viewType: Int) {
            if (viewType == 0) {
                try {
                    // Leaves search mode before the fields are filled, so the grid and search text
                    // are reset whichever list the tap came from.
                    binding!!.ivClose.performClick()
                    selectedProductData = data as ProductData
                    binding!!.edtQty.error = null
                    binding!!.edtRate.error = null
                    // Identity check (===), not equality: a product object taken from another list
                    // counts as a new selection even if it has the same id.
                    if (lastSelectedProductData != null && lastSelectedProductData === selectedProductData) {
                        var qty =
                            if (!TextUtils.isEmpty(binding!!.edtQty.text) && binding!!.edtQty.text
                                    .toString() != "."
                            ) binding!!.edtQty.text.toString().toDouble() else 0.0
                        // The quantity is bumped by hand only when no scale answers at position 0
                        // or the unit is not one of the two weight units; otherwise the weight
                        // listener owns the quantity field.
                        if (MainActivity.Companion.mReceiverService == null || !MainActivity.Companion.mReceiverService!!.isDeviceConnectedAtPosition(
                                0
                            )
                            || binding!!.spUnit.selectedItemPosition != 0 && binding!!.spUnit.selectedItemPosition != 1
                        ) {
                            binding!!.edtQty.setText(
                                Utils.formatDecimalQty(
                                    qty + selectedProductData!!.qty
                                )
                            )
                            Utils.setSelectionOnEdt(binding!!.edtQty)
                        }
                        // The rate is filled only when empty, so a rate the user typed survives
                        // repeated taps.
                        if (binding!!.edtRate.text
                                .toString() == ""
                        ) {
                            binding!!.edtRate.setText(Utils.formatDecimal(selectedProductData!!.price))
                            Utils.setSelectionOnEdt(binding!!.edtRate)
                        }
                        Utils.hideSoftKeyboard(view, mainActivity)
                    } else {
                        // A different product: remember it for the next identity check and load
                        // its name, unit, quantity, rate and amount.
                        lastSelectedProductData = (data as ProductData)
                        setSelectedProductData(view!!, selectedProductData!!)
                    }
                    // Runs after either branch because the spinner unit or the selection may have
                    // changed which fields the user may edit.
                    makeQtyRateEnableDisable()
                    // With the addToCartType preference at 1 the tap also adds the line at once,
                    // using actionType 0 (stay on this screen) and no "already in cart"
                    // confirmation.
                    if (PreferenceUtils.getInstance()!!.addToCartType == 1) {
                        validateDataAndAddToCart(0, false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        try {
            // Marks this screen as current; onDestroyView compares against it to decide whether
            // the header items must be hidden.
            Constant.WHICH_SCREEN = javaClass.name
            binding = FragmentHomeBinding.inflate(layoutInflater)
            // In any orientation other than the two portrait modes the header shows the home
            // title; in portrait it is left empty.
            if (mainActivity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && mainActivity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mainActivity!!.setTitleOnHeader(getString(R.string.home))
            } else {
                mainActivity!!.setTitleOnHeader("")
            }
            mainActivity!!.showMenuOnHeader()
            mainActivity!!.showWeightOnHeader()
            mainActivity!!.showConnectStatusOnHeader()
            mainActivity!!.showReconnectOnHeader()
            mainActivity!!.showTotalAmountOnHeader()
            mainActivity!!.setSideMenuSelection(MainActivity.Companion.tv_sidemenu_home!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // All data loading and the rest of the setup run in GetDataFromDatabase, whose
            // onPostExecute calls clearData, initData and initActions in that order.
            GetDataFromDatabase().execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wires all listeners; it is called only after the data load, so the spinner already has its
     * unit adapter and the search watcher has products to filter.
     */
    private fun initActions() {
        try {
            val vto: ViewTreeObserver = binding!!.flFloating.getViewTreeObserver()
            if (vto.isAlive) {
                // Screen position and size of the floating cart area exist only after layout, so
                // they are read in the first global layout pass.
                vto.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try {
                            // Removes itself first so the touch listener is built once, not on
                            // every later layout pass.
                            binding!!.flFloating.getViewTreeObserver().removeOnGlobalLayoutListener(
                                this
                            )
                            val width: Int = binding!!.flFloating.getWidth()
                            val height: Int = binding!!.flFloating.getHeight()
                            val location = IntArray(2)
                            binding!!.flFloating.getLocationOnScreen(location)
                            val x = location[0]
                            val y = location[1]
                            // MyTouchListener receives the area's left x, top y, width and bottom
                            // (y + height) on screen; its click callback opens the cart screen.
                            binding!!.rlFloating.setOnTouchListener(
                                MyTouchListener(
                                    activity,
                                    x,
                                    y,
                                    width,
                                    y + height,
                                    object : MyTouchListener.OnClickListener {
                                        override fun onClickListener(view: View?) {
                                            MainActivity.Companion.gotoCartFragment(activity, null)
                                        }
                                    }
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }
            binding!!.spUnit.setOnItemSelectedListener(this@FragmentHome)
            // One watcher class serves all four fields; only the rate and amount instances are
            // kept, because only they are detached and reattached later.
            binding!!.edtSearch.addTextChangedListener(MyTextWatcher(binding!!.edtSearch))
            binding!!.edtQty.addTextChangedListener(MyTextWatcher(binding!!.edtQty))
            rateWatcher = MyTextWatcher(binding!!.edtRate)
            binding!!.edtRate.addTextChangedListener(rateWatcher)
            amountWatcher = MyTextWatcher(binding!!.edtAmount)
            binding!!.edtAmount.addTextChangedListener(amountWatcher)
            binding!!.ivClear.setOnClickListener(this)
            binding!!.ivAddToCart.setOnClickListener(this)
            binding!!.ivCheckout.setOnClickListener(this)
            // Enters search mode: hides the category pager and product name, shows the search
            // field and grid, and fills the grid on first use.
            binding!!.ivSearch.setOnClickListener(View.OnClickListener { v: View ->
                binding!!.lnrSearch.visibility = View.VISIBLE
                binding!!.lnrPager.visibility = View.GONE
                binding!!.tvProductName.visibility = View.GONE
                binding!!.edtSearch.visibility = View.VISIBLE
                binding!!.ivSearch.visibility = View.GONE
                binding!!.ivClose.visibility = View.VISIBLE
                initSearchViewData()
                Utils.hideSoftKeyboard(v, mainActivity)
            })
            // Leaves search mode; clearing the search text makes the search watcher refill
            // productDatas with every product.
            binding!!.ivClose.setOnClickListener(View.OnClickListener { v: View ->
                binding!!.lnrSearch.visibility = View.GONE
                binding!!.lnrPager.visibility = View.VISIBLE
                binding!!.edtSearch.setText("")
                binding!!.tvProductName.visibility = View.VISIBLE
                binding!!.edtSearch.visibility = View.GONE
                binding!!.ivSearch.visibility = View.VISIBLE
                binding!!.ivClose.visibility = View.GONE
                Utils.hideSoftKeyboard(v, mainActivity)
            })
            scale_unit_id = PreferenceUtils.getInstance()!!.scaleUnitId
            // Scale readings arrive as strings and a null becomes an empty string, which
            // updateWeight turns into a weight of 0.
            mainActivity!!.setWeightListener(object : WeightListener {
                override fun onWeightReceived(weight: String?) {
                    updateWeight(weight ?: "")
                }
            })
            // A null barcode becomes an empty string before the lookup, so the scan ends in the
            // "product not exists" toast unless a product has that code.
            mainActivity!!.setProductScanListener(object : ProductScannedListener {
                override fun onProductScanned(barcode: String?) {
                    productScanned(barcode ?: "")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parses the scale reading and, when a product is selected and the unit is position 0 or 1,
     * writes the converted weight into the quantity field. Text that does not parse counts as 0,
     * e.g. "abc" clears the quantity to 0.000 for a selected product.
     */
    fun updateWeight(weightString: String) {
        var weight1 = 0.0
        try {
            weight1 = weightString.toDouble()
        } catch (e: Exception) {
            try {
                e.printStackTrace()
                weight1 = 0.0
            } catch (e1: Exception) {
                e1.printStackTrace()
                return
            }
        }
        try {
            // Stored even when no product is selected, so a later selection or unit change can use
            // the latest reading.
            weight = weight1
            if (selectedProductData != null) {
                if (binding!!.spUnit.selectedItemPosition == 0 || binding!!.spUnit.selectedItemPosition == 1) {
                    var qty = Utils.convertValueAccordingUnit(
                        scale_unit_id,
                        binding!!.spUnit.selectedItemPosition,
                        weight
                    )
                    // Negative readings are clamped so the quantity field never shows a value
                    // below zero.
                    if (qty < 0) {
                        qty = 0.0
                    }
                    // Three decimals; writing the field fires the quantity watcher, which
                    // recomputes the amount from the rate.
                    binding!!.edtQty.setText(
                        Utils.formatDecimal(
                            3,
                            3,
                            qty
                        )
                    )
                    Utils.setSelectionOnEdt(binding!!.edtQty)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Strips the weighed-code prefix, finds the product by barcode, loads it and adds it to the
     * cart at once with no confirmation dialog.
     */
    fun productScanned(barcode: String) {
        var bar_code = ""
        try {
            bar_code = barcode
            // weighed codes, as in FragmentAddProduct: drop every w/W and the last six (weight) digits
            if (bar_code.startsWith("w") || bar_code.startsWith(
                    "W"
                )
            ) {
                // Both replaces remove every w or W, not only the leading one. Worked example:
                // "W12345000750" becomes "12345000750", 11 characters, and the cut to length 11 -
                // 6 leaves "12345".
                bar_code = bar_code.replace("w".toRegex(), "")
                bar_code = bar_code.replace("W", "")
                // Codes of six characters or fewer after the w/W removal are looked up unchanged.
                if (bar_code.length > 6) {
                    bar_code = bar_code.substring(0, bar_code.length - 6)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Closes search mode first so the fields are filled on the normal screen.
            binding!!.ivClose.performClick()
            // The lookup result replaces the selection even when it is null, so an unknown code
            // also drops the previous selection.
            selectedProductData = MainActivity.Companion.getProductsManager(getActivity())?.getProductDataByBarcode(bar_code)
            if (selectedProductData != null) {
                // the scanned product's rate, amount and quantity, as a tap on it fills them
                setSelectedProductData(binding!!.root, selectedProductData!!)
                validateDataAndAddToCart(0, false)
            } else {
                Utils.ShowToast(activity, getString(R.string.product_not_exists))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies preferences and loaded data to the views: cart or barcode-print mode, cart badge,
     * header total and unit spinner, then builds the category pager.
     */
    private fun initData() {
        try {
            // In barcode-printing mode the cart is hidden everywhere, matching
            // validateDataAndAddToCart, which then prints instead of adding.
            if (PreferenceUtils.getInstance()!!.barcodePrinting) {
                binding!!.rlFloating.visibility = View.GONE
                binding!!.ivAddToCart.visibility = View.GONE
                mainActivity!!.hideSideMenuCart()
            } else {
                binding!!.rlFloating.visibility = View.VISIBLE
                binding!!.ivAddToCart.visibility = View.VISIBLE
                mainActivity!!.showSideMenuCart()
            }
            binding!!.tvCartCount.text = "" + cartCount
            // With no active pending cart the header shows a total of 0 in the configured
            // currency.
            var total_amount: Double = if (MainActivity.Companion.pendingCartData != null) MainActivity.Companion.getCartManager(
                getActivity()
            )!!
                .getTotalAmountForCart(
                    MainActivity.Companion.pendingCartData!!.cartId
                ) else 0.0
            mainActivity!!.setTotalAmountOnHeader(
                PreferenceUtils.getInstance()!!.currency + "" + Utils.formatDecimalAmount(
                    total_amount
                )
            )
            unitAdapter = SpinnerUnitHomeAdapter(mainActivity, R.id.tv_item, units)
            binding!!.spUnit.setAdapter(unitAdapter)
            // Position 1 is the default unit; clearData resets to the same position.
            binding!!.spUnit.setSelection(1)
            binding!!.lnrPager.visibility = View.VISIBLE
            binding!!.lnrSearch.visibility = View.GONE
            initViewPager()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViewPager() {
        try {
            binding!!.tvRecordNotFound.visibility = View.GONE
            homePagerAdapter = HomePagerAdapter(childFragmentManager, categoryDatas)
            binding!!.viewPager.setAdapter(homePagerAdapter)
            // Keeps one page on each side of the current category page alive.
            binding!!.viewPager.setOffscreenPageLimit(1)
            binding!!.tabLayout.setupWithViewPager(binding!!.viewPager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Lets other code switch the visible category page; binding must already be set.
     */
    fun setTabSelection(pageNo: Int) {
        if (binding!!.viewPager != null) {
            binding!!.viewPager.setCurrentItem(pageNo)
        }
    }

    /**
     * Builds the search grid only the first time; later the search watcher updates the adapter's
     * list directly.
     */
    private fun initSearchViewData() {
        try {
            if (binding!!.recyclerView.getAdapter() == null) {
                if (productsAdapter == null) productsAdapter =
                    HomeProductsAdapter(mainActivity, productDatas, onItemClickListener) else productsAdapter!!.setList(
                    productDatas
                )
                // Column count grows with the product count up to a cap and never drops below a
                // floor. Phone portrait: 2 products give 3 columns, 4 give 4, 20 give 5. Tablet in
                // landscape: 6 give 8, 10 give 10, 30 give 13.
                mLayoutManager = if (mainActivity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && mainActivity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) GridLayoutManager(
                    activity,
                    if (Utils.isTablet(mainActivity)) if (productDatas.size <= 8) 8 else if (productDatas.size < 13) productDatas.size else 13 else if (productDatas.size <= 5) 5 else if (productDatas.size < 8) productDatas.size else 8
                ) else GridLayoutManager(
                    activity,
                    if (Utils.isTablet(mainActivity)) if (productDatas.size <= 6) 6 else if (productDatas.size < 9) productDatas.size else 9 else if (productDatas.size <= 3) 3 else if (productDatas.size < 5) productDatas.size else 5
                )
                binding!!.recyclerView.setLayoutManager(mLayoutManager)
                binding!!.recyclerView.setItemAnimator(DefaultItemAnimator())
                binding!!.recyclerView.setAdapter(productsAdapter)
                if (productDatas.size > 0) {
                    binding!!.tvRecordNotFound.visibility = View.GONE
                } else {
                    binding!!.tvRecordNotFound.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each button first checks its "first" preference flag; while set, a tap shows the tooltip and
     * does nothing else.
     */
    override fun onClick(view: View) {
        try {
            Utils.hideSoftKeyboard(view, mainActivity)
            when (view.id) {
                R.id.iv_add_to_cart -> {
                    if (PreferenceUtils.getInstance()!!.firstAddToCartStatus) {
                        Utils.showTooltip(
                            getActivity(),
                            binding!!.ivAddToCart,
                            getString(R.string.add_to_cart_tooltip)
                        )
                        return
                    }
                    // actionType 0 keeps the user on this screen; true lets an existing line be
                    // confirmed in a dialog.
                    validateDataAndAddToCart(0, true)
                }

                R.id.iv_checkout -> {
                    if (PreferenceUtils.getInstance()!!.firstCheckoutStatus) {
                        Utils.showTooltip(
                            getActivity(),
                            binding!!.ivCheckout,
                            getString(R.string.checkout_tooltip)
                        )
                        return
                    }
                    // Checkout with nothing selected just opens the cart; with a selection it adds
                    // the line first and then navigates (actionType 1).
                    if (selectedProductData == null) {
                        MainActivity.Companion.gotoCartFragment(getActivity(), null)
                    } else {
                        validateDataAndAddToCart(1, true)
                    }
                }

                R.id.iv_clear -> {
                    if (PreferenceUtils.getInstance()!!.firstClearStatus) {
                        Utils.showTooltip(
                            getActivity(),
                            binding!!.ivClear,
                            getString(R.string.clear_tooltip)
                        )
                        return
                    }
                    clearData()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resets the selection, fields, errors, focus and unit. Clearing the three fields fires their
     * watchers, which with no selection send a blank 32-character line to the display.
     */
    private fun clearData() {
        try {
            lastSelectedProductData = null
            selectedProductData = null
            binding!!.edtQty.setText("")
            binding!!.edtRate.setText("")
            binding!!.edtAmount.setText("")
            binding!!.spUnit.setSelection(1)
            binding!!.tvProductName.setText(mainActivity!!.getString(R.string.product_name))
            binding!!.edtQty.error = null
            binding!!.edtRate.error = null
            binding!!.edtAmount.clearFocus()
            binding!!.edtQty.clearFocus()
            binding!!.edtRate.clearFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Validates the fields, builds a cart line with tax and discount, then prints labels, updates
     * an existing line or adds a new one. Returns true once the line has been printed, updated,
     * sent to the confirm dialog or successfully added; false on missing input, a failed add or
     * any exception.
     */
    private fun validateDataAndAddToCart(
        actionType: Int,
        showProductExistsDialog: Boolean
    ): Boolean {
        try {
            // A cart is created on demand: named with the "pending cart" text plus the highest
            // existing id + 1, status 1 and the current time, then read back as the active cart so
            // its database cartId is used.
            if (MainActivity.Companion.pendingCartData == null) {
                val iFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
                val id: Long = MainActivity.Companion.getPendingCartManager(getActivity())!!
                    .getMaxId() + 1
                MainActivity.Companion.pendingCartData = PendingCartData()
                MainActivity.Companion.pendingCartData!!.customerName =
                    getString(R.string.pending_cart) + " " + id
                MainActivity.Companion.pendingCartData!!.customerNumber = ""
                MainActivity.Companion.pendingCartData!!.cartStatus = 1
                MainActivity.Companion.pendingCartData!!.date = iFormat.format(Date())
                MainActivity.Companion.getPendingCartManager(getActivity())!!
                    .addPendingCart(MainActivity.Companion.pendingCartData!!)
                MainActivity.Companion.pendingCartData =
                    MainActivity.Companion.getPendingCartManager(getActivity())!!.activeCart
            }
            // Checks run in order and the first failure returns false; quantity, rate and amount
            // must each be non-empty, not just ".", and above 0. Text that is not a number, such
            // as "1.2.3", throws and is caught, also returning false.
            if (selectedProductData == null) {
                Utils.DefaultAlertDialog(
                    getActivity(),
                    getString(R.string.alert),
                    getString(R.string.plz_select_product)
                )
                return false
            } else if (TextUtils.isEmpty(binding!!.edtQty.text) || binding!!.edtQty
                    .text.toString() == "."
            ) {
                binding!!.edtQty.error = getString(R.string.plz_enter_valid_qty)
                return false
            } else if (binding!!.edtQty.text.toString()
                    .toDouble() <= 0.0
            ) {
                binding!!.edtQty.error = getString(R.string.plz_enter_valid_qty)
                return false
            } else if (TextUtils.isEmpty(binding!!.edtRate.text) || binding!!.edtRate
                    .text.toString() == "."
            ) {
                binding!!.edtRate.error = getString(R.string.plz_enter_valid_rate)
                return false
            } else if (binding!!.edtRate.text.toString()
                    .toDouble() <= 0.0
            ) {
                binding!!.edtRate.error = getString(R.string.plz_enter_valid_rate)
                return false
            } else if (TextUtils.isEmpty(binding!!.edtAmount.text) || binding!!.edtAmount
                    .text.toString() == "."
            ) {
                binding!!.edtAmount.error = getString(R.string.plz_enter_valid_amount)
                return false
            } else if (binding!!.edtAmount.text.toString()
                    .toDouble() <= 0.0
            ) {
                binding!!.edtAmount.error = getString(R.string.plz_enter_valid_amount)
                return false
            } else {
                // The amount field already holds rate × quantity / pack quantity from the
                // watchers; tax and discount start from it.
                var amount = binding!!.edtAmount.text.toString().toDouble()
                var gst_amt = 0.0
                // The tax rate is igst for inter-state products, otherwise cgst + sgst; the first
                // argument tells calculateGST whether the tax is already inside the amount.
                if (selectedProductData!!.isIgstApplicable == 1) {
                    gst_amt = if (selectedProductData!!.isGSTIncluded == 1) Utils.calculateGST(
                        true,
                        amount,
                        selectedProductData!!.igst,
                        selectedProductData!!.cess
                    ) else Utils.calculateGST(
                        false,
                        amount,
                        selectedProductData!!.igst,
                        selectedProductData!!.cess
                    )
                } else {
                    gst_amt = if (selectedProductData!!.isGSTIncluded == 1) Utils.calculateGST(
                        true,
                        amount,
                        selectedProductData!!.cgst + selectedProductData!!.sgst,
                        selectedProductData!!.cess
                    ) else Utils.calculateGST(
                        false,
                        amount,
                        selectedProductData!!.cgst + selectedProductData!!.sgst,
                        selectedProductData!!.cess
                    )
                }
                // Cess counts only when both the product and the global preference enable it.
                var cess_amt = 0.0
                if (selectedProductData!!.isCessApplicable == 1 && PreferenceUtils.getInstance()!!
                        .isCessApplicable
                ) {
                    cess_amt = if (selectedProductData!!.isIgstApplicable == 1) Utils.calculateCess(
                        selectedProductData!!.isGSTIncluded == 1,
                        amount,
                        selectedProductData!!.igst,
                        selectedProductData!!.cess
                    ) else Utils.calculateCess(
                        selectedProductData!!.isGSTIncluded == 1,
                        amount,
                        selectedProductData!!.cgst + selectedProductData!!.sgst,
                        selectedProductData!!.cess
                    )
                }
                // For tax-exclusive products the tax is added on top, e.g. an amount of 100 with a
                // computed tax of 18 and cess of 0 becomes 118.
                if (selectedProductData!!.isGSTIncluded != 1) amount = amount + gst_amt + cess_amt
                // discount applies only once the entered quantity reaches the product's minimum
                val discount_amt =
                    if (binding!!.edtQty.text.toString().toDouble() >= selectedProductData!!.minDiscountQty)
                        // Continuing the example, a discount of 10 gives 11.8 and an amount of
                        // 106.2.
                        selectedProductData!!.discount * amount / 100
                    else 0.0
                amount = amount - discount_amt
                // Tax and cess are worked out again as parts of the discounted total, so the
                // stored gstAmount and cessAmount match the amount actually charged.
                if (selectedProductData!!.isIgstApplicable == 1) gst_amt =
                    Utils.calculateIncludedGST(
                        amount,
                        selectedProductData!!.igst,
                        selectedProductData!!.cess
                    ) else gst_amt = Utils.calculateIncludedGST(
                    amount,
                    selectedProductData!!.cgst + selectedProductData!!.sgst,
                    selectedProductData!!.cess
                )
                if (selectedProductData!!.isCessApplicable == 1 && PreferenceUtils.getInstance()!!
                        .isCessApplicable
                ) {
                    if (selectedProductData!!.isIgstApplicable == 1) cess_amt =
                        Utils.calculateIncludedCess(
                            amount,
                            selectedProductData!!.igst,
                            selectedProductData!!.cess
                        ) else cess_amt = Utils.calculateIncludedCess(
                        amount,
                        selectedProductData!!.cgst + selectedProductData!!.sgst,
                        selectedProductData!!.cess
                    )
                } else cess_amt = 0.0
                // A fresh object for each call, so fields of an earlier line never leak into this
                // one.
                cartProductData = CartProductData()
                cartProductData.cartId = MainActivity.Companion.pendingCartData!!.cartId
                cartProductData.productId = selectedProductData!!.productId
                cartProductData.categoryId = selectedProductData!!.categoryId
                cartProductData.productName = selectedProductData!!.productName
                cartProductData.categoryName = selectedProductData!!.categoryName
                cartProductData.price = binding!!.edtRate.text.toString().toDouble()
                // qty is the product's pack quantity; selectedQty is what the user entered, and
                // rates are per pack.
                cartProductData.qty = selectedProductData!!.qty
                cartProductData.selectedQty = binding!!.edtQty.text.toString().toDouble()
                cartProductData.amount = amount
                // The unit is stored as the spinner position together with its display text.
                cartProductData.unitId = binding!!.spUnit.getSelectedItemPosition()
                cartProductData.unitName = binding!!.spUnit.getSelectedItem().toString()
                cartProductData.imageUrl = selectedProductData!!.imageUrl
                cartProductData.isGSTIncluded = selectedProductData!!.isGSTIncluded
                cartProductData.cgst = selectedProductData!!.cgst
                cartProductData.sgst = selectedProductData!!.sgst
                cartProductData.igst = selectedProductData!!.igst
                cartProductData.hsn = selectedProductData!!.hsn
                cartProductData.isIgstApplicable = selectedProductData!!.isIgstApplicable
                cartProductData.gstAmount = gst_amt
                cartProductData.gstSlab = selectedProductData!!.gstSlab
                cartProductData.mrp = selectedProductData!!.mrp
                cartProductData.discount = selectedProductData!!.discount
                cartProductData.discountAmount = discount_amt
                cartProductData.minDiscountQty = selectedProductData!!.minDiscountQty
                cartProductData.cess = selectedProductData!!.cess
                cartProductData.cessAmount = cess_amt
                cartProductData.isCessApplicable = selectedProductData!!.isCessApplicable
                cartProductData.barcode = selectedProductData!!.barcode
                cartProductData.expiresInDays = selectedProductData!!.expiresInDays
                // In barcode-printing mode nothing reaches the cart: the label is printed and the
                // form cleared.
                if (PreferenceUtils.getInstance()!!.barcodePrinting) {
                    printBarcode(cartProductData)
                    clearData()
                } else {
                    // With cartItemUpdationType 0 a product already in the cart is merged into its
                    // line; any other setting, or a new product, adds a separate line.
                    if (PreferenceUtils.getInstance()!!.cartItemUpdationType == 0 && MainActivity.Companion.getCartManager(
                            getActivity()
                        )!!
                            .isProductExists(
                                selectedProductData!!.productId,
                                MainActivity.Companion.pendingCartData!!.cartId
                            )
                    ) {
                        // The stored line replaces the one just built; the quantity, amount, tax,
                        // discount and cess are recomputed on it below.
                        cartProductData = MainActivity.Companion.getCartManager(getActivity())!!
                            .getProduct(
                                selectedProductData!!.productId,
                                MainActivity.Companion.pendingCartData!!.cartId
                            )!!
                        // Entered and stored quantities are summed, e.g. 2 in the cart plus 1
                        // entered gives 3.
                        cartProductData.selectedQty =
                            binding!!.edtQty.text.toString()
                                .toDouble() + cartProductData.selectedQty
                        // the rate is per pack of the product's quantity, as for a new line
                        var tempAmt = cartProductData.selectedQty * binding!!.edtRate
                            .text.toString().toDouble() / selectedProductData!!.qty
                        // Same tax steps as for a new line, applied to the merged amount; e.g. a
                        // quantity of 3 at rate 50 and pack 1 gives tempAmt 150 before tax.
                        var tempGst = 0.0
                        if (selectedProductData!!.isIgstApplicable == 1) {
                            tempGst = if (selectedProductData!!.isGSTIncluded == 1) Utils.calculateGST(
                                true,
                                tempAmt,
                                selectedProductData!!.igst,
                                selectedProductData!!.cess
                            ) else Utils.calculateGST(
                                false,
                                tempAmt,
                                selectedProductData!!.igst,
                                selectedProductData!!.cess
                            )
                        } else {
                            tempGst = if (selectedProductData!!.isGSTIncluded == 1) Utils.calculateGST(
                                true,
                                tempAmt,
                                selectedProductData!!.cgst + selectedProductData!!.sgst,
                                selectedProductData!!.cess
                            ) else Utils.calculateGST(
                                false,
                                tempAmt,
                                selectedProductData!!.cgst + selectedProductData!!.sgst,
                                selectedProductData!!.cess
                            )
                        }
                        var tempCess = 0.0
                        if (selectedProductData!!.isCessApplicable == 1 && PreferenceUtils.getInstance()!!
                                .isCessApplicable
                        ) {
                            if (selectedProductData!!.isIgstApplicable == 1) tempCess =
                                Utils.calculateCess(
                                    selectedProductData!!.isGSTIncluded == 1,
                                    tempAmt,
                                    selectedProductData!!.igst,
                                    selectedProductData!!.cess
                                ) else tempCess = Utils.calculateCess(
                                selectedProductData!!.isGSTIncluded == 1,
                                tempAmt,
                                selectedProductData!!.cgst + selectedProductData!!.sgst,
                                selectedProductData!!.cess
                            )
                        }
                        if (selectedProductData!!.isGSTIncluded != 1) {
                            tempAmt = tempAmt + tempGst + tempCess
                        }
                        // below the minimum quantity the discount computed for the entered amount is kept
                        val tempDiscount =
                            if (cartProductData.selectedQty >= selectedProductData!!.minDiscountQty)
                                cartProductData.discount * tempAmt / 100
                            else discount_amt
                        // The discount uses the stored line's discount percentage, not the
                        // product's current one.
                        val tempTotal = tempAmt - tempDiscount
                        val tempIncludedGst = if (selectedProductData!!.isIgstApplicable == 1)
                            Utils.calculateIncludedGST(
                                tempTotal,
                                selectedProductData!!.igst,
                                selectedProductData!!.cess
                            ) else Utils.calculateIncludedGST(
                            tempTotal,
                            selectedProductData!!.cgst + selectedProductData!!.sgst,
                            selectedProductData!!.cess
                        )
                        val tempIncludedCess =
                            if (selectedProductData!!.isCessApplicable == 1 && PreferenceUtils.getInstance()!!
                                    .isCessApplicable
                            ) {
                                if (selectedProductData!!.isIgstApplicable == 1) Utils.calculateIncludedCess(
                                    tempTotal,
                                    selectedProductData!!.igst,
                                    selectedProductData!!.cess
                                ) else Utils.calculateIncludedCess(
                                    tempTotal,
                                    selectedProductData!!.cgst + selectedProductData!!.sgst,
                                    selectedProductData!!.cess
                                )
                            } else 0.0
                        // Only these four totals and the merged quantity change; the price and
                        // unit of the stored line stay as they were.
                        cartProductData.gstAmount = tempIncludedGst
                        cartProductData.discountAmount = tempDiscount
                        cartProductData.amount = tempTotal
                        cartProductData.cessAmount = tempIncludedCess
                        // With confirmation the update waits for YES, while this method has
                        // already returned true; NO leaves the cart unchanged.
                        if (showProductExistsDialog) {
                            Utils.DefaultConfirmDialog(
                                getActivity(),
                                getString(R.string.product_exists),
                                getString(R.string.product_exists_in_cart_update),
                                getString(R.string.YES),
                                View.OnClickListener {
                                    // Runs only on YES; on success it refreshes the badge and
                                    // header total from the database, clears the form and opens
                                    // the cart for checkout.
                                    addedUpdatedCart = MainActivity.Companion.getCartManager(getActivity())!!
                                        .updateProductToCart(cartProductData)
                                    if (addedUpdatedCart > -1) {
                                        binding!!.tvCartCount.text = "" + MainActivity.Companion.getCartManager(
                                            getActivity()
                                        )!!.getCountForCart(
                                            MainActivity.Companion.pendingCartData!!.cartId
                                        )
                                        mainActivity!!.setTotalAmountOnHeader(
                                            PreferenceUtils.getInstance()!!.currency + "" + Utils.formatDecimalAmount(
                                                MainActivity.Companion.getCartManager(getActivity())!!
                                                    .getTotalAmountForCart(MainActivity.Companion.pendingCartData!!.cartId)
                                            )
                                        )
                                        clearData()
                                        if (actionType == 1) {
                                            MainActivity.Companion.gotoCartFragment(getActivity(), null)
                                        }
                                        Utils.ShowToastForShortTime(
                                            activity,
                                            getString(R.string.product_updated_successfully)
                                        )
                                    } else {
                                        Utils.ShowToastForShortTime(
                                            activity,
                                            getString(R.string.something_went_wrong)
                                        )
                                    }
                                },
                                getString(R.string.NO),
                                View.OnClickListener { }
                            )
                        } else {
                            // Scanned products and one-tap adds take this path and update without
                            // asking.
                            addedUpdatedCart = MainActivity.Companion.getCartManager(getActivity())!!
                                .updateProductToCart(cartProductData)
                            if (addedUpdatedCart > -1) {
                                binding!!.tvCartCount.text = "" + MainActivity.Companion.getCartManager(
                                    getActivity()
                                )!!.getCountForCart(
                                    MainActivity.Companion.pendingCartData!!.cartId
                                )
                                mainActivity!!.setTotalAmountOnHeader(
                                    PreferenceUtils.getInstance()!!.currency + "" + Utils.formatDecimalAmount(
                                        MainActivity.Companion.getCartManager(getActivity())!!
                                            .getTotalAmountForCart(MainActivity.Companion.pendingCartData!!.cartId)
                                    )
                                )
                                clearData()
                                if (actionType == 1) {
                                    MainActivity.Companion.gotoCartFragment(getActivity(), null)
                                }
                                Utils.ShowToastForShortTime(
                                    activity,
                                    getString(R.string.product_updated_successfully)
                                )
                            } else {
                                Utils.ShowToastForShortTime(
                                    activity,
                                    getString(R.string.something_went_wrong)
                                )
                            }
                        }
                    } else {
                        // New line ids are the current maximum + 1, read just before the insert.
                        cartProductData.cartItemId =
                            MainActivity.Companion.getCartManager(getActivity())!!.maxCartItemId.toInt() + 1
                        addedUpdatedCart = MainActivity.Companion.getCartManager(getActivity())!!
                            .addProductToCart(cartProductData)
                        if (addedUpdatedCart > -1) {
                            binding!!.tvCartCount.text = "" + MainActivity.Companion.getCartManager(
                                getActivity()
                            )!!.getCountForCart(
                                MainActivity.Companion.pendingCartData!!.cartId
                            )
                            mainActivity!!.setTotalAmountOnHeader(
                                PreferenceUtils.getInstance()!!.currency + "" + Utils.formatDecimalAmount(
                                    MainActivity.Companion.getCartManager(getActivity())!!
                                        .getTotalAmountForCart(MainActivity.Companion.pendingCartData!!.cartId)
                                )
                            )
                            // For checkout the cart screen is opened before the form is cleared
                            // and the toast shown.
                            if (actionType == 1) {
                                MainActivity.Companion.gotoCartFragment(getActivity(), null)
                            }
                            Utils.ShowToastForShortTime(
                                activity,
                                getString(R.string.product_added_successfully)
                            )
                            clearData()
                        } else {
                            Utils.ShowToastForShortTime(
                                activity,
                                getString(R.string.something_went_wrong)
                            )
                            return false
                        }
                    }
                }
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * On a unit change while a product is selected and a scale answers at position 0: units 0 and
     * 1 take the converted current weight, other units reset the quantity to the pack quantity.
     */
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
        try {
            if (adapterView === binding!!.spUnit) {
                try {
                    if (selectedProductData != null && MainActivity.Companion.mReceiverService != null && MainActivity.Companion.mReceiverService!!.isDeviceConnectedAtPosition(
                            0
                        )
                    ) {
                        try {
                            if (binding!!.spUnit.selectedItemPosition == 0 || binding!!.spUnit.selectedItemPosition == 1) {
                                // Uses the scale unit from preferences here rather than
                                // scale_unit_id, so a changed setting applies at once.
                                var qty = Utils.convertValueAccordingUnit(
                                    PreferenceUtils.getInstance()!!.scaleUnitId,
                                    binding!!.spUnit.selectedItemPosition,
                                    weight
                                )
                                if (qty < 0) {
                                    qty = 0.0
                                }
                                binding!!.edtQty.setText(
                                    Utils.formatDecimal(
                                        3,
                                        3,
                                        qty
                                    )
                                )
                                Utils.setSelectionOnEdt(binding!!.edtQty)
                            } else {
                                binding!!.edtQty.setText(
                                    Utils.formatDecimalQty(
                                        selectedProductData!!.qty
                                    )
                                )
                                Utils.setSelectionOnEdt(binding!!.edtQty)
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                try {
                    // Runs for every unit change, with or without a scale, so the field locks
                    // follow the current unit.
                    makeQtyRateEnableDisable()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}

    /**
     * Fills the fields for a chosen product. The amount is set first, then the quantity (without a
     * scale), and the rate last, whose watcher recomputes the amount as rate × quantity / pack,
     * e.g. price 40, quantity 1, pack 1 gives 40.
     */
    private fun setSelectedProductData(view: View, selectedProductData: ProductData) {
        try {
            binding!!.edtAmount.setText(Utils.formatDecimal(selectedProductData.price))
            if (MainActivity.Companion.mReceiverService == null || !MainActivity.Companion.mReceiverService!!.isDeviceConnectedAtPosition(
                    0
                )
            ) {
                binding!!.edtQty.setText(
                    Utils.formatDecimalQty(
                        selectedProductData!!.qty
                    )
                )
                Utils.setSelectionOnEdt(binding!!.edtQty)
            }
            binding!!.edtRate.setText(Utils.formatDecimal(selectedProductData.price))
            Utils.setSelectionOnEdt(binding!!.edtRate)
            // Selecting the product's unit can fire onItemSelected, which with a scale may replace
            // the quantity with the weight.
            binding!!.spUnit.setSelection(selectedProductData.unitId)
            binding!!.tvProductName.setText(selectedProductData.productName)
            Utils.hideSoftKeyboard(view, mainActivity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * While a scale supplies the quantity (product selected, scale at position 0 connected, unit 0
     * or 1), the preferences decide whether quantity and rate can be edited; in every other case
     * both stay editable.
     */
    private fun makeQtyRateEnableDisable() {
        if (selectedProductData != null && MainActivity.Companion.mReceiverService != null && MainActivity.Companion.mReceiverService!!.isDeviceConnectedAtPosition(
                0
            )
            && (binding!!.spUnit.selectedItemPosition == 0 || binding!!.spUnit.selectedItemPosition == 1)
        ) {
            binding!!.edtQty.isEnabled = PreferenceUtils.getInstance()!!.qtyUpdationEnabled
            binding!!.edtRate.isEnabled = PreferenceUtils.getInstance()!!.rateUpdationEnabled
        } else {
            binding!!.edtQty.isEnabled = true
            binding!!.edtRate.isEnabled = true
        }
    }

    /**
     * Header items are hidden only when another screen has set WHICH_SCREEN, so rebuilding this
     * same screen keeps them.
     */
    override fun onDestroyView() {
        try {
            if (Constant.WHICH_SCREEN != javaClass.name) {
                clearData()
                mainActivity!!.hideSearchCloseOnHeader()
                mainActivity!!.hideWeightFromHeader()
                mainActivity!!.hideConnectStatusFromHeader()
                mainActivity!!.hideReconnectFromHeader()
                mainActivity!!.hideTotalAmountFromHeader()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroyView()
    }

    /**
     * Pull-to-refresh reruns the full load, including clearData, initData and initActions.
     */
    override fun onRefresh() {
        GetDataFromDatabase().execute()
    }

    /**
     * Prints labels only when the printer can be reached: connection type 0 with position 0
     * connected, or position 1 connected. Without a licence, printing stops once 20 labels have
     * been counted.
     */
    private fun printBarcode(cartProductData: CartProductData) {
        if (MainActivity.Companion.mReceiverService != null) {
            if (!(PreferenceUtils.getInstance()!!.connectionType == 0 && MainActivity.Companion.mReceiverService!!.isDeviceConnectedAtPosition(
                    0
                ))
                && !MainActivity.Companion.mReceiverService!!.isDeviceConnectedAtPosition(1)
            ) {
                Utils.ShowToastForShortTime(
                    activity,
                    getString(R.string.printer_not_connected)
                )
                return
            }
            if (!PreferenceUtils.getInstance()!!.licenceStatus && PreferenceUtils.getInstance()!!.barcodeCount >= 20) {
                Utils.DefaultAlertDialog(
                    getActivity(),
                    getString(R.string.alert),
                    String.format(getString(R.string.max_barcode_limit), 20)
                )
                return
            }
            // The counter grows once per call, not per copy, and before any copy is printed.
            PreferenceUtils.getInstance()!!.barcodeCount = PreferenceUtils.getInstance()!!.barcodeCount + 1
            Utils.ShowToastForShortTime(
                activity,
                getString(R.string.barcode_generated_successfully)
            )
            // The first copy prints immediately and each later one 500 ms after the previous, e.g.
            // a print count of 3 prints at about 0, 500 and 1000 ms; a count of 0 or 1 prints
            // once.
            val handler = Handler()
            printCount = 0
            // print the label repeatedly until the configured print count is reached
            handler.post(object : Runnable {
                override fun run() {
                    // With connection type 0 position 0 is preferred and position 1 is the
                    // fallback; other connection types always use position 1.
                    if (PreferenceUtils.getInstance()!!.connectionType == 0) {
                        if (MainActivity.Companion.mReceiverService!!.isDeviceConnectedAtPosition(0)) {
                            printRecord(0, cartProductData)
                        } else {
                            printRecord(1, cartProductData)
                        }
                    } else {
                        printRecord(1, cartProductData)
                    }
                    printCount = printCount + 1
                    if (printCount < PreferenceUtils.getInstance()!!.barcodePrintCount) {
                        handler.postDelayed(this, 500)
                    } else {
                        handler.removeCallbacksAndMessages(null)
                    }
                }
            })
            return
        }
        Utils.ShowToastForShortTime(activity, getString(R.string.printer_not_connected))
    }

    /**
     * Sends one label to the given device: header lines, the product part for labelPrintType 0 or
     * 1, the barcode commands and data, then footers and dates. Any other labelPrintType prints
     * only the header lines.
     */
    private fun printRecord(devicePosition: Int, cartProductData: CartProductData) {
        try {
            val format = SimpleDateFormat("dd/MM/yyyy")
            val date = Date()
            val mfgDate = format.format(date)
            val calendar = Calendar.getInstance()
            calendar.time = date
            // Expiry is today plus expiresInDays days, with Calendar carrying over months and
            // years.
            calendar.add(Calendar.DAY_OF_YEAR, cartProductData.expiresInDays)
            val expiryDate = format.format(calendar.time)
            val qty = Utils.formatDecimal(3, 3, cartProductData.selectedQty)
            Utils.formatDecimal(4, 2, cartProductData.price)
            // The barcode text is built from the cart line; if it is null the data step prints a
            // null array.
            val barcode = BarcodeUtils.getInstance()?.generateBarcode(cartProductData)
            // Each preference text is trimmed of leading and trailing whitespace and control
            // characters; the !! means these preferences must not be null.
            val header = PreferenceUtils.getInstance()!!.printHeader!!.trim { it <= ' ' }
            val subHeader1 = PreferenceUtils.getInstance()!!.printSubHeader1!!.trim { it <= ' ' }
            val subHeader2 = PreferenceUtils.getInstance()!!.printSubHeader2!!.trim { it <= ' ' }
            val subHeader3 = PreferenceUtils.getInstance()!!.printSubHeader3!!.trim { it <= ' ' }
            val subHeader4 = PreferenceUtils.getInstance()!!.printSubHeader4!!.trim { it <= ' ' }
            val footer1 = PreferenceUtils.getInstance()!!.printFooter1!!.trim { it <= ' ' }
            val footer2 = PreferenceUtils.getInstance()!!.printFooter2!!.trim { it <= ' ' }
            val footer3 = PreferenceUtils.getInstance()!!.printFooter3!!.trim { it <= ' ' }
            val footer4 = PreferenceUtils.getInstance()!!.printFooter4!!.trim { it <= ' ' }
            val handler = Handler()
            // Header and footer text is centered in a 32-column line.
            val stringAlignUtils = StringAlignUtils(32, StringAlignUtils.Alignment.CENTER)
            if (!TextUtils.isEmpty(header)) {
                mainActivity!!.printnl(stringAlignUtils.format(header), devicePosition)
            }
            if (!TextUtils.isEmpty(subHeader1)) {
                mainActivity!!.printnl(stringAlignUtils.format(subHeader1), devicePosition)
            }
            if (!TextUtils.isEmpty(subHeader2)) {
                mainActivity!!.printnl(stringAlignUtils.format(subHeader2), devicePosition)
            }
            if (!TextUtils.isEmpty(subHeader3)) {
                mainActivity!!.printnl(stringAlignUtils.format(subHeader3), devicePosition)
            }
            if (!TextUtils.isEmpty(subHeader4)) {
                mainActivity!!.printnl(stringAlignUtils.format(subHeader4), devicePosition)
            }
            if (PreferenceUtils.getInstance()!!.labelPrintType == 0) {
                val productLine = String.format(
                    "",
                    cartProductData.productName,
                    qty + " " + cartProductData.unitName!![0]
                )
                mainActivity!!.print(productLine.toByteArray(Charsets.UTF_8), devicePosition)
                mainActivity!!.print(byteArrayOf(), devicePosition)
                if (PreferenceUtils.getInstance()!!.showProductRate) {
                    val rateLine = getString(R.string.mrp) + ": " + Utils.formatDecimal(cartProductData.amount)
                    mainActivity!!.print(rateLine.toByteArray(Charsets.UTF_8), devicePosition)
                    mainActivity!!.print(byteArrayOf(), devicePosition)
                }
                // barcode settings and data are sent step by step with short delays
                handler.postDelayed({
                    // GS h: barcode height
                    mainActivity!!.print(
                        byteArrayOf(29, 104, PreferenceUtils.getInstance()!!.barcodeHeight.toByte()),
                        devicePosition
                    )
                    handler.postDelayed({
                        // GS w: barcode width
                        mainActivity!!.print(
                            byteArrayOf(29, 119, PreferenceUtils.getInstance()!!.barcodeWidth.toByte()),
                            devicePosition
                        )
                        handler.postDelayed({
                            // GS H: human readable text position
                            mainActivity!!.print(
                                byteArrayOf(29, 72, PreferenceUtils.getInstance()!!.barcodeHriPosition.toByte()),
                                devicePosition
                            )
                            handler.postDelayed({
                                // GS k: barcode type
                                mainActivity!!.print(
                                    byteArrayOf(29, 107, PreferenceUtils.getInstance()!!.barcodeType.toByte()),
                                    devicePosition
                                )
                                handler.postDelayed({
                                    mainActivity!!.print(barcode?.toByteArray(Charsets.UTF_8), devicePosition)
                                    handler.postDelayed({
                                        mainActivity!!.print(byteArrayOf(), devicePosition)
                                        handler.postDelayed({
                                            if (!TextUtils.isEmpty(footer1)) {
                                                mainActivity!!.printnl(stringAlignUtils.format(footer1), devicePosition)
                                            }
                                            if (!TextUtils.isEmpty(footer2)) {
                                                mainActivity!!.printnl(stringAlignUtils.format(footer2), devicePosition)
                                            }
                                            if (!TextUtils.isEmpty(footer3)) {
                                                mainActivity!!.printnl(stringAlignUtils.format(footer3), devicePosition)
                                            }
                                            if (!TextUtils.isEmpty(footer4)) {
                                                mainActivity!!.printnl(stringAlignUtils.format(footer4), devicePosition)
                                            }
                                            if (PreferenceUtils.getInstance()!!.showMfgDate
                                                || PreferenceUtils.getInstance()!!.showExpiryDate
                                            ) {
                                                var expText = ""
                                                val mfgText = if (PreferenceUtils.getInstance()!!.showMfgDate) {
                                                    String.format("", getString(R.string.pkd), mfgDate)
                                                } else {
                                                    ""
                                                }
                                                if (PreferenceUtils.getInstance()!!.showExpiryDate) {
                                                    expText = String.format("", getString(R.string.exp), expiryDate)
                                                }
                                                val dateLine = mfgText + expText
                                                mainActivity!!.print(dateLine.toByteArray(Charsets.UTF_8), devicePosition)
                                                mainActivity!!.print(byteArrayOf(), devicePosition)
                                            }
                                            mainActivity!!.print(byteArrayOf(), devicePosition)
                                        }, 10)
                                    }, 10)
                                }, 10)
                            }, 10)
                        }, 10)
                    }, 10)
                }, 10)
                // Returns so the type 1 layout below is not printed as well.
                return
            }
            // Type 1 prints only the product name before the barcode and puts rate, quantity,
            // amount and dates under it.
            if (PreferenceUtils.getInstance()!!.labelPrintType == 1) {
                mainActivity!!.print(cartProductData.productName!!.toByteArray(Charsets.UTF_8), devicePosition)
                mainActivity!!.print(byteArrayOf(), devicePosition)
                handler.postDelayed({
                    // GS h: barcode height
                    mainActivity!!.print(
                        byteArrayOf(29, 104, PreferenceUtils.getInstance()!!.barcodeHeight.toByte()),
                        devicePosition
                    )
                    handler.postDelayed({
                        // GS w: barcode width
                        mainActivity!!.print(
                            byteArrayOf(29, 119, PreferenceUtils.getInstance()!!.barcodeWidth.toByte()),
                            devicePosition
                        )
                        handler.postDelayed({
                            // GS H: human readable text position
                            mainActivity!!.print(
                                byteArrayOf(29, 72, PreferenceUtils.getInstance()!!.barcodeHriPosition.toByte()),
                                devicePosition
                            )
                            handler.postDelayed({
                                // GS k: barcode type
                                mainActivity!!.print(
                                    byteArrayOf(29, 107, PreferenceUtils.getInstance()!!.barcodeType.toByte()),
                                    devicePosition
                                )
                                handler.postDelayed({
                                    mainActivity!!.print(barcode?.toByteArray(Charsets.UTF_8), devicePosition)
                                    handler.postDelayed({
                                        mainActivity!!.print(byteArrayOf(), devicePosition)
                                        handler.postDelayed({
                                            // Headings and values are left empty when
                                            // showProductRate or showProductAmount is off.
                                            val titleLine = String.format(
                                                "",
                                                if (PreferenceUtils.getInstance()!!.showProductRate) getString(R.string.rate) else "",
                                                getString(R.string.qty),
                                                if (PreferenceUtils.getInstance()!!.showProductAmount) getString(R.string.amount) else ""
                                            )
                                            mainActivity!!.print(titleLine.toByteArray(Charsets.UTF_8), devicePosition)
                                            mainActivity!!.print(byteArrayOf(), devicePosition)
                                            val valueLine = String.format(
                                                "",
                                                if (PreferenceUtils.getInstance()!!.showProductRate) Utils.formatDecimal(cartProductData.price) else "",
                                                qty + " " + cartProductData.unitName!![0],
                                                if (PreferenceUtils.getInstance()!!.showProductAmount) Utils.formatDecimal(cartProductData.amount) else ""
                                            )
                                            mainActivity!!.print(valueLine.toByteArray(Charsets.UTF_8), devicePosition)
                                            mainActivity!!.print(byteArrayOf(), devicePosition)
                                            if (PreferenceUtils.getInstance()!!.showMfgDate) {
                                                val mfgLine = String.format("", getString(R.string.pkd_date), mfgDate)
                                                mainActivity!!.print(mfgLine.toByteArray(Charsets.UTF_8), devicePosition)
                                                mainActivity!!.print(byteArrayOf(), devicePosition)
                                            }
                                            if (PreferenceUtils.getInstance()!!.showExpiryDate) {
                                                val expLine = String.format("", getString(R.string.expiry_date), expiryDate)
                                                mainActivity!!.print(expLine.toByteArray(Charsets.UTF_8), devicePosition)
                                                mainActivity!!.print(byteArrayOf(), devicePosition)
                                            }
                                            if (!TextUtils.isEmpty(footer1)) {
                                                mainActivity!!.printnl(stringAlignUtils.format(footer1), devicePosition)
                                            }
                                            if (!TextUtils.isEmpty(footer2)) {
                                                mainActivity!!.printnl(stringAlignUtils.format(footer2), devicePosition)
                                            }
                                            if (!TextUtils.isEmpty(footer3)) {
                                                mainActivity!!.printnl(stringAlignUtils.format(footer3), devicePosition)
                                            }
                                            if (!TextUtils.isEmpty(footer4)) {
                                                mainActivity!!.printnl(stringAlignUtils.format(footer4), devicePosition)
                                            }
                                            mainActivity!!.print(byteArrayOf(), devicePosition)
                                        }, 10)
                                    }, 10)
                                }, 10)
                            }, 10)
                        }, 10)
                    }, 10)
                }, 10)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * One watcher class for four fields: the search field filters the product list, while
     * quantity, rate and amount keep each other in step and update the customer display.
     */
    private inner class MyTextWatcher(var editText: EditText?) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(editable: Editable) {
            try {
                // Filter rules: name contains the text or barcode starts with it, both ignoring
                // case, or, for products without a barcode, the product id starts with it. E.g.
                // "ap" matches "Apple" and a barcode "AP01".
                if (editText === binding!!.edtSearch) {
                    productDatas.clear()
                    if (TextUtils.isEmpty(editable.toString())) {
                        productDatas.addAll(tempProductDatas)
                    } else {
                        for (productData in tempProductDatas) {
                            // The !! on productName and barcode means every product needs both set
                            // to non-null, even if empty.
                            if (productData.productName!!.lowercase(Locale.getDefault())
                                    .contains(
                                        editable.toString().lowercase(Locale.getDefault())
                                    ) ||
                                productData.barcode!!.lowercase(Locale.getDefault())
                                    .startsWith(
                                        editable.toString().lowercase(Locale.getDefault())
                                    ) || (TextUtils.isEmpty(productData.barcode) && ("" + productData.productId).startsWith(
                                    editable.toString()
                                ))
                            ) productDatas.add(productData)
                        }
                    }
                    // The adapter gets the same productDatas list again, refreshed by setList.
                    if (productsAdapter == null) productsAdapter = HomeProductsAdapter(
                        mainActivity,
                        productDatas,
                        onItemClickListener
                    ) else productsAdapter!!.setList(productDatas)
                    if (productDatas.size > 0) {
                        binding!!.tvRecordNotFound.visibility = View.GONE
                    } else {
                        binding!!.tvRecordNotFound.visibility = View.VISIBLE
                    }
                } else if (editText === binding!!.edtQty || editText === binding!!.edtRate || editText === binding!!.edtAmount) {
                    // Holds the pack quantity, 1 when nothing is selected, since rate is per pack.
                    var mrp = if (selectedProductData != null) selectedProductData!!.qty else 1.0
                    var qty =
                        if (!TextUtils.isEmpty(binding!!.edtQty.text) && binding!!.edtQty.text
                                .toString() != "."
                        ) binding!!.edtQty.text.toString().toDouble() else 0.0
                    // Negative or missing quantities count as 0.
                    if (qty <= 0) qty = 0.0
                    if (editable.length > 0) {
                        (editText as CustomEditText?)!!.setError(null)
                    }
                    // Editing the amount recomputes the rate as amount × pack / quantity, e.g. 90
                    // × 1 / 3 gives 30; a quantity of 0 sets the rate to 0 instead of dividing.
                    if (editText === binding!!.edtAmount) {
                        var amt =
                            if (!TextUtils.isEmpty(binding!!.edtAmount.text) && binding!!.edtAmount
                                    .text.toString() != "."
                            ) binding!!.edtAmount.text.toString().toDouble() else 0.0
                        if (amt < 0) amt = 0.0
                        binding!!.edtRate.removeTextChangedListener(rateWatcher)
                        if (qty > 0) binding!!.edtRate.setText(Utils.formatDecimal((amt * mrp) / qty)) else binding!!.edtRate.setText(
                            Utils.formatDecimal(0.0)
                        )
                        binding!!.edtRate.addTextChangedListener(rateWatcher)
                    } else {
                        // Editing quantity or rate recomputes the amount as rate × quantity /
                        // pack, e.g. 30 × 3 / 1 gives 90; the amount watcher is detached so it
                        // does not rewrite the rate.
                        var rate =
                            if (!TextUtils.isEmpty(binding!!.edtRate.text) && binding!!.edtRate
                                    .text.toString() != "."
                            ) binding!!.edtRate.text.toString().toDouble() else 0.0
                        if (rate < 0) rate = 0.0
                        binding!!.edtAmount.removeTextChangedListener(amountWatcher)
                        binding!!.edtAmount.setText(Utils.formatDecimal((rate * qty) / mrp))
                        binding!!.edtAmount.addTextChangedListener(amountWatcher)
                    }
                    var line1: String? = ""
                    var line2: String? = ""
                    var line3: String
                    if (selectedProductData != null) {
                        // the display's two 16-character lines, as FragmentCart sends them
                        line1 = String.format("%-16s", selectedProductData!!.productName)
                        // Names longer than 16 characters are cut; %-16s has already padded
                        // shorter ones.
                        if (line1.length > 16) line1 = line1.substring(0, 16)
                        // Rate left-aligned in 7 columns, a space, and the amount right-aligned in
                        // 8, giving 16 columns when both fit.
                        line2 = String.format(
                            "%-7s %8s",
                            binding!!.edtRate.text.toString(),
                            binding!!.edtAmount.text.toString()
                        )
                        line3 = line1 + line2
                    } else line3 = String.format("%-32s", " ")
                    // Display output depends on backLCDType: 4 sends rate and amount each
                    // formatted to 5 places, 2 and 3 send nothing, 1 sends the two lines, and any
                    // other value sends the 32-character line only when connection type 0 has
                    // position 0 connected.
                    if (PreferenceUtils.getInstance()!!.backLCDType == 4) {
                        val strLCDBack: String =
                            Utils.formatValueForInternalLED(binding!!.edtRate.text.toString(), 5) + Utils.formatValueForInternalLED(
                                binding!!.edtAmount.text.toString(),
                                5
                            )
                        // The message is wrapped between the LCD_START and LCD_END byte sequences
                        // and sent to device position 0.
                        mainActivity!!.print(Constant.LCD_START, 0)
                        mainActivity!!.sendMessage(strLCDBack, 0)
                        mainActivity!!.print(Constant.LCD_END, 0)
                    } else
                        if (PreferenceUtils.getInstance()!!.backLCDType == 3 || PreferenceUtils.getInstance()!!
                                .backLCDType == 2
                        ) {
                        } else if (PreferenceUtils.getInstance()!!.backLCDType == 1) {
                            sendLCDDoubleString(line1, line2, null)
                        } else if (PreferenceUtils.getInstance()!!
                                .connectionType == 0 && MainActivity.Companion.mReceiverService != null && MainActivity.Companion.mReceiverService!!.isDeviceConnectedAtPosition(
                                0
                            )
                        ) {
                            mainActivity!!.print(Constant.LCD_START, 0)
                            mainActivity!!.sendMessage(line3, 0)
                            mainActivity!!.print(Constant.LCD_END, 0)
                        }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog, reads everything the screen needs in the background,
     * then finishes the setup on the main thread.
     */
    private inner class GetDataFromDatabase : AsyncTask<Void?, Void?, Boolean>() {
        private var progressDialog: ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        override fun doInBackground(vararg params: Void?): Boolean {
            try {
                // A new list is made instead of clearing the old one; initData builds the spinner
                // adapter from it afterwards.
                units = ArrayList()
                units.addAll(
                    Arrays.asList(
                        *resources.getStringArray(R.array.units)
                    )
                )
                val categories = MainActivity.Companion.getCategoryManager(getContext())!!
                    .getAllCategories("category_name")
                // "Recent" goes in before the list is shared: pages read it by position as soon as they are made
                val data = CategoryData()
                data.categoryId = -1
                data.categoryName = getString(R.string.recent)
                categories.add(0, data)
                categoryDatas = categories
                // The active pending cart is re-read on each load, replacing any cart held in the
                // companion.
                MainActivity.Companion.pendingCartData = MainActivity.Companion.getPendingCartManager(getContext())!!
                    .activeCart
                cartCount = if (MainActivity.Companion.pendingCartData != null) MainActivity.Companion.getCartManager(
                    getContext()
                )!!
                    .getCountForCart(
                        MainActivity.Companion.pendingCartData!!.cartId
                    ) else 0
                // Read through the products manager with the "product_name" column argument;
                // productDatas gets the same items so the search grid starts unfiltered.
                tempProductDatas = MainActivity.Companion.getProductsManager(getContext())!!
                    .getAllProducts("product_name")
                productDatas.clear()
                productDatas.addAll(tempProductDatas)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The result is always false, and onPostExecute does not use it.
            return false
        }

        /**
         * clearData runs before initData and initActions, so the form is empty when the spinner is
         * set up and the listeners attached.
         */
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            clearData()
            initData()
            initActions()
            // The dismissal is posted to MainActivity's handler, so it runs after the setup above
            // has finished on the main thread.
            MainActivity.Companion.handler!!.post {
                if (progressDialog != null) {
                    if (progressDialog!!.isShowing()) {
                        progressDialog!!.dismiss()
                    }
                }
            }
        }
    }
}
