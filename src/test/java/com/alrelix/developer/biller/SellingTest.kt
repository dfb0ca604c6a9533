/*
 * Exercises selling end to end under Robolectric, using only the app's screens. A shop is built
 * through the category and product forms, goods go into the cart from home's product pages or from
 * typed codes, and the cart is checked out, parked or cleared. Results are read both from the
 * views, through TestRig bindings, and from the managers MainActivity exposes, with
 * MainActivity.pendingCartData naming the current cart. Two test classes share the private helpers
 * at the bottom. Every click, tap, card lookup and spinner selection there is followed by
 * settle(), so posted work and dialogs exist before the next step, and dialogs are answered
 * through latestAlert().
 */
package com.alrelix.developer.biller

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.databinding.FragmentAddProductBinding
import com.alrelix.developer.biller.databinding.FragmentBillingDetailsBinding
import com.alrelix.developer.biller.databinding.FragmentCartBinding
import com.alrelix.developer.biller.databinding.FragmentCheckoutBinding
import com.alrelix.developer.biller.databinding.FragmentHomeBinding
import com.alrelix.developer.biller.databinding.FragmentPartialPaymentBinding
import com.alrelix.developer.biller.databinding.FragmentPendingCartBinding
import com.alrelix.developer.biller.fragment.FragmentAddProduct
import com.alrelix.developer.biller.fragment.FragmentBillingDetails
import com.alrelix.developer.biller.fragment.FragmentBillings
import com.alrelix.developer.biller.fragment.FragmentCart
import com.alrelix.developer.biller.fragment.FragmentCategories
import com.alrelix.developer.biller.fragment.FragmentCheckout
import com.alrelix.developer.biller.fragment.FragmentHome
import com.alrelix.developer.biller.fragment.FragmentPartialPayment
import com.alrelix.developer.biller.fragment.FragmentPendingCart
import com.alrelix.developer.biller.fragment.FragmentProducts
import com.alrelix.developer.biller.pojo.CategoryData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.widget.SquareTextView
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

/**
 * Selling, from the main screen as a logged-in shop keeper sees it: home, cart, pending carts,
 * checkout, partial payments and the saved bill. The catalogue is made through the app's own
 * category and product screens.
 */
@RunWith(RobolectricTestRunner::class)
class SellingTest {

    @Test
    fun homeShowsTheCatalogueAndAddsToTheCart() {
        val a = shop()
        var home = home(a)
        val hb = TestRig.bindingOf<FragmentHomeBinding>(home)
        // Recent comes first and the categories follow. Here Drinks precedes Snacks, though Snacks
        // was added first.
        assertEquals(listOf("Recent", "Drinks", "Snacks"), (0 until hb.tabLayout.tabCount).map { hb.tabLayout.getTabAt(it)!!.text.toString() })
        // nothing sold in the last month: home opens on the first category
        assertEquals(1, hb.viewPager.currentItem)
        val drinks = page(home, "Drinks")
        assertEquals(1, drinks.adapter!!.itemCount)
        assertFalse("images on: a picture card", card(drinks, 0).findViewById<View>(R.id.tv_product_name) is SquareTextView)

        // a tap fills the fields with the product's quantity, rate, amount and unit
        tapProduct(home, "Snacks", "Chips")
        assertEquals("Chips", hb.tvProductName.text.toString())
        // The quantity comes from the product's own quantity, 1 by default in addProduct, shown to
        // three places.
        assertEquals("1.000", hb.edtQty.text.toString())
        assertEquals("20", hb.edtRate.text.toString())
        assertEquals("20", hb.edtAmount.text.toString())
        assertEquals("Pcs", hb.spUnit.selectedItem.toString())
        // Changing the quantity recomputes the amount at the same rate: 3 × 20 = 60.
        hb.edtQty.setText("3")
        assertEquals("60", hb.edtAmount.text.toString())
        // Changing the amount recomputes the rate instead: 45 / 3 = 15.
        hb.edtAmount.setText("45")
        assertEquals("15", hb.edtRate.text.toString())
        // the add-to-cart button (its first tap only explains itself)
        click(hb.ivAddToCart)
        click(hb.ivAddToCart)
        // The line keeps the edited rate, so the cart holds 45, not 60, and the quantity field is
        // cleared for the next product.
        assertEquals(a.getString(R.string.product_added_successfully), ShadowToast.getTextOfLatestToast())
        assertEquals("1", hb.tvCartCount.text.toString())
        assertEquals("45.00", headerTotal(a))
        assertEquals("", hb.edtQty.text.toString())

        // "add on tap": one tap adds the product with its own quantity and rate
        PreferenceUtils.getInstance().addToCartType = 1
        tapProduct(home, "Drinks", "Cola")
        assertEquals("2", hb.tvCartCount.text.toString())
        assertEquals("85.00", headerTotal(a))
        assertEquals(listOf("Chips" to 3.0, "Cola" to 1.0), cartLines(a).map { it.productName to it.selectedQty })

        // images off: the text-only card
        PreferenceUtils.getInstance().showImageStatus = false
        // Going to the cart and back shows home again after the preference change.
        cart(a)
        home = home(a)
        assertTrue(card(page(home, "Snacks"), 0).findViewById<View>(R.id.tv_product_name) is SquareTextView)
        assertEquals("85.00", headerTotal(a))

        // a product code typed into the cart's code field adds that product; an unknown one is refused
        val cb = TestRig.bindingOf<FragmentCartBinding>(cart(a))
        // 2001 is Cola's code. One more Cola at 40 brings the cart from 85 to 125.
        cb.edtBarcode.setText("2001")
        click(cb.tvAddToCart)
        assertEquals("125.00/-", cb.tvTotal.text.toString().trim())
        cb.edtBarcode.setText("999")
        click(cb.tvAddToCart)
        assertEquals(a.getString(R.string.product_not_exists), ShadowToast.getTextOfLatestToast())
        assertEquals("125.00/-", cb.tvTotal.text.toString().trim())
    }

