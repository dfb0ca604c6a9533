/*
 * Drives the catalogue screens of MainActivity under Robolectric: categories, products, product
 * prices, departments and stock are added, edited, searched and deleted through the app's views
 * and dialogs, then checked both on screen and in the managers. The private helpers mirror a shop
 * keeper's taps. Each action is followed by settle, which advances the main looper by 300 ms so
 * that posted and delayed work runs before the next read. Forms are reached through
 * TestRig.bindingOf, lists are read by laying the RecyclerView out at 1080 by 4000, and spinner
 * entries are chosen by their shown text. The department and stock tests end with a sale through
 * home, cart and checkout to check what the bill or the stock receives.
 */
package com.alrelix.developer.biller

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.Manifest
import android.provider.MediaStore
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.databinding.FragmentAddProductBinding
import com.alrelix.developer.biller.databinding.FragmentAddStockBinding
import com.alrelix.developer.biller.databinding.FragmentCartBinding
import com.alrelix.developer.biller.databinding.FragmentCheckoutBinding
import com.alrelix.developer.biller.databinding.FragmentHomeBinding
import com.alrelix.developer.biller.databinding.FragmentSettingsBinding
import com.alrelix.developer.biller.fragment.FragmentCart
import com.alrelix.developer.biller.fragment.FragmentCheckout
import com.alrelix.developer.biller.pojo.ProductData
import com.alrelix.developer.biller.pojo.UserData
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.alrelix.developer.biller.fragment.FragmentAddProduct
import com.alrelix.developer.biller.fragment.FragmentAddStock
import com.alrelix.developer.biller.fragment.FragmentCategories
import com.alrelix.developer.biller.fragment.FragmentDepartment
import com.alrelix.developer.biller.fragment.FragmentHome
import com.alrelix.developer.biller.fragment.FragmentProducts
import com.alrelix.developer.biller.fragment.FragmentProductsPrices
import com.alrelix.developer.biller.fragment.FragmentStockUpdates
import com.alrelix.developer.biller.fragment.FragmentStocks
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Categories, products, product prices, departments and stock, from the side menu. */
@RunWith(RobolectricTestRunner::class)
class CatalogueTest {

