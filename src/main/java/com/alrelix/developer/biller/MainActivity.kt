/*
 * Hosts the point-of-sale main screen: one fragment container plus a shared toolbar and side
 * drawer that each screen configures through the show, hide and set methods here. Side-menu taps
 * go through onClick; most rows pass showAdminPassword first, then navigateToNextScreen calls a
 * companion goto method, which skips the load when Constant.WHICH_SCREEN already names that
 * screen. For Bluetooth, onStart and onResume switch the adapter on and create a
 * BluetoothReceiverService wired to mHandler. After a 1000 ms delay they connect the configured
 * scale, printer and scanner into slots 0, 1 and 2. mHandler then reports state changes, chains
 * reconnects and passes incoming bytes to the home, cart or add-product fragments. The companion
 * keeps process-wide state: lazily built data managers, the views of the latest instance, the
 * receiver service and a self-recreating Handler.
 */
package com.alrelix.developer.biller

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity

import com.alrelix.developer.biller.dbManager.BillingManager
import com.alrelix.developer.biller.dbManager.CartManager
import com.alrelix.developer.biller.dbManager.CategoryManager
import com.alrelix.developer.biller.dbManager.CustomerManager
import com.alrelix.developer.biller.dbManager.DepartmentManager
import com.alrelix.developer.biller.dbManager.ExpensesManager
import com.alrelix.developer.biller.dbManager.PaymentManager
import com.alrelix.developer.biller.dbManager.PendingCartManager
import com.alrelix.developer.biller.dbManager.ProductsManager
import com.alrelix.developer.biller.dbManager.PurchaseManager
import com.alrelix.developer.biller.dbManager.PurchaseReturnManager
import com.alrelix.developer.biller.dbManager.ReturnItemsManager
import com.alrelix.developer.biller.dbManager.SalesReturnManager
import com.alrelix.developer.biller.dbManager.SoldItemsManager
import com.alrelix.developer.biller.dbManager.StockManager
import com.alrelix.developer.biller.dbManager.UserManager
import com.alrelix.developer.biller.dbManager.VendorManager
import com.alrelix.developer.biller.fragment.FragmentAddCustomer
import com.alrelix.developer.biller.fragment.FragmentAddExpense
import com.alrelix.developer.biller.fragment.FragmentAddProduct
import com.alrelix.developer.biller.fragment.FragmentAddPurchase
import com.alrelix.developer.biller.fragment.FragmentAddPurchaseReturn
import com.alrelix.developer.biller.fragment.FragmentAddSalesReturn
import com.alrelix.developer.biller.fragment.FragmentAddStock
import com.alrelix.developer.biller.fragment.FragmentAddVendor
import com.alrelix.developer.biller.fragment.FragmentAppManual
import com.alrelix.developer.biller.fragment.FragmentBillingDetails
import com.alrelix.developer.biller.fragment.FragmentBillings
import com.alrelix.developer.biller.fragment.FragmentCart
import com.alrelix.developer.biller.fragment.FragmentCategories
import com.alrelix.developer.biller.fragment.FragmentCheckout
import com.alrelix.developer.biller.fragment.FragmentContactUs
import com.alrelix.developer.biller.fragment.FragmentCustomerList
import com.alrelix.developer.biller.fragment.FragmentCustomerOrders
import com.alrelix.developer.biller.fragment.FragmentCustomers
import com.alrelix.developer.biller.fragment.FragmentDepartment
import com.alrelix.developer.biller.fragment.FragmentExpenseList
import com.alrelix.developer.biller.fragment.FragmentHome
import com.alrelix.developer.biller.fragment.FragmentPartialPayment
import com.alrelix.developer.biller.fragment.FragmentPayment
import com.alrelix.developer.biller.fragment.FragmentPaymentList
import com.alrelix.developer.biller.fragment.FragmentPendingCart
import com.alrelix.developer.biller.fragment.FragmentProducts
import com.alrelix.developer.biller.fragment.FragmentProductsPrices
import com.alrelix.developer.biller.fragment.FragmentPurchaseList
import com.alrelix.developer.biller.fragment.FragmentPurchaseReturnList
import com.alrelix.developer.biller.fragment.FragmentRemainPaymentList
import com.alrelix.developer.biller.fragment.FragmentReport
import com.alrelix.developer.biller.fragment.FragmentReportDetails
import com.alrelix.developer.biller.fragment.FragmentSalesReturnDetails
import com.alrelix.developer.biller.fragment.FragmentSalesReturnList
import com.alrelix.developer.biller.fragment.FragmentSettings
import com.alrelix.developer.biller.fragment.FragmentStockUpdates
import com.alrelix.developer.biller.fragment.FragmentStocks
import com.alrelix.developer.biller.fragment.FragmentVendorList
import com.alrelix.developer.biller.listeners.OnPaymentsSaveClickListener
import com.alrelix.developer.biller.listeners.ProductScannedListener
import com.alrelix.developer.biller.listeners.WeightListener
import com.alrelix.developer.biller.pojo.PendingCartData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Debugger
import com.alrelix.developer.biller.utils.FragmentUtils
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import com.google.android.material.navigation.NavigationView

import java.nio.charset.Charset
import java.util.Calendar

import kotlin.jvm.JvmStatic

import woyou.aidlservice.jiuiv5.IWoyouService

/**
 * Implements View.OnClickListener so that one onClick serves the reconnect icon and every
 * side-menu row registered in initSideMenuControls.
 */
class MainActivity : BaseActivity(), View.OnClickListener {


    /**
     * Toolbar views are looked up once in initHeader. Every show, hide and set method below
     * dereferences them with !!, so those methods must only be called after onCreate has run.
     */
    private  var toolbar: View? = null
    private  var iv_menu: ImageView? = null
    private  var iv_back: ImageView? = null
    private  var iv_connected_status: ImageView? = null
    private  var iv_reconnect: ImageView? = null
    private  var iv_search: ImageView? = null
    private  var iv_close: ImageView? = null
    private  var iv_more: ImageView? = null
    private  var iv_save: ImageView? = null
    private  var tv_header: TextView? = null
    private  var tv_total_amount: TextView? = null
    private  var lnr_total_amount: LinearLayout? = null
    private  var tv_update_prices: TextView? = null
    private  var tv_update_stocks: TextView? = null
    private  var tv_delete: TextView? = null
    private  var navigationView: NavigationView? = null
    private  var drawer: DrawerLayout? = null

    @JvmField
    var tv_weight: TextView? = null
    /**
     * Holds one listener at a time; setWeightListener replaces it rather than adding a second one.
     */
    @JvmField
    var weightListener: WeightListener? = null
    @JvmField
    var weight = ""

    /**
     * Also a single slot, replaced by setProductScanListener.
     */
    @JvmField
    var productScanListener: ProductScannedListener? = null
    @JvmField
    var barcode = ""

    /**
     * The side-menu row last marked selected, kept so setSideMenuSelection can unselect it when
     * another row is chosen. It is null until the first call.
     */
    private  var lastSelection: View? = null

    /**
     * Binder proxy for the print SDK service. connService fills and clears it through
     * setWoyouService, so it stays null until the bind in bindSDKService connects, and again after
     * a disconnect.
     */
    internal var woyouService: IWoyouService? = null


    /**
     * Set by isBlueToothAvailable during onCreate. It stays null on hardware without Bluetooth,
     * and each Bluetooth step either checks it or dereferences it with !! inside a try.
     */
    private var mBluetoothAdapter: BluetoothAdapter? = null
    /**
     * Counts automatic reconnect rounds started by setConnectedDeviceName when nothing is
     * connected. It is capped at 3, and reset to 0 when any device connects or the reconnect icon
     * is tapped.
     */
    private var autoConnectBluetoothCount: Int = 0

    /**
     * Comma-joined names of connected devices, rebuilt by setConnectedDeviceName; an empty string
     * means no device is listed as connected.
     */
    private var mConnectedDeviceName: String? = null

    /**
     * The adapter lookup runs before the views are set up, so mBluetoothAdapter is ready before
     * onStart and onResume read it. Its Boolean result is ignored here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        isBlueToothAvailable()
        initializations()
    }

    /**
     * Header first, then drawer and side menu, then data. initData loads the first screen, so it
     * runs last, after every view field a screen might touch has been assigned.
     */
    private fun initializations() {
        initHeader()
        initSideMenuControls()
        initData()
    }

