/*
 * Shows and edits the active pending cart. Barcodes that are typed, scanned with the camera or
 * delivered by the activity's scan listener all go to productScanned, which looks up the product,
 * settles a weight, prices the line and passes it to validateDataAndAddToCart to be stored through
 * the cart and pending-cart managers from MainActivity. Each stored change is followed by
 * getDataAndInflate, which reloads the active cart, rebinds the adapter and recomputes totals in
 * calculateTotal. The scale weight, the last product looked up and the running totals are fields
 * shared by these steps, so updateWeight has to run against the product selected by the current
 * scan. Line prices and totals are also pushed to a customer display, and the route depends on the
 * saved display type, while checkout, clear, make-pending and swipe-to-delete all act on the same
 * cart and list.
 */
package com.alrelix.developer.biller.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.MainActivity.Companion.getCartManager
import com.alrelix.developer.biller.MainActivity.Companion.getPendingCartManager
import com.alrelix.developer.biller.MainActivity.Companion.getProductsManager
import com.alrelix.developer.biller.MainActivity.Companion.getStockManager
import com.alrelix.developer.biller.MainActivity.Companion.mReceiverService
import com.alrelix.developer.biller.MainActivity.Companion.pendingCartData
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.CartProductsAdapter
import com.alrelix.developer.biller.databinding.FragmentCartBinding
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.listeners.ProductScannedListener
import com.alrelix.developer.biller.listeners.WeightListener
import com.alrelix.developer.biller.pojo.CartProductData
import com.alrelix.developer.biller.pojo.PendingCartData
import com.alrelix.developer.biller.pojo.ProductData
import com.alrelix.developer.biller.pojo.TempCartData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import com.alrelix.developer.biller.widget.WrapContentLinearLayoutManager
import com.google.zxing.integration.android.IntentIntegrator

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Serves as the click listener for its own buttons and as the adapter's item listener, so both
 * kinds of event arrive in onClick and onItemClickListener below.
 */
class FragmentCart : BaseFragment(), View.OnClickListener, OnItemClickListener {

    /**
     * The binding is held as nullable and read through binding, whose getter asserts non-null, so
     * it can only be used after onCreateView has inflated it.
     */
    private var _binding: FragmentCartBinding? = null
    private val binding: FragmentCartBinding
        get() = _binding!!