    @Test
    fun cartChangesLinesAndMakesPending() {
        val a = shop()
        sell(a, "Snacks", "Chips", "2")
        sell(a, "Drinks", "Cola", "1")
        var cart = cart(a)
        var cb = TestRig.bindingOf<FragmentCartBinding>(cart)
        assertEquals(2, cb.recyclerView.adapter!!.itemCount)
        // Chips 2 × 20 = 40 plus Cola 40.
        assertEquals("80.00/-", cb.tvTotal.text.toString().trim())
        assertEquals("40", amountOf(cb, 0))

        // quantity up by one
        click(card(cb.recyclerView, 0).findViewById(R.id.iv_plus))
        // Chips is now 3 × 20 = 60, plus Cola's 40.
        assertEquals("100.00/-", cb.tvTotal.text.toString().trim())
        assertEquals(3.0, cartLines(a)[0].selectedQty, 0.0)

        // remove a line (asks first)
        click(card(cb.recyclerView, 1).findViewById(R.id.iv_delete))
        yes()
        // Cola's line is gone, leaving Chips' 60.
        assertEquals(1, cb.recyclerView.adapter!!.itemCount)
        assertEquals("60.00/-", cb.tvTotal.text.toString().trim())

        // clear asks first: "no" keeps the cart, "yes" empties it
        click(cb.btnClearCart)
        no()
        assertEquals(1, cartLines(a).size)
        click(cb.btnClearCart)
        yes()
        // Clearing drops the current cart itself, not only its lines, and goes back to home.
        assertNull(MainActivity.pendingCartData)
        assertTrue(TestRig.shown(a) is FragmentHome)
        assertEquals("0.00", headerTotal(a))

        // shop more goes back home
        sell(a, "Snacks", "Chips", "1")
        // The sale after clearing starts a new current cart.
        cb = TestRig.bindingOf(cart(a))
        click(cb.btnShopMore)
        assertTrue(TestRig.shown(a) is FragmentHome)

        // make pending: the cart is stored under its customer and the next sale starts empty
        cart = cart(a)
        cb = TestRig.bindingOf(cart)
        // The current cart is read before parking so the stored cart can be matched to it.
        val parked = MainActivity.pendingCartData!!
        click(cb.btnMakePending)
        yes()
        val stored = MainActivity.getPendingCartManager(a)!!.getPendingCarts().single()
        assertEquals(parked.customerName, stored.customerName)
        // The parked cart is stored with cartStatus 0 and keeps its one line under its cartId.
        assertEquals(0, stored.cartStatus)
        assertEquals(1, MainActivity.getCartManager(a)!!.getAllProductsByCartId(stored.cartId).size)
        val hb = TestRig.bindingOf<FragmentHomeBinding>(TestRig.shown(a)!!)
        // Home's cart count and the header total both restart from zero after parking.
        assertEquals("0", hb.tvCartCount.text.toString())
        assertEquals("0.00", headerTotal(a))
        cb = TestRig.bindingOf(cart(a))
        assertEquals(0, cb.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun pendingCartsAreListedTakenBackAndDeleted() {
        val a = shop()
        sell(a, "Snacks", "Chips", "2")
        park(a)
        sell(a, "Drinks", "Cola", "1")
        park(a)
        click(a.findViewById(R.id.tv_sidemenu_pending_cart))
        var pb = TestRig.bindingOf<FragmentPendingCartBinding>(TestRig.shown(a)!!)
        val names = MainActivity.getPendingCartManager(a)!!.getPendingCarts().map { it.customerName }
        assertEquals(2, pb.recyclerView.adapter!!.itemCount)
        // The pending list shows the carts in the same order as getPendingCarts.
        assertEquals(names, (0 until 2).map { card(pb.recyclerView, it).findViewById<TextView>(R.id.tv_customer_name).text.toString() })

        // take the first one back: it becomes the cart
        val first = MainActivity.getPendingCartManager(a)!!.getPendingCarts()[0]
        // Tapping a card's status and confirming makes that cart current again, then returns to
        // home.
        click(card(pb.recyclerView, 0).findViewById(R.id.tv_cart_status))
        yes()
        assertTrue(TestRig.shown(a) is FragmentHome)
        val lines = TestRig.bindingOf<FragmentCartBinding>(cart(a)).recyclerView.adapter!!
        assertEquals(first.cartId, MainActivity.pendingCartData!!.cartId)
        // The cart screen shows exactly the stored lines of the cart taken back.
        assertEquals(MainActivity.getCartManager(a)!!.getAllProductsByCartId(first.cartId).size, lines.itemCount)

        // delete the other one
        click(a.findViewById(R.id.tv_sidemenu_pending_cart))
        pb = TestRig.bindingOf(TestRig.shown(a)!!)
        val other = MainActivity.getPendingCartManager(a)!!.getPendingCarts().first { it.cartId != first.cartId }
        // The row is found by customer name rather than by an assumed position.
        val row = (0 until pb.recyclerView.adapter!!.itemCount).first {
            card(pb.recyclerView, it).findViewById<TextView>(R.id.tv_customer_name).text.toString() == other.customerName }
        click(card(pb.recyclerView, row).findViewById(R.id.iv_delete))
        yes()
        assertEquals(1, pb.recyclerView.adapter!!.itemCount)
        // Deleting removes the pending cart and also its stored lines.
        assertEquals(listOf(first.cartId), MainActivity.getPendingCartManager(a)!!.getPendingCarts().map { it.cartId })
        assertEquals(0, MainActivity.getCartManager(a)!!.getAllProductsByCartId(other.cartId).size)
    }

    @Test
    fun checkoutSavesTheBillWithANewCustomerThenAKnownOne() {
        val a = shop()
        // Stock updating is on here, so the sale takes 2 off Chips' stock.
        PreferenceUtils.getInstance().setStockUpdationStatusStatus(true)
        sell(a, "Snacks", "Chips", "2")
        var co = checkout(a)
        var b = TestRig.bindingOf<FragmentCheckoutBinding>(co)
        assertEquals("1", b.tvTotalItems.text.toString())
        // GST is included in Chips' price: 40 / 1.18 = 33.90 before tax, and 6.10 tax makes 40.00
        // in all.
        assertEquals("33.90", b.tvTotal.text.toString().trim())
        assertEquals("6.10", b.tvTotalGst.text.toString().trim())
        assertEquals("40.00/-", b.tvGrandTotal.text.toString().trim())

        b.edtCustomerName.setText("Ravi")
        b.edtCustomerNumber.setText("9876543210")
        b.edtDiscount.setText("10")          // percent, the default discount type
        b.edtPackingCharge.setText("5")
        b.edtDeliveryCharge.setText("3")
        select(b.spPayment, "Debit Card")
        // 10 % of 40 is 4, so 40 - 4 + 5 + 3 = 44.
        assertEquals("4.00", b.tvTotalDiscount.text.toString().trim())
        assertEquals("44.00/-", b.tvGrandTotal.text.toString().trim())

        // no printer: "print" saves and offers the bill as a PDF
        click(b.btnPrint)
        // savePdf answers the no-printer dialog and the document request. The first page's text is
        // then read back with iText.
        val pdf = com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(com.itextpdf.text.pdf.PdfReader(savePdf(a).path), 1)
        assertTrue(TestRig.shown(a) is FragmentHome)

        val bill = bills(a).single()
        // Each value must appear in the PDF's text, and the value doubles as the failure message.
        for (shown in listOf("Ravi", "9876543210", "Chips", "40.00", "4.00", "5.00", "3.00", "44.00")) assertTrue(shown, pdf.contains(shown))
        // The bill number follows its label after a colon with any spaces around it. The word
        // boundary stops a bill number of 1 matching 12.
        assertTrue(Regex(a.getString(R.string.bill_no) + " *: *" + bill.billId + "\\b").containsMatchIn(pdf))
        assertEquals(40.0, bill.total, 1e-9)
        assertEquals(4.0, bill.discount, 1e-9)
        // discountPerc keeps the percent typed, and discount keeps the amount it came to.
        assertEquals(10.0, bill.discountPerc, 1e-9)
        assertEquals(5.0, bill.packingCharge, 1e-9)
        assertEquals(3.0, bill.deliveryCharge, 1e-9)
        assertEquals(44.0, bill.billAmount, 1e-9)
        // GST is stored unrounded: 40 - 40 / 1.18 = 6.1017.
        assertEquals(6.1017, bill.totalGst, 1e-4)
        assertEquals("Debit Card", bill.paymentOption)
        // A card payment settles the bill at once: paymentDone is 1 and nothing remains.
        assertEquals(1, bill.paymentDone)
        assertEquals(0.0, bill.remained_amount, 1e-9)
        assertEquals("Ravi", bill.customerName)
        assertEquals("9876543210", bill.customerNumber)
        val sold = MainActivity.getSoldItemsManager(a)!!.getAllProductsByBillId(bill.billId)
        assertEquals(listOf("Chips" to 2.0), sold.map { it.productName to it.selectedQty })
        // Stock started at 0 and 2 were sold.
        assertEquals(-2.0, MainActivity.getStockManager(a)!!.getStockDataByProduct(sold[0].productId)!!.stock, 1e-9)
        // Saving a bill with a new number also stored that customer.
        assertTrue(MainActivity.getCustomerManager(a)!!.isCustomerExists("9876543210"))
        assertNull(MainActivity.pendingCartData)
        assertEquals("0.00", headerTotal(a))

        // the next customer is picked from the suggestions: name and number come together
        sell(a, "Drinks", "Cola", "1")
        co = checkout(a)
        b = TestRig.bindingOf(co)
        // Typing part of Ravi's number offers him as a suggestion, and picking it fills both
        // fields.
        pickSuggestion(b.edtCustomerNumber, "98765")
        assertEquals("Ravi", b.edtCustomerName.text.toString())
        assertEquals("9876543210", b.edtCustomerNumber.text.toString())
        click(b.btnSave)
        assertTrue(TestRig.shown(a) is FragmentHome)
        // There is still only one Ravi, so the known customer was reused, and the second bill
        // carries his id.
        val ravi = MainActivity.getCustomerManager(a)!!.getAllCustomerData("Ravi").single()
        val second = bills(a).single { it.billId != bill.billId }
        assertEquals("Ravi", second.customerName)
        assertEquals(ravi.customerId, second.customerId)
        assertEquals(40.0, second.billAmount, 1e-9)
    }

    @Test
    fun partialPaymentsComeBackToCheckoutAndStayWithTheCreditBill() {
        val a = shop()
        sell(a, "Snacks", "Chips", "5")
        val co = checkout(a)
        val b = TestRig.bindingOf<FragmentCheckoutBinding>(co)
        b.edtCustomerName.setText("Ravi")
        b.edtCustomerNumber.setText("9876543210")
        select(b.spPayment, "Credit")
        // The partial payment button appears once Credit is chosen.
        assertEquals(View.VISIBLE, b.ivAddPartialPayment.visibility)

        click(b.ivAddPartialPayment)
        val pp = TestRig.shown(a) as FragmentPartialPayment
        val pb = TestRig.bindingOf<FragmentPartialPaymentBinding>(pp)
        // The screen's total is the bill's 100.
        assertEquals("100.00/-", pb.tvTotal.text.toString().trim())
        val row1 = pb.lnrPayments.getChildAt(0)
        select(row1.findViewById(R.id.sp_payment_type), "Cash")
        row1.findViewById<EditText>(R.id.edt_paid_amount).setText("30")
        // Remaining is the total less every row's amount: 100 - 30 = 70.
        assertEquals("70.00/-", pb.tvRemain.text.toString().trim())
        click(pb.btnAddPayment)
        val row2 = pb.lnrPayments.getChildAt(1)
        select(row2.findViewById(R.id.sp_payment_type), "Cheque")
        row2.findViewById<EditText>(R.id.edt_paid_amount).setText("20")
        // 100 - 30 - 20 = 50.
        assertEquals("50.00/-", pb.tvRemain.text.toString().trim())
        // A cheque row also takes a cheque number and a bank; the number is checked when done is
        // pressed, as the credit test shows.
        row2.findViewById<EditText>(R.id.edt_cheque_number).setText("123456")
        row2.findViewById<EditText>(R.id.edt_bank_name).setText("State Bank")
        click(pb.btnPaymentDone)

        assertTrue(TestRig.shown(a) is FragmentCheckout)
        // Checkout shows the sum paid with the count of payments in brackets, and a balance of 100
        // - 50.
        assertEquals("50.00 (2)", b.tvPartialPayments.text.toString().trim())
        assertEquals("50.00/-", b.tvTotalBalanceAmount.text.toString().trim())
        // opened again, the screen shows the payments made so far
        click(b.ivAddPartialPayment)
        val again = TestRig.bindingOf<FragmentPartialPaymentBinding>(TestRig.shown(a) as FragmentPartialPayment)
        assertEquals(2, again.lnrPayments.childCount)
        assertEquals("50.00/-", again.tvRemain.text.toString().trim())
        // Back leaves the payments as they were and returns to checkout.
        a.onBackPressed()
        settle()
        assertTrue(TestRig.shown(a) is FragmentCheckout)

        click(b.btnSave)
        yes()       // a credit bill asks first
        val bill = bills(a).single()
        // paymentOptionId is 1 for Credit. The balance stays open with paymentDone 0.
        assertEquals(1, bill.paymentOptionId)
        assertEquals(50.0, bill.remained_amount, 1e-9)
        assertEquals(0, bill.paymentDone)
        val payments = MainActivity.getPaymentManager(a)!!.getPaymentDataByBill(bill.billId)
        // Each partial payment is stored against the bill with its type and amount, in the order
        // entered.
        assertEquals(listOf("Cash" to 30.0, "Cheque" to 20.0), payments.map { it.paymentType to it.paidAmount })
        assertEquals("123456", payments[1].chequeNo)
        // the balance the payments screen lists and collects later
        assertEquals(50.0, MainActivity.getBillingManager(a)!!.getTotalCreditAmount("9876543210"), 1e-9)
        val owing = MainActivity.getBillingManager(a)!!.getAllCreditBillingDataByDate("2000-01-01 00:00:00", "2999-01-01 00:00:00")
        assertEquals(listOf(bill.billId to 50.0), owing.map { it.billId to it.remained_amount })
    }

    @Test
    fun theSavedBillIsInTheBillListWithItsDetails() {
        val a = shop()
        sell(a, "Snacks", "Chips", "2")
        sell(a, "Drinks", "Cola", "1")
        val b = TestRig.bindingOf<FragmentCheckoutBinding>(checkout(a))
        b.edtDiscount.setText("10")
        b.edtPackingCharge.setText("2")
        // Chips 40 + Cola 40 = 80, less 10 % (8), plus 2 packing: 74.
        click(b.btnSave)
        // what sold in the last month now leads the home screen, best seller first
        val home = TestRig.shown(a) as FragmentHome
        // With a sale in the last month, home now opens on Recent, at index 0.
        assertEquals(0, TestRig.bindingOf<FragmentHomeBinding>(home).viewPager.currentItem)
        val recent = page(home, "Recent")
        assertEquals(listOf("Chips", "Cola"), (0 until recent.adapter!!.itemCount).map { card(recent, it).findViewById<TextView>(R.id.tv_product_name).text.toString() })

        click(a.findViewById(R.id.tv_sidemenu_bill_list))
        val list = TestRig.shown(a) as FragmentBillings
        val rv = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(1, rv.adapter!!.itemCount)
        val row = card(rv, 0)
        val bill = bills(a).single()
        assertEquals("" + bill.billId, row.findViewById<TextView>(R.id.tv_bill_no).text.toString())
        // The list shows the bill number as plain text and the amount without the /- suffix.
        assertEquals("74.00", row.findViewById<TextView>(R.id.tv_bill_amount).text.toString())

        click(row.findViewById(R.id.card_view))
        val details = TestRig.shown(a) as FragmentBillingDetails
        val db = TestRig.bindingOf<FragmentBillingDetailsBinding>(details)
        assertEquals("" + bill.billId, db.tvBillNo.text.toString())
        assertEquals("8.00", db.tvDiscount.text.toString().trim())
        assertEquals("2.00", db.tvPackingCharge.text.toString().trim())
        assertEquals("74.00/-", db.tvGrandTotal.text.toString().trim())
        // Only Chips carries tax: 6.10 of its 40.
        assertEquals("6.10", db.tvGstRs.text.toString().trim())
        assertEquals(2, db.recyclerView.adapter!!.itemCount)
        // The items are compared as a set, so their order in the details is left open.
        assertEquals(setOf("Chips", "Cola"), (0 until 2).map { card(db.recyclerView, it).findViewById<TextView>(R.id.tv_product_name).text.toString() }.toSet())
        // stock updating is off by default: the stock stays as it was
        val chips = MainActivity.getProductsManager(a)!!.getProductDataByBarcode("1001")!!
        // The stock record exists but stays at 0 because the sale did not change it.
        assertEquals(0.0, MainActivity.getStockManager(a)!!.getStockDataByProduct(chips.productId)!!.stock, 1e-9)
    }
}

/** The sums the checkout rests on, and what the selling screens refuse. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTotalsTest {

    @Test
    fun lineAmountsWithTaxIncludedOrAddedCessAndQuantityDiscount() {
        val a = TestRig.main()
        // Cess is switched on before Juice is made with its cess.
        PreferenceUtils.getInstance().isCessApplicable = true
        addCategory(a, "Store")
        addProduct(a, "Chips", "Store", rate = "20", cgst = "9", sgst = "9", barcode = "1001")
        addProduct(a, "Juice", "Store", rate = "100", cgst = "6", sgst = "6", gstIncluded = false, cess = "5", barcode = "3001")
        addProduct(a, "Soap", "Store", rate = "50", discount = "10", discountMinQty = "2", barcode = "4001")
        addProduct(a, "Eggs", "Store", rate = "60", qty = "12", barcode = "5001")   // 60 a dozen
        sell(a, "Store", "Chips", "1")       // 20, of which 18% GST: 3.05
        sell(a, "Store", "Juice", "1")       // 100 + 12% GST + 5% cess = 117
        sell(a, "Store", "Soap", "1")        // below the discount quantity: 50
        var lines = cartLines(a)
        assertEquals(listOf(20.0, 117.0, 50.0), lines.map { it.amount })
        // Included GST: 20 - 20 / 1.18 = 3.0508.
        assertEquals(3.0508, lines[0].gstAmount, 1e-4)
        // Added GST and cess are both taken on the base rate: 12 % and 5 % of 100.
        assertEquals(12.0, lines[1].gstAmount, 1e-9)
        assertEquals(5.0, lines[1].cessAmount, 1e-9)
        assertEquals(0.0, lines[2].discountAmount, 1e-9)
        // one more soap reaches the discount quantity: the line is updated after asking
        val home = TestRig.shown(a) as FragmentHome
        val hb = TestRig.bindingOf<FragmentHomeBinding>(home)
        // One click is enough here, since the add button's first-tap tooltip was used up by the
        // earlier sell.
        tapProduct(home, "Store", "Soap")
        click(hb.ivAddToCart)
        // Confirming merges into the Soap line, bringing it to quantity 2, which meets its minimum
        // for the discount.
        yes()
        lines = cartLines(a)
        assertEquals(2.0, lines[2].selectedQty, 1e-9)
        // At quantity 2 the discount applies: 2 × 50 - 10 = 90.
        assertEquals(10.0, lines[2].discountAmount, 1e-9)
        assertEquals(90.0, lines[2].amount, 1e-9)
        // a second dozen of eggs joins the first line: 24 eggs at 60 a dozen
        sell(a, "Store", "Eggs", "12")
        // Tapping Eggs fills in its pack quantity of 12, and adding after confirming joins the
        // existing line. 24 / 12 × 60 = 120.
        tapProduct(home, "Store", "Eggs")
        click(hb.ivAddToCart)
        yes()
        lines = cartLines(a)
        assertEquals(24.0, lines[3].selectedQty, 1e-9)
        assertEquals(120.0, lines[3].amount, 1e-9)
        // The Eggs line is removed, so the checkout sums below cover Chips, Juice and Soap only.
        click(card(TestRig.bindingOf<FragmentCartBinding>(cart(a)).recyclerView, 3).findViewById(R.id.iv_delete))
        yes()

        val b = TestRig.bindingOf<FragmentCheckoutBinding>(checkout(a))
        assertEquals("3", b.tvTotalItems.text.toString())
        assertEquals("206.95", b.tvTotal.text.toString().trim())       // 227 less 15.05 GST and 5 cess
        // 3.0508 + 12, shown rounded.
        assertEquals("15.05", b.tvTotalGst.text.toString().trim())
        assertEquals(View.VISIBLE, b.lnrTotalCess.visibility)
        assertEquals("5.00", b.tvTotalCess.text.toString().trim())
        // 20 + 117 + 90 = 227.
        assertEquals("227.00/-", b.tvGrandTotal.text.toString().trim())
        click(b.btnSave)
        val bill = bills(a).single()
        assertEquals(227.0, bill.total, 1e-9)
        assertEquals(15.0508, bill.totalGst, 1e-4)
        assertEquals(5.0, bill.totalCess, 1e-9)
        assertEquals(227.0, bill.billAmount, 1e-9)
    }

    @Test
    fun typedCodesAddOnePackAndWeighedCodesTheirWeight() {
        val a = TestRig.main()
        addCategory(a, "Store")
        addProduct(a, "Chips", "Store", rate = "20", barcode = "1001")
        addProduct(a, "Eggs", "Store", rate = "60", qty = "12", barcode = "5001")
        val cb = TestRig.bindingOf<FragmentCartBinding>(cart(a))
        // a dozen eggs, 750 g-worth of chips from a weighed code (W + code + 3+3 weight digits), one pack of chips, a dozen more eggs
        for (code in listOf("5001", "W1001000750", "1001", "5001")) {
            cb.edtBarcode.setText(code)
            click(cb.tvAddToCart)
        }
        val lines = cartLines(a)
        // Each typed 5001 adds one pack of 12 eggs, making 24. Chips get 0.75 from the weighed
        // code plus 1 from the plain code: 1.75.
        assertEquals(listOf("Eggs" to 24.0, "Chips" to 1.75), lines.map { it.productName to it.selectedQty })
        // 24 / 12 × 60 = 120 and 1.75 × 20 = 35.
        assertEquals(listOf(120.0, 35.0), lines.map { it.amount })
        assertEquals("155.00/-", cb.tvTotal.text.toString().trim())
    }

    @Test
    fun discountByPercentOrAmountChargesAndRounding() {
        val a = shop()
        sell(a, "Snacks", "Chips", "3")      // 60
        val b = TestRig.bindingOf<FragmentCheckoutBinding>(checkout(a))
        b.edtDiscount.setText("5")           // percent: 3
        b.edtPackingCharge.setText("2.5")
        b.edtDeliveryCharge.setText("0.25")
        assertEquals("3.00", b.tvTotalDiscount.text.toString().trim())
        // 60 - 3 + 2.5 + 0.25 = 59.75.
        assertEquals("59.75/-", b.tvGrandTotal.text.toString().trim())
        b.edtChange.setText("100")
        // The change to return is what was handed over less the total: 100 - 59.75 = 40.25.
        assertEquals("40.25", b.tvReturn.text.toString().trim())

        PreferenceUtils.getInstance().roundingId = 1          // up
        // Setting the same delivery charge again makes the screen recompute with the new rounding
        // mode.
        b.edtDeliveryCharge.setText("0.25")
        assertEquals("60.00/-", b.tvGrandTotal.text.toString().trim())
        // The change follows the rounded total: 100 - 60.
        assertEquals("40.00", b.tvReturn.text.toString().trim())
        PreferenceUtils.getInstance().roundingId = 2          // down
        b.edtDeliveryCharge.setText("0.25")
        // 59.75 rounded down.
        assertEquals("59.00/-", b.tvGrandTotal.text.toString().trim())

        PreferenceUtils.getInstance().discountType = 1        // an amount
        // With discountType 1 the figure is an amount: 60 - 7.5 + 2.5 + 0.25 = 55.25.
        b.edtDiscount.setText("7.5")
        assertEquals("7.50", b.tvTotalDiscount.text.toString().trim())
        assertEquals("55.00/-", b.tvGrandTotal.text.toString().trim())   // 55.25 rounded down
        click(b.btnSave)
        val bill = bills(a).single()
        assertEquals(7.5, bill.discount, 1e-9)
        // An amount discount stores no percent.
        assertEquals(0.0, bill.discountPerc, 1e-9)
        assertEquals(2.5, bill.packingCharge, 1e-9)
        assertEquals(0.25, bill.deliveryCharge, 1e-9)
        assertEquals(55.0, bill.billAmount, 1e-9)
    }

    @Test
    fun homeAndCartRefuseWhatCannotBeSold() {
        val a = shop()
        // Uses home if shop() left it shown, or else opens it.
        val home = TestRig.shown(a) as? FragmentHome ?: home(a)
        val hb = TestRig.bindingOf<FragmentHomeBinding>(home)
        click(hb.ivAddToCart)                 // the first tap only explains the button
        click(hb.ivAddToCart)
        // With no product chosen, the add is refused in an alert rather than on a field.
        assertEquals(a.getString(R.string.plz_select_product), shadowOf(latestAlert()).message.toString())
        latestAlert().dismiss()
        tapProduct(home, "Snacks", "Chips")
        hb.edtQty.setText("0")
        click(hb.ivAddToCart)
        assertEquals(a.getString(R.string.plz_enter_valid_qty), hb.edtQty.error.toString())
        hb.edtQty.setText("1")
        hb.edtRate.setText("")
        click(hb.ivAddToCart)
        assertEquals(a.getString(R.string.plz_enter_valid_rate), hb.edtRate.error.toString())
        // Nothing was added: either there is no current cart or it has no lines.
        assertNull(MainActivity.pendingCartData?.let { MainActivity.getCartManager(a)!!.getAllProductsByCartId(it.cartId).firstOrNull() })

        // an empty cart offers no checkout, and home's checkout button only leads to it
        click(hb.ivClear)                     // each button's first tap shows its tooltip
        click(hb.ivClear)
        click(hb.ivCheckout)
        click(hb.ivCheckout)
        // Home's checkout button only opened the cart. Being empty, the cart shows its empty
        // notice and hides its bottom bar.
        val cb = TestRig.bindingOf<FragmentCartBinding>(TestRig.shown(a) as FragmentCart)
        assertEquals(View.VISIBLE, cb.tvRecordNotFound.visibility)
        assertEquals(View.GONE, cb.lnrBottom.visibility)

        // with stock kept and a sale past it refused, half a pack with none in stock stays in the cart
        PreferenceUtils.getInstance().setStockUpdationStatusStatus(true)
        PreferenceUtils.getInstance().stockNotAvailableStatus = true
        // Chips' stock is 0 here, yet the half pack still goes into the cart.
        sell(a, "Snacks", "Chips", "0.5")
        assertEquals(listOf("Chips" to 0.5), cartLines(a).map { it.productName to it.selectedQty })
        click(TestRig.bindingOf<FragmentCartBinding>(cart(a)).btnCheckout)
        // Checkout is refused with a message naming the product short of stock, and the cart stays
        // shown.
        assertEquals("Chips " + a.getString(R.string.check_stock_alert), shadowOf(latestAlert()).message.toString())
        assertTrue(TestRig.shown(a) is FragmentCart)
    }

    @Test
    fun checkoutRefusesBadCreditAndTheBillLimit() {
        val a = shop()
        sell(a, "Snacks", "Chips", "5")      // 100
        var co = checkout(a)
        var b = TestRig.bindingOf<FragmentCheckoutBinding>(co)
        select(b.spPayment, "Credit")
        b.edtCustomerName.setText("Ravi")
        // A two-digit number is refused for a credit bill, and nothing is saved.
        b.edtCustomerNumber.setText("12")
        click(b.btnSave)
        assertEquals(a.getString(R.string.plz_enter_valid_customer_number), b.edtCustomerNumber.error.toString())
        assertEquals(0, bills(a).size)

        // partial payments: a cheque needs its number, and the payments may not pass the total
        b.edtCustomerNumber.setText("9876543210")
        click(b.ivAddPartialPayment)
        val pb = TestRig.bindingOf<FragmentPartialPaymentBinding>(TestRig.shown(a) as FragmentPartialPayment)
        val row = pb.lnrPayments.getChildAt(0)
        select(row.findViewById(R.id.sp_payment_type), "Cheque")
        // 120 exceeds the bill's 100. The missing cheque number is reported first.
        row.findViewById<EditText>(R.id.edt_paid_amount).setText("120")
        click(pb.btnPaymentDone)
        assertEquals(a.getString(R.string.plz_enter_cheque_utr_number), row.findViewById<EditText>(R.id.edt_cheque_number).error.toString())
        row.findViewById<EditText>(R.id.edt_cheque_number).setText("77")
        row.findViewById<EditText>(R.id.edt_bank_name).setText("State Bank")
        click(pb.btnPaymentDone)
        // With the cheque filled in, the amount above the total is refused and the payment screen
        // stays.
        assertEquals(a.getString(R.string.plz_enter_valid_amount), row.findViewById<EditText>(R.id.edt_paid_amount).error.toString())
        assertTrue(TestRig.shown(a) is FragmentPartialPayment)
        row.findViewById<EditText>(R.id.edt_paid_amount).setText("100")
        click(pb.btnPaymentDone)
        assertTrue(TestRig.shown(a) is FragmentCheckout)
        // a discount afterwards leaves more paid than the bill: refused
        b.edtDiscount.setText("10")
        click(b.btnSave)
        assertEquals(a.getString(R.string.error_check_all_data), shadowOf(latestAlert()).message.toString())
        latestAlert().dismiss()
        assertEquals(0, bills(a).size)

        // unlicensed, the 21st bill is refused with the limit's message
        b.edtDiscount.setText("")
        val billing = MainActivity.getBillingManager(a)!!
        // Twenty bills go straight in through the manager, reaching the limit without the screens.
        repeat(20) { billing.addBillingData(com.alrelix.developer.biller.pojo.BillingData().also { it.billDate = "2024-01-01 10:00:00"; it.customerName = "Common" }) }
        click(b.btnSave)
        // The limit's message is formatted with 20. The count shows the save added no bill.
        assertEquals(String.format(a.getString(R.string.max_bill_limit), 20), shadowOf(latestAlert()).message.toString())
        latestAlert().dismiss()
        assertEquals(20, billing.count)
    }
}

// ---- the shop, made as a shop keeper makes it (helpers private to this file) ----

/** Two categories, two products: Chips (20, GST 9 + 9 included, code 1001) and Cola (40, no tax, code 2001). */
private fun shop(): MainActivity {
    val a = TestRig.main()
    addCategory(a, "Snacks")
    addCategory(a, "Drinks")
    addProduct(a, "Chips", "Snacks", rate = "20", cgst = "9", sgst = "9", barcode = "1001")
    addProduct(a, "Cola", "Drinks", rate = "40", barcode = "2001")
    return a
}

/** Side menu -> Category -> the floating add button -> name -> Save. */
private fun addCategory(a: MainActivity, name: String) {
    click(a.findViewById(R.id.tv_sidemenu_category))
    val f = TestRig.shown(a) as FragmentCategories
    // The add button is touched rather than clicked; see tap().
    tap(f.requireView().findViewById(R.id.fab_add))
    // The category form is a dialog whose name field is edt_item, and its positive button saves.
    val d = latestAlert()
    d.findViewById<EditText>(R.id.edt_item).setText(name)
    click(d.getButton(AlertDialog.BUTTON_POSITIVE))
}

/** Side menu -> Products -> the floating add button -> the product form -> Save. */
private fun addProduct(a: MainActivity, name: String, category: String, rate: String, barcode: String, qty: String = "1",
                       cgst: String = "0", sgst: String = "0", gstIncluded: Boolean = true, cess: String = "",
                       discount: String = "", discountMinQty: String = "") {
    click(a.findViewById(R.id.tv_sidemenu_products))
    val list = TestRig.shown(a) as FragmentProducts
    tap(list.requireView().findViewById(R.id.fab_add))
    val f = TestRig.shown(a) as FragmentAddProduct
    val b = TestRig.bindingOf<FragmentAddProductBinding>(f)
    b.edtProductName.setText(name)
    select(b.spCategory, category)
    select(b.spUnit, "Pcs")
    b.edtRate.setText(rate)
    b.edtQty.setText(qty)
    b.edtCgst.setText(cgst)
    b.edtSgst.setText(sgst)
    b.cbGstIncluded.isChecked = gstIncluded
    b.edtBarcode.setText(barcode)
    // Every product gets a 30-day expiry, whatever the test.
    b.edtExpiresInDays.setText("30")
    // Cess is ticked and filled only when one is given. An empty cess leaves the box as the form
    // had it.
    if (cess.isNotEmpty()) { b.cbCessApplicable.isChecked = true; b.edtCess.setText(cess) }
    b.edtDiscount.setText(discount)
    b.edtDiscountMinQty.setText(discountMinQty)
    click(b.btnSave)
    // The form closes only when the save was accepted, so a refused product fails here.
    assertTrue("product form closed", TestRig.shown(a) !is FragmentAddProduct)
}

// ---- the selling screens ----

private fun home(a: MainActivity): FragmentHome {
    // Both open their screen from the side menu and fail on the cast if another screen ends up
    // shown.
    click(a.findViewById(R.id.tv_sidemenu_home))
    return TestRig.shown(a) as FragmentHome
}

private fun cart(a: MainActivity): FragmentCart {
    click(a.findViewById(R.id.tv_sidemenu_cart))
    return TestRig.shown(a) as FragmentCart
}

/** From home: tap the product, type the quantity, press the add-to-cart button. */
private fun sell(a: MainActivity, tab: String, product: String, qty: String) {
    // Reuses home when it is already shown; otherwise opens it from the side menu.
    val home = TestRig.shown(a) as? FragmentHome ?: home(a)
    val hb = TestRig.bindingOf<FragmentHomeBinding>(home)
    tapProduct(home, tab, product)
    hb.edtQty.setText(qty)
    click(hb.ivAddToCart)
    if (hb.edtQty.text.toString().isNotEmpty()) click(hb.ivAddToCart)   // the first tap ever shows a tooltip
    // Fails unless the add went through.
    assertEquals(a.getString(R.string.product_added_successfully), ShadowToast.getTextOfLatestToast())
}

private fun park(a: MainActivity) {
    // Make pending asks first. After yes, home is opened here if the app did not go there itself.
    click(TestRig.bindingOf<FragmentCartBinding>(cart(a)).btnMakePending)
    yes()
    if (TestRig.shown(a) !is FragmentHome) home(a)
}

private fun checkout(a: MainActivity): FragmentCheckout {
    // Goes through the cart's checkout button, so the cart's own checks, such as stock, run first.
    click(TestRig.bindingOf<FragmentCartBinding>(cart(a)).btnCheckout)
    return TestRig.shown(a) as FragmentCheckout
}

/**
 * Read from the activity, not a fragment, so it works whichever screen is shown.
 */
private fun headerTotal(a: MainActivity) = a.findViewById<TextView>(R.id.tv_total_amount).text.toString().trim()

private fun page(home: FragmentHome, tab: String): RecyclerView {
    val hb = TestRig.bindingOf<FragmentHomeBinding>(home)
    // Finds the tab's index by its title; first throws if no tab has it.
    val i = (0 until hb.tabLayout.tabCount).first { hb.tabLayout.getTabAt(it)!!.text.toString() == tab }
    hb.tabLayout.getTabAt(i)!!.select()
    // Selecting the tab moves the pager, and settle lets its page fragment build.
    settle()
    // The pager keeps several page fragments. The wanted one has the tab's index as its position
    // argument and already has a view.
    val pageFragment = home.childFragmentManager.fragments.first { it.arguments?.getInt("position") == i && it.view != null }
    return pageFragment.requireView().findViewById(R.id.recycler_view)
}

private fun tapProduct(home: FragmentHome, tab: String, product: String) {
    val rv = page(home, tab)
    // card() scrolls each row into view before its name is read.
    val pos = (0 until rv.adapter!!.itemCount).first { card(rv, it).findViewById<TextView>(R.id.tv_product_name).text.toString() == product }
    click(card(rv, pos).findViewById(R.id.lnr_item))
}

/**
 * Lines of the current cart. It fails with a null error when there is no current cart.
 */
private fun cartLines(a: MainActivity) =
    MainActivity.getCartManager(a)!!.getAllProductsByCartId(MainActivity.pendingCartData!!.cartId)

/**
 * Every bill in a date range wide enough for any test, in ascending order.
 */
private fun bills(a: MainActivity) =
    MainActivity.getBillingManager(a)!!.getFilteredBillingData("2000-01-01 00:00:00", "2999-01-01 00:00:00", "ASC")

private fun amountOf(cb: FragmentCartBinding, line: Int) =
    card(cb.recyclerView, line).findViewById<TextView>(R.id.edt_amount).text.toString().trim()

private fun savePdf(a: MainActivity): File {
    // Expects the no-printer dialog and accepts it. The create-document request that follows is
    // answered with a temp file's URI, as if the user had picked it.
    val d = latestAlert()
    assertEquals(a.getString(R.string.printer_not_connected_create_pdf), shadowOf(d).message.toString())
    click(d.getButton(AlertDialog.BUTTON_POSITIVE))
    val asked = shadowOf(a).nextStartedActivityForResult
    assertEquals(Intent.ACTION_CREATE_DOCUMENT, asked.intent.action)
    val file = File.createTempFile("bill", ".pdf")
    shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    settle()
    // A non-empty file shows the PDF was written to the picked location.
    assertTrue(file.length() > 0)
    return file
}

/** Types into an auto-complete field and taps its first suggestion. */
private fun pickSuggestion(field: AutoCompleteTextView, typed: String) {
    // The field is focused before typing, so the typed text starts its filter.
    field.requestFocus()
    field.setText(typed)
    // Filtering runs on a background thread, so this waits in real time, up to 50 × 20 ms, for
    // suggestions to reach the adapter.
    for (i in 0 until 50) {
        Thread.sleep(20)
        settle()
        if (field.adapter.count > 0) break
    }
    field.showDropDown()
    settle()
    // The drop-down's list sits in the field's private popup, reached by reflection.
    val listView = popupListView(field)
    // Clicks the first suggestion as if tapped, which fills the field.
    listView.performItemClick(listView.getChildAt(0), 0, 0)
    settle()
}

private fun popupListView(field: AutoCompleteTextView): ListView {
    // mPopup is AutoCompleteTextView's private ListPopupWindow, so this depends on the framework's
    // field name.
    val popupField = AutoCompleteTextView::class.java.getDeclaredField("mPopup")
    popupField.isAccessible = true
    val popup = popupField.get(field) as android.widget.ListPopupWindow
    // The list exists only while the drop-down is showing, which is why showDropDown runs before
    // this.
    return popup.listView!!
}

// ---- plain helpers ----

private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

/**
 * Runs the click listeners, then lets any posted work and dialogs appear.
 */
private fun click(v: View) {
    v.performClick()
    settle()
}

/** A finger tap: the floating buttons listen to touches, not clicks. */
private fun tap(v: View) {
    TestRig.touch(v)
    settle()
}

private fun card(rv: RecyclerView, position: Int): View {
    // Scrolling first binds the row, so a view holder exists for it; the !! fails if it still does
    // not.
    rv.scrollToPosition(position)
    settle()
    return rv.findViewHolderForAdapterPosition(position)!!.itemView
}


private fun select(s: Spinner, text: String) {
    // Category spinners hold CategoryData and are matched by name; other spinners are matched by
    // each item's text.
    for (i in 0 until s.adapter.count) if (s.adapter.getItem(i).let { (it as? CategoryData)?.categoryName ?: it.toString() } == text) {
        s.setSelection(i); settle(); return
    }
    // Unmatched text fails the test rather than leaving the previous choice selected.
    throw AssertionError("$text not in spinner")
}

/** The dialog on top that asks something (progress dialogs come and go beside it). */
private fun latestAlert(): AlertDialog =
    ShadowDialog.getShownDialogs().last { it is AlertDialog && it !is ProgressDialog && it.isShowing } as AlertDialog

/**
 * Presses the top alert's positive or negative button, then settles.
 */
private fun yes() = click(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE))
private fun no() = click(latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE))