    @Test
    fun categories() {
        val a = TestRig.main()
        addCategory(a, "Tea")
        addCategory(a, "Coffee")
        val f = TestRig.shown(a) as FragmentCategories
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Coffee comes first although it was added second, so the list is in name order.
        assertEquals(listOf("Coffee", "Tea"), names(rv))

        // A press held still on the add button is a tap too.
        val t = SystemClock.uptimeMillis()
        // All three events share down time t, with event times 0, 300 and 400 ms later, at the
        // same point; the move covers no distance, so the press should still count as a tap.
        for ((dt, action) in listOf(0L to MotionEvent.ACTION_DOWN, 300L to MotionEvent.ACTION_MOVE, 400L to MotionEvent.ACTION_UP))
            f.requireView().findViewById<View>(R.id.fab_add).dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, 30f, 30f, 0))
        settle()
        // An open add dialog is the proof that the held press acted as a tap.
        assertTrue(latestAlert().isShowing)
        latestAlert().dismiss()

        // Search by part of the name.
        f.requireView().findViewById<EditText>(R.id.edt_search).setText("tE")
        assertEquals(listOf("Tea"), names(rv))
        f.requireView().findViewById<EditText>(R.id.edt_search).setText("")

        // Rename Tea.
        click(row(rv, 1).findViewById(R.id.iv_edit))
        val d = latestAlert()
        d.findViewById<EditText>(R.id.edt_item).setText("Green Tea")
        click(d.getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(listOf("Coffee", "Green Tea"), names(rv))

        // Delete asks first: NO keeps it, YES removes it.
        click(row(rv, 0).findViewById(R.id.iv_delete))
        // The negative button must leave both categories stored.
        click(latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE))
        assertEquals(2, MainActivity.getCategoryManager(a)!!.getCount())
        click(row(rv, 0).findViewById(R.id.iv_delete))
        click(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(listOf("Green Tea"), names(rv))
        // The manager's data is checked as well as the list, so the rename and delete are proven
        // to be stored.
        assertEquals(listOf("Green Tea"), MainActivity.getCategoryManager(a)!!.getAllCategories("category_name").map { it.categoryName })

        // The home screen's tabs follow.
        click(a.findViewById(R.id.tv_sidemenu_home))
        val tabs = (TestRig.shown(a) as FragmentHome).requireView().findViewById<TabLayout>(R.id.tabLayout)
        // The home tabs are the recent tab followed by one tab per category, so the renamed
        // category must appear there.
        assertEquals(listOf(a.getString(R.string.recent), "Green Tea"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun categoryRefusals() {
        val a = TestRig.main()
        addCategory(a, "Tea")
        val f = TestRig.shown(a) as FragmentCategories
        // An empty name: the dialog stays open and nothing is stored.
        tap(f.requireView().findViewById(R.id.fab_add))
        val d = latestAlert()
        // isShowing after the press shows that the empty name neither closed the dialog nor stored
        // anything.
        click(d.getButton(AlertDialog.BUTTON_POSITIVE))
        assertTrue(d.isShowing)
        // A name that exists: an error on the field, nothing stored.
        d.findViewById<EditText>(R.id.edt_item).setText("Tea")
        click(d.getButton(AlertDialog.BUTTON_POSITIVE))
        assertTrue(d.isShowing)
        // A duplicate name is reported on the field itself, and the count stays at the one
        // category.
        assertEquals(a.getString(R.string.category_exists), d.findViewById<EditText>(R.id.edt_item).error)
        assertEquals(1, MainActivity.getCategoryManager(a)!!.getCount())
    }

    @Test
    fun products() {
        val a = TestRig.main()
        // The cess preference is switched on so that the form's cess checkbox and field take part
        // in the save.
        PreferenceUtils.getInstance().isCessApplicable = true
        addCategory(a, "Drinks")
        addCategory(a, "Snacks")
        click(a.findViewById(R.id.tv_sidemenu_products))
        tap((TestRig.shown(a) as FragmentProducts).requireView().findViewById(R.id.fab_add))
        var f = TestRig.shown(a) as FragmentAddProduct
        var b = TestRig.bindingOf<FragmentAddProductBinding>(f)
        b.edtProductName.setText("Cola")
        select(b.spCategory, "Drinks")
        select(b.spUnit, "Ltr")
        b.edtRate.setText("40")
        b.edtQty.setText("1")
        b.edtMrp.setText("45")
        // Tax is entered exclusive here, stored as 0 in isGSTIncluded.
        b.cbGstIncluded.isChecked = false
        b.edtCgst.setText("6")
        b.edtSgst.setText("6")
        b.cbCessApplicable.isChecked = true
        b.edtCess.setText("1")
        b.edtHsn.setText("2202")
        b.edtBarcode.setText("8901")
        b.edtDiscount.setText("2")
        b.edtDiscountMinQty.setText("3")
        b.edtExpiresInDays.setText("30")
        // The image from the camera.
        shadowOf(a.application).grantPermissions(Manifest.permission.CAMERA)
        click(b.ivItem)
        val picker = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Item 1 of the image picker's list is the camera choice, as the ACTION_IMAGE_CAPTURE
        // check below shows.
        picker.listView.performItemClick(null, 1, 1)
        settle()
        val shot = shadowOf(a).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.action)
        // The camera result carries a 4 by 4 bitmap under "data"; the stored imageUrl must point
        // to a non-empty file made from it.
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        settle()
        click(b.btnSave)
        assertTrue(TestRig.shown(a) is FragmentProducts)

        var p = MainActivity.getProductsManager(a)!!.getAllProducts("product_name").single()
        assertEquals("Cola", p.productName)
        assertEquals("Drinks", p.categoryName)
        // Picking Ltr stores both its id, 2, and its name.
        assertEquals(2, p.unitId)
        assertEquals("Ltr", p.unitName)
        assertEquals(40.0, p.price, 0.0)
        assertEquals(45.0, p.mrp, 0.0)
        assertEquals(6.0, p.cgst, 0.0)
        assertEquals(6.0, p.sgst, 0.0)
        // The checkboxes are stored as 0 or 1 integers.
        assertEquals(0, p.isGSTIncluded)
        assertEquals(0, p.isIgstApplicable)
        assertEquals(1.0, p.cess, 0.0)
        assertEquals(1, p.isCessApplicable)
        assertEquals("2202", p.hsn)
        assertEquals("8901", p.barcode)
        assertEquals(2.0, p.discount, 0.0)
        assertEquals(3.0, p.minDiscountQty, 0.0)
        assertTrue(File(p.imageUrl!!).length() > 0)
        // A new product gets its stock row at zero.
        assertEquals(0.0, MainActivity.getStockManager(a)!!.getStockDataByProduct(p.productId)!!.stock, 0.0)

        // Edit: another category, IGST instead of CGST + SGST, tax included.
        var rv = TestRig.shown(a)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        click(row(rv, 0).findViewById(R.id.iv_edit))
        f = TestRig.shown(a) as FragmentAddProduct
        b = TestRig.bindingOf(f)
        assertEquals("Cola", b.edtProductName.text.toString())
        assertEquals("8901", b.edtBarcode.text.toString())
        select(b.spCategory, "Snacks")
        b.edtRate.setText("42")
        b.cbGstIncluded.isChecked = true
        // Switching to IGST must clear CGST and SGST, and the check on their sum being 0 confirms
        // it.
        b.cbIgstApplicable.isChecked = true
        b.edtIgst.setText("12")
        click(b.btnSave)
        assertTrue(TestRig.shown(a) is FragmentProducts)
        p = MainActivity.getProductsManager(a)!!.getAllProducts("product_name").single()
        assertEquals("Snacks", p.categoryName)
        assertEquals(42.0, p.price, 0.0)
        assertEquals(1, p.isGSTIncluded)
        assertEquals(1, p.isIgstApplicable)
        assertEquals(12.0, p.igst, 0.0)
        assertEquals(0.0, p.cgst + p.sgst, 0.0)

        // Auto barcode: the field is locked and holds the next number.
        PreferenceUtils.getInstance().autoBarcodeGenerateStatus = true
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        b = TestRig.bindingOf(TestRig.shown(a) as FragmentAddProduct)
        assertFalse(b.edtBarcode.isEnabled)
        assertEquals("8902", b.edtBarcode.text.toString())
        b.edtProductName.setText("Chips")
        select(b.spCategory, "Snacks")
        b.edtRate.setText("20")
        b.edtQty.setText("1")
        b.edtExpiresInDays.setText("30")
        // The 0% GST slab locks the tax fields at 0.
        b.cbProduct0GstSlab.isChecked = true
        assertFalse(b.edtSgst.isEnabled)
        click(b.btnSave)
        val chips = MainActivity.getProductsManager(a)!!.getProductDataByBarcode("8902")!!
        assertEquals("Chips", chips.productName)
        assertEquals(0.0, chips.cgst + chips.sgst + chips.igst, 0.0)

        // List and search.
        val list = TestRig.shown(a) as FragmentProducts
        rv = list.requireView().findViewById(R.id.recycler_view)
        // Chips sorts ahead of Cola.
        assertEquals(listOf("Chips", "Cola"), names(rv, R.id.tv_product_name))
        // Upper-case "COL" still matches Cola.
        list.requireView().findViewById<EditText>(R.id.edt_search).setText("COL")
        assertEquals(listOf("Cola"), names(rv, R.id.tv_product_name))
        list.requireView().findViewById<EditText>(R.id.edt_search).setText("")

        // Delete asks first; the product and its stock row go.
        click(row(rv, 1).findViewById(R.id.iv_delete))
        click(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(listOf("Chips"), names(rv, R.id.tv_product_name))
        assertEquals(listOf("Chips"), MainActivity.getProductsManager(a)!!.getAllProducts("product_name").map { it.productName })
        assertNull(MainActivity.getStockManager(a)!!.getStockDataByProduct(p.productId))
    }

    @Test
    fun productRefusalsAndLimit() {
        val a = TestRig.main()
        addCategory(a, "Drinks")
        addProduct(a, "Cola", "Drinks", "40", barcode = "8901")
        // Required fields left empty: errors on the form, nothing stored.
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        val b = TestRig.bindingOf<FragmentAddProductBinding>(TestRig.shown(a) as FragmentAddProduct)
        // The barcode field is emptied so that this save finds every required field blank.
        b.edtBarcode.setText("")
        click(b.btnSave)
        // A missing category is reported by a toast, while the other missing fields get errors on
        // the fields themselves.
        assertEquals(a.getString(R.string.plz_select_category), ShadowToast.getTextOfLatestToast())
        assertEquals(a.getString(R.string.plz_enter_product_name), b.edtProductName.error)
        assertEquals(a.getString(R.string.plz_enter_rate), b.edtRate.error)
        assertEquals(a.getString(R.string.plz_enter_barcode), b.edtBarcode.error)
        // MRP below the rate, no expiry days.
        b.edtProductName.setText("Soda")
        select(b.spCategory, "Drinks")
        b.edtRate.setText("30")
        b.edtQty.setText("1")
        b.edtCgst.setText("0")
        b.edtSgst.setText("0")
        // An MRP of 25 is below the rate of 30, which gives the MRP error; expiry days are still
        // empty, which gives the expiry error.
        b.edtMrp.setText("25")
        b.edtBarcode.setText("8901")
        click(b.btnSave)
        assertEquals(a.getString(R.string.mrp_validation_msg), b.edtMrp.error)
        assertEquals(a.getString(R.string.expiry_validation_msg), b.edtExpiresInDays.error)
        b.edtExpiresInDays.setText("30")
        // A barcode in use.
        b.edtMrp.setText("")
        click(b.btnSave)
        assertEquals(a.getString(R.string.barcode_exists), shadowOf(latestAlert()).message)
        assertEquals(1, MainActivity.getProductsManager(a)!!.getCount())
        click(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE))
        a.onBackPressed()
        settle()

        // Unlicensed, the 20th product is taken and the 21st refused with its message. Products 2
        // to 19 go through the manager the form saves with, as 18 more rounds of the form would
        // take most of a minute.
        val products = MainActivity.getProductsManager(a)!!
        // The loop adds products 2 to 19 (18 of them), each with id maxId + 1; Cola is the first
        // product and the form adds the 20th.
        for (i in 2..19) products.addProduct(ProductData().apply {
            productId = products.maxId.toInt() + 1; productName = "Item $i"; categoryName = "Drinks"; price = i.toDouble()
        })
        addProduct(a, "Item 20", "Drinks", "20")
        assertEquals(20, products.getCount())
        // At 20 products the add button does not open the form; the products screen stays, with
        // the limit message formatted with 20.
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        assertTrue(TestRig.shown(a) is FragmentProducts)
        assertEquals(String.format(a.getString(R.string.max_product_limit), 20), shadowOf(latestAlert()).message)
        click(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE))
    }

    @Test
    fun productPrices() {
        val a = TestRig.main()
        addCategory(a, "Drinks")
        addProduct(a, "Cola", "Drinks", "40")
        addProduct(a, "Juice", "Drinks", "30")
        addProduct(a, "Water", "Drinks", "10")
        click(a.findViewById(R.id.tv_update_prices))
        val f = TestRig.shown(a) as FragmentProductsPrices
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // On a phone the hint is the current price alone.
        assertEquals("10", row(rv, 2).findViewById<EditText>(R.id.edt_price).hint.toString())
        // Two prices typed in place; the third row is left as it is.
        row(rv, 0).findViewById<EditText>(R.id.edt_price).setText("45")
        row(rv, 1).findViewById<EditText>(R.id.edt_price).setText("35.5")
        // The save icon is in the activity's toolbar, so it is found through the activity.
        click(a.findViewById(R.id.iv_save))
        assertEquals(a.getString(R.string.rate_updated_success), ShadowToast.getTextOfLatestToast())
        // Water keeps 10.0 because its price field was left empty.
        assertEquals(listOf("Cola" to 45.0, "Juice" to 35.5, "Water" to 10.0),
            MainActivity.getProductsManager(a)!!.getAllProducts("product_name").map { it.productName to it.price })
        // Nothing typed: an alert, no change.
        click(a.findViewById(R.id.iv_save))
        assertEquals(a.getString(R.string.plz_enter_rate), shadowOf(latestAlert()).message)
    }

    @Test
    fun departments() {
        val a = TestRig.main()
        click(a.findViewById(R.id.tv_sidemenu_department))
        val f = TestRig.shown(a) as FragmentDepartment
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        for (name in listOf("Kitchen", "Bar", "Store")) {
            tap(f.requireView().findViewById(R.id.fab_add))
            latestAlert().findViewById<EditText>(R.id.edt_item).setText(name)
            click(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE))
        }
        // The departments are listed in name order, whatever order they were added in.
        assertEquals(listOf("Bar", "Kitchen", "Store"), names(rv))
        // Edit, search, delete (asks first).
        click(row(rv, 1).findViewById(R.id.iv_edit))
        latestAlert().findViewById<EditText>(R.id.edt_item).setText("Hall")
        click(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE))
        // "ha" matches Hall only, regardless of case.
        f.requireView().findViewById<EditText>(R.id.edt_search).setText("ha")
        assertEquals(listOf("Hall"), names(rv))
        f.requireView().findViewById<EditText>(R.id.edt_search).setText("")
        // After the rename the order is Bar, Hall, Store, so row 2 deletes Store.
        click(row(rv, 2).findViewById(R.id.iv_delete))
        click(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(listOf("Bar", "Hall"), names(rv))
        assertEquals(listOf("Bar", "Hall"), MainActivity.getDepartmentManager(a)!!.allDepartments.map { it.departmentName })
        // An empty name or one in use is refused.
        tap(f.requireView().findViewById(R.id.fab_add))
        // An empty name is pressed first, then "Bar", which already exists, in the same dialog.
        click(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE))
        latestAlert().findViewById<EditText>(R.id.edt_item).setText("Bar")
        click(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(a.getString(R.string.department_exists), latestAlert().findViewById<EditText>(R.id.edt_item).error)
        assertEquals(2, MainActivity.getDepartmentManager(a)!!.allDepartments.size)
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()

        // Chosen in the settings, the department is stored on the next bill.
        click(a.findViewById(R.id.tv_sidemenu_settings))
        // The department chosen in the settings is what the next bill stores.
        select(TestRig.bindingOf<FragmentSettingsBinding>(TestRig.shown(a)!!).spBillDepartment, "Bar")
        addCategory(a, "Drinks")
        addProduct(a, "Cola", "Drinks", "40")
        sell(a, "Drinks", "Cola", "1")
        // The wide date range takes in every bill, and single() asserts that the sale made exactly
        // one.
        val bill = MainActivity.getBillingManager(a)!!.getFilteredBillingData("2000-01-01 00:00:00", "2999-01-01 00:00:00", "ASC").single()
        assertEquals("Bar", bill.departmentName)
    }

    @Test
    fun stock() {
        val a = TestRig.main()
        addCategory(a, "Drinks")
        addProduct(a, "Cola", "Drinks", "40")
        addProduct(a, "Juice", "Drinks", "30")
        val stocks = MainActivity.getStockManager(a)!!
        val cola = MainActivity.getProductsManager(a)!!.getAllProducts("product_name").first { it.productName == "Cola" }

        // The list: each product with its stock.
        click(a.findViewById(R.id.tv_sidemenu_stocks))
        var rv = TestRig.shown(a)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("Cola", "Juice"), names(rv, R.id.tv_product_name))
        // The stock cell is the formatted quantity followed by the unit name.
        assertEquals(Utils.formatDecimalQty(0.0) + " Pcs", row(rv, 0).findViewById<TextView>(R.id.tv_stock).text.toString())

        // Add stock raises it.
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        val b = TestRig.bindingOf<FragmentAddStockBinding>(TestRig.shown(a) as FragmentAddStock)
        // The category is chosen before the product, because the product choice depends on the
        // category.
        select(b.spCategory, "Drinks")
        select(b.spProduct, "Cola")
        select(b.spUnit, "Pcs")
        b.edtStock.setText("10")
        b.edtStockPrice.setText("35")
        click(b.btnSave)
        assertEquals(a.getString(R.string.stock_saved_successfully), ShadowToast.getTextOfLatestToast())
        assertTrue(TestRig.shown(a) is FragmentStocks)
        assertEquals(10.0, stocks.getStockDataByProduct(cola.productId)!!.stock, 0.0)
        rv = TestRig.shown(a)!!.requireView().findViewById(R.id.recycler_view)
        assertEquals(Utils.formatDecimalQty(10.0) + " Pcs", row(rv, 0).findViewById<TextView>(R.id.tv_stock).text.toString())

        // Stock updates: several at once.
        click(a.findViewById(R.id.tv_update_stocks))
        val u = TestRig.shown(a) as FragmentStockUpdates
        val urv = u.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Row 0 is Cola and row 1 is Juice, in name order; both are saved by one press of the
        // toolbar icon.
        row(urv, 0).findViewById<EditText>(R.id.edt_stock).setText("25")
        row(urv, 1).findViewById<EditText>(R.id.edt_stock).setText("7")
        click(a.findViewById(R.id.iv_save))
        assertEquals(a.getString(R.string.stock_updated_success), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Cola" to 25.0, "Juice" to 7.0), stocks.getAllProducts("product_name").map { it.productName to it.stock })

        // The pencil's update: the quantity entered becomes the row's stock.
        click(a.findViewById(R.id.tv_sidemenu_stocks))
        rv = TestRig.shown(a)!!.requireView().findViewById(R.id.recycler_view)
        click(row(rv, 0).findViewById(R.id.iv_edit))
        val e = TestRig.bindingOf<FragmentAddStockBinding>(TestRig.shown(a) as FragmentAddStock)
        // The edit form opens with the current stock, 25, already filled in.
        assertEquals(Utils.formatDecimalQty(25.0), e.edtStock.text.toString())
        // The new quantity replaces the stock rather than adding to it: 26, not 25 + 26 = 51.
        e.edtStock.setText("26")
        e.edtStockPrice.setText("38")
        click(e.btnSave)
        assertEquals(26.0, stocks.getStockDataByProduct(cola.productId)!!.stock, 0.0)
        assertEquals(38.0, stocks.getStockDataByProduct(cola.productId)!!.stockPrice, 0.0)

        // A sale with stock updating on lowers it.
        PreferenceUtils.getInstance().setStockUpdationStatusStatus(true)
        sell(a, "Drinks", "Cola", "3")
        // Selling 3 of 26 leaves 23.
        assertEquals(23.0, stocks.getStockDataByProduct(cola.productId)!!.stock, 0.0)
    }

    @Test
    fun stockRefusals() {
        val a = TestRig.main()
        addCategory(a, "Drinks")
        addCategory(a, "Snacks")
        addProduct(a, "Cola", "Drinks", "40")
        addProduct(a, "Chips", "Snacks", "20")
        click(a.findViewById(R.id.tv_sidemenu_stocks))
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        val b = TestRig.bindingOf<FragmentAddStockBinding>(TestRig.shown(a) as FragmentAddStock)
        // No category, no product, no quantity; then a quantity of 0.
        click(b.btnSave)
        assertEquals(a.getString(R.string.plz_enter_stock), b.edtStock.error)
        select(b.spCategory, "Drinks")
        select(b.spProduct, "Cola")
        // A quantity of 0 is refused with the same message as an empty one.
        b.edtStock.setText("0")
        click(b.btnSave)
        assertEquals(a.getString(R.string.plz_enter_stock), b.edtStock.error)
        assertTrue(TestRig.shown(a) is FragmentAddStock)
        // Another category takes the chosen product away: no stock goes to Cola.
        select(b.spCategory, "Snacks")
        b.edtStock.setText("5")
        click(b.btnSave)
        // Choosing another category resets the product spinner to position 0, so the save of 5
        // goes to no product, and both stocks stay at 0.
        assertEquals(0, b.spProduct.selectedItemPosition)
        assertEquals(listOf("Chips" to 0.0, "Cola" to 0.0),
            MainActivity.getStockManager(a)!!.getAllProducts("product_name").map { it.productName to it.stock })
    }

    @Test
    fun anotherUserPassesTheAdminPassword() {
        TestRig.install()
        val user = UserData()
        user.firstName = "Mira"
        user.lastName = "Shah"
        user.email = "mira@shop.test"
        user.password = "mira1"
        // addUser returns the new row id as a Long; the test keeps it as an Int to compare with
        // stored user ids.
        val id = MainActivity.getUserManager(RuntimeEnvironment.getApplication())!!.addUser(user).toInt()
        // The login is set before the activity is built, so MainActivity starts as this user.
        TestRig.login(id)
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // For this user, opening categories first asks for a password in an alert; the user's own
        // password must be refused with an error while home stays shown.
        click(a.findViewById(R.id.tv_sidemenu_category))
        // A wrong password keeps the screen; the admin's opens it.
        val d = latestAlert()
        d.findViewById<EditText>(R.id.edt_item).setText("mira1")
        click(d.getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(a.getString(R.string.password_wrong), d.findViewById<EditText>(R.id.edt_item).error)
        assertTrue(TestRig.shown(a) is FragmentHome)
        // The password the test uses for the admin opens the screen.
        d.findViewById<EditText>(R.id.edt_item).setText("123456")
        click(d.getButton(AlertDialog.BUTTON_POSITIVE))
        assertTrue(TestRig.shown(a) is FragmentCategories)
        addCategory(a, "Tea")
        val tea = MainActivity.getCategoryManager(a)!!.getAllCategories("category_name").single()
        // The category is stored with the logged-in user's id, not the admin's.
        assertEquals(id, tea.userId)
        click(a.findViewById(R.id.tv_sidemenu_products))
        // Products ask for the same password before they open.
        latestAlert().findViewById<EditText>(R.id.edt_item).setText("123456")
        click(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE))
        addProduct(a, "Green", "Tea", "50")
        assertEquals(id, MainActivity.getProductsManager(a)!!.getAllProducts("product_name").single().userId)
    }

    // ---- helpers: the shop keeper's taps ----

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun click(v: View) {
        // Every helper action is followed by settle before the next read.
        v.performClick()
        settle()
    }

    /** The floating add buttons listen to touches, not clicks. */
    private fun tap(v: View) {
        // Settling before the touch lets earlier posted work finish before the event is sent.
        settle()
        TestRig.touch(v)
        settle()
    }

    /**
     * The cast fits a platform AlertDialog only; the image picker in the products test is fetched
     * with an AppCompat cast instead.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun row(rv: RecyclerView, position: Int): View {
        // Settling first lets pending adapter updates land before the list is measured.
        settle()
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * tv_name is the default text id; product and stock rows pass tv_product_name instead.
     */
    private fun names(rv: RecyclerView, id: Int = R.id.tv_name): List<String> =
        (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(id).text.toString() }

    private fun addCategory(a: MainActivity, name: String) {
        // The categories screen is opened only when it is not already shown, so repeated calls add
        // from the same screen.
        if (TestRig.shown(a) !is FragmentCategories) click(a.findViewById(R.id.tv_sidemenu_category))
        val f = TestRig.shown(a) as FragmentCategories
        tap(f.requireView().findViewById(R.id.fab_add))
        val d = latestAlert()
        d.findViewById<EditText>(R.id.edt_item).setText(name)
        click(d.getButton(AlertDialog.BUTTON_POSITIVE))
    }


    private fun select(s: Spinner, text: String) {
        // An entry matches by its toString or by the name of a category, product or department
        // object, so spinners of plain strings and of data objects can both be picked by text.
        for (i in 0 until s.adapter.count) if (s.adapter.getItem(i).toString() == text || itemName(s.adapter.getItem(i)) == text) {
            // The first matching entry is selected, and settling lets its selection listener run
            // before the caller continues.
            s.setSelection(i); settle(); return
        }
        // A name that no entry carries fails the test straight away.
        throw AssertionError("$text not in spinner")
    }

    private fun itemName(item: Any?): String? = when (item) {
        is com.alrelix.developer.biller.pojo.CategoryData -> item.categoryName
        is com.alrelix.developer.biller.pojo.ProductData -> item.productName
        is com.alrelix.developer.biller.pojo.DepartmentData -> item.departmentName
        else -> null
    }

    /**
     * Products added here always use the Pcs unit, zero CGST and SGST, quantity 1 and 30 expiry
     * days.
     */
    private fun addProduct(a: MainActivity, name: String, category: String, rate: String, barcode: String? = null) {
        if (TestRig.shown(a) !is FragmentProducts) click(a.findViewById(R.id.tv_sidemenu_products))
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        val b = TestRig.bindingOf<FragmentAddProductBinding>(TestRig.shown(a) as FragmentAddProduct)
        b.edtProductName.setText(name)
        select(b.spCategory, category)
        select(b.spUnit, "Pcs")
        b.edtRate.setText(rate)
        b.edtQty.setText("1")
        b.edtCgst.setText("0")
        b.edtSgst.setText("0")
        b.edtExpiresInDays.setText("30")
        // With no barcode given, the field keeps whatever the form put in it.
        if (barcode != null) b.edtBarcode.setText(barcode)
        click(b.btnSave)
        // Being back on the products list shows that the save passed validation.
        assertTrue("$name saved", TestRig.shown(a) is FragmentProducts)
    }

    /** Home: tap the product in its tab, type the quantity, add it to the cart; then cart, checkout, cash, save. */
    private fun sell(a: MainActivity, tab: String, product: String, qty: String) {
        click(a.findViewById(R.id.tv_sidemenu_home))
        val home = TestRig.shown(a) as FragmentHome
        val hb = TestRig.bindingOf<FragmentHomeBinding>(home)
        // The tab is found by its text, so its index follows the category order.
        val i = (0 until hb.tabLayout.tabCount).first { hb.tabLayout.getTabAt(it)!!.text.toString() == tab }
        hb.tabLayout.getTabAt(i)!!.select()
        settle()
        // The page fragment is picked by its "position" argument and must have a view, since the
        // pager can hold page fragments without one.
        val page = home.childFragmentManager.fragments.first { it.arguments?.getInt("position") == i && it.view != null }
        val rv = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The product's row is found by its shown name within the tab's list.
        val pos = (0 until rv.adapter!!.itemCount).first { row(rv, it).findViewById<TextView>(R.id.tv_product_name).text.toString() == product }
        click(row(rv, pos).findViewById(R.id.lnr_item))
        hb.edtQty.setText(qty)
        click(hb.ivAddToCart)
        // A quantity still in the field after the first tap means the item was not added yet, so
        // the tap is repeated.
        if (!hb.edtQty.text.isNullOrEmpty()) click(hb.ivAddToCart)   // the first tap ever shows a tooltip
        click(a.findViewById(R.id.tv_sidemenu_cart))
        click(TestRig.bindingOf<FragmentCartBinding>(TestRig.shown(a) as FragmentCart).btnCheckout)
        val co = TestRig.bindingOf<FragmentCheckoutBinding>(TestRig.shown(a) as FragmentCheckout)
        // Cash is chosen by its text rather than by position.
        select(co.spPayment, "Cash")
        click(co.btnSave)
        // A saved bill returns the app to the home screen.
        assertTrue("bill saved", TestRig.shown(a) is FragmentHome)
    }
}