    /**
     * Created once in initData and reused after that; later loads only swap its list through
     * setList.
     */
    private var cartProductsAdapter: CartProductsAdapter? = null
    /**
     * getDataAndInflate clears and refills this same list instance in place, initData hands it to
     * the adapter, and productScanned scrolls to its last index after an add.
     */
    private var cartProductDatas = ArrayList<CartProductData>()
    /**
     * Read once when the fragment is created, so a changed scale unit setting applies only to a
     * new instance; updateWeight converts scale readings from this unit.
     */
    private val scale_unit_id = PreferenceUtils.getInstance().scaleUnitId
    /**
     * Quantity of the line being added. It comes from a weighed barcode, the scale or the
     * product's pack qty, and productScanned resets it to 0 at the start of each scan.
     */
    private var weight = 0.0
    /**
     * Latest raw scale text, starting as "0". It is kept so that a scan arriving after the reading
     * can apply that reading again to the product just found.
     */
    private var lastScaleReading = "0"
    /**
     * This sum and the GST and cess sums below are rebuilt from the adapter list by calculateTotal
     * and placed in the checkout bundle.
     */
    private var total = 0.0
    private var total_gst = 0.0
    private var total_cess = 0.0
    /**
     * Price of the line being added. productScanned sets it to weight * price / qty, and
     * validateDataAndAddToCart then adjusts it for tax and discount.
     */
    private var amount = 0.0
    /**
     * Line being built or merged. validateDataAndAddToCart reassigns it, and the update
     * confirmation reads whatever it holds when Yes is pressed.
     */
    private var cartProductData = CartProductData()
    /**
     * Result of the last add or update call on the cart manager. The code treats -1 as failure and
     * any larger value as success.
     */
    var addedUpdatedCart = -1L
    /**
     * Product found by the latest barcode lookup, or null when nothing matched. updateWeight and
     * validateDataAndAddToCart both read it.
     */
    private var selectedProductData: ProductData? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Marks this screen as current, sets up the header and side menu, and wires the listeners;
        // any exception is printed and the root view is still returned.
        try {
            Constant.WHICH_SCREEN = javaClass.name
            _binding = FragmentCartBinding.inflate(layoutInflater)
            mainActivity.setTitleOnHeader(getString(R.string.cart))
            mainActivity.showMenuOnHeader()
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_cart!!)
            initActions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    /**
     * Data is loaded only once the view exists, because getDataAndInflate writes into binding
     * views; swipe handling is attached after the adapter has been set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDataAndInflate()
        initSwipe()
    }

    private fun initActions() {
        try {
            binding.btnCheckout.setOnClickListener(this)
            binding.btnClearCart.setOnClickListener(this)
            binding.btnMakePending.setOnClickListener(this)
            binding.btnShopMore.setOnClickListener(this)
            binding.ivClear.setOnClickListener(this)
            binding.ivBarcode.setOnClickListener(this)
            binding.tvAddToCart.setOnClickListener(this)
            // Done on the keyboard, or an Enter key-down, looks up the typed text. The lookup is
            // posted so it runs after this editor event has finished, and returning false lets the
            // default editor action go on.
            binding.edtBarcode.setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    Handler().post {
                        productScanned(
                            binding.edtBarcode.text.toString()
                        )
                    }
                }
                false
            }

            // Scale readings arrive through the activity. A null reading becomes an empty string,
            // which updateWeight parses to 0.
            mainActivity.setWeightListener(object : WeightListener {
                override fun onWeightReceived(weight: String?) {
                    updateWeight(weight ?: "")
                }
            })
            // Barcodes from an external scanner also go to productScanned. A null barcode becomes
            // empty, and productScanned ignores empty input.
            mainActivity.setProductScanListener(object : ProductScannedListener {
                override fun onProductScanned(barcode: String?) {
                    productScanned(barcode ?: "")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the adapter on the first call and afterwards only swaps its list, then resets the
     * layout manager, the empty-state views and the totals. Runs after every reload.
     */
    private fun initData() {
        try {
            if (cartProductsAdapter == null) {
                cartProductsAdapter = CartProductsAdapter(mainActivity, cartProductDatas, this)
            } else {
                cartProductsAdapter!!.setList(cartProductDatas)
            }
            val mLayoutManager: RecyclerView.LayoutManager =
                WrapContentLinearLayoutManager(activity)
            binding.recyclerView.layoutManager = mLayoutManager
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.adapter = cartProductsAdapter
            // A non-empty cart hides the not-found text and shows the bottom section; an empty
            // cart does the reverse.
            if (cartProductDatas.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
                binding.lnrBottom.visibility = View.VISIBLE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
                binding.lnrBottom.visibility = View.GONE
            }
            // Totals are recomputed on every rebind, and this also refreshes the customer display.
            calculateTotal()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the active cart off the main thread behind a progress dialog that cannot be cancelled,
     * then rebinds in onPostExecute.
     */
    private inner class getDataFromDatabase :
        AsyncTask<Void?, Void?, Boolean>() {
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
                val pendingCartManager = getPendingCartManager(activity)
                // pendingCartData lives in MainActivity's companion, so this write is visible
                // outside this fragment.
                pendingCartData = pendingCartManager!!.activeCart
                cartProductDatas.clear()
                if (pendingCartData != null) {
                    val cartManager = getCartManager(activity)
                    // Replaces the list reference instead of filling the existing list; initData
                    // then passes the new list to the adapter.
                    cartProductDatas = cartManager!!.getAllProductsByCartId(pendingCartData!!.cartId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            // initData runs on the main thread here, and the dialog is dismissed afterwards if it
            // is still showing.
            initData()
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) progressDialog!!.dismiss()
            }
        }
    }

    /**
     * Allows a left swipe only, with drag turned off because the drag flags are 0. A swipe starts
     * deleting a cart row, and a red background with a delete icon is drawn under the moving row.
     */
    private fun initSwipe() {
        try {
            val p = Paint()
            val simpleItemTouchCallback: ItemTouchHelper.SimpleCallback = object :
                ItemTouchHelper.SimpleCallback(
                    0,
                    ItemTouchHelper.LEFT
                ) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // The position is read now, before the confirmation dialog opens, and
                    // deleteItem uses it; answering No rebinds that row so it is drawn in place
                    // again.
                    val position = viewHolder.adapterPosition
                    if (direction == ItemTouchHelper.LEFT) {
                        deleteItem(position)
                    }
                }

                override fun onChildDraw(
                    c: Canvas,
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    dX: Float,
                    dY: Float,
                    actionState: Int,
                    isCurrentlyActive: Boolean
                ) {
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        val itemView = viewHolder.itemView
                        // The icon size is a third of the row height. For a 90 px row the width is
                        // 30, so the icon is a 30x30 square drawn 30 to 60 px in from the right
                        // edge and 30 px from the top and bottom.
                        val height = (itemView.bottom - itemView.top).toFloat()
                        val width = height / 3
                        // only a left swipe shows the delete background
                        if (!(dX > 0)) {
                            p.color = ContextCompat.getColor(activity!!, R.color.Red)
                            // dX is negative on a left swipe, so right + dX is the left edge of
                            // the exposed strip; with dX = -120 the red area covers the last 120
                            // px of the row.
                            val background = RectF(
                                itemView.right + dX,
                                itemView.top.toFloat(),
                                itemView.right.toFloat(),
                                itemView.bottom.toFloat()
                            )
                            c.drawRect(background, p)
                            val icon_dest = RectF(
                                itemView.right - 2 * width,
                                itemView.top + width,
                                itemView.right - width,
                                itemView.bottom - width
                            )
                            val icon =
                                BitmapFactory.decodeResource(resources, R.drawable.ic_delete)
                            c.drawBitmap(icon, null, icon_dest, p)
                        }
                    }
                    // The default drawing then shifts the row itself by dX, above the background
                    // painted here.
                    super.onChildDraw(
                        c,
                        recyclerView,
                        viewHolder,
                        dX,
                        dY,
                        actionState,
                        isCurrentlyActive
                    )
                }
            }
            val itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
            itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the keyboard first on every click, then dispatches on the view id; an exception in any
     * branch is printed and swallowed.
     */
    override fun onClick(view: View) {
        try {
            Utils.hideSoftKeyboard(view, mainActivity)
            when (view.id) {
                // Checkout goes ahead only if every line passes validateAllData. The adapter's
                // list travels as JSON inside TempCartData, together with the totals last computed
                // by calculateTotal.
                R.id.btn_checkout -> if (validateAllData()) {
                    val data = TempCartData()
                    data.cartData = cartProductsAdapter!!.cartproductList
                    val bundle = Bundle()
                    bundle.putDouble("total", total)
                    bundle.putDouble("total_gst", total_gst)
                    bundle.putDouble("total_cess", total_cess)
                    // This counts cart lines, not summed quantities.
                    bundle.putInt("total_items", cartProductsAdapter!!.cartproductList.size)
                    bundle.putString("cart_data", Utils.getJsonFromObject(data))
                    MainActivity.gotoCheckoutFragment(activity, bundle)
                }

                R.id.btn_clear_cart -> {
                    Utils.DefaultConfirmDialog(
                        activity,
                        getString(R.string.clear_cart),
                        getString(R.string.clear_cart_confirmation),
                        getString(R.string.YES),
                        { view1: View? ->
                            val cartManager = getCartManager(
                                activity
                            )
                            // Deletes the cart's products before the pending-cart record, both
                            // keyed by the current cartId, and then leaves the screen;
                            // pendingCartData must be set, or the !! throws inside the dialog
                            // callback.
                            cartManager!!.deleteProductByCartId(pendingCartData!!.cartId)
                            val pendingCartManager = getPendingCartManager(
                                activity
                            )
                            pendingCartManager!!.deletePendingCart(pendingCartData!!.cartId)
                            // Cleared so that the next add creates a fresh pending cart in
                            // validateDataAndAddToCart.
                            pendingCartData = null
                            mainActivity.onBackPressed()
                        },
                        getString(R.string.NO),
                        { })
                }

                // New carts are created with cartStatus 1; after Yes, this writes 0, saves the
                // cart, shows a toast and leaves the screen.
                R.id.btn_make_pending -> {
                    Utils.DefaultConfirmDialog(
                        activity,
                        getString(R.string.make_pending),
                        getString(R.string.make_pending_confirmation),
                        getString(R.string.YES),
                        { view1: View? ->
                            pendingCartData!!.cartStatus = 0
                            val pendingCartManager = getPendingCartManager(
                                activity
                            )!!
                            pendingCartManager.updatePendingCart(pendingCartData!!)
                            Utils.ShowToastForShortTime(
                                activity,
                                getString(R.string.cart_saved_success)
                            )
                            mainActivity.onBackPressed()
                        },
                        getString(R.string.NO),
                        { })
                }

                R.id.btn_shop_more -> MainActivity.gotoHomeFragment(activity, null)
                R.id.iv_barcode -> {
                    // Camera scans start through ZXing's IntentIntegrator bound to this fragment,
                    // so the result comes back to this fragment's onActivityResult; the field is
                    // emptied first so the scanned text replaces whatever was there.
                    if (Utils.isCameraAvailable()) {
                        binding.edtBarcode.setText("")
                        binding.edtBarcode.requestFocus()
                        IntentIntegrator.forSupportFragment(this).setOrientationLocked(false)
                            .initiateScan()
                    } else {
                        Utils.ShowToastForShortTime(
                            mainActivity,
                            getString(R.string.camera_not_available)
                        )
                    }
                }

                R.id.iv_clear -> {
                    binding.edtBarcode.setText("")
                    binding.edtBarcode.requestFocus()
                }

                // Adds whatever has been typed, the same as pressing Done.
                R.id.tv_add_to_cart -> productScanned(binding.edtBarcode.text.toString())
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adapter callbacks: type 2 asks to delete the row at position, and type 4 recomputes the
     * totals after a line changed; other types are ignored.
     */
    override fun onItemClickListener(view: View?, position: Int, item: Any?, type: Int) {
        when (type) {
            2 -> try {
                deleteItem(position)
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }

            4 -> try {
                calculateTotal()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Asks for confirmation, putting the product's name in place of the tag string in the message.
     * Yes deletes the row from storage by product, cart and cart item ids, removes it from the
     * adapter and refreshes the empty state and totals. No only rebinds the row, so a swiped row
     * is drawn back in place.
     */
    private fun deleteItem(position: Int) {
        Utils.DefaultConfirmDialog(
            activity,
            getString(R.string.delete_item),
            getString(R.string.delete_item_cart_confirmation).replace(
                getString(R.string.item_name_tag),
                cartProductsAdapter!!.cartproductList[position].productName!!,
                false
            ),
            getString(R.string.YES),
            { view: View? ->
                try {
                    val cartManager = getCartManager(activity)
                    cartManager!!.deleteProductFromCart(
                        cartProductsAdapter!!.cartproductList[position].productId,
                        pendingCartData!!.cartId,
                        cartProductsAdapter!!.cartproductList[position].cartItemId
                    )
                    cartProductsAdapter!!.removeItem(position)
                    if (cartProductsAdapter!!.itemCount > 0) {
                        binding.tvRecordNotFound.visibility = View.GONE
                        binding.lnrBottom.visibility = View.VISIBLE
                    } else {
                        binding.tvRecordNotFound.visibility = View.VISIBLE
                        binding.lnrBottom.visibility = View.GONE
                    }
                    calculateTotal()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            getString(R.string.NO),
            { view: View? ->
                cartProductsAdapter!!.notifyItemChanged(
                    position
                )
            })
    }

    /**
     * Resets total, total_gst and total_cess to 0 and rebuilds them from the adapter's list, then
     * shows total as currency + formatted value + "/-", and pushes the item count and total to the
     * customer display.
     */
    private fun calculateTotal() {
        try {
            total = 0.0
            total_gst = 0.0
            total_cess = 0.0
            val itemCount = cartProductsAdapter!!.cartproductList.size
            for (i in 0 until itemCount) {
                total += cartProductsAdapter!!.cartproductList[i].amount
                total_gst += cartProductsAdapter!!.cartproductList[i].gstAmount
                total_cess += cartProductsAdapter!!.cartproductList[i].cessAmount
            }
            binding.tvTotal.text = PreferenceUtils.getInstance().currency + Utils.formatDecimalAmount(
                total
            ) + "/-"

            // Each display row is 16 characters when the label fits in 6: the label is
            // left-aligned in 6 and the value right-aligned in 10, so with 3 items the count sits
            // at the far right; the two rows together make 32 characters.
            val LCD_ITEM = String.format("%-6s%10s", getString(R.string.ITEMS), "" + itemCount)
            val LCD_TOTAL =
                String.format("%-6s%10s", getString(R.string.TOTAL), Utils.formatDecimalAmount(total))
            // Display type 4 receives only TOTAL with the total fitted to 5 by
            // formatValueForInternalLED. Types 2 and 3 are sent nothing, and type 1 goes through
            // sendLCDDoubleString. Any other type gets both rows only when connectionType is 0 and
            // a device is connected at position 0.
            if (PreferenceUtils.getInstance().backLCDType == 4) {
                val bluetoothLCDData =
                    getString(R.string.TOTAL) + Utils.formatValueForInternalLED("" + total, 5)
                mainActivity.print(Constant.LCD_START, 0)
                mainActivity.sendMessage(bluetoothLCDData, 0)
                mainActivity.print(Constant.LCD_END, 0)
            } else if (PreferenceUtils.getInstance().backLCDType == 3 || PreferenceUtils.getInstance().backLCDType == 2) {
            } else if (PreferenceUtils.getInstance().backLCDType == 1) {
                sendLCDDoubleString(LCD_ITEM, LCD_TOTAL, null)
            } else {
                if (PreferenceUtils.getInstance().connectionType == 0 && mReceiverService != null && mReceiverService!!.isDeviceConnectedAtPosition(
                        0
                    )
                ) {
                    mainActivity.print(Constant.LCD_START, 0)
                    mainActivity.sendMessage(LCD_ITEM + LCD_TOTAL, 0)
                    mainActivity.print(Constant.LCD_END, 0)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks every line before checkout. The first failure shows an alert and returns false, and
     * any exception also returns false.
     */
    private fun validateAllData(): Boolean {
        try {
            val count = cartProductsAdapter!!.cartproductList.size
            for (i in 0 until count) {
                val productData = cartProductsAdapter!!.cartproductList[i]
                // A zero or negative quantity blocks checkout, for example a line edited down to
                // 0.
                if (productData.selectedQty <= 0) {
                    Utils.DefaultAlertDialog(
                        activity,
                        getString(R.string.alert), getString(R.string.plz_enter_correct_qty)
                    )
                    return false
                }
                // Stock checks run only when stock updation is on, and in that case a product with
                // no stock record blocks checkout.
                if (PreferenceUtils.getInstance().stockUpdationStatus) {
                    val stockManager = getStockManager(
                        activity
                    )
                    val data = stockManager!!.getStockDataByProduct(
                        productData
                            .productId
                    )
                    if (data == null) {
                        Utils.DefaultAlertDialog(
                            activity,
                            getString(R.string.alert),
                            productData.productName + " " + getString(R.string.add_stock_alert)
                        )
                        return false
                    }
                    // Quantities for the same product are summed across all lines, fractions
                    // included. The sum is converted into the stock record's unit
                    // before it is compared with stock.
                    if (PreferenceUtils.getInstance().stockNotAvailableStatus) {
                        // Example: product 7 on two lines with 0.5 and 0.75 gives 1.25, which is
                        // converted from the line's unitId to the stock record's unitId and
                        // rejected if stock is lower. Every line of that product repeats the same
                        // check.
                        var totalQty = 0.0
                        for (cartLine in cartProductsAdapter!!.cartproductList) {
                            if (productData.productId == cartLine.productId) totalQty +=
                                cartLine.selectedQty
                        }
                        val convertedQty = Utils.convertValueAccordingUnit(
                            productData.unitId,
                            data.unitId,
                            totalQty
                        )
                        if (data.stock < convertedQty) {
                            Utils.DefaultAlertDialog(
                                activity,
                                getString(R.string.alert),
                                productData.productName + " " + getString(R.string.check_stock_alert)
                            )
                            return false
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Turns a raw scale string into weight for the selected product, and text that is not a number
     * parses as 0. Only unitId 0 or 1 take the scale value converted from scale_unit_id, raised to
     * 0 if negative; other units take the product's pack qty. With no selected product, only
     * lastScaleReading changes.
     */
    fun updateWeight(weightString: String) {
        // Stored before parsing so that productScanned can apply it again to a product found
        // later.
        lastScaleReading = weightString
        var weightValue = 0.0
        try {
            weightValue = weightString.toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (selectedProductData != null) {
                if (selectedProductData!!.unitId == 0 || selectedProductData!!.unitId == 1) {
                    weight = Utils.convertValueAccordingUnit(
                        scale_unit_id,
                        selectedProductData!!.unitId,
                        weightValue
                    )
                    if (weight < 0) {
                        weight = 0.0
                    }
                } else {
                    weight = selectedProductData!!.qty
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Turns one barcode into a cart line, and empty input does nothing. A weighed code supplies
     * its own weight; otherwise the connected scale's last reading is applied to the product
     * found, and failing that the product's pack qty is used. The line is priced, shown on the
     * customer display and stored through validateDataAndAddToCart, and the field is cleared a
     * second later.
     */
    fun productScanned(barcode: String) {
        var divideString = barcode
        try {
            if (!TextUtils.isEmpty(barcode)) {
                // each code starts weightless: the last code's weight or pack must not carry over;
                // with a scale the latest reading is taken again below, in the new product's unit
                weight = 0.0
                try {
                    // weighed barcodes: "w"/"W" prefix, last six digits hold the weight (3 integer + 3 decimal digits)
                    if (barcode.startsWith("w") || barcode.startsWith("W")) {
                        // Removes every w and W in the code, not only the first one. Example:
                        // "w1234567012345" becomes "1234567012345", the weight text "012345" gives
                        // 12.345, and "1234567" is looked up. With 6 or fewer characters left,
                        // nothing is split off and the whole remainder is looked up with weight 0.
                        divideString = divideString.replace("w".toRegex(), "")
                            .replace("W", "")
                        if (divideString.length > 6) {
                            val weightString = divideString
                                .substring(
                                    divideString.length - 6,
                                    divideString.length
                                )
                            divideString = divideString.substring(0, divideString.length - 6)
                            try {
                                val firstString = weightString.substring(0, 3)
                                val secondString = weightString.substring(3, weightString.length)
                                // Weight text that is not numeric leaves weight at 0, which is
                                // then handled like an unweighed code.
                                weight = ("$firstString.$secondString").toDouble()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val productsManager = getProductsManager(activity)
                // A missing products manager also gives null here, which leads to the not-found
                // toast.
                selectedProductData = productsManager?.getProductDataByBarcode(divideString)

                if (selectedProductData != null) {
                    // The scale reading is applied after the lookup because updateWeight converts
                    // it into the new product's unit.
                    if (weight <= 0 && mReceiverService != null && mReceiverService!!.isDeviceConnectedAtPosition(0)) {
                        updateWeight(lastScaleReading)
                    }
                    // Still no weight means one pack of the product, so amount equals price.
                    if (weight <= 0) {
                        weight = selectedProductData!!.qty
                    }
                    // Price is per qty units: price 120 for qty 1 with weight 0.5 gives 60, and
                    // price 50 for qty 500 with weight 250 gives 25.
                    amount = weight * selectedProductData!!.price / selectedProductData!!.qty
                    var LCD_ITEM = ""
                    var LCD_TOTAL = ""
                    var fullLCD = ""
                    if (selectedProductData != null) {
                        // The product name is padded or cut to 16 characters. Price left-aligned
                        // in 7, a space, and amount right-aligned in 8 make the second 16, so
                        // fullLCD is normally 32 characters, for example "120.0" padded to 7
                        // followed by "    60.0".
                        LCD_ITEM = String.format("%-16s", selectedProductData!!.productName)
                        if (LCD_ITEM.length > 16) {
                            LCD_ITEM = LCD_ITEM.substring(0, 16)
                        }
                        LCD_TOTAL = String.format(
                            "%-7s %8s",
                            "" + selectedProductData!!.price,
                            amount
                        )
                        fullLCD = LCD_ITEM + LCD_TOTAL
                    } else {
                        fullLCD = String.format("%-32s", " ")
                    }

                    // Uses the same dispatch on display type as calculateTotal. Type 4 gets price
                    // and amount, each fitted to 5; types 2 and 3 get nothing; type 1 gets the two
                    // 16-character rows; other types get the 32-character string when connected.
                    if (PreferenceUtils.getInstance().backLCDType == 4) {
                        val bluetoothLCDData =
                            Utils.formatValueForInternalLED(
                                "" + selectedProductData!!.price,
                                5
                            ) + Utils.formatValueForInternalLED("" + amount, 5)
                        mainActivity.print(Constant.LCD_START, 0)
                        mainActivity.sendMessage(bluetoothLCDData, 0)
                        mainActivity.print(Constant.LCD_END, 0)
                    } else if (PreferenceUtils.getInstance().backLCDType == 3 || PreferenceUtils.getInstance().backLCDType == 2) {
                    } else if (PreferenceUtils.getInstance().backLCDType == 1) {
                        sendLCDDoubleString(LCD_ITEM, LCD_TOTAL, null)
                    } else {
                        if (PreferenceUtils.getInstance().connectionType == 0 && mReceiverService != null && (mReceiverService!!.isDeviceConnectedAtPosition(
                                0
                            ))
                        ) {
                            mainActivity.print(Constant.LCD_START, 0)
                            mainActivity.sendMessage(fullLCD, 0)
                            mainActivity.print(Constant.LCD_END, 0)
                        }
                    }

                    // With productExists false, merging into an existing line is saved without a
                    // confirmation dialog.
                    validateDataAndAddToCart(0, false)
                    // The list has already been reloaded at this point, so this brings the last
                    // row into view.
                    binding.recyclerView.scrollToPosition(cartProductDatas.size - 1)
                } else {
                    Utils.ShowToast(activity, getString(R.string.product_not_exists))
                }

                // Clearing is delayed by a second, so the code stays visible briefly; focus then
                // returns to the field for the next scan.
                Handler().postDelayed(Runnable {
                    binding.edtBarcode.setText("")
                    binding.edtBarcode.requestFocus()
                }, 1000)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates a pending cart if none is active and prices the line with tax and discount. It then
     * adds a new row, or merges into the existing row when cartItemUpdationType is 0 and the
     * product is already in the cart. Returns false on an invalid weight, a failed add or an
     * exception, and true otherwise. Reads selectedProductData, weight and amount as set by
     * productScanned.
     */
    private fun validateDataAndAddToCart(
        addedFrom: Int,
        productExists: Boolean
    ): Boolean {
        try {
            // A new cart is named with the pending_cart text plus maxId + 1 (maxId 4 gives number
            // 5), gets status 1 and a date in dd/MM/yyyy HH:mm:ss format, and is then read back as
            // activeCart so its cartId comes from storage.
            if (pendingCartData == null) {
                val df: DateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
                val pendingCartManager = getPendingCartManager(activity)
                val cartCount = pendingCartManager!!.maxId + 1
                pendingCartData = PendingCartData()
                pendingCartData!!.customerName = getString(R.string.pending_cart) + " " + cartCount
                pendingCartData!!.customerNumber = ""
                pendingCartData!!.cartStatus = 1
                pendingCartData!!.date = df.format(Date())
                val pendingCartManager1 = getPendingCartManager(activity)
                pendingCartManager1!!.addPendingCart(pendingCartData!!)
                val pendingCartManager2 = getPendingCartManager(activity)
                pendingCartData = pendingCartManager2!!.activeCart
            }

            // This check runs after any cart creation above.
            if (weight <= 0) {
                Utils.ShowToast(mainActivity, getString(R.string.plz_enter_valid_qty))
                return false
            }

            var gstAmount = 0.0
            // The rate is igst alone when IGST applies, and cgst + sgst otherwise, with the cess
            // rate passed along; isGSTIncluded tells the helper whether amount already contains
            // the tax.
            gstAmount = if (selectedProductData!!.isIgstApplicable == 1) Utils.calculateGST(
                selectedProductData!!.isGSTIncluded == 1,
                amount,
                selectedProductData!!.igst,
                selectedProductData!!.cess
            ) else Utils.calculateGST(
                selectedProductData!!.isGSTIncluded == 1,
                amount,
                selectedProductData!!.cgst + selectedProductData!!.sgst,
                selectedProductData!!.cess
            )
            var cess = 0.0
            // Cess counts only when both the product and the global setting enable it; otherwise
            // it is 0.
            cess = if (selectedProductData!!.isCessApplicable == 1 && PreferenceUtils.getInstance().isCessApplicable) {
                if (selectedProductData!!.isIgstApplicable == 1) Utils.calculateCess(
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
            } else {
                0.0
            }

            if (selectedProductData!!.isGSTIncluded != 1) { // GST not included in product price
                amount = amount + gstAmount + cess
            }

            // The discount is a percentage of the taxed amount, applied only once weight reaches
            // minDiscountQty: amount 118 with discount 10 and weight 2 at or above 1 takes 11.8
            // off, leaving 106.2.
            var discountAmount = if (weight >= selectedProductData!!.minDiscountQty) {
                amount * selectedProductData!!.discount / 100
            } else {
                0.0
            }
            amount -= discountAmount

            // Tax is recomputed as the share contained in the discounted amount, so the stored
            // gstAmount and cessAmount match the final amount.
            if (selectedProductData!!.isIgstApplicable == 1) {
                gstAmount =
                    Utils.calculateIncludedGST(amount, selectedProductData!!.igst, selectedProductData!!.cess)
            } else {
                gstAmount = Utils.calculateIncludedGST(
                    amount,
                    selectedProductData!!.cgst + selectedProductData!!.sgst,
                    selectedProductData!!.cess
                )
            }

            cess = if (selectedProductData!!.isCessApplicable == 1 && PreferenceUtils.getInstance().isCessApplicable) {
                if (selectedProductData!!.isIgstApplicable == 1) Utils.calculateIncludedCess(
                    amount,
                    selectedProductData!!.igst,
                    selectedProductData!!.cess
                ) else Utils.calculateIncludedCess(
                    amount,
                    selectedProductData!!.cgst + selectedProductData!!.sgst,
                    selectedProductData!!.cess
                )
            } else {
                0.0
            }

            // A new line copies the product's fields. In the merge branch it is replaced by the
            // stored row, so these copies are used only for a new row.
            cartProductData = CartProductData()
            cartProductData!!.cartId = pendingCartData!!.cartId
            cartProductData!!.productId = selectedProductData!!.productId
            cartProductData!!.categoryId = selectedProductData!!.categoryId
            cartProductData!!.productName = selectedProductData!!.productName
            cartProductData!!.categoryName = selectedProductData!!.categoryName
            cartProductData!!.price = selectedProductData!!.price
            cartProductData!!.qty = selectedProductData!!.qty
            cartProductData!!.selectedQty = weight
            cartProductData!!.amount = amount
            cartProductData!!.unitId = selectedProductData!!.unitId
            cartProductData!!.unitName = selectedProductData!!.unitName
            cartProductData!!.imageUrl = selectedProductData!!.imageUrl
            cartProductData!!.isGSTIncluded = selectedProductData!!.isGSTIncluded
            cartProductData!!.cgst = selectedProductData!!.cgst
            cartProductData!!.sgst = selectedProductData!!.sgst
            cartProductData!!.igst = selectedProductData!!.igst
            cartProductData!!.hsn = selectedProductData!!.hsn
            cartProductData!!.isIgstApplicable = selectedProductData!!.isIgstApplicable
            cartProductData!!.gstAmount = gstAmount
            cartProductData!!.gstSlab = selectedProductData!!.gstSlab
            cartProductData!!.mrp = selectedProductData!!.mrp
            cartProductData!!.discount = selectedProductData!!.discount
            cartProductData!!.discountAmount = discountAmount
            cartProductData!!.minDiscountQty = selectedProductData!!.minDiscountQty
            cartProductData!!.cess = selectedProductData!!.cess
            cartProductData!!.cessAmount = cess
            cartProductData!!.isCessApplicable = selectedProductData!!.isCessApplicable

            // when on - if the product is already in the cart then update it, otherwise add it as a new item
            if (PreferenceUtils.getInstance()
                    .cartItemUpdationType == 0 && getCartManager(activity)!!.isProductExists(
                    selectedProductData!!.productId,
                    pendingCartData!!.cartId
                )
            ) {
                val cartManager1 = getCartManager(activity)
                cartProductData = cartManager1!!.getProduct(
                    selectedProductData!!.productId,
                    pendingCartData!!.cartId
                )!!
                // The merged quantity drives price, tax and the discount threshold. A stored 1.5
                // plus a scanned 0.5 gives 2.0; at price 120 per qty 1 that makes 240, and with
                // minDiscountQty 2 the discount now applies to the whole line.
                cartProductData!!.selectedQty += weight
                // Uses the stored row's price and qty, not the product's current values; the tax
                // rates come from the current product.
                amount = cartProductData!!.selectedQty * cartProductData!!.price / cartProductData!!.qty
                if (selectedProductData!!.isIgstApplicable == 1) {
                    gstAmount = Utils.calculateGST(
                        selectedProductData!!.isGSTIncluded == 1,
                        amount,
                        selectedProductData!!.igst,
                        selectedProductData!!.cess
                    )
                } else {
                    gstAmount = Utils.calculateGST(
                        selectedProductData!!.isGSTIncluded == 1,
                        amount,
                        selectedProductData!!.cgst + selectedProductData!!.sgst,
                        selectedProductData!!.cess
                    )
                }
                if (selectedProductData!!.isCessApplicable == 1 && PreferenceUtils.getInstance().isCessApplicable) {
                    if (selectedProductData!!.isIgstApplicable == 1) {
                        cess = Utils.calculateCess(
                            selectedProductData!!.isGSTIncluded == 1,
                            amount,
                            selectedProductData!!.igst,
                            selectedProductData!!.cess
                        )
                    } else {
                        cess = Utils.calculateCess(
                            selectedProductData!!.isGSTIncluded == 1,
                            amount,
                            selectedProductData!!.cgst + selectedProductData!!.sgst,
                            selectedProductData!!.cess
                        )
                    }
                } else {
                    cess = 0.0
                }
                if (selectedProductData!!.isGSTIncluded != 1) { // GST not included in product price
                    amount = amount + gstAmount + cess
                }

                discountAmount =
                    if (cartProductData!!.selectedQty >= selectedProductData!!.minDiscountQty) {
                        amount * cartProductData!!.discount / 100
                    } else {
                        0.0
                    }
                amount -= discountAmount

                if (selectedProductData!!.isIgstApplicable == 1) {
                    gstAmount =
                        Utils.calculateIncludedGST(
                            amount,
                            selectedProductData!!.igst,
                            selectedProductData!!.cess
                        )
                } else {
                    gstAmount = Utils.calculateIncludedGST(
                        amount,
                        selectedProductData!!.cgst + selectedProductData!!.sgst,
                        selectedProductData!!.cess
                    )
                }
                cess =
                    if (selectedProductData!!.isCessApplicable == 1 && PreferenceUtils.getInstance().isCessApplicable) {
                        if (selectedProductData!!.isIgstApplicable == 1) {
                            Utils.calculateIncludedCess(
                                amount,
                                selectedProductData!!.igst,
                                selectedProductData!!.cess
                            )
                        } else {
                            Utils.calculateIncludedCess(
                                amount,
                                selectedProductData!!.cgst + selectedProductData!!.sgst,
                                selectedProductData!!.cess
                            )
                        }
                    } else {
                        0.0
                    }
            } else {
                // The new row's id is the largest stored cart item id + 1, so 41 becomes 42. The
                // add result is kept in addedUpdatedCart, and any value above -1 reloads the list.
                val cartItemId = getCartManager(activity)!!.maxCartItemId.toInt() + 1
                cartProductData!!.cartItemId = cartItemId
                val cartManager5 = getCartManager(activity)
                addedUpdatedCart = cartManager5!!.addProductToCart(cartProductData!!)
                if (addedUpdatedCart > -1) {
                    getDataAndInflate()
                    Utils.ShowToastForShortTime(activity, getString(R.string.product_added_successfully))
                    return true
                } else {
                    Utils.ShowToastForShortTime(activity, getString(R.string.something_went_wrong))
                }
                return false
            }

            // The recomputed values overwrite the stored row's copies before the row is updated.
            cartProductData!!.gstAmount = gstAmount
            cartProductData!!.discountAmount = discountAmount
            cartProductData!!.amount = amount
            cartProductData!!.cessAmount = cess
            // With productExists set, the update waits for a Yes, and the method returns true as
            // soon as the dialog is shown.
            if (productExists) {
                Utils.DefaultConfirmDialog(
                    activity,
                    getString(R.string.product_exists),
                    getString(R.string.product_exists_in_cart_update),
                    getString(R.string.YES),
                    { view: View? ->
                        val cartManager12 = getCartManager(activity)
                        addedUpdatedCart = cartManager12!!.updateProductToCart(cartProductData!!)
                        if (addedUpdatedCart > -1) {
                            Utils.ShowToastForShortTime(
                                activity,
                                getString(R.string.product_updated_successfully)
                            )
                            getDataAndInflate()
                        } else {
                            Utils.ShowToastForShortTime(
                                activity,
                                getString(R.string.something_went_wrong)
                            )
                        }
                    },
                    getString(R.string.NO),
                    { })
                return true
            } else {
                val cartManager6 = getCartManager(activity)
                addedUpdatedCart = cartManager6!!.updateProductToCart(cartProductData!!)
                if (addedUpdatedCart > -1) {
                    Utils.ShowToastForShortTime(
                        activity,
                        getString(R.string.product_updated_successfully)
                    )
                    getDataAndInflate()
                } else {
                    Utils.ShowToastForShortTime(activity, getString(R.string.something_went_wrong))
                }
                return true
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Reloads the active cart from storage into the same list in place, leaving it empty when
     * there is no active cart, then rebinds through initData. Runs when the view is created and
     * after each successful add or update.
     */
    private fun getDataAndInflate() {
        try {
            val pendingCartManager = getPendingCartManager(activity)
            pendingCartData = pendingCartManager!!.activeCart
            cartProductDatas.clear()
            if (pendingCartData != null) {
                cartProductDatas.addAll(
                    getCartManager(activity)!!.getAllProductsByCartId(
                        pendingCartData!!.cartId
                    )
                )
            }
            initData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * parseActivityResult returns null for results that did not come from the scanner, and those
     * go to the default handler; null contents means the scan was cancelled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            val scanningResult =
                IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            if (scanningResult != null) {
                if (scanningResult.contents == null) {
                    Utils.ShowToastForShortTime(
                        activity,
                        getString(R.string.scan_cancelled)
                    )
                } else {
                    // The scanned text goes into the field first, so productScanned reads the same
                    // value the user sees.
                    binding.edtBarcode.setText(scanningResult.contents)
                    Utils.setSelectionOnEdt(binding.edtBarcode)
                    productScanned(binding.edtBarcode.text.toString())
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Treats text longer than 9 characters that ends in a newline or carriage return as a finished
     * scan; the whole string, including that trailing character, goes to productScanned.
     */
    private inner class BarcodeTextWatcher : TextWatcher {
        var length = 0
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            length = s.toString().length
            if (length > 9 && (s.toString()[length - 1] == '\n' || s.toString()[length - 1] == '\r')) {
                productScanned(s.toString())
            }
        }
    }
}
