/*
 * Drives the vendor, purchase and purchase-return screens of MainActivity under Robolectric
 * through clicks, touches, typed text and spinner choices. It checks both what the screens show
 * and what the vendor, purchase, purchase-return and stock managers hold. shop() builds the stock
 * data through the app by chaining addVendor, addCategory and addProduct. buy() files one purchase
 * and must be called while the purchase list is shown. Every simulated input ends in settle(), so
 * fragment changes and posted work finish before the next assertion, and report files are checked
 * by answering the app's document request with a temporary file.
 */
package com.alrelix.developer.biller

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.databinding.FragmentAddProductBinding
import com.alrelix.developer.biller.databinding.FragmentAddPurchaseBinding
import com.alrelix.developer.biller.databinding.FragmentAddPurchaseReturnBinding
import com.alrelix.developer.biller.databinding.FragmentAddVendorBinding
import com.alrelix.developer.biller.databinding.FragmentPurchaseListBinding
import com.alrelix.developer.biller.databinding.FragmentPurchaseReturnListBinding
import com.alrelix.developer.biller.fragment.FragmentAddProduct
import com.alrelix.developer.biller.fragment.FragmentAddPurchase
import com.alrelix.developer.biller.fragment.FragmentAddPurchaseReturn
import com.alrelix.developer.biller.fragment.FragmentAddVendor
import com.alrelix.developer.biller.fragment.FragmentCategories
import com.alrelix.developer.biller.fragment.FragmentProducts
import com.alrelix.developer.biller.fragment.FragmentPurchaseList
import com.alrelix.developer.biller.fragment.FragmentPurchaseReturnList
import com.alrelix.developer.biller.fragment.FragmentVendorList
import com.alrelix.developer.biller.pojo.CategoryData
import com.alrelix.developer.biller.pojo.ProductData
import com.alrelix.developer.biller.pojo.VendorData
import com.alrelix.developer.biller.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** Vendors, purchases and purchase returns, from the side menu. */
@RunWith(RobolectricTestRunner::class)
class PurchasingTest {

