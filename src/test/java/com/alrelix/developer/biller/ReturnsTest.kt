/*
 * Drives sales returns through the app's own screens under Robolectric. Bills are made and
 * part-paid with the shared AccountsScreens helpers. The return screen is always reached by
 * openReturnOfBill, which goes through the sales return list and searches a bill by its number.
 * Each test then reads the outcome from the managers MainActivity hands out (billing, stock, sales
 * returns) and from the list, details and payment screens, so every figure checks both the stored
 * data and what is shown.
 */
package com.alrelix.developer.biller

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.AccountsScreens.click
import com.alrelix.developer.biller.AccountsScreens.layout
import com.alrelix.developer.biller.AccountsScreens.makeBill
import com.alrelix.developer.biller.AccountsScreens.menu
import com.alrelix.developer.biller.AccountsScreens.row
import com.alrelix.developer.biller.AccountsScreens.tap
import com.alrelix.developer.biller.AccountsScreens.takePayment
import com.alrelix.developer.biller.AccountsScreens.type
import com.alrelix.developer.biller.AccountsScreens.v
import com.alrelix.developer.biller.fragment.FragmentAddSalesReturn
import com.alrelix.developer.biller.fragment.FragmentSalesReturnDetails
import com.alrelix.developer.biller.fragment.FragmentSalesReturnList
import com.alrelix.developer.biller.fragment.FragmentSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Sales returns on a bill made through checkout in the app. */
@RunWith(RobolectricTestRunner::class)
class ReturnsTest {

    @Test
    fun returnPartOfABill() {
        val act = TestRig.main()
        menu(act, R.id.tv_sidemenu_settings)                 // stock follows sales and returns
        // Stock updating is switched on first, so the sale takes 3 off the stock and the return
        // puts 2 back, as the stock asserts below check.
        v<SwitchCompat>(TestRig.shown(act)!!, R.id.sw_stock_updation).performClick(); TestRig.idle()
        makeBill(act, "Asha", "9876543210", qty = 3, payment = 1, discount = "10")   // 300 - 10 % = 270 on credit
        takePayment(act, "200")                                                       // 70 still owed
        // Products are sorted by product_name, and the first one is the Tea the bill sold, as the
        // return details show; its id keys the stock record.
        val tea = MainActivity.getProductsManager(act)!!.getAllProducts("product_name")[0].productId
        assertEquals(-3.0, MainActivity.getStockManager(act)!!.getStockDataByProduct(tea)!!.stock, 0.001)

        // Bill number 1 is the bill just made, the only one so far.
        val add = openReturnOfBill(act, 1)
        // keep 1 of the 3 sold (2 come back), and take back 10 of the 30 discount
        val item = row(v(add, R.id.recycler_view), 0)
        // Ticking the row takes it into the return. The quantity typed is what stays on the bill,
        // not what comes back.
        item.findViewById<CheckBox>(R.id.cb_item).performClick(); TestRig.idle()
        item.findViewById<EditText>(R.id.edt_qty).setText("1"); TestRig.idle()
        // The discount typed becomes the bill's new discount, not an amount to give back.
        type(add, R.id.edt_discount, "20")
        type(add, R.id.edt_notes, "two spilt")
        click(add, R.id.btn_save)
        assertEquals(act.getString(R.string.sales_return_saved_successfully), ShadowToast.getTextOfLatestToast())

        // Bill 1 as stored after the return: one Tea at 100 remains on it.
        val bill = MainActivity.getBillingManager(act)!!.getBillingDataById(1)!!
        assertEquals(80.0, bill.billAmount, 0.001)                        // 100 - 20
        // the return (190) is more than the 70 owed: the bill is settled and 120 paid back
        assertEquals(0.0, bill.remained_amount, 0.001)
        // isPaymentDone() gives 1 once nothing is left owing.
        assertEquals(1, bill.isPaymentDone())
        assertEquals(1.0, bill.soldItems[0].maxReturnQty, 0.001)                  // 1 left on the bill
        // The sale's -3 plus the 2 returned.
        assertEquals(-1.0, MainActivity.getStockManager(act)!!.getStockDataByProduct(tea)!!.stock, 0.001)

        // Saving goes back to the sales return list.
        val list = TestRig.shown(act) as FragmentSalesReturnList
        val rv = v<RecyclerView>(list, R.id.recycler_view)
        assertEquals(1, rv.adapter!!.itemCount)
        assertEquals("190.00", row(rv, 0).findViewById<TextView>(R.id.tv_amount).text.toString())   // 270 - 80
        // Tapping the card opens that return's details.
        row(rv, 0).findViewById<View>(R.id.card_view).performClick(); TestRig.idle()
        val details = TestRig.shown(act) as FragmentSalesReturnDetails
        assertEquals("two spilt", v<TextView>(details, R.id.tv_notes).text.toString())
        val items = v<RecyclerView>(details, R.id.recycler_view)
        assertEquals(1, items.adapter!!.itemCount)
        assertEquals("Tea", row(items, 0).findViewById<TextView>(R.id.tv_product_name).text.toString())
        // startsWith leaves the number's decimal format open; 2 is what came back, 3 sold less 1
        // kept.
        assertTrue(row(items, 0).findViewById<TextView>(R.id.tv_qty).text.toString().startsWith("2"))

        menu(act, R.id.tv_sidemenu_payment_list)                           // today's payments: 200 in, 120 back
        val payments = v<RecyclerView>(TestRig.shown(act)!!, R.id.recycler_view)
        // Each row is compared on the part of its paid amount after the last space. The refund is
        // listed as a negative payment after the 200 taken.
        assertEquals(listOf("200", "-120"), (0 until payments.adapter!!.itemCount).map {
            row(payments, it).findViewById<TextView>(R.id.tv_paid_amount).text.toString().substringAfterLast(' ') })
    }