    /**
     * Starts from a neutral toolbar: only the menu icon is visible and the title is empty, and
     * each screen turns on what it needs through the show methods. If a view id is missing, !!
     * throws, the catch ends the lookups, and the later fields stay null.
     */
    private fun initHeader() {
        try {

            toolbar = findViewById(R.id.toolbar)
            iv_back = toolbar!!.findViewById(R.id.iv_back)
            iv_back!!.visibility = View.GONE
            // The back arrow reuses onBackPressed, so closing the drawer, popping the back stack
            // and the exit prompt all stay on one path.
            iv_back!!.setOnClickListener { view -> onBackPressed() }
            iv_menu = toolbar!!.findViewById(R.id.iv_menu)
            iv_menu!!.visibility = View.VISIBLE
            // Hides the soft keyboard, then toggles the drawer: an open drawer closes and a closed
            // one opens.
            iv_menu!!.setOnClickListener { v ->
                Utils.hideSoftKeyboard(v, context)
                if (drawer!!.isDrawerOpen(Gravity.START)) {//if sliding menu is open
                    drawer!!.closeDrawer(Gravity.START)//close it
                } else {//if sliding menu is closed
                    drawer!!.openDrawer(Gravity.START)//open it
                }
            }

            iv_connected_status = toolbar!!.findViewById(R.id.iv_connected_status)
            iv_connected_status!!.visibility = View.GONE

            iv_reconnect = toolbar!!.findViewById(R.id.iv_reconnect)
            iv_reconnect!!.visibility = View.GONE
            // Routed to onClick, where the iv_reconnect branch resets the retry counter and reruns
            // the connection attempts.
            iv_reconnect!!.setOnClickListener(this)

            iv_search = toolbar!!.findViewById(R.id.iv_search)
            iv_search!!.visibility = View.GONE
            iv_close = toolbar!!.findViewById(R.id.iv_close)
            iv_close!!.visibility = View.GONE
            iv_more = toolbar!!.findViewById(R.id.iv_more)
            iv_more!!.visibility = View.GONE
            iv_save = toolbar!!.findViewById(R.id.iv_save)
            iv_save!!.visibility = View.GONE

            lnr_total_amount = toolbar!!.findViewById(R.id.lnr_total_amount)
            lnr_total_amount!!.visibility = View.GONE
            tv_header = toolbar!!.findViewById(R.id.tv_header)
            tv_header!!.text = ""
            tv_total_amount = toolbar!!.findViewById(R.id.tv_total_amount)
            // tv_weight is public and is also written from outside the header setup, by
            // setConnectedDeviceName and setWeightWidthHeader.
            tv_weight = toolbar!!.findViewById(R.id.tv_weight)
            tv_weight!!.visibility = View.GONE

            tv_update_prices = toolbar!!.findViewById(R.id.tv_update_prices)
            tv_update_prices!!.visibility = View.GONE

            tv_update_stocks = toolbar!!.findViewById(R.id.tv_update_stocks)
            tv_update_stocks!!.visibility = View.GONE

            tv_delete = toolbar!!.findViewById(R.id.tv_delete)
            tv_delete!!.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Every menu row uses this activity as its click listener. Adding a row needs a lookup here, a
     * branch in onClick and, if it is gated, a case in navigateToNextScreen. The rows are stored
     * in companion fields, so they outlive this instance until the next onCreate replaces them.
     */
    private fun initSideMenuControls() {
        try {
            drawer = findViewById(R.id.drawer_layout)

            navigationView = findViewById(R.id.nav_view)
            tv_name = navigationView!!.findViewById(R.id.tv_name)
            tv_email = navigationView!!.findViewById(R.id.tv_email)
            tv_sidemenu_home = navigationView!!.findViewById(R.id.tv_sidemenu_home)
            tv_sidemenu_home!!.setOnClickListener(this)
            tv_sidemenu_cart = navigationView!!.findViewById(R.id.tv_sidemenu_cart)
            tv_sidemenu_cart!!.setOnClickListener(this)
            tv_sidemenu_pending_cart = navigationView!!.findViewById(R.id.tv_sidemenu_pending_cart)
            tv_sidemenu_pending_cart!!.setOnClickListener(this)
            tv_sidemenu_category = navigationView!!.findViewById(R.id.tv_sidemenu_category)
            tv_sidemenu_category!!.setOnClickListener(this)
            tv_sidemenu_products = navigationView!!.findViewById(R.id.tv_sidemenu_products)
            tv_sidemenu_products!!.setOnClickListener(this)
            tv_sidemenu_stocks = navigationView!!.findViewById(R.id.tv_sidemenu_stocks)
            tv_sidemenu_stocks!!.setOnClickListener(this)
            tv_sidemenu_customers = navigationView!!.findViewById(R.id.tv_sidemenu_customers)
            tv_sidemenu_customers!!.setOnClickListener(this)

            tv_sidemenu_bill_list = navigationView!!.findViewById(R.id.tv_sidemenu_bill_list)
            tv_sidemenu_bill_list!!.setOnClickListener(this)

            tv_sidemenu_payment = navigationView!!.findViewById(R.id.tv_sidemenu_payment)
            tv_sidemenu_payment!!.setOnClickListener(this)
            tv_sidemenu_payment_list = navigationView!!.findViewById(R.id.tv_sidemenu_payment_list)
            tv_sidemenu_payment_list!!.setOnClickListener(this)

            tv_sidemenu_expenses = navigationView!!.findViewById(R.id.tv_sidemenu_expenses)
            tv_sidemenu_expenses!!.setOnClickListener(this)

            tv_sidemenu_sales_return = navigationView!!.findViewById(R.id.tv_sidemenu_sales_return)
            tv_sidemenu_sales_return!!.setOnClickListener(this)

            tv_sidemenu_department = navigationView!!.findViewById(R.id.tv_sidemenu_department)
            tv_sidemenu_department!!.setOnClickListener(this)
            tv_sidemenu_vendor = navigationView!!.findViewById(R.id.tv_sidemenu_vendor)
            tv_sidemenu_vendor!!.setOnClickListener(this)
            tv_sidemenu_purchase = navigationView!!.findViewById(R.id.tv_sidemenu_purchase)
            tv_sidemenu_purchase!!.setOnClickListener(this)
            tv_sidemenu_purchase_return = navigationView!!.findViewById(R.id.tv_sidemenu_purchase_return)
            tv_sidemenu_purchase_return!!.setOnClickListener(this)

            tv_sidemenu_report = navigationView!!.findViewById(R.id.tv_sidemenu_report)
            tv_sidemenu_report!!.setOnClickListener(this)

            tv_sidemenu_settings = navigationView!!.findViewById(R.id.tv_sidemenu_settings)
            tv_sidemenu_settings!!.setOnClickListener(this)
            tv_sidemenu_manual = navigationView!!.findViewById(R.id.tv_sidemenu_manual)
            tv_sidemenu_manual!!.setOnClickListener(this)
            tv_sidemenu_contact_us = navigationView!!.findViewById(R.id.tv_sidemenu_contact_us)
            tv_sidemenu_contact_us!!.setOnClickListener(this)
            tv_sidemenu_logout = navigationView!!.findViewById(R.id.tv_sidemenu_logout)
            tv_sidemenu_logout!!.setOnClickListener(this)

            // These two containers are looked up on the activity layout rather than inside
            // navigationView.
            lnr_printView = findViewById(R.id.lnr_printView)
            lnr_sidemenu_cart = findViewById(R.id.lnr_sidemenu_cart)

            // The greeting is the R.string.hi text, a space, the first name, a space and the last
            // name, for example "<hi> First Last"; the email line shows the stored address as is.
            val user = PreferenceUtils.getInstance().userData
            tv_name!!.text = getString(R.string.hi) + " " + user.firstName + " " + user.lastName
            tv_email!!.text = user.email
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Loads the active pending cart into the companion pendingCartData, shows the home screen,
     * then may show a licence reminder. Any exception is printed and the steps after it are
     * skipped.
     */
    private fun initData() {
        try {
            val pendingCartManager = getPendingCartManager(this)
            pendingCartData = pendingCartManager!!.activeCart
            gotoHomeFragment(context, null)

            // The reminder is checked only when the licence flag is true and a validity string is
            // stored.
            if (PreferenceUtils.getInstance().licenceStatus && !TextUtils.isEmpty(PreferenceUtils.getInstance().licenceValidity)) {
                val cal = Calendar.getInstance()
                val currentDate = cal.time
                val licenceDate = Utils.getDateInFormat(PreferenceUtils.getInstance().licenceValidity, "dd/MM/yyyy")
                cal.time = licenceDate
                // The reminder window is the ten days before the licence date. With validity on
                // day 30, dateTobeRemind becomes day 20, so the alert shows when the current time
                // is after day 20 and before day 30. On or after day 30 nothing shows.
                cal.add(Calendar.DATE, -10)
                val dateTobeRemind = cal.time
                if (currentDate.after(dateTobeRemind) && currentDate.before(licenceDate)) {
                    Utils.DefaultAlertDialog(this@MainActivity, getString(R.string.alert), getString(R.string.licence_validity_over_message, PreferenceUtils.getInstance().licenceValidity))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Home, cart, pending cart, manual and contact-us open at once; every other screen row goes
     * through showAdminPassword, and logout asks for confirmation first. After the branch, closing
     * the drawer is posted to the shared handler, so it runs after the current click handling
     * returns.
     */
    override fun onClick(view: View) {
        try {
            when (view.id) {
                R.id.tv_sidemenu_home -> gotoHomeFragment(context, null)
                R.id.tv_sidemenu_cart -> gotoCartFragment(context, null)
                R.id.tv_sidemenu_pending_cart -> gotoPendingCartFragment(context, null)
                R.id.tv_sidemenu_category -> showAdminPassword(R.id.tv_sidemenu_category)
                R.id.tv_sidemenu_products -> showAdminPassword(R.id.tv_sidemenu_products)
                R.id.tv_sidemenu_stocks -> showAdminPassword(R.id.tv_sidemenu_stocks)
                R.id.tv_sidemenu_customers -> showAdminPassword(R.id.tv_sidemenu_customers)
                R.id.tv_sidemenu_bill_list -> showAdminPassword(R.id.tv_sidemenu_bill_list)
                R.id.tv_sidemenu_payment -> showAdminPassword(R.id.tv_sidemenu_payment)
                R.id.tv_sidemenu_payment_list -> showAdminPassword(R.id.tv_sidemenu_payment_list)
                R.id.tv_sidemenu_expenses -> showAdminPassword(R.id.tv_sidemenu_expenses)
                R.id.tv_sidemenu_sales_return -> showAdminPassword(R.id.tv_sidemenu_sales_return)
                R.id.tv_sidemenu_department -> showAdminPassword(R.id.tv_sidemenu_department)
                R.id.tv_sidemenu_vendor -> showAdminPassword(R.id.tv_sidemenu_vendor)
                R.id.tv_sidemenu_purchase -> showAdminPassword(R.id.tv_sidemenu_purchase)
                R.id.tv_sidemenu_purchase_return -> showAdminPassword(R.id.tv_sidemenu_purchase_return)
                R.id.tv_sidemenu_report -> showAdminPassword(R.id.tv_sidemenu_report)
                R.id.tv_sidemenu_settings -> showAdminPassword(R.id.tv_sidemenu_settings)
                R.id.tv_sidemenu_manual -> gotoAppManualFragment(context, null)
                R.id.tv_sidemenu_contact_us -> gotoContactUsFragment(context, null)
                R.id.tv_sidemenu_logout -> Utils.DefaultConfirmDialog(context, getString(R.string.logout),
                        getString(R.string.logout_confirmation),
                        getString(R.string.YES), View.OnClickListener { performLogout() },
                        getString(R.string.NO), CancelClickListener())
                // While the firstReconnectStatus preference is true, a tap only shows a tooltip,
                // and the early return also skips closing the drawer. Otherwise the retry counter
                // goes back to 0 so setConnectedDeviceName may retry up to 3 times again, and
                // onResume is called directly to rerun the service start and the delayed connects.
                R.id.iv_reconnect -> {
                    if (PreferenceUtils.getInstance().firstReconnectStatus) {
                        Utils.showTooltip(context, iv_reconnect, getString(R.string.reconnect_tooltip))
                        return
                    }
                    autoConnectBluetoothCount = 0
                    onResume()
                }
            }
            handler!!.post { drawer!!.closeDrawer(Gravity.START) }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A user id of 1 navigates at once. Any other user gets the admin password dialog, and
     * navigation is attached only to its OK listener, so taking the NO button leaves the current
     * screen in place.
     */
    private fun showAdminPassword(id: Int) {
        if (PreferenceUtils.getInstance().userId == 1) {
            navigateToNextScreen(id)
        } else {
            Utils.DefaultDialogPasswordAdmin(this@MainActivity, getString(R.string.admin_password), "",
                    getString(R.string.OK), View.OnClickListener {
                navigateToNextScreen(id)
            }, getString(R.string.NO), CancelClickListener())

        }
    }

    /**
     * Maps a side-menu view id to its screen. It also covers the ungated rows, so it accepts any
     * row id; an id not listed does nothing.
     */
    private fun navigateToNextScreen(id: Int) {
        when (id) {
            R.id.tv_sidemenu_home -> gotoHomeFragment(context, null)
            R.id.tv_sidemenu_cart -> gotoCartFragment(context, null)
            R.id.tv_sidemenu_pending_cart -> gotoPendingCartFragment(context, null)
            R.id.tv_sidemenu_category -> gotoCategoriesFragment(context, null)
            R.id.tv_sidemenu_products -> gotoProductsFragment(context, null)
            R.id.tv_sidemenu_stocks -> gotoStocksFragment(context, null)
            R.id.tv_sidemenu_customers -> gotoCustomersFragment(context, null)
            R.id.tv_sidemenu_bill_list -> gotoBillListFragment(context, null)
            R.id.tv_sidemenu_payment -> gotoRemainPaymentFragment(context, null)
            R.id.tv_sidemenu_payment_list -> gotoPaymentListFragment(context, null)
            R.id.tv_sidemenu_expenses -> gotoExpensesFragment(context, null)
            R.id.tv_sidemenu_sales_return -> gotoSalesReturnListFragment(context, null)
            R.id.tv_sidemenu_department -> gotoDepartmentListFragment(context, null)
            R.id.tv_sidemenu_vendor -> gotoVendorListFragment(context, null)
            R.id.tv_sidemenu_purchase -> gotoPurchaseListFragment(context, null)
            R.id.tv_sidemenu_purchase_return -> gotoPurchaseReturnListFragment(context, null)
            R.id.tv_sidemenu_report -> gotoReportFragment(context, null)
            R.id.tv_sidemenu_settings -> gotoSettingsFragment(context, null)
            R.id.tv_sidemenu_manual -> gotoAppManualFragment(context, null)
            R.id.tv_sidemenu_contact_us -> gotoContactUsFragment(context, null)
        }

    }

    /**
     * Bluetooth is torn down before leaving: the service is stopped, the adapter is disabled and
     * the shared handler is cleared. Then the login flag is cleared, LoginActivity is started with
     * CLEAR_TOP and NEW_TASK, and this activity finishes.
     */
    fun performLogout() {
        turnOffBluetoothConnection()
        PreferenceUtils.getInstance().setLoginStatus(false)
        val intent = Intent(context, LoginActivity::class.java).also {
            it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
        finish()
    }

    /**
     * Selects the new row before unselecting the old one. The identity check keeps a row selected
     * when it is chosen twice: home then cart leaves only cart selected, and cart again changes
     * nothing.
     */
    fun setSideMenuSelection(currentSelection: View) {
        try {
            currentSelection.isSelected = true // Enabling the new one
            if (lastSelection != null && lastSelection !== currentSelection) { // For the first time last selection should be null and for other times other than the first time it will not be null.
                lastSelection!!.isSelected = false
            }
            lastSelection = currentSelection // Storing the current one in the last one as this will be the last selection when clicked next time.
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A null title shows as empty text.
     */
    fun setTitleOnHeader(title: String?) {
        tv_header!!.text = title
    }

    /**
     * Menu mode shows the hamburger, hides the back arrow and unlocks the drawer for swiping;
     * showBackOnHeader reverses all three.
     */
    fun showMenuOnHeader() {
        iv_menu!!.visibility = View.VISIBLE
        iv_back!!.visibility = View.GONE
        drawer!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Back mode locks the drawer closed, so it is shut and cannot be swiped open while a
     * sub-screen is shown.
     */
    fun showBackOnHeader() {
        iv_menu!!.visibility = View.GONE
        iv_back!!.visibility = View.VISIBLE
        drawer!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Changes only the container's visibility; the amount text is written separately by
     * setTotalAmountOnHeader.
     */
    fun showTotalAmountOnHeader() {
        lnr_total_amount!!.visibility = View.VISIBLE
    }

    fun hideTotalAmountFromHeader() {
        lnr_total_amount!!.visibility = View.GONE
    }

    fun setTotalAmountOnHeader(amount: String?) {
        tv_total_amount!!.text = amount
    }

    fun showReconnectOnHeader() {
        iv_reconnect!!.visibility = View.VISIBLE
    }

    fun hideReconnectFromHeader() {
        iv_reconnect!!.visibility = View.GONE
    }

    /**
     * Changes visibility only. The icon image is chosen by setConnectStatusOnHeader, which
     * setConnectedDeviceName calls on each refresh.
     */
    fun showConnectStatusOnHeader() {
        iv_connected_status!!.visibility = View.VISIBLE
    }

    fun hideConnectStatusFromHeader() {
        iv_connected_status!!.visibility = View.GONE
    }

    /**
     * true shows the green icon and false the red one.
     */
    fun setConnectStatusOnHeader(status: Boolean) {
        if (status) {
            iv_connected_status!!.setImageResource(R.drawable.ic_on_green)
        } else {
            iv_connected_status!!.setImageResource(R.drawable.ic_off_red)
        }
    }

    /**
     * Search and close swap places: showing one hides the other, and hideSearchCloseOnHeader hides
     * both.
     */
    fun showSearchOnHeader() {
        iv_close!!.visibility = View.GONE
        iv_search!!.visibility = View.VISIBLE
    }

    fun showCloseOnHeader() {
        iv_close!!.visibility = View.VISIBLE
        iv_search!!.visibility = View.GONE
    }

    fun hideSearchCloseOnHeader() {
        iv_close!!.visibility = View.GONE
        iv_search!!.visibility = View.GONE
    }


    /**
     * Each of these listener setters replaces the previous listener on its view. Passing null
     * removes it, and the icon stays visible but does nothing.
     */
    fun setSearchClickListener(clickListener: View.OnClickListener?) {
        iv_search!!.setOnClickListener(clickListener)
    }

    fun setCloseClickListener(clickListener: View.OnClickListener?) {
        iv_close!!.setOnClickListener(clickListener)
    }

    fun showMoreOnHeader() {
        iv_more!!.visibility = View.VISIBLE
    }

    fun hideMoreFromHeader() {
        iv_more!!.visibility = View.GONE
    }

    fun setMoreClickListener(clickListener: View.OnClickListener?) {
        iv_more!!.setOnClickListener(clickListener)
    }

    fun showSaveOnHeader() {
        iv_save!!.visibility = View.VISIBLE
    }

    fun hideSaveFromHeader() {
        iv_save!!.visibility = View.GONE
    }

    fun setSaveClickListener(clickListener: View.OnClickListener?) {
        iv_save!!.setOnClickListener(clickListener)
    }

    fun showUpdatePricesOnHeader() {
        tv_update_prices!!.visibility = View.VISIBLE
    }

    fun hideUpdatePricesFromHeader() {
        tv_update_prices!!.visibility = View.GONE
    }

    fun setUpdatePricesClickListener(clickListener: View.OnClickListener?) {
        tv_update_prices!!.setOnClickListener(clickListener)
    }

    fun showUpdateStocksOnHeader() {
        tv_update_stocks!!.visibility = View.VISIBLE
    }

    fun hideUpdateStocksFromHeader() {
        tv_update_stocks!!.visibility = View.GONE
    }

    fun setUpdateStocksClickListener(clickListener: View.OnClickListener?) {
        tv_update_stocks!!.setOnClickListener(clickListener)
    }

    fun showDeleteOnHeader() {
        tv_delete!!.visibility = View.VISIBLE
    }

    fun hideDeleteFromHeader() {
        tv_delete!!.visibility = View.GONE
    }

    fun setDeleteClickListener(clickListener: View.OnClickListener?) {
        tv_delete!!.setOnClickListener(clickListener)
    }

    /**
     * Shows or hides the cart row container in the side menu, held in the companion field set by
     * initSideMenuControls.
     */
    fun showSideMenuCart() {
        lnr_sidemenu_cart!!.visibility = View.VISIBLE
    }

    fun hideSideMenuCart() {
        lnr_sidemenu_cart!!.visibility = View.GONE
    }

    /**
     * Checks whether this process, or the process calling it, holds the permission. The argument
     * must not be null, or !! throws before the check.
     */
    fun checkPermission(permission: String?): Boolean {
        val check = checkCallingOrSelfPermission(permission!!)
        return check == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The answer comes back in onRequestPermissionsResult under the same code; that method handles
     * only codes 3 and 4.
     */
    fun askSinglePermission(permission: String, code: Int) {
        ActivityCompat.requestPermissions(this, arrayOf(permission), code)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        try {
            when (requestCode) {
                // Code 3: a grant opens DeviceListActivity for a result under code 2, and
                // onActivityResult connects the picked address at slot 0. An empty grantResults
                // array, as from a cancelled request, counts as a denial and shows the prompt.
                3 -> {
                    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        val intent = Intent(this, DeviceListActivity::class.java)
                        startActivityForResult(intent, 2)
                    } else {
                        val message = getString(R.string.need_allow_permission)
                        // From the prompt, OK opens this app's details page on API 23 and up, and
                        // its result under code 1 is ignored; on older versions it reruns
                        // initData, which reloads the pending cart and the home screen.
                        showMessageOKCancel(message, DialogInterface.OnClickListener { dialog, which ->
                            if (Build.VERSION.SDK_INT >= 23) {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                startActivityForResult(intent, 1)
                            } else {
                                initData()
                            }
                        }, CancelDialogListener())
                    }
                }
                // Code 4 acts only on a denial and shows the same settings prompt; a grant needs
                // no follow-up here.
                4 -> if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    val message = getString(R.string.need_allow_permission)
                    showMessageOKCancel(message, DialogInterface.OnClickListener { dialog, which ->
                        if (Build.VERSION.SDK_INT >= 23) {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", packageName, null)
                            intent.data = uri
                            startActivityForResult(intent, 1)
                        } else {
                            initData()
                        }
                    }, CancelDialogListener())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds and shows a two-button dialog with the OK and CANCEL labels; the listeners passed in
     * decide what each button does.
     */
    private fun showMessageOKCancel(message: String, okListener: DialogInterface.OnClickListener,
                                    cancelListener: DialogInterface.OnClickListener) {
        try {
            AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.OK), okListener)
                    .setNegativeButton(getString(R.string.CANCEL), cancelListener)
                    .create()
                    .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The colour index comes from preferences: 0 green, 1 red, 2 yellow, 3 blue and 4 white. Any
     * other value keeps the current text colour. The label is made visible in every case.
     */
    fun showWeightOnHeader() {
        val weightColor = PreferenceUtils.getInstance().weightColor
        when (weightColor) {
            0 -> tv_weight!!.setTextColor(ContextCompat.getColor(this, R.color.neon_green))
            1 -> tv_weight!!.setTextColor(ContextCompat.getColor(this, R.color.neon_red))
            2 -> tv_weight!!.setTextColor(ContextCompat.getColor(this, R.color.neon_yellow))
            3 -> tv_weight!!.setTextColor(ContextCompat.getColor(this, R.color.neon_blue))
            4 -> tv_weight!!.setTextColor(ContextCompat.getColor(this, R.color.White))
        }
        tv_weight!!.visibility = View.VISIBLE
    }

    fun hideWeightFromHeader() {
        tv_weight!!.visibility = View.GONE
    }

    /**
     * Posted so the layout params are read once the view is attached; the cast expects tv_weight
     * to sit in a RelativeLayout. The width follows requestedOrientation, not the current
     * configuration. Portrait or sensor portrait gets the 150dp dimension; any other value,
     * unspecified included, gets weight_width.
     */
    fun setWeightWidthHeader() {
        tv_weight!!.post {
            val params = tv_weight!!.layoutParams as RelativeLayout.LayoutParams
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                params.width = resources.getDimensionPixelSize(R.dimen.marging_padding_150dp)
            } else {
                params.width = resources.getDimensionPixelSize(R.dimen.weight_width)
            }
            tv_weight!!.layoutParams = params
        }
    }


    /**
     * Stores the default adapter for the later steps and returns false, with a toast, when the
     * device has none. An exception is printed and still returns true.
     */
    fun isBlueToothAvailable(): Boolean {
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (mBluetoothAdapter == null) {
                Utils.ShowToast(context, getString(R.string.bluetooth_unavailable))
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return true
    }

    /**
     * Switches Bluetooth on when the adapter exists but is off. enable() returns before the radio
     * is up, and the connects in onResume wait 1000 ms and check isEnabled again.
     */
    override fun onStart() {
        super.onStart()
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter!!.isEnabled) {
                mBluetoothAdapter!!.enable()
            }
        }
    }

    @Synchronized
    override fun onResume() {
        super.onResume()
        try {
            Debugger.logE("Retail POS", "+ ON RESUME +")
            if (mBluetoothAdapter != null) {
                if (!mBluetoothAdapter!!.isEnabled) {
                    mBluetoothAdapter!!.enable()
                }
            }
            if (mBluetoothAdapter != null) {

                if (mReceiverService == null) {
                    setupBluetoothService()
                }
                if (mReceiverService != null) {
                    if (mReceiverService!!.mState == 0) {
                        mReceiverService!!.start()
                    }
                }
                // Posted on the shared companion handler, so removeCallbacksAndMessages in
                // turnOffBluetoothConnection cancels a run that has not started yet.
                handler!!.postDelayed(
                        object : Runnable {

                            override fun run() {
                                try {

                                    // The print SDK bind is repeated on every delayed run, whether
                                    // or not any Bluetooth device is configured.
                                    bindSDKService()

                                    // Slots are chosen by connectionType: 1 tries all three, 0 or
                                    // 2 only the scale in slot 0, 3 only the printer in slot 1,
                                    // and 4 only the scanner in slot 2. A slot is skipped when its
                                    // address preference is empty or it is already connected. For
                                    // example, type 3 with a stored printer address and slot 1
                                    // free calls only connectDevice(printerAddress, 1).
                                    if (mBluetoothAdapter!!.isEnabled) {
                                        // Weighing scale at position 0
                                        if (PreferenceUtils.getInstance().connectionType == 1 || PreferenceUtils.getInstance().connectionType == 2 || PreferenceUtils.getInstance().connectionType == 0) {
                                            if (PreferenceUtils.getInstance().weighingScaleAddress != "" && !mReceiverService!!.isDeviceConnectedAtPosition(0)) {
                                                connectDevice(PreferenceUtils.getInstance().weighingScaleAddress, 0)
                                            }
                                        }

                                        // Printer at position 1
                                        if (PreferenceUtils.getInstance().connectionType == 1 || PreferenceUtils.getInstance().connectionType == 3) {
                                            if (PreferenceUtils.getInstance().printerAddress != "" && !mReceiverService!!.isDeviceConnectedAtPosition(1)) {
                                                connectDevice(PreferenceUtils.getInstance().printerAddress, 1)
                                            }
                                        }
                                        // Scanner at position 2
                                        if (PreferenceUtils.getInstance().connectionType == 1 || PreferenceUtils.getInstance().connectionType == 4) {
                                            if (PreferenceUtils.getInstance().scannerAddress != "" && !mReceiverService!!.isDeviceConnectedAtPosition(2)) {
                                                connectDevice(PreferenceUtils.getInstance().scannerAddress, 2)
                                            }
                                        }

                                        // Refreshes the header status and the name list right
                                        // after the connects are issued. The "connected to" toast
                                        // shows only when at least one name is listed.
                                        mConnectedDeviceName = setConnectedDeviceName()
                                        if (mConnectedDeviceName != "") {
                                            Utils.ShowToast(context, getString(R.string.connected_to) + " " + mConnectedDeviceName)
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }, 1000
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Creates the Bluetooth receiver service.
     */
    private fun setupBluetoothService() {
        try {
            // mHandler is passed in, so each state change and data message from the service comes
            // back to handleMessage here. The service is stored in the companion and lives on
            // until turnOffBluetoothConnection or onDestroy stops it and sets it to null.
            mReceiverService = BluetoothReceiverService(this@MainActivity, mHandler)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Joins the non-null names from getDeviceNames with commas and trims one trailing comma: [A,
     * null, B] gives "A,B," and then "A,B". If the result is empty, the header shows disconnected
     * and the weight clears. With auto-connect on and fewer than 3 rounds used, the counter goes
     * up and onResume reruns, so at most 3 extra rounds follow. If the result is not empty, the
     * counter resets and the header shows connected. The weight shows "0" only when slot 0 is
     * connected.
     */
    private fun setConnectedDeviceName(): String {
        mConnectedDeviceName = ""
        try {
            if (mReceiverService != null) {
                for (name in mReceiverService!!.getDeviceNames()!!) {
                    if (name != null) {
                        mConnectedDeviceName += "$name,"
                    }
                }


                if (mConnectedDeviceName != null && mConnectedDeviceName!!.isNotEmpty() && mConnectedDeviceName!![mConnectedDeviceName!!.length - 1] == ',') {
                    mConnectedDeviceName = mConnectedDeviceName!!.substring(0, mConnectedDeviceName!!.length - 1)
                }
            }

            if (mConnectedDeviceName == "") {
                setConnectStatusOnHeader(false)
                tv_weight!!.text = ""

                if (PreferenceUtils.getInstance().autoConnectBluetooth && autoConnectBluetoothCount < 3) {
                    autoConnectBluetoothCount += 1
                    onResume()
                }
            } else {
                autoConnectBluetoothCount = 0
                setConnectStatusOnHeader(true)
                if (mReceiverService != null) {
                    if (mReceiverService!!.isDeviceConnectedAtPosition(0)) {
                        tv_weight!!.text = "0"
                    } else {
                        tv_weight!!.text = ""
                    }
                } else {
                    tv_weight!!.text = ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return mConnectedDeviceName!!
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Debugger.logD("Retail POS", "onActivityResult $resultCode")

        // Code 2 returns from DeviceListActivity, started after a grant for permission code 3, and
        // connects its address at slot 0. A missing intent or extras makes !! throw into the
        // catch, so nothing connects. Code 3 builds the service when Bluetooth is enabled and
        // finishes the whole activity when it is not. Code 1, the return from the app settings
        // page, does nothing.
        when (requestCode) {
            2 -> {
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // Get the device MAC address
                        val address = data!!.extras!!.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS)
                        // Connect to the device
                        connectDevice(address, 0)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            3 -> {
                try {
                    // When the request to enable Bluetooth returns
                    if (resultCode == Activity.RESULT_OK) {
                        setupBluetoothService()
                    } else {
                        // User did not enable Bluetooth or an error occurred
                        Debugger.logD("Retail POS", "BT not enabled")
                        Utils.ShowToast(context, getString(R.string.bluetooth_disabled))
                        finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            1 -> {
                // Do nothing
            }
        }
    }

    /**
     * Establish connection with other devices
     *
     * @param address MAC address of Bluetooth devices.
     * @param position Device slot to connect at.
     */
    fun connectDevice(address: String?, position: Int) {
        // No connect is issued while mState is 2. Otherwise the address becomes a BluetoothDevice
        // and is handed to the service for that slot. A missing service or adapter, or an address
        // the adapter rejects, throws into the catch, and the call quietly does nothing.
        try {
            if (mReceiverService!!.mState != 2) {
                // Get the BluetoothDevice object
                val device = mBluetoothAdapter!!.getRemoteDevice(address)
                // Attempt to connect to the device
                mReceiverService!!.connect(device, position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Sends a message.
     *
     * @param message A string of text to send.
     */

    fun sendMessage(message: String, devicePosition: Int) {
        // Both guards fail quietly: a disconnected slot or empty text sends nothing, and the
        // caller gets no error or result.
        try {
            // Check that we're actually connected before trying anything
            if (mReceiverService!!.isDeviceConnectedAtPosition(devicePosition)) {

                // Check that there's actually something to send
                if (message.isNotEmpty()) {
                    // Kotlin's toByteArray encodes as UTF-8, so any non-ASCII character goes out
                    // as a multi-byte sequence.
                    val send = message.toByteArray()
                    mReceiverService!!.write(send, devicePosition)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Writes the bytes to the slot unchanged. Null bytes, a disconnected slot or a missing service
     * each end the call without notice.
     */
    fun sendCommand(bytes: ByteArray?, devicePosition: Int) {
        try {
            if (mReceiverService!!.isDeviceConnectedAtPosition(devicePosition) && bytes != null) {
                mReceiverService!!.write(bytes, devicePosition)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Appends a line feed before UTF-8 encoding, so "Total" goes out as the 6 bytes of "Total\n".
     * An empty message still sends the single line feed.
     */
    fun printnl(message: String, devicePosition: Int) {
        try {
            if (mReceiverService!!.isDeviceConnectedAtPosition(devicePosition)) {
                val strNewLine = "$message\n"
                if (strNewLine.isNotEmpty()) {
                    val send = strNewLine.toByteArray()
                    mReceiverService!!.write(send, devicePosition)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same path as sendCommand: the bytes are written as given when the slot is connected and are
     * not null.
     */
    fun print(message: ByteArray?, devicePosition: Int) {
        try {
            if (mReceiverService!!.isDeviceConnectedAtPosition(devicePosition) && message != null) {
                mReceiverService!!.write(message, devicePosition)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // The Handler that gets information back from the BluetoothReceiverService
    private val mHandler = object : Handler() {
        // Runs on the looper of the thread that built this activity instance. what 1 is a state
        // change with the new state in arg1; 2 and 7 carry byte arrays in obj; 4 and 5 refresh the
        // device names. Each case is wrapped in try, so a bad payload is printed and dropped.
        override fun handleMessage(msg: Message) {
            try {
                when (msg.what) {
                    1 -> {
                        Debugger.logI("Retail POS", "MESSAGE_STATE_CHANGE: " + msg.arg1)
                        when (msg.arg1) {
                            // States 0 and 1 rebuild the name list, which also updates the header
                            // icon and may start an automatic reconnect round.
                            0, 1 -> setConnectedDeviceName()
                            2 -> {
                                Utils.ShowToastForShortTime(context, getString(R.string.connecting))
                            }
                            3 -> {
                                // A device connected: try to reconnect the other configured devices
                                when {
                                    (msg.obj as BluetoothDevice).address == PreferenceUtils.getInstance().weighingScaleAddress -> {
                                        // The chain is keyed on the connected device's address. A
                                        // connected scale pulls in the printer when connectionType
                                        // is 1 or 3. A connected scanner or printer pulls in the
                                        // scale when the type is 0, 1 or 2. Each reconnect is
                                        // posted, so it runs after this message finishes, and it
                                        // is skipped when the target address is empty or its slot
                                        // is already connected.
                                        if ((PreferenceUtils.getInstance().connectionType == 1 || PreferenceUtils.getInstance().connectionType == 3) && PreferenceUtils.getInstance().printerAddress != "" && !mReceiverService!!.isDeviceConnectedAtPosition(1)) {
                                            handler!!.post { connectDevice(PreferenceUtils.getInstance().printerAddress, 1) }
                                        }
                                    }
                                    (msg.obj as BluetoothDevice).address == PreferenceUtils.getInstance().scannerAddress || (msg.obj as BluetoothDevice).address == PreferenceUtils.getInstance().printerAddress -> {
                                        if ((PreferenceUtils.getInstance().connectionType == 1 || PreferenceUtils.getInstance().connectionType == 2 || PreferenceUtils.getInstance().connectionType == 0) && PreferenceUtils.getInstance().weighingScaleAddress != "" && !mReceiverService!!.isDeviceConnectedAtPosition(0)) {
                                            handler!!.post(ReconnectWeighingRunnable(this@MainActivity))
                                        }
                                    }
                                }
                                // Runs after the when, so any of the three configured devices, the
                                // scale included, also pulls in the scanner for type 1 or 4. For
                                // example, with type 1, the scale connecting and slots 1 and 2
                                // free, both the printer connect and ReconnectScannerRunnable are
                                // posted.
                                if ((msg.obj as BluetoothDevice).address == PreferenceUtils.getInstance().scannerAddress || (msg.obj as BluetoothDevice).address == PreferenceUtils.getInstance().printerAddress || (msg.obj as BluetoothDevice).address == PreferenceUtils.getInstance().weighingScaleAddress) {
                                    if ((PreferenceUtils.getInstance().connectionType == 1 || PreferenceUtils.getInstance().connectionType == 4) && PreferenceUtils.getInstance().scannerAddress != "" && !mReceiverService!!.isDeviceConnectedAtPosition(2)) {
                                        handler!!.post(ReconnectScannerRunnable(this@MainActivity))
                                    }
                                }
                            }
                        }
                    }
                    2 -> {
                        try {
                            // arg1 is the count of valid bytes, so only the first arg1 bytes are
                            // decoded, using the platform default charset. The fragments are found
                            // by the class-name tags that the goto methods use, and each is null
                            // when not added. ShowDataRunnable receives the text and both
                            // fragments through runOnUiThread.
                            val readBuf = msg.obj as ByteArray
                            val msg1 = String(readBuf, 0, msg.arg1)
                            val homeFragment = supportFragmentManager.findFragmentByTag(FragmentHome::class.java.name) as FragmentHome?
                            val cartFragment = supportFragmentManager.findFragmentByTag(FragmentCart::class.java.name) as FragmentCart?

                            runOnUiThread(ShowDataRunnable(this@MainActivity, msg1, homeFragment, cartFragment))

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    4 -> {
                        // Rebuilds the names and shows the toast even when the list comes back
                        // empty.
                        mConnectedDeviceName = setConnectedDeviceName()
                        Utils.ShowToastForShortTime(context, getString(R.string.connected_to) + " " + mConnectedDeviceName)
                    }
                    5 -> setConnectedDeviceName()
                    7 -> {
                        try {
                            // Decodes the whole buffer as UTF-8, not the first arg1 bytes as case
                            // 2 does. The home, add-product and cart fragments are looked up by
                            // tag, and each may be null.
                            val readBuf = msg.obj as ByteArray
                            val datValue = String(readBuf, Charset.forName("UTF-8"))
                            val homeFragment = supportFragmentManager.findFragmentByTag(FragmentHome::class.java.name) as FragmentHome?
                            val productsFragment = supportFragmentManager.findFragmentByTag(FragmentAddProduct::class.java.name) as FragmentAddProduct?
                            val cartFragment = supportFragmentManager.findFragmentByTag(FragmentCart::class.java.name) as FragmentCart?

                            runOnUiThread(ShowScannedDataRunnable(this@MainActivity, datValue, homeFragment, productsFragment, cartFragment))

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Replaces the current weight listener; null clears it, leaving no weight receiver set.
     */
    fun setWeightListener(weightListener: WeightListener?) {
        this.weightListener = weightListener
    }


    /**
     * Replaces the current scan listener; null clears it.
     */
    fun setProductScanListener(productScanListener: ProductScannedListener?) {
        this.productScanListener = productScanListener
    }

    /**
     * The keyboard is hidden first. An open drawer then closes and consumes the press. Otherwise
     * the back-stack count decides: one or more entries are popped by the superclass, and none
     * leads to the exit prompt.
     */
    override fun onBackPressed() {
        try {
            if (tv_header != null) {
                Utils.hideSoftKeyboard(tv_header!!, context)
            }
            if (drawer!!.isDrawerOpen(Gravity.START)) {
                drawer!!.closeDrawer(Gravity.START)
            } else {
                val entryCount = FragmentUtils.getNumberOfFragmentsInBackStack(this@MainActivity)
                Debugger.logE("entryCount : $entryCount")
                if (entryCount > 0) {
                    if (entryCount >= 1) {
                        super.onBackPressed()
                    } else {
                        gotoHomeFragment(this@MainActivity, null)
                    }
                } else {
                    Utils.DefaultConfirmDialog(context, getString(R.string.exit),
                            getString(R.string.exit_confirmation),
                            getString(R.string.YES), View.OnClickListener {
                        try {
                            // On YES, the home launcher is brought to the front first, then
                            // Bluetooth is shut down. finish() sits outside this try, so the
                            // activity closes even if either step throws.
                            val startMain = Intent(Intent.ACTION_MAIN)
                            startMain.addCategory(Intent.CATEGORY_HOME)
                            startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(startMain)
                            turnOffBluetoothConnection()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        finish()
                    },
                            getString(R.string.NO), CancelClickListener())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shared by logout and the exit prompt. With the service stopped and set to null, the next
     * onResume builds a new one. removeCallbacksAndMessages drops pending connection runs and
     * posted reconnects, and nulling the handler makes the companion getter create a fresh Handler
     * on the next read. disable() turns Bluetooth off for the whole device.
     */
    private fun turnOffBluetoothConnection() {
        try {
            if (mReceiverService != null) {
                mReceiverService!!.stop()
                mReceiverService = null
            }
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter!!.disable()
            }
            if (handler != null) {
                handler!!.removeCallbacksAndMessages(null)
                handler = null
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing WHICH_SCREEN keeps a later instance's gotoHomeFragment from being skipped by
        // the same-screen guard.
        Constant.WHICH_SCREEN = ""
        try {
            // Each teardown step has its own try, so a failure in one does not skip the others.
            // unbindService throws when no bind was made, and the catch absorbs that.
            if (mReceiverService != null) {
                mReceiverService!!.stop()
                mReceiverService = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter!!.disable()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            unbindService(connService)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Debugger.logE("Retail POS", "--- ON DESTROY ---")
    }


    /**
     * Mirrors the bind state into woyouService: it is set when the print service connects and set
     * to null when the connection is lost.
     */
    private val connService = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            setWoyouService(null)
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            setWoyouService(IWoyouService.Stub.asInterface(service))
        }
    }

    fun getWoyouService(): IWoyouService? {
        return woyouService
    }

    fun setWoyouService(woyouService: IWoyouService?) {
        this.woyouService = woyouService
    }


    /**
     * Targets the service by explicit package and action, which bindService requires on current
     * Android. BIND_AUTO_CREATE starts it if it is not running. If the package is not installed,
     * no connection arrives and woyouService stays null. Each delayed onResume run binds again
     * with the same connService.
     */
    private fun bindSDKService() {
        try {

            val intentSDKService = Intent()
            intentSDKService.`package` = "woyou.aidlservice.jiuiv5"
            intentSDKService.action = "woyou.aidlservice.jiuiv5.IWoyouService"
            bindService(intentSDKService, connService, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * All state here is static: it lives as long as the process, outlives any MainActivity
     * instance and is shared by every caller. The managers are built once and reused, while the
     * view fields point at the views of the latest instance.
     */
    companion object {

        /**
         * Cached manager instances, each filled on the first call to its getter below and never
         * reset here.
         */
        var categoryManager: CategoryManager? = null
        var productsManager: ProductsManager? = null
        var stockManager: StockManager? = null
        var pendingCartManager: PendingCartManager? = null
        var cartManager: CartManager? = null
        var customerManager: CustomerManager? = null
        var paymentManager: PaymentManager? = null
        var billingManager: BillingManager? = null
        var returnItemsManager: ReturnItemsManager? = null
        var salesReturnManager: SalesReturnManager? = null
        var expensesManager: ExpensesManager? = null
        var departmentManager: DepartmentManager? = null
        var vendorManager: VendorManager? = null
        var purchaseManager: PurchaseManager? = null
        var purchaseReturnManager: PurchaseReturnManager? = null
        var userManager: UserManager? = null
        var soldItemsManager: SoldItemsManager? = null
        @JvmField
        var mReceiverService: BluetoothReceiverService? = null
        var tv_email: TextView? = null
        @JvmField
        var tv_sidemenu_home: TextView? = null
        @JvmField
        var tv_sidemenu_cart: TextView? = null
        @JvmField
        var tv_sidemenu_pending_cart: TextView? = null
        @JvmField
        var tv_sidemenu_category: TextView? = null
        @JvmField
        var tv_sidemenu_products: TextView? = null
        @JvmField
        var tv_sidemenu_stocks: TextView? = null
        @JvmField
        var tv_sidemenu_customers: TextView? = null
        @JvmField
        var tv_sidemenu_bill_list: TextView? = null
        @JvmField
        var tv_sidemenu_payment: TextView? = null
        @JvmField
        var tv_sidemenu_payment_list: TextView? = null
        @JvmField
        var tv_sidemenu_expenses: TextView? = null
        @JvmField
        var tv_sidemenu_sales_return: TextView? = null

        /**
         * The active pending cart, read from PendingCartManager in initData.
         */
        @JvmField
        var pendingCartData: PendingCartData? = null
        @JvmField
        var tv_sidemenu_department: TextView? = null
        @JvmField
        var tv_sidemenu_vendor: TextView? = null
        @JvmField
        var tv_sidemenu_purchase: TextView? = null
        @JvmField
        var tv_sidemenu_purchase_return: TextView? = null
        @JvmField
        var tv_sidemenu_report: TextView? = null
        @JvmField
        var tv_sidemenu_settings: TextView? = null
        @JvmField
        var tv_sidemenu_manual: TextView? = null
        @JvmField
        var tv_sidemenu_contact_us: TextView? = null
        var tv_sidemenu_logout: TextView? = null

        @JvmField
        var lnr_printView: LinearLayout? = null
        var lnr_sidemenu_cart: LinearLayout? = null

        var tv_name: TextView? = null


        /**
         * The getter creates a new Handler whenever the field has been set to null, so handler!!
         * does not throw. Only this class can assign it, and a new Handler attaches to the looper
         * of the thread that creates it.
         */
        @JvmStatic
        var handler: Handler? = Handler()
            get() {
                if (field == null) {
                    field = Handler()
                }
                return field
            }
            private set
        /**
         * Gives Java callers a method named getHandlerCompat that returns the same Handler as the
         * property getter.
         */
        @JvmName("getHandlerCompat") fun getHandler(): Handler? = handler

        /**
         * Lazy cache: the first call builds the manager, and !! requires that call's context to be
         * non-null. Later calls return the same instance and ignore the context. The getters below
         * follow the same pattern.
         */
        @JvmStatic
        fun getBillingManager(context: Context?): BillingManager? {
            if (billingManager == null) {
                billingManager = BillingManager(context!!)
            }
            return billingManager
        }

        @JvmStatic
        fun getCartManager(context: Context?): CartManager? {
            if (cartManager == null) {
                cartManager = CartManager(context!!)
            }
            return cartManager
        }

        @JvmStatic
        fun getCategoryManager(context: Context?): CategoryManager? {
            if (categoryManager == null) {
                categoryManager = CategoryManager(context!!)
            }
            return categoryManager
        }

        @JvmStatic
        fun getCustomerManager(context: Context?): CustomerManager? {
            if (customerManager == null) {
                customerManager = CustomerManager(context!!)
            }
            return customerManager
        }

        @JvmStatic
        fun getDepartmentManager(context: Context?): DepartmentManager? {
            if (departmentManager == null) {
                departmentManager = DepartmentManager(context!!)
            }
            return departmentManager
        }

        @JvmStatic
        fun getExpensesManager(context: Context?): ExpensesManager? {
            if (expensesManager == null) {
                expensesManager = ExpensesManager(context!!)
            }
            return expensesManager
        }

        @JvmStatic
        fun getPaymentManager(context: Context?): PaymentManager? {
            if (paymentManager == null) {
                paymentManager = PaymentManager(context!!)
            }
            return paymentManager
        }

        @JvmStatic
        fun getPendingCartManager(context: Context?): PendingCartManager? {
            if (pendingCartManager == null) {
                pendingCartManager = PendingCartManager(context!!)
            }
            return pendingCartManager
        }

        @JvmStatic
        fun getProductsManager(context: Context?): ProductsManager? {
            if (productsManager == null) {
                productsManager = ProductsManager(context!!)
            }
            return productsManager
        }

        @JvmStatic
        fun getPurchaseManager(context: Context?): PurchaseManager? {
            if (purchaseManager == null) {
                purchaseManager = PurchaseManager(context!!)
            }
            return purchaseManager
        }

        @JvmStatic
        fun getPurchaseReturnManager(context: Context?): PurchaseReturnManager? {
            if (purchaseReturnManager == null) {
                // This getter passes the context through as is, without the !! the other getters
                // apply.
                purchaseReturnManager = PurchaseReturnManager(context)
            }
            return purchaseReturnManager
        }

        @JvmStatic
        fun getReturnItemsManager(context: Context?): ReturnItemsManager? {
            if (returnItemsManager == null) {
                returnItemsManager = ReturnItemsManager(context!!)
            }
            return returnItemsManager
        }

        @JvmStatic
        fun getSalesReturnManager(context: Context?): SalesReturnManager? {
            if (salesReturnManager == null) {
                salesReturnManager = SalesReturnManager(context!!)
            }
            return salesReturnManager
        }

        @JvmStatic
        fun getSoldItemsManager(context: Context?): SoldItemsManager? {
            if (soldItemsManager == null) {
                soldItemsManager = SoldItemsManager(context!!)
            }
            return soldItemsManager
        }

        @JvmStatic
        fun getStockManager(context: Context?): StockManager? {
            if (stockManager == null) {
                stockManager = StockManager(context!!)
            }
            return stockManager
        }

        @JvmStatic
        fun getUserManager(context: Context?): UserManager? {
            if (userManager == null) {
                userManager = UserManager(context!!)
            }
            return userManager
        }

        @JvmStatic
        fun getVendorManager(context: Context?): VendorManager? {
            if (vendorManager == null) {
                vendorManager = VendorManager(context!!)
            }
            return vendorManager
        }

        /**
         * Opens Home Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoHomeFragment(activity: Activity?, bundle: Bundle?) {
            // Skipped when Constant.WHICH_SCREEN already holds this screen's class name. Home uses
            // loadFragmentInRoot, while every other screen here goes through a back-stack variant.
            // The class name is also the fragment tag that mHandler searches for.
            if (Constant.WHICH_SCREEN != FragmentHome::class.java.name) {
                FragmentUtils.loadFragmentInRoot(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentHome::class.java, bundle, FragmentHome::class.java.name)
            }
        }

        /**
         * Opens Cart Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoCartFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentCart::class.java.name) {
                // Loaded under the FragmentCart class-name tag, which lets mHandler pass weight
                // and scan data to the cart.
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentCart::class.java, bundle, FragmentCart::class.java.name)
            }
        }

        /**
         * Opens PendingCart Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        fun gotoPendingCartFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentPendingCart::class.java.name) {
                // Opened straight from the side menu, without the admin prompt.
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentPendingCart::class.java, bundle, FragmentPendingCart::class.java.name)
            }
        }

        /**
         * Opens Checkout Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoCheckoutFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentCheckout::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentCheckout::class.java, bundle, FragmentCheckout::class.java.name)
            }
        }

        /**
         * Opens Partial Payment Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoPartialPaymentFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentPartialPayment::class.java.name) {
                // Uses addFragmentInBackstack; every other back-stack screen here goes through
                // loadFragmentInBackstack.
                FragmentUtils.addFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentPartialPayment::class.java, bundle, FragmentPartialPayment::class.java.name)
            }
        }

        /**
         * Opens Categories Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        fun gotoCategoriesFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentCategories::class.java.name) {
                // Within this class, reached from the side menu only after showAdminPassword.
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentCategories::class.java, bundle, FragmentCategories::class.java.name)
            }
        }

        /**
         * Opens Products Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        fun gotoProductsFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentProducts::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentProducts::class.java, bundle, FragmentProducts::class.java.name)
            }
        }

        /**
         * Opens Add Product Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoAddProductFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentAddProduct::class.java.name) {
                // Its class-name tag lets mHandler pass scanned text from message what 7 to this
                // fragment when it is present.
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentAddProduct::class.java, bundle, FragmentAddProduct::class.java.name)
            }
        }

        /**
         * Opens Product Prices Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoProductPricesFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentProductsPrices::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentProductsPrices::class.java, bundle, FragmentProductsPrices::class.java.name)
            }
        }

        /**
         * Opens Stocks Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        fun gotoStocksFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentStocks::class.java.name) {
                // Within this class, the stocks row reaches this screen only through the admin
                // gate.
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentStocks::class.java, bundle, FragmentStocks::class.java.name)
            }
        }

        /**
         * Opens Add Stocks Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoAddStocksFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentAddStock::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentAddStock::class.java, bundle, FragmentAddStock::class.java.name)
            }
        }

        /**
         * Opens Stock Updates Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoStockUpdatesFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentStockUpdates::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentStockUpdates::class.java, bundle, FragmentStockUpdates::class.java.name)
            }
        }

        /**
         * Opens Customers Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        fun gotoCustomersFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentCustomers::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentCustomers::class.java, bundle, FragmentCustomers::class.java.name)
            }
        }

        /**
         * Opens Customer List Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoCustomerListFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentCustomerList::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentCustomerList::class.java, bundle, FragmentCustomerList::class.java.name)
            }
        }

        /**
         * Opens Add Customer Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoAddCustomerFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentAddCustomer::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentAddCustomer::class.java, bundle, FragmentAddCustomer::class.java.name)
            }
        }

        /**
         * Opens Customer Orders Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoCustomerOrdersFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentCustomerOrders::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentCustomerOrders::class.java, bundle, FragmentCustomerOrders::class.java.name)
            }
        }

        /**
         * Opens Billings Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        fun gotoBillListFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentBillings::class.java.name) {
                // The bill-list row opens this screen after the admin gate.
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentBillings::class.java, bundle, FragmentBillings::class.java.name)
            }
        }

        /**
         * Opens Bill Details Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoBillDetailsFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentBillingDetails::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentBillingDetails::class.java, bundle, FragmentBillingDetails::class.java.name)
            }
        }

        /**
         * Opens Remain Payment List Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        fun gotoRemainPaymentFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentRemainPaymentList::class.java.name) {
                // The side-menu payment row opens this remaining-payments list, not
                // FragmentPayment.
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentRemainPaymentList::class.java, bundle, FragmentRemainPaymentList::class.java.name)
            }
        }

        /**
         * Opens Payment Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoPaymentFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentPayment::class.java.name) {
                // Not opened from the side menu in this class.
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentPayment::class.java, bundle, FragmentPayment::class.java.name)
            }
        }

        /**
         * Opens Payment List Screen
         *
         * @param activity -An activity.
         * @param bundle -An instance of Bundle
         * @return void
         */
        fun gotoPaymentListFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentPaymentList::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentPaymentList::class.java, bundle, FragmentPaymentList::class.java.name)
            }
        }

        /**
         * Opens Add Expenses Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoAddExpensesFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentAddExpense::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentAddExpense::class.java, bundle, FragmentAddExpense::class.java.name)
            }
        }

        /**
         * Opens Add Sales Return Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoAddSalesReturnFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentAddSalesReturn::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentAddSalesReturn::class.java, bundle, FragmentAddSalesReturn::class.java.name)
            }
        }

        /**
         * Opens Sales Return List Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        fun gotoSalesReturnListFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentSalesReturnList::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentSalesReturnList::class.java, bundle, FragmentSalesReturnList::class.java.name)
            }
        }

        /**
         * Opens Sales Return Details Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoSalesReturnDetailsFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentSalesReturnDetails::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentSalesReturnDetails::class.java, bundle, FragmentSalesReturnDetails::class.java.name)
            }
        }

        /**
         * Opens Department List Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        fun gotoDepartmentListFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentDepartment::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentDepartment::class.java, bundle, FragmentDepartment::class.java.name)
            }
        }

        /**
         * Opens Vendor List Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        fun gotoVendorListFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentVendorList::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentVendorList::class.java, bundle, FragmentVendorList::class.java.name)
            }
        }

        /**
         * Opens Add Vendor Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoAddVendorFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentAddVendor::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentAddVendor::class.java, bundle, FragmentAddVendor::class.java.name)
            }
        }

        /**
         * Opens Purchase List Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        fun gotoPurchaseListFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentPurchaseList::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentPurchaseList::class.java, bundle, FragmentPurchaseList::class.java.name)
            }
        }

        /**
         * Opens Add Purchase Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoAddPurchaseFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentAddPurchase::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentAddPurchase::class.java, bundle, FragmentAddPurchase::class.java.name)
            }
        }

        /**
         * Opens Add Purchase Return Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoAddPurchaseReturnFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentAddPurchaseReturn::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentAddPurchaseReturn::class.java, bundle, FragmentAddPurchaseReturn::class.java.name)
            }
        }

        /**
         * Opens Purchase Return List Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        fun gotoPurchaseReturnListFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentPurchaseReturnList::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentPurchaseReturnList::class.java, bundle, FragmentPurchaseReturnList::class.java.name)
            }
        }

        /**
         * Opens Expense List Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        fun gotoExpensesFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentExpenseList::class.java.name) {
                // The expenses row opens this list; gotoAddExpensesFragment opens the add form.
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentExpenseList::class.java, bundle, FragmentExpenseList::class.java.name)
            }
        }

        /**
         * Opens Report Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        fun gotoReportFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentReport::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentReport::class.java, bundle, FragmentReport::class.java.name)
            }
        }

        /**
         * Opens Report Details Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        @JvmStatic
        fun gotoReportDetailsFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentReportDetails::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentReportDetails::class.java, bundle, FragmentReportDetails::class.java.name)
            }
        }

        /**
         * Opens Settings Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        fun gotoSettingsFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentSettings::class.java.name) {
                // The settings row reaches this screen only through the admin gate in this class.
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentSettings::class.java, bundle, FragmentSettings::class.java.name)
            }
        }

        /**
         * Opens App Manual Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        fun gotoAppManualFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentAppManual::class.java.name) {
                // onClick opens this screen without the admin gate, and navigateToNextScreen maps
                // the same id.
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentAppManual::class.java, bundle, FragmentAppManual::class.java.name)
            }
        }

        /**
         * Opens Contact Us Screen
         *
         * @param activity -An activity.
         * @param bundle   -An instance of Bundle
         * @return void
         */
        fun gotoContactUsFragment(activity: Activity?, bundle: Bundle?) {
            if (Constant.WHICH_SCREEN != FragmentContactUs::class.java.name) {
                FragmentUtils.loadFragmentInBackstack(activity as FragmentActivity?, R.id.fl_fragment_container, FragmentContactUs::class.java, bundle, FragmentContactUs::class.java.name)
            }
        }

        /**
         * Holds a single listener. setPaymentsListener replaces any earlier one, and nothing in
         * this class clears it.
         */
        var onPaymentsSave: OnPaymentsSaveClickListener? = null

        /**
         * Sets the listener for saving payments
         *
         * @param listener -An interface instance.
         * @return void
         */
        fun setPaymentsListener(listener: OnPaymentsSaveClickListener) {
            onPaymentsSave = listener
        }
    }

}