    /**
     * Adds two vendors, then exercises the list's search, the prefilled edit form and the
     * confirmed delete, checking the screen and the vendor manager after each step.
     */
    @Test
    fun vendors() {
        val a = TestRig.main()
        addVendor(a, "Metro Foods", "9876500001", "Market Road")
        addVendor(a, "Agro Mart", "9876500002", "Ring Road")
        var f = TestRig.shown(a) as FragmentVendorList
        var rv = f.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The second vendor added is expected first, so the list is read in name order rather than
        // in insertion order.
        assertEquals(listOf("Agro Mart", "Metro Foods"), names(rv))

        // Search.
        f.requireView().findViewById<EditText>(R.id.edt_search).setText("agro")
        // Lower-case "agro" is expected to keep the capitalised name, so the filter ignores case
        // and applies as the text changes, with no search button pressed.
        assertEquals(listOf("Agro Mart"), names(rv))
        // Clearing the search restores both rows, which the edit below relies on when it picks row
        // 1.
        f.requireView().findViewById<EditText>(R.id.edt_search).setText("")

        // Edit: the form comes filled in.
        click(row(rv, 1).findViewById(R.id.iv_edit))
        // In the name order above, row 1 is the first vendor added, and its edit icon opens the
        // vendor form already holding that vendor's number.
        val b = TestRig.bindingOf<FragmentAddVendorBinding>(TestRig.shown(a) as FragmentAddVendor)
        assertEquals("9876500001", b.edtNumber.text.toString())
        b.edtName.setText("Metro Wholesale")
        b.edtEmail.setText("metro@shop.test")
        // Only the name and e-mail change and the address is left as loaded, so the checks below
        // show that an edit keeps untouched fields.
        click(b.btnSave)
        // Save returns to the vendor list, so the fragment and its RecyclerView are looked up
        // again instead of reusing the references taken before the form opened.
        f = TestRig.shown(a) as FragmentVendorList
        rv = f.requireView().findViewById(R.id.recycler_view)
        val metro = MainActivity.getVendorManager(a)!!.getAllVendors().first { it.vendorName == "Metro Wholesale" }
        assertEquals("metro@shop.test", metro.email)
        // The address typed at creation survives the edit, alongside the new e-mail.
        assertEquals("Market Road", metro.address)

        // Delete asks first.
        val agro = names(rv).indexOf("Agro Mart")
        click(row(rv, agro).findViewById(R.id.iv_delete))
        // The delete icon only opens a confirmation, and the vendor goes from both the list and
        // the manager once its positive button is pressed.
        click(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(listOf("Metro Wholesale"), names(rv))
        assertEquals(listOf("Metro Wholesale"), MainActivity.getVendorManager(a)!!.getAllVendors().map { it.vendorName })
    }

    /**
     * Each Save with a bad field must set an error on that field, keep the form open and store
     * nothing.
     */
    @Test
    fun vendorRefusals() {
        val a = TestRig.main()
        click(a.findViewById(R.id.tv_sidemenu_vendor))
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        val b = TestRig.bindingOf<FragmentAddVendorBinding>(TestRig.shown(a) as FragmentAddVendor)
        b.edtNumber.setText("9876500001")
        b.edtAddress.setText("Market Road")
        // The name is empty while the number and address are filled, so only the name check can
        // fail here.
        click(b.btnSave)
        assertEquals(a.getString(R.string.plz_enter_name), b.edtName.error)
        b.edtName.setText("Metro Foods")
        // A number made of letters is refused even though the name is now valid.
        b.edtNumber.setText("call me")
        click(b.btnSave)
        assertEquals(a.getString(R.string.plz_enter_valid_number), b.edtNumber.error)
        assertTrue(TestRig.shown(a) is FragmentAddVendor)
        // Neither refused Save reaches the vendor manager.
        assertEquals(0, MainActivity.getVendorManager(a)!!.getAllVendors().size)
    }

    /**
     * Files two rice purchases, then checks the stored fields, the stock, the date-range filter,
     * the CSV and PDF exports and the swipe delete.
     */
    @Test
    fun purchases() {
        val a = shop()
        val stocks = MainActivity.getStockManager(a)!!
        // Rice's product id is needed to read its stock record below.
        val rice = MainActivity.getProductsManager(a)!!.getAllProducts("product_name").first { it.productName == "Rice" }

        click(a.findViewById(R.id.tv_sidemenu_purchase))
        buy(a, "Metro Foods", "Grains", "Rice", "Kg", qty = "10", amount = "500", tax = "25", other = "15")
        // Tax and other cost are left blank here, and the CSV totals below count them as zero.
        buy(a, "Metro Foods", "Grains", "Rice", "Kg", qty = "5", amount = "260", tax = "", other = "")
        val list = TestRig.shown(a) as FragmentPurchaseList
        val lb = TestRig.bindingOf<FragmentPurchaseListBinding>(list)
        val saved = MainActivity.getPurchaseManager(a)!!.allPurchases
        // Purchases are expected in the order filed. Together they add 10 + 5 = 15 units to the
        // rice stock checked below.
        assertEquals(listOf(10.0 to 500.0, 5.0 to 260.0), saved.map { it.qty to it.purchaseAmount })
        assertEquals(listOf("Metro Foods", "Metro Foods"), saved.map { it.vendorName })
        assertEquals(25.0, saved[0].taxAmount, 0.0)
        assertEquals(15.0, saved[0].otherAmount, 0.0)
        assertEquals("Kg", saved[0].unitName)
        // The stock goes up by what was bought.
        assertEquals(15.0, stocks.getStockDataByProduct(rice.productId)!!.stock, 0.0)

        // The list holds today's purchases; a range in the past holds none.
        assertEquals(2, lb.recyclerView.adapter!!.itemCount)
        // Both purchases are listed because both were filed today, and row 0 shows the product
        // name.
        assertEquals("Rice", row(lb.recyclerView, 0).findViewById<TextView>(R.id.tv_product_name).text.toString())
        lb.viewSearch.edtFrom.setText("01/01/2020")
        lb.viewSearch.edtTo.setText("31/01/2020")
        // The typed dates take effect through the Search button, and a range wholly in the past
        // leaves no rows.
        click(lb.viewSearch.btnSearch)
        assertEquals(0, lb.recyclerView.adapter!!.itemCount)
        // Today is written in the dd/MM/yyyy form the date fields use, so a range ending today
        // takes both purchases back in.
        val today = SimpleDateFormat("dd/MM/yyyy").format(Date())
        lb.viewSearch.edtFrom.setText("01/01/2020")
        lb.viewSearch.edtTo.setText(today)
        click(lb.viewSearch.btnSearch)
        assertEquals(2, lb.recyclerView.adapter!!.itemCount)

        // With no printer, print offers the list as a file: CSV here, with its totals row.
        PreferenceUtils.getInstance().reportFileType = 1
        // With reportFileType 1, Print produces CSV. saveFile then confirms the name dialog and
        // supplies the file.
        click(lb.viewSearch.btnPrint)
        val csv = saveFile(a, "purchases", ".csv").readText()
        // The expected totals row shows a count of 2 and amounts 500 + 260 = 760.00. Tax is 25 + 0
        // = 25.00 and other costs 15 + 0 = 15.00, with dashes where a column has no total.
        assertTrue(csv, csv.contains("\"2\",\"---\",\"---\",\"---\",\"760.00\",\"25.00\",\"15.00\",\"---\""))
        // And as a PDF.
        PreferenceUtils.getInstance().reportFileType = 0
        click(lb.viewSearch.btnPdf)
        // A PDF file begins with the bytes "%PDF-", so the first five bytes show that a PDF was
        // written.
        assertEquals("%PDF-", saveFile(a, "purchases", ".pdf").readBytes().decodeToString(0, 5))

        // Delete: a swipe, then YES.
        swipeLeft(lb.recyclerView, 1)
        click(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(1, lb.recyclerView.adapter!!.itemCount)
        assertEquals(listOf(10.0), MainActivity.getPurchaseManager(a)!!.allPurchases.map { it.qty })
    }

    /**
     * An empty Save must flag all five required fields, and the product spinner must be limited to
     * the chosen category.
     */
    @Test
    fun purchaseRefusals() {
        val a = shop()
        click(a.findViewById(R.id.tv_sidemenu_purchase))
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        val b = TestRig.bindingOf<FragmentAddPurchaseBinding>(TestRig.shown(a) as FragmentAddPurchase)
        // A single Save on the empty form is expected to set every error together, rather than
        // stopping at the first failed field.
        click(b.btnSave)
        assertEquals(a.getString(R.string.plz_select_vendor), b.edtVendor.error)
        assertEquals(a.getString(R.string.plz_select_category), b.edtCategory.error)
        assertEquals(a.getString(R.string.plz_select_product), b.edtProduct.error)
        assertEquals(a.getString(R.string.plz_enter_valid_qty), b.edtQty.error)
        assertEquals(a.getString(R.string.plz_enter_valid_amount), b.edtAmount.error)
        // The product list follows the category.
        select(b.spCategory, "Oils")
        // After Oils is chosen, the product spinner holds only its prompt and that category's one
        // product; rice, from the other category, is absent.
        assertEquals(listOf(a.getString(R.string.select_product), "Mustard Oil"), (0 until b.spProduct.adapter.count).map { itemName(b.spProduct.adapter.getItem(it)) })
        assertTrue(TestRig.shown(a) is FragmentAddPurchase)
        // Neither the refused Save nor the spinner changes store a purchase.
        assertEquals(0, MainActivity.getPurchaseManager(a)!!.allPurchases.size)
    }

    /**
     * Files one purchase of 10 units for 500 and returns part of it, checking the refusals, the
     * stored return, the stock and the return list.
     */
    @Test
    fun purchaseReturns() {
        val a = shop()
        val stocks = MainActivity.getStockManager(a)!!
        val rice = MainActivity.getProductsManager(a)!!.getAllProducts("product_name").first { it.productName == "Rice" }
        click(a.findViewById(R.id.tv_sidemenu_purchase))
        buy(a, "Metro Foods", "Grains", "Rice", "Kg", qty = "10", amount = "500", tax = "25", other = "15")
        val purchase = MainActivity.getPurchaseManager(a)!!.allPurchases.single()

        click(a.findViewById(R.id.tv_sidemenu_purchase_return))
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        val b = TestRig.bindingOf<FragmentAddPurchaseReturnBinding>(TestRig.shown(a) as FragmentAddPurchaseReturn)
        // The purchase id is typed as text, and the search link fills in the product and vendor of
        // that purchase.
        b.edtPurchaseNo.setText("" + purchase.purchaseId)
        click(b.tvSearch)
        assertEquals("Rice", b.tvProductName.text.toString())
        assertEquals("Metro Foods", b.tvVendorName.text.toString())
        // More than bought is refused.
        b.edtQty.setText("12")
        click(b.btnSave)
        assertEquals(a.getString(R.string.plz_enter_valid_qty), b.edtQty.error)
        b.edtQty.setText("4")
        // With a valid quantity of 4, an amount of 600 (above the 500 paid for the whole purchase)
        // is expected to be refused.
        b.edtAmount.setText("600")
        click(b.btnSave)
        assertEquals(a.getString(R.string.plz_enter_valid_amount), b.edtAmount.error)
        // Neither refused Save stores a return.
        assertEquals(0, MainActivity.getPurchaseReturnManager(a)!!.getAllPurchaseReturns().size)
        // Part of it goes back.
        b.edtAmount.setText("200")
        b.edtTaxAmount.setText("10")
        b.edtOtherCost.setText("0")
        b.edtNotes.setText("damp bags")
        // This Save is expected to pass: 4 units for 200, tax 10, no other cost, and a note.
        click(b.btnSave)
        assertEquals(a.getString(R.string.purchase_return_saved_successfully), ShadowToast.getTextOfLatestToast())
        val back = MainActivity.getPurchaseReturnManager(a)!!.getAllPurchaseReturns().single()
        assertEquals(purchase.purchaseId, back.purchaseId)
        assertEquals(4.0, back.qty, 0.0)
        assertEquals(200.0, back.purchaseAmount, 0.0)
        assertEquals("damp bags", back.note)
        // The return takes its 4 units back off the stock: 10 − 4 = 6.
        assertEquals(6.0, stocks.getStockDataByProduct(rice.productId)!!.stock, 0.0)

        // Listed for today; not in a range in the past; searched by its number.
        val list = TestRig.shown(a) as FragmentPurchaseReturnList
        val lb = TestRig.bindingOf<FragmentPurchaseReturnListBinding>(list)
        assertEquals(1, lb.recyclerView.adapter!!.itemCount)
        // Searching the return's own id keeps it, while 99 matches nothing because only one return
        // exists.
        lb.viewSearch.edtSearch.setText("" + back.returnId)
        assertEquals(1, lb.recyclerView.adapter!!.itemCount)
        lb.viewSearch.edtSearch.setText("99")
        assertEquals(0, lb.recyclerView.adapter!!.itemCount)
        // The search text is cleared first, so the date filter alone decides the rows.
        lb.viewSearch.edtSearch.setText("")
        lb.viewSearch.edtFrom.setText("01/01/2020")
        lb.viewSearch.edtTo.setText("31/01/2020")
        click(lb.viewSearch.btnSearch)
        assertEquals(0, lb.recyclerView.adapter!!.itemCount)
        val today = SimpleDateFormat("dd/MM/yyyy").format(Date())
        // From keeps the earlier date, and moving To up to today brings the return back.
        lb.viewSearch.edtTo.setText(today)
        click(lb.viewSearch.btnSearch)
        assertEquals(1, lb.recyclerView.adapter!!.itemCount)

        // With no printer: the file, as CSV and as PDF.
        PreferenceUtils.getInstance().reportFileType = 1
        // This follows the same export path as purchases, but the CSV is only checked for the
        // product name and the 200.00 amount.
        click(lb.viewSearch.btnPrint)
        val csv = saveFile(a, "returns", ".csv").readText()
        assertTrue(csv, csv.contains("Rice") && csv.contains("200.00"))
        PreferenceUtils.getInstance().reportFileType = 0
        click(lb.viewSearch.btnPdf)
        assertEquals("%PDF-", saveFile(a, "returns", ".pdf").readBytes().decodeToString(0, 5))
    }

    // ---- the shop: a vendor, two categories and two products, made through the app ----

    private fun shop(): MainActivity {
        // Builds the stock through the screens: one vendor, the categories Grains and Oils, and
        // one product in each. It ends on the products screen.
        val a = TestRig.main()
        addVendor(a, "Metro Foods", "9876500001", "Market Road")
        addCategory(a, "Grains")
        addCategory(a, "Oils")
        addProduct(a, "Rice", "Grains", "60")
        addProduct(a, "Mustard Oil", "Oils", "150")
        return a
    }

    /**
     * Opens the vendor list only when another screen is showing, so successive calls stay on it.
     * Success is judged by the form closing back to the list.
     */
    private fun addVendor(a: MainActivity, name: String, number: String, address: String) {
        if (TestRig.shown(a) !is FragmentVendorList) click(a.findViewById(R.id.tv_sidemenu_vendor))
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        val b = TestRig.bindingOf<FragmentAddVendorBinding>(TestRig.shown(a) as FragmentAddVendor)
        b.edtName.setText(name)
        b.edtNumber.setText(number)
        b.edtAddress.setText(address)
        click(b.btnSave)
        assertTrue("$name saved", TestRig.shown(a) is FragmentVendorList)
    }

    /**
     * The category is typed into the add dialog and confirmed with its positive button; nothing
     * here checks that it was stored.
     */
    private fun addCategory(a: MainActivity, name: String) {
        if (TestRig.shown(a) !is FragmentCategories) click(a.findViewById(R.id.tv_sidemenu_category))
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        val d = latestAlert()
        d.findViewById<EditText>(R.id.edt_item).setText(name)
        click(d.getButton(AlertDialog.BUTTON_POSITIVE))
    }

    /**
     * Fills every other product field with fixed values: unit Kg, quantity 1, both GST rates 0 and
     * 30 days to expiry.
     */
    private fun addProduct(a: MainActivity, name: String, category: String, rate: String) {
        if (TestRig.shown(a) !is FragmentProducts) click(a.findViewById(R.id.tv_sidemenu_products))
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        val b = TestRig.bindingOf<FragmentAddProductBinding>(TestRig.shown(a) as FragmentAddProduct)
        b.edtProductName.setText(name)
        select(b.spCategory, category)
        select(b.spUnit, "Kg")
        b.edtRate.setText(rate)
        b.edtQty.setText("1")
        b.edtCgst.setText("0")
        b.edtSgst.setText("0")
        b.edtExpiresInDays.setText("30")
        click(b.btnSave)
        assertTrue("$name saved", TestRig.shown(a) is FragmentProducts)
    }

    /** From the purchase list: the add button, the form, Save. */
    private fun buy(a: MainActivity, vendor: String, category: String, product: String, unit: String,
                    qty: String, amount: String, tax: String, other: String) {
        // Must start on the purchase list, whose add button it touches.
        tap(TestRig.shown(a)!!.requireView().findViewById(R.id.fab_add))
        val b = TestRig.bindingOf<FragmentAddPurchaseBinding>(TestRig.shown(a) as FragmentAddPurchase)
        // The category is chosen before the product, because the product spinner lists only the
        // chosen category's products.
        select(b.spVendor, vendor)
        select(b.spCategory, category)
        select(b.spProduct, product)
        select(b.spUnit, unit)
        // Choosing the product is expected to copy its name into the product text field that
        // validation checks.
        assertEquals(product, b.edtProduct.text.toString())
        b.edtQty.setText(qty)
        b.edtAmount.setText(amount)
        b.edtTaxAmount.setText(tax)
        b.edtOtherCost.setText(other)
        click(b.btnSave)
        // The success toast and the return to the purchase list both mark a stored purchase.
        assertEquals(a.getString(R.string.purchase_saved_successfully), ShadowToast.getTextOfLatestToast())
        assertTrue(TestRig.shown(a) is FragmentPurchaseList)
    }

    /** The file dialog: SAVE, then the system's file picker answers with a file of ours. */
    private fun saveFile(a: MainActivity, prefix: String, suffix: String): File {
        // Confirms the file-name dialog, after which the app is expected to ask for a document to
        // create.
        click(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE))
        // The shadow records the activity started for a result, and the next line checks that it
        // is the document-create request.
        val asked = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, asked.intent.action)
        val file = File.createTempFile(prefix, suffix)
        // Answering that request with RESULT_OK and the temporary file's Uri lets the app write
        // the report there.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle()
        // A non-empty file shows that the write reached it.
        assertTrue(file.length() > 0)
        return file
    }