    @Test
    fun returnRefusesMoreThanSoldAMissingBillOrARaisedDiscount() {
        val act = TestRig.main()
        // 200 less 10 % is 180, so the bill's own discount is 20.
        makeBill(act, "Asha", "9876543210", qty = 2, discount = "10")   // 200 - 20 = 180
        // A missing bill leaves the details section hidden and the add screen still shown.
        val add = openReturnOfBill(act, 7)                               // no such bill
        assertEquals(act.getString(R.string.bill_not_found), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, v<View>(add, R.id.lnr_bill_details).visibility)

        // The same screen can search again, and bill 1 now fills the item list.
        type(add, R.id.edt_bill_no, "1")
        click(add, R.id.tv_search)
        val item = row(v(add, R.id.recycler_view), 0)
        item.findViewById<CheckBox>(R.id.cb_item).performClick(); TestRig.idle()
        // Only the part of the amount field after its last space is compared.
        val amount = { item.findViewById<EditText>(R.id.edt_amount).text.toString().substringAfterLast(' ') }
        // Quantities are clamped to the range 0 to the quantity sold. A kept 2 at 100 each gives
        // 200.
        item.findViewById<EditText>(R.id.edt_qty).setText("5"); TestRig.idle()    // more than sold: held at 2
        assertEquals("200", amount())
        item.findViewById<EditText>(R.id.edt_qty).setText("-1"); TestRig.idle()   // below none: held at 0
        assertEquals("0", amount())
        type(add, R.id.edt_discount, "30")                                         // above the bill's 20
        // A discount above the bill's own is refused on the field. The add screen stays, and no
        // return is stored.
        click(add, R.id.btn_save)
        assertEquals(act.getString(R.string.plz_enter_valid_discount), v<EditText>(add, R.id.edt_discount).error.toString())
        assertSame(add, TestRig.shown(act))
        // A date range wide enough to catch any return the test could have saved.
        assertEquals(0, MainActivity.getSalesReturnManager(act)!!.getFilteredSalesReturnData("2000-01-01 00:00:00", "2999-01-01 00:00:00").size)

        // With the kept quantity at 0 and no discount, every item comes back and the bill amount
        // drops to 0.
        type(add, R.id.edt_discount, "0")
        click(add, R.id.btn_save)                                                  // all returned
        assertEquals(0.0, MainActivity.getBillingManager(act)!!.getBillingDataById(1)!!.billAmount, 0.001)
    }

    /** Sales return list, its add button, the bill searched by number. */
    private fun openReturnOfBill(act: MainActivity, billNo: Int): FragmentAddSalesReturn {
        menu(act, R.id.tv_sidemenu_sales_return)
        val list = TestRig.shown(act) as FragmentSalesReturnList
        // The list's view is laid out before its add button is touched.
        layout(list.requireView())
        // The floating add button is touched rather than clicked.
        tap(v(list, R.id.fab_add))
        val add = TestRig.shown(act) as FragmentAddSalesReturn
        type(add, R.id.edt_bill_no, "$billNo")
        click(add, R.id.tv_search)
        // The add screen is returned whether or not the bill was found, so callers check the
        // outcome themselves.
        return add
    }
}