    // ---- plain helpers ----

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun click(v: View) {
        v.performClick()
        settle()
    }

    /** The floating add buttons listen to touches, not clicks. */
    private fun tap(v: View) {
        // Settling before the touch lets the screen opened by the previous step finish appearing.
        settle()
        TestRig.touch(v)
        settle()
    }

    /**
     * Throws ClassCastException when the latest dialog is not an AlertDialog.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun row(rv: RecyclerView, position: Int): View {
        // Laying the list out at 1080 by 4000 pixels makes it bind view holders. Without this,
        // findViewHolderForAdapterPosition returns null and the !! throws.
        settle()
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads the name text at each adapter position, laying the list out again for every row.
     */
    private fun names(rv: RecyclerView): List<String> =
        (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(R.id.tv_name).text.toString() }

    /** A left swipe as the list's ItemTouchHelper reports it. */
    private fun swipeLeft(rv: RecyclerView, position: Int) {
        // The holder may not exist until the list is laid out, so row() lays it out and the lookup
        // is repeated.
        val holder = rv.findViewHolderForAdapterPosition(position) ?: run { row(rv, position); rv.findViewHolderForAdapterPosition(position)!! }
        // ItemTouchHelper attaches itself to a RecyclerView as an item decoration, so the list's
        // helper is found among its decorations. single() fails unless there is exactly one.
        val helper = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The helper keeps its callback in the private field mCallback. Calling onSwiped with LEFT
        // delivers the event a finished left swipe would, without simulating the gesture.
        val field = ItemTouchHelper::class.java.getDeclaredField("mCallback")
        field.isAccessible = true
        (field.get(helper) as ItemTouchHelper.Callback).onSwiped(holder, ItemTouchHelper.LEFT)
        settle()
    }


    /**
     * Gives the name select() compares: a category, product or vendor name, or toString() for
     * anything else such as a prompt entry. A null name throws.
     */
    private fun itemName(item: Any?): String = when (item) {
        is CategoryData -> item.categoryName!!
        is ProductData -> item.productName!!
        is VendorData -> item.vendorName!!
        else -> item.toString()
    }

    private fun select(s: Spinner, text: String) {
        // Picks the first item whose name matches exactly, then settles so the spinner's listener
        // runs.
        for (i in 0 until s.adapter.count) if (itemName(s.adapter.getItem(i)) == text) {
            s.setSelection(i); settle(); return
        }
        // Reached only when no item matches.
        throw AssertionError("$text not in spinner")
    }
}
